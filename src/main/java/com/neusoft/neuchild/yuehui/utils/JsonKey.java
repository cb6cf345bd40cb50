/*
 * Holds the shared vocabulary the app uses for server JSON field names, request and payment result
 * codes, purchase modes, download states, SharedPreferences keys, file extensions and a few
 * display labels, all as public static final fields with no methods and no mutable state. Callers
 * read the fields directly, so there is no call order to keep. Every int and String field except
 * NULL_STRING is initialized with a literal, which makes it a compile-time constant that Java
 * copies into each class using it; after changing a value, recompile all users or they keep the
 * old one. Several names share a value, so a value seen at run time cannot tell which constant
 * produced it.
 */
package com.neusoft.neuchild.yuehui.utils;

/**
 * Has only static members and no private constructor, so it is used through field access such as
 * JsonKey.JSON_KEY_ID, and an instance would carry nothing.
 */
public class JsonKey {

	/**
	 * This is the four-character text "null", not a null reference: NULL.equals(s) is true only
	 * for that text, and NULL.equals(null) is false, whereas NULL_STRING further down is the real
	 * null.
	 */
	public static final String NULL = "null";
	/**
	 * Shares -1 with NO_BOUGHT_BOOK, NO_COLLECT_BOOK, IS_NO_COLLECTED and YEAR_NULL, so an int of
	 * -1 on its own does not say which of these sentinels was meant.
	 */
	public static final int NULL_INT = -1; // 如果是全部，传这个值

	/**
	 * SHARE_BLOG is a String key, while the share targets below are the ints 0 and 1, so the key
	 * and the target travel in different fields.
	 */
	public static final String SHARE_BLOG = "share_blog";
	public static final int SHARE_SINA = 0;
	public static final int SHARE_TENCENT = 1;

	// 0未购买 1付费立刻购买 2免费购买 3付费租赁 4已购买过但未订阅
	public static final int BOOK_BUY_NO = 0; // 未购买过的
	/**
	 * Codes 0 to 4 here run parallel to KEY_BOUGHT_MODE_NONE through KEY_BOUGHT_MODE_BOTH with the
	 * same numbers, so a value set from one group compares equal with the matching name in the
	 * other, e.g. BOOK_BUY_YES_FREE == KEY_BOUGHT_MODE_FREE == 2.
	 */
	public static final int BOOK_BUY_YES = 1; // 付费立刻购买
	public static final int BOOK_BUY_YES_FREE = 2; // 免费购买
	public static final int BOOK_BUY_YES_SUBSCRIBE = 3; // 付费租赁
	public static final int BOOK_BUY_YES_BOUGHT_AND_SUBSCRIBE = 4; // 已购买但未订阅
	// 购买请求
	public static final int WX_PAY_SUCCESSS = 0; // 请求成功
	/**
	 * Together with WX_PAY_SUCCESSS (0), the shown failure codes are negative, so a test of code <
	 * 0 separates both of them from success.
	 */
	public static final int WX_PAY_NO = -8; // 无符合规则的包
	public static final int WX_PAY_SYS_ERROR = -2; // 系统错误

	/**
	 * REQUEST_SUCCESS and WX_PAY_SUCCESSS are both 0, so either name accepts the same success
	 * code.
	 */
	public static final int REQUEST_SUCCESS = 0; // 请求成功
	public static final int REQUEST_OVERTIMES = 1; // 超过最大连接次数
	/**
	 * Same value 1 as REQUEST_OVERTIMES, so comparing a result against either name gives the same
	 * answer, and Java rejects both as case labels in one switch because duplicate case constants
	 * are not allowed.
	 */
	public static final int REQUEST_NO_BOOK = 1; // 请求无书
	public static final int REQUEST_OTHERS = 2; // 其它错误
	public static final int REQUEST_FAILED = 3; // 请求失败
	/**
	 * 5 is also the value of UPDATE, DOWNLOADING and EDGE; these belong to different groups and
	 * agree only numerically.
	 */
	public static final int REQUEST_NEEDUPDATE = 5; // 需要更新

