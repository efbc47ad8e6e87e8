/*
 * Turns an XC command response into software package data: each response string is an XML build
 * descriptor that becomes one bank entry. External entities are switched off in the parser. All
 * banks go into a single package created for unit FHXC-1, so the returned list holds that one
 * package, or nothing when there is no response. Any parsing failure yields a null bank instead of
 * an exception.
 */
package com.nokia.em.elm.model.sw.xc.r21;

import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.elm.model.sw.SwBankInfo;
import com.nokia.em.elm.model.sw.SwBankInfoImpl;
import com.nokia.em.elm.model.sw.SwPackageImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class BuildDescriptorParser {

    private static final String TAG_CURRENT_BD = "currentBD";

    private static final String TAG_TARGET_BD = "targetBD";

    private static final String ATTRIBUTE_SW_VERSION = "swVersion";

    private static final String ATTRIBUTE_BUILD_DESCRIPTOR_ID = "buildDescriptorId";

    /**
     * Passed to each package that is created; it is not read anywhere else in this class.
     */
    private ModelGroupImpl modelGroup;

    private static final String UNIT_SDN = "FHXC-1";

    public BuildDescriptorParser(ModelGroupImpl modelGroup) {
	this.modelGroup = modelGroup;
    }

    public List<SwPackageImpl> getSwPackagesFromDescriptor(
	    XCCommandResponse descriptorResult) {

	List<SwPackageImpl> swPackageList = new ArrayList<SwPackageImpl>();

	// A null response gives an empty list; otherwise the list always ends up with exactly one
	// package.
	if (descriptorResult != null) {

	    // Build one SwPackage for XC21 node.
	    SwPackageImpl xc21Package = new SwPackageImpl("FHXC-1/SW",
		    modelGroup);
	    xc21Package.setUnitSdn(UNIT_SDN);

	    for (String descriptor : descriptorResult.getResponseList()) {
		descriptorParser(swPackageList, xc21Package, descriptor);
	    }

	    swPackageList.add(xc21Package);
	}

	return swPackageList;
    }

    /**
     * The list argument is not used here; every bank goes into the single package.
     */
    private void descriptorParser(List<SwPackageImpl> swPackageList,
	    SwPackageImpl xc21Package, String descriptor) {

	xc21Package.addBank(bankParser(descriptor));
    }

    /**
     * Worked example: a root holding <currentBD swVersion="1.2"/> gives an ACTIVE bank with
     * version and label "1.2". If both child elements are present, currentBD wins.
     */
    public SwBankInfoImpl bankParser(String descriptor) {

	SwBankInfoImpl bankInfo = new SwBankInfoImpl();

	ByteArrayInputStream is = new ByteArrayInputStream(descriptor.getBytes());
	SAXBuilder builder = new SAXBuilder();
	builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	try {
	    Document document = builder.build(is);
	    Element rootNode = document.getRootElement();

	    Element currentBank = rootNode.getChild(TAG_CURRENT_BD);
	    Element targetBank = rootNode.getChild(TAG_TARGET_BD);

	    Element bankInfoElem = null;

	    // Update differently, depending on if processing target or current
	    // bank.
	    if (currentBank != null) {
		bankInfoElem = currentBank;
		bankInfo.setActivity(SwBankInfo.Activity.ACTIVE);
	    } else if (targetBank != null) {
		bankInfoElem = targetBank;
		bankInfo.setActivity(SwBankInfo.Activity.INACTIVE);
	    }

	    bankInfo.setVersion(bankInfoElem
		    .getAttribute(ATTRIBUTE_SW_VERSION).getValue());
	    bankInfo.setStatus(SwBankInfo.Status.VALID);
	    // Bank number, status and program id are fixed values, not read from the descriptor.
	    bankInfo.setBankNumber(0);
	    bankInfo.setProgramId("PId");
	    bankInfo.setVersionLabel(bankInfo.getVersion());

	} catch (IOException io) {
	    return null;
	} catch (JDOMException jdomex) {
	    return null;
	} catch (Exception ex) {
	    return null;
	}

	return bankInfo;
    }
}
