/*
 * Drives a form's photo grid through Robolectric, here on the feedback form. A camera is
 * registered for the capture intent. Each shot then goes through the add tile and its dialog, and
 * a JPEG is written to the output file the capture intent names before RESULT_OK is fed back.
 * After two shots the test deletes one photo and builds the started preview intent into its own
 * activity. There it deselects the photo and reads the result returned on back. Last, the default
 * photo page is opened by name. Each step reads the form's started-activity queue in order, so the
 * steps depend on running in sequence.
 */
package com.veltarex.photo;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui._me.SetSuggestActivity;
import com.veltarex.service.dr._html5.WebViewJSBean;
import com.veltarex.service.util.ServiceUtil;

import java.io.File;
import java.io.FileOutputStream;

import api.app.FragmentShellActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A form's photo grid (here the feedback form's) takes a photo through its add tile, shows and
 * removes photos, and opens a photo in the preview, where it can be deselected.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSelectTest {

    @Test
    public void takesPreviewsAndSelectsPhotosOfAForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package manager resolves no intents by default, so a camera activity is
        // registered for ACTION_IMAGE_CAPTURE. A query for that intent then finds a handler.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        SetSuggestActivity form = Robolectric.buildActivity(SetSuggestActivity.class).setup().get();
        PhotoSelectGridView grid = (PhotoSelectGridView) form.findViewById(R.id.gv_photo_select);
        // An empty grid holds only the add tile, so the adapter counts 1.
        assertEquals(1, grid.getAdapter().getCount());

        for (int shot = 0; shot < 2; shot++) {
            // The add tile is the last item, at count - 1. On the first shot that is position 0,
            // and on the second it is position 1, after one photo has been added.
            shadowOf(grid).performItemClick(grid.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            // Item 0 of the dialog the add tile shows is chosen. The next started activity is then
            // taken to be the capture intent.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            shadowOf(Looper.getMainLooper()).idle();
            Intent take = shadowOf(form).getNextStartedActivity();
            // The JPEG is written to the path of the EXTRA_OUTPUT uri, as a camera app would,
            // before the result arrives. The form gets null data back, so the file it named is its
            // only source of the photo.
            File photo = new File(((Uri) take.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            // Different colours tell the two photos apart in the screenshot.
            bitmap.eraseColor(shot == 0 ? Color.BLUE : Color.GREEN);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(form).receiveResult(take, Activity.RESULT_OK, null);
            Thread.sleep(2);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Two photos plus the add tile make the adapter count 3.
        assertEquals(2, grid.getDatas().size());
        assertEquals(3, grid.getAdapter().getCount());
        // Thumbnails load asynchronously. The screenshot waits until the first tile's ImageView
        // holds a BitmapDrawable.
        idleUntil(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_item)).getDrawable() instanceof BitmapDrawable);
        screenshot(form, "photo-grid");

        // The delete mark removes a photo; tapping one opens it in the preview.
        grid.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        // After child 1 is deleted one photo is left, so position 0 is that photo and not the add
        // tile.
        assertEquals(1, grid.getDatas().size());
        shadowOf(grid).performItemClick(0);
        Intent preview = shadowOf(form).getNextStartedActivity();
        // The preview is a FragmentShellActivity that names its fragment class in the "fragname"
        // extra. The started intent is built into a real activity here so the fragment can be
        // driven.
        assertEquals(PhotoPreviewFragment.class.getName(), preview.getStringExtra("fragname"));
        Activity previewPage = Robolectric.buildActivity(FragmentShellActivity.class, preview).setup().get();
        // The title shows position/count, here 1 of 1.
        assertEquals("1/1", ((TextView) previewPage.findViewById(R.id.tv_top_title)).getText().toString());
        CheckBox selected = (CheckBox) previewPage.findViewById(R.id.cb_select);
        assertTrue(selected.isChecked());
        screenshot(previewPage, "photo-preview");
        previewPage.findViewById(R.id.rl_select).performClick();
        assertFalse(selected.isChecked());
        previewPage.findViewById(R.id.iv_top_back).performClick();
        // Back returns a PhotoAlbumData under this key. With the only photo deselected, its list
        // is empty.
        PhotoAlbumData kept = (PhotoAlbumData) shadowOf(previewPage).getResultIntent().getSerializableExtra("PHOTO_SELECT_DATAS_STR");
        assertEquals(0, kept.datas.size());

        // The default photo page, opened by name as the web and React Native pages do; a tap closes it.
        WebViewJSBean page = new WebViewJSBean();
        // A page is named by package path plus class name, the same fields the web and React
        // Native bridges fill in.
        page.path = "com.veltarex.photo";
        page.className = "DefaultPhotoFragment";
        ServiceUtil.openPage(form, page);
        shadowOf(Looper.getMainLooper()).idle();
        Activity defaultPhoto = Robolectric.buildActivity(FragmentShellActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        screenshot(defaultPhoto, "photo-default");
        defaultPhoto.findViewById(R.id.iv_default).performClick();
        assertTrue(defaultPhoto.isFinishing());
    }
}
