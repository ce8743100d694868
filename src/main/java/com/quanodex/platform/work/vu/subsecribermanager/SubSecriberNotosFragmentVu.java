/*
 * Builds the follow-up record screen for a subscribed customer and keeps it in step with the data.
 * It wraps a pull-to-refresh list in a voice/text input layout; the list's header shows customer
 * details, labels and role-gated actions, and each row shows one follow-up record. Records live in
 * mData, which the inner adapter reads directly, so setData, addData and addDatas change that list
 * and then notify the adapter. Voice playback is tracked by the indices pos and prePos into mData,
 * and the player callbacks set each record's playing flag, which getView reads.
 * onCreateContentLoadingView must run before the other setters, because it binds the views and
 * creates the adapter they use.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.PhonRecorder.entity.SingleLabelEntity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.UserRoleManager;
import com.quanodex.platform.work.adapter.FlowLayoutAdapter;
import com.quanodex.platform.work.adapter.ImageAdapter;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.CustomerRecordsLists;
import com.quanodex.platform.work.entity.attachmentEntity;
import com.quanodex.platform.work.frg.ConversationImageActivity;
import com.quanodex.platform.work.inter.INotosFragmentVuListener;
import com.quanodex.platform.work.inter.ISetData;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.platform.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.platform.work.widget.VoiceEditBottomLayout;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerHelper;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅客户之客户详情之跟进信息
 */
public class SubSecriberNotosFragmentVu extends LazyLoadingFragmentVu implements ISetData<List<CustomerRecordsLists>> , INotosFragmentVuListener<CustomerRecordsLists> {
  /**
   * Shared backing list for the rows; FollowUpAdapter.getData returns this same instance, so
   * clearing through the adapter also clears this list.
   */
  public List<CustomerRecordsLists> mData = new ArrayList<>();
  @Bind(R.id.voice_layout)
  public VoiceEditBottomLayout voiceEditBottomLayout;
  /**
   * These three are looked up in initView rather than bound by ButterKnife, since they live in the
   * content layout that initView places inside voiceEditBottomLayout and in a separately inflated
   * header.
   */
  public ProgressActivity progressView;
  public PullToRefreshListView listview;
  public View headerView;
  @Bind(R.id.current_follow_type_text)
  public TextView current_follow_type_text;
  @Bind(R.id.current_follow_type_icon)
  public TextView current_follow_type_icon;
  @Bind(R.id.next_follow_type_icon)
  public TextView next_follow_type_icon;
  @Bind(R.id.iv_next_follow)
  public ImageView iv_next_follow;
  @Bind(R.id.iv_select_image)
  public ImageView iv_select_image;
  @Bind(R.id.iv_start_voice)
  public ImageView iv_start_voice;
  /**
   * Header views, found in initView; setHeaderDetail and the listener setters need initView to
   * have run first.
   */
  public TextView tv_order_detail;
  public ImageView iv_call_phone;
  public TextView tv_customer_status;

  /**
   * Fills the header from the customer; a null entity leaves it unchanged, and each empty text
   * field shows "-" instead.
   */
  public void setHeaderDetail(CustomerEntity entity) {

    if (entity == null) {
      return;
    }

    String add = entity.getAddress();
    String shiftName = entity.getClassSignName();
    String gGradeName = entity.getPointialStudentGradeDictName();
    String studentName = entity.getPointialStudentSchoolName();
    String name = entity.getName();

    mTvAddress.setText(TextUtils.isEmpty(add) ? "-" : add);
    mTvName.setText(TextUtils.isEmpty(name) ? "-" : name);
    mTvStudentClass.setText(TextUtils.isEmpty(shiftName) ? "-" : shiftName);
    mTvStudentGrade.setText(TextUtils.isEmpty(gGradeName) ? "-" : gGradeName);
    mTvStudentSchool.setText(TextUtils.isEmpty(studentName) ? "-" : studentName);

    //客户状态
    if (StringUtils.isEmpty(entity.getDealStatusName())) {
      tv_customer_status.setVisibility(View.GONE);
    } else {
      tv_customer_status.setVisibility(View.VISIBLE);
      tv_customer_status.setText(entity.getDealStatusName());
    }
  }

  public void updateCurrentFollowType(String type) {
    voiceEditBottomLayout.updateToptip(type);
  }

