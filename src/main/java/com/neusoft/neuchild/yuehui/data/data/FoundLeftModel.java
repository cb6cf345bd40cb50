package com.neusoft.neuchild.yuehui.data.data;

/**
 *
 * 导航页 的bean实体类
 */
public class FoundLeftModel {
}
