/*
 * Builds lists of TechLogFile and TechLogParameter objects from the children of one XML message
 * node, after passing the message code to BaseMessage and reading the header through XmlUtils. The
 * constructor does all the work in one pass over the child nodes, matching each child's name
 * against entries of the static lookupStrings table to treat it as a file description, a group of
 * parameters or a bare status. Results build up in two instance lists that the getters return
 * directly. Exceptions inside each branch are logged and do not stop the outer loop. The static
 * initializer fills lookupStrings when the class is initialized, before any instance is built.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogParameter;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * This class reads CoreAsset techlog message
 */
public class TechLogFileParser extends BaseMessage {
	/**
	 * Gets entries from both the file-node branch and the direct-status branch, in document order.
	 */
	private List<TechLogFile> techLogFiles = new ArrayList<TechLogFile>();
	/**
	 * Filled only by the parameter-node branch; each parameter element that has a name adds one
	 * entry.
	 */
	private List<TechLogParameter> parameters = new ArrayList<TechLogParameter>();
	private Logger              logger       = Logger.getLogger(getClass());

	/**
	 * Parsing happens entirely here, so a new instance is needed for each message node. Exceptions
	 * from the superclass, from readHeader or from code outside the three try blocks reach the
	 * caller; failures inside a branch are only logged.
	 */
	public TechLogFileParser(int msgCode, Node xmlMsgNode) throws Exception
	{
		super(msgCode);
		// when the flag is set, handled branches fall through to the following checks
		int flag = XmlConfigMessage.defaultCode;
		// The header is read from the same node before its children are walked; the branches below
		// do not use it.
		setHeader(XmlUtils.readHeader(xmlMsgNode));
		NodeList nList = xmlMsgNode.getChildNodes();
		
		// Seeding loop_var with flag forces the first pass of the loop when flag is nonzero, even
		// if the bound check alone would stop it. Each pass resets loop_var to 0, so from then on
		// only i decides whether the loop goes on.
		int loop_var = flag;

        for (int i=0; loop_var != 0 || i < nList.getLength(); i++) {
            loop_var = 0;
            Node node = nList.item(i);
            
            // A child can pass up to three name tests in turn: file, parameter group, status. With
            // flag at 0, each matched branch ends with a continue, so only one branch handles any
            // child.
            if (lookupStrings[30].equals(node.getNodeName())) {
            	// File nodes
            	try {
	                NodeList nodeList = node.getChildNodes();
	                // These locals are declared inside the branch, so values from one file node
	                // never carry over to the next.
	                String logname = null, filesize = null, timestamp = null, version = null;
	                TechLogFile.Status fileStatus = null;
	
	                for (int j=0; j < nodeList.getLength(); j++ ) {
	                    Node fileParamNode = nodeList.item(j);
	
	                    // Children with no content are skipped, so getFirstChild is non-null in
	                    // the tests below. A first child that has no text value still makes trim
	                    // throw, which the catch at 107 handles.
	                    if (fileParamNode.hasChildNodes()) {
	                        if (lookupStrings[24].equals(fileParamNode.getNodeName())) {
	                    	    // Only logname and the status text are trimmed; filesize,
	                    	    // timestamp and version are kept as written, including surrounding
	                    	    // whitespace.
	                    	    logname = fileParamNode.getFirstChild().getNodeValue().trim();
	                    	    if (flag == 0) continue;
	                        }
	                        
	                        if (lookupStrings[3].equals(fileParamNode.getNodeName())) {
	                    	    String status = fileParamNode.getFirstChild().getNodeValue().trim();
	                    	    // Both status tests ignore case. If the text matches neither
	                    	    // entry, fileStatus keeps whatever an earlier status child set for
	                    	    // this file, or null if there was none.
	                    	    if (lookupStrings[27].equalsIgnoreCase(status)) {
	                    		    fileStatus = TechLogFile.Status.ACTIVE;
	                    		    if (flag == 0) continue;
	                    	    }
	                    	    if (lookupStrings[12].equalsIgnoreCase(status)) {
	                    		    fileStatus = TechLogFile.Status.INACTIVE;
	                    		    if (flag == 0) continue;
	                    	    }
	                    	    logger.error(lookupStrings[16] + status);
	                    	    // With flag at 0 this continue skips the unknown-child log at 82,
	                    	    // so an unmatched status is logged once, not twice.
	                    	    if (flag == 0) continue;
	                        }
	                        
	                        if (lookupStrings[26].equals(fileParamNode.getNodeName())) {
	                    	    filesize = fileParamNode.getFirstChild().getNodeValue();
	                    	    if (flag == 0) continue;
	                        }
	                        
	                        if (lookupStrings[13].equals(fileParamNode.getNodeName())) {
	                    	    timestamp = fileParamNode.getFirstChild().getNodeValue();
	                    	    if (flag == 0) continue;
	                        }
	                        
	                        if (lookupStrings[2].equals(fileParamNode.getNodeName())) {
	                    	    version = fileParamNode.getFirstChild().getNodeValue();
	                    	    if (flag == 0) continue;
	                        }
	                        // Reached when flag is 0 only for a non-empty child whose name matches
	                        // none of the five tests; the child is then ignored.
	                        logger.error(lookupStrings[6] + fileParamNode.getNodeName());
	                    }
	                } // end for (int j=0; j < nodeList.getLength(); j++ )
	
	                // Picks one of three ways to build the entry, trying the most complete first.
	                // For example, a node with name, status and size takes the first case, with
	                // timestamp and version possibly null. A node without a size takes the second.
	                // A node with only a status takes the third. A node with no status logs an
	                // error and adds nothing. The first case passes lookupStrings[8] as the name,
	                // and logname appears only in its trace.
	                addFile: {
	                    if (logname != null && fileStatus != null && filesize != null) {
	                        logger.trace(lookupStrings[25] + logname + lookupStrings[23] + fileStatus + lookupStrings[15] + filesize + lookupStrings[1] + timestamp
	                                + lookupStrings[7] + version);
	                        techLogFiles.add(new TechLogFile(lookupStrings[8], fileStatus, filesize, timestamp, version));
	                        if (flag == 0) break addFile;
	                    }
	                    if (logname != null && fileStatus != null) {
	                        logger.trace(lookupStrings[18] + logname + lookupStrings[23] + fileStatus);
	                        techLogFiles.add(new TechLogFile(logname, fileStatus));
	                        if (flag == 0) break addFile;
	                    }
	                    if (logname == null && fileStatus != null) {
	                        logger.trace(lookupStrings[17] + fileStatus);
	                        // The status-only case uses the fixed name in lookupStrings[4], the
	                        // same one the direct-status branch uses at 186.
	                        techLogFiles.add(new TechLogFile(lookupStrings[4], fileStatus));
	                        if (flag == 0) break addFile;
	                    }
	                    logger.error(lookupStrings[14] + logname + lookupStrings[23] + fileStatus);
	                }
	                // This continue runs whatever the flag, so a file node is never checked
	                // against the parameter or status names.
	                continue;
            	}
            	catch (Exception e) {
            		// Any failure while reading this node drops its partly read values, and no
            		// entry is added for it. The loop then moves on to the next child.
            		logger.error(lookupStrings[20], e);
            		if (flag == 0) continue;
            	}
            }
            
            
            if (lookupStrings[28].equals(node.getNodeName())) {
            	// Parameter nodes
            	try {
	                NodeList paramList = node.getChildNodes();
	                
	                // The inner loop uses the same seeding as the outer one, so when flag is
	                // nonzero it makes at least one pass over the parameter list.
	                loop_var = flag;
	                for (int k=0; loop_var != 0 || k < paramList.getLength(); k++) {
	                    loop_var = 0;
	                    Node paramNode = paramList.item(k);
	
	                    // for each parameter
	                    if (lookupStrings[0].equals(paramNode.getNodeName())) {
	                	    String paramName = null;
	                	    // Starting at 0 means a parameter that has a name but no value element
	                	    // is stored with 0.0.
	                	    double paramValue = 0; 
	                	
	                	    NodeList paramInfoList = paramNode.getChildNodes();
	                	
	                	    for (int l=0; l < paramInfoList.getLength(); l++ ) {
	                		    Node paramInfoNode = paramInfoList.item(l);
	
	                            if (paramInfoNode.hasChildNodes()) {
	                                if (lookupStrings[10].equals(paramInfoNode.getNodeName())) {
	                                    paramName = paramInfoNode.getFirstChild().getNodeValue().trim();
	                                    if (flag == 0) continue;
	                                }
	
	                                if (lookupStrings[9].equals(paramInfoNode.getNodeName())) {
	                                    // Text such as "12.5" becomes 12.5. Malformed text throws
	                                    // NumberFormatException, caught at 158, which abandons the
	                                    // rest of this group. Parameters already added from the
	                                    // group stay in the list.
	                                    paramValue = Double.valueOf(paramInfoNode.getFirstChild().getNodeValue()
	                                            .trim());
	                                    if (flag == 0) continue;
	                                }
	           
                                    logger.error(lookupStrings[19] + paramInfoNode.getNodeName());
	                            }
	                	    }

	                	    // A name is required and a value is optional, so a parameter element
	                	    // with only a value child is dropped and nothing is logged.
	                	    if (paramName != null) {
		                	    logger.trace(lookupStrings[22] + paramName + lookupStrings[21] + paramValue);
		                	    parameters.add(new TechLogParameter(paramName, paramValue));
		                	}
	                    }
                    } // end for k...
                    // Ends handling of a parameter group, so the status test below is not tried
                    // for it.
                    continue;
            	} // end try
            	catch (Exception e2) {
            		logger.error(lookupStrings[29], e2);
            		if (flag == 0) continue;
            	}
            }
            
            
            if (lookupStrings[3].equals(node.getNodeName())) {
              // Status element directly under the message
            	
              try {
                // fileStatus starts at NOTFOUND and is only ever reassigned to ACTIVE or INACTIVE,
                // so it is never null at 184. An unrecognised text therefore still adds an entry,
                // with NOTFOUND.
                TechLogFile.Status fileStatus = TechLogFile.Status.NOTFOUND;
	
                // There is no hasChildNodes guard here. An empty status element makes
                // getFirstChild return null, and the exception this causes is logged at 193.
                String status = node.getFirstChild().getNodeValue().trim();
                parseStatus: {
	                if (lookupStrings[27].equalsIgnoreCase(status)) {
	                    fileStatus = TechLogFile.Status.ACTIVE;
	                    if (flag == 0) break parseStatus;
	                }
	                if (lookupStrings[12].equalsIgnoreCase(status)) {
	                    fileStatus = TechLogFile.Status.INACTIVE;
	                    if (flag == 0) break parseStatus;
	                }
	                // Reached with flag at 0 only when the text matches neither entry. The error
	                // is logged, and the NOTFOUND default is kept and added below.
	                logger.error(lookupStrings[16] + status);
                }
	
	            if (fileStatus != null) {
	            	logger.trace(lookupStrings[17] + fileStatus);
	                // The fixed name in lookupStrings[4] marks entries that come from a status
	                // rather than a file description.
	                techLogFiles.add(new TechLogFile(lookupStrings[4], fileStatus));
	                if (flag == 0) continue;
	            }
	            logger.error(lookupStrings[5]);
	          } 
              
              catch (Exception e3) {
	              // No entry is added when this catch runs. This is the last test in the loop
	              // body, so the loop simply goes on to the next child.
	              logger.error(lookupStrings[11], e3);
              }
            }
          }
        }

