/*
 * Converts an in-memory transport model into a RAML configuration snapshot and back. writeTo
 * builds one cm-data element, lets writeHeader, writeAlarmsData and writeOtherData add managed
 * objects (MOs) for the model's elements, then copies them into a second file grouped by class and
 * operation and writes that file. readFrom parses a stream and walks the first cm-data element
 * class by class in a fixed sequence. Most MOs update objects already in the model, found by
 * distname or held by a model group, while alarms, software packages, PM measurements and IKE
 * associations are built new. Malformed MOs set a shared flag that becomes an exception once the
 * whole file has been read, and change events reach the model groups only when no such MO was
 * seen. The model group references fetched in the constructor are shared by every read and write
 * method until destroy drops them.
 */
package com.nokia.em.arieltrs.model;

import com.nokia.em.arieltrs.gui.main.StateControlImpl;
import com.nokia.em.arieltrs.gui.newpm.PmPropertiesControlBase;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.alarm.AlarmEntryImpl;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroupImpl;
import com.nokia.em.bts.trs.model.alarm.xoh.AlarmModelXohDataMapper;
import com.nokia.em.bts.trs.model.atm.AccessProfileImpl;
import com.nokia.em.bts.trs.model.atm.AtmInterfaceImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.Nnd;
import com.nokia.em.bts.trs.model.atm.NndImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroupImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroup;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.OspfAreaImpl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacketImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroupImpl;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroup;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.NetworkElementImpl;
import com.nokia.em.bts.trs.model.hw.PdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.Rack;
import com.nokia.em.bts.trs.model.hw.RackImpl;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnitImpl;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.hw.UnitImpl;
import com.nokia.em.bts.trs.model.ima.ImaGroupImpl;
import com.nokia.em.bts.trs.model.ima.ImaLinkImpl;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.ima.ImaModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRouteImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.pm.PmMeasurementImpl;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pm.PmModelGroupImpl;
import com.nokia.em.bts.trs.model.security.IkeSecurityAssociation;
import com.nokia.em.bts.trs.model.security.IkeSecurityAssociationCollection;
import com.nokia.em.bts.trs.model.security.IkeSecurityAssociationCollectionImpl;
import com.nokia.em.bts.trs.model.security.IkeSecurityAssociationImpl;
import com.nokia.em.bts.trs.model.security.IpSecurityAssociation;
import com.nokia.em.bts.trs.model.security.IpSecurityAssociationImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.model.sw.SwModelGroup;
import com.nokia.em.bts.trs.model.sw.SwModelGroupImpl;
import com.nokia.em.bts.trs.model.sw.SwPackageImpl;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.RecoveredClockImpl;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.sync.SyncModelGroupImpl;
import com.nokia.em.bts.trs.model.sync.SynchronizationImpl;
import com.nokia.em.bts.trs.model.sync.TimingSourceImpl;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.NtpServerImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroupImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Class to write and, read the Ariel TRS data to/from RAML files
 */
public class ArielSnapshotFileHandler {

    // MO Operation
    private static final String CREATE_OPERATION = "create";

    // MO classes
    private static final String MOC_AlarmEntry = "AlarmEntry";

    /**
     * PmMeasurement MOs are read last in readSnapshotFile. This class is absent from the class
     * array in sortRamlManagedObjects, so even an MO of this class in the staging element would
     * not reach the written file, and writeModel creates none.
     */
    private static final String MOC_PmMeasurement = "PmMeasurement";

    /**
     * A single MO of this class, named root, carries one named item list per model group.
     * readSnapshotFile fetches the ModelRoot MOs once for each group, and each group reader then
     * picks out its own list by name.
     */
    private static final String MOC_ModelRoot = "ModelRoot";
    
    private static final String MOC_AtmInterface = "AtmInterface";
    
    /**
     * Nnd MOs are written only for Nnds that have a remote system id or remote ATM interface id.
     * On read they only update Nnds that already exist in the ATM group.
     */
    private static final String MOC_Nnd = "Nnd";
    
    /**
     * On write, MOs of this class carry only the interface name. On read they are matched to the
     * DCN group's Ethernet DCN interfaces by object id.
     */
    private static final String MOC_ETHERNET_DCN_INTERFACE = "EthernetDcnIface";
    
    /**
     * PDH interface MOs are written from rack units of type SingleIfTypeUnitImpl. On read they are
     * resolved by distname through the hardware group's model root.
     */
    private static final String MOC_PdhInterface = "PdhInterface";
    
    /**
     * Ethernet interface MOs come from the same unit walk as PDH interfaces. On read, position,
     * rxOpticalPower and duplexMode are restored.
     */
    private static final String MOC_ETHERNET_INTERFACE = "EthernetInterface";
    
    /**
     * SDH interface MOs come from rack units that are UnitImpl but not SingleIfTypeUnitImpl.
     */
    private static final String MOC_SdhInterface = "SdhInterface";
    
    /**
     * Exactly one MO of this class is written when the hardware group has a network element. On
     * read it updates that element's neType and systemVersion.
     */
    private static final String MOC_NetworkElement = "NetworkElement";
    
    /**
     * Rack MOs are written for every rack of the network element and read back onto the rack
     * registered under the same distname.
     */
    private static final String MOC_Rack = "Rack";
    
    private static final String MOC_Unit = "Unit";
    
    /**
     * IMA group MOs also carry the link-level values of the group's current transmit timing
     * reference link.
     */
    private static final String MOC_ImaGroup = "ImaGroup";
    
    /**
     * IndirectIpRoute MOs belong to the plain IP routing group. They share their parameter set
     * with BtsIndirectIpRoute but are resolved through a different model group.
     */
    private static final String MOC_IndirectIpRoute = "IndirectIpRoute";
    
    /**
     * BtsIndirectIpRoute MOs are written from the BTS routing group's static routes. On read they
     * are resolved through that group's model root.
     */
    private static final String MOC_BtsIndirectIpRoute= "BtsIndirectIpRoute";
    
    /**
     * SwPackage MOs are the one hardware-independent class that readSnapshotFile turns into new
     * model objects instead of updating existing ones.
     */
    private static final String MOC_SwPackage = "SwPackage";
    
    private static final String MOC_Synchronization = "Synchronization";
    
    /**
     * Timing source MOs are written for every non-null source of the synchronization object. On
     * read only recovered clocks are updated.
     */
    private static final String MOC_TimingSource = "TimingSource";
    
    /**
     * The system time MO carries the current NE time and an item list with one entry per NTP
     * server.
     */
    private static final String MOC_SystemTime = "SystemTime";
    
    private static final String MOC_AtmDcnIface = "AtmDcnIface";

    /**
     * Class name for the timing-over-packet MO, written from the DCN group and read back onto the
     * IP network element's timing-over-packet object.
     */
    private static final String MOC_Top = "TimingOverPacket";
    
    private static final String MOC_IpNe = "IpNe";
    
    /**
     * Tmpar MOs carry only the current SCTP address of the IP network element, and writeTmpar
     * always gives them a fixed distname.
     */
    private static final String MOC_Tmpar = "Tmpar";

    private static final String MOC_CesPseudowire = "CesPseudowire";
    
    /**
     * The IKE collection MO holds the overall operational state plus an item list,
     * ikeAssociations, with one item per association.
     */
    private static final String MOC_IKESAC = "IkeSecurityAssociationCollection";
    
    // MO reference for parent class
    private ArielModelRootImpl myRoot;
    
    // MO references of all model group
    private AlarmModelGroupImpl myAlarmModelGroup;
    
    /**
     * PM measurements read from a file are appended to this group.
     */
    private PmModelGroupImpl myPmModelGroup;
    
    /**
     * Unlike the group fields, this is not set by the constructor. writeModelRootAndModeGroup
     * refreshes it on every write, so it stays null until the first writeTo.
     */
    private ModelRootImpl myModelRoot;
    
    private AtmModelGroupImpl myAtmModelGroup;
    
    private ConfFileModelGroupImpl myConfFileModelGroup;
    
    private DcnModelGroupImpl myDcnModelGroup;
    
    private DhcpModelGroupImpl myDhcpModelGroup;
    
    /**
     * Supplies the network element, racks, units and interfaces on write. Its model root resolves
     * rack, unit, PDH, SDH and Ethernet interface distnames on read.
     */
    private HwModelGroupImpl myHwModelGroup;
    
    private ImaModelGroupImpl myImaModelGroup;
    
    private IpRoutingModelGroupImpl myIpRoutingModelGroup;
    
    /**
     * Holds the BTS-side static routes. It is distinct from the plain IP routing group, though
     * both use IndirectIpRouteImpl objects.
     */
    private BtsIpRoutingModelGroupImpl myBtsIpRoutingModelGroup;
    
    private SwModelGroupImpl mySwModelGroup;
    
    private SyncModelGroupImpl mySyncModelGroup;
    
    private SystemTimeModelGroupImpl mySystemTimeModelGroup;
    
    private FractionalModelGroupImpl myFractionalModelGroup;

    private CesModelGroupImpl myCesModelGroup;

    /**
     * Holds the IKE collection and the IP security association. A read never creates either one;
     * it only updates what the group already has.
     */
    private SecurityModelGroupImpl mySecurityModelGroup;


    // Time formatter
    private static final SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'TZ'Z");
    
    // Logger
    private Logger myLogger;
    
    // flag for incorrected information on parameters
    private boolean myContentIncorrectFlag = false;
    
    /**
     * Setup the Ariel TRS data handler
     * 
     * @param root
     *            application model object to write/read from/to data
     */
    public ArielSnapshotFileHandler(ArielModelRootImpl root) throws PException {
        // A null root is rejected before anything else, because every group field below is fetched
        // from it.
        if (root == null) {
            throw new PException("Write_ReadOnlyFileActionRAML_Root_Null_Pointer", 1, "");
        }

        // myModelRoot is deliberately left unset here and is filled in at write time instead.
        myRoot = root;
        myLogger = Logger.getLogger(this.getClass());

        // get the root model group objects
        myAlarmModelGroup = (AlarmModelGroupImpl) myRoot.getModelGroup(AlarmModelGroup.class);
        // Each group is looked up by its interface class and cast to its implementation type. The
        // read and write paths call implementation-only setters such as setIubAvailableImpl and
        // setComplete on these references.
        myPmModelGroup = (PmModelGroupImpl) myRoot.getModelGroup(PmModelGroup.class);
        myAtmModelGroup = (AtmModelGroupImpl) myRoot.getModelGroup(AtmModelGroup.class);
        myConfFileModelGroup = (ConfFileModelGroupImpl) myRoot.getModelGroup(ConfFileModelGroup.class);
        myDcnModelGroup = (DcnModelGroupImpl) myRoot.getModelGroup(DcnModelGroup.class);
        myDhcpModelGroup = (DhcpModelGroupImpl) myRoot.getModelGroup(DhcpModelGroup.class);
        myHwModelGroup = (HwModelGroupImpl) myRoot.getModelGroup(HwModelGroup.class);
        myImaModelGroup = (ImaModelGroupImpl) myRoot.getModelGroup(ImaModelGroup.class);
        myIpRoutingModelGroup = (IpRoutingModelGroupImpl) myRoot.getModelGroup(IpRoutingModelGroup.class);
        myBtsIpRoutingModelGroup = (BtsIpRoutingModelGroupImpl) myRoot.getModelGroup(BtsIpRoutingModelGroup.class);
        mySwModelGroup = (SwModelGroupImpl) myRoot.getModelGroup(SwModelGroup.class);
        mySyncModelGroup = (SyncModelGroupImpl) myRoot.getModelGroup(SyncModelGroup.class);
        mySystemTimeModelGroup = (SystemTimeModelGroupImpl) myRoot.getModelGroup(SystemTimeModelGroup.class);
        myFractionalModelGroup = (FractionalModelGroupImpl) myRoot.getModelGroup(FractionalModelGroup.class);
        myCesModelGroup = (CesModelGroupImpl) myRoot.getModelGroup(CesModelGroup.class);
        mySecurityModelGroup = (SecurityModelGroupImpl) myRoot.getModelGroup(SecurityModelGroup.class);
    }

    /**
     * All references to other objects must be nulled.
     */
    public void destroy() {
        // Once this has run, the handler holds no model references, so writeTo, readFrom and the
        // change notification can no longer be used on this instance.
        myRoot = null;
        myAlarmModelGroup = null;
        myPmModelGroup = null;
        myModelRoot = null;
        myAtmModelGroup = null;
        myConfFileModelGroup = null;
        myDcnModelGroup = null;
        myDhcpModelGroup = null;
        myHwModelGroup = null;
        myImaModelGroup = null;
        myIpRoutingModelGroup = null;
        myBtsIpRoutingModelGroup = null;
        mySwModelGroup = null;
        mySyncModelGroup = null;
        mySystemTimeModelGroup = null;
        myFractionalModelGroup = null;
        myCesModelGroup = null;
        mySecurityModelGroup = null;
    }

    /**
     * Writes a RAML file
     * 
     * @param stream
     *            output stream where to write the data
     * @throws PException
     */
    public void writeTo(OutputStream stream) throws PException {
        // Any Throwable from building, sorting or writing is caught here, including runtime errors
        // from a model object in an unexpected state. It is logged and rethrown as a PException
        // that carries only the original message.
        try {
            RAMLFile file = null;
            RAMLCMData root;

            file = new RAMLFile();

            // The type, scope and domain attributes set on this staging element are later copied
            // onto the written element by sortRamlManagedObjects, along with the header log
            // entries.
            root = file.createCMData();
            root.setAttribute("type", "plan");
            root.setAttribute("scope", "all");
            root.setAttribute("domain", "TML-FTM-V1.0");

            // write model data to RAMLCMData element
            writeModel(root);

            // set and sort RAML file managed objects
            RAMLFile fileSet = new RAMLFile();
            // The first file is only a staging area. writeModel fills it, then
            // sortRamlManagedObjects copies its header, its attributes and the MOs of known
            // classes into this second file, which is the one actually written.
            RAMLCMData rootSet = fileSet.createCMData();
            sortRamlManagedObjects(root, rootSet);
            fileSet.writeTo(stream);

            // The stream is flushed and closed here, so the caller must not use it afterwards. If
            // an exception occurs earlier, this method does not close the stream.
            stream.flush();
            stream.close();
        } catch (Throwable e) {
            Logger log = Logger.getLogger(getClass());
            log.error("Snapshot saving failed", e);
            throw new PException(e.getMessage(), 0, "MODEL");
        }
    }

    /**
     * Reads a RAML file from stream
     * 
     * @param in
     *            stream where the snapshot is read from
     * @throws PException
     */
    public void readFrom(InputStream in) throws PException {
        // The read runs in three stages: parse the stream, apply the first cm-data element to the
        // model, then either report flagged content or fire change events.
        RAMLFile file = null;
        RAMLCMData rootEl = null;

        // reset the content incorrected flag
        myContentIncorrectFlag = false;
        
        // parse the RAML file
        try {
            // Parse errors and content errors go through separate catch blocks. A stream that is
            // not RAML therefore gets a different message than a snapshot whose content cannot be
            // applied.
            file = new RAMLFile();
            file.readFrom(in);
        } catch (Throwable e) {
            Logger log = Logger.getLogger(getClass());
            log.error("Snapshot file parsing failed", e);
            throw new PException("File parsing failed because it's not Snapshot file." + e.getMessage(),
                    0, "MODEL");
        }

        // one cm-data element holds all objects
        try {
            // Only the first cm-data element is used and any further ones are ignored. A file
            // without a cm-data element fails here, and the failure is reported through the catch
            // below.
            rootEl = file.getCMData().get(0);

            // read data from RAML file to application model
            readSnapshotFile(rootEl);
        } catch (Throwable e) {
            Logger log = Logger.getLogger(getClass());
            log.error("Snapshot file parsing failed", e);
            throw new PException("File parsing failed ." + e.getMessage(),
                    0, "MODEL");
        }

        // Malformed MOs were skipped during reading instead of stopping it, so by now every
        // well-formed MO has already changed the model. This exception still keeps the change
        // events below from being sent.
        if (myContentIncorrectFlag) {
            throw new PException("Some parameters were incorrectly formed and they were not read.",
                    0, "MODEL");
        }
        // fire model changed events to the model groups
        notifyModelObjectChanged();
    }

    /**
     * Sends one ModelChangeEvent to each model group this handler holds. readFrom calls it only
     * after a read that flagged no malformed content.
     */
    private void notifyModelObjectChanged() {
        // only model groups get change events
        myAlarmModelGroup.fireModelChanged(new ModelChangeEvent(myAlarmModelGroup));
        myAtmModelGroup.fireModelChanged(new ModelChangeEvent(myAtmModelGroup));
        myConfFileModelGroup.fireModelChanged(new ModelChangeEvent(myConfFileModelGroup));
        myDcnModelGroup.fireModelChanged(new ModelChangeEvent(myDcnModelGroup));
        myDhcpModelGroup.fireModelChanged(new ModelChangeEvent(myDhcpModelGroup));
        myHwModelGroup.fireModelChanged(new ModelChangeEvent(myHwModelGroup));
        myImaModelGroup.fireModelChanged(new ModelChangeEvent(myImaModelGroup));
        myIpRoutingModelGroup.fireModelChanged(new ModelChangeEvent(myIpRoutingModelGroup));
        myBtsIpRoutingModelGroup.fireModelChanged(new ModelChangeEvent(myBtsIpRoutingModelGroup));
        myPmModelGroup.fireModelChanged(new ModelChangeEvent(myPmModelGroup));
        mySwModelGroup.fireModelChanged(new ModelChangeEvent(mySwModelGroup));
        mySyncModelGroup.fireModelChanged(new ModelChangeEvent(mySyncModelGroup));
        mySystemTimeModelGroup.fireModelChanged(new ModelChangeEvent(mySystemTimeModelGroup));
        myFractionalModelGroup.fireModelChanged(new ModelChangeEvent(myFractionalModelGroup));
        myCesModelGroup.fireModelChanged(new ModelChangeEvent(myCesModelGroup));
        mySecurityModelGroup.fireModelChanged(new ModelChangeEvent(mySecurityModelGroup));
    }

