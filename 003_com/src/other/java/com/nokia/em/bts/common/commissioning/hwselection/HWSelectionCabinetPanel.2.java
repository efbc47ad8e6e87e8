/*
 * Shows a cabinet's hardware selection as two module selector views side by side, each with its
 * own module and combo box. One view at a time is held as the selected view. Combo changes arrive
 * in actionPerformed, which picks the selected view, swaps configuration states and slot positions
 * between the two views, and hands the choice to applySelection. updateView fills both views
 * through configureView, and setInitBySCF restores the selected view from an attribute of the
 * stored hardware entry. Many branches also depend on the static ModuleSelectionPanel.loopFlag,
 * which shortens loops and changes which settings are applied.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.controller.CommissioningRules;
import com.nokia.em.bts.common.commissioning.core.CommissionCore;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleAddress;
import com.nokia.em.bts.common.component.module.ModuleComponent;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.xml.CellXml;
import com.nokia.em.bts.common.component.xml.SiteXml;
import com.nokia.em.bts.common.component.xml.XmlNode;
import com.nokia.em.bts.common.core.CoreFeatures;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.IHWModel;
import com.nokia.em.bts.common.hwmodel.ParamHelper;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.coreasset.configuration.ConfigEntry;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.bts.coreasset.configuration.ConfigItemList;
import com.nokia.widgets.util.Scaling;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Extends the single-combo cabinet panel; the four-argument constructor removes the inherited
 * comboPanel and puts the two-view panel in its place.
 */
public class HWSelectionCabinetPanel extends HwSelectionCabinetPanel {

    /**
     * View built around the body module passed to the constructor; it starts as the selected view.
     */
    protected ModuleSelectorPanel firstView;
	protected ModuleSelectorPanel secondView;
	/**
	 * View whose module is currently active; getPrimaryCombo, configureView and actionPerformed
	 * read it. Only the four-argument constructor sets it.
	 */
	private ModuleSelectorPanel selectedView;
	/**
	 * View that was selected before the latest combo action; actionPerformed compares it with
	 * selectedView to decide whether states and slot positions must be swapped.
	 */
	private ModuleSelectorPanel lastSelectedView;
	/**
	 * Horizontal box holding the two views; it replaces the inherited comboPanel.
	 */
	protected JPanel panel;

	/**
	 * Width given to each view, computed as Scaling.scale(44) at the end of the static
	 * initializer.
	 */
	private static final int itemWidth;
	/**
	 * Table of 68 strings used throughout the class as attribute names and values, slot names,
	 * layout constraints, client property keys, property keys and localization keys; filled once
	 * by the static initializer.
	 */
	private static final String[] lookupStrings;

