/*
 * Builds a screen for adding one record to a student's file. The user picks a file type from a
 * dialog, writes a description on a separate describe screen, supplies one image from the camera
 * or the gallery, and then saves. Camera, gallery and describe requests are started on the host
 * activity, and their results come back through the delegate set in onAttach, which fills
 * mDocDescription, mPhotoIs and mPhotoType. The image is re-encoded as JPEG into an in-memory
 * stream, and the save action sends that stream with the form fields as one multipart request. A
 * successful save closes the stream, sets RESULT_OK and finishes the activity.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.prileria.android.utils.LifeUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.inter.IActivityResultDelegate;
import com.quanodex.platform.work.inter.ICommit;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.FileManager;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.PhotoType;
import com.quanodex.platform.work.utils.TaskUtils;
import com.quanodex.platform.work.utils.UserFaceHelper;
import com.quanodex.platform.work.vu.studentmanger.AddStudentRecordFragmentVu;
import com.quanodex.platform.work.widget.SelectPhotowayDialog;
import com.quanodex.platform.work.widget.SelectStudentFileTypeDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.Subscription;

public class AddStudentRecordFragment extends BaseBannerOnePagePresenterFragment<AddStudentRecordFragmentVu> {
    /**
     * The three request codes (1024, 128, 256) are distinct, so the result delegate in onAttach
     * can tell the describe, camera and gallery results apart.
     */
    private static final int REQUESTCODE_FILEDOCDESCRIBE = 1024;
    private static final int REQUEST_CODE_CAMERA = 128;
    private static final int REQUEST_CODE_PICTURE = 256;
    private static final String PIC_NAME = "studen_file_capture.jpg";
    private Bitmap cameraBitmap;
    private SelectStudentFileTypeDialog mStudentFileTypeDialog;
    private String mStudentId;
    private File captureFile;
    private Uri outputFileUri;
    private Bitmap photoBitmap;
    private String picturePath;
    private String mDocDescription;
    /**
     * The encoded image bytes waiting to be uploaded. Both handlers that assign it return a
     * ByteArrayInputStream, which is why commit can rewind it with reset().
     */
    private InputStream mPhotoIs;
    private SelectPhotowayDialog mPhotowayDialog;
    private String mStudentFileTypeKey;
    private PhotoType mPhotoType;
    /**
     * Sends the upload. It keeps its own subscription so that a repeated save replaces the earlier
     * request, and so that onDestroy can stop a request that is still running.
     */
    private final ICommit.ICommitImpl2<Void> commitImpl = new ICommit.ICommitImpl2<Void>() {
        private Subscription subscription;

        @Override
        public void commit() {
            // Validate.isTrue(false, ...) throws IllegalArgumentException, so commit refuses to
            // run without a file type, even if it is called from somewhere other than the save
            // button.
            if (mStudentFileTypeKey == null) {
                Validate.isTrue(false, "mStudentFileType is null");
            }
            ObserverImplFlower<Void> o = new ObserverImplFlower<Void>() {

                @Override
                public void onNext(Void aLong) {
                    super.onNext(aLong);
                    // The response can arrive after the screen has gone, so the activity is not
                    // touched once LifeUtils reports it dead.
                    if (LifeUtils.isDead(getActivity(), AddStudentRecordFragment.this)) return;
                    try {
                        // The stream is closed only after a successful upload. A failed request
                        // leaves it open so that a later save can send it again.
                        if (mPhotoIs != null) {
                            mPhotoIs.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getActivity(), getString(R.string.add_succeed), Toast.LENGTH_SHORT).show();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            };

            // The previous subscription is stopped before the new one is stored, so only the
            // latest save delivers onNext.
            TaskUtils.stop(subscription);
            subscription = NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), o, new IRetrofitCallServer<Void>() {
                @Override
                public Observable<Void> onCallServer() {
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);
                    builder.addFormDataPart("token", AppHelper.getIUser().getToken());
                    builder.addFormDataPart("docDescription", mDocDescription);
                    builder.addFormDataPart("studentFileType", mStudentFileTypeKey);
                    builder.addFormDataPart("studentId", mStudentId);
                    try {
                        // ByteArrayInputStream.reset() goes back to the start when no mark has
                        // been set. A retry therefore sends the whole image again instead of the
                        // bytes left over from an earlier read. If reading fails, the error is
                        // only printed and the request is built without the myfile part.
                        mPhotoIs.reset();
                        builder.addFormDataPart("myfile", "sss", RequestBody.create(MultipartBody.FORM, CommonUtil.toByteArray(mPhotoIs)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return ManagerApi.getIns().saveStudentFile(builder.build().parts());
                }
            });
        }

        @Override
        public void onDestroy() {
            TaskUtils.stop(subscription);
            super.onDestroy();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // captureFile is saved in onSaveInstanceState. If the activity is recreated while the
        // camera is open, the path is restored here and outputFileUri is rebuilt, so the camera
        // result can still find the picture.
        if (savedInstanceState != null && savedInstanceState.getString("key_capture_file") != null) {
            captureFile = new File(savedInstanceState.getString("key_capture_file"));
            outputFileUri = Uri.fromFile(captureFile);
        }
        Intent data = getActivity().getIntent();
        // The student id must come from the launching intent. If the extra is absent, Validate
        // throws here and the fragment never gets to build a request without it.
        if (data != null) {
            if (data.hasExtra("Key_Student_Id")) {
                mStudentId = data.getStringExtra("Key_Student_Id");
            } else {
                Validate.isTrue(false, "mStudentId is null", "");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) {
            outState.putString("key_capture_file", captureFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getBannerImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The description is edited on another screen hosted by EmptyActivity. It returns its text
        // under Return_content, which the result delegate copies into mDocDescription.
        vu.setDocDesOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", StudentFileDocDescribeFragment.class.getName());
                getActivity().startActivityForResult(intent, REQUESTCODE_FILEDOCDESCRIBE);
            }
        });
        vu.setPicOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created only once and then reused. The isShowing check stops a
                // second tap from showing it again while it is already open.
                if (mPhotowayDialog == null) {
                    mPhotowayDialog = new SelectPhotowayDialog(getActivity(), new SelectPhotowayDialog.ISelectPhotowayListener() {
                        @Override
                        public void onSelectUsePhotoClickListener() {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            getActivity().startActivityForResult(photoPickerIntent, REQUEST_CODE_PICTURE);
                        }

                        @Override
                        public void onSelectUseCameraClickListener() {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The random UUID prefix gives each capture its own file, so an
                            // earlier capture is not overwritten; outputFileUri is kept for the
                            // full-size preview. The camera gets it as a FileProvider content Uri.
                            captureFile = new File(FileManager.get().getCaptureFile(getContext()), UUID.randomUUID().toString() + PIC_NAME);
                            outputFileUri = Uri.fromFile(captureFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".utilcode.fileprovider", captureFile));
                            getActivity().startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        }
                    });
                }
                if (!mPhotowayDialog.isShowing()) {
                    mPhotowayDialog.show();
                }
            }
        });
        vu.setPictureOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A preview needs both an image stream and a source type, and both are set
                // together only after a successful camera or gallery result. For the camera,
                // outputFileUri is the file Uri of the capture; for the gallery, it is the Uri the
                // picker returned.
                if (mPhotoIs == null || mPhotoType == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", RecordImageFragment.class.getName());
                intent.putExtra("key_image_url", outputFileUri);
                startActivity(intent);
            }
        });
        vu.setSaveButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in a fixed order: type, then description, then image. Only
                // the first missing one is reported, and nothing is sent until all three are
                // present.
                if (StringUtils.isBlank(mStudentFileTypeKey)) {
                    Toast.makeText(getActivity(), "请先选择文件类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isBlank(mDocDescription)) {
                    Toast.makeText(getActivity(), "请填写档案描述", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mPhotoIs == null) {
                    Toast.makeText(getActivity(), "请上传档案图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                commitImpl.commit();
            }
        });
        vu.setTypeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStudentFileTypeDialog == null) {
                    mStudentFileTypeDialog = new SelectStudentFileTypeDialog(getActivity(), new SelectStudentFileTypeDialog.ISelectDataListener() {
                        @Override
                        public void onSureBtnClickListener(String key, String value) {
                            // The dialog hands back a key and a display value. The label shows the
                            // value, and the key is what gets sent as studentFileType.
                            vu.setTypeValue(value);
                            mStudentFileTypeKey = key;
                        }
                    });
                }
                mStudentFileTypeDialog.show();
            }
        });
    }

    @Override
    protected Class<AddStudentRecordFragmentVu> getVuClass() {
        return AddStudentRecordFragmentVu.class;
    }

    /**
     * Reads the EXIF rotation of the captured file, loads it through getProperBitmap with 640 by
     * 640, rotates it by that degree, and re-encodes it as JPEG at quality 85. The result is a
     * stream over those bytes. cameraBitmap keeps the rotated bitmap so that the caller can show
     * it.
     */
    private InputStream handleCapture() {
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            int imageDegree = 0;
            try {
                imageDegree = UserFaceHelper.getImageDegree(captureFile.getAbsolutePath());
            } catch (NullPointerException e) {
                // captureFile is not set; fall back to a new file in the capture directory
                captureFile = new File(FileManager.get().getCaptureFile(getContext()), UUID.randomUUID() + PIC_NAME);
                imageDegree = UserFaceHelper.getImageDegree(captureFile.getAbsolutePath());
            }

            // getImageDegree returns ImageDegreeFlag when it could not read the file. In that case
            // a toast is shown and Validate throws, so no stream is returned.
            if (imageDegree == UserFaceHelper.ImageDegreeFlag) {
                Toast.makeText(getParentFragment().getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
                Validate.isTrue(false, "get pic failed");
            }
            cameraBitmap = CommonUtil.getProperBitmap(captureFile.getAbsolutePath(), 640, 640);
            cameraBitmap = CommonUtil.rotateBitmap(imageDegree, cameraBitmap);
            bos = new ByteArrayOutputStream();
            cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
            is = new ByteArrayInputStream(bos.toByteArray());
        } finally {
            TaskUtils.closeSafe(is);
            TaskUtils.closeSafe(bos);
        }
        return is;
    }


    /**
     * Looks up the file path of the picked image through the MediaStore DATA column and stores it
     * in picturePath. It then loads the image through getProperBitmap with 640 by 640, passes it
     * through cutBmp, and re-encodes it as JPEG at quality 95 into an in-memory stream.
     */
    private InputStream handlePictureFromGallary(Intent data) {
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor c = null;
            try {
                c = vu.getView().getContext().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            } catch (NullPointerException e) {
            }
            try {
                // The path comes from the first row of the cursor. The cursor is closed in finally
                // whether or not reading the column succeeds.
                c.moveToFirst();
                picturePath = c.getString(c.getColumnIndex(filePathColumn[0]));
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            bos = new ByteArrayOutputStream();
            photoBitmap = CommonUtil.getProperBitmap(picturePath, 640, 640);
            photoBitmap = CommonUtil.cutBmp(photoBitmap);
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 95, bos);
            is = new ByteArrayInputStream(bos.toByteArray());
        } finally {
            TaskUtils.closeSafe(is);
            TaskUtils.closeSafe(bos);
        }
        return is;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requests are started with getActivity().startActivityForResult, so results go to the
        // host activity rather than to this fragment. The delegate is registered only when the
        // host is an EmptyActivity, so no results are handled under any other host.
        if (activity instanceof EmptyActivity) {
            ((EmptyActivity) activity).setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // A describe result is used only when it is RESULT_OK and carries data with
                    // the Return_content extra. A cancelled describe screen leaves the earlier
                    // description unchanged.
                    if (requestCode == REQUESTCODE_FILEDOCDESCRIBE && resultCode == Activity.RESULT_OK && data != null) {
                        if (data.hasExtra("Return_content")) {
                            mDocDescription = data.getStringExtra("Return_content");
                            vu.setDocDesValue(mDocDescription);
                        }
                    }
                    if (requestCode == REQUEST_CODE_CAMERA) {
                        // Only RESULT_OK replaces the photo. A cancelled capture keeps the
                        // previous stream, preview and type.
                        if (resultCode == Activity.RESULT_OK) {
                            mPhotoIs = handleCapture();
                            updateHead(cameraBitmap);
                            mPhotoType = PhotoType.CAMERA;
                        }
                    } else if (requestCode == REQUEST_CODE_PICTURE) {
                        if (resultCode == Activity.RESULT_OK) {
                            outputFileUri = data.getData();
                            mPhotoIs = handlePictureFromGallary(data);
                            // The thumbnail is decoded separately from picturePath at HEAD_SIZE,
                            // so the upload bytes built at 640 are not affected by the preview
                            // size. For the camera, the rotated upload bitmap itself is shown
                            // instead.
                            Bitmap bmp = CommonUtil.getProperBitmap(picturePath, UserFaceHelper.HEAD_SIZE, UserFaceHelper.HEAD_SIZE);
                            updateHead(bmp);
                            mPhotoType = PhotoType.GALLARY;
                        }
                    }
                    // Returns true for every request code, including ones this fragment did not
                    // start.
                    return true;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Stops any upload that is still running before releasing the image stream that the upload
        // would read.
        TaskUtils.onDestroy(commitImpl);
        TaskUtils.closeSafe(mPhotoIs);
        super.onDestroy();
    }

    private void updateHead(Bitmap bmp) {
        // Results can arrive before the view has been created. In that case a toast is shown
        // instead of setting the image, but the stream and type are still set by the caller.
        if (vu == null) {
            Toast.makeText(getActivity(), "vu ==null ...error", Toast.LENGTH_SHORT).show();
            return;
        }
        ((ImageView) vu.getPic().getView()).setImageBitmap(bmp);
    }
}
