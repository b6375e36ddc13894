package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.databinding.ActivityQrScanBinding;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.ToastUtils;

/**
 * 扫描服务器地址二维码，结果码 Constant.SCAN_SETTING (10)，extra "url" 为扫描到的文字
 */
public class QRScanActivity extends Activity implements ZXingView.Delegate {

    private ActivityQrScanBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_qr_scan);
        binding.titleBar.title.setText(R.string.qr_scan_title);
        binding.titleBar.tvRight.setVisibility(View.GONE);
        binding.zxingview.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        binding.zxingview.startCamera();
        binding.zxingview.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        binding.zxingview.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        binding.zxingview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        setResult(Constant.SCAN_SETTING, new Intent().putExtra("url", result));
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showShort(this, "打开相机出错");
    }

    public void back(View view) {
        finish();
    }
}
