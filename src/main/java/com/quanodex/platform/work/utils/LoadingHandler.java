/*
 * Runs one network request through IRetrofitCallServer and routes its result to a loading, empty
 * or error overlay, a pull-to-refresh list and an OnRefreshistener. The Builder collects these
 * pieces and picks common mode (no list) or list mode. List mode hooks pull-down to a reload that
 * resets the page and pull-up to a next-page load. Every load goes through the two private
 * loadData overloads. They set the page, show an indicator chosen by style, replace the current
 * subscription and hand one of two observers, refresh or more, to NetWorkRequestDelegate. Those
 * observers stop once isDead() reports the host gone, and they call handleResult to choose between
 * the empty view and the content.
 */
package com.quanodex.platform.work.utils;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.LifeUtils;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.IListEntity;
import com.quanodex.platform.work.inter.IProgressListener;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.IRowListEntity;
import com.quanodex.platform.work.network.ObserverImplFlower;

import java.util.List;

import rx.Subscription;

/**
 * 统一处理下下拉刷新加载更多,普通方式的状态显示,线程管理
 * <p/>
 * 让判断空尺寸增加了等级，如果第一接口返回是数组，那就用数组方法判空，如果是IListEntity也行，IRowListEntity也行
 *
 * 如何手动停止下拉刷新或者加载更多的旋转:
 * ((PullToRefreshBase<?>) listview).onRefreshComplete();
 */
public class LoadingHandler<T> implements IDestroy {
    private Fragment framgent;
    private Activity activity;
    /**
     * True when the handler was built with a fragment. isDead then checks both the activity and
     * the fragment; otherwise it checks only the activity.
     */
    private final boolean loadInFragment;
    private final IProgressListener iProgressListener;
    private final IRetrofitCallServer iRetrofitCallServer;
    private PullToRefreshBase listview;

    /**
     * Page counter shared with the caller. It is null in common mode, or when no holder was set,
     * and then no paging happens.
     */
    private PageNumHolder pageNumHolder;

    /**
     * Chooses whether an empty first-page list shows the empty overlay (true, the default) or just
     * the content.
     */
    private final boolean showEmpty;

    /**
     * The current request. Each load passes the old one to TaskUtils.stop and then replaces it.
     */
    private Subscription subscription;

    /**
     * Fixed by the constructor: MODE_LIST when a listview was supplied, MODE_COMMON otherwise.
     */
    private int mode = 0;
    private final int MODE_COMMON = 0;
    private final int MODE_LIST = 1;

    private final OnRefreshistener onRefreshListener;

    /**
     * pageNum is the page to request, and initialPageNum is where refreshes reset it. The
     * no-argument constructor leaves both at 0.
     */
    public static class PageNumHolder {
        private int initialPageNum;
        public int pageNum;

        public PageNumHolder() {
        }

        public PageNumHolder(int pageNum) {
            this.pageNum = pageNum;
            this.initialPageNum = pageNum;
        }
    }

    public static class Builder<V> {

        private boolean showEmpty = true;
        private IProgressListener iProgressListener;
        private IRetrofitCallServer iRetrofitCallServer;

        private PageNumHolder pageNumHolder;

        private PullToRefreshBase listview;

        private OnRefreshistener onRefreshListener;

        public Builder<V> setListview(PullToRefreshBase listview) {
            this.listview = listview;
            return this;
        }

        public Builder<V> setPageNumHolder(PageNumHolder pageNumHolder) {
            this.pageNumHolder = pageNumHolder;
            return this;
        }


        public Builder<V> setOnRefreshListener(OnRefreshistener onRefreshListener) {
            this.onRefreshListener = onRefreshListener;
            return this;
        }

        public Builder<V> setIProgressListener(IProgressListener iProgressListener) {
            this.iProgressListener = iProgressListener;
            return this;
        }

