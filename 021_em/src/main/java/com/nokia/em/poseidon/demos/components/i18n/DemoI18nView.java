/*
 * Demo panel whose labels, text area, buttons, dialog and file chooser are localized at run time.
 * The constructor builds the layout, then localizes the fixed components with the "App" bundle for
 * the first listed locale. Picking a locale in the combo reloads the i18n configuration, fetches
 * that locale's bundle and relocalizes the same components. The dialog and the file chooser are
 * built on demand, each localized as a whole component tree by a freshly looked-up localizer that
 * takes the bundle currently held by myLocalizer.
 */
package com.nokia.em.poseidon.demos.components.i18n;

import com.nokia.em.poseidon.frameworks.i18n.ConfigurationFileParsingException;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.I18nConfigurator;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * View component of the I18n demo. GUI elements are localized using I18n initialized with
 * poseidon_i18n.xml 
 * 
 */
public class DemoI18nView extends PPanel {
    
  /** locales selectable in the configuration combo box */
  private final Locale[] myLocaleList = {new Locale("en", "US"), new Locale("fi", "FI"),
      Locale.CANADA_FRENCH, new Locale("sp", "SP")};

  /** current localizer containing latest bundle and localized components */
  private Localizer myLocalizer;

  /** all GUI components added to this container */
  private PPanel myContentPanel;

  // Gui components are defined first, the rest are initialized in createContentPanel() method.
  private final PLabel myConfigIconLabel = new PLabel();
  private final PLabel myConfigLabel = new PLabel();
  private PComboBox myConfigCombo;
  private JTextArea myTextArea = new JTextArea();
  private JButton myDialogButton;
  private JButton myFileChooserButton;
  private JDialog myDialog;
  private JFileChooser myFileChooser;

  /**
   * Constructor.
   */
  public DemoI18nView() {
    super();

    myConfigLabel.setName("ConfigLabel");
    myConfigIconLabel.setName("ConfigIcon");
    // Every text change in this panel goes through this one localizer; the bundle it holds is what
    // the dialog and file chooser copy later.
    myLocalizer = LocalizerRegistry.lookup("swing");
    setLayout(new GridBagLayout());
    GridBagConstraints gr = new GridBagConstraints();
    gr.gridx = 0;
    gr.gridy = 0;
    gr.fill = GridBagConstraints.NONE;
    gr.weightx = 1.0;
    gr.weighty = 1.0;

    add(createContentPanel(), gr);

    // finally, make the initial localization to the first locale in the list
    Locale loc = myLocaleList[0];
    // The combo initially shows this same first locale, so display and text agree before any
    // selection is made.
    ResourceBundle resource = I18n.getI18n().getBundle("App", loc);
    myLocalizer.setResourceBundle(resource);

    myLocalizer.localizeObject(myConfigIconLabel);
    myLocalizer.localizeObject(myConfigLabel);
    myLocalizer.localizeObject(myTextArea);
    myLocalizer.localizeObject(myFileChooserButton);
    myLocalizer.localizeObject(myDialogButton);
  }

