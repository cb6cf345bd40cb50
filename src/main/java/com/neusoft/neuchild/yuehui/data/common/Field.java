package com.neusoft.neuchild.yuehui.data.common;

/**
 * Column and key names, grouped by table as the section comments mark. Every value is a
 * compile-time constant String, so Java copies it into each class that reads it. After changing a
 * value, rebuild every user, or already compiled classes keep the old name. Many tables share
 * "_id", and several constants share one string, so equal values do not mean the same table.
 */
public class Field {
	
    /**
     * "sortOrder" is camel case, while FIELD_BOOK_SORT_ORDER is "sort_order". They are separate
     * keys and cannot stand in for each other.
     */
    public static final String FIELD_BOOK_PREFERENCE_SORT_ORDER = "sortOrder";
	
	// User 表 start
	// 数据库主键
	public static final String FIELD_USER_ID = "_id";

	// theme_id
	public static final String FIELD_USER_THEME_ID = "theme_id";

	// 用户主键
	public static final String FIELD_USER_USERID		= "userId";

	// 用户主键
	public static final String FIELD_USER_USER_ID		= "userId";
	// 用户密码
	public static final String FIELD_USER_PASSWORD	= "password";
	// 用户名称
	public static final String FIELD_USER_NAME			= "name";
	// 登录标识
	public static final String FIELD_USER_LOGIN_ID		= "loginId";
	// 电子邮箱
	public static final String FIELD_USER_MAIL			= "email";
	// 密码提示问题1
	public static final String FIELD_USER_PW_HINT		= "pwHint1";
	// 密码提示问题2
	public static final String FIELD_USER_PW_HINT2		= "pwHint2";
	// 密码提示答案1
	public static final String FIELD_USER_PW_ANSWER1	= "pwAnswer1";
	// 密码提示答案2
	public static final String FIELD_USER_PW_ANSWER2	= "pwAnswer2";
	// 积分存量
	public static final String FIELD_USER_MONEY			= "money";
	// 手机号码
	public static final String FIELD_USER_MOBILE		= "mobile";
	// 用户种别
	public static final String FIELD_USER_TYPE			= "type";
	// bookMarker_id
	public static final String FIELD_USER_BOOK_MARKER_ID = "bookMarker_id";
	
	public static final String FIELD_USER_SNS_NAME	= "snsName";
	
	//用户真实姓名
	public static final String FIELD_USER_USER_TRUENAME= "user_truename";
	//用户年龄
	public static final String FIELD_USER_USER_AGES= "user_ages";
	//用户性别
	public static final String FIELD_USER_USER_GENDER= "user_gender";
	//登录状态
	public static final String FIELD_USER_LOGIN_STATE= "loginState";
	//用户头像地址
	public static final String FIELD_USER_USER_ICO_PATH	= "user_ico_path";
	//用户头像URL
	public static final String FIELD_USER_USER_ICO		= "user_ico";
	// User 表 end

	// Series 表 start
	// 数据库主键
	public static final String FIELD_SERIES_ID = "_id";
	// 系列logo URL
	public static final String FIELD_SERIES_LOGO_URL = "logo_path";
	// Series 表 end
	
	// BookSeries 表 start
	// 书籍ID
	public static final String FIELD_BOOK_BC_BOOK_ID = "Book_id";
	// 系列ID
	public static final String FIELD_BS_SERIES_ID = "seriesId";
	// BookSeries表 end
	
	// UserSeries 表 start
	// User表ID
	public static final String FIELD_UU_USER_ID = "User_id";
	// UserBook表ID
	public static final String FIELD_UU_USERBOOK_ID = "UserBook_id";
	// UserSeries 表 end
	
	// BookTag 表 start
	// 数据库主键
	public static final String FIELD_BOOKTAG_ID = "_id";
	// 标签文本
	public static final String FIELD_BOOKTAG_TEXT = "text";
	// BookTag 表 end
	
