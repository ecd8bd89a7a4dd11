/*
 * Lists the responses to one query for the stored user. onCreate takes the query from the intent
 * extra "query" and the user id from SharePref, then loads the list; the retry button repeats the
 * load. Like the query screen, it uses the live service when an active network exists and the
 * cached one otherwise, then replaces the list and builds a new adapter. The arc loader and the
 * error layout are switched in opposite directions by the error helpers, and success hides the
 * loader.
 */
package com.fenvetra.dukan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leo.simplearcloader.SimpleArcLoader;
import com.fenvetra.dukan.adapter.SeeResponseAdapter;
import com.fenvetra.dukan.api.ApiService;
import com.fenvetra.dukan.api.RetrofitManager;
import com.fenvetra.dukan.models.AllResponse;
import com.fenvetra.dukan.pojo.QueryPojo;
import com.fenvetra.dukan.pojo.SeeResponsePojo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeeResponseActivity extends AppCompatActivity {

    List<SeeResponsePojo> seeResponselist = new ArrayList<>();
    QueryPojo queryPojo;
    Button btnRetry;
    TextView txtError;
    LinearLayout errorLayout;
    RecyclerView vertical;
    SeeResponseAdapter adapter;
    int userid = 0;
    SharePref sharePref;

    Context context;
    private ApiService apiService;
    private ApiService cachedApiService;
    SimpleArcLoader progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_response);
        setTitle("See Resonse");

        context = this;
        apiService = new RetrofitManager(context).getRetrofit().create(ApiService.class);
        cachedApiService = new RetrofitManager(context).getCachedRetrofit().create(ApiService.class);

        // queryPojo must be non-null here, as both request builders call getId on it.
        queryPojo =  getIntent().getParcelableExtra("query");

        // The SharePref instance must be created first, because getUserId reads through the static
        // context its constructor sets; a missing id yields 0.
        sharePref = new SharePref(context);
        userid = SharePref.getUserId("userid");

        vertical = findViewById(R.id.vertical);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        btnRetry = (Button) findViewById(R.id.error_btn_retry);
        txtError = (TextView) findViewById(R.id.error_txt_cause);
        progressBar=findViewById(R.id.main_progress);

        loadResponse();

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadResponse();
            }
        });
    }

    private void addResponse() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        vertical.setLayoutManager(layoutManager);
        // The adapter receives the live service, not the cached one, whatever branch loaded the
        // list.
        adapter = new SeeResponseAdapter(context, seeResponselist, apiService);
        vertical.setAdapter(adapter);
    }

    private void loadResponse() {
        hideErrorView();
        if (isNetworkConnected()) {
            callResponseApi().enqueue(new Callback<AllResponse>() {
                @Override
                public void onResponse(Call<AllResponse> call, Response<AllResponse> response) {
                    hideErrorView();
                    vertical.setVisibility(View.VISIBLE);
                    // Success hides the loader; on failure showErrorView hides it instead.
                    progressBar.setVisibility(View.GONE);
                    // The field is replaced by the response list, so addResponse builds a new
                    // adapter rather than notifying the old one.
                    seeResponselist = fetchResponse(response);
                    addResponse();
                }

                @Override
                public void onFailure(Call<AllResponse> call, Throwable t) {
                    t.printStackTrace();
                    showErrorView(t);
                }
            });
        } else {
            callResponseApiCached().enqueue(new Callback<AllResponse>() {
                @Override
                public void onResponse(Call<AllResponse> call, Response<AllResponse> response) {
                    hideErrorView();
                    vertical.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    seeResponselist = fetchResponse(response);
                    addResponse();
                }
                @Override
                public void onFailure(Call<AllResponse> call, Throwable t) {
                    t.printStackTrace();
                    showErrorView(t);
                }
            });
        }
    }

    private Call<AllResponse> callResponseApi() {
        // Sends the stored user id with the id of the query passed in the intent.
        return apiService.getResponse(userid,queryPojo.getId());
    }
    private Call<AllResponse> callResponseApiCached() {
        // Same request through the cached service, used when no active network is reported.
        return cachedApiService.getResponse(userid,queryPojo.getId());
    }

    private List<SeeResponsePojo> fetchResponse(Response<AllResponse> response) {
        return response.body().getResponse();
    }

    private void hideErrorView() {
        // When the error layout is visible, as during a retry, the loader is shown again while the
        // new request runs.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

        }
    }

    private void showErrorView(Throwable throwable) {
        // Shows the error layout and hides the loader in the same step, so the two never appear
        // together after a failure.
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
}
