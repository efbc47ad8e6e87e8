/*
 * Places the single indoor unit button in a one-cell, centred form layout and exposes it to the
 * equipment view through IndoorUnitPane. Each getter builds a fresh map with one entry keyed by
 * the button's SDN. update works out a status from the network element and its non-outdoor units
 * and pushes it to the button for the next repaint.
 */
package com.nokia.em.elm.gui.equipment.fxfa;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.gui.equipment.Connector;
import com.nokia.em.elm.gui.equipment.EquipmentControl;
import com.nokia.em.elm.gui.equipment.IndoorUnitPane;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmNetworkElement;
import com.nokia.em.elm.model.hw.ElmUnit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class BtsFiuIndoorUnitPanel extends JPanel implements IndoorUnitPane {

  private static final long serialVersionUID = 6603824025585050981L;
  
  private BTSIndoorUnitButton indoorUnitButton;
  
  public BtsFiuIndoorUnitPanel(EquipmentControl control) {
    buildUI(control);
  }
  
  private void buildUI(EquipmentControl control) {
    setBorder(Borders.EMPTY_BORDER);
    setLayout(new FormLayout("center:pref:grow", "center:pref:grow"));
    CellConstraints cc = new CellConstraints();
    indoorUnitButton = new BTSIndoorUnitButton(control);
    add(indoorUnitButton, cc.xy(1, 1));
  }
  
  @Override
  public Map<String, JToggleButton> getUnitButtonMap() {
    Map<String, JToggleButton> map = new HashMap<String, JToggleButton>();
    map.put(indoorUnitButton.getSdn(), indoorUnitButton);
    return map;
  }

  @Override
  public void update(ElmHwModelGroup hw) {
    hw.getUnitBySDN(indoorUnitButton.getSdn());
    ElmNetworkElement ne = hw.getNetworkElement();
    ElmUnit.UnitStatus status = ne.getStatus();
    // Starts from the network element's own status and folds in each unit through UnitStatus.max.
    // The two outdoor units are skipped, so their status never affects the indoor button.
    for(ElmUnit unit : ne.getUnits()) {
      if (!unit.getSDN().equals(CommonSdns.SDN_OUTDOOR_UNIT[0]) &&  
          !unit.getSDN().equals(CommonSdns.SDN_OUTDOOR_UNIT[1])) {
        status = ElmUnit.UnitStatus.max(status, unit.getStatus());
      }
    }
    indoorUnitButton.setStatus(status);
  }

  @Override
  public JPanel getContainerPanel() {
    return this;
  }

  @Override
  public Map<String, List<Connector>> getIndoorUnitConnectors() {
    Map<String, List<Connector>> map = new HashMap<String, List<Connector>>();
    // Connector points are computed now, so their position matches the button's current selected
    // or pressed state.
    map.put(indoorUnitButton.getSdn(), indoorUnitButton.getConnectorPoints());
    return map;
  }

}
