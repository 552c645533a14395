package com.dralafen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dralafen.adapter.ChannelAdapterSingleRow;
import com.dralafen.modals.HomeModal;
import com.dralafen.utilities.GetApiResponseAsync;
import com.dralafen.utilities.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start screen: loads the channel list from the web service and opens the channel clicked.
 */
public class ChannelActivity extends AppCompatActivity implements ResponseListener {

    GridView grdChannels;
    ArrayList<HomeModal> channels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        grdChannels = findViewById(R.id.grdChannels);
        grdChannels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChannel(position);
            }
        });
        new GetApiResponseAsync("GET", this, this, getString(R.string.loading),
                "http://www.webservice.example/web-services/services.php").execute(new HashMap<String, String>());
    }

    @Override
    public void handleResponse(JSONObject res) {
        try {
            if (res.getString("message").equals("SUCCESS")) {
                JSONArray info = res.getJSONArray("info");
                for (int i = 0; i < info.length(); i++) {
                    JSONObject object = info.getJSONObject(i);
                    HomeModal homeModal = new HomeModal();
                    homeModal.setCategoryID(object.getString("categoryID"));
                    homeModal.setChannelID(object.getString("channelID"));
                    homeModal.setChannelName(object.getString("channelName"));
                    homeModal.setStreamingUrl(object.getString("streamingUrl"));
                    channels.add(homeModal);
                }
                grdChannels.setAdapter(new ChannelAdapterSingleRow(this, channels, getResources()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes by the stream URL as the player screens' grids do; this screen stays open behind.
     */
    private void openChannel(int position) {
        String url = channels.get(position).getStreamingUrl();
        Class<?> screen = NormalVideoActivity.class;
        if (url.contains("youtube")) {
            if (url.contains("channel")) {
                watchYoutubeVideoPlaylist(this, url);
                return;
            } else if (!url.contains("embed")) {
                return;
            } else if (!url.endsWith(".robin")) {
                watchYoutubeVideo(this, url.replace("https://www.youtube.com/embed/", ""));
                return;
            }
            screen = YouTubeActivityNew.class;
        } else if (url.contains("zenolive")) {
            screen = PlayerActivity.class;
        }
        Intent intent = new Intent(this, screen);
        intent.putExtra("channelModal", channels.get(position));
        intent.putExtra("list", channels);
        intent.putExtra("count", position);
        startActivity(intent);
    }

    /**
     * Opens the video in the YouTube app, or its watch page where no app takes it.
     */
    public static void watchYoutubeVideo(Context context, String id) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id)));
        } catch (ActivityNotFoundException ex) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + id)));
        }
    }

    public static void watchYoutubeVideoPlaylist(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
