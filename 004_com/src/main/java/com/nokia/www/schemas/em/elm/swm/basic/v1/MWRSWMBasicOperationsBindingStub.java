package com.nokia.www.schemas.em.elm.swm.basic.v1;

/**
 * Client stub of the MWR software management port. Each method sends one document-literal SOAP 1.1 request and returns or fills the holders from the reply, or throws the fault mapped from it.
 */
public class MWRSWMBasicOperationsBindingStub extends org.apache.axis.client.Stub implements MWRSWMBasicOperationsPort {
    /**
     * Parallel lists: entry i of each describes one type mapping (Java class, XML name,
     * serializer, deserializer). createCall registers them on the first call.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    /**
     * The four vectors must grow together. createCall reads all four at the same index and casts
     * each entry, so one missing add shifts every later mapping onto the wrong class.
     */
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * One descriptor per operation, at the index the methods below use.
     */
    static org.apache.axis.description.OperationDesc[] _operations;

    static {
        // The size must equal the number of descriptors stored in _initOperationDesc1. A sixth
        // descriptor would throw during class initialisation and leave the stub class unusable.
        _operations = new org.apache.axis.description.OperationDesc[5];
        _initOperationDesc1();
    }

    /**
     * In ParameterDesc the mode byte is 1 for IN, 2 for OUT and 3 for INOUT. IN and INOUT
     * parameters are sent in the order they are added here.
     */
    private static void _initOperationDesc1() {
        org.apache.axis.description.OperationDesc oper;
        org.apache.axis.description.ParameterDesc param;
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("startDownload");
        // IN parameters are sent in this order, which must match the invoke array in
        // startDownload: the request element first, then the attachment.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "StartDownloadRequest"), (byte) 1, new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "StartDownloadMsg"), com.nokia.www.schemas.em.elm.swm.basic.v1.StartDownloadMsg.class, false, false);
        oper.addParameter(param);
        // The octet-stream type maps this part to OctetStream, so it travels as an attachment
        // rather than a body element.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "downloadContent"), (byte) 1, new javax.xml.namespace.QName("http://xml.apache.org/xml-soap", "octet-stream"), org.apache.axis.attachments.OctetStream.class, false, false);
        oper.addParameter(param);
        // The reply is one EmptyResponse element, deserialized as EmptyMsg and returned by
        // startDownload.
        oper.setReturnType(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "EmptyMsg"));
        oper.setReturnClass(com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "EmptyResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        // A fault with this detail element becomes GeneralException. The final true marks the
        // detail as a complex type, read through the bean mapping registered in the constructor.
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "GeneralFailureElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), true));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "MethodNotImplementedElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "MethodNotImplementedException"), true));
        // Index 0 is what startDownload passes to setOperation. Indexes and methods must stay in
        // step.
        _operations[0] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getStatus");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "GetStatusRequest"), (byte) 1, new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "GetStatusMsg"), com.nokia.www.schemas.em.elm.swm.basic.v1.GetStatusMsg.class, false, false);
        oper.addParameter(param);
        // OUT parameters come back through getOutputParams, keyed by these QNames. getStatus looks
        // them up under the same names.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "GetStatusResponse"), (byte) 2, new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "GetStatusResponseMsg"), com.nokia.www.schemas.em.elm.swm.basic.v1.GetStatusResponseMsg.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "statusReport"), (byte) 2, new javax.xml.namespace.QName("http://xml.apache.org/xml-soap", "octet-stream"), org.apache.axis.attachments.OctetStream.class, false, false);
        oper.addParameter(param);
        // The return is void: all results arrive as OUT parameters and are handed out through
        // holders.
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "GeneralFailureElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), true));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "MethodNotImplementedElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "MethodNotImplementedException"), true));
        // Index 1 is what getStatus passes to setOperation.
        _operations[1] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getSoftwareInfo");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "GetSoftwareInfoRequest"), (byte) 1, new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "GetSoftwareInfoMsg"), com.nokia.www.schemas.em.elm.swm.basic.v1.GetSoftwareInfoMsg.class, false, false);
        oper.addParameter(param);
        // The element and its type share the name AttachmentProperties. getSoftwareInfo looks the
        // value up by this element QName.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "AttachmentProperties"), (byte) 2, new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "AttachmentProperties"), com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties.class, false, false);
        oper.addParameter(param);
        // This part is named statusType but typed as an octet stream, so it comes back as an
        // attachment, not as a StatusType value.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "statusType"), (byte) 2, new javax.xml.namespace.QName("http://xml.apache.org/xml-soap", "octet-stream"), org.apache.axis.attachments.OctetStream.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "softwareInfo"), (byte) 2, new javax.xml.namespace.QName("http://xml.apache.org/xml-soap", "octet-stream"), org.apache.axis.attachments.OctetStream.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "GeneralFailureElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), true));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "MethodNotImplementedElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "MethodNotImplementedException"), true));
        // Index 2 is what getSoftwareInfo passes to setOperation.
        _operations[2] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("activateSoftware");
        // A single IN parameter with an EmptyMsg return, the same shape as abortDownload.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "ActivateSoftwareRequest"), (byte) 1, new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "ActivateSoftwareMsg"), com.nokia.www.schemas.em.elm.swm.basic.v1.ActivateSoftwareMsg.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "EmptyMsg"));
        oper.setReturnClass(com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "EmptyResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "GeneralFailureElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), true));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "MethodNotImplementedElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "MethodNotImplementedException"), true));
        // Index 3 is what activateSoftware passes to setOperation.
        _operations[3] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("abortDownload");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "AbortDownloadRequest"), (byte) 1, new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "AbortDownloadMsg"), com.nokia.www.schemas.em.elm.swm.basic.v1.AbortDownloadMsg.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "EmptyMsg"));
        oper.setReturnClass(com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "EmptyResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "GeneralFailureElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException"), true));
        oper.addFault(new org.apache.axis.description.FaultDesc(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "MethodNotImplementedElement"), "com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException", new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "MethodNotImplementedException"), true));
        // Index 4 is what abortDownload passes to setOperation.
        _operations[4] = oper;
    }

    public MWRSWMBasicOperationsBindingStub() throws org.apache.axis.AxisFault {
        // A null service makes the delegated constructor create a fresh Axis Service.
        this(null);
    }

    /**
     * The endpoint is assigned after the delegated constructor has registered the type mappings.
     */
    public MWRSWMBasicOperationsBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // Without an endpoint, every operation throws NoEndPointException before it builds a Call.
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    public MWRSWMBasicOperationsBindingStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // A stub built without a service gets its own Service instance rather than sharing one.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        java.lang.Class cls;
        javax.xml.namespace.QName qName;
        // These are factory classes, not instances. createCall registers them through its Class
        // branch.
        java.lang.Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
        java.lang.Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
        java.lang.Class enumsf = org.apache.axis.encoding.ser.EnumSerializerFactory.class;
        java.lang.Class enumdf = org.apache.axis.encoding.ser.EnumDeserializerFactory.class;
        // Request and reply messages map as beans, so each needs a public no-arg constructor and
        // matching getter and setter pairs.
        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "StartDownloadMsg");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.em.elm.swm.basic.v1.StartDownloadMsg.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "GetStatusMsg");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.em.elm.swm.basic.v1.GetStatusMsg.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "GetStatusResponseMsg");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.em.elm.swm.basic.v1.GetStatusResponseMsg.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "GetSoftwareInfoMsg");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.em.elm.swm.basic.v1.GetSoftwareInfoMsg.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "ActivateSoftwareMsg");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.em.elm.swm.basic.v1.ActivateSoftwareMsg.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "AbortDownloadMsg");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.em.elm.swm.basic.v1.AbortDownloadMsg.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "AttachmentProperties");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        // Compression, ContentType and StatusType use the enum factories, which read and write
        // them as plain strings.
        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "Compression");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.em.elm.swm.basic.v1.Compression.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumsf);
        cachedDeserFactories.add(enumdf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "ContentType");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.em.elm.swm.basic.v1.ContentType.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumsf);
        cachedDeserFactories.add(enumdf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "StatusType");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.em.elm.swm.basic.v1.StatusType.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumsf);
        cachedDeserFactories.add(enumdf);

        // QNames compare namespaces character for character. The cmTypes namespace here has no
        // trailing slash while the commonTypes one below has one, and both must match the XML
        // exactly.
        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/cmTypes/v2", "EmptyMsg");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        // These are the fault detail types that the FaultDesc entries in the operation descriptors
        // refer to.
        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "GeneralException");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "IllegalArgumentException");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "MethodNotImplementedException");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "OperationOngoingException");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.commonTypes.v2.OperationOngoingException.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);

        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "SeverityType");
        cachedSerQNames.add(qName);
        cls = com.nokia.www.schemas.ne3s.commonTypes.v2.SeverityType.class;
        cachedSerClasses.add(cls);
        cachedSerFactories.add(enumsf);
        cachedDeserFactories.add(enumdf);

        // ErrorCode is a simple type carried as PositiveInteger, so it gets factory instances
        // built for this class and QName instead of bean factory classes.
        qName = new javax.xml.namespace.QName("http://www.nokia.com/schemas/ne3s/commonTypes/v2/", "ErrorCode");
        cachedSerQNames.add(qName);
        cls = org.apache.axis.types.PositiveInteger.class;
        cachedSerClasses.add(cls);
        // This entry is stored as an instance, so createCall takes the SerializerFactory branch
        // for it.
        cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
        cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));
    }

    /**
     * Builds a Call carrying everything cached on the stub: session, credentials, endpoint,
     * timeout, port and custom properties. The first call also registers the type mappings. Any
     * failure comes out as a single AxisFault that wraps the cause.
     */
    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            // The stub's cached settings are copied onto the Call that Stub._createCall returns.
            org.apache.axis.client.Call _call = super._createCall();
            // The session flag is copied only if setMaintainSession was called on the stub.
            // Otherwise the Call keeps its own default.
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Every property set on the stub goes onto each new Call. Keys must be Strings, or the
            // cast fails and createCall throws AxisFault.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                java.lang.String key = (java.lang.String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // The lock makes concurrent first calls register the mappings only once. firstCall
            // returns true only for the first Call built by this stub.
            synchronized (this) {
                if (firstCall()) {
                    // A null encoding style before registering puts the mappings into the literal
                    // registry that these document-literal operations use.
                    _call.setEncodingStyle(null);
                    // The loop bound comes from one vector, so a shorter sibling vector makes get
                    // throw, and the Call fails.
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        java.lang.Class cls = (java.lang.Class) cachedSerClasses.get(i);
                        javax.xml.namespace.QName qName = (javax.xml.namespace.QName) cachedSerQNames.get(i);
                        java.lang.Object x = cachedSerFactories.get(i);
                        // Class entries are factory classes. Instance entries come from
                        // createFactory, as for ErrorCode.
                        if (x instanceof Class) {
                            // The final false keeps any mapping already registered for the same
                            // class and QName instead of replacing it.
                            _call.registerTypeMapping(cls, qName, (java.lang.Class) cachedSerFactories.get(i), (java.lang.Class) cachedDeserFactories.get(i), false);
                        } else if (x instanceof javax.xml.rpc.encoding.SerializerFactory) {
                            _call.registerTypeMapping(cls, qName, (org.apache.axis.encoding.SerializerFactory) cachedSerFactories.get(i), (org.apache.axis.encoding.DeserializerFactory) cachedDeserFactories.get(i), false);
                        }
                    }
                }
            }
            return _call;
        }
        catch (java.lang.Throwable _t) {
            // Every failure, RuntimeExceptions included, reaches the caller as an AxisFault with
            // the cause attached.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Makes the node download software from the file server named in the request; the build description goes as downloadContent.
     */
    public com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg startDownload(com.nokia.www.schemas.em.elm.swm.basic.v1.StartDownloadMsg startDownloadRequest, org.apache.axis.attachments.OctetStream downloadContent) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException {
        // This check comes first, so a stub without an address fails before any Call is built.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // The index must point at the startDownload descriptor. Any other index sends the wrong
        // element names and fault mappings.
        _call.setOperation(_operations[0]);
        // Each operation sends its own SOAPAction URI in the HTTP header.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.nokia.com/schemas/em/elm/swm/basic/v1/startDownload");
        // Document-literal messages carry no SOAP encoding style.
        _call.setEncodingStyle(null);
        // No xsi:type attributes are sent, since literal messages are described by the schema
        // alone.
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        // Multi-ref output is off, so objects are written inline rather than as href references.
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("", "startDownload"));

        // Headers and attachments set on the stub are added after the Call is configured and
        // before invoke.
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // The argument order follows the IN parameters of descriptor 0: the request element,
            // then the attachment.
            java.lang.Object _resp = _call.invoke(new java.lang.Object[] {startDownloadRequest, downloadContent});

            // A RemoteException returned as the result is thrown rather than cast.
            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            // Reply attachments are stored on the stub, where callers read them with
            // getAttachments.
            extractAttachments(_call);
            try {
                // A direct cast comes first. A null reply casts without error and is returned as
                // null, and on ClassCastException JavaUtils.convert tries to coerce the value.
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) _resp;
            } catch (java.lang.Exception _exception) {
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) org.apache.axis.utils.JavaUtils.convert(_resp, com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
            }
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // Fault details mapped by the FaultDesc entries arrive as exception objects. The
            // checks run in this order, and the first matching type is thrown as itself.
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                    throw (java.rmi.RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException) axisFaultException.detail;
                }
            }
            // Any other fault, including one with no detail, is rethrown unchanged.
            throw axisFaultException;
        }
    }

    /**
     * Reads the state of the software download; the status report comes back as the attachment.
     */
    public void getStatus(com.nokia.www.schemas.em.elm.swm.basic.v1.GetStatusMsg getStatusRequest, com.nokia.www.schemas.em.elm.swm.basic.v1.holders.GetStatusResponseMsgHolder getStatusResponse, org.apache.axis.holders.OctetStreamHolder statusReport) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // Descriptor 1 declares the OUT parameters that this method reads back.
        _call.setOperation(_operations[1]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.nokia.com/schemas/em/elm/swm/basic/v1/getStatus");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("", "getStatus"));

        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // Only the request goes out. Both results come back as OUT parameters.
            java.lang.Object _resp = _call.invoke(new java.lang.Object[] {getStatusRequest});

            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            extractAttachments(_call);
            // Keys are the OUT parameter QNames from descriptor 1. A key that does not match
            // leaves its holder null.
            java.util.Map _output = _call.getOutputParams();
            try {
                getStatusResponse.value = (com.nokia.www.schemas.em.elm.swm.basic.v1.GetStatusResponseMsg) _output.get(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "GetStatusResponse"));
            } catch (java.lang.Exception _exception) {
                getStatusResponse.value = (com.nokia.www.schemas.em.elm.swm.basic.v1.GetStatusResponseMsg) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "GetStatusResponse")), com.nokia.www.schemas.em.elm.swm.basic.v1.GetStatusResponseMsg.class);
            }
            try {
                statusReport.value = (org.apache.axis.attachments.OctetStream) _output.get(new javax.xml.namespace.QName("", "statusReport"));
            } catch (java.lang.Exception _exception) {
                statusReport.value = (org.apache.axis.attachments.OctetStream) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("", "statusReport")), org.apache.axis.attachments.OctetStream.class);
            }
            // When the report is not among the output parameters, it is fetched from the reply by
            // part name through the outputAttachment helper.
            if (statusReport.value == null) {
                statusReport.value = com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.NE3SCMBasicOperationsBindingStub.outputAttachment(_call, "statusReport");
            }
        } catch (org.apache.axis.AxisFault axisFaultException) {
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                    throw (java.rmi.RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException) axisFaultException.detail;
                }
            }
            // Any other fault, including one with no detail, is rethrown unchanged.
            throw axisFaultException;
        }
    }

    /**
     * Reads the software the node holds: the status type and the software information come back as attachments.
     */
    public void getSoftwareInfo(com.nokia.www.schemas.em.elm.swm.basic.v1.GetSoftwareInfoMsg getSoftwareInfoRequest, com.nokia.www.schemas.em.elm.swm.basic.v1.holders.AttachmentPropertiesHolder attachmentProperties, org.apache.axis.holders.OctetStreamHolder statusType, org.apache.axis.holders.OctetStreamHolder softwareInfo) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // Descriptor 2 declares the three OUT parameters that are read back below.
        _call.setOperation(_operations[2]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.nokia.com/schemas/em/elm/swm/basic/v1/getSoftwareInfo");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("", "getSoftwareInfo"));

        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // Only the request goes out. All three results come back as OUT parameters.
            java.lang.Object _resp = _call.invoke(new java.lang.Object[] {getSoftwareInfoRequest});

            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            extractAttachments(_call);
            java.util.Map _output = _call.getOutputParams();
            try {
                // Keyed by the element QName of the AttachmentProperties OUT parameter, not by the
                // empty namespace used for the attachment parts.
                attachmentProperties.value = (com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties) _output.get(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "AttachmentProperties"));
            } catch (java.lang.Exception _exception) {
                attachmentProperties.value = (com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("http://www.nokia.com/schemas/em/elm/swm/basic/v1/", "AttachmentProperties")), com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties.class);
            }
            try {
                statusType.value = (org.apache.axis.attachments.OctetStream) _output.get(new javax.xml.namespace.QName("", "statusType"));
            } catch (java.lang.Exception _exception) {
                statusType.value = (org.apache.axis.attachments.OctetStream) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("", "statusType")), org.apache.axis.attachments.OctetStream.class);
            }
            try {
                softwareInfo.value = (org.apache.axis.attachments.OctetStream) _output.get(new javax.xml.namespace.QName("", "softwareInfo"));
            } catch (java.lang.Exception _exception) {
                softwareInfo.value = (org.apache.axis.attachments.OctetStream) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("", "softwareInfo")), org.apache.axis.attachments.OctetStream.class);
            }
            // Each attachment is looked up by its own part name when it is not among the output
            // parameters. The two lookups are independent.
            if (statusType.value == null) {
                statusType.value = com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.NE3SCMBasicOperationsBindingStub.outputAttachment(_call, "statusType");
            }
            if (softwareInfo.value == null) {
                softwareInfo.value = com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1.NE3SCMBasicOperationsBindingStub.outputAttachment(_call, "softwareInfo");
            }
        } catch (org.apache.axis.AxisFault axisFaultException) {
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                    throw (java.rmi.RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException) axisFaultException.detail;
                }
            }
            // Any other fault, including one with no detail, is rethrown unchanged.
            throw axisFaultException;
        }
    }

    /**
     * Activates the software named in the request.
     */
    public com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg activateSoftware(com.nokia.www.schemas.em.elm.swm.basic.v1.ActivateSoftwareMsg activateSoftwareRequest) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // The index must point at the activateSoftware descriptor.
        _call.setOperation(_operations[3]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.nokia.com/schemas/em/elm/swm/basic/v1/activateSoftware");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("", "activateSoftware"));

        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // The single request element is the only IN parameter of descriptor 3.
            java.lang.Object _resp = _call.invoke(new java.lang.Object[] {activateSoftwareRequest});

            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            extractAttachments(_call);
            try {
                // A null reply casts without error and is returned as null.
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) _resp;
            } catch (java.lang.Exception _exception) {
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) org.apache.axis.utils.JavaUtils.convert(_resp, com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
            }
        } catch (org.apache.axis.AxisFault axisFaultException) {
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                    throw (java.rmi.RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException) axisFaultException.detail;
                }
            }
            // Any other fault, including one with no detail, is rethrown unchanged.
            throw axisFaultException;
        }
    }

    /**
     * Aborts the ongoing software download.
     */
    public com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg abortDownload(com.nokia.www.schemas.em.elm.swm.basic.v1.AbortDownloadMsg abortDownloadRequest) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException, com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // The index must point at the abortDownload descriptor.
        _call.setOperation(_operations[4]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.nokia.com/schemas/em/elm/swm/basic/v1/abortDownload");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("", "abortDownload"));

        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // The single request element is the only IN parameter of descriptor 4.
            java.lang.Object _resp = _call.invoke(new java.lang.Object[] {abortDownloadRequest});

            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) _resp;
            }
            extractAttachments(_call);
            try {
                // A null reply casts without error and is returned as null.
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) _resp;
            } catch (java.lang.Exception _exception) {
                return (com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg) org.apache.axis.utils.JavaUtils.convert(_resp, com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg.class);
            }
        } catch (org.apache.axis.AxisFault axisFaultException) {
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                    throw (java.rmi.RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException) {
                    throw (com.nokia.www.schemas.ne3s.commonTypes.v2.MethodNotImplementedException) axisFaultException.detail;
                }
            }
            // Any other fault, including one with no detail, is rethrown unchanged.
            throw axisFaultException;
        }
    }
}
