/*
 * Builds the settings screen from five row layouts, each found by id, with the fragment itself set
 * as their click listener. The btn* overrides are the per-row actions. They open the policy
 * screen, start support contact, open the app's own store page, share the app, or open a store
 * search.
 */
package com.priberio.my_music.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.priberio.my_music.R;
import com.priberio.my_music.base.BaseFragment;
import com.priberio.my_music.manager.AdmodManager;
import com.priberio.my_music.manager.Manager;
import com.priberio.my_music.ui.PolicyActivity;

public class SettingFragment extends BaseFragment {
    private LinearLayout btnPolicy;
    private LinearLayout btnContact;
    private LinearLayout btnReview;
    private LinearLayout btnShare;
    private LinearLayout btnMoreApp;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting, container, false);
        // initView must run before addEvents, because addEvents calls setOnClickListener on the
        // fields that initView fills.
        initView(v);
        addEvents();
        return v;
    }

    private void addEvents() {
        // All five rows share one listener, this fragment, so telling them apart depends on
        // BaseFragment's handling rather than on separate listener objects.
        btnPolicy.setOnClickListener(this);
        btnContact.setOnClickListener(this);
        btnReview.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnMoreApp.setOnClickListener(this);
    }

    private void initView(View view) {
        btnPolicy = view.findViewById(R.id.btnPolicy);
        btnContact = view.findViewById(R.id.btnContact);
        btnReview = view.findViewById(R.id.btnReview);
        btnShare = view.findViewById(R.id.btnShare);
        btnMoreApp = view.findViewById(R.id.btnMoreApp);


    }

    @Override
    public void btnPolicy() {
        openNewScreen(PolicyActivity.class);

    }

    @Override
    public void btnContact() {
        supportApp();
    }

    @Override
    public void btnReview() {
        // Uses this app's own package name, so the store page opened is this app's listing.
        goToStore(getContext().getPackageName());
    }

    @Override
    public void btnShare() {
        shareApp();
    }

    @Override
    public void btnmoreApp() {
        // Opens a store search for the fixed query string and then calls
        // AdmodManager.increaseClick.
        Manager.moreApp(getContext(),"Color+Theme+SMS");
        AdmodManager.increaseClick();
    }
}
