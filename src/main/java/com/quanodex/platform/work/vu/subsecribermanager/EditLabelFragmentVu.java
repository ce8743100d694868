/*
 * Shows the label editor for one customer: a title bar with a save button, a flow layout of the
 * customer's current labels, and a recycler of label groups to pick from. Content is inflated
 * lazily; until onCreateContentLoadingView has run, setLabelData does nothing and getCheckLabel
 * returns an empty list. The recycler adapter is handed the flow layout adapter's data list, so
 * both views work from the customer's labels. The recycler's click listener must be set before the
 * first setLabelListData call, because it is passed on only when that adapter is created.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prileria.layouts.BorderTextView;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.PhonRecorder.entity.LabelEntity;
import com.quanodex.platform.work.PhonRecorder.entity.SingleLabelEntity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.FlowLayoutAdapter;
import com.quanodex.platform.work.adapter.LabelListAdapter;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class EditLabelFragmentVu extends LazyLoadingFragmentVu {

    BorderTextView mTvNoCustomerLabelTip;
    TagFlowLayout mFlowLayout;
    TextView mTvNoSelectorLabelTip;
    ScrollView mScrollView;
    /**
     * When false, setCustomerLabelScrollToEnd leaves the scroll position alone.
     */
    private boolean isAddCustomerLabel = true;

    public FlowLayoutAdapter getFlowLayoutAdapter() {
        return mFlowLayoutAdapter;
    }

    public void isAddCustomerLabel(boolean addCustomerLabel) {
        isAddCustomerLabel = addCustomerLabel;
    }

    private FlowLayoutAdapter mFlowLayoutAdapter;
    private TextView mTv_save;

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        View viewStub = bannerStub.inflate();
        TextView title_tv = (TextView) view.findViewById(R.id.ctb_title_label);
        title_tv.setText("标签");
        // Kept so setOnSaveLabelListener can attach to it and setLabelListData can disable it when
        // there are no labels to pick.
        mTv_save = (TextView) view.findViewById(R.id.ctb_btn_func);
        mTv_save.setText("保存");
        viewStub.setBackgroundResource(R.color.base_blue);
    }

    @Override
    protected void onCreateContentLoadingView(ViewStub contentLoadingViewStub) {
        contentLoadingViewStub.setLayoutResource(R.layout.f_edit_label);
        contentLoadingViewStub.inflate();
        // Binding must follow inflation so the view binder can find the five views; the flow
        // adapter is created only after mFlowLayout is bound.
        ButterKnife.bind(this, view);
        initFlowLayoutAdapter();
    }

    RecyclerView mRecycler;
    private LabelListAdapter mLabelListAdapter;

    /**
     * 初始化flowLayoutAdapter
     */
    private void initFlowLayoutAdapter() {
        // Starts empty; setLabelData fills it later.
        mFlowLayoutAdapter = new FlowLayoutAdapter(new ArrayList<SingleLabelEntity>(), false);
        mFlowLayout.setAdapter(mFlowLayoutAdapter);
    }

    /**
     * 设置标签数据
     * @param labelEntityList 标签数据列表
     */
    public void setLabelData(ArrayList<SingleLabelEntity> labelEntityList) {
        // Null data is ignored, as is any call made before the content view exists.
        if (labelEntityList != null && mFlowLayoutAdapter != null) {
            mFlowLayoutAdapter.setData(labelEntityList);
        }
    }

    /**
     * 将客户标签页面滑到最底部
     */
    public void setCustomerLabelScrollToEnd(){
        // The listener stays registered, so after every later layout pass the scroll view is sent
        // to the bottom again while isAddCustomerLabel is true; post defers the scroll until that
        // layout has finished.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                  mScrollView.post(new Runnable() {
                      @Override
                      public void run() {
                          if(isAddCustomerLabel){
                              mScrollView.fullScroll(View.FOCUS_DOWN);
                          }
                      }
                  });
            }
        });
    }

    /**
     * 设置标签列表数据
     * @param labelEntityList 标签列表数据
     */
    public void setLabelListData(List<LabelEntity> labelEntityList) {
        // Null or empty data shows the no-selector tip, hides the recycler and disables save.
        // Otherwise the first call builds the adapter and links it to the customer's labels and
        // the stored tag listener; later calls only replace its data, so those links keep their
        // first values.
        if (labelEntityList != null && labelEntityList.size() > 0) {
            if (mLabelListAdapter == null) {
                mLabelListAdapter = new LabelListAdapter(labelEntityList, R.layout.item_label_list, R.layout.item_label_list_flow_layout, true);
                mLabelListAdapter.setCustomerLabel(mFlowLayoutAdapter.getData());
                mRecycler.setLayoutManager(new LinearLayoutManager(ManagerApplication.getContext()));
                mRecycler.setAdapter(mLabelListAdapter);
                mLabelListAdapter.setOnLabelListClickClickListener(onLabelListChildClickListener);
            }else{
                mLabelListAdapter.setData(labelEntityList);
            }
        } else {
            mTvNoSelectorLabelTip.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
            mTv_save.setEnabled(false);
        }

    }

    public LabelListAdapter getLabelListAdapter() {
        return mLabelListAdapter;
    }

    /**
     * 设置标签列表的显隐 若没有标签则将没有标签的提示设置为显示
     * @param viewVisibility
     */
    public void setFlowLayoutVisibility(int viewVisibility) {
        // Any value other than VISIBLE, such as INVISIBLE or GONE, hides the scroll view and shows
        // the no-customer-label tip; each change is made only when the current state differs.
        if (viewVisibility == View.VISIBLE) {
            if (mScrollView.getVisibility() != View.VISIBLE) {
                mScrollView.setVisibility(View.VISIBLE);
            }
            if (mTvNoCustomerLabelTip.getVisibility() != View.GONE) {
                mTvNoCustomerLabelTip.setVisibility(View.GONE);
            }
        } else {
            if (mScrollView.getVisibility() != View.GONE) {
                mScrollView.setVisibility(View.GONE);
            }
            if (mTvNoCustomerLabelTip.getVisibility() != View.VISIBLE) {
                mTvNoCustomerLabelTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置保存标签的监听器
     */
    public void setOnSaveLabelListener(View.OnClickListener listener) {
        mTv_save.setOnClickListener(listener);
    }

    /**
     * 设置标签标题的返回监听器
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        View ctb_btn_back = view.findViewById(R.id.ctb_btn_back);
        ctb_btn_back.setOnClickListener(listener);
    }

    /**
     * 标签列表点击监听
     */
    private TagFlowLayout.OnTagClickListener onLabelListChildClickListener;

    /**
     * Only stored here; setLabelListData passes it to the list adapter when that adapter is first
     * created.
     */
    public void setOnLabelListChildClickListener(TagFlowLayout.OnTagClickListener onLabelClickListener) {
        this.onLabelListChildClickListener = onLabelClickListener;
    }

    /**
     * 标签点击监听
     * @param onLabelClickListener
     */
    public void setOnLabelClickListener(TagFlowLayout.OnTagClickListener onLabelClickListener) {
        // Requires the content view to be bound, since mFlowLayout is assigned there.
        mFlowLayout.setOnTagClickListener(onLabelClickListener);
    }

    /**
     * 获取当前客户的标签列表数据
     * @return
     */
    public ArrayList<SingleLabelEntity> getCheckLabel() {
        // Before the content is created the adapter is null, and a fresh empty list is returned
        // instead.
        if (mFlowLayoutAdapter != null) {
            return mFlowLayoutAdapter.getData();
        } else {
            return new ArrayList<>();
        }
    }
}
