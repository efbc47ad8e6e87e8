package com.nokia.em.bts.trs.gui.config.rules;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Abstract implementation of a rule listening to GUI state changes. An action rule that
 * declares state-dependent pre-conditions and post-conditions whose
 * evaluation depends on the application model, should extend this class and
 * implement {@link #afterStateCheck(EmMainControl, ModelRoot)}. The method will only be called 
 * when the application GUI state has data for the model.<br>
 * <br>
 * The rule should call {@link #doCheck()} whenever the model on which conditions depend is
 * updated. Note that rules implementing this abstract class uses 
 * {@link PoseidonRuntime}.
 * 
 */
public abstract class AbstractGuiStateListener extends ActionRule
                                            implements PropertyChangeListener {

    /**
     * Default constructor
     */
    public AbstractGuiStateListener() {
        // If the application is not yet registered, no status listener is added and this rule
        // never reacts to state changes.
        final EmMainControl control =
            PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        if (control != null) {
            control.addStatusListener(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the "state" property triggers a recheck; other status properties are ignored.
        if ("state".equals(evt.getPropertyName())) {
            doCheck();
        }
    }

    /**
     * Invoked after state precondition is met.
     * 
     * @param app current application.
     * @param root current model root.
     */
    protected void afterStateCheck(EmMainControl app, ModelRoot root) {
        // do nothing
    }

    /**
     * Check state precondition and invoke {@link #afterStateCheck(EmMainControl, ModelRoot)}
     * if it holds.
     *
     * @param app current application.
     */
    protected void beforeStateCheck(EmMainControl app) {
        // The GUI state is checked before the model root is read, so subclasses never see a root
        // in a state without data.
        if (app != null && hasData(app)) {
            final ModelRoot root = app.getModelRoot();
            if (root != null) {
                afterStateCheck(app, root);
            }
        }
    }

    /**
     * Check state precondition and invoke {@link #afterStateCheck(EmMainControl, ModelRoot)}
     * if it holds. It is typically called upon model changes.
     */
    protected void doCheck() {
        // The application is looked up again on every check rather than cached, so a null result
        // simply skips the check.
        beforeStateCheck(PoseidonRuntime.getRuntime().
            getApplication(EmMainControl.class));
    }
    
    /**
     * Test if GUI state has data for model objects to be accessible.
     *
     * @param app application to check.
     * @return true if GUI has data for model objects, false otherwise.
     */
    protected boolean hasData(EmMainControl app) {
        boolean result = false;
        // Only GUI states 3, 6 and 8 count as having data; every other state, including unknown
        // ones, yields false.
        switch (app.getGuiState()) {
        case 3: // fall through
        case 6: // fall through
        case 8:
            result = true;
            break;
        default:
            result = false;
        }
        return result;
    }
}
