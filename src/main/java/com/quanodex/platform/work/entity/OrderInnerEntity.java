/*
 * Builds one line of an order around a product, with an optional class, and fills its quantity,
 * unit price, total, payment, promotion fields and first lesson date from that product. initData
 * is the entry point: it picks defaults by product category, calls caculateJieTiPrice to choose a
 * tier price for the quantity, then derives the total and copies it into payment. clearData
 * repeats that reset, syncData copies edited values from another line, and clone deep-copies the
 * product and class so edits on a copy leave the original alone. Lines compare equal by product
 * and class, not by amounts.
 */
package com.quanodex.platform.work.entity;

import com.prileria.android.utils.DateUtils;
import com.prileria.android.utils.StringUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**课程（商品）一些列字段动态赋值处理对象*/
public class OrderInnerEntity implements Serializable,Cloneable {
    /**
     * Formats totals with at most two fraction digits and no trailing zeros, using US symbols so
     * the separator is a dot on any device locale; for example 1365.0 becomes "1365".
     */
    private static DecimalFormat df=new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
    private String realPrice;//实际单价
    private String totalPrice;//总价
    private OrderEntity product;//课程（商品）
    private MiniClassEntity miniClass;//所属班级（若非班级课程则为空）
    /**
     * Kept as text: "1" for other-category lines, a decimal string such as "30.0" for class lines,
     * or OrderParam.empty when there is no quantity.
     */
    private String quantity;//数量
    private String payment;//实收合计
    private String promotionIds;//优惠id
    private String promotionAmount;//优惠合计

    private String promotionNames;//优惠名称
    private String firstSchoolTime;//首次上课时间
    private String ladderStr;

    public String getPromotionNames() {
        return promotionNames;
    }

    public void setPromotionNames(String promotionNames) {
        this.promotionNames = promotionNames;
    }

    public void setProduct(OrderEntity product) {
        this.product = product;
    }

    public OrderEntity getProduct() {
        return product;
    }

    public MiniClassEntity getMiniClass() {
        return miniClass;
    }

