package pl.droidsonroids.gif;

class e extends s {

    final b_2 b;

    final int a;

    e(b_2 drawable, b_2 gifDrawable, int frameIndex) {
        super(gifDrawable);
        this.b = drawable;
        this.a = frameIndex;
    }

    @Override
    public void a() {
        // The frame index fixed at construction is passed along with b.e.
        b.f.b(a, b.e);
        // An uptime of 0 is already past, so the message is due immediately.
        b.i.sendEmptyMessageAtTime(-1, 0l);
    }

}
