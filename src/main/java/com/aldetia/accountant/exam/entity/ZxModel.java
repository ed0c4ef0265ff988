/*
 * News article row stored with LitePal from news.json; its content is HTML that ZxDetailActivity
 * shows after finding the row by id.
 */
package com.aldetia.accountant.exam.entity;

import org.litepal.crud.LitePalSupport;

public class ZxModel extends LitePalSupport {
    private int id;
    private String name;
    private String content;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
