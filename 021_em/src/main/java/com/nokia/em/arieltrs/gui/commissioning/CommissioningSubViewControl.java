/*
 * Lazily builds the commissioning wizard the first time startWizardRequest is called, places it in
 * a panel that getCenterPanel hands out, and keeps the wizard bar's status text in step with the
 * main control's "state" events. The wizard controller field is the shared state: it stays null
 * until the wizard is started, and that decides what isWizardRunning reports and whether status
 * text can be set. activateNotify and getTrsModelRoot use the panel and the commissioning
 * controller, which are assigned only in startWizardRequest, so that call must come first.
 * doDestroy clears the wizard so that a later start builds a fresh one.
 */
package com.nokia.em.arieltrs.gui.commissioning;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.main.StateControlImpl;
import com.nokia.em.bts.trs.gui.properties.SubviewControlBase;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.wizard.PWizardEvent;
import com.nokia.em.poseidon.frameworks.wizard.PWizardListener;
import com.nokia.em.poseidon.gui.wizard.PWizardBar;
import com.nokia.em.poseidon.gui.wizard.PWizardView;
import com.nokia.em.sitemgr.gui.commission.CommissionController;
import com.nokia.em.sitemgr.gui.commission.CommissionWizards;
import com.nokia.em.sitemgr.services.commission.CommissionMode;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * Controller for the Commissioning subview at the main window.
 * Manages the commissioning wizard.
 * 
 */
public class CommissioningSubViewControl extends SubviewControlBase implements PropertyChangeListener {

    public static final String COMPONENT_NAME = "COMMISSIONINGGUI"; //$NON-NLS-1$

    // Commissioning main controller
    private CommissioningMainControl myCommissioningController;
    private JPanel myCommissioningPanel;
    private ResourceBundle myResourceBundle;
   

    private EmMainControlImpl myMainControl;
    
    /**
     * Stays null until startWizardRequest creates the wizard; propertyChange, activateNotify and
     * isWizardRunning all test this null state.
     */
    private CommissionController myPoseidonCommissioningController = null;
    
    /**
     * Creates a new CommissioningSubViewControl.
     * 
     * @param mainControl High-level controller for all subviews
     */
    public CommissioningSubViewControl(EmMainControlImpl mainControl) {
        super(mainControl);
        myMainControl = mainControl;
        // Status events from the main control arrive in propertyChange below.
        myMainControl.addStatusListener(this);
         
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }
        
    @Override
    public void doDestroy() {
        if (myCommissioningController != null) {
            
            myCommissioningController = null;
        }
         // Resetting this lets a later startWizardRequest pass its null check and create a new
         // wizard.
         myPoseidonCommissioningController = null;
         super.doDestroy();        
    }

    @Override
    public ModelOperation saveModelChanges() {
    	return myMainControl.saveModelChangesRequest(true, "");
    }

    /**
     * Starts the Commission Wizard
     */
    public void startWizardRequest() {
       
        // Creation happens only once; repeated requests reuse the existing wizard, panel and
        // listener.
        if ( myPoseidonCommissioningController == null ) {

            myCommissioningController = myMainControl.getCommissioningMainControl();
            myPoseidonCommissioningController = CommissionWizards.createWizard(CommissionMode.COMMISSIONING);
            myCommissioningPanel = new JPanel();
            // The wizard renders into this new panel, which the main window obtains through
            // getCenterPanel.
            myPoseidonCommissioningController.setParentContainer(myCommissioningPanel);
            
             // Only the standalone application gets the listener, so only there does going back or
             // cancelling refresh the action states.
             if( StateControlImpl.standAloneTrsApplication ) {       
            	   myPoseidonCommissioningController.addWizardListener (new WizardListener() );
             }            
        }

    }

    private class WizardListener implements PWizardListener{

		@Override
		public void nextNotify(PWizardEvent event) {
		}

		@Override
		public void previousNotify(PWizardEvent event) {
			cancelNotify(); // Going back is handled like a cancel
		}

