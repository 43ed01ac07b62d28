/*
 * Starts the JDK's built-in HTTP server on a free localhost port before each test and points
 * CheckForUpdates and FindAndInstall at it. /update.txt returns an update line naming the server
 * as host with version 085. /malformed.txt returns a line without the ip part, and /missing.txt
 * returns status 404. Any other path returns the three bytes of newJar as the download.
 */
package uk.co.obdadex.agemame.userinterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import uk.co.obdadex.agemame.updatemanager.CheckForUpdates;
import uk.co.obdadex.agemame.updatemanager.UpdateDetails;

public class SoftwareUpdateTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;

	private String host;

	private byte[] newJar = { 1, 2, 3 };

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port. The next line reads that port back so the
		// update line can name the server.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		host = "localhost:" + server.getAddress().getPort();
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				// The update line has the form ip=host~version=085, and UpdateDetails splits it
				// into getIp and getVersion.
				byte[] body = path.equals("/update.txt") ? ("ip=" + host + "~version=085\n").getBytes() : path.equals("/malformed.txt") ? "version=085\n".getBytes() : newJar;
				exchange.sendResponseHeaders(path.equals("/missing.txt") ? 404 : 200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void newerVersionIsFoundAndItsJarInstalledOverTheOldOne() throws Exception {
		UpdateDetails details = CheckForUpdates.checkLatestVersion("http://" + host + "/update.txt");
		assertEquals(host, details.getIp());
		assertEquals("085", details.getVersion());
		// 085 must count as newer than the running version, so the details are not up to date; the
		// next test shows that 084 and an empty line both count as up to date.
		assertFalse(CheckForUpdates.isVersionUptoDate(details));

		File jar = folder.newFile("ale.jar");
		FindAndInstall.install(details.getIp(), jar);
		assertArrayEquals(newJar, Files.readAllBytes(jar.toPath()));
		// Only one entry after install means the download overwrote ale.jar in place and left no
		// other file in the folder.
		assertEquals(1, folder.getRoot().list().length);
	}

	@Test
	public void sameOlderOrNoVersionIsUpToDate() {
		assertTrue(CheckForUpdates.isVersionUptoDate(new UpdateDetails("ip=x~version=084")));
		assertTrue(CheckForUpdates.isVersionUptoDate(new UpdateDetails("")));
	}

	@Test
	public void missingMalformedOrUnreachableAddressThrowsIOException() throws Exception {
		// Each one must end in IOException and not in some other exception: a null, text that is
		// not a URL, a 404, a line with no ip= part, and a port where nothing listens.
		String[] addresses = { null, "not an address", "http://" + host + "/missing.txt", "http://" + host + "/malformed.txt", "http://localhost:1/update.txt" };
		for (String address : addresses) {
			try {
				CheckForUpdates.checkLatestVersion(address);
				fail("no IOException for " + address);
			} catch (IOException e) {
				// expected
			}
		}
	}

}
