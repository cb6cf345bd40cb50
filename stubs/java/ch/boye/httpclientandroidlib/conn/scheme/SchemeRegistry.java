// Stand-in for ch.boye.httpclientandroidlib, not the real library: it hands on to Apache httpclient 4.5.
package ch.boye.httpclientandroidlib.conn.scheme;

public final class SchemeRegistry {
	public final org.apache.http.conn.scheme.SchemeRegistry registry = new org.apache.http.conn.scheme.SchemeRegistry();

	public void register(Scheme sch) {
		registry.register(sch.scheme);
	}
}