		@Override
		public void cancelNotify() {
            // Queued on the event dispatch thread, so the action states are recomputed after the
            // events already pending there.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                	myMainControl.getActionFactory().updateActionStates();
                }
            });
		}

		@Override
		public void finishNotify() {
		}

		@Override
		public void activateNotify(PWizardEvent event) {
		}    	
    }
   
    
       public boolean isWizardRunning(){
    	   
           // Running means only that the wizard was created; finishing or cancelling it does not
           // reset the field, and only doDestroy does.
           if ( myPoseidonCommissioningController == null ){
    		   return false;
    	   }
           
           return true;
       }
  
    
    /**
     * Get the current Trs model root
     *
     * @return current Trs root model
     */
    public ModelRoot getTrsModelRoot() {
        // Throws NullPointerException if startWizardRequest has not yet assigned the commissioning
        // controller.
        return myCommissioningController.getModelRoot();
    }

    /**
     * Returns currently active commissioning main controller
     * 
     * @return Current commissioning main controller
     */
    public CommissioningMainControl getCommissioningMainControl() {
        return myCommissioningController;
    }       


   /**
    * Returns the center panel
    *
    * @return the center panel
    */
   public JPanel getCenterPanel() {
       return myCommissioningPanel;
   }

   @Override
   public boolean isModelForThisController(Object updatedModel) {

       // Always false, so this controller never claims an updated model.
       boolean returnMe = false;

       return returnMe;
   }

  
    @Override
    public void activateNotify() {
    	super.activateNotify();

        GuiHelper.hideBalloonHelp();
        // The panel is created in startWizardRequest, so activation expects the wizard to have
        // been started.
        myCommissioningPanel.requestFocusInWindow();                
      
        if (myPoseidonCommissioningController != null) {
            PWizardView wizardView = (PWizardView)myPoseidonCommissioningController.getView();
            PWizardBar wizardBar = wizardView.getWizardBar();
            // Same text rule as state 8 in propertyChange: snapshot mode gives "  - " plus the
            // localized snapshot text, and otherwise the text is cleared.
            wizardBar.setStatusText(
                    myMainControl.isSnapshotMode() ?
                        "  - " + myResourceBundle.getString("TaskViewHeadingBarStatusSnapshot_Text") :
                        ""); //$NON-NLS-1$
        }    
    }
  
    
    /**
     * Property change method from Instance listener
     *
     * @param evt
     */
    public void propertyChange(PropertyChangeEvent evt) {

        int state;
        boolean bSetViewMode = false;
        boolean bSetSnapshotStatus = false;
        
        if (null == evt) {
            return;
    }

        // Only "state" events are handled, and their new value must be an Integer or the cast
        // throws ClassCastException.
        if (evt.getPropertyName().equals("state"))
        {
            state = ((Integer) evt.getNewValue()).intValue();
            switch(state)
        {
        
                // States 1, 3 and 6 clear the status text, state 8 sets the snapshot text, and any
                // other value leaves the bar untouched.
                case 1:
                    bSetViewMode = true;
                    break;
                case 8:
                    bSetSnapshotStatus = true;
        break;

                // No break here, so state 3 falls through and is handled exactly like state 6.
                case 3:

                case 6:
                {
                    bSetViewMode = true;
                }
                break; 
                // Returns early, which skips both the wizard bar update and updateGuiState.
                case 14:
                    // No wizard bar or GUI update for this state
                    return;
                default:
                {
                    //Do nothing
                }
                break; 
                
            }// End of switch

            // Before the wizard exists, only the updateGuiState step below can run.
            if (myPoseidonCommissioningController != null)
            {
            PWizardView wizardView = (PWizardView) myPoseidonCommissioningController.getView();
            PWizardBar wizardBar = wizardView.getWizardBar();

                // For a new value of 8 the bar shows "  - " followed by the localized snapshot
                // text. For a value of 2 neither flag is set, so the bar keeps its text, but the
                // GUI refresh still runs.
                if (bSetSnapshotStatus) {
                String snapshotText = myResourceBundle.getString("TaskViewHeadingBarStatusSnapshot_Text");
            
                wizardBar.setStatusText("  - " + snapshotText);
                }
                else if ( bSetViewMode ) {
                    wizardBar.setStatusText(""); //$NON-NLS-1$
                }
            
                        
                      
            }

            // Set the sub view controller content
            if (isActive()) {
                // The refresh runs only while this subview is active.
                updateGuiState();
            }
            
        }        
        
    }

    

}
