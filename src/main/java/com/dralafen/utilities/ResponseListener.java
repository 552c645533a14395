/*
 * Callback through which the request tasks deliver a parsed JSON response.
 */
package com.dralafen.utilities;

import org.json.JSONObject;

public interface ResponseListener {
    void handleResponse(JSONObject res);
}
