/*
 * Listener for a reset request. When the request ends, whatever the outcome, it wakes the thread
 * waiting on the shared lock and marks the owning ResetUnitSingle as completed. On error or
 * failure it first logs the owner's error prefix, the unit name and a fixed message. It then marks
 * the shared OperationResult unsuccessful with error code 69, so the waiting side can read the
 * outcome after it wakes.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.configuration.OperationListener;

class ResetUnitSingle$1 extends OperationListener
{

    public void onComplete()
    {
        // Both steps run under the lock, so their order inside the block does not matter. A woken
        // waiter cannot resume until this block exits, and by then completed is already true.
        synchronized(lock)
        {
            lock.notify();
            owner.completed = true;
        }
    }

    public void onError(int i)
    {
        AppLogger.logError((new StringBuilder()).append(owner.errorPrefix).append(unitName).append(message).toString());
        // The result is updated before the lock is taken, so it is already set when the waiter
        // wakes.
        result.setSuccessful(false);
        result.setErrorCode(69);
        synchronized(lock)
        {
            lock.notify();
            owner.completed = true;
        }
    }

    public void onFailure(int i)
    {
        AppLogger.logError((new StringBuilder()).append(owner.errorPrefix).append(unitName).append(message).toString());
        // Same handling as onError; the int argument is ignored in both callbacks.
        result.setSuccessful(false);
        result.setErrorCode(69);
        synchronized(lock)
        {
            lock.notify();
            owner.completed = true;
        }
    }

    final ResetUnitSingle owner;
    private final Object lock;
    private final String unitName;
    private final OperationResult result;
    /**
     * Assigned once by the static block below.
     */
    private static final String message;

    // decodes the encoded message
    static 
    {
         // The same position-keyed XOR step as the string tables, with its own five keys. It runs
         // over a single string and stores the result in message.
         char[] chars = "".toCharArray();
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
                     switch(pos % 5)
                     {
                     case 0:
                         key = 10;
                         break;

                     case 1:
                         key = 73;
                         break;

                     case 2:
                         key = 116;
                         break;

                     case 3:
                         key = 75;
                         break;

                     default:
                         key = 92;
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
             if(limit <= pos)
             {
                 message = (new String(data)).intern();
                 break;
             }
             checkEnd = 0;
         }
    }

    /**
     * The lock must be the object the creator waits on, and the result the object it reads
     * afterwards; otherwise notify wakes no one and the error marks are lost.
     */
    ResetUnitSingle$1(ResetUnitSingle owner, Object lock, String unitName, OperationResult result)
    {
        super();
        this.owner = owner;
        this.lock = lock;
        this.unitName = unitName;
        this.result = result;
    }
}
