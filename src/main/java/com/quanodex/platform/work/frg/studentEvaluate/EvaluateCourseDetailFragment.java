/*
 * Shows and submits a one-to-one course evaluation, in one of two modes chosen by whether the
 * launching intent carries an EvaluateHistoryEntity. With an entity, the screen is read-only: it
 * displays that entity directly, or first reloads it from the server. Without one, the user rates
 * three star views, may type homework text, and opens EvaluateInputFragment, whose text, voice and
 * picture results come back through onActivityResult. Submitting saves the comment first, then
 * uploads each picture one request at a time, then the voice file, and finally closes the activity
 * with RESULT_OK. The stages share managerIds, index, picPaths, voicePath and a single progress
 * dialog.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.quanodex.ecdemo.common.dialog.ECProgressDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.frg.PicPreViewFragment;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.utils.IOUtils;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.TaskUtils;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateCourseDetailFragmentVu;
import com.quanodex.platform.work.widget.XBScoreEvaluateView;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerHelper;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;

/**
 * @Description:
 * 1对1个人课评价
 */

public class EvaluateCourseDetailFragment extends LazyLoadingFragment<EvaluateCourseDetailFragmentVu> {
    private static final String TAG = EvaluateCourseDetailFragment.class.getSimpleName();
    public static final String KEY_STUDENTNAMES = "key_studentnames";
    public static final String KEY_STUDENTIDS = "key_studentids";
    public static final String KEY_CORUSEIDS = "key_coruseids";
    public static final String KEY_MINICLASSID = "key_miniclassid";
    public static final String KEY_ENTITY = "key_entity";
    /**
     * Boolean extra read in onActivityCreated; it only matters when KEY_ENTITY is also present,
     * and when it is absent it counts as false.
     */
    public static final String KEY_LOAD_ENTITY = "key_load_entity";
    public static final String KEY_COURSETYPE = "key_coursetype";
    /**
     * Request code used to start the comment input screen; onActivityResult handles only results
     * that carry it.
     */
    private static final int REQUSTKEY_FOR_COMMENT = 4;
    private ECProgressDialog mPostingdialog;

    private String stuNames;
    private String stuIds;
    private String courseIds;
    private String miniclassId;
    private EvaluateHistoryEntity entity;
    private CourseType courseType;
    /**
     * Star counts from the three rating views. Each stays 0 until its view reports a selection,
     * and submitListener refuses to submit while any of them is 0.
     */
    private int score_knowledge, score_attitude, score_test;
    private ArrayList<LocalFile> picPaths;
    /**
     * Comma-joined ids returned by the comment save. Every later picture and voice upload sends
     * them as studentCommentManageIds.
     */
    private String managerIds;
    private Subscription picSubscription;
    private Subscription voiceSubscription;
    private String voicePath;
    private String text;
    /**
     * Position in picPaths of the next picture to upload. It goes back to 0 after the last picture
     * succeeds or when the progress dialog is cancelled.
     */
    private int index;
    /**
     * Built on first use in loadEntity and reused after that; it is released in onDestroy.
     */
    private LoadingHandler<EvaluateHistoryEntity> handler;

