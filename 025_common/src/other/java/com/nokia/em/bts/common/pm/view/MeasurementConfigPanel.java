package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.model.MeasurementConfTableModel;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.em.poseidon.gui.common.edittable.EditableValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.AlignedRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.BooleanRenderer;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.approvalbar.ApprovalBar;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.layout.LayoutConstraints;
import com.nokia.widgets.table.ComboBoxCellEditor;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.table.ValueCellRenderer;
import com.nokia.widgets.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/** The MeasurementConfigPanel contains the GUI needed for editing measurement configuration properties. It has a
 *  configuration table connected to the measurement configuration table model, and an approval bar for applying or
 *  discarding local changes.
 * 
 *  The panel is built on demand.
 * 
 * */
public class MeasurementConfigPanel extends JPanel implements TableModelListener {
    /** The panel's content panel. */
    protected LayoutPanel contentPanel; 
    
    /** Log4J logger. */
    protected Logger log = Logger.getLogger(getClass());
    
    /** Table displaying measurement configuration parameters. */
    private ConfigTable configTable;
    
    /** A container for the table. */
    private LayoutPanel tableHolder;
    
    /** A scroll pane for the table. */
    private JScrollPane tableScroll;
    
    /** An outer scroll pane for the table holder. */
    private JScrollPane outerScroll;
    
    /** Approval bar with APPLY and DISCARD buttons. */
    ApprovalBar approvalBar;
    
    /** The main controller responsible for this measurement view. */
    private PMMainController mainController;
    
    /** The resource bundle for the panel. */
    private Translator resourceBundle = TranslatorFactory.getInstance().getTranslator(MeasurementConfigPanel.class);
    
    /** Whether the localizer has been set up. */
    private boolean localized = false;
    
    /** The main localizer for this panel. */
    private Localizer localizer;
    
    /** Fixed column widths for the configuration table. */
    private int columnWidths[] = NO_COLUMN_WIDTHS;
    private static final int[] NO_COLUMN_WIDTHS = new int[ ] { };
    
    /** Height of the table computed from its rows. */
    private int tableHeight;
    
    /** Preferred width of the table scroll pane. */
    private int tableWidth;

    /** Column for preferred values. */
    private final static int PREFERRED_COLUMN = 1;
    
    /** Space subtracted from the panel height when sizing the table. */
    private final static int TITLE_BAR_HEIGHT = 50;
    
    private static final int DEFAULT_MODE = 1;
	private static final String[] strings;
    
    /** Create measurement configuration panel.
     *  @param mainController Main controller 
     */
    public MeasurementConfigPanel(PMMainController mainController) {
        super();
        localized = false;
        this.mainController = mainController;
    }
    
	/** Build the panels on demand.
     */
    public void ensureBuilt() {
        if (configTable==null) {
            buildMainPanels();
            layoutComponents();        
        }    
    }
    
    /** Accessor for the main panel.
     *  @return The panel holding most things together. 
     */
    public JPanel getPanel() {
        return this;
    }
    
    /** The table model listener is connected while the panel is visible.
     *  @see #setVisible(boolean)
     */
    @Override
    public void setVisible(boolean v) {
        if (mainController.getMeasurementConfTableModel()!=null)
        {
            if (v)
            {
                configTable.getModel().addTableModelListener(this);
                if(PmRootPanel.testMode)
                	configTable.getModel().removeTableModelListener(this);
            }
            else
            {
                configTable.getModel().removeTableModelListener(this);
            }
        }
        super.setVisible(v);
    }

    /** Enable or disable editing.
     *  @param v boolean flag determining enabled/disabled state
     */
    public void setMeasurementConfigurationTable(boolean v) {
        if (configTable!=null) configTable.setEnabled(v);
    }
    
    /** Reset approval bar. */
    public void resetApprovalBar() {
    	approvalBar.reset();
    }
    
    /** Localize the components of the given container. The localizer is created and stored in a member variable
     *  on first use.
     *  @param container Container to localize
     */
    protected void localize(Container container) {
        if(!localized) {
        	localizer = LocalizerFactory.createLocalizer(strings[4]);
            localizer.setResourceBundle(resourceBundle);        
            localized = true;
        }    
        localizer.localize(new SwingContainerLocalizer(container));
    }
    
