// Stand-in for the app's web service and, for online payment, a plain stand-in of the payment
// gateway, which answers unpaid; for runs and tests on this machine.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * A small in-memory web service answering the app's calls. It starts from the seed file
 * standin/seed.json on the class path. A call is found by the path segment that names it, under
 * any prefix; parameters are read from both the query string and the form body.
 */
public class WebServiceStandIn {

    private static final Set<String> CALLS = new HashSet<>(Arrays.asList(
            "signup", "resendotp", "otpverify", "login", "forgotpass", "verifyforgototp", "changepass",
            "getspecialization", "doctorlist", "doctordetail", "appointment_date",
            "appointment_time", "appointment_institute", "book_appointment", "app_checkout",
            "process_myapp_o_cod", "get_appointment", "cancel_appointment", "get_profile",
            "update_profile", "profile_images", "doctor_images", "getRSA", "initTrans", "secureprocessappoinment",
            "upload.php"));

    static class Slot {
        String timeId, from, to;
        JsonObject institute;
    }

    static class Doctor {
        String drid, name, image, experience;
        List<String> qualification = new ArrayList<>();
        List<String> specialization = new ArrayList<>();
        JsonArray practices = new JsonArray();
        Map<String, List<Slot>> schedule = new LinkedHashMap<>(); // date -> slots
    }

    static class User {
        String id, name, email, mobile, password, otp;
        boolean verified;
        String dob = "", gender = "", bgroup = "", height = "", weight = "", profileImage = "";
    }

    static class Appointment {
        String id, userId, orderId, doctorId, date, timeId, from, to, patientName, mobile, email, age;
        String fee, instituteName, instituteAddress;
        String paymentmod = "", payDate = "", bookDate = "", trakingid = "", bankrefno = "";
        String paymentStatus = "PENDING";
    }

    static class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        String location;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd");

    private JsonArray specializations = new JsonArray();
    private final Map<String, String> specializationLabels = new HashMap<>();
    private final Map<String, Doctor> doctors = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Appointment> appointments = new LinkedHashMap<>();
    private final Map<String, String> latestOtp = new HashMap<>();          // mobile -> OTP
    private final Map<String, PrivateKey> orderKeys = new HashMap<>();      // order id -> key
    private final List<String[]> outcomes = new ArrayList<>();              // {userid, orderid, status}
    private final Map<String, byte[]> profileImages = new HashMap<>();      // userid -> JPEG
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();      // name -> JPEG
    private final Map<String, Integer> outages = new HashMap<>();           // call -> HTTP status
    private int nextUserId = 101;
    private int nextAppointmentId = 5001;

    private byte[] doctorPicture;
    private String host; // of the request being answered, for the addresses it serves

    private HttpServer server;
    private ExecutorService executor;

