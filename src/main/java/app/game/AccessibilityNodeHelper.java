/*
 * Casts the given object to an AccessibilityNodeInfo and returns its view ID resource name.
 */
package app.game;

import android.view.accessibility.AccessibilityNodeInfo;

 class AccessibilityNodeHelper {
     public static String getViewId(Object obj) {
         return ((AccessibilityNodeInfo) obj).getViewIdResourceName();
     }
}
