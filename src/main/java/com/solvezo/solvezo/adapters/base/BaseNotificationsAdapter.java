/*
 * Binds rows of a notifications cursor to list cells and leaves the last layout step to
 * subclasses. For each row, bindView turns the cursor into a NotificationDTO and widens the span
 * of creation times seen so far. It then works out from the cursor's first and last flags whether
 * the cell is the single, top, center or bottom one, and passes all of this to the abstract
 * bindView overload. ViewHolder caches a cell's child views and fills them from one notification:
 * an icon loaded asynchronously, an HTML body, a relative time, a type icon and unread styling.
 * The two timestamp fields are the only state shared across rows; they are kept in milliseconds
 * and read back in seconds.
 */
package com.solvezo.solvezo.adapters.base;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.constants.YWPConstants;
import com.solvezo.solvezo.providers.NotificationsProvider;
import com.solvezo.solvezo.sgen.model.dto.NotificationDTO;
import com.solvezo.solvezo.utils.DateUtils;
import com.solvezo.solvezo.utils.NotificationUtils;
import com.solvezo.solvezo.utils.StringUtils;
import com.solvezo.solvezo.utils.ViewUtils;

public abstract class BaseNotificationsAdapter extends CursorAdapter
{

	//=============================================================================================
	// pojo
	//=============================================================================================

	public static class ViewHolder
	{
		private View                    mContainer;
		private ImageView               mImage;

		protected ImageView             mUnreadIcon;
		private TextView                mTitle;
		private TextView                mTime;

		private NotificationDTO         mSourceObject;

		/**
		 * Built once per holder and reused on every bind: images are cached on disk, drawn with
		 * rounded corners and stretched to the view's exact size.
		 */
		private final DisplayImageOptions mLoaderImagesOptions;

		public ViewHolder(Context ctx, View v)
		{
			// Corner radius of 5 dp converted to pixels; the int cast drops any fraction.
			int bitmapRadius = (int) ViewUtils.convertDpToPixel(5, ctx);

			mLoaderImagesOptions = new DisplayImageOptions.Builder()
					.cacheOnDisc(true)
					.displayer(new RoundedBitmapDisplayer(bitmapRadius))
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.build();

			// These IDs must exist in the cell layout passed in; findViewById returns null for a
			// missing one, and the later setter calls on it would then throw.
			mContainer      = v.findViewById(R.id.notification_container);
			mImage          = (ImageView) v.findViewById(R.id.notification_image);
			mUnreadIcon     = (ImageView) v.findViewById(R.id.notification_unread_icon);
			mTitle          = (TextView) v.findViewById(R.id.notification_title);
			mTime           = (TextView) v.findViewById(R.id.notification_time);

		}

		public void setupWithNotification(Context ctx, NotificationDTO notification, int position)
		{
			this.mSourceObject = notification;

			// Cells are recycled, so any pending load for the previous notification is cancelled
			// and the old bitmap cleared first. Without this, the earlier image could appear in
			// this cell. A notification with no icon leaves the view empty.
			ImageLoader.getInstance().cancelDisplayTask(mImage);
			mImage.setImageBitmap(null);
			if(notification.getIcon() != null)
			{
				// The icon path is relative: it is joined to the YWP_WS_BASE string resource with
				// a slash, so an icon "a/b.png" becomes base + "/a/b.png".
				String picUri = ctx.getString(R.string.YWP_WS_BASE) + "/" + notification.getIcon();
				ImageLoader.getInstance().displayImage(picUri, mImage, mLoaderImagesOptions);
			}
			// The body is treated as HTML markup, so its tags style the title instead of showing
			// as text.
			mTitle.setText(Html.fromHtml(notification.getBody()));
			mTime.setText(DateUtils.getTimeStringRelativeToNow(ctx, notification.getDateCreated()));

			// The icon is chosen from the type's target entity and id, and is drawn to the left of
			// the time text.
			int resIcon = NotificationUtils.iconForNotification(notification.getType().getTargetEntity(), notification.getType().getId());
			mTime.setCompoundDrawablesWithIntrinsicBounds(resIcon, 0, 0, 0);

			// isUnread is true when getDateRead is null or empty. In that case the unread icon is
			// shown and the unread backgrounds are used.
			boolean isUnread = StringUtils.isNullOrEmpty(notification.getDateRead());

			setupBackground(position, isUnread);

			if(isUnread)
			{
				mUnreadIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				mUnreadIcon.setVisibility(View.GONE);
			}
		}