	public static final String JSON_KEY_BOOK_COMMENT_NUM = "commentnum";// 书籍评论数
	/**
	 * Same key text as JSON_KEY_STATUS, so either constant reads the same field.
	 */
	public static final String JSON_KEY_STATUS_CODE = "statuscode";
	public static final String JSON_KEY_GOODS_ID = "goodsid";
	public static final String JSON_KEY_GOODS_ID_N = "goods_id";
	/**
	 * Maps to "username", which differs from JSON_KEY_USER_NAME ("user_name") and
	 * JSON_KEY_USER_ACCOUNT ("user_account"); JSON keys match exactly, so these three address
	 * different fields.
	 */
	public static final String JSON_KEY_ACCOUNT = "username";
	public static final String JSON_KEY_PASSWORD = "password";
	public static final String JSON_KEY_MSG = "message";
	public static final String JSON_KEY_RATERS = "raters";
	public static final String JSON_KEY_SERIES_LOGO = "series_logo";
	public static final String JSON_KEY_SERIES_LOGO_URL = "series_logo_url";
	public static final String JSON_KEY_NOSERIES_LOGO = "noseries_logo";
	public static final String JSON_KEY_NOSERIES_LOGO_URL = "noseries_logo_url";
	public static final String JSON_KEY_NOSERIES_BOOK_ID = "bookid";
	/**
	 * Lower-case key "error"; the email result value EMAIL_ERROR declared later is "Error", and
	 * string matching is case-sensitive, so the two are not interchangeable.
	 */
	public static final String JSON_KEY_ERROR = "error";
	/**
	 * Same text "result" as RESULT, declared near the extension constants.
	 */
	public static final String JSON_KEY_GET_NEW = "result";
	public static final String JSON_KEY_USERID = "userid";
	public static final String JSON_KEY_MESSAGENUM = "messagenum";
	public static final String JSON_KEY_CODE = "code";
	public static final String JSON_KEY_COUNT = "count";
	public static final String JSON_KEY_AD = "ad";
	public static final String JSON_KEY_AD_DESCRIPTION = "description";
	/**
	 * JSON_KEY_AD_ID is "adId" and JSONG_KEY_AD_ID is "adid"; JSON keys are case-sensitive, so the
	 * pair names two different fields and swapping them reads the wrong one.
	 */
	public static final String JSON_KEY_AD_ID = "adId";
	public static final String JSON_KEY_BOOK_ID = "bookId";
	public static final String JSONG_KEY_AD_ID = "adid";
	public static final String JSONG_KEY_AD_LASTTIME = "last_update_time";
	public static final String JSON_KEY_IMG = "img";
	public static final String JSON_KEY_LINKURL = "linkurl";
	public static final String INTENT_KEY_IS_FIRST_START = "isFirstStart";
	public static final String JSON_KEY_CHAPTER = "chapter";
	public static final String JSON_KEY_CHAPTER_ID = "chapterid";
	public static final String JSON_KEY_CHARPTER_NAME = "chaptername";
	public static final String JSON_KEY_CHARPTER_IMG = "chapterimg";
	public static final String JSON_KEY_CHARPTER_PRICE = "chapterprice";
	public static final String JSON_KEY_CHARPTER_url = "chapterurl";
	public static final String JSON_KEY_LOGO = "logo";
	/**
	 * "logourl" here and "logoURL" in JSON_KEY_LOGO_URL_N differ only in case, so each matches
	 * only the response that spells it that way.
	 */
	public static final String JSON_KEY_LOGO_URL = "logourl";
	public static final String JSON_KEY_TIMESTAMP = "timestamp";
	// 免费接口中用到
	public static final String JSON_KEY_LOGO_URL_N = "logoURL";
	public static final String JSON_KEY_LANGUAGE = "language";
	public static final String JSON_KEY_IN_USE_FROM = "in_use_from";
	public static final String JSON_KEY_IN_USE_TO = "in_use_to";
	public static final String JSON_KEY_VALID_BEFORE = "valid_before";
	public static final String JSON_KEY_VALID_AFTER = "valid_after";
	public static final String JSON_KEY_OLD_PASSWORD = "oldpwd";
	public static final String JSON_KEY_NEW_PASSWORD = "newpwd";
	public static final String JSON_KEY_IMAGE = "image";
	public static final String JSON_KEY_IMAGE_URL = "image_url";
	public static final String JSON_KEY_EXTERNAL_URL = "external_url";
	public static final String JSON_KEY_COUPON = "coupon";
	public static final String JSON_KEY_COUPON_INFO = "coupon_info";
	public static final String JSON_KEY_CREATION_DATE = "creation_date";
	public static final String JSON_KEY_CREATION_TIME = "creation_time";
	public static final String JSON_KEY_MODIFICATION_TIME = "modification_time";
	public static final String JSON_KEY_BUNDLE = "bundle";
	public static final String JSON_KEY_BUNDLES = "bundles";
	public static final String JSON_KEY_IS_BUNDLE = "is_bundle";
	public static final String JSON_KEY_BUNDLE_GOODS_NUM = "bundle_goods_num";
	public static final String JSON_KEY_PAY_CODE = "pay_code";
	public static final String JSON_KEY_FROM_ID = "from_id";
	public static final String JSON_KEY_FROM_PASS = "from_pass";
	public static final String JSON_KEY_TO_ID = "to_id";
	public static final String JSON_KEY_TO_PASS = "to_pass";
	public static final String JSON_KEY_ORIGINAL_URL = "original_url";
	public static final String JSON_KEY_THUMB = "thumb";

