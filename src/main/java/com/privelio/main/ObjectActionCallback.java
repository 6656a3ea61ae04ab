/*
 * Callback interface that receives an item object together with an int action code.
 */
package com.privelio.main;

public interface ObjectActionCallback
{
	void onItemAction(Object item, int action);
}
