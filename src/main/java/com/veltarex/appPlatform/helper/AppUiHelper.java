/*
 * Static UI helpers with no shared state. They compress images into the cache directory, build
 * divider views and image-loader options, configure pull-to-refresh and load-more widgets, show
 * confirm dialogs, and start activities through intents. They also route chat requests through
 * EventBus, pull a value out of a query string, and write a first-launch flag file. Several
 * launchers return quietly on a null context; openShareWebPage and openUrlInBrowser do not.
 */
package com.veltarex.appPlatform.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltarex.appPlatform.App;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr.bean.WebBean;
import com.veltarex.appPlatform.dr.bean.WebShareBean;
import com.veltarex.appPlatform.ui._home.HomeADWebActivity;
import com.veltarex.appPlatform.ui._home.NativeToReactActivity;
import com.veltarex.appPlatform.ui._home.SupervisionMattersDetailTabActivity;
import com.veltarex.appPlatform.ui._me.MeHomeActivity;
import com.veltarex.appPlatform.ui._message.MessageModular;
import com.veltarex.appPlatform.ui.views.MyLoadMoreFooterView;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.sdl.fragment.ConfirmDialog;
import com.veltarex.service.ui.WebActivity;
import com.veltarex.service.util.ServiceUtil;

import de.greenrobot.event.EventBus;

import g.api.tools.AppTools;
import g.api.views.loadmoreview.LoadMoreContainerBase;
import g.api.views.swipelistview.SwipeMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlSerializer;

public class AppUiHelper {
    /**
     * Loads a downsampled bitmap within the 1000 and 20000 limits, scales it to the same limits,
     * and rotates it by the degree AppTools reports for the source. It saves the result in the
     * cache directory under the source's file name and returns that path.
     */
    public static String compressImageToFile(Context context, String srcPath) {
        final long IMG_COMPRESS_MAX_NORMAL_LENGTH = 1000;
        final long IMG_COMPRESS_MAX_FILE_LENGTH = 20000;

        File tmpPath = AppTools.getCacheDirectory(context);

        Bitmap bitmap = AppTools.getPressBitmap(srcPath, (int) IMG_COMPRESS_MAX_NORMAL_LENGTH, (int) IMG_COMPRESS_MAX_FILE_LENGTH);
        bitmap = AppTools.scaleBitmap(bitmap, IMG_COMPRESS_MAX_NORMAL_LENGTH, IMG_COMPRESS_MAX_FILE_LENGTH);

        int degree = AppTools.getImageDegree(srcPath);
        // Skipping a zero rotation avoids making another bitmap.
        if (degree != 0) {
            bitmap = AppTools.rotateBitmap(bitmap, degree);
        }

        File tempFile = new File(tmpPath, AppTools.getFileName(srcPath));
        String path = tempFile.getAbsolutePath();

        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // The check is case-sensitive, so "a.PNG" is saved as JPEG. The quality of 80 matters only
        // for JPEG, because PNG is lossless.
        if (path.endsWith(".png")) {
            format = Bitmap.CompressFormat.PNG;
        }
        AppTools.saveBitmap(bitmap, path, 80, format);
        // The bitmap is freed once saved, so the returned path is the only usable result.
        bitmap.recycle();

        return path;
    }

    /**
     * @param dividerColor divider的颜色
     * @param space        divider的高度
     * @param showTop      显示上面的线
     * @param showBottom   显示下面的线
     * @return View
     */
    public static View createDividerView(Context context, int dividerColor, int space, boolean showTop, boolean showBottom) {
        // Inflating with a null root drops the root's own layout params. The inner tv_divider
        // still gets params from its parent in the layout, so its height can be set directly and
        // takes effect on first layout.
        View divider = LayoutInflater.from(context).inflate(R.layout.share_view_item_divider, null);
        divider.findViewById(R.id.tv_top_line).setVisibility(showTop ? View.VISIBLE : View.GONE);
        divider.findViewById(R.id.tv_bottom_line).setVisibility(showBottom ? View.VISIBLE : View.GONE);
        TextView tvDivider = (TextView) divider.findViewById(R.id.tv_divider);
        tvDivider.getLayoutParams().height = space;
        tvDivider.setBackgroundColor(dividerColor);
        return divider;
    }

    /**
     * round is the corner radius given to RoundedBitmapDisplayer, and ic_default_header is the
     * placeholder image.
     */
    public static DisplayImageOptions createAvatarOptions(int round) {
        return ServiceUtil.buildDisplayOptions(R.mipmap.ic_default_header,
                new RoundedBitmapDisplayer(round), true);
    }

