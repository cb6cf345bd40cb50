/*
 * Gathers in one place the literal key strings and int codes the app passes around: JSON field
 * names, keys for intent extras and SharedPreferences entries, file suffixes, fixed Chinese
 * labels, and codes for download, purchase, request, collection and orientation states. Every
 * member is a public static final field, and the class has no methods and no state that changes,
 * so callers read the values through the class name. Strings and ints set from literals are
 * compile-time constants, which Java copies into each class that reads them, so a changed value
 * reaches a caller only after that caller is recompiled. Many keys share the same text, and
 * several code groups reuse numbers: REQUEST_OVERTIMES and REQUEST_NO_BOOK are both 1, and
 * REQUEST_NEEDUPDATE and UPDATE are both 5. A value on its own therefore cannot tell which
 * constant produced it, and Java rejects both names of such a pair as case labels in one switch.
 */
package com.neusoft.neuchild.yuehui.data.common;

/**
 * No constructor is declared, so Java supplies a public no-argument one; the class can be
 * instantiated, but no member needs an instance.
 */
public class Key {

    /**
     * RESULT holds the key text "result"; JSON_KEY_GET_NEW further down has the same text, so
     * writing both into one JSON object or bundle leaves only the value written last.
     */
    public static final String RESULT = "result";

    /**
     * REC_TRUE and REC_FALSE are the one-letter strings "t" and "f", not booleans, so checks must
     * use String.equals, and a value of "T" or "true" matches neither.
     */
    public static final String REC_TRUE = "t";

    public static final String REC_FALSE = "f";

    public static final String SHARE_BLOG = "share_blog";

    /**
     * The share targets are the ints 0 and 1, and 0 is also what Bundle.getInt returns for a
     * missing key, so an absent target reads back as this one.
     */
    public static final int SHARE_SINA = 0;

    public static final int SHARE_TENCENT = 1;

    /**
     * intent key: title
     */
    public static final String KEY_BOOK_TITLE = "book_title";

    /**
     * intent key: summary
     */
    public static final String KEY_BOOK_SUMMARY = "book_summary";

    /**
     * intent key: gallery
     */
    public static final String KEY_BOOK_GALLERY = "book_Gallery";

    /**
     * intent key: book id
     */
    public static final String KEY_BOOK_ID = "book_id";

    /**
     * intent key: book
     */
    public static final String KEY_BOOK = "book";

    /**
     * intent key: book name
     */
    public static final String KEY_BOOK_NAME = "book_name";

    /**
     * intent key: book cover path
     */
    public static final String KEY_BOOK_COVER_PATH = "book_cover_path";

    /**
     * intent key: book package
     */
    public static final String KEY_BOOK_PACKAGE = "book_package";

    /**
     * package : index.html
     */
    public static final String KEY_PACKAGE_INDEX = "index_html";

    /**
     * package : audio
     */
    public static final String KEY_PACKAGE_AUDIO = "audio";

    /**
     * package : ver
     */
    public static final String KEY_PACKAGE_VER = "ver";

    /**
     * intent key: book package id
     */
    public static final String KEY_BOOK_PACKAGE_ID = "book_package_id";

    /**
     * intent key: user id
     */
    public static final String KEY_USER_ID = "user_id";

    // download key Start
    /**
     * intent key: download id
     */
    public static final String KEY_DOWNLOAD_ID = "download_id";

    /**
     * download state: over
     */
    public static final int DOWNLOAD_OVER = 1;

    /**
     * download state: pause
     */
    public static final int DOWNLOAD_PAUSE = 2;

    /**
     * download state: stop
     */
    public static final int DOWNLOAD_STOP = 3;

    /**
     * download state: not downloaded
     */
    public static final int DOWNLOAD_NO = 4;

    /**
     * download state: downloading
     */
    public static final int DOWNLOADING = 5;

    /**
     * download state: continue
     */
    public static final int CONTINUE_DOWNLOADING = 6;

    /**
     * download state : error
     */
    public static final int DOWNLOAD_ERROR = 7;

    /**
     * intent key:pay status
     */
    public static final String KEY_PAY_STATUS = "pay_status";

    /**
     * Key:pay id
     */
    public static final String JSON_KEY_PAY_ID = "payid";

    /**
     * Key:goods ids
     */
    public static final String JSON_KEY_GOODIDS = "goods_ids";

    /**
     * Key: book id
     */
    public static final String JSON_KEY_MSG_BOOK_ID = "id";

    /**
     * ACache key: series
     */
    public static final String ACACHE_SERIES = "series";

    /**
     * ACache key: sections
     */
    public static final String ACACHE_SECTIONS = "sections";

    /**
     * COLLECT_BOOK is 1, and both not-collected codes, NO_COLLECT_BOOK and IS_NO_COLLECTED, are
     * -1, so the two negative names compare equal; zero belongs to neither state, and an int field
     * that was never set defaults to 0.
     */
    public static final int COLLECT_BOOK = 1;

    public static final int NO_COLLECT_BOOK = -1;

    public static final int IS_NO_COLLECTED = -1;

    /**
     * NULL_INT is -1, the same number as NO_BOUGHT_BOOK, YEAR_NULL and the not-collected codes, so
     * a -1 read back from storage cannot by itself say which of these was meant.
     */
    public static final int NULL_INT = -1;

    public static final int MIN_BOOK_COUMENT = 10;

    /**
     * intent key : isFirstStart
     */
    public static final String INTENT_KEY_IS_FIRST_START = "isFirstStart";

    /**
     * JSON_KEY_GET_NEW and RESULT are two names for the single text "result", so a search for
     * every reader of that field has to look for both names.
     */
    public static final String JSON_KEY_GET_NEW = "result";

