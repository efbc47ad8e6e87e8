/*
 * Turns the RAML text returned by NE3S read and write operations into cross-connection bank
 * objects, and builds a two-bank model when working offline. Each bank RAML is parsed into a bank
 * whose connections carry termination points holding only an SDN. The active flag comes from a
 * separate bank-activity RAML. The shared base-class step then resolves those termination points
 * to the bank's channels and registers everything in the model root. The other mapper methods
 * return an empty or trivial result.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.RamlUtils;
import com.nokia.em.elm.comm.q1.crossconnections.BTSFIUCrossConnectionSDNMapper;
import com.nokia.em.elm.model.cm.xc.RamlReader;
import com.nokia.em.elm.model.crossconnections.ConnectionType;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CCMapper_XC_22 extends AbstractDataMapper implements
        CrossConnectionRamlConstants {

    @Override
    public Collection<CrossConnectionBank> map(Object arg) throws PException {
        List<CrossConnectionBank> retList = new ArrayList<CrossConnectionBank>();
        // Anything that is not a ModelOperationImpl, or an operation that was not successful,
        // yields an empty list rather than an error.
        if (arg instanceof ModelOperationImpl) {

            try {
                ModelOperationImpl op = (ModelOperationImpl) arg;
                if (op.isSuccessful()) {
                    // Read and write operations both supply the same two RAML sources, so they map
                    // the same way; other operation types add nothing.
                    if (op instanceof NE3SReadCrossConnectionsOperation) {
                        NE3SReadCrossConnectionsOperation readOperation = (NE3SReadCrossConnectionsOperation) op;
                        List<CrossConnectionBankImpl> cclist = mapRamls(readOperation.getCrossConnectionBankRamls(), readOperation.getBankActivityRaml());
                        retList.addAll(cclist);
                    } else if (op instanceof NE3SWriteCrossConnectionsOperation) {
                        NE3SWriteCrossConnectionsOperation writeOperation = (NE3SWriteCrossConnectionsOperation) op;
                        List<CrossConnectionBankImpl> cclist = mapRamls(writeOperation.getCrossConnectionBankRamls(), writeOperation.getBankActivityRaml());
                        retList.addAll(cclist);
                    }
                }
            } catch (RuntimeException e) {
                // Any runtime failure during parsing, such as a missing parameter or an empty MO
                // collection, is logged and turned into a PException with code 2, so callers see
                // only the checked exception.
                Logger.getRootLogger().error("Failed to map CC results", e);
                throw new PException("MapperFailed.ResponseEmpty_Text", 2);
            }
        }
        return retList;
    }

    /**
     * The active-bank id is read once, and each bank's flag is set by comparing it with the id
     * parsed from that bank's distName. The list returned by initializeCrossConnectionBankImpls is
     * not used because it holds the same bank objects as cclist.
     */
    private List<CrossConnectionBankImpl> mapRamls(List<String> crossConnectionBankRamls, String bankActivityRaml) {
        List<CrossConnectionBankImpl> cclist = new ArrayList<CrossConnectionBankImpl>();
        int activeBankId = getActiveBankId(bankActivityRaml);
        for (String crossconnectionBankRaml : crossConnectionBankRamls) {
            CrossConnectionBankImpl bank = mapBankRaml(crossconnectionBankRaml);
            if (bank.getBankId() == activeBankId) {
                bank.setActive(true);
            } else {
                bank.setActive(false);
            }
            cclist.add(bank);
        }
        initializeCrossConnectionBankImpls(cclist);
        return cclist;
    }

    /**
     * @param bankActivityRaml RAML describing the bank activity
     * @return id of the active bank
     */
    private static int getActiveBankId(String bankActivityRaml) {
        // Only the first managed object in the activity RAML is read, and its activeBank parameter
        // is parsed as an int; an empty MO list or a non-numeric value throws a runtime exception
        // that map(Object) converts.
        RAMLFile ramlFile = RamlReader.getRamlFileFromString(bankActivityRaml);
        Collection mos = RamlReader.getMOs(ramlFile);

        RAMLManagedObject activityMo = (RAMLManagedObject) mos.iterator().next();

        return Integer.parseInt(activityMo.getParameter("activeBank").getValue());
    }

    /**
     * Parses one bank RAML, using only its first managed object, into a bank with one connection
     * per list item that passes the filters below.
     */
    private CrossConnectionBankImpl mapBankRaml(String bankRaml) {
        RAMLFile ramlFile = RamlReader.getRamlFileFromString(bankRaml);
        RAMLManagedObject mo = RamlReader.getMOs(ramlFile).iterator().next();

        CrossConnectionBankImpl bank = new CrossConnectionBankImpl();
        bank.setModelGroup(modelGroup);
        String distName = mo.getDistName();
        bank.setSdn(distName);

        try {
            // Only the last character of distName is read, then one is subtracted, so a name
            // ending in 2 gives bank id 1. A non-digit last character is logged and leaves the
            // bank id unset.
            bank.setBankId(Integer.parseInt(distName.substring(distName.length() - 1)) - 1);
        } catch (NumberFormatException e) {
            Logger.getLogger(getClass()).error("NumberFormatException", e);
        }

        // The raw Vector from getItems is cast to a typed Vector so the loop can use RAMLItem
        // directly; a bank without a crossconnections list fails here with a runtime exception.
        for (RAMLItem crossconnectionsItem : (Vector<RAMLItem>) (Vector) ((RAMLItemList) mo.getList("crossconnections")).getItems()) {
            String ccId = RamlUtils.getItemParameterValue(crossconnectionsItem, "ccId");
            String label = RamlUtils.getItemParameterValue(crossconnectionsItem, "ccLabel");
            String firstBit = RamlUtils.getItemParameterValue(crossconnectionsItem, "first_Bit");
            if (firstBit != null && !firstBit.equals("")) {
                // Bit numbers from the RAML are stored one lower in the model, so a first_Bit of 8
                // becomes 7; null or empty values are kept as they are.
                firstBit = (new Integer(firstBit)).intValue() - 1 + ""; // shift bit number down by one
            }
            String secondBit = RamlUtils.getItemParameterValue(crossconnectionsItem, "second_Bit");
            if (secondBit != null && !secondBit.equals("")) {
                secondBit = (new Integer(secondBit)).intValue() - 1 + ""; // shift bit number down by one
            }
            String firstSdn = RamlUtils.getItemParameterValue(crossconnectionsItem, "firstSDN");
            String firstTS = RamlUtils.getItemParameterValue(crossconnectionsItem, "first_TS");
            // The second SDN and the protecting fields are read with a default of an empty string
            // when the parameter is absent.
            String secondSdn = RamlUtils.getItemParameterValue(crossconnectionsItem, "secondSDN", "");
            String secondTS = RamlUtils.getItemParameterValue(crossconnectionsItem, "second_TS");
            String protectingSdn = RamlUtils.getItemParameterValue(crossconnectionsItem, "protectingSDN", "");
            String protectingBit = RamlUtils.getItemParameterValue(crossconnectionsItem, "protecting_Bit", "");
            if (protectingBit != null && !protectingBit.equals("")) {
                protectingBit = (new Integer(protectingBit)).intValue() - 1 + ""; // shift bit number down by one
            }
            String protectingTS = RamlUtils.getItemParameterValue(crossconnectionsItem, "protecting_TS", "");
            String bitMask = RamlUtils.getItemParameterValue(crossconnectionsItem, "bitMask");

            String secondConditionSdn = RamlUtils.getItemParameterValue(crossconnectionsItem, "second_ConditionSDN");
            String secondVifts = RamlUtils.getItemParameterValue(crossconnectionsItem, "second_ConditionTS");
            String secondVifbit = RamlUtils.getItemParameterValue(crossconnectionsItem, "second_ConditionBit");
            // Condition bits also skip the literal text null, which would otherwise fail in the
            // Integer parse.
            if (secondVifbit != null && !secondVifbit.equals("") && !secondVifbit.equals("null")) {
                secondVifbit = (new Integer(secondVifbit)).intValue() - 1 + ""; // shift bit number down by one
            }

            VirtualInterfaceBitImpl secondVifBit = new VirtualInterfaceBitImpl(secondVifts, secondVifbit);

            String protectingConditionSdn = RamlUtils.getItemParameterValue(crossconnectionsItem, "protecting_ConditionSDN");
            String protectingVifts = RamlUtils.getItemParameterValue(crossconnectionsItem, "protecting_ConditionTS");
            String protectingVifbit = RamlUtils.getItemParameterValue(crossconnectionsItem, "protecting_ConditionBit");
            if (protectingVifbit != null && !protectingVifbit.equals("") && !protectingVifbit.equals("null")) {
                protectingVifbit = (new Integer(protectingVifbit)).intValue() - 1 + ""; // shift bit number down by one
            }

            VirtualInterfaceBitImpl protectingVifBit = new VirtualInterfaceBitImpl(protectingVifts, protectingVifbit);

            CrossConnectionImpl crossconnection = new CrossConnectionImpl(modelGroup);
            crossconnection.setModelGroup(modelGroup);
            crossconnection.setCrossConnectionBank(bank);
            // An empty ccId becomes -1. The operation factory leaves ccId out of the outgoing RAML
            // when it sees -1.
            if (!ccId.equals("")) {
                crossconnection.setCCId(Integer.parseInt(ccId));
            } else {
                crossconnection.setCCId(-1);
            }
            crossconnection.setLabel(label);
            crossconnection.setFirstVirtualInterfaceBit(new VirtualInterfaceBitImpl(firstTS, firstBit));
            crossconnection.setSecondVirtualInterfaceBit(new VirtualInterfaceBitImpl(secondTS, secondBit));
            // The connection type is built from the raw ccType, ccGranularity and ccMultiplier
            // values; if any of these parameters is missing, getParameter returns nothing usable
            // and the call fails.
            crossconnection.setConnectionType(new ConnectionType(crossconnectionsItem.getParameter(
                    "ccType").getValue(),
                    crossconnectionsItem.getParameter("ccGranularity").getValue(),
                    crossconnectionsItem.getParameter("ccMultiplier").getValue()));

            crossconnection.setSecondConditionSdn(secondConditionSdn);
            crossconnection.setSecondConditionVifbit(secondVifBit);

            crossconnection.setProtectingConditionSdn(protectingConditionSdn);
            crossconnection.setProtectingConditionVifbit(protectingVifBit);

            crossconnection.setConditionType(RamlUtils.getItemParameterValue(crossconnectionsItem, "conditionType"));

            // A non-empty virtual interface bit makes the end a VirtualInterfaceImpl, otherwise a
            // plain ChannelImpl. Either way it carries only the SDN until the base class swaps in
            // the bank's real channel.
            ChannelImpl firstTerminationPoint;
            if (!crossconnection.getFirstVirtualInterfaceBit().isEmpty()) {
                firstTerminationPoint = new VirtualInterfaceImpl();
            } else {
                firstTerminationPoint = new ChannelImpl();
            }
            firstTerminationPoint.setModelGroup(modelGroup);
            firstTerminationPoint.setSdn(firstSdn);
            // The no-state-check setter is used because these temporary ends are not the bank's
            // channels; the checked setters run later, when the ends are resolved.
            crossconnection.setFirstTermPointWithoutStateCheck(firstTerminationPoint);

            ChannelImpl secondTerminationPoint;
            if (!crossconnection.getSecondVirtualInterfaceBit().isEmpty()) {
                secondTerminationPoint = new VirtualInterfaceImpl();
            } else {
                secondTerminationPoint = new ChannelImpl();
            }

            secondTerminationPoint.setModelGroup(modelGroup);
            secondTerminationPoint.setSdn(secondSdn);
            crossconnection.setSecondTermPointWithoutStateCheck(secondTerminationPoint);

            crossconnection.setProtectingSDN(protectingSdn);
            crossconnection.setProtectingBit(protectingBit);
            crossconnection.setProtectingTS(protectingTS);
            crossconnection.setBitMask(bitMask);

            // Connections with both ends missing, or with the second end missing when ccType is
            // not D1, are dropped by setting the reference to null, so the check below skips them.
            if (crossconnection.getFirstTermPoint() == null && crossconnection.getSecondTermPoint() == null) {
                // in CC table both termination points not available
                crossconnection = null;
            } else if (crossconnection.getSecondTermPoint() == null && !crossconnectionsItem.getParameter("ccType").getValue().equals("D1")) {
                // in CC table second termination point not available
                crossconnection = null;
            } else if (crossconnection.getSecondTermPoint() != null && !((Object) crossconnectionsItem.getParameter("ccType")).equals("2M")
                    && (crossconnection.getFirstVirtualInterfaceBit() == null || crossconnection.getSecondVirtualInterfaceBit() == null)) {
                // in CC table both data in virtual interface bit not available
                crossconnection = null;
            }

            if (crossconnection != null) {
                // The connection SDN is computed from the connection's own fields, so it is set
                // only after all of them are filled in, just before the connection is added to the
                // bank.
                String ccSdn = BTSFIUCrossConnectionSDNMapper.getInstance().getCrossConnectionSdn(crossconnection);
                crossconnection.setSdn(ccSdn);
                bank.addCrossConnection(crossconnection);
            }
        }

        return bank;
    }

    @Override
    public Collection<ModelObjectImpl> map(ModelObjectImpl viewItem) throws PException {
        // A view item maps to itself, wrapped in a one-element list.
        List<ModelObjectImpl> list = new ArrayList<ModelObjectImpl>();
        list.add(viewItem);
        return list;
    }

    @Override
    public Collection<? extends Object> map(ModelObjectImpl arg0,
            ModelObjectImpl arg1) throws PException {
        return null;
    }

    @Override
    public void createOfflineModel() {

        // The offline model always has two banks with no connections: Table 1, id 0 and active,
        // and Table 2, id 1 and inactive.
        CrossConnectionBankImpl bankTable1 = new CrossConnectionBankImpl();
        bankTable1.clearCopyFlag();
        bankTable1.setActive(true);
        bankTable1.setBankId(0);
        bankTable1.setModelGroup(modelGroup);
        bankTable1.setName("Table 1");
        initializeConnectionInterfacesForBank(bankTable1);
        // The bank SDN comes from the SDN mapper and is set after the id and name are assigned,
        // since there is no RAML distName to take it from.
        String bankSdn = BTSFIUCrossConnectionSDNMapper.getInstance().getBankSdn(bankTable1);
        bankTable1.setSdn(bankSdn);
        modelGroup.getModelRootImpl().addObject(bankTable1);

        CrossConnectionBankImpl bankTable2 = new CrossConnectionBankImpl();
        bankTable2.clearCopyFlag();
        bankTable2.setActive(false);
        bankTable2.setBankId(1);
        bankTable2.setModelGroup(modelGroup);
        bankTable2.setName("Table 2");
        initializeConnectionInterfacesForBank(bankTable2);
        bankSdn = BTSFIUCrossConnectionSDNMapper.getInstance().getBankSdn(bankTable2);
        bankTable2.setSdn(bankSdn);
        modelGroup.getModelRootImpl().addObject(bankTable2);

        // Both banks are also handed to the model group as its bank list, in id order.
        List<CrossConnectionBankImpl> banks = new ArrayList<CrossConnectionBankImpl>();
        banks.add(bankTable1);
        banks.add(bankTable2);
        modelGroup.setBanks(banks);
    }

    @Override
    public Object createObjectId(ModelObjectImpl obj) {
        // No object ids, data validator or defaults are provided by this mapper, and new
        // connections get no termination-point mapping from it.
        return null;
    }

    @Override
    public ModelDataValidator getDataValidator() {
        return null;
    }

    @Override
    public void mapTermPointsToChannelsForNewConnection(
            CrossConnectionImpl ccImpl, CrossConnectionBank activeBank) {
    }

    @Override
    public void setDefaultValues(ModelObjectImpl obj) {
    }

}
