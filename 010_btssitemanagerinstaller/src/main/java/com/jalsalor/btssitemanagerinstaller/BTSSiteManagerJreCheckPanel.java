/*
 * Holds the installer back while a JRE under the earlier installation's jre folder seems to be in
 * use. The probe renames each subfolder's lib/rt.jar to lib/testrt.jar and back; a failed rename
 * puts that folder's path into the shared static list. setupUI probes and returns false, so the
 * panel is not shown, when there is no earlier installation or no rename fails; otherwise it
 * builds the HTML pane once. panelIsDisplayed shows the notice followed by the listed paths, and
 * okToContinue probes again, staying on the page until no rename fails.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Checks if any of the components are using an JRE located inside earlierInstall path, and
 * at the same time is up for removal.
 *
 */

public class BTSSiteManagerJreCheckPanel extends CustomCodePanel
{
    /**
     * Created with the HTML content type and empty text; panelIsDisplayed supplies the text.
     */
    private JEditorPane theInstallerTextPane = new JEditorPane(new HTMLEditorKit().getContentType(),""); // Load with the setText method
    private boolean uiInitiated = false;
    /**
     * Static, so every instance shares it; each probe clears and refills it, and panelIsDisplayed
     * shows what the latest probe left.
     */
    private static Vector<String> theReservedJreList = new Vector<String>();
    
    
    SiteMgrInstController theController;
    CustomCodePanelProxy thePanelProxy;
    
    public boolean setupUI(CustomCodePanelProxy proxy)
    {
        theController = SiteMgrInstController.getInstance();
        thePanelProxy = proxy;

        SiteMgrInstController.logEntry("BTSiteManagerJreCheckPanel: earlierInstallationExists " + theController.earlierInstallationExists());

        if (true == theController.earlierInstallationExists())
        {
            // The probe here also fills the reserved list before the first display.
            if (false == checkUsageOfJavaRuntimeEnvironments(theController.getEarlierInstallLocation())) 
            {
                SiteMgrInstController.logEntry("BTSiteManagerJreCheckPanel: No jre's in use");
                return false;
            }
            else
            {
                // The probe above runs on each call; only the component setup is done once.
                if(uiInitiated)
                    return true;

                uiInitiated = true;

                Font font = getFont();
                String bodyRule = "body { font-family: " + font.getFamily() + "; " +
                        "font-size: " + font.getSize() + "pt; }";
                ((HTMLDocument)theInstallerTextPane.getDocument()).getStyleSheet().addRule(bodyRule);
                theInstallerTextPane.setOpaque(false);
                theInstallerTextPane.setBorder(null);
                theInstallerTextPane.setEditable(false);
                JScrollPane editorScrollPaneHtml = new JScrollPane(theInstallerTextPane);
                // A long list of paths scrolls vertically.
                editorScrollPaneHtml.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                editorScrollPaneHtml.setOpaque(false);
                editorScrollPaneHtml.getViewport().setOpaque(false);
                editorScrollPaneHtml.setBorder(null);

                setLayout(new BorderLayout());
                add(editorScrollPaneHtml, BorderLayout.CENTER);
            }
            return true;
        }
        else
        {
            SiteMgrInstController.logEntry("BTSiteManagerJreCheckPanel: No earlier installations, so no jre in use check needed.");
            return false;
        }
    }

    public void panelIsDisplayed()
    {
        String text = "";
        String myReservedJreStrings = "";
        
        // Each path is followed by <br>; two paths A and B give "A<br>B<br>", and an empty list
        // adds nothing after the notice.
        for (int i=0; i < theReservedJreList.size(); i++)
        {
            myReservedJreStrings = myReservedJreStrings + theReservedJreList.elementAt(i);
            myReservedJreStrings = myReservedJreStrings +  "<br>" ;
        }
        
        text = "<html>" + theController.resolveText(thePanelProxy.getValue("BTSiteManagerJreCheckPanel.jreNoticeText")) 
                        + "<br><br>" + myReservedJreStrings ;
                
        theInstallerTextPane.setText(text);
    }

    public boolean okToContinue()
    {
        // Each Next press repeats the probe; while any rename still fails, the text is rebuilt
        // from the new list and the page stays.
        if (true == checkUsageOfJavaRuntimeEnvironments(theController.getEarlierInstallLocation()))
        {
            panelIsDisplayed();
            return false; // Stay on this page
        }
        else
            return true; // Exit page
    }

    public boolean okToPrevious()
    {
        return true;
    }

    public String getTitle()
    {
        return thePanelProxy.getValue("BTSiteManagerJreCheckPanel.title");
    }
    
 /**
 * Test if any components are using jre located inside the previous installation directory.
 * 
 * Returns true, if any jre cannot be updated(because it's already in use).
 */
private boolean checkUsageOfJavaRuntimeEnvironments (String siteManagerInstallLocation)
{
    File jreFolder;
    File[] jresInFolder;
    File jreFile;
    File newFileName;
    
    boolean is_jre_in_use = false;
    
    // Cleared first so the list holds only JREs found by this probe.
    theReservedJreList.clear();
    
    SiteMgrInstController.logEntry("BTSiteManagerJreCheckPanel: checking jre's in folder " + siteManagerInstallLocation);
        
    try
    {
        jreFolder = new File(siteManagerInstallLocation +"/jre/");
        // listFiles returns null when the jre folder is missing; the length access then throws,
        // the catch logs it and false is returned.
        jresInFolder = jreFolder.listFiles();
        
        SiteMgrInstController.logEntry("BTSiteManagerJreCheckPanel: found " + jresInFolder.length + " jre's");
        
        for (int i=0; i < jresInFolder.length; i++)
        {
	    SiteMgrInstController.logEntry("BTSiteManagerJreCheckPanel: Checking " + jresInFolder[i].getAbsolutePath());
	    // Only directories are probed; plain files in the jre folder are ignored.
	    if ( jresInFolder[i].isDirectory() ) 
	    {
		    jreFile = new File(jresInFolder[i].getAbsolutePath() + "/lib/rt.jar" );
		    newFileName = new File( jresInFolder[i].getAbsolutePath() + "/lib/testrt.jar");
		    
		    // A directory without lib/rt.jar is never counted as in use.
		    if ( true == jreFile.exists() )
		    {
			// A failed rename is taken as the file being in use; after a successful one the name
			// is changed straight back below.
			if (false == jreFile.renameTo(newFileName) )
			{
			    is_jre_in_use = true;
			    SiteMgrInstController.logEntry("BTSiteManagerJreCheckPanel: Adding as reserved " + jresInFolder[i].getAbsolutePath());
			    theReservedJreList.add(jresInFolder[i].getAbsolutePath());
			}
			else
			{
			    newFileName.renameTo(jreFile);
			}
		    }
	    }
        }
    }
    catch (Exception e)
    {
        // Any exception ends the scan; JREs listed so far stay listed and the flag keeps the value
        // it had reached.
        SiteMgrInstController.logEntry(e.toString());
    }

    return is_jre_in_use;
 }

}
