/*
 * Hosts the antenna wizard window: it sizes and centres the frame, makes Next the default button,
 * and maps the controller's current step index to a help topic. Closing asks for confirmation
 * unless the step index is one past the number of wizard panels. After any close the controller is
 * reset to step 1, so the wizard reopens at the first page. Public setters let page code enable or
 * disable the shared navigation buttons.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.Dimension;

import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.apache.log4j.Logger;


public final class AntennaWizardView extends WizardView {
   
   /**
    * Supplies the window title and the texts of the cancel dialog.
    */
   private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
   
   private JFrame managerView;
   
   /**
    * One-based step indexes, compared with the controller's getCurrentStepIndex.
    */
   private static final int ADDRESS_SETTING_PAGE_INDEX      = 1;
   private static final int LOCAL_CELL_RESOURCES_PAGE_INDEX = 2;
   private static final int ANTENNA_SETTINGS_PAGE_INDEX     = 3;
   private static final int SEND_PARAMETERS_RCU_PAGE_INDEX  = 4;
   private static final int COMMISSIONING_REPORT_PAGE_INDEX = 5;

   protected static final int WIDTH = 700, HEIGHT = 600;

   protected static final int MAX_LEN_LCR_ID = 9;

   /**
    * c must be an AntennaWizardController, because the cast happens outside the try. Failures in
    * initThis are only logged.
    */
   public AntennaWizardView(Controller c, JFrame manView) {
      super(c, manView);
      this.myController = (AntennaWizardController)c;
      this.managerView = manView;
      try {
         initThis ();
      }
      catch (Exception e) {
         Logger.getLogger(AntennaWizardView.class).error("Initialization failed. ", e);
      }
   }

   protected final JFrame getMainView() {
      return managerView;
   }

   public void raiseStartEvent() {
      StaticInfo.addEvent("AntennaWizardStarted_Event");
   }

   /**
    * An unrecognised step leaves the target id empty, and that empty id is still passed to
    * showHelp.
    */
   protected void helpButton_actionPerformed() {
      String TargetID="";
      switch(myController.getCurrentStepIndex()) {
         case ADDRESS_SETTING_PAGE_INDEX:
            TargetID="BTS_RealTiltWizard_AddressSettings";
            break;
         case LOCAL_CELL_RESOURCES_PAGE_INDEX:
            TargetID="BTS_RealTiltWizard_LocalCellResources";
            break;
         case ANTENNA_SETTINGS_PAGE_INDEX:
            TargetID="BTS_RealTiltWizard_AntennaSettings";
            break;
         case SEND_PARAMETERS_RCU_PAGE_INDEX:
            TargetID="BTS_RealTiltWizard_SendParameterstoRCU";
            break;
         case COMMISSIONING_REPORT_PAGE_INDEX:
            TargetID="BTS_RealTiltWizard_CommissioningReport";
            break;
         default:
            break;
      }
      ((PHelp)PoseidonRuntime.getRuntime().getService(PHelp.class)).showHelp(this,TargetID);
   }

   /**
    * Focus starts on Previous when it is enabled, otherwise on Next, for example on the first
    * page.
    */
   protected final JComponent getFirstFocusableComponent() {
      return previousButton.isEnabled() ? (JComponent)previousButton : (JComponent)nextButton;
   }

   protected final void previousButton_actionPerformed() {
      super.previousButton_actionPerformed();
      // After stepping back, focus moves to the component that follows Previous in the focus
      // order.
      FocusManager.getCurrentManager().focusNextComponent(previousButton);
   }

   protected void nextButton_actionPerformed(){
      super.nextButton_actionPerformed();
   }

   protected final void closeButton_actionPerformed() {
      // With 5 panels, step index 6 closes without a prompt, and any lower index asks first.
      if (myController.intCurrentStepIndex - 1 == myController.wizardPanels.size())
         closeButton_actionPerformed(false);
      else
         closeButton_actionPerformed(true);
   }

   protected final void closeButton_actionPerformed (boolean blnConfirm) {
      if (blnConfirm){
         String title = myRB.getString("AntennaWizardTitle_Text");
         String text =  myRB.getString("CancelCommissioning_Text");
         String message = myRB.getString("AntennaWizardCancelNotice_Text");
         String [] buttons = new String [] {"AntennaWizardCancelDialog_yesbutton", "AntennaWizardCancelDialog_nobutton"};
         // The dialog returns the key of the button pressed; any result other than the yes key
         // leaves the wizard open.
         String strReturn = StaticDialogs.getConfirmationDialog(title, text, message, buttons, 1, null);
         if (strReturn.equals("AntennaWizardCancelDialog_yesbutton")){
            setVisible(false);
            // Resetting to the first page means the next opening starts from address settings.
            myController.setCurrentStepIndex(ADDRESS_SETTING_PAGE_INDEX);
            StaticInfo.addEvent("ASCU_CommissioningCancelled_Event");
         }
      }
      else{
         setVisible(false);
         myController.setCurrentStepIndex(ADDRESS_SETTING_PAGE_INDEX);
      }
   }

   protected final void setNextButtonEnabled(boolean booEnable) {
      nextButton.setEnabled(booEnable);
   }

   protected final void setPreviousButtonEnabled(boolean booEnable) {
      previousButton.setEnabled(booEnable);
   }

   protected final void setCancelButtonEnabled(boolean booEnable) {
      closeButton.setEnabled(booEnable);
   }

   /**
    * The minimum size equals the initial 700x600 size, and the window is centred only after sizing
    * because the location depends on the size. Next is the default button, so Enter advances the
    * wizard.
    */
   private final void initThis () throws Exception{
      setTitle(myRB.getString("AntennaWizardTitle_Text") + " - ");
      setResizable(true);
      setSize(WIDTH, HEIGHT);
      setMinimumSize(new Dimension (WIDTH, HEIGHT));
      setLocation(Tools.getCenterLocation(this));
      addButtonsToButtonPanel(null);
      getRootPane().setDefaultButton(nextButton);
   }
}
