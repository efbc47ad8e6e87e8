package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.eac.controller.EacController;
import com.nokia.em.bts.common.eac.model.CabinetTableModel;
import com.nokia.em.bts.common.eac.model.EacSession;
import com.nokia.em.bts.common.eac.model.FirstTableSource;
import com.nokia.em.bts.common.eac.model.SecondTableSource;
import com.nokia.em.bts.common.eac.model.SelectionSource;
import com.nokia.em.bts.common.eac.model.StateSource;
import com.nokia.em.bts.common.eac.model.TestItem;
import com.nokia.em.bts.common.hwmodel.HwPart;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagement;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagement.Kind;
import com.nokia.em.poseidon.gui.common.edittable.IconText;
import com.nokia.em.poseidon.gui.common.edittable.renderers.IconTextRenderer;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.Panel;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.table.EditTableRenderer;
import com.nokia.widgets.table.EmptyTextTable;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Abstract base class for dialogs showing two tables on tabs.
 */

public abstract class EacTabDialog extends BaseDialog implements
		TableModelListener {

	private static final String[] lookupStrings;

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "" };
		lookupStrings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			lookupStrings[i] = decode(encoded[i]);
		}
	}

	// reverses the XOR encoding of the string table
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 126;
					break;
				case 1:
					key = 15;
					break;
				case 2:
					key = 93;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 22;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private Logger logger;
	// table paddings for the tables
	private static final int TABLE_PADDING = 15;
	private static final int COLUMN_PADDING = 10;
	// column indices used for the width updates
	private final int COLUMN_NAME_INDEX = 0;
	private final int COLUMN_VALUE_INDEX = 1;
	protected Panel firstPanel;
	protected EmptyTextTable firstTable;
	protected Panel secondPanel;
	protected EmptyTextTable secondTable;
	protected JTabbedPane tabbedPane;
	protected MessageBundle i18n;
	protected EacSession dataModel;
    MvcContext controller;
	private Map<Kind, JButton> actionButtons;
	private static int firstColumnWidth = Integer.MIN_VALUE;
	private static int secondColumnWidth = Integer.MIN_VALUE;
	private String buttonName = lookupStrings[13];

	/**
	 * Creates the dialog with two tabbed EmptyTextTables
	 * 
	 * @param controller
	 * @param dataModel
	 * @param title
	 *            of this dialog 
	 * @param buttonName
	 */

	public EacTabDialog(MvcContext controller, EacSession dataModel, String title, String buttonName) {

		super(controller, title);
		this.buttonName = buttonName;
		this.controller=controller;
		this.logger = Logger.getLogger(getClass());
		this.dataModel = dataModel;
		this.i18n = TranslatorFactory.getInstance().getBundle(getClass());

		actionButtons = new HashMap<HwManagement.Kind, JButton>();
		
		// tab panels for first and second EmptyTextTable
		setupTabs();
		
		setResizable(true);
		setPreferredSize(new Dimension(640, 360));
		setMinimumSize(getPreferredSize());
		
		// layout the tabbed pane
		layoutDialog();
		
		// finish
		finishSetup();

	}
	/**
	 * creates all things around the first and second tab panel.
	 */
	
	public void setupTabs(){
		setupFirstTable();
		setupSecondTable();
		
		// create the tabbed pane and add the two tables
		tabbedPane = new JTabbedPane();
		tabbedPane.putClientProperty(lookupStrings[24],
				new int[] { 1 });
		
		// add the two tables as tabs and set mnemonics
		tabbedPane.add(i18n.getText(lookupStrings[23])
				, firstPanel);
		tabbedPane.add(i18n.getText(lookupStrings[26])
				, secondPanel);	
		tabbedPane.setMnemonicAt(0, i18n.getMnemonic(lookupStrings[25]));
		tabbedPane.setMnemonicAt(1, i18n.getMnemonic(lookupStrings[22]));
		
	}

	// Sets up the first table panel according to the data model
	
	private void setupFirstTable() {
		// create table
		firstTable = new EmptyTextTable(dataModel.getFirstModel());
		firstTable.setEmptyText(i18n.getText(lookupStrings[2]));
		firstTable.getModel().addTableModelListener(this);
		
		// create containing scroll-able view
		JScrollPane scrollView = new JScrollPane(firstTable);
		
		// create the panel containing the scroll-able view
		firstPanel = new Panel();
		firstPanel.setLayout(new BorderLayout());
		firstPanel.setBorder(new EmptyBorder(new Insets(12, 12, 8, 12)));
		firstPanel.add(scrollView, lookupStrings[3]);
	}
	
	// Sets up the second table panel according to the data model
	
	private void setupSecondTable() {
		// create table
		secondTable = new EmptyTextTable(dataModel.getSecondModel());
		secondTable.setEmptyText(i18n.getText(lookupStrings[1]));
		secondTable.getModel().addTableModelListener(this);
		
		// create containing scroll-able view
		JScrollPane scrollView = new JScrollPane(secondTable);
		
		// create the panel containing the scroll-able view
		secondPanel = new Panel();
		secondPanel.setLayout(new BorderLayout());
		secondPanel.setBorder(new EmptyBorder(new Insets(12, 12, 8, 12)));
		secondPanel.add(scrollView, lookupStrings[0]);
	}
	/**
	 * define and locate buttons for all implemented TableDialogs
	 */

	protected JButton createButton(HwManagement.Kind kind) {

		JButton button = new JButton();
		button.setName(buttonName);
		
		actionButtons.put(kind, button);

		updateConfirmEnabled();
		updateButtonStates();

		button.addActionListener(new ButtonActionListener(this, kind));
		return button;
	}
	
	/**
	 * creates a button Panel for a button
	 * @param kind
	 * @return Panel 
	 */

	protected Panel createButtonPanel(HwManagement.Kind kind) {
		Panel buttonPanel = new Panel();
		buttonPanel.setBorder(new EmptyBorder(new Insets(2, 0, 0, 0)));
		FlowLayout fl = new FlowLayout();
		fl.setHgap(0);
		fl.setAlignment(FlowLayout.TRAILING);
		buttonPanel.setLayout(fl);
		buttonPanel.add(createButton(kind));
		return buttonPanel;

	}
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			okButton.requestFocus();
			getRootPane().setDefaultButton(okButton);
		}
		super.setVisible(visible);
	}
	
	@Override
	protected void confirmClose() {

		TestItem current = dataModel.getSelection().getCurrent();

		// confirm closing while a current item exists
		if (current != null) {
			String gtitle = getText(lookupStrings[32]);
			String gmessage = getText(lookupStrings[27]);
			if (current.getKind() == Kind.INPUT) {
				gtitle = getText(lookupStrings[35]);
				gmessage = getText(lookupStrings[28]);
			}

			if (dialogHelper.confirm(this, getTitle(), gtitle, gmessage)) {
				super.confirmClose();
			}
			return;
		}

		// check if it is allowed to close the window or not
		if (AppSession.getInstance().isSnapshotOpening() == false
				&& AppSession.isSnapshotLocked() == false) {
			// check if there are pending changes
			boolean changes = false;
			for (Map.Entry<Kind, JButton> entry : actionButtons.entrySet()) {
				if (dataModel.getSelection().canApply(entry.getKey())) {
					changes = true;
					String[] options = { lookupStrings[29], lookupStrings[33] };
					// ask user what to do
					String response = Dialogs.askOption(this, 
							ComponentText.formatSingle(
									lookupStrings[34], getTitle()),
							getText(lookupStrings[30]),
							ComponentText.formatSingle(
									lookupStrings[31], getTitle()), options,
							1, null);

					if (options[0].equals(response)) {
						dataModel.applyChanges();
						closeView();
					}
					break;
				}
			}
			if (!changes) {
				closeView();
			} 
		}else{
			closeView();
		}
	}

	private void closeView() {
		controller.getView().dispose();
		super.confirmClose();
	}
	
	/**
	 * determines necessary minimum width for a column of the table
	 * @param font 
	 * @param column
	 * @param model
	 * @return max width of the column
	 */
	
	private int computeColumnWidth(Font font, int column, CabinetTableModel model) {

		int maxWidth = 0;
		int iconWidth = 0;
		
		for (int row = 0; row < model.getRowCount(); row++) {
			String value = valueAsText(model, row, column);
			
			if (model.getValueAt(row, column) instanceof String) {
				value = (String) model.getValueAt(row, column);
				
				// add some extra space
				if (column == model.findColumnIndex(1)) {
					iconWidth = 1;
				}
			}

			else if (model.getValueAt(row, column) instanceof IconText) {
				value = ((IconText) model.getValueAt(row, column)).getText();
				iconWidth = ((IconText) model.getValueAt(row, column)).getIcon()
						.getIconWidth();
			}

			else if (model.getValueAt(row, column) instanceof Enum) {
				
				// take the longest possible string and add icon width
				value = i18n.getText(lookupStrings[11]);
				
				// add 6 pixels for IconTextRenderer inset
				iconWidth = i18n.getIcon(
						lookupStrings[12]).getIconWidth() + 6;
			}
			
			Button btn = new Button();
			FontMetrics FM = btn.getFontMetrics(font);
			int stringWidth = FM.stringWidth(value);
			maxWidth = Math.max(maxWidth, stringWidth);
		}

		return maxWidth + iconWidth;
	}
	
	private String valueAsText(CabinetTableModel model, int row, int column) {
		
		Object value = model.getValueAt(row, column);
		
		if (value instanceof String) {
			
			return value.toString();
		}
		
		if (value instanceof IconText) {
			
			return ((IconText) value).getText();
		}
		
		return "";
	}
	

	private boolean isSpecialColumn(JTable model, int column) {
		
		if (model == secondTable && (column == 4 || column == 3)) {
			
			// this is a special combo box column
			return true;		
		}

		return false;
	}
	
	@Override
	protected boolean blockIfSnapshotOpening(){
		if(AppSession.getInstance().isSnapshotOpening()){
			if(controller instanceof EacController) {
				Dialogs.showWarning(this, getText(lookupStrings[21]));
				return true;
			}
			Dialogs.showWarning(this, getText(lookupStrings[20]));
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean blockIfSnapshotLocked(){
		if(AppSession.isSnapshotLocked()){
			if(controller instanceof EacController) {
				Dialogs.showInfo(this, getText(lookupStrings[37]));
				return true;
			}
			Dialogs.showInfo(this, getText(lookupStrings[38]));
			return true;
		}
		return false;
	}

	protected void layoutDialog() {

		// the content panel gets a GridBagLayout, so we use GBC here
		getContentPanel().setLayout(new GridBagLayout());
		ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(12, 6, 0, 6);
		
		getContentPanel().add(tabbedPane, c); 
		
		setLocation(NumberUtil.getCenteredLocation(this));
		
		// make it a modal dialog
		setModal(true);
		initDialog(this);
	}
	
	/**
	 * Size columns according the maximum string length necessary for fully
	 * displayed cell content
	 * 
	 * @param table
	 * @param helper
	 */

	protected void sizeColumns(JTable table, CellEditorHelper helper) {
		
		table.getTableHeader().setReorderingAllowed(false);
		Font fontUsed = null;
		int paddingCombo = 0;
		int maxiWidth = 0;
		
		Font fontPar = table.getTableHeader().getFont();
		JButton btn = new JButton();
		FontMetrics fmPar = btn.getFontMetrics(fontPar);
		Font fontSubSys = table.getFont();
		
		CabinetTableModel model = (CabinetTableModel) table.getModel();
	
		for (int column = 0; column < model.getColumnCount(); column++) {

			int modelColumn = model.getModelColumn(column);
			fontUsed = fontSubSys;
			
			int paddingColumn = 0;
			table.getColumnModel().getColumn(column).setResizable(true);	
			
			// limit the width of this column
			if (modelColumn == 8) {		
				
				table.getColumnModel().getColumn(column).setMaxWidth(30);
				continue;
			}
			
			// this column keeps its default width
			if (modelColumn == 2) {			
				continue;
			}
			
			// computing width for the combo box columns of the second table
			if (isSpecialColumn(table, modelColumn)) {
				
				fontUsed = helper.getFont();
				paddingColumn = helper.getWidth() + TABLE_PADDING;
				paddingCombo = paddingColumn;
				FontMetrics fmVar = btn.getFontMetrics(fontUsed);
				
				// looking for the longest item in the list
				for (int i = 0; i < helper.getItemCount(); i++) {
					
					int itemWidth = SwingUtilities.computeStringWidth(fmVar, helper
							.getItemAt(i).toString());
					if (itemWidth > maxiWidth) {
						maxiWidth = itemWidth;
					}
				}
			}
			
			TableColumn column1 = table.getColumnModel().getColumn(column);

			int titleWidth = SwingUtilities.computeStringWidth(fmPar, model
					.getColumnName(column));

			int contentWidth = computeColumnWidth(fontUsed, column, model)	+ paddingColumn;

			// take the widest text for content width - used in second table
			if (isSpecialColumn(table, modelColumn)) {
				
				if (modelColumn == 4) {
					
					contentWidth = Math.max(maxiWidth + paddingCombo,
							contentWidth);
				}
			}

			int fullWidth = COLUMN_PADDING + Math.max(titleWidth, contentWidth);
			
			column1.setPreferredWidth(fullWidth);
			
			// columns 5 and 6 get no maximum width
			if(modelColumn == 5 || modelColumn == 6){
				continue;
			}
			
			column1.setMaxWidth(fullWidth);	
		}	
	}

	protected void setIconRenderer(JTable table, int column) {
		
		IconTextRenderer renderer = new IconTextRenderer(IconFactory
				.getDefaultIcon(), lookupStrings[36], 0);
		table.getColumnModel().getColumn(column).setCellRenderer(renderer);
	}
	
	protected void setValueRenderer(JTable table, int column) {
		ValueCellRenderer renderer = new ValueCellRenderer();
		table.getColumnModel().getColumn(column).setCellRenderer(renderer);
	}
	
	protected CellEditorHelper createComboEditor(int column, String[] values) {
		TableColumn tableColumn = secondTable.getColumnModel().getColumn(column);

		CellEditorHelper helper = new CellEditorHelper(values);
		tableColumn.setCellEditor(new DefaultCellEditor(helper));
		tableColumn.setCellRenderer(new EditTableRenderer());
		
		return helper;	
	}

	@Override
	public void tableChanged(TableModelEvent e) {

		logger.debug(lookupStrings[4]);

		TestItem current = dataModel.getSelection().getCurrent();
		List<TestItem> errorItemList = new ArrayList<TestItem>();
		List<TestItem> itemList = dataModel.getSelection().getItems();

		// collect the items to be marked, depending on the event source
        if (e.getSource() instanceof SelectionSource || e.getSource() instanceof StateSource) {

			// items with a state code other than 34 and -1

			for (TestItem item : itemList) {

                logger.debug(lookupStrings[7] + item.isSelected()
						+ lookupStrings[9] + item.getName() + lookupStrings[6]
						+ item.getResult().toString());
				
				if (item.getState() != null 
						&& item.getState().getCode() != 34 
						&& item.getState().getCode() != -1) 
				{
					errorItemList.add(item);
				}
			}
		} else {

			// selected items with a state code other than 34

			for (TestItem item : itemList) {

                logger.debug(lookupStrings[10] + item.isSelected()
						+ lookupStrings[8] + item.getName() + lookupStrings[5]
						+ item.getResult().toString());
				
		        if (item.isSelected() 
		        		&& item.getState().getCode() != 34) 
				{
		        	errorItemList.add(item);
				}
			}
		}

		// mark the collected items only while the selection has no errors
        if (dataModel.getSelection().hasErrors(null) == false && errorItemList.isEmpty() == false) {
			
			markErrors(errorItemList);	
			
			// finish
			errorItemList = null;
		}

		// update the OK button
		updateConfirmEnabled();

		updateButtonStates();

		// repaint the main window
		repaint();

		// no current item left: initialise the dialog again
		if (current == null) {
			dialogHelper.init(this);
		}

        if (e.getSource() instanceof FirstTableSource && firstTable != null
                && firstTable.getModel() != null) {

			updateFirstColumnWidth();
		}

        if (e.getSource() instanceof SecondTableSource && secondTable != null
                && secondTable.getModel() != null) {
			updateSecondColumnWidth();
		}
	}

	private void updateFirstColumnWidth() {
		
		int rows = firstTable.getModel().getRowCount();
		
		for (int i = 0; i < rows; i++) {
			
			String value = (String) firstTable.getValueAt(i, COLUMN_NAME_INDEX);
			FontMetrics fm = getFontMetrics(getFont());
			int stringWidth = fm.stringWidth(value) + COLUMN_PADDING;
			
			if (stringWidth > firstColumnWidth) {
				
				firstColumnWidth = stringWidth;
			}
		}

		firstTable.getColumnModel().getColumn(COLUMN_NAME_INDEX).setMaxWidth(
				firstColumnWidth);
		firstTable.getColumnModel().getColumn(COLUMN_NAME_INDEX)
				.setPreferredWidth(firstColumnWidth);
	}

	private void updateSecondColumnWidth() {
		
		int rows = secondTable.getModel().getRowCount();
		
		for (int i = 0; i < rows; i++) {
			
			String value = (String) secondTable.getValueAt(i, COLUMN_VALUE_INDEX);
			FontMetrics fm = getFontMetrics(getFont());
			int stringWidth = fm.stringWidth(value) + COLUMN_PADDING;
			
			if (stringWidth > secondColumnWidth) {
				secondColumnWidth = stringWidth;
			}
		}

		secondTable.getColumnModel().getColumn(COLUMN_VALUE_INDEX)
				.setMaxWidth(secondColumnWidth);
		secondTable.getColumnModel().getColumn(COLUMN_VALUE_INDEX)
				.setPreferredWidth(secondColumnWidth);
	}

	private void updateConfirmEnabled() {
		okButton.setEnabled(dataModel.getSelection().hasErrors(null) == false);
	}
	
	private void updateButtonStates() {
		for (Map.Entry<Kind, JButton> entry : actionButtons.entrySet()) {
			entry
					.getValue()
					.setEnabled(
							dataModel.getSelection().canApply(entry.getKey())
									&& dataModel.getSelection().hasErrors(null) == false);
		}

	}

	public void showHelp() {
		Dialogs.showDetails(
				this, 					
				i18n.getText(lookupStrings[41]),
				i18n.getText(lookupStrings[39]),
				i18n.getText(lookupStrings[40]),
				null
				);
	}
	
	/**
	 * Resets the state codes of the items in 'errorItemList' and shows the
	 * warning texts matching their codes.
	 */
	
	private void markErrors(List<TestItem> errorItemList) {
		
		String[] strings = new String[2];
		
		for (TestItem item : errorItemList) {
			
			// choose the warning texts by the state code
			switch (item.getState().getCode()) {
			
				case 28:
				case 29:
				case 30:
				case 31:
				case 50:
				case 62:
					if (item.getState() instanceof HwPart) {
						strings[0] = getText(lookupStrings[14]);
						strings[1] = getText(lookupStrings[18]);
					} else {
						strings[0] = getText(lookupStrings[16]);
						strings[1] = getText(lookupStrings[19]);
					}
					break;
				case 68:
					strings[0] = getText(lookupStrings[17]);
					strings[1] = getText(lookupStrings[15]);
					break;
				default:
					break;
			}

			// reset the state code
			item.getState().setCode(-1);
		}
		
		// show the warnings
		final WarningDisplayTask warnings = new WarningDisplayTask(this, strings);
		SwingUtilities.invokeLater(warnings);	
	}
}
