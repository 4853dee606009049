/*
 * Displays the static help screen from its layout, with no other behavior.
 */
package guy.lottogame;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Activity_Help extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
