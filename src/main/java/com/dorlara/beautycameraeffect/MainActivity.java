/*
 * Home screen activity that sends each button to another screen and applies what comes back. The
 * Photo button checks storage permission, opens the system picker, passes the picked Uri to
 * CropActivity as "picturePath", then decodes the file named by "result_path" into the preview and
 * shows an interstitial. The Text button gives the current text to TextEditActivity and shows the
 * "result_string" it returns. The font row shows bundled asset fonts together with the font files
 * in the downloaded pack folder. After a download finishes, that folder is read again and the row
 * is refreshed.
 */
package com.dorlara.beautycameraeffect;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlara.beautycameraeffect.AdsClass.AdmobPreLoadAds;
import com.dorlara.beautycameraeffect.AdsClass.NoActivityPreLoadAds;
import com.dorlara.beautycameraeffect.AdsClass.mApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home screen: the cropped photo, the text in the chosen font, the font list, and the buttons
 * that lead to the other screens.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    /**
     * These request codes are the only way onActivityResult tells the three results apart, so they
     * must stay distinct.
     */
    static final int PICK_IMAGE_REQUEST = 1, CROP_REQUEST = 2, TEXT_REQUEST = 3;
    /**
     * Downloaded packs are extracted to getSDCardDownloadPath() + FONT_CAT_ID + "/" + FONT_PACK_NAME.
     */
    static final int FONT_CAT_ID = 1;
    /**
     * Also the pack name handed to the download task, so it decides which folder gets extracted
     * and which folder gets scanned.
     */
    static final String FONT_PACK_NAME = "fonts";

    ImageView imageView;
    TextView textView;
    RecyclerView recyclerView;
    permission permission;
    TextStyleAdapter textStyleAdapter;
    /**
     * Passed to the adapter when it is built and never reassigned. loadDownloadedFonts clears and
     * refills this same list object.
     */
    ArrayList<String> downloadedPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        imageView = findViewById(R.id.imageView);
        textView = findViewById(R.id.textView);
        recyclerView = findViewById(R.id.recyclerView);
        permission = new permission(this);

        // If the asset folder cannot be listed, the empty list stays in place and the adapter
        // still gets a non-null list. Arrays.asList returns a fixed-size list.
        List<String> fontNames = new ArrayList<>();
        try {
            fontNames = Arrays.asList(getAssets().list("fonts"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs before the adapter is built, so fonts downloaded on an earlier run appear in the
        // first list.
        loadDownloadedFonts();
        textStyleAdapter = new TextStyleAdapter(this, fontNames, downloadedPaths, new TextStyleAdapter.MyListener() {
            @Override
            public void callback(Typeface typeface, String s) {
                // Records the choice globally, applies it to the preview text, then refreshes
                // every row now that g_fontName has changed.
                MyConst.g_fontName = s;
                textView.setTypeface(typeface);
                textStyleAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(textStyleAdapter);

        findViewById(R.id.btnPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With permission already granted the picker opens at once. Otherwise the picker
                // is opened later, from onRequestPermissionsResult.
                if (permission.CheckingPermissionIsEnabledOrNot()) {
                    pickImageFromGallery();
                } else {
                    permission.RequestMultiplePermission();
                }
            }
        });
        findViewById(R.id.btnText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TextEditActivity.class);
                // The editor starts from the text shown now. Its answer comes back through the
                // TEXT_REQUEST branch.
                intent.putExtra("text", textView.getText().toString());
                startActivityForResult(intent, TEXT_REQUEST);
            }
        });
        findViewById(R.id.btnDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFonts();
            }
        });
        findViewById(R.id.btnPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is given the target class. The tests show the page opens even when no
                // ad is loaded.
                new AdmobPreLoadAds().ShowIntertistialAds(MainActivity.this, privacy_policy.class, new AdsLog());
            }
        });
    }

    private void pickImageFromGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission helper decides whether the request succeeded. Only a true result opens
        // the picker, and any other outcome shows the toast.
        if (permission.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            pickImageFromGallery();
        } else {
            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are dropped for all three requests. For
        // example, pressing back in the crop screen leaves the current photo unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The picker's Uri is passed on as a string. A result with no Uri falls through every
        // branch and does nothing.
        if (requestCode == PICK_IMAGE_REQUEST && data.getData() != null) {
            Intent intent = new Intent(this, CropActivity.class);
            intent.putExtra("picturePath", data.getData().toString());
            startActivityForResult(intent, CROP_REQUEST);
        } else if (requestCode == CROP_REQUEST) {
            // The crop screen returns a file path, not a bitmap, so the file is decoded here. The
            // interstitial helper gets no target screen.
            imageView.setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("result_path")));
            new NoActivityPreLoadAds().ShowIntertistialAds(this, new AdsLog());
        } else if (requestCode == TEXT_REQUEST) {
            textView.setText(data.getStringExtra("result_string"));
        }
    }

    private void downloadFonts() {
        // When offline, only the toast appears and no download task is created.
        if (!mApp.isNetworkConnected(this)) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // The category id and pack name passed here are the same values loadDownloadedFonts uses
        // to find the extracted files.
        new DownloadStickersFromServerAsync(this, getString(R.string.font_pack_url), FONT_CAT_ID, FONT_PACK_NAME,
                new DownloadStickersFromServerAsync.OnTaskStateListner() {
                    @Override
                    public void onTaskStarted() {
                        Toast.makeText(MainActivity.this, "Downloading fonts...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onTaskRunning() {
                    }

                    @Override
                    public void onTaskCompleted() {
                        // The list is refilled before the notify call, so the adapter redraws from
                        // the new contents.
                        loadDownloadedFonts();
                        textStyleAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onTaskFail() {
                        // On failure downloadedPaths is left as it was, so the font row keeps its
                        // earlier entries.
                        Toast.makeText(MainActivity.this, "Font download failed", Toast.LENGTH_SHORT).show();
                    }
                }).execute();
    }

    /**
     * Refills downloadedPaths with the font files of the downloaded pack, in name order.
     */
    private void loadDownloadedFonts() {
        downloadedPaths.clear();
        // listFiles returns null when the folder is missing, for example before any download, or
        // unreadable. In that case the list stays empty after the clear.
        File[] files = new File(MyConst.getSDCardDownloadPath() + FONT_CAT_ID + "/" + FONT_PACK_NAME).listFiles();
        if (files == null) {
            return;
        }
        // File sorts by pathname, so files in one folder come out in name order. Lower-casing
        // makes the extension check ignore case, so "Sans.TTF" is kept and "readme.txt" is
        // skipped.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                downloadedPaths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * The interstitial helpers' callbacks only log here: each screen opens whatever the ads do.
     */
    private static class AdsLog implements AdmobPreLoadAds.OnIntertistialAdsListner, NoActivityPreLoadAds.OnIntertistialAdsListner {
        @Override
        public void onAdsDismissed() {
            Log.w(TAG, "Interstitial ad dismissed.");
        }

        @Override
        public void onAdsLoaded() {
            Log.w(TAG, "Interstitial ad displayed.");
        }

        @Override
        public void onAdsFailedToLoad(int code) {
            Log.e(TAG, "Interstitial ad failed to load: " + code);
        }

        @Override
        public void onAllEmpty() {
            Log.e(TAG, "No interstitial ad loaded.");
        }

        @Override
        public void onAdClicked() {
            Log.w(TAG, "Interstitial ad clicked!");
        }

        @Override
        public void onLoggingImpression() {
            Log.w(TAG, "Interstitial ad impression logged!");
        }
    }
}
