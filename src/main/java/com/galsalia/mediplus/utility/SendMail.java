/*
 * Carries one message from the constructor to the SMTP server. doInBackground builds a mail
 * session from string and integer resources, authenticates with the account named there, sends the
 * message and records the outcome in sent. onPostExecute then runs on the main thread and shows a
 * toast from that flag. The task has no progress values and no result value.
 */
package com.galsalia.mediplus.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galsalia.mediplus.R;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import unnamed.Logger;

/**
 * Sends one plain-text e-mail in the background over SMTP, from the sender account in the app's
 * settings, and tells the user whether it went out.
 */
public class SendMail extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final String to;
    private final String subject;
    private final String body;
    /**
     * Set only after Transport.send returns, so any MessagingException, including one for a bad
     * address, leaves it false and the toast reports failure.
     */
    private boolean sent;

    public SendMail(Context context, String to, String subject, String body) {
        this.context = context;
        this.to = to;
        this.subject = subject;
        this.body = body;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Properties props = new Properties();
        props.put("mail.smtp.host", context.getString(R.string.smtp_host));
        // JavaMail reads these settings as string properties, so the integer port resource is
        // converted first.
        props.put("mail.smtp.port", String.valueOf(context.getResources().getInteger(R.integer.smtp_port)));
        props.put("mail.smtp.auth", "true");
        final String user = context.getString(R.string.smtp_user);
        final String password = context.getString(R.string.smtp_password);
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(context.getString(R.string.smtp_sender)));
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
            message.setSubject(subject);
            message.setText(body);
            Transport.send(message);
            sent = true;
        } catch (MessagingException e) {
            // The failure is only logged; the exception does not reach the caller.
            Logger.error("SendMail", e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Toast.makeText(context, sent ? "Mail sent" : "Mail not sent", Toast.LENGTH_SHORT).show();
    }
}
