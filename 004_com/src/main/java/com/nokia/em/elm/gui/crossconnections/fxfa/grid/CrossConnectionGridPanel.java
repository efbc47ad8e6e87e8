package com.nokia.em.elm.gui.crossconnections.fxfa.grid;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.GUIResourceCache;
import com.nokia.em.elm.gui.crossconnections.fxfa.CrossConnectionController;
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
 * A panel that builds a grid of connector points connected to each other through cross-connecting lines.
 */
public class CrossConnectionGridPanel extends JPanel {

	/** For serialization. */
	private static final long serialVersionUID = 270276L;

	/** Default skin service resource name for the Connector point remove button icon. */
	private static final String REMOVE_CROSS_CONNECTION_ICON_NAME = "RemoveCrossConnection_Icon";

	/** Default skin service resource name for the Connector point remove button roll over icon. */
	private static final String REMOVE_CROSS_CONNECTION_ROLL_OVER_ICON_NAME = "RemoveCrossConnectionRollOver_Icon";

	/** Default skin service resource name for the Connector point remove button pressed icon. */
	private static final String REMOVE_CROSS_CONNECTION_PRESSED_ICON_NAME = "RemoveCrossConnectionPressed_Icon";

	/** Default skin service resource name for the Connector point remove button disabled icon. */
	private static final String REMOVE_CROSS_CONNECTION_DISABLED_ICON_NAME = "RemoveCrossConnectionDisabled_Icon";

	/** Default skin service resource name for the Connector point rename button icon. */
	private static final String RENAME_CROSS_CONNECTION_ICON_NAME = "RenameCrossConnection_Icon";

	/** Default skin service resource name for the Connector point rename button roll over icon. */
	private static final String RENAME_CROSS_CONNECTION_ROLL_OVER_ICON_NAME = "RenameCrossConnectionRollOver_Icon";

	/** Default skin service resource name for the Connector point rename button pressed icon. */
	private static final String RENAME_CROSS_CONNECTION_PRESSED_ICON_NAME = "RenameCrossConnectionPressed_Icon";

	/** Default skin service resource name for the Connector point rename button disabled icon. */
	private static final String RENAME_CROSS_CONNECTION_DISABLED_ICON_NAME = "RenameCrossConnectionDisabled_Icon";

	/** Default skin service resource name for the activate bank button icon. */
	private static final String ACTIVATE_CROSS_CONNECTION_BANK_ICON_NAME = "ActivateCrossConnectionBank_Icon";

	/** Default skin service resource name for the activate bank button roll over icon. */
	private static final String ACTIVATE_CROSS_CONNECTION_BANK_ROLL_OVER_ICON_NAME = "ActivateCrossConnectionBankRollOver_Icon";

	/** Default skin service resource name for the activate bank button pressed icon. */
	private static final String ACTIVATE_CROSS_CONNECTION_BANK_PRESSED_ICON_NAME = "ActivateCrossConnectionBankPressed_Icon";

	/** Default skin service resource name for the activate bank button disabled icon. */
	private static final String ACTIVATE_CROSS_CONNECTION_BANK_DISABLED_ICON_NAME = "ActivateCrossConnectionBankDisabled_Icon";

	/** Default skin service resource name for the copy bank button icon. */
	private static final String COPY_CROSS_CONNECTION_BANK_ICON_NAME = "CopyCrossConnectionBank_Icon";

	/** Default skin service resource name for the copy bank button roll over icon. */
	private static final String COPY_CROSS_CONNECTION_BANK_ROLL_OVER_ICON_NAME = "CopyCrossConnectionBankRollOver_Icon";

	/** Default skin service resource name for the copy bank button pressed icon. */
	private static final String COPY_CROSS_CONNECTION_BANK_PRESSED_ICON_NAME = "CopyCrossConnectionBankPressed_Icon";

	/** Default skin service resource name for the copy bank button disabled icon. */
	private static final String COPY_CROSS_CONNECTION_BANK_DISABLED_ICON_NAME = "CopyCrossConnectionBankDisabled_Icon";

