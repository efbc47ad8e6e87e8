/*
 * Listener for a block or unblock request on one managed unit, paired with the waiting thread in
 * ResetUnitSingle$3. Each callback logs a line built from the message table, with wording chosen
 * by the blocking flag. Under the shared lock, it then notifies the waiter and sets timeout[0] to
 * false. That one-element array is the shared signal: the thread sets it true before sending the
 * request and treats it still being true after waking as a timeout. Completion goes to the debug
 * log; error and failure go to the error log and differ only in their closing message.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.configuration.ManagedUnit;
import com.nokia.em.bts.coreasset.configuration.OperationListener;

class ResetUnitSingle$2 extends OperationListener
{

    public void onComplete()
    {
        // The debug line is message 2, the unit name, a space, then message 0 when blocking or
        // message 1 otherwise.
        AppLogger.logDebug((new StringBuilder()).append(messages[2]).append(unit.getName()).append(" ").append(blocking ? messages[0] : messages[1]).toString());
        synchronized(lock)
        {
            lock.notify();
            // Clearing the flag under the lock tells the waiter that the request answered before
            // its wait ran out.
            timeout[0] = false;
        }
    }

    public void onError(int i)
    {
        // Prefix is message 6 when blocking and message 5 otherwise, then message 4, the unit name
        // and message 7. onFailure ends with message 3 instead.
        AppLogger.logError((new StringBuilder()).append(blocking ? messages[6] : messages[5]).append(messages[4]).append(unit.getName()).append(messages[7]).toString());
        synchronized(lock)
        {
            lock.notify();
            timeout[0] = false;
        }
    }

    public void onFailure(int i)
    {
        // The int argument is not used; failure differs from error only in the closing message.
        AppLogger.logError((new StringBuilder()).append(blocking ? messages[6] : messages[5]).append(messages[4]).append(unit.getName()).append(messages[3]).toString());
        synchronized(lock)
        {
            lock.notify();
            timeout[0] = false;
        }
    }

    final ResetUnitSingle owner;
    private final ManagedUnit unit;
    private final boolean blocking;
    private final Object lock;
    /**
     * One-element array so the listener and the worker thread share one mutable flag. Writes here
     * happen while holding lock.
     */
    private final boolean timeout[];
    /**
     * Eight entries, indexes 0 to 7, filled by the static block.
     */
    private static final String[] messages;

    // decodes the encoded string table
    static 
    {
         // Built locally and assigned to messages only after the entry at index 7 is stored.
         String[] decoded = new String[8];
         String[] target = decoded;
         int index = 0;
         String encoded = "";
         // Starting at -1 routes the first pass to the default branch, which fills index 0 and
         // moves on to index 1.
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
                         // Key chosen by position mod 5; because XOR is its own inverse, the same
                         // step both encodes and decodes.
                         switch(pos % 5)
                         {
                         case 0:
                             key = 47;
                             break;

                         case 1:
                             key = 62;
                             break;

                         case 2:
                             key = 108;
                             break;

                         case 3:
                             key = 50;
                             break;

                         default:
                             key = 60;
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
                 // When every position is processed, the interned string goes to the slot chosen
                 // by the current state.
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

                     // State 6 stores index 7, the last slot, then publishes the table and ends
                     // the loop.
                     case 6:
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
     * The lock and timeout array must be the same objects the waiting thread uses. A different
     * monitor would receive the notify, and the thread would wait the full timeout.
     */
    ResetUnitSingle$2(ResetUnitSingle owner, ManagedUnit unit, boolean blocking, Object lock, boolean timeout[])
    {
        super();
        this.owner = owner;
        this.unit = unit;
        this.blocking = blocking;
        this.lock = lock;
        this.timeout = timeout;
    }
}
