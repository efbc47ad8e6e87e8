/*
 * Serves as the base view for a single wizard step, holding the title that WizardView appends to
 * the dialog title when the step is shown. It also offers helpers that read strings, mnemonics and
 * icons from a resource bundle and localise a component tree.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;

import java.awt.Container;

import javax.swing.ImageIcon;

public class WizardPanel extends JPanelViewBase
{
  protected WizardView myParentView;
  private String       myTitle;

  public WizardPanel(Controller controller, WizardView parentView)
  {
    super(controller);
    myParentView = parentView;
  }

  public String getTitle()
  {
    return myTitle;
  }

  public void setTitle(String strTitle)
  {
    myTitle = strTitle;
  }

  protected String getString(String key)
  {
    return myResourceBundle.getString(key);
  }

  /**
   * The localiser is looked up once, on the first call, and bound to the bundle; later calls reuse
   * it.
   */
  protected void localise(Container container)
  {
    if (!this.localizerInitialised)
    {
      myLocalizer = LocalizerRegistry.lookup("swing");
      myLocalizer.setResourceBundle(myResourceBundle);
      localizerInitialised = true;
    }
    myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(container));
  }

  protected int getMnemonic(String key)
  {
    return myResourceBundle.getMnemonic(key);
  }

  protected ImageIcon getImageIcon(String key)
  {
    return myResourceBundle.getImageIcon(key);
  }

  /**
   * Loaded for WizardPanel.class rather than the runtime subclass, so every subclass reads the
   * same bundle.
   */
  private ResourceBundle myResourceBundle    = I18n.getI18n().getBundle(WizardPanel.class);

  private boolean        localizerInitialised  = false;
  private Localizer      myLocalizer;
}
