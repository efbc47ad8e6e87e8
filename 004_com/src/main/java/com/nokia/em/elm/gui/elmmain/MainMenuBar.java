/*
 * Builds the main window's menu bar and toolbar from objects made by the control's action factory,
 * and rebuilds both when the control reports STATE_CONNECTED or STATE_DISCONNECTED. On connect it
 * also subscribes to the hardware model group and, when present, the "cm" group, so a change there
 * makes the factory update its action states. It unsubscribes from the same groups when
 * disconnecting. The View menu depends on which model groups the model root holds, so a rebuild
 * after connecting can show items that were absent before.
 */
package com.nokia.em.elm.gui.elmmain;

import com.nokia.em.elm.gui.widgets.SuperLocaliser;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;
import com.nokia.em.poseidon.trs.util.AbstractActionFactory;
import com.nokia.em.poseidon.widgets.uicl.PMenuBar;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JToolBar;

/**
 * Works through one control for its whole lifetime: the control supplies the action factory, the
 * model root queried for optional groups, the development-mode flag and the status events that
 * drive rebuilds.
 */
class MainMenuBar extends PMenuBar implements
        ModelChangeListener,
        PropertyChangeListener {

    private static final long serialVersionUID = 5975368771274866079L;

    private final ElmMainControlImpl myControl;

    /**
     * Registers for status events and then builds at once, so the bar has menus before any state
     * event arrives; getViewMenu reads getModelRoot() without a null check, so a model root must
     * already exist here.
     */
    MainMenuBar(final ElmMainControlImpl control) {

        myControl = control;
        myControl.addStatusListener(this);
        buildUI();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Only "state" events carry an Integer state; other properties are ignored.
        if (!"state".equals(evt.getPropertyName())) {
            return;
        }
        // A "state" event whose new value is not an Integer throws ClassCastException here.
        int state = ((Integer)evt.getNewValue()).intValue();
        // STATE_CONNECTED rebuilds the menus and starts listening to the hw group and, if present, the
        // "cm" group.
        if (state == EmMainControl.STATE_CONNECTED) {
            buildUI();
            myControl.getPoseidon().switchTo(myControl);

            // The hardware group is used without a null check, unlike the "cm" group, which is
            // looked up and checked before use.
            HwModelGroup hwModGroup = (HwModelGroup)myControl.getModelRoot().getModelGroup(HwModelGroup.class);
            hwModGroup.addChangeListener(this);
			if (myControl.getModelRoot().getModelGroup("cm") != null) {
			    myControl.getModelRoot().getModelGroup("cm").addChangeListener(this);
			}   
        }
        // Disconnecting removes the listeners added on connect. Both branches must use the same groups,
        // or the listeners leak.
        if (state == EmMainControl.STATE_DISCONNECTING) {
            HwModelGroup hwModGroup = (HwModelGroup)myControl.getModelRoot().getModelGroup(HwModelGroup.class);
            hwModGroup.removeChangeListener(this);
			if (myControl.getModelRoot().getModelGroup("cm") != null) {
			    myControl.getModelRoot().getModelGroup("cm").removeChangeListener(this);
            }   
        }
        // STATE_DISCONNECTED rebuilds the menus without adding any model listeners.
        if (state == EmMainControl.STATE_DISCONNECTED) {
            buildUI();
            myControl.getPoseidon().switchTo(myControl);
        }
    }

    /**
     * Ignores what changed and simply asks the factory to update its action states; an event
     * arriving while the control has no model root does nothing.
     */
    public void modelChanged(ModelChangeEvent ev) {
    	if(myControl != null && myControl.getModelRoot() != null) {
    		myControl.getActionFactory().updateActionStates();
    	}
    }

    /**
     * Rebuilds from scratch each time. It removes every JMenu child of the bar while other
     * children stay, empties the toolbar, then adds File, View, Tools, Help and, in development
     * mode, Development in that left-to-right order; localising runs only after all items exist,
     * so every new item is covered.
     */
    private void buildUI() {

        //remove all view menus items from previous view
        Component[] comps = getComponents();
        for(Component c : comps) {
        	if(c instanceof JMenu) {
        		remove(c);
        	}
        }
    	
        getToolBar().removeAll();

        final AbstractActionFactory af = myControl.getActionFactory();
        SuperLocaliser l = new SuperLocaliser();

        getIconLabel().setName(GlobalConstants.RESOURCENAME_APPLICATION_MENUBAR);

        JMenu sub;

        sub = null;

        sub = getFileMenu(af);
        add(sub);

        sub = null;

        sub = getViewMenu(af);
        add(sub);

        sub = getToolsMenu(af);
        add(sub);

        sub = getHelpMenu(af);
        add(sub);

        if(myControl.isDevelopmentMode()) {
	        sub = getDevelopmentMenu(af);
	        add(sub);
        }

        sub = null;

        // The Disconnect and Help Topics names also create items in the File and Help menus, so
        // the toolbar and menus share those action names.
        final JToolBar tb = getToolBar();
        tb.add(af.createPMenubarButton(GlobalConstants.RESOURCENAME_DISCONNECT_ACTION));
        tb.addSeparator();
        tb.add(af.createPMenubarButton(GlobalConstants.RESOURCENAME_REFRESH_ALL_ACTION));
        tb.addSeparator();
        tb.add(af.createPMenubarButton(GlobalConstants.RESOURCENAME_SHOW_HELP_TOPICS_ACTION));

        l.localise(this);
        // Runs last so that no later step in this method puts text back on the toolbar buttons.
        removeToolbarText();
    }

    /**
     * The hardware and commissioning items are always added, and each other view item needs its
     * model group. For example, a model root holding only the "sw" and "pm" groups gives HW, SW,
     * PM, Commissioning, a separator and the NaviBar check box.
     */
    private JMenu getViewMenu(AbstractActionFactory af) {

        JMenu sub = null;

        sub = new JMenu();
        sub.setName(GlobalConstants.RESOURCENAME_VIEW_MENU);
        sub.add(af.createRadioButtonGroupMenuItem(GlobalConstants.RESOURCENAME_SHOW_HW_VIEW_ACTION));
        if(myControl.getModelRoot().getModelGroup("cc") != null) {
        	sub.add(af.createRadioButtonGroupMenuItem(GlobalConstants.RESOURCENAME_SHOW_CROSS_CONNECTIONS_VIEW_ACTION));
        }
        if(myControl.getModelRoot().getModelGroup("cm") != null) {
        	sub.add(af.createRadioButtonGroupMenuItem(GlobalConstants.RESOURCENAME_SHOW_DCN_VIEW_ACTION));
        }
        if(myControl.getModelRoot().getModelGroup("sw") != null) {
        	sub.add(af.createRadioButtonGroupMenuItem(GlobalConstants.RESOURCENAME_SHOW_SW_VIEW_ACTION));
        }
        if(myControl.getModelRoot().getModelGroup("lm") != null) {
            sub.add(af.createRadioButtonGroupMenuItem(GlobalConstants.RESOURCENAME_SHOW_LICENCE_VIEW_ACTION));
        }
        if(myControl.getModelRoot().getModelGroup("pm") != null) {
            sub.add(af.createRadioButtonGroupMenuItem(GlobalConstants.RESOURCENAME_SHOW_PM_VIEW_ACTION));
        }
        if(myControl.getModelRoot().getModelGroup("ts") != null) {
            sub.add(af.createRadioButtonGroupMenuItem(GlobalConstants.RESOURCENAME_SHOW_TS_VIEW_ACTION));
        }
        sub.add(af.createRadioButtonGroupMenuItem(GlobalConstants.RESOURCENAME_SHOW_COMMISSIONING_VIEW_ACTION));
        sub.addSeparator();
        sub.add(af.createToggleableCheckBoxMenuItem(GlobalConstants.RESOURCENAME_CHANGE_NAVIBAR_VISIBILITY));

        return sub;
    }

	/**
	 * Three dialog items, a separator, then the alarm and install items, all as plain menu items.
	 */
	private JMenu getToolsMenu(AbstractActionFactory af) {
	    JMenu sub = new JMenu();
	    sub.setName(GlobalConstants.RESOURCENAME_TOOLS_MENU);
	
	    sub.add(af.createMenuItem(GlobalConstants.RESOURCENAME_SHOW_AFMMDIALOG_ACTION));
	    sub.add(af.createMenuItem(GlobalConstants.RESOURCENAME_SHOW_BACKUPDIALOG_ACTION));
	    sub.add(af.createMenuItem(GlobalConstants.RESOURCENAME_SHOW_FACTORYDEFAULTSDIALOG_ACTION));
	
	    sub.addSeparator();
	    sub.add(af.createMenuItem(GlobalConstants.RESOURCENAME_ALARM_RAT_SUPPRESS_ACTION));
	    sub.add(af.createMenuItem(GlobalConstants.RESOURCENAME_ALARM_RAT_NORMAL_ACTION));
	    sub.add(af.createMenuItem(GlobalConstants.RESOURCENAME_CLEAR_ALARM_HIST_ACTION));
	    sub.add(af.createMenuItem(GlobalConstants.RESOURCENAME_INSTALL_ALL_ACTION));
	
	    return sub;
	}

    private JMenu getHelpMenu(AbstractActionFactory af) {

        final JMenu sub = new JMenu();
        sub.setName(GlobalConstants.RESOURCENAME_HELP_MENU);

        sub.add(af.createMenuItem(GlobalConstants.RESOURCENAME_SHOW_HELP_TOPICS_ACTION));

        sub.addSeparator();

        sub.add(af.createMenuItem(GlobalConstants.RESOURCENAME_ABOUTBOXVIEW_ACTION));

        return sub;
    }

    private JMenu getDevelopmentMenu(AbstractActionFactory af) {
        final JMenu sub = new JMenu();
        sub.setName(GlobalConstants.RESOURCENAME_DEVELOPER_MENU);

        sub.add(af.createMenuItem(GlobalConstants.RESOURCENAME_Q1LOGGERVIEW_ACTION));

        sub.add(af.createMenuItem(GlobalConstants.RESOURCENAME_MODELBROWSER_ACTION));
        
        sub.add(af.createMenuItem(GlobalConstants.RESOURCENAME_FTP_SETTINGS_ACTION));
        
        sub.add(af.createMenuItem(GlobalConstants.RESOURCENAME_SNAPSHOT_SAVE_ACTION));
        sub.add(af.createMenuItem(GlobalConstants.RESOURCENAME_SNAPSHOT_LOAD_ACTION));

        return sub;
    }

	/**
	 * Disconnect comes first, then the Save As submenu (alarm, cross-connection, PM), the Print
	 * submenu with the same three kinds, and Exit, with separators between the groups.
	 */
	private JMenu getFileMenu(final AbstractActionFactory factory) {
	    final JMenu fileMenu = new JMenu();
	    fileMenu.setName(GlobalConstants.RESOURCENAME_FILE_MENU);
	    
	    // Disconnect
        fileMenu.add(factory.createMenuItem(GlobalConstants.RESOURCENAME_DISCONNECT_ACTION));
        fileMenu.addSeparator();
        
        // Save As
        JMenu saveAsSubmenu = new JMenu();
        saveAsSubmenu.setName(GlobalConstants.RESOURCENAME_SAVE_AS_SUBMENU);
        
        // Alarm
        saveAsSubmenu.add(factory.createMenuItem(GlobalConstants.RESOURCENAME_SAVE_AS_ALARM_FILE_ACTION));
        fileMenu.add(saveAsSubmenu);
        
        // CrossConnection
        saveAsSubmenu.add(factory.createMenuItem(GlobalConstants.RESOURCENAME_SAVE_AS_CC_FILE_ACTION));
        fileMenu.add(saveAsSubmenu);
        
        // Pm
        saveAsSubmenu.add(factory.createMenuItem(GlobalConstants.RESOURCENAME_SAVE_AS_PM_FILE_ACTION));
        fileMenu.add(saveAsSubmenu);
        
        fileMenu.addSeparator();
        
        // Print
        JMenu printSubmenu = new JMenu();
        printSubmenu.setName(GlobalConstants.RESOURCENAME_PRINT_SUBMENU);
        
        // Alarm
        printSubmenu.add(factory.createMenuItem(GlobalConstants.RESOURCENAME_PRINT_ALARMS));
        
        // CrossConnection
        printSubmenu.add(factory.createMenuItem(GlobalConstants.RESOURCENAME_PRINT_CCS));
        
        // Pm
        printSubmenu.add(factory.createMenuItem(GlobalConstants.RESOURCENAME_PRINT_PM));
        
        fileMenu.add(printSubmenu);

        fileMenu.addSeparator();

        // Exit
        fileMenu.add(factory.createMenuItem(GlobalConstants.RESOURCENAME_EXIT_ACTION));
	    
	    return fileMenu;
	}

    /**
     * Clears the text and mnemonic of every AbstractButton on the toolbar and leaves separators
     * and other components alone; a mnemonic of 0 means the button has no mnemonic key.
     */
    protected void removeToolbarText() {

        final Component[] comps = getToolBar().getComponents();

        for (int i = 0; i < comps.length; i++) {

            final Component comp = comps[i];

            if (comp instanceof AbstractButton) {

                final AbstractButton butcomp = (AbstractButton) comp;

                butcomp.setText(null);
                butcomp.setMnemonic(0);
            }
        }
    }

}
