/*
 * Runs the stub server as a child Java process from a single source file. It passes the port and a
 * temp directory holding copies of the two CSV files, so tests may append readings without
 * touching stubs/server/data. The copy is made once, so start and stop may be called again over
 * the same data.
 */
package com.valsaro.eozulekhadubai;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/** Runs the server stand-in of stubs/server on the app's port, over a copy of its data. */
class ServerStandIn {
    private Process process;
    final Path dataDir;

    ServerStandIn() throws IOException {
        dataDir = Files.createTempDirectory("server-data");
        for (String name : new String[]{"meters.csv", "readings.csv"}) {
            Files.copy(Path.of("stubs/server/data", name), dataDir.resolve(name));
        }
    }

    void start() throws IOException {
        process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/server/EnergyServer.java", "8765", dataDir.toString()).redirectErrorStream(true).start();
        // Blocks until the process's first output line, which must begin with "listening"; stderr
        // is merged in so that a startup error becomes that line.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("listening")) {
            throw new IOException("server stand-in did not start: " + line);
        }
    }

    void addReading(String row) throws IOException {
        Files.writeString(dataDir.resolve("readings.csv"), row + "\n", StandardOpenOption.APPEND);
    }

    void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
        }
    }
}
