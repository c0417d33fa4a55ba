/*
 * Binds contact entries to adapter_players_invitation rows. Each row shows the name and e-mail as
 * text, a check icon tinted with the app color when the entry is selected, and an avatar decoded
 * from the contact's local photo URI. The decoding happens inside getView, at half size, and the
 * stream is closed whether or not it succeeds. Selection is stored on each PlayerOldDTO, so
 * changing an entry's selected flag and then calling notifyDataSetChanged redraws its check.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.PlayerOldDTO;
import com.solvezo.solvezo.views.PlayerImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Device contacts with an email: the contact's photo, name and email, and a check mark when the
 * contact is selected.
 */
public class ContactsInvitationAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * Not final, because setData replaces the list. The caller's list is kept by reference, not
     * copied.
     */
    private List<PlayerOldDTO> mData;

    static class ViewHolder {
        TextView tvUserName;
        TextView tvEmail;
        ImageView ivCheck;
        PlayerImageView ivAvatar;
    }

    public ContactsInvitationAdapter(Context c, List<PlayerOldDTO> data) {
        mContext = c;
        mData = data;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PlayerOldDTO getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change when contacts are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_players_invitation, parent, false);
            holder = new ViewHolder();
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvEmail = (TextView) convertView.findViewById(R.id.tv_description);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.ivAvatar = (PlayerImageView) convertView.findViewById(R.id.iv_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PlayerOldDTO contact = getItem(i);
        holder.tvUserName.setText(contact.getName());
        holder.tvEmail.setText(contact.getEmail());

        // Both branches set the image and the tint, because a reused row may still show the other
        // state.
        if (contact.getSelected()) {
            holder.ivCheck.setImageResource(R.drawable.common_check_selected);
            holder.ivCheck.setColorFilter(mContext.getResources().getColor(R.color.ywp_app_color));
        } else {
            holder.ivCheck.setImageResource(R.drawable.common_check_unselected);
            holder.ivCheck.clearColorFilter();
        }

        // The local avatar is the contact's photo URI on the device. Contacts without a photo get
        // the default image.
        holder.ivAvatar.commonInitialization();
        if (contact.getLocalAvatar() != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // An inSampleSize of 2 halves each dimension. For example, a 640x480 photo decodes to
            // 320x240, a quarter of the pixels.
            options.inSampleSize = 2;
            InputStream is = null;
            try {
                is = mContext.getContentResolver().openInputStream(Uri.parse(contact.getLocalAvatar()));
                // decodeStream returns null for data it cannot decode. The avatar then keeps what
                // commonInitialization set.
                Bitmap bm = BitmapFactory.decodeStream(is, null, options);
                if (bm != null) {
                    holder.ivAvatar.setImageBitmap(bm);
                }
            } catch (FileNotFoundException e) {
                // No photo for this contact
            } finally {
                // The stream is closed in finally, whether the decode succeeded, returned null or
                // the file was not found.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * This does not refresh the list. The caller must call notifyDataSetChanged.
     */
    public void setData(List<PlayerOldDTO> data) {
        // The new list is kept by reference and replaces the old one.
        mData = data;
    }
}
