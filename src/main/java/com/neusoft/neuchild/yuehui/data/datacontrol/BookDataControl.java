/*
 * Reads and writes the app's local records through the Session ORM: books, labels, series,
 * download states and queues, bookmarks, galleries, coupons, goods and splash screens. Almost
 * every method opens a fresh Session from the stored context, runs one load, save or delete, and
 * then destroys the session, so nothing is cached between calls. Queries are built as a selection
 * string with ? placeholders plus a matching array of string arguments. Some methods chain others:
 * addBook saves the book and then its series through getSeries and addSeries, and updateBookMsg
 * reads the stored row before calling addBook. Likewise, addDownloadQueue looks up an existing
 * queue row by book id before saving, and getStoreBookForCategory gets the recommended goods from
 * getHompageBookMSg.
 */
package com.neusoft.neuchild.yuehui.data.datacontrol;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.neusoft.bookengine.engine.data.Bookmark;
import com.neusoft.neuchild.yuehui.data.common.Key;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.BookGallery;
import com.neusoft.neuchild.yuehui.data.data.BookLabel;
import com.neusoft.neuchild.yuehui.data.data.BookPreference;
import com.neusoft.neuchild.yuehui.data.data.BookTag;
import com.neusoft.neuchild.yuehui.data.data.CouponInfo;
import com.neusoft.neuchild.yuehui.data.data.DownloadQueue;
import com.neusoft.neuchild.yuehui.data.data.DownloadState;
import com.neusoft.neuchild.yuehui.data.data.EpubBookMark;
import com.neusoft.neuchild.yuehui.data.data.Goods;
import com.neusoft.neuchild.yuehui.data.data.GoodsInfo;
import com.neusoft.neuchild.yuehui.data.data.PublisherLogo;
import com.neusoft.neuchild.yuehui.data.data.ScreenModel;
import com.neusoft.neuchild.yuehui.data.data.Series;
import com.neusoft.neuchild.yuehui.data.orm.Session;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookDataControl {
    /**
     * The exact, case-sensitive name that sortBookLabelByName looks for when getBookLabel()
     * reorders the label list. A label spelled any other way leaves the order unchanged.
     */
    private static final String FIRST_LABEL_NAME = "Cricket";
    private final static String TAG = BookDataControl.class.getSimpleName();

    /**
     * The only state an instance holds. Every method opens its Session from it, except
     * loadBookMarkData and deleteBookmark, which use the Context passed to them.
     */
    private final Context mContext;

    public BookDataControl(Context context) {
        this.mContext = context;
    }

    /**
     * 获取所有书籍（或者文档）的信息
     *
     * @return 返回实体类列表
     */
    public ArrayList<Book> getBookMsg() {
        Session session = new Session(mContext);
        // No selection and no order, so the list comes back in whatever order the ORM returns
        // rows.
        ArrayList<Book> books = session.prepareLoad(Book.class).load();
        session.destroy();
        return books;
    }

    /**
     * 将首页推荐图书中属于指定标签且不在列表中的图书加入列表
     *
     * @param bookLabelId 标签ID
     * @param goods       图书列表
     */
    public void getStoreBookForCategory(int bookLabelId, List<Goods> goods) {
        // This session is used only for the per-item label lookups. getHompageBookMSg opens and
        // closes its own session to fetch the recommended goods, newest publishing_time first.
        Session session = new Session(mContext);

        String[] selectionArgs;
        String selection;
        boolean isNeedAdd = true;

        selectionArgs = new String[]{"1"};

        List<Goods> tempGoodsList = new ArrayList<Goods>();
        // Snapshot of the caller's list, taken before any additions. Duplicate checks compare only
        // against these original entries, not against goods appended during this call.
        List<Goods> orgGoods = new ArrayList<Goods>();
        List<Goods> hompageGoods = getHompageBookMSg();

        if (goods != null) {
            orgGoods.addAll(goods);
        }

        if (hompageGoods != null) {
            // For each recommended item, the flag starts true and is cleared if any snapshot entry
            // has the same id. The else branch resets it so the next item starts fresh. Example:
            // goods ids {3, 5} and recommended ids {5, 8}: 5 is skipped and the flag reset, while
            // 8 goes on to the label check.
            for (int i = 0; i < hompageGoods.size(); i++) {
                if (goods != null) {
                    for (int j = 0; j < orgGoods.size(); j++) {
                        if (hompageGoods.get(i).getId() == orgGoods.get(j).getId()) {
                            isNeedAdd = false;
                        }
                    }
                }
                if (isNeedAdd) {
                    Goods homepageItem = hompageGoods.get(i);
                    selection = "BookLabel_id =? ";
                    selectionArgs = new String[]{String.valueOf(bookLabelId)};
                    // Loads the labels related to this goods item, restricted to the requested
                    // label id. A non-null first result means the item carries that label, and it
                    // is appended to the caller's list in place.
                    BookLabel bLabel = (BookLabel) session.prepareLoad(homepageItem, BookLabel.class).setSelection(selection, selectionArgs).loadFirst();
                    // When goods is null nothing can be appended, so only the lookups run and the
                    // caller sees no change.
                    if (bLabel != null && goods != null) {
                        goods.add(homepageItem);
                    }
                } else {
                    isNeedAdd = true;
                }
            }

            session.destroy();
        }
    }


    /**
     * 根据查询条件得到书列表
     *
     * @param selection     查询的条件
     * @param selectionArgs 查询的数据
     * @return ArrayList<Book>
     */
    public ArrayList<Book> getBookMsg(String selection, String[] selectionArgs) {
        Session dbSession = new Session(mContext);
        // The caller's selection and arguments are passed straight through, so the number and
        // order of ? placeholders must match selectionArgs.
        ArrayList<Book> bookMsgLists = dbSession.prepareLoad(Book.class).setSelection(selection, selectionArgs).load();
        dbSession.destroy();
        return bookMsgLists;
    }

    /**
     * 通过书ID获取
     */
    public Book getBookById(int id) {
        Session dbSession = new Session(mContext);
        String selection = "_id =? ";
        String[] selectionArgs = new String[]{String.valueOf(id)};
        ArrayList<Book> bookMsgLists = dbSession.prepareLoad(Book.class).setSelection(selection, selectionArgs).load();
        dbSession.destroy();
        // Loads the full matching list and returns its first entry, or null when no row has this
        // _id.
        return bookMsgLists.size() > 0 ? bookMsgLists.get(0) : null;
    }

    /**
     * 得到首页的书籍
     */
    public ArrayList<Goods> getHompageBookMSg() {
        Session dbSession = new Session(mContext);
        String selection = "bookstoreBook =? ";
        String[] selectionArgs = new String[]{"1"};
        // Only goods flagged bookstoreBook = 1, newest publishing_time first.
        ArrayList<Goods> bookMsgLists = dbSession.prepareLoad(Goods.class).setSelection(selection, selectionArgs).setOrder("publishing_time desc").load();
        dbSession.destroy();
        return bookMsgLists;
    }

    /**
     * 得到首页的书籍
     */
    public ArrayList<Book> getHompageBookMSg(int startPos, int loadCount, BookLabel bookLabel) {
        // The label filter runs in memory. Every recommended book is loaded, then one
        // related-label query per book keeps those linked to bookLabel. So bookLabel must be
        // non-null, and the query count grows with the number of recommended books.
        Session dbSession = new Session(mContext);
        String selection = "bookstoreBook =? ";
        String[] selectionArgs = new String[]{"1"};
        //获取推荐的所有图书
        ArrayList<Book> bookMsgLists = dbSession.prepareLoad(Book.class).setSelection(selection, selectionArgs).load();
        ArrayList<Book> hompageBookMsgLists = new ArrayList<Book>();
        for (int i = 0; i < bookMsgLists.size(); i++) {
            //判断是否包含指定的标签
            selection = "BookLabel_id =?  ";
            selectionArgs = new String[]{String.valueOf(bookLabel.getId())};
            ArrayList<BookLabel> bookLabels = dbSession.prepareLoad(bookMsgLists.get(i), BookLabel.class).setSelection(selection, selectionArgs).load();
            if (bookLabels.size() > 0) {
                hompageBookMsgLists.add(bookMsgLists.get(i));
            }
        }

        ArrayList<Book> newHumpageBookMsgLists = new ArrayList<Book>();
        if (hompageBookMsgLists.size() > 0) {
            // Pages the filtered list over indices from startPos up to, but not including,
            // startPos + loadCount, capped at the list size. Example: with 7 matches, startPos 5
            // and loadCount 5 give indices 5 and 6; a startPos of 7 or more returns an empty list.
            for (int i = startPos; i < hompageBookMsgLists.size() && i < startPos + loadCount; i++) {
                if (hompageBookMsgLists.get(i) != null) {
                    newHumpageBookMsgLists.add(hompageBookMsgLists.get(i));
                }
            }
        }

        dbSession.destroy();
        return newHumpageBookMsgLists;
    }

    /**
     * 获取指定书籍的信息
     *
     * @param bookId 书籍的id
     * @return 返回实体类
     */
    public Book getBookMsg(int bookId) {
        Session session = new Session(mContext);
        String selection = "_id =? ";
        String[] selectionArgs = new String[]{String.valueOf(bookId)};
        // Same lookup as getBookById, but it asks the ORM for the first row directly instead of
        // loading a list.
        Book book = (Book) session.prepareLoad(Book.class).setSelection(selection, selectionArgs).loadFirst();
        session.destroy();
        return book;
    }

    /**
     * 获取书架上书籍（或者文档）的信息
     *
     * @return 返回实体类列表
     */
    public ArrayList<Book> getBookshelfBookMSg() {
        Session dbSession = new Session(mContext);
        String selection = "booshelfBook =? ";
        String[] selectionArgs = new String[]{"1"};
        // Books with booshelfBook = 1, most recently operated first. deleteBook(List) sets this
        // flag to -1, which takes a book off this list while its row stays.
        ArrayList<Book> bookMsgLists = dbSession.prepareLoad(Book.class).setSelection(selection, selectionArgs).setOrder("operatetime desc").load();
        dbSession.destroy();
        return bookMsgLists;
    }

    /**
     * 获取同一个系列book的信息
     *
     * @param series_id 指定seriesId
     * @return 返回同一个系列的实体类列表
     */
    public ArrayList<Book> getBookshelfBookBySeriesId(int series_id) {
        Session session = new Session(mContext);
        String selection = "booshelfBook =? AND series_id =? ";
        String[] selectionArgs = new String[]{"1", String.valueOf(series_id)};
        // Shelf books of one series, oldest pubdate first.
        ArrayList<Book> books = session.prepareLoad(Book.class).setSelection(selection, selectionArgs).setOrder("pubdate asc").load();
        session.destroy();
        return books;
    }

    public ArrayList<Book> getNeedDownloadBooks() {
        Session session = new Session(mContext);
        // SQL gives AND precedence over OR, so this reads as (state DOWNLOAD_NO and on shelf) or
        // (state DOWNLOAD_PAUSE and on shelf). These are the same Key constants that
        // createDownloadState stores as DownloadState ids.
        String selection = "downloadState_id =? and booshelfBook =?  or downloadState_id =? and booshelfBook =? ";
        String[] selectionArgs = new String[]{String.valueOf(Key.DOWNLOAD_NO)
                , "1", String.valueOf(Key.DOWNLOAD_PAUSE), "1"};
        ArrayList<Book> books = session.prepareLoad(Book.class).setSelection(selection, selectionArgs).load();
        session.destroy();
        return books;
    }

    /**
     * 根据名称获取书籍偏好
     *
     * @param name
     */
    public BookPreference getBookPreference(String name) {
        Session dbSession = new Session(mContext);
        String selection = "name =? ";
        String[] selectionArgs = new String[]{name};
        // The name match is exact. When several preferences share a name, only the first returned
        // row comes back.
        BookPreference bookPreference = (BookPreference) dbSession.prepareLoad(BookPreference.class).setSelection(selection, selectionArgs).loadFirst();
        dbSession.destroy();
        return bookPreference;
    }

    /**
     * 获取所有书籍分类列表
     *
     * @return 标签列表
     */
    public ArrayList<BookLabel> getBookLabel() {
        Session session = new Session(mContext);
        ArrayList<BookLabel> bookLabels = session.prepareLoad(BookLabel.class).setOrder("_id desc").load();
        session.destroy();
        // Labels come back in descending _id order and are then reordered so the label named
        // FIRST_LABEL_NAME sits second; see sortBookLabelByName.
        return sortBookLabelByName(bookLabels, FIRST_LABEL_NAME);
    }

    /**
     * Moves the label with the given name to index 1 and keeps the rest in their relative order.
     * The passed list is modified, because both picked entries are removed from it. Example: [A,
     * B, C, Cricket, D] gives Index 3 and arrayList [A, Cricket]; the input shrinks to [B, C, D],
     * and the result is [A, Cricket, B, C, D].
     */
    private ArrayList<BookLabel> sortBookLabelByName(List<BookLabel> bookLabels, String name) {
        // An empty list yields an empty copy. The equals call is made on each label's name, so
        // every name must be non-null.
        int size = bookLabels.size();
        int Index = 0;
        for (int i = 0; i < size; i++) {
            // Stops at the first label with this name, so any later duplicates stay where they
            // are.
            if (bookLabels.get(i).getName().equals(name)) {
                Index = i;
                break;
            }
        }

        // 指定名称的标签不存在或已在首位时，无需调整顺序
        if (Index == 0) {
            return new ArrayList<BookLabel>(bookLabels);
        }

        ArrayList<BookLabel> arrayList = new ArrayList<BookLabel>();
        arrayList.add(bookLabels.get(0));
        arrayList.add(bookLabels.get(Index));

        // Removes the higher index first. Removing index 0 first would shift the named label down
        // one place, and the wrong entry would then be removed.
        bookLabels.remove(Index);
        bookLabels.remove(0);
        arrayList.addAll(bookLabels);

        return arrayList;
    }


    /**
     * 获取指定书籍分类
     *
     * @param name 标签分类的名字
     * @return 标签
     */
    public BookLabel getBookLabel(String name) {
        Session dbSession = new Session(mContext);
        String selection = "name =? ";
        String[] selectionArgs = new String[]{name};
        // Exact name match; only the first row is returned.
        BookLabel bookLabel = (BookLabel) dbSession.prepareLoad(BookLabel.class).setSelection(selection, selectionArgs).loadFirst();
        dbSession.destroy();
        return bookLabel;
    }

    public BookLabel getBookLabel(int bookLabelId) {
        Session session = new Session(mContext);
        String selection = "_id =? ";
        String[] selectionArgs = new String[]{String.valueOf(bookLabelId)};
        // Lookup by primary key through loadFirst.
        BookLabel bookLabel = (BookLabel) session.prepareLoad(BookLabel.class).setSelection(selection, selectionArgs).loadFirst();
        session.destroy();
        return bookLabel;

    }


    public DownloadState getDownloadState(int downloadStateId) {
        Session dbSession = new Session(mContext);
        String selection = "_id =? ";
        String[] selectionArgs = new String[]{String.valueOf(downloadStateId)};
        // Resolves one of the ids saved by createDownloadState into its stored row.
        DownloadState dState = (DownloadState) dbSession.prepareLoad(DownloadState.class).setSelection(selection, selectionArgs).loadFirst();
        dbSession.destroy();
        return dState;
    }

    /**
     * 获取书下载状态
     */
    public ArrayList<DownloadState> getDownloadState() {
        Session session = new Session(mContext);
        ArrayList<DownloadState> downloadStates = session.prepareLoad(DownloadState.class).load();
        session.destroy();
        return downloadStates;

    }

    /**
     * Inserts the fixed download state rows. The ids are not sequential, and queries such as
     * getNeedDownloadBooks select on these ids, so renumbering them changes what those
     * queries return.
     */
    public void createDownloadState() {
        // All five rows are saved through this one session, which is destroyed only after the last
        // save.
        Session session = new Session(mContext);
        DownloadState notDownloaded = new DownloadState();
        notDownloaded.setId(Key.DOWNLOAD_NO);
        notDownloaded.setName("未下载");
        session.prepareSave(notDownloaded).save();
        DownloadState finished = new DownloadState();
        finished.setId(Key.DOWNLOAD_OVER);
        finished.setName("下载完成");
        session.prepareSave(finished).save();
        DownloadState paused = new DownloadState();
        paused.setId(Key.DOWNLOAD_PAUSE);
        paused.setName("暂停");
        session.prepareSave(paused).save();
        DownloadState downloading = new DownloadState();
        downloading.setId(Key.DOWNLOADING);
        downloading.setName("下载中");
        session.prepareSave(downloading).save();
        DownloadState failed = new DownloadState();
        failed.setId(Key.DOWNLOAD_ERROR);
        failed.setName("下载失败");
        session.prepareSave(failed).save();
        session.destroy();
    }


    /**
     * 添加书籍分类信息
     *
     * @param bookLABEL
     */
    public void addBookLabel(BookLabel bookLABEL) {
        Session session = new Session(mContext);
        session.prepareSave(bookLABEL).save();
        session.destroy();
    }


    /**
     * 根据书籍的信息来获取对应的分类信息
     *
     * @param bookMsg 书籍
     * @return 返回该书籍的所属的分类信息
     */
    public ArrayList<BookPreference> getBookPreference(Book bookMsg) {
        Session session = new Session(mContext);
        // Loads the preferences related to this book through the ORM's relation load rather than
        // through a selection.
        ArrayList<BookPreference> bookPreferences = session.prepareLoad(bookMsg, BookPreference.class).load();
        session.destroy();
        return bookPreferences;
    }

    /**
     * 根据查询条件获取书籍偏好
     *
     * @return 偏好列表
     */
    public ArrayList<BookPreference> getBookPreference(String selection, String[] selectionArgs) {
        Session session = new Session(mContext);
        ArrayList<BookPreference> bookPreference = session.prepareLoad(BookPreference.class).setSelection(selection, selectionArgs).load();
        session.destroy();
        return bookPreference;
    }

    /**
     * 获取所有书籍偏好，按sortOrder排序
     *
     * @return 偏好列表
     */
    public ArrayList<BookPreference> getBookPreference() {
        Session session = new Session(mContext);
        // Sorted by sortOrder ascending.
        ArrayList<BookPreference> bookPreference = session.prepareLoad(BookPreference.class).setOrder("sortOrder asc").load();
        session.destroy();
        return bookPreference;
    }

    /**
     * 保存书籍
     *
     * @param book 书籍
     */
    public void addBook(Book book) {
        // A null book is ignored entirely; neither a book nor a series is saved.
        if (book != null) {
            Session session = new Session(mContext);
            // The book row is saved before its series, and each uses its own session.
            session.prepareSave(book).save();
            session.destroy();

            // 同时将该Book所属的系列信息保存
            Series tempSeries = book.getSeries();
            // A series is stored only when it has a non-empty name. A book whose series is null or
            // unnamed saves just the book row.
            if (tempSeries != null && !TextUtils.isEmpty(tempSeries.getName())) {
                // getSeries looks up the same id. If a row exists, only its name is taken from the
                // book's series, so other stored fields are kept, such as the local logo path
                // written by saveSeireslogoLocalPath.
                Series series = getSeries(tempSeries.getId());
                if (series == null) {
                    series = book.getSeries();
                } else {
                    series.setName(tempSeries.getName());
                }
                //如果数据库中存在当前series，只更新名称，否则直接保存book中的系列信息
                addSeries(series);
            }
        }
    }

    /**
     * 删除书籍
     *
     * @param book 书籍
     */
    public void deleteBook(Book book) {
        Session session = new Session(mContext);
        // Removes the record itself, unlike deleteBook(List), which only changes the shelf flag.
        session.prepareDelete(book).delete();
        session.destroy();
    }

    /**
     * 在书架上删除书籍
     *
     * @param intBooksId
     */
    public void deleteBook(List<Integer> intBooksId) {
        Book bookdel;
        Session session = new Session(mContext);
        // Every id must name an existing book, because getBookMsg's result is used without a null
        // check.
        for (int i = 0; i < intBooksId.size(); i++) {
            // Each lookup opens and closes its own session inside getBookMsg, separate from the one here,
            // which is used only for saving.
            bookdel = getBookMsg(intBooksId.get(i));
            // -1 differs from the 1 that the shelf queries select on, so the book leaves the shelf
            // while its row stays in the table.
            bookdel.setBooshelfBook(-1);
            session.prepareSave(bookdel).save();
        }
        session.destroy();
    }

    /**
     * Synchronized on this instance, so concurrent updates through the same BookDataControl run
     * one at a time; other instances are not blocked. When isInShelf is true, a stored row with
     * the same id must exist, since its fields are read without a null check.
     */
    public synchronized void updateBookMsg(Book book, boolean isInShelf) {
        if (isInShelf) {
            //如果当前Book在书架中，保留书架状态、本地存储路径和操作时间
            Book storedBook = getBookById(book.getId());
            int shelfType = storedBook.getBooshelfBook();
            // The carry-over happens only when the stored shelf flag is exactly 1. Any other value
            // leaves the incoming book as is, so it is saved with whatever shelf flag it arrived
            // with.
            if (shelfType == 1) {
                book.setBooshelfBook(shelfType);
                int bookType = Utils.getBookType(false);
                // The file path is chosen from the incoming book's own paths, using the type that
                // Utils.getBookType(false) returns. The local path and operate time come from the
                // stored row, so the saved book keeps its device file location and its place in
                // the operatetime-ordered shelf list.
                book.setFilePath(book.getFilePathByType(bookType));
                book.setFilePathLocal(storedBook.getFilePathLocal());
                book.setOperatetime(storedBook.getOperatetime());
            }
        }
        // Goes through addBook, so the series handling there applies to updates too.
        this.addBook(book);
    }

    public ArrayList<Series> getSeries() {
        Session session = new Session(mContext);
        ArrayList<Series> series = session.prepareLoad(Series.class).load();
        session.destroy();
        return series;
    }

    public Series getSeries(int seriesID) {
        Session session = new Session(mContext);
        String selection = "_id =? ";
        String[] selectionArgs = new String[]{String.valueOf(seriesID)};
        Series series = (Series) session.prepareLoad(Series.class).setSelection(selection, selectionArgs).loadFirst();
        session.destroy();
        return series;
    }

    /**
     * 保存系列的logo路径等到数据库
     *
     * @param seiresID
     * @param logoLocPath
     */
    public void saveSeireslogoLocalPath(int seiresID, String logoLocPath) {
        // A null path does nothing. Otherwise the series with this id must exist, because
        // getSeries' result is used directly.
        if (logoLocPath != null) {
            Session session = new Session(mContext);
            // getSeries opens and closes its own session; the one opened above is used only for
            // the save.
            Series series = getSeries(seiresID);
            series.setLogo_path_loc(logoLocPath);
            session.prepareSave(series).save();
            session.destroy();
        }
    }

    public void addSeries(Series series) {
        Session session = new Session(mContext);
        session.prepareSave(series).save();
        session.destroy();
    }

    /**
     * 获取书签数据
     *
     * @param context 应用程序上下文信息context
     * @return 返回书签
     */
    public ArrayList<Bookmark> loadBookMarkData(Context context) {
        ArrayList<Bookmark> bookmarks = null;
        // Uses the Context passed in rather than mContext; deleteBookmark does the same.
        Session session = new Session(context);
        bookmarks = session.prepareLoad(Bookmark.class).load();
        session.destroy();
        return bookmarks;
    }

    /**
     * 删除书签
     *
     * @param context  应用程序上下文信息context
     * @param bookmark 书签
     */
    public void deleteBookmark(Context context, Bookmark bookmark) {
        Session session = new Session(context);
        session.prepareDelete(bookmark).delete();
        session.destroy();
    }

    /**
     * 添加书签数据
     *
     * @param bookmark 书签
     */
    public void addBookmark(Bookmark bookmark) {
        Session session = new Session(mContext);
        session.prepareSave(bookmark).save();
        session.destroy();
    }

    public ArrayList<Bookmark> getBookmarks(int bookid) {
        Session session = new Session(mContext);
        String selection = "bookId =? ";
        String[] selectionArgs = new String[]{String.valueOf(bookid)};
        // Bookmarks for one book, matched on the bookId column.
        ArrayList<Bookmark> bookMarks = session.prepareLoad(Bookmark.class).setSelection(selection, selectionArgs).load();
        session.destroy();
        return bookMarks;
    }

    public void updatePublisherMsg(PublisherLogo publisher) {
        Session session = new Session(mContext);
        session.prepareSave(publisher).save();
        session.destroy();
    }

    public ArrayList<PublisherLogo> getPublishers() {
        Session session = new Session(mContext);
        ArrayList<PublisherLogo> resultPublishers = session.prepareLoad(PublisherLogo.class).load();
        session.destroy();
        return resultPublishers;
    }

    public void addPublisher(PublisherLogo publisherLogo) {
        Session session = new Session(mContext);
        session.prepareSave(publisherLogo).save();
        session.destroy();
    }

    public ArrayList<BookGallery> getBookGallerys(int bookId) {
        Session session = new Session(mContext);
        String selection = "bookId =? ";
        String[] selectionArgs = new String[]{String.valueOf(bookId)};
        ArrayList<BookGallery> bookGalleries = session.prepareLoad(BookGallery.class).setSelection(selection, selectionArgs).load();
        session.destroy();
        return bookGalleries;
    }

    public ArrayList<BookGallery> getBookGallerysWithoutBookCover(int bookId) {
        Session session = new Session(mContext);
        String selection = "bookId =? and defaultImg =? ";
        // Keeps only this book's galleries whose defaultImg is 0.
        String[] selectionArgs = new String[]{String.valueOf(bookId), String.valueOf(0)};
        ArrayList<BookGallery> bookGalleries = session.prepareLoad(BookGallery.class).setSelection(selection, selectionArgs).load();
        session.destroy();
        return bookGalleries;
    }

    public BookGallery getGallerys(int galleryId) {
        Session session = new Session(mContext);
        String selection = "_id =? ";
        String[] selectionArgs = new String[]{String.valueOf(galleryId)};
        BookGallery bookGallery = (BookGallery) session.prepareLoad(BookGallery.class).setSelection(selection, selectionArgs).loadFirst();
        session.destroy();
        return bookGallery;
    }

    public void saveGallery(BookGallery bookGallery) {
        Session session = new Session(mContext);
        session.prepareSave(bookGallery).save();
        session.destroy();
    }

    /**
     * 更新已经保存的bookgallery记录
     *
     * @param bookGallery
     */
    public void updateBookGallery(BookGallery bookGallery) {
        Session session = new Session(mContext);
        session.prepareSave(bookGallery).save();
        session.destroy();
    }

    public BookTag getBookTag(String bookTagText) {
        Session session = new Session(mContext);
        String selection = "text =? ";
        String[] selectionArgs = new String[]{bookTagText};
        BookTag bookTag = (BookTag) session.prepareLoad(BookTag.class).setSelection(selection, selectionArgs).loadFirst();
        session.destroy();
        return bookTag;
    }

    public void addDownloadQueue(DownloadQueue downloadQueue) {
        // Looks up existing queue rows for the same book id, through a separate session, before
        // saving.
        ArrayList<DownloadQueue> queueTemp = getDownloadQueueListByBookid(downloadQueue.getBookid());
        if (queueTemp.size() > 0) {
            // Copies the id of the first matching row onto the incoming record, so the record is
            // saved with the stored row's id rather than its own. With no match, the record keeps
            // its own id.
            downloadQueue.setId(queueTemp.get(0).getId());
        }

        Session session = new Session(mContext);
        session.prepareSave(downloadQueue).save();
        session.destroy();
    }

    public ArrayList<DownloadQueue> getDownloadQueueList() {
        Session session = new Session(mContext);
        ArrayList<DownloadQueue> queues = session.prepareLoad(DownloadQueue.class).load();
        session.destroy();
        return queues;
    }

    public ArrayList<DownloadQueue> getDownloadQueueListByType(int type) {
        Session session = new Session(mContext);
        String selection = "type =? ";
        String[] selectionArgs = new String[]{String.valueOf(type)};
        ArrayList<DownloadQueue> queues = session.prepareLoad(DownloadQueue.class).setSelection(selection, selectionArgs).load();
        session.destroy();
        return queues;
    }

    public ArrayList<DownloadQueue> getDownloadQueueListByBookid(int bookId) {
        Session session = new Session(mContext);
        String selection = "bookid =? ";
        String[] selectionArgs = new String[]{String.valueOf(bookId)};
        ArrayList<DownloadQueue> que = session.prepareLoad(DownloadQueue.class).setSelection(selection, selectionArgs).load();
        session.destroy();
        return que;
    }

    public ArrayList<DownloadQueue> getDownloadQueueListByState(int state) {
        Session session = new Session(mContext);
        String selection = "state =? ";
        String[] selectionArgs = new String[]{String.valueOf(state)};
        ArrayList<DownloadQueue> que = session.prepareLoad(DownloadQueue.class).setSelection(selection, selectionArgs).load();
        session.destroy();
        return que;
    }

    public ArrayList<DownloadQueue> getNotOverDownloadQueue() {
        Session session = new Session(mContext);
        // Matches any of the four listed state values, passed as strings like every other argument
        // here.
        String selection = "state =? or state =? or state =? or state =?";
        String[] selectionArgs = new String[]{String.valueOf(6), String.valueOf(4),
                String.valueOf(2), String.valueOf(1)};

        ArrayList<DownloadQueue> que = session.prepareLoad(DownloadQueue.class).setSelection(selection, selectionArgs).load();
        session.destroy();
        return que;

    }

    public DownloadQueue getDownloadQueueByState(int state) {
        Session session = new Session(mContext);
        String selection = "state =? ";
        String[] selectionArgs = new String[]{String.valueOf(state)};
        // Only the first queue row in this state comes back, even when several books share the
        // state.
        DownloadQueue que = (DownloadQueue) session.prepareLoad(DownloadQueue.class).setSelection(selection, selectionArgs).loadFirst();
        session.destroy();
        return que;

    }

    public DownloadQueue getDownloadQueueByBookid(int bookId) {
        Session session = new Session(mContext);
        String selection = "bookid =? ";
        String[] selectionArgs = new String[]{String.valueOf(bookId)};
        DownloadQueue que = (DownloadQueue) session.prepareLoad(DownloadQueue.class).setSelection(selection, selectionArgs).loadFirst();
        session.destroy();
        return que;

    }

    public ArrayList<DownloadQueue> getNotClientDowningQueues() {
        Session session = new Session(mContext);
        // The parentheses are needed because AND binds tighter than OR; without them the location
        // test would apply only to the last state. The query selects the same four states as
        // getNotOverDownloadQueue and drops rows whose location is 1.
        String selection = "( state =? or state =? or state =? or state =? ) and location !=? ";
        String[] selectionArgs = new String[]{String.valueOf(2), String.valueOf(4),
                String.valueOf(6), String.valueOf(1), String.valueOf(1)};

        ArrayList<DownloadQueue> que = session.prepareLoad(DownloadQueue.class).setSelection(selection, selectionArgs).load();
        session.destroy();
        return que;
    }

    /**
     * Matches both the bookid and the state column. Only the first match is returned.
     */
    public DownloadQueue getDownloadQueue(int bookId, int state) {
        Session session = new Session(mContext);
        String selection = "bookid =? and state =? ";
        String[] selectionArgs = new String[]{String.valueOf(bookId), String.valueOf(state)};
        // Requires both the bookid and the state to match; only the first row found is returned.
        DownloadQueue que = (DownloadQueue) session.prepareLoad(DownloadQueue.class).setSelection(selection, selectionArgs).loadFirst();
        session.destroy();
        return que;
    }

    /**
     * 删除下载队列记录
     *
     * @param download
     */
    public void deleteDownloadQueue(DownloadQueue download) {
        Session session = new Session(mContext);
        session.prepareDelete(download).delete();
        session.destroy();
    }

    public void updateCoupon(CouponInfo couponInfo) {
        Session session = new Session(mContext);
        session.prepareSave(couponInfo).save();
        session.destroy();
    }

    public ArrayList<CouponInfo> getAllCouponList() {
        Session session = new Session(mContext);
        ArrayList<CouponInfo> couponList = session.prepareLoad(CouponInfo.class).load();
        session.destroy();
        return couponList;
    }

    public CouponInfo getCouponInfoByCode(String codes) {
        Session session = new Session(mContext);
        String selection = "code =? ";
        String[] selectionArgs = new String[]{codes};

        CouponInfo couponInfo = (CouponInfo) session.prepareLoad(CouponInfo.class).setSelection(selection, selectionArgs).loadFirst();
        session.destroy();
        return couponInfo;
    }

    public void deleteCouponInfo(CouponInfo couponInfo) {
        Session session = new Session(mContext);
        session.prepareDelete(couponInfo).delete();
        session.destroy();
    }

    public void updateGoods(GoodsInfo goods) {
        Session session = new Session(mContext);
        session.prepareSave(goods).save();
        session.destroy();
    }

    public ArrayList<GoodsInfo> getAllGoodsList() {
        Session session = new Session(mContext);
        ArrayList<GoodsInfo> goodsList = session.prepareLoad(GoodsInfo.class).load();
        session.destroy();
        return goodsList;
    }

    public GoodsInfo getGoodsInfoByID(int goodsID) {
        Session session = new Session(mContext);
        String selection = "_id =? ";
        String[] selectionArgs = new String[]{String.valueOf(goodsID)};
        GoodsInfo goods = (GoodsInfo) session.prepareLoad(GoodsInfo.class).setSelection(selection, selectionArgs).loadFirst();
        session.destroy();
        return goods;
    }

    public void deleteGoodsInfo(GoodsInfo goods) {
        Session session = new Session(mContext);
        session.prepareDelete(goods).delete();
        session.destroy();
    }

    /**
     * 通过bookid获取BookShelfBook
     *
     * @param bookid
     */
    public Book getBookShelfBookByBookID(int bookid) {
        Session session = new Session(mContext);
        String selection = "booshelfBook =? and _id =? ";
        String[] selectionArgs = new String[]{"1", String.valueOf(bookid)};
        // Requires both the shelf flag 1 and the id. The operatetime order decides which row comes
        // first when more than one matches.
        Book book = (Book) session.prepareLoad(Book.class).setSelection(selection, selectionArgs).setOrder("operatetime desc").loadFirst();
        session.destroy();
        return book;
    }

    public void deleteBookTag() {
        Session session = new Session(mContext);
        // Passes the BookTag class rather than an instance, so the delete is not tied to a single
        // record.
        session.prepareDelete(BookTag.class).delete();
        session.destroy();
    }

    public void addBookTag(BookTag bookTag) {
        Session session = new Session(mContext);
        session.prepareSave(bookTag).save();
        session.destroy();
    }

    public Goods getGoodsByID(int id) {
        Session session = new Session(mContext);
        String selection = "_id =? ";
        String[] selectionArgs = new String[]{String.valueOf(id)};
        Goods bookData = (Goods) session.prepareLoad(Goods.class).setSelection(selection, selectionArgs).loadFirst();
        session.destroy();
        return bookData;
    }

    public void addGoods(Goods goods) {
        Session session = new Session(mContext);
        session.prepareSave(goods).save();
        session.destroy();
    }

    /**
     * The lock covers only calls on this same instance. addGoods and the GoodsInfo overload of
     * updateGoods do the same kind of save without locking.
     */
    public synchronized void updateGoods(Goods goods) {
        Session session = new Session(mContext);
        session.prepareSave(goods).save();
        session.destroy();
    }

    public ArrayList<Goods> getGoods() {
        Session session = new Session(mContext);
        ArrayList<Goods> goodsList = session.prepareLoad(Goods.class).load();
        session.destroy();
        return goodsList;
    }

    /**
     * 瀏覽epub文章時的書籤入庫
     **/
    public ArrayList<EpubBookMark> getEpubBookMarks(int bookid) {
        Session session = new Session(mContext);
        String selection = "bookId =? ";
        String[] selectionArgs = new String[]{String.valueOf(bookid)};
        ArrayList<EpubBookMark> bookMarks = session.prepareLoad(EpubBookMark.class).setSelection(selection, selectionArgs).load();
        session.destroy();
        return bookMarks;
    }

    public void updateEpubBookMark(EpubBookMark epubBookMark) {
        Session session = new Session(mContext);
        session.prepareSave(epubBookMark).save();
        session.destroy();
    }

    public void deleteEpubBookMark(EpubBookMark epubBookMark) {
        Session session = new Session(mContext);
        session.prepareDelete(epubBookMark).delete();
        session.destroy();
    }

    public Book getBookByPath(String path) {
        Session session = new Session(mContext);
        String selection = "filePathLocal like ? ";
        // Wraps the path in % on both sides, so any filePathLocal that contains it as a substring
        // matches. A % or _ inside the path itself also acts as a LIKE wildcard. Only the first
        // match is returned.
        String[] selectionArgs = new String[]{"%" + path + "%"};
        Book book = (Book) session.prepareLoad(Book.class).setSelection(selection, selectionArgs).loadFirst();
        session.destroy();
        return book;
    }

    public void addFlashScreen(ScreenModel screenModel) {
        Session session = new Session(mContext);
        session.prepareSave(screenModel).save();
        session.destroy();
    }

    public ScreenModel getFlashScreen(String time) {
        Session session = new Session(mContext);
        // Both bounds are inclusive: a screen matches when time_from <= time <= time_to, compared
        // by the database on the column values. The first match wins.
        String selection = "time_to>=? AND time_from<=?";
        String[] selectionArgs = new String[]{time, time};
        ScreenModel screenModel = (ScreenModel) session.prepareLoad(ScreenModel.class).setSelection(selection, selectionArgs).loadFirst();
        session.destroy();
        return screenModel;
    }

    public void deleteFlashScreen(String time) {
        Session session = new Session(mContext);
        // Selects screens whose time_to lies strictly before the given time.
        String selection = "time_to<?";
        String[] selectionArgs = new String[]{time};
        List<ScreenModel> screenModelList = session.prepareLoad(ScreenModel.class).setSelection(selection, selectionArgs).load();
        // Each row is removed from the database before its image file. The loop works on the list
        // already loaded in memory.
        for (ScreenModel screenModel : screenModelList) {
            session.prepareDelete(screenModel).delete();
            String path;
            // On tablets the file name is taken from the pad image URL; otherwise it comes from
            // the mobile URL.
            if (Utils.isTablet(mContext)) {
                // substring from lastIndexOf("/") keeps the slash, so the segment looks like
                // "/name.png". A URL with no slash gives index -1, and substring then throws.
                path = screenModel.getImg_pad_url().substring(screenModel.getImg_pad_url().lastIndexOf("/"));
            } else {
                path = screenModel.getImg_mobile_url().substring(screenModel.getImg_mobile_url().lastIndexOf("/"));
            }
            // The file lives under NeuChild/FlashScreen on external storage; a file that is not
            // there is skipped.
            File file = new File(Environment.getExternalStorageDirectory() + "/NeuChild/FlashScreen/" + path);
            if (file.exists()) {
                file.delete();
            }
        }
        // Destroyed only after the loop, since each delete in the loop goes through this session.
        session.destroy();
    }

}
