/*
 * Maps a 1-based grade onto GradeSelectWidget.itemContents, three grades per row.
 */
package com.netease.lbsservices.teacher.helper.util;

import com.netease.lbsservices.teacher.common.widget.GradeSelectWidget;

public class GradeUtil {

    public static String getGradeText(int grade) {
        int i = (grade - 1) / 3;
        int j = (grade - 1) % 3;
        // Grade 0 yields j = -1, so it falls back to [0][0]; grade 5 gives [1][1].
        if(i < 0 || j < 0){
            i = 0;
            j = 0;
        }
        return GradeSelectWidget.itemContents[i][j];
    }

}
