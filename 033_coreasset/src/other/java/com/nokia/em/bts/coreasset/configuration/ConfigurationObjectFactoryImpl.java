/*
 * Builds an in-memory configuration model from an XML configuration document: a Site with its
 * Cabinet, Units, SubUnits and Links, plus Cells, EAC inputs and outputs, cell groups and object
 * relations. Each entity parser walks the children of one element, maps known element names to
 * setters (state words become integer codes) and keeps any other element as a custom attribute.
 * Results accumulate in instance fields that later steps read: subunits feed units, units feed the
 * cabinet, and relations resolve ids against the cabinet's units and the cell list. Relations with
 * an absent endpoint go to the configuration manager as pending. createSite and createCells must
 * run before createObjectRelations.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltage;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataBuilder;
import com.nokia.em.bts.coreasset.tool.JreBugFixer;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * One instance holds one parsed document and every entity list built from it. The create methods
 * keep state: each call appends to the shared lists, so calling a list-building method twice adds
 * the same entities again.
 */
public final class ConfigurationObjectFactoryImpl {
    
    /**
     * Flag values used in the XML for fields such as _doorSwitchInUse, _smokeAlarmInUse, _exist
     * and _commissioned. The parsers compare the text against these strings before any numeric
     * parse.
     */
    public static final String TRUE = "1"; 
    public static final String FALSE = "0"; 

    /**
     * Stays null when the package-private constructor is used or when parsing in the file
     * constructor does not complete. Every method that searches by tag dereferences it.
     * getChangedObjectParameters rewrites its root in place.
     */
    private Document myDocument;
    /**
     * Filled by createCells. The relation passes look cells up here by cell id, so an empty list
     * sends every cell relation to pending.
     */
    private List<Cell> myCells;  
    /**
     * After createSite this holds only the units that createCabinet did not move into the cabinet,
     * which is why getRemainingUnits returns it.
     */
    private List<Unit> myUnits;
    private Cabinet myCabinet;
    private Subrack mySubrack;
    private Site mySite;
    /**
     * Raw synchronized list that holds both EACInputImpl and EACOutputImpl objects. createEACs
     * appends inputs first and outputs after them.
     */
    private List myEACs;
    private List<Link> myLinks;
    private List<SubUnit> mySubUnits;
    /**
     * A CopyOnWriteArrayList, because the relation passes remove entries while iterating over it.
     * Each iterator walks a snapshot, so a removal neither throws nor shifts the running loop, and
     * only later iterations no longer see the removed entry.
     */
    private List<ObjectRelation> myRelations;
    /**
     * Gets groups from CellGroup elements and from relation endpoints of type 78. Whether two
     * groups count as duplicates depends on how CellGroupImpl defines equality.
     */
    private Set<CellGroup> myCellGroups;
    /**
     * Supplies the rat type stamped on every created entity and the time zone listener. It also
     * receives pending relations. destroy sets it to null.
     */
    private BTSConfigurationManager myBTSConfigurationManager;
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Constructor method.
     */
    ConfigurationObjectFactoryImpl(BTSConfigurationManager btsConfMgr) {
        // Sets up only the empty collections and leaves myDocument null. A factory built this way
        // can use only the methods that take a NodeList; any method that searches the document
        // would fail.
        myBTSConfigurationManager = btsConfMgr;
        // The capacities of 20 only presize the lists; they still grow as entities are added.
        mySubUnits = new ArrayList<SubUnit>(20);
        myUnits = new ArrayList<Unit>(20);
        myCells = new ArrayList<Cell>(20);
        myEACs = Collections.synchronizedList(new ArrayList());
        myLinks = new ArrayList<Link>(20);
        myRelations = new CopyOnWriteArrayList<ObjectRelation>();
        myCellGroups = new HashSet<CellGroup>();
        myDocument = null;
    }

    /**
     * Creator method. Creates an instance of the ConfigurationObjectFactory class using configuration information from the file given as parameter.
     * @param btsConfMgr  BTS configuration manager.
     * @param file  Configuration file.
     */
    public ConfigurationObjectFactoryImpl(BTSConfigurationManager btsConfMgr, File file) {
        // Delegates first so that the collections exist even if parsing below fails.
        this(btsConfMgr);
        // Make an instance of the DocumentBuilderFactory.
        try {
            // Uses the default JAXP factory with its default settings. Namespace awareness and
            // validation are not turned on here.
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();  
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            // Do not resolve external entities or DTDs.
            docBuilder.setEntityResolver(new EntityResolver() {
                // Both ids are ignored. Every external reference, wherever it points, is answered
                // from memory without opening a file or a network connection.
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // Parses the whole file into a DOM that the factory keeps for its lifetime. All later
            // tag lookups search this tree.
            myDocument = docBuilder.parse(file);
            // Merges adjacent text nodes, so an element's first child holds its whole text. The
            // parsers read values with getFirstChild().getNodeValue(), which therefore returns the
            // full value.
            myDocument.getDocumentElement().normalize();
        } catch(SAXParseException err) {
            String strError = "** Parsing error, line " + err.getLineNumber() + ", uri " + err.getSystemId() + " " +  err.getMessage();
            myLogger.error("XML Parsing failed: " + strError);
        } catch(SAXException e) {
            myLogger.error("SAXException: " + e.toString());
        } catch (Throwable t) {
            myLogger.error("instantiation failed: " + t.toString());
        }
    }
    
    /**
     * Returns all units that do not yet belong to any cabinet.
     * @return list of units
     */
    public List<Unit> getRemainingUnits() {
        // Returns the live list, not a copy. Before createSite it is the empty initial list.
        // Afterwards it holds the units whose cabinet id or site id did not match the cabinet.
        return myUnits;
    }
    
    /**
     * destroy creator instance, so no memory leak will disturb GC.
     */
    protected void destroy() {
        // Releases only the manager reference; the entity lists and the document stay. Every
        // create method reads the rat type from the manager, so none of them can be used after
        // this call.
        myBTSConfigurationManager = null;
    }

    /**
     * Get all cell group relations.
     * @return returns all cell group relations as CellGroup objects in a set.
     */
    protected Set<CellGroup> getCellGroupRelations() {
        // Returns the live set. createCellGroups fills it, and createObjectRelations adds to it
        // through createCellGroupRelations.
        return myCellGroups;
    }

    /**
     * Create all cell groups from xml document for this ConfigurationObjectFactory.
     * Initializes myCellGroups class variable.
     */ 
    protected void createCellGroups() {
        // getElementsByTagName searches the whole tree in document order, so CellGroup elements
        // are found at any depth.
        NodeList nodeList = myDocument.getElementsByTagName("CellGroup");
        
        if (nodeList.getLength() != 0) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                // Each CellGroup element's children become one CellGroupImpl. Because the target
                // is a set, a group equal to one already present is not added again.
                myCellGroups.add(createCellGroup(nodeList.item(i).getChildNodes()));
            }
        }
    }

    /**
     * Create all relations from xml document for this ConfigurationObjectFactory.
     * Returns List containing all relations.
     * @return returns List containing all relations.
     */ 
    protected List<ObjectRelation> createObjectRelations() {
        // First every ObjectRelation element is parsed into myRelations. Then four passes run in a
        // fixed order: cell groups, cell-unit, cell-subunit and unit-unit. A pass may move a
        // relation to the manager's pending list and remove it from myRelations. A relation
        // removed by an earlier pass is never seen by a later one, because each pass starts a
        // fresh iteration.
        NodeList relsNodeList = myDocument.getElementsByTagName("ObjectRelation");
        
        if (relsNodeList.getLength() != 0) {
            for (int i = 0; i < relsNodeList.getLength(); i++) {
                myRelations.add(createObjectRelation(relsNodeList.item(i).getChildNodes()));
            }
        }
    
        //Checks cellgroups relations
        createCellGroupRelations();
        
        //Checks the cell-unit relations
        createCellUnitRelations();
        
        //Checks the cell-subunit relations
        createCellSubUnitRelations();
        
        //Checks the unit-unit relations
        createUnitUnitRelations();
        
        // Returns the shared list itself, after the passes have removed the relations they moved
        // to pending.
        return myRelations;
    }

    /**
     * returns main cabinet, of current BTS (site).
     * @return main cabinet, of current BTS (site).
     */ 
    protected Cabinet getCabinet() {
        // Null until createSite runs createCabinet on a document that has a Cabinet element.
        return myCabinet;
    }
    
    /**
     * Returns lists of EACInput and EACOutput objects.
     * @return Returns lists of EACInput and EACOutput objects.
     */
    protected List createEACs() {
        // Reads EACInput elements and then EACOutput elements, so inputs always come before
        // outputs in the result. The loop index i is declared outside the loops so that it can
        // serve as the element count afterwards.
        NodeList eacsNodeList = myDocument.getElementsByTagName("EACInput");
        int i;

        for (i = 0; i < eacsNodeList.getLength(); i++) {
            // createEACInput returns null for an element without child nodes, and that null is
            // still appended to the list.
            myEACs.add(createEACInput(eacsNodeList.item(i).getChildNodes()));
        }
        // i equals the number of elements read, so zero means none were found. This case is only
        // logged at debug level.
        if (i == 0) {
            myLogger.debug("No input EAC information found!");
        }        
        
        eacsNodeList = myDocument.getElementsByTagName("EACOutput");

        for (i = 0; i < eacsNodeList.getLength(); i++) {
            myEACs.add(createEACOutput(eacsNodeList.item(i).getChildNodes()));
        }
        if (i == 0) {
            myLogger.debug("No output EAC information found!");
        }
        
        // Returns the shared list; a second call appends the same EACs again.
        return myEACs;
    }
    
    /**
     * creates all cells from xml document for this ConfigurationObjectFactory.
     * @return cells
     */ 
    protected List<Cell> createCells() {
        // Every Cell element in the document, at any depth, becomes one CellImpl appended to
        // myCells.
        NodeList cellsNodeList = myDocument.getElementsByTagName("Cell");
        
        if (cellsNodeList.getLength() != 0) {
            for (int i = 0; i < cellsNodeList.getLength(); i++) {
                myCells.add(createCell(cellsNodeList.item(i).getChildNodes()));
            }
        }
        
        // Returns myCells itself; the relation passes later read this same list.
        return myCells;
    }
        
    /**
     * Creates everything in bs-model, including all sublevel descendants. 
     * This method does NOT add associations to other BTSes externally associated neighbours (S1 and X2 interface neighbours).
     * @return the BTS site from this configuration object factory
     */
    protected SiteImpl createSite() {
        
        //prepare subunits    
        mySubUnits = (ArrayList) ((ArrayList) createSubUnits()).clone();
        // Subunits are built on the line above and must exist before createUnits runs, because
        // createUnit attaches the subunits whose parent unit id matches. createUnits also builds
        // the links. Each clone replaces the field with a shallow copy: the same entity objects in
        // a new list.
        myUnits = (ArrayList) ((ArrayList) createUnits()).clone();
        // Must run after the units exist, because createCabinet moves the matching units out of
        // myUnits into the cabinet. It also builds the subrack from the cabinet's product type.
        myCabinet = createCabinet();

        // Only the first BS element is used. It is parsed last so that the new site can be given
        // the cabinet built just above.
        NodeList sitesNodeList = myDocument.getElementsByTagName("BS");
   
        if (sitesNodeList.getLength() != 0) {
            mySite = createSite(sitesNodeList.item(0).getChildNodes());
        }

        // Returns null when the document has no BS element.
        return (SiteImpl)mySite;
    }

    /**
     * creator method for creating objects that represent new or changed object parameters.
     * @param intConfigObjectId  id of the changed object
     * @param intConfigObjectType  type of the changed object
     * @return changed object
     */
    protected BTSConfigObject createChangedObject(int intConfigObjectId, int intConfigObjectType) {
        // Dispatches on the codes that createObjectRelation assigns (5 Cell, 10 Unit, 14 Subunit,
        // 3 BS) plus 4 Cabinet, 13 Link, 11 EACInput and 12 EACOutput. Example: type 10 with id 42
        // keeps the first Unit element, finds <_id>42</_id> in it and passes that element's
        // children to createUnit. An unknown type or an unmatched id gives null. Each lookup
        // replaces the document root, so the rest of the original tree cannot be searched
        // afterwards.
        NodeList nodeList = null;
        
        if (intConfigObjectType == 5) {
            nodeList = getChangedObjectParameters("Cell", intConfigObjectId);
            if (nodeList != null)
                return createCell(nodeList);
            
        } else if (intConfigObjectType == 4) {
            nodeList = getChangedObjectParameters("Cabinet", intConfigObjectId);
            if (nodeList != null)
                return createCabinet(nodeList);
            
        } else if (intConfigObjectType == 10) {
            nodeList = getChangedObjectParameters("Unit", intConfigObjectId);
            if (nodeList != null)
                return createUnit(nodeList);
            
        } else if (intConfigObjectType == 13) {
            nodeList = getChangedObjectParameters("Link", intConfigObjectId);
            if (nodeList != null)
                return createLink(nodeList);
            
        } else if (intConfigObjectType == 3) {
            nodeList = getChangedObjectParameters("BS", intConfigObjectId);
            // Calls the persistent variant, which also attaches myCabinet if a cabinet was created
            // earlier.
            if (nodeList != null)
                return createSite(nodeList);
            
        } else if (intConfigObjectType == 14) {
            nodeList = getChangedObjectParameters("Subunit", intConfigObjectId);
            
            if (nodeList != null)
                return createSubUnit(nodeList);
            
        } else if (intConfigObjectType == 11) {
            nodeList = getChangedObjectParameters("EACInput", intConfigObjectId);
        
            if (nodeList != null)
                return createEACInput(nodeList);
            
        } else if (intConfigObjectType == 12) {
            nodeList = getChangedObjectParameters("EACOutput", intConfigObjectId);
        
            if (nodeList != null)
                return createEACOutput(nodeList);
            
        } else {
            return null;
        }

        // Reached when the type is known but no element with that id was found.
        return null;
    }
    
