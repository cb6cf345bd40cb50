/*
 * Loads cached series and section lists from the ACache store into lists the caller supplies,
 * handing each cached JSON array to JsonHelper to fill the list. Books read for a series are then
 * tagged with that series id, so each book's Series carries the id whether or not the cached JSON
 * held one.
 */
package com.neusoft.neuchild.yuehui.data.datacontrol;

import android.content.Context;

import com.neusoft.neuchild.yuehui.data.common.Key;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.Series;
import com.neusoft.neuchild.yuehui.data.data.SeriesInfo;
import com.neusoft.neuchild.yuehui.data.json.JsonHelper;
import com.neusoft.neuchild.yuehui.utils.utils.ACache;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads lists back from the ACache store under the keys "series" and "sections" + series id. A JSON
 * parse error is only printed, never thrown to the caller.
 */
public class CacheManager {
    private ACache mCache;

    private JsonHelper mJsonHelper;

    /**
     * ACache.get binds the store to this context, and both helpers are created once and reused by
     * every read.
     */
    public CacheManager(Context context) {
        mCache = ACache.get(context);
        mJsonHelper = new JsonHelper();
    }

    public void getSeries(List<SeriesInfo> series) {
        JSONArray jsonArray = mCache.getAsJSONArray(Key.ACACHE_SERIES);
        try {
            mJsonHelper.parseSeriesJsonArray(series, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The key joins the prefix and the id, so series 7 reads the entry stored under the sections
     * key followed by 7. The loop then tags every book in the list, including any already there
     * before the call.
     */
    public void getSections(List<Book> books, int seriesId) {
        JSONArray jsonArray = mCache.getAsJSONArray(Key.ACACHE_SECTIONS + seriesId);
        try {
            mJsonHelper.parseSectionsJsonArray(books, jsonArray);
            for (Book book : books) {
                setSeries(book, seriesId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An existing Series object is kept and only its id is overwritten; a new one is made when the
     * book has none.
     */
    private void setSeries(Book book, int seriesId) {
        Series series = book.getSeries();
        if (null == series) {
            series = new Series();
        }
        series.setId(seriesId);
        book.setSeries(series);
    }

}
