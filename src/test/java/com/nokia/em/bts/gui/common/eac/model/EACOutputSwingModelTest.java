package com.nokia.em.bts.gui.common.eac.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The in-use column of the EAC output table: a value set in a row is read back the same.
 */
public class EACOutputSwingModelTest {

    @Test
    public void inUseIsReadBackAsSet() {
        EACCommonModel common = new EACCommonModel();
        common.addOutputEAC(new EACOutputLine());
        EACOutputSwingModel model = new EACOutputSwingModel(common, false);
        int inUse = EACOutputSwingModel.Attribute.INUSE.getPosition();

        model.setValueAt(Boolean.TRUE, 0, inUse);
        assertEquals(Boolean.TRUE, model.getValueAt(0, inUse));
        assertEquals(27, common.getOutputEACs().get(0).getEnabled());

        model.setValueAt(Boolean.FALSE, 0, inUse);
        assertEquals(Boolean.FALSE, model.getValueAt(0, inUse));
    }
}
