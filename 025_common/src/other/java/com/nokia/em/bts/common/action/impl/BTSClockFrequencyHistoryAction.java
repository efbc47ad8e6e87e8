/*
 * Shows a translated message in an info dialog each time the action executes. createHandler
 * delegates to createClockFrequencyHistoryHandler, and each handler gets its own translator.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.gui.siteinfo.BTSInfoOKDlg;

public class BTSClockFrequencyHistoryAction extends BTSAction
{
    public BTSClockFrequencyHistoryAction()
    {
        super(BTSClockFrequencyHistoryAction.class);
    }

    /**
     * Protected factory that createHandler delegates to, so a subclass can supply a different
     * handler without overriding createHandler itself.
     */
    protected ClockFrequencyHistoryHandler createClockFrequencyHistoryHandler()
    {
        return new ClockFrequencyHistoryHandler();
    }

    @Override
    protected ActionHandler createHandler()
    {
        return createClockFrequencyHistoryHandler();
    }

    private static class ClockFrequencyHistoryHandler implements ActionHandler
    {
        /**
         * The translator is looked up per handler instance and is keyed by the handler's own
         * runtime class.
         */
        private Translator log = TranslatorFactory.getInstance().getTranslator(getClass());

        @Override
        public void execute()
        {
            // The message is translated again on every execution rather than cached.
            String message = log.translate("");

           new BTSInfoOKDlg().showInfo(new String[]{message});
        }
    }
}
