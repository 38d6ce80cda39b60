/*
 * Tree node whose id and name can only be set, not read, and whose children are a list of
 * District. toString returns only the name, so it yields null until setName has been called.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

import java.util.List;

public class Category {
    private String id;
    private String name;
    private List<District> children;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<District> getChildren() {
        return children;
    }

    public void setChildren(List<District> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        return name;
    }
}
