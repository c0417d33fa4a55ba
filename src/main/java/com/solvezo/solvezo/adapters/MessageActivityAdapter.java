/*
 * Shows a conversation's messages in a ListView, with every row inflated from one layout that
 * holds three containers: received, sent and notification. getView picks one container per message
 * and hides the other two, so a single view type is enough and any recycled row can show any
 * message. Event messages become notifications. Other messages are matched against the player id
 * stored in preferences to tell the user's own messages from those of others.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.sgen.model.dto.MessageDTO;
import com.solvezo.solvezo.utils.DateUtils;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.views.PlayerImageView;

import java.util.List;

public class MessageActivityAdapter extends BaseAdapter {

    private List<MessageDTO> mData = null;
    private LayoutInflater inflater = null;
    private Context mContext = null;

    public MessageActivityAdapter(Context context, List<MessageDTO> data) {
        super();
        // Held by reference; setData swaps it for another list.
        mData = data;
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MessageDTO getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // All three containers are looked up once here, because a message of any kind may
            // later be bound to this view.
            convertView = inflater.inflate(R.layout.adapter_messageactivity, parent, false);

            holder = new ViewHolder();
            holder.ivAvatar = (PlayerImageView) convertView.findViewById(R.id.iv_avatar);

            holder.tvMessageReceive = (TextView) convertView.findViewById(R.id.tv_message_receive);
            holder.tvMessageReceiveNameplayer = (TextView) convertView.findViewById(R.id.tv_message_receive_nameplayer);
            holder.tvMessageReceiveTime = (TextView) convertView.findViewById(R.id.tv_message_receive_time);
            holder.cvMessageReceive = convertView.findViewById(R.id.cv_message_receive);

            holder.tvMessageSend = (TextView) convertView.findViewById(R.id.tv_message_send);
            holder.tvMessageSendTime = (TextView) convertView.findViewById(R.id.tv_message_send_time);
            holder.cvMessageSend = convertView.findViewById(R.id.cv_message_send);

            holder.tvNotificationMessage = (TextView) convertView.findViewById(R.id.tv_notification_message);
            holder.tvNotificationTime = (TextView) convertView.findViewById(R.id.tv_notification_time);
            holder.cvNotification = convertView.findViewById(R.id.cv_notification);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageDTO ob = getItem(position);
        // Event info types are shown as a notification row
        if (ob.getMessageInfoType().intValue() == YWPEnums.MessageInfoType.Event) {
            // Each branch sets all three visibilities, so a recycled row never shows two
            // containers at once.
            holder.cvMessageReceive.setVisibility(View.GONE);
            holder.cvMessageSend.setVisibility(View.GONE);
            holder.cvNotification.setVisibility(View.VISIBLE);

            // DateUtils turns getTimeAgo into text relative to the current time.
            holder.tvNotificationTime.setText(DateUtils.getTimeStringRelativeToNow(mContext, ob.getTimeAgo()));
            holder.tvNotificationMessage.setText(ob.getMessageText());
        } else {
            // A message whose sender id equals the stored player id is shown as sent, with only
            // its text and time and no name or avatar.
            if (ob.getIdPlayer().intValue() == PreferenceUtils.getIdPlayer(mContext)) {
                holder.cvMessageReceive.setVisibility(View.GONE);
                holder.cvMessageSend.setVisibility(View.VISIBLE);
                holder.cvNotification.setVisibility(View.GONE);

                holder.tvMessageSend.setText(ob.getMessageText());
                holder.tvMessageSendTime.setText(DateUtils.getTimeStringRelativeToNow(mContext, ob.getTimeAgo()));
            } else {
                // Messages from anyone else also show the sender's full name and avatar.
                holder.cvMessageReceive.setVisibility(View.VISIBLE);
                holder.cvMessageSend.setVisibility(View.GONE);
                holder.cvNotification.setVisibility(View.GONE);

                holder.tvMessageReceive.setText(ob.getMessageText());
                holder.tvMessageReceiveTime.setText(DateUtils.getTimeStringRelativeToNow(mContext, ob.getTimeAgo()));
                holder.tvMessageReceiveNameplayer.setText(ob.getPlayer().getCompleteName());
                holder.ivAvatar.setupWithPlayer(ob.getPlayer());
            }
        }

        return convertView;

    }

    public void setData(List<MessageDTO> data) {
        // Replaces the list without notifying; notifyDataSetChanged must be called for the rows to
        // redraw.
        this.mData = data;
    }

    /**
     * Holds the views of all three containers, so binding needs no further lookups.
     */
    static class ViewHolder {
        PlayerImageView ivAvatar;

        TextView tvMessageReceive;
        TextView tvMessageReceiveNameplayer;
        TextView tvMessageReceiveTime;
        View cvMessageReceive;

        TextView tvMessageSend;
        TextView tvMessageSendTime;
        View cvMessageSend;

        TextView tvNotificationMessage;
        TextView tvNotificationTime;
        View cvNotification;
    }
}
