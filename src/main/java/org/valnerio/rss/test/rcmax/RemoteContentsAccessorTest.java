/*
 * Command-line client that looks up the remote contents manager service through the lookup built
 * for a registry URI, keeps that service's finder, and prints what the finder returns for a URL.
 * The constructor must finish first, since the finder is fetched only once there and find reuses
 * it.
 */
package org.valnerio.rss.test.rcmax;

import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.rcm.ContentsFinder;
import org.valnerio.rss.rcm.RSSContentsMngrService;

public class RemoteContentsAccessorTest {
	
	private final RSSContentsMngrService rcm;
	private final ContentsFinder finder;
	
	public RemoteContentsAccessorTest( String dsruri ) throws Exception {

		// The lookup result is cast directly, so a service of another type fails here with a
		// ClassCastException.
		rcm = (RSSContentsMngrService)LookupFactory.getLookup(dsruri).lookup(RSSDistributedServiceRegistry.RSS_SERVID_REMOTE_CONTENTS_MGR);

		finder = rcm.getFinder();

	}
	
	public String find( String url ) throws Exception {

		return finder.getContents( url );

	}
	
	public static void main( String args[] ) throws Exception {

		// Both the registry URI and the URL are required; otherwise the usage line is printed and
		// the process exits with status 1.
		if ( args == null || args.length < 2 ) {
			System.out.println("usage: java -cp bin org.valnerio.rss.test.rcmax.RemoteContentsAccessorTest <dsr uri> <url>");
			System.exit(1);
		}
		
		RemoteContentsAccessorTest rcmax = new RemoteContentsAccessorTest(args[0]);

		String str = rcmax.find(args[1]);

		// A null result prints a fixed message in place of the contents.
		if ( str == null ) {
			System.out.println("コンテンツがありませんでした");
		} else {
			System.out.println( str );
		}
			
		System.out.println("-------------");
		System.out.println("done.");

	}
}
