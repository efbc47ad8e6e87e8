package com.nokia.em.poseidon.comm.http.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.nokia.em.poseidon.comm.http.auth.AuthenticationType;

/**
 * Maintains a set of {@link HandlerRegistry} instances.
 */
public class ServerFactory {
    private static List<HandlerRegistry> servers;

    /**
     * Creates a new server with no initialization.
     *
     * @return an uninitialized server
     */
    public static HandlerRegistry create() {
        HandlerRegistry server = new HandlerRegistry();

        if (servers == null) {
            servers = new ArrayList<HandlerRegistry>();
        }

        servers.add(server);

        return server;
    }

    /**
     * Creates a new server configured with the given parameters.
     *
     * @param isSsl true if SSL is enabled, false otherwise
     * @param type the type of authentication enabled for this server
     *
     * @return a new server configured with the given parameters
     */
    public static HandlerRegistry create(boolean isSsl, AuthenticationType type) {
        return create(isSsl, type, null);
    }

    /**
     * Creates a new server configured with the given parameters.
     *
     * @param isSsl true if SSL is enabled, false otherwise
     * @param type the type of authentication enabled for this server
     * @param portList ports to listen to; the first one is also used as the server's port
     *
     * @return a new server configured with the given parameters
     */
    public static HandlerRegistry create(boolean isSsl, AuthenticationType type,
                                         int[] portList) {
        int port = -1;
        if (portList != null && portList.length > 0) {
            port = portList[0];
        }
        return create(isSsl, type, null, null, null, port, null, null, portList);
    }

    /**
     * Creates a new server configured with the given parameters.
     *
     * @param isSsl true if SSL is enabled, false otherwise
     * @param type the type of authentication enabled for this server
     * @param handlerName name of the handler
     * @param user Username used for authentication
     * @param password Password used for authentication
     * @param port port used by this server
     * @param keyStorePath Path to the key store file
     * @param keyPassword Key store password
     *
     * @return a new server configured with the given parameters
     */
    public static HandlerRegistry create(boolean isSsl, AuthenticationType type,
                                         String handlerName, String user, String password,
                                         int port, String keyStorePath, String keyPassword) {
        return create(isSsl, type, handlerName, user, password, port, keyStorePath,
              keyPassword, null);
    }

    /**
     * Creates a new server configured with the given parameters.
     *
     * @param isSsl true if SSL is enabled, false otherwise
     * @param type the type of authentication enabled for this server
     * @param handlerName name of the handler
     * @param user Username used for authentication
     * @param password Password used for authentication
     * @param port port used by this server
     * @param keyStorePath Path to the key store file
     * @param keyPassword Key store password
     * @param trustStorePath path to truststore, if it should be loaded
     * @param trustPassword truststore password
     *
     * @return a new server configured with the given parameters
     */
    public static HandlerRegistry create(boolean isSsl, AuthenticationType type,
                                         String handlerName, String user, String password,
                                         int port, String keyStorePath, String keyPassword,
                                         String trustStorePath, String trustPassword) {
        return create(isSsl, type, handlerName, user, password, port, keyStorePath, keyPassword,
              trustStorePath, trustPassword, null);
    }

    /**
     * Creates a new server configured with the given parameters.
     *
     * @param isSsl true if SSL is enabled, false otherwise
     * @param type the type of authentication enabled for this server
     * @param handlerName name of the handler
     * @param user Username used for authentication
     * @param password Password used for authentication
     * @param port port used by this server
     * @param keyStorePath Path to the key store file
     * @param keyPassword Key store password
     * @param portList ports to listen to
     *
     * @return a new server configured with the given parameters
     */
    public static HandlerRegistry create(boolean isSsl, AuthenticationType type,
                                         String handlerName, String user, String password,
                                         int port, String keyStorePath, String keyPassword,
                                         int[] portList) {
        return create(isSsl, type, handlerName, user, password, port, keyStorePath, keyPassword, null,
              null, portList);
    }

