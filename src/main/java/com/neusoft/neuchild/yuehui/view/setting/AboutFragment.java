/*
 * Inflates the about screen, writes the app name immediately followed by the version string from
 * NeuUtils.getVersion into the version label, and registers the fragment itself as the click
 * listener of both menu rows. Taps then reach onClick, which starts the activity that matches the
 * tapped row.
 */
package com.neusoft.neuchild.yuehui.view.setting;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.utils.NeuUtils;

/**
 * Shows the app name plus version, and routes taps on the two menu rows, each to its own screen.
 */
public class AboutFragment extends Fragment implements View.OnClickListener {

    private TextView mTvVersion;

    private RelativeLayout mRelative_menu_1;
    private RelativeLayout mRelative_menu_2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mRelative_menu_1 = (RelativeLayout) rootView.findViewById(R.id.relative_menu_1);
        mRelative_menu_2 = (RelativeLayout) rootView.findViewById(R.id.relative_menu_2);
        mTvVersion = (TextView) rootView.findViewById(R.id.about_version);
        // The two strings are joined with no separator, so any spacing must come from the
        // resources or from the version string itself.
        mTvVersion.setText(this.getResources().getString(R.string.app_name) + NeuUtils.getVersion(getActivity()));
        mRelative_menu_1.setOnClickListener(this);
        mRelative_menu_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.relative_menu_1:
                startActivity(new Intent(getActivity(), About_Menu_1_Activity.class));
                break;

            case R.id.relative_menu_2:
                startActivity(new Intent(getActivity(), About_Menu_2_Activity.class));
                break;

            default:
                break;
        }

    }

}
