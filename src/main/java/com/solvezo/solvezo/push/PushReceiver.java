/*
 * Handles push events from the Urban Airship library: it reads two integer extras from each push,
 * decides from the current foreground screen whether a system notification is needed, and opens
 * the matching screen when a notification is tapped. On arrival, onPushReceived parses both ids
 * and checks shouldShowNotification; if the push's own screen is already open, it hands the alert
 * to that screen. The nested factory makes the same check and returns null instead of building a
 * notification. A tap goes through openNotification to one of the goTo helpers, which start
 * activities with FLAG_ACTIVITY_NEW_TASK because the context is not an activity.
 */
package com.solvezo.solvezo.push;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.NotificationFactory;
import com.urbanairship.util.NotificationIDGenerator;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.ActivityDetailActivity;
import com.solvezo.solvezo.activities.ConversationActivity;
import com.solvezo.solvezo.activities.MainActivity;
import com.solvezo.solvezo.activities.ProfileActivity;
import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.managers.ActivityStackManager;

public class PushReceiver extends BaseIntentReceiver {

    private static final String TAG = "PushReceiver";

    /**
     * Keys in the push bundle that hold the push type and its related id as decimal text; both are
     * read as ints, and -1 stands for missing or unparsable.
     */
    private static final String EXTRA_ID_NOTIFICATION       = "idNotification";
    private static final String EXTRA_AUXILIAR_ID           = "auxIdent";

    @Override
    protected void onChannelRegistrationSucceeded(Context context, String channelId) {
        Log.i(TAG, "Channel registration updated. Channel Id:" + channelId + ".");
    }

    @Override
    protected void onChannelRegistrationFailed(Context context) {
        Log.i(TAG, "Channel registration failed.");
    }

    @Override
    protected void onPushReceived(Context context, PushMessage message, int notificationId) {
        Log.i(TAG, "Received push notification. Alert: " + message.getAlert() +
                ". Notification ID: " + notificationId);

        // A push without a valid type id gets -1 here and skips all handling below, so it is only
        // logged.
        int idNotification = getNotificationId(message);
        int auxIdValue = getAuxiliarId(message);

        if (idNotification >= 0) {
            String alert = message.getAlert();

            // Si la pantalla del push ya esta abierta, se le pasa el push directamente
            if(!shouldShowNotification(idNotification, auxIdValue)){
                // Reached only when shouldShowNotification found this push's screen in the
                // foreground, so the push is delivered into that screen instead of being notified.
                performNotificationAction(idNotification, auxIdValue, alert);
            }

            // Notificamos a la MainActivity sobre una nueva notificacion
            Activity foreground = ActivityStackManager.getInstance().getForegroundActivity();
            // MainActivity is told about every push with a type id of 0 or more, whether or not a
            // notification is shown.
            if(foreground != null && foreground instanceof MainActivity){
                MainActivity mainActivity = (MainActivity) foreground;
                mainActivity.receivedNotification(alert, idNotification);
            }
        }
    }

    @Override
    protected void onBackgroundPushReceived(Context context, PushMessage message) {
        Log.i(TAG, "Received background push message: " + message);
    }

    @Override
    protected boolean onNotificationOpened(Context context, PushMessage message, int notificationId) {
        Log.i(TAG, "User clicked notification. Alert: " + message.getAlert());
        Log.d(TAG, "PUSH OPENED");

        int idNotification = getNotificationId(message);
        int auxIdValue = getAuxiliarId(message);

        // A missing or unparsable type id returns false without acting; otherwise the result says
        // whether openNotification recognised the type and started a screen.
        if (idNotification < 0) {
            return false;
        } else {
            return openNotification(context, idNotification, auxIdValue);

        }
    }

