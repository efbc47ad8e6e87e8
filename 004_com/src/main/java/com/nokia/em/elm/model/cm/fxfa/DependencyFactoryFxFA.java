/*
 * Wires validation dependencies between the configuration items of Fixed Access CM model objects.
 * installDependencies picks a branch by the object's class name, compared without regard to case,
 * and builds dependency objects that tie named items together. The references are discarded, so
 * any linking they do has to happen in their constructors. Static route rows get the same three
 * dependencies both when the whole object is installed and, through
 * installDependenciesForNewTableRow, when a single row is added later. The column constants are
 * shared by both paths.
 */
package com.nokia.em.elm.model.cm.fxfa;

import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgIP;
import com.nokia.em.elm.model.cm.cfgitem.CfgIPOrInterface;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.dependency.CapacityExtModulationDependency;
import com.nokia.em.elm.model.cm.dependency.DateFieldFormatDependency;
import com.nokia.em.elm.model.cm.dependency.DependencyFactory;
import com.nokia.em.elm.model.cm.dependency.Interleaver16stateDependency;
import com.nokia.em.elm.model.cm.dependency.MaxTxPowerLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.MaxTxPowerOldLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.MetroHopperTransFrequencyDependency;
import com.nokia.em.elm.model.cm.dependency.MetroHopperTransModeDependency;
import com.nokia.em.elm.model.cm.dependency.MetrohopperCapacityDependency;
import com.nokia.em.elm.model.cm.dependency.MetrohopperOperationModeDependency;
import com.nokia.em.elm.model.cm.dependency.ModulationExtCapacityDependency;
import com.nokia.em.elm.model.cm.dependency.OperationModeChangeOverDependency;
import com.nokia.em.elm.model.cm.dependency.PrimaryOuDependency;
import com.nokia.em.elm.model.cm.dependency.ProtectionModeDependency;
import com.nokia.em.elm.model.cm.dependency.RemoteIPValidityDependency;
import com.nokia.em.elm.model.cm.dependency.RxFollowsTxDependency;
import com.nokia.em.elm.model.cm.dependency.StaticRouteInterfaceDependency;
import com.nokia.em.elm.model.cm.dependency.StaticRouteMaskDependency;
import com.nokia.em.elm.model.cm.dependency.StaticRouteUniquenessDependency;
import com.nokia.em.elm.model.cm.dependency.TimeFieldFormatDependency;
import com.nokia.em.elm.model.cm.dependency.TxFrequencyLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.TxFrequencyOldLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.UnnumberedPPPLinkDependancy;
import com.nokia.em.elm.model.cm.dependency.capacross.FxFACapacityCrossConnectionDependency;
import com.nokia.em.elm.model.cm.mo.OnTheFlyMO;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.Iterator;
import java.util.List;

/**
 * Class creates the dependencies, between blocks and CIs inside Fixed Access CM.
 */
public class DependencyFactoryFxFA implements DependencyFactory {

	/**
	 * Column positions of the cfg items within one staticRoute table row: address, mask, interface
	 * flag and next hop. Column 0 is not used here. The row loop and the new-row method both read
	 * these positions, so changing the row layout means changing them in one place.
	 */
	private static final int BTSFIU_STATIC_ROUTE_ADDRESS_INDEX = 1;
	private static final int BTSFIU_STATIC_ROUTE_MASK_INDEX = 2;
	private static final int STATIC_ROUTE_INTERFACE_INDEX = 3;
	private static final int STATIC_ROUTE_NEXT_HOP_INDEX = 4;

