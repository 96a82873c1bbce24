/*
 * Replaces the outside hadith text server, which can't be had here: serves the files of a folder by the
 * request's path (/svn/trunk/al-muwatta/english/book_04.txt is that file under the folder), 404 for a file it
 * lacks, on 127.0.0.1. The app reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * Run: java stubs/server/hadithserver/HadithTextServer.java stubs/server/books PORT
 */
package hadithserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class HadithTextServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts serving folder on the given port, 0 for a free one. */
	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
