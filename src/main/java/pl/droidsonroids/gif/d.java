package pl.droidsonroids.gif;

class d extends SafeRunnable {

    final GifDrawable b;

    final int a;

    d(GifDrawable drawable, GifDrawable gifDrawable, int frameIndex) {
        super(gifDrawable);
        this.b = drawable;
        this.a = frameIndex;
    }

    @Override
    public void doWork() {
        // The frame index fixed at construction is passed along with the drawable's buffer.
        b.mNativeInfoHandle.seekToFrame(a, b.mBuffer);
        // An uptime of 0 is already past, so the message is due immediately.
        b.mInvalidationHandler.sendEmptyMessageAtTime(-1, 0l);
    }

}
