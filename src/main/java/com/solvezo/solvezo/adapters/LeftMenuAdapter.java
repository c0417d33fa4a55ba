/*
 * Feeds a ListView side menu with four kinds of rows (title, item, profile and city section), each
 * chosen by the row DTO's type and inflated from its own layout. getView inflates a layout only
 * when the list offers no recycled view, builds a ViewHolder that looks up just the child views
 * that layout has, and stores it as the view's tag. Every call then runs ViewHolder.setData, which
 * switches on the type again to fill those views. Recycling relies on the list handing back only
 * views of the same type, which getItemViewType and getViewTypeCount provide. The profile row
 * reads the player's name and photo from stored preferences rather than from the DTO.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.dto.LeftMenuRowDTO;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.utils.StringUtils;
import com.solvezo.solvezo.utils.ViewUtils;

import java.util.List;

public class LeftMenuAdapter extends BaseAdapter {

    /**
     * Backing rows, held by reference; getItem, isEnabled and getView all index it by position.
     */
    private List<LeftMenuRowDTO> mData = null;
    private LayoutInflater inflater = null;
    private Context ctx = null;
    /**
     * Height of the whole menu panel in pixels, as passed to AbsListView.LayoutParams; city
     * section rows take a third of it.
     */
    private int panelHeight = 0;

    public LeftMenuAdapter(Context context, List<LeftMenuRowDTO> data, int panelHeight) {
        super();

        mData = data;
        inflater = LayoutInflater.from(context);
        ctx = context;
        this.panelHeight = panelHeight;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public LeftMenuRowDTO getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the row's place in the list, not its
        // content.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        LeftMenuRowDTO ob = mData.get(position);
        // Each row's type must lie between 0 and getViewTypeCount() - 1, because the list uses it
        // to pick the pool its recycled views come from.
        return ob.getType();
    }

    @Override
    public int getViewTypeCount() {
        // One view type per row kind handled in getView; this count must grow if a kind is added.
        return 4;
    }

    @Override
    public boolean isEnabled(int position) {
        LeftMenuRowDTO ob = mData.get(position);
        // Title rows are not clickable
        if (ob.getType() != LeftMenuRowDTO.MENUROW_TITLE)
            return true;
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final LeftMenuRowDTO ob = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // The layout is chosen only on first inflation; a reused view already has the right
            // layout because the list takes it from the pool for this position's type.
            switch (ob.getType()) {
                case LeftMenuRowDTO.MENUROW_TITLE:
                    convertView = inflater.inflate(R.layout.adapter_leftmenu_title, parent, false);
                    break;
                case LeftMenuRowDTO.MENUROW_ITEM:
                    convertView = inflater.inflate(R.layout.adapter_leftmenu_item, parent, false);
                    break;
                case LeftMenuRowDTO.MENUROW_PROFILE:
                    convertView = inflater.inflate(R.layout.adapter_leftmenu_profile, parent, false);
                    break;
                case LeftMenuRowDTO.MENUROW_CITY_SECTION:
                    convertView = inflater.inflate(R.layout.adapter_leftmenu_citysection, parent, false);
                    break;
            }
            // The holder's lookups follow the type of the row that caused inflation, so it stays
            // valid only for rows of that same type.
            holder = new ViewHolder(convertView, ob, panelHeight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for new and reused views alike, so content left from the previous row is
        // overwritten.
        holder.setData(ctx, ob);

        return convertView;
    }

    /**
     * Caches the child views of one row; only the fields for its row kind are looked up, the rest
     * stay null, and setData touches only the matching ones.
     */
    private static class ViewHolder {

        View mParent;
        View topMargin;
        TextView tvTitle;
        ImageView ivIcon;
        ImageView ivRightIcon;
        ImageView ivImage;
        TextView tvSubtitle;
        View vSelection;

        public ViewHolder(View v, LeftMenuRowDTO ob, int panelHeight) {
            switch (ob.getType()) {
                case LeftMenuRowDTO.MENUROW_TITLE:
                    setupForTitle(v);
                    break;
                case LeftMenuRowDTO.MENUROW_ITEM:
                    setupForItem(v);
                    break;
                case LeftMenuRowDTO.MENUROW_PROFILE:
                    setupForProfile(v);
                    break;
                case LeftMenuRowDTO.MENUROW_CITY_SECTION:
                    // City rows get a third of the panel height by integer division: a 900 px
                    // panel gives 300 px rows, a 1000 px panel gives 333 px.
                    setupForCitySection(v, panelHeight / 3);
                    break;
            }
        }

        public void setupForItem(View v) {
            mParent = v.findViewById(R.id.cv_row);
            topMargin = v.findViewById(R.id.row_top_margin);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
            ivRightIcon = (ImageView) v.findViewById(R.id.iv_right_icon);
        }

        public void setupForTitle(View v) {
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
        }

        public void setupForProfile(View v) {
            mParent = v.findViewById(R.id.cv_row);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
            tvSubtitle = (TextView) v.findViewById(R.id.tv_subtitle);
        }

        public void setupForCitySection(View v, int height) {
            // The row view itself takes the parent role here, while item and profile rows look up
            // cv_row instead.
            mParent = v;
            ivImage = (ImageView) v.findViewById(R.id.iv_image);
            ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvSubtitle = (TextView) v.findViewById(R.id.tv_subtitle);
            vSelection = v.findViewById(R.id.v_selection);
            // Forces the row height while MATCH_PARENT keeps the full width; requestLayout makes
            // the list measure the row again with the new params.
            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            v.requestLayout();
        }

        public void setData(Context ctx, LeftMenuRowDTO ob) {
            switch (ob.getType()) {
                case LeftMenuRowDTO.MENUROW_TITLE:
                    tvTitle.setText(ob.getTitle());
                    break;
                case LeftMenuRowDTO.MENUROW_ITEM:
                    setItemData(ctx, ob);
                    break;
                case LeftMenuRowDTO.MENUROW_PROFILE:
                    setUserProfileData(ctx, ob);
                    break;
                case LeftMenuRowDTO.MENUROW_CITY_SECTION:
                    setSection(ctx, ob);
                    break;
            }
        }

        /**
         * Sets every attribute on both branches, so a recycled item row never keeps the
         * background, spacer, icon or text color of the row it showed before.
         */
        private void setItemData(Context ctx, LeftMenuRowDTO ob) {

            if (ob.isSelected()) {
                mParent.setBackgroundResource(R.drawable.menu_backgroung_selected);
            } else {
                mParent.setBackgroundResource(R.drawable.leftmenu_background);
            }

            // Only rows whose action is CreateActivity show the spacer above them.
            if (ob.getAction() == LeftMenuRowDTO.MenuAction.CreateActivity) {
                topMargin.setVisibility(View.VISIBLE);
            } else {
                topMargin.setVisibility(View.GONE);
            }

            tvTitle.setText(ob.getTitle());
            ivIcon.setImageResource(ob.getIcon());
            // A right icon of 0 or less means none, because valid resource ids are positive; the
            // view is then hidden.
            if (ob.getRightIcon() > 0) {
                ivRightIcon.setImageResource(ob.getRightIcon());
                ivRightIcon.setVisibility(View.VISIBLE);
            } else {
                ivRightIcon.setVisibility(View.GONE);
            }

            if (ob.getAction() == LeftMenuRowDTO.MenuAction.Exit ||
                    ob.getAction() == LeftMenuRowDTO.MenuAction.InviteYwp) {
                tvTitle.setTextColor(ctx.getResources().getColor(R.color.ywp_gray_dark));
            } else {
                // Opaque white in ARGB, used for every action other than the two above.
                tvTitle.setTextColor(0xffffffff);
            }
        }

        private void setUserProfileData(Context ctx, LeftMenuRowDTO ob) {

            if (ob.isSelected()) {
                mParent.setBackgroundResource(R.drawable.menu_backgroung_selected);
            } else {
                mParent.setBackgroundResource(R.drawable.leftmenu_background);
            }

            // The player name comes from stored preferences, so the row ignores the DTO's title.
            String userName = PreferenceUtils.getNamePlayer(ctx);
            tvTitle.setText(userName);

            String image = PreferenceUtils.getPhotoPlayer(ctx);
            // With no stored photo no load starts, and ivIcon keeps the image from its layout or
            // from an earlier bind; otherwise the URI is the web service base, a slash, the
            // players path and the stored file name, joined as strings.
            if (!StringUtils.isNullOrEmpty(image)) {
                // Image
                String imageUri = ctx.getString(R.string.YWP_WS_BASE)
                        + "/"
                        + ctx.getString(R.string.YWP_URLBASE_PLAYERS)
                        + image;
                // 3 dp converted to pixels for the current screen, so the rounding looks the same
                // size on any density.
                int cornerRadius = (int) ViewUtils.convertDpToPixel(3, ctx);
                // Rounded corners, stretched to fill the view, cached on disk, and falling back to
                // the default profile picture when loading fails or the URI is empty.
                DisplayImageOptions loaderImagesOptions =
                        new DisplayImageOptions.Builder()
                                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                                .cacheOnDisc(true)
                                .showImageOnFail(R.drawable.common_img_perfil)
                                .showImageForEmptyUri(R.drawable.common_img_perfil)
                                .build();
                // The shared loader fetches the image asynchronously and sets it on ivIcon when it
                // is ready.
                ImageLoader.getInstance().displayImage(imageUri, ivIcon, loaderImagesOptions);
            }
        }

        private void setSection(Context ctx, LeftMenuRowDTO ob) {
            tvTitle.setText(ob.getTitle());
            tvSubtitle.setText(ob.getSubtitle());
            // Selection changes the drawable on vSelection, not the row background as in item and
            // profile rows.
            if (ob.isSelected()) {
                vSelection.setBackgroundResource(R.drawable.shape_transparent_selected);
            } else {
                vSelection.setBackgroundResource(R.drawable.shape_transparent_selector);
            }

            // Only these three actions set images; a city row with any other action keeps the icon
            // and image its view showed last.
            switch (ob.getAction()) {
                case CityActivities:
                    ivIcon.setImageResource(R.drawable.menu_icon_ajuntament);
                    ivImage.setImageResource(R.drawable.menu_img_eventos);
                    break;
                case CityFacilities:
                    ivIcon.setImageResource(R.drawable.menu_icon_ajuntament);
                    ivImage.setImageResource(R.drawable.menu_img_instalaciones);
                    break;
                case CityYwpWorld:
                    ivIcon.setImageResource(R.drawable.menu_icon_ywp);
                    ivImage.setImageResource(R.drawable.menu_img_solvezo);
                    break;
            }
        }
    }
}
