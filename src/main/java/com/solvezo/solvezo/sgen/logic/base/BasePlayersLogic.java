/*
 * Wraps a player and friendship web service in Java calls: each operation turns its arguments into
 * a request DTO, builds a URL from a templated path, and sends it either as an HTTP GET with query
 * parameters or as a POST with a JSON body. The reply is parsed into response DTOs. Each operation
 * has four entry points: a blocking DTO method that does the work, a blocking overload that fills
 * the DTO from loose arguments, and two asynchronous overloads that wrap the DTO in a private
 * loader and submit it to a shared four-thread pool. URL rewriting, headers and hooks around
 * execution are handed to the LogicHelper singleton, and the HTTP client comes from the
 * HttpClientHelper singleton.
 */
package com.solvezo.solvezo.sgen.logic.base;

import android.text.TextUtils;
import android.util.Log;

import com.solvezo.solvezo.sgen.logic.HttpOperation;
import com.solvezo.solvezo.sgen.logic.LogicHelper;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponse;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponseImpl;
import com.solvezo.solvezo.sgen.logic.utils.ConnectionLoader;
import com.solvezo.solvezo.sgen.logic.utils.HttpClientHelper;
import com.solvezo.solvezo.sgen.logic.utils.LogicUtils;
import com.solvezo.solvezo.sgen.logic.utils.NotifiedHttpRequest;
import com.solvezo.solvezo.sgen.model.dto.BoolResultDTO;
import com.solvezo.solvezo.sgen.model.dto.EmailDTO;
import com.solvezo.solvezo.sgen.model.dto.FriendsSearchRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.FriendsSearchResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetPlayersRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetPlayersResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerEmailsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerEmailsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerFriendRequestsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerFriendRequestsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerFriendsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerFriendsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerFriendRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerRequestFriendshipRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultOldBoolDTO;
import com.solvezo.solvezo.sgen.model.dto.SaveMailInvitationsRequestDTO;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The executor is the only field. Every blocking call builds its own cookie store, context,
 * request and parsed result. Calls therefore share state only through the executor and the two
 * helper singletons they fetch on each call.
 */
public class BasePlayersLogic {
	/**
	 * Adapter that lets the thread pool run getPlayers. The request, listener and tag go to
	 * ConnectionLoader, and this class only overrides its doInBackground hook to forward the
	 * request. The same shape repeats for every operation below; only the DTO type and the
	 * delegated method change.
	 */
	private static class GetPlayersLoader extends ConnectionLoader<GetPlayersRequestDTO> {
		/**
		 * Back-reference to the owning logic object. The nested class is static, so it has no
		 * implicit outer instance and must be handed one.
		 */
		final BasePlayersLogic mLogic;
	
		/**
		 * The listener and integer tag are passed through to ConnectionLoader untouched; this
		 * class never reads them.
		 */
		public GetPlayersLoader(BasePlayersLogic logic, GetPlayersRequestDTO request, NotifiedHttpRequest listener, int tag) {
			super(request, listener, tag);
			
			mLogic = logic;
		}
		
		/**
		 * Any exception from getPlayers, including the interrupt exceptions it throws between
		 * stages, propagates out of this hook instead of being handled here.
		 */
		@Override
		protected BetterHttpResponse doInBackground(GetPlayersRequestDTO request) throws Exception {
			return mLogic.getPlayers(request);
		}	
	}
	
	/**
	 * Carries a PlayerRequestFriendshipRequestDTO to playerRequestFriendship on a pool thread.
	 */
	private static class PlayerRequestFriendshipLoader extends ConnectionLoader<PlayerRequestFriendshipRequestDTO> {
		final BasePlayersLogic mLogic;
	
		public PlayerRequestFriendshipLoader(BasePlayersLogic logic, PlayerRequestFriendshipRequestDTO request, NotifiedHttpRequest listener, int tag) {
			super(request, listener, tag);
			
			mLogic = logic;
		}
		
		@Override
		protected BetterHttpResponse doInBackground(PlayerRequestFriendshipRequestDTO request) throws Exception {
			return mLogic.playerRequestFriendship(request);
		}	
	}
	
	/**
	 * PlayerRemoveFriendLoader, PlayerInvitationAcceptLoader and PlayerInvitationRejectLoader all
	 * carry a PlayerFriendRequestDTO, so the compiler cannot tell them apart. Only the delegated
	 * method differs, and picking the wrong class in an async method sends the request to another
	 * endpoint without any error.
	 */
	private static class PlayerRemoveFriendLoader extends ConnectionLoader<PlayerFriendRequestDTO> {
		final BasePlayersLogic mLogic;
	
		public PlayerRemoveFriendLoader(BasePlayersLogic logic, PlayerFriendRequestDTO request, NotifiedHttpRequest listener, int tag) {
			super(request, listener, tag);
			
			mLogic = logic;
		}
		
		@Override
		protected BetterHttpResponse doInBackground(PlayerFriendRequestDTO request) throws Exception {
			return mLogic.playerRemoveFriend(request);
		}	
	}
	
	/**
	 * Same DTO type as the remove loader, but forwards to playerInvitationAccept.
	 */
	private static class PlayerInvitationAcceptLoader extends ConnectionLoader<PlayerFriendRequestDTO> {
		final BasePlayersLogic mLogic;
	
		public PlayerInvitationAcceptLoader(BasePlayersLogic logic, PlayerFriendRequestDTO request, NotifiedHttpRequest listener, int tag) {
			super(request, listener, tag);
			
			mLogic = logic;
		}
		
		@Override
		protected BetterHttpResponse doInBackground(PlayerFriendRequestDTO request) throws Exception {
			return mLogic.playerInvitationAccept(request);
		}	
	}
	
	/**
	 * Same DTO type again; forwards to playerInvitationReject.
	 */
	private static class PlayerInvitationRejectLoader extends ConnectionLoader<PlayerFriendRequestDTO> {
		final BasePlayersLogic mLogic;
	
		public PlayerInvitationRejectLoader(BasePlayersLogic logic, PlayerFriendRequestDTO request, NotifiedHttpRequest listener, int tag) {
			super(request, listener, tag);
			
			mLogic = logic;
		}
		
		@Override
		protected BetterHttpResponse doInBackground(PlayerFriendRequestDTO request) throws Exception {
			return mLogic.playerInvitationReject(request);
		}	
	}
	
	/**
	 * Forwards a FriendsSearchRequestDTO to friendsSearch, the GET search over players.
	 */
	private static class FriendsSearchLoader extends ConnectionLoader<FriendsSearchRequestDTO> {
		final BasePlayersLogic mLogic;
	
		public FriendsSearchLoader(BasePlayersLogic logic, FriendsSearchRequestDTO request, NotifiedHttpRequest listener, int tag) {
			super(request, listener, tag);
			
			mLogic = logic;
		}
		
		@Override
		protected BetterHttpResponse doInBackground(FriendsSearchRequestDTO request) throws Exception {
			return mLogic.friendsSearch(request);
		}	
	}
	
	/**
	 * Forwards a ListPlayerEmailsRequestDTO to listPlayerEmails, which posts its list of
	 * addresses.
	 */
	private static class ListPlayerEmailsLoader extends ConnectionLoader<ListPlayerEmailsRequestDTO> {
		final BasePlayersLogic mLogic;
	
		public ListPlayerEmailsLoader(BasePlayersLogic logic, ListPlayerEmailsRequestDTO request, NotifiedHttpRequest listener, int tag) {
			super(request, listener, tag);
			
			mLogic = logic;
		}
		
		@Override
		protected BetterHttpResponse doInBackground(ListPlayerEmailsRequestDTO request) throws Exception {
			return mLogic.listPlayerEmails(request);
		}	
	}
	
	/**
	 * Forwards to SaveMailInvitations, the one operation whose method name starts with a capital
	 * letter; the call here must match that spelling.
	 */
	private static class SaveMailInvitationsLoader extends ConnectionLoader<SaveMailInvitationsRequestDTO> {
		final BasePlayersLogic mLogic;
	
		public SaveMailInvitationsLoader(BasePlayersLogic logic, SaveMailInvitationsRequestDTO request, NotifiedHttpRequest listener, int tag) {
			super(request, listener, tag);
			
			mLogic = logic;
		}
		
		@Override
		protected BetterHttpResponse doInBackground(SaveMailInvitationsRequestDTO request) throws Exception {
			return mLogic.SaveMailInvitations(request);
		}	
	}
	
