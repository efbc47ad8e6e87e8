/*
 * Runs a group of child operations that fetch a configuration file from a base station, and
 * follows each SOAP child that succeeds with a file download. When a child finishes,
 * operationCompleted removes it and records its error. If a SOAP child succeeded, an FTP, HTTP or
 * HTTPS get is built from the retrieval parameters in its XML response, added as a child and run.
 * On failure the group is cancelled and children not yet running are dropped. The group completes
 * once no children remain or it is cancelled; otherwise the remaining scheduled children are
 * started.
 */
package com.nokia.em.bts.trs.model.conffile.xoh;

import com.nokia.em.bts.trs.model.FtpGetOperation;
import com.nokia.em.bts.trs.model.HttpGetOperation;
import com.nokia.em.bts.trs.model.HttpsGetOperation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelGroupOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.xoh.SoapOperation;
import com.nokia.em.bts.trs.util.DomParserHelper;
import com.nokia.em.bts.trs.util.DomParserHelper.CharArrayTarget;
import com.nokia.em.bts.trs.util.DomParserHelper.IntegerTarget;
import com.nokia.em.bts.trs.util.DomParserHelper.StringTarget;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Special ModelGroupOperation implementation to handle configuration file upload.
 */
public class ConfFileUploadOperation extends ModelGroupOperationImpl {

    /**
     * Group handed to every download operation built here; its model root also supplies the host
     * name each download connects to.
     */
    private ModelGroupImpl myModelGroup;
    /**
     * Local file that every download writes to, passed on as its absolute path.
     */
    private final File myDestinationFile;

    /**
     * Constructor
     * @param modelGroup
     * @param destinationFile
     * @param operationList
     */
    public ConfFileUploadOperation(ModelGroupImpl modelGroup, File destinationFile, List<ModelOperationImpl> operationList) {
        super(modelGroup, null, operationList);
        myModelGroup = modelGroup;
        // Sets the progress text shown when the upload starts, read from this class's resource
        // bundle.
        myProgress.setOperation(I18n.getI18n().getBundle(getClass()).getString("ConfFileModel.UploadOperationStart_Text"));

        myDestinationFile = destinationFile;
     }

    /**
     * operationCompleted is called when the operationCompleted() event is intercepted
     *
     * @param progressEvent
     *            The received ProgressEvent
     */
    @Override
    public void operationCompleted(PProgressEvent progressEvent) {
        // The cast assumes each event here is a ModelProgressEvent carrying a ModelOperationImpl;
        // any other event throws ClassCastException.
        ModelOperationImpl operation = (ModelOperationImpl) ((ModelProgressEvent) progressEvent).getModelOperation();
        removeChildOperation(operation);
        // Merges the child's error into the group's state, which isSuccessful reads next.
        updateError(operation.getError());

        if (isSuccessful()) {
            if (operation instanceof SoapOperation) {
                // Follow the SOAP operation with the file download
                ModelOperationImpl getOperation = createGetOperation(operation);
                // Added as a child before it runs, so the child count checked below includes it.
                addChildOperation(getOperation);
                getOperation.run();
            }
        } else {
            // If there was an error, cancel all remaining jobs that haven't
            // been started yet.
            handleError();
        }

        // Example: a SOAP child succeeds and its download is added, so the count is at least 1 and
        // the remaining children are started instead of completing the group.
        if ((getNumChildOperations() == 0) || isCancelled()) {
            // No operations left, or the operation has been cancelled, so we're complete
            processCompletion();
        } else {
             // Pass run to super class to let
            // any remaining scheduled children execute
            startChildOperations();
        }
    }

