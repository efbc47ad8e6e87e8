/*
 * Builds the Swing panel that shows one cross-connection bank as a grid: four groups of interface
 * panels around a central line layer, with a command bar above. Building with a non-null bank, or
 * updateCrossConnectionBank with one, runs initAndDoLayout. There an InterfaceLayoutHelper places
 * the bank's interfaces into left, top, right and bottom group panels, and buildContentArea
 * arranges them in a FormLayout. initCrossConnectionLines then links each shown connection's two
 * end buttons with a line object. Selection lives both in the lines panel and in the two
 * selected-button fields, and setSelectedCrossConnectionLine keeps them in step.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r21.grid;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.GUIResourceCache;
import com.nokia.em.elm.gui.crossconnections.xc.r21.CrossConnectionController;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.widgets.PPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Panel containing the actual cross-connection grid.
 */
public class CrossConnectionGridPanel extends JPanel {
    private static final long serialVersionUID = 270276L;

    // Icon name constants
    private static final String REMOVE_CROSS_CONNECTION_ICON_NAME = "RemoveCrossConnection_Icon";
    private static final String REMOVE_CROSS_CONNECTION_ROLL_OVER_ICON_NAME = "RemoveCrossConnectionRollOver_Icon";
    private static final String REMOVE_CROSS_CONNECTION_PRESSED_ICON_NAME = "RemoveCrossConnectionPressed_Icon";
    private static final String REMOVE_CROSS_CONNECTION_DISABLED_ICON_NAME = "RemoveCrossConnectionDisabled_Icon";
    private static final String RENAME_CROSS_CONNECTION_ICON_NAME = "RenameCrossConnection_Icon";
    private static final String RENAME_CROSS_CONNECTION_ROLL_OVER_ICON_NAME = "RenameCrossConnectionRollOver_Icon";
    private static final String RENAME_CROSS_CONNECTION_PRESSED_ICON_NAME = "RenameCrossConnectionPressed_Icon";
    private static final String RENAME_CROSS_CONNECTION_DISABLED_ICON_NAME = "RenameCrossConnectionDisabled_Icon";
    private static final String ACTIVATE_CROSS_CONNECTION_BANK_ICON_NAME = "ActivateCrossConnectionBank_Icon";
    private static final String ACTIVATE_CROSS_CONNECTION_BANK_ROLL_OVER_ICON_NAME = "ActivateCrossConnectionBankRollOver_Icon";
    private static final String ACTIVATE_CROSS_CONNECTION_BANK_PRESSED_ICON_NAME = "ActivateCrossConnectionBankPressed_Icon";
    private static final String ACTIVATE_CROSS_CONNECTION_BANK_DISABLED_ICON_NAME = "ActivateCrossConnectionBankDisabled_Icon";
    private static final String COPY_CROSS_CONNECTION_BANK_ICON_NAME = "CopyCrossConnectionBank_Icon";
    private static final String COPY_CROSS_CONNECTION_BANK_ROLL_OVER_ICON_NAME = "CopyCrossConnectionBankRollOver_Icon";
    private static final String COPY_CROSS_CONNECTION_BANK_PRESSED_ICON_NAME = "CopyCrossConnectionBankPressed_Icon";
    private static final String COPY_CROSS_CONNECTION_BANK_DISABLED_ICON_NAME = "CopyCrossConnectionBankDisabled_Icon";

    /**
     * Minimum width in pixels of the central grid column; buildContentArea uses it as
     * max(417;pref), so the column is at least 417px and grows to its content's preferred width.
     */
    private static final int INITIAL_HORIZONTAL_GRID_LENGTH = 417;
    /**
     * Minimum height in pixels of the central grid row, used as max(209;pref) in the same way as
     * the horizontal length.
     */
    private static final int INITIAL_VERTICAL_GRID_LENGTH = 209;

    /**
     * Image cache the button builders use to look up every icon by its name constant.
     */
    private final GUIResourceCache cache = GUIResourceCache.getInstance();

    private CrossConnectionController controller;
    private CrossConnectionBank crossConnectionBank;

    /**
     * End buttons of the current selection; the setters deselect the button held here before
     * storing a new one.
     */
    private ChannelToggleButton firstSelectedConnectorPointButton;
    private ChannelToggleButton secondSelectedConnectorPointButton;

