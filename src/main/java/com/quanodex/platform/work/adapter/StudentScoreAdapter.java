/*
 * Shows each Score of a list as one row of a student transcript. getViewHolder supplies an empty
 * holder, initView inflates the row layout and binds the holder's annotated views, and setEntity
 * copies the entity's remark, name, time, score and subject into those views. initView has to bind
 * a holder before setEntity uses it, because the holder's view fields stay null until bind runs.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.Score;
import com.quanodex.platform.work.widget.ExpandableTextView;

import java.util.List;

/**
 * 学生成绩适配器
 */
public class StudentScoreAdapter extends MyBaseAdapter<Score, StudentScoreAdapter.MyViewHolder> {
    public StudentScoreAdapter(List<Score> listData) {
        super(listData);
    }

    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder();
    }

    @Override
    protected View initView(MyViewHolder holder, int position, ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row its layout params from the list
        // while leaving the attaching to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studenttranscript, parent, false);
        // Without this bind, every TextView field of the holder would still be null when setEntity
        // writes to it.
        holder.bind(view);
        return view;
    }

    @Override
    protected void setEntity(MyViewHolder holder, int position, View convertView, Score entity) {
        // The remark goes into two views: the inner text view and the ExpandableTextView that
        // wraps it.
        holder.expandable_text.setText(entity.getRemark());
        holder.expand_text_view.setText(entity.getRemark());
        holder.name.setText(entity.getStudentStudyManeger());
        holder.time.setText(entity.getTime());
        if (entity.getScore()!=null){
            // The score is shown through its float value, so 90 reads as "90.0". A null score
            // clears the field.
            holder.score.setText(entity.getScore().floatValue()+"");
        } else {
            holder.score.setText("");
        }
        holder.subject.setText(entity.getSubjectName());
    }

    public class MyViewHolder extends MyBaseViewHolder {
        @Bind(R.id.name)
        public TextView name;
        @Bind(R.id.time)
        public TextView time;
        @Bind(R.id.subject)
        public TextView subject;
        @Bind(R.id.score)
        public TextView score;
        @Bind(R.id.expandable_text)
        public TextView expandable_text;
        @Bind(R.id.expand_text_view)
        public ExpandableTextView expand_text_view;

        public void bind(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
