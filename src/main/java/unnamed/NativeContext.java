package unnamed;

/**
 * Where native parameter containers are made.
 */
public final class NativeContext {
    public final NativeFactory factory = new NativeFactory();
}
