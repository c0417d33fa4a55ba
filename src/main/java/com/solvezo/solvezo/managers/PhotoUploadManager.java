/*
 * Lets an activity or fragment pick a profile photo from the gallery or the camera, then scales
 * it, uploads it as Base64 and refreshes the stored photo URL. selectPhoto shows the chooser and
 * asks the listener to start the picker with one of two request codes. The host must forward its
 * onActivityResult here so the matching branch can load the bitmap. Outcomes go back through
 * PhotoUploadManagerListener as start, success, localized failure or cancel. The camera path keeps
 * mImageUri between selectPhoto and onActivityResult, so the same instance must handle both calls.
 */
package com.solvezo.solvezo.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.sgen.logic.ProfileLogic;
import com.solvezo.solvezo.sgen.model.dto.GetProfileRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ProfileDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultOldBoolDTO;
import com.solvezo.solvezo.sgen.model.dto.UploadPhotoBase64RequestDTO;
import com.solvezo.solvezo.utils.ImageUtils;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;
import com.solvezo.solvezo.utils.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * Utility class to help take photos from within activity/fragments and upload
 * them to server
 * 
 */
public class PhotoUploadManager {

	private static final String TAG = "PhotoUploadManager";

	/**
	 * Takes the last path segment of the stored photo URL and checks that it begins with "player"
	 * plus the stored player id. For example, ".../player42_x.jpg" with id 42 gives true. A null
	 * or empty URL gives false.
	 */
	public static boolean userHasPhoto(Context ctx){
		boolean hasPhoto = false;
		
		String photoURL = PreferenceUtils.getPhotoPlayer(ctx);	
		if(!StringUtils.isNullOrEmpty(photoURL)){
			String[] arr = photoURL.split("/");
			String justPhoto = arr[arr.length -1];
			
			// get user id from prefs
			int userID = PreferenceUtils.getIdPlayer(ctx);
			
			// photo file name starts with player id
			hasPhoto = justPhoto.startsWith("player" + userID);
		}
		
		return hasPhoto;
	}
	
	/**
	 * These codes route results in onActivityResult, so the host must not use them for its own
	 * requests.
	 */
	private final static int REQ_CODE_GALLERY_IMAGE = 7005;
	private final static int REQ_CODE_CAM_IMAGE = 7006;

	/**
	 * Holds the application context so the manager keeps no activity alive; the dialog in
	 * selectPhoto is built with the caller's context instead.
	 */
	private Context mCtx;
	/**
	 * The last loaded and scaled bitmap; it is handed to the listener both when the upload starts
	 * and when it succeeds.
	 */
	private Bitmap mAvatar;

	/**
	 * File URI the camera app writes to; it is set in selectPhoto and read back when
	 * REQ_CODE_CAM_IMAGE returns.
	 */
	private Uri mImageUri;
	private PhotoUploadManagerListener mListener;

	public PhotoUploadManager(Context context, PhotoUploadManagerListener listener) {
		mCtx = context.getApplicationContext();
		mListener = listener;
	}

	/**
	 * This method should be called from Activity.onActivityResult(...)
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return true iff the event has been handled
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any request code other than the two below falls through to return false in both
		// branches, so the host can handle its own codes.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {

			case REQ_CODE_CAM_IMAGE: {

				ContentResolver cr = mCtx.getContentResolver();

				try {
					cr.notifyChange(mImageUri, null);
					mAvatar = MediaStore.Images.Media.getBitmap(cr, mImageUri);
					mAvatar = ImageUtils.scaleBitmapToUpload(mAvatar);
					uploadAvatar();
				} catch (Exception e) {
					Log.d(TAG, "PhotoActivityFragment: Failed to load", e);
					onPhotoUploadFailed(R.string.photo_error);
				}
				// Returns true even when loading failed, because that failure is already reported
				// through the listener.
				return true;
			}

			case REQ_CODE_GALLERY_IMAGE:
				try {
					// A null result intent throws here, and the catch reports it as photo_error.
					Uri selectedImage = data.getData();
					mAvatar = MediaStore.Images.Media.getBitmap(mCtx.getContentResolver(), selectedImage);
					mAvatar = ImageUtils.scaleBitmapToUpload(mAvatar);
					uploadAvatar();
				} catch (Exception e) {
					Log.e(TAG, "[OnActivityResult: launchAddPhoto] Exception: " + e.getCause());
					onPhotoUploadFailed(R.string.photo_error);
				}
				return true;
			}
		} else {
			// A non-OK result for either code counts as a cancel, so the listener hears about it
			// and the method still returns false.
			switch (requestCode) {

			// Picture from camera
			case REQ_CODE_CAM_IMAGE:
				mListener.onTakePhotoCancelled();
			    break;

			case REQ_CODE_GALLERY_IMAGE:
				mListener.onTakePhotoCancelled();
			    break;
			}
		}
		return false;
	}

	/**
	 * Launches UI for user to select a photo, with a cancel button
	 */
	public void selectPhoto(Context ctx) {
		selectPhoto(ctx, true);
	}
	
