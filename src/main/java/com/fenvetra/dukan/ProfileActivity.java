/*
 * Prefills name and location from SharePref, checks both are non-blank, then POSTs them with the
 * stored mobile. Only after the server replies are the new values saved and the next screen
 * opened, so a failed request, which PostRequest reports by toast, leaves the stored profile
 * unchanged.
 */
package com.fenvetra.dukan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenvetra.dukan.api.Config;
import com.fenvetra.dukan.api.PostRequest;
import com.fenvetra.dukan.pojo.QueryPojo;

import java.util.Hashtable;
import java.util.Map;

/**
 * Saves the user's name and location with the verified mobile, then goes on to posting a query
 * (extra post "post") or to responding to the query it was handed (post "query").
 */
public class ProfileActivity extends AppCompatActivity {
    EditText name, location;
    SharePref sharePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setTitle("Profile");
        sharePref = new SharePref(this);
        name = findViewById(R.id.et_name);
        location = findViewById(R.id.et_location);
        name.setText(sharePref.getUser("name"));
        location.setText(sharePref.getUser("location"));
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String userName = name.getText().toString().trim();
                final String userLocation = location.getText().toString().trim();
                // Both values are trimmed first, so a field of only spaces counts as empty.
                if (userName.isEmpty() || userLocation.isEmpty()) {
                    Toast.makeText(ProfileActivity.this, "Please enter name and location", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A Hashtable throws NullPointerException on a null value, so the stored mobile
                // must not be null here.
                Map<String, String> params = new Hashtable<>();
                params.put("name", userName);
                params.put("location", userLocation);
                params.put("mobile", sharePref.getmobile("mobile"));
                PostRequest.send(ProfileActivity.this, Config.Profile_URL, params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The whole reply body, trimmed, is read as the user's numeric id; later
                        // requests send it as userid.
                        sharePref.setUserId("userid", Integer.parseInt(response.trim()));
                        sharePref.setUser("name", userName);
                        sharePref.setUser("location", userLocation);
                        // Any value other than "post", a missing extra included, leads to the
                        // response form; VerticalAdapter sends "query" together with the query it
                        // lists, which is forwarded unchanged.
                        Intent next = "post".equals(getIntent().getStringExtra("post"))
                                ? new Intent(ProfileActivity.this, QueryActivity.class)
                                : new Intent(ProfileActivity.this, ResponseActivity.class)
                                        .putExtra("query", (QueryPojo) getIntent().getParcelableExtra("query"));
                        startActivity(next);
                        // Finishing keeps the profile form out of the back stack once the next
                        // screen is open.
                        finish();
                    }
                });
            }
        });
    }
}
