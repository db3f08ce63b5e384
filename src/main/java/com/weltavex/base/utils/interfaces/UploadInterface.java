package com.weltavex.base.utils.interfaces;

/**
 * 上传图片接口
 */
public interface UploadInterface {
    /**
     * 相片添加到适配器
     * @param uriPath
     * @param picPath
     */
    void toAddpter(String uriPath,String picPath);

    /**
     * 对应相片添加到fragment
     * @param picpath
     */
    void toFragment(String picpath);
}