	/**
	 * "id" is also the value of JSON_KEY_MSG_BOOK_ID and JSON_KEY_COMMENTS_ID, so all three read
	 * the same field of whatever object they are applied to.
	 */
	public static final String JSON_KEY_ID = "id";
	public static final String JSON_KEY_TITLE = "title";
	public static final String JSON_KEY_AUTHOR = "author";

	public static final String JSON_KEY_CAT_ID = "cateid";
	public static final String JSON_KEY_STATUS = "statuscode";
	public static final String JSON_KEY_BOOK = "book";
	public static final String JSON_KEY_EPUB_LIST = "epub_list";
	public static final String JSON_KEY_THUMB_URL = "thumb_url";
	// 分类
	public static final String JSON_KEY_GALLERY = "gallery";
	public static final String JSON_KEY_SCORE_AVERAGE = "score_average";
	/**
	 * The key is "desc", while JSON_KEY_AD_DESCRIPTION is the longer "description"; they are
	 * separate fields.
	 */
	public static final String JSON_KEY_DESCRIPTION = "desc";
	public static final String JSON_KEY_INFO = "info";
	public static final String JSON_KEY_PRICE = "price";
	public static final String JSON_KEY_DOWNLOAD_NUM = "downloadnum";
	public static final String JSON_KEY_PAY_ID = "payid";
	// 推荐
	public static final String JSON_KEY_RECOMMEND = "recommend";
	public static final String JSON_KEY_CONDITION = "conditions";
	public static final String JSON_KEY_SEARCH_CONDITION = "search_condition";
	// 大家都在看
	public static final String JSON_KEY_CHILD_CATE = "childcate";
	public static final String JSON_KEY_TYPENAME = "typename";
	/**
	 * JSON_KEY_TYEP and JSON_KEY_TYPE both hold "type", so either spelling of the name reads the
	 * same field.
	 */
	public static final String JSON_KEY_TYEP = "type";
	public static final String JSON_KEY_CONDITION_NAME = "conditionname";
	// 成长优选help
	public static final String JSON_KEY_RECOMMENDATIONS = "recommendations";

	public static final String JSON_KEY_DATA = "data";
	public static final String JSON_KEY_DEFAULT = "default";
	public static final String JSON_KEY_NEW = "new";

	public static final String JSON_KEY_THUMBNAIL_URL = "thumbnail_url";

	// 套装
	public static final String JSON_KEY_PACKAGES_ID = "packages_id";
	public static final String JSON_KEY_PACKAGES_NAME = "packages_name";
	/**
	 * "bundle_id" is distinct from JSON_KEY_BUNDLE ("bundle") and JSON_KEY_BUNDLES ("bundles").
	 */
	public static final String JSON_KEY_BUNDLE_ID = "bundle_id";

	// 测试用
	public static final String JSON_KEY_TEXT = "text";
	public static final String JSON_KEY_VALUE = "value";
	public static final String JSON_KEY_TIME = "time";

	// 添加信息
	public static final String JSON_KEY_EMAIL = "email";
	public static final String JSON_KEY_CONTACTS = "contacts";
	public static final String JSON_KEY_MOBILE = "mobile";
	public static final String JSON_KEY_CONTENT = "content";
	public static final String JSON_KEY_MAC_ADDRESS = "mac_address";

	public static final String JSON_KEY_USER_ICO = "user_ico";
	public static final String JSON_KEY_USER_GENDER = "user_gender";
	public static final String JSON_KEY_USER_TRUENAME = "user_truename";
	public static final String JSON_KEY_USER_BIRTHDAY = "user_birthday";
	/**
	 * "user_name" is also the value of JSON_KEY_COMMENTS_USER_NAME.
	 */
	public static final String JSON_KEY_USER_NAME = "user_name";
	public static final String JSON_KEY_USER_ACCOUNT = "user_account";
	public static final String JSON_KEY_ANONYMOUS = "anonymous";

