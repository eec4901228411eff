package unnamed;

/**
 * A transaction driven by states: it builds its parameters and sends commands to the server.
 */
abstract class TransactionBase {
    final NativeFactory commandFactory = new NativeFactory();
    TransactionState state;

    abstract void reset();

    abstract ParameterBundle buildParameters();

    abstract void applyParameters(ParameterBundle parameters);

    abstract void sendCommand(NativeFactory.Command command);

    final void setState(TransactionState state) {
        this.state = state;
    }
}
