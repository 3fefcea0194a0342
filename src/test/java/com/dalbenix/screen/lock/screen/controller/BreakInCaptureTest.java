/*
 * Drives the lock screen through LockScreenUser and checks intruder photos end to end, with a
 * stored number password of 1234. PhoneCamera replaces Robolectric's camera shadow so that a
 * capture yields a real 64 x 48 JPEG and records the ringer mode at the shutter. record and count
 * write and read the break-in table through the content resolver, the same table the capture
 * fills. setUp runs before each test: it registers a back and a front camera, sets the failure
 * threshold to 2 and the stored total to 0, and tearDown resets LockScreenUser.
 */
package com.dalbenix.screen.lock.screen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.model.bean.IntruderPhoto;
import com.dalbenix.screen.lock.model.camera.EncodedFiles;
import com.dalbenix.screen.lock.model.camera.ImageLoaders;
import com.dalbenix.screen.lock.model.database.contract.BreakInContract;
import com.dalbenix.screen.lock.screen.LockScreenUser;
import com.dalbenix.screen.lock.screen.widget.ScreenLockViewGroup;
import com.dalbenix.screen.lock.settings.SdPaths.SdPathConstants;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.activity.BreakInCacheActivity;
import com.dalbenix.screen.lock.ui.activity.BreakInSettingsActivity;
import com.dalbenix.screen.lock.ui.dialog.ChoiceDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * Intruder photos: the capture after wrong passwords on the lock screen, and the alert after the
 * next unlock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BreakInCaptureTest.PhoneCamera.class)
public class BreakInCaptureTest {

