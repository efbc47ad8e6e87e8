/*
 * Finds the first unit in an XML cabinet whose type equals a given string, and returns null when
 * none matches. The getXML overloads take that string from an object model's type, optionally with
 * a single-box suffix, and turn any exception into null.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.bts.common.hwmodel.ObjectModel;

public final class XMLUtils {
	private XMLUtils() {}

	public static XMLObject getXMLByType(XMLCabinet xml, String type) {
		if (xml == null || type == null || type.isEmpty())
			return null;
		for (Object object : xml.getUnits()) {
			XMLObject xmlObject = (XMLObject) object;
			// The first match wins, so later units of the same type are never returned.
			if (xmlObject.getType().equals(type))
				return xmlObject;
		}
		return null;
	}

	public static XMLObject getXML(XMLCabinet xml, ObjectModel model) {
		try {
			return getXMLByType(xml, model.getType());
		} catch (Exception ise) {
			// any failure during the lookup means no matching XML object
			return null;
		}
	}

	public static XMLObject getXML(XMLCabinet xml, ObjectModel model, boolean isSingleBox){
		try {
			// With isSingleBox true, type X is looked up only as X_SINGLEBOX; there is no fallback
			// to X.
			return isSingleBox ? getXMLByType(xml, model.getType()+"_SINGLEBOX") : getXMLByType(xml, model.getType());
		} catch (Exception ise) {
			// any failure during the lookup means no matching XML object
			return null;
		}
	}

}
