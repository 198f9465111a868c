/*
 * Reports a notification event for an artist to a remote API as a JSON POST through one shared
 * Volley queue. send_to_server copies its arguments into instance fields, adds app version and
 * device id from the global singleton plus a fixed interface value, and queues the request. The
 * reply is printed and errors are logged. The inner task posts the same fields as a multipart
 * form, reading them from the outer instance, so send_to_server must run on that instance first or
 * those fields and gInstance are still null.
 */
package com.welteza.music.home_page.single_methods;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.HttpClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Event_log_to_server {


    String url = "https://api.artisthub.example/api/notifications";
    /**
     * Filled by send_to_server and read by the inner task, so they hold the values of the most
     * recent call.
     */
    String type,typeId,artist_id,user_id,imageUrl,username;

    globalsMusic gInstance;

    /**
     * Created lazily on first use and then reused for the life of the process.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Synchronized so two threads arriving together cannot each build a queue.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    public void send_to_server(Context context,String notify_type, String typeid, String artistId, String userId, String imageurl, String profileName) {
        gInstance = globalsMusic.getInstance(context);
        type = notify_type;
        typeId = typeid;
        artist_id = artistId;
        user_id = userId;
        imageUrl = imageurl;
        username = profileName;


        HashMap<String,String> params = new HashMap< String, String>();
        params.put("appUserId",user_id);
        params.put("appversion", gInstance.appversion);
        params.put("deviceId", gInstance.device_id);
        params.put("imageUrl",imageUrl);
        params.put("interface","Android");
        params.put("key","YOUR_API_KEY");
        params.put("type",type);
        params.put("typeId",typeId);
        // The artist id goes under the userId key, while the caller's own id goes under appUserId.
        params.put("userId",artist_id);
        params.put("userName",username);


        // Because a non-null JSON body is given, this Volley constructor sends a POST rather than
        // a GET.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Failure Callback
                        VolleyLog.e("Error: ", error.getMessage());
                    }
                });

        // One request queue is shared by all calls. It is built on the application context so
        // the queue does not hold the calling Activity.
        getRequestQueue(context).add(jsonObjReq);

    }//send_to_server

    class SendHttpRequestTask extends AsyncTask<String, Void, String> {

        String data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }//onPreExecute

        @Override
        protected String doInBackground(String... params) {
            // Calling execute with no arguments throws ArrayIndexOutOfBoundsException here,
            // outside the try block.
            String url = params[0];

            try {

                HttpClient client = new HttpClient(url);
                client.connectForMultipart();
                client.addFormPart("appUserId",user_id);
                client.addFormPart("appversion", gInstance.appversion);
                client.addFormPart("deviceId", gInstance.device_id);
                client.addFormPart("imageUrl",imageUrl);
                client.addFormPart("interface","Android");
                client.addFormPart("key","YOUR_API_KEY");
                client.addFormPart("type",type);
                client.addFormPart("typeId",typeId);
                client.addFormPart("userId",artist_id);
                client.addFormPart("userName",username);

                client.finishMultipart();
                data = client.getResponse();
            } catch (Throwable t) {
                t.printStackTrace();
            }

            return data;
        }//doinbackGround

        @Override
        protected void onPostExecute(String result) {
            // A null result from a failed request is skipped; a body that is not valid JSON only
            // prints a stack trace.
            if (result != null) {
                try {
                    JSONObject json_data = new JSONObject(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }//Send to server


}
