package com.ss.common.utils;

import java.util.Random;

public class RandomUtil {
    private static final Random random = new Random();

    /** A number from min (included) to max (excluded): random(15, 0) gives 0..14. */
    public static int random(int max, int min) {
        return min + random.nextInt(max - min);
    }
}
