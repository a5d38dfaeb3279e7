/*
 * Collects push log messages in memory until a logger is attached, then replays them line by line
 * with a tag prefix before passing new messages straight through.
 */
package app.log.push;

import app.debug.Logger;

public final class BufferedPushLogger implements PushLogSink {

    /** 内部日志缓冲 */
    public final StringBuffer mLogsBuffer = new StringBuffer();

    // SDK 桥接的 logger 引用
    public Logger mLogger;

    @Override
    public final void write(String message) {
        // Flushing first keeps the buffered messages ahead of this one.
        if (mLogger != null) {
            flush();
            mLogger.log("[GT-PUSH] ".concat(String.valueOf(message)));
            return;
        }

        // The cap is 5120 chars. With a 5000-char buffer, a 200-char message does not fit, and
        // since 5000 + 135 exceeds 5120 the warning is added instead.
        if (mLogsBuffer.length() + message.length() < 5 * 1024) {
            mLogsBuffer.append(message).append("\n");
        } else if (mLogsBuffer.length() <= 5 * 1024 && mLogsBuffer.length() + 45 + 90 > 5 * 1024) {
            // 缓存将满时只追加一次警告
            mLogsBuffer.append("Warning! the log cache is too long to show the full content," +
                            "we suggest you call initialize and setDebugLogger in a short time " +
                            "interval.")
                    .append("\n");
        }
    }

    public final void flush() {
        if (mLogsBuffer.length() > 0) {
            String logs = mLogsBuffer.toString();
            if (logs.contains("\n")) {
                // split drops the trailing empty piece, so the final newline yields no empty log
                // line.
                for (String s : logs.split("\n")) {
                    if (mLogger != null) mLogger.log("[GT-PUSH] ".concat(String.valueOf(s)));
                }
            } else {
                mLogger.log("[GT-PUSH] " + mLogsBuffer.toString());
            }
            mLogsBuffer.setLength(0);
        }
    }
}
