package com.nokia.em.poseidon.comm.http.server;

import java.io.IOException;
import java.net.BindException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * HTTPServer is the actual TCP/IP server implementation that is used to publish a right listener or listeners, to which
 * if client makes a connection, it is possible to run commands, transfer files etc. Note that HTTPServer can be used
 * with several handlers and with several TCP endpoints at the same time.
 *
 */
public class HttpServer {
    // Logger
    private Logger myLogger;

    // End points by name
    private ConcurrentHashMap<String, EndPoint> myEndPoints = new ConcurrentHashMap<String, EndPoint>();

    // <EndPoint, List<Handler>>
    private ConcurrentHashMap<EndPoint, List<Handler>> myEndPointsToHanlers =
        new ConcurrentHashMap<EndPoint, List<Handler>>();

    /**
     * The copy-on-write list lets stop() and post() iterate while handlers are added or removed
     * concurrently.
     */
    private CopyOnWriteArrayList<Handler> myHandlers = new CopyOnWriteArrayList<Handler>();

    /**
     * These flags are plain fields and are not volatile, so other threads may see stale values.
     */
    private boolean myIsRunning;

    private boolean myIsDestroyed;

    /**
     * Constructor<p>
     *
     * Create an HTTP server.
     */
    public HttpServer() {
        myLogger = Logger.getLogger(getClass());
        myLogger.debug("HTTP server created.");
    }

    /**
     * Adds new endpoint to the HTTP server.
     *
     * @param name
     *            Name of the EndPoint.
     * @param endPoint
     *            End point to be added.
     * @throws IllegalArgumentException
     *             if an end point with the same port is already added.
     */
    public void addEndPoint(final String name, final EndPoint endPoint) throws IllegalArgumentException {
        // Ports are checked only here. bindEndPointToHandler() can add an end point without this
        // check.
        if (isPortInUseAlready(endPoint.getPort())) {
            throw new IllegalArgumentException("Server uses already defined port " + endPoint.getPort() + "."
                    + " Use existing EndPoint or change port of your EndPoint.");
        }
        myEndPoints.put(name, endPoint);
        myLogger.trace("Added end point " + name + " to HTTP server.");
    }

    /**
     * Removes the endpoint from the HTTP server.
     *
     * @param name
     *            Name of the endpoint to be removed.
     */
    public void removeEndPoint(final String name) {
        if (myEndPoints.containsKey(name)) {
            // The binding is removed by the end point object before the name entry is dropped.
            // Reversing the order would lose the key needed for the lookup.
            myEndPointsToHanlers.remove(myEndPoints.get(name));
            myEndPoints.remove(name);
            myLogger.trace("Removed end point " + name + " from HTTP server.");
        } else {
            myLogger.trace("Tried to remove non existing end point " + name + " from HTTP server.");
        }

    }

    /**
     * Gets all endpoints.
     *
     * @return Endpoints of the HTTP server.
     */
    public Map<String, EndPoint> getEndPoints() {
        // The live map is returned, so changes made by callers affect the server.
        return myEndPoints;
    }

    /**
     * Adds new handler to the HTTP server.
     *
     * @param handler
     *            Handler to be added.
     */
    public void addHandler(final Handler handler) {
        myHandlers.add(handler);
        myLogger.trace("Added handler to HTTP server.");
    }

    /**
     * Removes handler from HTTP server.
     *
     * @param handler
     *            Handler to be removed.
     */
    public void removeHandler(final Handler handler) {
        // The handler is also removed from every end point binding, so post() never offers it
        // again.
        myHandlers.remove(handler);
        for (EndPoint endPoint : myEndPointsToHanlers.keySet()) {
            List<Handler> handlers = myEndPointsToHanlers.get(endPoint);
            if (handlers != null) {
                handlers.remove(handler);
            }
        }
        myLogger.trace("Removed handler from HTTP server.");
    }

    /**
     * Gets handlers of the HTTP server.
     *
     * @return Handlers of the HTTP server.
     */
    public List<Handler> getHandlers() {
        return myHandlers;
    }

    /**
     * Indicates whether the HTTP server is destroyed or not.
     *
     * @return true if server is destroyed, false if not.
     */
    public boolean isDestroyed() {
        return myIsDestroyed;
    }

    /**
     * Indicates whether the HTTP server is running or not.
     *
     * @return true if server is running, false if not.
     */
    public boolean isRunning() {
        return myIsRunning;
    }

