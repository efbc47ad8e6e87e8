package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.ControllerEvent;
import com.nokia.em.poseidon.frameworks.mvc.ControllerListener;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * This view provides access to managers with SCF file save functionality.
 * These managers are shown in a table from which user can select one or view
 * more detailed information about the manager. User can also select "Create"
 * button to start the manager in SCF mode.
 * 
 */
public class CLSCFView extends CLSubView implements ControllerListener
{
    private static final int NUMBER_OF_STEPS_IN_VIEW = 7;
    
	// Holds manager table
	private CLManagerTable myCLManagerTable;

	// Label that shows selected managers name and version
	private PLabel myManagerInfoTitleLabel;

    // Holds functionality info (Editable)
    private JTextArea myManagerInfoTextArea;
    
    // Defines what is currently shown in info panel location
    protected final static int SHOWS_MANAGER_DETAILS = 101; 
    
    // Loggers
    private Logger myLogger = null;
    
    /**
	 * Constructor. Creates and inits managers view.
	 * 
	 * @param controller
	 *            Reference to manager controller
	 * @param mainController Main controller
	 */
    public CLSCFView(
        CLSCFController controller,
        CLMainController mainController)
    {
        // Call parent constructor
        super(controller, mainController);
        // The step count is given to the parent before init builds the view.
        super.setNumberOfStepsInView(NUMBER_OF_STEPS_IN_VIEW);

        // Register this view to the controller
        controller.addControllerListener(this);
        
        myLogger = Logger.getLogger(getClass());
        
        // Init view
        init();

        // Enable components by default
        setInputComponentsEnabled(true);
    }

    public void addNotify()
    {
        super.addNotify();
    }
    
    
    /**
	 * This method is used for refreshing the Managerview according to if
	 * changes are made in the CLModel (flags, managers) or EventLauncherSettings (main dialog size etc.) outside the dialog. 
	 * NOTE: There are 2 types of events: NOTIFY_MODEL and UPDATE_UI
	 * This method is called only from views whom has been registered to the specific controller which fired the event in question.
	 * 
	 * @param event
	 *            - CLControllerEvent
	 */
    public void processCLControllerEvent(CLControllerEvent event)
    {
        // Reveal UI
        if (event.getType().equals("update_ui"))
        {
            // Does not matter in which view we are.
            setInputComponentsEnabled(true);
            // An update_ui event re-enables the inputs and clears a state-2 panel even when this
            // view is hidden, so hidden views are reset too.
            if (myInformationPanelCurrentlyShows == 2)
                clearInformationPanel();
        }
        
        // Do nothing if view is not visible
        if (myIsVisibleView == false)
            return;
        
        // Call parent's method
        super.processCLControllerEvent(event);

        
        if (event.getType().equals("update_ui")) {
            // After a UI update, the selected manager's details are shown again unless the panel
            // is in state 2, which is cleared instead.
            if (myInformationPanelCurrentlyShows != 2 && myCLManagerTable.getSelectedRow() >= 0)
                showManagerInformation();
            else if (myInformationPanelCurrentlyShows == 2) {
                clearInformationPanel();
                setInputComponentsEnabled(true);
            }
        }
        else if (event.getType().equals("cancelled") &&
            myCLManagerTable.getSelectedRow() >= 0) {
            // After a cancel, the selected manager's details come back so the panel does not stay
            // empty.
            showManagerInformation();
        }
    }

    /**
     * Updates error information.
     */
    public void updateError(ErrorInfo errorInfo)
    {
        // Do nothing if view is not visible.
        if (myIsVisibleView == false)
        {
            return;
        }
        
        // Call parent's method
        super.updateError(errorInfo);
        
        // Re-enable inputs when no troubleshoot functions are available
        if (isVisible() && (errorInfo != null))
        {
            // An empty troubleshoot-function string means no follow-up action is available, so
            // both this view and the main view buttons are enabled again. A null string does not
            // match and leaves them as they are.
            if ("".equals(errorInfo.getTroubleshootFunctions()))
            {
                setInputComponentsEnabled(true);
                myMainController.setMainviewButtonsEnabled(true);
            }
        }
    }
    
