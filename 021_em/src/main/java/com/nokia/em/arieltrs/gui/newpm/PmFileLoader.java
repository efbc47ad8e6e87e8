/*
 * Lets the user pick a PM data file and hands that file to the data mapper of the model's PM model
 * group. The constructor resolves the model root, PM group and resource bundle from the control
 * once. loadFile then builds and shows the open dialog each time it is called.
 */
package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pm.PmModelGroupImpl;
import com.nokia.em.bts.trs.model.pm.xoh.PmModelXohDataMapper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JFileChooser;

public class PmFileLoader
{

  // Attributes
  private EmMainControlImpl myControl;
  private ModelRoot myModelRoot;
  private ResourceBundle myResourceBundle;
  private PmModelGroupImpl myPmModelGroup;

  // Methods
  //----------------------------------------------------------------------------

  public PmFileLoader(EmMainControlImpl aControl)
  {
    myControl = aControl;
    myModelRoot = myControl.getModelRoot();
    // The group returned for PmModelGroup must be a PmModelGroupImpl, because loadFile reads its
    // data mapper through this type.
    myPmModelGroup =
      (PmModelGroupImpl)myModelRoot.getModelGroup(PmModelGroup.class);
    myResourceBundle = I18n.getI18n().getBundle(getClass());
  }

  //---------------------------------------------------------------------------

  public void loadFile()
  {
    JFileChooser fc = new JFileChooser();

    // Only files can be selected
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

    // Set list of files, which can be selected
    PFileFilter filter =
      new PFileFilter(myResourceBundle.getString("FileHandler.FilenameAml_Text"),
                      myResourceBundle
                        .getString("FileHandler.FilenameAmlLong_Text"));

    fc.setFileFilter(filter);

    // Setting both preferred size and size to 500 by 350 gives the dialog that size before it is
    // shown.
    Dimension dim = new Dimension(500, 350);
    fc.setPreferredSize(dim);
    fc.setSize(dim);

    // The start folder comes from the "OpenConfigFile.defaultdirectory" setting, or from an empty
    // path when the setting is absent.
    fc.setCurrentDirectory(new File(myControl.getSettings().get("OpenConfigFile.defaultdirectory",
                                                                "")));

    fc.setDialogTitle(myResourceBundle.getString("OpenPmFile.OpenPmFile_Text"));

    UserInterface poseidonUI =
      PoseidonRuntime.getRuntime().getService(UserInterface.class);

    // Show the open dialog
    int returnVal = fc.showOpenDialog(poseidonUI.getFrame());

    // Only an approved selection reaches the mapper. Cancel or a dialog error leaves the PM model
    // untouched, and the group's data mapper must be a PmModelXohDataMapper for the cast to
    // succeed.
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
      ((PmModelXohDataMapper)myPmModelGroup.getDataMapper()).map(fc.getSelectedFile());
    }
  }

  //---------------------------------------------------------------------------
}