    private ModelOperationImpl createGetOperation(ModelOperationImpl responseOperation) {
        // Parse the xml file for retrieval parameters
        StringTarget protocol = new StringTarget("fileRetrievalInfo", "protocol");
        StringTarget userId = new StringTarget("fileRetrievalInfo", "userId");
        CharArrayTarget password = new CharArrayTarget("fileRetrievalInfo", "password");
        IntegerTarget port = new IntegerTarget("fileRetrievalInfo", "port");
        StringTarget ipAddress = new StringTarget("fileRetrievalInfo", "ipAddress");
        StringTarget fileName = new StringTarget("fileRetrievalInfo", "fileName");

        // Fills each target from the fileRetrievalInfo values in the SOAP response, which is cast
        // to a DOM Node.
        DomParserHelper.parseTarget((Node)responseOperation.getResponse(),
                                        protocol,
                                        userId,
                                        port,
                                        password,
                                        ipAddress,
                                        fileName);

        ModelOperationImpl operation = null;
        // The download host is always the host of the current connection; only the port is taken
        // from ipAddress.
        String btsHostName = myModelGroup.getModelRoot().getConnectionInfo().getHost();
        String uid = userId.getValue();
        // A missing or empty userId falls back to a fixed name, and the password below does the
        // same, so every get operation receives credentials.
        if (uid == null || uid.isEmpty()) {
            uid = "USERNAME_PLACEHOLDER";
        }
        char[] upw = password.getValue();
        if (upw == null || upw.length == 0) {
            upw = "PASSWORD_PLACEHOLDER".toCharArray();
        }

        // Protocol matching ignores case, so "ftp" and "FTP" both select FTP.
        if ("FTP".equalsIgnoreCase(protocol.getValue())) {
            // Default ports are 21 for FTP, 6000 for HTTP and 6001 for HTTPS, used only when
            // ipAddress has no colon.
            AddressPort addressPort = parseAddressAndPort(ipAddress.getValue(), 21);
            operation = new FtpGetOperation(myModelGroup,
                                            btsHostName,
                                            addressPort.getPort(),
                                            uid,
                                            upw,
                                            fileName.getValue(),
                                            myDestinationFile.getAbsolutePath(),
                                            I18n.getI18n().getBundle(getClass()).getString("ConfFileModel.FTPOperationGet_Text"));
        } else if ("HTTPS".equalsIgnoreCase(protocol.getValue())) {
            AddressPort addressPort = parseAddressAndPort(ipAddress.getValue(), 6001);
            String urlString = "https://" + btsHostName + ":" + addressPort.getPort() + "/" + fileName.getValue();
            String operationName = I18n.getI18n().getBundle(getClass()).getString("ConfFileModel.HTTPSOperationGet_Text");
            // The HTTP and HTTPS operations take the password as a String built from the char
            // array.
            operation = new HttpsGetOperation(myModelGroup, urlString, myDestinationFile.getAbsolutePath(), operationName, uid, new String(upw));
        } else if ("HTTP".equalsIgnoreCase(protocol.getValue())) {
            AddressPort addressPort = parseAddressAndPort(ipAddress.getValue(), 6000);
            String urlString = "http://" + btsHostName + ":" + addressPort.getPort() + "/" + fileName.getValue();
            String operationName = I18n.getI18n().getBundle(getClass()).getString("ConfFileModel.HTTPOperationGet_Text");
            operation = new HttpGetOperation(myModelGroup, urlString, myDestinationFile.getAbsolutePath(), operationName, uid, new String(upw));
        } else {
            // Any other protocol value, including a null one, throws an Error rather than an
            // exception, and it propagates out of operationCompleted.
            throw new Error("Unknown protocol \"" + protocol.getValue() + "\"");
        }

        return operation;
    }

    private void handleError() {
        cancel();

        // Remove all scheduled child operations that were not already executed
        List<ModelOperationImpl> remainingOperations =
            new ArrayList<ModelOperationImpl>(getChildOperations());

        // Iterates over a copy so that removing children does not disturb the iteration.
        for (ModelOperationImpl op : remainingOperations) {
            // Children already running are kept; only those not yet started are removed.
            if (!op.isRunning()) {
                removeChildOperation(op);
            }
        }
    }

    private AddressPort parseAddressAndPort(String addressString, int defaultPort) {

        if (!hasPortDefined(addressString)) {
            return new AddressPort(addressString, defaultPort);
        } else {
            int colonOffset = addressString.lastIndexOf(':');
            String ipAddress = addressString.substring(0, colonOffset);
            String port = addressString.substring(colonOffset + 1);
            return new AddressPort(ipAddress, Integer.parseInt(port));
        }
    }

    /**
     * True when the string contains a colon anywhere.
     */
    private boolean hasPortDefined(String addressString) {
        if (addressString.lastIndexOf(':') == -1) {
            return false;
        }
        return true;
    }

    /**
     * Immutable address and port pair returned by parseAddressAndPort.
     */
    private final class AddressPort {

        private final String myAddress;
        private final int myPort;

        public AddressPort(String address, int port) {
            myAddress = address;
            myPort = port;
        }

        public String getAddress() {
            return myAddress;
        }

        public int getPort() {
            return myPort;
        }

    }
}
