/*
 * Shared Runnable whose run does nothing; reach it through INSTANCE since the constructor is
 * private.
 */
package app.dalvato;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    private NoOpRunnable() {}

    @Override
    public final void run() {}
}
