/*
 * Runs a customer-service chat. Each resume reloads up to 10 stored rows from the local
 * UserDataControl and asks the server for newer ones on a worker thread. Results are merged into
 * chatModelList on the UI thread through UiHelper.sHandler. A self-rescheduling runnable repeats
 * that request every five minutes until onStop or a successful send removes it. Sending posts
 * feedback on its own thread and, on success, refreshes the list and starts a 60-second lockout on
 * the send button. Stopping the scroll at the top pages in older rows, first from local storage
 * and then from the server. When history runs out, a single QR-code row is placed at the head of
 * the list.
 */
package com.neusoft.neuchild.yuehui.view.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.ChatModel;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.utils.NeuToast;
import com.neusoft.neuchild.yuehui.utils.utils.ACache;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;
import com.neusoft.neuchild.yuehui.view.common.customerview.chatview.ChatMsgViewAdapter;
import com.neusoft.neuchild.yuehui.view.common.customerview.chatview.SoundMeter;
import com.neusoft.neuchild.yuehui.view.personal.PersonalBaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

// 客服
public class About_Menu_2_Activity extends PersonalBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    // 初始化上下文对象
    private Context mContext = this;

    private ListView mListView;// 列表控件

    private ChatMsgViewAdapter mAdapter;// 适配器 聊天信息适配器

    /**
     * Rows are kept oldest first: newer rows are appended at the end and older pages are inserted
     * at index 0. The adapter is built on this same list object, so changes show after
     * notifyDataSetChanged. initData replaces the reference and builds a new adapter on it.
     */
    private ArrayList<ChatModel> chatModelList = new ArrayList<ChatModel>();

    private TextView mBtnRcd;

    private RelativeLayout mBottom;

    private View rcChat_popup;

    private LinearLayout voice_rcd_hint_rcding, voice_rcd_hint_loading, voice_rcd_hint_tooshort, del_re;

    private ImageView img1, sc_img1;

    private boolean isVoiceMode = false;

    /**
     * Works out to 300000 ms, which is five minutes between background refreshes.
     */
    private static final int REFRESH_INTERVAL = 1000 * 60 * 5;

    private static final int STEPS = 10;

    private Handler mHandlerForRefresh = new Handler();

    private ImageView chatting_mode_btn, volume;

    private View mHeadView;// 聊天界面头部菜单主布局

    private SoundMeter mSensor;// 录音实体类

    private EditText mEditTextContent;// 输入编辑框

    private Button mBtnSend;// 发送按钮

    // 发送后的倒计时秒数
    private int sendSpace = 60;

    Handler handlerForSendSpace = new Handler();

    /**
     * Runs once per second. While sendSpace is above zero it shows the value, keeps the button
     * disabled, reschedules itself and decrements. Starting from 60, the button shows "60s" down
     * to "1s". On the 61st run it briefly writes "0s", then restores the send label, re-enables
     * the button and resets the counter.
     */
    Runnable runnableForSendSpace = new Runnable() {
        public void run() {
            mBtnSend.setText(sendSpace + "s");
            if (sendSpace > 0) {
                mBtnSend.setEnabled(false);
                handlerForSendSpace.postDelayed(this, 1000);
                sendSpace--;
            } else {
                mBtnSend.setText(mContext.getResources().getString(R.string.send));
                mBtnSend.setEnabled(true);
                sendSpace = 60;
            }
        }
    };

    /**
     * Each run fetches the latest rows and posts itself again, so the chain only stops when
     * removeCallbacks is called in onStop or after a successful commit.
     */
    Runnable mRunnableForRefresh = new Runnable() {// 用来定时请求数据

        @Override
        public void run() {
            getData(0, false);
            mHandlerForRefresh.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_menu_2);
        super.onCreate(savedInstanceState);
        setToolbarTitleIfExists(R.string.customer_service);
        initView();
    }

    private void initView() {
        // Inflated with no parent; initData attaches it as the list header.
        mHeadView = View.inflate(mContext, R.layout.chat_headview, null);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnScrollListener(this);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mBtnRcd = (TextView) findViewById(R.id.btn_rcd);
        mBtnSend.setOnClickListener(this);
        mBottom = (RelativeLayout) findViewById(R.id.btn_bottom);
        chatting_mode_btn = (ImageView) findViewById(R.id.ivPopUp);
        volume = (ImageView) findViewById(R.id.volume);
        rcChat_popup = findViewById(R.id.rcChat_popup);
        img1 = (ImageView) findViewById(R.id.img1);
        sc_img1 = (ImageView) findViewById(R.id.sc_img1);
        del_re = (LinearLayout) findViewById(R.id.del_re);
        voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
        voice_rcd_hint_loading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
        voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
        mSensor = new SoundMeter();
        mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
        mEditTextContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The header occupies position 0, so position size is the last row. With 5 rows,
                // for example, setSelection(5) shows row index 4.
                mListView.setSelection(chatModelList.size());
            }
        });

        chatting_mode_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swaps between the voice-record button and the text bottom bar; isVoiceMode records
                // which one is showing.
                if (isVoiceMode) {
                    mBtnRcd.setVisibility(View.GONE);
                    mBottom.setVisibility(View.VISIBLE);
                    isVoiceMode = false;
                    chatting_mode_btn.setImageResource(R.drawable.chatting_setmode_msg_btn);
                } else {
                    mBtnRcd.setVisibility(View.VISIBLE);
                    mBottom.setVisibility(View.GONE);
                    chatting_mode_btn.setImageResource(R.drawable.chatting_setmode_voice_btn);
                    isVoiceMode = true;
                }

            }
        });
        mBtnRcd.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves the touch unconsumed, so the record view's own handling
                // still runs.
                return false;
            }
        });

    }

    /**
     * Called from every onResume. It shows a wait dialog, and the runnable posted by getData
     * dismisses it.
     */
    public void initData() {// 初始化聊天记录
        mUserDataControl = new UserDataControl(mContext);
        if (chatModelList.size() > 0) {
            chatModelList = new ArrayList<ChatModel>();
        }
        // mUserDataControl and mUser are inherited fields; the local query asks for 10 rows at
        // offset 0.
        chatModelList = mUserDataControl.getChatData(mUser.getUserId(), 10, 0);// 读取本地聊天记录

        mAdapter = new ChatMsgViewAdapter(mContext, chatModelList);
        // initData runs on every resume; the header is added the first time only.
        if (mListView.getHeaderViewsCount() == 0) {
            mListView.addHeaderView(mHeadView);
        }
        mListView.setAdapter(mAdapter);
        mListView.setSelection(chatModelList.size());
        UiHelper.showWaitDialog(mContext);
        getData(0, false);// 初始加载时刷新Feedback
        // Starts one refresh chain per resume; onStop removes it again.
        mHandlerForRefresh.postDelayed(mRunnableForRefresh, REFRESH_INTERVAL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_send:
            send();
            break;
        default:
            break;
        }
    }

    private void send() {
        String contString = mEditTextContent.getText().toString();
        // Empty input returns before the wait dialog is shown, so no dialog is left open.
        if (contString == null || TextUtils.isEmpty(contString)) {
            NeuToast.show(mContext, "消息不能为空", 500);
            return;
        }
        UiHelper.showWaitDialog(mContext);

        if (contString.length() > 0) {
            commitFeedback(contString);
            // The field is cleared as soon as the request is started, before its result is known.
            mEditTextContent.setText("");
        }
    }

    private void commitFeedback(final String content) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs off the UI thread. A state of 0 counts as success, and any other value
                // takes the failure branch.
                int state = mUpdateDatabase.submitFeedbck(content, String.valueOf(mUser.getUserId()));
                if (state == 0) {
                    UiHelper.sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The periodic refresh is dropped here and is only scheduled again by
                            // initData on the next resume.
                            mHandlerForRefresh.removeCallbacks(mRunnableForRefresh);// 提交成功后停止定时刷新
                            // isCommit true tells the server request this fetch follows a
                            // submission; the posted result handler also dismisses the wait dialog
                            // opened in send.
                            getData(0, true);// 刷新数据
                            handlerForSendSpace.post(runnableForSendSpace);
                        }
                    });
                } else {
                    UiHelper.sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            UiHelper.dismisWaitDialog();
                            NeuToast.show(mContext, "提交失败，请检查网络!", 500);
                        }
                    });

                }

            }
        }).start();

    }

    @Override
    public void onStop() {
        super.onStop();
        hideInput(mEditTextContent);
        // Ends the refresh chain so it does not keep requesting while the screen is stopped.
        mHandlerForRefresh.removeCallbacks(mRunnableForRefresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any lockout state before initData rebuilds the list, so a resumed screen starts
        // with an enabled button and a fresh 60.
        mBtnSend.setEnabled(true);
        sendSpace = 60;
        initData();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 从服务器拉取数据
     * 
     * @param flag
     *            0 刷新最新数据；1 从当前列表长度的偏移处加载更早的数据
     * @param isCommit
     *            做了提交数据操作的时候为true
     * */
    private synchronized void getData(final int flag, final boolean isCommit) {
        // The thread works on a copy of the shown rows, taken here on the UI thread; the rows it
        // fetches go into the adapter's list in the runnable it posts back.
        final ArrayList<ChatModel> chatModelListCopy = new ArrayList<ChatModel>(chatModelList);
        new Thread() {
            public void run() {
                final ArrayList<ChatModel> chatModelListNew = new ArrayList<ChatModel>();

                // For older pages the offset is the number of rows already copied. With 20 rows
                // shown, for example, the server is asked for 10 rows starting at offset 20.
                int offset = 0;
                if (flag == 1) {
                    offset = chatModelListCopy.size();
                }
                // getChatData fills chatModelListNew with only the fetched rows and also inserts
                // them into the copy. The merge below relies on the copy's new size.
                final int state = mUpdateDatabase.getChatData(flag, offset, 10, chatModelListCopy, chatModelListNew, mUser.getUserId(),
                        isCommit);

                UiHelper.sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UiHelper.dismisWaitDialog();
                        if (state == 0) {
                            if (chatModelListNew.size() > 0) {
                                // getChatData put the new rows at the end of the copy for flag 0,
                                // at its start otherwise.
                                if (flag == 0) {
                                    // With 10 rows copied and 3 fetched, the copy holds 13 and
                                    // subList(10, 13) appends just the 3 new rows.
                                    chatModelList.addAll(chatModelListCopy.subList(chatModelListCopy.size() - chatModelListNew.size(), chatModelListCopy.size()));
                                } else {
                                    chatModelList.addAll(0, chatModelListCopy.subList(0, chatModelListNew.size()));
                                }
                                // Stores the fetched rows locally, from the last fetched row back
                                // to the first.
                                for (int i = chatModelListNew.size() - 1; i > -1; i--) {
                                    mUserDataControl.addChatData(chatModelListNew.get(i));
                                }
                                mAdapter.notifyDataSetChanged();
                                if (flag == 0) {
                                    mListView.setSelection(chatModelList.size());
                                } else {
                                    // A total that is not a multiple of 10 is treated as the end
                                    // of history. For example, 10 rows plus 3 older ones gives 13,
                                    // and 13 % 10 = 3, so the header is hidden and the QR row is
                                    // added.
                                    if (chatModelList.size() % 10 != 0) {
                                        mHeadView.setVisibility(View.GONE);
                                        addTwoDimensionCode();
                                    }
                                    // The header sits at position 0, so selection n puts row n-1,
                                    // the newest of the n older rows, at the top.
                                    mListView.setSelection(chatModelListNew.size());
                                }
                            }
                            if (chatModelList.size() % 10 != 0) {
                                mHeadView.setVisibility(View.GONE);
                                addTwoDimensionCode();
                            }

                            ACache cache = ACache.get(mContext);
                            // Caches the addtime of the newest row under "feedBackState".
                            cache.put("feedBackState", chatModelList.get(chatModelList.size() - 1).getAddtime());
                        }
                        if (state == -1) {
                            // A state of -1 also adds the QR row, whatever the list size.
                            addTwoDimensionCode();
                        }
                        mListView.setVisibility(View.VISIBLE);
                        // The header is hidden while the list sits at its top and shown once it
                        // has scrolled.
                        if (mListView.getFirstVisiblePosition() == 0) {
                            mHeadView.setVisibility(View.GONE);
                        } else {
                            mHeadView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            };
        }.start();
    }

    /**
     * Inserts at most one QR row. Because the row is also saved locally, it can come back from
     * storage, and the scan below then skips adding another.
     */
    private void addTwoDimensionCode() {// 添加二维码

        boolean twoDisenCodeFlag = false;
        for (int i = 0; i < chatModelList.size(); i++) {
            if (chatModelList.get(i).getIsTwoDisensionCode() == 1) {

                twoDisenCodeFlag = true;
                break;
            }
        }

        if (twoDisenCodeFlag) {
            return;
        }

        ChatModel chatModel = new ChatModel();
        // A fixed pattern and locale keep the stored addtime in the same text form as the rows it
        // is compared with.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        if (chatModelList != null && chatModelList.size() > 0) {
            Date firstDate = null;
            try {
                firstDate = dateFormat.parse(chatModelList.get(0).getAddtime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The QR row takes the first row's time when that time is in the past, otherwise the
            // current time, so it sorts no later than the oldest message.
            if (firstDate.before(new Date())) {
                chatModel.setAddtime(chatModelList.get(0).getAddtime());

            } else {
                chatModel.setAddtime(dateFormat.format(new Date()));
            }
        } else {
            chatModel.setAddtime(dateFormat.format(new Date()));
        }
        chatModel.setId(1);
        chatModel.setAdmin_id("1");
        chatModel.setIsShowTime(0);
        chatModel.setIsTwoDisensionCode(1);// 是二维码item==1
        chatModel.setUserid(String.valueOf(mUser.getUserId()));
        chatModel.setContent("");
        // Index 0 places the QR row before every message.
        chatModelList.add(0, chatModel);
        mAdapter.notifyDataSetChanged();
        mUserDataControl.addChatData(chatModel);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        // 当不滚动时
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            // Position 0 is the header, so this fires only when scrolling has stopped with the
            // header in view.
            if (mListView.getFirstVisiblePosition() == 0) {
                // Reads the next 10 older rows from local storage, using the current row count as
                // the offset.
                ArrayList<ChatModel> tempListFromDb = mUserDataControl.getChatData(mUser.getUserId(), 10, chatModelList.size());
                if (tempListFromDb.size() == 0) {
                    // Only when local storage has nothing older is the server asked, and that
                    // result is merged later on the UI thread. In that case the addAll below adds
                    // nothing.
                    getData(1, false);
                } else if (tempListFromDb.size() < 10) {
                    // Fewer than 10 rows means local history has run out. For example, 10 shown
                    // plus 4 found gives 14 rows, the header is hidden and the selection is set to
                    // 4.
                    mHeadView.setVisibility(View.GONE);
                }
                chatModelList.addAll(0, tempListFromDb);
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(tempListFromDb.size());
            }
        }
    }
}
