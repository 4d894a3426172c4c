// Stand-in for the WeChat SDK's BaseResp (see openapi.WXAPIFactory). errCode: 0 done, -1 error,
// -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
