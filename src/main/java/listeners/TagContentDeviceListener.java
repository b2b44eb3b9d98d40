package listeners;

/**
 * Told which device cell of a TagContentLayout was tapped (its index).
 */
public interface TagContentDeviceListener {
    void onDeviceClick(int index);
}
