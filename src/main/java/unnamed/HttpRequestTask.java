/*
 * Runs one form POST off the main thread and hands a string back on it. The constructor fixes the
 * listener, request code and key/value arrays, and execute supplies the method name.
 * doInBackground builds and sends the body. onPostExecute passes its return value to the listener,
 * so the listener gets the reply text, "No Internet" or "Error" under the same request code.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.galsalia.mediplus.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls one web method of the server: a form POST of the key/value pairs (paired by index) to the
 * server url followed by the trimmed method name. The reply body, "No Internet" when the device is
 * offline, or "Error" when the call fails, goes to the listener with the request code.
 */
public class HttpRequestTask extends AsyncTask<String, Void, String> {

    private final Context context;
    private final ResponseListener listener;
    private final int requestCode;
    private final String[] keys;
    private final String[] values;

    public HttpRequestTask(Context context, ResponseListener listener, int requestCode, String[] keys, String[] values) {
        this.context = context;
        this.listener = listener;
        this.requestCode = requestCode;
        this.keys = keys;
        this.values = values;
    }

    @Override
    protected String doInBackground(String... method) {
        // Checked first so that no connection is opened when the device is offline; the listener
        // then sees "No Internet" rather than "Error".
        if (!DateUtils.isNetworkAvailable(context)) {
            return "No Internet";
        }
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // Keys and values are paired by index, so values must be at least as long as keys, or
            // the call throws inside the try and ends as "Error". For keys {"a","b"} and values
            // {"x y", null} the body is "a=x+y&b=".
            for (int i = 0; i < keys.length; i++) {
                if (i > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(keys[i], "UTF-8")).append('=');
                if (values[i] != null) {
                    form.append(URLEncoder.encode(values[i], "UTF-8"));
                }
            }
            byte[] body = form.toString().getBytes("UTF-8");
            URL url = new URL(context.getString(R.string.server_url) + method[0].trim());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixing the length sends the body in one block without chunking; it has to be set
            // before getOutputStream is called.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // Any status other than 200, other 2xx codes included, returns "Error" without reading
            // the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Error";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                reply.write(buffer, 0, read);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            Logger.error("HttpRequestTask", e.getMessage());
            return "Error";
        } finally {
            // Runs on every return path inside the try, the early "Error" return included, so an
            // opened connection is released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onResponse(result, requestCode);
    }
}
