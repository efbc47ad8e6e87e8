/*
 * Reads the status of one radio unit and returns it as a HopStatusHolder with a null link SDN.
 * sendCommand reads Rx level, Tx level and Tx power through the inherited helpers. It then
 * resolves the link state from the FB values of the first indoor unit SDN and the radio's BER.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.elm.model.hw.Radio;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

/**
 * Command to read Operational status values for radio hop.
 * Note that command is performed for single link only, not to mix protected link members or radio hops within protected link.
 */
class ReadHopStatusCommand extends LinkStatusCommand {

	private final Radio targetRadio;



	ReadHopStatusCommand(final Radio targetRadioIn) {
        super();
		this.targetRadio = targetRadioIn;
	}



	@Override
	protected Object sendCommand(final Q1Wrapper wrapper) throws PException {
		int rxLevel = this.getRxLevel(targetRadio, wrapper);
		int txLevel = this.getTxLevel(targetRadio, wrapper);
		boolean txPowerOn = this.getTxPower(targetRadio, wrapper);

		// Hop number 1 is used only when the radio's SDN equals CommonSdns.SDN_OUTDOOR_UNIT[0];
		// any other radio is read as hop 2.
		final int nearProtectedGroup
            = targetRadio.getSDN().equals(CommonSdns.SDN_OUTDOOR_UNIT[0]) ? 1 : 2;

        final RadioLink.LinkState linkState = this.getRadioLinkState(
                wrapper, CommonSdns.SDN_INDOOR_UNIT[0], targetRadio, nearProtectedGroup, txPowerOn);

        // Tx power feeds only the state and is not stored in the holder.
        final HopStatusHolder result = new HopStatusHolder(null);
        result.setNearEndSdn(targetRadio.getSDN());
        result.setRxLevel(rxLevel);
        result.setTxLevel(txLevel);
        result.setLinkStatus(linkState);

		// Commission status text is read only for MetroHopper radios.
		if (targetRadio.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_MH_OU) {
			result.setStatusText(getMetroHopperCommissionStatusText(wrapper));
		}

        return result;
	}



    /**
     * Sends the command to the FE target of the radio's mux and returns the reply as a string.
     */
    private String getMetroHopperCommissionStatusText(final Q1Wrapper wrapper) {
        final String commandText = "m:11,200,1,4";
        final int iduMux = this.myComm.getFeBySDN(targetRadio.getSDN());

        final Q1Command command = new Q1Command(Q1CommandFactory.getFeTargetString(iduMux), Q1Utils.getQ1Bytes(commandText));
        final Q1CommandResponse response = wrapper.send(command);

        return Q1Utils.getMapper(response).getResponseAsString();
    }



    /**
     * Supplies no cancel command; the result is null.
     */
    @Override
	protected Object sendCancelCommand() {
		return null;
	}

}
