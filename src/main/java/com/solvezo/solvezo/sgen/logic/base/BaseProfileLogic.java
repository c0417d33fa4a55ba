/*
 * Calls four remote service endpoints: fetching a profile, listing a player's sports, editing a
 * player's sport level, and uploading a base64 photo. Each endpoint has a blocking method and an
 * async variant. The async variant wraps the request DTO in a loader and submits it to a pool of
 * four threads held by this instance; the loader then calls the blocking method on a pool thread.
 * Each blocking method builds a URL from a template, sends it through LogicHelper's header and
 * execute hooks using a new cookie store for that call, and parses the JSON reply into DTOs. The
 * thread's interrupt flag is checked between stages, so an interrupted worker stops by throwing
 * instead of returning a result.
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
import com.solvezo.solvezo.sgen.model.dto.GetProfileRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListAllSportsPlayerRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListAllSportsPlayerResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerSportEditRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ProfileDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultOldBoolDTO;
import com.solvezo.solvezo.sgen.model.dto.UploadPhotoBase64RequestDTO;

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
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds no per-request state, so one instance can serve many concurrent calls; only the executor
 * is shared between them.
 */
public class BaseProfileLogic {

    /**
     * Shared by every async method of this instance. A fixed pool runs at most four requests at
     * once and queues the rest in submission order, so a slow upload can delay a later profile
     * fetch.
     */
    private final ThreadPoolExecutor mExecutor = (ThreadPoolExecutor)
        Executors.newFixedThreadPool(4); 
	/**
	 * Static nested class, so it keeps no implicit reference to an enclosing instance; the logic
	 * object is passed in explicitly and used to run the blocking call on the pool thread.
	 */
	private static class GetProfileLoader extends ConnectionLoader<GetProfileRequestDTO> {
    	
    	final BaseProfileLogic mLogic; 
    	
		public GetProfileLoader(BaseProfileLogic logic, GetProfileRequestDTO requestDto,
				NotifiedHttpRequest listener, int tag) {
			// The DTO, listener and tag go to ConnectionLoader, which passes the DTO back into
			// doInBackground.
			super(requestDto, listener, tag);
			mLogic = logic;
		}

		@Override
		protected BetterHttpResponse doInBackground(GetProfileRequestDTO requestDto) throws Exception {
			// Returns the complete parsed response; any exception, including the interrupt aborts,
			// propagates to ConnectionLoader.
			return mLogic.getProfile(requestDto);
		}
    	
    }
    
    /**
     * Builds the DTO from loose values. A null argument is allowed and simply leaves that query
     * parameter out.
     */
    public HttpOperation asyncGetProfile(java.lang.String mIdSession, Integer mIdPlayer, Long mTs, NotifiedHttpRequest listener, int tag) {
    	GetProfileRequestDTO requestDto = new GetProfileRequestDTO();
		requestDto.setIdSession(mIdSession);
		requestDto.setIdPlayer(mIdPlayer);
		requestDto.setTs(mTs);
		return asyncGetProfile(requestDto, listener, tag);
    }

	public HttpOperation asyncGetProfile(GetProfileRequestDTO requestDto, NotifiedHttpRequest listener, int tag) {
    	// Returns at once; the request runs later on a pool thread. The returned BaseHttpOperation
    	// wraps the Future, and that wrapper is the caller's only handle on the queued task.
    	Future<?> future = mExecutor.submit(new GetProfileLoader(this, requestDto, listener, tag));
    	return new BaseHttpOperation(future);
    }
    
    /**
     * Blocking variant: the network round trip runs on the calling thread.
     */
    public BetterHttpResponse getProfile(java.lang.String mIdSession, Integer mIdPlayer, Long mTs) throws Exception {
    	GetProfileRequestDTO requestDto = new GetProfileRequestDTO();
		requestDto.setIdSession(mIdSession);
		requestDto.setIdPlayer(mIdPlayer);
		requestDto.setTs(mTs);
		return getProfile(requestDto);
    }
    
