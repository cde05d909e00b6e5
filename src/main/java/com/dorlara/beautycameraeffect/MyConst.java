package com.dorlara.beautycameraeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.dorlara.beautycameraeffect.AdsClass.mApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Shared state and file helpers: the chosen font, saved crops and downloaded packs.
 */
public class MyConst {
    /**
     * The chosen font: an asset file name for a bundled font, or a file path for a downloaded one.
     */
    public static String g_fontName;

    public static Typeface getFont(Context context, String path) {
        return Typeface.createFromFile(path);
    }

    /**
     * Writes the bitmap as a PNG into the app's private storage and returns the file's path.
     */
    public static String saveToInternalStorage(Bitmap bitmap, Context context) {
        File file = new File(context.getDir("imageDir", Context.MODE_PRIVATE), "cropped.png");
        try (OutputStream output = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Extracts every entry of the zip into targetDir, keeping the folders the zip names.
     */
    public static void unzip(Context context, File zipFile, String targetDir) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream output = new FileOutputStream(file)) {
                    int count;
                    while ((count = zip.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                }
            }
        }
    }

    /**
     * The app's download folder on external storage, made if missing, with a trailing "/".
     */
    public static String getSDCardDownloadPath() {
        File folder = new File(mApp.getAppContext().getExternalFilesDir(null), "Download");
        folder.mkdirs();
        return folder.getAbsolutePath() + "/";
    }
}