	/** Initial horizontal grid length. */
	private static final int INITIAL_HORIZONTAL_GRID_LENGTH = 417;

	/** Initial vertical grid length. */
	private static final int INITIAL_VERTICAL_GRID_LENGTH = 209;

	/** Resource cache. */
	private final GUIResourceCache cache = GUIResourceCache.getInstance();

	/** The controller. */
	private CrossConnectionController controller;

	/** A cross-connection bank. */
	private CrossConnectionBank crossConnectionBank;

	/** Currently selected connector point to start from a new cross-connection. */
    private ChannelToggleButton firstSelectedConnectorPointButton;

    /** Currently selected connector point to be the end point for a new cross-connection. */
    private ChannelToggleButton secondSelectedConnectorPointButton;

    /** Cross-connection lines that connect connector points. */
    private List<CrossConnectionLine> crossConnectionLines;

    /** A panel that canvasses and renders all the cross-connection lines drawn between connector point buttons. */
	private CrossConnectionLinesPanel crossConnectionLinesPanel;

	/** Left hand side connection panels. */
	private ConnectionInterfacePanelGroupPanel leftConnectionPanelGroupPanel;

	/** Right hand side connection panels. */
	private ConnectionInterfacePanelGroupPanel rightConnectionPanelGroupPanel;

	/** Top side connection panels. */
	private ConnectionInterfacePanelGroupPanel topConnectionPanelGroupPanel;

	/** Bottom side side connection panels. */
	private ConnectionInterfacePanelGroupPanel bottomConnectionPanelGroupPanel;

	/** Helper class to manage placement of interfaces around the grid. */
	private InterfaceLayoutHelper helper;

	/**
	 * Constructor.
	 *
	 * @param controller the controller
	 * @param crossConnectionBank the cross-connection bank
	 */
	public CrossConnectionGridPanel(final CrossConnectionController controller,
			final CrossConnectionBank crossConnectionBank) {
		this.controller = controller;
		this.crossConnectionBank = crossConnectionBank;
		// With a null bank the panel stays empty. The side panels and the lines panel stay null,
		// so the editing and selection methods here must allow for that.
		if (this.crossConnectionBank != null) {
			initAndDoLayout();
		}
	}

	/**
	 * Initialize the panel and do layout.
	 */
	private void initAndDoLayout() {
		 // Init interface placement
		 helper = new InterfaceLayoutHelper(controller);
		 // A placement failure is only logged. Layout goes on with whatever side panels the helper
		 // already holds, which may leave interfaces unplaced.
		 try {
			 helper.setConnectionInterfaces(crossConnectionBank.getConnectionInterfaces());
		 } catch (GUIInterfacePlacementException e) {
			 Logger.getLogger(getClass()).error("GUI placement for interfaces failed");
		 }

		 // Get side panels from helper
		 leftConnectionPanelGroupPanel = helper.getLeftConnectionPanelGroupPanel();
		 topConnectionPanelGroupPanel = helper.getTopConnectionPanelGroupPanel();
		 rightConnectionPanelGroupPanel = helper.getRightConnectionPanelGroupPanel();
		 bottomConnectionPanelGroupPanel = helper.getBottomConnectionPanelGroupPanel();

		 // Create layout
		 setLayout(new FormLayout("pref", "pref"));
		 CellConstraints cc = new CellConstraints();
		 add(buildContentArea(), cc.xy(1, 1));
	}