    /**
     * Creates a BTS link entity.
     * @return lst containing Link objects.
     */
    protected List<Link> createLinks() {
        // Each Link element becomes one LinkImpl appended to myLinks. createUnits calls this and
        // then hands the links to the units.
        NodeList linksNodeList = myDocument.getElementsByTagName("Link");

        if (linksNodeList.getLength() != 0) {
            for (int i = 0; i < linksNodeList.getLength(); i++) {
                myLinks.add(createLink(linksNodeList.item(i).getChildNodes()));
            }
        }

        // Returns myLinks itself; createUnits assigns it back to the same field.
        return myLinks;
    }
    
    /**
     * Creates a BTS site entity with database ids.
     * @param  nodeList  nodeList extracted from the configuration file.
     * @return the BTS site from this configuration object factory
     */
    protected SiteImpl createSite(NodeList nodeList) {
        // The persistent form passes true, so the SiteImpl receives the configuration manager.
        return createSite(nodeList, true);
    }
        
    /**
     * Creates a BTS site entity with or without database ids.
     * @param  nodeList  nodeList extracted from the configuration file.
     * @param  persistent whether created configuration objects should have database ids
     * @return the BTS site from this configuration object factory
     */
    protected SiteImpl createSite(NodeList nodeList, boolean persistent) {
        // These three locals collect the unknown elements that have no text, so that one trace
        // line can name all of them after the loop.
        boolean flag = false;
        String strErrMessage = "";
        int intCounter= 0;

        // Without persistence the SiteImpl gets no manager, but the rat type below still comes
        // from myBTSConfigurationManager, so that field must be set in either case.
        SiteImpl siteImpl = new SiteImpl(persistent?myBTSConfigurationManager:null);
        siteImpl.doSetRatType(myBTSConfigurationManager.getRatType());
        Hashtable attributes = new Hashtable(10);
        // Each recognised element removes its own name from this vector when it is seen, and the
        // names left after the loop are logged as missing. btsType is handled below but is not
        // listed here, so its absence is never reported.
        Vector expectedNodes = new Vector(20);
        expectedNodes.addElement("_id");
        expectedNodes.addElement("_activeClockUnit");
        expectedNodes.addElement("_authenticationServer");
        expectedNodes.addElement("_blockingState");
        expectedNodes.addElement("_bsAddress");        
    	expectedNodes.addElement("_doorSwitchInUse");
       	expectedNodes.addElement("_hostAddress");
       	expectedNodes.addElement("_hostId");
    	expectedNodes.addElement("_mainsPowerAlarmId");
    	expectedNodes.addElement("_networkType");
        expectedNodes.addElement("_NTPAddress");
    	expectedNodes.addElement("_numberOfLines");
    	expectedNodes.addElement("_OMMaster");
    	expectedNodes.addElement("_operationalStatus");
    	expectedNodes.addElement("_siteName");
        expectedNodes.addElement("_TComMaster");
    	expectedNodes.addElement("_timeZone");
    	expectedNodes.addElement("_mibbuType");
    	expectedNodes.addElement("_swUpdateSource");
    	expectedNodes.addElement("_timeZoneLocation");
    	expectedNodes.addElement("_smokeAlarmInUse");

        // nodeValue is reset for every child. It is the first child's text, or null for an empty
        // element. For an element that holds nested elements, the first child may be a whitespace
        // text node rather than a value.
        String nodeValue = null;
        String someNodeName = null;

        for (int j = 0; j < nodeList.getLength(); j++) {
            Node node = nodeList.item(j);
            nodeValue = null;
            someNodeName = node.getNodeName();

            if (node.hasChildNodes()) {
                nodeValue = node.getFirstChild().getNodeValue();
            }
            // Numeric fields here use Integer.parseInt with no catch, so non-numeric text throws
            // NumberFormatException out of createSite.
            if (someNodeName.equals("_id")) {
                expectedNodes.removeElement("_id");
                if (nodeValue != null) {
                    siteImpl.doSetId(Integer.parseInt(nodeValue));
                }
            } else if (someNodeName.equals("_hostAddress")) {
                expectedNodes.removeElement("_hostAddress");
                if (nodeValue != null) {
                    siteImpl.doSetHostAddress(nodeValue);
                }
            } else if (someNodeName.equals("_hostId")) {
                expectedNodes.removeElement("_hostId");
                if (nodeValue != null) {
                    siteImpl.doSetHostId(Integer.parseInt(nodeValue));
                }
            } else if (someNodeName.equals("_networkType")) {
                expectedNodes.removeElement("_networkType");
                if (nodeValue != null) {
                    siteImpl.doSetNetworkType(nodeValue);
                }
            } else if (someNodeName.equals("_siteName")) {
                expectedNodes.removeElement("_siteName");
                if (nodeValue != null) {
                    siteImpl.doSetName(nodeValue);
                }
            } else if (someNodeName.equals("_bsAddress")) {
                expectedNodes.removeElement("_bsAddress");
                if (nodeValue != null) {
                    siteImpl.doSetAddress(nodeValue);
                }
            } else if (someNodeName.equals("_operationalStatus")) {
                expectedNodes.removeElement("_operationalStatus");
                if (nodeValue != null) {
                    // Words are matched case-insensitively, so "onair" sets code 41. An
                    // unrecognized word leaves the state unset and is only logged at debug level.
                    if (nodeValue.equalsIgnoreCase("initializing")) {
                            siteImpl.doSetOperationalState(36); 
                    } else if (nodeValue.equalsIgnoreCase("NotCommissioned")) {
                            siteImpl.doSetOperationalState(37);
                    } else if (nodeValue.equalsIgnoreCase("Commissioned")) {
                            siteImpl.doSetOperationalState(38);
                    } else if (nodeValue.equalsIgnoreCase("Configured")) {
                            siteImpl.doSetOperationalState(39);
                    } else if (nodeValue.equalsIgnoreCase("IntegratedToRAN")) {
                            siteImpl.doSetOperationalState(40);
                    } else if (nodeValue.equalsIgnoreCase("OnAir")) {
                            siteImpl.doSetOperationalState(41);
                    } else if (nodeValue.equalsIgnoreCase("TestDedicated")) {
                            siteImpl.doSetOperationalState(42);
                    } else if (nodeValue.equalsIgnoreCase("Integrated")) {
                            siteImpl.doSetOperationalState(65);
                    } else if (nodeValue.equalsIgnoreCase("Operational")) {
                            siteImpl.doSetOperationalState(66);
                    } else {
                        myLogger.debug("Warning: node " + someNodeName + " in Site id " + siteImpl.getId() + " has unrecognized value " + nodeValue);
                    }
                }
            } else if (someNodeName.equals("_blockingState")) {
                expectedNodes.removeElement("_blockingState");
                if (nodeValue != null) {
                    // Uses the same three blocking words and codes (55, 57, 62) as the cell,
                    // subunit and unit parsers.
                    if (nodeValue.equalsIgnoreCase("blocked")) {
                            siteImpl.doSetBlockingState(55);
                    } else if (nodeValue.equalsIgnoreCase("unblocked")) {
                            siteImpl.doSetBlockingState(57);
                    } else if (nodeValue.equalsIgnoreCase("deferredBlock")) {
                            siteImpl.doSetBlockingState(62);
                    } else {
                        myLogger.debug("Warning: node " + someNodeName + " in Site id " + siteImpl.getId() + " has unrecognized value " + nodeValue);
                    }
                }
            } else if (someNodeName.equals("_activeClockUnit")) {
                expectedNodes.removeElement("_activeClockUnit");
                if (nodeValue != null) {
                    siteImpl.doSetActiveClockUnit(Integer.parseInt(nodeValue));
                }
            } else if (someNodeName.equals("_OMMaster")) {
                expectedNodes.removeElement("_OMMaster");
                if (nodeValue != null) {
                    siteImpl.doSetOMMaster(Integer.parseInt(nodeValue));
                }
            } else if (someNodeName.equals("btsType")) {
                // btsType is not in expectedNodes, so this removeElement changes nothing.
                expectedNodes.removeElement("btsType");
                if (nodeValue != null) {
                    siteImpl.doSetBtsType(String.valueOf(nodeValue));
                }
            } else if (someNodeName.equals("_TComMaster")) {
                expectedNodes.removeElement("_TComMaster");
                if (nodeValue != null) {
                    siteImpl.doSetTComMaster(Integer.parseInt(nodeValue));
                }
            } else if (someNodeName.equals("_authenticationServer")) {
                expectedNodes.removeElement("_authenticationServer");
                if (nodeValue != null) {
                    siteImpl.doSetAuthenticationServer(nodeValue);
                }
            } else if (someNodeName.equals("_doorSwitchInUse")) {
                expectedNodes.removeElement("_doorSwitchInUse");
                if (nodeValue != null) {
                    // Only "0" and "1" are parsed. Any other text, such as "yes", is logged and
                    // stored as -1, and an empty element leaves the value unset.
                    if (nodeValue.equalsIgnoreCase(FALSE) || nodeValue.equalsIgnoreCase(TRUE)) {
                        siteImpl.doSetDoorSwitchInUse(Integer.parseInt(nodeValue));
                    } else {
                        myLogger.debug("Warning: node " + someNodeName + " in Site id " + siteImpl.getId() + " has unrecognized value " + nodeValue);
                        siteImpl.doSetDoorSwitchInUse(-1);
                    }
                }
            } else if (someNodeName.equals("_mainsPowerAlarmId")) {
                expectedNodes.removeElement("_mainsPowerAlarmId");
                if (nodeValue != null) {
                    siteImpl.doSetMainsPowerAlarmId(Integer.parseInt(nodeValue));
                }
            } else if (someNodeName.equals("_NTPAddress")) {
                expectedNodes.removeElement("_NTPAddress");
                if (nodeValue != null) {
                    siteImpl.doSetNTPAddress(nodeValue);
                }
            } else if (someNodeName.equals("_numberOfLines")) {
                expectedNodes.removeElement("_numberOfLines");
                if (nodeValue != null) {
                    siteImpl.doSetNumberOfLines(Integer.parseInt(nodeValue));
                }
            } else if (someNodeName.equals("_timeZone")) {
                expectedNodes.removeElement("_timeZone");
                if(nodeValue != null) {
                    // Parsed as a float so that fractional offsets work; "5.5" gives 5.5f. This
                    // element must come before _timeZoneLocation, because the location branch
                    // reads the offset as it stands at that moment.
                    siteImpl.doSetTimeZoneOffset(Float.parseFloat(node.getFirstChild().getNodeValue()));
                }
            } else if (someNodeName.equals("_timeZoneLocation")) {
                expectedNodes.removeElement("_timeZoneLocation");
                // An empty location notifies the time zone listener, if there is one, and logs an
                // error; no zone is set.
                if(nodeValue == null) {
                    TimeZoneChangeListener timeListener = myBTSConfigurationManager.getTimeListener();
                    if (timeListener != null) {
                        timeListener.timeZoneResolveFailed();
                    }
                    myLogger.error("_timeZoneLocation has no value.");
                }
                else {
                    boolean blnFound = false;
                    String timeZoneId = node.getFirstChild().getNodeValue();
                    try {
                        // The id is checked against the JRE's list first because
                        // TimeZone.getTimeZone returns GMT for an unknown id instead of failing.
                        // Without this check a misspelled id would become GMT.
                        String [] timeZones = java.util.TimeZone.getAvailableIDs();
                        for (int i = 0; i < timeZones.length; i++) {
                            String someTimeZoneId = timeZones[i];
                            if(timeZoneId.equals(someTimeZoneId)) {
                                blnFound = true;
                                break;
                            }
                        }
                    }
                    catch (Exception e) {
                        // An exception while listing ids counts as a resolve failure. blnFound
                        // stays false, so the not-found branch below also runs and notifies the
                        // listener again.
                        TimeZoneChangeListener timeListener = myBTSConfigurationManager.getTimeListener();
                        if (timeListener != null) {
                            timeListener.timeZoneResolveFailed();
                        }
                        myLogger.error("Error in parsing time zone.");
                    }
                    if(blnFound) {
                        java.util.TimeZone timeZone = java.util.TimeZone.getTimeZone(timeZoneId);
                        // For these two ids the zone comes from JreBugFixer, built from the offset
                        // already read from _timeZone. If _timeZone appears later in the element
                        // or not at all, the offset SiteImpl holds at this point is used.
                        if("Europe/Simferopol".equals(timeZoneId)) {
                        	//Workaround for java bug
                        	timeZone = JreBugFixer.getSimferopplTimeZone(siteImpl.getTimeZoneOffset());
                       	}
                        if("Europe/Kaliningrad".equals(timeZoneId)) {
                        	//Workaround for java bug
                        	timeZone = JreBugFixer.getKaliningradTimeZone(siteImpl.getTimeZoneOffset());
                       	}
                        // The zone is set on the site and also, through a static call, on
                        // PerformanceDataBuilder, so it takes effect beyond this site object.
                        siteImpl.doSetTimeZone(timeZone);
                        PerformanceDataBuilder.setTimeZone(timeZone);
                        
                    }
                    else {
                        // An id that is not in the JRE list notifies the listener and logs an
                        // error; the site's zone is left as it was.
                        TimeZoneChangeListener timeListener = myBTSConfigurationManager.getTimeListener();
                        if (timeListener != null) {
                            timeListener.timeZoneResolveFailed();
                        }
                        myLogger.error("Warning: TimeZone <" + timeZoneId + "> not recognised.");
                    }
                }
            } else if (someNodeName.equals("_mibbuType")) {
                expectedNodes.removeElement("_mibbuType");
                if (nodeValue != null) {
                    if (nodeValue.equalsIgnoreCase("NotEquipped")) {
                            // Three words map to codes 61, 59 and 60, case-insensitively; any
                            // other word is only logged.
                            siteImpl.doSetMibbuType(61);  
                    } else if (nodeValue.equalsIgnoreCase("56Ah")) {
                            siteImpl.doSetMibbuType(59);
                    } else if (nodeValue.equalsIgnoreCase("90Ah")) {
                            siteImpl.doSetMibbuType(60);
                    } else {
                        myLogger.debug("Warning: node " + someNodeName + " in Site id " + siteImpl.getId() + " has unrecognized value " + nodeValue);
                    }
                }
            } else if (someNodeName.equals("_swUpdateSource")) {
                expectedNodes.removeElement("_swUpdateSource");
                if (nodeValue != null) {
                    // Five source words map to codes 72 to 76, case-insensitively; an unrecognized
                    // word leaves the source unset.
                    if (nodeValue.equalsIgnoreCase("btsMgr")) {
                            siteImpl.doSetSwUpdateSource(74);  
                    } else if (nodeValue.equalsIgnoreCase("internal")) {
                            siteImpl.doSetSwUpdateSource(73);
                    } else if (nodeValue.equalsIgnoreCase("none")) {
                            siteImpl.doSetSwUpdateSource(72);
                    } else if (nodeValue.equalsIgnoreCase("netAct")) {
                            siteImpl.doSetSwUpdateSource(75);
                    } else if (nodeValue.equalsIgnoreCase("swUpdateFailed")) {
                            siteImpl.doSetSwUpdateSource(76);
                    } else {
                        myLogger.debug("Warning: node " + someNodeName + " in Site id " + siteImpl.getId() + " has unrecognized value " + nodeValue);
                    }
                }
            } else if (someNodeName.equals("_smokeAlarmInUse")) {
                expectedNodes.removeElement("_smokeAlarmInUse");
                if (nodeValue != null) {
                    // Accepts the flag digits or the words "inuse" and "notinuse" in any case, so
                    // "InUse" gives 1. Any other text is logged and stored as -1.
                    if (nodeValue.equalsIgnoreCase(FALSE) || nodeValue.equalsIgnoreCase(TRUE)) {
                        siteImpl.doSetSmokeAlarmInUse(Integer.parseInt(nodeValue));
                    }else if("notinuse".equalsIgnoreCase(nodeValue)) {
                        siteImpl.doSetSmokeAlarmInUse(0);
                    }else if("inuse".equalsIgnoreCase(nodeValue)) {
                        siteImpl.doSetSmokeAlarmInUse(1);
                    } else {
                        myLogger.debug("Warning: node " + someNodeName + " in Site id " + siteImpl.getId() + " has unrecognized value " + nodeValue);
                        siteImpl.doSetSmokeAlarmInUse(-1);
                    }
                }
            } else if ("#text".equals(someNodeName) || "#comment".equals(node.getNodeName())) {
                // text and comment nodes are ignored
            } else {
                // Any other element is kept as a custom attribute under its element name. An empty
                // one gets the "Coreasset_Unknown" marker and joins the summary message, so empty
                // <a/> and <b/> produce "Warning: nodes a, b, in Site id ...".
                if(nodeValue != null) {
                    attributes.put(someNodeName, nodeValue);
                }
                else {
                    attributes.put(someNodeName, "Coreasset_Unknown");
                    flag = true;
                    strErrMessage = strErrMessage + someNodeName + ", ";
                    intCounter = intCounter + 1;
                }
            }
        }

        // When called through createSite() this is the cabinet built just before. When called
        // through createChangedObject it is whatever cabinet the factory built earlier, possibly
        // none.
        if (myCabinet != null) {
            siteImpl.doSetCabinet(myCabinet);
        }

        if (flag) {
            // The counter only picks singular or plural wording; the message text already lists
            // every name.
            if (intCounter > 1)
                myLogger.trace("Warning: nodes " + strErrMessage + "in Site id " + siteImpl.getId() + " don't have any values.");
            else
                myLogger.trace("Warning: node " + strErrMessage + "in Site id " + siteImpl.getId() + " doesn't have any value.");
        }

        // A missing _timeZoneLocation also notifies the listener. A missing, empty or unrecognized
        // location therefore each reports a resolve failure.
        for(int i = 0; i < expectedNodes.size(); i++) {
            someNodeName = (String)expectedNodes.elementAt(i);
            myLogger.trace("Warning: node " + someNodeName + " is missing in Site with id " + siteImpl.getId() + ".");
            if(someNodeName.equalsIgnoreCase("_timeZoneLocation")) {
                TimeZoneChangeListener timeListener = myBTSConfigurationManager.getTimeListener();
                if (timeListener != null) {
                    timeListener.timeZoneResolveFailed();
                }
            }
        }
        // The attribute table is cloned before it is handed over; the other parsers pass their
        // tables directly.
        siteImpl.doSetCustomAttributes((Hashtable)attributes.clone());
        
        return siteImpl;
    }