    /**
     * Read the snapshot data into the application model.
     * 
     * @param data
     *            top level data in RAML file.
     */
    private void readSnapshotFile(RAMLCMData data) {
        // Each class is fetched from the cm-data element separately. The sequence below therefore
        // decides the order in which classes are applied, whatever the order of the MOs in the
        // file.
        Collection<?> mos;
        //Parse MOs
        
        //First of all NetworkElement
        mos = getMosByClassAndOperation(data, MOC_NetworkElement, CREATE_OPERATION);
        // Network element, racks and units are applied before any other class. Later readers
        // resolve interfaces and other hardware objects through the same model root.
        readManagedObjectsForNetworkElement(mos);
        
        //Second Rack
        mos = getMosByClassAndOperation(data, MOC_Rack, CREATE_OPERATION);
        readManagedObjectsForRack(mos);
        
        //Third Unit
        mos = getMosByClassAndOperation(data, MOC_Unit, CREATE_OPERATION);
        readManagedObjectsForUnits(mos);
        
        // Alarms are restored only when the application runs standalone. Otherwise any AlarmEntry
        // MOs in the file are left unread.
        if (StateControlImpl.isStandaloneApplication()) {
            //First read alarms to make an active alarms.
            mos = getMosByClassAndOperation(data, MOC_AlarmEntry, CREATE_OPERATION);
            readManagedObjectsForAlarmEntry(mos);
        }
        
        //Fourth SystemTime
        mos = getMosByClassAndOperation(data, MOC_SystemTime, CREATE_OPERATION);
        readManagedObjectsForSystemTime(mos);
        
        //Fifth AtmInterface
        mos = getMosByClassAndOperation(data, MOC_AtmInterface, CREATE_OPERATION);
        // ATM interfaces are updated in place. They must already be in the ATM group, because the
        // reader only matches against the group's existing list.
        readManagedObjectsForAtmInterface(mos);
        
        //Sixth SwPackage
        mos = getMosByClassAndOperation(data, MOC_SwPackage, CREATE_OPERATION);
        readManagedObjectsForSwPackage(mos);

        //Nnd information
        mos = getMosByClassAndOperation(data, MOC_Nnd, CREATE_OPERATION);
        readManagedObjectsForNnd(mos);
        
        //TimingSource
        mos = getMosByClassAndOperation(data, MOC_TimingSource, CREATE_OPERATION);
        readManagedObjectsForTimingSource(mos);
        
        //EthernetDcnIface
        mos = getMosByClassAndOperation(data, MOC_ETHERNET_DCN_INTERFACE, CREATE_OPERATION);
        readManagedObjectsForEthernetDcnIface(mos);
        
        // PdhInterface
        mos = getMosByClassAndOperation(data, MOC_PdhInterface, CREATE_OPERATION);
        readManagedObjectsForPdhInterface(mos);
        
        // EthernetInterface
        mos = getMosByClassAndOperation(data, MOC_ETHERNET_INTERFACE, CREATE_OPERATION);
        readManagedObjectsForEthernetInterface(mos);
        
        // SdhInterface
        mos = getMosByClassAndOperation(data, MOC_SdhInterface, CREATE_OPERATION);
        readManagedObjectsForSdhInterface(mos);
        
        //ImaGroup
        mos = getMosByClassAndOperation(data, MOC_ImaGroup, CREATE_OPERATION);
        readManagedObjectsForImaGroup(mos);

        //IpRoutingeIndirectIpRoute
        mos = getMosByClassAndOperation(data, MOC_IndirectIpRoute, CREATE_OPERATION);
        readManagedObjectsForIndirectIpRoute(mos);

        //BtsIpRouting
        mos = getMosByClassAndOperation(data, MOC_BtsIndirectIpRoute, CREATE_OPERATION);
        readManagedObjectsForBtsIndirectIpRoute(mos);

        //Synchronization
        mos = getMosByClassAndOperation(data, MOC_Synchronization, CREATE_OPERATION);
        readManagedObjectsForSynchronization(mos);

        //AtmDcnIface
        mos = getMosByClassAndOperation(data, MOC_AtmDcnIface, CREATE_OPERATION);
        readManagedObjectsForAtmDcnInterface(mos);

        //Timing over packet
        mos = getMosByClassAndOperation(data, MOC_Top, CREATE_OPERATION);
        readManagedObjectsForTOPPackage(mos);
        
        //IpNe
        mos = getMosByClassAndOperation(data, MOC_IpNe, CREATE_OPERATION);
        readManagedObjectsForIpNePackage(mos);
        
        //Tmpar
        mos = getMosByClassAndOperation(data, MOC_Tmpar, CREATE_OPERATION);
        readManagedObjectsForTmparPackage(mos);
        
        // AtmModelGroup
        mos = getMosByClassAndOperation(data, MOC_ModelRoot, CREATE_OPERATION);
        // The same ModelRoot MOs are fetched once for each group. Each group reader below casts
        // its own named list to RAMLItemList and reads its items, so a ModelRoot MO missing any of
        // these lists ends the read with an exception.
        readManagedObjectsForAtmModelGroup(mos);
        
        //AlarmModelGroup
        mos = getMosByClassAndOperation(data, MOC_ModelRoot, CREATE_OPERATION);
        readManagedObjectsForAlarmModelGroup(mos);

        // ConfFileModelGroup
        mos = getMosByClassAndOperation(data, MOC_ModelRoot, CREATE_OPERATION);
        readManagedObjectsForConfFileModelGroup(mos);

        // DcnModelGroup
        mos = getMosByClassAndOperation(data, MOC_ModelRoot, CREATE_OPERATION);
        readManagedObjectsForDcnModelGroup(mos);

        // DhcpModelGroup
        mos = getMosByClassAndOperation(data, MOC_ModelRoot, CREATE_OPERATION);
        readManagedObjectsForDhcpModelGroup(mos);

        // HwModelGroup
        mos = getMosByClassAndOperation(data, MOC_ModelRoot, CREATE_OPERATION);
        readManagedObjectsForHwModelGroup(mos);

        // ImaModelGroup
        mos = getMosByClassAndOperation(data, MOC_ModelRoot, CREATE_OPERATION);
        readManagedObjectsForImaModelGroup(mos);

        // IpRoutingModelGroup
        mos = getMosByClassAndOperation(data, MOC_ModelRoot, CREATE_OPERATION);
        readManagedObjectsForIpRoutingModelGroup(mos);

        // BtsIpRoutingModelGroup
        mos = getMosByClassAndOperation(data, MOC_ModelRoot, CREATE_OPERATION);
        readManagedObjectsForBtsIpRoutingModelGroup(mos);

        // PmModelGroup
        mos = getMosByClassAndOperation(data, MOC_ModelRoot, CREATE_OPERATION);
        readManagedObjectsForPmModelGroup(mos);

        // SwModelGroup
        mos = getMosByClassAndOperation(data, MOC_ModelRoot, CREATE_OPERATION);
        readManagedObjectsForSwModelGroup(mos);

        // SyncModelGroup
        mos = getMosByClassAndOperation(data, MOC_ModelRoot, CREATE_OPERATION);
        readManagedObjectsForSyncModelGroup(mos);

        // SystemTimeModelGroup
        mos = getMosByClassAndOperation(data, MOC_ModelRoot, CREATE_OPERATION);
        readManagedObjectsForSystemTimeModelGroup(mos);

        // FractionalModelGroup
        mos = getMosByClassAndOperation(data, MOC_ModelRoot, CREATE_OPERATION);
        readManagedObjectsForFractionalModelGroup(mos);

        // CesModelGroup
        mos = getMosByClassAndOperation(data, MOC_CesPseudowire, CREATE_OPERATION);
        // CesPseudowire, IKE and SADB MOs are not part of the ModelRoot lists. They carry their
        // own MO classes and are read here after the group flags.
        readManagedObjectsForCesModelGroup(mos);

        // IKE Security
        mos = getMosByClassAndOperation(data, MOC_IKESAC, CREATE_OPERATION);
        readManagedObjectsForIkeSecurityAssociationCollection(mos);

        // IP Security AssociationSADB
        mos = getMosByClassAndOperation(data, "SADB", CREATE_OPERATION);
        readManagedObjectsForIpSecurityAssociation(mos);


        //PmMeasurement
        mos = getMosByClassAndOperation(data, MOC_PmMeasurement, CREATE_OPERATION);
        // PmMeasurement MOs are handled last. Each one creates a new measurement instead of
        // updating an existing one.
        readManagedObjectsForPmMeasurement(mos);
    }

    /**
     * Get managed objects of the given MOC type.
     * 
     * @param data
     *            RAMLData where search occurs.
     * @param MOC
     *            class identifier of searched MOs
     * @param operation
     *            if some operation, it is searched otherwise all MOs of class are
     *            returned.
     * @return Collection of MOs
     */
    private Collection<?> getMosByClassAndOperation(RAMLCMData data, String MOC, String operation) {
        // The results are copied into a fresh list, so callers iterate a snapshot instead of the
        // cm-data element's own collection. A null operation returns every MO of the class; every
        // call in this class passes CREATE_OPERATION.
        ArrayList result = new ArrayList();
        if (operation != null) {
            result.addAll(data.getMOsByClassAndOperation(MOC, operation));
        } else
            result.addAll(data.getMOsByClass(MOC));
        return result;
    }

    /**
     * Returns null when the parameter is absent. Callers use this for values they treat as
     * optional, where a direct getParameter(...).getValue() would fail on a missing parameter.
     */
    private String getOptionalValue(RAMLManagedObject mo, String name) {
        RAMLParameter parameter = mo.getParameter(name);
        return parameter == null ? null : parameter.getValue();
    }

