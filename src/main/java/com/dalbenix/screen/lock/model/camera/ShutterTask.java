/*
 * Runnable that PhotoTaker posts with a delay to take a picture with the owner's callback.
 */
package com.dalbenix.screen.lock.model.camera;

import android.hardware.Camera;

class ShutterTask implements Runnable {
    final Camera camera;
    final PhotoTaker owner;

    ShutterTask(PhotoTaker owner, Camera camera) {
        this.owner = owner;
        this.camera = camera;
    }

    @Override
    public void run() {
        try {
            camera.takePicture(null, null, owner.callback);
        } catch (Throwable t) {
            t.printStackTrace();
            // A failed shot reports null data, matching a failed autofocus.
            owner.callback.onPictureTaken(null, camera);
        }
    }
}
