/*
 * Static entry points that forward to one NativeHelper created when the class loads; getName and
 * transform return whatever its computeName and transformImpl give.
 */
package unnamed;

import app.game.NativeHelper;

public abstract class ProviderBase {
    
    private static NativeHelper helper = new NativeHelper();
    
    public static String getName() {
    	return helper.computeName();
    }
        
    public static byte[] transform(byte[] value, byte[] key) {
        return helper.transformImpl(value, key);
    }
    
    protected abstract String computeName();
    protected abstract byte[] transformImpl(byte[] value, byte[] key);    
}
