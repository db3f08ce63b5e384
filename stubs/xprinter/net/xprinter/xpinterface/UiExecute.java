package net.xprinter.xpinterface;

/**
 * Stand-in for the receipt printer maker's result callback (net.xprinter.xpinterface.UiExecute).
 */
public interface UiExecute {
    void onsucess();

    void onfailed();
}