	// Book 表 start
	// 数据库主键
	public static final String FIELD_BOOK_ID = "_id";
	// 系列ID
	public static final String FIELD_BOOK_SERIES_ID = "series_id";
	// 书名
	public static final String	FIELD_BOOK_NAME = "name";
	// 适用年龄
	public static final String	FIELD_BOOK_AGES = "ages";
	// 适用年龄上限
	public static final String	FIELD_BOOK_AGES_TO = "ages_to";
	// 适用年龄下限
	public static final String	FIELD_BOOK_AGES_FROM = "ages_from";
	// 标签
	public static final String	FIELD_BOOK_TAGS = "tags";
	// 评分人数
	public static final String	FIELD_BOOK_RATERS = "raters";
	// 描述
	public static final String	FIELD_BOOK_DESC = "desc";
	// 总大小
	public static final String	FIELD_BOOK_TOTAL_SIZE = "totalSize";
	// 当前大小
	public static final String	FIELD_BOOK_CURRENT_SIZE = "currentSize";
	// 价格
	public static final String	FIELD_BOOK_PRICE = "price";
	// 屏幕方向
	public static final String	FIELD_BOOK_ORIENTATION = "orientation";
	// 出版日期
	public static final String	FIELD_BOOK_PUBDATE = "pubdate";
	// 书籍缩略图路径
	public static final String	FIELD_BOOK_THUMBPATH = "thumbPath";
	// 书籍缩略图本地地址
	public static final String	FIELD_BOOK_THUMBPATHLOCAL = "thumbPathLocal";
	// 书籍封面URL
	public static final String	FIELD_BOOK_IMAGEPATH = "imagePath";
	// 书籍封面本地地址
	public static final String	FIELD_BOOK_IMAGEPATHLOCAL = "imagePathLocal";
	// 下载量
	public static final String	FIELD_BOOK_DOWNLOAD_NUM = "downloadNum";
	// 书籍分数
	public static final String	FIELD_BOOK_SCORE_AVERAGE = "score_average";
	// 出版社
	public static final String	FIELD_BOOK_PUBLISHER = "publisher";
	// 文件本地地址
	public static final String	FIELD_BOOK_FILEPATHLOCAL = "filePathLocal";
	// updatetime
	public static final String	FIELD_BOOK_UPDATETIME = "updatetime";
	// fileupdatetime
	public static final String	FIELD_BOOK_FILEUPDATETIME = "fileupdatetime";
	// 书籍文件地址
	public static final String	FIELD_BOOK_FILEPATH = "filePath";
	// 出版社ID
	public static final String	FIELD_BOOK_PUBLISHER_ID = "publisherId";
	// payCode
	public static final String	FIELD_BOOK_PAY_CODE = "payCode";
	// logo地址
	public static final String	FIELD_BOOK_LOGO = "logo_path";
	// logo本地地址
	public static final String	FIELD_BOOK_LOGO_LOC = "logo_path_loc";
	// ext_tr
	public static final String	FIELD_BOOK_EXT_TR = "extTr";
	// ext
	public static final String	FIELD_BOOK_EXT = "ext";
	// fileUrlForProbation tr
	public static final String	FIELD_BOOK_FILE_URL_TR = "fileUrlForProbation";
	// fileUrlForSD sd
	public static final String	FIELD_BOOK_FILE_URL_SD = "fileUrlForSD";
	// fileSizeProbation tr
	public static final String	FIELD_BOOK_FILE_SIZE_TR = "fileSizeProbation";
	// fileSizeSd sd
	public static final String	FIELD_BOOK_FILE_SIZE_SD = "fileSizeSd";
	//pay_status
	public static final String	FIELD_BOOK_PAY_STATUS = "pay_status";
	//epubList
	public static final String	FIELD_BOOK_EPUBLIST = "epubList";
	//isCopy
	public static final String	FIELD_BOOK_IS_COPY = "isCopy";
	// extSd
	public static final String	FIELD_BOOK_EXT_SD = "extSd";
	// isCopySd
	public static final String	FIELD_BOOK_IS_COPY_SD = "isCopySd";
	/**
	 * Holds "name", the same string as FIELD_BOOK_NAME, FIELD_USER_NAME,
	 * FIELD_BOOK_PREFERENCE_NAME and FIELD_PUBLISHER_NAME, so in one row or map keyed by these
	 * constants they all refer to a single key.
	 */
	public static final String	FIELD_BOOK_LABEL_NAME = "name";
	// coverPath_local
	public static final String	FIELD_BOOK_COVER_PATH_LOCAL = "coverPath_local";
	// downloadState_id
	public static final String	FIELD_BOOK_DOWNLOAD_STATE_ID = "downloadState_id";
	// operatetime
	public static final String	FIELD_BOOK_OPERATE_TIME = "operatetime";
	// purchaseTime
	public static final String	FIELD_BOOK_PURCHASE_TIME = "purchaseTime";
	// Book 表 end
	
	
	
