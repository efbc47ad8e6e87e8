/*
 * Reads the operational status of radio hops over a Q1 connection and gathers it into
 * HopStatusHolder objects, one per hop. getProtectedLinkStatus and getSingleLinkStatus are the
 * entry points. For each unit they read Tx power first, feed it into getRadioLinkState, then read
 * Tx level, and read near and far end Rx levels and far end values only when the link is neither
 * down nor unknown. Each unit read picks a Metrohopper or Flexihopper variant by the unit's actual
 * type and builds its command through getCommand. Every read checks for a non-null response and a
 * null wrapper.getError() before parsing the K response; otherwise it returns a fallback of -1,
 * Integer.MIN_VALUE, false or null.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;

/**
 *  Contains logic related to resolving the operational status of hops.
 */
abstract class LinkStatusCommand extends Q1CommandEx {

    /**
     * Positions within the two-element array returned by getTransmittingReceivingStatus: element 0
     * holds the transmitting hop code and element 1 the receiving hop code.
     */
    private static final int SIGNAL_DIRECTION_TRANSMITTING_INDEX = 0;
    private static final int SIGNAL_DIRECTION_RECEIVING_INDEX = 1;



    /**
     * Determines the link status values for both hops.
     *
     * @param wrapper Q1 connection.
     * @param link Prot/hot stand/hot standby link.
     * @return Hops in order, first Hop1 and then Hop2.
     */
    protected final HopStatusHolder[] getProtectedLinkStatus(final Q1Wrapper wrapper, final RadioLink link) {
        // Reads the near end direction codes once for both hops; a failed read returns null, which
        // leaves all near end direction flags false.
        final int[] signalDirectionValues = this.getTransmittingReceivingStatus(wrapper, null);
        final ElmUnit indoorUnitHop1 = link.getUnitObject(RadioLink.UNIT_OU1);
        final ElmUnit indoorUnitHop2 = link.getUnitObject(RadioLink.UNIT_OU2);

        // Both near end units are needed. A missing one yields an empty array rather than null, so
        // callers must check the length before indexing hop 1 or hop 2.
        if (indoorUnitHop1 == null || indoorUnitHop2 == null) {
            return new HopStatusHolder[0];
        }

        final int transmittingHop1 = signalDirectionValues == null ? -1 : signalDirectionValues[SIGNAL_DIRECTION_TRANSMITTING_INDEX];
        final int receivingHop1 = signalDirectionValues == null ? -1 : signalDirectionValues[SIGNAL_DIRECTION_RECEIVING_INDEX];

        final HopStatusHolder hop1Values = new HopStatusHolder(link.getLinkSDN());
        final HopStatusHolder hop2Values = new HopStatusHolder(link.getLinkSDN());
        hop1Values.setNearEndSdn(indoorUnitHop1.getSDN());
        hop2Values.setNearEndSdn(indoorUnitHop2.getSDN());

        // 0 = both hops, 1 = hop 1, 2 = hop 2
        hop1Values.setTransmitting(1 == transmittingHop1 || 0 == transmittingHop1);
        hop1Values.setReceiving(1 == receivingHop1 || 0 == receivingHop1);

        // Hop 2 uses the same code: code 2 flags only hop 2 and code 0 flags both hops. For
        // example, transmitting code 1 gives hop 1 true and hop 2 false.
        hop2Values.setTransmitting(2 == transmittingHop1 || 0 == transmittingHop1);
        hop2Values.setReceiving(2 == receivingHop1 || 0 == receivingHop1);

        // Tx power must be read before the state because getRadioLinkState takes it as input, and
        // false resolves to LINK_DOWN whenever the FB read succeeds.
        hop1Values.setTxPowerOn(this.getTxPower(indoorUnitHop1, wrapper));
        hop2Values.setTxPowerOn(this.getTxPower(indoorUnitHop2, wrapper));

        RadioLink.LinkState hop1State;
        // Both hops receive the one state that RadioLink.LinkState.findCommonState returns for the
        // two per-hop states, so hop1State and hop2State are equal. Hop 1 is evaluated with FB
        // unit UNIT_FB1 and hop number 1, hop 2 with UNIT_FB2 and hop number 2.
        RadioLink.LinkState hop2State = hop1State = RadioLink.LinkState.findCommonState(
                this.getRadioLinkState(wrapper, link.getUnitObject(RadioLink.UNIT_FB1).getSDN(), indoorUnitHop1,
                        1, hop1Values.getTxPowerOn()),
                this.getRadioLinkState(wrapper, link.getUnitObject(RadioLink.UNIT_FB2).getSDN(), indoorUnitHop2,
                        2, hop2Values.getTxPowerOn()));

        hop1Values.setLinkStatus(hop1State);
        hop2Values.setLinkStatus(hop2State);

        // Tx level is read only when Tx power is on; otherwise setTxLevel is not called for this
        // hop.
        if (hop1Values.getTxPowerOn()) {
            hop1Values.setTxLevel(this.getTxLevel(indoorUnitHop1, wrapper));
        }

        // Rx level and far end values are read only for a hop that is neither LINK_DOWN nor
        // LINK_STATE_UNKNOWN, so a hop with no working link costs no extra Q1 round trips. When
        // the far end unit is absent, only the near end Rx level is set.
        if (!RadioLink.LinkState.LINK_DOWN.equals(hop1State) && !RadioLink.LinkState.LINK_STATE_UNKNOWN.equals(hop1State)) {
            hop1Values.setRxLevel(this.getRxLevel(indoorUnitHop1, wrapper));

            final ElmUnit farEndIdu1 = link.getUnitObject(RadioLink.UNIT_FAR_OU1);
            if (farEndIdu1 != null) {
                hop1Values.setFarEndSdn(farEndIdu1.getSDN());
                hop1Values.setFarEndRxLevel(this.getRxLevel(farEndIdu1, wrapper));
                hop1Values.setFarEndTxLevel(this.getTxLevel(farEndIdu1, wrapper));
                hop1Values.setFarEndTxPowerOn(this.getTxPower(farEndIdu1, wrapper));
            }
        }

        if (hop2Values.getTxPowerOn()) {
            hop2Values.setTxLevel(this.getTxLevel(indoorUnitHop2, wrapper));
        }

        // Hop 2 uses the same gating, with its own far end unit UNIT_FAR_OU2.
        if (!RadioLink.LinkState.LINK_DOWN.equals(hop2State) && !RadioLink.LinkState.LINK_STATE_UNKNOWN.equals(hop2State)) {
            hop2Values.setRxLevel(this.getRxLevel(indoorUnitHop2, wrapper));

            final ElmUnit farEndIdu2 = link.getUnitObject(RadioLink.UNIT_FAR_OU2);
            if (farEndIdu2 != null) {
                hop2Values.setFarEndSdn(farEndIdu2.getSDN());
                hop2Values.setFarEndRxLevel(this.getRxLevel(farEndIdu2, wrapper));
                hop2Values.setFarEndTxLevel(this.getTxLevel(farEndIdu2, wrapper));
                hop2Values.setFarEndTxPowerOn(this.getTxPower(farEndIdu2, wrapper));
            }
        }

        // One far end read serves both hops. The hop number comes from hop 1's far end SDN, and
        // the returned codes are split with the same 0/1/2 mapping used for the near end. A failed
        // read leaves every far end direction flag unset.
        final int[] farEndSignalDirection = this.getTransmittingReceivingStatus(wrapper, hop1Values.getFarEndSdn());
        if (farEndSignalDirection != null) {
            final int farEndTransmitting = farEndSignalDirection[SIGNAL_DIRECTION_TRANSMITTING_INDEX];
            final int farEndReceiving = farEndSignalDirection[SIGNAL_DIRECTION_RECEIVING_INDEX];

            hop1Values.setFarEndTransmitting(1 == farEndTransmitting || 0 == farEndTransmitting);
            hop1Values.setFarEndReceiving(1 == farEndReceiving || 0 == farEndReceiving);

            hop2Values.setFarEndTransmitting(2 == farEndTransmitting || 0 == farEndTransmitting);
            hop2Values.setFarEndReceiving(2 == farEndReceiving || 0 == farEndReceiving);
        }

        return new HopStatusHolder[]{hop1Values, hop2Values};
    }



