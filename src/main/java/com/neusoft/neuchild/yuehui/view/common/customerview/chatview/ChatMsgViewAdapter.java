/*
 * Feeds a list of ChatModel messages to a list view and fills one of three row layouts for each
 * message. getItemViewType picks the layout in this order: a message with the QR-code flag set
 * gets the code layout, a message whose admin_id is "0" gets the right layout, and any other
 * message gets the left layout. getView calls getItemViewType again for every position, so a
 * recycled row always matches the layout named by its type. The list is kept as it was passed in.
 */
package com.neusoft.neuchild.yuehui.view.common.customerview.chatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.ChatModel;

import java.util.ArrayList;

/**
 * 聊天信息适配器. Rows: the service's messages on the left, the user's own (admin_id "0") on the
 * right, and the QR-code row. The time line shows unless isShowTime is 1 (within five minutes).
 */
public class ChatMsgViewAdapter extends BaseAdapter {

    /**
     * The type constants are also indexes into LAYOUTS, so the order of the constants and the
     * order of the array must match.
     */
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;
    private static final int TYPE_CODE = 2;
    private static final int[] LAYOUTS = { R.layout.chatting_item_msg_text_left,
            R.layout.chatting_item_msg_text_right, R.layout.chatting_two_dimension_code };

    private LayoutInflater mInflater;
    private ArrayList<ChatModel> mList;

    public ChatMsgViewAdapter(Context context, ArrayList<ChatModel> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three types give the list three recycle pools, so any convertView passed to getView
        // already has the layout for that position's type.
        return LAYOUTS.length;
    }

    @Override
    public int getItemViewType(int position) {
        ChatModel chat = mList.get(position);
        // The QR-code flag is checked first, so a code row uses the code layout whatever its
        // admin_id is.
        if (chat.getIsTwoDisensionCode() == 1) {
            return TYPE_CODE;
        }
        // Calling equals on the literal means a null admin_id gives a left row instead of a
        // NullPointerException.
        return "0".equals(chat.getAdmin_id()) ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            convertView = mInflater.inflate(LAYOUTS[type], parent, false);
        }
        ChatModel chat = mList.get(position);
        TextView tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
        tvSendTime.setText(chat.getAddtime());
        // An isShowTime of 1 hides the time line; any other value, including 0, shows it.
        tvSendTime.setVisibility(chat.getIsShowTime() == 1 ? View.GONE : View.VISIBLE);
        // Only the left and right rows get their content text set; on the QR-code row only the
        // time line is filled.
        if (type != TYPE_CODE) {
            ((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(chat.getContent());
        }
        return convertView;
    }
}
