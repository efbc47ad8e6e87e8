/*
 * Reads SetRND parameter values for a queue of domain/parameter requests, handling the head of the
 * queue one entry at a time under a capacity budget. An entry with a parameter triggers one batch
 * read of every requested parameter of its domain within the capacity window, and later entries of
 * that domain are served from that batch without another read. An entry without a parameter reads
 * the whole domain. The delegateStateEndGetSuccess, delegateStateEndGetFail and
 * delegateStateEndGetTimeout handlers sort results into good values and missing or incorrect keys.
 * Each then continues with the next entry or finishes by informing the view, logging an event and
 * returning the controller to idle.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDGetProcessTranslator;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParam;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValue;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamWrapper;
import com.nokia.em.bts.common.setrnd.model.SetRNDParamValueValidity;
import com.nokia.em.bts.common.setrnd.utils.RBProvider;
import com.nokia.em.bts.common.setrnd.utils.SetRNDUtils;
import com.nokia.em.bts.common.setrnd.view.ReadOnlySetRNDViewMediator;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.setrnd.GetRNDParamsListener;
import com.nokia.em.bts.coreasset.scenario.setrnd.GetRNDParamsScenario;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SetRNDGettingState extends SetRNDState {
    private ResourceBundle myRB = RBProvider.getRB(getClass());
    /**
     * Remaining budget of entries. Each finished entry costs one, and a whole-domain read costs
     * the number of values it kept, at least one. Only a whole-domain read can drive it below
     * zero.
     */
    private int myCapacity;
    /**
     * Request queue consumed from index 0. executeGet stores the caller's list itself, so that
     * list shrinks as entries are handled.
     */
    private List<SetRNDDomainParamWrapper> myDPWList = new ArrayList<SetRNDDomainParamWrapper>();
    private SetRNDDomainParamWrapper myCurrentDPW;
    /**
     * Domains whose batch read succeeded; later entries of these domains skip the read.
     */
    private Set<Integer> myAlreadyFetchedDomains = new HashSet<Integer>();
    private List<Integer> myMissingDomainList = new ArrayList<Integer>();
    private List<SetRNDDomainParam> myMissingDPList = new ArrayList<SetRNDDomainParam>();
    private List<SetRNDDomainParam> myIncorrectDPList = new ArrayList<SetRNDDomainParam>();
    /**
     * Parameters sent in the latest batch read, used to mark all of them missing if that read
     * fails.
     */
    private List<Integer> myCurrentlyFetchedParamList;
    /**
     * Good values from every batch read so far; each entry with a parameter picks its own value
     * from here.
     */
    private List<SetRNDDomainParamValueValidity> myRetrievedDPVFromSpecificParamsList 
        = new ArrayList<SetRNDDomainParamValueValidity>();
    /**
     * Values passed to updateSnapshotData, and only when the GET ends with no missing or incorrect
     * keys.
     */
    private List<SetRNDDomainParamValueValidity> mySuccessDPVList 
        = new ArrayList<SetRNDDomainParamValueValidity>();

    public SetRNDGettingState(SetRNDController controller) {
        super(controller);
    }

    private ReadOnlySetRNDViewMediator getViewMediator() {
        return (ReadOnlySetRNDViewMediator) myController.getViewMediator();
    }

    public boolean isOngoing() {
        return true;
    }

    /**
     * Capacity must be positive and the list non-empty. Every result list is cleared because it
     * would otherwise keep contents from an earlier GET run by this object.
     */
    public void executeGet(int capacity, List<SetRNDDomainParamWrapper> dpwList) {
        boolean isArgumentValid = (capacity > 0 && dpwList != null && !dpwList.isEmpty());

        if (!isArgumentValid) {
            throw new IllegalArgumentException("Cannot perform GET, dpwList must not "
                        + "be null or empty");
        }

        StaticInfo.addEvent(myRB.getString("SetRnDParameters.Event.GettingValues_Text"));

        getViewMediator().delegateVMStartGet();
        myCapacity = capacity;
        myDPWList = dpwList;

        myMissingDomainList.clear();
        myMissingDPList.clear();
        myIncorrectDPList.clear();
        myAlreadyFetchedDomains.clear();
        myRetrievedDPVFromSpecificParamsList.clear();
        mySuccessDPVList.clear();

        executeGetForOneDPW();
    }

    /**
     * Always takes the head of the queue; each handler removes the head before coming back here,
     * so each call handles the next entry.
     */
    private void executeGetForOneDPW() {
        myCurrentDPW = myDPWList.get(0);

        if (myCurrentDPW.hasParam()) {
            fetchDomainWithSpecifiedParams();
        } else {
            fetchDomainWithUnspecifiedParams();
        }
    }

    private void fetchDomainWithSpecifiedParams() {
        // An earlier batch already covered this entry, so it completes at once without a device
        // read and recurses straight back into executeGetForOneDPW for the next entry.
        if (myAlreadyFetchedDomains.contains(myCurrentDPW.getDomain())) {
            domainWithSpecifiedParamsDoneFetching();
        } else {
            myCurrentlyFetchedParamList = filterParamsMatchingDomainButLimitToCapacity();
            GetRNDParamsListener listener = new SetRNDGetProcessTranslator(myController);

            ScenarioManager scenarioManager = ManagerBundle.getScenarioManager();
            GetRNDParamsScenario scenario =
                (GetRNDParamsScenario) 
                    scenarioManager.getGetRNDParamsScenario(
                        CoreUtils.spinOver(listener), 
                        Integer.toString(myCurrentDPW.getDomain()), myCurrentlyFetchedParamList);
            scenario.execute();
        }
    }

    /**
     * Scans only the first myCapacity entries of the queue and counts every entry, not just
     * matches. Example: capacity 3, queue (5,1),(7,2),(5,3),(5,4), current domain 5 gives [1, 3];
     * (5,4) lies outside the window and is not requested.
     */
    private List<Integer> filterParamsMatchingDomainButLimitToCapacity() {
        int remainingCapacity = myCapacity;
        List<Integer> result = new ArrayList<Integer>();

        for (SetRNDDomainParamWrapper dpw : myDPWList) {
            if (dpw.getDomain() == myCurrentDPW.getDomain()) {
                result.add(dpw.getParam());
            }

            remainingCapacity--;

            if (remainingCapacity <= 0) {
                break;
            }
        }

        return result;
    }

    /**
     * Passes only the domain, and delegateStateEndGetSuccess treats whatever map comes back as
     * that domain's full contents.
     */
    private void fetchDomainWithUnspecifiedParams() {
        GetRNDParamsListener listener = new SetRNDGetProcessTranslator(myController);

        ScenarioManager scenarioManager = ManagerBundle.getScenarioManager();
        GetRNDParamsScenario scenario =
            (GetRNDParamsScenario) 
                scenarioManager.getGetRNDParamsScenario(
                    CoreUtils.spinOver(listener), Integer.toString(myCurrentDPW.getDomain()));
        scenario.execute();
    }

    /**
     * Branches on the kind of head entry. For a batch read the domain is marked fetched before the
     * head is completed, so the following entries of that domain skip their read. The view
     * receives only this domain's good values.
     */
    public void delegateStateEndGetSuccess(Map<Long, SetRNDParamValueValidity> pvMap) {
        if (myCurrentDPW.hasParam()) {
            List<SetRNDDomainParamValueValidity> okDPVList = 
                filterMapToSpecificParamsRequested(pvMap);

            myRetrievedDPVFromSpecificParamsList.addAll(okDPVList);

            getViewMediator().delegateVMEndGetOneDomainDone(myCurrentDPW.getDomain(), okDPVList);

            myAlreadyFetchedDomains.add(myCurrentDPW.getDomain());
            domainWithSpecifiedParamsDoneFetching();
        } else {
            List<SetRNDDomainParamValueValidity> okDPVList = filterMapToValidValues(pvMap);

            getViewMediator().delegateVMEndGetOneDomainDone(myCurrentDPW.getDomain(), okDPVList);

            domainWithoutSpecifiedParamsDoneFetching(okDPVList);
        }
    }

    /**
     * Walks the same window as filterParamsMatchingDomainButLimitToCapacity, so each requested
     * parameter lands in exactly one list. A parameter absent from the map becomes a missing key.
     * A value that fails isValueValidAndInRange on its decimal text becomes an incorrect key.
     * Anything else is a good value. Map entries that were not requested are ignored.
     */
    private List<SetRNDDomainParamValueValidity> filterMapToSpecificParamsRequested(
            Map<Long, SetRNDParamValueValidity> pvMap) {
        List<SetRNDDomainParamValueValidity> okDPVList = new ArrayList<SetRNDDomainParamValueValidity>();
        int remainingCapacity = myCapacity;

        for (SetRNDDomainParamWrapper dpw : myDPWList) {
            if (dpw.getDomain() == myCurrentDPW.getDomain()) {
                SetRNDParamValueValidity param = pvMap.get(new Long(dpw.getParam()));
                if (param == null) {
                    SetRNDDomainParam badDP = new SetRNDDomainParam(dpw.getDomain(), dpw.getParam());
                    myMissingDPList.add(badDP);
                } else if (!SetRNDUtils.isValueValidAndInRange(param.getValue() + "")) {
                    SetRNDDomainParam badDP = new SetRNDDomainParam(dpw.getDomain(), dpw.getParam());
                    myIncorrectDPList.add(badDP);
                } else {
                    SetRNDDomainParamValueValidity goodDPV =
                        new SetRNDDomainParamValueValidity(dpw.getDomain(), dpw.getParam(),
                            param.getValue(), param.getValidity());
                    okDPVList.add(goodDPV);
                }
            }

            remainingCapacity--;

            if (remainingCapacity <= 0) {
                break;
            }
        }

        return okDPVList;
    }

    /**
     * Costs one unit per entry, whether the value came from a new read or an earlier batch.
     * Because the window start moves by one while capacity drops by one, the window end stays on
     * the same entry.
     */
    private void domainWithSpecifiedParamsDoneFetching() {
        addCurrentDPWAsParamToSuccessDPVList();
        myCapacity--;
        myDPWList.remove(0);
        tryToEndOperationWithoutTimeout();
    }

    private void addCurrentDPWAsParamToSuccessDPVList() {
        // Takes only the first matching value; if this entry's parameter was missing or incorrect,
        // nothing is added.
        for (SetRNDDomainParamValueValidity dpv : myRetrievedDPVFromSpecificParamsList) {
            if (dpv.getDomain() == myCurrentDPW.getDomain() && dpv.getParam() == myCurrentDPW.getParam()) {
                mySuccessDPVList.add(dpv);
                break;
            }
        }
    }

    /**
     * Keeps entries whose parameter and value are both in range and drops the rest silently; the
     * domain counts as missing only when none survive.
     */
    private List<SetRNDDomainParamValueValidity> filterMapToValidValues(
            Map<Long, SetRNDParamValueValidity> pvMap) {
        List<SetRNDDomainParamValueValidity> okDPVList = new ArrayList<SetRNDDomainParamValueValidity>();
        for (Long parameter : pvMap.keySet()) {
            if (SetRNDDomainParam.isParamInRange(parameter.intValue())) {
                SetRNDParamValueValidity param = pvMap.get(parameter);
                long value = param.getValue();
                if (SetRNDDomainParamValue.isValueInRange(value)) {
                    SetRNDDomainParamValueValidity goodDPV =
                        new SetRNDDomainParamValueValidity(myCurrentDPW.getDomain(), parameter
                            .intValue(), value, param.getValidity());
                    okDPVList.add(goodDPV);
                }
            }
        }

        if (okDPVList.isEmpty()) {
            myMissingDomainList.add(myCurrentDPW.getDomain());
        }

        return okDPVList;
    }

    private void domainWithoutSpecifiedParamsDoneFetching(
            List<SetRNDDomainParamValueValidity> okDPVList) {
        addCurrentDPWAsDomainToSuccessDPVList(okDPVList);

        // An empty result still costs one unit. Example: with capacity 10 and 14 kept values, the
        // success list gets the first 10, capacity becomes -4, and the GET ends passing this
        // domain to the view.
        myCapacity -= Math.max(1, okDPVList.size());
        myDPWList.remove(0);
        tryToEndOperationWithoutTimeout();
    }

    private void addCurrentDPWAsDomainToSuccessDPVList(List<SetRNDDomainParamValueValidity> okDPVList) {
        if (okDPVList.size() > 0) {
            // Uses the capacity from before the subtraction, which is positive here, so no more
            // values than the remaining budget are stored.
            int itemsToAdd = Math.min(myCapacity, okDPVList.size());
            mySuccessDPVList.addAll(okDPVList.subList(0, itemsToAdd));
        }
    }

    private void tryToEndOperationWithoutTimeout() {
        // Ends when the queue is empty or the budget is used up. A negative capacity comes only
        // from a whole-domain read with more values than the budget, and then that domain is
        // passed on; otherwise domain stays null.
        if ((myDPWList.isEmpty() || (myCapacity <= 0))) {
            Integer domain = null;

            if (myCapacity < 0) {
                domain = myCurrentDPW.getDomain();
            }

            endOperationWithoutTimeout(domain);
        } else {
            executeGetForOneDPW();
        }
    }

    private void endOperationWithoutTimeout(Integer domain) {
        // Any missing or incorrect key makes the GET a failure. A failure event is logged and the
        // snapshot is left unchanged, even for the values that were read.
        if (!(myMissingDomainList.isEmpty() && myMissingDPList.isEmpty() && myIncorrectDPList.isEmpty())) {
            createFailedEvent();
        } else {
            StaticInfo.addEvent
                (myRB.getString("SetRnDParameters.Event.GettingValuesCompleted_Text"));
            myController.updateSnapshotData(mySuccessDPVList);
        }

        // Entries still queued, those never reached because the budget ran out, are handed to the
        // view.
        getViewMediator().delegateVMEndGetDone(domain, myDPWList, myMissingDomainList, 
                                                myMissingDPList, myIncorrectDPList);
        myController.setState(myController.getIdleStateInstance());
    }

    /**
     * The head is removed before it is classified; myCurrentDPW still refers to it. For a batch
     * read, every parameter sent is marked missing. The domain is not added to the fetched set, so
     * a later entry of that domain is read again.
     */
    public void delegateStateEndGetFail() {
        myCapacity--;
        myDPWList.remove(0);

        if (myCurrentDPW.hasParam()) {
            List<SetRNDDomainParam> allMissing = convertParamListToSetRNDDomainParamList();
            myMissingDPList.addAll(allMissing);
        } else {
            myMissingDomainList.add(myCurrentDPW.getDomain());
        }

        getViewMediator().delegateVMEndGetOneDomainDone(myCurrentDPW.getDomain(), 
                                                          Collections.<SetRNDDomainParamValueValidity>emptyList());
        tryToEndOperationWithoutTimeout();
    }

    private List<SetRNDDomainParam> convertParamListToSetRNDDomainParamList() {
        List<SetRNDDomainParam> dpList = new ArrayList<SetRNDDomainParam>();
        for (Integer param : myCurrentlyFetchedParamList) {
            dpList.add(new SetRNDDomainParam(myCurrentDPW.getDomain(), param));
        }

        return dpList;
    }

    /**
     * Each queued entry within the remaining budget, including the head whose read timed out, is
     * reported missing unless its domain was already fetched. Entries beyond the budget are
     * returned as unfetched. Example: capacity 3, queue (5,1),(5,2), a whole-domain entry for 6,
     * then (7,1): (5,1) and (5,2) become missing keys, 6 a missing domain, and (7,1) is unfetched.
     */
    public void delegateStateEndGetTimeout() {
        int remainingCapacity = myCapacity;
        List<SetRNDDomainParamWrapper> unfetchedDPWList = new ArrayList<SetRNDDomainParamWrapper>();
        for (SetRNDDomainParamWrapper dpw : myDPWList) {
            if (remainingCapacity > 0) {
                if (myAlreadyFetchedDomains.contains(dpw.getDomain())) {
                    remainingCapacity--;
                    continue;
                }
                if (dpw.hasParam()) {
                    SetRNDDomainParam badDP = new SetRNDDomainParam(dpw.getDomain(), dpw.getParam());
                    myMissingDPList.add(badDP);
                } else {
                    myMissingDomainList.add(dpw.getDomain());
                }
            } else {
                unfetchedDPWList.add(dpw);
            }

            remainingCapacity--;
        }

        // Returns to idle before telling the view, then calls createFailedEvent without the list
        // check that a normal end makes.
        myController.setState(myController.getIdleStateInstance());
        
        
        getViewMediator().delegateVMEndGetTimeout(unfetchedDPWList, myMissingDPList, 
                                                    myMissingDomainList, myIncorrectDPList);
        createFailedEvent();
    }

    /**
     * Builds one text from the missing domains followed by the missing and incorrect parameter
     * keys, joined by ", ". The failure event is logged only if at least one of these is present.
     */
    private void createFailedEvent() {
        List<SetRNDDomainParam> incorrectDPList = new ArrayList<SetRNDDomainParam>();
        incorrectDPList.addAll(myMissingDPList);
        incorrectDPList.addAll(myIncorrectDPList);
        StringBuilder hexKeyList = new StringBuilder("");
        boolean hasError = false;

        if (!myMissingDomainList.isEmpty()) {
            hexKeyList.append(SetRNDUtils.generateDomainHexKeyList(myMissingDomainList));
            hasError = true;
        }

        if (!incorrectDPList.isEmpty()) {
            hexKeyList.append((hasError) ? ", " : "").append(
                SetRNDUtils.generateHexKeyList(incorrectDPList));
            hasError = true;
        }

        if (hasError) {
            StaticInfo.addEvent(
                myRB.getString("SetRnDParameters.Event.GettingValuesFailed_Text"), 
                new String[] {hexKeyList.toString()});
        }
    }

    /**
     * Every start request is refused while a GET runs.
     */
    public void delegateStateStartImport(File fileName) {
        throw new IllegalStateException("Cannot start IMPORT when already in GET");
    }

    public void delegateStateStartSave(File file, List<SetRNDDomainParamValueValidity> dpvList) {
        throw new IllegalStateException("Cannot start SAVE when already in GET");
    }

    public void delegateStateStartGet(List<SetRNDDomainParamWrapper> dpwList) {
        throw new IllegalStateException("Cannot start GET when already in GET");
    }

    public void delegateStateStartSet(List<SetRNDDomainParamValueValidity> dpvvList) {
        throw new IllegalStateException("Cannot start SET when already in GET.");
    }

    public void delegateStateStartRestore(List<SetRNDDomainParamWrapper> dpwList) {
        throw new IllegalStateException("Cannot start RESTORE when already in GET");
    }

    public void delegateStateStartRestoreAll(List<SetRNDDomainParamWrapper> dpwList) {
        throw new IllegalStateException("Cannot start RESTORE ALL when already in GET");
    }
}
