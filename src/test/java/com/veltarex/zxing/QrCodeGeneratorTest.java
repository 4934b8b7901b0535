/*
 * Checks QrCodeGenerator.encodeQrImage end to end: a link is written as an image into a temporary
 * folder, read back with BitmapFactory, and decoded with ZXing's QRCodeReader, which must return
 * the same text. Empty content must return false and create no file. The native graphics mode
 * makes BitmapFactory decode the real file contents.
 */
package com.veltarex.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The invite page's QR code: the file written holds a code that reads back as the link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeGeneratorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesACodeThatDecodesToTheContent() throws Exception {
        File file = new File(tmp.getRoot(), "qr.jpg");
        String link = "http://127.0.0.1/d/app.html?mycode=U1001";
        assertTrue(QrCodeGenerator.encodeQrImage(link, 400, 400, null, file.getPath()));

        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // getPixels fills one ARGB int per pixel, row by row, with a stride of the bitmap width.
        // RGBLuminanceSource turns these ints into luminance.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // decode throws rather than returning null when no code is found, so an unreadable image
        // fails the test with an exception.
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void emptyContentWritesNothing() throws Exception {
        File file = new File(tmp.getRoot(), "qr.jpg");
        assertFalse(QrCodeGenerator.encodeQrImage("", 400, 400, null, file.getPath()));
        // A false return alone is not enough: no file, not even an empty one, may be left at the
        // path.
        assertFalse(file.exists());
    }
}
