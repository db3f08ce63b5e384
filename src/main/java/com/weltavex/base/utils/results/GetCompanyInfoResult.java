/*
 * Result holding one AccInfo that can also turn itself into a URL-encoded string through Java
 * serialization.
 */
package com.weltavex.base.utils.results;

import com.orhanobut.logger.Logger;
import com.weltavex.base.data.AccInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLEncoder;

/**
 * BaseResult is not Serializable, so its success flag, HTTP-error flag and message are not
 * written; when the object is read back they take BaseResult's defaults.
 */
public class GetCompanyInfoResult extends BaseResult implements Serializable {

    /**
     * A fixed serialVersionUID keeps strings written earlier readable after compatible changes to
     * this class.
     */
    private static final long serialVersionUID = 8386962816941329079L;
    private AccInfo accInfo;

    public AccInfo getAccInfo() {
        return accInfo;
    }

    public void setAccInfo(AccInfo accInfo) {
        this.accInfo = accInfo;
    }
    /**
     * Serializes this object to bytes, reads those bytes as ISO-8859-1 text, then URL-encodes that
     * text as UTF-8. If any step throws, for instance because a field in the graph is not
     * serializable, the stack trace is printed and the initial empty string is returned.
     */
    public String serialize(){
        String serStr="";
        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream= null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(this);
            // ISO-8859-1 maps every byte value to exactly one char, so the binary stream survives
            // the move into a String and can be recovered with the same charset.
            serStr= byteArrayOutputStream.toString("ISO-8859-1");
            serStr= URLEncoder.encode(serStr,"UTF-8");
            objectOutputStream.close();
            byteArrayOutputStream.close();
            Logger.d("serialize str ="+serStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return serStr;
    }
}
