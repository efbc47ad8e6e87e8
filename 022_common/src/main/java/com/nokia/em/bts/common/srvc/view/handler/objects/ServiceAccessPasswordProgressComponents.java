package com.nokia.em.bts.common.srvc.view.handler.objects;

import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;

import java.awt.Component;

import javax.swing.JButton;

/**
 * This POJO contains all the com.nokia.em.bts.common.srvc.view "progress related" components of the Service Access Password sub-tab.
 * 
 */
public class ServiceAccessPasswordProgressComponents 
{
   /**
    * Unlike the field components, none of these references is checked for null, so each getter can
    * return null.
    */
   private JButton mySendButton;
   private PLabel myProgressBarLabel;
   private ProgressController myProgressBarController;
   private Component myParentComponent;
   
   /**
    * Creates a new progress components POJO container instance
    * 
    * @param sendButton 
    *         The {@link JButton} that messages the transport of the outgoing message
    * @param progressBarLabel 
    *         The type {@link PLabel} that displays the progress state either by means of a simple text or progress bar over it.
    * @param parent 
    *         The {@link Component} parent component of the progress, preferably a JFrame or JDialog.
    */
   public ServiceAccessPasswordProgressComponents(JButton sendButton,
   		PLabel progressBarLabel,
   		ProgressController progressBarController,
   		Component parent)
   {
      // Stored as given; the parent is kept only for whoever reads it back through
      // getParentComponent.
      mySendButton = sendButton;
      myProgressBarLabel = progressBarLabel;
      myProgressBarController = progressBarController;
      myParentComponent = parent;
   }

   public JButton getSendButton() 
   {
      return mySendButton;
   }

   public PLabel getProgressBarLabel() 
   {
      return myProgressBarLabel;
   }
   
   public ProgressController getProgressBarController()
   {
   	return myProgressBarController;
   }

   public Component getParentComponent()
   {
   	return myParentComponent;
   }
}
