/*
 * Collects the distinct hardware types among the active antenna line devices. The devices come
 * from the cabinet model held by the runtime's hardware model service. Each device becomes an
 * HwResource with only vendor, product number and hardware version set.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TargetBdExdImportImpl implements TargetBdExdImport {
    @Override
    public List<HwResource> importHwInfo() {
        Map<String, HwResource> uniqueHwResourceMap = new HashMap<String, HwResource>();
        BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        CabinetModel cabinetModel = hwModelService.getCabinetModel(CabinetModel.class);
        List<AntennaLineDeviceModel> antennaLineModels = cabinetModel.getActiveAntennaLineDeviceModels();
        for (AntennaLineDeviceModel antennaLineModel : antennaLineModels) {
            HwResource hwResource = new HwResource();
            hwResource.setVendorId(antennaLineModel.getManufacturer());
            hwResource.setProductNumber(antennaLineModel.getProductCode());
            hwResource.setHwVersion(antennaLineModel.getHwVersion());
            // Manufacturer, product code and version joined together form the key, so devices of
            // the same type collapse into one entry, the last one seen. The list order follows the
            // HashMap and is unspecified.
            uniqueHwResourceMap.put(antennaLineModel.getManufacturer() + antennaLineModel.getProductCode() + antennaLineModel.getHwVersion(), hwResource);
        }
        return new ArrayList<HwResource>(uniqueHwResourceMap.values());
    }
}
