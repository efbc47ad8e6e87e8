package bts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a base station (BTS), the device the launcher connects to. A real base station
 * serves its site description, SiteEM.xml, over HTTP; this stand-in serves the same file on
 * 127.0.0.1 and answers 404 for any other path. The file is built from the arguments: the element
 * name, whether it is available, its release version and its major, minor and build numbers,
 * with the address the stand-in listens on as the element's public and local IP.
 *
 * <pre>java bts.BaseStationStandIn PORT [NAME [RELEASE [MAJOR [MINOR [BUILD [AVAILABLE]]]]]]</pre>
 */
public final class BaseStationStandIn {

    /** Path of the site description that the launcher's BTSFileGetter asks for. */
    public static final String SITE_EM_PATH = "/SiteEM.xml";

    private final HttpServer myServer;
    private final byte[] mySiteEM;

    /**
     * Creates a stand-in serving one network element.
     * @param port port on 127.0.0.1, 0 for any free port
     * @param name network element name, e.g. BTS
     * @param release release version of its software
     * @param major major version
     * @param minor minor version
     * @param build build number
     * @param available whether the element is available
     * @throws IOException if the port cannot be opened
     */
    public BaseStationStandIn(int port, String name, String release, int major, int minor, int build,
                              boolean available) throws IOException {
        InetAddress address = InetAddress.getLoopbackAddress();
        myServer = HttpServer.create(new InetSocketAddress(address, port), 0);
        String ip = address.getHostAddress();
        mySiteEM = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<SiteEM notationVersion=\"0.1\"><networkElement name=\"" + name + "\">"
                + "<available>" + available + "</available>"
                + "<publicIP>" + ip + "</publicIP><localIP>" + ip + "</localIP>"
                + "<version releaseVersion=\"" + release + "\"><major>" + major + "</major><minor>" + minor
                + "</minor><build>" + build + "</build></version></networkElement></SiteEM>")
                .getBytes(StandardCharsets.UTF_8);
        myServer.createContext("/", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        boolean found = "GET".equals(exchange.getRequestMethod())
                && SITE_EM_PATH.equals(exchange.getRequestURI().getPath());
        byte[] body = found ? mySiteEM : new byte[0];
        if (found) {
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
        }
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts serving. */
    public void start() {
        myServer.start();
    }

    /** Stops serving. */
    public void stop() {
        myServer.stop(0);
    }

    /** @return the port the stand-in listens on */
    public int getPort() {
        return myServer.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        BaseStationStandIn bts = new BaseStationStandIn(port, arg(args, 1, "BTS"), arg(args, 2, "WN 3.2"),
                Integer.parseInt(arg(args, 3, "2")), Integer.parseInt(arg(args, 4, "0")),
                Integer.parseInt(arg(args, 5, "0")), Boolean.parseBoolean(arg(args, 6, "true")));
        bts.start();
        System.out.println("Base station stand-in serving " + SITE_EM_PATH + " on 127.0.0.1:" + bts.getPort());
    }

    private static String arg(String[] args, int index, String defaultValue) {
        return args.length > index ? args[index] : defaultValue;
    }
}
