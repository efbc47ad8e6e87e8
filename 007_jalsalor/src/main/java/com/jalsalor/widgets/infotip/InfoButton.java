package com.jalsalor.widgets.infotip;

import com.jalsalor.widgets.buttons.PToolButton;
import com.nokia.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Class InfoButton draws a button containing an icon looking like a little 'i' and displays an {@link
 * com.jalsalor.widgets.infotip.InfoTip} when the button is clicked. The info tip will be displayed in a OnDemand
 * fashion.
 */
public class InfoButton extends PToolButton
{
  /**
   * The info tip which is toggled as soon the action gets triggered.
   */
  private InfoTip myInfoTip = null;

  /**
   * Creates a info button which displays the specified infoTip once the button gets clicked.
   *
   * @param infoTip the infoTip to be displayed
   */
  public InfoButton(JComponent infoTip)
  {
    // The content component is used as given and its background is forced to white by
    // initInfoButton, so a shared component is changed for every other user too.
    initInfoButton(infoTip);
  }

  /**
   * Creates a info button which displays the specified info tip once the button gets clicked.
   *
   * @param infoTipString the info tip string to be displayed
   */
  public InfoButton(String infoTipString)
  {
    // A plain string is wrapped in a label with a 2 pixel empty border on every side, which
    // differs from the 1/4 pixel border InfoTip.createTipLabel uses.
    JLabel infoTip = new JLabel(infoTipString);
    infoTip.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    initInfoButton(infoTip);
  }

  /**
   * Creates a info button which displays an empty string as tip string. In order to set the tip string the user can use
   * the method: <code>getInfoTip().setTipContent(String)</code>
   */
  public InfoButton()
  {
    // An empty string still produces a label, so the tip always has content and the toggle action
    // will show it.
    this("");
  }

  /**
   * Returns the info tip displayed when the button is clicked.
   *
   * @return the info tip displayed when the button is clicked
   */
  public InfoTip getInfoTip()
  {
    return myInfoTip;
  }

  /**
   * Sets the location where the tip will show up.
   * This method moves the tip to the location relative to the upper-left corner of the owner compound.
   * In multi-screen environments, if the parameters are outside the bounds of the current screen,
   * then these parameters will be changed to keep this window entirely on a single screen.
   *
   * @param location a <code>Point</code> specifying the upper-left corner of the compound coordinate space
   */
  public void setTipLocation(Point location)
  {
    // The point is copied by InfoTip, so later changes to the caller's Point object do not move
    // the tip.
    myInfoTip.setPreferredLocation(location);
  }

  /**
   * Sets the delay for dismissing the info tip.
   * After the info tip has been shown, it will be automatically dismissed after the given
   * delay (in milliseconds).
   *
   * @param delay Dismiss delay in milliseconds.
   */
  public void setDismissDelay(int delay)
  {
    myInfoTip.setDismissDelay(delay);
  }

  /**
   * Returns the delay for dismissing the info tip.
   *
   * @return Dismiss delay in milliseconds. -1 if no dismiss delay has been set.
   */
  public int getDismissDelay()
  {
    return myInfoTip.getDismissDelay();
  }

  /**
   * Constructor helper method.
   * @param infoTip the info tip content component to be used
   */
  protected void initInfoButton(JComponent infoTip)
  {
    infoTip.setBackground(Color.WHITE);

    // Section on button properties (you can change the icon)
    setIcon(WidgetResources.getImageIcon("InfoTip.Icon"));
    Insets margins = new Insets(2,2,2,2);
    setMargin(margins);
    // Make sure this button won't dismiss a popup menu it is contained in!
    Object dontDismissProperty = new JComboBox().getClientProperty("doNotCancelPopup");
    putClientProperty("doNotCancelPopup",dontDismissProperty);

    // Section on the info tip
    InfoTip tip = new InfoTip(this, infoTip);

    // Display on user interaction only
    tip.setDisplayStrategy(InfoTip.DISPLAY_ON_NONE);

    // Add an action listener to the button (the 'i') to toggle the tip display.
    addActionListener(new ToggleTipAction());
    // The tip is assigned last; an action fired before this line would see a null tip.
    myInfoTip = tip;
  }

  /**
   * An inner action listener class to react for the action triggered by the button.
   */
  protected class ToggleTipAction extends AbstractAction
  {
    /**
     * Takes care of the button action.
     * @param e the actionEvent to react on
     */
    public void actionPerformed(ActionEvent e)
    {
      // A click on a visible tip hides it at once; a hidden tip is shown after the show delay, so
      // a second click inside that delay stops the pending show through setVisible(false).
      if (myInfoTip.isVisible())
      {
        myInfoTip.setVisible(false);
      }
      else
      {
        // An emptied tip (content set to null) is never shown.
        if (myInfoTip.getTipContent() != null)
        {
          myInfoTip.show();
        }
      }
    }
  } //ToggleTipAction

} //InfoButton
