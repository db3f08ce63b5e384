package com.weltavex.base.utils.results;

/**
 * 登出结果类
 */

public class LoginOutResult extends BaseResult {
}
