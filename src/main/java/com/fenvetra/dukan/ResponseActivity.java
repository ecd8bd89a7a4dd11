/*
 * Reads the query passed in the "query" extra, shows its text, and POSTs the typed response with
 * the stored user id and the query's id as postid. The screen closes only after the server
 * accepts, so a failure keeps the typed text in place.
 */
package com.fenvetra.dukan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenvetra.dukan.api.Config;
import com.fenvetra.dukan.api.PostRequest;
import com.fenvetra.dukan.pojo.QueryPojo;

import java.util.Hashtable;
import java.util.Map;

/**
 * Shows the query (the "query" extra) and posts the user's response to it.
 */
public class ResponseActivity extends AppCompatActivity {
    EditText response;
    SharePref sharePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePref = new SharePref(this);
        setContentView(R.layout.activity_response);
        setTitle("Respond");
        // The extra must be present; ProfileActivity and VerticalAdapter both put a QueryPojo
        // under "query" before starting this screen.
        final QueryPojo queryPojo = getIntent().getParcelableExtra("query");
        ((TextView) findViewById(R.id.txt_query)).setText(queryPojo.getQuery());
        response = findViewById(R.id.et_response);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a response of only spaces is refused.
                String text = response.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(ResponseActivity.this, "Please write your response", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> params = new Hashtable<>();
                params.put("userid", String.valueOf(sharePref.getUserId("userid")));
                params.put("postid", String.valueOf(queryPojo.getId()));
                params.put("response", text);
                PostRequest.send(ResponseActivity.this, Config.Response_URL, params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String reply) {
                        Toast.makeText(ResponseActivity.this, "Response sent", Toast.LENGTH_LONG).show();
                        // Closing returns to the screen below in the back stack; failures are
                        // reported by PostRequest's toast instead.
                        finish();
                    }
                });
            }
        });
    }
}
