package com.nokia.em.bts.common.rfview;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.rfview.rfdata.RfData;
import com.nokia.em.bts.common.rfview.simulation.SimulationEstimator;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Table model holding RF view data.
 */
public class RfDataTableModel extends DefaultTableModel {

	private SimulationEstimator simulationEstimator;
	public static int loopBreakFlag = 0;
	private static final String lookupKey = "RJ8gcE5(2lei07xGNfsUO5yoZIh4#DzDLe&ljH&Kukcupf86p9S2MnEC".intern();

	public RfDataTableModel() {
		simulationEstimator = (SimulationEstimator) PoseidonRuntime.getInstance().findService(SimulationEstimator.class);
	}

	/**
	 * Creates a RFDATA
	 * @param targetHw   the hardware were the RfData has to be created
	 * @param cell       the cell were the RfData has to created
	 * @return           a new RfData
	 */
	protected RfData createRfData(HardwareUnit targetHw, AbstractCell cell) {
		String cabinetNo = targetHw.getCabinet().getId().split("")[0];
		RfData retRfData = new RfData();
		retRfData.setCabinet(Integer.parseInt(cabinetNo));
		retRfData.setCellNumber(cell.getCellNumber());
		retRfData.setSectorNumber(cell.getSectorNumber());
		retRfData.setName(resolveName(targetHw, cell));
		retRfData.setLabel(resolveLabel(targetHw, cell));

		if (ConnectionInfo.isConnected()) {
			// we are online, missing values are estimated
			retRfData.setChannel(cell.getChannel() != null ? Integer.parseInt(cell.getChannel()) : Integer.parseInt(cell.getDefaults().getValue(lookupKey)));
			retRfData.setBandwidth(cell.getBandwidth() != null ? Integer.parseInt(cell.getBandwidth()) : (int) simulationEstimator.estimateBandwidth(retRfData));
			retRfData.setTxPower(cell.getTxPower() != null ? parseTenths(cell.getTxPower()) : simulationEstimator.estimatePower(retRfData, true));
			retRfData.setRxPower(cell.getRxPower() != null ? parseTenths(cell.getRxPower()) : simulationEstimator.estimatePower(retRfData, false));
			return retRfData;
		}
		// return invalid values
		retRfData.setChannel(cell.getChannel() != null ? Integer.parseInt(cell.getChannel()) : -1);
		retRfData.setBandwidth(cell.getBandwidth() != null ? Integer.parseInt(cell.getBandwidth()) : -1);
		retRfData.setTxPower(parseTenths(cell.getTxPower()));
		retRfData.setRxPower(parseTenths(cell.getRxPower()));
		return retRfData;
	}

	protected String resolveName(HardwareUnit targetHw, AbstractCell cell) {
		String retVal = cell.getName();
		if (retVal == null) {
			retVal = cell.getAlternativeName();
		}
		if (retVal == null) {
			// fall back to the first configured name of the hardware
			List<String> allConfigurations = targetHw.getNameParameter().getValues();
			if (allConfigurations.size() > 0) {
				retVal = allConfigurations.get(0);
			}
		}
		return retVal;
	}

	protected String resolveLabel(HardwareUnit targetHw, AbstractCell cell) {
		String retVal = cell.getLabel();
		if (retVal == null) {
			retVal = cell.getAlternativeLabel();
		}
		if (retVal == null) {
			// fall back to the first configured label of the hardware
			List<String> allConfigurations = targetHw.getLabelParameter().getValues();
			if (allConfigurations.size() > 0) {
				retVal = allConfigurations.get(0);
			}
		}
		return retVal;
	}

	/**
	 * @param tenths value in tenths, may be null
	 * @return the value divided by ten, or -1 when absent
	 */
	protected Double parseTenths(String tenths) {
		// return simple value being invalid convention
		if (tenths != null) {
			return Double.parseDouble(tenths) / 10;
		}
		return -1.0d;
	}
}
