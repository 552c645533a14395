/*
 * Plays one stream from the channel passed in the launching intent and lets a remote's keys move
 * through the channel list passed with it. onCreate reads the "channelModal" and "list" extras,
 * fills the channel grid, fetches a click message in the background and prepares the VideoView.
 * Grid clicks and DPAD keys route the chosen channel by its URL to a YouTube call, to
 * PlayerActivity, or to a new instance of this screen, finishing this one. A rewarded ad is loaded
 * at start and shown once it loads; it pauses the stream, and closing it resumes playback and
 * starts an 8-minute timer that loads the next ad.
 */
package com.dralafen;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.dralafen.adapter.ChannelAdapterSingleRow;
import com.dralafen.modals.HomeModal;
import com.dralafen.utilities.JSONParser;
import com.dralafen.utilities.Utilities;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NormalVideoActivity extends AppCompatActivity implements RewardedVideoAdListener {
    VideoView videoview;
    ChannelAdapterSingleRow adapter;
    ProgressDialog pDialog;
    HomeModal channelModal = null;
    /**
     * Streaming URL of the current channel with "movie" removed; initPlayer parses it into the URI
     * the VideoView plays.
     */
    String VideoURL = "";
    private RewardedVideoAd mRewardedVideoAd;
    Context context = this;
    ArrayList<HomeModal> menuCategoriesArrayList = null;
    /**
     * Last grid position reported by onItemSelected. Only the DPAD down/right branch reads it, to
     * wrap the grid selection back to the first item.
     */
    int pos = 0;
    /**
     * Index into the channel list of the channel being played. It is static, so it outlives each
     * finished instance and is shared with the next one. A launch replaces it only when the intent
     * carries a "count" extra, which the DPAD branches leave out when they reopen this screen.
     */
    static int count;
    GridView grdMenu;
    TextView txtMessage;
    /**
     * Text of the click message. The background task in getMessage overwrites it, and the handler
     * shows it as HTML in txtMessage.
     */
    String text = "Message";
    /**
     * Timer started in startTimer each time an ad is closed; onPause cancels it so no ad load is
     * due while the screen is paused.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_video);
        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // Registering this activity as listener routes every rewarded-ad callback below to it, so
        // the ad can pause and resume the stream.
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        grdMenu = findViewById(R.id.grdMenu);
        txtMessage = findViewById(R.id.txtMessage);
        setWidgets();
        // When offline the method returns early. The grid listener, the player and the ad load are
        // then never set up, so the key handlers leave the keys that need them to the default.
        if (!Utilities.isOnline(context)) {
            showAlertDialog("Alert", "Please check internet connection.");
            return;
        }
        if (getIntent() != null) {
            channelModal = (HomeModal) getIntent().getSerializableExtra("channelModal");
            menuCategoriesArrayList = (ArrayList<HomeModal>) getIntent().getSerializableExtra("list");
            // The launching intent must carry a non-null "channelModal" and "list". Both are
            // dereferenced without a check here, in the adapter, and later in getMessage and the
            // key handlers.
            VideoURL = channelModal.getStreamingUrl();
            // The "movie" marker is not part of the playable URL
            VideoURL = VideoURL.replace("movie", "");
            adapter = new ChannelAdapterSingleRow(this, menuCategoriesArrayList, getResources());
            grdMenu.setAdapter(adapter);
            if (getIntent().getExtras().containsKey("count")) {

                count = getIntent().getExtras().getInt("count");
                // Arriving with the index of the last channel resets count to the first one.
                // Example: with 5 channels and a "count" of 4, count becomes 0, so the grid
                // selects item 0 and the next DPAD down moves to 1.
                if (count == menuCategoriesArrayList.size() - 1) {
                    count = 0;
                }
                // Posted with zero delay, so the selection runs after onCreate has returned rather
                // than inside it.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        grdMenu.setSelection(count);
                    }
                }, 0);
            }
        }
        // Must run after the intent block, since the request URL is built from channelModal's
        // category and channel IDs.
        getMessage();
        videoview = findViewById(R.id.VideoView);

        // onCreate already runs on the UI thread, so initPlayer runs right away. It needs
        // videoview, which is why the view is found on the line before.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initPlayer();

            }
        });
        grdMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (menuCategoriesArrayList.get(position).getStreamingUrl().contains("youtube")) {
                    if (menuCategoriesArrayList.get(position).getStreamingUrl().contains("channel")) {
                        ChannelActivity.watchYoutubeVideoPlaylist(context, menuCategoriesArrayList.get(position).getStreamingUrl());
                    } else if (menuCategoriesArrayList.get(position).getStreamingUrl().contains("embed")) {
                        if (menuCategoriesArrayList.get(position).getStreamingUrl().endsWith(".robin")) {
                            Intent intent = new Intent(NormalVideoActivity.this, YouTubeActivityNew.class);
                            intent.putExtra("channelModal", menuCategoriesArrayList.get(position));
                            intent.putExtra("list", menuCategoriesArrayList);
                            startActivity(intent);
                            finish();
                        } else {
                            ChannelActivity.watchYoutubeVideo(context, menuCategoriesArrayList.get(position).getStreamingUrl().replace("https://www.youtube.com/embed/", ""));
                        }
                    }

                } else if (menuCategoriesArrayList.get(position).getStreamingUrl().contains("zenolive")) {
                    Intent intent = new Intent(NormalVideoActivity.this, PlayerActivity.class);
                    intent.putExtra("channelModal", menuCategoriesArrayList.get(position));
                    intent.putExtra("list", menuCategoriesArrayList);
                    intent.putExtra("count", position);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(NormalVideoActivity.this, NormalVideoActivity.class);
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
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                Log.e("", "" + pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The ad is shown as soon as it finishes loading, in onRewardedVideoAdLoaded, not on any
        // user action.
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first back press only hides the grid and gives focus back to the video; a press with
        // the grid hidden leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (grdMenu.getVisibility() == View.VISIBLE) {
                grdMenu.setVisibility(View.GONE);
                videoview.setFocusable(true);
            } else {
                onBackPressed();
            }
            return true;
        } else if (videoview != null && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            grdMenu.setVisibility(View.VISIBLE);
            grdMenu.setSelection(0);
            grdMenu.setFocusable(true);
            videoview.setFocusable(false);

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (txtMessage.getVisibility() == View.VISIBLE) {
                txtMessage.setVisibility(View.GONE);
            } else {
                txtMessage.setVisibility(View.VISIBLE);
            }
            return true;
        } else if (menuCategoriesArrayList != null && (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {

            // Clamped at 0: pressing up on the first channel reopens that same channel. When this
            // screen is reopened, no "count" extra is sent, so the new instance relies on the
            // static count already holding the new index.
            if (count > 0) {
                count--;
            }

            HomeModal channelModal = menuCategoriesArrayList.get(count);

            grdMenu.setVisibility(View.GONE);
            if (channelModal.getStreamingUrl().contains("youtube")) {
                if (channelModal.getStreamingUrl().contains("channel")) {
                    ChannelActivity.watchYoutubeVideoPlaylist(context, channelModal.getStreamingUrl());
                } else if (channelModal.getStreamingUrl().contains("embed")) {
                    if (channelModal.getStreamingUrl().endsWith(".robin")) {
                        Intent intent = new Intent(this, YouTubeActivityNew.class);
                        intent.putExtra("channelModal", channelModal);
                        intent.putExtra("list", menuCategoriesArrayList);
                        startActivity(intent);
                        finish();
                    } else {
                        ChannelActivity.watchYoutubeVideo(context, channelModal.getStreamingUrl().replace("https://www.youtube.com/embed/", ""));
                    }
                }

            } else if (channelModal.getStreamingUrl().contains("zenolive")) {
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.putExtra("channelModal", channelModal);
                intent.putExtra("list", menuCategoriesArrayList);
                // The other screen keeps a count of its own
                intent.putExtra("count", count);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, NormalVideoActivity.class);
                intent.putExtra("channelModal", channelModal);
                intent.putExtra("list", menuCategoriesArrayList);
                startActivity(intent);
                finish();
            }
            return true;
        } else if (menuCategoriesArrayList != null && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            if (count < menuCategoriesArrayList.size() - 1) {
                count++;
            }

            HomeModal channelModal = menuCategoriesArrayList.get(count);
            if (channelModal.getStreamingUrl().contains("youtube")) {
                if (channelModal.getStreamingUrl().contains("channel")) {
                    ChannelActivity.watchYoutubeVideoPlaylist(context, channelModal.getStreamingUrl());
                } else if (channelModal.getStreamingUrl().contains("embed")) {
                    if (channelModal.getStreamingUrl().endsWith(".robin")) {
                        Intent intent = new Intent(this, YouTubeActivityNew.class);
                        intent.putExtra("channelModal", channelModal);
                        intent.putExtra("list", menuCategoriesArrayList);
                        startActivity(intent);
                        finish();
                    } else {
                        ChannelActivity.watchYoutubeVideo(context, channelModal.getStreamingUrl().replace("https://www.youtube.com/embed/", ""));
                    }
                }
            } else if (channelModal.getStreamingUrl().contains("zenolive")) {
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.putExtra("channelModal", channelModal);
                intent.putExtra("list", menuCategoriesArrayList);
                // The other screen keeps a count of its own
                intent.putExtra("count", count);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, NormalVideoActivity.class);
                intent.putExtra("channelModal", channelModal);
                intent.putExtra("list", menuCategoriesArrayList);
                startActivity(intent);
                finish();
            }
            // After the launch, if the grid's last selected item was the final one, the selection
            // wraps to the first. Example: with 5 channels and pos 4, setSelection(0) is called.
            if (menuCategoriesArrayList.size() > 0) {
                if (pos == menuCategoriesArrayList.size() - 1) {
                    grdMenu.setSelection(0);
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initPlayer() {
        try {
            // setCancelable(true) later overrides the earlier false, so the user can dismiss the
            // spinner.
            pDialog = new ProgressDialog(NormalVideoActivity.this, R.style.MyTheme);
            // The dialog stays up until the stream is prepared or fails, and reappears whenever
            // playback starts buffering.
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoview);
            Uri video = Uri.parse(VideoURL);
            // With a null controller, the view shows no on-screen playback controls.
            videoview.setMediaController(null);
            videoview.setVideoURI(video);
        } catch (Exception e) {
            // On an exception the spinner is dismissed, but the focus request and the listeners
            // below are still set.
            Log.e("Error", e.getMessage());
            pDialog.dismiss();
            e.printStackTrace();
        }

        videoview.requestFocus();
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Close the progress bar and play the video
            public void onPrepared(MediaPlayer mp) {
                pDialog.dismiss();
                videoview.start();
            }
        });

        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own; the spinner is closed and playback just stops.
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                return true;
            }
        });


        // Buffering start and end show and hide the same spinner used during preparation, so a
        // stalled stream shows a spinner.
        videoview.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    pDialog.show();
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    pDialog.dismiss();
                }
                return true;

            }
        });
    }

    /**
     * The dialog can't be dismissed by back or an outside touch; OK only closes it and the
     * activity stays open.
     */
    private void showAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    private void setWidgets() {
    }

    /**
     * The handler is created while the activity is being built on the main thread, so
     * handleMessage runs there. The background task therefore sends it message 0 instead of
     * touching txtMessage itself.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                txtMessage.setText(Html.fromHtml(text));
            }
        }

    };

    @Override
    protected void onPause() {
        super.onPause();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Runs the request off the main thread. On a "SUCCESS" reply, text takes the "clickMessage" of
     * each element of "info" in turn, so the last one wins. Example: with 3 elements, the third
     * element's message is shown. Any other reply leaves the default text in place.
     */
    private void getMessage() {
        new AsyncTask<Void, Void, String>() {
            JSONObject result = null;
            String res = null;

            @Override
            protected String doInBackground(Void... params) {

                String url = "http://www.webservice.example/web-services/single-services.php?rid=" + channelModal.getCategoryID() + "&id=" + channelModal.getChannelID();

                JSONParser jsonParser = new JSONParser();
                // getting JSON string from URL
                result = jsonParser.makeHttpRequest(url, "GET", new HashMap<String, String>());


                try {

                    String message;

                    // A null result from the parser (no reply) counts as a reply other than
                    // "SUCCESS". A missing "message" key is caught by the JSONException handler below.
                    message = result != null ? result.getString("message") : "";

                    if (message.equals("SUCCESS")) {
                        JSONArray jsonarray = result.getJSONArray("info");

                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject jsonobject = jsonarray.getJSONObject(i);

                            text = jsonobject.getString("clickMessage");

                        }

                        // Sent only after the loop, so the UI updates once, with the final value
                        // of text.
                        handler.sendEmptyMessage(0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The returned value is null and nothing runs after execute, so only the handler
                // message reaches the UI.
                return res;
            }

            ;

        }.execute();

    }

    private void startTimer() {
        // 480000 ms is 8 minutes; the one-second ticks do nothing. On finish an ad is loaded, and
        // onRewardedVideoAdLoaded shows it at once. Its close starts the next timer, which keeps
        // the ad cycle going while the screen is in front.
        countDownTimer = new CountDownTimer(480000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                loadRewardedVideoAd();
            }
        }.start();
    }

    @Override
    public void onRewarded(RewardItem item) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * A failed load is not retried here. Since the timer starts only on close, no further ad is
     * loaded in this instance after a failure.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Playback resumes and the 8-minute timer restarts when the ad is closed, whether or not it
        // was completed, so each ad starts one timer and onPause cancels it.
        videoview.resume();
        startTimer();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Shows the ad as soon as it is ready, interrupting whatever is playing.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
        // The stream is paused while the ad plays. It is resumed when the ad is closed.
        videoview.pause();
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Releases the rewarded-ad instance once an ad has played to the end.
        mRewardedVideoAd.destroy(this);
    }
}
