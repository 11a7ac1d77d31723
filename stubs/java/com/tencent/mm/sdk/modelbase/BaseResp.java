// Stand-in for WeChat SDK com.tencent.mm.sdk.modelbase.BaseResp.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
