/*
 * Sends three GET requests to a web service (location search, sports by country, sport levels) and
 * turns the JSON replies into response DTOs. Each has a blocking method that builds the URL, runs
 * the request on the calling thread and wraps the parsed result in a BetterHttpResponse. Each
 * async variant submits a loader to a shared four-thread pool; the loader calls that blocking
 * method, so the work runs off the caller's thread. Every endpoint follows the same steps: inject
 * URL parameters, build the query string, call the LogicHelper hooks around execution, then parse
 * the body.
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
import com.solvezo.solvezo.sgen.model.dto.GetSportLevelsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetSportLevelsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.ListSportsByCountryRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListSportsByCountryResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.LocationSearchRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.LocationSearchResponseDTO;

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
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * CommonLogic base class.
 * 
 */
public class BaseCommonLogic {

    /**
     * One pool is shared by all async calls on this instance, so at most four requests run at once
     * and later submissions wait in the queue. The cast works because newFixedThreadPool returns a
     * ThreadPoolExecutor.
     */
    private final ThreadPoolExecutor mExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);

    /**
     * A static nested class, so it holds the owning logic only through the explicit field below,
     * which each async method fills with this.
     */
    private static class LocationSearchLoader extends ConnectionLoader<LocationSearchRequestDTO> {

        final BaseCommonLogic mLogic;

        public LocationSearchLoader(BaseCommonLogic logic, LocationSearchRequestDTO request,
                NotifiedHttpRequest listener, int operation) {
            super(request, listener, operation);
            mLogic = logic;
        }

        /**
         * Runs on a pool thread and delegates to the blocking locationSearch. Any exception it
         * throws, including the interruption exceptions, propagates to the ConnectionLoader code
         * that called it.
         */
        @Override
        protected BetterHttpResponse doInBackground(final LocationSearchRequestDTO request) throws Exception {
            return mLogic.locationSearch(request);
        }

    }
    
    /**
     * Same shape as LocationSearchLoader, delegating to listSportsByCountry.
     */
    private static class ListSportsByCountryLoader extends ConnectionLoader<ListSportsByCountryRequestDTO> {

        final BaseCommonLogic mLogic;

        public ListSportsByCountryLoader(BaseCommonLogic logic, ListSportsByCountryRequestDTO request,
                NotifiedHttpRequest listener, int operation) {
            super(request, listener, operation);
            mLogic = logic;
        }

        @Override
        protected BetterHttpResponse doInBackground(final ListSportsByCountryRequestDTO request) throws Exception {
            return mLogic.listSportsByCountry(request);
        }

    }
    
    /**
     * Same shape as LocationSearchLoader, delegating to getSportLevels.
     */
    private static class GetSportLevelsLoader extends ConnectionLoader<GetSportLevelsRequestDTO> {

        final BaseCommonLogic mLogic;

        public GetSportLevelsLoader(BaseCommonLogic logic, GetSportLevelsRequestDTO request,
                NotifiedHttpRequest listener, int operation) {
            super(request, listener, operation);
            mLogic = logic;
        }

        @Override
        protected BetterHttpResponse doInBackground(final GetSportLevelsRequestDTO request) throws Exception {
            return mLogic.getSportLevels(request);
        }

    }
    /**
     * Convenience overload that copies the loose arguments into a request DTO and forwards it.
     * Null arguments stay null and are later left out of the query string.
     */
    public HttpOperation asyncLocationSearch(String searchText, String culture, Integer resultNumber, String apiKey,
            NotifiedHttpRequest listener,
            int operation) {
        LocationSearchRequestDTO request = new LocationSearchRequestDTO();
        request.setSearchText(searchText);
        request.setCulture(culture);
        request.setResultNumber(resultNumber);
        request.setApiKey(apiKey);
        return asyncLocationSearch(request, listener, operation);
    }

    /***
     * LocationSearch
     * Service parameters:
     *  - searchText
     *  - culture
     *  - resultNumber
     *  - apiKey
     */
    public HttpOperation asyncLocationSearch(LocationSearchRequestDTO request, NotifiedHttpRequest listener,
            int operation) {
        // The returned BaseHttpOperation wraps the Future, which is the caller's only handle on
        // the queued or running task.
        Future<?> task = mExecutor.submit(new LocationSearchLoader(this, request, listener, operation));
        return new BaseHttpOperation(task);
    }

    /**
     * Blocking convenience overload; it runs the HTTP call on the current thread, so it should not
     * be called from a thread that must stay responsive.
     */
    public BetterHttpResponse locationSearch(String searchText, String culture, Integer resultNumber, String apiKey)
            throws Exception {
        LocationSearchRequestDTO request = new LocationSearchRequestDTO();
        request.setSearchText(searchText);
        request.setCulture(culture);
        request.setResultNumber(resultNumber);
        request.setApiKey(apiKey);
        return locationSearch(request);
    }

    /***
     * LocationSearch
     * Service parameters:
     *  - searchText
     *  - culture
     *  - resultNumber
     *  - apiKey
     */
    public BetterHttpResponse locationSearch(LocationSearchRequestDTO request) throws Exception {
        // A new cookie store is created for each call. It reaches the client through the context
        // passed to execute and is also handed to the pre and post hooks.
        CookieStore cookieStore = new BasicCookieStore();
        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        // Interruption is checked at four points: start, before execute, after execute and at the
        // end. An interrupted thread stops by throwing instead of doing the remaining work; the
        // response built before the last check is discarded.
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - locationSearch Start");
        // Placeholders in the template are resolved in two stages: preInjectURLParameters sees the
        // raw template and the request, then fixSystemProperties rewrites the result.
        String url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(
                "${ws_base}/${base_service}/LocationSearch", request));
        // HttpGet parses the string as a URI, and a raw '|' is illegal there, so the base URL gets
        // %7C instead. This runs before the query is appended; the query values are encoded on
        // their own.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // Only non-null fields are added, in fixed order, each value UTF-8 form-encoded. Example:
        // searchText "new york", culture "en", resultNumber 5 and apiKey null give
        // ?searchText=new+york&culture=en&resultNumber=5.
        List<String> params = new ArrayList<String>();
        if (request.getSearchText() != null)
            params.add("searchText=" + URLEncoder.encode(String.valueOf(request.getSearchText()), "UTF-8"));
        if (request.getCulture() != null)
            params.add("culture=" + URLEncoder.encode(String.valueOf(request.getCulture()), "UTF-8"));
        if (request.getResultNumber() != null)
            params.add("resultNumber=" + URLEncoder.encode(String.valueOf(request.getResultNumber()), "UTF-8"));
        if (request.getApiKey() != null)
            params.add("apiKey=" + URLEncoder.encode(String.valueOf(request.getApiKey()), "UTF-8"));
        // With every field null, no '?' is appended and the bare path is requested.
        if (!params.isEmpty()) {
            url += "?" + TextUtils.join("&", params);
        }
        // Post-injection sees the finished URL including the query, so it may add or rewrite
        // parameters after encoding.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        // the api key is masked in the log output
        Log.d(BaseCommonLogic.class.getName() + "::locationSearch",
                "SENT:" + url.replaceAll("apiKey=[^&]*", "apiKey=***"));
        DefaultHttpClient httpClient = HttpClientHelper.getInstance().getHttpClient();
        HttpGet httpGet = new HttpGet(url);
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - locationSearch Pre execute");
        // The order matters: headers first, then preExecute with the same cookie store and context
        // that execute will use, then postExecute with the live response, before the body is read.
        LogicHelper.getInstance().addHeaders(httpGet);
        LogicHelper.getInstance().preExecute(httpClient, httpGet, cookieStore, localContext);
        HttpResponse httpResponse = httpClient.execute(httpGet, localContext);
        LogicHelper.getInstance().postExecute(httpClient, httpGet, httpResponse, cookieStore);
        HttpEntity httpEntity = httpResponse.getEntity();
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - locationSearch Post execute");
        // The entity is read fully into a string here; the same entity is still passed to the
        // wrapper below, so the wrapper receives an entity whose stream has already been read.
        String stringResponse = LogicUtils.convertStreamToString(httpEntity.getContent());
        // The preprocessing hook can alter the body before it is logged and parsed, so the
        // RECEIVED log shows the processed text.
        stringResponse = LogicHelper.getInstance().preprocessResponse(stringResponse);
        Log.d(BaseCommonLogic.class.getName() + "::locationSearch", "RECEIVED:" + stringResponse);
        Object response = null;
        // An empty body leaves response null, and the wrapper is still built around the HTTP
        // response.
        if (stringResponse.length() > 0) {
            // nextValue decides the shape: an object yields one DTO, an array yields a raw List of
            // DTOs, and any other JSON value (string, number, literal) leaves response null.
            Object json = new JSONTokener(stringResponse).nextValue();
            if (json instanceof JSONObject) {
                response = LocationSearchResponseDTO.create((JSONObject) json);
            } else if (json instanceof JSONArray) {
                JSONArray jArray = (JSONArray) json;
                @SuppressWarnings ("rawtypes")
                List lResponse = new ArrayList();
                for (int i = 0; i < jArray.length(); i++) {
                    // getJSONObject throws JSONException if an element is not an object, so one
                    // bad element aborts the whole call.
                    JSONObject data = jArray.getJSONObject(i);
                    lResponse.add(LocationSearchResponseDTO.create(data));
                }
                response = lResponse;
            }
        }
        // The wrapper carries the raw response, the entity and the parsed value; callers must
        // check whether that value is null, a single DTO or a List.
        BetterHttpResponseImpl betterResponse = new BetterHttpResponseImpl(httpResponse, httpEntity, response);
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - locationSearch End");
        return betterResponse;
    }

    /**
     * Convenience overload mirroring asyncLocationSearch, for country code, culture and API key.
     */
    public HttpOperation asyncListSportsByCountry(String countryCode, String culture, String apiKey,
            NotifiedHttpRequest listener,
            int operation) {
        ListSportsByCountryRequestDTO request = new ListSportsByCountryRequestDTO();
        request.setCountryCode(countryCode);
        request.setCulture(culture);
        request.setApiKey(apiKey);
        return asyncListSportsByCountry(request, listener, operation);
    }

    /***
     * ListSportsByCountry
     * Service parameters:
     *  - countryCode
     *  - culture
     *  - apiKey
     */
    public HttpOperation asyncListSportsByCountry(ListSportsByCountryRequestDTO request,
            NotifiedHttpRequest listener,
            int operation) {
        // Shares mExecutor with the other async calls, so it competes for the same four threads.
        Future<?> task = mExecutor.submit(new ListSportsByCountryLoader(this, request, listener, operation));
        return new BaseHttpOperation(task);
    }

    /**
     * Blocking overload; runs on the calling thread like locationSearch.
     */
    public BetterHttpResponse listSportsByCountry(String countryCode, String culture, String apiKey) throws Exception {
        ListSportsByCountryRequestDTO request = new ListSportsByCountryRequestDTO();
        request.setCountryCode(countryCode);
        request.setCulture(culture);
        request.setApiKey(apiKey);
        return listSportsByCountry(request);
    }

    /***
     * ListSportsByCountry
     * Service parameters:
     *  - countryCode
     *  - culture
     *  - apiKey
     */
    public BetterHttpResponse listSportsByCountry(ListSportsByCountryRequestDTO request) throws Exception {
        // Same cookie and context setup as locationSearch, scoped to this single call.
        CookieStore cookieStore = new BasicCookieStore();
        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - listSportsByCountry Start");
        // Same two-stage placeholder resolution, for the ListSportsByCountry path.
        String url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(
                "${ws_base}/${base_service}/ListSportsByCountry", request));
        // Same '|' escaping as in locationSearch, applied to the base URL only.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // Fields in fixed order: countryCode, culture, apiKey. Example: countryCode "ES" and
        // culture "es-ES" give ?countryCode=ES&culture=es-ES.
        List<String> params = new ArrayList<String>();
        if (request.getCountryCode() != null)
            params.add("countryCode=" + URLEncoder.encode(String.valueOf(request.getCountryCode()), "UTF-8"));
        if (request.getCulture() != null)
            params.add("culture=" + URLEncoder.encode(String.valueOf(request.getCulture()), "UTF-8"));
        if (request.getApiKey() != null)
            params.add("apiKey=" + URLEncoder.encode(String.valueOf(request.getApiKey()), "UTF-8"));
        if (!params.isEmpty()) {
            url += "?" + TextUtils.join("&", params);
        }
        // Post-injection again runs on the complete URL with its query.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        // the api key is masked in the log output
        Log.d(BaseCommonLogic.class.getName() + "::listSportsByCountry",
                "SENT:" + url.replaceAll("apiKey=[^&]*", "apiKey=***"));
        DefaultHttpClient httpClient = HttpClientHelper.getInstance().getHttpClient();
        HttpGet httpGet = new HttpGet(url);
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - listSportsByCountry Pre execute");
        // Same hook order as locationSearch: headers, preExecute, execute, postExecute.
        LogicHelper.getInstance().addHeaders(httpGet);
        LogicHelper.getInstance().preExecute(httpClient, httpGet, cookieStore, localContext);
        HttpResponse httpResponse = httpClient.execute(httpGet, localContext);
        LogicHelper.getInstance().postExecute(httpClient, httpGet, httpResponse, cookieStore);
        HttpEntity httpEntity = httpResponse.getEntity();
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - listSportsByCountry Post execute");
        // The body is read in full as text before the interruption-free parsing steps.
        String stringResponse = LogicUtils.convertStreamToString(httpEntity.getContent());
        stringResponse = LogicHelper.getInstance().preprocessResponse(stringResponse);
        Log.d(BaseCommonLogic.class.getName() + "::listSportsByCountry", "RECEIVED:" + stringResponse);
        Object response = null;
        // An empty body gives a null parsed value; an object gives one
        // ListSportsByCountryResponseDTO; an array gives a List of them.
        if (stringResponse.length() > 0) {
            Object json = new JSONTokener(stringResponse).nextValue();
            if (json instanceof JSONObject) {
                response = ListSportsByCountryResponseDTO.create((JSONObject) json);
            } else if (json instanceof JSONArray) {
                JSONArray jArray = (JSONArray) json;
                @SuppressWarnings ("rawtypes")
                List lResponse = new ArrayList();
                for (int i = 0; i < jArray.length(); i++) {
                    // A non-object array element throws JSONException and fails the call.
                    JSONObject data = jArray.getJSONObject(i);
                    lResponse.add(ListSportsByCountryResponseDTO.create(data));
                }
                response = lResponse;
            }
        }
        // The wrapper is built before the final check, so an interrupt arriving here still
        // discards it.
        BetterHttpResponseImpl betterResponse = new BetterHttpResponseImpl(httpResponse, httpEntity, response);
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - listSportsByCountry End");
        return betterResponse;
    }

    /**
     * Convenience overload; idSport is an Integer so that null can mean "omit this parameter".
     */
    public HttpOperation asyncGetSportLevels(String countryCode, Integer idSport, String culture, String apiKey,
            NotifiedHttpRequest listener,
            int operation) {
        GetSportLevelsRequestDTO request = new GetSportLevelsRequestDTO();
        request.setCountryCode(countryCode);
        request.setIdSport(idSport);
        request.setCulture(culture);
        request.setApiKey(apiKey);
        return asyncGetSportLevels(request, listener, operation);
    }

    /***
     * GetSportLevels
     * Service parameters:
     *  - countryCode
     *  - idSport
     *  - culture
     *  - apiKey
     */
    public HttpOperation asyncGetSportLevels(GetSportLevelsRequestDTO request, NotifiedHttpRequest listener,
            int operation) {
        // Queued on the same pool as the other two endpoints.
        Future<?> task = mExecutor.submit(new GetSportLevelsLoader(this, request, listener, operation));
        return new BaseHttpOperation(task);
    }

    /**
     * Blocking overload that builds the request DTO and forwards it.
     */
    public BetterHttpResponse getSportLevels(String countryCode, Integer idSport, String culture, String apiKey)
            throws Exception {
        GetSportLevelsRequestDTO request = new GetSportLevelsRequestDTO();
        request.setCountryCode(countryCode);
        request.setIdSport(idSport);
        request.setCulture(culture);
        request.setApiKey(apiKey);
        return getSportLevels(request);
    }

    /***
     * GetSportLevels
     * Service parameters:
     *  - countryCode
     *  - idSport
     *  - culture
     *  - apiKey
     */
    public BetterHttpResponse getSportLevels(GetSportLevelsRequestDTO request) throws Exception {
        // Same fresh per-call cookie store and context as the other endpoints.
        CookieStore cookieStore = new BasicCookieStore();
        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - getSportLevels Start");
        // The method is named getSportLevels, but the path requests
        // GetSportLevelDescriptionsNoSession.
        String url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(
                "${ws_base}/${base_service}/GetSportLevelDescriptionsNoSession", request));
        // Same '|' escaping of the base URL before the query is appended.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // Fields in order: countryCode, idSport, culture, apiKey. The Integer goes through
        // String.valueOf, so idSport 3 becomes idSport=3.
        List<String> params = new ArrayList<String>();
        if (request.getCountryCode() != null)
            params.add("countryCode=" + URLEncoder.encode(String.valueOf(request.getCountryCode()), "UTF-8"));
        if (request.getIdSport() != null)
            params.add("idSport=" + URLEncoder.encode(String.valueOf(request.getIdSport()), "UTF-8"));
        if (request.getCulture() != null)
            params.add("culture=" + URLEncoder.encode(String.valueOf(request.getCulture()), "UTF-8"));
        if (request.getApiKey() != null)
            params.add("apiKey=" + URLEncoder.encode(String.valueOf(request.getApiKey()), "UTF-8"));
        if (!params.isEmpty()) {
            url += "?" + TextUtils.join("&", params);
        }
        // Post-injection sees the full URL including idSport.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        // the api key is masked in the log output
        Log.d(BaseCommonLogic.class.getName() + "::getSportLevels",
                "SENT:" + url.replaceAll("apiKey=[^&]*", "apiKey=***"));
        DefaultHttpClient httpClient = HttpClientHelper.getInstance().getHttpClient();
        HttpGet httpGet = new HttpGet(url);
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - getSportLevels Pre execute");
        // Same hook order around execute as the other two endpoints.
        LogicHelper.getInstance().addHeaders(httpGet);
        LogicHelper.getInstance().preExecute(httpClient, httpGet, cookieStore, localContext);
        HttpResponse httpResponse = httpClient.execute(httpGet, localContext);
        LogicHelper.getInstance().postExecute(httpClient, httpGet, httpResponse, cookieStore);
        HttpEntity httpEntity = httpResponse.getEntity();
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - getSportLevels Post execute");
        // The whole body is read into a string and then passed through preprocessResponse.
        String stringResponse = LogicUtils.convertStreamToString(httpEntity.getContent());
        stringResponse = LogicHelper.getInstance().preprocessResponse(stringResponse);
        Log.d(BaseCommonLogic.class.getName() + "::getSportLevels", "RECEIVED:" + stringResponse);
        Object response = null;
        // Same three-way result: null when empty or not an object or array, one
        // GetSportLevelsResponseDTO for an object, a List for an array.
        if (stringResponse.length() > 0) {
            Object json = new JSONTokener(stringResponse).nextValue();
            if (json instanceof JSONObject) {
                response = GetSportLevelsResponseDTO.create((JSONObject) json);
            } else if (json instanceof JSONArray) {
                JSONArray jArray = (JSONArray) json;
                @SuppressWarnings ("rawtypes")
                List lResponse = new ArrayList();
                for (int i = 0; i < jArray.length(); i++) {
                    // Each array element must be a JSON object, or JSONException aborts the call.
                    JSONObject data = jArray.getJSONObject(i);
                    lResponse.add(GetSportLevelsResponseDTO.create(data));
                }
                response = lResponse;
            }
        }
        // Wraps the raw response, the entity and the parsed value for the caller or loader.
        BetterHttpResponseImpl betterResponse = new BetterHttpResponseImpl(httpResponse, httpEntity, response);
        // Last interruption check; an interrupted thread throws here rather than returning the
        // completed result.
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - getSportLevels End");
        return betterResponse;
    }

}
