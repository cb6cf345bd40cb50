/*
 * Shows toasts and modal dialogs for a confirm-download prompt, a generic alert and a busy
 * spinner, all through static methods. A remembered current activity owns the list-based confirm
 * dialog, and static fields hold at most one confirm-download dialog and one wait dialog at a
 * time. Callers must register an activity with setCurrentActivity before the list-based confirm
 * dialog will appear. showWaitDialog must run before dismisWaitDialog. Dismiss listeners clear the
 * confirm-dialog field so that a later call can open a new one.
 */
package com.neusoft.neuchild.yuehui.utils.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.downloadmanager.DownloadAndReadControler;
import com.neusoft.neuchild.yuehui.data.onlineupdate.UpdateDatabase;
import com.neusoft.neuchild.yuehui.utils.NeuToast;
import com.neusoft.neuchild.yuehui.view.MainActivity;

import java.util.List;

public class UiHelper {

    /**
     * Handler() binds to the looper of the thread that loads this class, and showToast posts
     * through it, so a toast can be requested from any thread and shown on that looper.
     */
    public static Handler sHandler = new Handler();
    private static Typeface sTypeFace;
    /**
     * Set by setCurrentActivity; the list-based confirm dialog uses it as the dialog owner, as the
     * target of finish(), and as the starting point of the MainActivity intent.
     */
    private static Activity sActivity;
    /**
     * Holds the one wait dialog; showWaitDialog replaces it and dismisWaitDialog stops its
     * animation before dismissing.
     */
    private static Dialog sWaitDialog;
    private static Dialog sightDialog;
    private static Dialog stopDownloadDialog;
    /**
     * Shared by both confirm-download overloads that build a dialog, so while one is showing any
     * further request returns early; reset to null in the dismiss listener.
     */
    private static Dialog confirmDownloadDialog;

    public static void init(Context context) {
        context.getAssets();
    }

    public static void setTypeFace(TextView view) {
    }

    public static void setCurrentActivity(Activity activity) {
        sActivity = activity;
    }

    public static Activity getCurrentActivity() {
        return sActivity;
    }


