/*
 * Runs the onboarding pager: four bundled images are shown as pages with a dot indicator, and
 * tapping the last page ends the guide. The activity is handed to the adapter as the click
 * listener, and the adapter attaches it only to the last page's image, so onClick is reached from
 * there alone. What comes next depends on two intent extras. With IS_FOR_SEE the guide simply
 * closes; otherwise an ad bean under "ad_data" leads to the ad screen, and without one the user
 * goes to the main screen.
 */
package com.veltarex.appPlatform.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.HomeHeadLineListBean;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseActivity;
import api.views.viewpager.BasePagerAdapter;
import api.views.viewpager.ViewPagerIndicator;
import g.api.tools.AppTools;
import g.api.views.systembar.SystemBarTintManager;

import java.util.Arrays;
import java.util.List;

public class GuideActivity extends AbsBaseActivity implements View.OnClickListener {

    public static String IS_FOR_SEE = "IS_FOR_SEE";

    /**
     * Page images in display order; the array's length also sets the indicator's dot count.
     */
    private Integer[] guide_ids = {R.mipmap.anquanjiancha, R.mipmap.anquanyinhuan, R.mipmap.examination, R.mipmap.board};
    private ViewPager vp_logo;
    private ViewPagerIndicator vp_logo_indicator;
    private boolean isForSee = false;
    private HomeHeadLineListBean.DataBean mADBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_guide);
        isForSee = getIntent().getBooleanExtra(IS_FOR_SEE, false);
        mADBean = (HomeHeadLineListBean.DataBean) getIntent().getSerializableExtra("ad_data");
        setupView();
    }

    private void setupView() {
        vp_logo = (ViewPager) findViewById(R.id.vp_logo);
        InsidePagerAdapter adapter = new InsidePagerAdapter(this, this);
        adapter.setDatas(Arrays.asList(guide_ids));
        vp_logo.setAdapter(adapter);

        vp_logo_indicator = (ViewPagerIndicator) findViewById(R.id.vp_logo_indicator);
        // dip2px converts the dp sizes to pixels for this screen's density.
        vp_logo_indicator.setRadius(AppTools.dip2px(this, 3.0F));// radius in dp
        vp_logo_indicator.setCenterSpacing(AppTools.dip2px(this, 15.0F));// spacing in dp
        vp_logo_indicator.setCentered(true);
        vp_logo_indicator.setSnap(false);
        vp_logo_indicator.setSelectedColor(0xff3598dc);
        vp_logo_indicator.setUnselectColor(0x3309ba07);
        vp_logo_indicator.setViewPager(vp_logo);
        vp_logo_indicator.setItemsCount(guide_ids.length);
    }

    @Override
    protected void setSystemUIBackground(SystemBarTintManager tintManager) {
        tintManager.setTintColor(Color.TRANSPARENT);
    }

    private static class InsidePagerAdapter extends BasePagerAdapter {

        private List<Integer> datas;
        private Context context;
        private DisplayImageOptions options;
        private View.OnClickListener goMainOnClickListener;

        public InsidePagerAdapter(Context context, View.OnClickListener goMainOnClickListener) {
            this.context = context;
            this.goMainOnClickListener = goMainOnClickListener;
            options = ServiceUtil.buildDisplayOptions(
                    R.drawable.service_xmlbg_white, null, false);
        }

        /**
         * Stores the list as given; Arrays.asList in setupView makes it a fixed-size view backed
         * by guide_ids.
         */
        public void setDatas(List<Integer> datas) {
            this.datas = datas;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (null == convertView) {
                vh = new ViewHolder(context, goMainOnClickListener);
                convertView = vh.getConvertView();
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Passing position and getCount lets the holder decide whether this is the last page.
            vh.showData(datas.get(position), options, position, getCount(), goMainOnClickListener);
            return convertView;
        }

        private static class ViewHolder extends g.api.tools.adapter.ViewHolder {

            /**
             * Field initializers run after super(context) returns, so these lookups happen only
             * once the superclass constructor has finished.
             */
            private ImageView iv_guide = (ImageView) findViewById(R.id.iv_guide);
            private TextView tv_go_main = (TextView) findViewById(R.id.tv_go_back);

            public ViewHolder(Context context, View.OnClickListener goMainOnClickListener) {
                super(context);
                tv_go_main.setTextColor(AppTools.createColorStateList(0xFFFFFFFF,
                        0xFF808080, 0xFF808080, 0xFFFFFFFF));
            }

            public void showData(int drawableId, DisplayImageOptions options, int posi, int size,
                                 View.OnClickListener goMainOnClickListener) {
                ImageLoader.getInstance().displayImage("drawable://" + drawableId, iv_guide, options);
                // only the last page leaves the guide when tapped
                if (posi == size - 1) {
                    iv_guide.setOnClickListener(goMainOnClickListener);
                } else {
                    // Clearing the listener matters because a reused view that last showed the
                    // final page would otherwise keep its exit click; with four pages only
                    // position 3 keeps it.
                    iv_guide.setOnClickListener(null);
                }
            }

            @Override
            protected int onSetConvertViewResId() {
                return R.layout.share_pager_adapter_guide;
            }
        }

        @Override
        public int getCount() {
            // Reports no pages until setDatas has been called.
            return null == datas ? 0 : datas.size();
        }
    }

    @Override
    public void onClick(View v) {
        // When the guide is opened only for viewing, tapping just finishes and returns to the
        // previous screen.
        if (!isForSee) {
            if (mADBean != null) {
                LogoActivity.goAD(this, mADBean);
            } else {
                LogoActivity.goMain(GuideActivity.this);
            }
        }
        finish();
    }
}
