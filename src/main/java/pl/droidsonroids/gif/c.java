package pl.droidsonroids.gif;

class c extends SafeRunnable {

    final GifDrawable a;

    c(GifDrawable drawable, GifDrawable gifDrawable) {
        super(gifDrawable);
        this.a = drawable;
    }

    @Override
    public void doWork() {
        // The drawable is started only when the reset succeeds; otherwise nothing happens.
        if (a.mNativeInfoHandle.reset()) {
            a.start();
        }
    }

}
