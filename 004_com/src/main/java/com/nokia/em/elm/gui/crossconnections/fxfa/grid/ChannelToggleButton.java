package com.nokia.em.elm.gui.crossconnections.fxfa.grid;

import com.nokia.em.elm.gui.GUIResourceCache;
import com.nokia.em.elm.gui.crossconnections.xc.ToolTipBuilder;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * A toggle button that selects a channel on a connection interface of a
 * cross-connection.
 * 
 * @see CrossConnectionView
 */
public class ChannelToggleButton extends JToggleButton {
  /**
   * Likely the icon edge lengths in pixels, but the button size is actually taken from the normal
   * icon in initWithIcons.
   */
  public static final int ICON_LONGER_EDGE_LENGTH = 26;

  public static final int ICON_SHORTER_EDGE_LENGTH = 13;

  private static final long serialVersionUID = 270276L;

  private static final String VERTICAL_ICON_NAME = "ChannelButtonVertical_Icon";

  private static final String VERTICAL_PRESSED_ICON_NAME = "ChannelButtonVerticalPressed_Icon";

  private static final String VERTICAL_ROLL_OVER_ICON_NAME = "ChannelButtonVerticalRollOver_Icon";

  private static final String VERTICAL_DISABLED_ICON_NAME = "ChannelButtonVerticalDisabled_Icon";

  private static final String HORIZONTAL_ICON_NAME = "ChannelButtonHorizontal_Icon";

  private static final String HORIZONTAL_PRESSED_ICON_NAME = "ChannelButtonHorizontalPressed_Icon";

  private static final String HORIZONTAL_ROLL_OVER_ICON_NAME = "ChannelButtonHorizontalRollOver_Icon";

  private static final String HORIZONTAL_DISABLED_ICON_NAME = "ChannelButtonHorizontalDisabled_Icon";

  /**
   * The resource name of the font used for the button text.
   */
  private static final String FONT_NAME = "CrossConnectionView.channelButtonFont";

  public static final int TYPE_HORIZONTAL_BUTTON = 1;

  public static final int TYPE_VERTICAL_BUTTON = 2;

  /**
   * Every button shares the singleton cache, so fonts and icons are looked up rather than created
   * per button.
   */
  private final GUIResourceCache cache = GUIResourceCache.getInstance();

  /**
   * The parent panel on which an interface button resides.
   */
  private ConnectionInterfacePanel connectionInterfacePanel;

  /**
   * The {@link Channel} assigned to the button.
   */
  private Channel channel;

  private int type;

  /**
   * The {@link CrossConnectionLine} assigned to the button.
   */
  private CrossConnectionLine crossConnectionLine;

  /**
   * The type should be TYPE_HORIZONTAL_BUTTON or TYPE_VERTICAL_BUTTON; any other value sets no
   * icons or fixed size.
   */
  public ChannelToggleButton(int type, Channel channel,
      ConnectionInterfacePanel connectionInterfacePanel) {
    this.channel = channel;
    this.type = type;

    setFont(cache.getFont(FONT_NAME));
    // Channel numbers start at zero while the label starts at one, so channel 0 shows "1".
    setText(new Integer(this.channel.getChannelNumber() + 1).toString());
    this.connectionInterfacePanel = connectionInterfacePanel;

    // Initialize the button, ensuring that any icons, colors, etc,
    // are set appropriately given the button's type.
    switch (type) {
      case TYPE_HORIZONTAL_BUTTON:
        initAsHorizontal();
        break;
      case TYPE_VERTICAL_BUTTON:
        initAsVertical();
        break;
    }

    setHorizontalTextPosition(SwingConstants.CENTER);
    setBorder(null);
    // Tool tip is built from the channel as given at construction; a later channel change is not
    // reflected.
    setToolTipText(ToolTipBuilder.getTipText(this.channel));
  }

  /**
   * Initialize as vertical. Highlight color, rollover color and normal color
   * become icons because the button is rendered with an icon underlay.
   */
  private void initAsVertical() {
    initWithIcons(cache.getImageIcon(VERTICAL_ICON_NAME), cache
        .getImageIcon(VERTICAL_PRESSED_ICON_NAME), cache
        .getImageIcon(VERTICAL_ROLL_OVER_ICON_NAME), cache
        .getImageIcon(VERTICAL_DISABLED_ICON_NAME));
  }