    /**
     * Creates a new server configured with the given parameters.
     *
     * @param isSsl true if SSL is enabled, false otherwise
     * @param type the type of authentication enabled for this server
     * @param handlerName name of the handler
     * @param user Username used for authentication
     * @param password Password used for authentication
     * @param port port used by this server
     * @param keyStorePath Path to the key store file
     * @param keyPassword Key store password
     * @param trustStorePath path to truststore, if it should be loaded
     * @param trustPassword truststore password
     * @param portList ports to listen to
     *
     * @return a new server configured with the given parameters
     */
    public static HandlerRegistry create(boolean isSsl, AuthenticationType type,
                                         String handlerName, String user, String password,
                                         int port, String keyStorePath, String keyPassword,
                                         String trustStorePath, String trustPassword,
                                         int[] portList) {
        HandlerRegistry server = ServerFactory.create();

        Server httpService = createProtocol(isSsl);

        httpService.setPorts(portList);

        server.addHandler(httpService.getName(), httpService);

        ConnectionHandler authHandler = createAuthenticator(type);

        server.addListener(authHandler);

        applyOptions(server.getHandlers().values(), port, server, keyStorePath, keyPassword,
              trustStorePath, trustPassword, portList);
        applyAuthentication(server.getListeners(), handlerName, user, password);

        server.addListener(httpService, authHandler);

        httpService.setRegistry(server);

        authHandler.accept(authHandler.getClass().toString());

        return server;
    }

    /**
     * Drops stopped servers and returns the remaining ones
     *
     * @return the list of servers that are not stopped
     */
    public static List<HandlerRegistry> getActiveServers() {
        List<HandlerRegistry> activeServers = new ArrayList<HandlerRegistry>();

        for (HandlerRegistry server : servers) {
            if (!server.isStopped()) {
                activeServers.add(server);
            }
        }

        servers.clear();
        servers.addAll(activeServers);

        return servers;
    }

    private static Server createProtocol(boolean isSsl) {
        Server protocol;

        if (isSsl) {
            protocol = new SslServer(SslServer.class.getName());
        } else {
            protocol = new HttpServer(HttpServer.class.getName());
        }

        return protocol;
    }

    private static ConnectionHandler createAuthenticator(AuthenticationType type) {
        ConnectionHandler handler;
        if (type.equals(AuthenticationType.AUTHENTICATION_BASIC) ||
            type.equals(AuthenticationType.AUTHENTICATION_DIGEST)) {
            handler = new ConcurrencyFlags();
            ((ConcurrencyFlags) handler).setAuthenticationType(type);
        } else {
            handler = new DefaultConnectionHandler();
        }

        return handler;
    }

    private static void applyOptions(Collection<Server> servers, int port, HandlerRegistry serverReg,
                                     String keyStorePath, String keyPassword,
                                     String trustStorePath, String trustPassword,
                                     int[] ports) {
        for (Server server : servers) {
            if (port != -1) {
                server.setPort(port);
            }

            if (ports != null) {
                server.setPorts(ports);
            }

            if (server instanceof SslServer) {
                if (keyStorePath != null) {
                    ((SslServer) server).setKeyStorePath(keyStorePath);
                }

                if (keyPassword != null) {
                    ((SslServer) server).setKeyStorePassword(keyPassword);
                    ((SslServer) server).setKeyPassword(keyPassword);
                }

                if (trustStorePath != null) {
                    ((SslServer) server).setTrustStoreEnabled(true);
                    ((SslServer) server).setTrustStorePath(trustStorePath);
                    ((SslServer) server).setTrustStorePassword(trustPassword.toCharArray());
                }
            }
        }
    }

    private static void applyAuthentication(List<ConnectionHandler> listeners, String name, String user,
                                            String password) {
        for (ConnectionHandler listener : listeners) {
            if (listener instanceof ConcurrencyFlags) {

                if (name != null) {
                    ((ConcurrencyFlags) listener).setName(name);
                }

                if (user == null) {
                    continue;
                }

                ((ConcurrencyFlags) listener).setCredentials(user, password);
                continue;
            }

            if (listener instanceof DefaultConnectionHandler && name != null) {
                ((DefaultConnectionHandler) listener).setName(name);
            }
        }
    }
}
