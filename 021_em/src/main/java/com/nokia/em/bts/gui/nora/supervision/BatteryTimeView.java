/*
 * Builds and shows the modal option-pane dialogs for the battery backup time query.
 * batteryDialogView holds the dialog now on screen so that the next step or destroy can dispose
 * it. showQueryingTime shows a waiting message. showRemainingTime replaces it with the remaining
 * time or an error and sends an event for the outcome. getDialog builds each dialog with a single
 * localized close button.
 */
package com.nokia.em.bts.gui.nora.supervision;

import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class BatteryTimeView 
{
   /** 
    * static final variables
    */
   private static final int INFORMATION = 0;
   private static final int ERROR = 1;
   
   /** 
    * my resource bundle for view
    */
   private final ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
   
   private JDialog batteryDialogView;

 
   /** 
    * Default constructor
    */
   BatteryTimeView() 
   {
   }
   
  
   protected final void showQueryingTime(JFrame frame) {      
      batteryDialogView = getDialog(frame, myRB.getString("batteryTime_Title"), 
               myRB.getString("batteryTimeWait_Header"), 
               myRB.getString("batteryTimeWait_Text"), INFORMATION);
      batteryDialogView.setVisible(true);
   }
   
   protected final void showRemainingTime(JFrame frame, int timeLeft) {
      // Relies on showQueryingTime having already set batteryDialogView; the waiting dialog is
      // closed before the result dialog is built.
      batteryDialogView.dispose();     

      final StringBuffer buffer = new StringBuffer(60);
      int messageType = INFORMATION;
      String header = myRB.getString("batteryTimeLeft_Header");
      String eventName = myRB.getString("BatteryBackupTimeLeft_Event");
      
      // A negative timeLeft is reported as a failure: for -1 the error header and text are used
      // and the failed event string goes to Tools.replaceString with "-1". For 45 the text is the
      // batteryTimeLeft_Text string followed by " 45".
      if (timeLeft < 0) {
         messageType = ERROR;  
         eventName = myRB.getString("BatteryBackupTimeLeft_Failed");
         buffer.append(myRB.getString("batteryTimeError_Text"));
         header = myRB.getString("batteryTimeError_Header");
      }
      else {
         buffer.append(myRB.getString("batteryTimeLeft_Text"));
         buffer.append(" ").append(String.valueOf(timeLeft));
      } 
      Tools.sendEvent(Tools.replaceString(eventName, String.valueOf(timeLeft)));
      
      batteryDialogView = getDialog(frame, myRB.getString("batteryTime_Title"), header, buffer.toString(), messageType);
      batteryDialogView.setVisible(true);
   }
   
   public final JDialog getDialog(JFrame frame, String title, String header, String text, int type) 
         throws IllegalArgumentException {
      // The header may be null; only title and text are checked.
      if (title == null || text == null) 
         throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
      
      JOptionPane informatrionOptionPane;   
      final JButton closeButton = new JButton();
      closeButton.setName("CloseButton");
      
      Localizer localizer = LocalizerRegistry.lookup("swing");
      localizer.setResourceBundle(myRB);
      localizer.localizeObjectHierarchy(new SwingHierarchyIterator(closeButton));
      
      final Object[] options = {closeButton};
      
      // An array message makes the option pane show header and text on separate lines.
      String[] msg = {header, text};
      int msgType = JOptionPane.INFORMATION_MESSAGE;
      if(type == ERROR)
         msgType = JOptionPane.ERROR_MESSAGE;
      informatrionOptionPane = new JOptionPane(msg, msgType, JOptionPane.DEFAULT_OPTION, null, options, options[0]);
      
      closeButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // The custom button does not close the pane by itself; setting the value is what hides
            // the dialog made by createDialog.
            informatrionOptionPane.setValue(closeButton);
         }
      });
      
      return informatrionOptionPane.createDialog(frame, title);      
   }

   public void destroy() {
      batteryDialogView.dispose();
   }
   
   
}
