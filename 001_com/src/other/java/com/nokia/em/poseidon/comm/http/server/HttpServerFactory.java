package com.nokia.em.poseidon.comm.http.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.nokia.em.poseidon.comm.http.auth.AuthConfig;

public class HttpServerFactory {
    private static List<HttpServerRegistry> servers;

    /**
     * Create new HTTP server with only defaults and no credentials.
     */
    public static HttpServerRegistry createServer() {
        HttpServerRegistry server = new HttpServerRegistry();
        if (servers == null) {
            servers = new ArrayList<HttpServerRegistry>();
        }
        servers.add(server);
        return server;
    }

    /**
     * Create and configure HTTP server ready to start.
     * 
     * @param authNeeded
     *            true creates an SSL handler
     */
    public static HttpServerRegistry createServer(boolean authNeeded,
            AuthConfig config) {
        return createServer(authNeeded, config, null);
    }

    /**
     * Create and configure HTTP server ready to start.
     * 
     * @param authNeeded
     *            true creates an SSL handler
     * @param ports
     *            set of ports we have in use
     */
    public static HttpServerRegistry createServer(boolean authNeeded,
            AuthConfig config, int[] ports) {
        int port = -1;
        if (ports != null && ports.length > 0) {
            port = ports[0];
        }
        return createServer(authNeeded, config, null, null, null, port, null,
                null, ports);
    }

    /**
     * Create and configure HTTP server ready to start.
     * 
     * @param securityNeeded
     *            true creates an SSL handler
     */
    public static HttpServerRegistry createServer(boolean securityNeeded,
            AuthConfig config, String realm, String user, String password,
            int port, String keyStorePath, String keyStorePassword) {
        return createServer(securityNeeded, config, realm, user, password,
                port, keyStorePath, keyStorePassword, null);
    }

    /**
     * Create and configure HTTP server ready to start.
     * 
     * @param securityNeeded
     *            true creates an SSL handler
     */
    public static HttpServerRegistry createServer(boolean securityNeeded,
            AuthConfig config, String realm, String user, String password,
            int port, String keyStorePath, String keyStorePassword,
            String trustStorePath, String trustStorePassword) {
        return createServer(securityNeeded, config, realm, user, password,
                port, keyStorePath, keyStorePassword, trustStorePath,
                trustStorePassword, null);
    }

    /**
     * Create and configure HTTP server ready to start.
     * 
     * @param secure
     *            true creates an SSL handler
     * @param authConfig
     *            authentication configuration to be used 
     * @param realm
     *            name for the realm, can be null
     * @param user
     *            to be set for this realm, can be null
     * @param password
     *            to be set to for given user
     * @param port
     *            port to assign, ignored if -1
     * @param keyStorePath
     *            will overwrite if specified
     * @param keyStorePassword
     *            will overwrite password for keystore, can be null
     * @param ports
     *            set of ports we have in use
     */
    public static HttpServerRegistry createServer(boolean secure,
            AuthConfig authConfig, String realm, String user, String password,
            int port, String keyStorePath, String keyStorePassword, int[] ports) {
        return createServer(secure, authConfig, realm, user, password, port,
                keyStorePath, keyStorePassword, null, null, ports);
    }

    /**
     * Create and configure HTTP server ready to start.
     * 
     * @param secure
     *            true creates an SSL handler
     * @param authConfig
     *            authentication configuration to be used
     * @param realm
     *            name for the realm, can be null
     * @param user
     *            to be set for this realm, can be null
     * @param password
     *            to be set to for given user
     * @param port
     *            port to assign, ignored if -1
     * @param keyStorePath
     *            will overwrite if specified
     * @param keyStorePassword
     *            will overwrite password for keystore, can be null
     * @param trustStorePath
     *            truststore file, enables client authentication if specified
     * @param trustStorePassword
     *            password for the truststore
     * @param ports
     *            set of ports we have in use
     */
    public static HttpServerRegistry createServer(boolean secure,
            AuthConfig authConfig, String realm, String user, String password,
            int port, String keyStorePath, String keyStorePassword,
            String trustStorePath, String trustStorePassword, int[] ports) {
        HttpServerRegistry server = createServer();

        // create and register handler
        RequestHandlerBase handler = createHandler(secure);
        handler.setPorts(ports);
        server.register(handler.getName(), handler);

        // create and register listener
        ConnectionHandler listener = createAuthHandler(authConfig);
        server.addListener(listener);

        // set handler ports and connection handler parameters
        applyOptions(server.getHandlers().values(), port, keyStorePath,
                keyStorePassword, trustStorePath, trustStorePassword, ports);
        applyCredentials(server.getListeners(), realm, user, password);

        // bind handler and listener together.
        server.bind(handler, listener);

        // attach server to the handler
        handler.attach(server);

        // name the listener after its class
        listener.setName(listener.getClass().toString());

        return server;
    }

