/*
 * Attaches validation dependency objects to the configuration items of XC model objects, chosen by
 * the object's class name and, for several classes, by its class version. installDependencies
 * handles a whole model object, reading single items by name and walking table rows by column
 * index. installDependenciesForNewTableRow repeats the per-row part for a row added later to one
 * of three tables, identified by full object id. Every dependency is created with new and is not
 * stored here, so any effect it has lies in its constructor. Class names and versions are compared
 * ignoring case, while table object ids must match exactly.
 */
package com.nokia.em.elm.model.cm.xc;

import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgIP;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgPasswordString;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.dependency.CCin2MInterfaceDependency;
import com.nokia.em.elm.model.cm.dependency.DateFieldFormatDependency;
import com.nokia.em.elm.model.cm.dependency.DependencyFactory;
import com.nokia.em.elm.model.cm.dependency.McbLcbOverlapCrossConnectionDependency;
import com.nokia.em.elm.model.cm.dependency.McbLcbRowDependency;
import com.nokia.em.elm.model.cm.dependency.NoCCUinHSBwithLICDependency;
import com.nokia.em.elm.model.cm.dependency.OSPFEncryptionDependency;
import com.nokia.em.elm.model.cm.dependency.OSPFInterfaceUniquenessDependency;
import com.nokia.em.elm.model.cm.dependency.StaticRouteMaskDependency;
import com.nokia.em.elm.model.cm.dependency.StaticRouteUniquenessDependency;
import com.nokia.em.elm.model.cm.dependency.TS0FirstBitsDependency;
import com.nokia.em.elm.model.cm.dependency.TimeFieldFormatDependency;
import com.nokia.em.elm.model.cm.dependency.UserManagementAccountDependency;
import com.nokia.em.elm.model.cm.dependency.UserManagementPasswordDependency;
import com.nokia.em.elm.model.cm.dependency.XCCQDependency;
import com.nokia.em.elm.model.cm.dependency.XCCQvsXSYNDependency;
import com.nokia.em.elm.model.cm.dependency.XCFrequencyLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.XCFrequencyLimitsDependency_12;
import com.nokia.em.elm.model.cm.dependency.XCProtectionModeDependency;
import com.nokia.em.elm.model.cm.dependency.XCTxPowerLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.XCTxPowerLimitsDependency_12;
import com.nokia.em.elm.model.cm.dependency.XSPFAreaTypeDependency;
import com.nokia.em.elm.model.cm.dependency.XSYNDoNotUseWhenNoCCUDependency;
import com.nokia.em.elm.model.cm.dependency.XSYNvsXCCQDependency;
import com.nokia.em.elm.model.cm.dependency.capacross.XCOUCapacityCrossConnectionDependency;
import com.nokia.em.elm.model.cm.mo.OnTheFlyMO;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Installs the XC product specific CM dependencies. This class checks the model object
 * type and creates the required dependency objects.
 */
public class DependencyFactoryXC implements DependencyFactory {

    /**
     * Column positions in the XIPR staticRoute table: address at 0 and mask at 1. Both install
     * methods use them, and they are also passed to the uniqueness dependency so that it reads the
     * same columns in the other rows.
     */
    private static final int FHXC_STATIC_ROUTE_ADDRESS_INDEX = 0;
    private static final int FHXC_STATIC_ROUTE_MASK_INDEX = 1;
    
    /**
     * Column positions in the XCUM account table: user name at 1, password at 3 and repeated
     * password at 4; column 2 is not read here.
     */
    private static final int USER_MANAGEMENT_USERNAME_INDEX = 1;
    private static final int USER_MANAGEMENT_PASSWORD_INDEX = 3;
    private static final int USER_MANAGEMENT_PASSWORD2_INDEX = 4;
        
