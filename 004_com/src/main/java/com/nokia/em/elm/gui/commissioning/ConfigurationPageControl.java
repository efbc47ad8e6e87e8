/*
 * Abstract commissioning configuration page that builds itself lazily on its first activation. At
 * that point it creates an item handler, takes a settings model from the subclass, flattens that
 * model's config items and creates its view. After that, Next is enabled only while all the items
 * pass validation, and the check reruns on every item value or validity change. Finish is disabled
 * from construction. setReInitNeeded(true) makes the next activation rebuild everything, including
 * the handler.
 */
package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.elm.gui.cm.CfgItemAdapter;
import com.nokia.em.elm.gui.commissioning.fxfa.BTSFIUItemHandler;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.xc.XCItemHandler;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class ConfigurationPageControl extends CommissioningPageController implements ConfigurationPage {

    protected ItemHandler itemHandler;

    private boolean initialized = false;
    private String pageTitleLocalised;

    private CommissioningPageView view;
    private SettingsModel settingsModel;
    private List<CfgItem> items;

    public ConfigurationPageControl(CommissioningMainControl parent, String pageTitle, String pageTitleLocalised, String pageID) {
        super(parent, pageTitle, pageID);
        this.pageTitleLocalised = pageTitleLocalised;

        setFinishEnabled(false);

        fireControllerCreated();
    }

    /**
     * The order matters. The handler must exist before prepareSettingsModel, because loadCfgItem
     * uses it. The items must be collected before getItemValidity runs. Each rebuild attaches a
     * new listener to the newly created handler.
     */
    @Override
    protected boolean onActivate() {
        if (!initialized) {
			if (isXC()){
			    itemHandler = new XCItemHandler(getMainControl().getModelRoot());
			} else {
			    itemHandler = new BTSFIUItemHandler(getMainControl().getModelRoot());
			}
			settingsModel = prepareSettingsModel();
			items = getItems(settingsModel);
			view = createPageView();

			setView(view);

			setNextEnabled(getItemValidity());

			itemHandler.addCfgItemListener(new CfgItemAdapter(){
                @Override
                public void cfgitemValueChanged(CfgItem item) {
                    setNextEnabled(getItemValidity());
                }

                @Override
                public void cfgitemValidityChanged(CfgItem item) {
                    setNextEnabled(getItemValidity());
                }
            });
            initialized = true;
        }

        return true;
    }

    /**
     * Passing true clears initialized, so the next onActivate builds the handler, model, items and
     * view again.
     */
    protected void setReInitNeeded(boolean value) {
        initialized = !value;
    }

    protected CommissioningPageView createPageView() {
        return new ConfigurationPageView(this, pageTitleLocalised);
    }

    /**
     * Fails on a null item, an invalid item, or a read-write item that is mandatory but missing.
     * An empty list counts as valid.
     */
    protected boolean getItemValidity(){
        for (CfgItem item : items){
            if (item == null) {
                return false;
            }

            if (!item.isValid()){
                return false;
            }

            if (item.getAccess() == CfgItemAccess.READ_AND_WRITE &&
                    item.isMandatoryButMissing()){

                return false;
            }
        }

        return true;
    }

    protected abstract SettingsModel prepareSettingsModel();

    protected CfgItem loadCfgItem(String moPath, String paramName, String itemName) {
        CfgItem retVal = loadCfgItemNoDefault(moPath, paramName, itemName);
        if (retVal != null) {
            // if it's not a hidden item and we have a string item
            // and the item is mandatory then load the
            // default value.
            if (!retVal.isHiddenItem()) {
                if (retVal instanceof CfgString) {

                    if (retVal.isMandatory()) {
                        retVal.resetToDefaultValue();
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * A null result is logged as an error and still returned, so callers must handle null.
     */
    protected CfgItem loadCfgItemNoDefault(String moPath, String paramName, String itemName) {
        CfgItem retVal = itemHandler.loadCfgItem(moPath, paramName, itemName);
        if(retVal == null){
            Logger.getLogger(getClass()).error("ConfigurationPageControl failed to load item " + itemName);
        }
        else{
            Logger.getLogger(getClass()).debug("ConfigurationPageControl loaded item " + itemName);
        }
        return retVal;
    }

    public SettingsModel getSettings() {
        return this.settingsModel;
    }    
    public SettingsModel getSettingsForReport() {
        return getSettings();
    }        

    @Override
    public List<ModelOperationImpl> getModifyOperations() {
        // Relies on onActivate having created itemHandler; unlike the start page, there is no null
        // check.
        return itemHandler.getModifyOperations();
    }

    /**
     * Reads only the first main node, then its profile nodes, then each profile's item nodes.
     * Every item node must be an ItemsTreeNode or the cast throws. With no main nodes the list is
     * empty, which makes the page valid.
     */
    private static List<CfgItem> getItems(SettingsModel model) {
        List<CfgItem> list = new ArrayList<CfgItem>();

        PAbstractNode[] mainNodes = model.getMainLevelNodes();
        if (mainNodes != null && mainNodes.length > 0) {
            PAbstractNode[] profileNodes = mainNodes[0].getChildren();
            for (PAbstractNode profileNode : profileNodes) {
                PAbstractNode[] itemNodes = profileNode.getChildren();
                for (PAbstractNode itemNode : itemNodes) {
                    ItemsTreeNode cfgItemNode = (ItemsTreeNode)itemNode;
                    list.addAll(cfgItemNode.getCfgItems());
                }
            }
        }

        return list;
    }
}
