package guy.lottogame.Utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays short sounds from res/raw by name. initHelper always makes a new instance.
 */
public class MyMediaPlayerV3 {

    /**
     * MSP boolean, default true: when false, no sound is played.
     */
    public static final String SP_SOUND = "SP_SOUND";

    private static MyMediaPlayerV3 instance;

    private final Context appContext;

    public static MyMediaPlayerV3 initHelper(Context context) {
        instance = new MyMediaPlayerV3(context.getApplicationContext());
        return instance;
    }

    /**
     * Returns null until initHelper has run.
     */
    public static MyMediaPlayerV3 getInstance() {
        return instance;
    }

    private MyMediaPlayerV3(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Plays res/raw/rawName once and releases the player when it completes. A sound that cannot
     * be played (no such resource, no player, any exception) is skipped.
     */
    public void playRawSound(String rawName) {
        if (!MSP.getInstance().getBoolean(SP_SOUND, true)) return;

        try {
            int resId = appContext.getResources().getIdentifier(rawName, "raw", appContext.getPackageName());
            if (resId == 0) return;

            MediaPlayer mediaPlayer = MediaPlayer.create(appContext, resId);
            if (mediaPlayer == null) return;

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            Log.d("ptttSound", "playRawSound " + rawName + " failed: " + e);
        }
    }
}