    /**
     * The max size of progress bar in Main UI.
     */
    public static final int PROGRESS_MAX_SIZE = 100;

    /**
     * Request success
     */
    public static final int REQUEST_SUCCESS = 0;

    /**
     * Request over times
     */
    public static final int REQUEST_OVERTIMES = 1;

    /**
     * Request failed for no-book
     */
    public static final int REQUEST_NO_BOOK = 1;

    /**
     * Request failed for others
     */
    public static final int REQUEST_OTHERS = 2;

    /**
     * Request failed
     */
    public static final int REQUEST_FAILED = 3;

    /**
     * Request needs update
     */
    public static final int REQUEST_NEEDUPDATE = 5;

    /**
     * The update data
     */
    public static final int UPDATE_DATA = 1;

    /**
     * The no-update data
     */
    public static final int NO_UPDATE_DATA = 0;

    /**
     * The update
     */
    public static final int UPDATE = 5;

    /**
     * update type: book download num
     */
    public static final int UPDATE_TYPE_BOOK_DOWNLOAD_NUM = 0;

    /**
     * update type: book collection num
     */
    public static final int UPDATE_TYPE_BOOK_COLLECTION_NUM = 1;

    /**
     * HANG is 0 and LIE is 1, two distinct int codes; EDGE just below is 5, outside that pair.
     */
    public static final int HANG = 0;

    public static final int LIE = 1;

    public static final int EDGE = 5;

    /**
     * JSon key : data
     */
    public static final String JSON_KEY_DATA = "data";

    /**
     * JSon key : account
     */
    public static final String JSON_KEY_ACCOUNT = "username";

    /**
     * JSon key : password
     */
    public static final String JSON_KEY_PASSWORD = "password";

    /**
     * JSon key : register error
     */
    public static final String JSON_KEY_REGISTER_ERROR = "RegisterError";

    /**
     * JSon key : register success
     */
    public static final String JSON_KEY_REGISTER_SUCCESS = "RegisterSuccess";

    /**
     * JSon key : account exits
     */
    public static final String JSON_KEY_ACCOUNT_EXITS = "AccountExists";

    /**
     * json key:logo
     */
    public static final String JSON_KEY_LOGO = "logo";

    /**
     * json key:logoURL
     */
    public static final String JSON_KEY_LOGO_URL_N = "logoURL";

    /**
     * json key:agesId
     */
    public static final String JSON_KEY_AGES_ID = "ages_id";

    /**
     * json key:agesText
     */
    public static final String JSON_KEY_AGES_TEXT = "ages_text";

    /**
     * json key:agesText
     */
    public static final String JSON_KEY_AGES = "ages_text";

    /**
     * json key:publisher_name
     */
    public static final String JSON_KEY_PUBLISHER_NAME = "publisher_name";

    /**
     * json key:bookId
     */
    public static final String JSON_KEY_BOOK_ID = "bookId";

    /**
     * intent key:recommendName
     */
    public static final String JSON_KEY_RECOMMEND_NAME = "recommendName";

    /**
     * intent key:agesText
     */
    public static final String JSON_KEY_AGESTEXT_N = "agesText";

    /**
     * json key : packageName
     */
    public static final String JSON_KEY_PACKAGENAME = "packagename";

    /**
     * intent key:tags
     */
    public static final String JSON_KEY_TAGS = "tags";

    /**
     * intent key:packages
     */
    public static final String JSON_KEY_PACKAGES = "packages";

    /**
     * json key : downloadnum
     */
    public static final String JSON_KEY_DOWNLOADNUM = "downloadnum";

    /**
     * json key : ordered_num
     */
    public static final String JSON_KEY_ORDERED_NUM = "orderednum";

    /**
     * json key : totalnum
     */
    public static final String JSON_KEY_TOTAL_NUM = "totalnum";

    /**
     * json key : proposal
     */
    public static final String JSON_KEY_PROPOSAL = "proposal";

    /**
     * intent key:proposalrank
     */
    public static final String JSON_KEY_PROPOSALRANK = "proposalrank";

    /**
     * intent key:childcate
     */
    public static final String JSON_KEY_CHILD_CATE = "childcate";

    /**
     * intent key:search_condition
     */
    public static final String JSON_KEY_SEARCH_CONDITION = "search_condition";

    /**
     * intent key:typename
     */
    public static final String JSON_KEY_TYPENAME = "typename";

    /**
     * json key : image
     */
    public static final String JSON_KEY_IMG = "img";

    /**
     * json key : original img
     */
    public static final String JSON_KEY_IMG_ORIGINAL = "img_original";

    /**
     * json key : link url
     */
    public static final String JSON_KEY_LINKURL = "linkurl";

    /**
     * json key : external_url
     */
    public static final String JSON_KEY_EXTERNAL_URL = "external_url";

    /**
     * intent key:cateid
     */
    public static final String JSON_KEY_CAT_ID = "cateid";

    /**
     * intent key:series
     */
    public static final String JSON_KEY_SERIES = "series";

    /**
     * intent key:seriesid
     */
    public static final String JSON_KEY_SERIES_ID = "seriesid";

    /**
     * intent key:seriesname
     */
    public static final String JSON_KEY_SERIES_NAME = "seriesname";

    /**
     * json key : cover
     */
    public static final String JSON_KEY_COVER = "cover";

    /**
     * json key : thumb
     */
    public static final String JSON_KEY_THUMB = "thumb";

    /**
     * json key : title
     */
    public static final String JSON_KEY_TITLE = "title";

