package com.galsalia.mediplus;

import com.icegreen.greenmail.util.GreenMail;

import mediplus.server.BackendServer;

/**
 * The backend and SMTP stand-ins, started once per test JVM on the ports that the app's settings name.
 */
public class Backend {

    public static BackendServer server;
    public static GreenMail mail;

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = BackendServer.start(18080);
            mail = BackendServer.startMail();
        }
    }
}
