package com.quanodex.ecdemo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanodex.platform.work.R;

/**
 * Dialog listing a few choices; a tap reports the choice's index and closes the dialog.
 */
public class ECListDialog extends Dialog {

    private TextView mTitleView;
    private OnDialogItemClickListener mListener;

    public ECListDialog(Context context, String[] items) {
        super(context, R.style.ECAlertDialogStyle);
        setContentView(R.layout.ec_list_dialog);
        mTitleView = (TextView) findViewById(R.id.dialog_tv_title);
        ListView listView = (ListView) findViewById(R.id.dialog_list);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.ec_list_dialog_item, R.id.dialog_item_text, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onDialogItemClick(ECListDialog.this, position);
                }
                dismiss();
            }
        });
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
    }

    public interface OnDialogItemClickListener {
        void onDialogItemClick(Dialog d, int position);
    }
}
