/*
 * Shows a student's one-to-one course list in a pull-to-refresh list, under a title bar with back
 * and function buttons. onCreateContentView creates rowsData and hands it to a private adapter;
 * after that, setData replaces the list's contents in place and refreshes the adapter.
 * OneToOneItem binds each CourseDetails into a layout of four text views. The banner handler looks
 * up its views by id on each call, so it works only after onCreateBannerView has inflated the
 * title bar.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CourseDetails;
import com.quanodex.platform.work.inter.IBannerOnePagerImpl;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.mvp.BasePresenterAdapter;
import com.quanodex.platform.work.mvp.Vu;

import java.util.ArrayList;
import java.util.List;

public class StudentOne2OneCourseFragmentVu extends BannerOnePageVu {
    public PullToRefreshListView mListView;
    /**
     * Created in onCreateContentView and shared by reference with the adapter; it is null until
     * then.
     */
    private List<CourseDetails> rowsData;
    public IBannerOnePagerImpl getBannerimpl() {
        return bannerimpl;
    }

    private OneToOneAdapter adapter;
    
    /**
     * Each method finds its view by id in the c_titlebar_l_tv_r_iv banner at the moment it is
     * called.
     */
    private IBannerOnePagerImpl bannerimpl = new IBannerOnePagerImpl() {

        @Override
        public void setTitleLable(String text1) {
            TextView tv1 = TextView.class.cast(view.findViewById(R.id.ctb_title_label));
            tv1.setText(text1);
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener onClickListener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener onClickListener) {
            view.findViewById(R.id.ctb_btn_func).setOnClickListener(onClickListener);
        }
    };


    @Override
    protected void onCreateContentView(ViewStub stub) {
        // content
        stub.setLayoutResource(R.layout.student_one2one_course_frg);
        stub.inflate();
        mListView = PullToRefreshListView.class.cast(this.view.findViewById(R.id.listview));
        
        rowsData=new ArrayList<CourseDetails>();
        adapter=new OneToOneAdapter(rowsData, mListView.getContext());
        mListView.setAdapter(adapter);

        

    }

    @Override
    protected void onCreateBannerView(ViewStub stub) {
        // banner
        stub.setLayoutResource(R.layout.c_titlebar_l_tv_r_iv);
        stub.inflate();

        // The function button takes the ico_tj icon as its background here.
        ImageView btnAdd = ImageView.class.cast(this.view.findViewById(R.id.ctb_btn_func));
        btnAdd.setBackgroundResource(R.drawable.ico_tj);
    }

    public void setListViewOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mListView.setOnItemClickListener(onItemClickListener);
    }



    /**
     * Returns the same list object the adapter displays, not a copy.
     */
    public List<CourseDetails> getRowsData() {
        return rowsData;
    }

    /**
     * Copies the new rows into the existing list rather than replacing it, since the adapter holds
     * that list; data must not be null.
     */
    public void setData(List<CourseDetails> data){
        rowsData.clear();
        rowsData.addAll(data);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Row holder: init inflates the item layout and finds its four text views, and setEntity fills
     * them from one CourseDetails.
     */
    public static class OneToOneItem implements Vu {

        private TextView name;
        private TextView teacherName;
        private TextView time;
        private TextView address;
        
        @Override
        public void init(LayoutInflater inflater, ViewGroup parent) {
            view=inflater.inflate(R.layout.item_course_onetomany, parent, false);
            name = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_name));
            teacherName = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_teacherName));
            time = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_time));
            address = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_address));
        }

        private View view;
        @Override
        public View getView() {
            return view;
        }

        /**
         * The view held in address receives the course status name.
         */
        public void setEntity(CourseDetails vo) {
            name.setText(vo.getSubject());
            teacherName.setText(vo.getTeacherName());
            time.setText(vo.getCourseTime());
            address.setText(vo.getCourseStatusName());
        }
    }

    private static class OneToOneAdapter extends BasePresenterAdapter<CourseDetails, OneToOneItem> {

        public OneToOneAdapter(List<CourseDetails> data, Context context) {
            super(data, context);

        }

        @Override
        protected Class<OneToOneItem> getVuClass() {
            return OneToOneItem.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            // data is the base adapter's list, which here is the Vu's rowsData.
            vu.setEntity(data.get(position));

        }
    }

}
