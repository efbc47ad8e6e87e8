package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroup;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.WspType;

import org.junit.Test;

/**
 * The HSPA mapping table of the local cell groups page: a cell group that loses its Ultra WSPs
 * resets only the Ultra mappings of its own frequency layers.
 */
public class HspaMappingTableModelTest {

    @Test
    public void ultraWspLossResetsOnlyTheGroupsOwnLayers() {
        CellGroup first = new CellGroup("1", true);
        CellGroup second = new CellGroup("2", true);
        FrequencyLayer firstLayer = new FrequencyLayer(10700, 2140.0, 0);
        FrequencyLayer secondLayer = new FrequencyLayer(10725, 2145.0, 1);
        firstLayer.setCellGroup(first);
        secondLayer.setCellGroup(second);
        DefaultHspaMappingModel mapping = new DefaultHspaMappingModel();
        mapping.addHspaMapping(firstLayer, WspType.ULTRA_WSP);
        mapping.addHspaMapping(secondLayer, WspType.ULTRA_WSP);
        HspaMappingTableModel table = new HspaMappingTableModel(mapping);
        first.addPropertyChangeListener(table);

        first.removeAllWsps(true);

        assertEquals(WspType.NULL_WSP, mapping.getHspaMapping().get(firstLayer));
        assertEquals(WspType.ULTRA_WSP, mapping.getHspaMapping().get(secondLayer));
    }
}
