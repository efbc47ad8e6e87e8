/*
 * The task opens a SiteInfoDialog given a one-element array that holds one localized string. The
 * string is looked up by a stored key in the bundle for HistoryTask's class. The task is built on
 * first run and reused afterwards, because recreation on interrupt is not enabled here.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

public class BTSClockFrequencyHistoryAction extends
        BTSAction<ActionTask> {
    public BTSClockFrequencyHistoryAction() {
        super(BTSClockFrequencyHistoryAction.class);
    }

    @Override
	public ActionTask createTask() {
    	return createHistoryTask();
    }
    
    /**
     * createTask delegates here. The return type is the private HistoryTask.
     */
    protected HistoryTask createHistoryTask() {
    	return new HistoryTask();
    }

    private static class HistoryTask implements ActionTask {

        @Override
        public void execute() {
            // A new dialog is constructed on each execute, and the label is resolved from the
            // bundle at that moment.
            new SiteInfoDialog()
                    .show(new String[] { resources.getString(label) });
        }

        /**
         * Initialised once per task instance, when the task is created.
         */
        private MessageBundle resources = MessageBundleFactory.getDefault().getBundle(
                getClass());
    	/**
    	 * Initialised when HistoryTask loads and used as the bundle key in execute.
    	 */
    	private static final String label = unmask("");

        // Reverses the XOR mask on stored strings.
        private static String unmask(String text) {
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 53;
                        break;
                    case 2:
                        key = 103;
                        break;
                    case 3:
                        key = 14;
                        break;
                    default:
                        key = 77;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }
    
}
