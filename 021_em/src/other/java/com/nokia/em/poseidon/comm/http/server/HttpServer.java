package com.nokia.em.poseidon.comm.http.server;

import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * HTTP server.
 */
public class HttpServer {
    /**
     * LoggerWrapper
     */
    private LoggerWrapper myLogger;

    /**
     * End points of this HTTP server.
     */
    private ConcurrentHashMap<String, EndPoint> myEndPoints =
        new ConcurrentHashMap<String, EndPoint>();

    /**
     * Handlers for incoming HTTP requests, bound to end points.
     * An EndPoint with bound handlers uses these instead of general handlers.
     */
    private ConcurrentHashMap<EndPoint, List<Handler>> myEndPointsToHanlers =
        new ConcurrentHashMap<EndPoint, List<Handler>>();

    /**
     * Handlers for incoming HTTP requests.
     * These handlers are used by EndPoint objects that don't have
     * binded handlers yet
     */
    private CopyOnWriteArrayList<Handler> myHandlers =
        new CopyOnWriteArrayList<Handler>();

    /**
     * Is this server running.
     */
    private boolean myIsRunning;

    /**
     * Has this server been destroyed.
     */
    private boolean myIsDestroyed;


    /**
     * Constructor.
     */
    public HttpServer() {
        myLogger = LoggerWrapper.getLogger();
        myLogger.debug("HTTP server created.");
    }

    /**
     * Adds end point to this server. You can give name for
     * your end point -> that name is needed if you want
     * to remove end point from server.
     * @param aKey Name of the end point that will be added.
     * @param aEndPoint End point to add.
     */
    public void addEndPoint(String aKey, EndPoint aEndPoint)
    	throws IllegalArgumentException {
    	// Ports must be unique across end points; names may repeat, and put replaces the earlier
    	// entry under that name.
    	if(isPortInUseAlready(aEndPoint.getPort())) {
    		throw new IllegalArgumentException(
    				"Server uses already defined port " + aEndPoint.getPort() + "." +
    				" Use existing EndPoint or change port of your EndPoint.");
    	}
        myEndPoints.put(aKey, aEndPoint);
        myLogger.trace(
        		"Added end point " + aKey + " to HTTP server.");
    }

    /**
     * Removes end point that was added to server with given name.
     * @param aKey Name of the end point that will be removed.
     */
    public void removeEndPoint(String aKey) {
		if (myEndPoints.containsKey(aKey)) {
			// The bindings are dropped first, while the key can still be looked up.
			myEndPointsToHanlers.remove(myEndPoints.get(aKey));
			myEndPoints.remove(aKey);
	     	 myLogger.trace(
	     	  			"Removed end point " + aKey + " from HTTP server.");		
		} else {
			 myLogger.trace(
	     	  			"Tried to remove non existing end point " +
	     	  			aKey + " from HTTP server.");
		}
    }

    /**
     * Gets end points of this server.
     * @return Map of end point names to end points.
     */
    public Map<String, EndPoint> getEndPoints() {
        return myEndPoints;
    }

    /**
     * Adds handler to this server.
     * Every incoming HTTP request will be passed to handlers in
     * the order they were added to server until one handles it.
     * @param aHandler Handler to add.
     */
    public void addHandler(Handler aHandler) {
        myHandlers.add(aHandler);
        myLogger.trace("Added handler to HTTP server.");
    }

    /**
     * Removes handler from this server.
     * @param aHandler Handler to remove.
     */
    public void removeHandler(Handler aHandler) {
        myHandlers.remove(aHandler);
        // Bound lists are plain ArrayLists, so this edit is not synchronized with post() iterating
        // them.
        for (EndPoint key : myEndPointsToHanlers.keySet()) { 
        	myEndPointsToHanlers.get(key).remove(aHandler);
        }

        myLogger.trace("Removed handler from HTTP server.");
    }

    /**
     * Get handlers that server is using.
     * @return List of handlers.
     */
    public List<Handler> getHandlers() {
        return myHandlers;
    }


    /**
     * Is server destroyed or not.
     * @return True if destroyed, false otherwise.
     */
    public boolean isDestroyed() {
        return myIsDestroyed;
    }


    /**
     * Is server running or not.
     * @return True if running, false otherwise.
     */
    public boolean isRunning() {
        return myIsRunning;
    }

