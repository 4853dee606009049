/*
 * Fills the more-apps list with one Fragment_MyApp for each MyApp from MyApp.buildAppsArray, all
 * added in a single transaction.
 */
package guy.lottogame;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * More apps page: one Fragment_MyApp for each entry of MyApp.buildAppsArray().
 */
public class Activity_MoreApps extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        // Only on first creation: after a recreation the fragment manager restores the added
        // fragments, and adding them again would list each app twice.
        if (savedInstanceState == null) {
            ArrayList<MyApp> apps = MyApp.buildAppsArray();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (MyApp app : apps) {
                Fragment_MyApp fragment_myApp = new Fragment_MyApp();
                fragment_myApp.setApp(app);
                transaction.add(R.id.moreApps_LAY_list, fragment_myApp);
            }
            transaction.commit();
        }
    }
}
