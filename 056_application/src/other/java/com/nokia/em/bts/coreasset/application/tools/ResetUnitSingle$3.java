/*
 * Worker thread that blocks or unblocks one managed unit and waits for the answer. If the unit is
 * in the state matching the requested direction (57 for blocking, 55 for unblocking), it arms the
 * shared timeout flag and sends the request with the given listener. It then waits on the lock for
 * at most the owner's waitTimeout, while the listener clears the flag and notifies when the
 * request ends. Otherwise no request is sent and only the final state line is logged. On every
 * path the thread then decrements the owner's pendingCount and notifies lockAll, so whoever waits
 * on that monitor learns that this thread has finished.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.configuration.ManagedUnit;
import com.nokia.em.bts.coreasset.configuration.OperationListener;

class ResetUnitSingle$3 extends Thread
{

    @Override
    public void run()
    {
        // Read once so that the request and logging decisions in this run all use one value.
        boolean flag = OperationResult.controlFlag;
        // Starts true, so that when no request is sent, the final state line is still logged.
        boolean logState = true;
        // Blocking in state 57 or unblocking in state 55 sends a request. For example, unblocking
        // a unit in state 57 skips straight to the final log.
        if((blocking && unit.getState() == 57) || (!blocking && unit.getState() == 55))
        {
            logState = false;
            // Armed before the request goes out, so a listener answer that arrives at once clears
            // it and the wait below is skipped.
            timeout[0] = true;
            AppLogger.logDebug((new StringBuilder()).append(blocking ? messages[7] : messages[8]).append(messages[9]).append(unit.getName()).append(messages[2]).toString());
            if(blocking)
            {
                // block is sent only when blocking; the unblock request below covers the
                // unblocking direction.
                unit.block(listener, owner.requestOptions);
            }
            // with the control flag set, the unblock request follows the block request
            if(!blocking || flag)
            {
                unit.unblock(listener, owner.requestOptions);
            }
            synchronized(lock)
            {
                try
                {
                    // the listener clears the flag and notifies when the request finishes
                    if(timeout[0])
                    {
                        // Checking the flag under the lock before waiting means an answer that
                        // arrived earlier is not missed. The wait ends on the listener's notify or
                        // after waitTimeout.
                        lock.wait(owner.waitTimeout);
                    }
                }
                catch(Exception exception) {}
            }
            // Still true means no callback cleared the flag within the wait. A timeout line is
            // logged, and the final state line follows only when the control flag is set.
            if(timeout[0])
            {
                AppLogger.logDebug((new StringBuilder()).append(messages[3]).append(unit.getName()).append(blocking ? messages[0] : messages[4]).append(messages[5]).toString());
                logState = flag;
            }
        }
        // Reached for units not in the expected state, or after a timeout with the flag set. A
        // request answered in time logs nothing here.
        if(logState)
        {
            AppLogger.logDebug((new StringBuilder()).append(messages[3]).append(unit.getName()).append(messages[6]).append(blocking ? messages[1] : messages[10]).toString());
        }
        // Decremented before the notify, so the count is already lower when the waiter on lockAll
        // is woken.
        owner.pendingCount--;
        // Runs on every path, including the one where no request was sent, so each started thread
        // notifies once.
        synchronized(lockAll)
        {
            lockAll.notify();
        }
    }

    final ResetUnitSingle owner;
    private final boolean blocking;
    private final ManagedUnit unit;
    private final boolean timeout[];
    private final OperationListener listener;
    private final Object lock;
    private final Object lockAll;
    /**
     * Eleven entries, indexes 0 to 10, filled by the static block.
     */
    private static final String[] messages;

    // decodes the encoded string table
    static 
    {
         // Filled locally and published to messages after the entry at index 10 is stored.
         String[] decoded = new String[11];
         String[] target = decoded;
         int index = 0;
         String encoded = "";
         int state = -1;
         decode: while(true)
         {
             int current = state;
             char[] chars = encoded.toCharArray();
             int length = chars.length;
             int pos = 0;
             int limit = length;
             char[] data = chars;
             int checkEnd;
             if(length <= 1)
             {
                 checkEnd = 0;
             } else
             {
                 checkEnd = 1;
             }
             while(true)
             {
                 if(checkEnd == 0)
                 {
                     char[] buffer = data;
                     int bufferPos = pos;
                     while(true)
                     {
                         char ch = buffer[bufferPos];
                         int key;
                         // Key picked by position mod 5; the XOR step is its own inverse.
                         switch(pos % 5)
                         {
                         case 0:
                             key = 55;
                             break;

                         case 1:
                             key = 35;
                             break;

                         case 2:
                             key = 118;
                             break;

                         case 3:
                             key = 13;
                             break;

                         default:
                             key = 7;
                             break;
                         }
                         buffer[bufferPos] = (char)(ch ^ key);
                         pos++;
                         if(limit != 0)
                         {
                             break;
                         }
                         buffer = data;
                         bufferPos = limit;
                     }
                     checkEnd = 1;
                     continue;
                 }
                 // When all positions are processed, the current state picks the slot for the
                 // interned string.
                 if(limit <= pos)
                 {
                     String value = (new String(data)).intern();
                     switch(current)
                     {
                     case 0:
                         target[index] = value;
                         target = decoded;
                         index = 2;
                         encoded = "";
                         state = 1;
                         continue decode;

                     case 1:
                         target[index] = value;
                         target = decoded;
                         index = 3;
                         encoded = "";
                         state = 2;
                         continue decode;

                     case 2:
                         target[index] = value;
                         target = decoded;
                         index = 4;
                         encoded = "";
                         state = 3;
                         continue decode;

                     case 3:
                         target[index] = value;
                         target = decoded;
                         index = 5;
                         encoded = "";
                         state = 4;
                         continue decode;

                     case 4:
                         target[index] = value;
                         target = decoded;
                         index = 6;
                         encoded = "";
                         state = 5;
                         continue decode;

                     case 5:
                         target[index] = value;
                         target = decoded;
                         index = 7;
                         encoded = "";
                         state = 6;
                         continue decode;

                     case 6:
                         target[index] = value;
                         target = decoded;
                         index = 8;
                         encoded = "";
                         state = 7;
                         continue decode;

                     case 7:
                         target[index] = value;
                         target = decoded;
                         index = 9;
                         encoded = "";
                         state = 8;
                         continue decode;

                     case 8:
                         target[index] = value;
                         target = decoded;
                         index = 10;
                         encoded = "";
                         state = 9;
                         continue decode;

                     // State 9 stores index 10, the last slot, then publishes the table and leaves
                     // the loop.
                     case 9:
                         target[index] = value;
                         messages = decoded;
                         break decode;

                     default:
                         target[index] = value;
                         target = decoded;
                         index = 1;
                         encoded = "";
                         state = 0;
                         continue decode;
                     }
                 }
                 checkEnd = 0;
             }
         }
    }

    /**
     * lock and timeout must be the objects shared with the listener, and lockAll is notified once
     * when run finishes.
     */
    ResetUnitSingle$3(ResetUnitSingle owner, boolean blocking, ManagedUnit unit, boolean timeout[], OperationListener listener, Object lock, Object lockAll)
    {
        super();
        this.owner = owner;
        this.blocking = blocking;
        this.unit = unit;
        this.timeout = timeout;
        this.listener = listener;
        this.lock = lock;
        this.lockAll = lockAll;
    }
}
