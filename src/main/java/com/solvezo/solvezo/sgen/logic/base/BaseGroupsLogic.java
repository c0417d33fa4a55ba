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
import com.solvezo.solvezo.sgen.model.dto.FindClubsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.FindClubsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetClubGroupRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetClubGroupResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetSportFacilitiesRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetSportFacilitiesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.JoinGroupRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultDTO;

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
 * Client for the Solvezo groups web services.
 * 
 */
public class BaseGroupsLogic {
    /**
     * Thread pool executor.
     */
    private final ThreadPoolExecutor mExecutor;

    /**
     * Default constructor
     */
    public BaseGroupsLogic() {
        // At most four service calls run at once; further submissions wait in the pool's unbounded
        // queue. The cast holds because newFixedThreadPool returns a ThreadPoolExecutor.
        this.mExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
    }

    /**
     * 
     * Find Clubs
     * 
     * List clubs of Solvezo, taking into account the search text.
     * 
     * Asynchronous version.
     * 
     * @param idSession
     *            Session token.
     * @param searchText
     *            Search text.
     * @param rowFrom
     *            The number of records skipped.
     * @param rowTo
     *            Maximum row number to recover.
     * @param listener
     *            Listener which should be notified about the operation's status.
     * @param operationId
     *            ID of the operation.
     * @return Object which can be used to cancel the operation.
     */
    public HttpOperation asyncFindClubs(String idSession, String searchText, Integer rowFrom,
            Integer rowTo, NotifiedHttpRequest listener, int operationId) {
        // Build the request
        FindClubsRequestDTO req = new FindClubsRequestDTO();
        // The DTO is filled on the caller's thread, and a null argument leaves its field null.
        // Null fields are left out of the query string later.
        req.setIdSession(idSession);
        req.setSearchText(searchText);
        req.setRowFrom(rowFrom);
        req.setRowTo(rowTo);
        // Call the DTO version
        return asyncFindClubs(req, listener, operationId);
    }

    /**
     * 
     * Find Clubs
     * 
     * List clubs of Solvezo, taking into account the search text.
     * 
     * Asynchronous version.
     * 
     * @param findClubsRequestDTO
     *            Object with the parameters for the invocation of the service (DTO request).
     * @param listener
     *            Listener which should be notified about the operation's status.
     * @param operationId
     *            ID of the operation.
     * @return Object which can be used to cancel the operation.
     */
    public HttpOperation asyncFindClubs(FindClubsRequestDTO findClubsRequestDTO, NotifiedHttpRequest listener,
            int operationId) {
        // This returns as soon as the task is queued. The HTTP call runs later on a pool thread,
        // and the listener, not this method, hears how it ends.
        Future<?> future = this.mExecutor.submit(new FindClubsLoader(this, findClubsRequestDTO, listener, operationId));
        // Cancelling through the returned operation wraps the Future. If that cancel interrupts
        // the worker, the isInterrupted checks in the synchronous method turn it into an exception
        // at the next checkpoint.
        return new BaseHttpOperation(future);
    }

    /**
     * 
     * Find Clubs
     * 
     * List clubs of Solvezo, taking into account the search text.
     * 
     * Synchronous version.
     * 
     * @param idSession
     *            Session token.
     * @param searchText
     *            Search text.
     * @param rowFrom
     *            The number of records skipped.
     * @param rowTo
     *            Maximum row number to recover.
     * @return Object with the information of the result (DTO response).
     */
    public BetterHttpResponse findClubs(String idSession, String searchText, Integer rowFrom, Integer rowTo)
            throws Exception {
        // Build the request
        FindClubsRequestDTO req = new FindClubsRequestDTO();
        req.setIdSession(idSession);
        req.setSearchText(searchText);
        req.setRowFrom(rowFrom);
        req.setRowTo(rowTo);
        // Call the DTO version
        return findClubs(req);
    }

