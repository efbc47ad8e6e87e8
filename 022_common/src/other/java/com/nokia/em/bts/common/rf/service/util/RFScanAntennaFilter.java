/*
 * Antenna filter that RFHWModelDataRetrieverUtil uses for the RFSCAN test.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

import java.util.ArrayList;
import java.util.List;

//CHECKSTYLE IGNORE MultipleStringLiterals FOR NEXT 1 LINE
public class RFScanAntennaFilter extends RFAntennaFilter {

	@Override
	public boolean isSuitableAntenna(final AntennaModel antenna) {
		// An antenna qualifies if it supports TX and transmits to at least one cell, or if its RX
		// group has any cell; isRxSupported is not checked.
		return (antenna.isTxSupported() && (antenna.getTxGroup().getCellCount() > 0)) || (antenna.getRxGroup().getCellCount() > 0);
	}

	@Override
	public boolean doesAntennaSupportTest(final AntennaModel antenna) {
		RFModel radio = antenna.getOwner();
		List<String> captureTypes = new ArrayList<>();
		captureTypes.add("support.RfTest.RfScanning.RxCarrier");
		captureTypes.add("support.RfTest.RfScanning.RxCombined");
		captureTypes.add("support.RfTest.RfScanning.RxCombinedRaw");
		captureTypes.add("support.RfTest.RfScanning.TxFeedback");
		// The owner radio must exist and report sniffing support for at least one of the four
		// capture types.
		return radio.exists() && (captureTypes.stream().anyMatch(radio::isRFSniffingSupported));
	}

	@Override
	protected boolean isCellOperational(final AbstractCellModel cell) {
		// Only this one state value counts as operational for scanning.
		return (cell.getOperationalState() == 27);
	}
}