    private final XBScoreEvaluateView.OnStarSelectedListener onStarSelectedListener = new XBScoreEvaluateView.OnStarSelectedListener() {
        @Override
        public void onStarSelected(int numberOfSelected, int score_code, View view) {
            // The rating view is matched by reference against the vu fields, so a view that is
            // none of the three changes no score.
            if (view == vu.score_attitude) {
                score_attitude = numberOfSelected;
            } else if (view == vu.score_knowledge) {
                score_knowledge = numberOfSelected;
            } else if (view == vu.score_test) {
                score_test = numberOfSelected;
            }

        }
    };
    private final View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All three ratings are required. For example, with knowledge 4, attitude 5 and test
            // 0, only the prompt toast is shown and no request is sent.
            if (score_knowledge == 0 || score_attitude == 0 || score_test == 0) {
                ToastUtil.showMessage(R.string.evaluate_star_first);
            } else {
                NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), submitResponse, new IRetrofitCallServer<XBCommonDataResponse<String>>() {
                    @Override
                    public Observable<XBCommonDataResponse<String>> onCallServer() {

                        // The homework field's text is sent whether or not the checkbox has hidden
                        // it, because hiding it does not clear it. The comment text comes from the
                        // input screen, not from the edit field.
                        return ManagerApi.getIns().saveStudentComment4App(AppHelper.getIUser().getToken(),
                                null, courseIds, stuIds,
                                miniclassId, DateUtil.getDate(), StringUtils.nullStrToDefault(vu.edittext.getText().toString(), null),
                                StringUtils.nullStrToDefault(text, null),
                                score_knowledge,
                                score_attitude, score_test, EvaluateCommentType.COURSECOMMENTTYPE.commentType
                        );
                    }
                });
            }
        }
    };
    private final ObserverImplFlower<XBCommonDataResponse<String>> submitResponse = new ObserverImplFlower<XBCommonDataResponse<String>>() {

        @Override
        public void onNext(XBCommonDataResponse<String> response) {
            // A failed response sets nothing here and starts no upload, so the screen stays open.
            if (response.isSuccess()) {
                {
                    StringBuilder builder = new StringBuilder();
                    // Joins the returned ids with commas and no trailing separator. For example,
                    // ["7","9","12"] becomes "7,9,12", a single id has no comma, and an empty list
                    // gives "".
                    for (int i = 0; i < response.getData().size(); i++) {
                        String s = response.getData().get(i);
                        builder.append(s);
                        if (i < response.getData().size() - 1) {
                            builder.append(",");
                        }
                    }
                    managerIds = builder.toString();
                }

                // Pictures come before voice. When both are absent, the save alone completes the
                // flow.
                if (!CollectionUtils.isEmpty(picPaths)) {
                    submitPicsEvaluate();
                } else if (!StringUtils.isEmpty(voicePath)) {
                    submitVoiceEvaluate();
                } else {
                    finishAcWithOk();
                }

            }
        }
    };

    private final LoadingHandler.OnRefreshistener<EvaluateHistoryEntity> dataResponse = new LoadingHandler.OnRefreshistener<EvaluateHistoryEntity>() {
        @Override
        public void onRefreshComplete(EvaluateHistoryEntity entity) {
            // The loaded entity replaces the one from the intent. voicePlayerListener and later
            // reloads therefore use the server's copy.
            EvaluateCourseDetailFragment.this.entity = entity;
            vu.setEntity(entity);
            if (!StringUtils.isEmpty(entity.getUploadFilePath())) {
                vu.setVoiceView(voicePlayerListener, entity.getVoiceTimeLong());
            }
            vu.setPics(entity);

        }

        @Override
        public void onLoadComplete(EvaluateHistoryEntity entity) {

        }
    };
    /**
     * Passes the current text, voice path and album so the input screen opens pre-filled. The
     * extra keys must match the ones onActivityResult reads back.
     */
    private final View.OnClickListener gotoCommentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = EmptyActivity.newIntent(getContext(), EvaluateInputFragment.class);
            if (!StringUtils.isEmpty(vu.evaluateShowView.getText())) {
                intent.putExtra("resultkey_fortext", vu.evaluateShowView.getText());
            }
            if (!StringUtils.isEmpty(voicePath)) {
                intent.putExtra("resultkey_forvoicepath", voicePath);
            }
            if (!CollectionUtils.isEmpty(vu.evaluateShowView.getAlbumData())) {
                intent.putExtra("resultkey_forpicpath", vu.evaluateShowView.getAlbumData());
            }
            startActivityForResult(intent, REQUSTKEY_FOR_COMMENT);
        }
    };

    private final CompoundButton.OnCheckedChangeListener homeWorkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                vu.edittext.setVisibility(View.VISIBLE);
            } else {
                vu.edittext.setVisibility(View.GONE);
            }
        }
    };
    private final View.OnClickListener voicePlayerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An entity's uploaded file takes priority over a local recording. In edit mode entity
            // is null, so the locally recorded voicePath is played.
            if (entity != null && !StringUtils.isEmpty(entity.getUploadFilePath())) {
                VoicePlayerHelper.getInstance().playVoiceAt(getContext(), entity.getUploadFilePath(), vu.evaluateShowView.getVoicePlayerView());
            } else if (!StringUtils.isEmpty(voicePath)) {
                VoicePlayerHelper.getInstance().playVoiceAt(getContext(), voicePath, vu.evaluateShowView.getVoicePlayerView());
            }

        }
    };
    /**
     * Opens the full-screen preview at the tapped position, showing every picture currently in the
     * album view.
     */
    OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener = new OnRecyclerItemCLickLIstener() {
        @Override
        public void onItemClick(View view, int position, Object... params) {
            Intent intent = EmptyActivity.newIntent(getContext(), PicPreViewFragment.class);
            intent.putExtra("key_pos", position);
            intent.putExtra("key_pics", vu.evaluateShowView.getAlbumData());
            intent.putExtra("extra_statusbar_color", Color.parseColor("#313237"));
            startActivity(intent);
        }
    };

    @Override
    protected Class<EvaluateCourseDetailFragmentVu> getVuClass() {
        return EvaluateCourseDetailFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is read only when present, so a missing one leaves its field null. The entity
        // and course type are restored as Serializable extras and cast.
        if (getActivity().getIntent().hasExtra(KEY_STUDENTNAMES)) {
            this.stuNames = getActivity().getIntent().getStringExtra(KEY_STUDENTNAMES);
        }
        if (getActivity().getIntent().hasExtra(KEY_STUDENTIDS)) {
            this.stuIds = getActivity().getIntent().getStringExtra(KEY_STUDENTIDS);
        }
        if (getActivity().getIntent().hasExtra(KEY_CORUSEIDS)) {
            this.courseIds = getActivity().getIntent().getStringExtra(KEY_CORUSEIDS);
        }
        if (getActivity().getIntent().hasExtra(KEY_MINICLASSID)) {
            this.miniclassId = getActivity().getIntent().getStringExtra(KEY_MINICLASSID);
        }
        if (getActivity().getIntent().hasExtra(KEY_ENTITY)) {
            this.entity = (EvaluateHistoryEntity) getActivity().getIntent().getSerializableExtra(KEY_ENTITY);
        }
        if (getActivity().getIntent().hasExtra(KEY_COURSETYPE)) {
            this.courseType = (CourseType) getActivity().getIntent().getSerializableExtra(KEY_COURSETYPE);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.ctb_title_label.setText(R.string.one2one_evaluate);
        vu.checkBox.setOnCheckedChangeListener(homeWorkListener);
        // Read-only mode disables the inputs and never wires up the stars, the submit button or
        // the comment opener. Only the picture preview listener is attached in both modes.
        if (entity != null) {
            vu.enableView(false);
            // When reloading, the progress view is left to the LoadingHandler. The direct branch
            // must call showContent itself.
            if (getActivity().getIntent().getBooleanExtra(KEY_LOAD_ENTITY, false)) {
                loadEntity();
            } else {
                this.iProgressViewAware.showContent();
                vu.setEntity(entity);
                if (!StringUtils.isEmpty(entity.getUploadFilePath())) {
                    vu.setVoiceView(voicePlayerListener, entity.getVoiceTimeLong());
                }
                vu.setPics(entity);
            }
        } else {
            // Edit mode starts with all scores at 0 and no text, voice or pictures. Content
            // appears only once the input screen returns.
            this.iProgressViewAware.showContent();
            vu.evaluateShowView.setOnClickListener(gotoCommentListener);
            vu.setCourseInfo(stuNames);
            vu.setStarListener(onStarSelectedListener);
            vu.setListener(null, submitListener);
        }
        vu.evaluateShowView.setOnRecyclerItemCLickLIstener(onRecyclerItemCLickLIstener);

    }

    /**
     * The server query reads the entity field each time it runs. A repeat load therefore uses the
     * ids of whatever entity the previous refresh stored.
     */
    private void loadEntity() {
        if (handler == null) {
            handler = new LoadingHandler.Builder<EvaluateHistoryEntity>()
                    .setIProgressListener(this.iProgressViewAware).setOnRefreshListener(dataResponse).setIRetrofitCallServer(new IRetrofitCallServer<EvaluateHistoryEntity>() {
                        @Override
                        public Observable<EvaluateHistoryEntity> onCallServer() {
                            return ManagerApi.getIns().getStudentCommentByStudentId(AppHelper.getIUser().getToken(), entity.getStudentId(), entity.getCourseId(), entity.getMiniClassCourseId());
                        }
                    })
                    .build(this);
        }
        handler.loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results for other request codes leave text, voice and pictures
        // unchanged.
        if (requestCode == REQUSTKEY_FOR_COMMENT && resultCode == Activity.RESULT_OK) {
            // Each returned part hides the empty-state bottom area. Each part that is missing
            // clears its field and hides its own view, so a result with none of them resets all
            // three.
            if (data.hasExtra("resultkey_fortext")) {
                text = data.getStringExtra("resultkey_fortext");
                vu.evaluateShowView.setBottomVisibility(View.GONE);
            } else {
                text = null;
            }
            vu.evaluateShowView.setText(text);
            if (data.hasExtra("resultkey_forvoicepath")) {
                voicePath = data.getStringExtra("resultkey_forvoicepath");
                // The player is created only to read the recording's length and is always
                // released. If the file cannot be opened, the voice view is hidden and
                // voicePath is cleared.
                MediaPlayer mp = null;
                try {
                    mp = MediaPlayer.create(getActivity(), Uri.parse(voicePath));
                    vu.evaluateShowView.setVoiceView(voicePlayerListener, mp.getDuration());
                    vu.evaluateShowView.setBottomVisibility(View.GONE);

                } catch (Exception e) {
                    // the voice file could not be read; keep the rest of the result
                    voicePath = null;
                    vu.evaluateShowView.setVoiceViewVisibility(View.GONE);
                } finally {
                    if (mp != null) {
                        mp.release();
                    }
                }
            } else {
                voicePath = null;
                vu.evaluateShowView.setVoiceViewVisibility(View.GONE);
            }
            if (data.hasExtra("resultkey_forpicpath")) {
                // The album list replaces any earlier selection instead of adding to it. That same
                // list drives the upload count in submitPicsEvaluate.
                picPaths = (ArrayList<LocalFile>) data.getSerializableExtra("resultkey_forpicpath");
                vu.evaluateShowView.setGalleryView(picPaths);
                vu.evaluateShowView.setBottomVisibility(View.GONE);
            } else {
                picPaths = null;
                vu.evaluateShowView.setGallaryVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onPause() {
        // Playback is stopped both on pause and on stop, so a recording does not keep playing
        // after the screen is left.
        VoicePlayerHelper.getInstance().onStop();
        super.onPause();
    }

    @Override
    public void onStop() {
        VoicePlayerHelper.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops the pending uploads and releases the submit observer and the loading handler, so
        // their callbacks do not reach a destroyed fragment.
        VoicePlayerHelper.getInstance().onDestroy();
        TaskUtils.stop(picSubscription);
        TaskUtils.stop(voiceSubscription);
        TaskUtils.onDestroy(submitResponse);
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    private void submitPicsEvaluate() {
        newPostingDialog();
        // The progress text is 1-based. With three pictures it reads 1/3, then 2/3, then 3/3 as
        // index goes 0, 1, 2.
        mPostingdialog.setPressText(String.format(getResources().getString(R.string.submitting_pics), (index + 1), (picPaths.size())));
        ObserverImplFlower<EduCommResponse> o = new ObserverImplFlower<EduCommResponse>() {
            @Override
            public void onNext(EduCommResponse response) {
                super.onNext(response);
                // A callback that arrives after the activity or fragment has gone does nothing.
                // This also leaves index unchanged.
                if (LifeUtils.isDead(EvaluateCourseDetailFragment.this.getActivity(), EvaluateCourseDetailFragment.this)) {
                    return;
                }
                if (response.isSuccess()) {
                    // Traced with three pictures: successes move index to 1, 2 and 3. At 3, the
                    // condition 3 > 2 resets index to 0 and moves on to voice, or finishes. A
                    // non-success response leaves index as it is and starts nothing further.
                    index++;
                    if (index > picPaths.size() - 1) {
                        index = 0;

                        if (!StringUtils.isEmpty(voicePath)) {
                            submitVoiceEvaluate();
                        } else {
                            //结束
                            if (mPostingdialog != null) {
                                mPostingdialog.dismiss();
                            }
                            finishAcWithOk();
                        }
                    } else {
                        submitPicsEvaluate();

                    }
                }
            }
        };
        // Only one picture request is kept in flight. Any earlier one is stopped before the next
        // is started.
        TaskUtils.stop(picSubscription);
        Subscription subscription = NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), o,
                new IRetrofitCallServer<EduCommResponse>() {
                    @Override
                    public Observable<EduCommResponse> onCallServer() {
                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        builder.setType(MultipartBody.FORM);
                        builder.addFormDataPart("token", AppHelper.getIUser().getToken());
                        builder.addFormDataPart("studentCommentManageIds", managerIds);
                        try {
                            // A NullPointerException while reading the picture bytes is returned
                            // as an error Observable, so it reaches the observer through the
                            // delegate instead of being thrown here.
                            builder.addFormDataPart("uploadPics", "sss", RequestBody.create(MultipartBody.FORM, CommonUtil.getPicByteArray(getContext(), new File(picPaths.get(index).getPath()))));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            return Observable.error(e);
                        }
                        return ManagerApi.getIns().saveStudentCommentPics4App(
                                builder.build().parts());
                    }
                });
        // The subscription is kept for onDestroy and handed to the shared dialog.
        this.picSubscription = subscription;
        mPostingdialog.setSubscription(subscription);
    }

    private void submitVoiceEvaluate() {
        newPostingDialog();
        // Voice is the last stage, reached after the save when there are no pictures, or after the
        // last picture.
        mPostingdialog.setPressText(getResources().getString(R.string.submitting_voice));
        ObserverImplFlower<EduCommResponse> o = new ObserverImplFlower<EduCommResponse>() {
            @Override
            public void onNext(EduCommResponse response) {
                super.onNext(response);
                if (LifeUtils.isDead(EvaluateCourseDetailFragment.this.getActivity(), EvaluateCourseDetailFragment.this)) {
                    return;
                }
                // The dialog is dismissed only on success. A failed voice upload leaves it
                // showing.
                if (response.isSuccess()) {
                    if (mPostingdialog != null) {
                        mPostingdialog.dismiss();
                    }
                    finishAcWithOk();

                }
            }
        };
        // Any earlier voice request is stopped, so only one can be pending at a time.
        TaskUtils.stop(voiceSubscription);
        Subscription subscription = NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), o, new IRetrofitCallServer<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> onCallServer() {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("token", AppHelper.getIUser().getToken());
                builder.addFormDataPart("studentCommentManageIds", managerIds);
                // The length is read from the view, where onActivityResult set it from the
                // recording's duration. It is not recomputed from the file.
                builder.addFormDataPart("voiceTimeLong", vu.evaluateShowView.getVoiceLength());
                try {
                    // A NullPointerException while reading the recording is turned into an error
                    // Observable, the same way as for pictures.
                    builder.addFormDataPart("voiceFile", "sss", RequestBody.create(MultipartBody.FORM, IOUtils.getByteArray(voicePath)));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return Observable.error(e);
                }
                return ManagerApi.getIns().saveStudentCommentVoice4App(
                        builder.build().parts());
            }
        });
        this.voiceSubscription = subscription;
        mPostingdialog.setSubscription(subscription);
    }

    /**
     * The dialog is created only once and then reused by every stage, so pictures and voice
     * share one progress dialog; it is shown again if it is not showing. Back cancels it but
     * touching outside does not. Cancelling
     * resets index so a new submit starts at the first picture.
     */
    private void newPostingDialog() {
        if (mPostingdialog == null) {
            mPostingdialog = new ECProgressDialog(getContext());
            mPostingdialog.setCanceledOnTouchOutside(false);
            mPostingdialog.setCancelable(true);
        }
        if (!mPostingdialog.isShowing()) {
            mPostingdialog.show();
        }
        // The cancel callback is set again on every call, but it always does the same thing, so
        // the listener used is the same whichever stage shows the dialog.
        mPostingdialog.setDialogCancelCallBackListener(new ECProgressDialog.DialogCancelCallBackListener() {
            @Override
            public void onCancelCallBack() {
                index = 0;
            }
        });
    }

    /**
     * Sets RESULT_OK before finishing so the caller receives the result. It is reached only after
     * the save and every upload stage have succeeded.
     */
    private void finishAcWithOk() {
        ToastUtil.showMessage("操作成功");
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
