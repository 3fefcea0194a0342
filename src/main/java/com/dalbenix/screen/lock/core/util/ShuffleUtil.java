package com.dalbenix.screen.lock.core.util;

import java.util.Random;

public class ShuffleUtil {
    private static final Random random = new Random();

    /**
     * A random order of the ten digit keys: element i is the key whose digit goes to key i.
     */
    public static int[] shuffle() {
        int[] order = new int[10];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        for (int i = order.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int swap = order[i];
            order[i] = order[j];
            order[j] = swap;
        }
        return order;
    }
}
