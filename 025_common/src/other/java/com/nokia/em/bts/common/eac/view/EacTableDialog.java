/*
 * Shows two tabbed tables built from the first and second table models of an EacDataModel, and
 * listens to both models so that every change runs tableChanged. tableChanged recomputes whether
 * OK is enabled, recomputes the per-kind action buttons and may queue a hardware change warning.
 * Subclasses create the per-kind buttons through createButtonPanel or createButton, which keep
 * them in a map keyed by Flags2.Kind. That map drives the button enabling and the check for
 * unsaved changes when the dialog closes. The constructor must run initTabs before initLayout,
 * because the layout adds the tabbed pane that initTabs builds.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.eac.controller.TestController;
import com.nokia.em.bts.common.eac.model.EacDataModel;
import com.nokia.em.bts.common.eac.model.EacGroupModel;
import com.nokia.em.bts.common.eac.model.EacItem;
import com.nokia.em.bts.common.eac.model.EacListModel;
import com.nokia.em.bts.common.eac.model.EacNameModel;
import com.nokia.em.bts.common.eac.model.EacTableModel;
import com.nokia.em.bts.common.eac.model.EacValueModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.Flags2;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.gui.common.edittable.IconTextValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.BaseCellRenderer;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.layout.LayoutConstraints;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.ComboRenderer;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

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

public abstract class EacTableDialog extends BaseDialog implements TableModelListener
{
    private Logger log;

    private static final int EDITOR_PADDING = 15;
    private static final int LABEL_PADDING = 10;
    private final int FIRST_COLUMN = 0;
    private final int SECOND_COLUMN = 1;
    
    /**
     * Widest name and value column widths seen so far. They are static, so every dialog instance
     * shares them and they only ever grow. Starting at Integer.MIN_VALUE makes the first measured
     * row always win.
     */
    private static int maxNameWidth = Integer.MIN_VALUE;
    private static int maxValueWidth = Integer.MIN_VALUE;
    
    protected LayoutPanel firstPanel;
    protected BaseTable firstTable;
    protected LayoutPanel secondPanel;
    protected BaseTable secondTable;
    
    protected JTabbedPane tabbedPane;

    protected Translator translator;

    protected EacDataModel dataModel;
    
    MvcController controller;

    private Map<Flags2.Kind,JButton> buttons;
    /**
     * Default taken from the string table; the constructor replaces it with its buttonName
     * argument before any button is created.
     */
    private String buttonName = EacTableDialog.strings[17];
    
    public EacTableDialog(MvcController controller, EacDataModel dataModel, String title, String buttonName)
    {
        super(controller, title);
        
        this.buttonName = buttonName;
        this.controller = controller;
        this.log = Logger.getLogger(getClass());
        
        this.dataModel = dataModel;
        
        this.translator = TranslatorFactory.getInstance().getTranslator(getClass());
        
        // The map must exist before completeInit runs, since any createButton call stores its
        // button here and then iterates the map.
        buttons = new HashMap<Flags2.Kind,JButton>();

        initTabs(); 
        
        setResizable(true);
        setPreferredSize(new Dimension(640, 360));
        // Using the preferred 640x360 as the minimum keeps a resizable dialog from shrinking below
        // its initial size.
        setMinimumSize(getPreferredSize());
        
        initLayout();
        
        completeInit();
    }

    public void initTabs()
    {
        createFirstTab();
        createSecondTab();
        
        tabbedPane = new JTabbedPane();
        tabbedPane.putClientProperty(strings[36], new int[] { 1 });
        tabbedPane.add(translator.getText(strings[34]), firstPanel);
        tabbedPane.add(translator.getText(strings[32]), secondPanel);

        // Indices 0 and 1 follow the order in which the two panels were added above.
        tabbedPane.setMnemonicAt(0, translator.getMnemonic(strings[33]));
        tabbedPane.setMnemonicAt(1, translator.getMnemonic(strings[35]));
    }
    
    private void createFirstTab()
    {
        firstTable = new BaseTable(dataModel.getFirstTableModel());
        firstTable.setEmptyText(translator.getText(strings[1]));
        // Registers the dialog so that tableChanged fires on every change to the first table's
        // model; the second tab does the same for its model.
        firstTable.getModel().addTableModelListener(this);

        JScrollPane scrollPane = new JScrollPane(firstTable);
        
        firstPanel = new LayoutPanel();

        firstPanel.setLayout(new BorderLayout());
        firstPanel.setBorder(new EmptyBorder(new Insets(12, 12, 8, 12)));
        firstPanel.add(scrollPane, strings[0]);
    }
    
    private void createSecondTab()
    {
        secondTable = new BaseTable(dataModel.getSecondTableModel());
        secondTable.setEmptyText(translator.getText(strings[2]));
        secondTable.getModel().addTableModelListener(this);
        
        JScrollPane scrollPane = new JScrollPane(secondTable);
        
        secondPanel = new LayoutPanel();

        secondPanel.setLayout(new BorderLayout());
        secondPanel.setBorder(new EmptyBorder(new Insets(12, 12, 8, 12)));
        secondPanel.add(scrollPane, strings[3]);
    }
    
    /**
     * The button is put in the map before the state updates run, so it gets its enabled state at
     * once. A second call with the same kind replaces the map entry, and the earlier button is
     * then no longer updated. Clicks reach the item manager through TypeActionListener, which
     * carries this kind.
     */
    protected JButton createButton(Flags2.Kind type)
    {
        JButton button = new JButton();
        button.setName(buttonName);
        buttons.put(type, button);
        updateConfirmEnabled();
        updateButtonStates();

        button.addActionListener(new TypeActionListener(this, type));
        return button;
    }

    protected LayoutPanel createButtonPanel(Flags2.Kind type)
    {
        LayoutPanel panel = new LayoutPanel();
        panel.setBorder(new EmptyBorder(new Insets(2, 0, 0, 0)));

        FlowLayout layout = new FlowLayout();
        layout.setHgap(0);
        // Zero horizontal gap with trailing alignment places the single button flush against the
        // trailing edge.
        layout.setAlignment(FlowLayout.TRAILING);
        panel.setLayout(layout);
        
        JButton button = createButton(type);
        panel.add(button);
        
        return panel;
    }

    public void setVisible(boolean b)
    {
        // On show, the OK button takes focus and becomes the root pane default, so Enter activates
        // it.
        if (b)
        {
            okButton.requestFocus();
            getRootPane().setDefaultButton(okButton);
        }

        super.setVisible(b);
    }

    @Override
    protected void closeDialog()
    {
        // an item is still open: let the user confirm before closing
        EacItem item = dataModel.getItemManager().getCurrentItem();
        if (item != null)
        {
            String yesOpt = translate(strings[25]);
            String noOpt = translate(strings[24]);

            // INPUT items use a different pair of option labels for the same confirmation.
            if (item.getKind() == Flags2.Kind.INPUT)
            {
                yesOpt = translate(strings[20]);
                noOpt = translate(strings[19]);
            }

            // The dialog closes only if the user confirms; otherwise it stays open with the item
            // still current.
            if (confirmDialog.confirm(this, getTitle(), yesOpt, noOpt))
            {
                super.closeDialog();
            }
        } else if (!CoreContext.getInstance().isSnapshotOpening() && !CoreContext.isBusy())
        {
            boolean executeDialogClose = true;

            Iterator<Entry<Flags2.Kind, JButton>> buttonsIter = buttons.entrySet().iterator();

            while (buttonsIter.hasNext())
            {
                Entry<Flags2.Kind, JButton> button = buttonsIter.next();

                // The loop stops at the first modified kind. Choosing the first option commits the
                // whole data model and closes the dialog. Any other choice leaves the dialog open,
                // because executeDialogClose is already false.
                if (dataModel.getItemManager().isModified(button.getKey()))
                {
                    executeDialogClose = false;

                    String[] options = { strings[26], strings[21] };

                    Object selected = DialogUtil.showOptionDialog(this, ComponentText.formatMessage(strings[18], getTitle()),
                                                translate(strings[23]),
                                                ComponentText.formatMessage(strings[22], getTitle()), options, 1, null);

                    if (options[0].equals(selected))
                    {
                        dataModel.commit();
                        disposeAndClose();
                    }
                    break;
                }
            }

            if (executeDialogClose)
            {
                disposeAndClose();
            }
        } else
        {
            // While a snapshot is opening or the core is busy, the dialog closes without checking
            // for modifications.
            disposeAndClose();
        }
    }

    private void disposeAndClose()
    {
        // The controller's view is disposed first, and only then does the base dialog run its own
        // close.
        controller.getView().dispose();
        super.closeDialog(); 
    }
    
    /**
     * Returns the widest rendered text of one column over all rows, plus a padding chosen by value
     * type. A String in the second column adds 1, an IconTextValue adds its icon width, and an
     * Enum is measured as a fixed translated label with 6 plus an icon width. The padding is
     * reassigned per row, so the last row whose type sets it decides. For example, texts of 40 and
     * 55 px with a 16 px icon on the last row give 55 + 16 = 71.
     */
    private int measureColumnWidth(Font cellRendererFont, int column, EacTableModel model)
    {
        int columnWidth = 0;
        int rows = model.getRowCount();
        int padding = 0;
        
        for (int rowIndex = 0; rowIndex < rows; ++rowIndex)
        {
            String str = getCellText(model, rowIndex, column);
            
            if (model.getValueAt(rowIndex, column) instanceof String)
            {
                str = (String) model.getValueAt(rowIndex, column);
                if (column == model.getColumnIndex(SECOND_COLUMN))
                {
                    padding = 1;
                }
            }
            else if (model.getValueAt(rowIndex, column) instanceof IconTextValue)
            {
                str = ((IconTextValue) model.getValueAt(rowIndex, column)).getText();
                padding = ((IconTextValue) model.getValueAt(rowIndex, column)).getIcon().getIconWidth();
            }
            else if (model.getValueAt(rowIndex, column) instanceof Enum)
            {
                str = translator.getText(strings[29]);
                padding = 3 * 2 + translator.getIcon(strings[28]).getIconWidth();
            }

            // A throwaway AWT Button supplies FontMetrics for the given font; it is never shown.
            columnWidth = Math.max(columnWidth, new Button().getFontMetrics(cellRendererFont).stringWidth(str));
        }
        
        return columnWidth + padding;
    }
    
    /**
     * Returns the empty string for any value that is neither a String nor an IconTextValue.
     */
    private String getCellText(EacTableModel model, int rowIndex, int column)
    {
        Object value = model.getValueAt(rowIndex, column);
        String cellText = "";
        
        if (value instanceof String)
        {
            cellText = value.toString();
        }
        else if (value instanceof IconTextValue)
        {
            cellText = ((IconTextValue) value).getText();
        }

        return cellText;
    }

    /**
     * Only model columns 3 and 4 of the second table count; sizeColumns measures these with the
     * combo editor's font and items.
     */
    private boolean isSpecialColumn(JTable table, int column)
    {
        return table == secondTable && (column == 4 || column == 3);
    }

    @Override
    protected boolean blockIfSnapshotOpening()
    {
        boolean retVal = false;
        
        if (CoreContext.getInstance().isSnapshotOpening())
        {
            if (controller instanceof TestController)
            {
                DialogUtil.showInfo(this, translate(strings[38]));
            }
            else
            {
                DialogUtil.showInfo(this, translate(strings[37]));
            }
            
            retVal = true;
        }
        return retVal;
    }

    @Override
    protected boolean blockIfBusy()
    {
        boolean retVal = false;
        if (CoreContext.isBusy())
        {
            if (controller instanceof TestController)
            {
                DialogUtil.showWarning(this, translate(strings[30]));
            }
            else
            {
                DialogUtil.showWarning(this, translate(strings[31]));
            }
            
            retVal = true;
        }
        return retVal;
    }

    protected void initLayout()
    {
        getContentPanel().setLayout(new GridBagLayout());

        // A single cell with weight 1.0 in both directions and BOTH fill lets the tabbed pane take
        // all the free space in the content panel.
        LayoutConstraints tabConst = new LayoutConstraints();
        tabConst.gridx = 0;
        tabConst.gridy = 0;
        tabConst.gridwidth = 1;
        tabConst.gridheight = 1;
        tabConst.weightx = 1.0;
        tabConst.weighty = 1.0;
        tabConst.anchor = GridBagConstraints.CENTER;
        tabConst.fill = GridBagConstraints.BOTH;
        tabConst.insets = new Insets(12, 6, 0, 6);

        getContentPanel().add(tabbedPane, tabConst);

        setLocation(StringUtil.locationFor(this));
        setModal(true);

        register(this);
    }

    /**
     * For each view column, looks up its model id with getColumnId. Id 8 is capped at 30 px and id
     * 2 is left untouched. Every other column gets a preferred width of LABEL_PADDING plus the
     * larger of header width and content width. For example, a 60 px header and 80 px of content
     * give 90. That width is also the column's maximum, except for ids 5 and 6, which stay
     * unbounded and absorb any extra space.
     */
    protected void sizeColumns(JTable table, SelectableComboBox editor)
    {
        table.getTableHeader().setReorderingAllowed(false);

        // Declared outside the loop, so the longest combo item width carries over from one special
        // column to the next.
        int longestComboString = 0;
        
        Font headerRendererFont = table.getTableHeader().getFont(); 
        FontMetrics headerRendererFontMetrics = new JButton().getFontMetrics(headerRendererFont);
        
        Font font = table.getFont();

        EacTableModel model = (EacTableModel) table.getModel();

        for (int i = 0; i < model.getColumnCount(); ++i)
        {
            int columnModelIndex = model.getColumnId(i);
            Font cellFont = font;
            int comboEditorPadding = 0;
            
            table.getColumnModel().getColumn(i).setResizable(true);
            
            if (columnModelIndex == 8)
            {
                table.getColumnModel().getColumn(i).setMaxWidth(30);
                continue;
            }
            
            if (columnModelIndex == 2)
            {
                continue;
            }

            if (isSpecialColumn(table, columnModelIndex))
            {
                cellFont = editor.getFont();
                // For combo columns, the editor's current width plus EDITOR_PADDING is added on
                // top of the measured text.
                comboEditorPadding = editor.getWidth() + EDITOR_PADDING;
                FontMetrics fontMetrics = new JButton().getFontMetrics(cellFont);
                
                for (int j = 0; j < editor.getItemCount(); ++j)
                {
                    int comboItemStringWidth = SwingUtilities.computeStringWidth(
                                                            fontMetrics, 
                                                            editor.getItemAt(j).toString()
                                                            );
                    
                    if (comboItemStringWidth > longestComboString)
                    {
                        longestComboString = comboItemStringWidth;
                    }
                    
                }
            }
            
            TableColumn column = table.getColumnModel().getColumn(i);
            
            int headerStringWidth = SwingUtilities.computeStringWidth(headerRendererFontMetrics, model.getColumnName(i)); 
            
            int maxColumnWidth = measureColumnWidth(cellFont, i, model) + comboEditorPadding;

            // Only model column 4 is widened to fit the longest combo item; column 3 uses only the
            // measured cell content plus editor padding.
            if (isSpecialColumn(table, columnModelIndex) && 
                columnModelIndex == 4)
            {
                maxColumnWidth = Math.max(longestComboString + comboEditorPadding, maxColumnWidth);
            }
            
            int preferredColumnWidth = LABEL_PADDING + Math.max(headerStringWidth, maxColumnWidth);
            
            column.setPreferredWidth(preferredColumnWidth);
            if (columnModelIndex != 5 &&
                columnModelIndex != 6)
            {    
                column.setMaxWidth(preferredColumnWidth);
            }
        }
    }

    protected void setIconRenderer(JTable table, int column)
    {
        // Every cell in the column gets the library's default icon with a fixed label from the
        // string table.
        BaseCellRenderer renderer = new BaseCellRenderer(Icons.getDefaultIcon(), strings[27], 0);

        table.getColumnModel().getColumn(column).setCellRenderer(renderer);
    }
    
    protected void setRenderer(JTable table, int column)
    {
        EnumRenderer enumRenderer = new EnumRenderer();

        table.getColumnModel().getColumn(column).setCellRenderer(enumRenderer);
    }

    /**
     * The column index refers to the second table's column model. The same combo both serves as
     * the cell editor, through DefaultCellEditor, and is returned so the caller can pass it to
     * sizeColumns.
     */
    protected SelectableComboBox createComboEditor(int column, String[] items)
    {
        TableColumn tableColumn = secondTable.getColumnModel().getColumn(column);

        SelectableComboBox combo = new SelectableComboBox(items);

        tableColumn.setCellEditor(new DefaultCellEditor(combo));
        tableColumn.setCellRenderer(new ComboRenderer());

        return combo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    public void tableChanged(TableModelEvent e)
    {
        log.debug(strings[4]);
        
        EacItem dialogItem = dataModel.getItemManager().getCurrentItem();
        
        List<EacItem> sortedItems = new ArrayList<EacItem>();

        List<EacItem> items = dataModel.getItemManager().getItems();

        // Changes from the list or group models collect every item whose hardware type is neither
        // 34 nor -1. Other sources collect only selected items whose hardware type is not 34.
        if (e.getSource() instanceof EacListModel || e.getSource() instanceof EacGroupModel)
        {
            for (EacItem item : items)
            {
                log.debug(strings[7] + item.isSelected() + strings[6]
                        + item.getName() + strings[10]
                        + item.getState().toString());

                // showChangeWarning sets each warned item's type to -1. This branch then skips
                // those items on later events, so each item triggers the warning at most once
                // here.
                if (item.getHardware() != null && item.getHardware().getType() != 34 && item.getHardware().getType() != -1)
                {
                    sortedItems.add(item);
                }
            }
        }
        else
        {
            for (EacItem item : items)
            {
                log.debug(strings[5] + item.isSelected() + strings[9]
                        + item.getName() + strings[8]
                        + item.getState().toString());

                if ((item.isSelected()) && (item.getHardware().getType() != 34))
                {
                    sortedItems.add(item);
                }
            }
        }
        
        // While the item manager reports editing, no change warning is shown; the same check also
        // disables OK and the kind buttons below.
        boolean isOpening = dataModel.getItemManager().isEditing(null);
        boolean isOpen = dialogItem == null;

        if (!isOpening && !sortedItems.isEmpty())
        {
            showChangeWarning(sortedItems);
        }
        
        // activate/deactivate ok button
        updateConfirmEnabled();
        
        // change active state of the type buttons
        updateButtonStates();

        repaint();
        
        // The confirmation dialog is refreshed only when no item is current.
        if (isOpen)
        {
            confirmDialog.refresh(this);
        }
        
        // Column widths are recomputed only when the event comes from the model type that feeds
        // that column.
        if ((e.getSource() instanceof EacNameModel) && (firstTable != null) && (firstTable.getModel() != null))
        {
            updateNameColumnWidth();
        }
        
        if ((e.getSource() instanceof EacValueModel) && (secondTable != null) && (secondTable.getModel() != null))
        {
            updateValueColumnWidth();
        }
    }
    
    /**
     * Measures every first-column cell as a String in the dialog's font plus LABEL_PADDING, and
     * pins both the maximum and the preferred width to the shared maximum. For example, names of
     * 70 and 120 px set the width to 130, and it never shrinks afterwards.
     */
    private void updateNameColumnWidth()
    {
        int rowCount = firstTable.getModel().getRowCount();
        
        for (int i = 0; i < rowCount; i++)
        {
            int nameWidth = (getFontMetrics(getFont()).stringWidth((String) firstTable.getValueAt(i, FIRST_COLUMN)) + LABEL_PADDING); 
            
            if (nameWidth > maxNameWidth)
            {
                maxNameWidth = nameWidth;
            }
        }
        
        firstTable.getColumnModel().getColumn(FIRST_COLUMN).setMaxWidth(maxNameWidth);
        firstTable.getColumnModel().getColumn(FIRST_COLUMN).setPreferredWidth(maxNameWidth);
    }

    /**
     * Works like updateNameColumnWidth, for the second column of the second table and the shared
     * maxValueWidth.
     */
    private void updateValueColumnWidth()
    {
        int rowCount = secondTable.getModel().getRowCount();
        
        for (int i = 0; i < rowCount; i++)
        {
            int valueWidth = (getFontMetrics(getFont()).stringWidth((String) secondTable.getValueAt(i, SECOND_COLUMN))
                    + LABEL_PADDING);

            if (valueWidth > maxValueWidth)
            {
                maxValueWidth = valueWidth;
            }
        }
        
        secondTable.getColumnModel().getColumn(SECOND_COLUMN).setMaxWidth(maxValueWidth);
        secondTable.getColumnModel().getColumn(SECOND_COLUMN).setPreferredWidth(maxValueWidth);
    }
    
    private void updateConfirmEnabled()
    {
        // OK is usable only when the item manager reports no editing.
        okButton.setEnabled(!dataModel.getItemManager().isEditing(null));
    }

    private void updateButtonStates()
    {
        Iterator<Entry<Flags2.Kind, JButton>> buttonsIter = buttons.entrySet().iterator();

        while (buttonsIter.hasNext())
        {
            Entry<Flags2.Kind, JButton> button = buttonsIter.next();

            // A kind's button is enabled only if that kind has modifications and no editing is in
            // progress.
            button.getValue().setEnabled(dataModel.getItemManager().isModified(button.getKey())
                                                        && !dataModel.getItemManager().isEditing(null));
        }
    }

    public void showInfo()
    {
        String msg = translator.getText(strings[41]);
        String shortMsg = translator.getText(strings[40]);
        String title = translator.getText(strings[39]);

        DialogUtil.showMessage(this, msg, shortMsg, title, null);
    }

    /**
     * Each matching item overwrites both messages, so the last matching item in the list decides
     * the text. Types 28 to 31, 50 and 62 pick one of two message pairs depending on whether the
     * hardware is an HwUnit, and type 68 has its own pair. Other types leave the messages as they
     * were.
     */
    private void showChangeWarning(List<EacItem> sortedItems)
    {
        String[] messages = new String[2];

        for (EacItem item : sortedItems)
        {
            switch (item.getHardware().getType())
            {
            case 28:
            case 29:
            case 30:
            case 31:
            case 50:
            case 62:
            {
                if (item.getHardware() instanceof HwUnit)
                {
                    messages[0] = translate(strings[13]);
                    messages[1] = translate(strings[16]);
                    break;
                }
                messages[0] = translate(strings[15]);
                messages[1] = translate(strings[14]);
                break;
            }
            case 68:
                messages[0] = translate(strings[12]);
                messages[1] = translate(strings[11]);
                break;
            default:
                break;
            }
            
            // Marking the hardware type as -1 removes the item from later collections in the list
            // and group branch of tableChanged.
            item.getHardware().setType(-1);
        }

        // Posting the warning to the event queue shows it only after the current model event has
        // finished.
        SwingUtilities.invokeLater(new WarningRunnable(this, messages));
    }
    
    public static int breakFlag;
	
	/**
	 * Shared table of 42 strings used as translation keys, option labels, layout constraints and
	 * log fragments throughout the class.
	 */
	private static final String[] strings;
	static
	{
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", ""
		};
		// One output slot per encoded entry. Each character is XORed with the key value at its
		// position modulo 5, so position 7 uses the value for case 2, and each result is interned.
		String[] ds = new String[42];

		// decode each entry by XOR with a repeating five-value key
		for (int di = 0; di < ds.length; di++)
		{
			char[] chars = encoded[di].toCharArray();
			for (int dj = 0; dj < chars.length; dj++)
			{
				char dc;
				switch (dj % 5)
				{
					case 0: dc = 4;  break;
					case 1: dc = 13; break;
					case 2: dc = 30; break;
					case 3: dc = 61; break;
					default:dc = 15; break;
				}
				chars[dj] = (char) (chars[dj] ^ dc);
			}
			ds[di] = new String(chars).intern();
		}
		strings = ds;
	}
}
