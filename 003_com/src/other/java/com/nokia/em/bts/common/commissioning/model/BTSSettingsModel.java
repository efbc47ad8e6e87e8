package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.core.AbstractCommissioning;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorLocator;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfFileListener;
import com.nokia.em.bts.common.scf.ScfFiles;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeNode3;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionSession2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Model that handles all the logic/data for BTS Settings Commissioning item.
 */
public class BTSSettingsModel extends BaseModel implements Observer
{
    private int count;

    private static Object[] entries;
    private String filter;
    private int index;
    private String siteId;
    private String siteName;
    private String sectorName;
    private String notes;
    private String name;
    private String displayName;
    private boolean matched;

    protected MessageBundle i18nBundle;
    protected TreeNode3 treeNode;
    private String extraInfo;
    private boolean enabled;
    private final ModelContext context;
    private static String minBtsId;
    private static String maxBtsId;
    private static String scfBtsId;
    protected String btsIdText = "";
    private String description;
    private static int minValue;
    private static int maxValue;
    private static int selectedIndex;
    private boolean hasFirst;
    private boolean hasSecond;
    private boolean hasThird;
    protected ScfListener listener;
    
    private Map<String,String> properties = new HashMap<String,String>();

    /**
     * Constructor
     * 
     * @param context The context of this model/commissioned-item
     * @param unit Unit handler for the model
     * @param mi Model initializer of the model
     */
    public BTSSettingsModel(final ModelContext context, final ModelFactory unit,
        final ModelInitializer mi)
    {
        super(context, unit, mi);
        i18nBundle = TranslatorFactory.getInstance().getBundle(this.getClass());
        this.context = context;
        if (context != null)
        {
            context.getModel(lookupStrings[0]).addObserver(this);
        }

        listener = new ScfListener();

    }

    public class ScfListener implements ScfFileListener
    {
        protected ScfListener()
        {
        }

        @Override
        public boolean acceptsSCF(String name)
        {
            return name.startsWith(ScfFiles.NAME_PREFIX);
        }

        @Override
        public void scfDelivered(RamlFile file, String fileName)
        {
            if (!isSiteAvailable())
            {
                refreshBtsId();
            }
        }

        @Override
        public void nonRAMLFileDelivered(File file, String fileName)
        {
        }

        @Override
        public void scfDeliveryFailed(String reason)
        {
        }

        @Override
        public void scfDeliveryStarted()
        {
        }
    }

    /**
     * Set name of the commissioned item
     * 
     * @param name
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Returns the name of the commissioned item
     * 
     * @return
     */
    public String getName()
    {
        return name;
    }

    /**
     * Set display name of the commissioned item
     * 
     * @param name
     */
    public void setDisplayName(String name)
    {
        this.displayName = name;
    }

    /**
     * Returns the display name of the commissioned item
     * 
     * @return
     */
    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * Returns the btsId text
     * 
     * @return
     */
    public String getBtsIdText()
    {
        return btsIdText;
    }

    /**
     * Set the BTS ID value
     * 
     * @param value
     */
    public void setBtsIdText(String value)
    {
        if (isValidBtsId(value))
        {
            this.btsIdText = String.valueOf(Integer.parseInt(value));
            setChanged();
        }
        else
        {
            // Set the value without any change
            this.btsIdText = value;
        }
    }

    public boolean isValidBtsId(String btsIdText)
    {
        if (btsIdText.matches(lookupStrings[1]))
        {
            int minValue = Integer.parseInt(getMinBtsId());
            int maxValue = Integer.parseInt(getMaxBtsId());
            int val = Integer.valueOf(btsIdText);
            return ((val >= minValue) && (val <= maxValue));
        }
        return false;
    }

    /**
     * Get the description
     * 
     * @return
     */
    public String getDescription()
    {
        return this.description;
    }

    /**
     * Set the description
     * 
     * @param description
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Get the filter string
     * 
     * @return
     */
    public final String getFilter()
    {
        return filter;
    }

