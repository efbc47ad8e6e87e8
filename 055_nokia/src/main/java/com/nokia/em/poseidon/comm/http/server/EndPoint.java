package com.nokia.em.poseidon.comm.http.server;

import java.net.BindException;

/**
 * EndPoint is the listening side of HttpServer: it opens a server socket on its port and posts
 * every accepted client socket to the server, which passes it to the handlers bound to the
 * end point.
 */
public interface EndPoint {

    /**
     * Gets the name of the end point. HttpServer keeps its end points by this name.
     *
     * @return end point's name.
     */
    public String getName();

    /**
     * Gets the port the end point listens, or will listen when started.
     *
     * @return port number.
     */
    public int getPort();

    /**
     * Sets the port to listen.
     *
     * @param port port number.
     * @throws IllegalStateException if the end point is already listening.
     */
    public void setPort(int port) throws IllegalStateException;

    /**
     * Sets the range of ports to try when opening the server socket.
     *
     * @param portRange first and last port of the range.
     * @throws IllegalStateException if the end point is already listening.
     */
    public void setPortRange(int[] portRange) throws IllegalStateException;

    /**
     * Attaches the end point to the server that receives its client sockets.
     *
     * @param httpServer the server.
     */
    public void initialize(HttpServer httpServer);

    /**
     * Starts listening.
     *
     * @throws BindException if no port could be opened.
     */
    public void start() throws BindException;

    /**
     * Stops listening.
     *
     * @param httpServer the server the end point belongs to.
     */
    public void shutdown(HttpServer httpServer);
}
