package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ne3sserverconfigure.NE3SIPServerConfigureView;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ACNonOpBackhaulParamsView;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ACNonOpBackhaulParamsViewUpdater;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Controller for the non-operational backhaul parameters dialog. BTS requests go to the model,
 * file import and export go to the XML handler, and the NE3S server list is edited in a sub-view
 * this controller creates.
 */
public class ACNonOpBackhaulParamsController
   extends ControllerBase
   implements BTSExecutable
{
   /**
    * Logger.
    */
   private Logger myLogger = Logger.getLogger(this.getClass());
   
   /**
    * Reference to model.
    */
   private ACNonOpBackhaulParamsModel myACNonOpBackhaulParamsModel;

   /**
    * Handles the IO with the disk.
    */
   private ACNonOPBackhaulParamsXmlHandler myFileHandler;
   
   /**
    * A list of listeners who will be notified when user do something in the dialog.
    */
   private List<ACNonOpBackhaulParamsActionListener> myActionListeners = new ArrayList<ACNonOpBackhaulParamsActionListener>();

   private NE3SIPServerConfigureView mySubView;
   public ACNonOpBackhaulParamsController(ACNonOpBackhaulParamsModel model, ACNonOPBackhaulParamsXmlHandler fileHandler) 
   {
      myACNonOpBackhaulParamsModel = model;
      myFileHandler = fileHandler;
      
      // getView() is called while the constructor is still running, so the updater gets whatever
      // view the base class holds at that point. A view set later through setView is not
      // registered here.
      myFileHandler.addACNonOpBackhaulParamsXmlHandlerListener(
            ACNonOpBackhaulParamsViewUpdater.getInstance((ACNonOpBackhaulParamsView)getView()));
      
      // The sub-view is created once per controller and keeps a reference to it, so every NE3S
      // dialog opened from this controller shares one table model.
      mySubView = new NE3SIPServerConfigureView(this);
   }

	public void execute() 
	{
		// Execution needs a view that was set beforehand. Without one, an IllegalAccessError is
		// thrown instead of showing nothing.
		if (myView == null) 
		{
			throw new IllegalAccessError("Can't execute without a view instance");
		}

		setVisible(true);
	}

	public void setView(View view) 
	{
		// The base class stores the view first. Only a view of the dialog type gets its layout
		// built, and other View types are just stored.
		super.setView(view);
		if (view instanceof ACNonOpBackhaulParamsView) 
		{
			((ACNonOpBackhaulParamsView) view).initializeAndLayoutDialog();
		}
	}
       
   /**
    * @see ACNonOpBackhaulParamsModel#requestBackhaulParamsFromBTS
    * @param shouldRetry
    */
   public void requestBackhaulParamsFromBTS(boolean shouldRetry)
   {
      myACNonOpBackhaulParamsModel.requestBackhaulParamsFromBTS(shouldRetry);
   }
   
   /**
    * @see ACNonOpBackhaulParamsModel#updateBackhaulParamsToBTS
    * @param bean
    */
   public void updateBackhaulParamsToBTS(ACNonOpBackhaulParamsBean bean)
   { 
      myACNonOpBackhaulParamsModel.updateBackhaulParamsToBTS(bean);
      // Listeners hear about the update only after the model has accepted the request. If the
      // model call throws, they are never notified.
      notifyUpdateStarted();
   }
   
   /**
    * Notifies listeners that sending started.
    */
   private void notifyUpdateStarted()
   {
      for (ACNonOpBackhaulParamsActionListener listener : myActionListeners)
      {
         listener.sendingStarted();
      }
   }
   
   /**
    * Calls model.clearAndRestart(boolean,boolean,boolean,boolean)
    *    - clears the selected parameters in BTS and triggers the reboot procedure.
    * @param site_id_checked : boolean "clear Call Home Settings"
    * @param security_checked : boolean "clear IPSec settings"
    * @param non_op_checked : boolean "clear Backhaul Parameters"
    * @param ac8021x_checked : boolean "clear AC 8021X settings"
    */
   public void clearAndRestart(boolean site_id_checked, boolean security_checked, 
         boolean non_op_checked, boolean ac8021x_checked)
   {
      myACNonOpBackhaulParamsModel.clearAndRestart(site_id_checked, security_checked, non_op_checked, ac8021x_checked);
      // Listeners are told after the model call, the same order used for sending.
      notifyClearAndRestartStarted();
   }
   
   /**
    * notifies the listeners that clear and reboot operation started.
    */
   private void notifyClearAndRestartStarted()
   {
      for (ACNonOpBackhaulParamsActionListener listener : myActionListeners)
      {
         listener.clearAndRestartStarted();
      }
   }
   
   /**
    * @see ACNonOpBackhaulParamsModel#addACNonOpBackhaulParamsModelListener
    * @param listener
    */
   public void addACNonOpBackhaulParamsModelListener
      (ACNonOpBackhaulParamsModelListener listener)
   {
      myACNonOpBackhaulParamsModel.addACNonOpBackhaulParamsModelListener(listener);
   }

   /**
    * @see ACNonOpBackhaulParamsModel#removeACNonOpBackhaulParamsModelListener
    * @param listener
    */
   public void removeACNonOpBackhaulParamsModelListener
      (ACNonOpBackhaulParamsModelListener listener)
   {
      myACNonOpBackhaulParamsModel.removeACNonOpBackhaulParamsModelListener(listener);
   }      
   
   /**
    * @see ACNonOpBackhaulParamsModel#addACNonOpBackhaulParamsGetResponseListener
    * @param listener
    */
   public void addACNonOpBackhaulParamsGetResponseListener
      (ACNonOpBackhaulParameterGetResponseListener listener)
   {
      myACNonOpBackhaulParamsModel.addACNonOpBackhaulParamsGetResponseListener(listener);
   }
      
   /**
    * @see ACNonOpBackhaulParamsModel#removeACNonOpBackhaulParamsGetResponseListener
    * @param listener
    */
   public void removeACNonOpBackhaulParamsGetResponseListener
      (ACNonOpBackhaulParameterGetResponseListener listener)
   {
      myACNonOpBackhaulParamsModel.removeACNonOpBackhaulParamsGetResponseListener(listener);
   }

	/**
	 * @see ACNonOpBackhaulParamsModel#getBean
	 * @return the bean held by the model
	 */
	public ACNonOpBackhaulParamsBean getBean() 
	{
		return myACNonOpBackhaulParamsModel.getBean();
	}
   
	/**
	 * @see ACNonOpBackhaulParamsModel#isBeanAvailable
	 * @return whether the bean is available
	 */
	public boolean isBeanAvailable() 
	{
		return myACNonOpBackhaulParamsModel.isBeanAvailable();
	}
	
	/**
	 * @see ACNonOpBackhaulParamsModel#startRequestingBackhaulParameters
	 */
   public void startRequestingBackhaulParameters()
   {
      myACNonOpBackhaulParamsModel.startRequestingBackhaulParameters();
   }
   

   /**
    * Exports bean info to selected file.
    * @param aBean
    * @param aFile
    */
   public void writeToXml(ACNonOpBackhaulParamsBean aBean, File aFile)
   {         
      try
      {
         // Any failure, including one while opening the writer, is only logged. The caller gets no
         // exception and no return value.
         FileWriter fileWriter = new FileWriter(aFile);
         myFileHandler.writeToXml(aBean, fileWriter);
      }
      catch(Exception e)
      {
         myLogger.error("Failed to save ACNonOpBackhaulParam xml file",e);
      }
   }
   
   /**
    * Imports bean info from selected file.
    * @param aFile
    */
   public void readImportedFile(File aFile)
   {
      try
      {
         // The stream is handed to the handler, together with the absolute path, for reading.
         myFileHandler.readFromXml(new FileInputStream(aFile),aFile.getAbsolutePath());
      }
      catch(FileNotFoundException e)
      {
         // Only a missing file reaches here. Listeners get a failure notice so the view can react
         // even though no parse ran.
         myFileHandler.notifyListenersFailed();
         myLogger.error("Failed to import ACNonOpBackhaulParam from " + aFile.getName() + "\n" + e);
      }
   }

   /**
    * Adds an action listener to listener list.
    */
   public void addACNonOpBackhaulParamsActionListener(ACNonOpBackhaulParamsActionListener aListener)
   {
      myActionListeners.add(aListener);
   }
   
   /**
    * Removes an action listener from listener list.
    */
   public void removeACNonOpBackhaulParamsActionListener(ACNonOpBackhaulParamsActionListener aListener)
   {
      myActionListeners.remove(aListener);
   }

   /**
    * Close NE3S Server dialog when disconnect.
    */
   public void closeNE3SServerDialogWhenDisconnect()
   {
      // mySubView is set in the constructor, but this check keeps the call harmless if that ever
      // fails to happen.
      if (mySubView != null)
      {
         mySubView.closeNE3SServerDialogWhenDisconnect();
      }
   }
   
   /**
    * Update NE3SServer dialog when value changed.
    * @param value; this value will be set by command Read.
    */
   public void updateNE3SIPServers(String value)
   {
      // This assumes the current view is the dialog type. Any other view gives a
      // ClassCastException.
      ACNonOpBackhaulParamsView acNonOpBackhaulParamsView = 
            (ACNonOpBackhaulParamsView)getView();
      acNonOpBackhaulParamsView.updateNE3SIPServers(value);
   }
   public void openNE3SServerDialog()
   {
      // The list is snapshotted before the dialog shows, so cancelChange and isModelChanged
      // compare against the state at opening.
      mySubView.getNE3SServersTableModel().backupAddressList();
      mySubView.setVisible(true);
   }
   public void setNE3SIPServers(String ne3sIPServers)
   {
      mySubView.setNE3SIPServers(ne3sIPServers);
   }
}
