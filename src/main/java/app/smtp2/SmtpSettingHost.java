package app.smtp2;

/**
 * Implemented by the SMTP settings screen that hosts its drop-down and hint dialogs.
 */
public interface SmtpSettingHost {
}
