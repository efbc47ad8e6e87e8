package com.nokia.em.bts.common.srvc.view.handler.objects;

import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;

import java.awt.Component;

/**
 * This POJO contains all the com.nokia.em.bts.common.srvc.view components of the Service Access Viewport sub-tab.
 * 
 */
public class ServiceAccessSendComponent 
{
   private PLabel myProgressLabel;
	private ProgressController myProgressController;
	private PButton mySendButton;
	private PLabel myTextInfoLabel;
	private Component myParentComponent;
   
	/**
	 * Private constructor to enforce the use of the factory method to 
	 * instantiate this class
	 */
	private ServiceAccessSendComponent()
	{ /* Not implemented on purpose */}


	/**
    * Creates a new send components POJO container instance
    * 
    * @param progressLabel 
    *         The {@link PLabel} that represents the label associated with the
    *         {@link #myProgressController} component.
    * @param progressController
    *         The {@link ProgressController} component associated with the
    *         {@link #myProgressLabel} component.
    * @param sendButton 
    *         The send button displayed next to the progress component
    * <br> 
    * @return a new {@code ServiceAccessSendComponent} instance.
    */
   public static ServiceAccessSendComponent createInstance(PLabel progressLabel, 
   		PLabel textInfo, 
   		ProgressController progressController,
   		PButton sendButton, 
   		Component parent)
   {
   	/* Instantiate a new container. */
   	ServiceAccessSendComponent progressPojo = new ServiceAccessSendComponent();

   	/* Set operator instructions provision point. */
   	progressPojo.setTextInfoLabel(textInfo);

   	/* Set progress label */
   	progressPojo.setProgressLabel(progressLabel);

   	/* Set progress controller */
   	progressPojo.setProgressController(progressController);

   	/* Set send button */
   	progressPojo.setSendButton(sendButton);
   	
   	/* Set parent view panel */
   	progressPojo.setViewPanel(parent);

   	// The instance is filled only through its public setters, so every value passed in may be
   	// null; the setters stay public, so any field can be replaced later.
   	return progressPojo;
   }
   
	public PLabel getProgressLabel()
	{
		return myProgressLabel;
	}

	public void setProgressLabel(PLabel progressLabel)
	{
		this.myProgressLabel = progressLabel;
	}

	public ProgressController getProgressController()
	{
		return myProgressController;
	}

	public void setProgressController(ProgressController progressController)
	{
		this.myProgressController = progressController;
	}

	public PButton getSendButton()
	{
		return mySendButton;
	}

	public void setSendButton(PButton sendButton)
	{
		this.mySendButton = sendButton;
	}

	public PLabel getTextInfoLabel()
	{
		return myTextInfoLabel;
	}

	public void setTextInfoLabel(PLabel textInfoLabel)
	{
		this.myTextInfoLabel = textInfoLabel;
	}

	/**
	 * The name differs from the field it sets: the component stored here is the one
	 * getParentComponent returns.
	 */
	public void setViewPanel(Component viewPanel)
	{
		this.myParentComponent = viewPanel;
	}
	
	public Component getParentComponent()
	{
		return myParentComponent;
	}
}
