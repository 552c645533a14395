/*
 * Plays one channel's stream with MediaPlayer and lets the user move through a channel list.
 * onCreate reads the channel and the list from the intent, and reads the starting index when one
 * is given. getMessage then fetches that channel's message in the background. A tap on a grid item
 * or a D-pad step sends the chosen channel to a screen picked by substrings of its streaming URL.
 * The static count holds the current list index from one instance to the next, and a null
 * radioPlayer means nothing is playing.
 */
package com.dralafen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import co.mobiwise.library.RadioListener;
import co.mobiwise.library.RadioManager;

import com.dralafen.adapter.ChannelAdapterSingleRow;
import com.dralafen.modals.HomeModal;
import com.dralafen.utilities.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends AppCompatActivity implements RadioListener {


    GridView grdMenu;
    private ImageView mEqualizer;
    private AnimationDrawable mEqualizerAnimation;
    RadioManager mRadioManager;
    MediaPlayer radioPlayer;
    TextView txtMessage;
    /**
     * Must be set from the intent before getMessage runs, because the request URL is built from
     * its category and channel IDs.
     */
    HomeModal channelModal = null;
    /**
     * Stream address for MediaPlayer, copied from channelModal in onCreate.
     */
    String VideoURL = "";
    Context context = this;
    ImageView mButtonControlStart;
    ArrayList<HomeModal> menuCategoriesArrayList = null;
    ChannelAdapterSingleRow adapter;
    String text = "Message";

    /**
     * Last grid position reported by the selection listener, read by the DOWN/RIGHT handler.
     */
    int pos = 0;
    /**
     * Static, so it outlives finish() and carries into the next instance. onCreate overwrites it
     * only when the intent has a "count" extra. The zenolive branches of the key handlers send no
     * count, so the new instance keeps this value.
     */
    static int count;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the screen closes without a stop tap, because onPause only
        // stops it.
        if (radioPlayer != null) {
            radioPlayer.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);


        mButtonControlStart = findViewById(R.id.action_play_stop_button);
        txtMessage = findViewById(R.id.txtMessage);
        grdMenu = findViewById(R.id.grdMenu);

        if (getIntent() != null) {
            channelModal = (HomeModal) getIntent().getSerializableExtra("channelModal");
            menuCategoriesArrayList = (ArrayList<HomeModal>) getIntent().getSerializableExtra("list");
            // Falls back on nothing: channelModal must be in the extras, or this line fails.
            VideoURL = channelModal.getStreamingUrl();

            adapter = new ChannelAdapterSingleRow(this, menuCategoriesArrayList, getResources());
            grdMenu.setAdapter(adapter);


            if (getIntent().getExtras().containsKey("count")) {
                count = getIntent().getExtras().getInt("count");
                // An index at the end of the list wraps to the start. With 5 channels, count 4
                // becomes 0.
                if (count == menuCategoriesArrayList.size() - 1) {
                    count = 0;
                }
                // A zero delay still queues the call on the main looper, so the selection is
                // applied after onCreate has returned.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        grdMenu.setSelection(count);
                    }
                }, 0);
            }
        }

        grdMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routing: "youtube" plus "channel" opens a playlist. "youtube" plus "embed" opens
                // YouTubeActivityNew if the URL ends in ".robin", and otherwise the bare video id.
                // "zenolive" reopens this screen, and anything else goes to NormalVideoActivity. A
                // "youtube" URL with neither "channel" nor "embed" does nothing.
                if (menuCategoriesArrayList.get(position).getStreamingUrl().contains("youtube")) {
                    if (menuCategoriesArrayList.get(position).getStreamingUrl().contains("channel")) {
                        ChannelActivity.watchYoutubeVideoPlaylist(context, menuCategoriesArrayList.get(position).getStreamingUrl());
                    } else if (menuCategoriesArrayList.get(position).getStreamingUrl().contains("embed")) {

                        if (menuCategoriesArrayList.get(position).getStreamingUrl().endsWith(".robin")) {
                            Intent intent = new Intent(PlayerActivity.this, YouTubeActivityNew.class);
                            intent.putExtra("channelModal", menuCategoriesArrayList.get(position));
                            intent.putExtra("list", menuCategoriesArrayList);
                            startActivity(intent);
                            finish();
                        } else {
                            ChannelActivity.watchYoutubeVideo(context, menuCategoriesArrayList.get(position).getStreamingUrl().replace("https://www.youtube.com/embed/", ""));
                        }
                    }
                } else if (menuCategoriesArrayList.get(position).getStreamingUrl().contains("zenolive")) {

                    Intent intent = new Intent(PlayerActivity.this, PlayerActivity.class);
                    intent.putExtra("channelModal", menuCategoriesArrayList.get(position));
                    intent.putExtra("list", menuCategoriesArrayList);
                    // The tapped position becomes the next instance's count, so key stepping
                    // continues from the item the user picked.
                    intent.putExtra("count", position);
                    startActivity(intent);
                    finish();
                } else {

                    Intent intent = new Intent(PlayerActivity.this, NormalVideoActivity.class);
                    intent.putExtra("channelModal", menuCategoriesArrayList.get(position));
                    intent.putExtra("list", menuCategoriesArrayList);
                    intent.putExtra("count", position);
                    startActivity(intent);
                    finish();
                }
            }
        });


        grdMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Kept for the DOWN/RIGHT handler's wrap-to-first check.
                pos = position;
                Log.e("", pos + "");
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Called after the extras are read, because the request needs channelModal.
        getMessage();


        mEqualizer = findViewById(R.id.equalizer);
        mEqualizer.setBackgroundResource(R.drawable.equalizer_anim);
        mEqualizer.setVisibility(View.VISIBLE);
        // The cast only works because equalizer_anim is set as the background on the line above.
        mEqualizerAnimation = (AnimationDrawable) mEqualizer.getBackground();

        mButtonControlStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null means idle, so a tap builds and prepares a new player. Otherwise the tap
                // stops and releases the current one.
                if (radioPlayer == null) {

                    try {
                        radioPlayer = new MediaPlayer();
                        radioPlayer.setDataSource(VideoURL);
                        // The stop icon shows at once, while prepareAsync is still connecting.
                        // Playback and the equalizer start only in onPrepared.
                        mButtonControlStart.setImageResource(R.drawable.ic_stop_black_24dp);
                        radioPlayer.prepareAsync();
                        radioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                radioPlayer.start();
                                mEqualizerAnimation.start();
                            }
                        });
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        // Clears the failed player so the next tap starts over in the null branch.
                        radioPlayer.release();
                        radioPlayer = null;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        radioPlayer.release();
                        radioPlayer = null;
                    }

                } else {

                    mButtonControlStart.setImageResource(R.drawable.action_play);
                    radioPlayer.stop();
                    radioPlayer.release();
                    // Setting the field to null returns the button to its start state for the next
                    // tap.
                    radioPlayer = null;
                    mEqualizerAnimation.stop();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is stopped but not released or set to null. The next tap therefore takes the
        // stop-and-release branch, and a second tap starts a fresh stream.
        if (radioPlayer != null) {
            if (radioPlayer.isPlaying()) {
                radioPlayer.stop();
            } else {
                // Not playing, so it may still be preparing: it must not start once prepared
                radioPlayer.setOnPreparedListener(null);
            }
        }
        mEqualizerAnimation.stop();
    }


    @Override
    public void onRadioConnected() {

    }

    @Override
    public void onRadioStarted() {
        // RadioListener callbacks may arrive on another thread, so the animation change is posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEqualizerAnimation.start();
            }
        });
    }

    @Override
    public void onRadioStopped() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEqualizerAnimation.stop();

            }
        });
    }

    @Override
    public void onMetaDataReceived(String key, String value) {
        // Metadata is only logged, with the key appended to the tag.
        Log.e("s" + key, "" + value);
    }


    /**
     * Created while the activity is being constructed, so it is bound to the main looper. Message
     * 0 copies the background-written text into the view from the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                txtMessage.setText(Html.fromHtml(text));
            }
        }
    };

    /**
     * Runs a GET request off the main thread. When the reply's "message" is "SUCCESS", the text of
     * the "info" entries is applied through the handler. A null reply or any other message leaves
     * the text unchanged.
     */
    private void getMessage() {
        new AsyncTask<Void, Void, String>() {

            String res;
            JSONObject result = null;


            @Override
            protected String doInBackground(Void... params) {


                JSONParser jsonParser = new JSONParser();


                result = jsonParser.makeHttpRequest("http://www.streamhost.example/web-services/single-services.php?rid=" + channelModal.getCategoryID() + "&id=" + channelModal.getChannelID(), "GET", new HashMap<String, String>());


                try {

                    // A null reply becomes an empty string, so it fails the SUCCESS check instead
                    // of throwing.
                    String message = result != null ? result.getString("message") : "";
                    if (message.equals("SUCCESS")) {
                        JSONArray jsonArray = result.getJSONArray("info");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);
                            // Each entry overwrites text, so the last entry's clickMessage is the
                            // one shown.
                            text = object.getString("clickMessage");

                        }
                        handler.sendEmptyMessage(0);
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                return res;
            }
        }.execute();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // BACK closes the channel grid first, and leaves the screen only when the grid is already
        // hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (grdMenu.getVisibility() == View.VISIBLE) {
                grdMenu.setVisibility(View.GONE);
            } else {
                onBackPressed();
            }
            return true;
        }

        // Enter or D-pad center shows the channel list
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            grdMenu.setVisibility(View.VISIBLE);
            // Opening the grid always moves the selection to the first channel.
            grdMenu.setSelection(0);
            grdMenu.setFocusable(true);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MENU) {

            // MENU shows or hides the message text.
            if (txtMessage.getVisibility() == View.VISIBLE) {
                txtMessage.setVisibility(View.GONE);

            } else {
                txtMessage.setVisibility(View.VISIBLE);
            }

            return true;
        }


        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

            // Steps back but stops at 0. At count 0, UP reopens the first channel.
            if (count > 0) {
                count--;
            }


            // count is the static index, not the grid selection, so stepping goes from the channel
            // last opened.
            HomeModal modal = menuCategoriesArrayList.get(count);


            // Hides the grid before the next channel opens.
            grdMenu.setVisibility(View.GONE);

            if (modal.getStreamingUrl().contains("youtube")) {
                if (modal.getStreamingUrl().contains("channel")) {
                    ChannelActivity.watchYoutubeVideoPlaylist(context, modal.getStreamingUrl());
                } else if (modal.getStreamingUrl().contains("embed")) {

                    if (modal.getStreamingUrl().endsWith(".robin")) {
                        Intent intent = new Intent(PlayerActivity.this, YouTubeActivityNew.class);
                        intent.putExtra("channelModal", modal);
                        intent.putExtra("list", menuCategoriesArrayList);
                        startActivity(intent);
                        finish();
                    } else {
                        ChannelActivity.watchYoutubeVideo(context, modal.getStreamingUrl().replace("https://www.youtube.com/embed/", ""));
                    }
                }
            } else if (modal.getStreamingUrl().contains("zenolive")) {
                Intent intent = new Intent(PlayerActivity.this, PlayerActivity.class);
                intent.putExtra("channelModal", modal);
                intent.putExtra("list", menuCategoriesArrayList);
                // No count extra is sent here, so the decremented static count carries into the
                // new instance.
                startActivity(intent);
                finish();
            } else {

                Intent intent = new Intent(PlayerActivity.this, NormalVideoActivity.class);
                intent.putExtra("channelModal", modal);
                intent.putExtra("list", menuCategoriesArrayList);
                // The other screen keeps a count of its own
                intent.putExtra("count", count);
                startActivity(intent);
                finish();
            }
            return true;
        }


        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Steps forward but stops at the last index. With 5 channels and count 4, count stays
            // 4 and the same channel reopens.
            if (count < menuCategoriesArrayList.size() - 1) {
                count++;
            }
            HomeModal modal = menuCategoriesArrayList.get(count);
            if (modal.getStreamingUrl().contains("youtube")) {
                if (modal.getStreamingUrl().contains("channel")) {
                    ChannelActivity.watchYoutubeVideoPlaylist(context, modal.getStreamingUrl());
                } else if (modal.getStreamingUrl().contains("embed")) {

                    if (modal.getStreamingUrl().endsWith(".robin")) {
                        Intent intent = new Intent(PlayerActivity.this, YouTubeActivityNew.class);
                        intent.putExtra("channelModal", modal);
                        intent.putExtra("list", menuCategoriesArrayList);
                        startActivity(intent);
                        finish();
                    } else {
                        ChannelActivity.watchYoutubeVideo(context, modal.getStreamingUrl().replace("https://www.youtube.com/embed/", ""));
                    }
                }
            } else if (modal.getStreamingUrl().contains("zenolive")) {
                Intent intent = new Intent(PlayerActivity.this, PlayerActivity.class);
                intent.putExtra("channelModal", modal);
                intent.putExtra("list", menuCategoriesArrayList);
                // The static count carries into the new instance here too, because no extra is
                // sent.
                startActivity(intent);
                finish();
            } else {

                Intent intent = new Intent(PlayerActivity.this, NormalVideoActivity.class);
                intent.putExtra("channelModal", modal);
                intent.putExtra("list", menuCategoriesArrayList);
                // The other screen keeps a count of its own
                intent.putExtra("count", count);
                startActivity(intent);
                finish();
            }

            // This runs after startActivity and finish, since finish() does not return early. If
            // the last grid selection was the final item, the grid goes back to the first.
            if (menuCategoriesArrayList.size() > 0) {
                if (pos == menuCategoriesArrayList.size() - 1) {
                    grdMenu.setSelection(0);
                }

            }


            return true;
        }


        // All other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
