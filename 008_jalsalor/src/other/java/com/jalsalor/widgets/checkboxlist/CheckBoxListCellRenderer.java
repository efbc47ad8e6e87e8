/*
 * Renders each row of a JList as a panel holding a check box and a text-or-icon label, and reuses
 * the one panel for every cell. getListCellRendererComponent runs four helpers in turn. The check
 * box's enabled, checked and rollover looks come from the list and from its separate check-box
 * selection model. The label takes the value, and the border and colours follow selection and
 * focus. The list itself is cast to CheckBoxListModel, and checked state is read at an index
 * mapped through the list model when that model is an IndexMappingModel.
 */
package com.jalsalor.widgets.checkboxlist;

import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.labels.FillerLabel;
import com.jalsalor.widgets.list.IndexMappingModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

public class CheckBoxListCellRenderer extends JPanel implements ListCellRenderer, Serializable 
{
    /**
     * Lookup keys for UIManager borders, client properties and BorderLayout constraints, built
     * once at class load by descramble.
     */
    private static final String[] strings 
        = descramble
            (
                new String[]
                {
                    "", "", "", "", "", "", "", "", ""
                }
            );

	private static final long serialVersionUID = 1L;

	protected JCheckBox checkBox = null;

	protected FillerLabel label;

	/**
	 * Shared by every instance: the first constructor call loads it from UIManager, and every
	 * unfocused cell uses it as its border.
	 */
	protected static Border defaultBorder;

	/**
	 * Set once defaultBorder is loaded, so that later instances skip the UIManager lookup.
	 */
	private static boolean borderInitialized = false;

	
	/**
	 * When true, the constructor flips GlobalFlags.toggled and selected rows keep the list's
	 * normal colours. Icon values also get their icon cleared and text set, and the rollover look
	 * is switched back off.
	 */
	public static boolean debugFlag;

    // decodes each entry by XOR with a repeating five-value key
    private static String[] descramble(String[] scrambled)
    {
        // Character i of each entry is XORed with the key picked by i mod 5, so positions 0 to 4
        // use 110, 64, 86, 123 and 89, and position 7 reuses 86. Applying the same XOR twice
        // restores a character.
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
                        _key = 110;
                        break;
                    case 1:
                        _key = 64;
                        break;
                    case 2:
                        _key = 86;
                        break;
                    case 3:
                        _key = 123;
                        break;
                    default:
                        _key = 89;
                        break;
                }
                
