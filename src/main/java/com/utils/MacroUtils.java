/*
 * One static lookup of a manifest meta-data entry by name, read from this app's own package.
 */
package com.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's meta-data values from its manifest.
 */
public class MacroUtils {

    /**
     * @param key meta-data name, e.g. APP_UUID
     * @return the value as a String (a numeric value as its digits), or null when absent or unreadable
     */
    public static String getValue(Context context, String key) {
        try {
            // Without GET_META_DATA, the returned ApplicationInfo carries no metaData bundle.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            // String.valueOf turns an integer entry such as 123 into "123" and a boolean entry
            // into "true".
            return String.valueOf(metaData.get(key));
        } catch (Exception e) {
            // A lookup failure, such as NameNotFoundException, is printed and reported as null.
            e.printStackTrace();
            return null;
        }
    }
}
