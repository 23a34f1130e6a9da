/*
 * Lets a hosting activity learn which BackHandledFragment started most recently.
 */
package com.lordavia.makedecision.component;

public interface BackHandledInterface {
	void setSelectedFragment(BackHandledFragment selectedFragment);
}
