/*
 * Keeps one process-wide instance, created by init and returned by get, which owns the camera
 * handle. openDriver opens the default camera, binds it to the surface, turns it to portrait and
 * selects continuous focus where supported. startPreview and stopPreview track the preview in a
 * flag, and requestPreviewFrame arms a single callback that sends the next frame to a handler.
 * closeDriver stops the preview before releasing the camera. get returns null until init has run.
 */
package com.veltarex.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera for the scanner, runs its preview, hands single preview frames to a
 * handler, and switches the torch.
 */
public final class CameraManager {
    /**
     * Set once by init; later init calls keep the first instance and its context.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Camera.Size previewSize;
    /**
     * Keeps the preview from being started or stopped twice, and frames from being requested while
     * it is stopped.
     */
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none. That case becomes an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            // The scanner is portrait, the sensor landscape.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is set only when the camera lists it; otherwise the default
            // focus mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // The preview size is read after the parameters are applied, and it is reported as
            // width and height with every frame.
            previewSize = camera.getParameters().getPreviewSize();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // Stopping first also clears any armed frame callback before the camera is released.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback keeps a frame requested just before the stop from
            // being delivered.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message `what` with arg1 = width,
     * arg2 = height and obj = the NV21 bytes.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (handler != null) {
                        // The sensor size travels with the data, so the decoder can turn the
                        // frame. A 1280×720 preview, for example, arrives with arg1 1280 and arg2
                        // 720.
                        handler.obtainMessage(what, previewSize.width, previewSize.height, data).sendToTarget();
                    }
                }
            });
        }
    }

    public void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Re-reads the parameters and applies the mode only if the camera lists it. Otherwise, or with
     * no camera open, the call does nothing.
     */
    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        }
    }
}