    /**
     * json key : price
     */
    public static final String JSON_KEY_PRICE = "price";

    /**
     * json key : original_price
     */
    public static final String JSON_KEY_ORIGINAL_PRICE = "original_price";

    /**
     * json key : desc
     */
    public static final String JSON_KEY_DESCRIPTION = "desc";

    /**
     * intent key:updatetime
     */
    public static final String JSON_KEY_UPDATETIME = "updatetime";

    /**
     * intent key:lasttime
     */
    public static final String JSON_KEY_LAST_TIME = "lasttime";

    /**
     * intent key:type
     */
    public static final String JSON_KEY_TYEP = "type";

    /**
     * intent key:statuscode
     */
    public static final String JSON_KEY_STATUS = "statuscode";

    /**
     * intent key:status
     */
    public static final String JSON_KEY_STATUS_NEW = "status";

    /**
     * intent key:messagenum
     */
    public static final String JSON_KEY_MESSAGENUM = "messagenum";

    /**
     * intent key:downloadnum
     */
    public static final String JSON_KEY_DOWNLOAD_NUM = "downloadnum";

    /**
     * intent key:commentnum
     */
    public static final String JSON_KEY_BOOK_COMMENT_NUM = "commentnum";

    /**
     * intent key:collectionnum
     */
    public static final String JSON_KEY_COLLECTION_NUM = "collectionnum";

    /**
     * intent key:ad_update_time
     */
    public static final String SP_KEY_AD_UPDATE_TIME = "ad_update_time";

    /**
     * BOOK_CATEGORY, BOOK_RANKING and BOOK_STUDY_SECTION are ASCII key texts; BOOK_RANKING's text
     * is "book_subject", not "book_ranking", so any lookup by text must use that spelling.
     */
    public static final String BOOK_CATEGORY = "book_category";

    public static final String BOOK_RANKING = "book_subject";

    public static final String BOOK_STUDY_SECTION = "book_studySection";

    /**
     * The next five constants are Chinese display words rather than keys: 推荐 recommended, 排行
     * ranking, 分类 categories, 童书 children's books and 杂志 magazines. Equality checks against them
     * need these exact characters, so a translated label never matches.
     */
    public static final String BOOK_SUGGEST = "推荐";

    public static final String BOOK_RANK = "排行";

    public static final String BOOK_CLASSIFY = "分类";

    public static final String BOOK_CATEGORY_CHILD_BOOK = "童书";

    public static final String BOOK_CATEGORY_MAGAZINE = "杂志";

    /**
     * intent key:currenttime
     */
    public static final String JSON_KEY_CURRENT_TIME = "currenttime";

    /**
     * intent key:msgid
     */
    public static final String JSON_KEY_MSG_ID = "messageid";

    /**
     * intent key:message
     */
    public static final String JSON_KEY_MSG = "message";

    /**
     * intent key:subject
     */
    public static final String JSON_KEY_SUBJECT = "subject";

    /**
     * intent key:adId
     */
    public static final String JSON_KEY_AD_ID = "adId";

    /**
     * json key:ad
     */
    public static final String JSON_KEY_AD = "ad";

    /**
     * json key:ad description
     */
    public static final String JSON_KEY_AD_DESCRIPTION = "description";

    /**
     * homepage book flag
     */
    public static final String IS_HOMEPAGE_BOOK = "1";

    /**
     * homepage book flag
     */
    public static final String IS_NOT_HOMEPAGE_BOOK = "-1";

    /**
     * intent key:msgnum
     */
    public static final String SP_KEY_MSG_NUM = "msgnum";

    /**
     * intent key:msg_update_time
     */
    public static final String SP_KEY_MSG_UPDATE_TIME = "msg_update_time";

    /**
     * intent key:book update time
     */
    public static final String SP_KEY_BOOK_UPDATE_TIME = "book_update_time";

    /**
     * intent key:book-category update time
     */
    public static final String SP_KEY_BOOK_CATEGORY_UPDATE = "book_category_update_time";

    /**
     * intent key:logo update time
     */
    public static final String SP_KEY_LOGO_UPDATE_TIME = "logo_update_time";

    /**
     * intent key:magazine update time
     */
    public static final String SP_KEY_LASTTIME_MAGAZINE = "lasttime_magazine";

    /**
     * intent key:child book update time
     */
    public static final String SP_KEY_LASTTIME_CHILD_BOOK = "lasttime_childbook";

    /**
     * json/intent key:name
     */
    public static final String JSON_KEY_CATEGORY_NAME = "category_name";

    /**
     * json/intent key:category_id
     */
    public static final String JSON_KEY_CATEGORY_ID = "category_id";

    /**
     * json/intent key:name
     */
    public static final String JSON_KEY_NAME = "name";

    /**
     * json/intent key:short_name
     */
    public static final String JSON_KEY_SHORT_NAME = "short_name";

    /**
     * json/intent key:status
     */
    public static final String JSON_KEY_STATUS_CODE = "statuscode";

    /**
     * JSON_KEY_AUTHOR and JSON_KEY_CODE are plain lower-case field names; JSON lookups such as
     * JSONObject.optString are case-sensitive, so a field sent as "Author" would be missed.
     */
    public static final String JSON_KEY_AUTHOR = "author";

    public static final String JSON_KEY_CODE = "code";

    /**
     * json/intent key:scope
     */
    public static final String JSON_KEY_SCOPE = "scope";

    /**
     * json/intent key:value
     */
    public static final String JSON_KEY_VALUE = "value";

    /**
     * json/intent key:type_code
     */
    public static final String JSON_KEY_TYPE_CODE = "type_code";