	/**
	 * Forwards a ListPlayerFriendsRequestDTO to listPlayerFriends.
	 */
	private static class ListPlayerFriendsLoader extends ConnectionLoader<ListPlayerFriendsRequestDTO> {
		final BasePlayersLogic mLogic;
	
		public ListPlayerFriendsLoader(BasePlayersLogic logic, ListPlayerFriendsRequestDTO request, NotifiedHttpRequest listener, int tag) {
			super(request, listener, tag);
			
			mLogic = logic;
		}
		
		@Override
		protected BetterHttpResponse doInBackground(ListPlayerFriendsRequestDTO request) throws Exception {
			return mLogic.listPlayerFriends(request);
		}	
	}
	
	/**
	 * Forwards a ListPlayerFriendRequestsRequestDTO to listPlayerFriendRequests, the last loader
	 * in the set.
	 */
	private static class ListPlayerFriendRequestsLoader extends ConnectionLoader<ListPlayerFriendRequestsRequestDTO> {
		final BasePlayersLogic mLogic;
	
		public ListPlayerFriendRequestsLoader(BasePlayersLogic logic, ListPlayerFriendRequestsRequestDTO request, NotifiedHttpRequest listener, int tag) {
			super(request, listener, tag);
			
			mLogic = logic;
		}
		
		@Override
		protected BetterHttpResponse doInBackground(ListPlayerFriendRequestsRequestDTO request) throws Exception {
			return mLogic.listPlayerFriendRequests(request);
		}	
	}
	
	/**
	 * Fixed pool of four threads shared by every asynchronous call on this instance. At most four
	 * requests run at once, and further submissions wait in the pool's unbounded queue in the
	 * order they arrive. The cast holds because newFixedThreadPool returns a ThreadPoolExecutor.
	 */
	private final ThreadPoolExecutor mExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
	
	/**
	 * Copies all nineteen filter arguments onto a fresh GetPlayersRequestDTO, nulls included, and
	 * defers to the DTO overload. A null argument later means the matching query parameter is left
	 * out of the URL.
	 */
	public HttpOperation asyncGetPlayers(String idSession, Double latitude, Double longitude, Integer distance, Boolean myFriends, Boolean myClubsGroups, Boolean invitations, Integer usePlayerRestrictionsSex, Integer usePlayerRestrictionsAgeMin, Integer usePlayerRestrictionsAgeMax, Integer usePlayerRestrictionsLevelMin, Integer usePlayerRestrictionsLevelMax, Integer idClub, Integer idGroup, Integer idSport, Integer howMany, Integer page, String searchQuery, Integer orderBy, NotifiedHttpRequest listener, int tag) {
		GetPlayersRequestDTO dto = new GetPlayersRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setLatitude(latitude);
		dto.setLongitude(longitude);
		dto.setDistance(distance);
		dto.setMyFriends(myFriends);
		dto.setMyClubsGroups(myClubsGroups);
		dto.setInvitations(invitations);
		dto.setUsePlayerRestrictionsSex(usePlayerRestrictionsSex);
		dto.setUsePlayerRestrictionsAgeMin(usePlayerRestrictionsAgeMin);
		dto.setUsePlayerRestrictionsAgeMax(usePlayerRestrictionsAgeMax);
		dto.setUsePlayerRestrictionsLevelMin(usePlayerRestrictionsLevelMin);
		dto.setUsePlayerRestrictionsLevelMax(usePlayerRestrictionsLevelMax);
		dto.setIdClub(idClub);
		dto.setIdGroup(idGroup);
		dto.setIdSport(idSport);
		dto.setHowMany(howMany);
		dto.setPage(page);
		dto.setSearchQuery(searchQuery);
		dto.setOrderBy(orderBy);

		return asyncGetPlayers(dto, listener, tag);
	}
	
		/**
		 * Returns as soon as the loader is queued, without waiting for any network work. The
		 * returned operation wraps only the Future, while the listener and tag travel inside the
		 * loader.
		 */
		public HttpOperation asyncGetPlayers(GetPlayersRequestDTO request, NotifiedHttpRequest listener, int tag) {
		Future<?> future = mExecutor.submit(new GetPlayersLoader(this, request, listener, tag));
		
		return new BaseHttpOperation(future);
	}
	
	/**
	 * Blocking twin of the argument-list asyncGetPlayers. It fills the DTO the same way, but the
	 * whole round trip runs on the calling thread.
	 */
	public BetterHttpResponse getPlayers(String idSession, Double latitude, Double longitude, Integer distance, Boolean myFriends, Boolean myClubsGroups, Boolean invitations, Integer usePlayerRestrictionsSex, Integer usePlayerRestrictionsAgeMin, Integer usePlayerRestrictionsAgeMax, Integer usePlayerRestrictionsLevelMin, Integer usePlayerRestrictionsLevelMax, Integer idClub, Integer idGroup, Integer idSport, Integer howMany, Integer page, String searchQuery, Integer orderBy) throws Exception {
		GetPlayersRequestDTO dto = new GetPlayersRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setLatitude(latitude);
		dto.setLongitude(longitude);
		dto.setDistance(distance);
		dto.setMyFriends(myFriends);
		dto.setMyClubsGroups(myClubsGroups);
		dto.setInvitations(invitations);
		dto.setUsePlayerRestrictionsSex(usePlayerRestrictionsSex);
		dto.setUsePlayerRestrictionsAgeMin(usePlayerRestrictionsAgeMin);
		dto.setUsePlayerRestrictionsAgeMax(usePlayerRestrictionsAgeMax);
		dto.setUsePlayerRestrictionsLevelMin(usePlayerRestrictionsLevelMin);
		dto.setUsePlayerRestrictionsLevelMax(usePlayerRestrictionsLevelMax);
		dto.setIdClub(idClub);
		dto.setIdGroup(idGroup);
		dto.setIdSport(idSport);
		dto.setHowMany(howMany);
		dto.setPage(page);
		dto.setSearchQuery(searchQuery);
		dto.setOrderBy(orderBy);

		return getPlayers(dto);
	}
	
	/**
	 * Sends a GET to the Players endpoint and returns the raw response, its entity and the parsed
	 * body together. The steps run in a fixed order: build the templated URL, append non-null
	 * filters, let LogicHelper rewrite it, execute with headers and hooks, then read, preprocess
	 * and parse the body. A set interrupt flag at any of four checkpoints raises a plain Exception
	 * whose message names the method and the stage: Start, Pre execute, Post execute or End.
	 */
	public BetterHttpResponse getPlayers(GetPlayersRequestDTO request) throws Exception {
		// A fresh cookie store on every call, bound to the context below, so cookies from this
		// response do not reach the next call through this context. LogicHelper's pre and post
		// hooks receive the store and may read or fill it.
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		// isInterrupted only reads the flag and does not clear it, so the flag stays set for the
		// later checkpoints and for the pool thread.
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - getPlayers"+" Start");
		
		// The ${...} placeholders are left for LogicHelper and LogicUtils to fill; the fixed
		// segment after them selects the endpoint.
		String resource = "${ws_base}/${base_service}/Players";
		// Order matters: preInjectURLParameters sees the raw template together with the request,
		// and only its output goes through LogicUtils.fixSystemProperties.
		resource = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(resource, request));
		// URLEncoder turns a pipe into %7C, so a path such as a/b|c becomes a/b%7Cc. This runs
		// before the query string is appended, whose values URLEncoder already escapes, and before
		// postInjectURLParameters, so any pipe that hook adds stays unescaped.
		resource = resource.replace("|", URLEncoder.encode("|", "UTF-8"));
		