    /**
     * Read NetworkElement data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            network element MOs
     */
    private void readManagedObjectsForNetworkElement (Collection<?> mos) {
        // Each element is cast to RAMLManagedObject and passed to the per-MO presence check. The
        // same loop-then-check shape repeats for every MO class below.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readRAMLManagedObjectsForNetworkElement(mo);
        }
    }

    private void readRAMLManagedObjectsForNetworkElement(RAMLManagedObject mo) {
        // An MO is applied only if it has a non-empty distname and an operation. Otherwise it is
        // logged and skipped, and the flag makes readFrom throw once the whole file has been
        // processed.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readNetworkElementInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    /**
     * The presence check only confirmed that a distname and an operation exist. Class and
     * operation are compared here, and only create MOs of the network element class change the
     * model.
     */
    private void readNetworkElementInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_NetworkElement) && mo.getOperation().equals(CREATE_OPERATION)) {
            // No network element is created. The one the hardware group already holds is updated,
            // and the MO distname is not compared with its id.
            NetworkElementImpl netElm = (NetworkElementImpl) myHwModelGroup.getNetworkElement();
            // neType is read as a required parameter and systemVersion as optional. An MO without
            // neType ends the read with an exception that readFrom reports as a parsing failure.
            String neTypeValue = mo.getParameter("neType").getValue();
            if (null != neTypeValue) {
                // neType must be a decimal integer, because Integer.parseInt throws
                // NumberFormatException for any other text.
                netElm.setNeTypeImpl(Integer.parseInt(neTypeValue));
            }
            String systemVersionValue = getOptionalValue(mo, "systemVersion");
            if (null != systemVersionValue) {
                netElm.setSystemVersionImpl(systemVersionValue);
            }
        } 
    }

    /**
     * Read alarm data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            alarm MOs
     */
    private void readManagedObjectsForAlarmEntry(Collection<?> mos) {
        // AlarmEntry MOs are only fetched in standalone mode, so this loop never runs in other
        // modes.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForAlarmEntry(mo);
        }
    }

    private void readManagedObjectsForAlarmEntry(RAMLManagedObject mo) {
        // The same distname and operation check as for the other classes. Valid MOs go on to
        // readAlarmEntryInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readAlarmEntryInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }

    /**
     * Builds a new alarm from a create MO and files it as active or inactive.
     */
    private void readAlarmEntryInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_AlarmEntry) && mo.getOperation().equals(CREATE_OPERATION)) {
            // source, code, severity, type, time and isActive are required parameters. text,
            // clearTime and the three additional-info values are optional and stay null when
            // absent.
            String source = mo.getParameter("source").getValue();
            String code = mo.getParameter("code").getValue();
            String severity = mo.getParameter("severity").getValue();
            String type = mo.getParameter("type").getValue();
            String text = mo.getParameter("text") == null ? null : mo.getParameter("text").getValue();
            String time = mo.getParameter("time").getValue();
            String clearTime = mo.getParameter("clearTime") == null ? null : mo.getParameter("clearTime").getValue();
            String active = mo.getParameter("isActive").getValue();
            String addInfoAttr1 = null;
            String addInfoAttr2 = null;
            String addInfoAttr3 = null;
            if (null != mo.getParameter("alarmAdditionalInfo1")) {
                addInfoAttr1 = mo.getParameter("alarmAdditionalInfo1").getValue();
            }
            if (null != mo.getParameter("alarmAdditionalInfo2")) {
                addInfoAttr2 = mo.getParameter("alarmAdditionalInfo2").getValue();
            }
            if (null != mo.getParameter("alarmAdditionalInfo3")) {
                addInfoAttr3 = mo.getParameter("alarmAdditionalInfo3").getValue();
            }
            // Each alarm MO creates a new entry named by its distname and owned by the alarm
            // group. It is filed only at the end, after all its values are set.
            AlarmEntryImpl alarm = new AlarmEntryImpl(mo.getDistName(), myAlarmModelGroup);
            if (null != source) {
                alarm.setSourceObjectIdImpl(source);
                // The readable source text is derived from the source object id through the
                // group's data mapper. The cast requires that mapper to be an
                // AlarmModelXohDataMapper.
                alarm.setSourceImpl(((AlarmModelXohDataMapper) myAlarmModelGroup.getDataMapper())
                        .getAlarmSourceText(source));
            }
            if (null != code) {
                // code must parse as a long.
                alarm.setCodeImpl(Long.parseLong(code));
            }
            if (null != severity) {
                // Severity names map case-insensitively to 1 WARNING, 2 MINOR, 3 MAJOR and 4
                // CRITICAL. Any other text, including the UNKNOWN that writeAlarmSeverity emits
                // for unmapped values, becomes 0. For example, major gives 3 and UNKNOWN gives 0.
                if (severity.equalsIgnoreCase("WARNING")) {
                    alarm.setSeverityImpl(1);
                } else if (severity.equalsIgnoreCase("MINOR")) {
                    alarm.setSeverityImpl(2);
                } else if (severity.equalsIgnoreCase("MAJOR")) {
                    alarm.setSeverityImpl(3);
                } else if (severity.equalsIgnoreCase("CRITICAL")) {
                    alarm.setSeverityImpl(4);
                } else {
                    alarm.setSeverityImpl(0);
                }
            }
            if (null != type) {
                // Type names map case-insensitively to 1 communication, 2 environmental, 3
                // equipment, 4 processing error and 5 quality of service. Any other text, such as
                // the UNKNOWN written for unmapped types, becomes 0.
                if (type.equalsIgnoreCase("ALARM_TYPE_COMMUNICATION")) {
                    alarm.setTypeImpl(1);
                } else if (type.equalsIgnoreCase("ALARM_TYPE_ENVIRONMENTAL")) {
                    alarm.setTypeImpl(2);
                } else if (type.equalsIgnoreCase("ALARM_TYPE_EQUIPMENT")) {
                    alarm.setTypeImpl(3);
                } else if (type.equalsIgnoreCase("ALARM_TYPE_PROCESSING_ERROR")) {
                    alarm.setTypeImpl(4);
                } else if (type.equalsIgnoreCase("ALARM_TYPE_QUALITY_OF_SERVICE")) {
                    alarm.setTypeImpl(5);
                } else {
                    alarm.setTypeImpl(0);
                }
            }
            if (null != text) {
                alarm.setTextImpl(text);
            }
            if (null != time) {
                // Both times go through parseCalendarFromString. If the text does not match the
                // snapshot format, it falls back to the current time instead of failing.
                alarm.setTimeImpl(parseCalendarFromString(time));
            }
            if (null != clearTime) {
                alarm.setClearTimeImpl(parseCalendarFromString(clearTime));
            }
            if (null != addInfoAttr1) {
                // For the first additional-info value, text that is blank after trimming is stored
                // as an empty string. Any other text is stored unchanged, surrounding spaces
                // included.
                if(addInfoAttr1.trim().equalsIgnoreCase("")) {
                    alarm.setValue("alarmAdditionalInfo1", "");
                } else {
                    alarm.setValue("alarmAdditionalInfo1", addInfoAttr1);   
                }
            }
            if (null != addInfoAttr2) {
                if(addInfoAttr2.trim().equalsIgnoreCase("")) {
                    alarm.setValue("alarmAdditionalInfo2", addInfoAttr2);
                } else {
                    alarm.setValue("alarmAdditionalInfo2", addInfoAttr2);
                }
            }
            if (null != addInfoAttr3) {
                if(addInfoAttr3.trim().equalsIgnoreCase("")) {
                    alarm.setValue("alarmAdditionalInfo3", addInfoAttr3);
                } else {
                    alarm.setValue("alarmAdditionalInfo3", addInfoAttr3);
                }
            }
            // Like the other objects this class builds new, the alarm has its copy flag cleared
            // before it is added to its group and to the model root.
            alarm.clearCopyFlag();
            if (null != active) {
                // Only the text true, in any letter case, files the alarm as active; any other
                // value files it as inactive. The model root learns about the alarm only inside
                // this branch, that is, only when isActive had a value.
                if (active.equalsIgnoreCase(String.valueOf(true))) {
                    myAlarmModelGroup.addActiveAlarm(alarm);
                } else {
                    myAlarmModelGroup.addInactiveAlarm(alarm);
                }
                myAlarmModelGroup.getModelRootImpl().addObject(alarm);
            }
        } 
    }

    /**
     * Read Nnd data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            nnd MOs
     */
    private void readManagedObjectsForNnd(Collection<?> mos) {
        // Nnd MOs only adjust Nnds the ATM group already has; none are created.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForNnd(mo);
        }
    }
    
    private void readManagedObjectsForNnd(RAMLManagedObject mo) {
        // Valid Nnd MOs are passed to readNndInDM, which checks class and operation itself.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readNndInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }

    /**
     * Matches the MO against the ATM group's existing Nnds by object id, ignoring case. An MO with
     * no matching Nnd changes nothing and is not reported as incorrect.
     */
    private void readNndInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_Nnd) && mo.getOperation().equals(CREATE_OPERATION)) {
            List<?> ndds = myAtmModelGroup.getNnds();
            for (Iterator<?> iter = ndds.iterator(); iter.hasNext();) {
                Nnd nnd = (Nnd) iter.next();
                // Every Nnd whose id matches is updated, because the loop does not stop at the
                // first match.
                if(((NndImpl)nnd).getObjectId().toString().equalsIgnoreCase(mo.getDistName())) {
                    // Both remote values are optional, matching writeNnd, which writes each one
                    // only when it is set.
                    String remoteSystemId = getOptionalValue(mo, "remoteSystemId");
                    String remoteAtmIfId = getOptionalValue(mo, "remoteAtmIfId");
                    if (null != remoteSystemId) {
                        ((NndImpl)nnd).setRemoteSystemId(remoteSystemId);
                    }
                    if (null != remoteAtmIfId) {
                        ((NndImpl)nnd).setRemoteAtmIfMoid(remoteAtmIfId);
                    }
                }
            }
        }
    }
    
    /**
     * Read AtmInterface data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            AtmInterface MOs
     */
    private void readManagedObjectsForAtmInterface(Collection<?> mos) {
        // ATM interface MOs update the group's interfaces in place.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForAtmInterface(mo);
        }
    }
    
    private void readManagedObjectsForAtmInterface(RAMLManagedObject mo) {
        // Valid MOs go on to readAtmInterfaceInDM. Invalid ones are flagged without stopping the
        // loop.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readAtmInterfaceInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }

    /**
     * Updates the operational state and bandwidth of the ATM interfaces whose object id matches
     * the MO distname, ignoring case.
     */
    private void readAtmInterfaceInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_AtmInterface) && mo.getOperation().equals(CREATE_OPERATION)) {
            List<?> ifaceList = myAtmModelGroup.getAtmInterfaces();
            for (Iterator<?> iter = ifaceList.iterator(); iter.hasNext();) {
                AtmInterfaceImpl iface = (AtmInterfaceImpl) iter.next();
                if (mo.getDistName().toString().equalsIgnoreCase(iface.getObjectId().toString())) {
                    // operationalState and bandwidth are required. The state text maps
                    // OPERATIONAL_STATE_ENABLED to 1, OPERATIONAL_STATE_DISABLED to 2, and
                    // anything else, such as the OPERATIONAL_STATE_UNKNOWN written by
                    // writeAtmInterface, to 0.
                    String operationalState = mo.getParameter("operationalState").getValue();
                    String bandWidth = mo.getParameter("bandwidth").getValue();
                    if (operationalState.equalsIgnoreCase("OPERATIONAL_STATE_ENABLED")) {
                        iface.setOperationalState(1);
                    } else if (operationalState.equalsIgnoreCase("OPERATIONAL_STATE_DISABLED")) {
                        iface.setOperationalState(2);
                    } else {
                        iface.setOperationalState(0);
                    }
                    if (null != bandWidth) {
                        // Bandwidth is parsed as an int and stored on the interface's access
                        // profile, the same object writeAtmInterface reads it from.
                        int bandWidthInt = Integer.parseInt(bandWidth);
                        ((AccessProfileImpl)iface.getAccessProfile()).setBandwidthImpl(bandWidthInt);
                    }
                }
            }
        } 
    }
    
    /**
     * Read EthernetDcnIface data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            EthernetDcnIface MOs
     */
    private void readManagedObjectsForEthernetDcnIface(Collection<?> mos) {
        // Ethernet DCN MOs only update interfaces already held by the DCN group.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForEthernetDcnIface(mo);
        }
    }
    
    private void readManagedObjectsForEthernetDcnIface(RAMLManagedObject mo) {
        // Valid MOs go to readEthernetDcnIfaceInDM, which does not check the MO class or
        // operation.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readEthernetDcnIfaceInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }

    private void readEthernetDcnIfaceInDM(RAMLManagedObject mo) {
        // Checks only that the DCN group exists. Matching uses the interface object id, compared
        // case-insensitively with the MO distname.
        if (myDcnModelGroup != null) {
            List<?> ifaceList = myDcnModelGroup.getEthernetDcnIfaces();
            for (Iterator<?> iter = ifaceList.iterator(); iter.hasNext();) {
                EthernetDcnIfaceImpl iface = (EthernetDcnIfaceImpl) iter.next();
                if (mo.getDistName().equalsIgnoreCase(String.valueOf(iface.getObjectId()))) {
                    IpAddress privateIpAddr = null;
                	// Any failure while building the address, including an absent privateIpAddr
                	// parameter, is swallowed and leaves the address null. That null is then
                	// passed to setPrivateIpAddrImpl.
                	try {
						privateIpAddr = new IpAddress(mo.getParameter("privateIpAddr").getValue());
					} catch (Throwable e) {
						// Ignore exception if IP address is not valid
					}
                    iface.setPrivateIpAddrImpl(privateIpAddr);
                    // ifaceName is required here. writeEthernetDcnIface writes an empty string for
                    // an unnamed interface, so such a name reads back as empty rather than null.
                    iface.setName(mo.getParameter("ifaceName").getValue());
                    // only the first matching interface is updated
                    break;
                }
            }
        }
    }    

    /**
     * Updates the timing-over-packet object of the DCN group's IP network element, if both exist.
     * The MO's distname is not used to find it, and neither class nor operation is checked.
     */
    private void readTimingOverPacket(RAMLManagedObject mo) {
        IpNeImpl ipNe = (IpNeImpl) myDcnModelGroup.getIpNe();
        if (null != ipNe) {
            TimingOverPacketImpl top = (TimingOverPacketImpl) ipNe.getTimingOverPacket();
            if (null != top) {
                RAMLParameter parameter = mo.getParameter("lockState");
                if (null != parameter) {
                    String lockStateName = parameter.getValue();
                    // Enum.valueOf needs the exact constant name. writeTimingOverPacket writes
                    // toString() in upper case, so a round trip works when that text equals the
                    // constant name. Any other text throws IllegalArgumentException and ends the
                    // read.
                    top.setLockStateImpl(Enum.valueOf(TimingOverPacket.LockState.class, lockStateName));
                }
                parameter = mo.getParameter("masterClockState");
                if (null != parameter) {
                    String masterClockStateName = parameter.getValue();
                    top.setMasterClockStateImpl(Enum.valueOf(TimingOverPacket.MasterClockState.class, masterClockStateName));
                }
            }
        }
    }

    /**
     * Applies the IpNe MO to the DCN group's single IP network element and to the application
     * object reached through the root. The TLS status is set only when both the network element
     * and the parameter exist.
     */
    private void readIpNe(RAMLManagedObject mo) {
        RAMLParameter parameter = mo.getParameter("omsTlsStatus");
        IpNeImpl ipNe = (IpNeImpl) myDcnModelGroup.getIpNe();
        if (null != ipNe && null != parameter) {
            String omsTlsStatusName = parameter.getValue();
            ipNe.setOmsTlsStatusImpl(Enum.valueOf(IpNe.OmsTlsStatus.class, omsTlsStatusName));
        }

        // The two automatic-connection states are stored as text on the application object, not on
        // the model, and only when present in the MO.
        String autoConnectionDhcpState = null;
        if (mo.getParameter("autoConnectionDhcpState") != null) {
            autoConnectionDhcpState = mo.getParameter("autoConnectionDhcpState").getValue();
        }
        if (null != autoConnectionDhcpState) {
            myRoot.getTrsApplication().setAutoConnectionDhcpState(autoConnectionDhcpState);
        }

        String autoConnectionIpState = null;
        if (mo.getParameter("autoConnectionIpState") != null) {
            autoConnectionIpState = mo.getParameter("autoConnectionIpState").getValue();
        }
        if (null != autoConnectionIpState) {
            myRoot.getTrsApplication().setAutoConnectionIpState(autoConnectionIpState);
        }
        // iHSPASwSupport becomes true only for the exact lowercase text enabled. writeIpNe emits
        // it only when an FTLB unit is installed; otherwise the current value is kept.
        if (mo.getParameter("iHSPASwSupport") != null) {
            ipNe.setIhspaSwSupport(mo.getParameter("iHSPASwSupport").getValue().equals("enabled"));
        }
    }

    /**
     * Sets the IP network element's current SCTP address from the Tmpar MO, if both the element
     * and the parameter exist.
     */
    private void readTmpar(RAMLManagedObject mo) {
        RAMLParameter parameter = mo.getParameter("currentSctpIpAddress");
        IpNeImpl ipNe = (IpNeImpl) myDcnModelGroup.getIpNe();
        if (null != ipNe && null != parameter) {
            // An address that IpAddress rejects is logged and flagged, so readFrom throws after
            // the read. The previous SCTP address stays in place because the setter is not
            // reached.
            try {
                String sctpIpAddress = parameter.getValue();
                ipNe.setCurrentSctpAddressImpl(new IpAddress(sctpIpAddress));
            } catch (Exception e) {
                myLogger.error("Unable to parse currentSctpIpAddressStr", e);
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Read SwPackage data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            SwPackage MOs
     */
    private void readManagedObjectsForSwPackage(Collection<?> mos) {
        // Software package MOs create new packages, one per MO.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForSwPackage(mo);
        }
    }
    
    private void readManagedObjectsForSwPackage(RAMLManagedObject mo) {
        // Valid MOs go to readSwPackageInDM; MOs without a distname or operation are flagged
        // instead.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readSwPackageInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }

    /**
     * Builds a new software package from each create MO and appends it to the software group and
     * the model root. Existing packages are not searched for a match.
     */
    private void readSwPackageInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_SwPackage) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The new package gets the software group as its group and the MO distname as its
            // object id before any values are set.
            SwPackageImpl swPackage = new SwPackageImpl();
            swPackage.setModelGroup(mySwModelGroup);
            swPackage.setObjectId(mo.getDistName());
            String description = getOptionalValue(mo, "description");
            String version = getOptionalValue(mo, "version");
            // isActive is required; description and version are optional. Only the text true, in
            // any letter case, makes the package active.
            String active = mo.getParameter("isActive").getValue();
            if (null != description) {
                swPackage.setDescriptionImpl(description);
            }
            if (null != version) {
                swPackage.setVersionImpl(version);
            }
            if (null != active) {
                if (active.equalsIgnoreCase(String.valueOf(true))) {
                    swPackage.setActiveImpl(true);
                } else {
                    swPackage.setActiveImpl(false);
                }
            }
            swPackage.clearCopyFlag();
            mySwModelGroup.addSwPackageImpl(swPackage);
            mySwModelGroup.getModelRootImpl().addObject(swPackage);
        }
    } 

    /**
     * Read TimingSource data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            TimingSource MOs
     */
    private void readManagedObjectsForTimingSource(Collection<?> mos) {
        // Timing source MOs only update sources of the existing synchronization object.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForTimingSource(mo);
        }
    }
    
    private void readManagedObjectsForTimingSource(RAMLManagedObject mo) {
        // Valid MOs go to readTimingSourceInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readTimingSourceInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }

    private void readTimingSourceInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_TimingSource) && mo.getOperation().equals(CREATE_OPERATION)) {
            // Nothing is read if the sync group has no synchronization object.
            if (null != mySyncModelGroup.getSynchronization()) {
                List<?> timingSourceList = mySyncModelGroup.getSynchronization().getTimingSources();
                for (Iterator<?> iter = timingSourceList.iterator(); iter.hasNext();) {
                    TimingSourceImpl timingSource = (TimingSourceImpl) iter.next();
                    // Only timing sources that implement RecoveredClock are updated, matched on
                    // primary object id ignoring case. writeTimingSource writes every non-null
                    // source, so values for other source kinds are not applied.
                    if (mo.getDistName().equalsIgnoreCase(timingSource.getPrimaryObjectId().toString())
                            && timingSource instanceof RecoveredClock) {
                        RecoveredClockImpl recoveredClock = (RecoveredClockImpl) (Object) timingSource;
                        // All four parameters are required. isActive and isOperational are true
                        // only for the text true in any letter case, while ssmThreshold and
                        // ssmValue must parse as ints.
                        String active = mo.getParameter("isActive").getValue();
                        String ssmThreshold = mo.getParameter("ssmThreshold").getValue();
                        String ssmValue = mo.getParameter("ssmValue").getValue();
                        String isOperational = mo.getParameter("isOperational").getValue();
                        if (null != active) {
                            if (active.equalsIgnoreCase(String.valueOf(true))) {
                                recoveredClock.setActiveImpl(true);
                            } else {
                                recoveredClock.setActiveImpl(false);
                            }
                        }
                        if (null != ssmThreshold) {
                            int ssmThld = Integer.parseInt(ssmThreshold);
                            recoveredClock.setSsmThresholdImpl(ssmThld);
                        }
                        if (null != ssmValue) {
                            int ssmVal = Integer.parseInt(ssmValue);
                            recoveredClock.setSsmValueImpl(ssmVal);
                        }
                        if (null != isOperational) {
                            if (isOperational.equalsIgnoreCase(String.valueOf(true))) {
                                recoveredClock.setOperationalStateImpl(true);
                            } else {
                                recoveredClock.setOperationalStateImpl(false);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Read SystemTime data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            SystemTime MOs
     */
    private void readManagedObjectsForSystemTime(Collection<?> mos) {
        // System time MOs update the single system time object held by its group.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForSystemTime(mo);
        }
    }
    
    private void readManagedObjectsForSystemTime(RAMLManagedObject mo) {
        // Valid MOs go to readSystemTimeInDM, which also checks the distname against the model.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readSystemTimeInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }

    private void readSystemTimeInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_SystemTime) && mo.getOperation().equals(CREATE_OPERATION)) {
            // Only the existing system time object is updated, and only if the MO distname equals
            // its object id, ignoring case. A mismatch is flagged as incorrect content and nothing
            // is applied.
            SystemTimeImpl systemTime = (SystemTimeImpl) mySystemTimeModelGroup.getSystemTime();
            if (null != systemTime) {
                if (!mo.getDistName().equalsIgnoreCase(systemTime.getObjectId().toString())) {
                    myLogger.error("System time not found in mo: " + mo.getMOClass());
                    myContentIncorrectFlag = true;
                } else { 
                    // currTime is required. parseCalendarFromString also restores the offset
                    // written in the text as the calendar's time zone.
                    String currTime = mo.getParameter("currTime").getValue();
                    if (null != currTime) {
                        Calendar calendar = parseCalendarFromString(currTime);
                        myLogger.debug("Snapshot readSystemTime" + calendar.getTime().toString());
                        systemTime.setCurrentTimeImpl(calendar);
                    }
                    RAMLList ntpServerStatusList = mo.getList("ntpServerStatusList");
                    // The NTP list is optional and is used only when it is an item list. Each item
                    // is matched to configured servers by comparing its trimmed address text with
                    // the server's IpAddress.toString(), so both must format the address the same
                    // way.
                    if (ntpServerStatusList != null && ntpServerStatusList instanceof RAMLItemList) {
                        Iterator<?> iterator = ((RAMLItemList) ntpServerStatusList).getItems().iterator();
                        while (iterator.hasNext()) {
                            String ntpServerIpAddrStr = null;
                            String ntpServerConStatus = null;
                            RAMLItem item = (RAMLItem) iterator.next();
                            RAMLParameter parameter = item.getParameter("ntpServerIpAddr");
                            RAMLParameter contStatusParameter = item.getParameter("ntpStatus");
                            if (parameter != null) {
                                ntpServerIpAddrStr = Helper.trimAddress(parameter.getValue());
                            }
                            if (contStatusParameter != null) {
                                ntpServerConStatus = contStatusParameter.getValue(); 
                            }
                            List<?> ntpServerList = systemTime.getNtpServers();
                            for (Iterator<?> iter = ntpServerList.iterator(); iter.hasNext();) {
                                    NtpServer ntpServerImpl = (NtpServer) iter.next();
                                    if (ntpServerImpl.getIpAddress().toString().equals(ntpServerIpAddrStr)) {
                                        ((NtpServerImpl)ntpServerImpl).setStatus(Integer.parseInt(ntpServerConStatus));
                                    }
                            }
                        }
                    }                
                }
            }
        }
    }
    
    /**
     * Read PmMeasurement data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            PmMeasurement MOs
     */
    private void readManagedObjectsForPmMeasurement(Collection<?> mos) {
        // PmMeasurement MOs each create a new measurement in the PM group.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForPmMeasurement(mo);
        }
    }
    
    private void readManagedObjectsForPmMeasurement(RAMLManagedObject mo) {
        // Valid MOs go to readPmMeasurementInDM; invalid ones are flagged.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readPmMeasurementInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readPmMeasurementInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_PmMeasurement) && mo.getOperation().equals(CREATE_OPERATION)) {
            // A new measurement is built for every MO, named by its distname and owned by the PM
            // group. It is appended to the group and the model root once its values are set.
            PmMeasurementImpl meas = new PmMeasurementImpl(mo.getDistName(), myPmModelGroup);
            // name, assocObject, refreshTime and counterID are required. samples and times are
            // used only when they are parameter lists; any other list kind or an absent list
            // counts as null.
            final String name = mo.getParameter("name").getValue();
            final String assocObject = mo.getParameter("assocObject").getValue();
            final String refreshTime = mo.getParameter("refreshTime").getValue();
            final String counterId = mo.getParameter("counterID").getValue();
            List<?> samples = null;
            List<?> times = null;
            if(mo.getList("samples") instanceof RAMLParameterList) {
                samples = ((RAMLParameterList)mo.getList("samples")).getParameters();
            }
            if(mo.getList("times") instanceof RAMLParameterList) {
                times = ((RAMLParameterList)mo.getList("times")).getParameters();
            }
            // A missing refresh time is flagged, so readFrom throws afterwards, but the
            // measurement is still built and added.
            if (null != refreshTime) {
                meas.setRefreshTime(parseCalendarFromString(refreshTime));
            } else {
                myLogger.error("Error when parsing date from mo in readPmMeasurementInDM");
                myContentIncorrectFlag = true;
            }
            if (null != samples) {
                final List<Long> valueList = new ArrayList<Long>(samples.size());
                // Every sample must parse as a long. One malformed value throws and ends the whole
                // read.
                for (int i = 0; i < samples.size(); i++) {
                    valueList.add(Long.valueOf(Long.parseLong(((RAMLParameter) samples.get(i)).getValue())));
                }
                meas.setValues(valueList);
            }
            if (null != times) {
                final List<Date> dateList = new ArrayList<Date>(times.size());
                // Each time text is parsed with the shared snapshot formatter. Entries that fail
                // are logged at debug level and dropped, so the time list can end up shorter than
                // the sample list.
                for (int i = 0; i < times.size(); i++) {
                    Date timeLogger;
                    try {
                        String strTime = ((RAMLParameter) times.get(i)).getValue();
                        timeLogger = timeFormatter.parse(strTime);
                        dateList.add(timeLogger);
                    } catch (ParseException e) {
                        myLogger.debug(e.getMessage());
                    }
                    meas.setTimes(dateList);
                }
            } else {
                // Without a times list, one time per sample is generated from the refresh time in
                // milliseconds. This path requires a samples list, because its size is taken here.
                meas.setTimes(PmPropertiesControlBase.getSampleTimeList(samples.size(), meas.getRefreshTime()
                        .getTimeInMillis()));
            }
            if (null != name) {
                meas.setName(name);
            }
            if (null != assocObject) {
                meas.setAssociatedModelObject(assocObject);
            }
            if (null != counterId) {
                meas.setCounterId(counterId);
            }
            meas.clearCopyFlag();
            myPmModelGroup.addMeasurement(meas);
            myPmModelGroup.getModelRootImpl().addObject(meas);
        }
    }
    
    /**
     * Read PdhInterface data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            PdhInterface MOs
     */
    private void readManagedObjectsForPdhInterface(Collection<?> mos) {
        // PDH interface MOs update interfaces already registered under their distname.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForPdhInterface(mo);
        }
    }
    
    /**
     * Read EthernetInterface data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            EthernetInterface MOs
     */
    private void readManagedObjectsForEthernetInterface(Collection<?> mos) {
        // Ethernet interface MOs likewise update existing interfaces only.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForEthernetInterface(mo);
        }
    }
    
    private void readManagedObjectsForPdhInterface(RAMLManagedObject mo) {
        // Valid MOs go to readPdhInterfaceInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readPdhInterfaceInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readManagedObjectsForEthernetInterface(RAMLManagedObject mo) {
        // Valid MOs go to readEthernetInterfaceInDm, which checks neither class nor operation.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readEthernetInterfaceInDm(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }

    private void readPdhInterfaceInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_PdhInterface) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The interface is fetched from the hardware group's model root by the MO distname and
            // cast to PdhInterfaceImpl. It must already exist there.
            PdhInterfaceImpl iface = 
                (PdhInterfaceImpl) myHwModelGroup.getModelRootImpl().getObject(mo.getDistName());
            
            String loopTimeout = null;
            String loopStart = null;
            // loopStartTime is optional. Any exception while reading it, such as an absent
            // parameter, is logged at debug level and leaves the value null. timeout and position
            // are required.
            try {
                loopStart = mo.getParameter("loopStartTime").getValue();
            } catch (Exception e) {
                myLogger.debug("Unable to get parameter loopStartTime from managed object; Using null-value", e);
            }
            loopTimeout = mo.getParameter("timeout").getValue();
            String position = mo.getParameter("position").getValue();
            if (null != loopTimeout) {
                iface.setLoopTimeoutImpl(Integer.parseInt(loopTimeout));
            }
            // Text of length 0 or 1 is skipped. writeEachPdhInterface writes an empty string when
            // there is no loop start time, so that case reads back as no time rather than the
            // current time.
            if (null != loopStart && loopStart.length() > 1) {
                Calendar calendar = parseCalendarFromString(loopStart);
                try {
                    iface.setLoopStartTimeImpl(calendar.getTime());
                } catch (Exception e) {
                    myLogger.error("Unable to parse date at readPdhInterfaceInDM", e);
                    myContentIncorrectFlag = true;
                }
            }
            if (null != position) {
                iface.setPositionImpl(Integer.parseInt(position));
            }
        }
    } 
    
    private void readEthernetInterfaceInDm(RAMLManagedObject mo) {
        if (myHwModelGroup != null) {
            // The interface is resolved by distname through the hardware group's model root.
            // position and rxOpticalPower are required.
            EthernetInterfaceImpl iface = 
                (EthernetInterfaceImpl) myHwModelGroup.getModelRootImpl().getObject(mo.getDistName());
            iface.setPositionImpl(Integer.parseInt(mo.getParameter("position").getValue()));
            final String originalRxOpticalPower = mo.getParameter("rxOpticalPower").getValue();
            // An empty rxOpticalPower text, which writeEthernetInterface writes for a null power,
            // is turned back into null.
            iface.setRxOpticalPowerImpl("".equals(originalRxOpticalPower) ? null : originalRxOpticalPower);
            try {
                // duplexMode must be an exact SpeedAndDuplex constant name. Anything else,
                // including the empty text written for a null mode or an absent parameter, becomes
                // UNKNOWN.
                iface.setDetectedSpeedAndDuplex(EthernetInterface.SpeedAndDuplex.valueOf(
                                mo.getParameter("duplexMode").getValue()));
            } catch (Throwable e) {
                iface.setDetectedSpeedAndDuplex(EthernetInterface.SpeedAndDuplex.UNKNOWN);
            }
        }
    }

    /**
     * Read SdhInterface data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            SdhInterface MOs
     */
    private void readManagedObjectsForSdhInterface(Collection<?> mos) {
        // SDH interface MOs update interfaces already registered under their distname.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForSdhInterface(mo);
        }
    }
    
    private void readManagedObjectsForSdhInterface(RAMLManagedObject mo) {
        // Valid MOs go to readSdhInterfaceInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readSdhInterfaceInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readSdhInterfaceInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_SdhInterface) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The SDH interface is resolved by distname through the hardware group's model root
            // and must already exist.
            SdhInterfaceImpl iface = 
            (SdhInterfaceImpl) myHwModelGroup.getModelRootImpl().getObject(mo.getDistName());
            // The two received traces and rxOpticalPower are optional, matching
            // writeEachSdhInterface, which omits each one when null. timeout and position are
            // required ints.
            String rsTraceValue = getOptionalValue(mo, "rsReceivedTrace");
            String vcTraceValue = getOptionalValue(mo, "vcReceivedTrace");
            String loopTimeout = null;
            String loopStart = null;
            String position = null;
            try {
                loopStart = mo.getParameter(
                                    "loopStartTime").getValue();
            } catch (Exception e) {
                myLogger.debug("Unable to get parameter loopStartTime from managed object; Using null-value", e);
            }
            loopTimeout = mo.getParameter("timeout").getValue();
            position = mo.getParameter("position").getValue();
            final String originalRxOpticalPower = getOptionalValue(mo,
            "rxOpticalPower");
            if (null != rsTraceValue) {
                iface.setRSReceivedTraceImpl(rsTraceValue);
            }
            if (null != vcTraceValue) {
                iface.setVCReceivedTraceImpl(vcTraceValue);
            }
            if (null != loopTimeout) {
                iface.setLoopTimeoutImpl(Integer.parseInt(loopTimeout));
            }
            // There is no length check here, because writeEachSdhInterface leaves loopStartTime
            // out entirely instead of writing an empty text.
            if (null != loopStart) {
                Calendar calendar = parseCalendarFromString(loopStart);
                try {
                    // The calendar's instant is copied into a new Date before it is passed to the
                    // setter.
                    iface.setLoopStartTimeImpl(new Date(calendar.getTimeInMillis()));
                } catch (Exception e) {
                    myLogger.error("Unable to parse date at readSdhInterfaceInDM", e);
                    myContentIncorrectFlag = true;
                }
            }
            if (null != position) {
                iface.setPositionImpl(Integer.parseInt(position));
            }
            if (null != originalRxOpticalPower) {
                iface.setRxOpticalPowerImpl(originalRxOpticalPower);
            } 
        }
    }      
    
    /**
     * Read Rack data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            Rack MOs
     */
    private void readManagedObjectsForRack(Collection<?> mos) {
        // Rack MOs update racks already registered under their distname.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForRack(mo);
        }
    }
    
    private void readManagedObjectsForRack(RAMLManagedObject mo) {
        // Valid MOs go to readRackInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readRackInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readRackInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_Rack) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The rack registered under the distname is updated. type, numSlots and position are
            // required and must parse as ints.
            RackImpl rack = (RackImpl)myHwModelGroup.getModelRootImpl().getObject(mo.getDistName());
            String type = mo.getParameter("type").getValue();
            String numSlots = mo.getParameter("numSlots").getValue();
            String position = mo.getParameter("position").getValue();
            if (null != type) {
                rack.setTypeImpl(Integer.parseInt(type));
            }
            if (null != numSlots) {
                rack.setNumSlotsImpl(Integer.parseInt(numSlots));
            }
            if (null != position) {
                rack.setPositionImpl(Integer.parseInt(position));
            }
        } 
    } 
    
    /**
     * Read Units data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            Unit MOs
     */
    private void readManagedObjectsForUnits(Collection<?> mos) {
        // Unit MOs update units already registered under their distname.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForUnits(mo);
        }
    }
    
    private void readManagedObjectsForUnits(RAMLManagedObject mo) {
        // Valid MOs go to readUnitsInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readUnitsInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readUnitsInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_Unit) && mo.getOperation().equals(CREATE_OPERATION)) {
            // Each Unit MO updates the unit found under its own distname.
            UnitImpl unit = (UnitImpl) myHwModelGroup.getModelRootImpl().getObject(mo.getDistName());
            // Every unit parameter is optional here, although writeEachInterfaceUnit always writes
            // numSlotsOccupied. numSlotsOccupied must parse as an int.
            if (null != mo.getParameter("hwVersion")) {
                String hwVersion = mo.getParameter("hwVersion").getValue();
                unit.setHwVersionImpl(hwVersion);
            }
            if (null != mo.getParameter("swVersion")) {
                String swVersion = mo.getParameter("swVersion").getValue();
                unit.setSwVersionImpl(swVersion);
            }
            if (null != mo.getParameter("serialNumber")) {
                String serialNumber = mo.getParameter("serialNumber").getValue();
                unit.setSerialNumberImpl(serialNumber);
            }
            if (null != mo.getParameter("productCode")) {
                String productCode = mo.getParameter("productCode").getValue();
                unit.setProductCodeImpl(productCode);
            }
            if (null != mo.getParameter("numSlotsOccupied")) {
                String numSlotsOccupied = mo.getParameter("numSlotsOccupied").getValue();
                unit.setNumSlotsOccupiedImpl(Integer.parseInt(numSlotsOccupied));
            }
        } 
    }

    /**
     * IMA group MOs update existing IMA groups and, through them, their current transmit timing
     * reference link.
     */
    private void readManagedObjectsForImaGroup(Collection<?> mos) {
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForImaGroup(mo);
        }
    }
    
    private void readManagedObjectsForImaGroup(RAMLManagedObject mo) {
        // Valid MOs go to readImaGroupInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readImaGroupInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readImaGroupInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_ImaGroup) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The IMA group is resolved by distname through the IMA group's model root and must
            // already exist.
            ImaGroupImpl imaGroup = (ImaGroupImpl) myImaModelGroup.getModelRootImpl().getObject(mo.getDistName());
            // A missing currentTxTimingRefLink leaves the link null, as getObject returns null for
            // a null id, so the link state values are skipped.
            String currentTxTimingRefLinkString = getOptionalValue(mo, "currentTxTimingRefLink");
            ImaLinkImpl currentTxTimingRefLink =
                (ImaLinkImpl) myImaModelGroup.getModelRootImpl().getObject(currentTxTimingRefLinkString);
            // currentVersion, currentMaxDiffDelay, both group states, both active-link counts,
            // operState, both cell rates, both group ids and rxFrameLength are required. The
            // timing reference links, per-link states, relativeDelay and link ids are optional.
            String currentVersion = mo.getParameter("currentVersion").getValue();
            String currentMaxDiffDelay = mo.getParameter("currentMaxDiffDelay").getValue();
            String rxTimingRefLinkString = getOptionalValue(mo, "rxTimingRefLink");
            String farEndImaGroupState = mo.getParameter("farEndImaGroupState").getValue();
            String nearEndImaGroupState = mo.getParameter("nearEndImaGroupState").getValue();
            String numRxActiveLinks = mo.getParameter("numRxActLinks").getValue();        
            String numTxActiveLinks = mo.getParameter("numTxActLinks").getValue();
            String operState = mo.getParameter("operState").getValue();
            String rxAvailCellRate = mo.getParameter("rxAvailCellRate").getValue();
            String rxImaGroupId = mo.getParameter("rxImaGroupId").getValue();
            String txAvailCellRate = mo.getParameter("txAvailCellRate").getValue();
            String txImaGroupId = mo.getParameter("txImaGroupId").getValue();
            String farEndRxState = getOptionalValue(mo, "farEndRxState");
            String farEndTxState = getOptionalValue(mo, "farEndTxState");
            String nearEndRxState = getOptionalValue(mo, "nearEndRxState");
            String nearEndTxState = getOptionalValue(mo, "nearEndTxState");
            String relativeDelay = getOptionalValue(mo, "relativeDelay");
            String txLinkId = getOptionalValue(mo, "txLinkId");
            String rxLinkId = getOptionalValue(mo, "rxLinkId");
            String rxFrameLength = mo.getParameter("rxFrameLength").getValue();
            if (null != currentVersion) {
                imaGroup.setCurrentVersionImpl(Integer.parseInt(currentVersion));
            }
            if (null != currentMaxDiffDelay) {
                imaGroup.setCurrentMaxDiffDelayImpl(Integer.parseInt(currentMaxDiffDelay));
            }
            if (null != farEndImaGroupState) {
                imaGroup.setFarEndImaGroupStateImpl(Integer.parseInt(farEndImaGroupState));
            }
            if (null != nearEndImaGroupState) {
                imaGroup.setNearEndImaGroupStateImpl(Integer.parseInt(nearEndImaGroupState));
            }
            if (null != numRxActiveLinks) {
                imaGroup.setNumRxActiveLinksImpl(Integer.parseInt(numRxActiveLinks));
            }
            if (null != numTxActiveLinks) {
                imaGroup.setNumTxActiveLinksImpl(Integer.parseInt(numTxActiveLinks));
            }
            if (null != rxFrameLength) {
                imaGroup.setRxFrameLengthImpl(Integer.parseInt(rxFrameLength));
            }
            if (null != operState) {
                // operState becomes true only for the text true in any letter case.
                // Boolean.parseBoolean gives false for anything else.
                imaGroup.setOperationalStateImpl(Boolean.parseBoolean(operState));
            }
            if (null != rxAvailCellRate) {
                imaGroup.setAvailableRxCellRateImpl(Integer.parseInt(rxAvailCellRate));
            }
            if (null != rxImaGroupId) {
                imaGroup.setRxImaGroupIdImpl(Integer.parseInt(rxImaGroupId));
            }
            if (null != txAvailCellRate) {
                imaGroup.setAvailableTxCellRateImpl(Integer.parseInt(txAvailCellRate));
            }
            if (null != txImaGroupId) {
                imaGroup.setTxImaGroupIdImpl(Integer.parseInt(txImaGroupId));
            }
            // The transmit reference link is set on the group whenever its id was present, even if
            // that id resolved to no object.
            if (null != currentTxTimingRefLinkString) {
                imaGroup.setCurrentTxTimingRefLinkImpl(currentTxTimingRefLink);
            }
            // The receive reference link is resolved from its own id only when that id is present.
            if (null != rxTimingRefLinkString) {
                ImaLinkImpl rxTimingRefLink = 
                    (ImaLinkImpl) myImaModelGroup.getModelRootImpl().getObject(rxTimingRefLinkString);
                imaGroup.setRxTimingRefLinkImpl(rxTimingRefLink);
            }
            // The per-link values belong to the current transmit timing reference link and are
            // applied only when that link resolved. writeEachImaGroup writes them only when the
            // group had such a link. After each update the link is set on the group again.
            if (null != farEndRxState && null != currentTxTimingRefLink) {
                currentTxTimingRefLink.setFarEndRxStateImpl(Integer.parseInt(farEndRxState));
                imaGroup.setCurrentTxTimingRefLinkImpl(currentTxTimingRefLink);
            }
            if (null != farEndTxState && null != currentTxTimingRefLink) {
                currentTxTimingRefLink.setFarEndTxStateImpl(Integer.parseInt(farEndTxState));
                imaGroup.setCurrentTxTimingRefLinkImpl(currentTxTimingRefLink);
            }
            if (null != nearEndRxState && null != currentTxTimingRefLink) {
                currentTxTimingRefLink.setNearEndRxStateImpl(Integer.parseInt(nearEndRxState));
                imaGroup.setCurrentTxTimingRefLinkImpl(currentTxTimingRefLink);
            }
            if (null != nearEndTxState && null != currentTxTimingRefLink) {
                currentTxTimingRefLink.setNearEndTxStateImpl(Integer.parseInt(nearEndTxState));
                imaGroup.setCurrentTxTimingRefLinkImpl(currentTxTimingRefLink);
            }
            if (null != relativeDelay && null != currentTxTimingRefLink) {
                currentTxTimingRefLink.setRelativeDelayImpl(Integer.parseInt(relativeDelay));
                imaGroup.setCurrentTxTimingRefLinkImpl(currentTxTimingRefLink);
            }
            if (null != txLinkId && null != currentTxTimingRefLink) {
                currentTxTimingRefLink.setTxLinkIdImpl(Integer.parseInt(txLinkId));
                imaGroup.setCurrentTxTimingRefLinkImpl(currentTxTimingRefLink);
            }
            if (null != rxLinkId && null != currentTxTimingRefLink) {
                currentTxTimingRefLink.setRxLinkIdImpl(Integer.parseInt(rxLinkId));
                imaGroup.setCurrentTxTimingRefLinkImpl(currentTxTimingRefLink);
            }
        }
    } 

    // IpRouting
    private void readManagedObjectsForIndirectIpRoute(Collection<?> mos) {
        // IndirectIpRoute MOs update existing routes in the plain routing group.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForIndirectIpRoute(mo);
        }
    }
    
    private void readManagedObjectsForIndirectIpRoute(RAMLManagedObject mo) {
        // Valid MOs go to readIndirectIpRouteInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readIndirectIpRouteInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readIndirectIpRouteInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_IndirectIpRoute) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The route must already be in the model root under the distname. All eight parameters
            // are required: flags, type, age, protocol, OSPF type and OSPF cost as ints, and the
            // static and advertisement flags as booleans.
            IndirectIpRouteImpl indirectIpRoute = 
            (IndirectIpRouteImpl) myIpRoutingModelGroup.getModelRootImpl().getObject(mo.getDistName());
            String routeFlags = mo.getParameter("routeFlags").getValue();
            String routeType = mo.getParameter("routeType").getValue();
            String isStaticRoute = mo.getParameter("isStaticRoute").getValue();
            String routeAge = mo.getParameter("routeAge").getValue();
            String protocol = mo.getParameter("protocol").getValue();
            String ospfType = mo.getParameter("ospfType").getValue();
            String ospfCost = mo.getParameter("ospfCost").getValue();
            String ospfAdvertisementEnabled = mo.getParameter("ospfAdvertisementEnabled").getValue();
            if (null != routeFlags) {
                indirectIpRoute.setRouteFlags(Integer.parseInt(routeFlags));
            }
            if (null != routeType) {
                indirectIpRoute.setRouteType(Integer.parseInt(routeType));
            }
            if (null != isStaticRoute) {
                indirectIpRoute.setIsStaticRoute(Boolean.parseBoolean(isStaticRoute));
            }
            if (null != routeAge) {
                indirectIpRoute.setRouteAgeImpl(Integer.parseInt(routeAge));
            }
            if (null != protocol) {
                indirectIpRoute.setProtocolImpl(Integer.parseInt(protocol));
            }
            if (null != ospfType) {
                indirectIpRoute.setOspfTypeImpl(Integer.parseInt(ospfType));
            }
            if (null != ospfCost) {
                indirectIpRoute.setOspfCostImpl(Integer.parseInt(ospfCost));
            }
            if (null != ospfAdvertisementEnabled) {
                indirectIpRoute.setOspfAdvertisementEnabledImpl(Boolean.parseBoolean(ospfAdvertisementEnabled));
            }
        } 
    } 

    private void readManagedObjectsForBtsIndirectIpRoute(Collection<?> mos) {
        // BtsIndirectIpRoute MOs update existing routes of the BTS routing group.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForBtsIndirectIpRoute(mo);
        }
    }
    
    private void readManagedObjectsForBtsIndirectIpRoute(RAMLManagedObject mo) {
        // Valid MOs go to readBtsIndirectIpRouteInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readBtsIndirectIpRouteInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readBtsIndirectIpRouteInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_BtsIndirectIpRoute) && mo.getOperation().equals(CREATE_OPERATION)) {
            // Takes the same parameters as readIndirectIpRouteInDM. The route is resolved through
            // the BTS routing group's model root, and only BtsIndirectIpRoute MOs qualify.
            IndirectIpRouteImpl indirectIpRoute = 
            (IndirectIpRouteImpl) myBtsIpRoutingModelGroup.getModelRootImpl().getObject(mo.getDistName());
            String routeFlags = mo.getParameter("routeFlags").getValue();
            String routeType = mo.getParameter("routeType").getValue();
            String isStaticRoute = mo.getParameter("isStaticRoute").getValue();
            String routeAge = mo.getParameter("routeAge").getValue();
            String protocol = mo.getParameter("protocol").getValue();
            String ospfType = mo.getParameter("ospfType").getValue();
            String ospfCost = mo.getParameter("ospfCost").getValue();
            String ospfAdvertisementEnabled = mo.getParameter("ospfAdvertisementEnabled").getValue();
            if (null != routeFlags) {
                indirectIpRoute.setRouteFlags(Integer.parseInt(routeFlags));
            }
            if (null != routeType) {
                indirectIpRoute.setRouteType(Integer.parseInt(routeType));
            }
            if (null != isStaticRoute) {
                indirectIpRoute.setIsStaticRoute(Boolean.parseBoolean(isStaticRoute));
            }
            if (null != routeAge) {
                indirectIpRoute.setRouteAgeImpl(Integer.parseInt(routeAge));
            }
            if (null != protocol) {
                indirectIpRoute.setProtocolImpl(Integer.parseInt(protocol));
            }
            if (null != ospfType) {
                indirectIpRoute.setOspfTypeImpl(Integer.parseInt(ospfType));
            }
            if (null != ospfCost) {
                indirectIpRoute.setOspfCostImpl(Integer.parseInt(ospfCost));
            }
            if (null != ospfAdvertisementEnabled) {
                indirectIpRoute.setOspfAdvertisementEnabledImpl(Boolean.parseBoolean(ospfAdvertisementEnabled));
            }
        } 
    } 

    private void readManagedObjectsForTOPPackage(Collection<?> mos) {
        // Timing-over-packet MOs are applied one by one to the same single object.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForTOPPackage(mo);
        }
    }
    
    private void readManagedObjectsForTOPPackage(RAMLManagedObject mo) {
        // Only distname and operation presence are checked here, and readTimingOverPacket adds no
        // class or operation check of its own.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readTimingOverPacket(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }

    private void readManagedObjectsForIpNePackage(Collection<?> mos) {
        // IpNe MOs are applied one by one to the DCN group's single IP network element.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForIpNePackage(mo);
        }
    }

    private void readManagedObjectsForTmparPackage(Collection<?> mos) {
        // Tmpar MOs are applied one by one to the same IP network element's SCTP address.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForTmparPackage(mo);
        }
    }

    private void readManagedObjectsForIpNePackage(RAMLManagedObject mo) {
        // Only distname and operation presence are checked before readIpNe runs.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readIpNe(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readManagedObjectsForTmparPackage(RAMLManagedObject mo) {
        // Only distname and operation presence are checked before readTmpar runs. The distname
        // itself is not used.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readTmpar(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    /**
     * Read Synchronization data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            Synchronization MOs
     */
    private void readManagedObjectsForSynchronization(Collection<?> mos) {
        // Synchronization MOs update the synchronization object registered under their distname.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForSynchronization(mo);
        }
    }
    
    private void readManagedObjectsForSynchronization(RAMLManagedObject mo) {
        // Valid MOs go to readSynchronizationInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readSynchronizationInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readSynchronizationInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_Synchronization) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The synchronization object is resolved by distname through the sync group's model
            // root. internalClockMode, maxProtectionUnits and sourceSelectionPolicy are required
            // ints.
            SynchronizationImpl synch = 
            (SynchronizationImpl) mySyncModelGroup.getModelRootImpl().getObject(mo.getDistName());
            String internalClockMode = mo.getParameter("internalClockMode").getValue();
            String maxProtectionUnits = mo.getParameter("maxProtectionUnits").getValue();
            String sourceSelectionPolicy = mo.getParameter("sourceSelectionPolicy").getValue();
            if (null != internalClockMode) {
                synch.setInternalClockModeImpl(Integer.parseInt(internalClockMode));
            }
            if (null != maxProtectionUnits) {
                synch.setMaxProtectionUnitsImpl(Integer.parseInt(maxProtectionUnits));
            }
            if (null != sourceSelectionPolicy) {
                synch.setSelectionPolicyImpl(Integer.parseInt(sourceSelectionPolicy));
            }
        } 
    }

    /**
     * Read AtmDcnIface data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            AtmDcnIface MOs
     */
    private void readManagedObjectsForAtmDcnInterface(Collection<?> mos) {
        // ATM DCN interface MOs update interfaces already registered under their distname.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForAtmDcnInterface(mo);
        }
    }
    
    private void readManagedObjectsForAtmDcnInterface(RAMLManagedObject mo) {
        // Valid MOs go to readAtmDcnInterfaceInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readAtmDcnInterfaceInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readAtmDcnInterfaceInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_AtmDcnIface) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The interface is resolved through the ATM group's model root. A distname that
            // resolves to nothing is skipped without being flagged.
            AtmDcnIfaceImpl iface = 
            (AtmDcnIfaceImpl) myAtmModelGroup.getModelRootImpl().getObject(mo.getDistName());
            if (null != iface) {
                // ifaceName and publicIpAddr are optional; the two boolean flags are required. A
                // flag is true only for the text true in any letter case.
                String name = getOptionalValue(mo, "ifaceName");
                String publicIpAddr = null;
                if (null != mo.getParameter("publicIpAddr")) {
                    publicIpAddr = mo.getParameter("publicIpAddr").getValue();
                }
                String isOspfEnabled = mo.getParameter("isOspfExtensionEnabled").getValue();
                String isInverseAtmArpEnabled = mo.getParameter("isInverseAtmArpEnabled").getValue();
                if (null != name) {
                    iface.setName(name);
                }
                try {
                    // An address that IpAddress rejects is logged and flagged, and the remaining
                    // fields are still applied.
                    if (null != publicIpAddr) {
                        iface.setPublicIpAddrImpl(new IpAddress(publicIpAddr));
                    }
                } catch (Exception e) {
                    myLogger.error("Unable to parse publicIpAddress", e);
                    myContentIncorrectFlag = true;
                }
                if (null != isOspfEnabled) {
                    iface.setOspfInUseImpl(Boolean.parseBoolean(isOspfEnabled));
                }
                if (null != isInverseAtmArpEnabled) {
                    iface.setInverseAtmArpEnabledImpl(Boolean.parseBoolean(isInverseAtmArpEnabled));
                }
            }
        }
    }

 
    /**
     * Read AtmModelGroup data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            AtmModelGroup MOs
     */
    private void readManagedObjectsForAtmModelGroup(Collection<?> mos) {
        // ModelRoot MOs are scanned for the ATM group's flag list.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForAtmModelGroup(mo);
        }
    }
    
    private void readManagedObjectsForAtmModelGroup(RAMLManagedObject mo) {
        // Valid MOs go to readAtmModelGroupInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readAtmModelGroupInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }

    private void readAtmModelGroupInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_ModelRoot) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The AtmModelGroup item list is required on every ModelRoot MO. If it is missing, the
            // cast yields null and reading its items ends the read with an exception.
            RAMLList list = mo.getList("AtmModelGroup");
            RAMLItemList itemList = (RAMLItemList)list;
            RAMLItem item;
            RAMLParameter parameter;
            Vector<?> items = itemList.getItems();
            // The flags start as empty strings, which Boolean.parseBoolean turns into false. A
            // flag absent from the list is therefore reset to false rather than left unchanged.
            // For example, a list holding only isIubAvailable=true sets Iub available and clears
            // the other three.
            String isIubAtmAvailable = new String();
            String isCcAtmAvailable = new String();
            String isAtmComplete = new String();
            String isAtmAvailable = new String();
            // Every parameter of every item is scanned. If a name appears more than once, the last
            // value wins.
            for (int i = 0; i < items.size(); ++i) {
                item = (RAMLItem)items.get(i);
                for (int j = 0; j < item.getParameters().size(); ++j) {
                    parameter = item.getParameters().get(j);
                    final String paramName = parameter.getName();
                    if (paramName.equals("isIubAvailable")) {
                        isIubAtmAvailable = item.getParameter(paramName).getValue();
                    } else {
                        if (paramName.equals("isCcAvailable")) {
                            isCcAtmAvailable = item.getParameter(paramName).getValue();
                        } else {
                            if (paramName.equals("isComplete")) {
                                isAtmComplete = item.getParameter(paramName).getValue();
                            } else {
                                if (paramName.equals("isAvailable")) {
                                    isAtmAvailable = item.getParameter(paramName).getValue();
                                }
                            }
                        }
                    }
                }
            }
            if (null != isIubAtmAvailable) {
                myAtmModelGroup.setIubAvailableImpl(Boolean.parseBoolean(isIubAtmAvailable));
            }
            if (null != isCcAtmAvailable) {
                myAtmModelGroup.setCcAvailableImpl(Boolean.parseBoolean(isCcAtmAvailable));
            }
            if (null != isAtmComplete) {
                myAtmModelGroup.setComplete(Boolean.parseBoolean(isAtmComplete));
            }
            if (null != isAtmAvailable) {
                myAtmModelGroup.setAvailable(Boolean.parseBoolean(isAtmAvailable));
            }
        }
    }
    
    /**
     * Read AlarmModelGroup data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            AlarmModelGroup MOs
     */
    private void readManagedObjectsForAlarmModelGroup(Collection<?> mos) {
        // ModelRoot MOs are scanned for the alarm group's flag list.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForAlarmModelGroup(mo);
        }
    }
    
    private void readManagedObjectsForAlarmModelGroup(RAMLManagedObject mo) {
        // Valid MOs go to readAlarmModelGroupInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readAlarmModelGroupInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
   
    private void readAlarmModelGroupInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_ModelRoot) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The alarm group reads its completeness and availability from the list named
            // AlarmModelGroup, the name writeModelRootAndModeGroup gives it.
            RAMLList list = mo.getList("AlarmModelGroup");
            RAMLItemList itemList = (RAMLItemList)list;
            Vector<?> items = itemList.getItems();
            readModelGroupProperties(items, myAlarmModelGroup);
        }
    }
    
    /**
     * Shared by every group that stores only isComplete and isAvailable. As in the ATM reader,
     * both flags start as empty strings, so a flag missing from the list is set to false, and a
     * name repeated across items takes its last value.
     */
    private void readModelGroupProperties(Vector<?> items, ModelGroupImpl modelGroup) {
        RAMLItem item;
        RAMLParameter parameter;
        String isComplete = new String();
        String isAvailable = new String();
        for (int i = 0; i < items.size(); ++i) {
            item = (RAMLItem)items.get(i);
            for (int j = 0; j < item.getParameters().size(); ++j) {
                parameter = item.getParameters().get(j);
                final String paramName = parameter.getName();
                if (paramName.equals("isComplete")) {
                    isComplete = item.getParameter(paramName).getValue();
                } else {
                    if (paramName.equals("isAvailable")) {
                        isAvailable = item.getParameter(paramName).getValue();
                    }
                }
            }
        }
        if (null != isComplete) {
            modelGroup.setComplete(Boolean.parseBoolean(isComplete));
        }
        if (null != isAvailable) {
            modelGroup.setAvailable(Boolean.parseBoolean(isAvailable));
        }
    }
    
    /**
     * Read ConfFileModelGroup data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            ConfFileModelGroup MOs
     */
    private void readManagedObjectsForConfFileModelGroup(Collection<?> mos) {
        // ModelRoot MOs are scanned for the configuration-file group's flag list.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForConfFileModelGroup(mo);
        }
    }
    
    private void readManagedObjectsForConfFileModelGroup(RAMLManagedObject mo) {
        // Valid MOs go to readConfFileModelGroupInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readConfFileModelGroupInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readConfFileModelGroupInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_ModelRoot) && mo.getOperation().equals(CREATE_OPERATION)) {
            // Each group reader picks its list from the shared ModelRoot MO by the same name that
            // writeDifferentModelGroupParameters used, here ConfFileModelGroup.
            RAMLList list = mo.getList("ConfFileModelGroup");
            RAMLItemList itemList = (RAMLItemList)list;
            Vector<?> items = itemList.getItems();
            readModelGroupProperties(items, myConfFileModelGroup);
        }
    }
    
    /**
     * Read DcnModelGroup data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            DcnModelGroup MOs
     */
    private void readManagedObjectsForDcnModelGroup(Collection<?> mos) {
        // ModelRoot MOs are scanned for the DCN group's flag list.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForDcnModelGroup(mo);
        }
    }
    
    private void readManagedObjectsForDcnModelGroup(RAMLManagedObject mo) {
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readDcnModelGroupInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readDcnModelGroupInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_ModelRoot) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The DCN group's flags are applied after its Ethernet DCN interfaces, timing over
            // packet, IpNe and Tmpar values, which readSnapshotFile reads earlier.
            RAMLList list = mo.getList("DcnModelGroup");
            RAMLItemList itemList = (RAMLItemList)list;
            Vector<?> items = itemList.getItems();
            readModelGroupProperties(items, myDcnModelGroup);
        }
    }
    
    /**
     * Read DhcpModelGroup data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            DhcpModelGroup MOs
     */
    private void readManagedObjectsForDhcpModelGroup(Collection<?> mos) {
        // ModelRoot MOs are scanned for the DHCP group's flag list.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForDhcpModelGroup(mo);
        }
    }
    
    private void readManagedObjectsForDhcpModelGroup(RAMLManagedObject mo) {
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readDhcpModelGroupInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readDhcpModelGroupInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_ModelRoot) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The DHCP group gets only its two flags from the snapshot; no other DHCP data is
            // written or read here.
            RAMLList list = mo.getList("DhcpModelGroup");
            RAMLItemList itemList = (RAMLItemList)list;
            Vector<?> items = itemList.getItems();
            readModelGroupProperties(items, myDhcpModelGroup);
        }
    }
    
    /**
     * Read HwModelGroup data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            HwModelGroup MOs
     */
    private void readManagedObjectsForHwModelGroup(Collection<?> mos) {
        // ModelRoot MOs are scanned for the hardware group's flag list.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForHwModelGroup(mo);
        }
    }
    
    private void readManagedObjectsForHwModelGroup(RAMLManagedObject mo) {
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readHwModelGroupInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readHwModelGroupInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_ModelRoot) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The hardware group's flags are applied after its network element, racks, units and
            // interfaces, which readSnapshotFile reads first.
            RAMLList list = mo.getList("HwModelGroup");
            RAMLItemList itemList = (RAMLItemList)list;
            Vector<?> items = itemList.getItems();
            readModelGroupProperties(items, myHwModelGroup);
        }
    }

    /**
     * Read ImaModelGroup data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            ImaModelGroup MOs
     */
    private void readManagedObjectsForImaModelGroup(Collection<?> mos) {
        // ModelRoot MOs are scanned for the IMA group's flag list.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForImaModelGroup(mo);
        }
    }
    
    private void readManagedObjectsForImaModelGroup(RAMLManagedObject mo) {
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readImaModelGroupInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readImaModelGroupInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_ModelRoot) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The IMA group's flags are applied after its IMA group MOs have been read.
            RAMLList list = mo.getList("ImaModelGroup");
            RAMLItemList itemList = (RAMLItemList)list;
            Vector<?> items = itemList.getItems();
            readModelGroupProperties(items, myImaModelGroup);
        }
    }

    /**
     * Read IpRoutingModelGroup data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            IpRoutingModelGroup MOs
     */
    private void readManagedObjectsForIpRoutingModelGroup(Collection<?> mos) {
        // ModelRoot MOs are scanned for the plain routing group's flag list.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForIpRoutingModelGroup(mo);
        }
    }
    
    private void readManagedObjectsForIpRoutingModelGroup(RAMLManagedObject mo) {
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readIpRoutingModelGroupInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readIpRoutingModelGroupInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_ModelRoot) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The plain routing group's flags are read from the list named IpRoutingModelGroup,
            // which is separate from the BTS routing group's list.
            RAMLList list = mo.getList("IpRoutingModelGroup");
            RAMLItemList itemList = (RAMLItemList)list;
            Vector<?> items = itemList.getItems();
            readModelGroupProperties(items, myIpRoutingModelGroup);
        }
    }

    /**
     * Read BtsIpRoutingModelGroup data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            BtsIpRoutingModelGroup MOs
     */
    private void readManagedObjectsForBtsIpRoutingModelGroup(Collection<?> mos) {
        // ModelRoot MOs are scanned for the BTS routing group's flag list.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForBtsIpRoutingModelGroup(mo);
        }
    }
    
    private void readManagedObjectsForBtsIpRoutingModelGroup(RAMLManagedObject mo) {
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readBtsIpRoutingModelGroupInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readBtsIpRoutingModelGroupInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_ModelRoot) && mo.getOperation().equals(CREATE_OPERATION)) {
            RAMLList list = mo.getList("BtsIpRoutingModelGroup");
            RAMLItemList itemList = (RAMLItemList)list;
            Vector<?> items = itemList.getItems();
            readModelGroupProperties(items, myBtsIpRoutingModelGroup);
        }
    }

    /**
     * Read PmModelGroup data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            PmModelGroup MOs
     */
    private void readManagedObjectsForPmModelGroup(Collection<?> mos) {
        // ModelRoot MOs are scanned for the PM group's flag list.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForPmModelGroup(mo);
        }
    }
    
    private void readManagedObjectsForPmModelGroup(RAMLManagedObject mo) {
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readPmModelGroupInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readPmModelGroupInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_ModelRoot) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The PM group's flags are applied before any PmMeasurement MO, because
            // readSnapshotFile reads measurements last.
            RAMLList list = mo.getList("PmModelGroup");
            RAMLItemList itemList = (RAMLItemList)list;
            Vector<?> items = itemList.getItems();
            readModelGroupProperties(items, myPmModelGroup);
        }
    }
    
    /**
     * Read SwModelGroup data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            SwModelGroup MOs
     */
    private void readManagedObjectsForSwModelGroup(Collection<?> mos) {
        // ModelRoot MOs are scanned for the software group's flag list.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForSwModelGroup(mo);
        }
    }
    
    private void readManagedObjectsForSwModelGroup(RAMLManagedObject mo) {
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readSwModelGroupInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readSwModelGroupInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_ModelRoot) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The software group's flags are applied after its packages, which readSnapshotFile
            // reads earlier.
            RAMLList list = mo.getList("SwModelGroup");
            RAMLItemList itemList = (RAMLItemList)list;
            Vector<?> items = itemList.getItems();
            readModelGroupProperties(items, mySwModelGroup);
        }
    }
    
    /**
     * Read SyncModelGroup data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            SyncModelGroup MOs
     */
    private void readManagedObjectsForSyncModelGroup(Collection<?> mos) {
        // ModelRoot MOs are scanned for the sync group's flag list.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForSyncModelGroup(mo);
        }
    }
    
    private void readManagedObjectsForSyncModelGroup(RAMLManagedObject mo) {
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readSyncModelGroupInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readSyncModelGroupInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_ModelRoot) && mo.getOperation().equals(CREATE_OPERATION)) {
            RAMLList list = mo.getList("SyncModelGroup");
            RAMLItemList itemList = (RAMLItemList)list;
            Vector<?> items = itemList.getItems();
            readModelGroupProperties(items, mySyncModelGroup);
        }
    }
    
    /**
     * Read SystemTimeModelGroup data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            SystemTimeModelGroup MOs
     */
    private void readManagedObjectsForSystemTimeModelGroup(Collection<?> mos) {
        // ModelRoot MOs are scanned for the system time group's flag list.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForSystemTimeModelGroup(mo);
        }
    }
    
    private void readManagedObjectsForSystemTimeModelGroup(RAMLManagedObject mo) {
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readSystemTimeModelGroupInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readSystemTimeModelGroupInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_ModelRoot) && mo.getOperation().equals(CREATE_OPERATION)) {
            RAMLList list = mo.getList("SystemTimeModelGroup");
            RAMLItemList itemList = (RAMLItemList)list;
            Vector<?> items = itemList.getItems();
            readModelGroupProperties(items, mySystemTimeModelGroup);
        }
    }
    
    /**
     * Read FractionalModelGroup data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            FractionalModelGroup MOs
     */
    private void readManagedObjectsForFractionalModelGroup(Collection<?> mos) {
        // ModelRoot MOs are scanned for the fractional group's flag list.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForFractionalModelGroup(mo);
        }
    }
    
    private void readManagedObjectsForFractionalModelGroup(RAMLManagedObject mo) {
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readFractionalModelGroupInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }
    
    private void readFractionalModelGroupInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_ModelRoot) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The fractional group gets only its two flags from the snapshot; no other fractional
            // data is written or read here.
            RAMLList list = mo.getList("FractionalModelGroup");
            RAMLItemList itemList = (RAMLItemList)list;
            Vector<?> items = itemList.getItems();
            readModelGroupProperties(items, myFractionalModelGroup);
        }
    }
    
    /**
     * Read CESoPSN pseudowire data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            CesPseudowire MOs
     */
    private void readManagedObjectsForCesModelGroup(Collection<?> mos) {
        // CesPseudowire MOs update pseudowires already registered under their distname.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForCesModelGroup(mo);
        }
    }

    private void readManagedObjectsForCesModelGroup(RAMLManagedObject mo) {
        // Valid MOs go to readCesPseudowireInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readCesPseudowireInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }

    private void readCesPseudowireInDM(RAMLManagedObject mo) {
        if (myCesModelGroup != null) {
            // Checks only that the CES group exists, not the MO class or operation. The pseudowire
            // must already be registered under the distname, and localUDPPort is required and read
            // through getValueAsInt.
            CesPseudowireImpl cesPseudowireImpl = (CesPseudowireImpl) myCesModelGroup.getModelRootImpl().getObject(mo.getDistName());
            cesPseudowireImpl.setLocalUdpPortImpl(mo.getParameter("localUDPPort").getValueAsInt());
        }
    }
    

    /**
     * Read IkeSecurityAssociationCollection data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            IkeSecurityAssociationCollection MOs
     */
    private void readManagedObjectsForIkeSecurityAssociationCollection(Collection<?> mos) {
        // IKE collection MOs rebuild the association list of the security group's existing
        // collection.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForIkeSecurityAssociationCollection(mo);
        }
    }

    private void readManagedObjectsForIkeSecurityAssociationCollection(RAMLManagedObject mo) {
        // Valid MOs go to readIkeSecurityAssociationCollectionInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readIkeSecurityAssociationCollectionInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }

    private void readIkeSecurityAssociationCollectionInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals(MOC_IKESAC) && mo.getOperation().equals(CREATE_OPERATION)) {
            // The collection is updated only if the security group already has one. Its overall
            // state is set and its associations are rebuilt from the file.
            IkeSecurityAssociationCollection ikeSasCollection = mySecurityModelGroup.getIkeSecurityAssociationCollection();
            if (null != ikeSasCollection) {
                IkeSecurityAssociationCollectionImpl ikeSasCollectionImpl = (IkeSecurityAssociationCollectionImpl) ikeSasCollection;

                RAMLParameter operationalStateParameter = mo.getParameter("operationalState");
                if (null != operationalStateParameter) {
                    // The state text must be an exact IkeSasOperationalState constant name. Any
                    // other text throws and ends the read.
                    ikeSasCollectionImpl.setOverallIkeSasOperationalStateImpl(Enum.valueOf(
                            IkeSecurityAssociationCollection.IkeSasOperationalState.class,
                            operationalStateParameter.getValue()));
                }

                RAMLList descriptorAssociationsList = mo.getList("ikeAssociations");

                // The existing associations are cleared before the list is checked, so an MO
                // without ikeAssociations, or with an empty list, leaves the collection empty.
                ikeSasCollectionImpl.clearAllIkeSecurityAssociations();

                if (null != descriptorAssociationsList) {
                    if (descriptorAssociationsList.size() > 0) {
                        Vector<?> ikeSecurityAssociationsVector = ((RAMLItemList) descriptorAssociationsList).getItems();
                        for (RAMLItem item : (Vector<RAMLItem>) ikeSecurityAssociationsVector) {
                            // Each item becomes a new association with a null id, linked to the
                            // collection in both directions before its fields are read.
                            IkeSecurityAssociationImpl ikeSecurityAssociation = new IkeSecurityAssociationImpl(null,
                                    mySecurityModelGroup);
                            ikeSasCollectionImpl.addIkeSecurityAssociation(ikeSecurityAssociation);
                            ikeSecurityAssociation.setIkeSecurityAssociationCollection(ikeSasCollectionImpl);
                            readIkeSecurityAssociationInDM(ikeSecurityAssociation, item);
                        }
                    }
                }
            }
        }
    }

    private void readIkeSecurityAssociationInDM(IkeSecurityAssociationImpl ikeSecurityAssociationImpl, RAMLItem item){
        RAMLParameter remoteTunnelEndpointParameter = item.getParameter("remoteTunnelEndpoint");
        if (null != remoteTunnelEndpointParameter) {
            // The remote endpoint text is converted through Helper.getIpAddressFromString.
            // peerState is stored as plain text, and either value is skipped when absent.
            IpAddress remoteIpAddress = Helper.getIpAddressFromString(remoteTunnelEndpointParameter.getValue());
            ikeSecurityAssociationImpl.setRemoteTunnelEndpointImpl(remoteIpAddress);
        }
        RAMLParameter peerStateParameter = item.getParameter("peerState");
        if (null != peerStateParameter) {
            ikeSecurityAssociationImpl.setPeerStateImpl(peerStateParameter.getValue());
        }
    }

    /**
     * Read IpSecurityAssociation data from RAMLCMData snapshot files.
     * 
     * @param mos
     *            IpSecurityAssociation MOs
     */
    private void readManagedObjectsForIpSecurityAssociation(Collection<?> mos) {
        // SADB MOs set the description of the security group's existing IP security association.
        for (Iterator<?> iter = mos.iterator(); iter.hasNext();) {
            RAMLManagedObject mo = (RAMLManagedObject) iter.next();
            readManagedObjectsForIpSecurityAssociation(mo);
        }
    }

    private void readManagedObjectsForIpSecurityAssociation(RAMLManagedObject mo) {
        // Valid MOs go to readIpSecurityAssociationInDM.
        if (mo.getDistName() != null && mo.getDistName().length() != 0 && mo.getOperation() != null) {
            readIpSecurityAssociationInDM(mo);
        } else {
            myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
        }
    }

    private void readIpSecurityAssociationInDM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals("SADB") && mo.getOperation().equals(CREATE_OPERATION)) {
            // Nothing is read when the security group has no IP security association. Otherwise
            // associationList is required.
            IpSecurityAssociation ipSecurityAssociation = mySecurityModelGroup.getIpSecurityAssociation();
            if (null != ipSecurityAssociation) {
                RAMLParameter associationListParameter = mo.getParameter("associationList");
                // The description is set on the model's existing association.
                ((IpSecurityAssociationImpl) ipSecurityAssociation).setDescriptionImpl(associationListParameter.getValue());
            }
        }
    }

    /**
     * Copies header and attributes and adds the managed objects class by class, sorted by operation.
     * 
     * @param root
     *            RAMLCMData of initialised RAMLFile
     * @param rootSet
     *            RAMLCMData that receives the sorted content
     */
    private void sortRamlManagedObjects(RAMLCMData root, RAMLCMData rootSet) {
        // managed objects of the current class
        ArrayList sortedMosCreate = new ArrayList();

        // The output follows this array, with all MOs of one class placed before the next class.
        // MOs of classes missing from the array, PmMeasurement among them, are not copied to the
        // written file at all.
        String[] array =
                {MOC_ModelRoot, MOC_NetworkElement, MOC_AtmInterface, MOC_Nnd, MOC_ETHERNET_DCN_INTERFACE, MOC_PdhInterface,
                  MOC_ETHERNET_INTERFACE, MOC_SdhInterface, MOC_Rack, MOC_Unit, MOC_ImaGroup, MOC_IndirectIpRoute, MOC_BtsIndirectIpRoute,
                  MOC_SwPackage, MOC_Synchronization, MOC_TimingSource, MOC_SystemTime, MOC_AtmDcnIface, MOC_AlarmEntry, MOC_Top, MOC_IpNe,
                  MOC_Tmpar, MOC_CesPseudowire, MOC_IKESAC, "SADB"};

        // log
        for (Iterator<?> iter = root.getHeader().getLogs().iterator(); iter.hasNext();) {
            // Header log entries are copied first, so the written file keeps the created entry
            // that writeHeader added to the staging element.
            rootSet.getHeader().addLog((RAMLLogEntry) iter.next());
        }
        // attributes
        for (Iterator<?> iter = root.getAttributeKeys().iterator(); iter.hasNext();) {
            String key = (String) iter.next();
            rootSet.setAttribute(key, root.getAttribute(key));
        }
        // mos operations
        for (String s : array) {
            // The same list is reused for every class. sortMoOperations empties it after placing
            // its MOs, so each pass holds only the MOs of class s.
            sortedMosCreate.addAll(root.getMOsByClass(s));
            sortMoOperations(sortedMosCreate, rootSet);
        }
    }

    /**
     * Write application model to RAML cm data element
     * 
     * @param cmData
     */
    private void writeModel(RAMLCMData cmData) {
        // The header goes first. The order of the alarm writer and the other writers only affects
        // the staging element, because sorting regroups the MOs by class.
        writeHeader(cmData);
        writeAlarmsData(cmData);
        writeOtherData(cmData);
    }

    private void writeHeader(RAMLCMData cmData) {
        RAMLLogEntry log = new RAMLLogEntry();
        Date date = new Date();

        // plugin that wrote the file
        String s = I18n.getI18n().getBundle(getClass()).getString("ManagerShortName_Text");
        log.setAppInfo(s);

        // the datetime of writing
        Calendar c = Calendar.getInstance();
        // The write time is formatted in the local calendar's default time zone.
        c.setTimeInMillis(date.getTime());
        log.setDateTime(getFormattedDateAndTime(c, c.getTimeZone()));

        // the user that wrote the file
        log.setUser(System.getProperty("user.name"));

        // free user content string, not used
        log.setContent("");

        // file created
        log.setAction("created");

        // add the "file created" to header
        cmData.getHeader().addLog(log);
    }

    /**
     * Write alarm data
     * 
     * @param cmData
     */
    private void writeAlarmsData(final RAMLCMData cmData) {
        // The group's list is cast through the raw List type to reach List<AlarmEntry>. Every
        // element is then treated as an AlarmEntryImpl.
        final List<AlarmEntry> alarmList = (List<AlarmEntry>) (List) myAlarmModelGroup.getAlarms();
        for (final AlarmEntry alarmEntry : alarmList) {
            final AlarmEntryImpl entry = (AlarmEntryImpl) alarmEntry;
            // No add call follows. Passing cmData to the constructor is how each writer in this
            // class places its MO in the staging element.
            final RAMLManagedObject mo = new RAMLManagedObject(entry.getObjectId().toString(), MOC_AlarmEntry,
            CREATE_OPERATION, cmData);
            // source comes from the entry's alarmSourceObjectId value. That value must be present,
            // because toString is called on it.
            RAMLParameter parameter = new RAMLParameter("source", entry.getValue("alarmSourceObjectId")
                    .toString());
            mo.setParameter(parameter);
            parameter = new RAMLParameter("code", String.valueOf(entry.getCode()));
            mo.setParameter(parameter);
            // severity
            writeAlarmSeverity(mo, entry);
            // type
            writeAlarmType(mo, entry);
            if (null != entry.getText()) {
                parameter = new RAMLParameter("text", entry.getText());
                mo.setParameter(parameter);
            }
            // time must be set and is written in its own time zone. clearTime is written only when
            // present, and the reader treats it as optional.
            parameter =
            new RAMLParameter("time", getFormattedDateAndTime(entry.getTime(), entry.getTime()
                    .getTimeZone()));
            mo.setParameter(parameter);
            if (entry.getClearTime() != null) {
                parameter =
                new RAMLParameter("clearTime", getFormattedDateAndTime(entry.getClearTime(), entry.getClearTime().getTimeZone()));
                mo.setParameter(parameter);
            }
            // isActive is written as true or false, which readAlarmEntryInDM compares
            // case-insensitively with true to file the alarm.
            parameter = new RAMLParameter("isActive", String.valueOf(entry.isActive()));
            mo.setParameter(parameter);
            // write additional info
            writeAlarmInfoAttributes(mo, entry);
        }
    }

    private void writeAlarmSeverity(RAMLManagedObject mo, AlarmEntryImpl entry) {
        RAMLParameter parameter;
        // This is the inverse of the severity mapping in readAlarmEntryInDM. Values 1 to 4 become
        // WARNING, MINOR, MAJOR and CRITICAL; any other value, such as 0, is written as UNKNOWN
        // and reads back as 0.
        switch (entry.getSeverity()) {
            case 1:
                parameter = new RAMLParameter("severity", "WARNING");
                mo.setParameter(parameter);
                break;
            case 2:
                parameter = new RAMLParameter("severity", "MINOR");
                mo.setParameter(parameter);
                break;
            case 3:
                parameter = new RAMLParameter("severity", "MAJOR");
                mo.setParameter(parameter);
                break;
            case 4:
                parameter = new RAMLParameter("severity", "CRITICAL");
                mo.setParameter(parameter);
                break;
            default:
                parameter = new RAMLParameter("severity", "UNKNOWN");
                mo.setParameter(parameter);
                break;
        }
    }

    private void writeAlarmType(RAMLManagedObject mo, AlarmEntryImpl entry) {
        RAMLParameter parameter;
        // This is the inverse of the type mapping on read. Values 1 to 5 become the five
        // ALARM_TYPE names; anything else becomes UNKNOWN, which reads back as 0.
        switch (entry.getType()) {
            case 1:
                parameter = new RAMLParameter("type", "ALARM_TYPE_COMMUNICATION");
                mo.setParameter(parameter);
                break;
            case 2:
                parameter = new RAMLParameter("type", "ALARM_TYPE_ENVIRONMENTAL");
                mo.setParameter(parameter);
                break;
            case 3:
                parameter = new RAMLParameter("type", "ALARM_TYPE_EQUIPMENT");
                mo.setParameter(parameter);
                break;
            case 4:
                parameter = new RAMLParameter("type", "ALARM_TYPE_PROCESSING_ERROR");
                mo.setParameter(parameter);
                break;
            case 5:
                parameter = new RAMLParameter("type", "ALARM_TYPE_QUALITY_OF_SERVICE");
                mo.setParameter(parameter);
                break;
            default:
                parameter = new RAMLParameter("type", "UNKNOWN");
                mo.setParameter(parameter);
                break;
        }
    }

    /**
     * Formats a bare Date in the local default zone. The formatter is a shared static instance, so
     * the zone set here stays on it for later format and parse calls.
     */
    private String getFormattedDateAndTime(Date date) {
        timeFormatter.setTimeZone(Calendar.getInstance().getTimeZone());
        return timeFormatter.format(Long.valueOf(date.getTime()));
    }

    /**
     * Formats the calendar's instant in the given zone. An instant formatted for a +0200 zone ends
     * in TZ+0200, the offset that parseCalendarFromString later takes from character positions 21
     * to 25.
     */
    private static String getFormattedDateAndTime(Calendar date, TimeZone timeZone) {
        timeFormatter.setTimeZone(timeZone);
        return timeFormatter.format(date.getTime());
    }

    /**
     * Write additional attributes for the AlarmInfo object.
     * 
     * @param baseElement
     *            where the attributes are written
     * @param entry
     *            alarm information
     */
    private void writeAlarmInfoAttributes(final RAMLManagedObject baseElement, final AlarmEntryImpl entry) {
        // The three values are read from the entry's value map under the same keys that
        // readAlarmEntryInDM stores with setValue. An absent value produces no parameter.
        final Map<?, ?> values = entry.getValues();

        // write alarmAdditionalInfo1 as String
        String addInfo1Value = (String) values.get("alarmAdditionalInfo1");
        if (null != addInfo1Value && "" != addInfo1Value.trim()) {
            RAMLParameter attribute = new RAMLParameter("alarmAdditionalInfo1", addInfo1Value);
            baseElement.setParameter(attribute);
        }
        // write alarmAdditionalInfo2 as String
        String addInfo2Value = (String) values.get("alarmAdditionalInfo2");
        if (null != addInfo2Value && "" != addInfo2Value.trim()) {
            RAMLParameter attribute = new RAMLParameter("alarmAdditionalInfo2", addInfo2Value);
            baseElement.setParameter(attribute);
        }
        // write alarmAdditionalInfo3 as String
        String addInfo3Value = (String) values.get("alarmAdditionalInfo3");
        if (null != addInfo3Value && "" != addInfo3Value.trim()) {
            RAMLParameter attribute = new RAMLParameter("alarmAdditionalInfo3", addInfo3Value);
            baseElement.setParameter(attribute);
        }
    }


    /**
     * Write the remaining model data.
     * 
     * @param cmData
     */
    private void writeOtherData(final RAMLCMData cmData) {
        // This call order only shapes the staging element. The order in the written file comes
        // from the class array in sortRamlManagedObjects.
        writeModelRootAndModeGroup(cmData);
        writeAtmInterface(cmData);
        writeNnd(cmData);
        writeEthernetDcnIface(cmData);
        writeInterfaces(cmData);
        writeNetworkElement(cmData);
        writeRack(cmData);
        writeUnit(cmData);
        writeImaGroup(cmData);
        writeIndirectIpRoute(cmData);
        writeBtsIndirectIpRoute(cmData);
        writeSwPackage(cmData);
        writeSynchronization(cmData);
        writeTimingSource(cmData);
        writeSystemTime(cmData);
        writeAtmDcnIface(cmData);
        writeTimingOverPacket(cmData);
        writeIpNe(cmData);
        writeTmpar(cmData);
        writeCesPseudowire(cmData);
        writeIkeSecurityAssociationCollection(cmData);
        writeIpSecurityAssociationCollection(cmData);
    }
    
    private void writeModelRootAndModeGroup(final RAMLCMData cmData) {
        RAMLManagedObject managedObject;
        // A single ModelRoot MO named root collects one item list per model group. The CES and
        // security groups get no list here.
        managedObject = new RAMLManagedObject("root", MOC_ModelRoot, CREATE_OPERATION, cmData);
        // myModelRoot is refreshed from the root on every write, and the root's own values are
        // written only when it is available.
        myModelRoot = myRoot.getModelRootImpl();
        if (null != myModelRoot) {
            writeModelRoot(managedObject);
        }
        if (null != myAtmModelGroup) {
            // The ATM group writes four flags. The other groups go through
            // writeDifferentModelGroupParameters under their own list names, which the matching
            // readers look up.
            writeAtmModelGroup(managedObject);
        }
        if (null != myAlarmModelGroup) {
            writeDifferentModelGroupParameters(managedObject, "AlarmModelGroup", myAlarmModelGroup);
        }
        if (null != myConfFileModelGroup) {
            writeDifferentModelGroupParameters(managedObject, "ConfFileModelGroup", myConfFileModelGroup);
        }
        if (null != myDcnModelGroup) {
            writeDifferentModelGroupParameters(managedObject, "DcnModelGroup", myDcnModelGroup);
        }
        if (null != myDhcpModelGroup) {
            writeDifferentModelGroupParameters(managedObject, "DhcpModelGroup", myDhcpModelGroup);
        }
        if (null != myHwModelGroup) {
            writeDifferentModelGroupParameters(managedObject, "HwModelGroup", myHwModelGroup);
        }
        if (null != myImaModelGroup) {
            writeDifferentModelGroupParameters(managedObject, "ImaModelGroup", myImaModelGroup);
        }
        if (null != myIpRoutingModelGroup) {
            writeDifferentModelGroupParameters(managedObject, "IpRoutingModelGroup", myIpRoutingModelGroup);
        }
        if (null != myBtsIpRoutingModelGroup) {
            writeDifferentModelGroupParameters(managedObject, "BtsIpRoutingModelGroup", myBtsIpRoutingModelGroup);
        }
        if (null != mySwModelGroup) {
            writeDifferentModelGroupParameters(managedObject, "SwModelGroup", mySwModelGroup);
        }
        if (null != mySyncModelGroup) {
            writeDifferentModelGroupParameters(managedObject, "SyncModelGroup", mySyncModelGroup);
        }
        if (null != mySystemTimeModelGroup) {
            writeDifferentModelGroupParameters(managedObject, "SystemTimeModelGroup", mySystemTimeModelGroup);
        }
        if (null != myFractionalModelGroup) {
            writeDifferentModelGroupParameters(managedObject, "FractionalModelGroup", myFractionalModelGroup);
        }
        if (null != myPmModelGroup) {
            writeDifferentModelGroupParameters(managedObject, "PmModelGroup", myPmModelGroup);
        }
    }

    private void writeModelRoot(RAMLManagedObject managedObject) {
        RAMLParameter parameter;
        // Host and user are written only in connected state, and each only when set. modelState is
        // always written.
        if (myModelRoot.isConnectedState()) {
            ModelConnectionInfo connectionInfo = myModelRoot.getConnectionInfo();
            if (null != connectionInfo.getHost()) {
                parameter = new RAMLParameter("hostName", connectionInfo.getHost());
                managedObject.setParameter(parameter);
            }
            if (null != connectionInfo.getUser()) {
                parameter = new RAMLParameter("userName", connectionInfo.getUser());
                managedObject.setParameter(parameter);
            }
        }
        parameter = new RAMLParameter("modelState", String.valueOf(myModelRoot.getModelState()));
        managedObject.setParameter(parameter);
    }

    private void writeAtmModelGroup(final RAMLManagedObject managedObject) {
        RAMLParameter parameter;
        // A single item holds the four ATM flags. readAtmModelGroupInDM scans every item, so it
        // does not depend on this one-item layout.
        RAMLItemList list = new RAMLItemList();
        RAMLItem item = new RAMLItem();
        list.setName("AtmModelGroup");
        parameter = new RAMLParameter("isIubAvailable", String.valueOf(myAtmModelGroup.isIubAvailable()));
        item.addParameter(parameter);
        parameter = new RAMLParameter("isCcAvailable", String.valueOf(myAtmModelGroup.isCcAvailable()));
        item.addParameter(parameter);
        parameter = new RAMLParameter("isComplete", String.valueOf(myAtmModelGroup.isComplete()));
        item.addParameter(parameter);
        parameter = new RAMLParameter("isAvailable", String.valueOf(myAtmModelGroup.isAvailable()));
        item.addParameter(parameter);
        list.add(item);
        managedObject.addList(list);
    }

    /**
     * Write Different model group parameters
     * 
     * @param managedObject
     * @param modelGroupName
     * @param currentModelGroup
     *            model group whose flags are written
     */
    private void writeDifferentModelGroupParameters(final RAMLManagedObject managedObject, String modelGroupName,
            ModelGroupImpl currentModelGroup) {
        RAMLParameter parameter;
        // Writes one item with isComplete and isAvailable under a list named after the group, the
        // pair readModelGroupProperties reads back.
        RAMLItemList list = new RAMLItemList();
        RAMLItem item = new RAMLItem();
        list.setName(modelGroupName);
        parameter = new RAMLParameter("isComplete", String.valueOf(currentModelGroup.isComplete()));
        item.addParameter(parameter);
        parameter = new RAMLParameter("isAvailable", String.valueOf(currentModelGroup.isAvailable()));
        item.addParameter(parameter);
        list.add(item);
        managedObject.addList(list);
    }

    private void writeAtmInterface(final RAMLCMData cmData) {
        RAMLManagedObject managedObject = null;
        RAMLParameter parameter;
        if (null != myAtmModelGroup) {
            // The group's list is cast to ArrayList, so getAtmInterfaces must return that type.
            // Several writers below rely on the same kind of cast for racks, routes, packages and
            // timing sources.
            ArrayList<?> atmIfs = (ArrayList<?>) myAtmModelGroup.getAtmInterfaces();
            for (AtmInterfaceImpl atmIf : (ArrayList<AtmInterfaceImpl>) atmIfs) {
                managedObject = new RAMLManagedObject(atmIf.getObjectId().toString(), MOC_AtmInterface, CREATE_OPERATION, cmData);
                // Operational state 1 is written as enabled and 2 as disabled. Any other value is
                // written as unknown, which the reader turns back into 0.
                switch(atmIf.getOperationalState()) {
                    case 1:
                        parameter = new RAMLParameter("operationalState", 
                                        "OPERATIONAL_STATE_ENABLED");
                        managedObject.setParameter(parameter);
                        break;
                    case 2:
                        parameter = new RAMLParameter("operationalState", 
                                        "OPERATIONAL_STATE_DISABLED");
                        managedObject.setParameter(parameter);
                        break;
                    default:
                        parameter = new RAMLParameter("operationalState", 
                                        "OPERATIONAL_STATE_UNKNOWN");
                        managedObject.setParameter(parameter);
                        break;
                }
                // Bandwidth comes from the interface's access profile and is always written,
                // because the reader requires it.
                parameter = new RAMLParameter("bandwidth", String.valueOf(atmIf.getAccessProfile().getBandwidth()));
                managedObject.setParameter(parameter);
            }   
        }
    }
    
    private void writeNnd(final RAMLCMData cmData) {
        RAMLManagedObject managedObject = null;
        RAMLParameter parameter;
        if (null != myAtmModelGroup) {
            ArrayList<?> ndds = (ArrayList<?>) myAtmModelGroup.getNnds();
            for (NndImpl nnd : (ArrayList<NndImpl>) ndds) {
               // Write data only if remoteSystemId or remoteAtmIfId is set.
               if (null != nnd.getRemoteSystemId() || null != nnd.getRemoteAtmIfMoid()) {
                   // The MO is created only inside this check, so an Nnd with neither remote value
                   // leaves no trace in the file.
                   managedObject = new RAMLManagedObject(nnd.getObjectId().toString(), MOC_Nnd, CREATE_OPERATION, cmData);
                   if (null != nnd.getRemoteSystemId()) {
                       parameter = new RAMLParameter("remoteSystemId", String.valueOf(nnd.getRemoteSystemId()));
                       managedObject.setParameter(parameter);
                   }
                   if (null != nnd.getRemoteAtmIfMoid()) {
                       parameter = new RAMLParameter("remoteAtmIfId", String.valueOf(nnd.getRemoteAtmIfMoid()));
                       managedObject.setParameter(parameter);
                   }   
               }
            }   
        }
    }
    
    private void writeEthernetDcnIface(final RAMLCMData cmData) {
        if (myDcnModelGroup != null) {
            List<?> ethernetDcnIfaces = myDcnModelGroup.getEthernetDcnIfaces();
            for (Iterator<?> iter = ethernetDcnIfaces.iterator(); iter.hasNext();) {
                EthernetDcnIfaceImpl iface = (EthernetDcnIfaceImpl)iter.next();
                RAMLManagedObject managedObject = new RAMLManagedObject(iface.getObjectId().toString(), MOC_ETHERNET_DCN_INTERFACE, CREATE_OPERATION, cmData);
                // An unnamed interface is written with an empty name, because
                // readEthernetDcnIfaceInDM requires ifaceName.
                RAMLParameter parameter = new RAMLParameter("ifaceName", (iface.getName() == null) ? "" : iface.getName());
                managedObject.setParameter(parameter);
            }   
        }
    }
    
    private void writeInterfaces(final RAMLCMData cmData) {
        if (myHwModelGroup != null) {
            NetworkElementImpl netElm = (NetworkElementImpl) myHwModelGroup.getNetworkElement();
            if (null != netElm) {
                // Walks network element, racks and units. Only interfaces reached through this
                // walk are written, so an interface not attached to a rack unit produces no MO.
                for (Iterator<?> racks = netElm.getRacks().iterator(); racks.hasNext();) {
                    Rack rack = (Rack) racks.next();
                    writeEachRackForUnit(rack, cmData);
                }
            }
        }
    }
    
    private void writeEachRackForUnit(Rack rack, final RAMLCMData cmData) {
        for (Iterator<?> iterator = rack.getUnits().iterator(); iterator.hasNext();) {
            final Unit unit = (Unit) iterator.next();

            // if interface unit
            if (unit instanceof SingleIfTypeUnitImpl) {
               // SingleIfTypeUnitImpl is tested before UnitImpl, so a unit of that type goes only
               // to the PDH and Ethernet path and never to the SDH one.
               writePdhUnitInterfaces((SingleIfTypeUnitImpl)unit, cmData);
            } else if (unit instanceof UnitImpl) {
               writeSdhInterface((UnitImpl) unit, cmData);
            }
        }
    }
    
    private void writePdhUnitInterfaces(SingleIfTypeUnitImpl unit, final RAMLCMData cmData) {
        for (Iterator<?> unitIterator = unit.getInterfaces().iterator(); unitIterator.hasNext();) {
            Interface iface = (Interface) unitIterator.next();
            // Interfaces that are neither PDH nor Ethernet are skipped.
            if (iface instanceof PdhInterfaceImpl) {
                writeEachPdhInterface((PdhInterfaceImpl) iface, cmData);
            } else if (iface instanceof EthernetInterfaceImpl) {
                writeEthernetInterface((EthernetInterfaceImpl) iface, cmData);
            }
        }
    }
    
    private void writeEachPdhInterface(PdhInterfaceImpl pdhi, final RAMLCMData cmData) {
        RAMLManagedObject managedObject = new RAMLManagedObject(pdhi.getObjectId().toString(), MOC_PdhInterface, CREATE_OPERATION, cmData);
        RAMLParameter parameter = new RAMLParameter("timeout", 
                        String.valueOf(pdhi.getLoopTimeout()));
        managedObject.setParameter(parameter);
        // With no loop start time an empty string is written, which readPdhInterfaceInDM skips
        // because it ignores texts shorter than two characters.
        if (null != pdhi.getLoopStartTime()) { 
            parameter = new RAMLParameter("loopStartTime", 
                            getFormattedDateAndTime(pdhi.getLoopStartTime()));
            managedObject.setParameter(parameter);
        } else {
            parameter =new RAMLParameter("loopStartTime", "");
            managedObject.setParameter(parameter);
        }
        parameter = new RAMLParameter("position", String.valueOf(pdhi.getPosition()));
        managedObject.setParameter(parameter);
    }
    
    private void writeEthernetInterface(EthernetInterfaceImpl iface, final RAMLCMData cmData) {
        RAMLManagedObject managedObject = new RAMLManagedObject(iface.getObjectId().toString(), MOC_ETHERNET_INTERFACE, CREATE_OPERATION, cmData);
        RAMLParameter parameter = new RAMLParameter("position", String.valueOf(iface.getPosition()));
        managedObject.setParameter(parameter);
        final Object originalRxOpticalPower = iface.getRxOpticalPower();
        // A null optical power and a null speed-and-duplex mode are both written as empty strings.
        // On read these become null and UNKNOWN.
        parameter = new RAMLParameter("rxOpticalPower", originalRxOpticalPower == null ? "" : originalRxOpticalPower.toString());
        managedObject.setParameter(parameter);
        final Object detectedSpeedAndDuplexMode = iface.getDetectedSpeedAndDuplex();
        parameter = new RAMLParameter("duplexMode", detectedSpeedAndDuplexMode == null ? "" : detectedSpeedAndDuplexMode.toString());
        managedObject.setParameter(parameter);
    }
    
    private void writeSdhInterface(UnitImpl unit, final RAMLCMData cmData) {
        for (Iterator<?> unitIterator = unit.getInterfaces().iterator(); unitIterator.hasNext();) {
            Object iface = unitIterator.next();
            // Interfaces of the unit that are not SDH are skipped.
            if (iface instanceof SdhInterface) {
                writeEachSdhInterface((SdhInterfaceImpl) iface, cmData);
            }
        }
    }
    
    private void writeEachSdhInterface(SdhInterfaceImpl sdhi, final RAMLCMData cmData) {
        RAMLManagedObject managedObject = new RAMLManagedObject(sdhi.getObjectId().toString(), MOC_SdhInterface, CREATE_OPERATION, cmData);
        RAMLParameter parameter = new RAMLParameter("timeout",  
                        String.valueOf(sdhi.getLoopTimeout()));
        managedObject.setParameter(parameter);
        // Unlike the PDH writer, a missing loop start time leaves the parameter out entirely. The
        // traces and optical power are likewise written only when set.
        if (null != sdhi.getLoopStartTime()) {
            parameter = new RAMLParameter("loopStartTime", 
                            getFormattedDateAndTime(sdhi.getLoopStartTime()));
            managedObject.setParameter(parameter);
        }
        parameter = new RAMLParameter("position", String.valueOf(sdhi.getPosition()));
        managedObject.setParameter(parameter);
        if (null != sdhi.getRSReceivedTrace()) {
            parameter = new RAMLParameter("rsReceivedTrace", sdhi.getRSReceivedTrace());
            managedObject.setParameter(parameter);
        }
        if (null != sdhi.getVCReceivedTrace()) {
            parameter = new RAMLParameter("vcReceivedTrace", sdhi.getVCReceivedTrace());
            managedObject.setParameter(parameter);
        }
        if (null != sdhi.getRxOpticalPower()) {
            parameter = new RAMLParameter("rxOpticalPower", sdhi.getRxOpticalPower());
            managedObject.setParameter(parameter);
        }
    }

    private void writeNetworkElement(final RAMLCMData cmData) {
        RAMLManagedObject managedObject = null;
        if (null != myHwModelGroup) {
            NetworkElementImpl netElm = (NetworkElementImpl) myHwModelGroup.getNetworkElement();
            if (null != netElm) {
                // Without an object id the distname is the bare DN: prefix. It is non-empty, so it
                // still passes the reader's distname check.
                if (null == netElm.getObjectId()) {
                    managedObject = new RAMLManagedObject("DN:", MOC_NetworkElement, CREATE_OPERATION, cmData);
                } else {
                    managedObject = new RAMLManagedObject(netElm.getObjectId().toString(), MOC_NetworkElement, CREATE_OPERATION, cmData);
                }
                managedObject.setParameter(new RAMLParameter("neType", String.valueOf(netElm.getNeType())));
                if (null != netElm.getSystemVersion()) {
                    managedObject.setParameter(new RAMLParameter("systemVersion", netElm.getSystemVersion()));
                }   
            }
        }
    }
    
    private void writeRack(final RAMLCMData cmData) {
        RAMLManagedObject managedObject = null;
        RAMLParameter parameter;
        if (null != myHwModelGroup) {
            NetworkElementImpl netElm = (NetworkElementImpl)myHwModelGroup.getNetworkElement();
            if (null != netElm) {
                ArrayList<?> racks = (ArrayList<?>) netElm.getRacks();
                for (RackImpl rack : (ArrayList<RackImpl>) racks) {
                    // Every rack of the network element gets one MO with type, slot count and
                    // position, the three values readRackInDM requires.
                    managedObject = new RAMLManagedObject(rack.getObjectId().toString(), MOC_Rack, CREATE_OPERATION, cmData);
                    parameter = new RAMLParameter("type", String.valueOf(rack.getType()));
                    managedObject.setParameter(parameter);
                    parameter = new RAMLParameter("numSlots", String.valueOf(rack.getNumSlots()));
                    managedObject.setParameter(parameter);
                    parameter = new RAMLParameter("position", String.valueOf(rack.getPosition()));
                    managedObject.setParameter(parameter);
                }   
            }
        }
    }
    
    private void writeUnit(final RAMLCMData cmData) {
        if (null != myHwModelGroup) {
            NetworkElementImpl netElm = (NetworkElementImpl) myHwModelGroup.getNetworkElement();
            if (null != netElm) {
                // Units are reached only through the network element's racks, and each UnitImpl is
                // written as its own Unit MO through writeEachRack.
                ArrayList<?> racks = (ArrayList<?>) netElm.getRacks();
                for (RackImpl rack : (ArrayList<RackImpl>) racks) {
                    writeEachRack(rack, cmData);
                }
            }
        }
    }
    
    private void writeEachRack(RackImpl rack, final RAMLCMData cmData) {
        for (Iterator<?> rackIterator = rack.getUnits().iterator(); rackIterator.hasNext();) {
            final Object unit = rackIterator.next();
            // Every UnitImpl in each rack gets its own Unit MO.
            if (unit instanceof UnitImpl) {
                UnitImpl unitTemp = (UnitImpl) unit;
                writeEachInterfaceUnit(unitTemp, cmData);
            }
        }
    }
    
    private void writeEachInterfaceUnit(UnitImpl unit, final RAMLCMData cmData) {
        // The unit's object id becomes the distname, which readUnitsInDM resolves back through the
        // hardware group's model root.
        RAMLManagedObject managedObject = new RAMLManagedObject(unit.getObjectId().toString(), MOC_Unit, CREATE_OPERATION, cmData);
        RAMLParameter parameter;
        if (null != unit.getHwVersion()) {
            parameter = new RAMLParameter("hwVersion", unit.getHwVersion());
            managedObject.setParameter(parameter);
        }
        if (null != unit.getSwVersion()) {
            parameter = new RAMLParameter("swVersion", unit.getSwVersion());
            managedObject.setParameter(parameter);   
        }
        if (null != unit.getSerialNumber()) {
            parameter = new RAMLParameter("serialNumber", unit.getSerialNumber());
            managedObject.setParameter(parameter);   
        }
        if (null != unit.getProductCode()) {
            parameter = new RAMLParameter("productCode", unit.getProductCode());
            managedObject.setParameter(parameter);    
        }
        // numSlotsOccupied is always written; the version, serial number and product code fields
        // are written only when non-null.
        parameter = new RAMLParameter("numSlotsOccupied", String.valueOf(unit.getNumSlotsOccupied()));
        managedObject.setParameter(parameter);    
    }

    private void writeImaGroup(final RAMLCMData cmData) {
        if (null != myImaModelGroup) {
            ArrayList<?> imaGroups = (ArrayList<?>) myImaModelGroup.getImaGroups();
            for (ImaGroupImpl imaGroup : (ArrayList<ImaGroupImpl>) imaGroups) {
                writeEachImaGroup(imaGroup, cmData);
            }   
        }
    }

    private void writeEachImaGroup(ImaGroupImpl imaGroup, final RAMLCMData cmData) {
        RAMLManagedObject managedObject = null;
        RAMLParameter parameter;
        managedObject = new RAMLManagedObject(imaGroup.getObjectId().toString(), MOC_ImaGroup, CREATE_OPERATION, cmData);
        parameter = new RAMLParameter("currentVersion", String.valueOf(imaGroup.getCurrentVersion()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("currentMaxDiffDelay", String.valueOf(imaGroup.getCurrentMaxDiffDelay()));
        managedObject.setParameter(parameter);
        // Both timing reference links are written as object ids. The reader resolves those ids
        // back through the model root.
        final ImaLinkImpl currentTxTimingRefLink = (ImaLinkImpl) imaGroup.getCurrentTxTimingRefLink();
        if (null != currentTxTimingRefLink) {
            parameter = new RAMLParameter("currentTxTimingRefLink", currentTxTimingRefLink.getObjectId().toString());
            managedObject.setParameter(parameter);
        }
        final ImaLinkImpl rxTimingRefLink = (ImaLinkImpl) imaGroup.getRxTimingRefLink();
        if (null != rxTimingRefLink) {
            parameter = new RAMLParameter("rxTimingRefLink", rxTimingRefLink.getObjectId().toString());
            managedObject.setParameter(parameter);
        }
        parameter = new RAMLParameter("farEndImaGroupState", String.valueOf(imaGroup.getFarEndImaGroupState()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("nearEndImaGroupState", String.valueOf(imaGroup.getNearEndImaGroupState()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("numRxActLinks", String.valueOf(imaGroup.getNumRxActiveLinks()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("numTxActLinks", String.valueOf(imaGroup.getNumTxActiveLinks()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("rxFrameLength", String.valueOf(imaGroup.getRxFrameLength()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("operState", String.valueOf(imaGroup.getOperState()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("rxAvailCellRate", String.valueOf(imaGroup.getRxAvailCellRate()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("rxImaGroupId", String.valueOf(imaGroup.getRxImaGroupId()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("txAvailCellRate", String.valueOf(imaGroup.getTxAvailCellRate()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("txImaGroupId", String.valueOf(imaGroup.getTxImaGroupId()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("groupId", String.valueOf(imaGroup.getGroupId()));
        managedObject.setParameter(parameter);
        // Link-level values come from the current transmit timing reference link. Without one none
        // are written, and the reader then leaves link state untouched.
        final ImaLinkImpl imaLink = (ImaLinkImpl) imaGroup.getCurrentTxTimingRefLink();
        if (null != imaLink) {
            writeLinkState(managedObject, imaLink.getFarEndRxState(), "farEndRxState");
            writeLinkState(managedObject, imaLink.getFarEndTxState(), "farEndTxState");
            writeLinkState(managedObject, imaLink.getNearEndRxState(), "nearEndRxState");
            writeLinkState(managedObject, imaLink.getNearEndTxState(), "nearEndTxState");
            parameter = new RAMLParameter("relativeDelay", String.valueOf(imaLink.getRelativeDelay()));
            managedObject.setParameter(parameter);
            parameter = new RAMLParameter("txLinkId", String.valueOf(imaLink.getTxLinkId()));
            managedObject.setParameter(parameter);
            parameter = new RAMLParameter("rxLinkId", String.valueOf(imaLink.getRxLinkId()));
            managedObject.setParameter(parameter);
        }
    }

    /**
     * Writes one int link state under the given parameter name.
     */
    private void writeLinkState(final RAMLManagedObject managedObject, int value, String state) {
        RAMLParameter parameter;
        parameter = new RAMLParameter(state, String.valueOf(value));
        managedObject.setParameter(parameter);
    }
    
    private void writeBtsIndirectIpRoute(final RAMLCMData cmData) {
        RAMLManagedObject managedObject = null;
        if (null != myBtsIpRoutingModelGroup) {
            // Only static routes of the BTS routing group are written, each under the
            // BtsIndirectIpRoute class.
            ArrayList<?> indirectIpRoutes = (ArrayList<?>) myBtsIpRoutingModelGroup.getStaticIndirectIpRoutes();
            for (IndirectIpRouteImpl indirectIpRoute : (ArrayList<IndirectIpRouteImpl>) indirectIpRoutes) {
                managedObject = new RAMLManagedObject(indirectIpRoute.getObjectId().toString(), MOC_BtsIndirectIpRoute, CREATE_OPERATION, cmData);
                writeIndirectIpRouteParameters(managedObject, indirectIpRoute);
            }   
        }
    }

    private void writeIndirectIpRoute(final RAMLCMData cmData) {
        RAMLManagedObject managedObject = null;
        if (null != myIpRoutingModelGroup) {
            // Only static routes of the plain routing group are written, each under the
            // IndirectIpRoute class.
            ArrayList<?> indirectIpRoutes = (ArrayList<?>) myIpRoutingModelGroup.getStaticIndirectIpRoutes();
            for (IndirectIpRouteImpl indirectIpRoute : (ArrayList<IndirectIpRouteImpl>) indirectIpRoutes) {
                managedObject = new RAMLManagedObject(indirectIpRoute.getObjectId().toString(), MOC_IndirectIpRoute, CREATE_OPERATION, cmData);
                writeIndirectIpRouteParameters(managedObject, indirectIpRoute);
            }   
        }
    }
    
    private void writeIndirectIpRouteParameters(final RAMLManagedObject managedObject, IndirectIpRouteImpl indirectIpRoute) {
        RAMLParameter parameter;
        // Writes the eight parameter names that both route readers require. A route written here
        // with any of them missing could not be read back.
        parameter = new RAMLParameter("routeFlags", String.valueOf(indirectIpRoute.getRouteFlags()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("routeType", String.valueOf(indirectIpRoute.getRouteType()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("isStaticRoute", String.valueOf(indirectIpRoute.isStaticRoute()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("routeAge", String.valueOf(indirectIpRoute.getRouteAge()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("protocol", String.valueOf(indirectIpRoute.getProtocol()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("ospfType", String.valueOf(indirectIpRoute.getOspfType()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("ospfCost", String.valueOf(indirectIpRoute.getOspfCost()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("ospfAdvertisementEnabled",  
                        String.valueOf(indirectIpRoute.isOspfAdvertisementEnabled()));
        managedObject.setParameter(parameter);
    }
    
    private void writeSwPackage(final RAMLCMData cmData) {
        RAMLManagedObject managedObject = null;
        RAMLParameter parameter;
        if (null != mySwModelGroup) {
            ArrayList<?> swPackages = (ArrayList<?>) mySwModelGroup.getSwPackages();
            for (SwPackageImpl swPackage : (ArrayList<SwPackageImpl>) swPackages) {
                managedObject = new RAMLManagedObject(swPackage.getObjectId().toString(), MOC_SwPackage, CREATE_OPERATION, cmData);
                if (null != swPackage.getDescription()) {
                    parameter = new RAMLParameter("description", swPackage.getDescription());
                    managedObject.setParameter(parameter);
                }
                if (null != swPackage.getVersion()) {
                    parameter = new RAMLParameter("version", swPackage.getVersion());
                    managedObject.setParameter(parameter);    
                }
                // isActive is always written, because readSwPackageInDM requires it. description
                // and version are written only when set.
                parameter = new RAMLParameter("isActive", String.valueOf(swPackage.isActive()));
                managedObject.setParameter(parameter);
            }   
        }
    }
    
    private void writeSynchronization(final RAMLCMData cmData) {
        RAMLManagedObject managedObject = null;
        RAMLParameter parameter;
        if (null != mySyncModelGroup) {
            SynchronizationImpl synchronization = (SynchronizationImpl) mySyncModelGroup.getSynchronization();
            if (null != synchronization) {
               // The synchronization object's primary object id becomes the distname, which
               // readSynchronizationInDM resolves through the sync group's model root.
               managedObject = new RAMLManagedObject(synchronization.getPrimaryObjectId().toString(), 
                                   MOC_Synchronization, CREATE_OPERATION, cmData);
               parameter = new RAMLParameter("internalClockMode", String.valueOf(synchronization.getInternalClockMode()));
               managedObject.setParameter(parameter);
               parameter = new RAMLParameter("maxProtectionUnits", String.valueOf(synchronization.getMaxProtectionUnits()));
               managedObject.setParameter(parameter);
               parameter = new RAMLParameter("sourceSelectionPolicy", String.valueOf(synchronization.getSelectionPolicy()));
               managedObject.setParameter(parameter);
            }   
        }
    }
    
    private void writeTimingSource(final RAMLCMData cmData) {
        RAMLManagedObject managedObject = null;
        RAMLParameter parameter;
        if (null != mySyncModelGroup) {
            if (null != mySyncModelGroup.getSynchronization()) {
                ArrayList<?> timingSources = (ArrayList<?>) mySyncModelGroup.getSynchronization().getTimingSources();
                for (TimingSourceImpl timingSource : (ArrayList<TimingSourceImpl>) timingSources) {
                    // Null entries in the source list are skipped. Every other source is written,
                    // although the reader updates only recovered clocks.
                    if (null != timingSource) {
                       managedObject = new RAMLManagedObject(timingSource.getPrimaryObjectId().toString(),  
                                MOC_TimingSource, CREATE_OPERATION, cmData);
                       parameter = new RAMLParameter("isActive", String.valueOf(timingSource.isActive()));
                       managedObject.setParameter(parameter);
                       parameter = new RAMLParameter("ssmThreshold", String.valueOf(timingSource.getSsmThreshold()));
                       managedObject.setParameter(parameter);
                       parameter = new RAMLParameter("ssmValue", String.valueOf(timingSource.getSsmValue()));
                       managedObject.setParameter(parameter);
                       parameter = new RAMLParameter("isOperational", String.valueOf(timingSource.isOperational()));
                       managedObject.setParameter(parameter);
                    }
                }   
            }
        }
    }
    
    private void writeSystemTime(final RAMLCMData cmData) {
        RAMLManagedObject managedObject = null;
        if (null != mySystemTimeModelGroup) {
            if (null != mySystemTimeModelGroup.getSystemTime()) {
                SystemTimeImpl systTime = (SystemTimeImpl) mySystemTimeModelGroup.getSystemTime();
                if (null != systTime) {
                    managedObject = new RAMLManagedObject(systTime.getObjectId().toString(), MOC_SystemTime, CREATE_OPERATION, cmData);
                    myLogger.debug("Snapshot writtenSystemTime"  + systTime.getCurrentNeTime());
                    // The current NE time is written in its own zone, so the offset in the text
                    // carries the zone through the round trip.
                    String currTime = getFormattedDateAndTime(systTime.getCurrentNeTime(), systTime.getCurrentNeTime().getTimeZone());
                    RAMLParameter param = new RAMLParameter("currTime", currTime);
                    managedObject.setParameter(param);
                    //Add NTP status list
                    RAMLItemList list = new RAMLItemList();
                    list.setName("ntpServerStatusList");
                    RAMLItem item = null;
                    List<?> ntpServerList = systTime.getNtpServers();
                    for (Iterator<?> iter = ntpServerList.iterator(); iter.hasNext();) {
                        NtpServer ntpServerImpl = (NtpServer) iter.next();
                        // Each NTP server becomes one item with its address text and its int
                        // status, the pair readSystemTimeInDM matches against the configured
                        // servers.
                        item = new RAMLItem();
                        item.addParameter(new RAMLParameter("ntpServerIpAddr", 
                                            ntpServerImpl.getIpAddress().toString()));
                        item.addParameter(new RAMLParameter("ntpStatus", Integer.toString(ntpServerImpl.getStatus())));
                        list.add(item);
                    }
                    managedObject.addList((RAMLList)list);
                }   
            }
        }
    }
    
    private void writeAtmDcnIface(final RAMLCMData cmData) {
        // Each non-null ATM DCN interface of the DCN group gets one MO.
        if ((null != myDcnModelGroup) && (null != myDcnModelGroup.getAtmDcnIfaces())) {
            Collection<?> ifaces = myDcnModelGroup.getAtmDcnIfaces();
            if (null != ifaces) {
               Iterator<?> iterator = ifaces.iterator();
               if (null != iterator) {
                   while (iterator.hasNext()) {
                       AtmDcnIfaceImpl iface = (AtmDcnIfaceImpl) iterator.next();
                       if (null != iface) {
                           writeEachAtmDcnInterface(iface, cmData);
                       }
                   }
               }
            }   
        }
    }
    
    private void writeEachAtmDcnInterface(AtmDcnIfaceImpl iface, final RAMLCMData cmData) {
            RAMLManagedObject managedObject = null;  
            RAMLParameter param;
            // ifaceName and publicIpAddr are written only when set. The OSPF extension and inverse
            // ATM ARP flags are always written, because the reader requires them.
            managedObject  = new RAMLManagedObject(iface.getObjectId().toString(), MOC_AtmDcnIface, CREATE_OPERATION, cmData);
            if (null != iface.getName()) {
                param = new RAMLParameter("ifaceName", iface.getName());
                managedObject.setParameter(param);
            }
            if (null != iface.getPublicIpAddr()) {
                param = new RAMLParameter("publicIpAddr", iface.getPublicIpAddr().toString());
                managedObject.setParameter(param);
            }
            param = new RAMLParameter("isOspfExtensionEnabled", String.valueOf(iface.isOspfInUse()));
            managedObject.setParameter(param);    
            param = new RAMLParameter("isInverseAtmArpEnabled", String.valueOf(iface.isInverseAtmArpEnabled()));
            managedObject.setParameter(param);
    }
   
    private void writeEachAtmDcnInterfaceOspfParameters(final RAMLManagedObject managedObject, AtmDcnIfaceImpl iface) {
        RAMLParameter parameter;
        OspfAreaImpl ospfArea = (OspfAreaImpl) iface.getOspfArea();
        if(ospfArea != null && null != ospfArea.getObjectId()) {
            parameter = new RAMLParameter("ospfArea", ospfArea.getObjectId().toString());
            managedObject.setParameter(parameter);
        }
        parameter = new RAMLParameter("ospfIfaceCost", String.valueOf(iface.getOspfIfaceCost()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("ospfTransitDelay", String.valueOf(iface.getOspfTransitDelay()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("ospfHelloInterval", String.valueOf(iface.getOspfHelloInterval()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("ospfRoutedDeadInterval", String.valueOf(iface.getOspfRoutedDeadInterval()));
        managedObject.setParameter(parameter);
        parameter = new RAMLParameter("ospfRetransInterval", String.valueOf(iface.getOspfRetransInterval()));
        managedObject.setParameter(parameter);
    }

    private void writeTimingOverPacket(final RAMLCMData cmData) {
        RAMLManagedObject managedObject = null;
        RAMLParameter parameter;
        if (null != myDcnModelGroup) {
            TimingOverPacketImpl top = (TimingOverPacketImpl) myDcnModelGroup.getTimingOverPacket();
            if (null != top) {
               managedObject = new RAMLManagedObject(top.getObjectId().toString(),  
                        MOC_Top, CREATE_OPERATION, cmData);
               // Both states are written in upper case. They must be set, because toString is
               // called on them.
               TimingOverPacket.LockState lockState = top.getLockState();
               parameter = new RAMLParameter("lockState", lockState.toString().toUpperCase());
               managedObject.setParameter(parameter);
               TimingOverPacket.MasterClockState masterClockState = top.getMasterClockState();
               parameter = new RAMLParameter("masterClockState", masterClockState.toString().toUpperCase());
               managedObject.setParameter(parameter);
            }
        }
    }

    private void writeIpNe(final RAMLCMData cmData) {
        // The DCN group and its IP network element must both exist here, as neither is checked for
        // null before use.
        IpNeImpl ipNe = (IpNeImpl) myDcnModelGroup.getIpNe();

        RAMLManagedObject managedObject = new RAMLManagedObject(ipNe.getObjectId().toString(),
                        MOC_IpNe, CREATE_OPERATION, cmData);

        // save OMS TLS status
        IpNe.OmsTlsStatus omsTlsStatus = ipNe.getOmsTlsStatus();
        if (omsTlsStatus != null) {
            managedObject.setParameter(
                            new RAMLParameter("omsTlsStatus", omsTlsStatus.toString().toUpperCase()));
        }

        // save state of automatic DHCP-based DCN connection
                managedObject.setParameter(
                                new RAMLParameter("autoConnectionDhcpState", 
                                myRoot.getTrsApplication().getAutoConnectionDhcpState()));

        // save state of automatic non-DHCP-based DCN connection
                managedObject.setParameter(
                                new RAMLParameter("autoConnectionIpState", 
                                myRoot.getTrsApplication().getAutoConnectionIpState()));

        // iHSPASwSupport is written as enabled or disabled only when isFtlbUnitInstalled finds a
        // matching unit. Otherwise the parameter is left out.
        if(isFtlbUnitInstalled()){
            if(ipNe.isIhspaSwSupport()){
                managedObject.setParameter(new RAMLParameter("iHSPASwSupport", "enabled"));
            } else {
                managedObject.setParameter(new RAMLParameter("iHSPASwSupport", "disabled"));
            }
        }
    }
    
    private boolean isFtlbUnitInstalled() {
        boolean ftlbFound = false;
        // Looks only at the unit that findUnit returns for arguments 1 and 1. If there is no unit
        // there, the result is false.
        Unit ftlbUnit = myHwModelGroup.findUnit(1, 1);
        if( ftlbUnit != null) {
            int type = ftlbUnit.getActualType();
            // unit types 18 and 21 are FTLB variants
            if((type == 18) || (type == 21)){
                ftlbFound = true;
            }
        }
        return ftlbFound;
    }

    private void writeTmpar(final RAMLCMData cmData) {
        // The distname is a fixed text rather than a model object id. The reader checks only that
        // it is non-empty.
        RAMLManagedObject managedObject = new RAMLManagedObject("DN:IPNO-1/TMPAR-1",
            MOC_Tmpar, CREATE_OPERATION, cmData);
        IpNeImpl ipNe = (IpNeImpl) myDcnModelGroup.getIpNe();

        // currentSctpAddress
        if (null != ipNe.getCurrentSctpAddress()) {
           String currentSctpAddrStr = ipNe.getCurrentSctpAddress().toString();
           managedObject.setParameter(new RAMLParameter("currentSctpIpAddress", currentSctpAddrStr));
        }
    }


    private void writeCesPseudowire(final RAMLCMData cmData) {
        // Walks the CES interface, its tunnels and their pseudowires, skipping null tunnels and
        // empty lists. Each pseudowire gets one MO holding its local UDP port.
        final CesInterface cesInterface = myCesModelGroup.getCesInterface();
        if (null != cesInterface) {
            List<CesPseudowireTunnel> tunnelList = cesInterface.getCesPseudowireTunnels();
            if (null != tunnelList && tunnelList.size() > 0) {
                for (final CesPseudowireTunnel tunnel : tunnelList) {
                    if (null != tunnel) {
                        List<CesPseudowire> pseudowireList = tunnel.getCesPseudowires();
                        if (null != pseudowireList && pseudowireList.size() > 0) {
                            for (final CesPseudowire pw : pseudowireList) {
                                RAMLManagedObject managedObject = new RAMLManagedObject(
                                                        ((CesPseudowireImpl) pw).getObjectId().toString(),
                                                        MOC_CesPseudowire, CREATE_OPERATION, cmData);
                                // Write port
                                managedObject.setParameter(new RAMLParameter
                                                        ("localUDPPort", pw.getLocalUdpPort()));
                            }
                        }
                    }
                }
            }
        } 
    }

    private void writeIkeSecurityAssociationCollection(final RAMLCMData cmData) {
        RAMLManagedObject managedObjectIke = null;
        IkeSecurityAssociationCollection ikeSecurityAssociationCollection = null;
        if (null != mySecurityModelGroup) {
            ikeSecurityAssociationCollection = mySecurityModelGroup.getIkeSecurityAssociationCollection();
        }
        if (null != ikeSecurityAssociationCollection) {
            IkeSecurityAssociationCollectionImpl ikeSecurityAssociationCollectionImpl =
                            (IkeSecurityAssociationCollectionImpl) ikeSecurityAssociationCollection;
            managedObjectIke = new RAMLManagedObject(
                                    ikeSecurityAssociationCollectionImpl.getObjectId().toString(),
                                    MOC_IKESAC, CREATE_OPERATION, cmData);
            // operationalState is written with toString, not upper-cased.
            // readIkeSecurityAssociationCollectionInDM parses it with Enum.valueOf, so the text
            // must be the constant name.
            managedObjectIke.setParameter(new RAMLParameter("operationalState",
                ikeSecurityAssociationCollection.getOverallIkeSasOperationalState().toString()));

            // write address
            RAMLItemList list = new RAMLItemList();
            list.setName("ikeAssociations");
            RAMLItem item = null;
            // Each association becomes one item with its remote tunnel endpoint text and peer
            // state. The endpoint must be set, because toString is called on it.
            List<?> ikeSecurityAssociations = ikeSecurityAssociationCollection.getIkeSecurityAssociations();
            for (Iterator<?> iter = ikeSecurityAssociations.iterator(); iter.hasNext();) {
                IkeSecurityAssociation ikeSecurityAssociation = (IkeSecurityAssociation) iter.next();
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("remoteTunnelEndpoint",
                    ikeSecurityAssociation.getRemoteTunnelEndpoint().toString()));
                item.addParameter(new RAMLParameter("peerState",ikeSecurityAssociation.getPeerState()));
                list.add(item);
            }
            managedObjectIke.addList(list);
        }
    }

    private void writeIpSecurityAssociationCollection(final RAMLCMData cmData) {
        RAMLManagedObject managedObjectIpSa = null;
        IpSecurityAssociation ipSecurityAssociation = null;
        if (null != mySecurityModelGroup) {
            ipSecurityAssociation = mySecurityModelGroup.getIpSecurityAssociation();
        }
        if (null != ipSecurityAssociation) {
            IpSecurityAssociationImpl ipSecurityAssociationImpl =
                            (IpSecurityAssociationImpl) ipSecurityAssociation;
            managedObjectIpSa = new RAMLManagedObject(ipSecurityAssociationImpl.getObjectId().toString(),
                                    "SADB", CREATE_OPERATION, cmData);
            // The description is written as associationList, the one value
            // readIpSecurityAssociationInDM reads back, followed by sadbId.
            managedObjectIpSa.setParameter(new RAMLParameter("associationList", ipSecurityAssociation.getDescription()));
            managedObjectIpSa.setParameter(new RAMLParameter("sadbId", ipSecurityAssociation.getIpsaId()));
        }
    }
    
    /**
     * Iterates all mos and orders them
     */
    private void sortMoOperations(ArrayList<RAMLManagedObject> managedObjects, RAMLCMData rootSet) {
        
        // sort MOs with attribute check
        sortOperations(managedObjects, rootSet, "delete");
        // After the delete pass, creates and then updates are appended, each pass keeping list
        // order. For example, a class holding update a, create b and delete c comes out as c, b,
        // a.
        sortOperations(managedObjects, rootSet, "create");
        sortOperations(managedObjects, rootSet, "update");

        // add ones with other than attribute value
        Iterator<RAMLManagedObject> iter = managedObjects.iterator();
        RAMLManagedObject temp;
        while (iter.hasNext()) {
            temp = iter.next();
            // MOs with any other operation are appended after the three passes, still in list
            // order. MOs with no operation are dropped.
            if (temp.getOperation() != null) {
                if (!temp.getOperation().equals("update") && !temp.getOperation().equals("create")
                    && !temp.getOperation().equals("delete")) {
                    rootSet.addMO(temp);
                }   
            }
        }
        // Clearing the list lets sortRamlManagedObjects reuse it for the next class without
        // carrying MOs over.
        managedObjects.clear();
    }
    
    
    /**
     * Sort operations.
     * 
     * @param managedObjects
     *            array where operation exists
     * @param rootSet
     *            RAMLCMData
     * @param operation
     *            operation
     */
    private void sortOperations(ArrayList<RAMLManagedObject> managedObjects, RAMLCMData rootSet, String operation) {
        Iterator<RAMLManagedObject> iter = managedObjects.iterator();
        RAMLManagedObject temp;
        // Appends every MO whose operation equals the given one exactly, keeping list order.
        while (iter.hasNext()) {
            temp = iter.next();
            if (temp.getOperation() != null) {
                if (temp.getOperation().equals(operation)) {
                    rootSet.addMO(temp);
                }   
            }
        }
    }

    private Calendar parseCalendarFromString(String dateString) {
        // Starts from the current time, which is returned unchanged if the text does not parse.
        Calendar tempCal = Calendar.getInstance();
        try {
            // The pattern's Z field parses the numeric offset, so the parsed instant is right
            // whatever zone the shared formatter was last given.
            Date tempDate = timeFormatter.parse(dateString);
            tempCal.setTime(tempDate);
            // Characters 21 to 25 are the offset after the literal TZ. The ten date characters, T,
            // eight time characters and TZ fill positions 0 to 20, so an offset of +0200 yields
            // the zone GMT+0200. Only ParseException is caught here.
            tempCal.setTimeZone(TimeZone.getTimeZone("GMT" + dateString.substring(21, 26)));
        } catch (ParseException e) {
            myLogger.debug(e.getMessage());
        }
        return tempCal;
    }
}
