/*
 * Carries the parts of one outgoing mail: the to, cc and bcc lists, the sender, subject, body
 * text, charset, and whether the body is text or HTML. Every field is public and also has a getter
 * and setter. None of them copies or checks its value, so a list passed in stays shared with the
 * caller.
 */
package com.jaltatia.network.transport.email;

import java.nio.charset.Charset;
import java.util.List;

public class MimeMessage {
    /**
     * The to, cc and bcc lists start as null, not as empty lists, and stay null until a setter
     * assigns them.
     */
    public List<EmailAddress> to;
    public List<EmailAddress> cc;
    public List<EmailAddress> bcc;
    public String subject;
    public EmailAddress from;
    public Charset charset;
    public MimeMessageType type;
    public String data;

    public List<EmailAddress> getBcc() {
        return bcc;
    }

    public List<EmailAddress> getCc() {
        return cc;
    }

    public Charset getCharset() {
        return charset;
    }

    public String getData() {
        return data;
    }

    public EmailAddress getFrom() {
        return from;
    }

    public String getSubject() {
        return subject;
    }

    public List<EmailAddress> getTo() {
        return to;
    }

    public MimeMessageType getType() {
        return type;
    }

    public void setBcc(List<EmailAddress> bcc) {
        this.bcc = bcc;
    }

    public void setCc(List<EmailAddress> cc) {
        this.cc = cc;
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFrom(EmailAddress from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTo(List<EmailAddress> to) {
        this.to = to;
    }

    public void setType(MimeMessageType type) {
        this.type = type;
    }
}
