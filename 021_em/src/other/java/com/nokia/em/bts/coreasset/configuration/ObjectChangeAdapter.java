package com.nokia.em.bts.coreasset.configuration;

/**
 * <p><code>ObjectChangeAdapter</code> convenience implementation of an ObjectChangeListener.</p>
 */
public abstract class ObjectChangeAdapter implements ObjectChangeListener {

    /**
     * {@inheritDoc}
     */
    @Override
	public void objectRemoved() {
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public void objectRemoveFailed(final int theResult) {
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public void childAdded(final int theParentId, final int theChildId) {
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public void childRemoved(final int theParentId, final int theChildId) {
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public void objectChanged(BTSConfigObject theObject) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void objectRemoveRequested() {
    }
}
