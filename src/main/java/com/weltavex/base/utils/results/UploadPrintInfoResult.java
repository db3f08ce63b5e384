/*
 * Declares no members and carries only what BaseResult provides.
 */
package com.weltavex.base.utils.results;

public class UploadPrintInfoResult extends BaseResult{
}