    /**
     * Determines link status values for specified hop.
     *
     * @param wrapper Q1 connection.
     * @param link Single hop link.
     * @return Status values for hop.
     */
    protected final HopStatusHolder getSingleLinkStatus(final Q1Wrapper wrapper, final RadioLink link) {
        HopStatusHolder result = null;
        final ElmUnit idu = link.getUnitObject(RadioLink.UNIT_FB1);
        final ElmUnit indoorUnit = link.getUnitObject(RadioLink.UNIT_OU1);

        // Returns null, not an empty holder, when either the FB unit or the near end unit is
        // missing.
        if (idu == null || indoorUnit == null) {
            return result;
        }

        result = new HopStatusHolder(link.getLinkSDN());
        result.setNearEndSdn(indoorUnit.getSDN());

        // The hop number passed to the FB read is 1 only for the link whose SDN equals
        // CommonSdns.SDN_RADIOLINK[0]; any other link SDN is read as hop 2.
        final int nearProtectedGroup = link.getLinkSDN().equals(CommonSdns.SDN_RADIOLINK[0]) ? 1 : 2;

        RadioLink.LinkState linkState = RadioLink.LinkState.LINK_STATE_UNKNOWN;

        // An exception from the Tx power or state read is swallowed. linkState then stays
        // LINK_STATE_UNKNOWN, so the method returns after the optional Tx level read, without Rx
        // or far end values.
        try {
            result.setTxPowerOn(this.getTxPower(indoorUnit, wrapper));
            linkState = this.getRadioLinkState(wrapper, idu.getSDN(), indoorUnit, nearProtectedGroup, result.getTxPowerOn());
            result.setLinkStatus(linkState);
        } catch (Exception e) {
        }


        if (result.getTxPowerOn()) {
            result.setTxLevel(this.getTxLevel(indoorUnit, wrapper));
        }

        if (RadioLink.LinkState.LINK_DOWN.equals(linkState) || RadioLink.LinkState.LINK_STATE_UNKNOWN.equals(linkState)) {
            return result;
        }

        result.setRxLevel(this.getRxLevel(indoorUnit, wrapper));

        // Falls back to UNIT_FAR_OU2 when UNIT_FAR_OU1 is absent, so a single link held in either
        // far end slot still gets far end values.
        ElmUnit farEndUnit = link.getUnitObject(RadioLink.UNIT_FAR_OU1);
        if (farEndUnit == null) {
            farEndUnit = link.getUnitObject(RadioLink.UNIT_FAR_OU2);
        }

        if (farEndUnit != null) {
            result.setFarEndSdn(farEndUnit.getSDN());
            result.setFarEndRxLevel(this.getRxLevel(farEndUnit, wrapper));
            result.setFarEndTxLevel(this.getTxLevel(farEndUnit, wrapper));
            result.setFarEndTxPowerOn(this.getTxPower(farEndUnit, wrapper));
        }

        return result;
    }



