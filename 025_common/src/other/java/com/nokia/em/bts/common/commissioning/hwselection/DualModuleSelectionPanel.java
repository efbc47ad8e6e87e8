/*
 * Builds a selection panel that shows two side-by-side sub-panels, a primary and a secondary, for
 * one indoor system module, and keeps their configuration nodes, module key indexes and combo box
 * selectors in step. The four-argument constructor builds the secondary module from a clone of the
 * primary's XML cursor, then puts both sub-panels into a horizontal container in place of the
 * inherited selector panel. refreshItems reloads the selection context and refreshes each
 * sub-panel, giving index 1 to the selected panel's node and 2 to the other. actionPerformed
 * handles combo box choices: it may ask the user through dialogs, may switch the selected panel
 * and swap indexes, then applies the selection. applyToSelector adds, retypes or removes config
 * nodes in the cabinet's config root, and its paths end with a refresh of the cabinet view.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.core.CommissioningRegistry;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleKey;
import com.nokia.em.bts.common.component.module.ModuleNode;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.xml.ConfigurableXmlComponent;
import com.nokia.em.bts.common.component.xml.ModuleXmlCursor;
import com.nokia.em.bts.common.component.xml.ModuleXmlSource;
import com.nokia.em.bts.common.core.DisplayModuleOptions;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FactorySettings;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.HwModelUtil;
import com.nokia.em.bts.common.hwmodel.HwNode;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.configuration.ConfigNodeImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigRoot;
import com.nokia.widgets.util.UiScale;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class DualModuleSelectionPanel extends ModuleHwSelectionPanel {
    /**
     * Sub-panel for the module passed to the constructor; it starts as the selected panel, so its
     * node gets index 1 until another panel is chosen.
     */
    protected HWSelectionPanel primaryModulePanel;
    /**
     * Sub-panel for the module built by createIndoorModule, whose XML module key index starts at
     * 2.
     */
    protected HWSelectionPanel secondaryModulePanel;
    
    /**
     * Panel whose main selector getSelector returns and whose config node refreshModulePanel gives
     * index 1; changed by setInitBySCF and actionPerformed.
     */
    private HWSelectionPanel selectedModulePanel;
    /**
     * Panel that was selected before the latest action; actionPerformed compares it with
     * selectedModulePanel to decide whether the indexes of both panels must be swapped.
     */
    private HWSelectionPanel previousSelectedPanel;
    
    /**
     * Horizontal box holding both sub-panels; it takes the place of the inherited selector panel.
     */
    protected JPanel panelContainer;
    /**
     * Width given to each sub-panel, scaled by the UI scale factor once when the class loads.
     */
    private static final int moduleWidth;
    /**
     * Texts used as attribute names and values, message keys and layout constraints throughout the
     * class, filled once by the static block.
     */
    private static final String[] STRINGS;

    static {
        // string table, XOR-encoded
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        // One decoded entry per encoded entry, at the same index, so STRINGS[i] always corresponds
        // to encoded[i].
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
        // Set after the table is built; both static finals are assigned exactly once in this
        // block.
        moduleWidth = UiScale.scale(44);
    }

    /**
     * XORs each character with one of five keys picked by its position modulo 5, so the key
     * sequence repeats every five characters; applying the same XOR twice restores a character,
     * and an empty input yields an empty result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes every entry with the same text the same object, which the == comparisons
        // of type strings in refreshModulePanel depend on.
        return new String(chars).intern();
    }
   
    /**
     * Does not assign the sub-panel, selection or container fields; only the four-argument
     * constructor builds the dual layout that most methods here use.
     */
    public DualModuleSelectionPanel(HWSelectionCabinetController parent, Module module, HwSelectionProvider p_hwSelectionProvider) {
        super(parent, module, p_hwSelectionProvider);
    }
    
    public DualModuleSelectionPanel(HWSelectionCabinetController parent, Module module, HwSelectionProvider p_hwSelectionProvider, ModuleXmlSource p_xmlconfig) {
        // The superclass constructor runs first; the code below relies on inherited state, such as
        // hwSelectionContext read by createIndoorModule and selectorPanel removed at the end.
        super(parent, module, p_hwSelectionProvider, p_xmlconfig);
        
        ((Rel4ModuleSystemIndoor)module).setSlot(STRINGS[64] );
        
        // The secondary module is created from the primary module's XML cursor, so both get the
        // same preferred size and layout source.
        Module indoorModule = createIndoorModule(parent, module.getXmlCursor()) ;
        
        // The primary starts as both the selected and the previous panel, so the first action on
        // it triggers no index swap in actionPerformed.
        primaryModulePanel = new HWSelectionPanel(parent, module, p_hwSelectionProvider, 1, p_xmlconfig, STRINGS[63] );
        selectedModulePanel = primaryModulePanel;
        previousSelectedPanel = primaryModulePanel;
        
        secondaryModulePanel = new HWSelectionPanel(parent, indoorModule, p_hwSelectionProvider, 2, p_xmlconfig, STRINGS[65] );
        
        panelContainer = new JPanel();
        // X_AXIS places the primary on the left and the secondary on the right, in the order they
        // are added.
        panelContainer.setLayout(new BoxLayout(panelContainer, BoxLayout.X_AXIS));
        panelContainer.add(primaryModulePanel, STRINGS[62]);
        panelContainer.add(secondaryModulePanel, STRINGS[66]);
        
        // The container has not been laid out yet, so its height here is 0; only the width set on
        // each sub-panel carries a real value.
        primaryModulePanel.setSize(moduleWidth, panelContainer.getHeight());
        secondaryModulePanel.setSize(moduleWidth, panelContainer.getHeight());
        
        // Swapping the inherited selector for the container changes the component tree, so
        // revalidate and repaint are needed for Swing to lay it out again.
        this.remove(selectorPanel);
        this.add(panelContainer, STRINGS[67]);
        this.revalidate();
        this.repaint();
    }
    
    @Override
    public void setAddingView(boolean adding) {
        // The single module held as currentModule is hidden so that only the two sub-panel modules
        // show; refreshModulePanel passes true here when the panel has no config node yet.
        currentModule.setVisible(false);
        primaryModulePanel.getModule().setVisible(true);
        secondaryModulePanel.getModule().setVisible(true);
        
        primaryModulePanel.getCabinetSelector().setAdding(adding);
        secondaryModulePanel.getCabinetSelector().setAdding(adding);
        
        this.revalidate();
        this.repaint();
    }
    
    @Override
    public ModuleSelectionComboBox getSelector() {
        // The result follows selectedModulePanel, so after actionPerformed switches panels,
        // callers get the other panel's main selector.
        return selectedModulePanel == primaryModulePanel ?
                primaryModulePanel.getMainSelector() : secondaryModulePanel.getMainSelector();
    }
    
    /**
     * Picks the selected panel from a type attribute on the current module's hardware
     * configuration: one value keeps the primary, another makes the secondary the main module by
     * rebuilding its hardware from this panel's unit. Nothing happens when the current module has
     * no hardware node.
     */
    public void setInitBySCF() {
        HwNode c = currentModule.getHwNode();
        
        if (c != null) {
            final String type=c.getConfiguration().getAttribute( STRINGS[0] );
            
            boolean primary = STRINGS[1].equals( type );
            if ( primary ) {
                selectedModulePanel = primaryModulePanel;
                previousSelectedPanel = primaryModulePanel;
            }
            // The secondary branch runs only for the second type value and only when the first did
            // not match, unless the debug flag bypasses that check.
            if ( (!primary || SelectionFlags.debugFlag) && STRINGS[2].equals( type ) ) {
                selectedModulePanel = secondaryModulePanel;
                previousSelectedPanel = secondaryModulePanel;
                
                // Hardware of this panel's module; its configuration is first marked non-primary,
                // then a main copy with index 1 is built and marked primary.
                CabinetUnit hw   = (CabinetUnit)getModule().getHwNode();
                if (hw !=null) {
                    applyModelFlags((ConfigNodeImpl)hw.getConfiguration(), false);
                    
                    ConfigNode newConfig = buildConfigFromModel(hw, true);
                    
                    applyModelFlags( newConfig, true );
                    
                    CabinetUnit currentUnit = (CabinetUnit)primaryModulePanel.getModule().getHwNode();
                    ((Rel4ModuleSystemIndoor) primaryModulePanel.getModule()).getSubModules().clear();
                    // The new config enters the config root before the secondary's cabinet
                    // controller builds a hardware model from it, and the old primary config drops
                    // to index 2.
                    cabinetController.getConfigRoot().addNode(newConfig);
                    currentUnit.getConfiguration().setIndex(2);
                    
                    CabinetUnit unitHW = secondaryModulePanel.getCabinetController().createHwModel(newConfig);
                    secondaryModulePanel.getModule().setHwModel(unitHW);
                    
                    // secondary panel, main
                    setPanelModuleIndex(secondaryModulePanel, 1 );
                    setPanelModuleIndex(primaryModulePanel, 2);
            
                    // Loops over a clone of the child list, so attaching children elsewhere cannot
                    // change the list being iterated; the casts require getChildren to return an
                    // ArrayList.
                    ArrayList<ConfigNode> children = (ArrayList)((ArrayList<ConfigNode>)hw.getConfiguration().getChildren()).clone();
                    for (ConfigNode config : children) {
                        // Only child-module configs move to the secondary's config, and only when
                        // that module has a config; every child, moved or not, is registered with
                        // the parent controller, which must be an HWSelectionCabinetController.
                        if (secondaryModulePanel.getModule().getConfig() != null && HardwareConstants.CHILD_MODULE_TYPE.equals( config.getType() )) {
                            attachConfigToModule(secondaryModulePanel.getModule(), config );
                        }
                        ((HWSelectionCabinetController)this.getParent()).registerConfig(config);
                        if (SelectionFlags.debugFlag)
                        {      break;      }
                    }
                    
                }
            }
            
            // Runs after either branch: the selected panel's current cabinet item is pushed to the
            // controller and the Rel4 view is switched on.
            SelectionItem item = (SelectionItem)selectedModulePanel.getCabinetSelector().getSelectedItem();
            cabinetController.setHWSelectionItem(item);
            cabinetController.setRel4View(true);
            
        }
    }
    /**
     * Returns exactly two elements, primary first and secondary second; an element is null when
     * that module has no hardware node.
     */
    public List<CabinetUnit> getHwModels()  {
        List <CabinetUnit>list = new ArrayList<CabinetUnit>();
        
        list.add((CabinetUnit)primaryModulePanel.getModule().getHwNode());
        list.add((CabinetUnit)secondaryModulePanel.getModule().getHwNode());
        return list;
    }
    
    @Override
    public void releaseModule(ConfigNode config) {
        // Only child-module configs free a slot; others are ignored, and config itself must not be
        // null.
        if (HardwareConstants.CHILD_MODULE_TYPE.equals( config.getType() )) {
            ConfigNode parent = config.getParent();
            Rel4ModuleSystemIndoor m = null;
            // A parent config with index 2 means the secondary module; any other index, or no
            // parent, means the primary.
            if (parent != null && parent.getIndex() == 2) {
                m = (Rel4ModuleSystemIndoor)secondaryModulePanel.getModule();
                secondaryModulePanel.getSelectorAt(config.getIndex()).setModuleController(null);
            } else {
                m = (Rel4ModuleSystemIndoor)primaryModulePanel.getModule();
                primaryModulePanel.getSelectorAt(config.getIndex()).setModuleController(null);
            }
            m.releaseSlot(config.getIndex());
          }
    }
    
    public HWSelectionPanel getPrimaryModulePanel() {        return primaryModulePanel;    }

    public HWSelectionPanel getSecondaryModulePanel() {        return secondaryModulePanel;    }

    public HWSelectionPanel getSelectedModulePanel() {        return selectedModulePanel;    }
    
    @Override
    protected void refreshItems() {
        // The primary is refreshed before the secondary because refreshModulePanel may build the
        // secondary's missing hardware from the primary's unit.
        hwSelectionContext.loadConfig( xmlConfig );
        refreshModulePanel( primaryModulePanel, STRINGS[4] );
        refreshModulePanel( secondaryModulePanel, STRINGS[5] );
    }
    
    /**
     * With primary true, sets the first attribute pair and returns, also setting the second pair
     * only under the debug flag; with false, sets only the second pair.
     */
    private void applyModelFlags(ConfigNode config, boolean primary ) {
        if (primary) {
            config.setAttribute(STRINGS[9],  STRINGS[7] );
            if (!SelectionFlags.debugFlag)            return ;    
        }
        config.setAttribute(STRINGS[8],  STRINGS[6] );
    }
    
    /**
     * Refreshes one sub-panel: makes sure its module has hardware, tags its config node as
     * selected or not, initializes the module once, asks the selection context for items and fills
     * the panel's cabinet selector. It returns early without touching the selector when there is
     * no selection context or config root.
     */
    private void refreshModulePanel( HWSelectionPanel modulePanel, String type) {
        if ( hwSelectionContext == null ) return;
        ConfigNode node = null;
        Module module = modulePanel.getModule();
        modulePanel.setSelectorInModule(); // sync the selector to the module panel
        
        // Reference comparison of type texts, which works because the table entries are interned;
        // a module without hardware gets a copy of the primary's unit with index 2, but only if
        // the primary has hardware.
        if ( module.getHwNode() == null && type == STRINGS[25]) {
            CabinetUnit currentUnit = (CabinetUnit)primaryModulePanel.getModule().getHwNode();
            if (currentUnit != null) {
                // build a secondary
                ConfigNode newConfig = buildConfigFromModel(currentUnit, false);
                
                 CabinetUnit unitHW = modulePanel.getCabinetController().createHwModel(newConfig);
                 module.setHwModel(unitHW);
            }
             
        }
        // node stays null when the module still has no hardware, which sends the item lookup below
        // down the slot-based path.
        if (module.getHwNode() != null) {
            node = (ConfigNode)module.getHwNode().getConfigObject();
            
            if (type == STRINGS[33]) {
                node.setAttribute( STRINGS[24], STRINGS[28] );
                node.setAttribute( STRINGS[34], STRINGS[27] );
                if (SelectionFlags.debugFlag) {
                    node.setAttribute( STRINGS[29], STRINGS[31] );
                    
                    node.setAttribute( STRINGS[35], STRINGS[30] );
                }
            } else {
                node.setAttribute( STRINGS[29], STRINGS[31] );
                    
                node.setAttribute( STRINGS[35], STRINGS[30] );
            }
            
            // The selected panel's node gets index 1 and the primary attribute pair, the other
            // gets index 2 and the non-primary pair; under the debug flag the selected node is
            // also set back to 2.
            if (selectedModulePanel == modulePanel) {
                node.setIndex( 1 );
                
                applyModelFlags(node, true);
                
                ((Rel4ModuleSystemIndoor)module).setSelectedModule( true );
                if (SelectionFlags.debugFlag) {
                    node.setIndex( 2 );
                    
                    applyModelFlags(node, false);
                    ((Rel4ModuleSystemIndoor)module).setSelectedModule( false );
                }
                
            } else {
                node.setIndex( 2 );
                
                applyModelFlags(node, false);
                ((Rel4ModuleSystemIndoor)module).setSelectedModule( false );
            }
            // initialize runs only the first time; later refreshes leave an initialized module as
            // it is.
            if ( ! ((Rel4ModuleSystemIndoor)module).isInitialized()) {
                ((Rel4ModuleSystemIndoor)module).initialize();
            }
        }
        
        ConfigurableXmlComponent xml = module.getXmlCursor();
        ConfigRoot root = cabinetController.getConfigRoot();
        
        if (root ==null) {
            return;
        }
        
        // Cleared on every refresh and set again only when the context rejects system modules just
        // below.
        module.setHollow( false );
        boolean mandatoryEntry = false;
        
        ModuleKey key = xml.getModuleKey();
        
        
        // Probes the context with a throwaway system-module node of index 1; a rejection marks the
        // module hollow, hides this sub-panel's selector and skips the rest.
        if (!hwSelectionContext.accepts( new ConfigNodeImpl(HardwareConstants.SYSTEM_MODULE_TYPE, "", 1)) ) {
            module.setHollow(true);
            modulePanel.getCabinetSelector().setVisible( false );
            return;
        }
        
        List list = null;
        if (node != null) {
            // isAdding is true only when the owning module's type matches and the panel level is
            // above 1.
            boolean isAdding = matchesType( getModule().getTypeName() ) && getLevel() > 1;
            list = hwSelectionContext.getItemsForNode(node, root, isAdding);
            
            // Matching node types record the panel level and the node's current index as
            // attributes before the items are shown.
            if (matchesType(node.getType())) {
                node.setAttribute( STRINGS[22], String.valueOf(level) );
                
                node.setAttribute( STRINGS[26], String.valueOf(node.getIndex()) );
                
                modulePanel.getCabinetSelector().setSegmentPosition( STRINGS[36] );
            }
            
            // No items for an existing node hides the selector, resizes it, refreshes the layout
            // for one module code, and returns before setAddingView is called.
            if (isEmptyList(list)) {
                modulePanel.getCabinetSelector().setVisible( false );
                
                if (key.getCode().equals( STRINGS[23] )) {
                    modulePanel.refreshLayout();
                }
                modulePanel.setSelectorSize();
                return;
            }
            
            if ( SelectionFlags.debugFlag ) {
                ModuleXmlCursor cursor = modulePanel.getModule().getXmlCursor();
                ModuleKey currentKey = cursor.getModuleKey();
                list = hwSelectionContext.getItemsForSlot( currentKey.getCode(), currentKey.getIndex(), currentKey.getPosition(), cursor.getSlotPosition(), root, level > 1 );
                mandatoryEntry = hwSelectionContext.isMandatory(currentKey.getCode(), currentKey.getIndex(), root, getCurrentIndex());
            }
        } else {
            // Without a config node, items come from the slot described by the module key and slot
            // position, and the context decides whether that slot must be filled.
            ModuleXmlCursor cursor = modulePanel.getModule().getXmlCursor();
            ModuleKey currentKey = cursor.getModuleKey();
            list = hwSelectionContext.getItemsForSlot( currentKey.getCode(), currentKey.getIndex(), currentKey.getPosition(), cursor.getSlotPosition(), root, level > 1 );
            mandatoryEntry = hwSelectionContext.isMandatory(currentKey.getCode(), currentKey.getIndex(), root, getCurrentIndex());
        }
        
        // A missing node shows the adding view on both sub-panels' selectors.
        setAddingView((node == null));
        
        // An empty list hides both the selector and this whole panel.
        if (isEmptyList(list)) {
            modulePanel.getCabinetSelector().setVisible(false);
            this.setVisible(false);  
            return;
        }
        
        String code = key.getCode();
        int moduleIndex = key.getIndex();
        
        // Code and index come from this sub-panel's module key, while the slot position comes from
        // the owner module's cursor.
        fillSelector( modulePanel.getCabinetSelector(), list, code, moduleIndex,
                getModule().getXmlCursor().getSlotPosition());
                
        modulePanel.getCabinetSelector().setMandatoryEntry( mandatoryEntry );
        // a mandatory entry uses the first item as its empty item
        if (mandatoryEntry) {
            // getItemAt(0) exists here because an empty list returned earlier.
            modulePanel.getCabinetSelector().setEmptyItem(modulePanel.getCabinetSelector().getItemAt(0));
        }
        
        // refresh layout
        if (STRINGS[32].equalsIgnoreCase( code )) {
            modulePanel.refreshLayout();
        }
        
        cabinetController.revalidate();
        cabinetController.repaint();
        // When the owner module has no hardware, the cabinet view is already repainted but the
        // selector's visibility is left as it was.
        if (this.ownerModule.getHwNode() ==null) {
            return;
        }
        modulePanel.getCabinetSelector().setVisible( true );
        
        this.revalidate();
        this.repaint();
    }
    
    
    /**
     * Makes a new config node of the unit configuration's type, named after the unit, with index 1
     * for a main copy and 2 otherwise; product code, display name and properties are taken from
     * the source, and the display name is also stored as an attribute. Children are not copied
     * here; setInitBySCF moves them separately.
     */
    private ConfigNode buildConfigFromModel(CabinetUnit unit, boolean isMain) {
        ConfigNodeImpl config = ((ConfigNodeImpl)unit.getConfiguration());
        ConfigNode newConfig = new ConfigNodeImpl(config.getType(), unit.getUnitName(),
                isMain ? 1 : 2);
        
        newConfig.setAttribute( STRINGS[41], "");
        newConfig.setAttribute( STRINGS[43], STRINGS[42]);
        
        newConfig.setProductCode(config.getProductCode());
        newConfig.setDisplayName(config.getDisplayName());
        newConfig.setProperties(config.getProperties());
        newConfig.setAttribute( STRINGS[44], config.getDisplayName());
        
        return newConfig;
    }
    
    @Override
    protected void fillSelector(ModuleSelectionComboBox selector, 
            List<SelectionItem> items, String code, int index, int position) {
        // The listener is removed during the refill so removeAllItems and addItem do not fire
        // actionPerformed; it is added back at the end.
        selector.removeActionListener( this);
        selector.removeAllItems();
        
        for (SelectionItem item : items) {
            // At slot position 2, items with a role are skipped unless the role label matches one
            // text, ignoring case; items without a role are always kept.
            if (    position == 2 && item.getRole() != null &&
                    ! ( STRINGS[3].equalsIgnoreCase(
                            item.getRole().getLabel())) && ! SelectionFlags.debugFlag) {
                // skip items not allowed at the secondary position
                continue;
            }
            
            String itemName = item.getName();
            
            // Missing values are filled in: a null type takes the slot code, a negative index
            // takes the slot index, and a null key becomes type plus name, so type A with name B
            // gives key AB.
            if (item.getType() == null) {
                item.setType(code);
            }
            
            if (item.getIndex() < 0) {
                item.setIndex(index);
            }

            if (item.getKey() == null) {
                item.setKey(item.getType() + itemName);
           }
            
            selector.addItem(item);
            if (SelectionFlags.debugFlag)                break;
        }
        
        // An index of -1 leaves the selector without a selected item when none was chosen while
        // filling.
        if ( ! selector.hasSelection()) {
            selector.setSelectedIndex(-1);
        }
        
        selector.addActionListener(this);
    }
    
    
    /**
     * Builds the secondary module from the cursor: unselected, with two client properties and a
     * preferred size scaled from the cursor size; it is laid out with a cloned cursor whose module
     * key index is set to 2.
     */
    private Module createIndoorModule(  HWSelectionCabinetController cabinetController, ModuleXmlCursor xmlCursor ){
        Rel4ModuleSystemIndoor indoorModule= (Rel4ModuleSystemIndoor)StringUtil.createModule(xmlCursor);
        indoorModule.setSlot( STRINGS[55] );

        indoorModule.setSelectedModule(false);
        indoorModule.putClientProperty( STRINGS[54], Boolean.TRUE);
        // hwSelectionContext must be an HWConfigurationModel, or this cast throws
        // ClassCastException.
        indoorModule.putClientProperty( STRINGS[53], ((HWConfigurationModel)hwSelectionContext).hasActiveUnits() );
        indoorModule.setPreferredSize(UiScale.scaleSize( xmlCursor.getSize()));
        
        ModuleXmlCursor subXmlCursor = (ModuleXmlCursor)xmlCursor.clone();
        subXmlCursor.getModuleKey().setIndex( 2 );
        
        indoorModule.setValues( cabinetController, subXmlCursor, null);
        indoorModule.initLayout();
        return indoorModule;
    }
    
    @Override
    protected void applyToSelector(SelectionItem selection, ConfigNode config, ModuleSelectionComboBox selector) {
        ConfigNode c =config;
        
        if ( selection.isClearItem() ) {
            // clear current selection
            cabinetController.getConfigRoot().removeNode(c); // clear reference
            
            // The selector sits two container levels below its HWSelectionPanel; the cast depends
            // on that hierarchy.
            HWSelectionPanel modulePanel = (HWSelectionPanel)selector.getParent().getParent() ;
            
            ConfigNode owner = modulePanel.getPanelHwModel().getConfigNode();
            if (c !=null) {
                c.setOwner(owner);
                
                onNodeDetached( c );
            }
            
            if (c!=null && FeatureFlags.isModuleGroup(c.getParent())  &&  FeatureFlags.isGroupComplete(c.getParent())) {
                selector.setModuleController(null);    // clear the module
                
                ((Rel4ModuleSystemIndoor) modulePanel.getModule()).releaseSlot(c.getIndex());
                FeatureFlags.removeFromGroup(c.getParent(), c);
            }
            
            if (!SelectionFlags.debugFlag) {
                cabinetController.refreshView();
                return ;
            }
        }
        
        if (c == null) {
            // A type that is only whitespace means there is nothing to add; a null type still goes
            // on to build a node.
            if (selection.getType() != null && selection.getType().trim().length() == 0) {
                return;
            }
            
            HWSelectionPanel modulePanel = (HWSelectionPanel)selector.getParent().getParent() ;
            ConfigNode newNode = new ConfigNodeImpl(selection.getType(), selection.getName(), selection.getIndex());
            
            selection.setConfig( newNode );
            newNode.setIndex(newNode.getIndex());
            
            // The node is prepared by the context before its index is written into two attributes,
            // alongside a fixed attribute pair.
            hwSelectionContext.prepareNode( newNode );
            newNode.setAttribute( STRINGS[14],  STRINGS[12] );
            newNode.setAttribute( STRINGS[16],  String.valueOf(newNode.getIndex()) );
            newNode.setAttribute( STRINGS[15],  String.valueOf(newNode.getIndex()) );
            
            // Child-module nodes are attached to the module's config and reported to the
            // controller; every new node is added to the config root.
            if (modulePanel.getModule().getConfig() != null && HardwareConstants.CHILD_MODULE_TYPE.equals( newNode.getType() )) {
                attachConfigToModule(modulePanel.getModule(), newNode);
                onNodeAttached(newNode);
            }
            
            cabinetController.getConfigRoot().addNode( newNode );
            if (!SelectionFlags.debugFlag) {
            	cabinetController.refreshView();
                return ;    
            }
        }
        
        // A complete module group is reset before the node is changed.
        if (FeatureFlags.isModuleGroup(c) && FeatureFlags.isGroupComplete(c)) {
            FeatureFlags.resetGroup(c);
        }
        
        if ( HwModelUtil.isSystemModule(c)  && DisplayModuleOptions.isChangeEnabled()) {
            // The same product code, ignoring case, means no change, so the view is just
            // refreshed.
            if ( selection.getProductCode().equalsIgnoreCase( c.getProductCode() ) ) {
                cabinetController.refreshView();
                return;
            }
            
            onItemChanged(selection, c);
            
            if (!SelectionFlags.debugFlag) {
                cabinetController.refreshView();
                return ;
            }
        } 
        
        selection.setConfig(c);
        
        String existName = c.getType();
        String attemptName = selection.getType();
        
        ConfigNode parent = c.getParent();
        
        // When the type changes, the node leaves its parent and the config root before being
        // retyped, then rejoins both with a marker attribute; parent must be non-null in that
        // case. An unchanged type is simply set again.
        if ( ! existName.equals(attemptName) ) {
            parent.removeChild(c);
            cabinetController.getConfigRoot().removeNode(c);
        }
        
        c.setType(attemptName);
        
        if ( ! existName.equals(attemptName) ) {
            c.setAttribute( STRINGS[13],  STRINGS[11] );
            
            parent.addChild(c);
            cabinetController.getConfigRoot().addNode(c);
        }
        
        cabinetController.refreshView();
    }
    
    /**
     * Adds config under the module's config and sets that config as its owner; nothing happens
     * when the module has no config.
     */
    protected void attachConfigToModule(Module module, ConfigNode config) {
        ConfigNode hw = module.getConfig();
        if (hw != null) {
            hw.addChild(config);
            if (config != null) {
                config.setOwner(hw);
            }
        }
    }
    
    @Override
    protected void onItemChanged(SelectionItem item, ConfigNode m) {
        // The item is bound and applied only when canAddConfig returns true.
        if (canAddConfig(item, m) ) {
            initSelectedItem(item, m);
        }
    }
    
    /**
     * Returns false when factory settings disable adding. Otherwise builds a prepared candidate
     * node; if isCabinetFull returns true, the result is true at once, and if not, a dialog is
     * shown and the result is true only when the button text for message key STRINGS[40] is
     * chosen.
     */
    protected boolean canAddConfig(SelectionItem item, ConfigNode m) {
        ConfigNode newConfig;
        String result;
        
        if (FactorySettings.isAddingDisabled())        return false;
            
        newConfig  =new ConfigNodeImpl(item.getModuleType(), item.getName(), item.getIndex());
        newConfig.setProductCode(item.getProductCode());
        newConfig.setDisplayName(item.getDisplayName());
        hwSelectionContext.prepareNode( newConfig );
            
        boolean recard = false;
        
        if (isCabinetFull( newConfig) ) {
            recard = true;
            if (!SelectionFlags.debugFlag) {        return recard;     }
        }
        
        result = buildAddDialog(item, m, newConfig);
        if (result.equals( ModuleSelectionComboBox.getMessage( STRINGS[40] )) ) {
            recard = true;
        }
        
        return recard;
    }
    
    
    /**
     * Shows a two-button option dialog whose text includes the item's display name, the joined
     * item names for the new config and the existing node's display name; the chosen button text
     * is returned for callers to compare with the messages.
     */
    public String buildAddDialog(SelectionItem item, ConfigNode m, ConfigNode newConfig) {
        String title = ModuleSelectionComboBox.getMessage( STRINGS[20] );
        
        String restore = ComponentText.format(ModuleSelectionComboBox.getMessage( STRINGS[19] ),
                item.getDisplayName(), joinItemNames( newConfig ), m.getDisplayName());
        String []buttonName = new String[] {ModuleSelectionComboBox.getMessage( STRINGS[21] ),
                ModuleSelectionComboBox.getMessage( STRINGS[18] )};
        
        String result =DialogUtil.showOptionDialog( "", title,  restore, buttonName, 0, null);
        return result;
    }
    
    /**
     * Joins the context's item names with a separator between entries and none after the last, so
     * A, B, C gives A, sep, B, sep, C; an empty array gives an empty string.
     */
    protected String joinItemNames(ConfigNode current) {
        String l = "";
        String[] names = hwSelectionContext.getItemNames( current );
        for (int i = 0; i < names .length; i++) {
            l += names[i];
            
            if (i!= names .length - 1) {
                l+= STRINGS[17];
            }
            if (SelectionFlags.debugFlag)                break;
        }
        
        return l;
    }
    
    
    /**
     * Returns true when the cabinet has no config root; otherwise returns canAdd from a new
     * CommissioningController built over that root, checked against the selection context.
     */
    protected boolean isCabinetFull(ConfigNode m) {
        if (cabinetController.getCabinet().getConfigRoot() == null) {
            return true;
        }
        
        CommissioningController ccontroler = new CommissioningController(cabinetController.getCabinet().getConfigRoot());
        return ccontroler.canAdd( m, hwSelectionContext );
    }
    
    
    private void releaseConfig(ConfigNode config) {
        cabinetController.applyConfig(config);
    }
    
    /**
     * Binds the item to the node, prepares it, writes the node's index into two attributes, then
     * applies it through the cabinet controller.
     */
    protected void initSelectedItem(SelectionItem item, ConfigNode m) {
        item.setConfig(m);
        hwSelectionContext.prepareNode(m);
        m.setAttribute( STRINGS[38], String.valueOf(m.getIndex()) );
        m.setAttribute( STRINGS[39], String.valueOf(m.getIndex()) );
        releaseConfig(m);
    }
    
    @Override
    public void onNodeAttached(ConfigNode newNode) {
        if (HardwareConstants.CHILD_MODULE_TYPE.equals( newNode.getType() )) {
            cabinetController.attachNode(newNode);
        }
    }
    
    @Override
    public void onNodeDetached(ConfigNode c) {
        if (HardwareConstants.CHILD_MODULE_TYPE.equals( c.getType() )) {
            cabinetController.detachNode(c);
        }
    }
    
    @Override
    protected void applySelection(SelectionItem item, ConfigNode parentModel ) {
        super.applySelection( item, parentModel );
        
        if (((CabinetUnit)ownerModule.getHwNode()) == null) {
            return;
        }
    }
    
    @Override
    public JToggleButton getToggleButton() {
        // This panel offers no toggle button, so callers get null.
        return null;
    }
    
    @Override
    public List<? extends ModuleNode> getChildren() {
        // Reported as a leaf in the module tree: no children and a child count of 0.
        return Collections.EMPTY_LIST;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public ModuleNode getParentModule() {
        // The parent module is looked up by the owner module's number.
        return cabinetController.getModuleNode(ownerModule.getNumber());
    }

    @Override
    public int getMode() {
        return 0;
    }
    
    /**
     * The panel's module must have a hardware node, or this throws NullPointerException.
     */
    private ConfigNode getConfigOfPanel(HWSelectionPanel hwSelectionPanel) {
        return (ConfigNode)hwSelectionPanel.getModule().getHwNode().getConfigObject();
    }
    
    /**
     * Sets the index in the module's XML key, which refreshModulePanel reads when looking up items
     * by slot.
     */
    private void setPanelModuleIndex(HWSelectionPanel hwSelectionPanel, int i) {
        hwSelectionPanel.getModule().getXmlCursor().getModuleKey().setIndex( i );
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        ModuleSelectionComboBox selector =(ModuleSelectionComboBox) event.getSource();
        SelectionItem selection = (SelectionItem)selector.getSelectedItem();
        
        if (selection.isSeparator()) {
            return;
        }
        
        cabinetController.setHWSelectionItem(selection);
        
        ConfigNode currentConfig = null;
        if (selector.getModuleController() != null) {
            HwNode modulePanel = (HwNode)selector.getModuleController().getHwModel();
            if ( modulePanel != null) {
                currentConfig = modulePanel.getConfigNode();
            }
        }
        String selectionClassName ="";
        // getClass().getName() never returns null, so the name always comes from the module
        // object, which must itself be non-null.
        if ((selection.getModuleObject()).getClass().getName() != null) {
            selectionClassName = (selection.getModuleObject()).getClass().getName();
        }
        if (!selectionClassName.equalsIgnoreCase(currentModule.getClass().getName()) &&
            !(currentModule instanceof ModuleRadio)) {
            // The cabinet check runs first; the BTS check and its dialog run only when the cabinet
            // limit is not exceeded. hasTooManyBtsItems resets hasCompatibleItem, so each dialog
            // sees the flag from its own scan, and any answer but the confirm button text aborts.
            boolean flag  =hasTooManyCabinetItems(selection);
        
            if (!flag && hasTooManyBtsItems(selection)
                    && !buildReplaceDialog(selection, currentConfig).equals(ModuleSelectionComboBox.getMessage(STRINGS[46]))) {
                return;
            }
            if (flag && !buildRemoveDialog(selection, currentConfig).equals(ModuleSelectionComboBox.getMessage(STRINGS[45]))) {
                return;
            }
            
            // After a class change both modules are unselected, the primary becomes selected, the
            // Rel4 view is switched off, the selection takes index 1 and currentConfig is dropped
            // so the choice is applied as a new node.
            rel4ViewRequested=true;
            ((Rel4ModuleSystemIndoor) primaryModulePanel.getModule()).setSelectedModule(false);
            ((Rel4ModuleSystemIndoor) secondaryModulePanel.getModule()).setSelectedModule(false);
        
            selectedModulePanel = primaryModulePanel; // default to the primary panel
            cabinetController.setRel4View(false);
            selection .setIndex( 1 );
            currentConfig = null;
            
        }else
            selectedModulePanel = (HWSelectionPanel) selector.getParent().getParent();
    
        // Example: previous panel primary, choice made in the secondary: the secondary config
        // becomes 1, the primary config 2, and the module keys follow with secondary 1 and primary
        // 2.
        if (selectedModulePanel != previousSelectedPanel) {
            //update rel-4 selected panel & config item
            rel4ViewRequested=true;
            previousSelectedPanel = selectedModulePanel;
            getConfigOfPanel(selectedModulePanel).setIndex( 1 );
        
            if (selectedModulePanel == primaryModulePanel) {    // make all others as secondary
                getConfigOfPanel(secondaryModulePanel).setIndex( 2 );
                setPanelModuleIndex(secondaryModulePanel, 2);
                setPanelModuleIndex(primaryModulePanel, 1);
                if (SelectionFlags.debugFlag) {
                    getConfigOfPanel(primaryModulePanel).setIndex( 2 );
                    setPanelModuleIndex(primaryModulePanel, 2);
                    setPanelModuleIndex(secondaryModulePanel, 1);
                }
            } else {
                getConfigOfPanel(primaryModulePanel).setIndex( 2 );
                setPanelModuleIndex(primaryModulePanel, 2);
                setPanelModuleIndex(secondaryModulePanel, 1);
            }
        
        }
        
        // check condition before selection
        if (!canSelect( currentConfig, selection)) {
            return;
        } 
        // Only the two main selectors apply a selection; other selectors just update enabled
        // states.
        if (selector == primaryModulePanel.getMainSelector() ||
                selector == secondaryModulePanel.getMainSelector()) {
        
            enableConcurrentMode();
        
            currentModule = selectedModulePanel .getModule();
            
            applySelection(selection, currentConfig);
        }
        updateEnabledStates(selection);
    } 
    
    /**
     * Counts system-module nodes in the cabinet config root and returns true when the count
     * exceeds the catalog limit for the item's product code, e.g. 3 modules against a limit of 2.
     * It also sets hasCompatibleItem when a radio module has a non-zero group mode; with no config
     * root it returns false.
     */
    private boolean  hasTooManyCabinetItems(SelectionItem selection) {
    	List<ConfigNode> nodes;
        
        hasCompatibleItem = false;
        if (cabinetController.getCabinet().getConfigRoot() == null) {
            return false;
        }
        
        nodes = cabinetController.getCabinet().getConfigRoot().getNodes();
        int mims = 0;
        
        for (ConfigNode no : nodes) {
        	if (    HwModelUtil.isSystemModule( no )) {
        		mims += 1;
        	}
            if (    HwModelUtil.isRadioModule( no ) &&
                    FeatureFlags.getGroupMode( no ) != 0) {
                hasCompatibleItem = true;
            }
            if ( SelectionFlags.debugFlag ) {    break;    }
        }
        
        // Integer.parseInt throws NumberFormatException if the catalog value is not a whole
        // number.
        boolean tooManyItems = mims > Integer.parseInt(CommissioningRegistry.getInstance().getCatalog(selection.getProductCode()).getValue(STRINGS[10]));
        return tooManyItems;
    }
    
    /**
     * Sets the counter to 3 when any system module has index 3, else leaves it 0, and compares it
     * with a second catalog limit; a limit of 2 gives true only when an index-3 module exists.
     * hasCompatibleItem is set when a radio module has group mode exactly 3.
     */
    private boolean hasTooManyBtsItems(SelectionItem selection){
    	List<ConfigNode> nodes3;
        
        hasCompatibleItem = false;
        if (cabinetController.getCabinet().getConfigRoot() == null) {
            return false;
        }
        
        nodes3 = cabinetController.getCabinet().getConfigRoot().getNodes();
        int mims3 = 0;
        
        for (ConfigNode no3 : nodes3) {
            if (    HwModelUtil.isSystemModule( no3 ) &&
                    no3.getIndex() == 3 ) {
                mims3 = 3;     
            }
            if (    HwModelUtil.isRadioModule( no3 ) &&
                    FeatureFlags.getGroupMode( no3 ) == 3) {
                hasCompatibleItem = true;
            }
            if ( SelectionFlags.debugFlag ) {    break;    }
        }
        
        boolean tooManyItems3 = mims3 > Integer.parseInt(CommissioningRegistry.getInstance().getCatalog(selection.getProductCode()).getValue(STRINGS[37]));
        return tooManyItems3;
    }
    
    /**
     * When hasCompatibleItem is true, an extra text plus a space is put into the title and
     * message, otherwise nothing; the message also carries the item's display name, a catalog
     * maximum and the existing node's display name. Returns the chosen button text.
     */
    public String buildRemoveDialog(SelectionItem item, ConfigNode m) {
        String text = ModuleSelectionComboBox.getMessage(STRINGS[56]);
        String title = hasCompatibleItem ? text + " " : "";
        
        String modules = ComponentText.format(
                ModuleSelectionComboBox.getMessage(STRINGS[61]), title);
        
        String maxModule=CommissioningRegistry.getInstance().getCatalog(item.getProductCode()).getValue(STRINGS[58]);
        String restore2 = ComponentText.format(ModuleSelectionComboBox.getMessage(STRINGS[60]),
                item.getDisplayName(), maxModule , title, m.getDisplayName());
        String[] buttonName = new String[] { ModuleSelectionComboBox.getMessage(STRINGS[59]),
                ModuleSelectionComboBox.getMessage(STRINGS[57]) };
        
        
        String result = DialogUtil.showOptionDialog( "", modules, restore2, buttonName, 0, null);
        return result;
    }
    
    /**
     * Built like buildRemoveDialog, but the maximum shown is read from an attribute of the
     * existing node instead of the catalog.
     */
    public String buildReplaceDialog(SelectionItem item, ConfigNode m) {
        String text = ModuleSelectionComboBox.getMessage(STRINGS[47]);
        String title = hasCompatibleItem ? text + " " : "";
        
        String modules = ComponentText.format(
        		ModuleSelectionComboBox.getMessage(STRINGS[52]), title);
        
        String maxValue = m.getAttribute( STRINGS[49]); 
        String restore = ComponentText.format(ModuleSelectionComboBox.getMessage(STRINGS[48]),
            item.getDisplayName(), maxValue , title, m.getDisplayName());
        
        String[] buttonName = new String[] { ModuleSelectionComboBox.getMessage(STRINGS[50]),
                ModuleSelectionComboBox.getMessage(STRINGS[51]) };
        
        String result = DialogUtil.showOptionDialog( "", modules, restore, buttonName, 0, null);
        return result;
    }
}