	/**
	 * Initialize cross-connection lines.
	 *
	 * @param crossConnections the cross-connections
	 * @param crossConnectionLinesPanel the panel to which the cross-connection lines are to be canvassed to
	 */
	private List<CrossConnectionLine> initCrossConnectionLines(final List<CrossConnection> crossConnections,
			final CrossConnectionLinesPanel crossConnectionLinesPanel) {
		List<CrossConnectionLine> crossConnectionLines = new ArrayList<CrossConnectionLine>();
		if (crossConnections != null) {
			for (CrossConnection crossConnection : crossConnections) {
				// Deleted cross-connections stay in the bank's list but are never drawn.
				if (!crossConnection.isDeleted()) {
					// The end buttons come from the helper that placed the interfaces. An end
					// whose interface was not placed has no button.
					ChannelToggleButton firstEndButton = helper.getFirstEndButtonForConnection(crossConnection);
					ChannelToggleButton secondEndButton = helper.getSecondEndButtonForConnection(crossConnection);
					// Create the cross-connection line only if it has two non-null endpoints at both ends.
					if (firstEndButton != null && secondEndButton != null) {
						CrossConnectionLine line =
							new CrossConnectionLine(firstEndButton, secondEndButton, crossConnection, crossConnectionLinesPanel);
						crossConnectionLines.add(line);
						// Register the line to the buttons.
						firstEndButton.setCrossConnectionLine(line);
						secondEndButton.setCrossConnectionLine(line);
					}
				}
			}
		}
		return crossConnectionLines;
	}

	/**
	 * Gets the cross-connection bank.
	 *
	 * @return the cross-connection bank.
	 */
	public CrossConnectionBank getCrossConnectionBank() {
		return crossConnectionBank;
	}

	/**
	 * Replaces the cross-connection bank and rebuilds the panel contents.
	 *
	 * @param crossConnectionBank a CrossConnectionBank
	 */
	public void updateCrossConnectionBank(final CrossConnectionBank crossConnectionBank) {
		this.crossConnectionBank = crossConnectionBank;
		// Old children are removed even when the new bank is null. This leaves an empty panel that
		// still holds the old side panels, helper and lines panel.
		removeAll();
		if (crossConnectionBank != null) {
			initAndDoLayout();
			// The call to revalidate is needed because components were added after the panel may
			// already be showing. On the null path only removeAll ran, and no revalidate or
			// repaint is requested.
			revalidate();
		}
	}

	/**
	 * Gets the currently selected connector point for a new cross-connection.
	 *
	 * @return the currently selected connector point to start for a new cross-connection.
	 */
	public ChannelToggleButton getFirstSelectedConnectorPointButton() {
		return firstSelectedConnectorPointButton;
	}

	/**
	 * Sets the currently selected connector point to start from a new cross-connection.
	 *
	 * @param firstSelectedConnectorPointButton the currently selected connector point to set.
	 */
	public void setFirstSelectedConnectorPointButton(final ChannelToggleButton firstSelectedConnectorPointButton) {
		// Deselects the previously chosen button before replacing it, so at most one button is
		// shown as the first end. Passing null just clears the selection.
		if (this.firstSelectedConnectorPointButton != null) {
			this.firstSelectedConnectorPointButton.setSelected(false);
		}
		this.firstSelectedConnectorPointButton = firstSelectedConnectorPointButton;
	}

	/**
	 * Gets the currently selected connector point for a new cross-connection.
	 *
	 * @return the currently selected connector point for a new cross-connection.
	 */
	public ChannelToggleButton getSecondSelectedConnectorPointButton() {
		return secondSelectedConnectorPointButton;
	}

	/**
	 * Sets the currently selected connector point for a new cross-connection.
	 *
	 * @param secondSelectedConnectorPointButton  the currently selected connector point to set.
	 */
	public void setSecondSelectedConnectorPointButton(final ChannelToggleButton secondSelectedConnectorPointButton) {
		// Same rule as for the first end. The old second-end button is deselected before the
		// reference changes.
		if (this.secondSelectedConnectorPointButton != null) {
			this.secondSelectedConnectorPointButton.setSelected(false);
		}
		this.secondSelectedConnectorPointButton = secondSelectedConnectorPointButton;
	}

