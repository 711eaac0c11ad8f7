/*
 * Turns file: and content: URLs into response objects, so local data can be returned like a
 * network reply. Both public methods take the same route and differ only in the result type: an
 * Apache HttpResponse with a 200 OK status line, or a SchemeResponse. Asset URLs are read through
 * the application's AssetManager, and assetLength supplies their size. Other file URLs are read
 * from the URLConnection, with the size taken from the File. Content URLs go through the
 * application's ContentResolver, and any other scheme yields null.
 */
package com.baidu.homework.net;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;

import com.android.volley.toolbox.SchemeResponse;
import com.baidu.homework.base.InitApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class FileSchemeUtil {

    /**
     *用于读file,content数据
     *
     * @param requestURL
     * @return
     * @throws IOException
     */
    public static HttpResponse readFileScheme(String requestURL, URL u)throws IOException {

        // The prefix test is case-sensitive, so a URL such as "FILE:..." gets no match and ends in
        // the null return.
        if(requestURL.startsWith("file:")){
            // A caller may pass a URL it has already parsed. Otherwise the string is parsed here,
            // and a malformed one throws MalformedURLException, which is an IOException.
            if(u == null) u = new URL(requestURL);
            StatusLine statusLine = new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), 200, "OK");
            BasicHttpResponse basicHttpResponse = new BasicHttpResponse(statusLine);
            URLConnection urlConnection = u.openConnection();
            InputStream is = null;
            long len = 0;
            if (requestURL.startsWith("file:///android_asset/")) {
                AssetManager am = InitApplication.getApplication().getAssets();
                String fileName = requestURL.replaceFirst("file:///android_asset/", "");
                is = am.open(fileName);
                // If the asset descriptor cannot be opened, assetLength closes this stream and
                // rethrows, so the whole call fails rather than returning an open stream.
                len = assetLength(am, fileName, is);
            } else {
                is = urlConnection.getInputStream();
                try {
                    // If toURI fails, len stays 0. File.length also gives 0 for a file that does
                    // not exist.
                    len = new File(u.toURI()).length();
                } catch (URISyntaxException e) {

                }
            }
            // The open stream passes to the caller inside the entity, and the caller must close
            // it.
            BasicHttpEntity httpEntity = new BasicHttpEntity();
            httpEntity.setContent(is);
            httpEntity.setContentLength(len);
            basicHttpResponse.setEntity(httpEntity);
            return basicHttpResponse;
        }else if(requestURL.startsWith("content:")){
            StatusLine statusLine = new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), 200,"OK");
            BasicHttpResponse basicHttpResponse = new BasicHttpResponse(statusLine);
            BasicHttpEntity httpEntity = new BasicHttpEntity();
            Uri uri = Uri.parse(requestURL);
            InitApplication.getApplication().getContentResolver();
            // openInputStream throws FileNotFoundException if the provider cannot open the Uri. No
            // content length is set, so the entity keeps BasicHttpEntity's default of -1.
            httpEntity.setContent(InitApplication.getApplication().getContentResolver().openInputStream(uri));
            basicHttpResponse.setEntity(httpEntity);
            return basicHttpResponse;
        }

        // Any scheme other than file: or content: returns null, so callers must check for null
        // before using the response.
        return null;
    }


    /**
     * The asset's length from its descriptor, which is closed again; if there is none, the opened
     * stream is closed and the IOException passed on.
     */
    private static long assetLength(AssetManager am, String fileName, InputStream is) throws IOException {
        AssetFileDescriptor fd;
        try {
            fd = am.openFd(fileName);
        } catch (IOException e) {
            is.close();
            throw e;
        }
        // Only the length is kept. The descriptor is closed here, so the stream returned by open
        // is the only resource left for the caller to close.
        long len = fd.getLength();
        fd.close();
        return len;
    }

    /**
     *用于读file,content数据
     *
     * @param requestURL
     * @return
     * @throws IOException
     */
    public static SchemeResponse readNewFileScheme(String requestURL, URL u)throws IOException {

        // This follows the same branches as readFileScheme, but the stream and length go straight
        // onto a SchemeResponse, with no status line.
        if(requestURL.startsWith("file:")){
            if(u == null) u = new URL(requestURL);
            SchemeResponse response = new SchemeResponse();
            URLConnection urlConnection = u.openConnection();
            InputStream is = null;
            long len = 0;
            if (requestURL.startsWith("file:///android_asset/")) {
                AssetManager am = InitApplication.getApplication().getAssets();
                String fileName = requestURL.replaceFirst("file:///android_asset/", "");
                is = am.open(fileName);
                len = assetLength(am, fileName, is);
            } else {
                is = urlConnection.getInputStream();
                try {
                    len = new File(u.toURI()).length();
                } catch (URISyntaxException e) {

                }
            }
            response.setContent(is);
            response.setContentLength(len);
            return response;
        }else if(requestURL.startsWith("content:")) {

            SchemeResponse response = new SchemeResponse();
            Uri uri = Uri.parse(requestURL);
            InitApplication.getApplication().getContentResolver();
            // As in readFileScheme, the content: branch sets no length on the response.
            response.setContent(InitApplication.getApplication().getContentResolver().openInputStream(uri));
            return response;
        }

        return null;
    }

}
