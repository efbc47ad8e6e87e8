package com.nokia.em.launcher.model;

import com.nokia.em.launcher.utils.Definitions.COMPATIBILITY;
import com.nokia.em.launcher.utils.ManagerInfoLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.cl.conf.application.Function;
import com.nokia.em.poseidon.services.cl.conf.application.Graphics;
import com.nokia.em.poseidon.services.cl.conf.application.InterfaceVersion;
import com.nokia.em.poseidon.services.cl.conf.application.LocalIP;
import com.nokia.em.poseidon.services.cl.conf.application.LocalIPs;
import com.nokia.em.poseidon.services.cl.conf.application.Manager;
import com.nokia.em.poseidon.services.cl.conf.application.ManagerVersion;
import com.nokia.em.poseidon.services.cl.conf.application.MasterCandidate;
import com.nokia.em.poseidon.services.cl.conf.application.NetworkElement;
import com.nokia.em.poseidon.services.cl.conf.application.PublicIPPorts;
import com.nokia.em.poseidon.services.cl.conf.application.SharingIPs;
import com.nokia.em.poseidon.services.cl.conf.application.StartParameters;
import com.nokia.em.poseidon.services.cl.conf.application.ValueProvider;

import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * Class which provides a level of abstraction between the application and the clxml.jar library
 * 
 *
 */
@SuppressWarnings("deprecation")
public class ManagerInfoProvider implements Comparable<ManagerInfoProvider>
{
  /**
   * Stores information about errors related to the XML files.
   * 
   * 
   */
  public enum ErrorCode
  {
    INVALID_JAVA_VERSION, NO_ERROR, INVALID_PATH, VALIDATION
  }

  /**
   * Constant holding the 1.0 notation version name
   */
  public final static String CL_XML_NOTATIONVERSION_1 = "1.0";
  /**
   * Constant holding the 3.0 notation version name
   */
  public final static String CL_XML_NOTATIONVERSION_3 = "3.0";
  /**
   * Constant holding the 4.0 notation version name
   */
  public final static String CL_XML_NOTATIONVERSION_4 = "4.0";

  private final static String CLFUNC_PREFIX = "CLFunction_";

  private final static String TITLE_POSTFIX = "_Title";

  private final static String TITLEMNEMONIC_POSTFIX = "_TitleMnemonic";

  private final static String TOOLTIP_POSTFIX = "_ToolTip";

  private final static String ICON_POSTFIX = "_Icon";

  private final static String DISABLED_ICON_POSTFIX = "_DisabledIcon";

  private final static String ACTIONNAME_POSTFIX = "_ActionName";

  private final static String ACTIONNEMONIC_POSTFIX = "_ActionMnemonic";

  private final Manager myManager;
  private final URL myFileURL;
  private final ManagerInfoLocalizer myLocalizer;
  private boolean myIs10CLXML;
  private boolean myIs30CLXML;
  private boolean myIs40CLXML;
  private ErrorCode myErrorCode = ErrorCode.NO_ERROR;
  private final ResourceBundle myResourceBundle;

  /**
   * The constructor of the provider class.
   * 
   * @param manager manager object
   * @param fileURL URL for the XML file
   */
  public ManagerInfoProvider(Manager manager, URL fileURL)
  {
    this.myManager = manager;
    // The three flags are exclusive; a file with another notation version leaves all false and is
    // handled like 3.0 or 4.0 in most branches, but like a 1.0 file for images.
    this.myIs10CLXML = this.myManager.getNotationVersion().equals(CL_XML_NOTATIONVERSION_1);
    this.myIs30CLXML = this.myManager.getNotationVersion().equals(CL_XML_NOTATIONVERSION_3);
    this.myIs40CLXML = this.myManager.getNotationVersion().equals(CL_XML_NOTATIONVERSION_4);
    this.myFileURL = fileURL;
    this.myLocalizer = new ManagerInfoLocalizer(this.myManager);
    // The bundle is looked up by this class, so subclasses get their own bundle.
    this.myResourceBundle = I18n.getI18n().getBundle(ManagerInfoProvider.this.getClass());
  }

  /**
   * Sets the error code of the manager object.
   *
   * @param value Error code to be set.
   */
  public void setErrorCode(ErrorCode value)
  {
    this.myErrorCode = value;
  }

  /**
   * Gets the error code of the manager object.
   *
   * @return ErrorCode enum representing the state of the object
   */
  public ErrorCode getErrorCode()
  {
    return this.myErrorCode;
  }

  /**
   * This method gets the file URL as a string.
   * 
   * @return full URL for the clxml, or empty string if the url is null
   */
  public String getFileURLInExternalForm()
  {
    if (this.myFileURL != null)
    {
      return this.myFileURL.toExternalForm();
    }
    return "";
  }

  /**
   * This method gets the file URL.
   * 
   * @return URL for the clxml, or null if the url is not set
   */
  public URL getFileURL()
  {
    return this.myFileURL;
  }

  /**
   * This method returns the manager type of the application.
   * 
   * @return Manager type
   */
  public String getManagerType()
  {
    return this.myManager.getType();
  }

