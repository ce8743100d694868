/*
 * Shows one one-to-one course loaded from the server and lets the user record actual hours, upload
 * an attendance photo, and advance the course by submitting attendance, confirmation or deduction,
 * or by resetting attendance. onCreate takes courseId from the intent or saved state,
 * onActivityCreated builds a LoadingHandler, and onLazyLoad starts the fetch. dataResponse then
 * hands the result to populateData, which fills the screen, derives hours and calls handlePriority
 * to choose the action button. Child screens and the image picker report back through the result
 * delegate that onAttach registers on EmptyActivity; a successful change finishes with
 * OTOCDResult.UPDATE. courseDetails stays null until populateData runs, and the click listeners
 * that read it assume that load has finished.
 */
package com.quanodex.platform.work.frg.one2one;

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
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.CourseDetails;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.One2OneResponse;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.frg.PicRotateFragment;
import com.quanodex.platform.work.inter.IActivityResultDelegate;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.CouseStatusHelp;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.utils.FileManager;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.NumberValidationUtils;
import com.quanodex.platform.work.utils.TaskUtils;
import com.quanodex.platform.work.utils.UserFaceHelper;
import com.quanodex.platform.work.vu.one2one.OneToOneCourseDetailVu;
import com.quanodex.platform.work.widget.BackWithoutAttenDialog;
import com.quanodex.platform.work.widget.ComfrimeCancelDialogDelegate;
import com.quanodex.platform.work.widget.OneToOneMobileDialog;
import com.quanodex.platform.work.widget.SelectPhotowayDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 一对一课程详情：
 * 根据优先级和课程状态设置提交考勤、提交确认、提交扣费按钮，上课之前不可考勤。
 * <p>
 * 当前固定的课程状态的id在枚举{@link com.quanodex.platform.work.utils.CouseStatusHelp.CourseStatus}
 */
public class OneToOneCourseDetailFragment extends LazyLoadingFragment<OneToOneCourseDetailVu> implements EmptyActivity.IFragmentOnKeyDownHandler {
    /**
     * Key for courseId in both directions: read from the launching intent, passed to
     * PicRotateFragment and the attendance screen, and used as the saved-state key.
     */
    public static String EXTRA_COURSE_ID_KEY = "couse_id";
    /**
     * Key under which the whole courseDetails object is passed to the confirm and deduction
     * screens.
     */
    public static String EXTRA_COURSEDETAIL_KEY = "extra_coursedetail_key";
    // 实际课时
    public static final String EXTRA_COURSE_REALHOURS = "real_hours";
    public static final String EXTRA_COURSE_QR_KEY = "extra_course_qr_key";
    /**
     * Result extra that carries OTOCDResult.UPDATE whenever this screen finishes after a
     * successful change.
     */
    public static final String RESULT_KEY_OTOCDRESULT = "resut_Key_Otocdresult";
    public static final String USER = "user";

    private static final String TAG = OneToOneCourseDetailFragment.class.getSimpleName();

    /**
     * Sent with every request; a value in saved state overrides the one from the intent.
     */
    private String courseId;
    /**
     * Null until the first populateData call; handlePriority and the date checks dereference it.
     */
    private CourseDetails courseDetails;
    /**
     * Text of the actual hours: realHours, a leave status name, planHours or the attendance
     * screen's result, later rewritten to "-1" or "-2" for leaves at submit time.
     */
    private String hours;

    private Bitmap photoBitmap, cameraBitmap;
    /**
     * Set by the isLoadedImage callback; submitting a positive hours value requires it to be true.
     */
    private boolean nowPicStyle;
    /**
     * Set only when the camera is chosen; handlePicResult takes its path for camera results and as
     * the starting value for gallery results.
     */
    private File captureFile;
    private SelectPhotowayDialog dialog;
    private BackWithoutAttenDialog backDialog;

    /**
     * Registered in populateData. The item click opens PicRotateFragment inside EmptyActivity for
     * this course, and isLoadedImage records whether an image is showing.
     */
    private final OneToOneCourseDetailVu.IVuViewListener iVuViewListener = new OneToOneCourseDetailVu.IVuViewListener() {
        @Override
        public void onPzqmItemClickListener(Object v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", PicRotateFragment.class.getName());
            intent.putExtra(EXTRA_COURSE_ID_KEY, courseId);
            startActivity(intent);
        }

        @Override
        public void isLoadedImage(boolean value) {
            nowPicStyle = value;
        }
    };

