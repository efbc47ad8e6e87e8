/*
 * Drives the tilt-setting dialog. Each time the dialog is shown, it fetches the antenna list from
 * the connect controller, and then fills the view's table rows from that list. setTiltAngle reads
 * the angle in a view row and asks the connect controller to apply it. The outcome arrives later
 * through the inner listener, which maps the antenna id back to its row index and tells the view
 * that row finished or failed. The index-based methods need showView to have run first, and the
 * listener only gets events after addAscuListener has registered it.
 */
package com.nokia.em.bts.gui.common.antenna;

import com.nokia.em.bts.coreasset.ascu.AntennaConfigAdapter;
import com.nokia.em.bts.coreasset.ascu.EtaUnitCommissionData;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import org.apache.log4j.Logger;

/**
 * This is the Controller for SetTilt Dialog View.<br>
 * It handles all data operations between the data model and the UI.
 */
public class SetTiltController extends ControllerBase
{

    private SetTiltView setTiltView;

    private AntennaConnectController connectController;
    
    /**
     * Snapshot taken in showView. Row i of getData and of the view corresponds to antennas[i].
     */
    private EtaUnitCommissionData[] antennas;
    
    private String[] lcrIds;

    private final AntennaSetTiltListener antennaListener =
        new AntennaSetTiltListener();

    private Logger myLogger;
    
    /**
     * Cleared when the ASCU disconnects and set again on reconnect. Tilt results that arrive while
     * it is false are dropped.
     */
    private boolean isConnected = true;
    
    /**
     * Column indexes within each five-element row returned by getData.
     */
    private static final int LCRID = 0;
    private static final int MAXANGLE = 1;
    private static final int MINANGLE = 2;
    private static final int CURRENTANGLE = 3;
    private static final int STATUS = 4;
    
    /**
     * This is the constructor for SetTiltController
     * @param aMainController The parent controller
     */
    public SetTiltController(AntennaConnectController aMainController)
    {
        super(aMainController);
        myLogger = Logger.getLogger(this.getClass());
        connectController = aMainController;
        // create the set tilt dialog
        final UserInterface ui = (UserInterface) PoseidonRuntime.getRuntime()
                .getService(UserInterface.class);

        setTiltView = new SetTiltView(this, ui.getFrame());

        // initiate the set view
        setView(setTiltView);

        fireControllerCreated();
    }

    /**
     * Shows this dialog
     */
    public void showView()
    {
    	// The list is reloaded before refreshView so the view's rows match the connect
    	// controller's current antennas.
    	antennas = connectController.getAntennaData();
    	setTiltView.refreshView();
        setTiltView.showRequest();
    }
   
    protected final void removeAscuListener()
    {
        // remove the antenna event listener
        connectController.getAntennaManager().removeAntennaConfigListener(
                antennaListener);
    }
    
    protected final void addAscuListener()
    {
        connectController.getAntennaManager().addAntennaConfigListener(
                antennaListener);
    }
    
    protected float getMaxAngle(int index)
    {
    	return antennas[index].getAntennaMaxTilt();
    }
    
    protected float getMinAngle(int index)
    {
    	return antennas[index].getAntennaMinTilt();
    }
   
    protected String[] getLCRIds()
    {
    	// Rebuilt on every call. It throws NullPointerException if showView has not yet filled
    	// antennas.
    	lcrIds = new String[antennas.length];
    	for(int i=0; i<antennas.length; i++)
    		lcrIds[i] = antennas[i].getLCRId();
    	return lcrIds;
    }

    protected float getAngle(String antennaId)
    {
       return connectController.getAntennaTilt(antennaId);
    }
    
    protected final void setTiltAngle(int index)
    {
        // The start event is recorded before the tilt request is sent, so it is logged even if
        // parsing the angle fails.
        StaticInfo.addEvent("ASCU_Set_Tilt_Started_Event",
                    new String[]{antennas[index].getAntennaId()});
    	String[][] data = setTiltView.getAntennaData();
        // Uses the CURRENTANGLE cell from the view's data, which holds the value the user entered.
        // A non-numeric cell throws NumberFormatException, and startProgress is then never
        // reached.
        connectController.setAntennaTilt(antennas[index].getAntennaId(), 
        		Float.parseFloat(data[index][CURRENTANGLE]));

        setTiltView.startProgress(index);
    }
    
    protected String[][] getData()
    {
    	// With null antennas the array has zero rows. The loop header then throws
    	// NullPointerException, which the catch logs, and the empty array is returned. If a getter
    	// fails partway through, the remaining rows stay null.
    	String[][] data = new String[(antennas==null)?0:antennas.length][5];

    	try
    	{
        	for(int i=0; i < antennas.length; i++)
        	{
 
        		data[i][LCRID] = antennas[i].getLCRId();
        		data[i][MAXANGLE] = Float.toString(antennas[i].getAntennaMaxTilt());
        		data[i][MINANGLE] = String.valueOf(antennas[i].getAntennaMinTilt());
        		// Reads the live tilt from the connect controller, not a value stored in the
        		// antenna data. For example, 12.5f becomes "12.5".
        		data[i][CURRENTANGLE] = String.valueOf(connectController.getAntennaTilt(antennas[i].getAntennaId()));
        		data[i][STATUS] = connectController.getAntennaStatusCode(antennas[i].getAntennaId());
        		
        	}    		
    	}
       	catch(Exception e)
       	{
       		myLogger.error("Get Data failed:", e);
       	}    	
    	return data;
    }
    
    protected final void antennaTiltReady(String antennaId)
    {
        try 
        {
            for(int i=0; i<antennas.length;i++)
            {
                // The match ignores case and covers every row. If duplicate ids exist, each
                // matching row is notified.
                if(antennas[i].getAntennaId().equalsIgnoreCase(antennaId))
                    setTiltView.antennaTiltReady(i);
            }
        }
        catch (Exception e) 
        {
            myLogger.error(".antennaTiltReady method",e);
        }
    }
    
    protected final void antennaTiltAngleFailed(String antennaId)
    {
        try
        {
            for(int i=0; i < antennas.length; i++)
            {
                if(antennas[i].getAntennaId().equalsIgnoreCase(antennaId))
                    setTiltView.setTiltAngleFailed(i);
            }
        }
        catch(Exception e)
        {
            myLogger.error(e);
        }
        
    }
    
    protected final void antennaStopSetTiltProgressbar()
    {
    	setTiltView.stopSetTiltProgressbar();
    }
    
    protected AntennaConnectController getConnectController()
    {
    	return connectController;
    }

    protected EtaUnitCommissionData getAntenna(int index)
    {
    	return antennas[index];
    }
    
    /**
     * Turns ASCU configuration events into row updates. Tilt results only pass through while
     * connected, but connect and disconnect events always reach the view.
     */
    private final class AntennaSetTiltListener extends AntennaConfigAdapter
    {
        public void setTiltReady(String antennaId)
        {
    		if (isConnected)
    			antennaTiltReady(antennaId);
        }
       
        public void setTiltFailed(String antennaId, String failureCode, String failureReason)
        {
    		if (isConnected)
    			antennaTiltAngleFailed(antennaId);
        }
        
        public void ascuDisconnected()
        {
        	setTiltView.ascuDisconnected();
        	isConnected = false;
        }
        
        public void ascuConnected()
        {
        	setTiltView.ascuConnected();
        	isConnected = true;
        }
    }
    
}
