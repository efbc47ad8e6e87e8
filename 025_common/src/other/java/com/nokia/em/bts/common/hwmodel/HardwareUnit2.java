/*
 * Models one hardware unit of a site's hardware model as a leaf node in the versioned item tree,
 * with its labels, position key, index, numeric settings and selection state. Labels and property
 * keys come from a string table built once when the class loads; display text is passed through
 * StringDecoder. Values come from two stores: typed properties through getIntProperty and
 * setProperty, and raw strings through settingsStore. Numeric strings are turned into rounded text
 * or BigDecimal on each read. getChildren takes a mode from the current properties controller and
 * gathers either same-slot peers or compatible alternates from the site's unit list, and each
 * result includes this unit.
 */
package com.nokia.em.bts.common.hwmodel;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import com.nokia.em.bts.common.commissioning.model.CommissioningFormBase;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.module.AngleUtil;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.util.DecimalUtil;
import com.nokia.em.bts.common.view.properties.PropertiesController;
import com.nokia.em.bts.common.view.properties.PropertiesModel;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import org.apache.log4j.Logger;

public class HardwareUnit2 extends VersionedItem {

    /**
     * Sentinel for "no index". getIndex returns the same value, -1, when the index property is
     * absent.
     */
    public static final int NO_INDEX = -1;

    /**
     * Starts as true. It is changed only through setSelected, which also fires a change
     * notification.
     */
    private boolean selected = true;

    /**
     * Decoded keys and message texts, looked up by fixed position throughout the class. It is
     * filled once by the static block and never reassigned.
     */
    private static final String[] stringTable;
    static
    {
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // Output array sized to match the encoded entries, so each decoded string keeps the index
        // of its source entry.
        String[] strings = new String[39];
        for (int ki = 0; ki < strings.length; ki++)
        {
            char[] chs = encoded[ki].toCharArray();
            int offset = 0;
            // each entry is XOR-decoded with a repeating five-value mask
            do
            {
                char c = chs[offset];
                int mask;
                switch (offset % 5)
                {
                case 0:
                    mask = 56;
                    break;

                case 1:
                    mask = 34;
                    break;

                case 2:
                    mask = 52;
                    break;

                case 3:
                    mask = 61;
                    break;

                default:
                    mask = 5;
                    break;
                }
                chs[offset] = (char)(c ^ mask);
                offset++;
            } while (offset < chs.length);
            // Interning makes equal decoded strings share one instance across the class.
            strings[ki] = new String(chs).intern();
        }
        stringTable = strings;
    }

    public HardwareUnit2(ConfigNode node)
    {
        super(node);
        // Both constructors set this level, so every instance reports level 2 whichever
        // constructor built it.
        nodeLevel = 2;
    }

    protected HardwareUnit2(ConfigNode node, long configId)
    {
        super(node, configId);
        nodeLevel = 2;
    }

    @Override
    public String getLabel()
    {
        return StringDecoder.getText(stringTable[10]);
    }

    @Override
    protected String getDescription()
    {
        return StringDecoder.getText(stringTable[28]);
    }

    @Override
    protected String getCategory()
    {
        return StringDecoder.getText(stringTable[3]);
    }

    @Override
    public boolean isLeaf()
    {
        return true;
    }

    @Override
    public List<VersionedItem> getChildren()
    {
        // The cast requires the properties object to be a PropertiesController. Its mode selects
        // which neighbours appear as children.
        return getChildrenByMode(((PropertiesController)getCurrentConfig()).getMode());
    }

    /**
     * Walks the feature-flag factory chain to the shared properties object. Any exception along
     * the way is logged and yields null instead of propagating.
     */
    public PropertiesModel getCurrentConfig()
    {
        PropertiesModel result = null;
        try
        {
            result = FeatureFlags.getInstance().getCurrentFactory().getPropertiesFactory().getProperties();
        }
        catch(Exception e)
        {
            logger.error(stringTable[38]);
        }
        return result;
    }

    /**
     * Mode 0 gives same-slot peers and mode 1 gives compatible alternates. Any other mode, for
     * example 2, gives a list holding only this unit, which is not sorted.
     */
    public List<VersionedItem> getChildrenByMode(int i)
    {
        try
        {
            if(i == 0)
                return collectPeers();
            if(i == 1)
                return collectAlternates();
        }
        catch(NumberFormatException j)
        {
            throw j;
        }
        List list = new ArrayList();
        list.add(this);
        return list;
    }

