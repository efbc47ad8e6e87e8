/*
 * Shows performance measurement results for one selected model object in one of three views: a
 * chart panel, a table, or text panels for the IP, ICMP and ATM DCN statistics. The view asks its
 * PmMeasurementPropertyControl which kind of model is selected and whether graphical mode is on,
 * and swaps which panel is visible. Callers pass in data through setUsedModel and change the mode
 * through setPresentationType. For the table, a custom cell renderer puts a warning icon on
 * counters that are over their threshold, and the print copy of the table marks those values with
 * '*' instead.
 */
package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.arieltrs.gui.newpm.propertypanels.PmAtmDcnIfaceStatsPropertyPanel;
import com.nokia.em.arieltrs.gui.newpm.propertypanels.PmGraphPropertyPanel;
import com.nokia.em.arieltrs.gui.newpm.propertypanels.PmIcmpStatsPropertyPanel;
import com.nokia.em.arieltrs.gui.newpm.propertypanels.PmIpStatsPropertyPanel;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.arieltrs.gui.widgets.LicenceInfoPanel;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.RmRuleSet;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.pm.PmChartModel;
import com.nokia.em.bts.trs.model.pm.PmChartViewBuilder;
import com.nokia.em.bts.trs.model.pm.PmMeasurement;
import com.nokia.em.bts.trs.model.pm.PmMeasurementProperty;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PMultiLineLabel;
import com.nokia.widgets.table.PTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * View that owns the chart, table and text panels and switches between them. All of its state is
 * read from the control passed to the constructor.
 */
public class PmMeasurementPropertyView extends ViewBase {
	
    protected static final Color VALUE_OVER_THRESHOLD_BACKGROUND_COLOR = new Color(217, 0, 0);
    protected static final Color VALUE_OVER_THRESHOLD_FOREGROUND_COLOR = new Color(255, 255, 255);

    /**
     * Backs the on-screen table. It is created in the constructor and replaced by null in
     * dispose().
     */
    protected PmMeasurementTableModel myPmMeasurementsTableModel;
    /**
     * Created lazily the first time the table view is built, then reused every time the panel is
     * rebuilt.
     */
    protected JTable myPmMeasurementsTable;
  
    /** Control */
    private PmMeasurementPropertyControl myControl;	
	private PmGraphPropertyPanel myPmGraphViewPanel;
	/**
	 * Created when the field is declared, because buildContentArea() adds it to the content panel
	 * before any table content exists.
	 */
	private PPanel myTabularViewPanel = new PPanel(new GridBagLayout());
    private PPanel myTabularTitlePanel;
    private LicenceInfoPanel myLicencePanel;
    
    private PLabel myTabularViewLabel = new PLabel();
    private ChartDescriptionLabel myTabularViewDescriptionLabel = new ChartDescriptionLabel();
		
	private PPanel myTextualViewPanel;
	
    private PmIpStatsPropertyPanel myIpStatsPanel;
	private PmIcmpStatsPropertyPanel myIcmpStatsPanel;
    private PmAtmDcnIfaceStatsPropertyPanel myAtmDcnInterfaceStatsPanel;
        
    /**
     * Collects the measurements given to setUsedModel. New lists are appended to it, and it is
     * emptied only by clear().
     */
    private List <PmMeasurement> myPmMeasurements = new ArrayList<PmMeasurement>();					
	/**
	 * True means the chart panel is shown, false means the table is shown. It matters only for
	 * models that are not IP, ICMP or DCN.
	 */
	private boolean myGraphicalPresentationType;
	
	/**
	 * Loaded in buildContentArea() and read by PmMeasurementTableCellRenderer for cells that are
	 * over their threshold.
	 */
	private Icon myWarningIcon;
					
	public PmMeasurementPropertyView( PmMeasurementPropertyControl control ) {
		super( control );
		
		// The table model and the presentation mode are set up before buildUI() runs, so that they
		// are ready while the UI is being built.
		myControl = control;
		myPmMeasurementsTableModel = new PmMeasurementTableModel( myControl );
		
		myGraphicalPresentationType = myControl.isGraphicalPresentationMode();
		
		this.myTabularViewDescriptionLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		
		buildUI();
	}
	
	/**
	 * Free used resources.
	 */
	public void dispose() {
	    
	    // clear() has to run first, because it uses the table model and the graph panel, and both
	    // are set to null below. Once this method has run, any other call on the view fails with a
	    // NullPointerException.
	    clear();
		
		myPmMeasurementsTableModel.destroy();
		myPmMeasurementsTableModel = null;
		
		myPmGraphViewPanel.destroy();
		myPmGraphViewPanel = null;
	
		myPmMeasurements = null;
		myControl = null;

		super.dispose();
	}
	
