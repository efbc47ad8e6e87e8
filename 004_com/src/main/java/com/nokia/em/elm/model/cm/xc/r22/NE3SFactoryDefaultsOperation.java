/*
 * Resets an element to factory defaults by sending a RAML set request whose attachment holds a
 * single restore configuration set. getRaml builds a RAML 2.0 file with one configurationSets list
 * under an XCBU managed object and serializes it to a string. The constructor attaches that string
 * to an NE3S set request, and the factory pairs the operation with a following wait.
 */
package com.nokia.em.elm.model.cm.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SSetRequest;
import com.nokia.em.elm.model.FactoryDefalutsModelOperation;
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

public class NE3SFactoryDefaultsOperation extends SoapModelOperation implements FactoryDefalutsModelOperation {
	

	private final String Sdn;
	
	public NE3SFactoryDefaultsOperation(ModelGroupImpl group, String sdn) {
		// Uses OPER_TYPE_MODIFY and is not cancellable, since a started factory reset cannot be stopped
		// halfway.
		super(group, null, OPER_TYPE_MODIFY);
		NE3SSetRequest request = new NE3SSetRequest();
		request.setMessageAttachment(getRaml(sdn));
		// The three-argument super call carries no command, so the set request is attached here
		// once the RAML is built.
		setSoapCommand(request,"Reseting To Factory Defaults");
		myIsCancellable = false;
		getProgress().setPredictable(false);
		Sdn = sdn ;
	
	}
	
	public static String getRaml(String sdn)
	{	
		RAMLFile myRAMLFile = new RAMLFile();
		myRAMLFile.setVersion(2.0);
		RAMLCMData cmData = myRAMLFile.createCMData();

		// Config item 
		RAMLItem configItem = new RAMLItem();		
		// The item's fields are fixed: action restore names the request, and date is left empty.
		configItem.addParameter(new RAMLParameter("id", "Factory defaults"));
		configItem.addParameter(new RAMLParameter("action", "restore"));
		configItem.addParameter(new RAMLParameter("date", ""));
		configItem.addParameter(new RAMLParameter("description", "Factory default settings"));
		// Adding list of items
		RAMLItemList itemList = new RAMLItemList();
		itemList.setName("configurationSets");
		itemList.add(configItem);


		// XCBU level..
		RAMLManagedObject XCBU = new RAMLManagedObject("FHXC-1/XCBU-1", "XCBU", cmData);
		XCBU.addList(itemList);		

		XCBU.setAttribute("version", "1.0");
		XCBU.setAttribute("operation", "update");

		// Write errors are only logged, so the method still returns whatever bytes reached the
		// buffer, possibly none.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {			
			myRAMLFile.writeTo(out);
		} catch (IOException e) {
			Logger.getLogger(NE3SFactoryDefaultsOperation.class).error("IOException", e);
		} catch ( Exception e ) {
			Logger.getLogger(NE3SFactoryDefaultsOperation.class).error("Exception", e);	
		}
		
		// The bytes are decoded with the platform default charset.
		return out.toString();
		
	}
	
	
    
}
