package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.widgets.buttons.PCheckBox;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * RNWSearchOptionsCheckbox is nothing but a simple PCheckBox only. Being an option element, this is
 * having a RNWSearchItem to identify it. When checkbox is checked/unchecked, then event.getSource()
 * will be an instance of this class, so get the RNWSearchItem, which could be used to obtain more
 * details about the checkbox which is being checked/unchecked.
 */
public class RNWSearchOptionCheckbox extends PCheckBox {

    /**
     * This records the selection state seen before the last change, so listeners can compare it
     * with isSelected() to detect a real toggle.
     */
    private RNWSearchItem mySearchItem;
    private boolean myIsCurrentlySelected = false;

    public RNWSearchOptionCheckbox(RNWSearchItem item) {
        // The checkbox label comes from the item's name, so a default item shows an empty label.
        super(item.getName());
        initialize(item);
    }

    public RNWSearchOptionCheckbox(Icon icon, RNWSearchItem item) {
        // Icon-only and Action constructors ignore the item name as a label. The item is still
        // attached for identification.
        super(icon);
        initialize(item);
    }

    public RNWSearchOptionCheckbox(Icon icon, boolean selected, RNWSearchItem item) {
        super(icon, selected);
        initialize(item);
    }

    public RNWSearchOptionCheckbox(String text, RNWSearchItem item) {
        super(text);
        initialize(item);
    }

    public RNWSearchOptionCheckbox(Action action, RNWSearchItem item) {
        super(action);
        initialize(item);
    }

    public RNWSearchOptionCheckbox(String text, boolean selected, RNWSearchItem item) {
        super(text, selected);
        initialize(item);
    }
    
    public RNWSearchOptionCheckbox(String text, Icon icon, RNWSearchItem item) {
        super(text, icon);
        initialize(item);
    }

    public RNWSearchOptionCheckbox(String text, Icon icon, boolean selected, RNWSearchItem item) {
        super(text, icon, selected);
        initialize(item);
    }

    /**
     * The default selection from the item overrides any selected flag passed to super. Because the
     * constructors run this after super, every checkbox ends up with item.isDefault() selected.
     */
    private void initialize(RNWSearchItem item) {
        mySearchItem = item;
        setSelected(item.isDefault());
        // The tracked state starts equal to the real state, so no change is reported before the
        // first user click.
        setCurrentlySelected(isSelected());
    }

    public RNWSearchItem getSearchItem() {
        return mySearchItem;
    }

    public boolean isCurrentlySelected(){
        return myIsCurrentlySelected;
    }

    public void setCurrentlySelected(boolean t){
        myIsCurrentlySelected = t;
    }

}
