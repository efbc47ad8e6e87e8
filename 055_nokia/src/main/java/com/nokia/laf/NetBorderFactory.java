/*
 * Builds and caches the Swing borders of a look and feel. Each public getter checks its static
 * field, creates the border on the first call and returns the same instance afterwards, while the
 * colored basic borders are cached per Color in a map. Most results wrap a painting border around
 * an inner MarginBorder or EmptyBorder, so a component's margin adds to the outline's insets. The
 * nested border classes derive insets and painting from the component's type, button model state
 * and client properties such as segment position and orientation. ShadowPopupMenuBorder and
 * BorderSnapshot share one snapshot object: constructing the border sets the strip width,
 * makeSnapshot captures the screen beneath and to the right of a window, and painting draws those
 * captures under the fading shadow lines, skipping them while they are null.
 */
package com.nokia.laf;

import com.nokia.laf.borders.BaseBorder;
import com.nokia.laf.borders.NetButtonBorder;
import com.jalsalor.laf.borders.ThemedComboBoxBorder;
import com.jalsalor.laf.borders.ComboBoxButtonBorder;
import com.nokia.laf.borders.NetPopupMenuBorder;
import com.nokia.laf.borders.NetTextFieldBorder;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.tabbutton.TabButtonPanel;
import com.nokia.widgets.toggle.ToggleBorder;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.BorderUIResource.CompoundBorderUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders.MarginBorder;
import javax.swing.table.JTableHeader;

public class NetBorderFactory
{
  /**
   * Toggle border that is painted on tool buttons only when they are hovered, pressed or selected.
   */
  public static class ToggleToolButtonBorder extends
      ToggleButtonBorder
  {
    /**
     * Components that are not buttons get no border painted. A button counts as a tool button when
     * its "toolButton" client property is Boolean.TRUE or its parent is a JToolBar. Tool buttons
     * show the toggle outline only while hovered, pressed or selected, so an idle, unselected tool
     * button stays flat. Any other button always gets the full ToggleButtonBorder painting.
     */
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
    {
      if ( !( c instanceof AbstractButton ) )
      {
        return;
      }

      final AbstractButton button = (AbstractButton) c;
      final boolean isToolButton = Boolean.TRUE.equals( button.getClientProperty( "toolButton" ) )
          || c.getParent() instanceof JToolBar;

      if ( !isToolButton )
      {
        super.paintBorder( c, g, x, y, width, height );
        return;
      }

      final ButtonModel model = button.getModel();
      // Pressed also requires armed: Swing disarms a button while the held mouse is dragged
      // outside it, so the outline then drops unless hover or selection still applies.
      final boolean isPressed = model.isPressed() && model.isArmed();
      final boolean isHovered = model.isRollover();
      final boolean isSelected = model.isSelected();

      if ( isHovered || isPressed || isSelected )
      {
        super.paintBorder( c, g, x, y, width, height );
      }
    }
  }

  /**
   * Maps each Color to the BorderUIResource that getBasicNetBorder(Color) built for it. Equal
   * colors (same RGBA, per Color.equals) share one entry. Nothing in this class removes entries,
   * so the map grows by one for each distinct color requested.
   */
  private static Map theCustomBasicNetBorders = new HashMap();

  /**
   * Every Border field below starts null and is filled by its getter on the first call. After that
   * the getter returns the same object, so these borders are shared by all components that use
   * them and must hold no per-component state.
   */
  private static Border theButtonBorder;

  private static Border theToggleButtonBorder;

  private static Border theToggleBorder;

  private static Border thePopupMenuBorder;

  private static Border theBasicNetBorder;

  private static Border theTextFieldBorder;

  private static Border theComboBoxBorder;

  private static Border theComboBoxEditorBorder;

  private static Border theComboBoxButtonBorder;

  private static Border theShadowBorder;

  private static Border theShadowInnerBorder;

  private static Border theMenuBarBorder;

  private static Border theMenuBorder;

  private static Border theMenuItemBorder;

  private static Border thePanelBorder;

  private static Border theToolButtonBorder;

  private static Border theToggleToolButtonBorder;

  private static Border theToolBarBorder;

  private static Border theSortableTableHeaderBorder;

  private static BorderSnapshot theBorderSnapshot;

  private static Border theTableBorder;

  private static Border theSortedColumnBorder;

  private static Border theTabbedPaneScrollButtonBorder;

  private static Border theEditableComboBoxTableBorder;

  private static Border theFocusedListCellBorder;

  private static Border theProgressBarBorder;

  private static Border theInternalFrameBorder;

  private static Border theDashedBorder;

  private NetBorderFactory()
  {
    // designed for static use only
  }

  /**
   * The NetButtonBorder is the outer part, so its outline wraps the button's margin supplied by
   * MarginBorder. The CompoundBorderUIResource marks the result as installed by the look and feel,
   * so Swing UI delegates may replace it when the look and feel changes.
   */
  public static Border getButtonBorder()
  {
    if ( theButtonBorder == null )
    {
      theButtonBorder = new CompoundBorderUIResource( new NetButtonBorder(), new MarginBorder() );
    }
    return theButtonBorder;
  }

  public static Border getDashedBorder()
  {
    if ( theDashedBorder == null )
    {
      theDashedBorder = new DashedBorder();
    }
    return theDashedBorder;
  }

  public static Border getInternalFrameBorder()
  {
    if ( theInternalFrameBorder == null )
    {
      // InternalFrameBorder does not implement UIResource itself, so it is wrapped here.
      theInternalFrameBorder = new BorderUIResource( new InternalFrameBorder() );
    }
    return theInternalFrameBorder;
  }

  public static Border getListCellBorder()
  {
    if ( theFocusedListCellBorder == null )
    {
      theFocusedListCellBorder = new FocusedListCellBorder();
    }
    return theFocusedListCellBorder;
  }

  public static Border getToggleButtonBorder()
  {
    if ( theToggleButtonBorder == null )
    {
      // Unlike getToggleToolButtonBorder, this pairs the toggle painting with the plain
      // MarginBorder, so the button's own margin decides the inner spacing.
      theToggleButtonBorder = new CompoundBorderUIResource( new ToggleButtonBorder(), new MarginBorder() );
    }
    return theToggleButtonBorder;
  }

  /**
   * @return toggle border combined with a margin border
   */
  public static Border getToggleBorder()
  {
    if ( theToggleBorder == null )
    {
      theToggleBorder = new CompoundBorderUIResource( new ToggleBorder(), new MarginBorder() );
    }
    return theToggleBorder;
  }

  public static Border getPopupMenuBorder()
  {
    if ( thePopupMenuBorder == null )
    {
      thePopupMenuBorder = new BorderUIResource( new NetPopupMenuBorder() );
    }
    return thePopupMenuBorder;
  }

