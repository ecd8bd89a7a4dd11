/*
 * Gson model for the query list, mapping the JSON array under key allquery to queries, which
 * starts as an empty list rather than null.
 */
package com.fenvetra.dukan.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenvetra.dukan.pojo.QueryPojo;

import java.util.ArrayList;
import java.util.List;

public class AllQuery {

    @SerializedName("allquery")
    @Expose
    public List<QueryPojo> queries = new ArrayList<>();

    public List<QueryPojo> getQueries() {
        return queries;
    }

    public void setQueries(List<QueryPojo> queries) {
        this.queries = queries;
    }

}
