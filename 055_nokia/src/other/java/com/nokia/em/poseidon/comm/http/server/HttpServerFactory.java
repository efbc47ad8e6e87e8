package com.nokia.em.poseidon.comm.http.server;

import com.nokia.em.poseidon.comm.http.HttpConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class is used for creating one of the supported HTTP server
 * types implemented in the Poseidon framework.
 */
public class HttpServerFactory {
    /**
     * Registry of every server made by this factory. It is created lazily and pruned of destroyed
     * servers only in getExistingServers.
     */
    private static List<HttpServer> myServers;

    /**
     * Creates non-configured HttpServer instance.
     * @return HTTP server instance
     */
    public static HttpServer createHttpServer() {
        // Every creation path ends here, so each server, configured or not, is recorded in the
        // registry.
        HttpServer server = new HttpServer();

        if (myServers == null)
            myServers = new ArrayList<HttpServer>();

        myServers.add(server);

        return server;
    }

    /**
     * Creates an HttpServer based on the given parameters.
     * @param isSSL is SSL protocol used
     * @param authenticationType authentication type
     * @return HTTP server instance
     */
    public static HttpServer createHttpServer(boolean isSSL, HttpConstants.Authentication authenticationType) {
        return createHttpServer(isSSL, authenticationType, (int[])null);
    }

    /**
     * Creates an HttpServer based on the given parameters.
     * If the server cannot listen to port specified, it creates new port object
     * based on the given port range.
     * @param isSSL is SSL protocol used
     * @param authenticationType authentication type
     * @param portRange port range
     * @return HTTP server instance
     */
    public static HttpServer createHttpServer(boolean isSSL, HttpConstants.Authentication authenticationType, int[] portRange) {
        // -1 marks "no port given", and configureEndPoints then leaves the endpoint's own port in
        // place. With a range {8080, 8090}, 8080 is set as an explicit port and tried first; if
        // that fails, the range walk starts again at 8080 and goes up to 8090.
        int port = -1;
        if (portRange != null && portRange.length > 0) port = portRange[0];
        return createHttpServer(isSSL, authenticationType, null, null, null, port, null, null, portRange);
    }

    /**
     * Creates an HttpServer based on the given parameters.
     * If port is not set, default port (80) will be used.
     * @param isSSL is SSL protocol used
     * @param authenticationType authentication type
     * @param serverDirectory server directory
     * @param user user name
     * @param password password
     * @param port port number
     * @param keyStorePath keystore path
     * @param keyStorePassword keystore password
     * @return HTTP server instance
     */
    public static HttpServer createHttpServer(boolean isSSL, HttpConstants.Authentication authenticationType,
                                              String serverDirectory, String user, String password, int port,
                                              String keyStorePath, String keyStorePassword) {
        // No port range is passed on this path, so only the given port, or the endpoint default of
        // 80 when port is -1, is tried.
        return createHttpServer(isSSL, authenticationType, serverDirectory, user, password, port,
                keyStorePath, keyStorePassword, (int[])null);
    }

    /**
     * Creates an HttpServer based on the given parameters.
     * If port is not set, default port (80) will be used.
     * @param isSSL is SSL protocol used
     * @param authenticationType authentication type
     * @param serverDirectory server directory
     * @param user user name
     * @param password password
     * @param port port number
     * @param keyStorePath keystore path
     * @param keyStorePassword keystore password
     * @return HTTP server instance
     */
    public static HttpServer createHttpServer(boolean isSSL, HttpConstants.Authentication authenticationType,
                                              String serverDirectory, String user, String password, int port,
                                              String keyStorePath, String keyStorePassword, String clientKeyStorePath, String clientKeyStorePassword) {
        return createHttpServer(isSSL, authenticationType, serverDirectory, user, password, port,
                keyStorePath, keyStorePassword, clientKeyStorePath, clientKeyStorePassword, (int[])null);
    }

    /**
     * Creates an HttpServer based on the given parameters.
     * If the server cannot listen to port specified, it creates new port object
     * based on the given port range.
     * @param isSSL is SSL protocol used
     * @param authenticationType authentication type
     * @param serverDirectory server directory
     * @param user user name
     * @param password password
     * @param port port number
     * @param keyStorePath keystore path
     * @param keyStorePassword keystore password
     * @param portRange port range
     * @return HTTP server instance
     */
    public static HttpServer createHttpServer(boolean isSSL, HttpConstants.Authentication authenticationType,
                                              String serverDirectory, String user, String password, int port,
                                              String keyStorePath, String keyStorePassword, int[] portRange) {
        return createHttpServer(isSSL, authenticationType, serverDirectory, user, password, port,
                keyStorePath, keyStorePassword, null, null, portRange);
    }