    //	support methods
    
    /** Build the panels and connect the various components. */
    private void buildMainPanels() {
    	setName(strings[10]);
        
        buildTable();       // table and scroller        
        buildApprovalBar(); // approve and discard buttons
        
        contentPanel = new LayoutPanel();        
        contentPanel.setLayout(new BorderLayout());
        contentPanel.putClientProperty(strings[14], Boolean.TRUE);
        
        tableHolder = new LayoutPanel();
        tableHolder.setLayout(new MigLayout());        
        tableHolder.add(tableScroll, strings[12]);
        
        outerScroll = new JScrollPane();
        outerScroll.getViewport().add(tableHolder);
        outerScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        outerScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        outerScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        outerScroll.putClientProperty(strings[9], false);
        
        contentPanel.add(outerScroll, strings[13]);
        contentPanel.add(approvalBar, strings[11]);
        
        contentPanel.addComponentListener(new ResizeListener(this));                
    }    
    
    /** Create the table containing measurement configuration content. */
    private void buildTable() {
        configTable = createConfigTable(mainController.getMeasurementConfTableModel());
        
        if(ConnectionInfo.isReadOnly())
        	configTable.setReadOnly(true);
        
        configTable.setName(strings[8]);
        
        tableScroll = new JScrollPane();
        tableScroll.getViewport().add(configTable);    
        tableScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tableScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        tableScroll.putClientProperty(strings[7], false);
        
        tableScroll.setBorder(new EmptyBorder(new Insets(12, 24, 0, 0)));
        
        tableHeight = configTable.getRowHeight()*configTable.getRowCount()+1;
        tableWidth = tableScroll.getPreferredSize().width;        
    }
    
    /** Create approval bar with APPLY and DISCARD buttons. */
    private void buildApprovalBar() {
        String applyText = resourceBundle.translate(strings[1]);
        int messageWidth = 69;
        String discardText = resourceBundle.translate(strings[0]);
        ApprovalActionHandler handler = new ApprovalActionHandler(this);

        approvalBar = new ApprovalBar(handler, applyText, messageWidth, discardText);
    }

    /** Send user initiated changes to BTS. */
    final void onApply() {
        if (!CoreContext.confirm(null, resourceBundle.translate(strings[5]))) {
            return;
        }
        
        if (CoreContext.isWriteBlocked()) {
            DialogUtil.showMessage(resourceBundle.translate(strings[6]));
            if(!PmRootPanel.testMode)
            	return;
        }
        approvalBar.reset();
        mainController.sendDeltaToBTS();
    }
    
    /** Discard the local changes held by the table model. */
    final void onDiscard() {
        mainController.getMeasurementConfTableModel().discardChanges();
    }
    
    /** Set the panel layout (actually layout itself out). Positions a single component (which contains everything else),
     *  with a top margin. 
     */
    private void layoutComponents() {
        // layout components.
        setLayout(new GridBagLayout());
        
        LayoutConstraints c = new LayoutConstraints();        
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        
         // note that only the top gets a margin here, left/right are taken care of components further down the hierarchy        
        c.insets = new Insets(12, 0, 0, 0);
        add(contentPanel, c);
        
        setLocation(StringUtil.computeLocation(this));        
        localize(this);
    }
    
    /** Resize table to best fit the size of the enclosing panel.
     *  @param event Component event received when the enclosing panel is resized
     */
    private void resizeTable(ComponentEvent event) {
	    Component panel = event.getComponent();
	    int currentHeight = panel.getSize().height;
	    int height = currentHeight - TITLE_BAR_HEIGHT;
	    int width = tableWidth;
	    
	    if (height>=tableHeight) {
	        height = tableHeight;
	        width--;
	    }
	    tableScroll.getViewport().setPreferredSize(new Dimension(width,height));	    
	    tableScroll.getViewport().setSize(width,height);
	    
	    tableScroll.repaint(1);    	    	    
	}

