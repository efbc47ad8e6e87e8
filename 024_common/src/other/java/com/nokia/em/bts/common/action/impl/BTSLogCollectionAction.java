/*
 * The task manages one LogCollection. getCollection creates it without opening it, while execute
 * replaces a disposed collection with a new one and opens it.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.logcollection.LogCollection;

public class BTSLogCollectionAction extends BTSAction<BTSLogCollectionAction.LogCollectionTask> {

    public BTSLogCollectionAction() { super(BTSLogCollectionAction.class); }

    public LogCollection getLogCollection() {
        return getTask().getCollection();
    }

    @Override
    public LogCollectionTask createTask() {
        return new LogCollectionTask();
    }

    protected static class LogCollectionTask implements ActionTask {
        private LogCollection collection;

        /**
         * Creates the collection on demand but does not open it. Only execute calls open.
         */
        public LogCollection getCollection() {
            if (collection == null) {
                collection = new LogCollection();
            }
            return collection;
        }

        @Override
        public void execute() {
            // A disposed collection is never reopened.
            if (collection == null || collection.isDisposed()) {
                collection = new LogCollection();
            }
            collection.open();
        }
    }
}
