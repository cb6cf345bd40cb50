package com.neusoft.neuchild.yuehui.data.data;

/**
 * 消息 (stored by the ORM)
 */
public class Msg {
	private int id = -1;
}
