package app.smtp;

/**
 * Implemented by the e-mail settings screen, which its recipient list reports back to.
 */
public interface EmailSettingListener {
}