  private Component createContentPanel() {
    ExtendedGridBagConstraints gr = new ExtendedGridBagConstraints();

    gr.gridx = 0;
    gr.gridy = 0;
    gr.weightx = 1.0;
    gr.weighty = 1.0;
    gr.fill = GridBagConstraints.NONE;

    gr.gridwidth = 1;
    gr.weighty = 0.1;
    gr.insets = new Insets(5, 20, 5, 20);
    gr.anchor = GridBagConstraints.SOUTHWEST;

    myContentPanel = new PPanel();
    myContentPanel.setLayout(new GridBagLayout());

    myContentPanel.add(new PLabel("Configuration file locale data:"), gr);
    // Moving gridx one step puts the combo beside the heading label in row 0.
    gr.gridx++;
    myConfigCombo = new PComboBox(myLocaleList);
    // JComboBox sends an ItemEvent for the item deselected and another for the item selected, so
    // one change in the combo runs updateToLocale twice.
    myConfigCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent aE) {
        updateToLocale();
      }
    });

    myContentPanel.add(myConfigCombo, gr);
    gr.gridy++;
    gr.gridx = 0;

    myContentPanel.add(myConfigLabel, gr);
    gr.gridx++;
    myContentPanel.add(myConfigIconLabel, gr);

    // The text area's row gets most of the extra vertical space (0.7 against 0.1 for the others).
    gr.weighty = 0.7;

    myTextArea.setName("TextScrollPane");
    myTextArea.setLineWrap(true);
    myTextArea.setEditable(false);
    JScrollPane jScrollPane1 = new JScrollPane(myTextArea);
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    gr.weightx = 0.1;
    gr.gridy++;
    gr.gridx = 0;
    gr.fill = GridBagConstraints.HORIZONTAL;
    jScrollPane1.setPreferredSize(new Dimension(300, 300));
    // Spanning two cells makes the text area as wide as the label and combo columns together.
    gr.gridwidth = 2;
    gr.anchor = GridBagConstraints.NORTHWEST;
    myContentPanel.add(jScrollPane1, gr);
    // These settings are reset so the button row does not inherit the text area's stretch and
    // two-cell span.
    gr.fill = GridBagConstraints.NONE;
    gr.anchor = GridBagConstraints.NORTHWEST;
    gr.gridwidth = 1;
    gr.gridy++;
    gr.gridx = 0;

    myDialogButton = new JButton("Show Dialog");
    myDialogButton.setName("DialogButton");

    myDialogButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent aE) {
        // The close button disposes the dialog and nulls the field, so a later click builds and
        // localizes a new one; otherwise the hidden dialog is reshown.
        if (myDialog == null) {
          createAndShowDialog();
        } else {
          myDialog.setVisible(true);
        }
      }
    });

    myFileChooserButton = new JButton("Open File Chooser");
    myFileChooserButton.setName("FileChooserButton");
    myFileChooserButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent aE) {
        // A new chooser is made on every click, so it always picks up the bundle selected at that
        // moment.
        createAndShowFileChooser();
      }
    });

    gr.weighty = 0.1;

    myContentPanel.add(myDialogButton, gr);
    gr.gridx++;

    myContentPanel.add(myFileChooserButton, gr);

    return myContentPanel;
  }

  protected void createAndShowDialog() {

    myDialog = new JDialog();
    myDialog.setName("OkDialog");
    myDialog.setLayout(new GridBagLayout());
    JLabel label = new JLabel("");
    label.setName("OkDialogLabel");
    GridBagConstraints gr = new GridBagConstraints();
    gr.gridx = 0;
    gr.gridy = 0;
    gr.weighty = 0.9;
    myDialog.add(label, gr);
    JButton okButton = new JButton();
    okButton.setName("CloseButton");
    gr.gridy++;
    gr.weighty = 0.1;
    myDialog.add(okButton, gr);
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        myDialog.dispose();
        myDialog = null;
      }
    });

    // The whole dialog tree is localized, including the label and button created with no text.
    Localizer l = LocalizerRegistry
        .lookup("swing");

    l.setResourceBundle(myLocalizer.getResourceBundle());
    l.localizeObjectHierarchy(new SwingHierarchyIterator(myDialog));

    myDialog.setSize(200, 70);
    myDialog.setLocationRelativeTo(myDialogButton);
    myDialog.setVisible(true);
    myDialog.setResizable(false);
  }

  /**
   * Runs on each click of the file chooser button and blocks until the open dialog closes.
   */
  protected void createAndShowFileChooser() {
    myFileChooser = new JFileChooser();
    myFileChooser.setName("MyFileChooser");
    Localizer l = LocalizerRegistry
        .lookup("swing");
    l.setResourceBundle(myLocalizer.getResourceBundle());
    l.localizeObjectHierarchy(new SwingHierarchyIterator(myFileChooser));
    myFileChooser.showOpenDialog(myFileChooserButton);
  }
  
  /**
   * The combo was built from myLocaleList, so its selected index maps directly to a locale; for
   * example, index 1 gives fi_FI. With nothing selected, the JVM default locale is used instead.
   */
  private void updateToLocale() {
    
    Locale loc;
    if (myConfigCombo.getSelectedItem() != null) {
      loc = myLocaleList[myConfigCombo.getSelectedIndex()];
    }
    else {
      loc = Locale.getDefault();
    }
    
    try {
      // The configuration is reloaded on each locale change; if parsing fails, the trace is
      // printed and the method goes on with whatever I18n already holds.
      I18nConfigurator.getI18nConfigurator().loadConfiguration("/com/nokia/em/poseidon/config/poseidon_i18n.xml");
    }
    catch (ConfigurationFileParsingException e) {
      
      e.printStackTrace();
    }
    
    ResourceBundle resource =
    I18n.getI18n().getBundle("App", loc);
    myLocalizer.setResourceBundle(resource);
    myLocalizer.localizeObject(myConfigIconLabel);
    myLocalizer.localizeObject(myConfigLabel);
    myLocalizer.localizeObject(myTextArea);
    myLocalizer.localizeObject(myFileChooserButton);
    myLocalizer.localizeObject(myDialogButton);
    // Localized texts can change component sizes, so the layout is revalidated.
    validate();
    
  }

}
