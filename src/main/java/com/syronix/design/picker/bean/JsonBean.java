/*
 * A three-level tree of places (provinces hold cities, cities hold areas), where every level
 * implements IItemData so generic menu and picker code can walk it through getItemText and
 * getIItemData.
 */
package com.syronix.design.picker.bean;

import com.syronix.design.menu.listener.IItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of province.json: its name and cities, each city with its areas.
 */
public class JsonBean implements IItemData {

    private String name;
    /**
     * Starts as an empty list, so a newly created province reports no cities rather than null.
     */
    private List<CityBean> city = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getItemText() {
        return name;
    }

    @Override
    public List<CityBean> getIItemData() {
        // Returns the same list as getCityList, not a copy.
        return city;
    }

    public static class CityBean implements IItemData {
        private String name;
        private List<AreaBean> area = new ArrayList<>();

        public String getName() {
            return name;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        @Override
        public String getItemText() {
            return name;
        }

        @Override
        public List<AreaBean> getIItemData() {
            return area;
        }
    }

    public static class AreaBean implements IItemData {
        private String name;

        @Override
        public String getItemText() {
            return name;
        }

        @Override
        public List<? extends IItemData> getIItemData() {
            // Areas are the leaves, and null here, as IItemData allows, marks that there are no
            // children.
            return null;
        }
    }
}