    public void setMiniClass(MiniClassEntity miniClass) {
        this.miniClass = miniClass;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPromotionIds() {
        return promotionIds;
    }

    public void setPromotionIds(String promotionIds) {
        this.promotionIds = promotionIds;
    }

    public String getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(String promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public String getFirstSchoolTime() {
        return firstSchoolTime;
    }

    public void setFirstSchoolTime(String firstSchoolTime) {
        this.firstSchoolTime = firstSchoolTime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getLadderStr() {
        return ladderStr;
    }

    public void setLadderStr(String ladderStr) {
        this.ladderStr = ladderStr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrderInnerEntity that = (OrderInnerEntity) o;
        // Two lines are equal when the product ids match and the classes are equal; quantity and
        // prices are ignored. product must be non-null here; miniClass may be null.
        return product.equals(that.product) && (miniClass != null ? miniClass.equals(that.miniClass) : that.miniClass == null);

    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals uses, so equal lines hash alike; product must be
        // non-null.
        int result = product.hashCode();
        result = 31 * result + (miniClass != null ? miniClass.hashCode() : 0);
        return result;
    }

    /**
     * Requires product to be set; overwrites promotion fields, quantity, prices, payment and, for
     * class lines, the first lesson date, discarding earlier edits.
     */
    public void initData(){
        //优惠
		if(product.getPromotionId()==OrderParam.noDiscount){
			// Reached when the product's promotion id is the same reference as
			// OrderParam.noDiscount, since == compares identity rather than text; both branches
			// take their values from OrderDiscountEnum and differ in the name shown.
			setPromotionIds(OrderParam.OrderDiscountEnum.nulls.value);
			setPromotionNames(OrderParam.OrderDiscountEnum.nulls.name);
		}else{
			setPromotionIds(OrderParam.OrderDiscountEnum.empty.value);
			setPromotionNames(OrderParam.OrderDiscountEnum.empty.name);
		}
        promotionAmount=OrderParam.empty;

		//非班级课程
		if(CourseType.other.value.equals(product.getCategory())){
			// Other-category lines are fixed at one unit, so the ladder lookup below runs with a
			// count of 1.
			quantity="1";
			caculateJieTiPrice();
            // Uses String.valueOf rather than df, so a unit price of 200 yields "200.0"; realPrice
            // is parsed back here and must be numeric.
            setTotalPrice(String.valueOf(Double.valueOf(realPrice)*1));
		//班级课程
		}else if(CourseType.miniclass.value.equals(product.getCategory())){
			//是否已添加班级
			if(miniClass!=null){
				//课时：班级总课时-已上课时
				quantity=String.valueOf(product.getMiniClassTotalhours()-miniClass.getConsume());
			}else{
                // Without an attached class the full default hours are used; with one, 40 total
                // hours and 10 consumed give "30.0".
                quantity=String.valueOf(product.getMiniClassTotalhours());
            }
			//计算实际单价
			caculateJieTiPrice();
            // This check runs after the ladder lookup, so realPrice is already the tier price for
            // a count of 0 when quantity is cleared to OrderParam.empty.
            if(Double.parseDouble(quantity) == 0){
				quantity=OrderParam.empty;
			}
			// A non-empty product payment wins; otherwise the total is quantity times realPrice,
			// so 30 hours at 45.5 gives "1365", or "0" when quantity was cleared.
			if(StringUtils.isEmpty(product.getPayment())){
				if(StringUtils.isEmpty(quantity)){
					setTotalPrice(df.format(0));
				}else{
                    setTotalPrice(df.format(Double.valueOf(quantity)*Double.valueOf(realPrice)));
				}
			}else{
			    setTotalPrice(product.getPayment());
            }
		//增值课程
		}else{
			// Remaining categories start with no quantity, so the ladder lookup counts 0 and the
			// total is OrderParam.zero.
			quantity=OrderParam.empty;
			caculateJieTiPrice();
			setTotalPrice(OrderParam.zero);
		}
		//实收合计
		setPayment(getTotalPrice());

		//首次上课时间
		if(CourseType.miniclass.value.equals(product.getCategory())){
			// Only class lines get a first lesson date, taken from today's date via
			// DateUtils.formatYYYYMMDD; other lines keep whatever value they already held.
			setFirstSchoolTime(DateUtils.formatYYYYMMDD(new Date()));
		}
    }
    /**
     * An empty quantity counts as 0 and the flat product price is the default; with ladder pricing
     * on, the first tier in list order whose range contains the count replaces it.
     */
    private void caculateJieTiPrice(){
    //则计算优惠策略
        double myCount=0;
        if(!StringUtils.isEmpty(quantity)){
            myCount=Double.valueOf(quantity);
        }
        setRealPrice(String.valueOf(product.getPrice()));
        //阶梯价
        if(product.getAllowLadderPrice()==1){
            List<OrderLadder> productLadderPriceList = product.getProductLadderPriceList();
            // Bounds are inclusive at both ends and the scan stops at the first hit, so with tiers
            // 1–10 at 50 and 10–20 at 45 a count of 10 pays 50; a count outside every tier keeps
            // the flat price.
            for (int j = 0; j < productLadderPriceList.size(); j++) {
                //课时数在阶梯基数的区间内
                if (myCount >= productLadderPriceList.get(j).getProductQuantityStart() && myCount <= productLadderPriceList.get(j).getProductQuantityEnd()) {
                    setRealPrice(String.valueOf(productLadderPriceList.get(j).getProductPirce()));
                    return;
                }
            }
        }
    }

    /**
     * Discards edits by rerunning initData; the product and class stay attached.
     */
    public void clearData(){
        initData();
    }
    /**
     * Copies the editable amounts, promotions and date from another line but keeps this line's
     * product, class and ladderStr; myShopper must be non-null.
     */
    public void syncData(OrderInnerEntity myShopper){
        setQuantity(myShopper.getQuantity());
        setPayment(myShopper.getPayment());
        setPromotionIds(myShopper.getPromotionIds());
        setPromotionNames(myShopper.getPromotionNames());
        setPromotionAmount(myShopper.getPromotionAmount());
        setTotalPrice(myShopper.getTotalPrice());
        setRealPrice(myShopper.getRealPrice());
        setFirstSchoolTime(myShopper.getFirstSchoolTime());
    }
    @Override
    public OrderInnerEntity clone() throws CloneNotSupportedException {
        OrderInnerEntity clone = (OrderInnerEntity) super.clone();
        // Cloning the product through OrderEntity.clone lets its ladder list change independently;
        // the String fields are immutable and need no copy.
        clone.product = this.product.clone();
        if(miniClass!=null){
            clone.miniClass= this.miniClass.clone();
        }
        return clone;
    }
}
