/*
 * Builds a single NE3S provision request that uploads licence authorization files to the node. A
 * RAML descriptor is built first, with one LM_LicenceDescriptor create object per file, and
 * serialised as the raml.xml attachment. Each file's data is then attached under its file id, and
 * the content type is set to raml. All of this happens in static helpers evaluated as the super
 * constructor's argument, before the operation object exists.
 */
package com.nokia.em.elm.model.licence.xc.r22;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.soap.ne3s.NE3SProvisionRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.licence.xc.LoadedPLicence;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NE3SLicenceProvisionOperation extends SoapModelOperation  {

    public NE3SLicenceProvisionOperation(ModelGroupImpl modelGroup,
    		List<LoadedPLicence> authorizationFiles, String businessLineIdentifier) {
        super(modelGroup, null, 1, createRequest(
        		authorizationFiles, businessLineIdentifier), "");
    }

	private static SoapCommand createRequest(List<LoadedPLicence> authFiles, String businessLineIdentifier) {
		RAMLFile ramlObj = createRAMLFile(authFiles, businessLineIdentifier);
		// An empty file list still yields a request, holding only raml.xml with a descriptor that
		// contains no managed objects.
		Map<String, byte[]> attachments = new HashMap<String, byte[]>();
		// the raml descriptor goes as the "raml.xml" attachment
		attachments.put("raml.xml", getRAMLFileBytes(ramlObj));
		// attach the actual authorization files
		for (LoadedPLicence authFile : authFiles) {
			// Attachment keys share one HashMap, so a file id equal to raml.xml or repeated across
			// files replaces the earlier entry.
			attachments.put(authFile.getPLicence().getFileId(), authFile.getLicenceFileData());
		}
		NE3SProvisionRequest request = new NE3SProvisionRequest();
		request.setMessageAttachments(attachments);
		request.setContentType("raml");
		// setting desired content type to raml as we have a raml file as an attachment
		return request;
	}

	/**
	 * Exceptions from writeTo never reach the caller, so a partial or empty descriptor is still
	 * attached and sent.
	 */
	private static byte[] getRAMLFileBytes(RAMLFile ramlObj) {
		
		final ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
			ramlObj.writeTo(outStream);
		} catch (IOException e) {
			// write errors are ignored; whatever was written is returned
		} catch (Exception e) {
		}
        return outStream.toByteArray();
	}

	private static RAMLFile createRAMLFile(List<LoadedPLicence> authFiles, String businessLineIdentifier) {
		RAMLFile ramlFile = new RAMLFile();
		ramlFile.setVersion(2.0);
		RAMLCMData cmData = ramlFile.createCMData();
		// The batch download path in the r22 factory always passes null here, so its descriptors
		// fall under FHXC-1.
		if (businessLineIdentifier == null) {
			// default to FHXC-1
			businessLineIdentifier = "FHXC-1";
		}
		for (LoadedPLicence authFile : authFiles) {
			// For example, with a null identifier and a file id of L1, the name becomes
			// FHXC-1/LM_LicenceDescriptor=L1.
			RAMLManagedObject licenceDescriptor = new RAMLManagedObject(
					businessLineIdentifier + "/LM_LicenceDescriptor=" + authFile.getPLicence().getFileId(), "LM_LicenceDescriptor", cmData);
			// Every descriptor gets the same attributes and parameters; only its name varies with
			// the file id.
			licenceDescriptor.setAttribute("version", "1.0");
			licenceDescriptor.setAttribute("operation", "create");
			// setting downloader indicator...
			licenceDescriptor.setParameter(new RAMLParameter("LM_downloader", "NE3S LM"));
			licenceDescriptor.setParameter(new RAMLParameter("LM_licenceState", "5"));
		}
		return ramlFile;
	}

}
