/*
 * Client for four notification web-service calls: fetch notifications, count notification changes,
 * post an action on one notification, and mark a block of notifications read. Each call has a
 * blocking method that takes a request DTO and does the whole HTTP exchange on the calling thread,
 * plus an overload that builds the DTO from loose arguments. Async variants wrap the same DTO in a
 * loader, submit it to this instance's four-thread pool, and return an operation around the
 * resulting Future. Every blocking method follows the same pipeline: build the URL, add the query
 * string or JSON body, run the LogicHelper hooks around execute, then parse the JSON reply into a
 * DTO or list. Interrupt checks between stages let a cancelled worker stop early.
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
import com.solvezo.solvezo.sgen.model.dto.GetNotificationsCountRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetNotificationsCountResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetNotificationsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetNotificationsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.PostNotificationActionRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PostNotificationsReadRequestDTO;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stateless apart from the executor, so one instance can serve many concurrent requests; each
 * blocking call builds its own cookie store, context and request objects.
 */
public class BaseNotificationsLogic {

	/**
	 * Shared by all async calls of this instance. A fixed pool runs at most four requests at once;
	 * further submissions wait in the pool's queue until a thread frees up.
	 */
	private final ThreadPoolExecutor mExecutor;

	public BaseNotificationsLogic () {
		// Executors.newFixedThreadPool returns a ThreadPoolExecutor, which is why this cast
		// succeeds and the field can expose pool-specific methods.
		mExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
	}

	/**
	 * asyncGetNotifications
	 *
	 * Async version of getNotifications. The result is reported in a callback.
	 */

	public HttpOperation asyncGetNotifications (final String idSession,final String mainTypes,final String types,final Long timeStamp,final Integer direction,final Boolean onlyUnread,final Integer howMany,final Long ts, final NotifiedHttpRequest listener, final int tag) {

		// Null arguments are kept as null on the DTO, and getNotifications then leaves those keys
		// out of the query string entirely.
		final GetNotificationsRequestDTO requestDto = new GetNotificationsRequestDTO();
		requestDto.setIdSession(idSession);
		requestDto.setMainTypes(mainTypes);
		requestDto.setTypes(types);
		requestDto.setTimeStamp(timeStamp);
		requestDto.setDirection(direction);
		requestDto.setOnlyUnread(onlyUnread);
		requestDto.setHowMany(howMany);
		requestDto.setTs(ts);

		return asyncGetNotifications(requestDto, listener, tag);
	}

	/**
	 * Returns at once; the loader later calls getNotifications(requestDto) on a pool thread and
	 * reports through listener, with tag identifying which request the callback belongs to.
	 */
	public HttpOperation asyncGetNotifications (final GetNotificationsRequestDTO requestDto, final NotifiedHttpRequest listener, final int tag) {


		final Future<?> future = mExecutor.submit(new GetNotificationsLoader(this,requestDto, listener, tag));
		// The operation wraps the Future, so cancelling it can interrupt the worker thread, which
		// the interrupt checks in the blocking method then observe.
		return new BaseHttpOperation(future);
	}

	/**
	 * getNotifications
	 *
	 * Gets notifications from the server
	 *
	 */

	public BetterHttpResponse getNotifications (final String idSession,final String mainTypes,final String types,final Long timeStamp,final Integer direction,final Boolean onlyUnread,final Integer howMany,final Long ts) throws Exception {
		// Blocking convenience overload: all network I/O happens on the caller's thread, so this
		// must run off the Android main thread.
		final GetNotificationsRequestDTO requestDto = new GetNotificationsRequestDTO();
		requestDto.setIdSession(idSession);
		requestDto.setMainTypes(mainTypes);
		requestDto.setTypes(types);
		requestDto.setTimeStamp(timeStamp);
		requestDto.setDirection(direction);
		requestDto.setOnlyUnread(onlyUnread);
		requestDto.setHowMany(howMany);
		requestDto.setTs(ts);

		return getNotifications(requestDto);

	}

