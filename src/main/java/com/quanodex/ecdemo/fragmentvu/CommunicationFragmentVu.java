/*
 * Builds a page whose banner holds a two-button radio group for one-to-one and one-to-many chat,
 * over an empty content layout. onCreateBannerView inflates the title bar and stores its
 * RadioGroup, and onCreateContentView inflates the body and binds groupChatBtn.
 * setRadioGroupListener must run after the banner exists. It reads the group's first two children
 * into the button fields that setFirstBtnChecked, setSecondBtnChecked and setRadioButtonEnabled
 * use. If those three run before it, the fields are still null.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.prileria.layouts.RadioButtonGroup;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

public class CommunicationFragmentVu extends BannerOnePageVu {

    public ImageButton groupChatBtn;
    public RadioGroup group;
    private RadioButton radioButtonOneToOne;
    private RadioButton radioButtonOneToMany;

    public void setFirstBtnChecked() {
        // Clears the other button before checking this one, so exactly one of the two ends up
        // checked.
        radioButtonOneToMany.setChecked(false);
        radioButtonOneToOne.setChecked(true);
    }

    public void setSecondBtnChecked() {
        radioButtonOneToOne.setChecked(false);
        radioButtonOneToMany.setChecked(true);
    }

    public void setRadioGroupListener(RadioButtonGroup.IOnCheckedChangeListener iOnCheckedChangeListener,
                                      CompoundButton.OnCheckedChangeListener listener) {
        RadioButtonGroup radioButtonGroup = new RadioButtonGroup();
        radioButtonGroup.setOnChangeListener(iOnCheckedChangeListener);
        // Child index 0 is taken as the one-to-one button and index 1 as one-to-many. Both buttons
        // share the per-button listener, and the group-level listener reports which one becomes
        // checked.
        radioButtonOneToOne = (RadioButton) group.getChildAt(0);
        radioButtonGroup.add(radioButtonOneToOne,listener);
        radioButtonOneToMany = (RadioButton) group.getChildAt(1);
        radioButtonGroup.add(radioButtonOneToMany,listener);
    }

    @Override
    protected void onCreateContentView(ViewStub stub) {
        stub.setLayoutResource(R.layout.f_emptycontent);
        stub.inflate();
        // The binding runs only after the inflate, because view is the page root inherited from
        // BannerOnePageVu and must already hold the content.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_communication);
        stub.inflate();
        group = ((RadioGroup) view.findViewById(R.id.radioGroup));

    }

    public void setRadioButtonEnabled(boolean enabled) {
        radioButtonOneToOne.setEnabled(enabled);
        radioButtonOneToMany.setEnabled(enabled);
    }
}
