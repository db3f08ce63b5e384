package com.weltavex.main.ui;

/**
 * Lets a container ask whether this view can be pulled down or up.
 */
public interface Pullable {
    /**
     * 判断是否可以下拉
     */
	public boolean canPullDown();

	/**
     * 判断是否可以上拉
     */
	public boolean canPullUp();
}
