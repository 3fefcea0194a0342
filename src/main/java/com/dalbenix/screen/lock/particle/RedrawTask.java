/*
 * Runnable that asks the renderer's callback to produce the next frame.
 */
package com.dalbenix.screen.lock.particle;

class RedrawTask implements Runnable {
    final WallpaperRenderer owner;

    RedrawTask(WallpaperRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onFrame();
    }
}
