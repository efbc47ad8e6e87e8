/*
 * Holds the inputs for one antenna read-back: the antenna id, the target (BTS unless given) and
 * the connection and reporter to use. start blocks overlapping runs with the running flag and
 * launches a QueryTask, which reads these package-private fields directly, sends the request and
 * reports tilt and azimuth or a failure code to the reporter. QueryTask.cleanup clears running, so
 * the scenario can be started again only after a run has finished.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

import org.apache.log4j.Logger;

public class AntennaQueryScenario implements Scenario {
    @Override
    public boolean isEnabled() {
        return true;
    }

       int antennaId;
    AntennaSettings reporter;
   BtsConnection connection;
    public AntennaQueryScenario(BtsConnection connection, AntennaSettings reporter, int antennaId) {
        this.connection = connection;
        this.reporter = reporter;
        this.antennaId = antennaId;
    }
    public AntennaQueryScenario(BtsConnection connection,
                                AntennaSettings reporter,
                                int antennaId,
                                TargetType target){
        // The field initializer sets target to BTS first, so the assignment below replaces it.
        this(connection, reporter, antennaId);
        this.target=target;
    }
    boolean running=false;
    @Override
    public void start() {
        // Throws if the previous QueryTask has not yet reached the end of its cleanup.
        if(running)
            throw new IllegalStateException(strings);
        running=true;
        new QueryTask(this)
                .start();
    }
    TargetType target=TargetType.BTS;
     public TargetType getTarget() {
         return target;
     }

    public void setTarget(TargetType target) {
        this.target = target;
    }
  /**
   * Created per runtime class and also used by QueryTask for its log output.
   */
  Logger logger=Logger.getLogger(getClass());

    // XOR-obfuscated string constant, decoded at class load
    private static final String strings = decode("");

    /**
     * XORs each character with a key chosen by its position modulo 5, so index 8 gives 8 % 5 = 3
     * and key 41; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
