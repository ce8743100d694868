/*
 * Renders a list of CommonFormEntity form rows as editable fields and copies typed text back into
 * each entity. It picks a layout and input type from the entity's type. One shared TextWatcher and
 * one focus listener are attached to every row's value field. The focus listener records the
 * focused field in currentFocusView, and the watcher writes into the entity tagged on that field,
 * so edits land in the focused row's entity. The focus listener also hides the call button of a
 * number-with-button row while its field is focused and shows it again when focus moves on. Row
 * and call-button clicks go to the listeners set through the two setters.
 */
package com.quanodex.platform.work.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CommonFormEntity;
import com.quanodex.platform.work.utils.SimpleTextWatcher;
import com.quanodex.platform.work.widget.NoneEmojiEditText;

import java.util.List;

public class AddCustomerAdapter extends MyBaseAdapter<CommonFormEntity, AddCustomerAdapter.AddCustomerViewHolder> {
    /**
     * Click listener for whole rows of every type except plain INPUT; each row view's tag is its
     * entity.
     */
    private android.view.View.OnClickListener onSelectListener;
    /**
     * Click listener for the tv_call button; the button's tag is its row's entity.
     */
    private android.view.View.OnClickListener onItemChildClickListener;
    /**
     * Field that most recently gained focus; the text watcher cannot tell which field changed, so
     * it relies on this.
     */
    private View currentFocusView;
    private TextWatcher textChangeListener = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Text changes are credited to the focused field, not to the field that changed. Text
            // set in code on another field would reach the wrong entity, which is why setEntity
            // detaches this watcher around its setText call.
            if (currentFocusView != null && currentFocusView instanceof EditText)
                if (currentFocusView.getTag() != null && currentFocusView.getTag() instanceof CommonFormEntity) {
                    CommonFormEntity commonFormEntity = (CommonFormEntity) currentFocusView.getTag();
                    // Both value and name receive the typed text, and setEntity reads name back
                    // into the field on rebind.
                    commonFormEntity.setValue(s.toString());
                    commonFormEntity.setName(s.toString());
                }
        }
    };
    /**
     * Previously focused field, kept so its call button can be restored when focus moves
     * elsewhere.
     */
    private View oldFocusView;
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                currentFocusView = v;
                // On the very first focus there is no previous field, so only the current field's
                // button is hidden. The next check then finds old and current equal and does
                // nothing.
                if (oldFocusView == null) {
                    oldFocusView = currentFocusView;
                    setCallPhoneViewVisibility(currentFocusView, View.GONE);
                }
                // Moving focus from field A to field B hides B's button and shows A's again.
                if (oldFocusView != currentFocusView) {
                    setCallPhoneViewVisibility(currentFocusView, View.GONE);
                    setCallPhoneViewVisibility(oldFocusView, View.VISIBLE);
                    oldFocusView = currentFocusView;
                }
            }
        }
    };

    public AddCustomerAdapter(List<CommonFormEntity> mData) {
        super(mData);
    }

    /**
     * Acts only on INPUT_NUMBER_WITH_BUTTON rows, finding the button in the field's parent.
     * Visibility changes only when it differs and the field holds non-blank text, so an empty
     * number field's button stays as setEntity left it. The tag cast relies on setEntity having
     * tagged every field with its entity.
     */
    private void setCallPhoneViewVisibility(View focusChangeView, int visibility) {
        CommonFormEntity commonFormEntity = (CommonFormEntity) focusChangeView.getTag();
        if (CommonFormEntity.FormType.INPUT_NUMBER_WITH_BUTTON.equals(commonFormEntity.getType())) {
            View parentView = (View) (focusChangeView).getParent();
            if (parentView != null) {
                TextView textView = (TextView) parentView.findViewById(R.id.tv_call);
                // View.findViewById returns the view itself when its id matches, so this is
                // normally the focused field.
                NoneEmojiEditText numEditText = (NoneEmojiEditText) focusChangeView.findViewById(R.id.menu_item_value);
                if (textView != null) {
                    if (textView.getVisibility() != visibility)
                        if (!(numEditText == null || numEditText.getText().toString().trim().isEmpty())) {
                            textView.setVisibility(visibility);
                        }
                }
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Maps entity type to view type: INPUT 0, INPUT_NUMBER 1, REMARK 2,
        // INPUT_NUMBER_WITH_BUTTON 4, and any other type 3. initView uses the same numbers to
        // choose layouts.
        if (CommonFormEntity.FormType.INPUT.equals(mData.get(position).getType())) {
            return 0;
        }
        if (CommonFormEntity.FormType.INPUT_NUMBER.equals(mData.get(position).getType())) {
            return 1;
        }
        if (CommonFormEntity.FormType.REMARK.equals(mData.get(position).getType())) {
            return 2;
        }

        if (CommonFormEntity.FormType.INPUT_NUMBER_WITH_BUTTON.equals(mData.get(position).getType())) {
            return 4;
        }
        return 3;
    }

    @Override
    protected AddCustomerViewHolder getViewHolder() {
        return new AddCustomerViewHolder();
    }

    @Override
    protected View initView(AddCustomerViewHolder result, int position, ViewGroup parent) {
        View view = null;
        // Types 0 and 1 share one layout and differ only in input type: free text, or digits
        // without suggestions. Both are capped at 999 characters.
        if (getItemViewType(position) == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_9, parent, false);
            ((EditText) view.findViewById(R.id.menu_item_value)).setInputType(InputType.TYPE_CLASS_TEXT);
            ((EditText) view.findViewById(R.id.menu_item_value)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(999)});
        } else if (getItemViewType(position) == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_9, parent, false);
            ((EditText) view.findViewById(R.id.menu_item_value)).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            ((EditText) view.findViewById(R.id.menu_item_value)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(999)});
        } else if (getItemViewType(position) == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_11_3, parent, false);
        } else if (getItemViewType(position) == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_2_1, parent, false);
        } else if (getItemViewType(position) == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_9_1, parent, false);
        }
        // Binds the holder to menu_item_label and menu_item_value, which every layout here must
        // contain.
        result.bind(view);
        return view;
    }

    @Override
    protected void setEntity(AddCustomerViewHolder result, int position, View convertView, CommonFormEntity commonFormEntity) {
        result.menuItemLabel.setText(commonFormEntity.getLabel());
        // The listeners are removed before setText so that filling in this entity's name neither
        // fires the watcher nor overwrites whichever entity has focus. They are re-added once
        // text, hint and tag are set.
        result.menuItemValue.removeTextChangedListener(textChangeListener);
        result.menuItemValue.setOnFocusChangeListener(null);
        result.menuItemValue.setText(commonFormEntity.getName());
        result.menuItemValue.setHint(commonFormEntity.getPlaceHolder());
        // The tag links the field to its entity for the watcher and for
        // setCallPhoneViewVisibility.
        result.menuItemValue.setTag(commonFormEntity);
        result.menuItemValue.addTextChangedListener(textChangeListener);
        result.menuItemValue.setOnFocusChangeListener(focusChangeListener);
        // Layouts without tv_call return null here. Where the button exists, a non-null value
        // shows it and a null value hides it.
        View textView = convertView.findViewById(R.id.tv_call);
        if (textView != null) {
            if (commonFormEntity.getValue() != null) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
        // Plain INPUT rows get no row or button click listener; all other types forward clicks
        // with the entity as the tag.
        if (getItemViewType(position) != 0) {
            convertView.setTag(commonFormEntity);
            convertView.setOnClickListener(onSelectListener);
            textView = convertView.findViewById(R.id.tv_call);
            if (textView != null) {
                textView.setTag(commonFormEntity);
                textView.setOnClickListener(onItemChildClickListener);
            }
        }
    }

    @Override
    protected boolean cancelConvert() {
        return true;
    }

    public void setOnSelectListener(View.OnClickListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnItemChildClickListener(View.OnClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    class AddCustomerViewHolder extends MyBaseViewHolder {
        @Bind(R.id.menu_item_label)
        TextView menuItemLabel;
        @Bind(R.id.menu_item_value)
        TextView menuItemValue;

        public void bind(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
