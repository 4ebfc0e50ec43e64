/*
 * Shadows ImageReader so every registered listener receives one synthetic frame.
 */
package device;

import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;

/**
 * Stand-in for the device's screen frames, which nothing renders under Robolectric: a shadow of
 * ImageReader that hands its listener one opaque grey RGBA_8888 frame of the reader's own size,
 * with rows padded past the width as a device's often are.
 */
@Implements(ImageReader.class)
public class ScreenFrames extends ShadowImageReader {
    private static final int ROW_PADDING = 16;
    @RealObject
    private ImageReader reader;

    @Implementation
    protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
        // Unlike Android, which calls the listener only when a frame is queued, this posts one
        // call at once, on the handler's looper or the caller's.
        new Handler(handler != null ? handler.getLooper() : Looper.myLooper()).post(() -> listener.onImageAvailable(reader));
    }

    @Implementation
    protected Image acquireLatestImage() {
        // Never null here, unlike Android with no frame queued.
        return new Frame(reader.getWidth(), reader.getHeight());
    }

    private static class Frame extends Image {
        private final int width;
        private final int height;
        private final Plane plane;

        Frame(int width, int height) {
            this.width = width;
            this.height = height;
            int rowStride = (width + ROW_PADDING) * 4;
            ByteBuffer buffer = ByteBuffer.allocateDirect(rowStride * height);
            for (int i = 0; i < buffer.capacity(); i++) {
                buffer.put(i, (byte) (i % 4 == 3 ? 0xFF : 0x80));
            }
            plane = new Plane() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }

                @Override
                public int getPixelStride() {
                    return 4;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            };
        }

        @Override
        public int getFormat() {
            return PixelFormat.RGBA_8888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return new Plane[]{plane};
        }

        @Override
        public void close() {
        }
    }
}
