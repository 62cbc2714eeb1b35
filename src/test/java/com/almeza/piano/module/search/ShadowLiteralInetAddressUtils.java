package com.almeza.piano.module.search;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Host fix: Robolectric's InetAddressUtils takes every name that resolves (localhost) for a numeric
 * address, where a device parses only literals. The OSS SDK asks it whether its endpoint is an IP
 * (path-style address with a Host header the app never sets) or a host name (the bucket's own
 * host), so an upload to the stand-in server's host name goes as it does on a device.
 */
@Implements(className = "libcore.net.InetAddressUtils", minSdk = 29, isInAndroidSdk = false)
public class ShadowLiteralInetAddressUtils
{
	@Implementation
	protected static InetAddress parseNumericAddressNoThrow(String address)
	{
		if (address == null || !(address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.matches("[0-9a-fA-F:.]*:[0-9a-fA-F:.]*")))
		{
			return null;
		}
		try
		{
			return InetAddress.getByName(address);
		}
		catch (UnknownHostException e)
		{
			return null;
		}
	}
}