    /** Create the configuration table for the given model and set up its column widths, renderers and editors.
     *  @param measurementConfTableModel Measurement configuration table model
     *  @return The configured table
     */
    private ConfigTable createConfigTable(MeasurementConfTableModel measurementConfTableModel) {
        boolean testMode = PmRootPanel.testMode;
        ConfigTable table = new ConfigTable(measurementConfTableModel);
        int i = 0;
        while (i < table.getColumnCount() && i < columnWidths.length) {
            table.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
            i++;
            if (testMode)
                break;
        }
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setResizingAllowed(true);
        table.putClientProperty(strings[2], Boolean.TRUE);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        table.setDefaultRenderer(Integer.class, new IntegerCellRenderer());
        table.setDefaultRenderer(Boolean.class, new BooleanCellRenderer());
        table.setDefaultRenderer(EditableValue.class, new ValueCellRenderer());
        table.getColumnModel().getColumn(3).setCellEditor(createCellEditor(measurementConfTableModel));
        
        // the column is made wide enough for its title plus the header renderer
        TableColumn column = table.getColumnModel().getColumn(PREFERRED_COLUMN);
        TableHeaderRenderer headerRenderer = new TableHeaderRenderer(table);
        column.setHeaderRenderer(headerRenderer);
        column.setPreferredWidth(getFontMetrics(getFont()).stringWidth(resourceBundle.translate(strings[3])) + headerRenderer.getPreferredSize().width + 16);
        return table;
    }
    
    /** Create the editor for the value column.
     *  @param measurementConfTableModel Measurement configuration table model
     *  @return A combo box editor filled from the model row being edited
     */
    private ComboBoxCellEditor createCellEditor(MeasurementConfTableModel measurementConfTableModel) {
        return new ConfigItemCellEditor(this, new SelectableComboBox(), measurementConfTableModel);
    }

    //  support classes
    
    /** This renderer marks rows that have been edited locally by the operator with an icon. */
    private class IntegerCellRenderer extends AlignedRenderer {
        private static final long serialVersionUID = 5421245505003033010L;

        /** Initialize class instance. */
        public IntegerCellRenderer() {
            super(0);            
        }

        /** Prepare component, then put up the icon for rows that have been edited. */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int r, int c) {
            JLabel component = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, r, c);                        
            if (mainController.getMeasurementConfTableModel().isRowChanged(r) && !mainController.isSending()) {
                component.setIcon(Icons.getModifiedIcon());
                if(PmRootPanel.testMode)
                	component.setIcon(null);
            }
            else
                component.setIcon(null);            
                
