/*
 * Callback that hands a bind result, as a string, to its implementer.
 */
package com.weltavex.printer.yinmei;

public interface BindInterface {

    void handBind(String sucess);

}
