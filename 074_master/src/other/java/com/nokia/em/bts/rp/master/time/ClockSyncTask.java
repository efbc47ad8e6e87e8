package com.nokia.em.bts.rp.master.time;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ClockSyncTask extends WorkerThread {
    final MasterClock clock;
    private final SyncListener listener;
    // Log messages are stored XOR-encoded and decoded once when the class is loaded.
    private static final String[] LOG_MESSAGES = decode(new String[]{"6]E_\u0000a[u]+`[q\u0013)SrJ\u0018a\\5I\u000e<R", "6]E_\u0000a[u]+NE]\u00073[2MyL\u0005 H{l8GL\u0007 H{LmI7*E"});

    ClockSyncTask(MasterClock clock, SyncListener listener) {
        this.clock = clock;
        this.listener = listener;
    }

    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ keyAt(k));
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 22;
            case 1:
                return 102;
            case 2:
                return 79;
            case 3:
                return 4;
            default:
                return 22;
        }
    }

    @Override
    protected Object doInBackground() throws Exception {
        int flag = MasterClock.updateCount;
        synchronized (clock.lock) {
            clock.log.debug(LOG_MESSAGES[1]);
            if (flag != 0) {
                BaseMessage.syncCount++;
                clock.lock.wait();
            }
            while (!clock.isReady() && !clock.interrupted) {
                clock.lock.wait();
            }
            clock.log.debug(LOG_MESSAGES[0] + clock.timeZone.getID() + " " + clock.offsetMillis);
        }
        return true;
    }

    @Override
    protected void onFinished() {
        if (clock.isReady()) {
            listener.onSynchronized();
            if (MasterClock.updateCount == 0) {
                return;
            }
        }
        listener.onSyncFailed();
    }
}
