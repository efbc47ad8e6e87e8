/*
 * Builds the in-memory BTS configuration model from one parsed XML document. Each create method
 * finds elements by tag name, walks their child elements, maps the child names it knows onto
 * setters of a new *Impl object, and keeps any other child as a custom attribute. The built
 * objects are kept in fields so later steps can link them: createSite builds subunits, then units
 * (each takes its subunits and links), then the cabinet (which takes matching units out of the
 * remaining-unit list), and finally the site. createObjectRelations relies on createSite and
 * createCells having run, because it wires cells, cell groups, units and subunits together using
 * the cabinet's units and the cell and group lists, and hands relations whose cell or unit end is
 * missing to the configuration manager as pending. createChangedObject instead cuts the held
 * document down to the first element of a requested tag and rebuilds one object from it by its
 * type code and id.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltage;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataBuilder;
import com.nokia.em.bts.coreasset.tool.JreBugFixer;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

import java.io.File;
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
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public final class ConfigurationObjectFactoryImpl
{
	/** Constants for true*/
	public static final String TRUE = "1";
	/** Constants for false*/
	public static final String FALSE = "0";
    /** log4j logger object */
    private Logger myLogger = Logger.getLogger(getClass());
    
    /**
     * Parsed configuration document read by every create method. It stays null when the
     * constructor's parse fails. getChangedObjectParameters replaces its root element, so
     * whole-document searches made after that call only see the kept subtree.
     */
    private Document myDocument;
    /**
     * Filled by createCells and searched by cell id in every relation builder. A relation naming a
     * cell id that is not in this list counts as inconsistent and ends up pending or skipped.
     */
    private List<Cell> myCells;
    /**
     * Holds all parsed units after createUnits. createSite then replaces the field with a copy,
     * and createCabinet removes each unit it places in the cabinet, so afterwards the list holds
     * only the units left unassigned, which getRemainingUnits returns.
     */
    private List<Unit> myUnits;
    /**
     * Set only from the first Cabinet element and stays null without one. In that case every pass
     * that walks cabinet units sees none, and doesUnitExists reports every unit id as missing.
     */
    private Cabinet myCabinet;
    /**
     * Set by createSite() from the first BS element. createSite(NodeList), including its use
     * through createChangedObject, does not store its result here.
     */
    private Site mySite;
    /**
     * EAC inputs and outputs in the order createEACs builds them, inputs first. The list is raw
     * and wrapped for synchronized access, and it can contain null entries for EAC elements that
     * had no child nodes.
     */
    private List myEACs;
    /**
     * Links built by createLinks, which createUnits calls and then matches to units. Each call of
     * createLinks appends to this same list.
     */
    private List<Link> myLinks;
    /**
     * Subunits must exist before units, because createUnit attaches to a new unit every subunit in
     * this list whose parent unit id equals the unit's id.
     */
    private List<SubUnit> mySubUnits;
    /**
     * Copy-on-write, so the relation builders can remove entries while iterating. Each iterator
     * walks a snapshot, so remove never throws ConcurrentModificationException. A removed relation
     * is still visited by iterators opened before the removal, but not by iterators opened after
     * it.
     */
    private List<ObjectRelation> myRelations;
    /**
     * Holds the groups from CellGroup elements plus groups created for relation ends of type 78.
     * Whether a relation end adds a new group depends on how CellGroupImpl defines equality.
     */
    private Set<CellGroup> myCellGroups;
    
    /**
     * Supplies the RAT type set on every created object, is passed into most created objects, and
     * receives relations that point at missing cells or units. destroy clears it, and afterwards
     * every create method fails when it reads the RAT type.
     */
    private BTSConfigurationManager myBTSConfigurationManager;
    
    /**
     * Creates empty collections and no document. A document has to be assigned by the file
     * constructor before any create method can run, since all of them read myDocument.
     */
    ConfigurationObjectFactoryImpl(BTSConfigurationManager btsConfMgr)
    {
    	myBTSConfigurationManager = btsConfMgr;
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
     * Constructor
     */
    public ConfigurationObjectFactoryImpl(BTSConfigurationManager btsConfMgr, File file)
    {
    	// Runs the package constructor first, so every collection exists even when the parsing
    	// below fails.
    	this(btsConfMgr);
        try
        {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            /* Do not resolve external entities */
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            /* Sets the XML file to parse */    
            myDocument = docBuilder.parse(file);
            /* Normalize text representation */
            myDocument.getDocumentElement().normalize();
        }
        catch(SAXParseException err)
        {
            // A parse error is logged with the line number and system id from the exception and is
            // not rethrown. The factory is still constructed, with a null document.
            String strError = "** Parsing error, line " + err.getLineNumber() + ", " +
                "uri " + err.getSystemId() + " " + err.getMessage();
            myLogger.error("XML Parsing failed: " + strError ) ;
        }
        catch (SAXException e)
        {
            myLogger.error("SAXException: " + e.toString()) ;
        }
        catch (Throwable t)
        {
            // Any other failure lands here and is only logged. This includes parser configuration
            // errors from setFeature or newDocumentBuilder and I/O errors from reading the file.
            myLogger.error("instantiation failed: " + t.toString()) ;
        }
    }
    
    /**
     * Returns the units which have not been assigned to the cabinet.
     * @return List. list of remaining units.
     */
    public List<Unit> getRemainingUnits(){    	
    	// Returns the live list, not a copy. It holds only the unassigned units after createSite
    	// has run, and it is empty before that.
    	return myUnits;
    }
    
    protected void destroy() {
    	// Only the manager reference is cleared. The parsed document and the built lists stay
    	// reachable until the factory itself is dropped.
    	myBTSConfigurationManager = null;
    }
    
    protected Set<CellGroup> getCellGroupRelations() {
    	// Returns the live set that createCellGroups and createCellGroupRelations fill, so callers
    	// see the groups added during relation linking too.
    	return myCellGroups;
    }
    
    protected void createCellGroups()
    {
    	// Every CellGroup element anywhere in the document becomes one group. Groups that compare
    	// equal collapse into one set entry, and with no such element the set is left as it was.
    	NodeList nodeList = myDocument.getElementsByTagName("CellGroup");

    	if(nodeList.getLength() != 0)
    	{
    		for(int i=0; i<nodeList.getLength();i++)
    		{
    			myCellGroups.add(createCellGroup(nodeList.item(i).getChildNodes()));
    		}
    	}
    }
    
    protected List<ObjectRelation> createObjectRelations()
    {

        // Relations are read from every ObjectRelation element and appended to the existing list,
        // so a second call adds the same relations again.
        NodeList relsNodeList = myDocument.getElementsByTagName("ObjectRelation");
        if(relsNodeList.getLength() != 0)
        {
            for(int i = 0; i < relsNodeList.getLength(); i++)
            {
                myRelations.add
                (
                    createObjectRelation(relsNodeList.item(i).getChildNodes())
                );
            }
        }

        //Link cells and cellgroups
        createCellGroupRelations();
        //Link cells and units
        createCellUnitRelations();
        //Link cells and subunits
        createCellSubUnitRelations();
        //Link units to other units and to cell groups
        createUnitUnitRelations();
        
        // The returned list is the live field, already stripped of the relations that were handed
        // to the manager as pending.
        return myRelations;
    }
    
    
    protected Cabinet getCabinet()
    {
    	// Null before createSite has run, or when the document has no Cabinet element.
    	return myCabinet;
    }

    /**
     * Iterates the units of the cabinet, or nothing when the document had no Cabinet element.
     */
    private Iterator getCabinetUnitIterator()
    {
    	return getCabinet() == null ? Collections.emptyList().iterator() : getCabinet().getUnits().iterator();
    }
 
    protected List createEACs()
    {
    	// The index is declared outside the loops so that after each loop it equals the number of
    	// elements found. For example, three EACInput elements leave i at 3, and zero means the
    	// tag was absent.
    	int i = 0;
    	NodeList eacsNodeList = myDocument.getElementsByTagName("EACInput");                               
    	
    	for(i=0; i<eacsNodeList.getLength(); i++)
    	{
    		// createEACInput returns null for an element with no child nodes, and that null is
    		// added to the list without a check.
    		myEACs.add(createEACInput(eacsNodeList.item(i).getChildNodes()));
    	}  
    	if(i == 0)
    	{
    		myLogger.debug("No input EAC information found!");
    	}
    	
    	eacsNodeList = myDocument.getElementsByTagName("EACOutput");

    	for(i=0; i<eacsNodeList.getLength(); i++)
    	{
    		myEACs.add(createEACOutput(eacsNodeList.item(i).getChildNodes()));
    	}    	
    	if(i == 0)
    	{
    		myLogger.debug("No output EAC information found!");
    	}
    	
    	// Repeated calls append the same EACs again, because the list is never cleared.
    	return myEACs;
    }
    
    
    protected List<Cell> createCells()
    {
    	// Every Cell element anywhere in the document is appended, and the list is not cleared
    	// first, so calling this twice duplicates the cells.
    	NodeList cellsNodeList = myDocument.getElementsByTagName("Cell");

    	if(cellsNodeList.getLength() != 0)
    	{
    		for(int i = 0; i<cellsNodeList.getLength();i++)
    		{
    			myCells.add(createCell(cellsNodeList.item(i).getChildNodes()));
    		}    		
    	}
    	return myCells;
    }

    protected SiteImpl createSite()
    {		
        // createSubUnits must run before createUnits, because createUnit attaches subunits from
        // mySubUnits by parent unit id. The returned ArrayList is shallow-copied and the copy
        // replaces the field.
        mySubUnits = (ArrayList)((ArrayList)createSubUnits()).clone();
        // createUnits also builds and attaches the links. Its list is copied, and createCabinet
        // then removes the units it places from this copy, leaving getRemainingUnits with the
        // unplaced ones.
        myUnits = (ArrayList)((ArrayList)createUnits()).clone();

    	// Runs after the units exist, because the cabinet claims units by cabinet id and site id.
    	// It also has to come before the site is built, so that createSite(NodeList) can link the
    	// cabinet to it.
    	myCabinet = createCabinet();

    	NodeList sitesNodeList = myDocument.getElementsByTagName("BS");


    	// Only the first BS element is used. With none, mySite keeps its earlier value, which is
    	// null on a fresh factory, and that value is what gets returned.
    	if(sitesNodeList.getLength() != 0)
    	{
    		mySite = createSite(sitesNodeList.item(0).getChildNodes());
    	}

    	// The cast holds because mySite is only ever assigned a SiteImpl, and a null mySite is
    	// returned as null.
    	return (SiteImpl)mySite;
    }
    
    protected BTSConfigObject createChangedObject(int intConfigObjectId, int intConfigObjectType)
    {
    	// The type codes selected here match the ones createObjectRelation assigns: 5 for Cell, 10
    	// for Unit, 14 for Subunit and 3 for the BS element. Codes 4, 13, 11 and 12 select
    	// Cabinet, Link, EACInput and EACOutput. Any other code, or an id that is not found,
    	// returns null. Every lookup rewrites myDocument (see getChangedObjectParameters), so one
    	// factory serves a single changed-object lookup well.
    	NodeList nodeList = null;
    	if(intConfigObjectType == 5)
    	{
    		nodeList = getChangedObjectParameters("Cell", intConfigObjectId);
    		if(nodeList != null)
    		{
    			return createCell(nodeList);
    		}
    	}
    	else if(intConfigObjectType == 4)
    	{
    		nodeList = getChangedObjectParameters("Cabinet", intConfigObjectId);
    		if(nodeList != null)
    		{
    			// Building a cabinet here also moves matching units out of myUnits and into the
    			// new cabinet, just as in the full build, but myCabinet keeps pointing at the old
    			// cabinet.
    			return createCabinet(nodeList);
    		}
    	}
    	else if(intConfigObjectType == 10)
    	{	
    		nodeList = getChangedObjectParameters("Unit", intConfigObjectId);
    		if(nodeList != null)
    		{
    			// The unit only receives subunits already in mySubUnits. On a factory that never
    			// ran createSite, that list is empty.
    			return createUnit(nodeList);
    		}
    	}
    	else if(intConfigObjectType == 13)
    	{	
    		nodeList = getChangedObjectParameters("Link", intConfigObjectId);
    		if(nodeList != null)
    		{
    			// Links built here are not attached to any unit, because that matching only
    			// happens inside createUnits.
    			return createLink(nodeList);
    		}
    	}
    	else if(intConfigObjectType == 3)
    	{	
    		nodeList = getChangedObjectParameters("BS", intConfigObjectId);    		
    		if(nodeList != null)
    		{
    			// Goes through the persistent overload, so the site is built with the manager and
    			// is linked to myCabinet if an earlier createSite stored one.
    			return createSite(nodeList);
    		}    		
    	}    	
    	else if(intConfigObjectType == 14)
    	{
    		nodeList = getChangedObjectParameters("Subunit", intConfigObjectId);
    		if(nodeList != null)
    		{
    			return createSubUnit(nodeList);
    		}
    	}
    	else if(intConfigObjectType == 11)
    	{
    		nodeList = getChangedObjectParameters("EACInput", intConfigObjectId);
    		if(nodeList != null)
    		{
    			// An EACInput element with no child nodes gives null, which is returned just like
    			// the not-found case.
    			return createEACInput(nodeList);
    		}
    	}
    	else if(intConfigObjectType == 12)
    	{
    		nodeList = getChangedObjectParameters("EACOutput", intConfigObjectId);
    		if(nodeList != null)
    		{
    			return createEACOutput(nodeList);
    		}
    	} 
    	return null;
    }
    
    protected List<Link> createLinks()
    {
    	// Appends one link for every Link element in the document. createUnits already calls this,
    	// so calling it again separately adds duplicates to myLinks.
    	NodeList linksNodeList = myDocument.getElementsByTagName("Link");

    	if(linksNodeList.getLength() != 0)
    	{
    		for(int i=0; i<linksNodeList.getLength();i++)
    		{
    			myLinks.add(createLink(linksNodeList.item(i).getChildNodes()));	
    		}
    	}	
    	return myLinks;
    }
    
    protected SiteImpl createSite(NodeList nodeList)
    {
        // The default overload builds a site bound to the manager.
        return createSite(nodeList, true);
    }
    
    protected SiteImpl createSite(NodeList nodeList, boolean persistent)
    {
    	  // flag, strErrMessage and intCounter collect the names of unknown child elements that
    	  // had no value, so that one trace message can report them after the loop.
    	  boolean flag = false;
          String strErrMessage = "";
          int intCounter = 0;

          // A non-persistent site gets a null manager, but the RAT type is still read from this
          // factory's manager, so that manager must be non-null either way.
          SiteImpl siteImpl = new SiteImpl(persistent?myBTSConfigurationManager:null);
      	  siteImpl.doSetRatType(myBTSConfigurationManager.getRatType());

          Hashtable attributes = new Hashtable(10);

          // Each recognised child removes its name from this list, so whatever remains after the
          // loop is reported as missing. Because each name is listed once, a repeated child
          // changes nothing further.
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

          for(int j = 0; j<nodeList.getLength(); j++)
          {
              Node node = nodeList.item(j);
              String nodeValue = null;
              String nodeName = node.getNodeName();
              // The value is the first child's node value: the text for an element that starts
              // with text, and null for an empty element or one whose first child is an element.
              // normalize() in the constructor has merged adjacent text nodes, and whitespace is
              // not trimmed.
              if(node.hasChildNodes())
              {
                  nodeValue = node.getFirstChild().getNodeValue();
              }
              // Child names are matched exactly and case-sensitively. Each branch checks for a
              // null value, so an empty element counts as present but sets nothing.
              if(nodeName.equals("_id"))
              {
                  expectedNodes.removeElement("_id");
                  if(nodeValue != null)
                  {
                	  // A non-numeric or space-padded id such as " 5" makes Integer.parseInt throw
                	  // NumberFormatException, which nothing in this method catches, so the whole
                	  // site build fails.
                	  siteImpl.doSetId(Integer.parseInt(nodeValue));
                  }
              } 		
              else if(nodeName.equals("_hostAddress"))
              {
                  expectedNodes.removeElement("_hostAddress");
                  if(nodeValue != null)
                  {
                	  siteImpl.doSetHostAddress(nodeValue);
                  }
              }
              else if(nodeName.equals("_hostId"))
              {
                  expectedNodes.removeElement("_hostId");
                  if(nodeValue != null)
                  {
                	  siteImpl.doSetHostId(Integer.parseInt(nodeValue));
                  }
              }
              else if(nodeName.equals("_networkType"))
              {
                  expectedNodes.removeElement("_networkType");
                  if(nodeValue != null)
                  {
                	  siteImpl.doSetNetworkType(nodeValue);
                  }
              }
              else if(nodeName.equals("_siteName"))
              {
                  expectedNodes.removeElement("_siteName");
                  if(nodeValue != null)
                  {
                	  siteImpl.doSetName(nodeValue);
                  }
              }
              else if(nodeName.equals("_bsAddress"))
              {
                  expectedNodes.removeElement("_bsAddress");
                  if(nodeValue != null)
                  {
                	  siteImpl.doSetAddress(nodeValue);
                  }
              }
              else if(nodeName.equals("_operationalStatus"))
              {
                  expectedNodes.removeElement("_operationalStatus");
                  if(nodeValue != null)
                  {
                	  // The status words are matched case-insensitively and turned into the
                	  // numeric codes the setter takes. An unmatched word leaves the state as it
                	  // was and is only logged at debug level.
                	  if(nodeValue.equalsIgnoreCase("initializing"))
                      {
                          siteImpl.doSetOperationalState(36);
                      }
                	  else if(nodeValue.equalsIgnoreCase("NotCommissioned"))
                      {
                          siteImpl.doSetOperationalState(37);
                      } 
                      else if(nodeValue.equalsIgnoreCase("Commissioned"))
                      {
                          siteImpl.doSetOperationalState(38);
                      } 
                      else if(nodeValue.equalsIgnoreCase("Configured"))
                      {
                          siteImpl.doSetOperationalState(39);
                      } 
                      else if(nodeValue.equalsIgnoreCase("IntegratedToRAN"))
                      {
                          siteImpl.doSetOperationalState(40);
                      } 
                      else if(nodeValue.equalsIgnoreCase("OnAir"))
                      {
                          siteImpl.doSetOperationalState(41);
                      } 
                      else if(nodeValue.equalsIgnoreCase("TestDedicated"))
                      {
                          siteImpl.doSetOperationalState(42);
                      } 
                      else if(nodeValue.equalsIgnoreCase("Integrated"))
                      {
                          siteImpl.doSetOperationalState(65);
                      } 
                      else if(nodeValue.equalsIgnoreCase("Operational"))
                      {
                          siteImpl.doSetOperationalState(66);
                      } 
                      
                      else
                      {
                          myLogger.debug("Warning: node " + nodeName + " in Site id " + siteImpl.getId() +
                                          " has unrecognized value " + nodeValue);
                      }
                  }
              }
              else if(nodeName.equals("_blockingState"))
              {
                  expectedNodes.removeElement("_blockingState");
                  if(nodeValue != null)
                  {
                	  // The blocked, unblocked and deferredBlock words map to 55, 57 and 62 here
                	  // and in the cell, subunit and unit parsers, so a change here should be
                	  // mirrored there.
                	  if(nodeValue.equalsIgnoreCase("blocked"))
                      {
                          siteImpl.doSetBlockingState(55);
                      } 
                      else if(nodeValue.equalsIgnoreCase("unblocked"))
                      {
                          siteImpl.doSetBlockingState(57);
                      } 
                      else if(nodeValue.equalsIgnoreCase("deferredBlock"))
                      {
                          siteImpl.doSetBlockingState(62);                    
                      } 
                      else
                      {
                          myLogger.debug("Warning: node " + nodeName + " in Site id " + siteImpl.getId() + " has unrecognized value " + nodeValue);                    
                      }
                  }    			 
              }
              else if(nodeName.equals("_activeClockUnit"))
              {
                  // The numeric fields _activeClockUnit, _OMMaster, _TComMaster,
                  // _mainsPowerAlarmId and _numberOfLines are all parsed with Integer.parseInt, so
                  // a bad value fails the whole site build just as a bad _id does.
                  expectedNodes.removeElement("_activeClockUnit");
                  if(nodeValue != null)
                  {
                	  siteImpl.doSetActiveClockUnit(Integer.parseInt(nodeValue));
                  }              
              }        
              else if(nodeName.equals("_OMMaster"))
              {
                  expectedNodes.removeElement("_OMMaster");
                  if(nodeValue != null)
                  {
                	  siteImpl.doSetOMMaster(Integer.parseInt(nodeValue));
                  }
              }        
              else if(nodeName.equals("btsType"))
              {
                  expectedNodes.removeElement("btsType");
                  if(nodeValue != null)
                  {
                	  siteImpl.doSetBtsType(String.valueOf(nodeValue));
                  }              
              }
              else if(nodeName.equals("_TComMaster"))
              {
                  expectedNodes.removeElement("_TComMaster");
                  if(nodeValue != null)
                  {
                	  siteImpl.doSetTComMaster(Integer.parseInt(nodeValue));
                  }
              }                     
              else if(nodeName.equals("_authenticationServer"))
              {
                  expectedNodes.removeElement("_authenticationServer");
                  if(nodeValue != null)
                  {
                	  siteImpl.doSetAuthenticationServer(nodeValue);
                  }
              }        
              else if(nodeName.equals("_doorSwitchInUse"))
              {
                  expectedNodes.removeElement("_doorSwitchInUse");
                  if(nodeValue != null)
                  {
                	  // Only "0" and "1" are accepted as numbers. Anything else is logged and
                	  // stored as -1, so a value of true, for example, gives -1.
                	  if(nodeValue.equalsIgnoreCase(FALSE) || nodeValue.equalsIgnoreCase(TRUE))
                      {
                	  	  siteImpl.doSetDoorSwitchInUse(Integer.parseInt(nodeValue));
                      }
                      else
                      {
                          myLogger.debug("Warning: node " + nodeName + " in Site id " + siteImpl.getId() +
                                          " has unrecognized value " + nodeValue);
                          siteImpl.doSetDoorSwitchInUse(-1);
                      }
                  }
              }
              else if(nodeName.equals("_mainsPowerAlarmId"))
              {
                  expectedNodes.removeElement("_mainsPowerAlarmId");
                  if(nodeValue != null)
                  {
                	  siteImpl.doSetMainsPowerAlarmId(Integer.parseInt(nodeValue));
                  }              
              }
              else if(nodeName.equals("_NTPAddress"))
              {
                  expectedNodes.removeElement("_NTPAddress");
                  if(nodeValue != null)
                  {
                	  siteImpl.doSetNTPAddress(nodeValue);
                  }	
              }
              else if(nodeName.equals("_numberOfLines"))
              {
                  expectedNodes.removeElement("_numberOfLines");
                  if(nodeValue != null)
                  {
                	  siteImpl.doSetNumberOfLines(Integer.parseInt(nodeValue));
                  }              
              }
              else if(nodeName.equals("_timeZone"))
              {
                  expectedNodes.removeElement("_timeZone");
                  if(nodeValue != null)
                  {
                	  // Parsed as a float, so fractional offsets such as "5.5" give 5.5f. The
                	  // Simferopol and Kaliningrad branches below read this offset, so it only
                	  // reaches them if _timeZone comes before _timeZoneLocation among the site's
                	  // children.
                	  siteImpl.doSetTimeZoneOffset(Float.parseFloat(node.getFirstChild().getNodeValue()));
                  }
              }		
              else if(nodeName.equals("_timeZoneLocation"))
              {
                  expectedNodes.removeElement("_timeZoneLocation");
                  if(nodeValue == null)
                  {
                	  // An empty location element counts as present. The failure is therefore
                	  // signalled here, to the listener when the manager has one, rather than in
                	  // the missing-node loop after parsing.
                	  TimeZoneChangeListener timeListener = myBTSConfigurationManager.getTimeListener();
                      if (timeListener != null) {
                      	timeListener.timeZoneResolveFailed();
                      }
                      myLogger.error("_timeZoneLocation has no value.");
                  } 
                  else 
                  {                                  		
                      boolean blnFound = false;
                      String timeZoneId = node.getFirstChild().getNodeValue();
                      try 
                      {                                                   
                          // The id is checked against the JDK's list of ids because
                          // TimeZone.getTimeZone falls back to GMT for an unknown id instead of
                          // failing.
                          String[] timeZones = TimeZone.getAvailableIDs();

                          for(int i = 0; i < timeZones.length; i++) 
                          {
                              String someTimeZoneId = timeZones[i];
                              // The comparison is exact and case-sensitive, so an id that differs
                              // only in letter case is not found.
                              if(timeZoneId.equals(someTimeZoneId)) 
                              {
                                  blnFound = true;
                                  break;
                              }
                          }
                      } 
                      catch(Exception e) 
                      {
                    	  // A failure while listing ids is reported to the listener and logged.
                    	  // blnFound then stays false, so the not-recognised branch below reports
                    	  // it to the listener a second time.
                    	  TimeZoneChangeListener timeListener = myBTSConfigurationManager.getTimeListener();
                          if (timeListener != null) {
                          	timeListener.timeZoneResolveFailed();
                          }
                          myLogger.error("Error in parsing time zone.");
                      }

                      if(blnFound) 
                      {
                          TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
                          // JRE time zone workaround for Europe/Simferopol and Europe/Kaliningrad
                          if ("Europe/Simferopol".equals(timeZoneId)) {
                        	  timeZone = JreBugFixer.getSimferopplTimeZone(siteImpl.getTimeZoneOffset());
                          }
                          if ("Europe/Kaliningrad".equals(timeZoneId)) {
                        	  timeZone = JreBugFixer.getKaliningradTimeZone(siteImpl.getTimeZoneOffset());
                          }
                          siteImpl.doSetTimeZone(timeZone);
                          
                          // The zone is also passed through a static call on
                          // PerformanceDataBuilder, so building any site, including a
                          // non-persistent one, updates the zone there.
                          PerformanceDataBuilder.setTimeZone(timeZone);
                      } 
                      else 
                      {
                    	  TimeZoneChangeListener timeListener = myBTSConfigurationManager.getTimeListener();
                          if (timeListener != null) {
                          	timeListener.timeZoneResolveFailed();
                          }
                          myLogger.error("Warning: TimeZone <" + timeZoneId + "> not recognised.");
                      }
                  }
              }
              else if(nodeName.equals("_mibbuType"))
              {
                  expectedNodes.removeElement("_mibbuType");
                  if(nodeValue != null)
                  {
                	  // Battery type words are matched case-insensitively. An unrecognised value
                	  // leaves the type unset and is only logged.
                	  if(nodeValue.equalsIgnoreCase("NotEquipped"))
                      {
                          siteImpl.doSetMibbuType(61);
                      }
                      else if(nodeValue.equalsIgnoreCase("56Ah"))
                      {
                          siteImpl.doSetMibbuType(59);
                      }
                      else if(nodeValue.equalsIgnoreCase("90Ah"))
                      {
                          siteImpl.doSetMibbuType(60);
                      }
                      else
                      {
                          myLogger.debug("Warning: node " + nodeName + " in Site id " + siteImpl.getId() +
                                          " has unrecognized value " + nodeValue);
                      }
                  }
              } 
              else if(nodeName.equals("_swUpdateSource"))
              {
                  expectedNodes.removeElement("_swUpdateSource");
                  if(nodeValue != null)
                  {
                	  // Five source words map to the codes 72 to 76. Anything else leaves the
                	  // source unset and is logged at debug level.
                	  if(nodeValue.equalsIgnoreCase("btsMgr"))
                      {
                          siteImpl.doSetSwUpdateSource(74);
                      }
                	  else if(nodeValue.equalsIgnoreCase("internal"))
                      {
                          siteImpl.doSetSwUpdateSource(73);
                      }
                	  else if(nodeValue.equalsIgnoreCase("none"))
                      {
                          siteImpl.doSetSwUpdateSource(72);
                      }
                	  else if(nodeValue.equalsIgnoreCase("netAct"))
                      {
                          siteImpl.doSetSwUpdateSource(75);
                      } 
                	  else if(nodeValue.equalsIgnoreCase("swUpdateFailed"))
                      {
                          siteImpl.doSetSwUpdateSource(76);
                      } 
                      else
                      {
                          myLogger.debug("Warning: node " + nodeName + " in Site id " + siteImpl.getId() +
                                          " has unrecognized value " + nodeValue);
                      }
                  }  
              }        
              else if(nodeName.equals("_smokeAlarmInUse"))
              {
                  expectedNodes.removeElement("_smokeAlarmInUse");
                  if(nodeValue != null)
                  {
                	  // Accepts "0" and "1", and also the words notinuse and inuse in any letter
                	  // case. Any other value is logged and stored as -1, in the same way as the
                	  // door switch.
                	  if(nodeValue.equalsIgnoreCase(FALSE) || nodeValue.equalsIgnoreCase(TRUE))
                      {
                	  	  siteImpl.doSetSmokeAlarmInUse(Integer.parseInt(nodeValue));
                      }
                      else if("notinuse".equalsIgnoreCase(nodeValue))
                      {
                    	  siteImpl.doSetSmokeAlarmInUse(0);
                      }
                      else if("inuse".equalsIgnoreCase(nodeValue))
                      {
                    	  siteImpl.doSetSmokeAlarmInUse(1);
                      }
                      else
                      {
                          myLogger.debug("Warning: node " + nodeName + " in Site id " + siteImpl.getId() +
                                          " has unrecognized value " + nodeValue);
                          siteImpl.doSetSmokeAlarmInUse(-1);
                      }
                  }      		 
              }
              else if( !("#text".equals(nodeName)) && 
              			 !("#comment".equals(node.getNodeName())) )
              {
            	  // Any other element, apart from whitespace text and comment nodes, is kept as a
            	  // custom attribute. An empty one is stored as Coreasset_Unknown and counted: for
            	  // example, empty <a/> and <b/> give strErrMessage "a, b, " and intCounter 2,
            	  // which are logged as "nodes a, b, in Site id ...".
            	  if(nodeValue != null)
                  {
                      attributes.put(nodeName, nodeValue);
                  }
            	  else
            	  {
            		  attributes.put(nodeName, "Coreasset_Unknown");
            		  flag = true;
            		  strErrMessage += (nodeName + ", ");
            		  intCounter++;
            	  }
                
              }
          }	
          //Link cabinet to a site
          if(myCabinet != null)
          {
        	  // The cabinet is the one stored by createCabinet(), so a site built later through
        	  // createChangedObject also gets linked to it.
        	  siteImpl.doSetCabinet(myCabinet);
          }

          if(flag)
          {
            if(intCounter > 1)
              myLogger.trace("Warning: " + "nodes " + strErrMessage + "in Site id " +siteImpl.getId() +
                             " don't have any values.");
            else
              myLogger.trace("Warning: " + "node " + strErrMessage + "in Site id " + siteImpl.getId() +
                              " doesn't have any value.");
  		  }


          for(int i = 0; i < expectedNodes.size(); i++)
          {
        	  String someNodeName = (String)expectedNodes.elementAt(i);
        	  myLogger.trace("Warning: node " + someNodeName + " is missing in Site with id " + siteImpl.getId() + ".");
        	  // Every expected child that never appeared is traced. A missing _timeZoneLocation
        	  // also tells the time listener, giving the same signal as an empty or unrecognised
        	  // location.
        	  if(someNodeName.equalsIgnoreCase("_timeZoneLocation"))
        	  {
        		  TimeZoneChangeListener timeListener = myBTSConfigurationManager.getTimeListener();
                  if (timeListener != null) {
                  	timeListener.timeZoneResolveFailed();
                  }
        	  }
          }
          // The site receives a clone of the map, whereas the other parsers hand over their own
          // map directly.
          siteImpl.doSetCustomAttributes((Hashtable)attributes.clone());
          return siteImpl;
    }
    
    protected List<CellImpl> createCells(NodeList nodeList)
    {
        // Picks the direct children named Cell, in any letter case, and ignores all other
        // children. Unlike createCells(), the result is a new list and myCells is not touched.
        List<CellImpl> cells = new ArrayList<CellImpl>();
        for(int i = 0; i < nodeList.getLength(); i++)
        {
            Node node = nodeList.item(i);

            String nodeName = node.getNodeName();

            if(nodeName.equalsIgnoreCase("Cell"))
            {
                cells.add(createCell(node.getChildNodes()));
            }
        }

        return cells;
    }
    
    protected CellImpl createCell(NodeList nodeList)
    {
        boolean flag = false;
        String strErrMessage = "";
        int intCounter = 0;

        // Every cell is bound to the manager. Unlike sites, cells have no non-persistent variant.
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

        for(int j = 0; j<nodeList.getLength(); j++)
        {
            Node node = nodeList.item(j);

            String nodeName = node.getNodeName();
            String nodeValue = null;

            // The name is removed before the value is checked, so an empty element still counts as
            // present and is not reported as missing.
            expectedNodes.remove(nodeName);

            if(node.hasChildNodes())
            {
                nodeValue = node.getFirstChild().getNodeValue();
            }

            if(nodeName.equals("_id"))
            {
                if(nodeValue != null)
                {
                	// A non-numeric id throws NumberFormatException out of createCell, and through
                	// it out of createCells.
                	cellImpl.doSetCellId(Integer.parseInt(nodeValue));
                }
            }
            else if(nodeName.equals("_cellAvailability"))
            {
                if(nodeValue != null)
                {
                    // The third accepted value is "Shutting down", with a space. All three are
                    // compared case-insensitively, and any other text leaves the availability
                    // unset.
                    if(nodeValue.equalsIgnoreCase("active"))
                    {
                        cellImpl.doSetAvailability(46);
                    }
                    else if(nodeValue.equalsIgnoreCase("inactive"))
                    {
                        cellImpl.doSetAvailability(47);
                    }
                    else if(nodeValue.equalsIgnoreCase("Shutting down"))
                    {
                        cellImpl.doSetAvailability(48);
                    }
                    else
                    {
                        myLogger.debug("Warning: node " + nodeName + " in Cell id " + cellImpl.getCellId() +
                                        " has unrecognized value " + nodeValue);
                    }
                }
            }
            else if(nodeName.equals("_state"))
            {
                if(nodeValue != null)
                {
                    // Working, degraded, faulty and resetting map to 52, 53, 54 and 58, the same
                    // codes the subunit and unit parsers use.
                    if(nodeValue.equalsIgnoreCase("working"))
                    {
                    	cellImpl.doSetState(52);
                    }
                    else if(nodeValue.equalsIgnoreCase("degraded"))
                    {
                    	cellImpl.doSetState(53);
                    }
                    else if(nodeValue.equalsIgnoreCase("faulty"))
                    {
                    	cellImpl.doSetState(54);
                    }
                    else if(nodeValue.equalsIgnoreCase("resetting"))
                    {
                        cellImpl.doSetState(58);
                    }
                    else
                    {
                        myLogger.debug("Warning: node " + nodeName + " in Cell id " + cellImpl.getCellId() +
                                        " has unrecognized value " + nodeValue);
                    }
                }
            }
            else if(nodeName.equals("_blockingState"))
            {
                if(nodeValue != null)
                {
                    if(nodeValue.equalsIgnoreCase("unblocked"))
                    {
                    	cellImpl.doSetBlockingState(57);
                    }
                    else if(nodeValue.equalsIgnoreCase("blocked"))
                    {
                    	cellImpl.doSetBlockingState(55);
                    }
                    else if(nodeValue.equalsIgnoreCase("deferredBlock"))
                    {
                        cellImpl.doSetBlockingState(62);
                    }
                    else
                    {
                    	myLogger.debug("Warning: node " + nodeName + " in Cell id " + cellImpl.getCellId() +
                                        " has unrecognized value " + nodeValue);
                    }
                }
            }
            else if(nodeName.equals("_operationalState"))
            {
                if(nodeValue != null)
                {
                    // Enabled and disabled map to 27 and 28, as in the subunit parser. The unit
                    // parser accepts more words.
                    if(nodeValue.equalsIgnoreCase("enabled"))
                    {
                    	cellImpl.doSetOperationalState(27);
                    }
                    else if(nodeValue.equalsIgnoreCase("disabled"))
                    {
                    	cellImpl.doSetOperationalState(28);
                    }
                    else
                    {
                        myLogger.debug("Warning: node " + nodeName + " in Cell id " + cellImpl.getCellId() +
                                        " has unrecognized value " + nodeValue);
                    }
                }
            }
            else if(nodeName.equals("_concept"))
            {
                if(nodeValue != null)
                {
                	cellImpl.doSetConcept(nodeValue);
                }
            }
            else if(nodeName.equals("_globalCellId"))
            {
                if(nodeValue != null)
                {
                	cellImpl.doSetGlobalCellId(Integer.parseInt(nodeValue));
                }
            }
            else if(nodeName.equals("_intelligentShutdownTimeout"))
            {
                if(nodeValue != null)
                {
                	cellImpl.doSetIntelligentShutdownTimeout(Integer.parseInt(nodeValue));
                }
            }
            else if( nodeName.equals("Allowed.Carriers") )
            {
                try
                {
                    // Each child element with text contributes its trimmed text, while the
                    // whitespace text nodes between the children have no children of their own and
                    // are skipped. For <Allowed.Carriers><c>3</c><c> 7 </c></Allowed.Carriers>,
                    // the cell gets {3, 7}.
                    NodeList carriersList = node.getChildNodes();

                    List allowedCarriers = new ArrayList();

                    for(int i = 0; i < carriersList.getLength(); i++)
                    {
                        Node allowedCarrierNode = carriersList.item(i);
                        if(allowedCarrierNode != null &&
                           allowedCarrierNode.hasChildNodes())
                        {
                            allowedCarriers.add(allowedCarrierNode.getFirstChild().getNodeValue().trim());
                        }
                    }

                    // Numbers are parsed only after all texts are collected, so one bad entry ends
                    // the whole list in the catch below and leaves the cell's carriers unset.
                    int[] intCarriers = new int[allowedCarriers.size()];
                    for(int i = 0; i < allowedCarriers.size(); i++)
                    {
                        intCarriers[i] = Integer.parseInt((String)allowedCarriers.get(i));
                    }
                    cellImpl.doSetAllowedCarriers(intCarriers);
                }
                catch(Exception ex)
                {
                    myLogger.error("Error in parsing allowed carriers. " + ex.getMessage());
                }
            }
            else if( !("#text".equals(nodeName)) && 
                     !("#comment".equals(node.getNodeName())) )
            {
                if(nodeValue != null)
                {
                    attributes.put(nodeName, nodeValue);
                }
                else
                {
                    attributes.put(nodeName, "Coreasset_Unknown");
                    flag = true;
                    strErrMessage += (nodeName + ", ");
                    intCounter++;
                }
            }
        }
        
        if(flag)
        {
          if(intCounter > 1)
            myLogger.trace("Warning: " + "nodes " + strErrMessage + "in Cell with id number - " +cellImpl.getCellId() +
                           ", don't have any values");
          else
            myLogger.trace("Warning: " + "node " + strErrMessage + "in Cell with id number - " +cellImpl.getCellId() +
                           ", doesn't have any value");
        }

        // Missing expected children are traced one per name, after the empty-value warning.
        for(int i = 0; i < expectedNodes.size(); i++)
        {
          myLogger.trace("Warning: node " + expectedNodes.elementAt(i) + " in Cell id " + cellImpl.getCellId() + " is missing.");
        }

        cellImpl.doSetCustomAttributes(attributes);

        return cellImpl;
    }
    
    protected LinkImpl createLink(NodeList nodeList)
    {
        boolean flag = false;
        String strErrMessage = "";
        int intCounter = 0;

        // Links are always bound to the manager. A link is attached to units later, by
        // createUnits.
        LinkImpl linkImpl = new LinkImpl(myBTSConfigurationManager);
    	linkImpl.doSetRatType(myBTSConfigurationManager.getRatType());

        Hashtable attributes = new Hashtable(10);
        Vector expectedNodes = new Vector(10);        
        expectedNodes.addElement("_id");
        expectedNodes.addElement("_linkType");
        expectedNodes.addElement("_linkState");
        expectedNodes.addElement("_unitId");
        expectedNodes.addElement("LinkName");        

        for(int j = 0; j < nodeList.getLength(); j++)
        {
            Node node = nodeList.item(j);

            String nodeName = node.getNodeName();
            String nodeValue = null;

            // Removing the name up front means an empty element counts as present. LinkName is
            // matched case-sensitively, like the underscore names.
            expectedNodes.removeElement(nodeName);
            
            if(node.hasChildNodes())
            {
                nodeValue = node.getFirstChild().getNodeValue();
            }

            if(nodeName.equals("_id"))
            {
                if(nodeValue != null)
                {
                	linkImpl.doSetId(Integer.parseInt(nodeValue));
                }
            }
            else if(nodeName.equals("_linkType"))
            {
                if(nodeValue != null)
                {
                	// The link type text is stored exactly as read. createUnits compares it with
                	// "S1" and "X2" case-sensitively, so surrounding whitespace would stop that
                	// match.
                	linkImpl.setLinkType(nodeValue);
                }
            }
            else if(nodeName.equals("_linkState"))
            {
                if(nodeValue != null)
                {
                    // Only the words true and false, in any letter case, set the state. Any other
                    // value is logged and leaves the state unset.
                    if(nodeValue.equalsIgnoreCase("true"))
                    {
                    	linkImpl.setLinkState(true);
                    }
                    else if(nodeValue.equalsIgnoreCase("false"))
                    {
                    	linkImpl.setLinkState(false);
                    }
                    else
                    {
                    	myLogger.debug("Warning: Link with id number - " +linkImpl.getId() + " has unidentified link state: " + nodeValue);
                    }
                }
            }
            else if(nodeName.equals("LinkName"))
            {
                if(nodeValue != null)
                {
                	linkImpl.setLinkName(nodeValue);
                }
            }            
            else if(nodeName.equals("_unitId"))
            {
                if(nodeValue != null)
                {
                	// This unit id ties the link to a unit: createUnits adds the link to every
                	// unit whose id equals it.
                	linkImpl.setUnitId(Integer.parseInt(nodeValue));
                }
            }
            else if( !("#text".equals(nodeName)) && 
                     !("#comment".equals(node.getNodeName())) )
            {
                if(nodeValue != null)
                {
                    attributes.put(nodeName, nodeValue);
                }
                else
                {
                    attributes.put(nodeName, "Coreasset_Unknown");
                    flag = true;
                    strErrMessage += (nodeName + ", ");
                    intCounter++;
                }
            }            
        }
        if(flag)
        {
          if(intCounter > 1)
              myLogger.trace("Warning: " + "nodes " + strErrMessage + "in Link with id number - " +linkImpl.getId() +
                           ", don't have any values");
          else
              myLogger.trace("Warning: " + "node " + strErrMessage + "in Link with id number - " + linkImpl.getId() +
                           ", doesn't have any value");
        }

        for(int i = 0; i < expectedNodes.size(); i++)
        {
          myLogger.trace("Warning: node " + expectedNodes.elementAt(i) + " is missing in Link with id " + linkImpl.getId() +".");
        }
        linkImpl.doSetCustomAttributes(attributes);
        return linkImpl;
    }    
    
    protected EACInputImpl createEACInput(NodeList nodeList)
    {
    	// The object is constructed before the list is checked, and it is dropped (null is
    	// returned) when the element has no child nodes at all. An element holding only whitespace
    	// text still has a child, so it is parsed.
    	EACInputImpl eacInput = new EACInputImpl(myBTSConfigurationManager);
    	eacInput.doSetRatType(myBTSConfigurationManager.getRatType());

    	if(nodeList.getLength() != 0)
    	{
    		Hashtable attributes = new Hashtable(10);
            Vector expectedNodes = new Vector(10);      
            expectedNodes.addElement("_id");
            expectedNodes.addElement("_enabled");
            expectedNodes.addElement("_inputName");
            expectedNodes.addElement("_inputCurrentState");
            expectedNodes.addElement("_alarmSeverity");
            expectedNodes.addElement("_polarity");
            expectedNodes.addElement("_alarmId");
            
            for(int i = 0; i<nodeList.getLength(); i++)
            {
                Node node = nodeList.item(i);
                String nodeName = node.getNodeName();
                String nodeValue = null;
                
                // Names are removed before the branches run. _unitId is not in the expected list,
                // so it is handled but never reported as missing.
                expectedNodes.removeElement(nodeName);
                
                if(node.hasChildNodes())
                {
                    nodeValue = node.getFirstChild().getNodeValue();
                }
                
                if(nodeName.equals("_enabled"))
                {
                    if(nodeValue != null)
                    {
                        // Unlike the cell and unit parsers, EAC values are compared
                        // case-sensitively, so "Enabled" is logged as unrecognised.
                        if(nodeValue.equals("enabled"))
                        {
                            eacInput.setEnabledState(27);
                        }
                        else if(nodeValue.equals("disabled"))
                        {
                            eacInput.setEnabledState(28);
                        }
                        else
                        {
                            myLogger.debug("Warning: node " + nodeName + " in EACInput id " + eacInput.getId() +
                                              " has unrecognized value " + nodeValue);
                        }
                    }
                }
                else if(nodeName.equals("_unitId"))
                {
                    if(nodeValue != null)
                    {
                    	// Number errors are caught field by field here, so one bad number leaves
                    	// only that field unset and parsing continues. In the site, cell and unit
                    	// parsers such an error propagates instead.
                    	try
                        {
                    		eacInput.setUnitId(Integer.parseInt(nodeValue));
                        }
                    	catch(NumberFormatException nfe)
                        {
                    		myLogger.error("Unable to set " + nodeValue + " as unit Id.");
                        }
                    }
                }
                else if(nodeName.equals("_id"))
                {
                    if(nodeValue != null)
                    {
                        try
                        {
                        	eacInput.doSetId(Integer.parseInt(nodeValue));
                        }
                        catch(NumberFormatException nfe)
                        {
                            myLogger.error("Unable to set " + nodeValue + " as Id.");
                        }
                    }
                }                            
                else if(nodeName.equals("_inputName"))
                {
                    if(nodeValue != null)
                    {
                    	eacInput.setName(nodeValue);
                    }
                }
                else if(nodeName.equals("_inputCurrentState"))
                {
                    if(nodeValue != null)
                    {
                        // The words on and off map to 7 and 8, the same codes EAC outputs use.
                        if(nodeValue.equals("on"))
                        {
                            eacInput.setState(7);
                        }
                        else if(nodeValue.equals("off"))
                        {
                            eacInput.setState(8);
                        }
                        else
                        {
                            myLogger.debug("Warning: node " + nodeName + " in EACInput id " + eacInput.getId() +
                                              " has unrecognized value " + nodeValue);
                        }
                    }
                }
                else if(nodeName.equals("_alarmSeverity"))
                {                    
                    if(nodeValue != null)
                    {                        
                        // Six severity words map to fixed codes, and degraded and working use the
                        // same numbers, 53 and 52, as unit states. Case-sensitive, like the other
                        // EAC fields.
                        if(nodeValue.equals("degraded"))
                        {
                            eacInput.setFaultSeverity(53);
                        }
                        else if(nodeValue.equals("outOfOrder"))
                        {
                        	eacInput.setFaultSeverity(32);
                        }
                        else if(nodeValue.equals("info"))
                        {
                        	eacInput.setFaultSeverity(30);
                        }
                        else if(nodeValue.equals("test"))
                        {
                            eacInput.setFaultSeverity(29);
                        }
                        else if(nodeValue.equals("debug"))
                        {
                            eacInput.setFaultSeverity(31);
                        }
                        else if(nodeValue.equals("working"))
                        {
                            eacInput.setFaultSeverity(52);                       
                        } 

                        else
                        {
                            myLogger.debug("Warning: node " + nodeName + " in EACInput id " + eacInput.getId() +
                                            " has unrecognized value " + nodeValue);                    
                        }
                    }
                }
                else if(nodeName.equals("_polarity"))
                {
                    if(nodeValue != null)
                    {
                        // Only the exact texts on_ok and off_ok are accepted, as 25 and 26.
                        if(nodeValue.equals("on_ok"))
                        {
                            eacInput.setPolarity(25);
                        }
                        else if(nodeValue.equals("off_ok"))
                        {
                            eacInput.setPolarity(26);
                        }
                        else
                        {
                            myLogger.debug("Warning: node " + nodeName + " in EACInput id " + eacInput.getId() +
                                              " has unrecognized value " + nodeValue);
                        }
                    }
                }
                else if(nodeName.equals("_alarmId"))
                {
                    if(nodeValue != null)
                    {
                    	try
                        {
                    		// _alarmId is stored as the input's line id, the same field _outputId
                    		// fills for outputs.
                    		eacInput.setLineId(Integer.parseInt(nodeValue));
                        }
                    	catch(NumberFormatException nfe)
                        {
                    		myLogger.error("Unable to set " + nodeValue + " as LineId.");
                        }                       
                    }
                }
                
                else if( !("#text".equals(nodeName)) && 
                         !("#comment".equals(node.getNodeName())) )
                {
                    if(nodeValue != null)
                    {
                        attributes.put(nodeName, nodeValue);
                    }
                    else
                    {
                        // An empty unknown child is stored as Coreasset_Unknown but, unlike in the
                        // site, cell and unit parsers, it is not collected for a warning.
                        attributes.put(nodeName, "Coreasset_Unknown");
                    }
                }                
            }
            
            for(int i = 0; i < expectedNodes.size(); i++)
            {
                myLogger.trace("Warning: node " + expectedNodes.elementAt(i) + " is missing in EACInput " + 
                                       "id " + eacInput.getId() + ".");
            }
            
            eacInput.doSetCustomAttributes(attributes);
    	}
    	else
    	{
    		 // The caller receives null, and createEACs adds it to myEACs without a check.
    		 myLogger.error("No information was found in an EAC input node!");
    		 eacInput = null;
    	}
    	return eacInput;
    }
    
    protected EACOutputImpl createEACOutput(NodeList nodeList)
    {
    	EACOutputImpl eacOutput = new EACOutputImpl(myBTSConfigurationManager);
    	eacOutput.doSetRatType(myBTSConfigurationManager.getRatType());
    	if(nodeList.getLength() != 0)
    	{
            Hashtable attributes = new Hashtable(10);
            Vector expectedNodes = new Vector(10);      
            expectedNodes.addElement("_id");           
            expectedNodes.addElement("_outputName");
            expectedNodes.addElement("_outputCurrentState");
            expectedNodes.addElement("_outputId");
            
            for(int i = 0; i<nodeList.getLength(); i++)
            {
                Node node = nodeList.item(i);
                String nodeName = node.getNodeName();
                String nodeValue = null;
                
                // _unitId is handled below but is not in the expected list, so its absence is not
                // reported.
                expectedNodes.removeElement(nodeName);
                
                if(node.hasChildNodes())
                {
                    nodeValue = node.getFirstChild().getNodeValue();
                }
                
                if(nodeName.equals("_id"))
                {
                    if(nodeValue != null)
                    {
                        try
                        {
                            eacOutput.doSetId(Integer.parseInt(nodeValue));
                        }
                        catch(NumberFormatException nfe)
                        {
                    		myLogger.error("Unable to set " + nodeValue + " as Id.");
                        }
                    }
                }                
                else if(nodeName.equals("_unitId"))
                {
                    if(nodeValue != null)
                    {
                        try
                        {
                               eacOutput.setUnitId(Integer.parseInt(nodeValue));
                        }
                        catch(NumberFormatException nfe)
                        {
                            myLogger.error("Unable to set " + nodeValue + " as Unit Id.");
                        }
                    }
                }
                else if(nodeName.equals("_outputName"))
                {
                    if(nodeValue != null)
                    {
                        eacOutput.setName(nodeValue);
                    }
                }
                else if(nodeName.equals("_outputCurrentState"))
                {
                    if(nodeValue != null)
                    {
                        if(nodeValue.equals("on"))
                        {
                            eacOutput.setState(7);

                        }
                        else if(nodeValue.equals("off"))
                        {
                            eacOutput.setState(8);
                        }
                        else
                        {
                            myLogger.debug("Warning: node " + nodeName + " in EACOutput id " + eacOutput.getId() +
                                              " has unrecognized value " + nodeValue);
                        }
                    }
                }
                else if(nodeName.equals("_outputId"))
                {
                    if(nodeValue != null)
                    {
                        try
                        {
                               // _outputId fills the line id, which _alarmId fills for inputs, and
                               // a bad number leaves it unset.
                               eacOutput.setLineId(Integer.parseInt(nodeValue));
                        }
                        catch(NumberFormatException nfe)
                        {
                            myLogger.error("Unable to set " + nodeValue + " as LineId.");
                        }
                    }
                }
                else if( !("#text".equals(nodeName)) && 
                         !("#comment".equals(node.getNodeName())) )
                {
                    if(nodeValue != null)
                    {
                        attributes.put(nodeName, nodeValue);
                    }
                    else
                    {
                        attributes.put(nodeName, "Coreasset_Unknown");
                    }
                }                
            }
            
            for(int i = 0; i < expectedNodes.size(); i++)
            {
                myLogger.trace("Warning: node " + expectedNodes.elementAt(i) + " is missing in " +
                                   "EACOutput with id " + eacOutput.getId() + ".");
            }
            
            eacOutput.doSetCustomAttributes(attributes);
    	}
    	else
    	{
    		myLogger.error("No information was found in an EAC output node!");
    		eacOutput = null;
    	}    	
    	
    	return eacOutput;
    }
    
    protected SubUnitImpl createSubUnit(NodeList nodeList)
    {
        boolean flag = false;
        String strErrMessage = "";
        int intCounter = 0;

        // Subunits are built before units during createSite, and each is later attached to the
        // unit whose id equals its parent unit id.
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
        
        for(int j = 0; j < nodeList.getLength(); j++)
        {
            Node node = nodeList.item(j);

            String nodeName = node.getNodeName();
            String nodeValue = null;

            expectedNodes.removeElement(nodeName);
            
            if(node.hasChildNodes())
            {
                nodeValue = node.getFirstChild().getNodeValue();
            }

            if(nodeName.equals("_id"))
            {
                if(nodeValue != null)
                {
                	subUnitImpl.doSetId(Integer.parseInt(nodeValue));
                }
            }
            else if(nodeName.equals("_unitId"))
            {
                if(nodeValue != null)
                {
                    // The parent unit id is the value createUnit compares with a unit's id when it
                    // attaches this subunit.
                    subUnitImpl.doSetParentUnitId(Integer.parseInt(nodeValue));
                }
            }
            else if(nodeName.equals("_subunitNumber"))
            {
                if(nodeValue != null)
                {
                	subUnitImpl.doSetNumber(Integer.parseInt(nodeValue));
                }
            }
            else if(nodeName.equals("_subunitName"))
            {
                if(nodeValue != null)
                {
                	subUnitImpl.setName(nodeValue);
                }
            }
            else if(nodeName.equals("_state"))
            {
                if(nodeValue != null)
                {
                    // The state words are matched case-insensitively to the same codes as cells
                    // and units, except that subunits do not accept Unknown.
                    if(nodeValue.equalsIgnoreCase("working"))
                    {
                    	subUnitImpl.doSetState(52);
                    }
                    else if(nodeValue.equalsIgnoreCase("degraded"))
                    {
                    	subUnitImpl.doSetState(53);
                    }
                    else if(nodeValue.equalsIgnoreCase("faulty"))
                    {
                    	subUnitImpl.doSetState(54);
                    }
                    else if(nodeValue.equalsIgnoreCase("resetting"))
                    {
                        subUnitImpl.doSetState(58);
                    }
                    else
                    {
                        myLogger.debug("Warning: node " + nodeName + " in SubUnit id " + subUnitImpl.getId() +
                                        " has unrecognized value " + nodeValue);
                    }
                }
            }
            else if(nodeName.equals("_blockingState"))
            {
                if(nodeValue != null)
                {
                	if(nodeValue.equalsIgnoreCase("blocked"))
                    {
                		subUnitImpl.doSetBlockingState(55);
                    }
                	else if(nodeValue.equalsIgnoreCase("unblocked"))
                    {
                		subUnitImpl.doSetBlockingState(57);
                    }
                	else if(nodeValue.equalsIgnoreCase("deferredBlock"))
                    {
                		subUnitImpl.doSetBlockingState(62);
                    }
                	else
                    {
                        myLogger.debug("Warning: node " + nodeName + " in SubUnit id " + subUnitImpl.getId() +
                                        " has unrecognized value " + nodeValue);
                    }
                }
            }
            else if(nodeName.equals("_operationalState"))
            {
                if(nodeValue != null)
                {
                    if(nodeValue.equalsIgnoreCase("enabled"))
                    {
                    	subUnitImpl.doSetOperationalState(27);
                    }
                    else if(nodeValue.equalsIgnoreCase("disabled"))
                    {
                    	subUnitImpl.doSetOperationalState(28);
                    }
                    else
                    {
                        myLogger.debug("Warning: node " + nodeName + " in SubUnit id " + subUnitImpl.getId() +
                                               " has unrecognized value " + nodeValue);
                    }
                }
            
            }
            else if (nodeName.equals("_supportedOperations"))
            {
                // Each child's node name, not its text, decides the operation: names starting with
                // _reset add code 44 and names starting with _block add 45, so <_resetSubunit/>
                // and <_block/> both count. Whitespace text children are named #text and reach the
                // warning branch.
                for (int i = 0; i < node.getChildNodes().getLength(); i++)
                {
                    String supportValue = node.getChildNodes().item(i).getNodeName();
                        if (supportValue.startsWith("_reset"))
                            subUnitImpl.doAddPermittedOperation(44);
                        else if (supportValue.startsWith("_block"))
                            subUnitImpl.doAddPermittedOperation(45);
                        else
                            myLogger.debug("Warning: node " + nodeName + " in SubUnit id " + subUnitImpl.getId() +
                                                " has unrecognized value " + supportValue);
                }
            }
            else if(!("#text".equals(nodeName)) &&
                    !("#comment".equals(node.getNodeName())) )
            {
                if(nodeValue != null)
                {
                    attributes.put(nodeName, nodeValue);
                }
                else
                {
                    attributes.put(nodeName, "Coreasset_Unknown");
                    flag = true;
                    strErrMessage += (nodeName + ", ");
                    intCounter++;
                }
            }
        }
        
        if(flag)
        {
          if(intCounter > 1)
            myLogger.trace("Warning: " + "nodes " + strErrMessage + "in SubUnit with id number - " + subUnitImpl.getId() +
                           ", don't have any values");
          else
            myLogger.trace("Warning: " + "node " + strErrMessage + "in SubUnit with id number - " + subUnitImpl.getId() +
                           ", doesn't have any value");
        }

        for(int i = 0; i < expectedNodes.size(); i++)
        {
          myLogger.trace("Warning: node " + expectedNodes.elementAt(i) + " is missing in SubUnit with id " + subUnitImpl.getId() +".");
        }

        subUnitImpl.doSetCustomAttributes(attributes);

        return subUnitImpl;
    }
    
    protected CellGroupImpl createCellGroup(NodeList nodeList)
    {
    	myLogger.debug("CellGroup creation in createCellGroup.");
      
        // The group starts with id -1 until an _id child sets both its id and its cell group id.
        // Relation matching later uses the cell group id.
        CellGroupImpl cellGroup = new CellGroupImpl(-1);
        cellGroup.doSetRatType(myBTSConfigurationManager.getRatType());
        Hashtable attributes = new Hashtable(10);

        // There is no expected-node list here, so a missing _id or CellGroupName goes unreported
        // and the group keeps id -1.
        for(int j = 0; j<nodeList.getLength(); j++)
        {
        	
        	Node node = nodeList.item(j);
        	String nodeName = node.getNodeName();
        	String nodeValue = null;

        	if(node.hasChildNodes())
        	{
        		nodeValue = node.getFirstChild().getNodeValue();
        	}

        	// Both id setters receive the same parsed number. A non-numeric _id throws out of
        	// createCellGroups.
        	if(nodeName.equals("_id"))
        	{
        		if(nodeValue != null)
        		{
        			myLogger.debug("CellGroup id is '" + nodeValue + "'");
        			cellGroup.doSetId(Integer.parseInt(nodeValue));
                    cellGroup.doSetCellGroupId(Integer.parseInt(nodeValue));
        		}
        	}            
        	else if(nodeName.equals("CellGroupName"))
        	{
        		if(nodeValue != null)
        		{
        			myLogger.debug("CellGroup name is '" + nodeValue + "'");
                    cellGroup.doSetName(nodeValue);
        		}
        	}                        
        	else if(!("#text".equals(node.getNodeName())) && !("#comment".equals(node.getNodeName())))
        	{
                // Unknown children are kept as attributes, and empty ones are marked
                // Coreasset_Unknown without any warning.
                if(nodeValue != null)
                {
                    attributes.put(nodeName, nodeValue);
                }
                else
                {
                    attributes.put(nodeName, "Coreasset_Unknown");
                }
        	}
        }
        // Relations are set at another method

        cellGroup.doSetCustomAttributes(attributes);

        return cellGroup;
    }
    
    protected UnitImpl createUnit(NodeList nodeList)
    {
        boolean flag = false;
        String strErrMessage = "";
        int intCounter = 0;

        UnitImpl unitImpl = new UnitImpl(myBTSConfigurationManager);
    	unitImpl.doSetRatType(myBTSConfigurationManager.getRatType());

        Hashtable  attributes = new Hashtable(10);
        // Twenty-two names are expected. _ledColour, FRInputVoltage and any custom child are
        // optional and are never reported as missing.
        Vector  expectedNodes = new Vector(20);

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

		for(int j = 0; j<nodeList.getLength(); j++) 
		{
			Node node = nodeList.item(j);

			String nodeName = node.getNodeName();
			String nodeValue = null;

			expectedNodes.removeElement(nodeName);
            
			if(node.hasChildNodes()) 
			{
				nodeValue = node.getFirstChild().getNodeValue();
			}

			if(nodeName.equals("_id")) 
			{
				if(nodeValue != null) 
				{
					unitImpl.doSetId(Integer.parseInt(nodeValue));
				}
			} 
			else if(nodeName.equals("_cabinetId")) 
			{
				if(nodeValue != null) 
				{
					// _cabinetId, together with _bsId, is what createCabinet compares to decide
					// whether the cabinet takes this unit.
					unitImpl.doSetCabinetId(Integer.parseInt(nodeValue));
				}
			} 			
			else if(nodeName.equals("_productCode"))
			{
				if(nodeValue != null) 
				{
					unitImpl.doSetProductCode(nodeValue);
				} 
				else 
				{
					// Text fields such as product code, unit type, variant, names, manufacturer,
					// serial number and hardware version get an empty string when their element is
					// empty, while numeric fields are left unset.
					unitImpl.doSetProductCode("");
				}
			} 
			else if(nodeName.equals("_bsId")) 
			{
				if(nodeValue != null) 
				{
					unitImpl.doSetSiteId(Integer.parseInt(nodeValue));
				}
			} 
			else if(nodeName.equals("_rack")) 
			{
				if(nodeValue != null) 
				{
					unitImpl.doSetRack(Integer.parseInt(nodeValue));
				}
			} 
			else if(nodeName.equals("_shelf")) 
			{
				if(nodeValue != null) 
				{
					unitImpl.doSetShelf(Integer.parseInt(nodeValue));
				}
			} 
			else if(nodeName.equals("_slot")) 
			{
				if(nodeValue != null) 
				{
					unitImpl.doSetSlot(Integer.parseInt(nodeValue));
				}
			}            
            else if(nodeName.equals("_unitType")) 
            {
                if(nodeValue != null) 
                {
                    unitImpl.doSetUnitType(nodeValue);
                } 
                else 
                {
                	unitImpl.doSetUnitType("");
                }
            } 
            else if(nodeName.equals("_unitNumber"))
            {
                if(nodeValue != null) 
                {
                    unitImpl.doSetNumber(Integer.parseInt(nodeValue));
                }
            }
            else if(nodeName.equals("_variant")) 
            {
				if(nodeValue != null) 
				{
					unitImpl.doSetVariant(nodeValue);
				} 
				else
				{
					unitImpl.doSetVariant("");
				}
			} 
			else if(nodeName.equals("_unitName")) 
			{
				if(nodeValue != null) 
				{
					unitImpl.doSetUnitName(nodeValue);
				} 
				else 
				{
					unitImpl.doSetUnitName("");
				}
			} 
			else if(nodeName.equals("_distName")) 
			{
				if(nodeValue != null) 
				{
					unitImpl.doSetDistName(nodeValue);
				} 
				else 
				{
					unitImpl.doSetDistName("");
				}
			} 
			else if(nodeName.equals("_manufacturer")) 
			{
				if(nodeValue != null) 
				{
					unitImpl.doSetManufacturer(nodeValue);
				} 
				else 
				{
					unitImpl.doSetManufacturer("");
				}
			}
			else if(nodeName.equals("_exist")) 
			{
				if(nodeValue != null) 
				{
					// Only the exact text "1" sets exist to true. Any other value, including
					// "true", sets false.
					if(nodeValue.equals(TRUE)) 
					{
						unitImpl.doSetExist(true);
					} 
					else 
					{
						unitImpl.doSetExist(false);
					}                    
				}
			}	
			else if(nodeName.equals("_serialNro"))
			{
				if(nodeValue != null) 
				{
					unitImpl.doSetSerialNro(nodeValue);
				} 
				else 
				{
					unitImpl.doSetSerialNro("");
				}
			}
			else if(nodeName.equals("_state")) 
			{
				if(nodeValue != null) 
				{
					if(nodeValue.equalsIgnoreCase("working")) 
					{
						unitImpl.doSetState(52);
					} 
					else if(nodeValue.equalsIgnoreCase("degraded")) 
					{
						unitImpl.doSetState(53);
					} 
					else if(nodeValue.equalsIgnoreCase("faulty")) 
					{
						unitImpl.doSetState(54);
					} 
					else if(nodeValue.equalsIgnoreCase("resetting")) 
					{
						unitImpl.doSetState(58);
					} 
					else if(nodeValue.equalsIgnoreCase("Unknown"))            
					{
						// Only units accept Unknown as a state. The cell and subunit parsers log
						// it as unrecognised.
						unitImpl.doSetState(59);
					} 
					else
					{
						myLogger.debug("Warning: node " + nodeName + " in Unit with id number - " +unitImpl.getId()
								+ " has unrecognized value " + nodeValue);
					}
				}
			}
			
			
			else if(nodeName.equals("_blockingState")) 
			{
				if(nodeValue != null) 
				{
					if(nodeValue.equalsIgnoreCase("blocked")) 
					{
						unitImpl.doSetBlockingState(55);
					} 
					else if(nodeValue.equalsIgnoreCase("unblocked")) 
					{
						unitImpl.doSetBlockingState(57);
					} 
					else if(nodeValue.equalsIgnoreCase("deferredBlock"))
					{
						unitImpl.doSetBlockingState(62);
					} 
					else
					{
						myLogger.debug("Warning: node " + nodeName + " in Unit with id number - " + unitImpl.getId()
								+ " has unrecognized value "
								+ nodeValue);
					}
				}
			}

			else if(nodeName.equals("_operationalState")) 
			{
				if(nodeValue != null)
				{
					// Units also accept the lifecycle words as operational states, but map them to
					// their own codes 29 to 33 rather than the 37 to 41 the site parser uses for
					// the same words.
					if(nodeValue.equalsIgnoreCase("enabled")) 
					{
						unitImpl.doSetOperationalState(27);
					} 
					else if(nodeValue.equalsIgnoreCase("disabled")) 
					{
						unitImpl.doSetOperationalState(28);
					} 
					else if(nodeValue.equalsIgnoreCase("commissioned"))
					{
						unitImpl.doSetOperationalState(29);
					} 
					else if(nodeValue.equalsIgnoreCase("notCommissioned"))
					{
						unitImpl.doSetOperationalState(30);
					} 
					else if(nodeValue.equalsIgnoreCase("configured")) 
					{
						unitImpl.doSetOperationalState(31);
					} 
					else if(nodeValue.equalsIgnoreCase("integratedtoRAN"))
					{
						unitImpl.doSetOperationalState(32);
					}
					else if(nodeValue.equalsIgnoreCase("onAir")) 
					{
						unitImpl.doSetOperationalState(33);
					} 
					else
					{
						myLogger.debug("Warning: node " + nodeName + " in Unit with id number - " + unitImpl.getId()
								+ " has unrecognized value " + nodeValue);
					}
				}
			}
			
			
			else if(nodeName.equals("_SWState"))
			{
				if(nodeValue != null) 
				{
					// The lifecycle words share the site's codes 36 to 41 and 66. Configuring,
					// Detected, NotDetected, Lost and Rejected add codes 67 to 71.
					if(nodeValue.equalsIgnoreCase("NotCommissioned")) 
					{
						unitImpl.doSetSWState(37);
					} 
					else if(nodeValue.equalsIgnoreCase("Commissioned")) 
					{
						unitImpl.doSetSWState(38);
					} 
					else if(nodeValue.equalsIgnoreCase("Configured")) 
					{
						unitImpl.doSetSWState(39);
					}
					else if(nodeValue.equalsIgnoreCase("IntegratedToRAN")) 
					{
						unitImpl.doSetSWState(40);
					} 
					else if(nodeValue.equalsIgnoreCase("OnAir")) 
					{
						unitImpl.doSetSWState(41);
					}
					else if(nodeValue.equalsIgnoreCase("Operational")) 
					{
						unitImpl.doSetSWState(66);
					}
					else if(nodeValue.equalsIgnoreCase("Configuring")) 
					{
						unitImpl.doSetSWState(67);
					}
					else if(nodeValue.equalsIgnoreCase("Initializing") || "Initialising".equalsIgnoreCase(nodeValue)) 
					{
						// Both spellings, Initializing and Initialising, map to the same code 36.
						unitImpl.doSetSWState(36);
					} 
					else if(nodeValue.equalsIgnoreCase("Detected")) 
					{
						unitImpl.doSetSWState(69);
					} 
					else if(nodeValue.equalsIgnoreCase("NotDetected")) 
					{
						unitImpl.doSetSWState(68);
					}
					else if(nodeValue.equalsIgnoreCase("Lost")) 
					{
						unitImpl.doSetSWState(70);
					}
					else if(nodeValue.equalsIgnoreCase("Rejected")) 
					{
						unitImpl.doSetSWState(71);
					}
					else
					{
						myLogger.debug("Warning: node " + nodeName + " in Unit with id number - " +unitImpl.getId()
								+ " has unrecognized value " + nodeValue);
					}
				}
			}
			else if(nodeName.equals("_HWversion")) 
			{
				if(nodeValue != null) 
				{
					unitImpl.doSetHWVersion(nodeValue);
				} 
				else 
				{
					unitImpl.doSetHWVersion("");
				}
			} 
			else if(nodeName.equals("_subrack")) 
			{
				if(nodeValue != null) 
				{
					unitImpl.doSetSubRack(Integer.parseInt(nodeValue));
				}
			}
			
			else if(nodeName.equals("_ledColour")) 
			{
				if(nodeValue != null) 
				{
					// The colour is compared case-sensitively against nine fixed names. Anything
					// else is stored as Coreasset_Unknown and logged.
					if(nodeValue.equals("green") || nodeValue.equals("red") || 
							nodeValue.equals("yellow") ||
							nodeValue.equals("blinkingGreen") || nodeValue.equals("blinkingRed") ||
							nodeValue.equals("blinkingYellow") || nodeValue.equals("redGreen") ||
							nodeValue.equals("yellowGreen") || nodeValue.equals("yellowRed") ) 
					{
						unitImpl.doSetLedColour(nodeValue);
					} 
					else 
					{
						unitImpl.doSetLedColour("Coreasset_Unknown");
						myLogger.debug("Warning: node "
								+ nodeName
								+ " in Unit with id number - "
								+ unitImpl.getId()
								+ " has unrecoqnized value "
								+ nodeValue
								+ ".");
					}
				}
			}
			
			else if(nodeName.equals("_commissioned"))
			{
				if(nodeValue != null) 
				{
					// Accepts true or false in any letter case as well as "1" and "0". Any other
					// value leaves the status unset and is only logged.
					if(nodeValue.equalsIgnoreCase("TRUE") || nodeValue.equalsIgnoreCase(TRUE)) 
					{
						unitImpl.doSetCommissionedStatus(true);
					} 
					else if(nodeValue.equalsIgnoreCase("FALSE") || nodeValue.equalsIgnoreCase(FALSE)) 
					{
						unitImpl.doSetCommissionedStatus(false);
					} 
					else 
					{	 
						myLogger.debug("Warning: node "
								+ nodeName
								+ " in Unit with id number - "
								+ unitImpl.getId()
								+ " has unrecoqnized value "
								+ nodeValue
								+ ".");
					}
				}
			} 
			else if(nodeName.equals("FRInputVoltage")) 
			{
				if(nodeValue != null)
				{
					// The voltage object takes the unit id at the moment this child is read. _id
					// must therefore come earlier among the unit's children, or the id carried is
					// whatever UnitImpl held before _id was set.
					unitImpl.doSetInputVoltage(new InputVoltage(unitImpl.getId(),Float.parseFloat(nodeValue)));
				}
			}
			else if(!("#text".equals(node.getNodeName())) && !("#comment".equals(node.getNodeName()))) 
			{
				if(nodeValue != null) 
				{
					attributes.put(nodeName, nodeValue);
				} 
				else 
				{
					attributes.put(nodeName, "Coreasset_Unknown");
					flag = true;
					strErrMessage += (nodeName + ", ");
					intCounter++;
				}
			}			
		}

        // Add subunits at this point (all have been already defined)
        if(this.mySubUnits.size() != 0)
        {
            for(int k = 0; k < this.mySubUnits.size(); k++)
            {
                SubUnitImpl subUnitImpl = (SubUnitImpl)this.mySubUnits.get(k);
            
                // The whole subunit list is scanned, so a unit can only collect subunits that were
                // created before it. A subunit whose parent id matches several units is added to
                // each of them.
                if(subUnitImpl.getParentUnitId() == unitImpl.getId())
                {
                    unitImpl.doAddSubUnit(subUnitImpl);
                }            
            }
        }

        if(flag)
        {
          if(intCounter > 1)
              myLogger.trace("Warning: " + "nodes " + strErrMessage + "in Unit with id number - " +unitImpl.getId()
                + ", don't have any values");
          else
              myLogger.trace("Warning: " + "node " + strErrMessage + "in Unit with id number - " +unitImpl.getId()
                + ", doesn't have any value");
        }

        // Missing expected children are traced one per name.
        for(int i = 0; i < expectedNodes.size(); i++)
        {
          myLogger.trace("Warning: node " + expectedNodes.elementAt(i) + " is missing in Unit with id " + unitImpl.getId() +".");
        }

        unitImpl.doSetCustomAttributes(attributes);

        return unitImpl;
    }

    /**
     * Returns the nodes of changed object
     */
    private NodeList getChangedObjectParameters(String strObjectType, int intConfigObjectId)
    {
    	// Keeps only the first element with the requested tag: the document's root is removed and
    	// that element is appended as the new root. From then on, every whole-document search on
    	// this factory sees only that subtree.
    	Node node = myDocument.getElementsByTagName(strObjectType).item(0);
    	myDocument.removeChild(myDocument.getDocumentElement());
    	myDocument.appendChild(node);
    	// _id elements are searched inside the kept element, including nested ones. The first
    	// whose text parses to the requested id wins, and its parent's children are returned, so a
    	// direct _id child returns the object element's own children. An _id text that is not a
    	// number throws NumberFormatException.
    	NodeList nodeList = myDocument.getElementsByTagName("_id");
    	for(int i=0; i<nodeList.getLength();i++)
    	{
    		if(nodeList.item(i).hasChildNodes() && 
    				intConfigObjectId == Integer.parseInt(nodeList.item(i).getFirstChild().getNodeValue()))
    		{
    			return nodeList.item(i).getParentNode().getChildNodes();  		
    		}
    	}
    	// Reached when no _id in the kept element matches. The document stays rewritten even so.
    	myLogger.debug("BTS object for information updating cannot be created!");
    	return null;
    }
   
    private List<SubUnit> createSubUnits()
    {
        // Appends to the existing mySubUnits and returns that same list. createSite then replaces
        // the field with a copy.
        NodeList subUnitsNodeList = myDocument.getElementsByTagName("Subunit");
        if(subUnitsNodeList.getLength() != 0)
        {
            for(int i = 0; i<subUnitsNodeList.getLength();i++)
            {	
                mySubUnits.add(createSubUnit(subUnitsNodeList.item(i).getChildNodes()));
            }
        }    	
        return mySubUnits;    	    	    	
    }
    
    private Cabinet createCabinet()
    {
    	NodeList cabinetsNodeList = myDocument.getElementsByTagName("Cabinet");
    	if(cabinetsNodeList.getLength() != 0)
    	{
    		// Only the first Cabinet element is used. Its unit claiming removes units from
    		// myUnits, so createUnits must have run first.
    		myCabinet = createCabinet(cabinetsNodeList.item(0).getChildNodes());
    	}
    	// Returns the field, which keeps any earlier cabinet when the document has no Cabinet
    	// element.
    	return myCabinet;    	
    }
    
    private CabinetImpl createCabinet(NodeList nodeList)
    {
        boolean flag = false;
        StringBuffer strErrMessage = new StringBuffer();
        int intCounter = 0;

        CabinetImpl cabinetImpl = new CabinetImpl(myBTSConfigurationManager);
    	cabinetImpl.doSetRatType(myBTSConfigurationManager.getRatType());

        Hashtable attributes = new Hashtable(10);        
        Vector expectedNodes = new Vector(10);

        expectedNodes.addElement("_id");
        expectedNodes.addElement("_cabinetType");
        expectedNodes.addElement("_productCode");
        expectedNodes.addElement("_bsId");
        expectedNodes.addElement("_serialNro");

        for(int j = 0; j<nodeList.getLength(); j++)
        {
            Node node = nodeList.item(j);
            String nodeName = node.getNodeName();
            String nodeValue = null;

            // The name is removed before the value is read, so an empty child still counts as
            // present.
            expectedNodes.removeElement(nodeName);
            
            if(node.hasChildNodes())
            {
                nodeValue = node.getFirstChild().getNodeValue();
            }

            if(nodeName.equals("_id"))

            {
                if(nodeValue != null)
                {
                	cabinetImpl.doSetId(Integer.parseInt(nodeValue));
                }
            } 
            else if (nodeName.equals("_cabinetType"))
            {
                if(nodeValue != null)
                {
                    cabinetImpl.doSetCabinetType(nodeValue);
                }
            }
            else if (nodeName.equals("_productCode"))
            {
                if(nodeValue != null)
                {
                    cabinetImpl.doSetProductCode(nodeValue);
                }
            } 
            else if(nodeName.equals("_bsId"))
              
            {
                if(nodeValue != null)
                {
                	cabinetImpl.doSetSiteId(Integer.parseInt(nodeValue));
                }
            }
            else if(nodeName.equals("_serialNro"))
            {
                if(nodeValue != null)
                {
                	cabinetImpl.doSetSerialNro(nodeValue);
                }
            }
            else if( !("#text".equals(nodeName)) && 
            		 !("#comment".equals(node.getNodeName())) )
            {
                if(nodeValue != null)
                {
                    attributes.put(nodeName, nodeValue);
                }
                else
                {
                    attributes.put(nodeName , "Coreasset_Unknown");
                    flag = true;
                    strErrMessage.append(nodeName + ", ");
                    intCounter++;
                }
               
            }
        }

		// Add units at this point (all have been already defined)
        if(myUnits.size() != 0)
        {
        	int units = myUnits.size();
            // Walks myUnits from the end, so removing a claimed unit only shifts entries that were
            // already visited. For example, with units [A, B, C] where A and C match, C is removed
            // at k=2, B is checked at k=1 and A is removed at k=0, and none are skipped.
            for(int k = units-1; k >=0; k--)
            {
                UnitImpl unitImpl = (UnitImpl)myUnits.get(k);
            
                // A unit joins only when both its cabinet id and its site id equal the cabinet's,
                // so the cabinet's _id and _bsId values decide which units it claims.
                if(unitImpl.getCabinetId() == cabinetImpl.getId() &&
                	unitImpl.doGetSiteId() == cabinetImpl.doGetSiteId())
                {
                    cabinetImpl.doAddUnit(unitImpl);
                    myUnits.remove(unitImpl);
                }            
            }
        }

        if(flag)
        {
          if(intCounter > 1)
            myLogger.trace("Warning: " + "nodes " + strErrMessage + "in Cabinet with id number - " + cabinetImpl.getId() +
                           ", don't have any values");
          else
            myLogger.trace("Warning: " + "node " + strErrMessage + "in Cabinet with id number - " + cabinetImpl.getId() +
                           ", doesn't have any value");
        }

        for(int i = 0; i < expectedNodes.size(); i++)
        {
          myLogger.trace("Warning: node " + expectedNodes.elementAt(i) + " is missing in Cabinet with id " + cabinetImpl.getId());
        }

        cabinetImpl.doSetCustomAttributes(attributes);

        return cabinetImpl;
    }
    
    private List<Unit> createUnits()
    {
    	// Units are built after subunits, so each one picks up its subunits from mySubUnits. Links
    	// are built and attached after the whole unit list exists.
    	NodeList unitsNodeList = myDocument.getElementsByTagName("Unit");  	
    	if(unitsNodeList.getLength() != 0)
    	{
    		for(int i = 0; i<unitsNodeList.getLength();i++)
    		{
    			
    			myUnits.add(createUnit(unitsNodeList.item(i).getChildNodes()));	
    			
    		}

    	}    	

    	// createLinks appends to myLinks and returns that same list, so this assignment keeps the
    	// same object.
    	myLinks = createLinks();
    	//Associate created links to units
    	for(int j = 0; j < myUnits.size(); j++)
    	{
    		UnitImpl unit = (UnitImpl)myUnits.get(j);
    		for(int k = 0; k < myLinks.size(); k++)
    		{
    			LinkImpl link = (LinkImpl)myLinks.get(k);
    			if(unit.getId() == link.getUnitId())
    			{
    				unit.doAddLink(link);
    			}
    			// Besides links whose unit id matches, every link of type S1 or X2 is also added
    			// to each unit whose type is exactly CORE_FSM, whatever unit id the link carries.
    			if( ("S1".equals(link.getLinkType()) ||
    					"X2".equals(link.getLinkType())) &&
    					"CORE_FSM".equals(unit.getUnitType()) )
    			{
    				unit.doAddLink(link);
    			}
    		}
    	}
    	return myUnits;    	    
    }
    
    private void createCellSubUnitRelations()
    {
    	// First pass: for each subunit of a cabinet unit, records the cell id of every relation
    	// from a cell to a subunit (from type 5, to type 14, relation type 2) that targets that
    	// subunit. The cell's existence is not checked in this pass.
    	Iterator unitIterator = getCabinetUnitIterator();
    	while(unitIterator.hasNext())
    	{
    		UnitImpl unitImpl = (UnitImpl) unitIterator.next();
    		Iterator subUnitIterator = unitImpl.getSubUnits().iterator();
    		while(subUnitIterator.hasNext())
    		{
    			SubUnitImpl subUnitImpl = (SubUnitImpl) subUnitIterator.next();
    			// Handle relations
    			Iterator i = myRelations.iterator();
    			while(i.hasNext())
    			{
    				ObjectRelationImpl relImpl = (ObjectRelationImpl)i.next();
    				if(relImpl.getFromType() == 5 && 
    						relImpl.getToType() == 14 && 
    						relImpl.getType() == 2 && 
    						relImpl.getToId() == subUnitImpl.getId())
    				{
    					subUnitImpl.doAddRelationCellId(relImpl.getFromId());
    				}
    			}
    		}
    	}
    	
		// Second pass: covers every such relation, whether or not its subunit is in the cabinet,
		// and records the subunit id on each cell that carries the relation's cell id. A relation
		// whose cell is not in myCells is handed to the manager as pending and removed.
		Iterator i = myRelations.iterator();
		while(i.hasNext())
		{
			ObjectRelationImpl relImpl = (ObjectRelationImpl)i.next();
			if(relImpl.getFromType() == 5 && 
					relImpl.getToType() == 14 && 
					relImpl.getType() == 2)
			{
				boolean blnCellExists = false;
				
				for(int k=0; k<myCells.size();k++)
				{
					CellImpl someCell = (CellImpl)myCells.get(k);
					if(someCell.getCellId() == relImpl.getFromId())
					{
						blnCellExists = true;
						someCell.doAddRelationSubUnitId(relImpl.getToId());
					}	
				}
				
				if(!blnCellExists) 
				{
		    		// Remove/add these pending relations
	    			myLogger.debug("Inconsistent information from BTS.CELL-SUBUNIT -relation for unexisting cell " + relImpl.getFromId() + 
	    					"  with subunit " + relImpl.getToId() + " defined.");
		    		myBTSConfigurationManager.addPendingRelationForMissingUnit(relImpl);
		    		myRelations.remove(relImpl);
				}
			}
		}    		
    }
    
    private void createCellUnitRelations()
    {
    	// Only units already placed in the cabinet are visited. getCabinet() returns null when the
    	// document had no Cabinet element, and then no units are visited.
    	Iterator unitIterator = getCabinetUnitIterator();
    	while(unitIterator.hasNext())
    	{
    		UnitImpl unitImpl = (UnitImpl) unitIterator.next();
    		// Handle relations
    		Iterator i = myRelations.iterator();
    		while(i.hasNext())
    		{
    			ObjectRelationImpl relImpl = (ObjectRelationImpl)i.next();
    			// A relation from a cell to this unit, with relation type 2, links both ways: the
    			// cell records the unit id and the unit records the cell id. If several parsed
    			// cells share the id, each is linked.
    			if(relImpl.getFromType() == 5 && 
    					relImpl.getToType() == 10 && 
    					relImpl.getType() == 2 && 
    					relImpl.getToId() == unitImpl.getId())
    			{
    				boolean blnCellExists = false;
    				for(int k=0; k<myCells.size();k++)
    				{
    					CellImpl someCell = (CellImpl)myCells.get(k);
    					// Add cells also to unit
    					if(someCell.getCellId() == relImpl.getFromId() )
    					{
    						blnCellExists = true;
    						someCell.doAddRelationUnitId(unitImpl.getId());
    						unitImpl.doAddRelationCellId(someCell.getCellId());
    					}    					
    				}
    				// With no cell of that id, the relation is passed to the manager as pending
    				// and removed. The copy-on-write iterator keeps walking its snapshot, and
    				// later units no longer see the relation.
    				if(!blnCellExists)
    				{
    					myLogger.debug("Inconsistent information from BTS.CELL-UNIT -relation for unexisting cell " + relImpl.getFromId() + 
    							"  with unit " + unitImpl.getId() + " defined.");
    		    		// Remove/add these pending relations
    		    		myBTSConfigurationManager.addPendingRelationForMissingUnit(relImpl);
    		    		myRelations.remove(relImpl);
    				}
    			}
    		}
    	}
    }

    /**
     * Looks only at units inside the cabinet, so units left in getRemainingUnits count as missing.
     * Without a cabinet the lookup throws; the exception is caught, logged at warn level and read
     * as not found.
     */
    private boolean doesUnitExists(int unitId) {
    	myLogger.trace("Searching unit from model." + unitId);
    	try {
    		for (Unit unit : getCabinet().getUnits()) {
    			if (unit.getId() == unitId) {
    				myLogger.trace("Searching unit " + unitId + ", found in model.");
    				return true;
    			}
    		}
    	} catch (Exception e) {
    		myLogger.warn("Searching unit " + unitId + ", intepret as not found, ", e);
    		return false;
    	}
    	myLogger.trace("Searching unit " + unitId + ", not found in model.");
    	return false;
    }
    
    private void createCellGroupRelations()
    {
    	// Works in three phases: make sure every cell group named by a relation exists, fill each
    	// group with the units and cells its relations name, then give each cell a reference to
    	// every group that contains it.
    	ObjectRelationImpl relImpl;
    	for(int i=0;i<myRelations.size();i++)
    	{
    		relImpl = (ObjectRelationImpl)myRelations.get(i);
    		// Type 78 is the code createObjectRelation gives to CellGroup ends. The from end is
    		// checked first, so a relation between two groups only adds its from group in this
    		// loop.
    		if(relImpl.getFromType() == 78)
    		{
    			// A group built from a relation carries only its ids. It is added unless the set
    			// already holds an equal group, for example one parsed by createCellGroups.
    			CellGroupImpl cellGroup = new CellGroupImpl(relImpl.getFromId());
    			cellGroup.doSetId(relImpl.getFromId());
    			if(!myCellGroups.contains(cellGroup))
    			{    		
    				myLogger.trace("CellGroup " + relImpl.getFromId() + " adding to cellgroups.");
    				myCellGroups.add(cellGroup);
    			}
    		}
    		else if(relImpl.getToType() == 78)
    		{
    			CellGroupImpl cellGroup = new CellGroupImpl(relImpl.getToId());
    			cellGroup.doSetId(relImpl.getToId());
    			if(!myCellGroups.contains(cellGroup))
    			{    		
    				myLogger.trace("CellGroup " + relImpl.getToId() + " adding to cellgroups.");
    				myCellGroups.add(cellGroup);
    			}
    		}
    	}
    	Iterator cellGroupsIterator = myCellGroups.iterator();
    	while(cellGroupsIterator.hasNext())
    	{
    		CellGroupImpl cellGroup = (CellGroupImpl)cellGroupsIterator.next();
    		Iterator i = myRelations.iterator();
    		while(i.hasNext())
    		{
    			relImpl = (ObjectRelationImpl)i.next();
    			// A relation from this group to a unit adds the unit id only if the cabinet holds
    			// that unit. Otherwise the relation becomes pending and is removed from
    			// myRelations.
    			if(relImpl.getFromType() == 78 && relImpl.getFromId() == cellGroup.getCellGroupId())
    			{
    				if(relImpl.getToType() == 10)
    				{
    					if(doesUnitExists(relImpl.getToId())) {
    						cellGroup.doAddUnit(relImpl.getToId());
    					}
    					else
    					{
    						myBTSConfigurationManager.addPendingRelationForMissingUnit(relImpl);
    			    		myRelations.remove(relImpl);
    					}
					}
					else
					{
						if(relImpl.getToType() == 5)
						{
							// A relation from this group to a cell adds the cell id only if a cell
							// with that id was parsed. An unknown cell id is skipped without
							// logging or pending handling.
							Iterator iter = myCells.iterator();
							while(iter.hasNext())
							{
								Cell cell = (Cell)iter.next();
								if(cell.getCellId() == relImpl.getToId())
								{
									cellGroup.doAddCell(relImpl.getToId());
								}
							}
						}
						else
						{
							myLogger.debug("Warning: Unsupported toType (" + relImpl.getToType() + ") in CellGroup relation.");
						}
					}					
    			}
    			// The same rules apply with the ends swapped, for relations that point at the
    			// group. Here a missing unit's relation is passed to the manager as pending.
    			if(relImpl.getToType() == 78 && relImpl.getToId() == cellGroup.getCellGroupId())
    			{
    				if(relImpl.getFromType() == 10)
    				{
    					if(doesUnitExists(relImpl.getFromId())) {
    						cellGroup.doAddUnit(relImpl.getFromId());
    					}
    					else
    					{
    						myBTSConfigurationManager.addPendingRelationForMissingUnit(relImpl);
    					}
    				}
    				else
    				{
    					if(relImpl.getFromType() == 5)
    					{
    						Iterator iter = myCells.iterator();
    						while(iter.hasNext())
    						{
    							Cell cell = (Cell)iter.next();
    							if(cell.getCellId() == relImpl.getFromId())
    							{
    								cellGroup.doAddCell(relImpl.getFromId());
    							}
    						}
    					}
    					else
    					{
    						myLogger.debug("Warning: Unsupported toType (" + relImpl.getFromType() + ") in CellGroup relation.");
    					}
    				}
				}    			
    		}
    	}
    	// Runs after all groups are filled, so each cell sees its complete group membership. A
    	// cell that belongs to two groups gets doSetCellGroupRelation called once for each.
    	for(int k=0; k<myCells.size();k++)
		{
			CellImpl someCell = (CellImpl)myCells.get(k);	
			Iterator iter = myCellGroups.iterator();
    		while(iter.hasNext())
    		{
    			CellGroup cellGroup =(CellGroup) iter.next();
    			Set<Integer> cellsInCellGroup = cellGroup.getCellIds();
    			if(cellsInCellGroup.contains(someCell.getCellId()))
    			{
    				someCell.doSetCellGroupRelation(cellGroup);
    			}
    		}
		}
    }
       
    /**
     * For each cabinet unit, unit-to-unit relations of type 9 set containment and all other
     * relation types set plain links. The unit is then linked to each cell group that lists it.
     */
    private void createUnitUnitRelations()
    {   	
    	UnitImpl someUnit = null;		
    	Iterator unitIterator = getCabinetUnitIterator();
    	while(unitIterator.hasNext())
    	{
    		someUnit = (UnitImpl)unitIterator.next();
        	ObjectRelationImpl someRelation = null;
        	Iterator i = myRelations.iterator();
        	while(i.hasNext())
        	{
        		someRelation = (ObjectRelationImpl)i.next();
        		
        		if(someRelation.getFromType() == 10 &&
        				someRelation.getToType() == 10 &&
        				(someRelation.getFromId() == someUnit.getId() || someRelation.getToId() == someUnit.getId()) &&        				
        				someRelation.getType() == 9)
        		{
        			// When this unit is the from end of a type 9 relation, the other unit is
        			// recorded as contained; when it is the to end, the other unit becomes its
        			// parent. For example, a relation from 4 to 7 makes unit 4 contain 7, and
        			// makes 4 the parent of unit 7, each when that unit's turn comes.
        			if(someRelation.getFromId() == someUnit.getId())
        			{
        				int otherId = someRelation.getToId();
        				// The other unit must be in the cabinet. Otherwise the relation is passed
        				// on as pending and removed, so a unit visited later no longer sees it.
        				if(doesUnitExists(otherId)) {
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
        				int otherId = someRelation.getFromId();
        				if(doesUnitExists(otherId)) {
        					someUnit.doSetParentUnitId(otherId);
        				}
        				else
        				{
        					myBTSConfigurationManager.addPendingRelationForMissingUnit(someRelation);
    		        		myRelations.remove(someRelation);
        				}
        			}
        		}        		
        	}
        	// Second pass: handles every other relation type between units. Whichever end this
        	// unit is, the other end is recorded as a plain related unit.
        	Iterator i1 = myRelations.iterator();
        	while(i1.hasNext())
        	{
        		someRelation = (ObjectRelationImpl)i1.next();
        		if(someRelation.getFromType() == 10 &&
        				someRelation.getToType() == 10 &&
        				(someRelation.getFromId() == someUnit.getId() || someRelation.getToId() == someUnit.getId()) &&        				
        				someRelation.getType() != 9)
        		{
        			if(someRelation.getToId() == someUnit.getId())
        			{
        				int otherId = someRelation.getFromId();
        				if(doesUnitExists(otherId)) {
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
        				int otherId = someRelation.getToId();
        				if(doesUnitExists(otherId)) {
        					someUnit.doAddRelationUnitId(otherId);
        				}
        				else
        				{
        					myBTSConfigurationManager.addPendingRelationForMissingUnit(someRelation);
    		        		myRelations.remove(someRelation);
        				}
        			}
        		}
        	}
        	// Relies on createCellGroupRelations having filled the groups' unit ids, which is why
        	// createObjectRelations runs that step first.
        	Iterator iter = myCellGroups.iterator();
        	while(iter.hasNext())
        	{
        		CellGroup cellGroup = (CellGroup)iter.next();
        		Set<Integer> cellGroupUnits = cellGroup.getUnitIds();
        		if(cellGroupUnits.contains(someUnit.getId()))
        		{
        			someUnit.doAddCellGroupRelation(cellGroup);
        		}
        	}
    	}
    }
    
    protected ObjectRelationImpl createObjectRelation(NodeList nodeList)
    {
    	boolean flag = false;
        String strErrMessage = "";
        int intCounter = 0;
        
        // Relations are always bound to the manager, and the relation builders read their type
        // codes and ids to link the other objects.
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

        for(int j = 0; j<nodeList.getLength(); j++)
        {
            Node node = nodeList.item(j);
            String nodeName = node.getNodeName();
            String nodeValue = null;

            // The name is removed before the value is read, so an empty child counts as present.
            expectedNodes.removeElement(nodeName);
            
            if(node.hasChildNodes())
            {
                nodeValue = node.getFirstChild().getNodeValue();
            }

            if(nodeName.equals("_id"))
            {
                if(nodeValue != null)
                {
                	relImpl.doSetId(Integer.parseInt(nodeValue));
                }
            } 
            else if(nodeName.equals("_from"))
              
            {
                if(nodeValue != null)
                {
                	relImpl.setFromId(Integer.parseInt(nodeValue));
                }
            } 
            else if(nodeName.equals("_to"))
              
            {
                if(nodeValue != null)
                {
                	relImpl.setToId(Integer.parseInt(nodeValue));
                }
            }
            else if(nodeName.equals("_relationType"))
            {
                if(nodeValue != null)
                {
                	// The relation type is taken as a plain number. The builders test 2 for cell
                	// relations and 9 for unit containment.
                	relImpl.setType(Integer.parseInt(nodeValue));
                }
            }
            else if(nodeName.equals("_fromType"))
            {
                if(nodeValue != null)
                {
                    // Type names are trimmed and matched case-insensitively to the same codes
                    // createChangedObject uses. Any other text is parsed as a number without
                    // trimming, so "7" gives 7 but " 7" fails and gives -1.
                    if(nodeValue.trim().equalsIgnoreCase("Cell"))
                    {
                    	relImpl.setFromType(5);
                    }
                    else if(nodeValue.trim().equalsIgnoreCase("Unit"))
                    {
                    	relImpl.setFromType(10);
                    }
                    else if(nodeValue.trim().equalsIgnoreCase("Subunit"))
                    {
                    	relImpl.setFromType(14);
                    }
                    else if("Site".equalsIgnoreCase(nodeValue.trim()))
                    {
                    	relImpl.setFromType(3);
                    }
                    else if(nodeValue.trim().equalsIgnoreCase("CellGroup"))
                    {
                    	relImpl.setFromType(78);
                    }
                    else
                    {
                    	try
                        {
                    		relImpl.setFromType(Integer.parseInt(nodeValue));
                        }
                    	catch(NumberFormatException nfe)
                        {
                            myLogger.debug("Warning: node " + nodeName + " in ObjectRelation id "
                        		+ relImpl.getId() + " has unrecognized value " + nodeValue);
                            // -1 marks a type that could not be read, so no builder condition
                            // matches this end.
                            relImpl.setFromType(-1);
                        }
                    }
                }
            }
            else if(nodeName.equals("_toType"))
            {
                if(nodeValue != null)
                {
                    if(nodeValue.trim().equalsIgnoreCase("Cell"))
                    {
                    	relImpl.setToType(5);
                    }
                    else if(nodeValue.trim().equalsIgnoreCase("Unit"))
                    {
                    	relImpl.setToType(10);
                    }
                    else if(nodeValue.trim().equalsIgnoreCase("Subunit"))
                    {
                    	relImpl.setToType(14);
                    }
                    else if("Site".equalsIgnoreCase(nodeValue.trim()))
                    {
                    	relImpl.setToType(3);
                    }
                    else if(nodeValue.trim().equalsIgnoreCase("CellGroup"))
                    {
                    	relImpl.setToType(78);
                    }
                    else
                    {
                    	try
                        {
                    		relImpl.setToType(Integer.parseInt(nodeValue));
                        }
                    	catch(NumberFormatException nfe)
                        {
                            myLogger.debug("Warning: node " + nodeName + " in ObjectRelation id "
                        		+ relImpl.getId() + " has unrecognized value " + nodeValue);
                            // The same -1 fallback as for the from end, so an unreadable to type
                            // also keeps the relation out of every builder.
                            relImpl.setToType(-1);
                        }
                    }
                }
            }
            else if( !("#text".equals(nodeName)) && 
                     !("#comment".equals(node.getNodeName())) )
            {
                if(nodeValue != null)
                {
                    attributes.put(nodeName, nodeValue);
                }
                else
                {
                    attributes.put(nodeName, "Coreasset_Unknown");
                    flag = true;
                    strErrMessage += (nodeName + ", ");
                    intCounter++;
                }
            }
            
        }
        
        // Empty unknown children are logged at debug level here, where the other parsers use
        // trace.
        if(flag)
        {
          if(intCounter > 1)
            myLogger.debug("Warning: nodes " + strErrMessage + "in ObjectRelation with id " + relImpl.getId() +
                           " don't have any values.");
          else
            myLogger.debug("Warning: node " + strErrMessage + "in ObjectRelation with id " + relImpl.getId() +
                           " doesn't have any value.");
        }

        for(int i = 0; i < expectedNodes.size(); i++)
        {
          myLogger.trace("Warning: node " + expectedNodes.elementAt(i) + " is missing in ObjectRelation with id " + 
        		  relImpl.getId() + ".");
        }

        relImpl.doSetCustomAttributes(attributes);

        return relImpl;
    }
    
}
