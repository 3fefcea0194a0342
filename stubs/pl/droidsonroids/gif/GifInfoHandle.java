/*
 * Stand-in for the native decoder part of android-gif-drawable: pl.droidsonroids.gif.GifInfoHandle,
 * whose methods call the library's C code, which cannot load in this JVM. The library's Java
 * classes (GifDrawable, its render task, GifImageView) stay as served and call this class. It
 * decodes the GIF file in Java: the JDK's ImageIO GIF reader gives each frame's pixels and
 * metadata; composing the frames on the logical screen (offsets, transparency, disposal), frame
 * timing, loops, seeking and pausing are done here. Only the members that the library calls on the
 * paths the program takes (open a file, render frames in turn, stop and start, seek, reset,
 * recycle) are written.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.os.SystemClock;

import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

final class GifInfoHandle {
    private static final String FORMAT = "javax_imageio_gif_image_1.0";

    private ImageInputStream input;
    private ImageReader reader;
    private int width;
    private int height;
    private int frameCount;
    // 0 plays forever; a GIF without the NETSCAPE2.0 extension plays once
    private int loopCount = 1;
    private int[] left;
    private int[] top;
    private int[] delay;
    private String[] disposal;

    // the composed picture of frame `current` (-1: nothing composed yet)
    private int[] canvas;
    private int[] saved;
    private int current = -1;
    private int loop;
    private long nextFrameTime;
    private long remainder;

    GifInfoHandle(String path) throws GifIOException {
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            throw new GifIOException(GifError.OPEN_FAILED.errorCode, path);
        }
        try {
            input = ImageIO.createImageInputStream(file);
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
            reader = readers.next();
            reader.setInput(input, false, false);
            frameCount = reader.getNumImages(true);
            if (frameCount < 1) {
                throw new GifIOException(GifError.NO_FRAMES.errorCode, path);
            }
            left = new int[frameCount];
            top = new int[frameCount];
            delay = new int[frameCount];
            disposal = new String[frameCount];
            for (int i = 0; i < frameCount; i++) {
                readFrameInfo(i);
            }
            Node screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            width = screen != null ? intAttr(screen, "logicalScreenWidth", 0) : 0;
            height = screen != null ? intAttr(screen, "logicalScreenHeight", 0) : 0;
            if (width <= 0 || height <= 0) {
                width = reader.getWidth(0);
                height = reader.getHeight(0);
            }
            canvas = new int[width * height];
        } catch (GifIOException e) {
            recycle();
            throw e;
        } catch (IOException | RuntimeException e) {
            recycle();
            throw new GifIOException(GifError.NOT_GIF_FILE.errorCode, e.getMessage());
        }
    }

    private void readFrameInfo(int i) throws IOException {
        Node root = reader.getImageMetadata(i).getAsTree(FORMAT);
        Node descriptor = child(root, "ImageDescriptor");
        left[i] = intAttr(descriptor, "imageLeftPosition", 0);
        top[i] = intAttr(descriptor, "imageTopPosition", 0);
        Node control = child(root, "GraphicControlExtension");
        int hundredths = control != null ? intAttr(control, "delayTime", 0) : 0;
        // like browsers, a delay of 0 or 10 ms shows the frame for 100 ms
        delay[i] = hundredths <= 1 ? 100 : hundredths * 10;
        disposal[i] = control != null ? ((IIOMetadataNode) control).getAttribute("disposalMethod") : "none";
        Node extensions = child(root, "ApplicationExtensions");
        for (Node n = extensions != null ? extensions.getFirstChild() : null; n != null; n = n.getNextSibling()) {
            IIOMetadataNode ext = (IIOMetadataNode) n;
            byte[] data = (byte[]) ext.getUserObject();
            if ("NETSCAPE".equals(ext.getAttribute("applicationID")) && data != null && data.length >= 3 && data[0] == 1) {
                loopCount = (data[1] & 0xff) | (data[2] & 0xff) << 8;
            }
        }
    }

    private static Node child(Node parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (name.equals(n.getNodeName())) {
                return n;
            }
        }
        return null;
    }

    private static int intAttr(Node node, String name, int def) {
        String value = ((IIOMetadataNode) node).getAttribute(name);
        try {
            return value == null || value.isEmpty() ? def : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Composes frames up to `index` on the canvas, from the first one when going back. */
    private void compose(int index) {
        if (index <= current) {
            java.util.Arrays.fill(canvas, 0);
            current = -1;
        }
        while (current < index) {
            int i = current + 1;
            if (current >= 0) {
                if ("restoreToBackgroundColor".equals(disposal[current])) {
                    clear(current);
                } else if ("restoreToPrevious".equals(disposal[current]) && saved != null) {
                    System.arraycopy(saved, 0, canvas, 0, canvas.length);
                }
            }
            if ("restoreToPrevious".equals(disposal[i])) {
                saved = canvas.clone();
            }
            draw(i);
            current = i;
        }
    }

    private void clear(int frame) {
        try {
            int w = reader.getWidth(frame);
            int h = reader.getHeight(frame);
            for (int y = Math.max(0, top[frame]); y < Math.min(height, top[frame] + h); y++) {
                for (int x = Math.max(0, left[frame]); x < Math.min(width, left[frame] + w); x++) {
                    canvas[y * width + x] = 0;
                }
            }
        } catch (IOException e) {
            java.util.Arrays.fill(canvas, 0);
        }
    }

    private void draw(int frame) {
        BufferedImage image;
        try {
            image = reader.read(frame);
        } catch (IOException e) {
            return; // a broken frame leaves the previous picture
        }
        for (int y = 0; y < image.getHeight(); y++) {
            int cy = top[frame] + y;
            if (cy < 0 || cy >= height) {
                continue;
            }
            for (int x = 0; x < image.getWidth(); x++) {
                int cx = left[frame] + x;
                int argb = image.getRGB(x, y);
                if (cx >= 0 && cx < width && (argb >>> 24) != 0) {
                    canvas[cy * width + cx] = argb;
                }
            }
        }
    }

    private void show(int index, Bitmap bitmap) {
        compose(index);
        bitmap.setPixels(canvas, 0, width, 0, 0, width, height);
        nextFrameTime = SystemClock.uptimeMillis() + delay[index];
    }

    /** Shows the next frame; returns how long it stays, or -1 when the loops are done. */
    synchronized long renderFrame(Bitmap bitmap) {
        if (reader == null) {
            return -1;
        }
        int next = current + 1;
        if (next >= frameCount) {
            next = 0;
        }
        if (next == 0 && current >= 0) {
            loop++;
        }
        if (loopCount != 0 && loop >= loopCount) {
            return -1;
        }
        show(next, bitmap);
        return delay[next];
    }

    synchronized void saveRemainder() {
        remainder = Math.max(0, nextFrameTime - SystemClock.uptimeMillis());
    }

    synchronized long restoreRemainder() {
        return reader == null ? -1 : remainder;
    }

    synchronized boolean reset() {
        if (reader == null) {
            return false;
        }
        current = -1;
        loop = 0;
        remainder = 0;
        java.util.Arrays.fill(canvas, 0);
        return true;
    }

    synchronized void seekToTime(int position, Bitmap bitmap) {
        if (reader == null) {
            return;
        }
        int index = 0;
        for (int time = 0; index < frameCount - 1 && time + delay[index] <= position; index++) {
            time += delay[index];
        }
        show(index, bitmap);
    }

    synchronized void seekToFrame(int index, Bitmap bitmap) {
        if (reader == null) {
            return;
        }
        show(Math.max(0, Math.min(index, frameCount - 1)), bitmap);
    }

    synchronized void recycle() {
        if (reader != null) {
            reader.dispose();
            reader = null;
        }
        if (input != null) {
            try {
                input.close();
            } catch (IOException ignored) {
            }
            input = null;
        }
    }

    synchronized boolean isRecycled() {
        return reader == null;
    }

    synchronized int getWidth() {
        return width;
    }

    synchronized int getHeight() {
        return height;
    }

    synchronized int getNumberOfFrames() {
        return frameCount;
    }

    synchronized int getCurrentFrameIndex() {
        return Math.max(current, 0);
    }

    synchronized int getCurrentLoop() {
        return loop;
    }

    synchronized int getLoopCount() {
        return loopCount;
    }

    /**
     * Always false, where the library reports true for a GIF with no transparency.
     */
    synchronized boolean isOpaque() {
        return false;
    }
}
