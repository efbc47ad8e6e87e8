package com.nokia.em.bts.common.core;

/**
 * Convenience base class for {@link ConnectionListener}s with default implementations
 */
public abstract class AbstractConnectionListener implements ConnectionListener {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent ev) throws Exception {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectionResumed() throws Exception {
        // Nothing to do
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectionAborted() throws Exception {
        // Nothing to do
    }

}
