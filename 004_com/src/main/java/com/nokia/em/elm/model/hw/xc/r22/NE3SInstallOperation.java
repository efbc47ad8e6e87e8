/*
 * Installs or uninstalls one hardware unit by building a RAML 2.0 update for the XEQS object and
 * attaching it to a set-get SOAP command. It exposes the unit SDN and direction through
 * HwInstallOperation, which the factory reads to decide whether a running operation can be reused.
 * The operation cannot be cancelled, and its progress label follows the direction.
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SSetGetCommand;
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

public class NE3SInstallOperation extends SoapModelOperation 
	implements HwInstallOperation {
	/**
	 * Compared by the factory against a requested SDN with equals.
	 */
	private final String unitSdn;
	private final boolean isInstall;
	
	public NE3SInstallOperation(
			final ModelGroupImpl modelGroup,
			final String unitSdn,
			final boolean isInstall
			) {
		super(modelGroup,null, OPER_TYPE_MODIFY);
		
		this.unitSdn = unitSdn;
		this.isInstall = isInstall;
		
		NE3SSetGetCommand swCommand = new NE3SSetGetCommand();
		// The RAML text is produced while constructing the operation, before the command is
		// registered with setSoapCommand.
		swCommand.setMessageAttachment(getInstallationRaml(unitSdn, isInstall));
		
		setSoapCommand(swCommand, isInstall ? "Installing Unit" : "Uninstalling Unit");
		
		myIsCancellable = false;
		getProgress().setPredictable(false);
	}	
	
	public String getSdn() {
	    return unitSdn;
	}
	
	public boolean isInstall() {
	    return isInstall;
	}
	
	/**
	 * For sdn "U" and true it yields one XEQS "update" at FHXC-1/XEQS-1 holding a hardwareUnit
	 * list with one item: physicalUnit=U, unitInstall=installed; false gives notInstalled.
	 */
	public static String getInstallationRaml(String sdn, boolean installationState) {
		final RAMLFile file = new RAMLFile();
		file.setVersion(2.0);
		final RAMLCMData data = file.createCMData();
		final RAMLManagedObject mo = new RAMLManagedObject(null, null, null);
		final RAMLItemList list = new RAMLItemList();
		list.setName("hardwareUnit");
		final RAMLItem item = new RAMLItem();
		item.addParameter(new RAMLParameter("physicalUnit", sdn));
		item.addParameter(new RAMLParameter("unitInstall", installationState ? "installed" : "notInstalled"));
		list.add(item);
		mo.setDistName("FHXC-1/XEQS-1");
		mo.setOperation("update");
		mo.setMOClass("XEQS");
		mo.addList(list);
		data.addMO(mo);
		
		final ByteArrayOutputStream out = new ByteArrayOutputStream(100);
		// Write failures are only logged, so the method still returns whatever reached the buffer,
		// possibly nothing, and the operation is built with that attachment.
		try {
			file.writeTo(out);
		} catch (IOException e) {
			Logger.getLogger(NE3SInstallOperation.class).error("IOException", e);
		} catch (Exception e) {
			Logger.getLogger(NE3SInstallOperation.class).error("Exception", e);
		}
		
		// Bytes are decoded with the platform default charset.
		return out.toString();
	}
}
