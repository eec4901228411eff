package app.game;

import unnamed.ProviderBase;

/**
 * The provider behind ProviderBase's statics: a fixed name, and values masked with the key.
 */
public final class NativeHelper extends ProviderBase {
    @Override
    public String computeName() {
        return "SpeechKit";
    }

    @Override
    public byte[] transformImpl(byte[] value, byte[] key) {
        byte[] out = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            out[i] = (byte) (value[i] ^ key[i % key.length]);
        }
        return out;
    }
}