        /**
         * Uses the view itself as the overlay if it already is a ProgressActivity. Otherwise it
         * inflates one, gives it the view's layout params, puts it in the view's slot in the
         * parent and makes the view its child. The view must already be attached to a ViewGroup
         * parent.
         */
        public Builder<V> setIProgressTaget(View iProgressTaget) {
            if (iProgressTaget instanceof ProgressActivity) {
                this.iProgressListener = new IProgressListener((ProgressActivity) iProgressTaget);
            } else {
                ViewGroup parent = ((ViewGroup) iProgressTaget.getParent());
                LayoutInflater inflater = LayoutInflater.from(iProgressTaget.getContext());
                ProgressActivity progressActivity = (ProgressActivity) inflater.inflate(R.layout.f_base_loading_fragments, parent, false);
                progressActivity.setLayoutParams(iProgressTaget.getLayoutParams());
                // The index is read before removeView, and the view is detached before addView,
                // because an Android view can have only one parent.
                int index = parent.indexOfChild(iProgressTaget);
                parent.removeView(iProgressTaget);
                progressActivity.addView(iProgressTaget);
                parent.addView(progressActivity, index);
                this.iProgressListener = new IProgressListener(progressActivity);
            }
            return this;
        }


        public Builder<V> setIRetrofitCallServer(IRetrofitCallServer<V> iRetrofitCallServer) {
            this.iRetrofitCallServer = iRetrofitCallServer;
            return this;
        }

        public Builder<V> setShowEmpty(boolean showEmpty) {
            this.showEmpty = showEmpty;
            return this;
        }

        /**
         * Passes framgent.getActivity() together with the fragment, so isDead can check both.
         */
        public LoadingHandler<V> build(Fragment framgent) {
            if (framgent == null) {
                throw new IllegalStateException("when use in fragment,it cant be null");
            }
            return build(framgent.getActivity(), framgent);
        }

        public LoadingHandler<V> build(Activity activity) {
            if (activity == null) {
                throw new IllegalStateException("when use in activity,it cant be null");
            }
            return build(activity, null);
        }

        /**
         * Requires iRetrofitCallServer. Supplying a listview is enough to select list mode, and
         * pageNumHolder may still be null in that mode.
         */
        private LoadingHandler<V> build(Activity activity, Fragment framgent) {
            if (iRetrofitCallServer == null) {
                throw new IllegalStateException("iRetrofitCallServer must not be null");
            }
            if (listview == null) {
                return new LoadingHandler<V>(iRetrofitCallServer, onRefreshListener, framgent, activity, iProgressListener, showEmpty);
            } else {
                return new LoadingHandler<V>(iRetrofitCallServer, onRefreshListener, pageNumHolder, framgent, activity, listview, iProgressListener, showEmpty);
            }
        }
    }

    private LoadingHandler(IRetrofitCallServer iRetrofitCallServer
            , OnRefreshistener onRefreshListener
            , Fragment framgent, Activity activity
            , IProgressListener iProgressListener, final boolean showEmpty) {
        this.iRetrofitCallServer = iRetrofitCallServer;
        this.onRefreshListener = onRefreshListener;
        this.iProgressListener = iProgressListener;
        this.framgent = framgent;
        this.activity = activity;
        this.loadInFragment = framgent != null;
        this.showEmpty = showEmpty;
        this.mode = MODE_COMMON;
        init();
    }

    private LoadingHandler(IRetrofitCallServer iRetrofitCallServer
            , OnRefreshistener onRefreshListener
            , PageNumHolder pageNumHolder
            , Fragment framgent, Activity activity
            , PullToRefreshBase listview
            , IProgressListener iProgressListener, final boolean showEmpty) {
        this.iRetrofitCallServer = iRetrofitCallServer;
        this.onRefreshListener = onRefreshListener;
        this.iProgressListener = iProgressListener;
        this.framgent = framgent;
        this.activity = activity;
        this.loadInFragment = framgent != null;
        this.pageNumHolder = pageNumHolder;
        this.listview = listview;
        this.showEmpty = showEmpty;
        this.mode = MODE_LIST;
        init();
    }

