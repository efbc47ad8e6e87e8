/*
 * Client-side SOAP stub for the reregister operation, built on Apache Axis. A static OperationDesc
 * describes the wrapped literal message. The constructor records which Java class each XML type
 * maps to and which serializer factories handle it, and createCall turns the stub's cached
 * settings into a configured Call. reregister sends the two input values plus the in-out
 * extensions and copies the three returned values into the caller's holders. When the call fails
 * with a fault, it rethrows the fault's detail as the matching declared exception.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Attribute;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder;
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
import org.apache.axis.utils.JavaUtils;

public class NE3SRegistrationNotificationsBindingStub extends Stub implements NE3SRegistrationNotificationsPort {
   /**
    * The four vectors are parallel: index i in each holds one mapping (Java class, XML name,
    * serializer factory, deserializer factory). Entries must therefore be added to all four in the
    * same order, since createCall reads them by index up to cachedSerFactories.size().
    */
   private Vector cachedSerClasses = new Vector();
   private Vector cachedSerQNames = new Vector();
   private Vector cachedSerFactories = new Vector();
   private Vector cachedDeserFactories = new Vector();
   /**
    * Slot 0 holds reregister and is filled by the static initializer, so every instance shares it.
    */
   static OperationDesc[] _operations = new OperationDesc[1];

   /**
    * Parameter modes 1, 2 and 3 are ParameterDesc.IN, OUT and INOUT. The request therefore carries
    * the agent id, the agent key and extensions, and the reply carries extensions back with the
    * manager id and key. With a void return type, results come back only through the output
    * parameters.
    */
   private static void _initOperationDesc1() {
      OperationDesc oper = new OperationDesc();
      oper.setName("reregister");
      ParameterDesc param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationId"), (byte)1, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uniqueId"), String.class, false, false);
      oper.addParameter(param);
      param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "agentRegistrationKey"), (byte)1, new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
      oper.addParameter(param);
      // Because extensions is omittable and nillable, the element may be absent or nil in the
      // message.
      param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"), (byte)3, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension"), Extension[].class, false, false);
      param.setOmittable(true);
      param.setNillable(true);
      oper.addParameter(param);
      param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationId"), (byte)2, new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uniqueId"), String.class, false, false);
      oper.addParameter(param);
      param = new ParameterDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationKey"), (byte)2, new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
      oper.addParameter(param);
      oper.setReturnType(XMLType.AXIS_VOID);
      oper.setStyle(Style.WRAPPED);
      oper.setUse(Use.LITERAL);
      // The four fault descriptors differ only in the exception class name, and they share the
      // element name and XML type; reregister tells them apart by the Java class of the fault
      // detail.
      FaultDesc fault = new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false);
      oper.addFault(fault);
      fault = new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false);
      oper.addFault(fault);
      fault = new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false);
      oper.addFault(fault);
      fault = new FaultDesc(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage"), "com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException", new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage"), false);
      oper.addFault(fault);
      _operations[0] = oper;
   }

   /**
    * Uses a fresh Axis Service and sets no endpoint, so reregister throws NoEndPointException on
    * such a stub.
    */
   public NE3SRegistrationNotificationsBindingStub() throws AxisFault {
      this((Service)null);
   }

   /**
    * The endpoint is stored only after the delegated constructor has set up the service and the
    * type mappings; a null URL leaves the stub without an endpoint.
    */
   public NE3SRegistrationNotificationsBindingStub(URL endpointURL, Service service) throws AxisFault {
      this(service);
      super.cachedEndpoint = endpointURL;
   }

   /**
    * A null service is replaced by a new Axis client Service, and a non-null one is reused as
    * given, which is how the locator passes itself in. The cast below requires a non-null service
    * to be an Axis client Service, or a ClassCastException escapes.
    */
   public NE3SRegistrationNotificationsBindingStub(Service service) throws AxisFault {
      if (service == null) {
         super.service = new org.apache.axis.client.Service();
      } else {
         super.service = service;
      }

      ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
      Class cls = BeanSerializerFactory.class;
      Class cls1 = BeanDeserializerFactory.class;
      Class cls2 = EnumSerializerFactory.class;
      Class cls3 = EnumDeserializerFactory.class;
      Class cls4 = ArraySerializerFactory.class;
      Class cls5 = ArrayDeserializerFactory.class;
      Class cls6 = SimpleSerializerFactory.class;
      Class cls7 = SimpleDeserializerFactory.class;
      Class cls8 = SimpleListSerializerFactory.class;
      Class cls9 = SimpleListDeserializerFactory.class;
      // The attribute and extension entries store factory classes rather than factory instances;
      // createCall tells the two forms apart with instanceof.
      QName qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "attribute");
      this.cachedSerQNames.add(qName);
      Class type = Attribute.class;
      this.cachedSerClasses.add(type);
      this.cachedSerFactories.add(cls);
      this.cachedDeserFactories.add(cls1);
      qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "extension");
      this.cachedSerQNames.add(qName);
      type = Extension.class;
      this.cachedSerClasses.add(type);
      this.cachedSerFactories.add(cls);
      this.cachedDeserFactories.add(cls1);
      // uniqueId maps to String, using simple factory instances created for that exact class and
      // qualified name.
      qName = new QName("http://www.jalrorio.com/schemas/ne3s/commonTypes/1.0", "uniqueId");
      this.cachedSerQNames.add(qName);
      type = String.class;
      this.cachedSerClasses.add(type);
      this.cachedSerFactories.add(BaseSerializerFactory.createFactory(cls6, type, qName));
      this.cachedDeserFactories.add(BaseDeserializerFactory.createFactory(cls7, type, qName));
      // The fault-detail type maps to a String array, and its serializer writes each item as an
      // XML Schema string element named faultMessage.
      qName = new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", ">faultMessage");
      this.cachedSerQNames.add(qName);
      type = String[].class;
      this.cachedSerClasses.add(type);
      qName = new QName("http://www.w3.org/2001/XMLSchema", "string");
      QName qName2 = new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/exceptions/1.0", "faultMessage");
      this.cachedSerFactories.add(new ArraySerializerFactory(qName, qName2));
      this.cachedDeserFactories.add(new ArrayDeserializerFactory());
   }

   /**
    * Builds a new Call for each invocation and copies onto it what the Stub base has cached:
    * session flag, credentials, endpoint, timeout, port name and properties. Any Throwable is
    * wrapped in an AxisFault, so callers only ever see a RemoteException.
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

         // Custom properties are copied by key, and reregister later overrides sendXsiTypes and
         // sendMultiRefs on the same Call.
         Enumeration keys = super.cachedProperties.keys();

         while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            _call.setProperty(key, super.cachedProperties.get(key));
         }

         // The Stub base's firstCall() answers true only once, so the mappings are registered on
         // the first Call this stub builds. The lock stops two concurrent first calls from both
         // reading true.
         synchronized(this) {
            if (firstCall()) {
               _call.setEncodingStyle((String)null);

               for(int i = 0; i < this.cachedSerFactories.size(); ++i) {
                  Class cls = (Class)this.cachedSerClasses.get(i);
                  QName qName = (QName)this.cachedSerQNames.get(i);
                  Object x = this.cachedSerFactories.get(i);
                  // For example, index 0 holds BeanSerializerFactory.class and takes the first
                  // branch, while index 2 holds a factory instance and takes the second. An entry
                  // that is neither kind is skipped.
                  if (x instanceof Class) {
                     Class sf = (Class)this.cachedSerFactories.get(i);
                     Class df = (Class)this.cachedDeserFactories.get(i);
                     _call.registerTypeMapping(cls, qName, sf, df, false);
                  } else if (x instanceof SerializerFactory) {
                     org.apache.axis.encoding.SerializerFactory sf = (org.apache.axis.encoding.SerializerFactory)this.cachedSerFactories.get(i);
                     DeserializerFactory df = (DeserializerFactory)this.cachedDeserFactories.get(i);
                     _call.registerTypeMapping(cls, qName, sf, df, false);
                  }
               }
            }

            return _call;
         }
      } catch (Throwable e) {
         throw new AxisFault("Failure trying to get the Call object", e);
      }
   }

   /**
    * The extensions, managerRegistrationId and managerRegistrationKey holders must be non-null,
    * because the first is read before sending and all three are written after the reply. Their
    * values are overwritten, with null when the reply lacks that element.
    */
   public void reregister(String agentRegistrationId, byte[] agentRegistrationKey, ExtensionArrayHolder extensions, StringHolder managerRegistrationId, ByteArrayHolder managerRegistrationKey) throws RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, NoResourcesException, GeneralException, NotRegisteredException {
      // The endpoint is checked before any Call is built, so a stub without one fails without any
      // network traffic.
      if (super.cachedEndpoint == null) {
         throw new NoEndPointException();
      } else {
         Call _call = this.createCall();
         // These settings are applied after createCall, so they take precedence over same-named
         // cached properties.
         _call.setOperation(_operations[0]);
         _call.setUseSOAPAction(true);
         _call.setSOAPActionURI("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0/ReRegistration");
         _call.setEncodingStyle((String)null);
         // Literal style needs neither xsi:type attributes nor multi-ref sharing, so values are
         // written inline.
         _call.setProperty("sendXsiTypes", Boolean.FALSE);
         _call.setProperty("sendMultiRefs", Boolean.FALSE);
         _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
         _call.setOperationName(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "reregister"));
         this.setRequestHeaders(_call);
         this.setAttachments(_call);

         try {
            // Only the IN and INOUT values are passed, in descriptor order: agent id, agent key,
            // then the current extensions array.
            Object _resp = _call.invoke(new Object[]{agentRegistrationId, agentRegistrationKey, extensions.value});
            // Axis may return a RemoteException as the result instead of throwing it.
            if (_resp instanceof RemoteException) {
               throw (RemoteException)_resp;
            }

            this.extractAttachments(_call);
            Map _output = _call.getOutputParams();

            try {
               // A direct cast is tried first. If the deserialized value has another shape, such
               // as a List of Extension, the cast throws and JavaUtils.convert builds an
               // Extension[] from it.
               extensions.value = (Extension[])_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions"));
            } catch (Exception e) {
               extensions.value = (Extension[])JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "extensions")), Extension[].class);
            }

            try {
               // Output values are looked up by the qualified names from the descriptor; a missing
               // name gives null, which the cast lets through.
               managerRegistrationId.value = (String)_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationId"));
            } catch (Exception e) {
               managerRegistrationId.value = (String)JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationId")), String.class);
            }

            try {
               managerRegistrationKey.value = (byte[])_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationKey"));
            } catch (Exception e) {
               managerRegistrationKey.value = (byte[])JavaUtils.convert(_output.get(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "managerRegistrationKey")), byte[].class);
            }
         } catch (AxisFault fault) {
            // The detail is matched in order: a RemoteException first, then each of the four
            // declared exceptions. Anything else, including a fault with no detail, is rethrown as
            // the original AxisFault.
            if (fault.detail != null) {
               if (fault.detail instanceof RemoteException) {
                  throw (RemoteException)fault.detail;
               }

               if (fault.detail instanceof com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException) {
                  throw (com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException)fault.detail;
               }

               if (fault.detail instanceof NoResourcesException) {
                  throw (NoResourcesException)fault.detail;
               }

               if (fault.detail instanceof GeneralException) {
                  throw (GeneralException)fault.detail;
               }

               if (fault.detail instanceof NotRegisteredException) {
                  throw (NotRegisteredException)fault.detail;
               }
            }

            throw fault;
         }

      }
   }

   static {
      // Runs once at class load, before any stub can call reregister.
      _initOperationDesc1();
   }
}
