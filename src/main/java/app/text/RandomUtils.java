package app.text;

import java.util.Random;

/**
 * Random number helpers.
 */
public abstract class RandomUtils {
    public static final Random random = new Random();

   public static int randomInt(int mx, int Mx) {
      int n=mx;
      int m=Mx;
        // Inclusive on both ends; when mx >= Mx, returns mx.
        return n >= m
            ? n
            : (random.nextInt(m - n + 1) + n);
    }

    public static boolean chance(double percentage) {
        // percentage is a fraction: 0.25 passes for 250 of 1000 outcomes.
        return random.nextInt(1000) + 1 <= percentage * 1000;
    }
}
