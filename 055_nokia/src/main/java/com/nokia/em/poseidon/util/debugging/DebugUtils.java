/*
 * Builds a plain-text snapshot of every live thread from Thread.getAllStackTraces. Each thread
 * gets a header line with its name, id, state, priority, flags and group, then its frames one per
 * line under "Stack trace:". A blank line separates threads. The class holds only a static method,
 * and its private constructor prevents instances.
 */
package com.nokia.em.poseidon.util.debugging;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * This class is used to create thread dumps. 
 */
public final class DebugUtils {
    
    /**
     * Private so that the static-only class cannot be instantiated.
     */
    private DebugUtils() {
        super();
    }
    
    /**
     * Generates and returns thread dump.
     * 
     * @return Thread dump.
     */
    public static String generateThreadDump() {
        
        final StringBuilder dumpStr = new StringBuilder();
        dumpStr.append("Thread Dump:\n\n");
        
        // The frames are captured once here, and the dump follows this map's iteration order
        // without any sorting.
        final Map<Thread, StackTraceElement[]> threadDump = Thread.getAllStackTraces();
        final Iterator<Entry<Thread, StackTraceElement[]>> iter = threadDump.entrySet().iterator();
        while (iter.hasNext()) {
            
            final Entry<Thread, StackTraceElement[]> entry = iter.next();
            final Thread t = entry.getKey();
            dumpStr.append(new StringBuilder("Thread name=").append(t.getName())
                    .append(", id=").append(t.getId())
                    .append(", state=").append(t.getState())
                    .append(", priority=").append(t.getPriority())
                    .append(", alive=").append(t.isAlive())
                    .append(", daemon=").append(t.isDaemon())
                    .append(", interrupted=").append(t.isInterrupted())
                    .append(", group=").append(t.getThreadGroup())
                    .append("\n").toString());
            
            // The header is written for every thread, but the "Stack trace:" section only appears
            // when the thread currently reports frames; a thread that has already ended returns an
            // empty trace.
            if (t.getStackTrace().length > 0) {
                
                dumpStr.append("Stack trace:\n");
                for (StackTraceElement element : entry.getValue()) {
                    dumpStr.append(element);
                    dumpStr.append("\n");
                }
            }
            
            // A trailing blank line separates each thread's block from the next.
            dumpStr.append("\n");
        }
        
        return dumpStr.toString();
    }
}
