/*
 * Shows one image full screen from an http URL or a local file path passed in the launching
 * intent; a single tap closes the screen. When long-press saving is on, a long press opens a save
 * dialog. Saving runs on a worker thread that downloads or decodes the image, writes it as JPEG
 * under external DCIM, registers it with MediaStore and asks for a media scan. Result toasts are
 * posted back to the UI thread. On each resume, missing storage permissions send the user to the
 * permission settings screen, and the activity closes when that screen returns.
 */
package com.quanodex.platform.work.frg;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.BorderImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.PermissionHelper;
import com.quanodex.platform.work.utils.PermissionsChecker;
import com.quanodex.platform.work.vu.SavePictureDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConversationImageActivity extends AppCompatActivity {

    /**
     * 图片url
     */
    public static final String EXTRA_IMAGE_URL = "key_image_url";
    /**
     * Optional boolean extra; when it is absent, long press stays off.
     */
    public static final String EXTRA_OPEN_LONG_CLICK = "extra_open_long_click";

    @Bind(R.id.iv_image)
    BorderImageView mImageview;

    private GestureDetector mDetector;//手势识别

    /**
     * Read by the long-press handler; set from the intent extra or from isOpenLongClick(boolean).
     */
    private boolean isOpenLongClick = false;

    /**
     * Any value containing "http" is treated as remote; every other value is treated as a file
     * path.
     */
    private String mfileImageUrl;
    private PermissionsChecker mPermissionsChecker;//权限请求类
    /**
     * Checked on every resume.
     */
    private final String[] mPermission  = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };//权限类型

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_borderimageview);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mPermissionsChecker = new PermissionsChecker(this);
        Intent intent = getIntent();
        if (intent!=null) {
            // The image URL extra is required; without it onCreate throws
            // IllegalArgumentException.
            if (intent.hasExtra(EXTRA_IMAGE_URL)) {
                mfileImageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
            }else {
                throw  new IllegalArgumentException("imageUrl is null");
            }
            if (intent.hasExtra(EXTRA_OPEN_LONG_CLICK)) {
                isOpenLongClick = intent.getBooleanExtra(EXTRA_OPEN_LONG_CLICK,false);
            }
        }

        // Must run after mfileImageUrl is read, because showPicture dereferences it.
        showPicture();

        // The detector only sees touches forwarded from onTouchEvent, that is, events no child
        // view consumed.
        mDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {//长按保存图片
                if (isOpenLongClick) {
                    //保存到手机
                    SavePictureDialog savePictureDialog = new SavePictureDialog(ConversationImageActivity.this);
                    savePictureDialog.setOnClickListener(new SavePictureDialog.OnClickListener() {
                        @Override
                        public void onSaveToLocalClick() {
                            saveToLocal();
                        }
                    }).show();
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {//单击退出
                // Fires only once no second tap follows, so a double tap does not close the
                // screen.
                ConversationImageActivity.this.finish();
                return true;
            }
        });
    }

    /**
     * 保存到本地
     */
    private void saveToLocal() {
        // Network and disk work run off the UI thread; saveBitmap also runs on this worker thread,
        // which is why every toast goes through showToast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File mFile = null;
                Bitmap mBitmap;
                try {
                    if (TextUtils.isEmpty(mfileImageUrl)|| mfileImageUrl.contains("http")) {
                        ByteArrayOutputStream mByte = new ByteArrayOutputStream();
                        // The download is buffered fully in memory in 512-byte reads before it is
                        // decoded.
                        byte[] buffer = new byte[512];
                        int count;
                        URL url = new URL(mfileImageUrl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        BufferedInputStream  inputStream = null;
                        try {
                            inputStream = new BufferedInputStream(connection.getInputStream());
                            while ((count = inputStream.read(buffer)) != -1) {
                                mByte.write(buffer,0, count);
                                mByte.flush();
                            }
                        } finally {
                            // The nested finally disconnects the connection even if closing the
                            // stream throws.
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } finally {
                                connection.disconnect();
                            }
                        }
                        // decodeByteArray yields null for data it cannot decode, and saveBitmap
                        // then reports failure.
                        mBitmap = BitmapFactory.decodeByteArray(mByte.toByteArray(),0,
                                mByte.toByteArray().length);
                    }else {
                        mFile = new File(mfileImageUrl);
                        mBitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
                    }
                    // A local file keeps its own name; a download is named with the current time
                    // in milliseconds plus ".jpg".
                    saveBitmap(mBitmap,mFile!=null? mFile.getName():System.currentTimeMillis()+".jpg");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in download, decode or save that throws ends here with the same
                    // failure toast.
                    showToast("保存失败，请稍候重试");
                }
            }
        }).start();
    }

    /**
     * 显示图片
     */
    private void showPicture() {
        String imageUri = mfileImageUrl.contains("http") ? mfileImageUrl:ImageDownloader.Scheme.FILE.wrap(mfileImageUrl);
        // All null arguments mean the loader's default options and no listeners.
        ImageLoader.getInstance().displayImage(imageUri,new ImageViewAware(mImageview),null,null,null,null);
    }

    /** 保存图片
     */
    public void saveBitmap(Bitmap bitmap,String imageName) {
        // A null bitmap, from a failed decode, produces only the failure toast.
        if (bitmap != null) {
            String filePath;
            // The target folder depends on Build.BRAND: a matching brand writes into DCIM/Camera,
            // and every other brand writes directly into DCIM.
            if (Build.BRAND.equalsIgnoreCase("Xiaomi")){
                filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/"+imageName;
            }else{
                filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/"+imageName;
            }
            File mWorkingPath = new File(filePath);
            // 图片文件已存在则先删除
            if (mWorkingPath.exists())
                mWorkingPath.delete();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(mWorkingPath);
                // Quality 90 of 100. The file is registered and reported only when compress
                // returns true.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    out.flush();
                    out.close();
                    // The MediaStore insert and the scan broadcast make the new file visible to
                    // gallery apps without waiting for a rescan.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, mWorkingPath.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(mWorkingPath));
                    sendBroadcast(intent);
                    showToast("保存成功");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showToast("保存失败，请稍候重试");
            } catch (IOException e) {
                e.printStackTrace();
                showToast("保存失败，请稍候重试");
            }finally {
                // The bitmap is recycled whatever the outcome, so callers must not use it after
                // this call.
                bitmap.recycle();
                // This close covers exceptions thrown before the close in the success branch.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else {
            showToast("保存失败，请稍候重试");
        }
    }

    //显示
    private void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMessage(toast);
            }
        });
    }

    /**
     * 是否开启长按保存图片
     */
    public void isOpenLongClick(boolean isTrue){
        isOpenLongClick = isTrue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored, and default touch handling still runs.
        mDetector.onTouchEvent(event);//添加事件监听
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //权限判断
        if (mPermissionsChecker.lacksPermissions(mPermission)) {
            // Request code -1 is matched in onActivityResult to close this screen.
            PermissionHelper.get().requestPermissionSetting(this,-1);
        }
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==-1){//权限设置请求返回后关闭页面
            finish();
        }
    }
}
