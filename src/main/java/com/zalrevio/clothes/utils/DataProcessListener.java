/*
 * Callback interface with one method that receives a float progress value.
 */
package com.zalrevio.clothes.utils;

public interface DataProcessListener {

	public void onProcessChange(float percent);
	
}
