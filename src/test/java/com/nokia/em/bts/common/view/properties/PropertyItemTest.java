package com.nokia.em.bts.common.view.properties;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * A mask applied to a page that holds a component item greys the other items.
 */
public class PropertyItemTest {

    @Test
    public void maskSkipsComponentItem() {
        PropertyItem title = PropertyItem.createTitle("unit", "Unit");
        // A component item under the same title: the mask has to skip it rather than stop at it.
        PropertyItem.createComponent("table", title, new JLabel());
        PropertyItem value = PropertyItem.createValue("v", title, "Name", null, "1");

        // The mask is applied to the title and reaches the title's children.
        title.apply(PropertyMask.getInstance(PropertyMask.PropertyMaskType.DISABLED));

        assertEquals(Color.DARK_GRAY, value.getValueColor());
    }
}