		// Collects name=value pairs in the fixed order of the checks below. Only non-null DTO
		// fields are sent, so a null field is omitted rather than sent as an empty value.
		List<String> uriParams = new ArrayList<String>();
		String tmpVal;
		// String.valueOf gives each value its text form before encoding. A Double 41.5 becomes
		// 41.5 and a Boolean true becomes true, while URLEncoder escapes a space as + and an
		// ampersand as %26.
		if(request.getIdSession() != null) {
			tmpVal = String.valueOf(request.getIdSession());
			
			uriParams.add("idSession="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getLatitude() != null) {
			tmpVal = String.valueOf(request.getLatitude());
			
			uriParams.add("latitude="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getLongitude() != null) {
			tmpVal = String.valueOf(request.getLongitude());
			
			uriParams.add("longitude="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getDistance() != null) {
			tmpVal = String.valueOf(request.getDistance());
			
			uriParams.add("distance="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getMyFriends() != null) {
			tmpVal = String.valueOf(request.getMyFriends());
			
			uriParams.add("myFriends="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getMyClubsGroups() != null) {
			tmpVal = String.valueOf(request.getMyClubsGroups());
			
			uriParams.add("myClubsGroups="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getInvitations() != null) {
			tmpVal = String.valueOf(request.getInvitations());
			
			uriParams.add("invitations="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		// The four restriction fields and idClub, idGroup, idSport, howMany and page are Integers,
		// so they only ever produce digits and an optional minus sign, which URLEncoder leaves as
		// they are.
		if(request.getUsePlayerRestrictionsSex() != null) {
			tmpVal = String.valueOf(request.getUsePlayerRestrictionsSex());
			
			uriParams.add("usePlayerRestrictionsSex="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getUsePlayerRestrictionsAgeMin() != null) {
			tmpVal = String.valueOf(request.getUsePlayerRestrictionsAgeMin());
			
			uriParams.add("usePlayerRestrictionsAgeMin="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getUsePlayerRestrictionsAgeMax() != null) {
			tmpVal = String.valueOf(request.getUsePlayerRestrictionsAgeMax());
			
			uriParams.add("usePlayerRestrictionsAgeMax="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getUsePlayerRestrictionsLevelMin() != null) {
			tmpVal = String.valueOf(request.getUsePlayerRestrictionsLevelMin());
			
			uriParams.add("usePlayerRestrictionsLevelMin="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getUsePlayerRestrictionsLevelMax() != null) {
			tmpVal = String.valueOf(request.getUsePlayerRestrictionsLevelMax());
			
			uriParams.add("usePlayerRestrictionsLevelMax="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getIdClub() != null) {
			tmpVal = String.valueOf(request.getIdClub());
			
			uriParams.add("idClub="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getIdGroup() != null) {
			tmpVal = String.valueOf(request.getIdGroup());
			
			uriParams.add("idGroup="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getIdSport() != null) {
			tmpVal = String.valueOf(request.getIdSport());
			
			uriParams.add("idSport="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getHowMany() != null) {
			tmpVal = String.valueOf(request.getHowMany());
			
			uriParams.add("howMany="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getPage() != null) {
			tmpVal = String.valueOf(request.getPage());
			
			uriParams.add("page="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		// searchQuery is the only free-text value in this request. A query of tennis & padel is
		// sent as searchQuery=tennis+%26+padel, so an ampersand inside it cannot split the
		// parameter list.
		if(request.getSearchQuery() != null) {
			tmpVal = String.valueOf(request.getSearchQuery());
			
			uriParams.add("searchQuery="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getOrderBy() != null) {
			tmpVal = String.valueOf(request.getOrderBy());
			
			uriParams.add("orderBy="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		
		// The question mark is added only when at least one parameter exists. With idSession abc
		// and page 2 set and everything else null, the suffix is ?idSession=abc&page=2. The path
		// must not already hold a query string, because this appends a second ? rather than &.
		if(!uriParams.isEmpty()) {
			resource += "?"+TextUtils.join("&", uriParams);
		}
		
		// Runs after the query string is built, so this hook sees the complete URL, parameters
		// included, and may rewrite it.
		resource = LogicHelper.getInstance().postInjectURLParameters(resource, request);
		// Logs the final URL at debug level under a tag made of the class name plus ::getPlayers.
		Log.d(BasePlayersLogic.class.getName() + "::getPlayers", "SENT:" + resource);
		
		// The client is fetched from the HttpClientHelper singleton on each call rather than
		// created here.
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		
		// HttpGet parses the string as a URI, so an illegal character left unescaped in the path
		// raises IllegalArgumentException here, before any network activity.
		HttpGet httpget = new HttpGet(resource);
		
		// Last checkpoint before the network call. Once execute has started, a set flag is only
		// noticed after the response arrives.
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - getPlayers"+" Pre execute");
		
		// Headers go on first, then preExecute receives the client, request, cookie store and
		// context, execute sends the request with that context, and postExecute sees the response
		// before the body is read. Moving addHeaders after preExecute would hide the headers from
		// that hook.
		LogicHelper.getInstance().addHeaders(httpget);
		LogicHelper.getInstance().preExecute(httpclient, httpget, cookieStore, localContext);
		// Passing localContext is what binds the per-call cookie store to this request; execute
		// blocks until the status line and headers arrive.
		HttpResponse response = httpclient.execute(httpget, localContext);
		LogicHelper.getInstance().postExecute(httpclient, httpget, response, cookieStore);
		
		HttpEntity resEntity = response.getEntity();
		
		// getPlayers aborts the request before throwing at this checkpoint. The other operations
		// throw at the same point without calling abort.
		if(Thread.currentThread().isInterrupted()) {
			httpget.abort();
			throw new Exception("Thread interrupted - getPlayers"+" Post execute");
		}
		
		// Reads the whole body into one string through LogicUtils, using the entity's content
		// stream.
		String line = LogicUtils.convertStreamToString(resEntity.getContent());
		
		// preprocessResponse may rewrite the raw text before it is logged and parsed, so the
		// RECEIVED log shows the processed form.
		line = LogicHelper.getInstance().preprocessResponse(line);
		
				
		Log.d(BasePlayersLogic.class.getName() + "::getPlayers", "RECEIVED:" + line);
		
		// Stays null when the body is empty, or when its top-level JSON value is neither an object
		// nor an array, for example a bare number, string or null literal.
		Object loadedObject = null;
		
		if(line.length() > 0) {
			// nextValue reads only the first JSON value and ignores any text after it. Malformed
			// text throws JSONException, which leaves this method as its declared Exception.
			Object result = new JSONTokener(line).nextValue();
			
			// A top-level object maps to a single GetPlayersResponseDTO.
			if (result instanceof JSONObject) {
				GetPlayersResponseDTO resObject = GetPlayersResponseDTO.create((JSONObject) result);
				loadedObject = resObject;
				
			} else if (result instanceof JSONArray) {				
				// A top-level array maps to a List in the same order. getJSONObject throws if any
				// element is not an object, so an array such as [1,2] fails the whole call.
				JSONArray jsonArray = (JSONArray) result;
				
				List<GetPlayersResponseDTO> jsonResultList = new ArrayList<GetPlayersResponseDTO>();
				
				// For an array of three objects the loop runs with indexes 0, 1 and 2 and the list
				// ends with three DTOs. An empty array gives an empty list, not null.
				for(int jsonResultListIndex = 0; jsonResultListIndex < jsonArray.length(); ++jsonResultListIndex) {
					GetPlayersResponseDTO resObject = GetPlayersResponseDTO.create(jsonArray.getJSONObject(jsonResultListIndex));
				
					jsonResultList.add(resObject);
				}
				
				loadedObject = jsonResultList;
			}
		}
		
		// Bundles the raw response, its entity and the parsed value. A consumer has to check
		// whether the parsed value is a single DTO, a List or null.
		BetterHttpResponseImpl retD = new BetterHttpResponseImpl(response, resEntity, loadedObject);
		
		// Even after full success, a flag set during reading or parsing discards the result and
		// throws.
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - getPlayers"+" End");
		
		return retD;
	}
	
	
	/**
	 * Fills a PlayerRequestFriendshipRequestDTO with the session and the id of the player to ask,
	 * then queues it through the DTO overload.
	 */
	public HttpOperation asyncPlayerRequestFriendship(String idSession, Integer idPlayerToRequest, NotifiedHttpRequest listener, int tag) {
		PlayerRequestFriendshipRequestDTO dto = new PlayerRequestFriendshipRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setIdPlayerToRequest(idPlayerToRequest);

		return asyncPlayerRequestFriendship(dto, listener, tag);
	}
	
		/**
		 * Same queue-and-wrap step as asyncGetPlayers, with the friendship loader.
		 */
		public HttpOperation asyncPlayerRequestFriendship(PlayerRequestFriendshipRequestDTO request, NotifiedHttpRequest listener, int tag) {
		Future<?> future = mExecutor.submit(new PlayerRequestFriendshipLoader(this, request, listener, tag));
		
		return new BaseHttpOperation(future);
	}
	
	/**
	 * Blocking form; runs the POST on the calling thread.
	 */
	public BetterHttpResponse playerRequestFriendship(String idSession, Integer idPlayerToRequest) throws Exception {
		PlayerRequestFriendshipRequestDTO dto = new PlayerRequestFriendshipRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setIdPlayerToRequest(idPlayerToRequest);

		return playerRequestFriendship(dto);
	}
	
	/**
	 * POST variant of the pipeline. The URL carries no query string, the DTO travels as a JSON
	 * body, and the reply is parsed into BoolResultDTO objects. Cookie store, checkpoints, hook
	 * order and parse rules match getPlayers.
	 */
	public BetterHttpResponse playerRequestFriendship(PlayerRequestFriendshipRequestDTO request) throws Exception {
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - playerRequestFriendship"+" Start");
		
		// Endpoint segment PlayerRequestFriendship; the placeholders are filled as in getPlayers.
		String resource = "${ws_base}/${base_service}/PlayerRequestFriendship";
		resource = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(resource, request));
		resource = resource.replace("|", URLEncoder.encode("|", "UTF-8"));
		// With no query parameters to add, postInjectURLParameters runs straight after the pipe
		// escaping and sees only the path.
		resource = LogicHelper.getInstance().postInjectURLParameters(resource, request);
		Log.d(BasePlayersLogic.class.getName() + "::playerRequestFriendship", "SENT:" + resource);
		
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		
		HttpPost httppost = new HttpPost(resource);
		
		String line;
		
		// The DTO's serialize output is the whole body; nothing from the request is added to the
		// URL here.
		JSONObject jsonObject = request.serialize();
		
		// The body is encoded as UTF-8 bytes. This constructor labels it text/plain, and
		// setContentType below replaces that with application/json, without a charset parameter.
		StringEntity reqEntity = new StringEntity(jsonObject.toString(), "UTF-8");

		// Logs the JSON body separately from the URL, so both halves of a POST show up in the
		// debug log.
		Log.d(BasePlayersLogic.class.getName() + "::playerRequestFriendship", "SENT (application/json):" + jsonObject.toString());
		
		reqEntity.setContentType("application/json");
		httppost.setEntity(reqEntity);
		
		// Checked after the body is built and before any header or hook runs, so nothing has been
		// sent if this throws.
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - playerRequestFriendship"+" Pre execute");
		
		LogicHelper.getInstance().addHeaders(httppost);
		LogicHelper.getInstance().preExecute(httpclient, httppost, cookieStore, localContext);
		HttpResponse response = httpclient.execute(httppost, localContext);
		LogicHelper.getInstance().postExecute(httpclient, httppost, response, cookieStore);
		
		HttpEntity resEntity = response.getEntity();

	
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - playerRequestFriendship"+" Post execute");
		
		line = LogicUtils.convertStreamToString(resEntity.getContent());
		
		line = LogicHelper.getInstance().preprocessResponse(line);
		
				
		Log.d(BasePlayersLogic.class.getName() + "::playerRequestFriendship", "RECEIVED:" + line);
		
		Object loadedObject = null;
		
		// Same parse rule as getPlayers, but objects become BoolResultDTO. An empty body leaves
		// the parsed value null, which a consumer has to handle apart from a parsed result.
		if(line.length() > 0) {
			Object result = new JSONTokener(line).nextValue();
			
			if (result instanceof JSONObject) {
				BoolResultDTO resObject = BoolResultDTO.create((JSONObject) result);
				loadedObject = resObject;
				
			} else if (result instanceof JSONArray) {				
				JSONArray jsonArray = (JSONArray) result;
				
				List<BoolResultDTO> jsonResultList = new ArrayList<BoolResultDTO>();
				
				for(int jsonResultListIndex = 0; jsonResultListIndex < jsonArray.length(); ++jsonResultListIndex) {
					BoolResultDTO resObject = BoolResultDTO.create(jsonArray.getJSONObject(jsonResultListIndex));
				
					jsonResultList.add(resObject);
				}
				
				loadedObject = jsonResultList;
			}
		}
		
		// The response, entity and parsed BoolResultDTO or list are returned together, as in every
		// operation here.
		BetterHttpResponseImpl retD = new BetterHttpResponseImpl(response, resEntity, loadedObject);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - playerRequestFriendship"+" End");
		
		return retD;
	}
	
	
	/**
	 * Takes the session and the friend's id. Accept and reject below take the same two arguments
	 * and the same DTO type, and only the endpoint differs.
	 */
	public HttpOperation asyncPlayerRemoveFriend(String idSession, Integer idPlayerFriend, NotifiedHttpRequest listener, int tag) {
		PlayerFriendRequestDTO dto = new PlayerFriendRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setIdPlayerFriend(idPlayerFriend);

		return asyncPlayerRemoveFriend(dto, listener, tag);
	}
	
		/**
		 * Uses PlayerRemoveFriendLoader; swapping in the accept or reject loader would still
		 * compile.
		 */
		public HttpOperation asyncPlayerRemoveFriend(PlayerFriendRequestDTO request, NotifiedHttpRequest listener, int tag) {
		Future<?> future = mExecutor.submit(new PlayerRemoveFriendLoader(this, request, listener, tag));
		
		return new BaseHttpOperation(future);
	}
	
	/**
	 * Blocking form of the remove request.
	 */
	public BetterHttpResponse playerRemoveFriend(String idSession, Integer idPlayerFriend) throws Exception {
		PlayerFriendRequestDTO dto = new PlayerFriendRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setIdPlayerFriend(idPlayerFriend);

		return playerRemoveFriend(dto);
	}
	
	/**
	 * Posts a PlayerFriendRequestDTO to the PlayerRemoveFriend endpoint and parses BoolResultDTO.
	 * Body building, hooks and checkpoints follow playerRequestFriendship step for step.
	 */
	public BetterHttpResponse playerRemoveFriend(PlayerFriendRequestDTO request) throws Exception {
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - playerRemoveFriend"+" Start");
		
		// For remove, accept and reject, this path segment is the only thing that selects the
		// action on the server side.
		String resource = "${ws_base}/${base_service}/PlayerRemoveFriend";
		resource = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(resource, request));
		resource = resource.replace("|", URLEncoder.encode("|", "UTF-8"));
		resource = LogicHelper.getInstance().postInjectURLParameters(resource, request);
		Log.d(BasePlayersLogic.class.getName() + "::playerRemoveFriend", "SENT:" + resource);
		
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		
		HttpPost httppost = new HttpPost(resource);
		
		String line;
		
		// Same serialize call as the other POSTs, so the JSON body holds whatever
		// PlayerFriendRequestDTO writes for session and friend id.
		JSONObject jsonObject = request.serialize();
		
		StringEntity reqEntity = new StringEntity(jsonObject.toString(), "UTF-8");

		Log.d(BasePlayersLogic.class.getName() + "::playerRemoveFriend", "SENT (application/json):" + jsonObject.toString());
		
		reqEntity.setContentType("application/json");
		httppost.setEntity(reqEntity);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - playerRemoveFriend"+" Pre execute");
		
		LogicHelper.getInstance().addHeaders(httppost);
		LogicHelper.getInstance().preExecute(httpclient, httppost, cookieStore, localContext);
		HttpResponse response = httpclient.execute(httppost, localContext);
		LogicHelper.getInstance().postExecute(httpclient, httppost, response, cookieStore);
		
		HttpEntity resEntity = response.getEntity();

	
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - playerRemoveFriend"+" Post execute");
		
		line = LogicUtils.convertStreamToString(resEntity.getContent());
		
		line = LogicHelper.getInstance().preprocessResponse(line);
		
				
		Log.d(BasePlayersLogic.class.getName() + "::playerRemoveFriend", "RECEIVED:" + line);
		
		Object loadedObject = null;
		
		if(line.length() > 0) {
			Object result = new JSONTokener(line).nextValue();
			
			if (result instanceof JSONObject) {
				BoolResultDTO resObject = BoolResultDTO.create((JSONObject) result);
				loadedObject = resObject;
				
			} else if (result instanceof JSONArray) {				
				JSONArray jsonArray = (JSONArray) result;
				
				List<BoolResultDTO> jsonResultList = new ArrayList<BoolResultDTO>();
				
				for(int jsonResultListIndex = 0; jsonResultListIndex < jsonArray.length(); ++jsonResultListIndex) {
					BoolResultDTO resObject = BoolResultDTO.create(jsonArray.getJSONObject(jsonResultListIndex));
				
					jsonResultList.add(resObject);
				}
				
				loadedObject = jsonResultList;
			}
		}
		
		BetterHttpResponseImpl retD = new BetterHttpResponseImpl(response, resEntity, loadedObject);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - playerRemoveFriend"+" End");
		
		return retD;
	}
	
	
	/**
	 * Builds the same kind of DTO as asyncPlayerRemoveFriend, but it is routed to the accept
	 * endpoint.
	 */
	public HttpOperation asyncPlayerInvitationAccept(String idSession, Integer idPlayerFriend, NotifiedHttpRequest listener, int tag) {
		PlayerFriendRequestDTO dto = new PlayerFriendRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setIdPlayerFriend(idPlayerFriend);

		return asyncPlayerInvitationAccept(dto, listener, tag);
	}
	
		/**
		 * Queues a PlayerInvitationAcceptLoader, whose doInBackground forwards to
		 * playerInvitationAccept.
		 */
		public HttpOperation asyncPlayerInvitationAccept(PlayerFriendRequestDTO request, NotifiedHttpRequest listener, int tag) {
		Future<?> future = mExecutor.submit(new PlayerInvitationAcceptLoader(this, request, listener, tag));
		
		return new BaseHttpOperation(future);
	}
	
	/**
	 * Blocking form of accept.
	 */
	public BetterHttpResponse playerInvitationAccept(String idSession, Integer idPlayerFriend) throws Exception {
		PlayerFriendRequestDTO dto = new PlayerFriendRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setIdPlayerFriend(idPlayerFriend);

		return playerInvitationAccept(dto);
	}
	
	/**
	 * Posts to PlayerInvitationAccept and parses BoolResultDTO, with the same structure as
	 * playerRemoveFriend.
	 */
	public BetterHttpResponse playerInvitationAccept(PlayerFriendRequestDTO request) throws Exception {
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - playerInvitationAccept"+" Start");
		
		// The accept endpoint segment; apart from this string and the log tags, the method body is
		// identical to remove and reject.
		String resource = "${ws_base}/${base_service}/PlayerInvitationAccept";
		resource = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(resource, request));
		resource = resource.replace("|", URLEncoder.encode("|", "UTF-8"));
		resource = LogicHelper.getInstance().postInjectURLParameters(resource, request);
		Log.d(BasePlayersLogic.class.getName() + "::playerInvitationAccept", "SENT:" + resource);
		
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		
		HttpPost httppost = new HttpPost(resource);
		
		String line;
		
		JSONObject jsonObject = request.serialize();
		
		StringEntity reqEntity = new StringEntity(jsonObject.toString(), "UTF-8");

		Log.d(BasePlayersLogic.class.getName() + "::playerInvitationAccept", "SENT (application/json):" + jsonObject.toString());
		
		reqEntity.setContentType("application/json");
		httppost.setEntity(reqEntity);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - playerInvitationAccept"+" Pre execute");
		
		LogicHelper.getInstance().addHeaders(httppost);
		LogicHelper.getInstance().preExecute(httpclient, httppost, cookieStore, localContext);
		HttpResponse response = httpclient.execute(httppost, localContext);
		LogicHelper.getInstance().postExecute(httpclient, httppost, response, cookieStore);
		
		HttpEntity resEntity = response.getEntity();

	
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - playerInvitationAccept"+" Post execute");
		
		line = LogicUtils.convertStreamToString(resEntity.getContent());
		
		line = LogicHelper.getInstance().preprocessResponse(line);
		
				
		Log.d(BasePlayersLogic.class.getName() + "::playerInvitationAccept", "RECEIVED:" + line);
		
		Object loadedObject = null;
		
		if(line.length() > 0) {
			Object result = new JSONTokener(line).nextValue();
			
			if (result instanceof JSONObject) {
				BoolResultDTO resObject = BoolResultDTO.create((JSONObject) result);
				loadedObject = resObject;
				
			} else if (result instanceof JSONArray) {				
				JSONArray jsonArray = (JSONArray) result;
				
				List<BoolResultDTO> jsonResultList = new ArrayList<BoolResultDTO>();
				
				for(int jsonResultListIndex = 0; jsonResultListIndex < jsonArray.length(); ++jsonResultListIndex) {
					BoolResultDTO resObject = BoolResultDTO.create(jsonArray.getJSONObject(jsonResultListIndex));
				
					jsonResultList.add(resObject);
				}
				
				loadedObject = jsonResultList;
			}
		}
		
		BetterHttpResponseImpl retD = new BetterHttpResponseImpl(response, resEntity, loadedObject);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - playerInvitationAccept"+" End");
		
		return retD;
	}
	
	
	/**
	 * Builds the same DTO once more, this time for the reject endpoint.
	 */
	public HttpOperation asyncPlayerInvitationReject(String idSession, Integer idPlayerFriend, NotifiedHttpRequest listener, int tag) {
		PlayerFriendRequestDTO dto = new PlayerFriendRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setIdPlayerFriend(idPlayerFriend);

		return asyncPlayerInvitationReject(dto, listener, tag);
	}
	
		/**
		 * Queues a PlayerInvitationRejectLoader.
		 */
		public HttpOperation asyncPlayerInvitationReject(PlayerFriendRequestDTO request, NotifiedHttpRequest listener, int tag) {
		Future<?> future = mExecutor.submit(new PlayerInvitationRejectLoader(this, request, listener, tag));
		
		return new BaseHttpOperation(future);
	}
	
	/**
	 * Blocking form of reject.
	 */
	public BetterHttpResponse playerInvitationReject(String idSession, Integer idPlayerFriend) throws Exception {
		PlayerFriendRequestDTO dto = new PlayerFriendRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setIdPlayerFriend(idPlayerFriend);

		return playerInvitationReject(dto);
	}
	
	/**
	 * Posts to PlayerInvitationReject and parses BoolResultDTO, again sharing the pipeline of
	 * playerRemoveFriend.
	 */
	public BetterHttpResponse playerInvitationReject(PlayerFriendRequestDTO request) throws Exception {
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - playerInvitationReject"+" Start");
		
		// The reject endpoint segment, the last of the three PlayerFriendRequestDTO actions.
		String resource = "${ws_base}/${base_service}/PlayerInvitationReject";
		resource = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(resource, request));
		resource = resource.replace("|", URLEncoder.encode("|", "UTF-8"));
		resource = LogicHelper.getInstance().postInjectURLParameters(resource, request);
		Log.d(BasePlayersLogic.class.getName() + "::playerInvitationReject", "SENT:" + resource);
		
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		
		HttpPost httppost = new HttpPost(resource);
		
		String line;
		
		JSONObject jsonObject = request.serialize();
		
		StringEntity reqEntity = new StringEntity(jsonObject.toString(), "UTF-8");

		// Log tags carry the method name, so debug output can be filtered per action.
		Log.d(BasePlayersLogic.class.getName() + "::playerInvitationReject", "SENT (application/json):" + jsonObject.toString());
		
		reqEntity.setContentType("application/json");
		httppost.setEntity(reqEntity);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - playerInvitationReject"+" Pre execute");
		
		LogicHelper.getInstance().addHeaders(httppost);
		LogicHelper.getInstance().preExecute(httpclient, httppost, cookieStore, localContext);
		HttpResponse response = httpclient.execute(httppost, localContext);
		LogicHelper.getInstance().postExecute(httpclient, httppost, response, cookieStore);
		
		HttpEntity resEntity = response.getEntity();

	
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - playerInvitationReject"+" Post execute");
		
		line = LogicUtils.convertStreamToString(resEntity.getContent());
		
		line = LogicHelper.getInstance().preprocessResponse(line);
		
				
		Log.d(BasePlayersLogic.class.getName() + "::playerInvitationReject", "RECEIVED:" + line);
		
		Object loadedObject = null;
		
		if(line.length() > 0) {
			Object result = new JSONTokener(line).nextValue();
			
			if (result instanceof JSONObject) {
				BoolResultDTO resObject = BoolResultDTO.create((JSONObject) result);
				loadedObject = resObject;
				
			} else if (result instanceof JSONArray) {				
				JSONArray jsonArray = (JSONArray) result;
				
				List<BoolResultDTO> jsonResultList = new ArrayList<BoolResultDTO>();
				
				for(int jsonResultListIndex = 0; jsonResultListIndex < jsonArray.length(); ++jsonResultListIndex) {
					BoolResultDTO resObject = BoolResultDTO.create(jsonArray.getJSONObject(jsonResultListIndex));
				
					jsonResultList.add(resObject);
				}
				
				loadedObject = jsonResultList;
			}
		}
		
		BetterHttpResponseImpl retD = new BetterHttpResponseImpl(response, resEntity, loadedObject);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - playerInvitationReject"+" End");
		
		return retD;
	}
	
	
	/**
	 * Fills the session, the search text and the row window, then queues the search.
	 */
	public HttpOperation asyncFriendsSearch(String idSession, String searchText, Integer rowFrom, Integer rowTo, NotifiedHttpRequest listener, int tag) {
		FriendsSearchRequestDTO dto = new FriendsSearchRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setSearchText(searchText);
		dto.setRowFrom(rowFrom);
		dto.setRowTo(rowTo);

		return asyncFriendsSearch(dto, listener, tag);
	}
	
		/**
		 * Queues a FriendsSearchLoader and wraps its Future.
		 */
		public HttpOperation asyncFriendsSearch(FriendsSearchRequestDTO request, NotifiedHttpRequest listener, int tag) {
		Future<?> future = mExecutor.submit(new FriendsSearchLoader(this, request, listener, tag));
		
		return new BaseHttpOperation(future);
	}
	
	/**
	 * Blocking form of the search.
	 */
	public BetterHttpResponse friendsSearch(String idSession, String searchText, Integer rowFrom, Integer rowTo) throws Exception {
		FriendsSearchRequestDTO dto = new FriendsSearchRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setSearchText(searchText);
		dto.setRowFrom(rowFrom);
		dto.setRowTo(rowTo);

		return friendsSearch(dto);
	}
	
	/**
	 * GET to FriendsSearch with up to four query parameters, parsed into FriendsSearchResponseDTO.
	 * The URL, hook, checkpoint and parse steps match getPlayers, except that this method does not
	 * abort on the post-execute interrupt.
	 */
	public BetterHttpResponse friendsSearch(FriendsSearchRequestDTO request) throws Exception {
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - friendsSearch"+" Start");
		
		// Endpoint segment for the search; the placeholders are handled exactly as in getPlayers.
		String resource = "${ws_base}/${base_service}/FriendsSearch";
		resource = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(resource, request));
		resource = resource.replace("|", URLEncoder.encode("|", "UTF-8"));
		
		// Parameters are appended in the order idSession, searchText, RowFrom, RowTo, and each
		// null field is skipped.
		List<String> uriParams = new ArrayList<String>();
		String tmpVal;
		if(request.getIdSession() != null) {
			tmpVal = String.valueOf(request.getIdSession());
			
			uriParams.add("idSession="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		// searchText is free text and is escaped like searchQuery: a text of ann lee goes out as
		// searchText=ann+lee.
		if(request.getSearchText() != null) {
			tmpVal = String.valueOf(request.getSearchText());
			
			uriParams.add("searchText="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		// The query keys are spelled RowFrom and RowTo with capital letters, unlike the other
		// keys. They must stay as written to match what the server reads.
		if(request.getRowFrom() != null) {
			tmpVal = String.valueOf(request.getRowFrom());
			
			uriParams.add("RowFrom="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getRowTo() != null) {
			tmpVal = String.valueOf(request.getRowTo());
			
			uriParams.add("RowTo="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		
		// With only searchText ann set and the rest null, the suffix becomes ?searchText=ann.
		if(!uriParams.isEmpty()) {
			resource += "?"+TextUtils.join("&", uriParams);
		}
		
		// The hook again sees the full URL, including the query string.
		resource = LogicHelper.getInstance().postInjectURLParameters(resource, request);
		Log.d(BasePlayersLogic.class.getName() + "::friendsSearch", "SENT:" + resource);
		
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		
		// The search uses GET, so the DTO is never serialized to JSON here; every field that
		// matters travels in the query string.
		HttpGet httpget = new HttpGet(resource);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - friendsSearch"+" Pre execute");
		
		LogicHelper.getInstance().addHeaders(httpget);
		LogicHelper.getInstance().preExecute(httpclient, httpget, cookieStore, localContext);
		HttpResponse response = httpclient.execute(httpget, localContext);
		LogicHelper.getInstance().postExecute(httpclient, httpget, response, cookieStore);
		
		HttpEntity resEntity = response.getEntity();
		
		// Throws without calling abort, unlike getPlayers at the same checkpoint.
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - friendsSearch"+" Post execute");
		
		String line = LogicUtils.convertStreamToString(resEntity.getContent());
		
		line = LogicHelper.getInstance().preprocessResponse(line);
		
				
		Log.d(BasePlayersLogic.class.getName() + "::friendsSearch", "RECEIVED:" + line);
		
		Object loadedObject = null;
		
		// An empty body yields a null parsed value. An object yields one FriendsSearchResponseDTO,
		// and an array yields a list of them.
		if(line.length() > 0) {
			Object result = new JSONTokener(line).nextValue();
			
			if (result instanceof JSONObject) {
				FriendsSearchResponseDTO resObject = FriendsSearchResponseDTO.create((JSONObject) result);
				loadedObject = resObject;
				
			} else if (result instanceof JSONArray) {				
				JSONArray jsonArray = (JSONArray) result;
				
				List<FriendsSearchResponseDTO> jsonResultList = new ArrayList<FriendsSearchResponseDTO>();
				
				for(int jsonResultListIndex = 0; jsonResultListIndex < jsonArray.length(); ++jsonResultListIndex) {
					FriendsSearchResponseDTO resObject = FriendsSearchResponseDTO.create(jsonArray.getJSONObject(jsonResultListIndex));
				
					jsonResultList.add(resObject);
				}
				
				loadedObject = jsonResultList;
			}
		}
		
		BetterHttpResponseImpl retD = new BetterHttpResponseImpl(response, resEntity, loadedObject);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - friendsSearch"+" End");
		
		return retD;
	}
	
	
	/**
	 * Stores the caller's email list on the DTO as given; it reaches the server only inside the
	 * JSON body.
	 */
	public HttpOperation asyncListPlayerEmails(String idSession, List<String> emails, NotifiedHttpRequest listener, int tag) {
		ListPlayerEmailsRequestDTO dto = new ListPlayerEmailsRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setEmails(emails);

		return asyncListPlayerEmails(dto, listener, tag);
	}
	
		/**
		 * Queues a ListPlayerEmailsLoader.
		 */
		public HttpOperation asyncListPlayerEmails(ListPlayerEmailsRequestDTO request, NotifiedHttpRequest listener, int tag) {
		Future<?> future = mExecutor.submit(new ListPlayerEmailsLoader(this, request, listener, tag));
		
		return new BaseHttpOperation(future);
	}
	
	/**
	 * Blocking form of the email lookup.
	 */
	public BetterHttpResponse listPlayerEmails(String idSession, List<String> emails) throws Exception {
		ListPlayerEmailsRequestDTO dto = new ListPlayerEmailsRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setEmails(emails);

		return listPlayerEmails(dto);
	}
	
	/**
	 * POST to the ListPlayerEmail endpoint with the DTO as JSON, parsed into
	 * ListPlayerEmailsResponseDTO, following the same steps as playerRequestFriendship.
	 */
	public BetterHttpResponse listPlayerEmails(ListPlayerEmailsRequestDTO request) throws Exception {
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - listPlayerEmails"+" Start");
		
		// The segment is ListPlayerEmail, which is not derived from the method name. Renaming the
		// method does not change the endpoint, and the reverse holds too.
		String resource = "${ws_base}/${base_service}/ListPlayerEmail";
		resource = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(resource, request));
		resource = resource.replace("|", URLEncoder.encode("|", "UTF-8"));
		resource = LogicHelper.getInstance().postInjectURLParameters(resource, request);
		Log.d(BasePlayersLogic.class.getName() + "::listPlayerEmails", "SENT:" + resource);
		
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		
		HttpPost httppost = new HttpPost(resource);
		
		String line;
		
		// A list of addresses goes in the body rather than the URL, so its length is not limited
		// by URL length.
		JSONObject jsonObject = request.serialize();
		
		StringEntity reqEntity = new StringEntity(jsonObject.toString(), "UTF-8");

		Log.d(BasePlayersLogic.class.getName() + "::listPlayerEmails", "SENT (application/json):" + jsonObject.toString());
		
		reqEntity.setContentType("application/json");
		httppost.setEntity(reqEntity);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - listPlayerEmails"+" Pre execute");
		
		LogicHelper.getInstance().addHeaders(httppost);
		LogicHelper.getInstance().preExecute(httpclient, httppost, cookieStore, localContext);
		HttpResponse response = httpclient.execute(httppost, localContext);
		LogicHelper.getInstance().postExecute(httpclient, httppost, response, cookieStore);
		
		HttpEntity resEntity = response.getEntity();

	
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - listPlayerEmails"+" Post execute");
		
		line = LogicUtils.convertStreamToString(resEntity.getContent());
		
		line = LogicHelper.getInstance().preprocessResponse(line);
		
				
		Log.d(BasePlayersLogic.class.getName() + "::listPlayerEmails", "RECEIVED:" + line);
		
		Object loadedObject = null;
		
		if(line.length() > 0) {
			Object result = new JSONTokener(line).nextValue();
			
			if (result instanceof JSONObject) {
				// An object reply maps to one ListPlayerEmailsResponseDTO; an array maps to a list
				// built in reply order.
				ListPlayerEmailsResponseDTO resObject = ListPlayerEmailsResponseDTO.create((JSONObject) result);
				loadedObject = resObject;
				
			} else if (result instanceof JSONArray) {				
				JSONArray jsonArray = (JSONArray) result;
				
				List<ListPlayerEmailsResponseDTO> jsonResultList = new ArrayList<ListPlayerEmailsResponseDTO>();
				
				for(int jsonResultListIndex = 0; jsonResultListIndex < jsonArray.length(); ++jsonResultListIndex) {
					ListPlayerEmailsResponseDTO resObject = ListPlayerEmailsResponseDTO.create(jsonArray.getJSONObject(jsonResultListIndex));
				
					jsonResultList.add(resObject);
				}
				
				loadedObject = jsonResultList;
			}
		}
		
		BetterHttpResponseImpl retD = new BetterHttpResponseImpl(response, resEntity, loadedObject);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - listPlayerEmails"+" End");
		
		return retD;
	}
	
	
	/**
	 * Fills the session, the activity id and the list of EmailDTO entries, then queues the save.
	 */
	public HttpOperation asyncSaveMailInvitations(String idSession, Integer idActivity, List<EmailDTO> emailList, NotifiedHttpRequest listener, int tag) {
		SaveMailInvitationsRequestDTO dto = new SaveMailInvitationsRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setIdActivity(idActivity);
		dto.setEmailList(emailList);

		return asyncSaveMailInvitations(dto, listener, tag);
	}
	
		/**
		 * Queues a SaveMailInvitationsLoader.
		 */
		public HttpOperation asyncSaveMailInvitations(SaveMailInvitationsRequestDTO request, NotifiedHttpRequest listener, int tag) {
		Future<?> future = mExecutor.submit(new SaveMailInvitationsLoader(this, request, listener, tag));
		
		return new BaseHttpOperation(future);
	}
	
	/**
	 * Blocking form, spelled with a capital S; the loader and the async path call it by that exact
	 * name.
	 */
	public BetterHttpResponse SaveMailInvitations(String idSession, Integer idActivity, List<EmailDTO> emailList) throws Exception {
		SaveMailInvitationsRequestDTO dto = new SaveMailInvitationsRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setIdActivity(idActivity);
		dto.setEmailList(emailList);

		return SaveMailInvitations(dto);
	}
	
	/**
	 * POST to SaveMailInvitations with the DTO as JSON. It is the only operation here whose reply
	 * is parsed into ResultOldBoolDTO instead of BoolResultDTO.
	 */
	public BetterHttpResponse SaveMailInvitations(SaveMailInvitationsRequestDTO request) throws Exception {
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - SaveMailInvitations"+" Start");
		
		// Endpoint segment; it matches the method name here, unlike the email lookup.
		String resource = "${ws_base}/${base_service}/SaveMailInvitations";
		resource = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(resource, request));
		resource = resource.replace("|", URLEncoder.encode("|", "UTF-8"));
		resource = LogicHelper.getInstance().postInjectURLParameters(resource, request);
		Log.d(BasePlayersLogic.class.getName() + "::SaveMailInvitations", "SENT:" + resource);
		
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		
		HttpPost httppost = new HttpPost(resource);
		
		String line;
		
		// The EmailDTO list is written by the DTO's serialize method; this method adds nothing to
		// the JSON.
		JSONObject jsonObject = request.serialize();
		
		StringEntity reqEntity = new StringEntity(jsonObject.toString(), "UTF-8");

		Log.d(BasePlayersLogic.class.getName() + "::SaveMailInvitations", "SENT (application/json):" + jsonObject.toString());
		
		reqEntity.setContentType("application/json");
		httppost.setEntity(reqEntity);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - SaveMailInvitations"+" Pre execute");
		
		LogicHelper.getInstance().addHeaders(httppost);
		LogicHelper.getInstance().preExecute(httpclient, httppost, cookieStore, localContext);
		HttpResponse response = httpclient.execute(httppost, localContext);
		LogicHelper.getInstance().postExecute(httpclient, httppost, response, cookieStore);
		
		HttpEntity resEntity = response.getEntity();

	
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - SaveMailInvitations"+" Post execute");
		
		line = LogicUtils.convertStreamToString(resEntity.getContent());
		
		line = LogicHelper.getInstance().preprocessResponse(line);
		
				
		Log.d(BasePlayersLogic.class.getName() + "::SaveMailInvitations", "RECEIVED:" + line);
		
		Object loadedObject = null;
		
		if(line.length() > 0) {
			Object result = new JSONTokener(line).nextValue();
			
			if (result instanceof JSONObject) {
				// Objects map to ResultOldBoolDTO. A consumer expecting BoolResultDTO from this
				// call would get a ClassCastException when casting the parsed value.
				ResultOldBoolDTO resObject = ResultOldBoolDTO.create((JSONObject) result);
				loadedObject = resObject;
				
			} else if (result instanceof JSONArray) {				
				JSONArray jsonArray = (JSONArray) result;
				
				List<ResultOldBoolDTO> jsonResultList = new ArrayList<ResultOldBoolDTO>();
				
				for(int jsonResultListIndex = 0; jsonResultListIndex < jsonArray.length(); ++jsonResultListIndex) {
					ResultOldBoolDTO resObject = ResultOldBoolDTO.create(jsonArray.getJSONObject(jsonResultListIndex));
				
					jsonResultList.add(resObject);
				}
				
				loadedObject = jsonResultList;
			}
		}
		
		BetterHttpResponseImpl retD = new BetterHttpResponseImpl(response, resEntity, loadedObject);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - SaveMailInvitations"+" End");
		
		return retD;
	}
	
	
	/**
	 * Fills the session, the player id, the row window and ts, then queues the listing; a null ts
	 * leaves the ts parameter out.
	 */
	public HttpOperation asyncListPlayerFriends(String idSession, Integer idPlayer, Integer rowFrom, Integer rowTo, Long ts, NotifiedHttpRequest listener, int tag) {
		ListPlayerFriendsRequestDTO dto = new ListPlayerFriendsRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setIdPlayer(idPlayer);
		dto.setRowFrom(rowFrom);
		dto.setRowTo(rowTo);
		dto.setTs(ts);

		return asyncListPlayerFriends(dto, listener, tag);
	}
	
		/**
		 * Queues a ListPlayerFriendsLoader.
		 */
		public HttpOperation asyncListPlayerFriends(ListPlayerFriendsRequestDTO request, NotifiedHttpRequest listener, int tag) {
		Future<?> future = mExecutor.submit(new ListPlayerFriendsLoader(this, request, listener, tag));
		
		return new BaseHttpOperation(future);
	}
	
	/**
	 * Blocking form of the friend listing.
	 */
	public BetterHttpResponse listPlayerFriends(String idSession, Integer idPlayer, Integer rowFrom, Integer rowTo, Long ts) throws Exception {
		ListPlayerFriendsRequestDTO dto = new ListPlayerFriendsRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setIdPlayer(idPlayer);
		dto.setRowFrom(rowFrom);
		dto.setRowTo(rowTo);
		dto.setTs(ts);

		return listPlayerFriends(dto);
	}
	
	/**
	 * GET to ListPlayerFriends with up to five query parameters, parsed into
	 * ListPlayerFriendsResponseDTO, following the getPlayers steps without the abort.
	 */
	public BetterHttpResponse listPlayerFriends(ListPlayerFriendsRequestDTO request) throws Exception {
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - listPlayerFriends"+" Start");
		
		// Endpoint segment for the friend listing.
		String resource = "${ws_base}/${base_service}/ListPlayerFriends";
		resource = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(resource, request));
		resource = resource.replace("|", URLEncoder.encode("|", "UTF-8"));
		
		// Order of the keys: idSession, idPlayer, RowFrom, RowTo, ts. Row keys keep the
		// capitalized spelling used by friendsSearch.
		List<String> uriParams = new ArrayList<String>();
		String tmpVal;
		if(request.getIdSession() != null) {
			tmpVal = String.valueOf(request.getIdSession());
			
			uriParams.add("idSession="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		// idPlayer selects whose friends are listed. When it is null the key is simply absent, and
		// the server decides what that means.
		if(request.getIdPlayer() != null) {
			tmpVal = String.valueOf(request.getIdPlayer());
			
			uriParams.add("idPlayer="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getRowFrom() != null) {
			tmpVal = String.valueOf(request.getRowFrom());
			
			uriParams.add("RowFrom="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getRowTo() != null) {
			tmpVal = String.valueOf(request.getRowTo());
			
			uriParams.add("RowTo="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		// ts is a Long, so String.valueOf gives plain digits: a ts of 12345 is sent as ts=12345
		// with nothing to escape.
		if(request.getTs() != null) {
			tmpVal = String.valueOf(request.getTs());
			
			uriParams.add("ts="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		
		// With idSession abc, RowFrom 0 and RowTo 19 set, the suffix is
		// ?idSession=abc&RowFrom=0&RowTo=19.
		if(!uriParams.isEmpty()) {
			resource += "?"+TextUtils.join("&", uriParams);
		}
		
		resource = LogicHelper.getInstance().postInjectURLParameters(resource, request);
		Log.d(BasePlayersLogic.class.getName() + "::listPlayerFriends", "SENT:" + resource);
		
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		
		HttpGet httpget = new HttpGet(resource);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - listPlayerFriends"+" Pre execute");
		
		LogicHelper.getInstance().addHeaders(httpget);
		LogicHelper.getInstance().preExecute(httpclient, httpget, cookieStore, localContext);
		// Executes with the per-call context, as in every other operation.
		HttpResponse response = httpclient.execute(httpget, localContext);
		LogicHelper.getInstance().postExecute(httpclient, httpget, response, cookieStore);
		
		HttpEntity resEntity = response.getEntity();
		
		// Throws at this checkpoint without aborting the request.
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - listPlayerFriends"+" Post execute");
		
		String line = LogicUtils.convertStreamToString(resEntity.getContent());
		
		line = LogicHelper.getInstance().preprocessResponse(line);
		
				
		Log.d(BasePlayersLogic.class.getName() + "::listPlayerFriends", "RECEIVED:" + line);
		
		Object loadedObject = null;
		
		if(line.length() > 0) {
			Object result = new JSONTokener(line).nextValue();
			
			if (result instanceof JSONObject) {
				// Objects map to one ListPlayerFriendsResponseDTO; arrays map to a list of them.
				ListPlayerFriendsResponseDTO resObject = ListPlayerFriendsResponseDTO.create((JSONObject) result);
				loadedObject = resObject;
				
			} else if (result instanceof JSONArray) {				
				JSONArray jsonArray = (JSONArray) result;
				
				List<ListPlayerFriendsResponseDTO> jsonResultList = new ArrayList<ListPlayerFriendsResponseDTO>();
				
				for(int jsonResultListIndex = 0; jsonResultListIndex < jsonArray.length(); ++jsonResultListIndex) {
					ListPlayerFriendsResponseDTO resObject = ListPlayerFriendsResponseDTO.create(jsonArray.getJSONObject(jsonResultListIndex));
				
					jsonResultList.add(resObject);
				}
				
				loadedObject = jsonResultList;
			}
		}
		
		BetterHttpResponseImpl retD = new BetterHttpResponseImpl(response, resEntity, loadedObject);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - listPlayerFriends"+" End");
		
		return retD;
	}
	
	
	/**
	 * Fills only the session and ts, then queues the request listing.
	 */
	public HttpOperation asyncListPlayerFriendRequests(String idSession, Long ts, NotifiedHttpRequest listener, int tag) {
		ListPlayerFriendRequestsRequestDTO dto = new ListPlayerFriendRequestsRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setTs(ts);

		return asyncListPlayerFriendRequests(dto, listener, tag);
	}
	
		/**
		 * Queues a ListPlayerFriendRequestsLoader, the last of the async entry points.
		 */
		public HttpOperation asyncListPlayerFriendRequests(ListPlayerFriendRequestsRequestDTO request, NotifiedHttpRequest listener, int tag) {
		Future<?> future = mExecutor.submit(new ListPlayerFriendRequestsLoader(this, request, listener, tag));
		
		return new BaseHttpOperation(future);
	}
	
	/**
	 * Blocking form of the pending-request listing.
	 */
	public BetterHttpResponse listPlayerFriendRequests(String idSession, Long ts) throws Exception {
		ListPlayerFriendRequestsRequestDTO dto = new ListPlayerFriendRequestsRequestDTO();
		
		dto.setIdSession(idSession);
		dto.setTs(ts);

		return listPlayerFriendRequests(dto);
	}
	
	/**
	 * GET to ListPlayerFriendRequests with at most two query parameters, parsed into
	 * ListPlayerFriendRequestsResponseDTO.
	 */
	public BetterHttpResponse listPlayerFriendRequests(ListPlayerFriendRequestsRequestDTO request) throws Exception {
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - listPlayerFriendRequests"+" Start");
		
		// Endpoint segment for the friend request listing.
		String resource = "${ws_base}/${base_service}/ListPlayerFriendRequests";
		resource = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(resource, request));
		resource = resource.replace("|", URLEncoder.encode("|", "UTF-8"));
		
		// Only idSession and ts can be sent, in that order.
		List<String> uriParams = new ArrayList<String>();
		String tmpVal;
		if(request.getIdSession() != null) {
			tmpVal = String.valueOf(request.getIdSession());
			
			uriParams.add("idSession="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		if(request.getTs() != null) {
			tmpVal = String.valueOf(request.getTs());
			
			uriParams.add("ts="+URLEncoder.encode(tmpVal, "UTF-8"));
		}
		
		// With only ts 12345 set, the suffix is ?ts=12345. With both fields null, no question mark
		// is added and the bare endpoint is requested.
		if(!uriParams.isEmpty()) {
			resource += "?"+TextUtils.join("&", uriParams);
		}
		
		resource = LogicHelper.getInstance().postInjectURLParameters(resource, request);
		Log.d(BasePlayersLogic.class.getName() + "::listPlayerFriendRequests", "SENT:" + resource);
		
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		
		HttpGet httpget = new HttpGet(resource);
		
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - listPlayerFriendRequests"+" Pre execute");
		
		LogicHelper.getInstance().addHeaders(httpget);
		LogicHelper.getInstance().preExecute(httpclient, httpget, cookieStore, localContext);
		// Same header, hook and execute order as the other methods; postExecute still sees the
		// response before its body is read.
		HttpResponse response = httpclient.execute(httpget, localContext);
		LogicHelper.getInstance().postExecute(httpclient, httpget, response, cookieStore);
		
		HttpEntity resEntity = response.getEntity();
		
		// Last interrupt point before the body is consumed; the request is not aborted here.
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - listPlayerFriendRequests"+" Post execute");
		
		String line = LogicUtils.convertStreamToString(resEntity.getContent());
		
		line = LogicHelper.getInstance().preprocessResponse(line);
		
				
		Log.d(BasePlayersLogic.class.getName() + "::listPlayerFriendRequests", "RECEIVED:" + line);
		
		Object loadedObject = null;
		
		if(line.length() > 0) {
			Object result = new JSONTokener(line).nextValue();
			
			if (result instanceof JSONObject) {
				// An object reply gives one ListPlayerFriendRequestsResponseDTO. An empty body
				// leaves the parsed value null, and an empty array gives an empty list.
				ListPlayerFriendRequestsResponseDTO resObject = ListPlayerFriendRequestsResponseDTO.create((JSONObject) result);
				loadedObject = resObject;
				
			} else if (result instanceof JSONArray) {				
				JSONArray jsonArray = (JSONArray) result;
				
				List<ListPlayerFriendRequestsResponseDTO> jsonResultList = new ArrayList<ListPlayerFriendRequestsResponseDTO>();
				
				for(int jsonResultListIndex = 0; jsonResultListIndex < jsonArray.length(); ++jsonResultListIndex) {
					ListPlayerFriendRequestsResponseDTO resObject = ListPlayerFriendRequestsResponseDTO.create(jsonArray.getJSONObject(jsonResultListIndex));
				
					jsonResultList.add(resObject);
				}
				
				loadedObject = jsonResultList;
			}
		}
		
		BetterHttpResponseImpl retD = new BetterHttpResponseImpl(response, resEntity, loadedObject);
		
		// As in every method, a flag set while parsing discards the finished result.
		if(Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - listPlayerFriendRequests"+" End");
		
		return retD;
	}
	
}
