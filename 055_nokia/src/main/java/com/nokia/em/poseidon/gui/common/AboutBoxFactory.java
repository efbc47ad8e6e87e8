/*
 * Builds about-box and about-splash-screen controllers for the runtime's main frame, shared
 * through one lazily created instance. initModel reads the runtime's properties into an
 * AboutBoxModel each time it is called. When the "devmode" command-line parameter is "on", it also
 * adds a list of installed application descriptions. Each create method constructs a controller on
 * the main frame, sets the model, then builds the matching view around that controller and
 * attaches it. The about box and the splash screen differ only in which view class they use.
 */
package com.nokia.em.poseidon.gui.common;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.widgets.about.AboutBoxController;
import com.nokia.widgets.about.AboutBoxModel;
import com.nokia.widgets.about.AboutBoxView;
import com.nokia.widgets.about.AboutSplashScreenView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Factory that creates about box and about splash screen controllers
 * filled with the runtime's application information.
 * This class is a singleton in each runtime.
 *
 *
 */
public final class AboutBoxFactory{

	
	/**
	 * Created on the first getInstance call and never cleared afterwards.
	 */
	private static AboutBoxFactory theInstance = null;

	/**
	 * Returns the single instance of this class, creating it on first use.
	 * @return the instance of this class
	 */
	public static synchronized AboutBoxFactory getInstance(){
		// getInstance is synchronized, so concurrent first calls still produce a single instance.
		if(theInstance == null){
            theInstance = new AboutBoxFactory();
		}
		return theInstance;
	}

	/**
	 * Create a factory that constructs various elements of an about box
	 */
    private AboutBoxFactory(){
        //Use the factory method getInstance()
    }
	
    /**
     * Builds a new model on every call, so the box shows the runtime properties as they are at
     * that moment.
     */
    public AboutBoxController createAboutBox() {
        return createAbout(initModel());
    }

    public AboutBoxController createAboutBox(AboutBoxModel model) {
       return createAbout(model);
    }
    
	/**
	 * Unlike createAbout, the splash view is given only the controller, not the frame; the main
	 * frame reaches it through the controller's constructor.
	 */
	public AboutBoxController createAboutSplashScreen(){
        JFrame mainFrame = PoseidonRuntime.getRuntime().getService(com.nokia.em.poseidon.services.ui.UserInterface.class).getFrame();
        AboutBoxController controller = new AboutBoxController(mainFrame);
        
        controller.setModel(initModel());
        AboutSplashScreenView view = new AboutSplashScreenView(controller);
        controller.setView(view);
        
        return controller;
	}
	
	/**
	 * Same wiring as the no-argument variant, but it uses the caller's model, so none of the
	 * runtime or plugin properties are filled in here.
	 */
	public AboutBoxController createAboutSplashScreen(AboutBoxModel model) {
		JFrame mainFrame = PoseidonRuntime.getRuntime().getService(com.nokia.em.poseidon.services.ui.UserInterface.class).getFrame();
        AboutBoxController controller = new AboutBoxController(mainFrame);
        
        controller.setModel(model);
        AboutSplashScreenView view = new AboutSplashScreenView(controller);
        controller.setView(view);
        
        return controller;
	}

    public AboutBoxModel initModel() {
        PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        AboutBoxModel model = new AboutBoxModel();
        // Each value is copied from the runtime property of the given name into a fixed model key;
        // a missing property is stored as whatever getRuntimeProperty returns.
        model.setProperty("AboutBox_ApplicationIcon", runtime.getRuntimeProperty("aboutIcon"));
        model.setProperty("AboutBox_ApplicationName", runtime.getRuntimeProperty("shortPublicName"));
        model.setProperty("AboutBox_Version", runtime.getRuntimeProperty("version"));
        model.setProperty("AboutBox_BuildNumber", runtime.getRuntimeProperty("build"));
        model.setProperty("AboutBox_CopyrightText", runtime.getRuntimeProperty("copyrightRights"));
        model.setProperty("AboutBox_CopyrightYear", runtime.getRuntimeProperty("copyrightYear"));
        model.setProperty("AboutBox_CopyrightCompany", runtime.getRuntimeProperty("copyrightCompany"));
        model.setProperty("AboutBox_ProductCode", runtime.getRuntimeProperty("productCode"));
        // The product family is always a single space, never a runtime value.
        model.setProperty("AboutBox_ProductFamily", " ");
        model.setProperty("AboutBox_Show_System_Info", true);
        PCmdLineParams cmdLineParameters = PoseidonRuntime.getRuntime().getParameters();
        if (cmdLineParameters != null) {
            String devMode = cmdLineParameters.getFirstValue("devmode");
            // Only the exact lowercase value "on" enables the plugin list; "ON" or "true" leave
            // "AboutBox_Plugins" unset.
            if ((devMode != null) && ("on".equals(devMode))) {
                List<Map<String, String>> plugins = new java.util.ArrayList<Map<String, String>>();
                List<String>internalNames=new java.util.ArrayList<String>();
                Collection<AppDescription> myPApplications = PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).getAppDescriptions();
                Iterator<AppDescription> iter = myPApplications.iterator();
                while (iter.hasNext()) {
                    AppDescription appD = iter.next();            
                    String tempInternalName=appD.getStringProperty("internalName");
                    Map<String, String> pluginDescription = new HashMap<String, String>();
                    pluginDescription.put("AboutBox_ApplicationName", tempInternalName);
                    pluginDescription.put("AboutBox_Version", appD.getStringProperty("version"));
                    pluginDescription.put("AboutBox_ReleaseDate", appD.getStringProperty("timeStampInformation"));
                    // Only the first description per internal name is kept. For example, two
                    // applications with internalName "x" and versions 1.0 then 2.0 yield one
                    // entry, with version 1.0. A null name is de-duplicated the same way, because
                    // ArrayList.contains accepts null.
                    if (!internalNames.contains(tempInternalName)) {                
                       plugins.add(pluginDescription);
                       internalNames.add(tempInternalName);
                    }
                }
                model.setProperty("AboutBox_Plugins", plugins);
            }
        }
        return model;
    }
    
    /**
     * The main frame is both the controller's owner and the view's parent.
     */
    private AboutBoxController createAbout(AboutBoxModel model) {
        JFrame mainFrame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        AboutBoxController controller = new AboutBoxController(mainFrame);
        controller.setModel(model);
        AboutBoxView view = new AboutBoxView(mainFrame, controller);
        controller.setView(view);
        
        return controller;
    }
}
