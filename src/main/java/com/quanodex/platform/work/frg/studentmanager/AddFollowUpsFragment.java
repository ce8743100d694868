/*
 * Screen for adding one follow-up record for a student, whose id must arrive in the hosting
 * activity's intent. Click listeners wired in onActivityCreated fill saveStudentFollowParam and
 * the view with the follow-up type, way, next date and time, and a remark or voice recording that
 * comes back through onActivityResult. Saving asks the view to validate, joins date and time into
 * nextTime and posts everything as a multipart form. On a successful response the activity
 * finishes with RESULT_OK. onDestroy cancels the request and deletes the recorded voice file.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prileria.android.utils.DateUtils;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.IdNameEntity;
import com.quanodex.platform.work.entity.SaveStudentFollowUpSimpleParam;
import com.quanodex.platform.work.frg.VoiceRecordFragment;
import com.quanodex.platform.work.frg.subsecribermanager.FollowTypePopDelegate;
import com.quanodex.platform.work.inter.ICommit;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.IOUtils;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.vu.studentmanger.AddFollowUpsFragmentVu;
import com.quanodex.platform.work.vu.studentmanger.StudentFollowUpsFragmentVu;
import com.quanodex.platform.work.widget.PopWheelDatePickerHMDelegate;
import com.quanodex.platform.work.widget.PopWheelDatePickerYMDDelegate;
import com.quanodex.platform.work.widget.SelectCommonListDialog;
import com.quanodex.platform.work.widget.SelectStuFollowTypeDialog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang.Validate;

import rx.Observable;

public class AddFollowUpsFragment extends BaseBannerOnePagePresenterFragment<AddFollowUpsFragmentVu> {
    /**
     * Intent extra holding the student id; if the intent lacks it, onCreate fails through
     * Validate.isTrue, which throws IllegalArgumentException.
     */
    public static final String KEY_STUDENT_ID = "Key_Student_Id";

    private PopWheelDatePickerHMDelegate timeDelegate;
    private PopWheelDatePickerYMDDelegate ymdDelegate;

    private FollowTypePopDelegate followTypedelegate;

    private SelectStuFollowTypeDialog selectStuFollowTypeDialog;

    /**
     * Date picker is built on first click and reused; if the current year is Y it offers Y through
     * Y+1.
     */
    private View.OnClickListener ymdClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (ymdDelegate == null) {
                int minyear = Calendar.getInstance().get(Calendar.YEAR);
                ymdDelegate = new PopWheelDatePickerYMDDelegate(AddFollowUpsFragment.this, minyear, minyear + 1, new IOnParamChangedListener<Long>() {
                    @Override
                    public void onParamChanged(Long selectedTime) {
                        // Picker returns epoch millis; only the formatted day string is kept, and
                        // nextTime is built from it at save time.
                        mDate = DateUtils.formatYYYYMMDD(new Date(selectedTime));
                        vu.setDateValue(mDate);
                    }
                }, AddFollowUpsFragment.this.getString(R.string.follow_up_date));
            }

            ymdDelegate.pop();
        }
    };

    /**
     * Raw pick results, held apart from the param until save joins them.
     */
    private String mDate;
    private String mTime;

    private View.OnClickListener hmClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (timeDelegate == null) {
                timeDelegate = new PopWheelDatePickerHMDelegate(AddFollowUpsFragment.this, new IOnParamChangedListener<String>() {

                    @Override
                    public void onParamChanged(String selectedTime) {
                        // Time string is stored exactly as the picker returns it, with no
                        // reformatting.
                        mTime = selectedTime;
                        vu.settimeValue(mTime);
                    }
                }, AddFollowUpsFragment.this.getString(R.string.follow_up_time));
            }

            timeDelegate.pop();
        }
    };

    /**
     * Equals 2048; matched in onActivityResult to recognise the remark screen's result.
     */
    protected static final int REQUESTCODE_REMARK = 0x1 << 11;

    private View.OnClickListener remarkClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens EmptyActivity, which is told by the "cls" extra which fragment to host; the
            // current remark goes along so an earlier entry can be edited.
            Intent intent = new Intent(AddFollowUpsFragment.this.getActivity(), EmptyActivity.class);
            intent.putExtra("cls", VoiceRecordFragment.class.getName());
            intent.putExtra("key_title", "新增回访记录");
            intent.putExtra("extra_tips_key", "写回访");
            intent.putExtra("extra_hint_key", "请输入回访记录...");
            intent.putExtra("key_content", StringUtils.retIsNotBlank(saveStudentFollowParam.getRemark()));
            startActivityForResult(intent, REQUESTCODE_REMARK);
        }
    };

    private View.OnClickListener typeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Dialog created once and reused; the chosen id goes to the request param, the name
            // only to the view.
            if (selectStuFollowTypeDialog == null) {
                selectStuFollowTypeDialog = new SelectStuFollowTypeDialog(getContext(), new SelectStuFollowTypeDialog.ISelectDataListener() {
                    @Override
                    public void onSureBtnClickListener(IdNameEntity entity) {
                        saveStudentFollowParam.setFollowUpType(entity.getId());
                        vu.setTypeValue(entity.getName());
                    }
                });
            }
            selectStuFollowTypeDialog.show();
        }
    };

    private View.OnClickListener methodOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (followTypedelegate == null) {
                followTypedelegate = new FollowTypePopDelegate(getActivity(), new SelectCommonListDialog.ISelectDataListener<Map<String, String>>() {
                    @Override
                    public void onSureBtnClickListener(Map<String, String> entity) {
                        // Skips the update if the activity or fragment has gone while the dialog
                        // was open.
                        if (LifeUtils.isDead(getActivity(), AddFollowUpsFragment.this)) {
                            return;
                        }

                        // Only the first key of the returned map is used: the key is sent as
                        // followUpWay and its value is shown. An empty map leaves the earlier
                        // choice unchanged.
                        if (entity.size() > 0) {
                            Set<String> set = entity.keySet();
                            String key = set.iterator().next();
                            vu.setMethodValue(entity.get(key));
                            saveStudentFollowParam.setFollowUpWay(key);
                        }

                    }
                });
            }

            followTypedelegate.show();
        }
    };

    /**
     * Request payload assembled across the listeners; created in onCreate, read in commit, and
     * checked in onDestroy to find the voice file.
     */
    private SaveStudentFollowUpSimpleParam saveStudentFollowParam;

    private ICommit.ICommitImpl2<EduCommResponse> commitFollowUps = new ICommit.ICommitImpl2<EduCommResponse>() {

        // Created once with the commit object; on success it returns RESULT_OK to the caller and
        // closes the screen unless the fragment is already gone.
        ObserverImplFlower<EduCommResponse> observerImplFlower = new ObserverImplFlower<EduCommResponse>() {
            @Override
            public void onNext(EduCommResponse response) {
                super.onNext(response);
                if (LifeUtils.isDead(getActivity(), AddFollowUpsFragment.this)) {
                    return;
                }

                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        };

        @Override
        public void commit() {
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower, new IRetrofitCallServer<EduCommResponse>() {
                @Override
                public Observable<EduCommResponse> onCallServer() {
                    // token, student.id, followUpType.id, followUpWay and remark are always sent;
                    // nextTime, voiceTimeLong and voiceFile are added only when they have a value.
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                    multipartBuilder.setType(MultipartBody.FORM);
                    multipartBuilder.addFormDataPart("token", AppHelper.getIUser().getToken());
                    multipartBuilder.addFormDataPart("student.id", saveStudentFollowParam.getStudentId());
                    multipartBuilder.addFormDataPart("followUpType.id", saveStudentFollowParam.getFollowUpType());/// 回访类型ID
                    multipartBuilder.addFormDataPart("followUpWay", saveStudentFollowParam.getFollowUpWay());
                    if (!TextUtils.isEmpty(saveStudentFollowParam.getNextTime())) {
                        multipartBuilder.addFormDataPart("nextTime", saveStudentFollowParam.getNextTime());
                    }
                    multipartBuilder.addFormDataPart("remark", saveStudentFollowParam.getRemark());
                    if (!StringUtils.isBlank(saveStudentFollowParam.getVoiceTimeLong()))
                        multipartBuilder.addFormDataPart("voiceTimeLong", saveStudentFollowParam.getVoiceTimeLong());

                    if (!StringUtils.isBlank(saveStudentFollowParam.getVoiceFilePath())) {

                        try {
                            // The whole recording is read into memory as one form part; if reading
                            // throws IOException or NullPointerException, the part is left out and
                            // the rest of the form is still sent.
                            multipartBuilder.addFormDataPart("voiceFile", "sss", RequestBody.create(MultipartBody.FORM, CommonUtil.toByteArray(IOUtils.getInputStream(saveStudentFollowParam.getVoiceFilePath()))));
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    return ManagerApi.getIns().saveStudentFollowUp(multipartBuilder.build().parts());
                }
            });

        }

        @Override
        public void onDestroy() {
            // Releases the observer before the base cleanup so a late response does not reach a
            // destroyed screen.
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();
        }
    };
    private String mStudentId;

    private View.OnClickListener saveOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (vu.validateValue()) {
                // Runs when either value is set, joining them with a space, e.g. date "D" and time
                // "T" give "D T". With neither set, nextTime stays unset and commit leaves it out
                // of the form.
                if (!TextUtils.isEmpty(mDate) || !TextUtils.isEmpty(mTime)) {
                    saveStudentFollowParam.setNextTime(mDate + " " + mTime);
                }
                commitFollowUps.commit();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the hosting activity's intent, not fragment arguments. If the intent is null,
        // mStudentId stays null without any check.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(KEY_STUDENT_ID)) {
                mStudentId = intent.getStringExtra(KEY_STUDENT_ID);
            } else {
                Validate.isTrue(false, "mStudentId is null", "");
            }
        }

        saveStudentFollowParam = new SaveStudentFollowUpSimpleParam();
        saveStudentFollowParam.setStudentId(mStudentId);
        // Type is preset to the study follow-up value, so a save without opening the type dialog
        // still sends a type id.
        saveStudentFollowParam.setFollowUpType(StudentFollowUpsFragmentVu.FollowUpTypeEnum.STUDY_FOLLOWUP.getValue());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here and not in onCreate because the view object vu is used to attach every
        // listener.
        vu.getBannerImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        vu.getBannerImpl().setTitleLable(getString(R.string.add_follow_up_record));

        vu.setDateOnClickListener(ymdClick);
        vu.setTimeOnClickListener(hmClick);
        vu.setContentOnClickListener(remarkClick);
        vu.setSaveBtnOnClickListener(saveOnClickListener);
        vu.setTypeOnClickListener(typeOnClickListener);
        vu.setMethodOnClickListener(methodOnClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUESTCODE_REMARK) {
            if (resultCode == Activity.RESULT_OK) {
                // Each extra is read on its own: text remark, voice file path and voice length may
                // each be present or absent. The remark goes to both the view and the param.
                if (data.hasExtra("extra_ret_content_key")) {
                    vu.setRemarkValue(data.getStringExtra("extra_ret_content_key"));
                    saveStudentFollowParam.setRemark(data.getStringExtra("extra_ret_content_key"));
                }
                if (data.hasExtra("extra_ret_content_file_key")) {
                    saveStudentFollowParam.setVoiceFilePath(data.getStringExtra("extra_ret_content_file_key"));
                }
                if (data.hasExtra("extra_ret_content_length_key")) {
                    saveStudentFollowParam.setVoiceTimeLong(data.getStringExtra("extra_ret_content_length_key"));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Class<AddFollowUpsFragmentVu> getVuClass() {
        return AddFollowUpsFragmentVu.class;
    }

    @Override
    public void onDestroy() {
        // Cancels a pending commit first, then deletes the recorded voice file, which is only
        // needed for the upload.
        TaskUtils.onDestroy(commitFollowUps);
        if (saveStudentFollowParam != null) {
            if (!StringUtils.isBlank(saveStudentFollowParam.getVoiceFilePath())) {
                File file = new File(saveStudentFollowParam.getVoiceFilePath());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        super.onDestroy();
    }
}
