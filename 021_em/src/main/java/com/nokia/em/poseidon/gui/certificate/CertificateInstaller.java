/*
 * Starts a stand-alone Swing window for managing certificates, configured from command-line
 * parameters. The constructor copies the keystore path, keystore password and delete-support flag
 * into the shared CertificateUIFactory singleton before any UI exists. main then runs
 * createInstallerFrame and initInstaller on the Swing event thread, in that order.
 * createInstallerFrame loads the resource bundle and creates the controller, and the close button,
 * the icon lookup and initInstaller all use them. The frame holds the controller's view in the
 * centre and a single close button below it.
 */
package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.PropertiesBundle;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.jalsalor.laf.NetLookAndFeel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Stand-alone installer frame for certificates.
 */
public class CertificateInstaller
{
    /**
     * The controller for whole Certificate UI
     */
    private CertificateController myController;

    /**
     * Resource Bundle
     */
    private ResourceBundle myResourceBundle;

    /**
     * keystore file path
     */
    private final static String KEYSTORE_PATH = "keystorepath";
    /**
     * keystore password
     */
    private final static String KEYSTORE_PASSWORD = "keystorepassword";
    /**
     * delete support flag
     */
    private final static String DELETE_SUPPORTED = "deletesupport";
  
    /**
     * Close button
     */
    private JButton myExitButton;

    /**
     * the command parameters
     */
    private PCmdLineParams myCmdParams;

    /**
     * Constructor
     */
    public CertificateInstaller(PCmdLineParams cmdParams)
    {
        myCmdParams = cmdParams;
        /// Certificate UI Factory
        CertificateUIFactory.getInstance().setProperty(CertificateUIFactory.PROPERTY.STAND_ALONE_INSTALLER, true);

        /// Delete should be supported when installing certificate
        CertificateUIFactory.getInstance().setProperty(CertificateUIFactory.PROPERTY.EM_DELETE, true);

        // Delete support was switched on just above, so this loop can only turn it off, while the
        // keystore path and password are set only when their names appear among the parameters.
        List<String> names = myCmdParams.getAllNames();
        for (String name : names)
        {
            /// Set keystore path if set in command line
            if (name.equals(KEYSTORE_PATH))
            {
                CertificateUIFactory.getInstance().setProperty(
                    CertificateUIFactory.PROPERTY.KEYSTORE_PATH,
                    myCmdParams.getFirstValue(name));
            }

            /// Set keystore password if set in command line
            if (name.equals(KEYSTORE_PASSWORD))
            {
                // The first value is copied into a new char array, and that array, not the String,
                // becomes the password property.
                String tmpPwd = myCmdParams.getFirstValue(name);
                char[] password = new char[tmpPwd.length()];
                tmpPwd.getChars(0, tmpPwd.length(), password, 0);
                CertificateUIFactory.getInstance().setProperty(
                    CertificateUIFactory.PROPERTY.KEYSTORE_PASSWORD,
                    password);
            }

            /// Disable delete support if requested in command line
            if (name.equals(DELETE_SUPPORTED))
            {
                // Only the exact lowercase text "false" disables delete, because equals is
                // case-sensitive, so "FALSE", "no" or any other value leaves delete enabled.
                if (myCmdParams.getFirstValue(name).equals(Boolean.FALSE.toString()))
                {
                    CertificateUIFactory.getInstance().setProperty(CertificateUIFactory.PROPERTY.EM_DELETE, false);
                }
            }
        }
    }

    

    /**
     * The form to init the installer.
     */
    public void initInstaller()
    {
        /// request the certificates with controller
        myController.requestCertificates();
    }

    /**
     * Creates Close button
     */
    protected JButton createCloseButton()
    {
        /// Close Button is used for all Tab-Panels
        JButton btn = 
            new JButton();
        // Reads myResourceBundle, so this must only run after createInstallerFrame has loaded the
        // bundle.
        btn.setText(myResourceBundle.getString("CloseAction_Text"));

        btn.addActionListener(
                new ClosingListener());
        return btn;
    }

