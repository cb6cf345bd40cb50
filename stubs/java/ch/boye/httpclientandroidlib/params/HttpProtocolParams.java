// Stand-in for ch.boye.httpclientandroidlib, not the real library: it hands on to Apache httpclient 4.5.
package ch.boye.httpclientandroidlib.params;

import org.apache.http.ProtocolVersion;

public final class HttpProtocolParams {
	public static void setVersion(HttpParams params, ProtocolVersion version) {
		org.apache.http.params.HttpProtocolParams.setVersion(params, version);
	}

	public static void setUserAgent(HttpParams params, String useragent) {
		org.apache.http.params.HttpProtocolParams.setUserAgent(params, useragent);
	}

	public static void setUseExpectContinue(HttpParams params, boolean b) {
		org.apache.http.params.HttpProtocolParams.setUseExpectContinue(params, b);
	}
}
