/*
 * Holds a titled list of tasks as read-only data: each task has an id, key, name, description,
 * icon, points, a step count, an int status and a nested record of two step counts. There are no
 * constructors or setters, so the fields are filled only by something that writes them directly,
 * such as a JSON mapper. Any field left unfilled keeps its Java default: null for references and 0
 * for ints.
 */
package com.selrador.zaome.model;

import java.util.List;

public class TaskListData {

    private String title;
    /**
     * Null, not an empty list, when the reply had no tasks, so callers check before iterating.
     */
    private List<DataBean> data;

    public String getTitle() {
        return title;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String key;
        private String name;
        private String description;
        private String icon;
        private int points;
        private int step;
        private int task_status;
        /**
         * Null when the task has no user record, so a call like getUser_task().getCurrent_step()
         * needs a check first.
         */
        private UserTaskBean user_task;

        public int getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public int getPoints() {
            return points;
        }

        public int getStep() {
            return step;
        }

        public int getTask_status() {
            return task_status;
        }

        public UserTaskBean getUser_task() {
            return user_task;
        }

        public static class UserTaskBean {

            private int current_step;
            private int process_step;

            public int getCurrent_step() {
                return current_step;
            }

            public int getProcess_step() {
                return process_step;
            }
        }
    }
}
