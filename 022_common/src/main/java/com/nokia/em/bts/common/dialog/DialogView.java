package com.nokia.em.bts.common.dialog;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * UI dialog for extending the dialogs of the applications.
 *
 * This class sets the dialog's owner frame as this view's parent and this view's
 * location starts at the center of this view's parent. Note that this changes
 * the default location for sub dialogs' locations of each application.
 *
 */
public class DialogView extends JDialogViewBase
{
//////////////////////////////////////////////////////////////////////////////////////////
// PUBLIC CONSTRUCTORS
//////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Constructor.
   * @param controller Controller that controls this view.
   * @param owner Owner of this dialog.
   */
  public DialogView(Controller controller, JFrame owner)
  {
    super(controller, owner);
    // Every constructor ends here, so each DialogView is modal regardless of the modal flag passed
    // to the superclass; buildUI overrides it.
    buildUI();
  }

  /**
   * Constructor.
   * @param controller Controller that controls this view.
   * @param owner Owner of this dialog.
   * @param modal Blocking or not?
   */
  public DialogView(Controller controller, JFrame owner, boolean modal)
  {
    super(controller, owner, modal);
    buildUI();
  }

  /**
   * Constructor.
   * @param controller Controller that controls this view.
   * @param owner Owner of this dialog.
   * @param title Dialog's title.
   */
  public DialogView(Controller controller, Frame owner, String title)
  {
    super(controller, owner, title);
    buildUI();
  }

  /**
   * Constructor.
   * @param controller Controller that controls this view.
   * @param owner Owner of this dialog.
   * @param title Dialog's title.
   * @param modal Blocking or not?
   */
  public DialogView(Controller controller,
                    Frame owner,
                    String title,
                    boolean modal)
  {
    super(controller, owner, title, modal);
    buildUI();
  }

  /**
   * Constructor.
   * @param controller Controller that controls this view.
   * @param owner Owner of this dialog.
   * @param title Dialog's title.
   * @param modal Blocking or not?
   * @param gc Graphics config to be used.
   */
  public DialogView(Controller controller,
                    Frame owner,
                    String title,
                    boolean modal,
                    GraphicsConfiguration gc)
  {
    super(controller, owner, title, modal, gc);
    buildUI();
  }

  /**
   * Constructor.
   * @param controller Controller that controls this view.
   * @param owner Owner of this dialog.
   */
  public DialogView(Controller controller, JDialog owner)
  {
    super(controller, owner);
    buildUI();
  }

  /**
   * Constructor.
   * @param controller Controller that controls this view.
   * @param owner Owner of this dialog.
   * @param modal Blocking or not?
   */
  public DialogView(Controller controller, Dialog owner, boolean modal)
  {
    super(controller, owner, modal);
    buildUI();
  }

  /**
   * Constructor.
   * @param controller Controller that controls this view.
   * @param owner Owner of this dialog.
   * @param title Dialog's title.
   */
  public DialogView(Controller controller, Dialog owner, String title)
  {
    super(controller, owner, title);
    buildUI();
  }

  /**
   * Constructor.
   * @param controller Controller that controls this view.
   * @param owner Owner of this dialog.
   * @param title Dialog's title.
   * @param modal Blocking or not?
   */
  public DialogView(Controller controller,
                    Dialog owner,
                    String title,
                    boolean modal)
  {
    super(controller, owner, title, modal);
    buildUI();
  }

  /**
   * Constructor.
   * @param controller Controller that controls this view.
   * @param owner Owner of this dialog.
   * @param title Dialog's title.
   * @param modal Blocking or not?
   * @param gc Graphics config to be used.
   */
  public DialogView(Controller controller,
                    Dialog owner,
                    String title,
                    boolean modal,
                    GraphicsConfiguration gc)
  {
    super(controller, owner, title, modal, gc);
    buildUI();
  }

/////////////////////////////////////////////////////////////////////////////////////////
// PUBLIC METHODS
/////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Shows the dialog.
   */
  public void showRequest()
  {
    if (!myLocationSet)
    {
      Point p = getLocation();
      Container parent = getParent();
      if (parent != null)
      {
        // Centres on the parent, offset by the parent's own position. Example: parent at x=100,
        // width 800, dialog width 200 gives x = (800-200)/2 + 100 = 400.
        p.x = (parent.getWidth() - getWidth()) / 2 + parent.getX();
        p.y = (parent.getHeight() - getHeight()) / 2 + parent.getY();
      }
      // We don't have frame or something goes wrong so, we use system info
      if (parent == null || (p.x < 0) || (p.y < 0))
      {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Screen width 1920 and dialog width 400 give x = 760; a dialog wider than the screen
        // still ends up negative here.
        p.x = (screenSize.width - getWidth()) / 2;
        p.y = (screenSize.height - getHeight()) / 2;
      }

      // Calls the superclass directly so automatic centring does not set myLocationSet; the dialog
      // is re-centred on every show until a caller positions it explicitly.
      super.setLocation(p);
    }

    // For a modal dialog this blocks until the dialog is hidden.
    super.setVisible(true);
  }

  /**
   * Sets the location of this dialog.
   * @param p The new location of this dialog.
   */
  @Override
  public void setLocation(Point p)
  {
    // Delegates to the int overload, which does not touch myLocationSet; only this Point overload
    // marks the location as caller-chosen.
    setLocation(p.x, p.y);
    myLocationSet = true;
  }

/////////////////////////////////////////////////////////////////////////////////////////
// PRIVATE METHODS
/////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Builds UI.
   */
  private void buildUI()
  {
    // Forces modality for every constructor, including those given modal=false.
    setModal(true);
  }

/////////////////////////////////////////////////////////////////////////////////////////
// PRIVATE MEMBERS
/////////////////////////////////////////////////////////////////////////////////////////

  private boolean myLocationSet = false;
  private static final long serialVersionUID = 1L;
}
