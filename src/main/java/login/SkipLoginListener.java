package login;

/**
 * Told which button of the skip-login dialog was pressed.
 */
public interface SkipLoginListener {
    void onSkipLoginConfirm();

    void onSkipLoginCancel();
}
