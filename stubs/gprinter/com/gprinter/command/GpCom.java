package com.gprinter.command;

/**
 * Stand-in for the receipt/label printer maker's result codes (com.gprinter.command.GpCom).
 */
public class GpCom {
    public enum ERROR_CODE {
        SUCCESS, FAILED, TIMEOUT, INVALID_DEVICE_PARAMETERS, DEVICE_ALREADY_OPEN, INVALID_PORT_NUMBER,
        INVALID_IP_ADDRESS, INVALID_CALLBACK_OBJECT, BLUETOOTH_IS_NOT_SUPPORT, OPEN_BLUETOOTH, PORT_IS_NOT_OPEN,
        INVALID_BLUETOOTH_ADDRESS, PORT_IS_DISCONNECT
    }

    public static String getErrorText(ERROR_CODE code) {
        return code.name().toLowerCase().replace('_', ' ');
    }
}
