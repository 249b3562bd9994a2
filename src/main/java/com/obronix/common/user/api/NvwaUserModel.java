/*
 * audit is an untyped Gson JsonObject, so any shape the server sends fits; bindInfo lists each
 * linked platform and id.
 */
package com.obronix.common.user.api;

import com.google.gson.JsonObject;
import com.obronix.common.user.NvwaUserProfile;
import com.obronix.common.user.entities.BaseModel;

import java.util.List;

/**
 * 用户模型: uid, session id, 资料, 审核中的资料和绑定信息
 */
public class NvwaUserModel extends BaseModel {
    public long uid;
    public String sid;
    public NvwaUserProfile profile;
    public JsonObject audit;
    public List<BindInfo> bindInfo;
}
