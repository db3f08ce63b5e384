package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the ksoap2 library: writes the outgoing SOAP 1.1 envelope of a SoapObject and reads
 * the reply's result value.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET services expect the parameters qualified by the method's namespace. */
    public boolean dotNet;

    private SoapObject request;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    /** The first value of the reply's method response, or null when it has none. */
    public Object getResponse() {
        return response;
    }

    /** The request as SOAP 1.1 XML. */
    public String write() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV11).append("\"><soap:Body>");
        sb.append('<').append(request.getName()).append(" xmlns=\"").append(request.getNamespace()).append("\">");
        for (String[] property : request.properties) {
            sb.append('<').append(property[0]).append('>');
            if (property[1] != null) {
                sb.append(escape(property[1]));
            }
            sb.append("</").append(property[0]).append('>');
        }
        sb.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");
        return sb.toString();
    }

    /** Reads a reply envelope: a Fault throws, else the response's first child is the result. */
    public void parse(String xml) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new IOException("Invalid SOAP reply: " + e.getMessage());
        }
        Element body = (Element) doc.getElementsByTagNameNS(ENV11, "Body").item(0);
        if (body == null) {
            throw new IOException("SOAP reply without Body");
        }
        Element first = firstElement(body);
        if (first == null) {
            throw new IOException("Empty SOAP Body");
        }
        if ("Fault".equals(first.getLocalName())) {
            Node fault = first.getElementsByTagName("faultstring").item(0);
            throw new IOException(fault == null ? "SOAP Fault" : fault.getTextContent());
        }
        Element result = firstElement(first);
        response = result == null ? null : new SoapPrimitive(result.getTextContent());
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
