package com.veltarex.service.ui;

import com.veltarex.appPlatform.ui.views.NativeMapWebActivity;

/**
 * Plain web page: shows the URL given under "url" with the title given under "title".
 */
public class WebActivity extends NativeMapWebActivity {

    @Override
    protected void reveiveData() {
        // A missing extra leaves the field null.
        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        // No data payload: only the title and the page.
        mData = null;
    }
}