    /**
     * Lines for the current bank, rebuilt each time buildContentArea runs.
     */
    private List<CrossConnectionLine> crossConnectionLines;
    private CrossConnectionLinesPanel crossConnectionLinesPanel;

    /**
     * Taken from the helper during layout and null until a non-null bank has been laid out, which
     * is why setEditingEnabled checks each one.
     */
    private ConnectionInterfacePanelGroupPanel leftConnectionPanelGroupPanel;
    private ConnectionInterfacePanelGroupPanel rightConnectionPanelGroupPanel;
    private ConnectionInterfacePanelGroupPanel topConnectionPanelGroupPanel;
    private ConnectionInterfacePanelGroupPanel bottomConnectionPanelGroupPanel;

    /**
     * Recreated on every layout; initCrossConnectionLines asks it for end buttons, so it must be
     * set before lines are built.
     */
    private InterfaceLayoutHelper helper;

    /**
     * Default constructor. Takes the application's controller as a parameter.
     *
     * @param controller controller
     */
    public CrossConnectionGridPanel(CrossConnectionController controller, CrossConnectionBank crossConnectionBank) {
        // With a null bank no layout is built: the panel stays empty and the group panels and
        // lines panel stay null.
        this.controller = controller;
        this.crossConnectionBank = crossConnectionBank;

        if (crossConnectionBank != null) {
            initAndDoLayout();
        }
    }

    /**
     * Creates a fresh helper, places the bank's interfaces, fetches the four group panels and adds
     * the content area as the only cell of a one-column, one-row FormLayout.
     */
    private void initAndDoLayout() {
        helper = new InterfaceLayoutHelper(controller);

        // A placement failure is only logged; layout carries on with whatever group panels the
        // helper then returns.
        try {
            helper.setConnectionInterfaces(crossConnectionBank.getConnectionInterfaces());
        } catch (GUIInterfacePlacementException e) {
            Logger.getLogger(getClass()).error("GUI placement for interfaces failed");
        }

        leftConnectionPanelGroupPanel = helper.getLeftConnectionPanelGroupPanel();
        topConnectionPanelGroupPanel = helper.getTopConnectionPanelGroupPanel();
        rightConnectionPanelGroupPanel = helper.getRightConnectionPanelGroupPanel();
        bottomConnectionPanelGroupPanel = helper.getBottomConnectionPanelGroupPanel();

        setLayout(new FormLayout("pref", "pref"));
        CellConstraints constraints = new CellConstraints();
        add(buildContentArea(), constraints.xy(1, 1));
    }

    /**
     * Returns one line per non-deleted connection whose two end buttons the helper can resolve;
     * connections with an unresolved end are skipped without notice, and a null list gives an
     * empty result. Example: three connections, one deleted and one with an end the helper cannot
     * find, yield a single line.
     */
    private List<CrossConnectionLine> initCrossConnectionLines(List<CrossConnection> crossConnections, CrossConnectionLinesPanel lineLayer) {
        ArrayList<CrossConnectionLine> lines = new ArrayList<CrossConnectionLine>();

        if (crossConnections != null) {
            for (CrossConnection crossConnection : crossConnections) {
                if (!crossConnection.isDeleted()) {
                    ChannelToggleButton firstEndButton = helper.getFirstEndButtonForConnection(crossConnection);
                    ChannelToggleButton secondEndButton = helper.getSecondEndButtonForConnection(crossConnection);

                    if (firstEndButton != null && secondEndButton != null) {
                        CrossConnectionLine line =
                            new CrossConnectionLine(firstEndButton, secondEndButton, crossConnection, lineLayer);

                        lines.add(line);
                        // Both end buttons get a reference back to their line, so the link works
                        // from either end.
                        firstEndButton.setCrossConnectionLine(line);
                        secondEndButton.setCrossConnectionLine(line);
                    }
                }
            }
        }

        return lines;
    }

    public CrossConnectionBank getCrossConnectionBank() {
        return crossConnectionBank;
    }

    /**
     * removeAll drops the previous content area first; a new one is built only for a non-null
     * bank, and revalidate makes Swing recompute the layout for the new components.
     */
    public void updateCrossConnectionBank(CrossConnectionBank crossConnectionBank) {
        this.crossConnectionBank = crossConnectionBank;

        removeAll();

        if (crossConnectionBank != null) {
            initAndDoLayout();
            revalidate();
        }
    }

