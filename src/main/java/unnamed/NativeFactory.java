/*
 * Hands out fresh, empty parameter containers and wraps a command name, its parameters and a
 * player into an immutable Command. Each call returns a new object and keeps no state between
 * calls.
 */
package unnamed;

/**
 * Makes the containers parameters travel in, and the commands sent to the server.
 */
public final class NativeFactory {
    public NativeArray newArray() {
        return new NativeArray();
    }

    public ParameterBundle newBundle() {
        return new ParameterBundle();
    }

    /**
     * The command stores the same bundle reference it is given, so a put on that bundle afterwards
     * is seen through the command.
     */
    public Command createCommand(String name, ParameterBundle parameters, Object player) {
        return new Command(name, parameters, player);
    }

    public static final class Command {
        public final String name;
        public final ParameterBundle parameters;
        public final Object player;

        Command(String name, ParameterBundle parameters, Object player) {
            this.name = name;
            this.parameters = parameters;
            this.player = player;
        }
    }
}