    /**
     * Set the filter string
     * 
     * @param filter filter String
     */
    public final void setFilter(final String filter)
    {
        this.filter = filter;
        if (entries != null)
        {
            updateIndex();
        }
        setChanged();
    }

    /**
     * Returns the entries list
     * 
     * @return entries list
     */
    public final Object[] getEntries()
    {
        return BTSSettingsModel.entries;
    }

    /**
     * Get the index
     * 
     * @return
     */
    public final int getIndex()
    {
        return index;
    }

    /**
     * Set the index
     * 
     * @param index
     */
    public final void setIndex(final int index)
    {
        this.index = index;
    }

    /**
     * Returns the siteId
     * 
     * @return Site ID
     */
    public String getSiteId()
    {
        return siteId;
    }

    /**
     * Set the site ID
     * 
     * @param siteId site ID
     */
    public final void setSiteId(final String siteId)
    {
        this.siteId = siteId;
    }

    /**
     * Returns the site name
     * 
     * @return
     */
    public final String getSiteName()
    {
        return siteName;
    }

    /**
     * Get the Sector Name
     * 
     * @return
     */
    public final String getSectorName()
    {
        return sectorName;
    }

    /**
     * Set the enabled property
     * 
     * @param enable
     */
    public void setEnabled(boolean enable)
    {
        this.enabled = enable;
    }

    /**
     * Get the enabled property
     * 
     * @return
     */
    public boolean isEnabled()
    {
        return this.enabled;
    }

    /**
     * Get the extra info
     * 
     * @return
     */
    public String getExtraInfo()
    {
        return extraInfo;
    }

    /**
     * Set the extra info
     * 
     * @param extraInfo
     */
    public void setExtraInfo(String extraInfo)
    {
        this.extraInfo = extraInfo;
    }

    /**
     * Set the site name
     * 
     * @param siteName site name
     */
    public final void setSiteName(final String siteName)
    {
        this.siteName = siteName;
    }

    /**
     * Set the sectorName
     * 
     * @param sectorName sector name
     */
    public final void setSectorName(final String sectorName)
    {
        this.sectorName = sectorName;
    }

    /**
     * Set the notes
     * 
     * @param notes the notes
     */
    public final void setNotes(final String notes)
    {
        this.notes = notes;
    }

    /**
     * Get notes of the model
     * 
     * @return notes string
     */
    public final String getNotes()
    {
        return notes;
    }

    /**
     * Get the context of the model/commissioned-item
     * 
     * @return context of the model
     */
    public final ModelContext getContext()
    {
        return context;
    }

    /**
     * Get count value
     * 
     * @return count
     */
    public final int getCount()
    {
        return count;
    }

    /**
     * Update the list of entries
     * 
     * @param strings
     */
    public static void setEntries(Object[] strings)
    {
        BTSSettingsModel.entries = strings;
    }

    /**
     * Update the index
     */
    private void updateIndex()
    {
        matched = false;

        for (int i = 0; i < entries.length; i++)
        {
            if (entries[i].toString().indexOf(filter) != -1)
            {
                index = i;
                matched = true;
                break;
            }
        }
    }

    /**
     * Checks if the filter has been matched against the entries
     * 
     * @return
     */
    public boolean isMatched()
    {
        return matched;
    }

    @Override
    protected ModelValidator createValidator(final String name)
    {
        final ValidatorLocator vcf = ValidatorLocator.getInstance();
        ModelValidator mv = vcf.getValidator(BTSSettingsModel.class);
        return mv;
    }