  /**
   * This method returns the start mode -value of the application.
   * 
   * @return String representing the begin start mode
   */
  public String getStartMode()
  {
    return this.myManager.getStartParameters().getStartMode();
  }

  /**
   * This method returns the java version used for starting the application, if exists, in any other cases it's null.
   * 
   * @return String representing the java version used for this application's start
   */
  public String getJavaVersion()
  {
    String value = null;
    try
    {
      // Any failure along the chain, such as a missing Java section, yields null.
      value = this.myManager.getStartParameters().getJava().getJavaVersion();
    }
    catch (Exception e)
    {
    }

    return value;
  }

  /**
   * This method returns the NEName of the application
   * 
   * @return This String contains the NE name
   */
  public String getNEName()
  {
    return this.myLocalizer.localise(this.myManager.getManagerInformation().getNEName(), String.class);
  }

  /**
   * This method returns the value stored in the hidden -tag of the clxml
   * 
   * @return Returns true if the -tag is defined and contains true, false if not defined or false
   */
  public boolean isHidden()
  {
    return this.myManager.getManagerInformation().getHidden();
  }

  /**
   * This method returns the value stored in the master -tag of the clxml
   * 
   * @return Returns true if the -tag is defined and contains true, false if not defined or false
   */
  public boolean isMaster()
  {
    return this.myManager.getManagerInformation().isMaster();
  }

  /**
   * This method returns the value stored in the NotUninstallable -tag of the clxml
   * 
   * @return Returns true if the -tag is defined and contains true, false if not defined or false
   */
  public boolean isNotUninstallable()
  {
    return this.myManager.getManagerInformation().isNotUninstallable();
  }

  /**
   * This method returns the MasterCandidateNetworkElementName attribute in the clxml
   * 
   * @return String, which representing the MasterCandidateNetworkElementName -attribute
   */
  public String getMasterCandidateNetworkElementName()
  {
    return this.myManager.getMasterCandidate().getNetworkElementName();
  }

  /**
   * This method returns the ShortName attribute in the clxml
   * 
   * @return String, which representing the short name for the application
   */
  public String getShortName()
  {
    return this.myLocalizer.localise(this.myManager.getManagerInformation().getEMShortName(), String.class);
  }

  /**
   * This method returns the LongName attribute in the clxml
   * 
   * @return String, which representing the long name -attribute
   */
  public String getLongName()
  {
    return this.myLocalizer.localise(this.myManager.getManagerInformation().getEMLongName(), String.class);
  }

  /**
   * This method returns the ManagerBuild -attribute in the clxml
   * 
   * @return String, which representing the manager build -attribute
   */
  public String getManagerBuild()
  {
    return this.myManager.getManagerInformation().getManagerBuild();
  }

  /**
   * This method returns the SoftwareReleaseVersion -attribute in the clxml
   * 
   * @return String, which representing the software release version
   */
  public String getSoftwareReleaseVersion()
  {
    return this.myManager.getManagerInformation().getSoftwareReleaseVersion();
  }

  /**
   * This method returns the ReleaseDate -attribute in the clxml which is used to describe the release date of the application
   * 
   * @return String, which describes the release date
   */
  public String getReleaseDate()
  {
    return this.myManager.getManagerInformation().getReleaseDate();
  }

  /**
   * This method returns the LocalIP address used by this application
   * 
   * @return String, which contains the IP address used
   */
  public String getLocalIP()
  {
    return this.myManager.getManagerInformation().getLocalIP().getLocalIP();
  }

  /**
   * This method returns the LocalIP addresses used by this manager.
   * 
   * @return LocalIPs, which contains the IP addresses used
   */
  public LocalIPs getLocalIPs()
  {
    return this.myManager.getManagerInformation().getLocalIPs();
  }

  /**
   * This method returns the Sharing IP addresses used by an application
   * 
   * @return SharingIPs, which contains the IP addresses used
   */
  public SharingIPs getSharingIPs()
  {
    return this.myManager.getManagerInformation().getSharingIPs();
  }

  /**
   * This method checks if given IP is used by this manager
   * 
   * @param ip IP to be checked
   * @return true if ip is used by manager, otherwise false.
   */
  public boolean isLocalIP(String ip)
  {
    boolean isLocal = false;

    // 4.0 files list several local IPs that may carry a ":" suffix, which is stripped before an
    // exact, case-sensitive comparison; older files compare the single IP ignoring case.
    if (this.myIs40CLXML)
    {
      Iterator<com.nokia.em.poseidon.services.cl.conf.application.LocalIP> iter = getLocalIPs().getLocalIPs().iterator();
      String someLocalIP;
      while (iter.hasNext())
      {
        someLocalIP = iter.next().getLocalIP();
        if (parseLocalIpAddress(someLocalIP).equals(ip))
        {
          isLocal = true;
          break;
        }
      }
    }
    else
    {
      isLocal = ip.equalsIgnoreCase(getLocalIP());
    }

    return isLocal;
  }

  /**
   * This method returns the PublicIP addresses used by an application.
   * 
   * @return PublicIPPorts, which contains the IP addresses used
   */
  public PublicIPPorts getPublicIPPorts()
  {
    return this.myManager.getManagerInformation().getPublicIPPorts();
  }

