package guy.lottogame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app's screens the way the app itself does, and moves the main looper's clock.
 */
final class TestHosts {

    private TestHosts() {
    }

    /** Runs the main looper's tasks and animation frames of the next ms milliseconds. */
    static void advance(long ms) {
        for (long done = 0; done < ms; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - done)));
        }
    }

    /** The launcher. Its power button pulses for ever, so frames run only as the clock moves. */
    static ActivityController<Activity_Menu> startMenu() {
        ShadowChoreographer.setPaused(true);
        ActivityController<Activity_Menu> controller = Robolectric.buildActivity(Activity_Menu.class).setup();
        advance(100);
        return controller;
    }

    /** Activity_Game with the model as JSON, as Activity_Menu.startGame hands it over. */
    static ActivityController<Activity_Game> startGame(GameModel model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Game.class)
                .putExtra(Activity_Game.EXTRA_ACTIVITY_KEY_GAME_MODEL, new Gson().toJson(model));
        return Robolectric.buildActivity(Activity_Game.class, intent).setup();
    }
}
