/*
 * Builds the Swing panel for one connection interface: a toggle button for the interface plus a
 * channel grid, placed side by side for LEFT and RIGHT placements and stacked for TOP and BOTTOM.
 * The constructor creates the interface button, then a channel toggle button for each channel with
 * active capacity, then lays the panel out and registers the controller as item listener. The
 * selection state of the interface button chooses the grid: selected shows the channel buttons,
 * not selected shows an empty outlined strip. setSelected and updateSelectionState rebuild the
 * whole layout, and setEnabled recomputes every button's enabled state from the model and this
 * panel.
 */
package com.nokia.em.elm.gui.crossconnections.fxfa.grid;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.nokia.em.elm.gui.GUIResourceCache;
import com.nokia.em.elm.gui.crossconnections.fxfa.CrossConnectionController;
import com.nokia.em.elm.gui.crossconnections.fxfa.InterfacePlacement;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Represents a connection interface of a ELM in the virtual connections view.
 * Consists of the channel "grid" and the actualy interface toggle button.
 *
 */
public class ConnectionInterfacePanel extends JPanel {

    /**
     * Resource key for the background colour of the empty, not-selected channel grid.
     */
    private static final String CHANNEL_GRID_NOT_SELECTED_COLOR_NAME = "ChannelGrid.NotSelected";

    /**
     * Resource key for the outline colour painted by ChannelGridPanel.
     */
    private static final String CHANNEL_GRID_BORDER_COLOR_NAME = "channelGrid.border";

    private static final long serialVersionUID = 270276L;

    /**
     * Lower bound for the button row with LEFT or RIGHT placement; the row spec is max(50px;pref),
     * so a grid 80 pixels tall makes the row 80 and a grid 30 pixels tall leaves it at 50.
     */
    private static final int MIN_VERTICAL_BUTTON_HEIGHT = 50;

    /**
     * Lower bound for the single column with TOP or BOTTOM placement, used the same way as the
     * vertical minimum.
     */
    private static final int MIN_HORIZONTAL_BUTTON_WIDTH = 100;

    /**
     * Fixed width of the button column with LEFT or RIGHT placement.
     */
    private static final int VERTICAL_BUTTON_WIDTH = 110;

    /**
     * Fixed height of the button row with TOP or BOTTOM placement.
     */
    private static final int HORIZONTAL_BUTTON_HEIGHT = 62;

    /**
     * Pixel forms such as "110px", ready for FormLayout spec strings.
     */
    private static final String VERTICAL_BUTTON_WIDTH_PX = VERTICAL_BUTTON_WIDTH + "px";

    private static final String HORIZONTAL_BUTTON_HEIGHT_PX = HORIZONTAL_BUTTON_HEIGHT + "px";

    private static final String MIN_VERTICAL_BUTTON_HEIGHT_PX = MIN_VERTICAL_BUTTON_HEIGHT + "px";

    private static final String MIN_HORIZONTAL_BUTTON_WIDTH_PX = MIN_HORIZONTAL_BUTTON_WIDTH + "px";

    /**
     * Thickness of the not-selected grid: its column width for LEFT or RIGHT, its row height for
     * TOP or BOTTOM.
     */
    private static final int CHANNEL_GRID_THICKNESS = 26;

    private static final String CHANNEL_GRID_THICKNESS_PX = CHANNEL_GRID_THICKNESS + "px";

    private final GUIResourceCache cache = GUIResourceCache.getInstance();

    /** Position of the panel. */
    private InterfacePosition position;

    /** Model object of the connection interface whose properties are displayed in this panel. */
    private ConnectionInterface connectionInterface;

    /**
     * Its selected state is the selection state of this whole panel, since isSelected delegates to
     * it.
     */
    private ConnectionInterfaceButton connectionInterfaceButton;

    /** Buttons representing the channels on this interface. */
    private List<ChannelToggleButton> channelButtons;

    /**
     * Filled only for channels with active capacity, so lookups of any other channel number give
     * null.
     */
    private Map<Integer, ChannelToggleButton> channelNumberToButtonMap = new HashMap<Integer, ChannelToggleButton>();

    /**
     * Replaced by a new panel on every layout rebuild.
     */
    private JPanel channelGridPanel;

    /**
     * Added as item listener to the interface button and to each channel button.
     */
    private CrossConnectionController controller;

    // Constructors__________________________________________________

    public ConnectionInterfacePanel(CrossConnectionController controller,
                                    ConnectionInterface connectionInterface,
                                    InterfacePosition position) {
        // New panels start unselected.
        this(controller, connectionInterface, position, false);
    }

