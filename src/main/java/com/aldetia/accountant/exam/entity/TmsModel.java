package com.aldetia.accountant.exam.entity;

import java.util.ArrayList;

public class TmsModel {
    private final String name;
    private final ArrayList<name_moedl> list;

    public TmsModel(String name, ArrayList<name_moedl> list) {
        this.name = name;
        this.list = list;
    }

    public String getName() { return name; }
    public ArrayList<name_moedl> getList() { return list; }
}