	/**
	 * Builds a GET with optional query parameters, executes it, and returns the raw response
	 * together with the parsed body. Throws on interruption at any of four checkpoints, on I/O
	 * failure, or on malformed JSON; nothing is caught here.
	 */
	public BetterHttpResponse getNotifications (final GetNotificationsRequestDTO requestDto) throws Exception {

		// Build context
		final CookieStore cookieStore = new BasicCookieStore();
		// A new cookie store per call means cookies from this response live only in this store,
		// which is handed to preExecute and postExecute to use as they see fit.
		final HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		// Abort if needed
		if (Thread.currentThread().isInterrupted()) {
			// First checkpoint: an interrupted thread gives up before any URL is built or network
			// work is done.
			throw new Exception("Thread interrupted - getNotifications Start");
		}

		// Build url
		String url = "${ws_base}/${base_service}/Notifications";
		// The placeholder template is passed through preInjectURLParameters with the DTO first,
		// and that result then goes through fixSystemProperties to produce the base address.
		url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url, requestDto));

		// URLEncoder turns '|' into "%7C", so every pipe in the resolved base address is escaped;
		// this runs before the query is appended, so only the base part is affected.
		url = url.replace("|", URLEncoder.encode("|", "UTF-8")); // escape '|' character

		// HTTP Get params
		final List<String> params = new ArrayList<String>();
		// Each non-null field becomes one key=value pair, its value converted with String.valueOf
		// and then URL-encoded; for example types "a b" becomes "types=a+b" and onlyUnread true
		// becomes "onlyUnread=true".
		if (requestDto.getIdSession() != null) params.add("idSession=" + URLEncoder.encode(String.valueOf(requestDto.getIdSession()), "UTF-8"));
		if (requestDto.getMainTypes() != null) params.add("mainTypes=" + URLEncoder.encode(String.valueOf(requestDto.getMainTypes()), "UTF-8"));
		if (requestDto.getTypes() != null) params.add("types=" + URLEncoder.encode(String.valueOf(requestDto.getTypes()), "UTF-8"));
		if (requestDto.getTimeStamp() != null) params.add("timeStamp=" + URLEncoder.encode(String.valueOf(requestDto.getTimeStamp()), "UTF-8"));
		if (requestDto.getDirection() != null) params.add("direction=" + URLEncoder.encode(String.valueOf(requestDto.getDirection()), "UTF-8"));
		if (requestDto.getOnlyUnread() != null) params.add("onlyUnread=" + URLEncoder.encode(String.valueOf(requestDto.getOnlyUnread()), "UTF-8"));
		if (requestDto.getHowMany() != null) params.add("howMany=" + URLEncoder.encode(String.valueOf(requestDto.getHowMany()), "UTF-8"));
		if (requestDto.getTs() != null) params.add("ts=" + URLEncoder.encode(String.valueOf(requestDto.getTs()), "UTF-8"));

		// Pairs are joined in the order they were added, e.g. idSession "abc" and howMany 20 give
		// "...Notifications?idSession=abc&howMany=20"; when every field is null no '?' is added.
		if (!params.isEmpty()) url += ("?" + TextUtils.join("&", params));

		// Post-injection runs after the query string is attached, so it sees and may rewrite the
		// complete address.
		url = LogicHelper.getInstance().postInjectURLParameters(url, requestDto);

		Log.d(BaseNotificationsLogic.class.getName() + "::" + "getNotifications", "SENT:" + url);

		// Build client
		final DefaultHttpClient httpClient = HttpClientHelper.getInstance().getHttpClient();
		final HttpGet httpGet = new HttpGet (url);

		// Abort if needed
		if (Thread.currentThread().isInterrupted()) {
			// Second checkpoint: stops before headers are added and before the request goes out.
			throw new Exception("Thread interrupted - getNotifications Pre execute");
		}

		// Request
		LogicHelper.getInstance().addHeaders(httpGet);
		// Order matters: headers are set first, preExecute sees the fully built request and the
		// per-call cookie store, execute uses localContext so that store is the one in effect, and
		// postExecute receives the response before its body is read.
		LogicHelper.getInstance().preExecute(httpClient, httpGet, cookieStore, localContext);
		final HttpResponse response = httpClient.execute(httpGet, localContext);
		LogicHelper.getInstance().postExecute(httpClient, httpGet, response, cookieStore);

		// Entity
		final HttpEntity entity = response.getEntity();

		// Abort if needed
		if (Thread.currentThread().isInterrupted()) {
			// Aborting the request drops its connection so the unread body is not consumed before
			// the exception is thrown.
			httpGet.abort();
			throw new Exception("Thread interrupted - getNotifications Post execute");
		}

		// Process result
		String result = LogicUtils.convertStreamToString(entity.getContent());
		result = LogicHelper.getInstance().preprocessResponse(result);
		Log.d(BaseNotificationsLogic.class.getName() + "::" + "getNotifications", "RECEIVED:" + result);

		Object responseObject = null;
		// An empty body leaves responseObject null. A top-level JSON value that is neither an
		// object nor an array (a string, number or boolean) also leaves it null. Invalid JSON
		// throws a JSONException to the caller.
		if (result.length() > 0) {
			final Object obj = new JSONTokener(result).nextValue();
			if (obj instanceof JSONObject) {
				responseObject = GetNotificationsResponseDTO.create((JSONObject) obj);
			} else if (obj instanceof JSONArray) {
				final JSONArray array = (JSONArray) obj;
				final List<GetNotificationsResponseDTO> results = new ArrayList<GetNotificationsResponseDTO>();
				for (int i = 0; i < array.length(); i++) {
					// Example: a body "[{...},{...}]" yields a List of two DTOs; an array element
					// that is not an object makes getJSONObject throw.
					results.add(GetNotificationsResponseDTO.create(array.getJSONObject(i)));
				}
				responseObject = results;
			}
		}

		// The parsed value may be a single DTO, a List of DTOs, or null, so callers must check its
		// type before casting.
		final BetterHttpResponse returnResult = new BetterHttpResponseImpl(response, entity, responseObject);

		// Abort if needed
		if (Thread.currentThread().isInterrupted()) {
			// Final checkpoint: even after a successful exchange and parse, an interrupt discards
			// the result and throws instead.
			throw new Exception("Thread interrupted - getNotifications End");
		}

		return returnResult;
	}

	/**
	 * asyncPostNotificationAction
	 *
	 * Async version of postNotificationAction. The result is reported in a callback.
	 */

	public HttpOperation asyncPostNotificationAction (final String idSession,final Integer idNotification,final Integer action, final NotifiedHttpRequest listener, final int tag) {

		// Null arguments are copied onto the DTO as they are; for this POST they end up in
		// whatever JSON requestDto.serialize() produces.
		final PostNotificationActionRequestDTO requestDto = new PostNotificationActionRequestDTO();
		requestDto.setIdSession(idSession);
		requestDto.setIdNotification(idNotification);
		requestDto.setAction(action);

		return asyncPostNotificationAction(requestDto, listener, tag);
	}

	public HttpOperation asyncPostNotificationAction (final PostNotificationActionRequestDTO requestDto, final NotifiedHttpRequest listener, final int tag) {


		// The loader calls postNotificationAction(requestDto) on a pool thread and reports through
		// listener, tagged with tag.
		final Future<?> future = mExecutor.submit(new PostNotificationActionLoader(this,requestDto, listener, tag));
		return new BaseHttpOperation(future);
	}

	/**
	 * postNotificationAction
	 *
	 * Posts an action for a notification
	 *
	 */

	public BetterHttpResponse postNotificationAction (final String idSession,final Integer idNotification,final Integer action) throws Exception {
		// Blocking overload; network I/O runs on the calling thread.
		final PostNotificationActionRequestDTO requestDto = new PostNotificationActionRequestDTO();
		requestDto.setIdSession(idSession);
		requestDto.setIdNotification(idNotification);
		requestDto.setAction(action);

		return postNotificationAction(requestDto);

	}

	/**
	 * Same pipeline as getNotifications, except that nothing goes in the query string: the DTO is
	 * sent as a JSON body and the reply is parsed as BoolResultDTO.
	 */
	public BetterHttpResponse postNotificationAction (final PostNotificationActionRequestDTO requestDto) throws Exception {

		// Build context
		final CookieStore cookieStore = new BasicCookieStore();
		final HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		// Abort if needed
		if (Thread.currentThread().isInterrupted()) {
			throw new Exception("Thread interrupted - postNotificationAction Start");
		}

		// Build url
		String url = "${ws_base}/${base_service}/NotificationAction";
		// The base address is resolved through the same pre-injection and system-property step as
		// the GET calls.
		url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url, requestDto));

		url = url.replace("|", URLEncoder.encode("|", "UTF-8")); // escape '|' character


		// With no query string, post-injection sees only the escaped base address.
		url = LogicHelper.getInstance().postInjectURLParameters(url, requestDto);

		Log.d(BaseNotificationsLogic.class.getName() + "::" + "postNotificationAction", "SENT:" + url);

		// Build client
		final DefaultHttpClient httpClient = HttpClientHelper.getInstance().getHttpClient();
		final HttpPost httpPost = new HttpPost (url);

		// Body
		final JSONObject bodyJson = requestDto.serialize();
		// The body is encoded as UTF-8 bytes; StringEntity's default content type is text/plain,
		// so setContentType below replaces it with the bare "application/json" value.
		final StringEntity bodyEntity = new StringEntity(bodyJson.toString(), HTTP.UTF_8);
		Log.d(BaseNotificationsLogic.class.getName() + "::" + "postNotificationAction", "SENT (application/json):" + bodyJson.toString());
		bodyEntity.setContentType("application/json");
		httpPost.setEntity(bodyEntity);

		// Abort if needed
		if (Thread.currentThread().isInterrupted()) {
			throw new Exception("Thread interrupted - postNotificationAction Pre execute");
		}

		// Request
		LogicHelper.getInstance().addHeaders(httpPost);
		LogicHelper.getInstance().preExecute(httpClient, httpPost, cookieStore, localContext);
		final HttpResponse response = httpClient.execute(httpPost, localContext);
		// postExecute runs before the body is read, matching the order in the GET calls.
		LogicHelper.getInstance().postExecute(httpClient, httpPost, response, cookieStore);

		// Entity
		final HttpEntity entity = response.getEntity();

		// Abort if needed
		if (Thread.currentThread().isInterrupted()) {
			// Checkpoint after execute; the response body has not been read yet at this point.
			throw new Exception("Thread interrupted - postNotificationAction Post execute");
		}

		// Process result
		String result = LogicUtils.convertStreamToString(entity.getContent());
		result = LogicHelper.getInstance().preprocessResponse(result);
		Log.d(BaseNotificationsLogic.class.getName() + "::" + "postNotificationAction", "RECEIVED:" + result);

		Object responseObject = null;
		if (result.length() > 0) {
			final Object obj = new JSONTokener(result).nextValue();
			if (obj instanceof JSONObject) {
				// A single object becomes one BoolResultDTO; an array becomes a List of them,
				// built in array order.
				responseObject = BoolResultDTO.create((JSONObject) obj);
			} else if (obj instanceof JSONArray) {
				final JSONArray array = (JSONArray) obj;
				final List<BoolResultDTO> results = new ArrayList<BoolResultDTO>();
				for (int i = 0; i < array.length(); i++) {
					results.add(BoolResultDTO.create(array.getJSONObject(i)));
				}
				responseObject = results;
			}
		}

		// The parsed value may be a BoolResultDTO, a List of them, or null.
		final BetterHttpResponse returnResult = new BetterHttpResponseImpl(response, entity, responseObject);

		// Abort if needed
		if (Thread.currentThread().isInterrupted()) {
			throw new Exception("Thread interrupted - postNotificationAction End");
		}

		return returnResult;
	}

	/**
	 * asyncPostNotificationsRead
	 *
	 * Async version of postNotificationsRead. The result is reported in a callback.
	 */

	public HttpOperation asyncPostNotificationsRead (final String idSession,final String mainTypes,final Long timeStampStart,final Long timeStampEnd, final NotifiedHttpRequest listener, final int tag) {

		// The start and end timestamps are copied as given; this code does not check that start is
		// less than or equal to end.
		final PostNotificationsReadRequestDTO requestDto = new PostNotificationsReadRequestDTO();
		requestDto.setIdSession(idSession);
		requestDto.setMainTypes(mainTypes);
		requestDto.setTimeStampStart(timeStampStart);
		requestDto.setTimeStampEnd(timeStampEnd);

		return asyncPostNotificationsRead(requestDto, listener, tag);
	}

	public HttpOperation asyncPostNotificationsRead (final PostNotificationsReadRequestDTO requestDto, final NotifiedHttpRequest listener, final int tag) {


		// The loader calls postNotificationsRead(requestDto) on a pool thread and reports through
		// listener, tagged with tag.
		final Future<?> future = mExecutor.submit(new PostNotificationsReadLoader(this,requestDto, listener, tag));
		return new BaseHttpOperation(future);
	}

	/**
	 * postNotificationsRead
	 *
	 * Marks the notifications between two timestamps as read
	 *
	 */

	public BetterHttpResponse postNotificationsRead (final String idSession,final String mainTypes,final Long timeStampStart,final Long timeStampEnd) throws Exception {
		// Blocking overload; network I/O runs on the calling thread.
		final PostNotificationsReadRequestDTO requestDto = new PostNotificationsReadRequestDTO();
		requestDto.setIdSession(idSession);
		requestDto.setMainTypes(mainTypes);
		requestDto.setTimeStampStart(timeStampStart);
		requestDto.setTimeStampEnd(timeStampEnd);

		return postNotificationsRead(requestDto);

	}

	/**
	 * POST to the NotificationsReadBlock endpoint with the DTO serialized as a JSON body; the
	 * reply is parsed as BoolResultDTO like postNotificationAction.
	 */
	public BetterHttpResponse postNotificationsRead (final PostNotificationsReadRequestDTO requestDto) throws Exception {

		// Build context
		final CookieStore cookieStore = new BasicCookieStore();
		final HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		// Abort if needed
		if (Thread.currentThread().isInterrupted()) {
			throw new Exception("Thread interrupted - postNotificationsRead Start");
		}

		// Build url
		String url = "${ws_base}/${base_service}/NotificationsReadBlock";
		url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url, requestDto));

		// Escaping happens before post-injection, so any '|' that post-injection adds is left
		// unescaped.
		url = url.replace("|", URLEncoder.encode("|", "UTF-8")); // escape '|' character


		url = LogicHelper.getInstance().postInjectURLParameters(url, requestDto);

		Log.d(BaseNotificationsLogic.class.getName() + "::" + "postNotificationsRead", "SENT:" + url);

		// Build client
		final DefaultHttpClient httpClient = HttpClientHelper.getInstance().getHttpClient();
		final HttpPost httpPost = new HttpPost (url);

		// Body
		final JSONObject bodyJson = requestDto.serialize();
		final StringEntity bodyEntity = new StringEntity(bodyJson.toString(), HTTP.UTF_8);
		Log.d(BaseNotificationsLogic.class.getName() + "::" + "postNotificationsRead", "SENT (application/json):" + bodyJson.toString());
		bodyEntity.setContentType("application/json");
		httpPost.setEntity(bodyEntity);

		// Abort if needed
		if (Thread.currentThread().isInterrupted()) {
			throw new Exception("Thread interrupted - postNotificationsRead Pre execute");
		}

		// Request
		LogicHelper.getInstance().addHeaders(httpPost);
		LogicHelper.getInstance().preExecute(httpClient, httpPost, cookieStore, localContext);
		final HttpResponse response = httpClient.execute(httpPost, localContext);
		// Hooks wrap execute in the same order as in the other calls: preExecute, then execute,
		// then postExecute.
		LogicHelper.getInstance().postExecute(httpClient, httpPost, response, cookieStore);

		// Entity
		final HttpEntity entity = response.getEntity();

		// Abort if needed
		if (Thread.currentThread().isInterrupted()) {
			throw new Exception("Thread interrupted - postNotificationsRead Post execute");
		}

		// Process result
		String result = LogicUtils.convertStreamToString(entity.getContent());
		result = LogicHelper.getInstance().preprocessResponse(result);
		Log.d(BaseNotificationsLogic.class.getName() + "::" + "postNotificationsRead", "RECEIVED:" + result);

		Object responseObject = null;
		// An empty body, or a scalar JSON value, leaves responseObject null.
		if (result.length() > 0) {
			final Object obj = new JSONTokener(result).nextValue();
			if (obj instanceof JSONObject) {
				responseObject = BoolResultDTO.create((JSONObject) obj);
			} else if (obj instanceof JSONArray) {
				final JSONArray array = (JSONArray) obj;
				final List<BoolResultDTO> results = new ArrayList<BoolResultDTO>();
				for (int i = 0; i < array.length(); i++) {
					results.add(BoolResultDTO.create(array.getJSONObject(i)));
				}
				responseObject = results;
			}
		}

		// The caller receives the raw response and entity alongside the parsed value.
		final BetterHttpResponse returnResult = new BetterHttpResponseImpl(response, entity, responseObject);

		// Abort if needed
		if (Thread.currentThread().isInterrupted()) {
			throw new Exception("Thread interrupted - postNotificationsRead End");
		}

		return returnResult;
	}

	/**
	 * asyncGetNotificationsCount
	 *
	 * Async version of getNotificationsCount. The result is reported in a callback.
	 */

	public HttpOperation asyncGetNotificationsCount (final String idSession,final Long timeStamp,final Long ts, final NotifiedHttpRequest listener, final int tag) {

		// Only three fields exist for the count request; null ones are omitted from the query
		// string.
		final GetNotificationsCountRequestDTO requestDto = new GetNotificationsCountRequestDTO();
		requestDto.setIdSession(idSession);
		requestDto.setTimeStamp(timeStamp);
		requestDto.setTs(ts);

		return asyncGetNotificationsCount(requestDto, listener, tag);
	}

	public HttpOperation asyncGetNotificationsCount (final GetNotificationsCountRequestDTO requestDto, final NotifiedHttpRequest listener, final int tag) {


		// The loader calls getNotificationsCount(requestDto) on a pool thread and reports through
		// listener, tagged with tag.
		final Future<?> future = mExecutor.submit(new GetNotificationsCountLoader(this,requestDto, listener, tag));
		return new BaseHttpOperation(future);
	}

	/**
	 * getNotificationsCount
	 *
	 * Gets the notification changes count from the server
	 *
	 */

	public BetterHttpResponse getNotificationsCount (final String idSession,final Long timeStamp,final Long ts) throws Exception {
		// Blocking overload; network I/O runs on the calling thread.
		final GetNotificationsCountRequestDTO requestDto = new GetNotificationsCountRequestDTO();
		requestDto.setIdSession(idSession);
		requestDto.setTimeStamp(timeStamp);
		requestDto.setTs(ts);

		return getNotificationsCount(requestDto);

	}

	/**
	 * GET to the NotificationChangesCount endpoint, built exactly like getNotifications but with
	 * only idSession, timeStamp and ts as parameters.
	 */
	public BetterHttpResponse getNotificationsCount (final GetNotificationsCountRequestDTO requestDto) throws Exception {

		// Build context
		final CookieStore cookieStore = new BasicCookieStore();
		final HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		// Abort if needed
		if (Thread.currentThread().isInterrupted()) {
			throw new Exception("Thread interrupted - getNotificationsCount Start");
		}

		// Build url
		String url = "${ws_base}/${base_service}/NotificationChangesCount";
		url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url, requestDto));

		url = url.replace("|", URLEncoder.encode("|", "UTF-8")); // escape '|' character

		// HTTP Get params
		final List<String> params = new ArrayList<String>();
		// Example: idSession "abc" and ts 5 with timeStamp null give "idSession=abc" then "ts=5",
		// joined below as "?idSession=abc&ts=5".
		if (requestDto.getIdSession() != null) params.add("idSession=" + URLEncoder.encode(String.valueOf(requestDto.getIdSession()), "UTF-8"));
		if (requestDto.getTimeStamp() != null) params.add("timeStamp=" + URLEncoder.encode(String.valueOf(requestDto.getTimeStamp()), "UTF-8"));
		if (requestDto.getTs() != null) params.add("ts=" + URLEncoder.encode(String.valueOf(requestDto.getTs()), "UTF-8"));

		// With all three fields null the address goes out with no query string at all.
		if (!params.isEmpty()) url += ("?" + TextUtils.join("&", params));

		url = LogicHelper.getInstance().postInjectURLParameters(url, requestDto);

		Log.d(BaseNotificationsLogic.class.getName() + "::" + "getNotificationsCount", "SENT:" + url);

		// Build client
		final DefaultHttpClient httpClient = HttpClientHelper.getInstance().getHttpClient();
		final HttpGet httpGet = new HttpGet (url);

		// Abort if needed
		if (Thread.currentThread().isInterrupted()) {
			throw new Exception("Thread interrupted - getNotificationsCount Pre execute");
		}

		// Request
		LogicHelper.getInstance().addHeaders(httpGet);
		LogicHelper.getInstance().preExecute(httpClient, httpGet, cookieStore, localContext);
		final HttpResponse response = httpClient.execute(httpGet, localContext);
		// postExecute gets the response before the entity is read, so it runs even if the body
		// later fails to parse.
		LogicHelper.getInstance().postExecute(httpClient, httpGet, response, cookieStore);

		// Entity
		final HttpEntity entity = response.getEntity();

		// Abort if needed
		if (Thread.currentThread().isInterrupted()) {
			// Unlike the GET for notifications, this checkpoint throws without aborting the
			// request first.
			throw new Exception("Thread interrupted - getNotificationsCount Post execute");
		}

		// Process result
		String result = LogicUtils.convertStreamToString(entity.getContent());
		result = LogicHelper.getInstance().preprocessResponse(result);
		Log.d(BaseNotificationsLogic.class.getName() + "::" + "getNotificationsCount", "RECEIVED:" + result);

		Object responseObject = null;
		if (result.length() > 0) {
			final Object obj = new JSONTokener(result).nextValue();
			if (obj instanceof JSONObject) {
				// A single object becomes one GetNotificationsCountResponseDTO; an array becomes a
				// List of them in array order.
				responseObject = GetNotificationsCountResponseDTO.create((JSONObject) obj);
			} else if (obj instanceof JSONArray) {
				final JSONArray array = (JSONArray) obj;
				final List<GetNotificationsCountResponseDTO> results = new ArrayList<GetNotificationsCountResponseDTO>();
				for (int i = 0; i < array.length(); i++) {
					results.add(GetNotificationsCountResponseDTO.create(array.getJSONObject(i)));
				}
				responseObject = results;
			}
		}

		final BetterHttpResponse returnResult = new BetterHttpResponseImpl(response, entity, responseObject);

		// Abort if needed
		if (Thread.currentThread().isInterrupted()) {
			// Final checkpoint: an interrupt here discards the already parsed result.
			throw new Exception("Thread interrupted - getNotificationsCount End");
		}

		return returnResult;
	}

	// LOADERS

	private static class GetNotificationsCountLoader extends ConnectionLoader<GetNotificationsCountRequestDTO> {

		/**
		 * Static nested class, so it keeps an explicit reference to the logic instance whose
		 * blocking method it calls.
		 */
		final BaseNotificationsLogic mLogic;

		/**
		 * The DTO, listener and tag go to ConnectionLoader; only the logic reference is stored
		 * here.
		 */
		public GetNotificationsCountLoader (final BaseNotificationsLogic logic, final GetNotificationsCountRequestDTO requestDto, final NotifiedHttpRequest listener, final int tag) {
			super(requestDto, listener, tag);
			mLogic = logic;
		}

		@Override
		protected BetterHttpResponse doInBackground (final GetNotificationsCountRequestDTO requestDto) throws Exception {
			// Runs on the executor thread; any exception from getNotificationsCount propagates to
			// ConnectionLoader unchanged.
			return mLogic.getNotificationsCount(requestDto);
		}
	}

	/**
	 * Adapter that runs postNotificationsRead inside the ConnectionLoader flow.
	 */
	private static class PostNotificationsReadLoader extends ConnectionLoader<PostNotificationsReadRequestDTO> {

		final BaseNotificationsLogic mLogic;

		/**
		 * The logic reference is what lets this static class reach the instance's blocking method.
		 */
		public PostNotificationsReadLoader (final BaseNotificationsLogic logic, final PostNotificationsReadRequestDTO requestDto, final NotifiedHttpRequest listener, final int tag) {
			super(requestDto, listener, tag);
			mLogic = logic;
		}

		@Override
		protected BetterHttpResponse doInBackground (final PostNotificationsReadRequestDTO requestDto) throws Exception {
			// Exceptions, including those thrown at the interrupt checkpoints, pass straight to
			// ConnectionLoader.
			return mLogic.postNotificationsRead(requestDto);
		}
	}

	/**
	 * Adapter that runs postNotificationAction inside the ConnectionLoader flow.
	 */
	private static class PostNotificationActionLoader extends ConnectionLoader<PostNotificationActionRequestDTO> {

		final BaseNotificationsLogic mLogic;

		/**
		 * The DTO, listener and tag are passed to ConnectionLoader; only the logic reference is
		 * stored here.
		 */
		public PostNotificationActionLoader (final BaseNotificationsLogic logic, final PostNotificationActionRequestDTO requestDto, final NotifiedHttpRequest listener, final int tag) {
			super(requestDto, listener, tag);
			mLogic = logic;
		}

		@Override
		protected BetterHttpResponse doInBackground (final PostNotificationActionRequestDTO requestDto) throws Exception {
			// Runs on the executor thread; exceptions propagate unchanged.
			return mLogic.postNotificationAction(requestDto);
		}
	}

	/**
	 * Adapter that runs getNotifications inside the ConnectionLoader flow.
	 */
	private static class GetNotificationsLoader extends ConnectionLoader<GetNotificationsRequestDTO> {

		final BaseNotificationsLogic mLogic;

		/**
		 * The DTO, listener and tag are passed to ConnectionLoader; only the logic reference is
		 * stored here.
		 */
		public GetNotificationsLoader (final BaseNotificationsLogic logic, final GetNotificationsRequestDTO requestDto, final NotifiedHttpRequest listener, final int tag) {
			super(requestDto, listener, tag);
			mLogic = logic;
		}

		@Override
		protected BetterHttpResponse doInBackground (final GetNotificationsRequestDTO requestDto) throws Exception {
			// Runs on the executor thread; because the HTTP exchange happens here, interrupting
			// this thread triggers the checkpoints in getNotifications.
			return mLogic.getNotifications(requestDto);
		}
	}


}
