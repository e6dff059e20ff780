/*
 * Stand-in for the app's cloud server, which commands real devices and is not rebuilt here: a plain
 * HTTP server on 127.0.0.1 that serves every path of the app's api/ interfaces with the request and
 * response shapes the app sends and decodes, keeping users, rooms, equipment, scenes, shares and
 * families in memory. Nothing here talks to a device; a command only changes the stored state.
 */
package com.brarivio.smarthome.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * In-memory stand-in of the cloud server. Start with {@link #start(int)}, stop with {@link #stop()}.
 */
public class CloudServer {

    private final HttpServer http;
    private final ExecutorService workers;
    private final ScheduledExecutorService delayed;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();

    // State, guarded by this.
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    /** Verify codes by phone + "#" + type. */
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final Map<Integer, Equipment> equipments = new LinkedHashMap<>();
    private final Map<Integer, Scene> scenes = new LinkedHashMap<>();
    private final Map<Integer, Family> families = new LinkedHashMap<>();
    private final List<Share> shares = new ArrayList<>();
    private int nextUserId = 1, nextRoomId = 1, nextEquipmentId = 1, nextSceneId = 1, nextFamilyId = 1;

    /**
     * Starts a server on 127.0.0.1 at the given port; 0 picks any free port.
     */
    public static CloudServer start(int port) {
        try {
            return new CloudServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private CloudServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        workers = Executors.newCachedThreadPool(r -> daemon(r, "cloud-server"));
        delayed = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "cloud-server-delayed"));
        http.setExecutor(workers);
        http.createContext("/", this::handle);
        addRoutes();
        // Started from a daemon thread so that the dispatcher thread is a daemon too: a test that
        // forgets stop() does not keep its JVM alive.
        Thread starter = daemon(http::start, "cloud-server-start");
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
        delayed.shutdownNow();
    }

    /**
     * The last verify code made for the phone and type (1 register, 2 password), or null. It stands
     * in for the SMS the user would read.
     */
    public synchronized String verifyCode(String phone, int type) {
        return verifyCodes.get(phone + "#" + type);
    }

    // ------------------------------------------------------------------ routes

    private void addRoutes() {
        route("POST", "api/Account/Login", false, this::login);
        route("POST", "api/Account/Logout", true, this::logout);
        route("POST", "api/User/RegistUser", false, this::register);
        route("PUT", "api/User/RestPassword", false, this::resetPassword);
        route("PUT", "api/User/ModifyNickName", true, this::modifyNickName);
        route("GET", "api/VerifyCode/GetVerifyCode", false, this::getVerifyCode);
        route("POST", "api/VerifyCode/VerifyCode", false, this::checkVerifyCode);

        route("GET", "api/Equipment/GetMyEquipments", true, this::getMyEquipments);
        route("POST", "api/Equipment/Create", true, this::createEquipment);
        route("PUT", "api/Equipment/Modify", true, this::modifyEquipment);
        route("DELETE", "api/Equipment/Remove/{id}", true, this::removeEquipment);
        route("GET", "api/Equipment/GetCmds/{id}", true, this::getCmds);
        route("GET", "api/Equipment/GetEquipmentLastControl/{equipmentId}", true, this::getLastControl);
        route("GET", "api/Equipment/GetProducts/{typeId}", true, this::getProducts);
        route("GET", "api/Equipment/GetProductForQRCode/{code}", true, this::getProductForCode);
        route("POST", "api/Equipment/Share", true, this::share);
        route("POST", "api/Command/ExecuteEquipmentCmd/{equipmentId}/{cmdId}", true, this::executeEquipmentCmd);
        route("POST", "api/Command/ExecuteSceneCmd/{sceneId}", true, this::executeSceneCmd);

        route("GET", "api/Room/GetDefaultRooms", true, this::getDefaultRooms);
        route("GET", "api/Room/GetRooms", true, this::getRooms);
        route("POST", "api/Room/Create", true, this::createRoom);
        route("DELETE", "api/Room/Remove", true, this::removeRooms);

        route("GET", "api/Address/GetProvinces", true, c -> regions(SeedData.PROVINCES));
        route("GET", "api/Address/GetCitys/{provinceId}", true, this::getCitys);
        route("GET", "api/Address/GetCountys/{cityId}", true, this::getCountys);

        route("GET", "api/Share/GetShareList", true, this::getShareList);
        route("GET", "api/Share/GetShareInfoList/{equipmentId}", true, this::getShareInfoList);
        route("DELETE", "api/Share/DeleteShare", true, this::deleteShare);

        route("GET", "api/Family/Get", true, this::getFamily);
        route("POST", "api/Family/InvitationJoin/{phone}", true, this::invitationJoin);
        route("DELETE", "api/Family/RemoveMember/{userId}", true, this::removeMember);
        route("PUT", "api/Family/ModifyAddress", true, this::modifyAddress);

        route("GET", "api/Scene/GetScenes", true, this::getScenes);
        route("GET", "api/Scene/GetDefaultScenes", true, this::getDefaultScenes);
        route("POST", "api/Scene/Create", true, this::createScene);
        route("GET", "api/Scene/GetSceneImgs", true, this::getSceneImgs);
        route("GET", "api/Scene/GetSceneEquipmentAsync/{sceneId}", true, this::getSceneEquipment);
        route("PUT", "api/Scene/Modify", true, this::modifyScene);
        route("PUT", "api/Scene/SceneEquipmentModify/{sceneId}", true, this::sceneEquipmentModify);
        route("DELETE", "api/Scene/RemoveEquipment/{sceneId}/{equipmentId}", true, this::removeSceneEquipment);
        route("DELETE", "api/Scene/Remove/{sceneId}", true, this::removeScene);
        route("PUT", "api/Scene/AdjustHomePageShow", true, this::adjustHomePageShow);
        route("PUT", "api/Scene/AdjustSceneHomePagePosition/{sceneId}/{position}", true, this::adjustHomePagePosition);
    }

    // ------------------------------------------------------------------ account and user

    private Object login(Call c) {
        String phone = c.str("phone"), password = c.str("password");
        if (empty(phone) || empty(password)) {
            throw new Fail("请输入手机号和密码");
        }
        User u = userByPhone(phone);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        if (!u.password.equals(password)) {
            throw new Fail("密码错误");
        }
        return userInfo(u, issueToken(u));
    }

    private Object logout(Call c) {
        tokens.remove(c.token);
        return null;
    }

    private Object register(Call c) {
        String phone = c.str("phone"), code = c.str("verificationCode"), password = c.str("password");
        if (empty(phone)) {
            throw new Fail("请输入手机号");
        }
        if (userByPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        checkCode(phone, 1, code);
        if (empty(password)) {
            throw new Fail("请输入密码");
        }
        verifyCodes.remove(phone + "#1");
        User u = createUser(phone, password);
        return userInfo(u, issueToken(u));
    }

    private Object resetPassword(Call c) {
        String phone = c.str("phone"), code = c.str("verificationCode");
        String password = c.str("password"), rePassword = c.str("rePassword");
        User u = empty(phone) ? null : userByPhone(phone);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        checkCode(phone, 2, code);
        if (empty(password)) {
            throw new Fail("请输入新密码");
        }
        if (!password.equals(rePassword)) {
            throw new Fail("两次输入的密码不一致");
        }
        u.password = password;
        verifyCodes.remove(phone + "#2");
        tokens.values().removeIf(t -> t == u);
        return null;
    }

    private Object modifyNickName(Call c) {
        String nickName = c.str("nickName");
        if (empty(nickName) || nickName.trim().isEmpty()) {
            throw new Fail("昵称不能为空");
        }
        if (nickName.length() > 16) {
            throw new Fail("昵称不能超过16个字");
        }
        c.user.nickName = nickName.trim();
        return null;
    }

    private Object getVerifyCode(Call c) {
        String phone = c.query.get("phone");
        int type = c.queryInt("type", 0);
        if (empty(phone)) {
            throw new Fail("请输入手机号");
        }
        if (type == 1) {
            if (userByPhone(phone) != null) {
                throw new Fail("该手机号已注册");
            }
        } else if (type == 2) {
            if (userByPhone(phone) == null) {
                throw new Fail("该手机号未注册");
            }
        } else {
            throw new Fail("验证码类型有误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(phone + "#" + type, code);
        System.out.println("[CloudServer] 验证码 phone=" + phone + " type=" + type + ": " + code);
        return code;
    }

    /** Checks a type 2 code and leaves it valid: the password reset sends it again. */
    private Object checkVerifyCode(Call c) {
        String phone = c.str("phone");
        if (empty(phone) || userByPhone(phone) == null) {
            throw new Fail("该手机号未注册");
        }
        checkCode(phone, 2, c.str("verificationCode"));
        return null;
    }

    private void checkCode(String phone, int type, String code) {
        if (empty(code)) {
            throw new Fail("请输入验证码");
        }
        String expected = verifyCodes.get(phone + "#" + type);
        if (expected == null) {
            throw new Fail("请先获取验证码");
        }
        if (!expected.equals(code.trim())) {
            throw new Fail("验证码错误");
        }
    }

    private User createUser(String phone, String password) {
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone;
        u.password = password;
        u.nickName = "用户" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : phone);
        users.put(u.id, u);

        Family f = new Family();
        f.id = nextFamilyId++;
        f.ownerId = u.id;
        f.name = "我的家";
        f.address = "";
        f.memberIds.add(u.id);
        families.put(f.id, f);
        u.familyId = f.id;

        for (String[] r : SeedData.DEFAULT_ROOMS) {
            addRoom(u, r[0], r[1]);
        }
        for (int i = 0; i < SeedData.SCENE_TEMPLATES.length; i++) {
            Scene s = new Scene();
            s.id = nextSceneId++;
            s.userId = u.id;
            s.name = SeedData.SCENE_TEMPLATES[i][0];
            s.description = SeedData.SCENE_TEMPLATES[i][1];
            s.imgId = i + 1;
            s.iStatic = true;
            s.inHomePage = i < 5;
            s.homePagePosition = i;
            scenes.put(s.id, s);
        }
        return u;
    }

    private String issueToken(User u) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        tokens.put(sb.toString(), u);
        return sb.toString();
    }

    private Map<String, Object> userInfo(User u, String token) {
        return map("accessToken", token, "nickName", u.nickName, "userId", u.id, "phone", u.phone);
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ equipment and commands

    private Object getMyEquipments(Call c) {
        List<Object> list = new ArrayList<>();
        for (Equipment e : equipments.values()) {
            if (canUse(c.user, e)) {
                list.add(equipmentItem(c, e));
            }
        }
        return list;
    }

    private Map<String, Object> equipmentItem(Call c, Equipment e) {
        SeedData.Product p = SeedData.product(e.productId);
        Room room = rooms.get(e.roomId);
        return map("id", e.id, "name", e.name, "img", c.img(p.img()),
                "room", room == null ? "" : room.name, "roomId", e.roomId,
                "status", e.control == SeedData.CONTROL_ON ? 1 : 0, "statusText", statusText(e),
                "typeName", p.type, "productId", p.id, "code", e.code, "wifiName", e.wifiName);
    }

    private String statusText(Equipment e) {
        SeedData.Cmd last = SeedData.product(e.productId).cmd(e.lastCmdId);
        if (last != null && last.control == 0) {
            return "已执行" + last.name;
        }
        return e.control == SeedData.CONTROL_ON ? "已开启" : "已关闭";
    }

    private Object createEquipment(Call c) {
        SeedData.Product p = SeedData.product(c.num("productId"));
        if (p == null) {
            throw new Fail("产品不存在");
        }
        Room room = rooms.get(c.num("roomId"));
        if (room == null || room.userId != c.user.id) {
            throw new Fail("房间不存在，请重新选择房间");
        }
        String name = c.str("name");
        if (empty(name) || name.trim().isEmpty()) {
            name = p.name;
        }
        checkEquipmentName(name);
        Equipment e = new Equipment();
        e.id = nextEquipmentId++;
        e.ownerId = c.user.id;
        e.productId = p.id;
        e.roomId = room.id;
        e.name = name.trim();
        e.code = empty(c.str("code")) ? p.code : c.str("code");
        e.wifiName = c.str("wifiName");
        e.control = SeedData.CONTROL_OFF;
        equipments.put(e.id, e);
        return equipmentItem(c, e);
    }

    private void checkEquipmentName(String name) {
        if (name == null || name.trim().isEmpty()) {
            throw new Fail("设备名称不能为空");
        }
        if (name.trim().length() > 20) {
            throw new Fail("设备名称不能超过20个字");
        }
    }

    private Object modifyEquipment(Call c) {
        Equipment e = owned(c.user, c.num("id"));
        String name = c.str("name");
        checkEquipmentName(name);
        e.name = name.trim();
        return null;
    }

    private Object removeEquipment(Call c) {
        Equipment e = owned(c.user, c.pathInt("id"));
        equipments.remove(e.id);
        shares.removeIf(s -> s.equipmentId == e.id);
        for (Scene s : scenes.values()) {
            s.tasks.removeIf(t -> t.equipmentId == e.id);
        }
        return null;
    }

    private Object getCmds(Call c) {
        Equipment e = usable(c.user, c.pathInt("id"));
        List<Object> list = new ArrayList<>();
        for (SeedData.Cmd cmd : SeedData.product(e.productId).cmds) {
            list.add(map("id", cmd.id, "name", cmd.name));
        }
        return list;
    }

    private Object getLastControl(Call c) {
        Equipment e = usable(c.user, c.pathInt("equipmentId"));
        return map("equipmentId", e.id, "control", e.control);
    }

    private Object getProducts(Call c) {
        int typeId = c.pathInt("typeId");
        List<Object> items = new ArrayList<>();
        for (SeedData.Product p : SeedData.PRODUCTS) {
            if (typeId == 0 || p.typeId == typeId) {
                items.add(map("id", p.id, "name", p.name, "img", c.img(p.img()), "code", p.code,
                        "type", p.type, "typeId", p.typeId));
            }
        }
        return page(c, items);
    }

    private Object getProductForCode(Call c) {
        String code = c.path.get("code");
        SeedData.Product p = SeedData.productForCode(code.trim());
        if (p == null) {
            throw new Fail("无法识别该设备码");
        }
        return map("id", p.id, "code", code.trim(), "name", p.name, "img", c.img(p.img()), "type", p.type,
                "typeId", p.typeId, "communication", p.communication);
    }

    private Object share(Call c) {
        String ids = c.str("equipmentIds");
        if (empty(ids) || ids.trim().isEmpty()) {
            throw new Fail("请选择要共享的设备");
        }
        List<Equipment> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            int n;
            try {
                n = Integer.parseInt(id.trim());
            } catch (NumberFormatException ex) {
                throw new Fail("设备编号有误");
            }
            list.add(owned(c.user, n));
        }
        String phone = c.str("phone");
        if (empty(phone)) {
            throw new Fail("请输入账号");
        }
        User to = userByPhone(phone.trim());
        if (to == null) {
            throw new Fail("该手机号未注册");
        }
        if (to == c.user) {
            throw new Fail("不能共享给自己");
        }
        for (Equipment e : list) {
            if (findShare(e.id, to.id) == null) {
                Share s = new Share();
                s.equipmentId = e.id;
                s.userId = to.id;
                s.type = 1;
                shares.add(s);
            }
        }
        return null;
    }

    private Object executeEquipmentCmd(Call c) {
        Equipment e = usable(c.user, c.pathInt("equipmentId"));
        SeedData.Cmd cmd = SeedData.product(e.productId).cmd(c.pathInt("cmdId"));
        if (cmd == null) {
            throw new Fail("该设备不支持此命令");
        }
        apply(e, cmd);
        return null;
    }

    private void apply(Equipment e, SeedData.Cmd cmd) {
        e.lastCmdId = cmd.id;
        if (cmd.control != 0) {
            e.control = cmd.control;
        }
    }

    /** Runs each task of the scene, at once or after its delay in seconds, and answers at once. */
    private Object executeSceneCmd(Call c) {
        Scene s = scene(c.user, c.pathInt("sceneId"));
        for (Task t : s.tasks) {
            if (t.delay <= 0) {
                runTask(t);
            } else {
                delayed.schedule(() -> {
                    synchronized (CloudServer.this) {
                        runTask(t);
                    }
                }, t.delay, TimeUnit.SECONDS);
            }
        }
        return null;
    }

    private void runTask(Task t) {
        Equipment e = equipments.get(t.equipmentId);
        if (e != null) {
            SeedData.Cmd cmd = SeedData.product(e.productId).cmd(t.cmdId);
            if (cmd != null) {
                apply(e, cmd);
            }
        }
    }

    private boolean canUse(User u, Equipment e) {
        return e.ownerId == u.id || findShare(e.id, u.id) != null;
    }

    /** Equipment the user owns or that is shared with them. */
    private Equipment usable(User u, int id) {
        Equipment e = equipments.get(id);
        if (e == null || !canUse(u, e)) {
            throw new Fail("设备不存在");
        }
        return e;
    }

    /** Equipment the user owns. */
    private Equipment owned(User u, int id) {
        Equipment e = usable(u, id);
        if (e.ownerId != u.id) {
            throw new Fail("这是别人共享给您的设备，只有设备主人可以操作");
        }
        return e;
    }

    // ------------------------------------------------------------------ rooms and addresses

    private Room addRoom(User u, String name, String img) {
        Room r = new Room();
        r.id = nextRoomId++;
        r.userId = u.id;
        r.name = name;
        r.img = img;
        rooms.put(r.id, r);
        return r;
    }

    private Map<String, Object> roomItem(Call c, Room r) {
        return map("id", r.id, "name", r.name, "img", c.img(r.img));
    }

    private Object getDefaultRooms(Call c) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < SeedData.DEFAULT_ROOMS.length; i++) {
            items.add(map("id", i + 1, "name", SeedData.DEFAULT_ROOMS[i][0], "img", c.img(SeedData.DEFAULT_ROOMS[i][1])));
        }
        return map("items", items, "totalCount", items.size());
    }

    private Object getRooms(Call c) {
        List<Object> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.userId == c.user.id) {
                list.add(roomItem(c, r));
            }
        }
        return list;
    }

    private Object createRoom(Call c) {
        String name = c.str("roomName");
        if (empty(name) || name.trim().isEmpty()) {
            throw new Fail("房间名称不能为空");
        }
        if (name.trim().length() > 10) {
            throw new Fail("房间名称不能超过10个字");
        }
        return roomItem(c, addRoom(c.user, name.trim(), SeedData.CUSTOM_ROOM_IMG));
    }

    private Object removeRooms(Call c) {
        JsonElement ids = c.body.get("roomIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw new Fail("请选择要删除的房间");
        }
        List<Room> list = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            Room r = rooms.get(asInt(id));
            if (r == null || r.userId != c.user.id) {
                throw new Fail("房间不存在");
            }
            for (Equipment e : equipments.values()) {
                if (e.roomId == r.id) {
                    throw new Fail("房间“" + r.name + "”中还有设备，不能删除");
                }
            }
            list.add(r);
        }
        for (Room r : list) {
            rooms.remove(r.id);
        }
        return null;
    }

    private static List<Object> regions(List<SeedData.Region> list) {
        List<Object> out = new ArrayList<>();
        for (SeedData.Region r : list) {
            out.add(map("key", r.key, "value", r.value));
        }
        return out;
    }

    private Object getCitys(Call c) {
        SeedData.Region p = SeedData.find(SeedData.PROVINCES, c.pathInt("provinceId"));
        if (p == null) {
            throw new Fail("省份不存在");
        }
        return regions(p.children);
    }

    private Object getCountys(Call c) {
        int cityId = c.pathInt("cityId");
        for (SeedData.Region p : SeedData.PROVINCES) {
            SeedData.Region city = SeedData.find(p.children, cityId);
            if (city != null) {
                return regions(city.children);
            }
        }
        throw new Fail("城市不存在");
    }

    // ------------------------------------------------------------------ shares

    private Share findShare(int equipmentId, int userId) {
        for (Share s : shares) {
            if (s.equipmentId == equipmentId && s.userId == userId) {
                return s;
            }
        }
        return null;
    }

    private Object getShareList(Call c) {
        List<Object> list = new ArrayList<>();
        for (Equipment e : equipments.values()) {
            if (e.ownerId == c.user.id) {
                int count = 0;
                for (Share s : shares) {
                    if (s.equipmentId == e.id) {
                        count++;
                    }
                }
                list.add(map("id", e.id, "name", e.name, "img", c.img(SeedData.product(e.productId).img()),
                        "shareCounts", count));
            }
        }
        return list;
    }

    private Object getShareInfoList(Call c) {
        Equipment e = owned(c.user, c.pathInt("equipmentId"));
        List<Object> list = new ArrayList<>();
        for (Share s : shares) {
            if (s.equipmentId == e.id) {
                User u = users.get(s.userId);
                list.add(map("id", u.id, "name", u.nickName, "phone", u.phone, "type", s.type));
            }
        }
        return list;
    }

    private Object deleteShare(Call c) {
        Equipment e = owned(c.user, c.num("equipmentId"));
        Share s = findShare(e.id, c.num("memberId"));
        if (s == null) {
            throw new Fail("共享记录不存在");
        }
        shares.remove(s);
        for (Scene scene : scenes.values()) {
            if (scene.userId == s.userId) {
                scene.tasks.removeIf(t -> t.equipmentId == e.id);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ family

    private Object getFamily(Call c) {
        Family f = families.get(c.user.familyId);
        SeedData.Region province = SeedData.find(SeedData.PROVINCES, f.provinceId);
        SeedData.Region city = province == null ? null : SeedData.find(province.children, f.cityId);
        SeedData.Region county = city == null ? null : SeedData.find(city.children, f.countyId);
        List<Object> members = new ArrayList<>();
        for (int id : f.memberIds) {
            User u = users.get(id);
            members.add(map("userId", u.id, "name", u.nickName, "phone", u.phone));
        }
        return map("id", f.id, "name", f.name, "imgPath", c.img("family"),
                "provinceId", f.provinceId, "provinceName", province == null ? "" : province.value,
                "cityId", f.cityId, "cityName", city == null ? "" : city.value,
                "countyId", f.countyId, "countyName", county == null ? "" : county.value,
                "address", f.address, "members", members);
    }

    private Object invitationJoin(Call c) {
        Family f = families.get(c.user.familyId);
        User u = userByPhone(c.path.get("phone").trim());
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        if (u == c.user) {
            throw new Fail("不能邀请自己");
        }
        if (f.memberIds.contains(u.id)) {
            throw new Fail("该用户已是家庭成员");
        }
        f.memberIds.add(u.id);
        return null;
    }

    private Object removeMember(Call c) {
        Family f = families.get(c.user.familyId);
        int id = c.pathInt("userId");
        if (!f.memberIds.contains(id)) {
            throw new Fail("该成员不存在");
        }
        if (id == f.ownerId) {
            throw new Fail("不能移除家庭的创建者");
        }
        f.memberIds.remove(Integer.valueOf(id));
        return null;
    }

    private Object modifyAddress(Call c) {
        Family f = families.get(c.user.familyId);
        if (c.num("id") != f.id) {
            throw new Fail("家庭不存在");
        }
        SeedData.Region province = SeedData.find(SeedData.PROVINCES, c.num("provinceId"));
        if (province == null) {
            throw new Fail("请选择省份");
        }
        SeedData.Region city = SeedData.find(province.children, c.num("cityId"));
        if (city == null && !province.children.isEmpty()) {
            throw new Fail("请选择城市");
        }
        SeedData.Region county = city == null ? null : SeedData.find(city.children, c.num("countyId"));
        if (county == null && city != null && !city.children.isEmpty()) {
            throw new Fail("请选择区县");
        }
        String address = c.str("address");
        f.provinceId = province.key;
        f.cityId = city == null ? 0 : city.key;
        f.countyId = county == null ? 0 : county.key;
        f.address = address == null ? "" : address.trim();
        return null;
    }

    // ------------------------------------------------------------------ scenes

    private Scene scene(User u, int id) {
        Scene s = scenes.get(id);
        if (s == null || s.userId != u.id) {
            throw new Fail("场景不存在");
        }
        return s;
    }

    private Object getScenes(Call c) {
        List<Scene> list = new ArrayList<>();
        for (Scene s : scenes.values()) {
            if (s.userId == c.user.id) {
                list.add(s);
            }
        }
        // Home-page scenes first by position (the wheel does not sort), then the others by id.
        list.sort(Comparator.comparing((Scene s) -> !s.inHomePage)
                .thenComparingInt(s -> s.inHomePage ? s.homePagePosition : 0)
                .thenComparingInt(s -> s.id));
        List<Object> out = new ArrayList<>();
        for (Scene s : list) {
            List<Object> animations = new ArrayList<>();
            animations.add(map("imgUrl", c.img("scene_" + s.imgId + "_normal")));
            animations.add(map("imgUrl", c.img("scene_" + s.imgId + "_pressed")));
            out.add(map("id", s.id, "name", s.name, "description", s.description, "imgId", s.imgId,
                    "iconUrl", c.img("scene_" + s.imgId), "inHomePage", s.inHomePage,
                    "homePagePosition", s.homePagePosition, "iStatic", s.iStatic, "animations", animations));
        }
        return out;
    }

    private Object getDefaultScenes(Call c) {
        List<Object> out = new ArrayList<>();
        for (Scene s : scenes.values()) {
            if (s.userId == c.user.id && s.iStatic) {
                out.add(map("id", s.id, "sceneName", s.name, "description", s.description,
                        "sceneImg", c.img("scene_" + s.imgId)));
            }
        }
        return out;
    }

    private static String checkSceneName(String name) {
        if (name == null || name.trim().isEmpty()) {
            throw new Fail("场景名称不能为空");
        }
        if (name.trim().length() > 10) {
            throw new Fail("场景名称不能超过10个字");
        }
        return name.trim();
    }

    /** 0 keeps the given default; other ids must be one of the scene pictures. */
    private static int checkSceneImg(int imgId, int dflt) {
        if (imgId == 0) {
            return dflt;
        }
        if (imgId < 1 || imgId > SeedData.SCENE_IMG_COUNT) {
            throw new Fail("场景图片不存在");
        }
        return imgId;
    }

    private Object createScene(Call c) {
        Scene s = new Scene();
        s.name = checkSceneName(c.str("sceneName"));
        s.imgId = checkSceneImg(c.num("sceneImgId"), 1);
        s.description = c.str("description") == null ? "" : c.str("description");
        s.id = nextSceneId++;
        s.userId = c.user.id;
        scenes.put(s.id, s);
        return s.id;
    }

    private Object getSceneImgs(Call c) {
        List<Object> items = new ArrayList<>();
        for (int i = 1; i <= SeedData.SCENE_IMG_COUNT; i++) {
            items.add(map("id", i, "imgPath", c.img("scene_" + i)));
        }
        return page(c, items);
    }

    private Object getSceneEquipment(Call c) {
        Scene s = scene(c.user, c.pathInt("sceneId"));
        List<Object> list = new ArrayList<>();
        for (Task t : s.tasks) {
            Equipment e = equipments.get(t.equipmentId);
            SeedData.Product p = SeedData.product(e.productId);
            list.add(map("equipmentId", e.id, "equipmentName", e.name, "equipmentImg", c.img(p.img()),
                    "equipmentStatus", statusText(e), "delay", t.delay, "cmdId", t.cmdId,
                    "cmdName", p.cmd(t.cmdId).name));
        }
        return map("id", s.id, "sceneName", s.name, "description", s.description, "imgId", s.imgId,
                "img", c.img("scene_" + s.imgId), "equipments", list);
    }

    private Object modifyScene(Call c) {
        Scene s = scene(c.user, c.num("id"));
        String name = checkSceneName(c.str("sceneName"));
        s.imgId = checkSceneImg(c.num("sceneImgId"), s.imgId);
        s.name = name;
        return null;
    }

    /** Replaces the equipment's tasks in the scene with the commands sent. */
    private Object sceneEquipmentModify(Call c) {
        Scene s = scene(c.user, c.pathInt("sceneId"));
        Equipment e = usable(c.user, c.num("equipmentId"));
        SeedData.Product p = SeedData.product(e.productId);
        JsonElement cmds = c.body.get("sceneCmds");
        if (cmds == null || !cmds.isJsonArray() || cmds.getAsJsonArray().size() == 0) {
            throw new Fail("请选择要执行的命令");
        }
        List<Task> tasks = new ArrayList<>();
        for (JsonElement el : cmds.getAsJsonArray()) {
            if (!el.isJsonObject()) {
                throw new Fail("请选择要执行的命令");
            }
            JsonObject o = el.getAsJsonObject();
            int cmdId = o.has("cmdId") ? asInt(o.get("cmdId")) : 0;
            int delay = o.has("delay") ? asInt(o.get("delay")) : 0;
            if (cmdId == 0) {
                throw new Fail("请选择要执行的命令");
            }
            if (p.cmd(cmdId) == null) {
                throw new Fail("该设备不支持此命令");
            }
            if (delay < 0 || delay >= 24 * 3600) {
                throw new Fail("延时时间有误");
            }
            Task t = new Task();
            t.equipmentId = e.id;
            t.cmdId = cmdId;
            t.delay = delay;
            tasks.add(t);
        }
        s.tasks.removeIf(t -> t.equipmentId == e.id);
        s.tasks.addAll(tasks);
        return null;
    }

    private Object removeSceneEquipment(Call c) {
        Scene s = scene(c.user, c.pathInt("sceneId"));
        int equipmentId = c.pathInt("equipmentId");
        if (!s.tasks.removeIf(t -> t.equipmentId == equipmentId)) {
            throw new Fail("场景中没有该设备");
        }
        return null;
    }

    private Object removeScene(Call c) {
        Scene s = scene(c.user, c.pathInt("sceneId"));
        if (s.iStatic) {
            throw new Fail("预设场景不能删除");
        }
        scenes.remove(s.id);
        return null;
    }

    /** position is 1-based; it is stored 0-based, the index SceneAllACtivity compares it with. */
    private Object adjustHomePageShow(Call c) {
        Scene s = scene(c.user, c.num("sceneId"));
        JsonElement show = c.body.get("inHomePage");
        s.inHomePage = show != null && !show.isJsonNull() && show.getAsBoolean();
        s.homePagePosition = Math.max(c.num("position") - 1, 0);
        return null;
    }

    private Object adjustHomePagePosition(Call c) {
        Scene s = scene(c.user, c.pathInt("sceneId"));
        int position = c.pathInt("position");
        if (!s.inHomePage) {
            throw new Fail("该场景不在首页");
        }
        if (position < 1) {
            throw new Fail("首页位置有误");
        }
        s.homePagePosition = position - 1;
        return null;
    }

    // ------------------------------------------------------------------ plumbing

    /** ABP-style paging from the SkipCount/MaxResultCount query values. */
    private static Object page(Call c, List<Object> items) {
        int skip = Math.max(c.queryInt("SkipCount", 0), 0);
        int max = Math.max(c.queryInt("MaxResultCount", 10), 0);
        List<Object> out = new ArrayList<>();
        for (int i = skip; i < items.size() && out.size() < max; i++) {
            out.add(items.get(i));
        }
        return map("totalCount", items.size(), "items", out);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int asInt(JsonElement e) {
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            throw new Fail("参数有误");
        }
    }

    private void route(String method, String path, boolean auth, Action action) {
        Route r = new Route();
        r.method = method;
        r.parts = path.split("/");
        r.auth = auth;
        r.action = action;
        routes.add(r);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            List<String> segments = new ArrayList<>();
            for (String s : rawPath.split("/")) {
                if (!s.isEmpty()) {
                    segments.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
            if (segments.size() == 2 && segments.get(0).equals("img") && segments.get(1).endsWith(".png")) {
                send(ex, 200, "image/png", Png.solid(segments.get(1)));
                return;
            }
            Route route = null;
            Map<String, String> params = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Map<String, String> p = r.match(segments);
                if (p != null) {
                    pathKnown = true;
                    if (r.method.equalsIgnoreCase(ex.getRequestMethod())) {
                        route = r;
                        params = p;
                        break;
                    }
                }
            }
            if (route == null) {
                sendJson(ex, pathKnown ? 405 : 404, envelope(false, null, pathKnown ? 405 : 404,
                        pathKnown ? "不支持的请求方法" : "接口不存在", false));
                return;
            }
            Call c = new Call();
            c.path = params;
            c.query = parseQuery(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            c.host = empty(host) ? "127.0.0.1:" + port() : host;
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = text.trim().isEmpty() ? new JsonObject() : gson.fromJson(text, JsonElement.class);
            if (body == null || body.isJsonNull()) {
                body = new JsonObject();
            }
            if (!body.isJsonObject()) {
                sendJson(ex, 400, envelope(false, null, 400, "请求格式有误", false));
                return;
            }
            c.body = body.getAsJsonObject();
            Object result;
            synchronized (this) {
                if (route.auth) {
                    String auth = ex.getRequestHeaders().getFirst("Authorization");
                    if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
                        c.token = auth.substring(7).trim();
                        c.user = tokens.get(c.token);
                    }
                    if (c.user == null) {
                        sendJson(ex, 401, envelope(false, null, 401, "账号已过期，请重新登录", true));
                        return;
                    }
                }
                result = route.action.run(c);
            }
            sendJson(ex, 200, envelope(true, result, 0, null, false));
        } catch (Fail f) {
            sendJson(ex, 200, envelope(false, null, 0, f.getMessage(), false));
        } catch (JsonSyntaxException e) {
            sendJson(ex, 400, envelope(false, null, 400, "请求格式有误", false));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, envelope(false, null, 500, "服务器内部错误", false));
        }
    }

    private static Map<String, Object> envelope(boolean success, Object result, int code, String message, boolean unauthorized) {
        return map("success", success, "result", result,
                "error", success ? null : map("code", code, "message", message),
                "unAuthorizedRequest", unauthorized);
    }

    private void sendJson(HttpExchange ex, int status, Object value) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    // ------------------------------------------------------------------ types

    /** A business error: HTTP 200 with success false and this message. */
    private static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private interface Action {
        Object run(Call c);
    }

    private static final class Route {
        String method;
        String[] parts;
        boolean auth;
        Action action;

        /** The path values by name, or null when the segments do not fit. */
        Map<String, String> match(List<String> segments) {
            if (segments.size() != parts.length) {
                return null;
            }
            Map<String, String> values = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    values.put(parts[i].substring(1, parts[i].length() - 1), segments.get(i));
                } else if (!parts[i].equalsIgnoreCase(segments.get(i))) {
                    return null;
                }
            }
            return values;
        }
    }

    /** One request: the caller, path values, query and JSON body. */
    private static final class Call {
        User user;
        String token;
        String host;
        Map<String, String> path;
        Map<String, String> query;
        JsonObject body;

        int pathInt(String name) {
            try {
                return Integer.parseInt(path.get(name).trim());
            } catch (NumberFormatException e) {
                throw new Fail("参数有误");
            }
        }

        int queryInt(String name, int dflt) {
            String v = query.get(name);
            try {
                return v == null || v.isEmpty() ? dflt : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail("参数有误");
            }
        }

        String str(String key) {
            JsonElement e = body.get(key);
            if (e != null && !e.isJsonNull() && !e.isJsonPrimitive()) {
                throw new Fail("参数有误");
            }
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        int num(String key) {
            return asInt(body.get(key));
        }

        /** URL of a placeholder picture, on the host the caller used. */
        String img(String name) {
            return "http://" + host + "/img/" + name + ".png";
        }
    }

    private static final class User {
        int id;
        String phone;
        String password;
        String nickName;
        int familyId;
    }

    private static final class Room {
        int id;
        int userId;
        String name;
        String img;
    }

    private static final class Equipment {
        int id;
        int ownerId;
        int productId;
        int roomId;
        String name;
        String code;
        /** The Wi-Fi the equipment was set up with (Bind2), null on the QR path. */
        String wifiName;
        /** Last control as GetEquipmentLastControl reports it: 1 on, 2 off. */
        int control;
        int lastCmdId;
    }

    private static final class Task {
        int equipmentId;
        int cmdId;
        int delay;
    }

    private static final class Scene {
        int id;
        int userId;
        String name;
        String description;
        int imgId;
        boolean inHomePage;
        boolean iStatic;
        int homePagePosition;
        final List<Task> tasks = new ArrayList<>();
    }

    private static final class Family {
        int id;
        int ownerId;
        String name;
        int provinceId;
        int cityId;
        int countyId;
        String address;
        final List<Integer> memberIds = new ArrayList<>();
    }

    private static final class Share {
        int equipmentId;
        int userId;
        int type;
    }
}