	static {
	    // Each pass of the decode loop turns text into one string, stores it at target[index],
	    // then sets index and nextState for the next pass. The pass whose state is 66 stores the
	    // last entry and publishes the table.
	    String[] decoded = new String[68];
	    String[] target = decoded;
	    int index = 0;
	    String text = "";
	    // Starting at -1 sends the first pass to the default branch, which fills index 0 and moves
	    // on to state 0.
	    int nextState = -1;

	    decode: while (true) {
	        int state = nextState;
	        char[] chars = text.toCharArray();
	        int length = chars.length;
	        int pos = 0;
	        // XOR every character with a key that rotates over five values
	        do {
	            char ch = chars[pos];
	            int key;
	            switch (pos % 5) {
	                case 0: key = 63; break;
	                case 1: key = 29; break;
	                case 2: key = 96; break;
	                case 3: key = 62; break;
	                default: key = 86; break;
	            }
	            chars[pos] = (char) (ch ^ key);
	            pos++;
	        } while (pos < length);
	        // Interning makes strings with equal content the same object, which matters where
	        // configureView compares its type argument with ==.
	        String str = new String(chars).intern();

	        // State k stores into the index set by the previous pass, which is k+1, then moves to
	        // state k+1. For example, state 5 fills index 6 and then sets index 7 and nextState 6.
	        switch (state) {
	            case 0:
	                target[index] = str;
	                target = decoded;
	                index = 2;
	                text = "";
	                nextState = 1;
	                continue;
	            case 1:
	                target[index] = str;
	                target = decoded;
	                index = 3;
	                text = "";
	                nextState = 2;
	                continue;
	            case 2:
	                target[index] = str;
	                target = decoded;
	                index = 4;
	                text = "";
	                nextState = 3;
	                continue;
	            case 3:
	                target[index] = str;
	                target = decoded;
	                index = 5;
	                text = "";
	                nextState = 4;
	                continue;
	            case 4:
	                target[index] = str;
	                target = decoded;
	                index = 6;
	                text = "";
	                nextState = 5;
	                continue;
	            case 5:
	                target[index] = str;
	                target = decoded;
	                index = 7;
	                text = "";
	                nextState = 6;
	                continue;
	            case 6:
	                target[index] = str;
	                target = decoded;
	                index = 8;
	                text = "";
	                nextState = 7;
	                continue;
	            case 7:
	                target[index] = str;
	                target = decoded;
	                index = 9;
	                text = "";
	                nextState = 8;
	                continue;
	            case 8:
	                target[index] = str;
	                target = decoded;
	                index = 10;
	                text = "";
	                nextState = 9;
	                continue;
	            case 9:
	                target[index] = str;
	                target = decoded;
	                index = 11;
	                text = "";
	                nextState = 10;
	                continue;
	            case 10:
	                target[index] = str;
	                target = decoded;
	                index = 12;
	                text = "";
	                nextState = 11;
	                continue;
	            case 11:
	                target[index] = str;
	                target = decoded;
	                index = 13;
	                text = "";
	                nextState = 12;
	                continue;
	            case 12:
	                target[index] = str;
	                target = decoded;
	                index = 14;
	                text = "";
	                nextState = 13;
	                continue;
	            case 13:
	                target[index] = str;
	                target = decoded;
	                index = 15;
	                text = "";
	                nextState = 14;
	                continue;
	            case 14:
	                target[index] = str;
	                target = decoded;
	                index = 16;
	                text = "";
	                nextState = 15;
	                continue;
	            case 15:
	                target[index] = str;
	                target = decoded;
	                index = 17;
	                text = "";
	                nextState = 16;
	                continue;
	            case 16:
	                target[index] = str;
	                target = decoded;
	                index = 18;
	                text = "";
	                nextState = 17;
	                continue;
	            case 17:
	                target[index] = str;
	                target = decoded;
	                index = 19;
	                text = "";
	                nextState = 18;
	                continue;
	            case 18:
	                target[index] = str;
	                target = decoded;
	                index = 20;
	                text = "";
	                nextState = 19;
	                continue;
	            case 19:
	                target[index] = str;
	                target = decoded;
	                index = 21;
	                text = "";
	                nextState = 20;
	                continue;
	            case 20:
	                target[index] = str;
	                target = decoded;
	                index = 22;
	                text = "";
	                nextState = 21;
	                continue;
	            case 21:
	                target[index] = str;
	                target = decoded;
	                index = 23;
	                text = "";
	                nextState = 22;
	                continue;
	            case 22:
	                target[index] = str;
	                target = decoded;
	                index = 24;
	                text = "";
	                nextState = 23;
	                continue;
	            case 23:
	                target[index] = str;
	                target = decoded;
	                index = 25;
	                text = "";
	                nextState = 24;
	                continue;
	            case 24:
	                target[index] = str;
	                target = decoded;
	                index = 26;
	                text = "";
	                nextState = 25;
	                continue;
	            case 25:
	                target[index] = str;
	                target = decoded;
	                index = 27;
	                text = "";
	                nextState = 26;
	                continue;
	            case 26:
	                target[index] = str;
	                target = decoded;
	                index = 28;
	                text = "";
	                nextState = 27;
	                continue;
	            case 27:
	                target[index] = str;
	                target = decoded;
	                index = 29;
	                text = "";
	                nextState = 28;
	                continue;
	            case 28:
	                target[index] = str;
	                target = decoded;
	                index = 30;
	                text = "";
	                nextState = 29;
	                continue;
	            case 29:
	                target[index] = str;
	                target = decoded;
	                index = 31;
	                text = "";
	                nextState = 30;
	                continue;
	            case 30:
	                target[index] = str;
	                target = decoded;
	                index = 32;
	                text = "";
	                nextState = 31;
	                continue;
	            case 31:
	                target[index] = str;
	                target = decoded;
	                index = 33;
	                text = "";
	                nextState = 32;
	                continue;
	            case 32:
	                target[index] = str;
	                target = decoded;
	                index = 34;
	                text = "";
	                nextState = 33;
	                continue;
	            case 33:
	                target[index] = str;
	                target = decoded;
	                index = 35;
	                text = "";
	                nextState = 34;
	                continue;
	            case 34:
	                target[index] = str;
	                target = decoded;
	                index = 36;
	                text = "";
	                nextState = 35;
	                continue;
	            case 35:
	                target[index] = str;
	                target = decoded;
	                index = 37;
	                text = "";
	                nextState = 36;
	                continue;
	            case 36:
	                target[index] = str;
	                target = decoded;
	                index = 38;
	                text = "";
	                nextState = 37;
	                continue;
	            case 37:
	                target[index] = str;
	                target = decoded;
	                index = 39;
	                text = "";
	                nextState = 38;
	                continue;
	            case 38:
	                target[index] = str;
	                target = decoded;
	                index = 40;
	                text = "";
	                nextState = 39;
	                continue;
	            case 39:
	                target[index] = str;
	                target = decoded;
	                index = 41;
	                text = "";
	                nextState = 40;
	                continue;
	            case 40:
	                target[index] = str;
	                target = decoded;
	                index = 42;
	                text = "";
	                nextState = 41;
	                continue;
	            case 41:
	                target[index] = str;
	                target = decoded;
	                index = 43;
	                text = "";
	                nextState = 42;
	                continue;
	            case 42:
	                target[index] = str;
	                target = decoded;
	                index = 44;
	                text = "";
	                nextState = 43;
	                continue;
	            case 43:
	                target[index] = str;
	                target = decoded;
	                index = 45;
	                text = "";
	                nextState = 44;
	                continue;
	            case 44:
	                target[index] = str;
	                target = decoded;
	                index = 46;
	                text = "";
	                nextState = 45;
	                continue;
	            case 45:
	                target[index] = str;
	                target = decoded;
	                index = 47;
	                text = "";
	                nextState = 46;
	                continue;
	            case 46:
	                target[index] = str;
	                target = decoded;
	                index = 48;
	                text = "";
	                nextState = 47;
	                continue;
	            case 47:
	                target[index] = str;
	                target = decoded;
	                index = 49;
	                text = "";
	                nextState = 48;
	                continue;
	            case 48:
	                target[index] = str;
	                target = decoded;
	                index = 50;
	                text = "";
	                nextState = 49;
	                continue;
	            case 49:
	                target[index] = str;
	                target = decoded;
	                index = 51;
	                text = "";
	                nextState = 50;
	                continue;
	            case 50:
	                target[index] = str;
	                target = decoded;
	                index = 52;
	                text = "";
	                nextState = 51;
	                continue;
	            case 51:
	                target[index] = str;
	                target = decoded;
	                index = 53;
	                text = "";
	                nextState = 52;
	                continue;
	            case 52:
	                target[index] = str;
	                target = decoded;
	                index = 54;
	                text = "";
	                nextState = 53;
	                continue;
	            case 53:
	                target[index] = str;
	                target = decoded;
	                index = 55;
	                text = "";
	                nextState = 54;
	                continue;
	            case 54:
	                target[index] = str;
	                target = decoded;
	                index = 56;
	                text = "";
	                nextState = 55;
	                continue;
	            case 55:
	                target[index] = str;
	                target = decoded;
	                index = 57;
	                text = "";
	                nextState = 56;
	                continue;
	            case 56:
	                target[index] = str;
	                target = decoded;
	                index = 58;
	                text = "";
	                nextState = 57;
	                continue;
	            case 57:
	                target[index] = str;
	                target = decoded;
	                index = 59;
	                text = "";
	                nextState = 58;
	                continue;
	            case 58:
	                target[index] = str;
	                target = decoded;
	                index = 60;
	                text = "";
	                nextState = 59;
	                continue;
	            case 59:
	                target[index] = str;
	                target = decoded;
	                index = 61;
	                text = "";
	                nextState = 60;
	                continue;
	            case 60:
	                target[index] = str;
	                target = decoded;
	                index = 62;
	                text = "";
	                nextState = 61;
	                continue;
	            case 61:
	                target[index] = str;
	                target = decoded;
	                index = 63;
	                text = "";
	                nextState = 62;
	                continue;
	            case 62:
	                target[index] = str;
	                target = decoded;
	                index = 64;
	                text = "";
	                nextState = 63;
	                continue;
	            case 63:
	                target[index] = str;
	                target = decoded;
	                index = 65;
	                text = "";
	                nextState = 64;
	                continue;
	            case 64:
	                target[index] = str;
	                target = decoded;
	                index = 66;
	                text = "";
	                nextState = 65;
	                continue;
	            case 65:
	                target[index] = str;
	                target = decoded;
	                index = 67;
	                text = "";
	                nextState = 66;
	                continue;
	            // The final state fills index 67, the last slot of the 68-entry array, then
	            // assigns both static finals and leaves the loop.
	            case 66:
	                target[index] = str;
	                lookupStrings = decoded;
	                itemWidth = Scaling.scale(44);
	                break decode;
	            // Reached only on the first pass, when state is -1; states 0 through 66 all have
	            // their own case.
	            default:
	                target[index] = str;
	                target = decoded;
	                index = 1;
	                text = "";
	                nextState = 0;
	                continue;
	        }
	    }
	}

