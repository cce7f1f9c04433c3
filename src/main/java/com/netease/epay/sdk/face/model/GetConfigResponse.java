/*
 * Server config for face recognition, with helpers that map its level and motion names to the
 * detection library's codes.
 */
package com.netease.epay.sdk.face.model;

/**
 * 本次人脸识别的配置：是否先识别身份证，活体检测的难度与动作序列
 */
public class GetConfigResponse {
    /**
     * The index times 256 gives the difficulty, so this order must match those values.
     */
    private static final String[] LEVELS = {"easy", "normal", "hard", "hell"};
    private static final String[] MOTIONS = {"blink", "openMouth", "headShake", "nod"};

    public FaceDetectConfig faceDetectConfig;

    public static class FaceDetectConfig {
        // 有此项时先识别身份证
        public Object idcard;
        public Liveness liveness;
    }

    public static class Liveness {
        public String level;
        // 以逗号分隔，如 "blink,nod"
        public String livenessSeq;
    }

    /**
     * 难度名换成检测库的难度：easy 0，normal 256，hard 512，hell 768；未知为 normal
     */
    public int getRightDifficulty(String level) {
        for (int i = 0; i < LEVELS.length; i++) {
            // The match ignores case: "HARD" matches index 2 and gives 512, while null or an
            // unknown name gives 256.
            if (LEVELS[i].equalsIgnoreCase(level)) {
                return i * 256;
            }
        }
        return 256;
    }

    /**
     * 动作名换成检测库的动作：blink 0，openMouth 1，headShake 2，nod 3；未知的略过
     */
    public int[] getRightSequences(String livenessSeq) {
        if (livenessSeq == null) {
            return new int[0];
        }
        // For example, "blink, NOD,foo" gives [0, 3]: names are trimmed and matched ignoring case,
        // and unknown ones are dropped.
        String[] names = livenessSeq.split(",");
        int[] sequences = new int[names.length];
        int count = 0;
        for (String name : names) {
            for (int i = 0; i < MOTIONS.length; i++) {
                if (MOTIONS[i].equalsIgnoreCase(name.trim())) {
                    sequences[count++] = i;
                }
            }
        }
        // Copies only the matched codes, so the result can be shorter than the number of names.
        int[] result = new int[count];
        System.arraycopy(sequences, 0, result, 0, count);
        return result;
    }
}
