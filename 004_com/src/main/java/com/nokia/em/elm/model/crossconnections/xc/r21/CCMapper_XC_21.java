/*
 * Maps the RAML text returned by MWR read or write cross-connection operations into bank objects,
 * and builds a default offline model. mapRamls first reads the active bank id from the
 * bank-activity RAML. It then parses each bank RAML into a bank whose cross-connections have bare
 * channels holding only an SDN, and marks the matching bank active. Last, it passes all banks to
 * initializeCrossConnectionBankImpls, which resolves those channels and registers the objects.
 * createOfflineModel instead builds two empty banks, with ids 0 and 1, where the first is active.
 */
package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.comm.q1.crossconnections.BTSFIUCrossConnectionSDNMapper;
import com.nokia.em.elm.model.cm.xc.RamlReader;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ChannelNotAvailableException;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CCMapper_XC_21 extends AbstractDataMapper
        implements com.nokia.em.elm.model.crossconnections.xc.r22.CrossConnectionRamlConstants {

    @SuppressWarnings("unchecked")
    public Collection map(Object object) throws PException {

        List<CrossConnectionBankImpl> banks = new ArrayList<CrossConnectionBankImpl>();
        if (object instanceof ModelOperationImpl) {
            ModelOperationImpl modelOperation = (ModelOperationImpl) object;
            if (modelOperation.isSuccessful()) {
                if (modelOperation instanceof MWRReadCrossConnectionsOperation) {
                    MWRReadCrossConnectionsOperation notificationOperation = (MWRReadCrossConnectionsOperation) modelOperation;
                    banks.addAll(mapRamls(notificationOperation.getCrossConnectionBankRamls(), notificationOperation.getBankActivityRaml()));
                } else if (modelOperation instanceof MWRWriteCrossConnectionsOperation) {
                    MWRWriteCrossConnectionsOperation notificationOperation = (MWRWriteCrossConnectionsOperation) modelOperation;
                    banks.addAll(mapRamls(notificationOperation.getCrossConnectionBankRamls(), notificationOperation.getBankActivityRaml()));
                }
            }
        }
        return banks;
    }

    /**
     * No conversion takes place: the object itself comes back in a one-element list.
     */
    public Collection map(ModelObjectImpl object) throws PException {

        List<ModelObjectImpl> objectCollection = new ArrayList<ModelObjectImpl>();
        objectCollection.add(object);

        return objectCollection;
    }

    public Collection map(ModelObjectImpl object, ModelObjectImpl copy) throws PException {
        return null;
    }

    private List<CrossConnectionBankImpl> mapRamls(List<String> ramls, String bankActivityRaml) {
        List<CrossConnectionBankImpl> banks = new ArrayList<CrossConnectionBankImpl>();
        // Read once before the loop; a bank is set active only when its parsed id equals this
        // value.
        int activeBankId = getActiveBankId(bankActivityRaml);
        for (String raml : ramls) {
            CrossConnectionBankImpl bank = mapBankRaml(raml);
            if (bank.getBankId() == activeBankId) {
                bank.setActive(true);
            } else {
                bank.setActive(false);
            }
            banks.add(bank);
        }

        // Initialize lists and collections
        initializeCrossConnectionBankImpls(banks);

        return banks;
    }

    /**
     * Only the first managed object and its "activeBank" parameter are read. A RAML with no
     * managed objects throws NoSuchElementException, and a value that is not an integer throws
     * NumberFormatException.
     */
    private static int getActiveBankId(String bankActivityRaml) {
        RAMLFile ramlFile;
        ramlFile = RamlReader.getRamlFileFromString(bankActivityRaml);

        Collection<RAMLManagedObject> bankActivatyMOs = RamlReader.getMOs(ramlFile);
        RAMLManagedObject bankActivatyMO = bankActivatyMOs.iterator().next();

        RAMLParameter bankIdRamlPara = bankActivatyMO.getParameter("activeBank");
        return Integer.parseInt(bankIdRamlPara.getValue());
    }

    private CrossConnectionBankImpl mapBankRaml(String bankRaml) {

        RAMLFile ramlFile = RamlReader.getRamlFileFromString(bankRaml);
        Collection<RAMLManagedObject> bankMos = RamlReader.getMOs(ramlFile);
        // Only the first managed object in the bank RAML is mapped.
        RAMLManagedObject bankMo = bankMos.iterator().next();

        CrossConnectionBankImpl bank = new CrossConnectionBankImpl();
        bank.setModelGroup(this.modelGroup);
        String bankSdn = bankMo.getDistName();
        bank.setSdn(bankSdn);
        // The object id prefixes "CC/" to the distinguished name.
        bank.setObjectId("CC" + "/" + bankSdn);

        try {
            // The bank id is the last character of the SDN minus one, so a name ending in "2"
            // gives bank id 1. Only that single character is read, so a name ending in "12" also
            // gives 1. A non-digit is logged and leaves the bank id unset.
            int bankId = Integer.parseInt(bankSdn.substring(bankSdn.length() - 1)) - 1;
            bank.setBankId(bankId);
        } catch (NumberFormatException nfe) {
            Logger.getLogger(this.getClass()).error("NumberFormatException", nfe);
        }

        // Map cross-connections in the MO
        RAMLItemList items = (RAMLItemList) bankMo.getList("crossconnections");
        Vector<RAMLItem> itemsV = items.getItems();
        int size = itemsV.size();

        // Each RAML item becomes one cross-connection; ccId must parse as an integer or
        // NumberFormatException is thrown.
        for (int j = 0; j < size; j++) {
            RAMLItem item = itemsV.get(j);
            String ccId = item.getParameter("ccId").getValue();
            String firstSdn = item.getParameter("firstSDN").getValue();
            String secondSdn = item.getParameter("secondSDN").getValue();
            String label = item.getParameter("ccLabel").getValue();

            CrossConnectionImpl cCImpl = new CrossConnectionImpl();
            cCImpl.setModelGroup(this.modelGroup);
            cCImpl.setCrossConnectionBank(bank);
            cCImpl.setCCId(Integer.parseInt(ccId));
            cCImpl.setLabel(label);

            ChannelImpl firstChannel = new ChannelImpl();
            firstChannel.setModelGroup(this.modelGroup);
            firstChannel.setSdn(firstSdn);
            // These channels hold only an SDN; mapTermPointsToChannelsForBank later swaps them for
            // the bank's real channels with that SDN.
            cCImpl.setFirstTermPointWithoutStateCheck(firstChannel);

            ChannelImpl secondChannel = new ChannelImpl();
            secondChannel.setModelGroup(this.modelGroup);
            secondChannel.setSdn(secondSdn);
            cCImpl.setSecondTermPointWithoutStateCheck(secondChannel);

            // The SDN is derived from the connection itself, so it is set only after both term
            // points are in place.
            Object objectId = BTSFIUCrossConnectionSDNMapper.getInstance().getCrossConnectionSdn(cCImpl);
            cCImpl.setSdn((String)objectId);
            bank.addCrossConnection(cCImpl);
        }
        return bank;
    }

    @Override
    public void mapTermPointsToChannelsForNewConnection(CrossConnectionImpl crossConnection, CrossConnectionBank crossConnectionBank) {
        Channel firstChannel = crossConnectionBank.findChannelBySdn(crossConnection.getFirstTermPoint().getSdn());
        Channel secondChannel = crossConnectionBank.findChannelBySdn(crossConnection.getSecondTermPoint().getSdn());
        try {
            crossConnection.setFirstTermPoint(firstChannel);
            crossConnection.setSecondTermPoint(secondChannel);
        } catch (ChannelNotAvailableException e) {
            Logger.getLogger(this.getClass()).error("Channel already reserved for new channel");
        }
    }

    @Override
    public ModelDataValidator getDataValidator() {
        return null;
    }

    @Override
    public void setDefaultValues(ModelObjectImpl modelObject) {
    }

    /**
     * Both banks get connection interfaces and an SDN derived from the bank, so the bank id is set
     * before getBankSdn is called.
     */
    @Override
    public void createOfflineModel() {
        CrossConnectionBankImpl activeBank = new CrossConnectionBankImpl();
        activeBank.clearCopyFlag();
        activeBank.setActive(true);
        activeBank.setBankId(0);
        activeBank.setModelGroup(modelGroup);
        activeBank.setName("Table 1");
        this.initializeConnectionInterfacesForBank(activeBank);
        String sdn = BTSFIUCrossConnectionSDNMapper.getInstance().getBankSdn(activeBank);
        activeBank.setSdn(sdn);
        modelGroup.getModelRootImpl().addObject(activeBank);

        CrossConnectionBankImpl inactiveBank = new CrossConnectionBankImpl();
        inactiveBank.clearCopyFlag();
        inactiveBank.setActive(false);
        inactiveBank.setBankId(1);
        inactiveBank.setModelGroup(modelGroup);
        inactiveBank.setName("Table 2");
        this.initializeConnectionInterfacesForBank(inactiveBank);
        sdn = BTSFIUCrossConnectionSDNMapper.getInstance().getBankSdn(inactiveBank);
        inactiveBank.setSdn(sdn);
        modelGroup.getModelRootImpl().addObject(inactiveBank);

        List<CrossConnectionBank> banks = new ArrayList<CrossConnectionBank>();
        banks.add(activeBank);
        banks.add(inactiveBank);
        // The group's bank list holds the active bank first.
        modelGroup.setBanks(banks);
    }

    @Override
    public Object createObjectId(ModelObjectImpl obj) {
        return null;
    }

}
