/*
 * Plays one video in an embedded YouTube player fragment, taking the video from the static video
 * field, which must be set before launch. onCreate styles the status bar, shows the title and
 * looks up the player fragment. i then loads the video id, unless the player state was restored.
 * The menu either shares a watch link through a chooser or closes the activity via home.
 */
package com.evlenor.android.bank.video;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import c.g.a.e.a.g.j_2;
import c.g.a.e.a.g.l;
import com.media.video.player.common.BasePlayerActivity;
import com.media.video.player.common.Video;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.velrotro.android.R;

public class YoutubePlayerViewActivity extends BasePlayerActivity
{
    public static boolean fullscreen;
    /**
     * Static input read by share and i without a null check, so it must hold a video with an id
     * before the activity starts.
     */
    public static Video video;
    public b.b.c.a_2 actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, and the color is drawn only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if(Build.VERSION.SDK_INT >= 21)
        {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setStatusBarColor(this.getResources().getColor(android.R.color.black));
        }

        setContentView(R.layout.youtube_playerview);

        Toolbar toolbar = findViewById(github.nisrulz.qreader.R.id.toolbar);

        C(toolbar);

        // Get the ActionBar
        actionBar = x();
        actionBar.r(true);
        actionBar.B("");

        // Any exception here, such as one from an unset video, is swallowed so the player still
        // loads and the title keeps the layout's default text.
        try{
            TextView textView = (TextView)findViewById(R.id.youtube_title);
            textView.setText(video.title);
        }
        catch(Exception ex){}

        YouTubePlayerSupportFragment f = (YouTubePlayerSupportFragment)
                s().b(R.id.youtube_fragment);
        f.h("", this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.youtube_player_view_activity, menu);
        return true;
    }

    /**
     * The shared text runs title, dash, watch URL, then via and a fixed handle, with the title
     * also as the subject; FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET clears the launched app from this
     * task when the task is reset.
     */
    public final void share(){

        String url = "http://www.youtube.com/watch?v=";
        url = c.b.a.a.a_2.w(url).append(video.id).toString();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, video.title);
        StringBuilder text = new StringBuilder();
        c.b.a.a.a_2.b0(text, video.title, " - ", url, " via ");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text.append("@ExampleCo").toString());
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection;
        c.e.a.b.b_2.c_2 event = c.e.a.b.b_2.c_2.OptionsItemSelected;
        c.e.a.b.a_2.w(item);
        try{
            int id = item.getItemId();

            switch (id) {
                case R.id.menu_item_share:
                    share();
                    return true;
                case android.R.id.home:
                    finish();
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
        finally {
            c.e.a.b.b_2.f(event);
        }
    }



    @Override
    public c.g.a.e.a.c_2.b_2 getYouTubePlayerProvider() {
        return (YouTubePlayerSupportFragment)
                s().b(R.id.youtube_fragment);
    }

    @Override
    public void i(c.g.a.e.a.c_2.b_2 provider,
                  c.g.a.e.a.c_2 player,
                  boolean wasRestored)
    {
        // Loading only when the state is not restored keeps a restored player from being sent back
        // to position 0.
        if(!wasRestored)
        {
            // Pass the selected video id to the player service, starting at 0
            String videoId = video.id;
            // The cast assumes the player is an l; a RemoteException from the call is rethrown
            // wrapped in j_2, since i declares no checked exceptions.
            l playerImpl = (l) player;
            try {
                playerImpl.b.G(videoId, 0);
            } catch (RemoteException e) {
                throw new j_2(e);
            }
        }

    }

    @Override
    public void onBackPressed() {

        if (fullscreen) {

            finish();
        } else {
            finish();
        }
    }
}
