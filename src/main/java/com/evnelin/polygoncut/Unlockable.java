/*
 * Contract for purchasable items: a price, and a way to set the lock state.
 */
package com.evnelin.polygoncut;

public interface Unlockable {
	public void setLocked(boolean lock);

	public int getCost();
}