    /**
     * Returns firstSelectedConnectorPointButton.
     *
     * @return firstSelectedConnectorPointButton
     */
    public ChannelToggleButton getFirstSelectedConnectorPointButton() {
        return firstSelectedConnectorPointButton;
    }

    /**
     * Sets firstSelectedConnectorPointButton.
     *
     * @param firstSelectedConnectorPointButton connector point button
     */
    public void setFirstSelectedConnectorPointButton(ChannelToggleButton firstSelectedConnectorPointButton) {
        // Deselects the previously held button before replacing it; passing null just deselects
        // and clears.
        if (this.firstSelectedConnectorPointButton != null) {
            this.firstSelectedConnectorPointButton.setSelected(false);
        }

        this.firstSelectedConnectorPointButton = firstSelectedConnectorPointButton;
    }

    /**
     * Returns secondSelectedConnectorPointButton.
     *
     * @return secondSelectedConnectorPointButton
     */
    public ChannelToggleButton getSecondSelectedConnectorPointButton() {
        return secondSelectedConnectorPointButton;
    }

    /**
     * Sets secondSelectedConnectorPointButton.
     *
     * @param secondSelectedConnectorPointButton connector point button
     */
    public void setSecondSelectedConnectorPointButton(ChannelToggleButton secondSelectedConnectorPointButton) {
        // Same rule as the first button: the old second button is deselected before the new one is
        // stored.
        if (this.secondSelectedConnectorPointButton != null) {
            this.secondSelectedConnectorPointButton.setSelected(false);
        }

        this.secondSelectedConnectorPointButton = secondSelectedConnectorPointButton;
    }

    /**
     * Null clears the selection. Otherwise the line is looked up in the lines panel, and an
     * IllegalArgumentException is thrown when none matches, for example for a deleted connection
     * or one whose end could not be placed. Needs a built layout for a non-null argument.
     */
    public void setSelectedCrossConnection(CrossConnection crossConnection) {
        if (crossConnection == null) {
            setSelectedCrossConnectionLine(null);
        } else {
            CrossConnectionLine line = crossConnectionLinesPanel.getLineForCrossConnection(crossConnection);

            if (line == null) {
                throw new IllegalArgumentException("Could not find a matching cross-connection line for cross-connection.");
            }

            setSelectedCrossConnectionLine(line);
        }
    }

    /**
     * Null until a layout has built the lines panel.
     */
    public CrossConnection getSelectedCrossConnection() {
        return crossConnectionLinesPanel == null ? null : crossConnectionLinesPanel.getSelectedCrossConnection();
    }

    public CrossConnectionLine getSelectedCrossConnectionLine() {
        return crossConnectionLinesPanel == null ? null : crossConnectionLinesPanel.getSelectedCrossConnectionLine();
    }

    /**
     * Passes the selection to the lines panel, then makes the line's two end buttons the selected
     * buttons; a null line clears both through the setters.
     */
    public void setSelectedCrossConnectionLine(CrossConnectionLine line) {
        ChannelToggleButton firstButton = null;
        ChannelToggleButton secondButton = null;

        if (crossConnectionLinesPanel != null) {
            crossConnectionLinesPanel.setSelectedCrossConnectionLine(line);
        }

        if (line != null) {
            firstButton = line.getFirstConnectorPointToggleButton();
            secondButton = line.getSecondConnectorPointToggleButton();
        }

        setFirstSelectedConnectorPointButton(firstButton);
        setSecondSelectedConnectorPointButton(secondButton);
    }

    /**
     * Returns crossConnectionLinesPanel.
     *
     * @return crossConnectionLinesPanel
     */
    public CrossConnectionLinesPanel getCrossConnectionLinesPanel() {
        return crossConnectionLinesPanel;
    }

    /**
     * Sets crossConnectionLinesPanel.
     *
     * @param crossConnectionLinesPanel cross connection lines panel
     */
    public void setCrossConnectionLinesPanel(CrossConnectionLinesPanel crossConnectionLinesPanel) {
        // buildContentArea overwrites this with a new lines panel on every layout.
        this.crossConnectionLinesPanel = crossConnectionLinesPanel;
    }

