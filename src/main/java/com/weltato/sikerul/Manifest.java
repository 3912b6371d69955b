/*
 * Holds one custom permission name as a string constant for code that references it.
 */
package com.weltato.sikerul;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.weltato.djpt.permission.JPUSH_MESSAGE";
    }
}
