/*
 * Paints a radio module as a Swing UI delegate: its name, its number above the first LED icon, and
 * a right-aligned column of antenna slots, each with a filled background and a round pipe marker.
 * It also maps a mouse point back to the antenna under it. createUI hands one shared instance to
 * every component, so the rectangles are per-call state. initWorkRect sizes myWorkRect, then
 * updateAntennaBgLocation moves it to each antenna's slot before that slot's drawing and
 * button-bounds steps read it.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Point;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ModuleRadioUI extends ModuleUI
{
  /**
   * A single delegate serves all radio components, so nothing in its fields may outlive one paint
   * or hit-test call.
   */
  private static final ModuleRadioUI THE_UI = new ModuleRadioUI();
  private static final double        RADIO_WIDTH = 57;
  private static final double        ANT_WIDTH = 19;
  /**
   * Used as the pipe diameter before scaling, and also as the vertical offset of the name text.
   */
  private static final int           ANT_RADIUS_PIPE = 10;
  /**
   * The antenna column takes a third of the module width, e.g. 100 px gives a 33 px column after
   * truncation.
   */
  private static final double        ANT_WIDTH_BG_FACTOR = 1 / 3.0;   // 1/3
  /**
   * Adjacent antenna slots overlap by this many pixels, so neighbouring borders share one line.
   */
  private static final int           ANT_SEPARATOR_HEIGHT = 1;

  public static ComponentUI createUI(JComponent jcomponent)
  {
    return THE_UI;
  }
  
  private ModuleRadioUI()
  {
  }
  
  protected ModuleRadio getObject()
  {
    return (ModuleRadio) super.getObject();
  }
  
  protected void initWorkRect(EqObject ao)
  {
    // Only the size is set here; the position is filled in per antenna by updateAntennaBgLocation.
    myWorkRect.width = getAntennaBgWidth();
    myWorkRect.height = getAntennaBgHeight(((ModuleRadio) ao).getHwModel());
  }

  protected void updateAntennaBgLocation(final AntennaModel antennaModel)
  {
    // Keeps the width and height from initWorkRect and changes only the position, so every antenna
    // reuses the same slot size.
    myWorkRect.setBounds(getAntennaBgX(antennaModel), getAntennaBgY(antennaModel), myWorkRect.width, myWorkRect.height);
  }

  protected void drawChildren()
  {
    drawAntennas();
  }

  protected void drawAntennas()
  {
    // A module with no antenna list draws no slots and no pipes.
    List<AntennaModel> a = getObject().getHwModel().getAntennas();
    if (a==null)
    {
      return;
    }
    for (AntennaModel ant : a)
    {
      drawAntenna(ant);
    }
  }

  protected void drawName()
  {
    ModuleRadio radio = getObject();
    if (radio == null)
    {
      return;
    }
    RFModel hwModel = radio.getHwModel();
    String moduleType = hwModel.getType();
    // A module with an empty type gets no name drawn at all.
    if (moduleType.equals(""))
    {
      return;
    }
    String variant = hwModel.getVariant();
    // Variant "Unknown" becomes empty, so type "X" with that variant is drawn as just "X".
    if (variant.equals("Unknown"))
    {
      variant = "";
    }
    String name = hwModel.getUnitExtraName();
    // A known extra unit name replaces the type and variant completely; otherwise the type and
    // variant are joined with no separator.
    if (!name.equalsIgnoreCase("Unknown"))
    {
      moduleType = name;
    }
    else
    {
      moduleType = moduleType + variant;
    }
    myGrp.setColor(getFontColor());
    int x = Tools.MODULE_TEXT_INSETS_LEFT + getOffset();
    // Both coordinates start from the same inset, so the baseline sits one scaled pipe size below
    // the left text inset.
    myGrp.drawString(moduleType, x, x + ScaleUtils.scale(ANT_RADIUS_PIPE));
  }

  protected void drawNumber()
  {
    ModuleRadio radio = getObject();
    // The identifier uses "." as its separator; its pixel width is needed to centre the text over
    // the LED icon.
    String uno = radio.getHwModel().getIdentifier(".");
    int w = myFm.stringWidth(uno);
    Icon      icon = radio.getIcon(0);
    if (icon == null)
    {
      // If the module gives no icon at index 0, the unknown-LED resource icon is used in its
      // place, so the number still has an anchor to centre on.
      icon = radio.getResourceIcon("FlexiUnknownLed");
    }
    Point p = getIconPosition(0, icon);
    // Centres the text on the icon's middle and places its baseline 6 px above the icon's top
    // edge.
    int x = p.x + (icon.getIconWidth() / 2) - w / 2;
    int y = p.y - 6;
    myGrp.setColor(getFontColor());
    myGrp.drawString(uno, x + myOffset, y + myOffset);
  }
  
  protected Point getIconPosition(int index, Icon icon)
  {
    if (icon == null)
    {
      return null;
    }
    int h = icon.getIconHeight();
    if (index == 0)
    {
      Point p = new Point();
      // Centres the icon in the area left of the antenna column; e.g. width 100, column 33, icon
      // 10 gives 67/2 - 5 + 1 = 29.
      p.x = (myRect.width - getAntennaBgWidth()) / 2 - (icon.getIconWidth() / 2) + 1;
      // Index 0 sits at the bottom, a fixed LED margin above the lower edge.
      p.y = (myRect.height - Tools.G_I_MODULE_LED_B - h);
      return p;
    }
    if (index == 1)
    {
      int x = (myRect.width - getAntennaBgWidth()) / 2 - (icon.getIconWidth() / 2) + 1;
      int y = myRect.height / 2 - (icon.getIconHeight() / 2)- 6;
      // Index 1 returns the shared myPoint, so a later call overwrites the returned value; any
      // other index gives null.
      myPoint.setLocation(x, y);
      return myPoint;
    }
    return null;
  }

  protected void drawAntenna(final AntennaModel ant)
  {
    updateAntennaBgLocation(ant);
    
    // The button map is keyed by the antenna model. Only antennas that have a button get their
    // bounds updated; drawing goes on for all of them.
    AntennaButton antennaButton = (AntennaButton) getObject().getAntennaButtons().get((Object) ant);
    if (antennaButton != null)
    {
      // With a larger font, antenna 6 grows by 2 px. The change stays in myWorkRect, so this
      // antenna's background and pipe use the taller height as well.
      myWorkRect.height = NetLookAndFeel.getFontSizeIncrement() > 0 && (ant.getNumber() == 6) ? myWorkRect.height + 2 : myWorkRect.height;
      antennaButton.setBounds(myWorkRect);
    }

    drawBack(ant);
    drawBorder(ant);
    drawPipe(ant);
  }

  protected void drawBack(final AntennaModel ant)
  {
    Color c = getAntennaBGColor(ant);
    if (c != null)
    {
      myGrp.setColor(c);
      drawAntennaBackground(ant);
    }
  }

  protected void drawBorder(final AntennaModel ant)
  {
    Color c = getAntennaBorderColor(ant);
    if (c != null)
    {
      myGrp.setColor(c);
      drawAntennaBorder(ant);
    }
  }

  protected void drawPipe(final AntennaModel ant)
  {
    // An odd scaled size is rounded up to even, e.g. 11 becomes 12, so the circle centres evenly
    // in the slot.
    int width = Tools.getScaled(ANT_RADIUS_PIPE);
    if (width % 2 != 0)
    {
      width++;
    }
    final int height = width;
    // Centres the pipe in the current slot, shifted 1 px left horizontally.
    final int x = myWorkRect.x + (myWorkRect.width - width) / 2 - 1;
    final int y = myWorkRect.y + (myWorkRect.height - height) / 2;
    
    // Antialiasing is turned on only for the two oval calls, and the earlier setting is put back
    // afterwards.
    final boolean oar = setAnti(true);
    drawPipeBack(ant, x, y, width, height);
    drawPipeBorder(ant, x, y, width, height);
    setAnti(oar);
  }

  protected void drawAntennaBackground(final AntennaModel ant)
  {
    myGrp.fillRect(
      myWorkRect.x + myOffset,
      myWorkRect.y + myOffset,
      myWorkRect.width,
      myWorkRect.height);
  }

  protected void drawAntennaBorder(final AntennaModel ant)
  {
    // Drawn 1 px lower and 3 px narrower than the fill.
    myGrp.drawRect(
      myWorkRect.x + myOffset,
      myWorkRect.y + myOffset + 1,
      myWorkRect.width - 3,
      myWorkRect.height);
  }

  protected void drawPipeBack(final AntennaModel ant, final int x, final int y, final int width, final int height)
  {
    Color c = (getPipeBgColor(ant));
    myGrp.setColor(c);
    myGrp.fillOval(
      x + myOffset,
      y + myOffset,
      width,
      height);
  }

  protected void drawPipeBorder(final AntennaModel ant, final int x, final int y, final int width, final int height)
  {
    Color c = (getPipeBorderColor(ant));
    myGrp.setColor(c);
    myGrp.drawOval(
      x + myOffset,
      y + myOffset,
      width,
      height);
  }
  
  protected int getAntennaBgX(final AntennaModel ant)
  {
    return getAntennaBgX(getAntennaIndex(ant));
  }

  protected int getAntennaBgX(final int antennaIndex)
  {
    // Every antenna shares one x: the column is right-aligned, and the index is not used.
    return (myRect.width - myWorkRect.width);
  }
  
  protected int getAntennaBgY(final int antennaIndex)
  {
    // Each row steps down by the slot height minus the separator; e.g. height 21 at index 2 gives
    // 42 - 2 = 40.
    return (antennaIndex * myWorkRect.height - antennaIndex * ANT_SEPARATOR_HEIGHT);
  }

  protected int getAntennaBgY(final AntennaModel ant)
  {
    return getAntennaBgY(getAntennaIndex(ant));
  }
  
  protected int getAntennaBgWidth()
  {
    // Truncates the third of the width toward zero.
    return (int) (myRect.width * ANT_WIDTH_BG_FACTOR);
  }
  
  protected int getAntennaBgHeight(RFModel module)
  {
    // Six slots fill the module height, plus 1 px for the overlap; e.g. height 120 gives 21.
    return (myRect.height / 6) + 1;
  }

  protected int getAntennaCountForDisplay(RFModel module)
  {
    int countModule = module.getAntennaCount();
    // Shows at least four antenna places: 2 antennas give 4, 6 give 6.
    return (countModule < 4) ? 4 : countModule;
  }

  protected int getAntennaSeparatorCount(RFModel module)
  {
    return module.getAntennaCount();
  }

  protected int getAntennaIndex(final AntennaModel antenna)
  {
    return getAntennaIndex(antenna.getNumber());
  }

  protected int getAntennaIndex(final int antennaNumber)
  {
    // Antenna numbers start at 1 and slot indexes at 0, so antenna 1 fills the top row.
    return antennaNumber - 1;
  }
  
  protected Color getAntennaBGColor(final AntennaModel ant)
  {
    // Null means no fill: drawBack skips the background when the module is down or has no cabinet.
    if (isDown())
    {
      return null;
    }
    ModuleCabinet cab = getObject().getCabinet();
    if (cab == null)
    {
      return null;
    }
    // In paint mode 0, a slot is highlighted only when the antenna is used by the cabinet's
    // current selection; the display status is ignored.
    if (myPaintMode == 0)
    {
      if (Tools.isAntennaUsedBy(ant, cab.getSelected(), 1))
      {
        return (EqColors.C_B_HIGH);
      }
      return null;
    }
    // Any other status, or none, leaves the slot unfilled.
    switch (ant.getDisplayStatus())
    {
      case ERROR: return EqColors.C_B_ERROR;
      case HIGHLIGHTED: return EqColors.C_B_HIGH;
      case EDITED: return Tools.NOKIA_BLUE;
    }
    return null;
  }

  protected Color getAntennaBorderColor(final AntennaModel ant)
  {
    return null;
  }
  
  protected Color getPipeBgColor(final AntennaModel ant)
  {
    // A pipe is white only if the antenna is fully or partly used and the module exists, is alive
    // and is connected; if any one fails, it gets the not-in-use colour.
    return (ant.isUsed()||ant.isPartiallyUsed()) &&
           getObject().exists()&&
           getObject().isAlive()&&
           EqObject.isConnected()?
           Color.white:
           Tools.COLOR_ANTENNA_BG_NOT_IN_USE;
  }

  protected Color getPipeBorderColor(final AntennaModel ant)
  {
    return (ant.isUsed()||ant.isPartiallyUsed()) &&
           getObject().exists()&&
           getObject().isAlive()&&
           EqObject.isConnected()?
           Color.black:
           Tools.COLOR_ANTENNA_BO_NOT_IN_USE;
  }

  protected AntennaModel getAntenna(final ModuleRadio r, final int x, final int y)
  {
    // Rebuilds the rectangles for this radio first, because the shared delegate may still hold
    // another component's geometry.
    initRect(r);
    initWorkRect(r);
    AntennaModel res = null;
    List<AntennaModel>ant = r.getHwModel().getAntennas();
    if (ant == null)
    {
      return null;
    }
    for (AntennaModel m : ant)
    {
      // Returns the first antenna in list order whose slot contains the point; with inclusive
      // edges, a point on a shared border goes to the earlier one.
      if (contains(x, y, m))
      {
        res = m;
        break;
      }
    }
    return res;
  }
  
  protected boolean contains(final int x, final int y, final AntennaModel ant)
  {
    final int ax = getAntennaBgX(ant);
    final int ay = getAntennaBgY(ant);
    final int w = myWorkRect.width;
    final int h = myWorkRect.height;
    // Both edges count, so the box is one pixel wider and taller than the slot on each axis.
    return (x >= ax && x <= (ax + w)) && (y >= ay && y <= (ay + h));
  }
  
}
