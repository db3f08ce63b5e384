/*
 * Implementers answer with one boolean, and callers branch on the answer.
 */
package com.weltavex.base.utils.interfaces;

/**
 * 是否自动签收接口
 */

public interface AutoSign {
    boolean isAutosign();
}