  public static Border getProgressBarBorder()
  {
    if ( theProgressBarBorder == null )
    {
      // ProgressBarBorder implements UIResource itself, so it needs no wrapper. Its insets are
      // recomputed on every call from the bar's orientation, font and client properties.
      theProgressBarBorder = new ProgressBarBorder();
    }
    return theProgressBarBorder;
  }

  public static Border getTabbedPaneScrollButtonBorder()
  {
    if ( theTabbedPaneScrollButtonBorder == null )
    {
      // Uses a plain CompoundBorder, which is not a UIResource, unlike the wrapped borders built
      // by most other getters here.
      theTabbedPaneScrollButtonBorder = new CompoundBorder( new TabbedPaneScrollButtonBorder(), new MarginBorder() );
    }

    return theTabbedPaneScrollButtonBorder;
  }

  public static Border getComboBoxEditableTableBorder()
  {
    if ( theEditableComboBoxTableBorder == null )
    {
      theEditableComboBoxTableBorder = new CompoundBorder( new EditableComboBoxTableBorder(), new MarginBorder() );
    }

    return theEditableComboBoxTableBorder;
  }

  public static Border getBasicNetBorder()
  {
    if ( theBasicNetBorder == null )
    {
      // The outline color is read from NetTheme only on the first call, and the cached border
      // keeps that color even if the theme later changes. It is also kept apart from the per-color
      // map used by getBasicNetBorder(Color).
      theBasicNetBorder = new BorderUIResource( com.nokia.widgets.BorderPainter.createBorder( NetTheme.getComponentOutlineColor() ) );
    }
    return theBasicNetBorder;
  }

  public static Border getShadowInnerBorder()
  {
    if ( theShadowInnerBorder == null )
    {
      theShadowInnerBorder = BorderFactory.createEmptyBorder();
    }
    return theShadowInnerBorder;
  }

  /**
   * Looks up the map first and builds a border only for a color not yet present. For example,
   * calls with new Color(0, 0, 255) and with Color.BLUE return the same object, because the two
   * colors are equal.
   */
  public static Border getBasicNetBorder( Color color )
  {
    if ( !theCustomBasicNetBorders.containsKey( color ) )
    {
      theCustomBasicNetBorders.put( color, new BorderUIResource( com.nokia.widgets.BorderPainter.createBorder( color ) ) );
    }
    return (Border) theCustomBasicNetBorders.get( color );
  }

  public static Border getTextFieldBorder()
  {
    if ( theTextFieldBorder == null )
    {
      theTextFieldBorder = new CompoundBorderUIResource( new NetTextFieldBorder(), new MarginBorder() );
    }
    return theTextFieldBorder;
  }

  public static Border getComboBoxBorder()
  {
    if ( theComboBoxBorder == null )
    {
      theComboBoxBorder = new CompoundBorderUIResource( new ThemedComboBoxBorder(), new MarginBorder() );
    }
    return theComboBoxBorder;
  }

  public static Border getComboBoxEditorBorder()
  {
    if ( theComboBoxEditorBorder == null )
    {
      // The empty outer border adds zero insets and paints nothing, so the editor ends up with
      // just the insets of MarginBorder.
      theComboBoxEditorBorder = new CompoundBorder( BorderFactory.createEmptyBorder(), new MarginBorder() );
    }
    return theComboBoxEditorBorder;
  }

  public static Border getComboBoxButtonBorder()
  {
    if ( theComboBoxButtonBorder == null )
    {
      theComboBoxButtonBorder = BorderFactory.createCompoundBorder( new ComboBoxButtonBorder(), new MarginBorder() );
    }
    return theComboBoxButtonBorder;
  }

  public static Border getShadowBorder()
  {
    if ( theShadowBorder == null )
    {
      // Creating ShadowPopupMenuBorder here also sets the shared BorderSnapshot's strip width to 3
      // through its no-argument constructor. The inner empty border adds no insets.
      theShadowBorder = new CompoundBorder( new ShadowPopupMenuBorder(), getShadowInnerBorder() );
    }
    return theShadowBorder;
  }

  public static Border getMenuBorder()
  {
    if ( theMenuBorder == null )
    {
      theMenuBorder = new CompoundBorderUIResource( new MenuBorder(), new MarginBorder() );
    }
    return theMenuBorder;
  }

  public static Border getMenuItemBorder()
  {
    if ( theMenuItemBorder == null )
    {
      // Menu items get only their margin as insets and no painted outline.
      theMenuItemBorder = new BorderUIResource( new MarginBorder() );
    }
    return theMenuItemBorder;
  }

  public static Border getMenuBarBorder()
  {
    if ( theMenuBarBorder == null )
    {
      // MenuBarBorder reads its two colors from UIManager on its first paint. Because this
      // instance is cached, those colors stay fixed for all later paints.
      theMenuBarBorder = new MenuBarBorder();
    }
    return theMenuBarBorder;
  }

  public static Border getPanelBorder()
  {
    if ( thePanelBorder == null )
    {
      thePanelBorder = new BorderUIResource( new com.nokia.laf.borders.PanelBorder() );
    }
    return thePanelBorder;
  }

  public static Border getToolButtonBorder()
  {
    if ( theToolButtonBorder == null )
    {
      theToolButtonBorder = new CompoundBorderUIResource( new ToolButtonBorder(), new MarginBorder() );
    }
    return theToolButtonBorder;
  }

  public static Border getToggleToolButtonBorder()
  {
    if ( theToggleToolButtonBorder == null )
    {
      // RolloverMarginBorder replaces MarginBorder here, so these buttons get 6 pixels (3 when
      // small) on each side unless the application set its own margin.
      theToggleToolButtonBorder = new CompoundBorderUIResource( new ToggleToolButtonBorder(),
          new RolloverMarginBorder() );
    }
    return theToggleToolButtonBorder;
  }

  public static Border getToolBarBorder()
  {
    if ( theToolBarBorder == null )
    {
      theToolBarBorder = new CompoundBorderUIResource( new ToolBarBorder(), new MarginBorder() );
    }
    return theToolBarBorder;
  }

  public static Border getSortableTableHeaderBorder()
  {
    if ( theSortableTableHeaderBorder == null )
    {
      // The inner EmptyBorder adds 3 pixels left and right inside the painted header outline, with
      // no extra space at the top or bottom.
      theSortableTableHeaderBorder = new CompoundBorderUIResource( new SortableTableHeaderBorder(), new EmptyBorder(
          0, 3, 0, 3 ) );
    }

    return theSortableTableHeaderBorder;
  }

  public static BorderSnapshot getBorderSnapshot()
  {

    if ( theBorderSnapshot == null )
    {
      // Every ShadowPopupMenuBorder reads and writes this single instance. The last border
      // constructed decides the strip width, and the last makeSnapshot call decides the images
      // that all of them paint.
      theBorderSnapshot = new BorderSnapshot();
    }

    return theBorderSnapshot;

  }

