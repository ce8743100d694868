/*
 * Lists notice or reminder messages for one session type, fetched page by page from the server
 * through ManagerApi and shown in RemindNoticeVu's refreshable list. The session type, title and
 * session id must arrive as extras on the host activity's intent. Loading goes through
 * loadDataImpl, where a first-page load replaces the list and a next-page load appends to it. Both
 * keep mPageNo pointing at the next page to fetch. For reminder sessions the title also works as a
 * drop-down that filters by child type and reloads from the first page.
 */
package com.quanodex.platform.work.frg.notice;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.EduCommonListResponse;
import com.quanodex.platform.work.entity.NoticeMessage;
import com.quanodex.platform.work.entity.SessionChildType;
import com.quanodex.platform.work.entity.SessionType;
import com.quanodex.platform.work.inter.ICommonRefreshListViewListener;
import com.quanodex.platform.work.inter.ILoadData;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.vu.notice.RemindNoticeVu;

import rx.Observable;

public class RemindNoticeFragment extends BaseBannerOnePagePresenterFragment<RemindNoticeVu> {
    /**
     * Extra keys shared with launchers such as PushMessageFragment; all three session keys must be
     * present, though the id may be empty.
     */
    public static final String EXTRA_SESSIONID_KEY = "sessionId_key";
    public static final String EXTRA_SESSIONTYPE_KEY = "sessionType_key";
    public static final String EXTRA_FROM_APP = "From_App_Key";
    public static final String EXTRA_SESSIONTYPENAME_KEY = "sessionNameType_key";
    private String sessionType;
    private String sessionTypeName;
    private String sessionId;
    /**
     * Created once for reminder sessions and reused on every title tap; it stays null for the
     * other session types.
     */
    private FilterSessionChildTypePopoupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getActivity().getIntent();
        // Each missing extra throws IllegalArgumentException, so a launch that lacks any of the
        // three keys fails at creation.
        if (null != intent) {
            if (intent.hasExtra(EXTRA_SESSIONTYPE_KEY)) {
                sessionType = intent.getStringExtra(EXTRA_SESSIONTYPE_KEY);
            }else{
                throw new IllegalArgumentException("sessionType is null ");
            }
            if (intent.hasExtra(EXTRA_SESSIONTYPENAME_KEY)) {
                sessionTypeName = intent.getStringExtra(EXTRA_SESSIONTYPENAME_KEY);
            }else{
                throw new IllegalArgumentException("sessionTypeName is null ");
            }
            if (intent.hasExtra(EXTRA_SESSIONID_KEY)) {
                sessionId = intent.getStringExtra(EXTRA_SESSIONID_KEY);
            }else{
                throw new IllegalArgumentException("sessionid is null");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setTitleLable(sessionTypeName);
        vu.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.setIRemindNoticeVuItemListener(listener);
        vu.setSessionType(sessionType);
        // Only reminder sessions get the child-type filter; the other types keep a plain title.
        if (sessionType.equals(SessionType.Remind.getValue())) {
            if (popupWindow == null) {
                FilterSessionChildTypePopoupWindow.ISessionChildTypeItemClickListener childTypeClickListener = new FilterSessionChildTypePopoupWindow.ISessionChildTypeItemClickListener() {
                    @Override
                    public void onSessionChildTypeClick(SessionChildType sessionChildType) {
                        // The choice has to be stored before the reload, because loadData() reads
                        // defaultSessionChildType when it builds the request. The reload restarts
                        // at page 0 through the replacing observer.
                        defaultSessionChildType = sessionChildType;
                        loadDataImpl.loadData();
                        vu.setTitleLable(sessionChildType.getName());
                    }
                };
                popupWindow = new FilterSessionChildTypePopoupWindow(getActivity(), childTypeClickListener);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                     @Override
                                                     public void onDismiss() {
                                                         // However the popup is dismissed, the title arrow
                                                         // flips back to its down state.
                                                         vu.setTextCommpoundDrawables(R.drawable.ico_dropdown);
                                                     }
                                                 }
                );
            }
            vu.setTitleLableClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Rect rect = new Rect();
                    // 测量状态栏高度
                    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    // The visible frame's top gives the status bar height, so the popup sits 48dp
                    // below it. For example, with a 50px bar and 96px from dip2px, the popup's y
                    // offset is 146px.
                    int statusBarHeight = rect.top;
                    popupWindow.showAtLocation(vu.getBannerView(), Gravity.TOP, 0, CommonUtil.dip2px(getActivity(), 48.0F) + statusBarHeight);
                    vu.setTextCommpoundDrawables(R.drawable.ico_dropup);
                }
            });
        }
        vu.getListViewListenerImpl().setIRefreshListViewListener(new ICommonRefreshListViewListener.IRefreshListViewListener() {
            @Override
            public void onListViewPullUpToRefresh() {
                // Fetches page mPageNo with 20 items through the appending observer; mPageNo was
                // already advanced by the last successful load.
                loadDataImpl.loadData(mPageNo, 20);
            }
            @Override
            public void onListViewPullDownToRefresh() {
                // Resetting the page here keeps later pull-ups in step, and the replacing observer
                // sets mPageNo to 1 again on success.
                mPageNo = 0;
                loadDataImpl.loadData();
            }
        });
        // The first load uses the appending path with page 0, so a non-empty result moves mPageNo
        // to 1 and an empty one shows the no-more-data toast.
        loadDataImpl.loadData(mPageNo, 20);
    }

    @Override
    public void onDestroy() {
        // loadDataImpl is passed to TaskUtils.onDestroy before super.onDestroy runs.
        TaskUtils.onDestroy(loadDataImpl);
        super.onDestroy();
    }

    /**
     * Next page to request, counted from zero: 0 before any load, 1 after a replace, then one more
     * for each non-empty append.
     */
    private int mPageNo = 0;
    private RemindNoticeVu.IRemindNoticyVuListener listener = new RemindNoticeVu.IRemindNoticyVuListener() {
                                                                   @Override
                                                                   public void onReadAllClickListener(NoticeMessage noticeMessage) {
                                                                       // Only notice-type items open a detail screen, keyed
                                                                       // by the message id; taps on other types do nothing.
                                                                       if (noticeMessage.getSessionTypeValue().equals(SessionType.Notice.getValue())) {
                                                                           final Intent intent = new Intent(getActivity(), EmptyActivity.class);
                                                                           intent.putExtra("cls", NoticeDetailsFragment.class.getName());
                                                                           intent.putExtra("record_id_key", noticeMessage.getId());
                                                                           startActivity(intent);
                                                                       }
                                                                   }

                                                                   @Override
                                                                   public void onListViewPullUpToRefresh() {

                                                                   }
                                                               };
    /**
     * Filter sent with every request; it stays ALL until a child type is picked in the popup.
     */
    private SessionChildType defaultSessionChildType = SessionChildType.ALL;

    private ILoadData.ILoadDataImpl2<EduCommonListResponse<NoticeMessage>> loadDataImpl = new ILoadData.ILoadDataImpl2<EduCommonListResponse<NoticeMessage>>() {
        // Observer for first-page loads: it replaces the list contents and sets mPageNo to 1,
        // since page 0 has just been used.
        ObserverImplFlower<EduCommonListResponse<NoticeMessage>> observerImplFlower = new ObserverImplFlower<EduCommonListResponse<NoticeMessage>>() {
            @Override
            public void onNext(EduCommonListResponse<NoticeMessage> response) {
                super.onNext(response);
                // Skips the update when LifeUtils reports the activity or fragment as dead.
                if (LifeUtils.isDead(getActivity(), RemindNoticeFragment.this)) {
                    return;
                }
                vu.getListViewListenerImpl().clearAdapterData();
                vu.getListViewListenerImpl().addData(response);
                mPageNo = 1;
            }
        };
        // Observer for next-page loads. An empty page ends the refresh with a toast and leaves
        // mPageNo unchanged, while a non-empty page advances it and appends.
        ObserverImplFlower<EduCommonListResponse<NoticeMessage>> observerImplFlower2 = new ObserverImplFlower<EduCommonListResponse<NoticeMessage>>() {
            @Override
            public void onNext(final EduCommonListResponse<NoticeMessage> result) {
                super.onNext(result);
                if (LifeUtils.isDead(getActivity(), RemindNoticeFragment.this)) {
                    return;
                }
                if (result.isEmpty()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                            vu.getListViewListenerImpl().setRefreshListViewCompleted();
                        }
                    });

                    return;
                }
                // Incremented on the callback thread before the append is posted; for example,
                // page 2 arrives with items and mPageNo becomes 3 for the next pull-up.
                mPageNo++;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vu.getListViewListenerImpl().addDataIfEmptyNoGone(result);
                        // For reminder sessions, the title arrow is reset after each successful
                        // append.
                        if (sessionType.equals(SessionType.Remind.getValue())) {
                            vu.setTextCommpoundDrawables(R.drawable.ico_dropdown);
                        }
                    }
                });
            }
        };

        @Override
        public void loadData() {
            // Always requests page 0 with size 20 through the replacing observer, using the
            // current filter.
            loadData(0, 20, observerImplFlower, defaultSessionChildType);
        }

        @Override
        public void loadData(final int pageNo, final int PAGESIZE_20) {
            loadData(pageNo, PAGESIZE_20, observerImplFlower2, defaultSessionChildType);
        }

        // The child type is fixed as a parameter when loadData is called, so each request keeps
        // the filter it was built with.
        private void loadData(final int pageNo, final int PAGESIZE_20, ObserverImplFlower<EduCommonListResponse<NoticeMessage>> observerImplFlower, final SessionChildType sessionChildType) {
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower, new IRetrofitCallServer<EduCommonListResponse<NoticeMessage>>() {
                @Override
                public Observable<EduCommonListResponse<NoticeMessage>> onCallServer() {
                    // Sends the user id and token from AppHelper, the session type and id from the
                    // intent, then page, size, an empty string and the child type value.
                    return ManagerApi.getIns().getMsgByMobileUserIdAndSessionType(AppHelper.getIUser().getMobileUserId(),
                            sessionType, sessionId, pageNo, PAGESIZE_20, AppHelper.getIUser().getToken(), "", sessionChildType.getValue());
                }
            });
        }

        @Override
        public void onDestroy() {
            // Both observers are passed to TaskUtils.onDestroy before the loader's own teardown
            // runs.
            TaskUtils.onDestroy(observerImplFlower2);
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();
        }
    };

    @Override
    protected Class<RemindNoticeVu> getVuClass() {
        return RemindNoticeVu.class;
    }

}
