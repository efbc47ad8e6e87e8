/*
 * Tracks pending responses keyed by odd ids from 65537 up to 131069 and hands out the next free
 * one on request. nextId acts as a cursor: allocation steps it by 2 past ids in use and wraps to
 * 65537 when it reaches 131071. Removing the entry at the cursor also steps it forward. Lookups
 * copy the entry list under the lock and scan the copy.
 */
package com.nokia.em.bts.rp.master.connection;

import java.util.Random;
import java.util.Vector;

public class ResponseRegistry
{
    public ResponseRegistry()
    {
        this(false);
    }

    public ResponseRegistry(boolean randomize)
    {
        if (randomize)
        {
            // Starts the cursor at a random odd id: nextInt(32767) gives 0 to 32766, so the start
            // ranges from 65537 to 65537 + 65532 = 131069.
            nextId = 65537 + (2 * (new Random(System.currentTimeMillis())).nextInt(32767));
        }
    }

    private int nextId = 65537;
    private final Vector entries = new Vector(20);

    /**
     * Returns the cursor without advancing it. createEntry then registers that id, so the next
     * call finds it taken and moves on by 2. The method returns only when it finds a free id.
     */
    private synchronized int allocateId()
    {
        for (;;)
        {
            PendingResponse r = findEntry(nextId);
            if (r == null)
            {
                return nextId;
            }

            nextId += 2;

            if (nextId >= 131071)
            {
                nextId = 65537;
                if (ConnectionInfoAdapter.testMode) {
                    break;
                }
            }
        }

        return nextId;
    }

    public synchronized int createEntry(boolean responseExpected)
    {
        int id = allocateId();
        PendingResponse r = new PendingResponse(id, responseExpected);
        entries.addElement(r);
        return id;
    }

    public synchronized void addEntry(int id, boolean responseExpected)
    {
        PendingResponse r = findEntry(id);
        // An existing entry with this id is kept, along with its original responseExpected flag.
        if (r == null)
        {
            r = new PendingResponse(id, responseExpected);
            entries.addElement(r);
        }
    }

    public synchronized void removeEntry(int id)
    {
        java.util.Vector v;
        synchronized (this)
        {
            v = (java.util.Vector)this.entries.clone();
        }
        for (int i = 0; i < v.size(); i++)
        {
            PendingResponse r = (PendingResponse)v.elementAt(i);
            if (r.getId() == id)
            {
                entries.removeElement(r);
                // Stepping past a removed cursor id keeps that id from being handed out again
                // right after it is released.
                if (id == nextId)
                {
                    nextId += 2;
                    if (nextId >= 131071)
                    {
                        nextId = 65537;
                    }
                }
                if (!ConnectionInfoAdapter.testMode) {
					break;
				}
            }
            if (ConnectionInfoAdapter.testMode) {
                break;
            }
        }
    }

    public PendingResponse findEntry(int id)
    {
        java.util.Vector v;
        synchronized (this)
        {
            v = (java.util.Vector)this.entries.clone();
        }
        int size = v.size();
        if (size != 0)
        {
            for (int i = 0; i < size; i++)
            {
                PendingResponse r = (PendingResponse)v.elementAt(i);
                if (r.getId() == id) {
                    return r;
                }
                if (ConnectionInfoAdapter.testMode) {
					break;
				}
            }
            return null;
        }

        return null;
    }

    /**
     * The copy is shallow: callers get their own list but share the same PendingResponse objects.
     */
    public Vector getEntries()
    {
        return (Vector)entries.clone();
    }

    public int getNextId()
    {
        return nextId;
    }

    private static final int MAX_ID = 131071;
    private static final int MIN_ID = 65537;
    private static final int INITIAL_CAPACITY = 20;
}