	/**
	 * Runs the whole GET round trip on the current thread and returns the raw response, its entity
	 * and the parsed result together.
	 */
	public BetterHttpResponse getProfile(GetProfileRequestDTO requestDto) throws Exception {
		// A new cookie store for each call, attached to a new context, so cookies set during this
		// exchange are not seen by other calls through this context.
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		// Abort if the thread has been interrupted
		if (Thread.currentThread().isInterrupted()){
			// isInterrupted does not clear the flag, so it is still set when the exception leaves;
			// a plain Exception is thrown rather than InterruptedException.
			throw new Exception("Thread interrupted - getProfile Start");
		}
		
		// The two ${...} placeholders are filled by the calls below. preInjectURLParameters sees
		// the raw template and the DTO before fixSystemProperties runs.
		java.lang.String mRequestUrl = "${ws_base}/${base_service}/GetProfile";
		
		mRequestUrl = LogicHelper.getInstance().preInjectURLParameters(mRequestUrl, requestDto);
        mRequestUrl = LogicUtils.fixSystemProperties(mRequestUrl);
			
			// HttpGet parses its string with URI.create, which rejects a literal '|', so every
			// pipe left after expansion becomes %7C. This happens before the query string is
			// added, because query values are encoded one by one.
			mRequestUrl = mRequestUrl.replace("|", URLEncoder.encode("|", "UTF-8"));
		
		// Construct the query string only with the given parameters
		List<java.lang.String> params = new ArrayList<java.lang.String>();
		
		// Only non-null fields are sent. For example, idSession "a b", idPlayer 7 and ts null give
		// idSession=a+b&idPlayer=7, because URLEncoder turns a space into '+'.
		if (requestDto.getIdSession() != null) {
			params.add("idSession=" + URLEncoder.encode(String.valueOf(requestDto.getIdSession()), "UTF-8"));
		}        
		if (requestDto.getIdPlayer() != null) {
			params.add("idPlayer=" + URLEncoder.encode(String.valueOf(requestDto.getIdPlayer()), "UTF-8"));
		}        
		if (requestDto.getTs() != null) {
			params.add("ts=" + URLEncoder.encode(String.valueOf(requestDto.getTs()), "UTF-8"));
		}
    	
		// With every field null, no '?' is appended and the bare endpoint URL is requested.
		if (!params.isEmpty()) mRequestUrl += "?" + TextUtils.join("&", params);		
		// Runs after the query string is attached, so this hook sees and may rewrite the complete
		// URL.
		mRequestUrl = LogicHelper.getInstance().postInjectURLParameters(mRequestUrl, requestDto);
		Log.d(BaseProfileLogic.class.getName() + "::getProfile", "SENT:" + mRequestUrl);						
		
		// The client object comes from a shared helper; the per-call context passed to execute is
		// what keeps the cookie store separate.
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		HttpRequestBase httpRequest = new HttpGet(mRequestUrl);
			  
		// Abort if the thread has been interrupted
		if (Thread.currentThread().isInterrupted()){
			throw new Exception("Thread interrupted - getProfile Pre execute");
		}

		// Headers are added first, so preExecute receives a request that already carries them,
		// along with this call's cookie store and context.
		LogicHelper.getInstance().addHeaders(httpRequest);
		LogicHelper.getInstance().preExecute(httpclient, httpRequest, cookieStore, localContext);
			
					
		// Passing localContext makes the client use the cookie store attached at the top of this
		// method.
		HttpResponse response = httpclient.execute(httpRequest, localContext);
			
		// Called before the body is read, so the hook sees the response with its content stream
		// still unconsumed.
		LogicHelper.getInstance().postExecute(httpclient, httpRequest, response, cookieStore);
		
		HttpEntity entity = response.getEntity();

		// Abort if the thread was interrupted during execute
		if (Thread.currentThread().isInterrupted()){
			throw new Exception("Thread interrupted - getProfile Post execute");
		}

		// The whole body is read into memory; preprocessResponse may rewrite the text before it is
		// logged and parsed.
		java.lang.String data = LogicUtils.convertStreamToString(entity.getContent());
		data = LogicHelper.getInstance().preprocessResponse(data);
		Log.d(BaseProfileLogic.class.getName() + "::getProfile", "RECEIVED:" + data);
		Object result = null;
		
		// An empty body skips parsing and leaves the result null.
		if (data.length() > 0) {
			// Parse JSON
			Object json =
			    new JSONTokener(data).nextValue();
			    
			// nextValue reads the first JSON value. An object yields a single ProfileDTO and an
			// array yields a List. Any other value, such as a bare string or number, leaves the
			// result null without an error.
			if (json instanceof JSONObject) {
			  JSONObject object = (JSONObject)json;
			  
			  result = ProfileDTO.create(object); 
			  
			} else if (json instanceof JSONArray) {
			  JSONArray array = (JSONArray)json;
			  List<ProfileDTO> retList = new ArrayList<ProfileDTO>();
			  JSONObject object = null;
			  // getJSONObject throws if an element is not an object, so a single non-object
			  // element fails the whole call instead of being skipped.
			  for (int i = 0; i != array.length(); ++i) {
			    object = array.getJSONObject(i);
			    retList.add(ProfileDTO.create(object));
			  }
			  result = retList;
			}
		}  	
		
		// Return the parsed result
		BetterHttpResponseImpl rsp = new BetterHttpResponseImpl(response, entity, result);
			
		// Abort if the thread has been interrupted
		if (Thread.currentThread().isInterrupted()){
			// Last interrupt check, after parsing, so an interrupted task never returns a result
			// even if the exchange completed.
			throw new Exception("Thread interrupted - getProfile End");
		}
        	
		// The entity's content has already been read into a string above, so callers should use
		// the parsed result rather than read the stream again.
		return rsp;
	}
	
