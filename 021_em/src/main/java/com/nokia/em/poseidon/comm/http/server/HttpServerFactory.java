package com.nokia.em.poseidon.comm.http.server;

import com.nokia.em.poseidon.comm.http.HttpConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HttpServerFactory {

	/**
	 * The list is not synchronized; it is created lazily and shared by all callers.
	 */
	private static List<HttpServer> myServers;
	
	/**
	 * Create  simple HTTP server that returns HTTP response to client.
	 * @return HTTP server
	 */
    public static HttpServer createHttpServer() {
    	HttpServer httpServer = new HttpServer();
    	if(myServers == null) {
    		myServers = new ArrayList<HttpServer>();
    	}
    	myServers.add(httpServer);
        return httpServer;
    }
    
    /**
     * Create  simple HTTP server that returns HTTP response to client.
     * @param aIsSecureHttp Indicates whether or not one should use
     * secure HTTPS instead of normal HTTP.
     * @param aAuth Authentication method to use.
     * @return HTTP server
     */
    public static HttpServer createHttpServer(
    		boolean aIsSecureHttp, HttpConstants.Authentication aAuth) {
    	return createHttpServer(aIsSecureHttp, aAuth, null);
    }

    /**
     * Servers HTTP or HTTPS content using default home
     * directory and default port
     * @param aIsSecureHttp set true for HTTPS
     * @param aAuth Authentication method that will be used.
     * @param aPortRange Range of ports that can be used by server
     * @return HTTP server
     */
    public static HttpServer createHttpServer(
    		boolean aIsSecureHttp, HttpConstants.Authentication aAuth, int[] aPortRange) {
    	int port = -1;
    	if(aPortRange != null && aPortRange.length > 0) {
    		// The first port of the range becomes the fixed port. -1 means the default port.
    		port = aPortRange[0];
    	}
    	return createHttpServer(
    			aIsSecureHttp, aAuth, null, null, 
    			null, port, null, null, aPortRange);
    }

    /**
     * Creates HTTP server with all optional configurations. If
     * anyone of following arguments (except aIsSecueHttp and aAuth)
     * is null, the default value will be used instead - unless
     * specified otherwise.
     * @param aIsSecureHttp Indicates whether or not one should use
     * secure HTTPS instead of normal HTTP.
     * @param aAuth Authentication method to use.
     * @param aDir Server's home directory.
     * @param aUsername Authentication user name.
     * @param aPassword Authentication password.
     * @param aPort Port for HTTP server.
     * @param aKeyStorePath Path to the key store.
     * @param aKeyStorePassword Password for the key store.
     * @return HTTP server
     */
    public static HttpServer createHttpServer(
			    	boolean aIsSecureHttp,
			    	HttpConstants.Authentication aAuth,
			        String aDir,
			        String aUsername,
			        String aPassword,
			        int aPort, 
			        String aKeyStorePath,
			        String aKeyStorePassword) {
    	return createHttpServer(
    			aIsSecureHttp, aAuth, aDir, aUsername, 
    			aPassword, aPort, aKeyStorePath, aKeyStorePassword, null);
    	
    }

    /**
     * Creates HTTP server with all optional configurations. If
     * anyone of following arguments (except aIsSecueHttp and aAuth)
     * is null, the default value will be used instead - unless
     * specified otherwise.
     * @param aIsSecureHttp Indicates whether or not one should use
     * secure HTTPS instead of normal HTTP.
     * @param aAuth Authentication method to use.
     * @param aDir Server's home directory.
     * @param aUsername Authentication user name.
     * @param aPassword Authentication password.
     * @param aPort Port for HTTP server.
     * @param aKeyStorePath Path to the key store.
     * @param aKeyStorePassword Password for the key store.
     * @param aPortRange Range of ports that can be used by server
     * @return HTTP server.
     */
    public static HttpServer createHttpServer(
			    	boolean aIsSecureHttp,
			    	HttpConstants.Authentication aAuth,
			        String aDir,
			        String aUsername,
			        String aPassword,
			        int aPort, 
			        String aKeyStorePath,
			        String aKeyStorePassword,
			        int[] aPortRange) {
    	
    	return createHttpServer(
    			aIsSecureHttp,
				aAuth,
		        aDir,
		        aUsername,
		        aPassword,
		        aPort, 
		        aKeyStorePath,
		        aKeyStorePassword,
		        null,
		        null,
		        aPortRange);
    }


    /**
     * Create HTTP/HTTPS server
     * @param aIsSecureHttp - specifies uses HTTPS
     * @param aAuth - authentication mode.
     * @param aDir root directory for server (if null use 'user.home')
     * @param aUsername username for authentication
     * @param aPassword password for authentication
     * @param aPort - port of HTTP server (if -1, use default port)
     * @param aKeyStorePath path to key store
     * @param aKeyStorePassword password to key store
     * @param aClientKeyStorePath path to client key store (if null, skip mutual authentication)
     * @param aClientKeyStorePassword password to client key store
     * @return HTTP server
     */
    public static HttpServer createHttpServer(
	    	boolean aIsSecureHttp,
	    	HttpConstants.Authentication aAuth,
	        String aDir,
	        String aUsername,
	        String aPassword,
	        int aPort, 
	        String aKeyStorePath,
	        String aKeyStorePassword,
	        String aClientKeyStorePath,
	        String aClientKeyStorePassword) {
    	return createHttpServer(
    			aIsSecureHttp,
            	aAuth,
                aDir,
                aUsername,
                aPassword,
                aPort, 
                aKeyStorePath,
                aKeyStorePassword,
                aClientKeyStorePath,
                aClientKeyStorePassword,
                null);
    }

    

    /**
     * Create HTTP/HTTPS server
     * @param aIsSecureHttp - specifies uses HTTPS
     * @param aAuth - authentication mode.
     * @param aDir root directory for server (if null use 'user.home')
     * @param aUsername username for authentication
     * @param aPassword password for authentication
     * @param aPort - port of HTTP server (if -1, use default port)
     * @param aKeyStorePath path to key store
     * @param aKeyStorePassword password to key store
     * @param aClientKeyStorePath path to client key store
     * @param aClientKeyStorePassword password to client key store
     * @param aPortRange Range of ports that can be used by server
     * @return HTTP server
     */
    public static HttpServer createHttpServer(
	    	boolean aIsSecureHttp,
	    	HttpConstants.Authentication aAuth,
	        String aDir,
	        String aUsername,
	        String aPassword,
	        int aPort, 
	        String aKeyStorePath,
	        String aKeyStorePassword,
	        String aClientKeyStorePath,
	        String aClientKeyStorePassword,
	        int[] aPortRange) {
    	
    	HttpServer httpServer = createHttpServer();
    	EndPoint endPoint = createEndPoint(aIsSecureHttp);
    	// The range is set here and again in configureEndPoints when it is not null.
    	endPoint.setPortRange(aPortRange);
    	httpServer.addEndPoint(endPoint.getName(), endPoint);
    	
    	Handler handler = createHandler(aAuth);
    	httpServer.addHandler(handler);
    	
    	configureEndPoints(
    			httpServer.getEndPoints().values(), aPort, httpServer, 
    			aKeyStorePath, aKeyStorePassword, aClientKeyStorePath, aClientKeyStorePassword, aPortRange);
    	
    	configureHandlers(httpServer.getHandlers(), aDir, aUsername, aPassword);
    	// The factory handler is bound to the new end point, so post() always uses the bound list
    	// for it.
    	httpServer.bindEndPointToHandler(endPoint, handler);
    	
    	// End point and handler are initialized only after full configuration.
    	endPoint.initialize(httpServer);
    	handler.initialize(handler.getClass().toString());
    	return httpServer;
    }
    
    /**
     * Gets list of existing (valid) servers created earlier with factory
     * @return Servers that have not been destroyed.
     */
    public static List<HttpServer> getExistingServers(){
    	if(myServers == null) {
    		myServers = new ArrayList<HttpServer>();
    	}
    	List<HttpServer> tmp = new ArrayList<HttpServer>();
    	for (HttpServer httpServer : myServers) {
			if(!httpServer.isDestroyed()) {
				tmp.add(httpServer);
			}
		}
    	// Destroyed servers are dropped from the static list itself, and the live list is
    	// returned, not a copy.
    	myServers.clear();
    	myServers.addAll(tmp);
    	return myServers;
    }

	private static EndPoint createEndPoint(boolean aIsSecureHttp) {
		EndPoint endPoint = null;
    	if(aIsSecureHttp) {
    		endPoint = new SSLServerSocketEndPoint(
    				SSLServerSocketEndPoint.class.getName());
    	} else {
    		endPoint = new ServerSocketEndPoint(
    				ServerSocketEndPoint.class.getName());
    	}
		return endPoint;
	}

	private static Handler createHandler(HttpConstants.Authentication aAuth) {
		FileHandler retVal = null;
    	// aAuth must not be null, since equals is called on it.
    	if(aAuth.equals(HttpConstants.Authentication.AUTHENTICATION_BASIC)
    			|| aAuth.equals(HttpConstants.Authentication.AUTHENTICATION_DIGEST)) {
    		retVal = new AuthFileHandler();
    		((AuthFileHandler) retVal).setAuthentication(aAuth);
    	} else {
    		retVal = new FileHandler();
    	}
		return retVal;
	}

	private static void configureEndPoints(Collection<EndPoint> aEndPoints, 
			int aPort, HttpServer aHttpServer, String aKeyStorePath, String aKeyStorePassword, String aClientKeyStorePath, 
			String aClientKeyStorePassword, int[] aPortRange) {
		for (EndPoint endPoint : aEndPoints) {
			// A port of -1 keeps the end point's default.
			if(aPort != -1) {
				endPoint.setPort(aPort);
			}
			if(aPortRange != null) {
				endPoint.setPortRange(aPortRange);
			}
			
			if(endPoint instanceof SSLServerSocketEndPoint) {
			
				if(aKeyStorePath != null) {
					((SSLServerSocketEndPoint) endPoint).setKeyStorePath(aKeyStorePath);
				}
				if(aKeyStorePassword != null) {
					((SSLServerSocketEndPoint) endPoint).setKeyStorePassword(aKeyStorePassword);
					((SSLServerSocketEndPoint) endPoint).setKeyPassword(aKeyStorePassword);				
				}
                // When a client key store path is given, its password must not be null, or
                // toCharArray throws.
                if (null != aClientKeyStorePath) {
                	((SSLServerSocketEndPoint) endPoint).setNeedClientAuthentication(true);
                	((SSLServerSocketEndPoint) endPoint).setClientKeyStorePath(aClientKeyStorePath);				
                	((SSLServerSocketEndPoint) endPoint).setClientKeyStorePassword(aClientKeyStorePassword.toCharArray());				
                }
			}
		}
	}

	private static void configureHandlers(
			List<Handler> aHandlers, String aDir, 
			String aUsername, String aPassword) {
		for (Handler handler : aHandlers) {
			// AuthFileHandler is tested first; if it is a FileHandler subtype, the order matters
			// so that users get added.
			if(handler instanceof AuthFileHandler) {
				if(aDir != null) {
					 ((AuthFileHandler) handler).setServerHomeDirectory(aDir);
				}
				if(aUsername != null) {
					 ((AuthFileHandler) handler).addUser(aUsername, aPassword);
				}
			} else if( handler instanceof FileHandler ) {
				if(aDir != null) {
					 ((FileHandler) handler).setServerHomeDirectory(aDir);
				}
			}
		}
	}
}
