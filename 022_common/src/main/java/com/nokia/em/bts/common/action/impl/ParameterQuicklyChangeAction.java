package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.quicklychange.ParameterQuicklyChangeController;
import com.nokia.em.bts.common.quicklychange.ParameterQuicklyChangeModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

/**
 *ParameterQuicklyChangeAction.<br>
 *Parameters quickly change action.
 */
public abstract class ParameterQuicklyChangeAction extends BTSAction<ParameterQuicklyChangeController>
{

    /**
     * Uses the runtime subclass for the bundle, so each concrete action reads its own texts.
     */
    protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * RAMLEntry
     */
    protected RAMLEntry myRAMLEntry;
    
    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public ParameterQuicklyChangeAction()
    {
        // Every subclass registers under this base class, not its own class.
        super(ParameterQuicklyChangeAction.class);
    }

    /**
     * Create a ParameterQuicklyChangeController for a newly created model.
     *
     * @return ParameterQuicklyChangeController
     */
    @Override
    protected ParameterQuicklyChangeController createExecutable()
    {
        // A fresh model and controller are built each time, so unsent edits from a previous launch
        // are dropped.
        return new ParameterQuicklyChangeController(createParameterQuicklyChangeModel());
    }

    /**
     * This method must be implement to get the ParameterQuicklyChangeModel.
     * 
     * @return ParameterQuicklyChangeModel
     */
    protected abstract ParameterQuicklyChangeModel createParameterQuicklyChangeModel();

    /**
     * Get a copy of the RAMLEntry if SCF has been received
     * 
     * @return RAMLEntry a copy of RAMLEntry, or null if no SCF is received
     */
    protected RAMLEntry getRAMLEntry()
    {
        // Assumes the SCFReceiver service is registered; returns a copy so the caller can change
        // it without affecting the received SCF.
        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        if (scfReceiver.isSCFReceived())
        {
            return scfReceiver.getCopyRAMLEntry();
        }
        return null;
    }
    

    /**
     * Get Executable, if executing is not null and it is on sending state, 
     * it will return this executable firstly.
     * 
     * @return ParameterQuicklyChangeController
     */
    @Override
    public ParameterQuicklyChangeController getExecutable()
    {
        // A controller that is still sending is reused so an ongoing send is not lost. Otherwise a
        // new one replaces it on every call.
        if (myExecutable != null && myExecutable.isSending())
        {
            return myExecutable;
        }
        myExecutable = createExecutable();
        return myExecutable;
    }

}