    public static void showToast(final Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /**
     * Posts instead of showing directly; NeuToast receives the message with the duration argument
     * 500.
     */
    public static void showToast(final Context context, final String msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                NeuToast.show(context, msg, 500);
            }
        });
    }

    public static void showStopDownloadDialog() {
    }

    public static void showConfirmDownloadDialog(final DownloadAndReadControler downloadAndReadControler, final boolean isYGB, final int bookId, final String filePath, final String savePath) {
    }

    /**
     * Does nothing unless setCurrentActivity has supplied an activity. callBackObject is
     * refreshed on dismiss only when it is a BaseAdapter.
     */
    public static void showConfirmDownloadDialog(final List<Book> books, final boolean isNeedUpdate, final boolean isNeedFinish, final DownloadAndReadControler downloadAndReadControler, final BookDataControl bookDataControl, final UpdateDatabase updateDatabase, final Context context, final Object callBackObject, final int bookType, int userId) {
        if (sActivity != null) {
            // A second request while the dialog is still showing is dropped rather than stacking
            // another dialog.
            if (confirmDownloadDialog != null && confirmDownloadDialog.isShowing()) {
                return;
            }

            confirmDownloadDialog = new Dialog(sActivity, R.style.Theme_Dialog);
            confirmDownloadDialog.setCancelable(false);
            // Any exception from show() is swallowed, and the listener, layout and buttons are
            // still set up on the dialog afterwards.
            try {
                confirmDownloadDialog.show();
            } catch (Exception e) {
            }
            confirmDownloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On dismiss: refresh the adapter if one was passed, clear the field so the
                    // next request can open a dialog, then finish the stored activity when
                    // isNeedFinish is true.
                    if (callBackObject instanceof BaseAdapter) {
                        ((BaseAdapter) callBackObject).notifyDataSetChanged();
                    }
                    confirmDownloadDialog = null;
                    if (isNeedFinish) {
                        sActivity.finish();
                    }
                }
            });
            confirmDownloadDialog.setContentView(R.layout.dialog_confirm_download);
            Button btnSure = (Button) confirmDownloadDialog.findViewById(R.id.btn_sure_1);
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming stops the download of every book in the list through
                    // DownloadUtils, then dismisses the dialog, then starts MainActivity with
                    // extra type=setting from the current activity.
                    for (int i = 0; i < books.size(); i++) {
                        Book book = books.get(i);
                        DownloadUtils.stopDownloadBook(context, book, bookDataControl, bookType);
                    }
                    confirmDownloadDialog.dismiss();

                    // getCurrentActivity is read at click time, so an activity registered after
                    // the dialog opened is the one that launches the intent.
                    Intent intent = new Intent(getCurrentActivity(), MainActivity.class);
                    intent.putExtra("type", "setting");
                    getCurrentActivity().startActivity(intent);
                }
            });
            Button btnCancel = (Button) confirmDownloadDialog.findViewById(R.id.btn_x);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDownloadDialog.dismiss();
                }
            });
            setTypeFace(btnSure);
            setTypeFace((TextView) confirmDownloadDialog.findViewById(R.id.btn_title));
            setTypeFace((TextView) confirmDownloadDialog.findViewById(R.id.tv_content));
        }
    }

    /**
     * Same single-dialog guard as the list-based overload but owned by the given context; a null
     * context shows nothing, and the dismiss listener only clears the field.
     */
    public static void showConfirmDownloadDialog(final Context context, final View.OnClickListener onClickOKListener, final View.OnClickListener onCLickCancelListener) {
        if (context != null) {
            if (confirmDownloadDialog != null && confirmDownloadDialog.isShowing()) {
                return;
            }

            confirmDownloadDialog = new Dialog(context, R.style.Theme_Dialog);
            confirmDownloadDialog.setCancelable(false);
            try {
                confirmDownloadDialog.show();
            } catch (Exception e) {
            }
            confirmDownloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    confirmDownloadDialog = null;
                }
            });
            confirmDownloadDialog.setContentView(R.layout.dialog_confirm_download);
            Button btnSure = (Button) confirmDownloadDialog.findViewById(R.id.btn_sure_1);
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss is requested before the caller's OK listener runs, so the
                    // callback sees the dialog already closing.
                    confirmDownloadDialog.dismiss();
                    onClickOKListener.onClick(v);
                }
            });
            Button btnCancel = (Button) confirmDownloadDialog.findViewById(R.id.btn_x);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses the dialog.
                    confirmDownloadDialog.dismiss();

                }
            });
            setTypeFace(btnSure);
            setTypeFace((TextView) confirmDownloadDialog.findViewById(R.id.btn_title));
            setTypeFace((TextView) confirmDownloadDialog.findViewById(R.id.tv_content));
        }
    }

    /**
     * Passes a null callBackObject, so no adapter is refreshed when this dialog is dismissed.
     */
    public static void showConfirmDownloadDialog(final List<Book> books, final boolean isNeedUpdate, final boolean isNeedFinish, final DownloadAndReadControler downloadAndReadControler, final BookDataControl bookDataControl, final UpdateDatabase updateDatabase, final Context context, final int bookType, int userId) {
        showConfirmDownloadDialog(books, isNeedUpdate, isNeedFinish, downloadAndReadControler, bookDataControl, updateDatabase, context, null, bookType, userId);

    }


    /**
     * No static field tracks this dialog, so repeated calls can stack several alerts; okListener
     * runs after the dialog is dismissed.
     */
    public static void showAlertDialog(Activity activity, String title, final View.OnClickListener okListener) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_reload);
        Button btnSure = (Button) dialog.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                okListener.onClick(v);
            }
        });
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        setTypeFace(btnSure);
        setTypeFace(btnCancel);
        TextView tv_title = (TextView) dialog.findViewById(R.id.btn_title);
        setTypeFace(tv_title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        // A null or empty title keeps whatever text the dialog_reload layout already defines for
        // tv_content.
        if (!TextUtils.isEmpty(title)) {
            tv_content.setText(title);
        }
        setTypeFace(tv_content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Null context shows nothing; otherwise the loading string from resources is used as the text.
     */
    public static void showWaitDialog(Context context) {
        if (context != null) {
            showWaitDialog(context, context.getApplicationContext().getString(R.string.loading));
        }

    }

    /**
     * An already showing wait dialog is dismissed first, so only the newest one stays referenced;
     * the new one can be cancelled with back.
     */
    public static void showWaitDialog(Context context, String text) {
        if (sWaitDialog != null && sWaitDialog.isShowing()) {
            dismisWaitDialog();
        }
        sWaitDialog = new Dialog(context, R.style.Theme_Dialog_progress);
        if (!sWaitDialog.isShowing()) {
            sWaitDialog.setContentView(R.layout.dialog_wait);
            sWaitDialog.setCancelable(true);
            // The progress image must hold an AnimationDrawable; if the cast or lookup throws, the
            // exception is swallowed and the dialog is never shown.
            try {
                ImageView progressView = (ImageView) sWaitDialog.findViewById(R.id.progressbar);
                AnimationDrawable drawable = (AnimationDrawable) progressView.getDrawable();
                drawable.start();
                sWaitDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stops the spinner animation, then dismisses; with no wait dialog ever created the resulting
     * exception is caught, so the call returns quietly.
     */
    public static void dismisWaitDialog() {
        try {
            ImageView progressView = (ImageView) sWaitDialog.findViewById(R.id.progressbar);
            AnimationDrawable drawable = (AnimationDrawable) progressView.getDrawable();
            drawable.stop();
            sWaitDialog.dismiss();
        } catch (Exception e) {
        }
    }

    public static void showConfirmRegisterDialog(final View.OnClickListener onClickOKListener, final View.OnClickListener onCLickCancelListener) {
    }

    public static void showSightDialog() {
    }
}