    /**
     * This class is responsible for Closing the main window.
     */
    private class ClosingListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            // Ends the whole JVM, passing the value of the EXIT_ON_CLOSE constant as the process
            // status code.
            System.exit(JFrame.EXIT_ON_CLOSE);
        }
    }

    /**
     * Creates the Certificate frame
     * 
     */
    private void createInstallerFrame()
    {

        try
        {
            // If the look and feel cannot be installed, the failure is only printed and the frame
            // is built with whatever look and feel is already active.
            UIManager.setLookAndFeel(new NetLookAndFeel());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        ///add resource bundle to the I18N
       I18n.getI18n().
            addResourceBundle(new PropertiesBundle("PoseidonStringBundle", "/com/nokia/em/poseidon/config/PoseidonStringBundle", Locale.getDefault()), null);
        
        // Both bundles are registered here, before the class bundle is fetched just below and
        // before any getString call in this method.
        I18n.getI18n().
            addResourceBundle(new PropertiesBundle("PoseidonIconBundle", "/com/nokia/em/poseidon/config/PoseidonIconBundle", Locale.getDefault()), null);
    

        myResourceBundle = I18n
            .getI18n()
            .getBundle(getClass());

        // Replaces the file chooser label texts in the look-and-feel defaults with localized
        // strings, so file choosers created later show them.
        UIManager.getLookAndFeelDefaults().put("FileChooser.lookInLabelText", myResourceBundle.getString("FileChooser.lookInLabelText"));
        UIManager.getLookAndFeelDefaults().put("FileChooser.saveInLabelText", myResourceBundle.getString("FileChooser.saveInLabelText"));
        UIManager.getLookAndFeelDefaults().put("FileChooser.fileNameLabelText", myResourceBundle.getString("FileChooser.fileNameLabelText"));
        UIManager.getLookAndFeelDefaults().put("FileChooser.filesOfTypeLabelText", myResourceBundle.getString("FileChooser.filesOfTypeLabelText"));

        JFrame frame = new JFrame();
        
        String extraWindowName = System.getProperty("sem.emShortName");
        // When the property is set, the title joins three parts with spaces: the dialog title, the
        // separator string and the short name, for example "Title - Name"; otherwise only the
        // dialog title is used.
        if (extraWindowName != null)
        {
            extraWindowName = myResourceBundle.getString("CertificateDialog.Title_Text") + " " +
                myResourceBundle.getString("CerfificateDialog.Title_Text_Product_Name_Separator") + " "+ extraWindowName ;
            frame.setTitle(extraWindowName);
        }
        else
        {
            extraWindowName = myResourceBundle.getString("CertificateDialog.Title_Text");
            frame.setTitle(extraWindowName);
        }
        // May be null when no icon could be loaded, in which case the frame keeps its default
        // icon.
        ImageIcon image = getImageIcon();
        if (image != null)
        {
            frame.setIconImage(image.getImage());
        }
        
        frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        // The controller is created here, so initInstaller fails if it is called before this
        // method.
        myController = CertificateUIFactory.getInstance().createControllerWithPanel();
        frame.getContentPane().setLayout( new BorderLayout() );
        frame.getContentPane().add((JPanel)myController.getView(), BorderLayout.CENTER );


        myExitButton = createCloseButton();
        AbstractButton[] buttons =
        { myExitButton };
        frame.getContentPane().add(
            new PTaskViewButtonBar(buttons),
            BorderLayout.SOUTH);
        // The localizer walks the whole component tree of the frame with this class's bundle. It
        // runs after the view and the button bar are added so that both are included.
        Localizer cLocalizer = LocalizerRegistry.lookup("swing");
        cLocalizer.setResourceBundle(myResourceBundle);
        cLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(frame));
        frame.pack();
        // Passing null centres the frame on the screen, and the minimum size is pinned to the
        // packed size so the window cannot shrink below its layout.
        frame.setLocationRelativeTo(null);
        frame.setMinimumSize(frame.getSize());
        frame.setVisible(true);

    }

    public static void main(String[] args)
    {
        // Parsing the parameters and setting the factory properties happen on the calling thread,
        // before any UI is built.
        final PCmdLineParams p = new PCmdLineParams(args);
        final CertificateInstaller inst = new CertificateInstaller(p);
        
        // Frame creation and the certificate request run together on the event thread, and their
        // order matters because initInstaller uses the controller made by createInstallerFrame.
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    inst.createInstallerFrame();
                    inst.initInstaller();
                }
            });
    }

    /**
     * This method loads image icon.
     * 
     * @return image icon instance. Returns <code>null</code> if the icon was not loaded properly.
     */
    public ImageIcon getImageIcon()
    {
        // Any exception below is swallowed, so the result is whatever was last assigned, possibly
        // null, and callers must check for null.
        ImageIcon icon = null;

        try
        {
            // Look for URL in system properties
            String icon_url = System.getProperty("sem.applicationIcon");

            try
            {
                // The property value is first tried as a URL, and if it is not a well-formed URL
                // it is treated as a file system path instead.
                icon = new ImageIcon(new URL(icon_url));
            } catch (MalformedURLException e)
            {
                // URL was not found, so it should be a file system path.
                icon = new ImageIcon(icon_url);
            }
            // A height below 1 means the image did not load from either source, so the icon from
            // the resource bundle is used instead.
            if (icon.getIconHeight() < 1)
            {
                icon = myResourceBundle.getImageIcon("Certificate.Management_Icon");
            }
        } catch (Exception e)
        {
        }

        return icon;
    }

}
