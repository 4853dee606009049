package guy.lottogame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * Tells the player that the connection is lost and the game will stop. Activity_Game shows and
 * dismisses it.
 */
public class Dialog_Internet extends Dialog {

    public Dialog_Internet(Activity activity, Context context) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_internet);
    }
}
