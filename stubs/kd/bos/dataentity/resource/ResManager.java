/* Stand-in for the host's ResManager: gives back the text as it stands, without translation. */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
