/*
 * Holds fixed settings for the local database: its file name, its version number, a string
 * authority constant, and the list of entity classes registered for object mapping. The list is
 * filled once, in a static block, when the class loads. Because it is an ArrayList, it keeps the
 * order of the add calls.
 */
package com.neusoft.neuchild.yuehui.data.orm;

import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.BookGallery;
import com.neusoft.neuchild.yuehui.data.data.BookLabel;
import com.neusoft.neuchild.yuehui.data.data.ChatModel;
import com.neusoft.neuchild.yuehui.data.data.CouponInfo;
import com.neusoft.neuchild.yuehui.data.data.DownloadQueue;
import com.neusoft.neuchild.yuehui.data.data.DownloadState;
import com.neusoft.neuchild.yuehui.data.data.EpubBookMark;
import com.neusoft.neuchild.yuehui.data.data.Goods;
import com.neusoft.neuchild.yuehui.data.data.GoodsInfo;
import com.neusoft.neuchild.yuehui.data.data.Msg;
import com.neusoft.neuchild.yuehui.data.data.PublisherLogo;
import com.neusoft.neuchild.yuehui.data.data.ScreenModel;
import com.neusoft.neuchild.yuehui.data.data.Series;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.data.data.UserBook;

import java.util.ArrayList;

public class OrmConfig {
    public static final String DATABASE_NAME = "bookstore.db";
    public static final int DATABASE_VERSION = 15;
    public static final String AUTHORITIES = "com.neusoft.neuchild.yuehui.data.orm.OrmProvider";

    /**
     * Entity types are stored as raw Class objects, and the static block below adds sixteen of
     * them. Nothing here checks for duplicates or stops later additions, since the list is public
     * and mutable.
     */
    public static final ArrayList<Class> sOrmClassList = new ArrayList<Class>();
    static  {
        sOrmClassList.add(Book.class);
        sOrmClassList.add(User.class);
        sOrmClassList.add(DownloadState.class);
        sOrmClassList.add(Msg.class);
        sOrmClassList.add(BookLabel.class);
        sOrmClassList.add(UserBook.class);
        sOrmClassList.add(PublisherLogo.class);
        sOrmClassList.add(BookGallery.class);
        sOrmClassList.add(DownloadQueue.class);
        sOrmClassList.add(CouponInfo.class);
        sOrmClassList.add(GoodsInfo.class);
        sOrmClassList.add(Goods.class);
        sOrmClassList.add(Series.class);
        sOrmClassList.add(EpubBookMark.class);
        sOrmClassList.add(ScreenModel.class);
        sOrmClassList.add(ChatModel.class);
    }
}
