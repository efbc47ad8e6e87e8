/*
 * Renders one tree row at a time by clearing and rebuilding this single reused panel for whatever
 * node buildUI receives. Level-2 user objects become a grid of labels built from a table leaf's
 * headers and rows. Other levels become a title row with an expand/collapse button, the title, a
 * status label, an elapsed-time label and optional save and print buttons. setDataState maps the
 * node's data state to label texts, icons and enabled flags, and starts or stops a one-second
 * Swing timer whose listener advances an mm:ss counter and reports the node as changed so the tree
 * repaints it. Every build path reads the resource bundle that clear nulls, so clear ends the
 * panel's use.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.buttons.PToolButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.nokia.widgets.layout.RowAlignLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Default panel used to render a node of the tree view.
 */
public class PDefaultRendererPanel extends PPanel {
	
	/**
	 * Pixel size for level-0 title rows; other title levels use the 585-wide variant, 12 pixels
	 * narrower.
	 */
	private static final int MAINLEVEL_WIDTH = 597;

	private static final int MAINLEVEL_HEIGHT = 25;

	private static final int FIRSTSUBLEVEL_WIDTH = 585;

	private static final int FIRSTSUBLEVEL_HEIGHT = 25;

	/**
	 * Assigned only when a render finds the node printable; otherwise it keeps whatever an earlier
	 * render left here.
	 */
	protected PToolButton myPrintButton = null;

	protected PToolButton mySaveButton = null;

	private PToolButton myExpandAndCollapseButton = null;

	private PLabel myTitleLabel = null;

