/*
 * Read-only category with an int id and a name, exposed through getters.
 */
package com.quanolio.video.entity;

public class ClassifyBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