    /**
     * Enables/disables this panel.
     *
     * @param enable true, if components should be enabled, false otherwise
     */
    public void setEditingEnabled(boolean enable) {
        // Each component is checked, since all of them exist only after a non-null bank has been
        // laid out.
        if (crossConnectionLinesPanel != null) {
            crossConnectionLinesPanel.setEnabled(enable);
        }

        if (leftConnectionPanelGroupPanel != null) {
            leftConnectionPanelGroupPanel.setEnabled(enable);
        }

        if (rightConnectionPanelGroupPanel != null) {
            rightConnectionPanelGroupPanel.setEnabled(enable);
        }

        if (topConnectionPanelGroupPanel != null) {
            topConnectionPanelGroupPanel.setEnabled(enable);
        }

        if (bottomConnectionPanelGroupPanel != null) {
            bottomConnectionPanelGroupPanel.setEnabled(enable);
        }
    }

    /**
     * Builds a three-column, five-row grid. Columns are the left group's width, the central
     * max(417;pref) and pref. Rows are the command bar, a 15px gap, the top group's height, the
     * central max(209;pref) and the bottom group. The lines panel fills the centre cell (2,4),
     * with the group panels on its four sides and corner fillers between them.
     */
    protected PPanel buildContentArea() {
        PPanel contentArea = new PPanel();
        // The left column and top row are fixed in pixels at their preferred sizes at build time.
        // Example: a left width of 120 gives the column spec "120px, max(417;pref), pref". Their
        // size does not follow later changes to those panels.
        contentArea.setLayout(new FormLayout(leftConnectionPanelGroupPanel.getPreferredSize().width + "px" + ", max(" +
                                             INITIAL_HORIZONTAL_GRID_LENGTH + ";pref), pref",
                                             "pref, 15px, " +
                                             topConnectionPanelGroupPanel.getPreferredSize().height + "px" + ", max(" +
                                             INITIAL_VERTICAL_GRID_LENGTH + ";pref), pref"));
        CellConstraints constraints = new CellConstraints();
        // The command bar spans only the central column, above the top group.
        contentArea.add(buildCommandBar(), constraints.xy(2, 1));

        FillerFactory fillerFactory = FillerFactory.getInstance();
        // Each corner filler is aligned toward the centre, so it meets the edges of the
        // neighbouring group panels.
        contentArea.add(fillerFactory.getUpperLeftCornerFiller(), constraints.xy(1, 3, "right, bottom"));
        contentArea.add(fillerFactory.getUpperRightCornerFiller(), constraints.xy(3, 3, "left, bottom"));
        contentArea.add(fillerFactory.getLowerRightCornerFiller(), constraints.xy(3, 5, "left, top"));
        contentArea.add(fillerFactory.getLowerLeftCornerFiller(), constraints.xy(1, 5, "right, top"));

        contentArea.add(leftConnectionPanelGroupPanel, constraints.xy(1, 4, "right, fill"));
        contentArea.add(topConnectionPanelGroupPanel, constraints.xy(2, 3, "fill, bottom"));
        contentArea.add(rightConnectionPanelGroupPanel, constraints.xy(3, 4, "left, fill"));
        contentArea.add(bottomConnectionPanelGroupPanel, constraints.xy(2, 5, "fill, top"));

        // A fresh lines panel is created with the controller as its item listener, so selection
        // changes reach the controller. It must exist before the lines are built, because each
        // line takes it as its layer.
        crossConnectionLinesPanel = new CrossConnectionLinesPanel();
        crossConnectionLinesPanel.addItemListener(controller);
        contentArea.add(crossConnectionLinesPanel, constraints.xy(2, 4, "fill, fill"));

        // Callers reach this only with a non-null bank, so getCrossConnections is called on a real
        // bank.
        crossConnectionLines = initCrossConnectionLines(crossConnectionBank.getCrossConnections(), crossConnectionLinesPanel);
        crossConnectionLinesPanel.setCrossConnectionLines(crossConnectionLines);

        return contentArea;
    }

