/*
 * Installs or uninstalls one hardware unit by sending a SOAP set request whose attachment is a
 * RAML document from getInstallationRaml. The document is built in the constructor, so the unit
 * SDN and install flag are fixed for the operation's life. The HwInstallOperation getters expose
 * those same two values. MWRInstallRefreshGroupOperation runs this operation ahead of a wait step.
 */
package com.nokia.em.elm.model.hw.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRSetRequest;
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

import org.apache.log4j.Logger;

public class MWRInstallOperation extends SoapModelOperation implements HwInstallOperation {

    private final String unitSdn;
    private final boolean isInstall;

    public MWRInstallOperation(ModelGroupImpl mg, String unitSdn, boolean isInstall) {
        
        super(mg, null, OPER_TYPE_MODIFY);

        this.unitSdn = unitSdn;
        this.isInstall = isInstall;
        
        MWRSetRequest cmd = new MWRSetRequest();
        cmd.setMessageAttachment(getInstallationRaml(unitSdn, isInstall));
                
        setSoapCommand(cmd, isInstall ? "Installing Unit" : "Uninstalling Unit");
        
        myIsCancellable = false;
        getProgress().setPredictable(false);

    }

    @Override
    public String getSdn() {
        return unitSdn;
    }

    @Override
    public boolean isInstall() {
        return isInstall;
    }

    /**
     * Produces a RAML 2.0 file with a single managed object of class XEQS, operation "update", on
     * the fixed distName. That object holds a hardwareUnit list with one item: physicalUnit set to
     * the SDN, and unitInstall set to "installed" or "notInstalled". For example, ("X-1", false)
     * yields physicalUnit X-1 with unitInstall notInstalled.
     */
    public static String getInstallationRaml(String sdn, boolean isInstall) {
        RAMLFile rf = new RAMLFile();
        rf.setVersion(2.0);
        RAMLCMData cmData = rf.createCMData();

        RAMLManagedObject mo = new RAMLManagedObject(null, null, null);
        
        RAMLItemList il = new RAMLItemList();
        il.setName("hardwareUnit");
        RAMLItem i = new RAMLItem();
        RAMLParameter p = new RAMLParameter("physicalUnit", sdn);
        i.addParameter(p);
        p = new RAMLParameter("unitInstall", isInstall ? "installed" : "notInstalled");
        i.addParameter(p);
        il.add(i);

        mo.setDistName("FHXC-1/XEQS-1");
        mo.setOperation("update");
        mo.setMOClass("XEQS");
        mo.addList(il);

        cmData.addMO(mo);
        
        // The 100 is only an initial capacity, since the stream grows as needed. If writeTo
        // throws, the error is logged and the bytes written so far are returned, decoded with the
        // platform default charset.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(100);
        try {
            rf.writeTo(stream);
        } catch (final IOException e) {
            Logger.getLogger(MWRInstallOperation.class).error("IOException", e);
        } catch (Exception e) {
            Logger.getLogger(MWRInstallOperation.class).error("Exception", e);
        }
        
        return stream.toString();
    }

}
