// Stand-in for com.yzq.zxinglibrary.android.CaptureActivity (the yzq zxing camera scanner), which no registry
// serves. There is no camera: it decodes, with zxing core, the image file named by the JVM system property
// "scanner.image" and returns the text as the "codedContent" extra; no file or no code cancels.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZxingConfig config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        if (config == null) {
            config = new ZxingConfig();
        }
        String text = decode(System.getProperty("scanner.image"), config.isDecodeBarCode());
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
        }
        finish();
    }

    /** The text of the QR code (or, with barCodes, any code zxing reads) in the image file, or null. */
    private static String decode(String path, boolean barCodes) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = null;
        // decodeStream rather than decodeFile: decodeFile's close needs java.io opened to Robolectric on JDK 17.
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // no such file: nothing scanned
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Reader reader = barCodes ? new MultiFormatReader() : new QRCodeReader();
        try {
            Result result = reader.decode(image, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
