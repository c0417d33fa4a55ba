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
import com.solvezo.solvezo.sgen.model.dto.DeleteMessagePlayerRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetConversationRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetConversationResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetMessagesHeadersRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetMessagesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.PostMessagePlayerRequestDTO;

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
 * Logic Module for the calls prefixed with Messages to the server
 */
public class BaseMessagesLogic {

	/**
	 * Shared by every async call of this instance; the fixed pool runs at most 4 requests at once,
	 * and further submissions wait in the pool's queue until a thread is free.
	 */
	private final ThreadPoolExecutor mExecutor;

	/**
	 * Creates a new instance of the logic module
	 */
	public BaseMessagesLogic() {
		// Initialize services
		this.mExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
	}

	/**
	 * Logic implementation of the get messages headers web service (multiple variant), executed asynchronously
	 * @param idSession Session id
	 * @param lastMessageTimeStamp Filter the range of messages to return
	 * @param howMany Limit the number of returned results
	 * @param direction Specify the order of the results respect the date
	 * @param ts Specify the client time
	 * @param listener Listener that will be notified when the operation finishes
	 * @param tag Integer tag that will be passed to the notified listener when the operation finishes
	 * @return HttpOperation that represents the launched executor
	 */
	public HttpOperation asyncGetMessagesHeaders(String idSession, Long lastMessageTimeStamp, Integer howMany, Integer direction, Long ts,
			NotifiedHttpRequest listener, int tag) {
		// This variant only packs its arguments into a request DTO. Null arguments stay null and
		// are left out of the request.
		GetMessagesHeadersRequestDTO requestDTO = new GetMessagesHeadersRequestDTO();
		requestDTO.setIdSession(idSession);
		requestDTO.setLastMessageTimeStamp(lastMessageTimeStamp);
		requestDTO.setHowMany(howMany);
		requestDTO.setDirection(direction);
		requestDTO.setTs(ts);
		// Delegates to the DTO variant, so both entry points share the same executor and loader.
		return asyncGetMessagesHeaders(requestDTO, listener, tag);
	}

	/**
	 * Logic implementation of the get messages headers web service (DTO variant), executed asynchronously
	 * @param requestDTO Request DTO that holds all the DTO Parameters
	 * @param listener Listener that will be notified when the operation finishes
	 * @param tag Integer tag that will be passed to the notified listener when the operation finishes
	 * @return HttpOperation that represents the launched executor
	 */
	public HttpOperation asyncGetMessagesHeaders(GetMessagesHeadersRequestDTO requestDTO, NotifiedHttpRequest listener, int tag) {
		// The DTO is passed by reference and read later on a pool thread, so changing it after
		// this call can change the request that is actually sent.
		Future<?> future = this.mExecutor.submit(new GetMessagesHeadersLoader(this, requestDTO, listener, tag));
		return new BaseHttpOperation(future);
	}

	/**
	 * Logic implementation of the get messages headers web service (multiple variant), executed synchronously
	 * @param idSession Session id
	 * @param lastMessageTimeStamp Filter the range of messages to return
	 * @param howMany Limit the number of returned results
	 * @param direction Specify the order of the results respect the date
	 * @param ts Specify the client time
	 * @return BetterHttpResponse containing the result of the operation as the body parameter and all the info from the server
	 * @throws Exception If the thread got interrupted or there were an HTTP connection problem
	 */
	public BetterHttpResponse getMessagesHeaders(String idSession, Long lastMessageTimeStamp, 
			Integer howMany, Integer direction, Long ts)
					throws Exception {
		// This builds the same DTO as the async variant but runs on the calling thread. The
		// network call blocks, so this variant must not be called on the main thread.
		GetMessagesHeadersRequestDTO requestDTO = new GetMessagesHeadersRequestDTO();
		requestDTO.setIdSession(idSession);
		requestDTO.setLastMessageTimeStamp(lastMessageTimeStamp);
		requestDTO.setHowMany(howMany);
		requestDTO.setDirection(direction);
		requestDTO.setTs(ts);
		// Any exception from building, executing or parsing the request propagates to the caller.
		return getMessagesHeaders(requestDTO);
	}

