package com.neusoft.neuchild.yuehui.view.common;

/**
 * 菜单类
 */
public class Menu {
}
