package com.quanodex.platform.work.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.prileria.android.utils.CollectionUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.XBEventBuss;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.entity.BannerPic;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.entity.PriorityMenuList;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.frg.miniclass.MiniClassCourseScheduleFragment;
import com.quanodex.platform.work.frg.neworder.OrderManagerFragment;
import com.quanodex.platform.work.frg.one2one.OneToOneCourseScheduleFragment;
import com.quanodex.platform.work.frg.subsecribermanager.SubsecriberManagerFragment;
import com.quanodex.platform.work.frg.usercenter.WorkDiaryFragment;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.mvp.multiFragment.MultiSuperActivity;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.TaskUtils;
import com.quanodex.platform.work.vu.WorkSpaceVu;
import com.quanodex.platform.work.vu.subsecribermanager.SubscriberMultiActivityVu;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 工作空间页面
 */
public class WorkSpaceFragment extends BaseBannerOnePagePresenterFragment<WorkSpaceVu> {

    private static final String TAG = WorkSpaceFragment.class.getName();

    private static final ArrayList<String> transformerList = new ArrayList<>();
    static {
        transformerList.add(ConvenientBanner.Transformer.DefaultTransformer.getClassName());
    }

    /**
     * Callbacks can arrive after the fragment has left its activity, so a null activity is
     * skipped. The host must be a MainActivity, or the cast throws.
     */
    private void setWorkSpaceRedDot(boolean show) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((MainActivity) activity).setApprovalNoRead(show);
        }
    }

    @Override
    protected Class getVuClass() {
        return WorkSpaceVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setTitlBar(AppHelper.getIUser().getInstitutionName(), "日志", R.drawable.faqiliaotian, dialogListener,pushMessageListener);
        vu.initBanner();
        vu.setData();
        vu.setGVItemClickListener(itemClickListener);
        registerEvent();
        // One empty placeholder row gives the banner a page before the server answers. With a
        // single page it never auto-turns and stays non-swipeable.
        localImages = new ArrayList<>();
        localImages.add(new BannerPic().new Rows());
        vu.getBanner()
                .setPages(
                        new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, localImages)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer)
                .setManualPageable(false)
        ;
        initData();
    }

    private void initData() {
        // The promotion approval flag is fetched only here, not on every resume. getApprovalCount
        // reuses the stored result when the leave count is zero.
        getPromotionApprovalCount();
        NetWorkRequestDelegate.getInstance().excuteRequest2(bannerResponse, new IRetrofitCallServer<BannerPic>() {
            @Override
            public Observable<BannerPic> onCallServer() {
                return ManagerApi.getIns().getAppEndAdvertising(AppHelper.getIUser().getToken(), "App_End_Advertising",
                        AppHelper.getIUser().getInstitutionId());
            }
        });
    }

    /**
     * 打开工作日志
     */
    View.OnClickListener dialogListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", WorkDiaryFragment.class.getName());
            startActivity(intent);
        }
    };

    /**
     * 打开消息中心
     */
    View.OnClickListener pushMessageListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            vu.setApproveRedDotHide();
            Intent intent = new Intent(getActivity(), EmptyWebViewActivity.class);
            intent.putExtra("key_webview_loadurl", "home-page.html");
            intent.putExtra("extra_webview_extral_urlparams", "#/messageCenter");
            startActivity(intent);
        }
    };
    /**
     * gridview 的点击事件
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each grid item's first child carries a map tagged with "fragment", and optionally
            // "priority", "authority" and "title".
            Map<String, Object> dataMap = (Map<String, Object>) ((ViewGroup) view).getChildAt(0).getTag();
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            // Items without a "fragment" entry do nothing when tapped.
            if (null == dataMap || null == dataMap.get("fragment")) {
                return;
            }
            if (OneToOneCourseScheduleFragment.class.equals(dataMap.get("fragment"))) {//1对1
                intent.putExtra("cls", CourseFragment.class.getName());
                intent.putExtra("courseType", CourseFragment.CourseType.ONTOONE);
                intent.putExtra("priority", (PriorityEnum) dataMap.get("priority"));
            } else if (MiniClassCourseScheduleFragment.class.equals(dataMap.get("fragment"))) {//小班课
                intent.putExtra("cls", CourseFragment.class.getName());
                intent.putExtra("courseType", CourseFragment.CourseType.MINICLASS);
                intent.putExtra("priority", (PriorityEnum) dataMap.get("priority"));
            } else if (SubsecriberManagerFragment.class.equals(dataMap.get("fragment"))) {//学生管理
                // Student management opens in MultiSuperActivity instead of EmptyActivity, so it
                // starts its own intent and returns.
                Intent intent1 = new Intent(getActivity(), MultiSuperActivity.class);
                intent1.putExtra("extra_vu_classname", SubscriberMultiActivityVu.class.getName());
                getActivity().startActivity(intent1);
                return;
            } else if (OrderManagerFragment.class.equals(dataMap.get("fragment"))) {//订单管理
                intent.putExtra("key_issupport_swip", false);
                intent.putExtra("cls", ((Class) dataMap.get("fragment")).getName());
            } else if (EmptyWebViewActivity.class.equals(dataMap.get("fragment"))) {
                // Web entries replace the EmptyActivity intent. "authority" holds the page to
                // load.
                intent = new Intent(getActivity(), EmptyWebViewActivity.class);
                intent.putExtra("key_webview_loadurl", (String) dataMap.get("authority"));
                // Only the save-customer entry adds the customer add/modify route.
                if (PriorityMenuList.saveCustomerApp.value.equals(dataMap.get("title"))) {
                    intent.putExtra("extra_webview_extral_urlparams", "#/customerAddModifyInfo");
                }
            } else {
                // Any other "fragment" value must be a Class; EmptyActivity hosts it by name
                // through "cls".
                intent.putExtra("cls", ((Class) dataMap.get("fragment")).getName());
            }
            getActivity().startActivity(intent);
        }
    };

    /**
     * Both subscriptions are keyed by TAG, and unRegisterEvent removes them by the same key in
     * onDestroy.
     */
    private void registerEvent() {
        //有审批推送啦
        XBEventBuss.ReceiveApprovalPush.toObserverable(TAG).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                //有推送啦
                vu.setApproveRedDotShow();
            }
        });
        //进入一键审批页面
        XBEventBuss.EnterPreferentialApproveView.toObserverable(TAG).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                //进入一键审批界面
                vu.setApproveRedDotHide();
            }
        });
    }

    private void unRegisterEvent() {
        XBEventBuss.ReceiveApprovalPush.removeObserverable(TAG);
        XBEventBuss.EnterPreferentialApproveView.removeObserverable(TAG);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turning starts only when there are at least two pages, every 5000 ms.
        if(localImages.size()>1){
            vu.convenientBanner.startTurning(5000);
        }
        // Any earlier unread request is stopped first, so repeated resumes do not stack requests.
        TaskUtils.stop(onReadSubscription);
        onReadSubscription = NetWorkRequestDelegate.getInstance().excuteRequest2(noReadingSituationSizeResponse, new IRetrofitCallServer<XBCommonEntityResponse>() {
            @Override
            public Observable<XBCommonEntityResponse> onCallServer() {
                return ManagerApi.getIns().getNoReadReplySituationSize(AppHelper.getIUser().getToken());
            }
        });

        // These counts are refreshed on every resume, unlike the banner and promotion approval.
        getApprovalCount();
        getUnreadCountOfPromotionApproval();
    }
    /**
     * 获取有审批的数量(顶层皮球颜色)
     */
    private void getPromotionApprovalCount(){
        NetWorkRequestDelegate.getInstance().excuteRequest2(approvalResponse, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getPromotionApprovalCount(AppHelper.getIUser().getToken());
            }
        });
    }

    private int leaveCount;
    private boolean mHasPromotionApprovalCount;
    /**
     * 获取未读请假订单数量(请假Item皮球颜色，请假数量)
     */
    private void getApprovalCount(){
        TaskUtils.stop(mGetApprovalCountSubscription);
        mGetApprovalCountSubscription = NetWorkRequestDelegate.getInstance().excuteRequest2(getApprovalCount, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getApprovalCount(AppHelper
                        .getIUser().getToken());
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        // Turning is stopped while paused and restarted in onResume.
        if(vu.getBanner().isTurning()){
            vu.getBanner().stopTurning();
        }
    }

    /**
     * 轮播图
     */
    private static ArrayList<BannerPic.Rows> localImages;
    /**
     * 轮播图的 请求response
     */
    private final ObserverImplFlower<BannerPic> bannerResponse = new ObserverImplFlower<BannerPic>() {

        @Override
        public void onNext(BannerPic bannerPic) {
            super.onNext(bannerPic);
            // Null or empty rows leave the current pages (placeholder or earlier images) in place.
            if (CollectionUtils.isEmpty(bannerPic.getRows())) {
                return;
            }
            // The list is refilled in place because it is the same list the banner already holds.
            localImages.clear();
            localImages.addAll(bannerPic.getRows());
            vu.getBanner().setPages(
                    new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, localImages);

            // Swiping and auto-turning are enabled only for two or more images.
            if (localImages.size() > 1) {
                vu.getBanner().setManualPageable(true);
                vu.getBanner().startTurning(5000);
            }
        }
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * 一键审批  请求response
     */
    private final ObserverImplFlower<XBCommonEntityResponse> approvalResponse = new ObserverImplFlower<XBCommonEntityResponse>() {

        @Override
        public void onNext(XBCommonEntityResponse xbCommonEntityResponse) {
            super.onNext(xbCommonEntityResponse);
            if (vu != null && xbCommonEntityResponse != null && xbCommonEntityResponse.isSuccess()) {
                // The data must be a Boolean, since unboxing a null throws. A true value turns the
                // workspace dot on. A false value is only remembered here, and getApprovalCount
                // uses it when deciding to clear the dot.
                mHasPromotionApprovalCount = (boolean) xbCommonEntityResponse.getData();
                if (mHasPromotionApprovalCount) {
                    setWorkSpaceRedDot(true);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

    };

    private final ObserverImplFlower<XBCommonEntityResponse> noReadingSituationSizeResponse = new ObserverImplFlower<XBCommonEntityResponse>() {

        @Override
        public void onNext(XBCommonEntityResponse xbCommonEntityResponse) {
            super.onNext(xbCommonEntityResponse);
            // A result code of 0 is treated as success. The count arrives as a Double.
            if (xbCommonEntityResponse.getResultCode() == 0 && xbCommonEntityResponse.getData() != null) {
                Double noReadSize = (Double) xbCommonEntityResponse.getData();
                // Any positive count shows the unread marker without a number; zero or less hides
                // it.
                if (noReadSize > 0) {
                    vu.setNoReadNumber("");
                } else {
                    vu.setNoReadRedDotHide();
                }
            }
        }
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };


    ObserverImplFlower<XBCommonEntityResponse<Map<String,Integer>>> getApprovalCount = new ObserverImplFlower<XBCommonEntityResponse<Map<String,Integer>>>() {
        @Override
        public void onNext(XBCommonEntityResponse<Map<String,Integer>> data) {
            super.onNext(data);
            if (vu != null) {
                // The map must contain "count", since unboxing a missing value throws.
                leaveCount = data.getData().get("count");
                if(leaveCount > 0){
                    vu.setLeaveNoReadCount(leaveCount);
                    // The workspace dot stays on while either leave requests or promotion
                    // approvals are pending. For example, a count of 0 with the promotion flag
                    // true keeps the dot shown.
                    setWorkSpaceRedDot(true);
                }
                else{
                    vu.setLeaveNoReadRedDotHide();
                    setWorkSpaceRedDot(mHasPromotionApprovalCount);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // On failure only the leave item's dot is hidden. The workspace dot is left as it was.
            if(vu != null){
                vu.setLeaveNoReadRedDotHide();
            }

        }
    };
    private Subscription mGetApprovalCountSubscription;
    private Subscription mGetSystemMessageCountSubscription;
    private Subscription onReadSubscription;

    ObserverImplFlower<XBCommonEntityResponse<Double>> systemMessageCountResponse = new ObserverImplFlower<XBCommonEntityResponse<Double>>() {
        @Override
        public void onNext(XBCommonEntityResponse<Double> response) {
            super.onNext(response);
            // Data is unboxed, so a null value throws. A zero count does not hide the dot; only an
            // error or the enter-approval event does.
            if (response.getResultCode() == 0 && response.getData() > 0) {
                vu.setApproveRedDotShow();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            vu.setApproveRedDotHide();
        }
    };

    @Override
    public void onDestroy() {
        // Observers are released before super.onDestroy so late responses do not touch the view.
        TaskUtils.onDestroy(bannerResponse);
        TaskUtils.onDestroy(approvalResponse);
        TaskUtils.onDestroy(noReadingSituationSizeResponse);
        TaskUtils.stop(mGetSystemMessageCountSubscription);
        TaskUtils.onDestroy(systemMessageCountResponse);
        unRegisterEvent();
        super.onDestroy();
    }

    public void getUnreadCountOfPromotionApproval() {
        // The previous system message request is stopped before a new one replaces it.
        TaskUtils.stop(mGetSystemMessageCountSubscription);
        mGetSystemMessageCountSubscription = NetWorkRequestDelegate.getInstance().excuteRequest2(systemMessageCountResponse, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getSystemMessageCount(AppHelper.getIUser().getToken());
            }
        });
    }
}
