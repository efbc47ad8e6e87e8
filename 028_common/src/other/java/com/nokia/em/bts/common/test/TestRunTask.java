/*
 * Runs one test run as a background task for a controller. doInBackground reports the start, then
 * blocks in the controller's waitForResults. done reports the finish and returns without showing
 * anything if the current session is closed. On the first run it handles, it shows the view only
 * when the table has pending changes. On later runs it shows the view if results arrived, and
 * otherwise a message dialog.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * This class is responsible of executing the test run in background. UI thread
 * is not blocked and the test run rutine is completed & the test panel is
 * updated when the test is completed.
 * 
 */
class TestRunTask extends BackgroundTask {

	/**
	 * Reads and writes the controller's package-private fields directly.
	 */
	final BtsTestController controller;

	TestRunTask(BtsTestController controller) {
		this.controller = controller;
	}

	public Object doInBackground() {
		controller.dispatchEvent(0);

		controller.waitForResults();

		// Returns TRUE whether or not results arrived; done learns the outcome from the
		// controller's fields.
		return Boolean.TRUE;
	}

	public void done() {
		controller.dispatchEvent(1);

		if (FactoryFlags.getApplication().getCurrentSession().isClosed()) {
			return;
		}

		boolean itemChanged = controller.model.hasPendingChanges();

		if (controller.enabled) {
			if (itemChanged) {
				controller.getTestView().display();
			}

			// Clearing enabled sends every later run on to the result check below.
			controller.enabled = false;

			if (!BtsFlags.fallThrough) {
				return;
			}
		}

		if (controller.resultsReady) {
			controller.getTestView().display();

			if (!BtsFlags.fallThrough) {
				return;
			}
		}

		DialogFactory.showMessageDialog(controller.getTestView(), controller.messages.getString(decodedStrings[2]), controller.messages.getString(decodedStrings[1]), controller.messages.getString(decodedStrings[0]), null);
	
	}

    /**
     * Three strings used as translator keys for the dialog texts, filled in the static block
     * below.
     */
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[3];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
decode:
        do
        {
            int currentStep = step;
            String[] currentTarget = target;
            int currentIndex = index;
            String currentEncoded = encoded;
            int currentCase = currentStep;
            char chars[] = currentEncoded.toCharArray();
            for(int pos = 0; pos < chars.length; pos++)
                chars[pos] = (char)(chars[pos] ^ (pos % 5 != 2 ? pos % 5 != 1 ? pos % 5 != 0 ? pos % 5 != 3 ? 82 : 54 : 54 : 4 : 107));

            String decoded = (new String(chars)).intern();
            switch(currentCase)
            {
            case 0:
                currentTarget[currentIndex] = decoded;
                target = strings;
                index = 2;
                encoded = "";
                step = 1;
                continue decode;

            case 1:
                currentTarget[currentIndex] = decoded;
                decodedStrings = strings;
                break decode;
            }
            currentTarget[currentIndex] = decoded;
            target = strings;
            index = 1;
            encoded = "";
            step = 0;
        } while(true);
    }
}