	// 我的书架
	public static final String JSON_KEY_BOUGHT_BOOK = "boughtbook";
	public static final String JSON_KEY_BOUGHTMODE = "boughtmode";
	// 书目信息
	public static final String JSON_KEY_SERIES_ID = "seriesid";
	/**
	 * The key "seriesid" has no underscore, unlike JSON_KEY_SERIES_ID_1 ("series_id"); the same
	 * holds for "seriesname" versus JSON_KEY_SERIES_NAME_1.
	 */
	public static final String JSON_KEY_SERIES_NAME = "seriesname";
	/**
	 * JSON_KEY_AGES and JSON_KEY_AGES_TEXT both hold "ages_text", while JSON_KEY_AGESTEXT_N is the
	 * camel-case "agesText", a different field.
	 */
	public static final String JSON_KEY_AGES = "ages_text";
	public static final String JSON_KEY_AGES_ID = "ages_id";
	public static final String JSON_KEY_AGES_TEXT = "ages_text";
	public static final String JSON_KEY_SUBJECT = "subject";
	public static final String JSON_KEY_TAGS = "tags";
	public static final String JSON_KEY_NUM = "num";

	// 个人信息
	public static final String JSON_KEY_UID = "uid";
	/**
	 * "user_id" is shared with KEY_USER_ID and JSON_KEY_COMMENTS_USER_ID.
	 */
	public static final String JSON_KEY_USER_ID = "user_id";
	public static final String JSON_KEY_USER_EMAIL = "user_email";
	public static final String JSON_KEY_BALANCE = "balance";
	/**
	 * JSON_KEY_STATUS_NEW and JSON_KEY_COUPON_STATUS are both "status", which differs from the
	 * "statuscode" of JSON_KEY_STATUS.
	 */
	public static final String JSON_KEY_STATUS_NEW = "status";
	/**
	 * "pay_id" differs from JSON_KEY_PAY_ID ("payid") by the underscore alone.
	 */
	public static final String JSON_KEY_PAY_ID_N = "pay_id";
	public static final String JSON_KEY_BATCH_ID = "batch_id";
	public static final String JSON_KEY_COUPON_STATUS = "status";
	/**
	 * Same "goods_id" as JSON_KEY_GOODS_ID_N; JSON_KEY_GOODS_ID is "goodsid" without the
	 * underscore.
	 */
	public static final String JSON_KEY_COUPON_GOODS_ID = "goods_id";
	public static final String JSON_KEY_COUPON_CAT_ID = "cat_id";

	// 书籍列表
	public static final String JSON_KEY_ORDER_ID = "orderid";
	/**
	 * Plural "goods_ids" is a separate key from JSON_KEY_GOODS ("goods") and the singular goods id
	 * keys.
	 */
	public static final String JSON_KEY_GOODIDS = "goods_ids";
	public static final String JSON_KEY_GOODS = "goods";
	public static final String JSON_KEY_PRODUCT_ID = "product_id";
	public static final String JSON_KEY_PUBLISHER = "publisher";
	public static final String JSON_KEY_PUBLISHERS = "publishers";
	public static final String JSON_KEY_COUPONS = "coupons";
	public static final String JSON_KEY_ORDER_AMOUNT = "order_amount";
	public static final String JSON_KEY_ORDERED_NUM = "orderednum";
	public static final String JSON_KEY_BILL = "bill";
	public static final String JSON_KEY_CHECKCODE = "checkcode";
	public static final String JSON_KEY_PROPOSAL = "proposal";
	public static final String JSON_KEY_SERIES = "series";
	public static final String JSON_KEY_PUBDATE = "pubdate";
	public static final String JSON_KEY_PUBCOMPANY = "pubcompany";
	public static final String JSON_KEY_PUBDATETAILDATE = "pubdetaildate";
	public static final String JSON_KEY_PUBLISHING_TIME = "publishing_time";
	public static final String JSON_KEY_PACKAGENAME = "packagename";
	public static final String JSON_KEY_MSG_ID = "messageid";
	public static final String JSON_KEY_MSG_BOOK_ID = "id";
	public static final String JSON_KEY_TYPE = "type";
	public static final String JSON_KEY_SCOPE = "scope";
	public static final String JSON_KEY_START_TIME = "starttime";
	public static final String JSON_KEY_END_TIME = "endtime";
	public static final String JSON_KEY_ADD_TIME = "addtime";

