package com.dalbenix.screen.lock.theme.main.widget.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dalbenix.screen.lock.theme.main.util.WallpaperChecker;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.core.util.DrawUtils;

/**
 * Draws a wallpaper file decoded on a worker thread. run() is the body of the thread started by
 * loadWallpaper().
 */
public class BackgroundImage extends View implements Runnable {
    private Paint paint;
    
    // Set by the decoding thread only once its rectangles are set, so a draw never sees it
    // without them.
    private volatile Bitmap wallpaperBitmap;
    private String wallpaperPath;
    
    private Rect sourceRect; // 裁剪显示区域
    private Rect destRect; // View可显示区域
    
    public BackgroundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Returns true only when a non-empty path passes the checker and decoding has started. On
     * false no bitmap is set, so draw() adds nothing over the background.
     */
    public boolean loadWallpaper() {
        String wallpaper = getContext().getSharedPreferences("plugin_sp_setting", Context.MODE_MULTI_PROCESS)
                .getString("default_wallpaper_sp_key", null);
        if(!TextUtils.isEmpty(wallpaper) && WallpaperChecker.isValid(wallpaper)) {
            wallpaperPath = wallpaper;
            new Thread(this).start();
            return true;
        }
        return false;
    }
    
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (wallpaperBitmap != null) {
            canvas.drawBitmap(wallpaperBitmap, sourceRect, destRect, paint);
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sourceRect != null) {
            // The destination is portrait-shaped: its height is at least the screen height and its
            // width the smaller side. For example, screen 1080x1920 with the view 1800 tall gives
            // 1080x1920.
            int vHeight = Math.max(getHeight(), DrawUtils.screenHeight);
            destRect = new Rect(0, 0, Math.min(DrawUtils.screenWidth, vHeight), Math.max(DrawUtils.screenWidth, vHeight));
            if (sourceRect.width() > destRect.width()) {
                int offset = (sourceRect.width() - destRect.width()) / 2;
                sourceRect.inset(offset, 0);
            }
        }
    }

    @Override
    public void run() {
        try {
            int vHeight = Math.max(getHeight(), DrawUtils.screenHeight);
            // decodeFile returns null for an unreadable file. The resulting exception is caught
            // below and the view turns blue instead, on the UI thread that owns it.
            Bitmap bitmap = BitmapFactory.decodeFile(wallpaperPath);
            sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            destRect = new Rect(0, 0, Math.min(DrawUtils.screenWidth, vHeight), Math.max(DrawUtils.screenWidth, vHeight));
            // A wider wallpaper is cropped around its centre. For example, a 2160 source on a 1080
            // destination loses 540 on each side.
            if (sourceRect.width() > destRect.width()) {
                int offset = (sourceRect.width() - destRect.width()) / 2;
                sourceRect.inset(offset, 0);
            }
            wallpaperBitmap = bitmap;
            Logger.log(sourceRect.toString() + ", " + destRect.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            wallpaperBitmap = null;
            post(new Runnable() {
                @Override
                public void run() {
                    setBackgroundColor(Color.BLUE);
                }
            });
        }
        // Runs off the UI thread, so postInvalidate is used. It is reached on both success and
        // failure.
        postInvalidate();
    }
}
