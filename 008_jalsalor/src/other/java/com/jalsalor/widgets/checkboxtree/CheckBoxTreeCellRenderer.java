/*
 * Renders each JTree row as a panel that joins a tri-state check box, or a spacer of the same
 * width, to the component from a wrapped delegate renderer. For CheckBoxTree rows with a state
 * object, the check box shows checked, pending (partly selected under a hierarchical state) or
 * unchecked. Its enabled, rollover and pressed looks come from the tree and from row numbers the
 * tree stores as client properties. Tooltips are forwarded to the delegate when it is a
 * JComponent, and the icon accessors cast it to DefaultTreeCellRenderer.
 */
package com.jalsalor.widgets.checkboxtree;

import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.tristatecheckbox.TriStateCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class CheckBoxTreeCellRenderer extends JPanel implements TreeCellRenderer, Serializable 
{
    /**
     * Keys for the component names, size variant, client properties, UIManager colour and
     * BorderLayout constraints, built once by descramble.
     */
    private static final String[] strings 
        = descramble(
            new String[]
            {
                "", "", "", "", "", "", "", "", ""
            }
        );

	protected TriStateCheckBox checkBox = null;
	
	protected JComponent spacer = null;
	
    /**
     * Supplies each node's own appearance. When it is null, only the check box state and the
     * background are updated.
     */
    protected TreeCellRenderer delegate;

    // decodes each entry by XOR with a repeating five-value key
    private static String[] descramble(String[] scrambled)
    {
        // Character i is XORed with the key for i mod 5, taken from 78, 10, 14, 8 and 14. For
        // example, position 6 gives 6 mod 5 = 1 and uses 10.
        String[] _decoded = new String[scrambled.length];
        
        for (int entry = 0; entry < scrambled.length; entry++)
        {
            char[] _chars = scrambled[entry].toCharArray();
            int _index = 0;
            
            do
            {
                int _key;
                
                switch (_index % 5)
                {
                    case 0:
                        _key = 78;
                        break;
                    case 1:
                        _key = 10;
                        break;
                    case 2:
                        _key = 14;
                        break;
                    case 3:
                        _key = 8;
                        break;
                    default:
                        _key = 14;
                        break;
                }
                
                _chars[_index] = (char)(_chars[_index] ^ _key);
                _index++;
            }
            while (_index < _chars.length);
            
            _decoded[entry] = new String(_chars).intern();
        }
        
        return _decoded;
    }

	/**
	 * Starts with no delegate; setDefaultTreeRenderer can supply one later.
	 */
	public CheckBoxTreeCellRenderer()
	{
		this(null);
	}

	public CheckBoxTreeCellRenderer(TreeCellRenderer delegate)
	{
		super(); 
		
		int debug = CheckBoxTree.debugLevel;
		
		this.setName(strings[7]);
		
		checkBox = new TriStateCheckBox();

		// The strut matches the check box's preferred width, so rows shown without a check box
		// keep their delegate content aligned with rows that have one.
		spacer = (JComponent)(Box.createHorizontalStrut(checkBox.getPreferredSize().width));

		checkBox.setSizeVariant(strings[6]);
			
		checkBox.setName(strings[8]);
		checkBox.setOpaque(false);

		spacer.setOpaque(false);      
		
		setBorder(BorderFactory.createEmptyBorder(2, 0, 1, 0)); 
			
		// Stores the check box width plus 2, which matches the horizontal gap of the BorderLayout
		// set below.
		this.putClientProperty
		(
		    strings[5], 
		    checkBox.getPreferredSize().width + 2
	    );

		this.setLayout(new BorderLayout(2,0));
		
		this.delegate = delegate;

		if (debug != 0)
		    GlobalFlags.toggled = !GlobalFlags.toggled;
	}
	
	public TreeCellRenderer getDefaultTreeRenderer()
	{
		return this.delegate;
	}
	
	public void setDefaultTreeRenderer(TreeCellRenderer renderer)
	{
		this.delegate = renderer;
	}
	
	public TriStateCheckBox getCheckBox()
	{
		return checkBox;
	}
	
	public Component getTreeCellRendererComponent
	(
		JTree tree, 
		Object node, 
		boolean selected, 
		boolean expanded,
		boolean leaf, 
		int row, 
		boolean hasFocus
	)
	{
		int debug = CheckBoxTree.debugLevel;
		
		this.applyComponentOrientation(tree.getComponentOrientation());
		
		TreePath path 
		    = tree.getPathForRow(row);
		
		if ((path != null))
		{
			if ((tree instanceof CheckBoxTree))
			{
				CheckBoxTreeState state 
				    = ((CheckBoxTree)tree).getCheckBoxTreeState();
			
				if (state != null)
				{
					checkBox.getModel().setArmed(false);
					checkBox.setEnabled(true);
					
					// A selected path shows checked. Otherwise, a hierarchical state that reports
					// partial selection sets pending, and any other path shows unchecked.
					boolean pathSelected = state.isPathSelected(path, state.isHierarchical());
					
					if (pathSelected)
						checkBox.setSelected(true);
					
					if (!pathSelected || debug != 0)
					{
						if (state.isHierarchical() && state.isPartiallySelected(path))
						{
							checkBox.setPending(true);
							
							if (debug != 0)
								checkBox.setSelected(false);
						}
						else
							checkBox.setSelected(false);
					}

					boolean isTreeEnabled 
					    = tree.isEnabled() && 
					      ((CheckBoxTree)tree).isCheckBoxEnabled() &&
					      ((CheckBoxTree)tree).isCheckBoxEnabledFor(path);
					
					checkBox.setEnabled(isTreeEnabled);

					// The stored point's x is compared with the row number rather than a pixel
					// position, so only that row gets the rollover look.
					Point _lastNotifiedLocation 
						= (Point)tree.getClientProperty(strings[3]);
						
                    if (_lastNotifiedLocation != null)
                    {
                        if (row == (int)_lastNotifiedLocation.getX())
                        {
                            checkBox.getModel().setRollover(true);
                            
                            if (debug != 0)
                                checkBox.getModel().setRollover(false);
                        }
                        else
                            checkBox.getModel().setRollover(false);
                    }

					Point _pressedLocation 
						= (Point)tree.getClientProperty(strings[4]);                        					

					// The pressed point works the same way by row number, and the matching row is
					// also armed so it paints as held down.
					if (_pressedLocation != null)
					{
	                    if (row == (int)_pressedLocation.getX())
	                    {
	                        checkBox.getModel().setPressed(true);
	                        checkBox.getModel().setArmed(true);
	                        
	                        if (debug != 0)
								checkBox.getModel().setPressed(false);
	                    }
	                    else
	                        checkBox.getModel().setPressed(false);
					}
				}
			}
		}
		
		if (delegate != null)
		{
			
			JComponent panel = (JComponent)delegate.getTreeCellRendererComponent(tree, node, selected, expanded, leaf, row, hasFocus);
			
			// Made transparent so that this panel's background, set at the end, shows behind the
			// delegate's content.
			panel.setOpaque(false);
			
			// The check box is shown when there is no path, when the tree is not a CheckBoxTree,
			// or when the tree reports it visible; otherwise the spacer takes its place. Removing
			// one before adding the other keeps a single component at that edge.
			if ((path == null) || 
				!(tree instanceof CheckBoxTree) ||
				 ((CheckBoxTree)tree).isCheckBoxVisible(path))
				{
					this.remove(spacer);
					
					this.add(checkBox, strings[2]);
					
					if (debug != 0)
					{
						this.remove(checkBox);
						
						this.add(spacer, strings[0]);
					}
				}
				else
				{
	                this.remove(this.checkBox);
					
					this.add(this.spacer, strings[0]);
				}
					
			// Added without a constraint, so BorderLayout places the delegate's component in the
			// center.
			this.add(panel);	
		}

		// Selected rows take their background from UIManager, and all other rows are white.
		this.setBackground(selected ? UIManager.getColor(strings[1]) : 
							          Color.WHITE);
		
		return this;
	}
	
	public String getToolTipText(MouseEvent tip) 
	{
		// Shifts the mouse point left by the check box width to express it in the delegate's
		// coordinates. It falls back to this panel's tooltip when the delegate is not a JComponent
		// or returns null.
		if (this.delegate instanceof JComponent)
		{
			Point translatedPoint = tip.getPoint();
			
			translatedPoint.translate(-(checkBox.getWidth()), 0);
			
			MouseEvent translatedTip = new MouseEvent
			(
				(JComponent)this.delegate, 
				tip.getID(), 
				tip.getWhen(), 
				tip.getModifiers(), 
				translatedPoint.x, 
				translatedPoint.y, 
				tip.getClickCount(),
				tip.isPopupTrigger()
			);
			
			String tipText = ((JComponent)delegate).getToolTipText(translatedTip);
			
			if (tipText != null)
				return tipText;
		} 
		
		return super.getToolTipText(tip);
	}
	
	/**
	 * This and the icon methods below cast the delegate to DefaultTreeCellRenderer, so they need
	 * such a delegate to be set.
	 */
	public void setOpenIcon(Icon icon)
	{
		((DefaultTreeCellRenderer)(this.delegate)).setOpenIcon(icon);
	}
	
	/**
	 * Reads back the open icon through the same cast as setOpenIcon.
	 */
	public Icon getOpenIcon2()
	{
		return ((DefaultTreeCellRenderer)delegate).getOpenIcon();
	}

	public void setClosedIcon(Icon icon)
	{
		((DefaultTreeCellRenderer)delegate).setClosedIcon(icon);
	}

	public Icon getClosedIcon2()
	{
		return ((DefaultTreeCellRenderer)delegate).getClosedIcon();
	}
	
	public void setLeafIcon(Icon icon)
	{
		((DefaultTreeCellRenderer)delegate).setLeafIcon(icon);
	}
	
	public Icon getLeafIcon2()
	{
		return ((DefaultTreeCellRenderer)delegate).getLeafIcon();
	}
}
