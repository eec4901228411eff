package unnamed;

/**
 * A named value handed to an audio device.
 */
final class ContextParameter {
    final String name;
    final Object value;
    final ParameterType type;

    ContextParameter(String name, Object value, ParameterType type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    enum ParameterType { ANDROID_CONTEXT }
}