	/**
	 * Each _TR key has an _SD twin that differs only in suffix, e.g. file_size_tr and
	 * file_size_sd, and each value mirrors its constant name in lower case.
	 */
	public static final String JSON_KEY_EXT_TR = "ext_tr";
	public static final String JSON_KEY_EXT_SD = "ext_sd";
	public static final String JSON_KEY_FILE = "file";
	public static final String JSON_KEY_FILE_TR = "file_tr";
	public static final String JSON_KEY_FILE_SD = "file_sd";
	public static final String JSON_KEY_FILE_EXT = "file_ext";
	public static final String JSON_KEY_FILE_EXT_TR = "file_ext_tr";
	public static final String JSON_KEY_FILE_EXT_SD = "file_ext_sd";
	public static final String JSON_KEY_IS_COPY_SD = "is_copy_sd";
	public static final String JSON_KEY_FILE_SIZE_TR = "file_size_tr";
	public static final String JSON_KEY_FILE_SIZE_SD = "file_size_sd";
	public static final String JSON_KEY_FILE_URL_TR = "file_url_tr";
	public static final String JSON_KEY_FILE_URL_SD = "file_url_sd";
	public static final String JSON_KEY_URL = "url";
	public static final String JSON_KEY_URL_TR = "url_tr";
	public static final String JSON_KEY_URL_SD = "url_sd";
	public static final String JSON_KEY_SIZE_TR = "size_tr";
	public static final String JSON_KEY_SIZE_SD = "size_sd";
	public static final String JSON_KEY_FILEUPDATETIME_TR = "fileupdatetime_tr";
	public static final String JSON_KEY_FILEUPDATETIME_SD = "fileupdatetime_sd";
	public static final String JSON_KEY_IS_COPY = "is_copy";
	public static final String JSON_KEY_GOODS_FILES = "goods_files";
	public static final String JSON_KEY_SERIES_ID_1 = "series_id";
	public static final String JSON_KEY_SERIES_NAME_1 = "series_name";

	// 手机款订购接口
	public static final String JSON_KEY_ORDERINFO = "orderinfo";

	public static final String JSON_KEY_GRADE = "grade";
	public static final String JSON_KEY_RECOMMENDATION = "recommendation";
	public static final String JSON_KEY_NAMES = "names";
	public static final String JSON_KEY_NAME = "name";
	public static final String JSON_KEY_COMMENT_TRANK = "commentrank";
	public static final String JSON_KEY_PROPOSALRANK = "proposalrank";
	public static final String JSON_KEY_TRANSACTION_TIME = "transaction_time";
	public static final String JSON_KEY_PACKAGES = "packages";
	public static final String JSON_KEY_RECOMMEND_NAME = "recommendName";
	/**
	 * Same "downloadnum" as JSON_KEY_DOWNLOAD_NUM.
	 */
	public static final String JSON_KEY_DOWNLOADNUM = "downloadnum";
	public static final String JSON_KEY_FILES = "files";
	public static final String JSON_KEY_FILE_URL = "file_url";
	public static final String JSON_KEY_FILE_SIZE = "file_size";
	public static final String JSON_KEY_CATEGORY_NAME = "category_name";
	public static final String JSON_KEY_CATEGORY_ID = "category_id";
	public static final String JSON_KEY_GOODS_NAME = "goods_name";
	public static final String JSON_KEY_EXCHANGE_RATE = "exchange_rate";
	public static final String JSON_KEY_AGES_FROM = "ages_from";
	public static final String JSON_KEY_AGES_TO = "ages_to";
	public static final String JSON_KEY_AGESTEXT_N = "agesText";
	public static final String JSON_KEY_GOODS_PERMANENT_FREE = "goods_permanent_free";
	public static final String JSON_KEY_GOODS_LIMITED_FREE = "goods_limited_free";
	public static final String JSON_KEY_PURCHASED = "purchased";
	public static final String JSON_KEY_FREE = "free";
	public static final String JSON_KEY_SIGN = "sign";
	public static final String JSON_KEY_PAY_STATUS = "pay_status";
	public static final String JSON_KEY_FREE_TAG = "free_tag";
	public static final String JSON_KEY_GOODS_PRICE = "goods_price";
	public static final String JSON_KEY_SHORT_NAME = "short_name";
	public static final String JSON_KEY_TARGET_ID = "target_id";
	public static final String JSON_KEY_TYPE_CODE = "type_code";
	public static final String JSON_KEY_ORIGINAL_PRICE = "original_price";

	public static final String JSON_KEY_COVER = "cover";
	public static final String JSON_KEY_YEAR = "year";

	public static final String JSON_KEY_GOODS_INFO = "goods_info";
	public static final String JSON_KEY_TOTAL_NUM = "totalnum";
	public static final String JSON_KEY_PUBLISHER_ID = "publisher_id";
	public static final String JSON_KEY_PUBLISHER_NAME = "publisher_name";
	public static final String JSON_KEY_SORT_ORDER = "sort_order";
	public static final String JSON_KEY_PUBLISHER_SHORT_NAME = "publisher_short_name";
	public static final String JSON_KEY_IMG_URL = "img_url";
	public static final String JSON_KEY_IMG_ORIGINAL = "img_original";
	public static final String JSON_KEY_CURRENT_TIME = "currenttime";

