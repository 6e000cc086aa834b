// Stand-in for the servers the phone program talks to, not the real services: the number lookup,
// answered from stubs/series.txt, and the ad-style image link page, whose frames are plain PNGs.
// Run from the project's root: java stubs/TraceServer.java   (port 8765, as trace.jad says)
import com.sun.net.httpserver.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.HashMap;
import javax.imageio.ImageIO;

public class TraceServer {
    static final String HOST = "http://localhost:8765";

    public static void main(String[] args) throws IOException {
        HashMap<String, String[]> series = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs/series.txt"))) {
            series.put(line.substring(0, 4), line.substring(5).split(","));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/lookup", x -> {
            String n = param(x, "n"), s = n.substring(0, Math.min(4, n.length()));
            String[] v = series.getOrDefault(s, new String[] {"", "", ""});
            send(x, ("Number : " + n + "\nSeries : " + s + "\nState : " + v[0] + "\nProvider : " + v[1]
                    + "\nService : " + v[2]).getBytes());
        });
        server.createContext("/page", x -> {
            String frame = HOST + "/frame?w=" + param(x, "w") + "&h=" + param(x, "h") + "&c=";
            send(x, (HOST + "/offer\n" + frame + "336699 400\n" + frame + "ff9900 400\n").getBytes());
        });
        server.createContext("/frame", x -> {
            BufferedImage image = new BufferedImage(Integer.parseInt(param(x, "w")),
                    Integer.parseInt(param(x, "h")), BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(new Color(Integer.parseInt(param(x, "c"), 16)));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(x, png.toByteArray());
        });
        server.start();
        System.out.println("TraceServer on " + HOST);
    }

    static String param(HttpExchange x, String name) {
        for (String pair : x.getRequestURI().getQuery().split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    static void send(HttpExchange x, byte[] body) throws IOException {
        x.sendResponseHeaders(200, body.length);
        x.getResponseBody().write(body);
        x.close();
    }
}
