package com.nokia.widgets.about;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.layout.RowAlignLayout;
import com.nokia.widgets.util.SystemUtils;
import com.nokia.widgets.util.WidgetResources;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * About view class data contains data related to about page.
 */
public class AboutBoxView extends JDialog implements AWTEventListener, View 
{
    /** 
     * Model for AboutBoxView.
     */
    protected AboutBoxModel myModel;
    /** 
     * Controller for AboutBoxView.
     */
    protected AboutBoxController myController;

    /** 
     * Parent frame.
     */
    protected JFrame myParentFrame; 

    /** 
     * Big panel font.
     */
    protected Font myBigFont;

    /** 
     * Medium panel font.
     */
    protected Font myMediumFont;

    /** 
     * Small panel font.
     */
    protected Font mySmallFont;

    /** About Panel data */
    private AboutView myView;

    /**
     * Kept as a field so that window activation can move focus to it.
     */
    private JButton myAboutCloseButton;
    /**
     * Constructor for view.
     * @param parentFrame -
     * @param controller -
     */
    public AboutBoxView(JFrame parentFrame, AboutBoxController controller) 
    {
        super(parentFrame);

        myParentFrame = parentFrame; 
        myController = controller;
        // The model comes from the controller, so the controller must already hold its model here;
        // buildUI reads it immediately afterwards.
        myModel = myController.getModel();
        
        myView = new AboutView(controller,this);
        
        getRootPane().putClientProperty("OrangeTouch.isLightbox", true);
        buildUI();
        
        // Registers with the toolkit for key events from every window, not just this dialog;
        // eventDispatched filters them by focus, and removeListeners undoes the registration.
        getToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
        addWindowListener(new WindowListener());     
    }

    /**
     * Set controller 
     * @param controller -
     */
    public void setController(AboutBoxController controller) 
    {
        // Replaces the controller used by the button and Escape handlers; the model captured at
        // construction is not refreshed.
        myController = controller;
    }

    /**
     * This method builds all the constraints of 
     * the about box and sets the layouts.
     */
    protected void buildUI() 
    {
        // Row 0 holds the about view, which fills in both directions and takes all spare space.
        PPanel mainPanel = new PPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;
        mainPanel.add(myView, gbc);

        RowAlignLayout aboutBoxLayout = new RowAlignLayout();
        aboutBoxLayout.setComponentScaled(false);
        aboutBoxLayout.setGap(5);
        PPanel buttonPanel = new PPanel(aboutBoxLayout);
        buttonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        
        // The title is set only when the key is present, and its value must be a String or the
        // cast throws ClassCastException.
        if (myModel.hasProperty(AboutBoxModel.APPLICATION_NAME))
        {
            String applicationName = (String) myModel.getProperty(AboutBoxModel.APPLICATION_NAME);
            setTitle(applicationName);
        }

        // Boolean.TRUE.equals hides the button when the value is absent, null or anything other
        // than TRUE.
        if (Boolean.TRUE.equals(myModel.getProperty(AboutBoxModel.SHOW_SYSTEM_INFO))) 
        {
            buttonPanel.add(makeSystemInfoButton(), "West");
        }

        if (myModel.getProperty(AboutBoxModel.LICENSE_AGREEMENT) != null)
        {
            buttonPanel.add(makelicenseAgreementButton((String) myModel.getProperty(AboutBoxModel.LICENSE_AGREEMENT)), "West");
        }

        // The button is added whenever the key exists, even with a null value; makeReadmeButton
        // then leaves it disabled.
        if(myModel.hasProperty(AboutBoxModel.README))
        {
            buttonPanel.add(makeReadmeButton(), "West");
        }
        
        if(Boolean.TRUE.equals(myModel.getProperty(AboutBoxModel.COPYRIGHT_BOTTOM_ALIGNED)))
        {
            buttonPanel.add(myView.generateCopyrightPanel(), "West");
        }    

        myAboutCloseButton = makeCloseButton();
        // The close button goes on the East side, while every optional item goes West.
        buttonPanel.add(myAboutCloseButton, "East");

        // The button row goes in row 1 and stretches horizontally only.
        gbc.gridy++;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(buttonPanel, gbc);

        getContentPane().add(mainPanel);

        setResizable(false);
        // Being modal, the dialog blocks the caller of setVisible(true) until it is disposed.
        setModal(true);
        // The first pack gives the about view its laid-out size before scaleBackgroundImage runs;
        // the second pack re-fits the dialog to the result.
        pack();
        myView.scaleBackgroundImage();
        myView.setFocusable(false);
        pack();
        // Runs after the final pack because setPlace centres the dialog using getSize.
        setPlace();

    }


