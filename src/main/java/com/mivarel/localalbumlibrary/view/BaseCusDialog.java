/*
 * Builds a bottom-sheet dialog from views inside an existing container. A hidden RelativeLayout
 * root holds a tappable translucent mask and a content view pinned to the bottom. setContentView
 * must run before show or dismiss, because it creates the mask and content that their animations
 * use. The root's visibility is the only record of whether the dialog is showing.
 */
package com.mivarel.localalbumlibrary.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mivarel.localalbumlibrary.utils.AnimatorUtils;

public class BaseCusDialog {

    protected Context context;
    private View mask;
    protected View contentView;
    private RelativeLayout dialogView;

    private View.OnClickListener hideDialogListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(isShowing()) {
    			dismiss();
    		}
		}
	};

    public BaseCusDialog(Context context, ViewGroup contentViewContainer) {
        this.context = context;
        dialogView = new RelativeLayout(context);
        // The root joins the caller's container at once but stays GONE until show.
        contentViewContainer.addView(dialogView);
        dialogView.setVisibility(View.GONE);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;

        mask = new View(context);
        mask.setBackgroundDrawable(new ColorDrawable(0xaa000000));
        mask.setOnClickListener(hideDialogListener);

        // The mask is added before the content, so the content draws above it and gets its own
        // taps.
        dialogView.addView(mask);

        // add content view.
        ViewGroup.LayoutParams contentLayoutParams = this.contentView.getLayoutParams();
        // Only the width and height of the content's own layout params are kept, so the content
        // must already carry params, as a view inflated with a parent does.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                contentLayoutParams.width, contentLayoutParams.height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.contentView.setLayoutParams(params);
        dialogView.addView(this.contentView);
    }
    
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(context).inflate(layoutResID, dialogView, false));
    }

    public View getContentView() {
        return contentView;
    }

    public void show() {
        // The guard stops a repeat call while visible from restarting the slide-in.
        if(!isShowing()) {
            AnimatorUtils.popUp(contentView, mask, dialogView);
        }
    }

    public void dismiss() {
        if(isShowing()) {
            AnimatorUtils.popDown(contentView, mask, dialogView);
        }
    }

    public boolean isShowing() {
        return dialogView.getVisibility() == View.VISIBLE;
    }

    protected View findViewById(int res) {
        return dialogView.findViewById(res);
    }
}
