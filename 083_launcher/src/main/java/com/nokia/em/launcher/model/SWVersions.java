package com.nokia.em.launcher.model;

import com.nokia.em.launcher.utils.SaxHelperForPrevalidation;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Singleton Class
 * 
 *
 */
public class SWVersions 
{

	private final Logger myLogger;
	private Map<String,TreeSet<String>> myPlanFileSWVersions;
	private TreeSet<String> myKnownSWVersions;
	private Set<String> myUnsupportedRootMOs = new HashSet<String>();
	private static SWVersions theInstance = null;

	public static final String MANAGED_OBJECT_CLASS_BTS = "BTSSC";
	public static final String MANAGED_OBJECT_CLASS_BTSSCL = "BTSSCL";
	public static final String MANAGED_OBJECT_CLASS_BTSSCW = "BTSSCW";
	public static final String MANAGED_OBJECT_CLASS_BTSSCG = "BTSSCG";
	public static final String MANAGED_OBJECT_CLASS_TRS = "FTM";

	private static final String NODENAME_PRODUCT = "Product";
	private static final String NODENAME_SWVERSION = "SWVersion";
	private static final String ATTRIBUTENAME_TYPE = "type";
	
	private SWVersions() 
	{
		myLogger = Logger.getLogger(this.getClass());
	}

    public static SWVersions getInstance()
    {

       // Lazy creation is unsynchronized, so two threads calling this at once can each build an
       // instance.
       if (theInstance == null) 
       {
	        theInstance = new SWVersions();
	    }
	    return theInstance;
    }

    /**
     * Return set of unsupported root objects
     * @return set of unsupported root objects
     */
	public Set<String> getUnsupportedRootMOs()
	{
		return myUnsupportedRootMOs;
	}
	
	
	/**
	 * Return SW versions with given managed object from parsed plan file
	 * @param managedObject
	 * @return TreeSet trees set of SW versions
	 */
	public TreeSet<String> getPlanFileSWVersions(String managedObject)
	{
		// Returns null for an object class with no versions, and throws NullPointerException if no
		// plan file has been parsed yet.
		return myPlanFileSWVersions.get(managedObject);
	}

    /**
     * Get SW versions from plan file URL and save them for later use.
     * Throws exception if parsing fails.
     *  
     * @param planFile
     */
	public void parsePlanFileSWVersions(URL planFile)
			throws IOException, Exception 
	{

		// Replaces earlier results, so versions from a previous plan file never remain.
		myPlanFileSWVersions = new HashMap<String,TreeSet<String>>();
		
		SaxHelperForPrevalidation sax;
		sax = new SaxHelperForPrevalidation();

		// Only BTSSC, FTM and BTSSCG sets are collected; the BTSSCL and BTSSCW class names receive
		// no entries here.
		sax.parse(planFile.toURI().toString());

		Iterator<String> it = sax.getSetForBtsSc().iterator();

		while (it.hasNext()) 
		{
			addPlanFileSWVersion(MANAGED_OBJECT_CLASS_BTS,
					it.next());
		}

		it = sax.getSetForFtm().iterator();
		while (it.hasNext()) 
		{
			addPlanFileSWVersion(MANAGED_OBJECT_CLASS_TRS,
					it.next());
		}

		it = sax.getSetForBtsSg().iterator();
		while (it.hasNext()) 
		{
			addPlanFileSWVersion(MANAGED_OBJECT_CLASS_BTSSCG,
					it.next());
		}

	}

