/*
 * Builds the group info page from a title bar with back button and label, a column of setting
 * rows, and a grid of members. onCreateContentView inflates and binds the body. initView then
 * attaches the adapter and the grid listeners, and setAdapterData supplies the member list. Grid
 * taps are routed to an IUserControl set from outside. Entries whose VoIP account equals ADDPEOPLE
 * or DELETEPEOPLE act as add and delete cells, not as real members. showLoading and showContent
 * switch the ProgressActivity between a loading message and the body.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.ecdemo.common.view.SettingItem;
import com.quanodex.ecdemo.fragment.CommunicationInfoFragment;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.network.AccessServer;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;

public class CommunicationInfoVu extends BannerOnePageVu {
    public SettingItem group_name;
    public SettingItem pinnedhader;
    public SettingItem refuse_message;
    public SettingItem exitGroup;
    GridView gridView;
    ProgressActivity progressActivity;
    private IUserControl iUserControlIml;
    private MyAdapter adapter;
    // 添加联系人
    public final String ADDPEOPLE = "addpeople";
    // 删除联系人
    public final String DELETEPEOPLE = "deletepeople";
    /**
     * Lets a caller wire the title bar's back button and set its title from a string resource.
     * Both look views up in the banner inflated by onCreateBannerView, so they work only after
     * that has run.
     */
    private final IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener onClickListener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
        }

        @Override
        public void setTitleLable(int res) {
            ((TextView) view.findViewById(R.id.ctb_title_label)).setText(res);
        }
    };


    // 成员头像的显示选项
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .showImageOnFail(R.drawable.morentouxiang)
            .build();

    @Override
    protected void onCreateContentView(ViewStub stub) {
        stub.setLayoutResource(R.layout.communication_fragment_layout);
        stub.inflate();
        ButterKnife.bind(this, view);
        // The pinned-header row is hidden as soon as it is bound but stays in the layout, so
        // getPinedHeader and setEntity can still reach it.
        pinnedhader.setVisibility(View.GONE);
    }

    @Override
    protected void onCreateBannerView(ViewStub stub) {
        // This title bar layout supplies the ctb_btn_back and ctb_title_label views that
        // bannerOnePageImpl looks up.
        stub.setLayoutResource(R.layout.c_titlebar_l_tv);
        stub.inflate();
    }

    public IBannerOnePageListener.IBannerOnePageImpl getIBannerOnePageImpl() {
        return bannerOnePageImpl;
    }

    public void initView(boolean isAdmin) {
        // Only admins get the group name row made visible; for others it keeps the visibility set
        // by the layout.
        if (isAdmin) {
            group_name.setVisibility(View.VISIBLE);
        }
        // Both steps use gridView, which exists only after onCreateContentView has bound it, so
        // initView must come after it.
        setEnptyAdapter();
        setGridViewItemClickListener();
    }

    public void setEntity(boolean isChecked, View.OnClickListener refuseMessage, View.OnClickListener pined) {
        refuse_message.getCheckedTextView().setOnClickListener(refuseMessage);
        pinnedhader.getCheckedTextView().setOnClickListener(pined);
    }

    public SettingItem getRefuseMessage() {
        return refuse_message;
    }

    public SettingItem getPinedHeader() {
        return pinnedhader;
    }

    private void setGridViewItemClickListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checks run in order: an add entry calls addUser, a delete entry calls
                // deleteUser, and any other member calls checkUserInfo. Example: with members [A,
                // addpeople, deletepeople], tapping position 1 calls addUser and position 0 calls
                // checkUserInfo. With no IUserControl set, taps do nothing.
                if (iUserControlIml != null && ADDPEOPLE.equals(adapter.getItem(position).getVoipAccount())) {
                    iUserControlIml.addUser();//添加用户
                } else if (iUserControlIml != null && DELETEPEOPLE.equals(adapter.getItem(position).getVoipAccount())) {
                    iUserControlIml.deleteUser();//删除用户
                } else if (iUserControlIml != null) {
                    iUserControlIml.checkUserInfo(view, position);//点击查看用户信息
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on any cell, add and delete entries included, goes to
                // modifyUserInfo. Returning true consumes the event, so the normal click does not
                // also fire.
                if (iUserControlIml != null) {
                    iUserControlIml.modifyUserInfo(view, position);
                }
                return true;
            }
        });
    }

    public void setEnptyAdapter() {
        // The adapter is created at most once and starts with an empty list, so the grid shows
        // nothing until setAdapterData.
        if (adapter == null) {
            adapter = new MyAdapter();
        }
        gridView.setAdapter(adapter);
    }

    public void setAdapterData(ArrayList<ECGroupMember> members) {
        // This may run before setEnptyAdapter and creates the adapter if needed. The grid shows
        // the data only once setEnptyAdapter has attached that adapter.
        if (adapter == null) {
            adapter = new MyAdapter();
        }
        adapter.setData(members);
    }

    public void showContent() {
        progressActivity.showContent();
    }

    public void showLoading() {
        progressActivity.showLoading(view.getContext().getString(R.string.loading_press));
    }

    public void setiUserControlIml(IUserControl iUserControlIml) {
        this.iUserControlIml = iUserControlIml;
    }

    public void setGourpName(String roomName) {
        group_name.setCheckText(roomName);
    }

    public void setGroupNameOnClickListener(CommunicationInfoFragment.OnItemClickListener onItemClickListener) {
        group_name.setOnClickListener(onItemClickListener);
    }

    /**
     * Maps each member position to a grid cell. Item ids are simply positions, so they shift
     * whenever the list changes.
     */
    public class MyAdapter extends BaseAdapter {
        private ArrayList<ECGroupMember> members = new ArrayList<>();

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public ECGroupMember getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A cell is inflated only when convertView is null. Its ViewHolder is stored as the
            // view's tag, so a recycled cell skips the view lookups.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(view.getContext());
                convertView = inflater.inflate(
                        R.layout.communication_info_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Add and delete entries both show the same plus drawable with a fixed label. Real
            // members show their display name and an avatar loaded from an image URI built from
            // their email. If loading fails, options shows the default head picture.
            if (ADDPEOPLE.equals(members.get(position).getVoipAccount())) {
                //自定义添加好友图片
                viewHolder.iv_head.setImageResource(R.drawable.ic_jiahao);
                viewHolder.tv_name.setText("添加");
            } else if (DELETEPEOPLE.equals(members.get(position).getVoipAccount())) {
                viewHolder.iv_head.setImageResource(R.drawable.ic_jiahao);
                viewHolder.tv_name.setText("删除");
            } else {
                /***处理名称*****/
                viewHolder.tv_name.setText(members.get(position).getDisplayName());
                ImageLoader.getInstance().displayImage(AccessServer.picMIDAppend(members.get(position).getEmail()), viewHolder.iv_head, options);
            }
            // The row's member is stored as the tag of tv_name, so code holding the cell can read
            // it back.
            viewHolder.tv_name.setTag(members.get(position));
            return convertView;
        }

        public void setData(ArrayList<ECGroupMember> members) {
            // The caller's list is kept by reference, not copied. members must not be null,
            // because getCount calls size on it.
            this.members = members;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches one cell's avatar and name views; the generated binder fills both from the cell view.
     */
    public class ViewHolder {
        public ImageView iv_head;
        public TextView tv_name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks for the member grid: addUser and deleteUser for the placeholder cells,
     * checkUserInfo for a tap on a member, and modifyUserInfo for a long press on any cell. v is
     * the cell and postion its adapter index.
     */
    public interface IUserControl {
        void addUser();

        void deleteUser();

        void modifyUserInfo(View v, int postion);

        void checkUserInfo(View v, int postion);
    }
}
