/*
 * Installs itself as the default uncaught-exception handler when first created, keeping the
 * handler that was there before. On a crash it calls the listener, then passes the thread and
 * exception to that earlier handler.
 */
package g.api.tools;

import android.content.Context;

/**
 * Handler of uncaught exceptions: reports the crash to its listener, then hands it on to the
 * handler that was installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public interface CrashListener {
        void onCrash(Context context, Throwable ex);
    }

    private static CrashHandler instance;
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;
    private CrashListener crashListener;

    private CrashHandler(Context context) {
        // Holds the application context, and that context is passed to onCrash.
        this.context = context.getApplicationContext();
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Creates and installs the handler only once; later calls return it with their context
     * ignored.
     */
    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    public void setCrashListener(CrashListener crashListener) {
        this.crashListener = crashListener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // An exception thrown by the listener is caught, so the earlier handler still runs.
        try {
            if (crashListener != null) {
                crashListener.onCrash(context, ex);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
