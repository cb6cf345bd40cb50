package com.neusoft.neuchild.yuehui.view.common.customerview.chatview;

/**
 * 录音实体类 (no member is used yet)
 */
public class SoundMeter {
}
