/*
 * Builds a Swing performance summary panel: a west column holds the list of local cells above a
 * searchable counter tree, and a center area shows the chart for the chosen counter group, with an
 * optional measurement-time combo box. Picking a cell replaces the tree root with that cell's node
 * and tries to keep a matching tree selection. Picking a tree node whose user object is a
 * PIGroupModel asks PMChartFactory for a summary chart. Groups that need a time selection fill the
 * combo box first, and the combo's item listener then draws the chart for the chosen date. Fields
 * remember the last group, date and cell index so the chart and selections can be redrawn when the
 * tree selection is emptied or the view is refreshed.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.PMChartFactory;
import com.nokia.em.bts.common.pm.PMCounterTreeCellRenderer;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.common.pm.modelholder.DefaultUIModelHolder;
import com.nokia.em.bts.common.pm.modelholder.PMCellListModel;
import com.nokia.em.bts.common.pm.modelholder.SummaryUIModelHolder;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.TimestampFormatter;
import com.nokia.widgets.tree.TreeSearch;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SummaryView extends PMSubView {
   
     protected JList myLocalCellList = null;
     protected JTree myCounterTree = null;  
     private PLabel myCounterLabel = new PLabel();
     private PPanel myBasePanel = new PPanel(new BorderLayout(12,0));
     private PPanel myWestCenterPanel = new PPanel(new BorderLayout(0,9));
     private PPanel myCenterGraphPanel = new PPanel(new BorderLayout(0,0));
     private PPanel myGraphHeaderPanel = new PPanel(new BorderLayout());
     private PPanel center = new PPanel(new BorderLayout(0,12));
     private PPanel centerBase = new PPanel(new BorderLayout(0,9));
     /**
      * Holds the dates offered for a group that needs a time selection, and is empty for any other
      * group.
      */
     private JComboBox<Date> myCounterTimesCombo = new JComboBox<Date>();  
     private ComboBoxRenderer myComboRenderer = new ComboBoxRenderer();
     private PLabel myComboLabel = new PLabel();
     private PPanel myComboPanel = new PPanel(new FlowLayout());
     private PLabel myTimeZoneLabel = new PLabel(TimeInfo.getTimezoneText());
    /**
     * Set by cellSelected and reapplied by setCurrentSelections; it stays 0 until a cell is
     * chosen.
     */
    private int myCurrentSelectedCellListIndex;     
     protected PLabel myLocalCellLabel = new PLabel();
    protected JScrollPane myCellScroll = new JScrollPane();
    protected JScrollPane treeScroll = new JScrollPane();
    protected PPanel myWestNorthPanel = new PPanel(new BorderLayout(0,9));
    protected PPanel myCounterPanel = new PPanel(new BorderLayout(0,0)); 
     protected PLabel myGraphTitle = new PLabel();
     protected JScrollPane myScrollPane = new JScrollPane(); 
     protected PPanel myWestPanel = new PPanel(new BorderLayout(0,12));
     /**
      * String form of the selected list value, set by checkSelection and
      * renderGraphForUnselectedAndRootNode. It is reused as the first chart factory argument when
      * the combo box redraws.
      */
     private String myCell = "";
     /**
      * Last PIGroupModel picked in the counter tree. It is redrawn when the tree selection becomes
      * empty, and it is the fallback group for combo changes.
      */
     private PIGroupModel myPreviousSelectedGroup;
     /**
      * Group and date from the last combo change made while a group node was selected;
      * renderGraphForUnselectedAndRootNode needs both to be non-null to redraw with a date.
      */
     private PIGroupModel myComboBoxSelectedGroup;
     private Date myPreviousSelectedComboBoxItem ;
     /**
      * True when the most recent non-empty tree selection was a group node, and false for any
      * other node type; it gates the redraw for an empty selection.
      */
     private boolean isPreviousCounterTreeNode;
     protected static final ResourceBundle theRB = I18n.getI18n().getBundle(SummaryView.class) ;
     private DefaultUIModelHolder myModelHolder ;
     protected TreeSearch myTreeSearch ;

    /**
     * The holder supplies the list and tree instances, so both must be assigned before buildUI,
     * which dereferences them.
     */
    public SummaryView(PMModel model) {
        myModelHolder = new SummaryUIModelHolder(model);
        setName("SummaryView");
        this.myLocalCellList = myModelHolder.getCellList();
        this.myCounterTree = myModelHolder.getCounterTree() ;
        buildUI();
    }

    protected void buildUI() {
        setLayout(new BorderLayout(18,0));
        setBorder(BorderFactory.createEmptyBorder(12, 12, 36, 18));
        
        myCounterLabel.setText(theRB.getString("PM.SummaryCounters_Text"));
        myCounterLabel.setLabelType(ClientProperties.LABEL_TITLE);
        
        myLocalCellLabel.setText(theRB.getString("PM.SummaryLocalCell_Text"));
        myLocalCellLabel.setLabelType(ClientProperties.LABEL_TITLE);
        
        myWestCenterPanel.setBorder(BorderFactory.createEmptyBorder(18,0,0,0));

        // Setup counter tree
        myCounterTree.setCellRenderer(new PMCounterTreeCellRenderer());        
        this.treeScroll.getViewport().add(myCounterTree);
        treeScroll.setPreferredSize(new Dimension(230,100));   
        treeScroll.setMinimumSize(new Dimension(230,100));  
        treeScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        treeScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        // TreeSearch wraps the same tree instance; cellSelected writes its search field back after
        // the root changes.
        myTreeSearch = new TreeSearch(myCounterTree);
        myTreeSearch.setMatchCountVisible(false);
        myTreeSearch.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
 
        this.myCellScroll.getViewport().setView(myLocalCellList);
        myCellScroll.setPreferredSize(new Dimension(250,110));
        myCellScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        myCellScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        
        myComboLabel.setText(theRB.getString("PM.Summary_MeasurementTime_Text"));
        
        myCounterTimesCombo.setRenderer(myComboRenderer);
        
        // The listener runs for both the DESELECTED and SELECTED events of each change, and also
        // when removeAllItems or addItem change the selection. comboBoxSelected ignores an empty
        // combo and clears the graph panel first, so repeated calls leave a single chart.
        myCounterTimesCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
               comboBoxSelected();       
            }
        });
        
        myCounterPanel.add(treeScroll, BorderLayout.CENTER);
        myCounterPanel.add(myTreeSearch, BorderLayout.NORTH);
        myWestCenterPanel.add(myCounterPanel, BorderLayout.CENTER );
        myWestCenterPanel.add(myCounterLabel, BorderLayout.NORTH );
        myWestNorthPanel.add(myLocalCellLabel, BorderLayout.NORTH);
        myWestNorthPanel.add(myCellScroll, BorderLayout.CENTER );
        myWestPanel.add(myWestNorthPanel, BorderLayout.NORTH);
        myWestPanel.add(myWestCenterPanel,BorderLayout.CENTER);
        
        // The combo panel starts hidden. fillCombobox and renderGraphForUnselectedAndRootNode show
        // it, while clearView and counterTreeSelected hide it again.
        myComboPanel.setVisible(false);
        myComboPanel.setOpaque(false);
        myComboLabel.setOpaque(false);
        myComboLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myComboLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
        myGraphTitle.setLabelType(ClientProperties.LABEL_TITLE);
        myGraphTitle.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
        myGraphHeaderPanel.setOpaque(false);
        myGraphHeaderPanel.add(myGraphTitle,BorderLayout.NORTH);  
        myComboPanel.add(myComboLabel);
        myComboPanel.add(myCounterTimesCombo);
        
        myTimeZoneLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        myComboPanel.add(myTimeZoneLabel);
        myGraphHeaderPanel.add(myComboPanel, BorderLayout.WEST);
        myCenterGraphPanel.setOpaque(false);
        center.setOpaque(false);
        center.add(myGraphHeaderPanel, BorderLayout.NORTH);   
        center.add(myCenterGraphPanel, BorderLayout.CENTER);
        centerBase.add(center, BorderLayout.CENTER  );
        // The one-space label acts as a spacer above the chart area, together with the 9-pixel
        // vertical gap of centerBase.
        centerBase.add(new PLabel(" "), BorderLayout.NORTH);
        myBasePanel.add(myWestPanel,BorderLayout.WEST);
        myBasePanel.add(centerBase, BorderLayout.CENTER);
        myScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        myScrollPane.getViewport().add(myBasePanel);
        myScrollPane.putClientProperty("OrangeTouch.headerGradientPainted", false);
        add(myScrollPane, BorderLayout.CENTER);

        // Starts with the first cell selected; JList ignores this index when the model is empty.
        myLocalCellList.setSelectedIndex(0);
    }

    @Override
    public void clearView() {      
        ((PMCellListModel)myLocalCellList.getModel()).clear();
        ((DefaultMutableTreeNode)myCounterTree.getModel().getRoot()).removeAllChildren();
        ((DefaultTreeModel)myCounterTree.getModel()).reload();
        // Only the chart area and its header are reset; the layout panels stay in place for the
        // next cell list.
        myCenterGraphPanel.removeAll();
        myGraphTitle.setText("");
        myComboPanel.setVisible(false);
    }

    @Override
    public void setCurrentSelections() {
       // The guard skips the call on an empty list; if the list has shrunk so the index is out of
       // range, JList ignores it.
       if(myLocalCellList.getModel().getSize() > 0){
        myLocalCellList.setSelectedIndex(myCurrentSelectedCellListIndex);    
       }
    }

    @Override
    public void counterTreeSelected() {
        // Every tree selection change starts from an empty chart area and a hidden combo panel, so
        // only the branches below can put a chart back.
        myGraphTitle.setText("");
        myCenterGraphPanel.removeAll();   
        myComboPanel.setVisible(false);
                  
        if (myCounterTree != null) {
            if ((DefaultMutableTreeNode) myCounterTree.getLastSelectedPathComponent() != null) {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) myCounterTree.getLastSelectedPathComponent();
                // Only group nodes draw a chart; selecting any other node leaves the area empty
                // and clears the flag.
                if (selectedNode.getUserObject() instanceof PIGroupModel) {
                    isPreviousCounterTreeNode = true;
                    PIGroupModel selectedGroup = (PIGroupModel) selectedNode.getUserObject();
                    myPreviousSelectedGroup = selectedGroup;
                    // For groups without time selection, checkSelection draws directly. For
                    // time-based groups it only fills the combo, and the combo's listener draws
                    // the chart.
                    checkSelection(selectedGroup);
                }
                else {
                    isPreviousCounterTreeNode = false;
                }
            }
            else if(myPreviousSelectedGroup != null && isPreviousCounterTreeNode ){
                renderGraphForUnselectedAndRootNode(myPreviousSelectedGroup);        
            }
        }
        // centerBase is already a child, so Container.add removes it and adds it back in CENTER
        // before the revalidate and repaint calls.
        myBasePanel.add(centerBase, BorderLayout.CENTER);
        center.revalidate();
        repaint();
        revalidate();
    }
 
    @Override
    public void cellSelected() {
    
        // An empty list selection leaves the view unchanged.
        if(myLocalCellList.getSelectedValue() != null){ 
            myCurrentSelectedCellListIndex = myLocalCellList.getSelectedIndex();  
            myGraphTitle.setText("");    
            myCenterGraphPanel.removeAll();
            TreePath p;
            // The old selection is captured before setRoot, so getSelectedNode can look for a
            // matching node in the new cell's tree.
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) myCounterTree.getLastSelectedPathComponent();
            LocalCellModel cellModel = (LocalCellModel) myLocalCellList.getSelectedValue();
            ((DefaultTreeModel)myCounterTree.getModel()).setRoot((DefaultMutableTreeNode)cellModel.getUserObject());
            
            DefaultMutableTreeNode newSelectedNode = getSelectedNode(selectedNode,myCounterTree);
    
            if (newSelectedNode != null) {
                p = new TreePath(newSelectedNode.getPath());
                myCounterTree.setSelectionPath(p);
            } 
            else {
                 // With no match and no selection left, the root is expanded and row 1, its first
                 // visible child, is selected, so the tree keeps a selection after the switch.
                 if (myCounterTree.getSelectionCount() == 0 || myCounterTree.getSelectionRows() == null) {
                     myCounterTree.expandRow(0);  
                     myCounterTree.setSelectionRow(1);
                 }
             }
    
            // Writing the current text back replaces the field's document content, so its document
            // events fire again with the new root in place; an empty field is left alone.
            if(this.myTreeSearch.getSearchField2().getText() != null && !this.myTreeSearch.getSearchField2().getText().isEmpty()){
                this.myTreeSearch.getSearchField2().setText(myTreeSearch.getSearchField2().getText());  
            }
        }
    }
    
    /**
     * Replaces the time zone text that was set at construction from TimeInfo.
     */
    public void updateTimeZone(String timezone) {
        this.myTimeZoneLabel.setText(timezone);
    }
   
    /**
     * Draws the chart for a newly selected group. A group needing time selection gets its combo
     * cleared, its title set and the combo filled; the first addItem selects the first date and
     * the listener draws it, so chartView stays null here. Any other group gets a chart built with
     * null date arguments.
     */
    private void checkSelection(PIGroupModel piGroupModel){
        myCell = "";
        Component chartView = null ;
        if (this.myLocalCellList.getSelectedValue() != null) {
                myCell = this.myLocalCellList.getSelectedValue().toString();
                if (piGroupModel.getNeedForTimeSelect()) {
                    // removeAllItems fires a deselect while the combo becomes empty, and
                    // comboBoxSelected ignores that event.
                    myCounterTimesCombo.removeAllItems();  
                    myGraphTitle.setText(piGroupModel.getChartName(myCell));
                    fillCombobox(piGroupModel);
                }
                else{
                    chartView = PMChartFactory.getInstance().getSummaryChartView(myCell, ((LocalCellModel)this.myLocalCellList.getSelectedValue()).getCellName(), null, null ,piGroupModel);
                }  
                if(chartView != null){
                    myCenterGraphPanel.add(chartView, BorderLayout.CENTER);  
                } 
         }
    }
    
    /**
     * Redraws the last group's chart after the tree selection is emptied. With a remembered date
     * and combo group, it shows the combo and draws for that date and group. Otherwise it draws
     * without a date, as checkSelection does for groups without time selection.
     */
    private void renderGraphForUnselectedAndRootNode(PIGroupModel piGroupModel){
        myCell = "";
        Component chartView = null ;
        if (this.myLocalCellList.getSelectedValue() != null) {          
                myCell = this.myLocalCellList.getSelectedValue().toString();
                if (piGroupModel.getNeedForTimeSelect() && myPreviousSelectedComboBoxItem != null && myComboBoxSelectedGroup != null) {
                    myComboPanel.setVisible(true);
                    myGraphTitle.setText(piGroupModel.getChartName(myCell));
                    chartView= PMChartFactory.getInstance().getSummaryChartView(myCell, ((LocalCellModel)this.myLocalCellList.getSelectedValue()).getCellName(), myPreviousSelectedComboBoxItem, null ,myComboBoxSelectedGroup);   
                }
                else{
                    chartView = PMChartFactory.getInstance().getSummaryChartView(myCell, ((LocalCellModel)this.myLocalCellList.getSelectedValue()).getCellName(), null, null, piGroupModel);
                }
                if(chartView != null){
                    myCenterGraphPanel.add(chartView, BorderLayout.CENTER);  
                }
        }
    }
    
    /**
     * Returns the view itself as the panel to host.
     */
    protected JPanel getMainPanel() {
        return this;
    }

    /**
     * Adds the group's dates for the selected cell's name in array order. Adding to an empty combo
     * selects the first date and fires the listener. With an empty array the panel is still shown,
     * with an empty combo.
     */
    private void fillCombobox(PIGroupModel piGroupModel) {
        Date[] times = piGroupModel.getTimes(((LocalCellModel)this.myLocalCellList.getSelectedValue()).getCellName());
        for (Date element : times) {
            myCounterTimesCombo.addItem(element);
        }
        myComboPanel.setVisible(true);
    }
    
    /**
     * Handles each combo item event. With a group node selected, both the date and the group are
     * remembered for later redraws. Otherwise only the date is remembered, and the previous tree
     * group is drawn.
     */
    private void comboBoxSelected() {
         if (myCounterTimesCombo.getModel().getSize() != 0) {
             PIGroupModel myPIGroupModel;
            myCenterGraphPanel.removeAll();  
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)this.myCounterTree.getLastSelectedPathComponent();
            if(selectedNode != null && selectedNode.getUserObject() instanceof PIGroupModel){
                myPIGroupModel = (PIGroupModel) selectedNode.getUserObject();
                myPreviousSelectedComboBoxItem = (Date)myCounterTimesCombo.getSelectedItem();
                myComboBoxSelectedGroup =  myPIGroupModel;
                comboBoxSelectedGraphRenderer(myPIGroupModel);
           }
            else{  
                myPreviousSelectedComboBoxItem = (Date)myCounterTimesCombo.getSelectedItem();
                comboBoxSelectedGraphRenderer(myPreviousSelectedGroup);
                }    
            }
        }
    
    
    /**
     * Uses myCell from the last checkSelection or redraw together with the combo's current item,
     * so it must run after one of those. The chart is added only if the factory returns one, then
     * the view repaints and revalidates.
     */
    private void comboBoxSelectedGraphRenderer(PIGroupModel myPIGroupModel){
        Component chartView = PMChartFactory.getInstance().getSummaryChartView(myCell, ((LocalCellModel) this.myLocalCellList.getSelectedValue()).getCellName(), 
                (Date)myCounterTimesCombo.getSelectedItem(), null, myPIGroupModel);
        if (chartView != null) {
            myCenterGraphPanel.add(chartView, BorderLayout.CENTER);
        }
        repaint();
        revalidate();      
    }
    
    private static class ComboBoxRenderer extends DefaultListCellRenderer {
        /**
         * Medium timestamp format from TimestampFormatter, held by the single renderer the view
         * creates.
         */
        private DateFormat myDateFormat = TimestampFormatter.getMediumFormatter() ;

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
            JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, hasFocus); 
            // Clears any icon. Dates are shown as formatted text, and other values keep the text
            // set by DefaultListCellRenderer.
            label.setIcon(null);
            if (value instanceof Date) {
                label.setText(myDateFormat.format((Date)value));
            }
            return label; 
        }
    }

}
