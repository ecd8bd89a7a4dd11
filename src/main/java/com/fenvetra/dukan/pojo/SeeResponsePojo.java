/*
 * Holds one response to a post: its id, the post id, the responder's name and mobile, and the
 * text. It has getters only, so this class's own code never assigns a field.
 */
package com.fenvetra.dukan.pojo;

public class SeeResponsePojo {
    private int id;
    private int postid;
    private String name;
    private String mobile;
    private String response;

    public int getId() {
        return id;
    }

    public int getPostid() {
        return postid;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getResponse() {
        return response;
    }
}
