package com.quanodex.ecdemo.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanodex.ecdemo.ui.ECFragmentActivity;
import com.quanodex.platform.work.R;

/**
 * Edits one text: title "edit_title", start text "edit_default_data"; saving returns the text
 * as "result_data".
 */
public class EditConfigureActivity extends ECFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_configure_activity);
        onActivityCreate();
        ((TextView) findViewById(R.id.ctb_title_label)).setText(getIntent().getStringExtra("edit_title"));
        final EditText content = (EditText) findViewById(R.id.edit_content_et);
        content.setText(getIntent().getStringExtra("edit_default_data"));
        findViewById(R.id.ctb_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ctb_btn_func).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("result_data", content.getText().toString().trim());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
}
