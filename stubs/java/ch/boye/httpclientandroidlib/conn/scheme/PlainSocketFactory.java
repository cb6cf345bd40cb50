// Stand-in for ch.boye.httpclientandroidlib, not the real library: it hands on to Apache httpclient 4.5.
package ch.boye.httpclientandroidlib.conn.scheme;

public final class PlainSocketFactory {
	public static org.apache.http.conn.scheme.SocketFactory getSocketFactory() {
		return org.apache.http.conn.scheme.PlainSocketFactory.getSocketFactory();
	}
}
