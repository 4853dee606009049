/*
 * Formats numbers for display with US comma grouping, whatever the device locale.
 */
package guy.lottogame.Utils;

import java.util.Locale;

public class MyTextUtils {

    /**
     * Thousands grouped with commas: 12500 gives "12,500".
     */
    public static String getNumberString(long number) {
        return String.format(Locale.US, "%,d", number);
    }
}
