/*
 * Paints and hit-tests a cabinet-style module as its Swing UI delegate, obtained through createUI.
 * The painting hooks draw a label line with site and display names, a transformer roof section at
 * the right edge, a roof strip at the top or bottom, and a background behind stacked FSP modules.
 * The attached CabinetUnit's roof kind and compact flag, together with client properties on the
 * component and its view component, choose which of these are drawn. Icon and label positions
 * share one stack offset derived from the FSP count. The inherited fields graphics2D, fontMetrics,
 * contentBounds, labelBounds and location are read and written in place.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.jalsalor.laf.LafMetrics;
import com.jalsalor.laf.util.ShapeUtils;
import com.jalsalor.widgets.util.ZoomUtils;

public final class ModuleSystemUI extends AbstractModuleUI {

  /**
   * Keys for client properties, cabinet attributes, icon loading and type labels, addressed by
   * fixed index below, so reordering entries changes which key each call site reads.
   */
  private static final String[] lookupStrings;
  
  // Decodes the lookup keys with a cyclic five-character XOR key
  static {
    final String[] lookupTemp = new String[15];
    lookupTemp[0] = "";
    lookupTemp[1] = "";
    lookupTemp[2] = "";
    lookupTemp[3] = "";
    lookupTemp[4] = "";
    lookupTemp[5] = "";
    lookupTemp[6] = "";
    lookupTemp[7] = "";
    lookupTemp[8] = "";
    lookupTemp[9] = "";
    lookupTemp[10] = "";
    lookupTemp[11] = "";
    lookupTemp[12] = "";
    lookupTemp[13] = "";
    lookupTemp[14] = "";
    for (int i = 0, n = lookupTemp.length; i < n; i++) {
      char[] cs = lookupTemp[i].toCharArray();
      int length = cs.length;
      for (int j = 0; j < length; j++) {
        // The key character cycles with j % 5; for example, j = 7 gives 7 % 5 = 2 and so XORs with
        // 110.
        cs[j] ^= (j % 5) == 0 ? 93 : (j % 5) == 1 ? 79 : (j % 5) == 2 ? 110 : (j % 5) == 3 ? 108 : 69;
      }
      lookupTemp[i] = new String(cs).intern();
    }
    // Assigned only after every entry is processed, so readers of the final field never see a
    // half-transformed array.
    lookupStrings = lookupTemp;
  }
  
  private ModuleSystemUI() {
    super();
  }

  /**
   * Returns a new delegate on each call and ignores target, so no state is shared between
   * components.
   */
  public static ComponentUI createUI(final JComponent target) {
    return new ModuleSystemUI();
  }

  @Override
  protected ModuleSystem getComponent() {
    // Narrows the installed component by cast, which throws ClassCastException if the delegate is
    // installed on anything other than a ModuleSystem.
    return (ModuleSystem) super.getComponent();
  }

  /*
     * @see javax.swing.plaf.ComponentUI#contains(javax.swing.JComponent, int, int)
     */
  @Override
  public boolean contains(final JComponent c, final int x, final int y) {
    final boolean isHidden = ModuleSettings.DEBUG_MODE;
    final Insets padding = ClassNames.getInsets(getComponent());
    // Bottom roof zone: the point lies in the last roof-height rows (height 200 with roof 30 gives
    // y 171 to 199), the cabinet has a large roof or is compact, and the content panel is taller
    // than the default ModuleSystem height plus vertical insets. Here only child bounds count as
    // inside, so clicks on the bare roof fall through.
    if ((getComponent() != null) && (y > (getComponent().getHeight() - getComponent().getRoofHeight())) && (getComponent().getCabinetUnit() != null) && (getComponent().getCabinetUnit().hasLargeRoof() || getComponent().getCabinetUnit().isCompact())
        && (getComponent().getContentPanel().getHeight() > (ClassNames.getDefaultSize(ModuleSystem.class).height + padding.top + padding.bottom))) {
      final Point p = new Point(x, y);
      for (final Component element: getComponent().getComponents()) {
        if (element.getBounds().contains(p)) {
          return super.contains(c, x, y);
        }
        // When DEBUG_MODE is true, only the first child is tested before giving up.
        if (isHidden) {
          break;
        }
      }
      return false;
    }
    // Top roof zone for small roofs applies the same child-only rule to the first roof-height
    // rows.
    if ((getComponent() != null) && (y < getComponent().getRoofHeight()) && (getComponent().getCabinetUnit() != null) && (getComponent().getCabinetUnit().hasSmallRoof())) {
      final Point p = new Point(x, y);
      for (final Component element: getComponent().getComponents()) {
        if (element.getBounds().contains(p)) {
          return super.contains(c, x, y);
        }
        if (isHidden) {
          break;
        }
      }
      return false;
    }
    // Points outside both roof zones use the default hit test.
    return super.contains(c, x, y);
  }

  @Override
  protected void drawTopLabel() {
    final ModuleSystem c = getComponent();
    // Saved so that the bold switch for emphasized cabinets can be undone at the end.
    final Font orgFont = graphics2D.getFont();
    final CabinetUnit cabinetUnit = c.getCabinetUnit();

    if (( null == c.getFont()) || ( null == cabinetUnit)) return;

    // When the attribute matches the key, only the site name is drawn and the name line is
    // skipped.
    final boolean shouldIncreaseFontSize =  lookupStrings[1].equals(cabinetUnit.getAttributes().getValue( lookupStrings[4]));
    // Compact cabinets lift both texts by 2 pixels.
    int lineSeparation =  (false != cabinetUnit.isCompact()) ? 2 : 0;

    final String dn = cabinetUnit.getDisplayName();
    if ("".equals(dn))
      return;
    String adn = cabinetUnit.getAdditionalName();
    // An additional name equal to this key is treated as blank.
    if (adn.equals( lookupStrings[2])) {
      adn = "";
    }

    final String roofDN = cabinetUnit.getRoofName();
    // The roof name is used unless it matches the key ignoring case, in which case the display
    // name and additional name are joined.
    final String name = (false == roofDN.equalsIgnoreCase( lookupStrings[3])) ? roofDN : dn + adn;

    final String siteName = c.getSiteName();

    // The label baseline sits under this icon, so a missing position-0 icon is loaded by key
    // first.
    Icon icon = c.getIcon(0);
    if (null == icon) {
      icon = c.loadIcon( lookupStrings[0]);
    }

    // getIconLocation already subtracts the stack offset, so the label moves up with the icon.
    final Point iconLocation = getIconLocation(0, icon);
    graphics2D.setColor(getTextColor());
    final Insets padding = getComponent().getBorder().getBorderInsets(getComponent());
    final int x = PaintUtils.CATALOG_BORDER_X + padding.left;
    final int y = iconLocation.y + icon.getIconHeight();

    // Compact and small-roof cabinets shift the label by a single pixel only
    int topLabelFontHight = (cabinetUnit.isCompact() || cabinetUnit.hasSmallRoof()) ? 1 : fontMetrics.getHeight();

    if (shouldIncreaseFontSize) {
      drawText(siteName, x + textOffset, y+textOffset - lineSeparation);
      if (ModuleSettings.DEBUG_MODE) {
        drawText(siteName, x + textOffset, y+textOffset - topLabelFontHight - lineSeparation);
      }
    } else {
      // Usual case: the site name is raised one font height above the baseline so that the name
      // can sit below it.
      drawText(siteName, x + textOffset, y+textOffset - topLabelFontHight - lineSeparation);
    }

    if (cabinetUnit.isEmphasized()) {
      final Font boldFont = orgFont.deriveFont(Font.BOLD);
      graphics2D.setFont(boldFont);
    }

    // On compact or small-roof cabinets the name shares the site name's line, starting 8 scaled
    // pixels after it; otherwise it starts at x.
    int DNWidth;
    if (cabinetUnit.isCompact() || cabinetUnit.hasSmallRoof())
      DNWidth = fontMetrics.stringWidth(siteName) +
          ZoomUtils.scale(8);
    else
      DNWidth = 0;

    // Makes the name line match the site line; compact gives 2 + 1 = 3, the same lift as the site
    // name's y - 1 - 2.
    if (cabinetUnit.isCompact() || cabinetUnit.hasSmallRoof())
      lineSeparation +=topLabelFontHight;

    if (false == shouldIncreaseFontSize)
      drawText(name, x + textOffset + DNWidth, y+textOffset - lineSeparation);
    // Restores the font saved above, undoing any bold switch.
    graphics2D.setFont(orgFont);
  }

  @Override
  protected void paintExtras() {
    final boolean isHidden = ModuleSettings.DEBUG_MODE;
    final ModuleSystem system = getComponent();
    final CabinetUnit cabinet = system.getCabinetUnit();
    // Starts from the system's own flag and is replaced by the attached node's isQNode when a node
    // is attached.
    boolean isMiniLink = system.isQRadio();

    if (( null != cabinet) && cabinet.hasAttachedNode() && (getComponent().getCabinetUnit() != null)
        && (getComponent().getCabinetUnit().getAttachedNode() != null)) {
      isMiniLink = getComponent().getCabinetUnit().getAttachedNode().isQNode();
    }

    final boolean isMarkedElement = Boolean.TRUE.equals(getComponent().getViewComponent().getClientProperty( lookupStrings[13]));

    if (!isMiniLink && (null != cabinet) && cabinet.hasTransformerRoof()) {

      // Transformer Roof Section (TRS)
      Rectangle trsBounds = getBodyBounds();
      // One pixel shorter so the outline's bottom edge stays inside the section.
      trsBounds.height = trsBounds.height - 1;

      // Place the TRS at the right edge
      trsBounds.setLocation(system.getWidth() -system.getInsets().left - trsBounds.width,system.getInsets().top);
      graphics2D.setColor(Colors.OUTLINE);

      // Paint TRS based on selection
      if (isMarkedElement) {
        // Marked elements get a plain rectangle 1 pixel narrower; others get the rounded outline.
        graphics2D.draw(new Rectangle(trsBounds.x, trsBounds.y, trsBounds.width - 1, trsBounds.height));
        if (isHidden) {
          graphics2D.draw(ShapeUtils.createRoundedRect(null, trsBounds.x, trsBounds.y, trsBounds.width,trsBounds.height, 10, 5, 7));
        }
      } else {
        graphics2D.draw(ShapeUtils.createRoundedRect(null, trsBounds.x, trsBounds.y, trsBounds.width,
            trsBounds.height, 10, 5, 7));
      }

      // Filling happens only outside design mode or for a selected module, and only when not
      // hovered, pressed or locked.
      if(!ModuleSettings.isDesignMode() || getComponent().isModuleSelected()){
        if (!isHovered() && !isPressed() && !isLocked()) {
          graphics2D.setColor(Colors.FILL);
          if (isMarkedElement) {
            // Starts 1 pixel in so the left outline stays visible.
            graphics2D.fillRect(trsBounds.x + 1, trsBounds.y, trsBounds.width - 1, trsBounds.height);
          } 
          // No need to fill if component focused
          if((!isMarkedElement || isHidden) && !getComponent().isFocusOwner()){
            graphics2D.fill(ShapeUtils.createRoundedRect(null, trsBounds.x + 1, trsBounds.y, trsBounds.width,
                trsBounds.height, 10, 5, 7));
          }
        }
      }

      graphics2D.setColor(getTextColor());

      boolean isQRadio = system.isQRadio();

      // Icon painting
      if ((isMarkedElement)
          && ((Boolean.TRUE.equals(system.getClientProperty( lookupStrings[10]))) || (isQRadio))) {
        // Indicators are drawn in black, then the text colour is restored before the marker is
        // painted.
        graphics2D.setColor(Color.BLACK);
        PaintUtils.paintIndicators(getComponent(), graphics2D, trsBounds, system.getPaintInfo(), -10001, -10001, textOffset,
            textOffset, !isPressed() || !isSelected());
        graphics2D.setColor(getTextColor());
        if (isMarked(system)) {
          paintMarker(trsBounds);
        }
      }
    }

    if ((system.getCabinetUnit() != null) && system.getCabinetUnit().hasRoof()) {
      graphics2D.setColor(Colors.FILL);
      // Holds the roof height for every roof kind, not only small roofs.
      final int smallRoofHeight = getComponent().getRoofHeight();

      // Each variant leaves the labelled block with break roof; in DEBUG_MODE the breaks are
      // skipped and later variants paint on top.
      roof: {
        // Small roof: fills a strip at the top and draws a separator line right under it.
        if (system.getCabinetUnit().hasSmallRoof()) {
          graphics2D.fillRect(system.getInsets().left, system.getInsets().top, system.getWidth()
              - system.getInsets().left - system.getInsets().right - 1, smallRoofHeight);
          graphics2D.setColor(Colors.OUTLINE);
          graphics2D.drawLine(system.getInsets().left,
              smallRoofHeight + system.getInsets().top,
              getComponent().getWidth() - system.getInsets().right - 1, smallRoofHeight
              +system.getInsets().top);
          if (!isHidden) {
            break roof;
          }
        }

        // Marked elements get a plain bottom strip; others get the shaped bottom below.
        if (isMarkedElement) {
          graphics2D.fillRect(system.getInsets().left, system.getHeight()
              - smallRoofHeight- system.getInsets().bottom, system.getWidth()
              -system.getInsets().left - system.getInsets().right, smallRoofHeight);
          if (!isHidden) {
            break roof;
          }
        }
        graphics2D.fill(ShapeUtils.createBottomShape(null, system.getInsets().left, system.getHeight()
            - smallRoofHeight- system.getInsets().bottom, system.getWidth()
            -system.getInsets().left - system.getInsets().right, smallRoofHeight, 10, 1));
      }

      final boolean isSmallRoofTOC = Boolean.TRUE.equals(getComponent().getViewComponent()
          .getClientProperty( lookupStrings[9]));

      // TOC text is drawn only on a marked view whose small-roof TOC property is true.
      if ((isMarkedElement) && (isSmallRoofTOC)) {
        graphics2D.setColor(Color.BLACK);
        final String tocText = system.getTocLabel();
        final int tocX = ZoomUtils.scale(6) + system.getInsets().left;
        // Defaults to 6 scaled pixels above the bottom inset, minus one pixel.
        int tocY = getComponent().getHeight() - system.getInsets().bottom
            - ZoomUtils.scale(6) - 1;
        // Small roof: the text goes near the top edge
        if(system.getCabinetUnit().hasSmallRoof()){
          // Small roofs use a fixed height near the top, one more pixel up when the scale step is
          // positive.
          tocY =ZoomUtils.scale(41)-1-(LafMetrics.getScaleStep()>0?1:0);
        }
        drawText(tocText, tocX, tocY);
        graphics2D.setColor(Colors.OUTLINE);
        // The separator lies 17 scaled pixels above the text and is drawn only when no module
        // occupies slot 2.
        int tocLineY = tocY - ZoomUtils.scale(17);
        if(getComponent().getModuleAt(2) == null){
          graphics2D.drawLine(system.getInsets().left, tocLineY, getComponent().getWidth()- system.getInsets().left - system.getInsets().right, tocLineY);
        }
        // The next text line sits 6 scaled pixels above the separator.
        tocY = tocLineY - ZoomUtils.scale(6);
        graphics2D.setColor(Color.BLACK);
        // If small roof field shown
        if(system.getCabinetUnit().hasSmallRoof()){
          if(system.getCabinetUnit().isEmphasized()){
            boolean qN = system.getCabinetUnit().getAttachedNode() != null && system.getCabinetUnit().getAttachedNode().isQNode();
            // Emphasized small roofs show the keyed type label when the property is true or the
            // attached node is a Q node, and the TOC label otherwise.
            if((Boolean.TRUE.equals(system.getClientProperty( lookupStrings[14]))) || (qN)){
              drawText(ComponentTypes.getTypeLabel( lookupStrings[12]), tocX, tocY);
            } else {
              drawText(system.getTocLabel(), tocX, tocY);
            }
            if (!isHidden) {
              return;
            }	
          }
          // Non-emphasized small roofs repeat the TOC label on the upper line.
          drawText(system.getTocLabel(), tocX, tocY);
          if (!isHidden) {
            return;
          }	
        }
        if(system.getCabinetUnit().hasLargeRoof()){
          // Large roof label
          drawText(ComponentTypes.getTypeLabel( lookupStrings[11]), tocX + (system.getWidth() / 2) , tocY + ZoomUtils.scale(23));
          graphics2D.setColor(Colors.OUTLINE);	 
          final Insets padding = ClassNames.getInsets(getComponent());
          final int availableWidth = system.getWidth() - padding.left - padding.right;
          graphics2D.drawLine(availableWidth/2-ZoomUtils.scale(13) + padding.left, system.getHeight() - smallRoofHeight, 
              availableWidth/2-ZoomUtils.scale(13) + padding.left, system.getHeight());
          graphics2D.drawLine(system.getWidth()-ZoomUtils.scale(15), system.getHeight() - smallRoofHeight, 
              system.getWidth()-ZoomUtils.scale(15), system.getHeight());
          if (!isHidden) {
            return;
          }	
        }
        // Other roof kinds, or any roof kind in DEBUG_MODE, get the TOC label on the upper line.
        drawText(tocText, tocX, tocY);
      }
    }
  }

  /**
   * Get the scaled bounds of the transformer roof section. Compact cabinets
   * use the height of a single FSP row.
   * 
   * @return the bounds where the body is painted.
   */
  protected Rectangle getBodyBounds() {
    // Copies the default bounds, so the scaling below leaves the shared default untouched.
    final Rectangle bodyBounds = new Rectangle(ClassNames
        .getDefaultBounds(ModuleSystemSubTRS.class));
    final ModuleSystem system = this.getComponent();
    if ( (system != null) && (system.getCabinetUnit() != null)
        && (system.getCabinetUnit().isCompact()) ) {
      // Compact cabinets take the height of one FSP row before scaling.
      bodyBounds.height = (int) ClassNames.getDefaultBounds(
          ModuleFSP.class).getHeight();
      bodyBounds.height = ZoomUtils.scale(bodyBounds.height);
      bodyBounds.width = ZoomUtils.scale(bodyBounds.width);
      if(!ModuleSettings.DEBUG_MODE) {
        return bodyBounds;
      }
    }
    bodyBounds.height = ZoomUtils.scale(bodyBounds.height);
    bodyBounds.width = ZoomUtils.scale(bodyBounds.width);
    return bodyBounds;
  }

  protected boolean isMarked(final ModuleSystem system) {
    final Object prop = system.getClientProperty( lookupStrings[5]);
    if ((prop != null) && (prop instanceof Boolean)) {
      // True only for a Boolean TRUE property on a system that is not a Q radio, has the marker
      // enabled and has no attached node; a missing or non-Boolean value gives false.
      return (((Boolean) prop)) && (!system.isQRadio())
          && (getComponent().isMarkerEnabled() == true)
          && (getComponent().getCabinetUnit().hasAttachedNode() == false);
    }
    return false;
  }

  private void paintMarker(final Rectangle trsBounds) {
    // Half the height left over around the section, passed negated; for example, height 100 and
    // section 60 give -20.
    final int offsetX = (getComponent().getHeight() - trsBounds.height) / 2;
    ShapeUtils.paintMarker(graphics2D, getComponent(), 5, -offsetX);
  }

  /** {@inheritDoc} */
  @Override
  protected Point getIconLocation(final int position, final Icon icon) {
    final boolean isHidden = ModuleSettings.DEBUG_MODE;
    // Writes into the shared location field and returns it, so each call overwrites the Point
    // returned by the one before.
    final Insets padding = getComponent().getBorder().getBorderInsets(getComponent());
    final int moduleOffset = getStackOffset();
    placement: {
      if (position == 2) {
        // Make the icon more centered.
        final int x = (contentBounds.width - padding.left - padding.right)
            / 7 + (-icon.getIconWidth() / 2)
            + padding.left;
        final int y = (contentBounds.height - padding.top - padding.bottom)
            / 5 + (-icon.getIconHeight() / 2)
            + padding.top;
        location.setLocation(x, y);
        if (isHidden == false) {
          break placement;
        }	
      }
      if (position == 0) {
        // Position 0 keeps unscaled margins of 4 pixels on the right and 5 at the bottom.
        final int x = contentBounds.width - padding.right - icon.getIconWidth() - 4;
        final int y = contentBounds.height - padding.bottom - icon.getIconHeight() - 5;
        location.setLocation(x, y);
        if (isHidden == false) {
          break placement;
        }	
      }
      if (position == 1) {
        // Position 1 sits 24 scaled pixels left of the right edge, beside position 0.
        final int x = contentBounds.width - padding.right - icon.getIconWidth()
            - ZoomUtils.scale(24);
        final int y = contentBounds.height - padding.bottom - icon.getIconHeight()
            - ZoomUtils.scale(5);
        location.setLocation(x, y);
        if (isHidden) {
          super.getIconLocation(position, icon);
        }
      } else {
        super.getIconLocation(position, icon);
      }
    }

    // Lifts the icon above the stack only while y stays positive; y 90 with offset 60 becomes 30,
    // while y 50 stays put.
    if (location.y > moduleOffset) {
      location.y -= moduleOffset;
    }
    return location;
  }

  private int getStackOffset() {
    int stackOffset = 0;
    final CabinetUnit cabinet = getComponent().getCabinetUnit();
    // Without a cabinet there is no stack, so the offset is 0.
    if (cabinet == null) {
      return stackOffset;
    }

    final int fspAmount = cabinet.getFspCount();
    if (fspAmount > 0 && cabinet.hasRoof()) {
      // Scaled exactly, then truncated to whole pixels.
      final int fspHeight = (int) ZoomUtils.scaleExact(ClassNames.getDefaultBounds(ModuleFSP.class).getHeight());
      if (cabinet.isCompact()) {
        // Compact cabinets lift by the whole stack; for example, 3 FSPs 25 pixels high give 75.
        stackOffset += (fspHeight * fspAmount);
        if (ModuleSettings.DEBUG_MODE == false) {
          return stackOffset;
        }
      }
      if (cabinet.hasLargeRoof()) {
        // Non-compact large roofs lift by one FSP height whatever the count.
        return fspHeight;
      }
    }
    return stackOffset;
  }

  @Override
  protected boolean paintBackground() {

    // The base background comes first, and collapsed modules stop there.
    super.paintBackground();

    if (getComponent().isCollapsed()) {
      return false;
    }

    final int stackSize = getComponent().getCabinetUnit().getFspCount();
    final Insets padding = getComponent().getInsets();
    // Set when the stack background is hidden
    final boolean isCompositionHidden = Boolean.TRUE
        .equals(getComponent().getViewComponent().getClientProperty(
            lookupStrings[7]));

    // Background 
    if (stackSize > 0) {
      final double stackModuleHeight = ClassNames.getDefaultBounds(ModuleFSP.class).getHeight();
      graphics2D.setColor(Colors.STACK_BACKGROUND);
      if (!isCompositionHidden) {
        // The fill starts the stack height above labelBounds.height, using the unscaled FSP
        // height; for example, 200 - 2 * 40 gives y 120.
        graphics2D.fillRect(padding.left, (int) (labelBounds.height - (stackSize * stackModuleHeight)), labelBounds.width,
            labelBounds.height);
      }
    }

    final boolean into =  lookupStrings[6].equals(getComponent().getCabinetUnit().getAttributes().getValue( lookupStrings[8]));
    final boolean noAdditionalName = getComponent().getCabinetUnit().getAdditionalName().trim().isEmpty();
    // The marker needs all four conditions: attribute match, hidden composition, blank additional
    // name and a visible component.
    boolean visualIndicator = into && isCompositionHidden && noAdditionalName && (getComponent().isVisible());
    if (visualIndicator) {
      ShapeUtils.paintMarker(graphics2D, getComponent(), padding.left,getBodyBounds().height/2);
    }
    // This override returns false on both of its exits.
    return false;
  }
}