    private static RequestHandlerBase createHandler(boolean secure) {
        if (secure) {
            return new SslHttpServer(SslHttpServer.class.getName());
        }
        return new DefaultHandler(DefaultHandler.class.getName());
    }

    private static ConnectionHandler createAuthHandler(AuthConfig authConfig) {
        if (authConfig.equals(AuthConfig.AUTHENTICATION_BASIC)
                || authConfig.equals(AuthConfig.AUTHENTICATION_DIGEST)) {
            DigestAuthHandler connectionHandler = new DigestAuthHandler();
            connectionHandler.setAuthConfig(authConfig);
            return connectionHandler;
        }
        return new PlainHandler();
    }

    /**
     * Set ports and/or keystore files and their passwords if given.
     * 
     * @param handlers
     *            to apply option to
     * @param port
     *            port to assign
     * @param keyStorePath
     *            keystore file
     * @param keyStorePassword
     *            for the keystore and key
     * @param trustStorePath
     *            truststore file
     * @param trustStorePassword
     *            for the truststore
     * @param ports
     *            set used for the cloning different types of servers in use
     */
    private static void applyOptions(Collection<RequestHandlerBase> handlers,
            int port, String keyStorePath, String keyStorePassword,
            String trustStorePath, String trustStorePassword, int[] ports) {
        for (RequestHandlerBase handler : handlers) {
            // apply port numbers
            if (port != -1) {
                handler.setPort(port);
            }
            if (ports != null) {
                handler.setPorts(ports);
            }

            if (handler instanceof SslHttpServer) { // apply ssl options
                if (keyStorePath != null) {
                    ((SslHttpServer) handler).setKeyStorePath(keyStorePath);
                }
                if (keyStorePassword != null) {
                    ((SslHttpServer) handler)
                            .setKeyStorePassword(keyStorePassword);
                    ((SslHttpServer) handler).setKeyPassword(keyStorePassword);
                }
                if (null != trustStorePath) {
                    ((SslHttpServer) handler).setNeedClientAuth(true);
                    ((SslHttpServer) handler).setTrustStorePath(trustStorePath);
                    ((SslHttpServer) handler)
                            .setTrustStorePassword(trustStorePassword
                                    .toCharArray());
                }
            }
        }
    }

    /**
     * Apply realm name and user/password credential set to listeners.
     * 
     * @param listeners
     *            to apply options to
     * @param realm
     *            realm name
     * @param user
     *            name
     * @param password
     *            for given user
     */
    private static void applyCredentials(List<ConnectionHandler> listeners,
            String realm, String user, String password) {
        for (ConnectionHandler listener : listeners) {
            if (listener instanceof DigestAuthHandler) {
                if (realm != null) {
                    ((DigestAuthHandler) listener).setRealm(realm);
                }
                if (user != null) {
                    ((DigestAuthHandler) listener).setCredentials(user,
                            password);
                }
            } else if (listener instanceof PlainHandler) {
                if (realm != null)
                    ((PlainHandler) listener).setRealm(realm);
            }
        }
    }

    /**
     * Forgets the stopped servers and returns the remaining ones.
     * 
     * @return servers that have not been stopped
     */
    public static List<HttpServerRegistry> pruneStopped() {
        List<HttpServerRegistry> running = new ArrayList<HttpServerRegistry>();
        for (HttpServerRegistry server : servers) {
            if (!server.isStopped()) {
                running.add(server);
            }
        }
        servers.clear();
        servers.addAll(running);
        return servers;
    }

}