    /**
     * Reads the transmitting and receiving hop codes. A null farEndSdn sends the command to FE
     * target 0; otherwise it goes through a far end command for the hop number derived from that
     * SDN, also with mux 0. Bytes 1 and 2 of the K response are returned as signed values, so a
     * byte of 0x80 or more turns negative. Returns null on a null response or a wrapper error.
     */
    private int[] getTransmittingReceivingStatus(final Q1Wrapper wrapper, final String farEndSdn) {
        int[] result = null;

        final String kCommand = "k:7,200,1";

        Q1Command command = null;

        if (farEndSdn == null) {
            final String farEndMuxTarget = Q1CommandFactory.getFeTargetString(0);
            command = new Q1Command(farEndMuxTarget, Q1Utils.getQ1Bytes(kCommand));
        } else {
            command = Q1CommandFactory.getFarEndCommand(CommonSdns.getHopNumber(farEndSdn), 0,
                    kCommand);
        }

        final Q1CommandResponse response = wrapper.send(command);

        if (response != null && wrapper.getError() == null) {
            final byte[] data = Q1Utils.getMapper(response).getResponseAsK();

            result = new int[]{
                (int) data[1], (int) data[2]
            };
        }

        return result;
    }



    /**
     * Combines the FB values of the given hop with the unit's BER; the FB read returns null on
     * failure, which makes the state unknown.
     */
    protected final RadioLink.LinkState getRadioLinkState(final Q1Wrapper wrapper, final String idu1Sdn, final ElmUnit indoorUnit,
            final int nearEndHopNumber, final boolean txPowerOn) {

        final IndoorUnitValueHolder fbValues = this.getFBLinkValues(nearEndHopNumber, idu1Sdn, wrapper);
        if (fbValues == null) {
            return RadioLink.LinkState.LINK_STATE_UNKNOWN;
        }

        // BER is read only after a successful FB read. A failed BER read returns -1, which differs
        // from BER_ERRORS. So with rx lock 1, alarm signal 0 and Tx power on, the hop still
        // resolves to LINK_UP.
        final int ber = this.getBitErrorRate(indoorUnit, wrapper);

        return Q1RadioLinkStatusProvider.determineLinkStatus(ber, fbValues.getAlarmSignal(), fbValues.getRxLock(), txPowerOn);
    }



