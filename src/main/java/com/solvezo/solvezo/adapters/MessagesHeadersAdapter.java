/*
 * Lists message headers from a cursor and, below them, either one loading row while a player
 * search runs or the players found. getCount adds these extra rows to the cursor count, and
 * getItemViewType decides the kind of each position. Positions inside the cursor are headers,
 * which CursorAdapter binds through newView and bindView; later positions go to getLoadingView or
 * getPlayerView. setSearchingPlayers, setShowSections and setPlayers change this state and call
 * notifyDataSetChanged so the list redraws. When sections are on, a section label appears on the
 * first header row and on the first player row.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.providers.PlayerMessagesHeadersProvider;
import com.solvezo.solvezo.sgen.model.dto.MessageDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.utils.DateUtils;
import com.solvezo.solvezo.utils.StringUtils;
import com.solvezo.solvezo.views.PlayerImageView;

import java.util.ArrayList;
import java.util.List;

public class MessagesHeadersAdapter extends CursorAdapter {

    /**
     * These values double as view type indexes, so they must stay between 0 and 2 to match
     * getViewTypeCount.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_SEARCHING_PLAYERS = 1;
    private static final int ITEM_TYPE_PLAYER = 2;

    private Context mCtx;
    private LayoutInflater mInflater;
    /**
     * Never null, because setPlayers replaces a null list with an empty one.
     */
    private List<PlayerDTO> mPlayers = new ArrayList<PlayerDTO>();
    /**
     * mShowSections shows the section label on the first header and the first player row;
     * mSearchingPlayers adds the loading row.
     */
    private boolean mShowSections, mSearchingPlayers = false;

    public MessagesHeadersAdapter(Context ctx, Cursor c, boolean autoRequery) {
        super(ctx, c, autoRequery);
        mInflater = LayoutInflater.from(ctx);
        mCtx = ctx;
    }

    public void setSearchingPlayers(boolean searching) {
        this.mSearchingPlayers = searching;
        notifyDataSetChanged();
    }

    public void setShowSections(boolean showSections) {
        this.mShowSections = showSections;
        notifyDataSetChanged();
    }

    public void setPlayers(List<PlayerDTO> players) {
        this.mPlayers = players == null ? new ArrayList<PlayerDTO>() : players;
        // Receiving results ends the search state, so the loading row gives way to the player
        // rows.
        this.mSearchingPlayers = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int cursorCount = super.getCount();
        // Searching takes precedence over players: with 4 cursor rows and searching on, position 4
        // is the loading row even if players remain from an earlier search.
        return mSearchingPlayers && position >= cursorCount
                ? ITEM_TYPE_SEARCHING_PLAYERS
                : !mPlayers.isEmpty() && position >= cursorCount ? ITEM_TYPE_PLAYER : ITEM_TYPE_HEADER;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        int count = super.getCount();

        // With 5 cursor rows and 3 players the count is 8 when not searching, and 6 while
        // searching, since the players are then hidden.
        if (mSearchingPlayers) {
            count += 1;
        } else if (!mPlayers.isEmpty()) {
            count += mPlayers.size();
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        View v;
        if (itemViewType == ITEM_TYPE_SEARCHING_PLAYERS) {
            return getLoadingView(position, convertView, parent);
        } else if (itemViewType == ITEM_TYPE_PLAYER) {
            // Player positions start after the cursor rows: with 5 cursor rows, position 6 maps to
            // player index 1.
            int adjustedPosition = position - super.getCount();
            return getPlayerView(adjustedPosition, convertView, parent);
        } else {
            // CursorAdapter moves the cursor to this position and then calls newView or bindView.
            v = super.getView(position, convertView, parent);
        }
        return v;
    }

    public View getLoadingView(int position, View convertView, ViewGroup parent) {
        // The loading layout carries no data, so a reused view is returned unchanged.
        if (convertView == null) {
            convertView =
                    mInflater.inflate(R.layout.adapter_messages_notifications_player_loading, parent,
                            false);
        }
        return convertView;
    }

    public View getPlayerView(int position, View convertView, ViewGroup parent) {
        PlayerViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_messages_notifications_player, parent,
                    false);

            holder = new PlayerViewHolder(mCtx, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PlayerViewHolder) convertView.getTag();
        }

        PlayerDTO player = mPlayers.get(position);
        // Only the first player shows the section label, and only when sections are on.
        holder.setupWithPlayer(player, position == 0 && mShowSections);

        return convertView;
    }

    @Override
    public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
        View v = mInflater.inflate(R.layout.adapter_messages_notifications, parent, false);
        MessageHeaderViewHolder holder = new MessageHeaderViewHolder(mCtx, v);
        v.setTag(holder);
        return v;
    }

    @Override
    public void bindView(View v, Context ctx, Cursor cursor) {
        MessageHeaderViewHolder holder = (MessageHeaderViewHolder) v.getTag();
        MessageDTO messageHeader = PlayerMessagesHeadersProvider.messageFromCursor(cursor);
        // cursor.isFirst marks the first header row, the only header that may show the section
        // label.
        holder.setupWithMessageHeader(mCtx, messageHeader, cursor.isFirst() && mShowSections);
    }

    public static class PlayerViewHolder {

        private PlayerDTO mSourceObject;
        private TextView mSection, mName, mLocation;
        private PlayerImageView mImage;

        public PlayerViewHolder(Context ctx, View v) {
            mSection = (TextView) v.findViewById(R.id.messages_section);
            mImage = (PlayerImageView) v.findViewById(R.id.player_image);
            mName = (TextView) v.findViewById(R.id.player_name);
            mLocation = (TextView) v.findViewById(R.id.player_location);
        }

        public PlayerDTO getPlayer() {
            return mSourceObject;
        }

        public void setupWithPlayer(PlayerDTO ob, boolean showSection) {
            // The bound player is kept so getPlayer can return it later.
            mSourceObject = ob;

            mSection.setVisibility(showSection ? View.VISIBLE : View.GONE);
            mImage.setupWithPlayer(ob);
            mName.setText(ob.getCompleteName());

            mLocation.setText(ob.getCity());
        }
    }

    public static class MessageHeaderViewHolder {
        private MessageDTO mSourceObject;
        private TextView mSection, mTitle, mSubtitle, mTime;
        private ImageView mUnreadIcon;
        private PlayerImageView mImage;

        public MessageHeaderViewHolder(Context ctx, View v) {
            mSection = (TextView) v.findViewById(R.id.messages_section);
            mImage = (PlayerImageView) v.findViewById(R.id.notification_player_image);
            mUnreadIcon = (ImageView) v.findViewById(R.id.notification_unread_icon);
            mTitle = (TextView) v.findViewById(R.id.notification_title);
            mSubtitle = (TextView) v.findViewById(R.id.notification_subtitle);
            mTime = (TextView) v.findViewById(R.id.notification_time);
        }

        public void setupWithMessageHeader(Context ctx, MessageDTO message, boolean showSection) {
            // Kept so getMessage can return the bound message later.
            mSourceObject = message;

            mSection.setVisibility(showSection ? View.VISIBLE : View.GONE);
            mImage.setupWithPlayer(message.getPlayer(), false);

            mTitle.setText(message.getPlayer().getCompleteName());
            // Sent messages get a "{+}" placeholder, which is replaced by the reply icon before the
            // text.
            if (message.getSendDirection() == YWPEnums.MessageSendDirection.Sent) {
                mSubtitle.setText(StringUtils.setIconInsideText(ctx, "{+} " + message.getMessageText(),
                        "{+}", R.drawable.icon_reply));
            } else {
                mSubtitle.setText(message.getMessageText());
            }
            mTime.setText(DateUtils.getTimeStringRelativeToNow(ctx, message.getTimeAgo()));

            // The unread icon shows only while the message is not yet read.
            if (!message.getIsRead()) {
                mUnreadIcon.setVisibility(View.VISIBLE);
            } else {
                mUnreadIcon.setVisibility(View.GONE);
            }
        }

        public MessageDTO getMessage() {
            return mSourceObject;
        }
    }


}
