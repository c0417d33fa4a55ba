/*
 * Fetches a list of sports from a web service with an HTTP GET, either on the caller's thread or
 * on a pool of four threads. The overloads taking separate fields pack them into a
 * GetSportsRequestDTO and delegate to the DTO overloads. The async path submits a GetSportsLoader
 * whose doInBackground calls the synchronous getSports, and returns a BaseHttpOperation wrapping
 * the resulting Future. getSports builds the URL from a template, appends the non-null fields as
 * query parameters, passes the request through the LogicHelper hooks before and after execution,
 * and parses the body into one GetSportsResponseDTO or a list of them. Interrupt checks between
 * stages let a cancelled task stop by throwing.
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
import com.solvezo.solvezo.sgen.model.dto.GetSportsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetSportsResponseDTO;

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
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseSportsLogic {
    /**
     * Each instance owns its own fixed pool of four threads, so a fifth pending async call waits
     * in the executor's queue until a thread is free.
     */
    private final ThreadPoolExecutor mExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);

    /**
	 * Asynchronic versions of the method with individual request parameters
	 */
	public HttpOperation asyncGetSports(String idSession, Boolean onlyMySports, Integer howMany, Integer page, String searchQuery, NotifiedHttpRequest listener, int tag) {
		// Generate the request
		GetSportsRequestDTO request = new GetSportsRequestDTO();
		// A field left null here is skipped when the query string is built, so passing null omits
		// that parameter from the URL.
		request.setIdSession(idSession);
		request.setOnlyMySports(onlyMySports);
		request.setHowMany(howMany);
		request.setPage(page);
		request.setSearchQuery(searchQuery);
		return asyncGetSports(request, listener, tag);
	}

	/**
	 * Asynchronic versions of the method with request DTO
	 */
	public HttpOperation asyncGetSports(GetSportsRequestDTO request, NotifiedHttpRequest listener, int tag) {
		// Submit the task
		Future<?> future = mExecutor.submit(new GetSportsLoader(this, request, listener, tag));
		// Generate the operation
		return new BaseHttpOperation(future);
	}

	/**
	 * Synchronic versions of the method with individual request parameters
	 * @throws Exception
	 */
	public BetterHttpResponse getSports(String idSession, Boolean onlyMySports, Integer howMany, Integer page, String searchQuery) throws Exception {
		// Generate the request
		GetSportsRequestDTO request = new GetSportsRequestDTO();
		request.setIdSession(idSession);
		request.setOnlyMySports(onlyMySports);
		request.setHowMany(howMany);
		request.setPage(page);
		request.setSearchQuery(searchQuery);
		return getSports(request);
	}

	/**
	 * Synchronic versions of the method with request DTO
	 * @throws Exception
	 */
	public BetterHttpResponse getSports(GetSportsRequestDTO request) throws Exception {
		// Prepare the cookie store and context
		CookieStore cookieStore = new BasicCookieStore();
		// A new cookie store is made for every call and bound into the context under the attribute
		// name HttpClient reads for cookies, so cookies from this exchange are held locally to the
		// call.
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute("http.cookie-store", cookieStore);

		// Check interrupted
		if (Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - getSports Start");

		// Configure the resource url
		String resource = "${ws_base}/${base_service}/Sports";

		// Replace the path parameters
		resource = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(resource, request));
		// Encode the pipe characters
		resource = resource.replace("|", URLEncoder.encode("|", "UTF-8"));

		// Append the query parameters
		List<String> parameters = new ArrayList<String>();
		// Each non-null field becomes an encoded name=value pair. URLEncoder turns spaces into '+'
		// and reserved characters into percent escapes, so a search query of "ice hockey" is sent
		// as searchQuery=ice+hockey.
		if (request.getIdSession() != null) {
			parameters.add("idSession=" + URLEncoder.encode(String.valueOf(request.getIdSession()), "UTF-8"));
		}
		if (request.getOnlyMySports() != null) {
			parameters.add("onlyMySports=" + URLEncoder.encode(String.valueOf(request.getOnlyMySports()), "UTF-8"));
		}
		if (request.getHowMany() != null) {
			parameters.add("howMany=" + URLEncoder.encode(String.valueOf(request.getHowMany()), "UTF-8"));
		}
		if (request.getPage() != null) {
			parameters.add("page=" + URLEncoder.encode(String.valueOf(request.getPage()), "UTF-8"));
		}
		if (request.getSearchQuery() != null) {
			parameters.add("searchQuery=" + URLEncoder.encode(String.valueOf(request.getSearchQuery()), "UTF-8"));
		}
		// For example, idSession "abc" and page 2, with the other fields null, append
		// "?idSession=abc&page=2". When all five fields are null, no '?' is added.
		if (!parameters.isEmpty()) resource += "?" + TextUtils.join("&", parameters);

		// Post-inject the URL parameters
		resource = LogicHelper.getInstance().postInjectURLParameters(resource, request);

		// Log
		Log.d(BaseSportsLogic.class.getName()+ "::getSports", "SENT:" + resource);
		// Create the client
		DefaultHttpClient client = HttpClientHelper.getInstance().getHttpClient();
		// Create the method
		HttpGet method = new HttpGet(resource);

		// Check interrupted
		if (Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - getSports Pre execute");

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
		if (Thread.currentThread().isInterrupted()) { method.abort(); throw new Exception("Thread interrupted - getSports Post execute"); }

		// Get the body as string
		String responseBody = LogicUtils.convertStreamToString(responseEntity.getContent());
		// Preprocess the response body
		responseBody = LogicHelper.getInstance().preprocessResponse(responseBody);
		// Log
		Log.d(BaseSportsLogic.class.getName()+ "::getSports", "RECEIVED:" + responseBody);
		// Convert to the output dto
		Object responseObject = null;
		// An empty body leaves responseObject null instead of failing. A body that parses to
		// neither an object nor an array, such as a bare number or string, also leaves it null.
		if (responseBody.length() > 0) {
			Object json = new JSONTokener(responseBody).nextValue();
			if (json instanceof JSONObject) {
				responseObject = GetSportsResponseDTO.create((JSONObject) json);
			} else if (json instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) json;
				List<GetSportsResponseDTO> listResponse = new ArrayList<GetSportsResponseDTO>();
				// getJSONObject throws if any array element is not an object, so one malformed
				// element fails the whole call rather than being skipped.
				for (int i = 0; i < jsonArray.length(); i++) {
					listResponse.add(GetSportsResponseDTO.create(jsonArray.getJSONObject(i)));
				}
				responseObject = listResponse;
			}
		}
		// Generate the response wrapper
		BetterHttpResponseImpl betterResponse = new BetterHttpResponseImpl(response, responseEntity, responseObject);

		// Check interrupted
		if (Thread.currentThread().isInterrupted()) throw new Exception("Thread interrupted - getSports End");

		// Return the response
		return betterResponse;
	}
	/**
	 * ConnectionLoader is handed the request, listener and tag, and this subclass supplies only
	 * the step that performs the call.
	 */
	private static class GetSportsLoader extends ConnectionLoader<GetSportsRequestDTO> {
		/**
		 * Holding the logic instance explicitly lets the static nested class call back into it
		 * without an implicit outer reference.
		 */
		final BaseSportsLogic mLogic;

		public GetSportsLoader(BaseSportsLogic logic, GetSportsRequestDTO request, NotifiedHttpRequest listener, int tag) {
			super(request, listener, tag);
			// Set members
			this.mLogic = logic;
		}

		@Override
		protected BetterHttpResponse doInBackground(GetSportsRequestDTO request) throws Exception {
			// This runs on a pool thread, so interrupting that thread, as Future.cancel(true)
			// does, makes the interrupt checks in getSports throw at the next stage.
			return mLogic.getSports(request);
		}
	}
}
