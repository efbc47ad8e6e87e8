/*
 * Shows the summary tab: a list of local cells, a counter tree for the selected cell and a chart
 * area that draws the chosen counter group. The list and tree come from a SummaryUIModelHolder
 * built on the PM model; this class registers no list or tree listeners itself, so
 * cellListSelected and counterTreeSelected run only when outside code calls them. A cell selection
 * replaces the tree root with that cell's node; a tree selection rebuilds the chart, either
 * directly or, for groups that need a time, after the user picks a time from the combo. myCell and
 * the combo contents are state shared between the tree handler and the combo handler.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.PMChartFactory;
import com.nokia.em.bts.common.pm.PMCounterTreeCellRenderer;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.common.pm.modelholder.SummaryUIModelHolder;
import com.nokia.em.bts.common.pm.modelholder.UIModelHolder;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Built completely in the constructor; the container and controller parameters are not stored.
 */
public class SummaryView extends JPanel implements PMSubView {

	protected JList myLocalCellList = null;
	protected JTree myCounterTree = null;

	private PLabel myCounterLabel = new PLabel();

	private PPanel myBasePanel = new PPanel(new BorderLayout(12, 0));
	private PPanel myWestCenterPanel = new PPanel(new BorderLayout(0, 9));

	private PPanel myCenterGraphPanel = new PPanel(new BorderLayout(0, 0));

	private PPanel myGraphHeaderPanel = new PPanel(new BorderLayout());
	private PPanel center = new PPanel(new BorderLayout(0, 12));
	private PPanel centerBase = new PPanel(new BorderLayout(0, 9));

	private JComboBox myCounterTimesCombo = new JComboBox();

	private ComboBoxRenderer myComboRenderer = new ComboBoxRenderer();

	private PLabel myComboLabel = new PLabel();
	private PPanel myComboPanel = new PPanel(new FlowLayout());

	private PLabel myTimeZoneLabel = new PLabel(TimeInfo.getTimezoneText());

	protected PLabel myLocalCellLabel = new PLabel();

	protected JScrollPane myCellScroll = new JScrollPane();
	protected JScrollPane treeScroll = new JScrollPane();

	protected PPanel myWestNorthPanel = new PPanel(new BorderLayout(0, 9));

	protected PLabel myGraphTitle = new PLabel();

	protected JScrollPane myScrollPane = new JScrollPane();

	protected PPanel myWestPanel = new PPanel(new BorderLayout(0, 12));

	/**
	 * toString of the selected cell as of the last tree selection; reused when the combo later
	 * asks for a chart.
	 */
	private String myCell = "";

	protected static ResourceBundle theRB = I18n.getI18n().getBundle(SummaryView.class);

	private UIModelHolder myModelHolder;

	public SummaryView(PMModel baseModel, JPanel container, PMMainController baseController) {
		myModelHolder = new SummaryUIModelHolder(baseModel);

		myLocalCellList = myModelHolder.getCellList();
		myCounterTree = myModelHolder.getCounterTree();

		buildUI();
	}

