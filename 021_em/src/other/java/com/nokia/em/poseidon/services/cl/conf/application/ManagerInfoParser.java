package com.nokia.em.poseidon.services.cl.conf.application;

import com.nokia.em.poseidon.util.xml.ObjectLoadException;
import com.nokia.em.poseidon.util.xml.ObjectLoader;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads a Manager from a description URL and answers version and element queries on it.
 */
public class ManagerInfoParser {

    Manager myManager;

    public ManagerInfoParser(URL scfUrl) throws ObjectLoadException {
        // The loader maps elements to classes in this package, found through AppIcon.
        ObjectLoader loader = new ObjectLoader(AppIcon.class.getPackage().getName());

        Object obj = loader.loadObject(scfUrl);

        // Throws ClassCastException if the file's root is not a Manager.
        myManager = (Manager) obj;
    }

    public String getManagerBuild() {
        return myManager.getManagerInformation().getManagerBuild();
    }

    public String getSoftwareReleaseVersion() {
        return myManager.getManagerInformation().getSoftwareReleaseVersion();
    }

    /**
     * Returns major, minor and build closest to nums for the named element and interface type.
     * nums needs at least 3 entries, and the answer stays {0,0,0} when nothing matches. If several
     * entries match, the last one wins. An empty sub-version list gives null and then a
     * NullPointerException.
     */
    public int[] getBestInterface(String neName, String type, int[] nums) {

        int[] retArray = new int[] { 0, 0, 0 };

        // iterate over all NEs
        ValueProvider bestM = null;
        ValueProvider bestMi = null;
        ValueProvider bestBu = null;

        for (NetworkElement ne : myManager.getNetworkElements()) {
            if (ne.getNetworkElementName().equals(neName)) {
                // iterate over all interfaces
                for (InterfaceVersion ifv : ne.getInterfaceVersions()) {
                    if (ifv.getInterfaceType().equals(type)) {
                        // handle majors
                        bestM = getBestValueProvider(ifv.getMajors(), nums[0]);
                        retArray[0] = bestM.getValue();

                        // handle minors
                        bestMi = getBestValueProvider(bestM.getSubVersions(), nums[1]);
                        retArray[1] = bestMi.getValue();

                        // handle builds
                        bestBu = getBestValueProvider(bestMi.getSubVersions(), nums[2]);
                        retArray[2] = bestBu.getValue();

                    } /* interface type match */
                } /* for iterate over all interfaces in NE */
            } /* if ne named ne name */
        } /* for iterate over all NEs */

        return retArray;
    }

    /**
     * Keeps the first value on a tie, since only a result above 0 replaces it. An empty list
     * returns null.
     */
    private ValueProvider getBestValueProvider(List<ValueProvider> vps, int num) {
        ValueProvider best = null;
        for (ValueProvider vp : vps) {
            if (best == null) {
                best = vp;
            } else if (getBestMatch(best.getValue(), vp.getValue(), num) > 0) {
                best = vp;
            }
        }
        return best;
    }

    /**
     * Returns > 0 if second is the better match for target, <= 0 otherwise.
     * When the two values lie on different sides of target, the higher one wins.
     */
    private int getBestMatch(int first, int second, int target) {

        // Example: with target 5, values 3 and 7 lie on different sides, so 7 wins. Values 3 and 4
        // both lie below, so 4 wins because it is nearer.
        int firstDiff = target - first;
        int secondDiff = target - second;

        if (firstDiff >= 0 && secondDiff >= 0) {
            // both on the low side
            return Math.abs(firstDiff) - Math.abs(secondDiff);
        } else if (firstDiff <= 0 && secondDiff <= 0) {
            // both on the high side
            return Math.abs(firstDiff) - Math.abs(secondDiff);
        } else {
            // on different sides
            return second - first;
        }

    }

    /**
     * An element appears once for each interface of the given type that it has, so duplicates are
     * possible.
     */
    public List<String> getElementNamesThatHaveInterface(String interfaceName) {

        List<String> results = new ArrayList<String>();

        for (NetworkElement ne : myManager.getNetworkElements()) {
            for (InterfaceVersion ifv : ne.getInterfaceVersions()) {
                if (ifv.getInterfaceType().equals(interfaceName)) {
                    results.add(ne.getNetworkElementName());
                }
            }
        }
        return results;
    }
}
