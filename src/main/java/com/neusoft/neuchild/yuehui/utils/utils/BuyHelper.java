/*
 * Runs the buy-and-download flow for the one book or bundle given to the constructor.
 * clickDownload picks a path: a single free or paid-for book goes straight to download; otherwise
 * a user who is not logged in is sent to SignInActivity; otherwise the balance is fetched, a
 * confirmation dialog is shown and its click runs pay. Server calls run on new threads, UI work is
 * posted to mHandler, and each path ends with onPurchased reporting success or failure.
 */
package com.neusoft.neuchild.yuehui.utils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;

import com.neusoft.neuchild.yuehui.MainApplication;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.BalanceModel;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.BookPackage;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.data.onlineupdate.UpdateDatabase;
import com.neusoft.neuchild.yuehui.utils.NeuToast;
import com.neusoft.neuchild.yuehui.view.personal.SignInActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买并下载. A free or already paid book is downloaded at once. A paid book or a bundle needs a
 * signed-in user, the user's confirmation of price and balance, and a payment the server accepts.
 * Network work runs on a worker thread; the callback always comes later, on the main thread.
 */
public class BuyHelper {

    /**
     * Receives true once downloads have been started, and false when login, the balance request,
     * payment or a book request fails.
     */
    public interface PurchaseCallback {
        void purchaseCallback(boolean isCompleted);
    }

    private Context mContext;
    private int mBookId;
    private boolean mIsBundle;
    private int mBundleId;
    private String mName;
    private String mPrice;
    private int mPayStatus;
    private BaseAdapter mAdapter;
    private int mPublisherId;
    private int mSeriesId;
    private PurchaseCallback mPurchaseCallback;
    /**
     * Bound to the Looper of the thread that constructs BuyHelper; everything posted from the
     * worker threads runs there.
     */
    private Handler mHandler = new Handler();
    private UserDataControl mUserDataControl;
    private BookDataControl mBookDataControl;
    private UpdateDatabase mUpdateDatabase;
    /**
     * Set at the start of clickDownload and read afterwards by the worker threads.
     */
    private int mUserId;

    public BuyHelper(Context context, int bookId, boolean isBundle, int bundleId, String name, String price, int payStatus,
            BaseAdapter adapter, int publisherId, int seriesId) {
        mContext = context;
        mBookId = bookId;
        mIsBundle = isBundle;
        mBundleId = bundleId;
        mName = name;
        mPrice = price;
        mPayStatus = payStatus;
        mAdapter = adapter;
        mPublisherId = publisherId;
        mSeriesId = seriesId;
        mUserDataControl = new UserDataControl(context);
        mBookDataControl = new BookDataControl(context);
        mUpdateDatabase = new UpdateDatabase(context);
    }

    public void setPurchaseCallback(PurchaseCallback purchaseCallback) {
        mPurchaseCallback = purchaseCallback;
    }

