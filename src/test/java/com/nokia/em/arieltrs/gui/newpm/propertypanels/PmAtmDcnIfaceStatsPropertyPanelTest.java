package com.nokia.em.arieltrs.gui.newpm.propertypanels;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.trs.model.pm.PmMeasurement;
import com.nokia.em.bts.trs.model.pm.PmMeasurementImpl;
import com.nokia.em.poseidon.frameworks.i18n.I18nConfigurator;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The statistics of an ATM DCN interface: each row shows the counter of its own measurement.
 */
public class PmAtmDcnIfaceStatsPropertyPanelTest {

    private static final int VALUE_COLUMN = 1;

    @BeforeClass
    public static void i18n() throws Exception {
        I18nConfigurator.getI18nConfigurator().loadConfiguration("/arieltrs_i18n.xml");
    }

    @Test
    public void successfullyOutboundPacketsRowShowsTheOutboundPacketCount() {
        PmAtmDcnIfaceStatsPropertyPanel panel = new PmAtmDcnIfaceStatsPropertyPanel(null);
        // Each measurement carries one value, and each row must show the counter of the
        // measurement named for it.
        panel.setUsedModel(Arrays.asList(measurement("IfOutOctets", 1000L), measurement("ifOutPackets", 7L)), null);

        // Rows 3 and 4 must show 1000 and 7 respectively. Swapped or repeated values mean a row
        // read the other measurement.
        assertEquals("1000", panel.getValueAt(3, VALUE_COLUMN));
        assertEquals("7", panel.getValueAt(4, VALUE_COLUMN));
    }

    private static PmMeasurement measurement(String name, long value) {
        PmMeasurementImpl measurement = new PmMeasurementImpl();
        measurement.setName(name);
        measurement.setValues(Collections.singletonList(value));
        return measurement;
    }
}
