package com.weltavex.base.data;

import java.io.Serializable;

/**
 * Common parent of the setting and device records. It only marks them as Serializable and adds
 * no fields or methods of its own.
 */
public class BaseSerializableInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
