/*
 * Starts the app the way the launcher does and checks the first screen: the application class in
 * use, the manifest's launcher entry, the user's name and money in the top bar, and the visible
 * main menu. It then draws the whole window into a bitmap, saves it as a PNG and prints every
 * visible non-empty text in depth-first order.
 */
package guy.lottogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way Android does: Application_Lotto, then the launcher activity of the
 * manifest. Writes a picture of the first screen to target/screenshots/start.png and prints the
 * texts that it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void startsLauncherWithTopBarAndMainMenu() throws Exception {
        // Robolectric creates the application class named in the manifest, so this checks the
        // manifest as well.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application_Lotto);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first activity resolved for MAIN/LAUNCHER within this package must be the menu.
        assertEquals(Activity_Menu.class.getName(), launchers.get(0).activityInfo.name);

        Activity_Menu activity = TestHosts.startMenu().get();
        TestHosts.advance(400);
        User user = Application_Lotto.getUser_2();
        assertEquals(user.getName(), ((TextView) activity.findViewById(R.id.menu_LBL_user)).getText().toString());
        // A new user starts with 500 money.
        assertEquals("500", ((TextView) activity.findViewById(R.id.menu_LBL_money)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_LAY_menu_main).getVisibility());

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the configured qualifiers make the
        // screen 360x640 dp at xhdpi, that is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        // FileOutputStream fails if the directory is missing, so it is created first.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // compress returns false if writing fails; PNG is lossless, so the quality of 100 has
            // no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("START picture: " + out.getAbsolutePath());
        printTexts(decor);
    }

    /**
     * A view that is not VISIBLE (INVISIBLE or GONE) is skipped along with all of its children, so
     * only what the screen shows gets printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("START text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
