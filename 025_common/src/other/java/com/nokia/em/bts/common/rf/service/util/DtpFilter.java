package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.poseidon.util.NumberUtil;

import java.util.List;
import java.util.Optional;

public class DtpFilter extends HwFilter {

    private static final String EXCLUDED_VALUE = "";

    /**
     * Returns true if the unit has the paths required for the measurement.
     *
     * @param h unit to check
     * @return true if the paths can be connected
     */
    @Override
    public boolean isConnectable(HardwareUnit h) {
        return h.isAvailable()
                && h.getOutputPorts().count() > 1
                && h.getInputPorts().count() > 0;
    }

    /**
     * Returns true if the unit parameters allow a DTP measurement and both of its
     * DTP values are non-zero numbers.
     *
     * @param h unit to check
     * @return true if the unit is eligible
     */
    @Override
    public boolean isEligible(HardwareUnit h) {
        AntennaParams p = h.getAntennaParams();
        return p.isEnabled()
                && p.isDtpSupported()
                && isNonZeroNumeric(h.getTxDtpValue())
                && isNonZeroNumeric(h.getRxDtpValue());
    }

    /**
     * Returns true if no units are eligible.
     *
     * @param details units to check
     * @return true if nothing was found to be eligible
     */
    protected boolean noneEligible(List<HardwareUnit> details) {
        return details.stream()
                .noneMatch(this::isEligible);
    }

    /**
     * Queries the non-zero validity of DTP values.
     *
     * @return true if the string is non-null and has a valid non-zero numeric value
     */
    protected boolean isNonZeroNumeric(String s) {
        return NumberUtil.isNumeric(s) && Optional.ofNullable(s).isPresent()
                && !EXCLUDED_VALUE.equals(s)
                && !s.isEmpty()
                && Double.parseDouble(s) != 0;
    }

    /**
     * No filtration required, any cell type is ok for DTP.
     *
     * {@inheritDoc}
     */
    @Override
    protected boolean isRelevant(AbstractCell cab) {
        return true;
    }
}
