/*
 * Notice list reply; data may be null when absent, which both notice fragments check, and each
 * Notice keeps title, content and time as plain strings.
 */
package com.qw.sdk.model;

import java.util.List;

/**
 * 公告列表，最新的在前
 */
public class NoticeBean {
    private List<Notice> data;

    public List<Notice> getData() {
        return data;
    }

    public static class Notice {
        private String title;
        private String content;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
