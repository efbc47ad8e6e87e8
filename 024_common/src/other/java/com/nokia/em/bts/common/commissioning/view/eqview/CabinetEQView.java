/*
 * Singleton equipment view that wraps the ModuleCabinet component of a ModuleSite and turns EQView
 * selection calls into cabinet item-state changes. getInstance creates the one instance on first
 * use, and setSite swaps the site it shows. The select and deselect methods forward index arrays
 * with fixed type codes to setItemsState or setChildItemsState, and each pair differs only in one
 * boolean. Most methods use cabinet directly, so a site must be set before they are called.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;

import java.awt.Component;

import javax.swing.JComponent;

public class CabinetEQView implements EQView {

    /**
     * Taken from site.getCabinetInstance(); it stays null only if the constructor was given a null
     * site.
     */
    protected ModuleCabinet cabinet = null;

    protected ModuleSite site = null;

    private boolean active = false;

    private static final String name;

    /**
     * Created by the first getInstance call; later calls ignore their site argument.
     */
    private static CabinetEQView instance = null;

    static {
        String s;
        s = ""; //$NON-NLS-1$
        char chars[] = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ "\017\017\005\065\025".charAt(i % "\017\017\005\065\025".length())); //$NON-NLS-1$
        s = new String(chars).intern();
        name = s;
    }

    /***
     * Creates a view representing the given site.
     * 
     * 
     * @param site
     */
    public CabinetEQView(ModuleSite site) {
        // A null site leaves cabinet null, because setSite returns early when the argument equals
        // the initial null site.
        setSite(site);
    }

    @Override
    public void setSite(ModuleSite site) {
        // For the same site, the current cabinet is kept instead of being disposed and rebuilt.
        if (this.site == site) {
            return;
        }

        // The old cabinet is disposed and its site destroyed before switching, so the previous
        // site must not be used after this call.
        if (this.site != null && cabinet != null) {
            cabinet.dispose();
            this.site.destroy();
        }

        this.site = site;
        cabinet = this.site.getCabinetInstance();
        // The cabinet component is made non-focusable and disabled, so it cannot take keyboard
        // focus.
        cabinet.setFocusable(false);
        cabinet.setFocusTraversalPolicyProvider(false);
        cabinet.setEnabled(false);
        // Any site change reactivates the view; callers such as createEQView reapply their own
        // active state afterwards.
        active = true;
    }

    public static EQView getInstance(ModuleSite site) {
        if (instance == null) {
            instance = new CabinetEQView(site);
        }
        return instance;
    }

    public ModuleCabinet getCabinet() {
        return cabinet;
    }

    public String getName() {
        return name;
    }

    public JComponent getCabinetView() {
        return cabinet;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void selectModules(int[] moduleIndexes) {
        // Module selection and deselection differ only in the third argument: false here, true in
        // deselectModules; the sub-module and port pairs follow the same pattern.
        cabinet.setItemsState(moduleIndexes, 2, false, true);
    }

    @Override
    public void deselectModules(int[] moduleIndexes) {
        cabinet.setItemsState(moduleIndexes, 2, true, true);
    }

    @Override
    public void selectSubModules(int[] submoduleIndexes) {
        cabinet.setItemsState(submoduleIndexes, 4, false, true);
    }

    @Override
    public void deselectSubModules(int[] submoduleIndexes) {
        cabinet.setItemsState(submoduleIndexes, 4, true, true);
    }

    @Override
    public void selectPorts(int[] portIndexes) {
        cabinet.setItemsState(portIndexes, 1, false, true);
    }

    @Override
    public void deselectPorts(int... portIndexes) {
        cabinet.setItemsState(portIndexes, 1, true, true);
    }

    @Override
    public void selectItems(int itemType, int[] itemIndex) {
        // Child-item calls take the parent index first; select passes true and deselect passes
        // false, the opposite of the setItemsState pairs above.
        cabinet.setChildItemsState(itemType, itemIndex, 1, true, true);
    }

    @Override
    public void deselectItems(int itemType, int[] itemIndex) {
        cabinet.setChildItemsState(itemType, itemIndex, 1, false, true);
    }

    @Override
    public void selectChildren(int itemType, int[] itemIndex) {
        cabinet.setChildItemsState(itemType, itemIndex, 2, true, true);
    }

    @Override
    public void deselectChildren(int itemType, int[] itemIndex) {
        cabinet.setChildItemsState(itemType, itemIndex, 2, false, true);
    }

    @Override
    public void setActive(boolean isActive) {
        active = isActive;
    }

    @Override
    public void refreshView() {
        cabinet.refresh();
    }

    @Override
    public void setSelectedObject(int actObject) {
        cabinet.setSelectedEqObject(actObject);
    }

    @Override
    public void setFocus(boolean hasFocus) {

    }

    @Override
    public void resetSelection() {

        // Applies the same code and flags as deselectPorts, but to every item instead of a list.
        cabinet.setAllItemsState(1, true, true);
    }

    @Override
    public Component getComponent() {
        return getCabinetView();
    }

}
