/*
 * Sends a user's Facebook friend ids to the server in the background as soon as an object is
 * constructed. The constructor fetches the global singleton and starts a task that builds a
 * query-string URL from it. The task hands that URL to the singleton's okhttp_request.
 */
package com.welteza.music.home_page.single_methods;

import android.content.Context;
import android.os.AsyncTask;

import com.welteza.music.home_page.singletonclass.globalsMusic;

public class Fb_friend_push_to_server{
    globalsMusic gInstance;
    public Context context;
    Fb_friend_push_to_server globalsObj;
    public Fb_friend_push_to_server(Context context,String userid){
        this.context = context;
        gInstance = globalsMusic.getInstance(context);
        new Fb_friend_send_to_server().execute(userid);

    }

    private class Fb_friend_send_to_server extends AsyncTask<String, Void, Void> {
        String _url,user_id;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(String... params) {

            user_id = params[0];
            // Values are appended without URL encoding; the friend ids come from the singleton's
            // fb_friend_id through toString.
            _url = gInstance.URL+"web_facebook_suggestionfrnd.php?appversion="+gInstance.appversion+"&deviceId="+gInstance.device_id+"" +
                    "&interface=Android&mode=fbaction&userid="+user_id+"&facebook_id="+gInstance.fb_friend_id.toString()+"&securitycode="+gInstance.securitycode;
            try {
                gInstance.okhttp_request(_url,context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }//dobackground
    }
}