    /**
     * Creates cells with database ids, from the given nodeList.
     * @param  nodeList nodeList extracted from the configuration file
     * @return the cells under this factory
     */
    protected List<CellImpl> createCells(NodeList nodeList) {
        // Only direct children named Cell, in any case, are parsed. Other children, including
        // whitespace text, are skipped, and cells nested deeper are not searched.
        List<CellImpl> cells = new ArrayList<CellImpl>();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            String nodeName = node.getNodeName();

            if (nodeName.equalsIgnoreCase("Cell"))
                cells.add(createCell(node.getChildNodes()));
        }

        // The new cells are returned only; they are not added to myCells.
        return cells;
    }

    /**
     * Creates a cell with database ids, from the given nodeList.
     * @param  nodeList nodeList extracted from the configuration file
     * @return the cell
     */
    protected CellImpl createCell(NodeList nodeList) {

        boolean flag = false;
        String strErrMessage = "";
        int intCounter = 0;

        // Unlike createSite there is no variant without persistence: the manager is always passed
        // to the cell.
        CellImpl cellImpl = new CellImpl(myBTSConfigurationManager);
        cellImpl.doSetRatType(myBTSConfigurationManager.getRatType());
        Hashtable attributes = new Hashtable(10);
        Vector expectedNodes = new Vector(10);
        expectedNodes.addElement("_id");
        expectedNodes.addElement("_cellAvailability");
        expectedNodes.addElement("_state");
        expectedNodes.addElement("_blockingState");
        expectedNodes.addElement("_operationalState");
        expectedNodes.addElement("_concept");
        expectedNodes.addElement("_globalCellId");
        expectedNodes.addElement("_intelligentShutdownTimeout");
        String nodeValue = null;

        for (int j = 0; j < nodeList.getLength(); j++) {
            Node node = nodeList.item(j);
            String nodeName = node.getNodeName();
            nodeValue = null;
            // The name is removed before it is checked, so any child strikes its own name from the
            // list, text nodes included. remove(Object) drops only the first equal entry, so a
            // repeated element does no harm.
            expectedNodes.remove(nodeName);

            if(node.hasChildNodes()) {
                nodeValue = node.getFirstChild().getNodeValue();
            }
            if (nodeName.equals("_id")) {
                if (nodeValue != null) {
                    cellImpl.doSetCellId(Integer.parseInt(nodeValue));
                }
            } else if (nodeName.equals("_cellAvailability")) {
                if (nodeValue != null) {
                    if (nodeValue.equalsIgnoreCase("active")) {
                        cellImpl.doSetAvailability(46);
                    } else if (nodeValue.equalsIgnoreCase("inactive")) {
                        cellImpl.doSetAvailability(47);
                    } else if (nodeValue.equalsIgnoreCase("Shutting down")) {
                        // The phrase contains a space and is matched case-insensitively, so
                        // "shutting down" gives 48.
                        cellImpl.doSetAvailability(48);
                    } else {
                        myLogger.debug("Warning: node " + nodeName + " in Cell id " + cellImpl.getCellId() + " has unrecognized value " + nodeValue);
                    }
                }
            } else if (nodeName.equals("_state")) {
                if (nodeValue != null) {
                    // Cells accept four state words: working 52, degraded 53, faulty 54, resetting
                    // 58.
                    if (nodeValue.equalsIgnoreCase("working")) {
                        cellImpl.doSetState(52);
                    } else if (nodeValue.equalsIgnoreCase("degraded")) {
                        cellImpl.doSetState(53);
                    } else if (nodeValue.equalsIgnoreCase("faulty")) {
                        cellImpl.doSetState(54);
                    } else if (nodeValue.equalsIgnoreCase("resetting")) {
                        cellImpl.doSetState(58);
                    } else {
                        myLogger.debug("Warning: node " + nodeName + " in Cell id " + cellImpl.getCellId() + " has unrecognized value " + nodeValue);
                    }
                }
            } else if (nodeName.equals("_blockingState")) {
                if (nodeValue != null) {
                    if (nodeValue.equalsIgnoreCase("unblocked")) {
                        cellImpl.doSetBlockingState(57);
                    } else if (nodeValue.equalsIgnoreCase("blocked")) {
                        cellImpl.doSetBlockingState(55);
                    } else if (nodeValue.equalsIgnoreCase("deferredBlock")) {
                        cellImpl.doSetBlockingState(62);
                    } else {
                        myLogger.debug("Warning: node " + nodeName + " in Cell id " + cellImpl.getCellId() + " has unrecognized value " + nodeValue);
                    }
                }
            } else if (nodeName.equals("_operationalState")) {
                if (nodeValue != null) {
                    if (nodeValue.equalsIgnoreCase("enabled")) {
                        // Only enabled (27) and disabled (28) are recognised for cells.
                        cellImpl.doSetOperationalState(27);
                    } else if (nodeValue.equalsIgnoreCase("disabled")) {
                        cellImpl.doSetOperationalState(28);
                    } else {
                        myLogger.debug("Warning: node " + nodeName + " in Cell id " + cellImpl.getCellId() + " has unrecognized value " + nodeValue);
                    }
                }
            } else if (nodeName.equals("_concept")) {
                if (nodeValue != null) {
                    cellImpl.doSetConcept(nodeValue);
                }
            } else if (nodeName.equals("_globalCellId")) {
                if (nodeValue != null) {
                    cellImpl.doSetGlobalCellId(Integer.parseInt(nodeValue));
                }
            } else if (nodeName.equals("_intelligentShutdownTimeout")) {
                if (nodeValue != null) {
                    cellImpl.doSetIntelligentShutdownTimeout(Integer.parseInt(nodeValue));
                }
            } else if (nodeName.equals("Allowed.Carriers")) {
                // Allowed.Carriers holds child elements that each contain one number. <a> 3
                // </a><b>7</b> gives {3, 7} because the text is trimmed before parsing. Whitespace
                // text nodes between the children have no children of their own, so hasChildNodes
                // skips them.
                try {
                    NodeList carriersList = node.getChildNodes();
                    List<String> allowedCarriers = new ArrayList<String>();
                    Node allowedCarrierNode = null;
                    for (int i = 0; i < carriersList.getLength(); i++) {
                        allowedCarrierNode = carriersList.item(i);
                        if(allowedCarrierNode != null && allowedCarrierNode.hasChildNodes()) {
                            allowedCarriers.add(allowedCarrierNode.getFirstChild().getNodeValue().trim());
                        }
                    }
                    int [] intCarriers = new int[allowedCarriers.size()];
                    for (int i = 0; i < allowedCarriers.size(); i++) {
                        intCarriers[i] = Integer.parseInt(allowedCarriers.get(i));
                    }
                    cellImpl.doSetAllowedCarriers(intCarriers);
                }
                catch(Exception ex) {
                   // Any failure drops the whole carrier list for this cell and is only logged;
                   // the cell's other fields keep their values.
                   myLogger.error("Error in parsing allowed carriers. " + ex.getMessage());
                }
            } else if ("#text".equals(nodeName) || "#comment".equals(node.getNodeName())) {
                // text and comment nodes are ignored
            } else {
                // Unknown elements follow the same attribute and summary scheme as in createSite.
                if(nodeValue != null) {
                    attributes.put(nodeName, nodeValue);
                }
                else {
                    attributes.put(nodeName, "Coreasset_Unknown");
                    flag = true;
                    strErrMessage = strErrMessage + nodeName + ", ";
                    intCounter = intCounter + 1;
                }
            }
        }

        if (flag) {
            if (intCounter > 1)
                myLogger.trace("Warning: nodes " + strErrMessage + "in Cell with id number - " + cellImpl.getCellId() + ", don't have any values");
            else
                myLogger.trace("Warning: node " + strErrMessage + "in Cell with id number - " + cellImpl.getCellId() + ", doesn't have any value");
        }

        // Names still in expectedNodes were never seen among the children; they are logged at
        // trace level only.
        for(int i = 0; i < expectedNodes.size(); i++) {
            myLogger.trace("Warning: node " + expectedNodes.elementAt(i) + " in Cell id " + cellImpl.getCellId() + " is missing.");
        }

        cellImpl.doSetCustomAttributes(attributes);
        return cellImpl;
    }

    /**
     * Creates a BTS link entity.
     * @param  nodeList  nodeList extracted from the configuration file.
     * @return LinkImpl
     */
    protected LinkImpl createLink(NodeList nodeList) {

        boolean flag = false;
        String strErrMessage = "";
        int intCounter = 0;

        // Each link gets the manager and the manager's rat type, like every other entity built
        // here.
        LinkImpl linkImpl = new LinkImpl(myBTSConfigurationManager);
        linkImpl.doSetRatType(myBTSConfigurationManager.getRatType());
        Hashtable attributes = new Hashtable(10);
        Vector expectedNodes = new Vector(10);
        expectedNodes.addElement("_id");
        expectedNodes.addElement("_linkType");
        expectedNodes.addElement("_linkState");
        expectedNodes.addElement("_registeredManagers");
        expectedNodes.addElement("_unitId");
        expectedNodes.addElement("LinkName");
        String nodeValue = null;

        for (int j = 0; j < nodeList.getLength(); j++) {
            Node node = nodeList.item(j);
            String nodeName = node.getNodeName();
            nodeValue = null;
            // Removing the name before the checks means every child, recognised or not, is struck
            // from the missing list.
            expectedNodes.removeElement(nodeName);

            if (node.hasChildNodes()) {
                nodeValue = node.getFirstChild().getNodeValue();
            }
            if (nodeName.equals("_id")) {
                if (nodeValue != null) {
                    linkImpl.doSetId(Integer.parseInt(nodeValue));
                }
            } else if (nodeName.equals("_linkType")) {
                if (nodeValue != null) {
                    linkImpl.setLinkType(nodeValue);
                }
            } else if (nodeName.equals("_linkState")) {
                if (nodeValue != null) {
                    // Only the words true and false, in any case, are accepted. "1" is not
                    // accepted: it leaves the state unset and logs at debug level.
                    if (nodeValue.equalsIgnoreCase("true")) {
                        linkImpl.setLinkState(true);
                    } else if (nodeValue.equalsIgnoreCase("false")) {
                        linkImpl.setLinkState(false);
                    } else {
                        myLogger.debug("Warning: Link with id number - " + linkImpl.getId() + " has unidentified link state: " + nodeValue);
                    }
                }
            } else if (nodeName.equals("_registeredManagers")) {
                if (nodeValue != null) {
                    linkImpl.setRegisteredManagers(nodeValue);
                }
            } else if (nodeName.equals("LinkName")) {
                if (nodeValue != null) {
                    linkImpl.setLinkName(nodeValue);
                }
            } else if (nodeName.equals("_unitId")) {
                if (nodeValue != null) {
                    // createUnits later matches this id against unit ids to attach the link. The
                    // parse has no catch, so non-numeric text propagates.
                    linkImpl.setUnitId(Integer.parseInt(nodeValue));
                }
            } else if ("#text".equals(nodeName) || "#comment".equals(node.getNodeName())) {
                // text and comment nodes are ignored
            } else {
                // Unknown elements become custom attributes, and empty ones join the summary
                // trace.
                if (nodeValue != null) {
                    attributes.put(nodeName, nodeValue);
                }else {
                    attributes.put(nodeName, "Coreasset_Unknown");
                    flag = true;
                    strErrMessage = strErrMessage + nodeName + ", ";
                    intCounter = intCounter + 1;
                }
            }
        }

        if (flag) {
            if (intCounter > 1)
                myLogger.trace("Warning: nodes " + strErrMessage + "in Link with id number - " + linkImpl.getId() + ", don't have any values");
            else
                myLogger.trace("Warning: node " + strErrMessage + "in Link with id number - " + linkImpl.getId() + ", doesn't have any value");
       }

        for(int i = 0; i < expectedNodes.size(); i++) {
            myLogger.trace("Warning: node " + expectedNodes.elementAt(i) + " is missing in Link with id " + linkImpl.getId() + ".");
        }

        linkImpl.doSetCustomAttributes(attributes);
        return linkImpl;
    }

    /**
     * Creates an EACInput entity from the given nodeList.
     * @param  nodeList  nodeList extracted from the configuration file.
     * @return EACInput submitted EACInput entity.
     */
    protected EACInputImpl createEACInput(NodeList nodeList) {

        // The object is created before the emptiness check and is dropped when the element turns
        // out to be empty.
        EACInputImpl eacInput = new EACInputImpl(myBTSConfigurationManager);
        eacInput.doSetRatType(myBTSConfigurationManager.getRatType());
        String nodeValue = null;

        // An element with no child nodes yields null, which createEACs still adds to its list. An
        // element holding only whitespace has a text child and is parsed normally.
        if(nodeList.getLength() == 0) {
            myLogger.error("No information was found in an EAC input node!");
            eacInput = null;
        } else {
            Hashtable attributes = new Hashtable(10);

            Vector expectedNodes = new Vector(10);
            expectedNodes.addElement("_id");
            expectedNodes.addElement("_enabled");
            expectedNodes.addElement("_inputName");
            expectedNodes.addElement("_inputCurrentState");
            expectedNodes.addElement("_alarmSeverity");
            expectedNodes.addElement("_polarity");
            expectedNodes.addElement("_alarmId");

            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                String nodeName = node.getNodeName();
                nodeValue = null;
                expectedNodes.removeElement(nodeName);

                if (node.hasChildNodes()) {
                    nodeValue = node.getFirstChild().getNodeValue();
                }
                if (nodeName.equals("_enabled")) {
                    if (nodeValue != null) {
                        // Matching in this parser is case-sensitive (equals), unlike the site and
                        // cell parsers, so "Enabled" is logged as unrecognized.
                        if(nodeValue.equals("enabled")) {
                            eacInput.setEnabledState(27);
                        } else if (nodeValue.equals("disabled")) {
                            eacInput.setEnabledState(28);
                        } else {
                            myLogger.debug("Warning: node " + nodeName + " in EACInput id " + eacInput.getId() + " has unrecognized value " + nodeValue);
                        }
                    }
                } else if (nodeName.equals("_unitId")) {
                    // _unitId is not in expectedNodes, so its absence is not reported. Number
                    // errors here are caught and logged field by field, whereas most other parsers
                    // let them propagate.
                    if (nodeValue!= null) {
                        try {
                            eacInput.setUnitId(Integer.parseInt(nodeValue));
                        } catch(NumberFormatException nfe) {
                            myLogger.error("Unable to set " + nodeValue + " as unit Id.");
                        }
                    }
                } else if (nodeName.equals("_id")) {
                    if (nodeValue!= null) {
                        try {
                            eacInput.doSetId(Integer.parseInt(nodeValue));
                        } catch(NumberFormatException nfe) {
                            myLogger.error("Unable to set " + nodeValue + " as Id.");
                        }
                    }
                } else if (nodeName.equals("_inputName")) {
                    if(nodeValue != null) {
                        eacInput.setName(nodeValue);
                    }
                } else if (nodeName.equals("_inputCurrentState")) {
                    if (nodeValue != null) {
                        if (nodeValue.equals("on")) {
                            eacInput.setState(7);
                        } else if (nodeValue.equals("off")) {
                            eacInput.setState(8);
                        } else {
                            myLogger.debug("Warning: node " + nodeName + " in EACInput id " + eacInput.getId() + " has unrecognized value " + nodeValue);
                        }
                    }
                } else if (nodeName.equals("_alarmSeverity")) {
                    if (nodeValue != null) {
                        // Six severity words map to codes: degraded 53, outOfOrder 32, info 30,
                        // test 29, debug 31, working 52.
                        if (nodeValue.equals("degraded")) {
                            eacInput.setFaultSeverity(53);
                        } else if (nodeValue.equals("outOfOrder")) {
                            eacInput.setFaultSeverity(32);
                        } else if (nodeValue.equals("info")) {
                            eacInput.setFaultSeverity(30);
                         } else if (nodeValue.equals("test")) {
                            eacInput.setFaultSeverity(29);
                        } else if (nodeValue.equals("debug")) {
                            eacInput.setFaultSeverity(31);
                        } else if (nodeValue.equals("working")) {
                            eacInput.setFaultSeverity(52);
                        } else {
                            myLogger.debug("Warning: node " + nodeName + " in EACInput id " + eacInput.getId() + " has unrecognized value " + nodeValue);
                        }
                    }
                } else if(nodeName.equals("_polarity")) {
                    if(nodeValue != null) {
                        if (nodeValue.equals("on_ok")) {
                            eacInput.setPolarity(25);
                        } else if (nodeValue.equals("off_ok")) {
                            eacInput.setPolarity(26);
                         } else {
                            myLogger.debug("Warning: node " + nodeName + " in EACInput id " + eacInput.getId() + " has unrecognized value " + nodeValue);
                        }
                    }
                } else if (nodeName.equals("_alarmId")) {
                    // The _alarmId value is stored as the input's line id; a non-numeric value is
                    // logged and the line id left unset.
                    if (nodeValue != null) {
                        try {
                            eacInput.setLineId(Integer.parseInt(nodeValue));
                        } catch(NumberFormatException nfe) {
                            myLogger.error("Unable to set " + nodeValue + " as LineId.");
                        }
                    }
                } else if ("#text".equals(nodeName) || "#comment".equals(node.getNodeName())) {
                    // text and comment nodes are ignored
                } else {
                    // Empty unknown elements still get the marker, but unlike in the site or cell
                    // parser they are not collected into a summary trace.
                    if(nodeValue != null) {
                        attributes.put(nodeName, nodeValue);
                    }
                    else {
                        attributes.put(nodeName, "Coreasset_Unknown");
                    }
                }
            }

            // Only the seven names seeded above can be reported as missing.
            for (int i = 0; i < expectedNodes.size(); i++) {
                myLogger.trace("Warning: node " + expectedNodes.elementAt(i) + " is missing in EACInput id " + eacInput.getId() + ".");
            }
            eacInput.doSetCustomAttributes(attributes);
        }
        return eacInput;
    }

    /**
     * Creates an EACOutput entity from the given nodeList.
     * @param  nodeList  nodeList extracted from the configuration file.
     * @return EACOutput submitted EACOutput entity.
     */
    protected EACOutputImpl createEACOutput(NodeList nodeList) {

        EACOutputImpl eacOutput = new EACOutputImpl(myBTSConfigurationManager);
        eacOutput.doSetRatType(myBTSConfigurationManager.getRatType());
        String nodeValue = null;

        // Same rule as for inputs: an element with no child nodes gives null, and createEACs still
        // appends it.
        if(nodeList.getLength() == 0) {
            myLogger.error("No information was found in an EAC output node!");
            eacOutput = null;
        } else {
            Hashtable attributes = new Hashtable(10);
            Vector expectedNodes = new Vector(10);
            expectedNodes.addElement("_id");
            expectedNodes.addElement("_outputName");
            expectedNodes.addElement("_outputCurrentState");
            // _unitId is parsed below but not listed here, so its absence is not reported.
            expectedNodes.addElement("_outputId");

            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                String nodeName = node.getNodeName();
                nodeValue = null;
                expectedNodes.removeElement(nodeName);

                if (node.hasChildNodes()) {
                    nodeValue = node.getFirstChild().getNodeValue();
                }
                // Each numeric field here catches its own NumberFormatException, so one bad value
                // does not stop the rest of the element.
                if (nodeName.equals("_id")) {
                    if (nodeValue!= null) {
                        try {
                            eacOutput.doSetId(Integer.parseInt(nodeValue));
                        } catch(NumberFormatException nfe) {
                            myLogger.error("Unable to set " + nodeValue + " as Id.");
                        }
                    }
                } else if (nodeName.equals("_unitId")) {
                    if (nodeValue!= null) {
                        try {
                            eacOutput.setUnitId(Integer.parseInt(nodeValue));
                        } catch(NumberFormatException nfe) {
                            myLogger.error("Unable to set " + nodeValue + " as Unit Id.");
                        }
                    }
               } else if (nodeName.equals("_outputName")) {
                    if (nodeValue!= null) {
                        eacOutput.setName(nodeValue);
                    }
                } else if (nodeName.equals("_outputCurrentState")) {
                    if (nodeValue != null) {
                        // The state words are case-sensitive: on gives 7, off gives 8, and
                        // anything else is only logged.
                        if (nodeValue.equals("on")) {
                            eacOutput.setState(7);
                        } else if (nodeValue.equals("off")) {
                            eacOutput.setState(8);
                        } else {
                            myLogger.debug("Warning: node " + nodeName + " in EACOutput id " + eacOutput.getId() + " has unrecognized value " + nodeValue);
                        }
                    }
                } else if (nodeName.equals("_outputId")) {
                    // The _outputId value is stored as the output's line id.
                    if (nodeValue!= null) {
                        try {
                            eacOutput.setLineId(Integer.parseInt(nodeValue));
                        } catch(NumberFormatException nfe) {
                            myLogger.error("Unable to set " + nodeValue + " as LineId.");
                        }
                    }
                } else if ("#text".equals(nodeName) || "#comment".equals(node.getNodeName())) {
                    // text and comment nodes are ignored
                } else {
                    if(nodeValue != null) {
                        attributes.put(nodeName, nodeValue);
                    }
                    else {
                        attributes.put(nodeName, "Coreasset_Unknown");
                    }
                }
            }

            for (int i = 0; i < expectedNodes.size(); i++) {
                myLogger.trace("Warning: node " + expectedNodes.elementAt(i) + " is missing in EACOutput with id " + eacOutput.getId() + ".");
            }
            eacOutput.doSetCustomAttributes(attributes);
        }
        return eacOutput;
    }

    /**
     * Creates a SubUnit entity from the given nodeList.
     * @param  nodeList  nodeList extracted from the configuration file.
     */
    protected SubUnitImpl createSubUnit(NodeList nodeList) {
        boolean flag = false;
        String strErrMessage = "";
        int intCounter=0;

        // Built with the manager, so the subunit gets the same rat type as the other entities.
        SubUnitImpl subUnitImpl = new SubUnitImpl(myBTSConfigurationManager);
        subUnitImpl.doSetRatType(myBTSConfigurationManager.getRatType());
        Hashtable attributes = new Hashtable(10);

        Vector expectedNodes = new Vector(10);
        expectedNodes.addElement("_id");
        expectedNodes.addElement("_unitId");
        expectedNodes.addElement("_subunitNumber");
        expectedNodes.addElement("_subunitName");
        expectedNodes.addElement("_state");
        expectedNodes.addElement("_blockingState");
        expectedNodes.addElement("_operationalState");
        expectedNodes.addElement("_supportedOperations");
        String nodeValue = null;

        for (int j = 0; j < nodeList.getLength(); j++) {
            Node node = nodeList.item(j);
            String nodeName = node.getNodeName();
            nodeValue = null;
            expectedNodes.removeElement(nodeName);

            if (node.hasChildNodes()) {
                nodeValue = node.getFirstChild().getNodeValue();
            }
            if (nodeName.equals("_id")) {
                if (nodeValue != null) {
                    subUnitImpl.doSetId(Integer.parseInt(nodeValue));
                }
            } else if (nodeName.equals("_unitId")) {
                if (nodeValue != null) {
                    // createUnit later attaches this subunit to the unit whose id equals this
                    // parent id.
                    subUnitImpl.doSetParentUnitId(Integer.parseInt(nodeValue));
                }
            } else if (nodeName.equals("_subunitNumber")) {
                if (nodeValue != null) {
                    subUnitImpl.doSetNumber(Integer.parseInt(nodeValue));
                }
            } else if (nodeName.equals("_subunitName")) {
                if (nodeValue != null) {
                    subUnitImpl.setName(nodeValue);
                }
            } else if (nodeName.equals("_state")) {
                if (nodeValue != null) {
                    if (nodeValue.equalsIgnoreCase("working")) {
                        subUnitImpl.doSetState(52);
                    } else if (nodeValue.equalsIgnoreCase("degraded")) {
                        subUnitImpl.doSetState(53);
                    } else if (nodeValue.equalsIgnoreCase("faulty")) {
                        subUnitImpl.doSetState(54);
                    } else if (nodeValue.equalsIgnoreCase("resetting")) {
                        subUnitImpl.doSetState(58);
                    } else {
                        myLogger.debug("Warning: node " + nodeName + " in SubUnit id " + subUnitImpl.getId() + " has unrecognized value " + nodeValue);
                    }
                }
            } else if (nodeName.equals("_blockingState")) {
                if (nodeValue != null) {
                    if (nodeValue.equalsIgnoreCase("blocked")) {
                        subUnitImpl.doSetBlockingState(55);
                    } else if (nodeValue.equalsIgnoreCase("unblocked")) {
                        subUnitImpl.doSetBlockingState(57);
                    } else if (nodeValue.equalsIgnoreCase("deferredBlock")) {
                        subUnitImpl.doSetBlockingState(62);
                    } else {
                        myLogger.debug("Warning: node " + nodeName + " in SubUnit id " + subUnitImpl.getId() + " has unrecognized value " + nodeValue);
                    }
                }
            } else if (nodeName.equals("_operationalState")) {
                if (nodeValue != null) {
                    if (nodeValue.equalsIgnoreCase("enabled")) {
                        subUnitImpl.doSetOperationalState(27);
                    } else if (nodeValue.equalsIgnoreCase("disabled")) {
                        subUnitImpl.doSetOperationalState(28);
                    } else {
                        myLogger.debug("Warning: node " + nodeName + " in SubUnit id " + subUnitImpl.getId() + " has unrecognized value " + nodeValue);
                    }
                }
            } else if (nodeName.equals("_supportedOperations")) {
                // Reads the names of the child elements, not their values. A name starting with
                // _reset adds operation 44 and one starting with _block adds 45, so
                // <_resetX/><_blockY/> gives both. Whitespace text children are named "#text" and
                // fall through to the debug warning.
                for (int i = 0; i < node.getChildNodes().getLength(); i++) {
                    String supportValue = node.getChildNodes().item(i).getNodeName();
                    if (supportValue.startsWith("_reset")) {
                        subUnitImpl.doAddPermittedOperation(44);
                    } else if (supportValue.startsWith("_block")) {
                        subUnitImpl.doAddPermittedOperation(45);
                    } else {
                        myLogger.debug("Warning: node " + nodeName + " in SubUnit id " + subUnitImpl.getId() + " has unrecognized value " + supportValue);
                    }
                }
            } else if ("#text".equals(nodeName) || "#comment".equals(node.getNodeName())) {
                // text and comment nodes are ignored
            } else {
                if(nodeValue != null) {
                    attributes.put(nodeName, nodeValue);
                }
                else {
                    attributes.put(nodeName, "Coreasset_Unknown");
                    flag = true;
                    strErrMessage = strErrMessage + nodeName + ", ";
                    intCounter = intCounter + 1;
                }
            }
        }

        // The summary names every empty unknown element, as in the other parsers.
        if (flag) {
            if (intCounter > 1)
                myLogger.trace("Warning: nodes " + strErrMessage + "in SubUnit with id number - " + subUnitImpl.getId() + ", don't have any values");
            else
                myLogger.trace("Warning: node " + strErrMessage + "in SubUnit with id number - " + subUnitImpl.getId() + ", doesn't have any value");

       }

        for (int i = 0; i < expectedNodes.size(); i++) {
            myLogger.trace("Warning: node " + expectedNodes.elementAt(i) + " is missing in SubUnit with id " + subUnitImpl.getId() + ".");
        }

        subUnitImpl.doSetCustomAttributes(attributes);
        return subUnitImpl;
    }
    
    /**
     * Create a cell group using entities in nodelist.
     * @param nodeList nodelist for cell group creation
     * @return cellgroup
     */
    protected CellGroupImpl createCellGroup(NodeList nodeList) {
        myLogger.debug("CellGroup creation in createCellGroup.");
        // Starts with -1 as the group id, which is replaced only when an _id element with text is
        // present.
        CellGroupImpl cellGroup = new CellGroupImpl(-1);
        cellGroup.doSetRatType(myBTSConfigurationManager.getRatType());
        Hashtable attributes = new Hashtable(10);
        String nodeValue = null;
        String nodeName = null;

        for (int j = 0; j < nodeList.getLength(); j++) {
            Node node = nodeList.item(j);
            nodeName = node.getNodeName();
            nodeValue = null;
            
            if (node.hasChildNodes()) {
                nodeValue = node.getFirstChild().getNodeValue();
            }
            if (nodeName.equals("_id")) {
                if (nodeValue != null) {
                    myLogger.debug("CellGroup id is '" + nodeValue + "'");
                    // The same value sets both the entity id and the cell-group id that the
                    // relation passes compare against.
                    cellGroup.doSetId(Integer.parseInt(nodeValue));
                    cellGroup.doSetCellGroupId(Integer.parseInt(nodeValue));
                }
            } else if (nodeName.equals("CellGroupName")) {
                if (nodeValue != null) {
                    myLogger.debug("CellGroup name is '" + nodeValue + "'");
                    cellGroup.doSetName(nodeValue);
                }
            } else if ("#text".equals(node.getNodeName()) || "#comment".equals(node.getNodeName())) {
                // text and comment nodes are ignored
            } else {
                // This parser tracks no missing elements; empty unknown elements just get the
                // marker.
                if(nodeValue != null) {
                    attributes.put(nodeName, nodeValue);
                }
                else {
                    attributes.put(nodeName, "Coreasset_Unknown");
                }
            }

        }

        cellGroup.doSetCustomAttributes(attributes);
        return cellGroup;
    }

    /**
     * Creates a Unit entity from the given nodeList.
     * @param nodeList nodeList extracted from the configuration file.
     */
    protected UnitImpl createUnit(NodeList nodeList) {
        boolean flag = false;
        String strErrMessage = "";
        int intCounter = 0;
        // One UnitImpl per call; subunits are attached after the loop, once the final id is known.
        UnitImpl unitImpl = new UnitImpl(myBTSConfigurationManager);
        unitImpl.doSetRatType(myBTSConfigurationManager.getRatType());
        Hashtable attributes = new Hashtable(10);
        // Chassis.Product.Code, _chassisSerialNumber, _ledColour and FRInputVoltage are handled
        // below but are not listed, so their absence is never reported.
        Vector expectedNodes = new Vector(20);
        expectedNodes.addElement("_id");
        expectedNodes.addElement("_cabinetId");
        expectedNodes.addElement("_productCode");
        expectedNodes.addElement("_bsId");
        expectedNodes.addElement("_rack");
        expectedNodes.addElement("_shelf");
        expectedNodes.addElement("_slot");
        expectedNodes.addElement("_unitType");
        expectedNodes.addElement("_unitNumber");
        expectedNodes.addElement("_variant");
        expectedNodes.addElement("_unitName");
        expectedNodes.addElement("_distName");
        expectedNodes.addElement("_manufacturer");
        expectedNodes.addElement("_exist");
        expectedNodes.addElement("_serialNro");
        expectedNodes.addElement("_state");
        expectedNodes.addElement("_blockingState");
        expectedNodes.addElement("_operationalState");
        expectedNodes.addElement("_SWState");
        expectedNodes.addElement("_HWversion");
        expectedNodes.addElement("_subrack");
        expectedNodes.addElement("_commissioned");

        String nodeValue = null;

        for (int j = 0; j < nodeList.getLength(); j++) {
           Node node = nodeList.item(j);
           String nodeName = node.getNodeName();
           nodeValue = null;
           expectedNodes.removeElement(nodeName);

           if (node.hasChildNodes()) {
               nodeValue = node.getFirstChild().getNodeValue();
           }
           // _id should come early in the element: FRInputVoltage and the warning messages read
           // getId() as it stands at that point.
           if (nodeName.equals("_id")) {
               if (nodeValue != null) {
                     unitImpl.doSetId(Integer.parseInt(nodeValue));
               }
           } else if (nodeName.equals("_cabinetId")) {
               if (nodeValue != null) {
                   unitImpl.doSetCabinetId(Integer.parseInt(nodeValue));
               }
           } else if (nodeName.equals("_productCode")) {
               // An empty text field is set to the empty string, while an empty numeric field is
               // left unset.
               if (nodeValue != null) {
                   unitImpl.doSetProductCode(nodeValue);
               } else {
                   unitImpl.doSetProductCode("");
               }
           } else if (nodeName.equals("Chassis.Product.Code")) {
               if (nodeValue != null) {
                   unitImpl.doSetChassisProductCode(nodeValue);
               } else {
                   unitImpl.doSetChassisProductCode("");
               }
            } else if (nodeName.equals("_bsId")) {
               if (nodeValue != null) {
                   unitImpl.doSetSiteId(Integer.parseInt(nodeValue));
               }
           } else if (nodeName.equals("_rack")) {
               if (nodeValue != null) {
                   unitImpl.doSetRack(Integer.parseInt(nodeValue));
               }
           } else if (nodeName.equals("_shelf")) {
               if (nodeValue != null) {
                   unitImpl.doSetShelf(Integer.parseInt(nodeValue));
               }
           } else if (nodeName.equals("_slot")) {
               if (nodeValue != null) {
                   unitImpl.doSetSlot(Integer.parseInt(nodeValue));
               }
           } else if (nodeName.equals("_unitType")) {
               if (nodeValue != null) {
                   unitImpl.doSetUnitType(nodeValue);
               } else {
                   unitImpl.doSetUnitType("");
               }
           } else if (nodeName.equals("_unitNumber")) {
               if (nodeValue != null) {
                   unitImpl.doSetNumber(Integer.parseInt(nodeValue));
               }
           } else if (nodeName.equals("_variant")) {
               if (nodeValue != null) {
                   unitImpl.doSetVariant(nodeValue);
               } else {
                   unitImpl.doSetVariant("");
               }
           } else if (nodeName.equals("_unitName")) {
               if (nodeValue != null) {
                   unitImpl.doSetUnitName(nodeValue);
               } else {
                   unitImpl.doSetUnitName("");
               }
           } else if (nodeName.equals("_distName")) {
               if (nodeValue != null) {
                   unitImpl.doSetDistName(nodeValue);
               } else {
                   unitImpl.doSetDistName("");
               }
           } else if (nodeName.equals("_manufacturer")) {
               if (nodeValue != null) {
                   unitImpl.doSetManufacturer(nodeValue);
               } else {
                   unitImpl.doSetManufacturer("");
               }
           } else if (nodeName.equals("_exist")) {
               if (nodeValue != null) {
                   // Only exactly "1" sets true. Any other text, including "true", sets false.
                   if (nodeValue.equals(TRUE)) {
                       unitImpl.doSetExist(true);
                   } else {
                       unitImpl.doSetExist(false);
                   }
               }
           } else if (nodeName.equals("_serialNro")) {
               if (nodeValue != null) {
                   unitImpl.doSetSerialNro(nodeValue);
               } else {
                   unitImpl.doSetSerialNro("");
               }
           } else if (nodeName.equals("_chassisSerialNumber")) {
               if (nodeValue != null) {
                   unitImpl.doSetChassisSerialNro(nodeValue);
               } else {
                   unitImpl.doSetChassisSerialNro(""); 
               }
           } else if (nodeName.equals("_state")) {
               if (nodeValue != null) {
                   if (nodeValue.equalsIgnoreCase("working")) {
                       // Units accept three more state words than cells: Unknown 59, switchedOff
                       // 60 and hibernated 61.
                       unitImpl.doSetState(52);
                   } else if (nodeValue.equalsIgnoreCase("degraded")) {
                       unitImpl.doSetState(53);
                   } else if (nodeValue.equalsIgnoreCase("faulty")) {
                       unitImpl.doSetState(54);
                   } else if (nodeValue.equalsIgnoreCase("resetting")) {
                       unitImpl.doSetState(58);
                   } else if (nodeValue.equalsIgnoreCase("Unknown")) {
                        unitImpl.doSetState(59);
                   }else if (nodeValue.equalsIgnoreCase("switchedOff")) {
                        unitImpl.doSetState(60);
                   } else if (nodeValue.equalsIgnoreCase("hibernated")) {
                        unitImpl.doSetState(61);
                   } else {
                       myLogger.debug("Warning: node " + nodeName + " in Unit with id number - " + unitImpl.getId() + " has unrecognized value " + nodeValue);
                   }
               }
           } else if (nodeName.equals("_blockingState")) {
               if (nodeValue != null) {
                   if (nodeValue.equalsIgnoreCase("blocked")) {
                       unitImpl.doSetBlockingState(55);
                   } else if (nodeValue.equalsIgnoreCase("unblocked")) {
                       unitImpl.doSetBlockingState(57);
                   } else if (nodeValue.equalsIgnoreCase("deferredBlock")) {
                       unitImpl.doSetBlockingState(62);
                   } else {
                       myLogger.debug("Warning: node " + nodeName + " in Unit with id number - " + unitImpl.getId() + " has unrecognized value " + nodeValue);
                   }
               }
           } else if (nodeName.equals("_operationalState")) {
               if (nodeValue != null) {
                   if (nodeValue.equalsIgnoreCase("enabled")) {
                       // Unit operational state takes seven words with codes 27 to 33, compared
                       // case-insensitively.
                       unitImpl.doSetOperationalState(27);
                   } else if (nodeValue.equalsIgnoreCase("disabled")) {
                       unitImpl.doSetOperationalState(28);
                   } else if(nodeValue.equalsIgnoreCase("commissioned")) {
                       unitImpl.doSetOperationalState(29);
                   } else if(nodeValue.equalsIgnoreCase("notCommissioned")) {
                       unitImpl.doSetOperationalState(30);
                   } else if(nodeValue.equalsIgnoreCase("configured")) {
                       unitImpl.doSetOperationalState(31);
                   } else if(nodeValue.equalsIgnoreCase("integratedtoRAN")) {
                       unitImpl.doSetOperationalState(32);
                   } else if(nodeValue.equalsIgnoreCase("onAir")) {
                       unitImpl.doSetOperationalState(33);
                   } else {
                       myLogger.debug("Warning: node " + nodeName + " in Unit with id number - " + unitImpl.getId() + " has unrecognized value " + nodeValue);
                   }
               }
           } else if (nodeName.equals("_SWState")) {
               if (nodeValue != null) {
                   if (nodeValue.equalsIgnoreCase("NotCommissioned")) {
                       unitImpl.doSetSWState(37);
                   } else if (nodeValue.equalsIgnoreCase("Commissioned")) {
                       unitImpl.doSetSWState(38);
                   } else if (nodeValue.equalsIgnoreCase("Configured")) {
                       unitImpl.doSetSWState(39);
                   } else if (nodeValue.equalsIgnoreCase("IntegratedToRAN")) {
                       unitImpl.doSetSWState(40);
                   } else if (nodeValue.equalsIgnoreCase("OnAir")) {
                       unitImpl.doSetSWState(41);
                   } else if (nodeValue.equalsIgnoreCase("Operational")) {
                       unitImpl.doSetSWState(66);
                   } else if (nodeValue.equalsIgnoreCase("Configuring")) {
                       unitImpl.doSetSWState(67);
                   } else if (nodeValue.equalsIgnoreCase("Initializing") || "Initialising".equalsIgnoreCase(nodeValue)) {
                       // Both spellings map to 36; every other SW state word has its own code, and
                       // an unrecognized one is only logged.
                       unitImpl.doSetSWState(36);
                   } else if (nodeValue.equalsIgnoreCase("Detected")) {
                       unitImpl.doSetSWState(69);
                   } else if (nodeValue.equalsIgnoreCase("NotDetected")) {
                       unitImpl.doSetSWState(68);
                   } else if (nodeValue.equalsIgnoreCase("Lost")) {
                       unitImpl.doSetSWState(70);
                   } else if (nodeValue.equalsIgnoreCase("Rejected")) {
                       unitImpl.doSetSWState(71);
                   } else {
                       myLogger.debug("Warning: node " + nodeName + " in Unit with id number - " + unitImpl.getId() + " has unrecognized value " + nodeValue);
                   }
               }
           } else if (nodeName.equals("_HWversion")) {
               if (nodeValue != null) {
                   unitImpl.doSetHWVersion(nodeValue);
               } else {
                   unitImpl.doSetHWVersion("");
               }
           } else if (nodeName.equals("_subrack")) {
               if (nodeValue != null) {
                   unitImpl.doSetSubRack(Integer.parseInt(nodeValue));
               }
           } else if (nodeName.equals("_ledColour")) {
               if (nodeValue != null) {
                   boolean recognised = true;
                   // The colour must be one of nine exact, case-sensitive names. Anything else,
                   // such as "Green", is stored as the "Coreasset_Unknown" marker and logged.
                   if(!nodeValue.equals("green") && !nodeValue.equals("red") && !nodeValue.equals("yellow") && !nodeValue.equals("blinkingGreen") && !nodeValue.equals("blinkingRed") && !nodeValue.equals("blinkingYellow") && !nodeValue.equals("redGreen") && !nodeValue.equals("yellowGreen") && !nodeValue.equals("yellowRed")) {
                        recognised = false;
                   }
                   if(recognised) {
                        unitImpl.doSetLedColour(nodeValue);
                   } else {
                        unitImpl.doSetLedColour("Coreasset_Unknown");
                        myLogger.debug("Warning: node " + nodeName + " in Unit with id number - " + unitImpl.getId() + " has unrecoqnized value " + nodeValue + ".");
                   }
              }
          } else if (nodeName.equals("_commissioned")) {
              if (nodeValue != null) {
                  // Accepts "true" or "false" in any case, or the flag digits. "True" gives true,
                  // "0" gives false, and "no" is logged with the status left unset.
                  if(nodeValue.equalsIgnoreCase("TRUE") || nodeValue.equalsIgnoreCase(TRUE))
                      unitImpl.doSetCommissionedStatus(true); 
                  else if(nodeValue.equalsIgnoreCase("FALSE") || nodeValue.equalsIgnoreCase(FALSE))
                      unitImpl.doSetCommissionedStatus(false); 
                  else
                      myLogger.debug("Warning: node " + nodeName + " in Unit with id number - " + unitImpl.getId() + " has unrecoqnized value " + nodeValue + ".");
              }
          } else if (nodeName.equals("FRInputVoltage")) {
                if (nodeValue != null) {
                    // The voltage object takes the unit id current at this point, so _id must
                    // precede FRInputVoltage. A non-numeric voltage throws out of createUnit.
                    InputVoltage iv = new InputVoltage(unitImpl.getId(), Float.parseFloat(nodeValue));
                    unitImpl.doSetInputVoltage(iv);
                }
          } else if ("#text".equals(node.getNodeName()) || "#comment".equals(node.getNodeName())) {
               // text and comment nodes are ignored
           } else {
                if(nodeValue != null)
                    attributes.put(nodeName, nodeValue);
                else {
                    attributes.put(nodeName, "Coreasset_Unknown");
                    flag = true;
                    strErrMessage = strErrMessage + nodeName + ", ";
                    intCounter = intCounter + 1;
                }
            }
        }

        // Runs after the loop, so the final unit id is compared. It reads mySubUnits, which
        // createSite fills before createUnits. A unit built through createChangedObject matches
        // against whatever subunits the factory already holds.
        if (mySubUnits.size() != 0) {
            for (int k = 0; k < mySubUnits.size(); k++) {
                SubUnitImpl subUnitImpl = (SubUnitImpl)mySubUnits.get(k);
                if (subUnitImpl.getParentUnitId() == unitImpl.getId()) {
                    unitImpl.doAddSubUnit(subUnitImpl);
                }
            }
        }

        if (flag) {
            if (intCounter > 1)
                myLogger.trace("Warning: nodes " + strErrMessage + "in Unit with id number - " + unitImpl.getId() + ", don't have any values");
            else
                myLogger.trace("Warning: node " + strErrMessage + "in Unit with id number - " + unitImpl.getId() + ", doesn't have any value");
        }

        for (int i = 0; i < expectedNodes.size(); i++) {
            myLogger.trace("Warning: node " + expectedNodes.elementAt(i) + " is missing in Unit with id " + unitImpl.getId() + ".");
        }

        unitImpl.doSetCustomAttributes(attributes);
        return unitImpl;
    }

    /**
     * Finds changed object parameters.
     * @param  strObjectType    Object type.
     * @param  intConfigObjectId  Object's id.
     * @return  NodeList    Corresponding attributes.
     */
    private NodeList getChangedObjectParameters(String strObjectType, int intConfigObjectId) {
        // Takes the first element with the tag and makes it the document root, discarding the rest
        // of the tree in place. Example: tag "Cell" with id 7 keeps the first Cell element and
        // then looks for <_id>7</_id> inside it.
        Node node = myDocument.getElementsByTagName(strObjectType).item(0);
        // A DOM document may hold only one element child, so the old root is removed first.
        // appendChild then moves the node out of the detached old root.
        myDocument.removeChild(myDocument.getDocumentElement());
        myDocument.appendChild(node);
        NodeList nodeList = myDocument.getElementsByTagName("_id");
        NodeList parNodeList = null;

        for (int i = 0; i < nodeList.getLength(); i++) {
            // Every _id in the new tree is checked, nested ones included, and parse errors
            // propagate. The children of the first matching _id's parent are returned, so a nested
            // object with that id can be the match.
            if (nodeList.item(i).hasChildNodes() && intConfigObjectId == Integer.parseInt(nodeList.item(i).getFirstChild().getNodeValue())) {
                parNodeList = nodeList.item(i).getParentNode().getChildNodes();
                return parNodeList;
            }
        }

        myLogger.debug("BTS object for information updating cannot be created!");
        return null ;
    }

    /**
     * Creates a List of subunit entities.
     * @return list of subunits
     */
    private List<SubUnit> createSubUnits() {
        // Appends to mySubUnits; createSite then replaces the field with a copy of it.
        NodeList subUnitsNodeList = myDocument.getElementsByTagName("Subunit");
        if (subUnitsNodeList.getLength() != 0) {
            for (int i = 0; i < subUnitsNodeList.getLength(); i++) {
                    mySubUnits.add(createSubUnit(subUnitsNodeList.item(i).getChildNodes()));
            }
        }

        return mySubUnits;
    }

    /**
     * Creates a Cabinet entity from the xml document.
     * @return cabinet
     */
    private Cabinet createCabinet() {
        NodeList cabinetsNodeList = myDocument.getElementsByTagName("Cabinet");

        if (cabinetsNodeList.getLength() != 0) {
            // Only the first Cabinet element is used. With none, myCabinet keeps its previous
            // value, null at first.
            myCabinet = createCabinet(cabinetsNodeList.item(0).getChildNodes());
        }
        
        // The subrack is derived from the cabinet just created, so this call must follow it.
        mySubrack = createSubrack();
        
        return myCabinet;
    }

    /**
     * Creates a Sub Rack entity corresponding with the cabinet's product type
     * @return subrack, or null if the product type is unknown
     */
    private Subrack createSubrack() {

        String productType = myCabinet.getProductType();
        // No subrack when the product type is null or equals the "Coreasset_Unknown" marker;
        // otherwise a SubrackImpl is built from the product type string.
        if (productType!= null && !productType.equals("Coreasset_Unknown")) {
            SubrackImpl subrackImpl = new SubrackImpl(productType);
            return subrackImpl;
        } else {
            return null;
        }
    }
    

    /**
     * returns Sub Rack entity corresponding with the given product type
     * @return Subrack
     */
    protected Subrack getSubrack() {
        return mySubrack;
    }
    
    /**
     * Creates a Cabinet entity from the given nodeList.
     * @param  nodeList  nodeList extracted from the configuration file.
     * @return CabinetImpl
     */
    private CabinetImpl createCabinet(NodeList nodeList) {

        boolean flag = false;
        StringBuffer strErrMessage = new StringBuffer();
        int intCounter = 0;
        CabinetImpl cabinetImpl = new CabinetImpl(myBTSConfigurationManager);
        cabinetImpl.doSetRatType(myBTSConfigurationManager.getRatType());
        Hashtable attributes = new Hashtable(10);
        Vector expectedNodes = new Vector(10);
        // _productType is handled below but not listed, so its absence is not reported.
        expectedNodes.addElement("_id");
        expectedNodes.addElement("_cabinetType");
        expectedNodes.addElement("_productCode");
        expectedNodes.addElement("_bsId");
        expectedNodes.addElement("_serialNro");
        String nodeValue = null;

        for (int j = 0; j < nodeList.getLength(); j++) {
            Node node = nodeList.item(j);
            String nodeName = node.getNodeName();
            nodeValue = null;
            expectedNodes.removeElement(nodeName);

            if (node.hasChildNodes()) {
                nodeValue = node.getFirstChild().getNodeValue();
            }
            if (nodeName.equals("_id")) {
                if (nodeValue != null) {
                    cabinetImpl.doSetId(Integer.parseInt(nodeValue));
                }
            } else if (nodeName.equals("_cabinetType")) {
                if (nodeValue != null) {
                    cabinetImpl.doSetCabinetType(nodeValue);
                }
            } else if (nodeName.equals("_productCode")) {
                if (nodeValue != null) {
                    cabinetImpl.doSetProductCode(nodeValue);
                }
            } else if (nodeName.equals("_productType")) {
                if (nodeValue != null) {
                    cabinetImpl.doSetProductType(nodeValue);
                }
            } else if (nodeName.equals("_bsId")) {
                if (nodeValue != null) {
                    cabinetImpl.doSetSiteId(Integer.parseInt(nodeValue));
                }
            } else if (nodeName.equals("_serialNro")) {
                if (nodeValue != null) {
                    cabinetImpl.doSetSerialNro(nodeValue);
                }
            } else if ("#text".equals(nodeName) || "#comment".equals(node.getNodeName())) {
                // text and comment nodes are ignored
            } else {
                if(nodeValue != null) {
                    attributes.put(nodeName, nodeValue);
                }
                else {
                    attributes.put(nodeName, "Coreasset_Unknown");
                    flag = true;
                    strErrMessage.append(nodeName + ", ");
                    intCounter = intCounter + 1;
                }
           }
        }

        // Walks myUnits backwards because matching units are removed during the loop; removing
        // index k shifts only entries already visited. A unit moves only if both its cabinet id
        // and its site id equal the cabinet's. Example: units [A in cabinet 1, B in cabinet 2]
        // with cabinet 1 move A and leave myUnits as [B].
        if (myUnits.size() != 0) {
            int units = myUnits.size();
            for (int k = units-1; k >= 0; k--) {
                UnitImpl unitImpl = (UnitImpl)myUnits.get(k);
                if (unitImpl.getCabinetId() == cabinetImpl.getId()) {
                    if(unitImpl.doGetSiteId() == cabinetImpl.doGetSiteId()) {
                        cabinetImpl.doAddUnit(unitImpl);
                        myUnits.remove(unitImpl);
                    }
                }
            }
        }

        if (flag) {
            if (intCounter > 1) {
                myLogger.trace("Warning: nodes " + strErrMessage + "in Cabinet with id number - " + cabinetImpl.getId() + ", don't have any values");
            } else {
                myLogger.trace("Warning: node " + strErrMessage + "in Cabinet with id number - " + cabinetImpl.getId() + ", doesn't have any value");
            }

        }

        for(int i = 0; i < expectedNodes.size(); i++) {
            myLogger.trace("Warning: node " + expectedNodes.elementAt(i) + " is missing in Cabinet with id " + cabinetImpl.getId());
        }

        cabinetImpl.doSetCustomAttributes(attributes);
        return cabinetImpl;
    }

    /**
     * Creates a List of Unit entities.
     * @return list of units
     */
    private List<Unit> createUnits() {
        NodeList unitsNodeList = myDocument.getElementsByTagName("Unit");

        if (unitsNodeList.getLength() != 0) {
            for (int i = 0; i < unitsNodeList.getLength(); i++) {
                myUnits.add(createUnit(unitsNodeList.item(i).getChildNodes()));
            }
        }

        // Links are built here so that each unit can receive its links right away.
        myLinks = createLinks();
        for (int j = 0; j < myUnits.size(); j++) {
            UnitImpl unit = (UnitImpl)myUnits.get(j);
            for (int k = 0; k < myLinks.size(); k++) {
                LinkImpl link = (LinkImpl)myLinks.get(k);
                // A link goes to the unit whose id equals the link's unit id. In addition, every
                // S1 or X2 link goes to each unit of type CORE_FSM, whatever unit id the link
                // carries.
                if (unit.getId() == link.getUnitId()) {
                    unit.doAddLink(link);
                }

                // If link is either S1 or X2 add it to CORE-FSM.
                if("S1".equals(link.getLinkType())|| "X2".equals(link.getLinkType())) {
                    if("CORE_FSM".equals(unit.getUnitType())) {
                        unit.doAddLink(link);
                    }
                }
            }

        }
        return myUnits;
    }

    /**
     * Add (BTS) Cell and Subunit relations.
     */
    private void createCellSubUnitRelations() {

        // Only units already placed in the cabinet are visited; units left in myUnits get no cell
        // ids here.
        Iterator unitIterator = getCabinet() == null ? Collections.emptyList().iterator() : getCabinet().getUnits().iterator();

        while (unitIterator.hasNext()) {
            UnitImpl unitImpl = (UnitImpl)unitIterator.next();
            Iterator subUnitIterator = (unitImpl.getSubUnits()).iterator();

            while (subUnitIterator.hasNext()) {
                SubUnitImpl subUnitImpl = (SubUnitImpl)subUnitIterator.next();
                for (Iterator i = myRelations.iterator(); i.hasNext();) {
                    ObjectRelationImpl relImpl = (ObjectRelationImpl)i.next();
                    // Matches relations from Cell (5) to Subunit (14) with relation type 2 whose
                    // target is this subunit.
                    if (relImpl.getFromType() == 5 && relImpl.getToType() == 14 && relImpl.getType() == 2 && relImpl.getToId() == subUnitImpl.getId()) {
                        subUnitImpl.doAddRelationCellId(relImpl.getFromId());
                    }
                }
            }
        }

        // A second pass over all cell-to-subunit relations gives each listed cell the subunit id.
        // A relation naming a cell that is not in myCells goes to the manager as pending and is
        // removed.
        for (Iterator i = myRelations.iterator(); i.hasNext();) {
            ObjectRelationImpl relImpl = (ObjectRelationImpl)i.next();
            if (relImpl.getFromType() == 5 && relImpl.getToType() == 14 && relImpl.getType() == 2)  {
                boolean blnCellExists = false;
                for(int k = 0; k < myCells.size(); k++) {
                    CellImpl someCell = (CellImpl)myCells.get(k);
                    if (someCell.getCellId() == relImpl.getFromId()) {
                        blnCellExists = true;
                        someCell.doAddRelationSubUnitId(relImpl.getToId());
                    }
                }
                if(!blnCellExists) {
                    myLogger.debug("Inconsistent information from BTS.CELL-SUBUNIT -relation for unexisting cell " + relImpl.getFromId() + "  with subunit " + relImpl.getToId() + " defined.");
                    myBTSConfigurationManager.addPendingRelationForMissingUnit(relImpl);
                    // Removing while iterating is allowed because the iterator walks a snapshot of
                    // the copy-on-write list.
                    myRelations.remove(relImpl);
                }
            }
        }
    }
        
    /**
     * Add (BTS) Cell and Unit relations. Also sets Units owning cell to cell and adds cells to units as well.
     */
    private void createCellUnitRelations() {

        // Only cabinet units are visited, so a relation to a unit outside the cabinet is neither
        // applied nor moved to pending.
        Iterator unitIterator = getCabinet() == null ? Collections.emptyList().iterator() : getCabinet().getUnits().iterator();

        while (unitIterator.hasNext()) {
            UnitImpl unitImpl = (UnitImpl)unitIterator.next();
            for (Iterator i = myRelations.iterator(); i.hasNext();) {
                ObjectRelationImpl relImpl = (ObjectRelationImpl)i.next();
                // Matches relations from Cell (5) to Unit (10) with type 2 whose target is this
                // unit.
                if (relImpl.getFromType() == 5 && relImpl.getToType() == 10 && relImpl.getType() == 2 && relImpl.getToId() == unitImpl.getId()) {
                    boolean blnCellExists = false;
                    for(int k = 0; k < myCells.size(); k++) {
                        CellImpl someCell = (CellImpl)myCells.get(k);
                        if (someCell.getCellId() == relImpl.getFromId()) {
                            blnCellExists = true;
                            // The relation is recorded on both ends: the cell gets the unit id and
                            // the unit gets the cell id.
                            someCell.doAddRelationUnitId(unitImpl.getId());
                            unitImpl.doAddRelationCellId(someCell.getCellId());
                        }
                    }
                    // A relation whose cell id is not in myCells is handed to the manager and
                    // removed.
                    if(!blnCellExists) {
                        myLogger.debug("Inconsistent information from BTS.CELL-UNIT -relation for unexisting cell " + relImpl.getFromId() + "  with unit " + unitImpl.getId() + " defined.");
                        myBTSConfigurationManager.addPendingRelationForMissingUnit(relImpl);
                        myRelations.remove(relImpl);
                    }
                }
            }
        }
    }

    /**
     * Check does given unit exist in model.
     * @param unitId unit to search.
     * @return is given unit in model.
     */
    private boolean doesUnitExists(int unitId)
    {
        myLogger.trace("Searching unit from model." + unitId);
        try
        {
            // Any exception is read as not found, including the NullPointerException raised when
            // no cabinet exists. Callers then move the relation to pending.
            Iterator<Unit> iter = getCabinet().getUnits().iterator();
            while (iter.hasNext())
            {
                Unit unit = iter.next();
                // A linear scan over the cabinet's units on each call; the relation passes call it
                // inside loops over units and relations.
                if (unit.getId() == unitId)
                {
                    myLogger.trace("Searching unit " + unitId + ", found in model.");
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            // interpret exception as not found
            myLogger.warn("Searching unit " + unitId + ", intepret as not found, ", e);
            return false;
        }

        myLogger.trace("Searching unit " + unitId + ", not found in model.");
        return false;
    }
    
    
    
    
    /** 
     * Creates CellGroup relations according their data. Also sets CellGroupRelation to cell-objects. 
     */
    private void createCellGroupRelations() {
        Iterator cellGroupsIterator;
        // first, create the cellgroups to cellgroup list.
        // first, get all cellgroup ids from relations;
        for (int i = 0; i < myRelations.size(); i++) {
            // First pass: a bare group is created for each id that appears on a type-78 side of a
            // relation. The from side is checked first, so a relation with type 78 on both ends
            // yields only its from group.
            ObjectRelationImpl relImpl = (ObjectRelationImpl) myRelations.get(i);
            if (relImpl.getFromType() == 78) {
                CellGroupImpl cellGroup = new CellGroupImpl(relImpl.getFromId());
                cellGroup.doSetId(relImpl.getFromId());
                // Groups created here carry only ids. Whether one matching a group from a
                // CellGroup element is skipped depends on CellGroupImpl's equality.
                if(!myCellGroups.contains(cellGroup)) {
                    myLogger.trace("CellGroup " + relImpl.getFromId() + " adding to cellgroups.");
                    myCellGroups.add(cellGroup);
                }
            } else if (relImpl.getToType() == 78) {
                CellGroupImpl cellGroup = new CellGroupImpl(relImpl.getToId());
                cellGroup.doSetId(relImpl.getToId());
                if(!myCellGroups.contains(cellGroup)) {
                    myLogger.trace("CellGroup " + relImpl.getToId() + " adding to cellgroups.");
                    myCellGroups.add(cellGroup);
                }
            }
        }

        
        // Second pass: each group's members are filled from the relations. The set itself is not
        // modified inside this loop.
        cellGroupsIterator = myCellGroups.iterator();
        while (cellGroupsIterator.hasNext()) {
            CellGroupImpl cellGroup = (CellGroupImpl)cellGroupsIterator.next();
            
            for (Iterator i = myRelations.iterator(); i.hasNext();) {
                ObjectRelationImpl relImpl = (ObjectRelationImpl)i.next();
                
                // With the group on the from side, a unit target must be in the cabinet or the
                // relation goes to pending and is removed. A cell target is added only if it is in
                // myCells; otherwise it is skipped without a log.
                if(relImpl.getFromType() == 78 && relImpl.getFromId() == cellGroup.getCellGroupId()) {
                    if(relImpl.getToType() == 10) {
                        if (doesUnitExists(relImpl.getToId()))
                        {
                            cellGroup.doAddUnit(relImpl.getToId());
                        }
                        else
                        {
                            myBTSConfigurationManager.addPendingRelationForMissingUnit(relImpl);
                            myRelations.remove(relImpl);
                        }
                    } else if (relImpl.getToType() == 5) {
                        Iterator iter = myCells.iterator();
                        while(iter.hasNext()) {
                            Cell cell = (Cell) iter.next();
                            if (cell.getCellId() == relImpl.getToId()) {
                                cellGroup.doAddCell(relImpl.getToId());
                            }
                        }
                    } else {
                        myLogger.debug("Warning: Unsupported toType (" + relImpl.getToType() + ")"    
                                + " in CellGroup relation.");
                    }
                } 
                
                // With the group on the to side, units and cells are handled the same way, except
                // that a missing from-unit goes to pending while the relation stays in
                // myRelations.
                if (relImpl.getToType() == 78 && relImpl.getToId() == cellGroup.getCellGroupId()) {
                    if(relImpl.getFromType() == 10) {
                        // must check unit exists here too
                        if (doesUnitExists(relImpl.getFromId()))
                        {
                            cellGroup.doAddUnit(relImpl.getFromId());
                        }
                        else
                        {
                            myBTSConfigurationManager.addPendingRelationForMissingUnit(relImpl);
                        }
                    } else if (relImpl.getFromType() == 5) {
                        Iterator iter = myCells.iterator();
                        
                        while(iter.hasNext()) {
                            Cell cell = (Cell) iter.next();
                            if (cell.getCellId() == relImpl.getFromId()) {
                                cellGroup.doAddCell(relImpl.getFromId());
                            }
                        }
                    } else {
                        myLogger.debug("Warning: Unsupported toType (" + relImpl.getFromType() + ")"    
                                + " in CellGroup relation.");
                    }
                } 
                
            }

        }
        
        //Adding cell group relation(s)
        //Also adding Cell-CellGroup relations again..
        for(int k = 0; k < myCells.size(); k++) {
            // Third pass: each cell is given every group whose cell ids contain it. The int cell
            // id is autoboxed for the set lookup.
            CellImpl someCell = (CellImpl)myCells.get(k);
            for(Iterator iter = myCellGroups.iterator(); iter.hasNext();){            
                CellGroup cellGroup = (CellGroup)iter.next();
                Set<Integer> cellsInCellGroup = cellGroup.getCellIds();

                if(cellsInCellGroup.contains(someCell.getCellId())) {
                    someCell.doSetCellGroupRelation(cellGroup);
                }
                
            }            
        }      
    }
    
    /** 
     * Adds unit-unit containment & independent relations. Quite time-consuming method. 
     */
    private void createUnitUnitRelations() {

        UnitImpl someUnit = null;
        ObjectRelationImpl someRelation = null;
        // Iterates the cabinet's units; with no cabinet the iterator is empty and the method does
        // nothing.
        Iterator unitIterator = getCabinet() == null ? Collections.emptyList().iterator() : getCabinet().getUnits().iterator();
        Iterator iter;

        while (unitIterator.hasNext()) {
            someUnit = (UnitImpl)unitIterator.next();
            // The first pass per unit handles containment, type 9, between two units. As the from
            // side the unit records the contained unit, and as the to side it records its parent.
            // A relation between two cabinet units is met once from each end.
            for (Iterator i = myRelations.iterator(); i.hasNext();) {
                someRelation = (ObjectRelationImpl)i.next();
                // handle only relations where the unit is in some role
                if (someRelation.getFromType() == 10 && someRelation.getToType() == 10 &&
                        (someRelation.getFromId() == someUnit.getId() || someRelation.getToId() == someUnit.getId()))
                {
                    if (someRelation.getType() == 9)
                    {
                        // containment relation
                        if (someRelation.getFromId() == someUnit.getId())
                        {
                            // unit contains some other unit
                            int otherId = someRelation.getToId();
                            // The other unit must be in the cabinet; otherwise the relation goes
                            // to pending and is removed, so the other end's own pass no longer
                            // sees it.
                            if (doesUnitExists(otherId))
                            {
                                someUnit.doAddContainedRelationUnitId(otherId);
                            }
                            else
                            {
                                myBTSConfigurationManager.addPendingRelationForMissingUnit(someRelation);
                                myRelations.remove(someRelation);
                            }
                        }
                        else
                        {
                            // unit is contained by some other unit
                            int otherId = someRelation.getFromId();
                            if (doesUnitExists(otherId))
                            {
                                someUnit.doSetParentUnitId(someRelation.getFromId());
                            }
                            else
                            {
                                myBTSConfigurationManager.addPendingRelationForMissingUnit(someRelation);
                                myRelations.remove(someRelation);
                            }
                        }
                    }
                }
            }
            // The second pass handles every other relation type between two units. Either
            // direction adds the other unit's id to this unit's relation list, provided that unit
            // exists.
            for (Iterator i = myRelations.iterator(); i.hasNext();) {
                someRelation = (ObjectRelationImpl)i.next();
                // handle only relations where the unit is in some role
                if (someRelation.getFromType() == 10 && someRelation.getToType() == 10 &&
                        (someRelation.getFromId() == someUnit.getId() || someRelation.getToId() == someUnit.getId()))
                {
                    if (someRelation.getType() != 9)
                    {
                        int otherId;
                        // independent relation (uses this unit)
                        if (someRelation.getToId() == someUnit.getId())
                        {
                            // this unit is used / served / etc by some other unit
                            otherId = someRelation.getFromId();
                            if (doesUnitExists(otherId))
                            {
                                someUnit.doAddRelationUnitId(otherId);
                            }
                            else
                            {
                                myBTSConfigurationManager.addPendingRelationForMissingUnit(someRelation);
                                myRelations.remove(someRelation);
                            }
                        }
                        else
                        {
                            // unit uses something, serves something or similar, Creates association from this unit to an other unit.
                            // must use relation only if used unit exists currently in model.
                            otherId = someRelation.getToId();
                            if (doesUnitExists(otherId))
                            {
                                someUnit.doAddRelationUnitId(someRelation.getToId());
                            }
                            else
                            {
                                myBTSConfigurationManager.addPendingRelationForMissingUnit(someRelation);
                                myRelations.remove(someRelation);
                            }
                        }
                    }
                }
            }
            // adds relations between unit and cellgroup. (Also to cellgroup and unit).
            iter = myCellGroups.iterator();
            // Finally the unit is given each cell group whose unit ids include it. This relies on
            // createCellGroupRelations having run first, which createObjectRelations ensures.
            while(iter.hasNext()){
                CellGroup cellGroup = (CellGroup) iter.next();

                Set<Integer> cellGroupUnits = cellGroup.getUnitIds();

                if(cellGroupUnits.contains(someUnit.getId())) {
                    someUnit.doAddCellGroupRelation(cellGroup);
                }
            }            
        }
    }
    
    /**
     * Creates an ObjectRelation entity from the given nodeList.
     * @param  nodeList  nodeList extracted from the configuration file.
     * @return Corresponding relation
     */
    protected ObjectRelationImpl createObjectRelation(NodeList nodeList) {

        boolean flag = false;
        String strErrMessage = "";
        int intCounter = 0;
        String nodeValue = null;
        // Every relation gets the manager and its rat type, like the other entities.
        ObjectRelationImpl relImpl = new ObjectRelationImpl(myBTSConfigurationManager);
        relImpl.doSetRatType(myBTSConfigurationManager.getRatType());
        Hashtable attributes = new Hashtable(10);
        Vector expectedNodes = new Vector(10);
        expectedNodes.addElement("_id");
        expectedNodes.addElement("_from");
        expectedNodes.addElement("_to");
        expectedNodes.addElement("_relationType");
        expectedNodes.addElement("_fromType");
        expectedNodes.addElement("_toType");

        for (int j = 0; j < nodeList.getLength(); j++) {
            Node node = nodeList.item(j);
            String nodeName = node.getNodeName();
            nodeValue = null;
            expectedNodes.removeElement(nodeName);

            if (node.hasChildNodes()) {
                nodeValue = node.getFirstChild().getNodeValue();
            }
            if (nodeName.equals("_id")) {
                if (nodeValue != null) {
                    relImpl.doSetId(Integer.parseInt(nodeValue));
                }
            } else if (nodeName.equals("_from")) {
                if (nodeValue != null) {
                    // _from, _to and _relationType are parsed with no catch, so non-numeric text
                    // throws out of this method.
                    relImpl.setFromId(Integer.parseInt(nodeValue));
                }
            } else if (nodeName.equals("_to")) {
                if (nodeValue != null) {
                    relImpl.setToId(Integer.parseInt(nodeValue));
                }
            } else if (nodeName.equals("_relationType")) {
                if (nodeValue != null) {
                    relImpl.setType(Integer.parseInt(nodeValue));
                }
            } else if (nodeName.equals("_fromType")) {
                if (nodeValue != null) {
                    // Names are trimmed and matched case-insensitively: Cell 5, Unit 10, Subunit
                    // 14, Site 3, CellGroup 78. These codes drive the relation passes and
                    // createChangedObject.
                    if (nodeValue.trim().equalsIgnoreCase("Cell")) {
                        relImpl.setFromType(5);
                    } else if (nodeValue.trim().equalsIgnoreCase("Unit")) {
                        relImpl.setFromType(10);
                    } else if (nodeValue.trim().equalsIgnoreCase("Subunit")) {
                        relImpl.setFromType(14);
                    } else if ("Site".equalsIgnoreCase(nodeValue.trim())) {
                        relImpl.setFromType(3);
                    } else if (nodeValue.trim().equalsIgnoreCase("CellGroup")) {
                        relImpl.setFromType(78);
                    } else {
                        try {
                            // The numeric fallback parses the untrimmed text, so "13" gives 13
                            // while " 13 " or a word such as "Link" becomes -1 with a debug log.
                            relImpl.setFromType(Integer.parseInt(nodeValue));
                        } catch(NumberFormatException nfe) {
                            myLogger.debug("Warning: node " + nodeName + " in ObjectRelation id " + relImpl.getId() + " has unrecognized value " + nodeValue);
                            relImpl.setFromType(-1);
                        }
                    }
                }
            } else if (nodeName.equals("_toType")) {
                if (nodeValue!= null) {
                    // Same mapping as for the from side, including the untrimmed numeric fallback
                    // and -1 for anything else.
                    if (nodeValue.trim().equalsIgnoreCase("Cell")) {
                        relImpl.setToType(5);
                    } else if (nodeValue.trim().equalsIgnoreCase("Unit")) {
                        relImpl.setToType(10);
                    } else if (nodeValue.trim().equalsIgnoreCase("Subunit")) {
                        relImpl.setToType(14);
                    } else if ("Site".equalsIgnoreCase(nodeValue.trim())) {
                        relImpl.setToType(3);
                    } else if (nodeValue.trim().equalsIgnoreCase("CellGroup")) {
                        relImpl.setToType(78);
                    } else {
                        try {
                            relImpl.setToType(Integer.parseInt(nodeValue));
                        } catch(NumberFormatException nfe) {
                            myLogger.debug("Warning: node " + nodeName + " in ObjectRelation id " + relImpl.getId() + " has unrecognized value " + nodeValue);
                            relImpl.setToType(-1);
                        }
                    }
                }
            } else if ("#text".equals(nodeName) || "#comment".equals(node.getNodeName())) {
                // text and comment nodes are ignored
            } else {
                // Unknown elements become custom attributes, and empty ones join the summary
                // message.
                if(nodeValue != null)
                    attributes.put(nodeName, nodeValue);
                else {
                    attributes.put(nodeName, "Coreasset_Unknown");
                    flag = true;
                    strErrMessage = strErrMessage + nodeName + ", ";
                    intCounter = intCounter + 1;
                }
            }
        }

        // Unlike the other parsers, this summary of empty elements is logged at debug level, not
        // trace.
        if (flag) {
            if (intCounter > 1)
                myLogger.debug("Warning: nodes " + strErrMessage + "in ObjectRelation with id " + relImpl.getId() + " don't have any values.");
            else
                myLogger.debug("Warning: node " + strErrMessage + "in ObjectRelation with id " + relImpl.getId() + " doesn't have any value.");
        }

        for (int i = 0; i < expectedNodes.size(); i++) {
            myLogger.trace("Warning: node " + expectedNodes.elementAt(i) + " is missing in ObjectRelation with id " + relImpl.getId() + ".");
        }

        // The attribute table is passed directly, without a copy.
        relImpl.doSetCustomAttributes(attributes);
        return relImpl;
    }   
}
