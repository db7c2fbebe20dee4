package cn.jiguang.share.android.auth;

/**
 * Stand-in for JShare's authorisation callback, which no registry serves; there is no share
 * server here, so a cancel has no one to tell.
 */
public class AuthorizeHelper {

    public void onAuthCancle() {
    }
}