    public static WebServiceStandIn start(int port) throws IOException {
        WebServiceStandIn standIn = new WebServiceStandIn();
        standIn.loadSeed();
        standIn.server = HttpServer.create(new InetSocketAddress(port), 0);
        standIn.server.createContext("/", standIn::handle);
        standIn.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        standIn.server.setExecutor(standIn.executor);
        standIn.server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The latest OTP sent to that mobile, or null. */
    public synchronized String otp(String mobile) {
        return latestOtp.get(mobile);
    }

    /** Names of the stored prescription images, in upload order. */
    public synchronized List<String> uploads() {
        return new ArrayList<>(uploads.keySet());
    }

    /** The next request of that call is answered with the HTTP error status, as a server in trouble does. */
    public synchronized void failNext(String call, int status) {
        outages.put(call, status);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8180;
        WebServiceStandIn standIn = start(port);
        System.out.println("Stand-in web service at http://127.0.0.1:" + standIn.port() + "/");
    }

    // ---- seed ----

    private void loadSeed() throws IOException {
        InputStream in = WebServiceStandIn.class.getResourceAsStream("/standin/seed.json");
        if (in == null) {
            throw new IOException("standin/seed.json is not on the class path");
        }
        JsonObject seed;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, JsonObject.class);
        }
        specializations = seed.getAsJsonArray("specializations");
        for (JsonElement e : specializations) {
            specializationLabels.put(str(e.getAsJsonObject(), "value"), str(e.getAsJsonObject(), "label"));
        }
        for (JsonElement e : seed.getAsJsonArray("doctors")) {
            JsonObject o = e.getAsJsonObject();
            Doctor d = new Doctor();
            d.drid = str(o, "drid");
            d.name = str(o, "name");
            d.image = str(o, "image");
            d.experience = str(o, "experience");
            d.qualification = strings(o.getAsJsonArray("qualification"));
            d.specialization = strings(o.getAsJsonArray("specialization"));
            if (o.has("practices")) {
                d.practices = o.getAsJsonArray("practices");
            }
            for (JsonElement day : o.getAsJsonArray("schedule")) {
                List<Slot> slots = new ArrayList<>();
                for (JsonElement s : day.getAsJsonObject().getAsJsonArray("slots")) {
                    JsonObject so = s.getAsJsonObject();
                    Slot slot = new Slot();
                    slot.timeId = str(so, "time_id");
                    slot.from = str(so, "timing_from");
                    slot.to = str(so, "timing_to");
                    slot.institute = so.getAsJsonObject("institute");
                    slots.add(slot);
                }
                d.schedule.put(day(1 + day.getAsJsonObject().get("day").getAsInt()), slots);
            }
            doctors.put(d.drid, d);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "USERID");
            u.name = str(o, "FNAME");
            u.email = str(o, "EMAIL");
            u.mobile = str(o, "MOBILE");
            u.password = str(o, "password");
            u.verified = o.has("verified") && o.get("verified").getAsBoolean();
            u.dob = orEmpty(str(o, "DOB"));
            u.gender = orEmpty(str(o, "GENDER"));
            u.bgroup = orEmpty(str(o, "BGROUP"));
            u.height = orEmpty(str(o, "HEIGHT"));
            u.weight = orEmpty(str(o, "WEIGHT"));
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, Integer.parseInt(u.id) + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("appointments")) {
            JsonObject o = e.getAsJsonObject();
            Appointment a = new Appointment();
            a.id = str(o, "appointment_id");
            a.userId = str(o, "userid");
            a.doctorId = str(o, "doctor");
            a.date = day(1 + o.get("day").getAsInt());
            a.timeId = str(o, "time_id");
            a.from = str(o, "from_timing");
            a.to = str(o, "to_timing");
            a.patientName = str(o, "patient_name");
            a.mobile = str(o, "mobile");
            a.email = str(o, "email");
            a.age = str(o, "age");
            a.fee = str(o, "fee");
            a.instituteName = str(o.getAsJsonObject("institute"), "name");
            a.instituteAddress = str(o.getAsJsonObject("institute"), "address");
            a.paymentmod = orEmpty(str(o, "paymentmod"));
            a.paymentStatus = str(o, "payment_status");
            a.bookDate = day(-o.get("booked_days_ago").getAsInt());
            a.payDate = o.has("paid_days_ago") ? day(-o.get("paid_days_ago").getAsInt()) : "";
            a.orderId = str(o, "orderid");
            a.trakingid = orEmpty(str(o, "trakingid"));
            a.bankrefno = orEmpty(str(o, "bankrefno"));
            appointments.put(a.id, a);
            nextAppointmentId = Math.max(nextAppointmentId, Integer.parseInt(a.id) + 1);
        }
    }

    /** The date that many days from today, as yyyy-M-dd. */
    private String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return dateFormat.format(c.getTime());
    }

    /** Reads a date as yyyy-M-dd and prints it back in that form, so 2027-01-05 matches 2027-1-05. */
    private String normalizeDate(String date) {
        try {
            SimpleDateFormat strict = new SimpleDateFormat("yyyy-M-dd");
            strict.setLenient(false);
            return dateFormat.format(strict.parse(date.trim()));
        } catch (ParseException e) {
            return date;
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (contentType == null
                    || contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            List<String> segments = new ArrayList<>();
            for (String s : ex.getRequestURI().getPath().split("/")) {
                if (!s.isEmpty()) {
                    segments.add(s);
                }
            }
            int at = -1;
            for (int i = 0; i < segments.size() && at < 0; i++) {
                if (CALLS.contains(segments.get(i))) {
                    at = i;
                }
            }
            if (at < 0) {
                reply = text(404, "Not found: " + ex.getRequestURI().getPath());
            } else {
                String host = ex.getRequestHeaders().getFirst("Host");
                synchronized (this) {
                    this.host = host != null ? host : "127.0.0.1:" + port();
                    Integer outage = outages.remove(segments.get(at));
                    reply = outage != null ? text(outage, "Service unavailable")
                            : call(segments.get(at), p, segments.subList(at + 1, segments.size()));
                }
            }
        } catch (IllegalArgumentException e) {
            reply = text(400, "Bad request: " + e.getMessage());
        } catch (Exception e) {
            reply = text(500, "Stand-in error: " + e);
        }
        if (reply.location != null) {
            ex.getResponseHeaders().set("Location", reply.location);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Reply call(String name, Map<String, String> p, List<String> rest) throws Exception {
        switch (name) {
            case "signup": return signup(p);
            case "resendotp": return resendOtp(p);
            case "otpverify": return otpVerify(p);
            case "login": return login(p);
            case "forgotpass": return resendOtp(p); // both send a new OTP to a known mobile
            case "verifyforgototp": return verifyForgotOtp(p);
            case "changepass": return changePass(p);
            case "getspecialization": return json(specializations);
            case "doctorlist": return doctorList(p);
            case "doctordetail": return doctorDetail(p);
            case "appointment_date": return appointmentDate(p);
            case "appointment_time": return appointmentTime(p);
            case "appointment_institute": return appointmentInstitute(p);
            case "book_appointment": return bookAppointment(p);
            case "app_checkout": return checkout(p.get("userid"), p.get("appointmentid"), p.get("orderid"), "Online");
            case "process_myapp_o_cod": return checkout(p.get("userid"), p.get("aid"), p.get("orderid"), "Pay At Clinic");
            case "get_appointment": return getAppointments(p);
            case "cancel_appointment": return cancelAppointment(p);
            case "get_profile": return getProfile(p);
            case "update_profile": return updateProfile(p);
            case "profile_images": return profileImage(rest);
            case "doctor_images": return doctorImage(rest);
            case "getRSA": return getRsa(p);
            case "initTrans": return initTrans(p);
            case "secureprocessappoinment": return paymentOutcome(p, rest);
            case "upload.php": return upload(p);
            default: return text(404, "Not found: " + name);
        }
    }

    // ---- accounts ----

    private Reply signup(Map<String, String> p) {
        String mobile = val(p, "mobile"), email = val(p, "email"), password = val(p, "password");
        if (userByMobile(mobile) != null) {
            return failed("Mobile Already Exist");
        }
        if (userByEmail(email) != null) {
            return failed("Email Already Exist");
        }
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.name = val(p, "fullname");
        u.email = email;
        u.mobile = mobile;
        u.password = password;
        users.put(u.id, u);
        sendOtp(u);
        JsonObject r = status("success", "Successfully Registered");
        r.add("data", userData(u));
        return json(r);
    }

    private Reply resendOtp(Map<String, String> p) {
        User u = userByMobile(val(p, "mobile"));
        if (u == null) {
            return failed("Mobile Number Not Registered");
        }
        sendOtp(u);
        return json(status("success", "OTP sent to " + u.mobile));
    }

    private Reply otpVerify(Map<String, String> p) {
        User u = users.get(val(p, "userid"));
        if (u == null || u.otp == null || !u.otp.equals(val(p, "otp").trim())) {
            return failed("Invalid OTP");
        }
        u.verified = true;
        u.otp = null;
        return json(status("success", "Verified Successfully"));
    }

    private Reply login(Map<String, String> p) {
        User u = userByEmail(val(p, "email"));
        if (u == null || !u.password.equals(val(p, "password"))) {
            return failed("Invalid Email or Password");
        }
        if (!u.verified) {
            return failed("Mobile Number Not Verified");
        }
        JsonObject r = status("success", "Login Successfully");
        r.add("data", userData(u));
        return json(r);
    }

    private Reply verifyForgotOtp(Map<String, String> p) {
        User u = userByMobile(val(p, "mobile"));
        if (u == null || u.otp == null || !u.otp.equals(val(p, "otp").trim())) {
            return failed("Invalid OTP");
        }
        u.otp = null;
        JsonObject r = status("success", "OTP Verified");
        r.addProperty("userid", u.id);
        return json(r);
    }

    private Reply changePass(Map<String, String> p) {
        User u = users.get(val(p, "userid"));
        if (u == null) {
            return failed("User Not Found");
        }
        u.password = val(p, "pass");
        return json(status("success", "Password Changed Successfully"));
    }

    private Reply getProfile(Map<String, String> p) {
        User u = users.get(val(p, "userid"));
        if (u == null) {
            return failed("User Not Found");
        }
        JsonObject data = userData(u);
        data.addProperty("DOB", u.dob);
        data.addProperty("GENDER", u.gender);
        data.addProperty("BGROUP", u.bgroup);
        data.addProperty("HEIGHT", u.height);
        data.addProperty("WEIGHT", u.weight);
        if (!u.profileImage.isEmpty()) {
            data.addProperty("PROFILEIMG", u.profileImage); // absent, not empty, until a photo is uploaded
        }
        JsonObject r = status("success", null);
        r.add("data", data);
        return json(r);
    }

    private Reply updateProfile(Map<String, String> p) {
        User u = users.get(val(p, "userid"));
        if (p.containsKey("imagestring")) {
            if (u == null) {
                return text(200, "User Not Found");
            }
            byte[] jpeg = decodeBase64(p.get("imagestring"));
            if (jpeg.length == 0) {
                return text(200, "No Image Received");
            }
            profileImages.put(u.id, jpeg);
            u.profileImage = "http://" + host + "/webservicesci/profile_images/" + u.id + ".jpg";
            return text(200, "Profile Image Uploaded");
        }
        if (u == null) {
            return failed("User Not Found");
        }
        String email = val(p, "email").trim(), mobile = val(p, "mobile").trim();
        if (!val(p, "name").trim().isEmpty()) {
            u.name = val(p, "name").trim();
        }
        if (!email.isEmpty()) {
            u.email = email;
        }
        if (!mobile.isEmpty()) {
            u.mobile = mobile;
        }
        u.dob = p.getOrDefault("dob", u.dob);
        u.gender = p.getOrDefault("gender", u.gender);
        u.bgroup = p.getOrDefault("bgroup", u.bgroup);
        u.height = p.getOrDefault("height", u.height);
        u.weight = p.getOrDefault("weight", u.weight);
        return json(status("success", "Profile Updated Successfully"));
    }

    private Reply profileImage(List<String> rest) {
        String file = rest.isEmpty() ? "" : rest.get(rest.size() - 1);
        byte[] jpeg = profileImages.get(file.replaceAll("\\.jpe?g$", ""));
        if (jpeg == null) {
            return text(404, "No profile image: " + file);
        }
        Reply r = new Reply();
        r.type = "image/jpeg";
        r.body = jpeg;
        return r;
    }

    /** Every doctor's picture is one plain placeholder. */
    private Reply doctorImage(List<String> rest) throws IOException {
        if (rest.isEmpty() || !doctors.containsKey(rest.get(0).replaceAll("\\.jpe?g$", ""))) {
            return text(404, "No doctor image");
        }
        if (doctorPicture == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x00796B));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            doctorPicture = out.toByteArray();
        }
        Reply r = new Reply();
        r.type = "image/jpeg";
        r.body = doctorPicture;
        return r;
    }

    private void sendOtp(User u) {
        u.otp = String.valueOf(1000 + random.nextInt(9000));
        latestOtp.put(u.mobile, u.otp);
        System.out.println("OTP for " + u.mobile + ": " + u.otp);
        System.out.flush();
    }

    private JsonObject userData(User u) {
        JsonObject data = new JsonObject();
        data.addProperty("USERID", u.id);
        data.addProperty("FNAME", u.name);
        data.addProperty("EMAIL", u.email);
        data.addProperty("MOBILE", u.mobile);
        return data;
    }

    private User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile.trim())) {
                return u;
            }
        }
        return null;
    }

    private User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    // ---- doctors and schedules ----

    private Reply doctorList(Map<String, String> p) {
        String spl = val(p, "spl").trim();
        String keyword = val(p, "keyword").trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (Doctor d : doctors.values()) {
            if ((spl.isEmpty() || d.specialization.contains(spl))
                    && (keyword.isEmpty() || d.name.toLowerCase(Locale.ROOT).contains(keyword))) {
                list.add(doctorJson(d));
            }
        }
        JsonObject data = new JsonObject();
        data.add("doctors", list);
        JsonObject r = status("success", null);
        r.add("data", data);
        return json(r);
    }

    private Reply doctorDetail(Map<String, String> p) {
        Doctor d = doctors.get(val(p, "id"));
        if (d == null) {
            return failed("Doctor Not Found");
        }
        JsonObject data = doctorJson(d);
        data.add("practices", d.practices);
        JsonObject r = status("success", null);
        r.add("data", data);
        return json(r);
    }

    private JsonObject doctorJson(Doctor d) {
        JsonObject o = new JsonObject();
        o.addProperty("drid", d.drid);
        o.addProperty("name", d.name);
        if (d.image != null) {
            o.addProperty("image", "http://" + host + "/webservicesci/" + d.image);
        }
        o.addProperty("experience", d.experience);
        JsonArray qualification = new JsonArray();
        for (String q : d.qualification) {
            qualification.add(q);
        }
        o.add("qualification", qualification);
        JsonArray specialization = new JsonArray();
        for (String s : d.specialization) {
            specialization.add(specializationLabels.getOrDefault(s, s));
        }
        o.add("specialization", specialization);
        return o;
    }

    private Reply appointmentDate(Map<String, String> p) {
        Doctor d = doctors.get(val(p, "doctor"));
        JsonArray dates = new JsonArray();
        if (d != null) {
            for (String date : d.schedule.keySet()) {
                dates.add(date);
            }
        }
        return scheduleReply(d, dates);
    }

    private Reply appointmentTime(Map<String, String> p) {
        Doctor d = doctors.get(val(p, "doctor"));
        JsonArray times = new JsonArray();
        if (d != null) {
            for (Slot s : d.schedule.getOrDefault(normalizeDate(val(p, "date")), new ArrayList<>())) {
                JsonObject t = new JsonObject();
                t.addProperty("time_id", s.timeId);
                t.addProperty("timing_from", s.from);
                t.addProperty("timing_to", s.to);
                times.add(t);
            }
        }
        return scheduleReply(d, times);
    }

    /** A doctor's dates or times; an unknown doctor fails with an empty list. */
    private Reply scheduleReply(Doctor d, JsonArray data) {
        JsonObject r = d == null ? status("failed", "Doctor Not Found") : status("success", null);
        r.add("data", data);
        return json(r);
    }

    private Reply appointmentInstitute(Map<String, String> p) {
        Slot s = slot(val(p, "doctor"), val(p, "date"), val(p, "time"));
        if (s == null) {
            return failed("Slot Not Found");
        }
        JsonObject data = new JsonObject();
        for (String key : new String[] {"name", "address", "fee", "type", "opd"}) {
            data.addProperty(key, str(s.institute, key));
        }
        JsonObject r = status("success", null);
        r.add("data", data);
        return json(r);
    }

    private Slot slot(String doctorId, String date, String timeId) {
        Doctor d = doctors.get(doctorId);
        if (d == null) {
            return null;
        }
        for (Slot s : d.schedule.getOrDefault(normalizeDate(date), new ArrayList<>())) {
            if (s.timeId.equals(timeId.trim())) {
                return s;
            }
        }
        return null;
    }

    // ---- appointments ----

    private Reply bookAppointment(Map<String, String> p) {
        User u = users.get(val(p, "userid"));
        if (u == null) {
            return failed("User Not Found");
        }
        if (!doctors.containsKey(val(p, "app_doctor"))) {
            return failed("Doctor Not Found");
        }
        Slot s = slot(val(p, "app_doctor"), val(p, "app_date"), val(p, "app_time"));
        if (s == null) {
            return failed("Slot Not Available");
        }
        Appointment a = new Appointment();
        a.id = String.valueOf(nextAppointmentId++);
        a.orderId = "UPC" + a.id;
        a.userId = u.id;
        a.doctorId = val(p, "app_doctor");
        a.date = normalizeDate(val(p, "app_date"));
        a.timeId = s.timeId;
        a.from = s.from;
        a.to = s.to;
        a.patientName = val(p, "app_name").trim();
        a.mobile = val(p, "app_mobile");
        a.email = val(p, "app_email");
        a.age = val(p, "app_age");
        a.fee = str(s.institute, "fee");
        a.instituteName = str(s.institute, "name");
        a.instituteAddress = str(s.institute, "address");
        a.bookDate = day(0);
        appointments.put(a.id, a);
        JsonObject r = status("success", "Appointment Booked");
        r.addProperty("appointmentid", a.id);
        r.addProperty("orderid", a.orderId);
        r.addProperty("checkout_amount", a.fee);
        return json(r);
    }

    private Reply checkout(String userId, String appointmentId, String orderId, String mode) {
        Appointment a = appointmentId == null ? null : appointments.get(appointmentId.trim());
        if (a == null || !a.userId.equals(userId) || !a.orderId.equals(orderId)) {
            return failed("Appointment Not Found");
        }
        if ("DONE".equals(a.paymentStatus)) {
            return failed("Appointment Already Paid");
        }
        a.paymentmod = mode;
        return json(status("success", "Online".equals(mode)
                ? "Proceed To Payment" : "Appointment Booked, Pay At Clinic"));
    }

    private Reply getAppointments(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (Appointment a : appointments.values()) {
            if (!a.userId.equals(val(p, "userid"))) {
                continue;
            }
            JsonObject ap = new JsonObject();
            ap.addProperty("appointment_id", a.id);
            ap.addProperty("patient_name", a.patientName);
            ap.addProperty("appointment_date", a.date);
            ap.addProperty("from_timing", a.from);
            ap.addProperty("to_timing", a.to);
            ap.addProperty("fee", a.fee);
            ap.addProperty("paymentmod", a.paymentmod);
            ap.addProperty("pay_date", a.payDate);
            ap.addProperty("book_date", a.bookDate);
            ap.addProperty("orderid", a.orderId);
            ap.addProperty("trakingid", a.trakingid);
            ap.addProperty("bankrefno", a.bankrefno);
            ap.addProperty("payment_status", a.paymentStatus);
            JsonObject institute = new JsonObject();
            institute.addProperty("name", a.instituteName);
            institute.addProperty("address", a.instituteAddress);
            JsonObject item = new JsonObject();
            item.add("appointment", ap);
            item.add("institute", institute);
            item.add("doctor", doctorJson(doctors.get(a.doctorId)));
            list.add(item);
        }
        JsonObject r = status("success", null);
        r.add("data", list);
        return json(r);
    }

    private Reply cancelAppointment(Map<String, String> p) {
        Appointment a = appointments.get(val(p, "appointment_id").trim());
        if (a == null || !a.userId.equals(val(p, "userid"))) {
            return failed("Appointment Not Found");
        }
        appointments.remove(a.id);
        return json(status("success", "Appointment Cancelled"));
    }

    private Appointment appointmentByOrder(String orderId) {
        for (Appointment a : appointments.values()) {
            if (a.orderId.equals(orderId)) {
                return a;
            }
        }
        return null;
    }

    // ---- online payment ----

    private Reply getRsa(Map<String, String> p) throws GeneralSecurityException {
        String orderId = val(p, "order_id").trim();
        if (orderId.isEmpty()) {
            return failed("order_id Required");
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, random);
        KeyPair pair = generator.generateKeyPair();
        orderKeys.put(orderId, pair.getPrivate());
        JsonObject r = status("success", null);
        r.addProperty("rsa_key", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        return json(r);
    }

    /** The payment gateway's billing call: checks the encrypted amount, then answers unpaid. */
    private Reply initTrans(Map<String, String> p) {
        String orderId = val(p, "order_id").trim();
        if (val(p, "access_code").isEmpty() || val(p, "merchant_id").isEmpty()) {
            return text(400, "access_code and merchant_id are required");
        }
        Appointment a = appointmentByOrder(orderId);
        if (a == null) {
            return text(400, "Unknown order_id: " + orderId);
        }
        PrivateKey key = orderKeys.get(orderId);
        if (key == null) {
            return text(400, "No RSA key was issued for order " + orderId);
        }
        String plain;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            plain = new String(cipher.doFinal(decodeBase64(val(p, "enc_val"))), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return text(400, "enc_val does not decrypt with the key of order " + orderId);
        }
        Map<String, String> values = new HashMap<>();
        parseForm(plain, values);
        String amount = val(values, "amount").trim(), currency = val(values, "currency").trim();
        if (amount.isEmpty() || currency.isEmpty()) {
            return text(400, "enc_val must hold amount and currency");
        }
        try {
            if (new BigDecimal(amount).compareTo(new BigDecimal(a.fee)) != 0) {
                return text(400, "Amount " + amount + " does not match the order's amount " + a.fee);
            }
        } catch (NumberFormatException e) {
            return text(400, "Amount is not a number: " + amount);
        }
        if (val(p, "cancel_url").isEmpty()) {
            return text(400, "cancel_url is required");
        }
        // Every transaction that passes these checks is recorded as Aborted and is answered at
        // once with a redirect to cancel_url, so no payment can succeed here. A real payment
        // gateway instead answers with its billing page. It sends the payer to the return or
        // cancel address only after they pay or cancel.
        outcomes.add(new String[] {a.userId, orderId, "Aborted"});
        Reply r = text(302, "");
        r.location = val(p, "cancel_url");
        return r;
    }

    private Reply paymentOutcome(Map<String, String> p, List<String> rest) {
        String userId = val(p, "userid").trim();
        if (userId.isEmpty() && !rest.isEmpty()) {
            userId = rest.get(0);
        }
        for (int i = outcomes.size() - 1; i >= 0; i--) {
            String[] o = outcomes.get(i);
            if (o[0].equals(userId)) {
                JsonObject r = status("success", null);
                r.addProperty("order_id", o[1]);
                r.addProperty("order_status", o[2]);
                return json(r);
            }
        }
        JsonObject r = status("failed", null);
        r.addProperty("order_status", "Not Found");
        return json(r);
    }

    // ---- prescription images ----

    private Reply upload(Map<String, String> p) {
        byte[] jpeg = decodeBase64(val(p, "image"));
        if (jpeg.length == 0) {
            return text(400, "No image received");
        }
        String base = val(p, "name").trim().replaceAll("[^A-Za-z0-9._-]", "_");
        base = base.replaceAll("\\.jpe?g$", "");
        if (base.isEmpty()) {
            base = "image";
        }
        String stored = base + ".jpg";
        for (int n = 2; uploads.containsKey(stored); n++) {
            stored = base + "-" + n + ".jpg";
        }
        uploads.put(stored, jpeg);
        return text(200, "Image Uploaded: " + stored);
    }

    // ---- helpers ----

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    /** Base64 that may hold line breaks; a '+' sent unencoded in a form arrives as a space. */
    private static byte[] decodeBase64(String text) {
        return Base64.getMimeDecoder().decode(text == null ? "" : text.replace(' ', '+'));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String val(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private static JsonObject status(String status, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        if (msg != null) {
            r.addProperty("msg", msg);
        }
        return r;
    }

    private Reply failed(String msg) {
        return json(status("failed", msg));
    }

    private Reply json(JsonElement element) {
        Reply r = new Reply();
        r.body = gson.toJson(element).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static Reply text(int status, String message) {
        Reply r = new Reply();
        r.status = status;
        r.type = "text/plain; charset=utf-8";
        r.body = message.getBytes(StandardCharsets.UTF_8);
        return r;
    }
}
