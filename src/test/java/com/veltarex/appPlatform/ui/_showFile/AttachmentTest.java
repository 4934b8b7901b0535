/*
 * Checks how the React Native bridge module opens attachments. Before each test a MyReactActivity
 * with the TabNav page is built, so the React context exists and its ReactNativeManager can be
 * called directly. The document test uploads a file through UPStore to get a server URL, asks the
 * module to show it, and builds the started FileDisplayActivity until its reader view appears. It
 * then stops the backend: a document seen before still opens from the cache, while an unseen URL
 * shows the failure text. The video test checks that the player activity gets the URL and the
 * name.
 */
package com.veltarex.appPlatform.ui._showFile;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.tencent.smtt.sdk.TbsReaderView;
import com.veltarex.ReactNativeManager;
import com.veltarex.TestSupport;
import com.veltarex.appPlatform.ui._home.MyReactActivity;
import com.veltarex.service.dr._store.UPStore;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import backend.LocalBackend;
import cn.jzvd.JZVideoPlayerStandard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * JS shows an attachment; a document is downloaded from the server and shown in the
 * reader, a video opens in the player.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttachmentTest {
    private LocalBackend server;
    private Application app;
    private ReactNativeManager module;

    @Before
    public void openMainPage() throws Exception {
        server = LocalBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The request singletons store their server key once, in the app of an earlier test.
        Bundle params = new Bundle();
        params.putString("pageName", "TabNav");
        // Building and setting up this activity brings up the React instance whose context the
        // module is read from.
        Robolectric.buildActivity(MyReactActivity.class, new Intent(app, MyReactActivity.class).putExtra("params", params))
                .setup();
        // The module comes from the running React context, so its calls act on the same context as
        // the screen.
        module = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(ReactNativeManager.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void viewsADocumentAttachment() throws Exception {
        TestSupport.login("zhangsan", "123456");
        File local = new File(app.getCacheDir(), "安全方案.pdf");
        // The bytes are 13 ASCII characters, which is why the reader later reports 13 B.
        Files.write(local.toPath(), "%PDF-1.4 plan".getBytes(StandardCharsets.US_ASCII));
        AtomicReference<String> url = new AtomicReference<>();
        // The upload goes under "m1", and the callback keeps result.url from the server's answer.
        UPStore.getInstance().addFiles(app, "m1", local.getPath(), new GsonCallBack<JsonElementBean>(app) {
            @Override
            protected void onDoSuccess(JsonElementBean bean) {
                url.set(bean.result.getAsJsonObject().get("url").getAsString());
            }
        });
        // The upload callback runs asynchronously, so the test waits until the URL has been set.
        idleUntil(() -> url.get() != null);

        module.showAttachment("{\"attachmentUrl\":\"" + url.get() + "\",\"attachmentType\":\".pdf\","
                + "\"attachmentName\":\"安全方案.pdf\"}");
        // showAttachment only starts the viewer. The test builds it from the recorded intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        FileDisplayActivity viewer = Robolectric.buildActivity(FileDisplayActivity.class, intent).setup().get();
        ViewGroup content = (ViewGroup) viewer.findViewById(android.R.id.content);
        // The reader is added as the frame's last child only after the download has finished.
        idleUntil(() -> reader(content) != null);
        TextView shown = (TextView) reader(content).getChildAt(0);
        // The text ends with the file extension and the size. 13 B shows the whole uploaded file
        // came back.
        assertTrue(shown.getText().toString().endsWith(".pdf\n13 B"));
        screenshot(viewer, "attachment-document");

        // With the server gone, a document seen before is shown from the cache and another fails.
        server.stop();
        // No attachment name is given this time; only the URL and the type.
        module.showAttachment("{\"attachmentUrl\":\"" + url.get() + "\",\"attachmentType\":\".pdf\"}");
        FileDisplayActivity again = Robolectric.buildActivity(FileDisplayActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Checked without waiting: with the server stopped, the reader appears at once from the
        // earlier download.
        assertTrue(reader((ViewGroup) again.findViewById(android.R.id.content)) != null);
        // The trailing "x" makes a URL that was never downloaded, so there is nothing to show from
        // the cache.
        module.showAttachment("{\"attachmentUrl\":\"" + url.get() + "x\",\"attachmentType\":\".pdf\"}");
        FileDisplayActivity failed = Robolectric.buildActivity(FileDisplayActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The tip is the first child of the content's first child, where the failure text is
        // written.
        TextView tip = (TextView) ((ViewGroup) ((ViewGroup) failed.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        idleUntil(() -> "文件加载失败".contentEquals(tip.getText()));
        // @After stops the server again, so a new one is started here.
        server = LocalBackend.start();
    }

    /**
     * Returns the reader only when it is the last child of the content frame, otherwise null.
     * While the download runs, that child is something else.
     */
    private static TbsReaderView reader(ViewGroup content) {
        ViewGroup frame = (ViewGroup) content.getChildAt(0);
        View last = frame.getChildAt(frame.getChildCount() - 1);
        return last instanceof TbsReaderView ? (TbsReaderView) last : null;
    }

    @Test
    public void playsAVideoAttachment() throws Exception {
        // No upload is needed: the player is given the URL and does not fetch it here.
        String video = server.url() + "files/f9.mp4";
        module.showAttachment("{\"attachmentUrl\":\"" + video + "\",\"attachmentType\":\".mp4\",\"attachmentName\":\"交底.mp4\"}");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AttachmentVideoPlayer.class.getName(), intent.getComponent().getClassName());
        AttachmentVideoPlayer player = Robolectric.buildActivity(AttachmentVideoPlayer.class, intent).setup().get();
        JZVideoPlayerStandard view = (JZVideoPlayerStandard) player.findViewById(com.veltarex.appPlatform.R.id.videoplayer);
        // The player holds the URL exactly as it was passed to showAttachment.
        assertEquals(video, view.getCurrentUrl());
        assertEquals("交底.mp4", view.titleTextView.getText().toString());
        assertEquals("视频", ((TextView) player.findViewById(com.veltarex.appPlatform.R.id.tv_top_title)).getText().toString());
        screenshot(player, "attachment-video");
    }
}
