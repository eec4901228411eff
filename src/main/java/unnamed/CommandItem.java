package unnamed;

/**
 * One command of a command transaction.
 */
public final class CommandItem {
}
