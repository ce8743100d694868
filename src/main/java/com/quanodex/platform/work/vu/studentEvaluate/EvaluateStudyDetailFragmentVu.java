/*
 * Builds a study-evaluation detail screen with a title banner, a student name line, an evaluation
 * display view, a confirm button and a grid of DataDict options drawn as rounded text cells. The
 * inner adapter draws each option in gray, or in blue with white text when its id matches the one
 * checked item. Callers therefore set the checked item and refresh the adapter to move the
 * highlight. enableView(false) makes the screen read-only by hiding the confirm button and
 * disabling both the grid and the evaluation view.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.widget.EvaluateShowDetailView;
import com.quanodex.platform.work.widget.RemeasureGridView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudyDetailFragmentVu extends LazyLoadingFragmentVu {

	@Bind(R.id.a_v_student_evaluate_content2) public EvaluateShowDetailView evaluateShowView;
	@Bind(R.id.ctb_btn_back) public TextView ctbBtnBack;
	@Bind(R.id.ctb_title_label) public TextView ctbTitleLabel;
	@Bind(R.id.ctb_btn_func)public TextView ctbBtnFunc;
	@Bind(R.id.student_name)public TextView studentName;
	@Bind(R.id.gridview)public RemeasureGridView gridview;
	@Bind(R.id.sure)public Button sure;
	
	public EvaluateStudyDetailAdapter adapter;

	@Override
	protected void onCreateContentLoadingView(ViewStub contentLoadingViewStub) {
		contentLoadingViewStub.setLayoutResource(R.layout.evaluate_study_detail_layout);
		contentLoadingViewStub.inflate();
		ButterKnife.bind(this, view);
		
		adapter = new EvaluateStudyDetailAdapter(new ArrayList<>());
		gridview.setAdapter(adapter);
	}
	
	@Override
	protected void onCreateBannerView(ViewStub bannerViewStub) {
		bannerViewStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
		bannerViewStub.inflate();
	}

	/**
	 * Only false has any effect; passing true neither shows the button again nor re-enables the
	 * grid, so a screen locked this way stays locked.
	 */
	public void enableView(boolean flag){
		if(!flag){
			sure.setVisibility(View.GONE);
			gridview.setEnabled(flag);
			evaluateShowView.enableView(flag);
		}
	}
	
	public void setListener(View.OnClickListener onclickListener){
		sure.setOnClickListener(onclickListener);
	}
	
	/**
	 * Both this and setCourseInfo write to studentName, so whichever runs last decides the text
	 * shown.
	 */
	public void setEntity(EvaluateHistoryEntity entity){
		studentName.setText(entity.getStudentName());
		evaluateShowView.setEntity(entity);
	}
	
	public void setCourseInfo(String courseInfo){
		studentName.setText(courseInfo);
	}
	
	/**
	 * Replaces the options but keeps checkedItem, so the highlight survives a reload as long as an
	 * option with an equal id is still present.
	 */
	public void setData(ArrayList<DataDict> list){
		adapter.getData().clear();
		adapter.getData().addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	
	
	/**
	 * Keeps the cell's TextView so setEntity can restyle and relabel it without a lookup.
	 */
	public class EvaluateStudyDetailViewHolder extends MyBaseViewHolder{
		
		TextView tv;
		
		public void bind(TextView tv){
			this.tv = tv;
		}
	}
	
	public class EvaluateStudyDetailAdapter extends MyBaseAdapter<DataDict,EvaluateStudyDetailViewHolder>{

		public EvaluateStudyDetailAdapter(List<DataDict> dataList) {
			super(dataList);
		}

		@Override
		protected EvaluateStudyDetailViewHolder getViewHolder() {
			return new EvaluateStudyDetailViewHolder();
		}

		@Override
		protected View initView(EvaluateStudyDetailViewHolder holder, int position, ViewGroup viewGroup) {
			// The cell is built in code rather than inflated from a layout. Its white text colour
			// here is always replaced by setEntity, which sets a colour on both branches.
			TextView tv = new TextView(viewGroup.getContext());
			tv.setBackgroundDrawable(viewGroup.getContext().getResources().getDrawable(R.drawable.roundconner_light_gray_shape));
			tv.setTextSize(14);
			tv.setGravity(Gravity.CENTER);
			// The padding comes from CommonUtil.dip2px with 6, using the outer view's context, and
			// it is applied to the top and bottom only.
			final int p = CommonUtil.dip2px(view.getContext(), 6);
			tv.setPadding(0, p, 0, p);
			tv.setTextColor(viewGroup.getContext().getResources().getColor(R.color.white));
			holder.bind(tv);
			return tv;
		}

		@Override
		protected void setEntity(EvaluateStudyDetailViewHolder holder, int position, View view, DataDict entity) {
			// Matching is by equal id rather than by the same object, so a separately loaded
			// DataDict with that id still gets highlighted. When checkedItem is null, every cell
			// takes the gray branch.
			if(checkedItem!=null&&checkedItem.getId().equals(entity.getId())){
				holder.tv.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.roundconner_blue_shape));
				holder.tv.setTextColor(view.getContext().getResources().getColor(R.color.white));
			}else{
				holder.tv.setTextColor(view.getContext().getResources().getColor(R.color.text_color_666666));
				holder.tv.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.roundconner_light_gray_shape));
			}
			holder.tv.setText(entity.getName());
		}
		
		/**
		 * Null until setCheckedItem is called. Setting it only stores the value, so the grid
		 * changes only after notifyDataSetChanged.
		 */
		DataDict checkedItem ;

		public void setCheckedItem(DataDict dataDict) {
			checkedItem = dataDict;
		}
		
		/**
		 * May return null when nothing has been checked yet.
		 */
		public DataDict getCheckedItem(){
			return checkedItem;
		}
		
	}
	
}
