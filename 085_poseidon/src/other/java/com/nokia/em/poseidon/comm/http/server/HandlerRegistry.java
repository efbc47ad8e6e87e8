package com.nokia.em.poseidon.comm.http.server;

import java.net.BindException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Dispatches socket connections received by its servers to the registered connection handlers.
 */
public class HandlerRegistry {

    private Logger logger;

    private ConcurrentHashMap<String, Server> handlers;
    private ConcurrentHashMap<Server, List<ConnectionHandler>> listenersByHandler;
    private CopyOnWriteArrayList<ConnectionHandler> listeners;

    private boolean started;
    private boolean stopped;

    /**
     * Creates a new handler registry
     */
    public HandlerRegistry () {
        handlers = new ConcurrentHashMap<String, Server>();
        listenersByHandler = new ConcurrentHashMap<Server, List<ConnectionHandler>>();
        listeners = new CopyOnWriteArrayList<ConnectionHandler>();

        logger = Logger.getLogger(getClass());
        logger.debug(strings[3]);
    }

    /**
     * Adds a new handler to this registry under the given name.
     *
     * @param name the name of the handler
     * @param server the server to add to this registry
     *
     * @throws IllegalArgumentException if a server of the same type is already registered
     */
    public void addHandler(String name, Server server) throws IllegalArgumentException {
        if (hasHandlerType(server.getType())) {
            throw new IllegalArgumentException(new StringBuilder(strings[11]).append(server.getType()).append("").append(strings[12]).toString());
        }

        handlers.put(name, server);
        logger.trace(new StringBuilder(strings[9]).append(name).append(strings[10]).toString());
    }

    /**
     * Removes the handler registered under the given name, together with its listeners.
     *
     * @param name the unique identifier of this handler to remove from the registry.
     */
    public void removeHandler(String name) {
        if (handlers.containsKey(name)) {
            listenersByHandler.remove(handlers.get(name));
            handlers.remove(name);
            logger.trace(new StringBuilder(strings[0]).append(name).append(strings[1]).toString());
            return;
        }

        logger.trace(new StringBuilder(strings[2]).append(name).append(strings[1]).toString());
    }

    /**
     * Returns this registry's handlers, keyed by name
     *
     * @return this registry's handlers, keyed by name
     */
    public Map<String, Server> getHandlers() {
        return handlers;
    }

    /**
     * Registers a new listener to this registry.  It receives connections from servers
     * that have no listeners of their own.
     *
     * @param handler the handler to register to this registry
     */
    public void addListener(ConnectionHandler handler) {
        listeners.add(handler);
        logger.trace(strings[13]);
    }

    /**
     * De-registers a listener
     *
     * @param handler the handler to remove
     */
    public void removeListener(ConnectionHandler handler) {
        listeners.remove(handler);
        for (Server server : listenersByHandler.keySet()) {
            List<ConnectionHandler> handlerList = listenersByHandler.get(server);
            if (handlerList != null)
                handlerList.remove(handler);
        }

        logger.trace(strings[14]);
    }

    /**
     * Returns this registry's list of registered listeners
     *
     * @return this registry's list of registered listeners
     */
    public List<ConnectionHandler> getListeners() {
        return listeners;
    }

    /**
     * This state is set to true once the shutdown() method is called.
     *
     * @return true, if shutdown() was called, false, otherwise
     */
    public boolean isStopped() {
        return stopped;
    }