  public static Border getTableBorder()
  {

    if ( theTableBorder == null )
    {
      theTableBorder = new TableBorder();
    }

    return theTableBorder;

  }

  public static Border getSortedColumnBorder()
  {

    if ( theSortedColumnBorder == null )
    {
      theSortedColumnBorder = new CompoundBorderUIResource( new SortedColumnBorder(),
          new EmptyBorder( 0, 3, 0, 3 ) );
    }

    return theSortedColumnBorder;

  }

  /**
   * Reserves room around a horizontal progress bar for its text and percent label. It adds no
   * painting beyond AbstractBorder's empty paintBorder.
   */
  private static class ProgressBarBorder
      extends AbstractBorder
      implements UIResource
  {
    /**
     * Assumes a JProgressBar, since the cast fails for any other component. All four fields are
     * reset first because the caller's Insets object may hold old values, and vertical bars then
     * return all zeros. Worked example for a horizontal bar whose font has height 15 and descent
     * 3, with the string off the track and percents painted: top = 15 + 3 = 18, right = 0, bottom
     * = 6 + 3 + 15 = 24.
     */
    public Insets getBorderInsets( Component c, Insets insets )
    {
      insets.top = 0;
      insets.right = 0;
      insets.left = 0;
      insets.bottom = 0;

      JProgressBar comp = (JProgressBar) c;
      if ( comp.getOrientation() == JProgressBar.VERTICAL )
      {
        return insets;
      }

      // When the client property is missing, the string counts as painted on the track, which
      // leaves the top inset at 0.
      final boolean stringPaintedOnTrack = ClientPropertyUtil.booleanValue( comp,
          "OrangeTouch.stringPaintedOnTrack", true );
      FontMetrics fm = comp.getFontMetrics( comp.getFont() );

      if ( !stringPaintedOnTrack )
      {
        insets.top += fm.getHeight() + 3;
      }

      boolean percentsPainted = ClientPropertyUtil.booleanValue( comp, "OrangeTouch.percentPainted" );

      if ( percentsPainted )
      {
        if ( stringPaintedOnTrack )
        {
          // The right inset fits the widest label, "100%", plus 5 pixels. If that string measures
          // 30 pixels the inset is 35, and top and bottom stay 0 in this case.
          insets.right = 5 + comp.getFontMetrics( comp.getFont() ).stringWidth( "100%" );
        }
        else
        {
          insets.bottom = 6 + fm.getDescent() + fm.getHeight();
        }
      }

      return insets;
    }

    public Insets getBorderInsets( Component c )
    {
      // Passes a fresh Insets object on each call, so the two-argument version may overwrite all
      // its fields freely.
      return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
    }
  }

