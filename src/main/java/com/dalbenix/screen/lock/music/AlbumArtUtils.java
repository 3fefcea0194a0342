/*
 * Loads album-art bitmaps from the media content provider and formats track lengths for display.
 * loadAlbumArt opens an album's art as a stream. When that art is missing, it falls back to
 * loadFromDescriptor, which reads the album's art through a read-only file descriptor, or a single
 * song's art when no album is known. Read failures in that helper give null rather than an
 * exception.
 */
package com.dalbenix.screen.lock.music;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.dalbenix.screen.lock.R;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Formatter;
import java.util.Locale;

public class AlbumArtUtils {

    /**
     * An album id appended to this URI addresses that album's image.
     */
    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
    private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /**
     * Returns null when both ids are negative or nothing could be read. A negative albumid alone
     * sends the request down the per-song path.
     */
    public static Bitmap loadAlbumArt(Context context, long songid, long albumid) {
        Bitmap bm = null;
        if (albumid < 0) {
            // Without an album id only the song's own album art can be tried
            if (songid < 0) {
                return null;
            }
            bm = loadFromDescriptor(context, songid, -1);
            if (bm != null) {
                return bm;
            }
            return null;
        }

        ContentResolver res = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(albumArtUri, albumid);
        if (uri != null) {

            InputStream in = null;
            try {
                in = res.openInputStream(uri);
                // The finally block still closes the stream after this return.
                return BitmapFactory.decodeStream(in, null, decodeOptions);
            } catch (FileNotFoundException ex) {
                // The album art thumbnail does not exist; read it through a file descriptor instead.
                bm = loadFromDescriptor(context, songid, albumid);
                // A bitmap that reports no config is replaced by an RGB_565 copy.
                if (bm != null && bm.getConfig() == null) {
                    bm = bm.copy(Bitmap.Config.RGB_565, false);
                }
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ex) {
                }
            }
        }
        return bm;
    }
    /**
     * Passing two negative ids throws IllegalArgumentException, while the caught I/O and state
     * failures leave the result null.
     */
    private static Bitmap loadFromDescriptor(Context context, long songid, long albumid) {
        Bitmap bm = null;
        if (albumid < 0 && songid < 0) {
            throw new IllegalArgumentException("Must specify an album or a song id");
        }
        try {
            if (albumid < 0) {
                Uri uri = Uri.parse("content://media/external/audio/media/"
                        + songid + "/albumart");
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    bm = BitmapFactory.decodeFileDescriptor(fd);
                    pfd.close();
                }
            } else {
                Uri uri = ContentUris.withAppendedId(albumArtUri, albumid);
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    bm = BitmapFactory.decodeFileDescriptor(fd);
                    pfd.close();
                }
            }
        } catch (IllegalStateException ex) {
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        }
        return bm;
    }

    /**
     * Under 3600 seconds the short format resource is used, otherwise the long one. The arguments
     * are hours, total minutes, minutes within the hour, total seconds and seconds within the
     * minute, and each format picks the positions it needs. For example, 3725 seconds gives 1, 62,
     * 2, 3725 and 5.
     */
    public static String formatDuration(final Context context, final long durationinsecond) {
        StringBuilder buffer = new StringBuilder();
        @SuppressWarnings("resource")
        Formatter f = new Formatter(buffer, Locale.getDefault());
        final String durationformat = context.getString(
                durationinsecond < 3600 ? R.string.durationformatshort : R.string.durationformatlong);
        buffer.setLength(0);
        final Object[] timeArgs = {
                durationinsecond / 3600,
                durationinsecond / 60, ((durationinsecond / 60) % 60),
                durationinsecond, durationinsecond % 60
        };
        return f.format(durationformat, timeArgs).toString();
    }
}
