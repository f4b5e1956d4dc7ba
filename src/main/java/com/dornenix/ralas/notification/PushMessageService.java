package com.dornenix.ralas.notification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the push messages of the app and stores each one through DbHandler, where the home
 * badge counts them and NotificationActivity lists them. The title and text come from the
 * message's notification part, else from its data fields "title" and "message" (or "body").
 */
public class PushMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String message = data.containsKey("message") ? data.get("message") : data.get("body");
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
        }
        new DbHandler(getApplicationContext()).addNotification(title, message);
    }
}
