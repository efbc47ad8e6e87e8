/*
 * Client-side Apache Axis SOAP stub that sends three registration requests (start, complete and
 * unregister) to a remote endpoint as wrapped, literal SOAP 1.1 messages, then copies the replies
 * back into caller-supplied holders. A static initializer builds one operation descriptor per
 * request into the shared _operations array, and the constructor fills four parallel vectors with
 * the Java-to-XML type mappings. Each request method needs an endpoint first, then gets a Call
 * from createCall, which applies the stub's cached settings and registers the type mappings on the
 * first Call. Server faults arrive as AxisFault and are unwrapped into the declared fault
 * exceptions when the detail matches.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Attribute;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Identity;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.IdentityHolder;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.RegistrationException;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.holders.BooleanHolder;
import javax.xml.rpc.holders.ByteArrayHolder;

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
import org.apache.axis.holders.URIHolder;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.types.PositiveInteger;
import org.apache.axis.types.URI;
import org.apache.axis.utils.JavaUtils;

/**
 * The Axis Stub base class holds the cached endpoint, credentials, timeout, port name and
 * properties that createCall copies onto each Call. The endpoint must be set before any request
 * method runs, or NoEndPointException is thrown.
 */
public class NE3SRegistrationBindingStub extends Stub implements NE3SRegistrationPort {
    /**
     * The four vectors are kept in step: index i of the classes, QNames, serializer and
     * deserializer vectors describes one mapping. createCall walks them by the length of
     * cachedSerFactories, so entries must always be added as a group of four.
     */
    private Vector cachedSerClasses = new Vector();
    /**
     * QNames of the XML types. The same Java class may appear under several QNames, as String does
     * for release, type, uniqueId and vendor.
     */
    private Vector cachedSerQNames = new Vector();
    /**
     * Each entry is either a factory Class (for bean types) or a ready factory instance built by
     * createFactory or a constructor. createCall picks the registration overload by which of the
     * two it finds.
     */
    private Vector cachedSerFactories = new Vector();
    /**
     * Deserializer side of each mapping, always the same kind (Class or instance) as the
     * serializer entry at the same index.
     */
    private Vector cachedDeserFactories = new Vector();
    /**
     * Shared by every stub instance and filled once by the static initializer. The request methods
     * use fixed indices: 0 for unregister, 1 for startRegistration and 2 for completeRegistration.
     * The order here and in those methods must stay together.
     */
    static OperationDesc[] _operations = new OperationDesc[3];

    static {
        // Runs once when the class loads, before any constructor, so the descriptors exist before
        // the first request.
        _initOperationDesc1();
    }