  /**
   * Button border for toggle buttons that can be joined into a segmented row or column. The
   * "JToggleButton.segmentPosition" client property ("first", "middle", "last", or anything else
   * for a standalone button) and an integer orientation client property decide which sides join a
   * neighbor. The outline is stretched past those joined sides.
   */
  private static class ToggleButtonBorder
      extends NetButtonBorder
  {
    private ToggleButtonBorder()
    {}

    public Insets getBorderInsets( Component c )
    {
      return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
    }

    /**
     * Horizontal buttons and non-JComponents get the superclass insets unchanged. For vertical
     * segments the passed object is returned in place of the superclass result, with 1-pixel
     * insets on the joined sides: bottom on the first button, top and bottom on middle ones, top
     * on the last. A vertical button with no segment position returns the passed object with no
     * further change.
     */
    public Insets getBorderInsets( Component c, Insets insets )
    {
      Insets result = super.getBorderInsets( c, insets );

      boolean isHorizontal = true;
      if ( c instanceof JComponent )
      {
        // A missing orientation property defaults to SwingConstants.HORIZONTAL, so only a stored
        // value other than HORIZONTAL takes the vertical path.
        isHorizontal = ClientPropertyUtil.integerValue( (JComponent) c, "OceanTouch.segmentOrientation",
            SwingConstants.HORIZONTAL ).intValue() == SwingConstants.HORIZONTAL;

        if ( isHorizontal )
        {
          return result;
        }

        Object position = ( (JComponent) c ).getClientProperty( "JToggleButton.segmentPosition" );

        boolean isFirstButton = "first".equals( position );
        boolean isMiddleButton = "middle".equals( position );
        boolean isLastButton = "last".equals( position );

        if ( isFirstButton )
        {
          insets.bottom = 1;
        }
        else if ( isMiddleButton )
        {
          insets.bottom = 1;
          insets.top = 1;
        }
        else if ( isLastButton )
        {
          insets.top = 1;
        }

        return insets;
      }

      return result;
    }

    /**
     * Requires an AbstractButton because of the cast. Painting runs in a fixed order: the pressed
     * highlight first, then the outline over it, then the drop shadow. The separator lines on
     * joined sides are drawn last, so they sit on top of the rest.
     */
    public void paintBorder( Component c, Graphics graphics, int x, int y, int w, int h )
    {
      Graphics2D g2d = (Graphics2D) graphics;

      AbstractButton button = (AbstractButton) c;
      ButtonModel model = button.getModel();

      Object type = button.getClientProperty( "OrangeTouch.visualVariant" );

      boolean isPressed = model.isPressed() && model.isArmed();
      boolean isSelected = model.isSelected();
      boolean isHover = model.isRollover();
      // Focus counts only when the button both owns the focus and is set to paint it.
      boolean isFocus = button.isFocusOwner() && button.isFocusPainted();
      boolean isAlternate = ( "alternate1".equals( type ) || "alternate2".equals( type ) );
      Object position = button.getClientProperty( "JToggleButton.segmentPosition" );

      boolean isFirstButton = "first".equals( position );
      boolean isMiddleButton = "middle".equals( position );
      boolean isLastButton = "last".equals( position );
      boolean isHorizontal = ClientPropertyUtil.integerValue( button, "OceanTouch.segmentOrientation",
          SwingConstants.HORIZONTAL ).intValue() == SwingConstants.HORIZONTAL;

      Color outlineColor = UIManager.getColor( "Button.outlineColor" );

      if ( model.isEnabled() )
      {
        // The outline follows the priority rules of getOutlineColor, while disabled buttons always
        // use the theme's disabled outline color.
        outlineColor = getOutlineColor( type, isPressed, isSelected, isHover, isFocus );
      }
      else
      {
        outlineColor = NetTheme.getDisabledComponentOutlineColor();
      }

      // The outline uses the button's own size rather than the w and h passed in, while the
      // highlight width starts from w - 1.
      int width = button.getWidth();
      int height = button.getHeight();

      int xPos = 0;
      int yPos = 0;
      int highlightX = 0;
      int highlightWidth = w - 1;
      int heightOffset = 12;

      // Joined sides are pushed outward so the outline's ends on those sides fall outside the
      // button. Example: a horizontal first button 80 wide draws its outline from x 0 with width
      // 1080, and its highlight starts at x 5 with width 80 - 1 - 5 = 74. A vertical first button
      // instead grows the outline height by 12.
      if ( isFirstButton )
      {
        if ( isHorizontal )
        {
          width += 1000;
          highlightX = 5;
          highlightWidth -= highlightX;
        }
        else
        {
          height += heightOffset;
          highlightX = 5;
          highlightWidth -= highlightX;
        }
      }
      else if ( isMiddleButton )
      {
        // A horizontal middle button shifts the outline 1000 left and widens it by 2000, so both
        // ends fall outside. A vertical one starts the outline 12 above the button and grows its
        // height by 24.
        if ( isHorizontal )
        {
          xPos -= 1000;
          width += 2000;
        }
        else
        {
          yPos -= heightOffset;
          height += 2 * heightOffset;
        }
      }
      else if ( isLastButton )
      {
        if ( isHorizontal )
        {
          xPos -= 1000;
          width += 1000;
          // The last button's highlight is shortened on the right by 5 pixels for small buttons
          // and 6 otherwise, while its left end stays at 0.
          highlightWidth -= ComponentUtils.isSmall( button ) ? 5 : 6;
        }
        else
        {
          yPos -= heightOffset;
          height += heightOffset;
          highlightWidth -= ComponentUtils.isSmall( button ) ? 5 : 6;
        }
      }
      else
      // no connections
      {
        // A standalone button keeps 6 pixels clear at both ends of the highlight: for w = 80 it
        // spans x 6 to 6 + 67 = 73.
        highlightX += 6;
        highlightWidth -= 12;
      }

      paintHighlight( graphics, model, isPressed, isSelected, isAlternate, isFirstButton, isHorizontal, width,
          highlightX, highlightWidth );

      // Null comes from getOutlineColor for a pressed or selected button that is neither alternate
      // variant, or from a missing UIManager entry. Both cases fall back to the
      // "Button.pressedOutlineGradient" colors.
      if ( outlineColor == null )
      {
        // draw default gradient border
        NetUtils.drawButtonOutline( graphics, button, xPos, yPos, width, height, (Color[]) UIManager
            .get( "Button.pressedOutlineGradient" ) );
      }
      else
      {
        NetUtils.drawButtonOutline( graphics, button, xPos, yPos, width, height, new Color[]
          { outlineColor } );
      }

      // The shadow uses its own stretched rectangle, built from x, y, w and h, not the outline's
      // rectangle.
      paintDropShadow( x, y, w, h, g2d, button, isFirstButton, isMiddleButton, isLastButton, isHorizontal );

      // outlineColor is passed on so the separators match the outline; null is mapped to the theme
      // outline color there.
      paintAdditionalBorders( button, graphics, h, outlineColor, isFirstButton, isMiddleButton, isLastButton,
          isHorizontal );
    }

    /**
     * Checks run in priority order: hover wins over focus, and focus over pressed or selected, so
     * a selected button under the mouse gets the hover color. Pressed or selected alternate1 and
     * alternate2 variants take their own pressed outline keys. Other pressed or selected buttons
     * return null, meaning the gradient outline, and all remaining states use
     * "Button.outlineColor".
     */
    private static Color getOutlineColor( Object type, boolean isPressed, boolean isSelected, boolean isHover,
        boolean isFocus )
    {
      if ( isHover )
      {
        return NetTheme.getHoverColor();
      }
      else if ( isFocus )
      {
        return UIManager.getColor( "ToggleButton.focusOutline" );
      }
      else if ( isPressed || isSelected )
      {
        if ( "alternate1".equals( type ) )
        {
          return UIManager.getColor( "ToggleButton.alternate1PressedOutline" );
        }
        else if ( "alternate2".equals( type ) )
        {
          return UIManager.getColor( "ToggleButton.alternate2PressedOutline" );
        }

        // use default gradient
        return null;
      }
      else
      {
        return UIManager.getColor( "Button.outlineColor" );
      }
    }

    /**
     * Draws only for pressed or selected buttons that are not an alternate variant. Enabled
     * horizontal buttons get two lines at y 2 and 3, the second one pixel further left and two
     * further right; disabled ones get just the first line, in the disabled color. Enabled
     * vertical buttons ignore highlightX and span the width instead: with width 60, a first button
     * draws x 4 to 53 at y 2 and x 4 to 55 at y 3, while any other draws x 2 to 57 at y 1 and x 2
     * to 56 at y 2.
     */
    private void paintHighlight( Graphics graphics, ButtonModel model, boolean isPressed, boolean isSelected,
        boolean isAlternate, boolean isFirstButton, boolean isHorizontal, int width, int highlightX, int highlightWidth )
    {
      if ( !isAlternate && ( isPressed || isSelected ) )
      {
        if ( model.isEnabled() )
        {
          if ( isHorizontal )
          {
            graphics.setColor( UIManager.getColor( "Button.pressedHighlight1" ) );
            graphics.drawLine( highlightX, 2, highlightX + highlightWidth, 2 );

            graphics.setColor( UIManager.getColor( "Button.pressedHighlight2" ) );
            graphics.drawLine( highlightX - 1, 3, highlightX + highlightWidth + 2, 3 );
          }
          else
          {

            int offset = isFirstButton ? 1 : 0;
            int xOffset = isFirstButton ? 2 : 0;

            graphics.setColor( UIManager.getColor( "Button.pressedHighlight1" ) );
            graphics.drawLine( 2 + xOffset, 1 + offset, width - 3 - 2 * xOffset, 1 + offset );

            graphics.setColor( UIManager.getColor( "Button.pressedHighlight2" ) );

            if ( isFirstButton )
            {
              graphics.drawLine( 2 + xOffset, 2 + offset, width - 1 - 2 * xOffset, 2 + offset );
            }
            else
            {
              graphics.drawLine( 2 + xOffset, 2 + offset, width - 4 - 2 * xOffset, 2 + offset );
            }
          }
        }
        else
        {
          graphics.setColor( UIManager.getColor( "ToggleButton.disabledPressedHighlight1" ) );
          graphics.drawLine( highlightX, 2, highlightX + highlightWidth, 2 );
        }
      }
    }

    /**
     * Sets one line color for both orientations, falling back to the theme outline color when the
     * gradient case gave null. Joined sides are then split into "first or middle" (a neighbor
     * after it) and "middle or last" (a neighbor before it).
     */
    private void paintAdditionalBorders( AbstractButton comp, Graphics graphics, int height, Color outlineColor,
        boolean isFirstButton, boolean isMiddleButton, boolean isLastButton, boolean isHorizontal )
    {

      final ButtonModel model = comp.getModel();
      final boolean isHover = model.isRollover();
      final boolean isFocus = comp.isFocusOwner() && comp.isFocusPainted();

      graphics.setColor( outlineColor == null ? NetTheme.getComponentOutlineColor() : outlineColor );

      int width = comp.getWidth();
      boolean isFirstOrMiddle = isFirstButton || isMiddleButton;
      boolean isMiddleOrLast = isMiddleButton || isLastButton;
      if ( isHorizontal )
      {
        paintHorizontalAdditionalBorders( comp, graphics, height, isHover, isFocus, width, isFirstOrMiddle,
            isMiddleOrLast );
      }
      else
      {
        paintVerticalAdditionalBorders( comp, graphics, height, isHover, isFocus, width, isFirstOrMiddle,
            isMiddleOrLast );
      }
    }

    /**
     * In vertical rows the separator after a button is its bottom row. It is drawn only when the
     * button is hovered, or focused while isInTabPanelAndNextButtonHovered holds. The separator
     * before a button is its top row and is always drawn, in the first pressed gradient color when
     * the button is selected. Both lines run from x 2 to width - 3.
     */
    protected void paintVerticalAdditionalBorders( AbstractButton comp, Graphics graphics, int height, boolean isHover,
        boolean isFocus, int width, boolean isFirstOrMiddle, boolean isMiddleOrLast )
    {
      if ( isFirstOrMiddle )
      {
        if ( isHover )
        {
          graphics.drawLine( 2, height - 1, width - 3, height - 1 );
        }
        else if ( isFocus && isInTabPanelAndNextButtonHovered( comp ) )
        {
          graphics.drawLine( 2, height - 1, width - 3, height - 1 );
        }
      }

      if ( isMiddleOrLast )
      {
        if ( comp.isSelected() )
        {
          Color upper = ( (Color[]) UIManager.get( "Button.pressedOutlineGradient" ) )[0];
          graphics.setColor( upper );
        }
        graphics.drawLine( 2, 0, width - 3, 0 );
      }
    }

    /**
     * In horizontal rows the trailing separator is the right column, x = width - 1, under the same
     * hover or focus rule. The leading separator is the left column, x = 0, and is always drawn.
     * Both span y 1 to height - 4.
     */
    protected void paintHorizontalAdditionalBorders( AbstractButton comp, Graphics graphics, int height, boolean isHover,
        boolean isFocus, int width, boolean isFirstOrMiddle, boolean isMiddleOrLast )
    {
      if ( isFirstOrMiddle )
      {
        if ( isHover )
        {
          graphics.drawLine( width - 1, 1, width - 1, height - 4 );
        }
        else if ( isFocus && isInTabPanelAndNextButtonHovered( comp ) )
        {
          graphics.drawLine( width - 1, 1, width - 1, height - 4 );
        }
      }

      if ( isMiddleOrLast )
      {
        graphics.drawLine( 0, 1, 0, height - 4 );
      }
    }

    /**
     * True only when the parent is a TabButtonPanel and that panel's isNextHovered returns false
     * for this button. The cast to JToggleButton runs only in that case, so a button inside such a
     * panel must be a JToggleButton.
     */
    private boolean isInTabPanelAndNextButtonHovered( AbstractButton comp )
    {
      Container parent = comp.getParent();
      return parent instanceof TabButtonPanel
          && !( ( (TabButtonPanel) parent ).isNextHovered( (JToggleButton) comp ) ) ? true : false;
    }

    /**
     * Disabled buttons get no shadow. The rectangle is stretched past joined sides by 1000 pixels
     * in both orientations, unlike the 12-pixel vertical stretch of the outline, so the shadow's
     * ends on joined sides fall outside the button.
     */
    private void paintDropShadow( int x, int y, int w, int h, Graphics2D g2d, AbstractButton button,
        boolean isFirstButton, boolean isMiddleButton, boolean isLastButton, boolean isHorizontal )
    {
      int tempX = x;
      int tempY = y;
      int tempW = w;
      int tempH = h;

      if ( !button.isEnabled() )
      {
        return;
      }

      if ( isFirstButton )
      {
        if ( isHorizontal )
        {
          tempW += 1000;
        }
        else
        {
          tempH += 1000;
        }
      }
      else if ( isMiddleButton )
      {
        if ( isHorizontal )
        {
          tempX -= 1000;
          tempW += 2000;
        }
        else
        {
          tempY -= 1000;
          tempH += 2000;
        }
      }
      else if ( isLastButton )
      {
        if ( isHorizontal )
        {
          tempX -= 1000;
          tempW += 1000;
        }
        else
        {
          tempY -= 1000;
          tempH += 1000;
        }
      }

      NetUtils.paintDropShadow( g2d, button, tempX, tempY, tempW, tempH );
    }

  }

