/*
 * Scanner screen that shows the back camera's preview on a SurfaceView and decodes one frame at a
 * time. The camera opens only when the surface exists, permission is granted and no result has
 * been read yet. Any of surfaceCreated, onResume or the permission result can trigger that. Each
 * frame comes from a one-shot callback and is decoded on a HandlerThread. The outcome is posted
 * back to the main thread, which either requests the next frame or handles the text. A web URL
 * opens in the web activity, other text shows in a dialog, and both end the screen.
 */
package net.drarorel.digitalroom_jiuyuan.zxing.android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.X5WebViewActivity;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;

/**
 * 扫一扫：用后置摄像头预览，逐帧在后台线程里识别二维码 / 条码（zxing）。
 * 识别到网址时用网页打开，其它内容弹框显示；没有相机权限或打不开相机时给出提示。
 */
public class CaptureActivity extends AppBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 0x5CA;

    private SurfaceView mSurfaceView;
    private TextView mHintView;
    private Camera mCamera;
    /**
     * Set while the preview surface exists; the camera cannot show a preview without it.
     */
    private boolean mHasSurface;
    /**
     * True while a frame is being decoded, so frames that arrive meanwhile are dropped.
     */
    private boolean mDecoding;
    /**
     * Set once a code is read. After that the camera is not reopened and no more frames are
     * requested.
     */
    private boolean mDone;
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    /**
     * Bound to the thread that creates the activity, and used to bring decode results back to it.
     */
    private final Handler mMainHandler = new Handler();
    /**
     * One reader serves every decode. After initView sets its hints, it is used only on the decode
     * thread.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected void initView() {
        setContentView(R.layout.views_activity_capture);
        ((TextView) findViewById(R.id.tv_views_title)).setText("扫一扫");
        mSurfaceView = (SurfaceView) findViewById(R.id.sv_views_capture);
        mHintView = (TextView) findViewById(R.id.tv_views_capture_hint);
        // Limits zxing to QR codes and the four listed one-dimensional formats. The charset hint
        // tells it how to turn code bytes into text.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_views_back).setOnClickListener(this);
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void loadData() {
        // Permission is requested only when missing. When it is already granted, the camera opens
        // from surfaceCreated or onResume instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                mHintView.setText("没有相机权限，无法扫描");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh decode thread is created on each resume and quit in onPause.
        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        // If the surface survived the pause, surfaceCreated does not run again, so the camera is
        // reopened here.
        if (mHasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before the decode thread stops. Clearing mDecodeHandler makes any
        // late preview frame return early.
        closeCamera();
        mDecodeThread.quit();
        mDecodeThread = null;
        mDecodeHandler = null;
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface releases the camera, which cannot preview without it.
        mHasSurface = false;
        closeCamera();
    }

    private void openCamera() {
        // Every caller goes through these guards, so repeated or early calls just return.
        if (mCamera != null || !mHasSurface || mDone
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (mCamera == null) {
                mHintView.setText("没有找到可用的相机");
                return;
            }
            // Rotates the preview by 90 degrees for display only. The frame bytes handed to the
            // decoder keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
            requestFrame();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while starting releases whatever was opened, so a later attempt can open
            // the camera again.
            closeCamera();
            mHintView.setText("无法打开相机");
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Reset so that frames from a reopened camera are not dropped.
        mDecoding = false;
    }

    /** 取下一帧预览去识别 */
    private void requestFrame() {
        if (mCamera == null || mDone) {
            return;
        }
        // A one-shot callback delivers a single frame. The next one is requested only after this
        // frame's decode reports back, so frames are decoded one after another rather than queued.
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                if (mDecoding || mDecodeHandler == null || data == null) {
                    return;
                }
                // The byte array's layout follows the camera's current preview size, so width and
                // height are read from it.
                Camera.Size size = camera.getParameters().getPreviewSize();
                final int width = size.width;
                final int height = size.height;
                mDecoding = true;
                mDecodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the decode thread. The result is posted back so that camera and
                        // UI calls happen on the main thread.
                        final Result result = decode(data, width, height);
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mDecoding = false;
                                if (result != null) {
                                    onResult(result.getText());
                                } else {
                                    // No code was found, so another frame is requested. The loop
                                    // ends once the camera is closed or a result has arrived,
                                    // because requestFrame then returns early.
                                    requestFrame();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private Result decode(byte[] data, int width, int height) {
        try {
            // The whole frame is the crop region, and the luminance plane of the preview data is
            // read as it is, without horizontal reversal.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // NotFound and any other decode error become null, which means trying the next frame.
            return null;
        } finally {
            // The reader keeps state between decodeWithState calls, so it is reset after every
            // attempt, whether it succeeded or not.
            mReader.reset();
        }
    }

    private void onResult(final String text) {
        // Ignores a second result, or one that arrives while the activity is closing.
        if (mDone || isFinishing()) {
            return;
        }
        mDone = true;
        closeCamera();
        // Only http and https text is treated as a link; everything else, including other schemes,
        // goes to the dialog.
        if (text.startsWith("http://") || text.startsWith("https://")) {
            X5WebViewActivity.startActivity(this, text);
            finish();
            return;
        }
        // Both the OK button and cancelling the dialog finish the activity, so the screen ends
        // however the dialog closes.
        new AlertDialog.Builder(this)
                .setTitle("扫描结果")
                .setMessage(text)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_views_back) {
            finish();
        }
    }
}
