/*
 * Handles commands sent by Intent, choosing the action from an integer "type" extra. Type 1 calls
 * DownloadUtils.timerCancel and MainApplication.quitRead. Type 0 stores a separator-joined page
 * record and then passes the same position to MainApplication.turnToPage. Type 2 only logs its
 * "key" extra. Any other type, or a null intent, does nothing.
 */
package com.neusoft.neuchild.yuehui.data.onlineupdate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.neusoft.neuchild.yuehui.MainApplication;
import com.neusoft.neuchild.yuehui.data.data.Goods;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.utils.DownloadUtils;
import com.neusoft.neuchild.yuehui.utils.utils.Global;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

public class BookStatisticPageReadTimeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service acts only through
        // onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing type extra defaults to 0, so an intent without it takes the page-record
            // path.
            int type = intent.getIntExtra("type", 0);
            if(type == 1){
                DownloadUtils.timerCancel(getApplicationContext());
                ((MainApplication) getApplication()).quitRead();
            }else if(type == 0){
                int shop_id = intent.getIntExtra("shop_id", -1);
                int series_id =  intent.getIntExtra("series_id", -1);
                String book_id = intent.getStringExtra("book_id");
                long chapterIndex = intent.getLongExtra("chapterIndex", 0);
                long pageIndex = intent.getLongExtra("pageIndex", 1);
				// 未传入shop_id时,以书籍的publisher_id作为shop_id
				if (shop_id == -1) {
					// This falls back to the book's publisher id, which requires book_id to be a
					// numeric string, since Integer.parseInt throws on null or non-numeric input.
					// If no Goods is found, shop_id stays -1.
					BookDataControl control = new BookDataControl(getApplicationContext());
					Goods goods = control.getGoodsByID(Integer.parseInt(book_id));
					if (goods != null) {
						shop_id = goods.getPublisherId();
					}
				}
                // Fields are joined by Global.REGULAR_EX in a fixed order that ends with the
                // current time in milliseconds. For example, shop 3, series -1, book "17", chapter
                // 0 and page 1 give 3, -1, 17, 0, 1 and the timestamp, with the separator between
                // each pair.
                String str = shop_id + Global.REGULAR_EX + series_id + Global.REGULAR_EX + book_id
                        + Global.REGULAR_EX + chapterIndex + Global.REGULAR_EX + pageIndex
                        + Global.REGULAR_EX + System.currentTimeMillis();
                Utils.setTurnToPageData(getApplicationContext(),str,true);
                ((MainApplication) getApplication()).turnToPage(Integer.parseInt(book_id), chapterIndex, pageIndex, shop_id, series_id);
            }else if(type == 2){
                String key = intent.getStringExtra("key");
                NeuLog.error("devlog data","devlog data："+key);
            }
        }

        // Returns the result of Service's default onStartCommand, so restart behaviour is left to
        // the platform default.
        return super.onStartCommand(intent, flags, startId);
    }
}