    /**
     * Runs only from populateData, with a non-null priority and loaded courseDetails. For the
     * three audit/fee priorities it compares now with the course date: a non-negative result
     * enables the photo item and its arrow, a negative one disables the button, and a parse
     * failure changes neither. For every priority it then runs CouseStatusHelp on the course
     * status to pick the button.
     */
    public void handlePriority(PriorityEnum priorityEnum) {
        if (PriorityEnum.TEACHERAUDIT == priorityEnum || PriorityEnum.STADUYMANAGERAUDIT == priorityEnum
                || PriorityEnum.CONFIRMATIONFEE == priorityEnum
                ) {
            try {
                final int flag = DateUtil.compagreTo2(new Date(), DateUtils.convertYYMMDD(courseDetails.getCourseDate()));
                if (flag >= 0) {
                    vu.getPzqmItem().setOnClickListener(pzqmImgClickListener);
                    vu.getPzqmItem().setArrowVisibility(View.VISIBLE);
                } else {
                    vu.setButtonEnable(false);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Whichever callback CouseStatusHelp invokes sets the single action button's label and
        // handler: submit attendance, submit confirmation, or submit deduction.
        new CouseStatusHelp(new CouseStatusHelp.CourseStatucImpl() {
            @Override
            public void onAttendanceAllow() {
                vu.getOnetoOneCourseDetailHandlerImpl().setBtnTextAndClick("提交考勤", btnAttendanceClickListener);
            }

            @Override
            public void onComfirmAllow() {
                vu.getOnetoOneCourseDetailHandlerImpl().setBtnTextAndClick("提交确认", btnComfrimeClickListener);
            }

            @Override
            public void onDeductionAllow() {
                vu.getOnetoOneCourseDetailHandlerImpl().setBtnTextAndClick("提交扣费", btnDeductionClickListener);
                // The reset action is wired only in the deduction state.
                vu.setResetBtnClick(resetClickListener);
            }

        }, courseDetails.getCourseStatus()).execute(priorityEnum);

    }

    /**
     * Gates on the course date, then shows one lazily created photo-source dialog; the instance is
     * reused and isShowing prevents a second show.
     */
    private final View.OnClickListener pzqmImgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Arguments here are course date first and now second, the reverse of the other
                // date checks; a parse failure falls through and shows the dialog.
                boolean isNeedPz = DateUtil.compagreTo(convertYYMMDD(courseDetails.getCourseDate()), new Date());
                if (!isNeedPz) {
                    Toast.makeText(getActivity(), "没到上课时间,不能考勤", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
            }

            if (dialog == null) {
                dialog = new SelectPhotowayDialog(getActivity(), new SelectPhotowayDialog.ISelectPhotowayListener() {
                    @Override
                    public void onSelectUsePhotoClickListener() {
                        // Started on the activity, so the activity receives the raw request code;
                        // these codes are handled in the delegate set up in onAttach.
                        getActivity().startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_PICTURE);
                    }

                    @Override
                    public void onSelectUseCameraClickListener() {
                        // The fixed PIC_NAME makes each capture overwrite the previous file.
                        // FileProvider.getUriForFile throws IllegalArgumentException unless a
                        // provider with the authority package name plus ".utilcode.fileprovider"
                        // covers this directory.
                        captureFile = new File(FileManager.get().getCaptureFile(getContext()), PIC_NAME);
                        getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".utilcode.fileprovider", captureFile)), REQUEST_CODE_CAMERA);
                    }
                });
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    };
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. It parses with
     * the default locale and time zone.
     */
    private static final ThreadLocal<SimpleDateFormat> ymd = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Null in gives null out, and unparseable text throws ParseException. DateFormat.parse(String)
     * may stop before the end of the text, so trailing characters after the date are ignored.
     */
    public static Date convertYYMMDD(String yyyyMMdd) throws ParseException {
        if (yyyyMMdd == null) {
            return null;
        }
        return ymd.get().parse(yyyyMMdd);
    }

