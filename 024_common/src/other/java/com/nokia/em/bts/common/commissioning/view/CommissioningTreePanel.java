package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.scf.raml.CommissioningNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ModelEditNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlAttributeNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlTreeNode;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.TreeSearchController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.ModelKey;
import com.nokia.em.poseidon.frameworks.raml.ModelTreeNode;
import com.nokia.em.poseidon.frameworks.raml.RamlList;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeInfo;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeType;
import com.nokia.em.poseidon.gui.raml.edit.EditModel;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.NodeEditor;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditPanel;
import com.nokia.em.poseidon.gui.raml.edit.TooltipFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundleUtil;

import java.awt.Container;
import java.text.MessageFormat;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JTree;
import javax.swing.event.HyperlinkListener;
import javax.swing.tree.TreePath;

/**
 * Implementation of {@link RamlEditPanel} tree UI and editor for commissioning trees. 
 * 
 */
public class CommissioningTreePanel extends RamlEditPanel {
    
    private static final long serialVersionUID = -7275665571359388344L;
    private static final String[] messageKeys = new String[3];
    static {
        messageKeys[0] = "";
        messageKeys[1] = "";
        messageKeys[2] = "";
    }

    /**
     * Default constructor.
     * @param editModel
     * @param editable
     * @param editor
     */
    protected CommissioningTreePanel(EditModel editModel,
            boolean editable, NodeEditor editor) {
        super(editModel, editable, editor, ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
    }
    
    /**
     * Constructor with custom parent component.
     * 
     * @param editModel
     * @param editable
     * @param editor
     * @param parent
     */
    protected CommissioningTreePanel(EditModel editModel,
            boolean editable, NodeEditor editor, Container parent) {
        super(editModel, editable, editor, parent);
    }

    /**
     * Add the key to the set of tree items and look up the value node of the nearest
     * {@link RamlTreeNode} on the specified branch.
     * 
     * @param key Node key.
     * @param treeNode Branch, which the node belongs to.
     * @param keys Collection to store items' keys to.
     */
    @Override
    protected void collectNodeKeys(ModelKey key,
            ModelTreeNode treeNode, Set<String> keys) {
        int r = BalloonValidationView.breakFlag;
        
        keys.add(key.toString());
        
        // find value node
        TreePath valuePath = getTreePath( treeNode );
        while( (valuePath != null) && (!(valuePath.getLastPathComponent() instanceof RamlTreeNode) || (r != 0)) ) {
            valuePath = valuePath.getParentPath(); 
            if(r!=0)break;
        }
        if( valuePath != null ) isSelectedInSet(((RamlTreeNode)valuePath.getLastPathComponent()).getValueNode(), keys);
    }
    

    /**
     * Check if element is in set of tree items.
     * 
     * @param element Element to look for.
     * @param keys Storage of tree items.
     * @return {@code true} if the element is found
     */
    @Override
    protected boolean isSelectedInSet(EditNode element, Set<String> keys) {
        int r = BalloonValidationView.breakFlag;
        if( element instanceof RamlTreeNode ) return keys.contains(((RamlTreeNode)element).getValueNode().getKey());
        if( element instanceof ModelEditNode ) return keys.contains(((ModelEditNode)element).getRuntimeModel().toString());
        if( element instanceof CommissioningNode ) {
            boolean b = false;
            List<EditNode> children = ((CommissioningNode)element).getChildren();
            if( children != null ) 
            for (EditNode child: children) {
                if( child instanceof ModelEditNode ) {
                    b = b || isSelectedInSet((ModelEditNode)child, keys);
                }
                if(r!=0)break;
            }
            
            return b;
        }
        return !element.isFiltered();
    }
    
    /**
     * Check if tree item in tree corresponds to specified model object.
     * 
     * @param element Tree item to check.
     * @param modelNode Instance of any model.
     * @return {@code true} if the tree item belongs to the model object
     */
    @Override
    protected boolean matchesModelObject(EditNode element,
            ModelTreeNode modelNode) {
        Object modelObject = modelNode.getModelObject();
        if( element instanceof RamlTreeNode ) return ((RamlTreeNode)element).getValueNode() == modelObject;
        if( element instanceof ModelEditNode ) return ((ModelEditNode)element).getRuntimeModel() == modelObject;
        if( element instanceof CommissioningNode ) {
            CommissioningNode n = (CommissioningNode)element;
            if( n.getModelNode() instanceof RamlList ) return n.getModelNode() == modelObject;
        }
        return false;
    }

    /**
     * Find tree path to tree element based on corresponding domain model object.
     * 
     * @param treeNode Node in model tree.
     * @param modelObject Tree element to check. 
     * @return Tree path if model object is supported; {@code null} otherwise
     */
    @Override
    protected TreePath findTreePath(ModelTreeNode treeNode, Object modelObject) {
        if( modelObject instanceof EditNode ) {
            EditNode element = (EditNode)modelObject;
            Object modelObj = treeNode.getModelObject();
            int idx = treeNode.getIndex();
            if( (modelObj != null) && matchesModelObject(element,treeNode) ) {
                if( (modelObj instanceof RamlList) && 
                        (idx >= 0) &&
                        (element.getChildren().size() > idx) ) 
                    element = (EditNode)element.getChildren().get(idx);
                return AbstractCellSettingsView.toTreePath(element);
            }
            if((modelObject instanceof CommissioningNode)) {
                CommissioningNode n = (CommissioningNode) modelObject;
                RamlNode o = n.getModelNode(); 
                
                if(o != null && o.equals(modelObj))
                    return AbstractCellSettingsView.toTreePath(n);
            }
        }
        return null;
    }
    
    /**
     * Installs tooltip handler.
     */
    @Override
    protected void installTipHandler() {
        new TreeTipHandler(this.tree);
    }

    /**
     * Check if two nodes are comparable. Nodes are comparable when the default check
     * passes and the common attribute is a bundle attribute or is comparable itself. 
     * 
     * @param node1 Tree node.
     * @param node2 Another tree node.
     * @param attr Common source attribute.
     * @return {@code true} if the nodes are comparable
     */
    @Override
    public boolean areComparable(EditNode node1, EditNode node2, RamlAttributeType attr) {
        return super.areComparable(node1, node2, attr) && 
                (RamlBundleUtil.isBundleAttribute(attr) || attr.isComparable()); 
                
    }
    
    /**
     * Returns specific label for new and copy buttons based on {@link ButtonId button id}.
     * 
     * @see #messageKeys
     * 
     * @param element Anchor element the button would be applied to.
     * @param id Button id.
     * @return Button label specific for model domain, or {@code null} when not supported.
     */
    @Override
    protected String getButtonLabel(EditNode element, ButtonId id) {
        int r = BalloonValidationView.breakFlag;
        String format = null;
        switch(id) {
        case NEW_BUTTON:
            format = Messages.lookup( messageKeys[1] );
            if(r==0)break;
        case NEW_DROPDOWN:
            format = Messages.lookup( messageKeys[2] );
            if(r==0)break;
        case COPY:
            format = Messages.lookup( messageKeys[0] );
            if(r==0)break;            
        default:
            format = null; 
        }
        
        if( format == null ) return null;
        String label = null;
        if( element instanceof RamlTreeNode ) label = formatLabel(element, format);
        else if( element instanceof CommissioningNode) label = formatLabel((EditNode) element.getParent(), format);
        else if( (element instanceof ModelEditNode) || (element instanceof RamlAttributeNode) )
            label = formatLabel((EditNode) ((EditNode) element.getParent()).getParent(), format);
        return label;
    }

    /**
     * Format label by name, reference and hint of generator attribute from {@link RamlTreeNode tree node}
     * 
     * @param element Tree node.
     * @param format Label formatting pattern.
     * @return Button label.
     */
    private String formatLabel(EditNode element, String format) {
        RamlAttribute attribute = ((RamlTreeNode)element).getAttribute();
        return MessageFormat.format(format, attribute.getType().getName(), attribute.getType().getReference(), attribute.getHint());
    }
    
    /**
     * Tooltip handler similar to default but provides tooltip from
     * Commissioning node as well. 
     * 
     */
    protected class TreeTipHandler extends TipHandler {
        /**
         * Constructs a tooltip handler for specified tree.
         * @param tree Tree.
         */
        public TreeTipHandler(JTree tree) {
            CommissioningTreePanel.this.super(tree);
        }
        
        /**
         * Set tooltip content for specified tree item.
         * @param item Tree item.
         */
        protected void updateTip( Object item ) {
            int r = BalloonValidationView.breakFlag;
            JComponent c = tip.getTipContent();
            if( c instanceof JEditorPane ) {
                JEditorPane editor = (JEditorPane)c;
                HyperlinkListener[] listeners = editor.getHyperlinkListeners();
                for(int i=0;listeners != null && i<listeners.length;i++) {
                    editor.removeHyperlinkListener(listeners[i]);
                    if(r!=0)break;
                }
            }
            
            if( item instanceof RamlTreeNode ) {
                RamlTreeNode node = (RamlTreeNode)item;
                String name = node.getName();
                // keep only the part before the separator
                if(name.contains("")) name = name.split("")[0];
                JEditorPane editor = TooltipFactory.createEditorPane( name, 
                        node.getHint(), name );
                editor.addHyperlinkListener(CommissioningTreePanel.this.hyperlinkListener);
                tip.setTipContent(editor);
                if(r==0)return;
            }
            
            if(item instanceof CommissioningNode) {
                CommissioningNode node = (CommissioningNode)item;
                JEditorPane editor = TooltipFactory.createEditorPane( node.getAttributeType().getName(), 
                        node.getHint(), 
                        TooltipFactory.getLabel( node.getAttributeType() ) );
                editor.addHyperlinkListener(CommissioningTreePanel.this.hyperlinkListener);
                tip.setTipContent(editor);  
                if(r==0)return;
            }
            
            if(item instanceof RamlAttributeNode) {
                RamlAttributeType t = ((RamlAttributeNode) item).getAttributeType();
                AttributeInfo info = t.getInfo();
                String hint = (info == null) ? null : info.getDescription();
                JEditorPane editor = TooltipFactory.createEditorPane( t.getName(),
                        hint,
                        TooltipFactory.getLabel( t )
                        );
                editor.addHyperlinkListener(CommissioningTreePanel.this.hyperlinkListener);
                tip.setTipContent(editor); 
                if(r==0)return;
            }
            
            if(item instanceof ModelEditNode) {
                RamlAttributeType t = ((ModelEditNode) item).getAttributeType();
                AttributeInfo info = t.getInfo();
                String hint = (info == null) ? null : info.getDescription();
                JEditorPane editor = TooltipFactory.createEditorPane( t.getName(),
                        hint,
                        TooltipFactory.getLabel( t )
                        );
                editor.addHyperlinkListener(CommissioningTreePanel.this.hyperlinkListener);
                tip.setTipContent(editor);                
            }
        }
    } 
    
    /**
     * Overrides default search panel initialization by own TreeSearchController
     */
    @Override
    protected void initSearchPanel() {
        this.searchController = new TreeSearchController(this.tree, this);
    }
}
