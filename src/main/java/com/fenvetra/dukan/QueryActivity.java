/*
 * Loads the tag list into a spinner in the background and, on submit, POSTs the query text with
 * the chosen tag's id and the stored user id. The two steps meet only through the spinner: until
 * the tags arrive it has no adapter, so a submit then finds no selected tag and is refused with a
 * toast.
 */
package com.fenvetra.dukan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenvetra.dukan.api.Config;
import com.fenvetra.dukan.api.ApiService;
import com.fenvetra.dukan.api.PostRequest;
import com.fenvetra.dukan.api.RetrofitManager;
import com.fenvetra.dukan.models.AllTags;
import com.fenvetra.dukan.pojo.TagPojo;

import java.util.Hashtable;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Posts the user's query under a tag chosen from the server's tags.
 */
public class QueryActivity extends AppCompatActivity {
    Spinner spinner;
    EditText query;
    SharePref sharePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePref = new SharePref(this);
        setContentView(R.layout.activity_query);
        setTitle("Post Query");
        spinner = findViewById(R.id.spinner_tag);
        query = findViewById(R.id.et_query);
        // Uses the live client; if this request fails the spinner stays empty and the toast is the
        // only sign.
        new RetrofitManager(this).getRetrofit().create(ApiService.class).getTags().enqueue(new Callback<AllTags>() {
            @Override
            public void onResponse(Call<AllTags> call, retrofit2.Response<AllTags> response) {
                // ArrayAdapter shows each TagPojo through its toString, which decides the text the
                // user picks from.
                spinner.setAdapter(new ArrayAdapter<>(QueryActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, response.body().getTags()));
            }

            @Override
            public void onFailure(Call<AllTags> call, Throwable t) {
                Toast.makeText(QueryActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = query.getText().toString().trim();
                // The cast holds because the spinner's only adapter is filled with TagPojo items.
                TagPojo tag = (TagPojo) spinner.getSelectedItem();
                if (text.isEmpty() || tag == null) {
                    Toast.makeText(QueryActivity.this, "Please choose a tag and write your query", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> params = new Hashtable<>();
                // String.valueOf turns the stored int into its decimal text, since the form body
                // carries strings only.
                params.put("userid", String.valueOf(sharePref.getUserId("userid")));
                params.put("tagid", String.valueOf(tag.getId()));
                params.put("query", text);
                PostRequest.send(QueryActivity.this, Config.Query_URL, params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(QueryActivity.this, "Query posted", Toast.LENGTH_LONG).show();
                        // Closing returns to the previous screen; on failure PostRequest toasts
                        // and the form stays open for another try.
                        finish();
                    }
                });
            }
        });
    }
}
