/*
 * Wraps one Volley request queue, built from the application context, for sending GET and POST
 * requests whose replies go to caller-supplied listeners. Each send method first checks for an
 * active network. When one is present, it builds a StringRequest or JsonObjectRequest carrying the
 * session headers, a 10-second retry policy and the url as tag, and queues it. When none is
 * present, it can show an indefinite snackbar on the given view whose Retry action calls the same
 * send path again. The JSON-reply methods return true when the request was queued and false when
 * offline; the reply itself arrives later through the listeners.
 */
package app.api2;

import android.net.ConnectivityManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import java.util.HashMap;
import java.util.Map;

import app.helpers.UserSession;

import org.json.JSONObject;

/**
 * handler for sending web requests
 */
public class RequestManager {


    /**
     * Created lazily by getInstance, which is synchronized so two threads cannot each build one.
     */
    private static RequestManager instance = null;
    /**
     * Set once in the constructor; getRequestQueue still rebuilds it if it is ever null.
     */
    private RequestQueue requestQueue;
    /**
     * Holds the most recently shown snackbar; each new one replaces this reference without
     * dismissing the previous one.
     */
    private Snackbar snackbar;

    private RequestManager()
    {
        requestQueue = getRequestQueue();
    }


    /**
     * Goes through getRequestQueue rather than the field, so a null queue is recreated before the
     * add.
     */
    private <T>void addToQueue(Request<T> request)
    {
        getRequestQueue().add(request);
    }

    public synchronized static RequestManager getInstance()
    {
        if (instance == null)
        {
            instance = new RequestManager();
        }

        return instance;
    }

    /**
     * Built from the application context, so the queue is not tied to any one activity.
     */
    private RequestQueue getRequestQueue()
    {
        if (requestQueue == null)
        {
            requestQueue = Volley.newRequestQueue(MyApplication.getAppContext());
        }

        return requestQueue;

    }

    /**
     * True when an active network exists and is connected or connecting; a missing
     * ConnectivityManager or no active network gives false. This reflects only the device's
     * connection state, not whether the server answers.
     */
    private boolean isNetworkAvailable()
    {
        final ConnectivityManager cm = (ConnectivityManager) MyApplication.getAppContext().getSystemService(MyApplication.getAppContext().CONNECTIVITY_SERVICE);

        return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * sends a GET request expecting a JSON object
     * @param view - for snackbar display when there is no connection, may be null
     */
    public boolean requestJson(final View view, final Response.Listener<JSONObject> responseListener, final Response.ErrorListener errorListener, final String url)
    {

        if (isNetworkAvailable())
        {
            // Method 0 is Volley's GET, and the null request object means no body is sent. The
            // headers are built when Volley asks for them, so the UserSession values current at
            // send time are used.
            Request<JSONObject> request = new JsonObjectRequest(0, url, null, responseListener
                    , errorListener) {
                @Override
                public Map<String, String> getHeaders() {

                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Token", Definitions.jniString);
                    headers.put("Deviceid", UserSession.deviceId);
                    headers.put("Userid", UserSession.userId);
                    return headers;
                }
            };
            // Every request in this class uses the same retry policy: a 10000 ms timeout, Volley's
            // default number of retries and a multiplier of 1.0, so the timeout does not grow between
            // attempts.
            request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            // Tagging with the url lets the queue's cancelAll(url) cancel this request.
            request.setTag(url);
            addToQueue(request);
            return true;
        }
        else {
            if (view!=null) {
                showJsonRetrySnackbar(view, R.string.No_internet_connection, responseListener, errorListener, url);
            }
            // False means nothing was queued, and the listeners are not called unless a later
            // retry succeeds.
            return false;
        }
    }

    /**
     * Shows an indefinite offline message. Tapping Retry runs requestJson again with the same
     * listeners and url, which either queues the request or shows a fresh snackbar.
     */
    public void showJsonRetrySnackbar(final View view, int stringRes, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener, final String url)
    {

        final Response.Listener<JSONObject> listener = responseListener;
        final Response.ErrorListener error = errorListener;

                Snackbar sn = Snackbar.make(view, stringRes, Snackbar.LENGTH_INDEFINITE).setAction(R.string.Retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View vieww) {
                        retryJsonGet(view, listener, error, url, vieww);
                    }
                });