    /**
	 * Set model to be used in View
	 * @param model
	 */
	public void setUsedModel(List <PmMeasurement> model) {
	    		    
	    // Appends to the measurements already held rather than replacing them. Callers that want a
	    // fresh set must call clear() first.
	    myPmMeasurements.addAll(model);
				
		// IP, ICMP and DCN models always use the text panels, and the chart and table are hidden.
		// Every other model goes through setPmMeasurements, which picks chart or table from the
		// current presentation mode.
		if (myControl.isIpModel() || myControl.isIcmpModel() || myControl.isDcnModel() ) {
			myPmGraphViewPanel.setVisible( false );
			myTabularViewPanel.setVisible( false );
			
			myTextualViewPanel.setVisible( true );
			setPmMeasurementsToText();
		} else {
			myTextualViewPanel.setVisible( false );
			setPmMeasurements();		
		}			
	}
	
	/**
	 * Switches between chart (true) and table (false) and rebuilds the shown data. Text-only
	 * models keep the mode flag but are not redrawn.
	 */
	public void setPresentationType(boolean graphical) {
		myGraphicalPresentationType = graphical;
		
		if (!myGraphicalPresentationType) {
			// The table model is emptied before the table is rebuilt, so that rows from the
			// earlier data do not remain.
			myPmMeasurementsTableModel.clear();
		}
		
		if ( !myControl.isIpModel() && !myControl.isIcmpModel() && !myControl.isDcnModel() )
			setPmMeasurements( );		
	}

    /**
     * For IP, ICMP and DCN models this returns the live text panel already on screen. When the PHB
     * licence is missing on an Ln product it returns the warning text as a String. In every other
     * case it builds a new printable object from the current control state.
     */
    public Object getPrintablePmData() {
        if (myControl.isIpModel()) {
            return myIpStatsPanel;
        } else if (myControl.isIcmpModel()) {
            return myIcmpStatsPanel;
        } else if (myControl.isDcnModel()) {
            return myAtmDcnInterfaceStatsPanel;
        } else if (myControl.getMainControl().isLnProduct() && myControl.isPhbModel() && !myControl.hasPhbLicence()) {
            return myResourceBundle.getString("PmGui.PhbLicenceMissing_Text");
        } else {
            return getPrintablePmData(myControl.getModel(), myControl.isAalModel(), myControl.getMeasurementsFilter(), myPmMeasurements);
        }
    }

    /**
     * Builds a new, separate printable object for the given model, so the panels on screen are not
     * touched. IP and ICMP are recognised by equality with the IpMeasumentTypes constants, and DCN
     * by AtmDcnIface. Any other model gets a JTable backed by PmPrintTableModel, or the licence
     * warning String when the PHB licence check fails.
     */
    public Object getPrintablePmData(Object model, boolean aalModel, List<String> measurementsFilters, List<PmMeasurement> measurements) {
        if (model.equals(PmMeasurementPropertyControl.IpMeasumentTypes.IP)) {
            PmIpStatsPropertyPanel ipStatsPanel;
            ipStatsPanel = new PmIpStatsPropertyPanel();
            ipStatsPanel.setUsedModel(measurements);
            return ipStatsPanel;

        } else if (model.equals(PmMeasurementPropertyControl.IpMeasumentTypes.ICMP)) {
            PmIcmpStatsPropertyPanel icmpStatsPanel;
            icmpStatsPanel = new PmIcmpStatsPropertyPanel();
            icmpStatsPanel.setUsedModel(measurements);
            return icmpStatsPanel;

        } else if (model instanceof AtmDcnIface) {
            PmAtmDcnIfaceStatsPropertyPanel atmDcnInterfaceStatsPanel;
            atmDcnInterfaceStatsPanel = new PmAtmDcnIfaceStatsPropertyPanel(myControl);
            atmDcnInterfaceStatsPanel.setUsedModel(measurements, (AtmDcnIface) model);
            return atmDcnInterfaceStatsPanel;

        } else if (myControl.getMainControl().isLnProduct() && myControl.isPhbModel(model) && !myControl.hasPhbLicence()) {
            return myResourceBundle.getString("PmGui.PhbLicenceMissing_Text");
        } else {        
            PmMeasurementTableModel pmMeasurementsTableModel = new PmPrintTableModel( myControl );
            JTable pmMeasurementsTable = new JTable(pmMeasurementsTableModel);
            // Automatic column creation is turned off so that JTable does not rebuild its columns
            // when the model structure changes. The table is then passed to the model through
            // setTable.
            pmMeasurementsTable.setAutoCreateColumnsFromModel(false);
            pmMeasurementsTableModel.setTable( pmMeasurementsTable );    
            pmMeasurementsTableModel.setUsedModel( model, aalModel );    
            
            return pmMeasurementsTable;
        }
    }

