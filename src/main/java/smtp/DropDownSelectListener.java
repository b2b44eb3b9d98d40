package smtp;

/**
 * Implemented by the drop-down dialog that its list of choices reports a pick to.
 */
public interface DropDownSelectListener {
}
