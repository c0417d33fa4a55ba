package com.solvezo.solvezo.sgen.logic.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Enumeration;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * The Class HttpClientHelper.
 */
public class HttpClientHelper {

	/** The Constant DEFAULT_BEHAVIOR. */
	public static final int DEFAULT_BEHAVIOR = 0;
	
	/** The Constant ACCEPT_ALL_CERTS. */
	public static final int ACCEPT_ALL_CERTS = 1;
	
	/** The Constant ACCEPT_CUSTOM_CERTS. */
	public static final int ACCEPT_CUSTOM_CERTS = 2;
	
	/** The Constant DEFAULT_MAX_CONNECTIONS. */
	public static final int DEFAULT_MAX_CONNECTIONS = 4;
    
    /** The Constant DEFAULT_SOCKET_TIMEOUT. */
    public static final int DEFAULT_SOCKET_TIMEOUT = 20 * 1000;
	
    /** The max connections. */
    private static int maxConnections = DEFAULT_MAX_CONNECTIONS;
    
    /** The socket timeout. */
    private static int socketTimeout = DEFAULT_SOCKET_TIMEOUT;
    
    /** The instance. */
    private static HttpClientHelper instance = new HttpClientHelper();

    /** The m mode. */
    private int mMode = DEFAULT_BEHAVIOR;

    /** The m custom keystore. */
    private KeyStore mCustomKeystore = null;
    

    /** The m http client. */
    private DefaultHttpClient mHttpClient = null;
    
    
	/**
	 * Instantiates a new http client helper.
	 */
	private HttpClientHelper() {
	}
    
    /**
     * Gets the single instance of HttpClientHelper.
     *
     * @return single instance of HttpClientHelper
     */
    public static HttpClientHelper getInstance(){
    	// Eagerly created singleton that holds the mode, the custom keystore and the shared
    	// client.
    	return instance;
    }

    
    /**
     * Sets the mode. Currently has no effect.
     *
     * @param mode the new mode
     */
    public void setMode(int mode){
    }
    
    /**
     * Allows to set a Keystore with a list of certificates that will be accepted by
     * an https connection, besides the ones supported by default by the android system.
     *
     * @param ctx - {@link Context}
     * @param resId - raw resource id where the Keystore file is located
     * @return {@link Boolean} - wether the keystore was successfully created and loaded
     */
    public boolean setCustomKeystore(Context ctx, int resId){
    	try{
	    	KeyStore appTrusted = KeyStore.getInstance("BKS");
		    // Certificate file
		    InputStream in = ctx.getResources().openRawResource(resId);
		    // Loads the raw resource as a BKS store with no password. A missing resource or wrong
		    // format ends in the catch below, leaving the previous keystore and client as they
		    // were.
		    appTrusted.load(in, null);
		    
		    this.mCustomKeystore  = appTrusted;
		    // Replaces the shared client so later getHttpClient calls see the new keystore.
		    // Clients handed out earlier keep their old configuration. The keystore is read only
		    // in ACCEPT_CUSTOM_CERTS mode.
		    mHttpClient = getNewHttpClient();
		    
		    return true;
		    
    	}catch(Exception ex){
    		Log.e("HttpClientHelper", ex.getMessage());
    		return false;
    	}
    }
    
    /**
     * Gets the single instance of http client.
     *
     * @return single instance of http client
     */
    public synchronized DefaultHttpClient getHttpClient() {
    	// Lazily creates the shared client under the instance lock.
    	if(mHttpClient == null){
    		mHttpClient = getNewHttpClient();
    	}
        return mHttpClient;
    }

    /**
     * Generates a fresh HttpClient configured according to the specified needs of connection
     * @return {@link DefaultHttpClient} the newly created httpClient
     */
    public DefaultHttpClient getNewHttpClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream initializes an empty store. It is used only by the
            // default-mode socket factory.
            trustStore.load(null, null);

            HttpParams params = new BasicHttpParams();
            
            
            // This is the wait for a pooled connection. The socket read timeout below uses the
            // same value, 20 * 1000 = 20000 ms.
            ConnManagerParams.setTimeout(params, socketTimeout);
            // Both the per-route limit and the total limit are 4 by default. maxConnections
            // affects only the per-route limit.
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(maxConnections));
            ConnManagerParams.setMaxTotalConnections(params, DEFAULT_MAX_CONNECTIONS);

            HttpConnectionParams.setSoTimeout(params, socketTimeout);
            HttpConnectionParams.setTcpNoDelay(params, true);
            

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            
            
            SocketFactory sslSocket = null;
            
            
            if(mMode == ACCEPT_CUSTOM_CERTS){
                sslSocket = createAdditionalCertsSSLSocketFactory();
            }else if(mMode == ACCEPT_ALL_CERTS){
            	sslSocket = new FakeSocketFactory();
            }else{
		           
	            sslSocket = new CustomSSLSocketFactory(trustStore);
	            ((SSLSocketFactory)sslSocket).setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            }
            
            
            
            

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // https uses the factory picked by mMode above, while http always uses plain sockets
            // on port 80.
            registry.register(new Scheme("https", sslSocket, 443));

            // A thread-safe pool lets the single shared client serve loaders running on several
            // threads.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // Any failure while building, for example a null https socket factory rejected by
            // Scheme, falls back to a client with library default settings.
            return new DefaultHttpClient();
        }
    }

    /**
     * Create an SSL socket factory that trusts the system trust store plus the
     * entries of the custom keystore, if one was set.
     * @return  {@link SSLSocketFactory}  to be used when a custom certificates are needed
     */
    protected SSLSocketFactory createAdditionalCertsSSLSocketFactory() {
        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());

            // Stream of the system trust store file.
            InputStream in = null;

            // load the keystore
            try {
                in = new BufferedInputStream(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")));
                // The system trust store file is named by the javax.net.ssl.trustStore property. A
                // failure here is only printed, and processing continues.
                ks.load(in, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null)
                    in.close();
            }

            // Add the entries of the custom keystore to ours
            try {
                if(mCustomKeystore != null){
                    Enumeration<String> aliases = mCustomKeystore.aliases();
                    while(aliases.hasMoreElements()){
                    	String alias = aliases.nextElement();
                    	
                    	KeyStore.Entry keystoreEntry = this.mCustomKeystore.getEntry(alias, null);
                    	
                    	// The millisecond prefix keeps custom entries from overwriting same-named
                    	// system entries. For example, alias "ca" becomes "12345:ca".
                    	ks.setEntry(System.currentTimeMillis()+":"+alias, keystoreEntry, null);
                    }
                }
            } catch (Exception e) {
            } finally {
                if (in != null)
                    in.close();
            }

            org.apache.http.conn.ssl.SSLSocketFactory factory = null;

            // API levels below 14 get AdditionalKeyStoresSSLSocketFactory; 14 and above get the
            // ICS variant.
            if (Build.VERSION.SDK_INT < 14) {
                factory = new AdditionalKeyStoresSSLSocketFactory(ks);
            } else {
                factory = new AdditionalICSKeyStoresSSLSocketFactory(ks);
            }
            // we just need the standard verifier - no such thing as additional host names
            // for the custom keystore.
            factory.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            return factory;
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure yields null instead of a factory.
        return null;
    }

}
