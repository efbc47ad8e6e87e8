/*
 * Base for parameter quick-change actions: each subclass supplies an empty model, which
 * createExecutable wraps in a new ParameterQuicklyChangeController. getExecutable reuses the
 * current controller only while it is sending and otherwise builds a new one. Protected helpers
 * read the received SCF from the SCFReceiver runtime service and look up RAML metadata by version.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.quicklychange.ParameterQuicklyChangeController;
import com.nokia.em.bts.common.quicklychange.ParameterQuicklyChangeModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;

/**
 * 
 * Base class for quickly change actions
 *
 */
public abstract class ParameterQuicklyChangeAction
        extends BTSAction<ParameterQuicklyChangeController> {
    
    protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    
    protected RAMLEntry myRAMLEntry;

	private static final long serialVersionUID = 1L;
    
    /**
     * Constructor
     * 
     */
    public ParameterQuicklyChangeAction() {
        super(ParameterQuicklyChangeAction.class);
    }
    
    @Override
    protected ParameterQuicklyChangeController createExecutable() {
        return new ParameterQuicklyChangeController(createParameterQuicklyChangeModel());
    }
    
    /**
     * Get empty model for parameters
     * 
     * @return parameter model
     */
    protected abstract ParameterQuicklyChangeModel createParameterQuicklyChangeModel();

    /**
     * Returns the scf from the scf receiver
     * 
     * @return RAMLEntry
     */
    protected RAMLEntry getRAMLEntry() {
        SCFReceiver scfReceiver = (SCFReceiver)PoseidonRuntime.getRuntime().
                getService(SCFReceiver.class);
        // Returns null until an SCF has been received, so callers must handle a missing entry.
        return scfReceiver.isSCFReceived() ? scfReceiver.getScfForQuickChange() : null;
    }
    
    protected RAMLMetaDataFile getMetaDataFile(String version) {
    	RAMLMetaDataFile metaData = RAMLUtils.getRAMLMetaDataFile(version);
        if (metaData == null) {
        	// The fallback reads SCFMajorVersion from the bundle of the runtime class, which is
        	// the subclass's bundle; the lookup result may still be null.
        	String currentVersion = myRB.getString("SCFMajorVersion");
        	metaData = RAMLUtils.getRAMLMetaDataFile(currentVersion);
        }
    	return metaData;
    }

    @Override
	public ParameterQuicklyChangeController getExecutable() {
		// A null or idle controller is replaced with one built from a fresh model, while a sending
		// one is kept so it is not swapped out mid-send.
		if ((myExecutable == null) || !(myExecutable.isSending())) {
			myExecutable = createExecutable();
		}
		return myExecutable;
	}
}
