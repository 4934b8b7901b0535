/*
 * Drives the QR scanner from the work page. With the camera permission granted, clicking the "扫一扫"
 * row starts ZxingScannerActivity. Without it, the page first requests the permission and starts
 * the scanner once a granted result comes back. The decoding test builds the scanner from the
 * started intent and sets up its surface. It then feeds a synthetic NV21 preview frame holding a
 * QR code to the shadow camera and expects RESULT_OK with the link under scanResultKey. A
 * LocalBackend runs around each test.
 */
package com.veltarex.zxing;

import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veltarex.TestSupport;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui._find.FindFragmentTest;
import com.veltarex.zxing.camera.CameraManager;

import java.util.Arrays;

import api.app.FragmentShellActivity;
import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Scanning a QR code: the work page's "扫一扫" opens the scanner, a camera frame holding a code is decoded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZxingScannerActivityTest {
    /**
     * Started before and stopped after each test, so no backend outlives a test.
     */
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** An NV21 camera frame whose luminance plane holds a QR code of the text. */
    static byte[] frame(String text, int width, int height) throws Exception {
        // The code is a square as tall as the frame, so it fits a landscape preview. For a 640×480
        // frame it is 480×480, and columns 480 to 639 stay white.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
        // NV21 is a full-size luminance plane followed by an interleaved chroma plane of half that
        // size. For 640×480 that is 307200 + 153600 = 460800 bytes.
        byte[] yuv = new byte[width * height * 3 / 2];
        // 128 is neutral chroma. Only the chroma bytes keep it, because the loop below overwrites
        // the whole luminance plane.
        Arrays.fill(yuv, (byte) 128);
        // Dark modules become luma 0 and light ones 255. The byte cast makes 255 into -1, which
        // reads back as 255 unsigned.
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                yuv[y * width + x] = (byte) (x < height && code.get(x, y) ? 0 : 255);
        return yuv;
    }

    @Test
    public void decodesACameraFrameAndReturnsTheText() throws Exception {
        // Granted before the click, so the page opens the scanner directly instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric's ShadowMediaPlayer fails on a data source that has no media info. This
        // provider answers any source with an empty one.
        ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo());
        FragmentShellActivity work = FindFragmentTest.openWorkPage();
        FindFragmentTest.row(work, "扫一扫").performClick();
        // This intent, with whatever extras the page put in it, is the one the scanner is built
        // from below.
        Intent scan = shadowOf(work).getNextStartedActivity();
        assertEquals(ZxingScannerActivity.class.getName(), scan.getComponent().getClassName());

        // setup() runs the activity through create, start, resume and visible.
        ZxingScannerActivity scanner = Robolectric.buildActivity(ZxingScannerActivity.class, scan).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.mo_scanner_preview_view);
        // The holder callback is called directly. The lines after it rely on this call to leave an
        // open camera in CameraManager.
        scanner.surfaceCreated(preview.getHolder());
        screenshot(scanner, "scanner");
        // The private field is read by name through reflection, so renaming it breaks this test
        // only at run time.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        // The frame must match the preview size, or the decoder reads the luminance plane with the
        // wrong row width.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String link = "http://127.0.0.1:18015/d/app.html?type=safe_learn";
        shadowOf(camera).invokePreviewCallback(frame(link, size.width, size.height));
        // The result is only checked once the scanner is finishing, which is when it has been set.
        TestSupport.idleUntil(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(link, shadowOf(scanner).getResultIntent().getStringExtra(ZxingScannerActivity.scanResultKey));
    }

    @Test
    public void withoutTheCameraPermissionTheWorkPageAsksAndThenOpensTheScanner() throws Exception {
        FragmentShellActivity work = FindFragmentTest.openWorkPage();
        FindFragmentTest.row(work, "扫一扫").performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(work).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // Robolectric's requestPermissions starts an activity with this action. Taking it off the
        // queue here lets the next getNextStartedActivity return the scanner.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(work).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Replays the page's own request code and permissions with a granted result, after the
        // shadow application has been told the permission is granted.
        work.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ZxingScannerActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());
    }
}
