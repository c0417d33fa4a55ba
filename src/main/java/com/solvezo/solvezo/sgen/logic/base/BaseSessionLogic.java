/*
 * Sends five account requests (login, pre-registration, Facebook pre-registration, registration
 * and password recovery) as JSON POSTs to endpoints built from a URL template, and turns each
 * reply into DTOs. Each endpoint has a blocking method that builds the URL and body, lets
 * LogicHelper add headers and hooks around the call, runs it on the client from HttpClientHelper
 * and parses the reply text. Loose-argument overloads only fill a request DTO and delegate. The
 * async overloads wrap that same blocking method in a private loader, submit it to a four-thread
 * pool and return the resulting Future inside a BaseHttpOperation. The pool is the only instance
 * state; each blocking call builds its own cookie store and context.
 */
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
import com.solvezo.solvezo.sgen.model.dto.LoginRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PreRegisterFacebookRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PreRegisterRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.RecoverPasswordRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.RegisterRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultOldBoolDTO;
import com.solvezo.solvezo.sgen.model.dto.SelectedSportDTO;
import com.solvezo.solvezo.sgen.model.dto.UserDTO;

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
 * Each instance owns its own pool, so requests made through separate instances do not share the
 * four-request limit.
 */
public class BaseSessionLogic 
{
    /**
     * Shared by every async method of this instance: a fixed pool runs at most four requests at
     * once and queues the rest in submission order.
     */
    private final ThreadPoolExecutor mExecutor;

    public BaseSessionLogic() 
    {
        super();
        // The standard library's newFixedThreadPool returns a ThreadPoolExecutor, which is what
        // lets this cast succeed.
        mExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
    }

	/**
	 * Copies the six loose arguments into a new LoginRequestDTO and delegates to the DTO overload,
	 * so both entry points take the same path; null arguments are stored as given, with no checks
	 * here.
	 */
	public HttpOperation asyncLogin(
			String email,
			String password,
			String fbIdent,
			String version,
			String apiKey,
			String culture,
			NotifiedHttpRequest listener, int tag)
	{
		LoginRequestDTO loginRequestDTO = new LoginRequestDTO();
		loginRequestDTO.setEmail(email);
		loginRequestDTO.setPassword(password); 
		loginRequestDTO.setFbIdent(fbIdent); 
		loginRequestDTO.setVersion(version);
		loginRequestDTO.setApiKey(apiKey);
		loginRequestDTO.setCulture(culture);

		return asyncLogin(loginRequestDTO, listener, tag);
	}

	/**
	 * Returns at once: the login runs later on a pool thread, and the listener and tag go into the
	 * loader rather than coming back through this method's return value.
	 */
	public HttpOperation asyncLogin(LoginRequestDTO loginRequestDTO,
			NotifiedHttpRequest listener, int tag)
	{
        Future<?> future;

        // submit wraps the loader in a Future; if all four threads are busy, the task waits in the
        // pool's queue before login is ever called.
        future = mExecutor.submit(new LoginLoader(this, loginRequestDTO, listener, tag));

        // The Future goes into a BaseHttpOperation, which is the caller's only handle on the
        // queued or running task.
        return new BaseHttpOperation(future);
	}

	/**
	 * Blocking form of the loose-argument asyncLogin: it builds the same DTO but runs the exchange
	 * on the caller's thread and throws instead of notifying a listener.
	 */
	public BetterHttpResponse login(
			String email,
			String password,
			String fbIdent,
			String version,
			String apiKey,
			String culture)
	throws Exception
	{
		LoginRequestDTO loginRequestDTO = new LoginRequestDTO();
		loginRequestDTO.setEmail(email);
		loginRequestDTO.setPassword(password); 
		loginRequestDTO.setFbIdent(fbIdent); 
		loginRequestDTO.setVersion(version);
		loginRequestDTO.setApiKey(apiKey);
		loginRequestDTO.setCulture(culture);

		return login(loginRequestDTO);
	}
	