  /**
   * Initialize as horizontal. Highlight color, rollover color and normal color
   * become icons because the button is rendered with an icon underlay.
   */
  private void initAsHorizontal() {
    initWithIcons(cache.getImageIcon(HORIZONTAL_ICON_NAME), cache
        .getImageIcon(HORIZONTAL_PRESSED_ICON_NAME), cache
        .getImageIcon(HORIZONTAL_ROLL_OVER_ICON_NAME), cache
        .getImageIcon(HORIZONTAL_DISABLED_ICON_NAME));
  }

  /**
   * Initialize a button that uses icon images for its various states. The map
   * is as follows:
   * 
   * <center>
   * <table border=1 cellspacing=0>
   * <tr>
   * <th>State type</th>
   * <th>Icon used</th>
   * </tr>
   * <tr>
   * <td>normal</td>
   * <td>normalIcon</td>
   * </tr>
   * <tr>
   * <td>selected</td>
   * <td>selectedIcon</td>
   * </tr>
   * <tr>
   * <td>rollover</td>
   * <td>rolloverIcon</td>
   * </tr>
   * <tr>
   * <td>disabled</td>
   * <td>disabledIcon</td>
   * </tr>
   * </table>
   * </center>
   * 
   * The size of the button is taken from the normal icon.
   * 
   * @param normalIcon
   *          the icon used in the normal state
   * @param selectedIcon
   *          the icon used in the selected state
   * @param rolloverIcon
   *          the icon used in the rollover state
   * @param disabledIcon
   *          the icon used in the disabled state
   */
  private void initWithIcons(Icon normalIcon, Icon selectedIcon, Icon rolloverIcon,
      Icon disabledIcon) {
    // Preferred, minimum and maximum are all set to the normal icon's size so layouts cannot
    // stretch the button and distort the icon.
    Dimension dim = new Dimension(normalIcon.getIconWidth(), normalIcon.getIconHeight());
    this.setPreferredSize(dim);
    this.setMinimumSize(dim);
    this.setMaximumSize(dim);

    this.setIcon(normalIcon);
    this.setSelectedIcon(selectedIcon);
    this.setRolloverIcon(rolloverIcon);
    this.setDisabledIcon(disabledIcon);
  }

  /**
   * Updates the pluggable <code>ChannelToggleButtonUI</code>. All channel
   * buttons share a single instance of the UI object that handles their actual
   * rendering.
   * 
   * @see javax.swing.JComponent#updateUI()
   */
  public void updateUI() {
    // Replaces the look-and-feel delegate on every UI refresh, so a theme change never swaps in
    // the default toggle-button painter.
    setUI(ChannelToggleButtonUI.getUI());
  }

  /**
   * {@inheritDoc}
   * 
   * Always returns empty insets, so the icon underlay covers the whole button.
   * 
   * @see javax.swing.JComponent#getInsets()
   */
  public Insets getInsets() {
    // A new Insets object per call keeps callers from altering a shared instance.
    return new Insets(0, 0, 0, 0);
  }

  /**
   * Returns the {@link ConnectionInterfacePanel} to which this button is
   * associated.
   * 
   * @return the connection interface panel
   */
  public ConnectionInterfacePanel getConnectionInterfacePanel() {
    return connectionInterfacePanel;
  }

  /**
   * Retrieves the channel assigned to this button.
   * 
   * @return the channel
   */
  public Channel getChannel() {
    return this.channel;
  }

  /**
   * 
   * Returns the type of toggle button (horizontal or vertical) to which this
   * ChannelToggleButton is associated.
   * 
   * @return the type of toggle button
   */
  public int getType() {
    return this.type;
  }

  /**
   * Returns the {@link ConnectionInterface} to which this button is associated.
   * 
   * @return the connection interface
   */
  public ConnectionInterface getConnectionInterface() {
    // Delegates to the panel, so this returns what the panel holds now rather than a copy taken at
    // construction.
    return connectionInterfacePanel.getConnectionInterface();
  }

  /**
   * Gets the cross-connection line assigned to the button.
   * 
   * @return the cross-connection line
   */
  public CrossConnectionLine getCrossConnectionLine() {
    return this.crossConnectionLine;
  }

  /**
   * Assigns a cross-connection line to the button.
   * 
   * @param crossConnectionLine
   *          the new cross-connection line
   */
  public void setCrossConnectionLine(CrossConnectionLine crossConnectionLine) {
    this.crossConnectionLine = crossConnectionLine;
  }
}
