/*
 * Stand-in for the domain helpers of the WBSG LOD description tools, which no package registry
 * serves: host, pay-level domain (by Guava's public suffix list) and top-level domain of a URL.
 */
package de.wbsg.loddesc.util;

import java.net.URL;

import com.google.common.net.InternetDomainName;

public class DomainUtils {

	/**
	 * @return the host of the URL, null when it has none or does not parse
	 */
	public static String getDomain(String url) {
		try {
			String host = new URL(url).getHost();
			return host.isEmpty() ? null : host;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return the registrable domain under the public suffix list (www.ebay.co.uk gives ebay.co.uk),
	 * null when there is none
	 */
	public static String getPayLevelDomain(String domain) {
		try {
			InternetDomainName name = InternetDomainName.from(domain);
			return name.isUnderPublicSuffix() ? name.topPrivateDomain().toString() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return the last label of the domain, null for null
	 */
	public static String getTopLevelDomain(String pld) {
		return null == pld ? null : pld.substring(pld.lastIndexOf('.') + 1);
	}
}