    /**
     * json/intent key:lasttime_ad
     */
    public static final String SP_KEY_LASTTIME_AD = "lasttime_ad";

    /**
     * json/intent key:commentlasttime
     */
    public static final String SP_KEY_BOOK_COMMENT = "lasttime_comment";

    /**
     * json/intent key:commentTime
     */
    public static final String JSON_KEY_COMMENTS_TIME_STAMP = "commentTimeStamp";

    /**
     * json/intent key:commentnum
     */
    public static final String SP_KEY_BOOK_COMMENT_NUM = "commentnum";

    /**
     * json/intent key:file_url
     */
    public static final String JSON_KEY_FILE_URL = "file_url";

    /**
     * json/intent key:file_url
     */
    public static final String JSON_KEY_FILE_URL_SD = "file_url_sd";

    /**
     * json/intent key:file_url
     */
    public static final String JSON_KEY_FILE_URL_TR = "file_url_tr";

    /**
     * json/intent key:file_ext
     */
    public static final String JSON_KEY_FILE_EXT = "file_ext";

    /**
     * json/intent key:file_ext
     */
    public static final String JSON_KEY_FILE_EXT_SD = "file_ext_sd";

    /**
     * json/intent key:file_ext
     */
    public static final String JSON_KEY_FILE_EXT_TR = "file_ext_tr";

    /**
     * json/intent key:fileupdatetime
     */
    public static final String JSON_KEY_FILEUPDATETIME = "fileupdatetime";

    /**
     * json/intent key:fileupdatetime
     */
    public static final String JSON_KEY_FILEUPDATETIME_SD = "fileupdatetime_sd";

    /**
     * json/intent key:fileupdatetime
     */
    public static final String JSON_KEY_FILEUPDATETIME_TR = "fileupdatetime_tr";

    /**
     * json/intent key:file_size
     */
    public static final String JSON_KEY_FILE_SIZE = "file_size";

    /**
     * json/intent key:file_size
     */
    public static final String JSON_KEY_FILE_SIZE_SD = "file_size_sd";

    /**
     * json/intent key:file_size
     */
    public static final String JSON_KEY_FILE_SIZE_TR = "file_size_tr";

    /**
     * json/intent key:size
     */
    public static final String JSON_KEY_SIZE = "size";

    /**
     * json/intent key:size
     */
    public static final String JSON_KEY_SIZE_SD = "size_sd";

    /**
     * json/intent key:size
     */
    public static final String JSON_KEY_SIZE_TR = "size_tr";

    /**
     * json/intent key:is_copy
     */
    public static final String JSON_KEY_IS_COPY = "is_copy";

    /**
     * json/intent key:is_copy
     */
    public static final String JSON_KEY_IS_COPY_SD = "is_copy_sd";

    /**
     * json/intent key:url
     */
    public static final String JSON_KEY_URL = "url";

    /**
     * json/intent key:url
     */
    public static final String JSON_KEY_URL_SD = "url_sd";

    /**
     * json/intent key:url
     */
    public static final String JSON_KEY_URL_TR = "url_tr";

    /**
     * json/intent key:version
     */
    public static final String JSON_KEY_UPDATE_VERSION = "version";

    /**
     * json/intent key:minversion
     */
    public static final String JSON_KEY_UPDATE_MIN_VERSION = "minversion";

    /**
     * json/intent key:overview
     */
    public static final String JSON_KEY_UPDATE_OVERVIEW = "overview";

    /**
     * json/intent key:probation-url
     */
    public static final String JSON_KEY_UPDATE_PROBATION_URL = "probation-url";

    /**
     * json/intent key:update_time
     */
    public static final String JSON_KEY_UPDATE_TIME = "update_time";

    /**
     * json/intent key:file
     */
    public static final String JSON_KEY_FILE = "file";

    /**
     * json/intent key:file
     */
    public static final String JSON_KEY_FILE_SD = "file_sd";

    /**
     * json/intent key:file
     */
    public static final String JSON_KEY_FILE_TR = "file_tr";

    /**
     * json/intent key:creation_time
     */
    public static final String JSON_KEY_CREATION_TIME = "creation_time";

    /**
     * json/intent key:creation_date
     */
    public static final String JSON_KEY_CREATION_DATE = "creation_date";

    /**
     * json/intent key:modification_time
     */
    public static final String JSON_KEY_MODIFICATION_TIME = "modification_time";

    /**
     * json/intent key:is_bundle
     */
    public static final String JSON_KEY_IS_BUNDLE = "is_bundle";

    /**
     * json/intent key:bundle_id
     */
    public static final String JSON_KEY_BUNDLE_ID = "bundle_id";

    /**
     * json/intent key:bundles
     */
    public static final String JSON_KEY_BUNDLES = "bundles";

    /**
     * json/intent key:packages_id
     */
    public static final String JSON_KEY_PACKAGES_ID = "packages_id";

    /**
     * json/intent key:packages_name
     */
    public static final String JSON_KEY_PACKAGES_NAME = "packages_name";

    /**
     * json/intent key:bundle_goods_num
     */
    public static final String JSON_KEY_BUNDLE_GOODS_NUM = "bundle_goods_num";

    /**
     * The file suffixes include the leading dot, so joining needs no separator: "story" +
     * DATA_TYPE_EPUB gives "story.epub", and name.endsWith(DATA_TYPE_EPUB) is false for
     * "storyepub".
     */
    public static final String DATA_TYPE_EPUB = ".epub";

    public static final String DATA_TYPE_PACKAGE = ".package";

    public static final String DATA_TYPE_YGB = ".ygb";

