package com.nokia.em.elm.model.cm.cfgitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.elm.gui.widgets.cfg.AbstractWidget;
import com.nokia.em.elm.gui.widgets.cfg.BalloonManager;
import com.nokia.em.elm.gui.widgets.cfg.CfgWidgetFactory;
import com.nokia.em.elm.model.ModelFactory;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.Component;
import java.awt.Container;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * Configuration items of the CM view family: made by the element manager's CfgFactoryImpl from a
 * configuration description (as the CM model reads the node's descriptions), each shown in the
 * widget CfgWidgetFactory makes for it (as the CM panels do), validated as values are typed.
 */
public class CfgItemsTest {

    /**
     * location has no default and is dropped, so five descriptions give four items: name, mtu, ip,
     * mask, in that order.
     */
    private static final String DESCRIPTION = "<cfg title=\"DCN\" system=\"XC\">"
            + "<string id=\"name\" label=\"Name\" default=\"XC1\"><minlength>2</minlength><maxlength>8</maxlength></string>"
            + "<integer id=\"mtu\" label=\"MTU\" default=\"1500\"><min>576</min><max>9000</max></integer>"
            + "<ipaddress id=\"ip\" label=\"Address\" default=\"10.0.0.1\"/>"
            + "<netmask id=\"mask\" label=\"Mask\" default=\"255.255.255.0\"/>"
            + "<string id=\"location\" label=\"Location\"/>"
            + "</cfg>";

    private static List<CfgItemImpl> items() throws Exception {
        List<CfgItemImpl> items = new ArrayList<CfgItemImpl>();
        for (Object item : new CfgFactoryImpl(ModelFactory.createRoot(PSettings.getInstance("ElmTest")))
                .createModel("DCN-1", "XC-1", new SAXBuilder().build(new StringReader(DESCRIPTION)), null)) {
            items.add((CfgItemImpl) item);
        }
        return items;
    }

    @Test
    public void aValueTypedIntoAnItemsWidgetIsValidatedByTheItem() throws Exception {
        CfgItem name = items().get(0);
        assertEquals("Name", name.getLabel());
        assertEquals("XC1", name.getValueAsString());

        List<AbstractWidget> widgets = new ArrayList<AbstractWidget>();
        BalloonManager balloons = new BalloonManager(widgets);
        // The widget is built on the event thread, and it reports to the balloon manager it is
        // given.
        SwingUtilities.invokeAndWait(() -> widgets.add(CfgWidgetFactory.createWidget(name, null, balloons)));
        JTextComponent field = textField(widgets.get(0));
        // setText runs on the event thread. The item's value has already followed when
        // invokeAndWait returns, which the next line relies on.
        SwingUtilities.invokeAndWait(() -> field.setText("X"));
        assertEquals("X", name.getValueAsString());
        // "X" is 1 character, under the minimum of 2; the widget and the item both report it.
        assertFalse(widgets.get(0).getValidity().isValid());
        assertEquals("The text is too short.\nThe minimum length is 2.", name.getValidity().getErrorMessage());

        // "XC-Oulu" is 7 characters, within 2 to 8.
        SwingUtilities.invokeAndWait(() -> field.setText("XC-Oulu"));
        assertEquals("XC-Oulu", name.getValueAsString());
        assertTrue(name.getValidity().isValid());
    }

    /** Each type's own rule, and an item whose description gives no default is left out. */
    @Test
    public void eachItemTypeRefusesValuesOutsideItsRule() throws Exception {
        List<CfgItemImpl> items = items();
        assertEquals(4, items.size());
        // "XC-Helsinki" is 11 characters, over the maximum of 8.
        assertEquals("The text is too long.\nThe maximum length is 8.", items.get(0).setValue("XC-Helsinki").getErrorMessage());
        assertEquals("Number must be in the range 576 - 9000.", items.get(1).setValue(100L).getErrorMessage());
        assertTrue(items.get(1).setValue(9000L).isValid());
        // 4294968796 is 2^32 + 1500. It is refused even though its low 32 bits read as 1500.
        assertFalse(items.get(1).setValue(4294968796L).isValid());
        // An octet of 300 is over 255.
        assertEquals("The value is not a valid IP address.", items.get(2).setValue("10.0.0.300").getErrorMessage());
        assertTrue(items.get(3).setValue("255.255.252.0").isValid());
        assertEquals("The value is not a valid subnet mask.", items.get(3).setValue("255.0.255.0").getErrorMessage());
    }

    private static JTextComponent textField(Container parent) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JTextComponent) {
                return (JTextComponent) c;
            }
            // The search is depth-first in component order and returns the first text component
            // found. A matching branch is searched twice.
            if (c instanceof Container && textField((Container) c) != null) {
                return textField((Container) c);
            }
        }
        return null;
    }
}
