/*
 * Share panel view that inflates six item slots, wires each to one click handler by index, and
 * starts a ShareSDK share for the chosen platform. On setup it copies a bundled raw image into the
 * app directory and fills a default title, text, image path and link, which the setters can
 * replace before a click. onClick maps the tapped slot to a platform and lets an optional
 * ShareItemClickListener take over; otherwise it builds a ShareHelper from the current fields. An
 * optional ShareActionListener hears when the share is customized and when it completes.
 */
package com.veltarex.ssdk.share;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.veltarex.hlmt.cqjd.R;

import g.api.tools.AppTools;

import java.util.HashMap;

public class ShareViewItem extends LinearLayout implements android.view.View.OnClickListener {

    /**
     * Arrays are indexed by slot number 0 to 5, matching the numeric suffix of the view ids in the
     * layout.
     */
    private TextView[] itemTexts;
    private LinearLayout[] itemLayouts;
    private ImageView[] itemIcons;

    private ShareItemClickListener itemClickListener;
    private ShareActionListener shareActionListener;

    private String shareUrl, shareContent, shareImage, shareTitle;

    public ShareViewItem(Context context) {
        super(context);
        initViews(context, null);
    }

    public ShareViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * Runs from both constructors, so the layout is inflated and the defaults are set whether the
     * view is built in code or from XML.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(
                R.layout.ssdk_view_item_share, this);

        itemLayouts = new LinearLayout[6];
        itemTexts = new TextView[6];
        itemIcons = new ImageView[6];
        Resources res = getResources();
        String packageName = getContext().getPackageName();
        // Views are found by name at run time. The layout must define ll_0 to ll_5, or setTag
        // below fails on a null view.
        for (int i = 0; i < itemLayouts.length; i++) {
            itemLayouts[i] = (LinearLayout) findViewById(res.getIdentifier(
                    "ll_" + i, "id", packageName));
            itemTexts[i] = (TextView) findViewById(res.getIdentifier(
                    "tv_share_" + i, "id", packageName));

            // Only slot 1 loads its icon view and tints the moments drawable with the orange color
            // resource; the other icon entries stay null.
            if (i == 1) {
                itemIcons[i] = (ImageView) findViewById(res.getIdentifier("iv_share_" + i, "id", packageName));
                Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.mipmap.share_friends_cirle));
                DrawableCompat.setTint(drawable, ContextCompat.getColor(context,R.color.c_web_orange));
                itemIcons[i].setImageDrawable(drawable);
            }

            // The tag carries the slot index that onClick parses back to choose the platform.
            itemLayouts[i].setTag(i);
            itemLayouts[i].setOnClickListener(this);
        }

        // The raw image is written as IMG_SHARE_2_3.png in the app directory, so the default
        // shareImage can be a file path rather than a resource.
        String shareImgPath = AppTools.getAppDir(context).getAbsolutePath();
        AppTools.copyStreamToFile(context.getResources()
                .openRawResource(R.raw.ssdk_share_pic), shareImgPath,
                "IMG_SHARE_2_3.png", false);

        // These defaults hold until a setter replaces them: the app name as title, a fixed text
        // line, the copied image and a fixed home link.
        shareTitle = getResources().getString(R.string.app_name);
        shareContent = "同事们快来下载啊！";
        shareImage = shareImgPath + "/IMG_SHARE_2_3.png";
        shareUrl = "http://www.share-home.example";
    }

    /**
     * Slot 3 is the one onClick maps to ShortMessage, so this shows or hides the SMS option.
     */
    public void setUseShortMessage(boolean enable) {
        // Slot 3 is made invisible rather than gone, so the remaining items keep their positions.
        itemLayouts[3].setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    /**
     * 除短信方式的链接地址
     * @param url 链接地址
     */
    public void setShareUrl(String url) {
        this.shareUrl = url;
    }


    public void setShareImage(String imgPath){
        this.shareImage = imgPath;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareTitle(String title) {
        this.shareTitle = title;
    }

    public void onClick(View v) {
        // The tag set in initViews is an Integer, and toString plus parseInt turn it back into the
        // slot index. A tap on ll_2 gives 2 and selects QQ.
        int index = Integer.parseInt(v.getTag().toString());//点击的item的下标
        String platformName = "";

        // Slots 4 and 5 have no case, so platformName stays empty and the click returns before any
        // share starts.
        switch (index) {
            case 0:
                platformName = Wechat.NAME;
                break;
            case 1:
                platformName = WechatMoments.NAME;
                break;
            case 2:
                platformName = QQ.NAME;
                break;
            case 3:
                platformName = ShortMessage.NAME;
                break;
        }

        if (platformName.equals("")) {
            return;
        }

        // A listener returning true consumes the click, so no ShareHelper is built for it.
        if (itemClickListener != null && itemClickListener.interceptClick(index, platformName)) {
            return;
        }

        ShareHelper shareOp = new ShareHelper();

        // The customize hook only notifies shareActionListener with the platform name and leaves
        // shareParams unchanged.
        shareOp.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            public void onCustomize(Platform platform, cn.sharesdk.framework.Platform.ShareParams shareParams) {
                if (shareActionListener != null) {
                    shareActionListener.onShare(getContext(), platform.getName());
                }
            }

        });

        // Copied into a final local so the anonymous listener can read it. onComplete therefore
        // reports the URL in effect at click time even if setShareUrl is called later.
        final String url = shareUrl;
        shareOp.setCallback(new PlatformActionListener() {

            public void onError(Platform platform, int i, Throwable throwable) {
            }
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> stringObjectHashMap) {
                if (shareActionListener != null) {
                    shareActionListener.onComplete(getContext(), platform.getName(), url);
                }
            }

            public void onCancel(Platform platform, int i) {
            }

        });

        shareOp.setPlatform(platformName);
        shareOp.disableSSOWhenAuthorize();

        // The same shareUrl fills the title URL, content URL and site URL. The site name is always
        // the app name, not shareTitle.
        shareOp.setTitleUrl(shareUrl);
        shareOp.setText(shareContent);
        shareOp.setImagePath(shareImage);

        shareOp.setUrl(shareUrl);
        shareOp.setSite(getResources().getString(R.string.app_name));
        shareOp.setSiteUrl(shareUrl);
        shareOp.setTitle(shareTitle);

        shareOp.show(v.getContext());
    }

    public void setOnShareItemClickListener(ShareItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnShareActionListener(ShareActionListener listener) {
        this.shareActionListener = listener;
    }

    /**
     * 分享item点击事件监听
     */
    public interface ShareItemClickListener {
        /**
         * 进行自身逻辑的处理
         * @param clickIndex 当前点击的索引
         * @param platformName 点击的平台类型
         * @return 返回true则不在执行分享逻辑，false为执行内部的分享逻辑
         */
        boolean interceptClick(int clickIndex, String platformName);
    }

    /**
     * Callbacks for the share lifecycle; both receive this view's context and the ShareSDK
     * platform name.
     */
    public interface ShareActionListener {
        /**
         * 分享完成
         * @param context 上下文
         * @param platformName 点击平台的名称
         * @param url 具体的链接地址
         */
        void onComplete(Context context, String platformName, String url);

        /**
         * 发起分享时的监听
         * @param context 上下文
         * @param platformName 点击控件的平台名称
         */
        void onShare(Context context, String platformName);
    }

}
