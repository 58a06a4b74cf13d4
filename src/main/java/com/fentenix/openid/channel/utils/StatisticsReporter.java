/*
 * Thin entry points that pass events and the logged-in user on to StatisticsSender.
 */
package com.fentenix.openid.channel.utils;

import com.fentenix.openid.service.report.StatisticsSender;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件上报
 */
public class StatisticsReporter {

    public static void reportEvent(String eventId, Map<String, String> params) {
        StatisticsSender.send(eventId, params);
    }

    /**
     * @param user 登录的用户, 注销时为null
     */
    public static void setUser(UserStatInfo user) {
        // Null clears the user, so later events leave out the user key.
        StatisticsSender.setUser(user == null ? null : user.toMap());
    }

    /**
     * Snapshot of the two user values reported with each event.
     */
    public static class UserStatInfo {
        private final String loginName;
        private final long userID;

        public UserStatInfo(String loginName, long userID) {
            this.loginName = loginName;
            this.userID = userID;
        }

        /**
         * Both values are strings, userID in decimal, to fit the string map that StatisticsSender
         * takes.
         */
        Map<String, String> toMap() {
            Map<String, String> user = new HashMap<>();
            user.put("loginName", loginName);
            user.put("userID", "" + userID);
            return user;
        }
    }
}
