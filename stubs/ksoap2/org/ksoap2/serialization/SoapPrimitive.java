package org.ksoap2.serialization;

/**
 * Stand-in for the ksoap2 library: a simple value read from a SOAP reply.
 */
public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