    /**
     * json/intent key:epub_list
     */
    public static final String JSON_KEY_EPUB_LIST = "epub_list";

    /**
     * json/intent key:goods_files
     */
    public static final String JSON_KEY_GOODS_FILES = "goods_files";

    /**
     * json/intent key:image
     */
    public static final String JSON_KEY_IMAGE = "image";

    /**
     * json/intent key:gallery
     */
    public static final String JSON_KEY_GALLERY = "gallery";

    /**
     * json/intent key:publisher
     */
    public static final String JSON_KEY_PUBLISHER = "publisher";

    /**
     * json/intent key:publisher info
     */
    public static final String JSON_KEY_PUBLISHERS = "publishers";

    /**
     * json/intent key:files
     */
    public static final String JSON_KEY_FILES = "files";

    /**
     * json/intent key:img_url
     */
    public static final String JSON_KEY_IMG_URL = "img_url";

    /**
     * json/intent key:thumbnail_url
     */
    public static final String JSON_KEY_THUMBNAIL_URL = "thumbnail_url";

    /**
     * json/intent key:original_url
     */
    public static final String JSON_KEY_ORIGINAL_URL = "original_url";

    /**
     * json/intent key:image_url
     */
    public static final String JSON_KEY_IMAGE_URL = "image_url";

    /**
     * json/intent key:thumb_url
     */
    public static final String JSON_KEY_THUMB_URL = "thumb_url";

    public static final String JSON_KEY_PURCHASED = "purchased";

    public static final String JSON_KEY_COUPONS = "coupons";

    /**
     * JSON_KEY_USERID "userid", JSON_KEY_UID "uid" and JSON_KEY_USER_ID "user_id" are three
     * different texts; a JSON object holding one of them is not found through the others.
     */
    public static final String JSON_KEY_USERID = "userid";

    public static final String JSON_KEY_UID = "uid";

    /**
     * The chapter texts have no underscore ("chaptername", "chapterprice", "chapterimg",
     * "chapterurl", "chapterid"), unlike the snake_case keys elsewhere, so they must be written
     * exactly as given here, whatever the Java names say.
     */
    public static final String JSON_KEY_CHARPTER_NAME = "chaptername";

    public static final String JSON_KEY_CHARPTER_PRICE = "chapterprice";

    public static final String JSON_KEY_CHARPTER_IMG = "chapterimg";

    public static final String JSON_KEY_CHAPTER = "chapter";

    public static final String JSON_KEY_CHAPTER_ID = "chapterid";

    public static final String JSON_KEY_CHARPTER_url = "chapterurl";

    /**
     * intent key:new password
     */
    public static final String JSON_KEY_NEW_PASSWORD = "newpwd";

    /**
     * intent key:old password
     */
    public static final String JSON_KEY_OLD_PASSWORD = "oldpwd";

    public static final String JSON_KEY_TIMESTAMP = "timestamp";

    public static final String JSON_KEY_SIGN = "sign";

    public static final String JSON_KEY_LANGUAGE = "language";

    public static final String JSON_KEY_CHECKCODE = "checkcode";

    /**
     * JSON_KEY_COMMENTS "comments" and JSON_KEY_COMMENT "comment" differ only by the final s;
     * JSON_KEY_COMMENT has the same text as JSON_KEY_COMMENTS_COMMENT, so either name reads that
     * field.
     */
    public static final String JSON_KEY_COMMENTS = "comments";

    public static final String JSON_KEY_COMMENT = "comment";

    /**
     * json/intent key:添加时间
     */
    public static final String JSON_KEY_ADD_TIME = "addtime";

    /**
     * json/intent key:指示购买，订阅，或者单本
     */
    public static final String JSON_KEY_BOUGHTMODE = "boughtmode";

    /**
     * json/intent key: 购买书籍的多少
     */
    public static final String JSON_KEY_BOUGHT_BOOK = "boughtbook";

    /**
     * json/intent key: 推荐
     */
    public static final String JSON_KEY_RECOMMEND = "recommend";

    /**
     * JSON_KEY_RECOMMEND, JSON_KEY_RECOMMENDATION and JSON_KEY_RECOMMENDATIONS are three separate
     * texts; a shared prefix does not make them aliases, because JSON lookup matches whole keys
     * only.
     */
    public static final String JSON_KEY_RECOMMENDATION = "recommendation";

    public static final String JSON_KEY_RECOMMENDATIONS = "recommendations";

    /**
     * NO_BOUGHT_BOOK is -1 and BOUGHT_BOOK is 1, leaving 0 unused by this pair; an int field that
     * was never assigned defaults to 0 in Java and so matches neither.
     */
    public static final int NO_BOUGHT_BOOK = -1;

    public static final int BOUGHT_BOOK = 1;

    public static final int YEAR_NULL = -1;

    /**
     * The bought-mode codes run from 0 to 4 and line up number for number with the BOOK_BUY_*
     * codes further down: 0 with BOOK_BUY_NO, 1 with BOOK_BUY_YES, 2 with the free case, 3 with
     * subscribe and 4 with both. A value from one set therefore compares equal to its partner in
     * the other.
     */
    public static final int KEY_BOUGHT_MODE_NONE = 0;

    public static final int KEY_BOUGHT_MODE_RIGHTNOW = 1;

    public static final int KEY_BOUGHT_MODE_FREE = 2;

    public static final int KEY_BOUGHT_MODE_SUBSCRIBE = 3;

