package com.bradatra.member.kid;

/**
 * Holds the custom permission name used for push message delivery within this package.
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.bradatra.member.kid.permission.JPUSH_MESSAGE";
    }
}
