/*
 * Describes a repair charge item with a single level of sub-items: the outer bean holds a list of
 * NextLevelBean2 entries, which repeat its text fields and add positon but have no list of their
 * own. All values are strings passed straight through the accessors, and the list is stored and
 * returned as the same reference.
 */
package com.telterel.yijiaren.otoservices.houserepair.bean;

import java.util.List;

/**
 * 维修收费项目，NextLevel 为其下级项目
 */
public class HouseRepairChargeBean {

    private String title;
    private String material;
    private String working_hours;
    private String service_standards;
    private String autoid;
    /**
     * Holds the exact list given to setNextLevel; it is null until set, and edits made through the
     * list returned by getNextLevel change this bean's list too.
     */
    private List<NextLevelBean2> NextLevel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    /**
     * Accessor names drop the underscore (Workinghours, Servicestandards), so they differ from the
     * field names working_hours and service_standards; anything matched by name sees one spelling
     * or the other, not both.
     */
    public String getWorkinghours() {
        return working_hours;
    }

    public void setWorkinghours(String workinghours) {
        this.working_hours = workinghours;
    }

    public String getServicestandards() {
        return service_standards;
    }

    public void setServicestandards(String servicestandards) {
        this.service_standards = servicestandards;
    }

    public String getAutoid() {
        return autoid;
    }

    public void setAutoid(String autoid) {
        this.autoid = autoid;
    }

    public List<NextLevelBean2> getNextLevel() {
        return NextLevel;
    }

    public void setNextLevel(List<NextLevelBean2> NextLevel) {
        this.NextLevel = NextLevel;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing HouseRepairChargeBean (outer.new
     * NextLevelBean2()) and keeps a hidden reference to it.
     */
    public class NextLevelBean2 {

        private String title;
        private String material;
        private String working_hours;
        private String service_standards;
        private String autoid;
        private String positon;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getWorkinghours() {
            return working_hours;
        }

        public void setWorkinghours(String workinghours) {
            this.working_hours = workinghours;
        }

        public String getServicestandards() {
            return service_standards;
        }

        public void setServicestandards(String servicestandards) {
            this.service_standards = servicestandards;
        }

        public String getAutoid() {
            return autoid;
        }

        public void setAutoid(String autoid) {
            this.autoid = autoid;
        }

        public String getPositon() {
            return positon;
        }

        public void setPositon(String positon) {
            this.positon = positon;
        }
    }
}
