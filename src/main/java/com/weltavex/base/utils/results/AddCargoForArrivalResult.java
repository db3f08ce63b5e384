/*
 * Result type that adds nothing to BaseResult, so callers read only the inherited success and
 * error fields.
 */
package com.weltavex.base.utils.results;

public class AddCargoForArrivalResult extends BaseResult {
}
