/*
 * Mapping model whose WSP presence checks ask the cabinet of the site model, through the hardware
 * model service from the runtime, on every call. init rebuilds the map from a list of layers and
 * keeps a layer's stored type only when both Ultra and EUBB WSP units exist. It also raises a
 * conflict flag that makes isValid fail before any rule is consulted.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.WspType;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.List;

public class DefaultHspaMappingModel extends AbstractHspaMappingModel {

    private final UltraBTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                    UltraBTSHwModelService.class);

    private boolean isCellMessMapping = false;

    public DefaultHspaMappingModel() {
    }

    public DefaultHspaMappingModel(List<FrequencyLayer> theFrequencyLayerList) {
    }

    public boolean hasEubbWsp() {
        return hwService.getSiteModel().getCabinet().getEubbSubrackWspUnits().size() > 0;
    }

    public boolean hasUltraWsp() {
        return hwService.getSiteModel().getCabinet().getUltraWspUnits().size() > 0;
    }

    public void init(List<FrequencyLayer> theFrequencyLayers) {
        myHspaMapping.clear();

        for (FrequencyLayer frequencyLayer : theFrequencyLayers) {
            WspType hspaMappingBbHw = frequencyLayer.getHSPAMappingHW();
            // If either kind of WSP unit is absent the layer gets NULL_WSP; both checks query the
            // cabinet again for each layer.
            if (!hasUltraWsp() || !hasEubbWsp()) {
                hspaMappingBbHw = WspType.NULL_WSP;
            }
            // For equal layers in the list the first value is stored, and later ones only reach
            // the conflict check below.
            if (!myHspaMapping.keySet().contains(frequencyLayer)) {
                addHspaMapping(frequencyLayer, hspaMappingBbHw);
            }

            for (FrequencyLayer fl : myHspaMapping.keySet()) {
                if (fl.equals(frequencyLayer)) {
                    WspType wspType = myHspaMapping.get(fl);
                    // The map is cleared first, so this fires only for a repeated layer whose
                    // earlier non-NULL type differs, e.g. EUBB_WSP stored then ULTRA_WSP read.
                    // Replacing a value is not a structural change, so the key-set loop keeps
                    // going.
                    if (wspType != null && !wspType.equals(hspaMappingBbHw) && !wspType.equals(WspType.NULL_WSP)) {
                        isCellMessMapping = true;
                        addHspaMapping(fl, WspType.NULL_WSP);
                    }
                }
            }
        }
    }

    public boolean isValid() {
        // init only ever sets the flag to true, so after one conflict this returns false for the
        // life of the object.
        if (isMessCellMapping()) {
            return false;
        }
        return super.isValid();
    }

    /**
     * Set by init when a layer's existing mapping conflicted with its HSPA mapping HW and was
     * reset to NULL_WSP.
     */
    private boolean isMessCellMapping() {
        return isCellMessMapping;
    }

}
