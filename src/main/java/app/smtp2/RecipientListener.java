package app.smtp2;

/**
 * Implemented by the SMTP settings screen, which its recipient list reports back to.
 */
public interface RecipientListener {
}
