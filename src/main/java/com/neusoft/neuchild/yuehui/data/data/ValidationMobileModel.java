package com.neusoft.neuchild.yuehui.data.data;

/**
 * Description: 注册界面验证手机
 */
public class ValidationMobileModel extends BaseModel {
}
