/*
 * Maps integer course-type codes to enum constants, each carrying a display text, and looks
 * constants up by code.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.enums;

public class CourseType {

    public enum Type {
        ONLINE(1, "直播课"),
        OFFLINE(2, "面授课"),
        BOTH(3, "面授+直播"),
        OTHER(-1, "其他");

        private int value;
        private String desc;

        Type(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        /**
         * Scans every constant in turn; a code with no match, for example 0 or 4, yields OTHER,
         * and -1 also yields OTHER because it matches OTHER's own code.
         */
        public static Type enumOfValue(int value) {
            for (Type type : Type.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }

            return OTHER;
        }

        public String getDesc() {
            return desc;
        }

        public int getValue() {
            return value;
        }
    }
}
