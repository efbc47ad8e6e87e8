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
import java.util.List;

/**
 * Handles the operation get all static routes.
 */
public class ReadStaticRoutesQ1Command extends Q1CommandEx  {

    /** {@inheritDoc}.
     * @throws PException on any error
     * @return list of static route rows
     * @see Q1CommandEx#sendCommand
     */
    protected Object sendCommand(final Q1Wrapper i_wrapper) throws PException {
        List<List<Object>> staticRoutes = new ArrayList<List<Object>>();

        Q1CommandFactory factory = Q1CommandFactory.getInstance();

        // All routes come back from a single request, unlike NTP servers, which need one request
        // per id.
        return getStaticRoutes(i_wrapper, factory, staticRoutes);
    }

   /** {@inheritDoc}.
     * @see Q1CommandEx#sendCancelCommand
     * @return null
     */
    protected Object sendCancelCommand() {
        return null;
    }


    /** Issues a get all static routes.
     * @param i_wrapper specific Q1 socket wrapper
     * @throws PException on any kind of error
     * @param i_factory {@link Q1CommandFactory} corresponding instance
     * @param i_staticRoutes query result list
     * @return list of static route rows
     */
    private List<List<Object>> getStaticRoutes(final Q1Wrapper i_wrapper,
                                             final Q1CommandFactory i_factory,
                                             final List<List<Object>> i_staticRoutes)
        throws PException {
        Q1CommandResponse response = i_wrapper.send(
                i_factory.getCommand(Q1CommandType.GET_STATIC_ROUTES, null));
        return handleGetStaticRoutesResponse(response, i_staticRoutes);
    }


    /**
     * @param i_response {@link Q1CommandResponse} in the obtained response
     * @param i_staticRoutes list of collected routes
     * @return list of static route rows
     */
    private List<List<Object>> handleGetStaticRoutesResponse(
            final Q1CommandResponse i_response, final List<List<Object>> i_staticRoutes) {
        // Each route is mapped from its own data block in the response, so one response can yield
        // many rows.
        List<Q1Bean> staticRoutes
            = Q1Utils.getMapper(i_response).getBeansFromSeparateDataBlocks(Q1StaticRoute.class.getName());
        for (Q1Bean staticRoute : staticRoutes) {
            // getStaticRoute also marks the next hop as an interface or an address before adding
            // it to the row.
            i_staticRoutes.add(((Q1StaticRoute) staticRoute).getStaticRoute());
        }
        return i_staticRoutes;
    }




}
