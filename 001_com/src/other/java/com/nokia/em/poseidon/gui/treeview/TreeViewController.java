package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.gui.common.events.ActivationEvent;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

 public class TreeViewController extends BaseController implements EventProcessor  {

  private TreeModel model;

  private String title;
  private ExportFormat saveHandler;
  private ExportWriter printHandler;
  private String helpTopic;
  private Vector<TreeViewListener> listeners=new Vector<TreeViewListener>();
  private String identifier= null; // tree view identifier
private TreeExporter helper;
private Dimension viewSize;
private static final String TRACE_MESSAGE = decode("");


/**
 * Creates an new TreeViewController using the given TreeModel and
 * registers it with PoseidonRuntime
 * @param model TreeModel
 * @param treeViewID identifier of the tree view
 */
public TreeViewController(TreeModel model, String treeViewID)
{
	this.model = model;
	this.identifier=treeViewID;
	
	//set default helper
	this.helper=new FileTreeExporter();

	initNodes(model.getNodes());
	PoseidonRuntime.getInstance().registerObject(this);
}


/**
 * Restores a string stored in encoded form.
 */
private static String decode(String encoded)
{
	char[] chars = encoded.toCharArray();
	for (int i = 0; i < chars.length; i++)
	{
		int key;
		switch (i % 5)
		{
			case 0:
				key = 1;
				break;
			case 1:
				key = 101;
				break;
			case 2:
				key = 57;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 11;
				break;
		}
		chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
}


/**
 * Destroys the model and view
 */
@Override
public void destroy()
{
	PoseidonRuntime.getInstance().unregisterObject(this);

	model.destroy();
	while (listeners.size()>0)
	{
		listeners.remove(0).treeViewDestroyed();
	}
	this.model = null;
	this.saveHandler = null;
	this.printHandler = null;
	listeners.clear();
	this.listeners = null;
	this.helper=null;
	super.destroy();
}


@Override
public TreeModel getModel()
{
	return this.model;
}

/**
 * sets the handler used when saving
 * @param saveHandler ExportFormat
 */
public void setSaveHandler(ExportFormat saveHandler)
{
	this.saveHandler=saveHandler;
}


/**
 * sets the handler used when printing
 * @param printHandler ExportWriter
 */
public void setPrintHandler(ExportWriter printHandler)
{
	this.printHandler=printHandler;
}

/**
 * Sets the help topic to be invoked
 * @param helpTopic the topic of the help to be shown in the help
 */
public void setHelpTopic(String helpTopic)
{
	this.helpTopic=helpTopic;
}


/**
 * shows or hides the save icon
 * @param visible boolean
 */
public void setSaveVisible2(boolean visible)
{
	((TreeView)getView()).setSaveVisible(visible);
}


/**
 * shows or hides the print icon
 * @param visible boolean
 */
public void setPrintVisible2(boolean visible)
{
	((TreeView)getView()).setPrintVisible(visible);
}



/**
 * shows or hides the help icon
 * @param visible boolean
 */
public void setHelpVisible2(boolean visible)
{
	((TreeView)getView()).setHelpVisible(visible);
}


/**
 * sets the save icon enabled or disabled
 * 
 * @param enable
 */
public void setSaveEnabled(boolean enable) {
	((TreeView)getView()).setSaveEnable(enable);
}



/**
 * sets the print icon enabled or disabled
 * 
 * @param enable
 */
public void setPrintEnabled(boolean enable) {
	((TreeView)getView()).setPrintEnable(enable);
}



/**
 * sets the help icon enabled or disabled
 * 
 * @param enable
 */
public void setHelpEnabled(boolean enable){
	((TreeView)getView()).setHelpEnable(enable);
}

/**
 * sets the search field enabled or disabled
 * 
 * @param enabled
 */
public void setSearchFieldEnabled(boolean enabled){
	((TreeView)getView()).setSearchFieldEnable(enabled);
}

/**
 * shows or hides the search field
 * 
 * @param enabled
 */
public void setSearchFieldVisible2(boolean enabled){
	((TreeView)getView()).setSearchFieldVisible(enabled);
}

/**
 * title that appears over the window
 * @param title String
 */
public void setTitle2(String title) {
	try
        {
            this.title = title;
            if (getView() != null) {
                ((TreeView)getView()).setTitle(title);
            }
    }
    catch (UnsupportedOperationException uoe)
    {
        throw (uoe);
    }
}


public void setExpandAllEnabled2(boolean enabled) {
	((TreeView)getView()).setExpandAllEnabled(enabled);
}

public void setCollapseAllEnabled2(boolean enabled) {
	((TreeView)getView()).setCollapseAllEnabled(enabled);
}

public void setTreeViewTreeEnabled2(boolean enabled) {
	((TreeView)getView()).setTreeViewTreeEnabled(enabled);
}





/**
 * adds the given action to the view
 * @param action Action
 */
public void addAction(Action action){
	((TreeView)getView()).addAction(action);
}


/**
 * adds a button to the view given from outside, not implementing
 * the Action interface
 * @param button IconButton
 */
public void addButton(com.nokia.widgets.buttons.IconButton button){
	((TreeView)getView()).addButton(button);

}



/**
 * adds a button to the view given from outside, not implementing
 * the Action interface; the index is not used
 * @param button IconButton
 */
public void addButtonAt(com.nokia.widgets.buttons.IconButton button, int index){
	((TreeView)getView()).addButton(button);

}



/**
 * set context specific tool tip
 * @param contextSpecificTooltipData String
 */
public void setContextTooltipData(String contextSpecificTooltipData){
	((TreeView)getView()).setContextSpecificTooltipData(contextSpecificTooltipData);
}





public void setNodes(TreeNode2[] nodes)
{
	((TreeView)getView()).setNodes(nodes);
}



public void appendNodes(TreeNode2[] nodes)
{
	((TreeView)getView()).appendNodes(nodes);
}


/**
 * adds the given listener to the list of listeners
 * @param listener TreeViewListener
 */
public void addListener(TreeViewListener listener)
{
	this.listeners.add(listener);
}


/**
 * removes the given listener from the list of listeners
 * @param listener TreeViewListener
 */
public void removeListener(TreeViewListener listener)
{
	this.listeners.remove(listener);
}





/**
 * defines the view size. It is relevant if the Controller imaginates a Dialog.
 * @param size
 */
public void setViewSize(Dimension size) {
    try
    {
        if (this.view instanceof TreeViewDialog)
        {
            ((TreeViewDialog)this.view).setPreferredSize(size);
            ((TreeViewDialog)this.view).setMinimumSize(size);
        }
    }
    catch (UnsupportedOperationException uoe)
    {
        throw (uoe);
    }
	this.viewSize = size;
}


/**
 * gets the view size.
 * @return the view size
 */
public Dimension getViewSize() {
	return this.viewSize;
}




/**
 * Sets the export helper
 * @param helper
 */
public void setHelper(TreeExporter helper) {
	this.helper=helper;
}


/**
 * gets the export helper instance
 * @return the helper
 */
public TreeExporter getHelper() {
	return this.helper;
}



/**
 * passes the given component and node to the helper together with the save handler
 * @param component
 */
void printComponent(Component component, TreeNode2 node)
{
	helper.exportComponent(saveHandler, component, node,  title, identifier);

}



/**
 * prints the tree structure beneath the given node
 * @param node
 */
void printNode(TreeNode2 node)
{
	helper.printTree(printHandler,node, title);
}



void showHelp5()
{
    // show some help text...
    PoseidonRuntime.getInstance().getService(PHelp.class).showHelp((Window)getView(), helpTopic);
}



/**
 * Sets a new FileTreeExporter on every TreeItem that has no listener
 * @param nodes
 */
private void initNodes(TreeNode2[] nodes)
{
	for (int i=0; i<nodes.length; i++)
	{
		if (nodes[i] instanceof TreeItem)
		{
		    
			TreeItem item = (TreeItem) nodes[i];
			
			try
            {
                if (item.getListener()==null)
                    item.setListener(new FileTreeExporter());
            }
            catch (UnsupportedOperationException uoe)
            {
                throw (uoe);
            }
			try
            {
                if (item.getChildren()!=null)
                    initNodes(item.getChildren());
            }
            catch (UnsupportedOperationException uoe)
			{
                Logger.getLogger(getClass()).trace(TRACE_MESSAGE);
			}
		}
	}
}




/**
 * Destroys this controller later when an ActivationEvent arrives while the view is a dialog.
 * @param event
 */
@Override
public void processEvent(EventObject event)
{
	if (!(event instanceof ActivationEvent))
		return;

	try
        {
		if (this.getView() instanceof TreeViewDialog) {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    destroy();
                }
            });
        }
	}
	catch (UnsupportedOperationException uoe)
	{
		throw (uoe);
	}
}

}