    /**
     * KEY_BOUGHT_MODE_BOTH is a code of its own, 4, not a flag union of RIGHTNOW (1) and SUBSCRIBE
     * (3): 1 | 3 gives 3, so bit arithmetic on the other modes never produces it.
     */
    public static final int KEY_BOUGHT_MODE_BOTH = 4;

    /**
     * SharedPreferences:UUID
     */
    public static final String SP_KEY_UUID = "book_uuid";

    public static final String SP_KEY_DOWNLOAD_NUM_TIME = "download_num_time";

    /**
     * SP_KEY_BOOK_CATEGORY_SEARCH_CONDITION has the same "search_condition" text as
     * JSON_KEY_SEARCH_CONDITION, so within one SharedPreferences file or bundle the two names
     * refer to one entry.
     */
    public static final String SP_KEY_BOOK_CATEGORY_SEARCH_CONDITION = "search_condition";

    /**
     * SharedPreferences: downLoad UUID
     */
    public static final String SP_DOWNLOAD = "download_uuid";

    /**
     * SharedPreferences: book store
     */
    public static final String SP_KEY_BOOK_STORE = "book_store";

    // book detail
    /**
     * Book detail: data type free
     */
    public static final String FREE_PRICE = "0.00";

    /**
     * FREE_PRICE is "0.00" and FREE_PRICE_N is "0". As strings, "0.00".equals("0") is false, so a
     * string check that should accept both forms has to test each one, while parsing either as a
     * number gives zero.
     */
    public static final String FREE_PRICE_N = "0";

    /**
     * 特殊处理
     */
    // 全部品牌
    public static final String BOOK_ALL_BRAND = "全部品牌";

    // 全部内容
    public static final String BOOK_ALL_TAG = "全部内容";

    /**
     * json/intent key:ext
     */
    public static final String JSON_KEY_EXT = "ext";

    /**
     * json/intent key:ext
     */
    public static final String JSON_KEY_EXT_SD = "ext_sd";

    /**
     * json/intent key:ext
     */
    public static final String JSON_KEY_EXT_TR = "ext_tr";

    // 查询不到绘本
    public static final int BOOK_BUY_NO = 0;

    // 查询到绘本 并且是购买
    public static final int BOOK_BUY_YES = 1;

    // 查询到绘本 并且是免费
    public static final int BOOK_BUY_YES_FREE = 2;

    // 查询到绘本 并且是订阅
    public static final int BOOK_BUY_YES_SUBSCRIBE = 3;

    // 查询到绘本 既是购买又是订阅
    public static final int BOOK_BUY_YES_BOUGHT_AND_SUBSCRIBE = 4;

    // email
    public static final String EMAIL_ERROR = "Error";

    // email
    public static final String EMAIL_SEND_SUCCESS = "SendMailSuccess";

    // email
    public static final String EMAIL_NOT_EXISTS = "EmailNotExists";

    // email
    public static final String EMAIL_ACCOUNT_NOT_EXISTI = "AccountNotExists";

    // auth
    public static final String JSON_KEY_BALANCE = "balance";

    public static final String JSON_KEY_BILL = "bill";

    // auth
    public static final String JSON_KEY_INFO = "info";

    /**
     * JSON_KEY_COUPON "coupon", JSON_KEY_COUPONS "coupons" and JSON_KEY_COUPON_INFO "coupon_info"
     * are three distinct fields that differ by a letter or a suffix.
     */
    public static final String JSON_KEY_COUPON = "coupon";

    public static final String JSON_KEY_COUPON_INFO = "coupon_info";

    /**
     * JSON_KEY_COUPON_GOODS_ID has the same "goods_id" text as JSON_KEY_GOODS_ID_N, so both names
     * address one field.
     */
    public static final String JSON_KEY_COUPON_GOODS_ID = "goods_id";

    public static final String JSON_KEY_COUPON_CAT_ID = "cat_id";

    /**
     * JSON_KEY_COUPON_STATUS shares the text "status" with JSON_KEY_STATUS_NEW, while
     * JSON_KEY_STATUS and JSON_KEY_STATUS_CODE use "statuscode", a different field.
     */
    public static final String JSON_KEY_COUPON_STATUS = "status";

    public static final String JSON_KEY_BATCH_ID = "batch_id";

    public static final String JSON_KEY_VALID_AFTER = "valid_after";

    public static final String JSON_KEY_VALID_BEFORE = "valid_before";

    public static final String JSON_KEY_GOODS_INFO = "goods_info";

    public static final String JSON_KEY_PRODUCT_ID = "product_id";

    public static final String JSON_KEY_GOODS_NAME = "goods_name";

    public static final String JSON_KEY_GOODS_PRICE = "goods_price";

    public static final String JSON_KEY_SORT_ORDER = "sort_order";

    /**
     * Goods identifiers appear in three spellings: "goodsid" here, "goods_id" for
     * JSON_KEY_GOODS_ID_N and JSON_KEY_COUPON_GOODS_ID, and "goods_ids" for JSON_KEY_GOODIDS.
     * Likewise, JSON_KEY_PAY_ID_N "pay_id" differs from JSON_KEY_PAY_ID "payid".
     */
    public static final String JSON_KEY_GOODS_ID = "goodsid";

    public static final String JSON_KEY_GOODS_ID_N = "goods_id";

    public static final String JSON_KEY_PAY_ID_N = "pay_id";

    public static final String JSON_KEY_GOODS = "goods";

    public static final String JSON_KEY_NUM = "num";

    public static final String JSON_KEY_COUNT = "count";
    
    public static final String JSON_KEY_PAY_CODE = "pay_code";

    /**
     * JSON_KEY_PAY_STATUS shares "pay_status" with KEY_PAY_STATUS, so the same text serves both
     * for JSON fields and for bundle entries.
     */
    public static final String JSON_KEY_PAY_STATUS = "pay_status";

