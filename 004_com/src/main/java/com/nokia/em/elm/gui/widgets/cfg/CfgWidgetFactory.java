package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgIP;
import com.nokia.em.elm.model.cm.cfgitem.CfgIPOrInterface;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgPassword;
import com.nokia.em.elm.model.cm.cfgitem.CfgPasswordString;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.cfgitem.CfgTime;
import com.nokia.em.elm.model.cm.cfgitem.CfgUnitIfSdn;
import com.nokia.em.elm.model.cm.cfgitem.CfgUnitSdn;
import com.nokia.em.elm.model.cm.cfgitem.CfgUnitVIFSdn;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;

/**
 * Creates the widget that shows and edits a configuration item, chosen by the type of the item.
 * The most specific item types are tested first (a CfgTime is a CfgInt, a CfgIPOrInterface is a
 * CfgIP, the unit choices are CfgEnums, headings and password strings are CfgStrings).
 */
public final class CfgWidgetFactory {

    private CfgWidgetFactory() {
    }

    public static AbstractWidget createWidget(CfgItem item, ControlBase control, BalloonManager balloonManager) {
        // Without preferences, a new WidgetPreferenceMap is used.
        return createWidget(item, control, balloonManager, new WidgetPreferenceMap());
    }

    public static AbstractWidget createWidget(CfgItem item, ControlBase control, BalloonManager balloonManager,
            WidgetPreferenceMap preferences) {
        // Headings, tables, passwords and time refresh widgets are made only here.
        // createWidgetForTable sends items straight to createBasicWidget, apart from password
        // strings.
        if (item instanceof CfgHeading) {
            return new HeadingWidget((CfgHeading) item, preferences, balloonManager);
        }
        if (item instanceof CfgTable) {
            return new TableWidget((CfgTable) item, control, preferences, balloonManager);
        }
        if (item instanceof CfgPassword) {
            return new PasswordWidget((CfgPassword) item, preferences, balloonManager);
        }
        // A CfgTime gets the refresh widget only when its parent is a CMModelObject, which the
        // widget takes. Otherwise it falls through to the integer widget.
        if (item instanceof CfgTime && item.getParent() instanceof CMModelObject) {
            return new TimeRefreshWidget((CMModelObject) item.getParent(), (CfgTime) item, preferences, balloonManager);
        }
        return createBasicWidget(item, preferences, balloonManager);
    }

    /**
     * Creates the widget of a table cell: cells hold no tables, headings or time refresh buttons,
     * and a password string is shown as a password field.
     */
    public static AbstractWidget createWidgetForTable(CfgItem item, ControlBase control, BalloonManager balloonManager,
            WidgetPreferenceMap preferences) {
        if (item instanceof CfgPasswordString) {
            // Tested before createBasicWidget so table cells get the form with false; outside
            // tables the three-argument form is used.
            return new PasswordFieldWidget((CfgString) item, preferences, balloonManager, false);
        }
        return createBasicWidget(item, preferences, balloonManager);
    }

    private static AbstractWidget createBasicWidget(CfgItem item, WidgetPreferenceMap preferences,
            BalloonManager balloonManager) {
        // The unit choices are tested before CfgEnum, which they extend; otherwise they would get
        // the plain enum combo box.
        if (item instanceof CfgUnitVIFSdn) {
            return new UnitVIFSdnComboBoxWidget((CfgUnitVIFSdn) item, preferences, balloonManager);
        }
        if (item instanceof CfgUnitIfSdn) {
            return new UnitIfSdnComboBoxWidget((CfgUnitIfSdn) item, preferences, balloonManager);
        }
        if (item instanceof CfgUnitSdn) {
            return new UnitSdnComboBoxWidget((CfgUnitSdn) item, preferences, balloonManager);
        }
        if (item instanceof CfgEnum) {
            return new EnumComboBoxWidget((CfgEnum) item, preferences, balloonManager);
        }
        if (item instanceof CfgBoolean) {
            return new CheckBoxWidget((CfgBoolean) item, preferences, balloonManager);
        }
        // CfgIPOrInterface comes before CfgIP, which it extends.
        if (item instanceof CfgIPOrInterface) {
            return new IPOrInterfaceWidget((CfgIPOrInterface) item, preferences, balloonManager);
        }
        if (item instanceof CfgIP) {
            return new IPWidget((CfgIP) item, preferences, balloonManager);
        }
        // A CfgTime that gets here, in a table cell or without a CMModelObject parent, is shown as
        // an integer.
        if (item instanceof CfgInt) {
            return new IntegerWidget((CfgInt) item, preferences, balloonManager);
        }
        // Password strings come before CfgString, since they are CfgStrings.
        if (item instanceof CfgPasswordString) {
            return new PasswordFieldWidget((CfgString) item, preferences, balloonManager);
        }
        if (item instanceof CfgString) {
            return new StringWidget((CfgString) item, preferences, balloonManager);
        }
        // Any other item type fails at once, naming the item and its class.
        throw new IllegalArgumentException("No widget for configuration item " + item.getItemId()
                + " of type " + item.getClass().getName());
    }
}
