/*
 * Stand-in for the fixed data the app's cloud server holds (product catalogue with command sets,
 * QR/serial codes, default rooms, scene templates and pictures, the region tree), which is not
 * rebuilt here. Plain and small; CloudServer copies from it.
 */
package com.brarivio.smarthome.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Read-only seed data of the stand-in server.
 */
final class SeedData {
    private SeedData() {
    }

    /** The product type whose equipment the app controls with YueguanjiaControlActivity. */
    static final String YGJ_TYPE = "悦管家三件套";

    /** control value the app shows as "on" (开) and "off" (关); see YueguanjiaControlActivity.getState. */
    static final int CONTROL_ON = 1;
    static final int CONTROL_OFF = 2;

    /** One command of a product; control is what it sets as the equipment's last control, 0 for none. */
    static final class Cmd {
        final int id;
        final String name;
        final int control;

        Cmd(int id, String name, int control) {
            this.id = id;
            this.name = name;
            this.control = control;
        }
    }

    /** One product of the catalogue. */
    static final class Product {
        final int id;
        final String name;
        final String type;
        final int typeId;
        final String code;
        final int communication;
        final List<Cmd> cmds;

        Product(int id, String name, String type, int typeId, String code, int communication, Cmd... cmds) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.typeId = typeId;
            this.code = code;
            this.communication = communication;
            this.cmds = Collections.unmodifiableList(Arrays.asList(cmds));
        }

        String img() {
            return "product_" + id;
        }

        Cmd cmd(int cmdId) {
            for (Cmd c : cmds) {
                if (c.id == cmdId) {
                    return c;
                }
            }
            return null;
        }
    }

    static final List<Product> PRODUCTS = Arrays.asList(
            new Product(1, "悦管家三件套", YGJ_TYPE, 1, "YGJ1000000000001", 1,
                    new Cmd(1, "开", CONTROL_ON), new Cmd(2, "关", CONTROL_OFF)),
            new Product(2, "智能插座", "智能家电", 2, "SP20180001", 1,
                    new Cmd(3, "开", CONTROL_ON), new Cmd(4, "关", CONTROL_OFF)),
            new Product(3, "智能灯泡", "智能家电", 2, "LB20180001", 1,
                    new Cmd(5, "开", CONTROL_ON), new Cmd(6, "关", CONTROL_OFF),
                    new Cmd(7, "调亮", 0), new Cmd(8, "调暗", 0)));

    /** Further 16-character serials (typed in YGJAddActivity or scanned) of the 悦管家三件套 product. */
    static final List<String> YGJ_SERIALS = Arrays.asList("YGJ1000000000002", "YGJ1000000000003");

    static Product product(int id) {
        for (Product p : PRODUCTS) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** The product a QR text or serial stands for, or null. */
    static Product productForCode(String code) {
        for (Product p : PRODUCTS) {
            if (p.code.equals(code)) {
                return p;
            }
        }
        return YGJ_SERIALS.contains(code) ? product(1) : null;
    }

    /** Default rooms: {name, image name}. Every new user gets a copy. */
    static final String[][] DEFAULT_ROOMS = {
            {"客厅", "room_living"}, {"卧室", "room_bedroom"}, {"厨房", "room_kitchen"}, {"卫生间", "room_bathroom"}};

    /** Image name of rooms the user creates. */
    static final String CUSTOM_ROOM_IMG = "room_custom";

    /** Scene pictures: ids 1..9; the image names are scene_N, with scene_N_normal/_pressed for the wheel. */
    static final int SCENE_IMG_COUNT = 9;

    /** Scene templates {name, description}; template i uses picture i+1. The first five go on the home page. */
    static final String[][] SCENE_TEMPLATES = {
            {"回家", "回到家中，一键开启常用设备"},
            {"离家", "出门时一键关闭所有设备"},
            {"睡眠", "夜间关闭灯光，安心入睡"},
            {"起床", "清晨开启设备，迎接新的一天"},
            {"观影", "调暗灯光，享受影院氛围"},
            {"就餐", "营造温馨的用餐环境"}};

    /** A node of the region tree: key and name, with its children. */
    static final class Region {
        final int key;
        final String value;
        final List<Region> children = new ArrayList<>();

        Region(int key, String value, Region... children) {
            this.key = key;
            this.value = value;
            this.children.addAll(Arrays.asList(children));
        }
    }

    /**
     * Provinces, their cities and counties (a city may have no counties, like 东莞市, and a
     * province no cities, like 香港特别行政区).
     */
    static final List<Region> PROVINCES = Arrays.asList(
            new Region(110000, "北京市",
                    new Region(110100, "北京市",
                            new Region(110101, "东城区"), new Region(110102, "西城区"),
                            new Region(110105, "朝阳区"), new Region(110108, "海淀区"))),
            new Region(440000, "广东省",
                    new Region(440100, "广州市",
                            new Region(440104, "越秀区"), new Region(440105, "海珠区"), new Region(440106, "天河区")),
                    new Region(440300, "深圳市",
                            new Region(440303, "罗湖区"), new Region(440304, "福田区"), new Region(440305, "南山区")),
                    new Region(441900, "东莞市")),
            new Region(330000, "浙江省",
                    new Region(330100, "杭州市",
                            new Region(330102, "上城区"), new Region(330106, "西湖区")),
                    new Region(330200, "宁波市",
                            new Region(330203, "海曙区"))),
            new Region(810000, "香港特别行政区"));

    static Region find(List<Region> list, int key) {
        for (Region r : list) {
            if (r.key == key) {
                return r;
            }
        }
        return null;
    }
}
