/*
 * Stand-in for the ad network, which can't be had here. It is not part of the game: it answers on a
 * port of this machine as the HTTP proxy for the ad network's hosts, so that the game's own ad URLs
 * reach it when Java's http.proxyHost and http.proxyPort point here. The show URL gets a plain PNG
 * banner drawn on each request, the click URL a short page, anything else 404.
 *
 * Run: java stubs/AdNetwork.java [port]   (port 8080 when none is given)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

public final class AdNetwork {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AdNetwork::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;

        if (path.equals("/show.php")) {
            body = banner();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else if (path.equals("/click.php")) {
            body = "<html><body>Thanks for your visit.</body></html>".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/html");
        } else {
            status = 404;
            body = "Not found".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
        }
        // A known length goes out as the Content-Length header.
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // A plain 120x20 banner of one colour.
    private static byte[] banner() throws IOException {
        BufferedImage image = new BufferedImage(120, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x3366CC));
        g.fillRect(0, 0, 120, 20);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Ad network stand-in: HTTP proxy on 127.0.0.1:" + port);
    }
}
