/*
 * Holds the text and item list that the properties view renders, rebuilt from a selected element
 * by load. Each load first calls reset, so text and items reflect only the latest selection, while
 * the component field carries over between loads unless canReplaceComponent allows it to change.
 * After release, text and items stay null until reset or load runs again.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.BaseComponent;
import com.nokia.em.bts.common.component.DeviceComponent;
import com.nokia.em.bts.common.component.module.ModuleGPS;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.factory.FactorySettings;
import com.nokia.em.bts.common.hwmodel.HardwareModel2;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This class stores the content to display EM properties view panel.
 *
 */
public final class PropertiesModel {

    private static final String EMPTY = "";

    /**
     * Text as displayed in the properties view.
     */
    private String text = EMPTY;

    private List<PropertyItem> items = null;
    /**
     * Not cleared by reset, so it keeps the previously shown component when a later load does not
     * replace it.
     */
    private BaseComponent component = null;

    public PropertiesModel() {
        reset();
    }

    /**
     * Sets text
     *
     * @param text
     */
    public void setText(final String text) {
        this.text = text;
    }

    /**
     * Retrieves text.
     *
     * @return text
     */
    public String getText() {
        return text;
    }

    public BaseComponent getComponent() {
        return component;
    }

    /**
     * Puts a component.
     *
     * @param component
     */
    public void setComponent(final BaseComponent component) {
        this.component = component;
    }

    /**
     *  Resets Properties Model.
     */
    public void reset() {
        text = EMPTY;

        items = new ArrayList<PropertyItem>();
    }

    /**
     * Releases all objects in PropertiesModel.
     */
    public void release() {
        // getText and getItems return null from here until reset or load is called.
        text = null;
        items = null;
    }

    public void load(final Element2 mmiSelected) {

        reset();

        if (mmiSelected == null) {
            return;
        }

        // Elements that are not components become one item holding only the element, with no value
        // or index set.
        if (!(mmiSelected instanceof BaseComponent)) {
            this.setText(mmiSelected.describe());

            final PropertyItem item = new PropertyItem();
            item.setElement(mmiSelected);
            items.add(item);
            return;
        }

        // When replacement is refused, the text describes the retained GPS module, but the items
        // below still come from the selected system module.
        if (canReplaceComponent(mmiSelected)) {
            component = ((BaseComponent) mmiSelected);
        }

        this.setText(component.describe());

        // Starts at -1 so the first handled sub-component gets index 0; skipped ones take no
        // index, e.g. three sub-components with the middle one unhandled get indices 0 and 1.
        int i = -1;
        for (final BaseComponent subComponent : ((BaseComponent) mmiSelected).asList()) {
            if (subComponent.canHandle()) {
                final PropertyItem item = new PropertyItem();
                item.setComponent(subComponent);
                item.setElement((Element2) subComponent);

                if (subComponent instanceof DeviceComponent) {
                    item.setValue(subComponent.getHwModel().getLabel());
                }
                else {
                    item.setValue(subComponent.getHwModel().toString());
                }
                i++;

                item.setIndex(i);

                items.add(item);
            }
        }
    }

    public List<PropertyItem> getItems() {
        return items;
    }

    /**
     * In the special modes, a selected system module keeps an active GPS module as the
     * displayed component; otherwise the selection replaces it.
     */
    private boolean canReplaceComponent(final Element2 selection) {
        // Because && binds tighter than ||, the first clause is true only when neither mode is
        // enabled.
        if (!FactorySettings.isEnabled() && !ConnectionInfo.isEnabled()
            || !(selection instanceof ModuleSystem)
            || !(component instanceof ModuleGPS)
            || component.getHwModel() == null
            || !((HardwareModel2) component.getHwModel()).isActive()) {
            return true;
        }
        return false;
    }
}
