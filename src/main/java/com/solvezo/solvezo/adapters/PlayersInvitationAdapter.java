/*
 * Lists players as candidates for an invitation, each row showing name, avatar, a check mark and a
 * status line. getView reuses rows through a ViewHolder in the tag. It sets the check from the
 * player's selected flag, then lets the numeric text type overwrite the check and set the
 * description. isEnabled uses the same text type to make already-invited and rejected players
 * unclickable. Text types 1 and 2 are therefore read in two places and have to stay in step.
 * setData swaps the list without notifying the view.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.PlayerActivityDTO;
import com.solvezo.solvezo.views.PlayerImageView;

import java.util.List;

public class PlayersInvitationAdapter extends BaseAdapter {

    /**
     * Backing list of players; positions passed in must lie in 0..size-1.
     */
    private List<PlayerActivityDTO> mData;
    /**
     * Context used for colours, strings and the avatar base URL.
     */
    private Context mContext;

    static class ViewHolder {
        TextView tvUserName;
        TextView tvDescription;
        ImageView ivCheck;
        PlayerImageView ivAvatar;
    }
    private LayoutInflater inflater = null;

    public PlayersInvitationAdapter(Context c, List<PlayerActivityDTO> data) {
        mContext = c;
        mData = data;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    // Disable selection of users that already have been invited or have rejected
    @Override
    public boolean isEnabled(int position)
    {
        PlayerActivityDTO contact = getItem(position);

        // Text types 1 (invitation sent) and 2 (rejected) make a row unclickable; any other value,
        // including those with no case in getView, leaves it enabled.
        return contact.getTextType() != 1
                && contact.getTextType() != 2;
    }

    @Override
    public PlayerActivityDTO getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the player id.
        return getItem(i).getIdPlayer();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Use correct layout
            convertView = inflater.inflate(R.layout.adapter_players_invitation, parent, false);
            holder = new ViewHolder();

            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.ivAvatar = (PlayerImageView) convertView.findViewById(R.id.iv_avatar);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Setup ViewHolder with object data
        PlayerActivityDTO contact = getItem(i);

        // Name is set on every bind so a recycled row never shows the previous player's name.
        holder.tvUserName.setText(contact.getName()); // player name

        // Player is selected
        if (contact.getSelected()) {
            holder.ivCheck.setImageResource(R.drawable.common_check_selected);
            holder.ivCheck.setColorFilter(mContext.getResources().getColor(R.color.ywp_app_color));
        }
        // Player is not selected
        else {
            holder.ivCheck.setImageResource(R.drawable.common_check_unselected);
            // The tint is cleared so a recycled row that was selected does not keep the app colour
            // on the unselected image.
            holder.ivCheck.clearColorFilter();
        }

        // Update the description of the player.
        // If an invitation is already sent to the player (textType == 1)
        // or if the invitation was rejected (textType == 2)
        // show the check as disabled.
        switch (contact.getTextType()) {
            case 1:
                holder.tvDescription.setText(R.string.invitation_sended);
                holder.ivCheck.setImageResource(R.drawable.common_check_disabled);
                holder.ivCheck.clearColorFilter();
                break;
            case 2:
                holder.tvDescription.setText(R.string.invitation_rejected);
                holder.ivCheck.setImageResource(R.drawable.common_check_disabled);
                holder.ivCheck.clearColorFilter();
                break;
            case 3:
                String text = mContext.getString(R.string.level);
                // The description is the "level" string with the number appended, e.g. level 3
                // gives that string followed by "3".
                holder.tvDescription.setText(text + contact.getLevel());
                break;
            case 4:
                holder.tvDescription.setText(R.string.user_dont_practice_this_sport);
                break;
            case 5:
                holder.tvDescription.setText(R.string.user_dont_available_this_time);
                break;
        }

        // Show player avatar
        if (contact.getPhoto() != null) {
            holder.ivAvatar.setupWithPlayer(contact.getIdPlayer(),
                    mContext.getString(R.string.YWP_URLBASE_PLAYERS) + contact.getPhoto());

        }else{
            holder.ivAvatar.commonInitialization();
        }

        return convertView;
    }

    public void setData(List<PlayerActivityDTO> data) {
        mData = data;
    }

}
