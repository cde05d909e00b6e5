/*
 * Shows an image in a crop view, lets the user choose a crop aspect ratio, rotate the image or
 * load another picture from the gallery, and returns the cropped result to the caller as a saved
 * file path. onCreate wires the views and loads the path passed in the "picturePath" extra. When
 * the "Insta" extra is "Yes", it hides the ratio bar and locks a square crop. One shared click
 * listener dispatches every button by view id, and selection highlights the chosen ratio button. A
 * banner ad is requested from AdMob, with a Facebook native banner loaded instead if that fails,
 * and onDestroy releases whichever ad objects exist.
 */
package com.dorlara.beautycameraeffect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dorlara.beautycameraeffect.AdsClass.NoActivityPreLoadAds;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


/**
 * Activity to crop an image.
 */
public class CropActivity extends AppCompatActivity {

    /**
     * Last bitmap decoded from a gallery pick in onActivityResult; being static, it is shared by
     * every instance and outlives the activity.
     */
    public static Bitmap bitmap = null;
    // Views ///////////////////////////////////////////////////////////////////////////////////////
    CropImageView cropImageView;
    /**
     * Ratio buttons that selection recolours; findView assigns them, so it must run before
     * selection is first called.
     */
    Button buttonFitImage, button3_4, button9_16, button4_3, button1_1, button16_9, buttonFree, buttonCustom;
    /**
     * Scrollable bar holding the ratio buttons, hidden in the square-only Insta mode.
     */
    HorizontalScrollView tab_bar;
    /**
     * banner is made visible when either ad loads; banner_250 is the container the AdMob view is
     * placed in.
     */
    RelativeLayout banner, banner_250;

    public AdView admob_banner250;
    /**
     * Facebook fallback banner, kept in a field so onDestroy can destroy it.
     */
    private NativeBannerAd nativeBannerAd;
    private NoActivityPreLoadAds noActivityPreLoadAds;
    private LinearLayout adView;
    private NativeAd nativeAd;
    Bundle extras;
    /**
     * insta stays null when the intent has no extras or no "Insta" key.
     */
    String galary, insta;
    /**
     * Path from the "picturePath" extra, also used by onActivityResult as a fallback image source.
     */
    String picturePath;


    // Listeners ///////////////////////////////////////////////////////////////////////////////////