	public void setPaintingEnabledForChart(boolean value){
		// The chart panel is used only in graphical mode, so the call is ignored while the table
		// is shown.
		if (myGraphicalPresentationType) {
			myPmGraphViewPanel.setPaintingEnabledForChart(value);
		}

	}
	
	/**
	 * Returns the title for an item as an array. The first branch that matches wins, so the order
	 * of the instanceof tests decides the result for an item that fits more than one type.
	 * ImaGroup, ImaLink and Aal2Sig get a null result (no title). Aal2QosCounter gives two
	 * elements, the channel text and the queue index; the other branches give one. Types that are
	 * not listed get the localized unknown-value text.
	 */
	public Object[] getTitleText(Object item) {
		
		Object[] titleText = null;

		if (item instanceof Interface) {
			titleText = getInterfaceTitleText((Interface) item);
		} else if (item instanceof EthernetDcnIface) {
		    titleText = getIeifTitleText((EthernetDcnIface) item);
		} else if (item instanceof PmPhbCounter) {
			titleText = new Object[] {getPhbTitleText((PmPhbCounter) item)};
		} else if (item instanceof PmEthernetStatisticsCounter) {
            titleText = new Object[] {getEthernetStatisticsTitleText((PmEthernetStatisticsCounter) item)};            
		} else if (item instanceof PmBtsFirewallCounter) {
		        titleText = new Object[] {getFirewallTitleText((PmBtsFirewallCounter) item)};
		} else if (item instanceof RmRuleSet) {
                titleText = new Object[] {getFirewallTitleTextForLn((RmRuleSet) item)};               
                } else if (item instanceof PmIpSecCounter) {
		        titleText = new Object[] {myResourceBundle.getString("PmGui.PmMeasurementPropertyView_LnFirewallCountersTitle_Text")};
		} else if (item instanceof PmCacCounter) {
			titleText = new Object[] {getCACTitleText((PmCacCounter) item)};
		} else if (item instanceof TimingOverPacket) {
            titleText = new Object[] {myResourceBundle.getString("PmGui.PmMeasurementPropertyView_TimingOverPacketCountersTitle_Text")};
		} else if (item instanceof ImaGroup) {
			// no title
		} else if (item instanceof ImaLink) {
			// no title
		} else if (item instanceof AtmInterface) {
			titleText = new Object[] {getAtmIntefaceTitleText((AtmInterface) item)};
		} else if (item instanceof VirtualPath) {
			titleText = new Object[] {getVirtualPathTitleText((VirtualPath) item)};
		} else if (item instanceof VirtualChannel) {
			titleText = new Object[] {getVirtualChannelTitleText((VirtualChannel) item)};
		} else if (item instanceof Aal2Sig) {
			// no title
		} else if (item instanceof PseudowireTunnel) {
			titleText = getPwTunnelTitleText((PseudowireTunnel) item);
		} else if (item instanceof Pseudowire) {
			titleText = getPseudowireTitleText((Pseudowire) item);
		} else if (item instanceof Aal2QosCounter) {
			titleText = getAal2QosTitleText((Aal2QosCounter) item);
		} else if (item instanceof CesPseudowire) {
			titleText = new Object[] {((CesPseudowire)item).getCesPwId()};
 		} else {
			titleText = new Object[] {myResourceBundle.getString("GuiModelHelper.UnknownValue_Text")};
		}
		
		return titleText;
	}

    public PmMeasurementProperty.PmReportTypes getReportType() {
        
        return myControl.getReportType();
    }

    /**
	 * Update GUI state.
	 */
	 public void updateGuiState() {	
	 	
	 	// Editing is allowed or blocked according to the control's current rule, which is applied
	 	// to every panel.
	 	setEditingEnabled( myControl.isModifyingAllowed( ) );
	 }
	
	 public void setEditingEnabled(boolean enabled) {
	 	
	 	// Every panel is enabled or disabled, whether or not it is visible right now.
	 	myPmGraphViewPanel.setEditingEnabled(enabled);

	 	myIcmpStatsPanel.setEnabled(enabled);
	 	myIpStatsPanel.setEnabled(enabled);
	 	myAtmDcnInterfaceStatsPanel.setEnabled(enabled);
	 }
	 
	 /**
	  * Clear panel
	  */
	 public void clear() {
	     
	     // Action processing is switched off while the data and models are emptied, and switched
	     // back on after all three are cleared.
	     setProcessActions(false);
		 	     
	     myPmMeasurements.clear();
		 myPmMeasurementsTableModel.clear();		 
		 myPmGraphViewPanel.clear();
		 
		 setProcessActions(true);
	 }
	 	
