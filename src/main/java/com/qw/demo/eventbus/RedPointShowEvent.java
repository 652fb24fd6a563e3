package com.qw.demo.eventbus;

/**
 * 红点刷新事件，收到后重新拉取公告
 */
public class RedPointShowEvent {
}