        showSnackbar(sn);

    }

    /**
     * The String-reply counterpart of the JSON retry snackbar; Retry runs requestString again.
     */
    public void showStringRetrySnackbar(final View view, int stringRes, Response.Listener<String> responseListener, Response.ErrorListener errorListener, final String url)
    {

        final Response.Listener<String> listener = responseListener;
        final Response.ErrorListener error = errorListener;

        Snackbar sn = Snackbar.make(view, stringRes, Snackbar.LENGTH_INDEFINITE).setAction(R.string.Retry, new View.OnClickListener() {
            @Override
            public void onClick(View vieww) {
                retryString(view, listener, error, url, vieww);
            }
        });


        showSnackbar(sn);

    }

    /**
     * The click handler keeps the POST body, so Retry sends the same value again through
     * postStringBody.
     */
    public void showStringBodyRetrySnackbar(final View view, int stringRes, final String value, Response.Listener<String> responseListener, Response.ErrorListener errorListener, final String url)
    {

        final Response.Listener<String> listener = responseListener;
        final Response.ErrorListener error = errorListener;

        Snackbar sn = Snackbar.make(view, stringRes, Snackbar.LENGTH_INDEFINITE).setAction(R.string.Retry, new View.OnClickListener() {
            @Override
            public void onClick(View vieww) {
                retryStringBody(view, value, listener, error, url, vieww);
            }
        });


        showSnackbar(sn);

    }

    /**
     * Each snackbar is tinted with the app's primary color before it is shown.
     */
    private void showSnackbar(Snackbar s)
    {
        snackbar = s;
        snackbar.setBackgroundTint(ContextCompat.getColor(MyApplication.getAppContext(), R.color.primary));
        snackbar.show();
    }

    /**
     * Goes back through requestJson, so the network check is repeated on every retry.
     */
    private void retryJsonGet(View view, Response.Listener responseListener, Response.ErrorListener errorListener, String url, View vieww) {
        requestJson(view, responseListener, errorListener, url);
    }

    private void retryStringBody(View view, String value, Response.Listener responseListener, Response.ErrorListener errorListener, String url, View vieww) {
        postStringBody(view,value, responseListener, errorListener, url);
    }

    private void retryString(View view, Response.Listener responseListener, Response.ErrorListener errorListener, String url, View vieww) {
        requestString(view, responseListener, errorListener, url);
    }

    /**
     * post json with optional headers
     * @param headers - headers to send instead of the default ones; when null the default headers are used
     */
    public boolean postJsonBodyWithHeaders(final View view, final String body, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener, final String url, final Map<String, String> headers)
    {
        // With null headers the call becomes postJsonBody, which adds the session headers instead.
        if (headers==null)
            return postJsonBody(view, body, responseListener, errorListener, url);

        if (isNetworkAvailable())
        {
            // Method 1 is Volley's POST. The body comes from overriding getBody rather than from
            // passing a JSON object.
            Request<JSONObject> request = new JsonObjectRequest(1, url, null
                    , responseListener, errorListener) {
                @Override
                public Map<String, String> getHeaders() {

                    // The caller's map is sent unchanged; nothing from UserSession is added to it.
                    return headers;
                }

                @Override
                public byte[] getBody() {
                    // getBytes with no charset uses the platform default, which is UTF-8 on
                    // Android.
                    return body.getBytes();
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            request.setTag(url);
            addToQueue(request);
            return true;
        }
        else {
            if (view!=null) {
                // The retry keeps the custom headers, so a retried call sends the same map.
                showJsonBodyRetrySnackbar(view, body, responseListener, errorListener, url, headers);
            }
            return false;
        }
    }

    /**
     * Posts body with the session headers and expects a JSON reply. When offline, the retry goes
     * through postJsonBodyWithHeaders with null headers, which routes it back here.
     */
    public boolean postJsonBody(final View view, final String body, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener, final String url)
    {

        if (isNetworkAvailable())
        {
            Request<JSONObject> request = new JsonObjectRequest(1, url, null
                    , responseListener, errorListener) {
                @Override
                public byte[] getBody() {
                    return body.getBytes();
                }
                @Override
                public Map<String, String> getHeaders() {

                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Token", Definitions.jniString);
                    headers.put("Deviceid", UserSession.deviceId);
                    headers.put("Userid", UserSession.userId);
                    return headers;
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            request.setTag(url);
            addToQueue(request);
            return true;
        }
        else {
            if (view!=null) {
                showJsonBodyRetrySnackbar(view, body, responseListener, errorListener, url, null);
            }
            return false;
        }
    }



    /**
     * Builds the same request as postJsonBody: the same POST body, session headers, tag and retry
     * policy.
     */
    public boolean postJsonBodyRaw(final View view, final String body, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener, final String url)
    {

        if (isNetworkAvailable())
        {
            Request<JSONObject> request = new JsonObjectRequest(1, url, null
                    , responseListener, errorListener) {
                @Override
                public byte[] getBody() {
                    return body.getBytes();
                }
                @Override
                public Map<String, String> getHeaders() {

                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Token", Definitions.jniString);
                    headers.put("Deviceid", UserSession.deviceId);
                    headers.put("Userid", UserSession.userId);
                    return headers;
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            request.setTag(url);
            addToQueue(request);
            return true;
        }
        else {
            if (view!=null) {
                showJsonBodyRetrySnackbar(view, body, responseListener, errorListener, url, null);
            }
            return false;
        }
    }

    /**
     * Unlike the public snackbar methods, this one always shows the no-connection text.
     */
    private void showJsonBodyRetrySnackbar(final View view, final String body, final Response.Listener<JSONObject> responseListener, final Response.ErrorListener errorListener, final String url, final Map<String, String> headers)
    {
        showSnackbar(Snackbar.make(view, R.string.No_internet_connection, Snackbar.LENGTH_INDEFINITE).setAction(R.string.Retry, new View.OnClickListener() {
            @Override
            public void onClick(View vieww) {
                postJsonBodyWithHeaders(view, body, responseListener, errorListener, url, headers);
            }
        }));
    }



    /**
     * use it when you request text result
     * @param view - for snackbar display
     */
    public void requestString(final View view, final Response.Listener<String> responseListener, final Response.ErrorListener errorListener, final String url)
    {

        // Returns nothing, so a caller cannot tell whether the request was queued or a snackbar
        // was shown instead.
        if (isNetworkAvailable())
        {
            Request<String> request = new StringRequest(0, url, responseListener, errorListener)
            {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Token", Definitions.jniString);
                    headers.put("Deviceid", UserSession.deviceId);
                    headers.put("Userid", UserSession.userId);
                    return headers;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            request.setTag(url);
            addToQueue(request);
        }
        else {
            if (view!=null) {
                showStringRetrySnackbar(view, R.string.No_internet_connection, responseListener, errorListener, url);
            }
        }
    }

    /**
     * Posts value unchanged as the body and delivers the reply as a String; like requestString, it
     * returns nothing.
     */
    public void postStringBody(final View view, final String value , Response.Listener<String> responseListener, Response.ErrorListener errorListener, final String url)
    {

        if (isNetworkAvailable())
        {
            StringRequest request =    new StringRequest(1, url,  responseListener, errorListener) {
                @Override
                public byte[] getBody() {
                    return value.getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {

                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Token", Definitions.jniString);
                    headers.put("Deviceid", UserSession.deviceId);
                    headers.put("Userid", UserSession.userId);
                    return headers;
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            request.setTag(url);
            addToQueue(request);
        }
        else {
            if (view != null) {
                showStringBodyRetrySnackbar(view, R.string.No_internet_connection, value, responseListener, errorListener, url);
            }
        }
    }

    /*
     * Other names the callers use: the String form posts like postStringBody, the JSON forms like
     * postJsonBodyWithHeaders.
     */
    public void sendRequest(final View view, final String body, Response.Listener<String> responseListener, Response.ErrorListener errorListener, final String url)
    {
        postStringBody(view, body, responseListener, errorListener, url);
    }

    /**
     * Returns whether the request was queued, as postJsonBodyWithHeaders does.
     */
    public boolean sendRequest(final View view, final String body, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener, final String url, final Map<String, String> headers)
    {
        return postJsonBodyWithHeaders(view, body, responseListener, errorListener, url, headers);
    }

    /**
     * Makes the same call as the six-argument sendRequest above.
     */
    public boolean request(final View view, final String body, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener, final String url, final Map<String, String> headers)
    {
        return postJsonBodyWithHeaders(view, body, responseListener, errorListener, url, headers);
    }
}
