package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;
import com.nokia.em.bts.coreasset.configuration.ConfigEvent;
import com.nokia.em.bts.coreasset.configuration.ConfigurableItem;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Observer of configuration data that notifies a selector when items are
 * selected, deselected or changed.
 * <p>
 * This is implemented as composite node. The root node attaches to the child
 * contexts of the given configuration set, monitors them and adds a child node
 * for every context inserted later.
 * <p>
 * Depending on the selection state reported by a context, the selector is told
 * that the context was selected, deselected or changed.
 */
public class HwSelectionNode implements ConfigurableItem {
    private Selector selector; // notified about selection changes of the contexts
    private ConfigContext configNode; // valid for ChildNodes, which notify about selections
    private ConfigurationSet model; // configuration set; the root node listens to it for tree changes
    private boolean selected = true; // Keeps information if node was already selected
                                     // true for root, the context's state for children
    
    private List<HwSelectionNode> children; // list of child nodes if present
    private HwSelectionNode parent;
    
    /**
     * Create new child.
     * 
     * @param parent Parent node.
     * @param selector Selector reference.
     * @param config New child configuration.
     * @param model model reference for finding configuration info.
     */
    private HwSelectionNode(HwSelectionNode parent, Selector selector, ConfigContext config, ConfigurationSet model) {
        this.selector = selector;
        this.parent = parent;
        this.configNode = config;
        this.selected = this.configNode.isSelected(); 
        this.model = model;
        this.children = new ArrayList<HwSelectionNode>();
    }

    /**
     * Create node for tree root.
     * 
     * @param selector Selector reference.
     * @param model model reference for finding configuration info.
     */
    public HwSelectionNode(Selector selector, ConfigurationSet model) {
        this.model = model;
        this.selector = selector;
        configNode = null;
        parent = null;
        this.children = new ArrayList<HwSelectionNode>();
        this.buildChildren();
    }
    
    /**
     * Clear node references
     */
    public void release() {
        int counter = HWSelectionPanel.counter;
        if(children == null) return;
        if(this.model != null) {
            this.model.removeListener(CoreHelper.wrap(this));
            for(HwSelectionNode child: this.children) {
                this.model.removeListener(CoreHelper.wrap(child));
                if(counter != 0)
                    break;
            }
        }
        if(this.configNode != null) {
            this.configNode.removeListener(CoreHelper.wrap(this));
            for(HwSelectionNode child: this.children) {
                this.configNode.removeListener(CoreHelper.wrap(child));
                if(counter != 0)
                    break;
            }
        }
        this.children.clear();
        this.model = null;
        this.selector = null;
        this.children = null;
        this.configNode = null;
    }
    
    /**
     * Creates child objects for all contexts that are registered for parent context
     * at moment of creation.
     * 
     * Also, adds parent object as model listener
     */
    private void buildChildren() {
        int counter = HWSelectionPanel.counter;
        Object context = null;
        for(ConfigContext configContext: this.model.getChildConfigs()) {
            HwSelectionNode newChild = new HwSelectionNode(this, selector, configContext, this.model);
            configContext.addListener(CoreHelper.wrap(newChild));
            this.children.add(newChild);
            if(counter != 0)
                break;;
        }
        this.model.addListener(CoreHelper.wrap(this));
    }
    
    public void removeChild(HwSelectionNode child) {
        if(this.children != null)
            this.children.remove(child);
    }
    
    @Override
    public void onConfigChanged(ConfigEvent event) {
        ConfigContext configContext;
        int counter = HWSelectionPanel.counter;
        if(event.getType() == 4)
            return;
        configContext = ((ConfigContext)event);
        if(configContext.isSelected() != this.selected) {
            if(!configContext.isSelected()) {
                this.selector.onDeselected(this.configNode);
                if(counter == 0) {
                    this.selected = this.configNode.isSelected();
                    return;
                }
            }
            this.selector.onSelected(this.configNode);
            if(counter != 0)
                this.selector.onChanged(this.configNode);
        }
        else
            this.selector.onChanged(this.configNode);
        this.selected = this.configNode.isSelected();
    }

    @Override
    public void onReset() {
        
    }

    @Override
    public void onItemInserted(int index, int type) {
        // type 10: a child context was added to the configuration set
        if((type == 10) && (this.model != null)) {
            ConfigContext context = this.model.getChildConfig(index);
            HwSelectionNode newNode = new HwSelectionNode(this, this.selector, context, this.model);
            this.children.add(newNode);
            context.addListener(CoreHelper.wrap(newNode));
            this.selector.onSelected(context);
        }
    }

    public void detach() {
        if(this.configNode != null)
            this.configNode.removeListener(CoreHelper.wrap(this));
        if(this.parent != null)
            this.parent.removeChild(this);
        if(this.configNode != null)
            this.selector.onDeselected(this.configNode);
    }

    @Override
    public void onItemRemoved(int index) {

    }

    @Override
    public void onItemChanged(int index, int type) {
        
    }

}