    @Override
    public List<TreeElement> getChildNodes(final CommissionContext cc)
    {
        // the tree node is shared by multiple functions and should
        // thus be kept as a class variable
        treeNode = new TreeNode3(i18nBundle.getString(lookupStrings[7]), false, 1, null);

        TreeNode2 table = new TreeNode2(false, false);

        treeNode.addChild(table);

        Vector<Object> row0 = new Vector<Object>();
        row0.add(i18nBundle.getString(lookupStrings[9]));
        row0.add(getSiteNameText());
        table.addRow(row0);

        Vector<Object> row1 = new Vector<Object>();
        row1.add(i18nBundle.getString(lookupStrings[10]));
        row1.add(getBtsIdTextValue());
        table.addRow(row1);

        //Site ID
        addSiteIdNode(table);

        Vector<Object> row4 = new Vector<Object>();
        row4.add(i18nBundle.getString(lookupStrings[8]));
        row4.add(getFilterValue());
        table.addRow(row4);

        addExtraNodes(table);

        addHardwareNodes();
        addPassiveUnits();
        List<TreeElement> nodes = new ArrayList<TreeElement>();
        nodes.add(treeNode);
        return nodes;
    }

    /**
     * Add hw commissioned items child nodes
     */
    protected void addHardwareNodes()
    {
        TreeNode3 treeNode = new TreeNode3(i18nBundle.getString(lookupStrings[3]), true, 1, null);
        TreeNode2 hwTable = new TreeNode2(false, false);
        treeNode.addChild(hwTable);
        addBoardNodes(hwTable);
        addHwUnitNodes(hwTable);
        this.treeNode.addChild(treeNode);
    }

    /**
     * Shows configured hardware units
     */
    protected void addHwUnitNodes(TreeNode2 table)
    {
        Iterator iterator = getSiteModel().getHwUnits().iterator();
        while (!ComponentFactory.isHardwareListingDisabled() && iterator.hasNext())
        {
            HwUnit2 hwUnit = (HwUnit2) iterator.next();
            Vector<Object> hwUnitNode = new Vector<Object>();
            hwUnitNode.add(hwUnit.getNumber() + "");
            hwUnitNode.add(hwUnit.getLabel());
            table.addRow(hwUnitNode);
        }
    }

    /**
     * Shows the boards of the site
     */
    protected void addBoardNodes(TreeNode2 table)
    {
        List<BoardModel> boards = getSiteModel().getBoards();

        for (BoardModel board : boards)
        {
            Vector<Object> boardNode = new Vector<Object>();
            boardNode.add(board.getNumber() + "");
            boardNode.add(board.getLabel());
            table.addRow(boardNode);
        }
    }

    /**
     * Add passive unit model tree node
     */
    protected void addPassiveUnits()
    {
        PassiveUnitsModel units = getPassiveUnitsModel();
        if (units != null)
        {
            treeNode.addChild(units.createTreeNode());
        }
    }

    protected String getSiteNameText()
    {
        return getSiteName();
    }

    protected String getBtsIdTextValue()
    {
        return getBtsIdText();
    }

    protected String getFilterValue()
    {
        return getFilter();
    }

    /**
     * Returns the passive unit model of the site
     * 
     * @return Passive unit model
     */
    protected PassiveUnitsModel getPassiveUnitsModel()
    {
        return (PassiveUnitsModel) getModelFactory().getModel(lookupStrings[6]);
    }

    /**
     * Add site ID to the tree
     * 
     * @param table TreeNode table
     */
    protected void addSiteIdNode(TreeNode2 table)
    {
        String siteId = getSiteId();

        if (siteId != null)
        {
            Vector<Object> siteidNode = new Vector<Object>();
            siteidNode.add(i18nBundle.getString(lookupStrings[5]));
            siteidNode.add(getSiteIdValue());
            table.addRow(siteidNode);
        }
    }

    /**
     * Returns the value of site ID
     * 
     * @return Site ID value
     */
    protected String getSiteIdValue()
    {
        return getSiteId();
    }

    /**
     * Returns the flag first
     * 
     * @return Boolean flag first
     */
    public boolean hasFirstFlag()
    {
        return hasFirst;
    }