	public static final String JSON_KEY_EXT = "ext";

	// 评论
	public static final String JSON_KEY_COMMENT = "comment";
	public static final String JSON_KEY_COMMENTS = "comments";
	public static final String JSON_KEY_COMMENTS_ID = "id";
	public static final String JSON_KEY_COMMENTS_COMMENT = "comment";
	public static final String JSON_KEY_COMMENTS_CANCELED = "canceled";
	/**
	 * Same "creation_time" as JSON_KEY_CREATION_TIME.
	 */
	public static final String JSON_KEY_COMMENTS_CREATION_TIME = "creation_time";
	public static final String JSON_KEY_COMMENTS_PARENT_ID = "parent_id";
	public static final String JSON_KEY_COMMENTS_PARENT_TYPE = "parent_type";
	public static final String JSON_KEY_COMMENTS_SCORE = "score";
	/**
	 * "commentTimeStamp" is camel case, unlike the snake_case comment keys around it, and matches
	 * only that exact spelling.
	 */
	public static final String JSON_KEY_COMMENTS_TIME_STAMP = "commentTimeStamp";
	public static final String JSON_KEY_COMMENTS_USER_ID = "user_id";
	public static final String JSON_KEY_COMMENTS_USER_NAME = "user_name";
	public static final String JSON_KEY_COMMENTS_USER_AVATAR = "user_avatar";
	public static final String JSON_KEY_COMMENTS_REPLY_TO_USER_NAME = "reply_to_user_name";
	public static final String JSON_KEY_COMMENTS_REPLY_TO_USER_AVATAR = "reply_to_user_avatar";
	public static final String JSON_KEY_COMMENTS_REPLY_TO_USER_COMMENT = "reply_to_user_comment";
	public static final String JSON_KEY_COMMENTS_REPLY_TO_USER_SCORE = "reply_to_user_score";

	public static final String JSON_KEY_UPDATE_MIN_VERSION = "minversion";
	public static final String JSON_KEY_UPDATE_VERSION = "version";
	/**
	 * The value "probation-url" uses a hyphen where most keys here use underscores, so lookups
	 * must spell it exactly as written.
	 */
	public static final String JSON_KEY_UPDATE_PROBATION_URL = "probation-url";
	public static final String JSON_KEY_UPDATE_OVERVIEW = "overview";
	public static final String JSON_KEY_UPDATE_TIME = "update_time";

	/**
	 * KEY_BOOK and JSON_KEY_BOOK are both "book"; likewise KEY_BOOK_ID and BOOK_ID are both
	 * "book_id".
	 */
	public static final String KEY_BOOK = "book";
	public static final String KEY_BOOK_ID = "book_id";
	public static final String KEY_BOOK_NAME = "book_name";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_DOWNLOAD_ID = "download_id";
	/**
	 * Same "pay_status" as JSON_KEY_PAY_STATUS.
	 */
	public static final String KEY_PAY_STATUS = "pay_status";
	public static final String KEY_BOOK_PACKAGE_ID = "book_package_id";
	public static final String KEY_BOOK_PACKAGE = "book_package";
	public static final String KEY_BOOK_COVER_PATH = "book_cover_path";
	public static final String KEY_PACKAGE_INDEX = "index_html";
	public static final String KEY_PACKAGE_VER = "ver";
	public static final String KEY_PACKAGE_AUDIO = "audio";
	public static final String KEY_BOOK_SUMMARY = "book_summary";
	/**
	 * "book_Gallery" has an upper-case G, unlike the other lower-case KEY_BOOK_ values, and a
	 * lookup must use it exactly.
	 */
	public static final String KEY_BOOK_GALLERY = "book_Gallery";
	public static final String KEY_BOOK_TITLE = "book_title";

