/*
 * Downloads a zip from a URL on a background thread, then unzips it in a second task into a folder
 * named after the category and item. The constructor fixes both paths and creates their folders
 * before execute can run. A failed flag, set by either background step and read on the main
 * thread, decides whether the listener hears onTaskFail or onTaskCompleted. The temporary zip is
 * deleted in both cases.
 */
package com.dorlara.beautycameraeffect;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads a zip from url into its own temporary file, extracts it under a per-category folder,
 * then deletes the zip and reports completion, or failure when the download or the unzip threw.
 */
public class DownloadStickersFromServerAsync extends AsyncTask<Void, String, Void> {

    private static final String TAG = "DownloadServerAsync";

    /**
     * Shared across all instances so each picks a distinct temporary name: the first instance
     * built gets LightLeaks1.zip, the second LightLeaks2.zip.
     */
    private static final AtomicInteger ZIP_COUNT = new AtomicInteger();

    int Catid;

    private Context context;
    private String Ziproot, UnZiproot;
    private OnTaskStateListner onTaskStateListner;

    String url;

    String itemName;

    /**
     * Written by the download or unzip background step and read afterwards in the matching
     * onPostExecute, which runs after that doInBackground returns.
     */
    private boolean failed;

    public DownloadStickersFromServerAsync(Context context, String url, int catId, String itemName, OnTaskStateListner onTaskStateListner) {
        super();

        this.context = context;

        this.url = url;

        Catid = catId;

        this.itemName = itemName;

        this.onTaskStateListner = onTaskStateListner;

        // Paths must be ready here because doInBackground writes straight to Ziproot.
        initPathForFrames();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onTaskStateListner.onTaskStarted();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // Called on the worker thread, unlike onTaskStarted, so the listener must not touch views
        // here.
        onTaskStateListner.onTaskRunning();

        try {
            URL url_n = new URL(url);
            URLConnection conector = url_n.openConnection();
            conector.connect();
            Log.d("ANDRO_ASYNC", "url: " + url_n);
            // getContentLength gives -1 when the server sends no length.
            int lenghtOfFile = conector.getContentLength();
            Log.d("ANDRO_ASYNC", "ZipRoot: " + Ziproot);
            Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
            try (InputStream input = new BufferedInputStream(url_n.openStream());
                 OutputStream output = new FileOutputStream(Ziproot)) {
                byte data[] = new byte[1024];
                long total = 0;

                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent done: 512 of 2048 bytes gives "25". With a length of -1 the value
                    // comes out negative, and with 0 the long division throws, which the catch
                    // below turns into a failure. The outer onProgressUpdate is empty, so these
                    // values are not shown.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
            }
        } catch (Exception e) {
            Log.d("ANDRO_ASYNC", "Error: " + e.getMessage());
            e.printStackTrace();
            // A partially written zip is left for onPostExecute to delete.
            failed = true;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // Extraction starts on the main thread after a download that did not throw, and runs in a
        // second task.
        if (failed) {
            new File(Ziproot).delete();
            onTaskStateListner.onTaskFail();
            return;
        }
        extractZIP();
    }

    /**
     * Runs MyConst.unzip off the main thread and reuses the outer failed flag, so an unzip
     * exception is reported the same way as a download error.
     */
    private void extractZIP() {
        new AsyncTask<Void, String, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {

                    MyConst.unzip(context, new File(Ziproot), UnZiproot);
                    Log.d("ANDRO_ASYNC", "unzip: " + UnZiproot);

                    Log.d("ANDRO_ASYNC", "zip: " + Ziproot);

                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                File zip = new File(Ziproot);
                // The zip is deleted either way; failure is reported when unzip threw.
                zip.delete();

                if (failed) {
                    onTaskStateListner.onTaskFail();
                } else {
                    onTaskStateListner.onTaskCompleted();
                }
            }

            @Override
            protected void onProgressUpdate(String... values) {
                Log.d("ANDRO_ASYNC", "progress: " + values[0]);
            }
        }.execute();
    }

    /**
     * Builds <download path>/<Catid>/<itemName> as the unzip target (category 3 and item "rain"
     * give .../3/rain) and a numbered zip under the FrameZonetemp folder. mkdir on the category
     * folder creates one level only; the mkdirs calls below create any missing parents.
     */
    private void initPathForFrames() {
        String sdCardPath = MyConst.getSDCardDownloadPath();
        File folder = new File(sdCardPath, Catid + "");
        folder.mkdir();
        UnZiproot = folder.getAbsolutePath() + "/" + itemName;
        if (folder.exists()) {
            Log.d("ANDRO_ASYNC", "root: " + UnZiproot);
        } else {
            Log.d("ANDRO_ASYNC", "Directory Does not exists");
        }

        String zipPath = MyConst.getSDCardDownloadPath() + "FrameZonetemp/";

        // Each instance gets its own temporary zip, so tasks started back to back never share one.
        Ziproot = zipPath + "LightLeaks" + ZIP_COUNT.incrementAndGet() + ".zip";

        File ziprootfile = new File(zipPath);
        if (!ziprootfile.exists()) {
            ziprootfile.mkdirs();
        }

        File unZiprootfile = new File(UnZiproot);
        if (!unZiprootfile.exists()) {
            unZiprootfile.mkdirs();
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }

    public interface OnTaskStateListner {
        void onTaskStarted();

        void onTaskRunning();

        void onTaskCompleted();

        void onTaskFail();
    }

    private static void downloadFile(String downloadUrl, File fileDest) {
        try {
            java.net.URL url = new java.net.URL(downloadUrl);
            URLConnection ucon = url.openConnection();
            int fileSize = ucon.getContentLength();

            byte[] buffer = new byte[fileSize];
            try (DataInputStream dis = new DataInputStream(url.openStream())) {
                dis.readFully(buffer);
            }
            try (DataOutputStream fos = new DataOutputStream(
                    new FileOutputStream(fileDest))) {
                fos.write(buffer);
                fos.flush();
            }
        } catch (IOException mue) {
        }
    }

}
