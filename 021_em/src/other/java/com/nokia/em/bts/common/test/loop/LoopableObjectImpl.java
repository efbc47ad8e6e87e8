package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JToggleButton;

/**
 * Default implementation of loopable objects.
 */
public class LoopableObjectImpl extends JToggleButton.ToggleButtonModel implements LoopableObject {
	
    /** 
     * Resource bundle for this class.
     */
    private static final ResourceBundle theRB =
        I18n.getI18n().getBundle(LoopableObjectImpl.class);

    protected AntennaModel myAntennaModel;
	private final String strViewableName;
	/**
	 * Operational state 41 counts as on air; the value is refreshed by OperationalStateHandler.
	 */
	private boolean myOnAirState = true;
	protected boolean myForcedEnable = false;
	
	// Loopable activity state taken from the activity flag
	protected boolean myCompState = true;

	/**
	 * Registers a listener on the site model that is never removed, so the site model keeps this
	 * object alive.
	 */
	protected LoopableObjectImpl(AntennaModel aModel, String sViewName) {
		myAntennaModel = aModel;
		strViewableName = sViewName;

		SiteModel siteModel = ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(
				BTSHwModelService.class)).getSiteModel(SiteModel.class);
		// Operational state 41 means the site is on air
		myOnAirState = (siteModel.getOperationalState() == 41);

		siteModel.addPropertyChangeListener("operationalState",
				new OperationalStateHandler());
	}
	
	public String getViewableName() {
		return strViewableName;
	}

	public String getTestableName() {
		if (myAntennaModel != null) return myAntennaModel.getCommissioningName();
		return strViewableName;
	}
	
	/**
	 * Returns false for header and those antennas which are not
	 * used in active cell.
	 */
	public boolean isEnabled() {
		// Forced enablement overrides all other checks
		if (myForcedEnable)
			return true;
		
		// Every non-forced object is disabled while a test runs, so the selection cannot change
		// mid-test.
		if (LoopTestView.isTestRunning())
			return false;
		
		if (myAntennaModel == null)
			return false;
		
		// Off air, any used antenna with a true activity flag is enabled. On air, it also needs an
		// active linked cell and must not be a MIMO antenna in a cell without VAM.
		boolean siteVersion = myCompState && isAntennaUsed();
		
		return (siteVersion) ?
			((isOnAir()) ? (isInActiveCell() && !isTx2AntWithoutVAM()) : true) : false;
	}

	private boolean isTx2AntWithoutVAM() {
		// Header has no antenna model
		if (myAntennaModel == null) return false;
		
		for (CellModel cell : myAntennaModel.getLinkedCells()) {
			// Counts as the TX2 case when this antenna is some linked cell's MIMO antenna and that
			// cell has VAM disabled.
			if (myAntennaModel.equals(cell.getMimoAntenna()) && !cell.isVamEnabled()) {
				return true;
			}
		}
		
		return false;
	}

	private boolean isAntennaUsed() {
		/**
		 * We consider antenna used if it's RX group is linked to some cells.
		 */
		return myAntennaModel.getRxGroup().getCellCount() > 0;
	}
	
	/**
	 * Forces this loopable object enabled regardless of other checks.
	 * @param state the enabled state of this loopable object.
	 */
	public void setForcedEnabled(boolean state) {
		myForcedEnable = state;
		// Fires a change event so listening views re-query isEnabled().
		fireStateChanged();
	}
	
	/**
	 * Sets the activity state of this loopable object.
	 * @param state the activity state of this loopable object.
	 */
	public void setActivityFlagValue(boolean state) {
		myCompState = state;
		fireStateChanged();
	}

	/**
	 * If site is not on air then antenna is considered enabled
	 * regardless of used cells and their states, hence we let
	 * to select them all by returning true.
	 */
	private boolean isOnAir() {
		return myOnAirState;
	}
	
	/**
	 * Checks if there is an active cell.
	 * 
	 * @return True there is at least one cell in active state, 
	 *         false otherwise.. 
	 */
	public boolean isInActiveCell() {
		// Throws for a header, whose antenna model is null; call it only on antenna rows.
		for (CellModel cell : myAntennaModel.getLinkedCells()) {
			if (cell.isActive()) return true;
		}
		return false;
	}


	/**
	 * Checks if this this loopable object header.
	 * 
	 * @return True if current object is header.
	 */
	public final boolean isHeader() {
		return (myAntennaModel == null);
	}
	
	public final String getToolTipText() {
		// Returns a reason only for unselected rows whose case matches; the checks run in order
		// and the first match wins. Expects a non-null antenna model.
		if (!isSelected()) {
			if (myAntennaModel.isTxSupported() &&
				myAntennaModel.getTxGroup().getCellCount() > 0 &&
				myAntennaModel.getRxGroup().getCellCount() == 0) {

				return theRB.getString("LoopTest.DisabledAndTxOnlyCommissioned_Text");

			} else if (!myAntennaModel.isUsed() && !myAntennaModel.isPartiallyUsed()) {
				
				return theRB.getString("LoopTest.DisabledAntNotCommissioned_Text");
				
			} else if (isOnAir()) {
				if (!isInActiveCell()) { 
	
					return theRB.getString("LoopTest.DisabledAntInactive_Text");
					
				} else if (isTx2AntWithoutVAM()) {
					
					return theRB.getString("LoopTest.DisabledForTx2Ant_Text");
				}
			}
		}
		
		return null;
	}
	
	public final AntennaModel getAntennaModel() {
		return myAntennaModel;
	}
	
	private class OperationalStateHandler implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent event) {
			// Assumes the new value is a non-null Integer; any other value throws here.
			Integer state = (Integer) (event.getNewValue()); 
			myOnAirState = (state.intValue() == 41);
			// Notify listener that enabled state might have changed
			fireStateChanged();
		}
	}

}