    /**
     * Creates the readme button, enabled only if the readme file exists.
     * @return the JButton for readme link.
     */
    protected JButton makeReadmeButton()
    {
        JButton readmeButton = new JButton();

        readmeButton.setText(WidgetResources.getString("AboutBox.Readme_Text"));
        readmeButton.setMnemonic(WidgetResources.getMnemonic("AboutBox.Readme_Mnemonic"));

        try
        {
            // Any exception in this block, such as a value that is not a URL, is printed, and the
            // button is returned in whatever state it has reached.
            final URL absolutePath = (URL) myModel.getProperty(AboutBoxModel.README);          

            boolean isReadmeFileExist = false;

            if(absolutePath != null)
            {
                // File(URI) accepts only file-scheme URIs; other schemes throw
                // IllegalArgumentException, which the catch below handles.
                File readmeFile = new File(absolutePath.toURI());
                isReadmeFileExist = readmeFile.exists();
            }
            
            // The button is enabled only when the readme file exists; otherwise it gets an
            // explanatory tooltip and no action.
            readmeButton.setEnabled(isReadmeFileExist);
            
            if(!isReadmeFileExist)
            {
                readmeButton.setToolTipText(WidgetResources.getString("AboutBox.Readme_Button_TooltipText"));
            }
            else
            {
                readmeButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {               
                        new ReadmeDialog(AboutBoxView.this, absolutePath);                            
                    }
                });
            }
            
        }           
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return readmeButton;
    }
   
    /**
     * Returns Close JButton.
     * @return the JButton.
     */   
    protected JButton makeCloseButton() 
    {
        PButton closeButton = new PButton();
        closeButton.setDefaultButton(true);
        closeButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                // closeRequest disposes this dialog through the controller.
                myController.closeRequest();
            }
        });
            
        closeButton.setText(WidgetResources.getString("CloseAction_Text"));

        return closeButton;
    }

    /**
     * Returns SysInfo JButton.
     * @return the JButton.
     */
    protected JButton makeSystemInfoButton() 
    {
        JButton sysInfoButton = new JButton();
        sysInfoButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                // Opens a separate system-info view owned by the parent frame.
                myController.sysInfoRequest();
            }
        });

        sysInfoButton.setText(WidgetResources.getString("AboutBox.SystemInfo_Text"));
        sysInfoButton.setMnemonic(WidgetResources.getMnemonic("AboutBox.SystemInfo_Mnemonic"));

        return sysInfoButton;
    }

    /**
     * To show license agreement.
     * @param licenseAgreement
     * @return the JButton that displays license agreeement
     */
    protected JButton makelicenseAgreementButton(final String licenseAgreement) 
    {
        JButton license = new JButton();
        license.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                  new LicenseDialog(AboutBoxView.this, licenseAgreement);
            }
        });

        license.setText(WidgetResources.getString("AboutBox.LicenseAgreement_Text"));
        license.setMnemonic(WidgetResources.getMnemonic("AboutBox.LicenseAgreement_Mnemonic"));

        return license;
    }

    /** Called to place panel corectly in relation to parent component. */
    protected void setPlace()
    {
        // Centres the dialog on the parent frame and does nothing without a parent; a parent at
        // x=100 and 800 wide with a dialog 400 wide gives x = (800 - 400) / 2 + 100 = 300.
        if (myParentFrame != null) 
        {
            Rectangle parentBounds = myParentFrame.getBounds();
            Dimension size = getSize();
            
            int x = (parentBounds.width - size.width) / 2 + parentBounds.x;
            int y = (parentBounds.height - size.height) / 2 + parentBounds.y;
        
            setLocation(x, y);
        }
    }

    /**
     * Removes listeners.
     */
    protected void removeListeners() 
    {
        getToolkit().removeAWTEventListener(this);
    }    

    /**
     * EventDispatcher method.
     * @param event
     */
    public void eventDispatched(AWTEvent event)
    {
        // The cast holds because the listener is registered only with KEY_EVENT_MASK.
        KeyEvent keyEvent = (KeyEvent) event; // unmodified key event

        // Key events arrive from every window, so they are ignored unless this dialog has focus.
        if (!isFocused())
        {
            return;
        }
        
        // Only KEY_PRESSED is handled, so one Escape press closes once and its release is ignored.
        if (keyEvent.getID() == KeyEvent.KEY_PRESSED) 
        {
            switch (keyEvent.getKeyCode()) 
            {
                case KeyEvent.VK_ESCAPE:
                    myController.closeRequest();
                    break;
            }
        }
    } 

    /** 
     * Window listener that removes the key listener when the dialog closes
     * and focuses the close button when it is activated.
     */
    protected class WindowListener extends WindowAdapter 
    {
        /**
         * Both closing and closed remove the listener; removing a listener that is no longer
         * registered does nothing.
         */
        public void windowClosed(WindowEvent e)
        {
            removeListeners();
        }
        
        public void windowClosing(WindowEvent e)
        {
            removeListeners();
        }
        
        public void windowActivated(WindowEvent e)
        {            
            // Each activation moves focus to the close button, which is also the default button.
            myAboutCloseButton.requestFocusInWindow();           
        }
    }

    /** 
     * Dialog showing the readme page.
     */
    protected static class ReadmeDialog extends TextViewerDialog
    {
        /**
         * Also compared in isExternalURL to recognise anchors within the readme itself.
         */
        URL myReadmeLink;

        public ReadmeDialog(JDialog parentDialog, URL readmeLink)
        {
            super(parentDialog, WidgetResources.getString("AboutBox.Readme_Text"));
            // initContents reads this field, so it is set before buildUI.
            myReadmeLink = readmeLink;
            buildUI();
        }

        protected Component initContents()
        {
            final JEditorPane editorPane = new JEditorPane();
            
            try
            {
                // A failed load is only printed, which leaves the pane empty.
                editorPane.setPage(myReadmeLink);
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
            }

            // With HONOR_DISPLAY_PROPERTIES false, the page's own HTML styling decides its fonts
            // and colours rather than the component's.
            editorPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.FALSE);
            editorPane.setEditable(false);

            HyperlinkListener l = new HyperlinkListener()
            {
                public void hyperlinkUpdate(HyperlinkEvent e)
                {
                    // Only clicks (ACTIVATED) are handled; hover ENTERED and EXITED events are
                    // ignored.
                    if(HyperlinkEvent.EventType.ACTIVATED == e.getEventType())
                    {
                        // Internal links load in the same pane and return on success; on
                        // IOException the error is printed and the pane keeps its current page.
                        if(!isExternalURL(e.getURL()))
                        {
                            try
                            {
                                editorPane.setPage(e.getURL());
                                return;
                            }
                            catch (IOException e1)
                            {
                                e1.printStackTrace();                                
                            }
                        }
                        else
                        {
                            SystemUtils.openInBrowser(e.getURL());
                        }
                    }
                }

                private boolean isExternalURL(URL urlLink)
                {
                    if((urlLink.toString().contains("http://") || urlLink.toString().contains("https://")) 
                            && !urlLink.toString().contains(myReadmeLink.toString()+"#"))
                    {
                        return true;
                    }
                    
                    return false;
                }
            };

            editorPane.addHyperlinkListener(l);            
            return editorPane;
        }         
    }

    /** 
     * Dialog showing the license agreement text.
     */
    protected static class LicenseDialog extends TextViewerDialog
    {
        private String myLicenseText;

        public LicenseDialog(JDialog parentDialog, String licenseText)
        {
            super(parentDialog, WidgetResources.getString("AboutBox.LicenseAgreement_Text"));

            myLicenseText = licenseText;
            buildUI();
        }

        @Override
        protected Component initContents()
        {
            // Shows the license as read-only text that wraps at word boundaries.
            JTextArea textArea = new JTextArea(myLicenseText);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textArea.setEditable(false);
            return textArea;
        }
    }
}