    /**
     * Constructs the view.
     */
    protected void init()
    {
    	// Add header- layout constraints doesn't allow use of addHeaderComponent method
		PLabel headerLabel = new PLabel();
		Object arguments[] = {null};
		// The header text takes the short name of the newest registered manager. This assumes the
		// registry returns a non-null newest manager when the view is built.
		arguments[0] = ManagerRegistry.getInstance().getNewestManager().getShortName();
        headerLabel.setText(MessageFormat.format(myResourceBundle.getString("CLAboutView.Header_Text"), arguments));
        headerLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    	myInputPanel.add(headerLabel, "wrap, gapleft 6");
    	
        // Create table model
        PTableModelSorter sorterModel = createManagerTableModel();
        
        // Create table with sorter model
        myCLManagerTable = new CLManagerTable(sorterModel);
        myCLManagerTable.setName("managerVersionTable");
        myCLManagerTable.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // A selection of -1 means nothing is selected, so the details are cleared and
                // Create is disabled before any row lookup can run with an invalid index.
                if (myCLManagerTable.getSelectedRow() == -1)
                {
                    clearInformationPanel();
                    myActionButton.setEnabled(false);
                    return;
                }
                int intCellIndex = myCLManagerTable.getSelectedRow();
                // The details are shown only once the selection settles (not while it is still
                // adjusting) and only when the panel is not in state 2, so an in-progress state is
                // not replaced.
                if (intCellIndex >= 0 &&
                    myInformationPanelCurrentlyShows != 2 
                    && e.getValueIsAdjusting() == false)
                {
                    showManagerInformation();
                }
                // This second check covers selection events where no row remains selected, leaving
                // Create disabled and the panel empty.
                if (myCLManagerTable.getSelectedRowCount() == 0)
                {
                    myActionButton.setEnabled(false);
                    clearInformationPanel();
                }
            }
        });
        
        // Add managers table in the scroll panel
        JScrollPane managerTableScrollPane = new JScrollPane(myCLManagerTable);

        // White table background
        managerTableScrollPane.getViewport().setBackground(Color.WHITE);
        managerTableScrollPane.setOpaque(false);
        // A width of 1 lets the growx constraint decide the width, while 305 fixes the table's
        // preferred height.
        managerTableScrollPane.setPreferredSize(new Dimension(1, 305));
        
        myInputPanel.add(managerTableScrollPane, "wrap, growx");

        myCLManagerTable.doLayout();

        

        // By default disable action button
        myActionButton.setMnemonic(myResourceBundle.getMnemonic("CLSCFView.Create_Mnemonic"));
        myActionButton.setName("CLSCFView.Create");
        myActionButton.setEnabled(false);
        myActionButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // getSelectedManager reads the selected row, so it is only asked for when a
                // manager is actually selected.
                if (getSelectedManager() != null)
                {
                    // Inputs and the table stay disabled until an update_ui or error event
                    // re-enables them.
                    setInputComponentsEnabled(false);
                    myCLManagerTable.setEnabled(false);
                    myLogger.info("Create scf file action selected");
                    myMainController.startManagerForSCFFileCreation(getSelectedManager());
                }
            }
        });
        myActionButton.addKeyListener(new KeyAdapter()
        {
        	/**
        	 * When enter button is pressed -> do the action
        	 */
			public void keyTyped(KeyEvent e)
			{
				// Enter typed on the focused button starts the same SCF creation as a click.
				if(e.getKeyChar()=='\n') {
					if (getSelectedManager() != null)
					{
						setInputComponentsEnabled(false);
						myLogger.info("Create scf file action selected");
						myMainController.startManagerForSCFFileCreation(getSelectedManager());
					}
				}
			}
        });

        // Label that shows managers name and version in information panel
        myManagerInfoTitleLabel = new PLabel(myResourceBundle
            .getString("CLSCFView.ManagerInfoTitle_Text"));

        // Text area that shows additional info in information panel
        myManagerInfoTextArea = new JTextArea();
       
        // Localizer
        Localizer localizer = LocalizerRegistry.lookup("swing");
        // Localization runs last so it reaches every component added above.
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
	 * Creates table model containing all Manager names and versions that
	 * supports selected function.
	 * 
	 * @return Manager table model
	 */
    private PTableModelSorter createManagerTableModel()
    {
        CLManagerTableModel managerTableModel = new CLManagerTableModel();

        // Ask manager registry for the managers that support SCF file
        // creation.
        List<ManagerInfoProvider> managerInfoList = ManagerRegistry
            .getInstance().getManagersThatSupportFunc(
                "scf");
 
        // Remove managers that are hidden.
        List<ManagerInfoProvider> toBeRemoved = new ArrayList<ManagerInfoProvider>();
        // Hidden managers are collected first and removed in a second loop. Removing them inside
        // the for-each loop would throw ConcurrentModificationException.
        for(ManagerInfoProvider m : managerInfoList) {
        	if(m.isHidden())
        		toBeRemoved.add(m);
        }
        for(ManagerInfoProvider m : toBeRemoved) {
        	managerInfoList.remove(m);
        }
        
        // Set the list to table model
        managerTableModel.setData(managerInfoList);

        // The view works on the sorter; getSelectedManager maps the sorted rows back through it.
        PTableModelSorter sorter = new PTableModelSorter(managerTableModel);
 
        // Sort model
        UIUtils.doSort(sorter);

        return sorter;
    }
    
    /**
     * Set input components enabled or disabled
     */
    protected void setInputComponentsEnabled(boolean enable)
    {
    	// Nothing changes when no row is selected, so Create cannot be enabled without a manager.
    	// Cancel is always set to the opposite of the other inputs.
    	if(myCLManagerTable.getSelectedRow() != -1) {
	        myActionButton.setEnabled(enable);
	        myCancelButton.setEnabled(!enable);
	        myCLManagerTable.setEnabled(enable);
    	}
    }
    
    /**
     * This method is used to show selected manager information when info panel
     * indicates it's showing updating information
     */
    private void showManagerInformation()
    {
        if (!isVisibleView())
        {
            return;
        }
        Runnable showManagerInformationEventDispatchThread = new Runnable()
        {
            public void run()
            {
                myActionButton.setEnabled(true);
                // This runs later on the dispatch thread, so it assumes a row is still selected
                // when it executes.
                String managerDescription = getSelectedManager().getFunctionDesc("scf");
                
                // With no scf description there is nothing to show, so the panel is cleared;
                // Create was already enabled above.
                if (managerDescription==null || managerDescription.length()==0)
                {
                    clearInformationPanel();
                    return;
                }

                // Remove all components from info panel
                clearInformationPanel();

                // Set information text
                myManagerInfoTextArea.setText(managerDescription);

                // Create information panel with manager name + version and
                // functionality info
                CLInfoPanel panel = new CLInfoPanel(myManagerInfoTitleLabel,
                    myManagerInfoTextArea);
                // The height 205 keeps the details panel from collapsing. The width of 1 is left
                // to growx.
                panel.setMinimumSize(new Dimension(1, 205));

                // The panel state is updated before the panel is added so that later events see
                // the details as shown.
                myInformationPanelCurrentlyShows = SHOWS_MANAGER_DETAILS;
                myInformationPanel.add(panel, "growx");

            }
        };
        // invokeLater queues the panel changes on the Swing event thread, which also lets a
        // pending selection change finish first.
        SwingUtilities.invokeLater(showManagerInformationEventDispatchThread);
    }

    /**
     * Returns manager info provider for currently selected manager.
     * 
     * @return Manager info provider for currently selected manager
     */
    private ManagerInfoProvider getSelectedManager()
    {
        ManagerInfoProvider info = null;
        PTableModelSorter sorter = (PTableModelSorter) myCLManagerTable
            .getModel();
        CLManagerTableModel model = (CLManagerTableModel) sorter
            .getWrappedModel();
        // The selected row is in sorted order; getOriginalIndex converts it to the wrapped model's
        // index. Example: if sorted row 0 is original row 3, the manager at index 3 is returned.
        info = model.getDataAt(sorter.getOriginalIndex(myCLManagerTable
            .getSelectedRow()));

        return info;
    }

	/**
	 * This method is invoked to inform the views that assigned model has been
	 * changed.
	 * 
	 * @param event -
	 *            the event to be processed
	 */
	public void processControllerEvent(ControllerEvent event) {
		 // Create table model
        PTableModelSorter sorterModel = createManagerTableModel();
        // The model is rebuilt from the registry on every model change, so the list of managers
        // and which ones are hidden stay current. Column widths have to be set again after
        // setModel.
        myCLManagerTable.setModel(sorterModel);
        myCLManagerTable.initColumnWidths();
        revalidate();
        repaint();
	}
}
