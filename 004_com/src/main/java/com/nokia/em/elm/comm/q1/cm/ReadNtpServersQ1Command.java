package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.comm.q1.Q1Bean;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1CommandType;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the operation get all NTP servers.
 */
public class ReadNtpServersQ1Command extends Q1CommandEx  {

    /** {@inheritDoc}.
     * @throws PException on any error
     * @return list of NTP server rows
     * @see Q1CommandEx#sendCommand
     */
    protected Object sendCommand(final Q1Wrapper i_wrapper) throws PException {
        // The NTP servers are read in two rounds: first all ids, then one request per id. The
        // total request count is therefore 1 + the number of ids.
        List<List<Object>> ntpServers = new ArrayList<List<Object>>();

        Q1CommandFactory factory = Q1CommandFactory.getInstance();

        //
        // 1. Get NTP server IDs
        //
        List<Q1Long32Id> ntpServerIds = getNtpServerIds(i_wrapper, factory);

        //
        // 2. GetNTP servers
        //
        return getNtpServers(i_wrapper, factory, ntpServerIds, ntpServers);
    }

    /** {@inheritDoc}.
     * @see Q1CommandEx#sendCancelCommand
     * @return null
     */
    protected Object sendCancelCommand() {
        return null;
    }

    /** Issues a get ntp server ids.
     * @param i_wrapper specific Q1 socket wrapper
     * @throws PException on any kind of error
     * @param i_factory {@link Q1CommandFactory} corresponding instance
     * @return list of Ids
     */
    private List<Q1Long32Id> getNtpServerIds(final Q1Wrapper i_wrapper,
                                             final Q1CommandFactory i_factory)
        throws PException {
        Q1CommandResponse response = i_wrapper.send(
                i_factory.getCommand(Q1CommandType.GET_NTP_SERVER_IDS, null));
        return handleGetNtpServerIdsResponse(response);
    }

    /**
     * @param i_response {@link Q1CommandResponse} in the obtained response
     * @return list of NTP server ids
     */
    private List<Q1Long32Id> handleGetNtpServerIdsResponse(final Q1CommandResponse i_response) {
        List<Q1Bean> result = Q1Utils.getMapper(i_response).getBeans(Q1Long32Id.class.getName());

        // The loop only casts each bean; a bean of another type fails here with ClassCastException
        // before the unchecked list cast below.
        for (Q1Bean bean : result) {
            @SuppressWarnings("unused")
            Q1Long32Id ntpServerId = (Q1Long32Id) bean;
        }
        return (List<Q1Long32Id>) (List<?>) result;
    }


    /** Issues a get all ntp servers.
     * @param i_wrapper specific Q1 socket wrapper
     * @throws PException on any kind of error
     * @param i_factory {@link Q1CommandFactory} corresponding instance
     * @param i_ntpServers query result list
     * @param i_ntpServerIds ids
     * @return list of NTP server rows
     */
    private List<List<Object>> getNtpServers(final Q1Wrapper i_wrapper,
                                             final Q1CommandFactory i_factory,
                                             final List<Q1Long32Id> i_ntpServerIds,
                                             final List<List<Object>> i_ntpServers)
        throws PException {
        for (Q1Long32Id ntpServerId : i_ntpServerIds) {
            // A new parameter map is built each time so that one server's id cannot leak into the
            // next request.
            Map<String,String> inputParams = new HashMap<String,String>();
            inputParams.put("{NTP_ID}", String.valueOf(ntpServerId.getId()));
            // Any PException from a single server stops the loop, and the servers already
            // collected are not returned.
            Q1CommandResponse response = i_wrapper.send(
                    i_factory.getCommand(Q1CommandType.GET_NTP_SERVER, inputParams));
            handleGetNtpServerResponse(response, ntpServerId, i_ntpServers);
        }
        return i_ntpServers;
    }


    /**
     * @param i_response {@link Q1CommandResponse} in the obtained response
     * @param i_ntpServerId id of the requested NTP server
     * @param i_ntpServers list of collected servers
     * @return list of NTP server rows
     */
    private List<List<Object>> handleGetNtpServerResponse(
            final Q1CommandResponse i_response, final Q1Long32Id i_ntpServerId,
            final List<List<Object>> i_ntpServers) {
        // The id is set from the request, because the server bean read from bytes carries only the
        // index and not the id.
        Q1NtpServer ntpServer = (Q1NtpServer) Q1Utils.getMapper(i_response)
                .getBean(Q1NtpServer.class.getName());
        ntpServer.setId(i_ntpServerId.getId());
        i_ntpServers.add(ntpServer.getNtpServer());
        return i_ntpServers;
    }




}
