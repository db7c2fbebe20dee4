package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The backend stand-in (stubs/server): the app's server cannot be had, so this small HTTP server
 * answers every IApiService call from state kept in memory, seeded from seed.json. Every answer
 * is {"code":0,"msg":…,"data":…}; any other code carries a message for the user. The SMS gateway
 * and WeChat Pay are stand-ins too: an SMS code is printed and kept for tests, and only a test's
 * own call of markWechatPaid marks a WeChat payment done.
 */
public class Backend {

    static final String SESSION_COOKIE = "FASTCAR_SESSION";
    private static final int DEFAULT_PORT = 8089;
    private static final int WAITING = 100;
    private static final int RUNNING = 101;
    private static final int FINISHED = 200;
    private static final int CANCELLED = 201;
    private static final int PAID = 500;

    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final Map<Integer, Model.Station> stations = new LinkedHashMap<>();
    private final Map<Integer, Model.Guide> guides = new LinkedHashMap<>();
    private final Map<String, Model.User> users = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<Model.Car> cars = new ArrayList<>();
    private final List<Model.UserCoupon> coupons = new ArrayList<>();
    private final Map<String, Model.Order> orders = new LinkedHashMap<>();
    private final Map<String, List<Model.UserStation>> responses = new HashMap<>();
    private final Set<String> wechatPaid = ConcurrentHashMap.newKeySet();
    private final Map<Integer, double[]> positions = new HashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private int nextId = 1;
    private long nextSequence = 1;
    private HttpServer server;
    /** Where the seed's pictures are served. */
    private String pictureBase;

