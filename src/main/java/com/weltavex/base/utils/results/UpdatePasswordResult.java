package com.weltavex.base.utils.results;

/**
 * 更新密码结果类
 */
public class UpdatePasswordResult extends BaseResult{
}