    /**
     * Returns BER level of unit, depending on connected Odu type.
     *
     * @param indoorUnit Unit.
     * @param wrapper Q1 connection.
     * @return Level.
     */
    protected int getBitErrorRate(final ElmUnit indoorUnit, final Q1Wrapper wrapper) {
        int result;

        // Actual type ELM_UNIT_TYPE_MH_OU selects the Metrohopper commands; any other type is treated as
        // Flexihopper.
        if (indoorUnit.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_MH_OU) {
            result = this.getMetroHopperBitErrorRate(indoorUnit, wrapper);
        } else {
            result = this.getFlexiHopperBitErrorRate(indoorUnit, wrapper);
        }

        return result;
    }



    /**
     * Metrohopper BER is the first byte of the K response read as unsigned 0..255; -1 marks a
     * failed read.
     */
    private int getMetroHopperBitErrorRate(final ElmUnit indoorUnit, final Q1Wrapper wrapper) {
        int result = -1;
        final String command = "k:7,100,1";
        final Q1CommandResponse response = wrapper.send(this.getCommand(indoorUnit, command));

        if (response != null && wrapper.getError() == null) {
            final byte[] data = Q1Utils.getMapper(response).getResponseAsK();

            result = Q1Utils.unsignedByteToInt(data[0]);
        }

        return result;
    }



    /**
     * Flexihopper variant, parsed the same way with a different command text. That text is the
     * same one getTransmittingReceivingStatus sends, but here it is addressed to the unit.
     */
    private int getFlexiHopperBitErrorRate(final ElmUnit indoorUnit, final Q1Wrapper wrapper) {
        int result = -1;
        final String command = "k:7,200,1";
        final Q1CommandResponse response = wrapper.send(this.getCommand(indoorUnit, command));

        if (response != null && wrapper.getError() == null) {
            final byte[] data = Q1Utils.getMapper(response).getResponseAsK();

            result = Q1Utils.unsignedByteToInt(data[0]);
        }

        return result;
    }



    /**
     * Reads Rx level value for specified unit.
     *
     * @param indoorUnit IDU unit.
     * @param wrapper Q1 connection.
     * @return Rx level value.
     */
    protected final int getRxLevel(final ElmUnit indoorUnit, final Q1Wrapper wrapper) {
        int result;

        if (indoorUnit.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_MH_OU) {
            result = this.getMetroHopperRxLevel(indoorUnit, wrapper);
        } else {
            result = this.getFlexiHopperRxLevel(indoorUnit, wrapper);
        }

        return result;
    }



