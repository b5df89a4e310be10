package com.ixbevia.baselib.route;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 通过 ARouter 获取的服务
 */
public interface RouteService extends IProvider {
}
