/*
 * Stand-in for RemoteMessage of Firebase Cloud Messaging (served only in AndroidX-based versions
 * that can't sit beside the app's support library; the messaging backend can't be had here).
 * Built from a Bundle, such as the extras of the intent that starts FirebaseMessagingService:
 * "from" is the sender, "notification.body" the notification's body, every other string entry
 * the data payload. Only the members the app calls.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static final String KEY_FROM = "from";
    public static final String KEY_NOTIFICATION_BODY = "notification.body";

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        String sender = null;
        String body = null;
        boolean hasNotification = false;
        Map<String, String> payload = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (KEY_FROM.equals(key)) {
                sender = value == null ? null : value.toString();
            } else if (KEY_NOTIFICATION_BODY.equals(key)) {
                hasNotification = true;
                body = value == null ? null : value.toString();
            } else if (value instanceof String) {
                payload.put(key, (String) value);
            }
        }
        from = sender;
        data = Collections.unmodifiableMap(payload);
        notification = hasNotification ? new Notification(body) : null;
    }

    public String getFrom() {
        return from;
    }

    /** The data payload; empty when there is none. */
    public Map<String, String> getData() {
        return data;
    }

    /** Null when the message carries no notification. */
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
