/*
 * Presents a Model as a progress task whose cancel, pause, resume and stop controls are all
 * switched off. Every model update, plus one call at construction, makes the subclass refresh its
 * display.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.widgets.progress.models.ProgressTaskModel;
import java.beans.PropertyChangeListener;

/** Base class for progress task backed by a {@link Model}. */
public abstract class ModelProgressTask extends ProgressTaskModel implements PropertyChangeListener {

    protected Model model;

    public ModelProgressTask(Model model) {
        this.model = model;
        this.model.addModelListener(new ModelListener() {

            @Override
            public void modelUpdated(ModelEvent ev) {
                refresh();
            }
        });

        setCancelEnabled(false);
        setPauseEnabled(false);
        setResumeEnabled(false);
        setStopEnabled(false);

        // This runs before subclass constructors finish, so refresh must cope with subclass fields
        // that are still unset.
        refresh();
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onDetached() {
    }

    /**
     * Looks the key up in the AutoConnectMessages bundle.
     */
    protected String translate(String message) {
        return MessageBundleFactory.getInstance().getBundle(AutoConnectMessages.class).getString(message);
    }

    /** Should update the presentation according to changed model state. */
    protected abstract void refresh();
}
