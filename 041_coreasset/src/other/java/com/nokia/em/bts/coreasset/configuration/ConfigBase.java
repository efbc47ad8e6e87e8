/*
 * Holds one cabinet's configuration (cell id, sector id, name, gain, port, flags, feature ids and
 * disabled ids) and writes it out as an XML element through createNode. enable and disable run an
 * asynchronous request/reply exchange with the BTS over btsConnection and report every outcome to
 * an OperationListener. Methods that change shelves or placement work only while isEnabled() is
 * true, and enable, disable and getParentCabinet work only while it is false. getParentCabinet
 * builds an editable copy through the private constructor, and shelf lookups go through
 * source.getSite() and keep only shelves whose cabinet at this index is this same object.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.message.CoreAssetTripletMessage;
import com.nokia.em.bts.coreasset.message.XmlConfigMessage;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

public class ConfigBase extends AbstractConfiguration implements Cabinet {

    private int cellId;
    private int sectorId;
    private String name;
    /**
     * Feature codes tested by hasFeature and createNode; copyFrom makes this list the very same
     * object as the source's list.
     */
    private List<Integer> featureIds;
    private int gain;
    private int port;
    /**
     * Kept free of duplicates by addDisabled and handed out as is by getSlotIndexes, so a caller's
     * changes to that list change this object.
     */
    private List<Integer> disabledIds;
    private int flags;

    /**
     * Not static, so each instance has its own logger; the identity constructor assigns it again
     * after delegating.
     */
    Logger logger = Logger.getLogger(this.getClass());
    /**
     * Created only by the copy constructor and the identity constructor; the ConfigManager
     * constructors leave it null.
     */
    private List<Shelf> entries;

    private Unit data;

    public ConfigBase(final ConfigManager source) {
        // Uses -1 for every numeric field and the default tag string strings[5] as the name, the
        // same value tagName falls back to.
        this(source, -1, -1, -1,
                strings[5],
                -1, -1, -1);
    }

    public ConfigBase(final ConfigManager source, final int aIndex,
            final int aCellId, final int aSectorId, final String aName,
            final int aGain, final int aPort, final int aFlags
            ) {

        // Index and the constant 14 go to AbstractConfiguration; the feature and disabled lists
        // start empty with initial capacities 20 and 10.
        super(source, aIndex, 14);
        cellId = aCellId;
        sectorId = aSectorId;
        name = aName;
        gain = aGain ;
        port = aPort ;
        flags = aFlags ;

        featureIds=new ArrayList<Integer>(20);
        disabledIds = new ArrayList<Integer>(10);
    }

    private ConfigBase(final Cabinet from) {
        // Arguments keep the main constructor's order, so from.getSlotCount() is stored as gain,
        // matching getSlotCount, which returns gain. The source manager is null here and the copy
        // is marked modifiable.
        this(null, from.getIndex(), from.getCellId(), from.getSectorId(),
                from.getName(),
                from.getSlotCount(), from.getPort(), from.getFlags());
        setModifiable(true);
        entries = new ArrayList<Shelf>();
    }

    public ConfigBase(final String aIdentity, final int aIndex) {
        // The second argument becomes the sector id, not the index; the index stays -1 from the
        // one-argument constructor.
        this((ConfigManager)null);
        logger=Logger.getLogger(this.getClass());
        setName(aIdentity);
        setSectorId(aIndex);
        entries = new ArrayList<Shelf>();
        setModifiable(true);
    }

    protected static final String TAG_ROOT;
    protected static final String TAG_CELL_ID;
    protected static final String TAG_SECTOR_ID;
    protected static final String TAG_NAME;
    protected static final String TAG_PORT;
    protected static final String TAG_HEIGHT;
    protected static final String TAG_TILT;
    protected static final String TAG_GAIN;
    protected static final String TAG_TILT_VALUE;
    protected static final String TAG_FLAGS;
    protected static final String TAG_FEATURES;
    protected static final String TAG_DISABLED;
    protected static final String TAG_GAIN_VALUE;
    protected static final String TAG_NONE;
    protected static final String TAG_OPTION;
    protected static final String TAG_HEIGHT_VALUE;
    protected static final String TAG_OPTIONS;
    protected static final String TAG_OPTION_A;
    protected static final String TAG_OPTION_B;

    private static final String[] strings;
    static {
        TAG_SECTOR_ID = decode("");
        TAG_FLAGS = decode("");
        TAG_OPTIONS = decode("");
        TAG_FEATURES = decode("");
        TAG_GAIN_VALUE = decode("");
        TAG_OPTION_B = decode("");
        TAG_HEIGHT = decode("");
        TAG_TILT_VALUE = decode("");
        TAG_CELL_ID = decode("");
        TAG_ROOT = decode("");
        TAG_TILT = decode("");
        TAG_OPTION_A = decode("");
        TAG_NONE = decode("");
        TAG_NAME = decode("");
        TAG_PORT = decode("");
        TAG_HEIGHT_VALUE = decode("");
        TAG_GAIN = decode("");
        TAG_DISABLED = decode("");
        TAG_OPTION = decode("");

        // Table of messages and tag names used by index: 0 and 1 for disable and enable, 2 for the
        // mutator guards, 3, 6 and 8 for null arguments, 4 for the index element, 5 as the default
        // tag and name, 7 for getParentCabinet, 9 for copyFrom.
        final String[] ext_head = new String[10];
        ext_head[0] = decode("");
        ext_head[1] = decode("");
        ext_head[2] = decode("");
        ext_head[3] = decode("");
        ext_head[4] = decode("");
        ext_head[5] = decode("");
        ext_head[6] = decode("");
        ext_head[7] = decode("");
        ext_head[8] = decode("");
        ext_head[9] = decode("");
        strings = ext_head;
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(final String text) {
        // The position modulo 5 picks the mask, so index 7 uses mask 51; the result is interned so
        // equal constants share one instance.
        final char[] chars = text.toCharArray();
        int index = 0;
        do {
            final int mask;
            switch (index % 5) {
                case 0: mask = 9; break;
                case 1: mask = 11; break;
                case 2: mask = 51; break;
                case 3: mask = 12; break;
                default: mask = 70; break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    protected final Node createNode(Document aDoc) {
        // Index, cell id, sector id and name are written as values, while port, gain and flags
        // pass through tagName first, so a port of 57 is written as TAG_OPTION and an unmapped
        // port such as 3 as strings[5].
        final Element elem = aDoc.createElement(TAG_ROOT);

        elem.appendChild(createValueElement(aDoc, strings[4], getIndex()));
        elem.appendChild(createValueElement(aDoc, TAG_CELL_ID, getCellId()));
        elem.appendChild(createValueElement(aDoc, TAG_SECTOR_ID, getSectorId()));
        elem.appendChild(createValueElement(aDoc, TAG_NAME, getName()));
        elem.appendChild(createValueElement(aDoc, TAG_PORT, tagName(port)));
        elem.appendChild(createValueElement(aDoc, TAG_GAIN_VALUE, tagName(gain)));
        elem.appendChild(createValueElement(aDoc, TAG_FLAGS, tagName(flags)));

        // The options element is always appended, even when it has no children; it gets
        // TAG_OPTION_A for feature 45 and TAG_OPTION_B for feature 44, in that order.
        Node elem2 = aDoc.createElement(TAG_OPTIONS);
          if((hasFeature(45)))
             elem2.appendChild(aDoc.createElement(TAG_OPTION_A));
          if((hasFeature(44)))
             elem2.appendChild(aDoc.createElement(TAG_OPTION_B));
          elem.appendChild(elem2);

        return elem;
    }

    protected static final String tagName(final int aValue) {
        try {
        // Maps a numeric code to one of the tag constants; any code not listed gets strings[5].
        switch(aValue) {
            case 27: return TAG_FEATURES;
            case 57: return TAG_OPTION;
            case 55: return TAG_NONE;
            case 53: return TAG_TILT;
            case 45:  return TAG_OPTION_A;
            case 44:  return TAG_OPTION_B;
            case 58: return TAG_TILT_VALUE;
            case 62: return TAG_HEIGHT_VALUE;
            case 28: return TAG_DISABLED;
            case 52 : return TAG_HEIGHT;
            case 54: return TAG_GAIN;
            default: return strings[5];
        }
        } catch (UnsupportedOperationException poe) {
            throw poe;
        }
    }

    protected final void setGain(final int aGain) { gain=aGain; }
    protected final void setPort(int port) { this.port=port; }
    protected final void addFeature(final int aIndex) { featureIds.add(aIndex); }
    protected final void setSectorId(int sectorId) { this.sectorId=sectorId; }
    protected final void setCellId(final int cellId) { this.cellId=cellId; }
    protected final void setFlags(final int flags) { this.flags=flags; }

    protected final void addDisabled(final int aIndex) {
        // Boxes once so that contains and add use the same Integer and compare by value; an index
        // already present is not added a second time.
        final Integer i=(aIndex);
        try {
        if(!disabledIds.contains(i))
            disabledIds.add(i);
        } catch (UnsupportedOperationException poe) {
            throw poe;
        }
    }

    /**
     * Integer.valueOf makes this List.remove(Object), removing by value; a plain int would call
     * remove(int) and drop the element at that position instead.
     */
    protected final void removeDisabled(final int aIndex) { disabledIds.remove(Integer.valueOf(aIndex)); }

    protected final void copyFrom(final Node2 aSrc) {
        try {
        try {

            // A null source fails the instanceof test and is logged together with strings[9], as
            // is a source of any other type.
            if(aSrc instanceof ConfigBase && aSrc != null) {
                final ConfigBase dsp=(ConfigBase) aSrc;
                setGain(dsp.getSlotCount());
                setPort(dsp.getPort());
                setSectorId(dsp.getSectorId());
                setCellId(dsp.getCellId());
                // Shares the list rather than copying it, so later addFeature calls on either
                // object show up in both.
                featureIds=dsp.featureIds;
                flags=dsp.getFlags();
                setName(dsp.getProperties());
            }
            else
                logger.error(strings[9]+aSrc);
        } catch (final Exception ex) {
            // Exceptions thrown while copying are logged, not passed on, so a copy that fails
            // partway leaves the fields already set.
            logger.error(ex);
        }
        } catch (UnsupportedOperationException poe) {
            throw poe;
        }
    }

    @Override
    public final void setName(final String aName) { name=aName; }

    @Override
    public final int getCellId() {
        return cellId;
    }

    @Override
    public final List<Integer> getSlotIndexes() {
        return disabledIds;
    }

    @Override
    public final int getSectorId() {
        return sectorId;
    }

    @Override
    public final String getName() {
        return name;
    }

    /* throws UnsupportedOperationException */
    @Override
    public void enable(final OperationListener listener) {

        try {
            // Throws when isEnabled() is true, before any BTS traffic is started.
            if (isEnabled()) throw new UnsupportedOperationException(strings[1]);
        } catch (UnsupportedOperationException poe) {
            throw poe;
        }

        new AsyncTask() {

            private final String errorMessage = decodeMessage("");

            // XOR-decodes the obfuscated error message
            private String decodeMessage(final String text) {
                final char[] chars = text.toCharArray();
                int index = 0;
                do {
                    final int mask;
                    switch (index % 5) {
                        case 0: mask = 68; break;
                        case 1: mask = 16; break;
                        case 2: mask = 107; break;
                        case 3: mask = 73; break;
                        default: mask = 4; break;
                    }
                    chars[index] = (char) (chars[index] ^ mask);
                    index++;
                } while (index < chars.length);
                return new String(chars).intern();
            }

            protected Object compute() {

                // Each exchange runs in its own scenario, and every return path below deletes that
                // scenario exactly once.
                final int serviceSessionId = btsConnection
                        .createScenario();
                final CoreAssetTripletMessage request = new CoreAssetTripletMessage(
                        serviceSessionId, getIndex(), 55,
                        12);
                btsConnection.sendToBTS(request);

                BtsMessage response = btsConnection.receiveFromBTS(serviceSessionId);
                // An error reply ends with error code 117; an acknowledgement is checked next, and
                // any other reply falls through to the shared cleanup.
                if (response != null && response.isError()) {
                	btsConnection.deleteScenario(serviceSessionId);
                    listener.onError(117);
                    logger.error(errorMessage);
                    return false;
                } else if (response instanceof AckMessage) {
                    final AckMessage ackResponse = (AckMessage) response;

                    // A rejection passes the acknowledgement's reason to the listener; only an
                    // accepted acknowledgement leads to onAccepted and a second receive.
                    if (!ackResponse.isAccepted()) {
                        listener.onRejected(ackResponse
                                .getReason());
                        btsConnection.deleteScenario(serviceSessionId);
                        return false;
                    }

                    listener.onAccepted();

                    response = btsConnection
                            .receiveFromBTS(serviceSessionId);
                    if (response instanceof XmlConfigMessage) {

                        final int typeCode = ((XmlConfigMessage) response)
                                .getTypeCode();
                        btsConnection
                        .deleteScenario(serviceSessionId);
                        // Only type code 36 counts as success; any other code is passed to
                        // listener.onError as is.
                        if (typeCode == 36) {
                            return true;
                        } else {
                            listener.onError(typeCode);
                            return false;
                        }
                    }
                }
                // Fall through
                btsConnection.deleteScenario(serviceSessionId);
                // Reached when there is no reply or an unexpected one: null gives code 87, and any
                // other message type gives code 28.
                if (response == null) {
                    listener.onError(87);
                } else {
                    listener.onError(28);
                }
                return false;
            }

            @Override
            protected void done() {
                try {
                    // onSuccess is called only for a true result; false results have already been
                    // reported inside compute, and an exception while reading the result is
                    // reported as code 30.
                    if ((Boolean) getResult())
                    {
                        listener.onSuccess();
                    }
                } catch (final Exception ex) {
                    logger.error(ex);
                    listener.onError(
                            30);
                }
            }

        }.start();
    }

    /* throws UnsupportedOperationException */
    @Override
    public void disable(final OperationListener listener) {

        try {
            // Uses the same isEnabled() guard as enable, with message strings[0].
            if (isEnabled()) throw new UnsupportedOperationException(strings[0]);
        } catch (UnsupportedOperationException poe) {
            throw poe;
        }

        new AsyncTask() {

            private final String errorMessage = decodeMessage("");

            // XOR-decodes the obfuscated error message
            private String decodeMessage(final String text) {
                final char[] chars = text.toCharArray();
                int index = 0;
                do {
                    final int mask;
                    switch (index % 5) {
                        case 0: mask = 82; break;
                        case 1: mask = 106; break;
                        case 2: mask = 53; break;
                        case 3: mask = 120; break;
                        default: mask = 109; break;
                    }
                    chars[index] = (char) (chars[index] ^ mask);
                    index++;
                } while (index < chars.length);
                return new String(chars).intern();
            }

            protected Object compute() {

                // Same exchange as enable, but the scenario is created with true and the request's
                // last value is 13 instead of 12.
                final int serviceSessionId = btsConnection
                        .createScenario(true);
                final CoreAssetTripletMessage request = new CoreAssetTripletMessage(
                        serviceSessionId, getIndex(), 55,
                        13);
                btsConnection.sendToBTS(request);

                BtsMessage response = btsConnection.receiveFromBTS(serviceSessionId);

                // Outcomes match enable: 117 for an error reply, onRejected for a refused
                // acknowledgement, 36 for success, 87 for no reply and 28 for an unexpected reply.
                if (response != null && response.isError()) {
                	btsConnection.deleteScenario(serviceSessionId);
                    listener.onError(117);
                    logger.error(errorMessage);
                    return false;
                } else if (response instanceof AckMessage) {
                    final AckMessage ackResponse = (AckMessage) response;

                    if (!ackResponse.isAccepted()) {
                        listener.onRejected(ackResponse
                                .getReason());
                        btsConnection.deleteScenario(serviceSessionId);
                        return false;
                    }

                    listener.onAccepted();

                    response = btsConnection
                            .receiveFromBTS(serviceSessionId);
                    if (response instanceof XmlConfigMessage) {

                        final int typeCode = ((XmlConfigMessage) response)
                                .getTypeCode();
                        btsConnection
                        .deleteScenario(serviceSessionId);
                        if (typeCode == 36) {
                            return true;
                        } else {
                            listener.onError(typeCode);
                            return false;
                        }
                    }
                }
                // Fall through
                btsConnection.deleteScenario(serviceSessionId);
                if (response == null) {
                    listener.onError(87);
                } else {
                    listener.onError(28);
                }
                return false;
            }

            @Override
            protected void done() {
                try {
                    // As in enable, a false result gives no further callback because compute has
                    // already reported it.
                    if ((Boolean) getResult())
                    {
                        listener.onSuccess();
                    }
                } catch (final Exception ex) {
                    logger.error(ex);
                    listener.onError(
                            30);
                }
            }

        }.start();
    }

    @Override
    public final boolean hasFeature(final int aIndex) {
        // The int is boxed, so the check compares by value against the stored Integer codes.
        return (featureIds.contains(aIndex));
    }

    @Override
    public final int getPort() { return port; }
    @Override
    public final int getSlotCount() { return gain; }

    @Override
    public final int getFlags() {
        return flags;
    }

    @Override
    public Cabinet getParentCabinet() {

        try {
            // Copies are made only while isEnabled() is false; each call returns a new ConfigBase,
            // never a cached one.
            if (isEnabled()) {
                throw new UnsupportedOperationException(strings[7]);
            }
        } catch (UnsupportedOperationException poe) {
            throw poe;
        }

        final ConfigBase manager = new ConfigBase(this);

        return manager;
    }

    @Override
    public void setEntries(final List<Shelf> set) {

        try {
        // Replaces the list reference instead of copying into it; a null list is logged and the
        // current entries are kept.
        if (!isEnabled()) {
            throw new UnsupportedOperationException(strings[2]);
        }

        if (set != null) {
            entries = set;
        } else {
            logger.error(strings[6]);
        }
        } catch (UnsupportedOperationException poe) {
            throw poe;
        }
    }

    /* throws UnsupportedOperationException */
    @Override
    public void addEntry(final Shelf entry) {

        try {

        if (!isEnabled()) {
            throw new UnsupportedOperationException(strings[2]);
        }

        // A null entry is logged and not added, so addEntry never puts null into the list.
        if (entry != null) {
            entries.add(entry);
        } else {
            logger.error(strings[8]);
        }
        } catch (UnsupportedOperationException poe) {
            throw poe;
        }
    }

    /* throws UnsupportedOperationException */
    @Override
    public void removeEntry(final Shelf entry) {
        try {
        if (!isEnabled()) {
            throw new UnsupportedOperationException(strings[2]);
        }		entries.remove(entry);
        } catch (UnsupportedOperationException poe) {
            throw poe;
        }
    }

    /* throws UnsupportedOperationException */
    @Override
    public void removeEntryAt(int position) {
        try {
        if (!isEnabled()) {
            throw new UnsupportedOperationException(strings[2]);
        }
        // The position is taken as a shelf index on the site, not a list position; if that shelf
        // is not assigned to this cabinet, findEntry returns null and nothing added through
        // addEntry is removed.
        removeEntry(findEntry(position));
        } catch (UnsupportedOperationException poe) {
            throw poe;
        }
    }

    @Override
    public Shelf findEntry(final int index) {

        // 1. probe the entry by the index 2. check that the shelf
        // (with index) is assigned to this cabinet
        final Shelf shelf = source.getSite().getShelf(index); // 1.
        try {
        // Compares by identity, so a shelf is returned only if its cabinet at this index is this
        // exact object and not an equal copy.
        if (shelf.getCabinet(getIndex()) == this) {
            return shelf;
        }
        } catch (UnsupportedOperationException poe) {
            throw poe;
        }
        return null;
    }

    @Override
    public List<Shelf> getShelves() {

        final List<Shelf> list = new ArrayList<Shelf>();
        // Scans every shelf on the site with the same identity test as findEntry and returns a new
        // list each call.
        for (final Shelf shelf : source.getSite().getShelves()) {
            if(shelf.getCabinet(this.getIndex()) == this) { list.add(shelf); }
        }
        return list;
    }

    @Override
    public void setData(final Unit pos) {
        try {
        if (!isEnabled())
            { throw new UnsupportedOperationException(strings[2]); }
        // A null unit is logged and the current placement is kept.
        if (pos != null)
            { data = pos; }
        else
            { logger.error(strings[3]); }
        } catch (UnsupportedOperationException poe) {
            throw poe;
        }
    }

    @Override
    public Unit getPlacement() {
        try {
        // While isEnabled() is false, placement is read from the site's unit keyed by the cell id;
        // otherwise the unit stored by setData is returned.
        if (!isEnabled()) {
            return source.getSite().getUnit(getCellId());
        } else {
            return data;
        }
        } catch (UnsupportedOperationException poe) {
            throw poe;
        }
    }

    /* throws UnsupportedOperationException */
    @Override
    public void clearShelves() {
        try {
        if (!isEnabled()) { throw new UnsupportedOperationException(strings[2]); }
        // Clears both the stored placement and the entry list, under the same guard as the other
        // mutators.
        data = null;
        entries.clear();
        } catch (UnsupportedOperationException poe) {
            throw poe;
        }
    }

    @Override
    public Object getValue() {
        // Returns a new copy through getParentCabinet, so it throws under the same condition and
        // never returns this object.
        return getParentCabinet();
    }
}
