/*
 * Wraps a cell managed object and derives its antenna usage from the tree beneath it.
 * getResourceList walks the cell's CHANNELGROUP children and their CHANNEL children, folding
 * channels into entries per antenna line. getAntennaLines turns that list into sorted
 * AntennaLineBean lookups under the root MO. setAntennas and setResourceList go the other way,
 * writing a resourceList item list of antlId and txRxUsage pairs. Other methods parse the cell id,
 * read its allowed range from metadata and convert the shutdown timeout between double and int.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.util.Range;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CellBean extends ManagedObjectBean {

    public static final String INT_SHUTDOWN_TIMEOUT = "intShutdownTimeout";

    public static final String CELL_ANTENNA_LIST = "antlIdList";

    public static final String CELL_ID = "lCelwId";

    public static final String FILTER_CENTER_TX = "filterCenterTx";

    public static final String CELL_NAME_KEY = "LCEL_Name";

    public static final String ACTIVATE_SUPER_CELL = "actSuperCell";

    public static final String ACTIVATE_COMBINED_SUPER_CELL = "actCombSuperCell";

    public static final String ACTIVATE_LIQUID_CELL = "actLiquidCell";

    public static final String CELL_TECHNOLOGY = "cellTechnology";

    /**
     * Constructor of a cell bean
     * 
     * @param myObject
     *            the RAML that the cell is based on
     * @param distName
     *            the dist name for the cell
     */
    public CellBean(RAMLManagedObject myObject, String distName) {
        super(myObject, distName);
    }

    public CellBean(CellBean sourceCell, ManagedObjectBean attachedToNode) {
        super(sourceCell, attachedToNode);
    }

    public CellBean(ManagedObjectBean sourceCell, ManagedObjectBean attachedToNode, boolean shallowCopy) {
        super(sourceCell, attachedToNode, shallowCopy);
    }

    /**
     * @return cell id (LCELW)
     */
    public int getCellId() {
        // A non-numeric id gives -1, and so does a null id, because Integer.parseInt(null) throws
        // NumberFormatException; for example "12" gives 12 and "abc" gives -1.
        int id;
        try {
            id = Integer.parseInt(getId());
        } catch (NumberFormatException e) {
            id = -1;
        }
        return id;
    }

    @Override
    public RAMLNode copyInto(RAMLNode parent) {
        // Returns null without touching the parent when instance parameters cannot change.
        if (isInstanceParamUnchangeable()) {
            return null;
        }
        // The parent must be a ManagedObjectBean; the copy is made modifiable before it is
        // attached.
        CellBean copy = new CellBean(this, (ManagedObjectBean) parent);
        copy.setModifiable(true);
        parent.addChildNode(copy);
        return copy;
    }

    @Override
    public boolean isRNWManagedObject() {
        return false;
    }

    /**
     * @return the antennalines of the cell
     */
    public List<AntennaLineBean> getAntennaLines() {
        // The resource list is rebuilt from the channels on every call, so this reflects the
        // current channel tree.
        List<ResourceListBean> resBeanList = this.getResourceList();

        List<AntennaLineBean> antennas = new ArrayList<AntennaLineBean>();
        // Antenna lines are looked up under the root MO, not under the cell.
        ManagedObjectBean parent = getRootManagedObject();
        AntennaLineBean antBean;

        if (resBeanList != null) {
            for (int i = 0; i < resBeanList.size(); i++) {
                ResourceListBean resBean = resBeanList.get(i);
                // Each resource entry gives an antenna line id, used as the instance id of an ANTL
                // child; the comparator below treats null entries as equal to anything.
                antBean = (AntennaLineBean) parent.getChildManagedObject("ANTL",
                        String.valueOf(resBean.getAntlId()));

                antennas.add(antBean);
            }
        }
        // Ensure the right order of antennas
        Collections.sort(antennas, new Comparator<Object>() {
            public static final int EQUAL_TO = 0;

            public int compare(Object o1, Object o2) {
                AntennaLineBean al1 = (AntennaLineBean) o1;
                AntennaLineBean al2 = (AntennaLineBean) o2;

                // Null beans or null or empty ids compare as equal and keep no defined place
                // relative to the others.
                if (al1 == null || al2 == null || al1.getAntId() == null || al2.getAntId() == null
                        || al1.getAntId().isEmpty() || al2.getAntId().isEmpty()) {
                    return EQUAL_TO;
                }

                // The suffix is parsed as an integer, so an id whose text after three characters
                // is not a number throws NumberFormatException during the sort.
                return new Integer(al1.getAntId().substring("ANT".length())).compareTo(new Integer(al2.getAntId()
                        .substring("ANT".length())));
            }
        });

        return antennas;
    }

    /**
     * returns the antennaline bean based on antlID
     */
    public AntennaLineBean getAntennaLine(String antId) {
        ManagedObjectBean parent = getRootManagedObject();
        AntennaLineBean antBean;

        // antId is used as the ANTL instance id as given, with no prefix handling.
        antBean = (AntennaLineBean) parent.getChildManagedObject("ANTL", antId);

        return antBean;
    }

    public void setAntennas(Map<Integer, String> antennas) {
        // Builds a fresh item list named resourceList and registers it through the inherited
        // createListBean.
        RAMLItemList list = new RAMLItemList();
        list.setName("resourceList");
        ListBean listBean = createListBean((RAMLList) list);

        // The TreeMap orders entries by antenna line id, so {3:TX, 1:RX} writes the item for 1
        // first, then 3.
        Map<Integer, String> orderedAntennas = new TreeMap<Integer, String>(antennas);
        for (Iterator<Map.Entry<Integer, String>> iterator = orderedAntennas.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<Integer, String> entry = iterator.next();
            // Each map entry becomes one list item holding antlId and txRxUsage.
            ListItemBean listItemBean = listBean.addListItemBean();
            listItemBean.setIntParameter("antlId", entry.getKey());
            listItemBean.setParameterValue("txRxUsage", entry.getValue());
        }
    }

    /**
     * Range of possible ids to present in a list
     */
    public Range getIdRange() {
        // The id range comes from the integer metadata of lCelwId. The value type must be
        // RAMLInteger with Integer bounds and step, or the casts throw ClassCastException.
        RAMLMetaParameter p = this.getMetaDataForParameter(CELL_ID);
        RAMLInteger intVal = (RAMLInteger) p.getValueType();
        Integer min = (Integer) intVal.getMinValue();
        Integer max = (Integer) intVal.getMaxValue();
        Integer step = (Integer) intVal.getStep();
        return new Range(min, max, step);
    }

    /**
     * @return the intelligent shutdown timeout
     */
    public String getIntelligentShutdownTimeout() {
        // The timeout is stored as a double and the getter may give null when it is absent, in
        // which case null is returned.
        Double timeout = getNotGuaranteedDoubleParameterValue(INT_SHUTDOWN_TIMEOUT);

        if (timeout == null) {
            return null;
        }

        // intValue truncates toward zero, so 30.7 is returned as "30".
        return String.valueOf(timeout.intValue());
    }

    /**
     * set Intelligent shutdown timeout value
     * 
     * @param timeout
     *            the timeout value to use
     */
    public void setIntelligentShutdownTimeout(int timeout) {
        // The int is widened to a double for storage.
        setDoubleParameter(INT_SHUTDOWN_TIMEOUT, timeout);
    }

    /**
     * Builds the resource list from the channels of the cell's channel groups; an antenna line used in both
     * directions is marked as TXRX.
     */
    public List<ResourceListBean> getResourceList() {
        List<ResourceListBean> resourceList = new ArrayList<ResourceListBean>();
        // Every CHANNELGROUP child of the cell is visited in the order getChilds returns.
        List<ManagedObjectBean> channelGroups = (List) getChilds(ChannelGroupBean.CHANNELGROUP_CLASS_NAME);
        for (ManagedObjectBean channelGroup : channelGroups) {
            String channelGroupid = channelGroup.getId();
            // Groups with a null or blank id are skipped because the id is later parsed into an
            // Integer for each new entry; a non-numeric id would throw NumberFormatException
            // there.
            if (TextUtils.isNullOrBlank(channelGroupid)) {
                continue;
            }

            List<ChannelBean> channels = (List) channelGroup.getChilds(ChannelBean.CHANNEL_CLASS_NAME);
            for (ChannelBean channel : channels) {
                if (TextUtils.isNullOrBlank(channel.getId())) {
                    continue;
                }
                // Direction and antenna line are read per channel; the direction text is compared
                // against earlier entries below.
                String direction = channel.getParameter(ChannelBean.DIRECTION).getValue();
                String antlDN = channel.getAntlDN();
                boolean isTxrxUpdated = false;
                // An existing entry for the same antenna line with a different direction is
                // switched to TXRX instead of adding a second entry. For example, TX then RX on
                // one line yields one TXRX entry. A second TX channel on a line already marked TX
                // matches no update and adds another entry.
                for (ResourceListBean res : resourceList) {
                    if (antlDN.equals(res.getAntlDN()) && !direction.equals(res.getTxRxUsage())) {
                        res.setTxRxUsage("TXRX");
                        isTxrxUpdated = true;
                    }
                }
                if (!isTxrxUpdated) {
                    ResourceListBean resListBean = new ResourceListBean(antlDN, direction, Integer
                            .valueOf(channelGroupid));
                    resourceList.add(resListBean);
                }
            }
        }
        return resourceList;
    }

    public void setResourceList(List<ResourceListBean> resourceList) {
        // Writes entries in the order given, with no sorting, unlike setAntennas.
        RAMLItemList list = new RAMLItemList();
        list.setName("resourceList");
        ListBean listBean = createListBean((RAMLList) list);

        for (ResourceListBean resource : resourceList) {
            ListItemBean listItemBean = listBean.addListItemBean();
            listItemBean.setIntParameter("antlId", resource.getAntlId());
            listItemBean.setParameterValue("txRxUsage", resource.getTxRxUsage());
        }
    }

}
