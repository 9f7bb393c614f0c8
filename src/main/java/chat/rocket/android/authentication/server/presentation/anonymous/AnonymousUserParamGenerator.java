/*
 * Produces credentials for an anonymous account. The username comes from the current millisecond
 * clock, the email adds a fixed domain suffix, and the password is 10 random characters.
 */
package chat.rocket.android.authentication.server.presentation.anonymous;

import java.security.SecureRandom;

public class AnonymousUserParamGenerator {
    private static SecureRandom rnd = new SecureRandom();
    private static final String ANONYMOUS_USER_EMAIL_SUFFIX = "@anon-users.example";
    private static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    public AnonymousObj generateAnonymousUser(String name) {
        // At 1500000000000 ms the username is temp__1500000000000, and the email below appends the
        // suffix to it.
        String username = "temp__" + getTimeStamp();

        String password = generateRandomPass();

        String email = username + ANONYMOUS_USER_EMAIL_SUFFIX;

        return new AnonymousObj(username, name, password, email);
    }

    private String getTimeStamp() {
        return Long.valueOf(System.currentTimeMillis()).toString();
    }
    private String generateRandomPass() {
        int len = 10;

        StringBuilder sb = new StringBuilder(len);

        for (int i = 0; i < len; i++) {
            // nextInt(62) yields an index from 0 to 61, so each character is drawn uniformly from
            // the 62 digits and letters.
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        }
        return sb.toString();
    }
}
