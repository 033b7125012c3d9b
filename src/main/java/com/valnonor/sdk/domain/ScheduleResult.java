/*
 * A page of schedule entries; naming Schedule as the type argument lets Gson create Schedule
 * objects for the list.
 */
package com.valnonor.sdk.domain;

public class ScheduleResult extends PageResult<ScheduleResult.Schedule> {
    public static class Schedule {
        private String name;
        private String time;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }
    }
}