    public Backend() throws IOException {
        seed = gson.fromJson(new InputStreamReader(resource("seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (Model.Station station : gson.fromJson(seed.get("stations"), Model.Station[].class)) {
            stations.put(station.tStaId, station);
        }
        for (Model.Guide guide : gson.fromJson(seed.get("guides"), Model.Guide[].class)) {
            guide.tStation = stations.get(guide.stationId);
            guides.put(guide.cNo, guide);
        }
        for (String picture : new String[]{"coupon.png", "station.png", "guide.png"}) {
            uploads.put(picture, Http.readAll(resource(picture)));
        }
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend();
        int port = backend.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("FastCar backend stand-in listening on http://localhost:" + port + "/");
    }

    /**
     * Listens on loopback at that port (0: any free port) and answers the port.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        pictureBase = "http://localhost:" + server.getAddress().getPort() + "/upload/";
        for (Model.Station station : stations.values()) {
            station.tStaPic = pictureBase + station.tStaPic;
        }
        for (Model.Guide guide : guides.values()) {
            guide.cAvator = pictureBase + guide.cAvator;
        }
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code "sent" to that phone, for tests; null when none is valid. */
    public synchronized String smsCode(String phone) {
        String[] code = smsCodes.get(phone);
        return code == null ? null : code[0];
    }

    /** Marks the WeChat payment of that order done: only a test calls this. */
    public void markWechatPaid(String orderNo) {
        wechatPaid.add(orderNo);
    }

    /** The last position uploaded for that user, {lat, lon}, or null. */
    public synchronized double[] position(int userid) {
        return positions.get(userid);
    }

    private static InputStream resource(String name) {
        return Backend.class.getResourceAsStream("/backend/" + name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Http request = new Http(exchange);
            if (request.path.startsWith("/upload/")) {
                byte[] file = uploads.get(request.path.substring("/upload/".length()));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/png");
                return;
            }
            Object answer;
            synchronized (this) {
                answer = route(request, exchange);
            }
            if (answer == null) {
                send(exchange, 404, new byte[0], "text/plain");
                return;
            }
            send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 200, gson.toJson(error(500, "服务器错误")).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", "成功");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private Object route(Http r, HttpExchange exchange) {
        String path = r.path.replaceFirst("^/", "");
        if (path.equals("update")) {
            JsonObject update = seed.getAsJsonObject("update").deepCopy();
            update.addProperty("url", "http://" + r.host + "/" + update.get("url").getAsString());
            return update;
        }
        Model.User user = r.session == null ? null : users.get(sessions.get(r.session));
        if (path.contains("/u/") && user == null) {
            return error(401, "请先登录");
        }
        String[] parts = path.split("/");
        switch (path) {
            case "api/station/getList":
                return ok(page(stationsNear(r.number("lat"), r.number("lon")), 1, Integer.MAX_VALUE));
            case "api/capthca/regist":
                return capthca(r.text("phone"));
            case "api/caruser/register":
                return register(r);
            case "api/caruser/login":
                return login(r, exchange);
            case "api/caruser/loginFast":
                return loginFast(r, exchange);
            case "api/caruser/findPassword":
                return findPassword(r, exchange);
            case "api/caruser/u/avatorupload":
                user.cAvator = keep(r, r.files.get("file"));
                return ok(user.cAvator);
            case "api/caruser/u/update":
                return updateUser(r, user);
            case "api/car/u/add":
                return addCar(r, user);
            case "api/order/u/getOrderByUser":
                return ordersOf(user, r.integer("state"), r.integer("page"), r.integer("pageSize"));
            case "api/order/getOrderByOrderNo":
                return withOrder(r.text("orderNo"), null, order -> ok(order));
            case "api/order/getStopMoney":
                return ok(seed.get("stopMoney").getAsInt());
            case "api/order/u/addOrder":
                return addOrder(r, user);
            case "api/order/u/cancel":
                return withOrder(r.text("orderNo"), user, order -> cancel(order, r.integer("tCancelDirection"), user));
            case "api/order/clintResponOrder":
                return ok(page(responses.getOrDefault(r.text("orderNO"), new ArrayList<>()), 1, Integer.MAX_VALUE));
            case "api/order/u/update":
                return withOrder(r.text("orderNo"), user, order -> pickGuide(order, r.integer("navuserid"), r.integer("stationUserbindId")));
            case "api/order/u/complet":
                return withOrder(r.text("orderNo"), user, this::complete);
            case "api/order/u/completpay":
                return withOrder(r.text("orderNo"), user, this::completePay);
            case "api/userPay/u/getPayList":
                return payList(user, r.integer("page"), r.integer("pageSize"));
            case "api/wx/app/u/pay":
                return withOrder(r.text("outtradeno"), user, this::wechatPrepay);
            case "api/order/u/evaluate":
                return withOrder(r.text("tNavOrderId"), user, order -> evaluate(order, r.integer("tNavStar"), r.text("tNavPingjiaContent")));
            case "api/userjuan/u/getList":
                return ok(page(unusedCoupons(user), 1, Integer.MAX_VALUE));
            case "api/order/clientCancelOrder":
                return withOrder(r.text("orderNo"), null, this::withdraw);
            case "api/order/uploadLocation":
                positions.put(r.integer("userid"), new double[]{r.number("lat"), r.number("lon")});
                return ok(r.integer("userid"));
            default:
                break;
        }
        if (path.startsWith("api/car/getList/")) {
            List<Model.Car> list = new ArrayList<>();
            for (Model.Car car : cars) {
                if (car.carUserPhone.equals(parts[3])) {
                    list.add(car);
                }
            }
            return ok(page(list, 1, Integer.MAX_VALUE));
        }
        if (path.startsWith("api/car/")) {
            Model.Car car = carById(Integer.parseInt(parts[parts.length - 1]));
            if (car == null) {
                return error(1, "车辆不存在");
            }
            if (path.startsWith("api/car/updateImg/")) {
                car.carPic = keep(r, r.files.get("file"));
                return ok(car.carPic);
            }
            if (path.startsWith("api/car/update/")) {
                fillCar(car, r);
                return ok(car.carId);
            }
            if (path.startsWith("api/car/delete/")) {
                cars.remove(car);
                return ok(car.carId);
            }
        }
        if (path.startsWith("api/userjuan/u/")) {
            return withOrder(r.text("outtradeno"), user, order -> payWithCoupon(order, user, Integer.parseInt(parts[3])));
        }
        return null;
    }

    // ---- sign-in -------------------------------------------------------------------------

    private Object capthca(String phone) {
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return error(1, "手机号格式不正确");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        long validUntil = System.currentTimeMillis() + seed.get("smsValidMinutes").getAsLong() * 60000;
        smsCodes.put(phone, new String[]{code, String.valueOf(validUntil)});
        System.out.println("SMS " + phone + ": " + code);
        return ok(null);
    }

    /** Null when the code is right (and uses it up), else the message to show. */
    private String checkCode(String phone, String code) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || code == null || !sent[0].equals(code)) {
            return "验证码错误";
        }
        if (System.currentTimeMillis() > Long.parseLong(sent[1])) {
            return "验证码已过期，请重新获取";
        }
        smsCodes.remove(phone);
        return null;
    }

    private Object register(Http r) {
        String phone = r.text("cPhone");
        String wrongCode = checkCode(phone, r.text("vercode"));
        if (wrongCode != null) {
            return error(1, wrongCode);
        }
        if (users.containsKey(phone)) {
            return error(1, "该手机号已注册");
        }
        Model.User user = new Model.User();
        user.cNo = nextId++;
        user.cPhone = phone;
        user.password = r.text("cPassword");
        user.cUsername = "车主" + phone.substring(7);
        user.cDefaultCredit = 100;
        users.put(phone, user);
        Model.UserCoupon coupon = new Model.UserCoupon();
        coupon.uJuanId = nextId++;
        coupon.ownerPhone = phone;
        coupon.tCoupon = new Model.Coupon();
        coupon.tCoupon.couponId = coupon.uJuanId;
        coupon.tCoupon.couponPic = pictureBase + seed.get("couponPic").getAsString();
        coupon.tCoupon.couponCreatTime = new Date();
        coupon.tCoupon.couponOverTime = new Date(System.currentTimeMillis()
                + seed.get("couponValidDays").getAsLong() * 24 * 3600 * 1000);
        coupon.tCoupon.couponStatus = 0;
        coupons.add(coupon);
        return ok(user.cNo);
    }

    private Object login(Http r, HttpExchange exchange) {
        Model.User user = users.get(r.text("cPhone"));
        if (user == null) {
            return error(1, "该手机号未注册");
        }
        if (!user.password.equals(r.text("cPassword"))) {
            return error(1, "密码错误");
        }
        return signIn(user, exchange);
    }

    private Object loginFast(Http r, HttpExchange exchange) {
        Model.User user = users.get(r.text("cPhone"));
        if (user == null) {
            return error(1, "该手机号未注册");
        }
        String wrongCode = checkCode(user.cPhone, r.text("vercode"));
        return wrongCode != null ? error(1, wrongCode) : signIn(user, exchange);
    }

    private Object findPassword(Http r, HttpExchange exchange) {
        Model.User user = users.get(r.text("cPhone"));
        if (user == null) {
            return error(1, "该手机号未注册");
        }
        String wrongCode = checkCode(user.cPhone, r.text("vercode"));
        if (wrongCode != null) {
            return error(1, wrongCode);
        }
        user.password = r.text("cPassword");
        return signIn(user, exchange);
    }

    private Object signIn(Model.User user, HttpExchange exchange) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, user.cPhone);
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
        return ok(user);
    }

    private Object updateUser(Http r, Model.User user) {
        if (r.text("cSex") != null) {
            user.cSex = r.text("cSex");
        }
        if (r.text("cUsername") != null) {
            user.cUsername = r.text("cUsername");
        }
        if (r.text("cBirthday") != null) {
            user.cBirthday = r.text("cBirthday");
        }
        return ok(1);
    }

    /** Keeps an uploaded picture and answers the URL it is served at. */
    private String keep(Http r, byte[] file) {
        String name = UUID.randomUUID().toString().replace("-", "") + ".png";
        uploads.put(name, file == null ? new byte[0] : file);
        return "http://" + r.host + "/upload/" + name;
    }

    // ---- cars ----------------------------------------------------------------------------

    private Object addCar(Http r, Model.User user) {
        Model.Car car = new Model.Car();
        car.carId = nextId++;
        car.carUserPhone = user.cPhone;
        fillCar(car, r);
        if (r.files.containsKey("file")) {
            car.carPic = keep(r, r.files.get("file"));
        }
        cars.add(car);
        return ok(car.carId);
    }

    private static void fillCar(Model.Car car, Http r) {
        car.carLength = r.text("carLength");
        car.carWith = r.text("carWith");
        car.carColor = r.text("carColor");
        car.carBranNo = r.text("carBranNo");
        car.carBrand = r.text("carBrand");
        car.carType = r.text("carType");
    }

    private Model.Car carById(int carId) {
        for (Model.Car car : cars) {
            if (car.carId == carId) {
                return car;
            }
        }
        return null;
    }

    // ---- orders --------------------------------------------------------------------------

    private interface OrderAction {
        Object apply(Model.Order order);
    }

    /** Runs the action on that order; with an owner given, only on that owner's order. */
    private Object withOrder(String orderNo, Model.User owner, OrderAction action) {
        Model.Order order = orderNo == null ? null : orders.get(orderNo);
        if (order == null || (owner != null && !order.ownerPhone.equals(owner.cPhone))) {
            return error(1, "订单不存在");
        }
        return action.apply(order);
    }

    private List<Model.Station> stationsNear(Double lat, Double lon) {
        List<Model.Station> list = new ArrayList<>();
        for (Model.Station station : stations.values()) {
            Model.Station copy = gson.fromJson(gson.toJson(station), Model.Station.class);
            copy.Distance = distance(lat, lon, station);
            list.add(copy);
        }
        list.sort((a, b) -> Double.compare(a.Distance, b.Distance));
        return list;
    }

    private static double distance(double lat, double lon, Model.Station station) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(Double.parseDouble(station.tStaLatitude));
        double dLon = Math.toRadians(Double.parseDouble(station.tStaLongitude) - lon);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return Math.round(2 * 6378137.0 * Math.asin(Math.sqrt(h)));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private Object addOrder(Http r, Model.User user) {
        Model.Car firstCar = null;
        for (Model.Car car : cars) {
            if (car.carUserPhone.equals(user.cPhone)) {
                firstCar = car;
                break;
            }
        }
        if (firstCar == null) {
            return error(1, "请先添加车辆");
        }
        Model.Order order = new Model.Order();
        order.sequence = nextSequence++;
        order.tOrderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", order.sequence);
        order.ownerPhone = user.cPhone;
        order.tOrderUserId = user.cNo;
        order.tCarUser = user;
        order.tOrderStatus = WAITING;
        order.tStopTime = r.text("tStopTime");
        order.tStopTimehour = r.text("tStopTimehour");
        order.tStopType = r.integer("tStopType");
        order.tStopLat = r.text("marklat");
        order.tStopLon = r.text("marklon");
        order.tStopStep = 0;
        order.tCars = firstCar;
        order.tStopCarid = firstCar.carId;
        order.tOrderCreattime = now();
        orders.put(order.tOrderNo, order);
        List<Model.UserStation> answers = new ArrayList<>();
        double radius = seed.get("radius").getAsDouble();
        for (Model.Guide guide : guides.values()) {
            if (distance(r.number("marklat"), r.number("marklon"), guide.tStation) <= radius) {
                Model.UserStation answer = new Model.UserStation();
                answer.tUserid = guide.cNo;
                answer.tStationid = guide.tStation.tStaId;
                answer.tNavUser = guide;
                answer.tStation = guide.tStation;
                answers.add(answer);
            }
        }
        responses.put(order.tOrderNo, answers);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", order.tOrderNo);
        data.put("recievNum", answers.size());
        return ok(data);
    }

    private Object pickGuide(Model.Order order, Integer guideId, Integer stationId) {
        if (order.tOrderStatus != WAITING) {
            return error(1, "订单已失效");
        }
        Model.UserStation answer = null;
        for (Model.UserStation candidate : responses.getOrDefault(order.tOrderNo, new ArrayList<>())) {
            if (candidate.tUserid.equals(guideId) && candidate.tStationid.equals(stationId)) {
                answer = candidate;
            }
        }
        if (answer == null) {
            return error(1, "该导停员未响应此订单");
        }
        order.tOrderStatus = RUNNING;
        order.tNavUser = answer.tNavUser;
        order.tStation = answer.tStation;
        order.tOrderNavUserId = guideId;
        order.tNavOrder = new Model.NavOrder();
        order.tNavOrder.tNavId = nextId++;
        order.tNavOrder.tNavStatu = RUNNING;
        order.tNavOrder.tNavCreatetime = new Date();
        order.tNavOrder.tNavOrderUseid = order.tOrderNo;
        order.tNavOrder.tNavStar = -1;
        return ok(1);
    }

    private Object withdraw(Model.Order order) {
        responses.remove(order.tOrderNo);
        if (order.tOrderStatus == WAITING) {
            order.tOrderStatus = CANCELLED;
            order.tCancelDirection = 1;
            order.tOrderCancelTime = new Date();
        }
        return ok(1);
    }

    /** The owner (direction 1) loses 10 credit points for cancelling an order a guide had taken. */
    private Object cancel(Model.Order order, Integer direction, Model.User user) {
        if (order.tOrderStatus != WAITING && order.tOrderStatus != RUNNING) {
            return error(1, "订单无法取消");
        }
        if (order.tOrderStatus == RUNNING && Integer.valueOf(1).equals(direction)) {
            user.cDefaultCredit -= 10;
        }
        responses.remove(order.tOrderNo);
        order.tOrderStatus = CANCELLED;
        order.tCancelDirection = direction;
        order.tOrderCancelTime = new Date();
        return ok(1);
    }

    private Object complete(Model.Order order) {
        if (order.tOrderStatus != RUNNING) {
            return error(1, "订单不在进行中");
        }
        order.tOrderStatus = FINISHED;
        order.tOrderComplettime = now();
        order.tStopStep = seed.get("stopMoney").getAsInt();
        return ok(order);
    }

    private Object ordersOf(Model.User user, Integer state, Integer page, Integer pageSize) {
        List<Model.Order> list = new ArrayList<>();
        for (Model.Order order : orders.values()) {
            boolean inState = Integer.valueOf(FINISHED).equals(state)
                    ? order.tOrderStatus == FINISHED || order.tOrderStatus == PAID
                    : order.tOrderStatus.equals(state);
            // A request withdrawn before any guide took it has no station or guide to list.
            if (order.ownerPhone.equals(user.cPhone) && inState && order.tNavUser != null) {
                list.add(0, order);
            }
        }
        return ok(page(list, page, pageSize));
    }

    private Object evaluate(Model.Order order, Integer star, String content) {
        if (order.tNavOrder == null || order.tOrderStatus != FINISHED && order.tOrderStatus != PAID) {
            return error(1, "订单未完成，不能评价");
        }
        if (order.tNavOrder.tNavStar != -1) {
            return error(1, "该订单已评价");
        }
        order.tNavOrder.tNavStar = star;
        order.tNavOrder.tNavPingjiaContent = content;
        order.tNavOrder.tNavPingjiaTime = new Date();
        return ok(1);
    }

    // ---- payment -------------------------------------------------------------------------

    private List<Model.UserCoupon> unusedCoupons(Model.User user) {
        List<Model.UserCoupon> list = new ArrayList<>();
        for (Model.UserCoupon coupon : coupons) {
            if (coupon.ownerPhone.equals(user.cPhone) && !coupon.used) {
                list.add(coupon);
            }
        }
        return list;
    }

    private Object payWithCoupon(Model.Order order, Model.User user, int couponId) {
        for (Model.UserCoupon coupon : unusedCoupons(user)) {
            if (coupon.uJuanId == couponId) {
                if (order.tOrderStatus != FINISHED) {
                    return error(1, "订单无需支付");
                }
                coupon.used = true;
                coupon.tCoupon.couponStatus = 1;
                markPaid(order);
                return ok(1);
            }
        }
        return error(1, "优惠券不可用");
    }

    private void markPaid(Model.Order order) {
        order.tOrderStatus = PAID;
        order.tOrderPayTime = new Date();
    }

    /** The WeChat Pay stand-in: a signed prepay request; the order stays unpaid. */
    private Object wechatPrepay(Model.Order order) {
        if (order.tOrderStatus != FINISHED) {
            return error(1, "订单无需支付");
        }
        Map<String, String> request = new TreeMap<>();
        request.put("appid", "WECHAT_APP_ID");
        request.put("partnerid", seed.get("wechatPartnerId").getAsString());
        // Makes up the prepay id locally; in real WeChat Pay this id is issued by WeChat in answer
        // to the merchant server's unified-order call, so WeChat knows nothing of this one.
        request.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
        request.put("package", "Sign=WXPay");
        request.put("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        request.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> field : request.entrySet()) {
            signed.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        signed.append("key=").append(seed.get("wechatKey").getAsString());
        Map<String, String> data = new LinkedHashMap<>();
        data.put("appId", request.get("appid"));
        data.put("partnerId", request.get("partnerid"));
        data.put("prepayId", request.get("prepayid"));
        data.put("packageValue", request.get("package"));
        data.put("nonceStr", request.get("noncestr"));
        data.put("timeStamp", request.get("timestamp"));
        data.put("sign", md5(signed.toString()));
        return ok(data);
    }

    private Object completePay(Model.Order order) {
        if (order.tOrderStatus == PAID) {
            return ok(order);
        }
        if (order.tOrderStatus != FINISHED || !wechatPaid.contains(order.tOrderNo)) {
            return error(1, "订单未支付");
        }
        markPaid(order);
        return ok(order);
    }

    private Object payList(Model.User user, Integer page, Integer pageSize) {
        List<Model.Order> paid = new ArrayList<>();
        int total = 0;
        for (Model.Order order : orders.values()) {
            if (order.ownerPhone.equals(user.cPhone) && order.tOrderStatus == PAID) {
                paid.add(0, order);
                total += order.tStopStep;
            }
        }
        Map<String, Object> data = page(paid, page, pageSize);
        data.put("count", paid.size());
        data.put("total", total);
        return ok(data);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {list, page: {pageIndex, totalPage}} for that page (from 1) of the list. */
    private static Map<String, Object> page(List<?> all, Integer pageIndex, Integer pageSize) {
        int index = pageIndex == null ? 1 : pageIndex;
        int size = pageSize == null ? all.size() : pageSize;
        int from = Math.min(all.size(), (index - 1) * Math.max(size, 1));
        int to = (int) Math.min(all.size(), (long) from + size);
        Map<String, Object> pageData = new LinkedHashMap<>();
        pageData.put("pageIndex", index);
        pageData.put("totalPage", size == 0 ? 1 : (int) Math.max(1, (all.size() + (long) size - 1) / size));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(all.subList(from, to)));
        data.put("page", pageData);
        return data;
    }
}