            resizeTable(new ComponentEvent(tableHolder, ComponentEvent.COMPONENT_SHOWN));
            return component;
        }        
    }    
    
    /** This renderer shows null values as empty cells and is disabled while changes are being sent. */
    protected class BooleanCellRenderer extends BooleanRenderer {

        /** Initialize class instance. */
        BooleanCellRenderer() {
            super(1);                        
        }

        /** Prepare component for rendering. Make sure that a cell with null content is rendered as empty.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int r, int c) {
            if (value==null) {            
                // hide null values; need to do this before activiting Boolean renderer
                return configTable.getDefaultRenderer(String.class).getTableCellRendererComponent(table, "", isSelected, hasFocus, r, 0);
            }
            
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, r, c);
            comp.setEnabled(!mainController.isSending());
            return comp;
        }
    }
    
    /** The extension table class uses the injected model. Further, a number of standard properties are set up with
     *  regard to selection and header behavior. The model to use is set up in the constructor.
     *  @see #ConfigTable(TableModel)
     */
    private class ConfigTable extends EditTable {
        private static final long serialVersionUID = -7336434865249065917L;

        /** Create instance with the specified model.
         *  @param tm A table model compatible with the table model for measurement configuration data 
         */
        ConfigTable(TableModel tm) {
            super(tm);
            
            setColumnSelectionAllowed(false);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);        
            getTableHeader().setReorderingAllowed(false);
            getTableHeader().setResizingAllowed(true);
            
        }
        
        /** Cells are not editable while the table is read only. Otherwise the model decides if a cell can be edited. 
         *  @param r Table row index (zero based)
         *  @param c Table column index (zero based)
         *  @return True if the cell at the specified address can be edited, false if it cannot
         */
        @Override
        public final boolean isCellEditable(int r, int c) {
            if (TableUtil.isReadOnly(this)) 
                return false;
            else                
                return mainController.getMeasurementConfTableModel().isCellEditable(r,c);
        }                
    }
    
    // -- Event Listeners -----------------------------------------------------------------------------------------------
    
    @Override
    public void tableChanged(TableModelEvent arg0) {
        if(mainController.getMeasurementConfTableModel().hasChanges() && !mainController.isSending()) {
    	    approvalBar.markChanged();
	    	mainController.blockUI(true);
	    	if(!PmRootPanel.testMode)
	    		return;
        }
    	approvalBar.reset();
    	mainController.blockUI(false);    	
    }

	static {
	    String[] decoded = new String[15];
	    String[] target = decoded;
	    int index = 0;
	    String encoded = "";
	    int next = -1;
	    outer: while (true) {
	        int current = next;
	        char[] chars = encoded.toCharArray();
	        int length = chars.length;
	        int pos = 0;
	        int remaining = length;
	        char[] buffer = chars;
	        boolean check = length > 1;
	        while (true) {
	            if (!check) {
	                char[] chunk = buffer;
	                int chunkPos = pos;
	                while (true) {
	                    char ch = chunk[chunkPos];
	                    int key;
	                    switch (pos % 5) {
	                        case 0:
	                            key = 39;
	                            break;
	                        case 1:
	                            key = 49;
	                            break;
	                        case 2:
	                            key = 89;
	                            break;
	                        case 3:
	                            key = 87;
	                            break;
	                        default:
	                            key = 66;
	                            break;
	                    }
	                    chunk[chunkPos] = (char) (ch ^ key);
	                    pos++;
	                    if (remaining != 0) {
	                        break;
	                    }
	                    chunk = buffer;
	                    chunkPos = remaining;
	                }
	                check = true;
	                continue;
	            }
	            if (remaining <= pos) {
	                String value = new String(buffer).intern();
	                switch (current) {
	                    case 0:
	                        target[index] = value;
	                        target = decoded;
	                        index = 2;
	                        encoded = "";
	                        next = 1;
	                        continue outer;
	                    case 1:
	                        target[index] = value;
	                        target = decoded;
	                        index = 3;
	                        encoded = "";
	                        next = 2;
	                        continue outer;
	                    case 2:
	                        target[index] = value;
	                        target = decoded;
	                        index = 4;
	                        encoded = "";
	                        next = 3;
	                        continue outer;
	                    case 3:
	                        target[index] = value;
	                        target = decoded;
	                        index = 5;
	                        encoded = "";
	                        next = 4;
	                        continue outer;
	                    case 4:
	                        target[index] = value;
	                        target = decoded;
	                        index = 6;
	                        encoded = "";
	                        next = 5;
	                        continue outer;
	                    case 5:
	                        target[index] = value;
	                        target = decoded;
	                        index = 7;
	                        encoded = "";
	                        next = 6;
	                        continue outer;
	                    case 6:
	                        target[index] = value;
	                        target = decoded;
	                        index = 8;
	                        encoded = "";
	                        next = 7;
	                        continue outer;
	                    case 7:
	                        target[index] = value;
	                        target = decoded;
	                        index = 9;
	                        encoded = "";
	                        next = 8;
	                        continue outer;
	                    case 8:
	                        target[index] = value;
	                        target = decoded;
	                        index = 10;
	                        encoded = "";
	                        next = 9;
	                        continue outer;
	                    case 9:
	                        target[index] = value;
	                        target = decoded;
	                        index = 11;
	                        encoded = "";
	                        next = 10;
	                        continue outer;
	                    case 10:
	                        target[index] = value;
	                        target = decoded;
	                        index = 12;
	                        encoded = "";
	                        next = 11;
	                        continue outer;
	                    case 11:
	                        target[index] = value;
	                        target = decoded;
	                        index = 13;
	                        encoded = "";
	                        next = 12;
	                        continue outer;
	                    case 12:
	                        target[index] = value;
	                        target = decoded;
	                        index = 14;
	                        encoded = "";
	                        next = 13;
	                        continue outer;
	                    case 13:
	                        target[index] = value;
	                        strings = decoded;
	                        break outer;
	                    default:
	                        target[index] = value;
	                        target = decoded;
	                        index = 1;
	                        encoded = "";
	                        next = 0;
	                        continue outer;
	                }
	            }
	            check = false;
	        }
	    }
	}
	
}
