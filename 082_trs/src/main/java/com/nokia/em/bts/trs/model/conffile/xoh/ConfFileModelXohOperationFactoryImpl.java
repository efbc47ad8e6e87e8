/*
 * Builds the operations the configuration-file model runs over SOAP commands: auto-connection
 * start and stop, save-then-activate, download from an FTP server and upload to a local file. Each
 * getter wraps one or more SOAP commands in SoapOperation objects bound to the group held in the
 * modelGroup field, sometimes inside a composite that runs them as children. Requests this factory
 * does not cover return null. setModelGroup supplies the group; getters called before it pass null
 * as the group.
 */
package com.nokia.em.bts.trs.model.conffile.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroupImpl;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelOperationFactory;
import com.nokia.em.bts.trs.model.conffile.ConfFileTransferInfo;
import com.nokia.em.bts.trs.model.sw.SwTransferInfo;
import com.nokia.em.bts.trs.model.sw.xoh.DownloadXohOperation;
import com.nokia.em.bts.trs.model.xoh.SoapOperation;
import com.nokia.em.bts.trs.util.TransferProtocol;
import com.nokia.em.bts.trs.xoh.DownloadSwSoapCmd;
import com.nokia.em.bts.trs.xoh.GetParameterSoapCmd;
import com.nokia.em.bts.trs.xoh.SaveSwSoapCmd;
import com.nokia.em.bts.trs.xoh.SetSoapParameterCmd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConfFileModelXohOperationFactoryImpl implements ConfFileModelOperationFactory {

    /**
     * Set only by setModelGroup and passed unchanged to every operation built here.
     */
    private ConfFileModelGroupImpl modelGroup;
    /**
     * Seventeen strings filled by the static block; entries 0 to 3, 5 to 8 and 14 are fragments of
     * the auto-connection parameter, 4 and 15 their labels, and 9 to 13 and 16 serve the upload,
     * activation and download operations.
     */
    private static final String[] STRINGS;

    // Decodes the XOR-encoded string table at class load time
    static {
        String[] strings = new String[17];
        String[] target = strings;
        int index = 0;
        String source = "";
        int nextCase = -1;
        // Each pass converts one source string and stores it at index; the switch at its end
        // chooses the next slot, so the table is filled in index order.
        outer: while (true) {
            int currentCase = nextCase;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        // As in the activation operation, the key is chosen by position modulo 5,
                        // but with its own five values, so this table is converted only by this
                        // block.
                        switch (position % 5) {
                            case 0:
                                key = 95;
                                break;
                            case 1:
                                key = 56;
                                break;
                            case 2:
                                key = 93;
                                break;
                            case 3:
                                key = 19;
                                break;
                            default:
                                key = 11;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    String decoded = new String(buffer).intern();
                    int offset = limit;
                    // The first pass (currentCase -1) stores index 0, case k stores index k+1, and
                    // case 15 stores index 16, so all 17 slots are filled before STRINGS is set.
                    switch (currentCase) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            source = "";
                            nextCase = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            source = "";
                            nextCase = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            source = "";
                            nextCase = 3;
                            continue outer;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            source = "";
                            nextCase = 4;
                            continue outer;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            source = "";
                            nextCase = 5;
                            continue outer;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            source = "";
                            nextCase = 6;
                            continue outer;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            source = "";
                            nextCase = 7;
                            continue outer;
                        case 7:
                            target[index] = decoded;
                            target = strings;
                            index = 9;
                            source = "";
                            nextCase = 8;
                            continue outer;
                        case 8:
                            target[index] = decoded;
                            target = strings;
                            index = 10;
                            source = "";
                            nextCase = 9;
                            continue outer;
                        case 9:
                            target[index] = decoded;
                            target = strings;
                            index = 11;
                            source = "";
                            nextCase = 10;
                            continue outer;
                        case 10:
                            target[index] = decoded;
                            target = strings;
                            index = 12;
                            source = "";
                            nextCase = 11;
                            continue outer;
                        case 11:
                            target[index] = decoded;
                            target = strings;
                            index = 13;
                            source = "";
                            nextCase = 12;
                            continue outer;
                        case 12:
                            target[index] = decoded;
                            target = strings;
                            index = 14;
                            source = "";
                            nextCase = 13;
                            continue outer;
                        case 13:
                            target[index] = decoded;
                            target = strings;
                            index = 15;
                            source = "";
                            nextCase = 14;
                            continue outer;
                        case 14:
                            target[index] = decoded;
                            target = strings;
                            index = 16;
                            source = "";
                            nextCase = 15;
                            continue outer;
                        case 15:
                            target[index] = decoded;
                            STRINGS = strings;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            source = "";
                            nextCase = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    /** {@inheritDoc} */
    public ModelOperationImpl getAcStartOperation() {
        // Concatenates eight fragments in a fixed order into one parameter string for a
        // SetSoapParameterCmd; getAcStopOperation uses the same sequence with only the fifth
        // fragment (STRINGS[6] here, STRINGS[14] there) and the label swapped.
        StringBuilder builder = new StringBuilder();
        builder.append(STRINGS[0]);
        builder.append(STRINGS[7]);
        builder.append(STRINGS[3]);
        builder.append(STRINGS[8]);
        builder.append(STRINGS[6]);
        builder.append(STRINGS[2]);
        builder.append(STRINGS[5]);
        builder.append(STRINGS[1]);
        SetSoapParameterCmd command = new SetSoapParameterCmd(builder.toString());
        SoapOperation operation = new SoapOperation(modelGroup, command, STRINGS[4]);
        return operation;
    }

    /** {@inheritDoc} */
    public ModelOperationImpl getAcStopOperation() {
        // Differs from getAcStartOperation only in the fifth fragment and in the label
        // STRINGS[15]; nothing here runs the returned operation.
        StringBuilder builder = new StringBuilder();
        builder.append(STRINGS[0]);
        builder.append(STRINGS[7]);
        builder.append(STRINGS[3]);
        builder.append(STRINGS[8]);
        builder.append(STRINGS[14]);
        builder.append(STRINGS[2]);
        builder.append(STRINGS[5]);
        builder.append(STRINGS[1]);
        SetSoapParameterCmd command = new SetSoapParameterCmd(builder.toString());
        SoapOperation operation = new SoapOperation(modelGroup, command, STRINGS[15]);
        return operation;
    }

    /** {@inheritDoc} */
    public ModelOperationImpl getAutoConnectionStatus() {
        // No status operation is built; callers receive null.
        return null;
    }

    /** {@inheritDoc} */
    public ModelOperationImpl getActivateOperation() {
        // Only the save command is placed in the child list; ActivateConfigFileOperation adds the
        // activation and state-modification commands itself as each previous step succeeds.
        SaveSwSoapCmd saveSwSoapCmd = new SaveSwSoapCmd();
        saveSwSoapCmd.setFilename(STRINGS[12]);
        saveSwSoapCmd.setFileType(STRINGS[13]);
        List<ModelOperationImpl> acOperations = new ArrayList<ModelOperationImpl>(1);
        acOperations.add(new SoapOperation(modelGroup, saveSwSoapCmd, STRINGS[11]));
        return new ActivateConfigFileOperation(modelGroup, acOperations);
    }

    /** {@inheritDoc} */
    public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl modelObject) {
        // Create, delete and modify requests are not handled and return null, not an empty
        // collection.
        return null;
    }

    /** {@inheritDoc} */
    public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl modelObject) {
        return null;
    }

    /** {@inheritDoc} */
    public ModelOperationImpl getDownloadOperation(ConfFileTransferInfo transferInfo) {

        // Format and protocol are fixed to SCF_XML and FTP; host, user, password and port come
        // from transferInfo.ftpServerInfo, so a null transferInfo or server info throws
        // NullPointerException.
        DownloadSwSoapCmd command = new DownloadSwSoapCmd();
        command.setFormat(DownloadSwSoapCmd.Format.SCF_XML);
        command.setIpAddress(transferInfo.ftpServerInfo.host);
        command.setUserId(transferInfo.ftpServerInfo.username);
        command.setPassword(transferInfo.ftpServerInfo.password);
        command.setPort(transferInfo.ftpServerInfo.port);
        command.setProtocol(TransferProtocol.FTP);
        // Only the last path element is sent, e.g. a confFileName of configs/site.xml becomes
        // site.xml.
        command.setSourceFilename(new File(transferInfo.confFileName).getName());
        SoapOperation downloadOperation = new SoapOperation(modelGroup, command, STRINGS[16]);
        List<ModelOperationImpl> children = new ArrayList<ModelOperationImpl>(1);
        children.add(downloadOperation);

        // The wrapper gets a new SwTransferInfo whose only field set here is ftpServerForDownload,
        // taken from transferInfo.ftpServer; child and wrapper share the label STRINGS[16].
        SwTransferInfo swTransferInfo = new SwTransferInfo();
        swTransferInfo.ftpServerForDownload = transferInfo.ftpServer;
        DownloadXohOperation mainOperation = new DownloadXohOperation(modelGroup, swTransferInfo, children, STRINGS[16]);

        return mainOperation;
    }

    /** {@inheritDoc} */
    public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl objectToModify, ModelObjectImpl newValue) {
        return null;
    }

    /** {@inheritDoc} */
    public ModelOperationImpl getOngoingRefreshOperation() {
        // Refresh is not handled; both refresh getters return null.
        return null;
    }

    /** {@inheritDoc} */
    public ModelOperationImpl getRefreshOperation(Object userData) {
        return null;
    }

    /** {@inheritDoc} */
    public ModelOperationImpl getUploadOperation(File targetFile) {

        // A single get-parameter command is wrapped so ConfFileUploadOperation can deal with
        // targetFile; the file itself is not touched here.
        GetParameterSoapCmd command = new GetParameterSoapCmd(STRINGS[9]);
        List<ModelOperationImpl> children = new ArrayList<ModelOperationImpl>(1);
        children.add(new SoapOperation(modelGroup, command, STRINGS[10]));
        ConfFileUploadOperation bulkUploadOperation = new ConfFileUploadOperation(modelGroup, targetFile, children);

        return bulkUploadOperation;
    }

    /** {@inheritDoc} */
    public void saveChangesBeginNotify(List<ModelOperationImpl> operations) {
        // Do nothing

    }

    /** {@inheritDoc} */
    public void saveChangesEndNotify(List<ModelOperationImpl> operations) {
        // Do nothing

    }

    /** {@inheritDoc} */
    public void setModelGroup(ModelGroupImpl modelGroup) {
        // The cast throws ClassCastException unless the group is a ConfFileModelGroupImpl;
        // operations built before this call keep the group reference they were given.
        this.modelGroup = (ConfFileModelGroupImpl) modelGroup;
    }
}
