package guy.lottogame.Utils;

import android.content.Context;

public class MyViewUtils {

    /**
     * The id of the drawable with this name, 0 when there is none.
     */
    public static int getImage(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }
}
