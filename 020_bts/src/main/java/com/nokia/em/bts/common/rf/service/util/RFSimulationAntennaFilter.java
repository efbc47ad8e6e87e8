/*
 * Decides which antennas the RF simulation test may use and offer. An antenna is suitable only
 * when it supports both Tx and Rx and each of those groups carries at least one real LTE cell. It
 * supports the test when one of the comma-separated UTRA bands of its owning radio is a key of the
 * allowed-band map held by the runtime's carrier provider. Every cell counts as operational for
 * this test.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.rf.data.RFCarrierProvider;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class RFSimulationAntennaFilter extends RFAntennaFilter
{
    /**
     * A suitable antenna for RF Simulation needs at least one Tx & Rx path,
     * which are using a real cell.
     * Virtual cells are not allowed.
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean isSuitableAntenna(AntennaModel antenna)
    {
        boolean isStandardUseCaseUsed =
            antenna.isTxSupported() && antenna.getTxGroup().getLTERealCellCount() > 0;
        boolean isDiversityUseCaseUsed =
            antenna.isRxSupported() && antenna.getRxGroup().getLTERealCellCount() > 0;

        // Both paths must hold a real cell, so an antenna with a real cell on Rx but only virtual
        // cells on Tx is rejected.
        return (isStandardUseCaseUsed && isDiversityUseCaseUsed);
    }

	@Override
	public boolean doesAntennaSupportTest(AntennaModel antenna) 
	{
		// A missing owner and an owner with no band both end up as an empty string, which is
		// rejected before any parsing.
		String frequency = Optional.ofNullable(antenna.getOwner()).map(owner -> owner.getUtraFrequencyBand()).orElse("");
		
		if (frequency.isEmpty()) {
			return false;
		}
		String[] utraFreqBands = frequency.split(",");
		Set<Integer> bandSet = 
                PoseidonRuntime.getRuntime().getObject(RFCarrierProvider.class).getAllowedBands().keySet();
		// Each comma-separated token is parsed as an integer and looked up among the allowed band
		// keys; for example "1,3" with allowed keys {3, 7} matches on "3" and returns true.
		return Stream.of(utraFreqBands).anyMatch(band -> bandSet.contains(Integer.parseInt(band)));
	}

	@Override
	protected boolean isCellOperational(AbstractCellModel cell) 
	{
		return true;
	}
}
