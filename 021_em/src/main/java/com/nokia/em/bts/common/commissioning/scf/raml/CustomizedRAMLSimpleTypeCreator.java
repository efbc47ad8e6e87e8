/*
 * Adjusts RAML simple-type metadata for parameters whose product data names a hardware variant.
 * createSimpleTypeValue first builds the usual type with the default creator. It then scans the
 * parameter node's productData children for variant properties. When a variant is found, enum,
 * decimal and boolean types are rebuilt: a simpleType description string is assembled from
 * resource-bundle templates, parsed back into a DOM node, and used to construct a new typed value.
 * All other types, and parameters without a variant, come back exactly as the default creator made
 * them.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.metadata.DefaultRAMLSimpleTypeCreator;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLProductData;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLSimpleTypeCreator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBitList;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * CustomizedRAMLSimpleTypeCreator creates {@link RAMLSimpleType} from RAML {@link Node}.
 *
 */
public class CustomizedRAMLSimpleTypeCreator implements RAMLSimpleTypeCreator {

	/**
	 * Supplies both the productData property keys and the text templates that every generator
	 * method concatenates, so those keys and templates must stay in step with each other.
	 */
	private ResourceBundle theRB = I18n.getI18n().getBundle(CustomizedRAMLSimpleTypeCreator.class);
	private Logger myLogger = Logger.getLogger(CustomizedRAMLSimpleTypeCreator.class);
	
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.raml.metadata.RAMLSimpleTypeCreator#createSimpleTypeValue(com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter, org.w3c.dom.Node, org.w3c.dom.Node)
	 */
	@Override
	public RAMLSimpleType createSimpleTypeValue(RAMLMetaParameter param, Node simpleTypeNode,
			Node paramNode) {
		
		// The default result is the fallback in every path, and the enum and decimal generators
		// read its indexes, texts, limits and editing values.
		RAMLSimpleType simpleType = new DefaultRAMLSimpleTypeCreator().createSimpleTypeValue(param, simpleTypeNode, paramNode);
		
		// A null result means no productData child carried a variant property, and the unmodified
		// default type is returned.
		SpecificHW specificHW = getSpecificHWData(paramNode);
		if(specificHW != null) {
		
			// Only these three types are rebuilt; each branch hands the generated string to
			// parseSimpleType and wraps the resulting node in a type of the same kind.
			if(simpleType instanceof RAMLEnum) {
				Node modifiedSimpleTypeNode = parseSimpleType(generateEnumNode((RAMLEnum)simpleType, specificHW));
				return new RAMLEnum(modifiedSimpleTypeNode, "enumeration", param);
			} else if (simpleType instanceof RAMLDecimal) {
				Node modifiedSimpleTypeNode = parseSimpleType(generateDecimalNode((RAMLDecimal)simpleType, specificHW));
				return new RAMLDecimal(modifiedSimpleTypeNode, "decimal", param);
			} else if (simpleType instanceof RAMLBoolean) {
				Node modifiedSimpleTypeNode = parseSimpleType(generateBooleanNode(specificHW));
				return new RAMLBoolean(modifiedSimpleTypeNode, "boolean", param);
			} else if (simpleType instanceof RAMLString) {
				// String, bit list and integer types are returned unchanged even when a hardware
				// variant exists.
				return simpleType;
			} else if (simpleType instanceof RAMLBitList) {
				return simpleType;
			} else if (simpleType instanceof RAMLInteger) {
				return simpleType;
			}
		}
		
		return simpleType;
	}
	