	// BookLabel 表 start
	//ID
	public static final String	FIELD_BOOK_LABEL_ID = "_id";
	// BookLabel 表 end

	
	// BookLabel 表 start
	//BookLabel_id
	public static final String	FIELD_BOOK_BL_BL_ID = "BookLabel_id";
	// BookLabel 表 end
	
	// DownloadState 表 start
	//ID
	public static final String	FIELD_DOWNLOADSTATE_ID = "_id";
	// DownloadState 表 end
	
	// DownloadQueue 表 start
	//ID
	public static final String	FIELD_DOWNLOADQUEUE_ID = "_id";
	//书籍ID
	public static final String	FIELD_DOWNLOADQUEUE_BOOKID = "bookid";
	//下载存储位置
	public static final String	FIELD_DOWNLOADQUEUE_LOCATION = "location";
	//下载类型
	public static final String	FIELD_DOWNLOADQUEUE_TYPE = "type";
	//下载进度
	public static final String	FIELD_DOWNLOADQUEUE_STATE = "state";
	// DownloadQueue 表 end
	
	// BookPreference 表 start
	//ID
	public static final String	FIELD_BOOK_PREFERENCE_ID = "_id";
	//偏好名
	public static final String	FIELD_BOOK_PREFERENCE_NAME = "name";
	// BookPreference 表 end


	// BookPrefer 表 start
	//BookPreference_id
	public static final String	FIELD_BOOK_BOOK_PREFERENCE_ID = "BookPreference_id";
	// BookPrefer 表 end
	
	// BookGalleryImage 表 start
	//ID
	public static final String	FIELD_BOOKGALLERY_ID = "_id";
	//urlPath
	public static final String	FIELD_BOOKGALLERY_URLPATH = "urlPath";
	//urlLocalPath
	public static final String	FIELD_BOOKGALLERY_URLLOCALPATH = "urlLocalPath";
	//thumbnail_urlLocalPath
	public static final String	FIELD_BOOKGALLERY_THUMBNAIL_URLLOCALPATH = "thumbnail_urlLocalPath";
	//thumbnail_urlPath
	public static final String	FIELD_BOOKGALLERY_THUMBNAIL_URLPATH = "thumbnail_urlPath";
	//original_urlLocalPath
	public static final String	FIELD_BOOKGALLERY_ORIGINAL_URLLOCALPATH = "original_urlLocalPath";
	//original_urlPath
	public static final String	FIELD_BOOKGALLERY_ORIGINAL_URLPATH = "original_urlPath";
	//defaultImg
	public static final String	FIELD_BOOKGALLERY_DEFAULTIMG = "defaultImg";
	// BookGalleryImage 表 end


	// UserBook 表 start
	public static final String	FIELD_UB_IS_BOUGHT = "isBuy";
	/**
	 * "bookId" is camel case here. DownloadQueue uses "bookid" and BookSeries uses "Book_id", so
	 * the book key is spelled differently per table.
	 */
	public static final String	FIELD_UB_BOOK_ID = "bookId";
	/**
	 * Same string as FIELD_USER_USERID and FIELD_BS_USER_ID, but UserSeries links users by
	 * "User_id" and coupon_info by "user_id".
	 */
	public static final String	FIELD_UB_USER_ID = "userId";
	public static final String	FIELD_UB_IS_COLLECTION = "isCollection";
	// UserBook 表 end
	