	/**
	 * Sets the selected cross-connection.
	 *
	 * @param crossConnection cross-connection to select.
	 */
	public void setSelectedCrossConnection(final CrossConnection crossConnection) {
		if (crossConnection == null) {
			setSelectedCrossConnectionLine(null);
		} else {
			// The lines panel must be set; it is only created once a non-null bank has been laid
			// out. Otherwise this throws a NullPointerException.
			CrossConnectionLine line = crossConnectionLinesPanel.getLineForCrossConnection(crossConnection);
			if (line == null) {
				// A connection that has no drawn line, for example a deleted one or one with an
				// unplaced end, is rejected rather than ignored.
				throw new IllegalArgumentException("Could not find a matching cross-connection line for cross-connection.");
			} else {
				setSelectedCrossConnectionLine(line);
			}
		}
	}

	/**
	 * Gets the selected cross-connection.
	 *
	 * @return the selected cross-connection or null if no cross-connection line is selected.
	 */
	public CrossConnection getSelectedCrossConnection() {
		// Null while no bank has been laid out, because the lines panel is still null then.
		return crossConnectionLinesPanel == null ? null : crossConnectionLinesPanel.getSelectedCrossConnection();
	}

	/**
	 * Gets the selected cross-connection line.
	 *
	 * @return the selected cross-connection line or null if none is selected.
	 */
	public CrossConnectionLine getSelectedCrossConnectionLine() {
		return crossConnectionLinesPanel == null ? null : crossConnectionLinesPanel.getSelectedCrossConnectionLine();
	}

	/**
	 * Sets the selected cross-connection line.
	 *
	 * @param selectedCrossConnectionLine cross-connection line to select.
	 */
	public void setSelectedCrossConnectionLine(final CrossConnectionLine selectedCrossConnectionLine) {
		ChannelToggleButton firstButton = null;
		ChannelToggleButton secondButton = null;
		if (crossConnectionLinesPanel != null) {
			// The lines panel is updated first. The end buttons are then deselected and replaced
			// to match, or cleared when the line is null.
			crossConnectionLinesPanel.setSelectedCrossConnectionLine(selectedCrossConnectionLine);
		}
		if (selectedCrossConnectionLine != null) {
			firstButton = selectedCrossConnectionLine.getFirstConnectorPointToggleButton();
			secondButton = selectedCrossConnectionLine.getSecondConnectorPointToggleButton();
		}
	    // The setters deselect the old buttons, but nothing here marks the new end buttons as
	    // selected.
	    setFirstSelectedConnectorPointButton(firstButton);
	    setSecondSelectedConnectorPointButton(secondButton);
	}

	/**
	 * Gets the cross-connection lines panel.
	 *
	 * @return the cross-connection lines panel.
	 */
	public CrossConnectionLinesPanel getCrossConnectionLinesPanel() {
		return crossConnectionLinesPanel;
	}

	/**
	 * Sets the cross-connection lines panel.
	 *
	 * @param crossConnectionLinesPanel the cross-connection lines panel to set
	 */
	public void setCrossConnectionLinesPanel(final CrossConnectionLinesPanel crossConnectionLinesPanel) {
		this.crossConnectionLinesPanel = crossConnectionLinesPanel;
	}

	/**
	 * Enables / disables line editing panels.
	 *
	 * @param isEditingEnabled true to enable editing mode, false to disable.
	 */
	public void setEditingEnabled(final boolean isEditingEnabled) {
		// Each part is checked for null because these fields are only filled once a non-null bank
		// has been laid out.
		if (crossConnectionLinesPanel != null) {
			crossConnectionLinesPanel.setEnabled(isEditingEnabled);
		}
		if (leftConnectionPanelGroupPanel != null) {
			leftConnectionPanelGroupPanel.setEnabled(isEditingEnabled);
		}
		if (rightConnectionPanelGroupPanel != null) {
			rightConnectionPanelGroupPanel.setEnabled(isEditingEnabled);
		}
		if (topConnectionPanelGroupPanel != null) {
			topConnectionPanelGroupPanel.setEnabled(isEditingEnabled);
		}
		if (bottomConnectionPanelGroupPanel != null) {
			bottomConnectionPanelGroupPanel.setEnabled(isEditingEnabled);
		}
	}

