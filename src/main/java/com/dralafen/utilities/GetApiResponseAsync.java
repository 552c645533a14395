/*
 * Runs an HTTP request off the UI thread through JSONParser and hands the parsed JSONObject to a
 * ResponseListener. A non-cancelable progress dialog covers the wait. It is shown in the
 * constructor and dismissed in onPostExecute, which runs on the UI thread once doInBackground
 * returns.
 */
package com.dralafen.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

public class GetApiResponseAsync extends AsyncTask<HashMap<String, String>, Void, JSONObject> {

    ResponseListener listener;
    String Method, Text, Url;
    ProgressDialog progressDialog;

    /**
     * The dialog is shown here rather than in onPreExecute, so it appears as soon as the task is
     * constructed.
     */
    public GetApiResponseAsync(String method, ResponseListener listener, Activity activity, String Msg, String url) {
        this.Method = method;
        this.listener = listener;
        this.Text = Msg;
        Url = url;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(Text);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }


    protected JSONObject doInBackground(HashMap<String, String>... args) {
        JSONObject res = null;
        try {
            JSONParser jsonParser = new JSONParser();
            // Only the first map is sent. Any exception, including one from calling execute with
            // no map, leaves res null.
            res = jsonParser.makeHttpRequest(Url, Method, args[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    protected void onPostExecute(JSONObject res) {
        super.onPostExecute(res);
        progressDialog.dismiss();
        // A null result is dropped without calling the listener.
        if (listener != null && res != null)
            listener.handleResponse(res);
    }

}
