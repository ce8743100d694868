/*
 * Fragment base that defers data loading until the page is both set up and visible.
 * onActivityCreated wraps the Vu's progress widget, shows loading and sets the ready flag. Both
 * onResume and setUserVisibleHint then call judgLoad, which runs onLazyLoad only when the fragment
 * is ready and visible. A false result clears the flag, so loading happens once; returning true
 * keeps it armed for the next visible resume or hint.
 */
package com.quanodex.platform.work.mvp;

import android.os.Bundle;
import android.util.Log;

import com.quanodex.platform.work.inter.IProgressListener;

public abstract class LazyLoadingFragment<T extends LazyLoadingFragmentVu> extends BaseBannerOnePagePresenterFragment<T> {
    protected IProgressListener iProgressViewAware;
    // 标志位，标志已经初始化完成。
    private boolean onLoadPrepared;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // vu must be a LazyLoadingFragmentVu, otherwise this cast throws.
        iProgressViewAware = new IProgressListener(LazyLoadingFragmentVu.class.cast(vu).getProgressView());
        iProgressViewAware.showLoading();
        onLoadPrepared = true;
        Log.d("loading", "onActivityCreated===" + this.getUserVisibleHint() + "===" + onLoadPrepared + "===" + this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        judgLoad(getUserVisibleHint());
    }

    @Override
    protected void onDestroyVu() {
        iProgressViewAware = null;
        super.onDestroyVu();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("loading", "setUserVisibleHint===" + isVisibleToUser + "===" + onLoadPrepared + "===" + this.getClass().getSimpleName());
        judgLoad(isVisibleToUser);
    }

    private void judgLoad(boolean visibility) {
        //需要判断view是否初始化完成!!这里要特别注意点啊!
        //再setVisibleHint(true)之后立即调用OnLazyLoad()会空指针,
        // 所以需要判断View初始化工作是否完成了
        if (onLoadPrepared && visibility) {
            // The default returns false, so without an override the first visible call only
            // disarms the flag.
            boolean resultLoad = onLazyLoad();
            if (!resultLoad) {
                onLoadPrepared = false;
            }
        }
    }

    /**
     * 具体的数据加载工作,第一次view初始化完成后加载,是懒加载的
     *
     * @return 返回的结果代表,下次是否还需要判断加载,false->不需要,true->需要
     */
    protected boolean onLazyLoad() {
        return false;
    }
}
