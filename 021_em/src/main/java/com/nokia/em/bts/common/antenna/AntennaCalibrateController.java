/*
 * Connects the antenna calibration dialog to AntennaConnectController. Requests from the view,
 * such as calibrate or set tilt, are logged or passed on to the connect controller. ASCU results
 * come back through a listener, which calls into the view. The view is built in the constructor;
 * if it reports an initialization failure, setView is skipped and showView rebuilds it on the next
 * request. The listener only receives ASCU events after addAscuListener, which the view calls
 * while it initializes.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigAdapter;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigListener;
import com.nokia.em.bts.coreasset.ascu.EtaUnitCommissionData;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

public class AntennaCalibrateController extends ControllerBase {

	private AntennaConnectController myAntennaConnectController;
	private AntennaCalibrateView myAntennaCalibrateView;
	/**
	 * Set by initializingFailed, which the view calls from inside its own constructor, so the
	 * value is already known when the constructor checks it right after building the view.
	 */
	private boolean blnInitFailed = false;
	private final AntennaConfigListener antennaListener = CoreUtils
			.spinOver(new AntennaCalibrationListener());
	/**
	 * Cleared and set by the listener's ASCU disconnect and connect callbacks; while false, tilt
	 * and calibration results are dropped instead of being forwarded to the view.
	 */
	private boolean isConnected=true;

	public AntennaCalibrateController(
			final AntennaConnectController antennaConnectController) {
		super(antennaConnectController);
		myAntennaConnectController = antennaConnectController;
		myAntennaCalibrateView = new AntennaCalibrateView(this, myAntennaConnectController);
		if(!blnInitFailed) {
			setView(myAntennaCalibrateView);
		}
	}

	/**
	 * Retries construction on each call while the previous view failed; a retry that fails again
	 * sets the flag back to true, so showRequest is skipped and the next call tries again.
	 */
	public final void showView() {
		if(blnInitFailed) {
			blnInitFailed = false;
			myAntennaCalibrateView = new AntennaCalibrateView(this, myAntennaConnectController);
			setView(myAntennaCalibrateView);
		}
		if(!blnInitFailed) {
			getView().showRequest();
		}
	}

	protected final EtaUnitCommissionData[] getAntennaData() {
		return myAntennaConnectController.getAntennaData();
	}

	protected final void removeAscuListener() {
		myAntennaConnectController.getAntennaManager().removeAntennaConfigListener(antennaListener);
	}

	protected final void addAscuListener() {
		myAntennaConnectController.getAntennaManager().addAntennaConfigListener(antennaListener);
	}

	/**
	 * Records an ASCU_Calibration_Started_Event carrying the antenna id before handing the request
	 * to the connect controller.
	 */
	protected final void calibrateAntenna(final String strAntennaId) {
		StaticInfo.addEvent("ASCU_Calibration_Started_Event",
				new String[] { strAntennaId });
		myAntennaConnectController.calibrateAntenna(strAntennaId);
	}
	
	protected final void antennaCalibrationReady(final String antennaId) {
		myAntennaCalibrateView.antennaCalibrationReady(antennaId);
	}
	
	protected final void antennaCalibrationFailed(final String antennaId) {
		myAntennaCalibrateView.calibrationFailed(antennaId);
	}

	protected final void setAntennaTiltAngle(final String antennaId, final float tiltAngle) {
		myAntennaConnectController.setAntennaTilt(antennaId, tiltAngle);
	}

	protected final void antennaSetTiltReady(final String antennaId) {
		myAntennaCalibrateView.antennaTiltReady(antennaId);
	}

	protected final void antennaSetTiltAngleFailed(String antennaId) {
		myAntennaCalibrateView.setTiltFailed(antennaId);
	}

	protected final void initializingFailed() {
		blnInitFailed = true;
	}

	protected final void antennaStopCalibrateProgressbar() {
		myAntennaCalibrateView.stopCalibrateProgressbar();
	}

	// Forwards ASCU events to the view; results are ignored while the ASCU is disconnected.
	private final class AntennaCalibrationListener extends AntennaConfigAdapter {

		public void setTiltReady(final String antennaId) {
			if(isConnected){
				antennaSetTiltReady(antennaId);
			}
		}

		public void calibrationReady(final String antennaId) {
			if(isConnected){
				antennaCalibrationReady(antennaId);
			}
		}

		public void calibrationFailed(final String antennaId,
				final String description1, final String description2) {
			if(isConnected){
				antennaCalibrationFailed(antennaId);
			}
		}

		public void setTiltFailed(final String antennaId,
				final String description1, final String description2) {
			if(isConnected){
				antennaSetTiltAngleFailed(antennaId);
			}
		}
        /**
         * Tells the view first, which stops its progress timer and disables the Calibrate button,
         * then starts dropping result callbacks.
         */
        public void ascuDisconnected(){
        	myAntennaCalibrateView.ascuDisconnected();
        	isConnected=false;
        }
        /**
         * Lets the view restore its Calibrate button, then lets result callbacks through again.
         */
        public void ascuConnected(){
        	myAntennaCalibrateView.ascuConnected();
        	isConnected=true;
        }
	}
}