	/**
	 * Parses parameter node and return SpecificHWData if it exists else return null
	 * @param paramNode
	 * @return SpecificHW or null
	 */
	private SpecificHW getSpecificHWData(Node paramNode) {
		NodeList childNodes = paramNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			String nodeName = childNode.getNodeName();
			// Only the first productData child that has a variant property counts; productData
			// children without one are skipped and the scan continues.
			if (nodeName.equals("productData")) {
				RAMLProductData pData = new RAMLProductData(childNode);
				String hwVariant = pData.getProperties().get(theRB.getString("SpecificHWVariant"));
				String hwVariantValueRange = pData.getProperties().get(theRB.getString("SpecificHWVariantValueRange"));
				String parameterDefaultValue = pData.getProperties().get(theRB.getString("SpecificHWDefault"));
				// Boolean.parseBoolean yields false for a missing property, so the variant value
				// range is used only when the usage flag is explicitly true.
				boolean hwUsage = Boolean.parseBoolean(pData.getProperties().get(theRB.getString("SpecificHWUsage")));
				// The variant property alone decides the match; the range and default may still be
				// null.
				if(hwVariant != null) {
					return new SpecificHW(hwVariant, hwVariantValueRange, parameterDefaultValue, hwUsage);
				}
			}
		}
		return null;
	}
	
	/**
	 * Creates a simple type description string for enum type.
	 * @param valueType
	 * @param specificHW
	 * @return
	 */
	private String generateEnumNode(RAMLEnum valueType, SpecificHW specificHW) {
		// Uses new enum values as valueRange
		// Changes default index value as default value
		
		StringBuilder enumNode = new StringBuilder(theRB.getString("SimpleType_Header"));
		// Enumerations are written with an integer base, so each entry is stored as an index plus
		// its text.
		enumNode.append(TextUtils.format(theRB.getString("SimpleType_Base"), "integer"));
		
		String defaultValue = specificHW.getParameterDefaultValue();
		String[] valueRange = null;
		
		// Using specificHW valueRange or valueRange of parameter
		if(specificHW.isHWUsage()) {	
			// The variant range is a comma-separated list of enum texts, for example "A,B" gives
			// two entries.
			valueRange = specificHW.getHWVariantValueRange().split(",");
		} else {
			List<String> tests = valueType.getTexts();
			valueRange = tests.toArray(new String[tests.size()]);
		}
		
		for(String value: valueRange) {
			// Each text's index is taken from the original enum, so the rebuilt enumeration keeps
			// the original numbering for a subset of values.
			enumNode.append(TextUtils.format(theRB.getString("SimpleType_Enumeration"), valueType.getIndex(value), value));
		}
		if(defaultValue != null) {
			// The default is given as text and written as that text's index in the original enum.
			enumNode.append(TextUtils.format(theRB.getString("SimpleType_DefaultValue"), valueType.getIndex(defaultValue)));
		}
		enumNode.append(theRB.getString("SimpleType_Tail"));
		
		return enumNode.toString();
	}
	
	/**
	 * Creates a simple type description string for decimal type.
	 * @param valueType
	 * @param specificHW
	 * @return
	 */
	private String generateDecimalNode(RAMLDecimal valueType, SpecificHW specificHW) {
		// Uses new min and max value range for decimal value
		// Step values are taken from parameter valueType
			
		StringBuilder decimalNode = new StringBuilder(theRB.getString("SimpleType_Header"));
		// Divisor, multiplier, shift and unit are copied from the original decimal so that values
		// keep their original scaling.
		decimalNode.append(TextUtils.format(theRB.getString("SimpleType_Base"), "decimal"));
		decimalNode.append(TextUtils.format(theRB.getString("SimpleType_DecimalEditing"),
				valueType.getDivisor(), valueType.getMultiplier(),
				valueType.getShift(), valueType.getUnitType()));
		
		String defaultValue = specificHW.getParameterDefaultValue();
		// When the original decimal has no step, an empty string takes the step's place in the
		// range template.
		String step = valueType.getStep() == null? "" : TextUtils.format(theRB.getString("SimpleType_Step"), (Object) valueType.getStep());
		
		// The variant range replaces the limits only when usage is on and the range is written as
		// "min...max".
		if(specificHW.isHWUsage() && specificHW.getHWVariantValueRange().contains("...")) {	
			// Turning "..." into a comma splits the range, for example "1...10" becomes
			// ["1","10"]; only the first two parts are used.
			String[] valueRange = specificHW.getHWVariantValueRange().replace("...", ",").split(",");
			
			decimalNode.append(TextUtils.format(theRB.getString("SimpleType_DecimalRange"),
					valueRange[0], valueRange[1], step));
		} else {
			// Otherwise the original limits are written as Double strings, for example 0 becomes
			// "0.0".
			decimalNode.append(TextUtils.format(theRB.getString("SimpleType_DecimalRange"),
					((Double)valueType.getMinValue()).toString(), ((Double)valueType.getMaxValue()).toString(), step));
		}
		if(defaultValue != null) {
			// Unlike the enum case, the decimal default is written as given, without any index
			// lookup.
			decimalNode.append(TextUtils.format(theRB.getString("SimpleType_DefaultValue"), defaultValue));
		}
		// Closes the decimal-editing section opened earlier, before the outer tail closes the
		// whole type.
		decimalNode.append(theRB.getString("SimpleType_DecimalEditingTail"));
		decimalNode.append(theRB.getString("SimpleType_Tail"));
		
		return decimalNode.toString();
	}
	
	/**
	 * Creates a simple type description string for boolean type.
	 * @param specificHW
	 * @return
	 */
	private String generateBooleanNode(SpecificHW specificHW) {
		// Uses default value from specificHW
				
		StringBuilder booleanNode = new StringBuilder(theRB.getString("SimpleType_Header"));
		// For booleans, only the default value can change.
		booleanNode.append(TextUtils.format(theRB.getString("SimpleType_Base"), "boolean"));
		
		String defaultValue = specificHW.getParameterDefaultValue();
		
		if(defaultValue != null) {
			booleanNode.append(TextUtils.format(theRB.getString("SimpleType_DefaultValue"), defaultValue));
		}
		booleanNode.append(theRB.getString("SimpleType_Tail"));
		
		return booleanNode.toString();
	}
	
	/**
	 * Parses simpleType given as input and returns the node 'simpleType' as {@link Node}.
	 * @param simpleType
	 * @return node
	 */
	private Node parseSimpleType(String simpleType) {
		Reader reader = new StringReader(simpleType);
		Node simpleTypeNode = null;
		try {
			// The string built by a generator is parsed as an XML document from memory.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(reader));
			// Takes the first simpleType element; when no such element exists, item(0) returns
			// null.
			simpleTypeNode = doc.getElementsByTagName("simpleType").item(0);
		} catch (SAXException e) {
			myLogger.error(e.getMessage());
		} catch (IOException e) {
			myLogger.error(e.getMessage());
		} catch (ParserConfigurationException e) {
			myLogger.error(e.getMessage());
		}
		// Null when parsing failed, because each exception is only logged; the caller passes that
		// null on to the type constructor.
		return simpleTypeNode;
	}
}
