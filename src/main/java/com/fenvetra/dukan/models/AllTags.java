/*
 * Gson model for tags, mapping the JSON array under key tag to tags, which starts as an empty list
 * rather than null.
 */
package com.fenvetra.dukan.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenvetra.dukan.pojo.TagPojo;

import java.util.ArrayList;
import java.util.List;

public class AllTags {

    @SerializedName("tag")
    @Expose
    public List<TagPojo> tags = new ArrayList<>();

    public List<TagPojo> getTags() {
        return tags;
    }

    public void setTags(List<TagPojo> tags) {
        this.tags = tags;
    }

}
