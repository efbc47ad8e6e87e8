package com.nokia.em.elm.comm.q1;

import com.nokia.em.elm.comm.ConnectOperationImpl;
import com.nokia.em.elm.comm.ConnectionParametersImpl;
import com.nokia.em.elm.comm.q1stackex.Q1ConnectionInfoEx;
import com.nokia.em.elm.comm.q1stackex.Q1StackEx;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.bts.trs.comm.StackInfo;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelConnectionInfo;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Operation initializes Q1 communication for Java EM using the given
 * login information (user, password and host).
 *
 */
public class Q1ConnectOperationImpl extends ConnectOperationImpl{

	//Waypoint string template for local connections
	private static final String LOCAL_CONNECTION_STRING = "WP=SOCKET,HOST=<IP>,PORT=27500,PR=TCP,REUSE=YES,TIME=30000,RETRY=0,WP=MF2,USER=<USERNAME>,PSW=<PASSWORD>,ID=0,BUSID=0,TIME=30000,RETRY=0,WP=NEQ1,ADDR=3,TIME=30000,RETRY=0";
	/**
	 * Fixed local addresses for BTS FIU nodes; node type 3 uses the 2G address and type 2 the 3G
	 * address, matching Q1GetNodeTypeCmd.
	 */
	private static final String BTS_FIU_2G_LOCAL_IP = "192.168.255.254";
	private static final String BTS_FIU_3G_LOCAL_IP = "192.168.255.101";

	private Q1ConnectionInfoEx myConnectionInfo = new Q1ConnectionInfoEx();

        /**
         * Creates connect operation using given group as parent and given connection
         * information for connection process.
         *
         * @param modelGroup
         * @param connectionInfo
         */
        public Q1ConnectOperationImpl(ModelGroupImpl modelGroup, ModelConnectionInfo connectionInfo) {

                // Remote connections keep either a host waypoint string or a site name; local ones
                // are given the filled-in template.
                super(modelGroup);

                ElmModelConnectionInfo elmConnectionInfo = (ElmModelConnectionInfo)connectionInfo;

                myConnectionInfo.setUser(elmConnectionInfo.getUser());
                myConnectionInfo.setPassword(elmConnectionInfo.getPassword());

                //the connection is local connection, if it is not remote connection
                myConnectionInfo.setIsLocalConnection(!elmConnectionInfo.isRemoteConnection());


                //If the connection is remote connection, then we need to determine
                // waypoint string and host from given connection info.
                if (elmConnectionInfo.isRemoteConnection())
                {
                        //If waypoint string has been defined, then it is used in
                        // the connection. If not, host referes to simulation
                        // site name which we want to find
                        if (!StringUtils.isBlank(connectionInfo.getHost()))
                        {
                                // With a waypoint string, the host field holds that string;
                                // otherwise the host value is stored as the sobriquet.
                                if (elmConnectionInfo.isWaypointStringDefined())
                                {
                                        myConnectionInfo.setHost(connectionInfo.getHost());
                                } else
                                {
                                        myConnectionInfo.setSobriquet(connectionInfo.getHost());
                                }
                        }
                } else
                {
                        //Creates waypoints string for the connection
                        String waypointString = StringUtils.replaceOnce(
                                        StringUtils.replaceOnce(LOCAL_CONNECTION_STRING, "<USERNAME>", elmConnectionInfo.getUser()),
                                        "<PASSWORD>", elmConnectionInfo.getPassword());

                        //Sets the local IP corresponding to BTS node type
                        switch(elmConnectionInfo.getNodeType())
                        {
                                // For any other node type the "<IP>" placeholder stays in the
                                // waypoint string.
                                case 2:
                                        waypointString = StringUtils.replaceOnce(waypointString, "<IP>", BTS_FIU_3G_LOCAL_IP);
                                        break;
                                case 3:
                                        waypointString = StringUtils.replaceOnce(waypointString, "<IP>", BTS_FIU_2G_LOCAL_IP);
                                        break;
                        }

                        myConnectionInfo.setHost(waypointString);
                }

                myProgress.setPredictable(false);
                myProgress.setOperation("CONNECT");
        }


	/**
	 * {@InheritDoc}
	 */
	@Override
	public void run()
	{
		// Connects through the Q1 stack with the prepared connection info; the response arrives in
		// processResponse.
		super.run();
		
		//StackInfo for Q1 communication
		List<StackInfo> stackInfos = new ArrayList<StackInfo>(1);
		stackInfos.add(new StackInfo(Q1StackEx.class, myConnectionInfo));

		myCommOper = myModelGroup.getModelRootImpl().getCommunication().connect(stackInfos, this);
	}

	/**
	 * {@InheritDoc}
	 */
	@Override
	public void processResponse(Object obj)
	{

		final ConnectionParametersImpl connParams;
		final String configType;
		final String configParams;

		if (obj == null || ((List) obj).isEmpty())
		{
			myConnectionInfo = null;
		} else
		{
			// The stack returns the connection info, which may now carry the node type read after
			// connecting.
			myConnectionInfo = (Q1ConnectionInfoEx) ((List)obj).get(0);
		}

		if (myConnectionInfo == null)
		{
			// No connection info came back, so the connect is reported as failed.
			updateError(new PException("Q1 connect returned no connection information", 2));
			setResponse(new ArrayList<Object>(0));
			return;
		}

		//BTS FIU sites use the flexi configuration.

		if( myConnectionInfo.getNodeType() == 3 || myConnectionInfo.getNodeType() == 2) {
			// Node types 2 and 3, the BTS FIU nodes, get the Flexi configuration with the full
			// module list; all others get the XC_Q1 configuration with hardware and configuration
			// modules only.
			configType = "FxFA";
			configParams = "1.0";
			connParams = new ConnectionParametersImpl(myConnectionInfo, configType,
													  configParams, new String[]{"hw","sw", "lm", "cm", "fm", "cc", "pm", "ts", "backup", "afmm"});
		} else {
			configType = "XC_Q1";
			configParams = "1.0";
			connParams = new ConnectionParametersImpl(myConnectionInfo, configType,
													  configParams, new String[]{"hw","cm"});
		}

		setResponse(connParams);
	}

}
