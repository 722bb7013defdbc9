package p8;

/**
 * Single method that maps a source and a type token to a w_2 of that type.
 */
public interface x_2 {
    public <T> w_2<T> a(e_2 source, w8.a_2<T> type);
}
