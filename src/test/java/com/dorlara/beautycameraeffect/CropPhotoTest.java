/*
 * Robolectric tests that walk the photo path from home through the picker and CropActivity and
 * back again, with a fresh home activity for each test. pickPhoto grants storage, presses Photo,
 * answers the picker with a PNG written to the cache folder and returns the crop intent home
 * started. openCrop builds a CropActivity from that intent and polls until an image shows. done
 * presses Done and hands the result to home through the same intent, so home handles it as its
 * crop request. Other tests cover permission refusal, the back button and the "Insta" extra.
 */
package com.dorlara.beautycameraeffect;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** From home's Photo button through CropActivity and back to the photo shown at home. */
@RunWith(RobolectricTestRunner.class)
public class CropPhotoTest {
    private MainActivity home;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void ratioCropsReturnToHomeAndRotationSwapsTheSides() throws Exception {
        // The photo is 400×300, so its ratio is 4:3.
        Intent cropIntent = pickPhoto(400, 300);

        CropActivity crop = openCrop(cropIntent);
        click(crop, R.id.button1_1);
        // The chosen ratio button is coloured colorPrimary and the Free button turns dull.
        assertEquals(colorOf(R.color.colorPrimary), ((ColorDrawable) crop.findViewById(R.id.button1_1).getBackground()).getColor());
        assertEquals(colorOf(R.color.dull), ((ColorDrawable) crop.findViewById(R.id.buttonFree).getBackground()).getColor());
        Bitmap square = done(crop, cropIntent);
        assertEquals(square.getWidth(), square.getHeight());

        // Each crop opens a new CropActivity from the same intent. Every done call replaces the
        // photo home shows.
        Bitmap wide = done(click(openCrop(cropIntent), R.id.button16_9), cropIntent);
        // The 0.02 tolerance allows for whole-pixel rounding. 16/9 is about 1.778.
        assertEquals(16.0 / 9, (double) wide.getWidth() / wide.getHeight(), 0.02);

        // Fit Image keeps the photo's own ratio, 400/300 ≈ 1.333.
        Bitmap fit = done(click(openCrop(cropIntent), R.id.buttonFitImage), cropIntent);
        assertEquals(4.0 / 3, (double) fit.getWidth() / fit.getHeight(), 0.02);
        // Rotating right after Fit Image swaps the sides. A 400×300 result comes back as 300×400.
        Bitmap turned = done(click(click(openCrop(cropIntent), R.id.buttonFitImage), R.id.buttonRotateRight), cropIntent);
        assertEquals(fit.getWidth(), turned.getHeight());
        assertEquals(fit.getHeight(), turned.getWidth());
    }

    /** Robolectric's MediaStore gives a stand-in bitmap for any Uri, so this checks which image is shown. */
    @Test
    public void pickInCropReplacesTheImageAndACancelledPickFallsBackToPicturePathIfAny() throws Exception {
        CropActivity crop = openCrop(pickPhoto(400, 300));
        CropImageView view = crop.findViewById(R.id.cropImageView);
        Bitmap loaded = ((BitmapDrawable) view.getDrawable()).getBitmap();
        click(crop, R.id.buttonPickImage);
        Intent pick = shadowOf(crop).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the crop screen's own picker with a different 200×100 image.
        shadowOf(crop).receiveResult(pick, RESULT_OK, new Intent().setData(Uri.fromFile(photo("second.png", 200, 100))));
        Bitmap picked = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertNotSame(loaded, picked);
        // The crop view shows the bitmap held in CropActivity.bitmap.
        assertSame(CropActivity.bitmap, picked);

        // A cancelled pick puts a new bitmap in the view, not the one just picked, and
        // CropActivity.bitmap follows it.
        shadowOf(crop).receiveResult(pick, RESULT_CANCELED, null);
        assertNotSame(picked, ((BitmapDrawable) view.getDrawable()).getBitmap());
        assertSame(CropActivity.bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());

        // Built without an intent, so there is no picturePath. Both a cancel and an OK result with
        // no Uri leave the view empty.
        CropActivity bare = Robolectric.buildActivity(CropActivity.class).setup().get();
        click(bare, R.id.buttonPickImage);
        pick = shadowOf(bare).getNextStartedActivity();
        shadowOf(bare).receiveResult(pick, RESULT_CANCELED, null);
        shadowOf(bare).receiveResult(pick, RESULT_OK, new Intent());
        assertNull(((ImageView) bare.findViewById(R.id.cropImageView)).getDrawable());
    }

    @Test
    public void instaGivesASquareFrameWithoutTheRatioBar() throws Exception {
        // The "Insta" extra set to "Yes" hides the ratio bar and forces a square result.
        Intent cropIntent = pickPhoto(400, 300).putExtra("Insta", "Yes");
        CropActivity crop = openCrop(cropIntent);
        assertEquals(View.GONE, crop.findViewById(R.id.tab_bar).getVisibility());
        Bitmap square = done(crop, cropIntent);
        assertEquals(square.getWidth(), square.getHeight());
    }

    @Test
    public void backReturnsNothingAndHomeKeepsItsPhoto() throws Exception {
        Intent cropIntent = pickPhoto(400, 300);
        CropActivity crop = openCrop(cropIntent);
        crop.onBackPressed();
        assertEquals(RESULT_CANCELED, shadowOf(crop).getResultCode());
        // Home receives the cancel along with whatever result intent the crop set. Home had no
        // photo before, so it should still show none.
        shadowOf(home).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertNull(((ImageView) home.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void refusedPermissionGivesAToastAndNoPicker() {
        home.findViewById(R.id.btnPhoto).performClick();
        // No permissions were granted, so Photo asks for them using the helper's request code.
        assertEquals(permission.RequestPermissionCode, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(home).getNextStartedActivity(); // the system's permission dialog
        home.onRequestPermissionsResult(permission.RequestPermissionCode,
                new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // After the refusal, nothing else is started, so no picker opens.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Grants storage, presses Photo, answers the picker with a new image and returns the crop intent. */
    private Intent pickPhoto(int width, int height) throws Exception {
        // Granting first lets home skip the permission request and start the picker straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.btnPhoto).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, RESULT_OK, new Intent().setData(Uri.fromFile(photo("photo.png", width, height))));
        Intent cropIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), cropIntent.getComponent().getClassName());
        return cropIntent;
    }

    private static File photo(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes a black RGB PNG of the requested size using the JVM's ImageIO.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Opens the crop screen and waits until Glide has shown the picked image. */
    private static CropActivity openCrop(Intent cropIntent) throws InterruptedException {
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        ImageView view = crop.findViewById(R.id.cropImageView);
        // Loading happens asynchronously, so this polls up to 500 times with 10 ms sleeps, about 5
        // s in total. The assert fails if no image has appeared by then.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(view.getDrawable());
        return crop;
    }

    /**
     * Returns the activity so that clicks can be chained inside done calls.
     */
    private static CropActivity click(CropActivity crop, int id) {
        crop.findViewById(id).performClick();
        return crop;
    }

    /** Presses Done, hands the result to home and returns the photo home then shows. */
    private Bitmap done(CropActivity crop, Intent cropIntent) {
        click(crop, R.id.buttonDone);
        assertEquals(RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(home).receiveResult(cropIntent, RESULT_OK, shadowOf(crop).getResultIntent());
        Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // A non-zero width shows that the returned path decoded to a real bitmap.
        assertNotEquals(0, shown.getWidth());
        return shown;
    }

    private int colorOf(int id) {
        // A null theme reads the plain resource colour.
        return home.getResources().getColor(id, null);
    }
}