  /**
   * This method returns the background image of the application (to be used at start up or about).
   * 
   * @return Returns java class ImageIcon (can be null)
   */
  public ImageIcon getBackgroundImage()
  {
    Graphics graphics = this.myManager.getGraphics();
    // Files other than 3.0 and 4.0 keep graphics on the manager as jar and file paths; newer files
    // keep them under manager information as localisable icon names.
    if (!this.myIs30CLXML && !this.myIs40CLXML)
    {
      return parseImageFromOldclxml(graphics.getBackgroundImage().getJarPath(), graphics.getBackgroundImage().getFilePath());
    }
    graphics = this.myManager.getManagerInformation().getGraphics();
    if (graphics != null)
    {
      return this.myLocalizer.localise(graphics.getBackgroundImage().getIconName(), ImageIcon.class);
    }

    return null;
  }

  /**
   * This method returns the application icon.
   * 
   * @return Returns a java class ImageIcon (can be null)
   */
  public ImageIcon getAppIcon()
  {
    Graphics graphics = this.myManager.getGraphics();
    if (!this.myIs30CLXML && !this.myIs40CLXML)
    {
      return parseImageFromOldclxml(graphics.getAppIcon().getJarPath(), graphics.getAppIcon().getFilePath());
    }
    graphics = this.myManager.getManagerInformation().getGraphics();
    if (graphics != null)
    {
      return this.myLocalizer.localise(graphics.getAppIcon().getIconName(), ImageIcon.class);
    }

    return null;
  }

  /**
   * This method returns the names of all functions provided by the Manager.
   * 
   * @return functions provided by the Manager
   */
  public Set<String> getSupportdedFunctionNames()
  {
    Set<String> result = new HashSet<String>();
    if (this.myIs10CLXML)
    {
      if (this.myManager.getManagerSCFDescription() != null)
      {
        result.add(this.myManager.getManagerSCFDescription());
      }
    }
    else
    {
      for (Function func : this.myManager.getSupportedFunctions().getFunctions())
      {
        result.add(func.getName());
      }
    }

    return result;
  }

  /**
   * This method returns the supported function which matches name given as param. Null if not found
   * 
   * @return function provided by the Manager
   */
  public Function getSupportedFunction(String function)
  {
    return this.myManager.getSupportedFunctions().getFunctionByName(function);
  }

  /**
   * This methods returns the FunctionDesc string for the target functionality
   * 
   * @param functionality The functionality to be got, SCF, connect, etc
   * @return A string name of the functionality, or empty -string if not found
   */
  public String getFunctionDesc(String functionality)
  {
    String rValue = "";

    // Only 1.0 files keep the SCF description outside the function list; other functions search
    // the supported functions.
    if (this.myIs10CLXML && "scf".equals(functionality))
    {
      rValue = this.myManager.getManagerSCFDescription();
    }
    else
    {
      for (Function func : this.myManager.getSupportedFunctions().getFunctions())
      {
        if (func.getName().equals(functionality))
        {
          rValue = this.myLocalizer.localise(func.getDescription(), String.class);
          break;
        }
      }
    }

    return rValue;
  }

  /**
   * This method fills and populates the ViewSettings object with the data inside the clxml.
   * 
   * @param settings ViewSettings object, which is filled and populated
   * @param functionality String, which dictates the function used
   * @return localised ViewSettings
   */
  public ViewSettings localiseViewSettings(ViewSettings settings, String functionality)
  {
    for (Function func : this.myManager.getSupportedFunctions().getFunctions())
    {
      if (func.getName().equals(functionality))
      {
        String key = ManagerInfoProvider.CLFUNC_PREFIX + functionality + ManagerInfoProvider.TITLE_POSTFIX;
        String text = this.myLocalizer.localise(key, String.class);
        // The localiser returns the key itself when no text exists, so an equal result means no
        // override and the defaults in settings stay.
        if (!text.equals(key))
        {
          settings.setTitle(text);
        }

        key = ManagerInfoProvider.CLFUNC_PREFIX + functionality + ManagerInfoProvider.TITLEMNEMONIC_POSTFIX;
        text = this.myLocalizer.localise(key, String.class);
        if (!text.equals(key))
        {
          // Only the first character is used as a mnemonic; an empty localised text would throw
          // here.
          settings.setTitleMnemonic(text.charAt(0));
        }

        key = ManagerInfoProvider.CLFUNC_PREFIX + functionality + ManagerInfoProvider.TOOLTIP_POSTFIX;
        text = this.myLocalizer.localise(key, String.class);
        if (!text.equals(key))
        {
          settings.setToolTip(text);
        }

        key = ManagerInfoProvider.CLFUNC_PREFIX + functionality + ManagerInfoProvider.ICON_POSTFIX;
        ImageIcon icon = this.myLocalizer.localise(key, ImageIcon.class);
        // A width of -1 marks an image that failed to load, so it is not applied.
        if (icon != null && icon.getIconWidth() != -1)
        {
          settings.setIcon(icon);
          icon = null;
        }

        key = ManagerInfoProvider.CLFUNC_PREFIX + functionality + ManagerInfoProvider.DISABLED_ICON_POSTFIX;
        icon = this.myLocalizer.localise(key, ImageIcon.class);
        if (icon != null && icon.getIconWidth() != -1)
        {
          settings.setDisabledIcon(icon);
        }

        key = ManagerInfoProvider.CLFUNC_PREFIX + functionality + ManagerInfoProvider.ACTIONNAME_POSTFIX;
        text = this.myLocalizer.localise(key, String.class);
        if (!text.equals(key))
        {
          settings.setActionName(text);
        }
        key = ManagerInfoProvider.CLFUNC_PREFIX + functionality + ManagerInfoProvider.ACTIONNEMONIC_POSTFIX;
        text = this.myLocalizer.localise(key, String.class);
        if (!text.equals(key))
        {
          settings.setActionMnemonic(text.charAt(0));
        }
      }
    }
    return settings;
  }