    /**
     * Lays the four buttons in columns 1, 3, 5 and 7, with 5px gaps between them.
     */
    protected JComponent buildCommandBar() {
        JPanel commandBar = new JPanel();
        commandBar.setLayout(new FormLayout("pref, 5px, pref, 5px, pref, 5px, pref", "pref"));
        CellConstraints constraints = new CellConstraints();

        JButton removeButton = new JButton();
        // setAction comes first because it configures the button from the controller's Action; the
        // icon, text and tooltip calls after it then override what the Action supplied.
        removeButton.setAction(controller.getRemoveAction());
        removeButton.putClientProperty("toolButton", true);
        removeButton.setIcon(cache.getImageIcon(REMOVE_CROSS_CONNECTION_ICON_NAME));
        removeButton.setRolloverIcon(cache.getImageIcon(REMOVE_CROSS_CONNECTION_ROLL_OVER_ICON_NAME));
        removeButton.setPressedIcon(cache.getImageIcon(REMOVE_CROSS_CONNECTION_PRESSED_ICON_NAME));
        removeButton.setDisabledIcon(cache.getImageIcon(REMOVE_CROSS_CONNECTION_DISABLED_ICON_NAME));
        removeButton.setText("Remove CC");
        removeButton.setToolTipText("Remove selected cross-connection");

        JButton renameButton = new JButton();
        // Same order as the remove button: the Action is set first, then its icon and text are
        // overridden.
        renameButton.setAction(controller.getRenameAction());
        renameButton.putClientProperty("toolButton", true);
        renameButton.setIcon(cache.getImageIcon(RENAME_CROSS_CONNECTION_ICON_NAME));
        renameButton.setRolloverIcon(cache.getImageIcon(RENAME_CROSS_CONNECTION_ROLL_OVER_ICON_NAME));
        renameButton.setPressedIcon(cache.getImageIcon(RENAME_CROSS_CONNECTION_PRESSED_ICON_NAME));
        renameButton.setDisabledIcon(cache.getImageIcon(RENAME_CROSS_CONNECTION_DISABLED_ICON_NAME));
        renameButton.setText("Rename CC");
        renameButton.setToolTipText("Rename selected cross-connection");

        JButton activateButton = createActivateBankButton();
        JButton copyButton = createCopyBankButton();

        commandBar.add(removeButton, constraints.xy(1, 1));
        commandBar.add(renameButton, constraints.xy(3, 1));
        commandBar.add(activateButton, constraints.xy(5, 1));
        commandBar.add(copyButton, constraints.xy(7, 1));

        return commandBar;
    }

    /**
     * Builds the button for the controller's activate-bank action with the same order of Action,
     * icons and text as the other buttons; it is protected, so subclasses can supply a different
     * one.
     */
    protected JButton createActivateBankButton() {
        JButton activateButton = new JButton();
        activateButton.setAction(controller.getActivateBankAction());
        activateButton.putClientProperty("toolButton", true);
        activateButton.setIcon(cache.getImageIcon(ACTIVATE_CROSS_CONNECTION_BANK_ICON_NAME));
        activateButton.setRolloverIcon(cache.getImageIcon(ACTIVATE_CROSS_CONNECTION_BANK_ROLL_OVER_ICON_NAME));
        activateButton.setPressedIcon(cache.getImageIcon(ACTIVATE_CROSS_CONNECTION_BANK_PRESSED_ICON_NAME));
        activateButton.setDisabledIcon(cache.getImageIcon(ACTIVATE_CROSS_CONNECTION_BANK_DISABLED_ICON_NAME));
        activateButton.setText("Activate table");
        activateButton.setToolTipText("Make the current table active in the network element");

        return activateButton;
    }

    /**
     * Builds the button for the controller's copy-bank action in the same way as the activate
     * button, and it can also be replaced by a subclass.
     */
    protected JButton createCopyBankButton() {
        JButton copyButton = new JButton();
        copyButton.setAction(controller.getCopyBankAction());
        copyButton.putClientProperty("toolButton", true);
        copyButton.setIcon(cache.getImageIcon(COPY_CROSS_CONNECTION_BANK_ICON_NAME));
        copyButton.setRolloverIcon(cache.getImageIcon(COPY_CROSS_CONNECTION_BANK_ROLL_OVER_ICON_NAME));
        copyButton.setPressedIcon(cache.getImageIcon(COPY_CROSS_CONNECTION_BANK_PRESSED_ICON_NAME));
        copyButton.setDisabledIcon(cache.getImageIcon(COPY_CROSS_CONNECTION_BANK_DISABLED_ICON_NAME));
        copyButton.setText("Clone table");
        copyButton.setToolTipText("Clone the current table contents to the other table");

        return copyButton;
    }
}
