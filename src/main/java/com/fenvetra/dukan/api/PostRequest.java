/*
 * Builds a Volley POST whose form body comes from the map passed to send, and hands the server's
 * reply string to the caller's listener. The constructor is private, so send is the only way to
 * issue one.
 */
package com.fenvetra.dukan.api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * A form POST to one of the server's scripts; a failure toasts "Something went wrong".
 */
public class PostRequest extends StringRequest {
    private final Map<String, String> params;

    private PostRequest(final Context context, String url, Map<String, String> params, Response.Listener<String> listener) {
        super(Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
        this.params = params;
    }

    public static void send(Context context, String url, Map<String, String> params, Response.Listener<String> listener) {
        // Each call creates a new request queue rather than sharing one.
        Volley.newRequestQueue(context).add(new PostRequest(context, url, params, listener));
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes this map as the form-urlencoded body of the POST.
        return params;
    }
}
