/*
 * Endpoint URLs built by appending each PHP script name to Base_URL, so changing Base_URL moves
 * every endpoint.
 */
package com.fenvetra.dukan.api;

public interface Config {

    String Base_URL = "http://api.example/shop/";
    String Profile_URL = Base_URL+"addUser.php";
    String Main_URL = Base_URL+"getCount.php";
    String UpdateStatus_URL = Base_URL+"updateStatus.php";
    String Query_URL = Base_URL+"addQuery.php";
    String Response_URL = Base_URL+"addResponse.php";
    String Review_URL = Base_URL+"addReview.php";

}