  /**
   * This method gives the InterfaceVersion object regarding the function given as parameter
   * 
   * @param elementName NE name
   * @param functionality target functionality
   * @return InterfaceVersion object, which describes the function given by parameter
   */
  public InterfaceVersion getInterFaceVersion(String elementName, String functionality)
  {
    InterfaceVersion rValue = null;

    // 1.0 files hold a single interface version and a manager version, so connect and snapshot are
    // answered from those; other functions give null.
    if (this.myIs10CLXML)
    {
      if (getManagerType().equalsIgnoreCase(elementName))
      {
        if ("connect".equals(functionality))
        {
          rValue = this.myManager.getInterfaceVersion();
        }
        else if ("snapshot".equals(functionality))
        {
          ManagerVersion manVersion = this.myManager.getManagerVersion();
          if (manVersion != null)
          {
            // The snapshot version is built from the manager version, with major, minor and build
            // copied over.
            InterfaceVersion intVersion = new InterfaceVersion();
            intVersion.setInterfaceType("snapshot");
            intVersion.setMajor(manVersion.getMajor());
            intVersion.setMinor(manVersion.getMinor());
            intVersion.setBuild(manVersion.getBuild());
            rValue = intVersion;
          }
        }
      }
    }
    else
    {
      for (NetworkElement element : this.myManager.getNetworkElements())
      {
        // A null element name searches every network element, and the first matching interface
        // type wins.
        if (elementName != null && !element.getNetworkElementName().equalsIgnoreCase(elementName))
        {
          continue;
        }

        for (InterfaceVersion interfaceVersion : element.getInterfaceVersions())
        {
          if (interfaceVersion.getInterfaceType().equals(functionality))
          {
            // The first matching interface type across the elements is returned directly, skipping
            // rValue.
            return interfaceVersion;
          }
        }
      }

    }
    return rValue;
  }

