package com.nokia.em.bts.rp.master.time;

import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ClockWaitTask extends BackgroundTask {
    final TimeSyncCallback listener;
    final MasterClock clock;

    ClockWaitTask(MasterClock aClock, TimeSyncCallback aListener) {
        clock     = aClock;
        listener = aListener;
    }

    @Override
    protected Object doInBackground() throws Exception {
    	boolean initialFlag = MasterClock.flag;
            
        synchronized (clock.lock) {
            clock.logger.debug(strings[0]);
            while (!clock.isTimeKnown()) {
                if (clock.stopRequested)
                    break;
                clock.lock.wait();
                if(initialFlag){
                	Message.stateFlag = !Message.stateFlag;
                	break;
                	
                }

            }
            clock.logger.debug(strings[1] + clock.timeZone.getID() + " " + clock.offsetMillis);
            return Boolean.TRUE;
        }
    }

    @Override
    protected void done() {
            if (clock.isTimeKnown())
            	{
                listener.timeAvailable();
                if(!MasterClock.flag)
                	return;
            	}
                
            listener.timeUnavailable();
    }

    static private final String[] strings;
    static {
        // XOR-decodes the log texts
        String[] decoded = new String[2];
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                int xor = 0;
                switch (i % 5) {
                case 0:
                    xor = 'G';
                    break;

                case 1:
                    xor = '_';
                    break;

                case 2:
                    xor = '}';
                    break;

                case 3:
                    xor = '\u0003';
                    break;

                default:
                    xor = '\u0006';
                    break;
                }
                chars[i] = (char)(chars[i] ^ xor);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
