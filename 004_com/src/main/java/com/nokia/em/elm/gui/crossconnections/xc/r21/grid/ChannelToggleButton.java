/*
 * Shows one channel as a fixed-size toggle button whose text is the channel number plus one, so
 * channel 0 reads "1". The type, vertical or horizontal, chooses which set of four cached icons
 * the button uses, and those icons also set its size. ChannelToggleButtonUI reads getType to
 * position the text when painting. The button keeps references to its owning
 * ConnectionInterfacePanel and to an optional CrossConnectionLine. The constructor reads the
 * channel at once, so the channel must be non-null.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r21.grid;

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
 * Toggle button which represents a channel object.
 */
public class ChannelToggleButton extends JToggleButton {

    /**
     * Length of the icon's longer side.
     */
    public static final int ICON_LONGER_EDGE_LENGTH = 26;

    /**
     * Length of the icon's shorter side.
     */
    public static final int ICON_SHORTER_EDGE_LENGTH = 13;

    private static final long serialVersionUID = 270276L;

    /**
     * Icon keys looked up in GUIResourceCache; each orientation's normal, pressed, rollover and
     * disabled keys are applied together by initAsVertical or initAsHorizontal.
     */
    private static final String VERTICAL_ICON_NAME = "ChannelButtonVertical_Icon";

    private static final String VERTICAL_PRESSED_ICON_NAME = "ChannelButtonVerticalPressed_Icon";

    private static final String VERTICAL_ROLL_OVER_ICON_NAME = "ChannelButtonVerticalRollOver_Icon";

    private static final String VERTICAL_DISABLED_ICON_NAME = "ChannelButtonVerticalDisabled_Icon";

    private static final String HORIZONTAL_ICON_NAME = "ChannelButtonHorizontal_Icon";

    private static final String HORIZONTAL_PRESSED_ICON_NAME = "ChannelButtonHorizontalPressed_Icon";

    private static final String HORIZONTAL_ROLL_OVER_ICON_NAME = "ChannelButtonHorizontalRollOver_Icon";

    private static final String HORIZONTAL_DISABLED_ICON_NAME = "ChannelButtonHorizontalDisabled_Icon";

    /**
     * Font key shared by every channel button, applied in the constructor.
     */
    private static final String FONT_NAME = "CrossConnectionView.channelButtonFont";

    /**
     * Horizontal type.
     */
    public static final int TYPE_HORIZONTAL_BUTTON = 1;

    /**
     * Vertical type.
     */
    public static final int TYPE_VERTICAL_BUTTON = 2;

    /**
     * Shared resource cache from which the font and all icons are fetched.
     */
    private final GUIResourceCache cache = GUIResourceCache.getInstance();

    private ConnectionInterfacePanel connectionInterfacePanel;

    private Channel channel;

    /**
     * Holds TYPE_HORIZONTAL_BUTTON or TYPE_VERTICAL_BUTTON as passed in; it is not checked, so any
     * other value is kept as given.
     */
    private int type;

    private CrossConnectionLine crossConnectionLine;

    /**
     * @param type - the Channel button type.
     * @param channel - the Channel model object
     * @param connectionInterfacePanel - the Connection interface panel containing the 
     * Channel button.
     * @see ChannelToggleButton#TYPE_HORIZONTAL_BUTTON
     * @see ChannelToggleButton#TYPE_VERTICAL_BUTTON
     */
    public ChannelToggleButton(int type, Channel channel,
            ConnectionInterfacePanel connectionInterfacePanel) {

        this.channel = channel;
        this.type = type;
        setFont(cache.getFont(FONT_NAME));
        // The label is one-based: a channel whose getChannelNumber returns 4 shows "5".
        setText(new Integer(this.channel.getChannelNumber() + 1).toString());
        this.connectionInterfacePanel = connectionInterfacePanel;

        switch (type) {
        case TYPE_VERTICAL_BUTTON:
            initAsVertical();
            break;
        case TYPE_HORIZONTAL_BUTTON:
            initAsHorizontal();
            break;
        // An unrecognised type gets no icons and no fixed size, leaving only the text.
        default:
            break;
        }

        // Text is drawn centred over the icon rather than beside it, so the number sits on the
        // button image.
        setHorizontalTextPosition(SwingConstants.CENTER);
        // Without a border, together with the zero insets from getInsets, the icon covers the
        // whole button area.
        setBorder(null);
        setToolTipText(ToolTipBuilder.getTipText(this.channel));
    }

