package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigAdapter;
import com.nokia.em.bts.coreasset.ascu.EtaUnitCommissionData;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import org.apache.log4j.Logger;

/**
 * This control class handles the set tilt service.
 * 
 * 
 */
public class SetTiltController extends ControllerBase
{
    private SetTiltView setTiltView;
    private AntennaConnectController connectController;
    private EtaUnitCommissionData[] antennas;
    private String[] lcrIds;

    private final AntennaSetTiltListener antennaListener = new AntennaSetTiltListener();

    private Logger myLogger;
    
    private boolean isConnected;

    private static final int LCRID = 0;

    private static final int MAXANGLE = 1;

    private static final int MINANGLE = 2;

    private static final int CURRENTANGLE = 3;

    private static final int STATUS = 4;

    /**
     * This control class handles the set tilt service.
     * 
     * @param aController
     */
    public SetTiltController(final AntennaConnectController aController)
    {
        super(aController);
        // Starts out connected; only the listener's ascuConnected and ascuDisconnected change this
        // afterwards.
        isConnected = true;
        // init logger
        myLogger = Logger.getLogger(getClass());
        connectController = aController;

        setTiltView = new SetTiltView(this);

        setView(setTiltView);
    }

    /**
     * Loads the antenna data and calls setTiltView.showRequest
     */
    public void showView()
    {
        // Reloads the antennas each time the view opens, so index-based getters refer to the list
        // from the latest showView call.
        antennas = connectController.getAntennaData();
        setTiltView.refreshView();
        setTiltView.showRequest();
    }

    /**
     * Remove ASCU listener
     */
    protected final void removeAscuListener()
    {
        connectController.getAntennaManager().removeAntennaConfigListener(antennaListener);
    }

    /**
     * Add ASCU listener
     */
    protected final void addAscuListener()
    {
        connectController.getAntennaManager().addAntennaConfigListener(antennaListener);
    }

    /**
     * @param aIndex aIndex
     * @return Maximum angle rate
     */
    protected float getMaxAngle(final int aIndex)
    {
        return antennas[aIndex].getAntennaMaxTilt();
    }

    /**
     * @param aIndex aIndex
     * @return Minimum angle rate
     */
    protected float getMinAngle(final int aIndex)
    {
        return antennas[aIndex].getAntennaMinTilt();
    }

    /**
     * @return LCRId's
     */
    protected String[] getLCRIds()
    {
        // get LCRIds
        lcrIds = new String[antennas.length];
        // Builds a new array on each call and also keeps it in lcrIds; the call throws if showView
        // has not loaded antennas yet.
        for (int i = 0; i < antennas.length; i++)
        {

            lcrIds[i] = antennas[i].getLCRId();

        }
        return lcrIds;
    }

    /**
     * @param aAntennaId aAntennaId
     * @return Rate of current angle
     */
    protected float getAngle(final String aAntennaId)
    {
        return connectController.getAntennaTilt(aAntennaId);

    }

    /**
     * Set antenna tilt angle.
     * 
     * @param aIndex
     *            index of tilted antenna.
     */
    protected final void setTiltAngle(final int aIndex)
    {
        
        
        // Logs the start event before the request is sent, so the event is recorded even if
        // parsing the angle below fails.
        StaticInfo.addEvent("ASCU_Set_Tilt_Started_Event",
            new String[]{antennas[aIndex].getAntennaId()});
        
        // Table that have all data
        String[][] data = setTiltView.getAntennaData();
        // Send antenna id and value of angle
        connectController.setAntennaTilt(antennas[aIndex].getAntennaId(), Float
                .parseFloat(data[aIndex][CURRENTANGLE]));
        // The progress indicator for row aIndex is stopped later by antennaTiltReady or
        // antennaTiltAngleFailed when the listener reports back.
        setTiltView.startProgress(aIndex);
    }

