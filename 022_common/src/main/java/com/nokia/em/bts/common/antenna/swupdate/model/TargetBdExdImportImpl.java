package com.nokia.em.bts.common.antenna.swupdate.model;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Imports the HW resources of the active antenna line devices.
 * 
 * If no hwResource is found in the current configuration, the returned list
 * is empty. Otherwise the list has one item per distinct combination of
 * vendor, product code and HW version. MHAs in operating current mode are
 * skipped.
 * 
 * 
 */
public class TargetBdExdImportImpl implements TargetBdExdImport
{

	/**
	 * Run the import of HW resources from the active antenna line devices
	 * of the cabinet.
	 * 
	 * @return the list of distinct HW resources found.
	 */

	public List<HwResource> importHwInfo()
	{

		final Map<String, HwResource> resources = new HashMap<String, HwResource>();
		final BTSHwModelService hwService = PoseidonRuntime
				.getRuntime().getService(BTSHwModelService.class);
		AbstractCabinetModel cabinet = hwService
				.getCabinetModel(AbstractCabinetModel.class);
		final List<AntennaLineDeviceModel> aldModels = cabinet
				.getActiveALDsForTargetBD();
		for (AntennaLineDeviceModel ald : aldModels)
		{
			// MHAs that report the operating current mode are left out; every other device is
			// included.
			if ((!(ald instanceof MHAModel))
					|| (!((MHAModel) ald).isOperatingCurrentMode()))
			{
				HwResource resource = new HwResource();
				resource.setVendorId(ald.getManufacturer());
				resource.setProductNumber(ald.getProductCode());
				resource.setHwVersion(ald.getHwVersion());
				// The key is the plain concatenation of the three values with no separator. Vendor
				// "AB" with product "C1" collides with vendor "ABC" with product "1", and a later
				// device replaces the earlier one.
				resources.put(ald.getManufacturer() + ald.getProductCode()
						+ ald.getHwVersion(), resource);
			}
		}

		// Because the values come from a HashMap, the order of the returned list is not the device
		// order.
		return new ArrayList<HwResource>(resources.values());

	}

}
