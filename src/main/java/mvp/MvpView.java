package mvp;

/**
 * Marker for the view side of a presenter and view pair.
 */
public interface MvpView {
}
