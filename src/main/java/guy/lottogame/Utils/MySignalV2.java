package guy.lottogame.Utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

/**
 * Toasts, a short vibration on touch and a guard against double taps. initHelper always makes a
 * new instance.
 */
public class MySignalV2 {

    /**
     * MSP boolean, default true: when false, touched() does not vibrate.
     */
    public static final String SP_VIBRATION = "SP_VIBRATION";

    private static final int VIBRATION_MS = 30;
    private static final int CLICK_DELAY_MS = 500;

    private static MySignalV2 instance;

    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MySignalV2 initHelper(Context context) {
        instance = new MySignalV2(context.getApplicationContext());
        return instance;
    }

    /**
     * Returns null until initHelper has run.
     */
    public static MySignalV2 getInstance() {
        return instance;
    }

    private MySignalV2(Context appContext) {
        this.appContext = appContext;
    }

    public void showToast(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A short vibration, unless the Vibration setting (SP_VIBRATION) is off.
     */
    public void touched() {
        if (!MSP.getInstance().getBoolean(SP_VIBRATION, true)) return;

        Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_MS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(VIBRATION_MS);
        }
    }

    /**
     * Disables the view for about half a second, so a double tap does not fire twice. Only the
     * enabled state changes; clickable flags are left alone.
     */
    public void delayClicked(final View view) {
        view.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, CLICK_DELAY_MS);
    }
}