    public static final String JSON_KEY_CONTENT = "content";

    public static final String JSON_KEY_TEXT = "text";

    /**
     * JSON_KEY_TYPE has the same "type" text as JSON_KEY_TYEP, so the two names can be swapped
     * freely; JSON_KEY_TYPE_CODE "type_code" is a different field.
     */
    public static final String JSON_KEY_TYPE = "type";

    public static final String JSON_KEY_ANONYMOUS = "anonymous";

    public static final String JSON_KEY_CONTACTS = "contacts";

    public static final String JSON_KEY_BUNDLE = "bundle";

    /**
     * JSON_KEY_CONDITION's text is the plural "conditions", while JSON_KEY_CONDITION_NAME is
     * "conditionname" with no underscore.
     */
    public static final String JSON_KEY_CONDITION = "conditions";

    public static final String JSON_KEY_CONDITION_NAME = "conditionname";

    public static final String JSON_KEY_DEFAULT = "default";

    /**
     * The *_1 names carry underscore forms of earlier keys: "series_id" here against "seriesid"
     * for JSON_KEY_SERIES_ID, and "series_name" for JSON_KEY_SERIES_NAME_1 against "seriesname". A
     * lookup with one form never finds the other.
     */
    public static final String JSON_KEY_SERIES_ID_1 = "series_id";

    public static final String JSON_KEY_PUBLISHER_ID = "publisher_id";

    public static final String JSON_KEY_PUBLISHER_SHORT_NAME = "publisher_short_name";

    public static final String JSON_KEY_PUBCOMPANY = "pubcompany";

    public static final String JSON_KEY_PUBLISHING_TIME = "publishing_time";

    /**
     * JSON_KEY_AGES_FROM and JSON_KEY_AGES_TO are two separate fields, "ages_from" and "ages_to",
     * alongside the single "ages_text" field that JSON_KEY_AGES_TEXT and JSON_KEY_AGES both read.
     */
    public static final String JSON_KEY_AGES_FROM = "ages_from";

    public static final String JSON_KEY_AGES_TO = "ages_to";

    public static final String JSON_KEY_ORIENTATION = "orientation";

    public static final String JSON_KEY_IN_USE_FROM = "in_use_from";

    public static final String JSON_KEY_IN_USE_TO = "in_use_to";

    public static final String JSON_KEY_YEAR = "year";

    public static final String JSON_KEY_TIME = "time";

    public static final String JSON_KEY_START_TIME = "starttime";

    public static final String JSON_KEY_END_TIME = "endtime";

    public static final String JSON_KEY_FREE = "free";

    public static final String JSON_KEY_FREE_TAG = "free_tag";

    public static final String JSON_KEY_NEW = "new";

    /**
     * JSON_KEY_PUBLISHERNAME is the camel-case "publisherName", unlike JSON_KEY_PUBLISHER_NAME
     * "publisher_name"; JSON keys are sensitive to case and underscores, so the two never match
     * each other.
     */
    public static final String JSON_KEY_PUBLISHERNAME = "publisherName";

    public static final String JSON_KEY_SERIES_NAME_1 = "series_name";

    public static final String JSON_KEY_SERIES_LOGO = "series_logo";

    public static final String JSON_KEY_SERIES_LOGO_URL = "series_logo_url";

    public static final String JSON_KEY_NOSERIES_LOGO = "noseries_logo";

    public static final String JSON_KEY_NOSERIES_LOGO_URL = "noseries_logo_url";

    public static final String JSON_KEY_NOSERIES_BOOK_ID = "bookid";

    /**
     * JSON_KEY_ID, JSON_KEY_COMMENTS_ID and JSON_KEY_MSG_BOOK_ID all have the text "id", so they
     * read the same field of whatever object they are applied to.
     */
    public static final String JSON_KEY_ID = "id";

    public static final String JSON_KEY_COMMENTS_COMMENT = "comment";

    public static final String JSON_KEY_COMMENTS_SCORE = "score";

    public static final String JSON_KEY_SCORE_AVERAGE = "score_average";

    public static final String JSON_KEY_RATERS = "raters";

    public static final String JSON_KEY_TARGET_ID = "target_id";

    public static final String JSON_KEY_COMMENTS_CANCELED = "canceled";

    /**
     * JSON_KEY_COMMENTS_CREATION_TIME repeats the "creation_time" text of JSON_KEY_CREATION_TIME,
     * and both differ from JSON_KEY_CREATION_DATE "creation_date".
     */
    public static final String JSON_KEY_COMMENTS_CREATION_TIME = "creation_time";

    public static final String JSON_KEY_COMMENTS_ID = "id";

    public static final String JSON_KEY_COMMENTS_PARENT_TYPE = "parent_type";

    public static final String JSON_KEY_COMMENTS_PARENT_ID = "parent_id";

    public static final String JSON_KEY_COMMENTS_REPLY_TO_USER_COMMENT = "reply_to_user_comment";

    public static final String JSON_KEY_COMMENTS_REPLY_TO_USER_AVATAR = "reply_to_user_avatar";

    public static final String JSON_KEY_COMMENTS_REPLY_TO_USER_SCORE = "reply_to_user_score";

    public static final String JSON_KEY_COMMENTS_USER_AVATAR = "user_avatar";

    /**
     * JSON_KEY_COMMENTS_USER_NAME has the same "user_name" text as JSON_KEY_USER_NAME, and
     * JSON_KEY_COMMENTS_USER_ID below has the same "user_id" as JSON_KEY_USER_ID and KEY_USER_ID.
     */
    public static final String JSON_KEY_COMMENTS_USER_NAME = "user_name";