    public ConnectionInterfacePanel(CrossConnectionController controller,
                                    ConnectionInterface connectionInterface,
                                    InterfacePosition position,
                                    boolean selected) {

        this.controller = controller;
        this.connectionInterface = connectionInterface;
        this.position = position;
        connectionInterfaceButton = new ConnectionInterfaceButton(this, this.position); 
        connectionInterfaceButton.setSelected(selected);
        // isEnabled() is still the component default here; setEnabled later re-evaluates the same
        // condition.
        connectionInterfaceButton.setEnabled(connectionInterface.isEnabled() && isEnabled());
        channelButtons = new ArrayList<ChannelToggleButton>();

        // Channel buttons must exist before the layout, because the selected grid adds them;
        // listeners are attached last.
        initChannelButtons();       
        initAndDoLayout();
        initListeners();
    }

    // Init______________________________________________________

    /**
     * Inits and does the layout for this panel. If resizing is needed (due a state change)
     * simply call this method again to resize and update the component accordingly.
     *
     */
    private void initAndDoLayout() {
        // A fresh layout with no columns on each call, so rebuilding never piles up row or column
        // specs; they are appended below by placement.
        FormLayout layout = new FormLayout("");
        CellConstraints cc = new CellConstraints();
        setLayout(layout);

        InterfacePlacement placement = position.getPlacement();
        // The grid follows the current selection of the interface button.
        channelGridPanel = getConnectionGrid(connectionInterfaceButton.isSelected());

        // The panel for the FillerLabels and the channel grid.
        JPanel channelGridPlusFillerPanel = new JPanel();
        // The filler panel holds the grid in its first cell and a growing second row or column, so
        // space beyond the grid shows the filler background.
        channelGridPlusFillerPanel.setBackground(GUIResourceCache.getInstance().getColor("InterfacePanelFiller.background"));

        switch(placement) {
        case LEFT:
            // LEFT puts the 110px button first and the grid column after it; RIGHT mirrors this.
            layout.appendColumn(new ColumnSpec(VERTICAL_BUTTON_WIDTH_PX));
            layout.appendColumn(new ColumnSpec("pref"));
            layout.appendRow(new RowSpec("fill:max(" + MIN_VERTICAL_BUTTON_HEIGHT_PX + ";pref)"));
            channelGridPlusFillerPanel.setLayout(new FormLayout("fill:pref", "fill:pref, pref:grow"));
            channelGridPlusFillerPanel.add(channelGridPanel, cc.xy(1, 1));
            add(connectionInterfaceButton, cc.xy(1, 1));
            add(channelGridPlusFillerPanel, cc.xy(2, 1));
            break;

        case RIGHT:
            layout.appendColumn(new ColumnSpec("pref"));
            layout.appendColumn(new ColumnSpec(VERTICAL_BUTTON_WIDTH_PX));
            layout.appendRow(new RowSpec("fill:max(" + MIN_VERTICAL_BUTTON_HEIGHT_PX + ";pref)"));
            channelGridPlusFillerPanel.setLayout(new FormLayout("fill:pref", "fill:pref, pref:grow"));
            channelGridPlusFillerPanel.add(channelGridPanel, cc.xy(1, 1));
            add(channelGridPlusFillerPanel, cc.xy(1, 1));
            add(connectionInterfaceButton, cc.xy(2, 1));
            break;

        case TOP:
            // TOP puts a 62px button row above the grid row in one column at least 100px wide;
            // BOTTOM mirrors this.
            layout.appendColumn(new ColumnSpec("fill:max(" + MIN_HORIZONTAL_BUTTON_WIDTH_PX + ";pref)"));
            layout.appendRow(new RowSpec("fill:" + HORIZONTAL_BUTTON_HEIGHT_PX));
            layout.appendRow(new RowSpec("pref"));
            channelGridPlusFillerPanel.setLayout(new FormLayout("fill:pref, pref:grow", "fill:pref"));
            channelGridPlusFillerPanel.add(channelGridPanel, cc.xy(1, 1));
            add(connectionInterfaceButton, cc.xy(1, 1));
            add(channelGridPlusFillerPanel, cc.xy(1, 2));
            break;

        default: // Only BOTTOM left, so that branch will be taken.
            layout.appendColumn(new ColumnSpec("fill:max(" + MIN_HORIZONTAL_BUTTON_WIDTH_PX + ";pref)"));
            layout.appendRow(new RowSpec("pref"));
            layout.appendRow(new RowSpec("fill:" + HORIZONTAL_BUTTON_HEIGHT_PX));
            channelGridPlusFillerPanel.setLayout(new FormLayout("fill:pref, pref:grow", "fill:pref"));
            channelGridPlusFillerPanel.add(channelGridPanel, cc.xy(1, 1));
            add(channelGridPlusFillerPanel, cc.xy(1, 1));
            add(connectionInterfaceButton, cc.xy(1, 2));
            break;
        }
    }

