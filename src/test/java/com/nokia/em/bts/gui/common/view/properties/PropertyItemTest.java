package com.nokia.em.bts.gui.common.view.properties;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Property lists: every separator added under an item is kept as its own child.
 */
public class PropertyItemTest {

    @Test
    public void twoSeparatorsUnderOneItemAreBothKept() {
        PropertyItem title = PropertyItem.createTitle("unit", "Unit");
        title.add(PropertyItem.createSeparator());
        title.add(PropertyItem.createSeparator());

        assertEquals(2, title.getChildren().size());
    }
}
