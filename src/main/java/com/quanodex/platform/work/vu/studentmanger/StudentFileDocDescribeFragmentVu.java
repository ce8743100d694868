/*
 * Screen for entering a short record description: a title bar with a save button above an input
 * field whose counter shows how many of 20 characters remain. onCreateContentView binds the field
 * and the counter and installs a watcher that refreshes the counter and enables save only while
 * the text is non-empty. getEditContent reads the text, and getBannerImpl exposes the back and
 * save click hooks.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.IBannerOnePagerImpl;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

public class StudentFileDocDescribeFragmentVu extends BannerOnePageVu{

	private TextView hint;
	
	private EditText edit;
	
	private IBannerOnePagerImpl bannerImpl = new IBannerOnePagerImpl() {
		@Override
		public void setFuncBtnClickListener(View.OnClickListener listener) {
			view.findViewById(R.id.ctb_btn_func).setOnClickListener(listener);
		}
		
		@Override
		public void setBackBtnClickListener(View.OnClickListener listener) {
			view.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
		}
	};

	public IBannerOnePagerImpl getBannerImpl() {
		return bannerImpl;
	}

	@Override
	protected void onCreateContentView(ViewStub stub) {
		stub.setLayoutResource(R.layout.fragment_filedocdescriber);
		stub.inflate();
		this.edit = (EditText) this.view.findViewById(R.id.input);
		this.hint = (TextView) this.view.findViewById(R.id.recordNum);
	    edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The counter is 20 minus the current length, e.g. typing 7 characters shows 13.
                hint.setText(""+(20-s.length()));
                // Save is disabled only once the text becomes empty; before the first edit the
                // button keeps whatever state the layout gives it.
                if(s.length()==0){
                	
                	((TextView)view.findViewById(R.id.ctb_btn_func)).setEnabled(false);
                	
                }else{
                	((TextView)view.findViewById(R.id.ctb_btn_func)).setEnabled(true);
                }
            }
        });

	}
	/**
     * 获取edittext文本内容
     */
    public String getEditContent(){
        // Valid only after onCreateContentView has assigned edit.
        return edit.getText().toString();
    }

	@Override
	protected void onCreateBannerView(ViewStub stub) {
		stub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
		stub.inflate();
		((TextView)view.findViewById(R.id.ctb_btn_func)).setText(R.string.save);
		((TextView)view.findViewById(R.id.ctb_title_label)).setText(R.string.recordDec);
	}

}