    /**
     * In each ParameterDesc the byte mode is an Axis constant: 1 is IN (sent only), 2 is OUT (read
     * from the reply only) and 3 is INOUT (sent and read back). The parameters must be added in
     * the same order as the arguments each request method passes to invoke.
     */
    private static void _initOperationDesc1() {
        OperationDesc oper = new OperationDesc();
        oper.setName("unregister");
        // unregister sends the manager identity and registration key as plain IN parameters that
        // may not be omitted.
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerIdentity"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "identity"), Identity.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationKey"), (byte) 1, new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false));
        // The extensions list is INOUT: its value goes out in the request, and whatever the reply
        // holds replaces it in the caller's holder.
        ParameterDesc param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"), (byte) 3, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension"), Extension[].class, false, false);
        // Omittable and nillable let the extensions element be left out or sent as nil when the
        // holder value is null.
        param.setOmittable(true);
        param.setNillable(true);
        oper.addParameter(param);
        // The reply carries the agent identity and agent registration key as OUT parameters.
        // Worked count: of five parameters, three are sent (two IN plus one INOUT) and three are
        // read back (two OUT plus the INOUT).
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentIdentity"), (byte) 2, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "identity"), Identity.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationKey"), (byte) 2, new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false));
        // No return value; all results travel through the OUT and INOUT holders.
        oper.setReturnType(XMLType.AXIS_VOID);
        // Wrapped style with literal use makes the parameters child elements of one element named
        // after the operation, without SOAP encoding.
        oper.setStyle(Style.WRAPPED);
        oper.setUse(Use.LITERAL);
        // All faults share one element QName and one XML type and differ only by the Java class
        // name Axis uses to build the exception. That XML type is mapped to String[] in the
        // constructor.
        oper.addFault(new FaultDesc(
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"),
                "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException",
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"),
                "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException",
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"),
                "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException",
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"),
                "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException",
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        // Index 0 must match the lookup in unregister.
        _operations[0] = oper;

        oper = new OperationDesc();
        // startRegistration has 13 parameters. Seven are sent (six IN plus the INOUT extensions)
        // and seven are read back (six OUT plus extensions).
        oper.setName("startRegistration");
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerIdentity"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "identity"), Identity.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentUniqueId"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uniqueId"), String.class, false, false));
        // The notification consumer URL may be sent as nil but, unlike extensions, may not be left
        // out.
        param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "notificationConsumerURL"), (byte) 1, new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, false, false);
        param.setNillable(true);
        oper.addParameter(param);
        // Carried as PositiveInteger, which the constructor maps to the reRegisterInterval QName
        // with a simple serializer.
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "reRegisterInterval"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "reRegisterInterval"), PositiveInteger.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerNonce"), (byte) 1, new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false));
        param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"), (byte) 3, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension"), Extension[].class, false, false);
        param.setOmittable(true);
        param.setNillable(true);
        oper.addParameter(param);
        // soc is an IN parameter of type swaRef, a URI that refers to a MIME attachment. This is
        // why the request methods call setAttachments and extractAttachments around invoke.
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "soc"), (byte) 1, new QName("http://ws-i.org/profiles/basic/1.1/xsd", "swaRef"), URI.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentIdentity"), (byte) 2, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "identity"), Identity.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentNonce"), (byte) 2, new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentResponse"), (byte) 2, new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false));
        // Two boolean OUT flags; the request method writes them into the primitive value fields of
        // BooleanHolder.
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "licenseRequired"), (byte) 2, new QName("http://www.w3.org/2001/XMLSchema", "boolean"), boolean.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "registrationComplete"), (byte) 2, new QName("http://www.w3.org/2001/XMLSchema", "boolean"), boolean.class, false, false));
        // The agent certificate is an omittable OUT swaRef, so the reply may leave it out and the
        // holder then gets null.
        param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentCertificate"), (byte) 2, new QName("http://ws-i.org/profiles/basic/1.1/xsd", "swaRef"), URI.class, false, false);
        param.setOmittable(true);
        param.setNillable(true);
        oper.addParameter(param);
        oper.setReturnType(XMLType.AXIS_VOID);
        oper.setStyle(Style.WRAPPED);
        oper.setUse(Use.LITERAL);
        // Unlike unregister, this operation can report NoResourcesException and
        // RegistrationException, but not NotRegisteredException.
        oper.addFault(new FaultDesc(
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"),
                "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException",
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"),
                "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException",
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"),
                "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException",
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"),
                "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException",
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"),
                "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.RegistrationException",
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        // Index 1 must match the lookup in startRegistration.
        _operations[1] = oper;

        oper = new OperationDesc();
        // completeRegistration sends six values and reads back only the extensions.
        oper.setName("completeRegistration");
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerIdentity"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "identity"), Identity.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerResponse"), (byte) 1, new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false));
        // Here the agent unique id is nillable, unlike the same parameter in startRegistration.
        param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentUniqueId"), (byte) 1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uniqueId"), String.class, false, false);
        param.setNillable(true);
        oper.addParameter(param);
        param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"), (byte) 3, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension"), Extension[].class, false, false);
        param.setOmittable(true);
        param.setNillable(true);
        oper.addParameter(param);
        // Manager certificate and agent license are optional IN swaRef attachments; either may be
        // null.
        param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerCertificate"), (byte) 1, new QName("http://ws-i.org/profiles/basic/1.1/xsd", "swaRef"), URI.class, false, false);
        param.setOmittable(true);
        param.setNillable(true);
        oper.addParameter(param);
        param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentLicense"), (byte) 1, new QName("http://ws-i.org/profiles/basic/1.1/xsd", "swaRef"), URI.class, false, false);
        param.setOmittable(true);
        param.setNillable(true);
        oper.addParameter(param);
        oper.setReturnType(XMLType.AXIS_VOID);
        oper.setStyle(Style.WRAPPED);
        oper.setUse(Use.LITERAL);
        oper.addFault(new FaultDesc(
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"),
                "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException",
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"),
                "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException",
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"),
                "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException",
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"),
                "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException",
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        oper.addFault(new FaultDesc(
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"),
                "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.RegistrationException",
                new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false));
        // Index 2 must match the lookup in completeRegistration.
        _operations[2] = oper;
    }

    /**
     * Builds the stub with a fresh Axis client Service and no endpoint, so an endpoint must be set
     * before any request.
     */
    public NE3SRegistrationBindingStub() throws AxisFault {
        this(null);
    }

    /**
     * Sets the endpoint after the Service constructor has recorded the type mappings. It is the
     * only constructor here that sets the endpoint.
     */
    public NE3SRegistrationBindingStub(URL endpointURL, Service service) throws AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Uses the given Service, or a new Axis client Service when null, then records the type
     * mappings that createCall registers later.
     */
    public NE3SRegistrationBindingStub(Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        // Factory classes are stored directly for bean types and passed to createFactory for
        // simple types.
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
        // swaRef values are carried as URI with simple text serialization.
        QName swaRefQName = new QName("http://ws-i.org/profiles/basic/1.1/xsd", "swaRef");
        cachedSerQNames.add(swaRefQName);
        Class uriClass = URI.class;
        cachedSerClasses.add(uriClass);
        cachedSerFactories.add(BaseSerializerFactory.createFactory(simplesf, uriClass, swaRefQName));
        cachedDeserFactories.add(BaseDeserializerFactory.createFactory(simpledf, uriClass, swaRefQName));
        // Attribute, Extension and Identity are beans. Only their factory classes are stored, and
        // the Class overload of registerTypeMapping later builds the factories.
        QName attributeQName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "attribute");
        cachedSerQNames.add(attributeQName);
        cachedSerClasses.add(Attribute.class);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);
        QName extensionQName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension");
        cachedSerQNames.add(extensionQName);
        cachedSerClasses.add(Extension.class);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);
        QName identityQName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "identity");
        cachedSerQNames.add(identityQName);
        cachedSerClasses.add(Identity.class);
        cachedSerFactories.add(beansf);
        cachedDeserFactories.add(beandf);
        // String is mapped under four schema types (release, type, uniqueId and vendor), each with
        // its own simple factory bound to that QName.
        QName releaseQName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "release");
        cachedSerQNames.add(releaseQName);
        Class stringClass = String.class;
        cachedSerClasses.add(stringClass);
        cachedSerFactories.add(BaseSerializerFactory.createFactory(simplesf, stringClass, releaseQName));
        cachedDeserFactories.add(BaseDeserializerFactory.createFactory(simpledf, stringClass, releaseQName));
        // Matches the PositiveInteger type declared for reRegisterInterval in the
        // startRegistration descriptor.
        QName reRegisterIntervalQName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "reRegisterInterval");
        cachedSerQNames.add(reRegisterIntervalQName);
        Class positiveIntegerClass = PositiveInteger.class;
        cachedSerClasses.add(positiveIntegerClass);
        cachedSerFactories.add(BaseSerializerFactory.createFactory(simplesf, positiveIntegerClass, reRegisterIntervalQName));
        cachedDeserFactories.add(BaseDeserializerFactory.createFactory(simpledf, positiveIntegerClass, reRegisterIntervalQName));
        QName typeQName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "type");
        cachedSerQNames.add(typeQName);
        cachedSerClasses.add(stringClass);
        cachedSerFactories.add(BaseSerializerFactory.createFactory(simplesf, stringClass, typeQName));
        cachedDeserFactories.add(BaseDeserializerFactory.createFactory(simpledf, stringClass, typeQName));
        QName uniqueIdQName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uniqueId");
        cachedSerQNames.add(uniqueIdQName);
        cachedSerClasses.add(stringClass);
        cachedSerFactories.add(BaseSerializerFactory.createFactory(simplesf, stringClass, uniqueIdQName));
        cachedDeserFactories.add(BaseDeserializerFactory.createFactory(simpledf, stringClass, uniqueIdQName));
        QName vendorQName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "vendor");
        cachedSerQNames.add(vendorQName);
        cachedSerClasses.add(stringClass);
        cachedSerFactories.add(BaseSerializerFactory.createFactory(simplesf, stringClass, vendorQName));
        cachedDeserFactories.add(BaseDeserializerFactory.createFactory(simpledf, stringClass, vendorQName));
        // The fault message type is an array of strings. The serializer writes each item as a
        // faultMessage element of xsd:string, and the deserializer is the plain array one.
        QName faultMessageQName = new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage");
        cachedSerQNames.add(faultMessageQName);
        cachedSerClasses.add(String[].class);
        cachedSerFactories.add(new ArraySerializerFactory(new QName("http://www.w3.org/2001/XMLSchema", "string"), new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage")));
        cachedDeserFactories.add(new ArrayDeserializerFactory());
    }

    /**
     * Builds a new Call for each request. Cached stub settings are copied only when set, so a null
     * value leaves the Call's own default. Any failure, including one raised while registering
     * mappings, is wrapped into an AxisFault with the original as cause.
     */
    protected Call createCall() throws RemoteException {
        try {
            Call _call = super._createCall();
            // Session maintenance is copied only when it was set explicitly, so an unset flag does
            // not override the Call's default.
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
            // Every cached property is copied by key. Each key must be a String, or the cast
            // throws and ends in the wrapping AxisFault below.
            Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // The lock makes the check-and-register step atomic per stub, so two threads making
            // the first request at once do not both run the registration loop.
            synchronized (this) {
                if (firstCall()) {
                    // Literal use: no SOAP encoding style applies to the registrations.
                    _call.setEncodingStyle(null);
                    // Walks the four vectors by index. An entry whose factory is neither a Class
                    // nor a SerializerFactory is skipped without error.
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        Class cls = (Class) cachedSerClasses.get(i);
                        QName qName = (QName) cachedSerQNames.get(i);
                        Object x = cachedSerFactories.get(i);
                        // Class entries come from the bean types and are registered by factory
                        // class.
                        if (x instanceof Class) {
                            Class sf = (Class) cachedSerFactories.get(i);
                            Class df = (Class) cachedDeserFactories.get(i);
                            _call.registerTypeMapping(cls, qName, sf, df, false);
                        } else if (x instanceof SerializerFactory) {
                            // Instance entries come from createFactory or the array factories
                            // built in the constructor and are registered as they are.
                            org.apache.axis.encoding.SerializerFactory sf = (org.apache.axis.encoding.SerializerFactory)
                                    cachedSerFactories.get(i);
                            DeserializerFactory df = (DeserializerFactory) cachedDeserFactories.get(i);
                            _call.registerTypeMapping(cls, qName, sf, df, false);
                        }
                    }
                }
            }
            return _call;
        } catch (Throwable _t) {
            // Any Throwable is wrapped, so callers see only AxisFault, a RemoteException, from
            // this method.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends an unregister request. The extensions holder must be non-null, since its value is read
     * before sending. The agentIdentity and agentRegistrationKey holders are written only after a
     * successful reply.
     */
    @Override
    public void unregister(Identity managerIdentity, byte[] managerRegistrationKey, ExtensionArrayHolder extensions, IdentityHolder agentIdentity, ByteArrayHolder agentRegistrationKey) throws RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, AuthorizationException, GeneralException, NotRegisteredException {
        // Checked before a Call is made, so nothing is sent without an endpoint.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[0]);
        _call.setUseSOAPAction(true);
        // The SOAPAction header is this fixed URI, set separately from the operation name; both
        // must agree with what the server expects.
        _call.setSOAPActionURI("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0/UnRegistration");
        _call.setEncodingStyle(null);
        // Sends no xsi:type attributes and no multi-ref hrefs, so values are written inline as
        // literal use expects.
        _call.setProperty("sendXsiTypes", Boolean.FALSE);
        _call.setProperty("sendMultiRefs", Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "unregister"));
        // Base-class hooks add any request headers and attachments the caller registered on the
        // stub.
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // Argument order must match the IN and INOUT parameters of _operations[0] in
            // descriptor order: identity, key, extensions.
            Object _resp = _call.invoke(new Object[]{managerIdentity, managerRegistrationKey, extensions.value});
            // invoke may return a RemoteException object instead of throwing it, and that object
            // is rethrown here. Otherwise the void result is ignored.
            if (_resp instanceof RemoteException) {
                throw (RemoteException) _resp;
            } else {
                // Attachments from the reply are collected before the outputs are read.
                extractAttachments(_call);
                Map _output = _call.getOutputParams();
                try {
                    // Outputs are looked up by the same QNames used in the descriptor, and a
                    // missing element yields null. If the direct cast throws, JavaUtils.convert
                    // coerces the value to the declared type.
                    extensions.value = (Extension[]) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"));
                } catch (Exception _exception) {
                    extensions.value = (Extension[]) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions")), Extension[].class);
                }
                try {
                    agentIdentity.value = (Identity) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentIdentity"));
                } catch (Exception _exception) {
                    agentIdentity.value = (Identity) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentIdentity")), Identity.class);
                }
                try {
                    agentRegistrationKey.value = (byte[]) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationKey"));
                } catch (Exception _exception) {
                    agentRegistrationKey.value = (byte[]) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationKey")), byte[].class);
                }
            }
        } catch (AxisFault axisFaultException) {
            // The detail is tested against each declared type in order. The first match is
            // rethrown as the detail object itself, so its runtime type is kept.
            if (axisFaultException.detail != null) {
                // RemoteException is tested first, so any detail of that type leaves through this
                // branch.
                if (axisFaultException.detail instanceof RemoteException) {
                    throw (RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof AuthorizationException) {
                    throw (AuthorizationException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof GeneralException) {
                    throw (GeneralException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof NotRegisteredException) {
                    throw (NotRegisteredException) axisFaultException.detail;
                }
            }
            // A fault with no detail, or with a detail of an undeclared type, reaches the caller
            // as the AxisFault itself.
            throw axisFaultException;
        }
    }

    /**
     * Sends a startRegistration request: seven values go out and the reply fills seven holders.
     * All holders must be non-null: extensions before sending, the others when the reply is
     * written.
     */
    @Override
    public void startRegistration(Identity managerIdentity, String agentUniqueId, String notificationConsumerURL, PositiveInteger reRegisterInterval, byte[] managerNonce, ExtensionArrayHolder extensions, URI soc, IdentityHolder agentIdentity, ByteArrayHolder agentNonce, ByteArrayHolder agentResponse, BooleanHolder licenseRequired, BooleanHolder registrationComplete, URIHolder agentCertificate) throws RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, NoResourcesException, AuthorizationException, GeneralException, RegistrationException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[1]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0/startRegistration");
        _call.setEncodingStyle(null);
        _call.setProperty("sendXsiTypes", Boolean.FALSE);
        _call.setProperty("sendMultiRefs", Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "startRegistration"));
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // Order matches _operations[1]: identity, unique id, notification URL, interval,
            // nonce, extensions, soc.
            Object _resp = _call.invoke(new Object[]{managerIdentity, agentUniqueId, notificationConsumerURL, reRegisterInterval, managerNonce, extensions.value, soc});
            if (_resp instanceof RemoteException) {
                throw (RemoteException) _resp;
            } else {
                extractAttachments(_call);
                Map _output = _call.getOutputParams();
                try {
                    extensions.value = (Extension[]) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"));
                } catch (Exception _exception) {
                    extensions.value = (Extension[]) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions")), Extension[].class);
                }
                try {
                    agentIdentity.value = (Identity) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentIdentity"));
                } catch (Exception _exception) {
                    agentIdentity.value = (Identity) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentIdentity")), Identity.class);
                }
                try {
                    agentNonce.value = (byte[]) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentNonce"));
                } catch (Exception _exception) {
                    agentNonce.value = (byte[]) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentNonce")), byte[].class);
                }
                try {
                    agentResponse.value = (byte[]) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentResponse"));
                } catch (Exception _exception) {
                    agentResponse.value = (byte[]) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentResponse")), byte[].class);
                }
                try {
                    // The cast result is unboxed into the primitive value field. An absent element
                    // therefore throws NullPointerException inside the try and moves to the
                    // convert path.
                    licenseRequired.value = (Boolean) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "licenseRequired"));
                } catch (Exception _exception) {
                    licenseRequired.value = (Boolean) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "licenseRequired")), boolean.class);
                }
                try {
                    registrationComplete.value = (Boolean) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "registrationComplete"));
                } catch (Exception _exception) {
                    registrationComplete.value = (Boolean) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "registrationComplete")), boolean.class);
                }
                try {
                    // An omitted certificate element leaves null here, since the descriptor marks
                    // it omittable.
                    agentCertificate.value = (URI) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentCertificate"));
                } catch (Exception _exception) {
                    agentCertificate.value = (URI) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentCertificate")), URI.class);
                }
            }
        } catch (AxisFault axisFaultException) {
            // Same unwrapping as unregister, but with NoResourcesException and
            // RegistrationException in place of NotRegisteredException.
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof RemoteException) {
                    throw (RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof NoResourcesException) {
                    throw (NoResourcesException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof AuthorizationException) {
                    throw (AuthorizationException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof GeneralException) {
                    throw (GeneralException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof RegistrationException) {
                    throw (RegistrationException) axisFaultException.detail;
                }
            }
            throw axisFaultException;
        }
    }

    /**
     * Sends a completeRegistration request with six inputs. Only the extensions holder is updated
     * from the reply, and it must be non-null.
     */
    @Override
    public void completeRegistration(Identity managerIdentity, byte[] managerResponse, String agentUniqueId, ExtensionArrayHolder extensions, URI managerCertificate, URI agentLicense) throws RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, NoResourcesException, AuthorizationException, GeneralException, RegistrationException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[2]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0/completeRegistration");
        _call.setEncodingStyle(null);
        _call.setProperty("sendXsiTypes", Boolean.FALSE);
        _call.setProperty("sendMultiRefs", Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "completeRegistration"));
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // Order matches _operations[2]: identity, response, unique id, extensions,
            // certificate, license.
            Object _resp = _call.invoke(new Object[]{managerIdentity, managerResponse, agentUniqueId, extensions.value, managerCertificate, agentLicense});
            if (_resp instanceof RemoteException) {
                throw (RemoteException) _resp;
            } else {
                extractAttachments(_call);
                Map _output = _call.getOutputParams();
                try {
                    extensions.value = (Extension[]) _output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"));
                } catch (Exception _exception) {
                    extensions.value = (Extension[]) JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions")), Extension[].class);
                }
            }
        } catch (AxisFault axisFaultException) {
            // Same fault types in the same order as startRegistration.
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof RemoteException) {
                    throw (RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) {
                    throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof NoResourcesException) {
                    throw (NoResourcesException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof AuthorizationException) {
                    throw (AuthorizationException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof GeneralException) {
                    throw (GeneralException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof RegistrationException) {
                    throw (RegistrationException) axisFaultException.detail;
                }
            }
            throw axisFaultException;
        }
    }

}