    /**
     * Creates table that contains LCRId,maximum and minimum angle rates, current
     * angle rate and antenna status.
     * 
     * @return table that have all data
     */
    protected String[][] getData()
    {
        String[][] antennadata;
        // A null antenna list gives an empty table, but the loop below then throws and the error
        // is only logged, so callers always get an array back, possibly partly filled.
        antennadata = new String[(antennas == null ? 0 : antennas.length)][5];
        try
        {
            for (int i = 0; i < antennas.length; i++)
            {
                antennadata[i][LCRID] = antennas[i].getLCRId();
                antennadata[i][MAXANGLE] = Float.toString(antennas[i].getAntennaMaxTilt());
                antennadata[i][MINANGLE] = String.valueOf(antennas[i].getAntennaMinTilt());
                // Current angle and status come live from the connect controller on each call, not
                // from the cached antenna data.
                antennadata[i][CURRENTANGLE] = String.valueOf(connectController
                        .getAntennaTilt(antennas[i].getAntennaId()));
                antennadata[i][STATUS] = connectController.getAntennaStatusCode(antennas[i].getAntennaId());

            }
        }
        catch (final Exception e)
        {
            myLogger.error("Get Data failed:", e);
        }

        return antennadata;
    }

    /**
     * Calls views antennaTiltReady method.
     */
    protected final void antennaTiltReady(final String aAntennaId)
    {
        try
        {
            // Antenna ids are compared without regard to case, and every matching row is updated,
            // not just the first; if antennas is still null the exception is logged.
            for (int i = 0; i < antennas.length; i++)
            {
                if (antennas[i].getAntennaId().equalsIgnoreCase(aAntennaId))
                {
                    setTiltView.antennaTiltReady(i);
                }
            }
        }
        catch(final Exception e)
        {
            myLogger.error(".antennaTiltReady method",e); 
        }
    }

    /**
     * Calls views setTiltAngleFailed method.
     */
    protected final void antennaTiltAngleFailed(final String aAntennaId)
    {
        try
        {
            for (int i = 0; i < antennas.length; i++)
            {
                if (antennas[i].getAntennaId().equalsIgnoreCase(aAntennaId))
                {
                    setTiltView.setTiltAngleFailed(i);
                }
            }
        }
        catch (final Exception e)
        {
            myLogger.error(e);
        }
    }

    /**
     * Calls views stopSetTiltProgressbar method.
     */
    protected final void antennaStopSetTiltProgressbar()
    {
        setTiltView.stopSetTiltProgressbar();
    }

    /**
     * @return antennaConnectController
     */
    protected AntennaConnectController getConnectController()
    {

        return connectController;
    }

    /**
     * @param aIndex aIndex
     * @return selected antenna
     */
    protected EtaUnitCommissionData getAntenna(final int aIndex)
    {

        return antennas[aIndex];
    }

    /**
     * Listens to antenna configuration events of the ASCU.
     */
    private final class AntennaSetTiltListener extends AntennaConfigAdapter
    {
        /**
         * Calls antennaTiltReady method.
         * @param aAntennaId aAntennaId
         * @see AntennaConfigAdapter#setTiltReady(String)
         */
        public void setTiltReady(final String aAntennaId)
        {
            // Events that arrive after ascuDisconnected are ignored until ascuConnected sets the
            // flag again.
            if (isConnected)
            {
                antennaTiltReady(aAntennaId);
            }

        }

        /**
         * @param aAntennaId aAntennaId
         * @param aFileCheckSum aFileCheckSum
         * @param aConfId aConfId
         * @see com.nokia.em.bts.coreasset.ascu.AntennaConfigAdapter#setTiltFailed(java.lang.String, java.lang.String, java.lang.String)
         */
        public void setTiltFailed(final String aAntennaId, 
                                        final String aFileCheckSum, 
                                        final String aConfId)
        {
            if (isConnected)
            {
                antennaTiltAngleFailed(aAntennaId);
            }
        }
        
        

        /**
         * @see AntennaConfigAdapter#ascuDisconnected()
         */
        public void ascuDisconnected()
        {
            setTiltView.ascuDisconnected();
            // The view is told about the disconnect before the flag is cleared.
            isConnected = false;
        }

        /**
         * @see com.nokia.em.bts.coreasset.ascu.AntennaConfigAdapter#ascuConnected()
         */
        @Override
        public void ascuConnected()
        {              
            setTiltView.ascuConnected();
            isConnected = true;
        }
        
        
    }
}