	public static final String BOOK_ID = "book_id";
	public static final String BOOK_STUDY_SECTION = "book_studySection";
	public static final String BOOK_PREFERENCE = "book_preference";
	public static final String BOOK_PREFERENCE_ID = "book_preference_id";
	public static final String BOOK_CATEGORY = "book_category";
	/**
	 * BOOK_CLASSIFY, BOOK_RANK, BOOK_SUGGEST and the constants down to BOOK_CATEGORY_MAGAZINE hold
	 * Chinese text rather than ASCII keys; a comparison matches only identical characters, so the
	 * source must be compiled with the encoding it was saved in or these literals change.
	 */
	public static final String BOOK_CLASSIFY = "分类";
	/**
	 * Holds "book_subject", which is not equal to JSON_KEY_SUBJECT ("subject").
	 */
	public static final String BOOK_RANKING = "book_subject";
	public static final String BOOK_RANK = "排行";
	public static final String BOOK_SUGGEST = "推荐";
	public static final String BOOK_ALL_BRAND = "全部品牌";
	public static final String BOOK_ALL_TAG = "全部内容";
	public static final String BOOK_CATEGORY_CHILD_BOOK = "童书";
	public static final String BOOK_CATEGORY_MAGAZINE = "杂志";

	/**
	 * Because null is not a constant expression, this field is read from this class at run time;
	 * calling NULL_STRING.equals(x) throws NullPointerException, so compare with == or pass it as
	 * the argument of equals.
	 */
	public static final String NULL_STRING = null; // 用来清空搜索条件中其他条件的值
	public static final int KEY_BOUGHT_MODE_NONE = 0; // 未购买
	public static final int KEY_BOUGHT_MODE_RIGHTNOW = 1; // 付费立刻购买
	public static final int KEY_BOUGHT_MODE_FREE = 2; // 免费购买
	public static final int KEY_BOUGHT_MODE_SUBSCRIBE = 3; // 付费租赁
	public static final int KEY_BOUGHT_MODE_BOTH = 4; // 购买或（已经购买过的）订阅
	public static final int PROGRESS_MAX_SIZE = 100; // 进度最大值
	/**
	 * Extensions carry their leading dot, so a file name is built as id + DATA_TYPE_EPUB, e.g.
	 * "42" gives "42.epub"; adding another dot would give "42..epub".
	 */
	public static final String DATA_TYPE_EPUB = ".epub";
	public static final String DATA_TYPE_YGB = ".ygb";
	public static final String DATA_TYPE_PACKAGE = ".package";
	public static final String RESULT = "result";
	public static final String SP_KEY_BOOK_COMMENT = "lasttime_comment";
	/**
	 * Same text as JSON_KEY_BOOK_COMMENT_NUM, but SharedPreferences keys and JSON keys live in
	 * separate stores, so the shared text does not mix them.
	 */
	public static final String SP_KEY_BOOK_COMMENT_NUM = "commentnum";

	// SharedPreferences 键
	public static final String SP_KEY_AD_UPDATE_TIME = "ad_update_time";
	/**
	 * Same "search_condition" as JSON_KEY_SEARCH_CONDITION, used here as a preference key.
	 */
	public static final String SP_KEY_BOOK_CATEGORY_SEARCH_CONDITION = "search_condition";
	public static final String SP_KEY_BOOK_CATEGORY_UPDATE = "book_category_update_time";
	public static final String SP_KEY_BOOK_STORE = "book_store";
	public static final String SP_KEY_BOOK_UPDATE_TIME = "book_update_time";
	public static final String SP_KEY_DOWNLOAD_NUM_TIME = "download_num_time";
	public static final String SP_KEY_LASTTIME_AD = "lasttime_ad";
	public static final String SP_KEY_LASTTIME_CHILD_BOOK = "lasttime_childbook";
	public static final String SP_KEY_LASTTIME_MAGAZINE = "lasttime_magazine";
	public static final String SP_KEY_LOGO_UPDATE_TIME = "logo_update_time";
	public static final String SP_KEY_MSG_NUM = "msgnum";
	public static final String SP_KEY_MSG_UPDATE_TIME = "msg_update_time";
	/**
	 * "book_uuid" is a different preference key from SP_DOWNLOAD ("download_uuid"), so the two
	 * values are stored apart.
	 */
	public static final String SP_KEY_UUID = "book_uuid";

