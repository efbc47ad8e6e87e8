package com.nokia.em.poseidon.frameworks.raml;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * content handler for RAML files.
 */
public class RAMLSaxHandler implements ContentHandler, Serializable {

    private static final long serialVersionUID = -6722343360633787551L;
    private RAMLManagedObject myCurrentMoObject;
    private RAMLHeader myCurrentHeader;
    private RAMLExtension myExtension;
    private String myCurrentListName;
    private String myCurrentParameterName;
    private RAMLParameterList myParameterList;
    private RAMLItemList myItemList;
    private RAMLItem myItem;
    private boolean mySiteFound = false;
    private boolean myParsingPlanInParts = false;
    private RAMLSaxParserLock myParserLock;
    private Set<String> mySitesToBeParsed = new TreeSet<String>();
    private String mySiteClass;
    private RAMLCMData myCMData;
    private RAMLFile myRAMLFile;
    private boolean myPlanInOptimisedOrder = false;
    private StringBuilder myTempCharacterString = new StringBuilder();
    private String myCurrentSite;
    private Map<String, Integer> myNumMOsSkipped = new HashMap<String, Integer>();

    RAMLLogEntry myLogEntry;
    private RAMLPrevalidationDeltaWatcher myChangeFinder;
    private transient Logger myLogger = Logger.getLogger(getClass());

    /**
     * Constructor for <code>RAMLSaxHandler</code>.
     * 
     * @param ramlFile <code>RAMLFile</code> to parse, can be null
     */
    public RAMLSaxHandler(final RAMLFile ramlFile) {
        myRAMLFile = ramlFile;
    }

    /**
     * Constructor for <code>RAMLSaxHandler</code>.
     *
     * @param planOptimized      <code>boolean</code> value indicating whether the plan is site optimized or not
     * @param siteClass          <code>String</code> value indicating the sites' class
     * @param sitesToBeParsed    <code>SortedSet</code> of sites to parse
     * @param cmData             <code>RAMLCMData</code> data
     * @param changeFinder       decides which managed objects are skipped, may be null
     */
    public RAMLSaxHandler(final boolean planOptimized, final String siteClass, final SortedSet<String> sitesToBeParsed,
            final RAMLCMData cmData, final RAMLPrevalidationDeltaWatcher changeFinder) {

        // Passes a null lock, so the lock branch keeps the default empty site set, then replaced
        // by the given set.
        this(planOptimized, siteClass, cmData, null, changeFinder);

        mySitesToBeParsed = sitesToBeParsed;
    }


    /**
     * Constructor for <code>RAMLSaxHandler</code>.
     * 
     * @param  planOptimized      <code>boolean</code> value indicating whether the plan is site optimized or not
     * @param  siteClass          <code>String</code> value indicating the sites' class
     * @param  cmData             <code>RAMLCMData</code> data
     * @param  lock               the lock object
     * @param  changeFinder       decides which managed objects are skipped, may be null
     */
    public RAMLSaxHandler(final boolean planOptimized, final String siteClass, final RAMLCMData cmData,
                          final RAMLSaxParserLock lock, final RAMLPrevalidationDeltaWatcher changeFinder) {
        myPlanInOptimisedOrder = planOptimized;
        mySiteClass = siteClass;
        if (lock != null) {
            mySitesToBeParsed = lock.getSitesToBeParsed();
        }
        myCMData = cmData;
        // Every constructor with site arguments parses in parts; only the RAMLFile constructor
        // parses the whole file.
        myParsingPlanInParts = true;
        myParserLock = lock;
        myChangeFinder = changeFinder;
    }


