// Stand-in for the editor's update server, which lies outside this project: a small HTTP server
// on localhost that serves the files of one folder (update.txt, and ale.jar to try Install).
// Start it from the repository root: java stubs/UpdateServer.java [port] [folder]
// (port 8765 and the folder stubs by default).

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class UpdateServer {

	public static void main(String[] args) throws IOException {
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8765;
		final Path folder = Paths.get((args.length > 1) ? args[1] : "stubs").toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {

			public void handle(HttpExchange exchange) throws IOException {
				Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
				boolean found = file.startsWith(folder) && Files.isRegularFile(file);
				byte[] body = found ? Files.readAllBytes(file) : "Not found\n".getBytes();
				exchange.sendResponseHeaders(found ? 200 : 404, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
				System.out.println((found ? 200 : 404) + " " + exchange.getRequestURI());
			}
		});
		server.start();
		System.out.println("Update server stand-in serving " + folder + " on http://localhost:" + port + "/");
	}

}
