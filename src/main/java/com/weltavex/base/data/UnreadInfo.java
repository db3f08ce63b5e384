package com.weltavex.base.data;

/**
 * One entry of the LoadUnread reply. Gson fills it from a row of the reply, but no code reads
 * any value from it yet, so it declares no fields and Gson skips every key.
 */
public class UnreadInfo {
}
