/*
 * Base for autoconfiguration progress displays: it fixes the progress widget as not cancellable,
 * pausable, restartable or closable, and lets subclasses build their steps in initialize.
 * applyState turns each step's AbstractAutoConfReport into a step state.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.progress.models.ProgressModel;

public abstract class AutoConfigProgressModel extends ProgressModel {

    public AutoConfigProgressModel() {

        setCancellable(false);
        setPausable(false);
        setRestartable(false);
        setClosable(false);

        // initialize runs from this constructor, before any subclass field initializers, so
        // subclass fields it touches still hold default values.
        initialize();
    }

    protected abstract void initialize();

    protected String translate(String tag) {
        return TranslatorFactory.getInstance()
                .getTranslator(ContainerRef.class)
                .getString(tag);
    }

    protected abstract void applyModel(AutoconfigurationContext model);

    /**
     * Each handled value maps to one step call; STOPPED, null or any other value leaves the step
     * unchanged.
     */
    protected void applyState(String key, AbstractAutoConfReport state) {
        if (state == AbstractAutoConfReport.PROBING) {
            setStepRunning(key);
        }
        if (state == AbstractAutoConfReport.SUCCEEDED) {
            setStepResult(key, true);
        }
        if (state == AbstractAutoConfReport.FAILED) {
            setStepResult(key, false);
        }
        if (state == AbstractAutoConfReport.NOT_STARTED) {
            setStepPending(key);
        }
        if (state == AbstractAutoConfReport.SKIPPED) {
            setStepSkipped(key);
        }
    }
}
