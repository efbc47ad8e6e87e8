package com.nokia.em.bts.common.srvc.view.handler.objects;

import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.models.ProgressBarModel;

import javax.swing.JButton;

/**
 * The container or POJO class for the Key File Configuration Table view
 * handler to hold its related components.
 *
 */
public class KeyFileConfigurationTableHandlerComponents
{
   /**
    * The {@link PPanel} POJO which is the com.nokia.em.bts.common.srvc.view panel
    * graphical container.
    */
   private final PPanel myViewPanel;

   /**
    * The {@link JButton} to set as the default button for the panel.
    */
   private final JButton mySendButton;

   /**
    * The Import {@link PButton} instance handled by this POJO.
    */
   private final PButton myImportButton;

   /**
    * The {@link PLabel} displaying either invitation to start a process of a message after
    * a successful is view the progress bar.
    */
   private final PLabel myProgressBarLabel;

   /**
    * The progress bar model which also plays the role of the progress operation controller.
    * The latter allow user to start, stop, and reset the progress bar.
    */
   private final ProgressBarModel myProgressBarModel;


   /**
    * Creates a new POJO container object to hold the Key File Configuration Table view
    * handler components.
    *  
    * @param viewPanel
    *        The {@link PPanel} hosting the Key File Configuration Table related components.
    * @param sendButton
    *        The {@link JButton} that serve as the default send button for the panel.
    * @param importButton
    *        An {@link PButton} that when clicked opens a file choosing dialog so that operator 
    *        can select a transfer file of format which is consumable by Key File Configuration Table. 
    * @param progressLabel
    *        The {@link PLabel} that displays the operation progress status, such as in progress, failed or completed.
    * @param progressBarModel
    *        The {@link ProgressBarModel} modeling object associated with the progress bar UI component.
    */
   public KeyFileConfigurationTableHandlerComponents(PPanel viewPanel, 
                                                     JButton sendButton, 
                                                     PButton importButton, 
                                                     PLabel progressLabel,
                                                     ProgressBarModel progressBarModel)
   {
      // All five references are stored as given; no null checks are made here.
      myViewPanel = viewPanel;
      mySendButton = sendButton;
      myImportButton = importButton;
      myProgressBarLabel = progressLabel;
      myProgressBarModel = progressBarModel;
   }

   public PPanel getViewPanel()
   {
      return myViewPanel;
   }

   public JButton getSendButton()
   {
      return mySendButton;
   }

   public PButton getImportButton()
   {
      return myImportButton;
   }
   
   public PLabel getProgressLabel()
   {
      return myProgressBarLabel;
   }

   public ProgressBarModel getProgressBarModel()
   {
      return myProgressBarModel;
   }
}
