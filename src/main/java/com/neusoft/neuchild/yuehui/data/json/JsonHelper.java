/*
 * Turns JSON arrays into model objects and appends them to lists that the caller supplies: one
 * SeriesInfo for each element of a series array, and one Book for each element of a sections
 * array. Each parse method reads a set of required keys through org.json getters, which throw
 * JSONException when a key is missing. One bad element therefore stops the loop, and the objects
 * added before it stay in the list. Optional book keys go through the lenient getJsonString and
 * getJsonInt helpers, which fall back to "" and -1. Each price passes through formatPrice before
 * it is stored.
 */
package com.neusoft.neuchild.yuehui.data.json;

import android.text.TextUtils;

import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.SeriesInfo;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    /**
     * Only appends to seriesList. A null array adds nothing, and seriesList must be non-null
     * whenever the array has elements.
     */
    public void parseSeriesJsonArray(List<SeriesInfo> seriesList, JSONArray seriesJsonArray)
            throws JSONException {
        if (seriesJsonArray != null) {
            for (int i = 0; i < seriesJsonArray.length(); i++) {
                JSONObject seriesContents = seriesJsonArray.getJSONObject(i);
                int id = seriesContents.getInt("series_id");
                String name = seriesContents.getString("series_name");
                String desc = seriesContents.getString("desc");
                String logo = seriesContents.getString("logo");
                int category_id = seriesContents.getInt("category_id");
                String category_name = seriesContents.getString("category_name");
                int publisher_id = seriesContents.getInt("publisher_id");
                String publisher_name = seriesContents.getString("publisher_name");
                int ages_id = seriesContents.getInt("ages_id");
                String ages_text = seriesContents.getString("ages_text");
                int goodsCount = seriesContents.getInt("goods");
                int bundle = -1;
                // A JSON null for bundle prints as "null", so that case keeps the -1 default
                // instead of letting getInt throw. A missing bundle key still throws from get.
                if (!seriesContents.get("bundle").toString().equals("null")) {
                    bundle = seriesContents.getInt("bundle");
                }

                SeriesInfo seriesInfo = new SeriesInfo();
                seriesInfo.setId(id);
                seriesInfo.setName(name);
                seriesInfo.setDesc(desc);
                seriesInfo.setLogo_path(logo);
                seriesInfo.setAges_id(ages_id);
                seriesInfo.setAges_text(ages_text);
                seriesInfo.setCategory_id(category_id);
                seriesInfo.setCategory_name(category_name);
                seriesInfo.setPublisher_id(publisher_id);
                seriesInfo.setPublisher_name(publisher_name);
                seriesInfo.setGoodsCount(goodsCount);
                seriesInfo.setBundle(bundle);
                seriesList.add(seriesInfo);
            }
        }
    }

    /**
     * Follows the same append-only contract as parseSeriesJsonArray: a null array adds nothing,
     * and a missing required key throws JSONException midway through the loop.
     */
    public void parseSectionsJsonArray(List<Book> allBooks, JSONArray sectionsJsonArray) throws JSONException {
        if (sectionsJsonArray != null) {
            for (int i = 0; i < sectionsJsonArray.length(); i++) {
                JSONObject goodContents = sectionsJsonArray.getJSONObject(i);
                String id = goodContents.getString("id");
                String name = goodContents.getString("name");
                String price = goodContents.getString("price");
                String orientation = goodContents.getString("orientation");
                String publishing_time = goodContents.getString("publishing_time");
                String image_url = goodContents.getString("image_url");
                String thumb_url = goodContents.getString("thumb_url");
                String file_url = goodContents.getString("file_url");
                String file_ext = goodContents.getString("file_ext");
                String file_size = goodContents.getString("file_size");
                String pay_status = goodContents.getString("pay_status");

                // These keys may be absent: getJsonString yields "" and getJsonInt yields -1 for
                // them, so records that lack them still parse.
                String filePathSD = getJsonString(goodContents, "file_url_sd");
                String filePathProbation = getJsonString(goodContents, "file_url_tr");
                String sizeSD = getJsonString(goodContents, "file_size_sd");
                String sizeProbation = getJsonString(goodContents, "file_size_tr");
                String is_copy_sd = getJsonString(goodContents, "is_copy_sd");
                String is_copy = getJsonString(goodContents, "is_copy");
                String ext_sd = getJsonString(goodContents, "file_ext_sd");
                String ext_tr = getJsonString(goodContents, "file_ext_tr");
                int publisherId = getJsonInt(goodContents, "publisher_id");

                Book book = new Book();
                // The id must be an integer string; otherwise Integer.valueOf throws
                // NumberFormatException, which is not caught here and ends the parse.
                book.setId(Integer.valueOf(id));
                book.setName(name);
                book.setPrice(formatPrice(price));
                book.setPubdate(publishing_time);
                //判断是否有SD书籍和试读书籍
                if (!TextUtils.isEmpty(filePathSD)) {
                    // The SD URL and size are set together, and only when the URL is non-empty.
                    // Otherwise the Book keeps whatever defaults it has. The trial pair below
                    // follows the same rule.
                    book.setFileUrlForSD(filePathSD);
                    book.setFileSizeSd(sizeSD);
                }
                if (!TextUtils.isEmpty(filePathProbation)) {
                    book.setFileUrlForProbation(filePathProbation);
                    book.setFileSizeProbation(sizeProbation);
                }
                book.setIsCopySd(is_copy_sd);
                book.setIsCopy(is_copy);
                book.setExtSd(ext_sd);
                book.setExtTr(ext_tr);

                // Android's getString returns "null" for a JSON null, so that literal is treated
                // like an empty value and no orientation is set.
                if (orientation != null && !orientation.equals("") && !orientation.equals("null")) {
                    book.setOrientation(orientation);
                }
                book.setImagePath(image_url);
                book.setThumbPath(thumb_url);
                book.setFilePath(file_url);
                book.setExt(file_ext);
                book.setTotalSize(file_size);
                // Only the exact string "1" maps to status 1. "0", "null" or any other value maps
                // to 0.
                if (pay_status != null && pay_status.equals("1")) {
                    book.setPay_status(1);
                } else {
                    book.setPay_status(0);
                }
                book.setPublisherId(publisherId);
                allBooks.add(book);
            }
        }
    }

    /**
     * Returns "" only when the key is missing. A key that is present with a JSON null comes back
     * as the string "null".
     */
    private String getJsonString(JSONObject object, String key) {
        String ret = "";
        try {
            if (object.has(key)) {
                ret = object.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns -1 for a missing key, an empty or "null" value, or text that is not an integer. For
     * example, "42" gives 42, while "4.5" or "abc" hits the caught NumberFormatException and gives
     * -1.
     */
    private int getJsonInt(JSONObject object, String key) {
        int ret = -1;
        try {
            if (object.has(key)) {
                String temp = object.getString(key);
                if (!"".equals(temp) && !"null".equals(temp) && temp != null) {
                    ret = Integer.valueOf(temp);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        }
        return ret;
    }

    /**
     * 格式化价格
     */
    private String formatPrice(String price) {
        // The pattern "0.00" forces exactly two decimals and at least one integer digit, so "12.5"
        // becomes "12.50" and ".5" becomes "0.50". A non-numeric price makes Double.valueOf throw,
        // and the exception propagates out of the parse loop.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String standardPrice = decimalFormat.format(Double.valueOf(price));
        return standardPrice;
    }
}
