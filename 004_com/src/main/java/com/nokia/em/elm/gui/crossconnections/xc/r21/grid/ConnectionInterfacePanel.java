/*
 * Builds the Swing panel for one connection interface: a toggle button for the interface and a
 * grid of channel toggle buttons, arranged around each other according to the placement of the
 * interface position. The constructor creates the interface button, then one channel button for
 * each active channel, then lays out the panel and registers the controller as item listener. The
 * interface button's selection state picks the grid: when selected, the grid shows the channel
 * buttons; otherwise it is an empty outlined strip. setSelected and updateSelectionState rebuild
 * the layout, and setEnabled pushes the enabled state down to every button.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r21.grid;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.nokia.em.elm.gui.GUIResourceCache;
import com.nokia.em.elm.gui.crossconnections.xc.r21.CrossConnectionController;
import com.nokia.em.elm.gui.crossconnections.xc.r21.InterfacePlacement;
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
 * Default connection interface panel.
 * 
 */
public class ConnectionInterfacePanel extends JPanel {

    // Color names
    private static final String CHANNEL_GRID_NOT_SELECTED_COLOR_NAME = "ChannelGrid.NotSelected";
    /**
     * Keys looked up in GUIResourceCache, not colour values themselves.
     */
    private static final String CHANNEL_GRID_BORDER_COLOR_NAME = "channelGrid.border";

    private static final long serialVersionUID = 270276L;

    /**
     * Minimum button height e.g. the height of the vertical button
     */
    private static final int MIN_VERTICAL_BUTTON_HEIGHT = 50;

    /**
     * Minimum button width e.g. the width of the horizontal button
     */
    private static final int MIN_HORIZONTAL_BUTTON_WIDTH = 100;

    /**
     * Vertical button width
     */
    private static final int VERTICAL_BUTTON_WIDTH = 110;

    /**
     * Horizontal button height
     */
    private static final int HORIZONTAL_BUTTON_HEIGHT = 62;

    /**
     * JGoodies size strings built from the pixel constants, e.g. 110 gives "110px".
     */
    private static final String VERTICAL_BUTTON_WIDTH_PX = VERTICAL_BUTTON_WIDTH + "px";

    private static final String HORIZONTAL_BUTTON_HEIGHT_PX = HORIZONTAL_BUTTON_HEIGHT + "px";

    private static final String MIN_VERTICAL_BUTTON_HEIGHT_PX = MIN_VERTICAL_BUTTON_HEIGHT + "px";

    private static final String MIN_HORIZONTAL_BUTTON_WIDTH_PX = MIN_HORIZONTAL_BUTTON_WIDTH + "px";

    // The thickness for the channel grid
    private static final int CHANNEL_GRID_THICKNESS = 26;

    private static final String CHANNEL_GRID_THICKNESS_PX = CHANNEL_GRID_THICKNESS + "px";

    /*
     * available colors
     */

    private final GUIResourceCache cache = GUIResourceCache.getInstance();

    private InterfacePosition position;

    private ConnectionInterface connectionInterface;

    private ConnectionInterfaceButton connectionInterfaceButton;

    private List<ChannelToggleButton> channelButtons;

    /**
     * Holds only active channels; a repeated channel number would replace the earlier button.
     */
    private Map<Integer, ChannelToggleButton> channelNumberToButtonMap = new HashMap<Integer, ChannelToggleButton>();

    private JPanel channelGridPanel;

    private CrossConnectionController controller;

    /**
     * Creates panel whose selection state is <code>false</code>.
     * 
     * @param controller
     * @param connectionInterface
     * @param position
     */
    public ConnectionInterfacePanel(CrossConnectionController controller, ConnectionInterface connectionInterface,
            InterfacePosition position) {
        // Delegates with selection state false.
        this(controller, connectionInterface, position, false);
    }