	// 下载状态
	public static final int CONTINUE_DOWNLOADING = 6;
	/**
	 * Download states use the distinct values 1 to 7 (OVER 1, PAUSE 2, STOP 3, NO 4, DOWNLOADING
	 * 5, CONTINUE_DOWNLOADING 6, ERROR 7), and the numbers do not follow declaration order, so
	 * states are told apart by equality with a named constant, not by range.
	 */
	public static final int DOWNLOADING = 5; // 下载中
	public static final int DOWNLOAD_ERROR = 7; // 下载错误
	public static final int DOWNLOAD_NO = 4; // 未下载
	public static final int DOWNLOAD_OVER = 1; // 下载结束
	public static final int DOWNLOAD_PAUSE = 2; // 下载暂停
	public static final int DOWNLOAD_STOP = 3; // 下载中断
	/**
	 * These are the strings "1" and "-1", not ints, so they match with equals against text; for
	 * example Integer.toString(-1) equals IS_NOT_HOMEPAGE_BOOK.
	 */
	public static final String IS_HOMEPAGE_BOOK = "1"; // 首页推荐书
	public static final String IS_NOT_HOMEPAGE_BOOK = "-1"; // 普通书籍
	public static final String JSON_KEY_COLLECTION_NUM = "collectionnum";
	public static final String JSON_KEY_ORIENTATION = "orientation";
	public static final String JSON_KEY_FILEUPDATETIME = "fileupdatetime"; // 文件更新时间
	public static final int EDGE = 5; // 首页推荐书籍下载失败后重新下载次数上限
	public static final String JSON_KEY_LAST_TIME = "lasttime"; // 时间戳
	public static final String JSON_KEY_PUBLISHERNAME = "publisherName"; // 出版商别名
	public static final String JSON_KEY_SIZE = "size"; // 书大小
	public static final String JSON_KEY_UPDATETIME = "updatetime"; // 信息更新时间
	public static final int MIN_BOOK_COUMENT = 10; // 首页推荐最小书评论数
	public static final int NO_BOUGHT_BOOK = -1; // 未购买的书
	public static final int NO_COLLECT_BOOK = -1; // 未收藏的书
	/**
	 * NO_UPDATE_DATA (0) and UPDATE_DATA (1) form the update flag; UPDATE is 5 and is not part of
	 * that pair.
	 */
	public static final int NO_UPDATE_DATA = 0; // 无更新
	/**
	 * The text "0" is not equal to FREE_PRICE ("0.00") under String.equals, although both parse to
	 * zero as numbers, so a price string matches only the constant with the same spelling.
	 */
	public static final String FREE_PRICE_N = "0";

	public static final String SP_DOWNLOAD = "download_uuid";

	public static final int UPDATE_DATA = 1; // 有更新
	public static final int LIE = 1;
	public static final int HANG = 0;
	/**
	 * COLLECT_BOOK is 1, and both NO_COLLECT_BOOK and IS_NO_COLLECTED are -1, so two names stand
	 * for the same not-collected value.
	 */
	public static final int COLLECT_BOOK = 1;
	public static final int IS_NO_COLLECTED = -1;
	/**
	 * BOUGHT_BOOK is 1 against NO_BOUGHT_BOOK -1, whereas the purchase-mode group uses 0 for not
	 * bought, so the value for not bought depends on which group a field belongs to.
	 */
	public static final int BOUGHT_BOOK = 1;
	public static final int YEAR_NULL = -1;
	public static final int UPDATE = 5;
	/**
	 * 0 and 1 select which counter an update targets; they share their numbers with NO_UPDATE_DATA
	 * and UPDATE_DATA but belong to a separate group.
	 */
	public static final int UPDATE_TYPE_BOOK_DOWNLOAD_NUM = 0;
	public static final int UPDATE_TYPE_BOOK_COLLECTION_NUM = 1;
	/**
	 * Single-letter flags "t" and "f"; Boolean.parseBoolean("t") returns false, so these must be
	 * compared with equals against REC_TRUE and REC_FALSE rather than parsed.
	 */
	public static final String REC_TRUE = "t";
	public static final String REC_FALSE = "f";

	// 设置页面
	public static final int BOOK_ORIENTATION_VERTICAL = 1;
	public static final int BOOK_ORIENTATION_HORIZONTAL = 2;
	public static final int BOOK_ORIENTATION_BOTH = 3;

	// 邮箱服务账号不存在错误码
	public static final String EMAIL_ACCOUNT_NOT_EXISTI = "AccountNotExists";
	// 邮箱服务邮箱地址不存在错误码
	public static final String EMAIL_NOT_EXISTS = "EmailNotExists";
	// 邮箱发送成功
	public static final String EMAIL_SEND_SUCCESS = "SendMailSuccess";
	// 邮箱发送失败
	public static final String EMAIL_ERROR = "Error";
	// 注册成功返回结果
	public static final String JSON_KEY_REGISTER_SUCCESS = "RegisterSuccess";
	// 注册失败返回结果
	public static final String JSON_KEY_REGISTER_ERROR = "RegisterError";
	// 账号存在
	public static final String JSON_KEY_ACCOUNT_EXITS = "AccountExists";
	//已购免费书籍
	public static final String FREE_PRICE="0.00";
	
	//首页弹窗类型
	public static final String POPUP_TYPE="popup_type";
}