    private List<VersionedItem> collectPeers()
    {
        // The loop below repeats only while HwModel.flag is zero. A continue in a do-while jumps
        // to that check too, so a skipped unit still goes through it.
        int i = HwModel.flag;
        List list = new ArrayList();
        AbstractSiteModel s = getSiteModel();
        if(s != null)
        {
            Iterator iterator = s.getHardwareModel().getUnits().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                HardwareUnit2 unit = (HardwareUnit2)iterator.next();
                try
                {
                    // Tests this unit's own enabled state, not the candidate's. When this unit is
                    // disabled, every candidate is skipped and the result is just this unit.
                    if(!isEnabled())
                        continue;
                }
                catch(NumberFormatException ex)
                {
                    try
                    {
                        throw ex;
                    }
                    catch(NumberFormatException ex1)
                    {
                        throw ex1;
                    }
                }
                if(equals(unit))
                    continue;
                if(isSameSlot(unit))
                    list.add(unit);
            } while(i == 0);

        }
        // This unit is appended after the scan and the list is then sorted, so its position
        // follows SortKeyComparator like any peer.
        list.add(this);
        Collections.sort(list, getComparator());
        return list;
    }

    private List<VersionedItem> collectAlternates()
    {
        int i = HwModel.flag;
        List list = new ArrayList();
        AbstractSiteModel s = getSiteModel();
        if(s != null)
        {
            Iterator iterator = s.getHardwareModel().getUnits().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                HardwareUnit2 unit = (HardwareUnit2)iterator.next();
                try
                {
                    // Skips this unit itself, so it is not added twice once it is appended below.
                    if(equals(unit))
                        continue;
                    // A candidate is added only if it reports itself available and this unit
                    // judges it compatible.
                    if(unit.isAvailable())
                        if(isCompatible(unit))
                            list.add(unit);
                }
                catch(NumberFormatException ex)
                {
                    try
                    {
                        throw ex;
                    }
                    catch(NumberFormatException ex1)
                    {
                        throw ex1;
                    }
                }
            } while(i == 0);

        }
        list.add(this);
        Collections.sort(list, getComparator());
        return list;
    }

    @Override
    protected List<VersionedItem> getChildNodes()
    {
        // Without a site model there are no sibling units, so an empty list is returned instead of
        // null.
        AbstractSiteModel s = getSiteModel();
        try
        {
            if(s != null)
                return s.getHardwareModel().getUnits();
        }
        catch(NumberFormatException ex)
        {
            throw ex;
        }
        return new ArrayList();
    }

    @Override
    public String getTypeCode()
    {
        return StringDecoder.getText(stringTable[2]);
    }

    public String getKey()
    {
        // Formats entry 5 as the pattern, with decoded entry 4, cabinet and shelf as arguments.
        // Two units on the same cabinet and shelf therefore get the same key.
        return ComponentText.formatMessage(stringTable[5], StringDecoder.getText(stringTable[4]), getCabinet(), getShelf());
    }

    /**
     * A unit matches only if it is enabled, has the same antenna type as this unit and sits in the
     * same slot. The slot is read before the enabled check.
     */
    public boolean isSameSlot(HardwareUnit2 unit)
    {
        AntennaParams params = unit.getAntennaParams();
        int i = unit.getSlot();
        try
        {
            if(!unit.isEnabled())
                return false;
        }
        catch(NumberFormatException ex)
        {
            try
            {
                throw ex;
            }
            catch(NumberFormatException ex1)
            {
                throw ex1;
            }
        }
        if(params.getType() != getAntennaParams().getType())
            return false;
        return i == getSlot();
    }

    @Override
    public int getIndex()
    {
        try
        {
            // Absence of the property at entry 32 yields -1, matching NO_INDEX. Otherwise the
            // property at entry 33 is unboxed and returned.
            if(getIntProperty(stringTable[32]) == null)
                return -1;
        }
        catch(NumberFormatException i)
        {
            throw i;
        }
        return getIntProperty(stringTable[33]);
    }

    public boolean isUnset()
    {
        try
        {
            // The catch only rethrows, so exceptions propagate exactly as if there were no
            // handler.
            return getIntProperty(stringTable[22]) == null;
        }
        catch(NumberFormatException ex)
        {
            throw ex;
        }
    }

    @Override
    public void setIndex(int index)
    {
        setProperty(stringTable[27], Integer.valueOf(index));
    }

    @Override
    public String toString()
    {
        // Formats the node id as a string together with the current index, which is -1 when no
        // index is set.
        return MessageFormat.format(StringDecoder.getText(stringTable[25]), new Object[] {
            String.valueOf(getNodeId()), Integer.valueOf(getIndex())
        });
    }

    @Override
    protected List<ModuleHwModel.Entry> getProperties()
    {
        ArrayList list = new ArrayList();
        // Builds the six display rows in a fixed order: three rounded text values, then three
        // BigDecimal values, each labelled by decoded table text.
        addEntry(list, new ModuleHwModel.Entry(StringDecoder.getText(stringTable[19]), getFirstValue()));
        addEntry(list, new ModuleHwModel.Entry(StringDecoder.getText(stringTable[17]), getSecondValue()));
        addEntry(list, new ModuleHwModel.Entry(StringDecoder.getText(stringTable[16]), getThirdValue()));
        addEntry(list, new ModuleHwModel.Entry(StringDecoder.getText(stringTable[20]), getFirstDecimal()));
        addEntry(list, new ModuleHwModel.Entry(StringDecoder.getText(stringTable[21]), getSecondDecimal()));
        addEntry(list, new ModuleHwModel.Entry(StringDecoder.getText(stringTable[18]), getThirdDecimal()));
        return list;
    }

    public String getFirstValue()
    {
        return formatDecimal(stringTable[24]);
    }

    public String getSecondValue()
    {
        return formatDecimal(stringTable[26]);
    }

    public String getThirdValue()
    {
        return formatDecimal(stringTable[8]);
    }

    /**
     * Reads a raw string and truncates it to one decimal place, since rounding mode 1 is
     * ROUND_DOWN. For example, "12.37" gives "12.3" and "-2.99" gives "-2.9". A missing value
     * gives "", and unparseable text is logged and returned unchanged.
     */
    private String formatDecimal(String key)
    {
        String text = settingsStore.get(key);
        try
        {
            if(text == null)
                return "";
        }
        catch(NumberFormatException ex)
        {
            throw ex;
        }
        String result;
        try
        {
            BigDecimal decimal = new BigDecimal(text);
            result = decimal.setScale(1, 1).toString(); }
        catch(NumberFormatException e)
        {
            Logger log = Logger.getLogger(((Object) (this)).getClass());
            log.error((new StringBuilder()).append(stringTable[9]).append(key).append("").toString(), e);
            result = text;
        }
        return result;
    }

    public BigDecimal getFirstDecimal()
    {
        // The scale comes from the matching commissioning form format, so the decimal precision
        // follows that form.
        return readDecimal(stringTable[23], DecimalUtil.getScale(CommissioningFormBase.getFirstFormat()));
    }

    public String getFourthValue()
    {
        return settingsStore.get(stringTable[15]);
    }

    public BigDecimal getSecondDecimal()
    {
        return readDecimal(stringTable[31], DecimalUtil.getScale(CommissioningFormBase.getSecondFormat()));
    }

    public String getFifthValue()
    {
        return settingsStore.get(stringTable[14]);
    }

    public BigDecimal getThirdDecimal()
    {
        return readDecimal(stringTable[1], DecimalUtil.getScale(CommissioningFormBase.getThirdFormat()));
    }

    public String getSixthValue()
    {
        return settingsStore.get(stringTable[30]);
    }

    /**
     * Parses through Double, then rounds half-up to the given scale, since rounding mode 4 is
     * ROUND_HALF_UP. For example, "1.25" at scale 1 gives 1.3. A missing value returns null. So
     * does text that fails to parse, or text such as "NaN" that parses but cannot become a
     * BigDecimal; that case is logged with the key and the text.
     */
    private BigDecimal readDecimal(String key, int scale)
    {
        String text = settingsStore.get(key);
        try
        {
            if(text == null)
                return null;
        }
        catch(Exception ex)
        {
            throw ex;
        }
        BigDecimal bigdecimal;
        try
        {
            Double d = Double.valueOf(text);
            bigdecimal = (new BigDecimal(d.doubleValue())).setScale(scale, 4);
        }
        catch(Exception e)
        {
            Logger log = Logger.getLogger(((Object) (this)).getClass());
            log.error((new StringBuilder()).append(stringTable[34]).append(key).append(stringTable[35]).append(text).toString(), e);
            bigdecimal = null;
        }
        return bigdecimal;
    }

    public void setFirstName(String string)
    {
        // The name setters write typed properties through setProperty, while the code setters
        // below write raw strings to settingsStore.
        setProperty(stringTable[29], (Object) string);
    }

    public void setSecondName(String string)
    {
        setProperty(stringTable[7], (Object) string);
    }

    public void setThirdName(String string)
    {
        setProperty(stringTable[36], (Object) string);
    }

    public void setFirstCode(String string)
    {
        settingsStore.put(stringTable[6], string);
    }

    public void setSecondCode(String string)
    {
        settingsStore.put(stringTable[0], string);
    }

    public void setThirdCode(String string)
    {
        settingsStore.put(stringTable[13], string);
    }

    @Override
    public String getDisplayName()
    {
        // A missing value, or one equal to decoded entry 12, is shown as an empty string, so
        // callers never receive null.
        String result = settingsStore.get(stringTable[11]);
        try
        {
            if(result == null || result.equals(StringDecoder.getText(stringTable[12])))
                result = "";
        }
        catch(NumberFormatException ex)
        {
            throw ex;
        }
        return result;
    }

    @Override
    public boolean isEditable()
    {
        return false;
    }

    @Override
    public String getSerialText()
    {
        return settingsStore.get(stringTable[37]);
    }

    /**
     * Module types 54 and 53 count as placeholders whatever the variant. For any other type, the
     * result is false only when the variant is 39.
     */
    public boolean isPlaceholder()
    {
        try
        {
            if(getModuleType() == 54)
                return true;
        }
        catch(NumberFormatException ex)
        {
            try
            {
                throw ex;
            }
            catch(NumberFormatException ex1)
            {
                throw ex1;
            }
        }
        try
        {
            if(getModuleType() == 53)
                return true;
        }
        catch(NumberFormatException ex)
        {
            try
            {
                throw ex;
            }
            catch(NumberFormatException ex1)
            {
                throw ex1;
            }
        }
        try
        {
            if(getModuleVariant() == 39)
                return false;
        }
        catch(NumberFormatException ex)
        {
            throw ex;
        }
        return true;
    }

    /**
     * A removed unit has no modules. Otherwise modules are parsed from the serial text, and the
     * result is true when at least one is found.
     */
    public boolean hasModules()
    {
        try
        {
            if(isRemoved())
                return false;
        }
        catch(NumberFormatException ex0)
        {
            throw ex0;
        }
        List modules = AngleUtil.getModules(getSerialText());
        try
        {
            return modules.size() != 0;
        }
        catch(NumberFormatException ex)
        {
            throw ex;
        }
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    /**
     * Nulls all six name and code values, covering both the property store and settingsStore.
     */
    @Override
    protected void clearValues()
    {
        setFirstName(null);
        setSecondName(null);
        setThirdName(null);
        setFirstCode(null);
        setSecondCode(null);
        setThirdCode(null);
    }

    @Override
    public void onReset()
    {
    }

    public boolean isSelected()
    {
        return selected;
    }

    /**
     * Notifies listeners even when the new value equals the old one.
     */
    public void setSelected(boolean flag)
    {
        selected = flag;
        fireChanged();
    }

    @Override
    public Comparator<HwNode> getComparator()
    {
        return SortKeyComparator.getInstance();
    }

    /**
     * Orders units by a key made of cabinet, shelf and position concatenated without separators,
     * comparing strings lexicographically. Both arguments must be HardwareUnit2 instances, or the
     * casts throw ClassCastException.
     */
    private static class SortKeyComparator
        implements Comparator<HwNode> {
        /**
         * A single shared stateless instance, returned by getInstance for every sort.
         */
        public static SortKeyComparator instance = new SortKeyComparator();

        public static SortKeyComparator getInstance()
        {
            return instance;
        }

        @Override
        public int compare(HwNode n1, HwNode n2)
        {
            HardwareUnit2 m1 = (HardwareUnit2)n1;
            HardwareUnit2 m2 = (HardwareUnit2)n2;
            StringBuilder sb1 = new StringBuilder();
            sb1.append(m1.getCabinet()).append(m1.getShelf()).append(m1.getPosition());
            StringBuilder sb2 = new StringBuilder();
            sb2.append(m2.getCabinet()).append(m2.getShelf()).append(m2.getPosition());
            // Because there are no separators, (1,23,4) and (12,3,4) both yield "1234" and fall
            // through to index order. An unset index of -1 sorts ahead of set indexes among such
            // ties.
            if(sb1.toString().equals(sb2.toString()))
                return m1.getIndex() - m2.getIndex();
            // String comparison sorts "10…" before "2…", so numeric fields are not compared
            // numerically.
            return sb1.toString().compareTo(sb2.toString());
        }

    }

}