    /**
     * Installs the dependencies for this model object. The dependencies are determined
     * from the model type and model version.
     * @param mo The model object for which to create the dependencies.
     */
    @Override
    public void installDependencies(CMModelObject mo) {
        // On-the-fly model objects install their own dependencies. Because the else-if chain stops
        // at the first match, they get none of the class-based dependencies below.
        if (mo instanceof OnTheFlyMO) {
            ((OnTheFlyMO)mo).installDependencies();
        } else if (mo.getClassName().equalsIgnoreCase("XCOU")) {
            
            // Produce dependencies for XCOU
            if ((mo.getClassVersion().equalsIgnoreCase("1.0")) ||
                (mo.getClassVersion().equalsIgnoreCase("1.1"))) {                 
                // Versions 1.0 and 1.1 derive frequency and power limits from the separate
                // capacity and modulation items. A version outside 1.0 to 1.3 gets no limit
                // dependency but still reaches the radioMode check below.
                new XCFrequencyLimitsDependency(mo.getCfgItem("capacity"), mo.getCfgItem("modulation"), 
                        (CfgInt)mo.getCfgItem("txFrequency"), (CfgTable)mo.getCfgItem("txFrequencyLimit"));                                                
                new XCTxPowerLimitsDependency(mo.getCfgItem("capacity"), mo.getCfgItem("modulation"), 
                        (CfgInt)mo.getCfgItem("txPower"), (CfgTable)mo.getCfgItem("txPowerLimit"));
            } else if ((mo.getClassVersion().equalsIgnoreCase("1.2")) ||
                    (mo.getClassVersion().equalsIgnoreCase("1.3"))) {
            	// dependencies involving radio mode
            	new XCFrequencyLimitsDependency_12(mo.getCfgItem("radioMode"), 
            			(CfgInt)mo.getCfgItem("txFrequency"), (CfgTable)mo.getCfgItem("txFrequencyLimit"));
            	// Versions 1.2 and 1.3 choose the limits from the single radioMode item instead of
            	// capacity and modulation.
            	new XCTxPowerLimitsDependency_12(mo.getCfgItem("radioMode"), 
            			(CfgInt)mo.getCfgItem("txPower"), (CfgTable)mo.getCfgItem("txPowerLimit"));
            }
                        
            CfgItem cfg = mo.getCfgItem("radioMode");
            // This check runs for every XCOU version, so only objects that actually have a
            // radioMode item get the capacity cross-connection dependency.
            if (cfg!=null) {      
            	new XCOUCapacityCrossConnectionDependency(cfg);
            }                
            
        } else if (mo.getClassName().equalsIgnoreCase("FHXC")) {
            
            // Produce dependencies for FHXC
            new DateFieldFormatDependency((CfgString)mo.getCfgItem("installationDate"));
            // Like the date above, the installation time is a CfgString with its own format
            // dependency, and this holds for every FHXC version.
            new TimeFieldFormatDependency((CfgString)mo.getCfgItem("installationTime"));
        } else if (mo.getClassName().equalsIgnoreCase("XHPH")) {
                        
            // Produce dependencies for XHPH
            new XCFrequencyLimitsDependency(mo.getCfgItem("capacity"), mo.getCfgItem("modulation"), 
                                            (CfgInt)mo.getCfgItem("txFrequency"), (CfgTable)mo.getCfgItem("txFrequencyLimit"));

            // XHPH shares one frequency limit but has four transmit power items: near and far, for
            // OU1 and OU2. Each is paired with its own limit table and with the common capacity
            // and modulation items.
            new XCTxPowerLimitsDependency(mo.getCfgItem("capacity"), mo.getCfgItem("modulation"), 
                                          (CfgInt)mo.getCfgItem("txPowerNearOU1"), (CfgTable)mo.getCfgItem("txPowerLimitNearOU1"));
            new XCTxPowerLimitsDependency(mo.getCfgItem("capacity"), mo.getCfgItem("modulation"), 
                                          (CfgInt)mo.getCfgItem("txPowerNearOU2"), (CfgTable)mo.getCfgItem("txPowerLimitNearOU2"));
            
            new XCTxPowerLimitsDependency(mo.getCfgItem("capacity"), mo.getCfgItem("modulation"), 
                                          (CfgInt)mo.getCfgItem("txPowerFarOU1"), (CfgTable)mo.getCfgItem("txPowerLimitFarOU1"));
            new XCTxPowerLimitsDependency(mo.getCfgItem("capacity"), mo.getCfgItem("modulation"), 
                                          (CfgInt)mo.getCfgItem("txPowerFarOU2"), (CfgTable)mo.getCfgItem("txPowerLimitFarOU2"));
        } else if (mo.getClassName().equalsIgnoreCase("XCOM")) {
            // Produce dependencies for XCOM
            if ((mo.getClassVersion().equalsIgnoreCase("1.0")) ||
                (mo.getClassVersion().equalsIgnoreCase("1.1"))) {
                // The protection method is tied to the operation mode only for versions 1.0 and
                // 1.1; other versions get no XCOM dependencies here.
                new XCProtectionModeDependency(mo.getCfgItem("operationMode"), mo.getCfgItem("protectionMethod"));
            }
            
            // Version 1.1 also passes this check, so it receives both XCOM dependencies.
            if (mo.getClassVersion().equalsIgnoreCase("1.1")) {
                // The hardware model group is found under the name "hw" in the model root of the
                // operationMode item's group. The casts assume that item is a CfgItemImpl and its
                // root an ElmModelRootImpl; otherwise a ClassCastException is thrown.
                ElmHwModelGroupImpl hwModel = (ElmHwModelGroupImpl)((ElmModelRootImpl)((CfgItemImpl)mo.getCfgItem("operationMode")).getModelGroup().getModelRootImpl()).getModelGroup("hw");
                new NoCCUinHSBwithLICDependency(hwModel, mo.getCfgItem("protectionMethod"));
            }
        } else if (mo.getClassName().equalsIgnoreCase("XCUM")) {
            // Produce dependencies for XCUM
            if (mo.getClassVersion().equalsIgnoreCase("1.0")) {
                // Only version 1.0 gets password dependencies, one for each existing account row.
                // The account dependency is added only for rows created later, through
                // installDependenciesForNewTableRow.
                List<List<Object>> rows = ((CfgTable)mo.getCfgItem("account")).getData();
                for (List<Object> row : rows) {
                    new UserManagementPasswordDependency((CfgString)row.get(USER_MANAGEMENT_USERNAME_INDEX), (CfgPasswordString)row.get(USER_MANAGEMENT_PASSWORD_INDEX), (CfgPasswordString)row.get(USER_MANAGEMENT_PASSWORD2_INDEX));
                }
            }
        } else if (mo.getClassName().equalsIgnoreCase("XIPR")) {
            // Produce dependencies for XIPR
            CfgTable table = (CfgTable)mo.getCfgItem("staticRoute");
            // Each static route row gets a mask check on its own address and mask. It also gets a
            // uniqueness check that is given the whole table and the two column indexes to compare
            // against. XIPR has no version check.
            for (List<Object> row : table.getData()) {
                new StaticRouteMaskDependency((CfgIP)row.get(FHXC_STATIC_ROUTE_ADDRESS_INDEX), (CfgIP)row.get(FHXC_STATIC_ROUTE_MASK_INDEX));
                new StaticRouteUniquenessDependency((CfgIP)row.get(FHXC_STATIC_ROUTE_ADDRESS_INDEX), (CfgIP)row.get(FHXC_STATIC_ROUTE_MASK_INDEX), table, FHXC_STATIC_ROUTE_ADDRESS_INDEX, FHXC_STATIC_ROUTE_MASK_INDEX);                
            }
        } else if (mo.getClassName().equalsIgnoreCase("XSYN")) {
            // Produce dependencies for XSYN
            if (mo.getClassVersion().equalsIgnoreCase("1.0")) {
                // Create the dependencies for the boolean.
                new XSYNDoNotUseWhenNoCCUDependency((CfgItemImpl)mo.getCfgItem("DONT_USE_WHEN_NO_CCU"));        

                /*
                 * Get the element list from the protectionPriority CfgTable.
                 */
                ElmModelRootImpl root = (ElmModelRootImpl)((CfgItemImpl) mo.getCfgItem("protectionPriority")).getModelGroup().getModelRootImpl();
                // The "cm" group supplies all CM model objects, which are searched for XCCQ peers.
                // The "cc" group is the cross-connection model used by the interface and overlap
                // checks.
                CMModelGroup mg = (CMModelGroup)root.getModelGroup("cm");
                CrossConnectionModelGroup ccmg = (CrossConnectionModelGroup) root.getModelGroup("cc");

                CfgTable cfgTable = (CfgTable) mo.getCfgItem("protectionPriority");
                List<List<Object>> rows = cfgTable.getData();
                // For each protectionPriority row, columns 2 to 5 feed the checks below. Columns 2
                // and 3 go to the interface check, and columns 4 and 5 go to the first-bits check.
                for (List<Object> row : rows) {                       
                    for (CMModelObject modelObject : mg.getChildren()) {
                        // Every CM child whose object id contains "XCCQ" gets its own
                        // XSYN-versus-XCCQ dependency for this row. With two such objects and
                        // three rows, six are created.
                        if (modelObject.getObjectId().toString().contains("XCCQ")){
                            new XSYNvsXCCQDependency((CfgItemImpl) row.get(2), 
                                    (CfgItemImpl) row.get(3),
                                    (CfgItemImpl) row.get(4),
                                    (CfgItemImpl) row.get(5),
                                    mg,
                                    modelObject.getObjectId());
                        }
                    }
                    // Protection rows use the VIF type with false here, while synchronization rows
                    // below use IF with true. In both cases the check receives a pair of columns
                    // from the row and the cross-connection group.
                    new CCin2MInterfaceDependency(CCin2MInterfaceDependency.type.VIF, false, 
                                    (CfgItemImpl) row.get(2),
                                    (CfgItemImpl) row.get(3),
                                    ccmg);

                    new McbLcbOverlapCrossConnectionDependency((CfgItemImpl) row.get(2), 
                                    (CfgItemImpl) row.get(3),
                                    (CfgItemImpl) row.get(4),
                                    (CfgItemImpl) row.get(5),                          
                                    ccmg);

                    // Besides the four columns of this row, the row dependency is given the
                    // protectionPriority table item itself.
                    new McbLcbRowDependency((CfgItemImpl) row.get(2), 
                                    (CfgItemImpl) row.get(3),
                                    (CfgItemImpl) row.get(4),
                                    (CfgItemImpl) row.get(5),
                                    mo.getCfgItem("protectionPriority"));

                    new TS0FirstBitsDependency((CfgItemImpl) row.get(4), 
                                    (CfgItemImpl) row.get(5));

                }

                // The same local variables are reused for the second table. For
                // synchronizationPriority rows, columns 4 and 5 go to the interface check, and
                // columns 1 and 4 go to the last-sync-source dependency.
                cfgTable = (CfgTable) mo.getCfgItem("synchronizationPriority");
                rows = cfgTable.getData();
                for (List<Object> row : rows) {                                           
                    new CCin2MInterfaceDependency(CCin2MInterfaceDependency.type.IF, true, 
                                    (CfgItemImpl) row.get(4),
                                    (CfgItemImpl) row.get(5),
                                    ccmg);
                    new XSYNLastSyncSourceIsClock((CfgItemImpl) row.get(1),
                                    (CfgItemImpl) row.get(4));
                }
            }
        } else if (mo.getClassName().equalsIgnoreCase("XSPF")) {
            // Produce dependencies for XSPF
            CfgTable table = (CfgTable)mo.getCfgItem("ospfIfList");
            // Each OSPF interface row ties columns 2 to 4 together for the encryption check. It
            // also checks that column 1 is unique across the table, passing 1 as the column to
            // compare.
            for (List<Object> row : table.getData()) {
                new OSPFEncryptionDependency((CfgItemImpl)row.get(2),
                        (CfgItemImpl)row.get(3),
                        (CfgItemImpl)row.get(4));
                new OSPFInterfaceUniquenessDependency((CfgItemImpl)row.get(1), table, 1); 
            }
            // Only version 1.2 links the area ID to the area type, whereas the per-row interface
            // checks above run for every XSPF version.
            if (mo.getClassVersion().equalsIgnoreCase("1.2")) {
                // Create the dependency of the area ID and area type.                 
                new XSPFAreaTypeDependency(mo.getCfgItem("ospfAreaId"), mo.getCfgItem("ospfAreaType"));
            }
            
        } else if (mo.getClassName().equalsIgnoreCase("XCCQ")) {
            // Produce dependencies for XCCQ
            
            if (mo.getClassVersion().equalsIgnoreCase("1.0")) {
                /*
                 * Create dependencies for XCCQ against allowed
                 * interface types and unit numbers configured in XSYN.
                 */
                ElmModelRootImpl root = (ElmModelRootImpl)((CfgItemImpl) mo.getCfgItem("interfaceList")).getModelGroup().getModelRootImpl();
                // This mirrors the XSYN branch, but the "cm" group is searched for XSYN objects,
                // and the "cc" group feeds the XCCQ cross-connection check.
                CMModelGroup mg = (CMModelGroup)root.getModelGroup("cm");
                CrossConnectionModelGroup ccmg = (CrossConnectionModelGroup) root.getModelGroup("cc");

                CfgTable cfgTbl = (CfgTable) mo.getCfgItem("interfaceList");
                List<List<Object>> cfgRows = cfgTbl.getData();

                for (List<Object> row : cfgRows) {                       
                    // For every CM child whose id contains "XSYN", one XCCQ-versus-XSYN dependency
                    // is created per interfaceList row. It uses columns 1, 3, 4 and 5, where the
                    // XSYN side used columns 2 to 5.
                    for (CMModelObject modelObject : mg.getChildren()) {
                        if (modelObject.getObjectId().toString().contains("XSYN")){
                            new XCCQvsXSYNDependency((CfgItemImpl) row.get(1), 
                                    (CfgItemImpl) row.get(3),
                                    (CfgItemImpl) row.get(4),
                                    (CfgItemImpl) row.get(5),
                                    mg,
                                    modelObject.getObjectId());
                        }
                    }
                    
                    // A fresh CfgString holds the parent unit SDN with its CM prefix removed, so
                    // that the XCCQ dependency can receive it as a configuration item. It is built
                    // again for each row and is not taken from the model object.
                    CfgItem parentSdn = new CfgString();
                    parentSdn.setValueAsString(AbstractCMModelGroup.removeSdnCMPrefix(mo.getParentUnitSdn()));
                    
                    new XCCQDependency(parentSdn,
                            (CfgItem) row.get(1),
                            (CfgItem) row.get(3),
                            (CfgItem) row.get(4),
                            (CfgItem) row.get(5),                            
                            ccmg);
                    

                    // Columns 3 and 4 of interfaceList go to the first-bits check, whereas XSYN
                    // passes columns 4 and 5 of its protection table.
                    new TS0FirstBitsDependency((CfgItemImpl) row.get(3), 
                            (CfgItemImpl) row.get(4));
                }
            }
        }
    }


