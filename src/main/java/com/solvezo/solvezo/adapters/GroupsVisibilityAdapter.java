/*
 * Presents the visibility choices for an activity as a list with one checked entry. A "private"
 * entry is built here and inserted at the top, followed by the supplied privacy options. Each
 * entry's type picks its icon and whether a description is shown. The query methods answer
 * questions about whichever entry is selected, so callers read the choice back through this
 * adapter.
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
import com.solvezo.solvezo.sgen.model.dto.ActivityPrivacyDTO;

import java.util.List;

public class GroupsVisibilityAdapter extends BaseAdapter
{
    private List<ActivityPrivacyDTO> mData;

    private Context mContext;
    private LayoutInflater inflater=null;

    /**
     * Starts at 0, the inserted private entry, so private is selected by default.
     */
    private int mItemSelected=0;

    public GroupsVisibilityAdapter(Context c, List<ActivityPrivacyDTO> data) {
        // The list is kept, not copied, so the private entry inserted below also lands in the
        // caller's list, shifting every original entry down one index.
        mData = data;

        inflater = LayoutInflater.from(c);
        mContext = c;

        // Add private activity
        ActivityPrivacyDTO privateGroup = new ActivityPrivacyDTO();
        // Type 1 marks the private entry; getView and isPrivateItemSelected key on it.
        privateGroup.setType(1);
        privateGroup.setName(mContext.getString(R.string.private_group));
        mData.add(0, privateGroup);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ActivityPrivacyDTO getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return getItem(i).getIdent();
    }

    static class ViewHolder
    {
        ImageView ivIcon;
        ImageView ivCheck;
        TextView tvName;
        TextView tvDescription;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi = view;
        ViewHolder holder;

        if (vi == null) {
            vi = inflater.inflate(R.layout.adapter_visibility_groups, viewGroup, false);
            holder = new ViewHolder();

            holder.ivIcon = (ImageView) vi.findViewById(R.id.iv_icon);
            holder.ivCheck = (ImageView) vi.findViewById(R.id.iv_check);
            holder.tvName = (TextView) vi.findViewById(R.id.tv_name);
            holder.tvDescription = (TextView) vi.findViewById(R.id.tv_description);

            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        // Establecemos el icono y la descripcion
        switch (getItem(i).getType()) {
            // Type 1 shows the lock icon and the invited-players note. Types 2 and 3 show the
            // group icon and type 4 the public icon, all without a description.
            case 1:
                holder.ivIcon.setImageResource(R.drawable.common_icon_lock_big);
                holder.tvDescription.setText(R.string.only_players_invited);
                holder.tvDescription.setVisibility(View.VISIBLE);
                break;

            case 2:
                holder.ivIcon.setImageResource(R.drawable.common_icon_group);
                holder.tvDescription.setVisibility(View.GONE);
                break;

            case 3:
                holder.ivIcon.setImageResource(R.drawable.common_icon_group);
                holder.tvDescription.setVisibility(View.GONE);
                break;

            case 4:
                holder.ivIcon.setImageResource(R.drawable.common_icon_public);
                holder.tvDescription.setVisibility(View.GONE);
                break;

            // Any other type leaves the icon and description as the recycled view last had them.
            default:
                break;
        }

        // Set name
        holder.tvName.setText(getItem(i).getName());

        // Set if it is selected or not
        if (i == mItemSelected) {
            holder.ivCheck.setImageResource(R.drawable.common_check_selected);
            holder.ivCheck.setColorFilter(mContext.getResources().getColor(R.color.ywp_app_color)); // We paint with app's color
        } else {
            holder.ivCheck.setImageResource(R.drawable.common_check_unselected);
            // The tint is cleared on unselected rows because a recycled row may have been the
            // selected one.
            holder.ivCheck.clearColorFilter();
        }

        return vi;
    }

    /**
     * Only records the index; the check marks change when the list next redraws its rows.
     */
    public void setItemSelected(int indexItem){
        mItemSelected = indexItem;
    }

    /**
     * True when the selected entry allows public matches, or when it is of type 3 whatever its
     * public flag.
     */
    public boolean allowPublicUsersItemSelected(){
        // We also check if it's a group...
        return getItem(mItemSelected).getAllowPublicMatch() || getItem(mItemSelected).getType() == 3;
    }

    public boolean isPrivateItemSelected(){
        return getItem(mItemSelected).getType() == 1;
    }

    public boolean isGroupItemSelected(){
        return getItem(mItemSelected).getType() == 3;
    }
}
