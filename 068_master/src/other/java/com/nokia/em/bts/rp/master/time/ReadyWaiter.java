package com.nokia.em.bts.rp.master.time;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Task that waits until the time service is ready and notifies the listener.
 */
class ReadyWaiter extends AsyncTask {
    /**
     * Synchronization listener
     */
    private final SyncListener listener;
    /**
     * Owning clock
     */
    final MasterClock outer;
    /**
     * Log message texts, stored encoded.
     */
    private static final String[] MESSAGES = {
            decode(""),
            decode("")
    };

    /**
     * Creates instance of waiter service.
     * @param outer Owning clock
     * @param listener Sync listener
     */
    ReadyWaiter(MasterClock outer, SyncListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    protected Object runTask() throws Exception {
        int count = MasterClock.updates;
        synchronized (outer.lock) {
            outer.log.debug(MESSAGES[0]);
            boolean waitFirst = false;
            if (count != 0) {
                BaseMessage.req++;
                waitFirst = true;
            }
            while (waitFirst || (!outer.isReady() && !outer.cancelled)) {
                outer.lock.wait();
                waitFirst = false;
            }
            outer.log.debug(MESSAGES[1] + outer.timeZone.getID() +
                    ' ' + outer.offset);
        }
        return Boolean.TRUE;
    }

    @Override
    protected void onDone() {
        if (outer.isReady()) {
            listener.onReady();
            if (MasterClock.updates == 0) {
                return;
            }
        }
        listener.onNotReady();
    }

    /**
     * Decodes an encoded message text.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            chars[index] ^= mask(index);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Gives the mask for the character at the given position.
     */
    private static int mask(int index) {
        switch (index % 5) {
            case 0:
                return 20;
            case 1:
                return 1;
            case 2:
                return 24;
            case 3:
                return 121;
            default:
                return 124;
        }
    }
}
