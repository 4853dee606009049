package guy.lottogame.Utils;

import android.os.Handler;
import android.os.Looper;

import java.util.IdentityHashMap;

/**
 * Ticker on the main looper. Each ticker object has at most one registration: adding a ticker
 * that is already registered replaces its schedule. initHelper makes a new instance each call.
 */
public class MyClockTickerV4 {

    // count that never ends
    public static final int ENDLESS = -999;

    public interface CycleTicker {
        void secondly(int tick);

        void done();
    }

    public interface OneTimeTicker {
        void done();
    }

    private static MyClockTickerV4 instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IdentityHashMap<Object, Runnable> registrations = new IdentityHashMap<>();

    public static MyClockTickerV4 initHelper() {
        instance = new MyClockTickerV4();
        return instance;
    }

    /**
     * Returns null until initHelper has run.
     */
    public static MyClockTickerV4 getInstance() {
        return instance;
    }

    private MyClockTickerV4() {
    }

    /**
     * The first secondly() comes at once, then one every periodMs; tick counts 0, 1, 2, ...
     * With count -999 it never ends; otherwise done() follows the count-th secondly().
     */
    public void addCallback(final CycleTicker ticker, final int count, final int periodMs) {
        removeCallback(ticker);
        Runnable runnable = new Runnable() {
            private int tick = 0;

            @Override
            public void run() {
                if (registrations.get(ticker) != this) return;
                int current = tick++;
                boolean last = count != ENDLESS && tick >= count;
                if (last) {
                    registrations.remove(ticker);
                } else {
                    handler.postDelayed(this, periodMs);
                }
                ticker.secondly(current);
                if (last) {
                    ticker.done();
                }
            }
        };
        registrations.put(ticker, runnable);
        handler.post(runnable);
    }

    /**
     * done() once, delayMs from now.
     */
    public void addSingleCallback(final OneTimeTicker ticker, int delayMs) {
        removeCallback(ticker);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (registrations.get(ticker) != this) return;
                registrations.remove(ticker);
                ticker.done();
            }
        };
        registrations.put(ticker, runnable);
        handler.postDelayed(runnable, delayMs);
    }

    /**
     * Cancels a CycleTicker or OneTimeTicker; nothing happens if it is not registered.
     */
    public void removeCallback(Object ticker) {
        Runnable runnable = registrations.remove(ticker);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public void removeAllCallbacks() {
        registrations.clear();
        handler.removeCallbacksAndMessages(null);
    }
}
