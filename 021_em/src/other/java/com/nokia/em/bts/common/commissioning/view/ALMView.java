package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * View for displaying the ALM page in the commissioning
 * wizard and editing configuration data.
 */
@SuppressWarnings("serial")
public class ALMView extends PageView {
    /** UI title label */
    private PLabel myTitleLabel;
    /** Detected Antennas table */
    private PEditTable myManagementTable;
    /** Container panel */
    private PPanel myMainPanel;

    /**
     * Creates view.
     * @param aController Associated controller for this view.
     * @param aModel Page model that is associated with this view.
     */
    public ALMView(Controller aController, PageModel aModel) {
        super(aController, aModel);
    }

    /**
     * Builds GUI components.
     * 
     */
    @Override
    public void buildUI() {

        myMainPanel = new PPanel(new MigLayout());

        myTitleLabel = PLabel.createTitle(
        		myRB.getString("ALM.Title_Text"));            

    	myManagementTable = 
            new PEditTable(getModel().getTableModel());
        //table does not allow customizing columns by changing the column order
        myManagementTable.getTableHeader().setReorderingAllowed(false);
        //table does not allow multiple selection
        myManagementTable.setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
        //Enable focus traversal keys on the table
        myManagementTable.setFocusTraversalKeysEnabled(true);
        //add selection handler on the table
        myManagementTable.getSelectionModel().addListSelectionListener(
               new ALMTableSelectionHandler());
        
        createTableColumns();

        //Set title text on the titlepanel
        setInfoText(myRB.getString("ALM.TitleInfo_Text"));

        //Lay out GUI components
        layoutUI();

        //Localize widgets
        Localizer localizer = 
            LocalizerRegistry.lookup("swing");
        // Localization runs after layoutUI so that every widget already added to this view is
        // included in the walk.
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }
    
    /**
     * Populates table columns.
     */
    private void createTableColumns() {
    	// Column 0 is sized from its longest cell text, while columns 1 to 3 are sized from their
    	// header texts.
    	String longestComponent = 
    		Tools.getLongestStringInColumn(myManagementTable, 0);
        //Min width for table columns are set but last column does not have maximum width
        TableColumn unit = myManagementTable.getColumnModel().getColumn(0);
        int unitWidth = Tools.getStringWidth(getFont(), longestComponent);
        // A 20% margin is added to the measured width, for example 100 pixels gives a minimum of
        // 120.
        unit.setMinWidth((int)Math.ceil(unitWidth * 1.2));
        TableColumn communication = myManagementTable.getColumnModel().getColumn(1);
        int commuWidth = Tools.getStringWidth(getFont(), myRB.getString("ALM.TableHeaderCommunication_Text"));
        communication.setMinWidth((int) Math.
        		ceil(commuWidth * 1.2));
        TableColumn voltage=myManagementTable.getColumnModel().getColumn(2);
        int voltageWidth = Tools.getStringWidth(getFont(), myRB.getString("ALM.TableHeaderVoltage_Text"));
        voltage.setMinWidth((int) Math.
        		ceil(voltageWidth * 1.2));
        TableColumn devices=myManagementTable.getColumnModel().getColumn(3);
        int devicesWidth = Tools.getStringWidth(getFont(), myRB.getString("ALM.TableHeaderDetectedDevices_Text")); 
        // The detected devices column gets double its header width, for example 80 pixels gives
        // 160.
        devices.setMinWidth((int) Math.
        		ceil(devicesWidth * 2.0));
 
    }

    /**
     * Perform layout of the GUI components.
     */
    private void layoutUI() {
    	
        myMainPanel.add(myTitleLabel,"span,gapbottom 6");
    	// The header is added to the panel by itself because the table is not placed in a scroll
    	// pane, which would otherwise show it.
    	myMainPanel.add(myManagementTable.getTableHeader(),"wrap 0");
        myMainPanel.add(myManagementTable,"wrap");

        add(myMainPanel, BorderLayout.CENTER);        
    }
    
    @Override
    public ALMModel getModel() {
        return (ALMModel) super.getModel();
    }

    @Override
	public void activated() {
		//NOP, this view does not have any special handling for refreshing 
		//the page
		
	}
  
	@Override
	public void initData() {
		//NOP, this view does not have any special initialization for the UI
		
	}

	/**
	 * Inherited method.
	 * <br><br>
	 * Validates page user inputs that have been given
	 * through this {@link PageView}<br>
	 * 
	 * The user is notified about antennas that have a
	 * communication conflict.
	 * 
	 * @return {@link ValidationResult} notify result listing the
	 *         conflicting antennas, otherwise an ok result
	 */
	@Override
	public ValidationResult validateUserInput() {	
	
		List communicationConflictAntennas=getModel().
		        getCommunicationConflictAntennas();
		
	    // The names are joined as "A, B and C": commas between items, the localized "and" before
	    // the last, and a single name on its own.
	    if (communicationConflictAntennas.size()>0) {
	    	StringBuilder sb=new StringBuilder();
	    	sb.append(communicationConflictAntennas.get(0));
	    	
	    	int size=communicationConflictAntennas.size();
	    	
	    	for (int i=1;i<size;i++) {
	    		if (size-1>i) {
	    			sb.append(", ");
	    		}	    		
	    		else { 
	    			// This is always true inside the loop, since the loop only runs when size is
	    			// at least 2.
	    			if (size!=1) {
	    				sb.append(" "+myRB.getString("ALM.and_Text")+" ");
	    			}
	    		}
	    		sb.append(communicationConflictAntennas.get(i));
	    	}	    		    	

	    	// A notify result is returned rather than an error, with a continue button, so the
	    	// user can proceed despite the conflicts.
	    	return ValidationResult.createNotifyResult(
	    			myRB.getString("ALM.DetectedUnitTitle"), 
	    			myRB.getString("ALM.DetectedUnitHeadLine"), 
	    			TextUtils.format("ALM.DetectedUnitText", sb.toString()), 
	    			"ALM.ContinueButton");	    	
	    }
		
	    return ValidationResult.createOkResult();
	}
	
    /**
     * Handler for antenna table selections.
     */
    private class ALMTableSelectionHandler implements ListSelectionListener {
        /**
         * Inherited method.
         * @param e ListselectionEvent selection event 
         */
        public void valueChanged(final ListSelectionEvent e) {
        	// Intermediate events during a drag are ignored; only the final selection is passed to
        	// the model.
        	if (e.getValueIsAdjusting()) {
        		return;
        	}
        	
			//get selected row index
			int selectedRow = myManagementTable.getSelectedRow();
			// -1 means nothing is selected, as after a clear, and is not passed to the model.
			if (selectedRow==-1) {
				return;
			}
			
			getModel().setSelectedAntenna(selectedRow);
        }
    }
	
}