	// DownloadState 表 start
	//id
	public static final String	FIELD_DM_ID = "_id";

	//chapterId
	public static final String	FIELD_DM_CHAPTER_ID = "chapterId";
	//threadId
	public static final String	FIELD_DM_THREAD_ID = "threadId";

	//bookId
	public static final String	FIELD_DM_BOOK_ID = "bookId";
	//url
	public static final String	FIELD_DM_URL = "url";

	//chapterName
	public static final String	FIELD_DM_CHAPTER_NAME = "chapterName";
	//chapterPath
	public static final String	FIELD_DM_CHAPTER_PATH = "chapterPath";
	// DownloadState 表 end
	
	//totalChapterSize
	public static final String	FIELD_DM_TOTAL_CHAPTER_SIZE = "totalChapterSize";
	//currentChapterSize
	public static final String	FIELD_DM_CURRENT_CHAPTER_SIZE = "currentChapterSize";
	//completeSize
	public static final String	FIELD_DM_COMPLETE_SIZE = "completeSize";
	//isOver
	public static final String	FIELD_DM_IS_IVER = "isOver";

	// Goodsinfo 表 start
	//id
	public static final String	FIELD_GOODSINFO_ID = "_id";
	// Goodsinfo 表 end

	// Goods 表 start
	//id
	public static final String	FIELD_GOODS_ID = "_id";
	
	/**
	 * "seriesId", as in FIELD_BS_SERIES_ID. The Book table spells its series key "series_id".
	 */
	public static final String FIELD_GOODS_SERIES_ID= "seriesId";

	/**
	 * Holds "age_text", a different key from the Book table's "ages", "ages_from" and "ages_to".
	 */
	public static final String	FIELD_GOODS_AGE_TEXT = "age_text";
	
	//publisherId
	public static final String	FIELD_GOODS_PUBLISHER_ID = "publisherId";
	
	//publisherName
	public static final String	FIELD_GOODS_PUBLISHERNAME = "publisherName";
	
	// Goods 表 end
	
	
	public static final String FIELD_PUBLISHER_ID="_id";
	
	/**
	 * Publisher section. "name" is shared with the book, user and preference name constants, and
	 * the "_id" above is shared with most tables.
	 */
	public static final String FIELD_PUBLISHER_NAME="name";
	
	/**
	 * "short_name" here. The bookstore book list carries its own key, "publisher_short_name", in
	 * FIELD_BOOK_PUBLISHER_SHORT_NAME.
	 */
	public static final String FIELD_PUBLISHER_SHORT_NAME="short_name";
	
	/**
	 * The local copy of this URL is stored under FIELD_PUBLISHER_COVERPATH_LOCAL
	 * ("coverPath_local"), the same string the Book table uses for FIELD_BOOK_COVER_PATH_LOCAL.
	 */
	public static final String FIELD_PUBLISHER_IMG_URL="img_url";
	//img_url本地地址
	public static final String	FIELD_PUBLISHER_COVERPATH_LOCAL = "coverPath_local";
	
	/**
	 * Unlike img_url, thumb_url and original_url have no local-path key in this class.
	 */
	public static final String FIELD_PUBLISHER_THUMB_URL="thumb_url";
	
	public static final String FIELD_PUBLISHER_ORIGINAL_URL="original_url";
	
	
	// coupon_info 表 start
	//id
	public static final String	FIELD_COUPONINFO_ID = "_id";
	//type
	public static final String	FIELD_COUPONINFO_TYPE = "type";
	//user_id
	public static final String	FIELD_COUPONINFO_USER_ID = "user_id";
	//creation_date
	public static final String	FIELD_COUPONINFO_CREATION_DATE = "creation_date";
	//in_use_from
	public static final String	FIELD_COUPONINFO_IN_USE_FROM = "in_use_from";
	//in_use_to
	public static final String	FIELD_COUPONINFO_IN_USE_TO = "in_use_to";
	//value
	public static final String	FIELD_COUPONINFO_VALUE = "value";
	//valid_after
	public static final String	FIELD_COUPONINFO_VALID_AFTER = "valid_after";
	//batch_id
	public static final String	FIELD_COUPONINFO_VALID_BEFORE = "batch_id";
	//mac_address
	public static final String	FIELD_COUPONINFO_MAC_ADDRESS = "mac_address";
	//code
	public static final String	FIELD_COUPONINFO_CODE = "code";
	//status
	public static final String	FIELD_COUPONINFO_STATUS = "status";
	//goods_id
	public static final String	FIELD_COUPONINFO_GOODS_ID = "goods_id";
	//batch_id
	public static final String	FIELD_COUPONINFO_BATCH_ID = "batch_id";

