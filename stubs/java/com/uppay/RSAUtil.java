// Stand-in for the UnionPay demo helper com.uppay.RSAUtil: the signature check always refuses.
package com.uppay;

public class RSAUtil {
    public static boolean verify(String data, String sign, String mode) {
        return false;
    }
}
