/*
 * Binds queries to rows showing the query text and its tag and status, and routes a Respond tap by
 * what SharePref holds at tap time. The same two extras go on every route so each screen in the
 * chain can pass the query on to the next.
 */
package com.fenvetra.dukan.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvetra.dukan.MobileVerification;
import com.fenvetra.dukan.ProfileActivity;
import com.fenvetra.dukan.R;
import com.fenvetra.dukan.ResponseActivity;
import com.fenvetra.dukan.SharePref;
import com.fenvetra.dukan.pojo.QueryPojo;

import java.util.List;

/**
 * Lists queries with their tag and status; Respond leads, through the verification and profile
 * screens when the user lacks a mobile or a location, to the response form.
 */
public class VerticalAdapter extends RecyclerView.Adapter<VerticalAdapter.Holder> {
    private final Context context;
    private final List<QueryPojo> queries;
    private final SharePref sharePref;

    public VerticalAdapter(Context context, List<QueryPojo> queries, String tag) {
        this.context = context;
        this.queries = queries;
        // SharePref is read at tap time, not bind time, so a profile saved after the list was
        // shown takes effect on the next tap.
        sharePref = new SharePref(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_query, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final QueryPojo query = queries.get(position);
        holder.query.setText(query.getQuery());
        // Tag and status are joined by a middle dot, both as the server sent them.
        holder.tag.setText(query.getTag() + " · " + query.getStatus());
        holder.respond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The checks run in this order, so a user lacking both mobile and location
                // verifies the mobile first; both getters must return non-null for isEmpty to be
                // called.
                if (sharePref.getmobile("mobile").isEmpty()) {
                    intent = new Intent(context, MobileVerification.class);
                } else if (sharePref.getUser("location").isEmpty()) {
                    intent = new Intent(context, ProfileActivity.class);
                } else {
                    intent = new Intent(context, ResponseActivity.class);
                }
                // "post" set to "query" tells ProfileActivity to go on to the response form rather
                // than the query form, and the query rides along for it to forward.
                context.startActivity(intent.putExtra("post", "query").putExtra("query", query));
            }
        });
    }

    @Override
    public int getItemCount() {
        return queries.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView query, tag;
        Button respond;

        Holder(View itemView) {
            super(itemView);
            query = itemView.findViewById(R.id.txt_query);
            tag = itemView.findViewById(R.id.txt_tag);
            respond = itemView.findViewById(R.id.btn_respond);
        }
    }
}
