/*
 * Holds one process-wide instance that builds Branch short links for sharing a song. getInstance
 * creates the instance and remembers a context on first use. branch_short_url then builds a
 * tracking URL from the song fields and attaches the song as content metadata. It requests a short
 * link, which arrives later in the short_url field.
 */
package com.welteza.music.home_page.singletonclass;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

public class global_methods {

    public static global_methods globalsObj = null;
    public static Context context = null;

    /**
     * Constructor
     */
    public global_methods(Context context)
    {
        this.context = this.context;
    }


    /**
     * Get singleton instance
     * @return Singleton instance of class
     */
    public static global_methods getInstance(Context c)
    {
        // Only the first non-null context is kept; contexts passed on later calls are ignored here
        // and by the existing instance.
        if(global_methods.context == null)
        {
            global_methods.context = c;
        }
        if(globalsObj == null)
        {
            globalsObj = new global_methods(c);
        }
        return globalsObj;
    }




    /**
     * Null from the start of each branch_short_url call until Branch reports success, and stays
     * null if link creation fails.
     */
    public String short_url;
    public void branch_short_url(final Context context,String song_name,String stream_url,String artwork_url,String widget_user_id,String artist_name,String pindrop_userid){
        short_url = null;

         String stream_url_extension = stream_url;
         String streamurl = null;
         // Stream URLs containing this marker are used whole as the id.
         if (stream_url_extension.contains("pdmsdn")) {
             streamurl = stream_url_extension;
         } else {
             streamurl = stream_url.replace("https://api.soundcloud.com/tracks/", "");
             // If no slash follows the id, indexOf returns -1 and substring throws
             // StringIndexOutOfBoundsException; a null stream_url already fails at the contains
             // check above.
             streamurl = streamurl.substring(0, streamurl.indexOf("/"));
         }

         String type = "Dedicate";
         String artist_name_khushi = artist_name;
         String song_title = song_name;
         String artwork_url_khushi = artwork_url;
         String user_id = pindrop_userid;

         // Artist name and song title are percent-encoded, e.g. "My Song" becomes "My%20Song".
         // Spaces in the other values are escaped the same way.
         final String tracking_url = ("http://songshare.example?id=" + streamurl + "" +
                 "&artistname=" + Uri.encode(artist_name_khushi) + "" +
                 "&songtitle=" + Uri.encode(song_title) + "" +
                 "&artwork_url=" + artwork_url_khushi + "" +
                 "&userid=" + user_id + "" +
                 "&type=" + type + "").replaceAll(" ", "%20");

         // The metadata carries the raw stream URL, not the extracted id, and stores the widget
         // user id under soundcloud_id.
         BranchUniversalObject buo = new BranchUniversalObject()
                 .setCanonicalIdentifier("Song/share")
                 .setTitle("Songshare")
                 .setContentDescription(song_name)
                 .setContentImageUrl(artwork_url)

                 .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                 .addContentMetadata("title", song_name)
                 .addContentMetadata("stream_url", stream_url)
                 .addContentMetadata("artistname", artist_name)
                 .addContentMetadata("artwork_url", artwork_url)
                 .addContentMetadata("userid", user_id)
                 .addContentMetadata("type", type)
                 .addContentMetadata("soundcloud_id", widget_user_id);

         LinkProperties linkProperties = new LinkProperties()
                 .setChannel("facebook")
                 .setFeature("sharing")
                 .addControlParameter("$desktop_url", tracking_url)
                 .addControlParameter("$ios_url", tracking_url)
                 .addControlParameter("$android_url", tracking_url);

         // The callback runs asynchronously, so this method returns before short_url is set;
         // callers must read it only after the link arrives.
         buo.generateShortUrl(context, linkProperties, new Branch.BranchLinkCreateListener() {
             @Override
             public void onLinkCreate(String url, BranchError error) {
                 // On error nothing is stored or logged, leaving short_url null.
                 if (error == null) {
                     Log.i("MyApp", "got my Branch link to share: " + url);
                     short_url = url;
                 }
             }
         });


    }//branch_short_url


}
