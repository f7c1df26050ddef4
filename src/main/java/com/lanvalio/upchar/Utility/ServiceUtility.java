package com.lanvalio.upchar.Utility;

import java.util.Random;

public class ServiceUtility {

    /**
     * Gives "" for null, so a missing payment value is sent as an empty one.
     */
    public static Object chkNull(Object pData) {
        return (pData == null) ? "" : pData;
    }

    /**
     * A random number from min to max, both included.
     */
    public static int randInt(int min, int max) {
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }
}
