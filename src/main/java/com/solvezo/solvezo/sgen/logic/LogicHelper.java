package com.solvezo.solvezo.sgen.logic;

import android.content.Context;

import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponse;
import com.solvezo.solvezo.sgen.model.dto.ErrorDTO;
import com.solvezo.solvezo.sgen.model.dto.ErrorOldDTO;
import com.solvezo.solvezo.sgen.model.dto.Validable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Shared singleton that holds the default request headers, hooks around each HTTP call, and the
 * context used to signal session expiry.
 */
public class LogicHelper {

	/** Number of tries when a timeout occurs. */
	public static final int TIMEOUT_TRYOUTS = 2;
	
	/** LogicHelper instance. (Singleton Holder) */
	private static LogicHelper instance = new LogicHelper();
	
	/**
	 * Do not use constructor to create LogicHelper instance. 
	 * Use getInstance() instead.
	 */
	private LogicHelper() {}

	/**
	 * Null until setContext is called. It is handed to SessionManager.sessionExpired on session
	 * errors.
	 */
	private Context mCtx;

	/**
	 * @return LogicHelper instance.
	 */
	public static LogicHelper getInstance() {
		// Unlike the Logic classes, this instance is created eagerly when the class loads.
		return instance;
	}

	public void setContext(Context ctx){
		mCtx = ctx;
	}
	
	/** Requests HTTP Headers. */
	private Map<String, String> headers = new HashMap<String, String>();

	/**
	 * Adds a header with value to the the headers collection.
	 * @param header Header name.
	 * @param value Header value.
	 */
	public final void addHeader(String header, String value) {
		// The map holds one value per name, so adding an existing header replaces its value.
		headers.put(header, value);
	}
	
	/**
	 * Gets a header from the the headers collection or null if the key header doesn't exists.
	 * @param header Header name.
	 */
	public final String getHeader(String header) {
		return headers.get(header);
	}
		
	/**
	 * Removes a header with from the the headers collection.
	 * @param header Header name.
	 */
	public final void removeHeader(String header) {
		headers.remove(header);
	}
	
	/**
	 * Adds the stored headers to the request.
	 * @param http The http request being executed, manage it at your discretion.
	 */
	public void addHeaders(HttpRequestBase http) {
		
		// Headers are added in HashMap iteration order, which is not the order they were added.
		Iterator<Map.Entry<String, String>> headersIterator = headers.entrySet().iterator();
		while (headersIterator.hasNext()) {
	        Map.Entry<String, String> pair = headersIterator.next();
	                
	        http.addHeader(pair.getKey(), pair.getValue());
	    }
	}

	/**
	 * Place custom logic to be executed before!! injecting url parameters to url.
	 * @param operation Operation from which the request takes its URL, 
	 * 			manage it at your discrecion. (do not alter operation itself, manage just the url).
	 * @param request Request from which the operation takes its URL parameters. (do not alter request itself).
	 */
	public String preInjectURLParameters(String operation, Object request) {
		// These default hooks return their input unchanged.
		return operation;
	}

	/**
	 * Place custom logic to be executed after injecting url parameters to url.
	 * @param operation Operation from which the request takes its URL, 
	 * 			manage it at your discrecion. (do not alter operation itself, manage just the url).
	 * @param request Request from which the operation takes its URL parameters. (do not alter request itself).
	 */
	public String postInjectURLParameters(String operation, Object request) {
		return operation;
	}
	
	/**
	 * Place custom logic to be executed before performing the request.
	 * @param http The http request being executed, manage it at your discrecion.
	 * @param httpClient The http client.
	 * @param cookieStore The http cookie store being used.
	 * @param ctx The http context being used.
	 */
	public void preExecute(DefaultHttpClient httpClient, HttpRequestBase http, CookieStore cookieStore, HttpContext ctx) {
		
	}
	
	/**
	 * Place custom logic to be executed after performing the request.
	 * @param http The http request being executed, manage it at your discrecion.
	 * @param httpClient The http client.
	 * @param cookieStore The http cookie store being used.
	 */
	public void postExecute(DefaultHttpClient httpClient, HttpRequestBase http, HttpResponse response, CookieStore cookieStore) {
		
	}
	
	/**
	 * Place custom logic to preprocess (if needed) the response before unmarshalling.
	 * @param jsonResponse The json response in a string.
	 * @return A string the unmarshaller will process to obtain the response objects.
	 */
	public String preprocessResponse(String jsonResponse) {
		return jsonResponse;
	}

	/**
	 * Check the correctness of the response
	 *
	 * @param response Response of the events
	 * @return Returns true if the response is valid
     */
	public boolean checkCorrectResponse(BetterHttpResponse response) {
        // Only a 200 response whose data object is a Validable that reports valid returns true.
        // Other statuses, a null body or a non-Validable body return false without checking for
        // session errors.
        if (response.getStatusCode() == 200 && response.getDataObject() != null &&
                (response.getDataObject() instanceof Validable)) {

            Validable responseValidable = (Validable) response.getDataObject();
            if(!responseValidable.isValid()){
                ErrorDTO errorDTO = null;
                ErrorOldDTO errorOldDTO;
                Integer code = null;

                // ErrorDTO is tested before ErrorOldDTO. Any other validableData leaves code null,
                // so no session action is taken.
                if(responseValidable.validableData() != null && (responseValidable.validableData() instanceof ErrorDTO)) {
                    errorDTO = (ErrorDTO) responseValidable.validableData();
                    code = errorDTO.getCode();
                }
                else if(responseValidable.validableData() != null && (responseValidable.validableData() instanceof ErrorOldDTO)) {
                    errorOldDTO = (ErrorOldDTO) responseValidable.validableData();
                    code = errorOldDTO.getCode();
                }

                // Even after expiry is signalled, the response still counts as incorrect and falls
                // through to false.
                if (code != null && (code == 1002 || code == YWPEnums.SessionError.NotValid)) {
                    // Errores de sesion
                    SessionManager.sessionExpired(mCtx);
                }
            }
            else {
                return true;
            }
        }

        return false;
    }
}
