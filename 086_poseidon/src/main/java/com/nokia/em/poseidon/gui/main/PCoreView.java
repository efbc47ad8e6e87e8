/*
 * Declares what a main application view must offer beyond the base View: it takes the application
 * description and command-line parameters, installs a menu bar, status bar and center panel, sets
 * the window icon and title, and redraws through update.
 */
package com.nokia.em.poseidon.gui.main;

import com.nokia.em.poseidon.core.PAppDescription;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.util.PCmdLineParams;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

public interface PCoreView extends View {

    public void setAppDescription(PAppDescription anAppDescription);
    
    public void checkCmdLineParams(PCmdLineParams someCmdLineParams);
    
    public void setMenuBar(JMenuBar aMenuBar);
    
    public void setStatusBar(JPanel aPanel);
    
    public void setCenterPanel(JPanel aPanel);
    
    public void setIcon(ImageIcon anIcon);
    
    public void update();
    
    public void setTitle(String aTitle);
}
