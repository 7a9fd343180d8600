// Part of the smarttop address selector stand-in: a small bundled table of real areas.
package com.smarttop.library.widget;

import java.util.ArrayList;
import java.util.List;

final class AddressTable {
    // "province>city:county,county[street|street];city:..." — streets are optional per county.
    private static final String[] ROWS = {
            "北京市>北京市:东城区,西城区,朝阳区,海淀区[中关村街道|学院路街道|海淀街道]",
            "上海市>上海市:黄浦区,徐汇区,静安区,浦东新区[陆家嘴街道|花木街道|张江镇]",
            "广东省>广州市:越秀区,海珠区,天河区;深圳市:福田区,罗湖区,南山区[粤海街道|蛇口街道];珠海市:香洲区,斗门区",
            "浙江省>杭州市:上城区,拱墅区,西湖区,滨江区;宁波市:海曙区,江北区,鄞州区;温州市:鹿城区,龙湾区,瓯海区",
    };

    // An area's name and the areas one level below it.
    static final class Node {
        final String name;
        final List<Node> children = new ArrayList<>();

        Node(String name) {
            this.name = name;
        }
    }

    static final List<Node> PROVINCES = new ArrayList<>();

    static {
        for (String row : ROWS) {
            String[] head = row.split(">");
            Node province = new Node(head[0]);
            for (String cityPart : head[1].split(";")) {
                String[] cityHead = cityPart.split(":");
                Node city = new Node(cityHead[0]);
                for (String countyPart : cityHead[1].split(",")) {
                    int open = countyPart.indexOf('[');
                    Node county = new Node(open < 0 ? countyPart : countyPart.substring(0, open));
                    if (open >= 0) {
                        for (String street : countyPart.substring(open + 1, countyPart.length() - 1).split("\\|")) {
                            county.children.add(new Node(street));
                        }
                    }
                    city.children.add(county);
                }
                province.children.add(city);
            }
            PROVINCES.add(province);
        }
    }

    private AddressTable() {
    }
}
