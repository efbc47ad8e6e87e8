package com.nokia.em.arieltrs.gui.commissioning.ihspacwpara;

import static org.junit.Assert.assertEquals;

import com.nokia.em.poseidon.frameworks.i18n.I18nConfigurator;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The IHSPA parameter table of the commissioning wizard: the trailing row for adding a parameter
 * holds no parameter and cannot be moved.
 */
public class IhspaParaTableModelTest {

    @BeforeClass
    public static void i18n() throws Exception {
        I18nConfigurator.getI18nConfigurator().loadConfiguration("/arieltrs_i18n.xml");
    }

    @Test
    public void movingTheTrailingAddRowDoesNothing() {
        IhspaParaTableModel model = new IhspaParaTableModel(null, null);

        // On a new model the only row is the trailing add row. Shifting it must neither remove it
        // nor add a row.
        model.shiftRow(model.getRowCount() - 1, true);

        assertEquals(1, model.getRowCount());
    }
}
