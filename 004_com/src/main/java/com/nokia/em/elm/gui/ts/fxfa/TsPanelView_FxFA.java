/*
 * Swing view for the TS panel, built from the controller's copied data. While the model is
 * incomplete it shows only a "Refreshing..." title. Once the model is complete it shows a title, a
 * testing-time widget, and one column of loopback widgets for each interface that has any items,
 * with each column sorted by channel number. refresh swaps the newly built content into the
 * component tree in place of the old content and then updates the approval bar. Every widget it
 * builds registers the controller as a listener on its item, which is how edits reach the
 * controller's unsaved-change tracking.
 */
package com.nokia.em.elm.gui.ts.fxfa;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.nokia.em.elm.gui.widgets.cfg.AbstractWidget;
import com.nokia.em.elm.gui.widgets.cfg.CfgWidgetFactory;
import com.nokia.em.elm.gui.widgets.cfg.WidgetPreference;
import com.nokia.em.elm.gui.widgets.cfg.WidgetPreferenceMap;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class TsPanelView_FxFA extends ViewBase implements ActionListener
{   
    private static final long serialVersionUID = -6816807437703920259L;
    
    private TsPanelControl_FxFA control;
    /**
     * Widgets of the current loop columns; cleared and refilled on each build.
     */
    private List <AbstractWidget> myLoopWidgets = new ArrayList <AbstractWidget> ();
    

    /**
     * The same panel object is reused: each build empties and refills it, and rebuildContentArea
     * then finds it by identity, removes it and adds it back at the center.
     */
    private JPanel contentArea = new JPanel ();
    
    public TsPanelView_FxFA (TsPanelControl_FxFA control) 
    {
        super (control);
        this.control = control;
        buildUI();
    }
    
    @Override
    protected JPanel buildContentArea() 
    {        
        JPanel panel = new JPanel();
        // Five columns and five rows with 12px margins; content sits in column 2, and the loop
        // panel in row 4 spans columns 2 to 4.
        panel.setLayout (new FormLayout 
                ("12px, left:pref, pref:grow, left:pref, 12px", 
                 "12px, top:50px, top:pref, top:pref, 12px"));
        
        CellConstraints cc = new CellConstraints();
        
        if (control.isTsModelComplete())
        {
        	Logger.getLogger(this.getClass()).debug("Building widgets");
        	panel.add (PLabel.createTitle ("2M Loopbacks"),         cc.xy (2, 2));
	        panel.add (buildTestingTimeCtrl(),                      cc.xy (2, 3));	        
	        panel.add (buildLoopbacks(),                            cc.xyw (2, 4, 3));
        }
        else
        {
        	Logger.getLogger(this.getClass()).debug("Building empty UI");
        	panel.add (PLabel.createTitle ("Refreshing..."),         cc.xy (2, 2));        		
        }
        
        contentArea.removeAll();
        contentArea.setBorder(Borders.EMPTY_BORDER);
        contentArea.setLayout(new BorderLayout());
        
        // Wrap content within JScrollPane
        JScrollPane scrollPane = new JScrollPane(panel);
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        scrollPane.setBorder(Borders.EMPTY_BORDER);

        // Sized to the view's current preferred size; content larger than that scrolls.
        scrollPane.setPreferredSize(this.getPreferredSize());
        
        contentArea.add(scrollPane, BorderLayout.CENTER);
        
        return contentArea;
    }
    
    /**
     * Searches one level below this view's direct children for the container holding the content
     * panel, replaces it at the center, revalidates, and stops at the first match; if none is
     * found, nothing is re-added.
     */
    protected void rebuildContentArea() 
    {
        JPanel oldContentArea = contentArea;
        buildContentArea();

        for (Component child : this.getComponents()) 
        {
            if (child instanceof JComponent) 
            {
                JComponent jc = (JComponent) child;
                for (int i = 0; i < jc.getComponentCount(); i++) 
                {
                    if (jc.getComponent(i) == oldContentArea) 
                    {
                        jc.remove(i);
                        jc.add(contentArea, BorderLayout.CENTER);
                        jc.revalidate();
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * Private methods
     */
    
    private JPanel buildLoopbacks() 
    {
        JPanel panel = new JPanel ();
        FormLayout layout = new FormLayout ("left:pref", "top:pref");
        panel.setLayout (layout);
        ColumnSpec col = new ColumnSpec ("left:pref");
        CellConstraints cc = new CellConstraints();

        myLoopWidgets.clear ();
        // Starts with one column; each interface that has at least one loop item appends a column
        // and fills the newest one, while empty interfaces get no column. Example: ids A, B, C
        // with B empty give A in column 2 and C in column 3, leaving column 1 empty.
        for (String id : control.getCcInterfaceIds())
        {
            if (control.getLoops (id).size() != 0)
            {
                layout.appendColumn (col);
                panel.add (buildLoopbacks (id), cc.xy (((FormLayout) panel.getLayout()).getColumnCount(), 1));
            }
        }
        return panel;
    }
    
    private JPanel buildLoopbacks(String interfaceId)
    {
    	List <CfgEnum> sublist = control.getLoops(interfaceId);
        // Sorts by the number left after removing "Channel" from the label, so "Channel 10" (10)
        // comes after "Channel 2" (2), unlike a text sort. A label without a number throws
        // NumberFormatException.
        Collections.sort (sublist, new Comparator <CfgEnum> ()
        {
            @Override
            public int compare (CfgEnum e1, CfgEnum e2)
            {
                return getNumber (e1.getLabel()).compareTo (getNumber (e2.getLabel()));
            }
            
            private Integer getNumber (String cindexLabel)
            {
                String numberStr = cindexLabel.replace("Channel", "").trim();
                return Integer.parseInt (numberStr);
            }
        });

        JPanel panel = new JPanel ();
        FormLayout layout = new FormLayout ("pref:grow");
        panel.setLayout (layout);
        RowSpec row = new RowSpec ("pref:grow");

        WidgetPreferenceMap map = new WidgetPreferenceMap();
        map.put (WidgetPreference.HEADING_WIDGET_WIDTH, 50);
        map.put (WidgetPreference.WIDGET_WIDTH, 300);
        
        CellConstraints cc = new CellConstraints();

        for (CfgEnum e : sublist)
        {
            AbstractWidget w = CfgWidgetFactory.createWidget (e, null, null, map);
            myLoopWidgets.add (w);
            // Registers the controller so value edits update its unsaved state; each rebuild adds
            // listeners to freshly copied items.
            e.addListener (control);
            layout.appendRow (row);
            // Each item appends a row and fills the last one, giving one widget per row in sorted
            // order.
            panel.add (w, cc.xy (1, ((FormLayout) panel.getLayout()).getRowCount()));
        }
        
        JPanel incPanel = new JPanel();
        // The title spans columns 2 and 3 in row 2; the item panel sits below it in column 3,
        // after the 12px gap.
        incPanel.setLayout (new FormLayout ("25px, 12px, pref:grow, 25px", "15px, pref, top:pref:grow, 25px"));
        incPanel.add (PLabel.createTitle (control.getFriedlyName(interfaceId)),  cc.xyw (2, 2, 2));
        incPanel.add (panel, cc.xy (3, 3));
        
        return incPanel;
    }
    
    
    private JPanel buildTestingTimeCtrl ()
    {
        JPanel panel = new JPanel();
        CfgInt testingTime = control.getTestingTime();
        // The label comes from the view's resource bundle and is set on the copied item before its
        // widget is created.
        testingTime.setLabel (this.myResourceBundle.getString("TsPanelView.TestingTime_Text"));
        WidgetPreferenceMap map = new WidgetPreferenceMap();
        map.put (WidgetPreference.WIDGET_WIDTH, 300);
        panel.add (CfgWidgetFactory.createWidget (testingTime, null, null, map));
        testingTime.addListener (control);
        return panel;
    }
    

    @Override
    public void clear()  {
        buildUI();
    }
    
    @Override
    public void setEditingEnabled(boolean isEnabled) {
    	
    }
    
    /**
     * The send button is disabled while unsaved changes exist if modifying is not allowed or the
     * testing time is invalid.
     */
    @Override
    public void updateGuiState() {
        setEditingEnabled(control.isModifyingAllowed());
        if (control.hasUnsavedChanges()) {
            myApprovalBar.showBar();
            if (!control.isModifyingAllowed() || !control.getTestingTime().isValid())
                myApprovalBar.disableSendButton();
        }
        else {
            myApprovalBar.hideBar();
        }
    }

    public void refresh ()
    {
        rebuildContentArea();
        
        // Bar state is updated only when the model is complete, the only case in which the
        // testing-time widget is built.
        if (control.isTsModelComplete())
        	updateGuiState();                
    }
    
    @Override
    public void actionPerformed (ActionEvent ev) 
    {
        super.actionPerformed (ev);
    }
}
