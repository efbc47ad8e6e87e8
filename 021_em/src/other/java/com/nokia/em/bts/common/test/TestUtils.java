/*
 * Collects helpers for the test views: it turns cell carrier data into string arrays, asks the
 * user where test results should be saved, and finds the site name. Saving runs in two steps: a
 * modal dialog with two radio buttons picks the target, then a save chooser opens with a suggested
 * file name. A boolean array passed in by the caller reports whether the commissioning target was
 * picked. A lazily created instance loads the test parameter settings from a class-path properties
 * file.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

public class TestUtils
{
	private static ResourceBundle theRB =
		I18n.getI18n().getBaseBundle();

	private static final int GAP_NORMAL = 12;
	private static final int GAP_SMALL = 6;

	private static TestUtils theTestUtils = null;

	private PSettings mySettings = null;

	// myLogger, used for printing logging information
	private final Logger myLogger = Logger.getLogger(getClass());


	private TestUtils()
	{
		loadSettings();
	}


	/**
	 * Builds one row per cell model, in list order. Each row holds the carrier numbers as decimal
	 * strings sorted by numeric value, so {10, 2} becomes {"2", "10"}; plain string order would
	 * give {"10", "2"}. An empty list gives a zero-length array.
	 */
	public static final String[][] getAllowedCarriers(List<CellModel> cellModels)
	{
		int size = cellModels.size();
		String[][] rVal = new String[size][];

		MyComparator c = new MyComparator();

		for (int i = 0; i < size; i++)
		{
			int[] tmp = (cellModels.get(i)).getAllowedCarriers();
			rVal[i] = new String[tmp.length];

			for (int j = 0; j < tmp.length; j++)
			{
				rVal[i][j] = "" + tmp[j];
			}

			Arrays.sort(rVal[i], c);
		}

		return rVal;
	}


	/**
	 * Each element is the default carrier of the cell at the same index.
	 */
	public static final String[] getDefaultCarriers(List<CellModel> cellModels)
	{
		int size = cellModels.size();
		String[] rVal = new String[size];

		for (int i = 0; i < size; i++)
		{
			rVal[i] = (cellModels.get(i)).getDefaultCarrier();
		}

		return rVal;
	}


	public static final String getSaveFileName(ManagerDialogView view,
		String dfltVal, String backplane,
		String title, boolean[] specified)
	{

		return getSaveFileNameWithElement(view, dfltVal,
				backplane, title, specified, null);
	}


	/**
	 * specified[0] is an out value. It is reset to false and becomes true only when the first
	 * dialog returns something other than dfltVal, which happens when the commissioning target is
	 * chosen. A cancelled first dialog returns null, and the chooser is never shown.
	 */
	public static final String getSaveFileNameWithElement(ManagerDialogView view,
		String dfltVal, String backplane,
		String title, boolean[] specified, String siteElementName)
	{
		String fName = null;

		specified[0] = false;

		// dfltVal must not be null. The copy is compared with the location returned below to
		// decide specified[0].
		String previousDfltVal = new String(dfltVal);

		fName = getSavingLocation(view, backplane, dfltVal);

		if (null != fName)
		{
			if (!previousDfltVal.equals(fName))
			{
				specified[0] = true;
			}


			String result = getSaveFileNameWithElementAndLocation(fName,
					backplane, title, siteElementName, specified);

			return result;
		}

		return null;
	}


	public static final String getSavingLocation(ManagerDialogView view,
		String backplane, String dfltVal)
	{
		// The option starts at 1, the cancel value, so closing the dialog without pressing a
		// button counts as cancel. The dialog array lets the button listeners, which are made
		// first, dispose the dialog that is created afterwards.
		int[] option = new int[]
		{
			1
		};
		JDialog[] dlg = new JDialog[1];


		// show save panel to allow anttext file
		String dlgTitle = theRB.getString("TestUtils.SaveTitle_Text") + ' ' + backplane;

		JButton[] btns = createConfirmDialogButtons(option, dlg);
		MySavePanel msp = new MySavePanel(view);

		JOptionPane p = new JOptionPane(msp, JOptionPane.QUESTION_MESSAGE,
				JOptionPane.OK_CANCEL_OPTION);
		p.setOptions(btns);

		dlg[0] = p.createDialog(view, dlgTitle);
		// JOptionPane.createDialog gives a modal dialog, so this call blocks until a button
		// disposes it or the user closes it.
		dlg[0].setVisible(true);


		// the save button was pressed
		if (option[0] == 0)
		{
			// return  commissioning file
			if (msp.isTargetCommissioningFile())
			{
				// default comm. parameter file name
				String dfltCommFName = "";

				// The commissioning choice returns a file name from resources.
				// DefaultCommissioningParametersFileName is used when present, and
				// TestUtils.DefaultCommReportFile is the fallback when that key is missing.
				try
				{
					dfltCommFName =
						theRB.getString("DefaultCommissioningParametersFileName");
				}
				catch (MissingResourceException e)
				{
					dfltCommFName =
						theRB.getString("TestUtils.DefaultCommReportFile");
				}

				// return commissioning file path
				return dfltCommFName;
			}
			else
			{
				// Returning dfltVal unchanged is what keeps specified[0] false in the caller.
				return dfltVal;
			}
		}

		return null;
	}


	/**
	 * When specified[0] is false, the suggested name is the location with the date and element
	 * name added and the file filter extension. When it is true, the suggestion is empty. Returns
	 * the absolute path of the chosen file, or null if the chooser gives no file.
	 */
	public static final String getSaveFileNameWithElementAndLocation(String location,
		String backplane, String title, String siteElementName, boolean[] specified)
	{
		String fName = null;
		String dlgTitle = theRB.getString("TestUtils.SaveTitle_Text") + ' ' + backplane;
		SaveChooserController controller = SaveChooserFactory.createFileChooserController(new SaveChooserModel());

		SaveChooserModel model = controller.getModel();

		String defaultFileName = "";

		if (specified[0] == false)
		{
			defaultFileName = CoreUtils.addDateToFileName(
					location, siteElementName, theRB.getString("FileFilterExtension"));
		}

		model.setDefaultFileName(defaultFileName);
		model.setDialogTitle(dlgTitle);
		model.setSettingsKey(title);
		PFileFilter filter = new PFileFilter(theRB.getString("FileExtension"),
				theRB.getString("FileFilterDescription"));

		// The overwrite question is asked only for a new file. It is off for the commissioning
		// target, where specified[0] is true.
		model.setOverwriteQuery((specified[0] == false));
		model.setSettings(StaticInfo.getSettings());
		model.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
		model.setFileFilter(filter);

		controller.showRequest();
		File f = controller.selectFile();

		if (f != null)
		{
			fName = f.getAbsolutePath();
		}
		return fName;
	}


	public static final String getSaveFileName(ManagerDialogView view,
		String dfltVal, String backplane, String title)
	{

		return getSaveFileNameWithElement(view, dfltVal, backplane, title, (String)null);
	}



	/**
	 * Opens the chooser directly, with no target dialog, always suggests a date-stamped dfltVal,
	 * and leaves the overwrite question at the model's default.
	 */
	public static final String getSaveFileNameWithElement(ManagerDialogView view,
		String dfltVal, String backplane, String title, String siteElementName)
	{
		String fName = null;

		// show save panel to allow anttext file
		String dlgTitle = theRB.getString("TestUtils.SaveTitle_Text") + ' ' + backplane;
		SaveChooserController controller = SaveChooserFactory.createFileChooserController(new SaveChooserModel());

		SaveChooserModel model = controller.getModel();
		model.setDefaultFileName(CoreUtils.addDateToFileName(
				dfltVal, siteElementName,
				theRB.getString("FileFilterExtension")));
		model.setDialogTitle(dlgTitle);
		model.setSettingsKey(title);


		PFileFilter filter = new PFileFilter(theRB.getString("FileExtension"),
				theRB.getString("FileFilterDescription"));

		model.setSettings(StaticInfo.getSettings());
		model.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
		model.setFileFilter(filter);

		controller.showRequest();
		File f = controller.selectFile();

		if (f != null)
		{
			fName = f.getAbsolutePath();
		}

		return fName;
	}


	/**
	 * Reads the name of the active site model from the hardware model service. A null name,
	 * "Unknown" or an empty name is replaced by the localized default site element text.
	 */
	public static final String getSiteName()
	{
		BTSHwModelService modelService =
			((BTSHwModelService) PoseidonRuntime.getRuntime().
				getService(BTSHwModelService.class));

		SiteModel activeRoot =
			modelService.getSiteModel(SiteModel.class);
		String siteElement = activeRoot.getName();

		if (siteElement == null ||
				siteElement.equals("Unknown") ||
				siteElement.equals(""))
		{
			siteElement = theRB.getString("TestUtils.DefaultReportSiteElement_Text");
		}

		return siteElement;
	}


	public PSettings getSettings()
	{
		return mySettings;
	}


	/**
	 * The first call constructs the instance, which loads the settings; later calls return that
	 * same object.
	 */
	public static TestUtils getInstance()
	{
		if (theTestUtils == null)
		{
			theTestUtils = new TestUtils();
		}
		return theTestUtils;
	}


	/**
	 * Save writes 0 and cancel writes 1 into optionBag[0], and both then dispose dialogBag[0].
	 * That slot must be filled before either button is pressed. The buttons are created without
	 * text; their names are resource keys that the swing localizer turns into labels.
	 */
	private static final JButton[] createConfirmDialogButtons(final int[] optionBag,
		final JDialog[] dialogBag)
	{
		JButton save = new JButton();

		// set the name
		save.setName("TestUtils.SaveAsButton");
		save.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				optionBag[0] = 0;
				dialogBag[0].dispose();
			}
		});


		// localize text strings
		Localizer localizer = LocalizerRegistry.lookup("swing");
		localizer.setResourceBundle(theRB);
		localizer.localizeObjectHierarchy(new SwingHierarchyIterator(save));


		JButton cancel = new JButton();
		cancel.setName("CancelButton");
		cancel.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				optionBag[0] = 1;
				dialogBag[0].dispose();
			}
		});

		localizer.localizeObjectHierarchy(new SwingHierarchyIterator(cancel));

		return new JButton[]
		{
			save, cancel
		};
	}


	/**
	 * Fills the settings named TestParameters from TestParameters.properties on the class path. If
	 * the resource is missing, nothing is loaded. If reading fails, the settings are cleared.
	 */
	private void loadSettings()
	{
		InputStream is = null;

		try
		{
			mySettings = PSettings.getInstance("TestParameters");
			is = this.getClass().
					getClassLoader().
					getResourceAsStream("TestParameters.properties");
			if (is != null)
			{
				mySettings.load(is);

				is.close();
			}
		}
		catch (IOException e)
		{
			this.myLogger.error("Failed to load Test Paramters ");
			mySettings.clear();
		}
	}


	/**
	 * Both values are parsed as ints, so a non-numeric string throws NumberFormatException. A
	 * negative, zero or positive result orders them by number.
	 */
	private static final class MyComparator implements Comparator
	{
		@Override
		public final int compare(Object obj1, Object obj2)
		{
			String tmp1 = (String) obj1;
			String tmp2 = (String) obj2;

			int val1 = Integer.parseInt(tmp1);
			int val2 = Integer.parseInt(tmp2);

			return val1 - val2;
		}
	}

	private static final class MySavePanel extends PPanel
	{
		/**
		 * The radio buttons are static, so every panel reuses the same two buttons. Each
		 * construction selects the commissioning button again, so the dialog always opens with
		 * that choice.
		 */
		private static final JRadioButton comFileRdBtn = new JRadioButton();
		private static JRadioButton newFileRdBtn = new JRadioButton();

		MySavePanel(ManagerDialogView parent)
		{
			setLayout(new BorderLayout(0, GAP_NORMAL));
			setBackground(parent.getUpperPanel().getBackground());

			// set names to be localized
			comFileRdBtn.setName("TestUtils.SaveCommReportButton");
			newFileRdBtn.setName("TestUtils.SaveNewFileButton");

			//group the buttons
			ButtonGroup group = new ButtonGroup();
			group.add(comFileRdBtn);
			group.add(newFileRdBtn);

			comFileRdBtn.setSelected(true);

			// panel holding the radio buttons
			PMatrixLayout layout =
				new PMatrixLayout(2, GAP_SMALL, 0, 0, 0);
			layout.setComponentVerticalAlignment(2);
			layout.setComponentHorizontalAlignment(0);

			PPanel radioPan = new PPanel(layout);
			radioPan.setBackground(parent.getUpperPanel().getBackground());
			radioPan.add(comFileRdBtn);
			radioPan.add(Box.createHorizontalStrut(1));
			radioPan.add(newFileRdBtn);
			radioPan.add(Box.createHorizontalStrut(1));
			radioPan.add(Box.createVerticalStrut(GAP_NORMAL));

			// add all to panel
			PLabel header = new PLabel(theRB.getString("TestUtils.SaveHeader_Text"));
			header.setLabelType(ClientProperties.LABEL_TITLE);
			add(header, BorderLayout.NORTH);
			add(radioPan, BorderLayout.CENTER);

			// localize text strings
			Localizer localizer = LocalizerRegistry.lookup("swing");
			localizer.setResourceBundle(theRB);
			// Runs after all children are added, so the hierarchy walk reaches both radio buttons
			// and replaces their names with localized text.
			localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
		}


		/**
		 * Reads the shared static button, which reflects the choice made in the most recently
		 * shown panel.
		 */
		final boolean isTargetCommissioningFile()
		{
			return comFileRdBtn.isSelected();
		}
	}
}
