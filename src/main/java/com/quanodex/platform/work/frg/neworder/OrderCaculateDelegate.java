/*
 * Keeps the amounts of one order row in step with what the user types and picks. Watchers on the
 * count and price fields trim the input, write it into the current OrderInnerEntity, then run a
 * chain: ladder price, row total, row payment, and the sum of payments over mData. Each step
 * reports its result through OnCaculatListener. When the row has promotion IDs, its payment is set
 * to a placeholder and filled in later by a server request, whose reply reruns the sum. setEntity
 * and setmData choose the row and the list that these steps act on.
 */
package com.quanodex.platform.work.frg.neworder;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.OrderLadder;
import com.quanodex.platform.work.entity.OrderParam;
import com.quanodex.platform.work.entity.PendingAmountEntity;
import com.quanodex.platform.work.inter.ICommit;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.OnViewTag;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.SimpleTextWatcher;
import com.quanodex.platform.work.utils.TaskUtils;
import com.quanodex.platform.work.widget.SelectDiscountDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;

/**
 * description: 计算订单金额的代理
 */

public class OrderCaculateDelegate implements
        SelectDiscountDialog.ISelectDataListener {

    private final Fragment fragment;
    private final Activity activity;
    /**
     * Formats amounts with at most two decimals and no trailing zeros, always using '.' as the
     * separator whatever the device locale, so the strings parse back with Double.valueOf; e.g.
     * 37.50 becomes "37.5" and 6.0 becomes "6".
     */
    private final DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Row that the watchers write into and the calculations read; when null, typing is still
     * trimmed but nothing is stored.
     */
    private OrderInnerEntity entity;
    /**
     * All rows of the order, used only to sum their payments; the sum is skipped while this is
     * null.
     */
    private List<OrderInnerEntity> mData;
    private EditText priceEt;
    private EditText countEt;
    private OnViewTag<OrderInnerEntity> onViewTag;
    /**
     * Limits the count to three digits when it has no dot and to two decimals when it has one;
     * once a dot is present the integer part is not limited. Each correction rewrites the field
     * and returns, and the setText call passes the new text through this watcher again.
     */
    private final TextWatcher countTextWatcher = new SimpleTextWatcher()
    {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            try {
                // Skips text that already equals the stored quantity, so filling the field from
                // the entity does not rerun the calculations; a null entity is caught here and
                // handled by the check further down.
                if (s.toString().equals(entity.getQuantity()))return;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            //整数最多3位，小数最多2位
            if ( s.toString().indexOf(".")<0)
            {
                if (s.length()>3)
                {
                    s.delete(s.length() - 1, s.length());
                    countEt.setText(s.toString());
                    countEt.setSelection(s.length());
                    return;
                }
            }else if( s.toString().indexOf(".")>=0)
            {
                // True when more than two characters follow the dot: for "12.345" the dot is at 2
                // and 2 < 6-3, so the last digit is dropped, giving "12.34".
                if( s.toString().indexOf(".")<(s.toString().length()-3))
                {
                    s.delete(s.length() - 1, s.length());
                    countEt.setText(s.toString());
                    countEt.setSelection(s.length());
                    return;
                }else if(s.toString().equals("."))
                {
                    s.replace(0,1,"0.");
                    countEt.setText(s.toString());
                    countEt.setSelection(s.length());
                    return;
                }
            }

            countEt.setSelection(s.length());

            if(entity==null)return;
            // A quantity change runs the full chain and starts with the ladder price, because the
            // unit price can depend on the count.
            entity.setQuantity(s.toString());
            caculateJieTiPrice();
            caculateTotalPrice();
            caculatePament();
        }
    };
    private final OnCaculatListener onCaculatListener;

    /**
     * fragment and activity are used only to check, in the promotion reply, that the host is still
     * alive; the listener may be null, and then results are only stored on the entity.
     */
    public OrderCaculateDelegate(Fragment fragment, Activity activity1, OnCaculatListener onCaculatListener) {
        this.fragment = fragment;
        activity = activity1;
        this.onCaculatListener=onCaculatListener;
    }

    /**
     * Detaches the watcher from any previous field first, so only one price field feeds the entity
     * at a time.
     */
    public void setPriceEt(EditText priceEt) {
        if(this.priceEt!=null)
        {
            this.priceEt.removeTextChangedListener(priceTextWatcher);
        }
        this.priceEt = priceEt;
        priceEt.addTextChangedListener(priceTextWatcher);
    }

    public void setCountEt(EditText countEt) {
        if(this.countEt!=null)
        {
            this.countEt.removeTextChangedListener(countTextWatcher);
        }
        this.countEt = countEt;
        countEt.addTextChangedListener(countTextWatcher);
    }

    public void setmData(List<OrderInnerEntity> mData) {
        this.mData = mData;
    }

    /**
     * Switching the row recomputes nothing; callers run the calculate methods themselves.
     */
    public void setEntity(OrderInnerEntity entity) {
        this.entity = entity;
    }

    /**
     * Only limits the price to two decimals; indexOf > 0 leaves a leading dot to the "." case
     * below. Unlike the count, a price edit skips the ladder step, which would overwrite the typed
     * price with a product price.
     */
    private final TextWatcher priceTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            try {
                if (s.toString().equals(entity.getRealPrice()))return;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if ( s.toString().indexOf(".")>0&&
                    s.toString().indexOf(".")<(s.toString().length()-3))
            {
                s.delete(s.length() - 1, s.length());
                priceEt.setText(s.toString());
                priceEt.setSelection(s.length());
                return;
            }else if(s.toString().equals(".") )
            {
                s.replace(0,1,"0.");
                priceEt.setText(s.toString());
                priceEt.setSelection(s.length());
                return;
            }

            priceEt.setSelection(s.length());

            if(entity==null)return;
            entity.setRealPrice(s.toString());
            caculateTotalPrice();
            caculatePament();
        }
    };

    public void setOnViewTag(OnViewTag<OrderInnerEntity> onViewTag) {
        this.onViewTag = onViewTag;
    }

    /**
     * When the product allows ladder pricing, this resets the unit price to the product price and
     * then takes the price of the first ladder whose inclusive range holds the count. For example,
     * with ranges 1–10 and 11–20, a count of 15 picks the second, while 25 keeps the product
     * price. The listener is told the current price even when ladder pricing is off.
     */
    public void caculateJieTiPrice(){
        /**计算阶梯价格*/
        if(entity==null)return;

        if(entity.getProduct().getAllowLadderPrice()==1)
        {
            double counts = 0;
            if (!StringUtils.isEmpty(entity.getQuantity())) {
                counts = Double.valueOf(entity.getQuantity());
            }
            entity.setRealPrice(String.valueOf(entity.getProduct().getPrice()));
            List<OrderLadder> orderLadders = entity.getProduct().getProductLadderPriceList();
            for (int i = 0; i < orderLadders.size(); i++) {
                if (counts >= orderLadders.get(i).getProductQuantityStart() && counts <= orderLadders.get(i).getProductQuantityEnd()) {
                    entity.setRealPrice(String.valueOf(orderLadders.get(i).getProductPirce()));
                    break;
                }
            }
        }

        if(onCaculatListener!=null)
            onCaculatListener.onJieTiPrice(entity.getRealPrice());

    }
    /**
     * The row total is count times unit price, each taken as 0 when empty; e.g. 3 × 12.5 gives
     * "37.5".
     */
    public void caculateTotalPrice(){
        /**计算每组的总金额*/
        if(entity==null)return;
        double counts = 0;
        if (!StringUtils.isEmpty(entity.getQuantity())) {
            counts = Double.valueOf(entity.getQuantity());
        }
        double realPrice = 0;
        if (!StringUtils.isEmpty(entity.getRealPrice())) {
            realPrice = Double.valueOf(entity.getRealPrice());
        }
        entity.setTotalPrice(df.format(counts * realPrice));

        if(onCaculatListener!=null)
            onCaculatListener.onTotalPrice(entity.getTotalPrice());
    }
    /**
     * Clears any old promotion amount first. With promotion IDs, the payment becomes the
     * caculationg placeholder until the server reply arrives; otherwise it equals the row total.
     * The listener receives this provisional value, then the order-wide sum is recomputed.
     */
    public void caculatePament(){
        if(entity==null)return;
        entity.setPromotionAmount(null);
        if (!StringUtils.isEmpty(entity.getPromotionIds())) {
            entity.setPayment(OrderParam.caculationg);
            commitImpl.commit(entity,onViewTag);
        } else {
            entity.setPayment(entity.getTotalPrice());
        }

        if(onCaculatListener!=null)
            onCaculatListener.onPayment(entity.getPayment(),entity.getPromotionAmount(),onViewTag);
        caculateTotalPayment();
    }

    /**
     * Sums the payments of all rows in mData, e.g. "10" and "5.5" give "15.5". If any row is still
     * waiting for its promotion reply, the listener gets the placeholder instead of a partial sum.
     */
    public void caculateTotalPayment(){
        //计算总的实付金额
        if (mData != null) {
            double amount = 0;
            for (OrderInnerEntity e : mData) {
                if (OrderParam.caculationg.equals(e.getPayment())) {
                    if(onCaculatListener!=null)
                        onCaculatListener.onTotalPayment(OrderParam.caculationg);
                    return;
                }
                amount += Double.valueOf(e.getPayment());
            }

            if(onCaculatListener!=null)
                onCaculatListener.onTotalPayment(df.format(amount));
        }
    }

    /**
     * Requests the promotion-adjusted payment for a row, called with (entity, onViewTag). Requests
     * are tracked by getOrderId key: a new request for a key stops the one still pending, so only
     * the latest edit's reply is applied. Rows that share a key share this slot.
     */
    private final ICommit.ICommitImpl2<PendingAmountEntity> commitImpl = new ICommit.ICommitImpl2<PendingAmountEntity>() {

        private HashMap<String, Subscription> subscriptions;

        @Override
        public void commit(Object... objs) {
            final OrderInnerEntity entity = (OrderInnerEntity) objs[0];
            final OnViewTag onViewTag = (OnViewTag) objs[1];
            ObserverImplFlower<PendingAmountEntity> observer = new ObserverImplFlower<PendingAmountEntity>() {
                @Override
                public void onNext(PendingAmountEntity pendingAmountEntity) {
                    super.onNext(pendingAmountEntity);
                    // Drops the reply once the host activity or fragment is gone.
                    if (LifeUtils.isDead(activity, fragment)) return;
                    subscriptions.remove(getOrderId(entity));
                    entity.setPromotionAmount(df.format(pendingAmountEntity.getPromotionAmount()));
                    entity.setPayment(df.format(pendingAmountEntity.getRealPayAmount()));

                    // The view may now show another row, so its tag is compared with this entity
                    // before the listener updates it; the entity's stored payment and the order
                    // total are refreshed either way.
                    if (onViewTag == null || onViewTag.getViewTag().equals(entity)) {
                        //只有当前和对比相同时间才能刷新

                        if(onCaculatListener!=null)
                            onCaculatListener.onPayment(entity.getPayment(),entity.getPromotionAmount(),onViewTag);
                    }
                    //计算总的实付金额
                    caculateTotalPayment();
                }

            };
            if (subscriptions == null) subscriptions = new LinkedHashMap<>();
            if (subscriptions.containsKey(getOrderId(entity))) {
                TaskUtils.stop(subscriptions.get(getOrderId(entity)));
            }
            Subscription subscription = NetWorkRequestDelegate.getInstance().excuteRequest2(observer, new IRetrofitCallServer<PendingAmountEntity>() {
                @Override
                public Observable<PendingAmountEntity> onCallServer() {
                    // An empty price or quantity is sent as OrderParam.zero; the row total is sent
                    // as stored.
                    return ManagerApi.getIns().calculatePromotion(AppHelper.getIUser().getToken(),
                            entity.getPromotionIds(),
                            StringUtils.isEmpty(entity.getRealPrice()) ? OrderParam.zero : entity.getRealPrice(),
                            StringUtils.isEmpty(entity.getQuantity()) ? OrderParam.zero : entity.getQuantity(),
                            entity.getTotalPrice(),
                            0);
                }
            });
            subscriptions.put(getOrderId(entity), subscription);
        }
    };

    /**
     * Key for pending requests: the category plus the mini-class ID for mini-class rows that have
     * one, otherwise the category plus the product ID.
     */
    private String getOrderId(OrderInnerEntity entity) {
        if (CourseType.miniclass.value.equals(entity.getProduct().getCategory())&&entity.getMiniClass()!=null) {
            return entity.getProduct().getCategory() + entity.getMiniClass().getMiniClassId();
        } else {
            return entity.getProduct().getCategory() + entity.getProduct().getId();
        }
    }

    /**
     * Receives the dialog's chosen promotions. An empty choice stores the empty enum values;
     * otherwise IDs and names are each joined with CommonUtil.divideStringByComma. Needs entity to
     * be set. The payment is then recomputed through caculatePament.
     */
    @Override
    public void onSureBtnClickListener(List<String> PromotionIds, List<String> PromotionNames) {
        if(PromotionIds.size()==0)
        {
            entity.setPromotionIds(OrderParam.OrderDiscountEnum.empty.value);
            entity.setPromotionNames(OrderParam.OrderDiscountEnum.empty.name);
        }else
        {
            String[] strings = new String[PromotionIds.size()];
            PromotionIds.toArray(strings);
            String[] strings2 = new String[PromotionNames.size()];
            PromotionNames.toArray(strings2);
            entity.setPromotionIds(CommonUtil.divideStringByComma(strings).toString());
            entity.setPromotionNames(CommonUtil.divideStringByComma(strings2).toString());
        }

        if(onCaculatListener!=null)
            onCaculatListener.onPromotion(entity.getPromotionNames(),entity.getPromotionIds());

        caculatePament();
    }

    /**
     * Hands commitImpl to TaskUtils.onDestroy; replies that arrive after the host is gone are also
     * dropped by the LifeUtils.isDead check in onNext.
     */
    public void onDestory() {
        TaskUtils.onDestroy(commitImpl);
    }

    /**
     * Receives each result as a string, in the order the chain produces them: unit price, row
     * total, row payment with its promotion amount, then the order-wide payment. onPromotion
     * reports the dialog choice.
     */
    public interface OnCaculatListener {
        public void onJieTiPrice(String jieTiPrice);
        public void onTotalPrice(String totalPrice);
        public void onPayment(String payment,String promotionAmount,OnViewTag onViewTag);
        public void onPromotion(String promotionNames, String promotionIds);
        public void onTotalPayment(String payment);
    }
}
