package guy.lottogame.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyTimeUtils {

    /**
     * The time of day of the given epoch millis as HH:mm:ss.SSS, in the default time zone.
     */
    public static String getTimeWithMillis(long millis) {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }
}
