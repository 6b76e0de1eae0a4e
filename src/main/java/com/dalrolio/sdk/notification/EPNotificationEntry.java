/*
 * Immutable value used on every local notification path. The manager logs it and shows it. When
 * scheduling, its fields are written into the alarm intent, and they are rebuilt from those extras
 * when the alarm fires.
 */
package com.dalrolio.sdk.notification;

/**
 * 本地通知的内容
 * <pre>
 *     id      通知ID，同一ID的通知会互相替换，清除与取消时也用它
 *     title   标题
 *     content 正文
 *     time    定时通知的触发时间（毫秒时间戳），立即发送时不使用
 * </pre>
 */
public class EPNotificationEntry {

    private final int id;
    private final String title;
    private final String content;
    private final long time;

    public EPNotificationEntry(int id, String title, String content, long time) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Logged by both the send and schedule paths, so title and content appear in the log as
        // given.
        return "EPNotificationEntry{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", time=" + time +
                '}';
    }
}
