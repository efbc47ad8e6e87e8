/*
 * Base dialog for the EAC views. It builds the alarms and controls tables from the UI model into
 * two tabs, and the subclass's layoutUI then adds renderers, editors, column widths and send
 * buttons. The constructor runs buildUI, sets size limits and calls layoutUI, which subclasses
 * override and which therefore runs before their own constructor bodies. While visible, the view
 * listens to both table models. On each change it gathers lines with a pending state-change code,
 * shows at most one error dialog and resets those codes to -1. It then enables each send button by
 * whether lines of its EAC type are modified. Sending is refused while a snapshot is opening.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.eac.controller.EACTestController;
import com.nokia.em.bts.common.eac.model.EACStatusControlsTableModel;
import com.nokia.em.bts.common.eac.model.EACStatusTableModel;
import com.nokia.em.bts.common.eac.model.EACTableModel;
import com.nokia.em.bts.common.eac.model.EACTestLine;
import com.nokia.em.bts.common.eac.model.EACUIModel;
import com.nokia.em.bts.common.hwmodel.EACControlLineModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener.EAC_TYPE;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PTable;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Base view for the EAC dialogs.
 * Shows the alarm lines and the control lines in separate tabs, each with
 * its own send button, and keeps the send buttons in sync with the table models.
 */
public abstract class EACView extends ManagerDialogView implements TableModelListener  {

    /**
     * Created per runtime class, so log output is attributed to the concrete view.
     */
    private Logger myLogger;
    
    private final int BUTTON_MARGINS = 15;
    /**
     * Added once to each computed column width in setColumnWidths.
     */
    private final int CELL_MARGINS = 10;

    protected PTable myAlarmsTable;
    protected PPanel myAlarmsPanel;
    protected PTable myControlsTable;
    protected PPanel myControlsPanel;
    protected JTabbedPane myMainPanel;
    
    protected EACUIModel myUIModel;
    
    protected ResourceBundle myRB;
    private Controller myController;
    /**
     * One send button per EAC type; creating a second button for the same type replaces the first
     * in this map.
     */
    private Map<EACStateChangeListener.EAC_TYPE, JButton> mySendButtons;
    
    
    /**
     * layoutUI is called from this constructor, so any field a subclass assigns in its own
     * constructor is still unset while layoutUI runs.
     */
    public EACView(Controller aController, EACUIModel aModel, String aViewName)
    {
        super(aController, aViewName);
        
        myController = aController; 
        myLogger = Logger.getLogger(this.getClass());
        
        myUIModel = aModel;
        myRB = I18n.getI18n().getBundle(this.getClass());
        mySendButtons = new HashMap();
        
        buildUI();
        
        setResizable(true);
        setMinimumSize(new Dimension(640, 360));

        // layoutUI must come after buildUI because it places myMainPanel and configures the tables
        // that buildUI creates.
        layoutUI();
    }
    
    public void buildUI() {      
        buildAlarmsTable();
        builControlsTable();
        
        myMainPanel = new JTabbedPane();
        myMainPanel.putClientProperty("contentBorderPainted", Boolean.TRUE);
    
        myMainPanel.add(myRB.getString("TestInPanel_Title"), myAlarmsPanel);
        myMainPanel.add(myRB.getString("TestOutPanel_Title"), myControlsPanel);
        
          // Indices 0 and 1 follow the order in which the alarms and controls tabs were added
          // above.
          myMainPanel.setMnemonicAt( 0, myRB.getMnemonic("TestInPanel_Title_Mnemonic"));
          myMainPanel.setMnemonicAt( 1, myRB.getMnemonic("TestOutPanel_Title_Mnemonic"));
       
    }
    
    /**
     * The model listeners exist only while the dialog is shown, so a hidden dialog neither pops up
     * error dialogs nor resets state-change codes.
     */
    public void setVisible(boolean visible) {
        if(visible) {
            myAlarmsTable.getModel().addTableModelListener(this);
            myControlsTable.getModel().addTableModelListener(this);
        }
        else {
            myAlarmsTable.getModel().removeTableModelListener(this);
            myControlsTable.getModel().removeTableModelListener(this);
        }
        
        super.setVisible(visible);
    } 
    
    
    private void buildAlarmsTable() { 
        
        myAlarmsTable = new PTable(myUIModel.getAlarmsTableModel());
        // This text is shown in place of rows when the alarms model is empty.
        myAlarmsTable.setEmptyText(myRB.getString("noExternalFaults"));
       
        JScrollPane scrPane = new JScrollPane(myAlarmsTable);
 
        myAlarmsPanel = new PPanel();
        myAlarmsPanel.setLayout(new BorderLayout());
        myAlarmsPanel.setBorder(new EmptyBorder(new Insets(12, 12, 8, 12)));
        myAlarmsPanel.add(scrPane, BorderLayout.CENTER);
    }
    
