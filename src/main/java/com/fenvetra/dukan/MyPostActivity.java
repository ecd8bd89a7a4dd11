/*
 * Fetches the user's queries each time the screen comes to the front and hands the list to a
 * VerticalAdapter. The posts field is shared: onResume replaces it with the server's list, and the
 * tap listener set once in onCreate reads it at tap time, so a tap maps into the list last shown.
 */
package com.fenvetra.dukan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.fenvetra.dukan.adapter.VerticalAdapter;
import com.fenvetra.dukan.api.ApiService;
import com.fenvetra.dukan.api.RetrofitManager;
import com.fenvetra.dukan.models.AllQuery;
import com.fenvetra.dukan.pojo.QueryPojo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's own queries with their status; a tap shows the responses to one.
 */
public class MyPostActivity extends AppCompatActivity {
    List<QueryPojo> posts = new ArrayList<>();
    RecyclerView vertical;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);
        setTitle("My posts");
        vertical = findViewById(R.id.vertical);
        vertical.setLayoutManager(new LinearLayoutManager(this));
        // Positions come from the adapter, so they index the same list the adapter was built from.
        vertical.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(MyPostActivity.this, SeeResponseActivity.class).putExtra("query", posts.get(position)));
            }
        }));
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate refreshes the list whenever the user returns from
        // another screen.
        super.onResume();
        new RetrofitManager(this).getRetrofit().create(ApiService.class)
                .getPost(new SharePref(this).getUserId("userid")).enqueue(new Callback<AllQuery>() {
            @Override
            public void onResponse(Call<AllQuery> call, Response<AllQuery> response) {
                posts = response.body().getQueries();
                // The empty third argument fills the adapter's tag parameter.
                vertical.setAdapter(new VerticalAdapter(MyPostActivity.this, posts, ""));
            }

            @Override
            public void onFailure(Call<AllQuery> call, Throwable t) {
                Toast.makeText(MyPostActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }
}
