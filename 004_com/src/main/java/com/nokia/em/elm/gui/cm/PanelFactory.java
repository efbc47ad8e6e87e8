package com.nokia.em.elm.gui.cm;

import com.nokia.em.elm.model.cm.CMModelObject;

/**
 * Interface for CM panel factory
 *
 */
public interface PanelFactory {

    /**
     * May return null for hand made panels.
     */
    public CMPanel buildPanel(CMModelObject theMO, CMPanelControl thePanelControl);
}