    /**
     * {@inheritDoc}
     * 
     * @see org.xml.sax.ContentHandler#startElement(String, String, String, Attributes)
     */
    @Override
    public void startElement(final String namespaceURI, final String localName, final String qualifiedName, final Attributes atts) throws SAXException {

        // Text collects across character callbacks per element, so it is cleared at every start
        // tag; endElement reads the text gathered since the last start tag.
        myTempCharacterString.delete(0, myTempCharacterString.length());

        if (localName.equals("managedObject")) {

            final String distName = atts.getValue("distName");
            final String siteId = getSiteId(distName);

            // Fires only after a wanted site was seen and an MO of another site appears in
            // site-ordered plans, meaning the wanted sites are finished.
            if (myParsingPlanInParts && mySiteFound && !mySitesToBeParsed.contains(siteId) && myPlanInOptimisedOrder) {
                //This case happens only when the plan is site optimized and
                //we're dealing with MO sequence that no longer belongs to the currently parsed sites.
                //This means that we've stopped parsing the last configured site
                if (myParserLock == null) {
                    // Without a lock there is no next batch, so parsing is stopped by throwing.
                    throw new SAXException("Given sites are now parsed. Stop parsing in optimised case.");
                }

                myLogger.debug("myParserLock.notifyParsingReady()");
                myParserLock.notifyParsingReady();
                myLogger.debug("myParserLock.setParserThreadToWait()");
                // Blocks this parser thread until the lock hands over the next batch of sites; the
                // collected data is then cleared and the new site set loaded.
                myParserLock.setParserThreadToWait();
                myLogger.debug("myParserLock.setParserThreadToWait() ---- RELEASED");
                myCMData.clear();
                mySitesToBeParsed = myParserLock.getSitesToBeParsed();
                mySiteFound = false;
            }

            // A distName of null is parsed only when not parsing in parts. Otherwise the MO's site
            // must be among the requested sites.
            if (!myParsingPlanInParts || (distName != null && mySitesToBeParsed.contains(siteId))) {
                //We have the right site

                mySiteFound = true;
                refreshMyCurrentSiteId(siteId);

                if (!myParsingPlanInParts || myParserLock != null || (distName != null && mySitesToBeParsed.contains(getSiteId(distName)))) {

                    final String moClass = atts.getValue("class");

                    // MOs without a class, or marked skip by the change finder for the current
                    // site, are not created and only counted.
                    if (moClass != null && (myChangeFinder == null || (!myChangeFinder.isSkipManagedObject(myCurrentSite, moClass)))) {
                        myCurrentMoObject = new RAMLManagedObject(moClass, distName, atts.getValue("operation"),
                                atts.getValue("version"), myCMData);
                    } else {
                        debugSkipMO(distName);
                    }
                }
            }
        } else if (localName.equals("header")) {
            myCurrentHeader = new RAMLHeader();
            // Assumes a cmData element came first; otherwise myCMData is null here and this
            // throws.
            myCMData.setHeader(myCurrentHeader);

        } else if (localName.equals("cmData")) {
            if (myCMData == null) {
                myCMData = new RAMLCMData();
            }
            if (myRAMLFile != null) {
                myRAMLFile.addCMData(myCMData);
            }

            if (atts.getValue("id") != null) {
                myCMData.setAttribute("id", atts.getValue("id"));
            }
            if (atts.getValue("name") != null) {
                myCMData.setAttribute("name", atts.getValue("name"));
            }
            if (atts.getValue("type") != null) {
                myCMData.setAttribute("type", atts.getValue("type"));
            }
        }


        if (myCurrentMoObject != null) {
            final String name = atts.getValue("name");
            if (localName.equals("list")) {
                if (name != null) {
                    myCurrentListName = name;
                }
            } else if (localName.equals("item")) {

                //It is known that there is a list under this item, so lets create one for it
                if (myCurrentListName != null) {
                    final RAMLItemList itemList = new RAMLItemList();
                    itemList.setName(myCurrentListName);
                    if (myExtension != null) {
                        myExtension.addList(itemList);
                    } else {
                        myCurrentMoObject.addList(itemList);
                    }

                    myItemList = itemList;
                    //Finally myCurrentListName is set to null indicating that the list has been created
                    myCurrentListName = null;
                }

                myItem = new RAMLItem();
                // Relies on a list having been opened before the first item; later items reuse the
                // same myItemList.
                myItemList.add(myItem);
            } else if (localName.equals("p")) {
                //It is known that there is a list under this parameter, so lets create one for it
                if (myCurrentListName != null) {
                    final RAMLParameterList paraList = new RAMLParameterList();
                    paraList.setName(myCurrentListName);
                    if (myExtension != null) {
                        myExtension.addList(paraList);
                    } else {
                        myCurrentMoObject.addList(paraList);
                    }
                    myParameterList = paraList;

                    //Finally myCurrentListName is set to null indicating that the list has been created
                    myCurrentListName = null;
                }

                if (name != null) {
                    myCurrentParameterName = name;
                } else {
                    // Scalar list entries have no name attribute, so this placeholder marks that a
                    // p element is open.
                    myCurrentParameterName = "SCALARLIST_PARAMETER";
                }
            } else if (localName.equals("extension")) {
                myExtension = new RAMLExtension();
                myExtension.setName(name);
                myCurrentMoObject.addExtension(myExtension);
            }
        } else if (myCurrentHeader != null && localName.equals("log")) {
            myCurrentHeader.addLog(createLogEntry(atts));
        }
    }

