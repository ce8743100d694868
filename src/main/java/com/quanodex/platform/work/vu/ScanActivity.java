package com.quanodex.platform.work.vu;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫一扫: zxing 的扫码界面, 由 ScanOptions.setCaptureActivity 指定
 */
public class ScanActivity extends CaptureActivity {
}
