package com.renmenix.event;

/**
 * 打开分类界面
 */

public class ShowListEvent {
}
