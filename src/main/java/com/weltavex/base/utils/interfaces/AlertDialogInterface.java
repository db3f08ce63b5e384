/*
 * Callback pair that a dialog invokes when its user confirms or cancels.
 */
package com.weltavex.base.utils.interfaces;

public interface AlertDialogInterface {
    void dialogConfirm();
    void dialogCancle();
}
