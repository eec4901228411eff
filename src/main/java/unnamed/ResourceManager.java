package unnamed;

/**
 * Owns the audio resources players are made from.
 */
public final class ResourceManager {
}
