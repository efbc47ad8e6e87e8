package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.component.ComponentListener;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Implements cabinet view of BTS equipment.
 * 
 */
public class EqCabinetView implements EqViewInfo {

    protected ModuleCabinet cabinet = null;

    protected ModuleSite site = null;

    private static final String name = decode("");

    private static final String label = decode("");

    // having this class as singleton means only that, if site changes, it has
    // to be referenced to EQ view again.
    private static EqCabinetView instance = null;

    private boolean enabled = false;

    // Reverses the XOR encoding of the string constants.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 84;
                break;
            case 1:
                key = 85;
                break;
            case 2:
                key = 104;
                break;
            case 3:
                key = 9;
                break;
            default:
                key = 46;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Singleton class, use factory method
     * 
     * @param site Module site for which cabinet view is created.
     */
    public EqCabinetView(ModuleSite site) {
        setSite(site);
    }

    /**
     * Just sets current site for which the EQ is instantiated.
     * 
     * @param siteImpl
     * @see EqViewInfo#setSite(ComponentListener)
     */

    @Override
    public void setSite(ComponentListener siteImpl) {
        if (this.site == siteImpl) {
            return;
        }
        if (this.site != null && this.cabinet != null) {

            this.cabinet.siteDestroyed(); // Inform cabinet that site is destroyed
            // need to cleanup the old site
            this.site.destroy();
        }

        this.site = (ModuleSite) siteImpl;

        // reference to the cabinet of the site
        this.cabinet = site.getCabinet();
        // the cabinet takes no focus and input


        this.cabinet.setFocusable(false);
        this.cabinet.setFocusTraversalPolicyProvider(false);
        this.cabinet.setEnabled(false);

        enabled = true;
    }

    /**
     * Returns the singleton, created for the given site on the first call.
     * 
     * @param site
     *            Site object
     * @return EQ info singleton object.
     */
    public static EqViewInfo getInstance(ModuleSite site) {

        // create if not created yet
        if (instance == null) {
            instance = new EqCabinetView(site);
        }
        return instance;
    }

    public ModuleCabinet getCabinet() {
        return cabinet;
    }

    /**
     * Returns component name.
     * 
     * @return Component name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the cabinet as a component.
     * 
     * @return Whole EQ view
     */
    public JComponent getCabinetView() {
        return cabinet;
    }

    /**
     * Returns if view is active or not.
     * 
     * @return true if active, false if not.
     */
    public boolean isActive() {
        return enabled;
    }

    /**
     * Just forwards function call to ModuleCabinet object.
     * 
     * @see EqViewInfo#highlightObjects(int[])
     */
    @Override
    public void highlightObjects(int[] cellIds) {
        cabinet.setObjectsState(cellIds, 2, false, true);
    }

    /**
     * Just forwards function call to ModuleCabinet object.
     * 
     * @see EqViewInfo#selectObjects(int[])
     */
    @Override
    public void selectObjects(int[] cellIds) {
        cabinet.setObjectsState(cellIds, 2, true, true);
    }

    /**
     * Just forwards function call to ModuleCabinet object.
     * 
     * @see EqViewInfo#markObjects(int[])
     */
    @Override
    public void markObjects(int[] cellIds) {
        cabinet.setObjectsState(cellIds, 4, false, true);
    }

    /**
     * Just forwards function call to ModuleCabinet object.
     * 
     * @see EqViewInfo#unmarkObjects(int[])
     */
    @Override
    public void unmarkObjects(int[] cellIds) {
        cabinet.setObjectsState(cellIds, 4, true, true);
    }

    /**
     * Just forwards function call to ModuleCabinet object.
     */
    @Override
    public void clearObjects(int[] cellIds) {
        cabinet.setObjectsState(cellIds, 1, false, true);
    }

    /**
     * Just forwards function call to ModuleCabinet object.
     */
    @Override
    public void markPositions(int... cellIds) {
        cabinet.setObjectsState(cellIds, 1, true, true);
    }

    /**
     * Just forwards function call to ModuleCabinet object.
     * 
     * @see EqViewInfo#highlightObjectsOf(int, int[])
     */
    @Override
    public void highlightObjectsOf(int siteId, int[] cellIds) {
        cabinet.setSiteObjectsState(siteId, cellIds, 1, true);
    }

    /**
     * Just forwards function call to ModuleCabinet object.
     * 
     * @see EqViewInfo#selectObjectsOf(int, int[])
     */
    @Override
    public void selectObjectsOf(int siteId, int[] cellIds) {
        cabinet.setSiteObjectsState(siteId, cellIds, 1, false);
    }

    /**
     * Just forwards function call to ModuleCabinet object.
     * 
     * @see EqViewInfo#markObjectsOf(int, int[])
     */
    @Override
    public void markObjectsOf(int siteId, int[] cellIds) {
        cabinet.setSiteObjectsState(siteId, cellIds, 2, true);
    }

    /**
     * Just forwards function call to ModuleCabinet object.
     * 
     * @see EqViewInfo#unmarkObjectsOf(int, int[])
     */
    @Override
    public void unmarkObjectsOf(int siteId, int[] cellIds) {
        cabinet.setSiteObjectsState(siteId, cellIds, 2, false);
    }

    @Override
    public void setActive(boolean active) {
        enabled = active;
    }

    @Override
    public void clearView() {
        cabinet.resetStates();
    }

    @Override
    public void setDimmed(boolean dimmed) {
        // Not supported
    }

    /**
     * Selects the given object in the cabinet.
     * 
     * @param id
     *            ID of object that will be selected.
     */
    @Override
    public void selectEqObject(int id) {
        cabinet.setSelectedEqObject(id);
    }

    @Override
    public void resetView() {
        cabinet.setAllObjectsState(1, true, true);
    }

    /**
     * Returns cabinet view as a component
     */
    @Override
    public Component getComponent() {
        return getCabinetView();
    }

}
