// Stand-in for the maker's private library com.example.jdrodi (not served by any registry):
// the base activity. Once the subclass's onCreate has run, it starts the subclass's work in
// order: initData, initViews, initActions, initAds.
package com.example.jdrodi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Activity mContext;
    protected long mLastClickTime = 0;
    protected long mMinDuration = 1000;

    public abstract Activity getContext();

    public abstract void initData();

    public abstract void initViews();

    public abstract void initActions();

    public abstract void initAds();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initData();
        initViews();
        initActions();
        initAds();
    }

    @Override
    public void onClick(View v) {
    }
}