    /**
     * Sets first flag
     * 
     * @param first
     */
    public void setHasFirst(boolean first)
    {
        hasFirst = first;
    }

    /**
     * Returns the flag second
     * 
     * @return Boolean flag second
     */
    public boolean hasSecondFlag()
    {
        return hasSecond;
    }

    /**
     * Sets flag second
     * 
     * @param second
     */
    public void setHasSecond(boolean second)
    {
        hasSecond = second;
    }

    /**
     * Returns the flag third
     * 
     * @return Boolean flag
     */
    public boolean hasThirdFlag()
    {
        return hasThird;
    }

    /**
     * Sets flag third
     * 
     * @param third
     */
    public void setHasThird(boolean third)
    {
        hasThird = third;
    }

    protected void addExtraNodes(TreeNode2 table)
    {
    }

    /**
     * Add First node to the tree
     * 
     * @param table TreeNode table
     */
    protected void addFirstNode(TreeNode2 table)
    {
        Vector<Object> firstNode = new Vector<Object>();
        firstNode.add(i18nBundle.getString(lookupStrings[11]));
        firstNode.add(formatFirst());
        table.addRow(firstNode);
    }

    /**
     * Add Second node to the tree
     * 
     * @param table TreeNode table
     */
    protected void addSecondNode(TreeNode2 table)
    {
        Vector<Object> secondNode = new Vector<Object>();
        secondNode.add(i18nBundle.getString(lookupStrings[4]));
        secondNode.add(formatSecond());
        table.addRow(secondNode);
    }

    /**
     * Add Third node to the tree
     * 
     * @param table TreeNode table
     */
    protected void addThirdNode(TreeNode2 table)
    {
        Vector<Object> thirdNode = new Vector<Object>();
        thirdNode.add(i18nBundle.getString(lookupStrings[2]));
        thirdNode.add(formatThird());
        table.addRow(thirdNode);
    }

    /**
     * Checks for the Flag First value and formats it
     * 
     * @return Flag first value
     */
    protected String formatFirst()
    {
        return toText(hasFirstFlag(), BaseModel.YesNo.YES);
    }

    /**
     * Checks for the Flag Second value and formats it
     * 
     * @return Flag second value
     */
    protected String formatSecond()
    {
        return toText(hasSecondFlag(), BaseModel.YesNo.YES);
    }

    /**
     * Checks for the Flag Third value and formats it
     * 
     * @return Flag third value
     */
    protected String formatThird()
    {
        return toText(hasThirdFlag(), BaseModel.YesNo.YES);
    }

    @Override
    public void update(Observable obs, Object obj)
    {

    }

    /**
     * Returns the minimum BTS id
     * 
     * @return BTS Id
     */
    public static String getMinBtsId()
    {
        return BTSSettingsModel.minBtsId;
    }

    /**
     * Set the min BTS ID
     * 
     * @param minBtsId
     */
    public static void setMinBtsId(String minBtsId)
    {
        BTSSettingsModel.minBtsId = minBtsId;
    }

    /**
     * Returns the max BTS Id
     * 
     * @return BTS Id
     */
    public static String getMaxBtsId()
    {
        return BTSSettingsModel.maxBtsId;
    }

    /**
     * Set the max BTS ID
     * 
     * @param maxBtsId
     */
    public static void setMaxBtsId(String maxBtsId)
    {
        BTSSettingsModel.maxBtsId = maxBtsId;
    }

    /**
     * @return the minValue
     */
    public static int getMinValue()
    {
        return minValue;
    }

    /**
     * @param minValue the minValue to set
     */
    public static void setMinValue(int minValue)
    {
        BTSSettingsModel.minValue = minValue;
    }

    /**
     * @return the maxValue
     */
    public static int getMaxValue()
    {
        return maxValue;
    }

    /**
     * @param maxValue the maxValue to set
     */
    public static void setMaxValue(int maxValue)
    {
        BTSSettingsModel.maxValue = maxValue;
    }

