/*
 * Base for actions that run a quick-change wizard. createTask wraps the controller that a subclass
 * returns from createRequest in a new QuicklyChangeWizard, and getTask hands out either the cached
 * wizard or a new one. Subclasses can read received SCF data through getReceivedRAMLEntry and keep
 * it in the shared ramlEntry field.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.quicklychange.QuicklyChangeController;
import com.nokia.em.bts.common.quicklychange.QuicklyChangeWizard;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;

public abstract class ParameterQuicklyChangeAction extends BTSAction<QuicklyChangeWizard>
{
    protected final Translator logger = TranslatorFactory.getInstance().getTranslator(this.getClass());
    private static final long serialVersionUID = 1L;

    protected ScfEntry ramlEntry;

    public ParameterQuicklyChangeAction()
    {
        super(ParameterQuicklyChangeAction.class);
    }

    @Override
    protected QuicklyChangeWizard createTask()
    {
        return new QuicklyChangeWizard(createRequest());
    }

    protected abstract QuicklyChangeController createRequest();

    /**
     * Looks up the SCFReceiver service from the runtime on every call. The result is null whenever
     * isSCFReceived is false, so callers must handle a missing entry.
     */
    protected ScfEntry getReceivedRAMLEntry()
    {

        ScfEntry receivedRAMLEntry = null;

        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        if (scfReceiver.isSCFReceived())
        {
            receivedRAMLEntry = scfReceiver.getCopyRAMLEntry();
        }

        return receivedRAMLEntry;
    }

    @Override
    public QuicklyChangeWizard getTask()
    {
        // The existing wizard is reused only when it reports finished
        if (task != null && task.isFinished())
            return task;

        // In any other state, including a null task, a new wizard and a new controller from
        // createRequest replace the cached one.
        task = createTask();
        return task;
    }
}
