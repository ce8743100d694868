/*
 * Student search screen: a title bar with an edit box, a label repeating the query, and a
 * pull-to-refresh list of students whose more buttons open one shared action popup.
 * onCreateBannerView and onCreateContentView inflate the two stubs and look up the views, and the
 * other methods rely on both having run. setData replaces and addData appends the adapter's
 * students, then asks the list to redraw. MyAdapter builds one MyAdapterVu per row and hands it
 * the more-button callback stored by setIAdapterItemClick, which also sets the row tap listener.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.BorderTextView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.Student;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.mvp.BasePresenterStatusAdapter;
import com.quanodex.platform.work.mvp.BaseVuStatus;
import com.quanodex.platform.work.widget.PopupWindowStudentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义View Unit
 * 学员搜索
 */
public class StudentManagerSearchFragmentVu extends BannerOnePageVu {


    public PullToRefreshListView listView; //列表
    public TextView searchContent;
    public LinearLayout empty_tips_linearlayout;
    private MyAdapter adapter;
    private StringBuffer mSb;
    public BorderTextView borderTextView;
    /**
     * The list handed to the adapter when it is built.
     */
    private List<Student> mData;
    public EditText mEditText;
    private View bannerView;
    /**
     * Created lazily, then reused for every row's more button.
     */
    private PopupWindowStudentItem mPopupWindow;

