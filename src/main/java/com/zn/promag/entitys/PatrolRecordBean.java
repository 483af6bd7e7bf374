/*
 * Patrol record: a route, its work time and its list of patrol points, parsed by Gson. A
 * client-only flag records whether the row is expanded in the list.
 */
package com.zn.promag.entitys;

import java.util.List;

/**
 * 巡更记录: 一条路线和它的巡更点
 */
public class PatrolRecordBean {

    private String patrolRouteName;

    private String workTime;

    /**
     * 列表中是否展开, 服务器不返回。
     */
    private boolean select;

    /**
     * Null when the reply omits the list.
     */
    private List<PointListBean> pointList;

    public String getPatrolRouteName() {
        return patrolRouteName;
    }

    public String getWorkTime() {
        return workTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<PointListBean> getPointList() {
        return pointList;
    }

    /**
     * Static so Gson can build it without a surrounding record.
     */
    public static class PointListBean {

        private String patrolPointName;

        /**
         * "0" 已巡更
         */
        private String patrolStatus;

        /**
         * Time of the patrol at this point, as text.
         */
        private String patrolTime;

        /**
         * "0" 正常
         */
        private String submitStatus;

        public String getPatrolPointName() {
            return patrolPointName;
        }

        public String getPatrolStatus() {
            return patrolStatus;
        }

        public String getPatrolTime() {
            return patrolTime;
        }

        public String getSubmitStatus() {
            return submitStatus;
        }
    }
}
