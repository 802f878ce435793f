package com.valrenex.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Static helpers for decoding images within size bounds and rotating them upright from their EXIF
 * orientation.
 */
public class BitmapUtils {

    /**
     * Decodes the image file, using inSampleSize and inJustDecodeBounds in BitmapFactory to
     * limit the memory used by large pictures, and scales the result down so that it fits
     * within the given bounds.
     *
     * @param picPath path of the image file
     * @param dstWidth maximum width
     * @param dstHeight maximum height
     * @return the decoded bitmap, or null when the file cannot be decoded
     */
    public static Bitmap shrinkBitmap(String picPath, int dstWidth, int dstHeight) {
        Bitmap result = null;
        // Stays 1 when the image already fits, so it is never enlarged.
        float scaleRate = 1.0f;
        final BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, bmpFactoryOptions);

        // The options are overwritten by the second decode, so keep the original size.
        int originalHeight = bmpFactoryOptions.outHeight;
        int originalWidth = bmpFactoryOptions.outWidth;
        float heightRatio = (float) originalHeight / dstHeight;
        float widthRatio = (float) originalWidth / dstWidth;
        // The larger ratio sets the scale, so both sides end up within bounds.
        if (heightRatio > 1.0f || widthRatio > 1.0f) {
            if (heightRatio > widthRatio) {
                scaleRate = heightRatio;
                // BitmapFactory rounds inSampleSize down to a power of two, so the decode can
                // still be too large. Example: a 3000x2000 image into 1000x1000 gives a ratio of
                // 3, a sample size of 2 and a 1500x1000 decode.
                bmpFactoryOptions.inSampleSize = (int) Math.floor(scaleRate);
            } else {
                scaleRate = widthRatio;
                bmpFactoryOptions.inSampleSize = (int) Math.floor(scaleRate);
            }
        }

        bmpFactoryOptions.inJustDecodeBounds = false;
        result = BitmapFactory.decodeFile(picPath, bmpFactoryOptions);
        // Scales from the original size, which keeps the aspect ratio. In the example, 3000/3 by
        // 2000/3 gives 1000x667.
        if (result != null && (result.getHeight() > dstHeight || result.getWidth() > dstWidth)) {
            result = Bitmap.createScaledBitmap(result,
                    Math.round(originalWidth / scaleRate),
                    Math.round((originalHeight / scaleRate)), false);

        }
        return result;
    }


    /**
     * Returns the bitmap unchanged for any other orientation value, including flips, or when the
     * EXIF data cannot be read. Returns null for a null bitmap.
     */
    public static Bitmap rotateBitmapToNormal(Bitmap bitmap, String filePath) {
        Bitmap ret;
        if (bitmap == null) {
            ret = null;
        } else {
            ret = bitmap;
            try {
                ExifInterface exif = new ExifInterface(filePath);
                // We only recognize a subset of orientation tag values.
                switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        ret = rotateBitmap(bitmap, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        ret = rotateBitmap(bitmap, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        ret = rotateBitmap(bitmap, 270);
                        break;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotationDegree) {
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        // For 90 and 270 degrees, createBitmap produces a result with width and height swapped.
        matrix.setRotate(rotationDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                false);
    }
}