	/**
	 * Same loader pattern as for profiles, delegating to listAllSportsPlayer on the pool thread.
	 */
	private static class ListAllSportsPlayerLoader extends ConnectionLoader<ListAllSportsPlayerRequestDTO> {
    	
    	final BaseProfileLogic mLogic; 
    	
		public ListAllSportsPlayerLoader(BaseProfileLogic logic, ListAllSportsPlayerRequestDTO requestDto,
				NotifiedHttpRequest listener, int tag) {
			super(requestDto, listener, tag);
			mLogic = logic;
		}

		@Override
		protected BetterHttpResponse doInBackground(ListAllSportsPlayerRequestDTO requestDto) throws Exception {
			// Runs the blocking request on the pool thread; exceptions propagate to
			// ConnectionLoader.
			return mLogic.listAllSportsPlayer(requestDto);
		}
    	
    }
    
    /**
     * Convenience overload. The list request carries only a session and a player id, and either
     * may be null.
     */
    public HttpOperation asyncListAllSportsPlayer(java.lang.String mIdSession, Integer mIdPlayer, NotifiedHttpRequest listener, int tag) {
    	ListAllSportsPlayerRequestDTO requestDto = new ListAllSportsPlayerRequestDTO();
		requestDto.setIdSession(mIdSession);
		requestDto.setIdPlayer(mIdPlayer);
		return asyncListAllSportsPlayer(requestDto, listener, tag);
    }

	public HttpOperation asyncListAllSportsPlayer(ListAllSportsPlayerRequestDTO requestDto, NotifiedHttpRequest listener, int tag) {
    	// Queued on the same four-thread pool as the other endpoints of this instance.
    	Future<?> future = mExecutor.submit(new ListAllSportsPlayerLoader(this, requestDto, listener, tag));
    	return new BaseHttpOperation(future);
    }
    
    /**
     * Blocking variant that runs on the caller's thread.
     */
    public BetterHttpResponse listAllSportsPlayer(java.lang.String mIdSession, Integer mIdPlayer) throws Exception {
    	ListAllSportsPlayerRequestDTO requestDto = new ListAllSportsPlayerRequestDTO();
		requestDto.setIdSession(mIdSession);
		requestDto.setIdPlayer(mIdPlayer);
		return listAllSportsPlayer(requestDto);
    }
    