                _chars[_index] = (char)(_chars[_index] ^ _key);
                _index++;
            }
            while (_index < _chars.length);
            
            // Interning lets equal decoded keys share one String instance.
            _decoded[entry] = new String(_chars).intern();
        }
        
        return _decoded;
    }
	
	/**
	 * Builds the fixed layout once, with the check box at one edge and the label beside it. The
	 * check box and the label are transparent with null colours, so the panel background set per
	 * cell in applyColors shows through.
	 */
	public CheckBoxListCellRenderer()
	{
		super(); 
		
		boolean debug = debugFlag;
		
		if (!borderInitialized)
		{
			defaultBorder = UIManager.getBorder(strings[3]);
			
			borderInitialized = true;
		}

		checkBox = new JCheckBox();
		
		// The fixed width of 20 is also stored below as a client property on this panel.
		checkBox.setPreferredSize(new Dimension(20, 20));
		
		checkBox.putClientProperty(strings[6], strings[5]);
		
		checkBox.setOpaque(false);
		checkBox.setBackground(null);
		checkBox.setForeground(null);        
		
		// The empty border drops the check box's default insets so the box fits within the 20x20
		// size.
		checkBox.setBorder(BorderFactory.createEmptyBorder()); 
		
		label = FillerLabel.create();
		
		label.setOpaque(false);
		label.setBackground(null);
		
		this.putClientProperty
            (
                strings[4], 
                checkBox.getPreferredSize().width
            );

		this.setLayout(new BorderLayout(0,0));
		
		this.add(checkBox, strings[7]);
		this.add(label, strings[8]);
		
		if (debug)
			GlobalFlags.toggled = !GlobalFlags.toggled  ;
	}

	/**
	 * The same panel is returned for every cell, so the helpers overwrite its state each call.
	 * Orientation is applied first and passes down to the children, which lets the BorderLayout
	 * edges mirror in right-to-left lists.
	 */
	public Component getListCellRendererComponent(
	    JList list, 
	    Object value, 
	    int index, 
	    boolean isSelected, 
	    boolean cellHasFocus
	)
	{
        this.applyComponentOrientation(list.getComponentOrientation());
        
        this.configureCheckBox(list, index);
        this.configureLabel(list, index, value, isSelected);
        this.applyBorder(isSelected, cellHasFocus);
        this.applyColors(list, isSelected);
		
		return this;
	}

    private void applyColors(
        JList   list,
        boolean isSelected
    )
    {
        // A disabled list paints selected rows in normal colours, because selection colours need
        // both a selected row and an enabled list.
        if (!isSelected || !list.isEnabled())
        {
            this.setBackground(list.getBackground());
            this.setForeground(list.getForeground());
        }
        else
        {
            this.setBackground(list.getSelectionBackground());
            this.setForeground(list.getSelectionForeground());
            
            if (debugFlag)
            {
                this.setBackground(list.getBackground());
                this.setForeground(list.getForeground());
            }
        }
    }

    private void applyBorder(boolean isSelected, boolean cellHasFocus)
    {
        // A focused and selected cell tries the selection-focus border first. If that lookup gives
        // null, or the cell is unselected, the plain focus border is used. Unfocused cells share
        // defaultBorder.
        Border _border = null;
        
        if (cellHasFocus)
        {
            if (isSelected)
                _border = UIManager.getBorder(strings[1]);
            
            if (_border == null)
                _border  = UIManager.getBorder(strings[2]);
        }
        else
            _border = defaultBorder;
        
        this.setBorder(_border);
    }

    private void configureLabel(
        JList   list, 
        int     index, 
        Object  value,
        boolean isSelected
    )
    {
        label.setEnabled(list.isEnabled()); 
        label.setFont(list.getFont());
        
        // Icon values are shown as the icon with empty text, and the method returns before the
        // text and foreground steps.
        if (value instanceof Icon) 
        {
            label.setIcon((Icon)value);
            label.setText("");
            
            if (!debugFlag)
                return;
        }

        label.setIcon(null);

        String _label = "";
        
        if ((value != null) && (!value.equals("")))
            _label = value.toString();
        else 
            _label = " "; // place-holder for empty values
        
        label.setText(_label);
        
        label.setForeground(
            isSelected ? list.getSelectionForeground() : 
                         list.getForeground()
        );
    }

    /**
     * Does nothing when the list has no check-box selection model. The check box is enabled only
     * when the list, all check boxes and this row's check box are all enabled.
     */
    private void configureCheckBox(JList list, int index)
    {
        DefaultListSelectionModel _selectionModel 
            = ((CheckBoxListModel)list).getCheckBoxListSelectionModel();
        
        if (_selectionModel != null)
        {
            boolean isListEnabled 
                = list.isEnabled() && 
                  ((CheckBoxListModel)list).isCheckBoxEnabled()  &&
                  ((CheckBoxListModel)list).isCheckBoxEnabledAt(index);
            
            checkBox.setEnabled(isListEnabled);
            // Reset because the one check box model is reused for every row.
            checkBox.getModel().setArmed(false);

            int _index = convertIndex(list, index);
            
            // Checked state is read at the mapped index. For example, row 3 mapped to 7 reads
            // isSelectedIndex(7).
            checkBox.setSelected(_selectionModel.isSelectedIndex(_index));
            
            boolean isMouseOverCell 
                = isMouseOverCell(list, index);

            if (isMouseOverCell)
            {
                checkBox.getModel().setRollover(true);
                
                if (debugFlag)
                    checkBox.getModel().setRollover(false);
            }
            else
            {
                checkBox.getModel().setRollover(false);
            }                
        }
    }
    
    /**
     * Passes the index through unchanged unless the list model is an IndexMappingModel.
     */
    private int convertIndex(JList list, int index)
    {
        if (list.getModel() instanceof IndexMappingModel)
        {
            return ((IndexMappingModel)list.getModel()).mapIndex(index);
        }
        else
        {
            return index;
        }
    }

    /**
     * Reads the last mouse location stored on the list, where null or a coordinate of -1 means
     * there is none.
     */
    private boolean isMouseOverCell(JList list, int index)
    {
        Point _lastNotifiedLocation 
            = (Point)list.getClientProperty(strings[0]);
        
        if ((_lastNotifiedLocation != null)        &&
            (_lastNotifiedLocation.getX() != -1.0) && 
            (_lastNotifiedLocation.getY() != -1.0)
        )
        {
            // compare indices after mapping through the list model
            int mouseOverIndex = convertIndex(list, list.locationToIndex(_lastNotifiedLocation));
            
            // locationToIndex returns the nearest row even for points past the last one, so the
            // bounds check confirms that the point lies inside this cell.
            Rectangle _cellBounds = list.getCellBounds(index, index);
            
            if (index == mouseOverIndex) 
            {
                if (_cellBounds.contains(_lastNotifiedLocation))
                    return true;
            }
        }
        
        return false;
    }

    /**
     * Implementing UIResource marks this renderer as one a look-and-feel installed, as opposed to
     * one set by application code.
     */
    public static class CheckBoxListCellRendererUIResource extends CheckBoxListCellRenderer implements UIResource {}
}
