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

/**
 * Downloads a zip from url into a shared temporary file, extracts it under a per-category folder,
 * then deletes the zip and reports completion.
 */
public class DownloadStickersFromServerAsync extends AsyncTask<Void, String, Void> {

    private static final String TAG = "DownloadServerAsync";

    int Catid;

    private Context context;
    private String Ziproot, UnZiproot;
    private OnTaskStateListner onTaskStateListner;

    String url;

    String itemName;

    public DownloadStickersFromServerAsync(Context context, String url, int catId, String itemName, OnTaskStateListner onTaskStateListner) {
        super();

        this.context = context;

        this.url = url;

        Catid = catId;

        this.itemName = itemName;

        this.onTaskStateListner = onTaskStateListner;

        // Must stay after the field assignments, since the paths are built from Catid and
        // itemName.
        initPathForFrames();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onTaskStateListner.onTaskStarted();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // This is called on the worker thread, so the listener must not touch views here.
        onTaskStateListner.onTaskRunning();

        try {
            URL url_n = new URL(url);
            URLConnection conector = url_n.openConnection();
            conector.connect();
            Log.d("ANDRO_ASYNC", "url: " + url_n);
            // The length comes from the first connection, while the bytes come from a second
            // stream opened by openStream.
            int lenghtOfFile = conector.getContentLength();
            Log.d("ANDRO_ASYNC", "ZipRoot: " + Ziproot);
            Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
            InputStream input = new BufferedInputStream(url_n.openStream());
            OutputStream output = new FileOutputStream(Ziproot);
            byte data[] = new byte[1024];
            long total = 0;

            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // Percent of bytes read so far; for example, 512 of 2048 bytes gives "25".
                publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            Log.d("ANDRO_ASYNC", "Error: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // Extraction starts on the main thread after the download, whatever the download's
        // outcome, and runs in a second task.
        extractZIP();
    }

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
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                File zip = new File(Ziproot);
                // The zip is deleted and completion is reported even when unzip threw.
                zip.delete();

                onTaskStateListner.onTaskCompleted();
            }

            @Override
            protected void onProgressUpdate(String... values) {
                Log.d("ANDRO_ASYNC", "progress: " + values[0]);
            }
        }.execute();
    }

    private void initPathForFrames() {
        String sdCardPath = MyConst.getSDCardDownloadPath();
        // The folder is named after the category id; mkdir creates only that last level.
        File folder = new File(sdCardPath, Catid + "");
        folder.mkdir();
        // For example, Catid 3 and itemName "hearts" give the folder hearts inside the folder 3.
        UnZiproot = folder.getAbsolutePath() + "/" + itemName;
        if (folder.exists()) {
            Log.d("ANDRO_ASYNC", "root: " + UnZiproot);
        } else {
            Log.d("ANDRO_ASYNC", "Directory Does not exists");
        }

        String zipPath = MyConst.getSDCardDownloadPath() + "FrameZonetemp/";

        // Every instance uses this same temporary zip path.
        Ziproot = zipPath + "LightLeaks.zip";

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

            InputStream is = url.openStream();
            DataInputStream dis = new DataInputStream(is);
            byte[] buffer = new byte[fileSize];
            dis.readFully(buffer);
            dis.close();
            DataOutputStream fos = new DataOutputStream(
                    new FileOutputStream(fileDest));
            fos.write(buffer);
            fos.flush();
            fos.close();
        } catch (IOException mue) {
        }
    }

}
