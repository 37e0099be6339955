/*
 * Stand-in for the learning backend, which cannot be had here: a small HTTP server on this
 * machine that serves the endpoints the app's ApiService calls, with its data in data.json beside
 * this file and its state (tokens, OTPs, new users, progress) in memory while it runs, and the
 * activities' media files, made on request. OTPs are printed to the console, its stand-in for SMS,
 * and so are the analytics batches it receives and the config it hands out.
 */
package learning.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public final class StubServer {
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> progress = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> attempts = new ConcurrentHashMap<>();
    private final List<JsonElement> analyticsEvents = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public StubServer(JsonObject data) {
        this.data = data;
    }

    /** Reads data.json from the given path, or the copy on the class path. */
    public static JsonObject loadData(Path path) throws IOException {
        if (path != null) {
            return JsonParser.parseString(Files.readString(path)).getAsJsonObject();
        }
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            if (in == null) {
                return JsonParser.parseString(Files.readString(Path.of("stubs/server/learning/stub/data.json"))).getAsJsonObject();
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Reply reply;
        try {
            JsonElement parsed = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
            JsonObject request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            if (!parsed.isJsonObject()) request.add("value", parsed);
            if (path.equals("/lp-oauth/oauth/token")) {
                reply = token(request);
            } else if (path.equals("/lp-oauth/learner/user/generateOTP")) {
                reply = generateOtp(request);
            } else if (path.equals("/lp-oauth/learner/user/validateOTP")) {
                reply = otpMatches(text(request, "mobileNumber"), text(request, "otp"))
                        ? success(new JsonObject()) : failure(400, "Invalid OTP");
            } else if (path.equals("/lp-oauth/learner/user/signup")) {
                reply = signup(request);
            } else if (path.equals("/lp-oauth/learner/user/forgetPassword")) {
                reply = resetPassword(request);
            } else if (path.equals("/analytics/v2/getConfig")) {
                System.out.println("Analytics config for " + query(exchange).get("appName"));
                JsonObject config = new JsonObject();
                config.add("responseData", data.get("analyticsConfig"));
                reply = new Reply(200, config);
            } else if (path.equals("/analytics/bulk-pixel")) {
                System.out.println("Analytics job batch of " + request.getAsJsonArray("value").size() + " events");
                reply = new Reply(200, new JsonObject());
            } else if (path.equals("/analytics/bulk-pixel/V2")) {
                JsonArray events = request.getAsJsonArray("value");
                analyticsEvents.addAll(events.asList());
                System.out.println("Analytics batch of " + events.size() + " events, " + analyticsEvents.size() + " received");
                reply = new Reply(200, new JsonObject());
            } else if (path.startsWith("/pages/")) {
                reply = new Reply(200, new JsonObject(), ("<html><body><h1>Page " + path.substring(7)
                        + "</h1><p>A web page activity of the stub backend.</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html");
            } else {
                JsonObject user = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
                if (user == null) {
                    reply = failure(401, "Unauthorized");
                } else if (path.equals("/lp-learner/learnerApp/initiate/active")) {
                    reply = success(new JsonObject());
                } else if (path.equals("/lp-oauth/learner/user/logout")) {
                    sessions.remove(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
                    reply = success(new JsonObject(), "Logged out");
                } else if (path.equals("/lp-notification/user")) {
                    user.addProperty("fcmId", text(request, "fcmId"));
                    JsonObject saved = new JsonObject();
                    saved.addProperty("success", "true");
                    reply = new Reply(200, saved);
                } else if (path.equals("/lp-media/learner/files")) {
                    JsonObject file = new JsonObject();
                    file.addProperty("name", "https://media.example:8081/lp-media/learner/files/android/" + Path.of(text(request, "name")).getFileName());
                    reply = new Reply(200, file);
                } else if (path.startsWith("/lp-media/learner/files/")) {
                    reply = media(Path.of(path).getFileName().toString());
                } else if (path.equals("/lp-oauth/learner/user/profile")) {
                    reply = success(profile(user));
                } else if (path.equals("/lp-oauth/learner/user/edit/profile")) {
                    for (String key : new String[] {"name", "gender", "dob"}) {
                        if (request.has(key)) user.add(key, request.get(key));
                    }
                    reply = success(new JsonObject(), "Profile updated");
                } else if (path.equals("/lp-oauth/learner/user/changePassword")) {
                    reply = changePassword(user, request);
                } else if (path.equals(QUIZ + "getAllByActivityId")) {
                    reply = success(quiz(request.get("activityId").getAsInt()));
                } else if (path.equals(QUIZ + "save/quiz/response")) {
                    reply = saveQuizResponse(user, request);
                } else if (path.equals(QUIZ + "totalScore")) {
                    // The learner's total: the best score of each quiz attempted.
                    int total = attempts.entrySet().stream().filter(entry -> entry.getKey().startsWith(text(user, "userId") + "/"))
                            .mapToInt(entry -> entry.getValue().stream().mapToInt(attempt -> attempt.get("userScore").getAsInt()).max().orElse(0)).sum();
                    reply = success(new JsonPrimitive(String.valueOf(total)));
                } else if (path.equals(QUIZ + "get/quiz/result")) {
                    List<JsonObject> mine = attempts.getOrDefault(text(user, "userId") + "/" + text(request, "activityId"), List.of());
                    reply = mine.isEmpty() ? failure(404, "No attempt yet") : success(mine.get(mine.size() - 1));
                } else if (path.equals(CONTENT + "getModuleActivitiesProgressOfTheLearner")) {
                    reply = activities(user, request.get("moduleId").getAsInt());
                } else if (path.equals(CONTENT + "update/learnerActivityProgress")) {
                    progress.put(progressKey(user, request.get("activityId").getAsInt()), request);
                    System.out.println("Progress of " + text(user, "userId") + ": activity " + request.get("activityId")
                            + " " + text(request, "activityProgressStatus") + " at " + text(request, "audioVideoLastSeek"));
                    reply = success(new JsonObject(), "Progress saved");
                } else if (path.equals(CONTENT + "getLearnerPerformanceModuleProgressDistributionMap")) {
                    JsonObject counts = new JsonObject();
                    for (String status : new String[] {"NOT_STARTED", "IN_PROGRESS", "COMPLETED", "EXPIRED"}) {
                        counts.addProperty(status, modulesOf(user).stream()
                                .filter(module -> status.equals(text(module, "progressStatus"))).count());
                    }
                    reply = success(counts);
                } else if (path.equals("/lp-notification/notifications")) {
                    reply = notifications(user, query(exchange));
                } else if (path.equals("/lp-notification/notification/count")) {
                    reply = notificationCount(user);
                } else if (path.equals("/lp-notification/notification/readByTime")) {
                    String createdDate = query(exchange).getOrDefault("createdDate", "");
                    userNotifications(user).stream().filter(note -> text(note, "createdDate").equals(createdDate))
                            .forEach(note -> note.addProperty("read", true));
                    reply = notifications(user, query(exchange));
                } else if (path.equals("/lp-notification/notification/read")) {
                    reply = readNotification(user, text(request, "value"));
                } else if (path.startsWith(CONTENT)) {
                    reply = modules(modulesOf(user), path.substring(CONTENT.length()), query(exchange), request);
                } else {
                    reply = failure(404, "No such endpoint: " + path);
                }
            }
        } catch (RuntimeException e) {
            reply = failure(400, "Bad request: " + e.getMessage());
        }
        byte[] bytes = reply.raw != null ? reply.raw : reply.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The password grant: the user name or mobile number and the password must match a user; with
     * client type "OTP" the password is the OTP last sent to that mobile number.
     */
    private Reply token(JsonObject request) {
        if (request.has("sdkClientToken")) {
            return sdkToken(request);
        }
        String login = text(request, "username");
        String password = text(request, "password");
        boolean byOtp = "OTP".equals(text(request, "client_type"));
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            boolean named = login.equalsIgnoreCase(user.get("userName").getAsString())
                    || login.equals(user.get("mobileNumber").getAsString());
            boolean accepted = byOtp ? otpMatches(user.get("mobileNumber").getAsString(), password)
                    : password.equals(user.get("password").getAsString());
            if (named && accepted) {
                otps.remove(user.get("mobileNumber").getAsString());
                return issueToken(user);
            }
        }
        return failure(400, byOtp ? "Invalid OTP" : "Invalid user name or password");
    }

    /**
     * The SDK login: a partner app vouches for its user by mobile number and the token the user
     * holds with it. An unknown number must sign up first: the first call (isNewUser "0") is
     * refused, the second brings the chosen user name.
     */
    private Reply sdkToken(JsonObject request) {
        String mobile = text(request, "mobileNumber");
        JsonObject user = userByMobile(mobile);
        if (user == null) {
            if ("0".equals(text(request, "isNewUser"))) {
                Reply reply = failure(400, "Choose a user name to start learning");
                reply.body.getAsJsonObject("status").addProperty("userStatus", "SIGNUP_REQUIRED");
                return reply;
            }
            user = addUser(text(request, "username"), "", mobile);
            user.addProperty("sdkToken", text(request, "sdkClientToken"));
        } else if (!text(request, "sdkClientToken").equals(text(user, "sdkToken"))) {
            return failure(400, "Invalid SDK token");
        }
        return issueToken(user);
    }

    private Reply issueToken(JsonObject user) {
        String accessToken = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put("Bearer " + accessToken, user);
        JsonObject tokenData = new JsonObject();
        tokenData.add("userId", user.get("userId"));
        tokenData.add("roles", user.get("roles"));
        tokenData.add("lob", user.get("lob"));
        tokenData.add("mobileNumber", user.get("mobileNumber"));
        tokenData.add("systemUserIdField", user.get("userName"));
        tokenData.add("name", user.get("name"));
        JsonObject token = new JsonObject();
        token.addProperty("access_token", accessToken);
        token.addProperty("token_type", "Bearer");
        token.add("tokenData", tokenData);
        return new Reply(200, token);
    }

    /**
     * Sends a new random OTP to the mobile number; this server's console stands in for the SMS.
     * A login OTP needs a registered number, a sign-up OTP an unregistered one.
     */
    private Reply generateOtp(JsonObject request) {
        String mobile = text(request, "mobileNumber");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return failure(400, "Invalid mobile number");
        }
        boolean known = userByMobile(mobile) != null;
        String flow = text(request, "otpFlow");
        if (!known && !flow.isEmpty()) {
            return failure(400, "Mobile number is not registered");
        }
        if (known && flow.isEmpty()) {
            return failure(400, "Mobile number is already registered");
        }
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(mobile, otp);
        System.out.println("OTP for " + mobile + ": " + otp);
        return success(new JsonObject(), "OTP sent to " + mobile);
    }

    /** Creates a user from the sign-up form once the OTP checks out. */
    private Reply signup(JsonObject request) {
        String mobile = text(request, "mobileNumber");
        String userName = text(request, "userId");
        Reply invalid = checkForm(request, mobile);
        if (invalid != null) {
            return invalid;
        }
        for (JsonElement element : data.getAsJsonArray("users")) {
            if (userName.equalsIgnoreCase(element.getAsJsonObject().get("userName").getAsString())) {
                return failure(400, "User name is taken");
            }
        }
        addUser(userName, text(request, "password"), mobile);
        otps.remove(mobile);
        return success(new JsonObject(), "Signed up, you can now log in");
    }

    /** Sets a new password for the user of the mobile number once the OTP checks out. */
    private Reply resetPassword(JsonObject request) {
        String mobile = text(request, "mobileNumber");
        JsonObject user = userByMobile(mobile);
        if (user == null) {
            return failure(400, "Mobile number is not registered");
        }
        Reply invalid = checkForm(request, mobile);
        if (invalid != null) {
            return invalid;
        }
        user.addProperty("password", text(request, "password"));
        otps.remove(mobile);
        return success(new JsonPrimitive(mobile), "Password changed, you can now log in");
    }

    private Reply checkForm(JsonObject request, String mobile) {
        if (!otpMatches(mobile, text(request, "otp"))) {
            return failure(400, "Invalid OTP");
        }
        if (!text(request, "password").equals(text(request, "confirmPassword"))) {
            return failure(400, "Passwords do not match");
        }
        return null;
    }

    private boolean otpMatches(String mobile, String otp) {
        return !otp.isEmpty() && otp.equals(otps.get(mobile));
    }

    private JsonObject addUser(String userName, String password, String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(1001 + data.getAsJsonArray("users").size()));
        user.addProperty("userName", userName);
        user.addProperty("password", password);
        user.addProperty("name", userName);
        user.addProperty("mobileNumber", mobile);
        user.add("roles", JsonParser.parseString("[\"LEARNER\"]"));
        user.add("lob", new JsonArray());
        data.getAsJsonArray("users").add(user);
        return user;
    }

    private JsonObject userByMobile(String mobile) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            if (mobile.equals(element.getAsJsonObject().get("mobileNumber").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static final String CONTENT = "/lp-learner/learnerApp/learnerContent/";

    /**
     * The learner's module lists, each a page at a time ("offset" is the page, "limit" its size):
     * all modules, those in progress, the prime ones, the latest assigned first, a course's
     * modules, the courses with their modules, and the modules whose name or a tag holds the
     * search text (a failure when none does).
     */
    private Reply modules(List<JsonObject> all, String name, Map<String, String> query, JsonObject request) {
        List<JsonObject> chosen;
        switch (name) {
            case "getAllAssignedModulesOfTheLearner":
                chosen = all;
                break;
            case "getInProgressModulesOfTheLearner":
                chosen = filter(all, module -> "IN_PROGRESS".equals(text(module, "progressStatus")));
                break;
            case "getPrimeModulesOfTheLearner":
                chosen = filter(all, module -> module.get("isPrime").getAsBoolean());
                break;
            case "getLatestModulesOfTheLearner":
                chosen = new ArrayList<>(all);
                chosen.sort(Comparator.comparing((JsonObject module) -> text(module, "assignmentDate")).reversed());
                break;
            case "getLearnerModulesOfCourse":
                chosen = filter(all, module -> text(module, "courseId").equals(query.getOrDefault("courseId", "")));
                break;
            case "getCoursesAndModulesGroupedListOfLearner":
                chosen = new ArrayList<>();
                for (JsonElement element : data.getAsJsonArray("courses")) {
                    JsonObject course = element.getAsJsonObject().deepCopy();
                    JsonArray list = new JsonArray();
                    course.remove("moduleIds").getAsJsonArray().forEach(id -> list.add(all.get(id.getAsInt() - 1)));
                    course.add("learnerModuleList", list);
                    chosen.add(course);
                }
                break;
            case "search/learnerModules/nameAndTags/":
                String word = text(request, "searchText").toLowerCase(Locale.ROOT);
                chosen = filter(all, module -> !word.isEmpty() && (text(module, "moduleName").toLowerCase(Locale.ROOT).contains(word)
                        || module.getAsJsonArray("tags").asList().stream().anyMatch(tag -> tag.getAsString().toLowerCase(Locale.ROOT).contains(word))));
                if (chosen.isEmpty()) {
                    return failure(404, "No module found");
                }
                break;
            default:
                return failure(404, "No such endpoint: " + name);
        }
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(Math.max(chosen.size(), 1))));
        return success(page(chosen, Integer.parseInt(query.getOrDefault("offset", "0")) * limit, limit));
    }

    private static final String QUIZ = "/lp-learner/activity/quiz/";

    /** A quiz of three single-choice questions (options A to D), passed at 60%, three attempts allowed. */
    private static JsonObject quiz(int activityId) {
        JsonArray questions = new JsonArray();
        for (int number = 1; number <= 3; number++) {
            JsonObject question = new JsonObject();
            question.addProperty("id", activityId * 10 + number);
            question.addProperty("question", "Question " + number + " of quiz " + activityId);
            question.addProperty("questionType", "SINGLE");
            question.addProperty("questionNumber", number);
            question.addProperty("time", 30);
            question.addProperty("positiveScore", 1);
            question.addProperty("negativeScore", 0);
            question.addProperty("difficultyLevel", "EASY");
            question.addProperty("type", "MCQ");
            question.addProperty("subType", "");
            question.addProperty("mainQuestionLanguage", "en");
            JsonArray options = new JsonArray();
            for (String name : new String[] {"A", "B", "C", "D"}) {
                JsonObject option = new JsonObject();
                option.addProperty("id", options.size() + 1);
                option.addProperty("optionName", name);
                option.addProperty("optionType", "TEXT");
                option.addProperty("optionValue", "Answer " + name);
                option.addProperty("correct", false);
                option.addProperty("selected", false);
                options.add(option);
            }
            question.add("options", options);
            JsonArray correct = new JsonArray();
            correct.add(new String[] {"B", "C", "A"}[number - 1]);
            question.add("correctOption", correct);
            questions.add(question);
        }
        JsonObject content = new JsonObject();
        content.add("quizQuestionList", questions);
        JsonObject quiz = new JsonObject();
        quiz.addProperty("id", activityId);
        quiz.addProperty("activityId", activityId);
        quiz.addProperty("maxScore", 3);
        quiz.addProperty("numberOfQuestionsToBeUsed", 3);
        quiz.addProperty("numberOfReattempts", 3);
        quiz.addProperty("passCriteriaPercentage", 60);
        quiz.addProperty("reattemptAllowed", true);
        quiz.addProperty("allowCorrectAnswerView", true);
        quiz.addProperty("toRandomize", false);
        quiz.addProperty("createdBy", "");
        quiz.addProperty("createdOn", "");
        quiz.add("quizContent", content);
        return quiz;
    }

    /** Stores an attempt and answers with its result: a pass from 60% of the maximum score. */
    private Reply saveQuizResponse(JsonObject user, JsonObject request) {
        String key = text(user, "userId") + "/" + text(request, "activityId");
        List<JsonObject> mine = attempts.computeIfAbsent(key, k -> new ArrayList<>());
        int score = request.get("userScore").getAsInt();
        int max = Math.max(1, request.get("maxScore").getAsInt());
        int percent = score * 100 / max;
        JsonObject result = new JsonObject();
        result.addProperty("id", mine.size() + 1);
        result.addProperty("activityId", request.get("activityId").getAsInt());
        result.addProperty("quizId", request.get("quizId").getAsInt());
        result.addProperty("moduleId", request.get("moduleId").getAsInt());
        result.addProperty("learnerUserId", text(user, "userId"));
        result.addProperty("attemptCount", mine.size() + 1);
        result.addProperty("maxScore", max);
        result.addProperty("userScore", score);
        result.addProperty("correctAnswers", request.get("correctAnswers").getAsInt());
        result.addProperty("totalTimeTaken", request.get("totalTimeTaken").getAsInt());
        result.addProperty("completionDate", "");
        result.addProperty("result", percent >= 60 ? "pass" : "fail");
        result.addProperty("displayScore", percent + "% Score");
        result.addProperty("reattemptAllowed", mine.size() + 1 < 3);
        result.addProperty("allowCorrectAnswerView", true);
        result.add("userQuizReport", request.get("userQuizReport"));
        mine.add(result);
        return success(result);
    }

    private static final String[][] KINDS = {
            {"Video", "mp4", "video/mp4"}, {"DOCUMENT", "pdf", "application/pdf"}, {"WEB_LINK", "", null},
            {"QUIZ", "", null}, {"IMAGE", "png", "image/png"}};
    /** The media kind of the odd modules, in the place of their video. */
    private static final String[] AUDIO = {"Audio", "wav", "audio/wav"};

    /**
     * The modules with the learner's progress: a module with saved activity progress is completed
     * once every activity is, and in progress before that; the others keep their status in data.json.
     */
    private List<JsonObject> modulesOf(JsonObject user) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("modules")) {
            JsonObject module = element.getAsJsonObject().deepCopy();
            int moduleId = module.get("moduleId").getAsInt();
            int count = Integer.parseInt(text(module, "activityCount"));
            long saved = 0;
            long completed = 0;
            for (int sequence = 1; sequence <= count; sequence++) {
                JsonObject activity = progress.get(progressKey(user, moduleId * 100 + sequence));
                saved += activity == null ? 0 : 1;
                completed += activity != null && "COMPLETED".equals(text(activity, "activityProgressStatus")) ? 1 : 0;
            }
            if (saved > 0) module.addProperty("progressStatus", completed == count ? "COMPLETED" : "IN_PROGRESS");
            all.add(module);
        }
        return all;
    }

    /** Where the progress the learner saves for an activity is kept. */
    private static String progressKey(JsonObject user, int activityId) {
        return text(user, "userId") + "/" + activityId;
    }

    /**
     * A module's activities, as many as its activityCount, their kinds in turn (video, or audio in
     * an odd module, PDF, web page, quiz, image), each with the progress last saved for it.
     */
    private Reply activities(JsonObject user, int moduleId) {
        JsonObject module = null;
        for (JsonElement element : data.getAsJsonArray("modules")) {
            if (element.getAsJsonObject().get("moduleId").getAsInt() == moduleId) {
                module = element.getAsJsonObject();
            }
        }
        if (module == null) {
            return failure(404, "No such module");
        }
        JsonArray list = new JsonArray();
        for (int sequence = 1; sequence <= Integer.parseInt(text(module, "activityCount")); sequence++) {
            String[] kind = KINDS[(moduleId + sequence) % KINDS.length];
            kind = kind == KINDS[0] && moduleId % 2 == 1 ? AUDIO : kind;
            int id = moduleId * 100 + sequence;
            JsonObject saved = progress.get(progressKey(user, id));
            JsonObject activity = new JsonObject();
            activity.addProperty("sequenceNumber", sequence);
            activity.addProperty("activityId", id);
            activity.addProperty("activityTime", 60);
            activity.addProperty("activityName", text(module, "moduleName") + " part " + sequence);
            activity.addProperty("activityType", kind[0]);
            activity.addProperty("mandatoryWithTiming", kind == KINDS[0] || kind == AUDIO);
            activity.addProperty("activityFilePath", kind[0].equals("WEB_LINK")
                    ? "https://learning.example:8081/pages/" + id : "activity_" + id + (kind[1].isEmpty() ? "" : "." + kind[1]));
            activity.addProperty("audioVideoLastSeek", saved == null ? null : text(saved, "audioVideoLastSeek"));
            activity.addProperty("activityFileFormat", kind[2]);
            activity.addProperty("activityProgressStatus", saved == null ? "NOT_STARTED" : text(saved, "activityProgressStatus"));
            list.add(activity);
        }
        return success(list);
    }

    /**
     * An activity's media file, made here: an HLS rendition ("..._output.m3u8") answers 204, which
     * sends the player to the plain file; a picture is a solid square PNG; a PDF one page naming the
     * file; any other file a two-second 440 Hz tone as WAV, which players recognise by its content.
     */
    private static Reply media(String name) throws IOException {
        if (name.endsWith("_output.m3u8")) {
            return new Reply(204, new JsonObject(), new byte[0], "application/vnd.apple.mpegurl");
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) image.setRGB(x, y, 0x2E7D32);
            }
            javax.imageio.ImageIO.write(image, "png", out);
            return new Reply(200, new JsonObject(), out.toByteArray(), "image/png");
        }
        if (name.endsWith(".pdf")) {
            String text = "BT /F1 18 Tf 40 740 Td (" + name + ") Tj ET";
            String[] objects = {
                    "<< /Type /Catalog /Pages 2 0 R >>",
                    "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                    "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                    "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                    "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
            for (int i = 0; i < objects.length; i++) {
                xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
                pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
            }
            int start = pdf.length();
            pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
            return new Reply(200, new JsonObject(), pdf.toString().getBytes(StandardCharsets.US_ASCII), "application/pdf");
        }
        int rate = 8000;
        int samples = rate * 2;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return new Reply(200, new JsonObject(), wav.array(), "audio/wav");
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String key : new String[] {"name", "userId", "mobileNumber", "gender", "dob"}) {
            profile.add(key, user.get(key));
        }
        profile.add("image", null);
        return profile;
    }

    /** A new password of at least 8 characters, given the current one. */
    private static Reply changePassword(JsonObject user, JsonObject request) {
        if (!text(request, "oldPassword").equals(text(user, "password"))) {
            return failure(400, "Current password is wrong");
        }
        if (text(request, "newPassword").length() < 8) {
            return failure(400, "Password must have at least 8 characters");
        }
        user.addProperty("password", text(request, "newPassword"));
        return success(new JsonObject(), "Password changed");
    }

    private List<JsonObject> userNotifications(JsonObject user) {
        List<JsonObject> all = new ArrayList<>();
        data.getAsJsonArray("notifications").forEach(element -> all.add(element.getAsJsonObject()));
        List<JsonObject> mine = filter(all, note -> text(note, "userId").equals(text(user, "userId")));
        mine.sort(Comparator.comparingLong((JsonObject note) -> note.get("createdDate").getAsLong()).reversed());
        return mine;
    }

    /** The user's notifications, newest first, from item "offset" for "limit" items, with their total. */
    private Reply notifications(JsonObject user, Map<String, String> query) {
        List<JsonObject> mine = userNotifications(user);
        JsonObject result = new JsonObject();
        result.addProperty("totalcount", mine.size());
        result.add("data", page(mine, Integer.parseInt(query.getOrDefault("offset", "0")),
                Integer.parseInt(query.getOrDefault("limit", String.valueOf(mine.size())))));
        return successWithResult(result);
    }

    private Reply notificationCount(JsonObject user) {
        List<JsonObject> mine = userNotifications(user);
        long read = mine.stream().filter(note -> note.get("read").getAsBoolean()).count();
        JsonObject result = new JsonObject();
        result.addProperty("readCount", read);
        result.addProperty("unReadCount", mine.size() - read);
        return successWithResult(result);
    }

    /** Marks one of the user's notifications read, by its id. */
    private Reply readNotification(JsonObject user, String id) {
        for (JsonObject note : userNotifications(user)) {
            if (text(note, "id").equals(id)) {
                note.addProperty("read", true);
                return success(new JsonObject(), "Notification read");
            }
        }
        return failure(404, "No such notification");
    }

    /** The items from index [from] on, at most [limit] of them. */
    private static JsonArray page(List<JsonObject> items, int from, int limit) {
        JsonArray page = new JsonArray();
        int start = Math.min(items.size(), from);
        items.subList(start, Math.min(items.size(), start + limit)).forEach(page::add);
        return page;
    }

    private static List<JsonObject> filter(List<JsonObject> modules, Predicate<JsonObject> keep) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject module : modules) {
            if (keep.test(module)) kept.add(module);
        }
        return kept;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Reply success(JsonElement resultData) {
        return success(resultData, "");
    }

    private static Reply success(JsonElement resultData, String message) {
        JsonObject result = new JsonObject();
        result.add("resultData", resultData);
        result.addProperty("message", message);
        return successWithResult(result);
    }

    /** A success whose "result" is the given object itself, as the notification answers have it. */
    private static Reply successWithResult(JsonObject result) {
        JsonObject status = new JsonObject();
        status.addProperty("statusCode", "success");
        status.addProperty("statusMessage", "");
        JsonObject body = new JsonObject();
        body.add("status", status);
        body.add("result", result);
        return new Reply(200, body);
    }

    private static Reply failure(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("statusCode", "failure");
        status.addProperty("statusMessage", message);
        JsonObject body = new JsonObject();
        body.add("status", status);
        return new Reply(code, body);
    }

    private static final class Reply {
        final int code;
        final JsonObject body;
        final byte[] raw;
        final String type;

        Reply(int code, JsonObject body) {
            this(code, body, null, "application/json");
        }

        Reply(int code, JsonObject body, byte[] raw, String type) {
            this.code = code;
            this.body = body;
            this.raw = raw;
            this.type = type;
        }
    }

    /** Starts the server: the first argument is the port (8089 when absent), the second the data file. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dataFile = args.length > 1 ? Path.of(args[1]) : null;
        int bound = new StubServer(loadData(dataFile)).start(port);
        System.out.println("Learning stub server on http://127.0.0.1:" + bound);
    }
}