	/**
	 * Nests panels so the cell list sits above the counter tree on the left and the bordered chart
	 * area fills the centre, all inside one scroll pane.
	 */
	protected void buildUI() {
		setLayout(new BorderLayout(18, 0));
		setBorder(BorderFactory.createEmptyBorder(12, 12, 36, 18));
		myCounterLabel.setText(theRB.getString("PM.SummaryCounters_Text"));
		myCounterLabel.setLabelType(ClientProperties.LABEL_TITLE);
		myLocalCellLabel.setText(theRB.getString("PM.SummaryLocalCell_Text"));
		myLocalCellLabel.setLabelType(ClientProperties.LABEL_TITLE);
		myWestCenterPanel.setBorder(BorderFactory.createEmptyBorder(18, 0, 0, 0));
		// Tree scroll and renderer share the width 230, and horizontal scrolling is switched off
		// so labels fit that width.
		myCounterTree.setCellRenderer(new PMCounterTreeCellRenderer(230));
		treeScroll.getViewport().add(myCounterTree);
		treeScroll.setPreferredSize(new Dimension(230, 100));
		treeScroll.setMinimumSize(new Dimension(230, 100));
		treeScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		treeScroll.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		myCellScroll.getViewport().setView(myLocalCellList);
		myCellScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		myCellScroll.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		myComboLabel.setText(theRB.getString("PM.Summary_MeasurementTime_Text"));

		myCounterTimesCombo.setRenderer(myComboRenderer);
		// Every combo action, including those caused by adding or removing items, goes through
		// comboBoxSelected.
		myCounterTimesCombo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				comboBoxSelected();
			}
		});

		myWestCenterPanel.add(treeScroll, BorderLayout.CENTER);
		myWestCenterPanel.add(myCounterLabel, BorderLayout.NORTH);
		myWestNorthPanel.add(myLocalCellLabel, BorderLayout.NORTH);
		myWestNorthPanel.add(myCellScroll, BorderLayout.CENTER);
		myWestPanel.add(myWestNorthPanel, BorderLayout.NORTH);
		myWestPanel.add(myWestCenterPanel, BorderLayout.CENTER);

		// Hidden until fillCombobox adds times for a group that needs a time choice.
		myComboPanel.setVisible(false);

		myComboPanel.setBackground(Color.WHITE);

		myComboLabel.setBackground(Color.WHITE);
		myComboLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myComboLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
		myGraphTitle.setLabelType(ClientProperties.LABEL_TITLE);
		myGraphTitle.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
		myGraphHeaderPanel.setBackground(Color.WHITE);
		myGraphHeaderPanel.add(myGraphTitle, BorderLayout.NORTH);
		myComboPanel.add(myComboLabel);
		myComboPanel.add(myCounterTimesCombo);
		myComboPanel.add(myTimeZoneLabel);
		myGraphHeaderPanel.add(myComboPanel, BorderLayout.WEST);
		myCenterGraphPanel.setBackground(Color.white);
		center.setBorder(BorderFactory.createLineBorder(new Color(102, 102, 153)));
		center.setBackground(Color.WHITE);
		center.add(myGraphHeaderPanel, BorderLayout.NORTH);
		center.add(myCenterGraphPanel, BorderLayout.CENTER);
		centerBase.add(center, BorderLayout.CENTER);
		centerBase.add(new PLabel(" "), BorderLayout.NORTH);
		myBasePanel.add(myWestPanel, BorderLayout.WEST);
		myBasePanel.add(centerBase, BorderLayout.CENTER);

		myScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
		myScrollPane.getViewport().add(myBasePanel);

		add(myScrollPane, BorderLayout.CENTER);

		// Selects the first cell; on an empty list JList ignores the out-of-range index and
		// nothing is selected.
		myLocalCellList.setSelectedIndex(0);
	}

	/**
	 * Expects the cell list's model to be a DefaultListModel; empties it and the chart area and
	 * hides the time chooser.
	 */
	public void clearView() {
		((DefaultListModel) myLocalCellList.getModel()).clear();
		myCenterGraphPanel.removeAll();
		myGraphTitle.setText("");
		myComboPanel.setVisible(false);
	}

	/**
	 * With at least one cell, selects the first, makes its node the tree root, expands the root
	 * and selects row 1, the first row under the root; an empty list leaves everything unchanged.
	 */
	public void setDefaultSelections() {
		if (myLocalCellList.getModel().getSize() > 0) {
			myLocalCellList.setSelectedIndex(0);
			((DefaultTreeModel) myCounterTree.getModel())
					.setRoot((DefaultMutableTreeNode) ((LocalCellModel) myLocalCellList.getModel().getElementAt(0)).getUserObject());
			myCounterTree.expandRow(0);
			myCounterTree.setSelectionRow(1);
		}
	}

	/**
	 * Always clears title, chart and combo first, so a selection that is not a counter group, or
	 * no selection at all, leaves an empty chart area.
	 */
	public void counterTreeSelected(TreeSelectionEvent event) {
		myGraphTitle.setText("");
		myCenterGraphPanel.removeAll();
		myComboPanel.setVisible(false);
		// With the combo emptied, any action event fired here finds size 0 in comboBoxSelected and
		// draws nothing.
		myCounterTimesCombo.removeAllItems();
		if (myCounterTree != null && (DefaultMutableTreeNode) myCounterTree.getLastSelectedPathComponent() != null) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) myCounterTree.getLastSelectedPathComponent();
			if (node.getUserObject() instanceof PIGroupModel) {
				checkSelection((PIGroupModel) node.getUserObject());
			}
		}
		// Adding centerBase again to the BorderLayout centre puts it back in that slot before the
		// layout is revalidated.
		myBasePanel.add(centerBase, BorderLayout.CENTER);
		center.revalidate();
		repaint();
		this.revalidate();
	}

	/**
	 * Ignores adjusting events and a cleared selection, then makes the chosen cell's node the tree
	 * root.
	 */
	public void cellListSelected(ListSelectionEvent event) {
		if (!event.getValueIsAdjusting() && myLocalCellList.getSelectedValue() != null) {
			myGraphTitle.setText("");
			myCenterGraphPanel.removeAll();

			LocalCellModel selectedCell = (LocalCellModel) myLocalCellList.getSelectedValue();

			((DefaultTreeModel) myCounterTree.getModel()).setRoot((DefaultMutableTreeNode) selectedCell.getUserObject());

			// Reapplies whatever path the tree reports as selected after the root change; when the
			// tree then has no selected rows, the fallback expands the root and selects its first
			// child.
			TreePath path = myCounterTree.getSelectionPath();

			myCounterTree.setSelectionPath(path);

			if (myCounterTree.getSelectionRows() == null) {

				myCounterTree.expandRow(0);
				myCounterTree.setSelectionRow(1);
			}

		}
	}

	public void updateTimeZone(String aTimeZoneID) {
		myTimeZoneLabel.setText(aTimeZoneID);
	}

	/**
	 * Works only when a cell is selected; otherwise myCell stays empty and no chart or combo is
	 * shown.
	 */
	private void checkSelection(PIGroupModel model) {

		myCell = "";

		if (myLocalCellList.getSelectedValue() != null) {

			myCell = myLocalCellList.getSelectedValue().toString();

			// Time-dependent groups only get a title and a filled combo here; their chart is drawn
			// when a time is chosen. Other groups get their chart at once with no time.
			if (model.getNeedForTimeSelect()) {
				myGraphTitle.setText(model.getChartName(myCell));
				fillCombobox(model);
			} else {
				JComponent graphPart = PMChartFactory.getInstance().getSummaryChartView(myCell,
						((LocalCellModel) myLocalCellList.getSelectedValue()).getCellName(), null, null, model);
				if (graphPart != null) {
					myCenterGraphPanel.add(graphPart, BorderLayout.CENTER);
				}
			}
		}
	}

	/**
	 * Returns this panel itself, which cancelProgressView puts back into the summary tab.
	 */
	protected JPanel getMainPanel() {
		return this;
	}

	/**
	 * Adds every time the group reports for the selected cell's name, in that order, then shows
	 * the chooser; adding the first item can select it and so trigger comboBoxSelected.
	 */
	private void fillCombobox(PIGroupModel model) {

		String cellName = ((LocalCellModel) myLocalCellList.getSelectedValue()).getCellName();

		for (Date time : model.getTimes(cellName)) {
			myCounterTimesCombo.addItem(time);
		}
		myComboPanel.setVisible(true);
	}

	/**
	 * Redraws the chart for the selected time; an empty combo does nothing, so clearing the items
	 * never draws a chart.
	 */
	private void comboBoxSelected() {

		if (myCounterTimesCombo.getModel().getSize() != 0) {
			myCenterGraphPanel.removeAll();

			if (myCounterTree.getLastSelectedPathComponent() != null) {
				// The cast holds because the combo is filled only from checkSelection for a node
				// whose user object is a PIGroupModel.
				PIGroupModel model = (PIGroupModel) ((DefaultMutableTreeNode) myCounterTree.getLastSelectedPathComponent()).getUserObject();

				JComponent graphPart = PMChartFactory.getInstance().getSummaryChartView(myCell,
						((LocalCellModel) myLocalCellList.getSelectedValue()).getCellName(), (Date) myCounterTimesCombo.getSelectedItem(),
						null, model);
				if (graphPart != null) {
					myCenterGraphPanel.add(graphPart, BorderLayout.CENTER);
				}

				repaint();
				this.revalidate();
			}
		}
	}

	/**
	 * Shows combo entries without icons and formats Date values; other values keep the default
	 * text.
	 */
	private class ComboBoxRenderer extends DefaultListCellRenderer {

		/**
		 * Zero-padded day, month, four-digit year, then 24-hour hours and minutes.
		 */
		private SimpleDateFormat mydf = new SimpleDateFormat("dd.MM.yyyy HH:mm");

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			JLabel renderer = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			renderer.setIcon(null);

			if (value instanceof Date) {
				renderer.setText((mydf.format((Date) value)));
			}
			return renderer;
		}
	}
}
