/*
 * An ImageView that shows a player's thumbnail with rounded corners and, when asked, opens that
 * player's profile on tap. Every setupWithPlayer overload funnels into the four-argument one. That
 * method stores the player id, loads the image through the shared ImageLoader only when the URL
 * changed, and installs the click listener. onClick uses the stored id and the optional analytics
 * pair from setAnalyticsData, so a setup call must come before a tap for the tap to do anything.
 */
package com.solvezo.solvezo.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.ProfileActivity;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.utils.ViewUtils;

public class PlayerImageView extends ImageView implements View.OnClickListener {

    /**
     * It is kept because the loader options, the resource strings and the profile Intent all need
     * it after construction.
     */
    private final Context mCtx;

    /**
     * Stays 0 until a setup call, and onClick ignores ids that are not above 0.
     */
    private int mIdPlayer;
    /**
     * Last URL handed to the loader, used to skip reloading the same image. Null means the
     * placeholder is showing.
     */
    private String mImageUrl;

    private String mScreenName;
    private String mAction;

    private final DisplayImageOptions mLoaderImagesOptions;

    public PlayerImageView(Context context) {
        super(context);
        mCtx = context;
        mLoaderImagesOptions = defaultDisplayImageOptions();
        commonInitialization();
    }

    public PlayerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        mLoaderImagesOptions = defaultDisplayImageOptions();
        commonInitialization();
    }

    public PlayerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCtx = context;
        mLoaderImagesOptions = defaultDisplayImageOptions();
        commonInitialization();
    }

    private DisplayImageOptions defaultDisplayImageOptions() {
        // 3 dp is converted to pixels so the corner rounding scales with screen density.
        int cornerRadius = (int) ViewUtils.convertDpToPixel(3.0F, mCtx);
        return new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageOnLoading(R.drawable.common_img_perfil)
                .showImageOnFail(R.drawable.common_img_perfil)
                .showImageForEmptyUri(R.drawable.common_img_perfil)
                .build();
    }

    public void commonInitialization() {
        mImageUrl = null;
        // Stops any load still bound to this view so that a late result cannot replace the
        // placeholder.
        ImageLoader.getInstance().cancelDisplayTask(this);
        setImageResource(R.drawable.common_img_perfil);
    }

    public void setupWithPlayer(final PlayerDTO player) {
        setupWithPlayer(player, this);
    }

    public void setupWithPlayer(int playerId,
                                String imageUrl) {
        setupWithPlayer(playerId, imageUrl, this);
    }

    public void setupWithPlayer(final PlayerDTO player, boolean openPlayerOnClick) {
        // false passes a null listener, which leaves the view not clickable, while true makes the
        // view its own listener.
        setupWithPlayer(player, openPlayerOnClick ? this : null);
    }

    public void setupWithPlayer(int playerId, String imageUrl, boolean openPlayerOnClick) {
        setupWithPlayer(playerId, imageUrl, openPlayerOnClick ? this : null);
    }

    public void setupWithPlayer(final PlayerDTO player, OnClickListener clickListener) {
        setupWithPlayer(player, clickListener, mLoaderImagesOptions);
    }

    public void setupWithPlayer(int idPlayer, String imageUrl,
                                OnClickListener clickListener) {
        setupWithPlayer(idPlayer, imageUrl, clickListener, mLoaderImagesOptions);
    }

    public void setupWithPlayer(final PlayerDTO player,
                                OnClickListener clickListener,
                                final DisplayImageOptions displayImageOptions) {
        setupWithPlayer(player.getId(), player.getThumbnailPhoto(), clickListener, displayImageOptions);
    }

    public void setupWithPlayer(final int idPlayer, final String imageUrl,
                                final OnClickListener clickListener,
                                final DisplayImageOptions displayImageOptions) {

        mIdPlayer = idPlayer;

        if (imageUrl != null) {
            // Skipping an unchanged URL avoids clearing and reloading an image that is already
            // shown or still loading.
            if (mImageUrl == null || !mImageUrl.equals(imageUrl)) {
                mImageUrl = imageUrl;
                setImageBitmap(null);
                // Relative paths are joined to the base string resource with a slash, so "p/1.jpg"
                // becomes base + "/p/1.jpg".
                String imageUri = mCtx.getString(R.string.YWP_WS_BASE) + "/" + imageUrl;
                ImageLoader.getInstance().displayImage(imageUri, this, displayImageOptions);
            }
        } else {
            mImageUrl = null;
            ImageLoader.getInstance().cancelDisplayTask(this);
            setImageResource(R.drawable.common_img_perfil);
        }

        setOnClickListener(clickListener);
        // setOnClickListener does not clear clickability when given null, so clickability is set
        // explicitly here.
        setClickable(clickListener != null);
    }

    public void setAnalyticsData(String screenName, String action) {
        mScreenName = screenName;
        mAction = action;
    }

    @Override
    public void onClick(View v) {
        if (mIdPlayer > 0) {

            // The analytics event is sent only when both analytics values were set.
            if (mScreenName != null && mAction != null) {
                AnalyticsMethods.trackEvent(mCtx, mScreenName, "OPEN_PLAYER_PROFILE", mAction);
            }

            Intent iProfile = new Intent(mCtx, ProfileActivity.class);
            iProfile.putExtra("idPlayer", mIdPlayer);
            // NEW_TASK lets startActivity work when mCtx is not an Activity context.
            iProfile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(iProfile);
        }
    }
}
