/*
 * Parent level above Category: it holds Category children and exposes id and name only through
 * setters. toString returns just the name, or null before setName is called.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

import java.util.List;

public class CategoryGroup {
    private String id;
    private String name;
    private List<Category> children;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Category> getChildren() {
        return children;
    }

    public void setChildren(List<Category> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        return name;
    }
}
