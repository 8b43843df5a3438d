/*
 * Static helpers for image work: cutting card and face regions out of bitmaps, scoring two face
 * images with the face SDK matcher, and turning bitmaps into Base64 at a quality derived from a
 * byte budget. The class also reads numeric header fields from streams and converts, rotates and
 * center-crops bitmaps. It keeps no state besides the constant log tag, so each call depends only
 * on its arguments. The crop methods catch exceptions and return null when a region cannot be cut.
 * The two view methods compute a quality ratio from the bitmap's allocation size and pass it to
 * getBitmapBase64WithRatio.
 */
package com.caldefen.biometric.ekyc.general.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;

import com.google.android.gms.vision.face.Face;
import com.bribetra.dot.face.image.BgrRawImageFactory;
import com.bribetra.dot.face.image.FaceImage;
import com.bribetra.dot.face.image.FaceImageFactory;
import com.bribetra.dot.face.similarity.FaceMatcherFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ImageUtil {
    public static final String logTag = "ImageUtil";

    /**
     * Reports the bitmap's allocation size. The Base64 view methods divide their byte budgets by
     * this value, so a larger allocation lowers the chosen quality.
     */
    public static int byteSizeOf(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    /**
     * Cuts the rectangle out of the bitmap and slides it back inside the right and bottom edges
     * when it overhangs. It returns null when the rectangle is larger than the bitmap or the cut
     * throws.
     */
    public static Bitmap cropCardImg(Bitmap bitmap, Rect posRect) {

        LogUtil.d(logTag, "[cropImage]posRect:" + posRect.toString());
        LogUtil.d(logTag, "[cropImage]posRect:" +
                "left" + posRect.left +
                " right:" + posRect.right +
                " top:" + posRect.top +
                " bottom:" + posRect.bottom);
        try {
            // Here top holds the x origin and bottom holds the y origin, and the clamps below use
            // them that way.
            int top = posRect.left;
            int bottom = posRect.top;
            int th_width = posRect.right - posRect.left;
            int th_height = posRect.bottom - posRect.top;

            if (bottom + th_height > bitmap.getHeight())
                bottom = bitmap.getHeight() - th_height;

            // Example: on a 100x100 bitmap, a rect from x 90 to 130 keeps its width of 40, and the
            // x origin moves from 90 to 60, so the crop ends flush with the right edge.
            if (top + th_width > bitmap.getWidth())
                top = bitmap.getWidth() - th_width;

            // An origin only becomes negative when the crop is wider or taller than the bitmap, so
            // an oversized rect yields null instead of a shrunken crop.
            if (bottom < 0 || top < 0)
                return null;
            return Bitmap.createBitmap(bitmap, top, bottom, th_width,
                    th_height);

        } catch (Exception e) {
            LogUtil.d(logTag, "[cropImage]Exception:Exception:" + e.getMessage());
        }

        return null;
    }

    /**
     * Uses only the rect's vertical extent: the crop starts at the bitmap's top-left corner, spans
     * the full bitmap height and is the rect's height plus 80 pixels wide. For a rect with top 20
     * and bottom 120 on a 640x480 bitmap, it returns the region from 0,0 to 180,480.
     */
    public static Bitmap cropFaceImg(Bitmap cur_bitmap, Rect posRect) {

        LogUtil.d(logTag, "[cropImage]posRect:" + posRect.toString());
        try {
            int RECT_MAX_WIDTH = 80;
            int tempY = cur_bitmap.getHeight() + 0;
            int top = 0;
            int bottom = 0;
            int th_height = tempY;
            int th_width = posRect.bottom - posRect.top + RECT_MAX_WIDTH;

            // With origin 0 and full height, this check never shifts anything. The width check
            // only fires when the rect height plus 80 exceeds the bitmap width; that makes the x
            // origin negative, and null is returned below.
            if (bottom + th_height > cur_bitmap.getHeight())
                bottom = cur_bitmap.getHeight() - th_height;

            if (top + th_width > cur_bitmap.getWidth())
                top = cur_bitmap.getWidth() - th_width;

            if (bottom < 0 || top < 0)
                return null;
            return Bitmap.createBitmap(cur_bitmap, top, bottom, th_width,
                    th_height);

        } catch (Exception e) {
            LogUtil.d(logTag, "[cropImage]Exception:Exception:" + e.getMessage());
        }

        return null;
    }

    /**
     * Pads the detected face by a quarter of its size on each side, so the crop is 1.5 times the
     * face in each dimension, then shifts and shrinks the crop to fit instead of failing. Example:
     * a 100x80 face at 50,40 gives extensions of 25 and 20, and a 150x120 crop at 25,20.
     */
    public static Bitmap cropFaceImg(Bitmap cur_bitmap, Face posRect) {

        Bitmap cropBitmap;
        try {
            int RECT_MAX_WIDTH = (int) posRect.getWidth();
            int RECT_MAX_HEIGHT = (int) posRect.getHeight();
            int widthExtend = RECT_MAX_WIDTH / 4;
            int heightExtend = RECT_MAX_HEIGHT / 4;
            int cropHeight = RECT_MAX_HEIGHT + 2 * heightExtend;
            int cropWidth = RECT_MAX_WIDTH + 2 * widthExtend;
            LogUtil.d(logTag, "[cropImage]face size width" + RECT_MAX_WIDTH + " height:" + RECT_MAX_HEIGHT);
            int top = (int) posRect.getPosition().x - widthExtend;
            int bottom = (int) posRect.getPosition().y - heightExtend;
            // These clamps use the padded crop size, not the face size.
            if (bottom + cropHeight > cur_bitmap.getHeight())
                bottom = cur_bitmap.getHeight() - cropHeight;

            if (top + cropWidth > cur_bitmap.getWidth())
                top = cur_bitmap.getWidth() - cropWidth;

            // After shifting, an oversized crop is cut down to the bitmap size and negative
            // origins are raised to 0, so the region lies inside the bitmap. For example, a
            // 150-wide crop on a 120-wide bitmap is moved to x -30, then set to x 0 with width
            // 120.
            if (cropHeight > cur_bitmap.getHeight())
                cropHeight = cur_bitmap.getHeight();

            if (cropWidth > cur_bitmap.getWidth())
                cropWidth = cur_bitmap.getWidth();
            if (bottom < 0)
                bottom = 0;
            if (top < 0)
                top = 0;
            LogUtil.d(logTag, "[cropImage]new face size width" + cropWidth + " height:" + cropHeight
                    + " xPos:" + top + " yPos:" + bottom);
            cropBitmap = Bitmap.createBitmap(cur_bitmap, top, bottom, cropWidth,
                    cropHeight);

        } catch (Exception e) {
            // Any failure, such as a zero-sized face giving a zero crop size that createBitmap
            // rejects, leaves the result null.
            cropBitmap = null;
            LogUtil.d(logTag, "[cropImage]Exception:Exception:" + e.getMessage());

        }

        return cropBitmap;
    }

    /**
     * Pads the face by a fixed 40 pixels on the left and right and 30 pixels above and below.
     * Unlike cropFaceImg, it never shrinks the crop: a face at x 20 gives an x origin of -20 and
     * returns null, and so does a padded crop larger than the bitmap.
     */
    public static Bitmap cropImage(Bitmap cur_bitmap, Face posRect) {

        try {

            LogUtil.d(logTag, " tesseract  faceCurrent x:" + posRect.getPosition().x + " y:" + posRect.getPosition().y
                    + "faceCurrent.getWidth(): "
                    + posRect.getWidth() + "faceCurrent.getHeight(): "
                    + posRect.getHeight() + "\n" + "bitmap height: " + cur_bitmap.getHeight() + " width: " + cur_bitmap.getWidth());

            int top = (int) posRect.getPosition().x - 40;

            int bottom = (int) posRect.getPosition().y - 30;

            int th_width = (int) posRect.getWidth() + 80;
            int th_height = (int) posRect.getHeight() + 60;

            LogUtil.d(logTag, " tesseract  faceCurrent width:" + th_width + "height: " + th_height + "\n new X:" + top + "\n new Y:" + bottom);

            if (bottom + th_height > cur_bitmap.getHeight())
                bottom = cur_bitmap.getHeight() - th_height;

            if (top + th_width > cur_bitmap.getWidth())
                top = cur_bitmap.getWidth() - th_width;

            LogUtil.d(logTag, " tesseract  faceCurrent width:" + th_width + "height: " + th_height + "\n new X final:" + top + "\n new Y final:" + bottom);

            if (bottom < 0 || top < 0)
                return null;
            return Bitmap.createBitmap(cur_bitmap, top, bottom, th_width,
                    th_height);

        } catch (Exception e) {
            LogUtil.d(logTag, "Exception:Exception:" + e.getMessage());
        }

        return null;
    }

    /**
     * Turns both arrays into bitmaps, wraps them as SDK face images and returns the matcher's
     * score as a float. A null array or any exception yields 0, so callers cannot tell a failure
     * from a returned score of 0.
     */
    public static float facialMatching(byte[] templ, byte[] verify_templ) {

        try {
            if (templ != null && verify_templ != null) {
                Bitmap image_bitmap = Utils.convertToBitmap(templ);
                Bitmap verify_bitmap = Utils.convertToBitmap(verify_templ);
                FaceImage faceImage1 = FaceImageFactory.create(BgrRawImageFactory.create(image_bitmap), 0.05, 0.5);
                FaceImage faceImage2 = FaceImageFactory.create(BgrRawImageFactory.create(verify_bitmap), 0.05, 0.5);
                return (float) FaceMatcherFactory.create().match(faceImage1, faceImage2).getScore();
            }

        } catch (Exception e) {
            LogUtil.d(logTag, "Exception Face don't match: " + e.getMessage());
            return 0f;
        }

        return 0f;

    }

    /**
     * Compresses the bitmap at the given quality through BitmapCompressor, then encodes the bytes
     * as Base64 with NO_WRAP, so the string contains no line breaks.
     */
    public static String getBitmapBase64WithRatio(Bitmap hardwareBitmap, int qulaityRatio) {

        LogUtil.d(logTag, "bm image length:" + hardwareBitmap.getAllocationByteCount() + " ratio:" + qulaityRatio);

        byte[] img_byteArray = BitmapCompressor.compress(hardwareBitmap, qulaityRatio);
        LogUtil.d(logTag, "bm image byte length after resize:" + hardwareBitmap.getAllocationByteCount() + " ratio:" + qulaityRatio);
        String img_pic_base64 = Utils.getBase64StringFromByteArray(img_byteArray, Base64.NO_WRAP);
        LogUtil.d(logTag, "bm image base 64 length:" + img_pic_base64.length());
        return img_pic_base64;
    }

    public static String getCardViewBase64(Bitmap hardwareBitmap) {

        int bm_size = byteSizeOf(hardwareBitmap);
        LogUtil.d(logTag, "bm imageSize :" + bm_size + " maxSize:" + 921600);
        // The quality percentage is the byte budget divided by the bitmap's allocation size,
        // capped at 100. A 1280x720 ARGB_8888 bitmap of 3,686,400 bytes gives 25. A size of zero
        // gives infinity, which the cap turns into 100.
        float sizeRatio = (float) 921600 / (float) bm_size * 100f;

        if (sizeRatio > 100)
            sizeRatio = 100f;
        return getBitmapBase64WithRatio(hardwareBitmap, Math.round(sizeRatio));
    }

    public static String getFacePhotoViewBase64(Bitmap hardwareBitmap) {

        int bm_size = byteSizeOf(hardwareBitmap);
        LogUtil.d(logTag, "bm imageSize :" + bm_size + " maxSize:" + 160000);
        // Same rule with a smaller budget: a 400x400 ARGB_8888 bitmap of 640,000 bytes gives 25,
        // and any bitmap of 160,000 bytes or fewer gets 100.
        float sizeRatio = (float) 160000 / (float) bm_size * 100f;

        if (sizeRatio > 100)
            sizeRatio = 100f;
        return getBitmapBase64WithRatio(hardwareBitmap, Math.round(sizeRatio));
    }

    public static boolean isGoodQualityImg(Bitmap hardWardBitmap, byte[] templ) {

        try {
            LogUtil.d(logTag, "iface gettemplate rawBGRImage: start ");
            com.bribetra.commons.android.a.a(hardWardBitmap);
            LogUtil.d(logTag, "iface gettemplate rawBGRImage: passed ");

        } catch (Exception e) {
            LogUtil.d(logTag, "iface Exception:" + e.getMessage());
        }
        return false;
    }

    /**
     * Reads consecutive ASCII digits and stops at the first other byte, which is consumed and
     * dropped. At the end of the stream, read returns -1, which casts to char 0xFFFF; that is not
     * a digit, so the loop ends.
     */
    public static String getImageHeightString(BufferedInputStream bis) throws IOException {
        StringBuilder strB = new StringBuilder();
        char currentByte = (char) bis.read();
        while (currentByte >= '0' && currentByte <= '9') {
            strB.append(currentByte);
            currentByte = (char) bis.read();
        }
        return strB.toString();
    }

    /**
     * Reads up to the first space, which is consumed and left out. On "640 480\n", calling this
     * method and then getImageHeightString returns "640" and "480" and leaves the stream just
     * after the newline.
     */
    public static String getImageWidthString(BufferedInputStream bis) throws IOException {
        StringBuilder sb = new StringBuilder();
        int readByte = bis.read();
        // stop at the separating space or at the end of the stream
        while (readByte != -1 && (char) readByte != ' ') {
            sb.append((char) readByte);
            readByte = bis.read();
        }
        return sb.toString();
    }

    /**
     * Decodes the image twice. A bounds-only pass reads its size, then the real decode subsamples
     * by the smaller of the two integer size ratios. Example: 4000x3000 requested at 1000x1000
     * gives ratios of 4 and 3, so the sample size is 3.
     */
    public static Bitmap getResizedBitmap(byte[] data, int reqWidth,
                                          int reqHeight) {
        Bitmap resizedBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        int wRatio = 1, hRatio = 1;
        int ratio;
        wRatio = imageWidth / reqWidth;
        hRatio = imageHeight / reqHeight;
        // When the image is smaller than the request, the ratio is 0, which the decoder treats the
        // same as 1 (no subsampling). A request size of zero throws ArithmeticException from the
        // divisions above.
        ratio = wRatio > hRatio ? hRatio : wRatio;

        options.inJustDecodeBounds = false;
        options.inSampleSize = ratio;
        options.inPurgeable = true;

        resizedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                options);


        return resizedBitmap;
    }

    /**
     * Converts the 3-byte groups in raw.c to RGBA by reversing each group and adding opaque alpha,
     * then fills a bitmap sized from raw.a and raw.b. For example, the bytes 10,20,30 become
     * 30,20,10,255.
     */
    public static Bitmap rawBGRImageToBitmap(com.bribetra.commons.img.a raw) {

        LogUtil.d(logTag, "performanceLiveface:rawBGRImageToBitmap start ");
        byte[] rgba = new byte[raw.c.length / 3 * 4];

        LogUtil.d(logTag, "performanceLiveface:rawBGRImageToBitmap [] rgba ");

        byte[] bgrImage = raw.c.clone();

        for (int i = 0; i < rgba.length / 4; i++) {
            rgba[i * 4 + 0] = bgrImage[i * 3 + 2];
            rgba[i * 4 + 1] = bgrImage[i * 3 + 1];
            rgba[i * 4 + 2] = bgrImage[i * 3 + 0];
            rgba[i * 4 + 3] = (byte) 255;
        }

        // copyPixelsFromBuffer throws if the buffer holds fewer bytes than the bitmap needs, so
        // raw.a times raw.b must not exceed the length of raw.c divided by 3.
        Bitmap bitmap = Bitmap.createBitmap(raw.a, raw.b, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));

        return bitmap;
    }

    /**
     * Builds a new bitmap sized to the bounding box of the rotated image, with filtering on.
     * Rotating a 640x480 bitmap by 90 degrees yields a 480x640 bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        LogUtil.d(logTag, "OCR process rotateBitmap: with angle: " + degree);
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                matrix,
                true);
    }

    public static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        // Example: fitting a 200x100 source into 100x100 gives scales of 0.5 and 1, and 1 is
        // picked. The source stays 200x100 and is placed at left -50, so the middle 100 columns
        // remain and the sides are cut off.
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }


}
