/*
 * Builds an XML description of the snapshot and writes it as snapshotDesc.xml into the snapshot
 * service's temporary directory. The snapshotInfo root gathers the manager version, product and
 * release identifiers from runtime properties, a description, system details from SystemInfo, the
 * user name, the service's notes, the saving time, a split part count and the internal names of
 * mediators whose saving failed or was cancelled. Missing product strings become a hyphen and a
 * missing version becomes 0.0.0; only the final file write turns into an OperationException.
 */
package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.operation.OperationException;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.xml.XmlUtils;
import com.jalsalor.widgets.systeminfo.SystemInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PWriteDescOperation implements PSnapshotCommonOperation {

    private String myOperationName;
    private PSnapshotServiceImpl myService;

    public PWriteDescOperation(String name, PSnapshotServiceImpl service) {
        myOperationName = name;
        myService = service;
    }
    
    /**
     * Subclasses may override this to supply the text written under snapshotDescription; the
     * default is the same hyphen used for missing values.
     */
    protected String getDescription() {
        return "-";
    }
    
    protected String getUserName() {
        // Reads the first value of the runtime's user parameter, giving a hyphen when it is
        // absent.
        return returnHyphenIfNull(PoseidonRuntime.getRuntime().getParameters().getFirstValue("user"));
    }
    
    private String returnHyphenIfNull(String txt) {
        if (txt == null) {
            return "-";
        } else {
            return txt;
        }
    }

    @SuppressWarnings("unchecked")
    public void invoke() throws OperationException {
        Element rootNode;
        Node versionNode, systemNode, failedNode;
        XmlUtils xmlUtils = XmlUtils.getInstance();

        Document doc = xmlUtils.createDoc();

        rootNode = doc.createElement("snapshotInfo");
        doc.appendChild(rootNode);

        versionNode = xmlUtils.makeEmptyNode(doc, rootNode, "managerVersion");
        // The stored version is read by index 0, 1 and 2 as major, minor and build, so the array
        // must hold at least three elements.
        int[] managerVersion = (int[]) PoseidonRuntime.getRuntime().getRuntimeProperty("MasterSnapshotVersion");
        if (managerVersion == null) {
            // With no stored version the element holds major 0, minor 0 and build 0.
            managerVersion = new int[]{0, 0, 0};
        }
        xmlUtils.makeNode(doc, versionNode, "major", "" + managerVersion[0]);
        xmlUtils.makeNode(doc, versionNode, "minor", "" + managerVersion[1]);
        xmlUtils.makeNode(doc, versionNode, "build", "" + managerVersion[2]);

        xmlUtils.makeNode(doc, rootNode, "managerType", returnHyphenIfNull((String) PoseidonRuntime.getRuntime().getRuntimeProperty("productFamily")));
        // Joins version and build as the version, a space and the build in parentheses, for
        // example 3.1 (42).
        xmlUtils.makeNode(doc, rootNode, "softwareReleaseVersion", returnHyphenIfNull((String) PoseidonRuntime.getRuntime().getRuntimeProperty("version") + " (" + (String) PoseidonRuntime.getRuntime().getRuntimeProperty("build") + ")"));
        xmlUtils.makeNode(doc, rootNode, "managerShortName", returnHyphenIfNull((String) PoseidonRuntime.getRuntime().getRuntimeProperty("shortPublicName")));
        XmlUtils.getInstance().makeNode(doc, rootNode, "snapshotDescription", getDescription());

        systemNode = xmlUtils.makeEmptyNode(doc, rootNode, "systemDescription");
        SystemInfo si = SystemInfo.getInstance();
        xmlUtils.makeNode(doc, systemNode, "java", si.getJre());
        xmlUtils.makeNode(doc, systemNode, "locale", si.getLocale());
        xmlUtils.makeNode(doc, systemNode, "cpu", si.getCpuString());
        xmlUtils.makeNode(doc, systemNode, "os", si.getOperatingSystem());
        xmlUtils.makeNode(doc, systemNode, "path", si.getInstallationPath());
        xmlUtils.makeNode(doc, systemNode, "patch", si.getPatch());

        xmlUtils.makeNode(doc, rootNode, "userName", getUserName());
        // Notes are HTML-encoded before being placed in the element.
        xmlUtils.makeNode(doc, rootNode, "notes", TextUtils.encodeHTML(myService.getNotes()));
        // Produces day, abbreviated month, four-digit year, 24-hour time, the literal GMT, the
        // numeric offset such as +0100 and the zone name, in the default locale and time zone.
        xmlUtils.makeNode(doc, rootNode, "savingDate", new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss 'GMT' Z z").format(new Date()));
        // The count is always one; no splitting is done in this operation.
        xmlUtils.makeNode(doc, rootNode, "splitParts", "1");
        failedNode = xmlUtils.makeEmptyNode(doc, rootNode, "savingFailed");

        List<PSnapshotMediator> faileds = myService.getMediators(PSnapshotServiceImpl.State.FAILED);
        // addAll changes the list returned for FAILED, so getMediators must return a list that
        // supports adding elements.
        faileds.addAll(myService.getMediators(PSnapshotServiceImpl.State.CANCELLED));

        // Each failed or cancelled mediator adds one failedMediator child named by its
        // internalName; savingFailed stays empty when there are none.
        for (PSnapshotMediator failed : faileds) {
            xmlUtils.makeNode(doc, failedNode, "failedMediator", failed.getDescription().getStringProperty("internalName"));
        }

        //Write desc file.
        File descFile = new File(myService.getSnapshotTempDir(), "snapshotDesc.xml");
        try {
            // Any write error, checked or runtime, is logged and rethrown as OperationException,
            // so a missing description file stops the caller.
            xmlUtils.writeDocToFile(descFile, doc);
        } catch (Exception e) {
            Logger.getLogger(getClass()).error("Failed to write the desc file", e);
            throw new OperationException("Failed to write the desc file", e);

        }
    }

    public void setName(String name) {
        myOperationName = name;
    }

    public String getName() {
        return myOperationName;
    }
}
