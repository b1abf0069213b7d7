/*
 * Sends one form-encoded POST and reads the whole answer into a string. Every failure, whether an
 * exception or a status other than 200, comes back as null, and the connection is always
 * disconnected afterwards. The context parameter is not used.
 */
package belsavan.plyvid;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the package name to the server and returns the answer's body, or null when the request
 * fails.
 */
public class ResponseFetcher {
    public static String fetchResponse(Context context, String url, String packageName) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // The value is URL-encoded, so a package name "a b" is sent as "packageName=a+b".
            out.write(("packageName=" + URLEncoder.encode(packageName, "UTF-8")).getBytes("UTF-8"));
            out.close();
            // Only exactly 200 counts; a 204 or a redirect left unfollowed also returns null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Reads in 4096-byte chunks until end of stream, so the answer's size is limited only
            // by memory.
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // Always decoded as UTF-8, whatever charset the server declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e("ResponseFetcher", "fetchResponse: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
