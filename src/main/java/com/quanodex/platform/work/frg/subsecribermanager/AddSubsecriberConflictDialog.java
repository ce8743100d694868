/*
 * Dialog listing customer records that conflict with a new subscriber, with a cancel button that
 * hides it and a save button shown only when permitted. The content view is built in getView, so
 * setters called earlier only store their values and getView applies them; setters called later
 * also update the live widgets. show applies savePermission each time, and since it defaults to
 * false, save stays hidden unless enabled.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.layouts.BorderTextView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.widget.XBMaxHeightDialog;

import java.util.ArrayList;
import java.util.List;

public class AddSubsecriberConflictDialog extends XBMaxHeightDialog {
    @Override
    protected View getView() {
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_subsecriber_conflict, null, false);
        ButterKnife.bind(this, rootView);
        // A null list is replaced with an empty one so the adapter always gets a list.
        if(datas==null){
            datas =new ArrayList<>();
        }
        myAdapter = new MyAdapter(datas);
        listview.setAdapter(myAdapter);
        // Applies a listener that may have been stored by setOnClickListener before the view
        // existed.
        saveBtn.setOnClickListener(onOkClickListener);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel only hides the dialog; it does not dismiss it.
                hide();
            }
        });
        return rootView;
    }

    @Bind(R.id.cancelBtn)
    BorderTextView cancelBtn;
    @Bind(R.id.saveBtn)
    TextView saveBtn;
    @Bind(R.id.listview)
    ListView listview;
    private MyAdapter myAdapter;
    private List<CustomerEntity> datas;
    private View.OnClickListener onOkClickListener;
    private boolean savePermission;

    public AddSubsecriberConflictDialog(Context context) {
        super(context);


    }

    public void setOnClickListener(View.OnClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
        // Before getView has bound saveBtn the listener is only stored, and getView attaches it
        // later.
        if (saveBtn != null) {
            saveBtn.setOnClickListener(onOkClickListener);
        }
    }

    public void setDatas(List<CustomerEntity> datas) {
        this.datas = datas;
        // Before the view exists there is no adapter yet, and getView builds it from this stored
        // list.
        if(myAdapter!=null){
            myAdapter.setData(datas);
            myAdapter.notifyDataSetChanged();
        }

    }

    public void setSavePermission(boolean savePermission) {
        this.savePermission = savePermission;
    }

    @Override
    public void show() {
        super.show();
        // The visibility is set after super.show(), so it needs saveBtn already bound by getView.
        if (savePermission) {
            saveBtn.setVisibility(View.VISIBLE);
        } else {
            saveBtn.setVisibility(View.GONE);
        }
    }

    class MyAdapter extends MyBaseAdapter<CustomerEntity, MyViewHolder> {

        public MyAdapter(List<CustomerEntity> datas) {
            super(datas);
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder holder, int position, ViewGroup parent) {
            // Each row is inflated against the list parent with attachToRoot false, then its four
            // text views are bound by the holder.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_subsecriber_conflict_item, parent, false);
            holder.bind(view);
            return view;
        }

        @Override
        protected void setEntity(MyViewHolder holder, int position, View getView, CustomerEntity entity) {
            // Fills name, contact, deal status name and campus name for one customer.
            holder.name.setText(entity.getName());
            holder.contact.setText(entity.getContact());
            holder.status.setText(entity.getDealStatusName());
            holder.school.setText(entity.getBlCampusName());
        }
    }

    class MyViewHolder extends MyBaseViewHolder {

        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.contact)
        TextView contact;
        @Bind(R.id.status)
        TextView status;
        @Bind(R.id.school)
        TextView school;

        public void bind(View view) {
            ButterKnife.bind(this, view);
        }


    }
}
