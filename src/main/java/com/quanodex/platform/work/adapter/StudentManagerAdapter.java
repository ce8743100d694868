/*
 * Lists students with name, school and grade, status and remaining one-to-one hours, plus a "more"
 * button that reports the row's student to the IAdapterItemClick set through setItemClick.
 * initView finds the row's views and hides the button when the user lacks the permission;
 * setEntity fills them on each bind. getFilter narrows the rows to students whose name starts with
 * the query, ignoring case, and keeps the first full list it sees so a later query or an empty one
 * works from that list.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.UserRoleManager;
import com.quanodex.platform.work.entity.Student;
import com.quanodex.platform.work.vu.studentmanger.StudentManagerFragmentVu;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生管理 Adapter
 */
public class StudentManagerAdapter extends MyBaseAdapter<Student,StudentManagerAdapter.StudentManagerViewHolder> implements Filterable {

    private StudentManagerFragmentVu.IAdapterItemClick itemClick;

    public void setItemClick(StudentManagerFragmentVu.IAdapterItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public StudentManagerAdapter(List<Student> mData) {
        super(mData);
    }

    @Override
    protected StudentManagerViewHolder getViewHolder() {
        return new StudentManagerViewHolder();
    }

    @Override
    protected View initView(StudentManagerViewHolder viewHolder, int position, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student,parent,false);
        // Views are found by id here once per inflated row and kept in the holder for later binds.
        viewHolder.moreBtn = ImageView.class.cast(view.findViewById(R.id.item_more_img));
        viewHolder.name = TextView.class.cast(view.findViewById(R.id.item_student_name));
        viewHolder.grade = TextView.class.cast(view.findViewById(R.id.item_student_grade));
        viewHolder.style = TextView.class.cast(view.findViewById(R.id.item_student_style));
        viewHolder.coursetime = TextView.class.cast(view.findViewById(R.id.item_student_coursetime));
        // Permission is checked only when a row is inflated; INVISIBLE keeps the button's space in
        // the layout.
        if (!UserRoleManager.getIns().hasStudentListMorePermission()) {
            viewHolder.moreBtn.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    protected void setEntity(StudentManagerViewHolder viewHolder, int position, View view, final Student entity) {
        viewHolder.name.setText(entity.getName());
        viewHolder.grade.setText(StringUtils.retIsNotBlank(entity.getSchoolName())+ entity.getGradeName());
        viewHolder.style.setText(entity.getStatusCommonName());
        // A new listener is set on each bind so it captures this row's student.
        viewHolder.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onMoreBtnClick(entity);
                }
            }
        });
        // The last character of the remaining hours is dropped: a 4-character value shows its
        // first 3. A null or empty value throws, which is swallowed and clears the view's
        // text.
        try {
            viewHolder.coursetime.setText("一对一剩余"+entity.getOneOnOneRemainingHour().substring(0,entity.getOneOnOneRemainingHour().length()-1)+"课时");
        } catch (Exception e) {
            viewHolder.coursetime.setText("");
        }
    }

    public class StudentManagerViewHolder extends MyBaseViewHolder{
        private ImageView moreBtn;
        private TextView name;
        private TextView grade;
        private TextView style;
        private TextView coursetime;
    }

    /**
     * The unfiltered list, captured from mData the first time a filter runs; null before that.
     */
    private List<Student> mOriginalValues;

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                if(filterResults.values != null){
                    mData = (List<Student>) filterResults.values;
                    if(mData!=null)
                    notifyDataSetChanged();
                }
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                Filter.FilterResults filterResults = new FilterResults();

                List<Student> datas = new ArrayList<>();
                if (mOriginalValues == null) {
                    mOriginalValues = mData;
                }

                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.values  = mOriginalValues;
                    filterResults.count = mOriginalValues.size();
                }
                else{
                    String prefixString = charSequence.toString().toLowerCase();
                    for (int i = 0; i <mOriginalValues.size(); i++) {
                        Student data = mOriginalValues.get(i);
                        String valueText = mOriginalValues.get(i).getName().toLowerCase();
                        if (valueText.startsWith(prefixString.toString())) {
                            datas.add(data);
                        }
                    }

                    filterResults.count = datas.size();
                    filterResults.values = datas;
                }

                return filterResults;
            }

        };
    }

}
