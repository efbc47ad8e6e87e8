package com.nokia.em.bts.common.component.module;

import com.nokia.em.sitemgr.gui.SiteMgrPalette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

/**
 * Border for TRS sub modules.
 */
public final class ModuleTRSSubBorder extends AbstractBorder
{
  private static final long serialVersionUID = 1L;

  /**
   * The fields hold the state of the paintBorder call in progress, so one border instance must not
   * be painted from two threads at once.
   */
  protected ModuleSystemSubTRS myObject = null;
  protected Graphics myGraphics = null;
  protected int myX = 0;
  protected int myY = 0;
  protected int myWidth = 0;
  protected int myHeight = 0;
  protected boolean myAlarm = false;
  protected boolean myLock = false;
  protected ButtonModel myModel = null;
  protected boolean myDown = false;

  /**
   * Constructor
   */
  public ModuleTRSSubBorder()
  {
    super();
  }

  /**
   * Ininitializes the object values
   *
   * @param caller
   * @param g
   * @param x
   * @param y
   * @param width
   * @param height
   */
  public void initialize( Component caller, Graphics g, int x, int y, int width, int height )
  {
    // The cast throws ClassCastException unless the border is set on a ModuleSystemSubTRS.
    myObject = (ModuleSystemSubTRS)caller;
    myGraphics = g;
    myX = x;
    myY = y;
    myWidth = width;
    myHeight = height;
    // The alarm, down and lock flags are read again on every paint, so the border always shows the
    // component's current state.
    myAlarm = myObject.isAlarmSelected();

    myModel = myObject.getModel();
    myDown = Tools.isDown(myModel);

    myLock = myObject.isLocked();
  }

  /**
   *  Paints component border.
   *
   * Decides which one of doPaintxxxx() method will be used to paint this component.
   *
   * @param caller       component that needs the paint.
   * @param g           graphics class.
   * @param x           x position.
   * @param y           y position.
   * @param width       component width.
   * @param height      component height.
   */
  public void paintBorder
  (
    Component caller,
    Graphics g,
    int x,
    int y,
    int width,
    int height)
  {
    initialize( caller, g, x, y, width, height );

    // With no button model the pressed state is unknown, so nothing is drawn.
    if (myModel == null)
    {
      return;
    }

    // doPaintNotExist() if
    // the corresponding unit doesn't exist.
    if (myObject.isDead())
    {
      doPaintNotExist();
    }
    // doPaintNormalUp() if
    // the corresponding unit is lost or disconnected
    else if (myObject.isLost() || EqObject.isDisconnected())
    {
      doPaintNormalUp();
    }
    // doPaintFlat() if
    // alarm mode
    else if (myAlarm)
    {
      doPaintFlat( SiteMgrPalette.RED );
    }
    // doPaintFlat() if
    // lock mode and not down
    else if (myLock && !myDown)
    {
      doPaintFlat( Tools.COLOR_BORDER_LOCKED );
    }
    // doPaintNormalDown() if
    // normal mode and pressed
    else if (myDown)
    {
      doPaintNormalDown();
    }
    // doPaintNormalUp() if
    // normal mode and not pressed
    else
    {
      doPaintNormalUp();
    }
  }

  /**
   * Returns the border insets
   * @param com
   * @return border insets dimension
   */
//--------------------------------------------------------------
  public Insets getBorderInsets(Component com)
  {
    // All paint methods draw within two pixels of the edge, so these insets keep the content clear
    // of the border.
    return new Insets( 2, 2, 2, 2 );
  }

  /**
   * Painting method for non existing objects
   */
//--------------------------------------------------------------
  protected void doPaintNotExist()
  {
    myGraphics.setColor(Tools.COMP_BORDER_COLOR);

    // North
    myGraphics.drawLine(1, 0 , myWidth-1, 0);
    // West
    myGraphics.drawLine(0, 1 , 0, myHeight-1);

    // South
    myGraphics.drawLine(myWidth-1, myHeight-1 , 0, myHeight-1);

    // East
    myGraphics.drawLine(myWidth-1, myHeight-1 , myWidth-1, 0);
  }

  /**
   * Painting method for simple border situation
   */
//--------------------------------------------------------------
  protected void doPaintFlat( Color color )
  {
    myGraphics.setColor(color);

    // North
    myGraphics.drawLine(1, 0 , myWidth-2, 0);
    // South
    myGraphics.drawLine(1, myHeight-1 , myWidth-2, myHeight-1);
    // West
    myGraphics.drawLine(0, 1 , 0, myHeight-2);
    // East
    myGraphics.drawLine(myWidth-1, 1 , myWidth-1, myHeight-2);
  }

  /**
   * Painting method for pressed elements
   */
//--------------------------------------------------------------
  protected void doPaintNormalDown()
  {
    myGraphics.setColor(Tools.COMP_BORDER_COLOR);

    // North
    myGraphics.drawLine(1, 0 , myWidth-2, 0);
    // West
    myGraphics.drawLine(0, 1 , 0, myHeight-2);

    // A black inner top-left edge with a white inner bottom-right edge gives the sunken, pressed
    // look.
    myGraphics.setColor(Color.black);
    // North
    myGraphics.drawLine(1, 1 , myWidth-2, 1);

    // West
    myGraphics.drawLine(1, 1 , 1, myHeight-2);

    myGraphics.setColor(Tools.COMP_BORDER_COLOR);

    // South
    myGraphics.drawLine(myWidth-2, myHeight-1 , 1, myHeight-1);

    // East
    myGraphics.drawLine(myWidth-1, myHeight-2 , myWidth-1, 1);

    myGraphics.setColor(SiteMgrPalette.WHITE);
    // South
    myGraphics.drawLine(myWidth-2, myHeight-2 , 2, myHeight-2);

    // East
    myGraphics.drawLine(myWidth-2, myHeight-2 , myWidth-2, 2);
  }

  /**
   * Painting method for non pressed elements
   */
//--------------------------------------------------------------
  protected void doPaintNormalUp()
  {
    myGraphics.setColor(Tools.COMP_BORDER_COLOR);

    // North
    myGraphics.drawLine(1, 0 , myWidth-2, 0);
    // West
    myGraphics.drawLine(0, 1 , 0, myHeight-2);

    // A white inner top-left edge with a separator-colour inner bottom-right edge gives the raised
    // look, the reverse of the pressed case.
    myGraphics.setColor(SiteMgrPalette.WHITE);
    // North
    myGraphics.drawLine(1, 1, myWidth-2, 1);

    // West
    myGraphics.drawLine(1, 1, 1, myHeight-2);

    myGraphics.setColor(Tools.COMP_BORDER_COLOR);

    // South
    myGraphics.drawLine(myWidth-2, myHeight-1 , 1, myHeight-1);

    // East
    myGraphics.drawLine(myWidth-1, myHeight-2 , myWidth-1, 1);

    myGraphics.setColor(Tools.SUBMODULE_SEPARATOR_COLOR);
    // South
    myGraphics.drawLine(myWidth-2, myHeight-2, 2, myHeight-2);

    // East
    myGraphics.drawLine(myWidth-2, myHeight-2, myWidth-2, 2);
  }
// --------------------------------------------------------------

} //End Public Final Class  ModuleTRSSubBorder
