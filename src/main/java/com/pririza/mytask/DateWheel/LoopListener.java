package com.pririza.mytask.DateWheel;

/**
 * Listener notified when an item of the wheel is selected.
 */
public interface LoopListener {

	/**
	 * to listen item
	 *
	 * @param item index of the selected item
     */
	void onItemSelect(int item);

}