	@Override
	public void installDependencies(CMModelObject obj) {
    	// The OnTheFlyMO test comes first, so such an object installs only its own dependencies,
    	// even when its class name matches a later branch.
    	if (obj instanceof OnTheFlyMO) {
    		((OnTheFlyMO)obj).installDependencies();
        }
		else if (obj.getClassName().equalsIgnoreCase("BTSFIU_NE_Settings"))
		{
			// OPMODEFUTURE is the driving item for all four dependencies: lazy changeover,
			// protection mode and primary OU are each tied to it.
			new MetrohopperOperationModeDependency(obj.getCfgItem("OPMODEFUTURE"));
			new OperationModeChangeOverDependency(obj.getCfgItem("OPMODEFUTURE"), obj.getCfgItem("LAZYCHANGEOVER"));
			new ProtectionModeDependency(obj.getCfgItem("OPMODEFUTURE"), obj.getCfgItem("PROTFUTURE"));
			new PrimaryOuDependency(obj.getCfgItem("OPMODEFUTURE"), obj.getCfgItem("PRIMOUFUTURE"));
		}
		else if (obj.getClassName().equalsIgnoreCase("BTSFIU_IU_Settings"))
		{
			// Each capacity item gets three dependencies: its own capacity check, a link to the
			// future modulation on the radio interface of the matching OU, and a cross-connection
			// check. For a parent SDN of "P", FB1CAPA points at
			// "P/OU-1/BTSFIU_FHOURadioInterface-1" and FB2CAPA at the OU-2 path.
			new MetrohopperCapacityDependency(obj.getCfgItem("FB1CAPA"));
			new MetrohopperCapacityDependency(obj.getCfgItem("FB2CAPA"));			
			new CapacityExtModulationDependency(obj.getCfgItem("FB1CAPA"), obj.getParentUnitSdn() + "/OU-1/BTSFIU_FHOURadioInterface-1", "FUTUREMODULATION");
			new CapacityExtModulationDependency(obj.getCfgItem("FB2CAPA"), obj.getParentUnitSdn() + "/OU-2/BTSFIU_FHOURadioInterface-1", "FUTUREMODULATION");
			new FxFACapacityCrossConnectionDependency(obj.getCfgItem("FB1CAPA"));
			new FxFACapacityCrossConnectionDependency(obj.getCfgItem("FB2CAPA"));
		}
		else if (obj.getClassName().equalsIgnoreCase("BTSFIU_FE_Identifications") || obj.getClassName().equalsIgnoreCase("BTSFIU_NE_Identifications"))
		{
			// The casts assume both items are CfgString. An item of another type throws
			// ClassCastException, and no dependency is installed for that item or for the ones
			// after it.
			new DateFieldFormatDependency((CfgString)obj.getCfgItem("INSTALLDATE"));
			new TimeFieldFormatDependency((CfgString)obj.getCfgItem("INSTALLTIME"));
			
		}
		else if (obj.getClassName().equalsIgnoreCase("BTSFIU_NE_Dcn_IP_Ariel"))
		{
			new RemoteIPValidityDependency((CfgIP)obj.getCfgItem("REMOTEIP"));
		}
		else if (obj.getClassName().equalsIgnoreCase("BTSFIU_MHOURadioInterface"))
		{
			new MetroHopperTransModeDependency(obj.getCfgItem("transmitterMode"), 
				                                                      obj.getCfgItem("transmitterModeUser"), 
				                                                      obj.getCfgItem("commissioningStatus"));
			new MetroHopperTransFrequencyDependency(obj.getCfgItem("transmissionChannel"), 
                                                                    		   obj.getCfgItem("transmissionFrequency"), 
                                                                    		   (CfgTable)obj.getCfgItem("channels"));
		}
		else if (obj.getClassName().equalsIgnoreCase("BTSFIU_FHOURadioInterface"))
		{

			// The object id picks the capacity item and the IU settings path. If the id contains
			// "OU-2", FB2CAPA is used and "/OU-2" is removed from the parent SDN, so "A/OU-2"
			// becomes "A". Otherwise FB1CAPA is used and "/OU-1" is removed.
			String capacityFbCiName = "FB1CAPA";
			 
			 String remoteInterfaceProdDataExt10Path = obj.getParentUnitSdn();
			 if (((ModelObjectImpl)obj).getObjectId().toString().contains("OU-2")) {
				 capacityFbCiName = "FB2CAPA";
				 remoteInterfaceProdDataExt10Path = remoteInterfaceProdDataExt10Path.replace("/OU-2", "");
			 }
			 else  {
				 remoteInterfaceProdDataExt10Path = remoteInterfaceProdDataExt10Path.replace("/OU-1", "");
			 }

			// Class versions from 1.0 on, except 1.5, use the modulation dependent limits.
		   	if (obj.getClassVersion().compareTo("1.0") >= 0 &&
		   			obj.getClassVersion().compareTo("1.5") != 0) {
		   		// The path ends in "/BTSFIU_IU_Settings-1", the object whose FB1CAPA/FB2CAPA items
		   		// the IU settings branch links back to this interface. The limits dependency is
		   		// therefore driven by both the modulation and the capacity of the matching block.
		   		new TxFrequencyLimitsDependency(obj.getCfgItem("FUTUREMODULATION"), 
		   				(CfgInt)obj.getCfgItem("TXFREQ"), obj.getCfgItem("TXFREQLIMITS"), remoteInterfaceProdDataExt10Path + "/BTSFIU_IU_Settings-1", capacityFbCiName);
		   		new MaxTxPowerLimitsDependency(obj.getCfgItem("FUTUREMODULATION"),
		   				(CfgInt)obj.getCfgItem("MAXTXPOWER"), obj.getCfgItem("TXPOWERLIMITS"), remoteInterfaceProdDataExt10Path + "/BTSFIU_IU_Settings-1", capacityFbCiName);
		   		new Interleaver16stateDependency(obj.getCfgItem("FUTUREMODULATION"),obj.getCfgItem("INTERLEAVER"));
		   		new ModulationExtCapacityDependency(obj.getCfgItem("FUTUREMODULATION"), remoteInterfaceProdDataExt10Path + "/BTSFIU_IU_Settings-1", capacityFbCiName);
		    }
	       	else {
	       		// This older scheme takes its limits from TXFREQLIMITS and TXPOWERLIMITS as
	       		// CfgString items and does not look at modulation or capacity. It is reached when
	       		// the class version is "1.5" or sorts below "1.0" as a string, for example "0.9".
	       		new TxFrequencyOldLimitsDependency((CfgInt)obj.getCfgItem("TXFREQ"), (CfgString)obj.getCfgItem("TXFREQLIMITS"));
	       		new MaxTxPowerOldLimitsDependency((CfgInt)obj.getCfgItem("MAXTXPOWER"),(CfgString)obj.getCfgItem("TXPOWERLIMITS"));
	       	}
		   	// This runs after either branch, so RXFREQ follows TXFREQ for every class version.
		   	new RxFollowsTxDependency(obj.getCfgItem("RXFREQ"), obj.getCfgItem("TXFREQ"));
		}
		else if (obj.getClassName().equalsIgnoreCase("BTSFIU_NE_Dcn_StaticRouting"))
		{
			// The table data is a list of rows, and each row is a List of cfg items. Because the
			// types are raw, every column is cast by its position. An empty table installs
			// nothing.
			CfgTable staticRouteTable = (CfgTable)obj.getCfgItem("staticRoute");
			Iterator tableRowsIterator = staticRouteTable.getData().iterator();
			while (tableRowsIterator.hasNext()) {
				//creating dependencies between appropriate Ci's inside one row, ex. static route mask and static route interface
				List tableRow = (List)tableRowsIterator.next();
				// These two dependencies link items within the same row: mask with address, and
				// interface flag with next hop.
				new StaticRouteMaskDependency((CfgIP)tableRow.get(BTSFIU_STATIC_ROUTE_ADDRESS_INDEX), (CfgIP)tableRow.get(BTSFIU_STATIC_ROUTE_MASK_INDEX));
				// The uniqueness dependency also receives the whole table and the column indices,
				// so it can compare this row's address and mask against the other rows.
				new StaticRouteInterfaceDependency((CfgBoolean)tableRow.get(STATIC_ROUTE_INTERFACE_INDEX), (CfgIPOrInterface)tableRow.get(STATIC_ROUTE_NEXT_HOP_INDEX));

				//creating dependencies between the table rows to check that the address and mask combination is unique
				new StaticRouteUniquenessDependency((CfgIP)tableRow.get(BTSFIU_STATIC_ROUTE_ADDRESS_INDEX), 
						                                                                (CfgIP)tableRow.get(BTSFIU_STATIC_ROUTE_MASK_INDEX), 
						                                                                staticRouteTable,
						                                                                BTSFIU_STATIC_ROUTE_ADDRESS_INDEX, BTSFIU_STATIC_ROUTE_MASK_INDEX);
		    }
		}
		else if (obj.getClassName().equalsIgnoreCase("BTSFIU_NE_Dcn_PPP")) {

			// The same three-item dependency is built for PPP0 and then for PPP1. The locals are
			// reused, so the second set of assignments must come before the second constructor
			// call.
			CfgItem par1 = obj.getCfgItem("PPP0mode");
			CfgItem par2 = obj.getCfgItem("PPP0address");
			CfgItem par3 = obj.getCfgItem("PPP0mask");           	
			new UnnumberedPPPLinkDependancy(par1,par2,par3);

			par1 = obj.getCfgItem("PPP1mode");
			par2 = obj.getCfgItem("PPP1address");
			par3 = obj.getCfgItem("PPP1mask");                	
			new UnnumberedPPPLinkDependancy(par1,par2,par3);     	
		}
	}

