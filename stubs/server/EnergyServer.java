// Stand-in for the app's energy server: serves the app's requests from the data files.
// Run from the project root: java stubs/server/EnergyServer.java [port] [dataDir]
// meters.csv holds name,type,parent and readings.csv holds time,<meter kW...>, one row a reading.
// Both files are read again on each request. "now" is the last reading's time.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.*;
import java.util.*;

public class EnergyServer {
    static final double PRICE = 0.46;
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] GROUPS = {"TRANSFORMER", "CRITICAL", "OTHERS", "COOLING"};
    static final Map<String, String> LINE_KEYS = Map.of("gridkW", "TRANSFORMER", "criticalLoadkW", "CRITICAL",
            "coolingkW", "COOLING", "otherskW", "OTHERS", "powerCostIns", "TRANSFORMER");
    static final Map<String, String> BAR_KEYS = Map.of("gridkWh", "TRANSFORMER", "criticalLoadkWh", "CRITICAL",
            "coolingkWh", "COOLING", "otherskWh", "OTHERS", "powerCost", "TRANSFORMER");
    static Path dir;

    List<String[]> meters = new ArrayList<>(); // name, type, parent ("" if none)
    Map<String, Integer> column = new HashMap<>(); // meter name -> index in a reading
    List<LocalDateTime> times = new ArrayList<>();
    List<double[]> values = new ArrayList<>();

    static class Fail extends RuntimeException {
        int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    EnergyServer() throws IOException {
        List<String> lines = Files.readAllLines(dir.resolve("meters.csv"));
        for (String line : lines.subList(1, lines.size())) {
            if (!line.isBlank()) meters.add((line.trim() + ",,").split(",", -1));
        }
        lines = Files.readAllLines(dir.resolve("readings.csv"));
        String[] head = lines.get(0).split(",");
        for (int c = 1; c < head.length; c++) column.put(head[c].trim(), c - 1);
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) continue;
            String[] f = line.split(",");
            times.add(LocalDateTime.parse(f[0].trim(), FMT));
            double[] v = new double[head.length - 1];
            for (int c = 1; c < f.length; c++) v[c - 1] = Double.parseDouble(f[c].trim());
            values.add(v);
        }
    }

    // kW of the meters at t: each one's value in the last reading at or before t, summed.
    double kw(List<Integer> cols, LocalDateTime t) {
        double kw = 0;
        for (int i = 0; i < times.size() && !times.get(i).isAfter(t); i++) {
            kw = 0;
            for (int c : cols) kw += values.get(i)[c];
        }
        return kw;
    }

    // kWh of the meters for a day up to t: each reading's kW times the hours since the row before.
    double kwh(List<Integer> cols, LocalDate day, LocalDateTime t) {
        double kwh = 0;
        for (int i = 1; i < times.size() && !times.get(i).isAfter(t); i++) {
            if (!times.get(i).toLocalDate().equals(day)) continue;
            double hours = Duration.between(times.get(i - 1), times.get(i)).getSeconds() / 3600.0;
            for (int c : cols) kwh += values.get(i)[c] * hours;
        }
        return kwh;
    }

    List<String> names(int field, String value) {
        List<String> names = new ArrayList<>();
        for (String[] m : meters) if (m[field].equals(value)) names.add(m[0]);
        return names;
    }

    List<Integer> group(String type) {
        List<Integer> cols = new ArrayList<>();
        for (String name : names(1, type)) cols.add(meter(name));
        return cols;
    }

    int meter(String name) {
        Integer c = column.get(name);
        if (c == null) throw new Fail(404, "unknown meter " + name);
        return c;
    }

    TreeSet<LocalDate> days() {
        TreeSet<LocalDate> days = new TreeSet<>();
        for (LocalDateTime t : times) days.add(t.toLocalDate());
        return days;
    }

    String topbar(LocalDate day, LocalDateTime t) {
        StringBuilder s = new StringBuilder("{\"topbar\":{");
        for (int g = 0; g < GROUPS.length; g++) {
            List<Integer> cols = group(GROUPS[g]);
            double kw = kw(cols, t), kwh = kwh(cols, day, t);
            s.append(g > 0 ? "," : "").append("\"" + g + "\":{\"kw\":" + n(kw) + ",\"kwh\":" + n(kwh)
                    + ",\"kw_money\":" + n(kw * PRICE) + ",\"kwh_money\":" + n(kwh * PRICE) + "}");
        }
        return s.append("}}").toString();
    }

    // One row a reading of t's day up to t: the meters' kW times factor.
    String line(List<Integer> cols, LocalDateTime t, double factor, String timeKey) {
        List<String> rows = new ArrayList<>();
        for (LocalDateTime r : times) {
            if (r.toLocalDate().equals(t.toLocalDate()) && !r.isAfter(t))
                rows.add("\"value\":" + n(kw(cols, r) * factor) + ",\"" + timeKey + "\":\"" + FMT.format(r) + "\"");
        }
        return rows(rows);
    }

    // One row a day up to t's day: the meters' kWh that day (up to t) times factor.
    String bar(List<Integer> cols, LocalDateTime t, double factor) {
        List<String> rows = new ArrayList<>();
        for (LocalDate day : days().headSet(t.toLocalDate(), true))
            rows.add("\"date\":\"" + day + "\",\"value\":" + n(kwh(cols, day, t) * factor));
        return rows(rows);
    }

    String pie(List<String> names, LocalDateTime t) {
        List<String> rows = new ArrayList<>();
        for (String name : names) rows.add("\"title\":\"" + name + "\",\"val\":" + n(kw(List.of(meter(name)), t)));
        return rows(rows);
    }

    static String rows(List<String> rows) {
        StringBuilder s = new StringBuilder("{\"rowCount\":" + rows.size());
        for (int i = 0; i < rows.size(); i++) s.append(",\"" + i + "\":{" + rows.get(i) + "}");
        return s.append("}").toString();
    }

    static String n(double x) {
        return String.format(Locale.ROOT, "%.2f", x);
    }

    static String data(String body) {
        return "{\"data\":" + body + "}";
    }

    static String param(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null) throw new Fail(400, "missing " + name);
        return v;
    }

    static LocalDateTime date(Map<String, String> q) {
        String s = param(q, "date");
        try {
            return LocalDateTime.parse(s, FMT);
        } catch (DateTimeParseException e) {
            throw new Fail(400, "bad date " + s);
        }
    }

    // The meter type of a key's group. The powerCost keys are the grid's values times PRICE.
    static String keyType(Map<String, String> keys, Map<String, String> q) {
        String type = keys.get(param(q, "key"));
        if (type == null) throw new Fail(404, "unknown key " + q.get("key"));
        return type;
    }

    String answer(String path, Map<String, String> q) {
        double cost = q.getOrDefault("key", "").startsWith("powerCost") ? PRICE : 1;
        switch (path) {
            case "/currentDateTime":
                return "{\"dateTime\":\"" + FMT.format(times.get(times.size() - 1)) + "\"}";
            case "/allAvailableDates":
                List<String> days = new ArrayList<>();
                for (LocalDate d : days()) days.add("\"" + d + "\"");
                return "[" + String.join(",", days) + "]";
            case "/topbarToday":
                LocalDateTime d = date(q);
                return topbar(d.toLocalDate(), d);
            case "/topbarPreviousDay":
                LocalDate prev = date(q).toLocalDate().minusDays(1);
                return topbar(prev, prev.atTime(LocalTime.MAX));
            case "/liveLinechart":
                return data(line(group("TRANSFORMER"), date(q), 1, "DT_TIME"));
            case "/livePiechart":
                LocalDateTime t = date(q);
                return data("{\"transformerPieChart\":" + pie(names(1, "TRANSFORMER"), t)
                        + ",\"floorPieChart\":" + pie(names(1, "FLOOR"), t)
                        + ",\"criticalPieChart\":" + pie(names(1, "CRITICAL"), t)
                        + ",\"othersPieChart\":" + pie(names(1, "OTHERS"), t) + "}");
            case "/topbarLineGraph":
                return data(line(group(keyType(LINE_KEYS, q)), date(q), cost, "dt_time"));
            case "/topbarBarGraph":
                return data(bar(group(keyType(BAR_KEYS, q)), date(q), cost));
            case "/linechartUsingPiechart":
                return data(line(List.of(meter(param(q, "field"))), date(q), 1, "dt_time"));
            case "/barchartUsingPiechart":
                return data(bar(List.of(meter(param(q, "field"))), date(q), 1));
            case "/drillDownPieCharts":
                String field = param(q, "field");
                meter(field);
                return data(pie(names(2, field), date(q)));
            default:
                throw new Fail(404, "unknown path " + path);
        }
    }

    static void handle(HttpExchange x) throws IOException {
        int code = 200;
        String body;
        try {
            Map<String, String> q = new HashMap<>();
            String raw = x.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int e = kv.indexOf('=');
                    if (e > 0) q.put(decode(kv.substring(0, e)), decode(kv.substring(e + 1)));
                }
            }
            body = new EnergyServer().answer(x.getRequestURI().getPath(), q);
        } catch (Fail f) {
            code = f.code;
            body = f.getMessage();
        } catch (Exception e) {
            code = 500;
            body = "server error: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String type = code == 200 ? "application/json" : "text/plain";
        x.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        x.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        dir = Path.of(args.length > 1 ? args[1] : "stubs/server/data");
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", EnergyServer::handle);
        server.start();
        System.out.println("listening on " + server.getAddress().getPort());
    }
}
