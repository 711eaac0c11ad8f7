/*
 * Loads images from a local server into views attached to a live Robolectric activity, through
 * Glide with the Volley URL loader and through NetImg, and checks success and error callbacks, a
 * destroyed activity, and APNG decoding with and without the animation decoder. setUp builds two
 * tiny images in memory: a 4x4 PNG through ImageIO and a 2x2 two-frame APNG assembled chunk by
 * chunk with the helpers at the end. Glide.tearDown runs before and after each test, so no Glide
 * instance carries from one test to the next. Views are attached with fixed sizes so Glide has
 * dimensions to load for.
 */
package com.baidu.homework.common.net.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.TestHost;
import com.baidu.homework.common.net.img.apng.AnimationDecoderOption;
import com.baidu.homework.common.net.img.volley.VolleyUrlLoader;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.request.RequestOptions;
import com.dradenor.lib.LibPreference;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.syronix.stub.server.LocalServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs: network images into a RecyclingImageView through Glide and Volley, APNG decoding. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadTest {
    private LocalServer server;
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() throws IOException {
        TestHost.start();
        // Tearing down before use means Glide.with below builds a fresh instance for this test.
        Glide.tearDown();
        server = LocalServer.get();
        byte[] png = png();
        byte[] apng = apng();
        // Both routes answer with type image/png; the APNG differs only in its bytes.
        server.route("/img/a.png", req -> new LocalServer.Response(200, "image/png", png));
        server.route("/img/a.apng", req -> new LocalServer.Response(200, "image/png", apng));
        // setup() takes the activity through create, start and resume, so it is live until
        // destroyedActivityStartsNoLoad destroys it.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Puts the view at 40x40 inside a 100x100 root that replaces the activity's content, so each
     * call drops the previous root.
     */
    private <V extends ImageView> V attach(V view) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(40, 40));
        activity.setContentView(root, new ViewGroup.LayoutParams(100, 100));
        return view;
    }

    @Test
    public void bindLoadsThroughVolleyIntoTheViewAndReportsFailures() {
        // Glide.with returning GlideRequests and Volley's loader coming first for GlideUrl show
        // network image loads go through Volley.
        assertTrue(Glide.with(activity) instanceof GlideRequests);
        List<ModelLoader<GlideUrl, ?>> loaders = Glide.get(activity).getRegistry().getModelLoaders(new GlideUrl(server.url("/x")));
        assertTrue(loaders.get(0) instanceof com.bumptech.glide.integration.volley.VolleyUrlLoader);

        RecyclingImageView view = attach(new RecyclingImageView(activity));
        AtomicReference<Object> result = new AtomicReference<>();
        // Three scale types are given; after the failed load below the view shows FIT_XY, the
        // second one.
        view.setScaleTypes(ImageView.ScaleType.CENTER, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
        view.bind(server.url("/img/a.png"), 0, 0, null, new RecyclingImageView.BindCallback() {
            @Override public void onSuccess(Drawable drawable, RecyclingImageView imageView) { result.set(drawable); }
            @Override public void onError(RecyclingImageView imageView) { result.set("error"); }
        });
        TestHost.await(() -> result.get() != null);
        assertTrue(result.get() instanceof Drawable);
        assertNotNull(view.getDrawable());

        RecyclingImageView broken = attach(new RecyclingImageView(activity));
        AtomicReference<Object> failure = new AtomicReference<>();
        broken.setScaleTypes(ImageView.ScaleType.CENTER, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
        // The unrouted path fails; the view still holds a drawable afterwards, as asserted below,
        // with ic_delete passed as the third argument.
        broken.bind(server.url("/img/missing.png"), 0, android.R.drawable.ic_delete, null, new RecyclingImageView.BindCallback() {
            @Override public void onSuccess(Drawable drawable, RecyclingImageView imageView) { failure.set(drawable); }
            @Override public void onError(RecyclingImageView imageView) { failure.set("error"); }
        });
        TestHost.await(() -> failure.get() != null);
        assertEquals("error", failure.get());
        assertEquals(ImageView.ScaleType.FIT_XY, broken.getScaleType());
        assertNotNull(broken.getDrawable());
    }

    @Test
    public void destroyedActivityStartsNoLoad() {
        ImageView view = new ImageView(activity);
        // Destroying before the load makes isValidContextForGlide false, and into then returns
        // null instead of starting a request.
        controller.pause().stop().destroy();
        assertFalse(NetImg.isValidContextForGlide(activity));
        assertNull(NetImg.create().load(server.url("/img/a.png")).into(view, null));
    }

    @Test
    public void apngDecodesToAnAnimatedDrawableUnlessDisabled() {
        // The APNG preference is switched on before the first load, so the NetImg load can yield
        // an animated drawable.
        PreferenceUtils.setBoolean(LibPreference.GLIDE_SUPPORT_APNG, true);
        ImageView view = attach(new ImageView(activity));
        AtomicReference<Drawable> animated = new AtomicReference<>();
        NetImg.create().load(server.url("/img/a.apng")).bindCallback(new NetImg.BindCallback() {
            @Override public void onSuccess(Drawable drawable, ImageView imageView) { animated.set(drawable); }
            @Override public void onError(ImageView imageView) { }
        }).into(view);
        TestHost.await(() -> animated.get() != null);
        assertTrue(animated.get() instanceof APNGDrawable);

        // asBitmap decodes a single frame; width 2 matches the width written into the IHDR chunk.
        AtomicReference<android.graphics.Bitmap> frame = new AtomicReference<>();
        Glide.with(activity).asBitmap().load(server.url("/img/a.apng"))
                .into(new com.bumptech.glide.request.target.CustomTarget<android.graphics.Bitmap>() {
                    @Override public void onResourceReady(android.graphics.Bitmap resource,
                            com.bumptech.glide.request.transition.Transition<? super android.graphics.Bitmap> transition) {
                        frame.set(resource);
                    }
                    @Override public void onLoadCleared(Drawable placeholder) { }
                });
        TestHost.await(() -> frame.get() != null);
        assertEquals(2, frame.get().getWidth());

        ImageView still = attach(new ImageView(activity));
        AtomicReference<Drawable> plain = new AtomicReference<>();
        // With DISABLE_ANIMATION_APNG_DECODER set, the same bytes decode to a plain BitmapDrawable
        // instead of an APNGDrawable.
        Glide.with(activity).load(server.url("/img/a.apng"))
                .apply(RequestOptions.option(AnimationDecoderOption.DISABLE_ANIMATION_APNG_DECODER, true))
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model,
                            com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirst) { return false; }
                    @Override public boolean onResourceReady(Drawable resource, Object model,
                            com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource source, boolean isFirst) {
                        plain.set(resource);
                        // Returning false lets Glide still put the resource into the view after it
                        // is recorded.
                        return false;
                    }
                }).into(still);
        TestHost.await(() -> plain.get() != null);
        assertTrue(plain.get() instanceof BitmapDrawable);
    }

    static byte[] png() throws IOException {
        // A 4x4 RGB image with one red pixel at (1, 1), encoded as PNG.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A 2x2 two-frame APNG (red, then blue). */
    static byte[] apng() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The fixed eight-byte PNG signature that starts every PNG stream.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // IHDR: width 2, height 2, bit depth 8, colour type 2 (RGB), then compression, filter and
        // interlace all 0.
        chunk(out, "IHDR", ints(2, 2), new byte[]{8, 2, 0, 0, 0});
        // acTL: 2 frames, and 0 plays, which in APNG means loop forever.
        chunk(out, "acTL", ints(2, 0));
        // An fcTL before IDAT makes the default image the first animation frame.
        chunk(out, "fcTL", frameControl(0));
        chunk(out, "IDAT", pixels(0xff, 0, 0));
        chunk(out, "fcTL", frameControl(1));
        // fdAT begins with its own sequence number; fcTL and fdAT share one count, so the chunks
        // run 0, 1, 2.
        chunk(out, "fdAT", ints(2), pixels(0, 0, 0xff));
        chunk(out, "IEND");
        return out.toByteArray();
    }

    /**
     * Writes sequence, width 2, height 2, x and y offsets 0, a delay of 1/10 s, then dispose and
     * blend ops 0.
     */
    private static byte[] frameControl(int sequence) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeInt(sequence);
        d.writeInt(2);
        d.writeInt(2);
        d.writeInt(0);
        d.writeInt(0);
        d.writeShort(1);
        d.writeShort(10);
        d.writeByte(0);
        d.writeByte(0);
        return b.toByteArray();
    }

    private static byte[] pixels(int r, int g, int b) {
        // Each of the 2 rows holds 1 filter byte plus 2 pixels of 3 bytes, so 7 bytes and 14 in
        // all; filter bytes stay 0.
        byte[] raw = new byte[2 * (1 + 2 * 3)];
        for (int row = 0; row < 2; row++) {
            for (int x = 0; x < 2; x++) {
                // Skips the row's filter byte, e.g. row 1, x 1 gives 7 + 1 + 3 = 11.
                int at = row * 7 + 1 + x * 3;
                raw[at] = (byte) r;
                raw[at + 1] = (byte) g;
                raw[at + 2] = (byte) b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        // 14 raw bytes compress to far less than 256, so after finish() one deflate call returns
        // the whole stream.
        byte[] buffer = new byte[256];
        int n = deflater.deflate(buffer);
        return java.util.Arrays.copyOf(buffer, n);
    }

    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        for (int v : values) {
            d.writeInt(v);
        }
        return b.toByteArray();
    }

    /**
     * Writes a PNG chunk: length of the data alone, the type, the data, then a CRC computed over
     * type and data.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            data.write(part);
        }
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.size());
        byte[] typeBytes = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data.toByteArray());
        d.write(typeBytes);
        d.write(data.toByteArray());
        // getValue holds the unsigned CRC in a long; the cast keeps its low 32 bits, which
        // writeInt writes big-endian.
        d.writeInt((int) crc.getValue());
    }
}
