/*
 * Declares an empty Thread subclass, so started instances run nothing.
 */
package com.weltavex.printer.priter;

public class WorkThread extends Thread
{
	
}
