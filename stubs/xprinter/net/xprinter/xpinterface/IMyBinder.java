package net.xprinter.xpinterface;

/**
 * Stand-in for the receipt printer maker's service binder (net.xprinter.xpinterface.IMyBinder).
 */
public interface IMyBinder {
    void connectBtPort(String address, UiExecute execute);

    void disconnectCurrentPort(UiExecute execute);

    void write(byte[] data, UiExecute execute);

    void clearBuffer();
}