	/**
	 * Build the content area.
	 *
	 * @return the content panel
	 */
	protected PPanel buildContentArea() {
		PPanel ret = new PPanel();
		// Columns are left panel width, grid, and right panel. Rows are command bar, a 15px gap,
		// top panel height, grid, and bottom panel. The grid cell is at least 417 by 209 pixels
		// and grows to the lines panel's preferred size. Example: a left panel 80px wide gives
		// "80px, max(417;pref), pref". This reads the preferred sizes of the left and top panels,
		// so the helper must have supplied them before this runs. A null side panel throws here.
		ret.setLayout(new FormLayout(
				new StringBuilder().append(leftConnectionPanelGroupPanel.getPreferredSize().width).append("px")
				.append(", max(").append(INITIAL_HORIZONTAL_GRID_LENGTH).append(";pref), pref").toString(),
				new StringBuilder().append("pref, 15px, ").append(topConnectionPanelGroupPanel.getPreferredSize().height).append("px")
				.append(", max(").append(INITIAL_VERTICAL_GRID_LENGTH).append(";pref), pref").toString()));
		CellConstraints cc = new CellConstraints();
		ret.add(buildCommandBar(), cc.xy(2, 1));

		// Add filler panels
		FillerFactory fillerFactory = FillerFactory.getInstance();
		// The corner fillers sit in the same cells as the command bar gap and the side panels.
		// They are aligned toward the grid so they meet the side panels at the corners.
		ret.add(fillerFactory.getUpperLeftCornerFiller(), cc.xy(1, 3, "right, bottom"));
		ret.add(fillerFactory.getUpperRightCornerFiller(), cc.xy(3, 3, "left, bottom"));
		ret.add(fillerFactory.getLowerRightCornerFiller(), cc.xy(3, 5, "left, top"));
		ret.add(fillerFactory.getLowerLeftCornerFiller(), cc.xy(1, 5, "right, top"));

		// Add connection panels
		ret.add(leftConnectionPanelGroupPanel, cc.xy(1, 4, "right, fill"));
		ret.add(topConnectionPanelGroupPanel, cc.xy(2, 3, "fill, bottom"));
		ret.add(rightConnectionPanelGroupPanel, cc.xy(3, 4, "left, fill"));
		ret.add(bottomConnectionPanelGroupPanel, cc.xy(2, 5, "fill, top"));

		// Create the lines panel first in order to pass it to the cross-connection lines for rendering
		crossConnectionLinesPanel = new CrossConnectionLinesPanel();
		// The controller receives item events from the lines panel, such as a line being selected.
		crossConnectionLinesPanel.addItemListener(controller);
		ret.add(crossConnectionLinesPanel, cc.xy(2, 4, "fill, fill"));

		// Add cross-connection lines
		crossConnectionLines = initCrossConnectionLines(crossConnectionBank.getCrossConnections(),
				crossConnectionLinesPanel);

		// Register the created lines to the lines panel.
		crossConnectionLinesPanel.setCrossConnectionLines(crossConnectionLines);

		return ret;
	}

