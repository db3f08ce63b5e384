/*
 * Callback that forwards an Android Intent to the implementer for it to act on.
 */
package com.weltavex.base.utils.interfaces;

import android.content.Intent;

public interface PassIntent {
    void passIntent(Intent intent);
}