    public void clickDownload() {
        // Read even on the free path, because download passes this id with every book request.
        mUserId = mUserDataControl.getLoginUser().getUserId();
        // A price counts as free only when it equals the free_value string exactly.
        final boolean isFree = mPrice.equals(mContext.getString(R.string.free_value));
        // Bundles never take this shortcut; even a free bundle goes through login, the balance
        // dialog and pay.
        if (!mIsBundle && (isFree || mPayStatus == 1)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(Collections.singletonList(String.valueOf(mBookId)), isFree);
                }
            }).start();
        } else if (!Utils.isLogin(mContext)) {
            // 游客或临时用户先登录
            NeuToast.show(mContext, R.string.please_logon_buy_book, 1);
            mContext.startActivity(new Intent(mContext, SignInActivity.class));
            // Reports failure at once; the purchase does not resume after signing in.
            onPurchased(false);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user", "" + mUserId);
                    final BalanceModel balanceModel = mUpdateDatabase.getBalance(params);
                    // Any statuscode other than the string "0" ends the flow before a dialog is
                    // shown.
                    if (!"0".equals(balanceModel.statuscode)) {
                        NeuToast.show(mContext, R.string.net_error, 1);
                        onPurchased(false);
                        return;
                    }
                    // The dialog is built on the handler's thread; mContext must be an Activity
                    // for the cast to succeed.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 确认价格和余额后付款
                            UiHelper.showAlertDialog((Activity) mContext,
                                    mContext.getString(R.string.pay_hint, mName, mPrice, balanceModel.balance),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // pay starts its own worker thread, so the click
                                            // handler returns at once.
                                            pay();
                                        }
                                    });
                        }
                    });
                }
            }).start();
        }
    }

    private void pay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The server is charged for either the bundle id or the book id, never both.
                int goodsId = mIsBundle ? mBundleId : mBookId;
                // The returned ids are treated as paid books, and bundle books are appended to
                // this same list; an empty result means payment failed.
                List<String> ids = mUpdateDatabase.expand("" + mUserId, "" + goodsId, mPrice);
                // 套装的应答不带文件：已付款的套装下载其中每本书
                BookPackage bundle = mIsBundle ? mUpdateDatabase.getSingleBundle(mUserId, mBundleId) : null;
                // Bundle books are added only when the server marks the bundle paid (pay_status
                // 1); a null bundle adds nothing. E.g. a paid bundle of three books with an empty
                // expand result still yields three ids.
                for (int i = 0; bundle != null && bundle.getPay_status() == 1 && i < bundle.getBooks().size(); i++) {
                    ids.add("" + bundle.getBooks().get(i).getId());
                }
                // 未付款（余额不足、网络错误）
                if (ids.isEmpty()) {
                    NeuToast.show(mContext, R.string.pay_failed, 1);
                    onPurchased(false);
                    return;
                }
                for (String id : ids) {
                    // Every id is recorded as bought locally before any book request, so a later
                    // download failure leaves the purchase recorded.
                    mUserDataControl.setBookBought(mUserId, Integer.valueOf(id));
                }
                ((MainApplication) mContext.getApplicationContext()).purchase(goodsId, Float.valueOf(mPrice), mPublisherId, mSeriesId);
                download(ids, false);
            }
        }).start();
    }

    /**
     * Worker thread: loads each book from the server, then starts the downloads on the main thread.
     */
    private void download(List<String> ids, final boolean isFree) {
        // All books are collected first, so no download starts unless every request succeeds.
        final List<Book> books = new ArrayList<Book>();
        for (String id : ids) {
            // A non-zero result stops the whole batch at that id; books already fetched are not
            // downloaded either.
            if (mUpdateDatabase.requestSingleBook(Integer.valueOf(id), mUserId) != 0) {
                NeuToast.show(mContext, R.string.net_error, 1);
                onPurchased(false);
                return;
            }
            // Read through BookDataControl only after the server request for that id returned 0.
            books.add(mBookDataControl.getBookMsg(Integer.valueOf(id)));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainApplication application = (MainApplication) mContext.getApplicationContext();
                // getBookType(false) always gives 11, the non-trial type.
                int bookType = Utils.getBookType(false);
                for (Book book : books) {
                    if (isFree) {
                        // Free books report a download event with the series id, or -1 when the
                        // book has no series.
                        application.download(book.getId(), book.getPublisherId(), book.getSeries() == null ? -1 : book.getSeries().getId());
                        DownloadUtils.dealDownload(book, mBookDataControl, mContext, application.getDownloadAndReadControler(), true,
                                mAdapter, bookType);
                    } else {
                        DownloadUtils.todoDownload(book, mBookDataControl, mUpdateDatabase, application,
                                application.getDownloadAndReadControler(), bookType, mUserId);
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // Posted after the download runnable on the same handler, so the callback runs after the
        // downloads have been started.
        onPurchased(true);
    }

    /**
     * Always posts, so the callback runs on the handler's thread even when called from it; a null
     * callback is skipped.
     */
    private void onPurchased(final boolean isCompleted) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPurchaseCallback != null) {
                    mPurchaseCallback.purchaseCallback(isCompleted);
                }
            }
        });
    }
}
