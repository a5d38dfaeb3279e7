/*
 * A points entry tied to a task: an id, an amount, an int expired_time and the task, whose name
 * labels it. task can be null, so getTask().getName() needs a check.
 */
package com.selrador.zaome.model;

public class UserTaskPointsData {

    private int id;
    private int points;
    private int expired_time;
    private TaskBean task;

    public int getId() {
        return id;
    }

    public int getPoints() {
        return points;
    }

    public int getExpired_time() {
        return expired_time;
    }

    public TaskBean getTask() {
        return task;
    }

    public static class TaskBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