  /**
   * Popup border whose bottom and right insets equal the shadow size, leaving room where the
   * shadow is painted; the left and top insets are 0.
   */
  public static class ShadowPopupMenuBorder
      extends BaseBorder
  {
    private int myShadowSize;

    private static final int DEFAULT_ALPHA = 160;

    private static final int ALPHA_STEP = 40;

    /**
     * Besides storing the size, the constructor writes it into the shared BorderSnapshot, so
     * captures taken afterwards use strips of this width.
     */
    public ShadowPopupMenuBorder( int shadowSize )
    {
      super( new Insets( 0, 0, shadowSize, shadowSize ) );
      myShadowSize = shadowSize;
      getBorderSnapshot().setWidth( shadowSize );
    }

    public ShadowPopupMenuBorder()
    {
      this( 3 );
    }

    /**
     * Draws the captured screen strips first, when present, so the translucent shadow lines are
     * drawn over what lay under the window. Without a prior makeSnapshot both images are null and
     * only the shadow is drawn.
     */
    public void paintBorder( Component component, Graphics g, int x, int y, int w, int h )
    {
      // draw background
      g.translate( x, y );

      if ( getBorderSnapshot().getBeneathSnapshot() != null )
      {
        g.drawImage( getBorderSnapshot().getBeneathSnapshot(), x, y + h - myShadowSize, component );
      }

      if ( getBorderSnapshot().getRightwardSnapshot() != null )
      {
        g.drawImage( getBorderSnapshot().getRightwardSnapshot(), x + w - myShadowSize, y, component );
      }

      // draw shadow border
      g.setColor( getShadowWithAlpha( DEFAULT_ALPHA ) );
      // Rows are drawn from the inner edge (i = size) outward (i = 0). Rows with i of 4 or more
      // keep alpha 160; below 4, k grows and alpha drops by 40 per row, clamped at 0. For the
      // default size 3, rows i = 3, 2, 1, 0 get k = 1 to 4 and alpha 120, 80, 40, 0. Each step of
      // k also moves the start of the bottom and right lines one pixel further in, tapering the
      // shadow near the bottom-left and top-right.
      for ( int k = 0, i = myShadowSize; i >= 0; i-- )
      {

        if ( i < 4 )
        {
          k++;
          int alpha = DEFAULT_ALPHA - ( k * ALPHA_STEP );
          if ( alpha < 0 )
          {
            alpha = 0;
          }
          Color color = getShadowWithAlpha( alpha );
          g.setColor( color );
        }

        // Bottom
        g.drawLine( ( myShadowSize - 1 ) + k, h - i, w - i - 2, h - i );
        // Bottom hook
        g.drawLine( w - i - 1, h - i, w - i - 1, h - i - 1 );
        // Right side
        g.drawLine( w - i, ( myShadowSize - 1 ) + k, w - i, h - i - 1 );

      }
    }

    /**
     * Returns a new Color with the theme shadow's RGB and the given alpha, from 0 (transparent) to
     * 255 (opaque).
     */
    private Color getShadowWithAlpha( int alpha )
    {
      return new Color( NetTheme.COLOR_SHADOW.getRed(), NetTheme.COLOR_SHADOW.getGreen(),
          NetTheme.COLOR_SHADOW.getBlue(), alpha );
    }
  }

