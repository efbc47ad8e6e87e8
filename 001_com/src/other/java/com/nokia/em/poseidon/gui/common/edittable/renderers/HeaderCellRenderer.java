/*
 * Renders table header cells by copying the header's colours and font, plus a border from
 * UIManager, and then lays out the content according to the value's type. A CellValue supplies
 * text and icon, an Icon is shown as an icon, and anything else is shown as text with a
 * placeholder empty icon. The static compactMode flag of HighlightCellRenderer decides whether the
 * CellValue and Icon branches return early or fall through to the text branch. All lookup keys
 * come from keyStrings, which decode builds when the class loads.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.gui.common.edittable.CellValue;
import com.nokia.widgets.icons.EmptyIcon;
import com.nokia.widgets.table.AlignedHeaderRenderer;
import com.nokia.widgets.util.TableUtils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;

public class HeaderCellRenderer extends AlignedHeaderRenderer {

   /**
    * Shared by all instances; it is set as the icon whenever a header shows text only, so an icon
    * from the previously rendered column does not remain.
    */
   private static EmptyIcon emptyIcon = new EmptyIcon();
   
   public HeaderCellRenderer() {
      super();
      setHorizontalAlignment(SwingConstants.CENTER);
   }
   
   public Component getTableCellRendererComponent(JTable table,
         Object value, boolean isSelected, boolean hasFocus, int row,
         int column) {
        
        if (table!=null) {
           JTableHeader header = table.getTableHeader();
           // Kept in the inherited tableHeader field so that it always holds the header of the
           // table now being rendered.
           tableHeader = header;
           if (tableHeader != null) {
              
              Object rendererProperty = table.getClientProperty( HeaderCellRenderer.keyStrings[2] );
              // The column flag is written unless the table's client property under key 2 is
              // present and not Boolean.TRUE; a missing property counts as enabled, and the flag
              // from TableUtils is stored per column on this renderer under key 3.
              if( rendererProperty == null || Boolean.TRUE.equals( rendererProperty )) 
              {
                 boolean rightToLeft = TableUtils.getColumnFlag( header, column );
                 this.putClientProperty( HeaderCellRenderer.keyStrings[3], rightToLeft );
              }

              // A disabled table draws header text in the UIManager colour under key 1 instead of
              // the header's own foreground.
              setForeground(table.isEnabled() ? header.getForeground() 
                   : UIManager.getColor(HeaderCellRenderer.keyStrings[1]));
              setBackground(header.getBackground());
              setFont(header.getFont());
           }
           Border border = UIManager.getBorder(keyStrings[0]);
           
           setBorder(border);
        }
        //TODO: Why do we need to handle a CellValue header specifically?
        if(value instanceof CellValue) {
           setText(((CellValue)value).getText());
           setIcon(((CellValue)value).getIcon());

           // Outside compact mode a CellValue is complete, so the method returns here; in compact
           // mode it falls through, and the else branch below replaces its text and icon with
           // value.toString() and the empty icon.
           if (!HighlightCellRenderer.compactMode)
           {
               if( TableUtils.usesAlternateMargin( table ) == true )
               {
                   setMargin( alternateMargin );
               }
               else
               {
                   setMargin( defaultMargin );
               }
               return this;
           }
        }
      
        if(value instanceof Icon) {
           setIcon(((Icon)value));
           
           // The same pattern applies to an Icon, and an ImageIcon also takes this branch; in
           // compact mode every icon value falls through and ends up shown as its toString text
           // with the empty icon.
           if (!HighlightCellRenderer.compactMode)
           {
               if( TableUtils.usesAlternateMargin( table ) == true )
               {
                   setMargin( alternateMargin );
               }
               else
               {
                   setMargin( defaultMargin );
               }
               return this;
           }
        }
        if (value instanceof ImageIcon){
        	setIcon((ImageIcon)value);
        	
      	    if (HighlightCellRenderer.compactMode)
      	    {
      	    	setText( value.toString());
      	    	setIcon( emptyIcon);
      	    }
        }else{
        	// Text-only values, for example a String column name, get the empty icon so no icon
        	// from an earlier column stays visible.
        	setText( value.toString());
        	setIcon( emptyIcon);
        	
        }
        // The margin is chosen by TableUtils.usesAlternateMargin, in the same way as in the
        // early-return branches.
        if( TableUtils.usesAlternateMargin( table ) == true ) 
		{
			setMargin( alternateMargin );
		}
		else
		{
			setMargin( defaultMargin );
		}
        	
        return this;
   }
   
   // The keys are stored XOR-masked and unmasked when the class is loaded.
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int mask;
         switch (index % 5) {
            case 0: mask = 67; break;
            case 1: mask = 75; break;
            case 2: mask = 9; break;
            case 3: mask = 106; break;
            default: mask = 125; break;
         }
         chars[index] = (char) (chars[index] ^ mask);
      }
      return new String(chars).intern();
   }

   /**
    * Keys by use: 0 is the header border, 1 the disabled foreground colour, 2 the table client
    * property, and 3 the renderer client property.
    */
   private static final String[] keyStrings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
}
