/*
 * Lists small-class lesson consumption records one month at a time, beginning with the current
 * month and moving one month earlier each time the list asks for more. The first request comes
 * from onResume, and later ones come from the load-more listener, which rewrites upDate before
 * calling loadData. loadData replaces any earlier observer, sends the request through
 * NetWorkRequestDelegate and passes the month label and list to the view. The static isLoadData
 * flag is raised by the first response and lowered in onDestroy, and it gates the load in
 * onResume.
 */
package com.quanodex.platform.work.frg.classconsum;

import android.os.Bundle;

import com.prileria.android.utils.DateUtils;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.MyLog;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.entity.MiniClassConsumes;
import com.quanodex.platform.work.inter.ILoadData;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BasePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.vu.classconsum.MiniClassComsumeFragmentVu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 小班消课记录
 */
public class MiniClassComsumeFragment extends BasePresenterFragment<MiniClassComsumeFragmentVu> {

    /** log tag */
    private static final String TAG = ClassComsumeOneToOneFragment.class.getName();

    /** 具体每次加载的时间 */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    /** 展示加载的时间文字 */
    public static final SimpleDateFormat SDFSHOW = new SimpleDateFormat("yyyy年MM月");

    /** 是否已加载数据 */
    public static boolean isLoadData = false;

    /** 是否还没有数据 */
    private boolean defaultIsNoHaveData = true;
    /** 首次加载时的日期 */
    private Date FirstDate;
    /** 每次加载的日期 */
    private String upDate;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        vu.setLoadMoreListener(new StickyListHeadersListView.OnLoadingMoreLinstener() {

            @Override
            public void OnLoadingMore() {
                // loadStart is called on each trigger; the isLoading test then allows a month
                // request to start only when no load is marked as running.
                vu.loadStart();
                if (!vu.isLoading()) {
                    vu.setLoading(true);
                    try {
                        // upDate is the month last requested in yyyy-MM form, so each load-more
                        // computes the month before it; decreasing MONTH from January gives -1,
                        // which a lenient Calendar turns into December of the previous year.
                        Calendar update = DateUtil.getCalendardayYYYYMM(upDate);
                        // 每次操作操作日期(改变月份)
                        update.set(Calendar.MONTH, update.get(Calendar.MONTH) - 1);
                        // 具体每次加载的时间
                        upDate = sdf.format(update.getTime());
                        /** 每次加载的时间 */
                        String dateShow = SDFSHOW.format(update.getTime());

                        // 加载数据,显示
                        loadData.loadData(upDate, dateShow, true);

                    } catch (ParseException e) {
                    }

                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // defaultIsNoHaveData is never changed, so the condition below reduces to !isLoadData:
        // true ^ false requests the current month and true ^ true skips it.
        MyLog.d(TAG, "onResume");
        // 第一次加载数据
        if (defaultIsNoHaveData ^ isLoadData) {

            // 第一次加载时的日期
            FirstDate = new Date();

            // 每次加载的日期
            upDate = DateUtils.convertYYMM(FirstDate);

            // 加载数据,显示
            loadData.loadData(upDate, SDFSHOW.format(FirstDate));
        }
    }

    @Override
    public void onDestroy() {
        // The flag is static and shared across instances, so clearing it here lets a new instance
        // of this screen load again.
        isLoadData = false;
        TaskUtils.onDestroy(loadData);
        super.onDestroy();
    }

    @Override
    protected Class<MiniClassComsumeFragmentVu> getVuClass() {
        return MiniClassComsumeFragmentVu.class;
    }

    /**
     * 读取数据
     */
    private ILoadData.ILoadDataImpl2<List<MiniClassConsumes>> loadData = new ILoadData.ILoadDataImpl2<List<MiniClassConsumes>>() {

        // Holds the latest request's observer so a newer load can drop it first and onDestroy can
        // release it.
        ObserverImplFlower<List<MiniClassConsumes>> observerImplFlower;

        // The first argument is the yyyy-MM month for the server and the second the SDFSHOW label
        // for the view. A third argument, passed only from load-more, signals that the loading
        // indicator must be finished.
        @Override
        public void loadData(final Object... objects) {
            if (observerImplFlower != null) {
                observerImplFlower.onDestroy();// 取消上一个订阅
            }
            observerImplFlower = new ObserverImplFlower<List<MiniClassConsumes>>() {
                @Override
                public void onNext(List<MiniClassConsumes> classComsume) {
                    super.onNext(classComsume);

                    // Skips the view update when LifeUtils.isDead reports the activity or this
                    // fragment as gone, because the response may come back after the screen
                    // closed.
                    if (LifeUtils.isDead(getActivity(), MiniClassComsumeFragment.this)) {
                        return;
                    }

                    // 刷新数据
                    vu.setData(String.class.cast(objects[1]), classComsume);

                    // 头布局刷新加载隐藏
                    if (objects.length == 3) {
                        vu.loadingFinished();
                    }

                    // Once any month has arrived, later onResume calls no longer trigger the first
                    // load.
                    isLoadData = true;
                }
            };

            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower,
                    new IRetrofitCallServer<List<MiniClassConsumes>>() {

                        @Override
                        public Observable<List<MiniClassConsumes>> onCallServer() {
                            // This request sends only the user's token and the month, with no user
                            // id or course type string.
                            return ManagerApi.getIns().getMiniClassConsumeList(AppHelper.getIUser().getToken(),
                                    String.class.cast(objects[0]));
                        }
                    });

        }

        @Override
        public void onDestroy() {
            // Releases the latest observer along with the loader.
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();
        }

    };
}
