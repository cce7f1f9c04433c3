package com.netease.mobsecurity.interfacejni;

import android.content.Context;

import com.netease.mobsecurity.core.SecurityManager;
import com.netease.mobsecurity.core.info.InfoProvider;

/**
 * Forwards device-info, signature-hash and UUID queries to the info provider from the shared
 * SecurityManager. Each call holds the SecruityInfo class lock, the same lock SecretTransfer uses,
 * so info and signing calls never overlap. If the manager could not be created, infoProvider stays
 * null and every call throws NullPointerException.
 */
public class SecruityInfo
{
	SecurityManager securityManager = null;
	InfoProvider infoProvider = null;

	public SecruityInfo(Context context)
	{
		securityManager = SecurityManager.getInstance(context);
		if (securityManager != null)
		{
			infoProvider = securityManager.getInfo();
		}
	}

	public String getSecInfo(double latitude, double longitude, String nounce)
	{
		synchronized(SecruityInfo.class){
			return infoProvider.getSecInfo(latitude, longitude, nounce);
		}
	}
	
	/**
	 * Uses 0.0 for both coordinates and an empty nonce.
	 */
	public String getSecInfo()
	{
		synchronized(SecruityInfo.class){
			return infoProvider.getSecInfo(0.0, 0.0, "");
		}
	}
	
	/**
	 * Keeps the given coordinates and sends an empty nonce.
	 */
	public String getSecInfo(double latitude, double longitude)
	{
		synchronized(SecruityInfo.class){
			return infoProvider.getSecInfo(latitude, longitude, "");
		}
	}
	
	/**
	 * Keeps the nonce and uses 0.0 for both coordinates.
	 */
	public String getSecInfo(String nounce)
	{
		synchronized(SecruityInfo.class){
			return infoProvider.getSecInfo(0.0, 0.0, nounce);
		}
	}

	public String getSigHash()
	{
		synchronized(SecruityInfo.class){
			return infoProvider.getSigHash();
		}
	}
	 
	/**
	 * The tryTimes value is passed to the provider unchanged.
	 */
	public String getUUID(int tryTimes){
		
		synchronized(SecruityInfo.class){
			return infoProvider.getUUID(tryTimes);
		}
	}
}
