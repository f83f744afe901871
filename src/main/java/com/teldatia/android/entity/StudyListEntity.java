/*
 * Holds one list of Study objects, set and read through its single accessor pair.
 */
package com.teldatia.android.entity;

import java.util.List;

public class StudyListEntity {
    private List<Study> Study;

    public void setStudy(List<Study> Study) {
        this.Study = Study;
    }

    public List<Study> getStudy() {
        return Study;
    }
}
