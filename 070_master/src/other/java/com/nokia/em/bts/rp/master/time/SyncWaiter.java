package com.nokia.em.bts.rp.master.time;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class SyncWaiter extends BackgroundTask {

	private final SyncListener listener;
	final MasterTimeSource outer;

	/**
	 * Constructs sync waiter.
	 */
	SyncWaiter(MasterTimeSource outer, SyncListener listener) {
		this.outer = outer;
		this.listener = listener;
	}
	
    @Override
    protected Object doInBackground() throws Exception {
        boolean waitFirst = MasterTimeSource.toggle;
        synchronized (this.outer.lock) {
            this.outer.log.debug(messages[0]);
            if (waitFirst) {
                BaseMessage.flag = !BaseMessage.flag;
            }
            while (true) {
	            if (!waitFirst && (this.outer.isSynced() || this.outer.changed)) {
		            this.outer.log.debug(messages[1]
		                +  this.outer.timeZone.getID() + " " + this.outer.timestamp);
		            return Boolean.TRUE;
	            }
	            this.outer.lock.wait();
	            waitFirst = false;
            }
        }
    }

	@Override
	protected void onPostExecute() {
		if (this.outer.isSynced()) {
			this.listener.onSynced();
			if (!MasterTimeSource.toggle)
				return;
		}
		this.listener.onUnsynced();
	}
	
	private static final String[] messages = new String[2];

	static {
		int n = 0;
		String m;
		m = "<\"`w\u000f\f\"sl5\"  q w%br\"+0whRE";
		messages[n++] = decode(m);
		m = "{7lk<DE{3)l-=nv,Vfjr3(fc";
		messages[n++] = decode(m);
	}	

	/**
	 * Restores an obfuscated message string.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int k;
			switch (n % 5) {
			case 0:
				k = 25;
				break;
			case 1:
				k = 110;
				break;
			case 2:
				k = 21;
				break;
			case 3:
				k = 35;
				break;
			default:
				k = 101;
				break;
			}
			chars[n] = (char) (chars[n] ^ k);
		}
		return new String(chars).intern();
	}
}
