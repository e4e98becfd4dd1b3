package unnamed;

/**
 * Receives the reply of an HttpRequestTask on the UI thread: the raw body, "No Internet" or
 * "Error", together with the request code the call was started with.
 */
public interface ResponseListener {
    void onResponse(String result, int requestCode);
}