	/**
	 * Builds only the inherited parts; the two views, selectedView, lastSelectedView and panel
	 * stay null after this constructor.
	 */
	public HWSelectionCabinetPanel(HWSelectionCabinetController abstractCabinetController, Module body, HWSelectionModel selectionModel) {
		super(abstractCabinetController, body, selectionModel);
	}

	/**
	 * Creates the panel with the two module views side by side.
	 */
	public HWSelectionCabinetPanel(HWSelectionCabinetController abstractCabinetController, Module body, HWSelectionModel selectionModel, SiteXml xml) {
        super(abstractCabinetController, body, selectionModel, xml);
        ((Rel4ModuleSystemIndoor) body).setSlot(lookupStrings[18]);

        // The second view gets a new module created from the body's xml with slot position 2,
        // while the first view wraps body itself.
        Module mod1 = this.createModule(abstractCabinetController, body.getXml());
        // Views are numbered 1 and 2. The first view starts as both the selected and the last
        // selected view, so a first combo action on it does not swap states.
        firstView = new ModuleSelectorPanel(abstractCabinetController, body, selectionModel, 1, xml, lookupStrings[17]);
        selectedView = firstView;
        lastSelectedView = firstView;

        secondView = new ModuleSelectorPanel(abstractCabinetController, mod1, selectionModel, 2, xml, lookupStrings[16]);
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        panel.add(firstView, lookupStrings[21]);
        panel.add(secondView, lookupStrings[20]);

        // Each view's width is fixed to itemWidth. The height is read from panel, which a new
        // panel reports as 0 until it has been laid out.
        firstView.setSize(itemWidth, panel.getHeight());
        secondView.setSize(itemWidth, panel.getHeight());
        // The inherited single combo panel is taken out so only the two-view panel shows;
        // revalidate and repaint make Swing lay out the changed children.
        remove(comboPanel);
        add(panel, lookupStrings[19]);
        revalidate();
        repaint();
    }

	@Override
	public void setAddingView(boolean b) {
		// Hides the inherited module component and shows the modules of both views instead, then
		// passes the same adding flag to both main selectors.
		this.module.setVisible(false);
		firstView.getModule().setVisible(true);
		secondView.getModule().setVisible(true);
		firstView.getMainSelector().setAdding(b);
		secondView.getMainSelector().setAdding(b);
		revalidate();
		repaint();
	}

	@Override
	public ModuleComboBox getPrimaryCombo() {
        // Any selectedView other than firstView, including null, yields the second view's
        // selector.
        if (selectedView == firstView) {
            return firstView.getSelector();
        }
        return secondView.getSelector();
    }

    /**
     * Restores the selected view from an attribute of the inherited module's hardware entry. Does
     * nothing when that module has no hardware model.
     */
    public void setInitBySCF() {
        // Snapshot of the shared static flag. When it is true, the first branch falls through into
        // the second one, and the child loop below stops after one item.
        boolean flag = ModuleSelectionPanel.loopFlag;

        IHWModel hwModel = this.module.getHwConfig();
        if (hwModel != null) {
            // The attribute value picks the mode: one value keeps the first view selected; another
            // moves the selection to the second view and rebuilds its configuration.
            String rel4 = hwModel.getEntry().getAttribute(lookupStrings[60]);

            checkMode: {
                if (lookupStrings[59].equals(rel4)) {
                    selectedView = firstView;
                    lastSelectedView = firstView;
                    if (!flag) {
                        break checkMode;
                    }
                }
                if (lookupStrings[58].equals(rel4)) {
                    selectedView = secondView;
                    lastSelectedView = secondView;

                    // The source is the board model of this panel's own module. When it is null,
                    // only the selected view changes, and no entries are rebuilt.
                    BoardModel b2Model = (BoardModel) this.getModule().getHwConfig();
                    if (b2Model != null) {
	                    // The order matters: the original entry is first marked with the
	                    // unselected settings, then a new index-1 copy from buildCoreConfig gets
	                    // the selected settings.
	                    this.applyCommonSettings((ConfigEntry) b2Model.getEntry(), false);
	                    ConfigItem rel4Item = this.buildCoreConfig(b2Model, true);
	                    this.applyCommonSettings(rel4Item, true);

	                    // The first view's module loses its child items, and its old board entry
	                    // gets state 2, the same state the unselected view gets elsewhere.
	                    BoardModel oldB2Model = (BoardModel) firstView.getModule().getHwConfig();
	                    ((Rel4ModuleSystemIndoor) firstView.getModule()).getChildItems().clear();

	                    cabinetController.getConfigList().addItem(rel4Item);
	                    oldB2Model.getEntry().setState(2);

	                    // The second view's module is switched to a hardware adapter for the new
	                    // entry, and the slot positions are swapped so the second view takes
	                    // position 1.
	                    BoardModel newB2Model = secondView.getCabinetController().createHwAdapter(rel4Item);
	                    secondView.getModule().setHwModel(newB2Model);
	                    this.setSlotIndex(secondView, 1);
	                    this.setSlotIndex(firstView, 2);

	                    // Iterates over a copy of the children list, so changes made to the
	                    // original list during the loop do not affect the iteration.
	                    ArrayList clone = (ArrayList) ((ArrayList) b2Model.getEntry().getChildren()).clone();
	                    Iterator iterator = clone.iterator();
	                    // Runs until the iterator is exhausted when the flag is false; with the
	                    // flag true it stops after the first child.
	                    do {
	                        if (!iterator.hasNext()) {
	                            break;
	                        }
	                        ConfigItem child = (ConfigItem) iterator.next();
	                        // Radio children are linked under the second view's config item when
	                        // it has one. Every visited child is then passed to attachFsp of the
	                        // Swing parent, which must be an HWSelectionCabinetController.
	                        if (this.secondView.getModule().getConfigItem() != null && HwConstants.RADIO_TYPE.equals(child.getType())) {
	                            this.linkConfiguration(this.secondView.getModule(), child);
	                        }
	                        ((HWSelectionCabinetController) this.getParent()).attachFsp(child);
	                    } while (!flag);
                    }
                }
            }
            // Runs whenever a hardware model exists, even when neither attribute value matched.
            // The selected view's current item is handed to the cabinet controller, and rel4 view
            // mode is switched on.
            SelectionItem selection = (SelectionItem) selectedView.getMainSelector().getSelectedItem();
            cabinetController.setHWSelectionItem(selection);
            cabinetController.setRel4View(true);
        }
    }

