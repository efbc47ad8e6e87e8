package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

import java.util.ArrayList;
import java.util.List;

public class RFScanAntennaFilter extends RFAntennaFilter
{
    /**
     * A suitable antenna for RFScan needs at least one real cell.
     * Virtual cells are not allowed.
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean isSuitableAntenna(AntennaModel antenna)
    {
        return (antenna.getRxGroup().getLTERealCellCount() > 0);
    }

    /**
     * An antenna support the rf scanning test only if its related RF unit support one of the rf sniffing capture types
     * (support.RfTest.RfScanning.RxCarrier, support.RfTest.RfScanning.RxCombined, support.RfTest.RfScanning.RxCombinedRaw,
     * support.RfTest.RfScanning.TxFeedback)
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean doesAntennaSupportTest(AntennaModel antenna)
    {
    	// Only the RF unit owning the antenna is queried; the antenna qualifies when that unit
    	// supports any one of the four listed capture types.
    	RFModel radio = antenna.getOwner();
    	List<String> captureTypes = new ArrayList<>();
    	captureTypes.add("support.RfTest.RfScanning.RxCarrier");
    	captureTypes.add("support.RfTest.RfScanning.RxCombined");
    	captureTypes.add("support.RfTest.RfScanning.RxCombinedRaw");
    	captureTypes.add("support.RfTest.RfScanning.TxFeedback");
    	
        // A radio that does not exist is rejected before any capture type is checked, because the
        // && short-circuits.
        return (radio.exists() && captureTypes.stream().anyMatch(radio::isRFSniffingSupported));
    }

	@Override
	protected boolean isCellOperational(AbstractCellModel cell) 
	{
		// Only a state code of exactly 27 counts as operational for RF scan; every other value
		// fails the check.
		return (cell.getOperationalState() == 27);
	}
}
