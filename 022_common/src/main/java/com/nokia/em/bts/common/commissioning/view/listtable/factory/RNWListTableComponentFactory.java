package com.nokia.em.bts.common.commissioning.view.listtable.factory;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import javax.swing.JComponent;

/**
 * This interface is base for RNWListComponentFactories, It provides createComponent methode
 */
public interface RNWListTableComponentFactory
{
    /**
     * Returns the editor component for one parameter. Each implementation casts the parameter's
     * value type to its own RAML type, so callers must pick the factory that matches that type.
     */
    JComponent createComponent(RAMLMetaParameter metaP);

}
