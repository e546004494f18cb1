package com.sj.pay.express.mgw;

/**
 * mgw接口demo的基类，签名与发送同 {@link com.sj.pay.express.BaseExpressService}
 *
 */
public class BaseExpressService extends com.sj.pay.express.BaseExpressService {

}