     /**
      * Build and return content area component.
      * @return content area component
      */
     protected JPanel buildContentArea() {
     	
         // The chart, table and text panels are placed in the same grid cell, with fill BOTH and
         // gridwidth/gridheight 0 (REMAINDER), so they lie on top of one another. Which one shows
         // depends only on the setVisible calls in setUsedModel and setPmMeasurements.
         PPanel contentPanel = new PPanel( new GridBagLayout( ));
         
         myWarningIcon = myResourceBundle.getImageIcon( "Warning_Icon" );
         // The graph panel and the text panels have to exist before they are added below. The
         // graph panel gets this view as its owner.
         myPmGraphViewPanel = new PmGraphPropertyPanel( this );         
         buildTextualViewPanel();

         GridBagConstraints gridBagConstraints = new GridBagConstraints();
             
         gridBagConstraints.gridx = 0;
         gridBagConstraints.gridy = 0;
         gridBagConstraints.gridwidth = 0;
         gridBagConstraints.gridheight = 0;
         gridBagConstraints.weightx = 1.0;
         gridBagConstraints.weighty = 1.0;
         gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
         gridBagConstraints.fill = GridBagConstraints.BOTH;
         gridBagConstraints.insets = new Insets(0, 0, 0, 0);
         gridBagConstraints.ipadx = 0;
         gridBagConstraints.ipady = 0;
         
         contentPanel.add( myPmGraphViewPanel, gridBagConstraints);
         contentPanel.add( myTabularViewPanel, gridBagConstraints);
         contentPanel.add( myTextualViewPanel, gridBagConstraints);
         
         return contentPanel;
     }
	 
     protected  boolean isAalProfileModel() {
         return myControl.isAalModel();
     }

	 protected Object getThresholdValue( Object value ) {

		 return PmPropertiesControlBase.getThresholdValue( value );
	 }

     public void setMeasurementVisible(String hintId) {

         // The call is forwarded only when the chart is showing. Text-only models and the table
         // view ignore it.
         if (myGraphicalPresentationType && !myControl.isIpModel() && !myControl.isIcmpModel() && !myControl.isDcnModel()) {
             myPmGraphViewPanel.setMeasurementVisible(hintId);
         }
         
     }

	 /**
	  * Builds the scrollable text area. The IP, ICMP and ATM DCN panels share one grid cell, and
	  * setPmMeasurementsToText shows only one of them at a time.
	  */
	 private void buildTextualViewPanel() {
		 
		 myTextualViewPanel = new PPanel( new BorderLayout( ));
		 
		 // build temporary form panel to add all possible info panels
		 JScrollPane textualScrollPane = new JScrollPane( );
		 textualScrollPane.setBorder(null);
		 
		 myIpStatsPanel = new PmIpStatsPropertyPanel();
		 myIcmpStatsPanel = new PmIcmpStatsPropertyPanel();
		 myAtmDcnInterfaceStatsPanel = new PmAtmDcnIfaceStatsPropertyPanel(myControl);
		 
		 PPanel pm = new PPanel( new GridBagLayout() );
		 GridBagConstraints gbc = new GridBagConstraints(0,0,1,1,1.0,1.0
	                ,GridBagConstraints.NORTHWEST ,GridBagConstraints.BOTH ,new Insets(0, 0, 0, 0)
	                ,0,0);
		
		 pm.add(myIpStatsPanel , gbc );
		 pm.add(myIcmpStatsPanel , gbc );
		 pm.add(myAtmDcnInterfaceStatsPanel , gbc );
	     textualScrollPane.setViewportView(pm);
		
		 myTextualViewPanel.add(textualScrollPane, BorderLayout.CENTER );
		   
		 myTabularViewPanel.repaint();
	 } 
	 
	 private void setPmMeasurementsToText() {
		 
		 // Exactly one text panel is made visible: IP, then ICMP, then any other model, which is
		 // treated as ATM DCN.
		 if (myControl.isIpModel()) {
			myIpStatsPanel.setUsedModel(myPmMeasurements);
			myIpStatsPanel.setVisible(true);
		
			myIcmpStatsPanel.setVisible(false);
		 	myAtmDcnInterfaceStatsPanel.setVisible(false);
		 } else if (myControl.isIcmpModel()) {
				myIcmpStatsPanel.setUsedModel(myPmMeasurements);
				
				myIpStatsPanel.setVisible(false);
				myIcmpStatsPanel.setVisible(true);
				
				myAtmDcnInterfaceStatsPanel.setVisible(false);
		 } else {
			    // Reaching this branch assumes the control model is an AtmDcnIface. Any other type
			    // throws ClassCastException.
			    AtmDcnIface dcnIface = (AtmDcnIface)myControl.getModel();
				myAtmDcnInterfaceStatsPanel.setUsedModel(myPmMeasurements, dcnIface);
				
				myIpStatsPanel.setVisible(false);
				myIcmpStatsPanel.setVisible(false);
				myAtmDcnInterfaceStatsPanel.setVisible(true);
		 }
		 
		 
	 }	 
	 
