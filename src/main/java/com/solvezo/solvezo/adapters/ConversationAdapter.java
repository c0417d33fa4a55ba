/*
 * Binds rows of a message cursor into a chat list. Each row shows one message, either in the
 * "from" layout when another player sent it or in the "to" layout when the current player did. The
 * current player's id is read once in the constructor and used both to build each message from the
 * cursor and to pick its side. For each row, bindView reads the message, compares its day with the
 * previous row's, and passes both results to the row's ViewHolder, which toggles the containers
 * and the day header.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.providers.PlayerMessagesProvider;
import com.solvezo.solvezo.sgen.model.dto.MessageDTO;
import com.solvezo.solvezo.utils.DateUtils;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.views.PlayerImageView;

import java.util.Date;

public class ConversationAdapter extends CursorAdapter {
    private Context mCtx;
    private LayoutInflater mInflater;

    /**
     * Id of the current player, read only in the constructor, so it stays fixed for this adapter's
     * lifetime.
     */
    private int mIdPlayer;

    public ConversationAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        mCtx = context;
        mInflater = LayoutInflater.from(context);

        mIdPlayer = PreferenceUtils.getIdPlayer(context);
    }

    /**
     * Inflates the row once and stores a ViewHolder in its tag, which bindView reads back each
     * time this view is rebound.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = mInflater.inflate(R.layout.adapter_conversation, parent, false);
        ViewHolder holder = new ViewHolder(v);
        v.setTag(holder);
        return v;
    }

    @Override
    public void bindView(final View convertView, final Context context, final Cursor cursor) {
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // The message must be read before the date check, because getItem in
        // isSameDateThanPrevious moves this same cursor to the previous row.
        MessageDTO message = PlayerMessagesProvider.messageFromCursor(cursor, mIdPlayer);

        // The header appears on the first row and whenever the day changes; for example, messages
        // at 23:50 and 00:10 fall on different days, so the second one gets a header.
        boolean showHeader = !isSameDateThanPrevious(message.getTimeAgo(), cursor.getPosition());

        // Is this message from other or from me?
        boolean isMessageFromOther = mIdPlayer == message.getPlayer().getId() ? false : true;

        // The context used here is the one saved in the constructor, not the one passed to
        // bindView.
        holder.setupWithMessage(mCtx, message, showHeader, isMessageFromOther);
    }

    /**
     * Checks whether the message falls on the same day as the previous one in the cursor.
     *
     * @param timeAgo - new time
     * @param nextPosition - position
     * @return boolean - is same than previous?
     */
    private boolean isSameDateThanPrevious(String timeAgo, int nextPosition){
        // If it's the first one, return "false"
        if (nextPosition == 0) { return false; }

        // Obtain previous from cursor
        Cursor prevCursor = (Cursor) getItem(nextPosition -1);
        String prevTimeAgo = PlayerMessagesProvider.getTimeAgoFromCursor(prevCursor);

        Date prev = DateUtils.getDateFromIso(prevTimeAgo);
        Date next = DateUtils.getDateFromIso(timeAgo);

        return DateUtils.isSameDay(next, prev);
    }

    /**
     * Holds both bubble variants of one row; only one container is visible at a time, chosen per
     * message.
     */
    private static class ViewHolder {
        private TextView mDateHeader;

        private View mContainerFrom;
        private PlayerImageView mImageFrom;
        private TextView mBodyFrom;
        private TextView mHourFrom;

        private View mContainerTo;
        private PlayerImageView mImageTo;
        private TextView mBodyTo;
        private TextView mHourTo;

        public ViewHolder(View v) {
            mDateHeader = (TextView) v.findViewById(R.id.date_header);

            mContainerFrom = v.findViewById(R.id.container_from);
            mImageFrom = (PlayerImageView) v.findViewById(R.id.image_from);
            mBodyFrom = (TextView) v.findViewById(R.id.body_from);
            mHourFrom = (TextView) v.findViewById(R.id.hour_from);

            mContainerTo = v.findViewById(R.id.container_to);
            mImageTo = (PlayerImageView) v.findViewById(R.id.image_to);
            mBodyTo = (TextView) v.findViewById(R.id.body_to);
            mHourTo = (TextView) v.findViewById(R.id.hour_to);
        }

        /**
         * When received is true the "from" views are used, otherwise the "to" views. Both
         * containers' visibility is set on every call because a recycled row may have shown the
         * other side before.
         */
        public void setupWithMessage(Context ctx, MessageDTO message, boolean showHeader, boolean received) {
            PlayerImageView image;
            TextView body;
            TextView hour;
            if (received) {
                mContainerFrom.setVisibility(View.VISIBLE);
                mContainerTo.setVisibility(View.GONE);
                image = mImageFrom;
                body = mBodyFrom;
                hour = mHourFrom;
            } else {
                mContainerFrom.setVisibility(View.GONE);
                mContainerTo.setVisibility(View.VISIBLE);
                image = mImageTo;
                body = mBodyTo;
                hour = mHourTo;
            }

            image.setupWithPlayer(message.getPlayer());
            body.setText(message.getMessageText());

            Date messageDate = DateUtils.getDateFromIso(
                    message.getTimeAgo());

            hour.setText(
                    DateUtils.getHoursMinutes(messageDate));

            // Show header?
            if (showHeader) {
                mDateHeader.setVisibility(View.VISIBLE);

                // Setup text
                mDateHeader.setText(DateUtils.getDayStringRelativeToNow(
                        ctx, messageDate));
            } else {
                // Hidden explicitly so a recycled row that showed a header does not keep it.
                mDateHeader.setVisibility(View.GONE);
            }
        }
    }
}