    /**
     * Creates an HttpServer based on the given parameters.
     * If the server cannot listen to port specified, it creates new port object
     * based on the given port range.
     * @param isSSL is SSL protocol used
     * @param authenticationType authentication type
     * @param serverDirectory server directory
     * @param user user name
     * @param password password
     * @param port port number
     * @param keyStorePath keystore path
     * @param keyStorePassword keystore password
     * @param portRange port range
     * @return HTTP server instance
     */
    public static HttpServer createHttpServer(boolean isSSL, HttpConstants.Authentication authenticationType,
                                              String serverDirectory, String user, String password, int port,
                                              String keyStorePath, String keyStorePassword, String clientKeyStorePath, String clientKeyStorePassword, int[] portRange) {
        // Order matters. The endpoint and handler must be registered before the configure calls,
        // which walk the server's collections. Configuration must also come before initialize,
        // because the SSL endpoint reads its keystore settings there. This method does not call
        // start.
        HttpServer server = createHttpServer();

        EndPoint endPoint = createEndPoint(isSSL);
        endPoint.setPortRange(portRange);
        server.addEndPoint(endPoint.getName(), endPoint);

        Handler handler = createHandler(authenticationType);
        server.addHandler(handler);

        configureEndPoints(server.getEndPoints().values(), port, keyStorePath, keyStorePassword, clientKeyStorePath, clientKeyStorePassword, portRange);
        configureHandlers(server.getHandlers(), serverDirectory, user, password);
        server.bindEndPointToHandler(endPoint, handler);

        endPoint.initialize(server);
        // The handler is initialized with its class description, for example "class
        // ...FileHandler".
        handler.initialize(handler.getClass().toString());

        return server;
    }

    /**
     * Get existing HTTP server instances based on the servers that have been
     * created by using this factory.
     * @return HTTP server instances
     */
    public static List<HttpServer> getExistingServers() {
        // This method also creates the registry if no server has been made yet. An empty registry
        // yields an empty list.
        if (myServers == null)
            myServers = new ArrayList<HttpServer>();

        List<HttpServer> servers = new ArrayList<HttpServer>();
        for (HttpServer server : myServers) {
            if (!server.isDestroyed()) {
                servers.add(server);
            }
        }

        // The same list object is cleared and refilled rather than replaced. The caller receives
        // the registry itself, not a copy.
        myServers.clear();
        myServers.addAll(servers);

        return myServers;
    }

    private static EndPoint createEndPoint(boolean isSSL) {
        EndPoint endPoint;

        if (isSSL) {
            // The endpoint name is its class name, and that name is the key passed to addEndPoint.
            endPoint = new SSLServerSocketEndPoint(SSLServerSocketEndPoint.class.getName());
        } else {
            endPoint = new ServerSocketEndPoint(ServerSocketEndPoint.class.getName());
        }

        return endPoint;
    }

    private static Handler createHandler(HttpConstants.Authentication authenticationType) {
        Handler handler;

        // BASIC and DIGEST get an AuthFileHandler; any other value gets a plain FileHandler.
        // authenticationType must not be null.
        if (authenticationType.equals(HttpConstants.Authentication.AUTHENTICATION_BASIC) ||
            authenticationType.equals(HttpConstants.Authentication.AUTHENTICATION_DIGEST)) {
            handler = new AuthFileHandler();
            ((AuthFileHandler)handler).setAuthentication(authenticationType);
        } else {
            handler = new FileHandler();
        }

        return handler;
    }

    private static void configureEndPoints(Collection<EndPoint> endPoints, int port,
                                           String keyStorePath, String keyStorePassword, String clientKeyStorePath, String clientKeyStorePassword, int[] portRange) {
        for (EndPoint endPoint : endPoints) {
            // With -1, setPort is never called, so myPortModified stays false and the endpoint
            // keeps port 80 unless a range binds.
            if (port != -1)
                endPoint.setPort(port);
            if (portRange != null)
                endPoint.setPortRange(portRange);

            if (endPoint instanceof SSLServerSocketEndPoint) {
                if (keyStorePath != null)
                    ((SSLServerSocketEndPoint)endPoint).setKeyStorePath(keyStorePath);
                // One password is used for both the keystore and the key inside it.
                if (keyStorePassword != null) {
                    ((SSLServerSocketEndPoint)endPoint).setKeyStorePassword(keyStorePassword);
                    ((SSLServerSocketEndPoint)endPoint).setKeyPassword(keyStorePassword);
                }

                // Giving a client keystore path turns on mandatory client authentication.
                // clientKeyStorePassword must then be non-null, since toCharArray is called on it.
                if (clientKeyStorePath != null) {
                    ((SSLServerSocketEndPoint)endPoint).setNeedClientAuthentication(true);
                    ((SSLServerSocketEndPoint)endPoint).setClientKeyStorePath(clientKeyStorePath);
                    ((SSLServerSocketEndPoint)endPoint).setClientKeyStorePassword(clientKeyStorePassword.toCharArray());
                }

            }
        }
    }

    private static void configureHandlers(List<Handler> handlers, String dir,
                                          String user, String password) {
        for (Handler handler : handlers) {
            // Users are added only to an AuthFileHandler. A null user adds none, and the password
            // is passed on as given.
            if (handler instanceof AuthFileHandler) {
                if (dir != null)
                    ((AuthFileHandler)handler).setServerHomeDirectory(dir);
                if (user != null) {
                    ((AuthFileHandler)handler).addUser(user, password);
                }
            } else if (handler instanceof FileHandler) {
                if (dir != null)
                    ((FileHandler)handler).setServerHomeDirectory(dir);
            }
        }
    }
}
