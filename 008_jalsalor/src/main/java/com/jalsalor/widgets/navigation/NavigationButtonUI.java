package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.RolloverToggleButtonUI;
import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.BackgroundPainter;
import com.nokia.widgets.util.PlatformUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * UI delegate for navigation buttons.
 *
 */
public class NavigationButtonUI extends RolloverToggleButtonUI {

  // --------------------------------------------------------------------------
  // Constants
  // --------------------------------------------------------------------------

  public static final NavigationButtonUI instance;

  // space for icon
  protected static final int iconPadding = 9;
  protected static final int offset = 2;

  // default width of button
  protected static final int minWidth = 70;

  protected static final int gap = 3;

  protected static final String stringKey;

  private static final String[] strings = new String[25];

  static {
    char[] chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    stringKey = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[0] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[1] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[2] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[3] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[4] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[5] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[6] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[7] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[8] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[9] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[10] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[11] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[12] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[13] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[14] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[15] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[16] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[17] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[18] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[19] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[20] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[21] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[22] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[23] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] = (char) (chars[i] ^ cipherKey(i));
    strings[24] = new String(chars).intern();
    instance = new NavigationButtonUI();
  }

  /**
   * XOR key for the given character position of an encoded string.
   *
   * @param position character position
   * @return key value
   */
  private static int cipherKey(int position) {
    switch (position % 5) {
      case 0:
        return 74;
      case 1:
        return 66;
      case 2:
        return 94;
      case 3:
        return 25;
      default:
        return 122;
    }
  }

  // --------------------------------------------------------------------------
  // Constructor
  // --------------------------------------------------------------------------

  /**
   * Default Constructor
   */
  private NavigationButtonUI() {
    // no component specific initialization
  }

  // --------------------------------------------------------------------------
  // "static" Methods
  // --------------------------------------------------------------------------

  public static ComponentUI createUI(JComponent component) {
    return instance;
  }

  // --------------------------------------------------------------------------
  // ComponentUI implementation
  // --------------------------------------------------------------------------

  /**
   * Gives the minimum size.
   *
   * @param c component
   * @return minimum size
   */
  @Override
  public Dimension getMinimumSize(JComponent c) {
    return getButtonSize(c);
  }

  /**
   * Gives the preferred size.
   *
   * @param c component
   * @return preferred size
   */
  @Override
  public Dimension getPreferredSize(JComponent c) {
    return getButtonSize(c);
  }

  /**
   * Paint the button.
   *
   * @param g graphics object in use
   * @param c component that shall be painted
   */
  @Override
  public void paint(Graphics g, JComponent c) {
    // get the button
    AbstractButton button = (AbstractButton) c;
    Graphics2D g2d = (Graphics2D) g;
    // retrieve the model
    ButtonModel model = button.getModel();
    // get the size of the button
    Dimension size = button.getSize();
    // remember current color
    Color save = g.getColor();

    if (model.isArmed() && model.isPressed()) {
      if (model.isEnabled()) {
        paintPressed(g2d, button, size);
      } else {
        paintIconOnly(g2d, button, size);
      }
    } else if (model.isSelected()) {
      if (model.isEnabled()) {
        paintSelected(g2d, button, size);
      } else {
        paintIconOnly(g2d, button, size);
      }
    } else {
      if (model.isEnabled()) {
        if (model.isRollover()) {
          paintRollover(g2d, button, size);
        } else {
          paintNormal(g2d, button, size);
        }
      } else {
        paintDisabled(g2d, button, size);
      }
    }

    // restore color
    g.setColor(save);
  }

  // --------------------------------------------------------------------------
  // public Methods
  // --------------------------------------------------------------------------

  /**
   * Will subdivide any given string that is to long to fit into given parameter
   * maxWidth into multiple lines so that the given maxWidth parameter will not
   * be exceeded.
   *
   * @param sText String that might be to long
   * @param fm    FontMetrics of used font
   * @param maxWidth what cannot be exceeded
   * @param breakLine number of the line that shall be cut off with a suffix in case not all text will fit
   * @return String[] of new lines
   */
  public String[] wrapText(String sText, FontMetrics fm, int maxWidth, int breakLine) {
    // create new list of strings
    List<String> oNewText = new ArrayList<String>();
    // determine the width of given string
    int iTextLength = fm.stringWidth(sText);
    // define some local variables
    int iPos = -1;
    String sRest;
    String sNewLine;
    // remember on which line we are - used to brake next line when necessary
    int iLineCounter = 1;
    // if text to long run loop
    while (iTextLength > maxWidth) {
      boolean isBreakLine = (iLineCounter == breakLine);
      iLineCounter++;
      // write remaining string in rest variable - will be modified along loop
      sRest = sText;
      sNewLine = "";
      if (isBreakLine && (iTextLength > maxWidth)) {
        // Make sure it will stay on one line only.
        // Add as many character as possible to line to the minimum width
        int iSuffixWidth = fm.stringWidth(strings[5]);
        while ((iTextLength > (maxWidth - iSuffixWidth)) && (sRest.length() > 0)) {
          sNewLine = sRest.substring(0, sRest.length() - 1);
          iTextLength = fm.stringWidth(sNewLine + strings[7]);
          // cut text for next loop
          sRest = sNewLine;
        }
        // Add suffix to line to inform user about wrap.
        oNewText.add(sNewLine + strings[6]);
        iTextLength = 0;
        sText = null;
      } else {
        do {
          // find first word that is to long to fit to maxLength
          iPos = sRest.lastIndexOf(' ');
          if (iPos == -1) {
            // Brake given text char by char till a line that fits
            // into maxLength was found
            while ((iTextLength > maxWidth) && (sRest.length() > 0)) {
              sNewLine = sRest.substring(0, sRest.length() - 1);
              iTextLength = fm.stringWidth(sNewLine);
              // cut text for next loop
              sRest = sNewLine;
            }
            break;
          }
          sNewLine = sRest.substring(0, iPos);
          iTextLength = fm.stringWidth(sNewLine);
          sRest = sNewLine;
        } while (iTextLength > maxWidth);
        // remember new cutted line
        oNewText.add(sNewLine);
        // cut text for next loop
        sText = sText.substring(sNewLine.length(), sText.length()).trim();
        // calculate length of new string for next loop
        iTextLength = fm.stringWidth(sText);
      }
    }
    // remember last line
    if (sText != null) {
      oNewText.add(sText);
    }
    return oNewText.toArray(new String[oNewText.size()]);
  }

  // --------------------------------------------------------------------------
  // protected Methods
  // --------------------------------------------------------------------------

  /**
   * Paint a disabled button
   *
   * @param g2d    the graphics object
   * @param button button source
   * @param size   size to paint
   */
  protected void paintDisabled(Graphics2D g2d, AbstractButton button, Dimension size) {
    Icon icon = button.getDisabledIcon();
    if (icon == null) {
      icon = button.getIcon();
    }
    paintIcon(button, icon, g2d, size);
  }

  /**
   * Paint an navigation button in standard mode
   *
   * @param g2d    the graphics object
   * @param button button to paint
   * @param size   size of button
   */
  protected void paintNormal(Graphics2D g2d, AbstractButton button, Dimension size) {
    paintIcon(button, button.getIcon(), g2d, size);
  }

  /**
   * Paint an navigation button in rollover mode
   *
   * @param g2d    the graphics object
   * @param button button to paint
   * @param size   size of button
   */
  protected void paintRollover(Graphics2D g2d, AbstractButton button, Dimension size) {
    Icon icon = button.getRolloverIcon();
    if (!PlatformUtil.isSupported() || icon == null) {
      icon = button.getIcon();
    }
    paintFrame(button, g2d);
    paintBottomBorder(button, g2d);
    paintSideLines(button, g2d);
    paintTopHighlight(button, g2d);
    paintIcon(button, icon, g2d, size);
  }

  /**
   * Paint an navigation button in pressed mode
   *
   * @param g2d    the graphics object
   * @param button button to paint
   * @param size   size of button
   */
  protected void paintPressed(Graphics2D g2d, AbstractButton button, Dimension size) {
    Icon icon = button.getPressedIcon();
    if (icon == null) {
      icon = button.getIcon();
    }
    paintGradient(button, g2d);
    paintOutline(button, g2d);
    paintIcon(button, icon, g2d, size);
  }

  /**
   * Paint an navigation button in selected mode
   *
   * @param g2d    the graphics object
   * @param button button to paint
   * @param size   size of button
   */
  protected void paintSelected(Graphics2D g2d, AbstractButton button, Dimension size) {
    Icon icon = button.getPressedIcon();
    if (icon == null) {
      icon = button.getIcon();
    }
    paintFrame(button, g2d);
    paintBottomBorder(button, g2d);
    paintSideLines(button, g2d);
    paintBottomEdge(button, g2d);
    paintIcon(button, icon, g2d, size);
  }

  // --------------------------------------------------------------------------
  // Private Methods
  // --------------------------------------------------------------------------

  /**
   * Adds top hightlight border to given button
   *
   * @param button button where frame shall be added to
   * @param g2d graphics pointer
   */
  private void paintTopHighlight(AbstractButton button, Graphics2D g2d) {
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);

    Color oOldColor = g2d.getColor();

    Shape oHighlightShape = createHighlightShape(button);

    g2d.setColor(UIManager.getColor(strings[0]));
    g2d.fill(oHighlightShape);

    g2d.setColor(oOldColor);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_OFF);
  }

  /**
   * Paints bottom edge of a selected navigation button
   *
   * @param button button where frame shall be added to
   * @param g2d graphics pointer
   */
  private void paintBottomEdge(AbstractButton button, Graphics2D g2d) {
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);

    Color oOldColor = g2d.getColor();

    Shape oBorderShape = createBorderShape(button);

    // fill the shape
    g2d.setColor(UIManager.getColor(strings[9]));
    g2d.fill(oBorderShape);

    // search boarders of base shape
    g2d.setColor(UIManager.getColor(strings[8]));
    Shape oBaseShape = createBaseShape(button.getWidth() - offset * 2, button.getHeight() + 1);
    int iX = oBaseShape.getBounds().x;
    int iY = oBaseShape.getBounds().y;
    int iDeltaX = 6;

    g2d.drawLine(iX + iDeltaX, iY + 2, iX + oBaseShape.getBounds().width
                                       - iDeltaX, iY + 3);

    g2d.setColor(oOldColor);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_OFF);
  }

  /**
   * Paints bottom Border of navigation button
   *
   * @param button button where frame shall be added to
   * @param g2d graphics pointer
   */
  private void paintBottomBorder(AbstractButton button, Graphics2D g2d) {
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);

    Color oOldColor = g2d.getColor();

    Shape oBorderShape = createShadowShape(button);

    // fill the shape
    g2d.setColor(UIManager.getColor(strings[13]));
    g2d.fill(oBorderShape);

    Shape oBaseShape = createBaseShape(button.getWidth() - offset * 2, button.getHeight() + 1);

    int iX = oBaseShape.getBounds().x;
    int iY = oBaseShape.getBounds().y;
    int iW = oBaseShape.getBounds().width;
    int iH = oBaseShape.getBounds().height;

    int iX1 = iX + 4;
    int iX2 = iX + iW - 5;

    // horizontal lines at the bottom, each with its own color
    g2d.setColor(UIManager.getColor(strings[16]));
    g2d.drawLine(iX1, iY + iH - 7, iX2, iY + iH - 7);
    g2d.setColor(UIManager.getColor(strings[17]));
    g2d.drawLine(iX1, iY + iH - 6, iX2, iY + iH - 6);
    g2d.setColor(UIManager.getColor(strings[20]));
    g2d.drawLine(iX1, iY + iH - 5, iX2, iY + iH - 5);

    g2d.setColor(UIManager.getColor(strings[14]));
    g2d.drawLine(iX1, iY + iH - 4, iX2, iY + iH - 4);

    g2d.setColor(UIManager.getColor(strings[15]));
    g2d.drawLine(iX1, iY + iH - 3, iX2, iY + iH - 3);

    g2d.setColor(UIManager.getColor(strings[19]));
    g2d.drawLine(iX1, iY + iH - 2, iX2, iY + iH - 2);

    // single points at both ends of the lines
    Object[] bColors = (Object[]) UIManager.getDefaults().get(strings[18]);

    for (int i = 0; i < 6; i++) {
      g2d.setColor((Color) bColors[i]);
      g2d.drawLine(iX1, iY + iH - (i + 2), iX1, iY + iH - (i + 2));
      g2d.drawLine(iX2, iY + iH - (i + 2), iX2, iY + iH - (i + 2));
    }

    g2d.setColor(oOldColor);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_OFF);
  }

  /**
   * Adds frame to given button
   *
   * @param button button where frame shall be added to
   * @param g2d graphics pointer
   */
  private void paintFrame(AbstractButton button, Graphics2D g2d) {
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);

    Color oOldColor = g2d.getColor();

    Shape[] oGradientShapes = createGradientShapes(button);

    // paint gradient for left
    Color oColor1 = Color.white;
    Color oColor2 = UIManager.getColor(strings[23]);
    BackgroundPainter.paint(button, g2d, new Color[]{oColor1, oColor2}, oGradientShapes[0]);

    // paint gradient for right
    BackgroundPainter.paint(button, g2d, new Color[]{oColor2, oColor1}, oGradientShapes[1]);

    // paint gradients for upper middle
    BackgroundPainter.paint(button, g2d, new Color[]{oColor2, oColor1}, oGradientShapes[2]);

    // paint gradients for bottom middle
    BackgroundPainter.paint(button, g2d, new Color[]{oColor1, oColor2}, oGradientShapes[3]);

    // draw frame lines on the sides
    Shape oBaseShape = createBaseShape(button.getWidth() - gap - 2, button.getHeight() + 1);
    int iX = oBaseShape.getBounds().x;
    int iY = oBaseShape.getBounds().y;
    int iW = oBaseShape.getBounds().width;
    int iH = oBaseShape.getBounds().height;
    g2d.setColor(UIManager.getColor(strings[21]));
    g2d.drawLine(iX, iY + 5, iX, iY + iH - 8); // left
    g2d.drawLine(iX + iW, iY + 5, iX + iW, iY + iH - 8); // right

    g2d.setColor(UIManager.getColor(strings[24]));
    g2d.drawLine(iX + 1, iY + 3, iX + 1, iY + iH - 9); // left
    g2d.drawLine(iX + iW - 1, iY + 3, iX + iW - 1, iY + iH - 9); // right

    g2d.setColor(UIManager.getColor(strings[22]));
    g2d.drawLine(iX + 2, iY + 3, iX + 2, iY + iH - 9); // left
    g2d.drawLine(iX + iW - 2, iY + 3, iX + iW - 2, iY + iH - 9); // right

    g2d.setColor(oOldColor);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_OFF);
  }

  /**
   * Adds side lines to given button
   *
   * @param button button where side lines shall be added to
   * @param g2d graphics pointer
   */
  private void paintSideLines(AbstractButton button, Graphics2D g2d) {
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);

    Color oOldColor = g2d.getColor();

    // draw frame lines on the sides
    Shape oBaseShape = createBaseShape(button.getWidth() - gap - 2, button.getHeight() + 1);
    int iX = oBaseShape.getBounds().x;
    int iY = oBaseShape.getBounds().y;
    int iW = oBaseShape.getBounds().width;
    int iH = oBaseShape.getBounds().height;
    g2d.setColor(UIManager.getColor(strings[4]));
    g2d.drawLine(iX, iY + 4, iX, iY + iH - 5); // left
    g2d.drawLine(iX + iW, iY + 4, iX + iW, iY + iH - 5); // right

    g2d.setColor(oOldColor);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_OFF);
  }

  /**
   * Adds necessary gradients to given shape
   *
   * @param button button where gradient shall be added
   * @param g2d graphics pointer
   */
  private void paintGradient(AbstractButton button, Graphics2D g2d) {
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);

    Color oOldColor = g2d.getColor();

    Shape[] oGradientShapes = createGradientShapes(button);

    Color oColor1 = UIManager.getColor(strings[2]);
    Color oColor2 = UIManager.getColor(strings[1]);
    Color oColor3 = UIManager.getColor(strings[3]);

    // paint gradient for left
    BackgroundPainter.paint(button, g2d, new Color[]{oColor1, oColor2}, oGradientShapes[0]);

    BackgroundPainter.paint(button, g2d, new Color[]{oColor2, oColor1}, oGradientShapes[1]);

    BackgroundPainter.paint(button, g2d, new Color[]{oColor2, oColor3}, oGradientShapes[2]);
    BackgroundPainter.paint(button, g2d, new Color[]{oColor3, oColor2}, oGradientShapes[3]);

    g2d.setColor(oOldColor);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_OFF);
  }

  /**
   * Adds outline to given shape
   *
   * @param button button object
   * @param g2d graphics pointer
   */
  private void paintOutline(AbstractButton button, Graphics2D g2d) {
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    Color oOldColor = g2d.getColor();

    Color oOutlineColor = UIManager.getColor(strings[12]);

    Shape oInnerShape = createInnerShape(button);
    g2d.setColor(oOutlineColor);
    g2d.setStroke(new BasicStroke(1.0f));
    g2d.draw(oInnerShape);

    g2d.setColor(oOldColor);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_OFF);
  }

  /** Paint an navigation button with icon only
   *
   * @param g2d    the graphics object
   * @param button button to paint
   * @param size   size of button
   */
  protected void paintIconOnly(Graphics2D g2d, AbstractButton button, Dimension size) {
    Icon icon = button.getDisabledIcon();
    if (icon == null) {
      icon = button.getIcon();
    }
    paintIcon(button, icon, g2d, size);
  }

  // --------------------------------------------------------------------------
  // Helper Methods
  // --------------------------------------------------------------------------

  /**
   * Returns the icon for the current button state.
   *
   * @param button button whose icon is to be returned
   * @return icon or <code>null</code> if nothing available
   */
  private Icon getCurrentIcon(AbstractButton button) {
    ButtonModel model = button.getModel();
    Icon icon = null;

    // if active or selected, give the pressed icon
    if (model.isArmed() && model.isPressed()) {
      icon = model.isEnabled() ? button.getPressedIcon() : button.getDisabledIcon();
    } else if (model.isSelected()) {
      icon = model.isEnabled() ? button.getPressedIcon() : button.getDisabledIcon();
    } else {
      if (model.isEnabled()) {
        if (model.isRollover()) {
          icon = button.getRolloverIcon();
        } else {
          // if enabled, give the normal icon
          icon = button.getIcon();
        }
      } else {
        // if disabled, give the disabled icon
        icon = button.getDisabledIcon();
      }
    }

    // fall back to default: normal icon
    if (icon == null) {
      icon = button.getIcon();
    }
    return icon;
  }

  /**
   * Returns the natural size of a given button
   *
   * @param c component which size shall be calculated
   * @return button size - given using a dimension object
   */
  private Dimension getButtonSize(JComponent c) {
    AbstractButton button = (AbstractButton) c;

    // try to find icon dimensions
    Icon icon = getCurrentIcon(button);
    int iIconVerticalPadding = 0;

    // consider ext button which may expand over panel borders
    int iPanelWidth = minWidth;
    if (button.getText() != null && button.getText().length() != 0) {
      Container parentContainer = button.getParent();

      if (parentContainer != null) {
        parentContainer = parentContainer.getParent().getParent().getParent();
        if (parentContainer instanceof NavigationPanel) {
          iPanelWidth = (((NavigationPanel) parentContainer).getPanelWidth() - 2 * 3)
                        + 4 * CustomMetalLookAndFeel.getFontSizeDelta();
        }
      }
    } else {
      if (icon != null) {
        iPanelWidth = iconPadding + icon.getIconWidth();
      }
    }

    if (icon != null) {
      iIconVerticalPadding = icon.getIconHeight()
                             + button.getIconTextGap();
    }

    FontMetrics metrics = button.getFontMetrics(button.getFont());

    // consider text
    String strText = button.getText();
    // special case: we got a navigation button but no text present
    // so do not calculate space for it
    if ((button instanceof NavigationButton)
        && (((NavigationButton) button).getText().length() == 0)) {
      strText = null;
    }

    if ((strText != null) && (!strText.equals(""))) {
      // for text add space for margins, text height and additional space for ext button
      iIconVerticalPadding += 15.600000000000001;
      // if we do not have an icon then add some more space for cool 2 row icon
      if (icon == null) {
        iIconVerticalPadding += offset;
      }

      String[] text = wrapText(strText, metrics, iPanelWidth - (2 * offset), 3);
      iIconVerticalPadding += (metrics.getHeight() * text.length);
    } else {
      // if there is no text then add some more space for cool 2 row icon
      iPanelWidth += offset;
      iIconVerticalPadding += 3 * offset;
    }

    // build Dimension object and return it
    return new Dimension(iPanelWidth, iIconVerticalPadding);
  }

  /**
   * Paint a navigation button including the icon and the text.
   *
   * @param button    button to paint
   * @param icon      icon of the button
   * @param g2d       the graphics object
   * @param panelSize size of the panel
   */
  private void paintIcon(AbstractButton button, Icon icon, Graphics2D g2d, Dimension panelSize) {
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);

    Color oOldColor = g2d.getColor();

    ButtonModel model = button.getModel();
    // set color to icon color
    if (model.isEnabled()) {
      if (model.isRollover() && (!model.isPressed())) {
        g2d.setColor(Palette.getRolloverColor());
      } else {
        g2d.setColor(button.getForeground());
      }
    } else {
      g2d.setColor(getDisabledTextColor());
    }
    // we need an vertical offset for icon and text
    int iVerticalOffset = offset;
    int iIconWidth = 0;
    int iIconHeight = 0;

    // we need an vertical offset for text only
    int iTextOffset = 0;

    String strText = button.getText();

    if (icon != null) {
      // make room for icon extension
      if (strText != null && strText.trim().length() != 0) {
        iVerticalOffset = offset + 4;
      }
      iIconWidth = (((panelSize.width / 2) - (icon.getIconWidth() / 2)) + 1);
      // center icon in the buttons width
      icon.paintIcon(button, g2d, iIconWidth, iVerticalOffset + 3);

      iIconHeight = icon.getIconHeight();
      iTextOffset = iVerticalOffset + (iIconHeight + button.getIconTextGap());
    } else {
      iTextOffset += 6 * offset;
    }

    // position animation icon of navigation button
    if ((button instanceof NavigationButton)
        && (((NavigationButton) button).isAnimationEnabled())) {
      Icon animationIcon = ((NavigationButton) button).getAnimationIcon();

      if (animationIcon != null) {
        int iAnimationX = iIconWidth - animationIcon.getIconWidth();
        if (iAnimationX < 9) {
          iAnimationX = 9;
        }
        int iAnimationY;
        if ((strText == null) || (button.getText().equals(""))) {
          iAnimationY = ((NavigationButton) button).getHeight()
                        - animationIcon.getIconHeight() - 3;
        } else {
          iAnimationY = iIconHeight - animationIcon.getIconHeight();
        }
        ((NavigationButton) button).setAnimationLocation(iAnimationX, iAnimationY);
      }
    }

    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_OFF);

    CustomMetalLookAndFeel.applyRenderingHints(g2d);

    // text exists
    if ((strText != null) && (!strText.equals(""))) {
      if (button.isEnabled()) {
        Color oPrevColor = g2d.getColor();
        // draw white shadow
        g2d.setColor(CustomMetalLookAndFeel.getWhite());

        paintText(button, g2d, panelSize, iTextOffset - 2, strText);

        //draw original color   
        g2d.setColor(oPrevColor);
      }
      paintText(button, g2d, panelSize, iTextOffset - 3, strText);
    }

    g2d.setColor(oOldColor);
  }

  /** Creates string and paints underlined character if necessary
   *
   * @param button button to paint
   * @param g2d    the graphics object
   * @param size   size to paint
   * @param iY     vertical offset of the text
   * @param text   text to paint
   */
  private void paintText(AbstractButton button, Graphics2D g2d, Dimension size, int iY,
                         String text) {
    // get correct font settings
    Font font = button.getFont();

    FontMetrics metrics = button.getFontMetrics(font);

    g2d.setFont(font);

    // split text to have new lines inserted in case of big strings
    String[] strText = wrapText(text, metrics, size.width - (2 * offset), 3);
    // check if mnemo was set and draw character as underlined char
    int iDisplayedMnemonicIndex = button.getDisplayedMnemonicIndex();

    int[] iPositionOfUnderlinedCharacter = mapIndexToLine(adjustMnemonicIndex(iDisplayedMnemonicIndex, strText, text),
                                                          strText);

    // paint lines of text
    for (int i = 0; i < strText.length; i++) {
      if (i == iPositionOfUnderlinedCharacter[0]) {
        BasicGraphicsUtils.drawStringUnderlineCharAt(g2d, strText[i],
                                                     iPositionOfUnderlinedCharacter[1], (size.width / 2)
                                                                                        - (metrics.stringWidth(strText[i]) / 2),
                                                     iY + ((i + 1) * metrics.getHeight())
                                                     - metrics.getDescent());
      } else {
        g2d.drawString(strText[i], (size.width / 2)
                                   - (metrics.stringWidth(strText[i]) / 2),
                       iY + ((i + 1) * metrics.getHeight())
                       - metrics.getDescent());
      }
    }
  }

  /** Translates the index of a String that will be used as a fulltext search to the index of one
   * single string out from given String[].
   *
   * @param iIndex  index that has to be translated
   * @param text    multi-line text array
   * @return key    array with int[0] = line nmbr, int[1] = index within line nmbr int[0]
   */
  public int[] mapIndexToLine(int iIndex, String[] text) {
    int iNewPosition = 0;
    int[] key = new int[]{0, 0};

    int iPreviousPosition = 0;

    // run loop till position found
    for (int k = 0; k < text.length; k++) {
      int iLastPosition = text[k].length();

      iPreviousPosition += iLastPosition;

      // line found
      if (iIndex < iPreviousPosition) {
        key[0] = k;
        key[1] = iIndex - iNewPosition;
        break;
      }
      iNewPosition += iLastPosition;
    }

    return key;
  }

  /** Adjusts original mnemonic index so it is correct, even when using multi-line texts. In case mnemonic
   * was added to text, but not on the visual part of the text (e.g. trailing spaces, added suffix).
   * Set mnemonic index to -1 position (not there).
   *
   * @param iIndex  original mnemonic index
   * @param text    multi-line text
   * @param strCompleteText    original string text
   * @return newpos new mnemonic index
   */
  public int adjustMnemonicIndex(int iIndex, String[] text, String strCompleteText) {
    int iNewPosition = iIndex;
    // create text that was displayed
    StringBuffer oTmp = new StringBuffer();

    for (int i = 0; i < text.length; i++) {
      oTmp.append(text[i]);
    }

    String strVisibleText = oTmp.toString();

    for (int i = 0; i < text.length; i++) {
      int iIndexOfStringPart = strCompleteText.indexOf(text[i]);
      int iEndIndexOfStringPart = iIndexOfStringPart + text[i].length() - 1;
      int iIndexInVisibleText = strVisibleText.indexOf(text[i]);
      if ((iIndexInVisibleText < iIndexOfStringPart)
          && (iNewPosition >= iIndexOfStringPart) && (iNewPosition <= iEndIndexOfStringPart)) {
        iNewPosition -= (iIndexOfStringPart - iIndexInVisibleText);
      }
    }

    if (strVisibleText.endsWith(strings[10])) {
      int iIndexOfSuffix = strVisibleText.lastIndexOf(strings[11]);

      if (iIndexOfSuffix <= iNewPosition) {
        iNewPosition = -1;
      }
    }

    return iNewPosition;
  }

  // --------------------------------------------------------------------------
  // Shape Methods
  // --------------------------------------------------------------------------

  /**
   * Creates a Shape which represents the border of navigation button
   *
   * @param c component where border will be drawn
   * @return Shape which represents a border shape
   */
  public static Shape createBorderShape(JComponent c) {
    Shape oBaseShape = createBaseShape(c.getWidth() - offset * 2, c.getHeight() + 1);

    int iX = oBaseShape.getBounds().x;
    int iY = oBaseShape.getBounds().y;
    int iW = oBaseShape.getBounds().width;
    int iH = oBaseShape.getBounds().height;
    Shape oShadow = new RoundRectangle2D.Double(iX, iY + 3, iW, iH - 3, 14, 14);
    Area oShadowArea = new Area(oShadow);
    //        Now we subtract the rest.
    Area oShadowArea1 = new Area(oBaseShape);
    oShadowArea1.subtract(oShadowArea);
    return oShadowArea1;
  }

  /**
   * Creates a shape which represents the top highlight of the button
   *
   * @param c component to be offered to painting
   * @return Shape which represents a highlight shape
   */
  public static Shape createHighlightShape(JComponent c) {
    Shape oBaseShape = createBaseShape(c.getWidth() - offset * 2, c.getHeight() + 1);

    int iX = oBaseShape.getBounds().x;
    int iY = oBaseShape.getBounds().y;
    int iW = oBaseShape.getBounds().width;
    Shape oShadow = new RoundRectangle2D.Double(iX, iY, iW, iY + 10, 14, 14);
    Area oShadowArea = new Area(oShadow);
    oShadow = new RoundRectangle2D.Double(iX, iY + 1, iW, iY + 10, 14, 14);
    oShadowArea.subtract(new Area(oShadow));
    return oShadowArea;
  }

  /**
   * Creates a shape which represents a shadow for the button
   *
   * @param c component to be offered to painting
   * @return Shape which represents a shadow shape
   */
  public static Shape createShadowShape(JComponent c) {
    Shape oBaseShape = createBaseShape(c.getWidth() - offset * 2, c.getHeight());

    // create first shadow
    int iX = oBaseShape.getBounds().x;
    int iY = oBaseShape.getBounds().y;
    int iW = oBaseShape.getBounds().width;
    int iH = oBaseShape.getBounds().height;
    Shape oShadow = new RoundRectangle2D.Double(iX, iY + iH - 7, iW, 7, 14, 14);
    Area oBorderShadowArea = new Area(oShadow);

    // now we subtract the rest.
    Shape y = new Rectangle2D.Double(iX + 5, iY + iH - 4, iW - 10, 15);
    Area oShadowArea = new Area(y);
    oBorderShadowArea.subtract(oShadowArea);

    return oBorderShadowArea;
  }

  /**
   * Creates a shape which represents the inner shape of navigation button
   *
   * @param c component to be offered to painting
   * @return Shape which represents the inner shape
   */
  public static Shape createInnerShape(JComponent c) {
    Shape oBaseShape = createBaseShape(c.getWidth() - gap - 2, c.getHeight() + 1);

    Area oInnerShape = new Area(oBaseShape);
    // create first shadow
    int iX = oBaseShape.getBounds().x;
    int iY = oBaseShape.getBounds().y;
    int iW = oBaseShape.getBounds().width;
    int iH = oBaseShape.getBounds().height;

    Shape oShadow = new Rectangle2D.Double(iX + 3, iY + iH - 5, iW - 6, 15);
    Area oShadowArea = new Area(oShadow);
    oInnerShape.subtract(oShadowArea);

    return oInnerShape;
  }

  /**
   * Creates four paint shapes for the gradient effect
   *
   * @param c component to be offered to painting
   * @return Shape[] which represents all necessary shapes - left, right, upper middle, bottom middle
   */
  public static Shape[] createGradientShapes(JComponent c) {
    Shape[] oShapes = new Shape[4];
    Shape oBaseShape = createBaseShape(c.getWidth() - offset * 2, c.getHeight() + 1);

    // crate area for later combination
    Area oRect = new Area(oBaseShape);

    // find place for gradient shapes
    int iX = oBaseShape.getBounds().x;
    int iY = oBaseShape.getBounds().y;
    int iW = oBaseShape.getBounds().width;
    int iH = oBaseShape.getBounds().height;
    int iGradientWidth = 20;

    // left
    Rectangle2D y = new Rectangle2D.Double();
    y.setFrame(iX, iY, iGradientWidth, iH);
    Area oLeft = new Area(y);

    // right
    y = new Rectangle2D.Double();
    y.setFrame(iW - iGradientWidth + 1, iY, iGradientWidth, iH);
    Area oRight = new Area(y);

    oLeft.intersect(oRect);
    oRight.intersect(oRect);

    // upper middle
    y = new Rectangle2D.Double();
    y.setFrame(iX + iGradientWidth, iY, iW / 2 - iGradientWidth, iH);
    Area oUpperMiddle = new Area(y);
    // bottom middle
    y = new Rectangle2D.Double();
    y.setFrame(iX + (iW / 2), iY, (iW / 2) - iGradientWidth, iH);
    Area oBottomMiddle = new Area(y);

    // ------- CREATE BOTTOM SHADOW TO AVOID PAINTING GRADIENT UNDER IT

    // create first shadow
    Shape y2 = new Rectangle2D.Double(iX + gap + 1, iY + iH - 5, iW - (gap * 2) - 2, 15);
    Area oShadowArea = new Area(y2);

    oLeft.subtract(oShadowArea);
    oUpperMiddle.subtract(oShadowArea);
    oBottomMiddle.subtract(oShadowArea);
    oRight.subtract(oShadowArea);

    oShapes[0] = oLeft;
    oShapes[1] = oRight;
    oShapes[2] = oUpperMiddle;
    oShapes[3] = oBottomMiddle;

    return oShapes;
  }

  /**
   * Creates a rounded button shape
   *
   * @param iButtonWidth  width of button
   * @param iButtonHeight height of button
   * @return Shape which represents a basic button shape
   */
  public static RectangularShape createBaseShape(int iButtonWidth,
                                                 int iButtonHeight) {
    Shape oShape = new RoundRectangle2D.Double(2, 0, iButtonWidth, iButtonHeight, 14, 14);
    return (RectangularShape) oShape;
  }

}
