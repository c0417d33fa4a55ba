/*
 * Renders a contact list that mixes player rows with two section headers, and each row's look
 * depends on the player id of its PlayerOldDTO. The header constants select a header block,
 * positive ids are registered players, and zero marks an address-book contact outside the service.
 * getView binds recycled rows through a ViewHolder and wires buttons that send asynchronous
 * requests through PlayersLogic: friendship requests, mail invitations, or acceptance and
 * rejection of incoming invitations. Rows switch state before the server answers, and the
 * invitation failure callback puts the buttons back. Header counts come from two setters and show
 * zero until those are called.
 */
package com.solvezo.solvezo.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;
import com.solvezo.solvezo.sgen.model.dto.BoolResultDTO;
import com.solvezo.solvezo.sgen.model.dto.EmailDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerOldDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerRequestFriendshipRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultOldBoolDTO;
import com.solvezo.solvezo.sgen.model.dto.SaveMailInvitationsRequestDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;
import com.solvezo.solvezo.views.PlayerImageView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to show users list
 * 
 */
public class PlayersOldAdapter extends BaseAdapter {
	
	/**
	 * Sentinel player ids: an item carrying one of these is drawn as a section header instead of a
	 * player row.
	 */
	public static final int HEADER_USER_IN_YWP = -1;
	public static final int HEADER_USER_OUT_OF_YWP = -2;

	private LayoutInflater inflater = null;
	private List<PlayerOldDTO> mData;
	/**
	 * Counts shown in the two headers through a plural string resource.
	 */
	private int mNumContactsOutOfYWP;
	private int mNumConctactsInYWP;
	private Context ctx;

	public PlayersOldAdapter(Context c, List<PlayerOldDTO> data) {
		mData = data;
		inflater = LayoutInflater.from(c);
		this.ctx = c;
	}

	public int getCount() {
		return mData.size();
	}