	/**
	 * Here the control's model must be a List of PmChartModel. When the licence check fails, PHB
	 * charts are replaced by copies with empty measurements, made by updateChartModels, before
	 * they go to the chart or the table.
	 */
	private void setPmMeasurements() {
		
		if (myGraphicalPresentationType) {
		    if (!checkLicence(myControl.getModel())) {
	            List <PmChartModel> tmpModel = updateChartModels((List <PmChartModel> ) myControl.getModel() );		    
		        myPmGraphViewPanel.setUsedModel(tmpModel, myControl.getChartViewBuilder() );
		    } else {
		        myPmGraphViewPanel.setUsedModel((List <PmChartModel> ) myControl.getModel(), myControl.getChartViewBuilder() );
		    }
		    myPmGraphViewPanel.setVisible( true );
			myTabularViewPanel.setVisible( false );
			
		} else {	
			// For the table view, the panel layout, title and description are rebuilt before the
			// table model gets its data. Focusability is then set from the new row count.
			buildTabularViewPanel((List <PmChartModel> ) myControl.getModel());
			setTabularTitleAndDescription((List <PmChartModel> ) myControl.getModel(), myControl.getChartViewBuilder());
			
		    if (!checkLicence(myControl.getModel())) {
	            List <PmChartModel> tmpModel = updateChartModels((List <PmChartModel> ) myControl.getModel() );
	            myPmMeasurementsTableModel.setUsedModel(tmpModel, myControl.isAalModel() );
	        } else {
	            myPmMeasurementsTableModel.setUsedModel(myControl.getModel(), myControl.isAalModel() );
	        }
			setPmMeasurementsTableFocusable();
			
			myPmGraphViewPanel.setVisible( false );
			myTabularViewPanel.setVisible( true );
		}		
	}
	
	/**
	 * Rebuilds the table panel from scratch in three rows. Row 0 is the title, row 1 is the table
	 * and takes all extra height (weighty 1.0), and row 2 is the description label.
	 */
	private void buildTabularViewPanel(List <PmChartModel> model) {
		
        myTabularViewPanel.removeAll();

        myTabularTitlePanel = createTitlePanel(model);
        myTabularViewPanel.add(myTabularTitlePanel, new GridBagConstraints(0, 0 ,
        		        GridBagConstraints.REMAINDER, 1, 1.0, 0.0, 
        		        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
        		        new Insets(0, 0, 8, 0), 0, 0) );
        
        if (myPmMeasurementsTable == null) {
            myPmMeasurementsTable = createPmMeasurementsTable( );
        }
        // The table model is given the reused table again on each rebuild.
        myPmMeasurementsTableModel.setTable( myPmMeasurementsTable );
        
        JScrollPane tableScrollPane = new JScrollPane( myPmMeasurementsTable ) ;
        tableScrollPane.setColumnHeaderView( myPmMeasurementsTable.getTableHeader( ));
        
        PPanel tableScrollPanelPanel = new PPanel( new BorderLayout());
        tableScrollPanelPanel.add( tableScrollPane, BorderLayout.CENTER );
        // The scroll pane's border is moved to the wrapping panel, so that only the wrapping panel
        // draws it.
        tableScrollPanelPanel.setBorder( tableScrollPane.getBorder());
        tableScrollPane.setBorder(null);
        
        // have table on same panel with scroll bar
        myTabularViewPanel.add(tableScrollPanelPanel, new GridBagConstraints(0, 1 ,
        		          GridBagConstraints.REMAINDER, 1, 1.0, 1.0, 
        		          GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
        		          new Insets(0, 0, 8, 0), 0, 0) );
        
        // add description of the table only
        myTabularViewPanel.add(myTabularViewDescriptionLabel, new GridBagConstraints(0, 2 ,
        		        1, 1, 0.0, 0.0, 
        		        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
        		        new Insets(0, 0, 0, 0), -50, 0) );
        		        
        myTabularViewPanel.repaint();
	}
	
    private void setPmMeasurementsTableFocusable() {

        if (null != myPmMeasurementsTable) {
            // An empty table cannot take keyboard focus. A table with at least one row can.
            if (myPmMeasurementsTable.getRowCount() < 1) {
                myPmMeasurementsTable.setFocusable( false );
            } else {
                myPmMeasurementsTable.setFocusable( true );
            }
        }
    }
    
