/*
 * Shows one mini-class course and, depending on a "priority" extra in the hosting activity's
 * intent, lets the user take attendance, upload a photo for attendance, open deduction or
 * read-only charge and attendance screens. The course object arrives as a parcelable intent extra
 * and populateData wires the view from it. It is rewired again when a network reload follows a
 * successful deduction. Child screens are started through the activity, so their results return
 * through the delegate registered in onAttach. That delegate handles the photo upload and also
 * stores attendance results that SubmitAttendanceListener later sends to the server.
 */
package com.quanodex.platform.work.frg.miniclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.DateUtils;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.ToastUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.entity.StudentAttendanceParam;
import com.quanodex.platform.work.frg.PicRotateFragment;
import com.quanodex.platform.work.inter.IActivityResultDelegate;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.CouseStatusHelp;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.utils.FileManager;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.TaskUtils;
import com.quanodex.platform.work.utils.UserFaceHelper;
import com.quanodex.platform.work.vu.miniclass.MiniClassCourseDetailVu;
import com.quanodex.platform.work.widget.BackWithoutAttenDialog;
import com.quanodex.platform.work.widget.OneToOneMobileDialog;
import com.quanodex.platform.work.widget.SelectPhotowayDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Works only inside EmptyActivity for result delivery and back-key forwarding, since onAttach
 * registers the result delegate only when the host is an EmptyActivity.
 */