    /**
     * Creates panel with given selection state.
     * 
     * @param controller
     * @param connectionInterface
     * @param position
     * @param selectionState
     */
    public ConnectionInterfacePanel(CrossConnectionController controller, ConnectionInterface connectionInterface,
            InterfacePosition position, boolean selectionState) {
        this.controller = controller;
        this.connectionInterface = connectionInterface;
        this.position = position;

        // The interface button must exist before initAndDoLayout, which reads its selection state
        // to choose the channel grid.
        connectionInterfaceButton = new ConnectionInterfaceButton(this, this.position);
        connectionInterfaceButton.setSelected(selectionState);
        // Enabled only when both the model interface and this panel are enabled.
        connectionInterfaceButton.setEnabled(connectionInterface.isEnabled() && isEnabled());

        channelButtons = new ArrayList<ChannelToggleButton>();
        // Channel buttons are created before layout because the selected-state grid adds them as
        // children.
        initChannelButtons();

        initAndDoLayout();
        initListeners();
    }

    /**
     * Fills an empty FormLayout with two cells, holding the interface button and a wrapper panel
     * that holds the channel grid. LEFT and RIGHT place them side by side; TOP and BOTTOM stack
     * them. Runs from the constructor and again after removeAll in updateSelectionState.
     */
    private void initAndDoLayout() {
        FormLayout layout = new FormLayout("");
        CellConstraints constraints = new CellConstraints();
        setLayout(layout);

        InterfacePlacement placement = position.getPlacement();

        // create the channel grid
        channelGridPanel = getConnectionGrid(connectionInterfaceButton.isSelected());

        // The wrapper puts the grid in its first cell and gives the second cell the grow, so the
        // grid keeps its preferred size next to the button.
        JPanel panel = new JPanel();
        panel.setBackground(GUIResourceCache.getInstance().getColor("InterfacePanelFiller.background"));

        switch (placement) {
        case LEFT: {
            layout.appendColumn(new ColumnSpec(VERTICAL_BUTTON_WIDTH_PX));
            layout.appendColumn(new ColumnSpec("pref"));

            // Row height is 50px or the preferred height, whichever is larger.
            layout.appendRow(new RowSpec("fill:max(" + MIN_VERTICAL_BUTTON_HEIGHT_PX + ";pref)"));

            panel.setLayout(new FormLayout("fill:pref", "fill:pref, pref:grow"));
            panel.add(channelGridPanel, constraints.xy(1, 1));

            add(connectionInterfaceButton, constraints.xy(1, 1));
            add(panel, constraints.xy(2, 1));

            break;
        }

        case RIGHT: {
            layout.appendColumn(new ColumnSpec("pref"));
            layout.appendColumn(new ColumnSpec(VERTICAL_BUTTON_WIDTH_PX));

            layout.appendRow(new RowSpec("fill:max(" + MIN_VERTICAL_BUTTON_HEIGHT_PX + ";pref)"));

            panel.setLayout(new FormLayout("fill:pref", "fill:pref, pref:grow"));
            panel.add(channelGridPanel, constraints.xy(1, 1));

            add(panel, constraints.xy(1, 1));
            add(connectionInterfaceButton, constraints.xy(2, 1));

            break;
        }

        case TOP: {
            layout.appendColumn(new ColumnSpec("fill:max(" + MIN_HORIZONTAL_BUTTON_WIDTH_PX + ";pref)"));

            // Button row is fixed at 62px; the grid row takes its preferred height.
            layout.appendRow(new RowSpec("fill:" + HORIZONTAL_BUTTON_HEIGHT_PX));
            layout.appendRow(new RowSpec("pref"));

            panel.setLayout(new FormLayout("fill:pref, pref:grow", "fill:pref"));
            panel.add(channelGridPanel, constraints.xy(1, 1));

            add(connectionInterfaceButton, constraints.xy(1, 1));
            add(panel, constraints.xy(1, 2));

            break;
        }

        // Covers BOTTOM and any placement not matched above.
        default: {
            // InterfacePlacement.BOTTOM:
            layout.appendColumn(new ColumnSpec("fill:max(" + MIN_HORIZONTAL_BUTTON_WIDTH_PX + ";pref)"));

            layout.appendRow(new RowSpec("pref"));
            layout.appendRow(new RowSpec("fill:" + HORIZONTAL_BUTTON_HEIGHT_PX));
            panel.setLayout(new FormLayout("fill:pref, pref:grow", "fill:pref"));
            panel.add(channelGridPanel, constraints.xy(1, 1));

            add(panel, constraints.xy(1, 1));
            add(connectionInterfaceButton, constraints.xy(1, 2));

            break;
        }
        }
    }

