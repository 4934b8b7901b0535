package com.veltarex.appPlatform.ui._home;

import android.view.View;

import com.veltarex.appPlatform.dr.bean.WebBean;
import com.veltarex.appPlatform.dr.bean.WebShareBean;
import com.veltarex.appPlatform.ui.views.NativeMapWebActivity;
import com.veltarex.service.dr._html5.WebViewJSTool;

/**
 * Web page of a banner, ad or chat link (AppUiHelper.openShareWebPage): the WebBean's url when its
 * showtype is "url", else its HTML content under its title. With a ShareBean the top-right button
 * shares it.
 */
public class HomeADWebActivity extends NativeMapWebActivity {

    @Override
    protected void reveiveData() {
        // A missing extra leaves title, url and content all null.
        WebBean bean = (WebBean) getIntent().getSerializableExtra("to_towebview_object");
        mTitle = bean != null ? bean.title : null;
        mUrl = bean != null && "url".equals(bean.showtype) ? bean.url : null;
        // Content is used whenever mUrl ended up null, including a "url" showtype with no url. So
        // at most one of mUrl and mData is set.
        mData = bean != null && mUrl == null ? bean.content : null;
    }

    @Override
    protected void setup() {
        super.setup();
        final WebShareBean.ShareBean shareBean =
                (WebShareBean.ShareBean) getIntent().getSerializableExtra("with_webshare_bean");
        // Without a ShareBean the more button keeps the state the base setup left it in.
        if (shareBean != null) {
            mIVTopMore.setVisibility(View.VISIBLE);
            mIVTopMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new WebViewJSTool(HomeADWebActivity.this).doShare(shareBean);
                }
            });
        }
    }
}
