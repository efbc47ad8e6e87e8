package com.nokia.em.bts.common.component.module;

import java.awt.Component;
import java.util.List;

import javax.swing.JToggleButton;

/**
 * An object of the module tree of the equipment view (cabinet, chain buttons, modules): its
 * parent and children in the tree, the button and component that show it, and the insets it is
 * laid out with.
 */
public interface ModuleTreeObject {

    /**
     * @return the button that shows the object, or null when it has none
     */
    JToggleButton getButton();

    /**
     * @return the children of the object in the module tree
     */
    List<? extends ModuleTreeObject> getChildModules();

    /**
     * @return the component that shows the object
     */
    Component getComponent();

    /**
     * @return the left inset of the object in the module layout
     */
    int getLeftInset();

    /**
     * @return the parent of the object in the module tree, or null for the root
     */
    ModuleTreeObject getParentModule();

    /**
     * @return the top inset of the object in the module layout
     */
    int getTopInset();
}