    /**
     * Loaded images fade in over 500 ms, with share_ic_default as the placeholder.
     */
    public static DisplayImageOptions createImageOptions() {
        return ServiceUtil.buildDisplayOptions(R.mipmap.share_ic_default,
                new FadeInBitmapDisplayer(500), false);
    }

    public static DisplayImageOptions createHeaderImageOptions() {
        return ServiceUtil.buildDisplayOptions(R.mipmap.share_ic_default_header,
                new FadeInBitmapDisplayer(500), false);
    }

    public static void setupRefreshLayout(MyPTRRefreshLayout refreshLayout, Object relateObj) {
        // 修改refresh下拉动画的颜色
        TextView header_title = refreshLayout.getHeader().getTitleView();
        TextView header_update = refreshLayout.getHeader().getUpdateView();
        // The header title and update-time text are recoloured from the app's gray palette.
        header_title.setTextColor(refreshLayout.getResources().getColor(
                R.color.c_gray_1));
        header_update.setTextColor(refreshLayout.getResources().getColor(
                R.color.c_gray_2));

        // set MarkTime
        refreshLayout.setLastUpdateTimeRelateObject(relateObj);
        refreshLayout.setLoadingMinTime(500);
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(500);
        refreshLayout.setDurationToCloseHeader(800);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    public static void setupLoadMore(LoadMoreContainerBase lmc) {
        lmc.setAutoLoadMore(true);
        MyLoadMoreFooterView footerView = new MyLoadMoreFooterView(lmc.getContext());
        lmc.setLoadMoreView(footerView);
        lmc.setLoadMoreUIHandler(footerView);
    }

    /**
     * A result equal to "网络异常" sets state 102; anything else, null included, stores msg and sets
     * 103. For example, result "超时" with msg "retry" gives state 103 with "retry". Each branch
     * calls refreshComplete last, so the header closes with the state already set.
     */
    public static void showRefreshResult(MyPTRRefreshLayout refreshLayout, String result, String msg) {
        if ("网络异常".equals(result)) {
            refreshLayout.setResultState(102);
            refreshLayout.refreshComplete();
        } else {
            refreshLayout.setResultOtherError(msg);
            refreshLayout.setResultState(103);
            refreshLayout.refreshComplete();
        }
    }

    public static SwipeMenuItem createTipView(Context context, String msg, int color) {
        SwipeMenuItem tip = new SwipeMenuItem(context);
        ColorDrawable drawable = new ColorDrawable(color);
        tip.setBackground(drawable);
        // The width is 60 dp converted to pixels for this device. The title is 13 in size and
        // white on the given colour.
        tip.setWidth(AppTools.dip2px(context, 60f));
        tip.setTitle(msg);
        tip.setTitleSize(13);
        tip.setTitleColor(Color.WHITE);
        return tip;
    }

    /**
     * args are read by position: title, OK text, cancel text. Missing ones keep null, "确定" and
     * "取消". For example, args ("Delete?") gives title "Delete?" and both default buttons. which is
     * sent with the target fragment so the result returns to notifier. The dialog is not shown if
     * no context or FragmentManager can be found.
     */
    public static void showConfirmDialog(Fragment notifier, FragmentActivity fragmentActivity, int which, String... args) {
        String title = null;
        String btnOk = "确定";
        String btnCancel = "取消";
        if (args != null) {
            if (args.length > 0) {
                title = args[0];
            }
            if (args.length > 1) {
                btnOk = args[1];
            }
            if (args.length > 2) {
                btnCancel = args[2];
            }
        }

        Context context = AppTools.getContext(notifier, fragmentActivity);
        FragmentManager fm = AppTools.getFragmentManager(notifier, fragmentActivity);
        if (context == null || fm == null) return;

        ((ConfirmDialog.ConfirmDialogBuilder) ConfirmDialog.createBuilder(context, fm).setTargetFragment(notifier, which))
                .setTitle(title)
                .setPositiveButtonText(btnOk)
                .setNegativeButtonText(btnCancel)
                .show();
    }

    public static void showUnderDevelopmentToast(Context context) {
        // Shown only in debuggable builds; release users see nothing.
        if (App.debuggable) {
            AppTools.showToast(context, "开发中...");
        }
    }

    public static void openShareWebPage(Context context, String url, WebBean bean, WebShareBean.ShareBean shareBean) {
        Intent intent = new Intent(context, HomeADWebActivity.class);
        // CLEAR_TOP closes any activities above an existing instance of the target in the task and
        // hands it this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("web_view", url);
        intent.putExtra("to_towebview_object", bean);
        intent.putExtra("with_webshare_bean", shareBean);
        context.startActivity(intent);
    }

    /**
     * Opens any app that handles ACTION_VIEW for the URI. startActivity throws
     * ActivityNotFoundException if none exists, and a null context throws as well.
     */
    public static void openUrlInBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, String title, String url) {
        if (context == null) return;

        Intent intent = new Intent(context, WebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openUserHome(Context context, int type, String id) {
        if (context == null) return;

        Intent intent = new Intent(context, MeHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("userType", type);
        intent.putExtra("USER_ID", id);
        context.startActivity(intent);
    }

    public static void openMatterDetail(Context context, String id) {
        if (context == null) return;

        Intent intent = new Intent(context, SupervisionMattersDetailTabActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens nothing unless ensureLoggedIn returns true. params reaches the activity as
     * "wholeParams" inside the "params" bundle.
     */
    public static void openReactPageWithParams(Context context, String params) {
        if (ServiceUtil.ensureLoggedIn(context)) {
            Bundle bundle = new Bundle();
            bundle.putString("wholeParams", params);
            openReactPage(context, bundle);
        }
    }

    public static void openReactPage(Context context, Bundle bundle) {
        if (context == null) return;

        Intent i = new Intent(context, NativeToReactActivity.class);
        i.putExtra("params", bundle);
        context.startActivity(i);
    }

    /**
     * type, from and to are required; the other fields may be null. Chatting with oneself is
     * refused with a toast, judged by comparing the logged-in uid with the event's to_uid.
     */
    public static void sendMessageEvent(Context context, String type, String from, String to, String name, String header, String id, String sellerid, String png) {
        if (context == null || type == null || from == null || to == null) return;
        if (!ServiceUtil.ensureLoggedIn(context)) return;

        MessageModular.ToMsgEvent event = new MessageModular.ToMsgEvent(type, from, to, name, header, id, sellerid, png);
        if (!ServiceUtil.getLoginResult(context).uid.equals(event.to_uid)) {
            // The message module lives on the native main screen; without it the chat opens here.
            if (!EventBus.getDefault().hasSubscriberForEvent(MessageModular.ToMsgEvent.class)) {
                MessageModular.openChat(context, event);
                return;
            }
            // A registered subscriber receives the event and opens the chat itself.
            EventBus.getDefault().post(event);
        } else {
            AppTools.showToast(context, "您不能跟自己进行聊天");
        }
    }

    /**
     * File.exists is also true for directories, so a directory path returns true.
     */
    public static boolean fileExists(String file) {
        boolean exist = false;

        File outFile = new File(file);
        if (outFile.exists()) {
            exist = true;
        }

        return exist;
    }

    /**
     * Returns the value after the first "?name=" or "&name=". A lazy match stops at the next "&";
     * otherwise the value runs to the end. For example, "x?id=5&k=2" gives "5" for id and "2" for
     * k. name is placed in the regex unescaped, and "" is returned when nothing matches.
     */
    public static String extractQueryParam(String input, String name) {
        String regex = "(?<=[&?]" + name + "=)" + ".+?(?=&)|(?<=[&?]" + name + "=)" + ".+(?=$)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        while (m.find()) {
            return m.group(0);
        }
        return "";
    }

    /**
     * Rewrites the whole file in the app's files folder with this single item, replacing any
     * flags saved before; failures are only printed.
     */
    public static void saveFirstLaunchFlag(Context context, String item, boolean flag) {
        // For item "guide" and flag true, the file becomes a standalone UTF-8 document holding
        // system and guide elements with the text "true". item must be a valid XML element name.
        XmlSerializer xmlSerializer = Xml.newSerializer();
        try {
            File config_path = new File(context.getFilesDir(), "system_app_first_lunach.xml");
            FileOutputStream outFile = new FileOutputStream(config_path.toString());
            xmlSerializer.setOutput(outFile, "utf-8");
            xmlSerializer.startDocument("utf-8", true);
            xmlSerializer.startTag(null, "system");
            xmlSerializer.startTag(null, item);
            xmlSerializer.text(flag + "");
            xmlSerializer.endTag(null, item);
            xmlSerializer.endTag(null, "system");
            xmlSerializer.endDocument();
            outFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
