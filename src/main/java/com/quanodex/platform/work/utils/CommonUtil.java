package com.quanodex.platform.work.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.config.Constants;
import com.quanodex.platform.work.entity.LocalCallRecordEntity;
import com.quanodex.platform.work.security.RememberMe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通用工具
 */
public class CommonUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** Decodes the picture at path scaled down (by a power of two) so it is no larger than about width x height. */
    public static Bitmap getProperBitmap(String path, int width, int height) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return android.graphics.BitmapFactory.decodeFile(path, options);
    }

    /** The bitmap turned by degree; the same bitmap when degree is 0 or it is null. */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The centred square part of the bitmap. */
    public static Bitmap cutBmp(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    /** A voice length in milliseconds shown as whole seconds, e.g. 12". */
    public static String formatVoiceTime(long millis) {
        return Math.round(millis / 1000f) + "\"";
    }

    /** The picture file decoded no larger than the screen (about 1280 px) and compressed to JPEG bytes. */
    public static byte[] getPicByteArray(Context context, java.io.File file) {
        Bitmap bitmap = getProperBitmap(file.getPath(), 1280, 1280);
        if (bitmap == null) {
            return new byte[0];
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** Reads the whole stream. */
    public static byte[] toByteArray(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏当前获得焦点的输入框的软键盘
     */
    public static void hideSoftKeyboard(Context context, Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 调用 H5 的函数: javascript:fn(参数的 json)
     */
    public static String nativeToWeb(String function, Object param) {
        return "javascript:" + function + "(" + new Gson().toJson(param) + ")";
    }

    /**
     * 当前机构主题: RED 为红色主题, 其他为蓝色主题
     */
    public static int getCurrentTheme() {
        return "RED".equals(RememberMe.get().getLastTheme()) ? R.style.AppThemeRed : R.style.AppThemeBlue;
    }

    /**
     * 当前主题色的颜色资源 id
     */
    public static int getCurrentThemeColor(Context context) {
        return getCurrentTheme() == R.style.AppThemeRed ? R.color.base_red : R.color.base_blue;
    }

    /**
     * 当前主题的辅助色 (选中项等) 的颜色资源 id
     */
    public static int getCurrentSecondThemeColor(Context context) {
        return getCurrentTheme() == R.style.AppThemeRed ? R.color.AnezRed : R.color.corner_blue;
    }

    /**
     * 非空的各段以竖线相连, 如 "人教版 | 春季 | 初一"
     */
    public static String divideStringByLine(String... strs) {
        StringBuilder sb = new StringBuilder();
        for (String s : strs) {
            if (s != null && s.length() > 0) {
                sb.append(sb.length() == 0 ? "" : " | ").append(s);
            }
        }
        return sb.toString();
    }

    /**
     * 各段以逗号相连, 如 {"1","2"} 为 "1,2"
     */
    public static String divideStringByComma(String[] strs) {
        StringBuilder sb = new StringBuilder();
        for (String s : strs) {
            sb.append(sb.length() == 0 ? "" : ",").append(s);
        }
        return sb.toString();
    }

    /**
     * 把键值表按字段名填入一个 bean (Gson), 表中多余的键忽略
     */
    public static <T> T map2Bean(Class<T> cls, java.util.Map<String, Object> map) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(map), cls);
    }

    /**
     * 去掉空格、制表符和换行
     */
    public static String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(serviceName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getAppName() {
        Context context = ManagerApplication.getContext();
        ApplicationInfo info = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(info).toString();
    }

    /**
     * 接口主机
     */
    public static String getNetWorkUrl() {
        return Constants.getUrl();
    }

    /**
     * url中参数name的原始(未解码)值，没有时返回null
     */
    public static String getUrlParam(String url, String name) {
        if (url == null) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[?&#]" + java.util.regex.Pattern.quote(name) + "=([^&#]*)").matcher(url);
        return m.find() ? m.group(1) : null;
    }

    /**
     * 设置内容并把光标移到末尾
     */
    public static void setEditTextContent(EditText editText, String content) {
        editText.setText(content);
        editText.setSelection(editText.getText().length());
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        return simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /**
     * 本机通话记录中与该号码最近一次通话的时长和时间; 没有记录或无权限时为 null
     */
    public static LocalCallRecordEntity getLocalCallPhoneInfo(Context context, String phone) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.DURATION, CallLog.Calls.DATE},
                    CallLog.Calls.NUMBER + "=?", new String[]{phone}, CallLog.Calls.DATE + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return new LocalCallRecordEntity(cursor.getLong(0), cursor.getLong(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 保存图片到相册目录并通知媒体库, 返回文件路径, 失败时为 null
     */
    public static String saveBitmapToLocation(Context context, Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }

    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / bitmap.getWidth(), ((float) newHeight) / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void openSettion() {
        Context context = ManagerApplication.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteDir(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child.getAbsolutePath());
            }
        }
        file.delete();
    }

    /**
     * 在 io 线程取视频首帧, 在主线程交给 subscriber (取不到时为 null)
     */
    public static void getVideoThumbnail(final String path, Subscriber<Bitmap> subscriber) {
        Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
