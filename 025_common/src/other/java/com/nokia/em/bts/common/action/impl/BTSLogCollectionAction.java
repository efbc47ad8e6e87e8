/*
 * Opens a log collection window, holding one LogCollection in the handler. getLogCollection
 * creates that instance lazily and returns the same one that execute opens. execute does not check
 * whether the window is already open; it only replaces a null or disposed instance and then calls
 * open.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.logcollection.LogCollection;

public class BTSLogCollectionAction extends BTSAction<BTSLogCollectionAction.LogCollectionTask>
{

    public BTSLogCollectionAction()
    {
        super(BTSLogCollectionAction.class);
    }

    public LogCollection getLogCollection()
    {
        return getHandler().getLogCollection();
    }

    protected LogCollectionTask createHandler()
    {
        return new LogCollectionTask();
    }

    protected static class LogCollectionTask implements ActionHandler
    {
        private LogCollection logCollection;

        public LogCollection getLogCollection()
        {
            // Lazy creation lets callers read the collection before the first execute.
            if (logCollection == null) {
                logCollection = new LogCollection();
            }

            return logCollection;
        }

        @Override
        public void execute()
        {

            // A disposed collection is replaced, so open always acts on a live instance.
            if (logCollection == null || logCollection.isDisposed()) {
                logCollection = new LogCollection();
            }

            logCollection.open();
        }
    }
}
