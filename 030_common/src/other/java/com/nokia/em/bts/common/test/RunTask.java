/*
 * Runs one results fetch for a TestRunPresenter off the calling thread, then decides which dialog,
 * if any, to show. construct fires the presenter's start event and blocks in awaitResults until
 * results arrive or the wait runs out. finished fires the finish event and reads the presenter's
 * firstRun and ready flags, which awaitResults and onResults set, to pick the dialog.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class RunTask extends BackgroundTask {
	private static final String[] STRINGS;

	// Decodes the string table used by this class
	static {
		String[] table = new String[3];
		String[] target = table;
		int slot = 0;
		String encoded = "";
		int step = -1;
		decode: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int remaining = length;
			char[] buffer = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int index = pos;
					while (true) {
						char c = work[index];
						int key;
						switch (pos % 5) {
							case 0:
								key = 45;
								break;
							case 1:
								key = 76;
								break;
							case 2:
								key = 118;
								break;
							case 3:
								key = 126;
								break;
							default:
								key = 17;
								break;
						}
						work[index] = (char) (c ^ key);
						pos++;
						if (remaining != 0) {
							break;
						}
						work = buffer;
						index = remaining;
					}
					state = 1;
					continue;
				}
				if (remaining <= pos) {
					String value = new String(buffer).intern();
					switch (current) {
						case 0:
							target[slot] = value;
							target = table;
							slot = 2;
							encoded = "";
							step = 1;
							continue decode;
						case 1:
							target[slot] = value;
							STRINGS = table;
							break decode;
						default:
							target[slot] = value;
							target = table;
							slot = 1;
							encoded = "";
							step = 0;
							continue decode;
					}
				}
				state = 0;
			}
		}
	}

    /**
     * Shared with the presenter: this task reads and clears its firstRun flag and reads its ready,
     * model and messages fields directly.
     */
    final TestRunPresenter presenter;

    RunTask(TestRunPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    /**
     * Blocks for up to the presenter's wait timeout. The returned value is constant, so the
     * outcome is read later from presenter state, not from this result.
     */
    public Object construct() {
        presenter.fireEvent(0);
	    presenter.awaitResults();
	    return Boolean.TRUE;
    }

    public void finished() {
    	presenter.fireEvent(1);

		// In preview state no dialog is shown at all, and firstRun is left unchanged.
		if (FactoryMode.getInstance().getCurrentSession().isInPreviewState()){
			return;
		} else {
			boolean res = presenter.model.hasActiveItems();
			// The first completed run shows the table only when some item is still active and
			// never shows the option dialog. Clearing firstRun here makes later runs use the ready
			// check instead.
			if (presenter.firstRun) {
				if (res) {
					presenter.getTestView().showDialog();
				}
				presenter.firstRun = false;
				return;
			}
        	// ready is true only when onResults delivered data. A timeout callback or a wait that
        	// ran out leaves it false and falls through to the option dialog.
        	if (presenter.ready) {
        		presenter.getTestView().showDialog();
        		return;
        	}
        	// The three message keys come from this class's own table and are resolved through the
        	// presenter's bundle.
        	Dialogs.showOptionDialog(presenter.getTestView(),presenter.messages.getMessage(STRINGS[1]),
        			presenter.messages.getMessage(STRINGS[0]),presenter.messages.getMessage(STRINGS[2]),null);
	    }
    }
}
