/*
 * Exposes the app's JPush message permission name as a compile-time string constant.
 */
package com.zaltevel.eva.ksyun1.mi;

public final class Manifest { 
    public static final class permission { 
        public static final String JPUSH_MESSAGE="com.zaltevel.eva.ksyun1.mi.permission.JPUSH_MESSAGE";
    }
}
