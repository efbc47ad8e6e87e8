/*
 * Reads a node's hardware inventory over the Q1 link and returns it as a ReadHwResponse holding
 * the unit list, a hardware checksum and the link operation mode. sendCommand optionally reads
 * near-end units, then always reads far-end units for two hops, then the checksum and finally the
 * mode, in that order. Both unit reads depend on the SDN-to-FE lookup table kept in the inherited
 * myComm: readNearEnd clears and refills it, readFarEnd appends its own units, and readSingleItem,
 * readHwItem and readSwItem return null for any SDN not yet registered there. PException is thrown
 * explicitly for a failed type read, an unsupported type and a failed equipment-structure read;
 * per-unit failures are logged or tolerated instead.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1BeanMapper;
import com.nokia.em.elm.comm.q1.Q1BeanMapperImpl;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.hw.GenericUnit;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

class RefreshHardwareCmd extends Q1CommandEx {

    /**
     * Exact, case-sensitive type strings accepted by checkNeType; any other near-end type aborts
     * the whole command.
     */
    private static final String[] SUPPORTED_NE_TYPES = { "2GBTSFIU", "3GBTSFIU" };
    /**
     * When true, readNearEnd is skipped entirely, so the near-end type is neither read nor checked
     * and the SDN lookup table is not cleared before far-end units are added to it.
     */
    private final boolean farEndsOnly;

    /**
     * The default reads both the near end and the far end.
     */
    public RefreshHardwareCmd() {
        this(false);
    }

    public RefreshHardwareCmd(boolean farEndsOnly) {
        this.farEndsOnly = farEndsOnly;
    }

    /**
     * Near-end units come first, so they are registered in the lookup table before the far-end
     * reads run. The checksum falls back to Integer.MIN_VALUE and the mode to null when their
     * reads fail, so the caller still receives a response with those parts unknown.
     */
    @Override
    protected final Object sendCommand(Q1Wrapper comm) throws PException {

        List<GenericUnit> unitsToRet = new ArrayList<GenericUnit>();
        if(!farEndsOnly){
            List<GenericUnit> nearEnd = readNearEnd(comm);
            unitsToRet.addAll(nearEnd);
        }
        List<GenericUnit> farEnd = readFarEnd(comm);
        unitsToRet.addAll(farEnd);
        int checksum = readHwChecksum(comm);
        RadioLink.LinkMode mode = readOperationMode(comm);
        return new ReadHwResponse(mode, checksum, unitsToRet);
    }

    /**
     * Reads and verifies the near-end type and fetches the equipment structure. It then builds a
     * list with the node itself as unit 0 followed by one unit per slot, registers them all in the
     * SDN lookup, and reads serial, HW and SW codes in three passes. A null read marks the unit
     * not present, which makes every later pass skip it; for example, a unit that fails the serial
     * read gets no HW or SW read attempts.
     */
    private List<GenericUnit> readNearEnd(Q1Wrapper comm) throws PException {

        List<GenericUnit> unitsToRet = new ArrayList<GenericUnit>();

        // read ne type
        final String neType = readNeType(comm);
        checkNeType(neType);

        // read all equipment cards from NE
        Q1Command command = Q1CommandFactory.getInstance().getReadEQStructCommand();
        Q1CommandResponse response = comm.send(command);
        // Either signal counts as failure, and the wrapper's error is passed on as the cause.
        if (comm.getError() != null || response == null) {
            throw new PException("Reading equipment failed!", 2, comm.getError());
        }

        // parse the response data
        Q1BeanMapper mapper = new Q1BeanMapperImpl();
        mapper.setSourceBytes(response.getResponse());
        // The raw-List cast lets the mapper's beans be used as Q1EqStruct elements; a bean of
        // another type would only fail with ClassCastException when the loop below reads it.
        List<Q1EqStruct> positions = (List<Q1EqStruct>) (List) mapper.getBeans(Q1EqStruct.class.getName());

        // add myself...
        GenericUnit me = new GenericUnit();
        // The node itself takes unit number 0 and slot {0} and is set present, so its own serial,
        // HW and SW reads are attempted.
        me.setUnitNumber(0);
        me.setUnitType(neType);
        String mySdn = Q1Utils.getSDNforSlot(neType, new int[] { 0 });
        me.setSdn(mySdn);
        me.setInstalled(true);
        me.setPresent(true);
        unitsToRet.add(me);

        // ... then add my units
        for (Q1EqStruct eqStruct : positions) {
            GenericUnit unit = eqStruct.getUnit();
            // The child type is normalised against the parent NE type; for example, "FIU 19" under
            // "2GBTSFIU" becomes "BTSFIU".
            String mappedUnitType = mapUnitTypes(neType, unit.getUnitType());
            unit.setUnitType(mappedUnitType);
            String sdn = Q1Utils.getSDNforSlot(neType, eqStruct.getPosition());
            unit.setSdn(sdn);
            unitsToRet.add(unit);
        }

        // trigger sdn-fe lookup table
        myComm.clearSDNLookup();
        for (GenericUnit unit : unitsToRet) {
            myComm.addFeAndSDN(unit.getUnitNumber(), unit.getSdn());
        }

        // (Read) 4 SERIAL-NUMBER
        for (GenericUnit unit : unitsToRet) {
            if (unit.isPresent()) {
                String serial = readSingleItem(comm, unit.getSdn(), "m:4,20,3");
                if (serial != null) {
                    unit.setSerialNum(serial);
                } else {
                    // mark unit as not present and do not read other data
                    unit.setPresent(false);
                    Logger.getLogger(getClass()).warn("Error while reading serial number. Operation failed for unit " + unit.getSdn());
                }
            }
        }

        // (Read) 4 HW -PRODUCT CODE
        for (GenericUnit unit : unitsToRet) {
            if (unit.isPresent()) {
                String hw = readHwItem(comm, unit.getSdn());
                if (hw != null) {
                    unit.setHwVersion(hw);
                } else {
                    // mark unit as not present and do not read other data
                    unit.setPresent(false);
                    Logger.getLogger(getClass()).warn("Error while reading hw product code. Operation failed for unit " + unit.getSdn());
                }
            }
        }

        // (Read) 4 SW PRODUCT CODE
        for (GenericUnit unit : unitsToRet) {
            if (unit.isPresent()) {
                String sw = readSwItem(comm, unit.getSdn());
                if (sw != null) {
                    unit.setSwVersion(sw);
                } else {
                    // mark unit as not present and do not read other data
                    unit.setPresent(false);
                    Logger.getLogger(getClass()).warn("Error while reading sw product code. Operation failed for unit " + unit.getSdn());
                }
            }
        }

        return unitsToRet;
    }

    /**
     * Sends the type read with a fixed target string rather than one from getFeTargetString, since
     * the SDN lookup table has not been built yet when this runs. On a first failure it reconnects
     * once and resends the same command; a second failure throws PException carrying the wrapper
     * error.
     */
    private String readNeType(Q1Wrapper comm) throws PException {
        // read ne type (m:4,1)
        Q1Command cmd = new Q1Command("WP=FE,ID=0,TIME=30000,RETRY=0", Q1Utils.getQ1Bytes("m:4,1"));

        Q1CommandResponse resp = comm.send(cmd);
        String neType = null;
        if (comm.getError() != null || resp == null) {
            // reconnect and retry once
            myComm.reconnect(null, 1, 3000);
            Q1CommandResponse retryResponse = comm.send(cmd);
            if (comm.getError() != null || retryResponse == null) {
                throw new PException("Connection failed", 2, comm.getError());
            }
            neType = Q1Utils.getMapper(retryResponse).getResponseAsString();
        } else {
            neType = Q1Utils.getMapper(resp).getResponseAsString();
        }
        return neType;
    }

    /**
     * Uses a linear exact-match search. A null or unlisted type throws PException with the type as
     * its single message parameter.
     */
    private void checkNeType(String neType) throws PException {
        boolean oks = false;
        for (int i = 0; i < SUPPORTED_NE_TYPES.length; i++) {
            if (SUPPORTED_NE_TYPES[i].equals(neType)) {
                oks = true;
                break;
            }
        }
        if (oks == false) {
            List<String> opName = new ArrayList<String>();
            opName.add(neType);
            throw new PException("MWRCommGen.NotSupportedNode", 2, null, opName);
        }
    }

    /**
     * Builds the HW product code by joining two items with a space; for example, "A" and "B" give
     * "A B". It returns null for an unregistered SDN, or when either read leaves an error on the
     * wrapper, after handleError has been called.
     */
    private String readHwItem(Q1Wrapper comm, String sdn) {
        String ret = "";
        String value2 = "";

        if (myComm.getFeBySDN(sdn) == -1) {
            return null;
        }

        // (Read) 4 HW -PRODUCT CODE
        String value1 = readSingleItem(comm, sdn, "m:4,20,1");
        if (comm.getError() != null) {
            Q1Utils.handleError(comm, true, true);
            return null;
        } else {
            value2 = readSingleItem(comm, sdn, "m:4,20,2");
            if (comm.getError() != null) {
                Q1Utils.handleError(comm, true, true);
                return null;
            } else {
                ret = value1 + " " + value2;
            }
        }
        return ret;
    }

    /**
     * Uses the same two-part join as readHwItem, but a failure on the first part returns an empty
     * string, so readNearEnd keeps the unit present. Only a failure on the second part returns
     * null and gets the unit marked not present.
     */
    private String readSwItem(Q1Wrapper comm, String sdn) {

        String ret = "";
        String value2 = "";

        if (myComm.getFeBySDN(sdn) == -1) {
            return null;
        }

        // (Read) 4 SW PRODUCT CODE
        String value1 = readSingleItem(comm, sdn, "m:4,20,4");
        if (comm.getError() != null) {
            Q1Utils.handleError(comm, true, true);
            // report empty string instead of null
            return "";
        }
        value2 = readSingleItem(comm, sdn, "m:4,20,5");
        if (comm.getError() != null) {
            Q1Utils.handleError(comm, true, true);
            return null;
        } else {
            ret = value1 + " " + value2;
        }

        return ret;
    }

    /**
     * Resolves the FE number from the lookup table and returns null if it is absent. A far-end SDN
     * gets a command routed through the hop number taken from the SDN; any other SDN is addressed
     * directly through its FE target string. Returns the response text, or null on an error or a
     * missing response, leaving the error on the wrapper for callers to check.
     */
    private String readSingleItem(Q1Wrapper comm, String sdn, String command) {

        String ret = null;
        int fe = myComm.getFeBySDN(sdn);
        Q1CommandResponse resp = null;
        if (fe == -1) {
            return null;
        }
        Q1Command cmd = null;
        if (CommonSdns.isFarEndSdn(sdn)) {
            cmd = Q1CommandFactory.getFarEndCommand(CommonSdns.getHopNumber(sdn), fe, command);
        } else {
            String wp = Q1CommandFactory.getFeTargetString(fe);
            cmd = new Q1Command(wp, Q1Utils.getQ1Bytes(command));
        }

        resp = comm.send(cmd);
        if (comm.getError() == null && resp != null) {
            ret = Q1Utils.getMapper(resp).getResponseAsString();
        }
        return ret;
    }

    @Override
    protected Object sendCancelCommand() {
        return null;
    }

    /**
     * For hops 1 and 2, checks that the hop answers, reads its flexbus number and far-end type,
     * and skips the hop if either is missing. It then reads the far-end equipment structure and
     * names each unit "FAR-<hop>/<slot>"; for example, hop 2 with slot name X gives "FAR-2/X".
     * Slots without an SDN name are skipped. A failing hop only skips that hop, and this method
     * throws no PException itself.
     */
    private List<GenericUnit> readFarEnd(Q1Wrapper comm) {
        List<GenericUnit> units = new ArrayList<GenericUnit>();
        // The same target string is used for every hop-level query below.
        String targetString = Q1CommandFactory.getFeTargetString(126);

        for (int hopNumber = 1; hopNumber <= 2; hopNumber++) {
            // read hop valid (k:20,0)
            Q1Command cmd = new Q1Command(targetString, Q1Utils.getQ1Bytes("k:20,0," + hopNumber));
            Q1CommandResponse resp = comm.send(cmd);
            if (resp == null || comm.getError() != null) {
                // Clearing the error keeps a failed hop from carrying its error into the next
                // hop's comm.getError() checks.
                Q1Utils.clearErrorField(comm);
                continue;
            }

            // read farEnd Flexbus number (k:20,4)
            Integer flexBusNumber = getFarEndFlexbusNumber(comm, targetString, hopNumber);

            // read fe type (k:20,1)
            String unitType = getFarEndNeType(comm, targetString, hopNumber);

            if (StringUtils.isBlank(unitType) || flexBusNumber == null) {
                continue;
            }

            // read units (k:6,2,1,1): read HW unit info
            Q1Command cmd4 = Q1CommandFactory.getFarEndCommand(hopNumber, 0, "k:6,2,1,1");
            Q1CommandResponse resp4 = comm.send(cmd4);
            if (resp4 == null || comm.getError() != null) {
                // farEnd struct not available => do nothing
                continue;
            }
            Q1BeanMapper farEndMapper = Q1Utils.getMapper(resp4);
            List<Q1EqStruct> farEndUnits = (List<Q1EqStruct>) (List) farEndMapper.getBeans(Q1EqStruct.class.getName());
            for (Q1EqStruct farEndUnit : farEndUnits) {
                String slotName = Q1Utils.getSDNforSlot(unitType, farEndUnit.getPosition());
                if (StringUtils.isBlank(slotName)) {
                    continue;
                }
                GenericUnit unit = farEndUnit.getUnit();
                String mappedUnitType = mapUnitTypes(unitType, unit.getUnitType());
                unit.setUnitType(mappedUnitType);
                unit.setSdn("FAR-" + hopNumber + "/" + slotName);
                unit.setFarEndUnit(true);
                if (flexBusNumber != null) {
                    unit.setFarEndFlexbus(flexBusNumber);
                }
                unit.setHopNumber(hopNumber);
                units.add(unit);
            }
        }

        // if farend units found, read also 4 sn, 4 hw product code and 4 sw
        // product code:
        if (!units.isEmpty()) {
            // Each unit is registered in the lookup table just before its own reads, because the
            // item readers return null for unknown SDNs. Unlike the near-end pass, null results
            // are stored as they are and the present flag is left unchanged.
            for (GenericUnit unit : units) {
                myComm.addFeAndSDN(unit.getUnitNumber(), unit.getSdn());

                // 4 SERIAL-NUMBER (m:4,20,3)
                String serialNumber = readSingleItem(comm, unit.getSdn(), "m:4,20,3");
                unit.setSerialNum(serialNumber);

                // 4 HW -PRODUCT CODE (m:4,20,1)
                String hwproductcode = readHwItem(comm, unit.getSdn());
                unit.setHwVersion(hwproductcode);

                // 4 SW PRODUCT CODE (m:4,20,4)
                String swProductCode = readSwItem(comm, unit.getSdn());
                unit.setSwVersion(swProductCode);
            }
        }

        return units;
    }

    /**
     * Reads the far-end node type through the given hop, returning null on an error or a missing
     * response.
     */
    private String getFarEndNeType(Q1Wrapper comm, String targetString, int hopNumber) {
        String farEndType = null;

        Q1Command cmd = new Q1Command(targetString, Q1Utils.getQ1Bytes("k:20,1," + hopNumber + ",0,m:4,1"));
        Q1CommandResponse resp = comm.send(cmd);
        if (comm.getError() == null && resp != null) {
            farEndType = Q1Utils.getMapper(resp).getResponseAsString();
        }
        return farEndType;
    }

    /**
     * Byte 1 of the K response is a zero-based number converted to one-based, read as unsigned: 0
     * gives 1 and 0xFF gives 256. Returns null when getMapper yields no mapper.
     */
    private Integer getFarEndFlexbusNumber(Q1Wrapper comm, String targetString, int hopNumber) {
        Q1Command cmd = new Q1Command(targetString, Q1Utils.getQ1Bytes("k:20,4," + hopNumber));
        Q1CommandResponse response = comm.send(cmd);
        Q1BeanMapper mapper = Q1Utils.getMapper(response);
        Integer flexbusNumber = null;
        if (mapper != null) {
            byte[] bytes = mapper.getResponseAsK();
            flexbusNumber = Q1Utils.unsignedByteToInt(bytes[1]) + 1; // [0-n] to
                                                                     // [1-n+1]
                                                                     // converting
        }
        return flexbusNumber;
    }

    /**
     * Combines all bytes of the K response into one int; Integer.MIN_VALUE marks a failed read.
     */
    private int readHwChecksum(Q1Wrapper comm) {

        int ret = Integer.MIN_VALUE;
        String targetString = Q1CommandFactory.getFeTargetString(0);

        Q1Command cmd = new Q1Command(targetString, Q1Utils.getQ1Bytes("k:6,2,1,11"));
        Q1CommandResponse resp = comm.send(cmd);
        if (resp != null && comm.getError() == null) {
            byte[] bytes = Q1Utils.getMapper(resp).getResponseAsK();
            ret = Q1Utils.getIntFromByteArray(bytes, 0, bytes.length);
        }
        return ret;
    }

    /**
     * A first-channel value of 1 gives Single directly. Otherwise a second value is read and
     * mapped through mapQ1ProtToModel, where 1 gives Single, 2 gives HSB and 3 gives Diversity.
     * Any other mapped value, or a failed read, returns null.
     */
    private RadioLink.LinkMode readOperationMode(Q1Wrapper comm) {

        String targetString = Q1CommandFactory.getFeTargetString(0);
        RadioLink.LinkMode mode = null;

        // inquire only for first channel (72,200) - operation mode of NE
        Q1Command command72 = new Q1Command(targetString, Q1Utils.getQ1Bytes("k:6,5,72,200,2,99"));
        Q1CommandResponse response72 = comm.send(command72);
        if (response72 != null && comm.getError() == null) {
            byte[] bytes72 = Q1Utils.getMapper(response72).getResponseAsK();
            int prot72 = Q1Utils.getIntFromByteArray(bytes72, 0, bytes72.length);
            if (prot72 == 1) {
                mode = RadioLink.LinkMode.Single;
            } else {
                // read protection mode of carrier 1:
                Q1Command command73 = new Q1Command(targetString, Q1Utils.getQ1Bytes("k:6,5,72,200,3,99"));
                Q1CommandResponse response73 = comm.send(command73);
                if (response73 != null && comm.getError() == null) {
                    byte[] bytes73 = Q1Utils.getMapper(response73).getResponseAsK();
                    int prot73 = Q1Utils.getIntFromByteArray(bytes73, 0, bytes73.length);
                    int protType = Q1Utils.mapQ1ProtToModel(prot73);
                    switch (protType) {
                    case 1:
                        mode = RadioLink.LinkMode.Single;
                        break;
                    case 2:
                        mode = RadioLink.LinkMode.HSB;
                        break;
                    case 3:
                        mode = RadioLink.LinkMode.Diversity;
                        break;
                    default:
                        break;
                    }

                }

            }
        }

        return mode;
    }

    /**
     * Renames an "FIU 19" child (case-insensitive) to its parent's family: "BTSFIU" when the
     * parent type contains "BTSFIU", "IFUE" when it contains "IFUE". For example, "fiu 19" under
     * "3GBTSFIU" gives "BTSFIU". Any other child type is returned unchanged.
     */
    protected String mapUnitTypes(String parentUnitType, String childUnitType) {

        if (parentUnitType.contains("BTSFIU") && childUnitType.equalsIgnoreCase("FIU 19")) {
            return "BTSFIU";
        }
        if (parentUnitType.contains("IFUE") && childUnitType.equalsIgnoreCase("FIU 19")) {
            return "IFUE";
        }
        return childUnitType;
    }
}
