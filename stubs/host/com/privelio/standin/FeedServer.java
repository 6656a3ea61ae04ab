/*
 * Stand-in for three outside servers the app reads, none of which can be had any more: Google's
 * public holiday feed (GData Atom, https://www.google.com/calendar/feeds/...), the iGoogle weather
 * API (EUC-KR XML, http://www.google.co.kr/ig/api?weather=...) and the painter's message server
 * (plain text, http://message-server.example/message.php?code=...). A small HTTP server on a free
 * loopback port that answers each request, in the format the app's parser reads, from the plain
 * files under the data folder it is given:
 *   holidays/<lang>.<country>  one holiday a line, "MM-DD Name" (this year) or "YYYY-MM-DD Name";
 *   weather/<city>             one day's condition a line (sunny, cloudy, fog, rain, storm, snow,
 *                              chance_of_rain...), the first for the day of the request;
 *   messages/<code>            the text shown for that code.
 * An unknown country gets 404 (the feed's answer for a calendar it lacks), an unknown city the
 * API's problem_cause answer, an unknown code a line saying it is unknown. start() also points the
 * app's host settings (system properties) at the server. The painter's request may come as POST
 * with an empty body (Android's HttpURLConnection turns GET into POST when doOutput is set).
 */
package com.privelio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Year;
import java.time.format.TextStyle;
import java.util.Locale;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class FeedServer {
    /** The app's settings for the hosts (scheme and host) of the holiday feed, the weather API and the message server. */
    public static final String[] HOSTS = {"privelio.holiday.host", "privelio.weather.host", "privelio.message.host"};

    private FeedServer() {
    }

    /** Starts the server on a free loopback port, answering from the files under data, and points the app's hosts at it. */
    public static HttpServer start(File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/calendar/feeds/", exchange -> holidays(exchange, data));
        server.createContext("/ig/api", exchange -> weather(exchange, data));
        server.createContext("/message.php", exchange -> message(exchange, data));
        server.start();
        for (String host : HOSTS) {
            System.setProperty(host, "http://127.0.0.1:" + server.getAddress().getPort());
        }
        return server;
    }

    /** /calendar/feeds/<lang>.<country>%23holiday%40group.v.calendar.google.com/public/basic: an Atom feed, one entry a holiday. */
    private static void holidays(HttpExchange exchange, File data) throws IOException {
        String id = exchange.getRequestURI().getRawPath().substring("/calendar/feeds/".length()).split("%23")[0];
        File file = new File(data, "holidays/" + id);
        if (!id.matches("\\w+\\.\\w+") || !file.isFile()) {
            answer(exchange, 404, "text/plain", "Not Found", UTF_8);
            return;
        }
        StringBuilder feed = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n<feed xmlns='http://www.w3.org/2005/Atom'>")
                .append("<id>").append(id).append("</id><title type='text'>Holidays</title>\n");
        for (String line : Files.readAllLines(file.toPath(), UTF_8)) {
            String[] dayName = line.trim().split(" ", 2);
            if (dayName.length == 2) {
                LocalDate day = LocalDate.parse(dayName[0].length() == 5 ? Year.now() + "-" + dayName[0] : dayName[0]);
                // Entries carry only a title and a summary. The real GData feed also gave id,
                // published, updated, link and author elements, and its query parameters, which
                // are ignored here, could limit the range of dates.
                feed.append("<entry><title type='html'>").append(escape(dayName[1])).append("</title><summary type='html'>When: ")
                        .append(day.getDayOfMonth()).append(". ").append(day.getMonthValue()).append(". ").append(day.getYear())
                        .append("</summary></entry>\n");
            }
        }
        answer(exchange, 200, "application/atom+xml; charset=UTF-8", feed.append("</feed>\n").toString(), UTF_8);
    }

    /** /ig/api?weather=<city>: the forecast from today, one forecast_conditions a day, or problem_cause. */
    private static void weather(HttpExchange exchange, File data) throws IOException {
        String city = query(exchange, "weather");
        File file = new File(data, "weather/" + city.toLowerCase(Locale.ROOT));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"EUC-KR\"?>\n<xml_api_reply version=\"1\"><weather module_id=\"0\" tab_id=\"0\">");
        if (city.matches("[\\w-]+") && file.isFile()) {
            LocalDate day = LocalDate.now();
            xml.append("<forecast_information><city data=\"").append(escape(city)).append("\"/><forecast_date data=\"")
                    .append(day).append("\"/></forecast_information>\n");
            for (String condition : Files.readAllLines(file.toPath(), UTF_8)) {
                // Each day gets only day_of_week and icon, without the low, high and condition
                // elements the iGoogle API sent. The reply also lacks current_conditions, and the
                // forecast runs for as many days as the file has lines.
                xml.append("<forecast_conditions><day_of_week data=\"").append(day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US))
                        .append("\"/><icon data=\"/ig/images/weather/").append(escape(condition.trim())).append(".gif\"/></forecast_conditions>\n");
                day = day.plusDays(1);
            }
        } else {
            xml.append("<problem_cause data=\"\"/>");
        }
        answer(exchange, 200, "text/xml; charset=EUC-KR", xml.append("</weather></xml_api_reply>\n").toString(), Charset.forName("EUC-KR"));
    }

    /** /message.php?code=<code>: the code's message as plain text. */
    private static void message(HttpExchange exchange, File data) throws IOException {
        String code = query(exchange, "code");
        File file = new File(data, "messages/" + code);
        String text = code.matches("[\\w-]+") && file.isFile() ? new String(Files.readAllBytes(file.toPath()), UTF_8)
                : "Unknown code: " + code + "\n";
        answer(exchange, 200, "text/plain; charset=UTF-8", text, UTF_8);
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), UTF_8);
            }
        }
        return "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static void answer(HttpExchange exchange, int status, String type, String body, Charset charset) throws IOException {
        exchange.getRequestBody().readAllBytes();
        byte[] bytes = body.getBytes(charset);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
