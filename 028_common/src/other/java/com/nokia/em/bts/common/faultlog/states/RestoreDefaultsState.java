/*
 * Implements the fault log state that holds while a restore of default logging categories is
 * pending. Only two inputs are handled: a response result code, which tells the context the
 * outcome, and a connection event, which reports the interruption. Both of them put a new
 * IdleState on the context. Every other operation throws IllegalStateException with a message
 * taken from the static strings table, so this state never starts new work of its own.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.faultlog.service.FaultLogContext;
import com.nokia.em.bts.common.faultlog.service.FaultLogEvents;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.util.List;
import java.util.Map;

public class RestoreDefaultsState implements FaultLogState
{

    /**
     * Events are rejected while a restore is pending; the message is entry 6 of the table.
     */
    public void processEvent(FaultLogContext context, FaultLogEvents.EventKind eventKind, FaultLogEvents.EventPayload eventPayload)
            throws IllegalStateException
    {
        throw new IllegalStateException(strings[6]);
    }

    public void startLogCollection(FaultLogContext context) throws IllegalStateException
    {
        throw new IllegalStateException(strings[3]);
    }

    public void cancelLogCollection(FaultLogContext context) throws IllegalStateException
    {
        throw new IllegalStateException(strings[2]);
    }

    public void saveLoggingCategories(FaultLogContext context) throws IllegalStateException
    {
        throw new IllegalStateException(strings[8]);
    }

    public void loadLoggingCategories(FaultLogContext context) throws IllegalStateException
    {
        throw new IllegalStateException(strings[9]);
    }

    public void restoreDefaultLoggingCategories(FaultLogContext context) throws IllegalStateException
    {
        throw new IllegalStateException(strings[1]);
    }

    /**
     * The context is switched to idle before notifying, so whatever the notification triggers runs
     * with the context already idle. Example: i = 36 notifies success, i = 68 notifies a timeout
     * failure, and any other code, such as 0, notifies a generic failure.
     */
    public void processResponse(FaultLogContext context, int i) throws IllegalStateException
    {
        context.setState(new IdleState());
        if(36==i)
        {
            context.notifyRestoreDefaultSuccess();
        }
        else if(68==i)
        {
            context.notifyRestoreDefaultTimeOutFailure();
        }
        else
        {
            context.notifyRestoreDefaultFailure();
        }
    }

    /**
     * Unlike processResponse, the interruption is reported before returning to idle, and no
     * restore outcome is notified on this path.
     */
    public void processConnectionEvent(FaultLogContext context, ConnectionEvent connectionEvent) throws IllegalStateException
    {
        context.notifyConnectionInterrupt(connectionEvent);
        context.setState(new IdleState());
    }

    public void processLoggingCategoriesSuccess(FaultLogContext context, List<TechLogFile> list) throws IllegalStateException
    {
        throw new IllegalStateException(strings[4]);
    }

    public void processSaveLoggingCategoriesResponse(FaultLogContext context, int i) throws IllegalStateException
    {
        throw new IllegalStateException(strings[7]);
    }

    public boolean isIdle()
    {
        return false;
    }

    public boolean isSaveLoggingCategoriesInProgress()
    {
        return false;
    }

    /**
     * Of the three state queries, only this one returns true here, marking the restore-in-progress
     * state.
     */
    public boolean isRestoreDefaultInProgress()
    {
        return true;
    }

    public void processMissingGapWithId(FaultLogContext context, int id, Map<Long, Long> missingGap) throws IllegalStateException
    {
        throw new IllegalStateException(strings[0]);
    }

    public void processMissingGap(FaultLogContext context, Map<Long, Long> missingGap) throws IllegalStateException
    {
        throw new IllegalStateException(strings[5]);
    }

    /**
     * Exception messages looked up by index in the methods above, filled once by the static
     * initializer.
     */
    private static final String[] strings;

    /**
     * Builds the message table by XOR-ing each character with one of five key characters chosen by
     * its position modulo 5, then interning the result.
     */
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // every string is decoded at least once, even when it has at most one character
            do
            {
                char key;
                // Example: position 7 gives 7 % 5 = 2, so key 'W' is used, and positions 0 to 4
                // cycle through all five keys.
                switch(position % 5)
                {
                case 0:
                    key = '#';
                    break;

                case 1:
                    key = 'l';
                    break;

                case 2:
                    key = 'W';
                    break;

                case 3:
                    key = '}';
                    break;

                default:
                    key = '\035';
                    break;
                }
                chars[position] = (char)(chars[position] ^ key);
                position++;
            } while(position < chars.length);
            // Interning makes equal decoded messages share one canonical String instance.
            decoded[index] = (new String(chars)).intern();
        }
        strings = decoded;
    }
}
