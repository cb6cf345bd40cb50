// Stand-in for ch.boye.httpclientandroidlib, not the real library: it hands on to Apache httpclient 4.5.
package ch.boye.httpclientandroidlib.protocol;

public final class HTTP {
	public static final String UTF_8 = org.apache.http.protocol.HTTP.UTF_8;
}