	/**
	 * Returns the board models of the first and second view, in that order. An entry is null when
	 * that view's module has no hardware config, and a config that is not a BoardModel fails the
	 * cast.
	 */
	public List<BoardModel> getHwModels() {
	    ArrayList list = new ArrayList<>();
	    BoardModel model0 = (BoardModel) firstView.getModule().getHwConfig();
	    list.add(model0);
	    BoardModel model1 = (BoardModel) secondView.getModule().getHwConfig();
	    list.add(model1);
        return list;
    }

    /**
     * Frees the slot of a removed radio item in the view that holds it.
     */
    @Override
    public void onModelRemoved(ConfigItem item) {
        // Only radio items are handled. A parent with index 2 picks the second view; any other
        // parent, including none, falls back to the first view.
        if (HwConstants.RADIO_TYPE.equals(item.getType())) {
			ConfigItem parent = item.getParent();
            Rel4ModuleSystemIndoor module2;
			if (parent != null && parent.getIndex() == 2) {
                module2 = (Rel4ModuleSystemIndoor) secondView.getModule();
                // The selector at the item's own index is detached from its module controller
                // before the module clears that slot.
                secondView.getSelectorByIndex(item.getIndex()).setModuleController(null);
            } else {
                module2 = (Rel4ModuleSystemIndoor) firstView.getModule();
                firstView.getSelectorByIndex(item.getIndex()).setModuleController(null);
            }
            module2.removeAtSlot(item.getIndex());
        }
    }

    public ModuleSelectorPanel getFirstView() {
        return firstView;
    }

    public ModuleSelectorPanel getSecondView() {
        return secondView;
    }

    public ModuleSelectorPanel getSelectedView() {
        return selectedView;
    }

    /**
     * Reloads the controller from moduleXml before filling the views. Each view is configured with
     * its own type string, which configureView compares by reference.
     */
    @Override
    protected void updateView() {
        controller.loadXml(moduleXml);
        configureView(firstView, lookupStrings[39]);
        configureView(secondView, lookupStrings[40]);
    }

    /**
     * Sets the attributes of a configuration item for the selected or the
     * unselected view.
     *
     * @param configItem
     *            The config entry to update.
     * @param isB2
     *            If config is for the selected view.
     */
    private void applyCommonSettings(ConfigItem configItem, boolean isB2) {
        // With isB2 true, only the first attribute is set, and the method returns unless the flag
        // is on. With isB2 false, only the second attribute is set, so the two calls write
        // different keys.
        if (isB2) {
            configItem.setAttribute(lookupStrings[31], lookupStrings[34]);
            if (!ModuleSelectionPanel.loopFlag) {
                return;
            }
        }
        configItem.setAttribute(lookupStrings[33], lookupStrings[32]);
    }

    /**
     * Fills the selector of the given view.
     *
     * @param view
     *            The view which is to be updated.
     * @param type
     *            The view type
     */
    private void configureView(ModuleSelectorPanel view, String type) {
        // When the shared flag is true, the selected view is marked selected and then immediately
        // reset to unselected. The address-based options branch below also runs after candidates
        // are collected.
        boolean flag = ModuleSelectionPanel.loopFlag;
        if (controller == null) {
            return;
        }

        // Stays null when the view's module has no hardware config. That later switches the panel
        // into the adding view and skips candidate collection.
        ConfigItem configItem = null;

        Module module = view.getModule();
        view.setSelectorInModule();
        // The == compares string identity, so only the same table entry matches. For that type, a
        // missing model is derived from the first view's board model with index 2, if the first
        // view has one.
        if (module.getHwConfig() == null && type == lookupStrings[1]) {
            BoardModel b2HwModel = (BoardModel) firstView.getModule().getHwConfig();

            if (b2HwModel != null) {
                ConfigItem coreConfig = buildCoreConfig(b2HwModel, false);
                module.setHwModel(view.getCabinetController().createHwAdapter(coreConfig));
            }
        }
        // Type-dependent attributes: the lookupStrings[7] type gets two attributes, or four with
        // the flag on. Any other type gets only the last two of those four.
        if (module.getHwConfig() != null) {

            configItem = (ConfigItem) module.getHwConfig().getConfigObject();

            if (type == lookupStrings[7]) {
                configItem.setAttribute(lookupStrings[0], lookupStrings[9]);
                configItem.setAttribute(lookupStrings[4], lookupStrings[5]);
                if (flag) {
                    configItem.setAttribute(lookupStrings[10], lookupStrings[12]);
                    configItem.setAttribute(lookupStrings[8], lookupStrings[3]);
                }
            } else {
                configItem.setAttribute(lookupStrings[10], lookupStrings[12]);
                configItem.setAttribute(lookupStrings[8], lookupStrings[3]);
            }
            // The selected view's entry gets state 1 and the selected settings; the other view
            // gets state 2 and the unselected settings. These match the states actionPerformed
            // sets when the selection moves.
            if (selectedView == view) {
                configItem.setState(1);
                applyCommonSettings(configItem, true);
                ((Rel4ModuleSystemIndoor) module).setSelectedModule(true);
                if (flag) {
                    configItem.setState(2);
                    applyCommonSettings(configItem, false);
                    ((Rel4ModuleSystemIndoor) module).setSelectedModule(false);
                }
            } else {
                configItem.setState(2);
                applyCommonSettings(configItem, false);
                ((Rel4ModuleSystemIndoor) module).setSelectedModule(false);
            }

            // prepare runs only for a module that is not yet initialized.
            if (!((Rel4ModuleSystemIndoor) module).isInitialized()) {
                ((Rel4ModuleSystemIndoor) module).prepare();
            }
        }

        XmlNode xml = module.getXml();
        ConfigItemList configList = cabinetController.getConfigList();
        // Without a config list there is nothing to select from, so the method stops before the
        // hollow state is touched.
        if (configList == null) {
            return;
        }
        module.setHollow(false);
        boolean isMandatory = false;
        ModuleAddress address = xml.getAddress();

        // If the controller does not support the probe entry, the module is drawn hollow and its
        // selector hidden.
        if (!controller.isSupported(new ConfigEntry(HwConstants.SUPPORTED_TYPE, "", 1))) {
            module.setHollow(true);
            view.getMainSelector().setVisible(false);
            return;
        }
        List<SelectionItem> itemsList;

        collect: {
            if (configItem != null) {
                // Candidates are collected as child entries only when the panel's own module name
                // is a global module and the slot index is greater than 1.
                boolean childItemEntry = isGlobalModule(getModule().getModuleName())
                        && getSlotIndex() > 1;

                itemsList = controller.collectCandidates(configItem, configList, childItemEntry);

                // Entries of a global module type record the slot index and their own index as
                // attributes.
                if (isGlobalModule(configItem.getType())) {
                    configItem.setAttribute(lookupStrings[2], String.valueOf(slotIndex));
                    configItem.setAttribute(lookupStrings[14], String.valueOf(configItem.getIndex()));
                    view.getMainSelector().setSegmentPosition(lookupStrings[11]);
                }

				// No candidates: the selector is hidden, the view refreshed only for one address
				// name, and the selector resized. The method then stops without changing the
				// panel's visibility.
				if (isListEmpty(itemsList)) {
					view.getMainSelector().setVisible(false);

					if (address.getName().equals(lookupStrings[13])) {
						view.refresh();
					}
					view.setSelectorSize();
					return;
				}
				// With the flag off, the candidate list is final. Otherwise, or when there is no
				// config item, options are collected from the module's address instead.
				if (!flag) {
					break collect;
				}
            }

            CellXml xml2 = view.getModule().getXml();
            ModuleAddress address2 = xml2.getAddress();
            // Options depend on the name, position, group and capacity in the view module's xml.
            // isMandatory tells whether a default exists for this address and cabinet position.
            itemsList = controller.collectOptions(address2.getName(), address2.getPosition(), address2.getGroup(),
                    xml2.getCapacity(), configList, this.slotIndex > 1);
            isMandatory = controller.hasDefault(address2.getName(), address2.getPosition(), configList, getCabinetPosition());
        }

        // The adding view is used exactly when the view has no config item yet.
        setAddingView(configItem == null);

        // An empty options list hides both the selector and this whole panel.
        if (isListEmpty(itemsList)) {
            view.getMainSelector().setVisible(false);
            setVisible(false);
            return;
        }
        String name = address.getName();
        int position = address.getPosition();
        // The address name is passed as the code and the position as the count, to fill items that
        // lack them. The capacity of the panel's own module xml decides the filtering in
        // populateCombo.
        populateCombo(view.getMainSelector(), itemsList, name, position,
                getModule().getXml().getCapacity());
        view.getMainSelector().setMandatoryEntry(isMandatory);

        if (isMandatory) { // Enable 'Empty Item'
            // Uses the first item that populateCombo added as the empty item.
            view.getMainSelector().setEmptyItem(view.getMainSelector().getItemAt(0));
        }

        if (lookupStrings[6].equalsIgnoreCase(name)) {
            view.refresh();
        }

        cabinetController.revalidate();
        cabinetController.repaint();

        // The selector is shown again only when the inherited module2 has a hardware config;
        // otherwise it keeps the visibility set earlier.
        if (module2.getHwConfig() == null) {
            return;
        }
        view.getMainSelector().setVisible(true);
        revalidate();
        repaint();
    }