    /**
     * Robolectric's camera as the phone's cameras: like most front cameras it has a fixed focus,
     * and unlike Robolectric's own it hands over a picture (a JPEG of 64 x 48).
     */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        /**
         * The Camera being shadowed; it is handed back to the jpeg callback as the camera that
         * took the picture.
         */
        @RealObject
        private Camera camera;

        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            // The supported focus modes list FOCUS_MODE_FIXED alone, so a caller reading
            // getSupportedFocusModes sees no autofocus mode.
            parameters.set("focus-mode-values", Camera.Parameters.FOCUS_MODE_FIXED);
            return parameters;
        }

        /**
         * Static, so it keeps the mode from the last shot across tests in the same run; the
         * capture test reads it only after the total reaches 1.
         */
        static int ringerAtShot;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Reads the ringer mode at the moment of the shot; the capture test expects silent
            // here and normal again afterwards.
            ringerAtShot = ((AudioManager) AppHelper.getContext().getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
            // The picture is delivered at once through the jpeg callback only; the shutter and raw
            // callbacks are never called.
            jpeg.onPictureTaken(jpeg(), camera);
        }
    }

    /**
     * Encodes an all-black 64 x 48 RGB image as JPEG in memory; an IOException becomes
     * IllegalStateException, so callers need no checked handling.
     */
    public static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A photo taken at the given time, saved and recorded as the capture does. */
    public static IntruderPhoto record(long time) {
        // The name is the time in milliseconds plus ".prcy" under breakInDir, for example time
        // 1700 gives breakInDir + "1700.prcy".
        String path = SdPathConstants.breakInDir + time + ".prcy";
        // The directory is created before the write, since a fresh test sandbox need not have it.
        new File(SdPathConstants.breakInDir).mkdirs();
        FileUtils.writeFile(jpeg(), path);
        IntruderPhoto photo = new IntruderPhoto(path, RuntimeEnvironment.getApplication().getPackageName());
        photo.encodeFile();
        ContentValues values = new ContentValues();
        photo.putValues(values, "break_in");
        // Put after putValues, so this time replaces any time_stamp that putValues set.
        values.put("time_stamp", time);
        AppHelper.getContext().getContentResolver().insert(BreakInContract.BREAK_IN_URI, values);
        return photo;
    }

    /**
     * All rows and columns, unsorted; every caller must close the cursor.
     */
    private static Cursor rows() {
        return AppHelper.getContext().getContentResolver().query(BreakInContract.BREAK_IN_URI, null, null, null, null);
    }

    /** The intruder records stored. */
    public static int count() {
        try (Cursor rows = rows()) {
            return rows.getCount();
        }
    }

    @Before
    public void setUp() {
        LockScreenUser.prepare();
        // Registers both cameras under ids equal to their facing constants, so the capture can
        // find a front camera.
        for (int facing : new int[] { Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT }) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // With the no-trace keyboard off the digits sit in order, so tapping "1111" presses the
        // key that shows 1.
        AppSettings.notraceKeyboard = false;
        // Threshold 2: the first wrong code takes no photo, the second takes one.
        AppSettings.update("settings_break_in_timer", 2);
        AppSettings.update("settings_break_in_total_count", 0);
        // Type 1 is the number password used with the pad in these tests.
        LockScreenUser.storePassword(1, "1234");
    }

    @After
    public void tearDown() {
        LockScreenUser.reset();
    }

    @Test
    public void photoIsTakenAtTheSetNumberOfWrongPasswords() {
        AppSettings.update("settings_is_open_break_in", true);
        ScreenLockViewGroup lock = LockScreenUser.start();
        LockScreenUser.slideUp();
        LockScreenUser.tap(lock, "1111");
        // Gives any capture time to run, so the zero count after one failure is meaningful.
        Loopers.idleFor(500);
        assertEquals(0, count());
        LockScreenUser.tap(lock, "2222");
        // Polls until the total reaches 1 instead of waiting a fixed time.
        Loopers.idleUntil(() -> AppSettings.breakInTotalCount == 1);
        // the ringer was silenced while the shutter (which cannot be muted) fired, then restored
        assertEquals(AudioManager.RINGER_MODE_SILENT, PhoneCamera.ringerAtShot);
        AudioManager audio = (AudioManager) AppHelper.getContext().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        Cursor row = rows();
        assertEquals(1, row.getCount());
        row.moveToFirst();
        IntruderPhoto photo = new IntruderPhoto();
        photo.readCursor(row, "break_in");
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), photo.getPackageName());
        assertTrue(photo.getPath().startsWith(SdPathConstants.breakInDir) && photo.getPath().endsWith(".prcy"));
        // the file's own header is kept in the row, the file starts with the marker instead
        String header = row.getString(row.getColumnIndex("encode"));
        assertEquals("4D5A9000", EncodedFiles.readHeader(new File(photo.getPath())));
        assertEquals("FFD8FFE0", header);
        // The loader is given the header kept in the row to read the file back; a longest side of
        // 64 shows the full picture returned, whichever way it was turned.
        Bitmap shown = new ImageLoaders.RotatingLoader(640, 960, 0, header).provide(photo.getPath());
        assertNotNull(shown);
        assertEquals(64, Math.max(shown.getWidth(), shown.getHeight()));
        row.close();
    }

    @Test
    public void noPhotoWhileTheSwitchIsOff() {
        AppSettings.update("settings_is_open_break_in", false);
        // A threshold of 1 means one wrong code would be enough if the switch were on.
        AppSettings.update("settings_break_in_timer", 1);
        ScreenLockViewGroup lock = LockScreenUser.start();
        LockScreenUser.slideUp();
        LockScreenUser.tap(lock, "1111");
        Loopers.idleFor(1000);
        assertEquals(0, count());
        assertEquals(0, AppSettings.breakInTotalCount);
    }

    @Test
    public void nextUnlockShowsTheNewPhotosWithTheTotal() {
        AppSettings.update("settings_is_open_break_in", true);
        // One stored photo and a total of 1 are what the alert should list and show.
        AppSettings.update("settings_break_in_total_count", 1);
        record(System.currentTimeMillis());
        ScreenLockViewGroup lock = LockScreenUser.start();
        LockScreenUser.slideUp();
        // The right code, so the lock goes and the alert follows.
        LockScreenUser.tap(lock, "1234");
        Loopers.idleFor(1000);
        assertFalse(lock.isAttachedToWindow());

        Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BreakInCacheActivity.class.getName(), alert.getComponent().getClassName());
        ArrayList<IntruderPhoto> photos = alert.getParcelableArrayListExtra("data_break_in_list");
        assertEquals(1, photos.size());
        BreakInCacheActivity activity = Robolectric.buildActivity(BreakInCacheActivity.class, alert).setup().get();
        TextView total = activity.findViewById(R.id.tv_times_of_catch);
        assertTrue(total.getText().toString().contains("1"));
        // The alert marks its photo as shown by setting is_show to 1; this waits for that write.
        Loopers.idleUntil(() -> {
            try (Cursor row = rows()) {
                return row.moveToFirst() && row.getInt(row.getColumnIndex("is_show")) == 1;
            }
        });

        // a new number of failures from the alert
        activity.findViewById(R.id.rv_change_times).performClick();
        ((ChoiceDialog) ShadowDialog.getLatestDialog()).getChoiceList().performItemClick(null, 3, 3);
        // Choice position 3 gives a timer of 4, and the label below shows it.
        assertEquals(4, AppSettings.breakInTimer);
        assertTrue(((TextView) activity.findViewById(R.id.tv_times_to_catch)).getText().toString().contains("4"));

        activity.findViewById(R.id.rv_setting).performClick();
        assertEquals(BreakInSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Close finishes the alert activity.
        activity.findViewById(R.id.rv_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
