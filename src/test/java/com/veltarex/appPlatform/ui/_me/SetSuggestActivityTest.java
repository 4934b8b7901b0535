/*
 * Sends feedback through the page opened by settings row 1. An empty submit gets a toast and sends
 * nothing. The test then fills the text and contact, adds one photo through the album path,
 * submits, and checks the body the server received. The photo is a real JPEG written to the app's
 * files directory so the page can decode it and show a thumbnail.
 */
package com.veltarex.appPlatform.ui._me;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.veltarex.TestSupport;
import com.veltarex.appPlatform.R;
import com.veltarex.photo.PhotoAlbumData;
import com.veltarex.photo.PhotoData;
import com.veltarex.service.ui.views.MyDetailEditView;
import com.veltarex.service.ui.views.XEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sending feedback with photos, as the settings page opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetSuggestActivityTest {
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sendsTheTextTheLinkAndAPhoto() throws Exception {
        TestSupport.login("lisi", "123456");
        Intent intent = SetFragmentTest.click(SetFragmentTest.openSettings(MeFragmentTest.openMePage()), 1);
        SetSuggestActivity page = Robolectric.buildActivity(SetSuggestActivity.class, intent).setup().get();
        // With no text, the submit is refused with a toast and nothing is sent.
        page.findViewById(R.id.tv_submit).performClick();
        assertEquals("您没有填写任何意见", ShadowToast.getTextOfLatestToast());

        ((MyDetailEditView) page.findViewById(R.id.mde_detail)).getEditText().setText("扫码页面打不开");
        ((XEditText) page.findViewById(R.id.xet_link)).getEditText().setText("13800000002");
        // The add tile offers camera or album; the album returns a photo.
        shadowOf((GridView) page.findViewById(R.id.gv_photo_select)).performItemClick(0);
        // The tile's dialog is posted to the main looper, so idling is needed before the latest
        // dialog can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 of the dialog is the album, which starts an activity whose result is fed back
        // below.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent album = shadowOf(page).getNextStartedActivity();
        File photo = new File(page.getFilesDir(), "site.jpg");
        // A small solid-red image, compressed at JPEG quality 90, is enough to give a decodable
        // file.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The album's answer is a PhotoAlbumData under PHOTO_SELECT_DATAS_STR, and photo.length()
        // gives the file's size in bytes.
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("PHOTO_SELECT_DATAS_STR",
                new PhotoAlbumData(List.of(new PhotoData(photo.getPath(), 302, photo.length(), true)))));
        GridView photos = page.findViewById(R.id.gv_photo_select);
        // The thumbnail loads asynchronously, and a BitmapDrawable in the first tile shows the
        // photo was accepted.
        idleUntil(() -> ((ImageView) photos.getChildAt(0).findViewById(R.id.iv_item)).getDrawable() instanceof BitmapDrawable);
        screenshot(page, "feedback");

        page.findViewById(R.id.tv_submit).performClick();
        // The upload is asynchronous, and the page finishing is the sign it completed.
        idleUntil(page::isFinishing);
        assertEquals("非常感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // received("suggest") lists the bodies posted to that endpoint, and index 0 is this
        // submit.
        JsonObject sent = server.received("suggest").get(0);
        assertEquals("扫码页面打不开", sent.get("content").getAsString());
        assertEquals("13800000002", sent.get("contact").getAsString());
        // The count of 1 matches the single photo that was added.
        assertEquals(1, sent.get("photos").getAsInt());
    }
}
