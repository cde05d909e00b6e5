/*
 * Stand-in for the SimpleCropView library, which no registry here serves: an ImageView that keeps
 * a centred crop frame of the chosen ratio on the shown image, rotates by quarter turns and cuts
 * the frame out. Only the members this app calls; the frame is set by mode, not by touch.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /** Each mode's frame ratio, width to height; 0:0 is the whole image. */
    public enum CropMode {
        FIT_IMAGE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9), FREE(0, 0);

        final int ratioX, ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private final Paint framePaint = new Paint();
    /** The image as shown, rotations included. */
    private Bitmap image;
    private int ratioX, ratioY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(mode.ratioX, mode.ratioY);
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        invalidate();
    }

    /**
     * Every image set, by setImageBitmap or by an image loader's drawable, becomes the one cropped.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        image = toBitmap(drawable);
        super.setImageDrawable(drawable);
    }

    public void rotateImage(RotateDegrees rotateDegrees) {
        if (image == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegrees.degrees);
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        super.setImageDrawable(new BitmapDrawable(getResources(), image));
    }

    /** The frame in image pixels, centred, as large as the ratio allows; empty without an image. */
    public RectF getActualCropRect() {
        if (image == null) {
            return new RectF();
        }
        float width = image.getWidth(), height = image.getHeight();
        float frameWidth = width, frameHeight = height;
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) {
                frameWidth = height * ratioX / ratioY;
            } else {
                frameHeight = width * ratioY / ratioX;
            }
        }
        return new RectF((width - frameWidth) / 2, (height - frameHeight) / 2,
                (width + frameWidth) / 2, (height + frameHeight) / 2);
    }

    public Bitmap getCroppedBitmap() {
        if (image == null) {
            return null;
        }
        RectF frame = getActualCropRect();
        return Bitmap.createBitmap(image, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image != null) {
            RectF frame = getActualCropRect();
            getImageMatrix().mapRect(frame);
            frame.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(frame, framePaint);
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
