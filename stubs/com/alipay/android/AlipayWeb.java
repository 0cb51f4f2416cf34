// Plain stand-in for the Alipay web payment helper (an @EBean the screens inject). The screens call
// none of its members: the web payment itself runs in AlipaywebActivity.
package com.alipay.android;

import org.androidannotations.annotations.EBean;

@EBean
public class AlipayWeb {
}
