/*
 * Shows and posts comments for one one-to-one course. onCreate reads the course id from the host
 * activity's intent, and loadData asks the server for that course's session. sessionObsevable then
 * builds a LoadingHandler that fills the list with the session's messages and records sessionId,
 * which enables sending. The send button posts the typed text through a new observer for each
 * send, and that observer forwards the reply to sendObsevable, where a blank reply shows a toast
 * and appends the text locally. onDestroy releases the list handler and every observer.
 */
package com.quanodex.platform.work.frg.one2one;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.entity.EduCommonListResponse;
import com.quanodex.platform.work.entity.EduSession;
import com.quanodex.platform.work.entity.Message;
import com.quanodex.platform.work.entity.MessageDateTypeEnum;
import com.quanodex.platform.work.inter.IFragmentInViewPagerLoadData;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BasePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.inter.ILoadData;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.vu.one2one.OneToOneCourseDetailCommentVu;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class OneToOneCourseDetailCommentFragment extends BasePresenterFragment<OneToOneCourseDetailCommentVu> implements ILoadData, IFragmentInViewPagerLoadData {
    private static final String TAG=OneToOneCourseDetailCommentFragment.class.getName();
    /**
     * Stays null until the session reply arrives, and the send click does nothing while it is
     * null.
     */
    private String sessionId;
    private String courseId;
    private LoadingHandler<EduCommonListResponse<Message>> handler;
    private String msgContent;
    /**
     * Becomes true after the first list refresh and stays true; onRunLoad uses it to stop
     * reloading.
     */
    private boolean isLoadData;
    /**
     * Only ever grows, one entry per send, so onDestroy can release every request that may still
     * be open.
     */
    private final List<ObserverImplFlower<String>> sendObservers = new ArrayList<ObserverImplFlower<String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getActivity().getIntent();
        if(intent!=null){
            if(intent.hasExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY)){
                courseId=intent.getStringExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY);

            }
            // The check runs only when the activity has an intent; a present intent with a missing
            // or blank course id stops creation here.
            if(StringUtils.isBlank(courseId)){
                throw new IllegalArgumentException("courseId is blank");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setTitleAndBackClickListener("课程评论", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.setOnSendBtnClickListener(clickListener);
        // The first session lookup starts here; onRunLoad can start it again while no list has
        // loaded yet.
        loadData();
    }
    @Override
    protected Class<OneToOneCourseDetailCommentVu> getVuClass() {
        return OneToOneCourseDetailCommentVu.class;
    }

    @Override
    public void loadData() {

        // The EduSession reply goes to sessionObsevable, which starts the message list load.
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), sessionObsevable, new IRetrofitCallServer<EduSession>() {
            @Override
            public Observable<EduSession> onCallServer() {
                return ManagerApi.getIns().getSession(AppHelper.getIUser().getToken(),AppHelper.getIUser().getMobileUserId(),"123",courseId);
            }
        });
    }

    public void loadListData(final String sessionId,final String sessionType){



      // Each call builds a new handler in the field; the handler shows progress on vu.listview,
      // fills it, and reports refreshes to dataResponse.
      handler= new LoadingHandler.Builder<EduCommonListResponse<Message>>()
              .setIProgressTaget(vu.listview).setListview(vu.listview).setOnRefreshListener(dataResponse)
        .setIRetrofitCallServer(new IRetrofitCallServer<EduCommonListResponse<Message>>() {
            @Override
            public Observable<EduCommonListResponse<Message>> onCallServer() {
                // The server call is rebuilt from the current user's token and id and the session
                // values captured by this call, with the fixed arguments 0, 999 and "desc".
                return ManagerApi.getIns().getMessage(AppHelper.getIUser().getToken(),AppHelper.getIUser().getMobileUserId(),sessionType,sessionId,0,999,"desc");
         }
        }).build(this);

        handler.loadData();
    }

    /**
     * A refresh replaces the list contents and marks the data as loaded; load-more results are
     * ignored.
     */
    private LoadingHandler.OnRefreshistener<EduCommonListResponse<Message>> dataResponse=new LoadingHandler.OnRefreshistener<EduCommonListResponse<Message>>() {
        @Override
        public void onRefreshComplete(EduCommonListResponse<Message> data) {
            vu.setData(data);
            isLoadData=true;
        }

        @Override
        public void onLoadComplete(EduCommonListResponse<Message> data) {

        }
    };

    public ObserverImplFlower<? super EduSession> sessionObsevable =new ObserverImplFlower<EduSession>(){
        @Override
        public void onNext(EduSession eduSession) {
            super.onNext(eduSession);
            // A reply that arrives after the activity or fragment is gone is dropped, so the view
            // is not touched.
            if(LifeUtils.isDead(getActivity(),OneToOneCourseDetailCommentFragment.this)){
                return ;
            }
            // The list load takes its values from the reply itself, so assigning the field
            // afterwards does not affect it; sending becomes possible only from here on.
            loadListData(eduSession.getId(),eduSession.getSessionTypeValue());
            sessionId=eduSession.getId();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Blank text, or no session yet, sends nothing and leaves the typed text in place.
            if (StringUtils.isBlank(vu.getSendContent()) || sessionId == null) {
                return;
            }
            sendText(vu.getSendContent(), sessionId);
            // The box is cleared as soon as the request starts, before any reply comes back.
            vu.clearEditText();
        }
    };
    private void sendText(final String msgContent, final String sessionId) {
        // Kept so sendObsevable can echo the text locally. Each reply restores its own text
        // before sendObsevable reads it.
        this.msgContent=msgContent;
        ObserverImplFlower<String> sendObserver = new ObserverImplFlower<String>() {
            @Override
            public void onNext(String s) {
                OneToOneCourseDetailCommentFragment.this.msgContent = msgContent;
                // Forwarding lets every send share one success handling path.
                sendObsevable.onNext(s);
            }
        };
        // Each send owns its progress dialog; all are released in onDestroy.
        sendObservers.add(sendObserver);
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), sendObserver, new IRetrofitCallServer<String>() {

        @Override
        public Observable<String> onCallServer() {


            return ManagerApi.getIns().sendMessage(AppHelper.getIUser().getToken(),sessionId,AppHelper.getIUser().getMobileUserId(),msgContent);
            }
        });
    }
    /**
     * A blank reply string counts as success: it shows a toast and echoes the text from
     * msgContent; a non-blank reply shows nothing.
     */
    public ObserverImplFlower<? super String> sendObsevable =new ObserverImplFlower<String>(){
        @Override
        public void onNext(String s) {
            super.onNext(s);
            if(LifeUtils.isDead(getActivity(),OneToOneCourseDetailCommentFragment.this)){
                return ;
            }
            if(StringUtils.isBlank(s)){
                Toast.makeText(getActivity(), "评论成功",Toast.LENGTH_SHORT).show();
            }
            if(StringUtils.isBlank(s)){
                Message message=new Message();
                message.setMsgContent(msgContent);
                message.setDataTypeValue(MessageDateTypeEnum.TEXT.value());
                message.setSenderId(AppHelper.getIUser().getMobileUserId());
                message.setSenderName("我");
                // The echoed message is built on the device with the user's id, the name "我" and
                // the current device time, and is not fetched again from the server.
                message.setCreateTime(DateUtil.getDateTime());

                vu.addData(message);
            }
        }
    };

    /**
     * Always true, so defaultNoCommit ^ isLoadData is the same as !isLoadData.
     */
    private boolean defaultNoCommit = true;

    @Override
    public void onRunLoad(final boolean isVisibleToUser) {
        // Example: visible before any refresh gives true ^ false, which reloads; after
        // onRefreshComplete, true ^ true is false, so a visible page does not reload.
        if (isVisibleToUser && (defaultNoCommit ^ isLoadData)) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the list handler and the observers before the fragment is torn down.
        TaskUtils.onDestroy(handler);
        TaskUtils.onDestroy(sendObsevable);
        for (ObserverImplFlower<String> sendObserver : sendObservers) {
            TaskUtils.onDestroy(sendObserver);
        }
        TaskUtils.onDestroy(sessionObsevable);
        super.onDestroy();
    }
}