	/**
	 * Same GET pipeline as getProfile with two optional query parameters; the reply is parsed as
	 * ListAllSportsPlayerResponseDTO.
	 */
	public BetterHttpResponse listAllSportsPlayer(ListAllSportsPlayerRequestDTO requestDto) throws Exception {
		// New cookie store and context for this call only, shared with the pre- and post-execute
		// hooks.
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		// Abort if the thread has been interrupted
		if (Thread.currentThread().isInterrupted()){
			throw new Exception("Thread interrupted - listAllSportsPlayer Start");
		}
		
		java.lang.String mRequestUrl = "${ws_base}/${base_service}/ListAllSportsPlayer";
		
		mRequestUrl = LogicHelper.getInstance().preInjectURLParameters(mRequestUrl, requestDto);
        mRequestUrl = LogicUtils.fixSystemProperties(mRequestUrl);
			
			// Escapes pipes left by template expansion so the HttpGet constructor can parse the
			// URL.
			mRequestUrl = mRequestUrl.replace("|", URLEncoder.encode("|", "UTF-8"));
		
		// Construct the query string only with the given parameters
		List<java.lang.String> params = new ArrayList<java.lang.String>();
		
		// Null fields are omitted. idSession "s" and idPlayer null give only idSession=s.
		if (requestDto.getIdSession() != null) {
			params.add("idSession=" + URLEncoder.encode(String.valueOf(requestDto.getIdSession()), "UTF-8"));
		}        
		if (requestDto.getIdPlayer() != null) {
			params.add("idPlayer=" + URLEncoder.encode(String.valueOf(requestDto.getIdPlayer()), "UTF-8"));
		}
    	
		if (!params.isEmpty()) mRequestUrl += "?" + TextUtils.join("&", params);		
		// The hook sees the URL with its query string already appended.
		mRequestUrl = LogicHelper.getInstance().postInjectURLParameters(mRequestUrl, requestDto);
		Log.d(BaseProfileLogic.class.getName() + "::listAllSportsPlayer", "SENT:" + mRequestUrl);						
		
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		HttpRequestBase httpRequest = new HttpGet(mRequestUrl);
			  
		// Abort if the thread has been interrupted
		if (Thread.currentThread().isInterrupted()){
			throw new Exception("Thread interrupted - listAllSportsPlayer Pre execute");
		}

		LogicHelper.getInstance().addHeaders(httpRequest);
		LogicHelper.getInstance().preExecute(httpclient, httpRequest, cookieStore, localContext);
			
					
		// The cookie store travels with localContext into the exchange.
		HttpResponse response = httpclient.execute(httpRequest, localContext);
			
		LogicHelper.getInstance().postExecute(httpclient, httpRequest, response, cookieStore);
		
		HttpEntity entity = response.getEntity();

		// Abort if the thread was interrupted during execute
		if (Thread.currentThread().isInterrupted()){
			throw new Exception("Thread interrupted - listAllSportsPlayer Post execute");
		}

		java.lang.String data = LogicUtils.convertStreamToString(entity.getContent());
		data = LogicHelper.getInstance().preprocessResponse(data);
		Log.d(BaseProfileLogic.class.getName() + "::listAllSportsPlayer", "RECEIVED:" + data);
		Object result = null;
		
		// An empty body yields a null result rather than an error.
		if (data.length() > 0) {
			// Parse JSON
			Object json =
			    new JSONTokener(data).nextValue();
			    
			if (json instanceof JSONObject) {
			  JSONObject object = (JSONObject)json;
			  
			  // A single object becomes one response DTO; an array becomes a List of them.
			  result = ListAllSportsPlayerResponseDTO.create(object); 
			  
			} else if (json instanceof JSONArray) {
			  JSONArray array = (JSONArray)json;
			  List<ListAllSportsPlayerResponseDTO> retList = new ArrayList<ListAllSportsPlayerResponseDTO>();
			  JSONObject object = null;
			  // Every element must be an object, or getJSONObject throws and the whole call fails.
			  for (int i = 0; i != array.length(); ++i) {
			    object = array.getJSONObject(i);
			    retList.add(ListAllSportsPlayerResponseDTO.create(object));
			  }
			  result = retList;
			}
		}  	
		
		// Return the parsed result
		BetterHttpResponseImpl rsp = new BetterHttpResponseImpl(response, entity, result);
			
		// Abort if the thread has been interrupted
		if (Thread.currentThread().isInterrupted()){
			// Checked after parsing, so an interrupted worker discards the finished response.
			throw new Exception("Thread interrupted - listAllSportsPlayer End");
		}
        	
		return rsp;
	}
	
	/**
	 * Loader that runs playerSportEdit on a pool thread.
	 */
	private static class PlayerSportEditLoader extends ConnectionLoader<PlayerSportEditRequestDTO> {
    	
    	final BaseProfileLogic mLogic; 
    	
		public PlayerSportEditLoader(BaseProfileLogic logic, PlayerSportEditRequestDTO requestDto,
				NotifiedHttpRequest listener, int tag) {
			super(requestDto, listener, tag);
			mLogic = logic;
		}

		@Override
		protected BetterHttpResponse doInBackground(PlayerSportEditRequestDTO requestDto) throws Exception {
			// Exceptions, including interrupt aborts, propagate to ConnectionLoader.
			return mLogic.playerSportEdit(requestDto);
		}
    	
    }
    
