/*
 * Turns notification rows from a Cursor into list items and adds accept and reject buttons on top
 * of the row setup done by BaseNotificationsAdapter. newView inflates adapter_notifications and
 * stores a NotificationsViewHolder in the view's tag. bindView takes that holder back out, fills
 * it with the notification for the cell and hands it the adapter's listener. A tap on either
 * button reaches the holder's onClick, which passes the holder's current notification to
 * InboxNotificationsAdapterListener as an accept or a reject.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.adapters.base.BaseNotificationsAdapter;
import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.sgen.model.dto.NotificationDTO;

/**
 * Adapters for lists for Notifications
 */
public class NotificationsAdapter extends BaseNotificationsAdapter {

    /**
     * Holder for one notification row that acts as the click listener for both action buttons, so
     * onClick tells them apart by view id.
     */
    public static class NotificationsViewHolder extends BaseNotificationsAdapter.ViewHolder implements View.OnClickListener {

        private View mActionsContainer;
        private ImageView mAcceptImg;
        private ImageView mRejectImg;
        private InboxNotificationsAdapterListener mListener;

        public NotificationsViewHolder(Context ctx, View v) {
            // The base constructor runs first and binds the shared row views, including the unread
            // icon used in setupWithNotification.
            super(ctx , v);

            // Setup actions
            mActionsContainer = v.findViewById(R.id.notification_actions_container);
            mAcceptImg = (ImageView) v.findViewById(R.id.notification_action_accept);
            mAcceptImg.setOnClickListener(this);
            mRejectImg = (ImageView) v.findViewById(R.id.notification_action_reject);
            mRejectImg.setOnClickListener(this);
        }

        /**
         * Provide the ViewHolder with data for the view
         * @param ctx
         * @param notification
         * @param cellPosition
         */
        @Override
        public void setupWithNotification(Context ctx, NotificationDTO notification, int cellPosition) {
            // The base setup runs first, so hiding the unread icon below is the last change made
            // to it on rows with actions.
            super.setupWithNotification(ctx, notification, cellPosition);

            // Setup actions (accept/reject actions available)
            if (notification.getType().getPossibleActions() == YWPEnums.NotificationPossibleActions.AcceptOrReject) {
                mActionsContainer.setVisibility(View.VISIBLE);
                // Don't show the red unread dot if buttons are displayed
                mUnreadIcon.setVisibility(View.GONE);
            } else {
                mActionsContainer.setVisibility(View.GONE);
            }

        }

        /**
         * Set listener for notification actions
         * @param listener
         */
        public void setListener(InboxNotificationsAdapterListener listener) {
            // Set again on every bind; before the first bindView it is null and onClick ignores
            // taps.
            mListener = listener;
        }

        @Override
        public void onClick(View view) {
            // Both buttons share this handler, so the clicked view's id decides whether an accept
            // or a reject is reported; any other id does nothing.
            if (view.getId() == R.id.notification_action_accept) {
                if (mListener != null) {
                    mListener.onNotificationAccepted(getNotification());
                }
            } else if (view.getId() == R.id.notification_action_reject) {
                if (mListener != null) {
                    mListener.onNotificationRejected(getNotification());
                }
            }
        }

    }

    // Listener for notification actions
    public interface InboxNotificationsAdapterListener {
        void onNotificationAccepted(NotificationDTO notification);
        void onNotificationRejected(NotificationDTO notification);
    }

    /**
     * Listener handed to each holder in bindView; if it is null, button taps are dropped by the
     * holder's null check.
     */
    private InboxNotificationsAdapterListener mListener;

    public NotificationsAdapter(Context context, Cursor c, boolean requery, InboxNotificationsAdapterListener listener) {
        super(context, c, requery);
        mListener = listener;
    }

    @Override
    public View newView(Context context, final Cursor cursor, ViewGroup parent) {
        // Use correct layout
        View v = getLayoutInflater().inflate(R.layout.adapter_notifications, parent, false);

        // Setup ViewHolder
        NotificationsViewHolder holder = new NotificationsViewHolder(context, v);
        // The tag is how bindView finds the holder again when this view is recycled for another
        // row.
        v.setTag(holder);

        return v;
    }

    /**
     * Casts the tag to NotificationsViewHolder, so the view must have been created by this
     * adapter's newView.
     */
    @Override
    public void bindView(View convertView, Context context, NotificationDTO notification, int cellPosition) {
        // ViewHolder is already linked to the UI
        NotificationsViewHolder holder = ((NotificationsViewHolder) convertView.getTag());

        // Setup the ViewHolder
        holder.setupWithNotification(context, notification, cellPosition);

        // Set listener for actions
        holder.setListener(mListener);
    }

}