    /**
     * Binds endpoint to the server with specified handler. End point / handler pair is stored so that there can be
     * specified handler for each server socket that is opened by server. You can also have all endpoints answered with
     * all handlers.
     *
     * @param endPoint
     *            to bind to handler.
     * @param handler
     *            to bind to endpoint.
     */
    public void bindEndPointToHandler(final EndPoint endPoint, final Handler handler) {
        List<Handler> handlers = myEndPointsToHanlers.get(endPoint);
        if (handlers != null) {
            // The per-endpoint lists are plain ArrayLists, so changing them while post() iterates
            // can throw ConcurrentModificationException.
            handlers.add(handler);
        } else {
            handlers = new ArrayList<Handler>();
            handlers.add(handler);
            myEndPointsToHanlers.put(endPoint, handlers);
        }

        // An unknown end point is registered under its own name, which may replace an existing
        // entry with that name.
        if (!myEndPoints.containsValue(endPoint)) {
            myEndPoints.put(endPoint.getName(), endPoint);
        }

        if (!myHandlers.contains(handler)) {
            myHandlers.add(handler);
        }
    }

    /**
     * Unbinds endpoint from handler.
     *
     * @param endPoint
     *            Endpoint, from where the handler is to be unbound.
     * @param handler
     *            Handler that gets unbound from a endpoint.
     */
    public void unbindEndPointFromHandler(final EndPoint endPoint, final Handler handler) {
        List<Handler> handlers = myEndPointsToHanlers.get(endPoint);
        if (handlers != null) {
            handlers.remove(handler);
        }
    }

    /**
     * Gets all handlers which are binded to given endpoint.
     * null is returned if there are no handlers for the endpoint.
     *
     * @param endpoint endpoint to be checked.
     * @return List of handlers which are binded to given endpoint.
     */
    public List<Handler> getBindedHandlers(final EndPoint endpoint) {
        return myEndPointsToHanlers.get(endpoint);
    }

    /**
     * Starts HTTP Server up for listening. An exception is thrown if none of the end points could be started.
     *
     * @throws RuntimeException
     *             if no port is found that is available.
     */
    public void start() throws RuntimeException {
        // Start succeeds if any end point binds. End points that fail to bind are only logged.
        boolean leastOnePortListening = false;
        for (EndPoint endPoint : myEndPoints.values()) {
            try {
                endPoint.start();
                leastOnePortListening = true;
            } catch (BindException e) {
                myLogger.trace("End point " + endPoint + " starting fails. No free port found. " + e);
            }

        }
        if (leastOnePortListening) {
            myIsRunning = true;
            myLogger.debug("HTTP server started.");
        } else {
            myLogger.error("HTTP server starting fails. No free port found");
            // With no end points at all this exception is also thrown.
            throw new RuntimeException("End point starting fails. No free port found.");
        }
    }

    /**
     * Stops HTTP server, but can be started again.
     */
    public void stop() {
        for (EndPoint endpoint : myEndPoints.values()) {
            // End points are shut down before handlers so that no new sockets are posted to
            // handlers that are closing.
            endpoint.shutdown(this);
        }

        for (Handler handler : myHandlers) {
            handler.shutdown();
        }

        myIsRunning = false;
        myLogger.debug("HTTP server stopped.");
    }

    /**
     * Destroys HTTP server. Removes all handlers and endpoints registered.
     */
    public void destroy() {
        stop();
        // The bindings in myEndPointsToHanlers are not cleared here.
        myHandlers.clear();
        myEndPoints.clear();
        myIsRunning = false;
        myIsDestroyed = true;
        myLogger.debug("HTTP server destroyed.");
    }

    /**
     * Posts this socket to the handlers bound to the end point, or to all handlers if none are bound. Handlers are
     * tried in order until a clone of one of them accepts to handle the socket.
     *
     * @param client
     *            to be handled.
     * @param endpoint
     *            from which socket was accepted.
     */
    protected void post(final Socket client, final EndPoint endpoint) {
        // A bound but empty list still counts as bound, so the socket then reaches no handler and
        // is closed unhandled.
        List<Handler> handlers = myEndPointsToHanlers.get(endpoint);
        if (handlers != null) {
            post(client, handlers);
        } else {
            post(client, myHandlers);
        }
    }

    private void post(final Socket client, final List<Handler> handlers) {
        for (Handler handler : handlers) {
            // Each socket is given to a fresh clone, so per-request state is not shared between
            // connections. The first clone that returns true stops the search.
            if (handler.clone().handle(client)) {
                return;
            }
        }
        try {
            client.close();
        } catch (IOException e) {
            myLogger.debug("Could not close unhandled socket.");
        }
    }

    private boolean isPortInUseAlready(final int port) {
        for (EndPoint endPoint : myEndPoints.values()) {
            if (endPoint.getPort() == port) {
                return true;
            }
        }
        return false;
    }
}
