/*
 * Client-side Apache Axis proxy for one remote SOAP operation, transferNotification. A static
 * operation description records the operation's eight input parts, two output parts, void return,
 * wrapped literal style and four mapped fault classes. Each instance fills four parallel vectors
 * with the type mappings for the schema types those parts use. createCall builds an Axis Call from
 * the stub's cached settings and registers those mappings the first time it runs.
 * transferNotification needs an endpoint, invokes the call, copies the two outputs into the
 * caller's holders, and rethrows fault details as the declared exception types.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Attribute;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Checksum;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ChecksumAlgorithm;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Compression;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ContentType;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.FaultDesc;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.DeserializerFactory;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BaseDeserializerFactory;
import org.apache.axis.encoding.ser.BaseSerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;
import org.apache.axis.encoding.ser.SimpleDeserializerFactory;
import org.apache.axis.encoding.ser.SimpleListDeserializerFactory;
import org.apache.axis.encoding.ser.SimpleListSerializerFactory;
import org.apache.axis.encoding.ser.SimpleSerializerFactory;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.types.PositiveInteger;
import org.apache.axis.types.URI;
import org.apache.axis.utils.JavaUtils;

public class NE3SBasicNotificationsBindingStub extends Stub implements NE3SBasicNotificationsPort {
    /**
     * Shared by every instance. Index 0 holds the only operation, and transferNotification hands
     * it to each Call so Axis knows the part names, XML types and modes.
     */
    static OperationDesc[] _operations;

    static {
        // The array is allocated before _initOperationDesc1 runs because that method writes slot 0
        // directly.
        _operations = new OperationDesc[1];
        _initOperationDesc1();
    }

    /**
     * Mode byte 1 is ParameterDesc.IN and byte 2 is ParameterDesc.OUT in Axis. So the first eight
     * parts go into the request and the two manager registration parts come back in the response.
     * The order of these addParameter calls must match the order of the Object array passed to
     * invoke in transferNotification. The trailing false, false flags keep every part in the SOAP
     * body rather than in headers.
     */
    private static void _initOperationDesc1() {
        OperationDesc oper = new OperationDesc();
        oper.setName("transferNotification");
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationId"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uniqueId"), String.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationKey"), (byte) 1, new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "queueId"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "queueId"), String.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "notificationType"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "notificationType"), String.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "sequenceNumber"), (byte) 1, new QName("http://www.w3.org/2001/XMLSchema", "positiveInteger"), PositiveInteger.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "attachmentProperties"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "attachmentProperties"), AttachmentProperties.class, false, false));
        // extensions is the only part given omittable and nillable flags, so a null array may be
        // passed or left out of the message.
        ParameterDesc param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension"), Extension[].class, false, false);
        param.setOmittable(true);
        param.setNillable(true);
        oper.addParameter(param);
        // The swaRef type makes notificationContent a reference to a SOAP attachment rather than
        // inline content; setAttachments adds the stub's attachments to the same call.
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "notificationContent"), (byte) 1, new QName("http://ws-i.org/profiles/basic/1.1/xsd", "swaRef"), URI.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationId"), (byte) 2, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uniqueId"), String.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationKey"), (byte) 2, new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false));
        // With a void return, results reach the caller only through the two out parameters.
        oper.setReturnType(XMLType.AXIS_VOID);
        oper.setStyle(Style.WRAPPED);
        oper.setUse(Use.LITERAL);
        // Each fault entry maps the faultMessage element to one exception class. The catch block
        // in transferNotification rethrows AxisFault details of exactly these four classes.
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        _operations[0] = oper;
    }

    /**
     * These four vectors run in parallel: entry i of each gives one mapping's Java class, schema
     * QName, serializer factory and deserializer factory. The constructor appends to all four in
     * step, and createCall reads them by the same index, so appending to only some of them shifts
     * every later mapping onto the wrong type.
     */
    private Vector cachedSerClasses = new Vector();
    private Vector cachedSerQNames = new Vector();
    private Vector cachedSerFactories = new Vector();
    private Vector cachedDeserFactories = new Vector();

    /**
     * A fresh Axis Service is created and no endpoint is stored, so an endpoint must be set on the
     * stub before transferNotification, or it throws NoEndPointException.
     */
    public NE3SBasicNotificationsBindingStub() throws AxisFault {
        this((Service) null);
    }

    /**
     * createCall copies this endpoint onto every Call. Passing null leaves the stub without an
     * endpoint.
     */
    public NE3SBasicNotificationsBindingStub(URL endpointURL, Service service) throws AxisFault {
        this(service);
        this.cachedEndpoint = endpointURL;
    }

    /**
     * A null service is replaced by a new Axis client Service. A non-null one must be an
     * org.apache.axis.client.Service, or the cast below throws ClassCastException.
     */
    public NE3SBasicNotificationsBindingStub(Service service) throws AxisFault {
        if (service == null) {
            this.service = new org.apache.axis.client.Service();
        } else {
            this.service = service;
        }
        ((org.apache.axis.client.Service) this.service).setTypeMappingVersion("1.2");
        // Bean and enum entries store these factory Class objects directly. Simple-type entries
        // instead store factory instances built for their exact class and QName, and createCall
        // chooses the registration overload from which kind it finds.
        Class beansf = BeanSerializerFactory.class;
        Class beandf = BeanDeserializerFactory.class;
        Class enumsf = EnumSerializerFactory.class;
        Class enumdf = EnumDeserializerFactory.class;
        Class arraysf = ArraySerializerFactory.class;
        Class arraydf = ArrayDeserializerFactory.class;
        Class simplesf = SimpleSerializerFactory.class;
        Class simpledf = SimpleDeserializerFactory.class;
        Class simplelistsf = SimpleListSerializerFactory.class;
        Class simplelistdf = SimpleListDeserializerFactory.class;
        QName qName = new QName("http://ws-i.org/profiles/basic/1.1/xsd", "swaRef");
        this.cachedSerQNames.add(qName);
        Class<URI> cls = URI.class;
        this.cachedSerClasses.add(cls);
        // swaRef values map to URI through simple (text-valued) serializers created for this class
        // and QName.
        this.cachedSerFactories.add(BaseSerializerFactory.createFactory(simplesf, cls, qName));
        this.cachedDeserFactories.add(BaseDeserializerFactory.createFactory(simpledf, cls, qName));
        QName qName2 = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", ">checksum>algorithm");
        this.cachedSerQNames.add(qName2);
        Class<ChecksumAlgorithm> cls2 = ChecksumAlgorithm.class;
        this.cachedSerClasses.add(cls2);
        // ChecksumAlgorithm, Compression and ContentType are the enum mappings, each stored as the
        // shared enum factory classes.
        this.cachedSerFactories.add(enumsf);
        this.cachedDeserFactories.add(enumdf);
        QName qName3 = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "attachmentProperties");
        this.cachedSerQNames.add(qName3);
        Class<AttachmentProperties> cls3 = AttachmentProperties.class;
        this.cachedSerClasses.add(cls3);
        // AttachmentProperties, Attribute, Checksum and Extension are bean mappings, each stored
        // as the shared bean factory classes.
        this.cachedSerFactories.add(beansf);
        this.cachedDeserFactories.add(beandf);
        QName qName4 = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "attribute");
        this.cachedSerQNames.add(qName4);
        Class<Attribute> cls4 = Attribute.class;
        this.cachedSerClasses.add(cls4);
        this.cachedSerFactories.add(beansf);
        this.cachedDeserFactories.add(beandf);
        QName qName5 = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "checksum");
        this.cachedSerQNames.add(qName5);
        Class<Checksum> cls5 = Checksum.class;
        this.cachedSerClasses.add(cls5);
        this.cachedSerFactories.add(beansf);
        this.cachedDeserFactories.add(beandf);
        QName qName6 = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "compression");
        this.cachedSerQNames.add(qName6);
        Class<Compression> cls6 = Compression.class;
        this.cachedSerClasses.add(cls6);
        this.cachedSerFactories.add(enumsf);
        this.cachedDeserFactories.add(enumdf);
        QName qName7 = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "contentType");
        this.cachedSerQNames.add(qName7);
        Class<ContentType> cls7 = ContentType.class;
        this.cachedSerClasses.add(cls7);
        this.cachedSerFactories.add(enumsf);
        this.cachedDeserFactories.add(enumdf);
        QName qName8 = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension");
        this.cachedSerQNames.add(qName8);
        Class<Extension> cls8 = Extension.class;
        this.cachedSerClasses.add(cls8);
        this.cachedSerFactories.add(beansf);
        this.cachedDeserFactories.add(beandf);
        QName qName9 = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "hash");
        this.cachedSerQNames.add(qName9);
        // hash, notificationType, queueId and uniqueId all map to String. Each still gets its own
        // entry, so all four schema QNames are registered even though the Java class repeats.
        Class<String> cls9 = String.class;
        this.cachedSerClasses.add(cls9);
        this.cachedSerFactories.add(BaseSerializerFactory.createFactory(simplesf, cls9, qName9));
        this.cachedDeserFactories.add(BaseDeserializerFactory.createFactory(simpledf, cls9, qName9));
        QName qName10 = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "notificationType");
        this.cachedSerQNames.add(qName10);
        Class<String> cls10 = String.class;
        this.cachedSerClasses.add(cls10);
        this.cachedSerFactories.add(BaseSerializerFactory.createFactory(simplesf, cls10, qName10));
        this.cachedDeserFactories.add(BaseDeserializerFactory.createFactory(simpledf, cls10, qName10));
        QName qName11 = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "queueId");
        this.cachedSerQNames.add(qName11);
        Class<String> cls11 = String.class;
        this.cachedSerClasses.add(cls11);
        this.cachedSerFactories.add(BaseSerializerFactory.createFactory(simplesf, cls11, qName11));
        this.cachedDeserFactories.add(BaseDeserializerFactory.createFactory(simpledf, cls11, qName11));
        QName qName12 = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uniqueId");
        this.cachedSerQNames.add(qName12);
        Class<String> cls12 = String.class;
        this.cachedSerClasses.add(cls12);
        this.cachedSerFactories.add(BaseSerializerFactory.createFactory(simplesf, cls12, qName12));
        this.cachedDeserFactories.add(BaseDeserializerFactory.createFactory(simpledf, cls12, qName12));
        // The fault message type maps to String[] through an array serializer whose items are
        // xsd:string faultMessage elements. This is the only entry whose factories are built with
        // new rather than createFactory.
        QName qName13 = new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage");
        this.cachedSerQNames.add(qName13);
        this.cachedSerClasses.add(String[].class);
        QName qName14 = new QName("http://www.w3.org/2001/XMLSchema", "string");
        QName qName15 = new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage");
        this.cachedSerFactories.add(new ArraySerializerFactory(qName14, qName15));
        this.cachedDeserFactories.add(new ArrayDeserializerFactory());
    }

    /**
     * Copies only the stub settings that are set (session flag, credentials, endpoint, timeout,
     * port name), so the Call's own defaults apply for the rest. Any Throwable raised here is
     * wrapped in an AxisFault that keeps it as the cause.
     */
    protected Call createCall() throws RemoteException {
        try {
            Call _call = super._createCall();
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
            // Every cached property is copied as-is. A non-String key fails the cast, and the
            // catch below turns that into an AxisFault.
            Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // The lock on this stub makes the firstCall check and the registration loop one step,
            // so concurrent first calls do not both register the mappings.
            synchronized (this) {
                if (firstCall()) {
                    // Clearing the encoding style before registering puts the mappings under the
                    // empty (literal) encoding, matching the operation's literal use.
                    _call.setEncodingStyle(null);
                    for (int i = 0; i < this.cachedSerFactories.size(); i++) {
                        Class cls = (Class) this.cachedSerClasses.get(i);
                        QName qName = (QName) this.cachedSerQNames.get(i);
                        Object x = this.cachedSerFactories.get(i);
                        // A Class entry is a bean or enum pair of factory classes. A
                        // SerializerFactory entry is a prebuilt simple or array factory pair. An
                        // entry of any other kind is skipped without error.
                        if (x instanceof Class) {
                            _call.registerTypeMapping(cls, qName, (Class) this.cachedSerFactories.get(i), (Class) this.cachedDeserFactories.get(i), false);
                        } else if (x instanceof SerializerFactory) {
                            _call.registerTypeMapping(cls, qName, (org.apache.axis.encoding.SerializerFactory) this.cachedSerFactories.get(i), (DeserializerFactory) this.cachedDeserFactories.get(i), false);
                        }
                    }
                }
            }
            return _call;
        } catch (Throwable _t) {
            // A failure here, including a cast error caused by misaligned vectors, reaches the
            // caller as this AxisFault.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    @Override // com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SBasicNotificationsPort
    public void transferNotification(String agentRegistrationId, byte[] agentRegistrationKey, String queueId, String notificationType, PositiveInteger sequenceNumber, AttachmentProperties attachmentProperties, Extension[] extensions, URI notificationContent, StringHolder managerRegistrationId, ByteArrayHolder managerRegistrationKey) throws RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, NoResourcesException, GeneralException, NotRegisteredException {
        // Checked before any Call is built, so nothing is sent without an endpoint.
        // NoEndPointException is itself an AxisFault, so callers see it as a RemoteException.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        // The per-call settings that follow (no encoding style, SOAP 1.1, operation QName) must
        // agree with the shared wrapped literal description.
        _call.setOperation(_operations[0]);
        _call.setUseSOAPAction(true);
        // The SOAPAction header is sent with this value only because setUseSOAPAction(true)
        // precedes it.
        _call.setSOAPActionURI("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0/basicNotification");
        _call.setEncodingStyle(null);
        // xsi:type attributes and multi-ref encoding are turned off, since literal messages take
        // their types from the schema.
        _call.setProperty("sendXsiTypes", Boolean.FALSE);
        _call.setProperty("sendMultiRefs", Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "transferNotification"));
        // Headers and attachments held on the stub are attached to this call just before invoke.
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // Only the eight input parts are passed, in description order. The two out parts are
            // read back from the output map afterwards. The return value is checked only for a
            // RemoteException, which is thrown as-is.
            Object _resp = _call.invoke(new Object[]{agentRegistrationId, agentRegistrationKey, queueId, notificationType, sequenceNumber, attachmentProperties, extensions, notificationContent});
            if (_resp instanceof RemoteException) {
                throw ((RemoteException) _resp);
            }
            // Response attachments are copied back onto the stub before the outputs are read.
            extractAttachments(_call);
            // The output map is keyed by the out-part QNames, and a missing key leaves null in the
            // holder. Both holders must be non-null, because otherwise the assignment and its
            // fallback both throw NullPointerException.
            Map _output = _call.getOutputParams();
            try {
                // The direct cast is tried first. If the value has another type, the
                // ClassCastException is caught and JavaUtils.convert coerces it to String instead.
                managerRegistrationId.value = (String) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationId"));
            } catch (Exception _exception) {
                managerRegistrationId.value = (String) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationId")), String.class);
            }
            try {
                // Same pattern as the id: cast to byte[], and on failure convert the returned
                // value to a byte array.
                managerRegistrationKey.value = (byte[]) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationKey"));
            } catch (Exception _exception2) {
                managerRegistrationKey.value = (byte[]) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationKey")), byte[].class);
            }
        } catch (AxisFault axisFaultException) {
            // Details are tested in order: RemoteException, then the four declared fault classes.
            // A detail of any other type, or a null detail, ends in rethrowing the original
            // AxisFault.
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof RemoteException) {
                    throw ((RemoteException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) {
                    throw ((com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof NoResourcesException) {
                    throw ((NoResourcesException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof GeneralException) {
                    throw ((GeneralException) axisFaultException.detail);
                }
                if (axisFaultException.detail instanceof NotRegisteredException) {
                    throw ((NotRegisteredException) axisFaultException.detail);
                }
            }
            throw axisFaultException;
        }
    }
}
