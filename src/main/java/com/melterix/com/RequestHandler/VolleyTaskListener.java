package com.melterix.com.RequestHandler;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Receives the answer of a {@link CustomVolley} request on the main thread.
 */
public interface VolleyTaskListener {

    void postExecute(JSONObject response);

    void onError(VolleyError error);
}
