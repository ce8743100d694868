/*
 * Shows a student's existing comments and lets the teacher add a new one by typing or by voice.
 * onCreate reads the student id and name from the activity intent and registers the voice
 * callbacks with the VoiceHelper singleton. onActivityCreated wires the banner and the bottom
 * input panel, then loads the list through a LoadingHandler. Recognized speech fills the input;
 * submitting posts the text, and on success the list reloads and the panel clears and returns to
 * voice mode. onDestroy releases the loader, the pending post and the voice engine.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.StudentCommentEntity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.VoicEditControler;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.TaskUtils;
import com.quanodex.platform.work.utils.VoiceHelper;
import com.quanodex.platform.work.vu.studentmanger.CommentStudentFragmentVu;

import java.util.List;

import org.apache.commons.lang3.Validate;

import rx.Observable;
import rx.Subscription;

/**
 * Description：学生点评
 */

public class CommentStudentFragment extends BaseBannerOnePagePresenterFragment<CommentStudentFragmentVu> {
    /**
     * Intent extra key for the student's name; public so the caller that builds the intent can use
     * it.
     */
    public static final String EXTRA_STUDENT_NAME_KEY = "Key_Student_Name";
    private String studentName;
    private String studentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // Validate.isTrue(false, ...) always throws IllegalArgumentException, so the screen cannot
        // start without both extras.
        if (intent.hasExtra("Key_Student_Id")) {
            studentId = intent.getStringExtra("Key_Student_Id");
        } else {
            Validate.isTrue(false, "studentId is null", "");
        }
        if (intent.hasExtra(EXTRA_STUDENT_NAME_KEY)) {
            studentName = intent.getStringExtra(EXTRA_STUDENT_NAME_KEY);
        } else {
            Validate.isTrue(false, "studentName is null", "");
        }
        // Voice results arrive in mVoiceReslutCallBack, which can fire when the view is not
        // present; that is why it checks vu for null.
        VoiceHelper.getInstance().initVoice(getActivity().getApplicationContext(), mVoiceReslutCallBack);

    }

    @Override
    protected Class<CommentStudentFragmentVu> getVuClass() {
        return CommentStudentFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getBannerViewImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing, so it does not stay up over the
                // previous screen.
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                getActivity().finish();
            }
        });
        vu.getBannerViewImpl().setTitleLable("学生点评");
        // The student's name is given to the vu as its hint text.
        vu.SetHintWord(studentName);
        vu.voiceEditBottomLayout.setVoicEditControler(voicEditControler);
        vu.voiceEditBottomLayout.setContentBottomPanle("写点评", "", false, "提交");
        loadData();

    }


    private LoadingHandler<List<StudentCommentEntity>> handler;

    /**
     * The handler is built once and reused. The page-number holder starts at 0 and is read inside
     * onCallServer, so each request uses the page current at call time. The third argument is
     * fixed at 999.
     */
    private void loadData() {
        if (handler == null) {
            final LoadingHandler.PageNumHolder numHolder = new LoadingHandler.PageNumHolder(0);
            handler = new LoadingHandler.Builder<List<StudentCommentEntity>>()
                    .setIProgressTaget(vu.listview)
                    .setListview(vu.listview).setPageNumHolder(numHolder)
                    .setOnRefreshListener(dataResponse).setIRetrofitCallServer(new IRetrofitCallServer<List<StudentCommentEntity>>() {
                        @Override
                        public Observable<List<StudentCommentEntity>> onCallServer() {
                            return ManagerApi.getIns().getStudentComment(AppHelper.getIUser().getToken(), numHolder.pageNum, 999, studentId);
                        }
                    }).build(this);
        }
        handler.loadData();
    }

    /**
     * A refresh replaces the list, while a load-more appends to it.
     */
    private LoadingHandler.OnRefreshistener<List<StudentCommentEntity>> dataResponse = new LoadingHandler.OnRefreshistener<List<StudentCommentEntity>>() {
        @Override
        public void onRefreshComplete(List<StudentCommentEntity> comments) {
            vu.setData(comments);
        }

        @Override
        public void onLoadComplete(List<StudentCommentEntity> comments) {
            vu.addData(comments);
        }
    };


    private Subscription subscription;

    /**
     * Any earlier post is stopped first, so only the latest submission's response is handled. The
     * content is captured as final for the deferred server call.
     */
    private void saveComment(final String content) {
        TaskUtils.stop(subscription);
        subscription = NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), saveCommentResponse, new IRetrofitCallServer<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> onCallServer() {
                return ManagerApi.getIns().saveStudentComment(AppHelper.getIUser().getToken(), studentId, content);
            }
        });
    }

    ObserverImplFlower<EduCommResponse> saveCommentResponse = new ObserverImplFlower<EduCommResponse>() {

        @Override
        public void onNext(EduCommResponse response) {
            super.onNext(response);
            if (LifeUtils.isDead(getActivity(), CommentStudentFragment.this)) {
                return;
            }
            // A success reloads the list through the same handler, clears the typed text and
            // switches the panel back to voice input. A failure keeps the text so it can be
            // resent.
            if (response.isSuccess()) {
                handler.loadData();
                vu.voiceEditBottomLayout.clearContentText();
                vu.voiceEditBottomLayout.showVoicePanle();
            }
        }
    };

    /**
     * Only the final recognition result is written to the input; partial results are dropped. vu
     * can be null when a callback arrives outside the view's lifetime.
     */
    private void printResult(RecognizerResult results, boolean isLast) {


        String text = VoiceHelper.getInstance().getResultText(results).toString();
        if (vu != null) {
            if (isLast) {
                vu.voiceEditBottomLayout.setContentText(text);
            }
        }

    }

    public String saveVoiceName;
    VoicEditControler voicEditControler = new VoicEditControler() {
        @Override
        public void onStartRecord() {
            // The current time in milliseconds names each recording, so every new recording gets
            // its own name.
            saveVoiceName = String.valueOf(System.currentTimeMillis());
            VoiceHelper.getInstance().startReconise(false, saveVoiceName, getView());
        }

        @Override
        public void onStopRecord() {
            VoiceHelper.getInstance().stopListening();
        }

        @Override
        public void onSubmitRecord(String content) {
            // The text is read from vu.getSendContent() rather than from the content argument.
            // Empty input is ignored and nothing is sent.
            if (StringUtils.isEmpty(vu.getSendContent())) {
                return;
            }
            saveComment(vu.getSendContent());
        }
    };

    private VoiceHelper.VoiceResultCallBack mVoiceReslutCallBack = new VoiceHelper.VoiceResultCallBack() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results, isLast);
            // After the last result the content panel is shown, so the user can review the
            // recognized text before submitting.
            if (isLast) {
                if (vu != null) {
                    vu.voiceEditBottomLayout.showContentPanle();
                }
            }

        }

        // Recognition errors are ignored; the panel stays as it was.
        @Override
        public void onError(SpeechError error) {

        }
    };

    @Override
    public void onDestroy() {
        // Releases the list loader and the pending post, then the shared voice engine, then the
        // base class.
        TaskUtils.onDestroy(handler);
        TaskUtils.stop(subscription);
        VoiceHelper.getInstance().release();
        super.onDestroy();

    }
}
