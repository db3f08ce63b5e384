/*
 * View contract for the stowage screen that adds nothing to BaseView.
 */
package com.weltavex.main.stowage;

import com.weltavex.base.mvp.BaseView;

public interface StowageView extends BaseView {
}
