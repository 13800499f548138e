/*
 * Sends one POST per instance: execute turns the body into a JSONObject and queues a request whose
 * success and error callbacks both close the dialog before calling the listener. All instances
 * share one static queue, which is rebuilt when the application context changes.
 */
package com.melterix.com.RequestHandler;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Posts a JSON body to the web service with Volley and hands the answer to a {@link VolleyTaskListener}.
 * A progress dialog shows while the request runs, only when a message is given.
 * When the system property {@code webservice.url} is set, its scheme, host and port replace those of the url.
 */
public class CustomVolley {

    /**
     * Shared by every instance; queueContext records the application context the queue was built
     * with.
     */
    private static RequestQueue requestQueue;
    private static Context queueContext;

    private final VolleyTaskListener listener;
    private final String message;
    private final String url;
    private final String body;
    private final Context context;
    private ProgressDialog progressDialog;

    public CustomVolley(VolleyTaskListener listener, String message, String url, String body,
                        Map<String, String> headers, String tag, String extra1, String extra2, Context context) {
        this.listener = listener;
        this.message = message;
        this.url = url;
        this.body = body;
        this.context = context;
    }

    public void execute() {
        JSONObject json;
        try {
            // The body must be the text of a JSON object: an array or a malformed string throws
            // here.
            json = new JSONObject(body);
        } catch (JSONException e) {
            // Reported before any dialog or request exists, so nothing needs dismissing.
            listener.onError(new ParseError(e));
            return;
        }
        // Only null skips the dialog; an empty message still shows one.
        if (message != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            // Not cancelable, so it stays up until dismiss runs from one of the callbacks.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, serviceUrl(url), json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismiss();
                        listener.postExecute(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss();
                listener.onError(error);
            }
        });
        // A 30000 ms timeout with 0 retries, so a POST is never resent and a single timeout goes
        // straight to onError.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue(context).add(request);
    }

    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private static synchronized RequestQueue queue(Context context) {
        // Compared by identity; with one application context, the queue is built once and then
        // reused.
        if (requestQueue == null || queueContext != context.getApplicationContext()) {
            if (requestQueue != null) {
                // Stops the old queue's dispatchers before it is replaced.
                requestQueue.stop();
            }
            queueContext = context.getApplicationContext();
            requestQueue = Volley.newRequestQueue(queueContext);
        }
        return requestQueue;
    }

    static String serviceUrl(String url) {
        String base = System.getProperty("webservice.url");
        if (base == null || base.isEmpty()) {
            return url;
        }
        Uri target = Uri.parse(base);
        // Only the scheme and host with port come from the property, while the url's own path and
        // query stay; a property of https on host:8080 sends a request for /api/login to that host
        // with the same path.
        return Uri.parse(url).buildUpon().scheme(target.getScheme()).encodedAuthority(target.getEncodedAuthority()).build().toString();
    }
}
