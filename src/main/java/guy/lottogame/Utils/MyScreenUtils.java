/*
 * Switches an activity's window to immersive sticky full screen.
 */
package guy.lottogame.Utils;

import android.app.Activity;
import android.view.View;

public class MyScreenUtils {

    /**
     * Immersive sticky full screen: status and navigation bars hidden until swiped in.
     */
    public static void hideSystemUI(Activity activity) {
        // The flags replace the whole visibility value; with sticky mode, bars swiped in show
        // briefly and hide again.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
