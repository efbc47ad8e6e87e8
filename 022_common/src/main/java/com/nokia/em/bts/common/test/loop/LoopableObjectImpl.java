/*
 * Toggle-button model for one antenna row of the loop test view; it decides whether the row can be
 * selected and gives a tooltip explaining why it cannot. The enabled state combines a forced flag,
 * whether a test is running, an activity flag, the antenna's Rx-group use and the site's on-air
 * state. A listener on the site's operationalState property keeps the on-air state current. The
 * setters and that listener call fireStateChanged so that bound buttons ask isEnabled again. A
 * null antenna model marks a header row, which is enabled only when forced.
 */
package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JToggleButton;

public class LoopableObjectImpl extends JToggleButton.ToggleButtonModel
                                implements LoopableObject
{
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(LoopableObjectImpl.class);
    protected AntennaModel myAntennaModel;
    private String strViewableName;
    /**
     * A cached copy set in the constructor and updated by OperationalStateHandler, so isEnabled
     * does not query the site each time.
     */
    private boolean myOnAirState = true;
    /**
     * When true, isEnabled returns true whatever the other conditions are.
     */
    protected boolean myForcedEnable = false;
    /**
     * Set by setActivityFlagValue; while it is false, an antenna row is enabled only if forced.
     */
    protected boolean myCompState = true;


    protected LoopableObjectImpl(final AntennaModel antennaModel,
                                 final String viewableName)
    {
        myAntennaModel = antennaModel;
        strViewableName = viewableName;
        
        BTSHwModelService hwService;
        hwService = PoseidonRuntime.getRuntime().
                        getService(BTSHwModelService.class);
        // The site model is looked up once; after that the registered listener keeps myOnAirState
        // in step with it.
        AbstractSiteModel site = hwService.getSiteModel(AbstractSiteModel.class);
        // operational state 41 means the site is on air
        myOnAirState = site.getOperationalState() == 41;
        
        site.addPropertyChangeListener("operationalState", new OperationalStateHandler());
    }

    @Override
    public String getViewableName()
    {
        return strViewableName;
    }

    /**
     * Header rows, which have no antenna model, fall back to the viewable name.
     */
    @Override
    public String getTestableName()
    {
      if (myAntennaModel != null)
      {
        return myAntennaModel.getMessageName();
      }
      else
      {
        return strViewableName;
      }
    }

    /** 
     * For snapshot mode, the obtrusive check should be ignored. 
     * We should force enabling the feature.
     * @see javax.swing.DefaultButtonModel#isEnabled()
     */
        @Override
        public boolean isEnabled()
        {
            // force to enable test button
            if (myForcedEnable)
                return true;
    
            // If the test is running, the antenna should not be selectable.
            if (LoopTestView.isTestRunning())
            {
                return false;
            }
    
            if (myAntennaModel == null)
            {
              return false;
            }
    
             /** A used Rx antenna is enabled; while the site is on air it must
             *  also be in an active cell and not be a second Tx antenna without VAM.
             *  */
            else if (myCompState && isAntennaUsed())
            {
                if (isOnAir())
                {
                    // For example, while on air a used antenna whose linked cells are all inactive
                    // is disabled; when off air, any used antenna is enabled.
                    return isInActiveCell() && !isTx2AntWithoutVAM();
                }
                else
                {
                   return true;
                }
            }
            
            // Reached when the activity flag is false or when no cell uses the antenna's Rx group.
            return false;
        }

    // Tells if the antenna is not the main Tx antenna of a linked cell whose VAM is not enabled.
    private boolean isTx2AntWithoutVAM()
    {

        if (myAntennaModel == null)
        {
            return false;
        }

        // One linked cell is enough: if any cell without VAM has a different main Tx antenna, the
        // result is true even when other cells pass.
        for (AbstractCellModel cell : myAntennaModel.getLinkedCells())
        {
            if (!myAntennaModel.equals(cell.getMainTxAntenna()) && (!cell.isVamEnabled()))
            {
                return true;
            }
        }
        return false;
    }

        private boolean isAntennaUsed()
        {
            // Only Rx-group use counts here; an antenna used only for Tx is not counted, which
            // matches the Tx-only tooltip.
            return myAntennaModel.getRxGroup().getCellCount() > 0;
        }

    @Override
    public void setForcedEnabled(boolean forced)
    {
        myForcedEnable = forced;
        // Notifies listeners so that a bound button refreshes its enabled state.
        fireStateChanged();
    }
    
        @Override
        public void setActivityFlagValue(boolean flag)
        {
            myCompState = flag;
            fireStateChanged();
        }

		private boolean isOnAir()
        {
            return myOnAirState;
        }

        @Override
        public boolean isInActiveCell()
        {
            // Expects a non-null antenna model; an antenna with no linked cells gives false.
            for (AbstractCellModel cell : myAntennaModel.getLinkedCells())
            {
                if (cell.isActive())
                {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final boolean isHeader()
        {
          return (myAntennaModel == null);
        }

        /**
         * Returns no tooltip for selected rows; otherwise the checks run in order: Tx-only
         * commissioning, not commissioned, and, while on air, an inactive cell and then the Tx2
         * without VAM case. The antenna model must be non-null.
         */
        @Override
        public final String getToolTipText()
        {
            if (isSelected())
            {
                return null;
            }
            
            // Tx-only means Tx is supported, the Tx group has cells, and the Rx group has none.
            if (myAntennaModel.isTxSupported() &&
                    myAntennaModel.getTxGroup().getCellCount() > 0 &&
                        myAntennaModel.getRxGroup().getCellCount() == 0)
            {
                return theRB.getString("LoopTest.DisabledAndTxOnlyCommissioned_Text");
            }
            else if (!myAntennaModel.isUsed() && !myAntennaModel.isPartiallyUsed())
            {
                return theRB.getString("LoopTest.DisabledAntNotCommissioned_Text");
            }
            else if (isOnAir())
            {
                if (!isInActiveCell())
                {
                    return theRB.getString("LoopTest.DisabledAntInactive_Text");
                }
                
                if (isTx2AntWithoutVAM())
                {
                    return theRB.getString("LoopTest.DisabledForTx2Ant_Text");
                }
            }
            return null;
        }

        /**
         *  Returns corresponding antenna model.
         */
        @Override
        public final AntennaModel getAntennaModel()
        {
          return myAntennaModel;
        }

        // -------------------------------------------------------------------------------------------

        /**
         * Listens to changes in the site's operational state.
         */
        private class OperationalStateHandler implements PropertyChangeListener
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                // The event's new value is cast to Integer, so the site has to publish
                // operationalState as an Integer.
                Integer operationalState = (Integer)evt.getNewValue();
                
                myOnAirState = operationalState.intValue() == 41;
                
                // Generate state change to set the button enabling status correctly.
                fireStateChanged();
            }    
        }
}
