/*
 * Opens a Branch share sheet for an artist profile and separately asks Branch for a short link
 * built from the same content and link properties. Both public methods follow one path. Each
 * builds a tracking URL, wraps the artist fields as public content metadata and points the
 * desktop, iOS and Android fallbacks at that URL. Each then styles the sheet, shows it and
 * requests the short URL. The context must be an Activity, because it is cast for the share sheet,
 * and it also feeds the Facebook event logger when a channel is picked.
 */
package com.welteza.music.home_page.single_methods;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

public class Artist_share{

    /**
     * Reassigned from the singleton on every call; the channel listeners read its parameters
     * later, when the user taps a channel, so they see whatever this field holds at that moment.
     */
    globalsMusic gInstance;

    /**
     * The Twitter and Facebook links travel only as content metadata; the tracking URL carries
     * just the artist id.
     */
    public void pindrop_artist_share(final Context context,String artist_name,String artistid,String artist_from,String imageUrl,String twitterLink,String fbLink,String user_id){
        gInstance = globalsMusic.getInstance(context);

        // The id is appended without encoding, so artistid "42" gives a URL ending in
        // "/artists-profile/42".
        final String tracking_url = "https://artist.songshare.example/artists-profile/"+artistid;

        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("Song/share")
                .setTitle("Songshare")
                .setContentDescription(artist_name)
                .setContentImageUrl(imageUrl)

                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata("name", artist_name)
                .addContentMetadata("artistid", artistid)
                .addContentMetadata("artistFrom", artist_from)
                .addContentMetadata("imageUrl", imageUrl)
                .addContentMetadata("fbLink", fbLink)
                .addContentMetadata("twitterLink", twitterLink)
                .addContentMetadata("userid", user_id);

        // All three platform fallbacks get the same URL, so every platform is sent to the same
        // profile page.
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .addControlParameter("$desktop_url", tracking_url)
                .addControlParameter("$ios_url", tracking_url)
                .addControlParameter("$android_url", tracking_url);

        ShareSheetStyle ss = new ShareSheetStyle(context, "Check this out!", "Listening to super amazing artist!")
                .setMoreOptionStyle(context.getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more")
                .setAsFullWidthStyle(true)
                .setSharingTitle("Share With");
        // Passing a non-Activity context, such as the application context, makes this cast throw
        // ClassCastException.
        buo.showShareSheet((Activity) context, linkProperties, ss,
                new Branch.BranchLinkShareListener() {
                    @Override
                    public void onShareLinkDialogLaunched() {
                    }

                    @Override
                    public void onShareLinkDialogDismissed() {
                    }

                    @Override
                    public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
                    }

                    // Only channel selection is acted on; launch, dismissal and the share response
                    // are ignored, so the event is logged as soon as a channel is tapped.
                    @Override
                    public void onChannelSelected(String channelName) {
                        AppEventsLogger logger = AppEventsLogger.newLogger(context);
                        logger.logEvent("Share_PindropArtist_Compelete", gInstance.parameters);
                    }
                });
        // A second link request with the same properties, independent of the share sheet; only a
        // failure is handled, by a short toast on the given context.
        buo.generateShortUrl(context, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError branchError) {
                if(branchError != null){
                    Toast.makeText(context,"Oops! something went wrong!!!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same flow as the method above, but the artist id is sent as mbid in an encoded query string,
     * and the listener count replaces the social links in the URL and metadata.
     */
    public void lastfm_artist_share(final Context context,String artist_name,String artistid,String artist_from,String imageUrl,String listeners,String user_id){
        gInstance = globalsMusic.getInstance(context);

        // Each value is URL-encoded before it is joined. For example, name "A", mbid "m1",
        // artistFrom "x", imageUrl "i", listeners "5", userid "u" give
        // "...?name=A&mbid=m1&artistFrom=x&imageUrl=i&listeners=5&userid=u".
        final String tracking_url = "http://artisthub.example/artist-profile?name="+Uri.encode(artist_name)+"&mbid="+Uri.encode(artistid)+
                "&artistFrom="+Uri.encode(artist_from)+"&imageUrl="+Uri.encode(imageUrl)+"&listeners="+Uri.encode(listeners)+"&userid="+Uri.encode(user_id);

        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("Song/share")
                .setTitle("Songshare")
                .setContentDescription(artist_name)
                .setContentImageUrl(imageUrl)

                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata("name", artist_name)
                .addContentMetadata("artistid", artistid)
                .addContentMetadata("artistFrom", artist_from)
                .addContentMetadata("imageUrl", imageUrl)
                .addContentMetadata("listeners", listeners)
                .addContentMetadata("userid", user_id);

        LinkProperties linkProperties = new LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .addControlParameter("$desktop_url", tracking_url)
                .addControlParameter("$ios_url", tracking_url)
                .addControlParameter("$android_url", tracking_url);

        ShareSheetStyle ss = new ShareSheetStyle(context, "Check this out!", "Listening to super amazing artist!")
                .setMoreOptionStyle(context.getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more")
                .setAsFullWidthStyle(true)
                .setSharingTitle("Share With");
        // As above, the context must be an Activity for this cast to succeed.
        buo.showShareSheet((Activity) context, linkProperties, ss,
                new Branch.BranchLinkShareListener() {
                    @Override
                    public void onShareLinkDialogLaunched() {
                    }

                    @Override
                    public void onShareLinkDialogDismissed() {
                    }

                    @Override
                    public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
                    }

                    @Override
                    public void onChannelSelected(String channelName) {
                        AppEventsLogger logger = AppEventsLogger.newLogger(context);
                        // A different event name from the other method, so the two share kinds are
                        // counted apart.
                        logger.logEvent("Share_LastFmArtist_Compelete", gInstance.parameters);
                    }
                });
        buo.generateShortUrl(context, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError branchError) {
                if(branchError != null){
                    Toast.makeText(context,"Oops! something went wrong!!!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
