/*
 * Implements StringSource with an empty body, declaring no members itself.
 */
package app.source;

public class StringSourceImpl implements StringSource {
}
