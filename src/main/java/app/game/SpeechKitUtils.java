/*
 * Wraps an Android context to report the app's identity as UTF-8 bytes and offers static helpers
 * around it. Settings accessors delegate to the Settings singleton, and log helpers prefix
 * messages with the caller's simple class name. Converters turn typed ParameterValue maps and
 * lists into native bundles and arrays, calling each other to handle nested lists and maps.
 */
package app.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import unnamed.NativeArray;
import unnamed.NativeContext;
import unnamed.ParameterBundle;
import unnamed.ParameterValue;

public final class SpeechKitUtils {  
    
    /**
     * Application context
     */
    public final Context context;
    
    /**
     * Boolean indicating if app is being run via an emulator or not
     */
    public boolean isEmulator;
    
    /**
     * Constructor for the SpeechKitUtils class
     * @param context application context
     */
    public SpeechKitUtils(Context context) {
        this.context = context;
        // True only when Build.PRODUCT equals "sdk" exactly; any other product string gives false.
        isEmulator = Build.PRODUCT.equals("sdk");
    }
    
    public static String getServerHost() {
        return Settings.getInstance().getServerHost();
    }
    
    public static String getServerPath() {
        return Settings.getInstance().getServerPath();
    }

    public static String getApiKey() {
        return Settings.getInstance().getApiKey();
    }

    /**
     * Adds a class-name prefix only when unnamed.Logging.enabled is false and object is non-null;
     * otherwise the message comes back unchanged.
     */
    public static String formatMessage(Object object, String message) {
        if (!unnamed.Logging.enabled && object != null) {
            String className = object.getClass().getName();
            if (className == null || className.length() == 0) {
                return message;
            }
            else {
                // For "com.x.Foo" the last dot is at 5 and ++index gives 6, which is below the
                // length 9, so the name becomes "Foo". For "a.b." ++index gives 4, which is not
                // below 4, so the full name is kept. A name with no dot gives -1 and is also kept.
                int index = className.lastIndexOf('.');
                if (index >= 0 && ++index < className.length()) {
                    className = className.substring(index);
                }

                className = className + ": ";
                return className + message;
            }
        }
        else {
            return message;
        }
    }

    /**
     * Gets the language to be used by the Speechkit
     * @return language string
     */
    public static String getLanguage() {
        return Settings.getInstance().getLanguage();
    }

    public static void logError(Object object, String msg) {
        // All three log helpers use the tag "SpeechKit".
        Log.e("SpeechKit", formatMessage(object, msg));
    }

    public static void logInfo(Object object, String msg) {
        Log.i("SpeechKit", formatMessage(object, msg));
    }

    public static void logWarning(Object object, String msg) {
        Log.w("SpeechKit", formatMessage(object, msg));
    }

    /**
     * Each element must be a ParameterValue, or the cast throws ClassCastException. Its type code
     * picks the field to copy: 0 string, 1 int, 2 nested list, 3 nested map, 4 double; elements
     * with any other code are left out.
     */
    private static NativeArray toNativeList(NativeContext context, ArrayList list) {
        NativeArray nativeList = context.factory.newArray();
        Iterator iterator = list.iterator();

        while (true) {
            while (iterator.hasNext()) {
                ParameterValue value = (ParameterValue) iterator.next();
                switch (value.type) {
                    case 0:
                        nativeList.add(value.stringValue);
                        break;
                    case 1:
                        nativeList.addValue(value.intValue);
                        break;
                    case 2:
                        nativeList.add(toNativeList(context, value.arrayValue));
                        break;
                    case 3:
                        nativeList.add(toNativeMap(context, value.mapValue));
                        break;
                    case 4:
                        nativeList.addValue(value.doubleValue);
                }
            }

            // Reached after the inner loop drains the iterator, so the outer while(true) runs only
            // once.
            return nativeList;
        }
    }

    /**
     * Keys must be Strings and values ParameterValues, or the casts throw. Type codes map as in
     * toNativeList, and entries with other codes are not put into the bundle.
     */
    public static ParameterBundle toNativeMap(NativeContext context, HashMap javaMap) {
        ParameterBundle nativeMap = context.factory.newBundle();

        for (Iterator iterator = javaMap.entrySet().iterator(); iterator.hasNext(); ) {
            Entry entry = (Entry) iterator.next();
            String key = (String) entry.getKey();
            ParameterValue value = (ParameterValue) entry.getValue();
            switch (value.type) {
                case 0:
                    nativeMap.put(key, value.stringValue);
                    break;
                case 1:
                    nativeMap.put(key, value.intValue);
                    break;
                case 2:
                    nativeMap.put(key, toNativeList(context, value.arrayValue));
                    break;
                case 3:
                    nativeMap.put(key, toNativeMap(context, value.mapValue));
                    break;
                case 4:
                    nativeMap.put(key, value.doubleValue);
            }
        }

        return nativeMap;
    }
    
    /**
     * Returns the UTF-8 bytes of the package name, or an empty array when the package name is null
     * or the encoding is unsupported.
     */
    public final byte[] getPackageNameBytes() {
        try {
            ApplicationInfo info = this.context.getApplicationInfo();
            if (info.packageName != null) {
                return info.packageName.getBytes("UTF-8");
            }
        }
        catch (UnsupportedEncodingException e) {
            return new byte[0];
        }

        return new byte[0];
    }

    /**
     * Prefers the application's name field. Failing that, it uses the last dotted segment of the
     * package name, so "com.example.game" gives "game".
     */
    public final byte[] getAppNameBytes() {
        try {
            ApplicationInfo info = this.context.getApplicationInfo();
            if (info.name != null) {
                return info.name.getBytes("UTF-8");
            }

            if (info.packageName != null) {
                String parts[] = info.packageName.split("\\.");
                // A package name without a dot splits into one part, so it falls through to the
                // empty array.
                if (parts.length > 1) {
                    return parts[parts.length - 1].getBytes("UTF-8");
                }
            }
        }
        catch (UnsupportedEncodingException e) {
            return new byte[0];
        }

        return new byte[0];
    }
}
