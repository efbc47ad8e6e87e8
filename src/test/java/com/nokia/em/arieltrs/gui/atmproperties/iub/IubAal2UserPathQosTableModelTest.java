package com.nokia.em.arieltrs.gui.atmproperties.iub;

import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.frameworks.i18n.I18nConfigurator;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The QoS queue weights of an AAL2 user path: a stored list shorter than the four queues is shown
 * with the default weights, and its rows beyond the stored ones count as modified.
 */
public class IubAal2UserPathQosTableModelTest {

    private static final int WEIGHT_COLUMN = 1;

    @BeforeClass
    public static void i18n() throws Exception {
        I18nConfigurator.getI18nConfigurator().loadConfiguration("/arieltrs_i18n.xml");
    }

    @Test
    public void lastRowOfAShorterStoredListIsShownAsModified() {
        IubAal2UserPathQosTableModel model = shorterStoredList();

        // The last row has no stored weight, so it shows the default weight.
        assertTrue(model.isCellModified(model.getRowCount() - 1, WEIGHT_COLUMN));
    }

    @Test
    public void typingInTheLastRowOfAShorterStoredListIsAModification() {
        IubAal2UserPathQosTableModel model = shorterStoredList();

        assertTrue(model.isValueModifield("1", model.getRowCount() - 1, WEIGHT_COLUMN));
    }

    private static IubAal2UserPathQosTableModel shorterStoredList() {
        IubAal2UserPathQosTableModel model = new IubAal2UserPathQosTableModel(null, null);
        // Three stored weights for four queues. The fourth row shows the default and counts as
        // modified.
        model.setUsedModel(Arrays.asList(0, 1000, 500), false);
        return model;
    }
}
