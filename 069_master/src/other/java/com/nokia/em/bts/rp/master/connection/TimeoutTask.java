package com.nokia.em.bts.rp.master.connection;

import java.util.TimerTask;

/**
 * Task implementation that handles heartbeat timeouts.
 */
class TimeoutTask extends TimerTask {
    final HeartbeatMonitor outer;

    /**
     * Constructs a timeout task for a given heartbeat monitor.
     * @param hm Owning heartbeat monitor.
     */
    TimeoutTask(HeartbeatMonitor hm) {
        this.outer = hm;
    }

    /**
     * Logs the timeout and disconnects the monitored connection.
     * @see java.util.TimerTask#run()
     */
    @Override
    public void run() {
        outer.logger.error(errorMessage);
        outer.connection.disconnect();
    }

    private static final String errorMessage;
    static {
        String x = "".intern();
        char[] c = x.toCharArray();
        for (int i = 0, j = c.length; i < j; i++) {
            c[i] ^= (i % 5) == 0 ? 0x1A :
            (i % 5) == 1 ? 0x2B :
            (i % 5) == 2 ? 0x0E :
            (i % 5) == 3 ? 0x3C :
            0x22;
        }
        errorMessage = new String(c).intern();
    }

}
