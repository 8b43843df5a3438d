package com.galrilio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.Image;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Camera frames made from pixels, fed to the SDK's frame processor the way CameraX's analyzer does. */
public final class Frames {
    private Frames() {
    }

    /** A face-like frame: dark background, a light oval with two dark eyes and a mouth; seed varies the face. */
    public static int[] face(int width, int height, int seed) {
        int[] argb = new int[width * height];
        double cx = width / 2.0, cy = height / 2.0, rx = width * (0.22 + seed * 0.03), ry = height * (0.28 - seed * 0.02);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                double dx = (x - cx) / rx, dy = (y - cy) / ry;
                int v = dx * dx + dy * dy <= 1 ? 200 - (int) (40 * dy) : 30 + (x * 7 + y * 3 + seed * 50) % 40;
                double ex = Math.abs(x - cx) - rx * (0.35 + seed * 0.1), ey = y - (cy - ry * 0.25);
                if (ex * ex + ey * ey < (rx * 0.12) * (rx * 0.12)) v = 20;
                if (Math.abs(y - (cy + ry * (0.45 - seed * 0.1))) < ry * 0.05 && Math.abs(x - cx) < rx * (0.4 + seed * 0.15)) v = 60;
                argb[y * width + x] = 0xff000000 | (v << 16) | (v << 8) | v;
            }
        return argb;
    }

    /** A camera frame showing the picture in an image file (PNG, JPEG). */
    public static ImageProxy file(String path) throws IOException {
        BufferedImage picture = ImageIO.read(new File(path));
        int width = picture.getWidth(), height = picture.getHeight();
        return proxy(picture.getRGB(0, 0, width, height, null, 0, width), width, height);
    }

    /** Feeds the SDK's open scanner screen camera frames of the picture, tapping its tutorial's Got it, until done (a minute at most). */
    public static void scan(Context context, String picture, BooleanSupplier done) throws IOException {
        ZFFrameProcessor processor = ((GalriLioImpl) GalriLioFactory.INSTANCE.provideSDK(context)).getZFFrameProcessor();
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            processor.analyze(file(picture));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            PopupWindow tip = shadowOf((Application) context.getApplicationContext()).getLatestPopupWindow();
            if (tip != null && tip.isShowing()) {
                assertEquals("Got it", ((TextView) tip.getContentView().findViewById(R.id.overlay_action_button_title)).getText().toString());
                tip.getContentView().findViewById(R.id.btn_ok_got_it).performClick();
            }
        }
    }

    public static ImageProxy proxy(int[] argb, int width, int height) {
        ByteBuffer rgba = ByteBuffer.allocate(width * height * 4);
        for (int p : argb) rgba.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p).put((byte) (p >>> 24));
        rgba.rewind();
        Image.Plane plane = new Image.Plane() {
            @Override public int getRowStride() { return width * 4; }
            @Override public int getPixelStride() { return 4; }
            @Override public ByteBuffer getBuffer() { return rgba; }
        };
        Image image = new Image() {
            @Override public int getFormat() { return 1; }
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public long getTimestamp() { return System.nanoTime(); }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Image.Plane[] getPlanes() { return new Image.Plane[]{plane}; }
            @Override public void close() { }
        };
        ImageInfo info = (ImageInfo) Proxy.newProxyInstance(Frames.class.getClassLoader(), new Class[]{ImageInfo.class},
                (p, m, a) -> m.getName().equals("getRotationDegrees") ? (Object) 0 : m.getName().equals("getTimestamp") ? (Object) 0L : null);
        return (ImageProxy) Proxy.newProxyInstance(Frames.class.getClassLoader(), new Class[]{ImageProxy.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getImage": return image;
                        case "getImageInfo": return info;
                        case "getWidth": return width;
                        case "getHeight": return height;
                        case "getFormat": return 1;
                        default: return null;
                    }
                });
    }
}