	/**
     * Creates instance of a ConfigItem using BoardModel.
     *
     * @param hwModel
     *            The board model to copy.
     * @param isB2
     *            true for index 1, false for index 2
     * @return config item
     */
    private ConfigItem buildCoreConfig(BoardModel hwModel, boolean isB2) {
        // The copy keeps the source type and takes its index from isB2 (true gives 1, false gives
        // 2). The code given to the constructor comes from the model, but the entry's own code
        // replaces it right after. One attribute is set to an empty string, the status is copied
        // both as status and as an attribute, and the source's default child is added.
        ConfigEntry oldConfig = (ConfigEntry) hwModel.getEntry();
        int index = isB2 ? 1 : 2;
        ConfigItem newConfig = new ConfigEntry(oldConfig.getType(), hwModel.getCode(), index);
        newConfig.setAttribute(lookupStrings[36], "");
        newConfig.setAttribute(lookupStrings[37], lookupStrings[35]);
        newConfig.setCode(oldConfig.getCode());
        newConfig.setStatus(oldConfig.getStatus());
        newConfig.addChild(oldConfig.getDefaultChild());
        newConfig.setAttribute(lookupStrings[38], oldConfig.getStatus());
        return newConfig;
    }

    /**
     * Fills the combo with the given items; for type 2 only items without an
     * option or with the matching option are added.
     */
    @Override
    protected void populateCombo(ModuleComboBox combo, List<SelectionItem> items, String code,
            int position, int mmtype) {
        // The action listener is removed while the combo is rebuilt, so removeAllItems and addItem
        // do not trigger actionPerformed. It is added back at the end.
        boolean flag = ModuleSelectionPanel.loopFlag;

        combo.removeActionListener(this);
        combo.removeAllItems();

        // For capacity type 2, items with an option whose value differs from lookupStrings[15] are
        // skipped unless the flag is on. Items without an option always pass.
        for (SelectionItem newItem : items) {
            if (mmtype == 2 && newItem.getOption() != null
                    && !lookupStrings[15].equalsIgnoreCase(newItem.getOption().getValue()) && !flag) {
                continue;
            }
            String nextCode = newItem.getName();
            // Missing values are filled from the arguments. A null code becomes code, a negative
            // count becomes position (count -1 with position 3 gives 3), and a null display name
            // becomes the code followed by the item's name.
            if (newItem.getCode() == null) {
                newItem.setCode(code);
            }
            if (newItem.getCount() < 0) {
                newItem.setCount(position);
            }
            if (newItem.getDisplayName() == null) {
                newItem.setDisplayName(newItem.getCode() + nextCode);
            }
            combo.addItem(newItem);
            // With the flag on, only the first accepted item is added.
            if (flag) {
                break;
            }
        }

        // Outside adding mode nothing is preselected, so the user must pick an item.
        if (!combo.isAdding()) {
            combo.setSelectedIndex(-1);
        }
        combo.addActionListener(this);
    }

    /**
     * Creates the module of the second view.
     * 
     * @param hwController
     *            HW selection controller.
     * @param xml
     *            CellXml instance.
     * @return the new module.
     */
    private Module createModule(HWSelectionCabinetController hwController, CellXml xml) {
        // The created component must be a Rel4ModuleSystemIndoor, or the cast fails. The module is
        // marked unselected from the start.
        Rel4ModuleSystemIndoor rel4module = (Rel4ModuleSystemIndoor) NumberUtil
                .createComponent(xml);
        rel4module.setSlot(lookupStrings[22]);
        rel4module.setSelectedModule(false);
        // Client properties carry a flag and the controller's hardware unit types; the cast
        // requires controller to be an HWConfigurationModel.
        rel4module.putClientProperty(lookupStrings[23], Boolean.TRUE);
        rel4module.putClientProperty(lookupStrings[24],
                ((HWConfigurationModel) this.controller).getHwUnitTypes());
        rel4module.setPreferredSize(Scaling.scale(xml.getSizeHint()));

        // Override position index to '2' for the second view
        CellXml newXml = (CellXml) xml.clone();
        // The slot position is changed on the clone's address before setValues, so the module is
        // set up with position 2.
        ModuleAddress address = newXml.getAddress();
        address.setSlotPosition(2);
        rel4module.setValues(hwController, newXml, null);
        rel4module.finishSetup();
        return rel4module;
    }