    /**
     * Attached only when populateData chose INPUT style. It refuses before class time, then opens
     * the attendance screen, whose RESULT_OK replaces hours.
     */
    private final View.OnClickListener sjksClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                final boolean collateAllow = DateUtil.compagreTo(new Date(), DateUtils.convertYYMMDD(courseDetails.getCourseDate()));
                if (collateAllow) {
                    Toast.makeText(getActivity(), "上课之前不可考勤", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException ignored) {
            }

            Intent intent = new Intent();
            intent.setClass(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", OneToOneCourseDetailAttendanceFragment.class.getName());
            intent.putExtra(EXTRA_COURSE_ID_KEY, courseId);
            getActivity().startActivityForResult(intent, REQUEST_CODE_ATTENDACE);
        }
    };
    /**
     * Confirm button of the reset dialog: it sends oneToOneReset for courseId, routes the response
     * to resetAttendanceObserver, and closes the dialog at once without waiting for the reply.
     */
    View.OnClickListener comfrimCancelDeductionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), resetAttendanceObserver, new IRetrofitCallServer<One2OneResponse>() {
                @Override
                public Observable<One2OneResponse> onCallServer() {
                    return ManagerApi.getIns().oneToOneReset(AppHelper.getIUser().getToken(), courseId
                    );
                }
            });
            comfrimeCancelDialogDelegate.dismiss();
        }
    };
    /**
     * The result delegate switches on these codes, so they must stay distinct from each other and
     * from the camera and picture codes.
     */
    private static final int REQUEST_CODE_ATTENDACE = 0x200;
    private static final int REQUEST_CODE_COMFRIME = 0x400;
    private static final int REQUEST_CODE_DEDUCTION = 0x40;
    /**
     * Ignores the response once the activity is dead or the fragment is detached, so it never
     * touches a gone screen; otherwise populateSubmitResult handles it.
     */
    ObserverImplFlower<One2OneResponse> attendanceObserver = new ObserverImplFlower<One2OneResponse>() {
        @Override
        public void onNext(One2OneResponse one2OneResponse) {
            super.onNext(one2OneResponse);
            if (!LifeUtils.isDead(getActivity()) && !LifeUtils.isDetached(OneToOneCourseDetailFragment.this))
                populateSubmitResult(one2OneResponse);
        }
    };
    /**
     * After a successful reset it returns RESULT_OK with UPDATE and closes the screen; on failure
     * it shows the server's reason and the screen stays.
     */
    ObserverImplFlower<One2OneResponse> resetAttendanceObserver = new ObserverImplFlower<One2OneResponse>() {
        @Override
        public void onNext(One2OneResponse one2OneResponse) {
            super.onNext(one2OneResponse);
            if (LifeUtils.isDead(getActivity()) || LifeUtils.isDetached(OneToOneCourseDetailFragment.this))
                return;
            if (one2OneResponse.isSuccess()) {
                ToastUtil.showMessage("取消考勤成功");
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_KEY_OTOCDRESULT, OTOCDResult.UPDATE));
                getActivity().finish();
            } else {
                ToastUtil.showMessage(one2OneResponse.getFailedReason());
            }

        }
    };
    /**
     * Loaded details go to populateData; a load-more result is ignored.
     */
    LoadingHandler.OnRefreshistener<CourseDetails> dataResponse = new LoadingHandler.OnRefreshistener<CourseDetails>() {
        @Override
        public void onRefreshComplete(CourseDetails courseDetailsResponse) {
            populateData(courseDetailsResponse);
        }

        @Override
        public void onLoadComplete(CourseDetails o) {

        }
    };

    /**
     * Checks run in this order: class time has started, a photo exists when hours is positive, and
     * hours is not blank. Leave labels are then mapped, studentLeave to "-1" and teacherLeave to
     * "-2", before the "teacherAudit" submission. For example, hours "2" with no photo stops at
     * the photo prompt. The photo check sees the text before that mapping.
     */
    private final View.OnClickListener btnAttendanceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                final boolean collateAllow = DateUtil.compagreTo(new Date(), DateUtils.convertYYMMDD(courseDetails.getCourseDate()));
                if (collateAllow) {
                    Toast.makeText(getActivity(), "上课之前不可考勤", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException ignored) {
            }

            if (NumberValidationUtils.isPositiveNumber(hours) && !nowPicStyle) {
                Toast.makeText(getActivity(), "请先拍照签名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (StringUtils.isBlank(hours)) {
                Toast.makeText(getActivity(), "请输入实际课时", Toast.LENGTH_SHORT).show();
                return;
            }
            // The new code is written back into hours, so a repeated tap sends the same code.
            if (getResources().getString(R.string.studentLeave).equalsIgnoreCase(hours)) {
                hours = "-1";
            } else if (getResources().getString(R.string.teacherLeave).equalsIgnoreCase(hours)) {
                hours = "-2";
            }
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), attendanceObserver, new IRetrofitCallServer() {
                @Override
                public Observable onCallServer() {
                    return ManagerApi.getIns().submitOneOnOneAttendanceNew(AppHelper.getIUser().getToken(),
                            courseId,
                            "teacherAudit",
                            hours);
                }
            });
        }
    };


    /**
     * Creates the reset confirmation dialog on first use and reuses it afterwards.
     */
    private final View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (comfrimeCancelDialogDelegate == null)
                comfrimeCancelDialogDelegate = new ComfrimeCancelDialogDelegate(comfrimCancelDeductionListener, getContext(), "确认考勤重置吗?");
            comfrimeCancelDialogDelegate.show();
        }
    };

    private ComfrimeCancelDialogDelegate comfrimeCancelDialogDelegate;
    /**
     * Passes courseDetails and the current hours under "EXTRA_REALHOURS", a different key from
     * EXTRA_COURSE_REALHOURS. A RESULT_OK reply is handled under REQUEST_CODE_COMFRIME.
     */
    private final View.OnClickListener btnComfrimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", OneToOneCourseDetailComfrimeFragment.class.getName());
            intent.putExtra(EXTRA_COURSEDETAIL_KEY, courseDetails);
            intent.putExtra("EXTRA_REALHOURS", hours);
            getActivity().startActivityForResult(intent, REQUEST_CODE_COMFRIME);
        }
    };
    /**
     * Same hand-off as confirmation, but to the deduction screen and under REQUEST_CODE_DEDUCTION.
     */
    private final View.OnClickListener btnDeductionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", OneToOneCourseDetailDeductionFragment.class.getName());
            intent.putExtra(EXTRA_COURSEDETAIL_KEY, courseDetails);
            intent.putExtra("EXTRA_REALHOURS", hours);
            getActivity().startActivityForResult(intent, REQUEST_CODE_DEDUCTION);
        }
    };

    static final private int REQUEST_CODE_CAMERA = 0x80;
    static final private int REQUEST_CODE_PICTURE = 0x100;
    private static final String PIC_NAME = "OneToOneCourseDetail.jpg";

    private OneToOneMobileDialog phoneNumDialog;
    /**
     * Expects the clicked view to be a ViewGroup whose second child has the phone number String as
     * its tag; any other shape throws ClassCastException.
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

    @Override
    protected Class<OneToOneCourseDetailVu> getVuClass() {
        return OneToOneCourseDetailVu.class;
    }

    /**
     * On success it returns RESULT_OK with UPDATE and finishes the activity; on failure it shows
     * the server's reason and keeps the screen open.
     */
    public void populateSubmitResult(One2OneResponse result) {
        if (result.isSuccess()) {
            allowBack = true;
            Toast.makeText(getContext(), "考勤成功", Toast.LENGTH_LONG).show();
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_KEY_OTOCDRESULT, OTOCDResult.UPDATE));
            getActivity().finish();
        } else {
            ToastUtil.showMessage(result.getFailedReason());
        }
    }

    /**
     * The priority comes from the hosting activity's intent extra "priority". The actual-hours row
     * is read-only for charged courses. Otherwise a non-negative date comparison makes it editable
     * with sjksClickListener, and a parse failure leaves it uninitialised.
     */
    private void populateData(CourseDetails result) {
        final PriorityEnum priorityEnum = (PriorityEnum) getActivity().getIntent().getSerializableExtra("priority");

        this.courseDetails = result;
        vu.setOnPhoneNumClickListener(phoneNumListener, this.courseDetails);
        vu.getOnetoOneCourseDetailHandlerImpl().onHandlerCourseBasicInfo(this.courseDetails);
        vu.setPzqzImageViewListener(iVuViewListener);
        vu.getOnetoOneCourseDetailHandlerImpl().onHandlerPzqzItem(this.courseDetails);

        if (CouseStatusHelp.CourseStatus.CHARGED.getValue().equalsIgnoreCase(courseDetails.getCourseStatus())) {
            vu.initsjks(OneToOneCourseDetailVu.SjksViewStyle.READ);
        } else {
            try {
                final int i = DateUtil.compagreTo2(new Date(), DateUtils.convertYYMMDD(courseDetails.getCourseDate()));
                if (i >= 0) {
                    vu.initsjks(OneToOneCourseDetailVu.SjksViewStyle.INPUT);
                    vu.setsjksListener(sjksClickListener);
                } else {
                    vu.initsjks(OneToOneCourseDetailVu.SjksViewStyle.READ);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }


        // hours takes realHours first, then the leave status name for teacher or student leave,
        // then planHours. That puts a leave course's status name into hours, which the attendance
        // click later compares with the leave string resources.
        if (courseDetails.getRealHours() != null) {
            hours = courseDetails.getRealHours() + "";
            vu.setsjks(hours);
        } else if (courseDetails.getCourseStatus().equalsIgnoreCase(CouseStatusHelp.CourseStatus.TEACHER_LEAVE.getValue()) || courseDetails.getCourseStatus().equalsIgnoreCase(CouseStatusHelp.CourseStatus.STUDENT_LEAVE.getValue())) {
            hours = courseDetails.getCourseStatusName();
            vu.setsjks(hours);
        } else {
            hours = courseDetails.getPlanHours() + "";
            vu.setsjks(hours);
        }

        if (priorityEnum != null) {
            handlePriority(priorityEnum);
        }
    }

    /**
     * Set true after a successful submit and false once the attendance screen returns new hours.
     */
    private boolean allowBack = true;

    /**
     * The back key finishes the activity; every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
        }
        return false;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The check uses getActivity(), but the cast is applied to the passed context; the
        // delegate is registered only when the host is EmptyActivity.
        if (getActivity() instanceof EmptyActivity) {
            ((EmptyActivity) activity).setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Every result goes to handlePicResult first, which ignores anything that is
                    // not a successful camera or picture result; the switch then handles the other
                    // codes. The delegate returns false for every result.
                    handlePicResult(requestCode, resultCode, data);
                    switch (requestCode) {
                        case REQUEST_CODE_CAMERA:
                        case REQUEST_CODE_PICTURE:

                            break;
                        case REQUEST_CODE_ATTENDACE:
                            if (resultCode == Activity.RESULT_OK) {
                                // On RESULT_OK, data is assumed to be non-null and to carry the
                                // new hours.
                                hours = data.getStringExtra(EXTRA_COURSE_REALHOURS);
                                vu.setsjks(hours);
                                allowBack = false;
                            }
                            break;
                        // On success the status shows as charged or study-manager-audited, the
                        // button hides, and the screen returns UPDATE and closes.
                        case REQUEST_CODE_DEDUCTION:

                            if (resultCode == Activity.RESULT_OK) {
                                Toast.makeText(getContext(), "扣费成功", Toast.LENGTH_LONG).show();
                                vu.setKczt(CouseStatusHelp.CourseStatus.CHARGED.getName());
                                vu.setBtnVisibility(View.GONE);
                                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_KEY_OTOCDRESULT, OTOCDResult.UPDATE));
                                getActivity().finish();
                            }

                            break;
                        case REQUEST_CODE_COMFRIME:

                            if (resultCode == Activity.RESULT_OK) {
                                Toast.makeText(getContext(), "确认成功", Toast.LENGTH_LONG).show();
                                vu.setKczt(CouseStatusHelp.CourseStatus.STUDY_MANAGER_AUDITED.getName());
                                vu.setBtnVisibility(View.GONE);
                                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_KEY_OTOCDRESULT, OTOCDResult.UPDATE));
                                getActivity().finish();
                            }
                            break;

                    }
                    return false;
                }

            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent supplies courseId first; saved state, when present, overwrites it.
        final Intent intent = getActivity().getIntent();
        if (intent != null && intent.hasExtra(EXTRA_COURSE_ID_KEY)) {
            courseId = intent.getStringExtra(EXTRA_COURSE_ID_KEY);
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_COURSE_ID_KEY)) {
            courseId = savedInstanceState.getString(EXTRA_COURSE_ID_KEY);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_COURSE_ID_KEY)) {
            courseId = savedInstanceState.getString(EXTRA_COURSE_ID_KEY);
        }
        final View.OnClickListener backBtnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getActivity().finish();

            }
        };

        vu.getBannerOnePageImpl().setBackBtnClickListener(backBtnClickListener);
        final int courseDetails = R.string.courseDetails;
        vu.getBannerOnePageImpl().setTitleLable(courseDetails);
        vu.getOnetoOneCourseDetailHandlerImpl().initCourseBasicInfo();
        vu.getOnetoOneCourseDetailHandlerImpl().initPzqzItem();

        // The server call reads courseId each time it is invoked, so each load uses the value
        // current at that moment.
        handler = new LoadingHandler.Builder<CourseDetails>().setIProgressListener(iProgressViewAware).setOnRefreshListener(dataResponse).setIRetrofitCallServer(new IRetrofitCallServer<CourseDetails>() {
            @Override
            public Observable<CourseDetails> onCallServer() {
                return ManagerApi.getIns().getCourseDetails(AppHelper.getIUser().getToken(), courseId
                );
            }
        }).build(this);

    }

    @Override
    protected boolean onLazyLoad() {
        // Relies on handler having been built in onActivityCreated before the lazy load fires.
        handler.loadData();
        return super.onLazyLoad();
    }

    private LoadingHandler<CourseDetails> handler;
    private String picturePath;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only courseId is saved; the details are fetched again after recreation.
        outState.putString(EXTRA_COURSE_ID_KEY, courseId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Stops the latest upload and releases the loader and both observers through TaskUtils.
        TaskUtils.stop(subscription);
        TaskUtils.onDestroy(handler);
        TaskUtils.onDestroy(attendanceObserver);
        TaskUtils.onDestroy(resetAttendanceObserver);
        super.onDestroy();
    }

    /**
     * Leaves at once unless the result is RESULT_OK for the camera or picture code. Camera results
     * use captureFile's path. Gallery results query the MediaStore DATA column and fall back to
     * the Uri's path when the cursor is null or empty. The upload's success refreshes the photo
     * item.
     */
    private void handlePicResult(int requestCode, final int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || (requestCode != REQUEST_CODE_CAMERA && requestCode != REQUEST_CODE_PICTURE)) {
            return;
        }
        picturePath = captureFile == null ? null : captureFile.getAbsolutePath();
        if (requestCode == REQUEST_CODE_PICTURE) {
            Cursor c = getActivity().getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // data.getData() is dereferenced on both branches, so a gallery result without a Uri
            // throws.
            picturePath = c != null && c.moveToFirst() ? c.getString(0) : data.getData().getPath();
            if (c != null) c.close();
        }
        commitOtmPic(picturePath, new ObserverImplFlower<EduCommResponse>() {
            @Override
            public void onNext(EduCommResponse response) {
                super.onNext(response);
                ToastUtil.showMessage(response.isSuccess() ? "上传成功" : response.getResultMessage());
                if (response.isSuccess()) {
                    vu.getOnetoOneCourseDetailHandlerImpl().onHandlerPzqzItem(courseDetails);
                }
            }
        });
    }

    /**
     * The only value callers receive under RESULT_KEY_OTOCDRESULT.
     */
    public enum OTOCDResult {
        UPDATE
    }

    private ProgressAsyncTask<Void, Integer, EduCommResponse> uploadPicTask;

    /**
     * Holds only the most recent upload request; the previous one is stopped before a new one
     * starts.
     */
    private Subscription subscription;

    // 后台线程压缩、旋转图片后上传考勤照片
    public void commitOtmPic(String imagePath, final ObserverImplFlower<EduCommResponse> submitResponse) {

        // The map step loads the image with getProperBitmap at 640 by 640, rotates it by
        // getImageDegree, and encodes JPEG at quality 85. A null or recycled bitmap writes nothing
        // and returns an empty array; only an exception returns null.
        Observable.just(imagePath).map(new Func1<String, byte[]>() {
            @Override
            public byte[] call(String s) {
                ByteArrayOutputStream bos = null;
                try {
                    final Bitmap newBitmap = CommonUtil.rotateBitmap(UserFaceHelper.getImageDegree(s), CommonUtil.getProperBitmap(s, 640, 640));
                    bos = new ByteArrayOutputStream();
                    if ((newBitmap != null) && (!newBitmap.isRecycled())) {
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                    }
                    return bos.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<byte[]>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(final byte[] bytes) {
                // A null array means encoding threw; the user sees a retry prompt and nothing is
                // uploaded.
                if (bytes == null) {
                    ToastUtil.showMessage("获取图片失败,请重试!");
                    return;
                }
                TaskUtils.stop(subscription);
                subscription = NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), submitResponse, new IRetrofitCallServer<EduCommResponse>() {
                    @Override
                    public Observable<EduCommResponse> onCallServer() {
                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        builder.setType(MultipartBody.FORM);
                        builder.addFormDataPart("token", AppHelper.getIUser().getToken());
                        builder.addFormDataPart("courseId", courseId);
                        // The multipart form carries token, courseId and the JPEG bytes as the
                        // attendancePic file part.
                        builder.addFormDataPart("attendancePic", "sss", RequestBody.create(MultipartBody.FORM, bytes));
                        return ManagerApi.getIns().submitCourseAttendancePic(builder.build().parts()
                        );
                    }
                });
            }

            @Override
            public void onStart() {
            }
        });
    }
}