    /**
     * Convenience overload taking the session, sport id and level; no player id is sent, so the
     * DTO holds only these three values.
     */
    public HttpOperation asyncPlayerSportEdit(java.lang.String mIdSession, Integer mIdSport, Integer mLevel, NotifiedHttpRequest listener, int tag) {
    	PlayerSportEditRequestDTO requestDto = new PlayerSportEditRequestDTO();
		requestDto.setIdSession(mIdSession);
		requestDto.setIdSport(mIdSport);
		requestDto.setLevel(mLevel);
		return asyncPlayerSportEdit(requestDto, listener, tag);
    }

	public HttpOperation asyncPlayerSportEdit(PlayerSportEditRequestDTO requestDto, NotifiedHttpRequest listener, int tag) {
    	// Shares the pool with the read-only requests, so an edit can wait behind queued fetches.
    	Future<?> future = mExecutor.submit(new PlayerSportEditLoader(this, requestDto, listener, tag));
    	return new BaseHttpOperation(future);
    }
    
    /**
     * Blocking variant that runs on the caller's thread.
     */
    public BetterHttpResponse playerSportEdit(java.lang.String mIdSession, Integer mIdSport, Integer mLevel) throws Exception {
    	PlayerSportEditRequestDTO requestDto = new PlayerSportEditRequestDTO();
		requestDto.setIdSession(mIdSession);
		requestDto.setIdSport(mIdSport);
		requestDto.setLevel(mLevel);
		return playerSportEdit(requestDto);
    }
    
	/**
	 * Sends the edit as a GET with query parameters, using the same pipeline as the fetch methods,
	 * and parses the reply as ResultOldBoolDTO.
	 */
	public BetterHttpResponse playerSportEdit(PlayerSportEditRequestDTO requestDto) throws Exception {
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		// Abort if the thread has been interrupted
		if (Thread.currentThread().isInterrupted()){
			throw new Exception("Thread interrupted - playerSportEdit Start");
		}
		
		// Template placeholders are filled by the two calls below, in this order.
		java.lang.String mRequestUrl = "${ws_base}/${base_service}/PlayerSportEdit";
		
		mRequestUrl = LogicHelper.getInstance().preInjectURLParameters(mRequestUrl, requestDto);
        mRequestUrl = LogicUtils.fixSystemProperties(mRequestUrl);
			
			mRequestUrl = mRequestUrl.replace("|", URLEncoder.encode("|", "UTF-8"));
		
		// Construct the query string only with the given parameters
		List<java.lang.String> params = new ArrayList<java.lang.String>();
		
		if (requestDto.getIdSession() != null) {
			params.add("idSession=" + URLEncoder.encode(String.valueOf(requestDto.getIdSession()), "UTF-8"));
		}        
		if (requestDto.getIdSport() != null) {
			params.add("IdSport=" + URLEncoder.encode(String.valueOf(requestDto.getIdSport()), "UTF-8"));
		}        
		if (requestDto.getLevel() != null) {
			params.add("Level=" + URLEncoder.encode(String.valueOf(requestDto.getLevel()), "UTF-8"));
		}
    	
		// If all three fields are null, the endpoint is called with no query string.
		if (!params.isEmpty()) mRequestUrl += "?" + TextUtils.join("&", params);		
		mRequestUrl = LogicHelper.getInstance().postInjectURLParameters(mRequestUrl, requestDto);
		Log.d(BaseProfileLogic.class.getName() + "::playerSportEdit", "SENT:" + mRequestUrl);						
		
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		HttpRequestBase httpRequest = new HttpGet(mRequestUrl);
			  
		// Abort if the thread has been interrupted
		if (Thread.currentThread().isInterrupted()){
			throw new Exception("Thread interrupted - playerSportEdit Pre execute");
		}

		LogicHelper.getInstance().addHeaders(httpRequest);
		// preExecute gets the request after the headers are added, with this call's cookie store
		// and context.
		LogicHelper.getInstance().preExecute(httpclient, httpRequest, cookieStore, localContext);
			
					
		HttpResponse response = httpclient.execute(httpRequest, localContext);
			
		// Runs before the body stream is consumed.
		LogicHelper.getInstance().postExecute(httpclient, httpRequest, response, cookieStore);
		
		HttpEntity entity = response.getEntity();

		// Abort if the thread was interrupted during execute
		if (Thread.currentThread().isInterrupted()){
			throw new Exception("Thread interrupted - playerSportEdit Post execute");
		}

		java.lang.String data = LogicUtils.convertStreamToString(entity.getContent());
		data = LogicHelper.getInstance().preprocessResponse(data);
		Log.d(BaseProfileLogic.class.getName() + "::playerSportEdit", "RECEIVED:" + data);
		Object result = null;
		
		// Empty body: the result stays null.
		if (data.length() > 0) {
			// Parse JSON
			Object json =
			    new JSONTokener(data).nextValue();
			    
			if (json instanceof JSONObject) {
			  JSONObject object = (JSONObject)json;
			  
			  // A single object reply becomes one ResultOldBoolDTO; an array reply becomes a List
			  // of them.
			  result = ResultOldBoolDTO.create(object); 
			  
			} else if (json instanceof JSONArray) {
			  JSONArray array = (JSONArray)json;
			  List<ResultOldBoolDTO> retList = new ArrayList<ResultOldBoolDTO>();
			  JSONObject object = null;
			  for (int i = 0; i != array.length(); ++i) {
			    object = array.getJSONObject(i);
			    retList.add(ResultOldBoolDTO.create(object));
			  }
			  result = retList;
			}
		}  	
		
		// Return the parsed result
		BetterHttpResponseImpl rsp = new BetterHttpResponseImpl(response, entity, result);
			
		// Abort if the thread has been interrupted
		if (Thread.currentThread().isInterrupted()){
			// Final interrupt check; an interrupted worker throws here instead of returning the
			// parsed result.
			throw new Exception("Thread interrupted - playerSportEdit End");
		}
        	
		return rsp;
	}
	
