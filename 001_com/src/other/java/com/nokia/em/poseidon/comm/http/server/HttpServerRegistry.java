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
 * Registry for paths and their handlers.
 */
public class HttpServerRegistry {
    private Logger log = Logger.getLogger(this.getClass());

    /** registry of registered handlers */
    private ConcurrentHashMap<String,RequestHandlerBase> handlersByPath = new ConcurrentHashMap<String,RequestHandlerBase>();

    /** handler to connection handlers (listeners) binding */
    private ConcurrentHashMap<RequestHandlerBase,List<ConnectionHandler>> handlerBindings = new ConcurrentHashMap<RequestHandlerBase,List<ConnectionHandler>>();
    private CopyOnWriteArrayList<ConnectionHandler> listeners = new CopyOnWriteArrayList<ConnectionHandler>();

    /** state of server */
    private boolean started;
    private boolean stopped;

    private static final String[] STRINGS = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "" });

    /**
     * Decodes the encoded string table.
     */
    private static String[] decode(String[] encoded) {
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 92;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            encoded[n] = new String(chars).intern();
        }
        return encoded;
    }

    public HttpServerRegistry() {
        log.debug(STRINGS[17]);
    }

    /**
     * Register server with the registry.
     * 
     * @param path
     *            String that tells the path
     * @param server
     *            to register
     * @throws IllegalArgumentException
     *             if another server with the same port is already registered
     */
    public void register(String path, RequestHandlerBase server)
            throws IllegalArgumentException {
        if (isPortInUse(server.getPort())) {
            throw new IllegalArgumentException(STRINGS[9] + server.getPort()
                    + "" + STRINGS[12]);
        }

        handlersByPath.put(path, server);
        log.trace(STRINGS[11] + path + STRINGS[10]);
    }

    /**
     * Unregister path from registry.
     * 
     * @param path
     */
    public void unregister(String path) {
        if (handlersByPath.containsKey(path)) {
            handlerBindings.remove(handlersByPath.get(path));
            handlersByPath.remove(path);
            log.trace(STRINGS[13] + path + STRINGS[15]);
        } else {
            log.trace(STRINGS[16] + path + STRINGS[14]);
        }
    }

    /**
     * Get registered handlers.
     * 
     * @return handlers assigned to paths, if any
     */
    public Map<String,RequestHandlerBase> getHandlers() {
        return handlersByPath;
    }

    /**
     * Add request handler to listener list.
     * 
     * @param listener
     *            as ConnectionHandler
     */
    public void addListener(ConnectionHandler listener) {
        listeners.add(listener);
        log.trace(STRINGS[8]);
    }

    /**
     * Remove listener.
     * 
     * @param listener
     *            as ConnectionHandler
     */
    public void removeListener(ConnectionHandler listener) {
        listeners.remove(listener);

        for (RequestHandlerBase handler : handlerBindings.keySet()) {
            List<ConnectionHandler> lh = handlerBindings.get(handler);
            if (lh != null) {
                lh.remove(listener);
            }
        }

        log.trace(STRINGS[7]);
    }

    /**
     * Get listener list.
     * 
     * @return list of listeners
     */
    public List<ConnectionHandler> getListeners() {
        return listeners;
    }

    /**
     * Check if server has been stopped.
     * 
     * @return true if server has been stopped
     */
    public boolean isStopped() {
        return this.stopped;
    }

    /**
     * Check if server has been started.
     * 
     * @return true if at least one of the regirstered servers has been started
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * Add specified connection handler to given handder listeners and register
     * both handler and the connection handler by reference.
     * 
     * @param handler
     *            to bind
     * @param connectionHandler
     *            to bind
     */
    public void bind(RequestHandlerBase handler, ConnectionHandler connectionHandler) {
        List<ConnectionHandler> lh = handlerBindings.get(handler);
        if (lh != null) {
            lh.add(connectionHandler);
        } else {
            lh = new ArrayList<ConnectionHandler>();
            lh.add(connectionHandler);
            handlerBindings.put(handler, lh);
        }

        if (!handlersByPath.containsValue(handler)) {
            handlersByPath.put(handler.getName(), handler);
        }

        if (!listeners.contains(connectionHandler)) {
            listeners.add(connectionHandler);
        }
    }

    /**
     * Remove binding between given handler and listener.
     * 
     * @param handler
     * @param connectionHandler
     */
    public void unbind(RequestHandlerBase handler, ConnectionHandler connectionHandler) {
        List<ConnectionHandler> lh = handlerBindings.get(handler);
        if (lh != null) {
            lh.remove(connectionHandler);
        }
    }

    /**
     * Get listeners bound to given handler.
     * 
     * @return list of connection handlers, null if handler does not have any
     *         listeners
     */
    public List<ConnectionHandler> getListenersFor(RequestHandlerBase handler) {
        return handlerBindings.get(handler);
    }

    /**
     * Throws RuntimeException if none of the servers started.
     * @throws RuntimeException
     */
    public void start() throws RuntimeException {
        boolean startedAtLeastOne = false;
        for(RequestHandlerBase handler : handlersByPath.values()) {
            try {
                handler.open();
                startedAtLeastOne = true; // at least one was started
            } catch(BindException be) {
                log.trace(STRINGS[1]+handler+STRINGS[2]+be);
            }
        }
        if(startedAtLeastOne) {
            started = true;
            log.debug(STRINGS[3]);
        } else {
            log.error(STRINGS[4]);
            throw new RuntimeException(STRINGS[0]);
        }
    }

    /**
     * Closes all registered handlers and stops all listeners.
     */
    public void stop() {
        for(RequestHandlerBase handler : handlersByPath.values()) {
            handler.close(this);
        }

        for(ConnectionHandler handler : listeners) {
            handler.stop();
        }

        started = false;

        log.debug(STRINGS[6]);
    }

    /**
     * Calls first stop in order to close all the resources and then forget
     * listeners and handlers.
     */
    public void shutdown() {
        stop();

        listeners.clear();
        handlersByPath.clear();

        started = false;
        stopped = true;

        log.debug(STRINGS[5]);
    }

    /**
     * Dispatch request to listeners bound to handler. Do not return anything,
     * used as hook.
     * 
     * @param socket
     *            to handle
     * @param handler
     *            that made the call
     */
    protected void dispatch(Socket socket, RequestHandlerBase handler) {
        List<ConnectionHandler> listeners = handlerBindings.get(handler);
        if (listeners != null) {
            dispatchTo(socket, listeners);
        } else {
            dispatchTo(socket, this.listeners);
        }
    }

    /**
     * Dispatch request to given listeners until one of them handles it.
     * 
     * @param socket
     *            to handle
     * @param listeners
     *            to receive request
     */
    private void dispatchTo(Socket socket, List<ConnectionHandler> listeners) {
        for (ConnectionHandler listener : listeners) {
            if (listener.clone().handleConnection(socket)) {
                break;
            }
        }
    }

    /**
     * Method to check if listening port is used by another server already.
     * 
     * @param port
     * @return true if given port is in use, false otherwise
     */
    private boolean isPortInUse(int port) {
        for (RequestHandlerBase handler : handlersByPath.values()) {
            if (handler.getPort() == port) {
                return true;
            }
        }
        return false;
    }

}
