/*
 * Wraps an activities web service as pairs of methods: one blocking call and one asynchronous twin
 * per endpoint. A blocking method fills a URL template and adds either query arguments (GET) or a
 * serialized JSON body (POST). It runs the request through LogicHelper hooks with its own cookie
 * store and returns the response with its body parsed into a DTO or a list of DTOs. Async methods
 * wrap the DTO in a static ConnectionLoader subclass that calls the blocking method, submit it to
 * a shared four-thread pool and return a BaseHttpOperation around the Future. Interrupt checks at
 * four points let a cancelled task stop.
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
import com.solvezo.solvezo.sgen.model.dto.ActivityBookRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ActivityDefaultValuesDTO;
import com.solvezo.solvezo.sgen.model.dto.ActivityInviteRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ActivityRemovePlayerRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.BoolResultDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivityFindClubsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivityRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySelectableClubsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySelectableClubsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySportsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySportsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivitiesRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivitiesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityMessagesRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityMessagesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityPlayersRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityPlayersResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetClubSportDateTimesRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetClubSportDateTimesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetCreateActivityDefaultValuesRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetFiltersRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetFiltersResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.IdActivityRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListGroupsCreateActivityRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListGroupsCreateActivityResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayersToActivityRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayersToActivityResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.PostActivityMessageRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultOldDTO;
import com.solvezo.solvezo.sgen.model.dto.TimeDTO;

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
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The only instance field is the executor declared at the bottom. Every call builds its own cookie
 * store, context, request and DTO list. Concurrent calls therefore share nothing in this class
 * except that pool and the LogicHelper and HttpClientHelper singletons they reach through
 * getInstance.
 */
public class BaseActivitiesLogic
{
    /**
     * Convenience overload that copies each argument into a new GetActivitiesRequestDTO as given,
     * nulls included, and hands it to the DTO overload. A null argument is not rejected here;
     * getActivities later leaves the matching query parameter out, except IdSession and
     * CustomFilters, which become empty text in the template.
     */
    public HttpOperation asyncGetActivities(String IdSession, Double Latitude, Double Longitude, Integer Distance, Integer HowMany, Integer Page, String StartDate, String CustomFilters, NotifiedHttpRequest listener, int listenerTag)
    {
        GetActivitiesRequestDTO Request = new GetActivitiesRequestDTO();
        Request.setIdSession(IdSession);
        Request.setLatitude(Latitude);
        Request.setLongitude(Longitude);
        Request.setDistance(Distance);
        Request.setHowMany(HowMany);
        Request.setPage(Page);
        Request.setStartDate(StartDate);
        Request.setCustomFilters(CustomFilters);
        // The DTO built above is the only copy of the arguments. From here on the loader and the
        // blocking method read their values from it.
        return asyncGetActivities(Request, listener, listenerTag);
    }

