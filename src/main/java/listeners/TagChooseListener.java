package listeners;

/**
 * Told which tag of a TagChooseLayout was tapped (the tag's raw name).
 */
public interface TagChooseListener {
    void onTagChosen(String tag);
}
