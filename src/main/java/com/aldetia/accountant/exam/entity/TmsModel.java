/*
 * A chapter group: its name and the entries that ChapterAdapter lists under it when it is
 * expanded.
 */
package com.aldetia.accountant.exam.entity;

import java.util.ArrayList;

public class TmsModel {
    private final String name;
    private final ArrayList<NameModel> list;

    public TmsModel(String name, ArrayList<NameModel> list) {
        this.name = name;
        this.list = list;
    }

    public String getName() { return name; }
    public ArrayList<NameModel> getList() { return list; }
}