    /**
     * Binds handler to end point. The end point and handler are added
     * to this server if not added yet.
     * @param aEndPoint End point to bind the handler to.
     * @param aHandler Handler to bind.
     */
    public void bindEndPointToHandler(EndPoint aEndPoint, Handler aHandler) {
    	// The check and the put are separate steps, so concurrent binds to a new end point can
    	// lose one handler.
    	if (myEndPointsToHanlers.containsKey(aEndPoint)) {
    		myEndPointsToHanlers.get(aEndPoint).add(aHandler);
		} else {
			List<Handler> tmp = new ArrayList<Handler>();
			tmp.add(aHandler);
			myEndPointsToHanlers.put(aEndPoint, tmp);
		}
    	
    	// An end point added this way goes in under its own name and skips the port check in
    	// addEndPoint.
    	if(!myEndPoints.containsValue(aEndPoint)){
    		myEndPoints.put(aEndPoint.getName(), aEndPoint);	
    	}
    	if(!myHandlers.contains(aHandler)) {
    		myHandlers.add(aHandler);
    	}
    }

    /**
     * Unbinds handler from end point.
     * @param aEndPoint End point the handler is bound to.
     * @param aHandler Handler to unbind.
     */
    public void unbindEndPointFromHandler(EndPoint aEndPoint, Handler aHandler) {
    	if (myEndPointsToHanlers.containsKey(aEndPoint)) {
    		myEndPointsToHanlers.get(aEndPoint).remove(aHandler);
    	}
    }

    /**
     * Gets list of binded handlers of end point
     * @param aEndPoint End point whose handlers are wanted.
     * @return Binded handlers, or null if none are bound.
     */
    public List<Handler> getBindedHandlers(EndPoint aEndPoint) {
    	return myEndPointsToHanlers.get(aEndPoint);
    }

    
    /**
     * Runs this server.
     */
    public void start() {
        // Loop through all end points and start them.
        Iterator<EndPoint> epIt = myEndPoints.values().iterator();
        while (epIt.hasNext()) {
            epIt.next().start();
        }
        myIsRunning = true;
        myLogger.debug("HTTP server started.");
    }


    /**
     * Stops this server.
     */
    public void stop() {
        // Loop through all end points and shut them down.
        Iterator<EndPoint> epIt = myEndPoints.values().iterator();
        while (epIt.hasNext()) {
            epIt.next().shutdown(this);
        }

        // Loop through all handlers and shut them down.
        for (Handler h : myHandlers) {
            h.shutdown();
        }

        myIsRunning = false;
        myLogger.debug("HTTP server stopped.");
    }


    /**
     * Destroys this server.
     */
    public void destroy() {
        stop();
        myHandlers.clear();
        myEndPoints.clear();
        myIsRunning = false;
        myIsDestroyed = true;
        myLogger.debug("HTTP server destroyed.");
    }
    
    /**
     * Posts newly received socket to associated Handler objects
     * @param aSocket Received socket.
     * @param aEndPoint End point that received the socket.
     */
    protected void post(Socket aSocket, EndPoint aEndPoint) {
    	// An end point with a binding uses only its bound list, even when that list is empty. Then
    	// no handler runs, and the socket is closed unhandled.
    	if(myEndPointsToHanlers.containsKey(aEndPoint)) {
    		post(aSocket, myEndPointsToHanlers.get(aEndPoint));
    	} else {
    		post(aSocket, myHandlers);
    	}
    }

    

    private void post(Socket aSocket, List<Handler> aHandlers) {
        Iterator<Handler> hnIt = aHandlers.iterator();
        boolean handled = false;
        while (hnIt.hasNext() && !handled) {
            // Each handler is cloned so per-request state stays out of the shared instance. The
            // first clone that returns true stops the search.
            handled = hnIt.next().clone().handle(aSocket);
        }
        if (!handled) {
            try {
                aSocket.close();
            } catch (IOException e) {
                myLogger.debug("Could not close unhandled socket.");
            }
        }
    }
    
    private boolean isPortInUseAlready(int aPort) {
    	for (EndPoint endPoint : myEndPoints.values()) {
			if (endPoint.getPort() == aPort) {
				return true;
			}
		}
    	return false;
    }
}
