package com.nokia.em.bts.rp.master.connection;

import java.util.Random;
import java.util.Vector;

/**
 * Class handing registration of request identifers and their dispatching to relevant waiters.
 */
public class RequestRegistry {

    /**
     * Constructs registry which will use sequential request identifiers starting from
     * {@link #MIN_ID}.
     */
    public RequestRegistry() {
        this (false);
    }

    /**
     * Constructs registry which optionally starts from a random request identifier.
     * @param useRandomIds flag for selecting the way ids are selected.
     */
    public RequestRegistry(boolean useRandomIds) {
        if (useRandomIds) {
            nextId = MIN_ID + new Random(System.currentTimeMillis()).nextInt((MAX_ID - MIN_ID) / 2) * 2;
        }
    }
    
    /**
     * Allocates new request identifier.
     * @param oneTime flag dictating whether to allocate one-time or persistent identifier.
     * @return allocated request identifier.
     */
    public synchronized int allocate(boolean oneTime) {
        int id = nextFreeId();
        RequestEntry entry = new RequestEntry(id, oneTime);
        entries.addElement(entry);
        return id;
    }
    
    /**
     * Ensures that specified request identifier has its request entry.
     * @param id request identifier.
     * @param oneTime flag passed to a newly created entry.
     */
    public synchronized void ensureEntry(int id, boolean oneTime) {
        if (find(id) == null) {
            RequestEntry entry = new RequestEntry(id, oneTime);
            entries.addElement(entry);
        }
    }

    /**
     * Notifies registry that specified request identifier is no longer used.
     * @param id request identifier.
     */
    public synchronized void release(int id) {
        Vector list;
        synchronized (this) {
            list = (Vector)entries.clone();
        }
        for (int i = 0, count = list.size(); i < count; i++) {
            RequestEntry entry = (RequestEntry)list.elementAt(i);
            if (entry.getId() == id) {
                entries.removeElement(entry);
                if (id == nextId) {
                    if ((nextId += 2) >= MAX_ID) {
                        nextId = MIN_ID;
                    }
                }
                break;
            }
        }
    }

    /**
     * Finds {@link RequestEntry request entry} for specified request identifier.
     * @param id identifier to query for.
     * @return found request entry or null if there is no such entry.
     */
    public RequestEntry find(int id) {
        Vector list;
        synchronized (this) {
            list = (Vector)entries.clone();
        }
        for (int i = 0, count = list.size(); i < count; i++) {
            RequestEntry entry = (RequestEntry)list.elementAt(i);
            if (entry.getId() == id) {
                return entry;
            }
        }
        return null;
    }
    
    /**
     * Takes snapshot of registered request entries.
     * @return vector of request entries.
     */
    @SuppressWarnings("unchecked")
    public Vector snapshot() {
        return (Vector)(entries.clone());
    }
    
    /**
     * Return value of the next allocated identifier.
     * @return request identifier.
     */ 
    public int getNextId() {
        return nextId;
    }
    
    private synchronized int nextFreeId() {
        while (find(nextId) != null) {
            if ((nextId += 2) >= MAX_ID) {
                nextId = MIN_ID;
            }
        }
        return nextId;
    }
    
    private int nextId = MIN_ID;
    private final Vector entries = new Vector(INITIAL_CAPACITY);

    private static final int MAX_ID = 0x1FFFF;
    private static final int MIN_ID = 0x10001;
    private static final int INITIAL_CAPACITY = 20;
}