	public PlayerOldDTO getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return getItem(position).getIdPlayer();
	}

	/**
	 * One layout holds both header blocks and the player row, so every branch sets the visibility
	 * of all three; otherwise a recycled view would keep the blocks of its previous item.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_users, parent, false);
			holder = new ViewHolder();
			holder.cvRow = (LinearLayout) convertView.findViewById(R.id.cv_row);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvUserMail = (TextView) convertView.findViewById(R.id.tv_mail);
			holder.ivAvatar = (PlayerImageView) convertView.findViewById(R.id.iv_avatar);
			holder.btInvite = (Button) convertView.findViewById(R.id.bt_invite_user);
			holder.btAcceptInvitation = (ImageView) convertView.findViewById(R.id.bt_accept_invitation);
			holder.btRejectInvitation = (ImageView) convertView.findViewById(R.id.bt_reject_invitation);
			holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
			holder.cvHeaderIn = (LinearLayout) convertView.findViewById(R.id.cv_header_in);
			holder.tvNumContactsIn = (TextView) convertView.findViewById(R.id.tv_num_contacts_in);
			holder.cvHeaderOut = (LinearLayout) convertView.findViewById(R.id.cv_header_out);
			holder.tvNumContactsOut = (TextView) convertView.findViewById(R.id.tv_num_contacts_out);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final PlayerOldDTO contact = getItem(position);
		
		if(contact.getIdPlayer() == HEADER_USER_IN_YWP){
			holder.cvHeaderIn.setVisibility(View.VISIBLE);
			holder.cvHeaderOut.setVisibility(View.GONE);
			holder.cvRow.setVisibility(View.GONE);
			// getQuantityString picks the plural form from the first count and formats the second
			// into it, so a count of 1 gives the singular wording with "1".
			String numContacts = ctx.getResources()
					.getQuantityString(R.plurals.contact, mNumConctactsInYWP, mNumConctactsInYWP);
			holder.tvNumContactsIn.setText(numContacts);
		}else if(contact.getIdPlayer() == HEADER_USER_OUT_OF_YWP){
			holder.cvHeaderIn.setVisibility(View.GONE);
			holder.cvHeaderOut.setVisibility(View.VISIBLE);
			holder.cvRow.setVisibility(View.GONE);
			String numContacts = ctx.getResources()
					.getQuantityString(R.plurals.contact, mNumContactsOutOfYWP, mNumContactsOutOfYWP);
			holder.tvNumContactsOut.setText(numContacts);
		} else{
			holder.cvHeaderIn.setVisibility(View.GONE);
			holder.cvHeaderOut.setVisibility(View.GONE);
			holder.cvRow.setVisibility(View.VISIBLE);
			
			holder.tvUserName.setText(getItem(position).getName());
			//Hide or show the mail
			if(contact.getIdPlayer() > 0){
				holder.tvUserMail.setVisibility(View.GONE);
			}else{
				holder.tvUserMail.setVisibility(View.VISIBLE);
				holder.tvUserMail.setText(contact.getEmail());
			}
			//Show player picture or the default one
			if(contact.getIdPlayer() == 0){
				// Contacts outside the service only have a local avatar URI, decoded through the
				// content resolver; the default picture is used when it is null or the file can't
				// be opened.
				if(contact.getLocalAvatar() != null){
	    			BitmapFactory.Options options = new BitmapFactory.Options();
	    			// A sample size of 2 decodes at half width and half height, a quarter of the
	    			// pixels, which keeps list thumbnails small in memory.
	    			options.inSampleSize = 2;
	    			try {
						InputStream is = ctx.getContentResolver().openInputStream(Uri.parse(contact.getLocalAvatar()));
						try {
							Bitmap bm = BitmapFactory.decodeStream(is, null, options);
							holder.ivAvatar.setImageBitmap(bm);
						} finally {
							// Closing happens in the finally block so the stream is released even
							// if decoding throws; a failed close is only logged.
							if (is != null) {
								try {
									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						holder.ivAvatar.commonInitialization();
					}
	    		}else{
	    			holder.ivAvatar.commonInitialization();
	    		}
			}else{
				if(contact.getPhoto() != null){
					// Registered players load their photo remotely, with the relative photo path
					// appended to the players base URL.
					holder.ivAvatar.setupWithPlayer(
						contact.getIdPlayer(), 
						ctx.getString(R.string.YWP_URLBASE_PLAYERS) + contact.getPhoto());
				}
				else{
					holder.ivAvatar.commonInitialization();
				}
			}
			
			// Only ids of zero or more get their buttons configured; the info text is hidden here
			// and shown again only after an accept or reject click.
			if(contact.getIdPlayer() >= 0){
				holder.tvInfo.setVisibility(View.GONE);
				//Chequear si es una invitacion pendiente
				if(contact.isInvitation()){
					holder.btInvite.setVisibility(View.GONE);
					holder.btAcceptInvitation.setVisibility(View.VISIBLE);
					holder.btRejectInvitation.setVisibility(View.VISIBLE);
					
					// Final copies let the click listeners reach these views, and the same views
					// go to acceptInvitation so its failure callback can undo the change.
					final View btAccept = holder.btAcceptInvitation;
					final View btReject = holder.btRejectInvitation;
					final TextView tvInfo = holder.tvInfo;
					
					holder.btAcceptInvitation.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							
							AnalyticsMethods.trackEvent(ctx,
		                            "GA_PLAYER_FRIENDS",
		                            "UI_ACTION_BUTTON",
		                            "ACTION_BUTTON_PRESS",
		                            "BUTTON_FRIEND_ACCEPT_INVITATION");
							
							// The request is sent first, then the row switches at once to the
							// accepted label without waiting for the server; a later failure
							// brings the buttons back.
							acceptInvitation(true, contact.getIdPlayer(), btAccept, btReject, tvInfo);
							btAccept.setVisibility(View.GONE);
							btReject.setVisibility(View.GONE);
							tvInfo.setVisibility(View.VISIBLE);
							tvInfo.setText(R.string.contact_cell_accepted);
							
						}
					});
					
					holder.btRejectInvitation.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							
							AnalyticsMethods.trackEvent(ctx,
		                            "GA_PLAYER_FRIENDS",
		                            "UI_ACTION_BUTTON",
		                            "ACTION_BUTTON_PRESS",
		                            "BUTTON_FRIEND_REJECT_INVITATION");
							
							// Same flow as accepting, with false selecting the reject call.
							acceptInvitation(false, contact.getIdPlayer(), btAccept, btReject, tvInfo);
							btAccept.setVisibility(View.GONE);
							btReject.setVisibility(View.GONE);
							tvInfo.setVisibility(View.VISIBLE);
							tvInfo.setText(R.string.contact_cell_rejected);
							
						}
					});
				}
				else{
					//Chequear si es friend o no
					holder.btInvite.setVisibility(View.VISIBLE);
					holder.btAcceptInvitation.setVisibility(View.GONE);
					holder.btRejectInvitation.setVisibility(View.GONE);
					
					if(contact.getIsPFR()){
						holder.btInvite.setText(R.string.contact_cell_pendent);
						holder.btInvite.setBackgroundResource(R.drawable.common_button_default_checked);
						
						// A no-op listener replaces any listener left from a recycled row, so
						// tapping a pending or friend button does nothing.
						holder.btInvite.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								
							}
						});
						
					}else if(contact.getIsFriend()){
						holder.btInvite.setText(R.string.contact_cell_friend);
						holder.btInvite.setBackgroundResource(R.drawable.common_button_default_checked);
						
						holder.btInvite.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								
							}
						});
						
					}else{
						holder.btInvite.setBackgroundResource(R.drawable.shape_button_ywpcolor_selector);
				
						final Button bt = holder.btInvite;
						// Positive ids get an add button that sends a friendship request with no
						// callback, then marks the contact selected so later bindings keep the
						// pending look.
						if(contact.getIdPlayer() > 0){
							holder.btInvite.setText(R.string.add);
							
							holder.btInvite.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									
									//Mandar request
									PlayerRequestFriendshipRequestDTO request = new PlayerRequestFriendshipRequestDTO();
									request.setIdSession(SessionManager.getSession(ctx));
									request.setIdPlayerToRequest(contact.getIdPlayer());
									
									PlayersLogic.getInstance().asyncPlayerRequestFriendship(request, null, YWPServicesConstants.SERVICE_PLAYER_REQUEST_FRIENDSHIP);
									//Cambiar el color
									bt.setBackgroundResource(R.drawable.common_button_default_checked);
									contact.setSelected(true);
									bt.setText(R.string.contact_cell_pendent);
								}
							});
						}
						//Si es uno que no esta en el playYWP, mostrar invitar y enviar mail
						else if(contact.getIdPlayer() == 0){
							holder.btInvite.setText(R.string.invite);
							holder.btInvite.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									
									// Marking the contact selected survives recycling, since the
									// check below redraws it as pending.
									sendInvitationByMail(contact.getEmail(), contact.getName());
									//Cambiar el color
									bt.setBackgroundResource(R.drawable.common_button_default_checked);
									contact.setSelected(true);
									bt.setText(R.string.contact_cell_pendent);
								}
							});
						}
						
						// Contacts already asked or invited from this list override the button set
						// just above: pending look and no listener, so the row can't send a second
						// request.
						if(contact.getSelected()){
							holder.btInvite.setBackgroundResource(R.drawable.common_button_default_checked);
							holder.btInvite.setText(R.string.contact_cell_pendent);
							holder.btInvite.setOnClickListener(null);
						}
					}
				}
			}
			
			// Non-editable contacts hide the invite button whatever state was chosen above; the
			// accept and reject buttons are left as set.
			if(!contact.isEditable()){
				holder.btInvite.setVisibility(View.GONE);
			}
			
		}

		return convertView;
	}
	
	/**
	 * Wraps one name and address in a one-element list for the batch mail invitation request, sent
	 * with the session id; success needs no UI change because the row already shows pending.
	 */
	private void sendInvitationByMail(String email, String name){
		
		SaveMailInvitationsRequestDTO request = new SaveMailInvitationsRequestDTO();
		request.setIdSession(SessionManager.getSession(ctx));
		EmailDTO emailDto = new EmailDTO();
		emailDto.setEmail(email);
		emailDto.setName(name);
		List<EmailDTO> emails = new ArrayList<EmailDTO>();
		emails.add(emailDto);
		request.setEmailList(emails);
		
		PlayersLogic.getInstance().asyncSaveMailInvitations(request, 
				new SimpleNotifiedHttpClient<ResultOldBoolDTO>() {

			@Override
			public void onSuccess(ResultOldBoolDTO result) {
				// OK, nothing to do
			}

			@Override
			public void onFailure(int errorCode) {
				// ctx must be an Activity for the cast; an error code of -1 shows the connection
				// message, any other code the generic failure message.
				if (errorCode == -1) {
					Crouton.makeText((Activity) ctx, R.string.connection_error, Style.ALERT).show();
				} else {
					Crouton.makeText((Activity) ctx, R.string.failure_alert, Style.ALERT).show();
				}
			}
			
		}, YWPServicesConstants.SERVICE_PLAYER_INVITE_BY_EMAIL);
	}
	
	/**
	 * Sends either the accept or the reject call for the player id with one shared callback; on
	 * failure it alerts, shows the two buttons again and hides the info text, reversing what the
	 * click handler did.
	 */
	private void acceptInvitation(boolean accept, int idPlayer, final View acceptView, final View rejectView, final View infoView){
		SimpleNotifiedHttpClient<BoolResultDTO> delegate = new SimpleNotifiedHttpClient<BoolResultDTO>() {

			@Override
			public void onSuccess(BoolResultDTO result) {
				
			}

			@Override
			public void onFailure(int errorCode) {
				if (errorCode == -1) {
					Crouton.makeText((Activity) ctx, R.string.connection_error, Style.ALERT).show();
				} else {
					Crouton.makeText((Activity) ctx, R.string.failure_alert, Style.ALERT).show();
				}
				
				acceptView.setVisibility(View.VISIBLE);
				rejectView.setVisibility(View.VISIBLE);
				infoView.setVisibility(View.GONE);
			}
			
		};
		
		if(accept){
			PlayersLogic.getInstance().asyncPlayerInvitationAccept(SessionManager.getSession(ctx), idPlayer, 
					delegate, YWPServicesConstants.SERVICE_PLAYER_INVITATION_ACCEPT);
		}else{
			PlayersLogic.getInstance().asyncPlayerInvitationReject(SessionManager.getSession(ctx), idPlayer, 
					delegate, YWPServicesConstants.SERVICE_PLAYER_INVITATION_REJECT);
		}
	}

	/**
	 * Only swaps the list reference; no change notification is sent from here.
	 */
	public void setData(List<PlayerOldDTO> result) {
		mData = result;
	}
	
	public void setNumContactsOutOfYWP(int num){
		mNumContactsOutOfYWP = num;
	}
	
	public void setNumConctactsInYWP(int num){
		mNumConctactsInYWP = num;
	}

	/**
	 * Caches a row's child views in the view tag so rebinding skips the findViewById lookups.
	 */
	static class ViewHolder {
		LinearLayout cvRow;
		PlayerImageView ivAvatar;
		TextView tvUserName;
		TextView tvUserMail;
		TextView tvInfo;
		Button btInvite;
		ImageView btAcceptInvitation;
		ImageView btRejectInvitation;
		
		LinearLayout cvHeaderIn;
		TextView tvNumContactsIn;
		LinearLayout cvHeaderOut;
		TextView tvNumContactsOut;
	}
}