    private void init() {
        // Only list mode with pulling enabled gets a refresh listener. Common mode returns here,
        // so a null listview is never touched.
        if (!(mode == MODE_LIST && listview.getMode() != PullToRefreshBase.Mode.DISABLED))
            return;
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from the initial page and loads with style -1. That style
                // shows no overlay, since the pull header already shows progress.
                if (pageNumHolder != null)
                    pageNumHolder.pageNum = pageNumHolder.initialPageNum;

                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadData(refresh, -1);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Without a holder there is no page to advance, so the spinner is stopped at once.
                if (pageNumHolder == null) {
                    listview.onRefreshComplete();
                    return;
                }

                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // The page is advanced before the request. handleResult steps it back if that page
                // comes back empty, and more's onError if the request fails.
                pageNumHolder.pageNum++;
                loadData(more, -1);

            }
        });
    }

    /**
     * 想要非初始页开始,请更新你的pageNumHolder对象
     */
    public void loadMore() {
        // Advances the page and loads with the small loading style, so pageNumHolder must be
        // non-null. For example, page 3 becomes a request for page 4, and an empty or failed
        // response steps the counter back to 3.
        pageNumHolder.pageNum++;
        loadData(more, 1);
    }

    /**
     * 改变并且从指定页开始加载
     */
    public void loadData(int pageNum, int state) {
        // Reloads through refresh starting at pageNum. A negative pageNum keeps the current page
        // instead of resetting it, unlike the other refresh entry points, which reset to the
        // initial page.
        loadData(refresh, state, pageNum);
    }

    private boolean isDead() {
        return loadInFragment ? LifeUtils.isDead(activity, framgent) : LifeUtils.isDead(activity);
    }

    /**
     * Returns true when the listeners should receive the result. In list mode it stops the spinner
     * and finds the list: a List result is used as is, otherwise IListEntity.getList(), with
     * IRowListEntity.getRowList() as the fallback when that list is empty. isRestore is true for
     * refresh results and false for more.
     */
    private boolean handleResult(T t, boolean isRestore) {
        if (mode == MODE_LIST) {
            listview.onRefreshComplete();

            List list = null;
            if (t instanceof List) {
                list = ((List) t);
            } else {
                if (t instanceof IListEntity) {
                    list = ((IListEntity) t).getList();
                }
                if (CollectionUtils.isEmpty(list) && t instanceof IRowListEntity) {
                    IRowListEntity irowlistentity = ((IRowListEntity) t);
                    list = irowlistentity.getRowList();
                }
            }
            // On an empty page, a refresh shows the empty overlay or the content. A load-more
            // instead undoes the page increment, for example from 2 back to 1. Either way the
            // toast appears and the listeners are not called.
            if (CollectionUtils.isEmpty(list)) {
                if (isRestore) {
                    if (iProgressListener != null) {
                        if (showEmpty) {
                            iProgressListener.showEmpty(retryListener);
                        } else {
                            iProgressListener.showContent();
                        }
                    }
                } else {
                    pageNumHolder.pageNum--;
                }
                ToastUtil.showMessage("暂无更多数据!");
                return false;
            } else {
                if (isRestore) {
                    if (iProgressListener != null) {
                        iProgressListener.showContent();
                    }
                }
            }
        } else if (mode == MODE_COMMON) {
            // Common mode treats any result as success.
            if (iProgressListener != null) {
                iProgressListener.showContent();
            }
        }
        return true;
    }

    public void loadData() {
        loadData(refresh, 0);
    }

    /**
     * 加载弹出小样式提示框
     */
    public void loadData2() {
        loadData(refresh, 1);
    }

    /**
     * 带样式的加载数据
     *
     * @param style
     */
    public void loadData2(int style) {
        loadData(refresh, style);
    }

    /**
     * 无样式加载
     */
    public void loadDataSilent() {
        loadData(refresh, -1);
    }

    /**
     * A refresh resets the page to initialPageNum before the request. Style 0 shows the full
     * loading view and 1 the small one; any other value, such as -1, shows nothing.
     */
    private void loadData(ObserverImplFlower<T> observable, int style) {
        if (observable == refresh && pageNumHolder != null) {
            pageNumHolder.pageNum = pageNumHolder.initialPageNum;
        }
        if (iProgressListener != null) {
            if (style == 0) {
                iProgressListener.showLoading();
            } else if (style == 1) {
                iProgressListener.showLoading2("");
            }
        }
        // Passing the old subscription to TaskUtils.stop before overwriting the field keeps the
        // reference to a superseded request from being lost.
        cancel();
        subscription = NetWorkRequestDelegate
                .getInstance()
                .excuteRequest2(observable, iRetrofitCallServer);
    }

    /**
     * Works like the overload above, except that a refresh jumps to page instead of initialPageNum
     * when page is at least 0.
     */
    private void loadData(ObserverImplFlower<T> observable, int style, int page) {
        if (observable == refresh && pageNumHolder != null && page >= 0) {
            pageNumHolder.pageNum = page;
        }
        if (iProgressListener != null) {
            if (style == 0) {
                iProgressListener.showLoading();
            } else if (style == 1) {
                iProgressListener.showLoading2("");
            }
        }
        cancel();
        subscription = NetWorkRequestDelegate
                .getInstance()
                .excuteRequest2(observable, iRetrofitCallServer);
    }


    public void cancel() {
        TaskUtils.stop(subscription);
    }

    @Override
    public void onDestroy() {
        // Clears the host and view references, notifies the overlay, cancels the current request
        // and passes both observers to TaskUtils.onDestroy.
        framgent = null;
        activity = null;
        listview = null;
        if (iProgressListener != null) {
            iProgressListener.onDestroy();
        }
        this.cancel();
        TaskUtils.onDestroy(refresh);
        TaskUtils.onDestroy(more);
    }

    /**
     * Retry action for the empty and error overlays. It runs a full refresh from the initial page
     * with the full loading view.
     */
    private final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (iProgressListener != null) {
                iProgressListener.showLoading();
            }
            loadData();
        }
    };

    /**
     * Handles load-more responses. The first check drops any result that arrives after the host is
     * gone.
     */
    private final ObserverImplFlower<T> more = new ObserverImplFlower<T>() {
        @Override
        public void onNext(T t) {
            if (isDead()) return;
            if (handleResult(t, false)) {
                if (onRefreshListener != null) {
                    onRefreshListener.onLoadComplete(t);//非刷新完毕时调用
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (isDead()) return;
            // A token error re-sends this same page after the silent re-login.
            if (isTokenExection()) return;
            if (mode == MODE_LIST) listview.onRefreshComplete();
            if (pageNumHolder != null) pageNumHolder.pageNum--;
            if (iProgressListener != null) {
                iProgressListener.showError(retryListener);
            }
        }
    };
    /**
     * Handles first-page and retry responses. Unlike more, its onError leaves the page number
     * alone, because the refresh has already reset it.
     */
    private final ObserverImplFlower<T> refresh = new ObserverImplFlower<T>() {
        @Override
        public void onNext(T t) {
            if (isDead()) return;
            if (handleResult(t, true)) {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefreshComplete(t);//刷新数据完毕时调用
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (isDead()) return;
            if (isTokenExection()) return;
            if (mode == MODE_LIST) listview.onRefreshComplete();
            if (iProgressListener != null) {
                iProgressListener.showError(retryListener);
            }
        }
    };

    /**
     * Receives successful, non-empty results: onLoadComplete for load-more pages and
     * onRefreshComplete for refreshes. In common mode, every result that refresh handles reaches
     * onRefreshComplete.
     */
    public interface OnRefreshistener<T> {
        //加载更多调用
        void onLoadComplete(T t);

        //刷新时调用
        void onRefreshComplete(T t);
    }
}
