/*
 * Builds a Swing panel that shows the controller's measurement configuration table above an
 * Apply/Cancel approval bar, and keeps the bar in step with unsaved edits. initialize must run
 * first: it creates the table, scroll panes, approval bar and layout that setVisible,
 * resetApprovalBar and the renderers rely on. While the panel is visible it listens to the table
 * model, so each model change reaches tableChanged, which enables or disables the bar and blocks
 * or unblocks the controller's UI. Apply and Cancel reach applyChanges and cancelChanges through
 * ApprovalActionListener, which either call controller.sendDeltaToBTS or revert the model.
 * Resource keys and component names come from the strings array, filled once when the class loads.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.model.PmTableModel;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.em.poseidon.gui.common.edittable.EditableCellType;
import com.nokia.em.poseidon.gui.common.edittable.renderers.AlignedCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.BooleanCellRenderer;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.approvalbar.ApprovalBar;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.layout.GridBagConfig;
import com.nokia.widgets.table.ComboBoxCellEditor;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.table.WidgetCellEditor;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class MeasurementConfigPanel extends JPanel implements TableModelListener
{
    protected Logger logger = Logger.getLogger(getClass());

    /**
     * Null until initialize runs; initialize tests it so the components are built only once.
     */
    private ConfigTable table;
    protected WidgetPanel mainPanel;
    private WidgetPanel tablePanel;
    /**
     * The inner scroll pane scrolls the table vertically only and the outer one scrolls the table
     * panel horizontally only, so each direction has exactly one scroll bar.
     */
    private JScrollPane tableScroll;
    private JScrollPane outerScroll;

    /**
     * Package-private so ApprovalActionListener can compare event sources with its Apply and
     * Cancel buttons.
     */
    ApprovalBar approvalBar;

    private PMMainController controller;

    private MessageBundle resourceBundle = MessageBundleFactory.getInstance().getBundle(MeasurementConfigPanel.class);

    /**
     * Guards the one-time creation of localizer in localize.
     */
    private boolean initialized = false;

    /** Localizer for this panel*/
    private Localizer localizer;
    /** Preferred column widths for the table */
    private int[] columnWidths = NO_COLUMN_WIDTHS;
    /**
     * An empty array: with it, the loop in createConfigTable breaks at index 0 and no width is
     * taken from columnWidths.
     */
    private static final int[] NO_COLUMN_WIDTHS = {};
    /**
     * Pixel size measured in createTable; resizeTable caps the table viewport at these values.
     * tableHeight reflects the row count at creation time only.
     */
    private int tableHeight;
    private int tableWidth;

    private static final int DEFAULT_FLAG = 1;

    /**
     * Only stores the controller; no components exist until initialize is called.
     */
    public MeasurementConfigPanel(PMMainController mainController)
    {
        this.initialized = false;
        this.controller = mainController;
    }

    /**
     * Builds components and layout on the first call; later calls see a non-null table and do
     * nothing.
     */
    public void initialize()
    {
        if (table == null)
        {
            initComponents();
            initLayout();
        }
    }
    
    public JPanel getPanel()
    {
        return this;
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Listener registration follows visibility so tableChanged runs only while the panel is
        // shown; table is dereferenced here, so initialize must have run whenever the controller
        // has a model.
        if (controller.getMeasurementConfTableModel() != null)
        {
            if (visible)
            {
                table.getModel().addTableModelListener(this);
                // With skipFlag non-zero, the listener just added is removed again, so the panel
                // does not react to model changes in that case.
                if(PmPanelBase.skipFlag != 0)
                	table.getModel().removeTableModelListener(this);
            }
            else
            {
                table.getModel().removeTableModelListener(this);
            }
        }
        super.setVisible(visible);
    }

    /**
     * Enables or disables the underlying table.
     * @param isEnabled
     */
    public void setMeasurementConfigurationTable(boolean isEnabled)
    {
        if (table != null) {
            table.setEnabled(isEnabled);
        }
    }

    /**
     * Resets the approval bar.
     */
    public void resetApprovalBar()
    {
        approvalBar.disableButtons();
    }

    protected void localize(Container parent) {
        // The localizer is created and bound to resourceBundle on the first call only; every call
        // then localizes the components under parent.
        if (!this.initialized)
        {
            this.localizer = LocalizerFactory.createLocalizer(strings[14]);
            this.localizer.setResourceBundle(this.resourceBundle);
            this.initialized = true;
        }
        this.localizer.localize(new SwingLocalizer(parent));
    }

    /**
     * Creates and sets up the table and scroll panes.
     */
    private void initComponents()
    {
        setName(strings[12]);

        // createTable must run first because it creates tableScroll, which the table panel adds
        // below; the approval bar must likewise exist before it is added to mainPanel.
        createTable();
        createApprovalBar();

        this.mainPanel = new WidgetPanel();
        this.mainPanel.setLayout(new BorderLayout());
        this.mainPanel.putClientProperty(strings[11], Boolean.TRUE);

        this.tablePanel = new WidgetPanel();
        this.tablePanel.setLayout(new MigLayout());
        this.tablePanel.add(this.tableScroll, strings[13]);

        this.outerScroll = new JScrollPane();
        this.outerScroll.getViewport().add(this.tablePanel);
        this.outerScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        this.outerScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.outerScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        this.outerScroll.putClientProperty(strings[8], Boolean.FALSE);

        this.mainPanel.add(this.outerScroll, strings[9]);

        this.mainPanel.add( this.approvalBar, strings[10] );

        // Resize events on mainPanel go to a ComponentResizeListener that holds this panel.
        this.mainPanel.addComponentListener(new ComponentResizeListener (this));
    }

    /**
     * Creates the table and sets up it.
     */
    private void createTable()
    {
        // The controller's model must already exist here; createConfigTable reads its columns,
        // including column index 3.
        table = createConfigTable(controller.getMeasurementConfTableModel());
        if (ConnInfoChecker.isReadOnlyAccess())
        {
            table.setReadOnly(true);
        }
        table.setName(strings[7]);

        this.tableScroll = new JScrollPane();
	    this.tableScroll.getViewport().add(table);
	    this.tableScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	    this.tableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	    this.tableScroll.putClientProperty(strings[6], Boolean.FALSE);
        this.tableScroll.setBorder(new EmptyBorder(new Insets(12, 24, 0, 0)));

        // Example: with row height 16 and 10 rows, tableHeight is 16 * 10 + 1 = 161 pixels. Rows
        // added later do not change it.
        this.tableHeight = table.getRowHeight() * table.getRowCount() + 1;
        this.tableWidth = tableScroll.getPreferredSize().width;
    }

    /**
     * Creates ApprovalBar for the panel.
     */
    private void createApprovalBar()
    {
        // Both labels come from resourceBundle, and E is the Apply mnemonic.
        String applyText = resourceBundle.getString(strings[5]);
        int applyMnemonic = KeyEvent.VK_E;
        String cancelText = resourceBundle.getString(strings[4]);

        // The listener holds this panel, so Apply and Cancel call back into applyChanges and
        // cancelChanges.
        ApprovalActionListener listener = new ApprovalActionListener(this);

        this.approvalBar = new ApprovalBar(listener, applyText, applyMnemonic,
                cancelText);
    }

    /**
     * Called when Apply button has been pressed in approvalBar.
     */
    final void applyChanges()
    {
        // skipFlag is read once so both checks below use the same value. With it at 0, an opening
        // snapshot or a blocked send shows a message and stops; otherwise the message is shown and
        // the send still goes ahead.
        int flag = PmPanelBase.skipFlag;
        if (AppContext.getInstance().isSnapshotOpening())
        {
            Dialogs.showInfo(resourceBundle.getString(strings[3]));
            if(flag == 0)
            	return;
        }

        if (AppContext.isSendBlocked())
        {
            Dialogs.showError(resourceBundle.getString(strings[2]));
            if(flag == 0)
            	return;
        }

        // Buttons are disabled before the send starts, so Apply cannot be pressed again while the
        // delta goes out.
        this.approvalBar.disableButtons();
        this.controller.sendDeltaToBTS();
    }

    final void cancelChanges()
    {
        // Reverts the model's pending edits; the approval bar is not touched here.
        this.controller.getMeasurementConfTableModel().revertChanges();
    }

    /**
     * Sets the layout and adds the main panel.
     */
    private void initLayout()
    {
        // One GridBag cell with weight 1 that fills both directions, so mainPanel takes all the
        // space below a 12-pixel top inset.
        this.setLayout(new GridBagLayout());

        GridBagConfig bagConstraints = new GridBagConfig();
        bagConstraints.gridx = 0;
        bagConstraints.gridy = 0;
        bagConstraints.gridwidth = 1;
        bagConstraints.gridheight = 1;
        bagConstraints.weightx = 1.0;
        bagConstraints.weighty = 1.0;
        bagConstraints.anchor = GridBagConstraints.CENTER;
        bagConstraints.fill = GridBagConstraints.BOTH;
        bagConstraints.insets = new Insets(12, 0, 0, 0);

        this.add(this.mainPanel, bagConstraints);
        this.setLocation(WindowPositioner.getPosition(this));

        // Localization runs last, so every child component already exists when the localizer walks
        // the tree.
        this.localize(this);
    }

    /**
     * Vertical space in pixels that resizeTable reserves below the table.
     */
    private static final int FOOTER_HEIGHT = 50;

    private static final int MIN_ROWS = 1;

    /**
     * Sizes the table viewport from the height of the event's component minus FOOTER_HEIGHT,
     * capped at tableHeight. Example: with tableHeight 161, a 300-pixel component gives 250,
     * capped to 161 with width tableWidth - 1; a 150-pixel component gives 100 at full tableWidth,
     * and the inner vertical scroll bar covers the rest.
     */
    private void resizeTable(ComponentEvent event)
    {
        int height = event.getComponent().getSize().height - FOOTER_HEIGHT;
        int width = tableWidth;
        if (height >= tableHeight)
        {
            height = tableHeight;
            width--;
        }
        // Both the preferred size and the current size are set, so the viewport changes at once
        // and also keeps the size on the next layout pass.
        this.tableScroll.getViewport().setPreferredSize(new Dimension(width, height));
        this.tableScroll.getViewport().setSize(width, height);
        this.tableScroll.repaint(1);
    }

    @Override
    public void tableChanged(TableModelEvent event)
    {
        // With edits pending and no send in progress, Apply/Cancel are enabled and the
        // controller's UI is blocked. With skipFlag at 0 that state is kept; otherwise, and in
        // every other case, the buttons are disabled and the UI unblocked.
        if (this.controller.getMeasurementConfTableModel().isModified()
                && !this.controller.isSending())
        {
            this.approvalBar.enableButtons();
            this.controller.blockUI(true);
            if(PmPanelBase.skipFlag == 0)
            	return;
        }
        this.approvalBar.disableButtons();
        this.controller.blockUI(false);
    }

    /**
     * Creates the configuration table for the given model.
     * 
     * @param model of the PmTableModel for view
     */
    private ConfigTable createConfigTable(PmTableModel model)
    {
        // Example: widths {80, 120} on a 5-column table set columns 0 and 1 when skipFlag is 0,
        // but only column 0 when it is non-zero; the empty default sets nothing.
        ConfigTable table = new ConfigTable(model);
        for (int i = 0; i < table.getColumnCount(); i++)
        {
            // Stop when no more column widths are given
            if (i >= columnWidths.length)
            {
                break;
            }
            table.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
            if(PmPanelBase.skipFlag != 0)
            	break;
        }
        // The later setAutoResizeMode call overrides this one, so the table ends up in
        // AUTO_RESIZE_NEXT_COLUMN.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setResizingAllowed(true);

        table.putClientProperty(strings[0], Boolean.TRUE);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        // Integer columns get the modified-row icon renderer and Boolean columns the sending-aware
        // renderer.
        table.setDefaultRenderer(Integer.class, new IconCellRenderer());
        table.setDefaultRenderer(Boolean.class, new SendingAwareRenderer());
        table.setDefaultRenderer(EditableCellType.class, new ComboBoxCellEditor());
        // Column index 3 gets a combo editor filled per row from the model, so the model must have
        // at least four columns.
        table.getColumnModel().getColumn(3).setCellEditor(createComboEditor(model));
        
        // This is column index 1; its width is the header text width plus the header renderer's
        // preferred width plus 16 pixels.
        TableColumn firstColumn=table.getColumnModel().getColumn(1);
        TableHeaderRenderer headerRenderer = new TableHeaderRenderer(table);
        firstColumn.setHeaderRenderer(headerRenderer);
        firstColumn.setPreferredWidth(getFontMetrics(getFont()).stringWidth(resourceBundle.getString(strings[1])) + headerRenderer.getPreferredSize().width + 16);
        return table;
    }

    private WidgetCellEditor createComboEditor(PmTableModel model)
    {
        // A new combo box for this editor; ModelComboCellEditor refills its items from the row
        // being edited.
        JComboBox comboBox = new SelectableComboBox();
        return new ModelComboCellEditor(this, comboBox, model);
    }

    private class ConfigTable extends EditTable
    {
        private static final long serialVersionUID = -7336434865249065917L;

        /**
         * Single-row selection, no column selection, fixed column order and resizable columns.
         */
        ConfigTable(TableModel model)
        {
            super(model);
            setColumnSelectionAllowed( false );
            setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
            getTableHeader().setReorderingAllowed( false );
            getTableHeader().setResizingAllowed(true);
        }

        @Override
        public final boolean isCellEditable(int row, int col)
        {
            // A read-only table refuses every edit; otherwise the controller's current model
            // decides per cell.
            if (ComponentUtil.isReadOnly(this))
            {
                return false;
            }
            return MeasurementConfigPanel.this.controller.getMeasurementConfTableModel()
                    .isCellEditable(row, col);
        }
    }

    /** A cell renderer that disables cells while sending */
    protected class SendingAwareRenderer extends BooleanCellRenderer
    {
        SendingAwareRenderer()
        {
            super(1);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {
            // A missing value is rendered as an empty text cell
            if (value == null)
            {
                TableCellRenderer r = 
                    MeasurementConfigPanel.this.table.getDefaultRenderer(String.class);
                return r.getTableCellRendererComponent(
                    table, "", isSelected, hasFocus, row, 0);
            }

            Component comp =
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Non-null cells are greyed out for as long as the controller reports a send in
			// progress.
			comp.setEnabled(! MeasurementConfigPanel.this.controller.isSending());
			return comp;
		}
	}

	private class IconCellRenderer extends AlignedCellRenderer
	{
	    private static final long serialVersionUID = 5421245505003033010L;

        public IconCellRenderer()
	    {
	        super( 0 );
	    }

	    @Override
	    public Component getTableCellRendererComponent( JTable table, Object value, 
	            boolean isSelected, boolean hasFocus, int row, int column )
	    {
	        // Rows with unsaved edits get the modified icon unless a send is running; with
	        // skipFlag non-zero the icon is cleared again, so no row shows it.
	        JLabel result = (JLabel) super.getTableCellRendererComponent( table, value, 
	                isSelected, hasFocus, row, column );
	        if ( controller.getMeasurementConfTableModel().isRowModified(row) 
	                && !controller.isSending() )
	        {
	            result.setIcon( Icons.getModifiedIcon() );
	            if(PmPanelBase.skipFlag != 0)
	            	result.setIcon(null);
	        }
	        else
	        {
	            result.setIcon( null );
	        }
	        // Every render also resizes the table viewport, using tablePanel's height as if it had
	        // just been shown.
	        resizeTable(new ComponentEvent(tablePanel,ComponentEvent.COMPONENT_SHOWN));	 
	        return result;
	    }
	}

	/**
	 * Resource keys and component names used throughout the panel, filled once at class load
	 * before any instance exists.
	 */
	private static final String strings[];

	static
	{
	    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	    strings = new String[encoded.length];
	    // Entries are decoded in order, so strings[i] always comes from encoded[i].
	    for (int index = 0; index < encoded.length; index++)
	    {
	        strings[index] = decode(encoded[index]);
	    }
	}

	/** Restores an encoded string by XOR-ing each character with a rotating key. */
	private static String decode(String text)
	{
	    // The key cycles with period five, so positions 0, 5, 10 and so on share a key; XOR-ing
	    // again with the same keys gives back the input.
	    char[] chars = text.toCharArray();
	    for (int pos = 0; pos < chars.length; pos++)
	    {
	        int key;
	        switch (pos % 5)
	        {
	            case 0:
	                key = 46;
	                break;
	            case 1:
	                key = 75;
	                break;
	            case 2:
	                key = 33;
	                break;
	            case 3:
	                key = 15;
	                break;
	            default:
	                key = 43;
	                break;
	        }
	        chars[pos] = (char) (chars[pos] ^ key);
	    }
	    // Interned, so equal decoded strings share one instance.
	    return new String(chars).intern();
	}
}