    private final View.OnClickListener btnListener = new View.OnClickListener() {

        // Every button shares this handler and is told apart by view id; an id with no case does
        // nothing.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonDone:
                    // Saves the current crop through MyConst and returns the resulting path under
                    // "result_path" with RESULT_OK, then closes the activity.
                    String path = MyConst.saveToInternalStorage(cropImageView.getCroppedBitmap(), getApplicationContext());
                    Log.d("qwertyuiop", "path6: " + path);

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result_path", path);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                    break;

                case R.id.buttonFitImage:
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    selection(buttonFitImage);
                    cropImageView.getActualCropRect();
                    break;
                case R.id.button1_1:
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    selection(button1_1);
                    break;
                case R.id.button3_4:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    selection(button3_4);
                    break;
                case R.id.button4_3:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    selection(button4_3);
                    break;
                case R.id.button9_16:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    selection(button9_16);
                    break;
                case R.id.button16_9:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    selection(button16_9);
                    break;
                case R.id.buttonCustom:
                    // The custom button always applies a fixed 7:5 ratio rather than a CropMode
                    // constant.
                    cropImageView.setCustomRatio(7, 5);
                    selection(buttonCustom);
                    break;
                case R.id.buttonFree:
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    selection(buttonFree);
                    break;

                case R.id.buttonPickImage:
                    pickImageFromGallery();
                    break;

                case R.id.buttonRotateLeft:
                    // Rotates minus 90 degrees, the opposite way to the right-rotate button; the
                    // ratio highlight is left unchanged.
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;

                case R.id.buttonRotateRight:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
            }
        }
    };

    // Lifecycle ///////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_crop);

        banner_250 = findViewById(R.id.banner_250);
        NativeAdLayout native_banner_ad_container = findViewById(R.id.native_banner_ad_container);
        // Ad loading starts before banner is looked up a few lines below; the listener reads
        // banner only when a callback fires.
        Load250NativeBanner(banner_250, native_banner_ad_container);


        banner = findViewById(R.id.banner);

        extras = getIntent().getExtras();
        // bindViews must run before the Glide load below because it assigns cropImageView, and
        // findView must run before selection because selection uses the button fields and tab_bar.
        bindViews();
        findView();

        if (extras != null) {
            picturePath = extras.getString("picturePath");
            // Glide loads the path into the crop view asynchronously, so the image can appear
            // after onCreate returns.
            Glide.with(this).load(picturePath).into(cropImageView);
            insta = extras.getString("Insta");
        }
        try {
            // With no "Insta" extra, insta is null; the exception from equals is caught and
            // ignored, and the bar keeps its layout visibility.
            if (insta.equals("Yes")) {
                tab_bar.setVisibility(View.GONE);
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
            } else {
                tab_bar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

        // On API 21 and up, this repeats the Insta check null-safely and, outside Insta mode,
        // starts in free crop with its button highlighted; below 21 only the block above applies.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if ("Yes".equals(insta)) {
                tab_bar.setVisibility(View.GONE);
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
            } else {
                selection(buttonFree);
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
            }

        }

    }

    // Bind views //////////////////////////////////////////////////////////////////////////////////

    private void findView() {

        buttonFitImage = findViewById(R.id.buttonFitImage);
        button1_1 = findViewById(R.id.button1_1);
        button3_4 = findViewById(R.id.button3_4);
        button4_3 = findViewById(R.id.button4_3);
        button9_16 = findViewById(R.id.button9_16);
        button16_9 = findViewById(R.id.button16_9);
        buttonFree = findViewById(R.id.buttonFree);
        buttonCustom = findViewById(R.id.buttonCustom);
        tab_bar = findViewById(R.id.tab_bar);
    }

    private void bindViews() {
        cropImageView = findViewById(R.id.cropImageView);
        findViewById(R.id.buttonDone).setOnClickListener(btnListener);
        findViewById(R.id.buttonFitImage).setOnClickListener(btnListener);
        findViewById(R.id.button1_1).setOnClickListener(btnListener);
        findViewById(R.id.button3_4).setOnClickListener(btnListener);
        findViewById(R.id.button4_3).setOnClickListener(btnListener);
        findViewById(R.id.button9_16).setOnClickListener(btnListener);
        findViewById(R.id.button16_9).setOnClickListener(btnListener);
        findViewById(R.id.buttonFree).setOnClickListener(btnListener);
        findViewById(R.id.buttonPickImage).setOnClickListener(btnListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(btnListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(btnListener);
        findViewById(R.id.buttonCustom).setOnClickListener(btnListener);
    }

    /**
     * Resets all eight ratio buttons to the dull background and black text, then marks
     * selectButton with the primary colour and white text; the reset must come first, or the
     * chosen button would be greyed again.
     */
    private void selection(Button selectButton) {
        buttonFitImage.setBackgroundColor(getResources().getColor(R.color.dull));
        button1_1.setBackgroundColor(getResources().getColor(R.color.dull));
        button3_4.setBackgroundColor(getResources().getColor(R.color.dull));
        button4_3.setBackgroundColor(getResources().getColor(R.color.dull));
        button9_16.setBackgroundColor(getResources().getColor(R.color.dull));
        button16_9.setBackgroundColor(getResources().getColor(R.color.dull));
        buttonFree.setBackgroundColor(getResources().getColor(R.color.dull));
        buttonCustom.setBackgroundColor(getResources().getColor(R.color.dull));

        buttonFitImage.setTextColor(Color.parseColor("#000000"));
        button1_1.setTextColor(Color.parseColor("#000000"));
        button3_4.setTextColor(Color.parseColor("#000000"));
        button4_3.setTextColor(Color.parseColor("#000000"));
        button9_16.setTextColor(Color.parseColor("#000000"));
        button16_9.setTextColor(Color.parseColor("#000000"));
        buttonFree.setTextColor(Color.parseColor("#000000"));
        buttonCustom.setTextColor(Color.parseColor("#000000"));


        selectButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        selectButton.setTextColor(Color.parseColor("#ffffff"));
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    int PICK_IMAGE_REQUEST = 10;

    /**
     * Opens the system image picker; the chosen image comes back through onActivityResult with
     * request code 10.
     */
    public void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;

        // A result with no Intent, as when the picker is cancelled, makes data null, and the catch
        // falls back to the path the activity was opened with; with neither, the image stays.
        try {
            uri = data.getData();
        } catch (Exception e) {
            uri = picturePath == null ? null : Uri.parse(picturePath);
        }
        if (uri == null) {
            return;
        }

        try {
            // Decodes the full image through the content resolver; an IOException is logged and
            // the crop view keeps its current image.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            // Also stored in the static field so the bitmap is reachable outside this instance.
            CropActivity.bitmap = bitmap;
            cropImageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {


        // Finishes without calling setResult, so the caller receives RESULT_CANCELED and no path.
        finish();
    }

    /**
     * Requests a standard AdMob banner. On success it replaces bannerContainer's children with the
     * ad. On failure it builds a Facebook native banner and, once that loads, inflates it into
     * native_banner_ad_container.
     */
    private void Load250NativeBanner(RelativeLayout bannerContainer, NativeAdLayout native_banner_ad_container) {

        admob_banner250 = new AdView(this);
        admob_banner250.setAdSize(AdSize.BANNER);
        admob_banner250.setAdUnitId(getString(R.string.admob_Banner));
        AdRequest adRequest = new AdRequest.Builder().build();

        admob_banner250.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    banner.setVisibility(View.VISIBLE);
                    // Cleared first so a repeated load does not stack a second copy of the ad
                    // view.
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(admob_banner250);

                } catch (Exception ignored) {

                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Fall back to a Facebook native banner when AdMob fails
                NativeBannerAd nativeBannerAd = new NativeBannerAd(CropActivity.this, getString(R.string.fb_app_Native_Banner));
                // Stored in the field so onDestroy destroys the fallback ad; each AdMob failure
                // replaces the field with a new instance.
                CropActivity.this.nativeBannerAd = nativeBannerAd;

                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Failure is only logged, so no fallback ad is inflated.
                        Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Only the ad created in this failure callback is accepted; a callback for
                        // any other Ad object is ignored.
                        if (nativeBannerAd == null || nativeBannerAd != ad) {
                            return;
                        }
                        banner.setVisibility(View.VISIBLE);

                        // Inflate Native Banner Ad into Container
                        CropActivity.this.nativeBannerAd = nativeBannerAd;
                        inflateNativeBannerAd(nativeBannerAd, native_banner_ad_container);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                nativeBannerAd.setAdListener(nativeAdListener);
                nativeBannerAd.loadAd();

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

            }
        });
        admob_banner250.loadAd(adRequest);
    }

    /**
     * Clears earlier view bindings of the ad and adds a fresh native_banner_ad_layout to the
     * container. It fills the title, social context, sponsored label and call-to-action from the
     * ad, then registers the layout so the ad SDK tracks its clicks.
     */
    private void inflateNativeBannerAd(final NativeBannerAd nativeAd, final NativeAdLayout native_banner_ad_container) {
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(CropActivity.this);
        // Inflated with attachToRoot false so the layout root is returned and cast to
        // LinearLayout, then added to the container explicitly.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, native_banner_ad_container, false);
        native_banner_ad_container.addView(adView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoiceContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, native_banner_ad_container);
        adChoiceContainer.removeAllViews();
        // The options view is added at index 0 after the container is cleared, so only one sits
        // there.
        adChoiceContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Only the title and call-to-action respond to clicks; nativeAdIconView is passed as the
        // ad's icon view.
        nativeAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    @Override
    protected void onDestroy() {
        // Each ad object is destroyed only if it was created; the AdMob view is always created in
        // onCreate, and the Facebook banner only after an AdMob failure.
        if (admob_banner250 != null) {
            admob_banner250.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
