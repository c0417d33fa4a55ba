/*
 * Shows an activity's players as rows with name, avatar, and either age or a "booked" label, plus
 * an optional delete button that passes the player's activity-player id to
 * ActivityPlayersFragment. Each bind compares the player with the current player's id from
 * PreferenceUtils. The button appears when delete mode is on, or when a joined or booked player
 * was confirmed by the current player, and in either case never on the current player's own row.
 * The list is held by reference, so callers change it and then notify the adapter.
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
import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.fragments.ActivityPlayersFragment;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.views.PlayerImageView;

import java.util.List;

/**
 * Adapter for the players section of an activity
 */
public class ActivityPlayersAdapter extends BaseAdapter {

    // Data
    private LayoutInflater inflater = null;
    private Context mContext;
    private List<PlayerDTO> mData;
    private boolean mShowDeleteUser;
    /**
     * Set only by the three-argument constructor; both delete-button listeners call into it.
     */
    private ActivityPlayersFragment mContentFragment;

    /**
     * Leaves mContentFragment null, while the delete buttons call into it.
     */
    public ActivityPlayersAdapter(Context context, List<PlayerDTO> data) {

        mContext = context;
        mData = data;
        inflater = LayoutInflater.from(context);

    }

    public ActivityPlayersAdapter(Context context, List<PlayerDTO> data, ActivityPlayersFragment contentFragment) {

        mContext = context;
        mData = data;
        inflater = LayoutInflater.from(context);
        this.mContentFragment = contentFragment;

    }
    /**
     * Read on each getView call; this does not notify the list, so the caller must refresh it.
     */
    public void setShowDeleteUser(boolean showDelete) {
        mShowDeleteUser = showDelete;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PlayerDTO getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // ViewHolder
        ViewHolder holder;

        // The ViewHolder is built once per inflated row and then read back from the tag when the
        // row is recycled.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.adapter_activity_player, parent,false);

            holder = new ViewHolder();
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvAge = (TextView) convertView.findViewById(R.id.tv_age);
            holder.tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
            holder.tvBooked = (TextView) convertView.findViewById(R.id.tv_booked);
            holder.ivAvatar = (PlayerImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tvHeader = (TextView)convertView.findViewById(R.id.tv_header);
            holder.btDeleteUser = (ImageView)convertView.findViewById(R.id.bt_delete_user);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final PlayerDTO player = getItem(position);
        holder.tvUserName.setText(player.getCompleteName());
        // Header and level are hidden on every bind, so recycled rows never show them.
        holder.tvHeader.setVisibility(View.GONE);

        //Hide level.
        holder.tvLevel.setVisibility(View.GONE);

        //Hide age and show message booked.
        if(player.getId() == 0){

            holder.tvAge.setVisibility(View.GONE);
            holder.tvBooked.setVisibility(View.VISIBLE);
        } else {

            holder.tvAge.setText("" + player.getAge());
            holder.tvAge.setVisibility(View.VISIBLE);
            holder.tvBooked.setVisibility(View.GONE);
        }
        holder.ivAvatar.setupWithPlayer(player);

        // Used twice below: to hide the button on the current player's own row and to match the
        // player who confirmed a joined player.
        int myIdPlayer = PreferenceUtils.getIdPlayer(mContext);
        boolean isMe = player.getId() == myIdPlayer;
        
        // Joined and Booked both count as joined.
        boolean joined = player.getPlayerJoinStatus() == YWPEnums.ActivityJoinStatus.Joined
                || player.getPlayerJoinStatus() == YWPEnums.ActivityJoinStatus.Booked;

        // Prepare the delete user option
        if(mShowDeleteUser && !isMe) {
            holder.btDeleteUser.setVisibility(View.VISIBLE);
            holder.btDeleteUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContentFragment.launchDeleteUserDialog(player.getIdActivityPlayer());
                }
            });
        } else if (joined && player.getConfirmedByPlayer() == myIdPlayer && !isMe) {
            holder.btDeleteUser.setVisibility(View.VISIBLE);
            holder.btDeleteUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContentFragment.launchDeleteUserDialog(player.getIdActivityPlayer());
                }
            });
        } else {
            holder.btDeleteUser.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {

        TextView tvUserName;
        TextView tvAge;
        TextView tvLevel;
        TextView tvBooked;
        PlayerImageView ivAvatar;
        TextView tvHeader;
        ImageView btDeleteUser;
    }
}
