/*
 * A share screen whose code shows a QR image and a copy-link menu entry, both built from app links
 * that carry the logged-in user's code when one is available. onCreate reads the title extra, and
 * setup wires the views in a set order: it creates the pop-up menu and the QR file path before it
 * calls checkIsLogin, because checkIsLogin fills both. The QR is encoded to a file in the cache
 * directory and then loaded back through ImageLoader. The bottom row of buttons goes through
 * onClick, which copies a download link, copies the PC address, or opens the system share chooser.
 */
package com.veltarex.appPlatform.ui._me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.AppBootstrap;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui.views.TopPopMenuView;
import com.veltarex.service.dr._html5.H5Path;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.zxing.QrCodeGenerator;

import api.app.AbsBaseActivity;
import g.api.tools.AppTools;
import g.api.views.textview.SuperTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享
 */
public class MeFriendActivity extends AbsBaseActivity implements View.OnClickListener {

    /**
     * Screen title from the "title" extra; it stays null if the extra or the intent is missing,
     * and the top bar then shows no text.
     */
    private String title;
    private ImageView iv_2_code;
    private ImageView iv_2_code_center;


    protected TopPopMenuView topPopMenuView;
    protected ImageView iv_top_more;
    /**
     * The file name is fixed, so each visit to this screen overwrites the same QR image in the
     * cache directory.
     */
    private String img_2_code_path;
    private LinearLayout mLLCopyDownload;
    private LinearLayout mLLCopyLink;
    private LinearLayout mLl_share;