    /**
     * Reads Tx level value for specified unit. In case of Metrohopper tx level is not read and the ignore value is returned.
     *
     * @param indoorUnit Unit.
     * @param wrapper Q1 connection.
     * @return Tx level value.
     */
    protected final int getTxLevel(final ElmUnit indoorUnit, final Q1Wrapper wrapper) {
        // For ELM_UNIT_TYPE_MH_OU no command is sent and Integer.MIN_VALUE is returned as the ignore value.
        int result;

        if (indoorUnit.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_MH_OU) {
            result = Integer.MIN_VALUE;
        } else {
            result = this.getFlexiHopperTxLevel(indoorUnit, wrapper);
        }

        return result;
    }



    /**
     * Metrohopper Rx level is the first response byte taken as a signed value, e.g. 0xC4 gives
     * -60; Integer.MIN_VALUE marks a failed read.
     */
    private int getMetroHopperRxLevel(final ElmUnit indoorUnit, final Q1Wrapper wrapper) {
        int result = Integer.MIN_VALUE;
        final String command = "k:7,200,1,0";
        final Q1CommandResponse response = wrapper.send(this.getCommand(indoorUnit, command));

        if (response != null && wrapper.getError() == null) {
            final byte[] data = Q1Utils.getMapper(response).getResponseAsK();

            result = data[0];
        }

        return result;
    }



    private int getFlexiHopperRxLevel(final ElmUnit indoorUnit, final Q1Wrapper wrapper) {
        int result = Integer.MIN_VALUE;
        final String command = "k:7,1,200";
        final Q1CommandResponse response = wrapper.send(this.getCommand(indoorUnit, command));

        if (response != null && wrapper.getError() == null) {
            final byte[] data = Q1Utils.getMapper(response).getResponseAsK();

            // Flexihopper RSSI level is long value (4 Bytes), which is available from data[12] to data[15]. Used method is used for extracting int value from available bytes.
            if (data.length == 16) {
                // Any other response length leaves Integer.MIN_VALUE; the cast keeps the low 32
                // bits of the long.
                result = (int) Q1Utils.getLongFromByteArray(data, 12, 4);
            }
        }

        return result;
    }



    private int getFlexiHopperTxLevel(final ElmUnit indoorUnit, final Q1Wrapper wrapper) {
        int result = Integer.MIN_VALUE;
        final String command = "k:6,5,1,100,2,3";
        final Q1CommandResponse response = wrapper.send(this.getCommand(indoorUnit, command));

        if (response != null && wrapper.getError() == null) {
            final byte[] data = Q1Utils.getMapper(response).getResponseAsK();

            /**
             * Flexihopper tx level is long value (4 Bytes), which is available from data[0] to data[3]. Used method is used for extracting int value from available bytes.
             */
            if (data.length == 4) {
                // As with Rx level, a response of any length other than 4 leaves
                // Integer.MIN_VALUE.
                result = (int) Q1Utils.getLongFromByteArray(data, 0, 4);
            }
        }

        return result;
    }



    /**
     * Reads trx on/off states for specified unit. Flexilhopper an Metrohopper supply values are handled differently.
     *
     * @param indoorUnit IDU unit.
     * @param wrapper Q1 connection.
     * @return Flag indicating if txPower is on.
     */
    protected boolean getTxPower(final ElmUnit indoorUnit, final Q1Wrapper wrapper) {
        boolean txPowerOn;

        if (indoorUnit.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_MH_OU) {
            txPowerOn = this.getMetroHopperTxPower(indoorUnit, wrapper);
        } else {
            txPowerOn = this.getFlexiHopperTxPower(indoorUnit, wrapper);
        }

        return txPowerOn;
    }



