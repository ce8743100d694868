/*
 * Lets the user edit one customer's labels. The existing labels arrive through the hosting
 * activity's intent, and the full label catalogue is fetched from the server. Taps in the
 * catalogue or in the strip of chosen labels add, swap or remove labels. Both tap handlers keep
 * three things in step: the flow layout adapter's list of chosen entities, the list adapter's copy
 * of that list, and checkLabelMap, which holds each tag key's chosen label names joined by commas.
 * checkLabelMap is seeded once from the original labels before its first change or a save, so tags
 * the user never touched are still sent. A successful save sets a flag, and onClickBack then
 * returns the sorted chosen list as the activity result before finishing.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.PhonRecorder.entity.LabelEntity;
import com.quanodex.platform.work.PhonRecorder.entity.SingleLabelEntity;
import com.quanodex.platform.work.adapter.FlowLayoutAdapter;
import com.quanodex.platform.work.adapter.LabelListAdapter;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.vu.subsecribermanager.EditLabelFragmentVu;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class EditLabelFragment extends LazyLoadingFragment<EditLabelFragmentVu> {

    /**
     * Labels the customer already has, read from the intent extra "list". It may be null when the
     * extra is absent, and initCustomerLabel and setCustomerLabelToMap both allow for that.
     */
    private ArrayList<SingleLabelEntity> mLabelList;
    /**
     * Read from the intent extra "customerId"; saveCustomerLabel does nothing while it is null.
     */
    private String mCustomerId;
    /**
     * Compared with checkLabelMap.size(), so it caps the number of tag keys holding a value, not
     * the number of labels; one multi-choice tag with many labels counts once.
     */
    private final int LABEL_GROUND_MAX_SIZE = 10;                    //标签组最多添加10个
    /**
     * Maps a tag key such as "tag1" to its chosen label names joined by commas, e.g. "A,B". A key
     * is removed once its last label is taken out, so size() is the count of tag groups in use.
     */
    private final Map<String, String> checkLabelMap = new HashMap<>();
    /**
     * Never reset, so the seeding in setCustomerLabelToMap happens at most once per fragment
     * instance.
     */
    private boolean hasAddCustomerLabelToMap = false;                   //是否添加原有客户标签
    /**
     * Read and cleared by onClickBack; only a save response with result code 0 sets it.
     */
    private boolean hasLabelSaveSuccess = false;                        //标签是否修改成功

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setOnBackClickListener(onBackClickListener);
        vu.setOnSaveLabelListener(onSaveLabelListener);
        vu.setOnLabelListChildClickListener(onLabelListChildClickListener);
        vu.setOnLabelClickListener(onLabelClickListener);
        initCustomerLabel();
        getLabelListData();
    }

    /**
     * 客户原有标签
     */
    private void initCustomerLabel() {
        if (mLabelList != null && mLabelList.size() > 0) {
            vu.setLabelData(mLabelList);
            vu.setFlowLayoutVisibility(View.VISIBLE);
        } else {
            vu.setFlowLayoutVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        vu.setCustomerLabelScrollToEnd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, which comes before onActivityCreated, so mLabelList and mCustomerId
        // are set before initCustomerLabel and the listeners use them.
        getIntent();
    }

    private void getIntent() {
        Intent intent = getActivity().getIntent();
        mLabelList = intent.getParcelableArrayListExtra("list");
        mCustomerId = intent.getStringExtra("customerId");
    }

    @Override
    protected Class<EditLabelFragmentVu> getVuClass() {
        return EditLabelFragmentVu.class;
    }

    private final View.OnClickListener onSaveLabelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveCustomerLabel();
        }
    };


    /**
     * Handles a tap on a label in the full catalogue and returns true on every path. Work is done
     * on a copy of the flow adapter's data, which is then pushed into both adapters with setData.
     * For a single-choice tag (multiple 0), an empty slot is filled and the method returns early,
     * and a different label swaps in. For a multi-choice tag, the label is removed if it is
     * already chosen and appended otherwise.
     */
    private final TagFlowLayout.OnTagClickListener onLabelListChildClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {

            if (view == null) {
                return true;
            }

            View tagView = ((TagView) view).getTagView();
            if (!(tagView instanceof TextView)) {
                return true;
            }
            TextView labelListView = (TextView) tagView;

            // Seeds checkLabelMap with the original labels before this change, so the toggle below
            // acts on the full current state.
            setCustomerLabelToMap();

            FlowLayoutAdapter flowLayoutAdapter = vu.getFlowLayoutAdapter();
            if (flowLayoutAdapter == null) {
                return true;
            }

            ArrayList<SingleLabelEntity> newList = new ArrayList<>();
            newList.addAll(flowLayoutAdapter.getData());

            String labelItem = labelListView.getText().toString().trim();

            // The tapped view's tag carries the catalogue entity, which gives the group id, the
            // tag key and whether the group allows several labels.
            SingleLabelEntity mLabelItem = (SingleLabelEntity) labelListView.getTag();
            int mLabelGroupId = mLabelItem.getLabelGroupId();
            String mTagName = mLabelItem.getTag();
            int mMultiple = mLabelItem.getMultiple();

            //单选项
            if (mMultiple == 0) {
                //是否含有此单标签项
                String oldLabel = checkLabelMap.get(mTagName);

                //未选单标签项
                if (TextUtils.isEmpty(oldLabel)) {
                    newList.add(new SingleLabelEntity(labelItem, mTagName, mLabelGroupId, mMultiple));
                    flowLayoutAdapter.setData(newList);
                    //对应listview做出相同操作
                    vu.getLabelListAdapter().setCustomerLabel(newList);
                    //如果数据大于0显示
                    if (newList.size() > 0) {
                        vu.setFlowLayoutVisibility(View.VISIBLE);
                    }
                    setCheckLabelMap(mTagName, labelItem, 0);
                    vu.isAddCustomerLabel(true);
                    return true;
                } else {
                    // Swap case, e.g. tag2 holds "A" and "B" is tapped. The map value becomes "B",
                    // "B" is appended to the list, and labelItem becomes "A" so the loop below
                    // finds and removes the old entity. Its map call then removes "A" from "B",
                    // which leaves "B". If the tapped single-choice label is already the chosen
                    // one, nothing here runs and the loop deselects it.
                    if (!oldLabel.equals(labelItem)) {
                        setCheckLabelMap(mTagName, labelItem, 0);
                        vu.isAddCustomerLabel(true);
                        newList.add(new SingleLabelEntity(labelItem, mTagName, mLabelGroupId, mMultiple));
                        labelItem = oldLabel;
                    }
                }
            }


            // isCancel records whether the loop removed an entity; only the first entity whose
            // name matches is removed.
            boolean isCancel = false;
            //遍历已选标签
            for (int j = 0; j < newList.size(); j++) {
                String labelName = newList.get(j).getLabelName();
                //已选列表和点击后的标签相同
                if (!TextUtils.isEmpty(labelName) && labelName.equals(labelItem)) {
                    //从checkLabelMap中移除
                    setCheckLabelMap(mTagName, labelItem, false);
                    newList.remove(j);
                    flowLayoutAdapter.setData(newList);
                    vu.getLabelListAdapter().setCustomerLabel(newList);

                    if (newList.size() == 0) {
                        vu.setFlowLayoutVisibility(View.GONE);
                    }

                    // Skipped for a single-choice tag, so after a swap the true passed in the
                    // branch above stands.
                    if (mMultiple != 0) {
                        vu.isAddCustomerLabel(false);
                    }
                    isCancel = true;
                    break;
                }
            }

            // Nothing matched, so the label is new: it is appended to its tag's comma list and to
            // the chosen list.
            if (!isCancel) {

                setCheckLabelMap(mTagName, labelItem, true);

                newList.add(new SingleLabelEntity(labelItem, mTagName, mLabelGroupId, mMultiple));

                if (newList.size() > 0) {
                    vu.setFlowLayoutVisibility(View.VISIBLE);
                }
                flowLayoutAdapter.setData(newList);
                vu.getLabelListAdapter().setCustomerLabel(newList);
                vu.isAddCustomerLabel(true);
            }

            return true;

        }
    };

    /**
     * 点击已选标签进行删除
     */
    private final TagFlowLayout.OnTagClickListener onLabelClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {

            View tagView = ((TagView) view).getTagView();
            if (!(tagView instanceof TextView)) {
                return true;
            }
            TextView listItem = (TextView) tagView;

            setCustomerLabelToMap();

            String labelItem = listItem.getText().toString().trim();

            SingleLabelEntity mLabelItem = ((SingleLabelEntity) listItem.getTag());

            ArrayList<SingleLabelEntity> list = vu.getFlowLayoutAdapter().getData();
            if (list == null) {
                return true;
            }

            boolean status = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getLabelName().equals(labelItem)) {
                    // List.remove(Object) returns whether something was removed; status stays
                    // false when no name matched, and then neither the adapters nor the map are
                    // touched.
                    status = list.remove(list.get(i));
                    break;
                }
            }

            if (status) {
                LabelListAdapter labelListAdapter = vu.getLabelListAdapter();
                if (labelListAdapter != null) {
                    labelListAdapter.setCustomerLabel(list);
                    labelListAdapter.notifyDataSetChanged();
                    vu.getFlowLayoutAdapter().notifyDataChanged();

                    if (list.size() == 0) {
                        vu.setFlowLayoutVisibility(View.GONE);
                    }
                }
                // Uses the tag key from the tapped entity, so only that tag's comma list loses the
                // label.
                setCheckLabelMap(mLabelItem.getTag(), labelItem, false);

                vu.isAddCustomerLabel(false);
            }

            return true;

        }
    };

    /**
     * 已经选中的标签或者用户原有的标签加入map
     */
    private void setCustomerLabelToMap() {
        // Runs once per instance. The original labels are appended one by one, so two originals
        // under the same tag key become "A,B".
        if (!hasAddCustomerLabelToMap) {
            hasAddCustomerLabelToMap = true;
            SingleLabelEntity singleLabelEntity;

            if (mLabelList != null) {
                int size = mLabelList.size();
                for (int i = 0; i < size; i++) {
                    singleLabelEntity = mLabelList.get(i);
                    setCheckLabelMap(singleLabelEntity.getTag(), singleLabelEntity.getLabelName(), true);
                    vu.isAddCustomerLabel(true);
                }
            }
        }
    }

    /**
     * With option true, labelMap is appended to the tag's comma list, or starts the list. With
     * false, one occurrence is removed and the key is dropped when nothing remains: "A,B" minus
     * "A" gives "B", then minus "B" gives "" and the key goes. Removing from a key with no value
     * does nothing.
     */
    private void setCheckLabelMap(String tagMap, String labelMap, boolean option) {
        String oldMap = checkLabelMap.get(tagMap);
        if (option) {
            if (TextUtils.isEmpty(oldMap)) {
                checkLabelMap.put(tagMap, labelMap);
            } else {
                checkLabelMap.put(tagMap, splitLabel(oldMap, labelMap));
            }
        } else {
            if (!TextUtils.isEmpty(oldMap)) {
                oldMap = segmentationLabel(oldMap, labelMap);
                if (TextUtils.isEmpty(oldMap)) {
                    checkLabelMap.remove(tagMap);
                } else {
                    checkLabelMap.put(tagMap, oldMap);
                }
            }
        }
    }

    /**
     * Overload for single-choice tags: it replaces the whole value instead of appending, so the
     * tag holds one label; any other multiple value leaves the map unchanged.
     */
    private void setCheckLabelMap(String tagMap, String labelMap, int mMultiple) {
        if (mMultiple == 0) {
            checkLabelMap.put(tagMap, labelMap);
        }
    }

    private String splitLabel(String oldLabelItem, String labelItem) {
        return new StringBuffer(oldLabelItem).append(",").append(labelItem).toString();
    }

    private String segmentationLabel(String oldLabelItem, String labelItem) {
        // ArrayList.remove(Object) drops only the first equal entry, so "A,A" minus "A" leaves
        // "A".
        ArrayList<String> items = new ArrayList<>(Arrays.asList(oldLabelItem.split(",")));
        items.remove(labelItem);
        return TextUtils.join(",", items);
    }

    private void saveCustomerLabel() {
        if (mCustomerId == null) {
            return;
        }

        // This check runs before the seeding below, so it counts only the tag keys already in the
        // map at this point.
        if (checkLabelMap.size() > LABEL_GROUND_MAX_SIZE) {
            ToastUtil.showMessage("标签组最多只能选择" + LABEL_GROUND_MAX_SIZE + "个！");
            return;
        }

        // Seeds the map in case no label was tapped, so a save without edits still sends the
        // original labels.
        setCustomerLabelToMap();
        vu.getProgressView().showSubmit("保存中...");

        // onSaveLabelResponse returns the progress view to content on both success and error.
        NetWorkRequestDelegate.getInstance().excuteRequest2(onSaveLabelResponse, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                // Each of the ten fixed keys is read from checkLabelMap. A key with no entry is
                // passed as null, and map keys outside tag1 to tag10 are not sent.
                return ManagerApi.getIns().saveCustomerLabel(AppHelper.getIUser().getToken(),
                        EditLabelFragment.this.mCustomerId,
                        AppHelper.getIUser().getInstitutionId(),
                        getCheckLabelItem("tag1"),
                        getCheckLabelItem("tag2"),
                        getCheckLabelItem("tag3"),
                        getCheckLabelItem("tag4"),
                        getCheckLabelItem("tag5"),
                        getCheckLabelItem("tag6"),
                        getCheckLabelItem("tag7"),
                        getCheckLabelItem("tag8"),
                        getCheckLabelItem("tag9"),
                        getCheckLabelItem("tag10"));
            }
        });

    }

    private String getCheckLabelItem(String tagLabel) {
        return checkLabelMap.get(tagLabel);
    }

    private final View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickBack();
        }
    };

    /**
     * Reached from the back button and after a successful save. The result is set only when the
     * flag is true, and the flag is cleared first, so a later call finishes without setting a
     * result again.
     */
    private void onClickBack() {
        if (hasLabelSaveSuccess) {
            hasLabelSaveSuccess = false;
            Intent intent = new Intent();
            ArrayList<SingleLabelEntity> list = vu.getFlowLayoutAdapter().getData();
            // The chosen list is sorted in place, then returned under the same "list" extra the
            // screen was opened with.
            Collections.sort(list);
            intent.putParcelableArrayListExtra("list", list);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        MultiFragmentManager.get().finish(getActivity());
    }


    /**
     * 获取标签列表
     */
    private final ObserverImplFlower<List<LabelEntity>> onGetLabelListResponse = new ObserverImplFlower<List<LabelEntity>>() {

        @Override
        public void onNext(List<LabelEntity> t) {
            super.onNext(t);
            if (vu != null) {
                // On both success and error the progress view goes back to content; vu is checked
                // for null before each use.
                vu.setLabelListData(t);
                vu.getProgressView().showContent();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (vu != null) {
                vu.getProgressView().showContent();
            }
        }

    };


    public void getLabelListData() {

        NetWorkRequestDelegate.getInstance().excuteRequest2(onGetLabelListResponse, new IRetrofitCallServer<List<LabelEntity>>() {
            @Override
            public Observable<List<LabelEntity>> onCallServer() {
                // Unwraps the response envelope so the observer receives only its data list.
                return ManagerApi.getIns()
                        .getLabelList(AppHelper.getIUser().getToken())
                        .map(new Func1<XBCommonEntityResponse<List<LabelEntity>>, List<LabelEntity>>() {
                            @Override
                            public List<LabelEntity> call(XBCommonEntityResponse<List<LabelEntity>> listXBCommonEntityResponse) {
                                return listXBCommonEntityResponse.getData();
                            }
                        });
            }
        });
    }


    /**
     * 保存用户标签
     */
    private final ObserverImplFlower<XBCommonEntityResponse> onSaveLabelResponse = new ObserverImplFlower<XBCommonEntityResponse>() {
        @Override
        public void onNext(XBCommonEntityResponse xbCommonEntityResponse) {
            super.onNext(xbCommonEntityResponse);
            // A non-zero result code leaves hasLabelSaveSuccess false and keeps the screen open
            // so the user can try saving again.
            if (xbCommonEntityResponse.getResultCode() == 0) {
                // If vu is null the flag stays false, so onClickBack below finishes without
                // setting a result.
                if(vu!=null) {
                    ToastUtil.showMessage("保存成功");
                    vu.getProgressView().showContent();
                    hasLabelSaveSuccess = true;
                }
                // A successful save leaves the screen at once through onClickBack, which now
                // returns the chosen labels.
                onClickBack();
            } else {
                ToastUtil.showMessage("保存失败");
                if (vu != null) {
                    vu.getProgressView().showContent();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            ToastUtil.showMessage("保存失败");

            if (vu != null) {
                vu.getProgressView().showContent();
            }
            hasLabelSaveSuccess = false;
        }

    };

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(onGetLabelListResponse);
        TaskUtils.onDestroy(onSaveLabelResponse);
        super.onDestroy();
    }
}
