/*
 * Sets up a notes screen whose submit button is usable only while the notes field holds text.
 * onCreate binds the views, then attaches a text watcher that switches the button's background and
 * enabled state on every edit. A click opens SubmitReportActivity and closes this screen. The
 * typed notes are not passed on.
 */
package com.melterix.com.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melterix.com.R;

public class AddReportActivity extends AppCompatActivity
{
    private TextView txt_report_heading_value;
    private EditText et_add_notes;
    private Button btn_submit_report;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_reports_activity_layout);
        // initView must run first, because the two later steps dereference the fields it assigns
        // and would throw NullPointerException on null views.
        initView();
        initViewValue();
        initViewEvents();
    }

    private void initView()
    {
        txt_report_heading_value = (TextView) findViewById(R.id.txt_report_heading_value);
        et_add_notes = (EditText) findViewById(R.id.et_add_notes);
        btn_submit_report = (Button) findViewById(R.id.btn_submit_report);
    }

    private void initViewValue()
    {
        // submit is only enabled while notes are present
        et_add_notes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // The watcher reads the field's whole current text rather than the callback
                // arguments. Any single character, even a space, counts as non-empty and enables
                // submit, while deleting the last character disables it again.
                if (et_add_notes.getText().toString().length() > 0) {
                    btn_submit_report.setBackgroundResource(R.drawable.button_shape);
                    btn_submit_report.setEnabled(true);
                } else {
                    btn_submit_report.setBackgroundResource(R.drawable.disable_button_shape);
                    btn_submit_report.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    private void initViewEvents()
    {
        btn_submit_report.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Calling finish after starting SubmitReportActivity drops this screen from the
                // back stack, so Back from the next screen does not return to the notes.
                Intent resultIntent = new Intent(AddReportActivity.this, SubmitReportActivity.class);
                startActivity(resultIntent);
                finish();
            }
        });
    }

}
