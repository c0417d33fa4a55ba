/*
 * Shows one player photo and lets the user replace it through a photo upload manager. onCreateView
 * binds six container views and shows the loading container. It then rewrites the stored image URI
 * to its large variant and either hands it to Universal Image Loader or falls back to a default
 * drawable, then switches to the content container. editPhoto builds a single PhotoUploadManager
 * on first use; its listener callbacks drive setStatus and the ImageView, and onActivityResult
 * passes picker results back to that manager. setStatus is the one place that decides which
 * container is visible.
 */
package com.solvezo.solvezo.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.fragments.base.BaseFragment;
import com.solvezo.solvezo.managers.PhotoUploadManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class PhotoActivityFragment extends BaseFragment{

	/**
	 * Status codes passed to setStatus; each one makes exactly one of the six container views
	 * visible and hides the rest.
	 */
	private static final int STATUS_LOADED = 0;
	private static final int STATUS_LOADING = 1;
	private static final int STATUS_ERROR = 2;
	private static final int STATUS_ERROR_NETWORK = 3;
	private static final int STATUS_COMPLETE = 4;
	private static final int STATUS_CANCELLED = 5;

	// Variables
	private Context mContext;
	/**
	 * Image URI given to the constructor; if it is null or blank, applyData shows the default
	 * profile drawable.
	 */
	private String mImageUriStr;
	/**
	 * Last bitmap reported by the upload manager after a successful upload.
	 */
	private Bitmap mAvatar;

	// GUI
	private View mCVLoading;
	private View mCVMain;
	private View mCVError;
	private View mCVErrorNetwork;
	private View mCVComplete;
	private View mCVCancelled;
	
	// Delegates
	private PhotoUploadManager mPhotoUploadManager;

	// GUI
	private ImageView mPlayerPhoto;

	public PhotoActivityFragment() {}
	public PhotoActivityFragment(int idPlayer, String imageUri) {

		mImageUriStr = imageUri;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_photo, container, false);

		// Kept for editPhoto, which passes it to the upload manager, so editPhoto must run only
		// after this view has been created.
		mContext = getActivity();

		// GUI
		findViewsAndConfigure(view);

		// Status
		setStatus(STATUS_LOADING);

		// Load image
		loadData();

		// By the time the view is returned, loadData has already replaced the loading status with
		// STATUS_LOADED; ImageLoader fills mPlayerPhoto later.
		return view;
	}

	private void findViewsAndConfigure(View view) {

		// setStatus calls setVisibility on all six containers without null checks, so each of
		// these ids must exist in fragment_photo.
		mCVLoading = view.findViewById(R.id.cv_loading);
		mCVMain = view.findViewById(R.id.cv_content);
		mCVError = view.findViewById(R.id.cv_error);
		mCVErrorNetwork =  view.findViewById(R.id.cv_network_error);
		mCVComplete =  view.findViewById(R.id.cv_ups_complete);
		mCVCancelled =  view.findViewById(R.id.cv_ups_cancelled);

		mPlayerPhoto = (ImageView) view.findViewById(R.id.player_photo);
	}

	/* ********************************************************************************************
	 * Data handling
	 * ******************************************************************************************** */

	public void loadData() {

		// Replaces every ".jpg" in the URI, so "photos/12.jpg" becomes "photos/12_big.jpg"; a URI
		// without ".jpg" is left unchanged.
		if(mImageUriStr!=null)
			mImageUriStr = mImageUriStr.replace(".jpg", "_big.jpg");
		
		applyData(); // Configure GUI
	}

	private void applyData() {
	
		// A blank or whitespace-only URI such as "  " counts as missing and shows
		// common_img_perfil instead of starting a load.
		if (mImageUriStr != null && !mImageUriStr.trim().equals(""))
			ImageLoader.getInstance().displayImage(mImageUriStr, mPlayerPhoto);
		else
			mPlayerPhoto.setImageResource(R.drawable.common_img_perfil);
		
		// This is set as soon as ImageLoader is asked for the image, so the content container can
		// appear while the image is still arriving.
		setStatus(STATUS_LOADED);
	}


	/* ********************************************************************************************
	 * Status
	 * ******************************************************************************************** */

	private void setStatus(int status) {

		// Any value other than the six constants leaves the current visibility unchanged.
		switch (status) {

		case STATUS_ERROR:
			mCVMain.setVisibility(View.GONE);
			mCVLoading.setVisibility(View.GONE);
			mCVError.setVisibility(View.VISIBLE);
			mCVErrorNetwork.setVisibility(View.GONE);
			mCVComplete.setVisibility(View.GONE);
			mCVCancelled.setVisibility(View.GONE);
			break;

		case STATUS_ERROR_NETWORK:
			mCVMain.setVisibility(View.GONE);
			mCVLoading.setVisibility(View.GONE);
			mCVError.setVisibility(View.GONE);
			mCVErrorNetwork.setVisibility(View.VISIBLE);
			mCVComplete.setVisibility(View.GONE);
			mCVCancelled.setVisibility(View.GONE);
			break;

		case STATUS_LOADING:
			mCVMain.setVisibility(View.GONE);
			mCVLoading.setVisibility(View.VISIBLE);
			mCVError.setVisibility(View.GONE);
			mCVErrorNetwork.setVisibility(View.GONE);
			mCVComplete.setVisibility(View.GONE);
			mCVCancelled.setVisibility(View.GONE);
			break;

		case STATUS_LOADED:
			mCVMain.setVisibility(View.VISIBLE);
			mCVLoading.setVisibility(View.GONE);
			mCVError.setVisibility(View.GONE);
			mCVErrorNetwork.setVisibility(View.GONE);
			mCVComplete.setVisibility(View.GONE);
			mCVCancelled.setVisibility(View.GONE);
			break;

		case STATUS_COMPLETE:
			mCVMain.setVisibility(View.GONE);
			mCVLoading.setVisibility(View.GONE);
			mCVError.setVisibility(View.GONE);
			mCVErrorNetwork.setVisibility(View.GONE);
			mCVComplete.setVisibility(View.VISIBLE);
			mCVCancelled.setVisibility(View.GONE);
			break;

		case STATUS_CANCELLED:
			mCVMain.setVisibility(View.GONE);
			mCVLoading.setVisibility(View.GONE);
			mCVError.setVisibility(View.GONE);
			mCVErrorNetwork.setVisibility(View.GONE);
			mCVComplete.setVisibility(View.GONE);
			mCVCancelled.setVisibility(View.VISIBLE);
			break;
		}
	}

	/* ********************************************************************************************
	 * Image handling
	 * ******************************************************************************************** */

	/** Forwards activity results to the photo upload manager, if one exists. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// The manager exists only after editPhoto has run once, so results arriving before that go
		// only to the superclass.
		if(mPhotoUploadManager!=null)
			mPhotoUploadManager.onActivityResult(requestCode, resultCode, data);
	}

	public void editPhoto() {

		// The manager and its listener are created once and reused on later calls.
		if(mPhotoUploadManager==null) {
			mPhotoUploadManager = new PhotoUploadManager(mContext, new PhotoUploadManager.PhotoUploadManagerListener() {

				@Override
				public void photoStartActivityForResult(Intent intent, int requestCode) {
					// Starting the picker from the fragment sends its result back through
					// onActivityResult above, which passes it on to the manager.
					startActivityForResult(intent, requestCode);
				}

				@Override
				public void onStartPhotoUpload(Bitmap image) {
					// The loading container stays visible until one of the callbacks below changes
					// the status.
					setStatus(STATUS_LOADING); 
				}

				@Override
				public void onTakePhotoCancelled() {
					setStatus(STATUS_LOADED); 
				}

				@Override
				public void onPhotoUploaded(Bitmap image) {
					setStatus(STATUS_LOADED); 
					// The uploaded bitmap is shown directly rather than reloaded from
					// mImageUriStr.
					mAvatar = image; 
					mPlayerPhoto.setImageBitmap(mAvatar);
					mPlayerPhoto.setVisibility(View.VISIBLE);
				}

				@Override
				public void onPhotoUploadFailed(String localizedError) {

					// Shows the error container and an alert carrying the manager's localized
					// message.
					setStatus(STATUS_ERROR); 
					Crouton.makeText(getActivity(), localizedError, Style.ALERT).show(); 

				}});
		}

		// Runs on every call, including the first one, once the manager exists.
		mPhotoUploadManager.selectPhoto(mContext);
	}
}
