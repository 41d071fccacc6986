package app.text;

import java.util.Random;

/**
 * Random number helpers.
 */
public abstract class RandomUtils {
    public static final Random random = new Random();

   public static int randomInt(int min, int max) {
        // Inclusive on both ends; when min >= max, returns min.
        return min >= max
            ? min
            : (random.nextInt(max - min + 1) + min);
    }

    public static boolean chance(double percentage) {
        // percentage is a fraction: 0.25 passes for 250 of 1000 outcomes.
        return random.nextInt(1000) + 1 <= percentage * 1000;
    }
}
