/*
 * Warms the image loader's disc cache with sport icons and fills a LinearLayout with fixed-size,
 * tinted icon views. Each icon URL is the YWP_WS_BASE string resource, a slash and the sport's
 * small icon path. The shorter setupSportsOnLinearLayout overloads pass synchronous false and
 * maxItems 0 to the full one, which then fits the icon count to the given width.
 */
package com.solvezo.solvezo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.GroupDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;
import com.solvezo.solvezo.views.PlayerImageView;

import java.util.List;

public class SportUtils {

	public static void preloadSportsImages(Context ctx, List<GroupDTO> groups) {
		// The listener ignores every event, because loadImage is called here only to fill the disc
		// cache before the icons are displayed.
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		};

		DisplayImageOptions loaderImagesOptions = new DisplayImageOptions.Builder()
			.cacheOnDisc(true)
			.build();

		// Walks every sport of every group, so a sport listed in several groups is requested once
		// per group.
		for (GroupDTO group : groups) {
			for (SportDTO sport : group.getSports()) {
				String imageUri = ctx.getString(R.string.YWP_WS_BASE) + "/" + sport.getIconSmall();
				ImageLoader.getInstance().loadImage(imageUri, loaderImagesOptions, imageLoadingListener);
			}
		}
	}

	// Si no se pasa el numero maximo de deportes a mostrar, se calcula automaticamente
	public static void setupSportsOnLinearLayout(Context ctx, LinearLayout container, List<SportDTO> sports, int maxWidth) {
		setupSportsOnLinearLayout(ctx, container, sports, maxWidth, false);
	}
	
	// Si no se pasa el numero maximo de deportes a mostrar, se calcula automaticamente
	public static void setupSportsOnLinearLayout(Context ctx, LinearLayout container, List<SportDTO> sports, int maxWidth, boolean synchronous) {
		setupSportsOnLinearLayout(ctx, container, sports, maxWidth, 0, synchronous);
	}
	
	// Si maxItems es un numero positivo, se usa ese numero como maximo de deportes a mostrar
	public static void setupSportsOnLinearLayout(Context ctx, LinearLayout container, List<SportDTO> sports, int maxWidth, int maxItems, boolean synchronous) {
		// Old icons are cleared first, so an empty list leaves the container empty.
		container.removeAllViews();
		if (!sports.isEmpty()) {
			int widthHeight = (int) ViewUtils.convertDpToPixel(35, ctx);
			int padding = (int) ViewUtils.convertDpToPixel(5, ctx); // 5dp

			int maxSports;
			if (maxItems > 0) {
				maxSports = maxItems;
			} else {
				// Each icon takes its size plus a trailing margin, and adding one padding lets the
				// last margin overhang. At density 1, a maxWidth of 200 gives (200+5)/(35+5) = 5
				// icons, and a width under 35 gives none.
				maxSports = (maxWidth + padding) / (widthHeight + padding);
			}

			DisplayImageOptions loaderImagesOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.showImageOnLoading(R.drawable.sports_icon_all)
				.build();

			// The count is also capped by the list size, so a maxItems larger than the list is
			// harmless.
			for (int i = 0; i < maxSports && i < sports.size(); i++) {
				SportDTO sport = sports.get(i);

				PlayerImageView sportImg = new PlayerImageView(ctx);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthHeight, widthHeight);
				layoutParams.setMargins(0, 0, padding, 0);

				sportImg.setLayoutParams(layoutParams);
				sportImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				sportImg.setBackgroundResource(R.drawable.shape_rounded_gray_lighter);
				sportImg.setColorFilter(ctx.getResources().getColor(R.color.ywp_app_color));

				String imageUri = ctx.getString(R.string.YWP_WS_BASE) + "/" + sport.getIconSmall();
				if (synchronous) {
					// loadImageSync blocks the calling thread until the image is loaded, and a
					// null result leaves the view with no bitmap set.
					Bitmap image = ImageLoader.getInstance().loadImageSync(imageUri, loaderImagesOptions);
					if (image != null) {
						sportImg.setImageBitmap(image);
					}
				} else {
					ImageLoader.getInstance().displayImage(imageUri, sportImg, loaderImagesOptions);
				}

				container.addView(sportImg);
			}
		}
	}
}