	/**
	 * Logic implementation of the get messages headers web service (DTO variant), executed synchronously
	 * @param requestDTO Request DTO that holds all the DTO Parameters
	 * @return BetterHttpResponse containing the result of the operation as the body parameter and all the info from the server
	 * @throws Exception If the thread got interrupted or there were an HTTP connection problem
	 */
	public BetterHttpResponse getMessagesHeaders(GetMessagesHeadersRequestDTO requestDTO)
			throws Exception {

		// Prepare the cookie store and the context for the request
		CookieStore cookieStore = new BasicCookieStore();
		// Each call gets its own cookie store, so cookies are not shared between calls here.
		// Cookies received during execute land in this store, and they reach anything outside only
		// through preExecute and postExecute.
		HttpContext localContext = new BasicHttpContext();
		// Interruption is checked at four points: at start, before execute, after execute, and
		// before return. Between those points nothing here looks at the flag, so a cancelled call
		// only fails at the next checkpoint.
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		// Check if the thread has been interrupted already
		if(Thread.currentThread().isInterrupted())
			throw new Exception("Thread interrupted - getMessagesHeaders Start");
		// Build the URL for the request
		String url = "${ws_base}/${base_service}/MessagesPlayerHeader";
		// Fix the described Environment Parameters
		url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url, requestDTO));
		// Encode the pipe characters
		url = url.replace("|", URLEncoder.encode("|","UTF-8"));
		// Inject the query string parameters
		List<String> queryStringParams = new ArrayList<String>();
		// Only non-null fields are added, so a null field is left out of the query string rather
		// than sent as the text "null". Values are URL encoded, so a '|' in a value becomes %7C
		// here, independent of the pipe replacement done on the base URL above.
		if(requestDTO.getIdSession()!=null)
			queryStringParams.add("idSession=" + URLEncoder.encode(String.valueOf(requestDTO.getIdSession()),"UTF-8"));
		// The timestamp is written with String.valueOf, so a value of 1500 is sent as
		// lastMessageTimeStamp=1500.
		if(requestDTO.getLastMessageTimeStamp()!=null)
			queryStringParams.add("lastMessageTimeStamp=" + URLEncoder.encode(String.valueOf(requestDTO.getLastMessageTimeStamp()),"UTF-8"));
		// Parameters are joined with '&' in this fixed order. For example, howMany=20 and
		// direction=1 with no other fields gives "?howMany=20&direction=1".
		if(requestDTO.getHowMany()!=null)
			queryStringParams.add("howMany=" + URLEncoder.encode(String.valueOf(requestDTO.getHowMany()),"UTF-8"));
		if(requestDTO.getDirection()!=null)
			queryStringParams.add("direction=" + URLEncoder.encode(String.valueOf(requestDTO.getDirection()),"UTF-8"));
		// If every field is null the list stays empty and no '?' is appended.
		if(requestDTO.getTs()!=null)
			queryStringParams.add("ts=" + URLEncoder.encode(String.valueOf(requestDTO.getTs()),"UTF-8"));
		// Add the query string to the url
		if(!queryStringParams.isEmpty())
			url += "?" + TextUtils.join("&", queryStringParams);
		// Inject any needed extra parameter
		url = LogicHelper.getInstance().postInjectURLParameters(url, requestDTO);
		// Log the connection sent, hiding the session id
		Log.d(BaseMessagesLogic.class.getName() + "::getMessagesHeaders","SENT:" + url.replaceAll("idSession=[^&]*", "idSession=***"));

		// Get the http client
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		// Use GET http request method
		HttpGet httpget = new HttpGet(url);

		// Check if the thread has been interrupted already
		if(Thread.currentThread().isInterrupted())
			throw new Exception("Thread interrupted - getMessagesHeaders Pre execute");
		// Add any header configured in the LogicHelper
		LogicHelper.getInstance().addHeaders(httpget);
		// Allow the LogicHelper to handle the request before executing it
		LogicHelper.getInstance().preExecute(httpclient, httpget, cookieStore, localContext);
		// Execute the request
		HttpResponse response = httpclient.execute(httpget, localContext);
		// Allow the LogicHelper to handle the response after execution
		LogicHelper.getInstance().postExecute(httpclient, httpget, response, cookieStore);

		// Get the response entity
		HttpEntity entity = response.getEntity();
		// Check if the thread has been interrupted already
		if(Thread.currentThread().isInterrupted()) {
			httpget.abort();
			throw new Exception("Thread interrupted - getMessagesHeaders Post execute");
		}
		// Get the connection response as an string
		String result = LogicUtils.convertStreamToString(entity.getContent());
		// Allow the LogicHelper to modify the resulting string
		result = LogicHelper.getInstance().preprocessResponse(result);
		// Log the connection reception
		Log.d(BaseMessagesLogic.class.getName() + "::getMessagesHeaders","RECEIVED:" + result);
		// Depending on the return type, generate a type or list of them
		Object resultObject = null;
		// Check if the result is empty
		if(result.length()>0) {
			// Parse the data as json
			Object jsonData = new JSONTokener(result).nextValue();
			// Case json object
			if(jsonData instanceof JSONObject) {
				// A JSON object body becomes a single DTO. Any other top level value (string,
				// number, boolean, null) matches neither branch and leaves the body object null,
				// as does an empty body. Callers must check the body's type with instanceof.
				JSONObject responseJson =  (JSONObject)jsonData;
				// Create a single type
				resultObject = GetMessagesResponseDTO.create(responseJson);
			} else if(jsonData instanceof JSONArray) {
				// A JSON array body becomes a list. getJSONObject throws if any element is not an
				// object, so one bad element fails the whole call.
				JSONArray jsonArray =  (JSONArray)jsonData;
				// Create a new list
				List<GetMessagesResponseDTO> resultsList = new ArrayList<GetMessagesResponseDTO>();
				// Fill the array
				for(int i=0; i<jsonArray.length(); i++)
					resultsList.add(GetMessagesResponseDTO.create(jsonArray.getJSONObject(i)));
				// The list keeps the order of the JSON array, so any server side ordering such as
				// direction is preserved.
				resultObject = resultsList;
			}
		}
		// Generate the better response
		BetterHttpResponse betterResponse = new BetterHttpResponseImpl(
				response, entity, resultObject);

		// Check if the thread has been interrupted already
		if(Thread.currentThread().isInterrupted())
			throw new Exception("Thread interrupted - getMessagesHeaders End");
		// Return the final response
		return betterResponse;
	}

	/**
	 * Logic implementation of the get conversation web service (multiple variant), executed asynchronously
	 * @param idSession Session id
	 * @param idPlayerTo Id of the player to conversate with
	 * @param lastMessageTimeStamp Filter the range of messages to return
	 * @param howMany Limit the number of returned results
	 * @param direction Specify the order of the results respect the date
	 * @param ts Specify the client time
	 * @param listener Listener that will be notified when the operation finishes
	 * @param tag Integer tag that will be passed to the notified listener when the operation finishes
	 * @return HttpOperation that represents the launched executor
	 */
	public HttpOperation asyncGetConversation(String idSession, Integer idPlayerTo, Long lastMessageTimeStamp, 
			Integer howMany, Integer direction, Long ts,
			NotifiedHttpRequest listener, int tag) {
		// This variant only packs its arguments into a request DTO. Null arguments are left out of
		// the query string.
		GetConversationRequestDTO requestDTO = new GetConversationRequestDTO();
		requestDTO.setIdSession(idSession);
		requestDTO.setIdPlayerTo(idPlayerTo);
		requestDTO.setLastMessageTimeStamp(lastMessageTimeStamp);
		requestDTO.setHowMany(howMany);
		requestDTO.setDirection(direction);
		requestDTO.setTs(ts);
		return asyncGetConversation(requestDTO, listener, tag);
	}

	/**
	 * Logic implementation of the get conversation web service (DTO variant), executed asynchronously
	 * @param requestDTO Request DTO that holds all the DTO Parameters
	 * @param listener Listener that will be notified when the operation finishes
	 * @param tag Integer tag that will be passed to the notified listener when the operation finishes
	 * @return HttpOperation that represents the launched executor
	 */
	public HttpOperation asyncGetConversation(GetConversationRequestDTO requestDTO, NotifiedHttpRequest listener, int tag) {
		// The DTO is read later on a pool thread, so it must not be changed after submission.
		Future<?> future = this.mExecutor.submit(new GetConversationLoader(this, requestDTO, listener, tag));
		return new BaseHttpOperation(future);
	}

	/**
	 * Logic implementation of the get conversation web service (multiple variant), executed synchronously
	 * @param idSession Session id
	 * @param idPlayerTo Id of the player to conversate with
	 * @param lastMessageTimeStamp Filter the range of messages to return
	 * @param howMany Limit the number of returned results
	 * @param direction Specify the order of the results respect the date
	 * @param ts Specify the client time
	 * @return BetterHttpResponse containing the result of the operation as the body parameter and all the info from the server
	 * @throws Exception If the thread got interrupted or there were an HTTP connection problem
	 */
	public BetterHttpResponse getConversation(String idSession, Integer idPlayerTo, Long lastMessageTimeStamp, 
			Integer howMany, Integer direction, Long ts)
					throws Exception {
		// This call blocks the calling thread until the response has been read and parsed.
		GetConversationRequestDTO requestDTO = new GetConversationRequestDTO();
		requestDTO.setIdSession(idSession);
		requestDTO.setIdPlayerTo(idPlayerTo);
		requestDTO.setLastMessageTimeStamp(lastMessageTimeStamp);
		requestDTO.setHowMany(howMany);
		requestDTO.setDirection(direction);
		requestDTO.setTs(ts);
		return getConversation(requestDTO);
	}

	/**
	 * Logic implementation of the get conversation web service (DTO variant), executed synchronously
	 * @param requestDTO Request DTO that holds all the DTO Parameters
	 * @return BetterHttpResponse containing the result of the operation as the body parameter and all the info from the server
	 * @throws Exception If the thread got interrupted or there were an HTTP connection problem
	 */
	public BetterHttpResponse getConversation(GetConversationRequestDTO requestDTO)
			throws Exception {

		// Prepare the cookie store and the context for the request
		CookieStore cookieStore = new BasicCookieStore();
		// Each call has its own cookie store, and cookies leave it only through the LogicHelper
		// hooks.
		HttpContext localContext = new BasicHttpContext();
		// Interruption is only observed at the four explicit checkpoints in this method.
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		// Check if the thread has been interrupted already
		if(Thread.currentThread().isInterrupted())
			throw new Exception("Thread interrupted - getConversation Start");
		// Build the URL for the request
		String url = "${ws_base}/${base_service}/MessagesPlayerConversation";
		// Fix the described Environment Parameters
		url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url, requestDTO));
		// Encode the pipe characters
		url = url.replace("|", URLEncoder.encode("|","UTF-8"));
		// Inject the query string parameters
		List<String> queryStringParams = new ArrayList<String>();
		// Parameters are added only when non-null, in this fixed order. For example, idPlayerTo=7
		// alone gives "?idPlayerTo=7".
		if(requestDTO.getIdSession()!=null)
			queryStringParams.add("idSession=" + URLEncoder.encode(String.valueOf(requestDTO.getIdSession()),"UTF-8"));
		// The player id is an Integer written with String.valueOf, so it is sent as plain decimal
		// digits.
		if(requestDTO.getIdPlayerTo()!=null)
			queryStringParams.add("idPlayerTo=" + URLEncoder.encode(String.valueOf(requestDTO.getIdPlayerTo()),"UTF-8"));
		if(requestDTO.getLastMessageTimeStamp()!=null)
			queryStringParams.add("lastMessageTimeStamp=" + URLEncoder.encode(String.valueOf(requestDTO.getLastMessageTimeStamp()),"UTF-8"));
		if(requestDTO.getHowMany()!=null)
			queryStringParams.add("howMany=" + URLEncoder.encode(String.valueOf(requestDTO.getHowMany()),"UTF-8"));
		if(requestDTO.getDirection()!=null)
			queryStringParams.add("direction=" + URLEncoder.encode(String.valueOf(requestDTO.getDirection()),"UTF-8"));
		if(requestDTO.getTs()!=null)
			queryStringParams.add("ts=" + URLEncoder.encode(String.valueOf(requestDTO.getTs()),"UTF-8"));
		// Add the query string to the url
		if(!queryStringParams.isEmpty())
			url += "?" + TextUtils.join("&", queryStringParams);
		// Inject any needed extra parameter
		url = LogicHelper.getInstance().postInjectURLParameters(url, requestDTO);
		// Log the connection sent, hiding the session id
		Log.d(BaseMessagesLogic.class.getName() + "::getConversation","SENT:" + url.replaceAll("idSession=[^&]*", "idSession=***"));

		// Get the http client
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		// Use GET http request method
		HttpGet httpget = new HttpGet(url);

		// Check if the thread has been interrupted already
		if(Thread.currentThread().isInterrupted())
			throw new Exception("Thread interrupted - getConversation Pre execute");
		// Add any header configured in the LogicHelper
		LogicHelper.getInstance().addHeaders(httpget);
		// Allow the LogicHelper to handle the request before executing it
		LogicHelper.getInstance().preExecute(httpclient, httpget, cookieStore, localContext);
		// Execute the request
		HttpResponse response = httpclient.execute(httpget, localContext);
		// Allow the LogicHelper to handle the response after execution
		LogicHelper.getInstance().postExecute(httpclient, httpget, response, cookieStore);

		// Get the response entity
		HttpEntity entity = response.getEntity();
		// Check if the thread has been interrupted already
		if(Thread.currentThread().isInterrupted()) {
			httpget.abort();
			throw new Exception("Thread interrupted - getConversation Post execute");
		}
		// Get the connection response as an string
		String result = LogicUtils.convertStreamToString(entity.getContent());
		// Allow the LogicHelper to modify the resulting string
		result = LogicHelper.getInstance().preprocessResponse(result);
		// Log the connection reception
		Log.d(BaseMessagesLogic.class.getName() + "::getConversation","RECEIVED:" + result);
		// Depending on the return type, generate a type or list of them
		Object resultObject = null;
		// Check if the result is empty
		if(result.length()>0) {
			// Parse the data as json
			Object jsonData = new JSONTokener(result).nextValue();
			// Case json object
			if(jsonData instanceof JSONObject) {
				// An object body becomes one DTO. A top level value that is neither an object nor
				// an array leaves the body null.
				JSONObject responseJson =  (JSONObject)jsonData;
				// Create a single type
				resultObject = GetConversationResponseDTO.create(responseJson);
			} else if(jsonData instanceof JSONArray) {
				// Every array element must be a JSON object, otherwise getJSONObject throws and
				// the call fails.
				JSONArray jsonArray =  (JSONArray)jsonData;
				// Create a new list
				List<GetConversationResponseDTO> resultsList = new ArrayList<GetConversationResponseDTO>();
				// Fill the array
				for(int i=0; i<jsonArray.length(); i++)
					resultsList.add(GetConversationResponseDTO.create(jsonArray.getJSONObject(i)));
				// The list keeps the order of the server's array.
				resultObject = resultsList;
			}
		}
		// Generate the better response
		BetterHttpResponse betterResponse = new BetterHttpResponseImpl(
				response, entity, resultObject);

		// Check if the thread has been interrupted already
		if(Thread.currentThread().isInterrupted())
			throw new Exception("Thread interrupted - getConversation End");
		// Return the final response
		return betterResponse;
	}

	/**
	 * Logic implementation of the post message player web service (multiple variant), executed asynchronously
	 * @param idSession Session id
	 * @param idPlayerTo Id of the player to send the message to
	 * @param message Message text
	 * @param listener Listener that will be notified when the operation finishes
	 * @param tag Integer tag that will be passed to the notified listener when the operation finishes
	 * @return HttpOperation that represents the launched executor
	 */
	public HttpOperation asyncPostMessagePlayer(String idSession, Integer idPlayerTo, String message,
			NotifiedHttpRequest listener, int tag) {
		// The fields of this request are sent in the JSON body produced by serialize(), not in the
		// query string.
		PostMessagePlayerRequestDTO requestDTO = new PostMessagePlayerRequestDTO();
		requestDTO.setIdSession(idSession);
		requestDTO.setIdPlayerTo(idPlayerTo);
		requestDTO.setMessage(message);
		return asyncPostMessagePlayer(requestDTO, listener, tag);
	}

	/**
	 * Logic implementation of the post message player web service (DTO variant), executed asynchronously
	 * @param requestDTO Request DTO that holds all the DTO Parameters
	 * @param listener Listener that will be notified when the operation finishes
	 * @param tag Integer tag that will be passed to the notified listener when the operation finishes
	 * @return HttpOperation that represents the launched executor
	 */
	public HttpOperation asyncPostMessagePlayer(PostMessagePlayerRequestDTO requestDTO, NotifiedHttpRequest listener, int tag) {
		// The request runs on the shared pool of 4 threads. The returned operation wraps the
		// Future of this submission.
		Future<?> future = this.mExecutor.submit(new PostMessagePlayerLoader(this, requestDTO, listener, tag));
		return new BaseHttpOperation(future);
	}

	/**
	 * Logic implementation of the post message player web service (multiple variant), executed synchronously
	 * @param idSession Session id
	 * @param idPlayerTo Id of the player to send the message to
	 * @param message Message text
	 * @return BetterHttpResponse containing the result of the operation as the body parameter and all the info from the server
	 * @throws Exception If the thread got interrupted or there were an HTTP connection problem
	 */
	public BetterHttpResponse postMessagePlayer(String idSession, Integer idPlayerTo, String message)
			throws Exception {
		// This call blocks the calling thread. Exceptions propagate to the caller.
		PostMessagePlayerRequestDTO requestDTO = new PostMessagePlayerRequestDTO();
		requestDTO.setIdSession(idSession);
		requestDTO.setIdPlayerTo(idPlayerTo);
		requestDTO.setMessage(message);
		return postMessagePlayer(requestDTO);
	}

	/**
	 * Logic implementation of the post message player web service (DTO variant), executed synchronously
	 * @param requestDTO Request DTO that holds all the DTO Parameters
	 * @return BetterHttpResponse containing the result of the operation as the body parameter and all the info from the server
	 * @throws Exception If the thread got interrupted or there were an HTTP connection problem
	 */
	public BetterHttpResponse postMessagePlayer(PostMessagePlayerRequestDTO requestDTO)
			throws Exception {

		// Prepare the cookie store and the context for the request
		CookieStore cookieStore = new BasicCookieStore();
		// Each call has a separate cookie store.
		HttpContext localContext = new BasicHttpContext();
		// No query string is built for this request, so the URL only changes through the URL
		// injection hooks.
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		// Check if the thread has been interrupted already
		if(Thread.currentThread().isInterrupted())
			throw new Exception("Thread interrupted - postMessagePlayer Start");
		// Build the URL for the request
		String url = "${ws_base}/${base_service}/MessagePlayerPost";
		// Fix the described Environment Parameters
		url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url, requestDTO));
		// Encode the pipe characters
		url = url.replace("|", URLEncoder.encode("|","UTF-8"));
		// Inject any needed extra parameter
		url = LogicHelper.getInstance().postInjectURLParameters(url, requestDTO);
		// Log the connection sent
		Log.d(BaseMessagesLogic.class.getName() + "::postMessagePlayer","SENT:" + url);

		// Get the http client
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		// Use POST http request method
		HttpPost httppost = new HttpPost(url);

		// Serialize the JSON data into an StringEntity
		JSONObject requestJsonObject = requestDTO.serialize();
		// The constructor encodes the JSON text as UTF-8 bytes, so non-ASCII message text is sent
		// as UTF-8.
		StringEntity requestEntity = new StringEntity(requestJsonObject.toString(),HTTP.UTF_8);
		// The logged JSON is the same text that is sent in the request body.
		Log.d(BaseMessagesLogic.class.getName() + "::postMessagePlayer","SENT (application/json):" + requestJsonObject.toString());
		// This replaces the content type the constructor chose. The body bytes stay UTF-8.
		requestEntity.setContentType("application/json");
		// The entity has to be attached before addHeaders and preExecute, so those hooks see the
		// complete request.
		httppost.setEntity(requestEntity);

		// Check if the thread has been interrupted already
		if(Thread.currentThread().isInterrupted())
			throw new Exception("Thread interrupted - postMessagePlayer Pre execute");
		// Add any header configured in the LogicHelper
		LogicHelper.getInstance().addHeaders(httppost);
		// Allow the LogicHelper to handle the request before executing it
		LogicHelper.getInstance().preExecute(httpclient, httppost, cookieStore, localContext);
		// Execute the request
		HttpResponse response = httpclient.execute(httppost, localContext);
		// Allow the LogicHelper to handle the response after execution
		LogicHelper.getInstance().postExecute(httpclient, httppost, response, cookieStore);

		// Get the response entity
		HttpEntity entity = response.getEntity();
		// Check if the thread has been interrupted already
		if(Thread.currentThread().isInterrupted())
			throw new Exception("Thread interrupted - postMessagePlayer Post execute");
		// Get the connection response as an string
		String result = LogicUtils.convertStreamToString(entity.getContent());
		// Allow the LogicHelper to modify the resulting string
		result = LogicHelper.getInstance().preprocessResponse(result);
		// Log the connection reception
		Log.d(BaseMessagesLogic.class.getName() + "::postMessagePlayer","RECEIVED:" + result);
		// Depending on the return type, generate a type or list of them
		Object resultObject = null;
		// Check if the result is empty
		if(result.length()>0) {
			// Parse the data as json
			Object jsonData = new JSONTokener(result).nextValue();
			// Case json object
			if(jsonData instanceof JSONObject) {
				// An object body becomes a single BoolResultDTO, while an empty body leaves the
				// body null. The tokener reads only the first JSON value, so any text after it is
				// ignored.
				JSONObject responseJson =  (JSONObject)jsonData;
				// Create a single type
				resultObject = BoolResultDTO.create(responseJson);
			} else if(jsonData instanceof JSONArray) {
				// An array body becomes a list of BoolResultDTO, with each element required to be
				// an object.
				JSONArray jsonArray =  (JSONArray)jsonData;
				// Create a new list
				List<BoolResultDTO> resultsList = new ArrayList<BoolResultDTO>();
				// Fill the array
				for(int i=0; i<jsonArray.length(); i++)
					resultsList.add(BoolResultDTO.create(jsonArray.getJSONObject(i)));
				// The list keeps the order of the array.
				resultObject = resultsList;
			}
		}
		// Generate the better response
		BetterHttpResponse betterResponse = new BetterHttpResponseImpl(
				response, entity, resultObject);

		// Check if the thread has been interrupted already
		if(Thread.currentThread().isInterrupted())
			throw new Exception("Thread interrupted - postMessagePlayer End");
		// Return the final response
		return betterResponse;
	}

	/**
	 * Logic implementation of the delete message player web service (multiple variant), executed asynchronously
	 * @param idSession Session id
	 * @param idMessage Id of the message to remove
	 * @param listener Listener that will be notified when the operation finishes
	 * @param tag Integer tag that will be passed to the notified listener when the operation finishes
	 * @return HttpOperation that represents the launched executor
	 */
	public HttpOperation asyncDeleteMessagePlayer(String idSession, Integer idMessage, NotifiedHttpRequest listener, int tag) {
		// The message id is sent in the JSON body, not in the URL.
		DeleteMessagePlayerRequestDTO requestDTO = new DeleteMessagePlayerRequestDTO();
		requestDTO.setIdSession(idSession);
		requestDTO.setIdMessage(idMessage);
		return asyncDeleteMessagePlayer(requestDTO, listener, tag);
	}

	/**
	 * Logic implementation of the delete message player web service (DTO variant), executed asynchronously
	 * @param requestDTO Request DTO that holds all the DTO Parameters
	 * @param listener Listener that will be notified when the operation finishes
	 * @param tag Integer tag that will be passed to the notified listener when the operation finishes
	 * @return HttpOperation that represents the launched executor
	 */
	public HttpOperation asyncDeleteMessagePlayer(DeleteMessagePlayerRequestDTO requestDTO, NotifiedHttpRequest listener, int tag) {
		// This runs on the same pool as the other message calls, so it may wait behind up to 4
		// running requests.
		Future<?> future = this.mExecutor.submit(new DeleteMessagePlayerLoader(this, requestDTO, listener, tag));
		return new BaseHttpOperation(future);
	}

	/**
	 * Logic implementation of the delete message player web service (multiple variant), executed synchronously
	 * @param idSession Session id
	 * @param idMessage Id of the message to remove
	 * @return BetterHttpResponse containing the result of the operation as the body parameter and all the info from the server
	 * @throws Exception If the thread got interrupted or there were an HTTP connection problem
	 */
	public BetterHttpResponse deleteMessagePlayer(String idSession, Integer idMessage)
			throws Exception {
		// This call blocks the calling thread. Exceptions propagate to the caller.
		DeleteMessagePlayerRequestDTO requestDTO = new DeleteMessagePlayerRequestDTO();
		requestDTO.setIdSession(idSession);
		requestDTO.setIdMessage(idMessage);
		return deleteMessagePlayer(requestDTO);
	}

	/**
	 * Logic implementation of the delete message player web service (DTO variant), executed synchronously
	 * @param requestDTO Request DTO that holds all the DTO Parameters
	 * @return BetterHttpResponse containing the result of the operation as the body parameter and all the info from the server
	 * @throws Exception If the thread got interrupted or there were an HTTP connection problem
	 */
	public BetterHttpResponse deleteMessagePlayer(DeleteMessagePlayerRequestDTO requestDTO)
			throws Exception {

		// Prepare the cookie store and the context for the request
		CookieStore cookieStore = new BasicCookieStore();
		// Each call has a separate cookie store.
		HttpContext localContext = new BasicHttpContext();
		// Interruption is only checked at the four explicit checkpoints.
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		// Check if the thread has been interrupted already
		if(Thread.currentThread().isInterrupted())
			throw new Exception("Thread interrupted - deleteMessagePlayer Start");
		// Build the URL for the request
		String url = "${ws_base}/${base_service}/MessagePlayerDelete";
		// Fix the described Environment Parameters
		url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url, requestDTO));
		// Encode the pipe characters
		url = url.replace("|", URLEncoder.encode("|","UTF-8"));
		// Inject any needed extra parameter
		url = LogicHelper.getInstance().postInjectURLParameters(url, requestDTO);
		// Log the connection sent
		Log.d(BaseMessagesLogic.class.getName() + "::deleteMessagePlayer","SENT:" + url);

		// Get the http client
		DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
		// Use POST http request method
		HttpPost httppost = new HttpPost(url);

		// Serialize the JSON data into an StringEntity
		JSONObject requestJsonObject = requestDTO.serialize();
		// The delete is sent as a POST carrying a JSON body. HttpClient's HttpDelete has no
		// entity, so switching the method would drop these fields.
		StringEntity requestEntity = new StringEntity(requestJsonObject.toString(),HTTP.UTF_8);
		// The logged JSON is the same text that is sent in the request body.
		Log.d(BaseMessagesLogic.class.getName() + "::deleteMessagePlayer","SENT (application/json):" + requestJsonObject.toString());
		// This replaces the constructor's content type. The bytes remain UTF-8.
		requestEntity.setContentType("application/json");
		// The entity has to be set before the LogicHelper hooks run, so they see the body.
		httppost.setEntity(requestEntity);

		// Check if the thread has been interrupted already
		if(Thread.currentThread().isInterrupted())
			throw new Exception("Thread interrupted - deleteMessagePlayer Pre execute");
		// Add any header configured in the LogicHelper
		LogicHelper.getInstance().addHeaders(httppost);
		// Allow the LogicHelper to handle the request before executing it
		LogicHelper.getInstance().preExecute(httpclient, httppost, cookieStore, localContext);
		// Execute the request
		HttpResponse response = httpclient.execute(httppost, localContext);
		// Allow the LogicHelper to handle the response after execution
		LogicHelper.getInstance().postExecute(httpclient, httppost, response, cookieStore);

		// Get the response entity
		HttpEntity entity = response.getEntity();
		// Check if the thread has been interrupted already
		if(Thread.currentThread().isInterrupted())
			throw new Exception("Thread interrupted - deleteMessagePlayer Post execute");
		// Get the connection response as an string
		String result = LogicUtils.convertStreamToString(entity.getContent());
		// Allow the LogicHelper to modify the resulting string
		result = LogicHelper.getInstance().preprocessResponse(result);
		// Log the connection reception
		Log.d(BaseMessagesLogic.class.getName() + "::deleteMessagePlayer","RECEIVED:" + result);
		// Depending on the return type, generate a type or list of them
		Object resultObject = null;
		// Check if the result is empty
		if(result.length()>0) {
			// Parse the data as json
			Object jsonData = new JSONTokener(result).nextValue();
			// Case json object
			if(jsonData instanceof JSONObject) {
				// An object body becomes a single BoolResultDTO. An empty body, or a top level
				// value that is neither object nor array, leaves the body null.
				JSONObject responseJson =  (JSONObject)jsonData;
				// Create a single type
				resultObject = BoolResultDTO.create(responseJson);
			} else if(jsonData instanceof JSONArray) {
				// Every array element must be a JSON object, or the whole call throws.
				JSONArray jsonArray =  (JSONArray)jsonData;
				// Create a new list
				List<BoolResultDTO> resultsList = new ArrayList<BoolResultDTO>();
				// Fill the array
				for(int i=0; i<jsonArray.length(); i++)
					resultsList.add(BoolResultDTO.create(jsonArray.getJSONObject(i)));
				// The list keeps the order of the array.
				resultObject = resultsList;
			}
		}
		// Generate the better response
		BetterHttpResponse betterResponse = new BetterHttpResponseImpl(
				response, entity, resultObject);

		// Check if the thread has been interrupted already
		if(Thread.currentThread().isInterrupted())
			throw new Exception("Thread interrupted - deleteMessagePlayer End");
		// Return the final response
		return betterResponse;
	}

	/**
	 * Loader that handles the delete message player Asynchronous calls (DTO variant)
	 */
	private static class DeleteMessagePlayerLoader extends ConnectionLoader<DeleteMessagePlayerRequestDTO> {
		/**
		 * The class is static, so it holds no implicit reference to the outer instance. This field
		 * is its only link to the logic module.
		 */
		final BaseMessagesLogic mLogic;
		/**
		 * Create a new delete message player DTO loader instance with the given variables
		 * @param logic Logic module to execute the call
		 * @param requestDTO Request DTO to use as the parameters
		 * @param listener Listener to notify when the operation finishes
		 * @param tag Tag to notify alongside the listener
		 */
		public DeleteMessagePlayerLoader(BaseMessagesLogic logic, DeleteMessagePlayerRequestDTO requestDTO, NotifiedHttpRequest listener, int tag) {
			// The DTO, listener and tag are handed to ConnectionLoader, which supplies the DTO to
			// doInBackground.
			super(requestDTO, listener, tag);
			mLogic = logic;
		}
		@Override
		protected BetterHttpResponse doInBackground(DeleteMessagePlayerRequestDTO requestDTO) throws Exception {
			// Runs the blocking call on a pool thread. Any exception, including the interruption
			// ones, propagates out to ConnectionLoader.
			return mLogic.deleteMessagePlayer(requestDTO);
		}
	}

	/**
	 * Loader that handles the post message player Asynchronous calls (DTO variant)
	 */
	private static class PostMessagePlayerLoader extends ConnectionLoader<PostMessagePlayerRequestDTO> {
		final BaseMessagesLogic mLogic;
		/**
		 * Create a new post message player DTO loader instance with the given variables
		 * @param logic Logic module to execute the call
		 * @param requestDTO Request DTO to use as the parameters
		 * @param listener Listener to notify when the operation finishes
		 * @param tag Tag to notify alongside the listener
		 */
		public PostMessagePlayerLoader(BaseMessagesLogic logic, PostMessagePlayerRequestDTO requestDTO, NotifiedHttpRequest listener, int tag) {
			// The DTO, listener and tag are handed to ConnectionLoader.
			super(requestDTO, listener, tag);
			mLogic = logic;
		}
		@Override
		protected BetterHttpResponse doInBackground(PostMessagePlayerRequestDTO requestDTO) throws Exception {
			// Runs the blocking call on a pool thread. Exceptions propagate to ConnectionLoader.
			return mLogic.postMessagePlayer(requestDTO);
		}
	}

	/**
	 * Loader that handles the get conversation Asynchronous calls (DTO variant)
	 */
	private static class GetConversationLoader extends ConnectionLoader<GetConversationRequestDTO> {
		final BaseMessagesLogic mLogic;
		/**
		 * Create a new get conversation DTO loader instance with the given variables
		 * @param logic Logic module to execute the call
		 * @param requestDTO Request DTO to use as the parameters
		 * @param listener Listener to notify when the operation finishes
		 * @param tag Tag to notify alongside the listener
		 */
		public GetConversationLoader(BaseMessagesLogic logic, GetConversationRequestDTO requestDTO, NotifiedHttpRequest listener, int tag) {
			// The DTO, listener and tag are handed to ConnectionLoader.
			super(requestDTO, listener, tag);
			mLogic = logic;
		}
		@Override
		protected BetterHttpResponse doInBackground(GetConversationRequestDTO requestDTO) throws Exception {
			// Runs the blocking call on a pool thread. Exceptions propagate to ConnectionLoader.
			return mLogic.getConversation(requestDTO);
		}
	}

	/**
	 * Loader that handles the get messages headers Asynchronous calls (DTO variant)
	 */
	private static class GetMessagesHeadersLoader extends ConnectionLoader<GetMessagesHeadersRequestDTO> {
		final BaseMessagesLogic mLogic;
		/**
		 * Create a new get messages headers DTO loader instance with the given variables
		 * @param logic Logic module to execute the call
		 * @param requestDTO Request DTO to use as the parameters
		 * @param listener Listener to notify when the operation finishes
		 * @param tag Tag to notify alongside the listener
		 */
		public GetMessagesHeadersLoader(BaseMessagesLogic logic, GetMessagesHeadersRequestDTO requestDTO, NotifiedHttpRequest listener, int tag) {
			// The DTO, listener and tag are handed to ConnectionLoader.
			super(requestDTO, listener, tag);
			mLogic = logic;
		}
		@Override
		protected BetterHttpResponse doInBackground(GetMessagesHeadersRequestDTO requestDTO) throws Exception {
			// Runs the blocking call on a pool thread. Exceptions propagate to ConnectionLoader.
			return mLogic.getMessagesHeaders(requestDTO);
		}
	}

}
