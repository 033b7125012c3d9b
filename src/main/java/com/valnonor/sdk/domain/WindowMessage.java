package com.valnonor.sdk.domain;

/**
 * 游戏打开窗口时传入的消息
 */
public class WindowMessage {
}
