/* Stand-in for the host's EBGLogger: writes each message to standard error, "{}" filled in order. */
package kd.ebg.receipt.common.framework.frame;

import java.util.regex.Matcher;

public class EBGLogger {
    public static EBGLogger getInstance() {
        return new EBGLogger();
    }

    public EBGLogger getLogger(Class<?> type) {
        return this;
    }

    public void info(String message, Object... args) {
        error(message, args);
    }

    public void error(String message, Object... args) {
        for (Object arg : args) {
            message = message.replaceFirst("\\{}", Matcher.quoteReplacement(String.valueOf(arg)));
        }
        System.err.println(message);
    }
}
