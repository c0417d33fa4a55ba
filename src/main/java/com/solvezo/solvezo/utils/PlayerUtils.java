/*
 * Fills a horizontal LinearLayout with player thumbnails, as many as the width allows. When the
 * total count exceeds the available slots, a trailing gray "+N" badge follows them. The shorter
 * overload passes no click listener and no badge tag. Each call clears the container first, so
 * repeated calls on rebind replace the row.
 */
package com.solvezo.solvezo.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.views.PlayerImageView;

import java.util.List;

public class PlayerUtils {

    public static void setupPlayersOnLinearLayout(Context ctx, LinearLayout container, List<PlayerDTO> players, int totalCount, int maxWidth) {
        setupPlayersOnLinearLayout(ctx, container, players, totalCount, maxWidth, null, null);
    }

    public static void setupPlayersOnLinearLayout(Context ctx, LinearLayout container, List<PlayerDTO> players, int totalCount, int maxWidth, View.OnClickListener clickListener, Object extraPlayersTag) {

        // Clearing first keeps calls from stacking rows. An empty list leaves the container empty,
        // with no badge.
        container.removeAllViews();

        if (!players.isEmpty()) {

            // The total is raised to at least the list size, so the badge never counts fewer
            // players than were supplied.
            if (totalCount < players.size()) {
                totalCount = players.size();
            }

            int widthHeight = (int) ViewUtils.convertDpToPixel(42, ctx);
            int padding = (int) ViewUtils.convertDpToPixel(5, ctx);
            // Each slot is 42 dp plus a 5 dp right margin, and one slot is kept back for the
            // badge. At density 1 with maxWidth 300, (300 + 5) / 47 = 6 slots, so 5 images.
            int maxPlayers = (maxWidth + padding) / (widthHeight + padding) - 1;

            // Show player images
            for (int i = 0 ; i < maxPlayers && i < players.size() ; i++) {

                PlayerDTO player = players.get(i);
                PlayerImageView playerImg = new PlayerImageView(ctx);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthHeight, widthHeight);
                layoutParams.setMargins(0, 0, padding, 0);
                playerImg.setLayoutParams(layoutParams);
                playerImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                if (clickListener != null) {
                    playerImg.setupWithPlayer(player, clickListener);
                } else {
                    playerImg.setupWithPlayer(player);
                }
                // Tagging each image with its PlayerDTO, and the badge with extraPlayersTag, lets
                // one shared click listener tell them apart through getTag().
                playerImg.setTag(player);

                container.addView(playerImg);

            }

            if (totalCount > maxPlayers) {

                TextView extraPlayers = new TextView(ctx);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthHeight, widthHeight);
                layoutParams.setMargins(0, 0, padding, 0);
                extraPlayers.setLayoutParams(layoutParams);
                extraPlayers.setTextColor(ctx.getResources().getColor(R.color.ywp_gray));
                extraPlayers.setGravity(Gravity.CENTER);
                extraPlayers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                extraPlayers.setBackgroundResource(R.drawable.shape_rounded_gray_light);
                // With totalCount 8 and 5 images shown, this reads +3.
                extraPlayers.setText("+" + (totalCount - maxPlayers));

                if (clickListener != null) {
                    extraPlayers.setOnClickListener(clickListener);
                }
                extraPlayers.setTag(extraPlayersTag);

                container.addView(extraPlayers);

            }
        }

    }
}
