/*
 * Declares an empty, package-private abstract class with no members.
 */
package app.game;

abstract class AbstractBase {
}