	/**
	 * Return the newest matching SW version from plan file for managed object <br>
	 * according to known SW version data base.<br> If SW version from has no match <br>
	 * in known SW versions or SW versions in plan file is empty then null will be returned <br> 
	 * @param managedObject
	 * @return String
	 */
	public String getNewestPlanFileSWVersion(String managedObject) 
	{

		TreeSet<String> knownSWVersions = getKnownSWVersions();
		List<String> knownSWVersionsArr = new ArrayList<String>(knownSWVersions);
		// Reverse string order puts the largest version first, so the first plan file match is the
		// newest. Ordering is lexical: "10" sorts before "9".
		Collections.sort(knownSWVersionsArr,Collections.reverseOrder());
		Iterator<String> knownItr = knownSWVersionsArr.iterator();
		String current;
		TreeSet<String> planFileSWVersions = myPlanFileSWVersions.get(managedObject);

		if (planFileSWVersions != null) 
		{
			while (knownItr.hasNext()) 
			{
				current = knownItr.next();
				if (planFileSWVersions.contains(current)) 
				{
					return current;
				}
			}

			// Reaching here with a non-empty set means none of its versions is known, which is
			// logged before returning null.
			if (!planFileSWVersions.isEmpty()) 
			{
				myLogger
						.error("Not supported SW versions found in prevalidation plan file. Check known SW versions file.");
			}
		} else 
		{
			myLogger.error("No SW versions found in prevalidation plan file.");
		}

		return null;
	}

	/**
	 * Return known SW versions parsed from known SW versions file
	 * @return TreeSet
	 */
	public TreeSet<String> getKnownSWVersions() 
	{
		return myKnownSWVersions;
	}

	/**
	 * Get known SW versions (according to swVersionFile) compatible for plan file SW version
	 * and save them for later use. Throws exception if parsing fails.
	 * @param swVersionFileURL
	 * @param planFileSWVersion
	 * @throws IOException
	 */
	public void parseKnownSWVersions(URL swVersionFileURL,
			String planFileSWVersion) throws IOException 
	{
		// Starts from an empty set, so a plan file version not found in the file leaves it empty.
		myKnownSWVersions = new TreeSet<String>();
		InputStream is = swVersionFileURL.openStream();

		Document doc = XmlUtils.getInstance().parseDoc(is);
		// The stream is closed only after a successful parse; if parseDoc throws, it stays open.
		IOUtils.closeQuietly(is);
		
		// find product version type of the planFileSWVersion
		String productVersionType = null;
		Node node;
		NodeList swVersions = doc.getDocumentElement().getElementsByTagName(
				NODENAME_SWVERSION);

		for (int i = 0; i < swVersions.getLength(); i++)
		{
			node = swVersions.item(i);
			// Takes the type attribute of the first SWVersion element whose text equals the given
			// version; the search stops there.
			if (node.getFirstChild().getNodeValue().equals(planFileSWVersion)) 
			{
				productVersionType = XmlUtils.getInstance().getAttributeValue(node.getParentNode(),ATTRIBUTENAME_TYPE);
				break;
			}
		}
		
		// first level nodes for the XML document i.e. all the 
		// products are first level node
		NodeList products = doc.getDocumentElement().getChildNodes();
		
		for (int i = 0; i < products.getLength(); i++)
		{
			node = products.item(i);
			if (node.getNodeName().equalsIgnoreCase(NODENAME_PRODUCT))
			{
				// Reads the product's first attribute by position rather than by name, so the
				// product name must be that attribute.
				String productName = node.getAttributes().item(0).getNodeValue();
				// With no match found above, productVersionType is null and no product matches.
				if (productName.equals(productVersionType))
				{
					NodeList swVersionsNode = node.getChildNodes();
					Node swVersionNode;
						for (int j = 0; j < swVersionsNode.getLength(); j++)
							{
								swVersionNode = swVersionsNode.item(j);
								if (swVersionNode.getNodeName().equalsIgnoreCase(NODENAME_SWVERSION))
								{
									myKnownSWVersions.add(swVersionNode.getFirstChild().getNodeValue());						
								}
							}	
				}
			}
		}			
	}

	/**
	 * Add new SW versions for given managed object to local store 
	 * @param managedObject
	 * @param planFileSWVersion
	 */
	private void addPlanFileSWVersion(String managedObject,
			String planFileSWVersion) 
	{

		TreeSet<String> planFileSWVersions = myPlanFileSWVersions.get(managedObject);
		// Creates each class's set on first use so the map holds only classes that have versions.
		if (planFileSWVersions == null) 
		{
			planFileSWVersions = new TreeSet<String>();
			planFileSWVersions.add(planFileSWVersion);
			myPlanFileSWVersions.put(managedObject, planFileSWVersions);
		} else 
		{
			planFileSWVersions.add(planFileSWVersion);
		}
	}
	
}