    private SuperTextView tvCopyDownloadCcon, tvCopyLinkIcon, mTv_share_icon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
        }
        // The layout must be set before setup, because setup looks up every view by id.
        setContentView(R.layout.share_activity_me_friend);
        setup();
    }




    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.startActivityPage(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.endActivityPage(this);
    }

    private void setup() {
        ((TextView) findViewById(R.id.tv_top_title)).setText(title);
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The menu is created empty here and gets its entries later from checkIsLogin through
        // setDatas.
        topPopMenuView = new TopPopMenuView(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topPopMenuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopPopMenuView.TopMenuData item = topPopMenuView.getItem(position);

                // An entry acts only when it carries a Bundle and its label matches the copy-link
                // text; the copied text is the "copy" string that checkIsLogin stored in that
                // Bundle.
                if (item.getArgs() != null) {
                    Context context = parent.getContext();
                    ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if ("复制下载链接".equals(item.getMenu())) {
                        String copy = item.getArgs().getString("copy");
                        String name = parent.getResources().getString(R.string.app_name);
                        ClipData cd = ClipData.newPlainText(name + "复制文本", copy);
                        // 将ClipData内容放到系统剪贴板里。
                        systemService.setPrimaryClip(cd);

                        AppTools.showToast(context, "已将下载链接复制");
                    }
                }
            }
        });
        iv_top_more = (ImageView) findViewById(R.id.iv_top_more);
        // The overflow button starts hidden, but its listener is still attached so the menu opens
        // whenever the button is shown.
        iv_top_more.setVisibility(View.GONE);
        iv_top_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative y offset shifts the drop-down up by 8dp, converted to pixels for
                // this screen, so it sits closer to the button.
                topPopMenuView.showAsDropDown(v, 0, -AppTools.dip2px(v.getContext(), 8));
            }
        });

        iv_2_code = (ImageView) findViewById(R.id.iv_2_code);
        iv_2_code_center = (ImageView) findViewById(R.id.iv_2_code_center);

        img_2_code_path = AppTools.getCacheDirectory(this).getAbsolutePath() + "/IMG_2_CODE_" + "APP_URL" + ".jpg";
        // The launcher icon is shown in a separate view laid over the QR code.
        iv_2_code_center.setImageResource(R.mipmap.ic_launcher);

        mLLCopyDownload = (LinearLayout) findViewById(R.id.ll_copy_download);
        mLLCopyLink = (LinearLayout) findViewById(R.id.ll_copy_link);
        mLl_share = (LinearLayout) findViewById(R.id.ll_share);

        mLLCopyDownload.setOnClickListener(this);
        mLLCopyLink.setOnClickListener(this);
        mLl_share.setOnClickListener(this);

        tvCopyDownloadCcon = (SuperTextView) findViewById(R.id.tv_copy_download_icon);
        tvCopyLinkIcon = (SuperTextView) findViewById(R.id.tv_copy_link_icon);
        mTv_share_icon = (SuperTextView) findViewById(R.id.tv_share_icon);

        ServiceUtil.setIconFont(this, tvCopyDownloadCcon);
        ServiceUtil.setIconFont(this, tvCopyLinkIcon);
        ServiceUtil.setIconFont(this, mTv_share_icon);
        // This call comes last because it needs both topPopMenuView and img_2_code_path to be set.
        checkIsLogin();
    }

    /**
     * Returns true only when a login result with a non-null ext exists. Both branches build one
     * copy-link menu entry and a QR image; the only difference is whether ext.mycode or null goes
     * to the H5Path lookups.
     */
    private boolean checkIsLogin() {
        List<TopPopMenuView.TopMenuData> datas = new ArrayList<>();
        boolean isLogin = false;
        Context context = this;
        LoginResultBean loginResultBean = ServiceUtil.getLoginResult(context);
        // Both null checks are needed before ext.mycode can be read.
        if (loginResultBean != null && loginResultBean.ext != null) {
            //yes MY CODE
            isLogin = true;

            if (QrCodeGenerator.encodeQrImage(H5Path.getAppItem(context, loginResultBean.ext.mycode).url, 400, 400, null, img_2_code_path)) {
                ImageLoader.getInstance().displayImage("file://" + img_2_code_path, iv_2_code);
            }

            TopPopMenuView.TopMenuData t1 = new TopPopMenuView.TopMenuData(R.mipmap.share_ic_top_menu_copy_url, "复制下载链接");
            Bundle b1 = new Bundle();
            // The copied text is the app name, a label, and the share URL built with the user's
            // code.
            b1.putString("copy", getString(R.string.app_name) + "下载链接：" + H5Path.getShare2FriendItem(context, loginResultBean.ext.mycode).url);
            t1.setArgs(b1);
            datas.add(t1);
        } else {
            //no NO INVITE CODE
            if (QrCodeGenerator.encodeQrImage(H5Path.getAppItem(context, null).url, 400, 400, null, img_2_code_path)) {
                ImageLoader.getInstance().displayImage("file://" + img_2_code_path, iv_2_code);
            }
            TopPopMenuView.TopMenuData t1 = new TopPopMenuView.TopMenuData(R.mipmap.share_ic_top_menu_copy_url, "复制下载链接");
            Bundle b1 = new Bundle();
            b1.putString("copy", getString(R.string.app_name) + "下载链接：" + H5Path.getShare2FriendItem(context, null).url);
            t1.setArgs(b1);
            datas.add(t1);
        }
        // Replaces the menu contents with the single entry built above.
        topPopMenuView.setDatas(datas);
        return isLogin;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_copy_download) {
            Context context = v.getContext();
            ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            String name = v.getResources().getString(R.string.app_name);
            // Passes null as the code, so this always copies the share URL from the no-code
            // lookup, whether or not the user is logged in.
            ClipData cd = ClipData.newPlainText(name + "复制文本", H5Path.getShare2FriendItem(MeFriendActivity.this, null).url);
            // 将ClipData内容放到系统剪贴板里。
            systemService.setPrimaryClip(cd);

            AppTools.showToast(context, "已将下载地址复制");
        } else if (i == R.id.ll_copy_link) {
            Context context = v.getContext();
            ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            String name = v.getResources().getString(R.string.app_name);
            // Copies the PC address as given by its toString.
            ClipData cd = ClipData.newPlainText(name + "复制文本", AppBootstrap.getPcAddress().toString());
            // 将ClipData内容放到系统剪贴板里。
            systemService.setPrimaryClip(cd);

            AppTools.showToast(context, "已将PC地址复制");
        } else if (i == R.id.ll_share) {

            //分享
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);//打开系统发送功能
            shareIntent.setType("text/plain");//区分是文本还是图片
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "测试分享");//调用邮件时当作邮件标题

            // The shared text is built only from string resources; it does not include the QR URL
            // or the user's code.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "快来使用" + getString(R.string.app_name) + ":"
                    + getString(R.string.download_url) + " ," + "同事们快来下载啊！");

            // createChooser makes the system show the app picker each time instead of using a
            // default target.
            startActivity(Intent.createChooser(shareIntent, "分享"));

        }
    }
}
