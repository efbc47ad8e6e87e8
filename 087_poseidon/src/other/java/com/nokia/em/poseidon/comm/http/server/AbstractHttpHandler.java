/*
 * Base for HTTP connection handlers: accept binds a socket, wraps its input in a line reader and
 * its output in a buffered stream, then runs the subclass's run on the calling thread rather than
 * a new one. Subclasses use readRequest to collect header lines, startInputDrain to discard later
 * input on a background thread, and notifyListeners to push Messages to registered listeners.
 * clone yields a fresh instance that keeps only a copy of the listener set.
 */
package com.nokia.em.poseidon.comm.http.server;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.comm.common.Message;
import com.nokia.em.poseidon.comm.common.MessageListener;

public abstract class AbstractHttpHandler extends Thread implements HttpHandler, Cloneable {

    protected String sessionId;
    protected Logger logger;
    protected Socket socket;
    protected BufferedReader reader = null;
    protected BufferedOutputStream output = null;
    /**
     * A copy-on-write set ignores an equal listener added twice, and iteration works on a
     * snapshot, so adding or removing listeners during notification neither throws nor changes the
     * pass in progress.
     */
    protected Set<MessageListener> listeners = new CopyOnWriteArraySet<MessageListener>();

    protected int mode;

    private static final String[] STRINGS;

    // Decodes the string constants.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        int[] key = { 52, 79, 108, 70, 94 };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // the first character is always decoded
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ key[index % key.length]);
                index++;
            } while (index < chars.length);
            STRINGS[n] = new String(chars).intern();
        }
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public boolean accept(Socket socket) {
        this.socket = socket;
        try {
            this.reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            this.output = new BufferedOutputStream(socket.getOutputStream());
            // run is called directly, so accept blocks until the handler finishes and only then
            // returns true; an IOException from either stream lookup skips run and returns false.
            this.run();
            return true;
        } catch (IOException e) {
            logger.error(e);
            return false;
        }
    }

    @Override
    public boolean setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return true;
    }

    @Override
    public void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reads HTTP request formed by Http headers, read is blocking operation so
     * connection must have timeout defined, otherwise it will wait forever
     * 
     * @return String containing HTTP request headers
     */
    protected String readRequest() {
        logger.debug(STRINGS[3]);
        StringBuffer request = new StringBuffer();
        try {
            String line = "";
            // A null from readLine at end of stream becomes an empty string, so both end of stream
            // and the blank line after the headers stop the loop; each kept line gets a newline
            // appended.
            while (!"".equalsIgnoreCase((line = reader.readLine()) == null ? "" : line)) {
                request.append(line).append("\n");
            }
            logger.trace(STRINGS[2] + stripTrailer(request.toString()));
            return request.toString();
        } catch (Exception e) {
            logger.error(STRINGS[1], e);
            return "";
        }
    }

    protected void startInputDrain() {
        logger.debug(STRINGS[0]);
        Thread drainer = new Thread(new InputDrainer(this));
        drainer.start();
    }

    protected void notifyListeners(Message message) {
        Iterator<MessageListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            MessageListener listener = iterator.next();
            try {
                // A failing listener is logged and skipped so the remaining listeners still
                // receive the message.
                listener.onMessage(message);
            } catch (Exception e) {
                logger.error(STRINGS[6] + listener + STRINGS[7], e);
            }
        }
    }

    protected String stripTrailer(String str) {
        try {
            // If the marker is absent, indexOf gives -1, substring throws, and the catch returns
            // the whole string unchanged.
            return str.substring(0, str.indexOf(STRINGS[8]));
        } catch (IndexOutOfBoundsException e) {
            return str;
        }
    }

    @Override
    public HttpHandler clone() {
        try {
            // A new object is built through the public no-argument constructor instead of
            // Object.clone, so socket, streams and session id start unset; listeners are copied
            // into a new set, keeping later changes to either handler separate.
            AbstractHttpHandler handler = (AbstractHttpHandler) this.getClass().newInstance();
            // add listeners
            handler.listeners = new CopyOnWriteArraySet<MessageListener>(listeners);
            return handler;
        } catch (InstantiationException e) {
            logger.error(STRINGS[5] + e);
            throw new AssertionError(e);
        } catch (IllegalAccessException e) {
            logger.error(STRINGS[4] + e);
            throw new AssertionError(e);
        }
    }

    public static int flag = 0;

}
