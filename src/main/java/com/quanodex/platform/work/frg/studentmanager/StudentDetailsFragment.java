package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.Student;
import com.quanodex.platform.work.entity.StudentDetails;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.studentmanger.StudentDetailsFragmentVu;
import com.quanodex.platform.work.widget.PopupWindowStudentItem;

import rx.Observable;

/**
 * 学生详情: loads the student named by "key_studentId" and shows it. The "more" button opens the
 * student's action menu; the chosen action goes back to the list as "STUDENTResult_Key" with the
 * student in "RETURN_Student", and the list runs it. The phone row dials the student's number.
 */
public class StudentDetailsFragment extends LazyLoadingFragment<StudentDetailsFragmentVu> {

    /**
     * The action chosen on the details page: 档案管理, 成绩管理, 回访记录, 沟通, 学生点评, 学生课程,
     * or the student was changed.
     */
    public enum STUDETResult {
        DAGL, CJGL, HFJL, GT, XSDP, XSKC, UPDATED
    }

    private String studentId;
    private Student student;
    private String callPhone;
    private StudentDetails studentDetails;
    private LoadingHandler<StudentDetails> handler;
    private PopupWindowStudentItem popupWindow;

    private final LoadingHandler.OnRefreshistener<StudentDetails> dataResponse = new LoadingHandler.OnRefreshistener<StudentDetails>() {
        @Override
        public void onRefreshComplete(StudentDetails data) {
            studentDetails = data;
            vu.setData(data);
            // Opened from a call notification: dial the number it came with.
            if (!TextUtils.isEmpty(callPhone)) {
                dial(callPhone);
                callPhone = null;
            }
        }

        @Override
        public void onLoadComplete(StudentDetails data) {

        }
    };

    private final PopupWindowStudentItem.IStudentHandlerListener handlerClick = new PopupWindowStudentItem.IStudentHandlerListener() {
        @Override
        public void onDpClick(Student student) {
            finishWith(STUDETResult.XSDP);
        }

        @Override
        public void onscjaClick(Student student) {
            finishWith(STUDETResult.DAGL);
        }

        @Override
        public void onhfjlClick(Student student) {
            finishWith(STUDETResult.HFJL);
        }

        @Override
        public void onxskcClick(Student student) {
            finishWith(STUDETResult.XSKC);
        }

        @Override
        public void onGtClick(Student student) {
            finishWith(STUDETResult.GT);
        }

        @Override
        public void onCjglClick(Student student) {
            finishWith(STUDETResult.CJGL);
        }
    };

    @Override
    protected Class<StudentDetailsFragmentVu> getVuClass() {
        return StudentDetailsFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        studentId = intent.getStringExtra("key_studentId");
        student = intent.getParcelableExtra("Key_Student");
        if (intent.getBooleanExtra("extra_is_notify_entry", false)) {
            callPhone = intent.getStringExtra("extra_call_phone");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.listener.setTitleLable(R.string.student_details);
        vu.listener.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }, 0);
        // The menu needs the list's Student; a page opened from a notification has none.
        if (student != null) {
            vu.listener.setFuncBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow == null) {
                        popupWindow = new PopupWindowStudentItem(getActivity(), handlerClick);
                    }
                    popupWindow.setStudent(student);
                    popupWindow.showAtLocation(vu.getView(), Gravity.BOTTOM, 0, 0);
                }
            });
        }
        vu.setMobileClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studentDetails != null && !TextUtils.isEmpty(studentDetails.getContact())) {
                    dial(studentDetails.getContact());
                }
            }
        });
    }

    @Override
    protected boolean onLazyLoad() {
        handler = new LoadingHandler.Builder<StudentDetails>()
                .setIProgressListener(iProgressViewAware)
                .setOnRefreshListener(dataResponse)
                .setIRetrofitCallServer(new IRetrofitCallServer<StudentDetails>() {
                    @Override
                    public Observable<StudentDetails> onCallServer() {
                        return ManagerApi.getIns().getStudentById(AppHelper.getIUser().getToken(), studentId);
                    }
                })
                .build(this);
        handler.loadData();
        return false;
    }

    private void dial(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private void finishWith(STUDETResult result) {
        Intent data = new Intent();
        data.putExtra("STUDENTResult_Key", result);
        data.putExtra("RETURN_Student", student);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }
}