	/**
	 * Launches UI for user to select a photo from gallery or camera
	 */
	public void selectPhoto(Context ctx, boolean showCancel){
		// The item order matters: onClick treats index 0 as gallery and index 1 as camera.
		final String gallery = mCtx.getString(R.string.album_button);
		final String camera = mCtx.getString(R.string.camera_button);
		String[] addPhoto = { gallery, camera };

		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
		dialog.setItems(addPhoto, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if (id == 0) {
					AnalyticsMethods
					.trackEvent(mCtx, 
							"GA_PLAYER_PROFILE", 
							"UI_ACTION_BUTTON", 
							"ACTION_BUTTON_PRESS", 
							"BUTTON_PROFILE_CHANGE_PICTURE_GALLERY");
					// Pick from gallery
					Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					mListener.photoStartActivityForResult(pickPhoto, REQ_CODE_GALLERY_IMAGE);
				}

				if (id == 1) {
					AnalyticsMethods
					.trackEvent(mCtx, 
							"GA_PLAYER_PROFILE", 
							"UI_ACTION_BUTTON", 
							"ACTION_BUTTON_PRESS", 
							"BUTTON_PROFILE_CHANGE_PICTURE_CAMERA");
					// Take a picture with camera
					Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					File photo = null;
					try {
						// Only the path of this temporary file is kept. It is deleted right away,
						// so no file exists until the camera writes to the URI.
						photo = ImageUtils.createTemporaryPhotoFile("picture", ".jpg");
						photo.delete();
					} catch (Exception e) {
						Log.e(TAG, "PhotoActivityFragment: Can't create file to take picture!");
						onPhotoUploadFailed(R.string.photo_error_sd_card);
						// Returning here skips launching the camera, so mImageUri keeps whatever
						// value it had before.
						return;
					}

					mImageUri = Uri.fromFile(photo);
					takePicture.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);

					mListener.photoStartActivityForResult(takePicture, REQ_CODE_CAM_IMAGE);
				}
			}
		});
		// With a cancel button, closing the dialog does not notify the listener. Without one, a
		// cancel such as the back key calls onTakePhotoCancelled.
		if(showCancel){
			dialog.setNeutralButton(mCtx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}else{
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mListener.onTakePhotoCancelled();
				}
			});
		}
		
		dialog.show();
	}

	/**
	 * Notifies the listener before sending so the UI can show the bitmap, then posts it as Base64
	 * under the fixed name profile.jpg with the current session.
	 */
	private void uploadAvatar() {
		mListener.onStartPhotoUpload(mAvatar);

		UploadPhotoBase64RequestDTO request = new UploadPhotoBase64RequestDTO();
		request.setIdSession(SessionManager.getSession(mCtx));
		request.setName("profile.jpg");
		request.setContent(ImageUtils.bitmapToString(mAvatar));

		ProfileLogic.getInstance().asyncUploadPhotoBase64(request, new SimpleNotifiedHttpClient<ResultOldBoolDTO>() {

			@Override
			public void onSuccess(ResultOldBoolDTO result) {
				onPhotoUploaded();
			}

			@Override
			public void onFailure(int errorCode) {
				// An error code of -1 maps to connection_error; every other code maps to
				// failure_alert.
				if (errorCode == -1) {
					onPhotoUploadFailed(R.string.connection_error);
				} else {
					onPhotoUploadFailed(R.string.failure_alert);
				}
			}
		}, YWPServicesConstants.SERVICE_UPLOAD_PHOTO_BASE64);
	}

	/**
	 * Fetches the profile again so the stored photo URL, which userHasPhoto reads, points to the
	 * new file. A failure leaves the old URL in place.
	 */
	private void updatePlayerImageUrl() {
		GetProfileRequestDTO request = new GetProfileRequestDTO();
		request.setIdSession(SessionManager.getSession(mCtx));
		request.setIdPlayer(PreferenceUtils.getIdPlayer(mCtx));
		request.setTs(System.currentTimeMillis());

		ProfileLogic.getInstance().asyncGetProfile(request, new SimpleNotifiedHttpClient<ProfileDTO>() {

			@Override
			public void onSuccess(ProfileDTO result) {
				PreferenceUtils.savePhotoPlayer(mCtx, result.getPhoto());
			}

			@Override
			public void onFailure(int errorCode) {
			}

		}, YWPServicesConstants.SERVICE_GET_PROFILE);
	}

	private void onPhotoUploaded() {
		// The refresh runs asynchronously and the listener is called without waiting, so the
		// stored URL may still be the old one when the listener runs.
		updatePlayerImageUrl();
		mListener.onPhotoUploaded(mAvatar);
	}

	private void onPhotoUploadFailed(int stringResource) {
		// Resolves the message through the application context before passing it on.
		mListener.onPhotoUploadFailed(mCtx.getString(stringResource));
	}

	/**
	 * The host starts activities in photoStartActivityForResult with its own activity or fragment,
	 * and must then pass the result back to onActivityResult.
	 */
	public interface PhotoUploadManagerListener {
		public void photoStartActivityForResult(Intent intent, int requestCode);

		/**
		 * Called when photo uploading starts.
		 * 
		 * @param avatar
		 *            The bitmap that was selected.
		 */
		public void onStartPhotoUpload(Bitmap avatar);

		/**
		 * Called when user cancels photo select (hits back button or clicks
		 * cancel).
		 */
		public void onTakePhotoCancelled();

		/**
		 * Called when photo uploading succeeds.
		 * 
		 * @param avatar
		 *            The bitmap that was selected.
		 */
		public void onPhotoUploaded(Bitmap avatar);

		/**
		 * Called when photo uploading failed.
		 * 
		 * @param localizedError
		 *            A localized description of what happened.
		 */
		public void onPhotoUploadFailed(String localizedError);
	}
	
	/**
	 * Gives empty defaults for every callback except photoStartActivityForResult, which subclasses
	 * must still implement.
	 */
	public static abstract class BasicPhotoUploadManagerListener implements PhotoUploadManagerListener{

		@Override
		public void onStartPhotoUpload(Bitmap avatar) {}

		@Override
		public void onTakePhotoCancelled() {}

		@Override
		public void onPhotoUploaded(Bitmap avatar) {}

		@Override
		public void onPhotoUploadFailed(String localizedError) {}
		
		
	}
}
