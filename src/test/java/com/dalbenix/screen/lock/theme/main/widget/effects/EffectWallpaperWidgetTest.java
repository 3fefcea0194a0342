/*
 * Tests the lock screen's background widget. It covers the store's wallpaper image, paths that are
 * invalid, and the call effects' video and GIF, which replace the theme's own flat GL background.
 * Each test shows the lock through LockFixture, changes a setting and calls runUiServices to push
 * the change, then checks views under LockHost's current view. Robolectric's MediaPlayer shadow
 * records players and their states, and drawing() returns the shadow canvas's text description of
 * what a view draws. applyEffect writes media where the effect's download would go and applies it
 * through FlashConfig, and gif() builds a looping GIF in memory.
 */
package com.dalbenix.screen.lock.theme.main.widget.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.View;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.effects.flash.FlashConfig;
import com.dalbenix.screen.lock.effects.model.CallTheme;
import com.dalbenix.screen.lock.model.store.WallpaperSettings;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.screen.controller.LockHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The lock screen's background: the wallpaper image the store sets, the call effects' video and
 * GIF, and the theme's own background when none is set.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectWallpaperWidgetTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void wallpaperImageFollowsTheStore() throws Exception {
        LockFixture run = new LockFixture().lock(true).showLock();
        // With nothing set, the flat GL background shows and the custom wallpaper is hidden.
        assertEquals(View.VISIBLE, lock().findViewById(R.id.view_flat_bg).getVisibility());
        assertEquals(View.GONE, lock().findViewById(R.id.custom_wallpaper).getVisibility());

        // wider than the 320 x 470 screen
        File image = folder.newFile("wallpaper.png");
        ImageIO.write(new BufferedImage(1500, 500, BufferedImage.TYPE_INT_RGB), "png", image);
        // The wallpaper is keyed by its file path; runUiServices then lets the shown lock pick it
        // up.
        WallpaperSettings.setDefaultWallpaperKey(image.getPath());
        run.runUiServices();
        View wallpaper = lock().findViewById(R.id.custom_wallpaper);
        assertEquals(View.VISIBLE, wallpaper.getVisibility());
        assertEquals(View.GONE, lock().findViewById(R.id.view_flat_bg).getVisibility());
        // Decoded off the main thread, then drawn over the view's area.
        Loopers.idleUntil(() -> drawing(wallpaper).contains("Bitmap for file:" + image.getPath()));
        // its centre part, as wide as the screen, fills the lock
        assertTrue(drawing(wallpaper), drawing(wallpaper).contains("width=320 taken from Rect(590, 0 - 910, 500)"));
    }

    @Test
    public void invalidPathsKeepTheThemeBackground() throws Exception {
        File empty = folder.newFile("empty.png");
        // Stored straight in the settings file before the lock is built: an empty image file and a
        // video path that does not exist, so both are read at first show.
        RuntimeEnvironment.getApplication().getSharedPreferences("plugin_sp_setting", Context.MODE_MULTI_PROCESS).edit()
                .putString("default_wallpaper_sp_key", empty.getPath())
                .putString("default_effect_wallpaper", "{\"src\":\"/missing.mp4\",\"type\":\"mp4\"}").commit();
        LockFixture run = new LockFixture().lock(true).showLock();
        assertEquals(View.VISIBLE, lock().findViewById(R.id.view_flat_bg).getVisibility());
        assertEquals(View.GONE, lock().findViewById(R.id.custom_wallpaper).getVisibility());
        // Neither invalid setting may hide the theme background or show the effect views.
        assertEquals(View.GONE, lock().findViewById(R.id.animation_view).getVisibility());
    }

    @Test
    public void videoPlaysRestartsOnUserPresentAndStopsWhenTheLockHides() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is collected, so the test can count players and
        // read their states.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        LockFixture run = new LockFixture().lock(true).showLock();
        // The four bytes are never decoded, because the shadow player takes duration and state
        // from the MediaInfo that applyEffect registers.
        String video = applyEffect("mp4", new byte[] {0, 0, 0, 24});
        run.runUiServices();
        // Shown again after the settings update, so the widget builds its video player for the new
        // effect.
        run.showLock();
        assertEquals(View.VISIBLE, lock().findViewById(R.id.animation_view).getVisibility());
        assertEquals(1, players.size());
        assertEquals(State.STARTED, shadowOf(players.get(0)).getState());
        assertEquals(DataSource.toDataSource(video), shadowOf(players.get(0)).getDataSource());

        // Unlocking the phone's keyguard hides the background for a moment, then plays anew.
        View widget = lock().findViewById(R.id.effect_wallpaper);
        run.app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // At 100 ms the widget is hidden, and by 600 ms it is showing again with a second player.
        // The first player has ended.
        Loopers.idleFor(100);
        assertEquals(View.GONE, widget.getVisibility());
        Loopers.idleFor(500);
        assertEquals(View.VISIBLE, widget.getVisibility());
        assertEquals(2, players.size());
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        assertEquals(State.STARTED, shadowOf(players.get(1)).getState());

        run.screen(Intent.ACTION_SCREEN_OFF);
        // Hiding the lock ends the second player too.
        assertEquals(State.END, shadowOf(players.get(1)).getState());

        // A theme's view that is dropped (LockOverlay, after a theme change) lets go of its
        // receiver: the new one alone hears the unlock.
        Intent present = new Intent(Intent.ACTION_USER_PRESENT);
        int receivers = shadowOf(run.app).getReceiversForIntent(present).size();
        LockHost.getInstance().getView().reset();
        // An equal count means reset() left no extra USER_PRESENT receiver behind.
        assertEquals(receivers, shadowOf(run.app).getReceiversForIntent(present).size());
    }

    @Test
    public void gifReplacesTheVideoShownAndStopsWhenTheLockHides() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        LockFixture run = new LockFixture().lock(true).showLock();
        applyEffect("mp4", new byte[] {0, 0, 0, 24});
        run.runUiServices();
        run.showLock();
        assertEquals(1, players.size());

        // The call effects screen applies a GIF while the video is shown.
        applyEffect("gif", gif(Color.RED, Color.BLUE));
        run.runUiServices();
        run.app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // The USER_PRESENT replay is what swaps in the new effect. The player count stays at 1, so
        // no MediaPlayer is made for the GIF.
        Loopers.idleFor(600);
        assertEquals(1, players.size());
        assertEquals(View.GONE, lock().findViewById(R.id.animation_view).getVisibility());
        GifAnimationView gifView = lock().findViewById(R.id.animation_gif_view);
        assertEquals(View.VISIBLE, gifView.getVisibility());
        GifDrawable gif = (GifDrawable) gifView.getDrawable();
        assertTrue(gif.isRunning());
        // Its frames are shown in turn.
        Loopers.idleUntil(() -> gif.getPixel(0, 0) == android.graphics.Color.BLUE);

        run.screen(Intent.ACTION_SCREEN_OFF);
        assertFalse(gif.isRunning());
    }

    private static View lock() {
        return LockHost.getInstance().getView();
    }

    /** Applies an effect of the call effects screen whose media is downloaded; returns its path. */
    private static String applyEffect(String type, byte[] media) throws Exception {
        // CallTheme.getFilePath derives the local media path from the theme, so the file written
        // there is found as if it had been downloaded.
        CallTheme theme = new CallTheme();
        theme.url = "http://effects/" + type;
        theme.type = type;
        File file = new File(theme.getFilePath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), media);
        // The phone's media player knows the video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        // applyConfig returns true once the effect is applied; the caller then needs runUiServices
        // for a shown lock to use it.
        assertTrue(FlashConfig.applyConfig(RuntimeEnvironment.getApplication(), theme));
        return file.getPath();
    }

    /** A GIF of 4 x 4 frames in the given colours, each shown for 0.2 s, looping for ever. */
    public static byte[] gif(Color... colors) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        // endWriteSequence writes the GIF trailer while the stream is open; try-with-resources
        // then closes the stream before the bytes are read.
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (Color color : colors) {
                BufferedImage frame = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
                Graphics g = frame.getGraphics();
                g.setColor(color);
                g.fillRect(0, 0, 4, 4);
                // Each frame starts from the writer's default metadata for its image type. This is
                // read as the native GIF tree, so extension nodes can be appended and merged back
                // with setFromTree.
                IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(frame), null);
                IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree("javax_imageio_gif_image_1.0");
                IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
                control.setAttribute("disposalMethod", "none");
                control.setAttribute("userInputFlag", "FALSE");
                control.setAttribute("transparentColorFlag", "FALSE");
                // GIF delays are in hundredths of a second, so 20 gives the 0.2 s per frame.
                control.setAttribute("delayTime", "20");
                control.setAttribute("transparentColorIndex", "0");
                root.appendChild(control);
                IIOMetadataNode apps = new IIOMetadataNode("ApplicationExtensions");
                IIOMetadataNode loop = new IIOMetadataNode("ApplicationExtension");
                loop.setAttribute("applicationID", "NETSCAPE");
                loop.setAttribute("authenticationCode", "2.0");
                // In the NETSCAPE 2.0 extension, data sub-block 1 followed by a two-byte loop
                // count of zero asks readers to loop without end.
                loop.setUserObject(new byte[] {1, 0, 0});
                apps.appendChild(loop);
                root.appendChild(apps);
                meta.setFromTree("javax_imageio_gif_image_1.0", root);
                writer.writeToSequence(new IIOImage(frame, null, meta), null);
            }
            writer.endWriteSequence();
        }
        return bytes.toByteArray();
    }

    private static String drawing(View view) {
        // The shadow canvas records draw calls as text rather than pixels, so the small bitmap
        // does not clip what the description reports.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getDescription();
    }
}
