package com.c.e.c.b;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

final class CommandRunner {
    /** The checks of one run; its commands and reads take its lock in turn. */
    static final class Session extends ProbeReads.ProbeLock {
        /** Confirms a finding of this session: the value stands as found. */
        int confirm(int value) {
            // Returns the value unchanged, so the finding passes on as it was found.
            return value;
        }
    }

    /**
     * Runs the command (words split on blanks) and returns its output, one line per line read;
     * a command still running after timeoutMillis is ended.
     */
    static String run(String command, long timeoutMillis, Session session) throws IOException {
        // Trimming first means leading blanks do not produce an empty first word. For example, "
        // ls  -l " gives ["ls", "-l"]. A blank command still yields one empty word, which the
        // check below refuses.
        String[] words = command.trim().split("\\s+");
        if (words[0].isEmpty()) {
            throw new IOException("empty command");
        }
        // Holding the session lock makes the commands of one run take turns.
        synchronized (session) {
            // stderr is merged into stdout, so one collector drains both and the process cannot
            // stall on a full error pipe.
            Process process = new ProcessBuilder(words).redirectErrorStream(true).start();
            OutputCollector collector = new OutputCollector(process.getInputStream());
            // The collector starts before waitFor so the output is drained while the process runs.
            // If it started later, a large output could block the process until the timeout ended
            // it.
            collector.start();
            try {
                if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
                    process.destroy();
                }
                // The join is bounded as well, so a single call can take up to twice
                // timeoutMillis. For example, 2000 ms allows up to about 4000 ms in all.
                collector.join(timeoutMillis);
            } catch (InterruptedException e) {
                process.destroy();
                // The interrupt flag is restored before the exception is thrown, so callers
                // further up still see the interrupt.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("command interrupted");
            }
            return collector.getResult();
        }
    }
}
