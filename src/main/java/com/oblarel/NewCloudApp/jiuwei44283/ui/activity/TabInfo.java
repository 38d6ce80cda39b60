/*
 * Describes one pager tab and builds its fragment by reflection. createFragment returns a new
 * instance each call and never stores it in the fragment field.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.activity;

import android.support.v4.app.Fragment;

/**
 * One tab of a titled pager screen: its index, its title and the fragment class it shows.
 */
public class TabInfo {
    public int id;
    public String name;
    public Class<? extends Fragment> fragmentClass;
    public Fragment fragment;

    public TabInfo(int id, String name, Class<? extends Fragment> fragmentClass) {
        this.id = id;
        this.name = name;
        this.fragmentClass = fragmentClass;
    }

    /**
     * Calls the class's public no-argument constructor. An abstract class, or one without such a
     * constructor, makes this throw IllegalStateException wrapping the cause.
     */
    public Fragment createFragment() {
        try {
            return fragmentClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