	/**
	 * Loader that runs uploadPhotoBase64 on a pool thread.
	 */
	private static class UploadPhotoBase64Loader extends ConnectionLoader<UploadPhotoBase64RequestDTO> {
    	
    	final BaseProfileLogic mLogic; 
    	
		public UploadPhotoBase64Loader(BaseProfileLogic logic, UploadPhotoBase64RequestDTO requestDto,
				NotifiedHttpRequest listener, int tag) {
			super(requestDto, listener, tag);
			mLogic = logic;
		}

		@Override
		protected BetterHttpResponse doInBackground(UploadPhotoBase64RequestDTO requestDto) throws Exception {
			// Exceptions propagate to ConnectionLoader.
			return mLogic.uploadPhotoBase64(requestDto);
		}
    	
    }
    
    /**
     * The photo arrives already base64-encoded in mContent; this overload only copies the values
     * into the DTO.
     */
    public HttpOperation asyncUploadPhotoBase64(java.lang.String mIdSession, java.lang.String mContent, java.lang.String mName, NotifiedHttpRequest listener, int tag) {
    	UploadPhotoBase64RequestDTO requestDto = new UploadPhotoBase64RequestDTO();
		requestDto.setIdSession(mIdSession);
		requestDto.setContent(mContent);
		requestDto.setName(mName);
		return asyncUploadPhotoBase64(requestDto, listener, tag);
    }

	public HttpOperation asyncUploadPhotoBase64(UploadPhotoBase64RequestDTO requestDto, NotifiedHttpRequest listener, int tag) {
    	// Queued on the shared four-thread pool like every other async call.
    	Future<?> future = mExecutor.submit(new UploadPhotoBase64Loader(this, requestDto, listener, tag));
    	return new BaseHttpOperation(future);
    }
    
    /**
     * Blocking variant; the whole body is built and sent on the caller's thread.
     */
    public BetterHttpResponse uploadPhotoBase64(java.lang.String mIdSession, java.lang.String mContent, java.lang.String mName) throws Exception {
    	UploadPhotoBase64RequestDTO requestDto = new UploadPhotoBase64RequestDTO();
		requestDto.setIdSession(mIdSession);
		requestDto.setContent(mContent);
		requestDto.setName(mName);
		return uploadPhotoBase64(requestDto);
    }
    
