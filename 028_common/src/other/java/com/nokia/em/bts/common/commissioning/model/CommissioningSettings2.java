/*
 * Holds one commissioning setting row (name, kind, comment, enabled flag, sector, gain and a third
 * number) beside many static settings shared by every instance. Each numeric text is parsed by
 * parseValue and pushed into an IntegerDocument whose bounds come from static pairs (min/max,
 * width/height, left/right margin, top/bottom margin) read when the instance is created. The
 * static setters must therefore run before construction for their bounds to apply; later changes
 * affect only new instances.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.widgets.text.IntegerDocument;

import java.util.List;

public class CommissioningSettings2
{
    public CommissioningSettings2()
    {
        // Maps the static texts by position: lead becomes the name, prefix the kind, suffix the
        // comment, trail the sector text and tail the third value, while DEFAULT_TEXT becomes the
        // gain. With no static setters called those texts are null, so their documents receive -1.
        this(lead, prefix, suffix, ENABLED_BY_DEFAULT, trail, tail, DEFAULT_TEXT);
    }
    
    public CommissioningSettings2(String name, String kind, String comment, boolean enabled, String sectorText, String gainText,String value)
    {
        // The document fields are already built by their initializers when this body runs, so each
        // setter can write its parsed value straight into them.
        setName(name);
        setSectorText(sectorText);
        applyThirdValue(gainText);
        setGain(value);
        

        // kind and comment have no parsed form, so they are stored directly.
        this.enabled = enabled;
        this.kind = kind;
        this.comment = comment;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
        // The text is stored even when it cannot be parsed; the document then receives -1.
        nameDocument.setValue(parseValue(name));
    }
    
    public int getNameValue()
    {
        // An empty document gives -1, the same value parseValue returns for unparseable text.
        if (nameDocument.isEmpty()) { return -1; }
        return nameDocument.getValue();
    }

    public IntegerDocument getNameDocument()
    {
        return nameDocument;
    }

    public String getKind()
    {
        return kind;
    }

    public void setKind(String kind)
    {
        this.kind = kind;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
    public String getSectorText()
    {
        return sectorText;
    }
    
    public int getSectorValue()
    {
        if (sectorDocument.isEmpty()) { return -1; }
        return sectorDocument.getValue();
    }
    
    public void setSectorText(String sectorText)  
    {
        this.sectorText = sectorText;
        sectorDocument.setValue(parseValue(sectorText));
    }

    public IntegerDocument getSectorDocument()
    {
        return sectorDocument;
    }
    
    public void applyThirdValue(String gainText)
    {
        // Only the parsed value is kept here; the text itself is not stored and has no getter.
        thirdDocument.setValue(parseValue(gainText));
    }

    public int getThirdValue()
    {
        if (thirdDocument.isEmpty()) { return -1; }
        return thirdDocument.getValue();
    }

    public IntegerDocument getThirdDocument()
    {
        return thirdDocument;
    }

    public String getGain()
    {
        return gain;
    }
    
    public int getGainValue()
    {
        if (gainDocument.isEmpty()) { return -1; }
        return gainDocument.getValue();
    }
    
    public void setGain(String value)
    {
        this.gain = value;
        gainDocument.setValue(parseValue(value));
    }
    
    public IntegerDocument getGainDocument()
    {
        return gainDocument;
    }

    private int parseValue(String gainText)
    {
        try
        {
            // Parses as a double and truncates toward zero through intValue, so "12.7" gives 12
            // and "-3.9" gives -3; null or non-numeric text throws inside the try and yields -1,
            // so a literal "-1" looks the same as a failure.
            return Double.valueOf(Double.parseDouble(gainText)).intValue();
        }
        catch (Exception e)
        {
            return -1;
        }
    }

    public static int getMinValue()
    {
        return minValue;
    }

    /**
     * Changes the bounds only for gain documents created after this call; existing instances keep
     * the bounds they were built with.
     */
    public static void setMinValue(int minValue)
    {
        CommissioningSettings2.minValue = minValue;
    }

    public static int getMaxValue()
    {
        return maxValue;
    }

    public static void setMaxValue(int maxValue)
    {
        CommissioningSettings2.maxValue = maxValue;
    }
    
    public static String getTitle()
    {
        return title;
    }

    public static void setTitle(String title)
    {
        CommissioningSettings2.title = title;
    }
    
    public static String getSubtitle()
    {
        return subtitle;
    }

    public static void setSubtitle(String subtitle)
    {
        CommissioningSettings2.subtitle = subtitle;
    }

    public static String getHeader()
    {
        return header;
    }

    public static void setHeader(String header)
    {
        CommissioningSettings2.header = header;
    }
    
    public static String getFooter()
    {
        return footer;
    }
    
    public static void setFooter(String footer)
    {
        CommissioningSettings2.footer = footer;
    }

    public static String getHeaderAlias()
    {
        return getHeader();
    }
    
    public static String getNote()
    {
        return note;
    }

    public static void setNote(String note)
    {
        CommissioningSettings2.note = note;
    }
    
    public static int getCount()
    {
        return count;
    }

    public static void setCount(int count)
    {
        CommissioningSettings2.count = count;
    }
    
    public static final int DEFAULT_MIN_VALUE = 1;
    
    public static void setPrefix(String prefix)
    {
        CommissioningSettings2.prefix = prefix;
    }

    public static void setSuffix(String suffix)
    {
        CommissioningSettings2.suffix = suffix;
    }

    public static void setLead(String lead)
    {
        CommissioningSettings2.lead = lead;
    }
    
    public static void setTrail(String trail)
    {
        CommissioningSettings2.trail = trail;
    }
    
    public static void setTail(String tail)
    {
        CommissioningSettings2.tail = tail;
    }
    
    public static String getLead()
    {
        return lead;
    }
    
    public static String getPrefix()
    {
        return prefix;
    }


    public static String getSuffix()
    {
        return suffix;
    }


    public static String getTrail()
    {
        return trail;
    }


    public static String getTail()
    {
        return tail;
    }


    public static final boolean ENABLED_BY_DEFAULT = true;
    
    public static final String DEFAULT_TEXT = "0";

    public static void setWidth(int width)
    {
        CommissioningSettings2.width = width;
    }

    public static void setHeight(int height)
    {
        CommissioningSettings2.height = height;
    }

    public static void setDepth(int depth)
    {
        CommissioningSettings2.depth = depth;
    }

    public static int getWidth()
    {
        return width;
    }

    public static int getHeight()
    {
        return height;
    }

    public static int getDepth()
    {
        return depth;
    }

    public static void setItems(List<ChoiceItem> clublocationspecitems)
    {
        // Stores the caller's list reference itself, so later changes to that list show through
        // getItems.
        items = clublocationspecitems;
    }

    public static List<ChoiceItem> getItems()
    {
        return items;
    }

    public static void setAlternateItems(List<ChoiceItem> clublocationalternateitems)
    {
        alternateItems = clublocationalternateitems;
    }

    public static List<ChoiceItem> getAlternateItems()
    {
        return alternateItems;
    }
    
    public static int getLeftMargin()
    {
        return leftMargin;
    }
    
    public static void setLeftMargin(int leftMargin)
    {
        CommissioningSettings2.leftMargin = leftMargin;
    }

    public static int getRightMargin()
    {
        return rightMargin;
    }
    
    public static void setRightMargin(int rightMargin)
    {
        CommissioningSettings2.rightMargin = rightMargin;
    }
    
    public static void setTopMargin(int topMargin)
    {
        CommissioningSettings2.topMargin = topMargin;
    }

    public void setLevel(String value)
    {
        // Only the parsed int is kept, so an unparseable value becomes -1; before any call the
        // level is 0.
        this.level = parseValue(value);        
    }

    public static void setBottomMargin(int bottomMargin)
    {
        CommissioningSettings2.bottomMargin = bottomMargin;
    }

    public static void setExtraValue(int extraValue)
    {
        CommissioningSettings2.extraValue = extraValue;
    }

    public int getLevel()
    {
        return level;
    }

    public static int getTopMargin()
    {
        return topMargin;
    }

    public static int getBottomMargin()
    {
        return bottomMargin;
    }

    public static int getExtraValue()
    {
        return extraValue;
    }


    /**
     * The text the no-argument constructor passes to setGain.
     */
    public static String getDefaultValue()
    {
        return DEFAULT_TEXT;
    }
    

    public static boolean isDefaultFlag()
    {
        return ENABLED_BY_DEFAULT;
    }

    private String name;
    private String kind;
    private String comment;
    
    private boolean enabled;

    private String sectorText;    
    
    private String gain;
    
    private static int minValue;

    private static int maxValue;

    private static String title;

    private static String header;

    private static String footer;

    private static String note;
    
    private static String subtitle;

    private static int count;    

    
    private static String lead;    
    
    
    private static String prefix;

    private static String suffix;


    private static String trail;
    
    private static String tail;

    private static int width;
    
    private static int height;
    
    private static int depth;
    
    private static List<ChoiceItem> items;
    
    private static List<ChoiceItem> alternateItems;
    
    /**
     * Reads the static minValue and maxValue at construction time; both are 0 until their setters
     * are called.
     */
    private IntegerDocument gainDocument = new IntegerDocument(getMinValue(),getMaxValue());

    
    /**
     * Bounded by the static width and height, not by the min and max values.
     */
    private IntegerDocument nameDocument = new IntegerDocument(getWidth(),getHeight());

    private IntegerDocument sectorDocument = new IntegerDocument(getLeftMargin(),getRightMargin());
    
    /**
     * Bounded by the static top and bottom margins; receives the value from applyThirdValue.
     */
    private IntegerDocument thirdDocument = new IntegerDocument(getTopMargin(),getBottomMargin());

    /**
     * Declared after the documents but, being static, already set (0 by default) when any instance
     * initializer reads them.
     */
    private static int leftMargin;
    
    private static int rightMargin;
    
    private static int topMargin;
    
    private static int bottomMargin;
    
    private static int extraValue;
    
    private int level;
  
    
}
