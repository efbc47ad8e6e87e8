/*
 * Installs or uninstalls several hardware units in one request: it builds a RAML 2.0 update for
 * the XEQS object with one hardwareUnit item per SDN and attaches it to a SOAP set request. It
 * implements HwInstallOperation so it can be seen as a running install, but reports an empty SDN
 * because no single unit applies. All units share one direction, and the operation cannot be
 * cancelled.
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SSetRequest;
import com.nokia.em.elm.comm.xc.HwInstallOperation;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class NE3SMultipleInstallOperation extends SoapModelOperation
        implements HwInstallOperation {
    /**
     * Kept as the reference the factory passed in, after it pruned SDNs that already had a running
     * install.
     */
    private final List<String> unitSdns;
    private final boolean isInstall;

    public NE3SMultipleInstallOperation(
            final ModelGroupImpl modelGroup,
            final List<String> unitSdns,
            final boolean isInstall
    ) {
        super(modelGroup,null, OPER_TYPE_MODIFY);
        this.unitSdns = unitSdns;
        this.isInstall = isInstall;

        // Uses NE3SSetRequest, whereas the single-unit operation uses NE3SSetGetCommand.
        NE3SSetRequest swCommand = new NE3SSetRequest();
        swCommand.setMessageAttachment(getInstallationRaml(this.unitSdns, isInstall));

        setSoapCommand(swCommand, isInstall ? "Installing Unit" : "Uninstalling Unit");

        myIsCancellable = false;
        getProgress().setPredictable(false);
    }

    public boolean isInstall() {
        return isInstall;
    }

    // Cannot get single sdn in Multiple install/uninstall operation, return empty string instead
    public String getSdn() {
        return "";
    }

    /**
     * For ["A", "B"] and false it yields two items, A and B, each with unitInstall=notInstalled;
     * an empty list yields a hardwareUnit list with no items.
     */
    public static String getInstallationRaml(List<String> sdn, boolean installationState) {
        final RAMLFile file = new RAMLFile();
        file.setVersion(2.0);
        final RAMLCMData data = file.createCMData();
        final RAMLManagedObject mo = new RAMLManagedObject(null, null, null);
        final RAMLItemList list = new RAMLItemList();
        list.setName("hardwareUnit");
        for (String aSdn : sdn) {
            final RAMLItem item = new RAMLItem();
            item.addParameter(new RAMLParameter("physicalUnit", aSdn));
            item.addParameter(new RAMLParameter("unitInstall", installationState ? "installed" : "notInstalled"));
            list.add(item);
        }
        mo.setDistName("FHXC-1/XEQS-1");
        mo.setOperation("update");
        mo.setMOClass("XEQS");
        mo.addList(list);
        data.addMO(mo);

        final ByteArrayOutputStream out = new ByteArrayOutputStream(100);
        // As in the single-unit version, write failures are logged and the partly filled or empty
        // buffer is still returned.
        try {
            file.writeTo(out);
        } catch (IOException e) {
            Logger.getLogger(NE3SMultipleInstallOperation.class).error("IOException", e);
        } catch (Exception e) {
            Logger.getLogger(NE3SMultipleInstallOperation.class).error("Exception", e);
        }

        return out.toString();
    }
}