    /**
     * Shows whether the server has started.
     *
     * @return true if server is started & running
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * Adds a specific listener for a given server.  Whenever a connection is pulled from
     * this server, a listener will be called if it is registered with that server.
     *
     * @param server the server to handle this listener's requests
     * @param listener the listener to handle requests from a given server
     */
    public void addListener(Server server, ConnectionHandler listener) {
        List<ConnectionHandler> serverListeners = listenersByHandler.get(server);
        if (serverListeners != null) {
            serverListeners.add(listener);
        } else {
            serverListeners = new ArrayList<ConnectionHandler>();
            serverListeners.add(listener);
            listenersByHandler.put(server, serverListeners);
        }

        if (!handlers.containsValue(server)) {
            handlers.put(server.getName(), server);
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Server server, ConnectionHandler listener) {
        List<ConnectionHandler> serverListeners = listenersByHandler.get(server);
        if (serverListeners != null) {
            serverListeners.remove(listener);
        }
    }

    /**
     * Returns the listeners that are registered with a specific server
     *
     * @param server the server to get the registered listeners from
     *
     * @return a list of connection handlers that listen for new connections
     * to the given server
     */
    public List<ConnectionHandler> getListeners(Server server) {
        return listenersByHandler.get(server);
    }

    /**
     * Starts this server
     *
     * @throws RuntimeException, if no server could be bound
     */
    public void start() throws RuntimeException {
        boolean fine = false;

        for (Server server : handlers.values()) {

            try {

                server.start();
                fine = true;
            }
            catch (BindException e) {
                logger.trace(new StringBuilder(strings[8]).append(server).append(strings[7]).append(e).toString());
            }
        }

        if (fine) {
            started = true;
            logger.debug(strings[6]);
        } else {
            logger.error(strings[5]);
            throw new RuntimeException(strings[4]);
        }
    }

    /**
     * Stops this server
     */
    public void stop() {
        for (Server server : handlers.values()) {
            server.stop(this);
        }

        for (ConnectionHandler listener : listeners) {
            listener.isEnabled();
        }

        started = false;
        logger.debug(strings[16]);
    }

    /**
     * Stops this server and all handlers
     */
    public void shutdown() {
        stop();

        listeners.clear();
        handlers.clear();

        started = false;
        stopped = true;

        logger.debug(strings[15]);
    }

    /**
     * Dispatches the given request to the list of handlers.  Handlers are given priority by their order of registration.
     * If a handler has no knowledge of how to process the request, it should return false and allow another handler to
     * process it.
     *
     * @param connection the connection to the client to deliver to appropriate listeners.
     * @param source the server from which the connection originated.
     */
    protected void dispatch(Socket connection, Server source) {

        List<ConnectionHandler> sourceListeners = listenersByHandler.get(source);

        if (sourceListeners != null) {
            dispatch(connection, sourceListeners);
        } else {
            dispatch(connection, this.listeners);
        }

    }

    private void dispatch(Socket connection, List<ConnectionHandler> listeners) {
        for (ConnectionHandler listener : listeners) {
            ConnectionHandler threadCopy = listener.clone();

            if (threadCopy.handle(connection))
                break;
        }
    }

    private boolean hasHandlerType(int type) {
        boolean has = false;
        for (Server server : handlers.values()) {
            if (server.getType() == type) {
                has = true;
                break;
            }
        }

        return has;
    }

    private static  final String[] strings;

    static {
        String[] table = new String[17];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] current = buffer;
                    int offset = position;
                    while (true) {
                        char ch = current[offset];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 2;
                                break;
                            case 1:
                                key = 51;
                                break;
                            case 2:
                                key = 20;
                                break;
                            case 3:
                                key = 2;
                                break;
                            default:
                                key = 12;
                                break;
                        }
                        current[offset] = (char) (ch ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        current = buffer;
                        offset = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    String decoded = new String(buffer).intern();
                    int remaining = limit;
                    switch (currentStep) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = table;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = table;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = table;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = table;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = table;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = table;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            target = table;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            target[index] = decoded;
                            target = table;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue decode;
                        case 12:
                            target[index] = decoded;
                            target = table;
                            index = 14;
                            encoded = "";
                            step = 13;
                            continue decode;
                        case 13:
                            target[index] = decoded;
                            target = table;
                            index = 15;
                            encoded = "";
                            step = 14;
                            continue decode;
                        case 14:
                            target[index] = decoded;
                            target = table;
                            index = 16;
                            encoded = "";
                            step = 15;
                            continue decode;
                        case 15:
                            target[index] = decoded;
                            strings = table;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