    private void initAsVertical() {
        Icon icon = cache.getImageIcon(
                VERTICAL_ICON_NAME);
        Icon pressedIcon = cache.getImageIcon(
                VERTICAL_PRESSED_ICON_NAME);
        Icon rollOverIcon = cache.getImageIcon(
                VERTICAL_ROLL_OVER_ICON_NAME);
        Icon disabledIcon = cache.getImageIcon(
                VERTICAL_DISABLED_ICON_NAME);
        initWithIcons(icon, pressedIcon, rollOverIcon, disabledIcon);
    }

    private void initAsHorizontal() {
        Icon icon = cache.getImageIcon(
                HORIZONTAL_ICON_NAME);
        Icon pressedIcon = cache.getImageIcon(
                HORIZONTAL_PRESSED_ICON_NAME);
        Icon rollOverIcon = cache.getImageIcon(
                HORIZONTAL_ROLL_OVER_ICON_NAME);
        Icon disabledIcon = cache.getImageIcon(
                HORIZONTAL_DISABLED_ICON_NAME);
        initWithIcons(icon, pressedIcon, rollOverIcon, disabledIcon);
    }

    /**
     * All icons are expected to share the base icon's size, since only that icon's dimensions are
     * used; the base icon must be non-null.
     */
    private void initWithIcons(Icon icon, Icon pressedIcon, Icon rollOverIcon,
            Icon disabledIcon) {
        Dimension d = new Dimension(icon.getIconWidth(), icon.getIconHeight());
        // Preferred, minimum and maximum sizes are all set to the icon size so layouts cannot
        // stretch or shrink the button.
        setPreferredSize(d);
        setMinimumSize(d);
        setMaximumSize(d);

        setIcon(icon);
        // The pressed image is used as the selected icon, so a toggled-on button keeps its pressed
        // look.
        setSelectedIcon(pressedIcon);
        setRolloverIcon(rollOverIcon);

        setDisabledIcon(disabledIcon);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateUI() {
        // Installs the shared ChannelToggleButtonUI instead of the look-and-feel delegate, so a
        // look-and-feel change keeps the custom text painting.
        setUI(ChannelToggleButtonUI.getUI());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getInsets() {
        // A new zero Insets is returned on every call.
        return new Insets(0, 0, 0, 0);
    }

    /**
     * @return the Connection interface panel containing the Channel button.
     */
    public ConnectionInterfacePanel getConnectionInterfacePanel() {
        return connectionInterfacePanel;
    }

    /**
     * @return the Channel model object connected to the Channel button.
     */
    public Channel getChannel() {
        return channel;
    }

    /**
     * @return the Channel button type.
     * @see ChannelToggleButton#TYPE_HORIZONTAL_BUTTON
     * @see ChannelToggleButton#TYPE_VERTICAL_BUTTON
     */
    public int getType() {
        return type;
    }

    /**
     * @return ConnectionInterface this button belongs to.
     */
    public ConnectionInterface getConnectionInterface() {
        // Delegates to the owning panel, which must be non-null.
        return connectionInterfacePanel.getConnectionInterface();
    }

    /**
     * @return returns line that connects the button.
     */
    public CrossConnectionLine getCrossConnectionLine() {
        // Null until setCrossConnectionLine has been called.
        return crossConnectionLine;
    }

    /**
     * @param line to set for this button.
     */
    public void setCrossConnectionLine(CrossConnectionLine line) {
        this.crossConnectionLine = line;
    }
}
