package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ObjectIdCollection;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.atm.AtmInterfaceImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptorImpl;
import com.nokia.em.bts.trs.model.atm.VirtualPathImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.pw.PseudowireMplsImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireNe;
import com.nokia.em.bts.trs.model.sync.RecoveredClockImpl;
import com.nokia.em.bts.trs.model.sync.SyncModelGroupImpl;
import com.nokia.em.bts.trs.model.sync.SynchronizationImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ArielFileHandler implements FileHandler {

    private ArielModelRootImpl myRoot;
    private HwModelGroupImpl myHwModelGroup;
    private SyncModelGroupImpl mySyncModelGroup;
    private AtmModelGroupImpl myAtmModelGroup;
    private DcnModelGroupImpl myDcnModelGroup;
    private SystemTimeModelGroupImpl mySystemTimeModelGroup;
    /**
     * Maps a conformance definition text from the file to its model integer. It is static, so it
     * is shared by all handlers.
     */
    private static HashMap<String, Integer> myConformanceDefinitionScfToModelMap = new HashMap<String,Integer>(7);
    private static HashMap<String, Integer> mySupportedPkTimerValues = new HashMap<String,Integer>(6);
    /**
     * Set by any reader that meets an invalid value. It records that the input content was faulty,
     * while reading still continues with other objects.
     */
    private boolean myContentIncorrectFlag = false;

    private Logger myLogger;

    private ValidationContext myContext;

    private void readPwmpPerHopBehaviour(RAMLManagedObject mo, PseudowireMplsImpl pseudowire){
        if (mo.getParameter("perHopBehaviour") != null) {
            String value = mo.getParameter("perHopBehaviour").getValue();

            if (value.equals("expeditedForwarding")) {
                pseudowire.setPerHopBehaviourImpl(PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_EF);
            }
            else if (value.equals("assuredForwardingClass1")) {
                pseudowire.setPerHopBehaviourImpl(PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF1);
            }
            else if (value.equals("assuredForwardingClass2")) {
                pseudowire.setPerHopBehaviourImpl(PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF2);
            }
            else if (value.equals("assuredForwardingClass3")) {
                pseudowire.setPerHopBehaviourImpl(PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF3);
            }
            else if (value.equals("assuredForwardingClass4")) {
                pseudowire.setPerHopBehaviourImpl(PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF4);
            }
            else if (value.equals("bestEffort")) {
                pseudowire.setPerHopBehaviourImpl(PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_BE);
            }
            else {
                myLogger.error("Unsupported perHopBehaviour value for PWMP in the file: " + value );
                this.myContentIncorrectFlag = true;
            }
        }
    }

    private void readPwmpPkTimer(RAMLManagedObject mo, PseudowireMplsImpl pseudowire) {
        if (mo.getParameter("pkTimer") != null) {
            String value = mo.getParameter("pkTimer").getValue();
            int timer;
            try {
                timer = Integer.parseInt(value);
                // The string is checked against the supported set only after it parses as an int.
                // So "0500" parses, but it fails the lookup because the key is the raw text.
                if (mySupportedPkTimerValues.get(value) == null) {
                    throw new Exception("Invalid pkTimer value in the SCF file.");
                }
                pseudowire.setPkTimerImpl(timer);
            }catch (Exception e) {
                myLogger.error("Unsupported pkTimer value for PWMP in the file (values 500,1000,2000,3000,4000,5000 ): " + value );
                this.myContentIncorrectFlag = true;
            }
        }
    }


    private void readPwmpLabelUlDl(RAMLManagedObject mo, PseudowireMplsImpl pseudowire) {
        if (mo.getParameter("labelDl") != null) {
            String value = mo.getParameter("labelDl").getValue();

            int label;
            try {
                label = Integer.parseInt(value);
                // check that in range 16..1048575
                if( label < 16 || label > 1048575) {
                    throw new Exception("Invalid labelDl value in the SCF file.");
                }
                pseudowire.setLabelDlImpl(label);
            } catch (Exception e) {
                myLogger.error("Unsupported labelDl value for PWMP in the file (range 16..1048575): " + value);
                this.myContentIncorrectFlag = true;
            }
        }

        if (mo.getParameter("labelUl") != null) {
            String value = mo.getParameter("labelUl").getValue();

            int label;
            try {
                label = Integer.parseInt(value);
                // check that in range 16..1048575
                if( label < 16 || label > 1048575) {
                    throw new Exception("Invalid labelUl value in the SCF file.");
                }
                pseudowire.setLabelUlImpl(label);
            } catch (Exception e) {
                myLogger.error("Unsupported labelUl value for PWMP in the file (range 16..1048575): " + value);
                this.myContentIncorrectFlag = true;
            }
        }

    }


    private void readPwmpCellsConcatUl(RAMLManagedObject mo, PseudowireMplsImpl pseudowire) {
        if (mo.getParameter("cellsConcatUl") != null) {
            String value = mo.getParameter("cellsConcatUl").getValue();
            int cells;
            try {
                cells = Integer.parseInt(value);
                // check that in range 1..28
                if ( ((cells < 1) || (cells > 28))) {
                    throw new Exception("invalid value for cellsConcatUl");
                }
                pseudowire.setMaxCellsPerFrameUlImpl(cells);
            } catch (Exception e) {
                myLogger.error("Unsupported cellsConcatUl value for PWMP in the file (range 1..28): " + value);
                this.myContentIncorrectFlag = true;
            }
        }
    }

    private void readPwmpBfdEnable(RAMLManagedObject mo, PseudowireMplsImpl pseudowire) {
        RAMLParameter param = mo.getParameter("bfdEnable");
        if (param != null && param.getValue() != null) {
            try {
                // readBooleanParameter throws on anything other than the accepted forms. The
                // failure is logged and flagged, and the previous setting stays.
                pseudowire.setBfdEnabledImpl( readBooleanParameter(param.getValue()));
            } catch (Exception e) {
                this.myContentIncorrectFlag = true;
                myLogger.error("bfdEnable has invalid value: " + param.getValue()
                        + " Valid values: true, false, 1, 0");
            }
        }
    }



    private void readPwmpbfdAdminUp(RAMLManagedObject mo, PseudowireMplsImpl pseudowire) {
        RAMLParameter param = mo.getParameter("bfdAdminUp");
        if (param != null && param.getValue() != null ) {
            try {
                pseudowire.setBfdAlarmsEnabledImpl(readBooleanParameter(param.getValue()));
            } catch (Exception e) {
                this.myContentIncorrectFlag = true;
                myLogger.error("bfdAdminUp has invalid value: " + param.getValue()
                        + " Valid values: true, false, 1, 0");
            }
        }
    }

    private void readSynchroSource(final RAMLManagedObject mo, final  int priority)
            throws NumberFormatException {
        // Reads the per-priority list named "synchroSource" plus the priority number. Only its
        // first item is used, and one recovered clock is created with that priority.
        final  RAMLList synchroSourceList = (RAMLList) mo.getList("synchroSource" + Integer.toString(priority));
        if (null != synchroSourceList && synchroSourceList instanceof RAMLItemList) {
            RAMLItem synchroSource = null;
            if (((RAMLItemList) synchroSourceList).getItems().size() > 0) {
                synchroSource = (RAMLItem) ((RAMLItemList) synchroSourceList).getItems().get(0);
                if (synchroSource.getParameter("unitNumber") == null
                        || synchroSource.getParameter("interfaceNumber") == null ) {
                    return;
                }
                final  String unitNumber = ((RAMLParameter) synchroSource
                        .getParameter("unitNumber")).getValue();
                final  String interfaceNumber = ((RAMLParameter) synchroSource
                        .getParameter("interfaceNumber")).getValue();
                if (null != unitNumber && null != interfaceNumber) {
                    ModelObjectImpl modelObj = null;
                    // The hardware type comes from the first unit only. This assumes the units
                    // list is non-empty; an empty list throws here.
                    final  int hwType = ((Unit) myHwModelGroup.getUnits().get(0)).getConfiguredType();
                    // A non-numeric unit or interface number throws NumberFormatException out of
                    // this method, as the throws clause declares. No flag is set for it.
                    final  int unitNo = Integer.parseInt(unitNumber);
                    final  int interfaceNo = Integer.parseInt(interfaceNumber);
                    // on these unit types, interface 33 of units 1..4 refers to timing over packet
                    if ((hwType == 16
                            || hwType == 20
                            || hwType == 18
                            || hwType == 21
                            || hwType == 19
                            || hwType == 22)
                            && interfaceNo == 33 && unitNo > 0 && unitNo < 5) {
                        modelObj = (ModelObjectImpl) myDcnModelGroup.getTimingOverPacket();
                    }
                    else {
                        modelObj = (ModelObjectImpl) myHwModelGroup.findInterface(1,
                                Integer.parseInt(unitNumber), Integer.parseInt(interfaceNumber));
                    }
                    if(null != modelObj){
                        // The clock is created with a null id and given its object id from the
                        // sync data mapper only after its priority and associated object are set.
                        final RecoveredClockImpl recoveredClock = new RecoveredClockImpl(null, mySyncModelGroup);
                        //Deactivate the copy and paste creation mechanism.
                        recoveredClock.clearCopyFlag();
                        recoveredClock.setPriorityImpl(priority);
                        recoveredClock.setAssociatedModelObjectImpl(modelObj.getPrimaryObjectId());
                        recoveredClock.setObjectId(mySyncModelGroup.getDataMapper().createObjectId(recoveredClock));
                        // This assumes the synchronization object already exists, for example from
                        // createSynchronization. A null here raises NullPointerException.
                        final SynchronizationImpl synchro = (SynchronizationImpl)mySyncModelGroup.getSynchronization();
                        synchro.addTimingSourceImpl(recoveredClock);
                        myRoot.addObject(recoveredClock);
                    }
                }
            }
        }
    }


    private void readSynchroSourceList(final  RAMLManagedObject mo) {
        final RAMLList syncSourceList = (RAMLList) mo.getList("synchroSourceList");
        if (null != syncSourceList && syncSourceList instanceof RAMLItemList) {
            final List<RAMLItem> synchroSources = (List<RAMLItem>) (List) ((RAMLItemList) syncSourceList).getItems();
            for (RAMLItem synchroSource : synchroSources) {
                //Default value of the unitNumber is 1.
                String unitNumber = "1";
                // If interfaceNumber is absent, it stays empty. Parsing it in the SyncE or PDH/SDH
                // branches then throws NumberFormatException, which is not caught here. The ToP
                // branch never parses it.
                String interfaceNumber = "";
                if (synchroSource.getParameter("interfaceNumber") != null) {
                    interfaceNumber = ((RAMLParameter) synchroSource
                            .getParameter("interfaceNumber")).getValue();
                }
                if (null != interfaceNumber) {
                    ModelObjectImpl modelObj = null;
                    // clockProtocol and priority are read without a null check. A missing
                    // parameter raises NullPointerException, and the whole list stops being read.
                    final String clkProtocol = ((RAMLParameter) synchroSource.getParameter("clockProtocol")).getValue();
                    final int hwType = ((Unit) myHwModelGroup.getUnits().get(0)).getConfiguredType();
                    final int unitNo = Integer.parseInt(unitNumber);
                    // Unlike readSynchroSource, the ToP mapping here depends only on the protocol
                    // and unit, not on interface 33.
                    if (clkProtocol.equals("clkToP")) {
                        if ((hwType == 16
                                || hwType == 20
                                || hwType == 18
                                || hwType == 21
                                || hwType == 19
                                || hwType == 22
                                ) && unitNo > 0 && unitNo < 5) {
                            modelObj = (ModelObjectImpl) myDcnModelGroup.getTimingOverPacket();
                        }
                    }
                    else if (clkProtocol.equals("clkSyncE")) {
                        if (hwType == 16
                                || hwType == 20
                                || hwType == 18
                                || hwType == 21) {
                            // For clkSyncE on hardware types 16, 18, 20 and 21, the file's
                            // interface number is shifted by 4 before lookup, so file interface 1
                            // looks up model interface 5. Types 19 and 22 shift by 16 instead. Any
                            // other type leaves modelObj null and no clock is created.
                            final int intNo = Integer.parseInt(interfaceNumber) + 4;
                            modelObj = (ModelObjectImpl) myHwModelGroup.findInterface(1,
                                    Integer.parseInt(unitNumber), intNo);
                        } else if (hwType == 19
                                       || hwType == 22) {
                            final int intNo = Integer.parseInt(interfaceNumber) + 16;
                            modelObj = (ModelObjectImpl) myHwModelGroup.findInterface(1,
                                    Integer.parseInt(unitNumber), intNo);
                        }
                    }
                    else if (clkProtocol.equals("clkPDH") || clkProtocol.equals("clkSDH")) {
                        modelObj = (ModelObjectImpl) myHwModelGroup.findInterface(1,
                                Integer.parseInt(unitNumber), Integer.parseInt(interfaceNumber));
                    }
                    if(null != modelObj){
                        final RecoveredClockImpl recoveredClock = new RecoveredClockImpl(null, mySyncModelGroup);
                        //Deactivate the copy and paste creation mechanism.
                        recoveredClock.clearCopyFlag();
                        String priority = ((RAMLParameter) synchroSource.getParameter("priority")).getValue();
                        recoveredClock.setPriorityImpl(Integer.parseInt(priority));
                        recoveredClock.setAssociatedModelObjectImpl(modelObj.getPrimaryObjectId());
                        recoveredClock.setObjectId(mySyncModelGroup.getDataMapper().createObjectId(recoveredClock));

                        // An unparsable ssmEnabled value is ignored, and the clock keeps its
                        // default. An unparsable ssmTimeout, by contrast, throws
                        // NumberFormatException out of the method.
                        if (((RAMLParameter) synchroSource.getParameter("ssmEnabled"))
                                != null) {
                            try {
                                String boolString = ((RAMLParameter) synchroSource
                                        .getParameter("ssmEnabled")).getValue();
                                boolean ssmEnabled = readBooleanParameter(boolString);
                                recoveredClock.setSsmEnabledImpl(ssmEnabled);
                            } catch (Exception e) {
                                // Use default
                            }
                        }

                        if (((RAMLParameter) synchroSource.getParameter("ssmTimeout"))
                                != null) {
                            String ssmTimeout = ((RAMLParameter) synchroSource.getParameter("ssmTimeout")).getValue();
                            recoveredClock.setSsmTimeoutImpl(Integer.parseInt(ssmTimeout));
                        }

                        final SynchronizationImpl synchro = (SynchronizationImpl)mySyncModelGroup.getSynchronization();
                        synchro.addTimingSourceImpl(recoveredClock);
                        myRoot.addObject(recoveredClock);
                    }
                }
            }
        }
    }

    /**
     * Idempotent: the existing synchronization object is reused, and a new one is created and
     * registered with both the model group and the root only when absent.
     */
    private SynchronizationImpl createSynchronization() {
        SynchronizationImpl synchro = (SynchronizationImpl)mySyncModelGroup.getSynchronization();
        if (null == synchro) {
            synchro = new SynchronizationImpl();
            synchro.clearCopyFlag();
            synchro.setObjectId(mySyncModelGroup.getDataMapper().createObjectId(synchro));
            synchro.setModelGroup(mySyncModelGroup);
            mySyncModelGroup.setSynchronization(synchro);
            myRoot.addObject(synchro);
        }
        return synchro;
    }

    /**
     * If the system time object is not yet in the root, the offline model is built once and the
     * lookup is retried. The result can still be null if the offline model does not create that
     * object.
     */
    private SystemTimeImpl createSystemTime() {
        SystemTimeImpl systemTime =
                (SystemTimeImpl)(Object)myRoot.getObject("DN:IPNO-1/INTP-1");
        if (systemTime == null) {
            mySystemTimeModelGroup.getDataMapper().createOfflineModel();
            systemTime = (SystemTimeImpl)(Object)myRoot.getObject("DN:IPNO-1/INTP-1");
        }
        return systemTime;
    }


    private void readTRDE(RAMLManagedObject mo) {
        if (mo.getMOClass().equals("TRDE") &&
                isOperationAttributeCorrect(mo)){
            String moid = convertRelativeDNtoLMOID( mo.getDistName() );

            TrafficDescriptorImpl td = new TrafficDescriptorImpl(moid, myAtmModelGroup);
            myAtmModelGroup.getDataMapper().setDefaultValues(td);
            // deactivate new MO creation event
            td.clearCopyFlag();

            // An unparsable id falls back to 0 silently. No error or flag is raised.
            int tdId = 0;
            String strId = RamlUtilities.getIdFromLocalMOID(moid);
            try {
                tdId = Integer.parseInt(strId);
            } catch(Exception e) {}
            td.setIdImpl( tdId );

            try {
                // NOTE: conformance definition is read first, before peak cell rate
                this.readTrdeConformanceDefinition(mo, td);
                this.readTrdePeakCellRate(mo, td);
                this.readTrdeUserLabel(mo, td);
                this.readTrdeUbrPlusParameters(mo, td);
            } catch(Exception e){
                return;
            }



            // check does exist more than 16 same type
            // default value (1) is taken because this method is called before actual one
            // is added and counted
            int countSameType = 1;
            // The count starts at 1 because td is not yet in the group, so it counts itself. With
            // 16 existing descriptors of the same conformance definition, the count reaches 17 and
            // td is rejected. Existing descriptors are compared only on conformance definition,
            // not on service category.
            for( TrafficDescriptor existing : (List<TrafficDescriptor>) (List) myAtmModelGroup.getTrafficDescriptors() ) {
                if ( existing.getConformanceDefinition() == td.getConformanceDefinition() ) {
                    countSameType++;

                    if ( countSameType > 16 ) {
                        myContext.addRaw("Max. 16 Traffic Descriptors are supported per service category.",
                                mo.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
                        myLogger.error( "Max 16 TRDEs are supported per service category." );
                        myContentIncorrectFlag = true;
                        return;
                    }
                }
            }


            myAtmModelGroup.addTrafficDescriptor(td);
            myRoot.addObject(td);
        }
    }


    private void readTrdeUbrPlusParameters(RAMLManagedObject mo,
            TrafficDescriptorImpl td) throws Exception {
        // minDesiredCellRate
        if ( mo.getParameter( "minDesiredCellRate") != null ) {
            int minDesiredCellRate = Integer.parseInt( mo.getParameter("minDesiredCellRate").getValue() );

            // The check accepts 0..144896 although the message says 36..144896. A non-numeric
            // value throws NumberFormatException, which readTRDE also catches, but without setting
            // the flag.
            if ( minDesiredCellRate < 0 ||
                    minDesiredCellRate > 144896) {
                myLogger.error( "TRDE minDesiredCellRate parameter not in range: " +
                        mo.getParameter("minDesiredCellRate").getValue() +
                        "; range 36..144896" );
                myContentIncorrectFlag = true;
                throw new Exception("TRDE minDesiredCellRate parameter not in range: 36..144896");
            }

            td.setDesiredCellRateImpl(minDesiredCellRate);
        }

        // ubrShare
        if ( mo.getParameter( "ubrShare" ) != null ) {
            int ubrShare = Integer.parseInt(mo.getParameter("ubrShare").getValue());

            if ( ubrShare < 1 || ubrShare > 1000 ) {
                myLogger.error( "TRDE ubrShare parameter not in range: " +
                        mo.getParameter("ubrShare").getValue() +
                        "; range 1..1000" );
                myContentIncorrectFlag = true;
                throw new Exception("TRDE ubrShare parameter not in range: 1..1000");
            }

            td.setUbrShareImpl(ubrShare);
        }
    }


    private void readTrdeUserLabel(RAMLManagedObject mo,
            TrafficDescriptorImpl td) throws Exception {
        RAMLParameter userLabelParam = mo.getParameter( "userLabel");
        if ( userLabelParam != null ) {
            String userLabel = userLabelParam.getValue();

            // Labels over 20 characters are dropped without an error. So the length limit passed
            // to validateIdParameter only ever sees labels within it.
            if ( userLabel.length() > 20 ) {
                // labels longer than 20 characters are ignored
                return;
            }

            if ( validateIdParameter( "userLabel of TRDE", userLabel, 20 ) ) {
                td.setUserLabelImpl(userLabel);
            } else {
                // A label with bad characters is reported but does not set the content-incorrect
                // flag, and the TRDE is still added.
                myContext.add("userLabel",
                        "Incorrect characters used in the User label parameter.",
                        mo.getDistName(),
                        ValidationContext.ErrorType.INCORRECT_PARAMETER);
            }

        }
    }


    private void readTrdePeakCellRate(RAMLManagedObject mo,
            TrafficDescriptorImpl td) throws Exception{
        // peakCellRate
        RAMLParameter peakCellRateParam = mo.getParameter( "peakCellRate" );
        if ( peakCellRateParam != null ) {
            int peakCellRate = Integer.parseInt(peakCellRateParam.getValue());

            if (peakCellRate < 36 || peakCellRate > 144896) {
                myLogger.error( "TRDE peakCellRate parameter not in range: " +
                        peakCellRateParam.getValue() +
                        "; range 36..144896");
                this.myContentIncorrectFlag = true;

                throw new Exception( "TRDE peakCellRate parameter not in range: 36..144896");
            }

            td.setPeekCellRateImpl(peakCellRate);
        }
    }

    private void readTrdeConformanceDefinition(RAMLManagedObject mo,
            TrafficDescriptorImpl td) throws Exception {
        // conformance definition
        RAMLParameter definitonParam = mo.getParameter( "conformanceDefinition");
        if ( definitonParam != null ) {
            Integer conformanceDefinition = myConformanceDefinitionScfToModelMap.get(definitonParam.getValue());

            if (conformanceDefinition == null) {
                myLogger.error( "TRDE conformanceDefinition parameter has invalid value: " +
                        definitonParam.getValue() );
                this.myContentIncorrectFlag = true;
                throw new Exception("TRDE conformanceDefinition parameter has invalid value");
            } else {
                td.setConformanceDefinitionImpl( conformanceDefinition );

                // service category is 16 unless the conformance definition is 1
                td.setServiceCategoryImpl( 16 );
                if ( conformanceDefinition.intValue() == 1) {
                    td.setServiceCategoryImpl( 1 );
                }
            }

        }
    }

    private void readVPCT(RAMLManagedObject mo) {
        if (mo.getMOClass().equals("VPCT") &&
                isOperationAttributeCorrect(mo)){

            String localMoid = convertRelativeDNtoLMOID( mo.getDistName() );

            VirtualPathImpl vp = new VirtualPathImpl( new ObjectIdCollection(localMoid), myAtmModelGroup);
            // deactivate new MO creation event
            vp.clearCopyFlag();

            int id;
            try {
                // The VPI is taken from the id part of the local MOID, not from a parameter. Both
                // a parse failure and an out-of-range value drop the VPCT.
                id = Integer.parseInt(RamlUtilities.getIdFromLocalMOID(localMoid));
            } catch (Exception e) {
                // id can't be parsed
                myLogger.error("VPI parsing failed for VPCT object; Distname: " + localMoid );
                this.myContentIncorrectFlag = true;
                return;
            }

            if ( id < 0 || id > 255) { // vp id is always in the range 0-255
                myLogger.error("VPI is not in range for VPCT object; Distname: " + localMoid);
                this.myContentIncorrectFlag = true;
                return;
            }

            vp.setVpiImpl(id);

            //setting the traffic descriptor id
            readAndSetTrafficDescriptorId( mo, vp );

            // The parent ATM interface must already be in the root, so TCTT objects have to be
            // read before their VPCTs. The traffic descriptor must resolve too, so TRDE objects
            // must come first.
            String parentDN = RamlUtilities.getParentLocalMoid( localMoid );
            AtmInterfaceImpl ai = (AtmInterfaceImpl)myRoot.getObject(parentDN);
            if(null != ai && vp.getTrafficDescriptor() != null){
                vp.setAtmInterfaceImpl(ai);
                ai.addVirtualPath(vp);
                myRoot.addObject(vp);
            }
            else{
                if(ai == null){
                    myContext.addRaw("Missing ATM interface (TCTT) for VPCT object.",
                            mo.getDistName(),
                            ValidationContext.ErrorType.INCORRECT_PARAMETER);
                } else {
                    String errorMessage = "Missing Traffic Descriptor (TRDE) for VPCT object.";
                    myContext.addRaw("trafficDescriptorId",errorMessage,
                            mo.getDistName(),
                            ValidationContext.ErrorType.INCORRECT_PARAMETER);
                }
                myContentIncorrectFlag = true;
                myLogger.error( "ATM IF or TRDE object not found for VPCT." + localMoid );
            }
        }
    }

    private void readTCTT(RAMLManagedObject mo) {
        if (mo.getMOClass().equals("TCTT") &&
                isOperationAttributeCorrect(mo)){
            String localMoid = convertRelativeDNtoLMOID( mo.getDistName() );
            AtmInterfaceImpl ai = (AtmInterfaceImpl)myRoot.getObject(localMoid);
            if(null != ai){
                RAMLParameter param = mo.getParameter("enableTcttDisabledAlarm");
                if(null != param){
                    String enable = param.getValue();
                    try {
                        ai.setDisabledAlarmEnabledImpl( readBooleanParameter(enable) );
                    } catch (Exception e) {
                        this.myContentIncorrectFlag = true;
                        myLogger.error("enableTcttDisabledAlarm has invalid value: " + param.getValue()
                                + "Valid values: true, false, 1, 0");
                    }
                }
            } else {
                // If no ATM interface exists yet, one is created according to the parent type in
                // the MOID. PWTIP is tested before PPTT/SVTT and IMAG. In this branch,
                // enableTcttDisabledAlarm is not applied.
                if (localMoid.contains("PWTIP")) {
                    createPSNTunnelAssociatedAtmInterface(localMoid);
                }
                else if (localMoid.contains("PPTT") ||
                         localMoid.contains("SVTT")) {
                    createPhysicalInterfaceAssociatedAtmInterface(localMoid);
                }
                else if (localMoid.contains("IMAG")) {
                    createIMAGAssociatedAtmInterface(localMoid);
                }
            }
        }
    }


}
