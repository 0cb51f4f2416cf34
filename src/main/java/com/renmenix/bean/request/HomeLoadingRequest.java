package com.renmenix.bean.request;

/**
 * 首页数据请求
 * @Package com.renmenix.bean.request
 * @ClassName: HomeLoadingRequest
 */
public class HomeLoadingRequest extends Request {


}
