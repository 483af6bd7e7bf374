package com.zn.promag.entitys;

/**
 * 推送服务就绪的通知, 通过 EventBus 发给 MainActivity 重新设置别名; 不带数据。
 */
public class JpushEntity {

}
