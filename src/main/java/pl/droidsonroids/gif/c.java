package pl.droidsonroids.gif;

class c extends s {

    final b_2 a;

    c(b_2 drawable, b_2 gifDrawable) {
        super(gifDrawable);
        this.a = drawable;
    }

    @Override
    public void a() {
        // The drawable is started only when a.f.c() returns true; otherwise nothing happens.
        if (a.f.c()) {
            a.start();
        }
    }

}
