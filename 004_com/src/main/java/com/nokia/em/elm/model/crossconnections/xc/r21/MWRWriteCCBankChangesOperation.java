package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRSetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class contains operations to write all the required changes to the local
 * Cross-connection model to the active Cross-connection tables in MWR
 */
public class MWRWriteCCBankChangesOperation extends SoapModelOperation implements CrossConnectionRamlConstants, RefreshCCBankOperation {

    private final int bankId;

    /**
     * Function to get Bank Id
     * 
     * @return bankId
     */
    @Override
    public int getBankId() {
        return bankId;
    }

    /**
     * Constructor
     * 
     * @param aHandler
     *            response handler
     * @param aModelRootImpl
     *            model root
     * @param aBankId
     *            Which Cross-connection bank is to be written
     * @param aCrossConnectionsToCreate
     *            - list of Cross-Connections under create change list
     * @param aCrossConnectionsToDelete
     *            - list of Cross-Connections under delete change list
     * @param aCrossConnectionsToModify
     *            - list of Cross-Connections under modify change list
     */
    public MWRWriteCCBankChangesOperation(ModelOperationResponseHandler aHandler, ModelRootImpl aModelRootImpl,
            int aBankId, List<CrossConnection> aCrossConnectionsToCreate,
            List<CrossConnection> aCrossConnectionsToDelete, List<CrossConnection> aCrossConnectionsToModify) {
        // OPER_TYPE_MODIFY matches the activity write.
        super(aHandler, aModelRootImpl, null, OPER_TYPE_MODIFY);
        bankId = aBankId;

        // Create RAML file, CMData element and managed object
        RAMLFile wRamlFile = new RAMLFile();
        wRamlFile.setVersion(2.0);
        RAMLCMData wCMData = wRamlFile.createCMData();
        // Bank ids are zero-based and the SDN index is one-based, so bank 1 writes FHXC-1/XCCC-2.
        RAMLManagedObject wMo = new RAMLManagedObject("FHXC-1/XCCC-" + (aBankId + 1), "XCCC", wCMData);
        wMo.setAttribute("version", "1.0");
        wMo.setAttribute("operation", "update");

        // Add RAML item list into RAML file if exist.
        // Create list
        if (!aCrossConnectionsToCreate.isEmpty()) {
            addCCListToRamlMo(wMo, LISTNAME_CREATE, aCrossConnectionsToCreate);
        }
        // Delete list
        if (!aCrossConnectionsToDelete.isEmpty()) {
            addCCListToRamlMo(wMo, LISTNAME_DELETE, aCrossConnectionsToDelete);
        }
        // Modify list
        if (!aCrossConnectionsToModify.isEmpty()) {
            addCCListToRamlMo(wMo, LISTNAME_MODIFY, aCrossConnectionsToModify);
        }

        // Create set request message
        MWRSetRequest wSetRequest = new MWRSetRequest();
        ByteArrayOutputStream wOutput = new ByteArrayOutputStream();
        // On a write failure the error is only logged, and the possibly partial buffer is still
        // attached and sent.
        try {
            wRamlFile.writeTo(wOutput);
        } catch (IOException e) {
            Logger.getLogger(getClass()).error("IOException", e);
        } catch (Exception e) {
            Logger.getLogger(getClass()).error("Exception", e);
        }
        wSetRequest.setMessageAttachment(wOutput.toString());

        // Set the SOAP command
        setSoapCommand(wSetRequest, "Writing Table " + (bankId + 1));
        myIsCancellable = false;
        getProgress().setPredictable(false);
    }

    /**
     * To create list for Local Cross Connection Model
     * 
     * @param aMo
     *            managed object the list is added to
     * @param aListName
     *            name of the item list
     * @param aCCs
     *            Cross-connections written as items of the list
     */
    private static void addCCListToRamlMo(RAMLManagedObject aMo, String aListName, List<CrossConnection> aCCs) {
        // Builds one item per cross-connection. The list passed in must be non-null and its
        // elements must have term points for the create and modify lists.
        RAMLItemList wList = new RAMLItemList();
        wList.setName(aListName);
        // Loop through the Cross-connection list to update raml file
        for (CrossConnection wCrossConnection : aCCs) {
            RAMLItem wItem = new RAMLItem();
            List<RAMLParameter> parameters = new ArrayList<RAMLParameter>();
            // A CC id of -1 means no id has been assigned yet, as for a new create, so ccId is
            // left out.
            if (wCrossConnection.getCCId() != -1) {
                parameters.add(new RAMLParameter(CC_ID, String.valueOf(wCrossConnection.getCCId())));
            }
            // Delete items carry only ccId, so an unassigned (-1) id yields an empty delete item.
            if (!aListName.equals(LISTNAME_DELETE)) { // modify or create
                parameters.add(new RAMLParameter(LABEL, wCrossConnection.getLabel()));
                parameters.add(new RAMLParameter(TYPE, TYPE_VALUE));
                // To add currently empty field
                parameters.add(new RAMLParameter(PRIORITY, PRIORITY_VALUE));
                // The fields from here on are fixed values. Only the label and the two term point
                // SDNs come from the cross-connection.
                parameters.add(new RAMLParameter(GRANULARITY, GRANULARITY_2M));
                parameters.add(new RAMLParameter(MULTIPLIER, MULTIPLIER_VALUE));

                parameters.add(new RAMLParameter(FIRST_SDN, wCrossConnection.getFirstTermPoint().getSdn()));
                parameters.add(new RAMLParameter(FIRST_TS, FIRST_TS_VALUE));
                parameters.add(new RAMLParameter(FIRST_BIT, FIRST_BIT_VALUE));
                parameters.add(new RAMLParameter(SECOND_SDN, wCrossConnection.getSecondTermPoint().getSdn()));
                parameters.add(new RAMLParameter(SECOND_TS, SECOND_TS_VALUE));
                parameters.add(new RAMLParameter(SECOND_BIT, SECOND_BIT_VALUE));
            }
            for (RAMLParameter param : parameters) {
                wItem.addParameter(param);
            }
            wList.add(wItem);
        }
        aMo.addList(wList);
    }
}
