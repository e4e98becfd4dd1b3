// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage (firebase-messaging).
package com.google.firebase.messaging;

/**
 * A push message: who sent it and, when it carries one, its notification.
 */
public class RemoteMessage {

    private final String from;
    private final Notification notification;

    /**
     * @param from the sender
     * @param body the notification body; null for a message without a notification
     */
    public RemoteMessage(String from, String body) {
        this.from = from;
        this.notification = body == null ? null : new Notification(body);
    }

    public String getFrom() {
        return from;
    }

    /** The notification part, or null when the message carries none. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
