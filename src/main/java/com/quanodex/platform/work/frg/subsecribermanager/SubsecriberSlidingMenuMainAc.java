/*
 * Builds a sliding-menu filter page: a follow status grid, a resource type grid, four rows that
 * open a sub-list to pick a person, school, grade or class, and a list of customer labels. Choices
 * live in a SubsecriberSlidingMenuParams object. Confirm copies it into restorParams and passes
 * all choices to slidingMenuListener, while onStop copies restorParams back, which drops
 * unconfirmed edits. loadData fills the status grid locally and asks the server for resource types
 * and labels, and resTypeData gets both lists in one result. Tag clicks keep the chosen labels for
 * each group in checkLabelMap as comma-joined names.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.PhonRecorder.entity.LabelEntity;
import com.quanodex.platform.work.PhonRecorder.entity.SingleLabelEntity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.LabelListAdapter;
import com.quanodex.platform.work.entity.ContractFollowingType;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.SubsecriberSlidingMenuParams;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.entity.XBDataEntity;
import com.quanodex.platform.work.inter.IProgressListener;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlowerWithZip;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class SubsecriberSlidingMenuMainAc extends SlidingMenuFragment {

    /**
     * These keys come back through onSlidingReslut to tell which sub-list produced a result; each
     * clickable row in enterSc uses exactly one of them.
     */
    public static final String REQUEST_KEY_NIANJI = "request_key_nianji";
    public static final String REQUEST_KEY_XUEXIAO = "request_key_xuexiao";
    public static final String REQUEST_KEY_BANJI = "request_key_banji";
    public static final String REQUEST_KEY_GENJINREN = "request_key_genjinren";
    //标签列表;
    @Bind(R.id.recycler)
    RecyclerView mRecycler;
    //跟进状态箭头
    @Bind(R.id.iv_follow_status_arrow)
    ImageView mIvFollowStatusArrow;
    //资源类型箭头
    @Bind(R.id.iv_res_type_arrow)
    ImageView mIvResTypeArrow;
    //客户标签箭头
    @Bind(R.id.iv_customer_label_arrow)
    ImageView mIvCustomerLabelArrow;
    //撤销按钮
    @Bind(R.id.btn_revocation)
    Button mBtnRevocation;
    //确认按钮
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;
    //客户标签
    @Bind(R.id.fl_customer_label)
    FrameLayout mFlCustomerLabel;
    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;
    @Bind(R.id.menu_item_value)
    public TextView menu_item_value;
    @Bind(R.id.menu_item_value_1)
    public TextView menu_item_value_1;
    @Bind(R.id.menu_item_value_2)
    public TextView menu_item_value_2;
    @Bind(R.id.menu_item_value_3)
    public TextView menu_item_value_3;
    @Bind(R.id.menu_item_txt)
    public TextView menu_item_txt;
    @Bind(R.id.gv_1)
    public GridView gv_1;
    @Bind(R.id.gv_2)
    public GridView gv_2;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    /**
     * Root of the inflated layout, returned by both onCreateView and getView.
     */
    private View stuManagerMenu;
    private MyAdapter statusAdapter;
    /**
     * Created on the first row click and reused for every later sub-list request.
     */
    private SubsecriberSlidingMenuListAc listAc;
    private MyAdapter resAdapter;

    /**
     * Maps a label group's tag to its chosen label names joined by commas, such as "A,B". A group
     * with nothing chosen has no key rather than an empty value.
     */
    private final Map<String, String> checkLabelMap = new HashMap<>();

    /**
     * The clicked view is a row's parent, whose tag initView set to the id of the TextView inside
     * it. The switch unboxes that tag to pick the sub-list type and the currently chosen id; any
     * other tag matches no case and does nothing.
     */
    private final View.OnClickListener enterSc = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listAc == null) {
                listAc = new SubsecriberSlidingMenuListAc();
            }
            switch ((int) v.getTag()) {
                case R.id.menu_item_value_2:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context, slidingMenuView, SubsecriberSlidingMenuMainAc.this, listAc, REQUEST_KEY_NIANJI, SubsecriberSlidingMenuListAc.RequestType.stuGrade, params.getStuGradeId());
                    break;
                case R.id.menu_item_value_1:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context, slidingMenuView, SubsecriberSlidingMenuMainAc.this, listAc, REQUEST_KEY_XUEXIAO, SubsecriberSlidingMenuListAc.RequestType.stuSchool, params.getStuSchoolId());
                    break;
                case R.id.menu_item_value:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context, slidingMenuView, SubsecriberSlidingMenuMainAc.this, listAc, REQUEST_KEY_GENJINREN, SubsecriberSlidingMenuListAc.RequestType.stuGenJinRen, params.getGenjinren());
                    break;
                case R.id.menu_item_value_3:
                    // The class list needs both a school and a grade, so it opens only when both
                    // ids are set; otherwise a toast asks for them first. It passes the class,
                    // school and grade ids in that order.
                    if (StringUtils.isEmpty(params.getStuSchoolId()) || StringUtils.isEmpty(params.getStuGradeId())) {
                        ToastUtil.showMessage("请先选择学生学校和学生年级!");
                    } else {
                        SlidingMenuManager.startSlidingMenuFragmentForResult(context, slidingMenuView, SubsecriberSlidingMenuMainAc.this, listAc, REQUEST_KEY_BANJI, SubsecriberSlidingMenuListAc.RequestType.stuClass, params.getStuClassId(), params.getStuSchoolId(), params.getStuGradeId());
                    }
                    break;
            }


        }
    };
    /**
     * Switches progressActivity between loading and content. It is created in initView, so it
     * exists before loadData calls showLoading.
     */
    private IProgressListener iProgressListener;
    private SubsecriberSlidingMenuParams params;
    /**
     * Copy of params taken at the last confirm, or at load time; restoreStatus copies it back into
     * params.
     */
    private SubsecriberSlidingMenuParams restorParams;
    /**
     * Backs the status grid; params.getStatus_pos() is the index of the chosen entry.
     */
    private List<DataDict> follow_status;
    /**
     * Backs the resource type grid; it is empty until resTypeData fills it, and
     * params.getRes_pos() indexes into it.
     */
    private List<DataDict> res_types;

    /**
     * Receives one result holding both server lists: getR1 carries the resource types for the
     * second grid and getR2 carries the customer labels.
     */
    private final ObserverImplFlowerWithZip<XBDataEntity<List<DataDict>, List<LabelEntity>>, List<DataDict>, List<LabelEntity>> resTypeData = new ObserverImplFlowerWithZip<XBDataEntity<List<DataDict>, List<LabelEntity>>, List<DataDict>, List<LabelEntity>>() {
        @Override
        public void onNext(XBDataEntity<List<DataDict>, List<LabelEntity>> listListXBDataEntity) {
            super.onNext(listListXBDataEntity);
            // Skips results that arrive after the page is destroyed, because the adapters and
            // views used below belong to the page.
            if (!isDestoryed() && listListXBDataEntity != null) {
                // Clearing first means a repeated result replaces the list instead of appending to
                // it. The first entry, with an empty id and the name 全部, sits at position 0, the
                // position the revoke button resets to.
                res_types.clear();
                DataDict t = new DataDict();
                t.setId("");
                t.setName("全部");
                res_types.add(t);
                res_types.addAll(listListXBDataEntity.getR1());
                resAdapter.notifyDataSetChanged();
                //显示内容
                iProgressListener.showContent();
                // With no labels, the whole label section is hidden; otherwise it is made visible
                // and the adapter gets the new list.
                if (mLabelListAdapter != null) {
                    List<LabelEntity> labelEntityList = listListXBDataEntity.getR2();
                    if (labelEntityList == null || labelEntityList.size() == 0) {
                        mFlCustomerLabel.setVisibility(View.GONE);
                    } else {
                        if (mFlCustomerLabel.getVisibility() != View.VISIBLE) {
                            mFlCustomerLabel.setVisibility(View.VISIBLE);
                        }
                        mLabelListAdapter.setData(labelEntityList);
                    }
                    //标签列表
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
    private LabelListAdapter mLabelListAdapter;

    @Override
    public void onStop() {
        // Copies the last confirmed choices back into params, so anything picked but not confirmed
        // is gone the next time the page is shown.
        restoreStatus();

    }

    /**
     * Order matters here. Views are bound before initView uses them. initView creates
     * mLabelListAdapter and iProgressListener, which initListener and loadData then use. loadData
     * creates params and both grid adapters, which the click handlers and onResume read later.
     */
    @Override
    public View onCreateView(Context context, SlidingMenuView slidingMenuView) {
        super.onCreateView(context, slidingMenuView);
        View view = LayoutInflater.from(context).inflate(R.layout.slide_cus_main_layout, slidingMenuView, false);
        stuManagerMenu = view;
        ButterKnife.bind(this, view);
        initView();
        initListener();
        loadData();
        return stuManagerMenu;
    }

    /**
     * Redraws both grids from the current choices and shows each row's saved name, or 全部 when the
     * name is null. this.params is needed because the varargs argument has the same name.
     */
    @Override
    public void onResume(Object... params) {
        super.onResume(params);
        resAdapter.notifyDataSetChanged();
        statusAdapter.notifyDataSetChanged();
        menu_item_value.setText(this.params.getGenjinrenName() == null ? "全部" : this.params.getGenjinrenName());
        menu_item_value_1.setText(this.params.getStuSchoolName() == null ? "全部" : this.params.getStuSchoolName());
        menu_item_value_2.setText(this.params.getStuGradeName() == null ? "全部" : this.params.getStuGradeName());
        menu_item_value_3.setText(this.params.getStuClassName() == null ? "全部" : this.params.getStuClassName());
    }

    /**
     * Each row's parent gets its child's id as tag, which the enterSc switch reads to tell which
     * row was clicked.
     */
    private void initView() {
        ((ViewGroup) menu_item_value.getParent()).setTag(R.id.menu_item_value);
        ((ViewGroup) menu_item_value_1.getParent()).setTag(R.id.menu_item_value_1);
        ((ViewGroup) menu_item_value_2.getParent()).setTag(R.id.menu_item_value_2);
        ((ViewGroup) menu_item_value_3.getParent()).setTag(R.id.menu_item_value_3);
        ((ViewGroup) menu_item_value.getParent()).setOnClickListener(enterSc);
        ((ViewGroup) menu_item_value_1.getParent()).setOnClickListener(enterSc);
        ((ViewGroup) menu_item_value_2.getParent()).setOnClickListener(enterSc);
        ((ViewGroup) menu_item_value_3.getParent()).setOnClickListener(enterSc);
        ((ViewGroup) menu_item_value.getParent()).setOnClickListener(enterSc);
        //加载状态
        iProgressListener = new IProgressListener(progressActivity);

        menu_item_txt.setText(R.string.notosPeople);

        // Created here so that initListener can attach its tag click listener and resTypeData can
        // fill it.
        mLabelListAdapter = new LabelListAdapter(R.layout.item_filtrate_label_list,R.layout.item_filtrate_label_list_flow_layout);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(mLabelListAdapter);
    }

    private void initListener() {
        //返回按钮事件监听器
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, SubsecriberSlidingMenuMainAc.this);
            }
        });
        //确认按钮
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy is saved first, so these choices survive the restore in onStop even when
                // slidingMenuListener is null.
                saveStatus();
                if (slidingMenuListener != null) {
                    int status_pos = params.getStatus_pos();
                    int res_pos = params.getRes_pos();
                    // Returns without calling the listener or closing if a saved position lies
                    // outside its list. For example, while res_types is still empty before the
                    // server answers, its size of 0 fails the check for any position of 0 or more.
                    if (follow_status.size() <= status_pos || res_types.size() <= res_pos) {
                        return;
                    }
                    // Passes the ids of the chosen status and resource type, an empty string, the
                    // person, school, grade and class ids, and the joined label names for tag1 to
                    // tag10. A group with nothing chosen gives null.
                    slidingMenuListener.onSelector(follow_status.get(status_pos).getId(), res_types.get(res_pos).getId(), "", params.getGenjinren(),
                            params.getStuSchoolId(), params.getStuGradeId(), params.getStuClassId(), getTagName("tag1"), getTagName("tag2"),
                            getTagName("tag3"), getTagName("tag4"), getTagName("tag5"), getTagName("tag6"),
                            getTagName("tag7"), getTagName("tag8"), getTagName("tag9"), getTagName("tag10"));
                    SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, SubsecriberSlidingMenuMainAc.this);
                }
            }
        });
        //撤销按钮
        mBtnRevocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the rows and params to 全部 with empty ids, sets both grids back to
                // position 0 and clears all chosen labels. Nothing is saved until confirm, so an
                // onStop before confirm brings back the last confirmed choices.
                if (params == null) {
                    return;
                }
                menu_item_value.setText(R.string.all);
                menu_item_value_1.setText(R.string.all);
                menu_item_value_2.setText(R.string.all);
                menu_item_value_3.setText(R.string.all);

                params.setGenjinren("");
                params.setGenjinrenName(context.getResources().getString(R.string.all));
                params.setStuSchoolId("");
                params.setStuSchoolName(context.getResources().getString(R.string.all));
                params.setStuClassId("");
                params.setStuClassName(context.getResources().getString(R.string.all));
                params.setStuGradeId("");
                params.setStuGradeName(context.getResources().getString(R.string.all));

                params.setStatus_pos(0);
                statusAdapter.notifyDataSetChanged();
                params.setRes_pos(0);
                resAdapter.notifyDataSetChanged();
                //标签要清空
                mLabelListAdapter.notifyDataSetChanged();
                checkLabelMap.clear();
            }
        });

        //跟进状态箭头
        mIvFollowStatusArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the grid between VISIBLE and GONE and turns the arrow half a turn each
                // time. A grid in INVISIBLE matches neither case and is left as it is.
                int visibility = gv_1.getVisibility();
                switch (visibility) {
                    case View.VISIBLE:
                        gv_1.setVisibility(View.GONE);
                        startViewRotateAnim(mIvFollowStatusArrow);
                        break;
                    case View.GONE:
                        gv_1.setVisibility(View.VISIBLE);
                        startViewRotateAnim(mIvFollowStatusArrow);
                        break;
                }
            }
        });
        //资源类型箭头
        mIvResTypeArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the status grid, applied to the resource type grid and its arrow.
                int visibility = gv_2.getVisibility();
                switch (visibility) {
                    case View.VISIBLE:
                        gv_2.setVisibility(View.GONE);
                        startViewRotateAnim(mIvResTypeArrow);
                        break;
                    case View.GONE:
                        gv_2.setVisibility(View.VISIBLE);
                        startViewRotateAnim(mIvResTypeArrow);
                        break;
                }
            }
        });

        //客户标签箭头
        mIvCustomerLabelArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle, applied to the label list and its arrow.
                int visibility = mRecycler.getVisibility();
                switch (visibility) {
                    case View.VISIBLE:
                        mRecycler.setVisibility(View.GONE);
                        startViewRotateAnim(mIvCustomerLabelArrow);
                        break;
                    case View.GONE:
                        mRecycler.setVisibility(View.VISIBLE);
                        startViewRotateAnim(mIvCustomerLabelArrow);
                        break;
                }
            }
        });
        //标签
        mLabelListAdapter.setOnLabelListClickClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tag view's inner view carries its SingleLabelEntity as tag. That entity
                // gives the group tag, the label name and whether the group allows several
                // choices.
                TagView tagView = (TagView) view;
                View topView = tagView.getTagView();
                SingleLabelEntity singleLabelEntity = (SingleLabelEntity) topView.getTag();
                int multiple = singleLabelEntity.getMultiple();
                String tag = singleLabelEntity.getTag();
                String labelName = singleLabelEntity.getLabelName();
                // Single choice, when multiple is 0: clicking the chosen label clears the group,
                // and clicking another label replaces it. For example, if the group holds "A",
                // clicking A removes the key and clicking B stores "B".
                if (multiple == 0) {//单选
                    String label = checkLabelMap.get(tag);
                    if (TextUtils.isEmpty(label)) {
                        setCheckLabelMap(tag, labelName, true);
                    } else {
                        if (label.equals(labelName)) {
                            checkLabelMap.remove(tag);
                        } else {
                            checkLabelMap.put(tag, labelName);
                        }
                    }
                } else {//多选
                    // Several choices: a name found as a whole comma-separated entry is removed,
                    // otherwise it is appended. For example, "A,B" becomes "A,B,C" after clicking
                    // C, and "B" after clicking A.
                    String label = checkLabelMap.get(tag);
                    if (TextUtils.isEmpty(label)) {
                        setCheckLabelMap(tag, labelName, true);
                    } else {
                        if (("," + label + ",").contains("," + labelName + ",")) {
                            setCheckLabelMap(tag, labelName, false);
                        } else {
                            setCheckLabelMap(tag, labelName, true);
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Returns the joined names for a group, or null when that group has nothing chosen.
     */
    private String getTagName(String tag) {
        return checkLabelMap != null ? checkLabelMap.get(tag) : null;
    }

    /**
     * With isExist true, labelName is appended to the group's names, or stored alone when the
     * group is empty. With false, labelName is removed, and the key is dropped when nothing is
     * left. No duplicate check is made here, so the callers test membership before adding.
     */
    private void setCheckLabelMap(String tag, String labelName, boolean isExist) {
        String label = checkLabelMap.get(tag);
        if (isExist) {
            if (TextUtils.isEmpty(label)) {
                checkLabelMap.put(tag, labelName);
            } else {
                checkLabelMap.put(tag, splitLabel(label, labelName));
            }
        } else {
            if (!TextUtils.isEmpty(label)) {
                String segla = segmentationLabel(label, labelName);
                if (TextUtils.isEmpty(segla)) {
                    checkLabelMap.remove(tag);
                } else {
                    checkLabelMap.put(tag, segla);
                }
            }
        }
    }

    /**
     * Joins with a comma: "A" and "B" give "A,B".
     */
    private String splitLabel(String label, String labelName) {
        StringBuffer sb = new StringBuffer(label);
        sb.append(",").append(labelName);
        return sb.toString();
    }

    /**
     * Only a whole entry between commas is removed, so a name that is part of another name stays.
     * For example "A,B,C" minus B gives "A,C", "A,B" minus A gives "B", and "A" minus A gives "".
     */
    private String segmentationLabel(String label, String labelName) {
        if (("," + label + ",").contains("," + labelName + ",")) {
            // Checks run in this order: a middle entry, then the last, then the first. The
            // remaining case is a label that equals labelName alone. If labelName is not a whole
            // entry, label comes back unchanged.
            if (label.contains("," + labelName + ",")) {
                label = label.replace("," + labelName + ",", ",");
            } else if (label.endsWith("," + labelName)) {
                label = label.substring(0, label.length() - labelName.length() - 1);
            } else if (label.startsWith(labelName + ",")) {
                label = label.substring(labelName.length() + 1);
            } else {
                label = "";
            }
        }
        return label;
    }

    /**
     * Animates the view's rotation property from start to end over 600 ms.
     */
    private void startViewRotateAnim(View view, float start, float end) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotation", start, end);
        oa.setDuration(600);//动画持续时间
        oa.start();
    }

    private void startViewRotateAnim(View view) {
        // Starts from the current angle, so each call adds 180 degrees: 0 to 180, then 180 to 360.
        // A click during a running animation starts from the angle reached so far.
        float rotation = view.getRotation();
        startViewRotateAnim(view, rotation, rotation + 180);
    }


    /**
     * 从上次确认时保存的副本还原筛选条件
     */
    private void restoreStatus() {
        // params gets a copy, so later edits do not change restorParams. If cloning throws, the
        // exception is printed and params keeps its current value.
        try {
            params = (SubsecriberSlidingMenuParams) restorParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void saveStatus() {
        try {
            // Stores a copy rather than a reference, so edits made after confirm leave the saved
            // state as it was.
            restorParams = (SubsecriberSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }


    private void loadData() {
        //基本数据
        params = new SubsecriberSlidingMenuParams();
        try {
            restorParams = (SubsecriberSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        res_types = new ArrayList<>();
        follow_status = new ArrayList<>();
        // Status entries are built locally from ContractFollowingType in a fixed order, with the
        // all entry at position 0, the position the revoke button resets to.
        DataDict d1 = new DataDict();
        d1.setId(ContractFollowingType.all.value);
        d1.setName(ContractFollowingType.all.name);
        follow_status.add(d1);
        DataDict d2 = new DataDict();
        d2.setId(ContractFollowingType.news.value);
        d2.setName(ContractFollowingType.news.name);
        follow_status.add(d2);

        d2 = new DataDict();
        d2.setId(ContractFollowingType.stay_follow.value);
        d2.setName(ContractFollowingType.stay_follow.name);
        follow_status.add(d2);

        d2 = new DataDict();
        d2.setId(ContractFollowingType.following.value);
        d2.setName(ContractFollowingType.following.name);
        follow_status.add(d2);

        d2 = new DataDict();
        d2.setId(ContractFollowingType.signeup.value);
        d2.setName(ContractFollowingType.signeup.name);
        follow_status.add(d2);


        statusAdapter = new MyAdapter(follow_status, GroupType.status);
        gv_1.setAdapter(statusAdapter);
        gv_1.setOnItemClickListener(itemClickListener);
        // The grid tags let the shared itemClickListener tell which grid was clicked.
        gv_1.setTag(GroupType.status);

        resAdapter = new MyAdapter(res_types, GroupType.res);
        gv_2.setAdapter(resAdapter);
        gv_2.setOnItemClickListener(itemClickListener);
        gv_2.setTag(GroupType.res);

        // Loading stays shown until resTypeData gets its result and calls showContent.
        iProgressListener.showLoading();
        // Both server calls and resTypeData are handed to excuteRequest3. The observer's onNext
        // receives both lists together in one XBDataEntity.
        NetWorkRequestDelegate.getInstance().excuteRequest3(resTypeData,
                new IRetrofitCallServer<List<DataDict>>() {
                    @Override
                    public Observable onCallServer() {
                        // Returns an untyped Observable of resource type entries for the current
                        // user's token, queried with the RES_TYPE code.
                        return ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(), "RES_TYPE");
                    }
                },
                new IRetrofitCallServer<List<LabelEntity>>() {
                    @Override
                    public Observable<List<LabelEntity>> onCallServer() {
                        // Unwraps each response so only its data list reaches the combined result.
                        return ManagerApi.getIns().getLabelList(AppHelper.getIUser().getToken()).map(new Func1<XBCommonEntityResponse<List<LabelEntity>>, List<LabelEntity>>() {
                            @Override
                            public List<LabelEntity> call(XBCommonEntityResponse<List<LabelEntity>> listXBCommonEntityResponse) {
                                return listXBCommonEntityResponse.getData();
                            }
                        });
                    }
                }
        );
    }

    /**
     * Hands resTypeData to TaskUtils.onDestroy, then clears the bound view fields through
     * ButterKnife.
     */
    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(resTypeData);
        ButterKnife.unbind(this);
    }

    @Override
    public View getView() {
        return stuManagerMenu;
    }

    /**
     * paramResult[0] is the chosen id and paramResult[1] is its name. Picking a grade or a school
     * resets the class to 全部 with an empty id, because the class list depends on both.
     */
    @Override
    public void onSlidingReslut(String key, String... paramResult) {
        super.onSlidingReslut(key, paramResult);

        switch (key) {
            case REQUEST_KEY_NIANJI:
                menu_item_value_2.setText(paramResult[1]);
                menu_item_value_3.setText("全部");
                params.setStuGradeId(paramResult[0]);
                params.setStuGradeName(paramResult[1]);
                params.setStuClassName("全部");
                params.setStuClassId("");
                break;
            case REQUEST_KEY_XUEXIAO:
                menu_item_value_1.setText(paramResult[1]);
                menu_item_value_3.setText("全部");
                params.setStuSchoolId(paramResult[0]);
                params.setStuSchoolName(paramResult[1]);
                params.setStuClassName("全部");
                params.setStuClassId("");
                break;
            case REQUEST_KEY_GENJINREN:
                menu_item_value.setText(paramResult[1]);
                params.setGenjinren(paramResult[0]);
                params.setGenjinrenName(paramResult[1]);
                break;
            case REQUEST_KEY_BANJI:
                menu_item_value_3.setText(paramResult[1]);
                params.setStuClassId(paramResult[0]);
                params.setStuClassName(paramResult[1]);
                break;
        }

    }

    /**
     * Tells which grid an adapter or a click belongs to; the grids carry these values as tags and
     * MyAdapter keeps one.
     */
    private enum GroupType {
        res,
        status,
    }

    /**
     * Holds the single TextView that each grid cell consists of.
     */
    public class MyViewHolder extends MyBaseViewHolder {
        TextView button;
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // Stores the clicked position for the grid named by the parent's tag, then redraws only
        // that grid so its highlight moves.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (GroupType.status.equals(parent.getTag())) {
                params.setStatus_pos(position);
                statusAdapter.notifyDataSetChanged();
            } else if (GroupType.res.equals(parent.getTag())) {
                params.setRes_pos(position);
                resAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Grid adapter over DataDict items; it highlights the item whose position equals the saved
     * position for its group.
     */
    public class MyAdapter extends MyBaseAdapter<DataDict, MyViewHolder> {
        private final GroupType groupType;

        public MyAdapter(List<DataDict> datas, GroupType groupType) {
            super(datas);
            this.groupType = groupType;
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        /**
         * Each cell is a TextView built in code: centred, single line, ellipsized at the end, with
         * 5 dp of padding above and below.
         */
        @Override
        protected View initView(MyViewHolder holder, int position, ViewGroup parent) {
            holder.button = new TextView(parent.getContext());
            holder.button.setGravity(Gravity.CENTER);
            holder.button.setSingleLine(true);
            holder.button.setTextColor(context.getResources().getColor(R.color.text_color_666666));
            holder.button.setEllipsize(TextUtils.TruncateAt.END);
            holder.button.setBackgroundResource(R.drawable.rec_bg_selector);
            holder.button.setPadding(0, CommonUtil.dip2px(context, 5), 0, CommonUtil.dip2px(context, 5));
            return holder.button;
        }

        private void setBackgroud(MyViewHolder holder, int selected, int position) {
            // The selected cell gets a light blue rounded background and white text; the others
            // get the selector background and grey text.
            if (selected == position) {
                holder.button.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                holder.button.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.button.setBackgroundResource(R.drawable.rec_bg_selector);
                holder.button.setTextColor(context.getResources().getColor(R.color.huise_text_color));
            }
        }

        /**
         * Reads params on every redraw, which is why a notifyDataSetChanged after changing a
         * position moves the highlight.
         */
        @Override
        protected void setEntity(MyViewHolder holder, int position, View rootView, DataDict entity) {
            holder.button.setText(entity.getName());
            if (groupType == GroupType.status) {
                setBackgroud(holder, params.getStatus_pos(), position);
            } else if (groupType == GroupType.res) {
                setBackgroud(holder, params.getRes_pos(), position);
            }
        }
    }
}
