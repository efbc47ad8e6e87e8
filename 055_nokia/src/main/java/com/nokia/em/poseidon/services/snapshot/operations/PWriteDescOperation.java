package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.operation.OperationException;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.util.xml.XmlUtils;
import com.nokia.widgets.systeminfo.SystemInfo;
import com.nokia.widgets.text.TimeZoneFormatter;
import com.nokia.widgets.text.TimestampFormatter;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * PWriteDescOperation is responsible for writing the snapshot description of
 * the manager. To extend the written values, one should override the methods
 * providing the values.
 */
public class PWriteDescOperation implements PSnapshotCommonOperation {

    /**
     * Snapshot service to work with.
     */
    private PSnapshotServiceImpl myService;

    /**
     * Name of the opeartion.
     */
    private String myOperationName;

    /**
     * Constructs the snapshot operation.
     * 
     * @param operationName Name of the operation. This is used to identify this
     *            operation especially in snapshot log.
     * @param service Snapshot service passed as common table to keep some
     *            modules aware of each others.
     */
    public PWriteDescOperation(String operationName, PSnapshotServiceImpl service) {
        myOperationName = operationName;
        myService = service;
    }

    /**
     * This method constructs the "Snasphot Description" string written to the
     * description file. By default returns only "-" (hyphen). Override this
     * method to extend the functionality.
     * 
     * @return String denoting the description of single snapshot.
     */
    protected String getDescription() {
        // Returns a hyphen, the same placeholder used for missing values elsewhere in the file.
        return "-";
    }

    /**
     * This method can be used to get correct user name for user logged in to
     * the system. By default the value received from command line is displayed.
     * 
     * @return The user name of the logged user.
     */
    protected String getUserName() {
        // Taken from the first value of the runtime parameter named user; a hyphen if absent.
        return returnHyphenIfNull(PoseidonRuntime.getRuntime().getParameters().getFirstValue(
                "user"));
    }

    /**
     * Convenience method for returning single hyphen if value given is null.
     * 
     * @param value String value to check for null.
     * @return Null safe string.
     */
    private String returnHyphenIfNull(String value) {
        return (value == null) ? "-" : value;
    }

    /**
     * Writing the description file to snapshot folder.
     */
    public void invoke() throws OperationException {

        XmlUtils utils = XmlUtils.getInstance();

        Document doc = utils.createDoc();
        Element root = doc.createElement("snapshotInfo");
        doc.appendChild(root);

        // Adding manager version node with major, minor and build elements
        Node managerVersion = utils.makeEmptyNode(doc, root, "managerVersion");
        // Version is read as an int array; when absent, a zero-filled array of length 5 lets the
        // indexes below succeed with 0s.
        int[] version = (int[]) PoseidonRuntime.getRuntime()
                .getRuntimeProperty("MasterSnapshotVersion");
        if (version == null) {
            version = new int[5];
        }
        utils.makeNode(doc, managerVersion, "major", String.valueOf(version[0]));
        utils.makeNode(doc, managerVersion, "minor", String.valueOf(version[1]));
        // Build is taken from index 3, not 2; index 2 is never written.
        utils.makeNode(doc, managerVersion, "build", String.valueOf(version[3]));

        // Adding other version related nodes

        utils.makeNode(doc, root, "managerType", returnHyphenIfNull((String) PoseidonRuntime.getRuntime()
                .getRuntimeProperty("productFamily")));
        // The concatenation is never null, so a missing version or build prints as "null" text
        // rather than a hyphen.
        utils.makeNode(
                doc,
                root,
                "softwareReleaseVersion",
                returnHyphenIfNull(((String) (PoseidonRuntime.getRuntime().getRuntimeProperty("version")))
                        + " (" + ((String) PoseidonRuntime.getRuntime().getRuntimeProperty("build"))
                        + ")"));
        utils.makeNode(doc, root, "managerShortName", returnHyphenIfNull((String) PoseidonRuntime.getRuntime()
                .getRuntimeProperty("shortPublicName")));
        XmlUtils.getInstance().makeNode(doc, root, "snapshotDescription", getDescription());

        // Adding system information details

        Node systemDesc = utils.makeEmptyNode(doc, root, "systemDescription");
        SystemInfo info = SystemInfo.getInstance();
        utils.makeNode(doc, systemDesc, "java", info.getJre());
        utils.makeNode(doc, systemDesc, "locale", info.getLocale());
        utils.makeNode(doc, systemDesc, "cpu", info.getCpuString());
        utils.makeNode(doc, systemDesc, "os", info.getOperatingSystem());
        utils.makeNode(doc, systemDesc, "path", info.getInstallationPath());
        utils.makeNode(doc, systemDesc, "patch", info.getPatch());

        // Adding more information

        utils.makeNode(doc, root, "userName", getUserName());
        // Notes are written as given, without the hyphen substitution used for other values.
        utils.makeNode(doc, root, "notes", myService.getNotes());
        Calendar cal = Calendar.getInstance();
        utils.makeNode(doc, root, "savingDate", TimestampFormatter.applyLongFormat(cal) + " "
                + TimeZoneFormatter.formatGMTText(cal));
        // Always 1; this operation never splits the snapshot.
        utils.makeNode(doc, root, "splitParts", "1");

        // Adding list of mediators that failed or were cancelled in saving their observations

        Node failedNode = utils.makeEmptyNode(doc, root, "savingFailed");

        // The returned list is extended in place with cancelled mediators, so it must be a
        // modifiable list.
        List<PSnapshotMediator> failedMediators = myService.getMediators(PSnapshotServiceImpl.State.FAILED);
        failedMediators.addAll(myService.getMediators(PSnapshotServiceImpl.State.CANCELLED));
        for (PSnapshotMediator m : failedMediators) {
            utils.makeNode(doc, failedNode, "failedMediator", m.getDescription().getStringProperty(
                    "internalName"));
        }

		// save log coverage information, if any
		if (myService.getSnapshotLogCoverage() != null) {
			// Coverage nodes are added only when the service has a value, so readers must treat
			// them as optional.
			utils.makeNode(doc, root, "logCoverage", myService
					.getSnapshotLogCoverage());
		}
		// save mediator coverage information, if any
		if (myService.getSnapshotModuleCoverage() != null) {
			utils.makeNode(doc, root, "moduleCoverage", myService
					.getSnapshotModuleCoverage());
		}
        // Written into the temp dir, which is later zipped, so this must run before packing.
        File descFile = new File(myService.getSnapshotTempDir(), "snapshotDesc.xml");
        try {
            utils.writeDocToFile(descFile, doc);
        } catch (Exception e) {
            Logger.getLogger(getClass()).error("Failed to write the desc file", e);
            // Write errors are logged and rethrown, failing the step.
            throw new OperationException("Failed to write the desc file", e);
        }
    }

    /**
     * Sets the operation name.
     * 
     * @param name Name of the operation.
     */
    public void setName(String name) {
        myOperationName = name;
    }

    /**
     * Returns the operation name.
     * 
     * @return String name representing the operation.
     */
    public String getName() {
        return myOperationName;
    }

}