    @Override
    protected void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        viewStub.inflate();
        searchContent = (TextView.class.cast(view.findViewById(R.id.search_content)));
        empty_tips_linearlayout = (LinearLayout) view.findViewById(R.id.empty_tips_linearlayout);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        borderTextView = (BorderTextView) view.findViewById(R.id.search_content);
        listView.setBackgroundColor(0xfff0f0e0);
        // BOTH lets the list be pulled from the top and from the bottom.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        mData = new ArrayList<Student>();
        adapter = new MyAdapter(mData, listView.getContext());
        listView.setAdapter(adapter);
    }


    @Override
    protected void onCreateBannerView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_search_1);
        // bannerView keeps the inflated title bar, and the edit box is then looked up from view.
        bannerView = viewStub.inflate();
        mEditText = (EditText.class.cast(view.findViewById(R.id.search_edit)));
        mEditText.setHint(view.getResources().getString(R.string.input_student_name));
    }
    public String getSearchcontent(){
        // Returns the current text of the edit box; it needs onCreateBannerView to have run first.
        return mEditText.getText().toString();
    }
    public void setSearchcontent(String content){
        // Differs from setSearchContent only in case: this one writes into the edit box, and the
        // other writes the label below it.
        mEditText.setText(content);
    }
    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }
    public void addEditSetOnKeyListener(View.OnKeyListener listen) {
        mEditText.setOnKeyListener(listen);
    }


    public void setSearchContent(String content) {
        mSb = new StringBuffer();
        // The query is wrapped in the label text, so abc shows as 搜索 "abc".
        mSb.append("搜索").append(" ").append("\"").append(content).append("\"");
        searchContent.setText(mSb.toString());
    }

    public void setCancleButtonClickListener(View.OnClickListener listener){
        view.findViewById(R.id.cancleBtn).setOnClickListener(listener);
    }

    /*************************************设置数据**********************************************************************/
    public void setData(List<Student> data) {
        // Clears before adding, so an empty list leaves the list empty instead of keeping the old
        // rows.
        adapter.getData().clear();
        adapter.getData().addAll(data);
        adapter.notifyDataSetChanged();
    }
    public void addData(List<Student> data) {
        // Keeps the existing rows and adds the new ones after them.
        adapter.getData().addAll(data);
        adapter.notifyDataSetChanged();
    }

    /*************************************列表项按钮点击**************************************************************/
    public void setIAdapterItemClick(final PopupWindowStudentItem.IStudentHandlerListener clickListener,final int[] pos,
                                     final AdapterView.OnItemClickListener itemClick) {
        // Creation is scheduled 500 ms later, unless a tap on a more button creates it first.
        if(mPopupWindow == null){
            // The delayed creation is only scheduled while no popup exists, so a later call skips
            // it.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPopupWindow == null) {
                        mPopupWindow = new PopupWindowStudentItem(listView.getContext(),clickListener);
                    }
                }
            },500);
        }
        // Replaces any earlier callback; each row picks up whatever callback the adapter holds
        // when that row is next bound.
        adapter.setItemClick(new StudentManagerFragmentVu.IAdapterItemClick() {
            @Override
            public void onMoreBtnClick(final Student st) {
                if (mPopupWindow == null) {
                    mPopupWindow = new PopupWindowStudentItem(listView.getContext(),clickListener);
                }
                mPopupWindow.setStudent(st);
                // Uses the same offset as the list screen: screen height minus the visible frame
                // top minus pos[1], read from the array when the button is tapped. The cast
                // assumes the list's context is an Activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Rect outRect1 = new Rect();
                    ((Activity) listView.getContext()).getWindow().getDecorView()
                            .getWindowVisibleDisplayFrame(outRect1);
                    int statusBar = outRect1.top;
                    mPopupWindow.showAtLocation(view,
                            Gravity.BOTTOM, 0, JoyeEnvironment.Instance.getScreenHeight()
                                    - statusBar - pos[1]);
                } else {
                    mPopupWindow.showAtLocation(view,
                            Gravity.BOTTOM, 0, 0);
                }

            }
        });
        // Row taps go to this listener, separately from taps on the more button.
        listView.setOnItemClickListener(itemClick);
    }
    /*************************************列表项定义*****************************************************************/
    public static class MyAdapterVu extends BaseVuStatus<Student> {


        private ImageView moreBtn; //更多按钮
        private TextView name; //姓名
        private TextView grade; // 年级
        private TextView style; //状态
        private TextView coursetime; //课时


        /**
         * A null itemClick still sets the click listener, and a tap then does nothing. The text
         * fields are filled by the one-argument setEntity.
         */
        public void setEntity(final Student t, final StudentManagerFragmentVu.IAdapterItemClick itemClick) {
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.onMoreBtnClick(t);
                    }
                }
            });
            setEntity(t);
        }

        @Override
        public void init(LayoutInflater inflater, ViewGroup parent, Student student) {
            // Inflated without attaching to the parent, which leaves placing the row view to the
            // adapter.
            view = inflater.inflate(R.layout.item_student, parent, false);
            moreBtn = ImageView.class.cast(view.findViewById(R.id.item_more_img));
            name = TextView.class.cast(view.findViewById(R.id.item_student_name));
            grade = TextView.class.cast(view.findViewById(R.id.item_student_grade));
            style = TextView.class.cast(view.findViewById(R.id.item_student_style));
            coursetime = TextView.class.cast(view.findViewById(R.id.item_student_coursetime));
        }

        @Override
        public void setEntity(Student student) {
            name.setText(student.getName());
            // School name and grade name are joined with no separator.
            grade.setText(StringUtils.retIsNotBlank(student.getSchoolName()) + student.getGradeName());
            style.setText(student.getStatusCommonName());
            try {
                // The last character of the remaining hours is dropped, so 12.5X becomes 12.5. A
                // null or empty value throws, the exception is caught, and coursetime is
                // cleared.
                coursetime.setText("一对一剩余" + student.getOneOnOneRemainingHour().substring(0, student.getOneOnOneRemainingHour().length() - 1) + "课时");
            } catch (Exception e) {
                coursetime.setText("");

            }
        }
    }

    /*****************************************列表项逻辑**********************************************************/
    private static class MyAdapter extends BasePresenterStatusAdapter<Student,MyAdapterVu>
    {

        /**
         * Set through setItemClick and passed to each row as it is bound.
         */
        private StudentManagerFragmentVu.IAdapterItemClick itemClick; //列表项点击事件捕获

        public MyAdapter(List<Student> students,Context context) {
            super(students,context);
        }

        @Override
        protected Class<MyAdapterVu> getVuClass() {
            return MyAdapterVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            // Each row gets the student at this position and the callback held at the time it is
            // bound.
            vu.setEntity(getItem(position),itemClick);
        }

        /**
         * 设置列表项更多按钮点击事件
         */
        public void setItemClick(StudentManagerFragmentVu.IAdapterItemClick itemClick) {
            this.itemClick = itemClick;
        }
    }

    public Student getAdapterItem(int pos){
        // Position is as the adapter counts it.
        return adapter.getItem(pos);
    }
}