	/**
	 * Runs the whole exchange in a fixed order: URL, body, headers, preExecute, execute,
	 * postExecute, then read and parse. Any failure along the way, including I/O and JSON errors,
	 * leaves as an exception rather than being folded into the returned response.
	 */
	public BetterHttpResponse login(LoginRequestDTO loginRequestDTO)
	throws Exception
	{
        // A fresh store per call, placed in the context under COOKIE_STORE so HttpClient uses it
        // for this execution in place of the client's own store; cookies set by this reply land
        // here and reach postExecute.
        CookieStore cookieStore = new BasicCookieStore();
        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        // Interrupt checks sit between steps, not inside them. An interrupt on the worker thread
        // aborts at the next check with a plain Exception naming the stage, but it cannot stop a
        // blocking execute already under way. isInterrupted leaves the flag set.
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - login Start");

        String url;
        // The ${...} placeholders are filled by preInjectURLParameters and fixSystemProperties;
        // the last path segment names the endpoint.
        url = "${ws_base}/${base_service}/Login";
        url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url, loginRequestDTO));
        // Turns every pipe into %7C, which is what URLEncoder gives for that character; for
        // example a query value a|b becomes a%7Cb. This runs after pre-injection and before
        // post-injection, so pipes added by postInjectURLParameters are not encoded.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        url = LogicHelper.getInstance().postInjectURLParameters(url, loginRequestDTO);
        
        Log.d((BaseSessionLogic.class.getName() + "::" + "login"), "SENT:" + url);
       
        DefaultHttpClient httpClient;
        // The client comes from HttpClientHelper; the per-call cookie state travels in
        // localContext, not in the client.
        httpClient = HttpClientHelper.getInstance().getHttpClient();
        HttpPost request = new HttpPost(url);

        // The DTO serializes itself to JSON, and the text is encoded as UTF-8 so non-ASCII names
        // and emails survive.
        org.json.JSONObject jsonObj = loginRequestDTO.serialize();
        StringEntity requestEntity = new StringEntity(jsonObj.toString(), "UTF-8");
        // The body carries the password, so it is not logged
        Log.d((BaseSessionLogic.class.getName() + "::" + "login"), "SENT (application/json)");
        // Set explicitly so the server reads the body as JSON; StringEntity would otherwise label
        // it text/plain.
        requestEntity.setContentType("application/json");
        request.setEntity(requestEntity);

        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - login Pre execute");
        // Headers are added before preExecute so that hook sees the complete request. preExecute
        // also gets the cookie store and context, and postExecute sees the response before the
        // body is read.
        LogicHelper.getInstance().addHeaders(request);
        LogicHelper.getInstance().preExecute(httpClient, request, cookieStore, localContext);
        HttpResponse response;
        // execute blocks until the response arrives; the body is read separately from the entity
        // below.
        response = httpClient.execute(request, localContext);
        LogicHelper.getInstance().postExecute(httpClient, request, response, cookieStore);
        HttpEntity httpEntity;
        httpEntity = response.getEntity();
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - login Post execute");
        String responseString;
        // Reading the entity into a String consumes its stream; preprocessResponse may then
        // reshape the text before it is logged and parsed.
        responseString = LogicUtils.convertStreamToString(httpEntity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d((BaseSessionLogic.class.getName() + "::" + "login"), "RECEIVED:" + responseString);
        Object objectResponse;
        objectResponse = null;
        // An empty body leaves objectResponse null, so callers must handle a response that carries
        // no parsed object.
        if (responseString.length() > 0) {
            // nextValue reads only the first JSON value. A JSONObject becomes one UserDTO, a
            // JSONArray becomes a list, and any other value, such as a bare string or number,
            // leaves objectResponse null.
            Object jsonTokenerResponse = new JSONTokener(responseString).nextValue();

            if (jsonTokenerResponse instanceof JSONObject)
                objectResponse = UserDTO.create((JSONObject) jsonTokenerResponse);
            else if (jsonTokenerResponse instanceof JSONArray) {
                JSONArray jsonArray;
                jsonArray = (JSONArray) jsonTokenerResponse;
                List<UserDTO> listResponse = new ArrayList<UserDTO>();
                // Each element must be an object, because getJSONObject throws JSONException
                // otherwise and that escapes this method. For example, [{...},{...}] yields two
                // UserDTOs in array order, and [] yields an empty list, not null.
                for (int index = 0; index < jsonArray.length(); index++)
                    listResponse.add(UserDTO.create(jsonArray.getJSONObject(index)));
                objectResponse = listResponse;
            }
        }
        BetterHttpResponse betterHttpResponse;
        // Bundles the raw response, its entity and the parsed value, which is null, one DTO or a
        // list, so callers can check the HTTP result next to the data.
        betterHttpResponse = new BetterHttpResponseImpl(response, httpEntity, objectResponse);
        // A late interrupt discards a result that is already complete: the exception is thrown
        // instead of the response being returned.
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - login End");
        return betterHttpResponse;	
	}
	
	
	/**
	 * Fills a PreRegisterRequestDTO from name, last name, email, API key and culture; unlike login
	 * it has no password or version field.
	 */
	public HttpOperation asyncPreRegister(
			String name,
			String lastName,
			String email,
			String apiKey,
			String culture,
			NotifiedHttpRequest listener, int tag)
	{
		PreRegisterRequestDTO preRegisterRequestDTO = new PreRegisterRequestDTO();
		preRegisterRequestDTO.setName(name);
		preRegisterRequestDTO.setLastName(lastName); 
		preRegisterRequestDTO.setEmail(email); 
		preRegisterRequestDTO.setApiKey(apiKey);
		preRegisterRequestDTO.setCulture(culture);

		return asyncPreRegister(preRegisterRequestDTO, listener, tag);
	}

	/**
	 * Queues preRegister on the same pool, behind any pending tasks from the other four endpoints.
	 */
	public HttpOperation asyncPreRegister(PreRegisterRequestDTO preRegisterRequestDTO,
			NotifiedHttpRequest listener, int tag)
	{
        Future<?> future;

        future = mExecutor.submit(new PreRegisterLoader(this, preRegisterRequestDTO, listener, tag));

        return new BaseHttpOperation(future);
	}

	/**
	 * Blocking, loose-argument form of preRegister; it runs on the caller's thread and throws on
	 * failure.
	 */
	public BetterHttpResponse preRegister(
			String name,
			String lastName,
			String email,
			String apiKey,
			String culture)
	throws Exception
	{
		PreRegisterRequestDTO preRegisterRequestDTO = new PreRegisterRequestDTO();
		preRegisterRequestDTO.setName(name);
		preRegisterRequestDTO.setLastName(lastName); 
		preRegisterRequestDTO.setEmail(email); 
		preRegisterRequestDTO.setApiKey(apiKey);
		preRegisterRequestDTO.setCulture(culture);

		return preRegister(preRegisterRequestDTO);
	}
	
	/**
	 * The same pipeline as login, sent to the PreRegister endpoint, except that replies are parsed
	 * as ResultOldBoolDTO instead of UserDTO.
	 */
	public BetterHttpResponse preRegister(PreRegisterRequestDTO preRegisterRequestDTO)
	throws Exception
	{
        // A new cookie store for each call, so nothing carries over from an earlier login through
        // this class.
        CookieStore cookieStore = new BasicCookieStore();
        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - preRegister Start");

        String url;
        url = "${ws_base}/${base_service}/PreRegister";
        url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url, preRegisterRequestDTO));
        // The pipe encoding comes between the two injection steps here too, for the same reason as
        // in login.
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        url = LogicHelper.getInstance().postInjectURLParameters(url, preRegisterRequestDTO);
        
        Log.d((BaseSessionLogic.class.getName() + "::" + "preRegister"), "SENT:" + url);
       
        DefaultHttpClient httpClient;
        httpClient = HttpClientHelper.getInstance().getHttpClient();
        HttpPost request = new HttpPost(url);

        org.json.JSONObject jsonObj = preRegisterRequestDTO.serialize();
        StringEntity requestEntity = new StringEntity(jsonObj.toString(), "UTF-8");
        // Unlike login and register, this endpoint logs the full JSON body at debug level.
        Log.d((BaseSessionLogic.class.getName() + "::" + "preRegister"), "SENT (application/json):" + jsonObj.toString());
        requestEntity.setContentType("application/json");
        request.setEntity(requestEntity);

        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - preRegister Pre execute");
        LogicHelper.getInstance().addHeaders(request);
        LogicHelper.getInstance().preExecute(httpClient, request, cookieStore, localContext);
        HttpResponse response;
        response = httpClient.execute(request, localContext);
        LogicHelper.getInstance().postExecute(httpClient, request, response, cookieStore);
        HttpEntity httpEntity;
        httpEntity = response.getEntity();
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - preRegister Post execute");
        String responseString;
        responseString = LogicUtils.convertStreamToString(httpEntity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d((BaseSessionLogic.class.getName() + "::" + "preRegister"), "RECEIVED:" + responseString);
        Object objectResponse;
        objectResponse = null;
        // Parsing follows the login rules: an empty body gives null, an object gives one
        // ResultOldBoolDTO, an array gives a list, and anything else gives null.
        if (responseString.length() > 0) {
            Object jsonTokenerResponse = new JSONTokener(responseString).nextValue();

            if (jsonTokenerResponse instanceof JSONObject)
                objectResponse = ResultOldBoolDTO.create((JSONObject) jsonTokenerResponse);
            else if (jsonTokenerResponse instanceof JSONArray) {
                JSONArray jsonArray;
                jsonArray = (JSONArray) jsonTokenerResponse;
                List<ResultOldBoolDTO> listResponse = new ArrayList<ResultOldBoolDTO>();
                for (int index = 0; index < jsonArray.length(); index++)
                    listResponse.add(ResultOldBoolDTO.create(jsonArray.getJSONObject(index)));
                objectResponse = listResponse;
            }
        }
        BetterHttpResponse betterHttpResponse;
        // The caller reads the parsed result from this object and must check whether it is a
        // single DTO, a List or null.
        betterHttpResponse = new BetterHttpResponseImpl(response, httpEntity, objectResponse);
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - preRegister End");
        return betterHttpResponse;	
	}
	
	
	/**
	 * fbGender is a Boolean object, so null can be passed and is stored as is; all nine fields are
	 * copied into the DTO before delegating.
	 */
	public HttpOperation asyncPreRegisterFacebook(
			String apiKey,
			String culture,
			String fbId,
			String fbName,
			String fbLastName,
			String fbBirthAge,
			Boolean fbGender,
			String fbEmail,
			String fbPhoto,
			NotifiedHttpRequest listener, int tag)
	{
		PreRegisterFacebookRequestDTO preRegisterFacebookRequestDTO = new PreRegisterFacebookRequestDTO();
		preRegisterFacebookRequestDTO.setApiKey(apiKey);
		preRegisterFacebookRequestDTO.setCulture(culture); 
		preRegisterFacebookRequestDTO.setFbId(fbId); 
		preRegisterFacebookRequestDTO.setFbName(fbName); 
		preRegisterFacebookRequestDTO.setFbLastName(fbLastName); 
		preRegisterFacebookRequestDTO.setFbBirthAge(fbBirthAge); 
		preRegisterFacebookRequestDTO.setFbGender(fbGender); 
		preRegisterFacebookRequestDTO.setFbEmail(fbEmail); 
		preRegisterFacebookRequestDTO.setFbPhoto(fbPhoto);

		return asyncPreRegisterFacebook(preRegisterFacebookRequestDTO, listener, tag);
	}

	public HttpOperation asyncPreRegisterFacebook(PreRegisterFacebookRequestDTO preRegisterFacebookRequestDTO,
			NotifiedHttpRequest listener, int tag)
	{
        Future<?> future;

        // Runs preRegisterFacebook on a pool thread under the same four-thread limit as the other
        // endpoints.
        future = mExecutor.submit(new PreRegisterFacebookLoader(this, preRegisterFacebookRequestDTO, listener, tag));

        return new BaseHttpOperation(future);
	}

	/**
	 * Blocking, loose-argument form; it fills the same nine fields as the async version and runs
	 * on the caller's thread.
	 */
	public BetterHttpResponse preRegisterFacebook(
			String apiKey,
			String culture,
			String fbId,
			String fbName,
			String fbLastName,
			String fbBirthAge,
			Boolean fbGender,
			String fbEmail,
			String fbPhoto)
	throws Exception
	{
		PreRegisterFacebookRequestDTO preRegisterFacebookRequestDTO = new PreRegisterFacebookRequestDTO();
		preRegisterFacebookRequestDTO.setApiKey(apiKey);
		preRegisterFacebookRequestDTO.setCulture(culture); 
		preRegisterFacebookRequestDTO.setFbId(fbId); 
		preRegisterFacebookRequestDTO.setFbName(fbName); 
		preRegisterFacebookRequestDTO.setFbLastName(fbLastName); 
		preRegisterFacebookRequestDTO.setFbBirthAge(fbBirthAge); 
		preRegisterFacebookRequestDTO.setFbGender(fbGender); 
		preRegisterFacebookRequestDTO.setFbEmail(fbEmail); 
		preRegisterFacebookRequestDTO.setFbPhoto(fbPhoto);

		return preRegisterFacebook(preRegisterFacebookRequestDTO);
	}
	
	/**
	 * Same pipeline as preRegister against the PreRegisterFacebook endpoint, again parsing replies
	 * as ResultOldBoolDTO.
	 */
	public BetterHttpResponse preRegisterFacebook(PreRegisterFacebookRequestDTO preRegisterFacebookRequestDTO)
	throws Exception
	{
        CookieStore cookieStore = new BasicCookieStore();
        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - preRegisterFacebook Start");

        String url;
        // Only the endpoint segment differs from the other methods; the base placeholders are
        // resolved the same way.
        url = "${ws_base}/${base_service}/PreRegisterFacebook";
        url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url, preRegisterFacebookRequestDTO));
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        url = LogicHelper.getInstance().postInjectURLParameters(url, preRegisterFacebookRequestDTO);
        
        Log.d((BaseSessionLogic.class.getName() + "::" + "preRegisterFacebook"), "SENT:" + url);
       
        DefaultHttpClient httpClient;
        httpClient = HttpClientHelper.getInstance().getHttpClient();
        HttpPost request = new HttpPost(url);

        org.json.JSONObject jsonObj = preRegisterFacebookRequestDTO.serialize();
        StringEntity requestEntity = new StringEntity(jsonObj.toString(), "UTF-8");
        // The Facebook fields are logged here as part of the JSON body.
        Log.d((BaseSessionLogic.class.getName() + "::" + "preRegisterFacebook"), "SENT (application/json):" + jsonObj.toString());
        requestEntity.setContentType("application/json");
        request.setEntity(requestEntity);

        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - preRegisterFacebook Pre execute");
        LogicHelper.getInstance().addHeaders(request);
        LogicHelper.getInstance().preExecute(httpClient, request, cookieStore, localContext);
        HttpResponse response;
        response = httpClient.execute(request, localContext);
        LogicHelper.getInstance().postExecute(httpClient, request, response, cookieStore);
        HttpEntity httpEntity;
        httpEntity = response.getEntity();
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - preRegisterFacebook Post execute");
        String responseString;
        responseString = LogicUtils.convertStreamToString(httpEntity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d((BaseSessionLogic.class.getName() + "::" + "preRegisterFacebook"), "RECEIVED:" + responseString);
        Object objectResponse;
        objectResponse = null;
        if (responseString.length() > 0) {
            Object jsonTokenerResponse = new JSONTokener(responseString).nextValue();

            // A single object gives one ResultOldBoolDTO; an array must contain only objects, or
            // getJSONObject throws.
            if (jsonTokenerResponse instanceof JSONObject)
                objectResponse = ResultOldBoolDTO.create((JSONObject) jsonTokenerResponse);
            else if (jsonTokenerResponse instanceof JSONArray) {
                JSONArray jsonArray;
                jsonArray = (JSONArray) jsonTokenerResponse;
                List<ResultOldBoolDTO> listResponse = new ArrayList<ResultOldBoolDTO>();
                for (int index = 0; index < jsonArray.length(); index++)
                    listResponse.add(ResultOldBoolDTO.create(jsonArray.getJSONObject(index)));
                objectResponse = listResponse;
            }
        }
        BetterHttpResponse betterHttpResponse;
        betterHttpResponse = new BetterHttpResponseImpl(response, httpEntity, objectResponse);
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - preRegisterFacebook End");
        return betterHttpResponse;	
	}
	
	
	/**
	 * Copies fifteen fields into a RegisterRequestDTO. fileStringBytes is a String, so any file
	 * content travels as text inside the JSON body, and selectedSports is set as the list object
	 * passed in.
	 */
	public HttpOperation asyncRegister(
			String name,
			String lastName,
			String birthDate,
			Boolean gender,
			String email,
			String password,
			Integer idCity,
			Boolean allowEmailsOffers,
			String fileName,
			String fileStringBytes,
			String fbIdent,
			String fbPhoto,
			List<SelectedSportDTO> selectedSports,
			String culture,
			String apiKey,
			NotifiedHttpRequest listener, int tag)
	{
		RegisterRequestDTO registerRequestDTO = new RegisterRequestDTO();
		registerRequestDTO.setName(name);
		registerRequestDTO.setLastName(lastName); 
		registerRequestDTO.setBirthDate(birthDate); 
		registerRequestDTO.setGender(gender); 
		registerRequestDTO.setEmail(email); 
		registerRequestDTO.setPassword(password); 
		registerRequestDTO.setIdCity(idCity); 
		registerRequestDTO.setAllowEmailsOffers(allowEmailsOffers); 
		registerRequestDTO.setFileName(fileName); 
		registerRequestDTO.setFileStringBytes(fileStringBytes); 
		registerRequestDTO.setFbIdent(fbIdent); 
		registerRequestDTO.setFbPhoto(fbPhoto); 
		registerRequestDTO.setSelectedSports(selectedSports);
		registerRequestDTO.setCulture(culture);
		registerRequestDTO.setApiKey(apiKey);

		return asyncRegister(registerRequestDTO, listener, tag);
	}

	public HttpOperation asyncRegister(RegisterRequestDTO registerRequestDTO,
			NotifiedHttpRequest listener, int tag)
	{
        Future<?> future;

        // The loader keeps the DTO, so later changes to it or to its sports list before the task
        // runs would be seen by register.
        future = mExecutor.submit(new RegisterLoader(this, registerRequestDTO, listener, tag));

        return new BaseHttpOperation(future);
	}

	/**
	 * Blocking, loose-argument form of register; it takes the same fifteen values in the same
	 * order as asyncRegister.
	 */
	public BetterHttpResponse register(
			String name,
			String lastName,
			String birthDate,
			Boolean gender,
			String email,
			String password,
			Integer idCity,
			Boolean allowEmailsOffers,
			String fileName,
			String fileStringBytes,
			String fbIdent,
			String fbPhoto,
			List<SelectedSportDTO> selectedSports,
			String culture,
			String apiKey)
	throws Exception
	{
		RegisterRequestDTO registerRequestDTO = new RegisterRequestDTO();
		registerRequestDTO.setName(name);
		registerRequestDTO.setLastName(lastName); 
		registerRequestDTO.setBirthDate(birthDate); 
		registerRequestDTO.setGender(gender); 
		registerRequestDTO.setEmail(email); 
		registerRequestDTO.setPassword(password); 
		registerRequestDTO.setIdCity(idCity); 
		registerRequestDTO.setAllowEmailsOffers(allowEmailsOffers); 
		registerRequestDTO.setFileName(fileName); 
		registerRequestDTO.setFileStringBytes(fileStringBytes); 
		registerRequestDTO.setFbIdent(fbIdent); 
		registerRequestDTO.setFbPhoto(fbPhoto); 
		registerRequestDTO.setSelectedSports(selectedSports);
		registerRequestDTO.setCulture(culture);
		registerRequestDTO.setApiKey(apiKey);

		return register(registerRequestDTO);
	}
	
	/**
	 * Same pipeline as the other endpoints against Register; the reply is parsed as
	 * ResultOldBoolDTO, not UserDTO.
	 */
	public BetterHttpResponse register(RegisterRequestDTO registerRequestDTO)
	throws Exception
	{
        CookieStore cookieStore = new BasicCookieStore();
        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - register Start");

        String url;
        // The endpoint segment here is Register; the placeholders before it are filled in the same
        // way as for the others.
        url = "${ws_base}/${base_service}/Register";
        url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url, registerRequestDTO));
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        url = LogicHelper.getInstance().postInjectURLParameters(url, registerRequestDTO);
        
        Log.d((BaseSessionLogic.class.getName() + "::" + "register"), "SENT:" + url);
       
        DefaultHttpClient httpClient;
        httpClient = HttpClientHelper.getInstance().getHttpClient();
        HttpPost request = new HttpPost(url);

        org.json.JSONObject jsonObj = registerRequestDTO.serialize();
        StringEntity requestEntity = new StringEntity(jsonObj.toString(), "UTF-8");
        // The body carries the password, so it is not logged
        Log.d((BaseSessionLogic.class.getName() + "::" + "register"), "SENT (application/json)");
        requestEntity.setContentType("application/json");
        request.setEntity(requestEntity);

        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - register Pre execute");
        LogicHelper.getInstance().addHeaders(request);
        LogicHelper.getInstance().preExecute(httpClient, request, cookieStore, localContext);
        HttpResponse response;
        // A large file in fileStringBytes makes this body, and so this blocking call, larger than
        // for the other endpoints.
        response = httpClient.execute(request, localContext);
        LogicHelper.getInstance().postExecute(httpClient, request, response, cookieStore);
        HttpEntity httpEntity;
        httpEntity = response.getEntity();
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - register Post execute");
        String responseString;
        responseString = LogicUtils.convertStreamToString(httpEntity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d((BaseSessionLogic.class.getName() + "::" + "register"), "RECEIVED:" + responseString);
        Object objectResponse;
        objectResponse = null;
        if (responseString.length() > 0) {
            Object jsonTokenerResponse = new JSONTokener(responseString).nextValue();

            // Same three-way result: null, one ResultOldBoolDTO or a list of them.
            if (jsonTokenerResponse instanceof JSONObject)
                objectResponse = ResultOldBoolDTO.create((JSONObject) jsonTokenerResponse);
            else if (jsonTokenerResponse instanceof JSONArray) {
                JSONArray jsonArray;
                jsonArray = (JSONArray) jsonTokenerResponse;
                List<ResultOldBoolDTO> listResponse = new ArrayList<ResultOldBoolDTO>();
                for (int index = 0; index < jsonArray.length(); index++)
                    listResponse.add(ResultOldBoolDTO.create(jsonArray.getJSONObject(index)));
                objectResponse = listResponse;
            }
        }
        BetterHttpResponse betterHttpResponse;
        betterHttpResponse = new BetterHttpResponseImpl(response, httpEntity, objectResponse);
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - register End");
        return betterHttpResponse;	
	}
	
	
	/**
	 * The smallest request: API key, culture and the email whose password is to be recovered.
	 */
	public HttpOperation asyncRecoverPassword(
			String apiKey,
			String culture,
			String email,
			NotifiedHttpRequest listener, int tag)
	{
		RecoverPasswordRequestDTO recoverPasswordRequestDTO = new RecoverPasswordRequestDTO();
		recoverPasswordRequestDTO.setApiKey(apiKey);
		recoverPasswordRequestDTO.setCulture(culture); 
		recoverPasswordRequestDTO.setEmail(email);

		return asyncRecoverPassword(recoverPasswordRequestDTO, listener, tag);
	}

	public HttpOperation asyncRecoverPassword(RecoverPasswordRequestDTO recoverPasswordRequestDTO,
			NotifiedHttpRequest listener, int tag)
	{
        Future<?> future;

        // Queued like the rest; with four other requests already running, recovery waits for a
        // free thread.
        future = mExecutor.submit(new RecoverPasswordLoader(this, recoverPasswordRequestDTO, listener, tag));

        return new BaseHttpOperation(future);
	}

	/**
	 * Blocking, loose-argument form of recoverPassword; it runs on the caller's thread.
	 */
	public BetterHttpResponse recoverPassword(
			String apiKey,
			String culture,
			String email)
	throws Exception
	{
		RecoverPasswordRequestDTO recoverPasswordRequestDTO = new RecoverPasswordRequestDTO();
		recoverPasswordRequestDTO.setApiKey(apiKey);
		recoverPasswordRequestDTO.setCulture(culture); 
		recoverPasswordRequestDTO.setEmail(email);

		return recoverPassword(recoverPasswordRequestDTO);
	}
	
	/**
	 * Same pipeline against the RecoverPassword endpoint, with a ResultOldBoolDTO reply.
	 */
	public BetterHttpResponse recoverPassword(RecoverPasswordRequestDTO recoverPasswordRequestDTO)
	throws Exception
	{
        CookieStore cookieStore = new BasicCookieStore();
        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - recoverPassword Start");

        String url;
        // The endpoint segment here is RecoverPassword; everything before it is resolved as for
        // the other endpoints.
        url = "${ws_base}/${base_service}/RecoverPassword";
        url = LogicUtils.fixSystemProperties(LogicHelper.getInstance().preInjectURLParameters(url, recoverPasswordRequestDTO));
        url = url.replace("|", URLEncoder.encode("|", "UTF-8"));
        url = LogicHelper.getInstance().postInjectURLParameters(url, recoverPasswordRequestDTO);
        
        Log.d((BaseSessionLogic.class.getName() + "::" + "recoverPassword"), "SENT:" + url);
       
        DefaultHttpClient httpClient;
        httpClient = HttpClientHelper.getInstance().getHttpClient();
        HttpPost request = new HttpPost(url);

        org.json.JSONObject jsonObj = recoverPasswordRequestDTO.serialize();
        StringEntity requestEntity = new StringEntity(jsonObj.toString(), "UTF-8");
        // This endpoint logs its full JSON body, email included.
        Log.d((BaseSessionLogic.class.getName() + "::" + "recoverPassword"), "SENT (application/json):" + jsonObj.toString());
        requestEntity.setContentType("application/json");
        request.setEntity(requestEntity);

        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - recoverPassword Pre execute");
        LogicHelper.getInstance().addHeaders(request);
        LogicHelper.getInstance().preExecute(httpClient, request, cookieStore, localContext);
        HttpResponse response;
        response = httpClient.execute(request, localContext);
        LogicHelper.getInstance().postExecute(httpClient, request, response, cookieStore);
        HttpEntity httpEntity;
        httpEntity = response.getEntity();
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - recoverPassword Post execute");
        String responseString;
        responseString = LogicUtils.convertStreamToString(httpEntity.getContent());
        responseString = LogicHelper.getInstance().preprocessResponse(responseString);
        Log.d((BaseSessionLogic.class.getName() + "::" + "recoverPassword"), "RECEIVED:" + responseString);
        Object objectResponse;
        objectResponse = null;
        if (responseString.length() > 0) {
            Object jsonTokenerResponse = new JSONTokener(responseString).nextValue();

            // Same parsing rules as the other ResultOldBoolDTO endpoints; JSON errors leave as
            // exceptions.
            if (jsonTokenerResponse instanceof JSONObject)
                objectResponse = ResultOldBoolDTO.create((JSONObject) jsonTokenerResponse);
            else if (jsonTokenerResponse instanceof JSONArray) {
                JSONArray jsonArray;
                jsonArray = (JSONArray) jsonTokenerResponse;
                List<ResultOldBoolDTO> listResponse = new ArrayList<ResultOldBoolDTO>();
                for (int index = 0; index < jsonArray.length(); index++)
                    listResponse.add(ResultOldBoolDTO.create(jsonArray.getJSONObject(index)));
                objectResponse = listResponse;
            }
        }
        BetterHttpResponse betterHttpResponse;
        // The bundle is built before the last interrupt check, so a late cancel still throws
        // rather than returning it.
        betterHttpResponse = new BetterHttpResponseImpl(response, httpEntity, objectResponse);
        if (Thread.currentThread().isInterrupted())
            throw new Exception("Thread interrupted - recoverPassword End");
        return betterHttpResponse;	
	}
	
	
    /**
     * Static nested class, so it holds no hidden reference to the outer instance; mLogic is set
     * explicitly to the instance whose async method created it.
     */
    private static class LoginLoader extends ConnectionLoader<LoginRequestDTO> {

        final BaseSessionLogic mLogic;

        public LoginLoader(BaseSessionLogic logic,
        		LoginRequestDTO request,
                NotifiedHttpRequest listener, int tag) {
            super(request, listener, tag);
            mLogic = logic;
        }

        /**
         * Receives a request from ConnectionLoader and runs the blocking login on the pool thread;
         * any exception goes back to the ConnectionLoader code that called it.
         */
        @Override
        protected BetterHttpResponse doInBackground(LoginRequestDTO request_)
                throws Exception {
            return mLogic.login(request_);
        }
    }
    /**
     * Same shape as LoginLoader, bound to preRegister.
     */
    private static class PreRegisterLoader extends ConnectionLoader<PreRegisterRequestDTO> {

        final BaseSessionLogic mLogic;

        public PreRegisterLoader(BaseSessionLogic logic,
        		PreRegisterRequestDTO request,
                NotifiedHttpRequest listener, int tag) {
            super(request, listener, tag);
            mLogic = logic;
        }

        /**
         * Runs on the pool thread; the ResultOldBoolDTO-based response or exception goes back to
         * ConnectionLoader.
         */
        @Override
        protected BetterHttpResponse doInBackground(PreRegisterRequestDTO request_)
                throws Exception {
            return mLogic.preRegister(request_);
        }
    }
    /**
     * Same shape as LoginLoader, bound to preRegisterFacebook.
     */
    private static class PreRegisterFacebookLoader extends ConnectionLoader<PreRegisterFacebookRequestDTO> {

        final BaseSessionLogic mLogic;

        public PreRegisterFacebookLoader(BaseSessionLogic logic,
        		PreRegisterFacebookRequestDTO request,
                NotifiedHttpRequest listener, int tag) {
            super(request, listener, tag);
            mLogic = logic;
        }

        /**
         * Delegates directly to the blocking Facebook pre-registration.
         */
        @Override
        protected BetterHttpResponse doInBackground(PreRegisterFacebookRequestDTO request_)
                throws Exception {
            return mLogic.preRegisterFacebook(request_);
        }
    }
    /**
     * Same shape as LoginLoader, bound to register.
     */
    private static class RegisterLoader extends ConnectionLoader<RegisterRequestDTO> {

        final BaseSessionLogic mLogic;

        public RegisterLoader(BaseSessionLogic logic,
        		RegisterRequestDTO request,
                NotifiedHttpRequest listener, int tag) {
            super(request, listener, tag);
            mLogic = logic;
        }

        /**
         * Delegates directly to the blocking register, so any interrupt checks there apply inside
         * this task.
         */
        @Override
        protected BetterHttpResponse doInBackground(RegisterRequestDTO request_)
                throws Exception {
            return mLogic.register(request_);
        }
    }
    /**
     * Same shape as LoginLoader, bound to recoverPassword.
     */
    private static class RecoverPasswordLoader extends ConnectionLoader<RecoverPasswordRequestDTO> {

        final BaseSessionLogic mLogic;

        public RecoverPasswordLoader(BaseSessionLogic logic,
        		RecoverPasswordRequestDTO request,
                NotifiedHttpRequest listener, int tag) {
            super(request, listener, tag);
            mLogic = logic;
        }

        /**
         * Delegates directly to the blocking recoverPassword on the pool thread.
         */
        @Override
        protected BetterHttpResponse doInBackground(RecoverPasswordRequestDTO request_)
                throws Exception {
            return mLogic.recoverPassword(request_);
        }
    }
}