    /**
     * Applies the selected item to the configuration of the combo's view.
     */
    @Override
    protected void applyToCombo(SelectionItem selectedItem, ConfigItem configItem,
            ModuleComboBox moduleComboBox) {
        // There are three paths. A removable selection deletes the config item, a null config item
        // creates a new one, and otherwise the existing item is updated. With the flag off, the
        // first two paths commit and return on their own.
        boolean flag = ModuleSelectionPanel.loopFlag;

        ConfigItem newConfigItem = configItem;

        // Removal takes the config out of the list and reparents it to the config item of the
        // view's second hardware model before notifying. The view is the combo's grandparent
        // component.
        if (selectedItem.isRemovable()) {
            cabinetController.getConfigList().removeItem(newConfigItem);
            ModuleSelectorPanel panel = (ModuleSelectorPanel) moduleComboBox.getParent().getParent();
            ConfigItem child = panel.getHwModel2().getConfigItem();
            if (newConfigItem != null) {
                newConfigItem.setParent(child);
                onNodeRemoved(newConfigItem);
            }

			// For a single-unit, CD-capable parent, the selector is detached, the slot cleared,
			// and the removed item attached again as a child unit of that parent.
			if (newConfigItem != null && HwSelectionUtils.isSingleUnit(newConfigItem.getParent()) && HwSelectionUtils.isCdCapable(newConfigItem.getParent())) {
				moduleComboBox.setModuleController(null);
				((Rel4ModuleSystemIndoor) panel.getModule()).removeAtSlot(newConfigItem.getIndex());
				HwSelectionUtils.attachChildUnit(newConfigItem.getParent(), newConfigItem);
			}
            if (!flag) {
                cabinetController.commitChanges();
                return;
            }
        }
        if (newConfigItem == null) {
            // A code that is blank after trimming means an empty choice, and nothing is added or
            // committed. A null code goes on to create an entry.
            if (selectedItem.getCode() != null
                    && selectedItem.getCode().trim().length() == 0) {
                return;
            }

            ModuleSelectorPanel panel = (ModuleSelectorPanel) moduleComboBox.getParent().getParent();
            // The new entry takes code, name and count from the selection. Its state is set to its
            // own index, and two attributes record that index too.
            ConfigItem addedItem = new ConfigEntry(selectedItem.getCode(), selectedItem.getName(),
                    selectedItem.getCount());
            selectedItem.bindItem(addedItem);
            addedItem.setState(addedItem.getIndex());
            controller.registerItem(addedItem);
            addedItem.setAttribute(lookupStrings[66], lookupStrings[65]);
            addedItem.setAttribute(lookupStrings[63], String.valueOf(addedItem.getIndex()));
            addedItem.setAttribute(lookupStrings[64], String.valueOf(addedItem.getIndex()));

            // Radio entries are linked under the view module's config item and reported to the
            // cabinet controller before the entry joins the config list.
            if (panel.getModule().getConfigItem() != null && HwConstants.RADIO_TYPE.equals(addedItem.getType())) {
                this.linkConfiguration(panel.getModule(), addedItem);
                this.onNodeAdded(addedItem);
            }
            cabinetController.getConfigList().addItem(addedItem);

            if (!flag) {
                cabinetController.commitChanges();
                return;
            }
        }

        // A single-unit, CD-capable item first drops its matching children.
        if (HwSelectionUtils.isSingleUnit(newConfigItem) && HwSelectionUtils.isCdCapable(newConfigItem)) {
            HwSelectionUtils.removeMatchingChildren(newConfigItem);
        }

        // For radio items with core features enabled, picking the same model code again only
        // commits. A different model goes through onSelectionChanged, which may ask the user
        // first.
        if (ParamHelper.isRadioItem(newConfigItem) && CoreFeatures.isEnabled()) {
            if (selectedItem.getModelCode().equalsIgnoreCase(newConfigItem.getCode())) {
                cabinetController.commitChanges();
                return;
            }

            onSelectionChanged(selectedItem, newConfigItem);

			if (!flag) {
				cabinetController.commitChanges();
				return;
			}
        }
        // When the item's type differs from the selected code, the item is taken out of its parent
        // and the list, relabelled, given an attribute and added back. When the two are equal,
        // only the label changes.
        selectedItem.bindItem(newConfigItem);
        String itemType = newConfigItem.getType();
        String selectedType = selectedItem.getCode();
        ConfigItem newchildItem = newConfigItem.getParent();

        if (!itemType.equals(selectedType)) {
            newchildItem.removeChild(newConfigItem);
            cabinetController.getConfigList().removeItem(newConfigItem);
        }
        newConfigItem.setLabel(selectedType);
        if (!itemType.equals(selectedType)) {
            newConfigItem.setAttribute(lookupStrings[67], lookupStrings[62]);
            newchildItem.addChild(newConfigItem);
            cabinetController.getConfigList().addItem(newConfigItem);
        }

        cabinetController.commitChanges();
    }

    /**
     * Adds the item as a child of the module's configuration item.
     *
     * @param mod
     *            module
     * @param item
     *            the item to link
     */
    protected void linkConfiguration(Module mod, ConfigItem item) {
        // Nothing happens when the module has no config item. A null item is still passed to
        // addChild but gets no parent.
        ConfigItem parent = mod.getConfigItem();
        if (parent != null) {
            parent.addChild(item);
            if (item != null) {
                item.setParent(parent);
            }
        }
    }

    @Override
    protected void onSelectionChanged(SelectionItem selection, ConfigItem configItem) {
        // The item is added only when needsConfirmation returns true.
        if (needsConfirmation(selection, configItem)) {
            addConfigItem(selection, configItem);
        }
    }

