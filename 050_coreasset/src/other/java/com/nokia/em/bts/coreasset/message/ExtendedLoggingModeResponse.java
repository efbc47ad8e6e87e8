package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The BTS informs the EM when starting to save techlog files upon EXTENDED LOGGING MODE REQUEST.<br>
 * In case the started ExtendedLoggingMode will not be successful this message is sent by BTS to the
 * EM upon the failure.
 */
public class ExtendedLoggingModeResponse extends BTSInboundMessage {

	/**
	 * Constructor for ExtendedLoggingModeResponse.
	 * The message content is parsed during the creation.
	 * @param intSeqNbr sequencenumber of the message
	 * @param BTSNode root node of the message
	 * @throws Exception 
	 */
	public ExtendedLoggingModeResponse(int intSeqNbr, Node BTSNode) throws Exception {
		super(intSeqNbr);

		// The logger is created before any parsing so that the error paths inside the loop can use
		// it.
		myLogger = Logger.getLogger(this.getClass());
		
		// The raw XML is stored before parsing, so it is kept even if no category can be read.
		setCodedMessage(Tools.xmlToString(BTSNode));

		NodeList categoryList = BTSNode.getChildNodes();
		// Each child of the root is treated as one category element, and a failure in one is
		// caught so the remaining ones are still read.
		for (int i = 0; i < categoryList.getLength(); i++) {
			try {

				String category = null;

				Node categoryNode = categoryList.item(i);
				NodeList valueList = categoryNode.getChildNodes();

				for (int j = 0; j < valueList.getLength(); j++) {

					Node n = valueList.item(j);
					
					// The cause is reset for every child element, so a category is stored only in
					// the step where its cause element is read.
					myLogCategoryCause = -1;
					
					// Elements without content, including whitespace text nodes, are skipped.
					if (n.hasChildNodes()) {

						if (n.getNodeName().equals(CATEGORY_NODENAME)) {
							category = n.getFirstChild().getNodeValue().trim();
						} else if (n.getNodeName().equals(CAUSE_NODENAME)) {
							// An unknown cause value has no entry in the map, and unboxing it
							// throws; the catch below then drops the rest of this category
							// element.
							myLogCategoryCause = getCauseNode(n);
						} else {
							myLogger.error("Unrecognized logging category element " + n.getNodeName());
						}
					}
					
					// A pair is recorded only when a category was seen earlier in the same element
					// and the current child is a valid cause.
					if(category != null && myLogCategoryCause != -1){
						
						myLogger.trace("Successfully received category " + category + " with cause " + myLogCategoryCause);
						// A repeated category name overwrites its cause in the map but adds a
						// second entry to the list.
						myLogCategoryMap.put(category, myLogCategoryCause);
						myCategories.add(new LoggingCategory(category, myLogCategoryCause));
						
					}
				}

			} catch (Exception e) {
				myLogger.error("Cannot parse logging category, continuing on next one.", e);
			}
		}
	}

	/**
	 * Get received list of logging categories with name and cause
	 * 
	 * @return logging categories
	 */
	public List<LoggingCategory> getLoggingCategories() {

		// The internal list is returned directly, so callers see and can change the parsed state.
		return myCategories;
	}
	
	/**
	 * 
	 * @return true if the response has no categories or there has been failed categories in the response
	 */
	public boolean hasFailureCause () {
		
		// A response with no parsed categories counts as a failure.
		if (myCategories.isEmpty()) {
			return true;
		}
				
		// A single category with any cause other than 36 (for example 37 for failed) makes the
		// whole response a failure.
		Set<String> categories = myLogCategoryMap.keySet();
		for (String category : categories) {
			int cause = myLogCategoryMap.get(category);
			// 36 is the successful cause
			if (cause != 36) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Converts the trimmed text of a cause element to its code, for example "failed" gives 37.
	 */
	private int getCauseNode(Node n) {

		String nodeValue = n.getFirstChild().getNodeValue().trim();

		return myNodeValueMap.get(nodeValue);
	}
	
	
	private List<LoggingCategory> myCategories = new ArrayList<LoggingCategory>();
	
	private static final String CATEGORY_NODENAME = "_category";
	private static final String CAUSE_NODENAME = "_cause";
	
	private static final String CAUSE_SUCCESSFUL_NODEVALUE				= "successful";
	private static final String CAUSE_FAILED_NODEVALUE					= "failed";
	private static final String CAUSE_FILENOTDELETED_NODEVALUE			= "filesNotDeleted";
	private static final String CAUSE_REJECTEDBYCCS_NODEVALUE			= "rejectedByCCS";
	
	private int myLogCategoryCause;
	private Logger myLogger;
	
	private Map<String, Integer> myLogCategoryMap = new HashMap<String, Integer>();
	
	/* Maps the cause node values to the cause codes */
	private static Map<String, Integer> createNodeValueMap() {
		Map<String, Integer> result = new HashMap<String, Integer>();
		
		result.put(CAUSE_SUCCESSFUL_NODEVALUE,36);
		result.put(CAUSE_FAILED_NODEVALUE,37);
		result.put(CAUSE_FILENOTDELETED_NODEVALUE,122);
		result.put(CAUSE_REJECTEDBYCCS_NODEVALUE,123);
		
		return Collections.unmodifiableMap(result);
	}
	
	/**
	 * The map is read-only and shared by all instances.
	 */
	private static final Map<String, Integer> myNodeValueMap = createNodeValueMap();
}
