// Stand-in for WeChat SDK com.tencent.mm.sdk.constants.Build.
package com.tencent.mm.sdk.constants;

public final class Build {
    public static final int PAY_SUPPORTED_SDK_INT = 570425345;
}
