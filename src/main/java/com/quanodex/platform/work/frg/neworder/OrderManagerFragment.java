/*
 * Lets the user pick products from a paged, filterable list and passes the picks to a preview
 * screen that builds the order. A LoadingHandler fetches 20 rows per request through ManagerApi,
 * using the filter fields set from the sliding menu, and each loaded row is initialised before
 * display. Picks live in the insertion-ordered selected map, which changes through checkboxes, the
 * detail dialog, and results from the preview and search screens; each change made here goes
 * through selectedData to update the count label and confirm button. The customer from the
 * launching intent is snapshotted so a cancelled preview can restore it.
 */
package com.quanodex.platform.work.frg.neworder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.quanodex.ecdemo.common.dialog.ECAlertDialog;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.OrderListEntity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.neworder.OrderManagerFragmentVu;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public class OrderManagerFragment extends BaseBannerOnePagePresenterFragment<OrderManagerFragmentVu> implements OrderDetailDialog.OrderDetailCallBack, ISlidingMenuListener, EmptyActivity.IFragmentOnKeyDownHandler, OrderDetailDialog.OnDismissListener2, LoadingHandler.OnRefreshistener<OrderListEntity> {

    private int pageNum;
    String category;
    String productVersionId;
    String productQuarterId;
    String gradeDict;

    private LoadingHandler<OrderListEntity> handler;

    /**
     * Sent as key_cus_id to the preview. It stays true until the preview returns a customer and is
     * set back to true when a preview is cancelled.
     */
    private boolean newCusEntity = true;
    private static final int REQUEST_KEY_FOR_PREVIEW = 32;
    private static final int REQUEST_KEY_FOR_SEARCH = 64;
    public final static String REQUEST_KEY_FORCUSENTITY = "request_key_forcusentity";
    private OrderDetailDialog dialog;
    /**
     * Keyed by OrderHelper.getOrderId and kept in insertion order. The same instance goes to the
     * view and, as a Serializable extra, to the preview and search screens.
     */
    private LinkedHashMap<String, OrderInnerEntity> selected = new LinkedHashMap<>();
    private SpannableStringBuilder builder;
    private ForegroundColorSpan span;
    private OrderSlidingMenuMainAc orderSlidingMenuMainAc;
    /**
     * Defaults to an empty customer, so the preview gets one even when the launching intent has no
     * customer extra.
     */
    private CustomerEntity cusEntity = new CustomerEntity();
    private final String COUNTFOOTER = "个";
    private ECAlertDialog buildAlert;
    /**
     * Snapshot taken once in onActivityCreated. It is only ever cloned, so repeated cancels
     * restore the same state.
     */
    private CustomerEntity initialCusEntity;

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            OrderInnerEntity postion = vu.adapter.getData().get(position);
            String orderId = OrderHelper.getOrderId(postion);
            // An item that is already selected opens with the instance stored in selected rather
            // than the list row object.
            if (selected.containsKey(orderId)) {
                dialog = new OrderDetailDialog(getContext(), OrderManagerFragment.this, OrderManagerFragment.this, selected.get(orderId));
            } else {
                dialog = new OrderDetailDialog(getContext(), OrderManagerFragment.this, OrderManagerFragment.this, postion);
            }
            // The fragment listens on the dialog's second dismiss hook, so leaving without adding
            // can be confirmed in onDismiss2.
            dialog.setOnDismissListener2(OrderManagerFragment.this);
            dialog.show();
        }
    };

    @Override
    protected Class<OrderManagerFragmentVu> getVuClass() {
        return OrderManagerFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The intent extra replaces the default customer. The clone below must come after this so
        // the snapshot matches what the preview first receives.
        if (getActivity().getIntent().hasExtra(REQUEST_KEY_FORCUSENTITY)) {
            cusEntity = (CustomerEntity) getActivity().getIntent().getSerializableExtra(REQUEST_KEY_FORCUSENTITY);
        }
        try {
            if (cusEntity != null) {
                initialCusEntity = (CustomerEntity) cusEntity.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        vu.search_edit.setOnClickListener(searchListener);
        vu.btn_comfirme.setOnClickListener(comfirmeListener);
        vu.saixuan.setOnClickListener(saixuanListener);
        vu.setItemClickListener(onItemClickListener);
        vu.btn_comfirme.setEnabled(false);
        vu.ctb_title_label.setText(R.string.newOrder);
        vu.setSelectedItem(selected);
        vu.adapter.setOnCheckChangeListener(onCheckedListener);
        // The holder is shared by the handler and the server call below, so each request reads the
        // page number the handler keeps in it. Filters are read from the fields at call time, so
        // changes made in onSelector apply to the next load.
        final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
        handler = new LoadingHandler.Builder<OrderListEntity>().setIProgressTaget(vu.listView).setListview(vu.listView)
                .setOnRefreshListener(this).setPageNumHolder(pageNumHolder)
                .setIRetrofitCallServer(new IRetrofitCallServer<OrderListEntity>() {
                    @Override
                    public Observable<OrderListEntity> onCallServer() {
                        return ManagerApi.getIns().findProductForChooseForApp(AppHelper.getIUser().getToken(), pageNumHolder.pageNum, 20,
                                category, productVersionId, productQuarterId, gradeDict,null);
                    }
                }).build(OrderManagerFragment.this);
        handler.loadData();
    }

    @Override
    public void onAddOrderCallBack(OrderInnerEntity data) {
        // Clearing the dismiss hook first stops onDismiss2 from prompting about an unadded item.
        // The contains check keeps an item from being added twice.
        dismissDetailDialog();
        if (!OrderHelper.containsData(selected, data)) {
            selectedData(data, true);
        }
    }

    @Override
    public void onOrderImmediatelyCallBack(OrderInnerEntity data) {
        dismissDetailDialog();
        if (!OrderHelper.containsData(selected, data)) {
            selectedData(data, true);
        }
        // Same as onAddOrderCallBack, then goes straight to the preview with the updated
        // selection.
        startPreViewFragment();
    }

    private void startPreViewFragment() {
        // EmptyActivity hosts the fragment named by cls. The result comes back in onActivityResult
        // under REQUEST_KEY_FOR_PREVIEW.
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", OrderPreViewFragment.class.getName());
        intent.putExtra("key_data", selected);
        intent.putExtra("key_issupport_swip", false);
        intent.putExtra("key_cus_id", newCusEntity);//是不是首次新建
        intent.putExtra("key_cus_data", cusEntity);//客户实体类
        startActivityForResult(intent, REQUEST_KEY_FOR_PREVIEW);
    }

    private void startSearchFragment() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", OrderSearchFragment.class.getName());
        intent.putExtra("key_search_data", selected);
        intent.putExtra("key_issupport_swip", false);
        startActivityForResult(intent, REQUEST_KEY_FOR_SEARCH);
    }

    private View.OnClickListener comfirmeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startPreViewFragment();
        }
    };

    private View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startSearchFragment();
        }
    };

    private View.OnClickListener saixuanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (orderSlidingMenuMainAc == null) {
                orderSlidingMenuMainAc = new OrderSlidingMenuMainAc();
            }
            SlidingMenuManager.startMainSlidingMenuFragment(getContext(), vu.slidingmenuview, orderSlidingMenuMainAc, OrderManagerFragment.this);
        }
    };

    /**
     * Applies one add or remove through OrderHelper, then redraws the count and the list. Callers
     * that changed selected themselves pass null and false only to refresh.
     */
    private void selectedData(OrderInnerEntity data, boolean isAdd) {
        // Built lazily because getContext is needed to resolve the colour.
        if (builder == null || span == null) {
            builder = new SpannableStringBuilder();
            span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.btn_red));
        }

        OrderHelper.selectedData(selected, data, isAdd);

        // Confirm is enabled only while at least one item is selected.
        if (selected.size() == 0) {
            vu.btn_comfirme.setEnabled(false);
        } else {
            vu.btn_comfirme.setEnabled(true);
        }

        builder.clear();
        builder.append(String.valueOf(selected.size()));
        builder.append(COUNTFOOTER);
        // Only the number is coloured: with 12 items the text is 12个 and the span covers 0 to 2,
        // leaving the suffix plain.
        builder.setSpan(span, 0, String.valueOf(selected.size()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        vu.count_tv.setText(builder);
        vu.adapter.notifyDataSetChanged();
    }

    private CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            OrderInnerEntity data = (OrderInnerEntity) buttonView.getTag();
            // Acts only when the box state disagrees with the map, so a box whose state already
            // matches changes nothing.
            if (!isChecked && OrderHelper.containsData(selected, data)) {
                selectedData(data, false);
            } else if (!OrderHelper.containsData(selected, data) && isChecked) {
                selectedData(data, true);
            }
        }
    };

    private void clearSelected() {
        OrderHelper.clearSelected(selected);
        selectedData(null, false);
    }

    private void syncData(Map<String, OrderInnerEntity> map) {
        OrderHelper.syncData(selected, map);
        selectedData(null, false);
    }

    @Override
    public void onSelector(String... selecteItem) {
        // Needs at least four values, in the order category, version, grade, quarter.
        category = selecteItem[0];
        productVersionId = selecteItem[1];
        gradeDict = selecteItem[2];
        productQuarterId = selecteItem[3];
        pageNum = 0;
        if (handler != null) {
            handler.loadData2();
        }
    }

    @Override
    public void onDestroy() {
        // Sliding menus and the loading task are torn down before the base class is destroyed.
        SlidingMenuManager.destroySlidingMenus(getContext());
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Preview confirmed: adopt its selection and customer. newCusEntity false marks later
        // previews as no longer the first creation.
        if (requestCode == REQUEST_KEY_FOR_PREVIEW && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("request_key_formoredata")) {
                Map<String, OrderInnerEntity> syncdatas = (Map<String, OrderInnerEntity>) data.getSerializableExtra("request_key_formoredata");
                syncData(syncdatas);
            }
            if (data.hasExtra("request_key_formoredata_cus")) {
                cusEntity = (CustomerEntity) data.getSerializableExtra("request_key_formoredata_cus");
                newCusEntity = false;
            }
            //退出界面
            if (data.getBooleanExtra("request_key_finish", false)) {
                getActivity().finish();
            }
        } else if (requestCode == REQUEST_KEY_FOR_SEARCH && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("key_response")) {
                Map<String, OrderInnerEntity> syncdatas = (Map<String, OrderInnerEntity>) data.getSerializableExtra("key_response");
                syncData(syncdatas);
            }

            boolean startPreViewNow = data.getBooleanExtra("key_start_preview_now", false);
            if (startPreViewNow) {//开始预览界面
                startPreViewFragment();
            }
        } else if (requestCode == REQUEST_KEY_FOR_PREVIEW && resultCode == Activity.RESULT_CANCELED) {
            clearSelected();
            //还原两个界面的选择数据
            try {
                cusEntity = (CustomerEntity) initialCusEntity.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            newCusEntity = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter menu; only when the menu is closed does the exit check
        // run. The method returns false in every case.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (vu.slidingmenuview.isShowingMenu()) {
                vu.slidingmenuview.hideMenu();
            } else {
                onBackPressed();
            }
        }
        return false;
    }

    private void onBackPressed() {
        // With picks pending, leaving needs confirmation. The alert cannot be cancelled, so only
        // its buttons close it; the second listener finishes the activity and the first only
        // closes the alert.
        if (!selected.isEmpty()) {
            buildAlert = ECAlertDialog.buildAlert(getContext(), "已有选中产品,确认要返回吗?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    buildAlert.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                    buildAlert.dismiss();
                }
            });
            buildAlert.setTitle("确认返回吗?");
            buildAlert.setCanceledOnTouchOutside(false);
            buildAlert.setCancelable(false);
            buildAlert.show();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public boolean onDismiss2() {
        // Returns true after showing a confirm prompt when the dialog's item was never added, and
        // false when it is already selected.
        if (!OrderHelper.containsData(selected, dialog.getData())) {
            showDismissDialog();
            return true;
        }
        return false;
    }

    private void showDismissDialog() {
        buildAlert = ECAlertDialog.buildAlert(getContext(), "还未添加产品到报读单,确认要返回吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming closes the detail dialog without re-entering onDismiss2.
                dismissDetailDialog();
                buildAlert.dismiss();
            }
        });
        buildAlert.setTitle("确认返回吗?");
        buildAlert.setCanceledOnTouchOutside(false);
        buildAlert.setCancelable(false);
        buildAlert.show();
    }

    private void dismissDetailDialog() {
        // Removing the hook first keeps this dismiss from triggering onDismiss2 and its prompt. A
        // detail dialog must already have been opened.
        dialog.setOnDismissListener2(null);
        dialog.dismiss();
    }

    @Override
    public void onRefreshComplete(OrderListEntity data) {
        // A refresh replaces the list and recomputes the count label; rows are initialised before
        // the view sees them.
        for (OrderInnerEntity orderInnerEntity : data.getRows()) {
            orderInnerEntity.initData();
        }
        selectedData(null, false);
        vu.setData(data.getRows());
    }

    @Override
    public void onLoadComplete(OrderListEntity data) {
        // Later pages are initialised the same way and appended rather than replacing the list.
        for (OrderInnerEntity orderInnerEntity : data.getRows()) {
            orderInnerEntity.initData();
        }
        vu.addData(data.getRows());
    }
}
