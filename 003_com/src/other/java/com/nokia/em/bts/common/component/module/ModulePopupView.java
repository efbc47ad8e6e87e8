/*
 * A Swing panel that shows the units on one antenna line, paints an overlay over them and offers a
 * right-click menu of actions. The constructor localizes the component and then fills popupMenu,
 * and handleMouseEvent clears and refills that menu before every popup, so the connection check
 * and the hasRaeUnits check are run again each time. Painting, font choice, icon offset and label
 * text all depend on findSelectedLineDevice, which searches the inherited units for an MHA or tilt
 * unit on this antenna that has a selected linked device. The static strings table is filled when
 * the class loads, so it is ready before any instance field or constructor uses it.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.AntennaLineDevice;
import com.nokia.em.bts.common.hwmodel.ConfigurableHardwareUnit;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.ActionBuffer;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.util.Scaling;

public class ModulePopupView extends ModulePanel
{
  /**
   * This initializer reads strings[2], which works because the static block at the end of the
   * class runs when the class is loaded, before any instance exists.
   */
  protected JPopupMenu popupMenu = new JPopupMenu(strings[2]);

  public ModulePopupView(ModuleCabinet cabinet, List<ModuleUnit> units, HardwareUnit hardwareUnit)
  {
    super(cabinet, units, hardwareUnit);
    
    setName(strings[1]);

    localizeComponent();
    buildMenu();
  }
  
  /**
   * Items are added in a fixed order: RET, antenna (only while connected), RAE (only if
   * hasRaeUnits), site info, a separator, then help. Each item takes its component name from its
   * button's descriptor name.
   */
  private void buildMenu()
  {
    JMenuItem siteInfoMenuItem = new JMenuItem(siteInfoButton);
    siteInfoMenuItem.setName(siteInfoButton.getDescriptor().getName());
    JMenuItem retMenuItem = new JMenuItem(retButton);
    retMenuItem.setName(retButton.getDescriptor().getName());
    JMenuItem helpMenuItem = new JMenuItem(helpButton);
    helpMenuItem.setName(helpButton.getDescriptor().getName());
    
    popupMenu.add(retMenuItem);
    if (ConnectionInfo.isConnected())
    {
      JMenuItem antennaMenuItem = new JMenuItem(antennaButton);
      antennaMenuItem.setName(antennaButton.getDescriptor().getName());
      popupMenu.add(antennaMenuItem);
    }
    if (hasRaeUnits())
    {
      JMenuItem raeMenuItem = new JMenuItem(raeButton);
      raeMenuItem.setName(raeButton.getDescriptor().getName());
      popupMenu.add(raeMenuItem);
    }
    popupMenu.add(siteInfoMenuItem);
    
    popupMenu.addSeparator();
    popupMenu.add(helpMenuItem);
  }
  
  protected void rebuildMenu()
  {
    // Clearing first matters, because buildMenu only appends; without this call each popup would
    // repeat every item.
    popupMenu.removeAll();
    buildMenu();
  }

  @Override
  public Font getFont() 
  {
    String fontname = getFontName();
    String fontstyle = getFontStyle();
    String fontsize = String.valueOf(getFontSize());

    // The font spec joins name, style and size, and style and size both change with
    // findSelectedLineDevice, so the font changes whenever the selection changes.
    return java.awt.Font.decode(fontname + "" + fontstyle + "" + fontsize);
  }

  @Override
  public ModuleTypes.ComponentModel getUnitType()
  {
    return ModuleTypes.ComponentModel.OBTS_UNIT;
  }

  @Override
  public String getLabel()
  {
    // The argument is the owner name and the antenna name with a space between, so owner "A" and
    // antenna "B" give "A B".
    return ComponentText.formatSingle(bundle.getText(strings[0]), antenna.getOwner().getName() + " " + antenna.getName());
  }

  @Override
  public void fillProperties(ActionBuffer actionBuffer) 
  {
    actionBuffer.addAction(retButton);
    if (ConnectionInfo.isConnected())
    {
      actionBuffer.addAction(antennaButton);
    }
    // Actions follow the menu order, with any optional actions placed before site info;
    // updateMenuState runs only after all actions are added.
    addOptionalActions(actionBuffer);

    actionBuffer.addAction(siteInfoButton);
    updateMenuState();
  }

  /**
   * Paints focus and rollover borders, the label and the unit icons.
   */
  @Override
  protected boolean paintOverlay(Graphics2D g2)
  {
    super.paintOverlay(g2);
    if (AbstractModule.isNotSimulation())
    {
      Rectangle bounds = PaintUtils.getContentShape(this).getBounds();
      // When painter option 5 is set, the drawn rectangle is one pixel shorter.
      if (ModulePainter.hasOption(this, 5))
      {
        bounds.height--;
      }
      if (isFocusOwner()) 
      {
        g2.setColor(UIManager.getColor(strings[4]));
        g2.draw(bounds);
      }
      if (getModel().isRollover())
      {
        PaintUtils.paintRollover(g2, bounds);
      }
    }
    // The label is painted even when the module is unavailable, while status and icons need
    // isAvailable, and icons are also skipped once iconDrawn is set.
    paintLabel(g2);
    if (isAvailable())
    {
      paintStatus(g2);
      if (!iconDrawn)
      {
        paintIcons(g2);
      }
    }
    return true;
  }
  
  @Override
  protected int measure(Graphics2D g2)
  {
    // The width from super is returned unchanged. The frame is drawn at most once, and only when
    // availability is 1, the panel is highlighted and some unit has flag bit 0x1 set.
    int ret = super.measure(g2);
    if (getAvailability() == 1)
    {
      for (ModuleUnit unit : units)
      {
        if ((unit.getFlags() & 0x1) != 0)
        {
          if (highlighted)
          {
            paintFrame(g2, UiColors.gridLine);
            break;
          }
        }
      }
    }
    return ret;
  }

  /**
   * Only displayed units on this panel's antenna that return an icon for their hardware state are
   * painted. A pressed model shifts the icon one pixel right and down, so with p=(4,6) and offset
   * 8 it is drawn at (13,7) and not (12,6).
   */
  protected void paintIcons(Graphics2D g2)
  {
    for (ModuleUnit unit : units)
    {
      if (unit.isDisplayed())
      {
        if (antenna == unit.getAntenna())
        {
          Icon icon = unit.getIcon(unit.getHardware().getState());
          if (icon != null)
          {
            Point p = getIconLocation(icon);
            if (AbstractModule.isSimulation() && !isUnavailable())
            {
              icon = getDisabledIcon();
            }
            else if (ModulePainter.isPressed(getModel()))
            {
              icon.paintIcon(this, g2, p.x + 1 + getIconOffset(), p.y + 1);
            }
            else
            {
              icon.paintIcon(this, g2, p.x + getIconOffset(), p.y);
            }
          }
        }
      }
    }
  }
  
  @Override
  protected int getIconOffset()
  {
    // A selected line device moves icons 8 pixels right; otherwise the inherited offset is used.
    if (findSelectedLineDevice() != null)
    {
      return 8;
    }
    else
    {
      return super.getIconOffset();
    }
  }
  
  protected void paintLabel(Graphics2D g2)
  {
    // The label is the found device's number, and nothing is painted when no device is found.
    AntennaLineDevice mha = findSelectedLineDevice();
    if (mha != null)
    {
      String label = String.valueOf(mha.getNumber());
      g2.setColor(getTextColor());
      g2.setFont(getFont());
      // The bounds are moved to the origin and keep their size, so the text is placed in the
      // panel's own coordinates.
      bounds.setBounds(0, 0, bounds.width, bounds.height);
      ModulePainter.paintText(this, g2, bounds, label, -10001, -10001, iconDrawn ? -2 : 0, 0, !ModulePainter.isPressed(getModel()) || !getModel().isRollover());
    }
  }

  protected Color getTextColor()
  {
    if (AbstractModule.isSimulation() && !isUnavailable())
    {
      return UiColors.disabledBorder;
    }
    else
    {
      return UiColors.textColor;
    }
  }

  protected String getFontStyle()
  {
    // Style and size both follow the same selection test, so the label font and the plain font are
    // switched together.
    if (findSelectedLineDevice() != null)
    {
      return strings[6];
    }
    else
    {
      return strings[5];
    }
  }

  protected final String getFontName()
  {
    return ComponentSizes.getFontName();
  }

  protected int getFontSize()
  {
    int fontsize;
    if (findSelectedLineDevice() != null)
    {
      // The base size is 11 when a device is selected and 10 otherwise, each passed through
      // Scaling.
      fontsize = Scaling.scale(11);
    }
    else
    {
      fontsize = Scaling.scale(10);
    }

    return fontsize;
  }
  
  protected AntennaLineDevice findSelectedLineDevice()
  {
    AntennaLineDevice ret = null;
    if (units != null)
    {
      for (ModuleUnit unit : units)
      {
        // Only units on this antenna with configured hardware that are MHA or tilt units are
        // checked. The first match wins, and null is returned when units is null or nothing
        // matches.
        if ((antenna == unit.getAntenna()) && (((unit.getHardware() != null) && (unit.getHardware().isConfigured()))) && ((unit instanceof ModuleMHA) || ((unit instanceof ModuleTiltImpl)))) 
        {
          // An MHA unit checks its linked devices and a tilt unit checks its linked units; either
          // way the hardware of that unit is returned.
          if (((unit instanceof ModuleMHA)) && 
            (hasSelectedDevice(((ModuleMHA)unit).getMhaHardware().getLinkedDevices())))
          {
            ret = ((ModuleMHA)unit).getMhaHardware();
            break;
          }
          if (((unit instanceof ModuleTiltImpl)) && 
            (hasSelectedDevice(((ModuleTiltImpl)unit).getTiltHardware().getLinkedUnits())))
          {
            ret = ((ModuleTiltImpl)unit).getTiltHardware();
            break;
          }
        }
      }
    }
    return ret;
  }
   
  private boolean hasSelectedDevice(List<? extends AntennaLineDevice> units)
  {
    boolean ret = false;
    if (units != null)
    {
      for (AntennaLineDevice unit : units)
      {
        // Each non-null device is cast to ConfigurableHardwareUnit, which throws
        // ClassCastException for any other type. An active device counts only if the cabinet's
        // module map gives a ModuleUnit that is selected.
        if ((unit != null) &&
          (((ConfigurableHardwareUnit)unit).isActive()))
        {
          ModuleUnit licUnit = (ModuleUnit)getCabinet().getModuleMap().getModule(unit);
          if ((licUnit != null) &&
            (licUnit.isSelected()))
          {
            ret = true;
            break;
          }
        }
    
      }
    }
    return ret;
  }

  @Override
  public void handleMouseEvent(MouseEvent mouseEvent)
  {
    // Only popup triggers are handled. The menu is rebuilt and shown at the mouse position
    // relative to this panel, and only if the popup is enabled.
    if (mouseEvent.isPopupTrigger())
    {
      if (isPopupEnabled())
      {
        rebuildMenu();
        popupMenu.show(this, mouseEvent.getX(), mouseEvent.getY());
      }
      
    }
  }

  @Override
  protected boolean isSupportedView(ViewEvent viewEvent) 
  {
    // Only view types 1 and 2 are supported; every other type gives false.
    if ((viewEvent.getViewType() == 1) || 
      (viewEvent.getViewType() == 2)) 
    {
      return true;
    }

    return false;
  }

  @Override
  public AccessibleContext getAccessibleContext() 
  {
    accessibleContext = super.getAccessibleContext();
    accessibleContext.setAccessibleName(bundle.getText(strings[3]));
    List<Object> units = new ArrayList<Object>();
    for (ModuleUnit unit : getUnits())
    {
      units.add(unit.getDescription());
    }
    // The description is the list form of the unit descriptions, for example "[a, b]".
    accessibleContext.setAccessibleDescription(units.toString());
    return accessibleContext;
  }
  
  @Override
  public ComponentType getType()
  {
    // Delegating keeps getType and getUnitType in step, so both report OBTS_UNIT.
    return getUnitType();
  }

  private static final String[] strings;

  // Decodes the XOR-obfuscated string table
  static
  {
    String[] encoded = { "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      // Each entry is decoded once at class load and kept for the life of the class.
      decoded[i] = decode(encoded[i]);
    }
    strings = decoded;
  }

  /**
   * Each character is XORed with a key picked by its index modulo 5, so index 7 uses key 37.
   * Running the result through this method again gives back the input, and the result is interned.
   */
  private static String decode(String value)
  {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 27;
          break;
        case 1:
          key = 69;
          break;
        case 2:
          key = 37;
          break;
        case 3:
          key = 65;
          break;
        default:
          key = 52;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