	/**
	 * Unlike the other three endpoints, this one POSTs the serialized DTO as a JSON body and
	 * builds no query string.
	 */
	public BetterHttpResponse uploadPhotoBase64(UploadPhotoBase64RequestDTO requestDto) throws Exception {
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		// Abort if the thread has been interrupted
		if (Thread.currentThread().isInterrupted()){
			throw new Exception("Thread interrupted - uploadPhotoBase64 Start");
		}
		
		// The path segment is UploadFotoBase64 as written, which differs from the method name.
		java.lang.String mRequestUrl = "${ws_base}/${base_service}/UploadFotoBase64";
		
		mRequestUrl = LogicHelper.getInstance().preInjectURLParameters(mRequestUrl, requestDto);
        mRequestUrl = LogicUtils.fixSystemProperties(mRequestUrl);
			
			mRequestUrl = mRequestUrl.replace("|", URLEncoder.encode("|", "UTF-8"));
		
		
		// No query parameters are appended, so this hook receives the expanded URL unchanged apart
		// from pipe escaping.
		mRequestUrl = LogicHelper.getInstance().postInjectURLParameters(mRequestUrl, requestDto);
		Log.d(BaseProfileLogic.class.getName() + "::uploadPhotoBase64", "SENT:" + mRequestUrl);						
		
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		// Declared as HttpRequestBase so the later steps match the GET methods; it is cast back to
		// HttpPost to attach the body.
		HttpRequestBase httpRequest = new HttpPost(mRequestUrl);			
			StringEntity httpPostEntity = null;
			JSONObject formParams = null;
			// Every field, including the base64 content, goes into this JSON object; its text is
			// encoded as UTF-8 for the entity.
			formParams = requestDto.serialize();
			httpPostEntity = new StringEntity(formParams.toString(), HTTP.UTF_8);		
			// Logs the full JSON body, so the debug log grows with the size of the photo.
			Log.d(BaseProfileLogic.class.getName() + "::uploadPhotoBase64", "SENT (application/json):" + formParams.toString());			
			// Sets the entity's content type to application/json; the character set is not added
			// to that header value.
			httpPostEntity.setContentType("application/json");			
			((HttpPost)httpRequest).setEntity(httpPostEntity);
			  
		// Abort if the thread has been interrupted
		if (Thread.currentThread().isInterrupted()){
			throw new Exception("Thread interrupted - uploadPhotoBase64 Pre execute");
		}

		// Headers are added after the body is attached, then the hooks run as for the GET
		// endpoints.
		LogicHelper.getInstance().addHeaders(httpRequest);
		LogicHelper.getInstance().preExecute(httpclient, httpRequest, cookieStore, localContext);
			
					
		// Sent with this call's context, so its cookie store receives any cookies from the upload
		// response.
		HttpResponse response = httpclient.execute(httpRequest, localContext);
			
		LogicHelper.getInstance().postExecute(httpclient, httpRequest, response, cookieStore);
		
		HttpEntity entity = response.getEntity();

		// Abort if the thread was interrupted during execute
		if (Thread.currentThread().isInterrupted()){
			throw new Exception("Thread interrupted - uploadPhotoBase64 Post execute");
		}

		java.lang.String data = LogicUtils.convertStreamToString(entity.getContent());
		data = LogicHelper.getInstance().preprocessResponse(data);
		Log.d(BaseProfileLogic.class.getName() + "::uploadPhotoBase64", "RECEIVED:" + data);
		Object result = null;
		
		// An empty reply leaves the result null.
		if (data.length() > 0) {
			// Parse JSON
			Object json =
			    new JSONTokener(data).nextValue();
			    
			if (json instanceof JSONObject) {
			  JSONObject object = (JSONObject)json;
			  
			  // An object reply becomes one ResultOldBoolDTO; an array reply becomes a List.
			  result = ResultOldBoolDTO.create(object); 
			  
			} else if (json instanceof JSONArray) {
			  JSONArray array = (JSONArray)json;
			  List<ResultOldBoolDTO> retList = new ArrayList<ResultOldBoolDTO>();
			  JSONObject object = null;
			  for (int i = 0; i != array.length(); ++i) {
			    object = array.getJSONObject(i);
			    retList.add(ResultOldBoolDTO.create(object));
			  }
			  result = retList;
			}
		}  	
		
		// Return the parsed result
		BetterHttpResponseImpl rsp = new BetterHttpResponseImpl(response, entity, result);
			
		// Abort if the thread has been interrupted
		if (Thread.currentThread().isInterrupted()){
			// Interrupt check after parsing: the upload may already have reached the server, but
			// the caller gets an exception instead of the result.
			throw new Exception("Thread interrupted - uploadPhotoBase64 End");
		}
        	
		return rsp;
	}
	
}
