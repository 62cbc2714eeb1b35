package com.almeza.piano.module.homework;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's InetAddresses.isNumericAddress resolves names, so it calls "localhost" numeric where a
 * device does not; the OSS SDK then takes the upload host for an address and stops on a missing
 * Host header. This answers as a device does: only literal IPv4/IPv6 addresses are numeric.
 */
@Implements(android.net.InetAddresses.class)
public class NumericAddressShadow
{
	@Implementation
	protected static boolean isNumericAddress(String address)
	{
		return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
	}
}
