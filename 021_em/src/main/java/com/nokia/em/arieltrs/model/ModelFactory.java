package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.TrsApplication;
import com.nokia.em.poseidon.util.PSettings;

/**
 * Model factory for creating the model root.
 */
public class ModelFactory {

    /**
     * Create the root of the model.
     * 
     * @param a_settings settings
     * @param a_application application
     * @return model root
     * @throws PException if the root cannot be created
     */
    public static ArielModelRoot createRoot(PSettings a_settings, TrsApplication a_application) throws PException {
        // Each call builds a new root; no instance is cached or shared between calls.
        return new ArielModelRootImpl(a_settings, a_application);
    }

}
