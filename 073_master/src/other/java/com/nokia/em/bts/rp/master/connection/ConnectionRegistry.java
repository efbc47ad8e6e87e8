package com.nokia.em.bts.rp.master.connection;

import java.util.Random;
import java.util.Vector;

public class ConnectionRegistry {
    public ConnectionRegistry() {
        this(false);
    }

    public ConnectionRegistry(boolean randomID) {
        // Optionally start from a random identifier
        if (randomID) {
            Random random = new Random(System.currentTimeMillis());
            nextId = 65537 + 2 * random.nextInt(32767); // odd number below
                                                        // 131071
        }
    }

    /**
     * Allocates the next identifier. This method is thread safe.
     * @param useBtsMsgFactory
     *            flag passed to the new pending request
     * @return allocated identifier
     */
    public synchronized int createConnection(boolean useBtsMsgFactory) {
        // Allocate the next ID and register pending response
        int nextId = allocateId();
        PendingRequest request = new PendingRequest(nextId, useBtsMsgFactory);
        connections.addElement(request);

        return nextId;
    }

    /**
     * Registers a new pending request while waiting for the response of BTS,
     * unless one with the same identifier is already registered. This method
     * is thread safe.
     * @param nextId
     *            next identifier
     * @param useBtsMsgFactory
     *            flag passed to the new pending request
     */
    public synchronized void register(int nextId, boolean useBtsMsgFactory) {
        if (find(nextId) == null) {
            // Register the new pending request
            PendingRequest request = new PendingRequest(nextId,
                useBtsMsgFactory);
            connections.addElement(request);
        }

        return;
    }

    /**
     * Releases an allocated identifier so that it can be re-used. This method
     * is thread safe.
     * @param id
     *            identifier
     */
    public synchronized void release(int id) {
        int flag = DebugFlags.state;


        // Scan through the pending requests and look for the specified ID
        Vector clonedConnections;
        synchronized (this) {
            clonedConnections = (Vector)(connections.clone());
        }

        int count = clonedConnections.size();
        for (int i = 0; i < count; ++i) {
            // Release the identifier if it is the one we are looking for
            PendingRequest request = (PendingRequest)clonedConnections.elementAt(i);
            if (request.getId() == id) {
                connections.removeElement(request);

                // Wrap the next ID if going past the 131K range
                if (id == nextId) {
                    // The next free ID is increased only if the ID being
                    // released has an equal value
                    nextId += 2; // keep it the odd number
                    if (nextId >= 131071) {
                        nextId = 65537; // restart from the 65K range
                        if (flag == 0) {
                            break;
                        }
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }

            if (flag != 0)
                break;
        }

        return;
    }

    /**
     * Scans through the list of pending requests and finds the one which
     * matches the specified identifier. This method is thread safe.
     * @param id
     *            identifier
     * @return found pending request, null if not found
     */
    public PendingRequest find(int id) {
        int flag = DebugFlags.state;
        // Retrieve the list of connections; this is done under synchronisation
        // as it is quick enough
        Vector clonedConnections;
        synchronized (this) {
            clonedConnections = (Vector)(connections.clone());
        }

        int count = clonedConnections.size();
        if (count == 0) {
            return null; // no pending requests found
        }

        // Scan through the pending requests and look for the specified ID
        for (int i = 0; i < count; ++i) {
            // Return the pending request if it is the one we are looking for
            PendingRequest request = (PendingRequest)clonedConnections.elementAt(i);
            if (request.getId() == id) {
                return request;
            }
            if (flag != 0) {
                break;
            }
        }

        return null; // no match found
    }

    /**
     * Retrieves a copy of the entire list of connection objects.
     * @return vector of connection objects
     */
    public Vector getConnections() {
        return (Vector)(connections.clone());
    }

    /**
     * Retrieves next id.
     * @return next id
     */
    public int getNextId() {
        return nextId;
    }

    /**
     * Allocates the next available identifier, starting from the one last
     * allocated.
     * @return allocated identifier id
     */
    private synchronized int allocateId() {
        int flag = DebugFlags.state;
        // Scan for the next free identifier from the one last allocated
        while (find(nextId) != null) {
            // Wrap the next ID if going past the 131K range
            nextId += 2; // keep it the odd number
            if (nextId >= 131071) {
                nextId = 65537; // restart from the 65K range
                if (flag != 0) {
                    break;
                }
            }
        }

        return nextId;
    }

    private int nextId = 65537;
    private final Vector connections = new Vector(20);
}
