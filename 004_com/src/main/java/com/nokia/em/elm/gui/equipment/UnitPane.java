package com.nokia.em.elm.gui.equipment;

import com.nokia.em.elm.model.hw.ElmHwModelGroup;

import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * ELM pane which is able to create Unit toggle buttons.
 * 
 */
public interface UnitPane {

   /**
    * @return UnitButtonMap gets a Map of Unit toggle buttons with associated
    *         names as keys.
    */
   public Map<String, JToggleButton> getUnitButtonMap();

   /**
    * @param nodeModelGroup
    *           the elementmanager container.
    */
   void update(final ElmHwModelGroup nodeModelGroup);

   /**
    * @return the main container panel.
    */
   public JPanel getContainerPanel();

}
