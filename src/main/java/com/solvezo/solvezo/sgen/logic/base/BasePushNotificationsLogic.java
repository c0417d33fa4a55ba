package com.solvezo.solvezo.sgen.logic.base;

import android.util.Log;

import com.solvezo.solvezo.sgen.logic.HttpOperation;
import com.solvezo.solvezo.sgen.logic.LogicHelper;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponse;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponseImpl;
import com.solvezo.solvezo.sgen.logic.utils.ConnectionLoader;
import com.solvezo.solvezo.sgen.logic.utils.HttpClientHelper;
import com.solvezo.solvezo.sgen.logic.utils.LogicUtils;
import com.solvezo.solvezo.sgen.logic.utils.NotifiedHttpRequest;
import com.solvezo.solvezo.sgen.model.dto.RegisterDeviceRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultOldBoolDTO;
import com.solvezo.solvezo.sgen.model.dto.UnregisterDeviceRequestDTO;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each instance owns its own pool of four threads, so every extra instance adds up to four more
 * threads; async calls go only through this pool.
 */
public class BasePushNotificationsLogic {
    /**
     * At most four requests from this instance run at once; further submissions wait in the pool's
     * unbounded queue.
     */
    private final ThreadPoolExecutor mExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);

    /**
	 * Asynchronic versions of the method with individual request parameters
	 */
	public HttpOperation asyncRegisterDevice(String idSession, String idPhone, String name, Boolean isIOS, Boolean isAndroid, NotifiedHttpRequest listener, int tag) {
		// Generate the request
		RegisterDeviceRequestDTO request = new RegisterDeviceRequestDTO();
		request.setIdSession(idSession);
		request.setIdPhone(idPhone);
		request.setName(name);
		request.setIsIOS(isIOS);
		request.setIsAndroid(isAndroid);
		// Both overloads end in the DTO form, so the request is built in one place only.
		return asyncRegisterDevice(request, listener, tag);
	}

	/**
	 * Asynchronic versions of the method with request DTO
	 */
	public HttpOperation asyncRegisterDevice(RegisterDeviceRequestDTO request, NotifiedHttpRequest listener, int tag) {
		// Submit the task
		Future<?> future = mExecutor.submit(new RegisterDeviceLoader(this, request, listener, tag));
		// Generate the operation
		return new BaseHttpOperation(future);
	}

	/**
	 * Synchronic versions of the method with individual request parameters
	 * @throws Exception
	 */
	public BetterHttpResponse registerDevice(String idSession, String idPhone, String name, Boolean isIOS, Boolean isAndroid) throws Exception {
		// Generate the request
		RegisterDeviceRequestDTO request = new RegisterDeviceRequestDTO();
		request.setIdSession(idSession);
		request.setIdPhone(idPhone);
		request.setName(name);
		request.setIsIOS(isIOS);
		request.setIsAndroid(isAndroid);
		return registerDevice(request);
	}

	/**
	 * Synchronic versions of the method with request DTO
	 * @throws Exception
	 */
	public BetterHttpResponse registerDevice(RegisterDeviceRequestDTO request) throws Exception {
		// Prepare the cookie store and context
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		// A fresh cookie store per call keeps this request's cookies apart from other calls; the
		// same store is handed to preExecute and postExecute.
		localContext.setAttribute("http.cookie-store", cookieStore);

		// Check interrupted
		if (Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - registerDevice Start");

		// Configure the resource url
		String resource = "${ws_base}/${base_service}/registerDevice";

		// Replace the path parameters
		resource = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(resource, request));
		// Encode the pipe characters
		resource = resource.replace("|", URLEncoder.encode("|", "UTF-8"));

		// Post-inject the URL parameters
		resource = LogicHelper.getInstance().postInjectURLParameters(resource, request);

		// Log
		Log.d(BasePushNotificationsLogic.class.getName()+ "::registerDevice", "SENT:" + resource);
		// Create the client
		DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();
		// Create the method
		HttpPost method = new HttpPost(resource);
		// Process the body
		JSONObject body = request.serialize();
		// The JSON text is encoded as UTF-8 bytes.
		StringEntity entity = new StringEntity(body.toString(), "UTF-8");
		// Log
		Log.d(BasePushNotificationsLogic.class.getName()+ "::registerDevice", "SENT (application/json):" + body.toString());
		// This replaces the text/plain type set by the constructor; the body bytes stay UTF-8.
		entity.setContentType("application/json");
		// Set the entity
		method.setEntity(entity);

		// Check interrupted
		if (Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - registerDevice Pre execute");

		// Add the headers
		LogicHelper.getInstance().addHeaders(method);

		// Pre execute
		LogicHelper.getInstance().preExecute(client, method, cookieStore, localContext);

		// Execute the method
		HttpResponse response = client.execute(method, localContext);
		// Post execute
		LogicHelper.getInstance().postExecute(client, method, response, cookieStore);

		// Retrieve the response body
		HttpEntity responseEntity = response.getEntity();

		// Check interrupted
		if (Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - registerDevice Post execute");

		// Get the body as string
		String responseBody = LogicUtils.convertStreamToString(responseEntity.getContent());
		// Preprocess the response body
		responseBody = LogicHelper.getInstance().preprocessResponse(responseBody);
		// Log
		Log.d(BasePushNotificationsLogic.class.getName()+ "::registerDevice", "RECEIVED:" + responseBody);
		// Convert to the output dto
		Object responseObject = null;
		// An empty body leaves responseObject null. A JSON string, number or boolean also leaves
		// it null, and malformed JSON throws a JSONException from nextValue.
		if (responseBody.length() > 0) {
			Object json = new JSONTokener(responseBody).nextValue();
			if (json instanceof JSONObject) {
				// A single object becomes one ResultOldBoolDTO, while an array becomes a List of
				// them, so callers must check the type.
				responseObject = ResultOldBoolDTO.create((JSONObject) json);
			} else if (json instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) json;
				List<ResultOldBoolDTO> listResponse = new ArrayList<ResultOldBoolDTO>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// Every array element must be an object; getJSONObject throws on any other
					// element.
					listResponse.add(ResultOldBoolDTO.create(jsonArray.getJSONObject(i)));
				}
				responseObject = listResponse;
			}
		}
		// Generate the response wrapper
		BetterHttpResponseImpl betterResponse = new BetterHttpResponseImpl(response, responseEntity, responseObject);

		// Check interrupted
		if (Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - registerDevice End");

		// Return the response
		return betterResponse;
	}
	/**
	 * Static nested class, so it reaches the logic instance only through mLogic.
	 */
	private static class RegisterDeviceLoader extends ConnectionLoader<RegisterDeviceRequestDTO> {
		final BasePushNotificationsLogic mLogic;

		public RegisterDeviceLoader(BasePushNotificationsLogic logic, RegisterDeviceRequestDTO request, NotifiedHttpRequest listener, int tag) {
			super(request, listener, tag);
			// Set members
			this.mLogic = logic;
		}

		@Override
		protected BetterHttpResponse doInBackground(RegisterDeviceRequestDTO request) throws Exception {
			// Runs the same synchronous path as a direct registerDevice call.
			return mLogic.registerDevice(request);
		}
	}

	/**
	 * Asynchronic versions of the method with individual request parameters
	 */
	public HttpOperation asyncUnregisterDevice(String idSession, String idDevice, NotifiedHttpRequest listener, int tag) {
		// Generate the request
		UnregisterDeviceRequestDTO request = new UnregisterDeviceRequestDTO();
		request.setIdSession(idSession);
		request.setIdDevice(idDevice);
		return asyncUnregisterDevice(request, listener, tag);
	}

	/**
	 * Asynchronic versions of the method with request DTO
	 */
	public HttpOperation asyncUnregisterDevice(UnregisterDeviceRequestDTO request, NotifiedHttpRequest listener, int tag) {
		// Submit the task
		Future<?> future = mExecutor.submit(new UnregisterDeviceLoader(this, request, listener, tag));
		// Generate the operation
		return new BaseHttpOperation(future);
	}

	/**
	 * Synchronic versions of the method with individual request parameters
	 * @throws Exception
	 */
	public BetterHttpResponse unregisterDevice(String idSession, String idDevice) throws Exception {
		// Generate the request
		UnregisterDeviceRequestDTO request = new UnregisterDeviceRequestDTO();
		request.setIdSession(idSession);
		request.setIdDevice(idDevice);
		return unregisterDevice(request);
	}

	/**
	 * Synchronic versions of the method with request DTO
	 * @throws Exception
	 */
	public BetterHttpResponse unregisterDevice(UnregisterDeviceRequestDTO request) throws Exception {
		// Prepare the cookie store and context
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		// Same per-call cookie isolation as registerDevice.
		localContext.setAttribute("http.cookie-store", cookieStore);

		// Check interrupted
		if (Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - unregisterDevice Start");

		// Configure the resource url
		String resource = "${ws_base}/${base_service}/unregisterDevice";

		// Replace the path parameters
		resource = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(resource, request));
		// Encode the pipe characters
		resource = resource.replace("|", URLEncoder.encode("|", "UTF-8"));

		// Post-inject the URL parameters
		resource = LogicHelper.getInstance().postInjectURLParameters(resource, request);

		// Log
		Log.d(BasePushNotificationsLogic.class.getName()+ "::unregisterDevice", "SENT:" + resource);
		// Create the client
		DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();
		// Create the method
		HttpPost method = new HttpPost(resource);
		// Process the body
		JSONObject body = request.serialize();
		StringEntity entity = new StringEntity(body.toString(), "UTF-8");
		// Log
		Log.d(BasePushNotificationsLogic.class.getName()+ "::unregisterDevice", "SENT (application/json):" + body.toString());
		entity.setContentType("application/json");
		// Set the entity
		method.setEntity(entity);

		// Check interrupted
		if (Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - unregisterDevice Pre execute");

		// Add the headers
		LogicHelper.getInstance().addHeaders(method);

		// Pre execute
		LogicHelper.getInstance().preExecute(client, method, cookieStore, localContext);

		// Execute the method
		HttpResponse response = client.execute(method, localContext);
		// Post execute
		LogicHelper.getInstance().postExecute(client, method, response, cookieStore);

		// Retrieve the response body
		HttpEntity responseEntity = response.getEntity();

		// Check interrupted
		if (Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - unregisterDevice Post execute");

		// Get the body as string
		String responseBody = LogicUtils.convertStreamToString(responseEntity.getContent());
		// Preprocess the response body
		responseBody = LogicHelper.getInstance().preprocessResponse(responseBody);
		// Log
		Log.d(BasePushNotificationsLogic.class.getName()+ "::unregisterDevice", "RECEIVED:" + responseBody);
		// Convert to the output dto
		Object responseObject = null;
		// Same conversion rules as registerDevice: an empty body or a non-container JSON value
		// gives null, and array elements must be objects.
		if (responseBody.length() > 0) {
			Object json = new JSONTokener(responseBody).nextValue();
			if (json instanceof JSONObject) {
				responseObject = ResultOldBoolDTO.create((JSONObject) json);
			} else if (json instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) json;
				List<ResultOldBoolDTO> listResponse = new ArrayList<ResultOldBoolDTO>();
				for (int i = 0; i < jsonArray.length(); i++) {
					listResponse.add(ResultOldBoolDTO.create(jsonArray.getJSONObject(i)));
				}
				responseObject = listResponse;
			}
		}
		// Generate the response wrapper
		BetterHttpResponseImpl betterResponse = new BetterHttpResponseImpl(response, responseEntity, responseObject);

		// Check interrupted
		if (Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - unregisterDevice End");

		// Return the response
		return betterResponse;
	}
	/**
	 * Static nested class that holds the logic instance only through mLogic.
	 */
	private static class UnregisterDeviceLoader extends ConnectionLoader<UnregisterDeviceRequestDTO> {
		final BasePushNotificationsLogic mLogic;

		public UnregisterDeviceLoader(BasePushNotificationsLogic logic, UnregisterDeviceRequestDTO request, NotifiedHttpRequest listener, int tag) {
			super(request, listener, tag);
			// Set members
			this.mLogic = logic;
		}

		@Override
		protected BetterHttpResponse doInBackground(UnregisterDeviceRequestDTO request) throws Exception {
			// Runs the same synchronous path as a direct unregisterDevice call.
			return mLogic.unregisterDevice(request);
		}
	}
}