    private void initListeners() {
        // Channel buttons get the same controller in getInitializedChannelButton.
        connectionInterfaceButton.addItemListener(controller);
    }

    /**
     * Walks channel indices 0 to maxCapacity - 1; a capacity of zero gives no buttons. The size
     * passed on is 1 for vertical placements and 2 for horizontal ones.
     */
    private void initChannelButtons() {
        int maxCapacity = connectionInterface.getMaxCapacity();

        InterfacePlacement placement = position.getPlacement();
        if (placement == InterfacePlacement.LEFT || placement == InterfacePlacement.RIGHT) {
            for (int i = 0; i < maxCapacity; i++) {
                initChannelButton(i, 1);
            }
        } else if (placement == InterfacePlacement.TOP || placement == InterfacePlacement.BOTTOM) {
            for (int i = 0; i < maxCapacity; i++) {
                initChannelButton(i, 2);
            }
        }
    }

    private void initChannelButton(int channelIndex, int size) {
        // The channel is fetched by index, but the map below is keyed by its channel number, which
        // need not equal the index.
        Channel channel = connectionInterface.getChannelAt(channelIndex);
        // Only channels with active capacity get a button.
        if (channel.isActiveCapacity()) {
            ChannelToggleButton button = getInitializedChannelButton(size, channel);
            channelButtons.add(button);
            // If two channels share a number, the later button replaces the earlier in the map
            // while both stay in the list.
            channelNumberToButtonMap.put(channel.getChannelNumber(), button);
        }
    }

    /**
     * Rebuild in place: removeAll drops the button and old grid, initAndDoLayout re-adds them for
     * the current selection, and revalidate makes Swing lay the panel out again. Channel buttons
     * are reused, not recreated.
     */
    public void updateSelectionState() {
        removeAll();
        initAndDoLayout();
        revalidate();
    }

    /**
     * Returns the channelbutton of the channel given by the
     * parameter <code>channelNumber</code>.
     * @param channelNumber The unique identifier of the channel.
     * @return The button representing the channel. Null if no such button exists.
     */
    public ChannelToggleButton getChannelButtonForChannelNumber(int channelNumber) {
        return channelNumberToButtonMap.get(channelNumber);
    }

    private JPanel getConnectionGrid(boolean selected) {
        if (selected) {
            return getChannelGridForSelectedState();
        } else {
            return getChannelGridForNotSelectedState();
        }
    }

