/*
 * Holds the backhaul parameter values as strings keyed by ACNonOpBackhaulParamsEnum. The values
 * come either from a DOM node, whose child elements are matched to enum node names, or from a
 * copied map. Getters read the map and turn a missing entry into an empty string. toXMLString
 * writes every enum parameter back out in enum order, and equality and hashing depend only on the
 * map.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ACNonOpBackhaulParamsBean{
    
    private static final String AC_NON_OP_BACKHAUL_PARAMS_TAG = "ACNonOpBackhaulParams";
    
    /**
     * Holds only the parameters actually supplied, so an absent key means the parameter was
     * missing or empty.
     */
    private Map<ACNonOpBackhaulParamsEnum, String> myParameterMap;
    /**
     * Only the Node constructor sets this logger, and that is the only path that reaches
     * processNode, where it is used.
     */
    private Logger myLogger;
    
    public ACNonOpBackhaulParamsBean(Node xmlNode){
        myLogger = Logger.getLogger(getClass());  
        myParameterMap = new HashMap<ACNonOpBackhaulParamsEnum, String>();
        loadFromNode(xmlNode);
    }
    
    public ACNonOpBackhaulParamsBean(Map<ACNonOpBackhaulParamsEnum, String> paramMap){
        myParameterMap = new HashMap<ACNonOpBackhaulParamsEnum, String>();
        // The entries are copied into a map the bean owns, so later changes to the caller's map do
        // not reach the bean.
        myParameterMap.putAll(paramMap);
    }

    private void loadFromNode(Node xmlNode) {
        // Every direct child goes through processNode, including whitespace text nodes, which
        // match no parameter and are only logged.
        NodeList nodeList = getACNonOpBackhaulParamsNode(xmlNode).getChildNodes();
        for(int i=0; i<nodeList.getLength(); i++){
            Node node = nodeList.item(i);
            processNode(node);
        }
    }
    
    private Node getACNonOpBackhaulParamsNode(Node xmlNode){
        // Accepts either the parameters element itself or a wrapper whose first child is that
        // element. Only the first child is checked, so leading whitespace text leads to the
        // exception, and a childless node that is not the element causes a NullPointerException.
        if(xmlNode.getNodeName().equals(AC_NON_OP_BACKHAUL_PARAMS_TAG)){
            return xmlNode;
        } else if(xmlNode.getFirstChild().getNodeName().equals(AC_NON_OP_BACKHAUL_PARAMS_TAG)){
            return xmlNode.getFirstChild();
        } else {
            throw new InvalidParameterException("Node does not contain ACNonOpBackhaulParams tag");
        }
    }

    private void processNode(Node node) {
        String nodeName = node.getNodeName();
        for(ACNonOpBackhaulParamsEnum param: ACNonOpBackhaulParamsEnum.values()){
            // An element with no child is skipped, so the parameter stays absent and later reads
            // as "". Only the first child's text is stored, and if an element repeats, the last
            // occurrence wins because put replaces the earlier value.
            if(nodeName.equals(param.getNodeName()) && node.getFirstChild()!=null){
                String textContent = node.getFirstChild().getTextContent();
                myParameterMap.put(param, textContent);
                return;
            }
        }
        // Reached for unknown element names and for known but empty elements.
        myLogger.debug("Undefined parameter "+nodeName);
    }
    
    public String getPrimaryiOMSIpAddress() {
        return getParameter(ACNonOpBackhaulParamsEnum.PRIMARY_IOMS_IP_ADDRESS);
    }

    public String getPrimaryiOMSFQDN() {
        return getParameter(ACNonOpBackhaulParamsEnum.PRIMARY_IOMS_FQDN);
    }
    
    public String getSecondaryiOMSIpAddress() {
        return getParameter(ACNonOpBackhaulParamsEnum.SECONDARY_IOMS_IP_ADDRESS);
    }

    public String getSecondaryiOMSFQDN() {
        return getParameter(ACNonOpBackhaulParamsEnum.SECONDARY_IOMS_FQDN);
    }
    
    public String getPrimaryInitSeGWIpAddress() {
        return getParameter(ACNonOpBackhaulParamsEnum.PRIMARY_INITSEGW_IP_ADDRESS);
    }

    public String getPrimaryInitSeGWFQDN() {
        return getParameter(ACNonOpBackhaulParamsEnum.PRIMARY_INITSEGW_FQDN);
    }
    
    public String getSecondaryInitSeGWIpAddress() {
        return getParameter(ACNonOpBackhaulParamsEnum.SECONDARY_INITSEGW_IP_ADDRESS);
    }

    public String getSecondaryInitSeGWFQDN() {
        return getParameter(ACNonOpBackhaulParamsEnum.SECONDARY_INITSEGW_FQDN);
    }
    
    public String getPrimarySrvSeGWIpAddress() {
        return getParameter(ACNonOpBackhaulParamsEnum.PRIMARY_SRVSEGW_IP_ADDRESS);
    }

    public String getPrimarySrvSeGWFQDN() {
        return getParameter(ACNonOpBackhaulParamsEnum.PRIMARY_SRVSEGW_FQDN);
    }
    
    public String getSecondarySrvSeGWIpAddress() {
        return getParameter(ACNonOpBackhaulParamsEnum.SECONDARY_SRVSEGW_IP_ADDRESS);
    }

    public String getSecondarySrvSeGWFQDN() {
        return getParameter(ACNonOpBackhaulParamsEnum.SECONDARY_SRVSEGW_FQDN);
    }
    
    public String getCmpServerIpAddress() {
        return getParameter(ACNonOpBackhaulParamsEnum.CMP_SERVER_IP_ADDRESS);
    }

    public String getCmpServerFQDN() {
        return getParameter(ACNonOpBackhaulParamsEnum.CMP_SERVER_FQDN);
    }
    
    public String getCmpServerPort() {
        return getParameter(ACNonOpBackhaulParamsEnum.CMP_SERVER_PORT);
    }
    
    public String getCmpDirectory(){
        return getParameter(ACNonOpBackhaulParamsEnum.CMP_DIRECTORY);
    }
    
    public String getCaSubjectName() {
        return getParameter(ACNonOpBackhaulParamsEnum.CA_SUBJECT_NAME);
    }
    
    /**
     * returns string xml representation of parameters
     * @return xml representation
     */
    public String toXMLString(){
        // Every enum parameter is written, so a missing one appears as an empty element. Parsing
        // that empty element back leaves the key absent again.
        StringBuilder builder = new StringBuilder();
        builder.append("<"+AC_NON_OP_BACKHAUL_PARAMS_TAG+">");
        for(ACNonOpBackhaulParamsEnum param: ACNonOpBackhaulParamsEnum.values()){
                builder.append("<"+param.getNodeName()+">");
                builder.append(getParameter(param));
                builder.append("</"+param.getNodeName()+">");
        }
        builder.append("</"+AC_NON_OP_BACKHAUL_PARAMS_TAG+">");
        
        return builder.toString();
    }
    
    private String getParameter(ACNonOpBackhaulParamsEnum parameter){
        String valueString = myParameterMap.get(parameter);
        // Callers never see null, but a missing value and a stored "" both read as "".
        return valueString == null?"":valueString;
    }
    
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ACNonOpBackhaulParamsBean)) {
            return false;
        }
        ACNonOpBackhaulParamsBean bean = (ACNonOpBackhaulParamsBean) object; 
        // Map equality makes a bean holding a key mapped to "" unequal to one without that key,
        // even though their getters return the same values.
        return myParameterMap.equals(bean.myParameterMap);
    }

    @Override
    public int hashCode() {
        final int prime = 541;
        int result = 1;
        // Both constructors assign the map, so the result is 541 plus the map's hash code, with
        // int overflow wrapping, which stays consistent with equals.
        result = prime * result + ((myParameterMap == null) ? 0 : myParameterMap.hashCode());
        return result;
    }
}