    /**
     * Always false in legacy mode. Otherwise a probe entry built from the selection's family,
     * name, count, model code and state is registered and checked against the commissioning rules.
     */
    protected boolean needsConfirmation(SelectionItem selection, ConfigItem configItem) {
        boolean result = false;
        if (!ComponentFactory.isLegacyMode()) {

            ConfigItem filterConfig = new ConfigEntry(selection.getFamily(),
                    selection.getName(), selection.getCount());
            filterConfig.setCode(selection.getModelCode());
            filterConfig.setState(selection.getState());
            controller.registerItem(filterConfig);

            // An allowed probe confirms at once when the flag is off. Otherwise a dialog is shown,
            // and the answer counts as yes only if it equals the localized text of
            // lookupStrings[57].
            if (isAllowed(filterConfig)) {
                result = true;
                if (!ModuleSelectionPanel.loopFlag) {
                    return result;
                }
            }
            if (buildMessage(selection, configItem, filterConfig).equals(ModuleComboBox.localize(lookupStrings[57]))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Shows a two-option dialog, reset and cancel, and returns the text of the chosen option. The
     * message combines the selection's state, the joined names of the new item and the current
     * item's status. Callers compare the returned text with a localized string to learn which
     * button was pressed.
     */
    public String buildMessage(SelectionItem selection, ConfigItem configItem, ConfigItem newconfigItem) {
        String title = ModuleComboBox.localize(lookupStrings[27]);
        String message1 = ModuleComboBox.localize(lookupStrings[28]);
        String message = ComponentText.formatMessage(message1, selection.getState(), joinNames(newconfigItem), configItem.getStatus());
        String resetOption = ModuleComboBox.localize(lookupStrings[30]);
        String cancelOption = ModuleComboBox.localize(lookupStrings[29]);
        // Index 0 makes the reset option the default.
        int OK_BUTTON_PRESSED = 0;
        String[] options = {resetOption, cancelOption};
        String value = Dialogs.showOptionDialog("", title, message, options, OK_BUTTON_PRESSED, null);
        return value;
    }

    /**
     * Puts a separator between names but not after the last one: names {"A","B"} give "A" +
     * separator + "B", and an empty array gives "". With the flag on, only the first name is used.
     */
    protected String joinNames(ConfigItem newConfigItem) {
        boolean flag = ModuleSelectionPanel.loopFlag;
        String[] names = controller.getNames(newConfigItem);
        String value = "";

        for (int index = 0; index < names.length; index++) {
            value = value + names[index];
            if (index != names.length - 1) {
                value = value + lookupStrings[44];
            }
            if (flag) {
                break;
            }
        }
        return value;
    }

    /**
     * @param newConfigItem
     * @return true if there is no config list or the rules allow the item.
     */
    protected boolean isAllowed(ConfigItem newConfigItem) {
        if(cabinetController.getCabinet().getConfigList() == null)
            return true;

        // A new rules checker is built over the cabinet's config list on every call.
        CommissioningRules rulesChecker = new CommissioningRules(cabinetController.getCabinet().getConfigList());
        boolean isAllowed = rulesChecker.isAllowedFor(newConfigItem, controller);
        return isAllowed;
    }

    /**
     * @param configItem
     *            the config passed to the cabinet controller as selected
     */
    private void removeConfig(ConfigItem configItem) {
        cabinetController.onSelected(configItem);
    }

    /**
     * Utility method to add a new filter item to module.
     *
     * @param selection
     * @param newconfigItem
     */
    protected void addConfigItem(SelectionItem selection, ConfigItem newconfigItem) {
        // Binds and registers the item before setting both index attributes, then reports it to
        // the cabinet controller's onSelected through removeConfig.
        selection.bindItem(newconfigItem);
        controller.registerItem(newconfigItem);
        newconfigItem.setAttribute(lookupStrings[26], String.valueOf(newconfigItem.getIndex()));
        newconfigItem.setAttribute(lookupStrings[25], String.valueOf(newconfigItem.getIndex()));
        removeConfig(newconfigItem);
    }

    @Override
    public void onNodeAdded(ConfigItem configItem) {
        // Items that are not radios are ignored.
        if (HwConstants.RADIO_TYPE.equals(configItem.getType())) {
            cabinetController.onChanged(configItem);
        }
    }

    /**
     * Notifies the cabinet controller when a radio item is removed.
     */
    @Override
    public void onNodeRemoved(ConfigItem configItem) {
        if (HwConstants.RADIO_TYPE.equals(configItem.getType())) {
            cabinetController.onRemoved(configItem);
        }
    }

    @Override
    protected void applySelection(SelectionItem selection,ConfigItem configItem) {
        // After the inherited selection, module2's board model is read. The method ends the same
        // way whether or not it is null, but a non-null model must be a BoardModel.
        super.applySelection(selection, configItem);
        BoardModel model = (BoardModel) module2.getHwConfig();
        if (model == null) {
            return;
        }
    }

    @Override
    public JToggleButton getToggleButton() {
        // This panel has no toggle button; callers get null.
        return null;
    }

    @Override
    public List<? extends ModuleComponent> getSubModules() {
        // No sub-modules are reported, and both index bounds below are 0.
        return Collections.emptyList();
    }

    @Override
    public int getFirstIndex() {
        return 0;
    }

    @Override
    public ModuleComponent getModuleController() {
        // Looks the module up in the cabinet controller by module2's number.
        return cabinetController.findModule(module2.getNumber());
    }

    @Override
    public int getLastIndex() {
        return 0;
    }

    private ConfigItem getModelOf(ModuleSelectorPanel panel) {
        // Requires the view's module to have a hardware config; with none, getConfigObject is
        // called on null.
        return (ConfigItem) panel.getModule().getHwConfig().getConfigObject();
    }

	private void setSlotIndex(ModuleSelectorPanel view, int i) {
		CellXml xml = view.getModule().getXml();
		ModuleAddress address = xml.getAddress();

		// Only the xml address is changed; nothing is revalidated or repainted here.
		address.setSlotPosition(i);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The source must be a ModuleComboBox whose selected item is a SelectionItem.
		ModuleComboBox source = (ModuleComboBox) e.getSource();
		SelectionItem selection = (SelectionItem) source.getSelectedItem();

		// Disabled items are ignored before any state changes.
		if (selection.isDisabled()) {
			return;
		}

		cabinetController.setHWSelectionItem(selection);
		ConfigItem configModel = null;

		// configModel is the config object of the hardware model behind the combo's selected
		// module, or null when there is none.
		if (source.getSelectedModule() != null) {
			IHWModel model1 = (IHWModel) source.getSelectedModule().getHwModel();
			if (model1 != null) {
				configModel = model1.getConfigMetaModelObject();
			}
		}

		String selectedModuleName = "";
		if (selection.getOwner().getClass().getName() != null) {
			selectedModuleName = selection.getOwner().getClass().getName();
		}

		// A selection owned by a different module class, on a module that is not a radio, starts a
		// module change. After confirmation, both views are unselected, the first view becomes
		// selected, rel4 view is turned off, the count is forced to 1 and configModel is dropped.
		if (!selectedModuleName.equalsIgnoreCase(module.getClass().getName()) && !(module instanceof ModuleRadio)) {
			boolean hasTooManyModules = hasTooManyModules(selection);
			// The replace dialog is shown only when the module limit is not exceeded but the
			// indoor limit is. Any answer other than the localized lookupStrings[42] text cancels
			// the action.
			if (!hasTooManyModules && hasTooManyIndoor(selection)
					&& !buildReplaceMessage(selection, configModel).equals(ModuleComboBox.localize(lookupStrings[42]))) {
				return;
			}
			if (hasTooManyModules && !buildRemoveMessage(selection, configModel).equals(ModuleComboBox.localize(lookupStrings[41]))) {
				return;
			}
			rel4Mode = true;
			((Rel4ModuleSystemIndoor) firstView.getModule()).setSelectedModule(false);
			((Rel4ModuleSystemIndoor) secondView.getModule()).setSelectedModule(false);
			selectedView = firstView;
			cabinetController.setRel4View(false);
			selection.setCount(1);
			configModel = null;
		} else {
			// Otherwise the selected view is the combo's grandparent component.
			selectedView = (ModuleSelectorPanel) source.getParent().getParent();
		}

		// When the selection moves, the newly selected view's model gets state 1 and slot position
		// 1, and the other gets state 2 and slot 2. With the flag on, the first-view branch then
		// reverses its own settings.
		if (selectedView != lastSelectedView) {
			rel4Mode = true;
			lastSelectedView = selectedView;
			getModelOf(selectedView).setState(1);
			if (selectedView == firstView) {
				getModelOf(secondView).setState(2);
				setSlotIndex(secondView, 2);
				setSlotIndex(firstView, 1);
				if (ModuleSelectionPanel.loopFlag) {
					getModelOf(firstView).setState(2);
					setSlotIndex(firstView, 2);
					setSlotIndex(secondView, 1);
				}
			} else {
				getModelOf(firstView).setState(2);
				setSlotIndex(firstView, 2);
				setSlotIndex(secondView, 1);
			}
		}

		// canApplySelection can still stop here, after the view swap has already been done.
		if (!canApplySelection(configModel, selection)) {
			return;
		}
		// Only the two views' selectors apply the selection. The inherited module field is first
		// pointed at the selected view's module, so applySelection works on it.
		if (source == firstView.getSelector() || source == secondView.getSelector()) {
			clearCurrent();
			module = selectedView.getModule();
			applySelection(selection, configModel);
		}
		updateEnabledStates(selection);
	}

    private boolean hasTooManyModules(SelectionItem selection) {
        // Counts radio items in the cabinet's config list and compares the count with a numeric
        // limit from the selection's model properties: 5 radios with limit "4" give true. A limit
        // that is not numeric makes Integer.parseInt throw NumberFormatException. With the flag
        // on, only the first item is examined.
        boolean flag = ModuleSelectionPanel.loopFlag;
        // hasLteModule is reset on each call, so it reflects only the latest check; the dialog
        // builders read it for their prefix.
        hasLteModule = false;
        if(cabinetController.getCabinet().getConfigList() == null) {
            return false;
        }
        
        List children = cabinetController.getCabinet().getConfigList().getItems();
        
        int count = 0;
        
        for (ConfigItem child1 : (List<ConfigItem>) children) {
            if (ParamHelper.isRadioItem(child1)) {
                count++;
            }
            if (ParamHelper.isRadioSlot(child1) && HwSelectionUtils.getAttributeInt(child1) != 0) {
                hasLteModule = true;
            }
            if (flag) {
                break;
            }
        }
        String limit = CommissionCore.getInstance().forCode(selection.getModelCode()).getProperty(lookupStrings[43]);
        return count > Integer.parseInt(limit);
    }
    
    /**
     * count becomes 3 when any radio item has index 3 and stays 0 otherwise. With limit "2", such
     * an item gives true; without it, the result is false for any non-negative limit.
     */
    private boolean hasTooManyIndoor(SelectionItem selection) {
        boolean flag = ModuleSelectionPanel.loopFlag;
        hasLteModule = false;
        if(cabinetController.getCabinet().getConfigList() == null) {
            return false;
        }

        List children = cabinetController.getCabinet().getConfigList().getItems();
        
        int count = 0;
        
        for (ConfigItem child1 : (List<ConfigItem>) children) {
			if (ParamHelper.isRadioItem(child1) && child1.getIndex() == 3) {
				count = 3;
			}
            if (ParamHelper.isRadioSlot(child1) && HwSelectionUtils.getAttributeInt(child1) == 3) {
                hasLteModule = true;
            }
            if (flag) {
                break;
            }
        }
        String limit = CommissionCore.getInstance().forCode(selection.getModelCode()).getProperty(lookupStrings[61]);
        return count > Integer.parseInt(limit);
    }

	/**
	 * Title and message get a prefix word plus a space only when the latest limit check set
	 * hasLteModule. The message arguments are the selection's state, the limit, the prefix and the
	 * current config's status. Returns the text of the chosen option.
	 */
	public String buildRemoveMessage(SelectionItem selection, ConfigItem cconfigModel) {
		String getCode = ModuleComboBox.localize(lookupStrings[52]);
		String prefix = hasLteModule ? getCode + " " : "";
		String title = ComponentText.formatSingle(ModuleComboBox.localize(lookupStrings[54]), prefix);
		String limit = CommissionCore.getInstance().forCode(selection.getModelCode()).getProperty(lookupStrings[56]);
		String message = ComponentText.formatMessage(ModuleComboBox.localize(lookupStrings[51]), selection.getState(), limit, prefix, cconfigModel.getStatus());
		return Dialogs.showOptionDialog("", title, message, new String[] { ModuleComboBox.localize(lookupStrings[55]), ModuleComboBox.localize(lookupStrings[53]) }, 0, null);
	}

	/**
	 * Built like buildRemoveMessage, but the second message argument is an attribute of the
	 * current config instead of the limit.
	 */
	public String buildReplaceMessage(SelectionItem selection, ConfigItem cconfigModel) {
		String getCode = ModuleComboBox.localize(lookupStrings[47]);
		String prefix = hasLteModule ? getCode + " " : "";
		String title = ComponentText.formatSingle(ModuleComboBox.localize(lookupStrings[46]), prefix);
		String getState = cconfigModel.getAttribute(lookupStrings[49]);
		String message = ComponentText.formatMessage(ModuleComboBox.localize(lookupStrings[45]), selection.getState(), getState, prefix, cconfigModel.getStatus());
		return Dialogs.showOptionDialog("", title, message, new String[] { ModuleComboBox.localize(lookupStrings[50]), ModuleComboBox.localize(lookupStrings[48]) }, 0, null);
	}
}
