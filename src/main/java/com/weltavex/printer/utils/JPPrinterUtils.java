/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.weltavex.printer.utils;

public class JPPrinterUtils {
}