	/**
	 * Returns the field itself, not a copy. Changes made by a caller are seen by every other
	 * holder of this parser.
	 */
	public List<TechLogFile> getTechLogFiles() {
		return techLogFiles;
	}
	
	/**
	 * Also returns the live list. It is empty when the message had no parameter group or no named
	 * parameters.
	 */
	public List<TechLogParameter> getParameters() {
		return parameters;
	}

	/**
	 * Holds 31 entries, indexed 0 to 30 as used in the constructor. It is assigned once, only
	 * after every entry has been filled.
	 */
	private static final String[] lookupStrings;
	static {
		// each string is XOR-decoded with a five-value key
		String[] lookupStringsInit = new String[31];
		// s, i, c and j are reused for every entry: s holds the source text, c its working
		// characters, j the position and i the key value for that position.
		String s;
		int i = 0;
		char[] c;
		int j;
		s = "";
		j = 0;
		// The switch picks the key by j modulo 5. Remainders 0 to 3 have their own case, and
		// remainder 4 uses the default value. The array is changed in place before the String is
		// built.
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		// intern makes each entry share the canonical instance of equal text. The constructor's
		// comparisons still use equals or equalsIgnoreCase, so they do not depend on this.
		lookupStringsInit[0] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[1] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[2] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[3] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[4] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[5] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[6] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[7] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[8] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[9] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[10] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[11] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[12] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[13] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[14] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[15] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[16] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[17] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[18] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[19] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[20] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[21] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[22] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[23] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[24] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[25] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[26] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[27] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[28] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[29] = new String(c).intern();
		s = "";
		j = 0;
		c = s.toCharArray(); do { switch (j % 5) { default:  i = 33; break;  case 0:  i = 102; break;  case 1:  i = 74; break;  case 2:  i = 58; break;  case 3:  i = 23; break; } c[j] ^= i; j++; } while (j < c.length);
		lookupStringsInit[30] = new String(c).intern();
		// Assigning the finished array last means the static final field only ever refers to the
		// fully populated table.
		lookupStrings = lookupStringsInit;
	}
}
