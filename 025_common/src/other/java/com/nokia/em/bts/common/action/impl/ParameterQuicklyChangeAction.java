/*
 * Abstract base for actions whose handler is a QuicklyChangeController, built over a change set
 * that subclasses supply through createChangeSet. getHandler keeps a completed controller but
 * replaces an absent or incomplete one on every call. getRamlEntry reads the SCF receiver service
 * and gives a copied RAML entry only after the SCF has been received.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.quicklychange.QuicklyChangeController;
import com.nokia.em.bts.common.quicklychange.QuicklyChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;

public abstract class ParameterQuicklyChangeAction extends BTSAction<QuicklyChangeController>
{

    private static final long serialVersionUID = 1L;
    /**
     * getClass runs on the instance, so the translator is keyed by the concrete subclass.
     */
    protected final Translator log = TranslatorFactory.getInstance().getTranslator(getClass());

    protected RamlConfiguration ramlEntry;

    public ParameterQuicklyChangeAction()
    {
        // Every subclass passes this base class literal to BTSAction, not its own class.
        super(ParameterQuicklyChangeAction.class);
    }

    protected QuicklyChangeController createHandler()
    {
        QuicklyChangeController controller = new QuicklyChangeController(createChangeSet());
        return controller;
    }

    protected abstract QuicklyChangeReceiver createChangeSet();

    protected RamlConfiguration getRamlEntry()
    {
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);

        // Returns null until the SCF has been received, so callers must handle a null entry.
        if (scfReceiver.isSCFReceived()) {
            return scfReceiver.getCopyRAMLEntry();
        }

        return null;
    }

    @Override
    public QuicklyChangeController getHandler()
    {
        // For example, on the first call handler is null and a controller is built. Later calls
        // keep it once isCompleted is true, but each call while it is incomplete builds a fresh
        // controller and a fresh change set.
        if (handler == null || !handler.isCompleted()) {
            handler = createHandler();
        }
        return handler;
    }
}
