// Stand-in for the UserX session recording SDK (not served here).
package pro.userx;

public class UserX {
    public static void manualMode(String apiKey) {
    }

    public static void setUserId(String userId) {
    }

    public static void startSession() {
    }
}
