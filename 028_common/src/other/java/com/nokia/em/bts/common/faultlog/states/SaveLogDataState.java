/*
 * Models the fault-log state that waits for the device's reply after log data has been saved, and
 * turns that reply into a success, timeout or failure notification. While it is active it reports
 * not ready and connected. Only a response code or a connection interruption is accepted, and both
 * end by installing a new IdleState. Each of the other ten handlers throws IllegalStateException
 * with a different message from the table, so a request made during the save is refused and is not
 * queued.
 */
package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.faultlog.service.FaultLogContext;
import com.nokia.em.bts.common.faultlog.service.FaultLogEvents;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.util.List;
import java.util.Map;

public class SaveLogDataState implements FaultLogState {
    
    /**
     * Ten entries, one for each rejecting handler, using indexes 0 to 9 with none repeated. The
     * encoded array below must keep the same length.
     */
    private static final String[] errorMessages = new String[10];
    
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        for (int i = 0; i < encoded.length; i++) {
            errorMessages[i] = decode(encoded[i]);
        }
    }

    // Messages are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Same cycling scheme as FetchCategoriesState but with different key values, so the
            // encoded text of one class will not decode correctly in the other.
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean isReady() {
        // Not ready while the save is outstanding, the reverse of FetchCategoriesState.
        return false;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public void handleRequest(FaultLogContext context,
                              FaultLogEvents.EventKind request, FaultLogEvents.EventPayload data)
    {
        throw new IllegalStateException(errorMessages[9]);
    }
    
    @Override
    public void onRestoreDefaults(FaultLogContext context) {
        throw new IllegalStateException(errorMessages[3]);
    }
    
    @Override
    public void onCounterReport(FaultLogContext context, int counter, Map<Long, Long> categoriesModel) {
        throw new IllegalStateException(errorMessages[0]);
    }
    
    @Override
    public void onMapUpdate(FaultLogContext context, Map<Long, Long> additions) {
        throw new IllegalStateException(errorMessages[6]);
    }
    
    @Override
    public void onEnable(FaultLogContext context) {
        throw new IllegalStateException(errorMessages[8]);
    }
    
    @Override
    public void onRefresh(FaultLogContext context) {
        throw new IllegalStateException(errorMessages[5]);
    }
    
    @Override
    public void onLogCategoriesSaved(FaultLogContext context,
        List<TechLogFile> categories)
    {
        // Category results are handled only by FetchCategoriesState, so they are refused while a
        // save is pending.
        throw new IllegalStateException(errorMessages[1]);    
    }
    
    @Override
    public void onCancel(FaultLogContext context) {
        throw new IllegalStateException(errorMessages[2]);
    }
    
    @Override
    public void onReset(FaultLogContext context) {
        throw new IllegalStateException(errorMessages[4]);    
    }

    @Override
    public void onConnectionInterrupt(FaultLogContext context,
            ConnectionEvent event) {
        // The interruption is reported before the switch to idle, which means no response code is
        // processed after it.
        context.notifyConnectionInterrupt(event);
        context.setState(new IdleState());
    }
    
    @Override
    public void onTimeoutResponse(FaultLogContext context, int request) {
        // Unlike FetchCategoriesState, a timeout here arrives as response code 68 and not through
        // this callback.
        throw new IllegalStateException(errorMessages[7]);
    }
    
    @Override
    public void onResponseCode(FaultLogContext context, int returnCode) {
        // 36 gives success and 68 gives timeout failure. Any other value, for example 1 or -1,
        // gives a general failure. All three branches end in idle, so this state never handles two
        // responses.
        if (36 == returnCode) {
            context.notifySaveLogDataLevelSuccess();
            context.setState(new IdleState());
        } else if (68 == returnCode) {
            context.notifySaveLogDataLevelTimeoutFailure();
            context.setState(new IdleState());
        } else {
            context.notifySaveLogDataLevelFailure();
            context.setState(new IdleState());        
        }
    }
    
    @Override
    public boolean isTerminal() {
        // Not terminal, because every accepted event leads to IdleState.
        return false;
    }
}