    private boolean getFlexiHopperTxPower(final ElmUnit indoorUnit, final Q1Wrapper wrapper) {
        boolean txPowerOn = false;
        final String flexiStatusCommand = "k:6,5,1,100,2,1,0";
        final Q1CommandResponse response = wrapper.send(this.getCommand(indoorUnit, flexiStatusCommand));

        if (response != null && wrapper.getError() == null) {
            final byte[] data = Q1Utils.getMapper(response).getResponseAsK();

            // Flexihopper reports power on with a non-zero first byte; a failed read yields false.
            txPowerOn = (Q1Utils.unsignedByteToInt(data[0]) != 0);
        }

        return txPowerOn;
    }



    private boolean getMetroHopperTxPower(final ElmUnit indoorUnit, final Q1Wrapper wrapper) {
        boolean txPowerOn = false;
        final String metroStatusCommand = "k:5,200,3,0";
        final Q1CommandResponse response = wrapper.send(this.getCommand(indoorUnit, metroStatusCommand));

        if (response != null && wrapper.getError() == null) {
            final byte[] data = Q1Utils.getMapper(response).getResponseAsK();

            // Metrohopper uses the opposite encoding: a first byte of 0 means power on, so for
            // example 1 gives false.
            txPowerOn = (Q1Utils.unsignedByteToInt(data[0]) == 0);
        }

        return txPowerOn;
    }



    private IndoorUnitValueHolder getFBLinkValues(final int nearEndHopNumber, final String idu1Sdn, final Q1Wrapper wrapper) {
        // The FB unit's mux comes from myComm. A value of -1 leads to a null result, which
        // getRadioLinkState turns into LINK_STATE_UNKNOWN.
        final int iduMux = this.myComm.getFeBySDN(idu1Sdn);
        IndoorUnitValueHolder result = null;

        if (iduMux != -1) {
            // The hop number is appended as the last command argument, e.g. hop 2 gives
            // "k:7,200,1,2".
            final String command = "k:7,200,1," + nearEndHopNumber;
            final String iduMuxTarget = Q1CommandFactory.getFeTargetString(iduMux);
            final Q1CommandResponse response = wrapper.send(new Q1Command(iduMuxTarget, Q1Utils.getQ1Bytes(command)));

            if (response != null && wrapper.getError() == null) {
                final byte[] data = Q1Utils.getMapper(response).getResponseAsK();

                // Rx Lock is on 3rd byte.
                final int rxLock = Q1Utils.unsignedByteToInt(data[2]);

                // Alarm Signal is on 4th byte.
                final int alarmSignal = Q1Utils.unsignedByteToInt(data[3]);

                result = new IndoorUnitValueHolder(rxLock, alarmSignal);
            }
        }

        return result;
    }



    private Q1Command getCommand(final ElmUnit indoorUnit, final String command) {
        // The mux is looked up on every call. Far end SDNs are wrapped in a far end command for
        // their hop number; other SDNs go straight to the FE target string of that mux.
        final int sduTargetMux = this.myComm.getFeBySDN(indoorUnit.getSDN());
        Q1Command result = null;

        if (CommonSdns.isFarEndSdn(indoorUnit.getSDN())) {
            result = Q1CommandFactory.getFarEndCommand(CommonSdns.getHopNumber(indoorUnit.getSDN()), sduTargetMux, command);
        } else {
            final String muxTarget = Q1CommandFactory.getFeTargetString(sduTargetMux);

            result = new Q1Command(muxTarget, Q1Utils.getQ1Bytes(command));
        }

        return result;
    }



    /**
     * Immutable pair of the rx lock and alarm signal from one FB read, both unsigned values
     * 0..255.
     */
    private static class IndoorUnitValueHolder {

        private int rxLock;
        private int alarmSignal;



        IndoorUnitValueHolder(final int rxLockIn, final int alarmSignalIn) {
            this.rxLock = rxLockIn;
            this.alarmSignal = alarmSignalIn;
        }



        final int getAlarmSignal() {
            return this.alarmSignal;
        }



        final int getRxLock() {
            return this.rxLock;
        }

    }

}
