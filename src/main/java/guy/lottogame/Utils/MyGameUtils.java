package guy.lottogame.Utils;

import java.util.Random;

/**
 * Random names and countries for the computer players. Each country code has a drawable
 * flag_CODE, and so does the user's default "na".
 */
public class MyGameUtils {

    public static final String[] COUNTRIES = {"il", "us", "gb", "fr", "de", "it", "es", "br"};

    private static final String[] USER_NAMES = {"Noa", "Liam", "Emma", "Lucas", "Mia", "Leo", "Sofia", "Adam"};

    private static final Random random = new Random();

    public static String getRandomUserName() {
        return USER_NAMES[random.nextInt(USER_NAMES.length)];
    }

    public static String getRandomCountry() {
        return COUNTRIES[random.nextInt(COUNTRIES.length)];
    }
}