    /**
     * Returns as soon as the loader is queued; the request itself runs later on one of the pool's
     * threads. The Future is what BaseHttpOperation is built on. If that Future is cancelled with
     * interruption, the worker's interrupt flag is set and getActivities throws at its next
     * checkpoint instead of returning a result.
     */
    public HttpOperation asyncGetActivities(GetActivitiesRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        // submit is used rather than execute, so anything thrown out of the loader's task is
        // captured in the Future instead of ending the pool thread. With four tasks already
        // running, this one waits in the executor's queue until a thread frees up.
        Future<?> future = mExecutor.submit(new GetActivitiesLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Static nested class, so it holds no hidden reference to an enclosing instance; the logic
     * object is passed in and kept in mLogic instead. The type argument ties the request DTO type
     * to doInBackground's parameter, so a mismatched DTO fails to compile.
     */
    private static class GetActivitiesLoader extends ConnectionLoader<GetActivitiesRequestDTO>
    {
        /**
         * Instance whose blocking method does the real work; final and set once by the
         * constructor.
         */
        final BaseActivitiesLogic mLogic;

        public GetActivitiesLoader(BaseActivitiesLogic logic, GetActivitiesRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            // Request, listener and tag go to ConnectionLoader unchanged; this subclass adds only
            // the reference to the logic object.
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Delegates to the blocking getActivities, so the async path does the same URL building,
         * execution and parsing as a direct call. Any exception thrown there, including the
         * interrupt exceptions, leaves this method and is handed to ConnectionLoader's own
         * handling.
         */
        @Override
        protected BetterHttpResponse doInBackground(GetActivitiesRequestDTO request) throws Exception
        {
            return mLogic.getActivities(request);
        }
    }

    /**
     * Blocking counterpart of the flat async overload. It builds the same DTO field by field and
     * then runs the request on the calling thread, which waits for the whole network round trip
     * and the parsing.
     */
    public BetterHttpResponse getActivities(String IdSession, Double Latitude, Double Longitude, Integer Distance, Integer HowMany, Integer Page, String StartDate, String CustomFilters) throws Exception
    {
        GetActivitiesRequestDTO Request = new GetActivitiesRequestDTO();
        Request.setIdSession(IdSession);
        Request.setLatitude(Latitude);
        Request.setLongitude(Longitude);
        Request.setDistance(Distance);
        Request.setHowMany(HowMany);
        Request.setPage(Page);
        Request.setStartDate(StartDate);
        Request.setCustomFilters(CustomFilters);
        return getActivities(Request);
    }

    /**
     * Core of the activity list call. It builds the URL, executes a GET with a cookie store used
     * only for this call, reads and parses the body, and returns it together with the raw
     * response. Nothing is caught here: interrupt exceptions, I/O failures from execute and JSON
     * errors all propagate to the caller, or to ConnectionLoader on the async path.
     */
    public BetterHttpResponse getActivities(GetActivitiesRequestDTO request) throws Exception
    {
        // A new store per call, so cookies received in one call are not carried into the next by
        // this method; the same store is passed to preExecute and postExecute below.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        // "http.cookie-store" is the context attribute HttpClient 4 reads for cookie handling, so
        // this execution uses the store above rather than the client's default one.
        localContext.setAttribute("http.cookie-store", cookieStore);
        // First checkpoint, before any work. isInterrupted leaves the flag set, so code further up
        // the stack can still see that the thread was interrupted; the message names the stage
        // where the work stopped.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - getActivities Start");
        }

        // This method fills only ${idSession} and ${customFilters} itself; the other placeholders
        // are left to the helper calls that follow. Unlike the other GET templates in this class,
        // this one already carries a query string, so extra arguments are joined with "&" rather
        // than "?".
        String url = "${ws_base}/${base_service}/Activities?idSession=${idSession}&${customFilters}";
        // Pre-injection runs on the raw template while all placeholders are still present, and
        // receives the request DTO.
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        // A null session id becomes empty text, giving "idSession=" rather than dropping the key.
        // The value is pasted in without URL encoding, unlike the numeric and date arguments added
        // below.
        if (request.getIdSession() == null) url = url.replace("${idSession}", ""); else url = url.replace("${idSession}", String.valueOf(request.getIdSession()));
        // CustomFilters is inserted raw as a query fragment, so callers must pass it already
        // formed and encoded, for example "sport=3&level=2". Null leaves nothing after the "&"
        // that precedes the placeholder.
        if (request.getCustomFilters() == null) url = url.replace("${customFilters}", ""); else url = url.replace("${customFilters}", String.valueOf(request.getCustomFilters()));
        // fixSystemProperties rewrites the URL next; its output is what the pipe escaping and the
        // argument appending work on.
        url = LogicUtils.fixSystemProperties(url);
        // Every "|" in the URL so far, including any inside the session id or custom filters,
        // becomes "%7C". This runs before the arguments below are appended, and those are already
        // escaped by URLEncoder.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // Collects one name=value pair per non-null field; null fields are omitted entirely rather
        // than sent empty.
        List<String> args = new ArrayList<String>();
        // String.valueOf renders the Double in Java form, so 40.5 becomes "40.5". URLEncoder then
        // escapes reserved characters, so a value like "a b:c" would travel as "a+b%3Ac".
        if (request.getLatitude() != null) args.add("latitude=" + URLEncoder.encode(String.valueOf(request.getLatitude()), "UTF-8"));
        if (request.getLongitude() != null) args.add("longitude=" + URLEncoder.encode(String.valueOf(request.getLongitude()), "UTF-8"));
        if (request.getDistance() != null) args.add("distance=" + URLEncoder.encode(String.valueOf(request.getDistance()), "UTF-8"));
        if (request.getHowMany() != null) args.add("howMany=" + URLEncoder.encode(String.valueOf(request.getHowMany()), "UTF-8"));
        if (request.getPage() != null) args.add("page=" + URLEncoder.encode(String.valueOf(request.getPage()), "UTF-8"));
        // StartDate is sent as whatever text the caller supplied, after URL encoding; no date
        // parsing or reformatting happens here.
        if (request.getStartDate() != null) args.add("startDate=" + URLEncoder.encode(String.valueOf(request.getStartDate()), "UTF-8"));
        // Worked example: idSession "abc", customFilters "sport=3", Latitude 40.5, Page 2 and
        // every other field null yield ".../Activities?idSession=abc&sport=3&latitude=40.5&page=2"
        // before post-injection. With no non-null arguments nothing is appended.
        if (!args.isEmpty())url += "&" + TextUtils.join("&", args);
        // Post-injection runs last on the finished URL, so it sees the full query string. Anything
        // it adds comes after the pipe escaping and is not escaped by this method.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        // Logs the complete URL at debug level, including the session id and all query values.
        Log.d(BaseActivitiesLogic.class.getName()+"::getActivities", "SENT:"+url);
        // The client is obtained from HttpClientHelper rather than created here; only the HttpGet
        // and the context are new for each call.
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        final HttpGet httpMethod = new HttpGet(url);
        // Second checkpoint, after the URL is built and before anything touches the network.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - getActivities Pre execute"); }
        // Headers are added before preExecute, so that hook sees them already on the request.
        LogicHelper.getInstance().addHeaders(httpMethod);
        // preExecute gets this call's cookie store and context, the same context that execute uses
        // on the next line.
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Blocks until the status line and headers arrive; the body stream is read further down.
        // Connection and protocol failures surface here as exceptions and propagate.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        // postExecute runs before the body is read, so it can inspect the response headers and the
        // cookie store while the entity is still unconsumed.
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Third checkpoint. The request is aborted before throwing, which ends the exchange
        // without reading the body.
        if (Thread.currentThread().isInterrupted()) { httpMethod.abort(); throw new Exception("Thread interrupted - getActivities Post execute"); }
        // The whole body is read into memory as one string.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        // Parsing below sees only the preprocessed text, not the raw body.
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::getActivities", "RECEIVED:"+responseString);
        // parsedResponse stays null for an empty body, and also for a top-level JSON value that is
        // neither an object nor an array, such as a bare string or number.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // nextValue reads the first JSON value only, and any text after it is ignored.
            // Malformed text makes it throw JSONException, which leaves this method.
            final Object json = new JSONTokener(responseString).nextValue();
            if (json instanceof JSONObject)
            {
                // A top-level JSON object becomes a single GetActivitiesResponseDTO.
                parsedResponse = GetActivitiesResponseDTO.create((JSONObject)json);
            }
            else if (json instanceof JSONArray)
            {
                // A top-level array becomes a List with one DTO per element, in array order. An
                // empty array gives an empty list rather than null.
                final JSONArray jsonArray = (JSONArray)json;
                final List<GetActivitiesResponseDTO> DTOList = new ArrayList<GetActivitiesResponseDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    // getJSONObject throws if an element is not a JSON object, so one bad element
                    // fails the whole call rather than being skipped.
                    DTOList.add(GetActivitiesResponseDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // The wrapper keeps the raw response and entity beside the parsed value, so callers can
        // still read the status and headers. The entity's content stream has already been consumed
        // above.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // Final checkpoint: even a fully parsed result is discarded if the thread was interrupted
        // meanwhile, so a cancelled operation does not return data.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - getActivities End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async entry point for the extended activity list. It takes the same arguments and
     * builds the same GetActivitiesRequestDTO as asyncGetActivities, but ends at
     * getActivitiesExtended.
     */
    public HttpOperation asyncGetActivitiesExtended(String IdSession, Double Latitude, Double Longitude, Integer Distance, Integer HowMany, Integer Page, String StartDate, String CustomFilters, NotifiedHttpRequest listener, int listenerTag)
    {
        GetActivitiesRequestDTO Request = new GetActivitiesRequestDTO();
        Request.setIdSession(IdSession);
        Request.setLatitude(Latitude);
        Request.setLongitude(Longitude);
        Request.setDistance(Distance);
        Request.setHowMany(HowMany);
        Request.setPage(Page);
        Request.setStartDate(StartDate);
        Request.setCustomFilters(CustomFilters);
        return asyncGetActivitiesExtended(Request, listener, listenerTag);
    }

    /**
     * Queues a GetActivitiesExtendedLoader on the shared pool and returns immediately. The
     * returned operation wraps the Future, so it can be cancelled in the same way as the plain
     * activity list.
     */
    public HttpOperation asyncGetActivitiesExtended(GetActivitiesRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new GetActivitiesExtendedLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Same shape as GetActivitiesLoader; the only difference is the blocking method it calls.
     */
    private static class GetActivitiesExtendedLoader extends ConnectionLoader<GetActivitiesRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public GetActivitiesExtendedLoader(BaseActivitiesLogic logic, GetActivitiesRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Runs the extended list request synchronously on whichever pool thread picked up the
         * loader.
         */
        @Override
        protected BetterHttpResponse doInBackground(GetActivitiesRequestDTO request) throws Exception
        {
            return mLogic.getActivitiesExtended(request);
        }
    }

    /**
     * Blocking flat overload for the extended list; the DTO is filled exactly as in getActivities.
     */
    public BetterHttpResponse getActivitiesExtended(String IdSession, Double Latitude, Double Longitude, Integer Distance, Integer HowMany, Integer Page, String StartDate, String CustomFilters) throws Exception
    {
        GetActivitiesRequestDTO Request = new GetActivitiesRequestDTO();
        Request.setIdSession(IdSession);
        Request.setLatitude(Latitude);
        Request.setLongitude(Longitude);
        Request.setDistance(Distance);
        Request.setHowMany(HowMany);
        Request.setPage(Page);
        Request.setStartDate(StartDate);
        Request.setCustomFilters(CustomFilters);
        return getActivitiesExtended(Request);
    }

    /**
     * Identical pipeline to getActivities apart from the ActivitiesExtended endpoint, the log tag
     * and the exception messages. It also parses into GetActivitiesResponseDTO, so both list calls
     * produce the same result type.
     */
    public BetterHttpResponse getActivitiesExtended(GetActivitiesRequestDTO request) throws Exception
    {
        // New cookie store and context for this call only, registered under the attribute
        // HttpClient 4 reads for cookies.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        // Start checkpoint; throws before any URL work if the thread was already interrupted.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - getActivitiesExtended Start");
        }

        // Template with a built-in query string, so arguments are appended after "&". Only the two
        // placeholders below are filled here.
        String url = "${ws_base}/${base_service}/ActivitiesExtended?idSession=${idSession}&${customFilters}";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        // Null session yields "idSession=" with an empty value. The id is inserted unencoded, and
        // a "|" in it is escaped by the replace a few lines down.
        if (request.getIdSession() == null) url = url.replace("${idSession}", ""); else url = url.replace("${idSession}", String.valueOf(request.getIdSession()));
        // The caller's custom filter text is pasted verbatim, so it must already be a valid,
        // encoded query fragment. Null leaves a trailing "&".
        if (request.getCustomFilters() == null) url = url.replace("${customFilters}", ""); else url = url.replace("${customFilters}", String.valueOf(request.getCustomFilters()));
        url = LogicUtils.fixSystemProperties(url);
        // Pipes already in the URL become "%7C"; the encoded arguments and any post-injected text
        // are appended afterwards.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // Same optional arguments as getActivities, each present only when its field is non-null.
        List<String> args = new ArrayList<String>();
        if (request.getLatitude() != null) args.add("latitude=" + URLEncoder.encode(String.valueOf(request.getLatitude()), "UTF-8"));
        if (request.getLongitude() != null) args.add("longitude=" + URLEncoder.encode(String.valueOf(request.getLongitude()), "UTF-8"));
        if (request.getDistance() != null) args.add("distance=" + URLEncoder.encode(String.valueOf(request.getDistance()), "UTF-8"));
        if (request.getHowMany() != null) args.add("howMany=" + URLEncoder.encode(String.valueOf(request.getHowMany()), "UTF-8"));
        if (request.getPage() != null) args.add("page=" + URLEncoder.encode(String.valueOf(request.getPage()), "UTF-8"));
        if (request.getStartDate() != null) args.add("startDate=" + URLEncoder.encode(String.valueOf(request.getStartDate()), "UTF-8"));
        // Example: with idSession "abc", customFilters "sport=3" and only HowMany 10 set, the URL
        // becomes ".../ActivitiesExtended?idSession=abc&sport=3&howMany=10".
        if (!args.isEmpty())url += "&" + TextUtils.join("&", args);
        // Last rewrite of the URL, on the complete query string.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::getActivitiesExtended", "SENT:"+url);
        // Shared client from HttpClientHelper; execute below runs with this call's own context.
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        final HttpGet httpMethod = new HttpGet(url);
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - getActivitiesExtended Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Network round trip; the call blocks here until headers arrive or an exception is thrown.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Aborts the request before throwing, so the unread body is not left pending on the
        // connection.
        if (Thread.currentThread().isInterrupted()) { httpMethod.abort(); throw new Exception("Thread interrupted - getActivitiesExtended Post execute"); }
        // Reads the whole body into memory, then lets preprocessResponse rewrite it before logging
        // and parsing.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::getActivitiesExtended", "RECEIVED:"+responseString);
        // Null result for an empty body, or for a JSON value that is neither an object nor an
        // array.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // Malformed JSON throws out of the method; only the first value in the text is
            // considered.
            final Object json = new JSONTokener(responseString).nextValue();
            if (json instanceof JSONObject)
            {
                parsedResponse = GetActivitiesResponseDTO.create((JSONObject)json);
            }
            else if (json instanceof JSONArray)
            {
                // Array responses become a list in element order; a non-object element throws.
                final JSONArray jsonArray = (JSONArray)json;
                final List<GetActivitiesResponseDTO> DTOList = new ArrayList<GetActivitiesResponseDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    // Each element goes through the same factory as a single-object response.
                    DTOList.add(GetActivitiesResponseDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Packs the status, headers, entity and parsed value into one result.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint: an interrupt that arrived during parsing still turns the result into an
        // exception.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - getActivitiesExtended End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for the filter lookup. The two Boolean flags are nullable like the rest:
     * null means the parameter is left out, not sent as false.
     */
    public HttpOperation asyncGetActivityFilters(String IdSession, Boolean UseFilters, Boolean UsePlayerRestrictionsSports, Double Latitude, Double Longitude, Integer Distance, Integer IdSport, String StartDate, NotifiedHttpRequest listener, int listenerTag)
    {
        GetFiltersRequestDTO Request = new GetFiltersRequestDTO();
        Request.setIdSession(IdSession);
        Request.setUseFilters(UseFilters);
        Request.setUsePlayerRestrictionsSports(UsePlayerRestrictionsSports);
        Request.setLatitude(Latitude);
        Request.setLongitude(Longitude);
        Request.setDistance(Distance);
        Request.setIdSport(IdSport);
        Request.setStartDate(StartDate);
        return asyncGetActivityFilters(Request, listener, listenerTag);
    }

    /**
     * Queues a GetActivityFiltersLoader and returns a BaseHttpOperation around its Future.
     */
    public HttpOperation asyncGetActivityFilters(GetFiltersRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new GetActivityFiltersLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader for the filter call; it carries a GetFiltersRequestDTO and calls getActivityFilters
     * when run.
     */
    private static class GetActivityFiltersLoader extends ConnectionLoader<GetFiltersRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public GetActivityFiltersLoader(BaseActivitiesLogic logic, GetFiltersRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Delegates to the blocking filter request; whatever it throws goes to ConnectionLoader.
         */
        @Override
        protected BetterHttpResponse doInBackground(GetFiltersRequestDTO request) throws Exception
        {
            return mLogic.getActivityFilters(request);
        }
    }

    /**
     * Blocking flat overload; it copies the eight values into a GetFiltersRequestDTO and calls the
     * DTO version.
     */
    public BetterHttpResponse getActivityFilters(String IdSession, Boolean UseFilters, Boolean UsePlayerRestrictionsSports, Double Latitude, Double Longitude, Integer Distance, Integer IdSport, String StartDate) throws Exception
    {
        GetFiltersRequestDTO Request = new GetFiltersRequestDTO();
        Request.setIdSession(IdSession);
        Request.setUseFilters(UseFilters);
        Request.setUsePlayerRestrictionsSports(UsePlayerRestrictionsSports);
        Request.setLatitude(Latitude);
        Request.setLongitude(Longitude);
        Request.setDistance(Distance);
        Request.setIdSport(IdSport);
        Request.setStartDate(StartDate);
        return getActivityFilters(Request);
    }

    /**
     * GET to the ActivityFilters endpoint, parsed into GetFiltersResponseDTO. Unlike
     * getActivities, every value, the session id included, goes through the argument list, so all
     * of them are URL-encoded.
     */
    public BetterHttpResponse getActivityFilters(GetFiltersRequestDTO request) throws Exception
    {
        // Cookie state lives only for this call.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - getActivityFilters Start");
        }

        // Template with no query string, so the arguments below start with "?".
        String url = "${ws_base}/${base_service}/ActivityFilters";
        // Pre-injection sees the bare endpoint template before the system-property rewrite.
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Escapes pipes in the base URL only; the argument values are encoded separately by
        // URLEncoder.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // The order of additions below fixes the parameter order in the query string.
        List<String> args = new ArrayList<String>();
        // The session id is encoded here, so characters such as "|" or "&" in it cannot break the
        // query.
        if (request.getIdSession() != null) args.add("idSession=" + URLEncoder.encode(String.valueOf(request.getIdSession()), "UTF-8"));
        // Boolean values render as "true" or "false".
        if (request.getUseFilters() != null) args.add("useFilters=" + URLEncoder.encode(String.valueOf(request.getUseFilters()), "UTF-8"));
        if (request.getUsePlayerRestrictionsSports() != null) args.add("usePlayerRestrictionsSports=" + URLEncoder.encode(String.valueOf(request.getUsePlayerRestrictionsSports()), "UTF-8"));
        if (request.getLatitude() != null) args.add("latitude=" + URLEncoder.encode(String.valueOf(request.getLatitude()), "UTF-8"));
        if (request.getLongitude() != null) args.add("longitude=" + URLEncoder.encode(String.valueOf(request.getLongitude()), "UTF-8"));
        if (request.getDistance() != null) args.add("distance=" + URLEncoder.encode(String.valueOf(request.getDistance()), "UTF-8"));
        // IdSport is sent only when set; null omits it.
        if (request.getIdSport() != null) args.add("idSport=" + URLEncoder.encode(String.valueOf(request.getIdSport()), "UTF-8"));
        if (request.getStartDate() != null) args.add("startDate=" + URLEncoder.encode(String.valueOf(request.getStartDate()), "UTF-8"));
        // Example: IdSession "abc", UseFilters true, IdSport 5 and the rest null give
        // ".../ActivityFilters?idSession=abc&useFilters=true&idSport=5". With every field null the
        // URL has no "?" at all.
        if (!args.isEmpty())url += "?" + TextUtils.join("&", args);
        // Final URL adjustment before logging and execution.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::getActivityFilters", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        final HttpGet httpMethod = new HttpGet(url);
        // Pre-execute checkpoint; nothing has been sent yet.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - getActivityFilters Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Sends the GET and waits for the response headers.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // If interrupted after execution, the request is aborted before the exception is thrown.
        if (Thread.currentThread().isInterrupted()) { httpMethod.abort(); throw new Exception("Thread interrupted - getActivityFilters Post execute"); }
        // Body read in full and preprocessed before parsing.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::getActivityFilters", "RECEIVED:"+responseString);
        // Stays null when the body is empty.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // First JSON value only; invalid JSON throws.
            final Object json = new JSONTokener(responseString).nextValue();
            if (json instanceof JSONObject)
            {
                // Single object becomes one GetFiltersResponseDTO.
                parsedResponse = GetFiltersResponseDTO.create((JSONObject)json);
            }
            else if (json instanceof JSONArray)
            {
                // Array becomes a List of GetFiltersResponseDTO; an empty array gives an empty
                // list.
                final JSONArray jsonArray = (JSONArray)json;
                final List<GetFiltersResponseDTO> DTOList = new ArrayList<GetFiltersResponseDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    // Throws if an element is not an object, failing the whole call.
                    DTOList.add(GetFiltersResponseDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Wraps the raw response and the parsed filters together.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // Last checkpoint; a cancelled call throws instead of returning the parsed filters.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - getActivityFilters End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for one activity's details. Ts is a nullable Long and is passed through
     * untouched.
     */
    public HttpOperation asyncGetActivity(String IdSession, Integer IdActivity, Long Ts, NotifiedHttpRequest listener, int listenerTag)
    {
        GetActivityRequestDTO Request = new GetActivityRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        Request.setTs(Ts);
        return asyncGetActivity(Request, listener, listenerTag);
    }

    /**
     * Submits the loader to the shared pool; the request runs on a pool thread.
     */
    public HttpOperation asyncGetActivity(GetActivityRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new GetActivityLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader for the single-activity call; it keeps the logic object explicitly because the class
     * is static.
     */
    private static class GetActivityLoader extends ConnectionLoader<GetActivityRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public GetActivityLoader(BaseActivitiesLogic logic, GetActivityRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Calls getActivity on the pool thread and returns its response to ConnectionLoader.
         */
        @Override
        protected BetterHttpResponse doInBackground(GetActivityRequestDTO request) throws Exception
        {
            return mLogic.getActivity(request);
        }
    }

    /**
     * Blocking flat overload that packs three values into a GetActivityRequestDTO.
     */
    public BetterHttpResponse getActivity(String IdSession, Integer IdActivity, Long Ts) throws Exception
    {
        GetActivityRequestDTO Request = new GetActivityRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        Request.setTs(Ts);
        return getActivity(Request);
    }

    /**
     * GET to the Activity endpoint with idSession, idActivity and ts as optional query arguments.
     * The result is parsed into GetActivityResponseDTO, or a list of them if the server returns an
     * array.
     */
    public BetterHttpResponse getActivity(GetActivityRequestDTO request) throws Exception
    {
        // Fresh cookie store per call, wired into the context passed to execute.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - getActivity Start");
        }

        // Bare endpoint template; the query string, if any, is added below with "?".
        String url = "${ws_base}/${base_service}/Activity";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Pipe escaping covers only the URL built so far; the arguments appended next are
        // URLEncoder-encoded.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // Each non-null field adds one pair.
        List<String> args = new ArrayList<String>();
        if (request.getIdSession() != null) args.add("idSession=" + URLEncoder.encode(String.valueOf(request.getIdSession()), "UTF-8"));
        if (request.getIdActivity() != null) args.add("idActivity=" + URLEncoder.encode(String.valueOf(request.getIdActivity()), "UTF-8"));
        // Ts is a Long, so String.valueOf gives plain digits, e.g. 1000 becomes "1000".
        if (request.getTs() != null) args.add("ts=" + URLEncoder.encode(String.valueOf(request.getTs()), "UTF-8"));
        // Example: IdSession "abc", IdActivity 42, Ts 1000 yield
        // ".../Activity?idSession=abc&idActivity=42&ts=1000".
        if (!args.isEmpty())url += "?" + TextUtils.join("&", args);
        // Last URL rewrite, applied after the query string is in place.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::getActivity", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        final HttpGet httpMethod = new HttpGet(url);
        // Throws before headers are added or the request is sent.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - getActivity Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Executes with this call's context, so the cookie store above is used for this exchange.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint; it throws with the body still unread.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - getActivity Post execute"); }
        // Whole body read into a String and then preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::getActivity", "RECEIVED:"+responseString);
        // Null parsed value means an empty body or a JSON value that is neither an object nor an
        // array.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // JSONException from bad text propagates to the caller.
            final Object json = new JSONTokener(responseString).nextValue();
            if (json instanceof JSONObject)
            {
                // Object response gives one GetActivityResponseDTO.
                parsedResponse = GetActivityResponseDTO.create((JSONObject)json);
            }
            else if (json instanceof JSONArray)
            {
                // Array response gives a List of GetActivityResponseDTO in element order.
                final JSONArray jsonArray = (JSONArray)json;
                final List<GetActivityResponseDTO> DTOList = new ArrayList<GetActivityResponseDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(GetActivityResponseDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // The returned wrapper holds both the raw HTTP response and the parsed detail.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // A cancel that lands during parsing still makes this call throw.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - getActivity End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for cancelling an activity. It uses the shared IdActivityRequestDTO,
     * which also carries abandon, join and reject.
     */
    public HttpOperation asyncCancelActivity(String IdSession, Integer IdActivity, NotifiedHttpRequest listener, int listenerTag)
    {
        IdActivityRequestDTO Request = new IdActivityRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        return asyncCancelActivity(Request, listener, listenerTag);
    }

    /**
     * Queues the cancel request; the returned operation wraps its Future.
     */
    public HttpOperation asyncCancelActivity(IdActivityRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new CancelActivityLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that calls cancelActivity with the IdActivityRequestDTO it holds.
     */
    private static class CancelActivityLoader extends ConnectionLoader<IdActivityRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public CancelActivityLoader(BaseActivitiesLogic logic, IdActivityRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Runs the POST synchronously on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(IdActivityRequestDTO request) throws Exception
        {
            return mLogic.cancelActivity(request);
        }
    }

    /**
     * Blocking flat overload; only the session and activity ids are set.
     */
    public BetterHttpResponse cancelActivity(String IdSession, Integer IdActivity) throws Exception
    {
        IdActivityRequestDTO Request = new IdActivityRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        return cancelActivity(Request);
    }

    /**
     * POST to ActivityCancel. Nothing from the request is added to the URL; the data reaches the
     * server only through whatever serialize writes into the JSON body. The reply is parsed into
     * BoolResultDTO.
     */
    public BetterHttpResponse cancelActivity(IdActivityRequestDTO request) throws Exception
    {
        // Per-call cookie store, shared with the pre and post hooks and the execution context.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - cancelActivity Start");
        }

        // Fixed endpoint with no placeholders of its own and no query string; only the helper
        // rewrites can change it.
        String url = "${ws_base}/${base_service}/ActivityCancel";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Escapes any "|" left in the URL after fixSystemProperties.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // Post-injection on a URL that has no query arguments of its own.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::cancelActivity", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        // POST request; its body is attached before the pre-execute checkpoint, so preExecute sees
        // the complete request.
        final HttpPost httpMethod = new HttpPost(url);
        // serialize turns the DTO into a JSONObject; any exception it throws leaves this method
        // before anything is sent.
        final JSONObject json = request.serialize();
        // The two-argument constructor encodes the text as UTF-8 bytes.
        final StringEntity entityJson = new StringEntity(json.toString(), "UTF-8");
        // toString is called again for the log, so the logged text is a fresh serialization of the
        // same JSONObject.
        Log.d(BaseActivitiesLogic.class.getName()+"::cancelActivity", "SENT (application/json):" + json.toString());
        // Replaces the content type the constructor set, so the header reads just
        // "application/json" with no charset parameter, while the bytes stay UTF-8.
        entityJson.setContentType("application/json");
        httpMethod.setEntity(entityJson);
        // Pre-execute checkpoint; nothing has been sent yet.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - cancelActivity Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Sends the POST body and waits for the response headers.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint; throws before the body is read.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - cancelActivity Post execute"); }
        // Response body read fully, then preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::cancelActivity", "RECEIVED:"+responseString);
        // Null parsed value when the body is empty or is not a JSON object or array.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // Named json2 because json already holds the outgoing body in this scope.
            final Object json2 = new JSONTokener(responseString).nextValue();
            if (json2 instanceof JSONObject)
            {
                // Single object becomes one BoolResultDTO.
                parsedResponse = BoolResultDTO.create((JSONObject)json2);
            }
            else if (json2 instanceof JSONArray)
            {
                // An array reply becomes a List of BoolResultDTO, one per element.
                final JSONArray jsonArray = (JSONArray)json2;
                final List<BoolResultDTO> DTOList = new ArrayList<BoolResultDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(BoolResultDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Bundles the raw response with the parsed result.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint; if interrupted, the cancel result is discarded even though the server
        // has already handled the POST.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - cancelActivity End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for abandoning an activity; it fills the same two fields as the cancel
     * call.
     */
    public HttpOperation asyncActivityAbandon(String IdSession, Integer IdActivity, NotifiedHttpRequest listener, int listenerTag)
    {
        IdActivityRequestDTO Request = new IdActivityRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        return asyncActivityAbandon(Request, listener, listenerTag);
    }

    /**
     * Queues an ActivityAbandonLoader on the shared four-thread pool.
     */
    public HttpOperation asyncActivityAbandon(IdActivityRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new ActivityAbandonLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that forwards its IdActivityRequestDTO to activityAbandon.
     */
    private static class ActivityAbandonLoader extends ConnectionLoader<IdActivityRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public ActivityAbandonLoader(BaseActivitiesLogic logic, IdActivityRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Runs the abandon POST on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(IdActivityRequestDTO request) throws Exception
        {
            return mLogic.activityAbandon(request);
        }
    }

    /**
     * Blocking flat overload; it builds the DTO and calls activityAbandon.
     */
    public BetterHttpResponse activityAbandon(String IdSession, Integer IdActivity) throws Exception
    {
        IdActivityRequestDTO Request = new IdActivityRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        return activityAbandon(Request);
    }

    /**
     * POST to ActivityAbandon with the serialized DTO as JSON body. It follows the same steps as
     * cancelActivity but parses the reply into ResultDTO rather than BoolResultDTO.
     */
    public BetterHttpResponse activityAbandon(IdActivityRequestDTO request) throws Exception
    {
        // Per-call cookie store handed to the hooks and to execute through the context.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - activityAbandon Start");
        }

        // Endpoint without placeholders; the request data goes in the body, not the URL.
        String url = "${ws_base}/${base_service}/ActivityAbandon";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Pipe escaping of the bare URL after the system-property rewrite.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::activityAbandon", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        // POST method that will carry the JSON body.
        final HttpPost httpMethod = new HttpPost(url);
        // Body built from the DTO; a failure here happens before any network traffic.
        final JSONObject json = request.serialize();
        // UTF-8 encoded body; the content type is overridden on the next lines.
        final StringEntity entityJson = new StringEntity(json.toString(), "UTF-8");
        Log.d(BaseActivitiesLogic.class.getName()+"::activityAbandon", "SENT (application/json):" + json.toString());
        // Sets the Content-Type header to "application/json" without a charset parameter.
        entityJson.setContentType("application/json");
        httpMethod.setEntity(entityJson);
        // Checks for interruption after the body is prepared and before headers are added.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - activityAbandon Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Network call; its exceptions propagate.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - activityAbandon Post execute"); }
        // Reads and preprocesses the reply text.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::activityAbandon", "RECEIVED:"+responseString);
        // Null for an empty reply.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // json2 avoids clashing with the outgoing json variable above.
            final Object json2 = new JSONTokener(responseString).nextValue();
            if (json2 instanceof JSONObject)
            {
                // Object reply gives one ResultDTO.
                parsedResponse = ResultDTO.create((JSONObject)json2);
            }
            else if (json2 instanceof JSONArray)
            {
                // Array reply gives a List of ResultDTO in element order.
                final JSONArray jsonArray = (JSONArray)json2;
                final List<ResultDTO> DTOList = new ArrayList<ResultDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    // A non-object element makes getJSONObject throw.
                    DTOList.add(ResultDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Raw response and parsed result travel together to the caller.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // A late interrupt still turns this call into an exception.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - activityAbandon End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for joining an activity; session and activity ids only.
     */
    public HttpOperation asyncActivityJoin(String IdSession, Integer IdActivity, NotifiedHttpRequest listener, int listenerTag)
    {
        IdActivityRequestDTO Request = new IdActivityRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        return asyncActivityJoin(Request, listener, listenerTag);
    }

    /**
     * Submits an ActivityJoinLoader and returns immediately.
     */
    public HttpOperation asyncActivityJoin(IdActivityRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new ActivityJoinLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that forwards its IdActivityRequestDTO to activityJoin.
     */
    private static class ActivityJoinLoader extends ConnectionLoader<IdActivityRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public ActivityJoinLoader(BaseActivitiesLogic logic, IdActivityRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Runs the join POST synchronously on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(IdActivityRequestDTO request) throws Exception
        {
            return mLogic.activityJoin(request);
        }
    }

    /**
     * Blocking flat overload for joining.
     */
    public BetterHttpResponse activityJoin(String IdSession, Integer IdActivity) throws Exception
    {
        IdActivityRequestDTO Request = new IdActivityRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        return activityJoin(Request);
    }

    /**
     * POST to ActivityJoin with the serialized DTO as body, parsed into ResultDTO. Apart from the
     * endpoint and log tag it matches activityAbandon step for step.
     */
    public BetterHttpResponse activityJoin(IdActivityRequestDTO request) throws Exception
    {
        // Cookie handling is scoped to this call.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - activityJoin Start");
        }

        // Endpoint template; the join data is sent in the body.
        String url = "${ws_base}/${base_service}/ActivityJoin";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Escapes pipes before post-injection.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::activityJoin", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        // POST carrying the JSON body built next.
        final HttpPost httpMethod = new HttpPost(url);
        // Serialized DTO; it is logged below at debug level as well as sent.
        final JSONObject json = request.serialize();
        final StringEntity entityJson = new StringEntity(json.toString(), "UTF-8");
        Log.d(BaseActivitiesLogic.class.getName()+"::activityJoin", "SENT (application/json):" + json.toString());
        // JSON content type, set after construction so it replaces the constructor's default.
        entityJson.setContentType("application/json");
        httpMethod.setEntity(entityJson);
        // Last chance to stop before the request is sent.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - activityJoin Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Sends the join request and blocks for the response.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Throws if interrupted while waiting for the server.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - activityJoin Post execute"); }
        // Reply text is read and preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::activityJoin", "RECEIVED:"+responseString);
        // Empty reply leaves the parsed value null.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // Parses the first JSON value; bad JSON throws.
            final Object json2 = new JSONTokener(responseString).nextValue();
            if (json2 instanceof JSONObject)
            {
                // Single ResultDTO for an object reply.
                parsedResponse = ResultDTO.create((JSONObject)json2);
            }
            else if (json2 instanceof JSONArray)
            {
                // List of ResultDTO for an array reply.
                final JSONArray jsonArray = (JSONArray)json2;
                final List<ResultDTO> DTOList = new ArrayList<ResultDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(ResultDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Wraps the raw and parsed reply.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint; by now the server may already have processed the join.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - activityJoin End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for rejecting an activity; same two fields as join and abandon.
     */
    public HttpOperation asyncActivityReject(String IdSession, Integer IdActivity, NotifiedHttpRequest listener, int listenerTag)
    {
        IdActivityRequestDTO Request = new IdActivityRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        return asyncActivityReject(Request, listener, listenerTag);
    }

    /**
     * Queues the reject request on the shared pool.
     */
    public HttpOperation asyncActivityReject(IdActivityRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new ActivityRejectLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that forwards its IdActivityRequestDTO to activityReject.
     */
    private static class ActivityRejectLoader extends ConnectionLoader<IdActivityRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public ActivityRejectLoader(BaseActivitiesLogic logic, IdActivityRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Calls the blocking reject on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(IdActivityRequestDTO request) throws Exception
        {
            return mLogic.activityReject(request);
        }
    }

    /**
     * Blocking flat overload for rejecting.
     */
    public BetterHttpResponse activityReject(String IdSession, Integer IdActivity) throws Exception
    {
        IdActivityRequestDTO Request = new IdActivityRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        return activityReject(Request);
    }

    /**
     * POST to ActivityReject with the DTO serialized as JSON; the reply is parsed into ResultDTO
     * as for join and abandon.
     */
    public BetterHttpResponse activityReject(IdActivityRequestDTO request) throws Exception
    {
        // Cookies for this call only.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - activityReject Start");
        }

        // No placeholders and no query arguments for this endpoint.
        String url = "${ws_base}/${base_service}/ActivityReject";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Pipe escaping of the base URL.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::activityReject", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        // POST request object.
        final HttpPost httpMethod = new HttpPost(url);
        // JSON body from the DTO.
        final JSONObject json = request.serialize();
        final StringEntity entityJson = new StringEntity(json.toString(), "UTF-8");
        Log.d(BaseActivitiesLogic.class.getName()+"::activityReject", "SENT (application/json):" + json.toString());
        // Content type set to JSON, replacing the constructor's plain-text default.
        entityJson.setContentType("application/json");
        httpMethod.setEntity(entityJson);
        // Pre-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - activityReject Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Blocking network call.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - activityReject Post execute"); }
        // Reply read in full and preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::activityReject", "RECEIVED:"+responseString);
        // Null unless the reply is a JSON object or array.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // First JSON value only.
            final Object json2 = new JSONTokener(responseString).nextValue();
            if (json2 instanceof JSONObject)
            {
                // ResultDTO from an object reply.
                parsedResponse = ResultDTO.create((JSONObject)json2);
            }
            else if (json2 instanceof JSONArray)
            {
                // ResultDTO list from an array reply.
                final JSONArray jsonArray = (JSONArray)json2;
                final List<ResultDTO> DTOList = new ArrayList<ResultDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(ResultDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Combined raw and parsed result.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // Final interrupt check.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - activityReject End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for the player list of one activity; Ts may be null.
     */
    public HttpOperation asyncGetActivityPlayers(String IdSession, Integer IdActivity, Long Ts, NotifiedHttpRequest listener, int listenerTag)
    {
        GetActivityPlayersRequestDTO Request = new GetActivityPlayersRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        Request.setTs(Ts);
        return asyncGetActivityPlayers(Request, listener, listenerTag);
    }

    /**
     * Queues a GetActivityPlayersLoader on the shared pool.
     */
    public HttpOperation asyncGetActivityPlayers(GetActivityPlayersRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new GetActivityPlayersLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that calls getActivityPlayers with its stored DTO.
     */
    private static class GetActivityPlayersLoader extends ConnectionLoader<GetActivityPlayersRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public GetActivityPlayersLoader(BaseActivitiesLogic logic, GetActivityPlayersRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Runs the player list request on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(GetActivityPlayersRequestDTO request) throws Exception
        {
            return mLogic.getActivityPlayers(request);
        }
    }

    /**
     * Blocking flat overload for the player list.
     */
    public BetterHttpResponse getActivityPlayers(String IdSession, Integer IdActivity, Long Ts) throws Exception
    {
        GetActivityPlayersRequestDTO Request = new GetActivityPlayersRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        Request.setTs(Ts);
        return getActivityPlayers(Request);
    }

    /**
     * GET to ActivityPlayers with idSession, idActivity and ts as optional query arguments, parsed
     * into GetActivityPlayersResponseDTO. It builds the same query as getActivity, only against a
     * different endpoint.
     */
    public BetterHttpResponse getActivityPlayers(GetActivityPlayersRequestDTO request) throws Exception
    {
        // Per-call cookie store.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - getActivityPlayers Start");
        }

        // Bare template; the query is appended with "?" when any argument is set.
        String url = "${ws_base}/${base_service}/ActivityPlayers";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Escapes pipes before the arguments are added.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // One pair per non-null field, in the order below.
        List<String> args = new ArrayList<String>();
        if (request.getIdSession() != null) args.add("idSession=" + URLEncoder.encode(String.valueOf(request.getIdSession()), "UTF-8"));
        if (request.getIdActivity() != null) args.add("idActivity=" + URLEncoder.encode(String.valueOf(request.getIdActivity()), "UTF-8"));
        // Ts rendered as digits and URL-encoded.
        if (request.getTs() != null) args.add("ts=" + URLEncoder.encode(String.valueOf(request.getTs()), "UTF-8"));
        // Example: IdSession "abc" and IdActivity 7 with Ts null give
        // ".../ActivityPlayers?idSession=abc&idActivity=7".
        if (!args.isEmpty())url += "?" + TextUtils.join("&", args);
        // Post-injection sees the finished query string.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::getActivityPlayers", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        final HttpGet httpMethod = new HttpGet(url);
        // Pre-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - getActivityPlayers Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Sends the GET with this call's context.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - getActivityPlayers Post execute"); }
        // Body read and preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::getActivityPlayers", "RECEIVED:"+responseString);
        // Empty body gives a null parsed value.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // JSON parse of the first value.
            final Object json = new JSONTokener(responseString).nextValue();
            if (json instanceof JSONObject)
            {
                // One GetActivityPlayersResponseDTO for an object.
                parsedResponse = GetActivityPlayersResponseDTO.create((JSONObject)json);
            }
            else if (json instanceof JSONArray)
            {
                // A list of GetActivityPlayersResponseDTO for an array; an empty array gives an
                // empty list.
                final JSONArray jsonArray = (JSONArray)json;
                final List<GetActivityPlayersResponseDTO> DTOList = new ArrayList<GetActivityPlayersResponseDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(GetActivityPlayersResponseDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Raw and parsed response in one wrapper.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - getActivityPlayers End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for removing a player. It takes a third id, IdActivityPlayer, alongside
     * the session and activity ids.
     */
    public HttpOperation asyncActivityRemovePlayer(String IdSession, Integer IdActivity, Integer IdActivityPlayer, NotifiedHttpRequest listener, int listenerTag)
    {
        ActivityRemovePlayerRequestDTO Request = new ActivityRemovePlayerRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        Request.setIdActivityPlayer(IdActivityPlayer);
        return asyncActivityRemovePlayer(Request, listener, listenerTag);
    }

    /**
     * Queues an ActivityRemovePlayerLoader.
     */
    public HttpOperation asyncActivityRemovePlayer(ActivityRemovePlayerRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new ActivityRemovePlayerLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that forwards its ActivityRemovePlayerRequestDTO to activityRemovePlayer.
     */
    private static class ActivityRemovePlayerLoader extends ConnectionLoader<ActivityRemovePlayerRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public ActivityRemovePlayerLoader(BaseActivitiesLogic logic, ActivityRemovePlayerRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Runs the removal POST on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(ActivityRemovePlayerRequestDTO request) throws Exception
        {
            return mLogic.activityRemovePlayer(request);
        }
    }

    /**
     * Blocking flat overload that sets the three ids.
     */
    public BetterHttpResponse activityRemovePlayer(String IdSession, Integer IdActivity, Integer IdActivityPlayer) throws Exception
    {
        ActivityRemovePlayerRequestDTO Request = new ActivityRemovePlayerRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        Request.setIdActivityPlayer(IdActivityPlayer);
        return activityRemovePlayer(Request);
    }

    /**
     * POST to ActivityRemovePlayer; the DTO goes as a JSON body and the reply is parsed into
     * ResultDTO.
     */
    public BetterHttpResponse activityRemovePlayer(ActivityRemovePlayerRequestDTO request) throws Exception
    {
        // Cookie store limited to this call.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - activityRemovePlayer Start");
        }

        // Fixed endpoint; the ids travel in the body.
        String url = "${ws_base}/${base_service}/ActivityRemovePlayer";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Pipe escaping.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::activityRemovePlayer", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        // POST request that carries the removal body.
        final HttpPost httpMethod = new HttpPost(url);
        // Serializes the three-field DTO.
        final JSONObject json = request.serialize();
        final StringEntity entityJson = new StringEntity(json.toString(), "UTF-8");
        Log.d(BaseActivitiesLogic.class.getName()+"::activityRemovePlayer", "SENT (application/json):" + json.toString());
        // Marks the body as JSON.
        entityJson.setContentType("application/json");
        httpMethod.setEntity(entityJson);
        // Pre-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - activityRemovePlayer Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Blocking send and receive.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - activityRemovePlayer Post execute"); }
        // Reply text read and preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::activityRemovePlayer", "RECEIVED:"+responseString);
        // Null parsed value for an empty reply.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // Reads the first JSON value.
            final Object json2 = new JSONTokener(responseString).nextValue();
            if (json2 instanceof JSONObject)
            {
                // ResultDTO for an object reply.
                parsedResponse = ResultDTO.create((JSONObject)json2);
            }
            else if (json2 instanceof JSONArray)
            {
                // ResultDTO list for an array reply.
                final JSONArray jsonArray = (JSONArray)json2;
                final List<ResultDTO> DTOList = new ArrayList<ResultDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(ResultDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Combined result.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - activityRemovePlayer End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for inviting to an activity. IdPlayers and Emails are plain Strings and
     * go into the DTO as given; this class does not split or check them.
     */
    public HttpOperation asyncActivityInvite(String IdSession, Integer IdActivity, String IdPlayers, String Emails, NotifiedHttpRequest listener, int listenerTag)
    {
        ActivityInviteRequestDTO Request = new ActivityInviteRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        Request.setIdPlayers(IdPlayers);
        Request.setEmails(Emails);
        return asyncActivityInvite(Request, listener, listenerTag);
    }

    /**
     * Queues an ActivityInviteLoader on the shared pool.
     */
    public HttpOperation asyncActivityInvite(ActivityInviteRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new ActivityInviteLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that forwards its ActivityInviteRequestDTO to activityInvite.
     */
    private static class ActivityInviteLoader extends ConnectionLoader<ActivityInviteRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public ActivityInviteLoader(BaseActivitiesLogic logic, ActivityInviteRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Runs the invite POST on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(ActivityInviteRequestDTO request) throws Exception
        {
            return mLogic.activityInvite(request);
        }
    }

    /**
     * Blocking flat overload for invitations.
     */
    public BetterHttpResponse activityInvite(String IdSession, Integer IdActivity, String IdPlayers, String Emails) throws Exception
    {
        ActivityInviteRequestDTO Request = new ActivityInviteRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        Request.setIdPlayers(IdPlayers);
        Request.setEmails(Emails);
        return activityInvite(Request);
    }

    /**
     * POST to ActivityInvite with the serialized DTO as JSON body, parsed into ResultDTO. The
     * player and email strings reach the server only through that body.
     */
    public BetterHttpResponse activityInvite(ActivityInviteRequestDTO request) throws Exception
    {
        // Per-call cookie store.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - activityInvite Start");
        }

        // Endpoint with no query string.
        String url = "${ws_base}/${base_service}/ActivityInvite";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Pipe escaping of the URL.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::activityInvite", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        // POST request for the invitation.
        final HttpPost httpMethod = new HttpPost(url);
        // Builds the JSON body from the DTO.
        final JSONObject json = request.serialize();
        // UTF-8 bytes, so non-ASCII names or addresses in the strings are encoded consistently.
        final StringEntity entityJson = new StringEntity(json.toString(), "UTF-8");
        Log.d(BaseActivitiesLogic.class.getName()+"::activityInvite", "SENT (application/json):" + json.toString());
        // JSON content type.
        entityJson.setContentType("application/json");
        httpMethod.setEntity(entityJson);
        // Pre-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - activityInvite Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Sends the invitation.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - activityInvite Post execute"); }
        // Reply read and preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::activityInvite", "RECEIVED:"+responseString);
        // Null for an empty reply.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // Parses the first JSON value.
            final Object json2 = new JSONTokener(responseString).nextValue();
            if (json2 instanceof JSONObject)
            {
                // ResultDTO for an object reply.
                parsedResponse = ResultDTO.create((JSONObject)json2);
            }
            else if (json2 instanceof JSONArray)
            {
                // List of ResultDTO for an array reply.
                final JSONArray jsonArray = (JSONArray)json2;
                final List<ResultDTO> DTOList = new ArrayList<ResultDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(ResultDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Raw and parsed result together.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - activityInvite End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for booking. It carries IdPlayerToBook plus Email and Name strings, all
     * copied into the DTO as given.
     */
    public HttpOperation asyncActivityBook(String IdSession, Integer IdActivity, Integer IdPlayerToBook, String Email, String Name, NotifiedHttpRequest listener, int listenerTag)
    {
        ActivityBookRequestDTO Request = new ActivityBookRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        Request.setIdPlayerToBook(IdPlayerToBook);
        Request.setEmail(Email);
        Request.setName(Name);
        return asyncActivityBook(Request, listener, listenerTag);
    }

    /**
     * Queues an ActivityBookLoader.
     */
    public HttpOperation asyncActivityBook(ActivityBookRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new ActivityBookLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that forwards its ActivityBookRequestDTO to activityBook.
     */
    private static class ActivityBookLoader extends ConnectionLoader<ActivityBookRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public ActivityBookLoader(BaseActivitiesLogic logic, ActivityBookRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Runs the booking POST on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(ActivityBookRequestDTO request) throws Exception
        {
            return mLogic.activityBook(request);
        }
    }

    /**
     * Blocking flat overload for booking.
     */
    public BetterHttpResponse activityBook(String IdSession, Integer IdActivity, Integer IdPlayerToBook, String Email, String Name) throws Exception
    {
        ActivityBookRequestDTO Request = new ActivityBookRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        Request.setIdPlayerToBook(IdPlayerToBook);
        Request.setEmail(Email);
        Request.setName(Name);
        return activityBook(Request);
    }

    /**
     * POST to ActivityBook with the serialized DTO as body; the reply is parsed into ResultDTO
     * like the other membership calls.
     */
    public BetterHttpResponse activityBook(ActivityBookRequestDTO request) throws Exception
    {
        // Cookie store for this call alone.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - activityBook Start");
        }

        // Endpoint without a query string.
        String url = "${ws_base}/${base_service}/ActivityBook";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Pipe escaping.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::activityBook", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        // POST for the booking.
        final HttpPost httpMethod = new HttpPost(url);
        // Serialized booking DTO used as the body.
        final JSONObject json = request.serialize();
        final StringEntity entityJson = new StringEntity(json.toString(), "UTF-8");
        Log.d(BaseActivitiesLogic.class.getName()+"::activityBook", "SENT (application/json):" + json.toString());
        // JSON content type.
        entityJson.setContentType("application/json");
        httpMethod.setEntity(entityJson);
        // Pre-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - activityBook Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Sends the booking request.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - activityBook Post execute"); }
        // Reply read and preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::activityBook", "RECEIVED:"+responseString);
        // Null for an empty reply.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // First JSON value parsed.
            final Object json2 = new JSONTokener(responseString).nextValue();
            if (json2 instanceof JSONObject)
            {
                // ResultDTO from an object reply.
                parsedResponse = ResultDTO.create((JSONObject)json2);
            }
            else if (json2 instanceof JSONArray)
            {
                // ResultDTO list from an array reply.
                final JSONArray jsonArray = (JSONArray)json2;
                final List<ResultDTO> DTOList = new ArrayList<ResultDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(ResultDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Combined result.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - activityBook End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for reading an activity's messages. It takes paging values
     * LastMessageTimestamp, Direction and HowMany, all nullable and passed through as given.
     */
    public HttpOperation asyncGetActivityMessages(String IdSession, Integer IdActivity, Long LastMessageTimestamp, Integer Direction, Integer HowMany, Long Ts, NotifiedHttpRequest listener, int listenerTag)
    {
        GetActivityMessagesRequestDTO Request = new GetActivityMessagesRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        Request.setLastMessageTimestamp(LastMessageTimestamp);
        Request.setDirection(Direction);
        Request.setHowMany(HowMany);
        Request.setTs(Ts);
        return asyncGetActivityMessages(Request, listener, listenerTag);
    }

    /**
     * Queues a GetActivityMessagesLoader on the shared pool.
     */
    public HttpOperation asyncGetActivityMessages(GetActivityMessagesRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new GetActivityMessagesLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that calls getActivityMessages with its stored DTO.
     */
    private static class GetActivityMessagesLoader extends ConnectionLoader<GetActivityMessagesRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public GetActivityMessagesLoader(BaseActivitiesLogic logic, GetActivityMessagesRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Fetches the messages synchronously on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(GetActivityMessagesRequestDTO request) throws Exception
        {
            return mLogic.getActivityMessages(request);
        }
    }

    /**
     * Blocking flat overload for messages.
     */
    public BetterHttpResponse getActivityMessages(String IdSession, Integer IdActivity, Long LastMessageTimestamp, Integer Direction, Integer HowMany, Long Ts) throws Exception
    {
        GetActivityMessagesRequestDTO Request = new GetActivityMessagesRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        Request.setLastMessageTimestamp(LastMessageTimestamp);
        Request.setDirection(Direction);
        Request.setHowMany(HowMany);
        Request.setTs(Ts);
        return getActivityMessages(Request);
    }

    /**
     * GET to MessagesActivity. Up to six optional query arguments are sent and the reply is parsed
     * into GetActivityMessagesResponseDTO. Paging depends on the caller passing the timestamp and
     * direction values it wants; nothing here tracks position between calls.
     */
    public BetterHttpResponse getActivityMessages(GetActivityMessagesRequestDTO request) throws Exception
    {
        // Per-call cookie store.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - getActivityMessages Start");
        }

        // Bare template, so the arguments start with "?".
        String url = "${ws_base}/${base_service}/MessagesActivity";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Escapes pipes before the arguments are added.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // One pair per non-null field.
        List<String> args = new ArrayList<String>();
        if (request.getIdSession() != null) args.add("idSession=" + URLEncoder.encode(String.valueOf(request.getIdSession()), "UTF-8"));
        if (request.getIdActivity() != null) args.add("idActivity=" + URLEncoder.encode(String.valueOf(request.getIdActivity()), "UTF-8"));
        // The Long timestamp is sent as plain digits.
        if (request.getLastMessageTimestamp() != null) args.add("lastMessageTimestamp=" + URLEncoder.encode(String.valueOf(request.getLastMessageTimestamp()), "UTF-8"));
        // Direction is sent as the integer the caller passed; no range is checked here.
        if (request.getDirection() != null) args.add("direction=" + URLEncoder.encode(String.valueOf(request.getDirection()), "UTF-8"));
        if (request.getHowMany() != null) args.add("howMany=" + URLEncoder.encode(String.valueOf(request.getHowMany()), "UTF-8"));
        if (request.getTs() != null) args.add("ts=" + URLEncoder.encode(String.valueOf(request.getTs()), "UTF-8"));
        // Example: IdSession "abc", IdActivity 7, LastMessageTimestamp 500, Direction 1 and
        // HowMany 20 give
        // "?idSession=abc&idActivity=7&lastMessageTimestamp=500&direction=1&howMany=20".
        if (!args.isEmpty())url += "?" + TextUtils.join("&", args);
        // Post-injection on the full query.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::getActivityMessages", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        final HttpGet httpMethod = new HttpGet(url);
        // Pre-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - getActivityMessages Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Sends the GET.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - getActivityMessages Post execute"); }
        // Body read and preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::getActivityMessages", "RECEIVED:"+responseString);
        // Null for an empty body.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // First JSON value parsed; bad JSON throws.
            final Object json = new JSONTokener(responseString).nextValue();
            if (json instanceof JSONObject)
            {
                // One GetActivityMessagesResponseDTO for an object.
                parsedResponse = GetActivityMessagesResponseDTO.create((JSONObject)json);
            }
            else if (json instanceof JSONArray)
            {
                // List for an array, in element order.
                final JSONArray jsonArray = (JSONArray)json;
                final List<GetActivityMessagesResponseDTO> DTOList = new ArrayList<GetActivityMessagesResponseDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(GetActivityMessagesResponseDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Raw and parsed reply in one wrapper.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - getActivityMessages End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for posting a message. The text goes into the DTO unchanged, with no
     * length or emptiness check here.
     */
    public HttpOperation asyncPostActivityMessage(String IdSession, Integer IdActivity, String Message, NotifiedHttpRequest listener, int listenerTag)
    {
        PostActivityMessageRequestDTO Request = new PostActivityMessageRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        Request.setMessage(Message);
        return asyncPostActivityMessage(Request, listener, listenerTag);
    }

    /**
     * Queues a PostActivityMessageLoader.
     */
    public HttpOperation asyncPostActivityMessage(PostActivityMessageRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new PostActivityMessageLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that forwards its PostActivityMessageRequestDTO to postActivityMessage.
     */
    private static class PostActivityMessageLoader extends ConnectionLoader<PostActivityMessageRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public PostActivityMessageLoader(BaseActivitiesLogic logic, PostActivityMessageRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Sends the message on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(PostActivityMessageRequestDTO request) throws Exception
        {
            return mLogic.postActivityMessage(request);
        }
    }

    /**
     * Blocking flat overload for posting a message.
     */
    public BetterHttpResponse postActivityMessage(String IdSession, Integer IdActivity, String Message) throws Exception
    {
        PostActivityMessageRequestDTO Request = new PostActivityMessageRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        Request.setMessage(Message);
        return postActivityMessage(Request);
    }

    /**
     * POST to MessageActivityPost with the serialized DTO as body, parsed into BoolResultDTO like
     * cancelActivity. Because the message goes in the body, it is not subject to URL escaping or
     * URL length.
     */
    public BetterHttpResponse postActivityMessage(PostActivityMessageRequestDTO request) throws Exception
    {
        // Per-call cookie store.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - postActivityMessage Start");
        }

        // Endpoint with no query string.
        String url = "${ws_base}/${base_service}/MessageActivityPost";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Pipe escaping of the URL only; the message body is untouched.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::postActivityMessage", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        // POST for the message.
        final HttpPost httpMethod = new HttpPost(url);
        // Serialized DTO; org.json escapes quotes and control characters inside string values.
        final JSONObject json = request.serialize();
        // UTF-8 body, so accented or other non-ASCII message text is encoded as UTF-8.
        final StringEntity entityJson = new StringEntity(json.toString(), "UTF-8");
        Log.d(BaseActivitiesLogic.class.getName()+"::postActivityMessage", "SENT (application/json):" + json.toString());
        // JSON content type.
        entityJson.setContentType("application/json");
        httpMethod.setEntity(entityJson);
        // Pre-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - postActivityMessage Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Sends the message.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint; the message may already be stored on the server.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - postActivityMessage Post execute"); }
        // Reply read and preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::postActivityMessage", "RECEIVED:"+responseString);
        // Null for an empty reply.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // First JSON value parsed.
            final Object json2 = new JSONTokener(responseString).nextValue();
            if (json2 instanceof JSONObject)
            {
                // BoolResultDTO for an object reply.
                parsedResponse = BoolResultDTO.create((JSONObject)json2);
            }
            else if (json2 instanceof JSONArray)
            {
                // BoolResultDTO list for an array reply.
                final JSONArray jsonArray = (JSONArray)json2;
                final List<BoolResultDTO> DTOList = new ArrayList<BoolResultDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(BoolResultDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Combined result.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - postActivityMessage End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for listing players related to an activity, filtered by the integer
     * PlayerTypes, which is passed through as given.
     */
    public HttpOperation asyncListPlayersToActivity(String IdSession, Integer IdActivity, Integer PlayerTypes, NotifiedHttpRequest listener, int listenerTag)
    {
        ListPlayersToActivityRequestDTO Request = new ListPlayersToActivityRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        Request.setPlayerTypes(PlayerTypes);
        return asyncListPlayersToActivity(Request, listener, listenerTag);
    }

    /**
     * Queues a ListPlayersToActivityLoader.
     */
    public HttpOperation asyncListPlayersToActivity(ListPlayersToActivityRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new ListPlayersToActivityLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that calls listPlayersToActivity with its stored DTO.
     */
    private static class ListPlayersToActivityLoader extends ConnectionLoader<ListPlayersToActivityRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public ListPlayersToActivityLoader(BaseActivitiesLogic logic, ListPlayersToActivityRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Runs the player listing on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(ListPlayersToActivityRequestDTO request) throws Exception
        {
            return mLogic.listPlayersToActivity(request);
        }
    }

    /**
     * Blocking flat overload for the player listing.
     */
    public BetterHttpResponse listPlayersToActivity(String IdSession, Integer IdActivity, Integer PlayerTypes) throws Exception
    {
        ListPlayersToActivityRequestDTO Request = new ListPlayersToActivityRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdActivity(IdActivity);
        Request.setPlayerTypes(PlayerTypes);
        return listPlayersToActivity(Request);
    }

    /**
     * GET to ListPlayersToActivity with idSession, idActivity and PlayerTypes as optional
     * arguments, parsed into ListPlayersToActivityResponseDTO.
     */
    public BetterHttpResponse listPlayersToActivity(ListPlayersToActivityRequestDTO request) throws Exception
    {
        // Per-call cookie store.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - listPlayersToActivity Start");
        }

        // Bare template; the query is appended with "?".
        String url = "${ws_base}/${base_service}/ListPlayersToActivity";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Pipe escaping before the arguments.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // One pair per non-null field.
        List<String> args = new ArrayList<String>();
        if (request.getIdSession() != null) args.add("idSession=" + URLEncoder.encode(String.valueOf(request.getIdSession()), "UTF-8"));
        if (request.getIdActivity() != null) args.add("idActivity=" + URLEncoder.encode(String.valueOf(request.getIdActivity()), "UTF-8"));
        // The key is "PlayerTypes" with a capital P, unlike the camel-case keys above; it is sent
        // exactly as written.
        if (request.getPlayerTypes() != null) args.add("PlayerTypes=" + URLEncoder.encode(String.valueOf(request.getPlayerTypes()), "UTF-8"));
        // Example: IdSession "abc", IdActivity 7 and PlayerTypes 2 give
        // "?idSession=abc&idActivity=7&PlayerTypes=2".
        if (!args.isEmpty())url += "?" + TextUtils.join("&", args);
        // Post-injection on the full URL.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::listPlayersToActivity", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        final HttpGet httpMethod = new HttpGet(url);
        // Pre-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - listPlayersToActivity Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Sends the GET.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - listPlayersToActivity Post execute"); }
        // Body read and preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::listPlayersToActivity", "RECEIVED:"+responseString);
        // Null for an empty body.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // First JSON value parsed.
            final Object json = new JSONTokener(responseString).nextValue();
            if (json instanceof JSONObject)
            {
                // Single ListPlayersToActivityResponseDTO for an object.
                parsedResponse = ListPlayersToActivityResponseDTO.create((JSONObject)json);
            }
            else if (json instanceof JSONArray)
            {
                // List for an array reply.
                final JSONArray jsonArray = (JSONArray)json;
                final List<ListPlayersToActivityResponseDTO> DTOList = new ArrayList<ListPlayersToActivityResponseDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(ListPlayersToActivityResponseDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Raw and parsed result.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - listPlayersToActivity End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for fetching the sports list used when creating an activity; it takes a
     * player id and a nullable Ts.
     */
    public HttpOperation asyncCreateActivitySports(String IdSession, Integer IdPlayer, Long Ts, NotifiedHttpRequest listener, int listenerTag)
    {
        CreateActivitySportsRequestDTO Request = new CreateActivitySportsRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdPlayer(IdPlayer);
        Request.setTs(Ts);
        return asyncCreateActivitySports(Request, listener, listenerTag);
    }

    /**
     * Queues a CreateActivitySportsLoader.
     */
    public HttpOperation asyncCreateActivitySports(CreateActivitySportsRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new CreateActivitySportsLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that forwards its CreateActivitySportsRequestDTO to createActivitySports.
     */
    private static class CreateActivitySportsLoader extends ConnectionLoader<CreateActivitySportsRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public CreateActivitySportsLoader(BaseActivitiesLogic logic, CreateActivitySportsRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Runs the sports lookup on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(CreateActivitySportsRequestDTO request) throws Exception
        {
            return mLogic.createActivitySports(request);
        }
    }

    /**
     * Blocking flat overload for the sports lookup.
     */
    public BetterHttpResponse createActivitySports(String IdSession, Integer IdPlayer, Long Ts) throws Exception
    {
        CreateActivitySportsRequestDTO Request = new CreateActivitySportsRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdPlayer(IdPlayer);
        Request.setTs(Ts);
        return createActivitySports(Request);
    }

    /**
     * GET to the ListPlayerSports endpoint with idSession, idPlayer and ts, parsed into
     * CreateActivitySportsResponseDTO.
     */
    public BetterHttpResponse createActivitySports(CreateActivitySportsRequestDTO request) throws Exception
    {
        // Per-call cookie store.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - createActivitySports Start");
        }

        // The path is ListPlayerSports, not a name built from this method's name; changing one
        // does not change the other.
        String url = "${ws_base}/${base_service}/ListPlayerSports";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Pipe escaping before the arguments.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // One pair per non-null field.
        List<String> args = new ArrayList<String>();
        if (request.getIdSession() != null) args.add("idSession=" + URLEncoder.encode(String.valueOf(request.getIdSession()), "UTF-8"));
        // The player id is sent as decimal digits.
        if (request.getIdPlayer() != null) args.add("idPlayer=" + URLEncoder.encode(String.valueOf(request.getIdPlayer()), "UTF-8"));
        if (request.getTs() != null) args.add("ts=" + URLEncoder.encode(String.valueOf(request.getTs()), "UTF-8"));
        // Example: IdSession "abc", IdPlayer 9, Ts null give
        // ".../ListPlayerSports?idSession=abc&idPlayer=9".
        if (!args.isEmpty())url += "?" + TextUtils.join("&", args);
        // Post-injection on the full URL.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::createActivitySports", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        final HttpGet httpMethod = new HttpGet(url);
        // Pre-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - createActivitySports Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Sends the GET.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - createActivitySports Post execute"); }
        // Body read and preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::createActivitySports", "RECEIVED:"+responseString);
        // Null for an empty body.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // First JSON value parsed.
            final Object json = new JSONTokener(responseString).nextValue();
            if (json instanceof JSONObject)
            {
                // One CreateActivitySportsResponseDTO for an object.
                parsedResponse = CreateActivitySportsResponseDTO.create((JSONObject)json);
            }
            else if (json instanceof JSONArray)
            {
                // List for an array reply.
                final JSONArray jsonArray = (JSONArray)json;
                final List<CreateActivitySportsResponseDTO> DTOList = new ArrayList<CreateActivitySportsResponseDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(CreateActivitySportsResponseDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Raw and parsed result.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - createActivitySports End");
        }
        return betterHttpResponse;
    }

    public HttpOperation asyncCreateActivitySelectableClubs(String IdSession, Integer IdSport, NotifiedHttpRequest listener, int listenerTag)
    {
        CreateActivitySelectableClubsRequestDTO Request = new CreateActivitySelectableClubsRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdSport(IdSport);
        return asyncCreateActivitySelectableClubs(Request, listener, listenerTag);
    }

    /**
     * Queues a CreateActivitySelectableClubsLoader.
     */
    public HttpOperation asyncCreateActivitySelectableClubs(CreateActivitySelectableClubsRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new CreateActivitySelectableClubsLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that forwards its DTO to createActivitySelectableClubs.
     */
    private static class CreateActivitySelectableClubsLoader extends ConnectionLoader<CreateActivitySelectableClubsRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public CreateActivitySelectableClubsLoader(BaseActivitiesLogic logic, CreateActivitySelectableClubsRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Runs the club lookup on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(CreateActivitySelectableClubsRequestDTO request) throws Exception
        {
            return mLogic.createActivitySelectableClubs(request);
        }
    }

    /**
     * Blocking flat overload for the club lookup.
     */
    public BetterHttpResponse createActivitySelectableClubs(String IdSession, Integer IdSport) throws Exception
    {
        CreateActivitySelectableClubsRequestDTO Request = new CreateActivitySelectableClubsRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdSport(IdSport);
        return createActivitySelectableClubs(Request);
    }

    /**
     * GET to CreateActivitySelectableClubs with idSession and idSport, parsed into
     * CreateActivitySelectableClubsResponseDTO. createActivityFindClubs parses into the same type.
     */
    public BetterHttpResponse createActivitySelectableClubs(CreateActivitySelectableClubsRequestDTO request) throws Exception
    {
        // Per-call cookie store.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - createActivitySelectableClubs Start");
        }

        // Bare template; arguments are appended with "?".
        String url = "${ws_base}/${base_service}/CreateActivitySelectableClubs";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Pipe escaping.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // Pairs for the two optional fields.
        List<String> args = new ArrayList<String>();
        if (request.getIdSession() != null) args.add("idSession=" + URLEncoder.encode(String.valueOf(request.getIdSession()), "UTF-8"));
        if (request.getIdSport() != null) args.add("idSport=" + URLEncoder.encode(String.valueOf(request.getIdSport()), "UTF-8"));
        // Example: IdSession "abc" and IdSport 5 give "?idSession=abc&idSport=5"; with both null
        // the URL has no query at all.
        if (!args.isEmpty())url += "?" + TextUtils.join("&", args);
        // Post-injection on the full URL.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::createActivitySelectableClubs", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        final HttpGet httpMethod = new HttpGet(url);
        // Pre-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - createActivitySelectableClubs Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Sends the GET.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - createActivitySelectableClubs Post execute"); }
        // Body read and preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::createActivitySelectableClubs", "RECEIVED:"+responseString);
        // Null for an empty body.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // First JSON value parsed.
            final Object json = new JSONTokener(responseString).nextValue();
            if (json instanceof JSONObject)
            {
                // One DTO for an object reply.
                parsedResponse = CreateActivitySelectableClubsResponseDTO.create((JSONObject)json);
            }
            else if (json instanceof JSONArray)
            {
                // List for an array reply.
                final JSONArray jsonArray = (JSONArray)json;
                final List<CreateActivitySelectableClubsResponseDTO> DTOList = new ArrayList<CreateActivitySelectableClubsResponseDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(CreateActivitySelectableClubsResponseDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Raw and parsed result.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - createActivitySelectableClubs End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for searching clubs by sport, position and text. The Boolean is named
     * Sugestion as in the DTO and is nullable like the rest.
     */
    public HttpOperation asyncCreateActivityFindClubs(String IdSession, Integer IdSport, Double Lat, Double Lon, String TextSearch, Boolean Sugestion, NotifiedHttpRequest listener, int listenerTag)
    {
        CreateActivityFindClubsRequestDTO Request = new CreateActivityFindClubsRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdSport(IdSport);
        Request.setLat(Lat);
        Request.setLon(Lon);
        Request.setTextSearch(TextSearch);
        Request.setSugestion(Sugestion);
        return asyncCreateActivityFindClubs(Request, listener, listenerTag);
    }

    /**
     * Queues a CreateActivityFindClubsLoader.
     */
    public HttpOperation asyncCreateActivityFindClubs(CreateActivityFindClubsRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new CreateActivityFindClubsLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that forwards its CreateActivityFindClubsRequestDTO to createActivityFindClubs.
     */
    private static class CreateActivityFindClubsLoader extends ConnectionLoader<CreateActivityFindClubsRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public CreateActivityFindClubsLoader(BaseActivitiesLogic logic, CreateActivityFindClubsRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Runs the club search on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(CreateActivityFindClubsRequestDTO request) throws Exception
        {
            return mLogic.createActivityFindClubs(request);
        }
    }

    /**
     * Blocking flat overload for the club search.
     */
    public BetterHttpResponse createActivityFindClubs(String IdSession, Integer IdSport, Double Lat, Double Lon, String TextSearch, Boolean Sugestion) throws Exception
    {
        CreateActivityFindClubsRequestDTO Request = new CreateActivityFindClubsRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdSport(IdSport);
        Request.setLat(Lat);
        Request.setLon(Lon);
        Request.setTextSearch(TextSearch);
        Request.setSugestion(Sugestion);
        return createActivityFindClubs(Request);
    }

    /**
     * GET to CreateActivityFindClubs with up to six optional arguments. The reply is parsed into
     * CreateActivitySelectableClubsResponseDTO, the same type as createActivitySelectableClubs, so
     * callers can handle both results with the same code.
     */
    public BetterHttpResponse createActivityFindClubs(CreateActivityFindClubsRequestDTO request) throws Exception
    {
        // Per-call cookie store.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - createActivityFindClubs Start");
        }

        // Bare template; arguments follow "?".
        String url = "${ws_base}/${base_service}/CreateActivityFindClubs";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Pipe escaping of the base URL.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // One pair per non-null field.
        List<String> args = new ArrayList<String>();
        if (request.getIdSession() != null) args.add("idSession=" + URLEncoder.encode(String.valueOf(request.getIdSession()), "UTF-8"));
        if (request.getIdSport() != null) args.add("idSport=" + URLEncoder.encode(String.valueOf(request.getIdSport()), "UTF-8"));
        // The keys "Lat" and "Lon" start with capitals and are sent exactly as written.
        if (request.getLat() != null) args.add("Lat=" + URLEncoder.encode(String.valueOf(request.getLat()), "UTF-8"));
        if (request.getLon() != null) args.add("Lon=" + URLEncoder.encode(String.valueOf(request.getLon()), "UTF-8"));
        // Free search text is URL-encoded, so "tennis club" travels as "tennis+club".
        if (request.getTextSearch() != null) args.add("textSearch=" + URLEncoder.encode(String.valueOf(request.getTextSearch()), "UTF-8"));
        // Boolean rendered as "true" or "false" under the key "sugestion".
        if (request.getSugestion() != null) args.add("sugestion=" + URLEncoder.encode(String.valueOf(request.getSugestion()), "UTF-8"));
        // Example: IdSession "abc", IdSport 5 and TextSearch "tennis club" give
        // "?idSession=abc&idSport=5&textSearch=tennis+club".
        if (!args.isEmpty())url += "?" + TextUtils.join("&", args);
        // Post-injection on the full URL.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::createActivityFindClubs", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        final HttpGet httpMethod = new HttpGet(url);
        // Pre-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - createActivityFindClubs Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Sends the GET.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - createActivityFindClubs Post execute"); }
        // Body read and preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::createActivityFindClubs", "RECEIVED:"+responseString);
        // Null for an empty body.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // First JSON value parsed.
            final Object json = new JSONTokener(responseString).nextValue();
            if (json instanceof JSONObject)
            {
                // Parsed with the selectable-clubs DTO rather than a type of its own.
                parsedResponse = CreateActivitySelectableClubsResponseDTO.create((JSONObject)json);
            }
            else if (json instanceof JSONArray)
            {
                // List of the same DTO type for an array reply.
                final JSONArray jsonArray = (JSONArray)json;
                final List<CreateActivitySelectableClubsResponseDTO> DTOList = new ArrayList<CreateActivitySelectableClubsResponseDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(CreateActivitySelectableClubsResponseDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Raw and parsed result.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - createActivityFindClubs End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for the dates and times a club offers for a sport. DateFrom is a String
     * passed through as given.
     */
    public HttpOperation asyncGetClubSportDateTimes(String IdSession, Integer IdSport, Integer IdClub, Double Lat, Double Lon, String DateFrom, NotifiedHttpRequest listener, int listenerTag)
    {
        GetClubSportDateTimesRequestDTO Request = new GetClubSportDateTimesRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdSport(IdSport);
        Request.setIdClub(IdClub);
        Request.setLat(Lat);
        Request.setLon(Lon);
        Request.setDateFrom(DateFrom);
        return asyncGetClubSportDateTimes(Request, listener, listenerTag);
    }

    /**
     * Queues a GetClubSportDateTimesLoader.
     */
    public HttpOperation asyncGetClubSportDateTimes(GetClubSportDateTimesRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new GetClubSportDateTimesLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that calls getClubSportDateTimes with its stored DTO.
     */
    private static class GetClubSportDateTimesLoader extends ConnectionLoader<GetClubSportDateTimesRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public GetClubSportDateTimesLoader(BaseActivitiesLogic logic, GetClubSportDateTimesRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Runs the date/time lookup on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(GetClubSportDateTimesRequestDTO request) throws Exception
        {
            return mLogic.getClubSportDateTimes(request);
        }
    }

    /**
     * Blocking flat overload for the date/time lookup.
     */
    public BetterHttpResponse getClubSportDateTimes(String IdSession, Integer IdSport, Integer IdClub, Double Lat, Double Lon, String DateFrom) throws Exception
    {
        GetClubSportDateTimesRequestDTO Request = new GetClubSportDateTimesRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdSport(IdSport);
        Request.setIdClub(IdClub);
        Request.setLat(Lat);
        Request.setLon(Lon);
        Request.setDateFrom(DateFrom);
        return getClubSportDateTimes(Request);
    }

    /**
     * GET to GetClubSportDateTimes with up to six optional arguments, parsed into
     * GetClubSportDateTimesResponseDTO.
     */
    public BetterHttpResponse getClubSportDateTimes(GetClubSportDateTimesRequestDTO request) throws Exception
    {
        // Per-call cookie store.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - getClubSportDateTimes Start");
        }

        // Bare template; arguments follow "?".
        String url = "${ws_base}/${base_service}/GetClubSportDateTimes";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Pipe escaping.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // One pair per non-null field.
        List<String> args = new ArrayList<String>();
        if (request.getIdSession() != null) args.add("idSession=" + URLEncoder.encode(String.valueOf(request.getIdSession()), "UTF-8"));
        if (request.getIdSport() != null) args.add("idSport=" + URLEncoder.encode(String.valueOf(request.getIdSport()), "UTF-8"));
        // The club id is added only when set.
        if (request.getIdClub() != null) args.add("idClub=" + URLEncoder.encode(String.valueOf(request.getIdClub()), "UTF-8"));
        // Capitalised "Lat" and "Lon" keys, as in the club search.
        if (request.getLat() != null) args.add("Lat=" + URLEncoder.encode(String.valueOf(request.getLat()), "UTF-8"));
        if (request.getLon() != null) args.add("Lon=" + URLEncoder.encode(String.valueOf(request.getLon()), "UTF-8"));
        // DateFrom is sent as the caller's text after URL encoding, under the capitalised key
        // "DateFrom"; it is not parsed or reformatted here.
        if (request.getDateFrom() != null) args.add("DateFrom=" + URLEncoder.encode(String.valueOf(request.getDateFrom()), "UTF-8"));
        // Example: IdSession "abc", IdSport 5 and IdClub 3 give
        // "?idSession=abc&idSport=5&idClub=3".
        if (!args.isEmpty())url += "?" + TextUtils.join("&", args);
        // Post-injection on the full URL.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::getClubSportDateTimes", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        final HttpGet httpMethod = new HttpGet(url);
        // Pre-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - getClubSportDateTimes Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Sends the GET.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - getClubSportDateTimes Post execute"); }
        // Body read and preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::getClubSportDateTimes", "RECEIVED:"+responseString);
        // Null for an empty body.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // First JSON value parsed.
            final Object json = new JSONTokener(responseString).nextValue();
            if (json instanceof JSONObject)
            {
                // One DTO for an object reply.
                parsedResponse = GetClubSportDateTimesResponseDTO.create((JSONObject)json);
            }
            else if (json instanceof JSONArray)
            {
                // List for an array reply.
                final JSONArray jsonArray = (JSONArray)json;
                final List<GetClubSportDateTimesResponseDTO> DTOList = new ArrayList<GetClubSportDateTimesResponseDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(GetClubSportDateTimesResponseDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Raw and parsed result.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - getClubSportDateTimes End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for listing groups offered when creating an activity, keyed by sport and
     * club.
     */
    public HttpOperation asyncListGroupsCreateActivity(String IdSession, Integer IdSport, Integer IdClub, NotifiedHttpRequest listener, int listenerTag)
    {
        ListGroupsCreateActivityRequestDTO Request = new ListGroupsCreateActivityRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdSport(IdSport);
        Request.setIdClub(IdClub);
        return asyncListGroupsCreateActivity(Request, listener, listenerTag);
    }

    /**
     * Queues a ListGroupsCreateActivityLoader.
     */
    public HttpOperation asyncListGroupsCreateActivity(ListGroupsCreateActivityRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new ListGroupsCreateActivityLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that forwards its DTO to listGroupsCreateActivity.
     */
    private static class ListGroupsCreateActivityLoader extends ConnectionLoader<ListGroupsCreateActivityRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public ListGroupsCreateActivityLoader(BaseActivitiesLogic logic, ListGroupsCreateActivityRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Runs the group listing on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(ListGroupsCreateActivityRequestDTO request) throws Exception
        {
            return mLogic.listGroupsCreateActivity(request);
        }
    }

    /**
     * Blocking flat overload for the group listing.
     */
    public BetterHttpResponse listGroupsCreateActivity(String IdSession, Integer IdSport, Integer IdClub) throws Exception
    {
        ListGroupsCreateActivityRequestDTO Request = new ListGroupsCreateActivityRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdSport(IdSport);
        Request.setIdClub(IdClub);
        return listGroupsCreateActivity(Request);
    }

    /**
     * GET to ListGroupsCreateActivity with idSession, idSport and idClub, parsed into
     * ListGroupsCreateActivityResponseDTO.
     */
    public BetterHttpResponse listGroupsCreateActivity(ListGroupsCreateActivityRequestDTO request) throws Exception
    {
        // Per-call cookie store.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - listGroupsCreateActivity Start");
        }

        // Bare template; arguments follow "?".
        String url = "${ws_base}/${base_service}/ListGroupsCreateActivity";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Pipe escaping.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // One pair per non-null field.
        List<String> args = new ArrayList<String>();
        if (request.getIdSession() != null) args.add("idSession=" + URLEncoder.encode(String.valueOf(request.getIdSession()), "UTF-8"));
        if (request.getIdSport() != null) args.add("idSport=" + URLEncoder.encode(String.valueOf(request.getIdSport()), "UTF-8"));
        if (request.getIdClub() != null) args.add("idClub=" + URLEncoder.encode(String.valueOf(request.getIdClub()), "UTF-8"));
        // Example: IdSession "abc", IdSport 5, IdClub 3 give "?idSession=abc&idSport=5&idClub=3".
        if (!args.isEmpty())url += "?" + TextUtils.join("&", args);
        // Post-injection on the full URL.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::listGroupsCreateActivity", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        final HttpGet httpMethod = new HttpGet(url);
        // Pre-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - listGroupsCreateActivity Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Sends the GET.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - listGroupsCreateActivity Post execute"); }
        // Body read and preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::listGroupsCreateActivity", "RECEIVED:"+responseString);
        // Null for an empty body.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // First JSON value parsed.
            final Object json = new JSONTokener(responseString).nextValue();
            if (json instanceof JSONObject)
            {
                // One DTO for an object reply.
                parsedResponse = ListGroupsCreateActivityResponseDTO.create((JSONObject)json);
            }
            else if (json instanceof JSONArray)
            {
                // List for an array reply.
                final JSONArray jsonArray = (JSONArray)json;
                final List<ListGroupsCreateActivityResponseDTO> DTOList = new ArrayList<ListGroupsCreateActivityResponseDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(ListGroupsCreateActivityResponseDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Raw and parsed result.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - listGroupsCreateActivity End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for the default values used to prefill activity creation; it takes the
     * same three values as the group listing.
     */
    public HttpOperation asyncGetCreateActivityDefaultValues(String IdSession, Integer IdSport, Integer IdClub, NotifiedHttpRequest listener, int listenerTag)
    {
        GetCreateActivityDefaultValuesRequestDTO Request = new GetCreateActivityDefaultValuesRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdSport(IdSport);
        Request.setIdClub(IdClub);
        return asyncGetCreateActivityDefaultValues(Request, listener, listenerTag);
    }

    /**
     * Queues a GetCreateActivityDefaultValuesLoader.
     */
    public HttpOperation asyncGetCreateActivityDefaultValues(GetCreateActivityDefaultValuesRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new GetCreateActivityDefaultValuesLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that calls getCreateActivityDefaultValues with its stored DTO.
     */
    private static class GetCreateActivityDefaultValuesLoader extends ConnectionLoader<GetCreateActivityDefaultValuesRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public GetCreateActivityDefaultValuesLoader(BaseActivitiesLogic logic, GetCreateActivityDefaultValuesRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Runs the defaults lookup on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(GetCreateActivityDefaultValuesRequestDTO request) throws Exception
        {
            return mLogic.getCreateActivityDefaultValues(request);
        }
    }

    /**
     * Blocking flat overload for the defaults lookup.
     */
    public BetterHttpResponse getCreateActivityDefaultValues(String IdSession, Integer IdSport, Integer IdClub) throws Exception
    {
        GetCreateActivityDefaultValuesRequestDTO Request = new GetCreateActivityDefaultValuesRequestDTO();
        Request.setIdSession(IdSession);
        Request.setIdSport(IdSport);
        Request.setIdClub(IdClub);
        return getCreateActivityDefaultValues(Request);
    }

    /**
     * GET to GetCreateActivityDefaultValues with the same three query keys as
     * listGroupsCreateActivity. The reply is parsed into ActivityDefaultValuesDTO, a type with no
     * Response suffix.
     */
    public BetterHttpResponse getCreateActivityDefaultValues(GetCreateActivityDefaultValuesRequestDTO request) throws Exception
    {
        // Per-call cookie store.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - getCreateActivityDefaultValues Start");
        }

        // Bare template; arguments follow "?".
        String url = "${ws_base}/${base_service}/GetCreateActivityDefaultValues";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Pipe escaping.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        // One pair per non-null field.
        List<String> args = new ArrayList<String>();
        if (request.getIdSession() != null) args.add("idSession=" + URLEncoder.encode(String.valueOf(request.getIdSession()), "UTF-8"));
        if (request.getIdSport() != null) args.add("idSport=" + URLEncoder.encode(String.valueOf(request.getIdSport()), "UTF-8"));
        if (request.getIdClub() != null) args.add("idClub=" + URLEncoder.encode(String.valueOf(request.getIdClub()), "UTF-8"));
        // With all three fields null no query string is sent, and the server receives no session
        // id.
        if (!args.isEmpty())url += "?" + TextUtils.join("&", args);
        // Post-injection on the full URL.
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::getCreateActivityDefaultValues", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        final HttpGet httpMethod = new HttpGet(url);
        // Pre-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - getCreateActivityDefaultValues Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Sends the GET.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - getCreateActivityDefaultValues Post execute"); }
        // Body read and preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::getCreateActivityDefaultValues", "RECEIVED:"+responseString);
        // Null for an empty body.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // First JSON value parsed.
            final Object json = new JSONTokener(responseString).nextValue();
            if (json instanceof JSONObject)
            {
                // One ActivityDefaultValuesDTO for an object reply.
                parsedResponse = ActivityDefaultValuesDTO.create((JSONObject)json);
            }
            else if (json instanceof JSONArray)
            {
                // List for an array reply.
                final JSONArray jsonArray = (JSONArray)json;
                final List<ActivityDefaultValuesDTO> DTOList = new ArrayList<ActivityDefaultValuesDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(ActivityDefaultValuesDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Raw and parsed result.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - getCreateActivityDefaultValues End");
        }
        return betterHttpResponse;
    }

    /**
     * Flat async overload for creating an activity. It copies every argument into a
     * CreateActivityRequestDTO in declaration order. Many neighbouring parameters are Integer, so
     * two swapped arguments still compile and go to the server under the wrong fields. Times is
     * handed to the DTO setter as the caller's list.
     */
    public HttpOperation asyncCreateActivity(String IdSession, String ActivityTitle, Integer IdGame, Integer IdSport, Integer IdClub, Integer MinPlayers, Integer MaxPlayers, String Fecha, List<TimeDTO> Times, Integer Type, Integer GPlayer, Integer CPlayer, Boolean IsPrivate, Integer Male, Integer MinLevel, Integer MaxLevel, Integer MinAge, Integer MaxAge, String Place, String Address, String City, Double Lat, Double Lon, String Description, Integer Hours, Integer Minutes, Integer Distance, Double Price, String Team1, String Team2, NotifiedHttpRequest listener, int listenerTag)
    {
        CreateActivityRequestDTO Request = new CreateActivityRequestDTO();
        Request.setIdSession(IdSession);
        Request.setActivityTitle(ActivityTitle);
        Request.setIdGame(IdGame);
        Request.setIdSport(IdSport);
        Request.setIdClub(IdClub);
        Request.setMinPlayers(MinPlayers);
        Request.setMaxPlayers(MaxPlayers);
        Request.setFecha(Fecha);
        Request.setTimes(Times);
        Request.setType(Type);
        Request.setGPlayer(GPlayer);
        Request.setCPlayer(CPlayer);
        Request.setIsPrivate(IsPrivate);
        Request.setMale(Male);
        Request.setMinLevel(MinLevel);
        Request.setMaxLevel(MaxLevel);
        Request.setMinAge(MinAge);
        Request.setMaxAge(MaxAge);
        Request.setPlace(Place);
        Request.setAddress(Address);
        Request.setCity(City);
        Request.setLat(Lat);
        Request.setLon(Lon);
        Request.setDescription(Description);
        Request.setHours(Hours);
        Request.setMinutes(Minutes);
        Request.setDistance(Distance);
        Request.setPrice(Price);
        Request.setTeam1(Team1);
        Request.setTeam2(Team2);
        return asyncCreateActivity(Request, listener, listenerTag);
    }

    /**
     * Queues a CreateActivityLoader; the POST runs on a pool thread.
     */
    public HttpOperation asyncCreateActivity(CreateActivityRequestDTO Request, NotifiedHttpRequest listener, int listenerTag)
    {
        Future<?> future = mExecutor.submit(new CreateActivityLoader(this, Request, listener, listenerTag));
        return new BaseHttpOperation(future);
    }

    /**
     * Loader that forwards its CreateActivityRequestDTO to createActivity.
     */
    private static class CreateActivityLoader extends ConnectionLoader<CreateActivityRequestDTO>
    {
        final BaseActivitiesLogic mLogic;

        public CreateActivityLoader(BaseActivitiesLogic logic, CreateActivityRequestDTO request, NotifiedHttpRequest listener, int listenerTag)
        {
            super(request, listener, listenerTag);
            mLogic = logic;
        }

        /**
         * Runs the creation POST on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(CreateActivityRequestDTO request) throws Exception
        {
            return mLogic.createActivity(request);
        }
    }

    /**
     * Blocking flat overload with the same long parameter list as the async one; prefer passing a
     * filled DTO to the DTO overload when many values are null.
     */
    public BetterHttpResponse createActivity(String IdSession, String ActivityTitle, Integer IdGame, Integer IdSport, Integer IdClub, Integer MinPlayers, Integer MaxPlayers, String Fecha, List<TimeDTO> Times, Integer Type, Integer GPlayer, Integer CPlayer, Boolean IsPrivate, Integer Male, Integer MinLevel, Integer MaxLevel, Integer MinAge, Integer MaxAge, String Place, String Address, String City, Double Lat, Double Lon, String Description, Integer Hours, Integer Minutes, Integer Distance, Double Price, String Team1, String Team2) throws Exception
    {
        CreateActivityRequestDTO Request = new CreateActivityRequestDTO();
        Request.setIdSession(IdSession);
        Request.setActivityTitle(ActivityTitle);
        Request.setIdGame(IdGame);
        Request.setIdSport(IdSport);
        Request.setIdClub(IdClub);
        Request.setMinPlayers(MinPlayers);
        Request.setMaxPlayers(MaxPlayers);
        Request.setFecha(Fecha);
        Request.setTimes(Times);
        Request.setType(Type);
        Request.setGPlayer(GPlayer);
        Request.setCPlayer(CPlayer);
        Request.setIsPrivate(IsPrivate);
        Request.setMale(Male);
        Request.setMinLevel(MinLevel);
        Request.setMaxLevel(MaxLevel);
        Request.setMinAge(MinAge);
        Request.setMaxAge(MaxAge);
        Request.setPlace(Place);
        Request.setAddress(Address);
        Request.setCity(City);
        Request.setLat(Lat);
        Request.setLon(Lon);
        Request.setDescription(Description);
        Request.setHours(Hours);
        Request.setMinutes(Minutes);
        Request.setDistance(Distance);
        Request.setPrice(Price);
        Request.setTeam1(Team1);
        Request.setTeam2(Team2);
        return createActivity(Request);
    }

    /**
     * POST to CreateActivityExtended with the serialized DTO as body; the reply is parsed into
     * ResultOldDTO, unlike the ResultDTO used by the membership calls. None of the activity fields
     * go into the URL.
     */
    public BetterHttpResponse createActivity(CreateActivityRequestDTO request) throws Exception
    {
        // Per-call cookie store.
        final CookieStore cookieStore = new BasicCookieStore();
        final HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute("http.cookie-store", cookieStore);
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - createActivity Start");
        }

        // The path is CreateActivityExtended although the method is named createActivity.
        String url = "${ws_base}/${base_service}/CreateActivityExtended";
        url = LogicHelper.getInstance().preInjectURLParameters(url, request);
        url = LogicUtils.fixSystemProperties(url);
        // Pipe escaping of the URL only.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        url = LogicHelper.getInstance().postInjectURLParameters(url, request);
        Log.d(BaseActivitiesLogic.class.getName()+"::createActivity", "SENT:"+url);
        final DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        // POST for the new activity.
        final HttpPost httpMethod = new HttpPost(url);
        // Serializes the whole DTO, including the Times list, into one JSONObject.
        final JSONObject json = request.serialize();
        // UTF-8 body, so titles, places and descriptions with non-ASCII characters are encoded as
        // UTF-8.
        final StringEntity entityJson = new StringEntity(json.toString(), "UTF-8");
        Log.d(BaseActivitiesLogic.class.getName()+"::createActivity", "SENT (application/json):" + json.toString());
        // JSON content type.
        entityJson.setContentType("application/json");
        httpMethod.setEntity(entityJson);
        // Pre-execute checkpoint: the last point at which an interrupt stops the activity from
        // being created.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - createActivity Pre execute"); }
        LogicHelper.getInstance().addHeaders(httpMethod);
        LogicHelper.getInstance().preExecute(httpclient, httpMethod, cookieStore, localContext);
        // Sends the creation request.
        final HttpResponse response = httpclient.execute(httpMethod, localContext);
        LogicHelper.getInstance().postExecute(httpclient, httpMethod, response, cookieStore);
        final HttpEntity entity = response.getEntity();
        // Post-execute checkpoint; the activity may already exist on the server when this throws.
        if (Thread.currentThread().isInterrupted()) { throw new Exception("Thread interrupted - createActivity Post execute"); }
        // Reply read and preprocessed.
        String responseString = LogicUtils.convertStreamToString(entity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d(BaseActivitiesLogic.class.getName()+"::createActivity", "RECEIVED:"+responseString);
        // Null for an empty reply.
        Object parsedResponse = null;
        if (responseString.length() > 0)
        {
            // json2 keeps the request body variable json distinct.
            final Object json2 = new JSONTokener(responseString).nextValue();
            if (json2 instanceof JSONObject)
            {
                // ResultOldDTO for an object reply.
                parsedResponse = ResultOldDTO.create((JSONObject)json2);
            }
            else if (json2 instanceof JSONArray)
            {
                // ResultOldDTO list for an array reply.
                final JSONArray jsonArray = (JSONArray)json2;
                final List<ResultOldDTO> DTOList = new ArrayList<ResultOldDTO>();
                for(int i=0;i<jsonArray.length();++i)
                {
                    DTOList.add(ResultOldDTO.create(jsonArray.getJSONObject(i)));
                }
                parsedResponse = DTOList;
            }
        }

        // Raw and parsed result.
        BetterHttpResponseImpl betterHttpResponse = new BetterHttpResponseImpl(response, entity, parsedResponse);
        // End checkpoint; a cancelled caller gets an exception even after a successful creation.
        if (Thread.currentThread().isInterrupted())
        {
            throw new Exception("Thread interrupted - createActivity End");
        }
        return betterHttpResponse;
    }

    /**
     * Pool of four threads shared by every async call on this instance, so at most four requests
     * run at once and further submissions wait in the pool's unbounded queue in submission order.
     * The cast holds because newFixedThreadPool returns a ThreadPoolExecutor. Field initializers
     * run during construction, so the pool exists before any method can be called even though it
     * is declared last.
     */
    private final ThreadPoolExecutor mExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
}