    /**
     * Installs missing dependencies for newly added table rows.
     * @param table table in use
     * @param row new row in table
     */
    @Override
    public void installDependenciesForNewTableRow(CfgTable table, List<Object> row) {
        // The object id is cast to String, so the ids compared below are full paths such as
        // "CM/FHXC-1/XIPR-1/staticRoute". A table under another parent or instance number matches
        // no branch and gets no dependencies.
        String sTableObjectId = (String)table.getObjectId();

        Logger.getLogger(this.getClass()).debug(sTableObjectId);

        // Only these three table paths are handled. Rows added to protectionPriority,
        // synchronizationPriority or interfaceList get no dependencies through this method.
        if (sTableObjectId.equals("CM/FHXC-1/XIPR-1/staticRoute")) {
            new StaticRouteMaskDependency((CfgIP)row.get(FHXC_STATIC_ROUTE_ADDRESS_INDEX), (CfgIP)row.get(FHXC_STATIC_ROUTE_MASK_INDEX));
            new StaticRouteUniquenessDependency((CfgIP)row.get(FHXC_STATIC_ROUTE_ADDRESS_INDEX), (CfgIP)row.get(FHXC_STATIC_ROUTE_MASK_INDEX), table, FHXC_STATIC_ROUTE_ADDRESS_INDEX, FHXC_STATIC_ROUTE_MASK_INDEX);
        } else if (sTableObjectId.equals("CM/FHXC-1/XCUM-1/account")) {
            // As with existing rows, a new account row gets the password check. It also gets an
            // account dependency, which is given the whole table together with the user name.
            new UserManagementPasswordDependency((CfgString)row.get(USER_MANAGEMENT_USERNAME_INDEX), (CfgPasswordString)row.get(USER_MANAGEMENT_PASSWORD_INDEX), (CfgPasswordString)row.get(USER_MANAGEMENT_PASSWORD2_INDEX));
            new UserManagementAccountDependency((CfgString)row.get(USER_MANAGEMENT_USERNAME_INDEX), table);
        } else if (sTableObjectId.equals("CM/FHXC-1/XSPF-1/ospfIfList")) {
            new OSPFEncryptionDependency((CfgItemImpl)row.get(2),
                    (CfgItemImpl)row.get(3),
                    (CfgItemImpl)row.get(4));
            // These are the same dependencies, with the same column indexes, as for existing
            // ospfIfList rows in installDependencies, and there is no version check.
            new OSPFInterfaceUniquenessDependency((CfgItemImpl)row.get(1), table, 1); 
        }
    }
}
