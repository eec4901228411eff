/*
 * Holds one static flag, false until some code sets it.
 */
package unnamed;

public final class Logging {
    public static boolean enabled;
}
