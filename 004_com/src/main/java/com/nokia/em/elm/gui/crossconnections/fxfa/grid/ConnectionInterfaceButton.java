package com.nokia.em.elm.gui.crossconnections.fxfa.grid;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.GUIResourceCache;
import com.nokia.em.elm.gui.crossconnections.xc.ToolTipBuilder;
import com.nokia.em.elm.gui.widgets.MultiLineLabel;

import javax.swing.BorderFactory;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

/**
 * A <code>ConnectionInterfaceButton</code> renders a colored button for a
 * <code>ConnectionInterfacePanel</code>.
 * 
 * @see CrossConnectionView
 */
public class ConnectionInterfaceButton extends JToggleButton {
  private static final String BUTTON_LABEL_BACKGROUND_COLOR_NAME = "ConnectionInterfaceButton.labelBackground";

  private static final long serialVersionUID = 270276L;

  private final GUIResourceCache cache = GUIResourceCache.getInstance();

  /**
   * The position to which the button is to be rendered.
   */
  private InterfacePosition position;

  /**
   * The ConnectionInterfacePanel on which this button (along with its
   * associated ChannelToggleButtons) resides.
   */
  private ConnectionInterfacePanel connectionInterfacePanel;

  /**
   * Instantiate the ConnectionInterfaceButton. The button shows the name of
   * the connection interface in a label and is always disabled.
   * 
   * @param connectionInterfacePanel
   *          the panel on which the button resides
   * @param position
   *          the position to which the button is to be rendered
   * 
   * @see com.nokia.em.elm.gui.crossconnections.fxfa.grid.ConnectionInterfaceButtonUI
   */
  public ConnectionInterfaceButton(ConnectionInterfacePanel connectionInterfacePanel,
      InterfacePosition position) {
    this.position = position;
    this.connectionInterfacePanel = connectionInterfacePanel;

    // Remove the borders and content area fill so custom rendering can be
    // performed in the <code>paint()</code> method.
    setBorder(BorderFactory.createEmptyBorder());
    // Without removing content fill, the look and feel would paint its own background under the
    // shaped outline.
    setContentAreaFilled(false);
    setRolloverEnabled(true);

    String connectionInterfaceLabel = this.connectionInterfacePanel.getConnectionInterfaceName();

    // The label wraps the interface name; 80 and -1 are passed to MultiLineLabel as given.
    MultiLineLabel interfaceLabel = new MultiLineLabel(connectionInterfaceLabel, 80, -1);
    interfaceLabel.setOpaque(true);
    Border border = BorderFactory.createEtchedBorder();
    interfaceLabel.setBorder(border);
    interfaceLabel.setBackground(cache.getColor(BUTTON_LABEL_BACKGROUND_COLOR_NAME));

    // A 5-pixel margin on each side leaves room for the outline and textured fill painted around
    // the label.
    FormLayout layout = new FormLayout("5px, pref, 5px", // Columns
        "5px, pref, 5px"); // Rows
    setLayout(layout);

    CellConstraints cc = new CellConstraints();
    add(interfaceLabel, cc.xy(2, 2));

    // The interfaceButton is never enabled
    setEnabled(false);

    // Add a tool tip to the interfaceButton that displays connection
    // interface information.
    setToolTipText(ToolTipBuilder.getTipText(this.connectionInterfacePanel
        .getConnectionInterface()));
  }

  /**
   * Always marks the button as selected; the argument is ignored, so the
   * button can never be unselected.
   * 
   * @param selected
   *          ignored
   */
  public void setSelected(boolean selected) {
    // Forcing true means setSelected(false) calls, such as from a ButtonGroup, have no effect.
    super.setSelected(true);
  }

  /**
   * {@inheritDoc}
   * 
   * Always return the ButtonUI ID of "ConnectionInterfaceButtonUI".
   * 
   * @see javax.swing.AbstractButton#getUIClassID()
   */
  public String getUIClassID() {
    // Must match the key the UIManager uses; updateUI below sets the delegate directly regardless.
    return "ConnectionInterfaceButtonUI";
  }

  /**
   * Sets the shared <code>ConnectionInterfaceButtonUI</code> as the UI of this
   * button.
   * 
   * @see javax.swing.AbstractButton#updateUI()
   */
  public void updateUI() {
    // The argument is ignored by createUI, which always returns the shared instance.
    setUI(ConnectionInterfaceButtonUI.createUI(this));
  }

  /**
   * Returns the InterfacePosition where this button is rendered.
   * 
   * @return the position
   */
  public InterfacePosition getPosition() {
    return this.position;
  }

  /**
   * Set the InterfacePosition for this button.
   * 
   * @param placement
   *          the placement
   */
  public void setPlacement(InterfacePosition placement) {
    // Only changes the field; no repaint is triggered, so the new shape appears on the next paint.
    this.position = placement;
  }

  /**
   * Gets the connection interface panel.
   * 
   * @return the connection interface panel
   */
  public ConnectionInterfacePanel getConnectionInterfacePanel() {
    return connectionInterfacePanel;
  }
}
