// Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView (bingoogolapple BGAQRCode-Android), which no registry serves.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A scanner view with a stand-in camera: the "camera" is the image file named by the JVM system
 * property scanner.image. Opening it fails (onScanQRCodeOpenCameraError) when no such file exists;
 * spotting decodes the file once on the main thread and reports the code's text, or nothing when
 * the picture holds no code. As with the camera, spotting stops after a success.
 */
public abstract class QRCodeView extends FrameLayout {
    public static final String IMAGE_PROPERTY = "scanner.image";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint rectPaint = new Paint();
    protected Delegate mDelegate;
    private String cameraImage;
    private boolean showRect;

    private final Runnable spot = new Runnable() {
        @Override
        public void run() {
            if (cameraImage == null) return;
            String result = decode(cameraImage);
            if (result != null && mDelegate != null) {
                mDelegate.onScanQRCodeSuccess(result);
            }
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setWillNotDraw(false);
        rectPaint.setColor(Color.GREEN);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4);
    }

    /** Decodes the picture at path, returning the code's text or null when none is found. */
    protected abstract String decode(String path);

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (cameraImage != null) return;
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path != null && new java.io.File(path).isFile()) {
            cameraImage = path;
        } else if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        cameraImage = null;
    }

    public void startSpot() {
        startCamera();
        handler.removeCallbacks(spot);
        handler.post(spot);
    }

    public void stopSpot() {
        handler.removeCallbacks(spot);
    }

    public void startSpotAndShowRect() {
        startSpot();
        showRect = true;
        invalidate();
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        showRect = false;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRect) {
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, rectPaint);
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
