/*
 * Retrofit turns each method into a GET request on the named endpoint, sending parameters as query
 * strings and converting the body into the returned type.
 */
package com.fenvetra.dukan.api;

import com.fenvetra.dukan.models.AllQuery;
import com.fenvetra.dukan.models.AllResponse;
import com.fenvetra.dukan.models.AllTags;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    @GET("getquery.php")
    Call<AllQuery> getQuery(@Query("tagid") int tagid);

    /**
     * Hits the same endpoint as getQuery but sends userid instead of tagid.
     */
    @GET("getquery.php")
    Call<AllQuery> getPost(@Query("userid") int userid);

    @GET("getTag.php")
    Call<AllTags> getTags();

    @GET("getResponse.php")
    Call<AllResponse> getResponse(@Query("userid")int userid,@Query("postid")int postid);

    @GET("updateStatus.php")
    Call<String> updateStatus(@Query("userid")int userid,@Query("postid") int postid,@Query("status")String status);
}
