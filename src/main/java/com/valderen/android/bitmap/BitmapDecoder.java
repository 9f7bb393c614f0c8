package com.valderen.android.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valderen.task.Task2;

import java.util.Collections;
import java.util.List;

public abstract class BitmapDecoder {
    /**
     * Create a BitmapRequest that decodes image data from a byte array.
     * @param data Byte array containing encoded JPEG, PNG, or GIF data
     * @return a BitmapRequest that can be used to transform bitmap or
     * load a copy asynchronously
     */
    public static BitmapRequest decode(byte[] data) {
        // Decodes the whole array; a null array throws here.
        return new BitmapRequest(new ByteArrayDecoder(data, 0, data.length));
    }

    public static class BitmapRequest {
        private final BitmapDecoder decoder;
        private final Downscaler scaler;
        private final List<Transformation> transforms;

        private BitmapRequest(BitmapDecoder decoder) {
            // Default Downscaler has no limits, so it never resizes.
            this(decoder, new Downscaler(), null);
        }

        private BitmapRequest(BitmapDecoder decoder, Downscaler scaler, List<Transformation> transforms) {
            this.decoder = decoder;
            this.scaler = scaler;
            this.transforms = (transforms == null) ? Collections.<Transformation>emptyList() : transforms;
        }

        /**
         * Sets a maximum size for the bitmap to be loaded, allowing for smaller
         * bitmaps to be sampled directly without allocating the full-size bitmap.
         * Use zero to specify no limit on one side -- resize(256, 0) will ensure
         * the requested bitmap is no more than 256 pixels wide with no size limit
         * on the height.
         *
         * @note Image will be resized to fit within the requested size while
         * preserving the aspect ratio of the original image. If it's possible to
         * meet this requirement using integer downsampling, the image will be
         * loaded with BitmapFactory's inSampleSize to save memory.
         *
         * @param widthPx Desired upper limit for the bitmap's width
         * @param heightPx Desired upper limit for the bitmap's height
         * @return BitmapRequest with configured size limit
         */
        public BitmapRequest resize(int widthPx, int heightPx) {
            // Returns a new request; this one is left unchanged and the transforms list is shared.
            return new BitmapRequest(decoder, new Downscaler(widthPx, heightPx, true), transforms);
        }

        /**
         * Requests the configured bitmap immediately on the calling thread.
         *
         * @return Bitmap transformed according to requested transformations
         */
        public Bitmap loadBitmap() {
            Bitmap bitmap = decoder.decodeRequest(this);
            return applyTransforms(bitmap);
        }

        /**
         * Requests the configured bitmap asynchronously.
         *
         * Decoding occurs on a background thread.
         *
         * @return Task that will complete with the requested Bitmap when available
         */
        public Task2<Bitmap> loadAsync() {
            Task2<Bitmap> task = decoder.decodeAsync(this);
            return task.then(new Task2.TaskCallback<Bitmap>() {
                @Override
                public void onResult(Task2.TaskResult<Bitmap> result) throws Exception {
                    // Transforms run on the thread that delivers the result, not necessarily the
                    // decoding thread.
                    result.setValue(applyTransforms(result.value()));
                }
            });
        }

        private Bitmap applyTransforms(Bitmap original) {
            if (original == null)
                return null;
            // Downscaling always runs first so later transforms see the fitted size.
            Bitmap transformed = scaler.transform(original);
            for (Transformation transform : transforms) {
                transformed = transform.transform(transformed);
            }
            return transformed;
        }

        BitmapFactory.Options createSampledOptions(int outWidth, int outHeight) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;

            // Reduce size by integer factor using inSampleSize
            double exactFactor = scaler.scaleFactor(outWidth, outHeight);
            // Truncated to an integer and rounded down to a power of two, e.g. a factor of 5.7
            // gives 5 and then inSampleSize 4.
            int scaleFactor = (int) exactFactor;
            int exponentialFactor = 1;
            while (scaleFactor >= 2) {
                scaleFactor /= 2;
                exponentialFactor *= 2;
            }
            // Sampling never overshoots the limit; the Downscaler resizes the rest exactly
            // afterwards.
            options.inSampleSize = exponentialFactor;
            return options;
        }

        /**
         * Decodes only the image's bounds, which reads the data without allocating the bitmap.
         */
        public void readBounds() {
            decoder.readBounds();
        }

        BitmapFactory.Options optionsForSize(Size size) {
            return createSampledOptions(size.width, size.height);
        }
    }

    private class Size {
        final int width;
        final int height;

        Size(int w, int h) {
            width = w;
            height = h;
        }
    }

    abstract Bitmap decodeWith(BitmapFactory.Options options);

    Task2<Bitmap> decodeAsync(final BitmapRequest request) {
        final Task2.Completer<Bitmap> completer = Task2.create();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = decodeRequest(request);
                    completer.complete(bitmap);
                } catch (OutOfMemoryError e) {
                    // Only OutOfMemoryError is turned into a failure; other errors end the thread
                    // without completing the task.
                    completer.fail(new Exception("Out Of Memory while loading bitmap"));
                }
            }
        });
        thread.start();
        return completer.task;
    }

    Bitmap decodeRequest(BitmapRequest request) {
        // Two decode passes: bounds first, then the sampled pixels.
        BitmapFactory.Options options = request.optionsForSize(readBounds());
        return decodeWith(options);
    }

    private Size readBounds() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        // With inJustDecodeBounds the decode only fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        decodeWith(options);
        return new Size(options.outWidth, options.outHeight);
    }

    private static class ByteArrayDecoder extends BitmapDecoder {
        private final byte[] data;
        private final int offset, length;

        public ByteArrayDecoder(byte[] data, int offset, int length) {
            this.data = data;
            this.offset = offset;
            this.length = length;
        }

        @Override
        Bitmap decodeWith(BitmapFactory.Options options) {
            return BitmapFactory.decodeByteArray(data, offset, length, options);
        }
    }

    private static class Downscaler implements Transformation {
        private final int maxWidth, maxHeight;
        private final boolean scaleEnabled;

        Downscaler() {
            this(0, 0, true);
        }

        Downscaler(int maxWidth, int maxHeight, boolean enabled) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            this.scaleEnabled = enabled;
        }

        @Override
        public Bitmap transform(Bitmap bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int sw = w, sh = h;
            if (scaleEnabled) {
                // The factor is at least 1, so this only shrinks; e.g. 1000x500 with max width 256
                // gives 256x128.
                double factor = 1 / scaleFactor(w, h);
                sw = (int)(w * factor);
                sh = (int)(h * factor);
            }
            // Returns the input untouched when nothing would shrink or a side would collapse to
            // zero.
            if (sw <= 0 || sh <= 0 || (sw >= w && sh >= h)) {
                return bitmap;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, sw, sh, true);
            // The source bitmap is recycled, so callers must not use it after transform.
            bitmap.recycle();
            return scaled;
        }

        double scaleFactor(int w, int h) {
            double xRatio = axisRatio(w, maxWidth);
            double yRatio = axisRatio(h, maxHeight);
            return Math.max(xRatio, yRatio);
        }

        double axisRatio(int size, int max) {
            // A limit of zero or less, or a size already within it, counts as no scaling on that
            // axis.
            return max <= 0 || size <= max ? 1 : ((double) size) / max;
        }
    }

    private interface Transformation {
        Bitmap transform(Bitmap bitmap);
    }
}
