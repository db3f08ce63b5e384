/*
 * Callback that hands a login result, as a string, to its implementer.
 */
package com.weltavex.printer.yinmei;

public interface LoginInterface {

    void loginSucess(String sucess);

}
