/*
 * Base for a dropdown PopupWindow whose content, width and height come from subclasses, with an
 * optional click-catching cover view laid over a parent layout. onCreate must run before hide,
 * showOrHide or showAtLocation, since they use the popup it builds. showOrHide toggles between
 * showing and dismissing according to isShowing, and a click on the cover calls hide.
 */
package com.prileria.android.wrapper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public abstract class PopupSuperWrapper {

    protected     Context         context;
    protected PopupWindow popupWindow ;
    /**
     * Holds the tag of the anchor passed to the latest showOrHide call.
     */
    protected Object type;
    private boolean isShowing;
    private View coverView;

    public abstract View onCreateView();

    public abstract int popupWidth();
    public abstract int popupHeight();

    public PopupSuperWrapper(Context context) {
        this.context = context;
    }

    public void onCreate() {
        popupWindow = new PopupWindow(popupWidth(), popupHeight());
        // The color has zero alpha, so the popup background is transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(onCreateView());
    }

    public void hide(){
        popupWindow.dismiss();
        if(coverView != null){
            coverView.setVisibility(View.GONE);
        }
        isShowing = false;
    }

    public void showOrHide(View anchor , ViewGroup parent){
        showOrHide(anchor,parent,true);
    }

    public void showOrHide(View anchor , ViewGroup parent,boolean needCover){
        showOrHide(anchor,parent,needCover,0,0);
    }

    public void showOrHide(View anchor , ViewGroup parent,boolean needCover,int xOff,int yOff){
        // The cover is built only once, so the needCover flag and parent of the first call decide
        // its color and placement for every later call.
        if(coverView == null){
            coverView = new View(anchor.getContext());
            if(needCover) {
                // Alpha 0x66 dims what lies beneath; the other branch is fully transparent but
                // still catches clicks.
                coverView.setBackgroundColor(new ColorDrawable(0x66000000).getColor());
            }else {
                coverView.setBackgroundColor(new ColorDrawable(0x00000000).getColor());
            }
            coverView.setOnClickListener(coverViewClickListener);
            // a LinearLayout parent is wrapped in a RelativeLayout so the cover can overlay it
            if(parent instanceof LinearLayout){
                // The parent is swapped for a RelativeLayout at the same index with the same
                // layout params, so the surrounding layout is unchanged; the cover is added after
                // the parent and so drawn above it.
                RelativeLayout relativeLayout = new RelativeLayout(anchor.getContext());
                ViewGroup group =  (ViewGroup) parent.getParent();
                int index = group.indexOfChild(parent);
                ViewGroup.LayoutParams params = parent.getLayoutParams();
                group.removeView(parent);

                relativeLayout.addView(parent, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                relativeLayout.addView(coverView);
                group.addView(relativeLayout, index, params);
            }else if(parent instanceof RelativeLayout){
                // Any other parent type gets a cover that is never added to a layout, so toggling
                // its visibility shows nothing.
                parent.addView(coverView);
            }
        }

        this.type = anchor.getTag();
        if(isShowing){
            popupWindow.dismiss();
            if(coverView != null){
                coverView.setVisibility(View.GONE);
            }
            isShowing = false;
        }else {
            popupWindow.showAsDropDown(anchor, xOff, yOff);

            if(coverView != null){
                coverView.setVisibility(View.VISIBLE);
            }
            isShowing = true;
        }
    }

    public void showAtLocation(View anchor , int gravity) {
        popupWindow.showAtLocation(anchor, gravity, 0, 0);
    }




    public View.OnClickListener coverViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
        }
    };



}
