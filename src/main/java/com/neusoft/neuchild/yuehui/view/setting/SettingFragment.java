/*
 * Backs the settings screen with a Wi-Fi switch and a cache cleaner. The cleaner works on entries
 * in Utils.LOCAL_PATH whose names do not map to a book known to BookDataControl. A worker thread
 * scans that folder and fills mPathList and mSize, which the cache row later uses. Until the scan
 * posts its result, the label reads "正在计算中", and the cache row ignores taps. Tapping the row
 * deletes each listed path, rescans on the UI thread and shows the new size.
 */
package com.neusoft.neuchild.yuehui.view.setting;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

/**
 * 设置界面
 * */
@SuppressWarnings("deprecation")
public class SettingFragment extends Fragment implements View.OnClickListener {
    // WIFI提示图标
    private ImageView mImgv_wifi;
    // 清除缓存
    private RelativeLayout mRelative_cache;
    // 当前缓存
    private TextView tv_totalSize;
    // 当前缓存大小
    private float mSize = 0;
    // 待清除的文件路径
    private ArrayList<String> mPathList = new ArrayList<String>();

    /**
     * Created in initDate before initView starts the scan that calls getBookById on it.
     */
    public BookDataControl mBookDataControl = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // Must run before initView, because the scanning thread started there reads
        // mBookDataControl.
        initDate();
        initView(rootView);
        return rootView;
    }

    private void initDate() {
        mBookDataControl = new BookDataControl(getActivity());
    }

    private void initView(View view) {
        mImgv_wifi = (ImageView) view.findViewById(R.id.imgv_wifi);
        mRelative_cache = (RelativeLayout) view.findViewById(R.id.relative_cache);
        tv_totalSize = (TextView) view.findViewById(R.id.tv_totalSize);

        mImgv_wifi.setOnClickListener(this);
        mRelative_cache.setOnClickListener(this);

        // The switch icon reflects the state stored by Utils.setWifiBtnState.
        if (Utils.getWifiBtnState(getActivity())) {
            mImgv_wifi.setImageDrawable(getResources().getDrawable(R.drawable.switch_open));
        } else {
            mImgv_wifi.setImageDrawable(getResources().getDrawable(R.drawable.switch_close));
        }

        tv_totalSize.setText("当前缓存:" + "正在计算中" + "  ");

        new Thread(new Runnable() {

            @Override
            public void run() {

                getFilePathAndSize();

                UiHelper.sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A zero size prints as "0" instead of the float form "0.0"; mSize is read
                        // here after the worker has finished writing it.
                        tv_totalSize.setText("当前缓存  " + (mSize == 0 ? "0" : mSize) + "MB");
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imgv_wifi:
            // Flips both the icon and the stored flag to the opposite of the current stored state.
            if (Utils.getWifiBtnState(getActivity())) {
                mImgv_wifi.setImageDrawable(getResources().getDrawable(R.drawable.switch_close));
                Utils.setWifiBtnState(getActivity(), false);
            } else {
                mImgv_wifi.setImageDrawable(getResources().getDrawable(R.drawable.switch_open));
                Utils.setWifiBtnState(getActivity(), true);
            }
            break;
        case R.id.relative_cache:
            // The label holds "计算中" until the first scan finishes, so a tap before then does
            // nothing.
            if (!tv_totalSize.getText().toString().contains("计算中")) {
                UiHelper.showWaitDialog(getActivity());
                // With nothing to delete, the dialog is closed and no toast is shown.
                if (this.mPathList.size() == 0) {
                    UiHelper.dismisWaitDialog();
                    return;
                }
                for (String str : this.mPathList) {
                    deleteFiles(str);
                }
                // The rescan runs on the UI thread here, so the label below shows the size left
                // after deletion.
                this.getFilePathAndSize();
                tv_totalSize.setText("当前缓存  " + (mSize == 0 ? "0" : mSize) + "MB");

                UiHelper.dismisWaitDialog();
                UiHelper.showToast(getActivity(), getActivity().getResources().getString(R.string.str_reset_buffer));
            }
            break;

        default:
            break;
        }
    }

    /**
     * Recomputes both mPathList and mSize from scratch. The folder is created if it is missing, so
     * list() has a directory to read.
     */
    public void getFilePathAndSize() {
        File path = new File(Utils.LOCAL_PATH);
        if (!path.exists()) {
            path.mkdirs();
        }

        mPathList.clear();
        mSize = 0;
        String[] fileNames = path.list(new MyFilter());
        if (fileNames != null && fileNames.length > 0) {
            for (String str : fileNames) {
                String idText = null;
                // For "x_123.zip" the id is the text between the first "_" and the first ".",
                // giving "123". For "x_45" it runs to the end, giving "45". A name with no "_"
                // starts at index 0.
                if (str.endsWith(".zip")) {
                    idText = str.substring(str.indexOf("_") + 1, str.indexOf("."));
                } else {
                    idText = str.substring(str.indexOf("_") + 1, str.length());
                }

                int bookId = 0;
                // With bookId left at 0, the lookup below is still made with id 0.
                try {
                    // A name that is not numeric leaves bookId at 0.
                    bookId = Integer.valueOf(idText);
                } catch (Exception e) {
                }

                Book book = mBookDataControl.getBookById(bookId);

                // 只统计不属于已有书籍的文件
                if (book == null) {
                    try {
                        // getFileSize returns bytes, which are summed here. A failure while sizing
                        // skips both the size and the path, so that entry is neither counted nor
                        // deleted.
                        mSize += getFileSize(new File(Utils.LOCAL_PATH + str));
                        mPathList.add(Utils.LOCAL_PATH + str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Sizes are summed in bytes from File.length() before passing through Utils.bytesToMB.
        mSize = Utils.bytesToMB(mSize);
    }

    // 删除文件或文件夹
    private void deleteFiles(String path) {
        File destDir = new File(path);
        if (destDir.exists()) {
            // Entries whose names start with "." are never deleted, matching the filter used
            // during the scan.
            if (!destDir.getName().startsWith(".")) {

                if (destDir.isDirectory()) {
                    Utils.deleteDirectory(path);
                } else if (destDir.isFile()) {
                    Utils.deleteFile(path);
                }
            }
        }
    }

    /**
     * Adds up the lengths of all regular files below f, recursing into subfolders; a folder adds
     * nothing for itself. For example, a folder holding a 100-byte file and a subfolder with a
     * 50-byte file gives 150.
     */
    public float getFileSize(File f) throws Exception {
        float size = 0;
        File flist[] = null;
        if (f.isDirectory()) {
            flist = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } else {
            size = size + f.length();

        }
        return size;
    }

    // 文件名过滤器
    static class MyFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String filename) {
            // Hidden names, "ad" and "FlashScreen" are kept out of the scan, so they are never
            // counted or deleted.
            return (!filename.startsWith(".") && !filename.equals("ad") && !filename.equals("FlashScreen"));
        }

    }

}
