package com.obronix.common.user.entities;

/**
 * 接口返回实体的基类
 */
public class BaseModel {
}
