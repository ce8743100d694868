/*
 * Wraps one row of the filter popup: it binds a clickable row view to a single SessionChildType
 * and reports that type to an ISelectFlagListener on click. It also shows a selection mark when
 * the popup's current type matches. The init methods look up and store the child views; each must
 * run before its matching setter, because the setters use only the stored views.
 */
package com.quanodex.platform.work.frg.notice;

import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.platform.work.entity.SessionChildType;

public class FilterSessionChildTypeItemDelegate {
    private ImageView imageView;
    private TextView textView;
    private ImageView selectImageView;
    private SessionChildType mSessionChildType;
    private View view;

    public FilterSessionChildTypeItemDelegate(View view, final SessionChildType sessionChildType,final ISelectFlagListener listener) {
        this.view = view;
        this.mSessionChildType = sessionChildType;
        // A click reports the type given at construction; with a null listener the click does
        // nothing.
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    listener.onItemSelect(sessionChildType);
                }
            }
        });
    }

    public ImageView initPicLable(int id){
        return imageView = (ImageView) view.findViewById(id);
    }
    public TextView initTitle(int id){
        return textView = (TextView) view.findViewById(id);
    }
    public ImageView initSelectImage(int id){
        return selectImageView = (ImageView) view.findViewById(id);
    }

    public void setPicLable(int id){
        imageView.setImageResource(id);
    }
    public void setTitle(String str){
        textView.setText(str);
    }
    public void setTitle(Spanned str){
        textView.setText(str);
    }

    public void  setSelectImage(int id){
        selectImageView.setImageResource(id);
    }
    private void setSelectImageVisibility(int visibility){
        selectImageView.setVisibility(visibility);
    }

    /**
     * Compares by reference. INVISIBLE rather than GONE keeps the mark's space, so the row layout
     * does not shift between selected and unselected.
     */
    public void isShowSelect(SessionChildType sessionChildType){
        if(mSessionChildType== sessionChildType){
            setSelectImageVisibility(View.VISIBLE);
        }else{
            setSelectImageVisibility(View.INVISIBLE);
        }
    }

    public interface ISelectFlagListener {
        void onItemSelect(SessionChildType sessionChildType);
    }
}