    /**
     * Channel buttons go in a VRowLayout, vertical for LEFT or RIGHT and horizontal for TOP or
     * BOTTOM, with a one-pixel black matte border on some sides (top, left, bottom, right order);
     * for LEFT that is top and right.
     */
    private JPanel getChannelGridForSelectedState() {
        InterfacePlacement placement = position.getPlacement();
        JPanel gridPanel = new JPanel();
        gridPanel.setOpaque(true);
        gridPanel.setBackground(GUIResourceCache.getInstance().getColor("InterfacePanelFiller.background"));

        switch (placement) {
        case LEFT: gridPanel.setLayout(new VRowLayout(VRowLayout.Orientation.VERTICAL));
                   gridPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, Color.BLACK));
                   break;
        case RIGHT: gridPanel.setLayout(new VRowLayout(VRowLayout.Orientation.VERTICAL));
                    gridPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, Color.BLACK));
                    break;
        case TOP: gridPanel.setLayout(new VRowLayout(VRowLayout.Orientation.HORIZONTAL));
                  gridPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.BLACK));
                  break;
        case BOTTOM:  gridPanel.setLayout(new VRowLayout(VRowLayout.Orientation.HORIZONTAL));
                      gridPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, Color.BLACK));
                      break;
        default: break;
        }

        // Buttons are added in list order, which is ascending channel index; adding a reused
        // button moves it out of any earlier grid.
        for (ChannelToggleButton channelButton : channelButtons) {
            gridPanel.add(channelButton);
        }

        return gridPanel;
    }

    /**
     * No channel buttons here, only a strip of fixed thickness across the placement and fill:pref
     * along it.
     */
    private JPanel getChannelGridForNotSelectedState() {
        InterfacePlacement placement = position.getPlacement();
        JPanel gridPanel = new ChannelGridPanel();

        FormLayout layout = new FormLayout("");
        if (placement == InterfacePlacement.RIGHT || placement == InterfacePlacement.LEFT) {
            layout.appendColumn(new ColumnSpec(CHANNEL_GRID_THICKNESS_PX));
            layout.appendRow(new RowSpec("fill:pref"));
        } else if (placement == InterfacePlacement.TOP || placement == InterfacePlacement.BOTTOM) {
            layout.appendColumn(new ColumnSpec("fill:pref"));
            layout.appendRow(new RowSpec(CHANNEL_GRID_THICKNESS_PX));
        }

        gridPanel.setLayout(layout);
        gridPanel.setBackground(cache.getColor(CHANNEL_GRID_NOT_SELECTED_COLOR_NAME));
        return gridPanel;
    }

    private ChannelToggleButton getInitializedChannelButton(int width, Channel channel) {
        ChannelToggleButton channelButton = new ChannelToggleButton(width, channel, this);
        // Enabled state is set before the controller is attached.
        updateChannelButtonEnabledState(channelButton);
        channelButton.addItemListener(controller);
        return channelButton;
    }

    /**
     * Updates the enabled state of button with the given channel. A button should be enabled only when
     * the channel is not RESERVED,
     * and neither the connection interface that the channel is on, nor this
     * ConnectionInterfacePanel should be disabled.
     * @param button The channel button to update.
     */
    private void updateChannelButtonEnabledState(ChannelToggleButton button) {
        // All three must hold: for example a RESERVED channel stays disabled even when this panel
        // and its interface are enabled. The interface checked is the one the channel reports, not
        // the field.
        button.setEnabled(button.getChannel().getState() != Channel.ChannelState.RESERVED &&
                          button.getChannel().getConnectionInterface().isEnabled() &&
                          isEnabled());
    }

    // Methods_______________________________________________________

    /**
     * Enables or disables the panel. The interface button and the channel buttons
     * are enabled only if their connection interface and this panel are enabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The superclass call comes first so that isEnabled() below already returns the new value.
        super.setEnabled(enabled);
        connectionInterfaceButton.setEnabled(connectionInterface.isEnabled() && isEnabled());
        for (ChannelToggleButton button : channelButtons) {
            updateChannelButtonEnabledState(button);
        }
    }

    /** Getters and setter. */

    public InterfacePosition getPosition() {
        return position;
    }

    public void setPosition(InterfacePosition position) {
        // Only replaces the field; the layout is built from it on the next rebuild, and existing
        // buttons are unchanged.
        this.position = position;
    }

    public ConnectionInterface getConnectionInterface() {
        return connectionInterface;
    }
    
    public void setConnectionInterface(ConnectionInterface connectionInterface) {
        // Only replaces the field; existing buttons keep the channels they were built with.
        this.connectionInterface = connectionInterface;
    }
    
    public ConnectionInterfaceButton getConnectionInterfaceButton() {
        return connectionInterfaceButton;
    }

    public JPanel getChannelGridPanel() {
        return channelGridPanel;
    }

    public boolean isSelected() {
        return connectionInterfaceButton.isSelected();
    }

    public void setSelected(boolean selected) {
        // A change of state on the toggle button notifies its item listeners, the controller
        // included, before the layout is rebuilt.
        connectionInterfaceButton.setSelected(selected);
        updateSelectionState();
    }

    public String getConnectionInterfaceName() {
        return connectionInterface.getName();
    }


    /**
     * Stands in for the grid when the interface is not selected and paints a one-pixel outline
     * around itself.
     */
    private class ChannelGridPanel extends JPanel {
        private static final long serialVersionUID = 13042006L;

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // The previous colour is saved and restored so later painting with the same Graphics
            // keeps its colour.
            Color oldColor = g.getColor();
            g.setColor(cache.getColor(CHANNEL_GRID_BORDER_COLOR_NAME));
            int x = 0;
            int y = 0;
            // Subtracting one keeps the lines inside the bounds: width 26 and height 40 give
            // rightX 25 and bottomY 39.
            int rightX = x + getWidth() - 1;
            int bottomY = y + getHeight() - 1;
            g.drawLine(x, y, rightX, y);
            g.drawLine(rightX, y, rightX, bottomY);
            g.drawLine(rightX, bottomY, x, bottomY);
            g.drawLine(x, bottomY, x, y);
            g.setColor(oldColor);
        }
    }
}
