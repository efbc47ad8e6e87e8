package com.nokia.em.bts.common.pm;

import com.jalsalor.widgets.tree.PDefaultTreeCellRenderer;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/***
 * This cellrenderer class cuts the length of cellname of pmtree if requires
 */
public class PMCounterTreeCellRenderer extends PDefaultTreeCellRenderer
{
	private static final long serialVersionUID = 1L;

	/**
	 * Pixels subtracted per tree level; with a path count of 3 that is 60 pixels of indent.
	 */
	private static int TREE_INTERVAL = 20;
	
	/**
	 * Scroll pane width in the panel.
	 */
	private int myScrollWidth;
	/**
	 * @param argLength  Scroll pane width in the panel.
	 */
	public PMCounterTreeCellRenderer(int argLength)
	{
		myScrollWidth = argLength;
	}
	
	
	/**
	 * This cellrenderer includes following logic:
	 * 1. Size of LabelWidth (in pixels) for the pm tree is found. 
	 * 2. Text length of each node is then calculated and compared to LabelWidth
	 * 3. If text written in nodes are more than default then slicing is performed 
	 * @param argTree received Tree 
	 * @param argValue received Value of cell
	 * @param argSelected received Selected status of cell
	 * @param argExpanded received Expanded status of cell
	 * @param argLeaf received Flag to decide leaf of cell
	 * @param argRow received Row index
	 * @param argHasFocus received Focus status of cell
	 * @return label component of cell 
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree argTree, Object argValue, 
			  boolean argSelected, boolean argExpanded,boolean argLeaf, int argRow, boolean argHasFocus)
	{
	   
		JLabel label = (JLabel)super.getTreeCellRendererComponent( argTree, argValue, argSelected, argExpanded, argLeaf, 
				argRow, argHasFocus);
		label.setIcon(null);
		
		
		/** Tree Cell Size  Calculation:
		Get the string size of each treecells and each treecell's level and 
		calculate the total cell size using LabelWidth*/
		
		String graphicalNodeString = this.getText();
		
		
		//1.Vertical scroll bar width : 
		 int scrollbarwidth= 0 ;
		 
		// Only when the tree sits in a viewport inside a JScrollPane is the vertical scroll bar
		// width subtracted. Any other parent makes the offset 0, and a missing grandparent throws
		// a NullPointerException.
		if (argTree.getParent().getParent() instanceof JScrollPane)
		{
		     
			JScrollPane scrollPane = (JScrollPane) argTree.getParent().getParent();
		    Dimension scrollPaneSize = scrollPane.getVerticalScrollBar().getSize();     
		     
		    scrollbarwidth =  (int) scrollPaneSize.getWidth();
		}
		
		//2.TreeCell's String Size
		int stringNodeWidth =  getStringWidth(getFont(), getText());
		
		
		//3. Available label width for the cell:

		int labelWidth = getLabelWidth(argTree.getPathForRow(argRow), scrollbarwidth);
		
		//4.Get the cells string and complete to the "..." if the string size bigger then the "LabelWidt"
		
		if (labelWidth < stringNodeWidth) {	    	  
			// Removes one character at a time and measures again until the text fits or is empty,
			// then appends "...". The ellipsis itself is not measured, so the result can still
			// exceed the width by that much.
			while (labelWidth < stringNodeWidth && graphicalNodeString.length() > 0) {
				graphicalNodeString = graphicalNodeString.substring(0,graphicalNodeString.length() - 1);
				stringNodeWidth = getStringWidth(getFont(), graphicalNodeString);
			}
			label.setText(graphicalNodeString.concat("..."));
		}
		
		return label;
		
		
	}
	 /**
	  * Example: a scroll width of 300, path count 3 and a 15 pixel scroll bar give 300 - (60 + 15)
	  * = 225. Deep nodes can come out negative, which trims the text down to only "...".
	  */
	 private int getLabelWidth(TreePath argTreePath, int argScrollbarwidth)
	 {
		 // if tree path is null, then use the full scroll pane width
		  if (argTreePath == null)
		  {
			  return myScrollWidth;
		  }
			 // decrease scroll pane width according to tree level of node 
		  int pathCount = argTreePath.getPathCount();
			  return (myScrollWidth - (pathCount*TREE_INTERVAL + argScrollbarwidth)) ;
		  		
	 }
	 
	 //Method to get String Size / WIDTH
	 /** getStringWidth(): 
	 Creates a component in order to get the font metricas in order to meassure
	 the width of the string. The width of the string is meassured in the given font.*/
	 
   
	 public final int getStringWidth(Font argFont, String argText){
		 
	      int nodeStringWidth = 0;
	      
	      // A throwaway AWT component is created only to obtain FontMetrics for the font, and this
	      // happens on every measurement.
	      Component container = new Button();
	      
	      FontMetrics fontMetrics = container.getFontMetrics(argFont);
	      
	      nodeStringWidth = SwingUtilities.computeStringWidth(fontMetrics, argText);
	      
	      return nodeStringWidth;
	 }
	 
	 
	 
}
