/*
 * Marks a DataSource of String, adding no members of its own.
 */
package app.source;

import app.data.DataSource;

public interface StringSource extends DataSource<String> {
}
