/*
 * Single-method sink that accepts one log message per call.
 */
package app.log.push;

public interface PushLogSink {
    void write(String message);
}
