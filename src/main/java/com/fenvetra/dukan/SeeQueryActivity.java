/*
 * Shows a horizontal row of tags and a vertical list of queries for the selected tag, both fetched
 * over Retrofit. onCreate starts both loads; tapping a tag stores its position, id and text in
 * fields, rebuilds the tag row to mark the selection and reloads the queries, which read those
 * fields. Each load uses the live service when an active network exists and the cached service
 * otherwise, then replaces the shared list and builds a fresh adapter over it. Any failure shows
 * the error layout, whose retry button reloads tags and queries together.
 */
package com.fenvetra.dukan;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetra.dukan.adapter.HorizontalAdapter;
import com.fenvetra.dukan.adapter.VerticalAdapter;
import com.fenvetra.dukan.api.ApiService;
import com.fenvetra.dukan.api.RetrofitManager;
import com.fenvetra.dukan.models.AllQuery;
import com.fenvetra.dukan.models.AllTags;
import com.fenvetra.dukan.pojo.QueryPojo;
import com.fenvetra.dukan.pojo.TagPojo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeeQueryActivity extends AppCompatActivity {


    /**
     * Each of these lists is replaced, not filled, when a response arrives, so any adapter built
     * earlier still points at the old list.
     */
    List<TagPojo> taglist = new ArrayList<>();
    List<QueryPojo> querylist = new ArrayList<>();
    Button btnRetry;
    TextView txtError;
    LinearLayout errorLayout;
    RecyclerView horizontal;
    RecyclerView vertical;
    HorizontalAdapter tagAdapter;
    VerticalAdapter queryAdapter;
    /**
     * tagid, tagposition and tag describe the selected tag; they start at id 1, the first row and
     * this label, and are read later by callQueryApi, the tag adapter and addQuery.
     */
    int tagid = 1;
    int tagposition = 0;
    String tag = "सर्व";

    Context context;
    private ApiService apiService;
    private ApiService cachedApiService;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_query);
        setTitle("See Query");

        context = this;
        // Two services: the first is used while isNetworkConnected reports a network, the one from
        // getCachedRetrofit when it reports none.
        apiService = new RetrofitManager(context).getRetrofit().create(ApiService.class);
        cachedApiService = new RetrofitManager(context).getCachedRetrofit().create(ApiService.class);

        horizontal = findViewById(R.id.horizontal);
        vertical = findViewById(R.id.vertical);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        btnRetry = (Button) findViewById(R.id.error_btn_retry);
        txtError = (TextView) findViewById(R.id.error_txt_cause);

        // Both requests are asynchronous and independent, so the tag row and the query list may
        // appear in either order.
        loadTags();
        loadQuery();

        horizontal.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // tagid and tag must be updated before loadQuery, since the request reads tagid
                // and addQuery hands tag to the new adapter; tagposition feeds the highlight in
                // refreshTag.
                tagposition = position;
                tagid = taglist.get(position).getId();
                Log.e("Tagid:",""+tagid);
                tag = taglist.get(position).getText();
                refreshTag();
                loadQuery();
            }
        }));
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads both lists, because the error layout does not record which request
                // failed.
                loadTags();
                loadQuery();
            }
        });
    }

    /**
     * Replaces only the adapter, reusing the horizontal layout manager that addTags already set;
     * rows can only be tapped after addTags has run.
     */
    public void refreshTag(){
        tagAdapter = new HorizontalAdapter(context, taglist, tagposition);
        horizontal.setAdapter(tagAdapter);
    }

    private void addTags() {
        // Sets a horizontal layout manager and an adapter over the current taglist; it runs after
        // each tag response because taglist then refers to a new list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        horizontal.setLayoutManager(layoutManager);
        tagAdapter = new HorizontalAdapter(context, taglist, tagposition);
        horizontal.setAdapter(tagAdapter);
    }
    private void addQuery() {
        // Sets a vertical layout manager and a new adapter over the current querylist, passing the
        // selected tag text along with it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        vertical.setLayoutManager(layoutManager);
        queryAdapter = new VerticalAdapter(context, querylist,tag);
        vertical.setAdapter(queryAdapter);
    }
    private void loadTags() {
        hideErrorView();
        if (isNetworkConnected()) {
            callTagsApi().enqueue(new Callback<AllTags>() {
                @Override
                public void onResponse(Call<AllTags> call, Response<AllTags> response) {
                    hideErrorView();
                    // taglist is then pointed at the list from the response body, so addTags must
                    // build a new adapter to show it.
                    taglist.clear();
                    horizontal.setVisibility(View.VISIBLE);
                    taglist = fetchTags(response);
                    addTags();
                }

                @Override
                public void onFailure(Call<AllTags> call, Throwable t) {
                    t.printStackTrace();
                    showErrorView(t);
                }
            });
        } else {
            // Offline: fall back to the cached service
            callTagsApiCached().enqueue(new Callback<AllTags>() {
                @Override
                public void onResponse(Call<AllTags> call, Response<AllTags> response) {
                    hideErrorView();
                    taglist.clear();
                    horizontal.setVisibility(View.VISIBLE);
                    taglist = fetchTags(response);
                    addTags();
                }

                @Override
                public void onFailure(Call<AllTags> call, Throwable t) {
                    t.printStackTrace();
                    showErrorView(t);
                }
            });
        }
    }

    private void loadQuery() {
        hideErrorView();
        // Not cancelable, so the dialog stays until one of the four callbacks below dismisses it;
        // every tap or retry opens a new one.
        final ProgressDialog loading = ProgressDialog.show(this, "Loading...", "Please wait...", false, false);
        if (isNetworkConnected()) {
            callQueryApi().enqueue(new Callback<AllQuery>() {
                @Override
                public void onResponse(Call<AllQuery> call, Response<AllQuery> response) {
                    loading.dismiss();
                    hideErrorView();
                    querylist.clear();
                    vertical.setVisibility(View.VISIBLE);
                    querylist = fetchQuery(response);
                    addQuery();
                }

                @Override
                public void onFailure(Call<AllQuery> call, Throwable t) {
                    t.printStackTrace();
                    loading.dismiss();
                    showErrorView(t);
                }
            });
        } else {
            // Same handling as the live branch, only the request goes through the cached service.
            callQueryApiCached().enqueue(new Callback<AllQuery>() {
                @Override
                public void onResponse(Call<AllQuery> call, Response<AllQuery> response) {
                    hideErrorView();
                    loading.dismiss();
                    querylist.clear();
                    vertical.setVisibility(View.VISIBLE);
                    querylist = fetchQuery(response);
                    addQuery();
                }

                @Override
                public void onFailure(Call<AllQuery> call, Throwable t) {
                    t.printStackTrace();
                    loading.dismiss();
                    showErrorView(t);
                }
            });
        }
    }

    private Call<AllTags> callTagsApi() {
        return apiService.getTags();
    }
    private Call<AllTags> callTagsApiCached() {
        return cachedApiService.getTags();
    }
    private Call<AllQuery> callQueryApi() {
        // Reads tagid at call time, so the request always uses the most recently tapped tag.
        return apiService.getQuery(tagid);
    }
    private Call<AllQuery> callQueryApiCached() {
        return cachedApiService.getQuery(tagid);
    }

    private List<TagPojo> fetchTags(Response<AllTags> response) {
        // Returns the list taken directly from the parsed response body.
        return response.body().getTags();
    }
    private List<QueryPojo> fetchQuery(Response<AllQuery> response) {
        return response.body().getQueries();
    }

    private void hideErrorView() {
        // Changes visibility only when the layout is visible, so the repeated calls at load start
        // and in callbacks have no further effect.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    private void showErrorView(Throwable throwable) {
        // Only toggles visibility; the throwable is printed by the callers beforehand.
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // True whenever the system reports an active network; getActiveNetworkInfo returns null
        // when none exists, and that case selects the cached service.
        return cm.getActiveNetworkInfo() != null;
    }
}