  /**
   * One-pixel bevel around the tab scroll buttons. A pressed button swaps which sides get the
   * light and dark shades, and one extra pixel at the bottom-left corner is set to the lower
   * shade. Requires a JButton.
   */
  private static class TabbedPaneScrollButtonBorder
      extends BaseBorder
  {
    public TabbedPaneScrollButtonBorder()
    {
      super( new Insets( 1, 1, 1, 1 ) );
    }

    public void paintBorder( Component c, Graphics g, int x, int y, int w, int h )
    {
      JButton button = (JButton) c;

      ButtonModel m = button.getModel();

      boolean isPressed = m.isPressed() && m.isArmed();

      Color lightShadow = NetLookAndFeel.getWhite();
      Color upperShadow;
      Color lowerShadow;

      if ( isPressed )
      {
        upperShadow = NetLookAndFeel.getControlDarkShadow();
        lowerShadow = lightShadow;
      }
      else
      {
        upperShadow = lightShadow;
        lowerShadow = NetTheme.COLOR_GRAY_13;
      }

      NetUtils.draw3DShadowRect( g, upperShadow, lowerShadow, x, y, w - 1, h - 1 );

      g.setColor( lowerShadow );
      g.drawLine( 0, h - 1, 0, h - 1 );
    }
  }

  private static class EditableComboBoxTableBorder
      extends BaseBorder
  {
    public EditableComboBoxTableBorder()
    {
      super( new Insets( 1, 1, 1, 1 ) );
    }

    /**
     * Disabled components get no outline. For enabled ones the rounded rectangle runs from x -
     * 1000 to x + w - 1, so only its right end lands inside the component and the left edge and
     * corners lie outside it.
     */
    public void paintBorder( Component c, Graphics g, int x, int y, int w, int h )
    {
      JComponent button = (JComponent) c;
      if ( button.isEnabled() )
      {
        g.setColor( UIManager.getColor( "ComboBox.Table.EditableBorder" ) );
        // the outline starts far beyond the left edge
        final Shape outlineShape = NetUtils
            .getRoundedRect( button, x - 1000, 1, 1000 + w - 1, h - 2, 10 );
        ( (Graphics2D) g ).draw( outlineShape );
      }
    }
  }

  /**
   * Gives top-level menus side room for the shadow and corner painted while their popup is open;
   * nested menus get zero insets. Both methods cast to JMenu.
   */
  private static class MenuBorder
      extends AbstractBorder
  {
    private static int ROUNDING = 14;

    public Insets getBorderInsets( Component comp )
    {
      return getBorderInsets( comp, new Insets( 0, 0, 0, 0 ) );
    }

    /**
     * For a top-level menu, bottom is assigned twice and ends at 0. With ROUNDING 14 the result is
     * top 2, left 7, bottom 0, right 14.
     */
    public Insets getBorderInsets( Component comp, Insets newInsets )
    {
      JMenu menu = (JMenu) comp;
      if ( menu.isTopLevelMenu() )
      {
        newInsets.bottom = 2;
        newInsets.top = 2;
        newInsets.bottom = 0;
        newInsets.left = ROUNDING / 2;
        newInsets.right = ROUNDING;
      }
      else
      {
        newInsets.top = 0;
        newInsets.bottom = 0;
        newInsets.right = 0;
        newInsets.left = 0;
      }
      return newInsets;
    }

    /**
     * Paints only for a top-level menu whose popup is showing while its model is armed, selected
     * or rolled over. The drop shadow height is grown by 1000, so its bottom lies far below the
     * menu. The corner path, translated to (width - 11, height - 14), is filled in the menu
     * background after the corner shadow so it covers the shadow there. Anti-aliasing is switched
     * on first and restored to the saved value at the end.
     */
    public void paintBorder( Component comp, Graphics g, int x, int y, int width, int height )
    {
      JMenu menu = (JMenu) comp;
      ButtonModel model = menu.getModel();
      if ( menu.isTopLevelMenu()
          && ( model.isArmed() || model.isSelected() || model.isRollover() )
          && menu.isPopupMenuVisible() )
      {
        // store and set anti-aliasing
        final Object oldAa = NetUtils.antiAliasingOn( g );

        final Color[] colors = (Color[]) UIManager.get( "PopupMenu.shadow" );
        NetUtils.drawDropShadow( (Graphics2D) g, colors, new Insets( 1, 4, 8, 4 ), x, y, width - ROUNDING / 2, height
            + 1000, ROUNDING );

        g.setColor( menu.getBackground() );

        // The path runs down the left edge and across the bottom, then returns to the start along
        // a quadratic curve bent toward (0, 14). This gives a 14-by-14 corner piece with one
        // curved side.
        GeneralPath path = new GeneralPath();
        path.moveTo( 0, 0 );
        path.lineTo( 0, ROUNDING );
        path.lineTo( ROUNDING, ROUNDING );
        path.quadTo( 0, ROUNDING, 0, 0 );
        path.transform( AffineTransform.getTranslateInstance( width - ROUNDING + 3, height - ROUNDING ) );

        final Color[] lineColors = (Color[]) UIManager.get( "PopupMenu.cornerShadow" );
        NetUtils.drawShadowRounding( (Graphics2D) g, lineColors, width - 11, height - 7, 16, 9 );

        ( (Graphics2D) g ).fill( path );

        // restore anti-aliasing
        NetUtils.setAntialiasing( g, oldAa );
      }
    }
  }

  /**
   * Same tool-button rule as ToggleToolButtonBorder, but without the selected state and on top of
   * NetButtonBorder. Tool buttons show the outline only while hovered or pressed, other buttons
   * always, and non-buttons never.
   */
  public static class ToolButtonBorder
      extends NetButtonBorder
  {
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
    {
      if ( !( c instanceof AbstractButton ) )
      {
        return;
      }

      final AbstractButton button = (AbstractButton) c;
      final boolean isToolButton = Boolean.TRUE.equals( button.getClientProperty( "toolButton" ) )
          || c.getParent() instanceof JToolBar;
      if ( !isToolButton )
      {
        super.paintBorder( c, g, x, y, width, height );
        return;
      }

      final ButtonModel model = button.getModel();
      final boolean isPressed = model.isPressed() && model.isArmed();
      final boolean isHovered = model.isRollover();

      if ( isHovered || isPressed )
      {
        super.paintBorder( c, g, x, y, width, height );
      }
    }
  }

