/*
 * A Swing panel that shows the controller's measurement configuration table in nested scroll
 * panes, with an approval bar below it, and localizes its components. Nothing is built in the
 * constructor: ensureInitialized builds the table, the scroll panes and the approval bar once, and
 * the methods that use them depend on it having run. While the panel is shown, it listens to the
 * table model. Pending edits activate the approval bar and block the controller's UI, unless a
 * send is running. Applying calls the controller's sendDeltaToBTS after confirmation, and
 * resetting reverts the model. The custom renderers mark changed rows with an icon and disable
 * boolean cells while a send is in progress.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.model.MeasurementConfModel;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.em.poseidon.gui.common.edittable.EditTypeKey;
import com.nokia.em.poseidon.gui.common.edittable.renderers.BooleanRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.DefaultValueRenderer;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.table.CellEditor;
import com.nokia.widgets.table.EditTableRenderer;
import com.nokia.widgets.table.HeaderRenderer;
import com.nokia.widgets.util.TableUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class MeasurementConfigPanel extends JPanel implements TableModelListener {
	protected com.nokia.widgets.Panel mainPanel;
	protected Logger logger;
	private MeasurementTable measurementTable;
	private com.nokia.widgets.Panel tablePanel;
	private JScrollPane tableScrollPane;
	private JScrollPane outerScrollPane;
	com.nokia.widgets.approvalbar.ApprovalBar approvalBar;
	private PMMainController controller;
	private MessageBundle i18nBundle;
	private boolean localizerInitialized;
	private Localizer localizer;
	/**
	 * Preferred widths applied by index in createTable; it starts as an empty array, so by default
	 * no column gets a width from it.
	 */
	private int[] columnWidths;
	private static final int[] NO_COLUMN_WIDTHS;
	/**
	 * The height needed to show every row, measured once in buildTable; resizeViewport never lets
	 * the viewport grow taller than this.
	 */
	private int tableHeight;
	private int tableWidth;
	private static final int UNIT = 1;
	private static final int APPROVAL_BAR_OFFSET = 50;
	private static final int DEFAULT_FLAG = 1;
	private static final String[] strings;

	// Decodes the obfuscated string table
	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 13;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 32;
					break;
				case 3:
					key = 119;
					break;
				default:
					key = 59;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
		NO_COLUMN_WIDTHS = new int[] {};
	}

	/**
	 * Only stores references and the message bundle; components are created later by
	 * ensureInitialized.
	 */
	public MeasurementConfigPanel(PMMainController controller) {
		this.logger = Logger.getLogger(this.getClass());
		this.i18nBundle = TranslatorFactory.getInstance().getBundle(MeasurementConfigPanel.class);
		this.columnWidths = NO_COLUMN_WIDTHS;
		this.localizerInitialized = false;
		this.controller = controller;
	}

	public void ensureInitialized() {
		// A null table marks the layout as not yet built, so repeated calls build it only once.
		if (this.measurementTable == null) {
			this.buildLayout();
			this.layoutComponents();
		}

	}

	public JPanel asPanel() {
		return this;
	}

	@Override
	public void setVisible(boolean flag) {
		EditTable it;
		// With a model present, this panel listens to the model while shown and stops listening
		// when hidden, so hidden edits do not drive the approval bar; the table must already have
		// been built here.
		if (this.controller.getMeasurementConfTableModel() != null) {
			if (flag) {
				it = this.measurementTable;
				it.getModel().addTableModelListener(this);
				if (PmBasePanel.controlFlag != 0) {
					it = this.measurementTable;
					it.getModel().removeTableModelListener(this);
				}
			} else {
				it = this.measurementTable;
				it.getModel().removeTableModelListener(this);
			}
		}

		super.setVisible(flag);
	}

	public void setMeasurementConfigurationTable(boolean enabled) {
		if (this.measurementTable != null) {
			this.measurementTable.setEnabled(enabled);
		}

	}

	public void cancelChanges() {
		this.approvalBar.deactivate();
	}

	protected void localize(Container container) {
		// The localizer is created once, bound to this panel's bundle and reused on later calls.
		if (!this.localizerInitialized) {
			this.localizer = LocalizerFactory.getLocalizer(strings[2]);
			this.localizer.setResourceBundle(this.i18nBundle);
			this.localizerInitialized = true;
		}

		this.localizer.localize(new ContainerLocalizer(container));
	}

	private void buildLayout() {
		this.setName(strings[5]);
		// The table must be built first because its scroll pane is added to tablePanel below, and
		// the approval bar must exist before mainPanel adds it.
		this.buildTable();
		this.buildApprovalBar();
		this.mainPanel = new com.nokia.widgets.Panel();
		this.mainPanel.setLayout(new BorderLayout());
		this.mainPanel.putClientProperty(strings[7], Boolean.TRUE);
		this.tablePanel = new com.nokia.widgets.Panel();
		this.tablePanel.setLayout(new MigLayout());
		this.tablePanel.add(this.tableScrollPane, strings[10]);
		this.outerScrollPane = new JScrollPane();
		this.outerScrollPane.getViewport().add(this.tablePanel);
		this.outerScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
		// Policies 30 and 21 make the outer pane scroll horizontally as needed and never
		// vertically, leaving vertical scrolling to the inner table pane (31 never horizontal, 20
		// vertical as needed).
		this.outerScrollPane.setHorizontalScrollBarPolicy(30);
		this.outerScrollPane.setVerticalScrollBarPolicy(21);
		this.outerScrollPane.putClientProperty(strings[6], Boolean.FALSE);
		this.mainPanel.add(this.outerScrollPane, strings[8]);
		this.mainPanel.add(this.approvalBar, strings[9]);
		this.mainPanel.addComponentListener(new ResizeListener(this));
	}

	private void buildTable() {
		MeasurementTable it = this.createTable(this.controller.getMeasurementConfTableModel());
		this.measurementTable = it;
		// With read-only access, the whole table is made read-only regardless of what the model
		// allows.
		if (ConnectionInfo.isReadOnlyAccess()) {
			it.setReadOnly(true);
		}

		it.setName(strings[3]);
		this.tableScrollPane = new JScrollPane();
		this.tableScrollPane.getViewport().add(it);
		this.tableScrollPane.setHorizontalScrollBarPolicy(31);
		this.tableScrollPane.setVerticalScrollBarPolicy(20);
		this.tableScrollPane.putClientProperty(strings[4], Boolean.FALSE);
		this.tableScrollPane.setBorder(new EmptyBorder(new Insets(12, 24, 0, 0)));
		// Rows times row height plus one pixel, e.g. 10 rows of 20 px give 201; rows added later
		// are not reflected until the panel is rebuilt.
		this.tableHeight = it.getRowHeight() * it.getRowCount() + 1;
		// Includes the 24 px left border set above, since it is taken from the scroll pane's
		// preferred size.
		this.tableWidth = this.tableScrollPane.getPreferredSize().width;
	}

	private void buildApprovalBar() {
		String failureMessage = this.i18nBundle.getString(strings[0]);
		int failureImageKey = 69;
		String successMessage = this.i18nBundle.getString(strings[1]);
		ApprovalAction approvalAction = new ApprovalAction(this);
		this.approvalBar = new com.nokia.widgets.approvalbar.ApprovalBar(approvalAction, failureMessage, failureImageKey, successMessage);
	}

	final void applyChanges() {
		// Declining the confirmation leaves the changes and the approval bar as they are; a busy
		// session shows an information dialog.
		if (!AppSession.confirm(null, this.i18nBundle.getString(strings[11]))) {
			return;
		}
		if (AppSession.isBusy()) {
			Dialogs.showInfo(this.i18nBundle.getString(strings[12]));
			if (PmBasePanel.controlFlag == 0) {
				return;
			}
		}
		// The approval bar is deactivated before the controller starts the send.
		this.approvalBar.deactivate();
		this.controller.sendDeltaToBTS();
	}

	final void resetTable() {
		this.controller.getMeasurementConfTableModel().revertChanges();
	}

	private void layoutComponents() {
		this.setLayout(new GridBagLayout());
		ExtendedGridBagConstraints it = new ExtendedGridBagConstraints();
		it.gridx = 0;
		it.gridy = 0;
		it.gridwidth = 1;
		it.gridheight = 1;
		it.weightx = 1.0D;
		it.weighty = 1.0D;
		// Anchor 10 and fill 1 are GridBagConstraints.CENTER and BOTH, so mainPanel fills the
		// whole cell below a 12 px top gap.
		it.anchor = 10;
		it.fill = 1;
		it.insets = new Insets(12, 0, 0, 0);
		this.add(this.mainPanel, it);
		this.setLocation(NumberUtil.locationFor(this));
		// Localizing last means the container walk reaches every component built so far.
		this.localize(this);
	}

	private void resizeViewport(ComponentEvent e) {
		// The height left for the table is the component height minus 50. For example, with
		// tableHeight 201, a 400 px component gives 350, which is clamped to 201 with width
		// reduced by one; a 200 px component gives 150 at full width, and the inner pane scrolls
		// vertically.
		int height = e.getComponent().getSize().height - 50;
		int width = this.tableWidth;
		if (height >= this.tableHeight) {
			height = this.tableHeight;
			--width;
		}

		this.tableScrollPane.getViewport().setPreferredSize(new Dimension(width, height));
		this.tableScrollPane.getViewport().setSize(width, height);
		this.tableScrollPane.repaint(1L);
	}

	@Override
	public void tableChanged(TableModelEvent event) {
		// Asks the model whether any edits remain; pending edits with no send running activate the
		// bar and block the UI, otherwise the bar is deactivated and the UI unblocked, so
		// reverting every edit restores normal state.
		boolean flag = this.controller.getMeasurementConfTableModel().hasChanges();
		if (flag && !this.controller.isSending()) {
			this.approvalBar.activate();
			this.controller.blockUI(true);
			if (PmBasePanel.controlFlag == 0) {
				return;
			}
		}

		this.approvalBar.deactivate();
		this.controller.blockUI(false);
	}

	private MeasurementTable createTable(MeasurementConfModel measurementConfTableModel) {
		boolean stopEarly = PmBasePanel.controlFlag != 0;
		MeasurementTable table = new MeasurementTable(measurementConfTableModel);
		int columnIndex = 0;

		// Only columns that exist and have a stored width are touched.
		while (columnIndex < table.getColumnCount() && columnIndex < this.columnWidths.length) {
			TableColumn column = table.getColumnModel().getColumn(columnIndex);
			column.setPreferredWidth(this.columnWidths[columnIndex]);
			++columnIndex;
			if (stopEarly) {
				break;
			}
		}

		table.setAutoResizeMode(0);
		table.getTableHeader().setResizingAllowed(true);
		table.putClientProperty(strings[13], Boolean.TRUE);
		// Only this later mode, 1 (JTable.AUTO_RESIZE_NEXT_COLUMN), stays in effect.
		table.setAutoResizeMode(1);
		// Renderers are chosen by column class: Integer columns show the changed-row icon, and
		// Boolean columns hide nulls and disable during sending.
		table.setDefaultRenderer(Integer.class, new MeasurementConfigPanel.StatusCellRenderer());
		table.setDefaultRenderer(Boolean.class, new MeasurementConfigPanel.BooleanCellRenderer());
		table.setDefaultRenderer(EditTypeKey.class, new EditTableRenderer());
		// Columns 3 and 1 are addressed by fixed index, so the model needs at least four columns
		// or getColumn throws.
		table.getColumnModel().getColumn(3).setCellEditor(this.createCellEditor(measurementConfTableModel));
		TableColumn column2 = table.getColumnModel().getColumn(1);
		HeaderRenderer headerRenderer = new HeaderRenderer(table);
		column2.setHeaderRenderer(headerRenderer);
		// Column 1 width is the pixel width of a label from the bundle, plus the header renderer's
		// preferred width, plus 16 px padding.
		int width = this.getFontMetrics(this.getFont()).stringWidth(this.i18nBundle.getString(strings[14])) + headerRenderer.getPreferredSize().width + 16;
		column2.setPreferredWidth(width);
		return table;
	}

	private CellEditor createCellEditor(MeasurementConfModel measurementConfTableModel) {
		return new MeasurementCellEditor(this, new CellEditorHelper(), measurementConfTableModel);
	}

	/**
	 * Lets callers outside this class run the private resizeViewport with a component event.
	 */
	static void access$000(MeasurementConfigPanel panel, ComponentEvent event) {
		panel.resizeViewport(event);
	}

	protected class BooleanCellRenderer extends BooleanRenderer {
		BooleanCellRenderer() {
			super(1);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// A null value renders as an empty text cell through the table's String renderer, so
			// rows without a boolean show a blank cell instead of a check box.
			if (value == null) {
				TableCellRenderer textRenderer = MeasurementConfigPanel.this.measurementTable.getDefaultRenderer(String.class);
				return textRenderer.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, 0);
			} else {
				Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				// Boolean cells are drawn disabled while the controller is sending.
				comp.setEnabled(!MeasurementConfigPanel.this.controller.isSending());
				return comp;
			}
		}
	}

	private class StatusCellRenderer extends DefaultValueRenderer {
		private static final long serialVersionUID = 5421245505003033010L;

		public StatusCellRenderer() {
			super(0);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The icon is cleared in the other branch because the same label is reused for every
			// cell it renders.
			if (MeasurementConfigPanel.this.controller.getMeasurementConfTableModel().isRowChanged(row) && !MeasurementConfigPanel.this.controller.isSending()) {
				label.setIcon(IconFactory.getChangedIcon());
				if (PmBasePanel.controlFlag != 0) {
					label.setIcon(null);
				}
			} else {
				label.setIcon(null);
			}

			// Every render recomputes the viewport size from tablePanel's current height through a
			// synthetic ComponentEvent with id 102 (COMPONENT_SHOWN); resizeViewport reads only
			// its component.
			MeasurementConfigPanel.this.resizeViewport(new ComponentEvent(MeasurementConfigPanel.this.tablePanel, 102));
			return label;
		}
	}

	private class MeasurementTable extends EditTable {
		private static final long serialVersionUID = -7336434865249065917L;

		/**
		 * Allows single-row selection only (mode 0), with no column selection, a fixed column
		 * order and resizable widths.
		 */
		MeasurementTable(TableModel tableModel) {
			super(tableModel);
			this.setColumnSelectionAllowed(false);
			this.setSelectionMode(0);
			this.getTableHeader().setReorderingAllowed(false);
			this.getTableHeader().setResizingAllowed(true);
		}

		@Override
		public final boolean isCellEditable(int row, int column) {
			// An editing lock on the table overrides everything; otherwise the model decides
			// editability per cell.
			return TableUtils.isEditingLocked(this) ? false : MeasurementConfigPanel.this.controller.getMeasurementConfTableModel().isCellEditable(row, column);
		}
	}
}