  public void updateNextFollowType(String type) {
    voiceEditBottomLayout.updateBottomtips1(type);
  }

  /**
   * Date and time are joined with one space; a null part shows as "null" through Java string
   * concatenation.
   */
  public void setNextFollowTypeTime(String date, String time) {
    voiceEditBottomLayout.updateBottomtips2(date + " " + time);
  }

  /**
   * Hides the bottom tips and drops any recorded voice and picked pictures, leaving the input
   * panel empty.
   */
  public void clearFollowRecord() {
    voiceEditBottomLayout.setBottomTipsVisibility(View.GONE);
    voiceEditBottomLayout.clearVoiceAndPicture();
  }

  public void onRefreshComplete() {
    listview.onRefreshComplete();
  }

  /**
   * Row adapter that reads the outer mData directly, so callers change that list and then call
   * notifyDataSetChanged.
   */
  private class FollowUpAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return mData.size();
    }

    @Override
    public CustomerRecordsLists getItem(int position) {
      return mData.get(position);
    }

    @Override
    public int getViewTypeCount() {
      return 2;
    }

    /**
     * Rows with a recording URL are type 1, and rows without one are type 0; both types inflate
     * the same layout.
     */
    @Override
    public int getItemViewType(int position) {
      //0表示文字，1表示声音
      String url = getItem(position).getRecordUrl();
      if (StringUtils.isEmpty(url)) {
        return 0;
      } else {
        return 1;
      }
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    private class ViewHolder {
      private LinearLayout ll_next_followup_container;
      private TextView sendUserName;
      private TextView sendTime;
      private TextView sendContent;
      private VoicePlayerView voicePlayerView;
      private TextView type;
      private TextView nextType;
      private TextView nextTime;
      private LinearLayout ll_item_container;
      private RecyclerView recyclerViewImage;
    }

    /**
     * A convertView is reused with the holder from its tag, so every field below must be set for
     * both cases to clear state left by the previous record.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_comment_customer_new, parent, false);
        holder.ll_next_followup_container = (LinearLayout) convertView.findViewById(R.id.ll_next_followup_container);
        //控件添加进去
        holder.sendUserName = (TextView) convertView.findViewById(R.id.item_course_comment_name);
        holder.sendTime = (TextView) convertView.findViewById(R.id.item_course_comment_time);
        holder.sendContent = (TextView) convertView.findViewById(R.id.item_course_comment_content);
        holder.type = (TextView) convertView.findViewById(R.id.item_course_comment_type);
        holder.nextType = (TextView) convertView.findViewById(R.id.item_course_comment_next_type);
        holder.nextTime = (TextView) convertView.findViewById(R.id.item_course_comment_next_time);
        holder.voicePlayerView = (VoicePlayerView) convertView.findViewById(R.id.id_voice_player_layout);
        holder.ll_item_container = (LinearLayout) convertView.findViewById(R.id.ll_item_container);
        holder.recyclerViewImage = (RecyclerView) convertView.findViewById(R.id.recycler_image);
        // The voice click listener is attached only once, at inflate time; it finds the row
        // through the position tag set below.
        holder.voicePlayerView.setOnVoiceClickListener(voiceClickListener);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      // A type 0 record can still carry a duration; the player is then shown with that duration
      // and a suffix saying the recording was not uploaded.
      if (getItemViewType(position) == 0) {
        String text = getItem(position).getRecordTimeLongFormat();
        // 设置为无背景色
        holder.sendContent.setBackground(new ColorDrawable(0x00FFFFFF));
        if (TextUtils.isEmpty(text)) {
          holder.voicePlayerView.setVisibility(View.GONE);
        } else {
          holder.voicePlayerView.setVisibility(View.VISIBLE);
          // The position tag is what voiceClickListener reads to pick the record and its URL from
          // the adapter data.
          holder.voicePlayerView.setTag(position);
          holder.voicePlayerView.setText(text + " 录音未上传");
        }
      } else if (getItemViewType(position) == 1) {
        //设置为无背景色
        holder.sendContent.setBackground(new ColorDrawable(0x00FFFFFF));
        //声音的长度应该在这里显示
        holder.voicePlayerView.setVisibility(View.VISIBLE);
        holder.voicePlayerView.setTag(position);
        holder.voicePlayerView.setText(getItem(position).getRecordTimeLongFormat());
      }

      // Background depends only on the adapter position, so whichever record sits at index 0 of
      // mData gets the newest-record style.
      if (position == 0) {
        //第一条使用最新记录的背景
        holder.ll_item_container.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.newst_follow_record));
      } else {
        //其余使用历史记录的背景
        holder.ll_item_container.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.history_follow_record));
      }

      CustomerRecordsLists customerRecordsLists = getItem(position);
      holder.sendUserName.setText(customerRecordsLists.getCreateUserName());
      holder.sendTime.setText(customerRecordsLists.getCreateTime());
      holder.sendContent.setText(customerRecordsLists.getRemark());
      // A new ImageAdapter is built on each bind, showing attachment images in a five-column grid;
      // rows without attachments hide the grid.
      List<attachmentEntity> list = customerRecordsLists.getAttachmentList();
      if (!CollectionUtils.isEmpty(list)) {
        List<String> urlList = getImagePathFromAttachment(list);
        ImageAdapter adapter = new ImageAdapter(parent.getContext(), urlList);
        adapter.setDeleteButtonVisible(false);
        adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
          @Override
          public void onClickItem(View v) {
            // The tapped image view's tag holds its URL; FLAG_ACTIVITY_NEW_TASK is needed because
            // the activity is started from the application context, not an activity.
            String url = (String) v.getTag();
            Intent intent = new Intent(ManagerApplication.getContext(), ConversationImageActivity.class);
            intent.putExtra("extra_open_long_click", true);
            intent.putExtra("key_image_url", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ManagerApplication.getContext().startActivity(intent);
          }
        });
        holder.recyclerViewImage.setVisibility(View.VISIBLE);
        holder.recyclerViewImage.setLayoutManager(new GridLayoutManager(parent.getContext(), 5));
        holder.recyclerViewImage.setAdapter(adapter);
      } else {
        holder.recyclerViewImage.setVisibility(View.GONE);
      }
      // The record is stored on the content view so itemClickListener and setTextExpanded can read
      // and write its expanded flag.
      holder.sendContent.setTag(getItem(position));
      // Expanded records show the full remark; others are cut to one line ending in an ellipsis.
      if (getItem(position).getIsExpanded()) {
        holder.sendContent.setSingleLine(false);
        holder.sendContent.setEllipsize(null);
      } else {
        holder.sendContent.setSingleLine(true);
        holder.sendContent.setEllipsize(TextUtils.TruncateAt.END);
      }

      // The animation follows the record's playing flag, so a recycled row never keeps another
      // record's animation.
      if (getItem(position).getIsPlayingVoice()) {
        VoicePlayerHelper.getInstance().setartVoiceAnim(holder.voicePlayerView);
      } else {
        VoicePlayerHelper.getInstance().stopVoiceAnim(holder.voicePlayerView);
      }

      holder.type.setText(getItem(position).getFollowTypeName());

      String nextTmie = getItem(position).getNextFollowupTime();
      String nextTpe = getItem(position).getNextFollowupTypeName();

      // The next follow-up block is shown only when both the type and the time are non-empty.
      if ((!StringUtils.isEmpty(nextTpe)) && (!StringUtils.isEmpty(nextTmie))) {

        holder.ll_next_followup_container.setVisibility(View.VISIBLE);

        holder.nextType.setText(nextTpe);
        holder.nextTime.setText(nextTmie);
      } else {
        holder.ll_next_followup_container.setVisibility(View.GONE);
      }

      // Placeholder values "-" or "null-null" in either field hide the block again, even if the
      // check above showed it.
      if ("-".equals(nextTpe) || "-".equals(nextTmie) || "null-null".equals(nextTpe) || "null-null".equals(nextTmie)) {
        holder.ll_next_followup_container.setVisibility(View.GONE);
      }
      return convertView;
    }

    /**
     * Maps each attachment to its getAliName value, in order; these strings are what ImageAdapter
     * shows and what clicks pass on as the image URL.
     */
    private List<String> getImagePathFromAttachment(List<attachmentEntity> listAttachment) {

      List<String> list = new ArrayList<>();
      if (!CollectionUtils.isEmpty(listAttachment)) {
        for (int i = 0; i < listAttachment.size(); i++) {
          attachmentEntity entity = listAttachment.get(i);
          list.add(entity.getAliName());
        }
      }
      return list;
    }

    public List<CustomerRecordsLists> getData() {
      return mData;
    }
  }

  /**
   * The header is also a row of the ListView and has no content TextView, so the lookup returns
   * null and that click is ignored.
   */
  private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      final TextView textContent = (TextView) view.findViewById(R.id.item_course_comment_content);
      //如果点击mode顶部view应该防止出现错误的
      if (textContent == null) {
        return;
      }

      // The new state is the opposite of the record's stored flag; notifying the adapter redraws
      // the row from that flag.
      boolean isExpandedNeedSet = !((CustomerRecordsLists) textContent.getTag()).getIsExpanded();
      setTextExpanded(textContent, isExpandedNeedSet);
      adapter.notifyDataSetChanged();
    }
  };

  /**
   * 播放声音事件监听
   */
  private final VoicePlayerHelper.IVoiceControler iVoiceControler = new VoicePlayerHelper.IVoiceControler() {
    @Override
    public void onVoiceCompleted() {
      setEntityStopPlaying();
    }

    @Override
    public void onVoiceStart() {
      // Marks the record at pos as playing only when pos is set and still inside mData, which may
      // have shrunk since the click.
      if ((pos != -1) && (mData.size() > pos)) {
        mData.get(pos).setIsPlayingVoice(true);
      }
    }
  };

  /**
   * The TextView's tag must hold a CustomerRecordsLists, as getView sets it; the flag is written
   * back so a recycled row redraws in the same state.
   */
  public void setTextExpanded(TextView textView, boolean isExpandedNeedSet) {
    textView.setSingleLine(!isExpandedNeedSet);
    textView.setEllipsize(isExpandedNeedSet ? null : TextUtils.TruncateAt.END);
    //将数据同步到数据层
    ((CustomerRecordsLists) textView.getTag()).setIsExpanded(isExpandedNeedSet);
  }

  /**
   * pos is the index of the record last asked to play and prePos the one before it; -1 means none.
   */
  int pos = -1;
  int prePos = -1;
  public FollowUpAdapter adapter;

  /**
   * Clears the playing flag on both the previous and the current record, each checked against
   * mData's size; no redraw is triggered here, so the animation changes on the next getView.
   */
  public void setEntityStopPlaying() {
    if (prePos != -1) {
      if (mData.size() > prePos) {
        mData.get(prePos).setIsPlayingVoice(false);
      }
    }
    if (pos != -1) {
      if (mData.size() > pos) {
        mData.get(pos).setIsPlayingVoice(false);
      }
    }
  }

  /**
   * Clears the flags first and then stops the shared player.
   */
  public void stopVoicePlaying() {
    setEntityStopPlaying();
    VoicePlayerHelper.getInstance().onStop();
  }

  /**
   * 播放声音的点击监听
   */
  private final View.OnClickListener voiceClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // The tag is the adapter position set in getView; the old pos moves to prePos so both
      // records can be reset when playback ends.
      int position = (int) view.getTag();
      prePos = pos;
      pos = position;
      // The clicked view's grandparent is the VoicePlayerView handed to the player, so this
      // depends on the nesting inside the row layout.
      VoicePlayerHelper.getInstance().playVoiceAt(SubSecriberNotosFragmentVu.this.view.getContext(), adapter.getData().get(position).getRecordUrl(), (VoicePlayerView) view.getParent().getParent(), iVoiceControler);
      // One level further up is the row container, searched for the content text so the remark
      // expands while its recording plays.
      TextView textView = (TextView) ((LinearLayout) view.getParent().getParent().getParent()).findViewById(R.id.item_course_comment_content);
      //展开对应的文字内容
      setTextExpanded(textView, true);
    }
  };

  /**
   * data must not be null. Both branches replace mData's contents; only a non-empty list also
   * scrolls the list back to the first row.
   */
  @Override
  public void setData(List<CustomerRecordsLists> data) {
    if (data.isEmpty()) {
      adapter.getData().clear();
      adapter.getData().addAll(data);
      adapter.notifyDataSetChanged();
    } else {
      adapter.getData().clear();//清空之前的数据
      adapter.getData().addAll(data);
      adapter.notifyDataSetChanged();
      listview.getRefreshableView().setSelection(0);
    }
  }

  @Override
  public List<CustomerRecordsLists> getData() {
    return mData;
  }

  @Override
  public String getSendContent() {
    return voiceEditBottomLayout.getContentText();
  }

  /**
   * Appends one record at the end of mData and makes the list visible in case it was hidden.
   */
  @Override
  public void addData(CustomerRecordsLists content) {
    boolean res = mData.add(content);
    if (res) {
      listview.setVisibility(View.VISIBLE);
      adapter.notifyDataSetChanged();
    } else {
      Toast.makeText(listview.getContext(), "发生错误", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Appends a page of records without moving the scroll position.
   */
  public void addDatas(List<CustomerRecordsLists> records) {
    mData.addAll(records);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void clearEditText() {
    voiceEditBottomLayout.clearContentText();
  }

  /**
   * The stub is inflated before ButterKnife binds against the root view, and initView runs after
   * binding because it uses voiceEditBottomLayout.
   */
  @Override
  protected void onCreateContentLoadingView(ViewStub viewStub) {
    viewStub.setLayoutResource(R.layout.f_voicerecord_layout);
    viewStub.inflate();
    ButterKnife.bind(this, view);
    initView();
  }

  /**
   * 初始化信息
   */
  private void initView() {
    // The list layout is placed inside the bottom layout, so progressView and listview are found
    // through it rather than through the root view.
    voiceEditBottomLayout.setContent(R.layout.f_subscriber_notos_content);
    progressView = (ProgressActivity) voiceEditBottomLayout.findViewById(R.id.progressView);
    listview = (PullToRefreshListView) voiceEditBottomLayout.findViewById(R.id.listview);

    // The header is inflated without a parent and added to the ListView as its first row, so it
    // scrolls together with the records.
    headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.f_customer_followup_header, null);
    mTvAddress = (TextView) headerView.findViewById(R.id.tv_address);
    mTvName = (TextView) headerView.findViewById(R.id.tv_name);
    iv_call_phone = (ImageView) headerView.findViewById(R.id.iv_call_phone);

    mTvStudentSchool = (TextView) headerView.findViewById(R.id.tv_student_school);
    mTvStudentGrade = (TextView) headerView.findViewById(R.id.tv_student_grade);
    mTvStudentClass = (TextView) headerView.findViewById(R.id.tv_student_class);

    tv_order_detail = (TextView) headerView.findViewById(R.id.tv_order_detail);
    tv_customer_status = (TextView) headerView.findViewById(R.id.tv_customer_status);

    mIvEditLabel = (ImageView) headerView.findViewById(R.id.iv_edit_label);
    mNoLabelTip = headerView.findViewById(R.id.tv_no_customer_label_tip);
    mFlowLayout = (TagFlowLayout) headerView.findViewById(R.id.tfl_flow_layout);
    // 标签部分根布局
    mLlCustomerLabel = (LinearLayout) headerView.findViewById(R.id.ll_customer_label);

    //跟进记录的拨打电话按钮权限
    if ((!UserRoleManager.getIns().hasCusFollowRecordAppPermission()) || (!UserRoleManager.getIns().hasCusContactAppPermission())) {
      iv_call_phone.setVisibility(View.GONE);
    }

    //新签订单的权限
    if ((!UserRoleManager.getIns().hasCusFollowRecordAppPermission()) || (!UserRoleManager.getIns().hasCusNewContractAppPermission())) {
      tv_order_detail.setVisibility(View.GONE);
    }

    //是否有跟进记录的权限
    if ((!UserRoleManager.getIns().hasCusFollowRecordAppPermission()) || (!UserRoleManager.getIns().hasCusFollowUpAppPermission())) {
      // Without follow-up permission the voice panel is disabled, so no new record can be entered.
      voiceEditBottomLayout.setVoicePanelEnable(false);
    }

    //添加头部部分
    listview.getRefreshableView().addHeaderView(headerView);
    // BOTH allows pulling from the top and from the bottom, with each gesture reported to the
    // refresh listener.
    listview.setMode(PullToRefreshBase.Mode.BOTH);
    adapter = new FollowUpAdapter();
    listview.setAdapter(adapter);
    listview.setOnItemClickListener(itemClickListener);
  }


  public void setPhoneCallListner(View.OnClickListener callListener) {
    iv_call_phone.setOnClickListener(callListener);
  }

  public void setOrderListListner(View.OnClickListener listener) {
    tv_order_detail.setOnClickListener(listener);
  }

  @Override
  public void setOnSendBtnClickListener(View.OnClickListener onClickListener) {
  }

  /**
   * The banner shows a title and a right-hand details button; in landscape multi-fragment mode the
   * back button is hidden.
   */
  @Override
  protected void onCreateBannerView(ViewStub viewStubBanner) {
    viewStubBanner.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
    View bannerView = viewStubBanner.inflate();
    TextView banner_title = (TextView) view.findViewById(R.id.ctb_title_label);
    banner_title.setText("客户跟进记录");
    TextView banner_right = (TextView) view.findViewById(R.id.ctb_btn_func);
    banner_right.setText("详情");

    if (MultiFragmentManager.get().isLandMode((FragmentActivity) view.getContext())) {
      view.findViewById(R.id.ctb_btn_back).setVisibility(View.GONE);
    }

    //如果没有详情的权限，也是不予显示的
    if ((!UserRoleManager.getIns().hasCusFollowRecordAppPermission()) || (!UserRoleManager.getIns().hasCusDetailPermission())) {
      view.findViewById(R.id.ctb_btn_func).setVisibility(View.GONE);
    }

    bannerView.setBackgroundColor(view.getContext().getResources().getColor(R.color.base_blue));
  }

  /**
   * The banner views are looked up under the root view, so this needs onCreateBannerView to have
   * run.
   */
  public void setDetailListener(View.OnClickListener listener) {
    view.findViewById(R.id.ctb_btn_func).setOnClickListener(listener);
  }

  public void setBackLCickListener(View.OnClickListener listener) {
    view.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
  }

  /**
   * Tags 0 and 1 let one shared listener tell a tap on the current follow type from a tap on the
   * next one.
   */
  public void setFollowTypeListner(View.OnClickListener listener) {
    current_follow_type_text.setTag(0);
    iv_next_follow.setTag(1);
    current_follow_type_text.setOnClickListener(listener);
    iv_next_follow.setOnClickListener(listener);
  }

  public void setEditLabelListener(View.OnClickListener listener) {
    mIvEditLabel.setOnClickListener(listener);
  }

  public void setImageSelectListener(View.OnClickListener listener) {
    iv_select_image.setOnClickListener(listener);
  }

  public void setStartVoiceListener(View.OnTouchListener listener) {
    iv_start_voice.setOnTouchListener(listener);
  }

  /**
   * Header views for customer details and labels, all found in initView.
   */
  private TextView mTvAddress;
  private TextView mTvName;
  private TextView mTvStudentGrade;
  private TextView mTvStudentClass;
  private TextView mTvStudentSchool;

  private ImageView mIvEditLabel;
  private View mNoLabelTip;
  private TagFlowLayout mFlowLayout;
  private FlowLayoutAdapter mFlowLayoutAdapter;
  private LinearLayout mLlCustomerLabel;

  public void setLabelParentViewVisibility(int visibility) {
    mLlCustomerLabel.setVisibility(visibility);
  }

  public void setEditLabelEnabled(boolean labelStatus) {
    mIvEditLabel.setEnabled(labelStatus);
  }

  /**
   * Any value other than VISIBLE shows the no-label tip in place of the flow layout; before
   * initView both views are null and nothing changes.
   */
  public void setLabelVisibility(int visibility) {
    if (mFlowLayout != null && mNoLabelTip != null) {
      if (visibility == View.VISIBLE) {
        mFlowLayout.setVisibility(View.VISIBLE);
        mNoLabelTip.setVisibility(View.GONE);
      } else {
        mFlowLayout.setVisibility(View.GONE);
        mNoLabelTip.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * The adapter is created on the first call and given to the flow layout; later calls only pass
   * the new list to it.
   */
  public void setLabelData(ArrayList<SingleLabelEntity> list) {
    if (mFlowLayoutAdapter == null) {
      mFlowLayoutAdapter = new FlowLayoutAdapter(list, true);
      mFlowLayout.setAdapter(mFlowLayoutAdapter);
    } else {
      mFlowLayoutAdapter.setData(list);
    }
  }

  /**
   * Returns a new empty list when labels have never been set, so callers don't receive null.
   */
  public ArrayList<SingleLabelEntity> getLabelData() {
    if (mFlowLayoutAdapter != null) {
      return mFlowLayoutAdapter.getData();
    }
    return new ArrayList<>();
  }
}
