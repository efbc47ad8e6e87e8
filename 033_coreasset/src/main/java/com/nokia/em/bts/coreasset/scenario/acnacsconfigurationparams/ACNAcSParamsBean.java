/*
 * Holds the six activation server parameters as text keyed by ACNAcSParamsEnum, filled either from
 * the child elements of an XML node or by copying a ready map. Parsing walks each child, matches
 * its name against the enum's node names, and stores that child's first text. Both to-XML methods
 * walk the enum in declaration order and write one element per constant, with an empty string for
 * any missing value, so every tag is always present in the output.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** This class represents ACN AcS Parameters information.  
 */
public class ACNAcSParamsBean {

	/**
	 * Holds only parameters that were found or supplied; an absent key means the value was never
	 * given, and getParameter turns that into an empty string.
	 */
	private Map<ACNAcSParamsEnum, String> myParameterMap;
	
	private Logger myLogger;
	
	/**
	 * Returns the map itself, so a caller's changes alter this bean.
	 */
	public Map<ACNAcSParamsEnum, String> getParameterMap() {
		return myParameterMap;
	}

	public ACNAcSParamsBean(Node xmlNode) {
		myLogger = Logger.getLogger(getClass());
		myParameterMap = new HashMap<ACNAcSParamsEnum, String>();
		loadFromNode(xmlNode);
	}
	
	/**
	 * Copies the entries into a fresh map, so later changes to paramMap do not reach the bean.
	 */
	public ACNAcSParamsBean(Map<ACNAcSParamsEnum, String> paramMap) {
		myParameterMap = new HashMap<ACNAcSParamsEnum, String>();
		myParameterMap.putAll(paramMap);
	}
	

	private void loadFromNode(Node xmlNode){
		// Only direct children are examined; nothing below each child's first child is read.
		NodeList nodeList = xmlNode.getChildNodes();
		for(int i = 0; i < nodeList.getLength(); i++){
			Node node = nodeList.item(i);
			processNode(node);	
		}
	}
	
	/**
	 * For an element named _nacsFQDN whose text is host, NACS_FQDN maps to host. A later element
	 * with the same name overwrites an earlier one. A matching element with no child is not stored
	 * and falls through to the debug log, as do whitespace text nodes between elements.
	 */
	private void processNode(Node node){
		String nodeName = node.getNodeName();

		for (ACNAcSParamsEnum param: ACNAcSParamsEnum.values()){
			if(nodeName.equals(param.getNodeName())){
				if(node.getFirstChild() != null){
					String textContent = node.getFirstChild().getTextContent();
					myParameterMap.put(param, textContent);
					return;
				}
			}
		}
		myLogger.debug("Undefined parameter " + nodeName);
	}
	
	
	/**
	 * With only ACT_NACS set to true, the result begins
	 * <_actNacs>true</_actNacs><_nacsFQDN></_nacsFQDN> and then has empty elements for the other
	 * four constants.
	 */
	public String toXMLString(){
		StringBuilder builder = new StringBuilder();
		for (ACNAcSParamsEnum param: ACNAcSParamsEnum.values()){

			String paramValueString = getParameter(param);
			
			builder.append("<" + param.getNodeName() + ">");
			builder.append(paramValueString);
			builder.append("</" + param.getNodeName() + ">");
		}
		return builder.toString();
	}
	
	public String toXMLRequestString(){
		StringBuilder builder = new StringBuilder();
		for (ACNAcSParamsEnum param: ACNAcSParamsEnum.values()){

			String paramValueString = getParameter(param);
			
			builder.append("<" + param.getNodeName() + ">");
			builder.append(paramValueString);
			builder.append("</" + param.getNodeName() + ">");
		}
		return builder.toString();
	}
	
	private String getParameter(ACNAcSParamsEnum parameter){
		String valueString = myParameterMap.get(parameter);
		return (valueString == null) ? "" : valueString;
	}
	
	public String getActNacs() {
		return getParameter(ACNAcSParamsEnum.ACT_NACS);
	}

	public String getNacsFQDN() {
		return getParameter(ACNAcSParamsEnum.NACS_FQDN);
	}

	public String getActNacsHttpsProxy() {
		return getParameter(ACNAcSParamsEnum.ACT_NACS_HTTPS_PROXY);
	}

	public String getNacsHttpsProxyAddressr() {
		return getParameter(ACNAcSParamsEnum.NACS_HTTPS_PROXY_ADDRESS);
	}

	public String getNacsHttpsProxyPort() {
		return getParameter(ACNAcSParamsEnum.NACS_HTTPS_PROXY_PORT);
	}

	public String getNacsProxyPacFileURL() {
		return getParameter(ACNAcSParamsEnum.NACS_PROXY_PAC_FILE_URL);
	}

	

}
