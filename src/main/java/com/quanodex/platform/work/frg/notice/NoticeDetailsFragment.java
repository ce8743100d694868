/*
 * Loads and shows one notice identified by a record id taken from the host activity's intent.
 * onCreate reads the id. onActivityCreated sets the title and back action, then requests the
 * notice through NetWorkRequestDelegate with the current user's token. observerImplFlower receives
 * the reply and either fills the view or shows the server's message, and it is handed to
 * TaskUtils.onDestroy when the fragment is destroyed.
 */
package com.quanodex.platform.work.frg.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.entity.NoticeDetails;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.vu.notice.NoticeDetailsVu;

import rx.Observable;

/**
 * 校区公告详情
 */
public class NoticeDetailsFragment extends BaseBannerOnePagePresenterFragment<com.quanodex.platform.work.vu.notice.NoticeDetailsVu> {
    /**
     * Intent extra key; the host activity must supply a String under it or onCreate throws.
     */
    public static final String EXTRA_RECOID_ID_KEY_NAME = "record_id_key";

    private String recordId;

    /**
     * Replies that arrive after the activity has died or the fragment has detached are dropped
     * before they touch vu or show a Toast. A reply whose isSuccess() is false shows
     * getResultMessage() instead of updating the view.
     */
    ObserverImplFlower<NoticeDetails> observerImplFlower = new ObserverImplFlower<NoticeDetails>(){
  @Override
  public void onNext(NoticeDetails noticeDetails) {
        super.onNext(noticeDetails);
        if (LifeUtils.isDead(getActivity()) || LifeUtils.isDetached(NoticeDetailsFragment.this)) {
            return;
        }
        if (noticeDetails.isSuccess()) {
            vu.setEntity(noticeDetails);
        } else {
            Toast.makeText(getActivity(), noticeDetails.getResultMessage(), Toast.LENGTH_SHORT).show();

        }
    }
};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity ctx = getActivity();
        Intent intent = ctx.getIntent();
        // A missing extra throws IllegalArgumentException during creation, while a null intent
        // skips the check and leaves recordId null.
        if (intent != null) {
            if (intent.hasExtra(EXTRA_RECOID_ID_KEY_NAME)) {
                recordId = intent.getStringExtra(EXTRA_RECOID_ID_KEY_NAME);
            }else{
                throw new IllegalArgumentException("recordId is null ");
            }
        }
    }

    @Override
    protected Class<NoticeDetailsVu> getVuClass() {
        return NoticeDetailsVu.class;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        vu.setTitleAndBackListener("校区公告", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getActivity().finish();
            }
        });
        // Loading starts only after vu has been given its title, since onNext writes the result
        // into vu.
        loadData();
    }




   private void loadData(){
       NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower, new IRetrofitCallServer<NoticeDetails>() {
           @Override
           public Observable<NoticeDetails> onCallServer() {
               // Built inside onCallServer, so the record id and the token are read only when the
               // delegate invokes it.
               return ManagerApi.getIns().getNoticeByRecordId(recordId,AppHelper.getIUser().getToken());
           }
       });
   }

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(observerImplFlower);
        super.onDestroy();
    }
}
