/*
 * Runs a screen for one evaluation of one or more students, opened either to view a saved
 * evaluation (read-only) or to create a new one for a list of students. In create mode the teacher
 * picks a comment type from a server-loaded list and opens a separate input screen for text, voice
 * and pictures, whose result comes back through onActivityResult. Submitting first saves the text
 * evaluation to get management ids. It then uploads the pictures one request at a time, then the
 * voice clip, and finally finishes the activity with RESULT_OK. The fields picPaths, voicePath,
 * managerIds and index carry state between these chained requests.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.quanodex.ecdemo.common.dialog.ECAlertDialog;
import com.quanodex.ecdemo.common.dialog.ECProgressDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.entity.EvaluateStudyStudentList;
import com.quanodex.platform.work.entity.FollowTypeEntity;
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
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateStudyDetailFragmentVu;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;

/**
 * Chooses its mode in onActivityCreated: a non-null entity gives view mode, otherwise a non-empty
 * entities list gives create mode. If both extras are present, view mode wins.
 */
public class EvaluateStudyDetailFragment extends LazyLoadingFragment<EvaluateStudyDetailFragmentVu> {
    /**
     * Request code used to start the input screen; onActivityResult only handles results that
     * carry this code together with RESULT_OK.
     */
    private static final int REQUSTKEY_FOR_COMMENT = 0x4;
    public static final String KEY_ENTITYS="key_entitys";
    public static final String KEY_ENTITY="key_entity";
    /**
     * Students to evaluate, taken from the activity intent. During submit the list is reordered:
     * removed students are moved to its end.
     */
    private List<EvaluateStudyStudentList>entities;
    /**
     * Students that already have an evaluation of the chosen type. It is rebuilt on every submit
     * and used for the warning dialog.
     */
    private List<EvaluateStudyStudentList>removedList;
    /**
     * Pictures returned by the input screen. Null when the last result carried none, which also
     * skips the picture upload step.
     */
    private ArrayList<LocalFile> picPaths;
    /**
     * The evaluation text and the local voice file path from the last input-screen result. Either
     * is null when that result did not include it.
     */
    private String text, voicePath;
    private Subscription picSubscription;
    private Subscription voiceSubscription;
    /**
     * Comma-joined ids returned by the text save. Every later picture and voice upload sends them
     * as studentCommentManageIds, so the uploads depend on submitResponse running first.
     */
    private String managerIds;
    /**
     * Zero-based position of the next picture to upload. It goes up after each successful upload
     * and returns to 0 after the last picture or when the progress dialog is cancelled.
     */
    private int index;
    private ECProgressDialog mPostingdialog;
    /**
     * A saved evaluation passed in for viewing. When present the form is disabled and filled from
     * it.
     */
    private EvaluateHistoryEntity entity;
    /**
     * Built once by loadStudentCommentType and released in onDestroy.
     */
    private LoadingHandler<FollowTypeEntity> handler;
    /**
     * Receives the comment-type options. Only the refresh callback does any work.
     */
    private final LoadingHandler.OnRefreshistener<FollowTypeEntity> dataResponse=new LoadingHandler.OnRefreshistener<FollowTypeEntity>() {
        @Override
        public void onLoadComplete(FollowTypeEntity data) {

        }

        @Override
        public void onRefreshComplete(FollowTypeEntity data) {
            // Turns each entry of the follow-type map into a DataDict, with the key as id and the
            // value as display name, keeping the map's iteration order.
            ArrayList<DataDict> datadicts=new ArrayList<DataDict>();
            for (Map.Entry<String,String> entry:data.getFollowType().entrySet()){
                DataDict dataDict=new DataDict();
                dataDict.setId(entry.getKey());
                dataDict.setName(entry.getValue());
                datadicts.add(dataDict);
            }
            // In view mode the saved type is pre-checked before the data is set, so the grid shows
            // the stored choice.
            if(entity!=null){
                DataDict dict=new DataDict();
                dict.setId(entity.getStudentCommentTypeValue());
                dict.setName(entity.getStudentCommentTypeName());
                vu.adapter.setCheckedItem(dict);
            }
            vu.setData(datadicts);

        }
    };
    @Override
    protected Class<EvaluateStudyDetailFragmentVu> getVuClass() {
        return EvaluateStudyDetailFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are optional; a missing one leaves its field null, which controls the mode
        // chosen in onActivityCreated.
        if(getActivity().getIntent().hasExtra(KEY_ENTITYS)){
            entities= (List<EvaluateStudyStudentList>) getActivity().getIntent().getSerializableExtra(KEY_ENTITYS);
        }
        if(getActivity().getIntent().hasExtra(KEY_ENTITY)){
            entity= (EvaluateHistoryEntity) getActivity().getIntent().getSerializableExtra(KEY_ENTITY);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        vu.ctbTitleLabel.setText(R.string.one2one_evaluate);
        // View mode only shows data: no submit, type-selection or input-screen listeners are
        // attached. The voice row appears only when the saved evaluation has an uploaded file
        // path.
        if(entity!=null){
            vu.enableView(false);
            vu.setEntity(entity);
            if(!StringUtils.isEmpty(entity.getUploadFilePath())){
                vu.evaluateShowView.setVoiceView(voicePlayerListener, entity.getVoiceTimeLong());
            }
            vu.evaluateShowView.setPics(entity);
        }else if(!CollectionUtils.isEmpty(entities)){
            vu.setCourseInfo(populateStudentNames());
            vu.setListener(submitListener);
            vu.gridview.setOnItemClickListener(studentCommentClickListener);
            vu.evaluateShowView.setOnClickListener(gotoCommentListener);
        }
        // Set in both modes, so picture preview works for saved and newly picked pictures.
        vu.evaluateShowView.setOnRecyclerItemCLickLIstener(onRecyclerItemCLickLIstener );
        loadStudentCommentType();
    }
    OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener = new OnRecyclerItemCLickLIstener() {
        @Override
        public void onItemClick(View view, int position, Object... other) {
            // Opens the full-screen preview at the tapped position, passing the album data
            // currently shown and a status-bar colour.
            Intent intent = EmptyActivity.newIntent(getContext(), PicPreViewFragment.class);
            intent.putExtra("key_pos", position);
            intent.putExtra("key_pics", vu.evaluateShowView.getAlbumData());
            intent.putExtra("extra_statusbar_color", Color.parseColor("#313237"));
            startActivity(intent);
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each field is replaced on every result: text, voice and pictures that the result does
        // not contain are cleared and their views hidden. The bottom placeholder is hidden as soon
        // as any one of them is present.
        if(requestCode==REQUSTKEY_FOR_COMMENT&&resultCode==Activity.RESULT_OK){
            if(data.hasExtra("resultkey_fortext")){
                text=data.getStringExtra("resultkey_fortext");
                vu.evaluateShowView.setBottomVisibility(View.GONE);
            }else{
                text=null;
            }
            vu.evaluateShowView.setText(text);
            if(data.hasExtra("resultkey_forvoicepath")){
                voicePath=data.getStringExtra("resultkey_forvoicepath");
                // The player is only used to read the clip length and is always released.
                // MediaPlayer.create returns null on failure; the resulting exception is caught,
                // voicePath is cleared and the voice view is hidden.
                MediaPlayer mp=null;
                try {
                    mp=MediaPlayer.create(getActivity(), Uri.parse(voicePath));
                    vu.evaluateShowView.setVoiceView(voicePlayerListener, mp.getDuration());
                    vu.evaluateShowView.setBottomVisibility(View.GONE);
                } catch (Exception e){
                    // voice file could not be read; drop the voice
                    voicePath=null;
                    vu.evaluateShowView.setVoiceViewVisibility(View.GONE);
                }finally{
                    if(mp!=null){
                        mp.release();
                    }
                }
            }else{
                voicePath=null;
                vu.evaluateShowView.setVoiceViewVisibility(View.GONE);
            }
            // The returned list is stored and shown as is. It is also what submitResponse checks
            // to decide whether to upload pictures.
            if(data.hasExtra("resultkey_forpicpath")){
                picPaths=(ArrayList<LocalFile>) data.getSerializableExtra("resultkey_forpicpath");
                vu.evaluateShowView.setGalleryView(picPaths);
                vu.evaluateShowView.setBottomVisibility(View.GONE);
            }else{
                picPaths=null;
                vu.evaluateShowView.setGallaryVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops any playing clip when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        VoicePlayerHelper.getInstance().onStop();
        super.onPause();
    }

    /**
     * Releases the player and stops both upload subscriptions, the submit observer and the type
     * loader, so no callback reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        VoicePlayerHelper.getInstance().onDestroy();
        TaskUtils.stop(picSubscription);
        TaskUtils.stop(voiceSubscription);
        TaskUtils.onDestroy(submitResponse);
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    private final View.OnClickListener submitListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A comment type must be picked before anything is sent.
            if(vu.adapter.getCheckedItem()==null){
                ToastUtil.showMessage("请先选择评价类型!");
                return;
            }
            judgStudentCommentType();
        }
    };
    /**
     * Removes, for this submit only, students who already have an evaluation of the chosen type.
     * The student ids are computed without them, then the removed students are appended back so
     * entities keeps every student. For example, with A, B and C where B already has the chosen
     * type, stuIds becomes the ids of A and C, and entities ends up as A, C, B.
     */
    private void judgStudentCommentType() {
        removedList=new ArrayList<>();
        Iterator<EvaluateStudyStudentList> studentListIterator =  entities.iterator();
        while (studentListIterator.hasNext()){
            EvaluateStudyStudentList list=studentListIterator.next();
            // The match compares the checked item's display name with fixed literal labels, one
            // for the week flag and one for the month flag. Any other type name never removes
            // anyone.
            if(list.isWeekCommentStatus()&&"周评价".equals(vu.adapter.getCheckedItem().getName())){
                    studentListIterator.remove();
                    removedList.add(list);
            }else if(list.isMonthCommentStatus()&&"月评价".equals(vu.adapter.getCheckedItem().getName())){
                studentListIterator.remove();
                removedList.add(list);
            }
        }
        // Must run while the already-evaluated students are out of the list, before addAll puts
        // them back.
        final String stuIds = populateStuIds();

        if(removedList.size()!=0){
            entities.addAll(removedList);
            // The warning names the skipped students and the chosen type; the first button does
            // nothing, and only the second goes on to submit.
            String msg=String. format(getResources().getString(R.string.evaluate_stuty_warnning),populateStudentNames(removedList),vu.adapter.getCheckedItem().getName());
            ECAlertDialog builder=ECAlertDialog.buildAlert(getContext(), msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // entities holds everyone again, so equal sizes mean every student was
                    // skipped, and nothing is sent. Example: 2 students, both removed, gives 2 ==
                    // 2.
                    if(entities.size()==removedList.size()){
                        ToastUtil.showMessage("暂无学生可以进行评价!!");
                        return;
                    }
                    submitData(stuIds);
                }
            });
            builder.show();
        }else {
            submitData(stuIds);
        }
    }

    /**
     * Saves the text part of the evaluation for the given student ids with today's date and the
     * study comment type. The result is handled by submitResponse, which starts the uploads.
     */
    private void submitData(final String stuIds) {
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(),submitResponse,new IRetrofitCallServer<XBCommonDataResponse<String>>() {
            @Override
            public Observable<XBCommonDataResponse<String>> onCallServer() {
                // Most optional arguments of the save call are passed as null here.
                return ManagerApi.getIns().saveStudentComment4App(AppHelper.getIUser().getToken(),vu.adapter.getCheckedItem().getId(), null, stuIds, null, DateUtil.getDate(), null, StringUtils.nullStrToDefault(vu.evaluateShowView.getText(), null), null, null, null, EvaluateCommentType.STUDYCOMMENTTYPE.commentType);
            }
        });
    }

    /**
     * On success, joins the returned ids into managerIds, for example "11,12" for two ids. It then
     * chooses the next step in order: pictures if any, else voice if any, else finish right away.
     */
    private final ObserverImplFlower<XBCommonDataResponse<String>>submitResponse=new ObserverImplFlower<XBCommonDataResponse<String>>(){
        @Override
        public void onNext(XBCommonDataResponse<String> response) {
            if(response.isSuccess()){
                StringBuilder sb=new StringBuilder();
                for (int i = 0; i < response.getData().size(); i++) {
                    String pics=response.getData().get(i);
                    sb.append(pics);
                    if(i<response.getData().size()-1){
                        sb.append(",");
                    }
                }
                 managerIds = sb.toString();
                if(!CollectionUtils.isEmpty(picPaths)){
                    submitPicsEvaluate();
                }else if(!StringUtils.isEmpty(voicePath)){
                    submitVoiceEvaluate();
                }else {
                    finishAcWithOk();
                }
            }
        }
    };
    /**
     * Single selection: the tapped item becomes the checked type and the grid is redrawn.
     */
    private final AdapterView.OnItemClickListener studentCommentClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            vu.adapter.setCheckedItem(vu.adapter.getItem(i));
            vu.adapter.notifyDataSetChanged();
        }
    };

    /**
     * Sends the current text, voice path and pictures to the input screen under the same keys it
     * returns, so the screen opens with the earlier input filled in.
     */
    private final View.OnClickListener gotoCommentListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent=EmptyActivity.newIntent(getContext(),EvaluateInputFragment.class);
            if(!StringUtils.isEmpty(vu.evaluateShowView.getText())){
                intent.putExtra("resultkey_fortext",vu.evaluateShowView.getText());
            }
            if(!StringUtils.isEmpty(voicePath)){
                intent.putExtra("resultkey_forvoicepath",voicePath);
            }
            if(!CollectionUtils.isEmpty(vu.evaluateShowView.getAlbumData())){
                intent.putExtra("resultkey_forpicpath",vu.evaluateShowView.getAlbumData());
            }
            // The answer arrives in onActivityResult under REQUSTKEY_FOR_COMMENT.
            startActivityForResult(intent,REQUSTKEY_FOR_COMMENT);
        }
    };
    /**
     * A saved evaluation's uploaded file takes priority over a newly recorded local file; with
     * neither, a tap does nothing.
     */
    private final View.OnClickListener voicePlayerListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(entity!=null&&!StringUtils.isEmpty(entity.getUploadFilePath())){
                VoicePlayerHelper.getInstance().playVoiceAt(getContext(),entity.getUploadFilePath(),vu.evaluateShowView.getVoicePlayerView());
            }else if(!StringUtils.isEmpty(voicePath)){
                VoicePlayerHelper.getInstance().playVoiceAt(getContext(),voicePath,vu.evaluateShowView.getVoicePlayerView());
            }
        }
    };
    /**
     * Uploads the voice clip with its length as a multipart form tied to managerIds. On success it
     * closes the progress dialog and finishes the activity.
     */
    private void submitVoiceEvaluate() {
        newPostingDialog();
        mPostingdialog.setPressText(getResources().getString(R.string.submitting_voice));
        ObserverImplFlower response=new ObserverImplFlower<EduCommResponse>(){
            @Override
            public void onNext(EduCommResponse response) {
                super.onNext(response);
                // Skips the result if the activity or fragment is already gone.
                if(LifeUtils.isDead(getActivity(),EvaluateStudyDetailFragment.this)){
                    return;
                }
               if(response.isSuccess()){
                   if(mPostingdialog!=null){
                       mPostingdialog.dismiss();
                   }
                   finishAcWithOk();
               }
            }
        };
        // Cancels any earlier voice request before starting a new one, so only one voice upload
        // runs at a time.
        TaskUtils.stop(voiceSubscription);
        voiceSubscription=NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), response, new IRetrofitCallServer<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> onCallServer() {
                MultipartBody.Builder builder=new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("token",AppHelper.getIUser().getToken());
                builder.addFormDataPart("studentCommentManageIds",managerIds);
                builder.addFormDataPart("voiceTimeLong",vu.evaluateShowView.getVoiceLength());
                try {
                    // A NullPointerException here is caught and reported as the request's error,
                    // so nothing is sent without voiceFile.
                    builder.addFormDataPart("voiceFile","sss", RequestBody.create(MultipartBody.FORM, IOUtils.getByteArray(voicePath)));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return Observable.error(e);
                }
                return ManagerApi.getIns().saveStudentCommentVoice4App(builder.build().parts());
            }
        });
        mPostingdialog.setSubscription(voiceSubscription);
    }
    /**
     * Uploads only the picture at index. Each success advances index and calls this method again
     * until every picture is sent, then moves on to the voice upload or finishes. The requests
     * never overlap.
     */
    private void submitPicsEvaluate() {
        newPostingDialog();
        // The progress text is one-based: with 3 pictures and index 0 it reports picture 1 of 3.
        mPostingdialog.setPressText(String.format(getResources().getString(R.string.submitting_pics), (index + 1), picPaths.size()));
        ObserverImplFlower picResponse=new ObserverImplFlower<EduCommResponse>() {
            @Override
            public void onNext(EduCommResponse response) {
                super.onNext(response);
                if(LifeUtils.isDead(getActivity(),EvaluateStudyDetailFragment.this)){
                    return;
                }
                if(response.isSuccess()){
                    // Example with 2 pictures: after the first success index becomes 1 and the
                    // method uploads again; after the second, index becomes 2, which is greater
                    // than 1, so index resets to 0 and the chain moves on.
                    index++;
                    if(index>picPaths.size()-1){
                        index=0;
                        if(!StringUtils.isEmpty(voicePath)){
                            submitVoiceEvaluate();
                        }else {
                            if(mPostingdialog!=null){
                                mPostingdialog.dismiss();
                            }
                            finishAcWithOk();
                        }
                    }else {
                        submitPicsEvaluate();
                    }
                }
            }
        };
        // Stops the previous picture request before replacing the subscription field.
        TaskUtils.stop(picSubscription);
        picSubscription=NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), picResponse, new IRetrofitCallServer<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> onCallServer() {
                MultipartBody.Builder builder=new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("token",AppHelper.getIUser().getToken());
                builder.addFormDataPart("studentCommentManageIds",managerIds);
                try {
                    // A NullPointerException while building this part is caught and reported as
                    // the request's error, so nothing is sent without uploadPics.
                    builder.addFormDataPart("uploadPics","sss", RequestBody.create(MultipartBody.FORM,CommonUtil.getPicByteArray(getContext() ,new File(picPaths.get(index).getPath()))));
                }  catch (NullPointerException e) {
                    e.printStackTrace();
                    return Observable.error(e);
                }
                return ManagerApi.getIns().saveStudentCommentPics4App(builder.build().parts());
            }
        });
        // Lets the progress dialog hold the current request, whichever picture it is for.
        mPostingdialog.setSubscription(picSubscription);
    }

    /**
     * Shows a success toast, reports RESULT_OK to the caller and closes the screen. Every
     * successful submit path ends here.
     */
    private void finishAcWithOk() {
        ToastUtil.showMessage("操作成功");
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * The dialog is created only once, then reused across every chained upload, and shown again
     * if it is not showing. The cancel callback is replaced on each call, and it resets index so
     * a retry begins with the first picture.
     */
    private void newPostingDialog() {
        if(mPostingdialog ==null){
            mPostingdialog = new ECProgressDialog(getContext());
            mPostingdialog.setCanceledOnTouchOutside(false);
            mPostingdialog.setCancelable(true);
        }
        if(!mPostingdialog.isShowing()){
            mPostingdialog.show();
        }
        mPostingdialog.setDialogCancelCallBackListener(new ECProgressDialog.DialogCancelCallBackListener() {
            @Override
            public void onCancelCallBack() {
                index=0;
            }
        });
    }

    /**
     * Joins student ids with commas and no trailing comma: ids 7 and 9 give "7,9", and an empty
     * list gives an empty string.
     */
    private String populateStuIds() {
        StringBuilder stuids=new StringBuilder();
        for (int i = 0; i <entities.size() ; i++) {
            stuids.append(entities.get(i).getId());
            if(i<entities.size()-1){
                stuids.append(",");
            }
        }
        final String stuId=stuids.toString();
        return stuId;
    }

    private String populateStudentNames() {
        return populateStudentNames(entities);
    }
    /**
     * Joins display names in list order with commas, the same way as populateStuIds. It is used
     * both for the course header and for the warning text.
     */
    private  String populateStudentNames(List<EvaluateStudyStudentList>list) {
        StringBuilder comname = new StringBuilder();
        for (int i = 0; i <list.size() ; i++) {
            comname.append(list.get(i).getName());
            if(i<list.size()-1){
                comname.append(",");
            }
        }
        return comname.toString();
    }
    /**
     * The handler and its server call are created on the first use only; later calls reuse them
     * and just reload the options.
     */
    private void  loadStudentCommentType(){
        if(handler==null){
          handler=new LoadingHandler.Builder<FollowTypeEntity>()
                  .setIProgressListener(iProgressViewAware)
                  .setOnRefreshListener(dataResponse)
                  .setIRetrofitCallServer(new IRetrofitCallServer<FollowTypeEntity>() {
                      @Override
                      public Observable<FollowTypeEntity> onCallServer() {
                          return ManagerApi.getIns().getSelectOptionWidthOutNullVal(AppHelper.getIUser().getToken(),"StudentCommentType");
                      }
                  }).build(this);
        }
        handler.loadData();
    }
    private static final String TAG="EvaluateCourseDetailFragment";
}
