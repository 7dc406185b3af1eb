// Stand-in for the Luban image compressor (top.zibin:Luban): decodes each image scaled down (inSampleSize),
// re-encodes it as JPEG into the cache dir and reports each file on the main thread. Files up to ignoreBy KB
// are passed on unchanged; paths the filter refuses are dropped.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Luban");
        t.setDaemon(true);
        return t;
    });
    /** The longer side of a compressed image is brought down to about this many pixels. */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreByKb = 100;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreByKb = sizeKb;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            for (final String path : paths) {
                // Paths the filter refuses get no callback at all in this stub, unlike Luban,
                // which hands them to onSuccess uncompressed.
                if (predicate != null && !predicate.apply(path)) {
                    continue;
                }
                executor.execute(() -> {
                    main.post(() -> { if (listener != null) listener.onStart(); });
                    try {
                        final File result = compress(path);
                        main.post(() -> { if (listener != null) listener.onSuccess(result); });
                    } catch (final Throwable e) {
                        main.post(() -> { if (listener != null) listener.onError(e); });
                    }
                });
            }
        }

        private File compress(String path) throws IOException {
            File source = new File(path);
            // A missing file ends in onError here, whereas in Luban a missing file fails the size
            // check, so the path goes to onSuccess unchanged.
            if (!source.isFile()) {
                throw new IOException("no such image: " + path);
            }
            if (source.length() <= ignoreByKb * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(source, options);
            int longer = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            // The sample is the largest power of two that leaves the longer side at least 1280
            // pixels (4000 gives 2, so 2000); Luban derives its sample size from its own ratio
            // rules instead.
            while (longer / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = decode(source, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + path);
            }
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File target = File.createTempFile("luban_", ".jpg", dir);
            try (OutputStream out = new FileOutputStream(target)) {
                // Every output here is JPEG and is never rotated, while Luban reads the EXIF
                // orientation of JPEGs and turns them upright.
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }

        private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
    }
}
