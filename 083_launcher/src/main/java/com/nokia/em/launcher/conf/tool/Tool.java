/*
 * Describes one launchable tool, filled in through setters, and turns it into process arguments.
 * getExecutable runs the tool path with its command line when no Java settings exist; otherwise it
 * runs a java binary from ./jre/<version>, with a class path under the tool's folder.
 * getDocumentationExecutable builds a similar java command for the documentation viewer. Tools are
 * compared, hashed and ordered by name and version, never by index.
 */
package com.nokia.em.launcher.conf.tool;

import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.utils.ToolInfoLocalizer;
import com.jalsalor.laf.NetLookAndFeel;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class Tool implements Comparable {
	
    /**
     * Shared counter that gives each new Tool a distinct index from 0 upward, even across threads.
     */
    private static final AtomicInteger ATOMICINTEGER=new AtomicInteger(0);
    
	private ToolInformation myToolInformation;

	private StartParameters myStartParameters;

	private Version myVersion;

	private String myNotationVersion;

	private Localisation myLocalisation;

	private ToolInfoLocalizer myToolInfoLocalizer;
	
	/**
	 * Set once at construction; equals, hashCode and compareTo ignore it.
	 */
	private final int myIndex;
	
	public Tool(){
		myIndex = ATOMICINTEGER.getAndIncrement();
	}
	
	public int getIndex(){
		return myIndex;
	}
	
    public String getNotationVersion() {
        return myNotationVersion;
    }

    public void setNotationVersion(String notationVersion) {
        this.myNotationVersion = notationVersion;
    }

	public ToolInformation getToolInformation() {
		return myToolInformation;
	}

	public void setToolInformation(ToolInformation toolInformation) {
		myToolInformation = toolInformation;
	}
	
	public StartParameters getStartParameters() {
		return myStartParameters;
	}

	public void setStartParameters(StartParameters startParameters) {
		myStartParameters = startParameters;
	}
	
	public Version getVersion() {
		return myVersion;
	}

	public void setVersion(Version version) {
		myVersion = version;
	}
	
	public Localisation getLocalisation() {
		return myLocalisation;
	}

	public void setLocalisation(Localisation localisation) {
		myLocalisation = localisation;
	}
	
	/**
	 * Reads the icon location as a URL, or as a file path when it is not a valid URL. Any
	 * exception, such as missing graphics, gives null. So does a height below 1, which is how
	 * ImageIcon reports an image that failed to load.
	 */
	public Icon getIcon() {
		Icon icon = null;

		try {
			String iconLocation = myToolInformation.getGraphics().getAppIcon().getAppIcon();
			try {
				URL iconUrl = new URL(iconLocation);
				icon = new ImageIcon(iconUrl);
			} catch (MalformedURLException muE) {
				icon = new ImageIcon(iconLocation);
			}
			if (icon.getIconHeight() < 1) {
				icon = null;
			}
		} catch (Exception e) {
		}

		return icon;
	}

	/**
	 * These getters read the information parts without null checks, so the information and each
	 * part must be set.
	 */
	public String getToolTip() {
		return this.myToolInformation.getToolTip().getToolTip();
	}

	public String getToolName() {
		return this.myToolInformation.getToolName().getToolName();
	}

	public String getToolDescription() {
		return this.myToolInformation.getToolDescription().getToolDescription();
	}
	
	
	public String getToolBuild() {
		return this.myToolInformation.getToolBuild().getToolBuild();
	}
	
	public String getVersionName() {
		return this.myVersion.getVersionName();
	}

    public String getVersionNameEx() {
        return this.myVersion.getVersionNameEx();
    }
	
	/**
	 * Start parameters must be set; a missing tool path becomes an empty string for the launch
	 * builders to concatenate.
	 */
	public String getToolPath() {
		if (this.myStartParameters.getToolPath() != null)
			return this.myStartParameters.getToolPath().getToolPath();
		else return "";
	}

	public void initLocalisation() {
		if (myLocalisation != null) {
			myToolInfoLocalizer = new ToolInfoLocalizer(myLocalisation
					.getLocalisationBundles());
		}
	}

	
	/**
	 * Returns the text id unchanged when no localizer exists, as happens before initLocalisation
	 * or without a Localisation.
	 */
	public String localizeString(String textId) {
		if (myToolInfoLocalizer != null) {
			return myToolInfoLocalizer.localise(textId, String.class);
		} else {
			return textId;
		}
	}
	
	/**
	 * Chooses the command-line form when there are no Java settings; otherwise uses the Java form
	 * with class path entries prefixed by ./<toolPath>/. With tool path tools/x and / as
	 * separator, a.jar becomes ./tools/x/a.jar.
	 */
	public String[] getExecutable() {
		List<String> strings = new ArrayList<String>();

		if (getStartParameters().getJava() == null) {
			strings = getCmdToolStartParams();
		} else {
            strings = getJavaToolStartParams(getStartParameters().getJava(), "." + File.separator + getToolPath()
                    + File.separator);
		}

		StringBuilder sb = new StringBuilder();
        for (String string : strings) {
			sb.append(string);
		}
		Logger.getLogger(getClass()).debug("Launch tool: " + sb.toString());

		return strings.toArray(new String[strings.size()]);
	}

    /**
     * The argument order is fixed: java binary, -cp with the class path, VM params, three system
     * properties, start class, then application params. The Java version, class path and start
     * class must be set; the rest may be null.
     */
    private List<String> getJavaToolStartParams(Java javaConf, String libraryPath) {
        List<String> strings = new ArrayList<String>();

		String separator = File.separator;
		String pathSeparator = System.getProperty("path.separator");

		strings.add("." + separator + "jre" + separator + javaConf.getJavaVersion().getJavaVersion()
		            + separator + "bin" + separator + "java"
		);

		strings.add("-cp");

		StringBuilder libraryBuf = new StringBuilder();

		List<Path> paths = (List<Path>) javaConf.getClassPath().getPaths();

        // Each entry gets the library path before it and the path separator after it, so a.jar and
        // b.jar under ./t/ with : give ./t/a.jar:./t/b.jar: with the trailing separator kept.
        for (Path path : paths) {
			libraryBuf.append(libraryPath);
			libraryBuf.append(path.getPath());
			libraryBuf.append(pathSeparator);
		}

		strings.add(libraryBuf.toString());

		VmParams vmParams = javaConf.getVmParams();
		if (vmParams != null) {
			strings.add(vmParams.getVmParams());
		}

        strings.add("-Dbluetouch.fontSizeIncrement=" + NetLookAndFeel.getFontSizeIncrement());

        ManagerInfoProvider newestProvider = ManagerRegistry.getInstance().getNewestManager();
        // Uses the short name of the newest registered manager, or an empty value when there is
        // none.
        strings.add("-Dsem.emShortName=" + (newestProvider != null ? newestProvider.getShortName() : ""));
        
        // Graphics is optional, but when it is present its app icon must be set.
        if (myToolInformation.getGraphics() != null) {
            strings.add("-Dsem.applicationIcon=" + 
                            myToolInformation.getGraphics().getAppIcon().getAppIcon());
        }
        
		strings.add(javaConf.getStartClass().getStartClass());

		ApplicationParams applicationParams = javaConf.getApplicationParams();
		if (applicationParams != null) {
			strings.add(applicationParams.getApplicationParams());
		}
        return strings;
    }

	/**
	 * A tool path starting with uri:, in any letter case, gives two arguments, so uri:abc gives
	 * uri and abc. Otherwise command-line params must be set. Text starting with cmd.exe is split
	 * on whitespace; any other text is appended to the tool path as one argument, so bin/ and
	 * run.exe give bin/run.exe.
	 */
	private List<String> getCmdToolStartParams() {

		List<String> strings = new ArrayList<String>();

		if (getToolPath().toLowerCase().startsWith("uri:")) {
			strings.add("uri");
			strings.add(getToolPath().substring(4, getToolPath().length()));
		} else {
			
			if (getStartParameters().getCmdLineParams().getCmdLineParams().toLowerCase()
										.startsWith("cmd.exe")) {
                StringTokenizer st = new StringTokenizer(getStartParameters().getCmdLineParams().getCmdLineParams());
                while (st.hasMoreTokens()) {
                    strings.add(st.nextToken());
                }
			} else {
				strings.add(getToolPath() + 
							getStartParameters().getCmdLineParams().getCmdLineParams());
			}
		}

		return strings;
	}

	/**
	 * Equal when version and name match; the index plays no part.
	 */
	public boolean equals(Object tool) {
		if (tool instanceof Tool) {
			Tool compareTool = (Tool) tool;
			if (compareTool.getVersion().equals(this.getVersion())
					&& compareTool.getToolName().equals(this.getToolName())) {
				return true;
			}
		}
		return false;
	}

	public int hashCode() {
        return getVersion().hashCode() + getToolName().hashCode();
	}
	
    /**
     * Orders by name, then by version, which agrees with equals; the argument must be a Tool.
     */
    public int compareTo(final Object obj) {
    	final Tool other = (Tool)obj;
    	
    	if(getToolName().equals(other.getToolName()))
    		return getVersion().compareTo(other.getVersion());
    	else
    		return getToolName().compareTo(other.getToolName());
    }

    /**
     * Uses the documentation's Java settings with an empty library path, so class path entries are
     * used as written. The -toolPath, -toolName and optional -toolIcon pairs come after the start
     * class, so they reach the viewer as program arguments. -toolPath joins the tool path and
     * document name with no separator.
     */
    public String[] getDocumentationExecutable() {
        List<String> strings = getJavaToolStartParams(getToolInformation().getToolDocumentation().getJava(), "");

        strings.add("-toolPath");
        strings.add(getToolPath() + getToolInformation().getToolDocumentation().getDocName());
        strings.add("-toolName");
        strings.add(getToolName());
        if (myToolInformation.getGraphics() != null) {
            strings.add("-toolIcon");
            strings.add(myToolInformation.getGraphics().getAppIcon().getAppIcon());
        }

        return strings.toArray(new String[strings.size()]);
    }

}
