/*
 * Opens the invite page the way the Me page's row starts it. It then checks the QR image, the two
 * copy buttons and the share button against the app's download_url string and AppBootstrap's PC
 * address. The QR image is checked by decoding the shown bitmap with ZXing rather than comparing
 * pixels, so any rendering that encodes the same text passes.
 */
package com.veltarex.appPlatform.ui._me;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veltarex.AppBootstrap;
import com.veltarex.TestSupport;
import com.veltarex.appPlatform.R;

import api.app.FragmentShellActivity;
import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Inviting colleagues: the page shows the app's QR code, copies its links and shares the download link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeFriendActivityTest {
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
    public void showsTheCodeCopiesTheLinksAndShares() throws Exception {
        TestSupport.login("lisi", "123456");
        FragmentShellActivity me = MeFragmentTest.openMePage();
        MeFragmentTest.row(me, "邀请同事使用").performClick();
        // Robolectric does not launch started activities itself, so the intent recorded from the
        // Me page is replayed into a real MeFriendActivity.
        MeFriendActivity invite = Robolectric.buildActivity(MeFriendActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ImageView code = invite.findViewById(R.id.iv_2_code);
        // The QR image is generated asynchronously. Until a BitmapDrawable is set, the view holds
        // something else and there are no pixels to decode.
        idleUntil(() -> code.getDrawable() instanceof BitmapDrawable);
        screenshot(invite, "invite");
        Bitmap shown = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with a stride of the width, so the
        // array needs width times height entries. For example, a 300 by 300 image needs 90000.
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        String download = invite.getString(R.string.download_url);
        // HybridBinarizer turns the luminance values into black and white for QRCodeReader, and
        // the decoded text must equal the download address exactly.
        assertEquals(download, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText());

        // The clipboard holds one primary clip, so the second copy replaces the first, and each
        // read checks only the click just before it.
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        invite.findViewById(R.id.ll_copy_download).performClick();
        assertEquals(download, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已将下载地址复制", ShadowToast.getTextOfLatestToast());
        invite.findViewById(R.id.ll_copy_link).performClick();
        assertEquals(AppBootstrap.getPcAddress(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        invite.findViewById(R.id.ll_share).performClick();
        // Sharing wraps an ACTION_SEND intent in a chooser, and the inner intent is read back from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // contains rather than equals, because the shared text is only required to include the
        // link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(download));
    }
}
