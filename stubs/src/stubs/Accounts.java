// Part of the replacement for the app's backend (used by tests and the start command): accounts
// kept in memory, with one-time codes written to stderr in place of e-mail and SMS.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static stubs.BackendServer.fail;
import static stubs.BackendServer.now;
import static stubs.BackendServer.obj;
import static stubs.BackendServer.ok;
import static stubs.BackendServer.str;

/** Guests, sign-up with a code, sign-in, forgotten passwords, profile edits, deletion and device tokens. */
final class Accounts {

    static final class User {
        String id;
        String email = "";
        String name = "";
        String phone = "";
        String image = "";
        String password = "";
        boolean verified;
        boolean privileged;
    }

    private final BackendServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> byEmail = new HashMap<>();
    /** e-mail -> {code, "register" or "reset", expiry} */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<String, String> deviceTokens = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    Accounts(BackendServer server) {
        this.server = server;
        for (JsonElement e : BackendServer.arr(server.data, "accounts")) {
            JsonObject a = e.getAsJsonObject();
            User u = add(null);
            u.email = str(a, "email", "").toLowerCase();
            u.name = str(a, "fullname", "");
            u.phone = str(a, "phone", "");
            u.password = str(a, "password", "");
            u.privileged = "true".equals(str(a, "privileged", ""));
            u.verified = true;
            byEmail.put(u.email, u);
        }
        server.route("SignInUser", this::signIn);
        server.route("registeruser", this::register);
        server.route("resendotp", this::resend);
        server.route("checkotpregister", r -> check(r, "register", r.s("password")));
        server.route("checkotpforgotpassword", r -> check(r, "reset", r.s("new_password")));
        server.route("forgotpassword", r -> {
            User u = byEmail.get(email(r));
            if (u == null) return fail("Unknown e-mail address");
            sendCode(u.email, "reset", u.phone, false);
            return ok("We have sent a code to ");
        });
        server.route("editUser", this::edit);
        server.route("deleteAccount", r -> {
            User u = user(r.user());
            if (u == null || u.email.isEmpty()) return fail("Unknown user");
            byEmail.remove(u.email);
            users.remove(u.id);
            return ok("Your account was deleted");
        });
        server.route("getUserData", r -> ok("", "user_id", ensure(r.user())));
        server.route("setDeviceToken", r -> {
            if (r.s("device_token") == null) return fail("No device token");
            String user = ensure(r.user());
            deviceTokens.put(r.s("device_id") != null ? r.s("device_id") : user, r.s("device_token"));
            return ok("Device token saved", "user_id", user);
        });
    }

    private User add(String id) {
        User u = new User();
        u.id = id != null ? id : String.valueOf(nextId++);
        users.put(u.id, u);
        return u;
    }

    /** The id itself (kept as a guest when new), or a new guest id when there is none. */
    String ensure(String id) {
        if (id == null) return add(null).id;
        if (!users.containsKey(id)) add(id);
        return id;
    }

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    byte[] avatar(String path) {
        return avatars.get(path);
    }

    private static String email(BackendServer.Req r) {
        return r.s("email") == null ? "" : r.s("email").toLowerCase();
    }

    private void sendCode(String email, String purpose, String phone, boolean sms) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(email, new String[]{code, purpose, String.valueOf(now() + 600)});
        System.err.println((sms && phone != null && !phone.isEmpty() ? "[sms] to " + phone : "[mail] to " + email)
                + ": your verification code is " + code);
    }

    private static JsonObject signedIn(String message, User u) {
        return ok(message, "data", obj("user_id", u.id, "user_fullname", u.name, "user_email", u.email,
                "user_phone", u.phone, "user_image", u.image));
    }

    /** Type 1 is e-mail and password; Facebook (2) and Google (3) have vouched for the address. */
    private Object signIn(BackendServer.Req r) {
        String email = email(r);
        User u = byEmail.get(email);
        if (email.isEmpty()) return fail("Please enter your e-mail address");
        if (!"1".equals(r.s("type")) && r.s("type") != null) {
            if (u == null) {
                u = add(null);
                u.email = email;
                u.verified = true;
                byEmail.put(email, u);
            }
            return signedIn("Signed in", u);
        }
        if (u == null) return fail("Unknown e-mail address");
        if (!u.verified) return fail("Please verify your e-mail address first");
        if (!u.password.equals(r.s("password"))) return fail("Wrong password");
        return signedIn("Signed in", u);
    }

    private Object register(BackendServer.Req r) {
        String email = email(r);
        String password = r.s("password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Please enter a valid email address");
        if (password == null || password.length() < 6) return fail("The password should have at least 6 characters");
        User u = byEmail.get(email);
        if (u != null && u.verified) return fail("An account with this e-mail address already exists");
        if (u == null) {
            // A guest that signs up keeps its id, and so its coupons and bookings.
            User guest = user(r.user());
            u = guest != null && guest.email.isEmpty() ? guest : add(null);
            u.email = email;
            byEmail.put(email, u);
        }
        u.name = r.s("fullname") == null ? "" : r.s("fullname");
        u.phone = r.s("phonenumber") == null ? "" : r.s("phonenumber");
        u.password = password;
        sendCode(email, "register", u.phone, "2".equals(r.s("type")));
        return ok("We have sent a verification code to ");
    }

    private Object resend(BackendServer.Req r) {
        String email = email(r);
        String[] pending = codes.get(email);
        User u = byEmail.get(email);
        String purpose = pending != null ? pending[1] : u != null && !u.verified ? "register" : null;
        if (purpose == null) return fail("There is no code to resend for this e-mail address");
        sendCode(email, purpose, r.s("phonenumber"), "2".equals(r.s("type")));
        return ok("We have sent a new code to ");
    }

    /** Checks a sign-up or password-reset code; a reset also sets the new password. */
    private Object check(BackendServer.Req r, String purpose, String newPassword) {
        String email = email(r);
        User u = byEmail.get(email);
        String[] c = codes.get(email);
        if (u == null) return fail("Unknown e-mail address");
        if (purpose.equals("reset") && (newPassword == null || newPassword.length() < 6)) return fail("The password should have at least 6 characters");
        if (c == null || !c[1].equals(purpose)) return fail("There is no pending code for this e-mail address");
        if (Long.parseLong(c[2]) < now()) return fail("The code has expired, please ask for a new one");
        if (!c[0].equals(r.s("otp"))) return fail("The code you entered is not correct");
        codes.remove(email);
        if (purpose.equals("reset")) u.password = newPassword;
        u.verified = true;
        return signedIn(purpose.equals("reset") ? "Your password was changed" : "Your account is ready", u);
    }

    private Object edit(BackendServer.Req r) {
        User u = user(r.user());
        if (u == null || u.email.isEmpty()) return fail("Unknown user");
        JsonObject a = r.o("attributes");
        u.name = str(a, "registration_full_name", u.name);
        u.phone = str(a, "phone_number", u.phone);
        String image = str(a, "image", "");
        if (image.startsWith("http")) {
            u.image = image;
        } else if (!image.isEmpty()) {
            try {
                String path = "img/avatar/" + u.id + "-" + now() + ".jpg";
                avatars.put(path, Base64.getMimeDecoder().decode(image));
                u.image = server.baseUrl() + path;
            } catch (IllegalArgumentException e) {
                return fail("The picture could not be read");
            }
        }
        return ok("Your profile was saved", "user_fullname", u.name, "user_phone", u.phone, "user_image", u.image);
    }
}
