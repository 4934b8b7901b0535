/*
 * Encodes text as a black-and-white QR bitmap with the highest error correction and no margin, and
 * writes it to a JPEG file. When a logo is given, encodeQrImage passes the code to overlayLogo,
 * which draws the logo at a fifth of the code's width over its center. A null bitmap anywhere
 * along the way makes encodeQrImage report false.
 */
package com.veltarex.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QrCodeGenerator {

	private static Bitmap overlayLogo(Bitmap qr, Bitmap logoBmp) {
		if (qr == null) {
			return null;
		}
		if (logoBmp == null) {
			return qr;
		}

		int qrWidth = qr.getWidth();
		int qrHeight = qr.getHeight();
		int logoWidth = logoBmp.getWidth();
		int logoHeight = logoBmp.getHeight();
		// A zero-sized code yields null, which encodeQrImage turns into false; a zero-sized logo
		// leaves the code unchanged.
		if (qrWidth == 0 || qrHeight == 0) {
			return null;
		}
		if (logoWidth == 0 || logoHeight == 0) {
			return qr;
		}

		// logo图片的大小取二维码的1/5
		float scaleFactor = qrWidth * 1.0f / 5 / logoWidth;
		Bitmap bmp = Bitmap.createBitmap(qrWidth, qrHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = null;
		try {
			canvas = new Canvas(bmp);
			canvas.drawBitmap(qr, 0, 0, null);
			// The logo is drawn centered at its own size, and scaling about the center keeps it
			// centered while shrinking it to qrWidth/5. For a 500 px code and a 200 px logo the
			// factor is 0.5, and the logo spans 150..350 before scaling and 200..300 after.
			canvas.scale(scaleFactor, scaleFactor, qrWidth / 2, qrHeight / 2);
			canvas.drawBitmap(logoBmp, (qrWidth - logoWidth) / 2,
					(qrHeight - logoHeight) / 2, null);
			canvas.save();
			canvas.restore();
		} catch (Exception e) {
			bmp = null;
			e.getStackTrace();
		}

		return bmp;
	}

	// 绘制二维码, logo为null时不在中间覆盖logo了
	public static boolean encodeQrImage(String content, int widthPix,
			int heightPix, Bitmap logoBmp, String filePath) {
		try {
			if (content == null || "".equals(content)) {
				return false;
			}

			// 配置参数
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// 字符编码
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 容错级别H: 最高
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// 设置二维码边的空度，非负数
			hints.put(EncodeHintType.MARGIN, 0);

			// 生成二维码矩阵信息
			BitMatrix matrix = new QRCodeWriter().encode(content,
					BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

			// Pixels are filled row by row, so (x, y) lands at y * widthPix + x; with widthPix
			// 300, the point (5, 2) is index 605.
			int[] pixels = new int[widthPix * heightPix];
			// 开始利用二维码数据创建Bitmap图片，分别设黑白,
			for (int y = 0; y < heightPix; ++y) {
				for (int x = 0; x < widthPix; ++x) {
					if (matrix.get(x, y)) {
						pixels[y * widthPix + x] = Color.BLACK;
					} else {
						pixels[y * widthPix + x] = Color.WHITE;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

			if (logoBmp != null) {
				bitmap = overlayLogo(bitmap, logoBmp);
			}

			// 将bitmap保存到文件中
			boolean result = false;
			// A null bitmap from the logo overlay or a failed compress leaves the result false.
			if (bitmap != null
					&& bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							new FileOutputStream(filePath))) {
				result = true;
			}

			return result;
		} catch (WriterException | IOException e) {
			// Only encoding and file errors are caught here and turned into false; other
			// exceptions propagate.
			e.printStackTrace();
		}

		return false;
	}
}
