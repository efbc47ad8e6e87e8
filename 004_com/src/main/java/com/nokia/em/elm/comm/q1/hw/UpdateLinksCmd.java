/*
 * Gathers hardware state in one pass and returns it as an UpdateLinksResponse. For each radio link
 * of the model group, it collects hop statuses through the LinkStatusCommand helpers: one holder
 * for a Single link, an array for any other mode. It then reads the hardware checksum from front
 * end 0. Last, it maps the status byte of every front end to a unit status and a presence flag,
 * keyed by the SDN found for that front-end index. Cancel does nothing.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1CommandType;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;

/**
 * Short description: Q1 command collecting hw related data (hop statuses, hw checksum,
 * alarm status)
 */
class UpdateLinksCmd extends LinkStatusCommand {
    /**
     * These are bit masks tested against each unit's status byte, with the critical bit tested
     * before the major bit.
     */
    private static final int STATUS_BIT_CRITICAL = 0x01;
    private static final int STATUS_BIT_MAJOR = 0x02;
    /**
     * This value is compared against the whole byte rather than used as a mask.
     */
    private static final int STATUS_NOT_PRESENT = 0xC0;

    private final ElmHwModelGroupImpl modelGroupImpl;

    UpdateLinksCmd(ElmHwModelGroupImpl modelGroupImpl) {
        this.modelGroupImpl = modelGroupImpl;
    }

    @Override
    protected Object sendCommand(Q1Wrapper q1Wrapper) {
        UpdateLinksResponse response = new UpdateLinksResponse();

        for (RadioLink link : modelGroupImpl.getRadioLinks()) {
            // Any mode other than Single takes the protected path, which can give several holders;
            // null holders are dropped by addHopStatusHolder.
            if (link.getOperationMode().equals(RadioLink.LinkMode.Single)) {
                response.addHopStatusHolder(getSingleLinkStatus(q1Wrapper, link));
            } else {
                HopStatusHolder[] type2Hops = getProtectedLinkStatus(q1Wrapper, link);
                for (int i = 0; i < type2Hops.length; i++) {
                    response.addHopStatusHolder(type2Hops[i]);
                }
            }
        }
        updateHwChecksum(response, q1Wrapper);
        updateHwStatuses(response, q1Wrapper);

        return response;
    }

    @Override
    protected Object sendCancelCommand() {
        return null;
    }

    private void updateHwChecksum(UpdateLinksResponse updateLinksResponse, Q1Wrapper q1Wrapper) {
        String target = Q1CommandFactory.getFeTargetString(0);
        String cmd = "k:6,2,1,11"; // hw checksum
        Q1Command q1Command = new Q1Command(target, Q1Utils.getQ1Bytes(cmd));

        Q1CommandResponse response = q1Wrapper.send(q1Command);
        // With no response or a wrapper error, the checksum keeps the response's default of 0.
        if ((response != null) && (q1Wrapper.getError() == null)) {
            byte[] hexHWChecksumArray = Q1Utils.getMapper(response).getResponseAsK();

            // The whole K payload becomes one int, read from offset 0 over its full length.
            updateLinksResponse.setHwChecksum(Q1Utils.getIntFromByteArray(hexHWChecksumArray, 0, hexHWChecksumArray.length));
        }
    }

    private void updateHwStatuses(UpdateLinksResponse updateLinksResponse, Q1Wrapper q1Wrapper) {
        Q1Command gsCommand = Q1CommandFactory.getInstance().getCommand(Q1CommandType.GET_STATUS, null);
        Q1CommandResponse response = q1Wrapper.send(gsCommand);
        // On a null response no unit statuses are set.
        if (response == null) {
            return;
        }
        byte[] unitAlarms = response.getResponse();
        // The byte index is taken as the front-end id, so byte 2 is stored under
        // myComm.getSdnByFe(2).
        for (int i = 0; i < unitAlarms.length; i++) {
            int unitAlarm = Q1Utils.unsignedByteToInt(unitAlarms[i]);
            String unitSdn = myComm.getSdnByFe(i);
            // For example, 0x03 has both bits set and gives CriticalError, 0x02 gives MajorError,
            // and 0x00 gives Ok.
            if ((unitAlarm & STATUS_BIT_CRITICAL) != 0) {
                updateLinksResponse.setUnitStateForUnit(unitSdn, ElmUnit.UnitStatus.CriticalError);
            } else {
                if ((unitAlarm & STATUS_BIT_MAJOR) != 0) {
                    updateLinksResponse.setUnitStateForUnit(unitSdn, ElmUnit.UnitStatus.MajorError);
                } else {
                    updateLinksResponse.setUnitStateForUnit(unitSdn, ElmUnit.UnitStatus.Ok);
                }
            }
            // Only an exact 0xC0 marks a unit as not present; 0xC1 counts as present and, through
            // bit 0x01, also as CriticalError.
            if (unitAlarm == STATUS_NOT_PRESENT) {
                updateLinksResponse.setPresentForUnit(unitSdn, Boolean.FALSE);
            } else {
                updateLinksResponse.setPresentForUnit(unitSdn, Boolean.TRUE);
            }
        }
    }
}
