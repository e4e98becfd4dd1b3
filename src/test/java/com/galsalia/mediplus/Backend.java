package com.galsalia.mediplus;

import com.icegreen.greenmail.util.GreenMail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMailUtil;

import mediplus.server.BackendServer;

/**
 * The backend and SMTP stand-ins, started once per test JVM on the ports that the app's settings name.
 */
public class Backend {

    public static BackendServer server;
    public static GreenMail mail;

    public static synchronized void start() throws Exception {
        // The ports are fixed by the app's settings; another test JVM on this machine may hold them a while.
        for (int tries = 0; server == null; tries++) {
            try {
                server = BackendServer.start(18080);
                mail = BackendServer.startMail();
            } catch (Exception busy) {
                if (server != null) server.stop();
                server = null;
                if (tries == 150) throw busy;
                Thread.sleep(2000);
            }
        }
    }

    /** Sends one web method with key/value pairs, as the app does, and returns the reply body. */
    public static String call(String method, String... keysAndValues) throws Exception {
        start();
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + method).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString("UTF-8");
        }
    }

    /** The server's id of the doctor with this e-mail address. */
    public static int userId(String email) {
        synchronized (server.store()) {
            return server.store().doctorByEmail(email).id;
        }
    }

    /** Registers a doctor on the server and returns the e-mail address. */
    public static String doctor(String email, String password) throws Exception {
        call("Insert_User", "Email", email, "Firstname", "Asha", "Lastname", "Rao", "passwd", password,
                "Gender", "Female", "IsActive", "true", "Doctor_country", "India", "Doctor_contact", "9876543210",
                "Doctor_city", "Kochi", "Doctor_state", "Kerala", "Doctor_address", "1 Main Road", "app_version", "1.0");
        return email;
    }

    /** The texts of the mails that the SMTP stand-in received for this address, oldest first. */
    public static List<String> mailTo(String address) {
        List<String> texts = new ArrayList<>();
        try {
            for (MimeMessage message : mail.getReceivedMessages()) {
                if (InternetAddress.toString(message.getAllRecipients()).equals(address)) {
                    texts.add(message.getSubject() + "\n" + GreenMailUtil.getBody(message));
                }
            }
        } catch (MessagingException e) {
            throw new IllegalStateException(e);
        }
        return texts;
    }
}