  /**
   * EmptyBorder whose left, top, right and bottom fields hold the 6-pixel default used for
   * normal-size buttons.
   */
  private static class RolloverMarginBorder
      extends EmptyBorder
  {
    private RolloverMarginBorder()
    {
      super( 6, 6, 6, 6 );
    }

    public Insets getBorderInsets( Component c )
    {
      return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
    }

    /**
     * A margin set by the application, meaning one that is non-null and not a UIResource, is
     * copied as is. Otherwise small components get 3 on every side and others 6. Example: after
     * setMargin(new Insets(2, 4, 2, 4)) the insets are 2, 4, 2, 4, while a margin installed by the
     * look and feel gives 6, 6, 6, 6. Non-buttons have no margin and take the default path.
     */
    public Insets getBorderInsets( Component c, Insets insets )
    {
      Insets margin = null;

      if ( c instanceof AbstractButton )
      {
        margin = ( (AbstractButton) c ).getMargin();
      }
      if ( margin == null || margin instanceof UIResource )
      {
        if ( ComponentUtils.isSmall( c ) )
        {
          insets.left = 3;
          insets.top = 3;
          insets.right = 3;
          insets.bottom = 3;
        }
        else
        {
          insets.left = left;
          insets.top = top;
          insets.right = right;
          insets.bottom = bottom;
        }
      }
      else
      {
        insets.left = margin.left;
        insets.top = margin.top;
        insets.right = margin.right;
        insets.bottom = margin.bottom;
      }
      return insets;
    }
  }

  /**
   * Draws a two-row rule along the bottom, dark row above light row, inside insets of 2 at the
   * bottom and 16 on the right.
   */
  private static class MenuBarBorder
      extends BaseBorder
  {
    private Color myShadowColor;

    private Color myLightShadowColor;

    public MenuBarBorder()
    {
      super( new Insets( 0, 0, 2, 16 ) );
    }

    public void paintBorder( Component c, Graphics g, int x, int y, int w, int h )
    {
      // The colors are fetched once, on the first paint, and kept for this instance.
      if ( myShadowColor == null )
      {
        myShadowColor = UIManager.getColor( "MenuBar.borderShadow" );
        myLightShadowColor = UIManager.getColor( "MenuBar.borderLightShadow" );
      }

      // Translation and color are restored at the end, so later painting with the same Graphics is
      // unaffected.
      final Color oldColor = g.getColor();
      g.translate( x, y );

      g.setColor( myShadowColor );
      g.drawLine( 0, h - 2, w - 1, h - 2 );

      g.setColor( myLightShadowColor );
      g.drawLine( 0, h - 1, w - 1, h - 1 );

      g.translate( -x, -y );
      g.setColor( oldColor );
    }
  }

  /**
   * Fixed insets of 1 at the top and 2 on the other sides. A selected, enabled frame is outlined
   * in the theme outline color, with an extra inner line down the left and along the bottom. Any
   * other frame gets just the disabled outline color. Both basic borders come from the per-color
   * cache.
   */
  private static class InternalFrameBorder
      extends AbstractBorder
  {
    public Insets getBorderInsets( Component comp )
    {
      return getBorderInsets( comp, new Insets( 0, 0, 0, 0 ) );
    }

    public Insets getBorderInsets( Component comp, Insets insets )
    {
      insets.left = 2;
      insets.bottom = 2;
      insets.right = 2;
      insets.top = 1;
      return insets;
    }

    public void paintBorder( Component comp, Graphics g, int x, int y, int width, int height )
    {
      final JInternalFrame frame = (JInternalFrame) comp;

      g.translate( x, y );
      Color oldColor = g.getColor();
      if ( frame != null && frame.isSelected() && frame.isEnabled() )
      {
        getBasicNetBorder( NetTheme.getComponentOutlineColor() ).paintBorder( comp, g, 0, 0, width, height );

        g.setColor( NetTheme.COLOR_GRAY_55 );
        g.drawLine( 1, 1, 1, height - 2 );

        g.setColor( NetTheme.COLOR_WHITE_20 );
        g.drawLine( 2, height - 2, width - 2, height - 2 );
      }
      else
      {
        getBasicNetBorder( NetTheme.getDisabledComponentOutlineColor() ).paintBorder( comp, g, 0, 0, width, height );
      }

      g.translate( -x, -y );
      g.setColor( oldColor );
    }
  }

  /**
   * Only fixed insets: top 1, left and right 2, bottom 0. It paints nothing, as
   * AbstractBorder.paintBorder is empty.
   */
  private static class ToolBarBorder
      extends AbstractBorder
  {
    public Insets getBorderInsets( Component comp )
    {
      return getBorderInsets( comp, new Insets( 0, 0, 0, 0 ) );
    }

    public Insets getBorderInsets( Component comp, Insets insets )
    {
      insets.top = 1;
      insets.bottom = 0;
      insets.left = 2;
      insets.right = 2;
      return insets;
    }
  }

  /**
   * Holds the screen captures drawn under popup shadows. myBeneathBg is a strip myWidth tall along
   * the bottom of a window, and myRightwardBg a strip myWidth wide down its right side.
   */
  public static class BorderSnapshot
  {
    private BufferedImage myBeneathBg;

    private BufferedImage myRightwardBg;

    private int myWidth;

    private Component oldc;

    private Point oldPoint;

    public void clearSnapshot()
    {
      myBeneathBg = null;
      myRightwardBg = null;
    }

    public Image getRightwardSnapshot()
    {
      return myRightwardBg;
    }

    public Image getBeneathSnapshot()
    {
      return myBeneathBg;
    }

    public void setWidth( int width )
    {
      myWidth = width;
    }

    /**
     * setWidth, called by each ShadowPopupMenuBorder constructor, must come before this call. Both
     * strips are captured from the window's position and preferred size, not its current size.
     * Example: a window at (100, 200) with preferred size 150 by 80 and width 3 gives a bottom
     * strip at (100, 277, 150, 3) and a right strip at (247, 200, 3, 77), the right strip stopping
     * above the bottom one. Any exception, such as Robot being unavailable or a width of 0 making
     * createScreenCapture reject the rectangle, clears both images so painting skips them.
     */
    public void makeSnapshot( JWindow window )
    {
      try
      {
        Robot robot = new Robot();
        int x = window.getX();
        int y = window.getY();
        Dimension dim = window.getPreferredSize();

        myBeneathBg = robot.createScreenCapture( new Rectangle( x, y + dim.height - myWidth, dim.width, myWidth ) );
        myRightwardBg = robot.createScreenCapture( new Rectangle( x + dim.width - myWidth, y, myWidth, dim.height
            - myWidth ) );

        Point point = new Point( x, y );
        if ( window.equals( oldc ) && point.equals( oldPoint ) )
        {
          return;
        }
        oldc = window;
        oldPoint = point;

      }
      catch ( Exception e )
      {
        clearSnapshot();

      }

    }
  }