  /**
   * This function checks if given functionality is defined in the clxml or not
   * 
   * @param functionality, String which represents the name of the function (SCF, etc)
   * @return true if function is found; false if not
   */
  public boolean isFunctionalitySupported(String functionality)
  {
    for (Function func : this.myManager.getSupportedFunctions().getFunctions())
    {
      if (func.getName().equals(functionality))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * This function checks if instance reuse is supported by the given functionality
   * 
   * @param functionality, String which represents the name of the function (SCF, etc)
   * @return true if instance reuse is supported, false if not
   */
  public boolean isInstanceReuseSupported(String functionality)
  {
    for (Function func : this.myManager.getSupportedFunctions().getFunctions())
    {
      if (func.getName().equals(functionality))
      {
        return func.getInstanceReusable();
      }
    }
    return false;
  }

  /**
   * This function returns the userhome string of given function.
   * 
   * @param functionality, String which represents the name of the function (SCF, etc)
   * @return String representing the userhome; or null if not found
   */
  public String getFunctionalityUserhome(String functionality)
  {
    for (Function func : this.myManager.getSupportedFunctions().getFunctions())
    {
      if (func.getName().equals(functionality))
      {
        return func.getUserhome();
      }
    }
    return null;
  }

  /**
   * This method returns the names of the NE whose MasterCandidate the current manager is.
   * 
   * @return NEs
   */
  public List<String> getMasterList()
  {
    List<String> masters = new ArrayList<String>();
    if (this.myIs10CLXML)
    {
      // For 1.0 files the manager type acts as the only master, in upper case to match the
      // case-insensitive lookups.
      masters.add(this.myManager.getType().toUpperCase());
    }
    else
    {
      // Follows the chain of nested master candidates. The do-while adds at least the first one,
      // so a missing master candidate throws a NullPointerException.
      MasterCandidate master = this.myManager.getMasterCandidate();
      do
      {
        masters.add(master.getNetworkElementName().toUpperCase());
        master = master.getMasterCandidate();
      }
      while (master != null);
    }
    return masters;
  }

  /**
   * This method returns name of the selected NE.
   * 
   * @param elementName NE name
   * @return name of the NE
   */
  public String getUIName(String elementName)
  {
    for (NetworkElement element : this.myManager.getNetworkElements())
    {
      if (element.getNetworkElementName().equalsIgnoreCase(elementName))
      {
        return this.myLocalizer.localise(element.getLocalisationBundles(), element.getUiName(), String.class);
      }
    }

    return "";
  }

  /**
   * This method returns the whole command line parameters used to start manager as a single string.
   * 
   * @return String representing whole command line parameters
   */
  public String getCommandLineParams()
  {
    return getCommandLineParams(null);
  }

  /**
   * This method returns the whole command line parameters used to start manager as a single string.
   * 
   * @param scenario as string
   * @return String representing whole command line parameters
   */
  public String getCommandLineParams(final String scenario)
  {
    final StartParameters params = this.myManager.getStartParameters();

    // Only the java start mode is assembled from parts; other modes use the command line from the
    // file as it is.
    if (!"java".equals(params.getStartMode()))
    {
      return params.getCmdLineParams();
    }
    final String separator = File.separator;
    final String pathSeparator = System.getProperty("path.separator");
    final StringBuffer paramsBuf = new StringBuffer();

    paramsBuf.append(new StringBuilder().append(".")
        .append(separator)
        .append("jre")
        .append(separator)
        .append(getJavaVersion())
        .append(separator)
        .append("bin")
        .append(separator)
        .append("java ")
        .append("-cp ")
        .toString());

    final String libraryPath = new StringBuilder().append(".")
        .append(separator)
        .append("NodeManagers")
        .append(separator)
        .append(params.getManagerPath())
        .append(separator)
        .toString();

    // Each class path entry is made relative to the manager directory and followed by the path
    // separator, so a trailing separator remains before the VM parameters.
    for(final String path: params.getJava().getClassPath().getPaths())
    {
      paramsBuf.append(libraryPath);
      paramsBuf.append(path);
      paramsBuf.append(pathSeparator);
    }
    paramsBuf.append(" " + params.getJava().getVmParams(scenario));
    paramsBuf.append(" " + params.getJava().getStartClass());
    final String appParams = params.getJava().getApplicationParams();
    if (appParams != null && appParams.length() > 0)
    {
      paramsBuf.append(" " + appParams);
    }

    return paramsBuf.toString();
  }

  /**
   * Generic validation method, performing several methods to the internal data of the manager
   */
  public void validate()
  {
    if (!checkPathValidity())
    {
      setErrorCode(ErrorCode.INVALID_PATH);
    }
    // This overrides INVALID_PATH when both checks fail; the last failing check decides the code.
    if (!checkJavaValidity())
    {
      setErrorCode(ErrorCode.INVALID_JAVA_VERSION);
    }
    // VALIDATION is set when any check fails: connect, snapshot or master candidate.
    // Because each later check overwrites the error code, a VALIDATION result hides an earlier
    // path or Java error.
    if (!checkInterfaceVersionAvailability("connect") || !checkInterfaceVersionAvailability("snapshot") || !checkMasterCandidateValidity())
    {
      setErrorCode(ErrorCode.VALIDATION);
    }
  }

  /**
   * This method gets the manager is which is more compatible or sutable between the selected manager and ManagerInfoProvider given by the param
   * 
   * @param requiredVersions array containing the required version numbers (containing elements major, minor, subMinor, milestone and build).
   * @param functionality target functionality, like "connect"
   * @param managerInfo ManagerInfoProvider which used for comparing with the current manager (This)
   * @param elementName The NE which interface versions are checked
   * @return null if the compared entries are equal. Manager which is most compatible/suitable compared to the required version otherwise
   */
  public ManagerCompatibility getMoreCompatible(int[] requiredVersions, String functionality, ManagerInfoProvider managerInfo, String elementName)
  {
    int value;
    InterfaceVersion thisInterfaceVersion = getInterFaceVersion(elementName, functionality);
    int[] thisBest;
    int[] paramBest;
    InterfaceVersion paramInterfaceVersion = null;
    if (managerInfo != null)
    {
      paramInterfaceVersion = managerInfo.getInterFaceVersion(elementName, functionality);
    }

    // With neither version present nothing can be chosen, so the result is INCOMPATIBLE with a
    // null manager.
    if (thisInterfaceVersion == null && paramInterfaceVersion == null)
    {
      return new ManagerCompatibility(COMPATIBILITY.INCOMPATIBLE, null, elementName);
    }
    else if (thisInterfaceVersion == null)
    {
      paramBest = getBestInterface(paramInterfaceVersion, requiredVersions);
      COMPATIBILITY comp = getCompatibility(requiredVersions, paramBest);

      return new ManagerCompatibility(comp, managerInfo, elementName);
    }
    else if (paramInterfaceVersion == null)
    {
      thisBest = getBestInterface(thisInterfaceVersion, requiredVersions);
      COMPATIBILITY comp = getCompatibility(requiredVersions, thisBest);

      return new ManagerCompatibility(comp, this, elementName);
    }
    else
    {
      paramBest = getBestInterface(paramInterfaceVersion, requiredVersions);
      thisBest = getBestInterface(thisInterfaceVersion, requiredVersions);

      // A negative value means this provider fits the required version better.
      value = whichIsMoreSuitable(thisBest, paramBest, requiredVersions);
      // Equal suitability returns null rather than a compatibility object, so callers must handle
      // null.
      if (value == 0)
      {
        return null;
      }
      else if (value < 0)
      {
        COMPATIBILITY comp = getCompatibility(requiredVersions, thisBest);
        return new ManagerCompatibility(comp, this, elementName);
      }
      else
      {
        COMPATIBILITY comp = getCompatibility(requiredVersions, paramBest);
        return new ManagerCompatibility(comp, managerInfo, elementName);
      }
    }
  }

  /**
   * This method returns the CLXML notationVersion.
   * 
   * @return notationVersion
   */
  public String getCLXMLNotationVersion()
  {
    return this.myManager.getNotationVersion();
  }

  /**
   * gets software version used for prevalidation
   * 
   * @return software version
   */
  public String getPrevalidationSWVersion(final String scfHandleFunction)
  {
    final String moVersionInScf = this.myManager.getManagerInformation().getManagedObjectVersionInScf();
    // The managed object version takes precedence; otherwise the result is the leading letters of
    // the release version followed by the largest major.minor, for example "AB12" and major 5,
    // minor 3 give "AB5.3".
    if (moVersionInScf != null)
    {
      return moVersionInScf;
    }
    final String swReleaseVersion = this.myManager.getManagerInformation().getSoftwareReleaseVersion();
    if (swReleaseVersion != null)
    {
      final StringBuffer prevalidationSWVersion = new StringBuffer();
      final char[] characters = new char[swReleaseVersion.length()];
      swReleaseVersion.getChars(0, swReleaseVersion.length(), characters, 0);

      // Copying stops at the first non-letter, so a release version starting with a digit adds no
      // prefix.
      for (int i = 0; i < characters.length; i++)
      {
        if (Character.isLetter(characters[i]))
        {
          prevalidationSWVersion.append(characters[i]);
        }
        else
        {
          break;
        }
      }
      InterfaceVersion interfaceVersion = null;
      // Any other function name leaves the interface version null, so the method returns null.
      if ("prevalidation".equals(scfHandleFunction))
      {
        interfaceVersion = getInterFaceVersion(this.myManager.getMasterCandidate().getNetworkElementName(), "prevalidation");
      }
      else if ("reorder".equals(scfHandleFunction))
      {
        interfaceVersion = getInterFaceVersion(null, "reorder");
      }
      if (interfaceVersion != null)
      {
        final int[] largestVersion = parseLargestVersion(interfaceVersion);
        prevalidationSWVersion.append(largestVersion[0]);
        prevalidationSWVersion.append(".");
        prevalidationSWVersion.append(largestVersion[1]);
        return prevalidationSWVersion.toString();
      }
    }
    return null;
  }

  /**
   * This is a private method comparing two int arrays to check which one is more suitable (containing closer values to the required array). Elements are
   * compared in order; once both arrays share a value that differs from the required one, the higher value wins.
   * 
   * @param thisBest first version infos, contains elements major, minor, subMinor, milestone and build
   * @param paramBest version infos used for comparison, contains elements major, minor, subMinor, milestone and build
   * @param required version infos required for comparison, contains elements major, minor, subMinor, milestone and build
   * @return negative if the first entry is more suitable, 0 if both contains all the same elements, positive if the second entry is more suitable
   */
  private int whichIsMoreSuitable(int[] thisBest, int[] paramBest, int[] required)
  {
    // Only indexes present in all three arrays are compared, so a shorter array silently limits
    // the comparison.
    int comparableCount = Math.min(thisBest.length, paramBest.length);
    comparableCount = Math.min(comparableCount, required.length);
    int result;
    boolean compatible = true;

    for (int i = 0; i < comparableCount; i++)
    {
      // Once both candidates share a value that misses the requirement, they are no longer judged
      // by closeness; the rest is a plain higher-wins comparison, with the sign making a higher
      // paramBest positive.
      if (!compatible)
      {
        result = paramBest[i] - thisBest[i];
        if (result != 0)
        {
          return result;
        }
      }
      else
      {
        if (thisBest[i] == paramBest[i])
        {
          // A shared exact match keeps closeness ranking for the next level; a shared mismatch
          // switches to higher-wins from the next level on.
          if (thisBest[i] != required[i])
          {
            compatible = false;
          }
        }
        else
        {
          // At the first differing level closeness to the requirement decides, with the same sign
          // convention as this method: negative favours thisBest.
          result = getBestMatch(thisBest[i], paramBest[i], required[i]);
          if (result != 0)
          {
            return result;
          }
        }
      }
    }

    // If all matches, return 0
    return 0;
  }

  /**
   * This method returns an array containing the version numbers of the given interface version, where for each level the value best matching the
   * required version is chosen.
   * 
   * @param interfaceVersion interface version to pick the values from
   * @param requiredVersions required version numbers
   * @return int array with five version elements, all zero if the interface version is null
   */
  private int[] getBestInterface(InterfaceVersion interfaceVersion, int[] requiredVersions)
  {
    // Index order is major, minor, feature build or MR, the third-level sub-version, and patch.
    // Index 3 is read as a sub-version of the chosen minor, while index 2 comes from the feature
    // build or MR.
    int[] result = new int[5];
    ValueProvider valueProvider;
    List<ValueProvider> majors;

    if (interfaceVersion != null)
    {
      majors = interfaceVersion.getMajors();
      // Each level is chosen only among the sub-versions of the provider picked one level up, so a
      // major that fits best can rule out minors that would fit better.
      valueProvider = getBestValueProvider(majors, requiredVersions[0]);
      result[0] = valueProvider.getValue();
      // getBestValueProvider returns null for an empty list, so a level without sub-versions fails
      // here with a NullPointerException.
      valueProvider = getBestValueProvider(valueProvider.getSubVersions(), requiredVersions[1]);
      result[1] = valueProvider.getValue();
      valueProvider = getBestValueProvider(valueProvider.getSubVersions(), requiredVersions[3]);
      result[3] = valueProvider.getValue();

      if (interfaceVersion.hasFeatureBuild())
      {
        result[2] = interfaceVersion.getFeatureBuild();
        result[4] = interfaceVersion.getPatch();
      }
      else if (interfaceVersion.hasMR())
      {
        try
        {
          // A non-numeric MR value counts as 0 rather than rejecting the interface version.
          result[2] = Integer.parseInt(interfaceVersion.getMR().getValue());
        }
        catch (NumberFormatException nfe)
        {
          result[2] = 0;
        }
        result[4] = interfaceVersion.getPatch();
      }
      else
      {
        result[2] = 0;
        result[4] = 0;
      }
    }
    return result;
  }

  /**
   * The first provider wins ties, since it is replaced only when getBestMatch is strictly
   * positive; an empty list yields null.
   */
  private ValueProvider getBestValueProvider(List<ValueProvider> values, int requiredValue)
  {
    ValueProvider best = null;
    for (ValueProvider provider : values)
    {
      if (best == null)
      {
        best = provider;
      }
      else if (getBestMatch(best.getValue(), provider.getValue(), requiredValue) > 0)// is second number better
      {
        best = provider;
      }
    }
    return best;
  }

  private int[] parseLargestVersion(InterfaceVersion interfaceVersion)
  {
    final int[] maxInt = new int[5];
    // Requiring Integer.MAX_VALUE at every level makes getBestMatch prefer the highest value, as
    // every candidate lies at or below it and the closer one is the larger one.
    maxInt[0] = Integer.MAX_VALUE;
    maxInt[1] = Integer.MAX_VALUE;
    maxInt[2] = Integer.MAX_VALUE;
    maxInt[3] = Integer.MAX_VALUE;
    maxInt[4] = Integer.MAX_VALUE;

    // A null interface version gives an all-zero array rather than null.
    return getBestInterface(interfaceVersion, maxInt);
  }

  /**
   * Check which value matches the required value better, 0 if equally good
   */
  private int getBestMatch(int value1, int value2, int requiredValue)
  {
    // negative = first number is better, positive = second number is better
    final int value1Difference = requiredValue - value1;
    // Positive difference means the value is below the requirement, negative means above it. With
    // required 5, values 7 and 3 give -2 and 2, so the higher value 7 wins by 7 - 3 = 4.
    final int value2Difference = requiredValue - value2;

    // Equal signs (both at or above, or both at or below the required value) are ranked by
    // distance. With required 5, values 3 and 4 give 2 - 1 = 1, so the second wins; a difference
    // of zero on either side also lands here.
    if (value1Difference >= 0 && value2Difference >= 0 || value1Difference <= 0 && value2Difference <= 0)
    {
      // Both are higher or both are lower than the required number, check which one is closer
      return Math.abs(value1Difference) - Math.abs(value2Difference);
    }
    // Unreachable after the check above, since a zero difference always satisfies one of the
    // same-sign branches; mixed signs fall through to the final return.
    if (value1Difference == 0)
    {
      // First one matches
      return -1;
    }
    else if (value2Difference == 0)
    {
      // Second one matches
      return 1;
    }
    // One is above and one below the required number, prefer the higher one
    return value2 - value1;
  }

  /**
   * Compares required version and the version of the manager. Equal versions are compatible, same major and minor version is reduced, same major
   * version only is only SW download. Otherwise it is incompatible.
   */
  private COMPATIBILITY getCompatibility(int[] requiredVersion, int[] managerVersion)
  {
    COMPATIBILITY returnValue = null;

    // Arrays.equals also compares length, so a required array longer than five elements never
    // counts as compatible.
    if (Arrays.equals(requiredVersion, managerVersion))
    {
      returnValue = COMPATIBILITY.COMPATIBLE;
    }
    else if (requiredVersion[0] != managerVersion[0] || requiredVersion[1] != managerVersion[1])
    {
      // Only the major version is the same -> ONLY_SW_DOWNLOAD
      if (requiredVersion[0] == managerVersion[0])
      {
        returnValue = COMPATIBILITY.ONLY_SW_DOWNLOAD;
      }
      else
      {
        // Major version is different
        returnValue = COMPATIBILITY.INCOMPATIBLE;
      }
    }
    else
    {
      returnValue = COMPATIBILITY.REDUCED;
    }

    return returnValue;
  }

  /**
   * This method returns the information whether the manager can start.
   * 
   * @return true, if manager can start otherwise false
   */
  private boolean checkInterfaceVersionAvailability(String function)
  {
    final List<String> masters = getMasterList();

    // A function that is not declared counts as available, so only declared functions must have an
    // interface version on some master candidate.
    if (isFunctionalitySupported(function))
    {
      for (String masterName : masters)
      {
        if (getInterFaceVersion(masterName, function) != null)
        {
          return true;
        }
      }

      return false;
    }
    return true;
  }

  /**
   * This method checks that all the MasterCandidates defined in the clxml can be found as names of the NetworkElement objects in the clxml
   * 
   * @return true if all found
   */
  private boolean checkMasterCandidateValidity()
  {
    if (this.myIs10CLXML)
    {
      return true;
    }

    boolean found = false;
    for (String masterName : getMasterList())
    {
      found = false;
      for (NetworkElement element : this.myManager.getNetworkElements())
      {
        if (element.getNetworkElementName().equalsIgnoreCase(masterName))
        {
          found = true;
          break;
        }
      }

      if(!found)
      {
        return false;
      }
    }

    return true;
  }

  /**
   * This method checks that the given path exists as a directory
   * 
   * @return true if directory if found
   */
  private boolean checkPathValidity()
  {
    final File file = new File("NodeManagers" + File.separator + this.myManager.getStartParameters().getManagerPath());
    return file.isDirectory();
  }

  /**
   * This method checks that the given java link exists as a directory
   * 
   * @return true if directory if found
   */
  private boolean checkJavaValidity()
  {
    final File file = new File("jre" + File.separator + getJavaVersion());
    return file.isDirectory();
  }

  /**
   * This method is for backwards compatability with 1.0 clxmls so that the file paths for background image and application icon can be returned
   * 
   * @param jarPath Path inside the manager directory where the jar is located
   * @param filePath Path inside the jar and inside the manager directory where the file is located
   * @return ImageIcon for this path
   */
  private ImageIcon parseImageFromOldclxml(String jarPath, String filePath)
  {
    String path = "";
    if (jarPath != null)
    {
      // A jar path produces a "jar:file:...!" URL with the file path inside the jar; otherwise the
      // file path is used as the URL itself.
      path = "jar:file:" + jarPath + "!";
    }
    path = path + filePath;

    try
    {
      // Any malformed URL results in a null icon rather than an exception.
      return new ImageIcon(new URL(path));
    }
    catch (Exception e)
    {
      return null;
    }
  }

  /**
   * Compares this and another managerinfoprovider version data. Returns bigger than 0 if the other version is higher than this one, 0 if equal and
   * smaller than 0 if lower.
   * 
   * @param otherManagerInfo Other managerinfoprovider to compare with this.
   */
  @Override
  public int compareTo(ManagerInfoProvider otherManagerInfo)
  {
    // The snapshot interface breaks ties only when the connect versions are equal at every level.
    int result = compare(otherManagerInfo, "connect");

    if (result == 0)
    {
      result = compare(otherManagerInfo, "snapshot");
    }

    return result;
  }

  /**
   * This method formats the software release version and the manager build with the localized format for UI.
   * 
   * @return formatted version information for UI
   */
  public String getManagerBuildForUI()
  {
    final String softwareReleaseVersion = getSoftwareReleaseVersion();
    final String managerBuild = getManagerBuild();
    final Object[] objects = { softwareReleaseVersion, managerBuild };

    return MessageFormat.format(this.myResourceBundle.getString("ManagerInfoProvider.ManagerVersionInUIFormat"), objects);
  }

  private int compare(ManagerInfoProvider managerInfo, String functionality)
  {
    // The arrays are named the other way round: thisManagerVersion is taken from the other
    // provider and paramManagerVersion from this one. The result is therefore positive when the
    // other provider's version is higher, as the compareTo documentation states.
    int[] thisManagerVersion = parseLargestVersion(managerInfo.getInterFaceVersion(managerInfo.getMasterList().get(0), functionality));
    int[] paramManagerVersion = parseLargestVersion(getInterFaceVersion(getMasterList().get(0), functionality));
    int result;

    for (int i = 0; i < thisManagerVersion.length; i++)
    {
      // Plain subtraction of version numbers; the sign alone is meaningful.
      result = thisManagerVersion[i] - paramManagerVersion[i];
      if (result != 0)
      {
        return result;
      }
    }

    return 0;
  }

  private String parseLocalIpAddress(String ip)
  {
    if (ip.contains(":"))
    {
      return ip.substring(0, ip.indexOf(":"));
    }
    else
    {
      return ip;
    }
  }

  /**
   * This method returns the string representation of the object
   * 
   * @return String representation of the object
   */
  @Override
  public String toString()
  {
    return new StringBuilder().append("---- ManagerInfoProvider ----\nNEName: ")
        .append(getNEName())
        .append("\n")
        .append("Build: ")
        .append(getManagerBuildForUI())
        .append("\n")
        .append("-----------------------------")
        .toString();
  }

}
