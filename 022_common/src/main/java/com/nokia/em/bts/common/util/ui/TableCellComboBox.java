package com.nokia.em.bts.common.util.ui;

import com.nokia.widgets.PComboBox;

import java.awt.Component;
import java.awt.Font;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * This class implements a JComboBox that can be used for editing table cells. Object of this
 * class have to be constructed outside of the cell renderer on its creation time. The constructor
 * gets a column object that will be used to mimic the behaviour of the editors. The column
 * should be the one that is already associated to the table that will use this combo box.
 */
public class TableCellComboBox extends PComboBox 
{
   /** Constructs a TableCellComboBox.
    *  @param  col     The column that is to be used in triggering the edit mechanism 
    *                  associated with tables.  
    */
   public TableCellComboBox( TableColumn col )
   {
      this( col, 1.0f );
   }
   
   /** Constructs a TableCellComboBox.
    *  @param  col     The column that is to be used in triggering the edit mechanism
    *                  associated with tables.
    *  @param  fontProportion  Sets the font size to the specified proportion with 
    *                           respect to the parent component's font size.
    */
   public TableCellComboBox( TableColumn col, float fontProportion )
   {
      // Make sure we are forced to use the default font 
      setFont( getFont().deriveFont( Font.PLAIN ));
      
      // If needed, adjust the font size
      if( !( fontProportion == 1.0f ))
         setFont( getFont().deriveFont( getFont().getSize() * fontProportion ));
      
      // We add the necessary listeners so we can mimic cell listener 
      // functionalities to trigger adjustements in the table and its editor.
      Component [] comps = getComponents();
      // The combo's child JButton is taken to be the arrow button; when several exist, the last
      // one found wins.
      for( int j=0; j < comps.length; j++ )
      {
         if( comps[j] instanceof JButton )
         {
            arrowButton = (JButton)comps[j];
            arrowButton.addMouseListener( new ComboMouseListener( this, col ) );
            arrowButton.addFocusListener( new ComboFocusListener( col ) );
         }
      }

      // A NullPointerException is thrown here if the look and feel supplies no JButton child.
      defaultBorder = arrowButton.getBorder();
      Insets i = defaultBorder.getBorderInsets( arrowButton );
      // Keeps the arrow the same size when the border is cleared, because the empty border uses
      // the same insets.
      emptyBorder = new EmptyBorder( i );
      // The focus highlight border is assumed to take one pixel on each side, so the inner padding
      // shrinks by 1 to keep the overall width. With left and right insets of 3 and 3, the padding
      // becomes 2 and 2.
      i.left--;
      i.right--;
      focusBorder = BorderFactory.createCompoundBorder( 
         UIManager.getBorder( "Table.focusCellHighlightBorder" ), new EmptyBorder( i ) );
   }

   /** Removes the border around the arrow icon */
   public final void clearBorder()
   {
      arrowButton.setBorder( emptyBorder );
      // Stays set, so normalizeBorder falls back to the empty border from then on.
      isBorderless = true;
   }
   
   /** Removes focus border from the arrow icon */
   public final void normalizeBorder()
   {
      arrowButton.setBorder( isBorderless ? emptyBorder : defaultBorder );
   }
   
   /** Draws a focus border around the arrow icon */
   public final void showFocusBorder()
   {
      arrowButton.setBorder( focusBorder );
   }

   /** Internal mouse listener class that can be used to mimic the mechanism of table editors */
   private static class ComboMouseListener extends MouseAdapter
   {
      private JComboBox     hostCombo;
      private TableColumn   hostColumn;

      /** Creates a combo mouse listener associated with particular combo and column */
      ComboMouseListener( TableCellComboBox combo, TableColumn column )
      {
         hostCombo   = combo;
         hostColumn  = column;
      }

      /** Closes the current editor */
      public void mousePressed( MouseEvent me )
      {
         // A press with the popup closed commits the table editor first, which mimics a click on
         // another cell. This needs a cell editor on the column, or a NullPointerException
         // follows.
         if( !hostCombo.isPopupVisible() )
            hostColumn.getCellEditor().stopCellEditing();
      }

      /** Shows a popup if there is none */
      public void mouseReleased( MouseEvent me )
      {
         // Showing the popup fails when the combo box is no longer showing on screen
         if( !hostCombo.isPopupVisible() )
         {
            try
            {
               hostCombo.showPopup();
            } catch( IllegalComponentStateException icse )
            {
               Logger.getLogger( this.getClass() ).error( "Failed when handling combobox event : " + icse.getMessage() );
               Logger.getLogger( this.getClass() ).debug( "" , icse );
            }
         }
      }
   }

   /** Internal focus listener class that can be used to mimic the mechanism of table editors */
   private static class ComboFocusListener extends FocusAdapter
   {
      private TableColumn hostColumn;

      /** Creates a combo focus listener associated with a particular column */
      ComboFocusListener( TableColumn column )
      {
         hostColumn  = column;
      }
      
      /**
       * Any loss of focus commits the edit, even when focus moves into the combo's own popup.
       */
      public void focusLost( FocusEvent fe )
      {
         hostColumn.getCellEditor().stopCellEditing();
      }
   }

   private JButton      arrowButton   = null;
   private   EmptyBorder   emptyBorder;
   private   Border        focusBorder;
   private   Border        defaultBorder;
   private   boolean       isBorderless;
}
