/*
 * Shows one stored student evaluation in a lazily loaded fragment. The content layout and a title
 * bar are inflated into stubs, and setEntity then fills in the name, three star ratings, the
 * homework reminder and the teacher comment from an EvaluateHistoryEntity. Voice, picture and
 * comment display is handed to the EvaluateShowDetailView. The owner supplies the click and star
 * listeners and may call enableView(false) to make the screen read-only. Every setter uses the
 * fields bound in onCreateContentLoadingView, so that method has to run first.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.platform.work.widget.EvaluateShowDetailView;
import com.quanodex.platform.work.widget.XBScoreEvaluateView;

public class EvaluateCourseDetailFragmentVu extends LazyLoadingFragmentVu {

    @Bind(R.id.student_name)
    public TextView student_name;
    @Bind(R.id.score_attitude)
    public XBScoreEvaluateView score_attitude;
    @Bind(R.id.score_knowledge)
    public XBScoreEvaluateView score_knowledge;
    @Bind(R.id.score_test)
    public XBScoreEvaluateView score_test;
    @Bind(R.id.edittext)
    public EditText edittext;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;
    @Bind(R.id.a_v_student_evaluate_content2)
    public EvaluateShowDetailView evaluateShowView;
    @Bind(R.id.checkbox)
    public CheckBox checkBox;
    @Bind(R.id.sure)
    public Button sure;
    @Bind(R.id.cancle)
    public Button cancle;

    @Override
    protected void onCreateContentLoadingView(ViewStub v) {
        v.setLayoutResource(R.layout.evaluate_detail_layout);
        v.inflate();
        // Binding has to follow inflate, because the bound ids exist only in the inflated layout;
        // a required view that cannot be found makes the bind fail.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub v) {
        v.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        v.inflate();
    }

    /**
     * Acts only on false: it disables the checkbox, the edit text and all three score views, hides
     * the confirm button and keeps the text visible for reading. Passing true changes nothing, so
     * this method cannot make the screen editable again.
     */
    public void enableView(boolean isEnable) {
        if (!isEnable) {
            checkBox.setEnabled(false);
            sure.setVisibility(View.GONE);
            edittext.setEnabled(false);
            edittext.setVisibility(View.VISIBLE);
            edittext.setClickable(false);
            score_attitude.setEnabled(false);
            score_knowledge.setEnabled(false);
            score_test.setEnabled(false);
            evaluateShowView.enableView(isEnable);
        }
    }

    public void setVoiceView(View.OnClickListener listener, String voiceLen) {
        evaluateShowView.setVoiceView(listener, voiceLen);
    }

    public void setPics(EvaluateHistoryEntity entity) {
        evaluateShowView.setPics(entity);
    }

    public void setListener(View.OnClickListener cancle, View.OnClickListener sure) {
        this.cancle.setOnClickListener(cancle);
        this.sure.setOnClickListener(sure);
    }

    public void setEntity(EvaluateHistoryEntity entity) {
        student_name.setText(entity.getStudentName());
        score_attitude.setStar(entity.getLearningAttitude());
        score_knowledge.setStar(entity.getKonwledgeMastery());
        score_test.setStar(entity.getApplicationEvaluation());
        // Replaces the checkbox's standard indicator with a plain ColorDrawable.
        Drawable d = new ColorDrawable();
        checkBox.setButtonDrawable(d);
        String text = entity.getHomeworkRemind();
        // A null or empty reminder shows the null_homework_remind string instead.
        if(StringUtils.isEmpty(text)){
            text=view.getResources().getString(R.string.null_homework_remind);
        } else {
            text=text.trim();
            // strip a leading "<p>" and keep the text up to the next tag
            if (text.startsWith("<p>")) {
                String temp = text.substring(3);
                // An index of 0 means a tag follows straight after the "<p>", and a negative index
                // means there is no tag at all; both cases fall back to the default string. For
                // "<p>Read unit 3</p>", temp is "Read unit 3</p>", the first "<" is at index 11,
                // and the text becomes "Read unit 3".
                if(temp.indexOf("<")>0){
                    text = temp.substring(0, temp.indexOf("<"));
                } else {
                    text = view.getResources().getString(R.string.null_homework_remind);
                }
            }
        }
        edittext.setText(text);
        // Teacher comments go through nullStrToDefault, with the null_comment string as the
        // fallback text.
        String temp1 = StringUtils.nullStrToDefault(entity.getTeacherComments(),view.getResources().getString(R.string.null_comment));
        evaluateShowView.setText(temp1);
    }


    public void setCourseInfo(String info) {
        // Writes to the same label that setEntity fills with the student name, so whichever call
        // comes last wins.
        student_name.setText(info);
    }

    /**
     * The same listener instance is registered on all three rating views.
     */
    public void setStarListener(XBScoreEvaluateView.OnStarSelectedListener l){
        score_attitude.setOnStarSelectedListener(l);
        score_knowledge.setOnStarSelectedListener(l);
        score_test.setOnStarSelectedListener(l);
    }
}