    private void initListeners() {
        // The controller receives item events from the interface button here and from each channel
        // button in getInitializedChannelButton.
        connectionInterfaceButton.addItemListener(controller);
    }

    /**
     * Button number 1 is used for LEFT/RIGHT and 2 for TOP/BOTTOM; any other placement creates no
     * channel buttons. A max capacity of zero also leaves the list empty.
     */
    private void initChannelButtons() {
        int maxCapacity = connectionInterface.getMaxCapacity();
        InterfacePlacement placement = position.getPlacement();

        if (placement == InterfacePlacement.LEFT || placement == InterfacePlacement.RIGHT) {
            for (int i = 0; i < maxCapacity; i++) {
                int buttonNumber = 1;
                initChannelButton(i, buttonNumber);
            }
        } else if (placement == InterfacePlacement.TOP || placement == InterfacePlacement.BOTTOM) {
            for (int i = 0; i < maxCapacity; i++) {
                int buttonNumber = 2;
                initChannelButton(i, buttonNumber);
            }
        }

    }

    private void initChannelButton(int channelIndex, int buttonNumber) {
        // Channels are fetched by index 0 to maxCapacity-1, not by channel number.
        Channel channel = connectionInterface.getChannelAt(channelIndex);

        // Only create the active channels.
        if (channel.isActiveCapacity()) {
            ChannelToggleButton button = getInitializedChannelButton(buttonNumber, channel);
            channelButtons.add(button);
            channelNumberToButtonMap.put(channel.getChannelNumber(), button);
        }
    }

    /**
     * Rebuilds this panel's channel grid according to selection state.
     * Updates this panel's layout afterwards.
     */
    public void updateSelectionState() {
        // The channel buttons are reused rather than recreated, so their listeners and the
        // channel-number map stay valid across rebuilds.
        removeAll();
        initAndDoLayout();
        // Revalidation makes Swing lay out the new children.
        revalidate();
    }

    public ChannelToggleButton getChannelButtonForChannelNumber(int channelNumber) {
        // Returns null for a channel that was inactive when the panel was built or is unknown.
        return channelNumberToButtonMap.get(channelNumber);
    }

    private JPanel getConnectionGrid(boolean selectionState) {
        if (selectionState) {
            return getChannelGridForSelectedState();
        } else {
            return getChannelGridForNotSelectedState();
        }
    }

