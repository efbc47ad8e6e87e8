/*
 * Draws the fixed-size indoor unit toggle of the equipment view and holds the state its UI
 * delegate paints: the highlight with its alarm severity, the unit status and the label text.
 * updateUI installs BTSIndoorUnitButtonUI to do the painting. After that, paint walks up to the
 * enclosing NetworkElementButton, which draws the flexbus connections over this button using the
 * connector points it reports. Those points follow the toggle model, so the line ends move with
 * the icons when the button is selected or pressed. Right-click handling is delegated to a
 * BtsFiuMouseAdapter bound to the same control.
 */
package com.nokia.em.elm.gui.equipment.fxfa;

import com.jgoodies.forms.factories.Borders;
import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.gui.equipment.Connector;
import com.nokia.em.elm.gui.equipment.ConnectorImpl;
import com.nokia.em.elm.gui.equipment.EquipmentControl;
import com.nokia.em.elm.gui.equipment.Highlightable;
import com.nokia.em.elm.gui.equipment.NetworkElementButton;
import com.nokia.em.elm.model.hw.ElmUnit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class BTSIndoorUnitButton extends JToggleButton implements Highlightable {

  private static final long serialVersionUID = 1L;

  private static final int BUTTON_WIDTH = 176;

  private static final int BUTTON_HEIGHT = 40;

  /**
   * All three size getters return this, so the layout always gives the button 176 x 40;
   * getConnectorPoints uses centre x 88, which is half of this width.
   */
  private static final Dimension DIMENSION = new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT);

  /**
   * Position, relative to the button, where the UI paints the alarm bell while the button is
   * highlighted.
   */
  private static final Point ALARM_BELL_POINT = new Point(4, 4);

  private boolean highlight = false;

  private int alarmSeverity;

  /**
   * Stays Unknown until BtsFiuIndoorUnitPanel.update pushes a rolled-up status.
   */
  private ElmUnit.UnitStatus status = ElmUnit.UnitStatus.Unknown;

  /**
   * Read by clearHighlight, which clears these flags before it clears the unit highlight itself.
   */
  private boolean flexbus1Highlighted = false;

  private boolean flexbus2Highlighted = false;

  private final String unitText;

  public BTSIndoorUnitButton(EquipmentControl control) {
    setBorder(Borders.EMPTY_BORDER);
    setOpaque(false);
    
    // Captured once at construction; the UI always draws this stored text, so later model changes
    // do not relabel the button.
    this.unitText = control.getIndoorUnitText();
    
    setRolloverEnabled(true);
    // The action command carries the indoor unit SDN; getSdn returns it, and the panel uses it as
    // the map key.
    setActionCommand(CommonSdns.SDN_INDOOR_UNIT[0]);
    
    addMouseListener(new BtsFiuMouseAdapter(control));
  }

  /**
   * Paints the button and then lets the enclosing network element button
   * draw the flexbus connections on top of it.
   */
  @Override
  public void paint(Graphics g) {
    super.paint(g);
    Component component = this;
    // Climbs the ancestors until it finds a NetworkElementButton or runs out of parents; a button
    // without one just paints itself.
    do {
      component = component.getParent();
    } while (component != null && !(component instanceof NetworkElementButton));
    if (component != null) {
      // Converts this button's origin into the parent's coordinates and shifts g back by that
      // amount, so the parent can draw in its own coordinate space.
      Point componentOrigo = SwingUtilities.convertPoint(this, new Point(0, 0), component);
      g.translate(-componentOrigo.x, -componentOrigo.y);
      ((NetworkElementButton)component).drawFBConnections(g);
    }
  }

  @Override
  public Dimension getMaximumSize() {
    return DIMENSION;
  }

  @Override
  public Dimension getMinimumSize() {
    return DIMENSION;
  }

  @Override
  public Dimension getPreferredSize() {
    return DIMENSION;
  }

  @Override
  public String getUIClassID() {
    return "BTSIndoorUnitButtonUI";
  }

  @Override
  public void updateUI() {
    setUI(BTSIndoorUnitButtonUI.createUI(this));
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void highlight(int alarmSeverity, String labelText) {
    this.highlight    = true;
    this.alarmSeverity = alarmSeverity;
  }

  /** {@inheritDoc}. */
  @Override
  public void clearHighlight() {
    // Each call removes one level only: first flexbus 1, then flexbus 2, and only when both are
    // clear does it drop the unit highlight. For example, with both flags set, three calls are
    // needed before isHighlighted returns false.
    if (flexbus1Highlighted) {
      flexbus1Highlighted = false;
    }
    else if (flexbus2Highlighted) {
      flexbus2Highlighted = false;
    }
    // clear the indoor unit highlight if all the flexbus are non-highlighted.
    else {
      highlight = false;
    }
    
  }

  /** {@inheritDoc}. */
  @Override
  public boolean isHighlighted() {
    return highlight;
  }
  

  /** {@inheritDoc}. */
  @Override
  public int getAlarmSeverity() {
    return alarmSeverity;
  }

  /**
   * The connector points are used for drawing the flexbus connections.
   * <p>
   * The position of the flexbus icons, and therefore also the terminator
   * of each connection, is shifted when the indoor unit button is
   * selected or pressed.
   * </p>
   * 
   * @return A list of connectors.
   */
  public List<Connector> getConnectorPoints() {
    ConnectorImpl connector[] = new ConnectorImpl[2];
    final int centerX = 88;
    final int y       = 21;
    
    // Unselected, the connectors sit at (68,21) and (108,21), 20 px either side of centre 88.
    // Selected or pressed, they sit at (69,22) and (109,22). Index 0 and 1 pair with outdoor unit
    // SDN 0 and 1, and both connectors are always marked active.
    ToggleButtonModel model = (ToggleButtonModel)getModel();
    if (model.isSelected() || model.isPressed()) {
      connector[0] = new ConnectorImpl(new Point(centerX - 15 - 4, y + 1), this,
                                        CommonSdns.SDN_OUTDOOR_UNIT[0], 0);
      connector[1] = new ConnectorImpl(new Point(centerX + 15 + 6, y + 1), this,
                                        CommonSdns.SDN_OUTDOOR_UNIT[1], 1);
    }
    else {
      connector[0] = new ConnectorImpl(new Point(centerX - 15 - 5, y), this,
                                        CommonSdns.SDN_OUTDOOR_UNIT[0], 0);
      connector[1] = new ConnectorImpl(new Point(centerX + 15 + 5, y), this,
                                        CommonSdns.SDN_OUTDOOR_UNIT[1], 1);
    }
    connector[0].setActive(true);
    connector[1].setActive(true);
    
    List<Connector> points = new ArrayList<Connector>();
    points.add(connector[0]);
    points.add(connector[1]);
    
    return points;
  }

  /** {@inheritDoc}. */
  @Override
  public Point getAlarmBellIconPoint() {
    return ALARM_BELL_POINT;
  }

  ElmUnit.UnitStatus getStatus() {
    return status;
  }

  final void setStatus(ElmUnit.UnitStatus status) {
    this.status = status;
  }

  final boolean isFlexbus1Highlighted() {
    return flexbus1Highlighted;
  }

  final boolean isFlexbus2Highlighted() {
    return flexbus2Highlighted;
  }
  
  public String getSdn() {
    return getActionCommand();
  }

  final String getUnitText() {
    return unitText;
  }
  
}