public class MiniClassCourseDetailFragment extends BaseBannerOnePagePresenterFragment<MiniClassCourseDetailVu> implements EmptyActivity.IFragmentOnKeyDownHandler {
    public static String EXTRA_COURSE_ID_KEY = "couse_id";
    public static String MCCEXTRA_COURSE_ID_KEY = "MCcouse_id";
    public static final String EXTRA_MINICOURSE_PARAM = "Key_MiniCourse";
    public static final String RESULT_KEY_MCCDRESULT = "resut_Key_mccdresult";
    private static final String COURSE_ID = "courseId_key";
    public static final String USER = "user";
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance for convertYYMMDD.
     */
    private static final ThreadLocal<SimpleDateFormat> ymd = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };


    /**
     * Result sent back to the caller under RESULT_KEY_MCCDRESULT; enums are Serializable, so
     * putExtra stores it directly.
     */
    public enum MCCDResult {
        UPDATE,
    }

    private MiniClassCourse miniClassCourse;
    private BackWithoutAttenDialog backDialog;
    /**
     * Stays null until the attendance screen returns RESULT_OK, and SubmitAttendanceListener
     * treats null as "no attendance entered".
     */
    private ArrayList<StudentAttendanceParam> studentAttendanceParam;
    private OneToOneMobileDialog phoneNumDialog;

    private String courseId;

    private boolean allowBack=true;
    /**
     * Set once a deduction screen returns RESULT_OK; backPress then reports UPDATE to the caller.
     */
    private boolean isDeducted=false;

    /**
     * Reported by the view through isLoadedImage and required to be true before attendance can be
     * submitted.
     */
    private boolean nowPicStyle;

    /**
     * Request codes for screens started via getActivity(), so they come back through
     * EmptyActivity's delegate rather than this fragment's onActivityResult.
     */
    private static final int REQUEST_CODE_DEDUCTION = 32;
    private static final int REQUEST_CODE_ATTENDANCE = 64;
    private static final int REQUEST_CODE_CAMERA = 128;
    private static final int REQUEST_CODE_PICTURE = 256;
    private static final String TAG = "MiniClassCourseDetailFragment";
    private static final String PIC_NAME = "MiniClassCourseDetail.jpg";
    private SelectPhotowayDialog dialog;
    /**
     * Target file for the camera app; handlePicResult reads its path when the camera result
     * arrives, so it must be set before that request starts.
     */
    private File captureFile;
    private Bitmap cameraBitmap;
    private Bitmap photoBitmap;
    private String picturePath;
    private ProgressAsyncTask<Void, Integer, EduCommResponse> uploadPicTask;
    /**
     * Tracks the single in-flight photo upload so a new upload can cancel the previous one and
     * onDestroy can stop it.
     */
    private Subscription subscription;
    /**
     * Expects the clicked view to be a ViewGroup whose second child carries the phone number as a
     * String tag. The dialog is created once and reused.
     */
    private final View.OnClickListener phoneNumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (phoneNumDialog == null) {
                phoneNumDialog = new OneToOneMobileDialog(getActivity());
            }
            phoneNumDialog.showDialog((String) ((ViewGroup) v).getChildAt(1).getTag());
        }
    };

    /**
     * Opens PicRotateFragment with the course id when the photo item is tapped, ignoring the
     * passed parameter. It also records whether the view reports a loaded image.
     */
    private final MiniClassCourseDetailVu.IVuViewListener iVuViewListener = new MiniClassCourseDetailVu.IVuViewListener() {
        @Override
        public void onPzqmItemClickListener(Object clickbeforeParam) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", PicRotateFragment.class.getName());
            intent.putExtra(MiniClassCourseDetailFragment.MCCEXTRA_COURSE_ID_KEY, courseId);
            startActivity(intent);
        }

        @Override
        public void isLoadedImage(boolean isNowPicStyle) {
            nowPicStyle = isNowPicStyle;
        }
    };
    /**
     * Refuses to take a photo when DateUtil.compagreTo rejects the course date against now ("not
     * class time yet, cannot take attendance"). A ParseException is swallowed, so an unparseable
     * date falls through and the dialog still opens.
     */
    private final View.OnClickListener pzqmImgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (!DateUtil.compagreTo(convertYYMMDD(miniClassCourse.getCourseDate()), new Date())) {
                    Toast.makeText(getActivity(), "没到上课时间,不能考勤", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
            }
            // The photo-way dialog is built lazily and reused on later clicks.
            if (dialog == null) {
                dialog = new SelectPhotowayDialog(getActivity(), new SelectPhotowayDialog.ISelectPhotowayListener() {
                    @Override
                    public void onSelectUsePhotoClickListener() {
                        getActivity().startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_PICTURE);
                    }

                    @Override
                    public void onSelectUseCameraClickListener() {
                        // Builds a fresh file object each time the camera is chosen, reusing the
                        // same fixed file name in the capture directory.
                        captureFile = new File(FileManager.get().getCaptureFile(getContext()), PIC_NAME);
                        // The camera writes to a content URI from FileProvider. Its authority, the
                        // package name plus ".utilcode.fileprovider", must match a provider
                        // declared for the app or getUriForFile throws.
                        getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".utilcode.fileprovider", captureFile)), REQUEST_CODE_CAMERA);
                    }
                });
            }
            // Avoids showing the same dialog twice on repeated taps.
            if (!dialog.isShowing()) {
                dialog.show();
            }

        }
    };


    /**
     * Receives a reloaded course after a deduction; it drops the result if the activity is dead or
     * the fragment detached, because populateData touches the activity and view.
     */
    ObserverImplFlower<MiniClassCourse> observerDetail = new ObserverImplFlower<MiniClassCourse>() {
        @Override
        public void onNext(MiniClassCourse miniClassCourse) {
            super.onNext(miniClassCourse);
            if (LifeUtils.isDead(getActivity()) || LifeUtils.isDetached(MiniClassCourseDetailFragment.this)) return;

            populateData(miniClassCourse);
        }
    };

    /**
     * On success it returns RESULT_OK with UPDATE to the caller and closes the screen. A failed
     * response changes nothing here.
     */
    private void populateSubmitResult(EduCommResponse response) {
        if (response.isSuccess()) {

            Toast.makeText(getContext(), "考勤成功", Toast.LENGTH_LONG).show();
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_KEY_MCCDRESULT, MCCDResult.UPDATE));
            getActivity().finish();


        }
    }

    /**
     * Delivers the attendance submission response with the same lifecycle guard as observerDetail.
     */
    private final ObserverImplFlower<EduCommResponse> observerSubmitAttendance = new ObserverImplFlower<EduCommResponse>() {
        @Override
        public void onNext(EduCommResponse eduCommResponse) {
            super.onNext(eduCommResponse);

            if (LifeUtils.isDead(getActivity()) || LifeUtils.isDetached(MiniClassCourseDetailFragment.this))
                return;

            populateSubmitResult(eduCommResponse);

        }
    };


    /**
     * Reads the mode from the "priority" extra; without it _prioritye stays null and no action
     * listeners are attached, only the basic info, view sections and phone listener.
     */
    private void populateData(MiniClassCourse miniClassCourse) {


        PriorityEnum _prioritye = null;

        if (getActivity().getIntent().hasExtra("priority")) {
            _prioritye = (PriorityEnum) getActivity().getIntent().getSerializableExtra("priority");
        }

        this.miniClassCourse = miniClassCourse;
        vu.getMiniClassCourseDetailHandlerImpl().onHandlerCourseBasicInfo(this.miniClassCourse);
        vu.setSdxs(this.miniClassCourse);
        vu.setSjks(this.miniClassCourse);
        // 视图控制
        vu.getMiniClassCourseDetailHandlerImpl().onHandlerPzqzItem(this.miniClassCourse);
        vu.setOnPhoneNumClickListener(phoneNumListener, this.miniClassCourse);
        // Stays true unless the date check below reports that the course date has not been
        // reached, so a ParseException leaves attendance allowed.
        boolean attendRange = true;
        //讲师审核和待缴费状态时没到上课时间屏蔽考勤和扣费按钮
        if (PriorityEnum.TEACHERAUDIT == _prioritye || PriorityEnum.CONFIRMATIONFEE == _prioritye) {
            try {
                // When compagreTo2(now, course date) is zero or more, the photo item becomes
                // tappable with an arrow. Otherwise the action button is disabled and attendRange
                // goes false.
                if (DateUtil.compagreTo2(new Date(), DateUtils.convertYYMMDD(this.miniClassCourse.getCourseDate())) >= 0) {
                    ((MiniClassCourseDetailVu) vu).getPzqmItem().setOnClickListener(pzqmImgClickListener);
                    ((MiniClassCourseDetailVu) vu).getPzqmItem().setArrowVisibility(View.VISIBLE);
                } else {
                    vu.setButtonEnable(false);
                    attendRange = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Teacher audit: courses in NEW or TEACHER_ATTENDANCE status get a "submit attendance"
        // button. The student section opens editable attendance when in range, or read-only
        // attendance otherwise. Any other status only shows charge details.
        if (PriorityEnum.TEACHERAUDIT.equals(_prioritye)) {
            if (this.miniClassCourse.getCourseStatus().equals(CouseStatusHelp.CourseStatus.NEW.getValue())
                    || this.miniClassCourse.getCourseStatus().equals(CouseStatusHelp.CourseStatus.TEACHER_ATTENDANCE.getValue())) {
                vu.getMiniClassCourseDetailHandlerImpl().setBtnTextAndClick("提交考勤", SubmitAttendanceListener);

                if (attendRange)
                    vu.setsdxsClickListener(toAttendanceListener); // 考勤点击
                else
                    vu.setsdxsClickListener(checkAttendanceListener);

            } else {
                vu.getMiniClassCourseDetailHandlerImpl().setBtnTextAndClick("查看扣费详情", checkChargeListener);

                vu.setsdxsClickListener(checkChargeListener);
            }
        } else if (PriorityEnum.CONFIRMATIONFEE.equals(_prioritye)) {
            // Confirmation-fee mode: the button always starts deduction, while the student section
            // starts deduction in range and shows read-only charges otherwise.
            vu.getMiniClassCourseDetailHandlerImpl().setBtnTextAndClick("扣费", toDeductionListener);
            if (attendRange)
                vu.setsdxsClickListener(toDeductionListener);
            else
                vu.setsdxsClickListener(checkChargeListener);
        } else if (PriorityEnum.LIMITED.equals(_prioritye)) {

            // LIMITED mode only allows viewing charge details.
            vu.setsdxsClickListener(checkChargeListener);
        }
    }

    /**
     * Returns null for a null string, otherwise parses "yyyy-MM-dd" with this thread's formatter
     * and throws ParseException on a mismatch.
     */
    public static Date convertYYMMDD(String stringDate) throws ParseException {
        if (stringDate == null) return null;
        return ymd.get().parse(stringDate);
    }


    /**
     * The delegate checks the host with getActivity() but casts the passed context; both refer to
     * the same activity when attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getActivity() instanceof EmptyActivity) {
            EmptyActivity emptyActivity = (EmptyActivity) context;
            emptyActivity.setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    handlePicResult(requestCode, resultCode, data);

                    // Photo results were already consumed by handlePicResult above, so this branch
                    // deliberately does nothing.
                    if (requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_PICTURE) {


                    } else if (requestCode == REQUEST_CODE_ATTENDANCE) {
                        // Only an OK result stores the attendance list the view builds from the
                        // returned data, which enables submission for NEW courses.
                        if (resultCode == Activity.RESULT_OK) {
                            allowBack =false;
                            studentAttendanceParam=vu.updateRealStuNum(miniClassCourse, data);
                        }
                    } else if (requestCode == REQUEST_CODE_DEDUCTION) {
                        // After a deduction the course is refetched so populateData can rewire
                        // buttons for the new status, and the caller is later told to update.
                        if (resultCode == Activity.RESULT_OK) {
                            loadData();
                            isDeducted =true;
                        }
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Ignores cancelled results and any request that is not the camera or gallery one.
     */
    private void handlePicResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || (requestCode != REQUEST_CODE_CAMERA && requestCode != REQUEST_CODE_PICTURE)) {
            return;
        }
        // For a camera result the path is the capture file; if the fragment lost captureFile the
        // path is null.
        picturePath = captureFile == null ? null : captureFile.getAbsolutePath();
        if (requestCode == REQUEST_CODE_PICTURE) {
            // Gallery results are resolved to a file path through the MediaStore DATA column. If
            // the cursor is null or empty, the raw URI path is used instead.
            Cursor c = getActivity().getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            picturePath = c != null && c.moveToFirst() ? c.getString(0) : data.getData().getPath();
            if (c != null) c.close();
        }
        // After a successful upload the photo item is refreshed from the current course.
        commitOtmPic(picturePath, new ObserverImplFlower<EduCommResponse>() {
            @Override
            public void onNext(EduCommResponse response) {
                super.onNext(response);
                ToastUtil.showMessage(response.isSuccess() ? "上传成功" : response.getResultMessage());
                if (response.isSuccess()) {
                    vu.getMiniClassCourseDetailHandlerImpl().onHandlerPzqzItem(miniClassCourse);
                }
            }
        });
    }

    /**
     * Shrinks and compresses the image off the main thread, then uploads it as multipart form
     * data; the caller's observer gets the server response.
     */
    public void commitOtmPic(final String path, ObserverImplFlower<EduCommResponse> observer) {

        // The map runs on a new thread because subscribeOn is set, and the upload is started on
        // the main thread because observeOn is set.
        Observable.just(path).map(new Func1<String, byte[]>() {
            @Override
            public byte[] call(String s) {

                ByteArrayOutputStream bos = null;
                try {
                    // The image is decoded within 640x640 bounds, then rotated by the degree
                    // reported for the file.
                    final int degree = UserFaceHelper.getImageDegree(path);
                    Bitmap targetBitmap = CommonUtil.getProperBitmap(path, 640, 640);
                    targetBitmap = CommonUtil.rotateBitmap(degree, targetBitmap);
                    bos = new ByteArrayOutputStream();
                    // A null or recycled bitmap leaves the stream empty, so an empty array is
                    // returned; only an exception returns null.
                    if (targetBitmap != null && !targetBitmap.isRecycled()) {
                        targetBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos); // 压缩
                    }
                    final byte[] cameraJpegBytes = bos.toByteArray();
                    return cameraJpegBytes;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                            bos = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<byte[]>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {


            }

            @Override
            public void onNext(final byte[] bytes) {
                // Null means decoding threw, so the user is asked to retry ("failed to get
                // picture, please retry") and nothing is uploaded.
                if (bytes == null) {
                    ToastUtil.showMessage("获取图片失败,请重试!");
                    return;
                }
                // Cancels any earlier upload so only the latest photo request stays tracked in
                // subscription.
                TaskUtils.stop(subscription);
                subscription = NetWorkRequestDelegate.getInstance().excuteRequest(getContext()
                        , observer, new IRetrofitCallServer<EduCommResponse>() {
                            @Override
                            public Observable<EduCommResponse> onCallServer() {
                                // Form parts: the user token, the course id and the JPEG bytes
                                // under attendancePic with a fixed file name.
                                MultipartBody.Builder builder = new MultipartBody.Builder();
                                builder.setType(MultipartBody.FORM);
                                builder.addFormDataPart("token", AppHelper.getIUser().getToken());
                                builder.addFormDataPart("miniClassCourseId", courseId);
                                builder.addFormDataPart("attendancePic", "sss", RequestBody.create(MultipartBody.FORM, bytes));
                                return ManagerApi
                                        .getIns().submitMiniClassAttendancePic(builder.build().parts());
                            }
                        });
            }

            @Override
            public void onStart() {

            }

        });


    }

    /**
     * Requires a loaded attendance photo first. A NEW course also needs attendance entered before
     * the list is sent. A TEACHER_ATTENDANCE course with no new attendance just shows a success
     * message and closes without a request. Other statuses do nothing.
     */
    public View.OnClickListener SubmitAttendanceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //判断是否已拍照
            if (!nowPicStyle) {
                ToastUtils.show(getActivity(), R.string.submit_pic_first);
                return;
            }

            if (miniClassCourse.getCourseStatus().equals(CouseStatusHelp.CourseStatus.NEW.getValue())) {

                // 检查
                if (studentAttendanceParam == null) {
                    // Tells the user attendance has not been taken and stops, since there is
                    // nothing to send.
                    ToastUtils.show(getActivity(), R.string.did_not_attendance);
                    return;
                }

                // The attendance list is serialized by MiniClassAttendanceModel.getJasonString and
                // sent with the "attendance" type; the reply goes to observerSubmitAttendance.
                NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerSubmitAttendance, new IRetrofitCallServer<EduCommResponse>() {
                    @Override
                    public Observable<EduCommResponse> onCallServer() {

                        return ManagerApi.getIns().submitminiClassAttendance(AppHelper.getIUser().getToken(), courseId, MiniClassAttendanceModel.getJasonString(studentAttendanceParam), "attendance");
                    }
                });

            } else if (miniClassCourse.getCourseStatus().equals(CouseStatusHelp.CourseStatus.TEACHER_ATTENDANCE.getValue())) {
                // No newly entered attendance means the earlier teacher attendance stands, so the
                // screen closes without a server call.
                if (studentAttendanceParam == null) {
                    ToastUtils.show(getActivity(), R.string.attendance_success);
                    getActivity().finish();
                } else {
                    NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerSubmitAttendance, new IRetrofitCallServer<EduCommResponse>() {
                        @Override
                        public Observable<EduCommResponse> onCallServer() {


                            return ManagerApi.getIns().submitminiClassAttendance(AppHelper.getIUser().getToken(), courseId, MiniClassAttendanceModel.getJasonString(studentAttendanceParam), "attendance");
                        }
                    });
                }

            }
        }
    };


    /**
     * Opens the deduction screen in check mode with startActivity, so no result comes back.
     */
    public View.OnClickListener checkChargeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", MiniClassCourseDeductionFragment.class.getName());
            intent.putExtra("miniclasscoursededuction", miniClassCourse);
            intent.putExtra("miniclasscoursecheck", true);
            getActivity().startActivity(intent);
        }
    };

    /**
     * Opens the attendance screen in check mode without expecting a result.
     */
    public View.OnClickListener checkAttendanceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", MiniClassCourseAttendanceFragment.class.getName());
            intent.putExtra("attendance", miniClassCourse);
            intent.putExtra("miniclasscoursecheck", true);
            getActivity().startActivity(intent);
        }
    };

    /**
     * Uses the same date gate as the photo item, then starts editable attendance for a result so
     * the delegate can store the entered attendance.
     */
    public View.OnClickListener toAttendanceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (!DateUtil.compagreTo(convertYYMMDD(miniClassCourse.getCourseDate()), new Date())) {
                    Toast.makeText(getActivity(), "没到上课时间,不能考勤", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
            }
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", MiniClassCourseAttendanceFragment.class.getName());
            intent.putExtra("attendance", miniClassCourse);
            getActivity().startActivityForResult(intent, REQUEST_CODE_ATTENDANCE);
        }
    };

    /**
     * Starts the deduction screen for a result; RESULT_OK triggers a reload and marks the course
     * as deducted.
     */
    public View.OnClickListener toDeductionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", MiniClassCourseDeductionFragment.class.getName());
            intent.putExtra("miniclasscoursededuction", miniClassCourse);
            getActivity().startActivityForResult(intent, REQUEST_CODE_DEDUCTION);
        }
    };

    /**
     * EmptyActivity forwards key presses here; back goes through backPress so a completed
     * deduction is reported before finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPress();
        }
        return false;
    }

    /**
     * The course id comes from the intent, but a saved id overrides it. The course object is
     * reread from the activity intent on every creation, since only the id is saved.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();

        if (intent != null && intent.hasExtra(EXTRA_COURSE_ID_KEY)) {
            this.courseId = intent.getStringExtra(EXTRA_COURSE_ID_KEY);
        }

        if (intent != null && intent.hasExtra(EXTRA_MINICOURSE_PARAM)) {
            miniClassCourse = intent.getParcelableExtra(EXTRA_MINICOURSE_PARAM);
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(COURSE_ID)) {
            this.courseId = savedInstanceState.getString(COURSE_ID);
        }
    }

    /**
     * populateData runs here with the intent's course, so EXTRA_MINICOURSE_PARAM must be present;
     * the view's handlers are initialized first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(COURSE_ID)) {
            this.courseId = savedInstanceState.getString(COURSE_ID);
        }

        vu.getBannerOnePageImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPress();
            }
        });
        vu.setVuViewListener(iVuViewListener);
        vu.getBannerOnePageImpl().setTitleLable(R.string.courseDetails);
        vu.getMiniClassCourseDetailHandlerImpl().initCourseBasicInfo();
        vu.getMiniClassCourseDetailHandlerImpl().initPzqzItem();


        populateData(miniClassCourse);

    }

    /**
     * Sets RESULT_OK with UPDATE only after a deduction; otherwise the activity finishes without
     * setting a result here.
     */
    private void backPress() {
        if (isDeducted) {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_KEY_MCCDRESULT, MCCDResult.UPDATE));
        }
        getActivity().finish();
    }


    /**
     * 加载网络数据
     */
    private void loadData() {
        // Fetches the course by courseId with the user token; the result flows through
        // observerDetail into populateData.
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerDetail, new IRetrofitCallServer<MiniClassCourse>() {
            @Override
            public Observable<MiniClassCourse> onCallServer() {
                return ManagerApi.getIns().miniClassCourseDetail(AppHelper.getIUser().getToken(), courseId);
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the course id survives recreation.
        outState.putString(COURSE_ID, courseId);
        super.onSaveInstanceState(outState);
    }


    /**
     * Stops the photo upload and releases both response observers before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        // Safe to call before any upload, as the photo flow leaves subscription unset until then.
        TaskUtils.stop(subscription);
        TaskUtils.onDestroy(observerDetail);
        TaskUtils.onDestroy(observerSubmitAttendance);
        TaskUtils.recycle(cameraBitmap);
        TaskUtils.recycle(photoBitmap);
        super.onDestroy();

    }

    /**
     * Tells the base presenter fragment which view class to create for vu.
     */
    @Override
    protected Class getVuClass() {
        return MiniClassCourseDetailVu.class;
    }
}
