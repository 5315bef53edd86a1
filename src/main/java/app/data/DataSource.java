package app.data;

/**
 * A source of values of one type.
 */
public interface DataSource<T> {
}
