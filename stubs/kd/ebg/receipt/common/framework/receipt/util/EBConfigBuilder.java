/*
 * Stand-in for the host's EBConfigBuilder: reads each bank login's settings from one plain
 * properties file, keeps the login of the task being run, and fills a settings class from the
 * settings of the same names.
 */
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class EBConfigBuilder {
    private static final EBConfigBuilder instance = new EBConfigBuilder();
    private final Map<String, Properties> logins = new HashMap<>();
    private String currentLogin;

    public static EBConfigBuilder getInstance() {
        return instance;
    }

    /**
     * Reads the file of one login, keyed by its setting bankLoginId, and makes it the login of the
     * task being run.
     */
    public synchronized String load(Path file) throws IOException {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        currentLogin = settings.getProperty("bankLoginId");
        logins.put(currentLogin, settings);
        return currentLogin;
    }

    public synchronized String getSetting(String key) {
        return logins.get(currentLogin).getProperty(key);
    }

    public synchronized Object buildConfig(Class<?> type, String bankLoginId) {
        try {
            Object config = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                field.setAccessible(true);
                field.set(config, logins.get(bankLoginId).getProperty(field.getName()));
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
