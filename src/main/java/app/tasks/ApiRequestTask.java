/*
 * Runs one POST off the main thread through an HttpClient built from the table, then returns the
 * response text, the status code and the caller's request id to the listener on the main thread.
 * The request id is passed back unchanged, so one listener can match responses from several tasks.
 */
package app.tasks;

import android.os.AsyncTask;

import ui.callback.ResponseListener;

import http.HttpClient;

import result.ApiResult;

public class ApiRequestTask extends AsyncTask<String, Void, ApiResult> {
    private ResponseListener callback;
    private String[][] table;
    private String key;
    private byte[] data;
    private int requestId;

    public ApiRequestTask(ResponseListener callback, int requestId, String[][] table, String key, byte[] data){
        this.callback = callback;
        this.requestId = requestId;
        this.table = table;
        this.key = key;
        this.data = data;
    }

    @Override
    protected ApiResult doInBackground(String... strings) {
        // The execute arguments are ignored; the table, key and body all come from the
        // constructor. The status code is read after post returns, so it belongs to that call.
        HttpClient encryptor = new HttpClient(table);
        String encrypted = encryptor.post(key, data);
        return new ApiResult(encrypted, encryptor.getStatusCode());
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        super.onPostExecute(result);
        callback.onResponse(requestId, result.getEncrypted(), result.getStatusCode());
    }
}
