/*
 * Builds readable licence reports for the hardware units of an LCRModel. The model constructor
 * walks the sorted units once, making a ContainerRef per item, folding containers of equal type
 * and module count into one chain, and counting cell licences as primary and unit licences as
 * secondary; it also keeps each unit's status line as a row. buildFullReport and buildSummary then
 * assemble text from these counts, the entries list and model flags such as paging and the
 * read-only unit, sharing helpers for each report section.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.factory.NssFactory;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.licence.Licence;
import com.nokia.em.bts.common.hwmodel.licence.LicenceTypes;
import com.nokia.em.bts.common.util.CountedValue;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public class LicenceReportBuilder
{
    private static final String LINE_SEPARATOR = "\n";
    public static final String EMPTY = "";
    /**
     * Each container that was active when built, in sorted-unit order; containers folded into an
     * earlier one stay here but are marked inactive.
     */
    protected List<ContainerRef> entries = new ArrayList<ContainerRef>();
    private LCRModel model;
    private Logger logger = Logger.getLogger(getClass());

    /**
     * Gets one cell licence per item that uses at least one of its cells.
     */
    protected CountedValue<Licence<String>> primaryLicences =
        new CountedValue<Licence<String>>(LicenceTypes.PRIMARY);

    /**
     * Gets the unit licence of every item, active or not.
     */
    protected CountedValue<Licence<String>> secondaryLicences =
        new CountedValue<Licence<String>>(LicenceTypes.SECONDARY);
    private List<String[]> rows = new ArrayList<String[]>();
    private static final String prefixText = decode("");
    // Report texts, stored masked
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };
    /**
     * Translated once when the class loads and reused as the joiner between report parts.
     */
    private static final String suffixText = " " + TranslatorFactory.getInstance().getTranslator().translate(decode("")) + " ";
    private Translator translator = TranslatorFactory.getInstance().getTranslator();

    /**
     * Leaves the model unset and the entry list and licence counts empty; only the model
     * constructor fills them.
     */
    public LicenceReportBuilder()
    {
    }

    public LicenceReportBuilder(LCRModel model)
    {
        this.model = model;
        loadEntries(model.getUnits());
        collectRows();
    }

    /**
     * Reverses the XOR masking of a stored text.
     */
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            // The mask cycles with the character index modulo 5, so the same five-value pattern
            // repeats along the string.
            switch (i % 5)
            {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 72;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private void collectRows()
    {
        for(HwUnit u : model.getSortedUnits())
        {
            String line = u.getStatusLine();
            if (line != null)
            {
                String[] row = line.split(EMPTY);
                rows.add(row);
            }
        }
    }

    public boolean hasStatusRow()
    {
        for(String[] row : rows)
        {
            // A row counts only with exactly six parts and a non-empty sixth; the first such row
            // ends the search.
            if (row.length == 6 && !EMPTY.equals(row[5]))
            {
                return true;
            }
        }

        return false;
    }

    private void loadEntries(Set<HwUnit> units)
    {
        List<HwUnit> sorted = new ArrayList<HwUnit>(units);
        Collections.sort(sorted);

        // Items whose cell licence is already counted, so an item using several of its cells adds
        // only one primary licence.
        List<HwItem> processed = new ArrayList<HwItem>();
        for (HwUnit u : sorted)
        {
            // Per-unit budget; it stays -1 when the text is null, empty or not an integer, the
            // last case also being logged.
            int rmodc=-1;
            if(u.getRmodcText() != null && !EMPTY.equalsIgnoreCase(u.getRmodcText()))
            {
               try
               {
                  rmodc=Integer.parseInt(u.getRmodcText());
               }
               catch(Exception e)
               {
                  logger.info(TEXTS[5]);
               }
            }
            for (HwItem item : u.getItems())
            {
                ContainerRef cont;

                // While the budget is positive the item gets the one-argument ContainerRef,
                // otherwise the form with false. Example: budget 2 and item sizes 4.0, 4.0, 2.0
                // give the first two items the one-argument form (budget 2, 1, 0) and the third
                // the false form.
                if(rmodc>0)
                   cont = new ContainerRef(item); 
                else
                 cont = new ContainerRef(item,false);             

                if (cont.isActive())
                {
                    // mergeEntry runs before entries.add, so the new container cannot match
                    // itself.
                    cont.getChain().add(cont);
                    
                    mergeEntry(cont);
                    entries.add(cont);
                }

                for (CellModelBase m : item.getCells())
                {
                    if (item.usesCell(m))
                    {
                        if (!processed.contains(item))
                        {
                            primaryLicences.add(cont.getCellLicence());
                            processed.add(item);
                        }
                    }
                }

                secondaryLicences.add(cont.getUnitLicence());

                // Items whose rounded size is 8 or 0 do not use up the budget; a size of 7.5
                // rounds to 8 and 0.4 to 0, so neither decrements.
                if(roundedValue(item) != 8 )
                {
                              if(roundedValue(item) != 0)
                                {
                                  rmodc=rmodc-1;
                                }
                }
            }
        }
    }
    
    private int roundedValue (HwItem item)
    {
        int number = 0;
        
        double k = item.getSize();
        
        // Building from the double's printed form means HALF_UP rounds that text: 2.5 gives 3 and
        // -2.5 gives -3.
        BigDecimal bd = new BigDecimal(String.valueOf(k));
        bd = bd.setScale(0, RoundingMode.HALF_UP);
        number = bd.intValue();
      
        return number;
    }

    private void mergeEntry(ContainerRef addable)
    {
        // Folds into the first existing entry, active or not, with the same type and module count;
        // the new container joins that chain and is deactivated, otherwise it stays active and
        // starts a new group.
        for (ContainerRef existing : entries)
        {
            if ((existing.getType() == addable.getType()) && (existing
                .getModules().size() == addable.getModules().size()))
            {
                existing.getChain().add(addable);
                addable.setActive(false);
                return;
            }
        }
    }

    public String buildFullReport()
    {
        StringBuilder report = new StringBuilder();
        
        report.append(buildHeaderText());
        report.append(buildLicenceText());
        // The joiner is written only after licence text; extended reports use suffixText.
        if (!report.toString().isEmpty() &&
            (primaryLicences.getCount() > 0 ||
             secondaryLicences.getCount() > 0))
        {
            if (isExtended())
            {  
                report.append(suffixText);
            }
            else
            {
                report.append(TEXTS[6]);
            }
        }
        report.append(buildStatusText());
        // A line break only if something precedes it and an active entry follows.
        if (!report.toString().isEmpty() && hasActive())
        {
            report.append(LINE_SEPARATOR);
        }
        report.append(buildFooterText());
        report.append(buildEntryText());

        return report.toString();
    }

    public String buildSummary()
    {
        StringBuilder report = new StringBuilder();
        // The intro appears when licences exist or the read-only unit feature is on.
        if (primaryLicences.getCount() > 0 ||
            secondaryLicences.getCount() > 0 ||
            isFeatureEnabled())
        {
            report.append(TranslatorFactory.getInstance().getTranslator().translate(TEXTS[9]))
            	.append(" ");
        }
        report.append(buildLicenceText());

        if (isFeatureEnabled())
        {
            if (hasLicences())
            {
            	report.append(suffixText);   
            }
            ComponentUtils.appendWithCount(report, 1,
                translator.translate(TEXTS[12]));
        }

        // The closing text and line break follow only earlier output; with none, the alternative
        // intro below is used before the entries.
        if (!report.toString().isEmpty())
        {
        	report.append(TEXTS[11]);
        	
            if (hasActive())
            {
                report.append(LINE_SEPARATOR);
            }
        }

        if (report.toString().isEmpty() && hasActive())
        {
            report.append(TranslatorFactory.getInstance().getTranslator().translate(TEXTS[10])).append(" ");
        }
        report.append(buildEntryText());
        return report.toString();
    }

    protected boolean isFeatureEnabled()
    {
        // Tied to the model's read-only unit flag; protected so a subclass can redefine it.
        return model.isReadonlyUnit();
    }

    private boolean hasLicences()
    {
        return secondaryLicences.getCount() > 0 ||
               primaryLicences.getCount() > 0;
    }

    private String buildLicenceText()
    {
        StringBuilder report = new StringBuilder();
        if (secondaryLicences.getCount() > 0 ||
            primaryLicences.getCount() > 0)
        {
            // Secondary licences come first and get suffixText only when primary licences follow;
            // 2 secondary and 1 primary give secondary ordinal, name and plural, suffixText, then
            // primary ordinal and name.
            appendLicence(report, secondaryLicences, false,
                anyPositive(primaryLicences));
            appendLicence(report, primaryLicences, false, false);
        }
        return report.toString();
    }

    private boolean hasActiveEntry(int startIndex, int endIndex)
    {
        // An end index past the list size yields false; the range checked runs from startIndex up
        // to but not including endIndex.
        if (endIndex <= entries.size())
        {
            for (int i = startIndex; i < endIndex; i++)
            {
                if (entries.get(i).isActive()) { return true; }
            }
        }
        return false;
    }

    private String buildEntryText()
    {
        StringBuilder entriesToBuild = new StringBuilder();
        for (int i = 0; i < entries.size(); i++)
        {
            ContainerRef e = entries.get(i);
            
            // Folded containers are inactive, so they appear only through their host's chain
            // marker below.
            if (e.getCount() > 0 && e.isVisible() && e.isActive())
            {
                // A line break precedes an entry only when some earlier entry is active, so the
                // earliest active entry starts without one.
                if (hasActiveEntry(0, i))
                {
                    entriesToBuild.append(LINE_SEPARATOR);
                }
                entriesToBuild.append(e.getCountText());
                entriesToBuild.append(e.getDescription());

                if (e.getChain().size() > 1)
                {
                    entriesToBuild.append(
                        " " + TranslatorFactory.getInstance().getTranslator().translate(TEXTS[8]));
                }

                entriesToBuild.append(TEXTS[7]);
            }
        }
        return entriesToBuild.toString();
    }

    private boolean hasActive()
    {
        for (ContainerRef e : entries)
        {
            if (e.isActive()) { return true; }
        }
        return false;
    }

    private String buildHeaderText()
    {
        StringBuilder report = new StringBuilder();
        if (isExtended() ||
            primaryLicences.getCount() > 0 ||
            secondaryLicences.getCount() > 0)
        {
            report.append(TranslatorFactory.getInstance().getTranslator().translate(TEXTS[14]))
            	.append(" ");
        }
        return report.toString();
    }

    private String buildFooterText()
    {
        StringBuilder report = new StringBuilder();
       
        if (hasActive())
        {
            report.append(TranslatorFactory.getInstance().getTranslator().translate(TEXTS[13]))
            	.append(EMPTY)
                .append(LINE_SEPARATOR);
        }
        return report.toString();
    }

    private boolean isExtended()
    {
        // Extended when the read-only unit feature is on, or when NssFactory is enabled and the
        // model needs paging.
        return isFeatureEnabled() ||
               (NssFactory.isEnabled() &&
                (model.needsPaging()));
    }

    private String buildStatusText()
    {
        StringBuilder report = new StringBuilder();
        if (isExtended())
        {
            if (isFeatureEnabled())
            {
                ComponentUtils.appendWithCount(report, 1,
                    translator.translate(TEXTS[2]));
            }
            if ((NssFactory.isEnabled() &&
                (model.needsPaging())))
            {
                // suffixText joins the paging part to earlier text when the model is shared or the
                // feature part was written.
                if (model.isShared() ||
                    isFeatureEnabled())
                {
                    report.append(suffixText);
                }
                ComponentUtils.appendWithCount(report, model.getPageTotal(),
                    translator.translate(TEXTS[1]));
            }
            if (!report.toString().isEmpty())
            {
                report.append(TEXTS[0]);
            }
        }
        return report.toString();
    }

    private void appendLicence(StringBuilder text, CountedValue<Licence<String>> licences, boolean extend, boolean include)
    {
        if (licences.getCount() > 0)        
        {
            // Writes the ordinal text for the count and the licence name, with the translated
            // plural text when the count exceeds one.
            text.append(ComponentUtils.ordinalText(licences.getCount()) + " " + licences.getValue().getName() + (licences.getCount() > 1 ? TranslatorFactory.getInstance().getTranslator().translate(TEXTS[4]) : EMPTY));
           
            // extend takes precedence; include alone appends suffixText.
            if (extend)
            {
                text.append(TEXTS[3]);
            }
            else if (include)
            {               
                text.append(suffixText);
            }
        }
    }

    /**
     * True as soon as any given counter is positive; with no arguments it is false.
     */
    private boolean anyPositive(CountedValue<Licence<String>>... values)
    {
        for (CountedValue<Licence<String>> v : values)
        {
            if (v.getCount() > 0) { return true; }
        }
        return false;
    }
}
