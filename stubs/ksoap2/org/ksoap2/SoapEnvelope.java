package org.ksoap2;

/**
 * Stand-in for the ksoap2 library (not served by any registry): the SOAP envelope versions.
 * Only SOAP 1.1 is written and read by this small replacement.
 */
public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The SOAP version this envelope is written in. */
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
