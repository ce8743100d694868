/*
 * Builds the add-student-record form. The banner stub gets a title bar whose back button shows
 * R.string.Cancel. The content layout holds three nested stubs that initType, initDocDes and
 * initPic turn into rows for record type, description and picture, plus a save button. The three
 * init methods return this so onCreateContentView can chain them, and each needs the content
 * layout to be inflated first. Tapping the container hides the soft keyboard.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.IBannerOnePagerImpl;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.widget.InfoItemDelegate;
import com.quanodex.platform.work.widget.InfoItemViewDelegate;

public class AddStudentRecordFragmentVu extends BannerOnePageVu {

    /**
     * Only the back-button hook is overridden, and it looks up ctb_btn_back on each call, so it
     * needs the banner inflated first.
     */
    private final IBannerOnePagerImpl bannerImpl = new IBannerOnePagerImpl() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        }
    };
    /**
     * Public, unlike the other rows, so callers can reach the description delegate directly as
     * well as through the setters.
     */
    public InfoItemDelegate<TextView> docDes;
    private InfoItemDelegate<TextView> type;
    private InfoItemViewDelegate<ImageView> pic;
    private Button saveRecord;

    public IBannerOnePagerImpl getBannerImpl() {
        return bannerImpl;
    }

    public InfoItemViewDelegate<ImageView> getPic() {
        return pic;
    }

    @Override
    protected void onCreateContentView(ViewStub stub) {
        stub.setLayoutResource(R.layout.fragment_addstudentrecord);
        stub.inflate();
        // Chaining works because each init method returns this; all three must run after inflate,
        // since their stubs come from that layout.
        initType().initDocDes().initPic();
        saveRecord = Button.class.cast(view.findViewById(R.id.save));
        view.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the view's context to be a FragmentActivity; any other context
                // throws ClassCastException on the first tap.
                CommonUtil.hideSoftKeyboard(view.getContext().getApplicationContext(), (FragmentActivity) view.getContext());
            }
        });
    }

    public void setDocDesOnClickListener(View.OnClickListener onClickListener) {
        docDes.setOnClickListener(onClickListener);
    }

    public void setDocDesValue(String value) {
        docDes.value(value);
    }

    public void setTypeOnClickListener(View.OnClickListener onClickListener) {
        type.setOnClickListener(onClickListener);
    }

    public void setTypeValue(String value) {
        type.value(value);
    }

    /**
     * Sets a listener on the row delegate, while setPictureOnClickListener attaches to
     * pic.getView() instead, so the two can be handled separately.
     */
    public void setPicOnClickListener(View.OnClickListener onClickListener) {
        pic.setOnClickListener(onClickListener);
    }

    public void setPictureOnClickListener(View.OnClickListener onClickListener) {
        pic.getView().setOnClickListener(onClickListener);
    }

    public void setSaveButtonClickListener(View.OnClickListener onClickListener) {
        saveRecord.setOnClickListener(onClickListener);
    }

    private AddStudentRecordFragmentVu initType() {
        ViewStub vs = ViewStub.class.cast(view.findViewById(R.id.record_type));
        vs.setLayoutResource(R.layout.info_item_layout_2_1);
        type = new InfoItemDelegate<>(vs.inflate());
        type.title(R.string.recordType);
        type.valueHint(R.string.recordTypeHint);
        type.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        type.setBorderBottomPaddingLeft(20);
        type.setTitleDrawable(R.drawable.ico_bigtag, 2);

        return this;
    }

    private AddStudentRecordFragmentVu initDocDes() {
        ViewStub vs = ViewStub.class.cast(this.view.findViewById(R.id.record_describe));
        vs.setLayoutResource(R.layout.info_item_layout_2_1);
        View v = vs.inflate();

        docDes = new InfoItemDelegate<>(v);
        docDes.title(R.string.recordDec);
        docDes.valueHint(R.string.recordDecHint);
        docDes.setBorders(8, 2, this.view.getResources().getColor(R.color.com_border));
        docDes.setBorderBottomPaddingLeft(20);
        // A single line with end ellipsis keeps a long description to one row; being
        // non-focusable, it cannot be edited in place and gets its text through setDocDesValue.
        docDes.valueView().setSingleLine(true);
        docDes.valueView().setEllipsize(TextUtils.TruncateAt.END);
        docDes.valueView().setFocusable(false);
        docDes.valueView().setFocusableInTouchMode(false);
        docDes.setTitleDrawable(R.drawable.ico_bigtext, 2);
        // The length filter caps text on the value view at 20 characters, so a 25-character value
        // keeps its first 20.
        docDes.valueView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Hides the arrow on the description row only; the type row keeps its arrow.
        v.findViewById(R.id.arrow).setVisibility(View.GONE);

        return this;
    }

    private AddStudentRecordFragmentVu initPic() {
        ViewStub vs = ViewStub.class.cast(view.findViewById(R.id.record_img));
        vs.setLayoutResource(R.layout.info_item_layout_18);
        // The picture row uses a different row layout and InfoItemViewDelegate, which exposes an
        // inner ImageView through getView.
        pic = new InfoItemViewDelegate<>(vs.inflate());
        pic.title("添加图片");
        pic.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        pic.setTitleDrawable(R.drawable.ico_bigphoto, 2);

        return this;
    }

    @Override
    protected void onCreateBannerView(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_l_tv);
        stub.inflate();

        // Both casts throw ClassCastException if c_titlebar_l_tv does not give these ids
        // TextViews.
        TextView.class.cast(view.findViewById(R.id.ctb_btn_back)).setText(R.string.Cancel);
        TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(R.string.addRecord);
    }
}