	/**
	 * Build the command bar.
	 *
	 * @return the command bar
	 */
	protected JComponent buildCommandBar() {
	    JPanel ret = new JPanel();

	    // create layout
	    ret.setLayout(new FormLayout("pref, 5px, pref, 5px, pref, 5px, pref", "pref"));
	    CellConstraints cc = new CellConstraints();

	    // create and setup remove button
	    JButton removeButton = new JButton();
	    // The action is set before the icons and text, because setAction copies the action's
	    // properties onto the button. The settings that follow then override the action's icon and
	    // name.
	    removeButton.setAction(controller.getRemoveAction());
	    removeButton.putClientProperty("toolButton", Boolean.TRUE);
	    removeButton.setIcon(cache.getImageIcon(REMOVE_CROSS_CONNECTION_ICON_NAME));
	    removeButton.setRolloverIcon(cache.getImageIcon(REMOVE_CROSS_CONNECTION_ROLL_OVER_ICON_NAME));
	    removeButton.setPressedIcon(cache.getImageIcon(REMOVE_CROSS_CONNECTION_PRESSED_ICON_NAME));
	    removeButton.setDisabledIcon(cache.getImageIcon(REMOVE_CROSS_CONNECTION_DISABLED_ICON_NAME));
	    // Text and tooltip are fixed here and replace whatever the action supplies.
	    removeButton.setText("Remove CC");
	    removeButton.setToolTipText("Remove selected cross-connection");

	    // create and setup rename button
	    JButton renameButton = new JButton();
	    renameButton.setAction(controller.getRenameAction());
	    renameButton.putClientProperty("toolButton", Boolean.TRUE);
	    renameButton.setIcon(cache.getImageIcon(RENAME_CROSS_CONNECTION_ICON_NAME));
	    renameButton.setRolloverIcon(cache.getImageIcon(RENAME_CROSS_CONNECTION_ROLL_OVER_ICON_NAME));
	    renameButton.setPressedIcon(cache.getImageIcon(RENAME_CROSS_CONNECTION_PRESSED_ICON_NAME));
	    renameButton.setDisabledIcon(cache.getImageIcon(RENAME_CROSS_CONNECTION_DISABLED_ICON_NAME));
	    renameButton.setText("Rename CC");
	    renameButton.setToolTipText("Rename selected cross-connection");

	    JButton activateBankButton = createActivateBankButton();
	    JButton copyBankButton = createCopyBankButton();

	    // Add components
	    ret.add(removeButton, cc.xy(1, 1));
	    ret.add(renameButton, cc.xy(3, 1));
	    ret.add(activateBankButton, cc.xy(5, 1));
	    ret.add(copyBankButton, cc.xy(7, 1));

	    return ret;
	}

	/**
	 * Build the activate bank button.
	 *
	 * @return the button
	 */
	protected JButton createActivateBankButton() {
		JButton ret = new JButton();
		// As with the other tool buttons, the action is set first so that the icons and text below
		// take precedence over the action's own.
		ret.setAction(controller.getActivateBankAction());
	    ret.putClientProperty("toolButton", Boolean.TRUE);
	    ret.setIcon(cache.getImageIcon(ACTIVATE_CROSS_CONNECTION_BANK_ICON_NAME));
	    ret.setRolloverIcon(cache.getImageIcon(ACTIVATE_CROSS_CONNECTION_BANK_ROLL_OVER_ICON_NAME));
	    ret.setPressedIcon(cache.getImageIcon(ACTIVATE_CROSS_CONNECTION_BANK_PRESSED_ICON_NAME));
	    ret.setDisabledIcon(cache.getImageIcon(ACTIVATE_CROSS_CONNECTION_BANK_DISABLED_ICON_NAME));
	    ret.setText("Activate table");
		return ret;
	}

	/**
	 * Build the copy bank button.
	 *
	 * @return the button
	 */
	protected JButton createCopyBankButton() {
		JButton ret = new JButton();
		// The action is set first so that the icons and the "Clone table" label below override the
		// action's properties.
		ret.setAction(controller.getCopyBankAction());
	    ret.putClientProperty("toolButton", Boolean.TRUE);
	    ret.setIcon(cache.getImageIcon(COPY_CROSS_CONNECTION_BANK_ICON_NAME));
	    ret.setRolloverIcon(cache.getImageIcon(COPY_CROSS_CONNECTION_BANK_ROLL_OVER_ICON_NAME));
	    ret.setPressedIcon(cache.getImageIcon(COPY_CROSS_CONNECTION_BANK_PRESSED_ICON_NAME));
	    ret.setDisabledIcon(cache.getImageIcon(COPY_CROSS_CONNECTION_BANK_DISABLED_ICON_NAME));
	    ret.setText("Clone table");
		return ret;
	}

}