	/**
	 * Called when a row is added to a table after installation. Only the staticRoute table
	 * identified by the fixed id is handled, and rows of any other table get no dependencies.
	 */
	@Override
	public void installDependenciesForNewTableRow(CfgTable cfgTable, List<Object> tableRow) {
		// The object id is cast to String, so an id of any other type throws here instead of being
		// skipped.
		if (((String)cfgTable.getObjectId()).equals("CM/NE/BTSFIU_NE_Dcn_StaticRouting-1/staticRoute")) {
			//creating dependencies between appropriate Ci's inside one row, ex. static route mask and static route interface
			new StaticRouteMaskDependency((CfgIP)tableRow.get(BTSFIU_STATIC_ROUTE_ADDRESS_INDEX), (CfgIP)tableRow.get(BTSFIU_STATIC_ROUTE_MASK_INDEX));
			// The body repeats the loop body in installDependencies, so a new row gets the same
			// three dependencies as the rows that were there from the start.
			new StaticRouteInterfaceDependency((CfgBoolean)tableRow.get(STATIC_ROUTE_INTERFACE_INDEX), (CfgIPOrInterface)tableRow.get(STATIC_ROUTE_NEXT_HOP_INDEX));

			//creating dependencies between the table rows to check that the address and mask combination is unique
			new StaticRouteUniquenessDependency((CfgIP)tableRow.get(BTSFIU_STATIC_ROUTE_ADDRESS_INDEX), 
					                                                                (CfgIP)tableRow.get(BTSFIU_STATIC_ROUTE_MASK_INDEX), 
					                                                                cfgTable,
					                                                                BTSFIU_STATIC_ROUTE_ADDRESS_INDEX, BTSFIU_STATIC_ROUTE_MASK_INDEX);
		}
	}
}