	/**
	 * Looked up with the runtime class rather than this class literal, so a subclass's bundle is
	 * the one requested.
	 */
	private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());

	/**
	 * Handed to every SaveAction this panel creates.
	 */
	private String mySiteName;

	protected PLabel myStatusLabel;

	protected PLabel myElapsedTime;

	/**
	 * The timer and the minute/second counters belong to the panel, not to any node, because one
	 * panel renders every row.
	 */
	protected Timer myElapsedTimeTimer;

	/**
	 * Reset to zero only when a state-1 render finds the timer stopped.
	 */
	protected int myElapsedTimeMinutes;

	protected int myElapsedTimeSeconds;

	/** System time in milliseconds when the running operation, and its elapsed time count, started. */
	protected long myOperationStartTime;

	/**
	 * Node passed to the last buildUI; the timer listener reports this node to the tree model each
	 * tick.
	 */
	protected DefaultMutableTreeNode myValue;
	
	/**
	 * Must be a DefaultTreeModel once any node reaches state 1, because the timer listener casts
	 * it to report node changes.
	 */
	protected TreeModel myTreeModel;

	protected Controller myController;

	/**
	 * Labels and timer are created once here and reused across renders; the timer is not started
	 * until setDataState sees state 1.
	 */
	public PDefaultRendererPanel(Controller controller, String siteName, TreeModel katree) {
		mySiteName = siteName;
		myTreeModel = katree;
		myController = controller;
		myTitleLabel = new PLabel();
		myTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
		myStatusLabel = new PLabel("", SwingConstants.RIGHT);
		myElapsedTime = new PLabel("00:00", SwingConstants.LEFT);
		// Ticks every 1000 ms on the Swing event thread; each tick adds exactly one second to the
		// counter.
		myElapsedTimeTimer = new Timer(1000, new ElapsedTimerListener());

	}

	/**
	 * Stops the timer so its listener no longer fires against the nulled model and node.
	 */
	public void clear() {
		myValue = null;
		myResourceBundle = null;
		myPrintButton = null;
		mySaveButton = null;
		myExpandAndCollapseButton = null;
		myController = null;
		myTreeModel = null;
		if (myElapsedTimeTimer != null) {
			myElapsedTimeTimer.stop();
			myElapsedTimeTimer = null;
		}
	}

	/**
	 * removeAll discards the previous row's components first. A level-2 user object must be a
	 * PTableLeafNode and any other level a PTitleNode, or the casts below throw
	 * ClassCastException.
	 */
	public void buildUI(Object cellValue, boolean isSelected, int row, JTree container) {
		removeAll();
		myValue = (DefaultMutableTreeNode) cellValue;
		PAbstractNode node = (PAbstractNode) myValue.getUserObject();
		if (node.getLevel() == 2) {
			// first we need to check what type of node we are rendering
			createLeaf(node);
		} else {
			createTitleNode(isSelected, row, container, myValue);
		}
	}

	private void createTitleNode(boolean isSelected, int row, JTree container,
			DefaultMutableTreeNode value) {
		PTitleNode node = (PTitleNode) value.getUserObject();
		// Only level 0 gets the main-level colour and size; every other level gets the
		// first-sublevel styling.
		if (node.getLevel() == 0) {
			setBackground(myResourceBundle.getColor("TreeViewMainLevelNode"));
			// set size and preferrend size
			setSize(new Dimension(MAINLEVEL_WIDTH, MAINLEVEL_HEIGHT));
			setPreferredSize(new Dimension(MAINLEVEL_WIDTH, MAINLEVEL_HEIGHT));
			setMinimumSize(new Dimension(MAINLEVEL_WIDTH, MAINLEVEL_HEIGHT));
		} else {
			setBackground(myResourceBundle.getColor("TreeViewFirstSubLevelNode"));
			// set size and preferrend size
			setSize(new Dimension(FIRSTSUBLEVEL_WIDTH, FIRSTSUBLEVEL_HEIGHT));
			setPreferredSize(new Dimension(FIRSTSUBLEVEL_WIDTH, FIRSTSUBLEVEL_HEIGHT));
			setMinimumSize(new Dimension(FIRSTSUBLEVEL_WIDTH, FIRSTSUBLEVEL_HEIGHT));
		}

		RowAlignLayout layout = new RowAlignLayout(6, 4, 3);
		layout.setComponentScaled(false);
		setLayout(layout);

		// A fresh button is made on each render so its listener and icons match this row.
		createExpandAndCollapseButton(isSelected, row, container);

		add(myExpandAndCollapseButton, "West");

		// A title node without children keeps the button but disabled, so its disabled icon is
		// shown.
		if (value.isLeaf()) {
			myExpandAndCollapseButton.setEnabled(false);
		}
		myTitleLabel.setText(node.getTitle());
		Icon lIcon = node.getIcon();
		myTitleLabel.setIcon(lIcon);
		add(myTitleLabel, "West");
		add(myStatusLabel, "Center");
		add(myElapsedTime, "Center");
		// Buttons must exist before setDataState, which enables or disables them by state.
		createPrintAndSaveButton(value);
		setDataState(node);
	}

	private void createExpandAndCollapseButton(boolean isSelected, int row, JTree container) {
		myExpandAndCollapseButton = new PToolButton();
		myExpandAndCollapseButton.setName("PDefaultRendererPanel.ExpandAndCollapseButton");
		myExpandAndCollapseButton.setMargin(new Insets(0, 0, 0, 0));
		myExpandAndCollapseButton.setBorderPainted(false);
		myExpandAndCollapseButton.setRolloverEnabled(false);
		myExpandAndCollapseButton.setFocusable(false);
		myExpandAndCollapseButton.setContentAreaFilled(false);
		// drop old listeners so only the new action is attached
		removeButtonActionListeners(myExpandAndCollapseButton);
		// Captures the tree and row index of this render; a click toggles whatever row has that
		// index then.
		myExpandAndCollapseButton.addActionListener(new NodeAction(container, row));
		myExpandAndCollapseButton.setEnabled(true);
		// Icons follow isSelected, not the row's expanded state: a selected row shows the expanded
		// icon and presses to the collapsed one, an unselected row the reverse.
		if (isSelected) {
			myExpandAndCollapseButton
					.setIcon(myResourceBundle.getImageIcon("TreeViewExpandedNode"));
			myExpandAndCollapseButton.setDisabledIcon(myResourceBundle
					.getImageIcon("TreeViewExpandedNodeDisabled"));
			myExpandAndCollapseButton.setPressedIcon(myResourceBundle
					.getImageIcon("TreeViewCollapsedNode"));
		} else {
			myExpandAndCollapseButton.setIcon(myResourceBundle
					.getImageIcon("TreeViewCollapsedNode"));
			myExpandAndCollapseButton.setDisabledIcon(myResourceBundle
					.getImageIcon("TreeViewCollapsedNodeDisabled"));
			myExpandAndCollapseButton.setPressedIcon(myResourceBundle
					.getImageIcon("TreeViewExpandedNode"));
		}
	}

	/**
	 * Four cases: printable with save gives save then print in the East region, printable alone
	 * gives print, save alone gives save, neither adds no button.
	 */
	private void createPrintAndSaveButton(DefaultMutableTreeNode value) {
		PTitleNode node = (PTitleNode) value.getUserObject();

		if (node.isPrintable()) {
			if (node.isSaveAvailable()) {
				initSaveButton();
				add(mySaveButton, "East");
				mySaveButton.setEnabled(true);
				mySaveButton.setVisible(true);
				mySaveButton.setBackground(getBackground());
			}
			initPrintButton();    
			add(myPrintButton, "East");
			
			myPrintButton.setBackground(getBackground());
			myPrintButton.setEnabled(true);
			myPrintButton.setVisible(true);
		} else {
			if (node.isSaveAvailable()) {
				initSaveButton();
				add(mySaveButton, "East");
				mySaveButton.setEnabled(true);
				mySaveButton.setVisible(true);
				mySaveButton.setBackground(getBackground());
			}

		}

		if (myPrintButton != null) {
			Object[] arguments = { node.getTitle() };
			// MessageFormat puts the title into {0} of the bundle pattern; an apostrophe in that
			// pattern is treated as quoting, not as a literal character.
			String printToolTip = MessageFormat.format(myResourceBundle
					.getString("PTreeViewDefaultPrinter.Title"), arguments);
			myPrintButton.setToolTipText(printToolTip);
			// drop old print button listeners so only the new action is attached
			removeButtonActionListeners(myPrintButton);
			myPrintButton.addActionListener(new PrintAction(value));
			myPrintButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}
		if (mySaveButton != null) {
			Object[] arguments = { node.getTitle() };
			String saveToolTip = MessageFormat.format(myResourceBundle
					.getString("TreeViewLevelSave_ToolTipText"), arguments);
			mySaveButton.setToolTipText(saveToolTip);
			// drop old save button listeners so only the new action is attached
			removeButtonActionListeners(mySaveButton);
			// The panel itself is passed as the parent container for the save handling.
			mySaveButton.addActionListener(new SaveAction(value, this, mySiteName));
			mySaveButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}
	}

	private void initPrintButton() {
		myPrintButton = new PToolButton(myResourceBundle
				.getImageIcon("TreeViewPrintButton_Icon"));
		myPrintButton.setName("PDefaultRendererPanel.PrintButton");
		myPrintButton.setPressedIcon(myResourceBundle
				.getImageIcon("TreeViewPrintButton_PressedIcon"));
		myPrintButton.setRolloverIcon(myResourceBundle
				.getImageIcon("TreeViewPrintButton_RolloverIcon"));
		myPrintButton.setDisabledIcon(myResourceBundle
				.getImageIcon("TreeViewPrintButton_DisabledIcon"));
		myPrintButton.setMargin(new Insets(0, 0, 0, 0));
		myPrintButton.setBorderPainted(false);
		myPrintButton.setContentAreaFilled(false);
	}

	private void initSaveButton() {
		mySaveButton = new PToolButton(myResourceBundle.getImageIcon("TreeViewSaveAsButton_Icon"));
		mySaveButton.setName("PDefaultRendererPanel.SaveButton");
		mySaveButton.setPressedIcon(myResourceBundle
				.getImageIcon("TreeViewSaveAsButton_PressedIcon"));
		mySaveButton.setRolloverIcon(myResourceBundle
				.getImageIcon("TreeViewSaveAsButton_RolloverIcon"));
		mySaveButton.setDisabledIcon(myResourceBundle
				.getImageIcon("TreeViewSaveAsButton_DisabledIcon"));
		mySaveButton.setMargin(new Insets(0, 0, 0, 0));
		mySaveButton.setBorderPainted(false);
		mySaveButton.setContentAreaFilled(false);
	}

	/**
	 * States: 1 shows progress and runs the timer, 2 shows a warning and stops it, 3 greys the
	 * row, 4 shows the stopped text while keeping the last time, and any other value shows the
	 * node's own text and icon. Only states 4 and other re-enable the buttons.
	 */
	protected void setDataState(PTitleNode node) {
		int dataState = node.getDataState();
		String statusText = node.getDataStateText();
		Icon statusIcon = node.getDataStateIcon();
		// In states 1, 2 and 4, a null text or icon from the node falls back to a bundle default.
		if (dataState == 1) {
			if (statusText != null) {
				myStatusLabel.setText(statusText);
			} else {
				myStatusLabel.setText(myResourceBundle.getString("TreeViewProgress_Text"));
			}
			if (statusIcon != null) {
				myStatusLabel.setIcon(statusIcon);
			} else {
				myStatusLabel.setIcon(myResourceBundle.getImageIcon("Common.Processing_Green_Icon"));
			}
			// The running check matters because each tick triggers a repaint, and so a new render,
			// of the node. Restarting here would reset the count to 00:00 every second.
			if (!myElapsedTimeTimer.isRunning()) {
				myElapsedTime.setEnabled(true);
				myElapsedTimeMinutes = 0;
				myElapsedTimeSeconds = 0;
				myOperationStartTime = System.currentTimeMillis();
				myElapsedTimeTimer.start();
			}
			myTitleLabel.setEnabled(true);
			myStatusLabel.setEnabled(true);
			if (myPrintButton != null) {
				myPrintButton.setEnabled(false);
			}
			if (mySaveButton != null) {
				mySaveButton.setEnabled(false);
			}
		} else if (dataState == 2) {

			// Stopping freezes the counter; clearing the text hides the last value, unlike state
			// 4.
			myElapsedTimeTimer.stop();
			if (statusText != null) {
				myStatusLabel.setText(statusText);
			} else {
				myStatusLabel.setText(myResourceBundle.getString("TreeViewWarning_Text"));
			}
			if (statusIcon != null) {
				myStatusLabel.setIcon(statusIcon);
			} else {
				myStatusLabel.setIcon(myResourceBundle.getImageIcon("Warning_Icon"));
			}
			myElapsedTime.setText(null);
			myElapsedTime.setEnabled(false);
			myTitleLabel.setEnabled(true);
			myStatusLabel.setEnabled(true);
			if (myPrintButton != null) {
				myPrintButton.setEnabled(false);
			}
			if (mySaveButton != null) {
				mySaveButton.setEnabled(false);
			}
		} else if (dataState == 3) {
			// Any text or icon set here is cleared again below, so in state 3 the status label
			// always ends blank.
			if (statusText != null) {
				myStatusLabel.setText(statusText);
			}
			if (statusIcon != null) {
				myStatusLabel.setIcon(statusIcon);
			}
			myElapsedTimeTimer.stop();
			myTitleLabel.setEnabled(false);
			myElapsedTime.setText(null);
			myElapsedTime.setEnabled(false);
			myStatusLabel.setText(null);
			myStatusLabel.setIcon(null);
			myStatusLabel.setEnabled(false);
			if (myPrintButton != null) {
				myPrintButton.setEnabled(false);
			}
			if (mySaveButton != null) {
				mySaveButton.setEnabled(false);
			}
		} else if (dataState == 4) {
			if (statusText != null) {
				myStatusLabel.setText(statusText);
			} else {
				myStatusLabel.setText(myResourceBundle.getString("StoppedTask.Name"));
			}
			if (statusIcon != null) {
				myStatusLabel.setIcon(statusIcon);
			} else {
				myStatusLabel.setIcon(myResourceBundle.getImageIcon("ProgressTask.done"));
			}
			myElapsedTimeTimer.stop();
			myTitleLabel.setEnabled(true);
			// The elapsed label keeps its final time here, for example 03:27, because only states
			// other than 4 clear it.
			myElapsedTime.setEnabled(true);
			myStatusLabel.setEnabled(true);
			myStatusLabel.setEnabled(true);
			if (myPrintButton != null) {
				myPrintButton.setEnabled(true);
			}
			if (mySaveButton != null) {
				mySaveButton.setEnabled(true);
			}
		} else {
			// Text and icon are copied as given, so a null from the node leaves the label empty.
			myElapsedTimeTimer.stop();
			myTitleLabel.setEnabled(true);
			myElapsedTime.setText(null);
			myElapsedTime.setEnabled(false);
			myStatusLabel.setEnabled(false);
			myStatusLabel.setText(statusText);
			myStatusLabel.setIcon(statusIcon);
			myStatusLabel.setEnabled(true);
			if (myPrintButton != null) {
				myPrintButton.setEnabled(true);
			}
			if (mySaveButton != null) {
				mySaveButton.setEnabled(true);
			}
		}

	}

	/**
	 * maxCols is the longest row's length; if there are no rows or every row is empty, the panel
	 * stays blank with only its background set.
	 */
	private void createLeaf(PAbstractNode node) {
		setBackground(myResourceBundle.getColor("TreeViewBackground"));
		List headers = null;
		List rows = null;
		PTableLeafNode leafNode = (PTableLeafNode) node;
		headers = leafNode.getHeaders();
		rows = leafNode.getRows();
		int maxCols = 0;
		// get the max row size
		for (Iterator iter = rows.iterator(); iter.hasNext();) {
			List items = (List) iter.next();
			if (maxCols < items.size()) {
				maxCols = items.size();
			}
		}

		if (maxCols == 0) {
			// Row size was 0 so we do not have to create one
			return;
		}
		// create layout to the panel based on the maximum rower size
		setLayout(new PMatrixLayout(maxCols, 0, 0, 0, 0));
		// One space on each side of every text cell.
		String indent = " ";
		if (leafNode.isShowHeaders()) {

			int columnCount = 0;
			// set the header
			if (headers != null) {
				for (Iterator iter = headers.iterator(); iter.hasNext();) {
					String header = (String) iter.next();
					PLabel headerCol = new PLabel(indent + header + indent);
					headerCol.setLabelType(ClientProperties.LABEL_TITLE);
					add(headerCol);
					columnCount++;

				}
				// fill the header with emptys if the headers do not match the
				// rowsize
				for (int i = columnCount; i < maxCols; i++) {
					add(new PLabel(""));
				}
			}
		}
		// loop all the rows and create columns to headers
		for (Iterator iter = rows.iterator(); iter.hasNext();) {
			List items = (List) iter.next();
			int columnCount = 0;
			for (Iterator iterItems = items.iterator(); iterItems.hasNext();) {
				Object item = iterItems.next();
				// A null cell is skipped and not counted, so later cells shift left. A row [a,
				// null, b] with maxCols 3 renders as a, b and one empty label.
				if (item != null) {
					// Only ImageIcon cells are drawn as icons; any other object, including other
					// Icon types, is shown through toString.
					if (item instanceof ImageIcon) {
						add(new PLabel((Icon) item));
					} else {
						add(new PLabel(indent + item.toString() + indent));
					}
					columnCount++;
				}

			}
			// add empty cols to make the empty spaces to the column
			for (int i = columnCount; i < maxCols; i++) {
				add(new PLabel(""));
			}

		}

	}

	/**
	 * Removes all action listeners from the button.
	 * 
	 * @param button
	 *            button whose action listeners are removed.
	 */
	private void removeButtonActionListeners(JButton button) {
		// The returned listener array is iterated while removing from the button, which leaves it
		// with no action listeners.
		ActionListener[] listeners = button.getActionListeners();
		if (listeners != null) {
			for (int i = 0; i < listeners.length; i++) {
				button.removeActionListener(listeners[i]);
			}
		}
	}

	/**
	 * Each tick adds a second and rolls 60 seconds into a minute, so 09:59 becomes 10:00. Both
	 * parts are zero-padded to two digits, and minutes of 100 or more print three digits.
	 * nodeChanged makes the tree re-render the node, which calls buildUI again while the timer is
	 * already running.
	 */
	protected class ElapsedTimerListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			myElapsedTimeSeconds++;
			if (myElapsedTimeSeconds >= 60) {
				myElapsedTimeMinutes++;
				myElapsedTimeSeconds = 0;
			}
			StringBuffer sb = new StringBuffer(5);
			if (myElapsedTimeMinutes < 10) sb.append('0');
			sb.append(myElapsedTimeMinutes);
			sb.append(':');
			if (myElapsedTimeSeconds < 10) sb.append('0');
			sb.append(myElapsedTimeSeconds);

			myElapsedTime.setText(sb.toString());
			myElapsedTime.updateUI();
			((DefaultTreeModel)myTreeModel).nodeChanged(myValue);
		}

	}

	/**
	 * Holds the row index rather than a path, so the toggle acts on whichever row has that index
	 * at click time.
	 */
	private class NodeAction implements ActionListener {
		private JTree myContainer = null;

		private int myRow;

		private NodeAction(JTree container, int row) {
			myContainer = container;
			myRow = row;
		}

		/**
		 * isExpanded picks the direction, so each click flips the row between collapsed and
		 * expanded.
		 */
		public void actionPerformed(ActionEvent e) {
			if (myContainer.isExpanded(myRow)) {
				myContainer.collapseRow(myRow);
			} else {
				myContainer.expandRow(myRow);
			}

		}
	}

	private class PrintAction implements ActionListener {

		private DefaultMutableTreeNode myNode = null;

		private PrintAction(DefaultMutableTreeNode node) {
			myNode = node;
		}

		/**
		 * The node's command handler receives the node's printer, the node and its title; nothing
		 * else is done here.
		 */
		public void actionPerformed(ActionEvent e) {
			PTitleNode node = (PTitleNode) myNode.getUserObject();
			node.getCommandHandler().handlePrintAction(node.getPrinter(), node, node.getTitle());

		}
	}

	private class SaveAction implements ActionListener {

		private DefaultMutableTreeNode myNode = null;

		private Container myParent;

		private String mySiteName;

		private SaveAction(DefaultMutableTreeNode node, Container parent, String siteName) {
			myNode = node;
			myParent = parent;
			mySiteName = siteName;
		}

		/**
		 * The node's command handler receives the node's file writer, the panel as parent, the
		 * node, its title and the site name.
		 */
		public void actionPerformed(ActionEvent e) {
			PTitleNode node = (PTitleNode) myNode.getUserObject();
			node.getCommandHandler().handleSaveAction(node.getFileWriter(), myParent, node,
					node.getTitle(), mySiteName);

		}
	}

}
