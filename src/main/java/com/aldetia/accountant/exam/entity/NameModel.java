/*
 * Immutable catalog entry: a display name, a bundled question file name, and the id that questions
 * are linked to.
 */
package com.aldetia.accountant.exam.entity;

public class NameModel {
    private final String name;
    private final String fileName;
    private final int id;

    public NameModel(String name, String fileName, int id) {
        this.name = name;
        this.fileName = fileName;
        this.id = id;
    }

    public String getName() { return name; }
    public String getFileName() { return fileName; }
    public int getId() { return id; }
}