  private static class SortableTableHeaderBorder
      extends BaseBorder
  {
    public SortableTableHeaderBorder()
    {
      super( new Insets( 2, 2, 2, 2 ) );
    }

    /**
     * Draws two nested outlines that fill the 2-pixel insets: a rounded rectangle in the theme
     * outline color on the outer pixel, and one pixel inside it a 3D rectangle in white and the
     * gray 13 shade.
     */
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
    {
      NetUtils.drawRoundedRect( g, NetTheme.getComponentOutlineColor(), x, y, width - 1, height - 1 );

      NetUtils.draw3DShadowRect( g, NetLookAndFeel.getWhite(), NetTheme.COLOR_GRAY_13, x + 1, y + 1, width - 3,
          height - 3 );

    }

  }

  private static class TableBorder
      extends AbstractBorder
      implements UIResource
  {
    /**
     * A shared zero-inset object returned inside a viewport.
     */
    private static Insets DUMMY_IMSETS = new Insets( 0, 0, 0, 0 );

    public Insets getBorderInsets( Component c )
    {
      return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
    }

    /**
     * Non-table components get 1 on the left, right and bottom and 0 on top. A table inside a
     * JViewport gets no insets. Otherwise the top inset is 0 only when the header is visible, has
     * positive size and is displayable. It is 1 when the header is missing or not showing, so the
     * border draws the top line itself.
     */
    public Insets getBorderInsets( Component c, Insets ins )
    {
      ins.bottom = 1;
      ins.right = 1;
      ins.left = 1;
      ins.top = 0;

      if ( !( c instanceof JTable ) )
      {
        return ins;
      }

      if ( c.getParent() instanceof JViewport )
      {
        ins.left = 0;
        ins.right = 0;
        ins.bottom = 0;
        ins.top = 0;
        return DUMMY_IMSETS;
      }

      final JTable table = (JTable) c;
      if ( table.getTableHeader() == null )
      {
        ins.top = 1;
        return ins;
      }

      final JTableHeader header = table.getTableHeader();
      if ( header.isVisible() && header.getHeight() > 0 && header.getWidth() > 0 && header.isDisplayable() )
      {
        ins.top = 0;
      }
      else
      {
        ins.top = 1;
      }

      return ins;
    }

    /**
     * Paints nothing inside a JViewport, matching the zero insets there. Otherwise the two bottom
     * corner pixels take the row background color, both sides get the header outline color, and a
     * top line is drawn only when the insets leave room for it. The later cast expects the
     * component to be a JTable.
     */
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
    {
      if ( c.getParent() instanceof JViewport )
      {
        return;
      }

      g.translate( x, y );

      final Object oldAa = NetUtils.antiAliasingOn( g );
      final Color oldColor = g.getColor();

      g.setColor( UIManager.getColor( "Table.UnEditableRowBackground2" ) );
      g.fillRect( 0, height - 1, 1, 1 );
      g.fillRect( width - 1, height - 1, 1, 1 );

      g.setColor( UIManager.getColor( "TableHeader.outlineColor" ) );
      g.drawLine( 0, 0, 0, height - 1 );
      g.drawLine( width - 1, 0, width - 1, height - 1 );

      if ( getBorderInsets( c ).top > 0 )
      {
        g.drawLine( 0, 0, width - 1, 0 );
      }

      final JTable table = (JTable) c;
      // An empty table gets a bottom line: colored as a vertical grid line when the table's insets
      // leave a left margin, and with the bottom rule color otherwise.
      if ( table.getRowCount() == 0 )
      {
        final Insets insets = table.getInsets();

        if ( insets.left > 0 )
        {
          g.setColor( UIManager.getColor( "Table.UnEditableGridVertical" ) );
        }
        else
        {
          g.setColor( UIManager.getColor( "Table.bottomRuleColor" ) );
        }

        g.drawLine( 0, height - 1, width - 1, height - 1 );
      }

      g.translate( -x, -y );

      NetUtils.setAntialiasing( g, oldAa );
      g.setColor( oldColor );
    }
  }

  private static class SortedColumnBorder
      extends BaseBorder
  {
    public SortedColumnBorder()
    {
      super( new Insets( 2, 2, 2, 2 ) );
    }

    /**
     * Needs a non-null parent, because the pressed 3D border is drawn in the parent's background
     * color.
     */
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
    {
      Container parent = c.getParent();
      NetUtils.drawPressed3DBorder( g, parent.getBackground(), x, y, width, height );
    }
  }

  private static class DashedBorder
      extends AbstractBorder
  {
    public Insets getBorderInsets( Component c )
    {
      return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
    }

    public Insets getBorderInsets( Component c, Insets insets )
    {
      insets.bottom = 1;
      insets.right = 1;
      insets.left = 1;
      insets.top = 1;
      return insets;
    }

    /**
     * Drawn at (1, 1) with size width - 2 by height - 2, ignoring x and y, so it assumes the
     * border starts at the component's origin. The dashes are always black.
     */
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
    {
      g.setColor( Color.BLACK );
      NetUtils.drawDash( g, 1, 1, width - 2, height - 2 );
    }
  }

  /**
   * Focus rectangle for list cells; the cast to JComponent lets it check the small size variant.
   */
  private static class FocusedListCellBorder
      extends BaseBorder
  {
    public FocusedListCellBorder()
    {
      // the border is slightly asymmetric
      super( new Insets( 6, 9, 6, 11 ) );
    }

    public Insets getBorderInsets( Component comp )
    {
      return getBorderInsets( comp, new Insets( 0, 0, 0, 0 ) );
    }

    /**
     * Small components switch to 4 at the top and bottom and 6 on the sides. All others get the
     * BaseBorder values passed by the constructor.
     */
    public Insets getBorderInsets( Component comp, Insets insets )
    {
      final JComponent list = (JComponent) comp;
      if ( ComponentUtils.isSmall( list ) )
      {
        // the border is symmetric when small
        insets.top = 4;
        insets.left = 6;
        insets.bottom = 4;
        insets.right = 6;
        return insets;
      }

      return super.getBorderInsets( comp, insets );
    }

    /**
     * Draws a one-pixel rectangle around the whole border area in the current theme's focus color.
     * The color is read on each paint, so a theme change shows on the next repaint.
     */
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
    {
      g.setColor( NetLookAndFeel.getCurrentTheme().getFocusColor() );
      g.drawRect( x, y, width - 1, height - 1 );
    }
  }
}
