package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.xml.XmlDocument;
import com.nokia.em.bts.common.component.xml.XmlNode;
import com.nokia.em.bts.common.hwmodel.Flags;

import java.util.Iterator;

public final class NodeLookup{
	/** Disallow to create an instance of this object */
	private NodeLookup(){
		
	}
	
	public static XmlNode findNode(XmlDocument document, String id){
		
		if(document == null || id == null || id.isEmpty()){
			return null;
		}
		
		Iterator<XmlNode> iter = document.getNodes().iterator();
		while(iter.hasNext()){
			XmlNode node = iter.next();
			if(node.getId().equals(id)){
				 return node;
			}
			if(ModuleButton.debugMode){
				break;
			}
		}
		return null;
	}
	
	
	public static XmlNode findNodeForElement(XmlDocument document, Flags element){
		try{
			return findNode(document,element.getId());		
		}catch(Exception e){
			
			return null;
		}		
	}

    /**
     * Like findNodeForElement, but appends the suffix to the element id
     * if suffixed is set.
     * 
     * @param document the XmlDocument to search in
     * @param element
     * @param suffixed
     * @return the element searched for or null if not found
     */
    public static XmlNode findNodeForElementSuffixed(XmlDocument document,
			Flags element, boolean suffixed) {
		try{
			if(suffixed){
				return findNode(document,element.getId()+suffix);
			}
			else{
				return findNode(document,element.getId());
			}
		}catch(Exception e){
			
			return null;
		}
	}

    private static final String suffix;
    
    static {
        final char[] compressed = "".toCharArray();

        char[] tmp = compressed;
        for(int i = 0, k = 0, j = tmp.length; (k < j); tmp[k++] ^= (char) i++){
            switch(k % 0x5){
            case 0:
                i = 0x39;
                break;
            case 1:
                i = 0x27;
                break;
            case 2:
                i = 0x1c;
                break;
            case 3:
                i = 0x2f;
                break;
            default:
                i = 0x05;
                break;
            }
        }
        suffix = new String(tmp).intern();
    }
}
