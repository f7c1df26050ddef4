/*
 * Holds the app's custom permission name as a string constant.
 */
package com.lanvalio.upchar;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lanvalio.upchar.permission.C2D_MESSAGE" ;
    }
}
