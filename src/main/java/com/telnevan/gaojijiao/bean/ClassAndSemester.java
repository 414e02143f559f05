/*
 * Lists a user's majors with their semesters and picks the current ones by id. getDefaultClass
 * finds the MajorClass whose classid equals the outer classid, and that MajorClass's
 * getDefaultSemeter then finds its semester by its own semesterid.
 */
package com.telnevan.gaojijiao.bean;

import com.telnevan.gaojijiao.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ClassAndSemester extends BaseBean {

    public int classid;
    public List<MajorClass> majors;


    public static class MajorClass implements Serializable {
        /**
         * name : 管理类
         * classid : 8
         * semesterid : 6
         * semesters : [{"id":2,"name":"第2学期"},{"id":3,"name":"第3学期"},{"id":4,"name":"第4学期"},{"id":5,"name":"第5学期"},{"id":6,"name":"第6学期"}]
         */
        public String name;
        public int classid;
        public int semesterid;
        public List<SemesterInfo> semesters;

        /**
         * Returns the first semester whose id equals semesterid, or null if none does; with
         * semesterid 6 and the sample ids 2 to 6 it returns the last entry. The loop needs a
         * non-null list.
         */
        public SemesterInfo getDefaultSemeter() {
            for (SemesterInfo semester : semesters) {
                if (semesterid == semester.id) {
                    return semester;
                }
            }

            return null;
        }
    }

    /**
     * Linear search over a non-null majors list that returns the first match or null, e.g. classid
     * 8 returns the entry whose classid is 8.
     */
    public MajorClass getDefaultClass() {
        for (MajorClass majorClass : majors) {
            if (classid == majorClass.classid) {
                return majorClass;
            }
        }

        return null;
    }

    public static class SemesterInfo implements Serializable {
        /**
         * id : 2
         * name : 第2学期
         */
        public int id;
        public String name;

        public SemesterInfo(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
