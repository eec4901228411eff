/*
 * Declares a package-private check of whether an AudioEvent is accepted.
 */
package unnamed;

interface AudioCapture {
    boolean accepts(AudioEvent event);
}
