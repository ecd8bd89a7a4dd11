/*
 * Binds each response to a row with the responder's name and mobile, the response text and three
 * actions. Call dials the mobile, Solved sends the status "Solved" for the response's post through
 * the ApiService given to the constructor, and Review POSTs the typed review for that response
 * through PostRequest. Both server actions send the user id from SharePref and report the outcome
 * by toast only; the list itself is not changed.
 */
package com.fenvetra.dukan.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenvetra.dukan.R;
import com.fenvetra.dukan.SharePref;
import com.fenvetra.dukan.api.Config;
import com.fenvetra.dukan.api.ApiService;
import com.fenvetra.dukan.api.PostRequest;
import com.fenvetra.dukan.pojo.SeeResponsePojo;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Each response can be called, can mark its query solved and can be reviewed.
 */
public class SeeResponseAdapter extends RecyclerView.Adapter<SeeResponseAdapter.Holder> {
    private final Context context;
    private final List<SeeResponsePojo> responses;
    private final ApiService apiService;

    public SeeResponseAdapter(Context context, List<SeeResponsePojo> responses, ApiService apiService) {
        this.context = context;
        this.responses = responses;
        this.apiService = apiService;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_response, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final SeeResponsePojo response = responses.get(position);
        // The name is followed by the mobile in brackets, the same number the Call button dials.
        holder.name.setText(response.getName() + " (" + response.getMobile() + ")");
        holder.response.setText(response.getResponse());
        // Listeners are set again on every bind, replacing the previous ones, so a recycled row
        // acts on the response it now shows and not on the one it showed before.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly rather than opening the dialler, which
                // Android allows only when the CALL_PHONE permission is granted.
                context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + response.getMobile())));
            }
        });
        holder.solved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply is taken as a raw String; when the ApiService comes from
                // RetrofitManager, a non-success HTTP code arrives in onFailure as an IOException.
                apiService.updateStatus(SharePref.getUserId("userid"), response.getPostid(), "Solved").enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> reply) {
                        Toast.makeText(context, "Marked solved", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        holder.reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not trimmed, so a review of only spaces passes the empty check and is sent.
                final String review = holder.review.getText().toString();
                if (review.isEmpty()) {
                    Toast.makeText(context, "Please write a review", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> params = new Hashtable<>();
                params.put("userid", String.valueOf(SharePref.getUserId("userid")));
                params.put("responseid", String.valueOf(response.getId()));
                params.put("review", review);
                PostRequest.send(context, Config.Review_URL, params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String reply) {
                        // Clearing the field on success leaves the row ready for a new review.
                        holder.review.setText("");
                        Toast.makeText(context, "Review sent", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return responses.size();
    }

    /**
     * Looks up the row's views once, so each bind reuses them instead of searching the layout
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView name, response;
        Button call, solved, reviewButton;
        EditText review;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_name);
            response = itemView.findViewById(R.id.txt_response);
            call = itemView.findViewById(R.id.btn_call);
            solved = itemView.findViewById(R.id.btn_solved);
            review = itemView.findViewById(R.id.et_review);
            reviewButton = itemView.findViewById(R.id.btn_review);
        }
    }
}