    @Override
    protected boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String buttonId, boolean isForeground) {
        Log.i(TAG, "User clicked notification button. Button ID: " + buttonId + " Alert: " + message.getAlert());
        // Return false to let Urban Airship process the button actions. Return true
        // if you want to override the button actions.
        return false;
    }

    @Override
    protected void onNotificationDismissed(Context context, PushMessage message, int notificationId) {
        Log.i(TAG, "Notification dismissed. Alert: " + message.getAlert() + ". Notification ID: " + notificationId);
    }

    private static int getNotificationId(PushMessage message) {
        // getString returns null when the key is absent, and Integer.parseInt then throws
        // NumberFormatException, so both absent and malformed values end as -1; for example "42"
        // gives 42 and "abc" gives -1.
        String idNotificationText = message.getPushBundle().getString(EXTRA_ID_NOTIFICATION);

        int idNotification = -1;
        try {
            idNotification = Integer.parseInt(idNotificationText);
        } catch (Exception e) {
            Log.d(TAG, "Format idNotification exception: " + e.getMessage());
        }
        return idNotification;
    }

    private static int getAuxiliarId(PushMessage message){
        // Same parsing rule as getNotificationId; the result is an activity id or a player id,
        // depending on the push type.
        String auxId = message.getPushBundle().getString(EXTRA_AUXILIAR_ID);

        int auxIdValue = -1;
        try{
            auxIdValue = Integer.parseInt(auxId);
        }
        catch(Exception e){
            Log.d(TAG, "Format auxId exception: " + e.getMessage());
        }

        return auxIdValue;
    }

    private boolean openNotification(Context context, int idNotification, int auxId){
        // Starts as true and is cleared only by the default branch, so a type not listed here
        // returns false and starts no screen.
        boolean opened = true;

        switch(idNotification){
            case YWPEnums.PushIdentifiers.ActivityInvitation:
            case YWPEnums.PushIdentifiers.ActivityComplete:
            case YWPEnums.PushIdentifiers.ActivityConfirmed:
            case YWPEnums.PushIdentifiers.ActivityRemembering:
            case YWPEnums.PushIdentifiers.ActivityBooked:
            case YWPEnums.PushIdentifiers.ActivityOneMissing:
            case YWPEnums.PushIdentifiers.ActivityHasEmptyPlaces:
            case YWPEnums.PushIdentifiers.ActivityUnconfirmed:
                // These types open the activity detail with auxId as the activity id and no
                // intentTo extra.
                goToActivityDetail(context, auxId);
                break;

            case YWPEnums.PushIdentifiers.ActivityPlayerJoined:
            case YWPEnums.PushIdentifiers.ActivityPlayerAbandoned:
                // Player joins and abandons open the detail with the extra that asks for the
                // players view.
                goToActivityDetail(context, auxId, ActivityDetailActivity.INTENT_GO_TO_PLAYERS);
                break;

            case YWPEnums.PushIdentifiers.ActivityNewMessage:
                goToActivityDetail(context, auxId, ActivityDetailActivity.INTENT_WITH_CHAT);
                break;

            case YWPEnums.PushIdentifiers.ActivityCancelled:
            case YWPEnums.PushIdentifiers.ActivityPlayerDeleted:
                // A cancelled activity, or a player removed from it, leads to the activities list
                // instead of the detail.
                goToActivities(context);
                break;

            case YWPEnums.PushIdentifiers.FriendshipRequest:
                goToInvitations(context);
                break;

            case YWPEnums.PushIdentifiers.FriendshipAccepted:
                // auxId is taken as the user id to show, sent to MainActivity together with
                // intentTo 3.
                goToProfile(context, auxId);
                break;

            // Notificaciones ConversationActivity
            case YWPEnums.PushIdentifiers.PlayerNewMessage:

                // For this type auxId is the other player's id, used to open the conversation.
                goToConversation(context, auxId);
                break;
            default:
                opened = false;
                break;
        }

        return opened;
    }

    /**
     * Mirrors shouldShowNotification case by case and forwards the alert text to the open screen
     * when its id matches. The foreground activity is read again here, so it is checked at the
     * time of delivery.
     */
    private void performNotificationAction(int idNotification, int auxId, String message){

            Activity foreground = ActivityStackManager.getInstance().getForegroundActivity();

            switch(idNotification){

                case YWPEnums.PushIdentifiers.ActivityInvitation:
                case YWPEnums.PushIdentifiers.ActivityPlayerJoined:
                case YWPEnums.PushIdentifiers.ActivityPlayerAbandoned:
                case YWPEnums.PushIdentifiers.ActivityComplete:
                case YWPEnums.PushIdentifiers.ActivityConfirmed:
                case YWPEnums.PushIdentifiers.ActivityNewMessage:
                case YWPEnums.PushIdentifiers.ActivityCancelled:
                case YWPEnums.PushIdentifiers.ActivityRemembering:
                case YWPEnums.PushIdentifiers.ActivityBooked:
                case YWPEnums.PushIdentifiers.ActivityPlayerDeleted:
                case YWPEnums.PushIdentifiers.ActivityOneMissing:
                case YWPEnums.PushIdentifiers.ActivityHasEmptyPlaces:
                case YWPEnums.PushIdentifiers.ActivityUnconfirmed:
                    // auxId must be positive, so a missing id (-1) never matches an open screen.
                    // For example, auxId 15 with an open detail whose getActivityId is 15 forwards
                    // the push, while 16 does nothing.
                    if(auxId > 0 && foreground != null && foreground instanceof ActivityDetailActivity){
                        ActivityDetailActivity activityDetail = (ActivityDetailActivity) foreground;

                        // La activity del push esta abierta
                        if(auxId == activityDetail.getActivityId()){
                            activityDetail.receivedPushNotification(message, idNotification);
                        }
                    }
                    break;

                // Only FriendshipAccepted is matched against an open profile; FriendshipRequest
                // has no case here and is never delivered in place.
                case YWPEnums.PushIdentifiers.FriendshipAccepted:
                    if(auxId > 0 && foreground != null && foreground instanceof ProfileActivity){
                        ProfileActivity profileActivity = (ProfileActivity) foreground;

                        // El perfil del push esta abierto
                        if(auxId == profileActivity.getIdPlayer()){
                            profileActivity.receivedPushNotification(message, idNotification);
                        }
                    }
                    break;

                // Compares auxId with the player id of the open conversation, so a message from
                // another player leaves that screen untouched.
                case YWPEnums.PushIdentifiers.PlayerNewMessage:
                    if(auxId > 0 && foreground != null && foreground instanceof ConversationActivity){
                        ConversationActivity conversationActivity = (ConversationActivity) foreground;

                        // La conversacion del push esta abierta
                        if(auxId == conversationActivity.getIdPlayer()){
                            conversationActivity.receivedPushNotification(message, idNotification);
                        }
                    }
                    break;

            }

    }

    /**
     * Static and public so that YWPNotificationFactory can use the same rule. It returns false
     * only when the push's own screen is in the foreground with a matching positive id. Every
     * other case returns true, including unknown types and -1, for example a FriendshipRequest.
     */
    public static boolean shouldShowNotification(int idNotification, int auxId){
        boolean show = true;

        Activity foreground = ActivityStackManager.getInstance().getForegroundActivity();
        if(foreground != null){
            Log.d(TAG,"onReceive - ForegroundActivity: " + foreground.getClass().toString());
        }
        else{
            Log.d(TAG, "onReceive - No foreground activity");
        }
        switch(idNotification){

            case YWPEnums.PushIdentifiers.ActivityInvitation:
            case YWPEnums.PushIdentifiers.ActivityPlayerJoined:
            case YWPEnums.PushIdentifiers.ActivityPlayerAbandoned:
            case YWPEnums.PushIdentifiers.ActivityComplete:
            case YWPEnums.PushIdentifiers.ActivityConfirmed:
            case YWPEnums.PushIdentifiers.ActivityNewMessage:
            case YWPEnums.PushIdentifiers.ActivityCancelled:
            case YWPEnums.PushIdentifiers.ActivityRemembering:
            case YWPEnums.PushIdentifiers.ActivityBooked:
            case YWPEnums.PushIdentifiers.ActivityPlayerDeleted:
            case YWPEnums.PushIdentifiers.ActivityOneMissing:
            case YWPEnums.PushIdentifiers.ActivityHasEmptyPlaces:
            case YWPEnums.PushIdentifiers.ActivityUnconfirmed:
                // Uses the same thirteen activity types and the same test as
                // performNotificationAction, which keeps the decision to suppress and the in-place
                // delivery consistent.
                if(auxId > 0 && foreground != null && foreground instanceof ActivityDetailActivity){
                    ActivityDetailActivity activityDetail = (ActivityDetailActivity) foreground;

                    // La activity del push esta abierta
                    if(auxId == activityDetail.getActivityId()){
                        show = false;
                    }
                }
                break;

            case YWPEnums.PushIdentifiers.FriendshipAccepted:
                if(auxId > 0 && foreground != null && foreground instanceof ProfileActivity){
                    ProfileActivity profileActivity = (ProfileActivity) foreground;

                    // El perfil del push esta abierto
                    if(auxId == profileActivity.getIdPlayer()){
                        show = false;
                    }
                }
                break;

            case YWPEnums.PushIdentifiers.PlayerNewMessage:
                if(auxId > 0 && foreground != null && foreground instanceof ConversationActivity){
                    ConversationActivity conversationActivity = (ConversationActivity) foreground;

                    // La conversacion del push esta abierta
                    if(auxId == conversationActivity.getIdPlayer()){
                        show = false;
                    }
                }
                break;

        }

        return show;
    }

    private void goToActivityDetail(Context context, int auxId){
        // -1 means no view is requested, and the overload below then adds no intentTo extra.
        goToActivityDetail(context,auxId,-1);
    }

    private void goToActivityDetail(Context context, int auxId, int intentTo){

        Intent i = new Intent(context, ActivityDetailActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity detail reads its target from the "idActivity" extra.
        i.putExtra("idActivity", auxId);

        // Only non-negative targets are sent, which keeps the -1 sentinel from reaching the
        // screen.
        if(intentTo >= 0) {
            i.putExtra("intentTo", intentTo);
        }

        context.startActivity(i);
    }

    private void goToInvitations(Context context){

        Intent i = new Intent(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Friendship requests reopen MainActivity with intentTo 2 and no id.
        i.putExtra("intentTo", 2);

        context.startActivity(i);

    }

    private void goToProfile(Context context, int auxId){
        Intent i = new Intent(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("intentTo", 3);
        i.putExtra("idUser", auxId);

        context.startActivity(i);
    }

    private void goToActivities(Context context){

        // If MainActivity is already in front, the fragment is switched in place and no new intent
        // is started; otherwise MainActivity is launched with intentTo 1.
        Activity foreground = ActivityStackManager.getInstance().getForegroundActivity();
        if(foreground != null && foreground instanceof MainActivity){
            MainActivity mainActivity = (MainActivity) foreground;
            mainActivity.loadMainFragment(MainActivity.MainFragment.Activities);
        }
        else{
            Intent i = new Intent(context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("intentTo", 1);

            context.startActivity(i);
        }
    }

    private void goToConversation(Context context, int idPlayer){
        Intent i = new Intent(context, ConversationActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The conversation screen reads the player from the "player_id" key, not from "idUser" or
        // "idActivity".
        i.putExtra("player_id", idPlayer);

        context.startActivity(i);
    }

    /**
     * Builds the system notification for incoming pushes and returns null when the push's own
     * screen is already open.
     */
    public static class YWPNotificationFactory extends NotificationFactory{


        public YWPNotificationFactory(Context context){
            super(context);
        }

        @Override
        public Notification createNotification(PushMessage message, int notificationId) {
            Notification ret = null;

            // getAuxiliarId and getNotificationId are static in the outer class, so this static
            // nested factory can call them without a receiver instance.
            int auxId = getAuxiliarId(message);

            // No mostramos la notificacion si su pantalla ya esta abierta
            if(shouldShowNotification(getNotificationId(message),auxId)) {
                // Built only when shouldShowNotification allows it. The title is the app name, the
                // text is the push alert, and setAutoCancel removes the notification once it is
                // tapped.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext())
                        .setContentTitle(getContext().getString(R.string.appName))
                        .setContentText(message.getAlert())
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.common_icon_launcher);

                // Adds the action buttons defined by the message through the base factory's
                // extender, before the notification is built.
                builder.extend(createNotificationActionsExtender(message, notificationId));
                ret = builder.build();
            }

            return ret;
        }

        // Cada notificacion recibe una id nueva del generador
        @Override
        public int getNextId(PushMessage pushMessage) {
            return NotificationIDGenerator.nextID();
        }
    }

}
