/*
 * Callback interface with one method that receives an int index.
 */
package com.privelio.main;

public interface IntSelectionCallback
{
	void onSelected(int index);
}
