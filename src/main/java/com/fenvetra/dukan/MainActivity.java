/*
 * Home screen that shows four counters fetched from the server and routes the user to posting or
 * viewing queries. onCreate asks for the CALL_PHONE permission if it is missing, wires the toolbar
 * and drawer, and, when a network is active, calls getCount. getCount POSTs the stored user id and
 * reads a comma-separated reply into the counter views. The post button checks the stored mobile
 * number and then the stored location, and sends the user to verification, the profile, or the
 * query form depending on which is missing. A one-time bubble tutorial is shown, gated by a
 * UserStatus flag.
 */
package com.fenvetra.dukan;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elconfidencial.bubbleshowcase.BubbleShowCase;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseSequence;
import com.fenvetra.dukan.api.Config;
import com.fenvetra.dukan.util.UserStatus;

import java.util.Hashtable;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds this activity once onCreate runs; the listeners and Toasts use it as their Context.
     */
    Context context;
    private TextView nav_phone,nav_name;
    SharePref sharePref;
    Button postQuery,seeQuery;
    TextView query,solved,client,service;
    /**
     * Filled only by the getCount response; before that, only serviceCount has a starting value
     * ("0") and the other three are null.
     */
    String queryCount,solvedCount,clientCount,serviceCount="0";
    NavigationView navigationView;
    /**
     * Request code passed with the CALL_PHONE permission request.
     */
    int PERMISSION_ALL=1;
    String[] PERMISSIONS = {Manifest.permission.CALL_PHONE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=this;
        // The request is only made when a permission is missing, and it does not block: onCreate
        // carries on at once while the system dialog shows.
        if(!hasPermissions(context, PERMISSIONS)){
            ActivityCompat.requestPermissions((Activity)context, PERMISSIONS, PERMISSION_ALL);
        }
        // Must be created before headerLayout and the click listeners read the stored mobile,
        // location, name and user id.
        sharePref =new SharePref(context);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The toggle links the toolbar's drawer icon to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();



        navigationView.setNavigationItemSelectedListener(this);
        postQuery =(Button) findViewById(R.id.postQuery);
        seeQuery =(Button) findViewById(R.id.seeQuery);
        query =(TextView)findViewById(R.id.query);
        solved =(TextView)findViewById(R.id.solved);
        client =(TextView)findViewById(R.id.client);
        service =(TextView)findViewById(R.id.service);
        // Counters are fetched only when an active network is reported; otherwise the TextViews
        // keep their layout text.
        if(isNetworkConnected()){
            getCount();
        }else{
            Toast.makeText(context,"No Internet",Toast.LENGTH_LONG).show();
        }
        postQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // This is a three-step gate. With no stored mobile, the user goes to
                    // verification with extra "post". With a mobile but no location, the user goes
                    // to the profile with "post". With both, the query form opens directly.
                    if(sharePref.getmobile("mobile").isEmpty()){
                        Intent intent = new Intent(context,MobileVerification.class);
                        intent.putExtra("post", "post");
                        startActivity(intent);
                    }else if(sharePref.getUser("location").isEmpty()){
                        Intent i=new Intent(context,ProfileActivity.class);
                        i.putExtra("post","post");
                        startActivity(i);
                    }
                    else{
                        Intent intent = new Intent(context,QueryActivity.class);
                        startActivity(intent);
                    }
                }
        });
        seeQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,SeeQueryActivity.class);
                startActivity(intent);
            }
        });

        // Relies on navigationView being assigned above, since it reads the drawer's header view.
        headerLayout();
        // The tutorial runs only while UserStatus returns 0, and tutoShow sets the flag, so it
        // appears once.
        if (UserStatus.getFirstMainTuto(this) == 0) {
            tutoShow();}


    }

    /**
     * Builds two bubbles with the same styling, one pointing at postQuery and one at seeQuery, and
     * shows them in the order they were added. It then records that the tutorial was seen.
     */
    public void tutoShow() {
        BubbleShowCaseBuilder showCaseBuilder1 = new BubbleShowCaseBuilder(this) //Activity instance
                .title(getResources().getString(R.string.title_slide_1))
                .description(getResources().getString(R.string.description_slide_1))
                .arrowPosition(BubbleShowCase.ArrowPosition.TOP) //Arrow position (where to place the arrow)
                .backgroundColor(getResources().getColor(R.color.colorPrimaryDark)) //Bubble background color
                .textColor(Color.WHITE) //Text color
                .titleTextSize(17)
                .descriptionTextSize(15)
                .image(getResources().getDrawable(R.drawable.phone)) //Optional image
                .closeActionImage(getResources().getDrawable(R.drawable.ic_close)) //Optional action close image
                .targetView(postQuery); //View to point out

        BubbleShowCaseBuilder showCaseBuilder2 = new BubbleShowCaseBuilder(this) //Activity instance
                .title(getResources().getString(R.string.title_slide_2))
                .description(getResources().getString(R.string.description_slide_2))
                .arrowPosition(BubbleShowCase.ArrowPosition.TOP) //Arrow position (where to place the arrow)
                .backgroundColor(getResources().getColor(R.color.colorPrimaryDark)) //Bubble background color
                .textColor(Color.WHITE) //Text color
                .titleTextSize(17)
                .descriptionTextSize(15)
                .image(getResources().getDrawable(R.drawable.phone)) //Optional image
                .closeActionImage(getResources().getDrawable(R.drawable.ic_close)) //Optional action close image
                .targetView(seeQuery); //View to point out


        new BubbleShowCaseSequence()
                .addShowCase(showCaseBuilder1)
                .addShowCase(showCaseBuilder2)
                 .show();

        // The flag is set right after show() is called, not when the user closes the last bubble.
        UserStatus.setFirstMainTuto(this);
    }
    /**
     * Fills the drawer header's name and phone from SharePref. An empty stored value leaves the
     * layout's own text in place.
     */
    public void headerLayout(){
        View header = navigationView.getHeaderView(0);
        nav_name = (TextView) header. findViewById(R.id.name);
        nav_phone = (TextView) header. findViewById(R.id.number);
        if(!sharePref.getUser("name").equals("")){
            nav_name.setText(sharePref.getUser("name"));
        }
        if(!sharePref.getmobile("mobile").equals("")){
            nav_phone.setText(sharePref.getmobile("mobile"));
        }

    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Only when the drawer is closed does the default back
        // handling run.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu items are handled here; everything goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Only nav_home has an action. MyPostActivity opens unless both mobile and location are
        // empty, so a stored mobile alone is enough to open it.
        if (id == R.id.nav_home) {
           if(sharePref.getmobile("mobile").isEmpty() && sharePref.getUser("location").isEmpty()){
               Toast.makeText(context,"No any post available",Toast.LENGTH_LONG).show();
            }else{
               Intent i=new Intent(context,MyPostActivity.class);
               startActivity(i);
           }
        }

        // The drawer closes for every item, and returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then POSTs userid and status "Solved" to
     * Config.Main_URL. Each path through the listeners dismisses the dialog.
     */
    private void getCount() {
        final ProgressDialog loading = ProgressDialog.show(this,"","Please wait...",false,false);
// Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.Main_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply is expected as at least four comma-separated fields. For
                        // example, "12,5,30,4" sets query 12, solved 5, client 30 and service 4,
                        // and any fields after the fourth are ignored.
                        String[] items=response.split(",");
                        // With fewer than four fields, the dialog closes, an error Toast shows,
                        // and the counters are left as they were.
                        if (items.length < 4) {
                            loading.dismiss();
                            Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                            return;
                        }
                        queryCount =items[0];
                        solvedCount=items[1];
                        clientCount =items[2];
                        serviceCount =items[3];
                        query.setText(queryCount);
                        solved.setText(solvedCount);
                        client.setText(clientCount);
                        service.setText(serviceCount);
                        Log.e("response",response);
                        loading.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // String.valueOf keeps the log call from receiving a null message.
                Log.e("Volley Error",String.valueOf(error.getMessage()));
                Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null values, so both entries are put as strings.
                Map<String, String> params = new Hashtable<String, String>();

                params.put("userid",String.valueOf(sharePref.getUserId("userid")));
                params.put("status","Solved");
                return params;
            }
        };
        // Sets a 0 ms initial timeout and at most one retry, with Volley's default backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Add the request to the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(MainActivity.this);
        queue.add(stringRequest);


    }
    /**
     * Returns true when any active network exists. It does not check whether that network can
     * reach the server.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
    /**
     * Returns false at the first permission that is not granted. A null context or null array
     * skips the check and returns true, and so does an empty array.
     */
    public static boolean hasPermissions(Context context, String...permissions) {
        if(context!=null && permissions!=null) {

            for(String permission:permissions) {
                if(ActivityCompat.checkSelfPermission(context, permission)!= PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }

        }
        return  true;
    }

}
