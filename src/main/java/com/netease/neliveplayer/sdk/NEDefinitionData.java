package com.netease.neliveplayer.sdk;

/**
 * One definition of a multi-definition stream, and whether it is the one playing.
 */
public class NEDefinitionData {
    public DefinitionType definitionType;
    public boolean isUse;

    /** Ordered by value, the lowest definition first. */
    public enum DefinitionType {
        /**
         * These values are what getValue returns and typeOfValue matches, so each must stay
         * unique.
         */
        SD(1),
        HD(2),
        SHD(3);

        private final int value;

        DefinitionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown value gives SD. */
        public static DefinitionType typeOfValue(int value) {
            for (DefinitionType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            // Falling back instead of returning null lets callers use the result without a null
            // check.
            return SD;
        }
    }
}