    /**
     * @return the selectedIndex
     */
    public static int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * @param selectedIndex the selectedIndex to set
     */
    public static void setSelectedIndex(int selectedIndex)
    {
        BTSSettingsModel.selectedIndex = selectedIndex;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        final SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        receiver.removeSCFDeliveryListener(listener);
    }

    public ScfListener getListener()
    {
        return listener;
    }

    /**
     * Refreshes BTS ID based on the information available in SCF.
     */
    protected void refreshBtsId()
    {
        final SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        String newBtsId = receiver.getBTSIDFromSCF();
        if (newBtsId != null)
        {
            if (!isValidBtsId(newBtsId))
            {
                newBtsId = "";
            }
            setBtsIdText(newBtsId);
        }
    }
    
    public Map<String,String> getProperties()
    {
        return properties;
    }

    public void setProperties(Map<String, String> properties)
    {
        this.properties = properties;
    }
    
    public String getProperty(String name)
    {
        return this.properties.get(name);
    }

    public void setProperty(String name, String value)
    {
        this.properties.put(name, value);
    }

    public static void setScfBtsId(String scfBtsId)
    {
        BTSSettingsModel.scfBtsId = scfBtsId;
    }

    public String getScfBtsId()
    {
        return BTSSettingsModel.scfBtsId;
    }
    
    public boolean hasNonCommissionedUnits()
    {
        if (getModelFactory() == null || getModelFactory().getCommissioner() == null)
        {
            return true;
        }

        List<CommissionSession2> sessions = getModelFactory().getCommissioner().getSessions();
        if (sessions == null)
        {
            return false;
        }

        for (CommissionSession2 session : sessions)
        {
            if (session instanceof AbstractCommissioning)
            {
                continue;
            }

            return true;
        }

        return false;
    }

    /**
     * Returns TRUE if the site information is available.
     * 
     * @return boolean BTS site available flag
     */
    public boolean isSiteAvailable()
    {
        if (getSiteModel() == null)
        {
            return false;
        }
        return getSiteModel().getSiteInfo().isAvailable();
    }
    
    private static final String[] lookupStrings;

    // Decodes the lookup table at class load
    static
    {
        String[] table = new String[12];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int next = -1;
        outer: while (true)
        {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1)
            {
                state = 0;
            }
            else
            {
                state = 1;
            }
            while (true)
            {
                if (state == 0)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        char ch = work[at];
                        int key;
                        switch (pos % 5)
                        {
                            case 0:
                                key = 67;
                                break;
                            case 1:
                                key = 64;
                                break;
                            case 2:
                                key = 97;
                                break;
                            case 3:
                                key = 35;
                                break;
                            default:
                                key = 87;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0)
                        {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos)
                {
                    String decoded = new String(buffer).intern();
                    switch (current)
                    {
                        case 0:
                            target[slot] = decoded;
                            target = table;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[slot] = decoded;
                            target = table;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[slot] = decoded;
                            target = table;
                            slot = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[slot] = decoded;
                            target = table;
                            slot = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            target[slot] = decoded;
                            target = table;
                            slot = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            target[slot] = decoded;
                            target = table;
                            slot = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            target[slot] = decoded;
                            target = table;
                            slot = 8;
                            encoded = "";
                            next = 7;
                            continue outer;
                        case 7:
                            target[slot] = decoded;
                            target = table;
                            slot = 9;
                            encoded = "";
                            next = 8;
                            continue outer;
                        case 8:
                            target[slot] = decoded;
                            target = table;
                            slot = 10;
                            encoded = "";
                            next = 9;
                            continue outer;
                        case 9:
                            target[slot] = decoded;
                            target = table;
                            slot = 11;
                            encoded = "";
                            next = 10;
                            continue outer;
                        case 10:
                            target[slot] = decoded;
                            lookupStrings = table;
                            break outer;
                        default:
                            target[slot] = decoded;
                            target = table;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }
}
