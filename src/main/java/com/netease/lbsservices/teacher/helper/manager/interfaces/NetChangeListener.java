package com.netease.lbsservices.teacher.helper.manager.interfaces;

/**
 * net work change
 */
public interface NetChangeListener
{
	/**
	 * network net type
	 * 
	 * @param connectionType
	 *            network type
	 * @param isConnected
	 *            whether the network is connected
	 */
	public void onNetChange(final int connectionType, final boolean isConnected);
}