    private void refreshMyCurrentSiteId(final String siteId) {
        if (!siteId.equals(myCurrentSite)) {
            myCurrentSite = siteId;
        }
    }

    private void debugSkipMO(final String distName) {

        final Integer numSkip = myNumMOsSkipped.get(myCurrentSite);
        // Counts skipped MOs per site for the end-of-document summary; the first skip starts at 1.
        myNumMOsSkipped.put(myCurrentSite, numSkip == null ? 1 : numSkip + 1);
        myLogger.trace("Skipped " + distName);
    }

    private RAMLLogEntry createLogEntry(final Attributes atts) {

        myLogEntry = new RAMLLogEntry();

        myLogEntry.setDateTime(atts.getValue("dateTime"));
        myLogEntry.setAction(atts.getValue("action"));
        myLogEntry.setUser(atts.getValue("user"));
        myLogEntry.setAppInfo(atts.getValue("appInfo"));
        myLogEntry.setAppVersion(atts.getValue("appVersion"));
        myLogEntry.setAdaptationVersionMinor(atts.getValue("adaptationVersionMinor"));

        return myLogEntry;
    }

    private String getSiteId(final String distName) {

        String siteId = null;

        // With a site class, the site id is the distName up to the slash after the first
        // occurrence of that class, e.g. "A-1/SITE-2/X-3" with "SITE" gives "A-1/SITE-2".
        // Otherwise the whole distName is used. A null distName with a site class throws
        // NullPointerException.
        if (mySiteClass != null && distName.contains(mySiteClass)) {
            final int indexForSiteEndDistName = distName.indexOf('/', distName.indexOf(mySiteClass));
            if (indexForSiteEndDistName != -1) {
                siteId = distName.substring(0, indexForSiteEndDistName);
            } else {
                siteId = distName;
            }
        } else {
            siteId = distName;
        }
        return siteId;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.xml.sax.ContentHandler#endElement(String, String, String)
     */
    @Override
    public void endElement(final String namespaceURI, final String localName, final String qualifiedName) throws SAXException {

        // Attaches the text to the innermost open container: item, then scalar list, then
        // extension, then the MO itself. This runs for every end tag while a parameter name is
        // set.
        if (myCurrentParameterName != null) {
            if (myItem != null) {
                final RAMLParameter itemParameter = new RAMLParameter(myCurrentParameterName, myTempCharacterString.toString());
                itemParameter.setRAMLManagedObject(myCurrentMoObject);
                myItem.addParameter(itemParameter);
            } else if (myParameterList != null) {
                final RAMLParameter ramlParameter = new RAMLParameter(myTempCharacterString.toString());
                ramlParameter.setRAMLManagedObject(myCurrentMoObject);
                ramlParameter.setParent(myParameterList);
                myParameterList.add(ramlParameter);
            } else if (myExtension != null) {
                myExtension.setParameter(new RAMLParameter(myCurrentParameterName, myTempCharacterString.toString()));
            } else if (myCurrentMoObject != null) {
                myCurrentMoObject.setParameter(new RAMLParameter(myCurrentParameterName, myTempCharacterString.toString()));
            }
        }

        if (localName.equals("p")) {

            /*
             * If we are processing an MO parameter that the MO does not have
             * yet, it is created with an empty value.
             */
            if (isProcessingMoParameter() && myCurrentMoObject != null
                    && myCurrentMoObject.getParameter(myCurrentParameterName) == null) {
                myCurrentMoObject.setParameter(new RAMLParameter(myCurrentParameterName, null));
            }
            myCurrentParameterName = null;
        } else if (localName.equals("item")) {
            myItem = null;
        } else if (localName.equals("list")) {
            if (myCurrentListName != null && myCurrentMoObject != null
                    && myItemList == null && myParameterList == null) {
                createEmptyItemList(myCurrentListName, myCurrentMoObject);
            }
            myParameterList = null;
            myItemList = null;
            myCurrentListName = null;
        } else if (localName.equals("managedObject")) {
            // Clearing the MO here makes nested elements of skipped MOs ignored until the next
            // managedObject.
            myCurrentMoObject = null;
        } else if (localName.equals("extension")) {
            myExtension = null;
        } else if (localName.equals("header")) {
            myCurrentHeader = null;
        } else if (localName.equals("cmData")) {
            myCMData = null;
        } else if (localName.equals("log")) {
            // Assumes a log start tag created myLogEntry; a log end tag without one throws
            // NullPointerException.
            myLogEntry.setContent(myTempCharacterString.toString());
        }

    }


    /**
     * {@inheritDoc}
     *
     * @see org.xml.sax.ContentHandler#characters(char[], int, int)
     */
    @Override
    public void characters(final char[] ch, final int start, final int length) {
        myTempCharacterString.append(ch, start, length);
    }

    private boolean isProcessingMoParameter() {

        if (myItemList == null && myParameterList == null && myExtension == null) {
            return true;
        }

        return false;
    }

    /**
     * Not used.
     *
     * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
     *
     * @param locator     <code>Locator</code> object
     */
    @Override
    public void setDocumentLocator(final Locator locator) {
        // ignore
    }


    /**
     * Not used.
     *
     * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
     *
     * @param prefix      the Namespace prefix being declared
     */
    @Override
    public void endPrefixMapping(final String prefix) throws SAXException {
        // ignore
    }


    /**
     * Not used.
     *
     * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
     * 
     * @param ch      the array of the characters
     * @param start   the start number of the array
     * @param length  the length of the array
     */
    @Override
    public void ignorableWhitespace(final char[] ch, final int start, final int length) throws SAXException {
        // ignore
    }


    /**
     * Not used.
     *
     * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
     * 
     * @param target  the target of the processing instruction
     * @param data    the data of the processing data
     */
    @Override
    public void processingInstruction(final String target, final String data) throws SAXException {
        // ignore
    }


    /**
     * Not used.
     *
     * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
     * 
     * @param name  the name of the skipped entity
     */
    @Override
    public void skippedEntity(final String name) throws SAXException {
        // ignore
    }


    /**
     * Not used.
     *
     * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
     * 
     * @param prefix     the Namespace prefix being declared
     * @param uri        the Namespace URI the prefix is mapped to
     */
    @Override
    public void startPrefixMapping(final String prefix, final String uri) throws SAXException {
        // ignore
    }


    /**
     * Creates an empty item list under managed object.
     * 
     * @param listName list name
     * @param managedObject object to store the list
     */
    private void createEmptyItemList(final String listName, final RAMLManagedObject managedObject) {

        final RAMLItemList emptyList = new RAMLItemList();
        emptyList.setName(listName);
        managedObject.addList(emptyList);
    }

    /**
     * {@inheritDoc}
     *
     * @see org.xml.sax.ContentHandler#startDocument()
     */
    @Override
    public void startDocument() throws SAXException {
        if (myChangeFinder == null) {
            myLogger.debug("RAMLPrevalidationDeltaWatcher is not enabled");
        } else {
            myLogger.debug("RAMLPrevalidationDeltaWatcher is enabled. Implementing class is " +
                    myChangeFinder.getClass().getName());
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see org.xml.sax.ContentHandler#endDocument()
     */
    @Override
    public void endDocument() throws SAXException {

        final Set<String> sites = myNumMOsSkipped.keySet();
        myLogger.debug("Number of sites with skipped MOs: " + sites.size());
        for (String siteId : sites) {
            myLogger.debug("Number of skipped MOs for " + siteId + ": " +
                    myNumMOsSkipped.get(siteId));
        }
    }
}
