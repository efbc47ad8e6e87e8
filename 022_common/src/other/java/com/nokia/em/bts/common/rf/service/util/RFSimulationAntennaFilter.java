/*
 * Antenna filter for simulation, built fresh on each getSimulationAntennas call. An antenna passes
 * only if it has both TX and RX cells and its radio's first UTRA band is among the bands
 * RFCarrierProvider allows. Every cell is treated as operational.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.rf.data.RFCarrierProvider;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.Optional;

public class RFSimulationAntennaFilter extends RFAntennaFilter {

	@Override
	public boolean isSuitableAntenna(final AntennaModel antenna) {
		boolean txUsed = antenna.isTxSupported() && (antenna.getTxGroup().getCellCount() > 0);
		boolean rxUsed = antenna.isRxSupported() && (antenna.getRxGroup().getCellCount() > 0);
		return txUsed && rxUsed;
	}

	@Override
	public boolean doesAntennaSupportTest(final AntennaModel antenna) {
		// A missing owner or band becomes an empty string, so the antenna is rejected.
		final String frequency = Optional.ofNullable(antenna.getOwner()).map(RFModel::getUtraFrequencyBand).orElse("");
		if (frequency.isEmpty()) {
			return false;
		}
		// Only the first comma-separated band counts, e.g. "1,8" gives 1; a non-numeric first
		// entry throws NumberFormatException.
		Integer utraFreqBand = Integer.parseInt(frequency.split(",")[0]);
		RFCarrierProvider carrierProvider = PoseidonRuntime.getRuntime().getObject(RFCarrierProvider.class);
		return carrierProvider.getAllowedBands()
				.keySet().stream().anyMatch(key -> utraFreqBand.equals(key));

	}

	@Override
	protected boolean isCellOperational(final AbstractCellModel cell) {
		return true;
	}

}