	// coupon_info 表 end
	
	//id
	public static final String	FIELD_MSG_ID = "_id";
	//bookid
	public static final String	FIELD_MSG_BOOK_ID = "bookid";
	//title
	public static final String	FIELD_MSG_TITLE = "title";
	//content
	public static final String	FIELD_MSG_CONTENT = "content";
	//imagePath
	public static final String	FIELD_MSG_IMAGE_PATH = "imagePath";
	//imagePathLoc
	public static final String	FIELD_MSG_IMAGE_PATH_LOC = "imagePathLoc";
	//time
	public static final String	FIELD_MSG_TIME = "time";
	//alreadyRead
	public static final String	FIELD_MSG_ALREAD_READY = "alreadyRead";
	
	//id
	public static final String	FIELD_SCREENMODEL_ID = "id";

	//time_from
	public static final String	FIELD_TIME_FROM = "time_from";
	//time_to
	public static final String	FIELD_TIME_TO = "time_to";
	//img_pad_url
	public static final String	FIELD_IMG_PAD_URL = "img_pad_url";
	//img_mobile_url
	public static final String	FIELD_IMG_MOBILE_URL = "img_mobile_url";

	//is_pass
	public static final String	FIELD_IS_PASS = "is_pass";


	// EpubBookmark 表 START
	//ID
	public static final String	FIELD_EPUBBOOKMARK_ID = "_id";
	// 书籍ID
	public static final String	FIELD_EPUBBOOKMARK_BOOKID = "bookId";
	// EpubBookmark 表 END


	//bookId
	public static final String	FIELD_BOOKMARK_BOOKID = "bookId";
	
	//_id
	public static final String	FIELDBOOKMARK_ID = "_id";

	// 聊天消息
	//id
	public static final String	FIELD_CHATMODEL_ID = "id";
	// userid
	public static final String	FIELD_CHATMODEL_USERID = "userid";
	// username
	public static final String	FIELD_CHATMODEL_USERNAME = "username";
	// content
	public static final String	FIELD_CHATMODEL_CONTENT = "content";
	// admin_id
	public static final String	FIELD_CHATMODEL_ADMIN_ID = "admin_id";
	// addtime
	public static final String	FIELD_CHATMODEL_ADDTIME = "addtime";

	//userId
	public static final String	FIELD_BS_USER_ID = "userId";

//	Bookstore Book list
	public static final String	FIELD_BOOK_BOOKSTORE_BOOK = "bookstoreBook";
	/**
	 * "sort_order" has an underscore, unlike FIELD_BOOK_PREFERENCE_SORT_ORDER ("sortOrder"). Pick
	 * the constant for the list it belongs to, not by the look of its name.
	 */
	public static final String	FIELD_BOOK_SORT_ORDER = "sort_order";
	/**
	 * "seriesName" is a key of the bookstore book list. The Series section here declares only
	 * "_id" and "logo_path".
	 */
	public static final String	FIELD_BOOK_SERIES_NAME = "seriesName";
	public static final String	FIELD_BOOK_PUBLISHER_SHORT_NAME = "publisher_short_name";
	//Bookshelf Book list
	public static final String	FIELD_BOOK_BOOKSHELF_BOOK = "booshelfBook";
	//BookPreference table
	public static final String	FIELD_BOOK_BOOK_PREFERENCE = "bookPreference";
	//BookGallery table
	public static final String	FIELD_BOOK_BOOK_GALLERY = "bookGallery";

}