    private void builControlsTable() { 
        
        myControlsTable = new PTable(myUIModel.getControlsTableModel());
        
        myControlsTable.setEmptyText(myRB.getString("noExternalControlLines"));
       
        JScrollPane scrPane = new JScrollPane(myControlsTable);
 
        myControlsPanel = new PPanel();
        myControlsPanel.setLayout(new BorderLayout());
        myControlsPanel.setBorder(new EmptyBorder(new Insets(12, 12, 8, 12)));
        myControlsPanel.add(scrPane, BorderLayout.CENTER);
     
    }
    
  
    
    
    /**
     * Each call makes the new button the root pane's default, stores it under its type, and
     * recomputes the enabled state of every stored button. The click handler checks snapshot mode
     * at click time and sends only the lines of this button's type.
     */
    protected JButton createSendButton(final EAC_TYPE aType) {
        final JButton sendButton = new JButton();
        sendButton.setName("EACStates.SendButton");
        // set this button to default
        // note: if there are multiple buttons with default property set
        // the default button will be the last one
        getRootPane().setDefaultButton(sendButton);
        mySendButtons.put(aType, sendButton);
        
        enableSendButtons();

        sendButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent ev) {
                // While a snapshot is opening, isSnapshotMode shows an error dialog and sendData
                // is skipped.
                if (!isSnapshotMode()) {
                    myUIModel.getEACModel().sendData(aType);
                }
            }
        });
        
        return sendButton;
    }
    
    protected PPanel createSendButtonWithPanel(final EAC_TYPE aType) {
        PPanel buttonPanel = new PPanel();
        // The 8-pixel top inset separates the button row from the table above it.
        buttonPanel.setBorder(new EmptyBorder(new Insets(8, 0, 0, 0))); 
        
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setHgap(0);
        flowLayout.setAlignment(FlowLayout.LEADING);
        buttonPanel.setLayout(flowLayout);
        
         buttonPanel.add(createSendButton(aType));
         
         return buttonPanel;
    }
    
    /**
     * Returns the widest cell text in the column, measured in the given font, plus one icon width;
     * an empty model gives 0. iconWidth is not a maximum: it keeps the value from the most recent
     * icon-bearing row. Example: a String row 12 pixels wide, then a PTextIconValue row with
     * 20-pixel text and a 16-pixel icon, gives 20 + 16 = 36.
     */
    private int getMaxTextWidth(Font aFont, int aColumnId, EACTableModel aModel) {
        String text;
        int max = 0;
        int iconWidth = 0;
              
        for (int row = 0; row < aModel.getRowCount(); row++) {
            // The helper already yields "" for other types, so a cell that is not a String,
            // PTextIconValue or Enum counts as zero width.
            text = getValueAt(aModel, row, aColumnId);
            if (aModel.getValueAt(row, aColumnId)  instanceof String) {
                text = (String)aModel.getValueAt(row, aColumnId);
            } else if (aModel.getValueAt(row, aColumnId) instanceof PTextIconValue) { 
                text = ((PTextIconValue)aModel.getValueAt(row, aColumnId)).getText();
                iconWidth = ((PTextIconValue)aModel.getValueAt(row, aColumnId)).getIcon().getIconWidth();  
            } else if (aModel.getValueAt(row, aColumnId) instanceof Enum) {
                //Sending state
                text = myRB.getString("EAC_StateChange_Sending");
                //Sending icon width
                iconWidth = myRB.getImageIcon("ProgressTask.ongoing").getIconWidth() + 6; //Add 3 pix from both sides 
            }
            
            // A throwaway AWT Button serves only to obtain FontMetrics for the font.
            Button bt = new Button();
            max = Math.max(max, bt.getFontMetrics(aFont).stringWidth(text));
        }
        
        return max + iconWidth;
    }
    
    /**
     * Converts a cell to the text it shows: Strings as they are, PTextIconValue by its text, and
     * anything else, null included, as "".
     */
    private String getValueAt(EACTableModel aModel, int aRowId, int aColumnId) {
        String value;
        
        Object object = aModel.getValueAt(aRowId, aColumnId);
        if (object instanceof String) {
            value = object.toString();
        } else if (object instanceof PTextIconValue) { 
            value = ((PTextIconValue)object).getText();
        } else {
            value = "";
        }
        
        return value;
    }
    
    /**
     * Only model columns 3 and 4 of the controls table count as combo columns; any other table
     * gives false, so callers may pass a null combo for it.
     */
    private boolean isComboboxColumn(final JTable aTable, final int aColumnId) {
        return  (aTable != myControlsTable ? false : (aColumnId == 4 || aColumnId == 3) ? true : false);
    }
    
    /**
     * Returns true, after showing an error titled for the test or state dialog, while the snapshot
     * manager is opening a snapshot.
     */
    private boolean isSnapshotMode() {
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()){
            // Open Snapshot error dialog
            if (myController instanceof EACTestController) {
                StaticDialogs.showSnapshotModeError(getString("TestMainDialogTitle_Text"));
            } else {
                StaticDialogs.showSnapshotModeError(getString("eacStatesMain_Title"));
            }
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Puts the tabbed pane in the upper panel, filling it in both directions below a 12-pixel top
     * inset. It then centres and modalizes the dialog. Subclasses call this first and add their
     * own settings after.
     */
    protected void layoutUI() {
      
        getUpperPanel().setLayout(new GridBagLayout());
        ExtendedGridBagConstraints gbc3 = new ExtendedGridBagConstraints();
        gbc3.gridx = 0;
        gbc3.gridy = 0;
        gbc3.gridwidth = 1;
        gbc3.gridheight = 1;
        gbc3.weightx = 1.0;
        gbc3.weighty = 1.0;
        gbc3.anchor = GridBagConstraints.CENTER;
        gbc3.fill  = GridBagConstraints.BOTH;
        gbc3.insets = new Insets(12, 0, 0, 0);
        getUpperPanel().add(myMainPanel, gbc3);
        
        // set location
        setLocation(Tools.getCenterLocation(this));
        setModal(true); 
        localise(this);

    }
    
    /**
     * Sets preferred and maximum width on every column except model index 2, which stays uncapped.
     * Each width is CELL_MARGINS plus the larger of the header text width in the header font and
     * the widest cell plus any combo allowance. Example: header 60, cells 40, combo width 80 + 15:
     * 10 + max(60, 135) = 145.
     */
    protected void setColumnWidths(JTable aTable, PComboBox aComboBox) {
        int width = 0;
        
        aTable.getTableHeader().setReorderingAllowed(false);
        Font headerFont = aTable.getTableHeader().getFont();
        JButton bt = new JButton();
        FontMetrics fm = bt.getFontMetrics(headerFont);
        
        Font cellFont = aTable.getFont();
        
        EACTableModel model = (EACTableModel)aTable.getModel();
        
        for (int i = 0; i < model.getColumnCount(); i++) {
            // i is the view column, while the real model index decides the skip and the combo
            // test; header name and cell measurement still use i.
            int index = model.getRealColumnIndex(i);
        
            cellFont = aTable.getFont();
            width = 0;
            aTable.getColumnModel().getColumn(i).setResizable(true);        
            if (index != 2) {
                if (isComboboxColumn(aTable, index)) {
                    // For combo columns the cells are measured in the combo's font and the combo's
                    // width plus 15 is added, so aComboBox must not be null for the controls
                    // table.
                    cellFont = aComboBox.getFont();
                    width = aComboBox.getWidth() + 15;
                }          
               
                TableColumn column =  aTable.getColumnModel().getColumn(i);
                  int colWidth = CELL_MARGINS + Math.max(SwingUtilities.computeStringWidth(fm, model.getColumnName(i)), getMaxTextWidth(cellFont, i, model) + width);
                column.setPreferredWidth(colWidth);
                column.setMaxWidth(colWidth);
            }
        }
    }
    
    protected void setModifieldIcon(JTable aTable, int aColumn) {
        // The pen icon is drawn on the west side of the text, and the content is centred
        // horizontally.
        PTextIconTableCellRenderer iconRenderer = new PTextIconTableCellRenderer(getImageIcon("ModifiedPen_Icon"), "West", SwingConstants.CENTER);
        aTable.getColumnModel().getColumn(aColumn).setCellRenderer(iconRenderer);
    }
    
    protected void setProgress(JTable aTable, int aColumn) {
        EACProgressCellRenderer progressRenderer = new EACProgressCellRenderer();
                aTable.getColumnModel().getColumn(aColumn).setCellRenderer(progressRenderer);
                
    }
    
    /**
     * The header shows the info icon instead of text; the icon is set both as the header value and
     * on the renderer.
     */
    protected void setModifieldIconHeader(JTable aTable, int aColumn) {
        PIconHeaderRenderer renderer = new PIconHeaderRenderer();
        renderer.setIcon(getImageIcon("PWizardConcept.InfoButton_Icon"));
        TableColumn col = aTable.getColumnModel().getColumn(aColumn);
        col.setHeaderValue(getImageIcon("PWizardConcept.InfoButton_Icon"));
        col.setHeaderRenderer(renderer);
    }
    
    /**
     * Always targets the controls table. The combo becomes the column's editor while a separate
     * renderer draws the cells. It is returned so setColumnWidths can size from it.
     */
    protected PComboBox setPComboBox(int aColumn, String[] aItems) {
        TableColumn col = myControlsTable.getColumnModel().getColumn(aColumn);
        PComboBox combo = new PComboBox(aItems);
        DefaultCellEditor editor = new DefaultCellEditor(combo);
        col.setCellEditor(editor);
        
        PComboBoxRenderer rendererCombo = new PComboBoxRenderer();
        col.setCellRenderer(rendererCombo);
      
        return combo;
    }

    /**
     * Invoked when one of the tables has changed.
     * Collects the lines that have a state change result, shows the error
     * messages for them and updates the send buttons.
     */
    public void tableChanged(TableModelEvent aEvent) {
        myLogger.debug("tableChanged()");
        
        List<EACTestLine> lines = new ArrayList<EACTestLine>();
        List<EACTestLine> allLines = myUIModel.getEACModel().getEACLines();
        
        // In the state view only lines whose code is neither 34 nor -1 are collected, so lines
        // already handled are skipped.
        if (aEvent.getSource() instanceof EACStatusControlsTableModel
            || aEvent.getSource() instanceof EACStatusTableModel) {
            //in state status view test status don't need to be checked.
            for (EACTestLine line : allLines) {
                myLogger.debug("Line line.isToTest()= " + line.isToTest() + ", line.isModified()= " + line.isModified() + " getTestStatus()=" + line.getTestStatus().toString());
                if(line.getEACLineModel().getStateChangeCode() != 34
                    && line.getEACLineModel().getStateChangeCode() != -1) {
                    lines.add(line);
                }
            }
        }
        else {
            for (EACTestLine line : allLines) {
                myLogger.debug("Line line.isToTest()= " + line.isToTest() + ", line.isModified()= " + line.isModified() + " getTestStatus()=" + line.getTestStatus().toString());
                // In the test view any line marked to test with a code other than 34 is collected,
                // including lines already reset to -1.
                if (line.isToTest() && line.getEACLineModel().getStateChangeCode() != 34) {
                    lines.add(line);
                }
            }
        }

        // While the model reports states still changing, no dialog is shown and codes are left
        // untouched, so a later change event picks these lines up.
        if (!myUIModel.getEACModel().isChanginStates(null) && !lines.isEmpty()) {
            showMessages(lines);
            Object temp = null;
        }
        // set up send button
        enableSendButtons();
        
        this.repaint();
        
    }
    
    /**
     * Each button is enabled when the model reports modified lines of its type. Each one is also
     * made the default in turn, so the last one in HashMap iteration order ends up as the default.
     */
    private void enableSendButtons() {
        Iterator<Entry<EAC_TYPE, JButton>> it = mySendButtons.entrySet().iterator();
        while (it.hasNext()) {  
            Entry<EAC_TYPE, JButton> entity = it.next();
            entity.getValue().setEnabled(myUIModel.getEACModel().isLinesModifield(entity.getKey()));
            getRootPane().setDefaultButton(entity.getValue());
        }
    }
    
    /**
     * Shows an error dialog whose title, header and text come from the bundle.
     */
    public void showEmptyEacsInfo() {
        StaticDialogs.getErrorDialog(myRB.getString("eacStatesMain_Title"), 
            myRB.getString("eacStatesNoEacsInfo_Header"), 
            myRB.getString("eacStatesNoEacsInfo_Title"),
            null);
    }
    
    /**
     * Only the listed codes produce texts, and each matching line overwrites the previous ones, so
     * the last matching line decides between alarm and control wording. At most one dialog is
     * shown. Every line in the list, matching or not, gets code -1.
     */
    private void showMessages(List<EACTestLine> aList) {
        String headerText = null;
        String message = null;
        
        for (EACTestLine line : aList) {
            switch (line.getEACLineModel().getStateChangeCode()) {
                case 28:
                case 29:
                case 30:
                case 31:
                case 50:                           
                case 62: 
                case 68:
                    if (line.getEACLineModel() instanceof EACControlLineModel) {
                        headerText = getString("eacStatesControlErrorHeader_Text");
                        message = getString("eacStatesControlErrors_Text");
                    } else {
                        headerText = getString("eacStatesAlarmErrorHeader_Text");
                        message = getString("eacStatesAlarmErrors_Text");
                    }
                    break;
                default: 
                    break;
            }

            // mark the state change result as handled
            line.getEACLineModel().setStateChangeCode(-1);
        }

        // Final copies are needed for the anonymous Runnable to read them.
        final String finalHeaderText = headerText;
        final String finalMessage = message;

        // The dialog is queued on the event thread, so it opens after the current table event has
        // been fully handled; nothing is shown when no line had a listed code.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { 
                if (finalHeaderText != null && finalMessage != null) {
                    StaticDialogs.getErrorDialog(getTitle(), finalHeaderText, finalMessage, null);   
                }
            }
        });
    }
}