    /**
     * Reads only the first chart model, so the list must not be empty. An SdhInterface of type 103
     * gets one fixed description, other SdhInterfaces get another, and all other objects get the
     * description from the builder.
     */
    private void setTabularTitleAndDescription(List <PmChartModel> model, PmChartViewBuilder builder) {
    	
        myTabularViewLabel.setText(model.get(0).getTabularTitle());
        
        String tableViewDescription = "";
        if (model.get(0).getUserObject() instanceof SdhInterface) {
        	if(  ((SdhInterface)model.get(0).getUserObject()).getType() == 103){
        		tableViewDescription =  myResourceBundle.getString("PmGui.PmMeasurementPropertyView_SdhStc3InterfaceMeasurementDescription_Text");
        	}else {
        		tableViewDescription =  myResourceBundle.getString("PmGui.PmMeasurementPropertyView_SdhStm1InterfaceMeasurementDescription_Text");
        	}
        } else {
        	tableViewDescription = builder.getTableDescription(model.get(0));
        }
        myTabularViewDescriptionLabel.setText(tableViewDescription);
        
         // The licence panel that this call returns is not stored. The title panel's licence panel
         // is built in createTitlePanel.
         createLicencePanel(myControl.getModel());
    
    }
    
	private Object[] getInterfaceTitleText(Interface item) {
		
		Object[] titleText;
		
		// check if item is ETH interface
		if (item instanceof EthernetInterface) {
			
			titleText = new Object[] {GuiModelHelper.ethernetInterfaceToGuiText(myResourceBundle, myControl.showUnitInfo(),
                        (EthernetInterface) item)};
		} else {
		
		    titleText = new Object[] {GuiModelHelper.interfaceToGuiText(myResourceBundle, myControl.showUnitInfo(),
                        false, item)};
		}
		
		return titleText;	
	}

	/**
	 * Also reads the first element, so an empty list throws. When that element is not a
	 * PmPhbCounter, the same list is returned unchanged. Otherwise each chart is copied, and the
	 * copy's measurements are emptied when there is no PHB licence, so the source charts keep
	 * their values.
	 */
	private List <PmChartModel> updateChartModels(List <PmChartModel> model) {
	    
	    if (!(model.get(0).getUserObject() instanceof PmPhbCounter)) {
	        return model;
	    } else {
	        List <PmChartModel> tmpModModel = new ArrayList<PmChartModel>();
	        
            for (PmChartModel chart : model) {

                PmChartModel modifiedModel = chart.getCopy();
                if (!myControl.hasPhbLicence()) {
                    modifiedModel.setMeasurementsValue(new ArrayList<>());
                }
                tmpModModel.add(modifiedModel);
            }

            return tmpModModel;
	    }
	    
	}
	/**
	 * Builds the text for the ATM interface with GuiModelHelper, passing the control's unit-info
	 * setting.
	 */
	private String getAtmIntefaceTitleText(AtmInterface item) {

        return GuiModelHelper.atmInterfaceToGuiText(myResourceBundle, myControl.showUnitInfo(), false, item);
	}
	
	private String getVirtualPathTitleText(VirtualPath item) {
        return GuiModelHelper.virtualPathToGuiText(myResourceBundle, true, myControl.showUnitInfo(), false, item);
	}
	
	private String getVirtualChannelTitleText(VirtualChannel item) {
		
        return GuiModelHelper.virtualChannelToGuiText(myResourceBundle, true, true, false, false, item);
	}
 
	/**
	 * Both pseudowire title methods return one-element arrays, as getTitleText expects.
	 */
	private Object[] getPwTunnelTitleText(PseudowireTunnel item) {

		return  new Object[] {GuiModelHelper.pseudowireTunnelToGuiText(myResourceBundle, item, myControl.showUnitInfo())};
	}
	
	private Object[] getPseudowireTitleText(Pseudowire item) {
		
        return new Object[] {GuiModelHelper.pseudowireToGuiText(myResourceBundle, item, true, myControl.showUnitInfo())};
	}
	
 	private Object[] getAal2QosTitleText(Aal2QosCounter item) {
		
        // The title comes from the virtual channel of the counter's AAL2 user path, and the queue
        // index is added as a second element.
        return new Object[] {GuiModelHelper.virtualChannelToGuiText(myResourceBundle, true,
        		                                                    true, false, false,
        		                                                    item.getAal2UserPath().getVirtualChannel()),
        								                            item.getQueueIndex()};
	}

	private String getPhbTitleText(PmPhbCounter item) {
	    
	    String titleText;
	    // When the control has an Ethernet DCN interface, the counter's associated model object is
	    // cast to EthernetDcnIface and its name goes before the PHB text. For example, an
	    // interface text "X" gives "X " followed by the PHB text. If the object is not an
	    // EthernetDcnIface, a ClassCastException is thrown.
	    if (myControl.getEthernetDcnIface() != null) {
	        Object[] parentInterfaceName = getIeifTitleText((EthernetDcnIface) item.getAssociatedModelObject() );
	        titleText = parentInterfaceName[0].toString() + " " + GuiModelHelper.perHopBehaviourToGuiText(myResourceBundle, item.getPhb(), true);
	    } else {
	        titleText = GuiModelHelper.perHopBehaviourToGuiText(myResourceBundle, item.getPhb(), true);
	    }
	    
		return titleText;
	}

