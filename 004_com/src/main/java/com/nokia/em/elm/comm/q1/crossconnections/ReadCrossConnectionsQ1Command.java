/*
 * Reads the whole cross-connection setup from a device over a Q1 connection and returns it as a
 * list of bank model objects. sendCommand runs four phases in a fixed order on one shared list: it
 * fetches the bank ids, then each bank's name, then marks the active bank, then fetches every
 * cross connection of each bank. Each phase sends one or more requests through the wrapper. It
 * hands each response to a matching handle method, which maps it to beans. Banks whose name
 * request returns null are dropped from the list, so the later phases give them no active flag and
 * no cross connections.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1CommandType;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.fxfa.CrossConnectionBankImpl;
import com.nokia.em.elm.model.crossconnections.fxfa.CrossConnectionImpl;
import com.nokia.em.elm.model.crossconnections.fxfa.CrossConnectionModelGroupImpl;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReadCrossConnectionsQ1Command extends Q1CommandEx {

    /**
     * Model group attached to every bank and cross connection this command builds.
     */
    private CrossConnectionModelGroupImpl modelGroup;

    public ReadCrossConnectionsQ1Command(CrossConnectionModelGroupImpl modelGroup) {
        super();
        this.modelGroup = modelGroup;
    }

    @Override
    protected Object sendCommand(Q1Wrapper wrapper) throws PException {
        List<CrossConnectionBankImpl> banks = new ArrayList<CrossConnectionBankImpl>();
        Q1CommandFactory factory = Q1CommandFactory.getInstance();
        // The order matters: names, the active flag and cross connections are all looked up by the
        // bank ids that this first phase puts in the list.
        banks = getBankIds(wrapper, banks, factory);
        banks = getBankNames(wrapper, banks, factory);
        banks = getActiveBankId(wrapper, banks, factory);
        banks = getCrossConnections(wrapper, banks, factory);
        // Returned as a plain Object; the list holds CrossConnectionBankImpl instances with ids,
        // names, active flag and cross connections filled in.
        return banks;
    }

    @Override
    protected Object sendCancelCommand() {
        return null;
    }

    private List<CrossConnectionBankImpl> getBankIds(Q1Wrapper wrapper, List<CrossConnectionBankImpl> banks,
            Q1CommandFactory factory) {
        // The bank id query takes no parameters, hence the null map.
        Q1CommandResponse response = wrapper.send(factory.getCommand(Q1CommandType.Q1_GET_BANK_IDS,
                null));
        banks = handleGetBankIdsResponse(response, banks);
        return banks;
    }

    private List<CrossConnectionBankImpl> handleGetBankIdsResponse(Q1CommandResponse response,
            List<CrossConnectionBankImpl> banks) {

        // The double cast turns the mapper's untyped bean list into a typed list; each entry
        // yields one new bank, in the order the mapper returns them.
        List<Q1CrossConnectionBankId> bankIds = (List<Q1CrossConnectionBankId>) (List) Q1Utils.getMapper(response)
                .getBeans(Q1CrossConnectionBankId.class.getName());
        for (Q1CrossConnectionBankId bankId : bankIds) {
            CrossConnectionBankImpl bank = new CrossConnectionBankImpl();
            bank.setModelGroup(this.modelGroup);
            bank.setBankId(bankId.getBankId());	
            // The SDN is computed from the bank after its model group and id are set, so those
            // setters must run first; the same SDN value is also stored as the object id.
            bank.setSdn(BTSFIUCrossConnectionSDNMapper.getInstance().getBankSdn(bank));
            bank.setObjectId(BTSFIUCrossConnectionSDNMapper.getInstance().getBankSdn(bank));
            banks.add(bank);
        }
        return banks;
    }

    private List<CrossConnectionBankImpl> getBankNames(Q1Wrapper wrapper, List<CrossConnectionBankImpl> banks,
            Q1CommandFactory factory) {
        // An explicit Iterator is used instead of a for-each loop so that banks can be removed
        // during the walk with i.remove() without a ConcurrentModificationException.
        Iterator<CrossConnectionBankImpl> i = banks.iterator();
        while (i.hasNext()) {
            CrossConnectionBank bank = i.next();
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("{BANK_ID}", new Q1CrossConnectionBankId(bank.getBankId()));
            Q1CommandResponse response = wrapper.send(factory.getCommand(Q1CommandType.Q1_GET_BANK_NAME, parameters));
            // A null response drops the bank from the list, so the active-bank and
            // cross-connection phases skip it.
            if (response != null) {
                banks = handleGetBankNameResponse(response, bank, banks);
            } else {
                i.remove();
            }
        }
        return banks;
    }

    private List<CrossConnectionBankImpl> handleGetBankNameResponse(Q1CommandResponse response, CrossConnectionBank bank,
            List<CrossConnectionBankImpl> banks) {
        Q1CrossConnectionBankName bankName = (Q1CrossConnectionBankName) Q1Utils.getMapper(response).getBean(
                Q1CrossConnectionBankName.class.getName());
        // A missing bean or a null name leaves the bank's current name as it was rather than
        // clearing it.
        if (bankName != null && bankName.getName() != null) {
            bank.setName(bankName.getName());
        }
        return banks;
    }

    private List<CrossConnectionBankImpl> getActiveBankId(Q1Wrapper wrapper, List<CrossConnectionBankImpl> banks,
            Q1CommandFactory factory) {
        Q1CommandResponse response = wrapper.send(factory.getCommand(Q1CommandType.Q1_GET_ACTIVE_BANK_ID, null));
        banks = handleGetActiveBankIdResponse(response, banks);
        return banks;
    }

    private List<CrossConnectionBankImpl> handleGetActiveBankIdResponse(Q1CommandResponse response,
            List<CrossConnectionBankImpl> banks) {
        Q1CrossConnectionBankId bankId = (Q1CrossConnectionBankId) Q1Utils.getMapper(response).getBean(
                Q1CrossConnectionBankId.class.getName());
        // The active id is compared with each bank id in list order.
        int id = bankId.getBankId();
        Iterator<CrossConnectionBankImpl> i = banks.iterator();
        boolean status = false;
        // The loop stops at the first bank whose id matches; if no bank matches, none is marked
        // active and the others are left as they are.
        while (i.hasNext() && status == false) {
            CrossConnectionBank bank = i.next();
            if (bank.getBankId() == id) {
                bank.setActive(true);
                status = true;
            }
        }
        return banks;
    }

    private List<CrossConnectionBankImpl> getCrossConnections(Q1Wrapper wrapper, List<CrossConnectionBankImpl> banks,
            Q1CommandFactory factory) {

        Iterator<CrossConnectionBankImpl> i = banks.iterator();
        while (i.hasNext()) {
            CrossConnectionBank bank = i.next();
            Map<String, Object> parameters = new HashMap<String, Object>();
            // The same bank id object is reused for the id query and for every per-connection
            // request of this bank.
            Q1CrossConnectionBankId bankId = new Q1CrossConnectionBankId(bank.getBankId());
            parameters.put("{BANK_ID}", bankId);
            Q1CommandResponse response = wrapper.send(factory.getCommand(Q1CommandType.Q1_GET_CROSS_CONNECTION_IDS,
                    parameters));
            // One request lists the bank's connection ids, then one more request per id fetches
            // its details, so a bank with 3 connections costs 4 sends.
            List<Q1CrossConnectionId> crossConnectionIds = handleGetCrossConnectionIdsResponse(response, bank);
            for (Q1CrossConnectionId crossConnectionId : crossConnectionIds) {
                Map<String, Object> ccparameters = new HashMap<String, Object>();
                GetCrossConnectionCommandParameter param = new GetCrossConnectionCommandParameter(bankId,
                        crossConnectionId);
                ccparameters.put("{GET_CC_STRUCT}", param);
                Q1CommandResponse ccResponse = wrapper.send(factory.getCommand(Q1CommandType.Q1_GET_CROSS_CONNECTION,
                        ccparameters));
                handleGetCrossConnectionResponse(ccResponse, bank);
            }
        }
        return banks;
    }

    private List<Q1CrossConnectionId> handleGetCrossConnectionIdsResponse(Q1CommandResponse response,
            CrossConnectionBank bank) {
        List<Q1CrossConnectionId> crossConnectionIds = (List<Q1CrossConnectionId>) (List) Q1Utils.getMapper(response)
                .getBeans(Q1CrossConnectionId.class.getName());
        return crossConnectionIds;
    }

    private void handleGetCrossConnectionResponse(Q1CommandResponse response, CrossConnectionBank bank) {
        Q1CrossConnection q1CrossConnection = (Q1CrossConnection) Q1Utils.getMapper(response).getBean(
                Q1CrossConnection.class.getName());
        // The bean already carries a built CrossConnectionImpl; it is linked to the model group
        // and its bank before its SDN is computed from it, then appended to the bank.
        CrossConnectionImpl crossConnection = q1CrossConnection.getCrossConnection();
        crossConnection.setModelGroup(this.modelGroup);
        crossConnection.setCrossConnectionBank(bank);
        crossConnection.setSdn(BTSFIUCrossConnectionSDNMapper.getInstance().getCrossConnectionSdn(crossConnection));
        bank.addCrossConnection(crossConnection);
    }

}
