/*
 * Gson model for responses, mapping the JSON array under key allresponse to responses; the
 * accessors are named getResponse and setResponse, not after the field.
 */
package com.fenvetra.dukan.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenvetra.dukan.pojo.SeeResponsePojo;

import java.util.ArrayList;
import java.util.List;

public class AllResponse {

    @SerializedName("allresponse")
    @Expose
    public List<SeeResponsePojo> responses = new ArrayList<>();

    public List<SeeResponsePojo> getResponse() {
        return responses;
    }

    public void setResponse(List<SeeResponsePojo> responses) {
        this.responses = responses;
    }

}
