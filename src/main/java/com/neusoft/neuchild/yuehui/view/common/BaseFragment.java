/*
 * Abstract fragment base that reports itself to its host activity on attach and on every
 * hidden-state change, but only when that activity implements the listener interface. Subclasses
 * must also say whether they consumed a back press.
 */
package com.neusoft.neuchild.yuehui.view.common;

import android.app.Activity;
import android.app.Fragment;

import com.neusoft.neuchild.yuehui.utils.NeuLog;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";
    protected OnFragmentActiveListener mOnFragmentActiveListener;

    public interface OnFragmentActiveListener {
        void onFragmentActive(BaseFragment fragment);
    }

    @Override
    public void onAttach(Activity activity){
        try {
            // If the host does not implement the interface, the cast throws before assignment, so
            // the field keeps its previous value. That is null on a first attach or after
            // onDetach, and the failure is only logged.
            mOnFragmentActiveListener = (OnFragmentActiveListener)activity;
            mOnFragmentActiveListener.onFragmentActive(this);
        } catch (ClassCastException e){
            NeuLog.debug(TAG, "", e);
        }
        super.onAttach(activity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Null when the host activity does not implement the listener (see onAttach).
        if (mOnFragmentActiveListener != null) {
            mOnFragmentActiveListener.onFragmentActive(this);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDetach() {
        // Cleared so onHiddenChanged, which checks for null, stops notifying an activity this
        // fragment has left.
        mOnFragmentActiveListener = null;
        super.onDetach();
    }

    /**
     * 设置返回键事件处理
     * @return 是否已消费
     */
    public abstract boolean onBackPressed();
}