    /**
     * 
     * Find Clubs
     * 
     * List clubs of Solvezo, taking into account the search text.
     * 
     * Synchronous version.
     * 
     * @param findClubsRequestDTO
     *            Object with the parameters for the invocation of the service (DTO request).
     * @return Object with the information of the result (DTO response).
     * */
    public BetterHttpResponse findClubs(FindClubsRequestDTO findClubsRequestDTO) throws Exception {
        DefaultHttpClient httpClient;
        HttpRequestBase httpRequest;
        HttpResponse httpResponse;
        HttpEntity resEntityGet;

        // Every call starts with its own empty cookie store, bound to a fresh context. Cookies
        // reach this request only through what preExecute puts in the store or context.
        CookieStore cookieStore = new BasicCookieStore();
        HttpContext httpContext = new BasicHttpContext();
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        // This is the first of four interrupt checkpoints: start, before sending, after the
        // response arrives, and after parsing. isInterrupted does not clear the flag, so any later
        // code on this thread still sees it. The failure is a plain Exception, not an
        // InterruptedException.
        if (Thread.currentThread().isInterrupted()) {
            throw new Exception("Thread interrupted - findClubs Start");
        }
        String url = "${ws_base}/${base_service}/FindClubs";

        // The template goes to preInjectURLParameters before fixSystemProperties runs, so a
        // pre-inject hook sees the raw ${...} form of the URL.
        url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url, findClubsRequestDTO));
        // Escape pipe characters
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // The pipe escape above runs before the query is appended, so it touches only the base
        // URL. Values added below pass through URLEncoder on their own.
        List<String> additionalParameters = new ArrayList<String>();
        if (findClubsRequestDTO.getIdSession() != null) {
            // URLEncoder applies form encoding, so a space becomes '+'. For example, a searchText
            // of "tennis club" is sent as searchText=tennis+club.
            additionalParameters.add("idSession=" + URLEncoder.encode(String.valueOf(findClubsRequestDTO.getIdSession()), "UTF-8"));
        }
        // An empty search text is not null, so it is still sent, as "searchText=". Only null
        // leaves the key out.
        if (findClubsRequestDTO.getSearchText() != null) {
            additionalParameters.add("searchText=" + URLEncoder.encode(String.valueOf(findClubsRequestDTO.getSearchText()), "UTF-8"));
        }
        if (findClubsRequestDTO.getRowFrom() != null) {
            // The keys RowFrom and RowTo start with a capital letter, unlike idSession and
            // searchText, and are sent exactly as written. The values are not checked here.
            // rowFrom 20 and rowTo 40 go out as RowFrom=20&RowTo=40.
            additionalParameters.add("RowFrom=" + URLEncoder.encode(String.valueOf(findClubsRequestDTO.getRowFrom()), "UTF-8"));
        }
        if (findClubsRequestDTO.getRowTo() != null) {
            additionalParameters.add("RowTo=" + URLEncoder.encode(String.valueOf(findClubsRequestDTO.getRowTo()), "UTF-8"));
        }
        // When every field is null, no "?" is added, and the bare endpoint is requested. Otherwise
        // the result looks like .../FindClubs?idSession=abc&searchText=x&RowFrom=0&RowTo=20.
        if (!additionalParameters.isEmpty()) {
            url += "?" + TextUtils.join("&", additionalParameters);
        }
        // Post-fix URL parameters
        url = LogicHelper.getInstance().postInjectURLParameters(url, findClubsRequestDTO);
        // The session token is masked in the log
        Log.d(BaseGroupsLogic.class.getName() + "::findClubs", "SENT:" + url.replaceAll("idSession=[^&]*", "idSession=***"));
        // The client comes from a shared helper rather than being built per call. Per-call state
        // lives only in cookieStore and httpContext.
        httpClient = HttpClientHelper.getInstance().getHttpClient();
        httpRequest = new HttpGet(url);

        // This is the last chance to stop before anything goes over the network.
        if (Thread.currentThread().isInterrupted()) {
            throw new Exception("Thread interrupted - findClubs Pre execute");
        }
        // Add the common headers
        LogicHelper.getInstance().addHeaders(httpRequest);
        // Headers are added first, so preExecute sees the finished request. preExecute gets both
        // the cookie store and the context; postExecute gets only the store.
        LogicHelper.getInstance().preExecute(httpClient, httpRequest, cookieStore, httpContext);
        httpResponse = httpClient.execute(httpRequest, httpContext);
        LogicHelper.getInstance().postExecute(httpClient, httpRequest, httpResponse, cookieStore);
        // The entity is read only after postExecute, so postExecute runs before any of the body
        // has been consumed here.
        resEntityGet = httpResponse.getEntity();

        // An interrupt noticed here discards a response that has already arrived, without reading
        // its body.
        if (Thread.currentThread().isInterrupted()) {
            throw new Exception("Thread interrupted - findClubs Post execute");
        }
        String content = LogicUtils.convertStreamToString(resEntityGet.getContent());
        // The log below shows the preprocessed text, not the raw bytes from the server.
        content = LogicHelper.getInstance().preprocessResponse(content);
        Log.d(BaseGroupsLogic.class.getName() + "::findClubs", "RECEIVED:" + content);
        Object parsedContent = null;
        JSONObject json;
        // An empty body leaves parsedContent null. A JSON string, number, boolean or null at the
        // top level matches neither branch and also leaves it null. Text that is not valid JSON
        // makes the tokener throw, and that exception leaves the method.
        if (content.length() > 0) {
            // Try to determine if the response is an object or an array
            Object value = new JSONTokener(content).nextValue();
            if (value instanceof JSONObject) {
                // Deserialize item from object
                json = (JSONObject) value;
                parsedContent = FindClubsResponseDTO.create(json);
            } else if (value instanceof JSONArray) {
                // Deserialize item from array
                JSONArray jsonArray = (JSONArray) value;
                List<FindClubsResponseDTO> list = new ArrayList<FindClubsResponseDTO>();
                // getJSONObject throws if any element is not an object, so one bad element fails
                // the whole call. An empty array gives an empty list.
                for (int i = 0; i < jsonArray.length(); ++i) {
                    list.add(FindClubsResponseDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedContent = list;
            }
        }
        // parsedContent is one of three things: a single FindClubsResponseDTO, a List of them, or
        // null. Callers must check which one they got.
        BetterHttpResponseImpl bhr = new BetterHttpResponseImpl(httpResponse, resEntityGet, parsedContent);
        // An interrupt here drops an already parsed result, so a cancelled call never hands back
        // data.
        if (Thread.currentThread().isInterrupted()) {
            throw new Exception("Thread interrupted - findClubs End");
        }
        return bhr;
    }

    /**
     * 
     * Join Group
     * 
     * Join to a Club Group.
     * 
     * Asynchronous version.
     * 
     * @param idSession
     *            Session token.
     * @param idClubGroup
     *            Club group ID.
     * @param type
     *            Join route.
     * @param secureCode
     *            Security code.
     * @param listener
     *            Listener which should be notified about the operation's status.
     * @param operationId
     *            ID of the operation.
     * @return Object which can be used to cancel the operation.
     */
    public HttpOperation asyncJoinGroup(String idSession, Integer idClubGroup, Integer type,
            String secureCode, NotifiedHttpRequest listener, int operationId) {
        // Build the request
        JoinGroupRequestDTO req = new JoinGroupRequestDTO();
        req.setIdSession(idSession);
        req.setIdClubGroup(idClubGroup);
        req.setType(type);
        req.setSecureCode(secureCode);
        // Call the DTO version
        return asyncJoinGroup(req, listener, operationId);
    }

    /**
     * 
     * Join Group
     * 
     * Join to a Club Group.
     * 
     * Asynchronous version.
     * 
     * @param joinGroupRequestDTO
     *            Object with the parameters for the invocation of the service (DTO request).
     * @param listener
     *            Listener which should be notified about the operation's status.
     * @param operationId
     *            ID of the operation.
     * @return Object which can be used to cancel the operation.
     */
    public HttpOperation asyncJoinGroup(JoinGroupRequestDTO joinGroupRequestDTO, NotifiedHttpRequest listener,
            int operationId) {
        Future<?> future = this.mExecutor.submit(new JoinGroupLoader(this, joinGroupRequestDTO, listener, operationId));
        return new BaseHttpOperation(future);
    }

    /**
     * 
     * Join Group
     * 
     * Join to a Club Group.
     * 
     * Synchronous version.
     * 
     * @param idSession
     *            Session token.
     * @param idClubGroup
     *            Club group ID.
     * @param type
     *            Join route.
     * @param secureCode
     *            Security code.
     * @return Object with the information of the result (DTO response).
     */
    public BetterHttpResponse joinGroup(String idSession, Integer idClubGroup, Integer type, String secureCode)
            throws Exception {
        // Build the request
        JoinGroupRequestDTO req = new JoinGroupRequestDTO();
        req.setIdSession(idSession);
        req.setIdClubGroup(idClubGroup);
        req.setType(type);
        req.setSecureCode(secureCode);
        // Call the DTO version
        return joinGroup(req);
    }

    /**
     * 
     * Join Group
     * 
     * Join to a Club Group.
     * 
     * Synchronous version.
     * 
     * @param joinGroupRequestDTO
     *            Object with the parameters for the invocation of the service (DTO request).
     * @return Object with the information of the result (DTO response).
     * */
    public BetterHttpResponse joinGroup(JoinGroupRequestDTO joinGroupRequestDTO) throws Exception {
        DefaultHttpClient httpClient;
        HttpRequestBase httpRequest;
        HttpResponse httpResponse;
        HttpEntity resEntityGet;

        CookieStore cookieStore = new BasicCookieStore();
        HttpContext httpContext = new BasicHttpContext();
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        if (Thread.currentThread().isInterrupted()) {
            throw new Exception("Thread interrupted - joinGroup Start");
        }
        String url = "${ws_base}/${base_service}/ClubGroupJoin";

        // No query parameters are built for this endpoint. All the join data travels in the JSON
        // body.
        url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url, joinGroupRequestDTO));
        // Escape pipe characters
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // Post-fix URL parameters
        url = LogicHelper.getInstance().postInjectURLParameters(url, joinGroupRequestDTO);
        // This URL is logged unmasked. Unlike the GET calls, this method adds no idSession query
        // parameter itself.
        Log.d(BaseGroupsLogic.class.getName() + "::joinGroup", "SENT:" + url);
        httpClient = HttpClientHelper.getInstance().getHttpClient();
        // This is the only POST among these calls; the other three use GET with query parameters.
        httpRequest = new HttpPost(url);
        // Entity
        JSONObject jsonObject = joinGroupRequestDTO.serialize();
        // The body is encoded as UTF-8 bytes. StringEntity first sets its content type to
        // text/plain with a UTF-8 charset. The setContentType call below replaces that with a bare
        // "application/json", so the header carries no charset.
        StringEntity entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
        // The body holds the session token and security code, so it is not logged
        Log.d(BaseGroupsLogic.class.getName() + "::joinGroup", "SENT (application/json)");
        entity.setContentType("application/json");
        ((HttpPost) httpRequest).setEntity(entity);

        // The body is already attached, so an interrupt here only stops the request from being
        // sent.
        if (Thread.currentThread().isInterrupted()) {
            throw new Exception("Thread interrupted - joinGroup Pre execute");
        }
        // Add the common headers
        LogicHelper.getInstance().addHeaders(httpRequest);
        LogicHelper.getInstance().preExecute(httpClient, httpRequest, cookieStore, httpContext);
        httpResponse = httpClient.execute(httpRequest, httpContext);
        LogicHelper.getInstance().postExecute(httpClient, httpRequest, httpResponse, cookieStore);
        resEntityGet = httpResponse.getEntity();

        if (Thread.currentThread().isInterrupted()) {
            throw new Exception("Thread interrupted - joinGroup Post execute");
        }
        String content = LogicUtils.convertStreamToString(resEntityGet.getContent());
        content = LogicHelper.getInstance().preprocessResponse(content);
        Log.d(BaseGroupsLogic.class.getName() + "::joinGroup", "RECEIVED:" + content);
        Object parsedContent = null;
        JSONObject json;
        if (content.length() > 0) {
            // Try to determine if the response is an object or an array
            Object value = new JSONTokener(content).nextValue();
            if (value instanceof JSONObject) {
                // Deserialize item from object
                json = (JSONObject) value;
                // A join answers with ResultDTO, not a join-specific type. parsedContent is a
                // ResultDTO, a List of them, or null, following the same rules as findClubs.
                parsedContent = ResultDTO.create(json);
            } else if (value instanceof JSONArray) {
                // Deserialize item from array
                JSONArray jsonArray = (JSONArray) value;
                List<ResultDTO> list = new ArrayList<ResultDTO>();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    list.add(ResultDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedContent = list;
            }
        }
        // The raw response and entity are kept next to the parsed value, so callers can still read
        // the status and headers.
        BetterHttpResponseImpl bhr = new BetterHttpResponseImpl(httpResponse, resEntityGet, parsedContent);
        if (Thread.currentThread().isInterrupted()) {
            throw new Exception("Thread interrupted - joinGroup End");
        }
        return bhr;
    }

    /**
     * 
     * Get Sport Facilities
     * 
     * List some facilities listed with the sport selected.
     * 
     * Asynchronous version.
     * 
     * @param idSession
     *            Session token.
     * @param idSolvezoApp
     *            Solvezo application identifier.
     * @param idSport
     *            Sport identifier.
     * @param howMany
     *            Number of records.
     * @param page
     *            Page number.
     * @param orderBy
     *            Order for the returning records.
     * @param listener
     *            Listener which should be notified about the operation's status.
     * @param operationId
     *            ID of the operation.
     * @return Object which can be used to cancel the operation.
     */
    public HttpOperation asyncGetSportFacilities(String idSession, Integer idSolvezoApp, Integer idSport,
            Integer howMany, Integer page, Integer orderBy, NotifiedHttpRequest listener, int operationId) {
        // Build the request
        GetSportFacilitiesRequestDTO req = new GetSportFacilitiesRequestDTO();
        // Each setter takes the argument as given, including null, and nothing here checks paging
        // or ordering values.
        req.setIdSession(idSession);
        req.setIdSolvezoApp(idSolvezoApp);
        req.setIdSport(idSport);
        req.setHowMany(howMany);
        req.setPage(page);
        req.setOrderBy(orderBy);
        // Call the DTO version
        return asyncGetSportFacilities(req, listener, operationId);
    }

    /**
     * 
     * Get Sport Facilities
     * 
     * List some facilities listed with the sport selected.
     * 
     * Asynchronous version.
     * 
     * @param getSportFacilitiesRequestDTO
     *            Object with the parameters for the invocation of the service (DTO request).
     * @param listener
     *            Listener which should be notified about the operation's status.
     * @param operationId
     *            ID of the operation.
     * @return Object which can be used to cancel the operation.
     */
    public HttpOperation asyncGetSportFacilities(GetSportFacilitiesRequestDTO getSportFacilitiesRequestDTO,
            NotifiedHttpRequest listener, int operationId) {
        // The job is queued on the same four-thread pool as every other call of this instance.
        Future<?> future = this.mExecutor.submit(new GetSportFacilitiesLoader(this, getSportFacilitiesRequestDTO, listener, operationId));
        return new BaseHttpOperation(future);
    }

    /**
     * 
     * Get Sport Facilities
     * 
     * List some facilities listed with the sport selected.
     * 
     * Synchronous version.
     * 
     * @param idSession
     *            Session token.
     * @param idSolvezoApp
     *            Solvezo application identifier.
     * @param idSport
     *            Sport identifier.
     * @param howMany
     *            Number of records.
     * @param page
     *            Page number.
     * @param orderBy
     *            Order for the returning records.
     * @return Object with the information of the result (DTO response).
     */
    public BetterHttpResponse getSportFacilities(String idSession, Integer idSolvezoApp, Integer idSport,
            Integer howMany, Integer page, Integer orderBy) throws Exception {
        // Build the request
        GetSportFacilitiesRequestDTO req = new GetSportFacilitiesRequestDTO();
        req.setIdSession(idSession);
        req.setIdSolvezoApp(idSolvezoApp);
        req.setIdSport(idSport);
        req.setHowMany(howMany);
        req.setPage(page);
        req.setOrderBy(orderBy);
        // Call the DTO version
        return getSportFacilities(req);
    }

    /**
     * 
     * Get Sport Facilities
     * 
     * List some facilities listed with the sport selected.
     * 
     * Synchronous version.
     * 
     * @param getSportFacilitiesRequestDTO
     *            Object with the parameters for the invocation of the service (DTO request).
     * @return Object with the information of the result (DTO response).
     * */
    public BetterHttpResponse getSportFacilities(GetSportFacilitiesRequestDTO getSportFacilitiesRequestDTO)
            throws Exception {
        DefaultHttpClient httpClient;
        HttpRequestBase httpRequest;
        HttpResponse httpResponse;
        HttpEntity resEntityGet;

        CookieStore cookieStore = new BasicCookieStore();
        HttpContext httpContext = new BasicHttpContext();
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        if (Thread.currentThread().isInterrupted()) {
            throw new Exception("Thread interrupted - getSportFacilities Start");
        }
        // Apart from the endpoint name and the query keys, this method follows the same steps and
        // the same interrupt checkpoints as findClubs.
        String url = "${ws_base}/${base_service}/SportsFacilities";

        url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url,
                getSportFacilitiesRequestDTO));
        // Escape pipe characters
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        List<String> additionalParameters = new ArrayList<String>();
        if (getSportFacilitiesRequestDTO.getIdSession() != null) {
            additionalParameters.add("idSession=" + URLEncoder.encode(String.valueOf(getSportFacilitiesRequestDTO.getIdSession()), "UTF-8"));
        }
        if (getSportFacilitiesRequestDTO.getIdSolvezoApp() != null) {
            additionalParameters.add("idSolvezoApp=" + URLEncoder.encode(String.valueOf(getSportFacilitiesRequestDTO.getIdSolvezoApp()), "UTF-8"));
        }
        if (getSportFacilitiesRequestDTO.getIdSport() != null) {
            additionalParameters.add("idSport=" + URLEncoder.encode(String.valueOf(getSportFacilitiesRequestDTO.getIdSport()), "UTF-8"));
        }
        if (getSportFacilitiesRequestDTO.getHowMany() != null) {
            // howMany, page and orderBy go out as their decimal text, without range checks. For
            // example, howMany 10, page 2 and orderBy 1 give howMany=10&page=2&orderBy=1.
            additionalParameters.add("howMany=" + URLEncoder.encode(String.valueOf(getSportFacilitiesRequestDTO.getHowMany()), "UTF-8"));
        }
        if (getSportFacilitiesRequestDTO.getPage() != null) {
            additionalParameters.add("page=" + URLEncoder.encode(String.valueOf(getSportFacilitiesRequestDTO.getPage()), "UTF-8"));
        }
        if (getSportFacilitiesRequestDTO.getOrderBy() != null) {
            additionalParameters.add("orderBy=" + URLEncoder.encode(String.valueOf(getSportFacilitiesRequestDTO.getOrderBy()), "UTF-8"));
        }
        // When all six fields are null, the request has no query string at all.
        if (!additionalParameters.isEmpty()) {
            url += "?" + TextUtils.join("&", additionalParameters);
        }
        // Post-fix URL parameters
        url = LogicHelper.getInstance().postInjectURLParameters(url, getSportFacilitiesRequestDTO);
        // The session token is masked in the log
        Log.d(BaseGroupsLogic.class.getName() + "::getSportFacilities", "SENT:" + url.replaceAll("idSession=[^&]*", "idSession=***"));
        httpClient = HttpClientHelper.getInstance().getHttpClient();
        httpRequest = new HttpGet(url);

        if (Thread.currentThread().isInterrupted()) {
            throw new Exception("Thread interrupted - getSportFacilities Pre execute");
        }
        // Add the common headers
        LogicHelper.getInstance().addHeaders(httpRequest);
        LogicHelper.getInstance().preExecute(httpClient, httpRequest, cookieStore, httpContext);
        httpResponse = httpClient.execute(httpRequest, httpContext);
        LogicHelper.getInstance().postExecute(httpClient, httpRequest, httpResponse, cookieStore);
        resEntityGet = httpResponse.getEntity();

        if (Thread.currentThread().isInterrupted()) {
            httpRequest.abort();
            throw new Exception("Thread interrupted - getSportFacilities Post execute");
        }
        String content = LogicUtils.convertStreamToString(resEntityGet.getContent());
        content = LogicHelper.getInstance().preprocessResponse(content);
        Log.d(BaseGroupsLogic.class.getName() + "::getSportFacilities", "RECEIVED:" + content);
        Object parsedContent = null;
        JSONObject json;
        if (content.length() > 0) {
            // Try to determine if the response is an object or an array
            Object value = new JSONTokener(content).nextValue();
            if (value instanceof JSONObject) {
                // Deserialize item from object
                json = (JSONObject) value;
                // parsedContent is a GetSportFacilitiesResponseDTO, a List of them, or null when
                // the body is empty or not an object or array.
                parsedContent = GetSportFacilitiesResponseDTO.create(json);
            } else if (value instanceof JSONArray) {
                // Deserialize item from array
                JSONArray jsonArray = (JSONArray) value;
                List<GetSportFacilitiesResponseDTO> list = new ArrayList<GetSportFacilitiesResponseDTO>();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    list.add(GetSportFacilitiesResponseDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedContent = list;
            }
        }
        BetterHttpResponseImpl bhr = new BetterHttpResponseImpl(httpResponse, resEntityGet, parsedContent);
        if (Thread.currentThread().isInterrupted()) {
            throw new Exception("Thread interrupted - getSportFacilities End");
        }
        return bhr;
    }

    /**
     * 
     * Get Club Group
     * 
     * Get the data of a Club Group.
     * 
     * Asynchronous version.
     * 
     * @param idSession
     *            Session token.
     * @param idClubGroup
     *            Club group ID.
     * @param type
     *            Data to return.
     * @param listener
     *            Listener which should be notified about the operation's status.
     * @param operationId
     *            ID of the operation.
     * @return Object which can be used to cancel the operation.
     */
    public HttpOperation asyncGetClubGroup(String idSession, Integer idClubGroup, Integer type,
            NotifiedHttpRequest listener, int operationId) {
        // Build the request
        GetClubGroupRequestDTO req = new GetClubGroupRequestDTO();
        req.setIdSession(idSession);
        req.setIdClubGroup(idClubGroup);
        req.setType(type);
        // Call the DTO version
        return asyncGetClubGroup(req, listener, operationId);
    }

    /**
     * 
     * Get Club Group
     * 
     * Get the data of a Club Group.
     * 
     * Asynchronous version.
     * 
     * @param getClubGroupRequestDTO
     *            Object with the parameters for the invocation of the service (DTO request).
     * @param listener
     *            Listener which should be notified about the operation's status.
     * @param operationId
     *            ID of the operation.
     * @return Object which can be used to cancel the operation.
     */
    public HttpOperation asyncGetClubGroup(GetClubGroupRequestDTO getClubGroupRequestDTO,
            NotifiedHttpRequest listener, int operationId) {
        Future<?> future = this.mExecutor.submit(new GetClubGroupLoader(this, getClubGroupRequestDTO, listener, operationId));
        return new BaseHttpOperation(future);
    }

    /**
     * 
     * Get Club Group
     * 
     * Get the data of a Club Group.
     * 
     * Synchronous version.
     * 
     * @param idSession
     *            Session token.
     * @param idClubGroup
     *            Club group ID.
     * @param type
     *            Data to return.
     * @return Object with the information of the result (DTO response).
     */
    public BetterHttpResponse getClubGroup(String idSession, Integer idClubGroup, Integer type) throws Exception {
        // Build the request
        GetClubGroupRequestDTO req = new GetClubGroupRequestDTO();
        req.setIdSession(idSession);
        req.setIdClubGroup(idClubGroup);
        req.setType(type);
        // Call the DTO version
        return getClubGroup(req);
    }

    /**
     * 
     * Get Club Group
     * 
     * Get the data of a Club Group.
     * 
     * Synchronous version.
     * 
     * @param getClubGroupRequestDTO
     *            Object with the parameters for the invocation of the service (DTO request).
     * @return Object with the information of the result (DTO response).
     * */
    public BetterHttpResponse getClubGroup(GetClubGroupRequestDTO getClubGroupRequestDTO) throws Exception {
        DefaultHttpClient httpClient;
        HttpRequestBase httpRequest;
        HttpResponse httpResponse;
        HttpEntity resEntityGet;

        CookieStore cookieStore = new BasicCookieStore();
        HttpContext httpContext = new BasicHttpContext();
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        if (Thread.currentThread().isInterrupted()) {
            throw new Exception("Thread interrupted - getClubGroup Start");
        }
        // The endpoint name ClubGroupExtended differs from the method name, while the query keys
        // match the DTO field names.
        String url = "${ws_base}/${base_service}/ClubGroupExtended";

        url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url,
                getClubGroupRequestDTO));
        // Escape pipe characters
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        List<String> additionalParameters = new ArrayList<String>();
        if (getClubGroupRequestDTO.getIdSession() != null) {
            additionalParameters.add("idSession=" + URLEncoder.encode(String.valueOf(getClubGroupRequestDTO.getIdSession()), "UTF-8"));
        }
        if (getClubGroupRequestDTO.getIdClubGroup() != null) {
            additionalParameters.add("idClubGroup=" + URLEncoder.encode(String.valueOf(getClubGroupRequestDTO.getIdClubGroup()), "UTF-8"));
        }
        if (getClubGroupRequestDTO.getType() != null) {
            // type is passed through as a number. What each value selects is up to the server.
            additionalParameters.add("type=" + URLEncoder.encode(String.valueOf(getClubGroupRequestDTO.getType()), "UTF-8"));
        }
        if (!additionalParameters.isEmpty()) {
            url += "?" + TextUtils.join("&", additionalParameters);
        }
        // Post-fix URL parameters
        url = LogicHelper.getInstance().postInjectURLParameters(url, getClubGroupRequestDTO);
        // The session token is masked in the log
        Log.d(BaseGroupsLogic.class.getName() + "::getClubGroup", "SENT:" + url.replaceAll("idSession=[^&]*", "idSession=***"));
        httpClient = HttpClientHelper.getInstance().getHttpClient();
        httpRequest = new HttpGet(url);

        if (Thread.currentThread().isInterrupted()) {
            throw new Exception("Thread interrupted - getClubGroup Pre execute");
        }
        // Add the common headers
        LogicHelper.getInstance().addHeaders(httpRequest);
        LogicHelper.getInstance().preExecute(httpClient, httpRequest, cookieStore, httpContext);
        httpResponse = httpClient.execute(httpRequest, httpContext);
        LogicHelper.getInstance().postExecute(httpClient, httpRequest, httpResponse, cookieStore);
        resEntityGet = httpResponse.getEntity();

        if (Thread.currentThread().isInterrupted()) {
            throw new Exception("Thread interrupted - getClubGroup Post execute");
        }
        String content = LogicUtils.convertStreamToString(resEntityGet.getContent());
        content = LogicHelper.getInstance().preprocessResponse(content);
        Log.d(BaseGroupsLogic.class.getName() + "::getClubGroup", "RECEIVED:" + content);
        Object parsedContent = null;
        JSONObject json;
        if (content.length() > 0) {
            // Try to determine if the response is an object or an array
            Object value = new JSONTokener(content).nextValue();
            if (value instanceof JSONObject) {
                // Deserialize item from object
                json = (JSONObject) value;
                // parsedContent is a GetClubGroupResponseDTO, a List of them, or null, following
                // the same rules as the other calls.
                parsedContent = GetClubGroupResponseDTO.create(json);
            } else if (value instanceof JSONArray) {
                // Deserialize item from array
                JSONArray jsonArray = (JSONArray) value;
                List<GetClubGroupResponseDTO> list = new ArrayList<GetClubGroupResponseDTO>();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    list.add(GetClubGroupResponseDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedContent = list;
            }
        }
        BetterHttpResponseImpl bhr = new BetterHttpResponseImpl(httpResponse, resEntityGet, parsedContent);
        if (Thread.currentThread().isInterrupted()) {
            throw new Exception("Thread interrupted - getClubGroup End");
        }
        return bhr;
    }

    /**
     * Runs the corresponding service call of this logic in the background.
     */
    private static class FindClubsLoader extends ConnectionLoader<FindClubsRequestDTO> {
        /**
         * The nested class is static, so it holds no hidden outer reference. The logic instance is
         * passed in explicitly and kept here.
         */
        final BaseGroupsLogic mLogic;

        public FindClubsLoader(BaseGroupsLogic logic, FindClubsRequestDTO findClubsRequestDTO,
                NotifiedHttpRequest listener, int operationId) {
            // The request, listener and operation ID go to ConnectionLoader, which supplies them
            // back as rawParams.
            super(findClubsRequestDTO, listener, operationId);
            mLogic = logic;
        }

        @Override
        protected BetterHttpResponse doInBackground(FindClubsRequestDTO rawParams) throws Exception {
            // This runs the synchronous call on the pool thread. Any exception it throws,
            // including the interrupt ones, leaves doInBackground unchanged.
            return mLogic.findClubs(rawParams);
        }
    }

    /**
     * This follows the same pattern as FindClubsLoader, running joinGroup in the background.
     */
    private static class JoinGroupLoader extends ConnectionLoader<JoinGroupRequestDTO> {
        final BaseGroupsLogic mLogic;

        public JoinGroupLoader(BaseGroupsLogic logic, JoinGroupRequestDTO joinGroupRequestDTO,
                NotifiedHttpRequest listener, int operationId) {
            super(joinGroupRequestDTO, listener, operationId);
            mLogic = logic;
        }

        @Override
        protected BetterHttpResponse doInBackground(JoinGroupRequestDTO rawParams) throws Exception {
            // The POST is sent from the pool thread, so the calling thread never blocks on the
            // network.
            return mLogic.joinGroup(rawParams);
        }
    }

    /**
     * This follows the same pattern as FindClubsLoader, running getSportFacilities in the
     * background.
     */
    private static class GetSportFacilitiesLoader extends ConnectionLoader<GetSportFacilitiesRequestDTO> {
        final BaseGroupsLogic mLogic;

        public GetSportFacilitiesLoader(BaseGroupsLogic logic, GetSportFacilitiesRequestDTO getSportFacilitiesRequestDTO, NotifiedHttpRequest listener,
                int operationId) {
            super(getSportFacilitiesRequestDTO, listener, operationId);
            mLogic = logic;
        }

        @Override
        protected BetterHttpResponse doInBackground(GetSportFacilitiesRequestDTO rawParams) throws Exception {
            return mLogic.getSportFacilities(rawParams);
        }
    }

    /**
     * This follows the same pattern as FindClubsLoader, running getClubGroup in the background.
     */
    private static class GetClubGroupLoader extends ConnectionLoader<GetClubGroupRequestDTO> {
        final BaseGroupsLogic mLogic;

        public GetClubGroupLoader(BaseGroupsLogic logic, GetClubGroupRequestDTO getClubGroupRequestDTO, NotifiedHttpRequest listener,
                int operationId) {
            super(getClubGroupRequestDTO, listener, operationId);
            mLogic = logic;
        }

        @Override
        protected BetterHttpResponse doInBackground(GetClubGroupRequestDTO rawParams) throws Exception {
            return mLogic.getClubGroup(rawParams);
        }
    }

}
