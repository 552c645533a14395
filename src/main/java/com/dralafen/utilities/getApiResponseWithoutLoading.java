/*
 * Performs the same background HTTP request through JSONParser and passes a non-null JSONObject
 * result to the ResponseListener. No progress dialog is ever displayed.
 */
package com.dralafen.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

public class getApiResponseWithoutLoading extends AsyncTask<HashMap<String, String>, Void, JSONObject> {

    ResponseListener listener;
    String Method, Text, Url;
    ProgressDialog progressDialog;

    public getApiResponseWithoutLoading(String method, ResponseListener listener, Activity activity, String Msg, String url) {
        this.Method = method;
        this.listener = listener;
        this.Text = Msg;
        Url = url;
        // The dialog is built and given its message, but show is never called, and onPostExecute
        // does not dismiss it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(Text);
        progressDialog.setCancelable(false);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }


    protected JSONObject doInBackground(HashMap<String, String>... args) {
        JSONObject res = null;
        try {
            JSONParser jsonParser = new JSONParser();
            // Only args[0] is used. Any exception, such as none being passed, leaves res null.
            res = jsonParser.makeHttpRequest(Url, Method, args[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    protected void onPostExecute(JSONObject res) {
        super.onPostExecute(res);
        // Null results are skipped, so the listener receives only parsed responses.
        if (listener != null && res != null)
            listener.handleResponse(res);
    }

}