    public static final String JSON_KEY_COMMENTS_REPLY_TO_USER_NAME = "reply_to_user_name";

    public static final String JSON_KEY_COMMENTS_USER_ID = "user_id";

    public static final String JSON_KEY_COMMENT_TRANK = "commentrank";

    public static final String JSON_KEY_GOODS_LIMITED_FREE = "goods_limited_free";

    public static final String JSON_KEY_GOODS_PERMANENT_FREE = "goods_permanent_free";
    
    public static final String JSON_KEY_TRANSACTION_TIME = "transaction_time";
    
    public static final String JSON_KEY_ORDER_AMOUNT = "order_amount";
    
    public static final String JSON_KEY_EXCHANGE_RATE = "exchange_rate";
    
    public static final String JSON_KEY_ORDER_ID = "orderid";
    
    public static final String JSON_KEY_ERROR = "error";
    
    /**
     * JSON_KEY_BOOK has the same "book" text as KEY_BOOK, so a JSON field and a bundle entry
     * written under either name use the identical key.
     */
    public static final String JSON_KEY_BOOK = "book";
    
    //bill
    public static final String JSON_KEY_ORDERINFO = "orderinfo";

    // user info
    public static final String JSON_KEY_USER_ID = "user_id";

    public static final String JSON_KEY_USER_NAME = "user_name";

    public static final String JSON_KEY_USER_ACCOUNT = "user_account";

    public static final String JSON_KEY_USER_TRUENAME = "user_truename";

    public static final String JSON_KEY_USER_EMAIL = "user_email";

    public static final String JSON_KEY_USER_GENDER = "user_gender";

    public static final String JSON_KEY_USER_BIRTHDAY = "user_birthday";

    public static final String JSON_KEY_USER_ICO = "user_ico";

    /**
     * JSON_KEY_EMAIL "email" and JSON_KEY_USER_EMAIL "user_email" are different fields, just as
     * JSON_KEY_MOBILE "mobile" differs from every user_-prefixed key; only the exact text selects
     * a field.
     */
    public static final String JSON_KEY_EMAIL = "email";

    public static final String JSON_KEY_MOBILE = "mobile";

    // account transfer
    public static final String JSON_KEY_FROM_ID = "from_id";

    public static final String JSON_KEY_FROM_PASS = "from_pass";

    public static final String JSON_KEY_TO_ID = "to_id";

    public static final String JSON_KEY_TO_PASS = "to_pass";
    
 // JSonKey: mac address
    public static final String JSON_KEY_MAC_ADDRESS = "mac_address";
    
 // intent: PopupType
    public static final String POPUP_TYPE = "popup_type";
    
    public static final String BOOK_PREFERENCE = "book_preference";
    public static final String BOOK_PREFERENCE_ID = "book_preference_id";
    /**
     * JSONG_KEY_AD_ID is "adid", which differs only in case from JSON_KEY_AD_ID "adId", so the two
     * read different fields; JSONG_KEY_AD_LASTTIME is "last_update_time", not any of the
     * "lasttime" texts.
     */
    public static final String JSONG_KEY_AD_ID  = "adid";
    public static final String JSONG_KEY_AD_LASTTIME = "last_update_time";
    
    /**
     * JSON_KEY_LOGO_URL "logourl" differs in case from JSON_KEY_LOGO_URL_N "logoURL", so each one
     * matches only its own spelling.
     */
    public static final String JSON_KEY_LOGO_URL = "logourl";
    public static final String JSON_KEY_NAMES = "names";
    
    /**
     * NULL is the four-letter text "null", a real String object: NULL.equals(s) is true only when
     * s holds those letters, and calling its methods never throws, unlike NULL_STRING below.
     */
    public static final String NULL = "null";
    
    /**
     * The orientation codes are 1, 2 and 3, and 3 equals 1 | 2, so BOTH agrees with a bitwise
     * union of VERTICAL and HORIZONTAL; a plain equality test against VERTICAL is still false for
     * BOTH.
     */
    public static final int BOOK_ORIENTATION_VERTICAL = 1;
    
    public static final int BOOK_ORIENTATION_HORIZONTAL = 2;
    
    public static final int BOOK_ORIENTATION_BOTH = 3;
    
    /**
     * The three pay result codes are 0 for success and -2 and -8 for the other two outcomes; a
     * test such as code < 0 covers both non-success values, and no other numbers are named.
     */
    public static final int WX_PAY_SUCCESSS = 0; 
    
    public static final int WX_PAY_SYS_ERROR = -2; 
    
    public static final int WX_PAY_NO = -8; 
    
    //category
    public static final String JSON_KEY_GRADE = "grade";
    
    /**
     * NULL_STRING holds a null reference, not text. Because null is not a constant expression,
     * this field, unlike the others, is not copied into callers, and any method call on it, such
     * as NULL_STRING.length(), throws NullPointerException.
     */
    public static final String NULL_STRING = null;
    
    /**
     * BOOK_ID has the same "book_id" text as KEY_BOOK_ID, so an extra written under one name is
     * read back under the other.
     */
    public static final String BOOK_ID = "book_id";
    
    /**
     * The text is "pubdetaildate", a separate field from the "pubdate" of JSON_KEY_PUBDATE below;
     * lookups need that exact text, whatever the Java name spells.
     */
    public static final String JSON_KEY_PUBDATETAILDATE = "pubdetaildate";
    
    public static final String JSON_KEY_PUBDATE = "pubdate";

}