    /**
     * The channel buttons go into a VRowLayout running along the panel's side, with a one-pixel
     * black edge on two sides chosen per placement.
     */
    private JPanel getChannelGridForSelectedState() {
        InterfacePlacement placement = position.getPlacement();
        // models the selected state
        JPanel channelGrid = new JPanel();
        channelGrid.setOpaque(true);
        channelGrid.setBackground(GUIResourceCache.getInstance().getColor("InterfacePanelFiller.background"));
        switch (placement) {
        case LEFT:
            channelGrid.setLayout(new VRowLayout(VRowLayout.Orientation.VERTICAL));
            // Matte border arguments are top, left, bottom, right: here top and right.
            channelGrid.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, Color.BLACK));
            break;
        case RIGHT:
            channelGrid.setLayout(new VRowLayout(VRowLayout.Orientation.VERTICAL));
            channelGrid.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, Color.BLACK));
            break;
        case TOP:
            channelGrid.setLayout(new VRowLayout(VRowLayout.Orientation.HORIZONTAL));
            channelGrid.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.BLACK));
            break;
        case BOTTOM:
            channelGrid.setLayout(new VRowLayout(VRowLayout.Orientation.HORIZONTAL));
            channelGrid.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, Color.BLACK));
            break;
        }

        // Adding a button to this new grid takes it out of the grid built before, since a Swing
        // component has one parent.
        for (ChannelToggleButton tb : channelButtons) {
            channelGrid.add(tb);
        }
        return channelGrid;
    }

    /**
     * Empty single-cell panel 26px thick across the side, its length taken from the preferred size
     * and filled by the outer layout.
     */
    private JPanel getChannelGridForNotSelectedState() {
        InterfacePlacement placement = position.getPlacement();

        // a grid with single cell
        JPanel panel = new ChannelGridPanel();
        FormLayout channelGridLayout = new FormLayout("");

        // add one row or column
        if (placement == InterfacePlacement.RIGHT || placement == InterfacePlacement.LEFT) {
            channelGridLayout.appendColumn(new ColumnSpec(CHANNEL_GRID_THICKNESS_PX));
            channelGridLayout.appendRow(new RowSpec("fill:pref"));

        } else if (placement == InterfacePlacement.TOP || placement == InterfacePlacement.BOTTOM) {
            channelGridLayout.appendColumn(new ColumnSpec("fill:pref"));
            channelGridLayout.appendRow(new RowSpec(CHANNEL_GRID_THICKNESS_PX));
        }
        panel.setLayout(channelGridLayout);
        panel.setBackground(cache.getColor(CHANNEL_GRID_NOT_SELECTED_COLOR_NAME));
        return panel;
    }

    private ChannelToggleButton getInitializedChannelButton(int buttonNumber, Channel channel) {
        ChannelToggleButton channelButton = new ChannelToggleButton(buttonNumber, channel, this);
        // Enabled state is set before the controller starts listening.
        updateChannelButtonEnabledState(channelButton);
        channelButton.addItemListener(controller);
        return channelButton;
    }

    private void updateChannelButtonEnabledState(ChannelToggleButton channelButton) {
        // Example: a RESERVED channel stays disabled even when its interface and this panel are
        // enabled.
        channelButton.setEnabled(!(channelButton.getChannel().getState() == Channel.ChannelState.RESERVED)
                && channelButton.getChannel().getConnectionInterface().isEnabled() && isEnabled());
    }

    /*
     * This interface is just for the selective update to the channel button's
     * enabled state. Any other components will not part of rendering
     * abstraction.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Super runs first so that isEnabled() in the following lines sees the new value.
        super.setEnabled(enabled);
        connectionInterfaceButton.setEnabled(connectionInterface.isEnabled() && isEnabled());
        // Only the interface button and channel buttons are updated; the filler panels keep their
        // state.
        for (ChannelToggleButton b : channelButtons) {
            updateChannelButtonEnabledState(b);
        }
    }

    /**
     * Gets the position of this connection interface.
     * 
     * @return the position
     */
    public InterfacePosition getPosition() {
        return position;
    }

    /**
     * Only stores the value; the layout follows it on the next updateSelectionState, but the
     * channel button numbers keep their values from construction.
     */
    public void setPosition(InterfacePosition position) {
        this.position = position;
    }

    public ConnectionInterface getConnectionInterface() {
        return connectionInterface;
    }

    /**
     * Existing channel buttons and the map stay bound to the previous interface's channels.
     */
    public void setConnectionInterface(ConnectionInterface connectionInterface) {
        this.connectionInterface = connectionInterface;
    }

    public ConnectionInterfaceButton getConnectionInterfaceButton() {
        return connectionInterfaceButton;
    }

    public JPanel getChannelGridPanel() {
        return channelGridPanel;
    }

    public boolean isSelected() {
        // Panel selection is the interface button's selection.
        return connectionInterfaceButton.isSelected();
    }

    public void setSelected(boolean selected) {
        connectionInterfaceButton.setSelected(selected);
        // The grid is rebuilt so that it matches the new selection state.
        updateSelectionState();

    }

    public String getConnectionInterfaceName() {
        return connectionInterface.getName();
    }

    /**
     * Outlines the not-selected grid with a one-pixel line in the cache's border colour.
     */
    private class ChannelGridPanel extends JPanel {
        private static final long serialVersionUID = 13042006L;

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Color col = g.getColor();
            g.setColor(cache.getColor(CHANNEL_GRID_BORDER_COLOR_NAME));

            int x0 = 0;
            int y0 = 0;

            // Subtracting one keeps the line inside the bounds: a width of 26 gives x from 0 to
            // 25.
            int x1 = x0 + getWidth() - 1;
            int y1 = y0 + getHeight() - 1;

            g.drawLine(x0, y0, x1, y0);
            g.drawLine(x1, y0, x1, y1);
            g.drawLine(x1, y1, x0, y1);
            g.drawLine(x0, y1, x0, y0);

            // Restores the caller's colour so later painting with this Graphics is unaffected.
            g.setColor(col);
        }

    }
}
