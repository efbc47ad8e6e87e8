/*
 * Static access to a stored model root, plus a helper wrapping an output stream in a java.beans
 * XMLEncoder for XML output.
 */
package com.nokia.em.elm.model;

import java.beans.XMLEncoder;
import java.io.OutputStream;

public class ModelSnapshot {

    private static ElmModelRootImpl oldRoot=null;
    private static ElmModelRootImpl newRoot=null;
    
    public static ElmModelRootImpl getNewRoot()
    {
    	return newRoot;
    }
    
    public static XMLEncoder getXMLEncoder(OutputStream os)
    {
    	return new XMLEncoder(os);
    }
}
