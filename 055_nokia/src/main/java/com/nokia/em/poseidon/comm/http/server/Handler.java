package com.nokia.em.poseidon.comm.http.server;

import com.nokia.em.poseidon.comm.common.TransferListener;

import java.net.Socket;

/**
 * Handler is the interface that must be implemented in order to use EndPoint in HttpServer. Handler provides means to
 * serve any request that EndPoint has received from client or some other entity that has made a connection to the
 * server. Handler is used with EndPoint. It is possible that different EndPoins have the same handlers.
 *
 */
public interface Handler {

    /**
     * Initializes handler. Initialize could be preparing some I/O streams, preparing texts etc.
     *
     * @param handlerPath
     *            Path of handler.
     * @return true if initialization successful, false in all other cases.
     */
    public boolean initialize(String handlerPath);

    /**
     * Gets the name of the handler.
     *
     * @return handler's name.
     */
    public String getHandlerName();

    /**
     * Handles the actual interaction with any connecting client.
     *
     * @param socket
     *            Client's socket.
     * @return true if the socket was able to be handled by this Handler, false otherwise.
     */
    public boolean handle(Socket socket);

    /**
     * Stops any ongoing operation that threads may be performing and closes all connections.
     *
     * @return true, if shutdown successful, false otherwise.
     */
    public boolean shutdown();

    /**
     * Adds file transfer listener.
     *
     * @param listener
     *            File transfer listner.
     */
    public void addFileTransferListener(TransferListener listener);

    /**
     * Removes file transfer listener.
     *
     * @param listener
     *            file transfer listener.
     */
    public void removeFileTransferListener(TransferListener listener);

    /**
     * Sets server home directory. This is the default directory for file system file requests.
     *
     * @param dir
     *            Directory, where to find files.
     */
    public void setServerHomeDirectory(String dir);

    /**
     * Clones handler.
     *
     * @return clone of handler.
     */
    public Handler clone();
}