    private String getEthernetStatisticsTitleText(PmEthernetStatisticsCounter item) {
                  
        String titleText;
        // Uses the same interface-prefix rule as getPhbTitleText, but with the fixed Ethernet
        // statistics title.
        if (myControl.getEthernetDcnIface() != null) {
            Object[] parentInterfaceName = getIeifTitleText((EthernetDcnIface) item.getAssociatedModelObject() );
            titleText = parentInterfaceName[0].toString() + " " + myResourceBundle.getString("PmGui.PmMeasurementPropertyView_EthernetStatisticsTitle_Text");
         } else {
             titleText = myResourceBundle.getString("PmGui.PmMeasurementPropertyView_EthernetStatisticsTitle_Text");
         }

         return titleText;
     }
	
	
    private Object[] getIeifTitleText(EthernetDcnIface item) {
        Object[] titleText;

        // VLAN interfaces use the VLAN text. Every other Ethernet DCN interface uses the general
        // interface text.
        if (item instanceof VlanInterface) {
            titleText = new Object[] {GuiModelHelper.vlanToGuiText(myResourceBundle, (VlanInterface) item)};
        } else {
            titleText = new Object[] {GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle, item, true)};

        }
        return titleText;
    }

	private String getFirewallTitleText(PmBtsFirewallCounter item ) {
	    String titleText;

	    // Uses the same interface-prefix rule as the other counter titles, applied to the firewall
	    // counters title.
	    if (myControl.getEthernetDcnIface() != null) {
	        Object[] parentInterfaceName = getIeifTitleText((EthernetDcnIface) item.getAssociatedModelObject() );
	        titleText = parentInterfaceName[0].toString() + " " + myResourceBundle.getString("PmGui.PmMeasurementPropertyView_FirewallCountersTitle_Text");
	     } else {
	         titleText = myResourceBundle.getString("PmGui.PmMeasurementPropertyView_FirewallCountersTitle_Text");
	     }

	     return titleText;
	}
    /**
     * Always returns the plain firewall counters title, whatever the rule set is.
     */
    private String getFirewallTitleTextForLn(RmRuleSet item ) {
        String titleText;
        
       
         titleText = myResourceBundle.getString("PmGui.PmMeasurementPropertyView_FirewallCountersTitle_Text");
         
         return titleText;
    }
	
	private String getCACTitleText(PmCacCounter item) {
	    String titleText;
	    
	    // Uses the same interface-prefix rule, applied to the CAC counters title.
	    if (myControl.getEthernetDcnIface() != null) {
            Object[] parentInterfaceName = getIeifTitleText((EthernetDcnIface) item.getAssociatedModelObject() );
            titleText = parentInterfaceName[0].toString() + " " + myResourceBundle.getString("PmGui.PmMeasurementPropertyView_CacCountersTitle_Text");
            
         } else {
             titleText = myResourceBundle.getString("PmGui.PmMeasurementPropertyView_CacCountersTitle_Text");
         }
         
         return titleText;
	}
	
	
	
    /**
     * Returns null when the licence check passes. A warning panel is returned only when it fails.
     */
    private LicenceInfoPanel createLicencePanel(Object model) {
        
	    LicenceInfoPanel panel = null;
        if (!checkLicence(model)) {
            panel = new LicenceInfoPanel(myResourceBundle, "PmGui.PhbLicenceMissing_Text");
        } 
        return panel;
    }

    private PPanel createTitlePanel(Object model) {
        
        // The title label is always in the first row. The licence warning is added under it only
        // when createLicencePanel returns one.
        PPanel titlePanel = new PPanel(new MigLayout("ins 0 0 0 0"));

        // Add title label: e.g. interface information.
        myTabularViewLabel.setLabelType( ClientProperties.LABEL_TITLE );
        titlePanel.add( myTabularViewLabel, "wrap" );

        //  Add Licenses
        myLicencePanel = createLicencePanel(model);
        if (myLicencePanel != null) {
            titlePanel.add(myLicencePanel);
        }
        
        return titlePanel;
    }

    /**
     * Returns false only for a PHB model on an Ln product that has no PHB licence. All other cases
     * return true.
     */
    private boolean checkLicence(Object model) {
        
        if ( myControl.isPhbModel(model) && myControl.getMainControl().isLnProduct()) {
                return myControl.hasPhbLicence();
        } else {
            return true;
        }
    }	
	

    private JTable createPmMeasurementsTable( ) {
        
        
        // A table whose preferred width is the sum of its columns' preferred widths. It stretches
        // to fill the viewport when there is room and scrolls horizontally when there is not.
        JTable table = new JTable( myPmMeasurementsTableModel ) {
            
            public boolean getScrollableTracksViewportWidth() {
                
                if ( getParent( ) instanceof JViewport ) {
                    // The table fills the viewport width when the viewport is at least the
                    // preferred width minus one. For example, with columns of 120, 80 and 100 the
                    // preferred width is 300: a 299-pixel viewport still tracks, but 298 does not,
                    // so a horizontal scroll bar appears.
                    return  ( ( ( JViewport )getParent( )).getWidth( ) >= ( getPreferredSize( ).width -1 ));
                }
                
                return false;
            }
            
            public Dimension getPreferredSize( ) {
                
                int iPrefWidth = 0;
                
                for( int i = 0; i < getColumnModel( ).getColumnCount( ); i++ ) {
                    iPrefWidth += getColumnModel( ).getColumn( i ).getPreferredWidth( );                    
                }
                
                // The height comes from JTable. Only the width is replaced.
                Dimension prefSize = super.getPreferredSize( );
                prefSize.width = iPrefWidth;
                
                return prefSize;
            }      
        };
        
        // The header listener updates the header tooltip for whichever column is under the
        // pointer.
        table.getTableHeader( ).addMouseMotionListener( new PmTableMouseAdapter( ));        
        table.setAutoCreateColumnsFromModel( false );
        
        // The threshold renderer is used for Long columns only.
        table.setDefaultRenderer( Long.class, new PmMeasurementTableCellRenderer( myPmMeasurementsTableModel ));
        
        table.getTableHeader( ).setReorderingAllowed( false );

        table.setBorder( null );
        
        return table;
    }
	
	
    /**
     * Draws a cell on a red warning background only through its icon: Long values over threshold
     * get right alignment and the warning icon.
     */
    private class PmMeasurementTableCellRenderer extends PTableCellRenderer {
        
        private PmMeasurementTableModel myPmTableModel;
        
        
        protected PmMeasurementTableCellRenderer( PmMeasurementTableModel fmPmTableModel ) {       
            
            myPmTableModel = fmPmTableModel;
        }
        
        public Component getTableCellRendererComponent( JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column ) {
                     
            JLabel l = ( JLabel )super.getTableCellRendererComponent( table, value, isSelected,
                    hasFocus, row, column );                 
            
            if( value instanceof Long && myPmTableModel.isValueOverThreshold( column, row ) ) {
                
                l.setHorizontalAlignment( SwingConstants.RIGHT );                
                l.setIcon( myWarningIcon );
                
                return l;                                
            } 
            
            // The same label renders every cell, so the icon is cleared here. Without this, a
            // warning icon would carry over to later cells.
            l.setIcon( null );
            
            // Numbers are right-aligned, and all other values use leading alignment.
            if( value instanceof Number ) {
                l.setHorizontalAlignment( SwingConstants.RIGHT );                
            } else {
                l.setHorizontalAlignment( SwingConstants.LEADING );
            }
            
            return l;
        }
    }
    
    /**
     * Copy of the table model used for printing. A Long value over its threshold is returned as a
     * String with '*' appended, for example 1500 becomes "1500*".
     */
    private class PmPrintTableModel extends PmMeasurementTableModel {

        private static final char VALUE_OVER_THRESHOLD_MARKER = '*';
        
        
        public PmPrintTableModel( PmMeasurementPropertyControl theControl ) {
            
            super( theControl );
        }
        
        public Object getValueAt( int nRow, int nCol ) {

            Object value = super.getValueAt( nRow, nCol );            
            
            // add marker symbol to print-out if necessary
            if( nCol != 90
                    && nCol != 91 ) {
                
                if( value instanceof Long ) {
                    return isValueOverThreshold( nCol, nRow ) ? ( value.toString( )
                            + VALUE_OVER_THRESHOLD_MARKER ) : value;    
                }
            }
            
            return value;            
        }        
    }
	
    protected class PmTableMouseAdapter extends MouseMotionAdapter {
        
        public void mouseMoved( MouseEvent e ) {
            
            // The index is -1 when the pointer is not over a column. In that case the earlier
            // tooltip stays.
            int iColIndex = myPmMeasurementsTable.getTableHeader( ).getColumnModel( ).getColumnIndexAtX( e.getX( ));
            
            if( iColIndex != -1 ) {                
                myPmMeasurementsTable.getTableHeader( ).setToolTipText( myPmMeasurementsTableModel.getMeasurementColumnToolTip( iColIndex ));
            }
        }        
    }

    /**
     * Multi-line description label that ignores scroll requests.
     */
    protected class ChartDescriptionLabel extends PMultiLineLabel {
        
    	/**
    	 * Overridden to do nothing, so calls made on this label are not passed up to the enclosing
    	 * scroll pane and do not move it.
    	 */
    	public void scrollRectToVisible(Rectangle aRect){}
    }
}