		public NotificationDTO getNotification() { return mSourceObject; }

		/**
		 * Picks one of eight selectors from cell position and read state; for example, Top with
		 * unread gives the top unread selector.
		 */
		private void setupBackground(int position, boolean isUnread)
		{
			// Any other value leaves the current background in place.
			switch (position)
			{
				case YWPConstants.CellPosition.Top:
					mContainer.setBackgroundResource(isUnread ? R.drawable.cell_top_background_unread_selector : R.drawable.cell_top_background_selector);
					break;
				case YWPConstants.CellPosition.Center:
					mContainer.setBackgroundResource(isUnread ? R.drawable.cell_center_background_unread_selector : R.drawable.cell_center_background_selector);
					break;
				case YWPConstants.CellPosition.Bottom:
					mContainer.setBackgroundResource(isUnread ? R.drawable.cell_bottom_background_unread_selector : R.drawable.cell_bottom_background_selector);
					break;
				case YWPConstants.CellPosition.Single:
					mContainer.setBackgroundResource(isUnread ? R.drawable.cell_single_background_unread_selector : R.drawable.cell_single_background_selector);
					break;
			}
		}

	}

	//=============================================================================================
	// attr
	//=============================================================================================

	private LayoutInflater                mInflater;
	/**
	 * Newest and oldest creation times bound so far, in milliseconds. The extreme start values
	 * mean no row has been bound yet; the first bind sets both.
	 */
	private long                          mBiggerVisualizedTs  = Long.MIN_VALUE;
	private long                          mSmallerVisualizedTs = Long.MAX_VALUE;

	//=============================================================================================
	// constructor
	//=============================================================================================

	public BaseNotificationsAdapter(Context context, Cursor c, boolean autoRequery)
	{
		super(context, c, autoRequery);

		mInflater = LayoutInflater.from(context);
	}

	//=============================================================================================
	// getters and setters
	//=============================================================================================

	public LayoutInflater getLayoutInflater()
	{
		return mInflater;
	}

	public long getBiggerVisualizedTs()
	{
		// Reported in seconds by integer division, or -1 before any bind; for example, 5999 ms
		// returns 5.
		return mBiggerVisualizedTs == Long.MIN_VALUE ? -1 : mBiggerVisualizedTs / 1000;
	}

	public long getSmallerVisualizedTs()
	{
		return mSmallerVisualizedTs == Long.MAX_VALUE ? -1 : mSmallerVisualizedTs / 1000;
	}

	//=============================================================================================
	// public methods
	//=============================================================================================

	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		// Runs each time a row is bound, so the range covers the rows actually shown. It only
		// widens and is never reset here.
		NotificationDTO n = NotificationsProvider.notificationFromCursor(cursor);

		long postDate = DateUtils.getDateFromIso(n.getDateCreated()).getTime();
		if(postDate > mBiggerVisualizedTs)
		{
			mBiggerVisualizedTs = postDate;
		}
		if(postDate < mSmallerVisualizedTs)
		{
			mSmallerVisualizedTs = postDate;
		}

		int position = YWPConstants.CellPosition.Center;
		// With one row the cursor is both first and last, giving Single. With three rows, rows 0,
		// 1 and 2 get Top, Center and Bottom.
		if(cursor.isFirst() && cursor.isLast()) position = YWPConstants.CellPosition.Single;
		else if(cursor.isFirst()) position = YWPConstants.CellPosition.Top;
		else if(cursor.isLast()) position = YWPConstants.CellPosition.Bottom;

		// The subclass overload gets the already parsed notification, so it need not read the
		// cursor again.
		bindView(view, context, n, position);
	}

	//=============================================================================================
	// abstract methods
	//=============================================================================================

	public abstract void bindView(View view, Context context, NotificationDTO n, int position);
	
}
